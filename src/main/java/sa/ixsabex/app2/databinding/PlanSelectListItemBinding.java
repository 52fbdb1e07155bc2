/*
 * Binds a selectable plan-list item that shows a plan icon, label, plan text, current and original
 * price, a buy control and a strike-through overlay image. inflate loads the layout and passes its
 * root to bind. bind looks up nine children by ID in a fixed order and builds the instance only
 * when every lookup succeeds. The first null lookup ends in a NullPointerException naming that ID.
 * Fields are final, so each binding stays tied to the one view tree it was made from.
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

public final class PlanSelectListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so only TextView methods are available on the buy control without a cast.
   */
  @NonNull
  public final TextView buyButton;

  @NonNull
  public final TextView catPriceOriginal;

  @NonNull
  public final TextView dashLabel;

  @NonNull
  public final TextView dashPlan;

  @NonNull
  public final ImageView dashPlanIcon;

  @NonNull
  public final TextView dashPrice;

  @NonNull
  public final LinearLayout dashPriceBuyContainer;

  @NonNull
  public final LinearLayout itemAdjustmentLinearLayout;

  @NonNull
  public final ImageView strikeThroughOverlay;

  /**
   * Private; bind is the only caller, and it passes only references it has already checked for
   * null.
   */
  private PlanSelectListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView buyButton,
      @NonNull TextView catPriceOriginal, @NonNull TextView dashLabel, @NonNull TextView dashPlan,
      @NonNull ImageView dashPlanIcon, @NonNull TextView dashPrice,
      @NonNull LinearLayout dashPriceBuyContainer,
      @NonNull LinearLayout itemAdjustmentLinearLayout, @NonNull ImageView strikeThroughOverlay) {
    this.rootView = rootView;
    this.buyButton = buyButton;
    this.catPriceOriginal = catPriceOriginal;
    this.dashLabel = dashLabel;
    this.dashPlan = dashPlan;
    this.dashPlanIcon = dashPlanIcon;
    this.dashPrice = dashPrice;
    this.dashPriceBuyContainer = dashPriceBuyContainer;
    this.itemAdjustmentLinearLayout = itemAdjustmentLinearLayout;
    this.strikeThroughOverlay = strikeThroughOverlay;
  }

  /**
   * Returns the LinearLayout that bind cast from the view it was given.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanSelectListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanSelectListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so the inflater returns the item root
    // that bind needs rather than the parent.
    View root = inflater.inflate(R.layout.plan_select_list_item, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanSelectListItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    // Each lookup updates id first, so a break leaves id at the failing ID. For example, if
    // dash_price is missing after five earlier finds, the message names R.id.dash_price.
    missingId: {
      id = R.id.buy_button;
      TextView buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.cat_price_original;
      TextView catPriceOriginal = ViewBindings.findChildViewById(rootView, id);
      if (catPriceOriginal == null) {
        break missingId;
      }

      id = R.id.dash_label;
      TextView dashLabel = ViewBindings.findChildViewById(rootView, id);
      if (dashLabel == null) {
        break missingId;
      }

      id = R.id.dash_plan;
      TextView dashPlan = ViewBindings.findChildViewById(rootView, id);
      if (dashPlan == null) {
        break missingId;
      }

      id = R.id.dash_plan_icon;
      ImageView dashPlanIcon = ViewBindings.findChildViewById(rootView, id);
      if (dashPlanIcon == null) {
        break missingId;
      }

      id = R.id.dash_price;
      TextView dashPrice = ViewBindings.findChildViewById(rootView, id);
      if (dashPrice == null) {
        break missingId;
      }

      id = R.id.dash_price_buy_container;
      LinearLayout dashPriceBuyContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashPriceBuyContainer == null) {
        break missingId;
      }

      id = R.id.item_adjustment_linear_layout;
      LinearLayout itemAdjustmentLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemAdjustmentLinearLayout == null) {
        break missingId;
      }

      id = R.id.strike_through_overlay;
      ImageView strikeThroughOverlay = ViewBindings.findChildViewById(rootView, id);
      if (strikeThroughOverlay == null) {
        break missingId;
      }

      // The LinearLayout cast happens here, after all lookups, so a missing child is reported
      // ahead of a wrong root type.
      return new PlanSelectListItemBinding((LinearLayout) rootView, buyButton, catPriceOriginal,
          dashLabel, dashPlan, dashPlanIcon, dashPrice, dashPriceBuyContainer,
          itemAdjustmentLinearLayout, strikeThroughOverlay);
    }
    // getResourceName gives the package-qualified resource name, so the message is readable
    // instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
