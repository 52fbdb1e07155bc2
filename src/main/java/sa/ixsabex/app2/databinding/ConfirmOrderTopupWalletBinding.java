/*
 * Wraps the confirm_order_topup_wallet layout, whose root is an AccountCurrentBalanceView with no
 * children looked up. inflate builds the view and hands it to bind. bind rejects a null root and
 * stores the cast root both as the root and as currentBalanceLayout.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brametor.android.core.ui.account.AccountCurrentBalanceView;

import sa.ixsabex.app2.R;

public final class ConfirmOrderTopupWalletBinding implements ViewBinding {
  @NonNull
  private final AccountCurrentBalanceView rootView;

  /**
   * The same object as rootView, exposed under a field name for callers that work with the balance
   * view directly.
   */
  @NonNull
  public final AccountCurrentBalanceView currentBalanceLayout;

  private ConfirmOrderTopupWalletBinding(@NonNull AccountCurrentBalanceView rootView,
      @NonNull AccountCurrentBalanceView currentBalanceLayout) {
    this.rootView = rootView;
    this.currentBalanceLayout = currentBalanceLayout;
  }

  @Override
  @NonNull
  public AccountCurrentBalanceView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmOrderTopupWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmOrderTopupWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root's layout attributes become LayoutParams. attachToRoot
    // is false so the inflated balance view is returned.
    View root = inflater.inflate(R.layout.confirm_order_topup_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmOrderTopupWalletBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass through the casts below and end up in the
    // binding's non-null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields come from this one cast. A root that is not an AccountCurrentBalanceView throws
    // ClassCastException here.
    AccountCurrentBalanceView currentBalanceLayout = (AccountCurrentBalanceView) rootView;

    return new ConfirmOrderTopupWalletBinding((AccountCurrentBalanceView) rootView,
        currentBalanceLayout);
  }
}
