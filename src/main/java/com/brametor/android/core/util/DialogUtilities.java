package com.brametor.android.core.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.brametor.android.api.ParcelableSubscriptionInformationRecord;
import com.brametor.android.core.password.ResetPasswordActivity;
import com.brametor.android.core.ui.views.FadeInOutTextView;
import com.brametor.client.core.model.ClientError;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;
import sa.ixsabex.app2.databinding.ContainerDialogLayoutBinding;
import sa.ixsabex.app2.databinding.DialogGenericDoNotShowAgainMessageLayoutBinding;
import sa.ixsabex.app2.databinding.DialogProcessingBinding;
import sa.ixsabex.app2.databinding.DialogProcessingSpinnerBinding;
import sa.ixsabex.app2.databinding.ParentalCommonDialogBinding;

/**
 * The app's dialogs. Most of them are a {@link TwoButtonsContainerDialog} (layout
 * container_dialog_layout: header with icon and title, a body, and a left and a right button); the
 * progress dialogs use the dialog_processing layouts.
 */
public class DialogUtilities {
    private static final Logger LOG = LoggerFactory.getLogger(DialogUtilities.class);

    /** Preference prefix under which a "do not show again" choice is kept. */
    private static final String DO_NOT_SHOW_AGAIN_PREFIX = "do_not_show_again_";

    /**
     * Dialog of the container_dialog_layout: a header (icon and title), any body view, and a
     * button bar with a left (index 0) and a right (index 1) button. A text id of 0 or less leaves
     * that part out. A button whose listener is null dismisses the dialog; otherwise the listener
     * decides.
     */
    public static class TwoButtonsContainerDialog extends Dialog {
        public static final int LEFT_BUTTON = 0;
        public static final int RIGHT_BUTTON = 1;

        private final ContainerDialogLayoutBinding binding;

        public TwoButtonsContainerDialog(Context context) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            binding = ContainerDialogLayoutBinding.inflate(LayoutInflater.from(context));
            setContentView(binding.getRoot());
        }

        public TwoButtonsContainerDialog initializeView(int titleId, View body, int leftTextId,
                DialogInterface.OnClickListener leftListener, int rightTextId,
                DialogInterface.OnClickListener rightListener) {
            return initializeView(textOf(getContext(), titleId), body, textOf(getContext(), leftTextId), leftListener,
                    textOf(getContext(), rightTextId), rightListener);
        }

