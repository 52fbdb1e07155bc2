/*
 * Backs an autocomplete dropdown of contacts. ItemFilter picks entries from the unfiltered list by
 * the typed text, and publishResults swaps in the shown list and remembers that text. getView then
 * draws each entry, bolding a name or number that contains the text and activating the row that
 * matches the chosen contact. A list holding exactly one null entry switches the adapter into a
 * mode where that entry draws a tappable prompt asking for the contacts permission. getCount,
 * getItem and getView all read whatever list the last filter pass published.
 */
package com.brametor.android.core.ui.catalog;

import android.Manifest;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.brametor.android.api.ParcelableContactInfo;
import com.brametor.android.core.permissions.PermissionsHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Autocomplete with custom arrays
 */
public class AutocompleteCustomArrayAdapter extends BaseAdapter implements Filterable {
    private static final Logger LOG = LoggerFactory
            .getLogger((AutocompleteCustomArrayAdapter.class));

    /**
     * Here is storing everything after filtering.
     */
    private List<ParcelableContactInfo> filterData;

    /**
     * Unfiltered data.
     */
    private final List<ParcelableContactInfo> originalData;

    /**
     * The filter for the data.
     */
    private final ItemFilter mFilter = new ItemFilter();

    /**
     * The view creator.
     */
    private final LayoutInflater mInflater;

    /**
     * What has been filtered.
     */
    private String textFilter;

    /**
     * Active selection.
     */
    private ParcelableContactInfo parcelableContactInfoChoose;

    /**
     * Used to build the PermissionsHelper when the permission prompt is tapped.
     */
    private final Context mContext;

    /**
     * Tag handed to PermissionsHelper.requirePermissions; it is never null after construction
     * because it falls back to the context's class name.
     */
    private String originatorTag;

    /**
     * Both lists start as the same reference, so until the first filter pass the dropdown shows
     * every entry of data, including a lone null placeholder.
     */
    public AutocompleteCustomArrayAdapter(Context context, List<ParcelableContactInfo> data,
            String originatorTag) {
        this.filterData = data;
        this.originalData = data;
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.originatorTag = originatorTag;

        // With no tag given, the simple class name of the context identifies the requester.
        if (originatorTag == null) {
            this.originatorTag = context.getClass().getSimpleName();
        }

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the dropdown shows no rows.
        return filterData != null ? filterData.size() : 0;
    }

    @Override
    public ParcelableContactInfo getItem(int position) {
        return filterData != null ? filterData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change between filter passes.
        return position;
    }

