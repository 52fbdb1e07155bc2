/*
 * Binds the price_change layout. inflate builds the tree from the layout and passes its root to
 * bind, which resolves four TextViews and one ImageView by id under a LinearLayout root. Lookups
 * run in a fixed order and stop at the first absent view, which the thrown exception names. Only a
 * complete set reaches the private constructor, so every public field of a returned binding is
 * non-null.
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

/**
 * A view binding class for the price_change layout.
 * This holds a reference to the inflated layout views and provides a convenient handle for
 * manipulating the views.
 */
public final class PriceChangeBinding implements ViewBinding {
  /**
   * The root cast in bind requires the layout's top view to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView basePlanCostDifference;

  /**
   * Typed as ImageView, so the view with this id must be an ImageView or a subclass of it for bind
   * to succeed.
   */
  @NonNull
  public final ImageView horizontalListDivider;

  @NonNull
  public final TextView priceCurrent;

  @NonNull
  public final TextView priceDifference;

  @NonNull
  public final TextView priceNew;

  private PriceChangeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView basePlanCostDifference, @NonNull ImageView horizontalListDivider,
      @NonNull TextView priceCurrent, @NonNull TextView priceDifference,
      @NonNull TextView priceNew) {
    this.rootView = rootView;
    this.basePlanCostDifference = basePlanCostDifference;
    this.horizontalListDivider = horizontalListDivider;
    this.priceCurrent = priceCurrent;
    this.priceDifference = priceDifference;
    this.priceNew = priceNew;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so bind receives the layout's own root, not the parent it may
    // later be added to.
    View root = inflater.inflate(R.layout.price_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceChangeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.base_plan_cost_difference;
      TextView basePlanCostDifference = ViewBindings.findChildViewById(rootView, id);
      if (basePlanCostDifference == null) {
        break missingId;
      }

      // A missing divider stops the search here, leaving the three price lookups after it unrun
      // and id set to R.id.horizontal_list_divider.
      id = R.id.horizontal_list_divider;
      ImageView horizontalListDivider = ViewBindings.findChildViewById(rootView, id);
      if (horizontalListDivider == null) {
        break missingId;
      }

      id = R.id.price_current;
      TextView priceCurrent = ViewBindings.findChildViewById(rootView, id);
      if (priceCurrent == null) {
        break missingId;
      }

      id = R.id.price_difference;
      TextView priceDifference = ViewBindings.findChildViewById(rootView, id);
      if (priceDifference == null) {
        break missingId;
      }

      id = R.id.price_new;
      TextView priceNew = ViewBindings.findChildViewById(rootView, id);
      if (priceNew == null) {
        break missingId;
      }

      return new PriceChangeBinding((LinearLayout) rootView, basePlanCostDifference,
          horizontalListDivider, priceCurrent, priceDifference, priceNew);
    }
    // Only reached by a break out of the labeled block, with id naming the view whose lookup
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
