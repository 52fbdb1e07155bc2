/*
 * Wraps a layout whose root is a FrameLayout with no child views bound, so the binding offers only
 * getRoot.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sa.ixsabex.app2.R;

public final class ManagePlanPlansEmptyListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ManagePlanPlansEmptyListBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManagePlanPlansEmptyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManagePlanPlansEmptyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the new view itself; when attachToParent is true the
    // view is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.manage_plan_plans_empty_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManagePlanPlansEmptyListBinding bind(@NonNull View rootView) {
    // With no child lookups, a null root is the only case checked by hand; a root that is not a
    // FrameLayout fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ManagePlanPlansEmptyListBinding((FrameLayout) rootView);
  }
}
