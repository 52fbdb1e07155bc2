/*
 * Merges several list adapters into one list in which each section is a header row followed by its
 * adapter's rows, or by a single placeholder row when that adapter has no items. Sections are kept
 * in insertion order in sections, and the matching HeaderData is appended to headers at the same
 * moment, so the n-th section's header sits at index n of headers; getView relies on this when it
 * counts the sections it has passed. Every position lookup walks the sections from the start,
 * subtracting each section's size until the position falls inside one. View types are numbered per
 * adapter class so rows from different sections are recycled without mixing layouts.
 */
package com.brametor.android.core.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brametor.android.core.util.Utilities;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Adapts a list of adapters so that they appear separated with section headers.
 */
public class SeparatedListWithButtonedSectionAdapter extends BaseAdapter {
    private static final Logger LOG = LoggerFactory.getLogger(SeparatedListWithButtonedSectionAdapter.class);

    /**
     * Keys are the HeaderData passed to addSection, and iteration follows insertion order, which
     * fixes the on-screen order of sections.
     */
    public final Map<Object, Adapter> sections = new LinkedHashMap<Object, Adapter>();
    /**
     * Optional per-section views shown instead of the default placeholder when that section's
     * adapter is empty, keyed like sections.
     */
    public final Map<Object, View> emptyViews = new LinkedHashMap<Object, View>();
    /**
     * Holds the HeaderData in the same order as sections and builds the header rows from them.
     */
    public final ActiveHeaderArrayAdapter headers;
    public final static int TYPE_SECTION_HEADER = 0;
    /**
     * Highest view type number handed out so far; getViewTypeCount adds one to it for the header
     * type.
     */
    private int currentMaxType = 0;
    /**
     * Layout inflated for an empty section that has no view of its own in emptyViews; setEmptyView
     * replaces it.
     */
    private int layoutId = R.layout.payment_methods_none_item;
    private Context context;

    /**
     * Each adapter class gets a block of view types, one per type its adapter declares, starting
     * from 1 in order of first use; 0 stays reserved for headers. Sections whose adapters share a
     * class share one recycling pool.
     */
    private final Map<Class<? extends Adapter>, Integer> sectionTypes = new LinkedHashMap<Class<? extends Adapter>, Integer>();

    public SeparatedListWithButtonedSectionAdapter(Context context) {
        headers = new ActiveHeaderArrayAdapter(context);
        this.context = context;
    }

    public void addSection(Context context, HeaderData headerData, Adapter adapter) {
        addSection(context, headerData, adapter, null);
    }

    /**
     * Appends the header and adapter as a new section at the end. The adapter's class gets a block
     * of view types only on its first appearance, so a later adapter of the same class must
     * declare no more types than the first did to stay inside that block. ListView reads
     * getViewTypeCount when the adapter is set, so sections with new adapter classes belong before
     * the list is bound.
     */
    public void addSection(Context context, HeaderData headerData, Adapter adapter, View emptyView) {
        headers.add(headerData);
        sections.put(headerData, adapter);

        // Add section types as needed
        if (sectionTypes.get(adapter.getClass()) == null) {
            // Example: if the first class declares two types it gets base 1 (types 1 and 2) and
            // currentMaxType becomes 2; the next class then starts at 3.
            sectionTypes.put(adapter.getClass(), currentMaxType + 1);
            currentMaxType += adapter.getViewTypeCount();
        }

        if (emptyView != null) {
            emptyViews.put(headerData, emptyView);
        }
    }

    public void setEmptyView(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Builds a header that shows the section name with no action and a click handler that does
     * nothing. It is tagged with the name so the string forms of hasSection and removeSection can
     * find it.
     */
    public void addSection(final String section, Adapter adapter) {
        addSection(null, new HeaderData(new HeaderData.Handler() {
            @Override
            public View getView(ViewGroup parent) {
                return Utilities.getListHeaderView(context, parent, Utilities.ListHeaderActionType.NONE, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }, section);
            }
        }, section), adapter);
    }

    /**
     * Removes the section from both headers and sections so their orders stay aligned.
     */
    public void removeSection(HeaderData headerData) {
        headers.remove(headerData);
        sections.remove(headerData);
    }

    public boolean hasSection(HeaderData headerData) {
        return sections.containsKey(headerData);
    }

    /**
     * Matches headers by tag rather than by identity, then also drops any section keyed directly
     * by the string.
     */
    public void removeSection(String section) {
        for (int i=0; i < headers.getCount(); i++) {
            HeaderData h = headers.getItem(i);
            if (section.equals(h.getTag())) {
                headers.remove(h);
                sections.remove(h);
            }
        }
        sections.remove(section);
    }

