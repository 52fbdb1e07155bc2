/*
 * Builds and shows a long-duration CustomToast from a string or a string resource, a toast type
 * and an icon id; every overload funnels into the four-argument String version.
 */
package com.brametor.android.core.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Holds common logic and operations for displaying toasts.
 */
public class ToastUtil {

    public static void showNetworkErrorToast(Context context) {
        showCustomToast(context, com.brametor.android.core.common.R.string.connection_error);
    }


    public static void showCustomToast(Context context, int stringId) {
        // The default icon id 8 is not 0, so the final overload sets no icon when these defaults
        // are used.
        showCustomToast(context, context.getResources().getString(stringId), CustomToast.ToastType.INFO, 8);
    }


    public static void showCustomToast(Context context,String message) {
        showCustomToast(context, message, CustomToast.ToastType.INFO, 8);
    }

    public static void showCustomToast(Context context, int stringId, CustomToast.ToastType toastType) {
        showCustomToast(context, context.getResources().getString(stringId), toastType, 8);
    }

    public static void showCustomToast(Context context, String message, CustomToast.ToastType toastType) {
        showCustomToast(context, message, toastType, 8);
    }

    /**
     * Resolves the text through the context's resources first, so an unknown resource id fails
     * before any toast is built.
     */
    public static void showCustomToast(Context context, int stringId, CustomToast.ToastType toastType, int iconId) {
        showCustomToast(context, context.getResources().getString(stringId), toastType, iconId);
    }

    public static void showCustomToast(Context context, String message, CustomToast.ToastType toastType, int iconId) {

        CustomToast toast = new CustomToast(context, toastType);
        // Long duration applies to every toast, whatever its type.
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setText(message);
        // an icon is only set when 0 is passed; it is then chosen by toast type
        if (iconId == 0) {
            // Types other than INFO, SUCCESS and ERROR keep this generic icon.
            iconId = com.brametor.android.core.common.R.drawable.toast_icon;
            switch (toastType) {
                case INFO:
                    iconId = com.brametor.android.core.common.R.drawable.ic_toast_info;
                    break;
                case SUCCESS:
                    iconId = com.brametor.android.core.common.R.drawable.ic_toast_success;
                    break;
                case ERROR:
                    iconId = com.brametor.android.core.common.R.drawable.ic_toast_error;
                    break;
                default:
                    break;
            }
            toast.setIcon(iconId);
        }

        toast.show();
    }
}
