/*
 * Wraps the confirm_order_topup_initial_screen layout, whose root is a RelativeLayout, and holds
 * direct references to twelve of its descendant views so callers need no repeated lookups. Either
 * inflate overload builds the view tree and passes its root to bind. bind finds each required
 * child by id in a fixed order. It returns a binding only when every one is found and otherwise
 * throws with the name of the first id that was absent. The instance keeps no other state, and its
 * fields never change after construction.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.account.AccountCurrentBalanceView;
import com.brametor.android.core.ui.views.WarningHeaderView;

import sa.ixsabex.app2.R;

public final class ConfirmOrderTopupInitialScreenBinding implements ViewBinding {
  /**
   * The inflated top-level view. Every public field below is a view found somewhere under it, and
   * getRoot hands it out for attaching to a window or parent.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field is assigned once by the constructor and is never null, because bind
   * reaches the constructor only after every lookup has succeeded.
   */
  @NonNull
  public final TextView confirmOrderPaymentMethodSectionTitle;

  @NonNull
  public final LinearLayout confirmOrderTopupInitialScreenRechargeMethodAskFamily;

  @NonNull
  public final RelativeLayout confirmOrderTopupInitialScreenRechargeMethodCardOrSadad;

  @NonNull
  public final ImageView confirmOrderTopupInitialScreenRechargeMethodCardOrSadadIcon;

  @NonNull
  public final ImageView confirmOrderTopupInitialScreenRechargeMethodCardOrSadadRightArrow;

  @NonNull
  public final LinearLayout confirmOrderTopupInitialScreenRechargeMethodStcPay;

  @NonNull
  public final RelativeLayout confirmOrderTopupInitialScreenRechargeMethodVoucher;

  @NonNull
  public final ImageView confirmOrderTopupInitialScreenRechargeMethodVoucherIcon;

  @NonNull
  public final ImageView confirmOrderTopupInitialScreenRechargeMethodVoucherRightArrow;

  /**
   * Views from the core UI library are looked up and stored the same way as the platform widgets;
   * only their declared types differ.
   */
  @NonNull
  public final AccountCurrentBalanceView currentBalanceLayout;

  @NonNull
  public final WarningHeaderView suspensionWarnningView;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  /**
   * Private, so bind is the only way to build an instance, and every instance comes from a fully
   * checked lookup.
   */
  private ConfirmOrderTopupInitialScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView confirmOrderPaymentMethodSectionTitle,
      @NonNull LinearLayout confirmOrderTopupInitialScreenRechargeMethodAskFamily,
      @NonNull RelativeLayout confirmOrderTopupInitialScreenRechargeMethodCardOrSadad,
      @NonNull ImageView confirmOrderTopupInitialScreenRechargeMethodCardOrSadadIcon,
      @NonNull ImageView confirmOrderTopupInitialScreenRechargeMethodCardOrSadadRightArrow,
      @NonNull LinearLayout confirmOrderTopupInitialScreenRechargeMethodStcPay,
      @NonNull RelativeLayout confirmOrderTopupInitialScreenRechargeMethodVoucher,
      @NonNull ImageView confirmOrderTopupInitialScreenRechargeMethodVoucherIcon,
      @NonNull ImageView confirmOrderTopupInitialScreenRechargeMethodVoucherRightArrow,
      @NonNull AccountCurrentBalanceView currentBalanceLayout,
      @NonNull WarningHeaderView suspensionWarnningView,
      @NonNull SwipeRefreshLayout swiperefresh) {
    this.rootView = rootView;
    this.confirmOrderPaymentMethodSectionTitle = confirmOrderPaymentMethodSectionTitle;
    this.confirmOrderTopupInitialScreenRechargeMethodAskFamily = confirmOrderTopupInitialScreenRechargeMethodAskFamily;
    this.confirmOrderTopupInitialScreenRechargeMethodCardOrSadad = confirmOrderTopupInitialScreenRechargeMethodCardOrSadad;
    this.confirmOrderTopupInitialScreenRechargeMethodCardOrSadadIcon = confirmOrderTopupInitialScreenRechargeMethodCardOrSadadIcon;
    this.confirmOrderTopupInitialScreenRechargeMethodCardOrSadadRightArrow = confirmOrderTopupInitialScreenRechargeMethodCardOrSadadRightArrow;
    this.confirmOrderTopupInitialScreenRechargeMethodStcPay = confirmOrderTopupInitialScreenRechargeMethodStcPay;
    this.confirmOrderTopupInitialScreenRechargeMethodVoucher = confirmOrderTopupInitialScreenRechargeMethodVoucher;
    this.confirmOrderTopupInitialScreenRechargeMethodVoucherIcon = confirmOrderTopupInitialScreenRechargeMethodVoucherIcon;
    this.confirmOrderTopupInitialScreenRechargeMethodVoucherRightArrow = confirmOrderTopupInitialScreenRechargeMethodVoucherRightArrow;
    this.currentBalanceLayout = currentBalanceLayout;
    this.suspensionWarnningView = suspensionWarnningView;
    this.swiperefresh = swiperefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind received, not a copy.
    return rootView;
  }

  @NonNull
  public static ConfirmOrderTopupInitialScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not turned into LayoutParams and
    // nothing is attached; the caller places the root later, for example as an activity's content
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmOrderTopupInitialScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams from the root's layout
    // attributes. attachToRoot stays false so the call returns the inflated root itself and not
    // the parent, and that root is what bind must receive.
    View root = inflater.inflate(R.layout.confirm_order_topup_initial_screen, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmOrderTopupInitialScreenBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path after it. Only the path
    // where every view is found reaches the return statement inside.
    missingId: {
      id = R.id.confirm_order_payment_method_section_title;
      // findChildViewById searches the views under rootView for the id. The result is cast to the
      // declared local type, so a view with this id but another class causes a ClassCastException
      // at this assignment.
      TextView confirmOrderPaymentMethodSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderPaymentMethodSectionTitle == null) {
        break missingId;
      }

      id = R.id.confirm_order_topup_initial_screen_recharge_method_ask_family;
      LinearLayout confirmOrderTopupInitialScreenRechargeMethodAskFamily = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderTopupInitialScreenRechargeMethodAskFamily == null) {
        break missingId;
      }

      id = R.id.confirm_order_topup_initial_screen_recharge_method_card_or_sadad;
      RelativeLayout confirmOrderTopupInitialScreenRechargeMethodCardOrSadad = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderTopupInitialScreenRechargeMethodCardOrSadad == null) {
        break missingId;
      }

      id = R.id.confirm_order_topup_initial_screen_recharge_method_card_or_sadad_icon;
      ImageView confirmOrderTopupInitialScreenRechargeMethodCardOrSadadIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderTopupInitialScreenRechargeMethodCardOrSadadIcon == null) {
        break missingId;
      }

      id = R.id.confirm_order_topup_initial_screen_recharge_method_card_or_sadad_right_arrow;
      ImageView confirmOrderTopupInitialScreenRechargeMethodCardOrSadadRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderTopupInitialScreenRechargeMethodCardOrSadadRightArrow == null) {
        break missingId;
      }

      id = R.id.confirm_order_topup_initial_screen_recharge_method_stc_pay;
      LinearLayout confirmOrderTopupInitialScreenRechargeMethodStcPay = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderTopupInitialScreenRechargeMethodStcPay == null) {
        break missingId;
      }

      id = R.id.confirm_order_topup_initial_screen_recharge_method_voucher;
      RelativeLayout confirmOrderTopupInitialScreenRechargeMethodVoucher = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderTopupInitialScreenRechargeMethodVoucher == null) {
        break missingId;
      }

      id = R.id.confirm_order_topup_initial_screen_recharge_method_voucher_icon;
      ImageView confirmOrderTopupInitialScreenRechargeMethodVoucherIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderTopupInitialScreenRechargeMethodVoucherIcon == null) {
        break missingId;
      }

      id = R.id.confirm_order_topup_initial_screen_recharge_method_voucher_right_arrow;
      ImageView confirmOrderTopupInitialScreenRechargeMethodVoucherRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderTopupInitialScreenRechargeMethodVoucherRightArrow == null) {
        break missingId;
      }

      id = R.id.current_balance_layout;
      AccountCurrentBalanceView currentBalanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentBalanceLayout == null) {
        break missingId;
      }

      id = R.id.suspension_warnning_view;
      WarningHeaderView suspensionWarnningView = ViewBindings.findChildViewById(rootView, id);
      if (suspensionWarnningView == null) {
        break missingId;
      }

      // The checks run in a fixed order and stop at the first miss. If both swiperefresh and
      // current_balance_layout were absent, the error would name current_balance_layout, because
      // it is checked earlier.
      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout whose top element has another class fails
      // here with a ClassCastException.
      return new ConfirmOrderTopupInitialScreenBinding((RelativeLayout) rootView,
          confirmOrderPaymentMethodSectionTitle, confirmOrderTopupInitialScreenRechargeMethodAskFamily,
          confirmOrderTopupInitialScreenRechargeMethodCardOrSadad,
          confirmOrderTopupInitialScreenRechargeMethodCardOrSadadIcon,
          confirmOrderTopupInitialScreenRechargeMethodCardOrSadadRightArrow,
          confirmOrderTopupInitialScreenRechargeMethodStcPay,
          confirmOrderTopupInitialScreenRechargeMethodVoucher,
          confirmOrderTopupInitialScreenRechargeMethodVoucherIcon,
          confirmOrderTopupInitialScreenRechargeMethodVoucherRightArrow, currentBalanceLayout,
          suspensionWarnningView, swiperefresh);
    }
    // id still holds the failed lookup. For example, if only swiperefresh is missing, id equals
    // R.id.swiperefresh, and getResourceName gives its full name in the form
    // package:id/swiperefresh for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing, not returning a partial binding, keeps the rule that every field is non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
