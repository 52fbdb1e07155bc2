package com.brametor.android.core.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;


import com.google.android.material.textfield.TextInputLayout;

import com.brametor.android.api.ParcelableAddress;
import com.brametor.android.api.ParcelableBasePlanPackage;
import com.brametor.android.api.ParcelableContactInfo;
import com.brametor.android.api.ParcelableCreditCard;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelablePlan;
import com.brametor.android.api.ParcelablePlanDisplayRecord;
import com.brametor.android.api.ParcelableShortcut;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord;
import com.brametor.android.core.converter.PlanConverter;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.plans.BasePlanContext;
import com.brametor.android.core.ui.plans.CarrouselUtilities;
import com.brametor.android.core.ui.plans.CategoryRestrictionData;
import com.brametor.android.core.ui.sso.SsoSignInExtActivity;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.model.ClientPurchase;
import com.brametor.client.core.op.InitializationStatus;
import com.brametor.client.core.op.model.BigDecimalMoney;
import com.brametor.client.core.op.model.ClientCategory;
import com.brametor.client.core.op.model.ClientMoney;
import com.brametor.client.core.op.model.ClientProduct;
import com.brametor.client.core.op.model.PlanInformationRecord;
import com.brametor.client.core.op.model.SubscriptionInformationRecord;
import com.brametor.client.core.rest.RestFailureType;
import com.brametor.client.core.util.SubscriptionHelper;
import com.lanvelia.op.api.schema.Address;
import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.Order;
import com.lanvelia.op.api.schema.OrderItem;
import com.lanvelia.op.api.schema.Phone;
import com.lanvelia.op.api.schema.ProductExchangeSku;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

import sa.ixsabex.app2.R;

/**
 * Helpers of the Android screens: prices, icons, keyboard, network state, shared preferences,
 * list headers, pickers and the building of the plan catalog structures (carousel and accordion
 * packages) from the catalog categories.
 */
public class Utilities {
    private static final Logger LOG = LoggerFactory.getLogger(Utilities.class);

    /** Preference keys of the first-run (OOBE) state. */
    private static final String PREF_TUTORIAL_COMPLETED = "tutorial_completed";
    private static final String PREF_LOCALE_CHANGED_AT_OOBE_EULA = "locale_changed_at_oobe_eula";
    private static final String PREF_LOCALE_CHANGED_AT_OOBE_TUTORIAL = "locale_changed_at_oobe_tutorial";

    /** Words in an order item's name that make it a fee rather than a product. */
    private static final String FEE_WORD = "fee";

    /** The offers made by createDiscountCopyOffer, by identity (the copy equals its original). */
    private static final Set<ParcelableOffer> DISCOUNT_COPIES =
            Collections.newSetFromMap(new java.util.IdentityHashMap<ParcelableOffer, Boolean>());

    /** Minimum smallest-width of the screen, in dp, for a tablet. */
    private static final int TABLET_MIN_WIDTH_DP = 600;

    /** Number of digits shown at the end of a masked card number. */
    private static final int CARD_VISIBLE_DIGITS = 4;

    public enum IconType {
        BIG
    }

    /**
     * The action button of a list section header; NONE shows the title only.
     */
    public enum ListHeaderActionType {
        NONE, ADD, ADD_COUPONS, ADD_MONEY, ADD_VALUE_ADDED_SERVICES, BUY_MORE, CHOOSE_SIMPLE_PLANS, CHANGE_SIMPLE_PLANS
    }

    /**
     * Told which row of a picker dialog was chosen.
     */
    public interface PickerHandler {
        void onSelected(int selectedIndex);
    }

    // ------------------------------------------------------------------ context and activities

    /**
     * The activity behind a context, unwrapping context wrappers; null if there is none.
     */
    public static Activity getActivityFromContext(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    /**
     * Starts the activity; a context that is not an activity starts it in a new task.
     */
    public static void startActivity(Context context, Intent intent) {
        if (getActivityFromContext(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LOG.error("No activity for {}", intent, e);
        }
    }

    /**
     * Launches the app a shortcut stands for.
     */
    public static void launchActivity(Context context, ParcelableShortcut shortcut) {
        if (shortcut != null && shortcut.getIntent() != null) {
            startActivity(context, new Intent(shortcut.getIntent()));
        }
    }

    /**
     * True if the named activity of this app is declared with launchMode singleTask or
     * singleInstance.
     */
    public static boolean isSingleInstanceActivity(Context context, String activityClassName) {
        try {
            ActivityInfo info = context.getPackageManager().getActivityInfo(
                    new ComponentName(context, activityClassName), 0);
            return info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        } catch (PackageManager.NameNotFoundException e) {
            LOG.warn("Activity {} not declared", activityClassName);
            return false;
        }
    }

    /**
     * Dials the customer support number.
     */
    public static void contactSupport(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.getString(R.string.cs_phone_number)));
        startActivity(activity, intent);
    }

    /**
     * Opens the URL named by the string resource (the SIM shop) in the browser.
     */
    public static void showSimWebView(Activity activity, int urlResId) {
        if (!LaunchAppUtils.safelyLaunchExternalUrl(activity, activity.getString(urlResId))) {
            DialogUtilities.showOkDialog(activity, R.string.error_launching_browser);
        }
    }

    // ------------------------------------------------------------------ build and device

    public static boolean isDebugBuild(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * True when running under a test harness (Robolectric or instrumentation), where animations
     * are left out.
     */
    public static boolean isRunningTest() {
        return "robolectric".equals(Build.FINGERPRINT) || ActivityManager.isRunningInTestHarness();
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    /**
     * True on a Motorola Moto E.
     */
    public static boolean isMotoEDevice() {
        return "motorola".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL != null
                && Build.MODEL.toLowerCase(Locale.US).contains("moto e");
    }

    // ------------------------------------------------------------------ network

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        android.net.NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        android.net.NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static Dialog createNetWorkConnectionErrorDialog(Context context) {
        return DialogUtilities.createNetWorkConnectionErrorDialog(context);
    }

    /**
     * A dialog telling of the network state with a button that opens the given settings screen.
     */
    public static Dialog createNetworkDialog(final Context context, int titleId, int messageId, final String settingsAction) {
        return DialogUtilities.createTwoButtonsDialog(context, titleId, messageId, R.string.generic_cancel, null,
                R.string.generic_continue, (dialog, which) -> startActivity(context, new Intent(settingsAction)));
    }

    public static void showNetworkDialog(Context context, int titleId, int messageId, String settingsAction) {
        createNetworkDialog(context, titleId, messageId, settingsAction).show();
    }

    /**
     * True if the error is a request that timed out (HTTP 408 or 504, or a time-out failure).
     */
    public static boolean isRequestTimedOutError(ClientError error) {
        return error != null && (HttpStatus.REQUEST_TIMEOUT.equals(error.getStatus())
                || HttpStatus.GATEWAY_TIMEOUT.equals(error.getStatus()) || isRequestTimedOutByRestFailureType(error));
    }

    public static boolean isRequestTimedOutByRestFailureType(ClientError error) {
        return error != null && error.getType() == RestFailureType.CONNECTION_TIMEOUT;
    }

    /**
     * True if the error carries the given HTTP status.
     */
    public static boolean equals(ClientError error, HttpStatus status) {
        return error != null && status != null && status.equals(error.getStatus());
    }

    /**
     * Tells the user that signing in failed, with the error's message when it has one; the
     * optional callback hears when the dialog is closed.
     */
    public static void onSignedInFailure(Activity activity, ClientError error,
            final SsoSignInExtActivity.SignedInFailure callback) {
        String message = error != null && StringUtils.isNotEmpty(error.getMessage()) ? error.getMessage()
                : activity.getString(R.string.sso_sign_in_error);
        Dialog dialog = DialogUtilities.createOkDialog(activity, activity.getString(R.string.error_login_title), message, null);
        if (callback != null) {
            dialog.setOnDismissListener(d -> callback.onDismiss());
        }
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    // ------------------------------------------------------------------ shared preferences

    public static String getSharedPreferenceValue(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static void setSharedPreferenceValue(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void setTutorialCompleted(Context context, boolean completed) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_TUTORIAL_COMPLETED, completed).apply();
    }

    /**
     * The tutorial is shown at start-up until it has been completed once.
     */
    public static boolean isStartTutorialAtStartUp(Context context) {
        return !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_TUTORIAL_COMPLETED, false);
    }

    public static void setLocaleChangedAtOobeEula(Context context, boolean changed) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_LOCALE_CHANGED_AT_OOBE_EULA, changed).apply();
    }

