/*
 * Gives typed access to the views of the fragment_tracking layout. These are a finish button, four
 * guidelines, text views for the ordered, shipped and delivered entries and the info lines, three
 * step images, the thumb and track views, an info container, and an included sub-layout held as
 * its own binding. inflate builds the tree and hands its root to bind, which runs one lookup per
 * field in field order. bind either returns a binding with every field set or throws a
 * NullPointerException naming the first id it could not find. The root must be a RelativeLayout.
 */
package sa.ixsabex.app2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sa.ixsabex.app2.R;

public final class FragmentTrackingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatButton btFinish;

    @NonNull
    public final Guideline guideline0;

    @NonNull
    public final Guideline guideline1;

    @NonNull
    public final Guideline guideline2;

    @NonNull
    public final Guideline guideline3;

    @NonNull
    public final AppCompatTextView tvDelivered;

    @NonNull
    public final AppCompatTextView tvDeliveredDate;

    @NonNull
    public final AppCompatTextView tvInfo1;

    @NonNull
    public final AppCompatTextView tvInfo2;

    @NonNull
    public final AppCompatTextView tvInfo3;

    @NonNull
    public final AppCompatTextView tvInfo4;

    @NonNull
    public final AppCompatTextView tvOrdered;

    @NonNull
    public final AppCompatTextView tvOrderedDate;

    @NonNull
    public final AppCompatTextView tvOrderedNumber;

    @NonNull
    public final AppCompatTextView tvOrderedNumberLabel;

    @NonNull
    public final AppCompatTextView tvShipped;

    @NonNull
    public final AppCompatTextView tvShippedDate;

    @NonNull
    public final AppCompatImageView vStep1;

    @NonNull
    public final AppCompatImageView vStep2;

    @NonNull
    public final AppCompatImageView vStep3;

    /**
     * vThumb1, vThumb2 and vTrack are typed as plain View, so a widget of any class with those ids
     * satisfies bind; only their presence is checked.
     */
    @NonNull
    public final View vThumb1;

    @NonNull
    public final View vThumb2;

    @NonNull
    public final View vTrack;

    @NonNull
    public final LinearLayout vgInfo;

    /**
     * Binding of the vg_total4 include, not the include's view; its children are read through this
     * object.
     */
    @NonNull
    public final LayoutTotalBinding vgTotal4;

    /**
     * Takes one argument per field, in the same order as the field list; bind is its only caller
     * and has already checked each argument for null.
     */
    private FragmentTrackingBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatButton btFinish, @NonNull Guideline guideline0,
            @NonNull Guideline guideline1, @NonNull Guideline guideline2, @NonNull Guideline guideline3,
            @NonNull AppCompatTextView tvDelivered, @NonNull AppCompatTextView tvDeliveredDate,
            @NonNull AppCompatTextView tvInfo1, @NonNull AppCompatTextView tvInfo2,
            @NonNull AppCompatTextView tvInfo3, @NonNull AppCompatTextView tvInfo4,
            @NonNull AppCompatTextView tvOrdered, @NonNull AppCompatTextView tvOrderedDate,
            @NonNull AppCompatTextView tvOrderedNumber,
            @NonNull AppCompatTextView tvOrderedNumberLabel, @NonNull AppCompatTextView tvShipped,
            @NonNull AppCompatTextView tvShippedDate, @NonNull AppCompatImageView vStep1,
            @NonNull AppCompatImageView vStep2, @NonNull AppCompatImageView vStep3,
            @NonNull View vThumb1, @NonNull View vThumb2, @NonNull View vTrack,
            @NonNull LinearLayout vgInfo, @NonNull LayoutTotalBinding vgTotal4) {
        this.rootView = rootView;
        this.btFinish = btFinish;
        this.guideline0 = guideline0;
        this.guideline1 = guideline1;
        this.guideline2 = guideline2;
        this.guideline3 = guideline3;
        this.tvDelivered = tvDelivered;
        this.tvDeliveredDate = tvDeliveredDate;
        this.tvInfo1 = tvInfo1;
        this.tvInfo2 = tvInfo2;
        this.tvInfo3 = tvInfo3;
        this.tvInfo4 = tvInfo4;
        this.tvOrdered = tvOrdered;
        this.tvOrderedDate = tvOrderedDate;
        this.tvOrderedNumber = tvOrderedNumber;
        this.tvOrderedNumberLabel = tvOrderedNumberLabel;
        this.tvShipped = tvShipped;
        this.tvShippedDate = tvShippedDate;
        this.vStep1 = vStep1;
        this.vStep2 = vStep2;
        this.vStep3 = vStep3;
        this.vThumb1 = vThumb1;
        this.vThumb2 = vThumb2;
        this.vTrack = vTrack;
        this.vgInfo = vgInfo;
        this.vgTotal4 = vgTotal4;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTrackingBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attaching, the inflater does not turn the layout_ sizes on the
        // root tag into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTrackingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false gives the root layout params from parent and keeps the return
        // value the inflated root, not parent. attachToParent is applied by addView, so parent is
        // required when it is true.
        View root = inflater.inflate(R.layout.fragment_tracking, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTrackingBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one leaves the block with its id set.
        int id;
        missingId: {
            id = R.id.bt_finish;
            // Lookups run in field order and stop at the first null, so later ids are not searched
            // once one fails; id always names the view that stopped the walk.
            AppCompatButton btFinish = ViewBindings.findChildViewById(rootView, id);
            if (btFinish == null) {
                break missingId;
            }

            id = R.id.guideline0;
            // findChildViewById returns its result under the declared type, so a view with this id
            // that is not a Guideline throws ClassCastException at this assignment instead of
            // reaching the null check.
            Guideline guideline0 = ViewBindings.findChildViewById(rootView, id);
            if (guideline0 == null) {
                break missingId;
            }

            id = R.id.guideline1;
            Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
            if (guideline1 == null) {
                break missingId;
            }

            id = R.id.guideline2;
            Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
            if (guideline2 == null) {
                break missingId;
            }

            id = R.id.guideline3;
            Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
            if (guideline3 == null) {
                break missingId;
            }

            id = R.id.tv_delivered;
            // Each text view from here to tv_shipped_date is checked on its own. A layout lacking
            // only tv_info3 passes nine earlier checks and reports id/tv_info3.
            AppCompatTextView tvDelivered = ViewBindings.findChildViewById(rootView, id);
            if (tvDelivered == null) {
                break missingId;
            }

            id = R.id.tv_delivered_date;
            AppCompatTextView tvDeliveredDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDeliveredDate == null) {
                break missingId;
            }

            id = R.id.tv_info1;
            AppCompatTextView tvInfo1 = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo1 == null) {
                break missingId;
            }

            id = R.id.tv_info2;
            AppCompatTextView tvInfo2 = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo2 == null) {
                break missingId;
            }

            id = R.id.tv_info3;
            AppCompatTextView tvInfo3 = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo3 == null) {
                break missingId;
            }

            id = R.id.tv_info4;
            AppCompatTextView tvInfo4 = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo4 == null) {
                break missingId;
            }

            id = R.id.tv_ordered;
            AppCompatTextView tvOrdered = ViewBindings.findChildViewById(rootView, id);
            if (tvOrdered == null) {
                break missingId;
            }

            id = R.id.tv_ordered_date;
            AppCompatTextView tvOrderedDate = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderedDate == null) {
                break missingId;
            }

            id = R.id.tv_ordered_number;
            AppCompatTextView tvOrderedNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderedNumber == null) {
                break missingId;
            }

            id = R.id.tv_ordered_number_label;
            AppCompatTextView tvOrderedNumberLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderedNumberLabel == null) {
                break missingId;
            }

            id = R.id.tv_shipped;
            AppCompatTextView tvShipped = ViewBindings.findChildViewById(rootView, id);
            if (tvShipped == null) {
                break missingId;
            }

            id = R.id.tv_shipped_date;
            AppCompatTextView tvShippedDate = ViewBindings.findChildViewById(rootView, id);
            if (tvShippedDate == null) {
                break missingId;
            }

            id = R.id.v_step1;
            // The three step images are required like the text views, and a view of another class
            // under one of these ids fails at the assignment with ClassCastException, as for the
            // guidelines.
            AppCompatImageView vStep1 = ViewBindings.findChildViewById(rootView, id);
            if (vStep1 == null) {
                break missingId;
            }

            id = R.id.v_step2;
            AppCompatImageView vStep2 = ViewBindings.findChildViewById(rootView, id);
            if (vStep2 == null) {
                break missingId;
            }

            id = R.id.v_step3;
            AppCompatImageView vStep3 = ViewBindings.findChildViewById(rootView, id);
            if (vStep3 == null) {
                break missingId;
            }

            id = R.id.v_thumb1;
            View vThumb1 = ViewBindings.findChildViewById(rootView, id);
            if (vThumb1 == null) {
                break missingId;
            }

            id = R.id.v_thumb2;
            View vThumb2 = ViewBindings.findChildViewById(rootView, id);
            if (vThumb2 == null) {
                break missingId;
            }

            id = R.id.v_track;
            View vTrack = ViewBindings.findChildViewById(rootView, id);
            if (vTrack == null) {
                break missingId;
            }

            id = R.id.vg_info;
            // vgInfo is typed LinearLayout, so the view with id vg_info must be a LinearLayout or
            // a subclass of it.
            LinearLayout vgInfo = ViewBindings.findChildViewById(rootView, id);
            if (vgInfo == null) {
                break missingId;
            }

            id = R.id.vg_total4;
            // The include is found as a plain View, and only its root is checked here;
            // LayoutTotalBinding.bind takes over its children in the next step.
            View vgTotal4 = ViewBindings.findChildViewById(rootView, id);
            if (vgTotal4 == null) {
                break missingId;
            }
            LayoutTotalBinding binding_vgTotal4 = LayoutTotalBinding.bind(vgTotal4);

            // Arguments follow the constructor's parameter order. Since many share a type,
            // swapping two such as tvOrdered and tvOrderedDate would still compile but bind each
            // field to the other's view. The RelativeLayout cast runs last, after all 25 lookups.
            return new FragmentTrackingBinding((RelativeLayout) rootView, btFinish, guideline0,
                    guideline1, guideline2, guideline3, tvDelivered, tvDeliveredDate, tvInfo1,
                    tvInfo2, tvInfo3, tvInfo4, tvOrdered, tvOrderedDate, tvOrderedNumber,
                    tvOrderedNumberLabel, tvShipped, tvShippedDate, vStep1, vStep2, vStep3, vThumb1,
                    vThumb2, vTrack, vgInfo, binding_vgTotal4);
        }
        // getResourceName turns the int id into its full package:id/entry name. For an absent
        // v_track, the message is "Missing required view with ID: " followed by a name ending in
        // id/v_track.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
