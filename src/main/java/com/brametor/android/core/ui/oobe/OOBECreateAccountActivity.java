/*
 * Builds its content view in code as a full-size ScrollView with a fixed id, then adds a
 * SecurityQuestionFragment into it on first creation only. It exposes the inherited service
 * connector to its fragments and returns no progress handler.
 */
package com.brametor.android.core.ui.oobe;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.util.ServiceConnector;

/**
 * Hosts the security question screen inside a full-size scroll view.
 */
public class OOBECreateAccountActivity extends ItsOnActivity
        implements ItsOnFragment.ItsOnFragmentGetter {

    /**
     * Fixed id that ties the ScrollView to the fragment transaction below; both must use the same
     * value.
     */
    private static final int CONTENT_VIEW_ID = 12345678;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        ScrollView view = new ScrollView(this);
        view.setId(CONTENT_VIEW_ID);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        		ViewGroup.LayoutParams.MATCH_PARENT));

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would create a duplicate.
        if (savedInstanceState == null) {
        	new EditAccountInformationFragment();
          	getSupportFragmentManager().beginTransaction()
                    .add(CONTENT_VIEW_ID, new SecurityQuestionFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
	public ServiceConnector getServiceConnector() {
        // Hands fragments the connector inherited from ItsOnActivity.
        return mConnector;
    }

    @Override
    public ItsOnFragment.ItsOnFragmentHandler getProgressHandler() {
        // Returns no progress handler, so fragments hosted here get null when they ask for one.
        return null;
    }
}
