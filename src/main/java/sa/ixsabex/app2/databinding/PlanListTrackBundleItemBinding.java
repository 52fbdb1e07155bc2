/*
 * Holds the views of the plan_list_track_bundle_item layout in one object: a LinearLayout root,
 * also exposed as dashPlanBundleItemContainer, with icon, info, name, prorated, progress, arrow
 * and separator children. Each inflate overload inflates the layout, may add it to a parent, and
 * passes the root to bind. bind checks every child by ID in a fixed order and either returns the
 * binding or throws a NullPointerException for the first ID it cannot find.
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

public final class PlanListTrackBundleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the root view itself, cast in bind, not a separate child. Changing its properties
   * changes the whole row.
   */
  @NonNull
  public final LinearLayout dashPlanBundleItemContainer;

  @NonNull
  public final ImageView dashPlanIcon;

  @NonNull
  public final TextView dashPlanInfo;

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
   * The constructor is private, so instances exist only after bind has found all seven children.
   */
  private PlanListTrackBundleItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dashPlanBundleItemContainer, @NonNull ImageView dashPlanIcon,
      @NonNull TextView dashPlanInfo, @NonNull TextView dashPlanName,
      @NonNull LinearLayout dashPlanProgressContainer, @NonNull TextView dashPlanProrated,
      @NonNull ImageView rightArrow, @NonNull ImageView separator) {
    this.rootView = rootView;
    this.dashPlanBundleItemContainer = dashPlanBundleItemContainer;
    this.dashPlanIcon = dashPlanIcon;
    this.dashPlanInfo = dashPlanInfo;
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
  public static PlanListTrackBundleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanListTrackBundleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build the root's layout params, while false leaves
    // attachment to the addView call below.
    View root = inflater.inflate(R.layout.plan_list_track_bundle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanListTrackBundleItemBinding bind(@NonNull View rootView) {
    int id;
    // The block exits early on the first null lookup, with id naming that view. For example, if
    // dash_plan_icon and dash_plan_info are found but dash_plan_name is not, the message names
    // dash_plan_name. If the root is not a LinearLayout, the cast on the next line throws
    // ClassCastException before any ID is searched.
    missingId: {
      // The lookups search the root's children, so the root's own view is obtained by this cast
      // and needs no null check.
      LinearLayout dashPlanBundleItemContainer = (LinearLayout) rootView;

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

      // rootView fills two parameters, the root and dashPlanBundleItemContainer, so both fields
      // refer to the same view.
      return new PlanListTrackBundleItemBinding((LinearLayout) rootView,
          dashPlanBundleItemContainer, dashPlanIcon, dashPlanInfo, dashPlanName,
          dashPlanProgressContainer, dashPlanProrated, rightArrow, separator);
    }
    // getResourceName turns the ID of the failed lookup into its package:type/entry name for a
    // readable exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
