/*
 * Gives typed access to the icon and label of the free_grid_item layout, whose root is a
 * LinearLayout. inflate builds the tree and hands it to bind, which finds both children and wraps
 * them with the root. If a child is not found, bind throws a NullPointerException naming the first
 * one missing.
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

public final class FreeGridItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView freeIcon;

    @NonNull
    public final TextView freeLabel;

    private FreeGridItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView freeIcon,
            @NonNull TextView freeLabel) {
        this.rootView = rootView;
        this.freeIcon = freeIcon;
        this.freeLabel = freeLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FreeGridItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater does not turn the layout_ sizes on the root tag into
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FreeGridItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params, while false keeps the inflated root as the return value.
        // Attaching is done by addView only when attachToParent is true, and that case needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.free_grid_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FreeGridItemBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one leaves the block with its id set.
        int id;
        missingId: {
            id = R.id.free_icon;
            ImageView freeIcon = ViewBindings.findChildViewById(rootView, id);
            if (freeIcon == null) {
                break missingId;
            }

            id = R.id.free_label;
            TextView freeLabel = ViewBindings.findChildViewById(rootView, id);
            if (freeLabel == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root; even with both children found, any other root
            // type throws ClassCastException here.
            return new FreeGridItemBinding((LinearLayout) rootView, freeIcon, freeLabel);
        }
        // If free_icon is absent, free_label is never looked up and the message names
        // id/free_icon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
