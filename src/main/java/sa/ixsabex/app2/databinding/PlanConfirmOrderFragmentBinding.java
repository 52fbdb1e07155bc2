/*
 * Binds the plan_confirm_order_fragment layout, rooted in a LinearLayout, to typed references.
 * These are four text values plus the two relative layouts for the amount-due and taxes-and-fees
 * rows. inflate builds the tree and hands its root to bind. bind looks up all six children in
 * order and returns the holder only when each one exists, so every public field is non-null once
 * bind returns. A missing child makes bind throw an exception naming its id.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class PlanConfirmOrderFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirmOrderAccountBalance;

  @NonNull
  public final TextView confirmOrderAdjustment;

  @NonNull
  public final TextView confirmOrderAmountDue;

  /**
   * Bound separately from confirmOrderAmountDue, so both ids must be present in the layout or bind
   * fails.
   */
  @NonNull
  public final RelativeLayout confirmOrderAmountDueLayout;

  @NonNull
  public final TextView confirmOrderTaxesAndFees;

  @NonNull
  public final RelativeLayout confirmOrderTaxesFeesLayout;

  /**
   * Private, so every instance has passed through bind's checks and all six children are non-null.
   */
  private PlanConfirmOrderFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView confirmOrderAccountBalance, @NonNull TextView confirmOrderAdjustment,
      @NonNull TextView confirmOrderAmountDue,
      @NonNull RelativeLayout confirmOrderAmountDueLayout,
      @NonNull TextView confirmOrderTaxesAndFees,
      @NonNull RelativeLayout confirmOrderTaxesFeesLayout) {
    this.rootView = rootView;
    this.confirmOrderAccountBalance = confirmOrderAccountBalance;
    this.confirmOrderAdjustment = confirmOrderAdjustment;
    this.confirmOrderAmountDue = confirmOrderAmountDue;
    this.confirmOrderAmountDueLayout = confirmOrderAmountDueLayout;
    this.confirmOrderTaxesAndFees = confirmOrderTaxesAndFees;
    this.confirmOrderTaxesFeesLayout = confirmOrderTaxesFeesLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanConfirmOrderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanConfirmOrderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the inflated LinearLayout
    // rather than the parent. Attaching happens below, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.plan_confirm_order_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanConfirmOrderFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A layout missing both row layouts reports only confirm_order_amount_due_layout, because it
    // is looked up first and the break happens there.
    missingId: {
      id = R.id.confirm_order_account_balance;
      TextView confirmOrderAccountBalance = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderAccountBalance == null) {
        break missingId;
      }

      id = R.id.confirm_order_adjustment;
      TextView confirmOrderAdjustment = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderAdjustment == null) {
        break missingId;
      }

      id = R.id.confirm_order_amount_due;
      TextView confirmOrderAmountDue = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderAmountDue == null) {
        break missingId;
      }

      id = R.id.confirm_order_amount_due_layout;
      RelativeLayout confirmOrderAmountDueLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderAmountDueLayout == null) {
        break missingId;
      }

      id = R.id.confirm_order_taxes_and_fees;
      TextView confirmOrderTaxesAndFees = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderTaxesAndFees == null) {
        break missingId;
      }

      id = R.id.confirm_order_taxes_fees_layout;
      RelativeLayout confirmOrderTaxesFeesLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderTaxesFeesLayout == null) {
        break missingId;
      }

      // A ClassCastException here means the root passed to bind is not a LinearLayout.
      return new PlanConfirmOrderFragmentBinding((LinearLayout) rootView, confirmOrderAccountBalance,
          confirmOrderAdjustment, confirmOrderAmountDue, confirmOrderAmountDueLayout,
          confirmOrderTaxesAndFees, confirmOrderTaxesFeesLayout);
    }
    // getResourceName resolves id through the root's resources to its full package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
