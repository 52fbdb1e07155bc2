/*
 * Wraps the confirm_order_marketing_message layout, whose root is itself a TextView. The single
 * public field and the root are therefore the same view object. inflate hands the new view to
 * bind, which looks up no children: it only null-checks the root and casts it.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sa.ixsabex.app2.R;

public final class ConfirmOrderMarketingMessageBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView confirmOrderMarketingMessageDescription;

    private ConfirmOrderMarketingMessageBinding(@NonNull TextView rootView,
            @NonNull TextView confirmOrderMarketingMessageDescription) {
        this.rootView = rootView;
        this.confirmOrderMarketingMessageDescription = confirmOrderMarketingMessageDescription;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ConfirmOrderMarketingMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConfirmOrderMarketingMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.confirm_order_marketing_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConfirmOrderMarketingMessageBinding bind(@NonNull View rootView) {
        // Casting null does not throw. Without this check, a null root would pass both casts and
        // produce a binding whose fields are null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the given view is not a TextView.
        TextView confirmOrderMarketingMessageDescription = (TextView) rootView;

        return new ConfirmOrderMarketingMessageBinding((TextView) rootView,
                confirmOrderMarketingMessageDescription);
    }
}
