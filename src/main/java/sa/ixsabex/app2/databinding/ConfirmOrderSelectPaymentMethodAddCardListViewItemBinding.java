/*
 * Wraps the confirm_order_select_payment_method_add_card_list_view_item layout. The binding
 * exposes no child views, only the root LinearLayout returned by getRoot.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sa.ixsabex.app2.R;

public final class ConfirmOrderSelectPaymentMethodAddCardListViewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ConfirmOrderSelectPaymentMethodAddCardListViewItemBinding(
      @NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmOrderSelectPaymentMethodAddCardListViewItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmOrderSelectPaymentMethodAddCardListViewItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned view is always the item's own root; the parent only supplies
    // layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.confirm_order_select_payment_method_add_card_list_view_item, parent, false);
    // attachToParent set to true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmOrderSelectPaymentMethodAddCardListViewItemBinding bind(
      @NonNull View rootView) {
    // With no child lookups that could fail, the only checks are this null test and the
    // LinearLayout cast below, which throws ClassCastException for any other root type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ConfirmOrderSelectPaymentMethodAddCardListViewItemBinding((LinearLayout) rootView);
  }
}
