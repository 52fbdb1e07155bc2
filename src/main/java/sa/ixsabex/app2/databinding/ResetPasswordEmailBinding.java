/*
 * Wraps the reset_password_email layout, whose only required child is an EditText inside a
 * LinearLayout root. inflate creates the view and bind finds the field or throws with its ID's
 * name.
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

public final class ResetPasswordEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText resetPasswordEmail;

  /**
   * Private; bind calls it only after the EditText was found.
   */
  private ResetPasswordEmailBinding(@NonNull LinearLayout rootView,
      @NonNull EditText resetPasswordEmail) {
    this.rootView = rootView;
    this.resetPasswordEmail = resetPasswordEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasswordEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPasswordEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the layout root as the result. The manual addView that follows
    // requires a non-null parent when attaching.
    View root = inflater.inflate(R.layout.reset_password_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordEmailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, a break here always means reset_password_email was not found below
      // rootView.
      id = R.id.reset_password_email;
      EditText resetPasswordEmail = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordEmail == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ResetPasswordEmailBinding((LinearLayout) rootView, resetPasswordEmail);
    }
    // The message carries the full resource name of reset_password_email, the only ID that can be
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
