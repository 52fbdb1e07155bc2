/*
 * Binds the order-totals layout: it either inflates that layout or takes an already inflated tree,
 * finds eleven required child views by id, and keeps them in final fields alongside the root
 * LinearLayout. Both inflate overloads end in bind, so every instance goes through the same
 * lookup, and the only constructor is private and reached from bind. If any child is absent, bind
 * throws a NullPointerException naming the first missing id rather than returning a partly filled
 * binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class ConfirmOrderTotalsBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and reached only through getRoot, which narrows the
   * ViewBinding return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirmOrderCreditToWallet;

  @NonNull
  public final RelativeLayout confirmOrderCreditToWalletLine;

  /**
   * Held as a LinearLayout container rather than a text view; this class adds nothing to it, so
   * any rows placed in it come from callers.
   */
  @NonNull
  public final LinearLayout confirmOrderOfferCodeList;

  @NonNull
  public final RelativeLayout confirmOrderSubtotalLine;

  @NonNull
  public final RelativeLayout confirmOrderTaxLine;

  @NonNull
  public final RelativeLayout confirmOrderTotalLine;

  @NonNull
  public final TextView confirmOrderTotalsSubtotal;

  @NonNull
  public final TextView confirmOrderTotalsTax;

  @NonNull
  public final TextView confirmOrderTotalsTaxTitle;

  @NonNull
  public final TextView confirmOrderTotalsTotal;

  @NonNull
  public final ImageView imageDividerBottom;

  /**
   * Receives every view already resolved; bind calls it only after all eleven lookups succeed, so
   * none of the final fields is ever null.
   */
  private ConfirmOrderTotalsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView confirmOrderCreditToWallet,
      @NonNull RelativeLayout confirmOrderCreditToWalletLine,
      @NonNull LinearLayout confirmOrderOfferCodeList,
      @NonNull RelativeLayout confirmOrderSubtotalLine, @NonNull RelativeLayout confirmOrderTaxLine,
      @NonNull RelativeLayout confirmOrderTotalLine, @NonNull TextView confirmOrderTotalsSubtotal,
      @NonNull TextView confirmOrderTotalsTax, @NonNull TextView confirmOrderTotalsTaxTitle,
      @NonNull TextView confirmOrderTotalsTotal, @NonNull ImageView imageDividerBottom) {
    this.rootView = rootView;
    this.confirmOrderCreditToWallet = confirmOrderCreditToWallet;
    this.confirmOrderCreditToWalletLine = confirmOrderCreditToWalletLine;
    this.confirmOrderOfferCodeList = confirmOrderOfferCodeList;
    this.confirmOrderSubtotalLine = confirmOrderSubtotalLine;
    this.confirmOrderTaxLine = confirmOrderTaxLine;
    this.confirmOrderTotalLine = confirmOrderTotalLine;
    this.confirmOrderTotalsSubtotal = confirmOrderTotalsSubtotal;
    this.confirmOrderTotalsTax = confirmOrderTotalsTax;
    this.confirmOrderTotalsTaxTitle = confirmOrderTotalsTaxTitle;
    this.confirmOrderTotalsTotal = confirmOrderTotalsTotal;
    this.imageDividerBottom = imageDividerBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmOrderTotalsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root takes no layout params from a container and is attached
    // nowhere; the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmOrderTotalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater: the parent, when given, only supplies layout params,
    // and attaching is done explicitly below so that bind receives this layout's own root rather
    // than the parent, which the inflater would return if asked to attach.
    View root = inflater.inflate(R.layout.confirm_order_totals, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmOrderTotalsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported after the block.
    int id;
    // Each lookup assigns id before searching, so breaking out of this labelled block leaves id
    // pointing at the view that was not found, and only the first missing view in this order is
    // reported. Example: if both the tax line and the total line are absent, the message names
    // confirm_order_tax_line because it is checked first.
    missingId: {
      id = R.id.confirm_order_credit_to_wallet;
      TextView confirmOrderCreditToWallet = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderCreditToWallet == null) {
        break missingId;
      }

      id = R.id.confirm_order_credit_to_wallet_line;
      RelativeLayout confirmOrderCreditToWalletLine = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderCreditToWalletLine == null) {
        break missingId;
      }

      id = R.id.confirm_order_offer_code_list;
      LinearLayout confirmOrderOfferCodeList = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderOfferCodeList == null) {
        break missingId;
      }

      id = R.id.confirm_order_subtotal_line;
      RelativeLayout confirmOrderSubtotalLine = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderSubtotalLine == null) {
        break missingId;
      }

      id = R.id.confirm_order_tax_line;
      RelativeLayout confirmOrderTaxLine = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderTaxLine == null) {
        break missingId;
      }

      id = R.id.confirm_order_total_line;
      RelativeLayout confirmOrderTotalLine = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderTotalLine == null) {
        break missingId;
      }

      id = R.id.confirm_order_totals_subtotal;
      TextView confirmOrderTotalsSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderTotalsSubtotal == null) {
        break missingId;
      }

      id = R.id.confirm_order_totals_tax;
      TextView confirmOrderTotalsTax = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderTotalsTax == null) {
        break missingId;
      }

      id = R.id.confirm_order_totals_tax_title;
      TextView confirmOrderTotalsTaxTitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderTotalsTaxTitle == null) {
        break missingId;
      }

      id = R.id.confirm_order_totals_total;
      TextView confirmOrderTotalsTotal = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderTotalsTotal == null) {
        break missingId;
      }

      id = R.id.image_divider_bottom;
      ImageView imageDividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (imageDividerBottom == null) {
        break missingId;
      }

      // The cast assumes the root passed in is a LinearLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new ConfirmOrderTotalsBinding((LinearLayout) rootView, confirmOrderCreditToWallet,
          confirmOrderCreditToWalletLine, confirmOrderOfferCodeList, confirmOrderSubtotalLine,
          confirmOrderTaxLine, confirmOrderTotalLine, confirmOrderTotalsSubtotal,
          confirmOrderTotalsTax, confirmOrderTotalsTaxTitle, confirmOrderTotalsTotal,
          imageDividerBottom);
    }
    // Reached only by a break; getResourceName turns the numeric id into its full resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
