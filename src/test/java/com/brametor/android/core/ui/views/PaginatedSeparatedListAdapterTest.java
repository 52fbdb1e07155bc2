package com.brametor.android.core.ui.views;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The plan history's sections, cleared and added again (a refresh): their rows keep view types within the count a
 * list read when the adapter was set on it, as its recycler needs.
 */
@RunWith(RobolectricTestRunner.class)
public class PaginatedSeparatedListAdapterTest {

    @Test
    public void sectionsAddedAgainAfterClearKeepTheirViewTypes() {
        Context context = RuntimeEnvironment.getApplication();
        PaginatedSeparatedListAdapter adapter = new PaginatedSeparatedListAdapter(context, "None");
        adapter.addSection("May 2026", new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, List.of("Basic")));
        int typeCount = adapter.getViewTypeCount();

        adapter.clear();
        adapter.addSection("May 2026", new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, List.of("Basic", "Max")));

        assertTrue(adapter.getItemViewType(1) < typeCount);
        assertTrue(adapter.getViewTypeCount() <= typeCount);
    }
}
