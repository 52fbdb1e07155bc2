package com.brametor.android.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.brametor.android.core.ui.views.EnhancedEditText;
import com.brametor.android.core.util.CustomToast;
import com.brametor.android.core.util.ToastUtil;
import com.brametor.android.core.util.Utilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/*
 * The dialog shows a text input box and code to enter - this dialog will invoke the supplied handler on remove button
 * click if user has entered the correct code
 * e.g
 * SubscriberRemoveHandler removeCaller = new SubscriberRemoveHandler() {
 *      @Override
 *       public void onRemovePressed() { ... }
 * }
 */
public class SubscriberRemoveDialog extends Dialog {

    private static final Logger LOG = LoggerFactory.getLogger("SubscriberRemoveDialog");

    public static final String CURRENT_POSITION_KEY = "CURRENT_POSITION_KEY";

    EnhancedEditText removeCode;

    /**
     * Listener interface for the remove action
     */
    public interface SubscriberRemoveHandler {
        /**
         * Called when remove has been properly confirmed by user
         */
        void onRemovePressed();
    }

    /**
     * Constructor
     *
     * @param context       the activity context
     * @param remove        the instance to call when user triggers remove action
     */
    public SubscriberRemoveDialog(final Context context, final SubscriberRemoveHandler remove) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.subscriber_remove);

        // The code is read from resources. Input is compared to it after trimming, exactly and
        // case-sensitively.
        final String CONFIRM_CODE = context.getResources().getString(R.string.subscriber_remove_confirm_code);

        removeCode = findViewById(R.id.subscriber_remove_text);

        final Button bCancel = findViewById(R.id.subscriber_remove_cancel);
        bCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Utilities.hideKeyBoard(context, bCancel);
                SubscriberRemoveDialog.this.cancel();
            }
        });


        final Button bOk = findViewById(R.id.subscriber_remove_ok);
        bOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (removeCode.getText().toString().trim().equals(CONFIRM_CODE)) {
                    // When offline, the error dialog is shown and this dialog is dismissed. The
                    // return skips the handler and the cancel below.
                    if (!Utilities.isNetworkAvailable(context)) {
                        Utilities.hideKeyBoard(context, bOk);
                        Utilities.createNetWorkConnectionErrorDialog(context).show();
                        SubscriberRemoveDialog.this.dismiss();
                        return;
                    }
                    if (remove != null)
                        remove.onRemovePressed();
                } else {
                    // A wrong code shows an error, and the dialog still closes through the cancel
                    // below.
                    ToastUtil.showCustomToast(context, R.string.subscriber_remove_confirm_code_bad, CustomToast.ToastType.ERROR);
                }
                // The dialog is cancelled after a confirmed remove as well, so a cancel listener
                // cannot tell the two outcomes apart.
                Utilities.hideKeyBoard(context, bOk);
                SubscriberRemoveDialog.this.cancel();
            }
        });

        removeCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String removeCodeText = s.toString().trim();
                // OK is enabled only while the trimmed text equals the code. Until the first edit
                // it keeps its layout state.
                bOk.setEnabled(removeCodeText.equals(CONFIRM_CODE));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    /**
     * Allows an external caller to clear the text box in the remove alert dialog
     */
    public void clearRemoveCode() {
        // Setting the text fires the watcher, so the OK state is recomputed.
        removeCode.setText("");
    }
}
