/*
 * Binds the edit_password_new_password layout: an EnhancedEditText and a password_rule TextView
 * under a LinearLayout root. bind finds the two views by id before constructing the binding, and
 * inflate routes newly inflated views through the same check.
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

import com.brametor.android.core.ui.views.EnhancedEditText;

import sa.ixsabex.app2.R;

public final class EditPasswordNewPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EnhancedEditText editPasswordNewPassword;

  /**
   * passwordRule is bound as an ordinary TextView; its text is whatever the layout supplies until
   * a caller changes it.
   */
  @NonNull
  public final TextView passwordRule;

  private EditPasswordNewPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull EnhancedEditText editPasswordNewPassword, @NonNull TextView passwordRule) {
    this.rootView = rootView;
    this.editPasswordNewPassword = editPasswordNewPassword;
    this.passwordRule = passwordRule;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditPasswordNewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root with no parent; the caller attaches getRoot() later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditPasswordNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation but is not attached to until addView,
    // which needs it to be non-null.
    View root = inflater.inflate(R.layout.edit_password_new_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditPasswordNewPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // edit_password_new_password is checked before password_rule, so if both are absent the
      // exception names edit_password_new_password.
      id = R.id.edit_password_new_password;
      EnhancedEditText editPasswordNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPasswordNewPassword == null) {
        break missingId;
      }

      id = R.id.password_rule;
      TextView passwordRule = ViewBindings.findChildViewById(rootView, id);
      if (passwordRule == null) {
        break missingId;
      }

      // A root other than a LinearLayout makes this cast throw ClassCastException.
      return new EditPasswordNewPasswordBinding((LinearLayout) rootView,
          editPasswordNewPassword, passwordRule);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
