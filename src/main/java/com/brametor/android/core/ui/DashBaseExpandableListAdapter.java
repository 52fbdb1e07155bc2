/*
 * Groups subscription records with the visible child plans of bundles for an expandable list, and
 * also presents the same data as one flat list through the plain Adapter methods. Groups live in a
 * list and child lists in a map keyed by service plan subscription id, so child counts, child
 * lookup and removal all resolve children through that id. In the flat scheme each group header is
 * followed by its children. getPosition converts a flat position into a group and child index, and
 * getItem, getItemId and getView build on it. Subclasses supply getGroupView and getChildView.
 */
package com.brametor.android.core.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseExpandableListAdapter;

import com.brametor.android.api.ParcelablePlanInformationRecord;
import com.brametor.android.api.ParcelableSubscriptionInformationRecord;
import com.brametor.android.core.util.DisplayOrderableComparator;
import com.brametor.android.core.util.SubscriptionUtilities;
import com.brametor.client.core.op.model.SubscriptionInformationRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

public abstract class DashBaseExpandableListAdapter extends BaseExpandableListAdapter implements Adapter {
    /**
     * Kept in insertion order until sort is called; may hold a single null entry as a placeholder.
     */
    private List<ParcelableSubscriptionInformationRecord> subscriptions;
    /**
     * Has entries only for bundles not flagged as having a single visible plan; groups without an
     * entry report zero children.
     */
    private Map<String, List<ParcelablePlanInformationRecord>> childPlansMap;
    private int mCurrentMaxViewTypes = 0;

    private Context mContext;

