/*
 * Holds the views of the plan_list_subscriber_details_bundle_item layout in one object: a
 * LinearLayout root, which doubles as dashPlanBundleItemContainer, plus an icon ImageView, a name
 * TextView, a progress LinearLayout and a separator ImageView. inflate creates the layout and
 * defers to bind, which checks each child by ID and throws for the first absent one.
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

public final class PlanListSubscriberDetailsBundleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, taken from the root by a cast rather than found by lookup.
   */
  @NonNull
  public final LinearLayout dashPlanBundleItemContainer;

  @NonNull
  public final ImageView dashPlanIcon;

  @NonNull
  public final TextView dashPlanName;

  @NonNull
  public final LinearLayout dashPlanProgressContainer;

  @NonNull
  public final ImageView separator;

  private PlanListSubscriberDetailsBundleItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dashPlanBundleItemContainer, @NonNull ImageView dashPlanIcon,
      @NonNull TextView dashPlanName, @NonNull LinearLayout dashPlanProgressContainer,
      @NonNull ImageView separator) {
    this.rootView = rootView;
    this.dashPlanBundleItemContainer = dashPlanBundleItemContainer;
    this.dashPlanIcon = dashPlanIcon;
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
  public static PlanListSubscriberDetailsBundleItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanListSubscriberDetailsBundleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. The view is attached afterwards by
    // addView when attachToParent is true.
    View root = inflater.inflate(R.layout.plan_list_subscriber_details_bundle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanListSubscriberDetailsBundleItemBinding bind(@NonNull View rootView) {
    int id;
    // The root cast comes first and does not touch id, so a wrong root type fails with
    // ClassCastException before any lookup. After that, each null lookup breaks to the throw with
    // id still set. If dash_plan_icon is present but dash_plan_name is absent, the message names
    // dash_plan_name.
    missingId: {
      LinearLayout dashPlanBundleItemContainer = (LinearLayout) rootView;

      id = R.id.dash_plan_icon;
      ImageView dashPlanIcon = ViewBindings.findChildViewById(rootView, id);
      if (dashPlanIcon == null) {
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

      // rootView is passed twice, once as the root and once, already cast, as
      // dashPlanBundleItemContainer.
      return new PlanListSubscriberDetailsBundleItemBinding((LinearLayout) rootView,
          dashPlanBundleItemContainer, dashPlanIcon, dashPlanName, dashPlanProgressContainer,
          separator);
    }
    // getResourceName gives the package:type/entry name of the ID whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
