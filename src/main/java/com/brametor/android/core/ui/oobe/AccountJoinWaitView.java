/*
 * Shows a waiting screen after an account join has started, choosing the layout and the subtitle
 * text from the current app type at construction.
 */
package com.brametor.android.core.ui.oobe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.util.AppType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Displays the view after Joining an existing account has been started.
 *
 */
public class AccountJoinWaitView extends FrameLayout {    

    private static final Logger LOG = LoggerFactory.getLogger(AccountJoinWaitView.class);

    /**
     * Set only by the attrs constructor; createUI uses its own parameter instead.
     */
    private Context context;
    
    public AccountJoinWaitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        createUI(context);
    }

    public AccountJoinWaitView(Context paramContext)
    {
        super(paramContext);
        createUI(paramContext);
    }

	/**
	 * This method creates the UI for this view
	 * 
	 * @param context
	 */
	private void createUI(Context context) {
		TextView account_join_wait; 
	    LayoutInflater inflater = LayoutInflater.from(context);
	    // CONTROL_APP gets the connect layout with the "connecting" subtitle and other apps get
	    // the join layout. Both layouts must supply account_join_wait, because its text is set
	    // right after inflation.
	    if(ItsOnActivity.appSelector.getCurrentApp() == AppType.CONTROL_APP){
	        inflater.inflate(R.layout.account_connect_wait_view, this, true);
	        account_join_wait = ((TextView)findViewById(R.id.account_join_wait));
	        account_join_wait.setText(R.string.connecting_please_wait_sub);
        } else {
		    inflater.inflate(R.layout.account_join_wait_view, this, true);
		    account_join_wait = ((TextView)findViewById(R.id.account_join_wait));
		    account_join_wait.setText(R.string.account_join_please_wait_sub);
        }
	}

} // end of class
