/*
 * Exposes the views of the oobe_create_account layout under a LinearLayout root. They are a rule
 * TextView, one input-layout wrapper, and four EnhancedEditText fields: an email, its
 * confirmation, a password and its confirmation. inflate builds the layout, and bind resolves all
 * six children by ID in a fixed order, building the holder only if each is present. A missing
 * child stops the lookups and raises a NullPointerException that carries the resource name of the
 * absent ID.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.CustomTextInputLayoutView;
import com.brametor.android.core.ui.views.EnhancedEditText;

import sa.ixsabex.app2.R;

/**
 * Binding for oobe_create_account. The two custom view types come from
 * com.brametor.android.core.ui.views, and each lookup must find a view of exactly that type or a
 * subclass.
 */
public final class OobeCreateAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView editPasswordRuleTextView;

  /**
   * The password's input layout and the password field itself are held as two separate fields, and
   * bind requires both.
   */
  @NonNull
  public final CustomTextInputLayoutView inputLayoutOobeCreateAccountPassword;

  @NonNull
  public final EnhancedEditText oobeCreateAccountEmail;

  @NonNull
  public final EnhancedEditText oobeCreateAccountEmailConfirm;

  @NonNull
  public final EnhancedEditText oobeCreateAccountPassword;

  @NonNull
  public final EnhancedEditText oobeCreateAccountPasswordConfirm;

  /**
   * Four parameters share the EnhancedEditText type, so swapping any two would still compile and
   * bind the wrong fields. This order must match the call at the end of bind.
   */
  private OobeCreateAccountBinding(@NonNull LinearLayout rootView,
      @NonNull TextView editPasswordRuleTextView,
      @NonNull CustomTextInputLayoutView inputLayoutOobeCreateAccountPassword,
      @NonNull EnhancedEditText oobeCreateAccountEmail,
      @NonNull EnhancedEditText oobeCreateAccountEmailConfirm,
      @NonNull EnhancedEditText oobeCreateAccountPassword,
      @NonNull EnhancedEditText oobeCreateAccountPasswordConfirm) {
    this.rootView = rootView;
    this.editPasswordRuleTextView = editPasswordRuleTextView;
    this.inputLayoutOobeCreateAccountPassword = inputLayoutOobeCreateAccountPassword;
    this.oobeCreateAccountEmail = oobeCreateAccountEmail;
    this.oobeCreateAccountEmailConfirm = oobeCreateAccountEmailConfirm;
    this.oobeCreateAccountPassword = oobeCreateAccountPassword;
    this.oobeCreateAccountPasswordConfirm = oobeCreateAccountPasswordConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OobeCreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OobeCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params. A true attachToParent with a null parent
    // throws at parent.addView.
    View root = inflater.inflate(R.layout.oobe_create_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OobeCreateAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break exits with the ID that failed. Trace: if the rule text
    // view and the input layout are found but oobe_create_account_email is not, the block exits
    // there. The confirm and password fields are never searched, and the message names the email
    // ID.
    missingId: {
      id = R.id.edit_password_rule_text_view;
      TextView editPasswordRuleTextView = ViewBindings.findChildViewById(rootView, id);
      if (editPasswordRuleTextView == null) {
        break missingId;
      }

      id = R.id.input_layout_oobe_create_account_password;
      // findChildViewById takes its return type from this declaration. A view found with this ID
      // but of an unrelated class fails with ClassCastException at the assignment rather than
      // giving null.
      CustomTextInputLayoutView inputLayoutOobeCreateAccountPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutOobeCreateAccountPassword == null) {
        break missingId;
      }

      id = R.id.oobe_create_account_email;
      EnhancedEditText oobeCreateAccountEmail = ViewBindings.findChildViewById(rootView, id);
      if (oobeCreateAccountEmail == null) {
        break missingId;
      }

      id = R.id.oobe_create_account_email_confirm;
      EnhancedEditText oobeCreateAccountEmailConfirm = ViewBindings.findChildViewById(rootView, id);
      if (oobeCreateAccountEmailConfirm == null) {
        break missingId;
      }

      id = R.id.oobe_create_account_password;
      EnhancedEditText oobeCreateAccountPassword = ViewBindings.findChildViewById(rootView, id);
      if (oobeCreateAccountPassword == null) {
        break missingId;
      }

      id = R.id.oobe_create_account_password_confirm;
      EnhancedEditText oobeCreateAccountPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (oobeCreateAccountPasswordConfirm == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null; the cast requires a LinearLayout
      // root.
      return new OobeCreateAccountBinding((LinearLayout) rootView, editPasswordRuleTextView,
          inputLayoutOobeCreateAccountPassword, oobeCreateAccountEmail,
          oobeCreateAccountEmailConfirm, oobeCreateAccountPassword,
          oobeCreateAccountPasswordConfirm);
    }
    // The numeric ID is turned into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
