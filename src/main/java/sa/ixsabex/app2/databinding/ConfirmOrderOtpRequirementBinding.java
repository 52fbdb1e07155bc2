/*
 * Wraps the confirm_order_otp_requirement layout: a LinearLayout root with an ImageView, an inner
 * LinearLayout, an EditText and a TextView, each found by ID. Both inflate overloads inflate the
 * layout and pass the root to bind. bind looks the four views up in that order. It returns a
 * binding holding all four, or throws a NullPointerException naming the first ID that is absent.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

/**
 * The private constructor leaves bind as the only source of instances, so each public field is
 * non-null.
 */
public final class ConfirmOrderOtpRequirementBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageVerify;

    @NonNull
    public final LinearLayout otpContainerCheck;

    /**
     * Declared as EditText, so a view under this ID of another type makes bind throw
     * ClassCastException.
     */
    @NonNull
    public final EditText passcodeHidden;

    @NonNull
    public final TextView textSendAgain;

    private ConfirmOrderOtpRequirementBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView imageVerify, @NonNull LinearLayout otpContainerCheck,
            @NonNull EditText passcodeHidden, @NonNull TextView textSendAgain) {
        this.rootView = rootView;
        this.imageVerify = imageVerify;
        this.otpContainerCheck = otpContainerCheck;
        this.passcodeHidden = passcodeHidden;
        this.textSendAgain = textSendAgain;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root is unattached and gets no layout params from a container.
     */
    @NonNull
    public static ConfirmOrderOtpRequirementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent shapes the root's layout params during inflation, and addView attaches it only
     * when asked. A null parent with attachToParent true throws a NullPointerException there.
     */
    @NonNull
    public static ConfirmOrderOtpRequirementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.confirm_order_otp_requirement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * If the image and container are found but passcode_hidden is not, id holds that ID when the
     * block is left. The text_send_again lookup never runs.
     */
    @NonNull
    public static ConfirmOrderOtpRequirementBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // Each failed check breaks here, so only the first missing view is reported.
        missingId: {
            id = R.id.image_verify;
            ImageView imageVerify = ViewBindings.findChildViewById(rootView, id);
            if (imageVerify == null) {
                break missingId;
            }

            id = R.id.otp_container_check;
            LinearLayout otpContainerCheck = ViewBindings.findChildViewById(rootView, id);
            if (otpContainerCheck == null) {
                break missingId;
            }

            id = R.id.passcode_hidden;
            EditText passcodeHidden = ViewBindings.findChildViewById(rootView, id);
            if (passcodeHidden == null) {
                break missingId;
            }

            id = R.id.text_send_again;
            TextView textSendAgain = ViewBindings.findChildViewById(rootView, id);
            if (textSendAgain == null) {
                break missingId;
            }

            // Unchecked cast: a root that is not a LinearLayout fails here with
            // ClassCastException.
            return new ConfirmOrderOtpRequirementBinding((LinearLayout) rootView, imageVerify,
                    otpContainerCheck, passcodeHidden, textSendAgain);
        }
        // getResourceName gives the package:type/entry form of the failed ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
