/*
 * Binds the price_change_summary layout to sixteen typed views under a LinearLayout root: eleven
 * TextViews, an ImageView, three LinearLayouts and a FrameLayout. inflate builds the tree from the
 * layout resource and hands its root to bind. bind looks each view up by id in field order and
 * passes them all, with the root, to the private constructor. A lookup that returns null ends the
 * search at once and bind throws, naming that id, so a binding with a missing view is never
 * returned. Callers read and change the views through the public final fields.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

/**
 * A view binding class for the price_change_summary layout.
 * This holds a reference to the inflated layout views and provides a convenient handle for
 * manipulating the views.
 */
public final class PriceChangeSummaryBinding implements ViewBinding {
  /**
   * Typed LinearLayout because bind casts the view it receives; any other root type fails with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountAdjustments;

  @NonNull
  public final TextView accountBalance;

  @NonNull
  public final ImageView confirmOrderMessageImage;

  /**
   * This and the other two LinearLayout fields are bound as containers, so a change made through
   * them, such as visibility, applies to every child they hold.
   */
  @NonNull
  public final LinearLayout confirmOrderMessageLayout;

  @NonNull
  public final TextView confirmOrderMessageTextview;

  @NonNull
  public final LinearLayout confirmOrderTransactionLayout;

  /**
   * Found by id like the other views; views added to it at run time are not part of this binding
   * and get no fields here.
   */
  @NonNull
  public final FrameLayout detailContainer;

  @NonNull
  public final TextView insufficientFundDescription;

  @NonNull
  public final TextView newBalance;

  @NonNull
  public final TextView newBalanceText;

  @NonNull
  public final TextView priceAmountDue;

  @NonNull
  public final TextView priceAmountText;

  @NonNull
  public final LinearLayout priceChangeSummaryAccountBalanceLine;

  @NonNull
  public final TextView priceTaxesAndFees;

  @NonNull
  public final TextView remainderMinimum;

  @NonNull
  public final TextView transactionProblemDescription;

