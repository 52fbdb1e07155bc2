/*
 * Binds the edit_password_current_password layout: an EditText, a CustomTextInputLayoutView and a
 * TextView inside a LinearLayout root. Both inflate overloads end in bind, which resolves the
 * three views by id. If any is absent, bind throws and names the first one it could not find.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.CustomTextInputLayoutView;

import sa.ixsabex.app2.R;

public final class EditPasswordCurrentPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * editPasswordCurrentPassword is a plain EditText, while EditPasswordNewPasswordBinding binds
   * its password field as EnhancedEditText.
   */
  @NonNull
  public final EditText editPasswordCurrentPassword;

  @NonNull
  public final CustomTextInputLayoutView inputLayoutCurrentPassword;

  /**
   * resetText maps to the id resetText, which is written in camel case rather than with
   * underscores like the other ids, so the field name equals the id.
   */
  @NonNull
  public final TextView resetText;

  private EditPasswordCurrentPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editPasswordCurrentPassword,
      @NonNull CustomTextInputLayoutView inputLayoutCurrentPassword, @NonNull TextView resetText) {
    this.rootView = rootView;
    this.editPasswordCurrentPassword = editPasswordCurrentPassword;
    this.inputLayoutCurrentPassword = inputLayoutCurrentPassword;
    this.resetText = resetText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditPasswordCurrentPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditPasswordCurrentPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done only by the addView below, which requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.edit_password_current_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditPasswordCurrentPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // Lookups run edit_password_current_password, then input_layout_current_password, then
      // resetText. With the first and last both missing, the message names
      // edit_password_current_password.
      id = R.id.edit_password_current_password;
      EditText editPasswordCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPasswordCurrentPassword == null) {
        break missingId;
      }

      id = R.id.input_layout_current_password;
      CustomTextInputLayoutView inputLayoutCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutCurrentPassword == null) {
        break missingId;
      }

      id = R.id.resetText;
      TextView resetText = ViewBindings.findChildViewById(rootView, id);
      if (resetText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the inflated root is not a LinearLayout.
      return new EditPasswordCurrentPasswordBinding((LinearLayout) rootView,
          editPasswordCurrentPassword, inputLayoutCurrentPassword, resetText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
