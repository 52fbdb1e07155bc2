/*
 * Holds the two views of the resend_verification_email layout, a TextView and a Button, under a
 * LinearLayout root. inflate produces the view tree and bind resolves both children by ID. If
 * either is absent, binding fails with the missing ID's resource name.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class ResendVerificationEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noEmailsUntilVerified;

  @NonNull
  public final Button resendVerificationButton;

  /**
   * Private, so bind is the only way to create a holder.
   */
  private ResendVerificationEmailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView noEmailsUntilVerified, @NonNull Button resendVerificationButton) {
    this.rootView = rootView;
    this.noEmailsUntilVerified = noEmailsUntilVerified;
    this.resendVerificationButton = resendVerificationButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResendVerificationEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResendVerificationEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root, then adds it to the parent
    // afterwards. Attaching with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.resend_verification_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResendVerificationEmailBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out of the block leaves it naming the missing view
    // for the message below.
    missingId: {
      id = R.id.no_emails_until_verified;
      TextView noEmailsUntilVerified = ViewBindings.findChildViewById(rootView, id);
      if (noEmailsUntilVerified == null) {
        break missingId;
      }

      id = R.id.resend_verification_button;
      Button resendVerificationButton = ViewBindings.findChildViewById(rootView, id);
      if (resendVerificationButton == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a LinearLayout.
      return new ResendVerificationEmailBinding((LinearLayout) rootView, noEmailsUntilVerified,
          resendVerificationButton);
    }
    // For example, if the button is absent, the text lookup succeeds, the second check breaks, and
    // the message carries resend_verification_button's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
