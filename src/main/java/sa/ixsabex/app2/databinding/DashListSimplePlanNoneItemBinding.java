/*
 * Wraps the dash_list_simple_plan_none_item layout. inflate creates the tree and passes it to
 * bind, which performs no lookups by id and stores the LinearLayout root in both fields. As a
 * result, dashPlanNoneItemContainer is the root view itself.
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

public final class DashListSimplePlanNoneItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dashPlanNoneItemContainer;

  private DashListSimplePlanNoneItemBinding(@NonNull LinearLayout rootView,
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
  public static DashListSimplePlanNoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashListSimplePlanNoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below; parent must be non-null when attachToParent is
    // true, and otherwise only supplies layout params.
    View root = inflater.inflate(R.layout.dash_list_simple_plan_none_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashListSimplePlanNoneItemBinding bind(@NonNull View rootView) {
    // A null root gets a NullPointerException whose message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Cast of the root itself; a non-LinearLayout root throws ClassCastException.
    LinearLayout dashPlanNoneItemContainer = (LinearLayout) rootView;

    return new DashListSimplePlanNoneItemBinding((LinearLayout) rootView,
        dashPlanNoneItemContainer);
  }
}
