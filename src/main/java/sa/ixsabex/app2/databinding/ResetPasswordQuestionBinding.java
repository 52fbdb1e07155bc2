/*
 * Binds the reset_password_question layout: a ScrollView root with a CustomTextInputLayoutView, an
 * EditText and a TextView found by ID. Either inflate overload produces the tree and calls bind.
 * bind checks the three views in order and builds the holder only if all exist. Otherwise it
 * throws with the first missing ID's name.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.CustomTextInputLayoutView;

import sa.ixsabex.app2.R;

public final class ResetPasswordQuestionBinding implements ViewBinding {
  /**
   * The root is a ScrollView here, so getRoot returns that type instead of LinearLayout.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CustomTextInputLayoutView inputLayoutResetPassword;

  @NonNull
  public final EditText resetPasswordAnswer;

  @NonNull
  public final TextView resetPasswordQuestion;

  private ResetPasswordQuestionBinding(@NonNull ScrollView rootView,
      @NonNull CustomTextInputLayoutView inputLayoutResetPassword,
      @NonNull EditText resetPasswordAnswer, @NonNull TextView resetPasswordQuestion) {
    this.rootView = rootView;
    this.inputLayoutResetPassword = inputLayoutResetPassword;
    this.resetPasswordAnswer = resetPasswordAnswer;
    this.resetPasswordQuestion = resetPasswordQuestion;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasswordQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPasswordQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the ScrollView root is returned, then attaches manually; attaching
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.reset_password_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordQuestionBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks to the throw below, with id already set to the ID that failed.
    missingId: {
      id = R.id.input_layout_reset_password;
      // The generic lookup is cast to the assigned variable's type. If the view with this ID is of
      // another class, ClassCastException is thrown here rather than null being returned.
      CustomTextInputLayoutView inputLayoutResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutResetPassword == null) {
        break missingId;
      }

      id = R.id.reset_password_answer;
      EditText resetPasswordAnswer = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordAnswer == null) {
        break missingId;
      }

      id = R.id.reset_password_question;
      TextView resetPasswordQuestion = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordQuestion == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView.
      return new ResetPasswordQuestionBinding((ScrollView) rootView, inputLayoutResetPassword,
          resetPasswordAnswer, resetPasswordQuestion);
    }
    // Example: if only the answer field is missing, the first lookup succeeds, the second breaks,
    // and the message names reset_password_answer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
