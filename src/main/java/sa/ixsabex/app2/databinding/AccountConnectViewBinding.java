/*
 * Holds the email and password EnhancedEditText fields of the account_connect_view layout together
 * with its LinearLayout root. Either inflate overload builds the tree and passes it to bind, which
 * finds account_join_email and then password_edit. bind returns a binding only when both exist;
 * otherwise it throws, naming the first ID that is absent.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.EnhancedEditText;

import sa.ixsabex.app2.R;

public final class AccountConnectViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EnhancedEditText accountJoinEmail;

  @NonNull
  public final EnhancedEditText passwordEdit;

  private AccountConnectViewBinding(@NonNull LinearLayout rootView,
      @NonNull EnhancedEditText accountJoinEmail, @NonNull EnhancedEditText passwordEdit) {
    this.rootView = rootView;
    this.accountJoinEmail = accountJoinEmail;
    this.passwordEdit = passwordEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountConnectViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attach, so the result is detached and the caller
    // places getRoot() into the view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountConnectViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_connect_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountConnectViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.account_join_email;
      EnhancedEditText accountJoinEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountJoinEmail == null) {
        break missingId;
      }

      // Reached only after the email field was found; a missing password_edit leaves id pointing
      // at it for the exception.
      id = R.id.password_edit;
      EnhancedEditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      return new AccountConnectViewBinding((LinearLayout) rootView, accountJoinEmail, passwordEdit);
    }
    // Both lookups fall through to here, so the message names exactly one ID: the first one
    // missing in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
