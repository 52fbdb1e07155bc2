/*
 * Binds the header row of the plan-share detail screen: a LinearLayout root that is itself the
 * details header, holding a detail icon, plan name, plan length and price. inflate loads the
 * layout and calls bind. bind resolves four children by ID and reuses the root for the header
 * field, throwing a NullPointerException with the first missing ID's name.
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

public final class PlanShareDetailActivityHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dashPlanName;

  @NonNull
  public final ImageView detailIcon;

  /**
   * Same object as the root returned by getRoot.
   */
  @NonNull
  public final LinearLayout detailsHeader;

  @NonNull
  public final TextView planLength;

  @NonNull
  public final TextView price;

  private PlanShareDetailActivityHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dashPlanName, @NonNull ImageView detailIcon,
      @NonNull LinearLayout detailsHeader, @NonNull TextView planLength, @NonNull TextView price) {
    this.rootView = rootView;
    this.dashPlanName = dashPlanName;
    this.detailIcon = detailIcon;
    this.detailsHeader = detailsHeader;
    this.planLength = planLength;
    this.price = price;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanShareDetailActivityHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanShareDetailActivityHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. When attachToParent is true, parent must be non-null for
    // addView below.
    View root = inflater.inflate(R.layout.plan_share_detail_activity_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanShareDetailActivityHeaderBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.dash_plan_name;
      TextView dashPlanName = ViewBindings.findChildViewById(rootView, id);
      if (dashPlanName == null) {
        break missingId;
      }

      id = R.id.detail_icon;
      ImageView detailIcon = ViewBindings.findChildViewById(rootView, id);
      if (detailIcon == null) {
        break missingId;
      }

      // The root is cast with no lookup. A non-LinearLayout root throws ClassCastException here,
      // after the name and icon lookups have already succeeded.
      LinearLayout detailsHeader = (LinearLayout) rootView;

      id = R.id.plan_length;
      TextView planLength = ViewBindings.findChildViewById(rootView, id);
      if (planLength == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      return new PlanShareDetailActivityHeaderBinding((LinearLayout) rootView, dashPlanName,
          detailIcon, detailsHeader, planLength, price);
    }
    // Reached only by a break, with id naming the failed lookup. For example, it is
    // R.id.plan_length when the name and icon were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
