/*
 * Shows one editable row per hard allocation, a fixed unallocated row and an optional dimmed row
 * for removed-subscriber usage, and keeps the header totals in step with edits. The data object
 * comes from a host callback (the parent fragment, else the activity) in onActivityCreated.
 * Subclasses build the rows through the abstract createAllocationRow, and each percentage field's
 * watcher writes the parsed value back into its HardAllocationInfo, then recomputes the amounts
 * and totals. Dynamic rows are tagged so they can be found again and paired, in list order, with
 * the info list. validateAllocations reports parse errors and totals above 100.
 */
package com.brametor.android.core.ui.hardallocations;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.brametor.android.api.OfferType;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.client.core.hardallocation.HardAllocationData;
import com.brametor.client.core.hardallocation.HardAllocationInfo;
import com.brametor.client.core.op.discover.InitializationProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sa.ixsabex.app2.R;

/**
 * This fragment provides functionality to display and edit hard allocations in a list. The content
 * for this fragment is provided by the parent fragment or, if there is none, by the activity.
 * That host must implement the IHardAllocationsFragmentCallback.
 *
 * {@link IHardAllocationsFragmentCallback}
 */
public abstract class AbstractHardAllocationsFragment extends Fragment {
    /**
     * Marks the rows created for each allocation, so removeAllChildViews and refreshAllocationRows
     * can tell them apart from the fixed rows in the same list.
     */
    private static final String TAG_DYNAMIC = "TAG_DYNAMIC";
    /**
     * Null until initializeData runs in onActivityCreated; every accessor below dereferences it,
     * so none of them may be called earlier.
     */
    private HardAllocationData hardAllocationData;
    /**
     * Read once, when the fragment is constructed, from the shared context; it is used only to
     * mark the row of this phone's own subscriber.
     */
    private InitializationProvider initializationProvider = ContextSingleton.getContext().getInitializationProvider();


    /**
     * Outcome of validateAllocations; the two shared constants carry zero percents, and only
     * UNDER_DEVICE_USE results built elsewhere fill them in.
     */
    public static class ValidationResult {
        public static ValidationResult VALID = new ValidationResult(Result.VALID, 0, 0);
        public static ValidationResult OVER_ALLOCATED = new ValidationResult(Result.OVER_ALLOCATED, 0, 0);

        enum Result {
            VALID, OVER_ALLOCATED, UNDER_DEVICE_USE
        }

        private final Result result;
        private final int percentUsed;
        private final int percentAllocated;

        public ValidationResult(Result result, int percentUsed, int percentAllocated) {
            this.result = result;
            this.percentUsed = percentUsed;
            this.percentAllocated = percentAllocated;
        }

        public int getPercentUsed() {
            return percentUsed;
        }

        public int getPercentAllocated() {
            return percentAllocated;
        }

        public Result getResult() {
            return result;
        }

        public boolean isValid() {
            return result == Result.VALID;
        }

        public boolean isOverAllocated() {
            return result == Result.OVER_ALLOCATED;
        }
    }

    /**
     * Interface to be implemented by the parent fragment or activity that "hosts" this fragment.
     */
    public interface IHardAllocationsFragmentCallback {
        /**
         * Get the display string for an allocation.
         */
        String getHardAllocationString(long kbps, int percentage, boolean unrestrictDataUseDecimalPlaces);

        /**
         * Get the display string for an allocation from a percentage.
         * @param percentage
         * @param unrestrictDataUseDecimalPlaces
         */
        String getHardAllocationStringFromPercentage(int percentage, boolean unrestrictDataUseDecimalPlaces);

        /**
         * Gets the hard allocation data.
         */
        HardAllocationData getHardAllocationData();

        /**
         * Called when the hard allocation data has changed.
         */
        void onHardAllocationChange(boolean isFromUserInput);

        /**
         * Gets the type of offer, bundle or plan
         */
        OfferType getOfferType();

        /**
         * Supplies the used-percentage text for rows that show usage next to the allocation.
         */
        String getHardAllocationUsedStringFromPercentage(HardAllocationInfo info);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment.
        return inflater.inflate(R.layout.hard_allocations_fragment, container, false);
    }

