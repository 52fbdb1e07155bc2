/*
 * Binds the dash_list_plan_none_item layout. inflate creates the tree and bind wraps it with no
 * child lookups, storing the one LinearLayout root in both rootView and dashPlanNoneItemContainer,
 * so the two fields always refer to the same object.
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

public final class DashListPlanNoneItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dashPlanNoneItemContainer;

  private DashListPlanNoneItemBinding(@NonNull LinearLayout rootView,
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
  public static DashListPlanNoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashListPlanNoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; addView below does, and it requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dash_list_plan_none_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashListPlanNoneItemBinding bind(@NonNull View rootView) {
    // Explicit check, so a null root fails with a NullPointerException that names rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Aliases the root; the cast throws ClassCastException if the root is not a LinearLayout.
    LinearLayout dashPlanNoneItemContainer = (LinearLayout) rootView;

    return new DashListPlanNoneItemBinding((LinearLayout) rootView, dashPlanNoneItemContainer);
  }
}
