/*
 * Concrete allocations fragment whose rows use the plain list-row layout and add nothing to the
 * shared editing and validation.
 */
package com.brametor.android.core.ui.hardallocations;

import android.view.View;
import android.widget.LinearLayout;

import com.brametor.client.core.hardallocation.HardAllocationInfo;

import sa.ixsabex.app2.R;

public class HardAllocationsFragment extends AbstractHardAllocationsFragment {
    @Override
    protected View createAllocationRow(HardAllocationInfo info, LinearLayout list) {
        return createAllocationRow(R.layout.hard_allocations_list_row, info, list);
    }
}
