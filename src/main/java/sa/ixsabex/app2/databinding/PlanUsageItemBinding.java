/*
 * Binds the plan_usage_item layout: a LinearLayout root plus a TableLayout, three TextViews and a
 * nested LinearLayout, all exposed as public final fields. inflate creates the tree and passes it
 * to bind. bind looks up the five ids in a fixed order and either constructs the binding or throws
 * for the first one missing.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class PlanUsageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TableLayout chargingPolicies;

  @NonNull
  public final TextView couponProductNote;

  @NonNull
  public final TextView elapsedTime;

  /**
   * Found by id among the root's descendants, so it is a separate view from rootView even though
   * both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout planUsageItemContainer;

  @NonNull
  public final TextView planUsageTitle;

  private PlanUsageItemBinding(@NonNull LinearLayout rootView,
      @NonNull TableLayout chargingPolicies, @NonNull TextView couponProductNote,
      @NonNull TextView elapsedTime, @NonNull LinearLayout planUsageItemContainer,
      @NonNull TextView planUsageTitle) {
    this.rootView = rootView;
    this.chargingPolicies = chargingPolicies;
    this.couponProductNote = couponProductNote;
    this.elapsedTime = elapsedTime;
    this.planUsageItemContainer = planUsageItemContainer;
    this.planUsageTitle = planUsageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanUsageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanUsageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the new root rather than the parent because attachToRoot is false. Attaching is done
    // below with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.plan_usage_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanUsageItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.charging_policies;
      TableLayout chargingPolicies = ViewBindings.findChildViewById(rootView, id);
      if (chargingPolicies == null) {
        break missingId;
      }

      id = R.id.coupon_product_note;
      TextView couponProductNote = ViewBindings.findChildViewById(rootView, id);
      if (couponProductNote == null) {
        break missingId;
      }

      id = R.id.elapsed_time;
      TextView elapsedTime = ViewBindings.findChildViewById(rootView, id);
      if (elapsedTime == null) {
        break missingId;
      }

      id = R.id.plan_usage_item_container;
      // findChildViewById does not match rootView itself, so this container must carry its id on a
      // descendant view to be found.
      LinearLayout planUsageItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (planUsageItemContainer == null) {
        break missingId;
      }

      id = R.id.plan_usage_title;
      TextView planUsageTitle = ViewBindings.findChildViewById(rootView, id);
      if (planUsageTitle == null) {
        break missingId;
      }

      return new PlanUsageItemBinding((LinearLayout) rootView, chargingPolicies, couponProductNote,
          elapsedTime, planUsageItemContainer, planUsageTitle);
    }
    // After a break, id holds the failing lookup's id, which getResourceName turns into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
