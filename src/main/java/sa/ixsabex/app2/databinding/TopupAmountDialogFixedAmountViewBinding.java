package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

/**
 * This is a view binding class representing layout file: <code>topup_amount_dialog_fixed_amount_view.xml</code>
 */
public final class TopupAmountDialogFixedAmountViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the only child view bound from this layout. The root LinearLayout is kept separately
   * as rootView.
   */
  @NonNull
  public final ListView topupAmountDialogFixedAmountListView;

  private TopupAmountDialogFixedAmountViewBinding(@NonNull LinearLayout rootView,
      @NonNull ListView topupAmountDialogFixedAmountListView) {
    this.rootView = rootView;
    this.topupAmountDialogFixedAmountListView = topupAmountDialogFixedAmountListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of {@link TopupAmountDialogFixedAmountViewBinding} using the provided {@link LayoutInflater}.
   *
   * @param inflater The {@link LayoutInflater} to use when inflating the layout.
   * @return A new instance of {@link TopupAmountDialogFixedAmountViewBinding}.
   */
  @NonNull
  public static TopupAmountDialogFixedAmountViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@link TopupAmountDialogFixedAmountViewBinding} using the provided {@link LayoutInflater}.
   *
   * @param inflater The {@link LayoutInflater} to use when inflating the layout.
   * @param parent The {@link ViewGroup} the inflated layout may be attached to.
   * @param attachToParent Whether the inflated layout should be attached to the <code>parent</code> {@link ViewGroup}.
   * @return A new instance of {@link TopupAmountDialogFixedAmountViewBinding}.
   */
  @NonNull
  public static TopupAmountDialogFixedAmountViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root get matching layout params, while false keeps the inflater from
    // attaching it.
    View root = inflater.inflate(R.layout.topup_amount_dialog_fixed_amount_view, parent, false);
    // Attaching is a separate step. parent must not be null when attachToParent is true, or this
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the specified {@code rootView} to a new instance of {@link TopupAmountDialogFixedAmountViewBinding}.
   *
   * @param rootView The root {@link View} of the inflated layout.
   * @return A new instance of {@link TopupAmountDialogFixedAmountViewBinding}.
   */
  @NonNull
  public static TopupAmountDialogFixedAmountViewBinding bind(@NonNull View rootView) {
    // id keeps the ID of the latest lookup so the error below can name it.
    int id;
    missingId: {
      // findChildViewById searches only beneath the root's children. A root that is not a
      // ViewGroup finds nothing and is reported as missing this ID.
      id = R.id.topup_amount_dialog_fixed_amount_list_view;
      ListView topupAmountDialogFixedAmountListView = ViewBindings.findChildViewById(rootView, id);
      if (topupAmountDialogFixedAmountListView == null) {
        break missingId;
      }

      // Reached only when the list view was found. A root that is not a LinearLayout throws
      // ClassCastException.
      return new TopupAmountDialogFixedAmountViewBinding((LinearLayout) rootView,
          topupAmountDialogFixedAmountListView);
    }
    // Turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
