/*
 * Inflates or wraps the create_support_ticket layout and exposes its seven named child views as
 * typed final fields, alongside a private RelativeLayout root. Both inflate overloads end in bind.
 * bind resolves every child in a fixed order and only then calls the private constructor, so a
 * binding never exists with a missing view. If a child is absent, bind throws a
 * NullPointerException naming the first missing id, and getRoot returns the view bind was given.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.EnhancedEditText;

import sa.ixsabex.app2.R;

public final class CreateSupportTicketBinding implements ViewBinding {
  /**
   * The view passed to bind, held privately and returned by getRoot; every public field is a view
   * found beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final TextView callUs;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EnhancedEditText description;

  @NonNull
  public final EnhancedEditText email;

  @NonNull
  public final EnhancedEditText subject;

  @NonNull
  public final Button submitButton;

  private CreateSupportTicketBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonBar, @NonNull TextView callUs, @NonNull Button cancelButton,
      @NonNull EnhancedEditText description, @NonNull EnhancedEditText email,
      @NonNull EnhancedEditText subject, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.buttonBar = buttonBar;
    this.callUs = callUs;
    this.cancelButton = cancelButton;
    this.description = description;
    this.email = email;
    this.subject = subject;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static CreateSupportTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateSupportTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false but a real parent still lets the inflater build layout
    // params for that parent type. Attaching is done separately so the inflated layout itself, not
    // the parent, is what gets bound. Passing attachToParent as true needs a non-null parent,
    // since addView is then called on it.
    View root = inflater.inflate(R.layout.create_support_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateSupportTicketBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labelled block is the only way out besides success: any failed lookup breaks out here
    // with id still holding that lookup's id, and falls through to the exception below.
    missingId: {
      id = R.id.button_bar;
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.call_us;
      TextView callUs = ViewBindings.findChildViewById(rootView, id);
      if (callUs == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.description;
      EnhancedEditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.email;
      EnhancedEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.subject;
      EnhancedEditText subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups succeed, so a root that is not a RelativeLayout
      // fails with ClassCastException rather than the missing-view error.
      return new CreateSupportTicketBinding((RelativeLayout) rootView, buttonBar, callUs,
          cancelButton, description, email, subject, submitButton);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so a missing
    // email field is reported by its resource name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
