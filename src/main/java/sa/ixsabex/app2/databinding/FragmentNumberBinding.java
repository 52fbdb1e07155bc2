/*
 * Gives typed access to the views of the fragment_number layout, including two included
 * sub-layouts that are exposed as their own bindings. inflate builds the tree and defers to bind,
 * which looks up each required child in field order, stops at the first one not found and reports
 * its id name in a NullPointerException. A returned instance therefore holds a non-null reference
 * in every field, and the root appears twice, as rootView and as vgRoot.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class FragmentNumberBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatButton btNext;

    @NonNull
    public final AppCompatButton btVerify;

    @NonNull
    public final AppCompatImageView ivLoading;

    @NonNull
    public final FrameLayout vgLoading;

    /**
     * Holds the binding of the included view rather than the view itself; the include's children
     * are reached through this object.
     */
    @NonNull
    public final LayoutPopupBinding vgOtp;

    /**
     * Same object as rootView, offered under a name of its own.
     */
    @NonNull
    public final FrameLayout vgRoot;

    @NonNull
    public final LinearLayout vgSims;

    @NonNull
    public final LayoutTotalBinding vgTotal2;

    private FragmentNumberBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton btNext,
            @NonNull AppCompatButton btVerify, @NonNull AppCompatImageView ivLoading,
            @NonNull FrameLayout vgLoading, @NonNull LayoutPopupBinding vgOtp,
            @NonNull FrameLayout vgRoot, @NonNull LinearLayout vgSims,
            @NonNull LayoutTotalBinding vgTotal2) {
        this.rootView = rootView;
        this.btNext = btNext;
        this.btVerify = btVerify;
        this.ivLoading = ivLoading;
        this.vgLoading = vgLoading;
        this.vgOtp = vgOtp;
        this.vgRoot = vgRoot;
        this.vgSims = vgSims;
        this.vgTotal2 = vgTotal2;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNumberBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNumberBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false gives the root layout params from parent while still returning
        // the inflated root. attachToParent is applied by addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_number, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNumberBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one leaves the block with its id set.
        int id;
        missingId: {
            id = R.id.bt_next;
            AppCompatButton btNext = ViewBindings.findChildViewById(rootView, id);
            if (btNext == null) {
                break missingId;
            }

            id = R.id.bt_verify;
            AppCompatButton btVerify = ViewBindings.findChildViewById(rootView, id);
            if (btVerify == null) {
                break missingId;
            }

            id = R.id.iv_loading;
            AppCompatImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
            if (ivLoading == null) {
                break missingId;
            }

            id = R.id.vg_loading;
            FrameLayout vgLoading = ViewBindings.findChildViewById(rootView, id);
            if (vgLoading == null) {
                break missingId;
            }

            id = R.id.vg_otp;
            // Looked up as a plain View because only the include's root is checked here;
            // LayoutPopupBinding.bind then takes over its children.
            View vgOtp = ViewBindings.findChildViewById(rootView, id);
            if (vgOtp == null) {
                break missingId;
            }
            LayoutPopupBinding binding_vgOtp = LayoutPopupBinding.bind(vgOtp);

            // The root is not one of its own children, so it comes from a cast of rootView instead
            // of a lookup and needs no null check.
            FrameLayout vgRoot = (FrameLayout) rootView;

            id = R.id.vg_sims;
            LinearLayout vgSims = ViewBindings.findChildViewById(rootView, id);
            if (vgSims == null) {
                break missingId;
            }

            id = R.id.vg_total2;
            View vgTotal2 = ViewBindings.findChildViewById(rootView, id);
            if (vgTotal2 == null) {
                break missingId;
            }
            LayoutTotalBinding binding_vgTotal2 = LayoutTotalBinding.bind(vgTotal2);

            // Needs a FrameLayout at the layout root; any other type throws ClassCastException
            // here, after every lookup has passed.
            return new FragmentNumberBinding((FrameLayout) rootView, btNext, btVerify, ivLoading,
                    vgLoading, binding_vgOtp, vgRoot, vgSims, binding_vgTotal2);
        }
        // For example, a layout lacking vg_sims still passes the five earlier checks and reports a
        // name ending in id/vg_sims.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
