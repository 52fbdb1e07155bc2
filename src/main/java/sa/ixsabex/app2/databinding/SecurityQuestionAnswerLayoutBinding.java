/*
 * Gives typed access to the security_question_answer_layout: a RelativeLayout root with a
 * disclaimer TextView, an EnhancedEditText for the answer and a Spinner for the question. Both
 * inflate overloads produce the tree and pass it to bind. bind looks the three children up in a
 * fixed order and returns a binding only if every one is present. A missing child ends in a
 * NullPointerException naming it.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.EnhancedEditText;

import sa.ixsabex.app2.R;

public final class SecurityQuestionAnswerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView createAccountDisclaimer;

  @NonNull
  public final EnhancedEditText securityAnswer;

  @NonNull
  public final Spinner securityQuestion;

  private SecurityQuestionAnswerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView createAccountDisclaimer, @NonNull EnhancedEditText securityAnswer,
      @NonNull Spinner securityQuestion) {
    this.rootView = rootView;
    this.createAccountDisclaimer = createAccountDisclaimer;
    this.securityAnswer = securityAnswer;
    this.securityQuestion = securityQuestion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurityQuestionAnswerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecurityQuestionAnswerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root still gets layout parameters from parent; addView
    // below attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.security_question_answer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurityQuestionAnswerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checks go disclaimer, answer, question. id always holds the id just looked up, so if the
      // disclaimer and answer exist but the spinner does not, the error names security_question.
      id = R.id.create_account_disclaimer;
      TextView createAccountDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (createAccountDisclaimer == null) {
        break missingId;
      }

      id = R.id.security_answer;
      EnhancedEditText securityAnswer = ViewBindings.findChildViewById(rootView, id);
      if (securityAnswer == null) {
        break missingId;
      }

      id = R.id.security_question;
      // The lookup is generic, so the found view is cast to the declared type Spinner.
      Spinner securityQuestion = ViewBindings.findChildViewById(rootView, id);
      if (securityQuestion == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a RelativeLayout.
      return new SecurityQuestionAnswerLayoutBinding((RelativeLayout) rootView,
          createAccountDisclaimer, securityAnswer, securityQuestion);
    }
    // Only reached via a break, so id is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
