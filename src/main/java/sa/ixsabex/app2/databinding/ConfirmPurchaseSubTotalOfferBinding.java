/*
 * Binds the views of the confirm_purchase_sub_total_offer layout, whose root is a RelativeLayout.
 * inflate builds the tree and passes its root to bind. bind looks up five child views by ID,
 * reuses the root itself as a sixth, and builds the immutable binding. A missing child makes bind
 * throw, naming that child's ID.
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

public final class ConfirmPurchaseSubTotalOfferBinding implements ViewBinding {
  /**
   * Root view returned by getRoot; the same object is also stored in planListItemSubTotalOffer.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dashLabelItemTitleSubTotalOffer;

  @NonNull
  public final TextView dashPlanCouponCodeValueSubTotalOffer;

  @NonNull
  public final ImageView dashPlanIconItemSubTotalOffer;

  @NonNull
  public final LinearLayout dashPriceBuyContainerItemSubTotalOffer;

  @NonNull
  public final TextView dashPriceItemSubTotalOffer;

  /**
   * Holds the root view itself, not a child, so it is identical to getRoot(); changing it changes
   * the whole item.
   */
  @NonNull
  public final RelativeLayout planListItemSubTotalOffer;

  /**
   * Private, so instances only come from bind, which has already checked every lookup.
   */
  private ConfirmPurchaseSubTotalOfferBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dashLabelItemTitleSubTotalOffer,
      @NonNull TextView dashPlanCouponCodeValueSubTotalOffer,
      @NonNull ImageView dashPlanIconItemSubTotalOffer,
      @NonNull LinearLayout dashPriceBuyContainerItemSubTotalOffer,
      @NonNull TextView dashPriceItemSubTotalOffer,
      @NonNull RelativeLayout planListItemSubTotalOffer) {
    this.rootView = rootView;
    this.dashLabelItemTitleSubTotalOffer = dashLabelItemTitleSubTotalOffer;
    this.dashPlanCouponCodeValueSubTotalOffer = dashPlanCouponCodeValueSubTotalOffer;
    this.dashPlanIconItemSubTotalOffer = dashPlanIconItemSubTotalOffer;
    this.dashPriceBuyContainerItemSubTotalOffer = dashPriceBuyContainerItemSubTotalOffer;
    this.dashPriceItemSubTotalOffer = dashPriceItemSubTotalOffer;
    this.planListItemSubTotalOffer = planListItemSubTotalOffer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmPurchaseSubTotalOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmPurchaseSubTotalOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root, which bind needs; the optional parent
    // only shapes the layout parameters.
    View root = inflater.inflate(R.layout.confirm_purchase_sub_total_offer, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmPurchaseSubTotalOfferBinding bind(@NonNull View rootView) {
    // id tracks the ID being looked up, so the message after the block names the first one that
    // was not found.
    int id;
    missingId: {
      // Checked in order; if the coupon code view is missing, id is
      // R.id.dash_plan_coupon_code_value_sub_total_offer and the icon and price lookups are
      // skipped.
      id = R.id.dash_label_item_title_sub_total_offer;
      TextView dashLabelItemTitleSubTotalOffer = ViewBindings.findChildViewById(rootView, id);
      if (dashLabelItemTitleSubTotalOffer == null) {
        break missingId;
      }

      id = R.id.dash_plan_coupon_code_value_sub_total_offer;
      TextView dashPlanCouponCodeValueSubTotalOffer = ViewBindings.findChildViewById(rootView, id);
      if (dashPlanCouponCodeValueSubTotalOffer == null) {
        break missingId;
      }

      id = R.id.dash_plan_icon_item_sub_total_offer;
      ImageView dashPlanIconItemSubTotalOffer = ViewBindings.findChildViewById(rootView, id);
      if (dashPlanIconItemSubTotalOffer == null) {
        break missingId;
      }

      id = R.id.dash_price_buy_container_item_sub_total_offer;
      LinearLayout dashPriceBuyContainerItemSubTotalOffer = ViewBindings.findChildViewById(rootView, id);
      if (dashPriceBuyContainerItemSubTotalOffer == null) {
        break missingId;
      }

      id = R.id.dash_price_item_sub_total_offer;
      TextView dashPriceItemSubTotalOffer = ViewBindings.findChildViewById(rootView, id);
      if (dashPriceItemSubTotalOffer == null) {
        break missingId;
      }

      // Taken by cast instead of a lookup, because findChildViewById searches only beneath the
      // root and would never return the root itself.
      RelativeLayout planListItemSubTotalOffer = (RelativeLayout) rootView;

      // Throws ClassCastException if the bound tree's root is not a RelativeLayout.
      return new ConfirmPurchaseSubTotalOfferBinding((RelativeLayout) rootView,
          dashLabelItemTitleSubTotalOffer, dashPlanCouponCodeValueSubTotalOffer,
          dashPlanIconItemSubTotalOffer, dashPriceBuyContainerItemSubTotalOffer,
          dashPriceItemSubTotalOffer, planListItemSubTotalOffer);
    }
    // getResourceName gives the full resource name for the message, for example
    // "package:id/entry".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