    private String getPercentageString(int p) {

        return String.format(getView().getContext().getString(R.string.hard_allocation_percentage_format), Integer.toString(p));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The casts below are only a type check: a host that lacks the callback fails at attach
        // time rather than later, at the first getCallback call.
        if (getParentFragment() != null) {
            try {
                IHardAllocationsFragmentCallback r = (IHardAllocationsFragmentCallback) getParentFragment();
            } catch (ClassCastException e) {
                throw new ClassCastException(getParentFragment().toString()
                        + " must implement " + IHardAllocationsFragmentCallback.class.getSimpleName());
            }
        } else {
            try {
                IHardAllocationsFragmentCallback r = (IHardAllocationsFragmentCallback) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement " + IHardAllocationsFragmentCallback.class.getSimpleName());
            }
        }
    }

    /**
     * Picks the host the same way onAttach checked it, parent fragment first, so once attach has
     * passed the cast succeeds.
     */
    protected final IHardAllocationsFragmentCallback getCallback() {

        if (getParentFragment() != null) {
            return (IHardAllocationsFragmentCallback) getParentFragment();
        } else {
            return (IHardAllocationsFragmentCallback) getActivity();
        }
    }

    /**
     * Takes the host's current data object and sets into it the info list held by this fragment,
     * which is the list whose entries the row watchers edit.
     */
    public final HardAllocationData getHardAllocationData() {
        HardAllocationData returnedData = getCallback().getHardAllocationData();

        returnedData.setHardAllocationInfos(getHardAllocationInfos());
        return returnedData;
    }

    protected final List<HardAllocationInfo> getHardAllocationInfos() {
        return hardAllocationData.getHardAllocationInfos();
    }

    protected final HardAllocationInfo getUnallocatedHardAllocationInfo() {
        return hardAllocationData.getUnallocatedAllocation();
    }

    protected final HardAllocationInfo getRemovedSubscriberUsages() {
        return hardAllocationData.getRemovedSubscriberAllocation();
    }

    /**
     * Runs once the views exist: initialize needs getView and the activity's views, and
     * updateAllocationTotals needs the data that initialize loads.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        updateAllocationTotals();
    }


    /**
     * Initializes the fragment.
     */
    private void initialize() {
        // The data must be loaded first, because the list setup and the label lookup both read
        // hardAllocationData.
        initializeData();
        initializeHardAllocationsList();

        // Initialize the optional label.
        String operationLabel = getHardAllocationData().getOperationLabel();
        TextView operationLabelView = (TextView) getView().findViewById(R.id.operation_label);
        // A null label hides the view with GONE, so it takes no space in the layout.
        if (operationLabel != null) {
            operationLabelView.setText(operationLabel);
            operationLabelView.setVisibility(View.VISIBLE);
        } else {
            operationLabelView.setVisibility(View.GONE);
        }
    }

    /**
     * Initializes the data for the fragment.
     */
    private void initializeData() {

        // Get the callback provided data
        hardAllocationData = getCallback().getHardAllocationData();

        // Unallocated allocation data comes from a resource
        HardAllocationInfo unallocatedInfo = getUnallocatedHardAllocationInfo();
        // The unallocated entry gets its icon and a localized name here, before
        // initializeUnallocatedRow reads them.
        unallocatedInfo.setDeviceGraphicResourceId(hardAllocationData.getUnallocatedDeviceGraphicResourceId());
        unallocatedInfo.setDeviceName(getActivity().getString(R.string.hard_allocation_unallocated));
    }

    private void initializeHardAllocationsList() {
        LinearLayout list = (LinearLayout) getActivity().findViewById(R.id.hard_allocations_list);

        // Initialize the "UNALLOCATED" line item row
        initializeUnallocatedRow();

        // Order matters: old dynamic rows are removed before new ones are appended, and the
        // removed-subscriber row is appended after them, so it ends up last in the list.
        removeAllChildViews(list);
        addAllocationRows(list);
        initializeRemovedSubscriberUsageRow(list);
    }

    /**
     * Removes all Child views that are tagged with the dynamic tag
     */
    private void removeAllChildViews(ViewGroup list) {
        // Remove existing entries
        int childCount = list.getChildCount();
        // Matching children are collected first and removed afterwards, because removing inside
        // the index loop would shift later children down and skip some of them.
        List<View> removedViews = new ArrayList<View>();
        for (int i = 0; i < childCount; ++i) {
            View child = list.getChildAt(i);
            // Fixed rows may have no tag, hence the null check before equals.
            if (child.getTag() != null && child.getTag().equals(TAG_DYNAMIC)) {
                removedViews.add(child);
            }
        }
        for (View view : removedViews) {
            list.removeView(view);
        }
    }

