/*
 * Binds a layout whose root is itself the OTP input view, so bind does no child lookups; it only
 * checks for null and casts. The private root field and the public confirmOrderOtpInputLayout
 * field hold the same object. getRoot and the field can therefore be used in place of each other.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brametor.android.core.ui.views.CustomTextInputLayoutView;

import sa.ixsabex.app2.R;

public final class ConfirmOrderStcPayOtpInputBinding implements ViewBinding {
  @NonNull
  private final CustomTextInputLayoutView rootView;

  @NonNull
  public final CustomTextInputLayoutView confirmOrderOtpInputLayout;

  private ConfirmOrderStcPayOtpInputBinding(@NonNull CustomTextInputLayoutView rootView,
      @NonNull CustomTextInputLayoutView confirmOrderOtpInputLayout) {
    this.rootView = rootView;
    this.confirmOrderOtpInputLayout = confirmOrderOtpInputLayout;
  }

  @Override
  @NonNull
  public CustomTextInputLayoutView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmOrderStcPayOtpInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmOrderStcPayOtpInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.confirm_order_stc_pay_otp_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmOrderStcPayOtpInputBinding bind(@NonNull View rootView) {
    // Gives a NullPointerException named after the argument before any cast runs. A non-null root
    // of some other type fails at the cast below with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The view is taken from the root itself, not from a child, so there is no missing-ID path in
    // this binding.
    CustomTextInputLayoutView confirmOrderOtpInputLayout = (CustomTextInputLayoutView) rootView;

    return new ConfirmOrderStcPayOtpInputBinding((CustomTextInputLayoutView) rootView,
        confirmOrderOtpInputLayout);
  }
}
