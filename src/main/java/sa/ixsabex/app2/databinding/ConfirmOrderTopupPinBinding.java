/*
 * Wraps the confirm_order_topup_pin layout, whose root is a CustomTextInputLayoutView holding a
 * text view and a TextInputEditText. inflate builds the tree and passes its root to bind. bind
 * looks up the two children by id and uses the root itself as the input-layout field. If either
 * child is missing, it throws with that child's resource name and no binding is produced.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.brametor.android.core.ui.views.CustomTextInputLayoutView;

import sa.ixsabex.app2.R;

public final class ConfirmOrderTopupPinBinding implements ViewBinding {
  @NonNull
  private final CustomTextInputLayoutView rootView;

  @NonNull
  public final TextView autoResumptionOfSuspendedSubscriptionWarningView;

  @NonNull
  public final TextInputEditText confirmOrderTopupPin;

  /**
   * Refers to the same object as rootView. bind assigns the cast root to both, so getRoot and this
   * field are interchangeable.
   */
  @NonNull
  public final CustomTextInputLayoutView confirmOrderTopupPinInputLayout;

  private ConfirmOrderTopupPinBinding(@NonNull CustomTextInputLayoutView rootView,
      @NonNull TextView autoResumptionOfSuspendedSubscriptionWarningView,
      @NonNull TextInputEditText confirmOrderTopupPin,
      @NonNull CustomTextInputLayoutView confirmOrderTopupPinInputLayout) {
    this.rootView = rootView;
    this.autoResumptionOfSuspendedSubscriptionWarningView = autoResumptionOfSuspendedSubscriptionWarningView;
    this.confirmOrderTopupPin = confirmOrderTopupPin;
    this.confirmOrderTopupPinInputLayout = confirmOrderTopupPinInputLayout;
  }

  @Override
  @NonNull
  public CustomTextInputLayoutView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmOrderTopupPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmOrderTopupPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends LayoutParams, and attachToRoot is false so the returned view is this
    // layout's root for bind.
    View root = inflater.inflate(R.layout.confirm_order_topup_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmOrderTopupPinBinding bind(@NonNull View rootView) {
    int id;
    // The block is left early when a lookup returns null. id then names the missing view for the
    // message below.
    missingId: {
      id = R.id.auto_resumption_of_suspended_subscription_warning_view;
      TextView autoResumptionOfSuspendedSubscriptionWarningView = ViewBindings.findChildViewById(rootView, id);
      if (autoResumptionOfSuspendedSubscriptionWarningView == null) {
        break missingId;
      }

      id = R.id.confirm_order_topup_pin;
      // Checked after the warning view, so when both are missing, the warning view's id is the one
      // reported.
      TextInputEditText confirmOrderTopupPin = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderTopupPin == null) {
        break missingId;
      }

      // The input layout has no lookup of its own, because it is the root. A root of another class
      // fails here with a ClassCastException.
      CustomTextInputLayoutView confirmOrderTopupPinInputLayout = (CustomTextInputLayoutView) rootView;

      return new ConfirmOrderTopupPinBinding((CustomTextInputLayoutView) rootView,
          autoResumptionOfSuspendedSubscriptionWarningView, confirmOrderTopupPin,
          confirmOrderTopupPinInputLayout);
    }
    // Reached only by a break. For example, if the edit text is absent, id is
    // R.id.confirm_order_topup_pin, and its full resource name ends up in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
