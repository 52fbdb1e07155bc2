/*
 * Wraps the confirm_order_order_item_discount_list_item layout: a LinearLayout root with three
 * TextViews bound under the same IDs and field names as ConfirmOrderOrderDiscountListItemBinding.
 * The two classes therefore expose identically named fields over separate layout resources. Both
 * inflate overloads end in bind, which either returns a binding holding all three views or throws
 * a NullPointerException naming the first missing ID.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

/**
 * Created only by bind through the private constructor, so all three TextView fields are non-null.
 */
public final class ConfirmOrderOrderItemDiscountListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView confirmOrderOrderItemDiscountPrice;

    @NonNull
    public final TextView confirmOrderOrderItemDiscountSubtitle;

    @NonNull
    public final TextView confirmOrderOrderItemDiscountTitle;

    private ConfirmOrderOrderItemDiscountListItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView confirmOrderOrderItemDiscountPrice,
            @NonNull TextView confirmOrderOrderItemDiscountSubtitle,
            @NonNull TextView confirmOrderOrderItemDiscountTitle) {
        this.rootView = rootView;
        this.confirmOrderOrderItemDiscountPrice = confirmOrderOrderItemDiscountPrice;
        this.confirmOrderOrderItemDiscountSubtitle = confirmOrderOrderItemDiscountSubtitle;
        this.confirmOrderOrderItemDiscountTitle = confirmOrderOrderItemDiscountTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root is unattached and has no layout params from a
     * container.
     */
    @NonNull
    public static ConfirmOrderOrderItemDiscountListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaching is done by addView instead of by the inflater, and only when attachToParent is
     * true. A null parent in that case throws a NullPointerException.
     */
    @NonNull
    public static ConfirmOrderOrderItemDiscountListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.confirm_order_order_item_discount_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run price, subtitle, title. With all three present the binding is returned. If, for
     * example, the subtitle is absent, the title is never searched and the subtitle's ID is
     * reported.
     */
    @NonNull
    public static ConfirmOrderOrderItemDiscountListItemBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // Breaking out of this block skips the constructor and lands on the exception below, with
        // id still set to the failed lookup.
        missingId: {
            id = R.id.confirm_order_order_item_discount_price;
            TextView confirmOrderOrderItemDiscountPrice = ViewBindings.findChildViewById(rootView, id);
            if (confirmOrderOrderItemDiscountPrice == null) {
                break missingId;
            }

            id = R.id.confirm_order_order_item_discount_subtitle;
            TextView confirmOrderOrderItemDiscountSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (confirmOrderOrderItemDiscountSubtitle == null) {
                break missingId;
            }

            id = R.id.confirm_order_order_item_discount_title;
            TextView confirmOrderOrderItemDiscountTitle = ViewBindings.findChildViewById(rootView, id);
            if (confirmOrderOrderItemDiscountTitle == null) {
                break missingId;
            }

            // Unchecked cast: a root that is not a LinearLayout fails here with
            // ClassCastException, after the lookups succeed.
            return new ConfirmOrderOrderItemDiscountListItemBinding((LinearLayout) rootView,
                    confirmOrderOrderItemDiscountPrice, confirmOrderOrderItemDiscountSubtitle,
                    confirmOrderOrderItemDiscountTitle);
        }
        // Turns the numeric ID into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
