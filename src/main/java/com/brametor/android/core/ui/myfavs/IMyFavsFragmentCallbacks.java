/*
 * Host-activity contract that the favorites fragments cast getActivity() to for navigation and
 * forward-button state.
 */
package com.brametor.android.core.ui.myfavs;

public interface IMyFavsFragmentCallbacks {

    public void onBack();

    public void onForward(MyFavsData myFavsData);

    public void setEnableForward(boolean enable);

    public boolean isPhoneNumberValid(String phoneNumber);

}
