/*
 * Collects the user's current password as the first step of a password change and reports it to
 * the hosting activity, which must implement IManagePasswordContainer. Each edit asks the
 * container to refresh its forward button, and the container gets the enabled state back from this
 * fragment through isForwardOk. Each edit also clears any inline error. When the container's
 * forward button is pressed, the container calls onForward here, which hands the typed text back
 * through the container's own onForward.
 */
package com.brametor.android.core.password;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.providers.AccountServiceProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class CurrentPasswordFragment extends FixedFragment implements IManagePasswordFragment, TextWatcher {
	AccountServiceProvider accountServiceProvider;
	private static final Logger LOG = LoggerFactory.getLogger(NewPasswordFragment.class);
	Activity activity;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LOG.debug("onCreateView");
		accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider(); 
		activity = getActivity();
		View v = inflater.inflate(R.layout.edit_password_current_password, container, false);
		View resetText = v.findViewById(R.id.resetText);
		// The resetText view opens the dialog that createResetPasswordDialog builds for this
		// fragment.
		resetText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogUtilities.createResetPasswordDialog(CurrentPasswordFragment.this).show();
				
			}
		});
		return v;
	}
	
	
	@Override
	public void onForward() {
		((IManagePasswordContainer)getActivity()).onForward(getPassword());
		
	}

	
	/**
	 * The watcher is added here and removed in onPause, so each resume holds one registration.
	 * Without the removal, every pause and resume cycle would add another copy, and updateUI would
	 * run once per copy on each keystroke.
	 */
	@Override
	public void onResume() {
		super.onResume();
		LOG.debug("onResume");
		getEditText().requestFocus();
		getEditText().addTextChangedListener(this);
        
	}
	/**
	 * getView is non-null only between onCreateView and onDestroyView, so this method and
	 * getEditText work only in that window. The activity uses both to show verification errors.
	 */
	public TextInputLayout getTextInputLayout(){
		View layout= getView().findViewById(R.id.input_layout_current_password);
    	return (TextInputLayout)layout;
    }
    public EditText getEditText(){
    	return (EditText) getView().findViewById(R.id.edit_password_current_password);
    	
    }
	private String getPassword(){
		return (getEditText().getText().toString());
	}

	/**
	 * Any non-empty text enables forward. An empty field returns false, so the container keeps its
	 * button disabled.
	 */
	@Override
	public boolean isForwardOk() {
		return (getPassword().length() > 0);
	}


	@Override
	public void afterTextChanged(Editable s) {
		((IManagePasswordContainer)getActivity()).updateUI();
		// This removes the inline error that the activity sets after a failed verification as soon
		// as the user edits the field again.
		Utilities.removeErrorTextInput(getTextInputLayout());
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) { }


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }
	
	public void onPause() {
		super.onPause();
		getEditText().removeTextChangedListener(this);
	}
	
}
