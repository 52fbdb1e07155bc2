/*
 * Wraps one inflated track-item row and holds direct references to nine of its child views, so
 * callers skip repeated lookups. Both inflate overloads load the layout and hand the root to bind.
 * bind resolves every child by ID in a fixed order and builds the instance only when all of them
 * are present. If any child is missing, it throws a NullPointerException naming the first absent
 * ID, so a partly filled binding is never returned.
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

public final class PlanListTrackItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a plain View, so callers needing widget-specific methods must cast it themselves.
   */
  @NonNull
  public final View badge;

  @NonNull
  public final ImageView dashPlanIcon;

  @NonNull
  public final TextView dashPlanInfo;

  @NonNull
  public final LinearLayout dashPlanItemContainer;

  @NonNull
  public final TextView dashPlanName;

  @NonNull
  public final LinearLayout dashPlanProgressContainer;

  @NonNull
  public final TextView dashPlanProrated;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final ImageView separator;

  /**
   * Private, so instances come only from bind, after every reference has been checked for null.
   */
  private PlanListTrackItemBinding(@NonNull LinearLayout rootView, @NonNull View badge,
      @NonNull ImageView dashPlanIcon, @NonNull TextView dashPlanInfo,
      @NonNull LinearLayout dashPlanItemContainer, @NonNull TextView dashPlanName,
      @NonNull LinearLayout dashPlanProgressContainer, @NonNull TextView dashPlanProrated,
      @NonNull ImageView rightArrow, @NonNull ImageView separator) {
    this.rootView = rootView;
    this.badge = badge;
    this.dashPlanIcon = dashPlanIcon;
    this.dashPlanInfo = dashPlanInfo;
    this.dashPlanItemContainer = dashPlanItemContainer;
    this.dashPlanName = dashPlanName;
    this.dashPlanProgressContainer = dashPlanProgressContainer;
    this.dashPlanProrated = dashPlanProrated;
    this.rightArrow = rightArrow;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanListTrackItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanListTrackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build matching layout params. attachToRoot stays false so
    // the row itself, not the parent, is returned and bound.
    View root = inflater.inflate(R.layout.plan_list_track_item, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanListTrackItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    // id is reassigned before each lookup, so after a break it holds the ID that failed. For
    // example, if badge is found but dash_plan_icon is absent, the break leaves id at
    // R.id.dash_plan_icon and the message names that resource.
    missingId: {
      id = R.id.badge;
      View badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.dash_plan_icon;
      ImageView dashPlanIcon = ViewBindings.findChildViewById(rootView, id);
      if (dashPlanIcon == null) {
        break missingId;
      }

      id = R.id.dash_plan_info;
      TextView dashPlanInfo = ViewBindings.findChildViewById(rootView, id);
      if (dashPlanInfo == null) {
        break missingId;
      }

      id = R.id.dash_plan_item_container;
      LinearLayout dashPlanItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashPlanItemContainer == null) {
        break missingId;
      }

      id = R.id.dash_plan_name;
      TextView dashPlanName = ViewBindings.findChildViewById(rootView, id);
      if (dashPlanName == null) {
        break missingId;
      }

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

      id = R.id.right_arrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.separator;
      ImageView separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups succeed. A missing child is therefore
      // reported before a wrong root type would raise ClassCastException.
      return new PlanListTrackItemBinding((LinearLayout) rootView, badge, dashPlanIcon,
          dashPlanInfo, dashPlanItemContainer, dashPlanName, dashPlanProgressContainer,
          dashPlanProrated, rightArrow, separator);
    }
    // Turns the numeric ID into its resource name for the message. This line is reached only
    // through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
