/*
 * Gives typed access to the account_balance_view layout: the balance and label TextViews, the bar
 * LinearLayout, the divider ImageView and a ProgressBar. inflate creates the tree and delegates to
 * bind, which looks up each ID in the order the constructor takes them and builds the holder only
 * once all five are found. Every field is final, so a binding reflects one inflated tree and must
 * be recreated if the view is inflated again.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class AccountBalanceViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountCurrentBalance;

  @NonNull
  public final LinearLayout accountCurrentBalanceBar;

  @NonNull
  public final ImageView accountCurrentBalanceDivider;

  @NonNull
  public final TextView accountCurrentBalanceLabel;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so instances come only from bind, which makes sure none of the non-null fields is
   * null.
   */
  private AccountBalanceViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountCurrentBalance, @NonNull LinearLayout accountCurrentBalanceBar,
      @NonNull ImageView accountCurrentBalanceDivider,
      @NonNull TextView accountCurrentBalanceLabel, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.accountCurrentBalance = accountCurrentBalance;
    this.accountCurrentBalanceBar = accountCurrentBalanceBar;
    this.accountCurrentBalanceDivider = accountCurrentBalanceDivider;
    this.accountCurrentBalanceLabel = accountCurrentBalanceLabel;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountBalanceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountBalanceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation rather than by the inflater, so root stays the
    // layout's own view; when it is true, parent must not be null.
    View root = inflater.inflate(R.layout.account_balance_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountBalanceViewBinding bind(@NonNull View rootView) {
    // id is declared outside the block so the error path after it can report which lookup failed.
    int id;
    missingId: {
      id = R.id.account_current_balance;
      TextView accountCurrentBalance = ViewBindings.findChildViewById(rootView, id);
      if (accountCurrentBalance == null) {
        break missingId;
      }

      id = R.id.account_current_balance_bar;
      LinearLayout accountCurrentBalanceBar = ViewBindings.findChildViewById(rootView, id);
      if (accountCurrentBalanceBar == null) {
        break missingId;
      }

      id = R.id.account_current_balance_divider;
      ImageView accountCurrentBalanceDivider = ViewBindings.findChildViewById(rootView, id);
      if (accountCurrentBalanceDivider == null) {
        break missingId;
      }

      id = R.id.account_current_balance_label;
      TextView accountCurrentBalanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (accountCurrentBalanceLabel == null) {
        break missingId;
      }

      // progressBar is checked last, so it is reported missing only when the four earlier views
      // were all found.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new AccountBalanceViewBinding((LinearLayout) rootView, accountCurrentBalance,
          accountCurrentBalanceBar, accountCurrentBalanceDivider, accountCurrentBalanceLabel,
          progressBar);
    }
    // getResourceName turns the numeric ID into its readable package:type/name form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
