/*
 * Binds one item adjustment row: a RelativeLayout root with a container and three text views. The
 * inflate methods build the row, optionally add it to a parent, and pass it to bind, which
 * resolves the four children by id before constructing the instance. Because a binding is built
 * only after all four lookups succeed, a caller can keep it and read the fields without null
 * checks.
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

public final class ItemAdjustmentListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout dashPriceDiscountBuyContainer;

  @NonNull
  public final TextView itemAdjustmentDescription;

  @NonNull
  public final TextView itemAdjustmentName;

  @NonNull
  public final TextView itemAdjustmentValue;

  private ItemAdjustmentListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout dashPriceDiscountBuyContainer,
      @NonNull TextView itemAdjustmentDescription, @NonNull TextView itemAdjustmentName,
      @NonNull TextView itemAdjustmentValue) {
    this.rootView = rootView;
    this.dashPriceDiscountBuyContainer = dashPriceDiscountBuyContainer;
    this.itemAdjustmentDescription = itemAdjustmentDescription;
    this.itemAdjustmentName = itemAdjustmentName;
    this.itemAdjustmentValue = itemAdjustmentValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdjustmentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdjustmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching keeps the parent's layout parameters; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_adjustment_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdjustmentListItemBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup jumps past the return to the throw. If item_adjustment_name is missing, for
    // example, the container and description found before it are dropped, and id stays
    // R.id.item_adjustment_name.
    missingId: {
      id = R.id.dash_price_discount_buy_container;
      LinearLayout dashPriceDiscountBuyContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashPriceDiscountBuyContainer == null) {
        break missingId;
      }

      id = R.id.item_adjustment_description;
      TextView itemAdjustmentDescription = ViewBindings.findChildViewById(rootView, id);
      if (itemAdjustmentDescription == null) {
        break missingId;
      }

      id = R.id.item_adjustment_name;
      TextView itemAdjustmentName = ViewBindings.findChildViewById(rootView, id);
      if (itemAdjustmentName == null) {
        break missingId;
      }

      id = R.id.item_adjustment_value;
      TextView itemAdjustmentValue = ViewBindings.findChildViewById(rootView, id);
      if (itemAdjustmentValue == null) {
        break missingId;
      }

      // No lookup checks the root's type, so a root that is not a RelativeLayout throws
      // ClassCastException at this cast.
      return new ItemAdjustmentListItemBinding((RelativeLayout) rootView,
          dashPriceDiscountBuyContainer, itemAdjustmentDescription, itemAdjustmentName,
          itemAdjustmentValue);
    }
    // getResourceName maps the failing id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
