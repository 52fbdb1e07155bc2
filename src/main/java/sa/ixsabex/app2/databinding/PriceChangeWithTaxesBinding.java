/*
 * Wraps the views of the price_change_with_taxes layout so callers reach them as typed fields
 * instead of repeated ID lookups. Either inflate overload creates the layout and hands its root to
 * bind. bind can also be called on a view inflated elsewhere. It finds each of the ten required
 * children under a LinearLayout root and builds an immutable holder from them. If a child is
 * missing, binding stops with an exception that names the first absent ID.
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

/**
 * Each holder has its root and all ten child views, because bind is the only caller of the private
 * constructor and it passes only non-null views.
 */
public final class PriceChangeWithTaxesBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a LinearLayout rather than a
   * plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout activationFeeLine;

  @NonNull
  public final RelativeLayout lineFeeLine;

  @NonNull
  public final TextView oobePlaceOrderPlanCost;

  @NonNull
  public final TextView priceActivationFee;

  @NonNull
  public final TextView priceLineFee;

  @NonNull
  public final TextView pricePlans;

  @NonNull
  public final TextView priceTaxes;

  @NonNull
  public final TextView priceTotal;

  @NonNull
  public final RelativeLayout taxesLine;

  @NonNull
  public final RelativeLayout totalLine;

  /**
   * Private, so the only way to get a holder is through bind, which has already checked every
   * argument for null.
   */
  private PriceChangeWithTaxesBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout activationFeeLine, @NonNull RelativeLayout lineFeeLine,
      @NonNull TextView oobePlaceOrderPlanCost, @NonNull TextView priceActivationFee,
      @NonNull TextView priceLineFee, @NonNull TextView pricePlans, @NonNull TextView priceTaxes,
      @NonNull TextView priceTotal, @NonNull RelativeLayout taxesLine,
      @NonNull RelativeLayout totalLine) {
    this.rootView = rootView;
    this.activationFeeLine = activationFeeLine;
    this.lineFeeLine = lineFeeLine;
    this.oobePlaceOrderPlanCost = oobePlaceOrderPlanCost;
    this.priceActivationFee = priceActivationFee;
    this.priceLineFee = priceLineFee;
    this.pricePlans = pricePlans;
    this.priceTaxes = priceTaxes;
    this.priceTotal = priceTotal;
    this.taxesLine = taxesLine;
    this.totalLine = totalLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceChangeWithTaxesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root gets no layout params from a parent and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceChangeWithTaxesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are computed against it. attachToRoot
    // is always false, so inflate returns the layout's own root rather than the parent, and
    // attaching is done manually below.
    View root = inflater.inflate(R.layout.price_change_with_taxes, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceChangeWithTaxesBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, any missing view breaks out to the throw below and skips the
    // constructor. id is assigned before each lookup, so after a break it still holds the ID that
    // failed.
    missingId: {
      id = R.id.activation_fee_line;
      // findChildViewById searches only the descendants of rootView, not rootView itself. It
      // returns null when no view has that ID or when rootView is not a ViewGroup.
      RelativeLayout activationFeeLine = ViewBindings.findChildViewById(rootView, id);
      if (activationFeeLine == null) {
        break missingId;
      }

      id = R.id.line_fee_line;
      RelativeLayout lineFeeLine = ViewBindings.findChildViewById(rootView, id);
      if (lineFeeLine == null) {
        break missingId;
      }

      id = R.id.oobe_place_order_plan_cost;
      TextView oobePlaceOrderPlanCost = ViewBindings.findChildViewById(rootView, id);
      if (oobePlaceOrderPlanCost == null) {
        break missingId;
      }

      id = R.id.price_activation_fee;
      TextView priceActivationFee = ViewBindings.findChildViewById(rootView, id);
      if (priceActivationFee == null) {
        break missingId;
      }

      id = R.id.price_line_fee;
      TextView priceLineFee = ViewBindings.findChildViewById(rootView, id);
      if (priceLineFee == null) {
        break missingId;
      }

      id = R.id.price_plans;
      TextView pricePlans = ViewBindings.findChildViewById(rootView, id);
      if (pricePlans == null) {
        break missingId;
      }

      id = R.id.price_taxes;
      TextView priceTaxes = ViewBindings.findChildViewById(rootView, id);
      if (priceTaxes == null) {
        break missingId;
      }

      id = R.id.price_total;
      TextView priceTotal = ViewBindings.findChildViewById(rootView, id);
      if (priceTotal == null) {
        break missingId;
      }

      id = R.id.taxes_line;
      RelativeLayout taxesLine = ViewBindings.findChildViewById(rootView, id);
      if (taxesLine == null) {
        break missingId;
      }

      id = R.id.total_line;
      RelativeLayout totalLine = ViewBindings.findChildViewById(rootView, id);
      if (totalLine == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. Any other root type throws
      // ClassCastException here, even if it contains all ten IDs.
      return new PriceChangeWithTaxesBinding((LinearLayout) rootView, activationFeeLine,
          lineFeeLine, oobePlaceOrderPlanCost, priceActivationFee, priceLineFee, pricePlans,
          priceTaxes, priceTotal, taxesLine, totalLine);
    }
    // Converts the numeric ID into its full resource name so the message is readable. For example,
    // if only priceTaxes were absent, the six lookups before it succeed, id still holds
    // R.id.price_taxes, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
