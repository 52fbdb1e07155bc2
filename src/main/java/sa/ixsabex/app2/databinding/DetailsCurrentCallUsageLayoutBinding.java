/*
 * Binds the details_current_call_usage_layout layout and exposes only its RelativeLayout root.
 * inflate builds the tree, and bind wraps that root without looking up any child view.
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

public final class DetailsCurrentCallUsageLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private DetailsCurrentCallUsageLayoutBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailsCurrentCallUsageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailsCurrentCallUsageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.details_current_call_usage_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailsCurrentCallUsageLayoutBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException. A root that is not a RelativeLayout
    // fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DetailsCurrentCallUsageLayoutBinding((RelativeLayout) rootView);
  }
}
