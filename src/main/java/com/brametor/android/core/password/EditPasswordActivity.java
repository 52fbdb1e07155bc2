/*
 * Hosts a two-step password change: the user first re-enters the current password, which the
 * server verifies, then types a new password that is checked against a server-supplied rule and
 * sent as the update. The steps are State objects; setNextState stores the state and calls its
 * onEnter, which swaps the fragment in the container view and relabels the shared forward button.
 * A click on that button goes to the active fragment's onForward, which returns its text to this
 * activity's onForward, and that call is delegated to the current state. The current password and
 * the fetched rule are kept in fields so the later step and its fragment can read them.
 */
package com.brametor.android.core.password;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanvelia.op.api.schema.PasswordRule;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.providers.PasswordProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class EditPasswordActivity extends ItsOnActivity implements View.OnClickListener, IManagePasswordContainer  {

	/** LOG */
	private static final Logger LOG = LoggerFactory.getLogger(EditPasswordActivity.class);
	/**
	 * This is non-null only while the spinner is shown, and showProgress relies on that to avoid
	 * stacking dialogs.
	 */
	private Dialog progressDialog;

    private State state;
    private Activity activity;
    
    private PasswordProvider passwordProvider=ContextSingleton.getContext().getPasswordProvider();
    private String currentPassword;

	private PasswordRule passwordRule;
    /**
     * Set in onDestroy and checked by both password-rule callbacks, so a rule result that arrives
     * after the activity is gone neither hides progress nor switches state.
     */
    private boolean destroyed = false;
    
	/**
	 * Skips the sign-in so the activity goes directly to the UI flow.
	 * 
	 * @param authHandler
	 */
	@Override
	public void doSignIn(AuthHandler authHandler) {
		//Skip signing in
		skipDoSignIn();
	}

	/**
	 * Returns whichever fragment currently sits in the container. After a replace is committed but
	 * before it is executed, this still returns the previous fragment, which is why updateUI
	 * flushes pending transactions first.
	 */
	private IManagePasswordFragment getActiveFragment() {
		return (IManagePasswordFragment) getSupportFragmentManager().findFragmentById(R.id.container);
	}
	/**
	 * On click
	 * @param v
	 */
	@Override
	public void onClick(View v) {
   	
    	// Only the forward button is handled; any other view reaching this listener is ignored.
    	switch (v.getId()) {
    	case R.id.my_favs_adjust_continue_button:
    		getActiveFragment().onForward();
    		break;
    		
    	}			
		
	}


	/**
	 * Sets the progress for the activity
	 */
    public void showProgress(boolean show) {
    	// Repeated show calls keep the first dialog. For example, verifyPassword's success leaves
    	// the spinner up, and the showProgress(true) in retrievePasswordRule then does nothing, so
    	// one spinner spans both requests until the rule result hides it.
    	if(show) {
            if(progressDialog == null) {
            	progressDialog = DialogUtilities.createSpinnerProgressDialog(this);
            	progressDialog.show();
            }
    	} else {
    		if(progressDialog != null) {
    			progressDialog.cancel();
    			progressDialog = null;
    		}
    	}
    	
    } 
  
    public Button getForwardButton() {
    	// This reads the activity field, which is set in onCreate, so it works only after onCreate
    	// has run.
    	return (Button)activity.findViewById(R.id.my_favs_adjust_continue_button);
    }

	/**
	 * Starts this activity.
	 * @param fromActivity
	 */
	public static void launch(Activity fromActivity) {
		Intent intent = new Intent(fromActivity, EditPasswordActivity.class);
		// The extras carry an empty bundle, so nothing is passed to the new activity.
		Bundle b = new Bundle();
		intent.putExtras(b);
		fromActivity.startActivity(intent);		
	}
	
	
	public void onBack() {
		// Both states answer back by finishing the activity, so pressing back at either step
		// leaves the whole flow.
		state.onBack();
		
	}

	@Override
	public void onForward(Object data) {
		state.onForward(data);
	}

	/**
	 * On create
	 */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.debug("onCreate");
        destroyed = false;
        activity = this;
        setContentView(R.layout.my_favs_adjust_activity);
        Button btn = (Button)(findViewById(R.id.my_favs_adjust_continue_button));
        btn.setOnClickListener(this);
        // Entering the first state shows CurrentPasswordFragment with the forward button disabled
        // until text is typed.
        setNextState(new EnterCurrentPasswordState());
        
    }
    

	/**
	 * Called when the activity reopens from the background.
	 */
	@Override
	public void onResume() {
        super.onResume();
        LOG.debug("onResume");
        update();
	}
	

	/**
	 * Called before the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		LOG.debug("onDestroy");
		// The spinner is dismissed so the dialog does not outlive its window, and destroyed is set
		// so that callbacks still in flight can detect it.
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		destroyed = true;
		super.onDestroy();
	}


	@Override
	public Object getFragmentData() {
		return state.getFragmentData();
	}


	   /**
	    * Each step supplies its own back, enter and forward behavior. The shared helpers act on
	    * the activity's single forward button and container view.
	    */
	   private abstract class State {

			public abstract void onBack();
			public abstract void onEnter();
			public abstract void onForward(Object data);
			
			/**
			 * By default the active fragment decides forward readiness: non-empty text in the
			 * first step, and a regex match in the second.
			 */
			public boolean isForwardOk() {
				return (getActiveFragment().isForwardOk());
			}
	        protected void setForwardButton(int textId) {
	        	Button forwardButton =(Button)activity.findViewById(R.id.my_favs_adjust_continue_button);
	        	forwardButton.setText(textId);
	        	
	        }
	        protected void setFragment(Fragment fragment) {
	            FragmentManager fragmentManager = getSupportFragmentManager();
	            FragmentTransaction transaction = fragmentManager.beginTransaction();
	            transaction.replace(R.id.container, fragment);
	            // Committing with possible state loss lets a state switch from a network callback
	            // go through even after the activity state has been saved, at the cost that the
	            // replacement may not survive a restore.
	            transaction.commitAllowingStateLoss();           
	        }

			/**
			 * Only the new-password step overrides this, so fragments in the first step receive
			 * null.
			 */
			public Object getFragmentData() {
				return null;
			}
	    }
	   
	   /**
	    * Sends the verified current password together with the new one. On success it shows a
	    * toast and closes the activity; on failure it hides the spinner and reports the error.
	    */
	   private void updatePassword(String password) {

		   showProgress(true);
		   passwordProvider.updatePassword(currentPassword, password, new ProviderCallbackHandlerUI<Object>(this) {
			
			@Override
			public void onSuccessUI(Object result) {
				showProgress(false);
				ToastUtil.showCustomToast(activity, R.string.account_information_password_update_success, CustomToast.ToastType.SUCCESS);
				EditPasswordActivity.this.finish();
			}
			
			@Override
			public void onFailureUI(ClientError error) {
				showProgress(false);
				LOG.debug("network error, password could not be changed {}", error.toString());
				showNetworkErrorDialog(error);
			}
		});
	}
	   void showNetworkErrorDialog(ClientError clientError) {
		if (DialogUtilities.checkNetworkAndShowDialog(activity))   {
			DialogUtilities.showErrorDialog(activity, clientError);
		}
		return ;
	}

	private class EnterNewPasswordState extends State {

		@Override
		public void onBack() {
			EditPasswordActivity.this.finish();
			
		}

		@Override
		public void onForward(Object data) {
			// The data is the text that the new-password fragment forwarded after it passed the
			// rule.
			String password = (String)data;
			updatePassword(password);
		}
		@Override
		public void onEnter() {
	   		EditPasswordActivity.this.setActionBarTitle(R.string.reset_password_new_password_title);
			NewPasswordFragment ruleFragment = new NewPasswordFragment();
			setFragment(ruleFragment);
			setForwardButton(R.string.reset_password_confirm);
    		getForwardButton().setEnabled(false);
			
		}
		@Override
		public Object getFragmentData() {
			// NewPasswordFragment reads this in onActivityCreated to get its regex and message.
			// passwordRule must therefore be set before this state is entered, which
			// retrievePasswordRule does.
			return passwordRule;
		}
		
	}

	/*
	Retrieve the password rule
	*/	
	private void retrievePasswordRule() {
		showProgress(true);
		
		passwordProvider.getPasswordRule( new ProviderCallbackHandlerUI<PasswordRule>(activity) {

			@Override
			public void onSuccessUI(PasswordRule result) {
				if (destroyed) {
					return ;
				}
				showProgress(false);
				if (LOG.isDebugEnabled()) {
					LOG.debug("Password rule received: {}", result.getRule());
				}
				passwordRule = result;
				// The state switches only after the rule is stored, so the new fragment finds the
				// rule through getFragmentData.
				setNextState(new EnterNewPasswordState());
			}

			@Override
			public void onFailureUI(ClientError error) {
				if (destroyed) {
					return;
				}
				showProgress(false);
				
				showNetworkErrorDialog(error);				
			}		
		});
	}
	private class EnterCurrentPasswordState extends State {

		private CurrentPasswordFragment currentPasswordFragment;

		@Override
		public void onBack() {
			EditPasswordActivity.this.finish();
		}

		private void verifyPassword() {
			// Sends the user id and the currentPassword field set by onForward. On success the
			// spinner stays up and the rule request follows.
			String username =accountServiceProvider.getUserId();
			showProgress(true);
			passwordProvider.providePassword(username, currentPassword, false, new ProviderCallbackHandlerUI<Object>(activity) {

				@Override
				public void onSuccessUI(Object result) {
						//password is correct, retrieve the password rule
						LOG.error("Password verified");
						retrievePasswordRule();							
				}

				@Override
				public void onFailureUI(ClientError clientError) {
					showProgress(false);
					LOG.error("Wrong password");
					long errorCode = clientError.getErrorCode();
					String errorMessage=clientError.getMessage();
					// A 423 with a message shows an OK dialog containing that message, and a 401
					// with a message shows it inline on the field. Any other code, or a 401 or 423
					// without a message, shows the generic incorrect-password text inline.
					if ((errorCode==401)||(errorCode==423)){
						if (errorMessage!=null){										
			                if(errorCode==423){
			                    final Dialog toast = DialogUtilities.createOkDialog(activity, R.string.password_too_many_attempts_title,
			                    		errorMessage, null);
			                    toast.show();             
			                }else{
			                    if (currentPasswordFragment!=null){
			                    Utilities.setErrorTextInput(currentPasswordFragment.getTextInputLayout(),currentPasswordFragment.getEditText(), clientError.getMessage());
			                    }
			                }  
						}else{
		                    if (currentPasswordFragment!=null){
		                    	String errorMsg = getString(R.string.password_incorrect2);
			                    Utilities.setErrorTextInput(currentPasswordFragment.getTextInputLayout(),currentPasswordFragment.getEditText(), errorMsg);
		                    }
						}
					} else{
						if (currentPasswordFragment!=null){
							String errorMsg = getString(R.string.password_incorrect2);
						    Utilities.setErrorTextInput(currentPasswordFragment.getTextInputLayout(),currentPasswordFragment.getEditText(), errorMsg);
						}
						
					}

				}
				
			});

		}

		@Override
		public void onForward(Object data) {
			
			// Stored on the activity so that updatePassword can later send it as the old password.
			currentPassword = (String)data;
			verifyPassword();
				
		}

		@Override
		public void onEnter() {
	   		EditPasswordActivity.this.setActionBarTitle(R.string.edit_password_password_required_title);
			// The reference is kept so that verification failures can put an error on this
			// fragment's input layout.
			currentPasswordFragment = new CurrentPasswordFragment();
			setFragment(currentPasswordFragment);
			setForwardButton(R.string.reset_password_next);
    		getForwardButton().setEnabled(false);
			
		}
	}

	/*
	Set the state
	*/	
	private void setNextState(State nextState) {
		// The state is assigned before onEnter, so anything that onEnter triggers already sees the
		// new state.
		this.state = nextState;
		nextState.onEnter();
	}

	public void setEnableForward(boolean b) {
	   	 findViewById(R.id.my_favs_adjust_continue_button).setEnabled(b);
	}


	public String getCurrentPassword() {
		return currentPassword;
	}
	
	public void setCurrentPassword(String currentPassword) {
		this.currentPassword = currentPassword;
	}
	    
	@Override
	public void updateUI() {
		// Flushing pending transactions makes the container hold the current state's fragment
		// before isForwardOk queries it, for example right after setFragment while the replace is
		// still queued.
		getSupportFragmentManager().executePendingTransactions();
		Button btn = (Button)(findViewById(R.id.my_favs_adjust_continue_button));
		btn.setEnabled(state.isForwardOk());
	}
	
	 @Override
	public void onBackPressed() {
		// Back is routed to the current state instead of the default handling.
		onBack();
	}


}