    public DashBaseExpandableListAdapter(Context context) {
        subscriptions = new ArrayList<ParcelableSubscriptionInformationRecord>();
        childPlansMap = new HashMap<String, List<ParcelablePlanInformationRecord>>();
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void clear() {
        subscriptions.clear();
        childPlansMap.clear();
        mCurrentMaxViewTypes = 0;
    }

    public void add(SubscriptionInformationRecord subscription) {
        add(SubscriptionUtilities.convert(mContext, subscription, null));
    }

    public void add(ParcelableSubscriptionInformationRecord parent) {
        // Ensure that no plan is empty (e.g. all child plans of bundle are hidden)
        if (parent == null && subscriptions.isEmpty()) {
            // A null placeholder is accepted only as the first group, and it counts as a group
            // with no children.
            subscriptions.add(parent);
            mCurrentMaxViewTypes++;
            return;
        }
        else {
            // Children flagged hidden are dropped, and a subscription with no visible child plan
            // is not added at all, e.g. a bundle whose three plans are all hidden.
            List<ParcelablePlanInformationRecord> filtered = (List<ParcelablePlanInformationRecord>)CollectionUtils.select(parent.getPlanInformationRecords(), new Predicate() {
                public boolean evaluate(Object object) {
                    ParcelablePlanInformationRecord child = (ParcelablePlanInformationRecord)object;
                    return !child.isHidden();
                }
            });
            if (filtered.size() == 0) {
                return;
            }

        subscriptions.add(parent);
        mCurrentMaxViewTypes++;


            // Non-bundles, and bundles with a single visible plan, show as a lone group row with
            // no children.
            if (parent.isBundle() && !parent.hasSingleVisibleBundledPlan()) {
                childPlansMap.put(parent.getServicePlanSubscriptionId(), filtered);
                mCurrentMaxViewTypes++;

            }
        }
    }

    /**
     * Groups follow the caller's comparator while each child list is ordered by
     * DisplayOrderableComparator, so flat positions computed before the sort no longer match
     * afterwards.
     */
    public void sort(Comparator<? super ParcelableSubscriptionInformationRecord> comparator) {
        Collections.sort(subscriptions, comparator);

        DisplayOrderableComparator childComparator = new DisplayOrderableComparator();
        for (Map.Entry<String, List<ParcelablePlanInformationRecord>> entry : childPlansMap.entrySet()) {
            Collections.sort(entry.getValue(), childComparator);
        }
    }

    @Override
    public int getGroupCount() {
        return subscriptions.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ParcelableSubscriptionInformationRecord group = subscriptions.get(groupPosition);
        List<ParcelablePlanInformationRecord> childPlans =
                group != null ? childPlansMap.get(group.getServicePlanSubscriptionId()) : null;
        return childPlans != null ? childPlans.size() : 0;
    }

    private ParcelableSubscriptionInformationRecord getGroupInternal(int groupPosition) {
        return subscriptions.get(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupInternal(groupPosition);
    }

    // returns the removed subscription, or null if it could not be removed
    public Object removeGroup(int groupPosition) {
        final ParcelableSubscriptionInformationRecord psir = subscriptions.get(groupPosition);
        if (!subscriptions.remove(psir)) {
            return null;
        }
        // Subscriptions may share an id, so the child list is dropped only when the last
        // subscription with this id is gone.
        if(!CollectionUtils.exists(subscriptions, new Predicate() {
            public boolean evaluate(Object object) {
                return ((ParcelableSubscriptionInformationRecord)object).getServicePlanSubscriptionId().equals(psir.getServicePlanSubscriptionId());
            }
        })) {
            // if no other subscriptions have same subsId, remove child plans
            childPlansMap.remove(psir.getServicePlanSubscriptionId());
        }

        return psir;
    }

    public Object removeGroup(final ParcelableSubscriptionInformationRecord psir) {
        if (!subscriptions.remove(psir)) {
            return null;
        }
        if(!CollectionUtils.exists(subscriptions, new Predicate() {
            public boolean evaluate(Object object) {
                return ((ParcelableSubscriptionInformationRecord)object).getServicePlanSubscriptionId().equals(psir.getServicePlanSubscriptionId());
            }
        })) {
            // if no other subscriptions have same subsId, remove child plans
            childPlansMap.remove(psir.getServicePlanSubscriptionId());
        }

        return psir;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Valid only for childPosition below getChildrenCount; a group with no child list has no
        // map entry, and the lookup returns null.
        return childPlansMap.get(getGroupInternal(groupPosition).getServicePlanSubscriptionId()).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds is false, so ids shift when groups are added,
        // removed or sorted.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    protected class Position {
        protected boolean isGroup;
        protected int groupPosition;
        protected int childPosition;
    }

    /**
     * Walks the groups, subtracting one for each header and then that group's children, until the
     * remaining offset falls inside a group. With group A holding 2 children and group B none,
     * position 2 becomes 1 after A's header, and 1 - 2 < 0, so it is child 1 of A. Position 3
     * becomes 2 and is not inside A, so it drops to 0 and moves on to B. There it becomes -1 and
     * comes out as B's header.
     */
    protected Position getPosition(int position) {
        Position pos = new Position();
        pos.isGroup = true;

        if (position == 0) {
            return pos;
        }

        for (int i = 0; i < getGroupCount(); ++i) {
            // each group header takes one flat position
            position--;
            int childCount = getChildrenCount(i);
            if (position - childCount < 0) {
                pos.childPosition = position;
                // A negative offset means the position landed on this group's header, which leaves
                // childPosition at -1.
                pos.isGroup = position < 0;
                break;
            }

            position -= childCount;
            pos.groupPosition++;
        }

        // A position past the end leaves groupPosition equal to the group count, with isGroup
        // still true.
        return pos;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); ++i) {
            count++;
            count += getChildrenCount(i);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Position pos = getPosition(position);
        return pos.isGroup ? getGroup(pos.groupPosition) :
                getChild(pos.groupPosition, pos.childPosition);
    }

    @Override
    public long getItemId(int position) {
        Position pos = getPosition(position);
        return getCombinedChildId(getGroupId(pos.groupPosition), getChildId(pos.groupPosition, pos.childPosition));
    }

    private boolean isLastChild(int position) {
        // True when the next flat position is a header or past the end, so the final child of the
        // last group also counts as last.
        Position pos = getPosition(position + 1);
        return pos.isGroup;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is the adapter value for ignoring view types, so list views do not recycle these rows
        // by type.
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Position pos = getPosition(position);
        return pos.isGroup ? getGroupView(pos.groupPosition, true, convertView, parent) :
                getChildView(pos.groupPosition, pos.childPosition, isLastChild(position), convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // This counts groups plus bundle child lists added since the last clear(), not distinct
        // view types, and is never less than one.
        return Math.max(1, mCurrentMaxViewTypes);
    }
}
