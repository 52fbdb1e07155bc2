/*
 * Wraps the activity_security_question_answer_update layout, a RelativeLayout root holding six
 * required views: a button bar, a frame container, a header text, a next button, a Lottie
 * animation view and a nested RelativeLayout header. Both inflate overloads end in bind, and bind
 * can also be used on a tree inflated elsewhere. bind resolves the six ids in a fixed order and
 * calls the private constructor only when all are present, so every public field is non-null on a
 * returned binding.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import sa.ixsabex.app2.R;

public final class ActivitySecurityQuestionAnswerUpdateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final LottieAnimationView progressSpinner;

  @NonNull
  public final RelativeLayout securityQuestionHeader;

  /**
   * Private, so bind is the only way in; it stores the references without further checks.
   */
  private ActivitySecurityQuestionAnswerUpdateBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonBar, @NonNull FrameLayout contentContainer,
      @NonNull TextView headerText, @NonNull Button nextButton,
      @NonNull LottieAnimationView progressSpinner,
      @NonNull RelativeLayout securityQuestionHeader) {
    this.rootView = rootView;
    this.buttonBar = buttonBar;
    this.contentContainer = contentContainer;
    this.headerText = headerText;
    this.nextButton = nextButton;
    this.progressSpinner = progressSpinner;
    this.securityQuestionHeader = securityQuestionHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySecurityQuestionAnswerUpdateBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySecurityQuestionAnswerUpdateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from returning the parent, so bind always receives this layout's
    // root; when attachToParent is true, addView attaches it and parent must not be null.
    View root = inflater.inflate(R.layout.activity_security_question_answer_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySecurityQuestionAnswerUpdateBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The six checks stop at the first absent view; for example, if next_button and
    // progress_spinner are both missing, id ends at next_button and only that name appears in the
    // error.
    missingId: {
      id = R.id.button_bar;
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.progress_spinner;
      LottieAnimationView progressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (progressSpinner == null) {
        break missingId;
      }

      // security_question_header is a RelativeLayout found by id under the root, separate from the
      // root layout that is cast below.
      id = R.id.security_question_header;
      RelativeLayout securityQuestionHeader = ViewBindings.findChildViewById(rootView, id);
      if (securityQuestionHeader == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout or this cast throws ClassCastException.
      return new ActivitySecurityQuestionAnswerUpdateBinding((RelativeLayout) rootView, buttonBar,
          contentContainer, headerText, nextButton, progressSpinner, securityQuestionHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