    /**
     * Rows whose number and name both equal this contact's are drawn activated on the next getView
     * call; passing null clears the selection.
     */
    public void setParcelableContactInfoChoose(ParcelableContactInfo parcelableContactInfo) {
        this.parcelableContactInfoChoose = parcelableContactInfo;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A recycled view is reused only when it is not the permission prompt, since that layout
        // carries no ViewHolder tag; otherwise a fresh contact row is inflated and its holder is
        // stored as the tag.
        if (convertView != null && convertView.findViewById(R.id.contact_suggestion) == null) {
            holder = (ViewHolder)convertView.getTag();
        } else {
            LayoutInflater inflater = mInflater;
            convertView = inflater.inflate(R.layout.contact_list_item, parent, false);
            holder = new ViewHolder();

            // Alter look for contacts
            holder.textviewName = (TextView)convertView.findViewById(R.id.contact_name);
            holder.textviewNumber = (TextView)convertView.findViewById(R.id.contact_number);
            convertView.setTag(holder);
        }

        // A null item is the permission placeholder, which the filter keeps in the list.
        final ParcelableContactInfo val = getItem(position);

        // Request permission to load contacts
        if (val == null) {

            // The prompt replaces the contact row just inflated or reused; outside this mode a
            // null item returns the contact row without filling it.
            if (isGetPermissionRequestView()) {

                LayoutInflater inflater = mInflater;
                convertView = inflater.inflate(R.layout.contact_suggestion_view, parent, false);

                final TextView contact_suggestion = (TextView)convertView
                        .findViewById(R.id.contact_suggestion);

                contact_suggestion.setOnClickListener((v) -> {
                    PermissionsHelper permissionsHelper = new PermissionsHelper(mContext,
                            new String[] {Manifest.permission.READ_CONTACTS});

                    // A tap only logs when the permission is already held; otherwise the request
                    // starts under originatorTag and its callback only logs the outcome.
                    if (permissionsHelper.testPermissions()) {
                        LOG.info("Read Contacts Permission OK");

                    } else {
                        LOG.info("Need Read Contacts Permission, start request");
                        permissionsHelper.requirePermissions(originatorTag,
                                ((granted, permissions, grantResults) -> {
                                    LOG.info("Read Contacts Permission has been {} by user",
                                            (granted) ? "granted" : "denied");
                                }));
                    }
                });
            }

            return convertView;
        }

        // An empty field leaves whatever text a recycled row already shows.
        if (StringUtils.isNotEmpty(val.getContactName())) {
            holder.textviewName.setText(val.getContactName());
        }
        if (StringUtils.isNotEmpty(val.getMdn())) {
            holder.textviewNumber.setText(val.getMdn());
        }

        // Typefaces are reset first because a recycled row could still be bold from an earlier
        // match.
        holder.textviewNumber.setTypeface(null, Typeface.NORMAL);
        holder.textviewName.setTypeface(null, Typeface.NORMAL);

        // Activate Typeface for number
        if (StringUtils.isNotEmpty(val.getMdn())) {
            String candidateNumber = val.getMdn().toLowerCase();
            // Matching ignores case, so filter "55" bolds number "5551234". The remembered filter
            // is the last non-empty query, so an empty query keeps the earlier highlighting.
            if (textFilter != null && candidateNumber.contains(textFilter.toLowerCase())) {
                holder.textviewNumber.setTypeface(null, Typeface.BOLD);
            }
        }

        // Activate Typeface for name
        if (StringUtils.isNotEmpty(val.getContactName())) {
            String candidateName = val.getContactName().toLowerCase();
            if (textFilter != null && candidateName.contains(textFilter.toLowerCase())) {
                holder.textviewName.setTypeface(null, Typeface.BOLD);
            }
        }

        // Activate Choosing
        if (parcelableContactInfoChoose != null) {
            // Both the number and the name must be non-empty and equal to the chosen contact's; a
            // match on the number alone leaves the row unactivated.
            if (StringUtils.isNotEmpty(val.getMdn()) && val.getMdn().equals(
                    parcelableContactInfoChoose.getMdn())
                    && StringUtils.isNotEmpty(val.getContactName()) && val.getContactName()
                    .equals(parcelableContactInfoChoose.getContactName())) {
                convertView.setActivated(true);
                holder.textviewNumber.setActivated(true);
                holder.textviewName.setActivated(true);

            } else {
                convertView.setActivated(false);
                holder.textviewNumber.setActivated(false);
                holder.textviewName.setActivated(false);
            }

        } else {
            // Every branch sets the activated state explicitly, so a recycled row never keeps it
            // from a different contact.
            convertView.setActivated(false);
            holder.textviewNumber.setActivated(false);
            holder.textviewName.setActivated(false);
        }

        convertView.invalidate();
        return convertView;
    }

    /**
     * Are we in the mode to offer the user the chance to enable permissions for loading of
     * contacts.
     *
     * @return true/false
     */
    private boolean isGetPermissionRequestView() {
        // True only when the unfiltered list holds exactly one entry and that entry is null.
        return originalData.size() == 1 && originalData.get(0) == null;
    }

    @Override
    public Filter getFilter() {
        // The same ItemFilter instance is returned on every call.
        return mFilter;
    }

    private static class ViewHolder {
        TextView textviewName;
        TextView textviewNumber;

    }

    /**
     * Filters the contacts by name or number.
     */
    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence sequence) {

            final FilterResults result = new FilterResults();
            List<ParcelableContactInfo> values = new ArrayList<>();

            // A null or empty query leaves values empty, so clearing the text hides every
            // suggestion rather than showing them all.
            if (sequence != null && !TextUtils.isEmpty(sequence)) {
                values = (List<ParcelableContactInfo>)CollectionUtils.select(originalData, o -> {
                    final ParcelableContactInfo val = (ParcelableContactInfo)o;
                    // Null entries always pass, so the permission placeholder survives any query.
                    if (val == null) {
                        return true;
                    }
                    // Look for substring matches in both name and MDN
                    // Names match case-insensitively and numbers case-sensitively. A null name or
                    // number never matches.
                    return StringUtils.containsIgnoreCase(val.getContactName(), sequence.toString())
                                    || StringUtils.contains(val.getMdn(), sequence.toString());
                });
            }

            result.count = values.size();
            result.values = values;

            return result;
        }

        /**
         * Publishes the filtered results.
         */
        @Override
        protected void publishResults(CharSequence sequence,
                Filter.FilterResults filterResults) {
            // This runs after performFiltering. Replacing filterData leaves originalData
            // untouched, so each pass filters the full unfiltered list again.
            filterData = (List)filterResults.values;

            // Remember the filter text for highlighting matches
            if (!TextUtils.isEmpty(sequence)) {
                textFilter = sequence.toString();
            }
            notifyDataSetChanged();
        }
    }
}
