/*
 * Host operations that a state machine of fragment screens exposes. They cover moving between
 * states of the enum type T (with or without an object), a cookie of type S, and shared UI such as
 * buttons, titles and progress.
 */
package com.brametor.android.core.op;

import android.view.ViewGroup;
import android.widget.Button;

public interface ItsOnFragmentsStateMachineHandler<T extends Enum<?>, S> {

    S getCookie();

    void onUpdate();

    void setNewState(T newState);

    void setNewState(T newState, Object object);

    void setNextState();

    void setPreviousState();

    void showWaitingDialog(boolean show, int title, int message);

    void showProgressSpinner(boolean show);

    ViewGroup getButtonBar();

    void setPageTitle(String title);

    void setPageTitle(int stringRes);

    Button getPreviousButton();

    Button getNextButton();

}
