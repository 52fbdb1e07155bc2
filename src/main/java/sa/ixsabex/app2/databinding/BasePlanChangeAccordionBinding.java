/*
 * Inflates the base_plan_change_accordion layout, whose root is a ScrollView, and exposes eight
 * children. Old and new plan name and cost TextViews and old and new cost-preview LinearLayouts
 * sit alongside a divider and a review layout. Both inflate overloads hand the new root to bind,
 * which finds the children in a fixed order and throws with the first missing view's resource
 * name. The fields are final and public, and getRoot returns the ScrollView for adding the tree to
 * a screen.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class BasePlanChangeAccordionBinding implements ViewBinding {
  /**
   * Kept as a ScrollView so getRoot can return that narrower type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout costPreviewListNew;

  @NonNull
  public final LinearLayout costPreviewListOld;

  @NonNull
  public final ImageView divider;

  @NonNull
  public final LinearLayout layoutReview;

  @NonNull
  public final TextView planCostNew;

  @NonNull
  public final TextView planCostOld;

  @NonNull
  public final TextView planNameNew;

  @NonNull
  public final TextView planNameOld;

  /**
   * Private; bind is the only caller and passes only non-null views, so no field of a returned
   * binding is null.
   */
  private BasePlanChangeAccordionBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout costPreviewListNew, @NonNull LinearLayout costPreviewListOld,
      @NonNull ImageView divider, @NonNull LinearLayout layoutReview,
      @NonNull TextView planCostNew, @NonNull TextView planCostOld, @NonNull TextView planNameNew,
      @NonNull TextView planNameOld) {
    this.rootView = rootView;
    this.costPreviewListNew = costPreviewListNew;
    this.costPreviewListOld = costPreviewListOld;
    this.divider = divider;
    this.layoutReview = layoutReview;
    this.planCostNew = planCostNew;
    this.planCostOld = planCostOld;
    this.planNameNew = planNameNew;
    this.planNameOld = planNameOld;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BasePlanChangeAccordionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasePlanChangeAccordionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes inflate return the ScrollView root rather than the parent, while
    // the parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.base_plan_change_accordion, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasePlanChangeAccordionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // The lookup order sets which ID is reported: with both divider and plan_name_old missing,
      // divider is checked first and is the one named.
      id = R.id.cost_preview_list_new;
      LinearLayout costPreviewListNew = ViewBindings.findChildViewById(rootView, id);
      if (costPreviewListNew == null) {
        break missingId;
      }

      id = R.id.cost_preview_list_old;
      LinearLayout costPreviewListOld = ViewBindings.findChildViewById(rootView, id);
      if (costPreviewListOld == null) {
        break missingId;
      }

      id = R.id.divider;
      // R.id.divider is one constant for the whole app, so any layout with a view of that ID
      // satisfies this lookup; here it must be an ImageView or the assignment fails with
      // ClassCastException.
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.layout_review;
      LinearLayout layoutReview = ViewBindings.findChildViewById(rootView, id);
      if (layoutReview == null) {
        break missingId;
      }

      id = R.id.plan_cost_new;
      TextView planCostNew = ViewBindings.findChildViewById(rootView, id);
      if (planCostNew == null) {
        break missingId;
      }

      id = R.id.plan_cost_old;
      TextView planCostOld = ViewBindings.findChildViewById(rootView, id);
      if (planCostOld == null) {
        break missingId;
      }

      id = R.id.plan_name_new;
      TextView planNameNew = ViewBindings.findChildViewById(rootView, id);
      if (planNameNew == null) {
        break missingId;
      }

      id = R.id.plan_name_old;
      TextView planNameOld = ViewBindings.findChildViewById(rootView, id);
      if (planNameOld == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ScrollView.
      return new BasePlanChangeAccordionBinding((ScrollView) rootView, costPreviewListNew,
          costPreviewListOld, divider, layoutReview, planCostNew, planCostOld, planNameNew,
          planNameOld);
    }
    // Only reachable through a break, so id names the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
