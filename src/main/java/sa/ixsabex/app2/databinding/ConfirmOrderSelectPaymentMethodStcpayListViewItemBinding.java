/*
 * Gives typed access to a list row that holds two ImageViews: an item icon and a right-arrow icon.
 * bind runs its lookups in a fixed order inside a labeled block and keeps each found view in a
 * local. The first view that is missing breaks out, so the exception names the ID that failed. The
 * binding is built around the LinearLayout root only when both views are found. inflate creates
 * the row, adds it to a parent if asked, and then hands the root to bind.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class ConfirmOrderSelectPaymentMethodStcpayListViewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView confirmOrderSelectPaymentMethodListViewItemIcon;

  @NonNull
  public final ImageView confirmOrderSelectPaymentMethodListViewRightArrowIcon;

  private ConfirmOrderSelectPaymentMethodStcpayListViewItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView confirmOrderSelectPaymentMethodListViewItemIcon,
      @NonNull ImageView confirmOrderSelectPaymentMethodListViewRightArrowIcon) {
    this.rootView = rootView;
    this.confirmOrderSelectPaymentMethodListViewItemIcon = confirmOrderSelectPaymentMethodListViewItemIcon;
    this.confirmOrderSelectPaymentMethodListViewRightArrowIcon = confirmOrderSelectPaymentMethodListViewRightArrowIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmOrderSelectPaymentMethodStcpayListViewItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmOrderSelectPaymentMethodStcpayListViewItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. The root is added to parent by hand just below,
    // and only when attachToParent is true, which also requires parent to be non-null.
    View root = inflater.inflate(R.layout.confirm_order_select_payment_method_stcpay_list_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmOrderSelectPaymentMethodStcpayListViewItemBinding bind(
      @NonNull View rootView) {
    // Holds the ID being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // The item icon is checked first, so if both icons are absent the exception names this ID
      // and the arrow is never looked up.
      id = R.id.confirm_order_select_payment_method_list_view_item_icon;
      ImageView confirmOrderSelectPaymentMethodListViewItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderSelectPaymentMethodListViewItemIcon == null) {
        break missingId;
      }

      // id is overwritten before each lookup, so at the break it always names the view that was
      // just found missing.
      id = R.id.confirm_order_select_payment_method_list_view_right_arrow_icon;
      ImageView confirmOrderSelectPaymentMethodListViewRightArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderSelectPaymentMethodListViewRightArrowIcon == null) {
        break missingId;
      }

      return new ConfirmOrderSelectPaymentMethodStcpayListViewItemBinding((LinearLayout) rootView,
          confirmOrderSelectPaymentMethodListViewItemIcon,
          confirmOrderSelectPaymentMethodListViewRightArrowIcon);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
