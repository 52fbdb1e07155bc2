/*
 * Lets the host ask the visible password fragment about forward readiness.
 */
package com.brametor.android.core.password;

public interface IManagePasswordFragment {
	public boolean isForwardOk();
	public void onForward();

}
