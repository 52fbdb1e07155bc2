/*
 * Gives typed access to the TextView and GridView of the free_stuff layout, whose root is a
 * LinearLayout. Both inflate overloads feed bind, which looks up free_empty and then free_grid.
 * bind returns a binding only when both exist, and otherwise throws a NullPointerException with
 * the name of the first id not found.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class FreeStuffBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView freeEmpty;

    @NonNull
    public final GridView freeGrid;

    private FreeStuffBinding(@NonNull LinearLayout rootView, @NonNull TextView freeEmpty,
            @NonNull GridView freeGrid) {
        this.rootView = rootView;
        this.freeEmpty = freeEmpty;
        this.freeGrid = freeGrid;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FreeStuffBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FreeStuffBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Supplying parent with false gives the root layout params from parent and returns the
        // root itself. addView attaches it only on request, so parent may be null only when
        // attachToParent is false.
        View root = inflater.inflate(R.layout.free_stuff, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FreeStuffBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one leaves the block with its id set.
        int id;
        missingId: {
            id = R.id.free_empty;
            TextView freeEmpty = ViewBindings.findChildViewById(rootView, id);
            if (freeEmpty == null) {
                break missingId;
            }

            id = R.id.free_grid;
            // A view with id free_grid that is not a GridView throws ClassCastException at this
            // assignment instead of reaching the null check.
            GridView freeGrid = ViewBindings.findChildViewById(rootView, id);
            if (freeGrid == null) {
                break missingId;
            }

            // Requires a LinearLayout at the layout root, or the cast throws ClassCastException.
            return new FreeStuffBinding((LinearLayout) rootView, freeEmpty, freeGrid);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
