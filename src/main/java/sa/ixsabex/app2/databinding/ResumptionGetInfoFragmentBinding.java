/*
 * Wraps the resumption_get_info_fragment layout, whose root is a LinearLayout, in a binding
 * exposing only that root. Both inflate overloads end in bind, which checks for null and casts.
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

public final class ResumptionGetInfoFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ResumptionGetInfoFragmentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResumptionGetInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResumptionGetInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached. It is added to parent only if attachToParent is true, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.resumption_get_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResumptionGetInfoFragmentBinding bind(@NonNull View rootView) {
    // Explicit guard, since the annotation alone does not stop a null argument at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException if the root is not a LinearLayout.
    return new ResumptionGetInfoFragmentBinding((LinearLayout) rootView);
  }
}
