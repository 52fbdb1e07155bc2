/*
 * Wraps the details_current_usage_layout layout, exposing only its RelativeLayout root. No child
 * lookups are made, so bind only checks for null and casts.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import sa.ixsabex.app2.R;

public final class DetailsCurrentUsageLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  private DetailsCurrentUsageLayoutBinding(RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static DetailsCurrentUsageLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DetailsCurrentUsageLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached and added by hand when requested. A null parent with attachToParent true
    // throws at addView.
    View root = inflater.inflate(R.layout.details_current_usage_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailsCurrentUsageLayoutBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a RelativeLayout.
    return new DetailsCurrentUsageLayoutBinding((RelativeLayout) rootView);
  }
}
