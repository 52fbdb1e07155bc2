/*
 * Wraps the account_authentication_fragment layout so callers get its password EditText and reset
 * TextView as fields instead of repeated lookups. Both inflate overloads end in bind, which
 * resolves the two IDs in order and casts the root to LinearLayout. If either view is absent, bind
 * throws with that view's resource name.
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

import sa.ixsabex.app2.R;

public final class AccountAuthenticationFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText passwordEntry;

  @NonNull
  public final TextView resetText;

  private AccountAuthenticationFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull EditText passwordEntry, @NonNull TextView resetText) {
    this.rootView = rootView;
    this.passwordEntry = passwordEntry;
    this.resetText = resetText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountAuthenticationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountAuthenticationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_authentication_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountAuthenticationFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break to one shared error path. id still holds the
    // ID that failed, so with password_entry present but resetText absent the message names
    // resetText.
    missingId: {
      id = R.id.password_entry;
      EditText passwordEntry = ViewBindings.findChildViewById(rootView, id);
      if (passwordEntry == null) {
        break missingId;
      }

      id = R.id.resetText;
      TextView resetText = ViewBindings.findChildViewById(rootView, id);
      if (resetText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new AccountAuthenticationFragmentBinding((LinearLayout) rootView, passwordEntry,
          resetText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
