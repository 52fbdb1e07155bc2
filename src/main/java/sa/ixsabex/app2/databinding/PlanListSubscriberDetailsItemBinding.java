/*
 * Holds the views of the plan_list_subscriber_details_item layout in one object: a LinearLayout
 * root and seven children, among them a plain View badge, a separate container LinearLayout and a
 * progress LinearLayout. Both inflate overloads build the layout and route the root through bind.
 * bind resolves the children in a fixed order and either constructs the binding or throws a
 * NullPointerException naming the first missing ID. Callers can rely on every public field being
 * non-null once they hold an instance.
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

public final class PlanListSubscriberDetailsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as View, so any widget type under this ID passes the lookup, and callers must cast to
   * use anything beyond View methods.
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
  public final ImageView separator;

  /**
   * The constructor is private and is called only from bind after all seven lookups have
   * succeeded.
   */
  private PlanListSubscriberDetailsItemBinding(@NonNull LinearLayout rootView, @NonNull View badge,
      @NonNull ImageView dashPlanIcon, @NonNull TextView dashPlanInfo,
      @NonNull LinearLayout dashPlanItemContainer, @NonNull TextView dashPlanName,
      @NonNull LinearLayout dashPlanProgressContainer, @NonNull ImageView separator) {
    this.rootView = rootView;
    this.badge = badge;
    this.dashPlanIcon = dashPlanIcon;
    this.dashPlanInfo = dashPlanInfo;
    this.dashPlanItemContainer = dashPlanItemContainer;
    this.dashPlanName = dashPlanName;
    this.dashPlanProgressContainer = dashPlanProgressContainer;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanListSubscriberDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanListSubscriberDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the root, while the parent still informs the root's
    // layout params. The following addView attaches it only on request.
    View root = inflater.inflate(R.layout.plan_list_subscriber_details_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanListSubscriberDetailsItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, and a null result breaks out of this block. For example, with
    // badge, dash_plan_icon and dash_plan_info present but dash_plan_item_container absent, the
    // exception names dash_plan_item_container. The remaining IDs are not searched, so fixing one
    // missing view can reveal the next.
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

      id = R.id.separator;
      ImageView separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at construction, so a root of another type gets
      // through every lookup and then throws ClassCastException here.
      return new PlanListSubscriberDetailsItemBinding((LinearLayout) rootView, badge, dashPlanIcon,
          dashPlanInfo, dashPlanItemContainer, dashPlanName, dashPlanProgressContainer, separator);
    }
    // getResourceName maps the failing numeric ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
