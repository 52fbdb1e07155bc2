/*
 * Binds the contact_suggestion_view layout, whose root is a single TextView. No ID lookup happens:
 * bind casts the root and uses it for both fields.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sa.ixsabex.app2.R;

public final class ContactSuggestionViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView contactSuggestion;

  private ContactSuggestionViewBinding(@NonNull TextView rootView,
      @NonNull TextView contactSuggestion) {
    this.rootView = rootView;
    this.contactSuggestion = contactSuggestion;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactSuggestionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactSuggestionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_suggestion_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactSuggestionViewBinding bind(@NonNull View rootView) {
    // Explicit check, since no lookup here would otherwise dereference a null root; the message
    // gives the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is the suggestion itself, so contactSuggestion and getRoot() are the same
    // object; a root of another type throws ClassCastException.
    TextView contactSuggestion = (TextView) rootView;

    return new ContactSuggestionViewBinding((TextView) rootView, contactSuggestion);
  }
}
