/*
 * Provides the setup screen's nickname entry field and prefills it with a default nickname built
 * from the device model plus the last four characters of a stored phone number. Construction
 * inflates the layout and fills a model-name lookup table, then computes and inserts the default
 * nickname. Every text change reports to the Handler whether the field is empty or not. Callers
 * read the trimmed result with getSubscriberNickname and drive the keyboard, the progress
 * indicator and the error message through the public methods.
 */
package com.brametor.android.core.ui.oobe;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.brametor.android.core.ui.views.EnhancedEditText;
import com.brametor.android.core.util.PhoneNumberUtilities;
import com.brametor.android.core.util.Utilities;

import java.util.HashMap;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

import sa.ixsabex.app2.R;

public class UpdateNicknameView  extends FrameLayout {

    /**
     * Callback for text changes: the flag is true when the field holds at least one character.
     * Whitespace counts here, because the raw length is used without trimming.
     */
    public interface Handler {
        public void onNewInput(boolean newInputValue);
    }


    private EnhancedEditText userInput;
    private View progress;
    private View errorMsg;
    private Handler handler;
    /**
     * Keys are exact Build.MODEL strings and values are the names that replace them; the table is
     * filled once per instance by initializeMap.
     */
    private HashMap<String, String> nicknameMap = new HashMap<String, String>();
    private static final String OFFICIAL_GALAXY_NEXUS = "GalaxyNexus";
    private static final String OFFICIAL_NEXUS_4 = "Nexus4";
    private static final String AOSP_JB_4_2_NEXUS_4= "Full JellyBean on Mako";
    private static final String AOSP_JB_4_3_NEXUS_4 = "AOSP on Mako";
    private static final String AOSP_JB_4_3_GALAXY_NEXUS = "AOSP on Toroplus";
    private static final String AOSP_JB_4_2_GALAXY_NEXUS = "Full AOSP on Toroplus";


    @SuppressWarnings("unused")
    public UpdateNicknameView(Context context) {
        super(context);
        // The map must be filled before createUI runs, because createUI builds the default
        // nickname through getNickname, which looks models up in this map; in the other order the
        // raw model name would always be used.
        initializeMap();
        createUI(context);
    }

    public UpdateNicknameView(Context context, Handler handler) {

        super(context);
        initializeMap();
        // Stored before createUI, which registers the text listener that forwards to this handler.
        this.handler = handler;
        createUI(context);
    }

    private void initializeMap() {
        nicknameMap.put(AOSP_JB_4_3_NEXUS_4, OFFICIAL_NEXUS_4);
        nicknameMap.put(AOSP_JB_4_2_NEXUS_4, OFFICIAL_NEXUS_4);
        nicknameMap.put(AOSP_JB_4_3_GALAXY_NEXUS , OFFICIAL_GALAXY_NEXUS);
        nicknameMap.put(AOSP_JB_4_2_GALAXY_NEXUS, OFFICIAL_GALAXY_NEXUS);
    }

    public void showKeyboard() {
        // Focus comes first so the soft keyboard is attached to this field; SHOW_IMPLICIT only
        // requests the keyboard and does not force it.
        userInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(userInput, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skips hiding when the input service or the field is unavailable instead of failing.
        if (imm != null && userInput != null) {
            imm.hideSoftInputFromWindow(userInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public String getSubscriberNickname() {
        // Null text or whitespace-only text gives null; otherwise the trimmed text is returned,
        // e.g. "  Nexus4-4567 " becomes "Nexus4-4567".
        if (userInput.getText() == null || userInput.getText().toString().trim().length() <= 0) {
            return null;
        }
        return userInput.getText().toString().trim();
    }

    private void createUI(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.update_nickname_view, this, true);
        userInput = (EnhancedEditText) findViewById(R.id.oobe_update_nickname);
        // Each edit calls updateOkButtonState, which passes the empty/non-empty state on to the
        // handler.
        userInput.setTextChangedListener(this::updateOkButtonState);

        String nickname = getNickname();
        if(nickname != null) {
            userInput.append(nickname);
        }
        progress = findViewById(R.id.oobe_update_nickname_progress);
        errorMsg = findViewById(R.id.oobe_update_nickname_error);
    }

    private void updateOkButtonState() {
        // requireNonNull throws if the editable is null; otherwise any non-zero length reports
        // true.
        handler.onNewInput(Objects.requireNonNull(userInput.getText()).length() > 0);
    }

    /**
     * Return Nickname based on below policy
     * 1. If Android model is AOSP go check if it maps on OFFICIAL_GALAXY_NEXUS or OFFICIAL_NEXUS_4
     * 2. If Android's model is neither of AOSP
     * 3. If it maps to list - return that such as OFFICIAL_NEXUS_4
     * 4. Otherwise use actual Android models
     *
     * Once the model name is obtained the last 4 digits of the phone number should be appended.
     */
    private String getNickname() {
        String nickname = Build.MODEL;
        // Only listed models are renamed, e.g. "AOSP on Mako" becomes "Nexus4"; any other model is
        // kept as reported.
        if(nicknameMap.get(nickname) != null) {
            nickname = nicknameMap.get(nickname);
        }

        String phoneIdentity = getPhoneIdentity();
        // isNotEmpty treats null and "" alike, so with no stored number the nickname is just the
        // model name.
        if(StringUtils.isNotEmpty(phoneIdentity)) {
            // Keeps only the last four characters: "555 123 4567" gives "4567" and the nickname
            // "Nexus4-4567"; identities of four characters or fewer, such as "123", are kept
            // whole.
            phoneIdentity =  phoneIdentity.length() > 4 ?  phoneIdentity.substring(phoneIdentity.length() - 4) : phoneIdentity;
            nickname = String.format("%s-%s", nickname, phoneIdentity);
        }
        return nickname;
    }

    @SuppressWarnings("WeakerAccess")
    private String getPhoneIdentity() {
        // Reads the number saved under the shared-preference key "phone_number" and returns its
        // formatted national form.
        String phoneNumber = Utilities.getSharedPreferenceValue(getContext(), "phone_number");
        return PhoneNumberUtilities.getFormattedNationalNumber(phoneNumber);
    }


    public void setProgress(boolean progressOn) {
        // Shows the indicator and locks the field during work; the error is hidden on every call,
        // so showError must come after setProgress.
        progress.setVisibility(progressOn ? View.VISIBLE : View.GONE);
        userInput.setEnabled(!progressOn);
        errorMsg.setVisibility(View.GONE);
    }

    public void showError() {
        errorMsg.setVisibility(View.VISIBLE);
    }

}
