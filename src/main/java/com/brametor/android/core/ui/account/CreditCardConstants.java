/*
 * Holds shared string keys and values for credit card screens: two flags, four data names, result
 * codes 1 (OK) and -1 (fail), and the `"add"` and `"edit"` action names.
 */
package com.brametor.android.core.ui.account;

public class CreditCardConstants {

    public static final String IS_OOBE = "isOobe";
    public static final String IS_DEFAULT = "isDefault";

    public static final String CC_DATA = "CreditCard data";
    public static final String CC_FIRST_NAME = "CreditCard firstName";
    public static final String CC_LAST_NAME = "CreditCard lastName";
    public static final String CC_ADDRESS = "CreditCard address";

    public static final int EDIT_CC_RESULT_OK = 1;
    public static final int EDIT_CC_RESULT_FAIL = -1;

    public static final String ADD_ACTION = "add";
    public static final String EDIT_ACTION = "edit";
}
