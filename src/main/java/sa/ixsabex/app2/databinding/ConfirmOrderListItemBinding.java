/*
 * Wraps one inflated confirm_order_list_item layout, holding its LinearLayout root and seven child
 * views looked up by ID so callers reach them as final fields. Both inflate overloads inflate the
 * layout and then call bind. bind does every lookup and builds an instance only when all seven
 * views are found. If any view is missing, it throws a NullPointerException that names the missing
 * ID. The one-argument inflate passes no parent, so the returned root is not attached to anything
 * until the caller adds it.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

/**
 * The constructor is private, so bind is the only way to create an instance. Every field is
 * therefore non-null once an instance exists.
 */
public final class ConfirmOrderListItemBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView confirmOrderItemIcon;

    @NonNull
    public final LinearLayout confirmOrderOrderItemDiscounts;

    @NonNull
    public final TextView confirmOrderOrderItemPrice;

    @NonNull
    public final TextView confirmOrderOrderItemSubtitle;

    @NonNull
    public final TextView confirmOrderOrderItemTitle;

    @NonNull
    public final TextView confirmOrderOrderOriginalPrice;

    @NonNull
    public final LinearLayout confirmOrderPrices;

    private ConfirmOrderListItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView confirmOrderItemIcon,
            @NonNull LinearLayout confirmOrderOrderItemDiscounts,
            @NonNull TextView confirmOrderOrderItemPrice,
            @NonNull TextView confirmOrderOrderItemSubtitle,
            @NonNull TextView confirmOrderOrderItemTitle,
            @NonNull TextView confirmOrderOrderOriginalPrice,
            @NonNull LinearLayout confirmOrderPrices) {
        this.rootView = rootView;
        this.confirmOrderItemIcon = confirmOrderItemIcon;
        this.confirmOrderOrderItemDiscounts = confirmOrderOrderItemDiscounts;
        this.confirmOrderOrderItemPrice = confirmOrderOrderItemPrice;
        this.confirmOrderOrderItemSubtitle = confirmOrderOrderItemSubtitle;
        this.confirmOrderOrderItemTitle = confirmOrderOrderItemTitle;
        this.confirmOrderOrderOriginalPrice = confirmOrderOrderOriginalPrice;
        this.confirmOrderPrices = confirmOrderPrices;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters from a container and is not
     * attached.
     */
    @NonNull
    public static ConfirmOrderListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to the inflater with attach false, so its layout params shape the root.
     * Attachment, if requested, happens through addView afterwards. Passing attachToParent true
     * with a null parent throws a NullPointerException at addView.
     */
    @NonNull
    public static ConfirmOrderListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.confirm_order_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the children in a fixed order and stops at the first one that is absent. For
     * example, if the icon is found but the discounts container is not, id still holds the
     * discounts ID when the labeled block is left, and that ID is the one reported.
     */
    @NonNull
    public static ConfirmOrderListItemBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // Breaking out of this labeled block skips the constructor and falls through to the
        // exception below, with id still set to the lookup that failed.
        missingId: {
            id = R.id.confirm_order_item_icon;
            ImageView confirmOrderItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (confirmOrderItemIcon == null) {
                break missingId;
            }

            id = R.id.confirm_order_order_item_discounts;
            LinearLayout confirmOrderOrderItemDiscounts = ViewBindings.findChildViewById(rootView, id);
            if (confirmOrderOrderItemDiscounts == null) {
                break missingId;
            }

            id = R.id.confirm_order_order_item_price;
            TextView confirmOrderOrderItemPrice = ViewBindings.findChildViewById(rootView, id);
            if (confirmOrderOrderItemPrice == null) {
                break missingId;
            }

            id = R.id.confirm_order_order_item_subtitle;
            TextView confirmOrderOrderItemSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (confirmOrderOrderItemSubtitle == null) {
                break missingId;
            }

            id = R.id.confirm_order_order_item_title;
            TextView confirmOrderOrderItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (confirmOrderOrderItemTitle == null) {
                break missingId;
            }

            id = R.id.confirm_order_order_original_price;
            TextView confirmOrderOrderOriginalPrice = ViewBindings.findChildViewById(rootView, id);
            if (confirmOrderOrderOriginalPrice == null) {
                break missingId;
            }

            id = R.id.confirm_order_prices;
            LinearLayout confirmOrderPrices = ViewBindings.findChildViewById(rootView, id);
            if (confirmOrderPrices == null) {
                break missingId;
            }

            // The root is cast to LinearLayout without a check. A root of any other type throws
            // ClassCastException here, after all the child lookups have succeeded.
            return new ConfirmOrderListItemBinding((LinearLayout) rootView, confirmOrderItemIcon,
                    confirmOrderOrderItemDiscounts, confirmOrderOrderItemPrice,
                    confirmOrderOrderItemSubtitle, confirmOrderOrderItemTitle,
                    confirmOrderOrderOriginalPrice, confirmOrderPrices);
        }
        // getResourceName turns the numeric ID into its package:type/entry name, which makes the
        // message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
