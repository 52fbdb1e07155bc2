/*
 * Gives typed access to the views of the choose_password layout: a FrameLayout root holding three
 * TextViews, one EditText inside a CustomTextInputLayoutView, a next Button and a
 * LottieAnimationView. The inflate overloads create the tree and delegate to bind. bind checks
 * seven ids in a fixed order and either returns a fully populated binding or throws with the
 * resource name of the first id it could not find.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.brametor.android.core.ui.views.CustomTextInputLayoutView;

import sa.ixsabex.app2.R;

/**
 * getRoot returns the FrameLayout itself, which is the view a caller installs as content or
 * returns from a fragment.
 */
public final class ChoosePasswordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final CustomTextInputLayoutView inputLayoutPasswordEntry;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final EditText passwordEntry;

  @NonNull
  public final LottieAnimationView passwordProgress;

  @NonNull
  public final TextView passwordTextView;

  @NonNull
  public final TextView resetText;

  /**
   * Private, so only bind builds instances, and only after each of the seven views was found.
   */
  private ChoosePasswordBinding(@NonNull FrameLayout rootView, @NonNull TextView headerText,
      @NonNull CustomTextInputLayoutView inputLayoutPasswordEntry, @NonNull Button nextButton,
      @NonNull EditText passwordEntry, @NonNull LottieAnimationView passwordProgress,
      @NonNull TextView passwordTextView, @NonNull TextView resetText) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.inputLayoutPasswordEntry = inputLayoutPasswordEntry;
    this.nextButton = nextButton;
    this.passwordEntry = passwordEntry;
    this.passwordProgress = passwordProgress;
    this.passwordTextView = passwordTextView;
    this.resetText = resetText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoosePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoosePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the new root; attaching, if requested,
    // happens on the next lines.
    View root = inflater.inflate(R.layout.choose_password, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoosePasswordBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which the error below reports.
    int id;
    // Each step first stores the id being looked up, so that after a break, id holds the one that
    // was missing.
    missingId: {
      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.input_layout_password_entry;
      CustomTextInputLayoutView inputLayoutPasswordEntry = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutPasswordEntry == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.password_entry;
      EditText passwordEntry = ViewBindings.findChildViewById(rootView, id);
      if (passwordEntry == null) {
        break missingId;
      }

      id = R.id.password_progress;
      LottieAnimationView passwordProgress = ViewBindings.findChildViewById(rootView, id);
      if (passwordProgress == null) {
        break missingId;
      }

      // If both password_text_view and resetText were absent, the error would name
      // password_text_view, since lookups stop at the first null.
      id = R.id.password_text_view;
      TextView passwordTextView = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextView == null) {
        break missingId;
      }

      id = R.id.resetText;
      TextView resetText = ViewBindings.findChildViewById(rootView, id);
      if (resetText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the tree's root is not a FrameLayout.
      return new ChoosePasswordBinding((FrameLayout) rootView, headerText, inputLayoutPasswordEntry,
          nextButton, passwordEntry, passwordProgress, passwordTextView, resetText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
