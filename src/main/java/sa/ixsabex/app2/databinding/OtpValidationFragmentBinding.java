/*
 * Wraps the otp_validation_fragment layout, whose RelativeLayout root is also its only exposed
 * view. inflate creates the root and bind wraps it without any child lookups, so binding cannot
 * fail over a missing child id.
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

public final class OtpValidationFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout detailsContainer;

  private OtpValidationFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout detailsContainer) {
    this.rootView = rootView;
    this.detailsContainer = detailsContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtpValidationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtpValidationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here; when attachToParent is true, addView below attaches the root and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.otp_validation_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtpValidationFragmentBinding bind(@NonNull View rootView) {
    // Gives a clear message for a null root, since the @NonNull annotation is not enforced at
    // runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // detailsContainer is the root itself, so both fields point to the same RelativeLayout. The
    // cast throws ClassCastException if the root is another type.
    RelativeLayout detailsContainer = (RelativeLayout) rootView;

    return new OtpValidationFragmentBinding((RelativeLayout) rootView, detailsContainer);
  }
}
