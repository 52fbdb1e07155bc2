/*
 * Gives typed access to a list item layout whose root LinearLayout holds two ImageViews. inflate
 * builds the layout and hands the root to bind. bind finds both icons by id, icon first and then
 * arrow. It either returns a binding holding all three views or throws a NullPointerException
 * naming the first id it did not find.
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

public final class ConfirmOrderSelectPaymentMethodExternalListViewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This R.id is also looked up by the plain list item binding. Because each lookup is scoped to
   * the root it is given, the two item layouts can share the id without conflict.
   */
  @NonNull
  public final ImageView confirmOrderSelectPaymentMethodListViewItemIcon;

  @NonNull
  public final ImageView confirmOrderSelectPaymentMethodListViewRightArrowIcon;

  /**
   * Private; instances come only from bind, after both icons have been found.
   */
  private ConfirmOrderSelectPaymentMethodExternalListViewItemBinding(
      @NonNull LinearLayout rootView,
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
  public static ConfirmOrderSelectPaymentMethodExternalListViewItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmOrderSelectPaymentMethodExternalListViewItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that root stays the item's own root view; the parent, if any, only supplies
    // layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.confirm_order_select_payment_method_external_list_view_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmOrderSelectPaymentMethodExternalListViewItemBinding bind(
      @NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If the item icon is missing, the block is left here and the message names
      // confirm_order_select_payment_method_list_view_item_icon. The arrow is checked only after
      // the icon has been found.
      id = R.id.confirm_order_select_payment_method_list_view_item_icon;
      ImageView confirmOrderSelectPaymentMethodListViewItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderSelectPaymentMethodListViewItemIcon == null) {
        break missingId;
      }

      id = R.id.confirm_order_select_payment_method_list_view_right_arrow_icon;
      ImageView confirmOrderSelectPaymentMethodListViewRightArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderSelectPaymentMethodListViewRightArrowIcon == null) {
        break missingId;
      }

      // The cast requires the item layout's root to be a LinearLayout, otherwise a
      // ClassCastException is thrown.
      return new ConfirmOrderSelectPaymentMethodExternalListViewItemBinding((LinearLayout) rootView,
          confirmOrderSelectPaymentMethodListViewItemIcon,
          confirmOrderSelectPaymentMethodListViewRightArrowIcon);
    }
    // id still holds the failed lookup; getResourceName turns it into the qualified
    // package:id/name string used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
