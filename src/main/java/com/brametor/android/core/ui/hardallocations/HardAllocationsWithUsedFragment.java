/*
 * Allocations fragment whose rows also show each subscriber's used percentage and check
 * allocations against it. Rows come from the shared builder with a layout that has a used field,
 * have editing disabled on suspension, and color the used text by comparing used with allocated
 * percent. That color is refreshed after every edit through onChangePercentAllocated.
 * validateAllocations runs the shared checks first and, only when they pass, adds the rule that no
 * allocation may be below its usage.
 */
package com.brametor.android.core.ui.hardallocations;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.client.core.hardallocation.HardAllocationInfo;
import com.brametor.client.core.providers.AccountServiceProvider;
import com.brametor.client.core.providers.AccountUsageProvider;

import sa.ixsabex.app2.R;

public class HardAllocationsWithUsedFragment extends AbstractHardAllocationsFragment {

    /**
     * Both providers are read once from the shared context when the fragment is constructed.
     */
    private AccountServiceProvider accountServiceProvider = ContextSingleton.getContext().getAccountServiceProvider();
    private AccountUsageProvider accountUsageProvider = ContextSingleton.getContext().getAccountUsageProvider();

    @Override
    protected View createAllocationRow(HardAllocationInfo info, LinearLayout list) {
        View row = createAllocationRow(R.layout.hard_allocations_with_used_list_row, info, list);

        final TextView usedPercentageTextView = (TextView) row.findViewById(R.id.hard_allocation_used_percentage);
        usedPercentageTextView.setText(getCallback().getHardAllocationUsedStringFromPercentage(info));

        final EditText allocationText = (EditText) row.findViewById(R.id.hard_allocation_percentage);
        if (allocationText != null) {
            // The percentage field becomes read-only when this row's subscriber is suspended, or
            // when any subscription on the account is suspended.
            allocationText.setEnabled(!(accountServiceProvider.isSubscriberSuspended(info.getSubscriberIdentity()) ||
                    accountUsageProvider.isAnySubscriptionsSuspended()));
        }
        // Colors the used text for the starting values; later edits recolor it through
        // onChangePercentAllocated.
        updateUsedPercent(row, info);
        return row;
    }


    /**
     * Validates that each allocation is greater than or equal to the used amount. This method does not
     * validate that any individual allocation is populated or that the total allocation percent is less
     * than 100. Those rules are expected to be covered by the super class.
     */
    private ValidationResult isAllAllocationsGreaterThanOrEqualToUnused() {
        // Returns at the first info whose used percent exceeds its allocation and carries both
        // percents, for example used 60 against an allocation of 50; equal values pass.
        for (HardAllocationInfo info : getHardAllocationInfos()) {
            if (isAllocationLessThanUsed(info)) {
                return new ValidationResult(ValidationResult.Result.UNDER_DEVICE_USE, info.getUsedPercent(), info.getAllocationPercent());
            }
        }
        return ValidationResult.VALID;
    }

    private boolean isAllocationLessThanUsed(HardAllocationInfo info) {
        return info.getUsedPercent() > info.getAllocationPercent();
    }

    @Override
    public ValidationResult validateAllocations() {
        // The usage rule is checked only when the shared checks pass, so an invalid or
        // over-allocated result is returned unchanged.
        ValidationResult superResult = super.validateAllocations();
        if (superResult.isValid()) {
            return isAllAllocationsGreaterThanOrEqualToUnused();
        } else {
            return superResult;
        }
    }

    @Override
    /**
     * When changing percent allocated, we also need to update the used percent text color.
     */
    protected void onChangePercentAllocated(final View view, final HardAllocationInfo info) {
        // The shared refresh runs first, then the recolor reads the percentage that the watcher
        // has just stored.
        super.onChangePercentAllocated(view, info);
        updateUsedPercent(view, info);
    }

    private void updateUsedPercent(final View view, final HardAllocationInfo info) {
        TextView usedPercentageTextView = (TextView) view.findViewById(R.id.hard_allocation_used_percentage);
        // For example, used 60 against an allocation of 50 picks the used-completely color, while
        // used 50 against 50 keeps the normal used color.
        boolean isOverAllocated = info.getUsedPercent() > info.getAllocationPercent();
        usedPercentageTextView.setTextColor(getResources().getColor(
                isOverAllocated ? R.color.hard_allocations_used_completely : R.color.hard_allocations_used));
    }

}
