/*
 * Gives typed access to the views of the choose_new_password layout: a LinearLayout root with
 * three TextViews, three EditText fields, the two CustomTextInputLayoutView wrappers, a next
 * Button and a LottieAnimationView. inflate creates the tree and hands it to bind. bind resolves
 * all ten children by id in a fixed order and returns a binding only when every lookup succeeds.
 * After that, the public final fields stay tied to those view instances for the binding's whole
 * life.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.brametor.android.core.ui.views.CustomTextInputLayoutView;

import sa.ixsabex.app2.R;

/**
 * Holds one public final reference per required child, so callers reach each view through a field
 * instead of repeated findViewById calls.
 */
public final class ChooseNewPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final CustomTextInputLayoutView inputLayoutNewPasswordEntryConfirm;

  @NonNull
  public final CustomTextInputLayoutView inputLayoutPasswordEntry;

  @NonNull
  public final EditText newPasswordEntry;

  @NonNull
  public final EditText newPasswordEntryConfirm;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final EditText passwordEntry;

  @NonNull
  public final LottieAnimationView passwordProgress;

  @NonNull
  public final TextView resetText;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after every argument has been found non-null.
   */
  private ChooseNewPasswordBinding(@NonNull LinearLayout rootView, @NonNull TextView headerText,
      @NonNull CustomTextInputLayoutView inputLayoutNewPasswordEntryConfirm,
      @NonNull CustomTextInputLayoutView inputLayoutPasswordEntry,
      @NonNull EditText newPasswordEntry, @NonNull EditText newPasswordEntryConfirm,
      @NonNull Button nextButton, @NonNull EditText passwordEntry,
      @NonNull LottieAnimationView passwordProgress, @NonNull TextView resetText,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.inputLayoutNewPasswordEntryConfirm = inputLayoutNewPasswordEntryConfirm;
    this.inputLayoutPasswordEntry = inputLayoutPasswordEntry;
    this.newPasswordEntry = newPasswordEntry;
    this.newPasswordEntryConfirm = newPasswordEntryConfirm;
    this.nextButton = nextButton;
    this.passwordEntry = passwordEntry;
    this.passwordProgress = passwordProgress;
    this.resetText = resetText;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseNewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the returned root is detached and gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params for the
    // root from its XML attributes, and still returns the root rather than the parent.
    View root = inflater.inflate(R.layout.choose_new_password, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; addView puts the root after the parent's
      // existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseNewPasswordBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which the error below reports.
    int id;
    // The lookups stop at the first null, so only one id is ever reported; if both next_button and
    // title were absent, the message would name next_button, because its lookup comes first.
    missingId: {
      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.input_layout_new_password_entry_confirm;
      // findChildViewById is generic and its result is cast to the declared type, so a view with
      // this id but another class fails with ClassCastException, not with the missing-view error.
      CustomTextInputLayoutView inputLayoutNewPasswordEntryConfirm = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutNewPasswordEntryConfirm == null) {
        break missingId;
      }

      id = R.id.input_layout_password_entry;
      CustomTextInputLayoutView inputLayoutPasswordEntry = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutPasswordEntry == null) {
        break missingId;
      }

      id = R.id.new_password_entry;
      EditText newPasswordEntry = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordEntry == null) {
        break missingId;
      }

      id = R.id.new_password_entry_confirm;
      EditText newPasswordEntryConfirm = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordEntryConfirm == null) {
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

      id = R.id.resetText;
      TextView resetText = ViewBindings.findChildViewById(rootView, id);
      if (resetText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // tree's root is not a LinearLayout.
      return new ChooseNewPasswordBinding((LinearLayout) rootView, headerText,
          inputLayoutNewPasswordEntryConfirm, inputLayoutPasswordEntry, newPasswordEntry,
          newPasswordEntryConfirm, nextButton, passwordEntry, passwordProgress, resetText, title);
    }
    // getResourceName gives package:type/entry, producing for example "Missing required view with
    // ID: sa.ixsabex.app2:id/title".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here ends bind, so no partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