  /**
   * Private so a binding only comes from bind, after each of the sixteen views has been checked
   * for null. The argument order must match the order bind passes them in, since several adjacent
   * parameters share a type and a swap would still compile.
   */
  private PriceChangeSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountAdjustments, @NonNull TextView accountBalance,
      @NonNull ImageView confirmOrderMessageImage,
      @NonNull LinearLayout confirmOrderMessageLayout,
      @NonNull TextView confirmOrderMessageTextview,
      @NonNull LinearLayout confirmOrderTransactionLayout, @NonNull FrameLayout detailContainer,
      @NonNull TextView insufficientFundDescription, @NonNull TextView newBalance,
      @NonNull TextView newBalanceText, @NonNull TextView priceAmountDue,
      @NonNull TextView priceAmountText, @NonNull LinearLayout priceChangeSummaryAccountBalanceLine,
      @NonNull TextView priceTaxesAndFees, @NonNull TextView remainderMinimum,
      @NonNull TextView transactionProblemDescription) {
    this.rootView = rootView;
    this.accountAdjustments = accountAdjustments;
    this.accountBalance = accountBalance;
    this.confirmOrderMessageImage = confirmOrderMessageImage;
    this.confirmOrderMessageLayout = confirmOrderMessageLayout;
    this.confirmOrderMessageTextview = confirmOrderMessageTextview;
    this.confirmOrderTransactionLayout = confirmOrderTransactionLayout;
    this.detailContainer = detailContainer;
    this.insufficientFundDescription = insufficientFundDescription;
    this.newBalance = newBalance;
    this.newBalanceText = newBalanceText;
    this.priceAmountDue = priceAmountDue;
    this.priceAmountText = priceAmountText;
    this.priceChangeSummaryAccountBalanceLine = priceChangeSummaryAccountBalanceLine;
    this.priceTaxesAndFees = priceTaxesAndFees;
    this.remainderMinimum = remainderMinimum;
    this.transactionProblemDescription = transactionProblemDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceChangeSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceChangeSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so inflate returns the layout's own root rather than parent, which is
    // the view bind must cast to LinearLayout.
    View root = inflater.inflate(R.layout.price_change_summary, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceChangeSummaryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is updated before each lookup, so on a break it names the view that failed. If only
      // detail_container were absent, the first six views would be found, id would hold
      // R.id.detail_container, and the nine later lookups would not run.
      id = R.id.account_adjustments;
      TextView accountAdjustments = ViewBindings.findChildViewById(rootView, id);
      if (accountAdjustments == null) {
        break missingId;
      }

      id = R.id.account_balance;
      TextView accountBalance = ViewBindings.findChildViewById(rootView, id);
      if (accountBalance == null) {
        break missingId;
      }

      id = R.id.confirm_order_message_image;
      ImageView confirmOrderMessageImage = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderMessageImage == null) {
        break missingId;
      }

      id = R.id.confirm_order_message_layout;
      LinearLayout confirmOrderMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderMessageLayout == null) {
        break missingId;
      }

      id = R.id.confirm_order_message_textview;
      TextView confirmOrderMessageTextview = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderMessageTextview == null) {
        break missingId;
      }

      id = R.id.confirm_order_transaction_layout;
      LinearLayout confirmOrderTransactionLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderTransactionLayout == null) {
        break missingId;
      }

      id = R.id.detail_container;
      FrameLayout detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.insufficient_fund_description;
      TextView insufficientFundDescription = ViewBindings.findChildViewById(rootView, id);
      if (insufficientFundDescription == null) {
        break missingId;
      }

      id = R.id.new_balance;
      TextView newBalance = ViewBindings.findChildViewById(rootView, id);
      if (newBalance == null) {
        break missingId;
      }

      id = R.id.new_balance_text;
      TextView newBalanceText = ViewBindings.findChildViewById(rootView, id);
      if (newBalanceText == null) {
        break missingId;
      }

      id = R.id.price_amount_due;
      TextView priceAmountDue = ViewBindings.findChildViewById(rootView, id);
      if (priceAmountDue == null) {
        break missingId;
      }

      id = R.id.price_amount_text;
      TextView priceAmountText = ViewBindings.findChildViewById(rootView, id);
      if (priceAmountText == null) {
        break missingId;
      }

      id = R.id.price_change_summary_account_balance_line;
      // The declared type decides the cast of the found view. If the view with this id were not a
      // LinearLayout, the assignment would throw a ClassCastException before the null check is
      // reached.
      LinearLayout priceChangeSummaryAccountBalanceLine = ViewBindings.findChildViewById(rootView, id);
      if (priceChangeSummaryAccountBalanceLine == null) {
        break missingId;
      }

      id = R.id.price_taxes_and_fees;
      TextView priceTaxesAndFees = ViewBindings.findChildViewById(rootView, id);
      if (priceTaxesAndFees == null) {
        break missingId;
      }

      id = R.id.remainder_minimum;
      TextView remainderMinimum = ViewBindings.findChildViewById(rootView, id);
      if (remainderMinimum == null) {
        break missingId;
      }

      id = R.id.transaction_problem_description;
      TextView transactionProblemDescription = ViewBindings.findChildViewById(rootView, id);
      if (transactionProblemDescription == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned views, so no field of the result is null.
      return new PriceChangeSummaryBinding((LinearLayout) rootView, accountAdjustments,
          accountBalance, confirmOrderMessageImage, confirmOrderMessageLayout,
          confirmOrderMessageTextview, confirmOrderTransactionLayout, detailContainer,
          insufficientFundDescription, newBalance, newBalanceText, priceAmountDue, priceAmountText,
          priceChangeSummaryAccountBalanceLine, priceTaxesAndFees, remainderMinimum,
          transactionProblemDescription);
    }
    // The numeric id is mapped to its resource name so the exception states which view the
    // inflated tree lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
