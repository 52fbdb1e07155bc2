/*
 * Callback implemented by the host running the porting steps; PortingBaseFragment forwards
 * navigation, page titles, next-button access and waiting-dialog requests here, and the
 * two-argument setNewState carries extra data.
 */
package com.brametor.android.core.ui.porting;

import android.widget.Button;

import com.brametor.android.core.ui.oobe.OOBEState;

public interface PortingFragmentCallback {
    public boolean isOOBECompleted();
    public Button getNextButton();
    public void setNewState(OOBEState state);
    public void setNewState(NumberPortingFragment.PortingState state);
    public void setNewState(NumberPortingFragment.PortingState state, Object attachment);
    public void backToPreviousState();
    public void setPageTitle(String title);
    public void setPageTitle(int resId);
    public void showWaitingDialog(boolean b, int titleId, int messageId);
}