    /**
     * True when a header's tag equals the name; only the headers list is checked.
     */
    public boolean hasSection(String section) {
        for (int i=0; i < headers.getCount(); i++) {
            HeaderData h = headers.getItem(i);
            if (section.equals(h.getTag())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object getItem(int position) {
        // A section's size is its header row plus the adapter's rows, or 2 for an empty adapter
        // (header plus placeholder). Example: sections of 3 and 0 items give 0 header, 1 to 3
        // items, 4 second header, 5 placeholder.
        Iterator<Object> keys = sections.keySet().iterator();
        while (keys.hasNext()) {
            Object key = keys.next();
            Adapter adapter = sections.get(key);
            int size = adapter.getCount() == 0 ? 2 : adapter.getCount() + 1;

            // Position 0 of a section returns its key, the HeaderData, as the item.
            if (position == 0) return key;
            if (position < size) {
                // The placeholder row of an empty section has no item, so null is returned.
                return adapter.isEmpty() ? null : adapter.getItem(position - 1);
            }

            // otherwise jump into next section
            position -= size;
        }
        // Positions past the last section yield null.
        return null;
    }

    @Override
    public int getCount() {
        // Total count, including all the sections
        int total = 0;
        for (Adapter adapter : sections.values()) {
            // Example: sections with 3, 0 and 1 items give 4 + 2 + 2 = 8 rows.
            total += adapter.getCount() == 0 ? 2 : adapter.getCount() + 1;
        }
        return total;
    }

    public boolean areAllItemsSelectable() {
        return false;
    }

    @Override
    public int getViewTypeCount() {
        // Total count of types, including all the sections
        int total = 1;
        // The total starts at one for headers, and each adapter class adds every type its adapter
        // declares. The numbers handed out by sectionTypes must stay below this total.
        total += currentMaxType;
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() == 0 ? 2 : adapter.getCount() + 1;

            if (position == 0) return TYPE_SECTION_HEADER;
            if (position < size) {
                Integer sectionType = sectionTypes.get(adapter.getClass());
                // Placeholder rows report IGNORE_ITEM_VIEW_TYPE, so ListView neither hands them a
                // recycled view nor keeps them for reuse.
                if (sectionType == null || adapter.getCount() == 0) {
                    return IGNORE_ITEM_VIEW_TYPE;
                }
                // The adapter's own type is offset by its class's base. Example: base 3 and inner
                // type 1 give 4. A negative inner type, such as the adapter's own
                // IGNORE_ITEM_VIEW_TYPE, passes through as ignored.
                int itemType = adapter.getItemViewType(position - 1);
                return itemType < 0 ? IGNORE_ITEM_VIEW_TYPE : sectionType + itemType;
            }

            // otherwise jump into next section
            position -= size;
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only header rows are disabled; placeholder rows report IGNORE_ITEM_VIEW_TYPE and so
        // count as enabled.
        return (getItemViewType(position) != TYPE_SECTION_HEADER);
    }

    @Override
    public boolean isEmpty() {
        // Reported as non-empty even with no sections, so a ListView never switches to its own
        // empty view.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Index into headers of the section being examined, advanced once per section skipped so
        // it points at that section's header.
        int sectionTotal = 0;

        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            boolean empty = adapter.getCount() == 0;

            int size = adapter.getCount() == 0 ? 2 : adapter.getCount() + 1;

            if (position == 0) {
                // Only a TextView is passed on for recycling as a header
                View viewToRecycle = convertView instanceof TextView ?
                        convertView :
                        null;
                // ActiveHeaderArrayAdapter reuses the recycled view only when its tag equals this
                // header's tag; otherwise the header's handler builds a new one.
                View view = headers.getView(sectionTotal, viewToRecycle, parent);
                Button buttonView = (Button)view.findViewById(R.id.header_action_icon);
                HeaderData headerData = headers.getHeaderData(sectionTotal);
                // The header's action button, if its layout has one, follows the HeaderData's
                // enableButton flag each time the row is bound.
                if (buttonView != null && headerData != null) {
                    buttonView.setEnabled(headerData.getEnableButton());
                }
                return view;
            }
            if (position < size) {
                // A TextView is never passed on for recycling as a section item
                View viewToRecycle = convertView instanceof TextView ?
                        null :
                        convertView;
                // Empty sections never reuse convertView. They return the registered empty view,
                // the same instance each time, or inflate layoutId afresh.
                if (empty) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View emptyView = emptyViews.get(section);

                    if (emptyView != null) {
                        return emptyView;
                    }

                    return inflater.inflate(layoutId, parent, false);
                } else {
                    // Item rows are delegated with the position shifted past the header.
                    return adapter.getView(position - 1, viewToRecycle, parent);
                }
            }

            // otherwise jump into next section
            position -= size;
            sectionTotal++;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the flat positions, so a row's id changes when sections are added or removed
        // above it.
        return position;
    }

    /**
     * Only sections and headers are emptied. emptyViews and the type numbering in sectionTypes
     * persist, so an adapter class added again keeps its earlier block.
     */
    public void clear() {
        sections.clear();
        headers.clear();
    }

    /**
     * Describes one section header: a handler that builds its view, a tag used to match headers by
     * name and to decide header view reuse, and whether its action button is enabled (true unless
     * changed).
     */
    public static class HeaderData {
        public interface Handler {
            View getView(ViewGroup parent);
        }
        private Handler handler;
        private Object tag;
        private boolean enableButton = true;

        public HeaderData(Handler handler, Object tag) {
            this.tag = tag;
            this.handler = handler;

        }

        /**
         * Changing the tag after the section is added affects the string lookups and later header
         * reuse. It does not change the key in sections, which is the HeaderData itself.
         */
        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setEnableButton(boolean state) {
            enableButton = state;
        }

        public boolean getEnableButton() {
            return enableButton;
        }

        public Handler getHandler() {
            return handler;
        }

        public Object getTag() {
            return tag;
        }
    }

    /**
     * Array adapter over the HeaderData list. Its getView ignores the resource passed to the
     * superclass and builds headers through each HeaderData's handler.
     */
    public class ActiveHeaderArrayAdapter extends ArrayAdapter<HeaderData> {
        public ActiveHeaderArrayAdapter(Context context) {
            super(context, 0);
        }

        public View getView(int pos, View convertView, ViewGroup parent) {
            HeaderData item = getItem(pos);
            HeaderData.Handler handler = item.getHandler();
            // A header without a handler yields a null view.
            if (handler == null) return null;
            if (convertView == null || !convertView.getTag().equals(item.getTag())) {
                convertView = handler.getView(parent);
            }
            return convertView;
        }

        public HeaderData getHeaderData(int position) {
            return super.getItem(position);
        }
    }

}
