/*
 * Wraps a view tree inflated from the layout_popup resource and holds each of its fifteen required
 * child views in a public final field. Callers either inflate the layout with one of the two
 * inflate methods, which both pass the result to bind, or call bind directly on a view tree they
 * already have. bind looks up every id in a fixed order and builds the object only if all of them
 * resolve, so an instance never has a null view field. The first id that fails to resolve stops
 * binding with a NullPointerException that names that id.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class LayoutPopupBinding implements ViewBinding {
  /**
   * Holds the top view of the bound tree. bind obtains it by casting the view it was given, so the
   * layout's top element must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView btSendAgain;

  @NonNull
  public final AppCompatEditText etCode;

  @NonNull
  public final AppCompatImageView ivVerifyResult;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView tvAgainDelay;

  @NonNull
  public final AppCompatTextView tvCode1;

  @NonNull
  public final AppCompatTextView tvCode1n;

  @NonNull
  public final AppCompatTextView tvCode2;

  @NonNull
  public final AppCompatTextView tvCode2n;

  @NonNull
  public final AppCompatTextView tvCode3;

  @NonNull
  public final AppCompatTextView tvCode3n;

  @NonNull
  public final AppCompatTextView tvCode4;

  @NonNull
  public final AppCompatTextView tvCode4n;

  @NonNull
  public final AppCompatTextView tvOtpNumber;

  @NonNull
  public final AppCompatTextView tvSendAgain;

  /**
   * Private so that instances come only from bind, after every lookup has returned a non-null
   * view.
   */
  private LayoutPopupBinding(@NonNull FrameLayout rootView, @NonNull AppCompatTextView btSendAgain,
      @NonNull AppCompatEditText etCode, @NonNull AppCompatImageView ivVerifyResult,
      @NonNull ProgressBar progressBar, @NonNull AppCompatTextView tvAgainDelay,
      @NonNull AppCompatTextView tvCode1, @NonNull AppCompatTextView tvCode1n,
      @NonNull AppCompatTextView tvCode2, @NonNull AppCompatTextView tvCode2n,
      @NonNull AppCompatTextView tvCode3, @NonNull AppCompatTextView tvCode3n,
      @NonNull AppCompatTextView tvCode4, @NonNull AppCompatTextView tvCode4n,
      @NonNull AppCompatTextView tvOtpNumber, @NonNull AppCompatTextView tvSendAgain) {
    this.rootView = rootView;
    this.btSendAgain = btSendAgain;
    this.etCode = etCode;
    this.ivVerifyResult = ivVerifyResult;
    this.progressBar = progressBar;
    this.tvAgainDelay = tvAgainDelay;
    this.tvCode1 = tvCode1;
    this.tvCode1n = tvCode1n;
    this.tvCode2 = tvCode2;
    this.tvCode2n = tvCode2n;
    this.tvCode3 = tvCode3;
    this.tvCode3n = tvCode3n;
    this.tvCode4 = tvCode4;
    this.tvCode4n = tvCode4n;
    this.tvOtpNumber = tvOtpNumber;
    this.tvSendAgain = tvSendAgain;
  }

  /**
   * Returns the same FrameLayout that bind received, not a copy, so it can be passed directly to
   * setContentView or returned from a fragment's onCreateView.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a
   * container until the caller adds it somewhere.
   */
  @NonNull
  public static LayoutPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attachment is always false here, and the optional add happens on the next lines instead, so
    // bind always receives the inflated layout root rather than the parent.
    View root = inflater.inflate(R.layout.layout_popup, parent, false);
    // When attachToParent is true the parent must be non-null, or the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup result is cast to the declared field type, so a view whose id matches but whose
   * class differs fails with a ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static LayoutPopupBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves the block with id still holding the id that failed to resolve. The lookup
    // order therefore decides which id is reported: if bt_send_again resolves and et_code does
    // not, the error names et_code, and none of the later ids are checked.
    missingId: {
      id = R.id.bt_send_again;
      AppCompatTextView btSendAgain = ViewBindings.findChildViewById(rootView, id);
      if (btSendAgain == null) {
        break missingId;
      }

      id = R.id.et_code;
      AppCompatEditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.iv_verify_result;
      AppCompatImageView ivVerifyResult = ViewBindings.findChildViewById(rootView, id);
      if (ivVerifyResult == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_again_delay;
      AppCompatTextView tvAgainDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvAgainDelay == null) {
        break missingId;
      }

      id = R.id.tv_code_1;
      AppCompatTextView tvCode1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode1 == null) {
        break missingId;
      }

      id = R.id.tv_code_1n;
      AppCompatTextView tvCode1n = ViewBindings.findChildViewById(rootView, id);
      if (tvCode1n == null) {
        break missingId;
      }

      id = R.id.tv_code_2;
      AppCompatTextView tvCode2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode2 == null) {
        break missingId;
      }

      id = R.id.tv_code_2n;
      AppCompatTextView tvCode2n = ViewBindings.findChildViewById(rootView, id);
      if (tvCode2n == null) {
        break missingId;
      }

      id = R.id.tv_code_3;
      AppCompatTextView tvCode3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode3 == null) {
        break missingId;
      }

      id = R.id.tv_code_3n;
      AppCompatTextView tvCode3n = ViewBindings.findChildViewById(rootView, id);
      if (tvCode3n == null) {
        break missingId;
      }

      id = R.id.tv_code_4;
      AppCompatTextView tvCode4 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode4 == null) {
        break missingId;
      }

      id = R.id.tv_code_4n;
      AppCompatTextView tvCode4n = ViewBindings.findChildViewById(rootView, id);
      if (tvCode4n == null) {
        break missingId;
      }

      id = R.id.tv_otp_number;
      AppCompatTextView tvOtpNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvOtpNumber == null) {
        break missingId;
      }

      id = R.id.tv_send_again;
      AppCompatTextView tvSendAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvSendAgain == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed. The cast throws ClassCastException if the
      // given root is not a FrameLayout.
      return new LayoutPopupBinding((FrameLayout) rootView, btSendAgain, etCode, ivVerifyResult,
          progressBar, tvAgainDelay, tvCode1, tvCode1n, tvCode2, tvCode2n, tvCode3, tvCode3n,
          tvCode4, tvCode4n, tvOtpNumber, tvSendAgain);
    }
    // getResourceName gives the full "package:type/entry" form of the missing id, so the exception
    // message points to the exact view that is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
