/*
 * Callbacks a password fragment uses to reach its hosting activity.
 */
package com.brametor.android.core.password;

public interface IManagePasswordContainer {
	
	public abstract void onForward(Object data);
	public abstract Object getFragmentData();
	public abstract void updateUI();

}
