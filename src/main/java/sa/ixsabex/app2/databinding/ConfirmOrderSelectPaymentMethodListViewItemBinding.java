/*
 * Gives typed access to a payment method list item layout whose root LinearLayout holds an icon, a
 * title and a subtitle. inflate builds the layout and passes the root to bind. bind looks up the
 * three children by id in the order icon, subtitle, title. It either returns a binding holding
 * them or throws a NullPointerException naming the first id it could not find, so every field of a
 * returned binding is non-null.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class ConfirmOrderSelectPaymentMethodListViewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Shares its id with the external list item binding. The lookup is limited to this binding's
   * root, so the two layouts do not interfere.
   */
  @NonNull
  public final ImageView confirmOrderSelectPaymentMethodListViewItemIcon;

  @NonNull
  public final TextView confirmOrderSelectPaymentMethodListViewItemSubtitle;

  @NonNull
  public final TextView confirmOrderSelectPaymentMethodListViewItemTitle;

  /**
   * Private; only bind creates instances, after all three lookups have succeeded.
   */
  private ConfirmOrderSelectPaymentMethodListViewItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView confirmOrderSelectPaymentMethodListViewItemIcon,
      @NonNull TextView confirmOrderSelectPaymentMethodListViewItemSubtitle,
      @NonNull TextView confirmOrderSelectPaymentMethodListViewItemTitle) {
    this.rootView = rootView;
    this.confirmOrderSelectPaymentMethodListViewItemIcon = confirmOrderSelectPaymentMethodListViewItemIcon;
    this.confirmOrderSelectPaymentMethodListViewItemSubtitle = confirmOrderSelectPaymentMethodListViewItemSubtitle;
    this.confirmOrderSelectPaymentMethodListViewItemTitle = confirmOrderSelectPaymentMethodListViewItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmOrderSelectPaymentMethodListViewItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the item root gets no layout params from a container until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmOrderSelectPaymentMethodListViewItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned view is the item's root even when attaching; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.confirm_order_select_payment_method_list_view_item, parent, false);
    // attachToParent set to true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches rootView's descendants, and the first failed lookup ends the search.
   */
  @NonNull
  public static ConfirmOrderSelectPaymentMethodListViewItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.confirm_order_select_payment_method_list_view_item_icon;
      ImageView confirmOrderSelectPaymentMethodListViewItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderSelectPaymentMethodListViewItemIcon == null) {
        break missingId;
      }

      // The subtitle is checked before the title, so if both are missing the exception names
      // confirm_order_select_payment_method_list_view_item_subtitle, not the title.
      id = R.id.confirm_order_select_payment_method_list_view_item_subtitle;
      TextView confirmOrderSelectPaymentMethodListViewItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderSelectPaymentMethodListViewItemSubtitle == null) {
        break missingId;
      }

      id = R.id.confirm_order_select_payment_method_list_view_item_title;
      TextView confirmOrderSelectPaymentMethodListViewItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderSelectPaymentMethodListViewItemTitle == null) {
        break missingId;
      }

      // Reached only when icon, subtitle and title were all found; the cast requires a
      // LinearLayout root.
      return new ConfirmOrderSelectPaymentMethodListViewItemBinding((LinearLayout) rootView,
          confirmOrderSelectPaymentMethodListViewItemIcon,
          confirmOrderSelectPaymentMethodListViewItemSubtitle,
          confirmOrderSelectPaymentMethodListViewItemTitle);
    }
    // Runs only after a break, with id holding the failed lookup; the qualified resource name
    // makes the message point at the exact view missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
