/*
 * Binds the expandable_layout resource to typed references for its arrow image, content container
 * and scroll view. Either inflate overload inflates the layout and passes the resulting root to
 * bind. bind can also be called directly on a view inflated elsewhere. It resolves the three
 * children by id and builds the holder through the private constructor. The holder only keeps
 * references, so the views stay in whatever hierarchy they belong to.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class ExpandableLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrowHolder;

  @NonNull
  public final LinearLayout expandableContent;

  @NonNull
  public final ScrollView expandableScrollview;

  /**
   * Private, and bind is its only caller, so every instance has passed all three lookups.
   */
  private ExpandableLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView arrowHolder, @NonNull LinearLayout expandableContent,
      @NonNull ScrollView expandableScrollview) {
    this.rootView = rootView;
    this.arrowHolder = arrowHolder;
    this.expandableContent = expandableContent;
    this.expandableScrollview = expandableScrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandableLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandableLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view by hand below, so parent can still
    // supply layout params; with attachToParent true, a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.expandable_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandableLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.arrow_holder;
      ImageView arrowHolder = ViewBindings.findChildViewById(rootView, id);
      if (arrowHolder == null) {
        break missingId;
      }

      id = R.id.expandable_content;
      LinearLayout expandableContent = ViewBindings.findChildViewById(rootView, id);
      if (expandableContent == null) {
        break missingId;
      }

      id = R.id.expandable_scrollview;
      ScrollView expandableScrollview = ViewBindings.findChildViewById(rootView, id);
      if (expandableScrollview == null) {
        break missingId;
      }

      return new ExpandableLayoutBinding((RelativeLayout) rootView, arrowHolder, expandableContent,
          expandableScrollview);
    }
    // id still holds the last id tried, so the message names the first missing view. For example,
    // if arrow_holder is found but expandable_content is absent, the name ends in
    // expandable_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
