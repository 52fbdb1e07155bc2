/*
 * Runs a password screen in one of two modes chosen by the PASSWORD_QUERY_SHOW_QUERY extra. In the
 * sign-in mode it sends the entered password to the password provider. In the change mode it
 * collects the current, new and confirmation passwords and calls updatePassword. In sign-in mode,
 * onCreate reads ParcelableAuthenticationData to apply a lockout wait, show why the last attempt
 * failed and set the title, and a delayed task re-enables the button when the wait ends. In change
 * mode every edit runs updateUi, which checks lengths and the confirmation match and gates the
 * next button. Both modes finish with RESULT_OK when the provider succeeds.
 */
package com.brametor.android.core.password;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.brametor.android.api.ParcelableAuthenticationData;
import com.brametor.android.api.ServiceConstants;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnActivity;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;

import java.util.ArrayList;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

import sa.ixsabex.app2.R;

/**
 * Acts as its own click, editor-action and text listener for the entry fields, and
 * passwordTextWatcher adds a second listener on mPasswordEntry. Views are bound in initViews, so
 * every handler that touches them depends on onCreate having called it first.
 */
public class ChooseLockPasswordActivity extends ItsOnActivity implements View.OnClickListener,
      TextView.OnEditorActionListener, TextWatcher {

   private static final Logger LOG = LoggerFactory.getLogger("ChooseLockPasswordActivity");

   /**
    * Bundle keys under which onSaveInstanceState stores the stage name and mFirstPin so
    * onRestoreInstanceState can read them back.
    */
   private static final String KEY_UI_STAGE = "ui_stage";
   private static final String KEY_FIRST_PIN = "first_pin";
   /**
    * Default action bar title, used when no SIGN_IN_TITLE extra is given and again when
    * waitTimeTask ends a lockout.
    */
   private static final int SIGN_INT_TITLE_RES = R.string.sign_in_required;

   private static final long ERROR_MESSAGE_TIMEOUT = 3000;

   private Bundle mBundle;

   /**
    * Each stage holds a header string for password mode, one for PIN mode, and the next button
    * label. updateUi reads them only when the Introduction length checks do not apply. The stage
    * is saved with name() and restored with valueOf, so renaming a constant breaks restoring saved
    * state.
    */
   protected enum Stage {
      Introduction(R.string.lockpassword_choose_your_password_header,
            R.string.lockpassword_choose_your_pin_header, R.string.lockpassword_continue_label),

      NeedToConfirm(R.string.lockpassword_confirm_your_password_header,
            R.string.lockpassword_confirm_your_pin_header, R.string.lockpassword_ok_label),

      ConfirmWrong(R.string.lockpassword_confirm_passwords_dont_match,
            R.string.lockpassword_confirm_pins_dont_match, R.string.lockpassword_continue_label);

      Stage(int hintInAlpha, int hintInNumeric, int nextButtonLabel) {
         this.alphaHint = hintInAlpha;
         this.numericHint = hintInNumeric;
         this.buttonText = nextButtonLabel;
      }

      public final int alphaHint;
      public final int numericHint;
      public final int buttonText;
   }

   public static final String PASSWORD_ENTRY_KEY = "PASSWORD_ENTRY_KEY";
   public static final String SIGN_IN_TITLE = "SIGN_IN_TITLE";

   /**
    * Set by updateStage and onRestoreInstanceState. afterTextChanged moves ConfirmWrong back to
    * NeedToConfirm.
    */
   private Stage mUiStage = Stage.Introduction;
   private TextView mHeaderText;
   /**
    * onCreate sets this to true, so the password strings are chosen over the PIN strings.
    */
   private boolean mIsAlphaMode;
   /**
    * The new-password and confirmation fields exist only in the change layout and stay null in
    * sign-in mode, so every use of them sits behind a !mShowQuery branch.
    */
   private TextView mNewPasswordEntry;
   private EditText mNewPasswordConfirmEntry;
   private EditText mPasswordEntry;
   private TextView passwordTextView;
   private TextInputLayout textInputPasswordLayout;
   private TextInputLayout textInputConfirmPasswordLayout;
   private View mProgressBar;

   /**
    * Length limits used by validatePassword. The minimum is 6 in the Introduction stage and 4 in
    * any other stage, and 16 is the upper bound in every stage.
    */
   private int mPasswordMinLength = 4;
   private int mPasswordMinLengthNew = 6;
   private int mPasswordMaxLength = 16;

   private Button mNextButton;
   private String mFirstPin;
   /**
    * Read from the extras in onCreate, where a missing extra yields false and so selects the
    * change flow.
    */
   private boolean mShowQuery = true;
   /**
    * Remaining lockout in milliseconds, taken from the authentication data. While it is positive,
    * the sign-in button stays disabled, the enter action is swallowed and passwordTextWatcher will
    * not enable the button. waitTimeTask sets it to 0.
    */
   private long mandatoryWaitMS = 0;
   private boolean okToFinish = false;
   private View mResetLink;
   /**
    * Posts waitTimeTask. onDestroy removes it so the task cannot run against a destroyed activity.
    */
   private Handler waitHandler = new Handler();
   private static Handler mHandler = new Handler();


   /**
    * Runs once the lockout wait elapses. It drops any other pending post of itself and zeroes
    * mandatoryWaitMS so the enter action and the text watcher stop blocking. It then enables the
    * button even if the field is empty, and resets the header and title only in sign-in mode.
    */
   private Runnable waitTimeTask = new Runnable() {
      @Override
      public void run() {
         waitHandler.removeCallbacks(waitTimeTask);
         mandatoryWaitMS = 0;
         mNextButton.setEnabled(true);
         if (mShowQuery) {
            mHeaderText.setText("");
            setActionBarTitle(SIGN_INT_TITLE_RES);
         }
      }
   };
   /**
    * Null when there is no authentication data or it has no request type, which selects the
    * generic prompt in onCreate.
    */
   private ServiceConstants.AuthenticationRequestType authType;

   /**
    * Reads getIntent().getExtras() without a null check, so the extras must be present. Mode and
    * wait state are read before initViews, because initViews uses mShowQuery to pick the layout
    * and mandatoryWaitMS to schedule the unlock. In sign-in mode the message is chosen by
    * priority: the reason for the previous attempt, then a missing request type, then the request
    * type itself. Change mode marks the screen password protected and starts at Introduction
    * unless it is being restored.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      mBundle = getIntent().getExtras();
      mIsAlphaMode = true;
      mShowQuery = mBundle.getBoolean("PASSWORD_QUERY_SHOW_QUERY");
      String remainingAttempts = "unknown";
      ParcelableAuthenticationData passwordData = mBundle.getParcelable("PASSWORD_QUERY_DATA");
      int numTriesRemaining = 0;
      if (passwordData != null) {
         mandatoryWaitMS = passwordData.getMandatoryWaitMS();
         numTriesRemaining = passwordData.getTriesRemaining();
         authType = passwordData.getRequestType();
      }
      if (mShowQuery) {
         okToFinish = true;
      } else {
         setPasswordProtected(true);
      }
      initViews();

      if (mShowQuery) {
         if (passwordData != null) {
            // Attempt summary: "mustWait" when a wait is pending, the remaining count when it is
            // non-zero, otherwise "unknown". For example, a wait of 0 with 3 tries left gives "3".
            if (mandatoryWaitMS > 0) {
               remainingAttempts = "mustWait";
            } else if (numTriesRemaining != 0) {
               remainingAttempts = Integer.toString(numTriesRemaining);
            }
         }
         HashMap<String, String> successFlurrydata = new HashMap<String, String>();
         successFlurrydata.put("numTriesRemaining", remainingAttempts);
         if (passwordData != null
               && passwordData.getReason() == ParcelableAuthenticationData.Reason.INCORRECT_ENTRY) {
            String waitString = "";
            if (mIsAlphaMode) {
               // The message depends on tries left. With 0 the user is locked out, and the wait is
               // shown in whole minutes by integer division, so 150000 ms shows 2 and 59000 ms
               // shows 0. With 1 and with more than 1, separate strings are used.
               int numTries = passwordData.getTriesRemaining();
               if (numTries == 0) {
                  long minutesToWait = mandatoryWaitMS / 1000 / 60;
                  waitString = getString(R.string.password_too_many_attempts, minutesToWait);
               } else if (numTries == 1) {
                  waitString = getString(R.string.password_incorrect_one_try, numTries);
               } else {
                  waitString = getString(R.string.password_incorrect, numTries);
               }
            } else {
               waitString = getString(R.string.pin_incorrect);
            }
            Utilities.setErrorTextInput(textInputPasswordLayout, mPasswordEntry, waitString);
            mHeaderText.setText("");
         } else if (passwordData != null
               && passwordData.getReason() == ParcelableAuthenticationData.Reason.SERVER_CONNECT_FAILED) {
            // The server could not be reached, so the entry, reset link, label and button are
            // hidden, and the error toast is the only feedback left.
            mHeaderText.setText(R.string.setup_waiting_for_authen);
            mPasswordEntry.setVisibility(View.GONE);
            mResetLink.setVisibility(View.GONE);
            mNextButton.setVisibility(View.GONE);
            if (passwordTextView != null) {
               passwordTextView.setVisibility(View.GONE);
            }
            ToastUtil.showCustomToast(ChooseLockPasswordActivity.this, R.string.password_server_error,
                  CustomToast.ToastType.ERROR);
            mHeaderText.setText("");
         } else if (authType == null) {
            // With no request type, the generic password prompt is shown under the default sign-in
            // title.
            mHeaderText.setText(mIsAlphaMode ? R.string.password_default : R.string.pin_default);
            setActionBarTitle(SIGN_INT_TITLE_RES);
         } else {
            switch (authType) {
               case ACCOUNT_ACCESS: {
                  if (mandatoryWaitMS > 0) { // must wait. tell user why
                     String waitString;
                     if (mIsAlphaMode) {
                        // Minutes and seconds are truncated separately. 150000 ms shows 2 minutes,
                        // while 45000 ms gives 0 minutes and falls through to 45 seconds.
                        long minutesToWait = mandatoryWaitMS / 1000 / 60;
                        long seconds = mandatoryWaitMS / 1000;
                        if (minutesToWait > 0) {
                           waitString = getString(R.string.password_locked_out_min, minutesToWait);
                        } else {
                           waitString = getString(R.string.password_locked_out_sec, seconds);
                        }
                     } else {
                        waitString = getString(R.string.pin_default);
                     }
                     Utilities.setErrorTextInput(textInputPasswordLayout, mPasswordEntry, waitString);
                  }
                  mHeaderText.setText("");
                  // A caller-supplied SIGN_IN_TITLE extra replaces the default title, and only for
                  // account access.
                  setActionBarTitle(getIntent().getExtras().getString(SIGN_IN_TITLE,
                        getString(SIGN_INT_TITLE_RES)));
                  break;
               }
               case CHANGE_PASSWORD:
                  mHeaderText.setText(R.string.setup_password_change);
                  setActionBarTitle(R.string.account_information_change_password);
                  break;

               default:
                  int information = mIsAlphaMode ?
                        R.string.password_default :
                        R.string.pin_default;
                  mHeaderText.setText(information);
                  setActionBarTitle(SIGN_INT_TITLE_RES);
                  break;
            }
         }
      } else {
         // After a recreation the stage comes from onRestoreInstanceState instead, so Introduction
         // is applied only on a fresh start.
         if (savedInstanceState == null) {
            updateStage(Stage.Introduction);
         }
      }
   }

   /**
    * Inflates the layout for the current mode and wires the listeners, and the change layout adds
    * the new and confirm fields. The next button starts disabled and is enabled later by
    * passwordTextWatcher, updateUi or waitTimeTask.
    */
   private void initViews() {
      // Shows the keyboard when the screen opens and resizes the window so the fields and button
      // stay above it.
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

      if (mShowQuery) {
         setContentView(R.layout.choose_password);
      } else {
         setContentView(R.layout.choose_new_password);
         mNewPasswordEntry = (TextView) findViewById(R.id.new_password_entry);
         mNewPasswordEntry.setOnEditorActionListener(this);
         mNewPasswordEntry.addTextChangedListener(this);

         mNewPasswordConfirmEntry = (EditText) findViewById(R.id.new_password_entry_confirm);
         mNewPasswordConfirmEntry.setOnEditorActionListener(this);
         mNewPasswordConfirmEntry.addTextChangedListener(this);
         textInputConfirmPasswordLayout = (TextInputLayout) findViewById(
               R.id.input_layout_new_password_entry_confirm);

      }


      mProgressBar = findViewById(R.id.password_progress);
      mProgressBar.setVisibility(View.GONE);

      mNextButton = (Button) findViewById(R.id.next_button);
      mNextButton.setOnClickListener(this);
      mNextButton.setEnabled(false);
      Utilities.alignButtonLabelToCenter(mNextButton);

      // Looked up in both layouts, and every later use checks it for null.
      passwordTextView = (TextView) findViewById(R.id.password_text_view);

      textInputPasswordLayout = (TextInputLayout) findViewById(R.id.input_layout_password_entry);
      mPasswordEntry = (EditText) findViewById(R.id.password_entry);
      mPasswordEntry.setOnEditorActionListener(this);
      // The activity listens to the current-password field in both modes. In sign-in mode,
      // afterTextChanged only clears this field's error.
      mPasswordEntry.addTextChangedListener(this);

      // Treats a newline delivered as a character string as a submit when the button is enabled,
      // and consumes it either way so the newline does not reach the field.
      mPasswordEntry.setOnKeyListener(new View.OnKeyListener() {
         @Override
         public boolean onKey(View v, int keyCode, KeyEvent event) {
            String ev = event.getCharacters();
            if (ev != null && ev.equals("\n")) {
               if (mNextButton.isEnabled()) {
                  onClick(mNextButton);
               }
               return true;
            }
            return false;
         }
      });

      mPasswordEntry.addTextChangedListener(passwordTextWatcher);

      if (mShowQuery) {
         mPasswordEntry.requestFocus();
      }

      mHeaderText = (TextView) findViewById(R.id.headerText);
      mResetLink = findViewById(R.id.resetText);
      mResetLink.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            DialogUtilities.createResetPasswordDialog(ChooseLockPasswordActivity.this).show();
         }
      });

      // Removing earlier posts before posting keeps a single unlock pending for the lockout.
      if (mShowQuery) {
         mNextButton.setText(R.string.sign_in_button);
         if (mandatoryWaitMS > 0) {
            LOG.debug("Wait for {} ms", mandatoryWaitMS);
            mNextButton.setEnabled(false); // disable the button while waiting
            waitHandler.removeCallbacks(waitTimeTask);
            waitHandler.postDelayed(waitTimeTask, mandatoryWaitMS);
         }
      }
   }

   /**
    * After the activity returns to the foreground, change mode re-renders its current stage, and
    * the reset link is shown only in sign-in mode.
    */
   @Override
   protected void onResume() {
      super.onResume();
      subscribeToSignInOutEvent(false);
      if (!mShowQuery) {
         updateStage(mUiStage);
      }
      mResetLink.setVisibility(mShowQuery ? View.VISIBLE : View.GONE);

   }

   @Override
   protected void onPause() {
      super.onPause();
   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      outState.putString(KEY_UI_STAGE, mUiStage.name());
      // mFirstPin may be null, and the Bundle stores and returns that null as it is.
      outState.putString(KEY_FIRST_PIN, mFirstPin);
   }

   /**
    * A missing stage key leaves the current stage unchanged. Stage.valueOf throws on a name that
    * matches no constant.
    */
   @Override
   protected void onRestoreInstanceState(Bundle savedInstanceState) {
      super.onRestoreInstanceState(savedInstanceState);
      String state = savedInstanceState.getString(KEY_UI_STAGE);
      mFirstPin = savedInstanceState.getString(KEY_FIRST_PIN);
      if (state != null) {
         mUiStage = Stage.valueOf(state);
         updateStage(mUiStage);
      }
   }


   /**
    * Records the stage in both modes, but only the change flow renders it, through updateUi.
    */
   protected void updateStage(Stage stage) {
      mUiStage = stage;
      if (!mShowQuery) {
         updateUi();
      }
   }

   /**
    * Returns an error message, or null when the length fits. The minimum depends on the stage:
    * "abc12" (5 characters) fails against 6 in Introduction but passes against 4 in any other
    * stage. Anything over 16 characters fails in every stage.
    */
   private String validatePassword(String password) {
      int passwordMinLength = mPasswordMinLength;
      if (this.mUiStage == Stage.Introduction) {
         passwordMinLength = mPasswordMinLengthNew;
      }

      if (password.length() < passwordMinLength) {
         return getString(mIsAlphaMode ? R.string.lockpassword_password_too_short : R.string.lockpassword_pin_too_short,
               passwordMinLength);
      }


      if (password.length() > mPasswordMaxLength) {
         return getString(mIsAlphaMode ? R.string.lockpassword_password_too_long : R.string.lockpassword_pin_too_long,
               mPasswordMaxLength);
      }

      return null;
   }

   /**
    * Sends the current and new passwords to the password provider, and does nothing when the
    * current field is empty. The confirmation is not sent, so it relies on updateUi having checked
    * the match before enabling the button.
    */
   private void handleNext() {
      if (TextUtils.isEmpty(mPasswordEntry.getText().toString())) {
         return;
      }

      ContextSingleton.getContext().getPasswordProvider().updatePassword(mPasswordEntry.getText().toString(),
            mNewPasswordEntry.getText().toString(), new ProviderCallbackHandlerUI<Object>(this) {
               @Override
               public void onSuccessUI(Object result) {
                  // The success toast goes through the application context, and the activity then
                  // finishes with RESULT_OK.
                  ToastUtil.showCustomToast(ChooseLockPasswordActivity.this.getApplicationContext(),
                        R.string.account_information_password_update_success,
                        CustomToast.ToastType.SUCCESS);
                  setResult(RESULT_OK);
                  finish();
               }

               @Override
               public void onFailureUI(ClientError err) {
                  // A FORBIDDEN failure reports an incorrect password; other failures a server error.
                  if (Utilities.equals(err, HttpStatus.FORBIDDEN)) {
                     showError(getString(R.string.password_incorrect2), mUiStage);
                  } else {
                     showError(getString(R.string.password_server_error), mUiStage);
                  }
               }
            });

   }

   /**
    * Hides the keyboard first. In sign-in mode a non-empty entry swaps the form for the progress
    * bar and submits through sendResponse, and the form comes back only if that fails. An empty
    * entry shows the blank-password error instead, and change mode goes to handleNext.
    */
   @Override
   public void onClick(View v) {
      Utilities.hideKeyBoard(getBaseContext(), mNextButton);
      if (v.getId() == R.id.next_button) {
         if (mShowQuery) {
            if (mPasswordEntry.getText().length() != 0) {
               mHeaderText.setText(R.string.setup_waiting_for_authen);
               mPasswordEntry.setVisibility(View.GONE);
               mResetLink.setVisibility(View.GONE);
               if (passwordTextView != null) {
                  passwordTextView.setVisibility(View.GONE);
               }
               mProgressBar.setVisibility(View.VISIBLE);
               mNextButton.setVisibility(View.GONE);
               sendResponse(false);
            } else {
               Utilities.setErrorTextInput(textInputPasswordLayout, mPasswordEntry, getString(R.string.password_incorrect_blank));
               mHeaderText.setText("");
            }
         } else {
            handleNext();
         }
      }
   }

   /**
    * Shows msg as an error toast and clears the header.
    */
   private void showError(String msg, Stage next) {
      ToastUtil.showCustomToast(ChooseLockPasswordActivity.this, msg, CustomToast.ToastType.ERROR);
      mHeaderText.setText("");
   }

   /**
    * Mirrors the sign-in branch of onClick for the keyboard's enter or done action, but swallows
    * the action while a lockout wait is pending. In change mode it submits only when the button is
    * enabled. Returning true for these actions stops the input method from running its default
    * action.
    */
   @Override
   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      // Check if this was the result of hitting the enter key
      if ((actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN)
            || (actionId == EditorInfo.IME_ACTION_DONE)) {
         if (mShowQuery) {
            if (mandatoryWaitMS > 0) {
               return true;
            }
            if (mPasswordEntry.getText().length() != 0) {
               mHeaderText.setText(R.string.setup_waiting_for_authen);
               mPasswordEntry.setVisibility(View.GONE);
               if (passwordTextView != null) {
                  passwordTextView.setVisibility(View.GONE);
               }
               mResetLink.setVisibility(View.GONE);
               mProgressBar.setVisibility(View.VISIBLE);
               mNextButton.setVisibility(View.GONE);
               sendResponse(false);
            } else {
               Utilities.setErrorTextInput(textInputPasswordLayout, mPasswordEntry, getString(R.string.password_incorrect_blank));
               mHeaderText.setText("");
            }
         } else if (mNextButton.isEnabled()) {
            handleNext();
         }
         return true;
      }
      return false;
   }

   /**
    * Recomputes the header, errors and button state after every edit in change mode. With a
    * non-empty current password in Introduction, it checks in order: the current length against 6,
    * then current, new and confirm through validatePassword, then that new matches confirm. The
    * first failure disables the button and returns. For example, current "secret1", new "newpass1"
    * and confirm "newpass2" pass the length checks and stop at the mismatch error.
    */
   private void updateUi() {
      String password = mPasswordEntry.getText().toString();
      int length = password.length();
      if (mUiStage == Stage.Introduction && length > 0) {
         if (length < mPasswordMinLengthNew) {
            String msg = null;
            msg = getString(mIsAlphaMode ? R.string.lockpassword_password_too_short : R.string.lockpassword_pin_too_short,
                  mPasswordMinLengthNew);
            Utilities.setErrorTextInput(textInputPasswordLayout, mPasswordEntry, msg);
            mHeaderText.setText("");
            mNextButton.setEnabled(false);
         } else {
            ArrayList<String> pwdList = new ArrayList<>();
            pwdList.add(mPasswordEntry.getText().toString());
            if (!mShowQuery) {
               String pwd = mNewPasswordEntry.getText().toString();
               String confirmPwd = mNewPasswordConfirmEntry.getText().toString();
               pwdList.add(pwd);
               pwdList.add(confirmPwd);
               // The new and confirm fields are also checked by validatePassword below, which
               // returns early on a short entry.
               if (pwd.length() < mPasswordMinLengthNew || confirmPwd.length() < mPasswordMinLengthNew) {
                  mNextButton.setEnabled(false);
               }
            }

            for (String pwd : pwdList) {
               String msg = validatePassword(pwd);
               if (msg != null) {
                  ToastUtil.showCustomToast(this, msg, CustomToast.ToastType.ERROR);
                  mHeaderText.setText("");
                  mNextButton.setEnabled(false);
                  return;
               }
            }
            if (!mShowQuery) {
               // compare first and second password
               if (mNewPasswordEntry.getText().toString().compareTo(mNewPasswordConfirmEntry.getText().toString()) != 0) {
                  Utilities.setErrorTextInput(textInputConfirmPasswordLayout, mNewPasswordConfirmEntry, getString(R.string.lockpassword_confirm_passwords_dont_match));
                  mHeaderText.setText("");
                  mNextButton.setEnabled(false);
                  return;
               }
            }
            mHeaderText.setText(R.string.lockpassword_press_continue);
            enableButton(true);
         }

      } else {
         // Reached in other stages or with an empty current field: the stage hint is shown, and
         // the button follows whether the current field has text.
         mHeaderText.setText(mIsAlphaMode ? mUiStage.alphaHint : mUiStage.numericHint);
         enableButton(length > 0);
      }
      // The label is set on every path that does not return early.
      mNextButton.setText(mUiStage.buttonText);

   }

   /**
    * Fires for edits in any field this activity is registered on. In change mode, a ConfirmWrong
    * stage falls back to NeedToConfirm, the focused field's error is cleared, and updateUi checks
    * everything again. In sign-in mode only the password field's error is cleared.
    */
   @Override
   public void afterTextChanged(Editable s) {
      if (!mShowQuery) {
         if (mUiStage == Stage.ConfirmWrong) {
            mUiStage = Stage.NeedToConfirm;
         }
         if (mPasswordEntry.isFocused()) {
            Utilities.removeErrorTextInput(textInputPasswordLayout);
         } else if (mNewPasswordConfirmEntry.isFocused()) {
            Utilities.removeErrorTextInput(textInputConfirmPasswordLayout);
         }
         updateUi();
      } else {
         if (mPasswordEntry.isFocused()) {
            Utilities.removeErrorTextInput(textInputPasswordLayout);
         }
      }
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }

   /**
    * With cancel true, asks the account service to cancel the pending authentication and finishes.
    * Otherwise it submits the entered password for the current user id, and on success shows a
    * toast and finishes with RESULT_OK.
    */
   private void sendResponse(boolean cancel) {
      if (cancel) {
         ContextSingleton.getContext().getAccountServiceProvider().cancelUserAuthentication();
         finish();
      } else {

         Utilities.hideKeyBoard(ChooseLockPasswordActivity.this, mPasswordEntry);
         ContextSingleton.getContext().getPasswordProvider().
               providePassword(this.accountServiceProvider.getUserId(),
                     mPasswordEntry.getText().toString(), true, new ProviderCallbackHandlerUI<Object>(this) {

                  @Override
                  public void onSuccessUI(Object response) {
                     ToastUtil.showCustomToast(ChooseLockPasswordActivity.this, R.string.signed_in,
                           CustomToast.ToastType.SUCCESS, 0);
                     setResult(RESULT_OK);
                     finish();
                  }

                  @Override
                  public void onFailureUI(ClientError err) {
                     LOG.error("Wrong password");
                     Long errCode = err.getErrorCode();
                     String errMessage = err.getMessage();
                     if (errCode != null && errMessage != null) {
                        if (errCode != HttpStatus.UNAUTHORIZED.value()
                              && errCode != HttpStatus.LOCKED.value()) {
                           if (errCode >= 500 && errCode < 600) {
                              mHeaderText.setText("");
                           } else {
                              Utilities.setErrorTextInput(textInputPasswordLayout, mPasswordEntry, errMessage);
                              mHeaderText.setText("");
                           }
                        } else {
                           if (errCode == HttpStatus.LOCKED.value()) {
                              Utilities.setErrorTextInput(textInputPasswordLayout, mPasswordEntry, errMessage);
                              mHeaderText.setText("");
                           } else {
                              Utilities.setErrorTextInput(textInputPasswordLayout, mPasswordEntry, errMessage);
                              mHeaderText.setText("");
                           }
                           mNextButton.setEnabled(false);
                           Utilities.showKeyBoard(ChooseLockPasswordActivity.this); // show keyboard automatically
                        }
                     } else {
                        mHeaderText.setText("");
                     }
                     mPasswordEntry.setVisibility(View.VISIBLE);
                     if (passwordTextView != null) {
                        passwordTextView.setVisibility(View.VISIBLE);
                     }
                     mResetLink.setVisibility(View.VISIBLE);
                     mProgressBar.setVisibility(View.GONE);
                     mNextButton.setVisibility(View.VISIBLE);
                  }
               });
      }
   }

   /**
    * Detaches the second watcher and cancels a pending waitTimeTask so it cannot touch views after
    * destruction.
    */
   @Override
   protected void onDestroy() {
      mPasswordEntry.removeTextChangedListener(passwordTextWatcher);
      waitHandler.removeCallbacks(waitTimeTask);
      super.onDestroy();
   }

   /**
    * In sign-in mode, backing out sets RESULT_CANCELED and cancels the pending authentication. In
    * change mode the activity just finishes.
    */
   @Override
   public void onBackPressed() {
      if (mShowQuery) {
         setResult(RESULT_CANCELED);
         sendResponse(true);
      }
      finish();
   }

   /**
    * Calls skipDoSignIn instead of starting a sign-in from this screen.
    */
   @Override
   public void doSignIn(AuthHandler activity) {
      skipDoSignIn();
   }

   /**
    * Registered only on mPasswordEntry in initViews and removed in onDestroy.
    */
   private TextWatcher passwordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
         // Enables the button for any non-empty text once any sign-in wait has elapsed. In change
         // mode this watcher and the activity both listen to mPasswordEntry, and every
         // onTextChanged runs before any afterTextChanged, so updateUi's later enable or disable
         // decides the final state.
         mNextButton.setEnabled(s.length() != 0 && (!mShowQuery || mandatoryWaitMS <= 0));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
   };

   private void enableButton(boolean enable) {
      mNextButton.setEnabled(enable);
   }

   /**
    * Returning false keeps the options menu from being shown.
    */
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      return false;
   }


}
