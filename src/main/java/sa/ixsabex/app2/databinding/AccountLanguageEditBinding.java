/*
 * Wraps the account_language_edit layout in one object with a public final field per child: a
 * RelativeLayout root holding an apply button, a list view and a button bar container. inflate
 * loads the layout and delegates to bind, which checks each child before the private constructor
 * stores them, so every field is non-null once an instance exists.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class AccountLanguageEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button accountLanguageApplyButton;

  @NonNull
  public final ListView accountLanguageList;

  @NonNull
  public final LinearLayout buttonBar;

  private AccountLanguageEditBinding(@NonNull RelativeLayout rootView,
      @NonNull Button accountLanguageApplyButton, @NonNull ListView accountLanguageList,
      @NonNull LinearLayout buttonBar) {
    this.rootView = rootView;
    this.accountLanguageApplyButton = accountLanguageApplyButton;
    this.accountLanguageList = accountLanguageList;
    this.buttonBar = buttonBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountLanguageEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountLanguageEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so the inflater returns the layout root itself, which bind needs;
    // attaching, when asked for, happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.account_language_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountLanguageEditBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The three ids are checked in order, and id keeps the value of the first one that fails.
    missingId: {
      id = R.id.account_language_apply_button;
      Button accountLanguageApplyButton = ViewBindings.findChildViewById(rootView, id);
      if (accountLanguageApplyButton == null) {
        break missingId;
      }

      id = R.id.account_language_list;
      ListView accountLanguageList = ViewBindings.findChildViewById(rootView, id);
      if (accountLanguageList == null) {
        break missingId;
      }

      id = R.id.button_bar;
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or the cast throws ClassCastException.
      return new AccountLanguageEditBinding((RelativeLayout) rootView, accountLanguageApplyButton,
          accountLanguageList, buttonBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
