/*
 * Transaction fragment variant that sets isBWallet before the base attach logic runs.
 */
package com.brametor.android.core.ui.account.history;

import android.app.Activity;

public class BWalletTransactionFragment extends TransactionFragment {
    @Override
    public void onAttach(Activity activity) {
        isBWallet = true;
        super.onAttach(activity);
    }
}