    /**
     * Add an allocation row for each allocation that is present
     */
    private void addAllocationRows(LinearLayout list) {
        // Rows are appended in the order of the info list; refreshAllocationRows relies on that
        // order to pair views with infos.
        for (HardAllocationInfo info : getHardAllocationInfos()) {
            View row = createAllocationRow(info, list);
            row.setTag(TAG_DYNAMIC);
            list.addView(row);
            // Runs after addView; it fills the amount text from the percentage and hides that text
            // for bundle offers.
            updateAllocation(row, info);
        }
    }

    /**
     * Creates the row of one allocation; subclasses choose the row layout.
     */
    protected abstract View createAllocationRow(HardAllocationInfo info, LinearLayout list);

    /**
     * Shared row builder for subclasses: it inflates the given layout without attaching it, fills
     * the percentage field, icon and name, and wires a watcher that writes edits back to info. The
     * caller adds the row to the list.
     */
    protected final View createAllocationRow(int layoutId, final HardAllocationInfo info, ViewGroup list) {

        // Inflate the row layout
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(layoutId, list, false);
        // Initialize the percent allocated field.
        final EditText allocationText = (EditText) view.findViewById(R.id.hard_allocation_percentage);
        allocationText.setText(String.valueOf(info.getAllocationPercent()));
        // The info is marked valid before the watcher is added, so the setText above cannot
        // trigger it and the starting value counts as valid.
        info.setValid(true);
        allocationText.addTextChangedListener(new TextWatcher() {

            // Fires on every keystroke, before the value is parsed, and tells the host that user
            // input changed the data.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Note that this is an 'optimistic' assertion, which will be corrected later on
                // by other validation steps.
                getCallback().onHardAllocationChange(true);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No op
            }

            @Override
            public void afterTextChanged(Editable s) {

                int newMalValue;
                try {
                    // Blank or whitespace-only text counts as 0 and stays valid; text that
                    // Integer.valueOf rejects, such as "12a", stores 0 and marks the row invalid,
                    // so validateAllocations fails.
                    if (s.toString().trim().length() > 0) {
                        newMalValue = Integer.valueOf(s.toString());
                    } else {
                        newMalValue = 0;
                    }
                    // The write is skipped when the value is unchanged and already valid; an
                    // invalid row edited back to a number, such as "12a" changed to "12", becomes
                    // valid again here.
                    if (!info.isValid() || info.getAllocationPercent() != newMalValue) {
                        info.setAllocationPercent(newMalValue);
                        info.setValid(true);
                    }
                } catch (NumberFormatException nfe) {
                    info.setAllocationPercent(0);
                    info.setValid(false);
                }
                // Runs for every edit, invalid ones included, so the totals are recomputed with
                // the 0 stored above.
                onChangePercentAllocated(view, info);
            }
        });

        // Initialize the device icon.
        ImageView removeImageView = (ImageView) view.findViewById(R.id.hard_allocation_image);
        removeImageView.setImageResource(info.getDeviceGraphicResourceId());

