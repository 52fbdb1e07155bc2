/*
 * Wraps the reset_password_security_pin layout, one EditText under a LinearLayout root. inflate
 * creates the tree and bind finds the field or throws with its resource name.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class ResetPasswordSecurityPinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText resetPasswordPin;

  /**
   * Private, so holders exist only after bind has found the EditText.
   */
  private ResetPasswordSecurityPinBinding(@NonNull LinearLayout rootView,
      @NonNull EditText resetPasswordPin) {
    this.rootView = rootView;
    this.resetPasswordPin = resetPasswordPin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasswordSecurityPinBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling inflate with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPasswordSecurityPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the layout root comes back, then attaches manually; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.reset_password_security_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordSecurityPinBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, a break can only mean reset_password_pin is missing below rootView.
      id = R.id.reset_password_pin;
      EditText resetPasswordPin = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordPin == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ResetPasswordSecurityPinBinding((LinearLayout) rootView, resetPasswordPin);
    }
    // The message names reset_password_pin by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
