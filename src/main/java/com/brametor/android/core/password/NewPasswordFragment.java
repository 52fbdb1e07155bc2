/*
 * Second step of the password change: the user types a new password, which is checked against a
 * server-supplied regular expression before it is forwarded. The rule comes from the host
 * activity's getFragmentData once the activity is created, and the rule's message shows under the
 * field while the text does not match. Each keystroke rechecks the rule, toggles that message and
 * asks the host to refresh its forward button. When the host is also an
 * ItsOnFragmentsStateMachineHandler, the fragment drives that handler's next button and page title
 * directly. Forward and next both rerun the check and pass a matching password to the host's
 * onForward.
 */
package com.brametor.android.core.password;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelia.op.api.schema.PasswordRule;
import com.brametor.android.core.op.ItsOnFragmentsStateMachineHandler;
import com.brametor.android.core.op.ItsOnStateHandler;
import com.brametor.android.core.ui.account.ModifyProfileActivity;
import com.brametor.android.core.ui.oobe.OOBECookie;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class NewPasswordFragment extends FixedFragment implements IManagePasswordFragment, ItsOnStateHandler {
	private static final Logger LOG = LoggerFactory.getLogger(NewPasswordFragment.class);
	private IManagePasswordContainer fragmentContainer;
	private PasswordRule passwordRule;
	private String regex ;
	private TextView passwordRuleTextView;
	private EditText passwordEditText;
	private boolean isModifyProfile = false;
	/**
	 * Set only when the host also implements the state-machine handler; isModifyProfile records
	 * that case.
	 */
	private ItsOnFragmentsStateMachineHandler<ModifyProfileActivity.State, OOBECookie> itsonFragmentContainer;
	@Override
	public void onResume() {
		super.onResume();
		LOG.debug("onResume");
        getEditText().requestFocus();
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(getEditText(), InputMethodManager.SHOW_IMPLICIT);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LOG.debug("onActivityCreated");
		// This runs after onCreateView, so the rule text view has already been found. The
		// container must return a PasswordRule here, which EditPasswordActivity's new-password
		// state does.
		passwordRule = (PasswordRule) fragmentContainer.getFragmentData();
		regex=passwordRule.getRule();
		if (passwordRuleTextView != null) {
			passwordRuleTextView.setText(passwordRule.getMessage());
		}	
	}
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
			LOG.debug("onCreateView");
			View v = inflater.inflate(R.layout.edit_password_new_password, container, false);
			fragmentContainer = (IManagePasswordContainer) getActivity();
			// In the state-machine host, the fragment disables that host's next button and sets
			// its title itself. The text watcher later enables the button only on a rule match.
			if(fragmentContainer instanceof ItsOnFragmentsStateMachineHandler) {				
				itsonFragmentContainer = (ItsOnFragmentsStateMachineHandler<ModifyProfileActivity.State, OOBECookie>)getActivity();
				itsonFragmentContainer.getNextButton().setEnabled(false);
				itsonFragmentContainer.setPageTitle(R.string.add_password);
				isModifyProfile = true;
			}

			passwordEditText = (EditText)v.findViewById(R.id.edit_password_new_password);
			passwordEditText.addTextChangedListener(passwordTextWatcher);
	    	passwordRuleTextView = (TextView)v.findViewById(R.id.password_rule);
			return v;
    }
	@Override
	public void onDestroyView() {
		// passwordEditText belongs to the view being destroyed, so its listener goes with it.
		passwordEditText.removeTextChangedListener(passwordTextWatcher);
		LOG.debug("removed TextChangedListener");
		super.onDestroyView();
	}
   
    /**
     * Only onTextChanged acts. It rereads the text from the field instead of using s, which holds
     * the same content at that point.
     */
    private TextWatcher passwordTextWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
            final String newPassword = getPasswordText();
            final boolean passwordRulePassed = checkRegEx(newPassword);
			if (passwordRuleTextView != null) {
				// Show password rule text if rule was not met
				if (!passwordRulePassed) {
					passwordRuleTextView.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE rather than GONE keeps the message's space, so the layout does not
					// shift when the text starts or stops matching.
					passwordRuleTextView.setVisibility(View.INVISIBLE);
				}
			}
		  // The host recomputes its forward button from isForwardOk, which runs the same check
		  // again.
		  fragmentContainer.updateUI();
		  if(isModifyProfile) {
				Button nextButton = itsonFragmentContainer.getNextButton();
				nextButton.setEnabled(passwordRulePassed);
			}
			
		}

	};
   
    private String getPasswordText(){
    	return (getEditText().getText().toString());
    }
    
    private EditText getEditText(){
    	return (EditText) getView().findViewById(R.id.edit_password_new_password);
    	
    }
    /**
     * The rule is checked again on submit, so a non-matching password is not forwarded. On a
     * mismatch the method only logs the rule.
     */
    private void verifyPasswordByRule() {
    	final String testPassword= getPasswordText();
		boolean verified = checkRegEx(testPassword);
		if (verified){
			LOG.debug("Password is valid: {} send request to change password", verified);
        	fragmentContainer.onForward(testPassword);	
		} else {
			LOG.debug("invalid password by password rule {}", passwordRule.getRule());
		}
    } 
    /**
     * This uses find, so the pattern may match anywhere in the text; a rule without ^ and $
     * anchors accepts any password that contains a matching run. The pattern is compiled again on
     * every call.
     */
    private boolean checkRegEx(String testPassword) {
		boolean verified = false;
		Pattern checkPattern = Pattern.compile(regex);
		Matcher regexMatcher = checkPattern.matcher(testPassword);
		verified = regexMatcher.find();
		return verified;
	}
	@Override
	public boolean isForwardOk() {
		return checkRegEx(getPasswordText());
	}
	@Override
	public void onForward() {
		forward();
	}
	
	private void forward() {
		verifyPasswordByRule();
	}
	/**
	 * Next from the state-machine host follows the same path as forward.
	 */
	@Override
	public void onNext() {
		forward();
	}

	@Override
	public void onPrevious() {
	}

	@Override
	public void onEnter(Object data) {
		
	}

	@Override
	public void onLeave() {
		
	}

	/**
	 * Returning false leaves key events unconsumed, so the host's default handling applies.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

}