        // Initialize the device name.
        TextView nameTextView = (TextView) view.findViewById(R.id.hard_allocation_name);
        String deviceName = info.getDeviceName();
        // The row whose subscriber identity matches this phone's network id gets the localized
        // this-phone suffix.
        if (info.getSubscriberIdentity() != null &&
                info.getSubscriberIdentity().equals(initializationProvider.getSubscriberNetworkId())) {
            deviceName += " " + getString(R.string.subscribers_this_phone);
        }
        // The match tests the bare device name, before any suffix is added; a name that looks like
        // a phone number is prefixed with a left-to-right mark, so its digits keep their order in
        // right-to-left layouts.
        if(Patterns.PHONE.matcher(info.getDeviceName()).matches()){
            deviceName = "\u200e" + deviceName;
        }
        nameTextView.setText(deviceName);
        return view;
    }

    /**
     * Hook for subclasses; an override should call this so the row text and the header totals are
     * refreshed.
     */
    protected void onChangePercentAllocated(final View view, final HardAllocationInfo info) {
        updateAllocation(view, info);
        updateAllocationTotals();
    }

    /**
     * Formats from the stored amount together with its percentage, unlike updateAllocation below,
     * which formats from the percentage alone; it is used after updateAllocationsFromPercentage
     * has recomputed the amounts.
     */
    private void refreshAllocation(View view, HardAllocationInfo info) {
        String mb = getCallback().getHardAllocationString(
                info.getAllocation(), info.getAllocationPercent(),
                hardAllocationData.isUnrestrictDataUseDecimalPlaces());
        updateAllocation(view, mb);
    }

    /**
     * Updates the displayed allocation for a line item.
     */
    private void updateAllocation(View view, HardAllocationInfo info) {
        String mb = getCallback().getHardAllocationStringFromPercentage(
                info.getAllocationPercent(),
                hardAllocationData.isUnrestrictDataUseDecimalPlaces());
        updateAllocation(view, mb);
    }

    /**
     * Both overloads end here, so the bundle rule in showHideTextviewAllocation applies to every
     * amount text.
     */
    private void updateAllocation(View view, String allocation) {
        TextView allocationTextView = (TextView) view.findViewById(R.id.hard_allocation_allocation);
        allocationTextView.setText(allocation);
        showHideTextviewAllocation(allocationTextView);
    }

    /**
     * The over-allocation flag is taken from the total before the unallocated percentage is added,
     * so the header turns red only when that total exceeds 100. For example, a total of 70 with 30
     * unallocated shows the format applied to 100 in black, while a total of 110 is red whatever
     * the unallocated part is.
     */
    private void updateAllocationTotals() {
        View view = getView();

        // Update total allocation values (numeric and text based)
        int percentAllocated = hardAllocationData.calculateTotalPercentAllocated();
        int unallocatedPercentage = hardAllocationData.getUnallocatedAllocation()
                .getAllocationPercent();
        boolean isOverAllocation = percentAllocated > 100;
        // Recomputes the amounts from the percentages before the rows are refreshed, so
        // refreshAllocation formats the new amounts.
        hardAllocationData.updateAllocationsFromPercentage(false);
        refreshAllocationRows();
        // refreshAllocationRows also refreshes this row when it finds it among the list's
        // children, so this call refreshes it a second time.
        refreshUnallocatedRow();
        // The percent allocated will now include the unallocated
        percentAllocated += unallocatedPercentage;
        String percentageString = getPercentageString(percentAllocated);

        // Show the total percentage in red when over allocated.
        TextView headerTotalPercentTextView = (TextView) view.findViewById(R.id.hard_allocation_header_total_percent);
        headerTotalPercentTextView.setTextColor(ContextCompat.getColor(getActivity(),
                isOverAllocation ? R.color.hard_allocations_red : R.color.hard_allocations_black));
        headerTotalPercentTextView.setText(percentageString);

        //Setting the text for the total allocation availabel with reference to total allocation percentage 
        String mb = getCallback().getHardAllocationStringFromPercentage(percentAllocated,
                hardAllocationData.isUnrestrictDataUseDecimalPlaces());
        // The header amount is formatted from the combined percentage, unallocated part included.
        TextView headerTotalAllocationTextView = (TextView) view.findViewById(R.id.hard_allocation_header_total_allocation);
        headerTotalAllocationTextView.setText(mb);
        headerTotalAllocationTextView.setTextColor(ContextCompat.getColor(getActivity(),
                isOverAllocation ? R.color.hard_allocations_light_red : R.color.hard_allocations_grey));
        showHideTextviewAllocation(headerTotalAllocationTextView);
    }

    /**
     * Refreshes all of the allocation rows based on the hard allocation info. This to some degree
     * depends on the structure of the views. The allocation rows should be followed by the unallocated row.
     */
    private void refreshAllocationRows() {
        LinearLayout list = (LinearLayout) getActivity().findViewById(R.id.hard_allocations_list);
        Iterator<HardAllocationInfo> allocationItr = getHardAllocationInfos().iterator();
        int count = list.getChildCount();
        // Walks the children in order and gives each dynamic row the next info; if there are more
        // dynamic rows than infos, the extra rows are left unchanged, and extra infos get no row.
        for (int viewListIndex = 0; viewListIndex < count; ++viewListIndex) {
            View view = list.getChildAt(viewListIndex);
            if (view.getTag() != null && view.getTag().equals(TAG_DYNAMIC)) {
                if (allocationItr.hasNext()) {
                    refreshAllocation(view, allocationItr.next());
                }
            } else if (view.getId() == R.id.hard_allocations_unallocated_row) {
                refreshUnallocatedRow();
            }
        }
    }


    /**
     * Amounts are hidden for bundle offers and shown for any other offer type, a null one
     * included; a null view is ignored.
     */
    private void showHideTextviewAllocation(TextView textViewAllocation) {
        if (textViewAllocation != null) {
            if (OfferType.BUNDLE.equals(getCallback().getOfferType())) {
                textViewAllocation.setVisibility(View.GONE);
            } else {
                textViewAllocation.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets up the elements in the "unallocated" row.
     */
    private void initializeUnallocatedRow() {

        // Get the unallocated allocation
        HardAllocationInfo unallocatedInfo = getUnallocatedHardAllocationInfo();

        // This row is a fixed part of the layout, found through the activity rather than inflated.
        View row = getActivity().findViewById(R.id.hard_allocations_unallocated_row);

        // Initialize the device icon.
        ImageView imageView = (ImageView) row.findViewById(R.id.hard_allocation_image);
        imageView.setImageResource(unallocatedInfo.getDeviceGraphicResourceId());

        // Initialize the device name.
        TextView nameTextView = (TextView) row.findViewById(R.id.hard_allocation_name);
        nameTextView.setText(unallocatedInfo.getDeviceName());

    }

    /**
     * Only the percentage text and the amount change on refresh; the icon and name were set once
     * in initializeUnallocatedRow.
     */
    private void refreshUnallocatedRow() {
        HardAllocationInfo unallocatedInfo = getUnallocatedHardAllocationInfo();

        View row = getActivity().findViewById(R.id.hard_allocations_unallocated_row);

        // Initialize the percent allocated field.
        String percentage = getPercentageString(unallocatedInfo.getAllocationPercent());
        // The unallocated percentage is shown as formatted read-only text, not in an editable
        // field.
        TextView percentTextView = (TextView) row.findViewById(R.id.hard_allocation_percentage);
        percentTextView.setText(percentage);

        // Update the allocation text.
        refreshAllocation(row, unallocatedInfo);
    }

    /**
     * Builds a read-only row for the usage of removed subscribers from the unallocated-row layout
     * and appends it to the list; when there is no such info, nothing is added.
     */
    private void initializeRemovedSubscriberUsageRow(ViewGroup parent) {
        HardAllocationInfo removedSubscriberUsageInfo = getRemovedSubscriberUsages();

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.hard_allocations_unallocated_row, parent, false);

        if (removedSubscriberUsageInfo == null) {
            row.setVisibility(View.GONE);
        } else {
            // Initialize the device icon.
            ImageView imageView = (ImageView) row.findViewById(R.id.hard_allocation_image);
            imageView.setImageResource(removedSubscriberUsageInfo.getDeviceGraphicResourceId());

            // Initialize the device name.
            TextView nameTextView = (TextView) row.findViewById(R.id.hard_allocation_name);
            nameTextView.setText(removedSubscriberUsageInfo.getDeviceName());

            // Initialize the percent field with the used percentage.
            String percentage = getPercentageString(removedSubscriberUsageInfo.getUsedPercent());
            // Shows the used percentage rather than the allocated one, and the amount below is
            // formatted from the usage.
            TextView percentTextView = (TextView) row.findViewById(R.id.hard_allocation_percentage);
            percentTextView.setText(percentage);

            // Update the allocation text.
            String mb = getCallback().getHardAllocationString(removedSubscriberUsageInfo.getUsage(),
                    removedSubscriberUsageInfo.getAllocationPercent(), hardAllocationData.isUnrestrictDataUseDecimalPlaces());
            updateAllocation(row, mb);

            // Half opacity sets this row apart from the editable rows.
            row.setAlpha(0.5f);

            parent.addView(row);
        }
    }

    /**
     * Validates that all percentage values are filled in and valid. Also validates that the total
     * allocation percentage is not over 100.
     */
    public ValidationResult validateAllocations() {

        // Invalid rows are checked before the total, and they also yield OVER_ALLOCATED, so the
        // result does not tell a parse error apart from a total above 100.
        if (areAllRowAllocationsValid()) {
            if (!isOverAllocated()) {
                return ValidationResult.VALID;
            } else {
                return ValidationResult.OVER_ALLOCATED;
            }
        } else {
            return ValidationResult.OVER_ALLOCATED;
        }
    }

    /**
     * Only the entries of the info list are checked; the unallocated and removed-subscriber
     * entries are not.
     */
    protected final boolean areAllRowAllocationsValid() {
        for (HardAllocationInfo info : getHardAllocationInfos()) {
            if (!info.isValid()) {
                return false;
            }
        }
        return true;
    }

    protected final boolean isOverAllocated() {
        // Exactly 100 is allowed; anything above it counts as over-allocated.
        return hardAllocationData.calculateTotalPercentAllocated() > 100;
    }



}
