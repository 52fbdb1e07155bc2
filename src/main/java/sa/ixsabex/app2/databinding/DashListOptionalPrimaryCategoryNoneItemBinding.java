/*
 * Wraps a view inflated from dash_list_optional_primary_category_none_item, whose root must be a
 * LinearLayout. inflate builds the tree and hands it to bind, which looks up no children: rootView
 * and dashPlanNoneItemContainer are both set to the same root object.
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

public final class DashListOptionalPrimaryCategoryNoneItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dashPlanNoneItemContainer;

  private DashListOptionalPrimaryCategoryNoneItemBinding(@NonNull LinearLayout rootView,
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
  public static DashListOptionalPrimaryCategoryNoneItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashListOptionalPrimaryCategoryNoneItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False leaves attaching to the addView call below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dash_list_optional_primary_category_none_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashListOptionalPrimaryCategoryNoneItemBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException named after the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is the root itself, not a child found by id; a non-LinearLayout root throws
    // ClassCastException here.
    LinearLayout dashPlanNoneItemContainer = (LinearLayout) rootView;

    return new DashListOptionalPrimaryCategoryNoneItemBinding((LinearLayout) rootView,
        dashPlanNoneItemContainer);
  }
}
