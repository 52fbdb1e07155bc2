/*
 * Wraps the subscriber_plan_list_empty_view layout, whose root LinearLayout is also the only view
 * it exposes. inflate builds the tree, and bind wraps the root without looking up any children.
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

public final class SubscriberPlanListEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dashPlanNoneItemContainer;

  private SubscriberPlanListEmptyViewBinding(@NonNull LinearLayout rootView,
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
  public static SubscriberPlanListEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriberPlanListEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes the layout parameters. Attaching happens separately and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.subscriber_plan_list_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriberPlanListEmptyViewBinding bind(@NonNull View rootView) {
    // There is no ID lookup that would fail on a null root, so this explicit check is the only
    // guard.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself, so dashPlanNoneItemContainer and getRoot return the same
    // object. A root that is not a LinearLayout throws ClassCastException.
    LinearLayout dashPlanNoneItemContainer = (LinearLayout) rootView;

    return new SubscriberPlanListEmptyViewBinding((LinearLayout) rootView,
        dashPlanNoneItemContainer);
  }
}
