package com.brametor.android.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.brametor.android.core.ui.views.EnhancedEditText;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.providers.AccountServiceProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Rename nickName dialog
 */
public class SubscriberRenameDialog extends Dialog {

    private static final Logger LOG = LoggerFactory.getLogger(SubscriberRenameDialog.class);

    /**
     * Callback interface upon return from nickname change call
     *
     * @see SubscriberRenameDialog
     */
    public interface OnUpdateNicknameRenameHandler {
        /**
         * Return the updated nickname
         */
        void onSuccess(String nickname);

        /**
         * Callback failure
         *
         * @param clientError detailed error info
         */
        void onFailure(ClientError clientError);
    }

    private EnhancedEditText userInput;
    private View progress;
    private Context mContext;
    private String initialNicknameValue;

    /**
     * Constructor
     *
     * @param context         the activity context
     * @param subscriberId    the current subscriber
     * @param accountProvider the account interface with the core client layer
     * @param handler         callback for the result of the nickname update
     */
    public SubscriberRenameDialog(final Context context, String subscriberId, AccountServiceProvider accountProvider, final OnUpdateNicknameRenameHandler handler) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.subscriber_rename);
        mContext = context;

        progress = findViewById(R.id.subscriber_rename_progress);

        // Outside touches never close the dialog. Cancel, the back key, offline OK or the update
        // result close it.
        setCanceledOnTouchOutside(false);

        Button cancelButton = findViewById(R.id.subscriber_rename_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideKeyboard();
                cancel();
            }
        });

        final View okButton = findViewById(R.id.subscriber_rename_ok);
        // OK stays disabled until the listener sees non-blank text.
        okButton.setEnabled(false);

        userInput = findViewById(R.id.subscriber_rename_text);

        userInput.setTextChangedListener(new EnhancedEditText.TextChangedListener() {
            @Override
            public void onTextChanged() {
                // Whitespace-only input counts as empty.
                String nickname = userInput.getText().toString().trim();
                okButton.setEnabled(nickname.length() > 0);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideKeyboard();

                if (Utilities.isNetworkAvailable(view.getContext())) {
                    final String newNickname = userInput.getText().toString().trim();

                    // An unchanged name skips the network call. The handler gets the old value,
                    // and the dialog is dismissed with no progress shown. A null initial value never
                    // matches, so the update is sent.
                    if (newNickname.equals(initialNicknameValue) == false) {
                        // Enable progress animation
                        progress.setVisibility(View.VISIBLE);

                        // Disable the OK button
                        okButton.setEnabled(false);

                        // Progress is shown and OK disabled before the call, so repeated taps
                        // cannot send a second update.
                        accountProvider.updateSubscriberNickname(subscriberId, newNickname, new ProviderCallbackHandlerUI<Object>(Utilities.getActivityFromContext(view.getContext())) {
                            @Override
                            public void onSuccessUI(Object result) {
                                SubscriberRenameDialog.LOG.debug("Successfully updated nickname with new value {}", newNickname);

                                // The keyboard is hidden before dismissing, while userInput still
                                // has a window token.
                                SubscriberRenameDialog.this.hideKeyboard();
                                SubscriberRenameDialog.this.dismiss();
                                handler.onSuccess(newNickname);
                            }

                            @Override
                            public void onFailureUI(ClientError clientError) {
                                SubscriberRenameDialog.LOG.debug("Failed to update nickname with new value");

                                SubscriberRenameDialog.this.hideKeyboard();
                                SubscriberRenameDialog.this.dismiss();
                                handler.onFailure(clientError);
                            }
                        });

                    } else {
                        dismiss();
                        handler.onSuccess(initialNicknameValue);
                    }
                } else {
                    // When offline, the dialog is dismissed without calling the handler.
                    Utilities.createNetWorkConnectionErrorDialog(view.getContext()).show();
                    dismiss();
                }
            }
        });
    }

    /**
     * Set initial nickname value
     *
     * @param nickname current nickname value
     */
    public void setInitialNicknameValue(String nickname) {
        // This must be called before the dialog is shown to appear in the field. It is also read
        // on each OK tap.
        initialNicknameValue = nickname;
    }

    /**
     * Called when this dialog is attached to a window
     */
    @Override
    public void onAttachedToWindow() {
        // This runs on every attach. Progress is hidden, and the field is refilled from the
        // initial nickname, dropping earlier edits.
        progress.setVisibility(View.GONE);

        userInput.setText("");
        if (initialNicknameValue != null) {
            userInput.append(initialNicknameValue);
        }

        // Open keyboard
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showKeyboard();
            }
        }, 0);
    }

    /**
     * Called when this dialog is detached from a window
     */
    @Override
    public void onDetachedFromWindow() {
    }

    /**
     * Show the keyboard for input
     */
    protected void showKeyboard() {
        userInput.requestFocus();

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(userInput, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hide the keyboard
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when both the input service and the field exist.
        if (imm != null && userInput != null) {
            imm.hideSoftInputFromWindow(userInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
