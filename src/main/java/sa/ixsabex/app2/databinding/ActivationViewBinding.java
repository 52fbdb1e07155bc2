/*
 * Wraps the activation_view layout, whose LinearLayout root is its only bound view, so bind needs
 * no child lookups. inflate loads the layout and calls bind, which only checks for null and casts.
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

public final class ActivationViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivationViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivationViewBinding bind(@NonNull View rootView) {
        // Casting null would succeed and leave the binding with a null root, so the explicit check
        // throws a NullPointerException with the message rootView instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

    // A root that is not a LinearLayout throws ClassCastException.
    return new ActivationViewBinding((LinearLayout) rootView);
  }
}
