/*
 * Gives typed access to the views of the fragment_sims layout, whose root is a LinearLayout, and
 * to an included sub-layout through its own binding. Both inflate overloads end in bind, which
 * fills the fields in order, stops at the first child it cannot find and throws with that child's
 * id name. A returned instance never holds null.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class FragmentSimsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatButton btNext;

    @NonNull
    public final AppCompatImageView ivLoading;

    @NonNull
    public final RecyclerView rvSims;

    @NonNull
    public final AppCompatTextView tvSingleMode;

    /**
     * Nested binding for the vg_total1 include, built from the view with that id; the included
     * layout's children are read through it.
     */
    @NonNull
    public final LayoutTotalBinding vgTotal1;

    private FragmentSimsBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btNext,
            @NonNull AppCompatImageView ivLoading, @NonNull RecyclerView rvSims,
            @NonNull AppCompatTextView tvSingleMode, @NonNull LayoutTotalBinding vgTotal1) {
        this.rootView = rootView;
        this.btNext = btNext;
        this.ivLoading = ivLoading;
        this.rvSims = rvSims;
        this.tvSingleMode = tvSingleMode;
        this.vgTotal1 = vgTotal1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSimsBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the inflater creates no layout params for the root, so the layout_
        // sizes on its root tag are not kept.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSimsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false here keeps the return value the inflated root. Attachment happens through
        // addView only when attachToParent is true, and then parent must not be null.
        View root = inflater.inflate(R.layout.fragment_sims, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSimsBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one leaves the block with its id set.
        int id;
        missingId: {
            id = R.id.bt_next;
            AppCompatButton btNext = ViewBindings.findChildViewById(rootView, id);
            if (btNext == null) {
                break missingId;
            }

            id = R.id.iv_loading;
            AppCompatImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
            if (ivLoading == null) {
                break missingId;
            }

            id = R.id.rv_sims;
            RecyclerView rvSims = ViewBindings.findChildViewById(rootView, id);
            if (rvSims == null) {
                break missingId;
            }

            id = R.id.tv_single_mode;
            AppCompatTextView tvSingleMode = ViewBindings.findChildViewById(rootView, id);
            if (tvSingleMode == null) {
                break missingId;
            }

            id = R.id.vg_total1;
            View vgTotal1 = ViewBindings.findChildViewById(rootView, id);
            if (vgTotal1 == null) {
                break missingId;
            }
            // The include's own bind runs only after the include is found; LayoutTotalBinding.bind
            // receives the include's root, not rootView.
            LayoutTotalBinding binding_vgTotal1 = LayoutTotalBinding.bind(vgTotal1);

            // The cast ties this binding to a LinearLayout root; a different root type fails here
            // with ClassCastException.
            return new FragmentSimsBinding((LinearLayout) rootView, btNext, ivLoading, rvSims,
                    tvSingleMode, binding_vgTotal1);
        }
        // With rv_sims absent, id still holds R.id.rv_sims from its last assignment, so the
        // message names id/rv_sims.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
