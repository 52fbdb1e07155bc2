/*
 * Wraps the dash_list_coupons_none_item layout. It binds no children and stores the LinearLayout
 * root twice, as rootView and as dashPlanNoneItemContainer. Both inflate overloads produce the
 * view and hand it to bind, which rejects a null root and casts the rest.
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

public final class DashListCouponsNoneItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dashPlanNoneItemContainer;

  private DashListCouponsNoneItemBinding(@NonNull LinearLayout rootView,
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
  public static DashListCouponsNoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashListCouponsNoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The call returns the inflated root because attachToRoot is false; attaching happens
    // afterwards and requires parent to be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.dash_list_coupons_none_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashListCouponsNoneItemBinding bind(@NonNull View rootView) {
    // Only the root is needed, so null is the one missing-view case checked, with the parameter
    // name as message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Refers to the root itself; the cast throws ClassCastException if that root is not a
    // LinearLayout.
    LinearLayout dashPlanNoneItemContainer = (LinearLayout) rootView;

    return new DashListCouponsNoneItemBinding((LinearLayout) rootView, dashPlanNoneItemContainer);
  }
}
