/*
 * Gives typed access to the views of the activity_shopping layout. inflate loads the layout and
 * passes its root to bind, which looks up each required child by ID, wraps the header child in a
 * LayoutHeaderBinding, and builds the binding only when every lookup succeeds. A missing child
 * stops binding with a NullPointerException naming that child's resource, and getRoot returns the
 * ConstraintLayout root for the caller to show.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class ActivityShoppingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivLoading;

  @NonNull
  public final FrameLayout vgContent;

  @NonNull
  public final LayoutHeaderBinding vgHeader;

  /**
   * Private, so an instance comes only from bind, which passes a found view for every field.
   */
  private ActivityShoppingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivLoading, @NonNull FrameLayout vgContent,
      @NonNull LayoutHeaderBinding vgHeader) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.vgContent = vgContent;
    this.vgHeader = vgHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShoppingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent but attach set to false, so the root can take its layout
    // parameters from the parent without being added to it. The addView below does the attaching,
    // and attachToParent true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.activity_shopping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShoppingBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the exception.
    int id;
    // Lookups run in field order and each sets id first, so the first absent view decides the
    // message: with iv_loading and vg_content both missing, it names iv_loading.
    missingId: {
      id = R.id.iv_loading;
      AppCompatImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.vg_content;
      FrameLayout vgContent = ViewBindings.findChildViewById(rootView, id);
      if (vgContent == null) {
        break missingId;
      }

      id = R.id.vg_header;
      View vgHeader = ViewBindings.findChildViewById(rootView, id);
      if (vgHeader == null) {
        break missingId;
      }
      // Header children are reached through this nested binding rather than through fields of this
      // class.
      LayoutHeaderBinding binding_vgHeader = LayoutHeaderBinding.bind(vgHeader);

      // The cast needs the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityShoppingBinding((ConstraintLayout) rootView, ivLoading, vgContent,
          binding_vgHeader);
    }
    // Reached only by a break. getResourceName turns the failing ID into a name of the form
    // package:id/entry, so a missing header gives a message ending in id/vg_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
