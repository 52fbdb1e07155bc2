/*
 * Gives typed access to the nine required views of the add_coupon_code_dialog layout, which sit
 * under a LinearLayout root. Callers get an instance from inflate, which loads the layout and
 * hands the root to bind, or call bind directly on a view tree inflated elsewhere. bind checks the
 * children in a fixed order and throws a NullPointerException naming the first missing one, so a
 * returned binding has every field set.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.brametor.android.core.ui.views.EnhancedEditText;

import sa.ixsabex.app2.R;

public final class AddCouponCodeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addCounponCodeCancel;

  @NonNull
  public final Button addCounponCodeOk;

  @NonNull
  public final LottieAnimationView addCouponCodeProgress;

  @NonNull
  public final EnhancedEditText addCouponCodeText;

  @NonNull
  public final RelativeLayout dialogHeader;

  @NonNull
  public final ImageView dialogIcon;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final LinearLayout layoutCouponText;

  @NonNull
  public final TextView textviewCouponCodeExpired;

  /**
   * Private; bind is the only caller, and it calls only after every lookup has returned a view.
   */
  private AddCouponCodeDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button addCounponCodeCancel, @NonNull Button addCounponCodeOk,
      @NonNull LottieAnimationView addCouponCodeProgress,
      @NonNull EnhancedEditText addCouponCodeText, @NonNull RelativeLayout dialogHeader,
      @NonNull ImageView dialogIcon, @NonNull TextView dialogTitle,
      @NonNull LinearLayout layoutCouponText, @NonNull TextView textviewCouponCodeExpired) {
    this.rootView = rootView;
    this.addCounponCodeCancel = addCounponCodeCancel;
    this.addCounponCodeOk = addCounponCodeOk;
    this.addCouponCodeProgress = addCouponCodeProgress;
    this.addCouponCodeText = addCouponCodeText;
    this.dialogHeader = dialogHeader;
    this.dialogIcon = dialogIcon;
    this.dialogTitle = dialogTitle;
    this.layoutCouponText = layoutCouponText;
    this.textviewCouponCodeExpired = textviewCouponCodeExpired;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCouponCodeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and gets no layout parameters from a
    // container, so the caller decides where getRoot goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCouponCodeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call, so attaching happens only through the addView below.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.add_coupon_code_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCouponCodeDialogBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the exception.
    int id;
    // Nine lookups run in the order of the fields. If only textviewCoupon_code_expired is absent,
    // the first eight succeed and the message names that last ID.
    missingId: {
      id = R.id.add_counpon_code_cancel;
      // The lookup's result is cast to Button on assignment, so a view with this ID that is not a
      // Button throws ClassCastException here instead of a missing-view error.
      Button addCounponCodeCancel = ViewBindings.findChildViewById(rootView, id);
      if (addCounponCodeCancel == null) {
        break missingId;
      }

      id = R.id.add_counpon_code_ok;
      Button addCounponCodeOk = ViewBindings.findChildViewById(rootView, id);
      if (addCounponCodeOk == null) {
        break missingId;
      }

      id = R.id.add_coupon_code_progress;
      LottieAnimationView addCouponCodeProgress = ViewBindings.findChildViewById(rootView, id);
      if (addCouponCodeProgress == null) {
        break missingId;
      }

      id = R.id.add_coupon_code_text;
      EnhancedEditText addCouponCodeText = ViewBindings.findChildViewById(rootView, id);
      if (addCouponCodeText == null) {
        break missingId;
      }

      id = R.id.dialog_header;
      RelativeLayout dialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeader == null) {
        break missingId;
      }

      id = R.id.dialog_icon;
      ImageView dialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogIcon == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.layout_coupon_text;
      LinearLayout layoutCouponText = ViewBindings.findChildViewById(rootView, id);
      if (layoutCouponText == null) {
        break missingId;
      }

      id = R.id.textviewCoupon_code_expired;
      TextView textviewCouponCodeExpired = ViewBindings.findChildViewById(rootView, id);
      if (textviewCouponCodeExpired == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; otherwise the cast throws
      // ClassCastException.
      return new AddCouponCodeDialogBinding((LinearLayout) rootView, addCounponCodeCancel,
          addCounponCodeOk, addCouponCodeProgress, addCouponCodeText, dialogHeader, dialogIcon,
          dialogTitle, layoutCouponText, textviewCouponCodeExpired);
    }
    // Reached only after a lookup broke out, with id still holding the ID that was not found. Its
    // resource name, of the form package:id/entry, completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
