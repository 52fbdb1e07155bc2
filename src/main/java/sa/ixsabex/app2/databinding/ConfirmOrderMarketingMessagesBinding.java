/*
 * Wraps the confirm_order_marketing_messages layout: a LinearLayout root holding one child
 * LinearLayout found by ID. inflate builds the view tree and passes it to bind. bind creates the
 * binding when that child is found and otherwise throws a NullPointerException naming the child's
 * ID.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class ConfirmOrderMarketingMessagesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A separate view from the root. It is searched for among the root's children, and the root
     * itself is not matched.
     */
    @NonNull
    public final LinearLayout confirmOrderMarketingMessagesList;

    private ConfirmOrderMarketingMessagesBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout confirmOrderMarketingMessagesList) {
        this.rootView = rootView;
        this.confirmOrderMarketingMessagesList = confirmOrderMarketingMessagesList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConfirmOrderMarketingMessagesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing attachToParent true requires a non-null parent, because addView is called on it
     * directly. The parent still goes to the inflater so that it supplies the root's layout
     * params.
     */
    @NonNull
    public static ConfirmOrderMarketingMessagesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.confirm_order_marketing_messages, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConfirmOrderMarketingMessagesBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // With a single lookup, leaving this block can only mean the list was absent. So when the
        // message is built, id always holds the list's ID.
        missingId: {
            id = R.id.confirm_order_marketing_messages_list;
            LinearLayout confirmOrderMarketingMessagesList = ViewBindings.findChildViewById(rootView, id);
            if (confirmOrderMarketingMessagesList == null) {
                break missingId;
            }

            // Unchecked cast: a root that is not a LinearLayout fails here with
            // ClassCastException.
            return new ConfirmOrderMarketingMessagesBinding((LinearLayout) rootView,
                    confirmOrderMarketingMessagesList);
        }
        // Converts the ID to its resource name so the exception text identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
