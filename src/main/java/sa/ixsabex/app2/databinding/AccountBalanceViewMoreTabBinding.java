/*
 * Binds the account_balance_view_more_tab layout, exposing the balance and label TextViews, a
 * ProgressBar and the bar LinearLayout. Unlike the other views, the bar is not looked up but is
 * the root view itself, so accountCurrentBalanceBar and getRoot return the same object. inflate
 * feeds bind, which resolves three IDs in order and throws with the name of the first one missing.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class AccountBalanceViewMoreTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountCurrentBalance;

  /**
   * Same instance as rootView, so changing its visibility or children affects the whole layout.
   */
  @NonNull
  public final LinearLayout accountCurrentBalanceBar;

  @NonNull
  public final TextView accountCurrentBalanceLabel;

  @NonNull
  public final ProgressBar progressBar;

  private AccountBalanceViewMoreTabBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountCurrentBalance, @NonNull LinearLayout accountCurrentBalanceBar,
      @NonNull TextView accountCurrentBalanceLabel, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.accountCurrentBalance = accountCurrentBalance;
    this.accountCurrentBalanceBar = accountCurrentBalanceBar;
    this.accountCurrentBalanceLabel = accountCurrentBalanceLabel;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountBalanceViewMoreTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountBalanceViewMoreTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's XML layout attributes produce layout params, while attach set
    // to false keeps the returned view the layout root; the root is added to parent below only
    // when asked.
    View root = inflater.inflate(R.layout.account_balance_view_more_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountBalanceViewMoreTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.account_current_balance;
      TextView accountCurrentBalance = ViewBindings.findChildViewById(rootView, id);
      if (accountCurrentBalance == null) {
        break missingId;
      }

      // No lookup here: the root is cast and used directly, so this step cannot fail with a
      // missing ID, only with ClassCastException if the root is not a LinearLayout.
      LinearLayout accountCurrentBalanceBar = (LinearLayout) rootView;

      id = R.id.account_current_balance_label;
      TextView accountCurrentBalanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (accountCurrentBalanceLabel == null) {
        break missingId;
      }

      // If the label is found but progressBar is not, id now names progressBar for the message
      // below.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new AccountBalanceViewMoreTabBinding((LinearLayout) rootView, accountCurrentBalance,
          accountCurrentBalanceBar, accountCurrentBalanceLabel, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
