/*
 * Wraps the account_link_view layout, a LinearLayout root with two radio buttons, in one object so
 * callers can reach both buttons without their own id lookups. inflate loads the layout and calls
 * bind, which finds each button and fails with a NullPointerException naming the first absent id.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class AccountLinkViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioCreate;

  @NonNull
  public final RadioButton radioJoin;

  private AccountLinkViewBinding(@NonNull LinearLayout rootView, @NonNull RadioButton radioCreate,
      @NonNull RadioButton radioJoin) {
    this.rootView = rootView;
    this.radioCreate = radioCreate;
    this.radioJoin = radioJoin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountLinkViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountLinkViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so the returned root is this layout's
    // LinearLayout. addView attaches it only when attachToParent is true, which requires parent to
    // be non-null.
    View root = inflater.inflate(R.layout.account_link_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountLinkViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // radio_create is searched before radio_join, so when both are missing the message names
    // radio_create.
    missingId: {
      id = R.id.radio_create;
      RadioButton radioCreate = ViewBindings.findChildViewById(rootView, id);
      if (radioCreate == null) {
        break missingId;
      }

      id = R.id.radio_join;
      RadioButton radioJoin = ViewBindings.findChildViewById(rootView, id);
      if (radioJoin == null) {
        break missingId;
      }

      // Reached only once both buttons are found; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new AccountLinkViewBinding((LinearLayout) rootView, radioCreate, radioJoin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
