/*
 * Builds a join form whose layout depends on the app type reported by ItsOnActivity.appSelector,
 * inflating it when constructed and keeping the email and password fields. performJoin then reads
 * those fields and, through the caller's Handler, reports a missing email, a missing password, or
 * the join with the entered values.
 */
package com.brametor.android.core.ui.oobe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.views.EnhancedEditText;
import com.brametor.android.core.util.AppType;
import com.brametor.android.core.util.NoticesHelper;
import com.brametor.android.core.util.ServiceConnector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Displays the view for Joining an existing account
 *
 */
public class AccountJoinView extends FrameLayout {    

    private static final Logger LOG = LoggerFactory.getLogger(AccountJoinView.class);

    private String password = "";
        
    /**
     * Assigned in createUI by id from the inflated layout; both layouts must contain password_edit
     * and account_join_email, otherwise these stay null and performJoin fails when it reads them.
     */
    public EnhancedEditText emailEdit, passwordEdit;

    /**
     * This interface allows the view to inform a client that the user has joined the account.
     */
    public interface Handler {

        void onMissingEmailAddress();
        
        void onMissingField();

        /**
         * performJoin always passes an empty string as orgCode.
         */
        void onJoin(String emailAddress, String password, String orgCode);
    }
    
    public AccountJoinView(Context context, AttributeSet attrs) {
        super(context, attrs);

        createUI(context);
    }
   
    /**
     * Inflates the same layouts as the XML constructor, chosen by app type.
     */
    public AccountJoinView(Context paramContext, ServiceConnector mServiceConnector)
    {
        super(paramContext);
        createUI(paramContext);
    }

    /**
     * The view has collected all of the necessary information and so
     * we directly attempt the join.
     *
     */
    public void performJoin(Handler handler) {
    	
    	// A null handler is logged and the call returns before any field is read.
    	if (handler == null) {
    		LOG.error("Must provide a handler");
    		return;
    	}
    	
        // Trimming makes an email of only spaces count as missing, and that is reported before the
        // password is checked.
        String emailAddress = emailEdit.getText().toString().trim();

        if (emailAddress.length() == 0) {
            handler.onMissingEmailAddress();
            return;
        }
        
        // Both app types validate the password and call onJoin the same way; only the layout
        // inflated in createUI differs.
        if(ItsOnActivity.appSelector.getCurrentApp() != AppType.CONTROL_APP){
	        // The password is not trimmed, so " " reaches onJoin while "" triggers onMissingField.
	        String accountPassword = passwordEdit.getText().toString();
	        if (isBlank(accountPassword)) {
	            handler.onMissingField();
	            
	        } else {       	
	        	handler.onJoin(emailAddress, accountPassword, "");
	        }
        } else {
	        String accountPassword = passwordEdit.getText().toString();
	        if (isBlank(accountPassword)) {
	            handler.onMissingField();
	            
	        } else {       	
	        	handler.onJoin(emailAddress, accountPassword, "");
	        }
        }

    }

    /**
     * This method shows the Legal Information which is shown as part of OOBE
     */
    private void showLegal() {

        // Wraps the terms-of-service view in a notice dialog whose button uses the oobe_eula_close
        // label.
        View layout = NoticesHelper.getTOSView(getContext());
        NoticesHelper.createNoticeDialog(getContext(), layout, R.string.oobe_eula_close).show();
    }

    /**
     * True only for null or zero length; whitespace counts as content.
     */
    private boolean isBlank(String str) {
        return (str == null || str.length() == 0);
    }

	/**
	 * This method creates the UI for this view
	 * 
	 * @param context
	 */
	private void createUI(Context context) {
	    LayoutInflater inflater = LayoutInflater.from(context);
	    // CONTROL_APP inflates account_connect_view; every other app inflates account_join_view
	    // and explicitly enables the password field.
	    if(ItsOnActivity.appSelector.getCurrentApp() != AppType.CONTROL_APP){
	        // Attaching to this view lets the following findViewById calls find the inflated
	        // children.
	        inflater.inflate(R.layout.account_join_view, this, true);
	        passwordEdit = (EnhancedEditText) findViewById(R.id.password_edit);
	        emailEdit = (EnhancedEditText) findViewById(R.id.account_join_email);
	        passwordEdit.setEnabled(true);
        } else {
	        inflater.inflate(R.layout.account_connect_view, this, true);
	        passwordEdit = (EnhancedEditText) findViewById(R.id.password_edit);
	        emailEdit = (EnhancedEditText) findViewById(R.id.account_join_email);
        }
	}

} // end of class
