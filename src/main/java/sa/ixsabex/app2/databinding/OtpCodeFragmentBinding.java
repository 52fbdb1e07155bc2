/*
 * Holds typed references to the views of the otp_code_fragment layout, so callers can use them
 * without repeated id lookups. Either inflate overload builds the layout and passes the new root
 * to bind. bind looks up six required child views by id and throws a NullPointerException naming
 * the first one it cannot find. A returned binding exposes those views as final public fields, and
 * exposes the RelativeLayout root through getRoot, none of them null.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.brametor.android.core.ui.views.EnhancedEditText;
import com.brametor.android.core.ui.views.FadeInOutTextView;

import sa.ixsabex.app2.R;

public final class OtpCodeFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutLoading;

  @NonNull
  public final LinearLayout layoutOtp;

  @NonNull
  public final EnhancedEditText otpCode;

  @NonNull
  public final TextView otpCodePrompt;

  @NonNull
  public final LottieAnimationView progressSpinner;

  @NonNull
  public final FadeInOutTextView updateStatus;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * present.
   */
  private OtpCodeFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutLoading, @NonNull LinearLayout layoutOtp,
      @NonNull EnhancedEditText otpCode, @NonNull TextView otpCodePrompt,
      @NonNull LottieAnimationView progressSpinner, @NonNull FadeInOutTextView updateStatus) {
    this.rootView = rootView;
    this.layoutLoading = layoutLoading;
    this.layoutOtp = layoutOtp;
    this.otpCode = otpCode;
    this.otpCodePrompt = otpCodePrompt;
    this.progressSpinner = progressSpinner;
    this.updateStatus = updateStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtpCodeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no container to resolve against, and the
    // view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtpCodeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false even when attachToParent is true, so the inflater uses parent only
    // for layout params. The explicit addView below does the attaching, and parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.otp_code_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtpCodeFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.layout_loading;
      // The order of these checks decides which id is reported when several are missing:
      // layout_loading first, update_status last.
      LinearLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.layout_otp;
      LinearLayout layoutOtp = ViewBindings.findChildViewById(rootView, id);
      if (layoutOtp == null) {
        break missingId;
      }

      id = R.id.otp_code;
      EnhancedEditText otpCode = ViewBindings.findChildViewById(rootView, id);
      if (otpCode == null) {
        break missingId;
      }

      id = R.id.otp_code_prompt;
      TextView otpCodePrompt = ViewBindings.findChildViewById(rootView, id);
      if (otpCodePrompt == null) {
        break missingId;
      }

      id = R.id.progress_spinner;
      LottieAnimationView progressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (progressSpinner == null) {
        break missingId;
      }

      id = R.id.update_status;
      FadeInOutTextView updateStatus = ViewBindings.findChildViewById(rootView, id);
      if (updateStatus == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new OtpCodeFragmentBinding((RelativeLayout) rootView, layoutLoading, layoutOtp,
          otpCode, otpCodePrompt, progressSpinner, updateStatus);
    }
    // Turns the numeric id into its full resource name for the message, so a missing code field
    // yields a message ending in id/otp_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
