/*
 * Binds a header layout whose LinearLayout root holds a back image button and a tracking image
 * view. The inflate overloads build the tree from layout_header4 and pass it to bind. bind looks
 * up both children in a fixed order and returns an instance only when both exist; otherwise it
 * throws with the name of the first missing id.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class LayoutHeader4Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton ibBack;

  @NonNull
  public final AppCompatImageView ivTracking;

  private LayoutHeader4Binding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton ibBack, @NonNull AppCompatImageView ivTracking) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.ivTracking = ivTracking;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeader4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHeader4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach turned off and adding afterwards with addView keeps attaching in one
    // place. As a result, attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_header4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHeader4Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // ib_back is checked before iv_tracking, so if both are absent the exception names ib_back.
      id = R.id.ib_back;
      AppCompatImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.iv_tracking;
      // The result of findChildViewById is cast to the declared type on assignment, so a view with
      // this id that is not an AppCompatImageView throws ClassCastException rather than breaking
      // out.
      AppCompatImageView ivTracking = ViewBindings.findChildViewById(rootView, id);
      if (ivTracking == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the root must also be a LinearLayout for the cast
      // to pass.
      return new LayoutHeader4Binding((LinearLayout) rootView, ibBack, ivTracking);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
