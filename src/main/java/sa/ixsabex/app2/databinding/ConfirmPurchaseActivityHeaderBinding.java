/*
 * Binds the plan header layout, a RelativeLayout root holding the plan icon, name, length,
 * auto-renew text, short description and price views, including an original price and a
 * strike-through overlay image. bind resolves nine children by id in a fixed order and throws on
 * the first one missing; the root is cast and stored twice, as rootView and as
 * iconPlannameWrapper. The inflate overloads only produce the root and delegate to bind.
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

public final class ConfirmPurchaseActivityHeaderBinding implements ViewBinding {
  /**
   * Same object as iconPlannameWrapper; both come from the view passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView catDetailsIcon;

  @NonNull
  public final TextView catPlanAutorenew;

  @NonNull
  public final TextView catPlanLength;

  @NonNull
  public final TextView catPlanName;

  @NonNull
  public final TextView catPrice;

  @NonNull
  public final LinearLayout catPriceContainer;

  @NonNull
  public final TextView catPriceOriginal;

  @NonNull
  public final TextView catShortDesc;

  /**
   * Not looked up by id: bind assigns the root itself, so changes made through this field apply to
   * the whole header.
   */
  @NonNull
  public final RelativeLayout iconPlannameWrapper;

  @NonNull
  public final ImageView strikeThroughOverlay;

  /**
   * Private; only bind builds it, after every lookup has succeeded.
   */
  private ConfirmPurchaseActivityHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView catDetailsIcon, @NonNull TextView catPlanAutorenew,
      @NonNull TextView catPlanLength, @NonNull TextView catPlanName, @NonNull TextView catPrice,
      @NonNull LinearLayout catPriceContainer, @NonNull TextView catPriceOriginal,
      @NonNull TextView catShortDesc, @NonNull RelativeLayout iconPlannameWrapper,
      @NonNull ImageView strikeThroughOverlay) {
    this.rootView = rootView;
    this.catDetailsIcon = catDetailsIcon;
    this.catPlanAutorenew = catPlanAutorenew;
    this.catPlanLength = catPlanLength;
    this.catPlanName = catPlanName;
    this.catPrice = catPrice;
    this.catPriceContainer = catPriceContainer;
    this.catPriceOriginal = catPriceOriginal;
    this.catShortDesc = catShortDesc;
    this.iconPlannameWrapper = iconPlannameWrapper;
    this.strikeThroughOverlay = strikeThroughOverlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmPurchaseActivityHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmPurchaseActivityHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout params; attaching is done separately so bind
    // gets this layout's root. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.confirm_purchase_activity_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmPurchaseActivityHeaderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported after the block.
    int id;
    // Lookups run in a fixed order with id updated before each, so the exception names the first
    // absent view; for example, a header missing both cat_price and strike_through_overlay reports
    // cat_price.
    missingId: {
      id = R.id.cat_details_icon;
      ImageView catDetailsIcon = ViewBindings.findChildViewById(rootView, id);
      if (catDetailsIcon == null) {
        break missingId;
      }

      id = R.id.cat_plan_autorenew;
      TextView catPlanAutorenew = ViewBindings.findChildViewById(rootView, id);
      if (catPlanAutorenew == null) {
        break missingId;
      }

      id = R.id.cat_plan_length;
      TextView catPlanLength = ViewBindings.findChildViewById(rootView, id);
      if (catPlanLength == null) {
        break missingId;
      }

      id = R.id.cat_plan_name;
      TextView catPlanName = ViewBindings.findChildViewById(rootView, id);
      if (catPlanName == null) {
        break missingId;
      }

      id = R.id.cat_price;
      TextView catPrice = ViewBindings.findChildViewById(rootView, id);
      if (catPrice == null) {
        break missingId;
      }

      id = R.id.cat_price_container;
      LinearLayout catPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (catPriceContainer == null) {
        break missingId;
      }

      id = R.id.cat_price_original;
      TextView catPriceOriginal = ViewBindings.findChildViewById(rootView, id);
      if (catPriceOriginal == null) {
        break missingId;
      }

      id = R.id.cat_short_desc;
      TextView catShortDesc = ViewBindings.findChildViewById(rootView, id);
      if (catShortDesc == null) {
        break missingId;
      }

      // The wrapper is the root view, so it is cast instead of searched for; a root that is not a
      // RelativeLayout throws ClassCastException here, before strike_through_overlay is checked.
      RelativeLayout iconPlannameWrapper = (RelativeLayout) rootView;

      id = R.id.strike_through_overlay;
      ImageView strikeThroughOverlay = ViewBindings.findChildViewById(rootView, id);
      if (strikeThroughOverlay == null) {
        break missingId;
      }

      return new ConfirmPurchaseActivityHeaderBinding((RelativeLayout) rootView, catDetailsIcon,
          catPlanAutorenew, catPlanLength, catPlanName, catPrice, catPriceContainer,
          catPriceOriginal, catShortDesc, iconPlannameWrapper, strikeThroughOverlay);
    }
    // Reached only after a break, never after the successful return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
