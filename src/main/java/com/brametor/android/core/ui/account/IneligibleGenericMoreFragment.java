/*
 * Uses the generic ineligibility screen without changing it.
 */
package com.brametor.android.core.ui.account;

public class IneligibleGenericMoreFragment extends IneligibleGenericFragment {
}
