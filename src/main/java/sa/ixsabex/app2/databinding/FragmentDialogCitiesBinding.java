/*
 * Gives typed access to the search field and list of the fragment_dialog_cities layout. Both
 * inflate overloads build the view tree and pass its root to bind, which finds the two children
 * and wraps them with the root in one object with final fields. If either child is absent, bind
 * throws instead of returning, so no instance holds a null view.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class FragmentDialogCitiesBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatEditText etSearchCity;

    @NonNull
    public final RecyclerView rvSearchCity;

    private FragmentDialogCitiesBinding(@NonNull FrameLayout rootView,
            @NonNull AppCompatEditText etSearchCity, @NonNull RecyclerView rvSearchCity) {
        this.rootView = rootView;
        this.etSearchCity = etSearchCity;
        this.rvSearchCity = rvSearchCity;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDialogCitiesBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater does not turn the layout_ sizes on the root tag into
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDialogCitiesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed so the root gets layout params from it, and false keeps the return
        // value the inflated root rather than parent. Attaching is done by addView below, so
        // parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_dialog_cities, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDialogCitiesBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one leaves the block with its id set.
        int id;
        missingId: {
            id = R.id.et_search_city;
            AppCompatEditText etSearchCity = ViewBindings.findChildViewById(rootView, id);
            if (etSearchCity == null) {
                break missingId;
            }

            id = R.id.rv_search_city;
            RecyclerView rvSearchCity = ViewBindings.findChildViewById(rootView, id);
            if (rvSearchCity == null) {
                break missingId;
            }

            // The layout root must be a FrameLayout, or this cast throws ClassCastException after
            // both lookups have passed.
            return new FragmentDialogCitiesBinding((FrameLayout) rootView, etSearchCity,
                    rvSearchCity);
        }
        // If rv_search_city is absent, id still holds R.id.rv_search_city, so the message ends in
        // id/rv_search_city.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
