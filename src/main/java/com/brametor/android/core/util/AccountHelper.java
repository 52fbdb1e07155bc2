/*
 * Starts the system add-account flow for Google accounts, letting AccountManager launch its
 * sign-in screen from the given activity; no result callback is registered.
 */
package com.brametor.android.core.util;

import android.accounts.AccountManager;
import android.app.Activity;

public class AccountHelper {

    public static void showGoogleAddAccountWizard(Activity activity) {
        AccountManager accountManager = AccountManager.get(activity);
        accountManager.addAccount("com.google", null, null, null, activity,
                null, null);
    }
}
