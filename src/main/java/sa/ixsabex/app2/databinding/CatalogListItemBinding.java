/*
 * Binds the catalog_list_item layout, whose RelativeLayout root also serves as the
 * baseOfferItemLayout field, and exposes its nine child views as typed fields. inflate builds the
 * tree and delegates to bind. bind casts the root first, then looks up the nine child ids in a
 * fixed order, and calls the private constructor only when all of them resolve. Otherwise it
 * throws a NullPointerException naming the first id that was not found.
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

public final class CatalogListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView, so this field and getRoot return one RelativeLayout.
   */
  @NonNull
  public final RelativeLayout baseOfferItemLayout;

  /**
   * Typed only as View, so this field gives callers no widget-specific methods.
   */
  @NonNull
  public final View blackOverlay;

  @NonNull
  public final TextView dashLabel;

  @NonNull
  public final TextView dashOriginalPrice;

  @NonNull
  public final TextView dashPlan;

  @NonNull
  public final ImageView dashPlanIcon;

  @NonNull
  public final TextView dashPrice;

  @NonNull
  public final LinearLayout dashPriceBuyContainer;

  @NonNull
  public final LinearLayout listItemContent;

  @NonNull
  public final ImageView strikeThroughOverlay;

  private CatalogListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout baseOfferItemLayout, @NonNull View blackOverlay,
      @NonNull TextView dashLabel, @NonNull TextView dashOriginalPrice,
      @NonNull TextView dashPlan, @NonNull ImageView dashPlanIcon, @NonNull TextView dashPrice,
      @NonNull LinearLayout dashPriceBuyContainer, @NonNull LinearLayout listItemContent,
      @NonNull ImageView strikeThroughOverlay) {
    this.rootView = rootView;
    this.baseOfferItemLayout = baseOfferItemLayout;
    this.blackOverlay = blackOverlay;
    this.dashLabel = dashLabel;
    this.dashOriginalPrice = dashOriginalPrice;
    this.dashPlan = dashPlan;
    this.dashPlanIcon = dashPlanIcon;
    this.dashPrice = dashPrice;
    this.dashPriceBuyContainer = dashPriceBuyContainer;
    this.listItemContent = listItemContent;
    this.strikeThroughOverlay = strikeThroughOverlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root has no container layout params until the caller attaches it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply layout params without attaching
    // the root. A true attachToParent requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.catalog_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogListItemBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks to the shared error path with id still holding the id that
    // failed. The first missing id in lookup order is the one reported.
    missingId: {
      // This cast runs before any lookup. A root of another type therefore throws
      // ClassCastException even when child ids are also missing.
      RelativeLayout baseOfferItemLayout = (RelativeLayout) rootView;

      id = R.id.black_overlay;
      View blackOverlay = ViewBindings.findChildViewById(rootView, id);
      if (blackOverlay == null) {
        break missingId;
      }

      id = R.id.dash_label;
      TextView dashLabel = ViewBindings.findChildViewById(rootView, id);
      if (dashLabel == null) {
        break missingId;
      }

      id = R.id.dash_original_price;
      TextView dashOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (dashOriginalPrice == null) {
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

      id = R.id.list_item_content;
      LinearLayout listItemContent = ViewBindings.findChildViewById(rootView, id);
      if (listItemContent == null) {
        break missingId;
      }

      id = R.id.strike_through_overlay;
      ImageView strikeThroughOverlay = ViewBindings.findChildViewById(rootView, id);
      if (strikeThroughOverlay == null) {
        break missingId;
      }

      // The root is cast here a second time, for the rootView argument; both casts act on the same
      // view that was assigned to baseOfferItemLayout.
      return new CatalogListItemBinding((RelativeLayout) rootView, baseOfferItemLayout, blackOverlay,
          dashLabel, dashOriginalPrice, dashPlan, dashPlanIcon, dashPrice, dashPriceBuyContainer,
          listItemContent, strikeThroughOverlay);
    }
    // Resolves the failed numeric id to its resource name so the message reads like
    // sa.ixsabex.app2:id/dash_price rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
