/*
 * Holds the root of the dash_list_recurring_plan_none_item layout, created by inflate and wrapped
 * by bind. No child views are looked up: the LinearLayout root is stored as both rootView and
 * dashPlanNoneItemContainer, so the container field and getRoot return one object.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sa.ixsabex.app2.R;

public final class DashListRecurringPlanNoneItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dashPlanNoneItemContainer;

  private DashListRecurringPlanNoneItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dashPlanNoneItemContainer) {
    this.rootView = rootView;
    this.dashPlanNoneItemContainer = dashPlanNoneItemContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashListRecurringPlanNoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashListRecurringPlanNoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater only takes layout params from a non-null parent; the attaching is
    // done by addView below, which needs that parent.
    View root = inflater.inflate(R.layout.dash_list_recurring_plan_none_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashListRecurringPlanNoneItemBinding bind(@NonNull View rootView) {
    // A null root is rejected before the casts, with a NullPointerException whose message is the
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root; a root of any other type than LinearLayout throws
    // ClassCastException here.
    LinearLayout dashPlanNoneItemContainer = (LinearLayout) rootView;

    return new DashListRecurringPlanNoneItemBinding((LinearLayout) rootView,
        dashPlanNoneItemContainer);
  }
}