        public TwoButtonsContainerDialog initializeView(CharSequence title, View body, CharSequence leftText,
                DialogInterface.OnClickListener leftListener, CharSequence rightText,
                DialogInterface.OnClickListener rightListener) {
            setTitle(title);
            binding.layBody.removeAllViews();
            if (body != null) {
                if (body.getParent() instanceof ViewGroup) {
                    ((ViewGroup) body.getParent()).removeView(body);
                }
                binding.layBody.addView(body, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            setupButton(binding.btnLeft, leftText, leftListener, DialogInterface.BUTTON_NEGATIVE);
            setupButton(binding.btnRight, rightText, rightListener, DialogInterface.BUTTON_POSITIVE);
            if (binding.btnLeft.getVisibility() == View.GONE && binding.btnRight.getVisibility() == View.GONE) {
                binding.layButtonBar.setVisibility(View.GONE);
            }
            return this;
        }

        private void setupButton(Button button, CharSequence text, final DialogInterface.OnClickListener listener,
                final int which) {
            if (StringUtils.isEmpty(text)) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(TwoButtonsContainerDialog.this, which);
                } else {
                    dismiss();
                }
            });
        }

        @Override
        public void setTitle(CharSequence title) {
            if (StringUtils.isEmpty(title)) {
                binding.dialogTitle.setVisibility(View.GONE);
            } else {
                binding.dialogTitle.setVisibility(View.VISIBLE);
                binding.dialogTitle.setText(title);
            }
        }

        @Override
        public void setTitle(int titleId) {
            setTitle(textOf(getContext(), titleId));
        }

        public TwoButtonsContainerDialog setIcon(int iconId) {
            if (iconId > 0) {
                binding.dialogIcon.setImageResource(iconId);
                binding.dialogIcon.setVisibility(View.VISIBLE);
            }
            return this;
        }

        public TwoButtonsContainerDialog removeIcon() {
            binding.dialogIcon.setVisibility(View.GONE);
            return this;
        }

        public TwoButtonsContainerDialog removeHeader() {
            binding.dialogHeader.setVisibility(View.GONE);
            return this;
        }

        /**
         * Hides one button (0 left, 1 right); the bar goes when neither is left.
         */
        public TwoButtonsContainerDialog removeButton(int index) {
            getButton(index).setVisibility(View.GONE);
            if (binding.btnLeft.getVisibility() == View.GONE && binding.btnRight.getVisibility() == View.GONE) {
                binding.layButtonBar.setVisibility(View.GONE);
            }
            return this;
        }

        public TwoButtonsContainerDialog removeButtonBar() {
            binding.layButtonBar.setVisibility(View.GONE);
            return this;
        }

        public void setButtonEnabled(int index, boolean enabled) {
            getButton(index).setEnabled(enabled);
        }

        private Button getButton(int index) {
            return index == LEFT_BUTTON ? binding.btnLeft : binding.btnRight;
        }

        /**
         * Builds a {@link TwoButtonsContainerDialog}: the negative button is the left one, the
         * positive the right one.
         */
        public static class Builder {
            private final Context context;
            private CharSequence title;
            private View view;
            private boolean cancelable = true;
            private boolean showIcon = true;
            private CharSequence positiveText;
            private DialogInterface.OnClickListener positiveListener;
            private CharSequence negativeText;
            private DialogInterface.OnClickListener negativeListener;
            private boolean positiveButtonDismissesDialog = true;

            public Builder(Context context) {
                this.context = context;
            }

            public Builder setTitle(int titleId) {
                this.title = textOf(context, titleId);
                return this;
            }

            public Builder setTitle(CharSequence title) {
                this.title = title;
                return this;
            }

            public Builder setView(View view) {
                this.view = view;
                return this;
            }

            public Builder setCancelable(boolean cancelable) {
                this.cancelable = cancelable;
                return this;
            }

            public Builder setShowIcon(boolean showIcon) {
                this.showIcon = showIcon;
                return this;
            }

            public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
                this.positiveText = textOf(context, textId);
                this.positiveListener = listener;
                return this;
            }

            public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
                this.negativeText = textOf(context, textId);
                this.negativeListener = listener;
                return this;
            }

            /**
             * False keeps the dialog open after the positive button's listener ran (e.g. while a
             * code typed into it is checked); the listener then closes it itself.
             */
            public Builder setPositiveButtonDismissesDialog(boolean dismisses) {
                this.positiveButtonDismissesDialog = dismisses;
                return this;
            }

            public TwoButtonsContainerDialog create() {
                TwoButtonsContainerDialog dialog = new TwoButtonsContainerDialog(context);
                dialog.initializeView(title, view, negativeText, dismissing(negativeListener), positiveText,
                        positiveButtonDismissesDialog ? dismissing(positiveListener) : positiveListener);
                if (!showIcon) {
                    dialog.removeIcon();
                }
                dialog.setCancelable(cancelable);
                return dialog;
            }
        }
    }

    /**
     * A message dialog with a "do not show again" check box. Once the box was ticked and the dialog
     * closed, later show calls with the same key do nothing.
     */
    public static class DoNotShowAgainDialogFragment extends DialogFragment {
        private static final String ARG_KEY = "key";
        private static final String ARG_TITLE = "title";
        private static final String ARG_MESSAGE = "message";

        public static DoNotShowAgainDialogFragment newInstance(String key) {
            DoNotShowAgainDialogFragment fragment = new DoNotShowAgainDialogFragment();
            Bundle args = new Bundle();
            args.putString(ARG_KEY, key);
            fragment.setArguments(args);
            return fragment;
        }

        public void setTitle(int titleId) {
            requireArguments().putInt(ARG_TITLE, titleId);
        }

        public void setMessage(int messageId) {
            requireArguments().putInt(ARG_MESSAGE, messageId);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (isDoNotShowAgain(requireContext(), requireArguments().getString(ARG_KEY))) {
                setShowsDialog(false);
                dismissAllowingStateLoss();
            }
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Context context = requireContext();
            final String key = requireArguments().getString(ARG_KEY);
            final DialogGenericDoNotShowAgainMessageLayoutBinding body =
                    DialogGenericDoNotShowAgainMessageLayoutBinding.inflate(LayoutInflater.from(context));
            int messageId = requireArguments().getInt(ARG_MESSAGE);
            if (messageId != 0) {
                body.textView1.setText(messageId);
            }
            TwoButtonsContainerDialog dialog = new TwoButtonsContainerDialog(context);
            dialog.initializeView(requireArguments().getInt(ARG_TITLE), body.getRoot(), 0, null, R.string.generic_ok,
                    (d, which) -> {
                        if (body.checkBox1.isChecked()) {
                            getPreferences(context).edit().putBoolean(DO_NOT_SHOW_AGAIN_PREFIX + key, true).apply();
                        }
                        d.dismiss();
                    });
            return dialog;
        }

        private static boolean isDoNotShowAgain(Context context, String key) {
            return getPreferences(context).getBoolean(DO_NOT_SHOW_AGAIN_PREFIX + key, false);
        }

        private static SharedPreferences getPreferences(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    /**
     * The progress dialog shown by {@link #showWaitingDialog}, kept by the fragment manager under
     * the caller's tag so {@link #hideDialog} can find it again.
     */
    public static class WaitingDialogFragment extends DialogFragment {
        private static final String ARG_TITLE = "title";
        private static final String ARG_MESSAGE = "message";

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return createProgressDialog(requireContext(), requireArguments().getInt(ARG_TITLE),
                    requireArguments().getInt(ARG_MESSAGE));
        }
    }

    private static CharSequence textOf(Context context, int id) {
        return id > 0 ? context.getText(id) : null;
    }

    /** Wraps a button listener so the dialog closes after it ran. */
    private static DialogInterface.OnClickListener dismissing(final DialogInterface.OnClickListener listener) {
        return (dialog, which) -> {
            if (listener != null) {
                listener.onClick(dialog, which);
            }
            dialog.dismiss();
        };
    }

    private static View messageView(Context context, CharSequence message) {
        TextView text = (TextView) LayoutInflater.from(context).inflate(R.layout.dialog_caption_view, null);
        text.setText(message);
        setGravityTextView(text);
        return text;
    }

    private static boolean canShow(Context context) {
        Activity activity = Utilities.getActivityFromContext(context);
        return activity == null || (!activity.isFinishing() && !activity.isDestroyed());
    }

    /**
     * Centers a text that fits on one line and aligns a longer one to the start, once it is laid
     * out.
     */
    public static void setGravityTextView(final TextView textView) {
        textView.post(() -> textView.setGravity(textView.getLineCount() > 1
                ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER));
    }

    // ---------------------------------------------------------------- one button dialogs

    public static Dialog createOkDialog(Context context, CharSequence title, CharSequence message,
            DialogInterface.OnClickListener listener) {
        return createOneButtonDialog(context, title, message, R.string.generic_ok, listener);
    }

    public static Dialog createOkDialog(Context context, CharSequence title, CharSequence message,
            DialogInterface.OnClickListener listener, int iconId) {
        TwoButtonsContainerDialog dialog = (TwoButtonsContainerDialog) createOkDialog(context, title, message, listener);
        return dialog.setIcon(iconId);
    }

    public static Dialog createOkDialog(Context context, int titleId, CharSequence message,
            DialogInterface.OnClickListener listener) {
        return createOkDialog(context, textOf(context, titleId), message, listener);
    }

    public static Dialog createOkDialog(Context context, int titleId, int messageId,
            DialogInterface.OnClickListener listener) {
        return createOkDialog(context, textOf(context, titleId), textOf(context, messageId), listener);
    }

    public static Dialog createOkDialog(Context context, int titleId, int messageId,
            DialogInterface.OnClickListener listener, int iconId) {
        return createOkDialog(context, textOf(context, titleId), textOf(context, messageId), listener, iconId);
    }

    public static Dialog createOneButtonDialog(Context context, CharSequence title, CharSequence message,
            int buttonTextId, DialogInterface.OnClickListener listener) {
        TwoButtonsContainerDialog dialog = new TwoButtonsContainerDialog(context);
        dialog.initializeView(title, messageView(context, message), null, null,
                textOf(context, buttonTextId), dismissing(listener));
        return dialog;
    }

    public static Dialog createOneButtonDialog(Context context, int titleId, int messageId, int buttonTextId,
            DialogInterface.OnClickListener listener) {
        return createOneButtonDialog(context, textOf(context, titleId), textOf(context, messageId), buttonTextId,
                listener);
    }

    /**
     * A dialog whose single button only closes it.
     */
    public static Dialog createGenericDialog(Context context, int titleId, int messageId, int buttonTextId) {
        return createOneButtonDialog(context, titleId, messageId, buttonTextId, null);
    }

    public static void showOkDialog(Context context, int messageId) {
        if (canShow(context)) {
            createOkDialog(context, null, textOf(context, messageId), null).show();
        }
    }

    public static void showOkDialog(Context context, CharSequence title, CharSequence message,
            DialogInterface.OnClickListener listener) {
        if (canShow(context)) {
            createOkDialog(context, title, message, listener).show();
        }
    }

    /**
     * @param blocking true to keep the dialog up until its button is pressed (no back key, no
     *                 touch outside)
     */
    public static void showOkDialog(Context context, CharSequence title, CharSequence message,
            DialogInterface.OnClickListener listener, boolean blocking) {
        if (canShow(context)) {
            Dialog dialog = createOkDialog(context, title, message, listener);
            dialog.setCancelable(!blocking);
            dialog.show();
        }
    }

    public static void showOkDialog(Context context, CharSequence title, CharSequence message,
            DialogInterface.OnClickListener listener, int iconId, int buttonTextId, boolean blocking) {
        if (canShow(context)) {
            TwoButtonsContainerDialog dialog =
                    (TwoButtonsContainerDialog) createOneButtonDialog(context, title, message, buttonTextId, listener);
            dialog.setIcon(iconId);
            dialog.setCancelable(!blocking);
            dialog.show();
        }
    }

    public static void showErrorDialog(Context context, int messageId) {
        showErrorDialog(context, messageId, null);
    }

    public static void showErrorDialog(Context context, int messageId, DialogInterface.OnClickListener listener) {
        showErrorDialog(context, messageId, listener, false);
    }

    public static void showErrorDialog(Context context, int messageId, DialogInterface.OnClickListener listener,
            boolean blocking) {
        showErrorDialog(context, context.getString(R.string.error_title), context.getString(messageId), listener,
                blocking);
    }

    /**
     * Shows the error's message, or the generic unknown-error text when it has none.
     */
    public static void showErrorDialog(Context context, ClientError error) {
        String message = error != null ? error.getMessage() : null;
        if (StringUtils.isEmpty(message)) {
            message = context.getString(R.string.error_unknown);
        }
        showErrorDialog(context, context.getString(R.string.error_title), message, null, false);
    }

    public static void showErrorDialog(Context context, String title, String message,
            DialogInterface.OnClickListener listener, boolean blocking) {
        showOkDialog(context, title, message, listener, R.drawable.icon_error, R.string.generic_ok, blocking);
    }

    /**
     * The common information dialog of the layout parental_common_dialog: a title, a text and one
     * OK button that closes it.
     */
    public static void showParentalCommonDialog(String title, String text, Activity activity, boolean cancelable) {
        if (!canShow(activity)) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ParentalCommonDialogBinding binding = ParentalCommonDialogBinding.inflate(LayoutInflater.from(activity));
        dialog.setContentView(binding.getRoot());
        binding.dialogTitle.setText(title);
        binding.dialogText.setText(text);
        setGravityTextView(binding.dialogText);
        binding.button1.setText(R.string.generic_ok);
        binding.button1.setOnClickListener(v -> dialog.dismiss());
        binding.button2.setVisibility(View.GONE);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    // ---------------------------------------------------------------- two button dialogs

    public static Dialog createTwoButtonsDialog(Context context, CharSequence title, CharSequence message,
            int leftTextId, DialogInterface.OnClickListener leftListener,
            int rightTextId, DialogInterface.OnClickListener rightListener) {
        TwoButtonsContainerDialog dialog = new TwoButtonsContainerDialog(context);
        dialog.initializeView(title, messageView(context, message), textOf(context, leftTextId),
                dismissing(leftListener), textOf(context, rightTextId), dismissing(rightListener));
        return dialog;
    }

    public static Dialog createTwoButtonsDialog(Context context, int titleId, int messageId,
            int leftTextId, DialogInterface.OnClickListener leftListener,
            int rightTextId, DialogInterface.OnClickListener rightListener) {
        return createTwoButtonsDialog(context, textOf(context, titleId), textOf(context, messageId), leftTextId,
                leftListener, rightTextId, rightListener);
    }

    public static Dialog createTwoButtonsDialog(Context context, int titleId, CharSequence message,
            int leftTextId, DialogInterface.OnClickListener leftListener,
            int rightTextId, DialogInterface.OnClickListener rightListener) {
        return createTwoButtonsDialog(context, textOf(context, titleId), message, leftTextId, leftListener, rightTextId,
                rightListener);
    }

    public static Dialog createTwoButtonsDialog(Context context, int iconId, CharSequence title,
            CharSequence message, int leftTextId, DialogInterface.OnClickListener leftListener,
            int rightTextId, DialogInterface.OnClickListener rightListener) {
        TwoButtonsContainerDialog dialog = (TwoButtonsContainerDialog) createTwoButtonsDialog(context, title, message,
                leftTextId, leftListener, rightTextId, rightListener);
        return dialog.setIcon(iconId);
    }

    public static Dialog createTwoButtonsDialog(Context context, int iconId, int titleId, int messageId,
            int leftTextId, DialogInterface.OnClickListener leftListener,
            int rightTextId, DialogInterface.OnClickListener rightListener) {
        return createTwoButtonsDialog(context, iconId, textOf(context, titleId), textOf(context, messageId),
                leftTextId, leftListener, rightTextId, rightListener);
    }

    /**
     * @param maxTitleLines lines the title may wrap to
     */
    public static Dialog createTwoButtonsDialog(Context context, CharSequence title, CharSequence message,
            int maxTitleLines, int leftTextId, DialogInterface.OnClickListener leftListener,
            int rightTextId, DialogInterface.OnClickListener rightListener) {
        Dialog dialog = createTwoButtonsDialog(context, title, message, leftTextId, leftListener, rightTextId,
                rightListener);
        TextView titleView = dialog.findViewById(R.id.dialog_title);
        titleView.setMaxLines(maxTitleLines);
        return dialog;
    }

    /**
     * Like createTwoButtonsDialog, with the message read as HTML and its links clickable.
     */
    public static Dialog createTwoButtonsHtmlDialog(Context context, int titleId, int messageId,
            int leftTextId, DialogInterface.OnClickListener leftListener,
            int rightTextId, DialogInterface.OnClickListener rightListener) {
        Dialog dialog = createTwoButtonsDialog(context, textOf(context, titleId),
                Html.fromHtml(context.getString(messageId), Html.FROM_HTML_MODE_LEGACY), leftTextId, leftListener,
                rightTextId, rightListener);
        TextView text = dialog.findViewById(R.id.dialog_text);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        return dialog;
    }

    public static Dialog createConfirmationDialog(Context context, int titleId, int messageId,
            int cancelTextId, DialogInterface.OnClickListener cancelListener,
            int confirmTextId, DialogInterface.OnClickListener confirmListener) {
        return createTwoButtonsDialog(context, titleId, messageId, cancelTextId, cancelListener, confirmTextId,
                confirmListener);
    }

    /**
     * Asks whether the password should be reset and, if so, opens ResetPasswordActivity.
     */
    public static Dialog createResetPasswordDialog(final Activity activity) {
        return createTwoButtonsDialog(activity, R.string.reset_password_confirm, R.string.generic_are_you_sure,
                R.string.generic_cancel, null, R.string.reset_confirm,
                (dialog, which) -> activity.startActivity(new Intent(activity, ResetPasswordActivity.class)));
    }

    public static Dialog createResetPasswordDialog(Fragment fragment) {
        return createResetPasswordDialog(fragment.requireActivity());
    }

    public static Dialog getCancelOfferDialog(Context context, ParcelableSubscriptionInformationRecord record,
            DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        return createTwoButtonsDialog(context, context.getString(R.string.re_addon_cancel_tittle),
                context.getString(R.string.re_addon_cancel, record.getDisplayPlanName()),
                R.string.generic_no, negativeListener, R.string.generic_yes, positiveListener);
    }

    public static Dialog getCancelOfferDoneDialog(Context context, ParcelableSubscriptionInformationRecord record) {
        return createOkDialog(context, context.getString(R.string.re_addon_cancel_tittle),
                context.getString(R.string.re_addon_cancel_done, record.getDisplayPlanName()), null);
    }

    public static Dialog getRenewOfferDialog(Context context, ParcelableSubscriptionInformationRecord record,
            DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        return createTwoButtonsDialog(context, context.getString(R.string.re_addon_renew_tittle),
                context.getString(R.string.re_addon_renew, record.getDisplayPlanName()),
                R.string.generic_no, negativeListener, R.string.generic_yes, positiveListener);
    }

    public static Dialog getRenewOfferDoneDialog(Context context, ParcelableSubscriptionInformationRecord record) {
        return createOkDialog(context, context.getString(R.string.re_addon_renew_tittle),
                context.getString(R.string.re_addon_renew_done, record.getDisplayPlanName()), null);
    }

    // ---------------------------------------------------------------- network

    public static Dialog createNetWorkConnectionErrorDialog(Context context) {
        return createOkDialog(context, R.string.general_no_data_connection_title, R.string.general_no_data_connection,
                null);
    }

    /**
     * No data connection: offers to open the wireless settings.
     */
    public static Dialog createNoNetworkDialog(Context context) {
        return Utilities.createNetworkDialog(context, R.string.general_no_data_connection_title,
                R.string.general_no_data_connection, Settings.ACTION_WIRELESS_SETTINGS);
    }

    /**
     * @return true if there is a network; otherwise shows the no-connection dialog and returns
     * false
     */
    public static boolean checkNetworkAndShowDialog(Context context) {
        if (Utilities.isNetworkAvailable(context)) {
            return true;
        }
        if (canShow(context)) {
            createNetWorkConnectionErrorDialog(context).show();
        }
        return false;
    }

    public static void showLimitedNetworkDialog(Context context) {
        if (canShow(context)) {
            Utilities.createNetworkDialog(context, R.string.oobe_low_network_title,
                    R.string.oobe_low_network_description, Settings.ACTION_WIFI_SETTINGS).show();
        }
    }

    // ---------------------------------------------------------------- progress

    /**
     * A non-cancelable dialog with a title, a caption and the progress animation.
     */
    public static Dialog createProgressDialog(Context context, int titleId, int messageId) {
        return createProcessingDialog(context, textOf(context, titleId), textOf(context, messageId));
    }

    public static Dialog createProcessingDialog(Context context, CharSequence title, CharSequence message) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogProcessingBinding binding = DialogProcessingBinding.inflate(LayoutInflater.from(context));
        dialog.setContentView(binding.getRoot());
        if (StringUtils.isEmpty(title)) {
            binding.dialogTitle.setVisibility(View.GONE);
        } else {
            binding.dialogTitle.setText(title);
        }
        if (StringUtils.isEmpty(message)) {
            binding.dialogCaption.setVisibility(View.GONE);
        } else {
            binding.dialogCaption.setText(message);
        }
        dialog.setCancelable(false);
        return dialog;
    }

    public static Dialog createSpinnerProgressDialog(Context context) {
        return createSpinnerProgressDialog(context, false);
    }

    /**
     * The bare progress animation on a transparent window.
     */
    public static Dialog createSpinnerProgressDialog(Context context, boolean cancelable) {
        Dialog dialog = createSpinnerDialog(context).first;
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static Dialog createSpinnerProgressDialogWithWaitMessage(Context context) {
        return createSpinnerProgressDialogWithWaitMessage(context, true, R.string.initialize_show_please_wait,
                context.getResources().getInteger(R.integer.dialog_with_wait_message_wait_time_in_ms), 0, 0);
    }

    /**
     * The progress animation; while it is showing, the first message fades in after firstDelayMs
     * and is replaced by the second one after secondDelayMs (ids of 0 are skipped).
     *
     * @param showWaitMessages false to show the animation only
     */
    public static Dialog createSpinnerProgressDialogWithWaitMessage(Context context, boolean showWaitMessages,
            final int firstMessageId, final int firstDelayMs, final int secondMessageId, final int secondDelayMs) {
        android.util.Pair<Dialog, DialogProcessingSpinnerBinding> pair = createSpinnerDialog(context);
        final Dialog dialog = pair.first;
        final FadeInOutTextView waitMessage = pair.second.waitMessage;
        dialog.setCancelable(false);
        if (!showWaitMessages) {
            return dialog;
        }
        final int fadeMs = context.getResources().getInteger(R.integer.dialog_with_wait_message_fade_in_time_in_ms);
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable first = () -> {
            if (dialog.isShowing()) {
                waitMessage.setVisibility(View.VISIBLE);
                waitMessage.setTextFadeInOut(firstMessageId, fadeMs);
            }
        };
        final Runnable second = () -> {
            if (dialog.isShowing()) {
                waitMessage.setVisibility(View.VISIBLE);
                waitMessage.setTextFadeInOut(secondMessageId, fadeMs);
            }
        };
        dialog.setOnShowListener(d -> {
            if (firstMessageId != 0) {
                handler.postDelayed(first, firstDelayMs);
            }
            if (secondMessageId != 0) {
                handler.postDelayed(second, secondDelayMs);
            }
        });
        dialog.setOnDismissListener(d -> handler.removeCallbacksAndMessages(null));
        return dialog;
    }

    private static android.util.Pair<Dialog, DialogProcessingSpinnerBinding> createSpinnerDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogProcessingSpinnerBinding binding = DialogProcessingSpinnerBinding.inflate(LayoutInflater.from(context));
        dialog.setContentView(binding.getRoot());
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        binding.waitMessage.setVisibility(View.INVISIBLE);
        return new android.util.Pair<>(dialog, binding);
    }

    /**
     * Shows a progress dialog kept by the activity's fragment manager under the given tag.
     */
    public static void showWaitingDialog(FragmentActivity activity, String tag, int titleId, int messageId,
            boolean cancelable) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.findFragmentByTag(tag) != null || manager.isStateSaved()) {
            return;
        }
        WaitingDialogFragment fragment = new WaitingDialogFragment();
        Bundle args = new Bundle();
        args.putInt(WaitingDialogFragment.ARG_TITLE, titleId);
        args.putInt(WaitingDialogFragment.ARG_MESSAGE, messageId);
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        fragment.show(manager, tag);
    }

    /**
     * Closes the dialog fragment shown under the given tag, if any.
     */
    public static void hideDialog(FragmentActivity activity, String tag) {
        if (activity == null) {
            return;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    // ---------------------------------------------------------------- web

    /**
     * A dialog showing a web view (a page's pop-up window) in the given screen orientation.
     */
    public static Dialog createPopupDialog(Context context, WebView webView, int orientation,
            DialogInterface.OnDismissListener dismissListener, DialogInterface.OnCancelListener cancelListener) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(webView);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        Activity activity = Utilities.getActivityFromContext(context);
        if (activity != null) {
            final int previousOrientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(orientation);
            dialog.setOnDismissListener(d -> {
                activity.setRequestedOrientation(previousOrientation);
                if (dismissListener != null) {
                    dismissListener.onDismiss(d);
                }
            });
        } else if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        return dialog;
    }
}
