/*
 * Gives typed access to the confirm_order_payment_method_fragment layout, whose root LinearLayout
 * holds a ListView and a section title TextView. inflate builds the layout and passes the root to
 * bind. bind looks up both children by id and either returns a binding or throws naming the first
 * missing one.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class ConfirmOrderPaymentMethodFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView confirmOrderCreditCardListView;

  @NonNull
  public final TextView confirmOrderPaymentMethodSectionTitle;

  /**
   * Private; only bind creates instances, after both lookups have succeeded.
   */
  private ConfirmOrderPaymentMethodFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ListView confirmOrderCreditCardListView,
      @NonNull TextView confirmOrderPaymentMethodSectionTitle) {
    this.rootView = rootView;
    this.confirmOrderCreditCardListView = confirmOrderCreditCardListView;
    this.confirmOrderPaymentMethodSectionTitle = confirmOrderPaymentMethodSectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmOrderPaymentMethodFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmOrderPaymentMethodFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's own root. The parent only supplies layout
    // params, and attaching happens below when attachToParent is true, which then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.confirm_order_payment_method_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmOrderPaymentMethodFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The list view is checked first, so if both views are missing the exception names
      // confirm_order_credit_card_list_view.
      id = R.id.confirm_order_credit_card_list_view;
      ListView confirmOrderCreditCardListView = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderCreditCardListView == null) {
        break missingId;
      }

      // The container binding resolves an id of the same name, but each lookup is scoped to its
      // own rootView, so each layout supplies its own view.
      id = R.id.confirm_order_payment_method_section_title;
      TextView confirmOrderPaymentMethodSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderPaymentMethodSectionTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ConfirmOrderPaymentMethodFragmentBinding((LinearLayout) rootView,
          confirmOrderCreditCardListView, confirmOrderPaymentMethodSectionTitle);
    }
    // Runs only after a break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
