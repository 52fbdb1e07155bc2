/*
 * Wraps an inflated account_join_view layout and keeps references to its three child views: an
 * EnhancedEditText for email, one for the password and a TextView for terms. inflate inflates the
 * layout and hands the root to bind. bind finds all three before constructing, so any missing view
 * makes it throw rather than produce a binding with a null field.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brametor.android.core.ui.views.EnhancedEditText;

import sa.ixsabex.app2.R;

public final class AccountJoinViewBinding implements ViewBinding {
  /**
   * Top-level RelativeLayout, reached through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EnhancedEditText accountJoinEmail;

  @NonNull
  public final EnhancedEditText passwordEdit;

  @NonNull
  public final TextView termsConditions;

  /**
   * Private, so only bind creates instances, after all three views are found.
   */
  private AccountJoinViewBinding(@NonNull RelativeLayout rootView,
      @NonNull EnhancedEditText accountJoinEmail, @NonNull EnhancedEditText passwordEdit,
      @NonNull TextView termsConditions) {
    this.rootView = rootView;
    this.accountJoinEmail = accountJoinEmail;
    this.passwordEdit = passwordEdit;
    this.termsConditions = termsConditions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountJoinViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountJoinViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build fitting layout params; attaching happens below and requires a
    // non-null parent when requested.
    View root = inflater.inflate(R.layout.account_join_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountJoinViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run as email, password, then terms, and the first miss exits the block with id still
    // set. For example, if password_edit is absent, id remains R.id.password_edit and
    // terms_conditions is never looked up.
    missingId: {
      id = R.id.account_join_email;
      EnhancedEditText accountJoinEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountJoinEmail == null) {
        break missingId;
      }

      id = R.id.password_edit;
      EnhancedEditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.terms_conditions;
      TextView termsConditions = ViewBindings.findChildViewById(rootView, id);
      if (termsConditions == null) {
        break missingId;
      }

      // All three views were found; the cast throws ClassCastException if the root is not a
      // RelativeLayout.
      return new AccountJoinViewBinding((RelativeLayout) rootView, accountJoinEmail, passwordEdit,
          termsConditions);
    }
    // Reached only through a break; gives the failed id's resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
