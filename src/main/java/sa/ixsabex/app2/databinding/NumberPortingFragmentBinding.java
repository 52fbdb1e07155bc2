/*
 * Wraps the number_porting_fragment layout, whose root RelativeLayout is itself the only bound
 * view, so bind does no child lookups and cannot report a missing ID.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sa.ixsabex.app2.R;

public final class NumberPortingFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layContainer;

  private NumberPortingFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layContainer) {
    this.rootView = rootView;
    this.layContainer = layContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberPortingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberPortingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.number_porting_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberPortingFragmentBinding bind(@NonNull View rootView) {
    // The check is explicit because no child lookup runs that would touch rootView first; its
    // message is only the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // layContainer and the private root hold the same RelativeLayout, so getRoot() and
    // layContainer return one object. A root of another type throws ClassCastException on this
    // cast.
    RelativeLayout layContainer = (RelativeLayout) rootView;
    return new NumberPortingFragmentBinding((RelativeLayout) rootView, layContainer);
  }
}
