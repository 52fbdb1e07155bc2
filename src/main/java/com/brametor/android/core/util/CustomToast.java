package com.brametor.android.core.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brametor.android.core.common.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A Toast with its own inflated view whose background depends on the ToastType.
 */
public class CustomToast extends Toast {

    private static final Logger LOG = LoggerFactory.getLogger(CustomToast.class);

    public static enum ToastType {
        INFO,
        ERROR,
        SUCCESS
    };

    private TextView text;
    private ImageView icon;

    public CustomToast(Context context, ToastType type) {
        super(context);
        initializeView(context, type);
    }

    /**
     * Every type uses the same layout, so only the background differs between types.
     */
    private int getLayoutId(ToastType type) {
        return R.layout.toast_custom_layout;
    }

    /**
     * Initialize the toast layout.
     * @param context   Context to get an Inflater object
     * @param type      Toast type
     */
    private void initializeView(Context context, ToastType type) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(getLayoutId(type), null);
        switch (type) {
            // Only ERROR gets the error background. INFO, SUCCESS and any other value share the
            // success background.
            case ERROR:
                view.setBackgroundResource(R.drawable.toast_background_error);
                break;
            case SUCCESS:
            case INFO:
            default:
                view.setBackgroundResource(R.drawable.toast_background_success);
                break;
        }

        // These may be null if the layout lacks these ids, so the setters below check them and log
        // instead of throwing.
        text = (TextView) view.findViewById(R.id.text);
        icon = (ImageView) view.findViewById(R.id.icon);

        setView(view);
    }

    /**
     * Set the toast icon.
     * @param iconResourceId resource identifier of the icon drawable
     */
    public void setIcon(int iconResourceId) {
        if (icon != null) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(iconResourceId);
        } else {
            LOG.debug("Toast icon view was not found");
        }
    }

    /**
     * Set the toast icon.
     * @param drawable icon drawable
     */
    public void setIcon(Drawable drawable) {
        if (icon != null) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(drawable);
        } else {
            LOG.debug("Toast icon view was not found");
        }
    }

    /**
     * Set the notification text.
     * @param s  Notification text
     */
    @Override
    public void setText(CharSequence s) {
        if (text != null) {
            text.setText(s);
        } else {
            LOG.debug("Toast text view was not found");
        }
    }

    /**
     * Set the notification text.
     * @param resId Resource identifier of a string resource
     *
     */
    @Override
    public void setText(int resId) {
        if (text != null) {
            text.setText(resId);
        } else {
            LOG.debug("Toast text view was not found");
        }
    }
}
