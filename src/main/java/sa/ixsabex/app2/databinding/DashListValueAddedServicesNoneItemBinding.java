/*
 * Binds the dash_list_value_added_services_none_item layout. inflate builds the tree and bind
 * wraps its root without looking up children. The LinearLayout root is kept as both rootView and
 * dashPlanNoneItemContainer, so both fields always hold the same view.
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

public final class DashListValueAddedServicesNoneItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dashPlanNoneItemContainer;

  private DashListValueAddedServicesNoneItemBinding(@NonNull LinearLayout rootView,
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
  public static DashListValueAddedServicesNoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashListValueAddedServicesNoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False prevents the inflater from attaching the root. A non-null parent still supplies layout
    // params, and it must be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.dash_list_value_added_services_none_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashListValueAddedServicesNoneItemBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException that names rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Aliases the root; the cast throws ClassCastException if the root is not a LinearLayout.
    LinearLayout dashPlanNoneItemContainer = (LinearLayout) rootView;

    return new DashListValueAddedServicesNoneItemBinding((LinearLayout) rootView,
        dashPlanNoneItemContainer);
  }
}
