/*
 * Binds the preview_cost_item layout to its dot and name TextViews under a LinearLayout root.
 * inflate creates the tree and hands the root to bind, which builds the binding only when both
 * views are found.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

/**
 * A view binding class for the preview_cost_item layout.
 * This holds a reference to the inflated layout views and provides a convenient handle for
 * manipulating the views.
 */
public final class PreviewCostItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dot;

  @NonNull
  public final TextView name;

  /**
   * Private so every instance comes from bind with both views already checked for null.
   */
  private PreviewCostItemBinding(@NonNull LinearLayout rootView, @NonNull TextView dot,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.dot = dot;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewCostItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewCostItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the root is added by hand below; a non-null parent is
    // required when attachToParent is true.
    View root = inflater.inflate(R.layout.preview_cost_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewCostItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // dot is looked up before name, so if both were absent the exception would name dot.
      id = R.id.dot;
      TextView dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new PreviewCostItemBinding((LinearLayout) rootView, dot, name);
    }
    // getResourceName turns the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
