/*
 * Shows an error page during setup whose message comes from the value given to onEnter: an Integer
 * is used as a string resource id and a String as literal text. The value is kept in param, so an
 * onEnter that arrives before the view exists is replayed by onCreateView. Entering hides the next
 * button, and going back returns to the ACCOUNT_JOIN state.
 */
package com.brametor.android.core.ui.oobe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sa.ixsabex.app2.R;

public class AccountJoinErrorFragment extends ItsOnOOBEFragment {

    private TextView view;
    private Object param;

    @Override
    public void onLeave() {
    }

    @Override
    public void onEnter(Object param) {
        this.param = param;
        // Before onCreateView there is no text view, so only the stored value is kept.
        if (view == null) {
            return;
        }
        if (param != null) {
            if (param instanceof Integer) {
                view.setText(((Integer)param).intValue());
            } else if (param instanceof String) {
                view.setText((String) param);
            }
        }
        oobeFragmentHandler.getButtonBar().setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
    }
    
    @Override
    public void onNext() {
    }

    @Override
    public void onPrevious() {
        setNewState(OOBEState.ACCOUNT_JOIN);
    }

    @Override
    public View getContentView() {
        return null;
    }
    
    @Override
    public void update() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootview = inflater.inflate(R.layout.account_join_error_fragment, container, false);
        view = (TextView) rootview.findViewById(R.id.description);
        oobeFragmentHandler.setPageTitle(R.string.account_join_error);
        onEnter(param);
        return rootview;
    }

}
