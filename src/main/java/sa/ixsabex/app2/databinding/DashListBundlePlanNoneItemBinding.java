/*
 * Wraps the dash_list_bundle_plan_none_item layout, which has no child views bound: the
 * LinearLayout root is kept both as rootView and as dashPlanNoneItemContainer. inflate creates the
 * view and passes it to bind, which checks only for null and the root's type.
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

public final class DashListBundlePlanNoneItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dashPlanNoneItemContainer;

  private DashListBundlePlanNoneItemBinding(@NonNull LinearLayout rootView,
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
  public static DashListBundlePlanNoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashListBundlePlanNoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; when attachToParent is true it
    // is added to parent by hand, which must then be non-null.
    View root = inflater.inflate(R.layout.dash_list_bundle_plan_none_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashListBundlePlanNoneItemBinding bind(@NonNull View rootView) {
    // No child ids are looked up, so a null root is the only failure bind reports with its own
    // message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as rootView; a root of another type throws ClassCastException here.
    LinearLayout dashPlanNoneItemContainer = (LinearLayout) rootView;

    return new DashListBundlePlanNoneItemBinding((LinearLayout) rootView,
        dashPlanNoneItemContainer);
  }
}
