/*
 * Binds manage_list_base_plan_item, a LinearLayout row with five required children kept as final
 * fields: a progress container, two text views and two image views. inflate inflates the row and
 * hands its root to bind. bind resolves each child by ID in a fixed order and either returns a
 * fully populated binding or throws NullPointerException naming the first ID it could not find.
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

public final class ManageListBasePlanItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The container is bound as a LinearLayout; its own children are not bound by this class.
   */
  @NonNull
  public final LinearLayout dashPlanProgressContainer;

  @NonNull
  public final TextView dashPlanProrated;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView planName;

  @NonNull
  public final ImageView rightArrow;

  private ManageListBasePlanItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dashPlanProgressContainer, @NonNull TextView dashPlanProrated,
      @NonNull ImageView icon, @NonNull TextView planName, @NonNull ImageView rightArrow) {
    this.rootView = rootView;
    this.dashPlanProgressContainer = dashPlanProgressContainer;
    this.dashPlanProrated = dashPlanProrated;
    this.icon = icon;
    this.planName = planName;
    this.rightArrow = rightArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageListBasePlanItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageListBasePlanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the parent only shapes layout params. addView then attaches, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.manage_list_base_plan_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageListBasePlanItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so the throw after this block reports the first missing
    // view. For example, if icon and plan_name are both absent, the lookup stops at icon and its
    // resource name appears in the message.
    missingId: {
      id = R.id.dash_plan_progress_container;
      LinearLayout dashPlanProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashPlanProgressContainer == null) {
        break missingId;
      }

      id = R.id.dash_plan_prorated;
      TextView dashPlanProrated = ViewBindings.findChildViewById(rootView, id);
      if (dashPlanProrated == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.plan_name;
      TextView planName = ViewBindings.findChildViewById(rootView, id);
      if (planName == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ManageListBasePlanItemBinding((LinearLayout) rootView, dashPlanProgressContainer,
          dashPlanProrated, icon, planName, rightArrow);
    }
    // Reached only via a break; getResourceName converts the stored ID into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
