/*
 * Wraps the account_missing_view layout, a RelativeLayout root with two buttons and a subtitle
 * text view, so callers get typed references to all three. Either inflate overload loads the
 * layout and hands its root to bind. bind looks up each child by id and throws on the first absent
 * one; otherwise it passes all of them to the private constructor, so no field is ever null.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class AccountMissingViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button noAccountAddButton;

  @NonNull
  public final Button noAccountNewButton;

  @NonNull
  public final TextView subtitle;

  private AccountMissingViewBinding(@NonNull RelativeLayout rootView,
      @NonNull Button noAccountAddButton, @NonNull Button noAccountNewButton,
      @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.noAccountAddButton = noAccountAddButton;
    this.noAccountNewButton = noAccountNewButton;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountMissingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountMissingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning the parent, so bind receives the layout
    // root. Attaching is done afterwards with addView, which throws NullPointerException if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.account_missing_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountMissingViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Breaking out of this block skips the constructor and lands on the error path with id set to
    // the view that was not found.
    missingId: {
      id = R.id.no_account_add_button;
      Button noAccountAddButton = ViewBindings.findChildViewById(rootView, id);
      if (noAccountAddButton == null) {
        break missingId;
      }

      id = R.id.no_account_new_button;
      Button noAccountNewButton = ViewBindings.findChildViewById(rootView, id);
      if (noAccountNewButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new AccountMissingViewBinding((RelativeLayout) rootView, noAccountAddButton,
          noAccountNewButton, subtitle);
    }
    // For example, a missing subtitle yields a message ending in the resource name of
    // R.id.subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
