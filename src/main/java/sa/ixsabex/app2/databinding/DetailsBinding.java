/*
 * Gives typed access to the details layout. inflate builds the tree and passes it to bind, which
 * looks up five views by id plus one more that it wraps in a HeaderSubscriberLayoutBinding. bind
 * then builds the binding around the LinearLayout root. Lookups run in a fixed order and stop at
 * the first missing view, which is reported by its resource name in a NullPointerException.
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

import com.brametor.android.core.ui.views.WarningHeaderView;

import sa.ixsabex.app2.R;

public final class DetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dashPlanName;

  @NonNull
  public final ImageView detailIcon;

  /**
   * A nested binding rather than a view; it wraps the view found under header_subscriber_layout.
   */
  @NonNull
  public final HeaderSubscriberLayoutBinding headerSubscriberLayout;

  @NonNull
  public final TextView planPrice;

  @NonNull
  public final TextView shortDescription;

  @NonNull
  public final WarningHeaderView suspensionWarnningView;

  private DetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView dashPlanName,
      @NonNull ImageView detailIcon, @NonNull HeaderSubscriberLayoutBinding headerSubscriberLayout,
      @NonNull TextView planPrice, @NonNull TextView shortDescription,
      @NonNull WarningHeaderView suspensionWarnningView) {
    this.rootView = rootView;
    this.dashPlanName = dashPlanName;
    this.detailIcon = detailIcon;
    this.headerSubscriberLayout = headerSubscriberLayout;
    this.planPrice = planPrice;
    this.shortDescription = shortDescription;
    this.suspensionWarnningView = suspensionWarnningView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // False leaves attaching to addView below, which needs a non-null parent when attachToParent
    // is true; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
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

      id = R.id.header_subscriber_layout;
      // Found as a plain View and passed whole to HeaderSubscriberLayoutBinding.bind. That call
      // runs before plan_price is looked up, so anything it throws leaves this method before the
      // remaining views are checked.
      View headerSubscriberLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerSubscriberLayout == null) {
        break missingId;
      }
      HeaderSubscriberLayoutBinding binding_headerSubscriberLayout = HeaderSubscriberLayoutBinding.bind(headerSubscriberLayout);

      id = R.id.plan_price;
      TextView planPrice = ViewBindings.findChildViewById(rootView, id);
      if (planPrice == null) {
        break missingId;
      }

      id = R.id.short_description;
      TextView shortDescription = ViewBindings.findChildViewById(rootView, id);
      if (shortDescription == null) {
        break missingId;
      }

      // Last lookup. If only this view is missing, id is left at R.id.suspension_warnning_view
      // when the break runs, and the message names it.
      id = R.id.suspension_warnning_view;
      WarningHeaderView suspensionWarnningView = ViewBindings.findChildViewById(rootView, id);
      if (suspensionWarnningView == null) {
        break missingId;
      }

      // The constructor receives the nested binding, not the raw header view.
      return new DetailsBinding((LinearLayout) rootView, dashPlanName, detailIcon,
          binding_headerSubscriberLayout, planPrice, shortDescription, suspensionWarnningView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