    public static boolean isLocaleChangedAtOobeEula(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_LOCALE_CHANGED_AT_OOBE_EULA, false);
    }

    public static void setLocaleChangedAtOobeTutorial(Context context, boolean changed) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_LOCALE_CHANGED_AT_OOBE_TUTORIAL, changed).apply();
    }

    /**
     * Gives the customer the phone number this device was set up with, as its phone (its callers
     * have set its subscriber network id already).
     */
    public static void setDeviceNumber(Context context, Customer customer) {
        String number = getSharedPreferenceValue(context, "phone_number");
        if (customer != null && StringUtils.isNotEmpty(number)) {
            Phone phone = new Phone();
            phone.setPhoneNumber(PhoneNumberUtilities.getFullPhoneNumber(number));
            customer.setPhone(phone);
        }
    }

    // ------------------------------------------------------------------ keyboard and views

    public static void hideKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows the soft keyboard for whatever view has the focus.
     */
    public static void showKeyBoard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        Activity activity = getActivityFromContext(context);
        View focus = activity != null ? activity.getCurrentFocus() : null;
        if (imm != null && focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_FORCED);
        } else if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        hideKeyBoard(activity, focus);
    }

    public static void showSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Shows the error under the text field and moves the focus to it.
     */
    public static void setErrorTextInput(TextInputLayout layout, EditText editText, String error) {
        layout.setErrorEnabled(true);
        layout.setError(error);
        if (editText != null) {
            editText.requestFocus();
        }
    }

    public static void removeErrorTextInput(TextInputLayout layout) {
        layout.setError(null);
        layout.setErrorEnabled(false);
    }

    /**
     * Puts the button's label in the middle of the button.
     */
    public static void alignButtonLabelToCenter(Button button) {
        if (button != null) {
            button.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Fades the view out and in again once, over the given time.
     */
    public static void blinkView(View view, int durationMs) {
        if (view == null || isRunningTest()) {
            return;
        }
        Animation blink = new AlphaAnimation(1.0f, 0.0f);
        blink.setDuration(durationMs / 2);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(1);
        view.startAnimation(blink);
    }

    /**
     * Gives the view the error background, or back its normal one.
     */
    public static void updateViewBackground(boolean isError, View view, int errorBackgroundResId, Drawable normalBackground) {
        if (isError) {
            view.setBackgroundResource(errorBackgroundResId);
        } else {
            view.setBackground(normalBackground);
        }
    }

    public static void enableGrayScale(ImageView imageView) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public static void disableGrayScale(ImageView imageView) {
        imageView.clearColorFilter();
    }

    /**
     * Appends a tag (the hint, and the value when given) to a label, e.g. "System (12 MB)".
     */
    public static void appendHintTag(Context context, TextView textView, String hint) {
        textView.setText(hint);
        textView.setVisibility(View.VISIBLE);
    }

    public static void appendHintTag(Context context, TextView textView, String hint, String value) {
        textView.setText(StringUtils.isEmpty(value) ? hint : hint + " (" + value + ")");
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Three-part form: the text is built from a format with the hint as its first and the value
     * as its second argument.
     */
    public static void appendHintTag(Context context, TextView textView, String format, String hint, String value) {
        textView.setText(String.format(format, hint, value));
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the text (a format whose %s is the link text) and makes the link text open an
     * information dialog with the given title and message.
     */
    public static void appendInfoTextAndShowInfoDialogOnClick(final Context context, TextView textView, String textFormat,
            String linkText, final String dialogTitle, final String dialogMessage) {
        String text = String.format(textFormat, linkText);
        SpannableString spannable = new SpannableString(text);
        int start = text.lastIndexOf(linkText);
        if (start >= 0) {
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    DialogUtilities.createOkDialog(context, dialogTitle, dialogMessage, null).show();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                }
            }, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Sets the ineligible-mode warning text into the given view of the warning band; a tap on the
     * band shows the ineligible subscriber dialog.
     */
    public static void setupWarningLabelIneligibleMode(final Activity activity, int textViewId, View warningView) {
        TextView text = warningView.findViewById(textViewId);
        if (text != null) {
            text.setText(R.string.ineligible_experience_message);
        }
        warningView.setOnClickListener(v -> showIneligibleSubscriberDialog(activity));
    }

    /**
     * The contact-support button of the ineligible screens opens the operator's support page.
     */
    public static void setupIneligibleButton(final Context context, Button button) {
        button.setOnClickListener(v -> LaunchAppUtils.safelyLaunchExternalUrl(context,
                context.getString(R.string.ineligible_support_url)));
    }

    /**
     * Tells an ineligible subscriber what is unavailable, with a button to the store.
     */
    public static void showIneligibleSubscriberDialog(final Activity activity) {
        DialogUtilities.createTwoButtonsDialog(activity, R.string.ineligible_experience_title,
                R.string.ineligible_experience_message, R.string.generic_close, null,
                R.string.ineligible_experience_button,
                (dialog, which) -> LaunchAppUtils.safelyLaunchExternalUrl(activity,
                        activity.getString(R.string.ineligible_store_url))).show();
    }

    /**
     * The header of a list section: the title alone, or with the action button (layout
     * header_action) whose tag is the deeplink the button opens.
     */
    public static View getListHeaderView(Context context, ViewGroup parent, ListHeaderActionType type,
            View.OnClickListener listener, String title) {
        return getListHeaderView(context, parent, type, listener, title, getDefaultHeaderDeeplink(context, type));
    }

    public static View getListHeaderView(Context context, ViewGroup parent, ListHeaderActionType type,
            View.OnClickListener listener, String title, String buttonTag) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (type == null || type == ListHeaderActionType.NONE) {
            TextView header = (TextView) inflater.inflate(R.layout.list_header, parent, false);
            header.setText(title);
            header.setTag(title);
            return header;
        }
        View header = inflater.inflate(R.layout.list_active_header, parent, false);
        TextView titleView = header.findViewById(R.id.list_header_title);
        titleView.setText(title);
        header.setTag(title);
        ViewGroup buttonContainer = header.findViewById(R.id.button_container);
        View action = inflater.inflate(R.layout.header_action, buttonContainer, true);
        Button button = action.findViewById(R.id.header_action_icon);
        button.setTag(buttonTag);
        button.setOnClickListener(listener);
        return header;
    }

    private static String getDefaultHeaderDeeplink(Context context, ListHeaderActionType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case ADD_MONEY:
                return context.getString(R.string.deeplink_catalog_bwallet);
            case ADD_COUPONS:
                return context.getString(R.string.deeplink_rewards);
            case NONE:
                return null;
            default:
                return context.getString(R.string.deeplink_catalog);
        }
    }

    /**
     * A list dialog; the handler hears the chosen row and the dialog closes.
     */
    public static void showListChoiceDialog(Context context, final PickerHandler handler, int titleId, CharSequence[] items) {
        showListChoiceDialog(context, handler, titleId, items, true);
    }

    public static void showListChoiceDialog(Context context, final PickerHandler handler, int titleId,
            CharSequence[] items, boolean cancelable) {
        new AlertDialogBuilder(context)
                .setTitle(titleId)
                .setItems(items, (dialog, which) -> {
                    dialog.dismiss();
                    handler.onSelected(which);
                })
                .setCancelable(cancelable)
                .show();
    }

    /**
     * A single-choice dialog over the adapter's rows, with the given row checked.
     */
    public static void showSingleChoiceDialog(Context context, final PickerHandler handler, int titleId,
            ListAdapter adapter, int checkedIndex) {
        new AlertDialogBuilder(context)
                .setTitle(titleId)
                .setSingleChoiceItems(adapter, checkedIndex, (dialog, which) -> {
                    dialog.dismiss();
                    handler.onSelected(which);
                })
                .setNegativeButton(R.string.generic_cancel, null)
                .show();
    }

    // ------------------------------------------------------------------ text helpers

    /**
     * True if the nickname is just the phone number (in any formatting), so it need not be shown
     * twice.
     */
    public static boolean compareNickNameAndPhoneNumber(String nickname, String phoneNumber) {
        if (nickname == null || phoneNumber == null) {
            return false;
        }
        String nicknameDigits = nickname.replaceAll("[^0-9]", "");
        String phoneNumberDigits = phoneNumber.replaceAll("[^0-9]", "");
        if (nicknameDigits.isEmpty() || phoneNumberDigits.isEmpty()) {
            return false;
        }
        return PhoneNumberUtilities.getUnformattedNationalNumber(nickname)
                .equals(PhoneNumberUtilities.getUnformattedNationalNumber(phoneNumber)) || nicknameDigits.equals(phoneNumberDigits);
    }

    /**
     * The words of the list joined with commas, e.g. "Mon, Tue, Wed".
     */
    public static String generateStringFromArray(List<String> values) {
        return values == null ? "" : TextUtils.join(", ", values);
    }

    /**
     * The address on one line: street, second street line, city, state and postal code, country;
     * empty parts are left out.
     */
    public static String formAddressDisplayString(Address address) {
        if (address == null) {
            return "";
        }
        List<String> parts = new ArrayList<>();
        addIfNotEmpty(parts, address.getAddressLine1());
        addIfNotEmpty(parts, address.getAddressLine2());
        addIfNotEmpty(parts, address.getCity());
        String state = address.getState() != null ? address.getState().getAbbreviation() : null;
        String statePostal = StringUtils.trimToEmpty(StringUtils.defaultString(state) + " "
                + StringUtils.defaultString(address.getPostalCode()));
        addIfNotEmpty(parts, statePostal);
        addIfNotEmpty(parts, address.getCountry() != null ? address.getCountry().getName() : null);
        return TextUtils.join(", ", parts);
    }

    /**
     * As formAddressDisplayString(Address), for an address of the account's forms.
     */
    public static String formAddressDisplayString(ParcelableAddress address) {
        if (address == null) {
            return "";
        }
        List<String> parts = new ArrayList<>();
        addIfNotEmpty(parts, address.getStreetAddress());
        addIfNotEmpty(parts, address.getStreetAddress2());
        addIfNotEmpty(parts, address.getCity());
        addIfNotEmpty(parts, StringUtils.trimToEmpty(StringUtils.defaultString(address.getStateOrProvince()) + " "
                + StringUtils.defaultString(address.getPostalCode())));
        addIfNotEmpty(parts, address.getCountry());
        return TextUtils.join(", ", parts);
    }

    private static void addIfNotEmpty(List<String> parts, String value) {
        if (StringUtils.isNotBlank(value)) {
            parts.add(value.trim());
        }
    }

    /**
     * A byte count in the device's short form, e.g. "1.5 MB".
     */
    public static String getSizeString(Context context, long bytes) {
        return Formatter.formatShortFileSize(context, bytes);
    }

    /**
     * A duration in milliseconds as h:mm:ss (or m:ss under an hour).
     */
    public static String getDurationHrMinSec(long durationMs) {
        long totalSeconds = durationMs / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        return hours > 0 ? String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.getDefault(), "%d:%02d", minutes, seconds);
    }

    /**
     * The text shown for an initialization step; null for steps with none.
     */
    public static String getInitializationStatusString(Context context, InitializationStatus status) {
        if (status == null) {
            return null;
        }
        switch (status) {
            case INIT_WAITING_FOR_NETWORK:
                return context.getString(R.string.INIT_WAITING_FOR_NETWORK);
            case INIT_INITIALIZING_SYSTEM:
                return context.getString(R.string.INIT_INITIALIZING_SYSTEM);
            case INIT_NETWORK_TIMEOUT:
                return context.getString(R.string.CONNECTION_TIMEOUT);
            case INIT_INTERNAL_SERVER_ERROR:
            case INIT_DISCOVERY_INTERNAL_SERVER_ERROR:
                return context.getString(R.string.INTERNAL_SERVER_ERROR);
            case INIT_NO_DATA_CONNECTION:
                return context.getString(R.string.OOBE_NETWORK_NOT_AVAILABLE);
            case INIT_DEACTIVATED_INELIGIBLE:
                return context.getString(R.string.OOBE_DEACTIVATED_INELIGIBLE);
            case INIT_DEACTIVATED_INELIGIBLE_WRONG_BRANDING:
                return context.getString(R.string.OOBE_DEACTIVATED_INELIGIBLE_WRONG_BRANDING);
            case INIT_DEACTIVATED:
                return context.getString(R.string.OOBE_DEACTIVATED_OR_INELIGIBLE);
            case INIT_UNKNOWN:
                return context.getString(R.string.OOBE_UNKNOWN);
            default:
                return null;
        }
    }

    /**
     * The brand of a coupon: the product name up to its first space or dash ("Acme 10% off"
     * gives "Acme").
     */
    public static String getCouponBrand(Context context, String productName) {
        if (StringUtils.isBlank(productName)) {
            return "";
        }
        String name = productName.trim();
        int end = StringUtils.indexOfAny(name, ' ', '-');
        return end > 0 ? name.substring(0, end) : name;
    }

    /**
     * The phone's contacts that have a phone number, one entry (name and number) per number, in
     * name order; empty without permission to read them.
     */
    public static List<ParcelableContactInfo> getListContacts(Context context) {
        List<ParcelableContactInfo> contacts = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            while (cursor != null && cursor.moveToNext()) {
                ParcelableContactInfo contact = new ParcelableContactInfo();
                contact.setContactName(cursor.getString(0));
                contact.setMdn(cursor.getString(1));
                contacts.add(contact);
            }
        } catch (SecurityException e) {
            LOG.warn("No permission to read the contacts");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }

    // ------------------------------------------------------------------ credit cards

    /**
     * The card type from the number's leading digits (IIN ranges).
     */
    public static ParcelableCreditCard.Type guessCardType(String cardNumber) {
        if (cardNumber == null) {
            return ParcelableCreditCard.Type.UNKNOWN;
        }
        String digits = cardNumber.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return ParcelableCreditCard.Type.UNKNOWN;
        }
        if (digits.startsWith("4")) {
            return ParcelableCreditCard.Type.VISA;
        }
        if (digits.startsWith("34") || digits.startsWith("37")) {
            return ParcelableCreditCard.Type.AMEX;
        }
        if (digits.startsWith("6011") || digits.startsWith("65") || digits.startsWith("64")) {
            return ParcelableCreditCard.Type.DISCOVER;
        }
        if (digits.length() >= 2) {
            int two = Integer.parseInt(digits.substring(0, 2));
            if (two >= 51 && two <= 55) {
                return ParcelableCreditCard.Type.MASTERCARD;
            }
        }
        if (digits.length() >= 4) {
            int four = Integer.parseInt(digits.substring(0, 4));
            if (four >= 2221 && four <= 2720) {
                return ParcelableCreditCard.Type.MASTERCARD;
            }
        }
        return ParcelableCreditCard.Type.UNKNOWN;
    }

    public static int getCreditCardStringResourceId(ParcelableCreditCard.Type type) {
        if (type == null) {
            return R.string.confirm_order_select_payment_method_credit_card_unknown;
        }
        switch (type) {
            case VISA:
                return R.string.credit_card_visa;
            case MADA:
                return R.string.credit_card_mada;
            case MASTERCARD:
                return R.string.credit_card_master_card;
            case DISCOVER:
                return R.string.credit_card_discover;
            case AMEX:
                return R.string.credit_card_amex;
            default:
                return R.string.confirm_order_select_payment_method_credit_card_unknown;
        }
    }

    /**
     * The card icon shown beside a card of the given type (the small one in lists).
     */
    public static int getCreditCardIconResourceId(ParcelableCreditCard.Type type, boolean small) {
        return R.drawable.confirm_order_credit_card;
    }

    /**
     * The card number with all but its last four digits hidden, e.g. "•••• 1234".
     */
    public static String getCreditCardMaskedNumber(String number) {
        if (number == null) {
            return "";
        }
        String digits = number.replaceAll("[^0-9]", "");
        if (digits.length() > CARD_VISIBLE_DIGITS) {
            digits = digits.substring(digits.length() - CARD_VISIBLE_DIGITS);
        }
        return "\u2022\u2022\u2022\u2022 " + digits;
    }

    // ------------------------------------------------------------------ prices

    /**
     * The symbol of the app's currency (the currency_symbol string, or the default currency's).
     */
    public static String getCurrencySymbol() {
        Context context = ContextSingleton.getApplicationContext();
        String symbol = context != null ? context.getString(R.string.currency_symbol) : null;
        if (StringUtils.isEmpty(symbol)) {
            try {
                symbol = Currency.getInstance(BigDecimalMoney.getDefaultCurrency()).getSymbol();
            } catch (IllegalArgumentException | NullPointerException e) {
                symbol = "";
            }
        }
        return symbol;
    }

    public static String getDisplayPrice(Context context, double price, String currency, boolean alwaysShowDecimals) {
        return new PriceUtilities.Builder(price, BigDecimalMoney.getCurrencyWithDefault(currency), alwaysShowDecimals)
                .buildDisplayPriceString(context);
    }

    public static String getDisplayPrice(Context context, double price, String currency) {
        return getDisplayPrice(context, price, currency, false);
    }

    public static String getDisplayPrice(Context context, Double price, String currency) {
        return getDisplayPrice(context, price != null ? price : 0.0, currency, false);
    }

    public static String getDisplayPrice(Context context, Float price, String currency) {
        return getDisplayPrice(context, price != null ? price.doubleValue() : 0.0, currency, false);
    }

    public static String getDisplayPrice(Context context, float price, String currency) {
        return getDisplayPrice(context, (double) price, currency, false);
    }

    public static String getDisplayPrice(Context context, BigDecimal price, String currency) {
        return getDisplayPrice(context, price != null ? price.doubleValue() : 0.0, currency, false);
    }

    /**
     * Price text without a context at hand: uses the application context.
     */
    public static String getDisplayPrice(double price, String currency, boolean alwaysShowDecimals) {
        return getDisplayPrice(ContextSingleton.getApplicationContext(), price, currency, alwaysShowDecimals);
    }

    public static String getDisplayPrice(Context context, BigDecimalMoney money) {
        if (money == null) {
            return "";
        }
        return getDisplayPrice(context, money.doubleValue(2), money.getCurrency(), false);
    }

    /**
     * The price of a plan record (its subscription's display price).
     */
    public static String getDisplayPrice(Context context, ParcelablePlanDisplayRecord record) {
        return getDisplayPrice(context, record, false);
    }

    public static String getDisplayPrice(Context context, ParcelablePlanDisplayRecord record, boolean alwaysShowDecimals) {
        ParcelableSubscriptionInformationRecord sir = record instanceof ParcelableSubscriptionInformationRecord
                ? (ParcelableSubscriptionInformationRecord) record : record.getSubscriptionInformationRecord();
        if (sir == null || sir.getDisplayPriceNumeric() == null) {
            return "";
        }
        return getDisplayPrice(context, sir.getDisplayPriceNumeric().doubleValue(), sir.getDisplayPriceCurrency(),
                alwaysShowDecimals);
    }

    /**
     * The current price of an offer.
     */
    public static String getDisplayPrice(Context context, ParcelableOffer offer, boolean alwaysShowDecimals) {
        return getDisplayPrice(context, offer.getCurrentPrice(), offer.getDisplayPriceCurrency(), alwaysShowDecimals);
    }

    /**
     * @param regularPrice true for the offer's regular (before discount) price
     */
    public static String getDisplayPrice(Context context, ParcelableOffer offer, boolean alwaysShowDecimals, boolean regularPrice) {
        return getDisplayPrice(context, regularPrice ? offer.getRegularPrice() : offer.getCurrentPrice(),
                offer.getDisplayPriceCurrency(), alwaysShowDecimals);
    }

    /**
     * The offer's current price as styled text: price and currency symbol each in their size.
     */
    public static Spannable getDisplayPrice(Context context, ParcelableOffer offer, boolean alwaysShowDecimals,
            int priceTextSize, float currencyTextSize, boolean hasSpace) {
        return buildSpannablePrice(context, offer.getCurrentPrice(), offer.getDisplayPriceCurrency(), alwaysShowDecimals,
                priceTextSize, currencyTextSize, hasSpace, false);
    }

    /**
     * @param topAlignSymbol true to raise the currency symbol to the top of the price
     * @param currentPrice   true for the current price, false for the regular one
     */
    public static Spannable getDisplayPrice(Context context, ParcelableOffer offer, boolean alwaysShowDecimals,
            int priceTextSize, float currencyTextSize, boolean hasSpace, boolean topAlignSymbol, boolean currentPrice) {
        return buildSpannablePrice(context, currentPrice ? offer.getCurrentPrice() : offer.getRegularPrice(),
                offer.getDisplayPriceCurrency(), alwaysShowDecimals, priceTextSize, currencyTextSize, hasSpace,
                !topAlignSymbol);
    }

    /**
     * The offer's regular (before discount) price.
     */
    public static String getRegularDisplayPrice(Context context, ParcelableOffer offer) {
        return getDisplayPrice(context, offer.getRegularPrice(), offer.getDisplayPriceCurrency(), false);
    }

    /**
     * The offer's regular price as styled text, the form that is shown struck through; null when
     * the offer is not discounted.
     */
    public static Spannable getRegularDisplayPrice(Context context, ParcelableOffer offer, boolean alwaysShowDecimals,
            int priceTextSize, float currencyTextSize, boolean hasSpace) {
        if (!offer.isDiscounted()) {
            return null;
        }
        return buildSpannablePrice(context, offer.getRegularPrice(), offer.getDisplayPriceCurrency(), alwaysShowDecimals,
                priceTextSize, currencyTextSize, hasSpace, true);
    }

    private static Spannable buildSpannablePrice(Context context, double price, String currency, boolean alwaysShowDecimals,
            int priceTextSize, float currencyTextSize, boolean hasSpace, boolean originalPrice) {
        PriceUtilities.Builder builder = new PriceUtilities.Builder(price, BigDecimalMoney.getCurrencyWithDefault(currency),
                alwaysShowDecimals);
        builder.setBuildSpannableInfo(priceTextSize, currencyTextSize, hasSpace, originalPrice);
        return builder.buildSpannable(context);
    }

    /**
     * The amount with its sign in front of the currency symbol, e.g. "-SAR 5".
     */
    public static String getDisplayPriceWithMinusSign(BigDecimal amount, String currency) {
        if (amount == null) {
            return "";
        }
        return getDisplayPrice(amount.doubleValue(), currency, false);
    }

    /**
     * A client money amount in its own currency, without falling back to the default currency.
     */
    public static String getDisplayPriceNoDefaultCurrencyCheck(Context context, ClientMoney money) {
        if (money == null || money.getAmount() == null) {
            return "";
        }
        return new PriceUtilities.Builder(money.getAmount(), money.getCurrency(), false).buildDisplayPriceString(context);
    }

    /**
     * The amount with two decimals and the currency symbol.
     */
    public static String formatMoney(Context context, BigDecimalMoney money) {
        if (money == null) {
            return "";
        }
        return getDisplayPrice(context, money.doubleValue(2), money.getCurrency(), true);
    }

    // ------------------------------------------------------------------ icons

    /**
     * The stored icon of the hash, decoded; null while it is not downloaded.
     */
    public static Bitmap getIcon(String iconHash) {
        return getIcon(iconHash, false);
    }

    /**
     * @param isPurgeable true to let the decoded pixels be dropped under memory pressure
     */
    public static Bitmap getIcon(String iconHash, boolean isPurgeable) {
        byte[] bytes = getIconBytes(iconHash);
        if (bytes == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = isPurgeable;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    private static byte[] getIconBytes(String iconHash) {
        if (StringUtils.isEmpty(iconHash)) {
            return null;
        }
        try {
            byte[] bytes = ContextSingleton.getContext().getCatalogProvider().getIcon(iconHash);
            return bytes != null && bytes.length > 0 ? bytes : null;
        } catch (RuntimeException e) {
            LOG.debug("Icon {} not available", iconHash);
            return null;
        }
    }

    /**
     * Shows the stored icon of the hash, or the default resource while there is none.
     */
    public static void setIconResource(ImageView imageView, String iconHash, Integer defaultResId) {
        setIconResource(imageView, iconHash, defaultResId != null ? defaultResId : -1, null, false, false);
    }

    public static void setIconResource(ImageView imageView, String iconHash, int defaultResId) {
        setIconResource(imageView, iconHash, defaultResId, null, false, false);
    }

    public static void setIconResource(ImageView imageView, String iconHash, int defaultResId, String name) {
        setIconResource(imageView, iconHash, defaultResId, name, false, false);
    }

    /**
     * @param name        used in the log when the icon cannot be decoded
     * @param isPurgeable see {@link #getIcon(String, boolean)}
     * @param grayScale   true to show the icon without colour
     */
    public static void setIconResource(ImageView imageView, String iconHash, int defaultResId, String name,
            boolean isPurgeable, boolean grayScale) {
        Bitmap icon = getIcon(iconHash, isPurgeable);
        if (icon != null) {
            imageView.setImageBitmap(icon);
        } else {
            if (iconHash != null) {
                LOG.debug("No icon yet for {} ({})", name, iconHash);
            }
            if (defaultResId > 0) {
                imageView.setImageResource(defaultResId);
            }
        }
        if (grayScale) {
            enableGrayScale(imageView);
        } else {
            disableGrayScale(imageView);
        }
    }

    public static void setIconResource(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
        disableGrayScale(imageView);
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources resources, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    public static Bitmap decodeSampledBitmapFromIconHash(String iconHash, int width, int height, String name,
            boolean isPurgeable) {
        byte[] bytes = getIconBytes(iconHash);
        if (bytes == null) {
            LOG.debug("No icon data for {}", name);
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        options.inPurgeable = isPurgeable;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * The largest power of two that keeps the decoded image at least as big as the target; a
     * target of 0 (view not laid out) decodes at full size.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * The grid cell of a shortcut: the icon and label of the app it launches; a tappable cell
     * launches it.
     */
    public static View getIconView(final ParcelableShortcut shortcut, final Context context, boolean isTappable,
            ServiceConnector serviceConnector, IconType iconType, View convertView) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.free_grid_item, null);
        ImageView icon = view.findViewById(R.id.free_icon);
        TextView label = view.findViewById(R.id.free_label);
        PackageManager pm = context.getPackageManager();
        ResolveInfo info = shortcut.getIntent() != null ? pm.resolveActivity(shortcut.getIntent(), 0) : null;
        if (info != null) {
            icon.setImageDrawable(info.loadIcon(pm));
            label.setText(info.loadLabel(pm));
        } else {
            icon.setImageDrawable(null);
            label.setText(null);
        }
        if (isTappable) {
            view.setOnClickListener(v -> launchActivity(context, shortcut));
        } else {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
        return view;
    }

    // ------------------------------------------------------------------ plans and offers

    /**
     * The allowance text of a plan by its type: data size, minutes or messages; "unlimited" for
     * an unlimited plan.
     */
    public static String getAllowanceString(Context context, ParcelablePlan plan) {
        if (plan.isUnlimited()) {
            return context.getString(R.string.unlimited);
        }
        if (plan.getPlanType() == null) {
            return null;
        }
        switch (plan.getPlanType()) {
            case DATA:
                return plan.getAllowanceInBytes() != null
                        ? SubscriptionUtilities.displayPlanSize(context, plan.getAllowanceInBytes()) : null;
            case VOICE:
                return plan.getAllowanceInSeconds() != null
                        ? SubscriptionUtilities.getLimitString(context,
                        new org.joda.time.Duration(plan.getAllowanceInSeconds() * 1000L),
                        com.brametor.client.core.util.Utilities.DurationUnit.MINUTE) : null;
            case MESSAGING:
                return plan.getAllowanceInMessages() != null
                        ? SubscriptionUtilities.getMessagingPlanSize(context, plan.getAllowanceInMessages()) : null;
            default:
                return null;
        }
    }

    /**
     * The allowance texts of the offer's visible plans, in order; the offer's name when it has
     * none.
     */
    public static List<CharSequence> getAllowanceStrings(Context context, ParcelableOffer offer) {
        List<CharSequence> result = new ArrayList<>();
        if (offer == null) {
            return result;
        }
        if (offer.getPlans() != null) {
            for (ParcelablePlan plan : offer.getPlans()) {
                if (plan.isHidden()) {
                    continue;
                }
                String allowance = plan.getAllowance() != null ? plan.getAllowance() : getAllowanceString(context, plan);
                if (StringUtils.isNotEmpty(allowance)) {
                    result.add(allowance);
                }
            }
        }
        if (result.isEmpty()) {
            result.add(StringUtils.defaultString(offer.getName()));
        }
        return result;
    }

    /**
     * The key under which a plan's bundle usage is kept: its type with its id, e.g. "DATA:123".
     */
    public static String getCombinedPlanDescription(ParcelablePlan plan) {
        return (plan.getPlanType() != null ? plan.getPlanType().name() : "") + ":" + plan.getId();
    }

    /**
     * True if the record's mandatory billing cycles have all passed, so it may be cancelled.
     */
    public static boolean isMinimumNumberOfCyclesMet(ParcelablePlanDisplayRecord record) {
        return record.getNumMandatoryCycles() <= 0 || record.getBillingPeriod() >= record.getNumMandatoryCycles();
    }

    /**
     * The date a record expires, in the device's format, with the time when withTime is true;
     * empty for a record without an end.
     */
    public static String getExpiredAbsoluteString(Context context, ParcelablePlanDisplayRecord record, Boolean withTime) {
        long expiredTime = record.getExpiredTime();
        if (expiredTime <= 0 || record.hasUnlimitedDuration()) {
            return "";
        }
        Date date = new Date(expiredTime);
        String text = DateFormat.getMediumDateFormat(context).format(date);
        return Boolean.TRUE.equals(withTime) ? text + " " + DateFormat.getTimeFormat(context).format(date) : text;
    }

    /**
     * True if the order item is a fee (a line or activation fee and the like), judged by its name.
     */
    public static boolean isFeeType(OrderItem item) {
        return item != null && item.getName() != null
                && item.getName().toLowerCase(Locale.US).contains(FEE_WORD);
    }

    /**
     * True if any item of the order is charged prorated (its sale price is below its retail
     * price for the part of the cycle left).
     */
    public static boolean isProrated(Order order) {
        if (order == null || order.getOrderItems() == null) {
            return false;
        }
        for (OrderItem item : order.getOrderItems()) {
            if (item.getSalePrice() != null && item.getRetailPrice() != null
                    && item.getSalePrice().getAmount() != null && item.getRetailPrice().getAmount() != null
                    && item.getSalePrice().getAmount().compareTo(item.getRetailPrice().getAmount()) < 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * A copy of the offer at the exchange-credit (discounted) price: its regular price stays the
     * original one. Null when there is no offer or no price. The copy is remembered as such (see
     * isDiscountCopyOffer).
     */
    public static ParcelableOffer createDiscountCopyOffer(ParcelableOffer offer, ClientMoney newPrice) {
        if (offer == null || newPrice == null || newPrice.getAmount() == null) {
            return null;
        }
        ParcelableOffer copy = offer.clone();
        copy.setRegularPrice(offer.getRegularPrice() > 0 ? offer.getRegularPrice() : offer.getCurrentPrice());
        copy.setCurrentPrice(newPrice.getAmount());
        if (newPrice.getCurrency() != null) {
            copy.setDisplayPriceCurrency(newPrice.getCurrency());
        }
        synchronized (DISCOUNT_COPIES) {
            DISCOUNT_COPIES.add(copy);
        }
        return copy;
    }

    /**
     * True if the offer is a copy made by createDiscountCopyOffer.
     */
    public static boolean isDiscountCopyOffer(ParcelableOffer offer) {
        if (offer == null) {
            return false;
        }
        synchronized (DISCOUNT_COPIES) {
            return DISCOUNT_COPIES.contains(offer);
        }
    }

    public static ProductExchangeSku getProductExchangeSku(String sourceSkuId, String sourceSubscriptionId,
            String destinationSkuId, Long destinationCategoryId, String cycleCategoryId) {
        ProductExchangeSku sku = new ProductExchangeSku();
        sku.setSourceSkuId(sourceSkuId);
        sku.setSourceSubscriptionId(sourceSubscriptionId);
        sku.setDestinationSkuId(destinationSkuId);
        sku.setDestinationSkuCategoryId(destinationCategoryId);
        sku.setCycleCategoryId(cycleCategoryId);
        return sku;
    }

    /**
     * The exchange of the current offer (its sku and subscription) for the new one (sku and
     * catalog) within the given cycle category.
     */
    public static ProductExchangeSku getProductExchangeSku(ParcelableOffer currentOffer, ParcelableOffer newOffer,
            String cycleCategoryId) {
        return getProductExchangeSku(currentOffer != null ? currentOffer.getOfferSku() : null,
                currentOffer != null ? currentOffer.getSubscriptionId() : null,
                newOffer != null ? newOffer.getOfferSku() : null,
                newOffer != null ? newOffer.getCatalogId() : null, cycleCategoryId);
    }

    /**
     * Whether the user must change plan before going on: not when the catalog has no rule (no
     * package is ineligible, so the join flow reads none and builds no current package); with the
     * carousel catalog, when an offer of the current package is not eligible; with the accordion,
     * when the package is not; a missing package gives forceOnNull.
     */
    public static boolean checkForceChangePlan(boolean forceOnNull, boolean isCarouselSelectionEnabled,
            boolean doesCarouselCatalogExist, ParcelableBasePlanPackage currentPackage) {
        if (!ContextSingleton.getContext().getCatalogProvider().isRulePresent()) {
            return false;
        }
        if (isCarouselSelectionEnabled && doesCarouselCatalogExist) {
            return CarrouselUtilities.checkForceChangePlan(forceOnNull, currentPackage);
        }
        if (currentPackage == null) {
            return forceOnNull;
        }
        return !currentPackage.isEligible();
    }

    /**
     * Adds the category's own products, as offers sorted by display order, to the list.
     */
    public static void getCategoryOffers(Context context, List<ParcelableOffer> offers, ClientCategory category,
            Comparator<ClientCategory> categoryComparator, Comparator<ClientProduct> productComparator) {
        getCategoryOffers(context, offers, category, null, categoryComparator, productComparator);
    }

    /**
     * @param header an item put before the products when the category has any (e.g. a
     *               description row); null for none
     */
    public static void getCategoryOffers(Context context, List<ParcelableOffer> offers, ClientCategory category,
            ParcelableOffer header, Comparator<ClientCategory> categoryComparator,
            Comparator<ClientProduct> productComparator) {
        if (category == null) {
            return;
        }
        List<ParcelableOffer> converted = convertProducts(context, category, productComparator);
        if (header != null && !converted.isEmpty()) {
            offers.add(header);
        }
        offers.addAll(converted);
    }

    /**
     * Adds the products of the category and of all its subcategories (depth first, each level in
     * display order) to the list.
     */
    public static void flattenCategoryOffers(Context context, List<ParcelableOffer> offers, ClientCategory category,
            Comparator<ClientCategory> categoryComparator, Comparator<ClientProduct> productComparator) {
        if (category == null) {
            return;
        }
        offers.addAll(convertProducts(context, category, productComparator));
        for (ClientCategory sub : sortedSubcategories(category, categoryComparator)) {
            flattenCategoryOffers(context, offers, sub, categoryComparator, productComparator);
        }
    }

    private static List<ParcelableOffer> convertProducts(Context context, ClientCategory category,
            Comparator<ClientProduct> productComparator) {
        List<ClientProduct> products = category.getProducts() != null
                ? new ArrayList<>(category.getProducts()) : new ArrayList<ClientProduct>();
        if (productComparator != null) {
            Collections.sort(products, productComparator);
        }
        List<ParcelableOffer> offers = new ArrayList<>();
        for (ClientProduct product : products) {
            ParcelableOffer offer = PlanConverter.convert(context, product, category.getId(), category.getGuid());
            if (offer != null) {
                offers.add(offer);
            }
        }
        return offers;
    }

    private static List<ClientCategory> sortedSubcategories(ClientCategory category,
            Comparator<ClientCategory> categoryComparator) {
        List<ClientCategory> subs = category.getSubcategories() != null
                ? new ArrayList<>(category.getSubcategories()) : new ArrayList<ClientCategory>();
        if (categoryComparator != null) {
            Collections.sort(subs, categoryComparator);
        }
        return subs;
    }

    /**
     * The carousel catalog: the root's first three subcategories (in display order) fill the top,
     * middle and bottom offer maps, keyed by offer sku.
     */
    public static void populateCarouselOffers(Context context, List<Map<String, ParcelableOffer>> carouselOffers,
            Comparator<ClientCategory> categoryComparator, Comparator<ClientProduct> productComparator,
            ClientCategory rootCategory) {
        populateCarouselOffersWithRestrictionDatas(context, carouselOffers, null, categoryComparator,
                productComparator, rootCategory);
    }

    /**
     * Like populateCarouselOffers; an ineligible subcategory also adds its name and restriction
     * messages to the restriction list.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void populateCarouselOffersWithRestrictionDatas(Context context, List<? extends Map> carouselOffers,
            List<CategoryRestrictionData> restrictionDatas, Comparator<ClientCategory> categoryComparator,
            Comparator<ClientProduct> productComparator, ClientCategory rootCategory) {
        for (Map map : carouselOffers) {
            map.clear();
        }
        if (restrictionDatas != null) {
            restrictionDatas.clear();
        }
        if (rootCategory == null) {
            return;
        }
        List<ClientCategory> subs = sortedSubcategories(rootCategory, categoryComparator);
        for (int i = 0; i < subs.size() && i < carouselOffers.size(); i++) {
            ClientCategory sub = subs.get(i);
            Map map = carouselOffers.get(i);
            for (ParcelableOffer offer : convertProducts(context, sub, productComparator)) {
                map.put(offer.getOfferSku(), offer);
            }
            if (restrictionDatas != null && !sub.isEligible()) {
                Set<String> messages = sub.getRestrictionMessages();
                restrictionDatas.add(new CategoryRestrictionData(sub.getName(),
                        messages != null ? new ArrayList<>(messages) : new ArrayList<String>()));
            }
        }
    }

    /**
     * The accordion catalog: each subcategory of the root (in display order) is one package of
     * choices, its products.
     */
    public static void populateAccordionOffers(Context context, List<ParcelableBasePlanPackage> packages,
            ClientCategory rootCategory) {
        packages.clear();
        if (rootCategory == null) {
            return;
        }
        ClientCategoryComparatorHolder holder = new ClientCategoryComparatorHolder();
        int order = 0;
        for (ClientCategory sub : sortedSubcategories(rootCategory, holder.categoryComparator)) {
            List<ParcelableOffer> offers = convertProducts(context, sub, holder.productComparator);
            if (offers.isEmpty()) {
                continue;
            }
            // a package of choices (the plan change screen reads its offers as such)
            com.brametor.android.api.ParcelableChoicePackage pkg = new com.brametor.android.api.ParcelableChoicePackage();
            pkg.setPackageName(sub.getName());
            pkg.setDescription(sub.getDescription());
            pkg.setDisplayOrder(sub.getDisplayOrder() != null ? sub.getDisplayOrder() : order);
            pkg.setIsEligible(sub.isEligible());
            if (sub.getRestrictionMessages() != null) {
                pkg.setRestrictionMessages(sub.getRestrictionMessages());
            }
            for (ParcelableOffer offer : offers) {
                pkg.addOffer(offer);
            }
            pkg.setPriceCurrency(offers.get(0).getDisplayPriceCurrency());
            pkg.setIconHash(offers.get(0).getIconHash());
            packages.add(pkg);
            order++;
        }
    }

    /** The display-order comparators of the catalog model. */
    private static class ClientCategoryComparatorHolder {
        final Comparator<ClientCategory> categoryComparator =
                new com.brametor.client.core.op.model.helper.ClientCategoryDisplayComparator();
        final Comparator<ClientProduct> productComparator =
                new com.brametor.client.core.op.model.helper.ClientProductDisplayComparator();
    }

    /**
     * The base plan subscriptions among the account's subscriptions: those bought from the
     * catalog's base plans (its carousel or accordion categories, as My plans sorts them), or
     * marked base plans.
     */
    public static List<SubscriptionInformationRecord> populateBaseSubscriptions(List<SubscriptionInformationRecord> subscriptions) {
        List<SubscriptionInformationRecord> result = new ArrayList<>();
        com.brametor.client.core.providers.CatalogProvider catalog = ContextSingleton.getContext().getCatalogProvider();
        if (subscriptions != null) {
            for (SubscriptionInformationRecord sir : subscriptions) {
                if (sir.isBasePlan() || catalog.isAccordionCategory(sir.getCategoryGuid()) || catalog.isCarouselCategory(sir.getCategoryGuid())) {
                    result.add(sir);
                }
            }
        }
        return result;
    }

    /**
     * The plan context of the accordion catalog: the package whose offers the account is
     * subscribed to becomes the current one (marked in use), with the usage of its plans.
     */
    public static BasePlanContext populateBaseContext(Context context, List<ParcelableBasePlanPackage> packages,
            List<SubscriptionInformationRecord> subscriptions) {
        BasePlanContext result = new BasePlanContext();
        Map<String, SubscriptionInformationRecord> bySku = subscriptionsBySku(subscriptions);
        if (packages != null) {
            for (ParcelableBasePlanPackage pkg : packages) {
                boolean inUse = pkg.size() > 0;
                for (ParcelableOffer offer : pkg.getOffers()) {
                    if (offer != null && !bySku.containsKey(offer.getOfferSku())) {
                        inUse = false;
                    }
                }
                pkg.setInUse(inUse);
                if (inUse && result.getCurrentPackage() == null) {
                    markSubscribed(pkg, bySku);
                    result.setCurrentPackage(pkg);
                }
            }
        }
        fillUsage(result, bySku);
        return result;
    }

    /**
     * The plan context of the carousel catalog: the subscribed offer of each of the top, middle
     * and bottom maps makes up the current package, with the usage of its plans.
     */
    public static BasePlanContext populateBaseContext(Context context, Map<String, ParcelableOffer> topOffers,
            Map<String, ParcelableOffer> middleOffers, Map<String, ParcelableOffer> bottomOffers,
            List<SubscriptionInformationRecord> subscriptions) {
        BasePlanContext result = new BasePlanContext();
        Map<String, SubscriptionInformationRecord> bySku = subscriptionsBySku(subscriptions);
        ParcelableOffer top = findSubscribed(topOffers, bySku);
        ParcelableOffer middle = findSubscribed(middleOffers, bySku);
        ParcelableOffer bottom = findSubscribed(bottomOffers, bySku);
        if (top != null || middle != null || bottom != null) {
            ParcelableBasePlanPackage pkg = new ParcelableBasePlanPackage();
            pkg.setTopOffer(top);
            pkg.setMiddleOffer(middle);
            pkg.setBottomOffer(bottom);
            pkg.setInUse(true);
            markSubscribed(pkg, bySku);
            result.setCurrentPackage(pkg);
            result.setTopPlanInformationRecord(firstPlan(top, bySku));
            result.setMiddlePlanInformationRecord(firstPlan(middle, bySku));
            result.setBottomPlanInformationRecord(firstPlan(bottom, bySku));
            result.setIsHideTopItemUsageBar(top == null);
            result.setIsHideMiddleItemUsageBar(middle == null);
            result.setIsHideBottomItemUsageBar(bottom == null);
        }
        fillUsage(result, bySku);
        if (top != null) {
            result.setTopUsage(result.getBundleUsage(top.getOfferSku()));
        }
        if (middle != null) {
            result.setMiddleUsage(result.getBundleUsage(middle.getOfferSku()));
        }
        if (bottom != null) {
            result.setBottomUsage(result.getBundleUsage(bottom.getOfferSku()));
        }
        return result;
    }

    private static Map<String, SubscriptionInformationRecord> subscriptionsBySku(List<SubscriptionInformationRecord> subscriptions) {
        Map<String, SubscriptionInformationRecord> bySku = new LinkedHashMap<>();
        if (subscriptions != null) {
            for (SubscriptionInformationRecord sir : subscriptions) {
                if (sir.getSku() != null && !bySku.containsKey(sir.getSku())) {
                    bySku.put(sir.getSku(), sir);
                }
            }
        }
        return bySku;
    }

    private static ParcelableOffer findSubscribed(Map<String, ParcelableOffer> offers,
            Map<String, SubscriptionInformationRecord> bySku) {
        if (offers == null) {
            return null;
        }
        for (Map.Entry<String, ParcelableOffer> entry : offers.entrySet()) {
            if (bySku.containsKey(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** Gives each offer of the package the id of the subscription it is bought under. */
    private static void markSubscribed(ParcelableBasePlanPackage pkg, Map<String, SubscriptionInformationRecord> bySku) {
        for (ParcelableOffer offer : pkg.getOffers()) {
            if (offer != null && bySku.containsKey(offer.getOfferSku())) {
                offer.setSubscriptionId(bySku.get(offer.getOfferSku()).getServicePlanSubscriptionId());
            }
        }
    }

    private static PlanInformationRecord firstPlan(ParcelableOffer offer, Map<String, SubscriptionInformationRecord> bySku) {
        if (offer == null) {
            return null;
        }
        SubscriptionInformationRecord sir = bySku.get(offer.getOfferSku());
        if (sir == null || sir.getPlanInformationRecords() == null || sir.getPlanInformationRecords().isEmpty()) {
            return null;
        }
        return sir.getPlanInformationRecords().iterator().next();
    }

    /** The usage of each subscribed offer (the used amount of its first limited plan). */
    private static void fillUsage(BasePlanContext result, Map<String, SubscriptionInformationRecord> bySku) {
        for (Map.Entry<String, SubscriptionInformationRecord> entry : bySku.entrySet()) {
            PlanInformationRecord plan = SubscriptionHelper.getFirstVisiblePlanWithUsageLimit(entry.getValue());
            if (plan == null && entry.getValue().getPlanInformationRecords() != null
                    && !entry.getValue().getPlanInformationRecords().isEmpty()) {
                plan = entry.getValue().getPlanInformationRecords().iterator().next();
            }
            if (plan != null) {
                result.addBundleUsage(entry.getKey(), getUsedAmount(plan));
            }
        }
    }

    /** The used amount of the plan in its own unit: bytes, seconds or messages. */
    private static long getUsedAmount(PlanInformationRecord plan) {
        if (plan.getServicePlanType() == null) {
            return 0;
        }
        switch (plan.getServicePlanType()) {
            case VOICE:
                return plan.getTotalUsageInSeconds();
            case MESSAGING:
                return plan.getTotalUsageInMessages();
            default:
                return plan.getTotalUsageInBytes();
        }
    }

    /**
     * The package the account changes to at the next cycle (accordion): the one whose offers
     * match the pending purchases, marked delayed, its offers with their purchases' ids; null if
     * none.
     */
    public static ParcelableBasePlanPackage populateDelayedPackage(Context context, List<ParcelableBasePlanPackage> packages,
            List<ClientPurchase> purchases) {
        Set<String> skus = purchaseSkus(purchases);
        if (packages == null || skus.isEmpty()) {
            return null;
        }
        for (ParcelableBasePlanPackage pkg : packages) {
            boolean all = pkg.size() > 0;
            for (ParcelableOffer offer : pkg.getOffers()) {
                if (offer != null && !skus.contains(offer.getOfferSku())) {
                    all = false;
                }
            }
            if (all) {
                pkg.setDelayed(true);
                // each offer carries the id of its pending purchase (what cancelling the change names)
                for (ParcelableOffer offer : pkg.getOffers()) {
                    for (ClientPurchase purchase : purchases) {
                        if (offer != null && offer.getOfferSku().equals(purchase.getSku())) {
                            offer.setSubscriptionId(purchase.getId());
                        }
                    }
                }
                return pkg;
            }
        }
        return null;
    }

    /**
     * The package the account changes to at the next cycle (carousel): the pending purchase of
     * each of the top, middle and bottom maps; null if there is none.
     */
    public static ParcelableBasePlanPackage populateDelayedPackage(Context context, Map<String, ParcelableOffer> topOffers,
            Map<String, ParcelableOffer> middleOffers, Map<String, ParcelableOffer> bottomOffers,
            List<ParcelableBasePlanPackage> packages, List<ClientPurchase> purchases) {
        Set<String> skus = purchaseSkus(purchases);
        if (skus.isEmpty()) {
            return null;
        }
        ParcelableOffer top = findBySkus(topOffers, skus);
        ParcelableOffer middle = findBySkus(middleOffers, skus);
        ParcelableOffer bottom = findBySkus(bottomOffers, skus);
        if (top == null && middle == null && bottom == null) {
            return populateDelayedPackage(context, packages, purchases);
        }
        ParcelableBasePlanPackage pkg = new ParcelableBasePlanPackage();
        pkg.setTopOffer(top);
        pkg.setMiddleOffer(middle);
        pkg.setBottomOffer(bottom);
        pkg.setDelayed(true);
        return pkg;
    }

    private static Set<String> purchaseSkus(List<ClientPurchase> purchases) {
        Set<String> skus = new HashSet<>();
        if (purchases != null) {
            for (ClientPurchase purchase : purchases) {
                if (purchase.getSku() != null) {
                    skus.add(purchase.getSku());
                }
            }
        }
        return skus;
    }

    private static ParcelableOffer findBySkus(Map<String, ParcelableOffer> offers, Set<String> skus) {
        if (offers == null) {
            return null;
        }
        for (Map.Entry<String, ParcelableOffer> entry : offers.entrySet()) {
            if (skus.contains(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * The record that carries the monthly (billing cycle) duration of the list: the first
     * recurring base plan with a cycle end; null if there is none. The list may hold the base
     * plan section's null placeholder row.
     */
    public static ParcelablePlanDisplayRecord getMonthlyDurationInfo(Context context,
            List<? extends ParcelablePlanDisplayRecord> records) {
        if (records == null) {
            return null;
        }
        for (ParcelablePlanDisplayRecord record : records) {
            // the plan list's placeholder row (no base plan) is null
            if (record != null && record.isBasePlan() && record.getBillingPeriodEnd() != null && !record.hasUnlimitedDuration()) {
                return record;
            }
        }
        return null;
    }

    /**
     * As getMonthlyDurationInfo, for the account's subscription records.
     */
    public static ParcelablePlanDisplayRecord getMonthlyDurationInfoSIRs(Activity activity,
            List<SubscriptionInformationRecord> subscriptions) {
        if (subscriptions == null) {
            return null;
        }
        List<ParcelablePlanDisplayRecord> records = new ArrayList<>();
        for (SubscriptionInformationRecord sir : populateBaseSubscriptions(subscriptions)) {
            records.add(SubscriptionUtilities.convert(activity, sir, null));
        }
        return getMonthlyDurationInfo(activity, records);
    }
}
