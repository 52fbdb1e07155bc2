/*
 * Binds a small layout with a LinearLayout root, a LinearLayout held as listview and a total
 * label, following the same inflate-then-bind path as the other bindings: both ids must be
 * present, or bind throws naming the first one missing.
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

public final class ConfirmPurchaseFragment2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout, so rows go in as child views rather than through an adapter.
   */
  @NonNull
  public final LinearLayout listview;

  @NonNull
  public final TextView totalLb;

  private ConfirmPurchaseFragment2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listview, @NonNull TextView totalLb) {
    this.rootView = rootView;
    this.listview = listview;
    this.totalLb = totalLb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmPurchaseFragment2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmPurchaseFragment2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.confirm_purchase_fragment2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmPurchaseFragment2Binding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported after the block.
    int id;
    // listview is checked before total_lb, so when both are missing the message names listview.
    missingId: {
      id = R.id.listview;
      LinearLayout listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.total_lb;
      TextView totalLb = ViewBindings.findChildViewById(rootView, id);
      if (totalLb == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for any other root type, even
      // after both lookups succeed.
      return new ConfirmPurchaseFragment2Binding((LinearLayout) rootView, listview, totalLb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
