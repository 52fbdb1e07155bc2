/*
 * Runs the out-of-box setup flow as a state machine. Each OOBEState maps to a fragment-backed
 * handler that fills one shared content container, and the next and previous buttons, the back key
 * and key events are passed to whichever handler is current. Transitions go through setNewState,
 * which drops a repeat of the last requested handler and posts the actual swap to the main-thread
 * Handler, so the old handler's onLeave runs before the new handler's onEnter. The tutorial flag
 * picks the first state, gates the root check in onResume and changes what back does on some
 * pages. The flag is restored from saved state and widened in onStart. A single OOBECookie carries
 * data such as the new-SIM flag across steps.
 */
package com.brametor.android.core.ui.oobe;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.op.ItsOnFragmentStateHandler;
import com.brametor.android.core.op.ItsOnStateHandler;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.porting.NumberPortingFragment;
import com.brametor.android.core.util.AccountHelper;
import com.brametor.android.core.util.CheckRootTask;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.analytics.AnalyticsEventIds;
import com.brametor.client.core.analytics.AnalyticsLogger;
import com.brametor.client.core.eligibility.model.ServiceData;

import java.util.EnumMap;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * An activity showing the OOBE views based on a state machine.
 */
public class OOBENew extends ItsOnActivity implements ItsOnFragment.ItsOnFragmentGetter, OOBEFragmentHandler, 
                                                CheckRootTask.OnCheckRootFinishedListener  {

    /**
     * Bundle key under which the tutorial flag survives activity recreation; onSaveInstanceState
     * writes it and onCreate reads it.
     */
    private static final String HAS_INITIAL_TUTORIAL_EXPERIENCE_KEY = "has_initial_tutorial_experience";
    private static final Logger LOG = LoggerFactory.getLogger("OOBENew");
    /**
     * One cookie per activity, handed out by getCookie, so every step sees the same instance.
     */
    private final OOBECookie cookie = new OOBECookie();

    /** The current OOBE state handler */
    private ItsOnStateHandler currentStateHandler;

    /** The handler of the last requested transition, whether already run or still queued */
    private ItsOnStateHandler requestedStateHandler;
	
    /** Map of states with key being the state id */
    protected  EnumMap<OOBEState, ItsOnStateHandler> states;

	/**
	 * Null until the first onStart picks a starting state. After that it changes only inside the
	 * posted transition, so it lags a setNewState call until that runnable runs.
	 */
	private OOBEState currentState = null;
	
    /** The next button */
    private Button nextButton;
	
    /** The previous/back button */
    private Button previousButton;
	
    /** The button bar */
    private ViewGroup buttonBar;
    
    /** Spinner overlay used to show spinner when loading pages **/
    private View progressSpinnerOverlay;
    
	private Dialog dialog;

	/**
	 * Queues state transitions on the main thread; onDestroy clears it.
	 */
	private final Handler handler = new Handler();

	/**
	 * Once true it stays true for the activity: onStart ORs it with the startup setting and it is
	 * saved across recreation.
	 */
	private boolean hasInitialTutorialExperience;
	
    /**
     * Creates the OOBE view with the appropriate content.
     * 
     * @see android.app.Activity
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
          // The base class is given null rather than savedInstanceState, so it has nothing to
          // restore; only the tutorial flag below is read back from the bundle.
          super.onCreate(null);    
          setContentView(R.layout.oobe);
          setActionBarTitle(R.string.app_name);
          if(savedInstanceState!=null) {
        	  hasInitialTutorialExperience = savedInstanceState.getBoolean(HAS_INITIAL_TUTORIAL_EXPERIENCE_KEY, false);
          
          }
      	  // Marks the launching intent, so anything later reading getIntent() sees the tutorial
      	  // flag as true.
      	  getIntent().putExtra("is_oobe_tutorial", true);

          progressSpinnerOverlay = findViewById(R.id.progress_overlay);
  		  if (progressSpinnerOverlay != null) {
              // Starts invisible and raised above the content so showProgressSpinner can lay it
              // over the fragments.
              progressSpinnerOverlay.setVisibility(View.INVISIBLE);
              progressSpinnerOverlay.bringToFront();
          }
  		  
          
  		  
          nextButton = (Button) findViewById(R.id.next_button);
          nextButton.setOnClickListener(new View.OnClickListener() {
              public void onClick(final View view) {
                   // Hides the soft keyboard before advancing, so a keyboard opened by a text
                   // field does not stay over the next page.
                   InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                   if(imm!=null && view!=null){
                       imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                   }
                  // A click before the first posted transition has run finds no handler and is
                  // ignored.
                  if (currentStateHandler != null) {
                      currentStateHandler.onNext();
                  }
              }
          });
          Utilities.alignButtonLabelToCenter(nextButton);
          previousButton = (Button) findViewById(R.id.previous_button);
          if (previousButton != null) {
        	  previousButton.setOnClickListener(new View.OnClickListener() {
        		  public void onClick(final View view) {
                      if (currentStateHandler != null) {
                    	  currentStateHandler.onPrevious();
                      }

        		  }
        	  });
        	  Utilities.alignButtonLabelToCenter(previousButton);
          }
          buttonBar = (ViewGroup) findViewById(R.id.button_bar);

          // The map must exist before onStart calls setNewState.
          createStateMachine();

          getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Throws NullPointerException when there is no support action bar, unlike
        // setDisplayHomeAsUpEnabled below, which checks for null.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(false);

        //This extra is used to access if app opening first time after new SIM is inserted
          Intent intent = getIntent();
          // Defaults to false when the launcher did not set the extra.
          cookie.setNewSim(intent.getBooleanExtra("newSim", false));
          LOG.info("newSim"+cookie.isNewSim());



        AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.OOBE_TE_START);

    }

    @Override
    protected void onStart() {
    	super.onStart();
    	LOG.error("onStart hasInitialTutorialExperience {}", hasInitialTutorialExperience);
		AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.OOBE_UA_APP_RESUME);
		// A non-short-circuit OR on booleans, so a true restored from the bundle is never cleared:
		// saved true with the startup setting false still gives true.
		hasInitialTutorialExperience = hasInitialTutorialExperience | Utilities.isStartTutorialAtStartUp(this);
    	LOG.error("onStart hasInitialTutorialExperience 1 {} currentState {}", hasInitialTutorialExperience,currentState);

    	// Only the first start chooses a state. For example, flag true with no locale change at
    	// the EULA starts at TUTORIAL; flag false, or a locale change, starts at INITIALIZE.
    	if (currentState == null) {
    		currentState = hasInitialTutorialExperience && !Utilities.isLocaleChangedAtOobeEula(this) ? OOBEState.TUTORIAL : OOBEState.INITIALIZE;
    	}
		
    	LOG.error("onStart hasInitialTutorialExperience 1 {} currentState {}", hasInitialTutorialExperience,currentState);
		// On a later start the current state's handler is still the last requested one, so
		// setNewState returns without entering it again.
		setNewState(currentState);
	}
    @Override
    protected void onStop() {
    	super.onStop();
		AnalyticsLogger.getInstance().logEvent(AnalyticsEventIds.OOBE_UA_APP_EXIT);
    }
    
	@Override
	public void onPause() {
		super.onPause();
        // Notifications are turned on while the activity is paused and turned off again in
        // onResume while it is visible.
        if (mConnector != null && mConnector.isConnected()) {
            mConnector.setNotifications(true);
        }
		
		LOG.debug("onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
        if (mConnector != null && mConnector.isConnected()) {
            mConnector.setNotifications(false);
        }
        LOG.debug("onResume");
        // The root check runs on every resume, but only in tutorial mode.
        if (hasInitialTutorialExperience()) {
        	checkRootedDevice();
        }

	}

	@Override
	protected void onDestroy() {
		// Drops queued transition runnables, so no handler's onEnter runs after destruction.
		handler.removeCallbacksAndMessages(null);
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
		LOG.debug("onDestroy");
	}
	
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(HAS_INITIAL_TUTORIAL_EXPERIENCE_KEY, hasInitialTutorialExperience);
	}

    /**
     * Creates the state machine for the OOBE
     */
    protected void createStateMachine() {
        // States missing from this map make setNewState return without a transition.
        states = new EnumMap<OOBEState, ItsOnStateHandler>(OOBEState.class);
        
        // Every handler gets its own fragment instance and the same container id,
        // R.id.content_container.
        states.put(OOBEState.TUTORIAL, new ItsOnFragmentStateHandler(this, R.id.content_container, new TutorialOobeFragment()));
        states.put(OOBEState.EULA, new ItsOnFragmentStateHandler(this, R.id.content_container, new EULAFragment()));
        states.put(OOBEState.INPUT_PHONE_NUMBER, new ItsOnFragmentStateHandler(this, R.id.content_container, new InputPhoneNumberFragment()));
        states.put(OOBEState.INITIALIZE, new ItsOnFragmentStateHandler(this, R.id.content_container, new InitializationFragment()));
        states.put(OOBEState.SSO_ACCOUNT_CREATE_JOIN, new ItsOnFragmentStateHandler(this, R.id.content_container, new SsoAccountCreateJoinFragment()));
        states.put(OOBEState.VALIDATE_OTP, new ItsOnFragmentStateHandler(this, R.id.content_container, new OtpValidationFragment()));
        states.put(OOBEState.ACCOUNT_LINK, new ItsOnFragmentStateHandler(this, R.id.content_container, new CreateJoinFragment()));
        states.put(OOBEState.CREATE_NEW, new ItsOnFragmentStateHandler(this, R.id.content_container, new CreateAccountFragment()));
        states.put(OOBEState.ACCOUNT_JOIN, new ItsOnFragmentStateHandler(this, R.id.content_container, new AccountJoinFragment()));
        states.put(OOBEState.ACCOUNT_JOIN_ERROR, new ItsOnFragmentStateHandler(this, R.id.content_container, new AccountJoinErrorFragment()));
        states.put(OOBEState.CREATE_ACCOUNT_INFO, new ItsOnFragmentStateHandler(this, R.id.content_container, new EditAccountInformationFragment()));
        states.put(OOBEState.CREATE_SECURITY_QUESTION, new ItsOnFragmentStateHandler(this, R.id.content_container, new SecurityQuestionFragment()));
        states.put(OOBEState.CREATE_ORDER_PLAN, new ItsOnFragmentStateHandler(this, R.id.content_container, new PlansSelectFragment()));
        states.put(OOBEState.UPDATE_NICKNAME, new ItsOnFragmentStateHandler(this , R.id.content_container, new UpdateNicknameFragment()));
        states.put(OOBEState.UPDATE_PERMISSIONS, new ItsOnFragmentStateHandler(this , R.id.content_container, new UpdatePermissionsFragment()));
        states.put(OOBEState.NUMBER_PORTING, new ItsOnFragmentStateHandler(this , R.id.content_container, new NumberPortingFragment(false)));

        // Errors              
        states.put(OOBEState.DEACTIVATED, new ItsOnFragmentStateHandler(this , R.id.content_container, new ErrorFragment(OOBEState.DEACTIVATED)));
        states.put(OOBEState.DEACTIVATED_INELIGIBLE, new ItsOnFragmentStateHandler(this , R.id.content_container, new ErrorFragment(OOBEState.DEACTIVATED_INELIGIBLE)));
        states.put(OOBEState.DEACTIVATED_INELIGIBLE_WRONG_BRANDING, new ItsOnFragmentStateHandler(this , R.id.content_container, new ErrorFragment(OOBEState.DEACTIVATED_INELIGIBLE_WRONG_BRANDING)));
        states.put(OOBEState.DEACTIVATED_USER_OPT_OUT, new ItsOnFragmentStateHandler(this , R.id.content_container, new ErrorFragment(OOBEState.DEACTIVATED_USER_OPT_OUT)));
        states.put(OOBEState.DEACTIVATED_PERMS_DENIED, new ItsOnFragmentStateHandler(this , R.id.content_container, new ErrorFragment(OOBEState.DEACTIVATED_PERMS_DENIED)));
        states.put(OOBEState.SERVICE_UNAVAILABLE, new ItsOnFragmentStateHandler(this , R.id.content_container, new ErrorFragment(OOBEState.SERVICE_UNAVAILABLE)));
        states.put(OOBEState.INTERNAL_SERVER_ERROR, new ItsOnFragmentStateHandler(this , R.id.content_container, new ErrorFragment(OOBEState.INTERNAL_SERVER_ERROR)));
        states.put(OOBEState.DISCOVERY_INTERNAL_SERVER_ERROR, new ItsOnFragmentStateHandler(this , R.id.content_container, new ErrorFragment(OOBEState.DISCOVERY_INTERNAL_SERVER_ERROR)));
        states.put(OOBEState.DEACTIVATED_UNKNOWN, new ItsOnFragmentStateHandler(this , R.id.content_container, new ErrorFragment(OOBEState.DEACTIVATED_UNKNOWN)));
        states.put(OOBEState.INIT_UNKNOWN, new ItsOnFragmentStateHandler(this , R.id.content_container, new ErrorFragment(OOBEState.INIT_UNKNOWN)));
        states.put(OOBEState.CONNECTION_TIMEOUT, new ItsOnFragmentStateHandler(this , R.id.content_container, new ErrorFragment(OOBEState.CONNECTION_TIMEOUT)));
        states.put(OOBEState.BOOTSTRAP_FAILED, new ItsOnFragmentStateHandler(this , R.id.content_container, new ErrorFragment(OOBEState.BOOTSTRAP_FAILED)));
        states.put(OOBEState.NETWORK_FAILED, new ItsOnFragmentStateHandler(this , R.id.content_container, new ErrorFragment(OOBEState.NETWORK_FAILED)));
        states.put(OOBEState.ROAMING, new ItsOnFragmentStateHandler(this , R.id.content_container, new ErrorFragment(OOBEState.ROAMING)));
        states.put(OOBEState.NETWORK_NOT_AVAILABLE, new ItsOnFragmentStateHandler(this , R.id.content_container, new ErrorFragment(OOBEState.NETWORK_NOT_AVAILABLE)));
    }
    
    @Override
    public void onUpdate() {
       update();
    }
 

	@Override
	protected boolean useDeterminateProgressBar() {
		// True only when the initialization provider reports the sso authentication mode.
		return ServiceData.AuthenticationMode.sso.equals(ContextSingleton.getContext().getInitializationProvider().getAuthenticationMode());
	}
	
	/**
	 * Get the next button to enable programmatic navigation within the app
	 * @return the next button
	 */
	@Override
	public Button getNextButton() {
		return nextButton;
	}

	@Override
	public Button getPreviousButton() {
		return previousButton;
	}
	
	@Override
	public boolean hasInitialTutorialExperience() {
		LOG.debug("hasInitialTutorialExperience {}", hasInitialTutorialExperience);
		return hasInitialTutorialExperience;
	}
    
	@Override
    public void setNewState(final OOBEState state) {
        // Enters the state with no data argument.
        setNewState(state, null);
    }
	
	@Override
	public void setNextState() {
	}

	@Override
	public void setPreviousState() {
	}

	@Override
	public void setNewState(final OOBEState state, final Object data) {
		final ItsOnStateHandler handler = states.get(state);
		LOG.debug("setNewState old: " + (currentStateHandler == null ? "null" : currentStateHandler.getClass().getName()) + " new " + state + " handler " + (handler != null ? handler.getClass().getName() : "null"));
		if(handler == null){
			return;
		}
		
		// This is an identity check against the handler of the last requested transition, whether
		// it has already run or is still queued, so a repeated request is not posted twice.
		if (requestedStateHandler == handler){
			LOG.debug("Don't enter same state");
			return;
		}
		// Recorded before posting, so a second call for the same state is dropped even before the
		// first runnable has run.
		requestedStateHandler = handler;
		
        // Posting defers the swap to a later turn of the main looper, so a caller running inside
        // the current handler's onNext or onEnter finishes before that handler's onLeave runs.
        this.handler.post(new Runnable() {
            public void run() {
                // The very first transition has no previous handler to leave.
                if (currentStateHandler != null) {
                	currentStateHandler.onLeave();
                }

                currentStateHandler = handler;
                // currentState is set here rather than at request time, so onBackPressed and
                // onStart test the state that has actually been entered.
                currentState = state;
                LOG.debug("Entering:" + state.name());
                currentStateHandler.onEnter(data);
            }
        });

    }

	@Override
	public ItsOnFragment.ItsOnFragmentHandler getProgressHandler() {
		// No progress handler is offered, so callers get null.
		return null;
	}

	@Override
	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }

	@Override
	public void update() {
    }

    @Override
	public void setPageTitle(final String title) {
	        setActionBarTitle(title);
    }
	
	@Override
	public void showProgressSpinner(final boolean show) {
        if (progressSpinnerOverlay != null) {
        	LOG.debug("showProgressSpinner show {}", show);
        	LOG.debug("showProgressSpinner progressSpinnerOverlay.isShown() {}", progressSpinnerOverlay.isShown());
        	// isShown also requires the view to be attached with every ancestor visible. A show
        	// request while already shown is skipped, and a hide always sets GONE rather than the
        	// initial INVISIBLE.
        	if (show && progressSpinnerOverlay.isShown()) {
        		return;
        	}
        	progressSpinnerOverlay.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
	
	public View getProgressSpinnerOverlay() {
		return progressSpinnerOverlay;
	}
      
	@Override
    public void setPageTitle(final int titleResourceID) {
		setActionBarTitle(titleResourceID);
    }

    @Override
    public void savePostInitializationStep (final OOBEState oobeState) {
        // Don't use this
    }

    @Override
	public void showWaitingDialog(final boolean show, int header, int detail) {
        // A value of -1 asks for the default header or detail string.
        if (header == -1) {
            header = R.string.oobe_waiting_header_default;
        }
        
        if (detail == -1) {
            detail = R.string.oobe_waiting_detail_default;
        }
        
        // Any existing dialog is cancelled first, so show=false just closes it and show=true
        // replaces it.
        if (dialog != null) {
        	dialog.cancel();
        }
        
        if (show) {
            dialog = DialogUtilities.createProgressDialog(this, header, detail);
            dialog.show();
            // With cancelable off, the back key does not close the dialog; a later call here or
            // onDestroy does.
            dialog.setCancelable(false);
        }
 
    }

    @Override
	public ViewGroup getButtonBar() {
		return buttonBar;
	}
	
	/**
     * Handler for the Google Add Account button
     * 
     * @param view The button that was clicked
     */
    public void showGoogleAddAccountWizard(final View view) {
        // Passes this activity to AccountHelper to start the add-account flow.
        AccountHelper.showGoogleAddAccountWizard(OOBENew.this);
    }
	
	@Override
	public OOBECookie getCookie() {
		return cookie;
	} 

	@Override
	public void subscribeToUpdateUIEvent(final boolean subscribe) {
		// do nothing
	}

	@Override
	public void subscribeToSignInOutEvent (boolean subscribe) {
		// do nothing
	}
	


    /**
     * Process key presses, giving the current state handler the first chance
     *
     * @param keyCode Key code
     * @param event Key event
     *
     * @return if the event handled
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The current handler gets the first chance; only if it returns false, or there is no
        // handler, does the default key handling run.
        if (currentStateHandler == null || !currentStateHandler.onKeyDown(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
    	// Back is ignored during initialization.
    	if ( currentState == OOBEState.INITIALIZE) {
    		return;
    	}
    	// For example, with the tutorial flag set on VALIDATE_OTP, back goes to TUTORIAL instead
    	// of to the handler's previous page.
    	if (hasInitialTutorialExperience && (currentState == OOBEState.EULA || currentState == OOBEState.SSO_ACCOUNT_CREATE_JOIN || currentState == OOBEState.VALIDATE_OTP)) {
    		LOG.error("onBackPressed");
             setNewState(OOBEState.TUTORIAL);
    	}
        else if (progressSpinnerOverlay != null && progressSpinnerOverlay.getVisibility() ==  View.VISIBLE) {
            // disable back button when spinner is up
            return;
        }

        else {
        	// Otherwise the handler decides. super.onBackPressed is never called, so back alone
        	// does not finish the activity here.
        	if (currentStateHandler != null) {
        		currentStateHandler.onPrevious();
        	}
        }
    }

    protected boolean isStickyOOBE() {
        return false;
    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	    // Returning false shows no options menu.
    	    return false;
    }


    private void checkRootedDevice() {
        // The result comes back through onCheckRootFinished, because this activity is passed in as
        // the listener.
        new CheckRootTask(this, this).execute(true);
    }

	@Override
	public void onCheckRootFinished(boolean isRooted) {
		LOG.debug("onCheckRootFinished isRooted {} isFinishing {}", isRooted, isFinishing());
        // The dialog is shown only when the device is rooted and isAlive() holds; its OK button
        // finishes the activity and so ends setup.
        if (isRooted && isAlive()) {
            DialogUtilities.showOkDialog(this, getString(R.string.title_rooted), getString(R.string.message_rooted),
                    (dlg, which) -> finish(), true);
        }
	}
}
