/*
 * Inflates the base_plan_header layout and exposes seven children of its LinearLayout root: a
 * title, cost and renew-date TextViews, three LinearLayout containers and a divider image. Both
 * inflate overloads create the tree and pass it to bind, which resolves the children in a fixed
 * order and throws, naming the first one absent, so no binding exists with a missing view. The
 * references are final, so each binding serves one inflated header.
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

public final class BasePlanHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout basePlanInfoContainer;

  @NonNull
  public final TextView cost;

  /**
   * A LinearLayout container, looked up only by ID; its children are not part of this binding.
   */
  @NonNull
  public final LinearLayout dashPlanProgressContainer;

  @NonNull
  public final ImageView divider;

  /**
   * Typed as a LinearLayout, not a text view, so its contents are reached through the container's
   * own children.
   */
  @NonNull
  public final LinearLayout duration;

  @NonNull
  public final TextView listHeaderTitle;

  @NonNull
  public final TextView renewDate;

  /**
   * Only bind calls this, and only after all seven lookups have succeeded.
   */
  private BasePlanHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout basePlanInfoContainer, @NonNull TextView cost,
      @NonNull LinearLayout dashPlanProgressContainer, @NonNull ImageView divider,
      @NonNull LinearLayout duration, @NonNull TextView listHeaderTitle,
      @NonNull TextView renewDate) {
    this.rootView = rootView;
    this.basePlanInfoContainer = basePlanInfoContainer;
    this.cost = cost;
    this.dashPlanProgressContainer = dashPlanProgressContainer;
    this.divider = divider;
    this.duration = duration;
    this.listHeaderTitle = listHeaderTitle;
    this.renewDate = renewDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasePlanHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasePlanHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false makes inflate return the header's own root rather than the parent, which the
    // cast in bind depends on.
    View root = inflater.inflate(R.layout.base_plan_header, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasePlanHeaderBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.base_plan_info_container;
      LinearLayout basePlanInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (basePlanInfoContainer == null) {
        break missingId;
      }

      id = R.id.cost;
      TextView cost = ViewBindings.findChildViewById(rootView, id);
      if (cost == null) {
        break missingId;
      }

      id = R.id.dash_plan_progress_container;
      LinearLayout dashPlanProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashPlanProgressContainer == null) {
        break missingId;
      }

      // The same R.id.divider constant is used by other layouts, so only the view inside this root
      // is found, and it must be an ImageView.
      id = R.id.divider;
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.duration;
      LinearLayout duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.list_header_title;
      TextView listHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (listHeaderTitle == null) {
        break missingId;
      }

      id = R.id.renew_date;
      TextView renewDate = ViewBindings.findChildViewById(rootView, id);
      if (renewDate == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the root is not a LinearLayout.
      return new BasePlanHeaderBinding((LinearLayout) rootView, basePlanInfoContainer, cost,
          dashPlanProgressContainer, divider, duration, listHeaderTitle, renewDate);
    }
    // Because every break leaves id at the failing lookup, the message reports, for example,
    // renew_date when that is the only view absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
