/*
 * Shows a subscriber's call or text usage as two lists, one row per record and one row per number,
 * plus a line for usage the server counted that the itemized records don't cover. init inflates
 * the layout and caches its containers and labels. update receives each usage record, clears both
 * lists and rebuilds them. Which path runs depends on whether the plan type is VOICE or MESSAGING.
 * The per-record list is sorted newest first and capped at MAX_CALL_LOG rows. The per-number list
 * totals duration or message count per number and sorts largest first. Rows show contact names
 * when READ_CONTACTS is granted, and tapping a row opens a tel: or sms: URI.
 */
package com.brametor.android.core.ui.views;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brametor.android.api.ParcelableMessagingDetailRecord;
import com.brametor.android.api.ParcelableSubscriberUsageRecord;
import com.brametor.android.api.ParcelableVoiceDetailRecord;
import com.brametor.android.api.ServicePlanType;
import com.brametor.android.api.UsageDirection;
import com.brametor.android.core.permissions.PermissionsHelper;
import com.brametor.android.core.ui.DetailsFragment;
import com.brametor.android.core.util.SubscriptionUtilities;
import com.brametor.client.core.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.joda.time.Duration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Receives each new usage record through update, as a DetailsFragment.ChargingListener. All view
 * references below are resolved once in init and reused on every update.
 */
public class CallLogView extends LinearLayout implements DetailsFragment.ChargingListener {

    private final static Logger LOG = LoggerFactory.getLogger(CallLogView.class);

    /**
     * Caps only the per-record (by time) list; the per-number list has no cap. With 35 voice
     * records, the 20 newest are drawn and the other 15 are skipped.
     */
    final int MAX_CALL_LOG = 20;

    /**
     * Created in init and shared by every row builder, so it must be set before update runs.
     */
    private LayoutInflater inflater;

    private TextView textLogByTimeLabel;
    private TextView textLogByNumberLabel;
    /**
     * Both containers are emptied at the start of each update. The by-number container may be
     * absent from the layout, and update checks for that before using it.
     */
    private ViewGroup logByTimeRoot;
    private ViewGroup logByNumberRoot;
    /**
     * Text line for usage the server reported beyond the itemized records. It may be null if the
     * layout lacks it, and updateIndecipherableUsageView checks for null before touching it.
     */
    private TextView mIndecipheralUsageView;
    /**
     * Divider above that text line. It is visible only when itemized usage exists and the text
     * line has a value.
     */
    private View mIndecipheralUsageTopDividerView;

    /**
     * Constructor
     * 
     * @param context
     */
    public CallLogView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Constructor
     * 
     * @param context
     * @param attrs
     */
    public CallLogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called from both constructors. Because inflate attaches the layout to this view, the
     * returned group is this view itself, and the lookups search the inflated children. Labels and
     * the by-number container are later null-checked, so the layout may omit them.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.call_log_view_layout, this, true);

        logByTimeRoot = (ViewGroup) view.findViewById(R.id.log_bytime_container);
        logByNumberRoot = (ViewGroup) view.findViewById(R.id.log_bynumber_container);

        textLogByNumberLabel = (TextView) view.findViewById(R.id.log_bynumber_label);
        textLogByTimeLabel = (TextView) view.findViewById(R.id.log_bytime_label);
        
        mIndecipheralUsageTopDividerView = view.findViewById(R.id.top_divider);
        mIndecipheralUsageView = (TextView)view.findViewById(R.id.call_indecipherable_usage); 
    }

    /**
     * Looks up the name of a phone in the Phone DB for presentation, if the
     * name is not present we return null
     */
    private String getPhoneDisplayName(String phoneNumber) {
        Context context = getContext();
        String permission = "android.permission.READ_CONTACTS";
        
        // The contacts query needs READ_CONTACTS; without the check the provider would throw
        // SecurityException instead of returning nothing.
        if (!PermissionsHelper.testPermissions(context, permission)) {
            return null;
        }
        
        try {
            // Encoding the number as a path segment escapes characters such as '+', '#' or spaces
            // before they are appended to the filter URI.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(phoneNumber));

            String[] projection = new String[] {
                ContactsContract.PhoneLookup.DISPLAY_NAME
            };

            String name = null;

            Cursor cursor = null;
            // The inner finally closes the cursor even if reading the column throws. The outer
            // catch then turns an invalid-number error into a null result.
            try {
                cursor = context.getContentResolver().query(uri, projection, 
                        null, null, null);
                
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(0);
                    }
                }

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return name;
        } catch (IllegalArgumentException e) {
            LOG.debug("Invalid phone number {} - ignoring", phoneNumber);
        }
       
        return null;
    }

    /**
     * A null number or the literal "UNKNOWN" is replaced with the localized unknown-number text
     * first. The contact lookup then runs on that replacement text. If no non-empty name comes
     * back, the (possibly replaced) number is displayed. A null textView skips the lookup
     * entirely.
     */
    private void setPhoneNumberDisplay(TextView textView, String number) {
        Context context = super.getContext();

        if (number == null || number.equals("UNKNOWN")) {
            number = context.getString(R.string.details_unknown_number);
        }
        
        if (textView != null) {
            String name = getPhoneDisplayName(number);
           
            if (name == null || name.equals("")) {
                textView.setText(number);
            } else {
                textView.setText(name);
            }
        }
    }

    /**
     * Builds a synthetic record holding the server total minus the sum of itemized durations. For
     * example, 600 s on the server with records of 120000 ms and 300000 ms gives 600000 - 420000 =
     * 180000 ms. The result is zero or negative when the records cover the total, and callers
     * treat only values above zero as present. No number or timestamp is set on it.
     */
    private ParcelableVoiceDetailRecord getHistoricalVoiceDetailRecord(ParcelableSubscriberUsageRecord usageRecord) {
        long aggregatedOfFamily = 0;

        if (usageRecord.getVoiceUsage() != null) {
            for (ParcelableVoiceDetailRecord record : usageRecord.getVoiceUsage()) {
                aggregatedOfFamily += record.getDurationInMillis();
            }
        }

        long serverSideDurationInMillis = usageRecord.getSubscriberUsageInSeconds() * 1000L;

        ParcelableVoiceDetailRecord record = new ParcelableVoiceDetailRecord();
        record.setDurationInMillis(serverSideDurationInMillis - aggregatedOfFamily);

        return record;
    }

    @Override
    public void update(ParcelableSubscriberUsageRecord usageRecord) {     
        ServicePlanType servicePlanType = usageRecord.getPlanType();
        LOG.debug("Update plan: {}", servicePlanType.name());
        
        // //////////////////////
        // // Update log by time
        logByTimeRoot.removeAllViews();

        List<ParcelableVoiceDetailRecord> detailRecords;
        List<ParcelableMessagingDetailRecord> messagingDetailRecords;
        // Set in the by-time section and read again at the end to decide the by-number label. This
        // lets a positive remainder keep that label visible even with no number rows.
        boolean historicalRecordAvailable = false;

        int count = 0;
        if (servicePlanType == ServicePlanType.VOICE) {
            ParcelableVoiceDetailRecord historicalCallRecord = getHistoricalVoiceDetailRecord(usageRecord);

            if (usageRecord.getVoiceUsage() == null) {
                detailRecords = new ArrayList<ParcelableVoiceDetailRecord>();
            } else {
                detailRecords = usageRecord.getVoiceUsage();
            }

            // Sorts the list in place, newest timestamp first, with records lacking a timestamp
            // last. The 20-row cap therefore keeps the most recent calls.
            Collections.sort(detailRecords, new VoiceMessagingDetailRecordComparator());
            historicalRecordAvailable = historicalCallRecord.getDurationInMillis() > 0;
            
            // hasUsage reflects only itemized records. It controls the divider, not the remainder
            // text.
            boolean hasUsage = detailRecords.size() > 0;
            updateIndecipherableUsageView(historicalCallRecord, hasUsage);
 
            // Only real records are drawn here. The synthetic remainder appears solely through the
            // text line set just above.
            for (ParcelableVoiceDetailRecord record : detailRecords) {
                if (count >= MAX_CALL_LOG) {
                    break;
                }
                View child = getLogByTimeView(record, logByTimeRoot);
                logByTimeRoot.addView(child);
                count++;
            }
            
           

        } else if (servicePlanType == ServicePlanType.MESSAGING) {
          
            if (usageRecord.getMessagingUsage() == null) {
                messagingDetailRecords = new ArrayList<ParcelableMessagingDetailRecord>();
            } else {
                messagingDetailRecords = usageRecord.getMessagingUsage();
            }

            // we want to filter out messages without numbers, there is no way to
            // handle that right now.
            List<ParcelableMessagingDetailRecord> recordsToShow = new ArrayList<ParcelableMessagingDetailRecord>();

            // Records with a null or "UNKNOWN" number are left out of the by-time rows. The
            // by-number pass below re-reads the unfiltered list, so they are still counted there.
            for (ParcelableMessagingDetailRecord r : messagingDetailRecords) {
                String number = r.getDirectoryNumber();
                if (number == null || number.equals("UNKNOWN")) {
                    // Don't show array of single messages.
                } else {
                    recordsToShow.add(r);
                }
            }

            // The remainder is the server message count minus the records that will be drawn, so
            // filtered unknown-number messages land in it. For example, 12 server messages and 10
            // records of which 2 are unknown gives 12 - 8 = 4.
            int availableMessages = (int)(usageRecord
                    .getSubscriberUsageInMessages() - recordsToShow.size());
            
            // Carries only the remainder count for the text line; it is never added as a row.
            ParcelableMessagingDetailRecord historicalTextRecord = new ParcelableMessagingDetailRecord();
            historicalTextRecord.setHistoricalUsage(availableMessages);

            historicalRecordAvailable = availableMessages > 0;
            boolean hasUsage = recordsToShow.size() > 0;
            updateIndecipherableUsageView(historicalTextRecord, hasUsage);
            
            Collections.sort(recordsToShow, new VoiceMessagingDetailRecordComparator());
            
            for (ParcelableMessagingDetailRecord record : recordsToShow) {
                if (count >= MAX_CALL_LOG) {
                    break;
                }
                View child = getLogByTimeView(record, logByTimeRoot);
                logByTimeRoot.addView(child);
                count++;
            }
        }

        // The by-time label is hidden whenever no rows were added, including for unsupported plan
        // types.
        if (logByTimeRoot.getChildCount() == 0 && textLogByTimeLabel != null) {
            textLogByTimeLabel.setVisibility(GONE);
        } else if (textLogByTimeLabel != null) {
            textLogByTimeLabel.setVisibility(VISIBLE);
        }

        // ////////////////////////
        // // Update log by number
        if (logByNumberRoot == null) {
            // there is no need for the log by number panel to be shown
            return;
        }

        logByNumberRoot.removeAllViews();

        Context context = super.getContext();
        if (servicePlanType == ServicePlanType.VOICE) {
            List<ParcelableVoiceDetailRecord> callRecords = usageRecord.getVoiceUsage();
            if (callRecords == null) {
                callRecords = new ArrayList<ParcelableVoiceDetailRecord>();
            }
            // Groups calls by number, putting null numbers under the localized unknown-number text
            // so they form one row. Each call adds its duration; two calls of 60000 ms and 30000
            // ms to the same number give one item of 90000 ms. The values are sorted afterwards,
            // so HashMap order matters only among equal totals, because the sort is stable.
            HashMap<String, NumberAggregatedVoiceItem> callsByNb = new HashMap<String, NumberAggregatedVoiceItem>();
            for (ParcelableVoiceDetailRecord record : callRecords) {
                String phoneNumber = record.getDirectoryNumber();
                if (phoneNumber == null) {
                    phoneNumber = context.getString(R.string.details_unknown_number);
                }
                
                NumberAggregatedVoiceItem aggregatedItem = null;
                if (callsByNb.containsKey(phoneNumber)) {
                    aggregatedItem = callsByNb.get(phoneNumber);
                } else {
                    aggregatedItem = new NumberAggregatedVoiceItem(phoneNumber, 0);
                    callsByNb.put(phoneNumber, aggregatedItem);
                }
                aggregatedItem.addMillis(record.getDurationInMillis());
            }
            List<NumberAggregatedVoiceItem> values = new ArrayList<NumberAggregatedVoiceItem>(callsByNb.values());
            Collections.sort(values, new NumberAggregatedVoiceItemComparator());
            for (NumberAggregatedVoiceItem r : values) {
                View child = getLogByNumberView(r, logByNumberRoot);
                logByNumberRoot.addView(child);
            }
        } else if (servicePlanType == ServicePlanType.MESSAGING) {
            List<ParcelableMessagingDetailRecord> messagingRecords = usageRecord
                    .getMessagingUsage();
            if (messagingRecords == null) {
                messagingRecords = new ArrayList<ParcelableMessagingDetailRecord>();
            }
            // A null number is a legal HashMap key here, so all numberless messages collapse into
            // one item, which is skipped when drawing. "UNKNOWN" numbers are not filtered in this
            // pass and become their own row. Each record adds exactly one to its number's count.
            HashMap<String, NumberAggregatedMessagingItem> messagingByNb = new HashMap<String, NumberAggregatedMessagingItem>();
            for (ParcelableMessagingDetailRecord record : messagingRecords) {
                String phoneNumber = record.getDirectoryNumber();
                NumberAggregatedMessagingItem aggregatedItem;

                if (messagingByNb.containsKey(phoneNumber)) {
                    aggregatedItem = messagingByNb.get(phoneNumber);
                } else {
                    aggregatedItem = new NumberAggregatedMessagingItem(phoneNumber, 0);
                    messagingByNb.put(phoneNumber, aggregatedItem);
                }
                aggregatedItem.addMessage();

            }
            ArrayList<NumberAggregatedMessagingItem> values = new ArrayList<NumberAggregatedMessagingItem>(
                    messagingByNb.values());

            Collections.sort(values, new NumberAggregatedMessagingItemComparator());

            for (NumberAggregatedMessagingItem r : values) {
                View child;
                if (r.getPhoneNumber() == null) {
                    // Messages without an associated phone number are not shown
                    // in this part of the UI.
                } else {
                    child = getLogByNumberView(r, logByNumberRoot);
                    logByNumberRoot.addView(child);
                }
            }
        }

        // The by-number label stays visible when rows exist or when a positive remainder was found
        // above, even if the container ended up empty.
        if (logByNumberRoot.getChildCount() == 0 && !historicalRecordAvailable && textLogByNumberLabel != null) {
            textLogByNumberLabel.setVisibility(GONE);
        } else if (textLogByNumberLabel != null) {
            textLogByNumberLabel.setVisibility(VISIBLE);
        }
    }
    
    /**
     * Formats the remainder duration only when it is above zero, otherwise passing null so the
     * shared method hides the text line. The unit word comes from the localized voice label,
     * lowercased.
     */
    private void updateIndecipherableUsageView(ParcelableVoiceDetailRecord historicalRecord, boolean hasUsage) {
        Duration duration =  new Duration(historicalRecord.getDurationInMillis());
        String historicalVoiceUsageStr = null;
        // Only show historical voice if there is any
        if (historicalRecord.getDurationInMillis() > 0 )  {
            historicalVoiceUsageStr = SubscriptionUtilities.getDurationShortString(getContext(), duration,
                    Utilities.DurationUnit.MINUTE, true);
        } 
        updateIndecipherableUsageView(historicalVoiceUsageStr, hasUsage,
                getContext().getString(R.string.details_voice).toLowerCase(),
                getContext().getString(R.string.details_indecipherable_voice_usage_hint));
    }
    
    /**
     * Formats the remainder message count only when it is above zero, otherwise passing null to
     * hide the text line.
     */
    private void updateIndecipherableUsageView(ParcelableMessagingDetailRecord histRecord, boolean hasUsage) {
        String historicalTextUsageStr = null;
        if (histRecord.getHistoricalUsage() > 0) {
            historicalTextUsageStr = 
                    SubscriptionUtilities.getMessagingPlanSize(getContext(), histRecord.getHistoricalUsage());
        }
        updateIndecipherableUsageView(historicalTextUsageStr, hasUsage,
                getContext().getString(R.string.details_text).toLowerCase(),
                getContext().getString(R.string.details_indecipherable_text_usage_hint));
    }
    
  
    /**
     * A null displayValue hides the text line; otherwise appendHintTag fills it with the hint,
     * value and unit. The divider shows only when all three hold: itemized usage exists, the text
     * line exists, and displayValue is non-null. If the divider view itself is absent, nothing is
     * done to it.
     */
    private void updateIndecipherableUsageView(String displayValue, boolean hasUsage, String unitValue, String hintStr) {
        // Set the text view string to the passed in string
        if (mIndecipheralUsageView != null) {
            if(displayValue != null) {
               mIndecipheralUsageView.setVisibility(View.VISIBLE);
               com.brametor.android.core.util.Utilities.appendHintTag(getContext(), mIndecipheralUsageView, hintStr,
                    displayValue, unitValue);
            } else {
                mIndecipheralUsageView.setVisibility(View.GONE);
            }
        }
      
        // If there is no usage OR the textview is not present OR there  are not records to show 
        // we don't show the dividing line.
        if (mIndecipheralUsageTopDividerView != null && (!hasUsage ||
                mIndecipheralUsageView == null || displayValue == null)) {
            mIndecipheralUsageTopDividerView.setVisibility(View.GONE);
        } else if (mIndecipheralUsageTopDividerView != null) {
            mIndecipheralUsageTopDividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A record without a number is drawn as a historical-usage row: it gets a special label and
     * icon, shows no timestamp, and does nothing on tap. Otherwise the row shows the name or
     * number, the formatted time, a phone icon and a direction icon, and tapping it opens the
     * number as a tel: URI.
     */
    private View getLogByTimeView(ParcelableVoiceDetailRecord record, ViewGroup parent) {
        final Context context = super.getContext();
        View view = inflater.inflate(R.layout.call_full_log_list_item, parent, false);
        TextView textDuration = (TextView) view.findViewById(R.id.duration);
        textDuration.setText(com.brametor.android.core.util.Utilities.getDurationHrMinSec(record.getDurationInMillis()));

        if (record.getDirectoryNumber() == null) {
            TextView textPhoneNumber = (TextView) view.findViewById(R.id.phone_number);
            textPhoneNumber.setText(R.string.details_historical_usage);
            // Set the historical icon so that the user knows it is a different thing
            ImageView phoneIcon = (ImageView) view.findViewById(R.id.phone_icon);
            if (phoneIcon != null) {
                phoneIcon.setImageResource(R.drawable.ic_details_historical_usage);
            }
        } else {
            TextView textPhoneNumber = (TextView) view.findViewById(R.id.phone_number);
            final String phoneNumber = record.getDirectoryNumber();

            setPhoneNumberDisplay(textPhoneNumber, phoneNumber);

            TextView textTime = (TextView) view.findViewById(R.id.timestamp);
            Date date = record.getTimestamp();
            if (date != null) {
                // The pattern comes from localized resources and uses the default locale and time
                // zone. A new formatter is built for each row.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        context.getString(R.string.date_pattern));
                textTime.setText(simpleDateFormat.format(date));
            }

            final Intent callIntent = new Intent(Intent.ACTION_VIEW, null);
            // The number is concatenated into the URI as is. A number replaced for display by
            // setPhoneNumberDisplay still uses the raw value here.
            callIntent.setData(Uri.parse("tel:" + phoneNumber));

            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    context.startActivity(callIntent);
                }
            });

            final ImageView phoneTypeImageView = (ImageView) view.findViewById(R.id.phone_icon);
            if (phoneTypeImageView != null) {
                phoneTypeImageView.setImageResource(R.drawable.ic_launcher_phone);
            }

            final ImageView directionImageView = (ImageView) view.findViewById(R.id.direction_icon);
            final UsageDirection d = record.getDirection();
            if (directionImageView != null && d != null) {
                // Any non-null direction other than MOBILE_TERMINATED gets the outgoing icon. With
                // a null direction, the layout's default image is kept.
                if (d == UsageDirection.MOBILE_TERMINATED) {
                    directionImageView.setImageResource(R.drawable.sym_call_incoming);
                } else {
                    directionImageView.setImageResource(R.drawable.sym_call_outgoing);
                }
            }
        }

        return view;
    }

    /**
     * A record with historical usage set is drawn as a summary row: the count goes into a
     * formatted string, and the direction and duration views are hidden. Any other record is drawn
     * like a call row but opens an sms: URI on tap. Unlike the voice version, this row has no
     * duration.
     */
    private View getLogByTimeView(ParcelableMessagingDetailRecord record, ViewGroup parent) {
        final Context context = super.getContext();
        View view = inflater.inflate(R.layout.call_full_log_list_item, parent, false);

        // If the historical usage is recorded, then it is the usage record filler
        if (record.getHistoricalUsage() != null) {
            // These lookups are not null-checked in this branch, so the row layout must contain
            // these views.
            ImageView phoneIcon = (ImageView) view.findViewById(R.id.phone_icon);
            phoneIcon.setImageResource(R.drawable.ic_details_historical_usage);

            TextView historicalTextView = (TextView) view.findViewById(R.id.phone_number);
            String historicalUsageStr = context.getString(R.string.details_historical_usage_text, 
                    record.getHistoricalUsage());
            historicalTextView.setText(historicalUsageStr);

            ImageView direction = (ImageView) view.findViewById(R.id.direction_icon);
            direction.setVisibility(GONE);

            TextView duration = (TextView) view.findViewById(R.id.duration);
            duration.setVisibility(GONE);

        } else {
            TextView textPhoneNumber = (TextView) view.findViewById(R.id.phone_number);
            final String phoneNumber = record.getDirectoryNumber();

            setPhoneNumberDisplay(textPhoneNumber, phoneNumber);

            TextView textTime = (TextView) view.findViewById(R.id.timestamp);
            Date date = record.getTimestamp();
            if (textTime != null && date != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        context.getString(R.string.date_pattern));
                textTime.setText(simpleDateFormat.format(date));
            }

            TextView duration = (TextView) view.findViewById(R.id.duration);
            // Messages have no duration, so the field is hidden rather than left with placeholder
            // text.
            if (duration != null) {
                duration.setVisibility(GONE);
            }

            final Intent messageIntent = new Intent(Intent.ACTION_VIEW, null);
            messageIntent.setData(Uri.parse("sms:" + phoneNumber));

            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    context.startActivity(messageIntent);
                }
            });

            final ImageView phoneTypeImageView = (ImageView) view.findViewById(R.id.phone_icon);
            if (phoneTypeImageView != null) {
                phoneTypeImageView.setImageResource(R.drawable.ic_launcher_messaging);
            }

            final ImageView directionImageView = (ImageView) view.findViewById(R.id.direction_icon);
            final UsageDirection d = record.getDirection();
            if (directionImageView != null && d != null) {
                if (d == UsageDirection.MOBILE_TERMINATED) {
                    directionImageView.setImageResource(R.drawable.sym_call_incoming);
                } else {
                    directionImageView.setImageResource(R.drawable.sym_call_outgoing);
                }
            }
        }
        return view;
    }

    /**
     * Shows the total duration for one number. A null number gets the historical label and icon
     * and does nothing on tap. Otherwise tapping dials the number via a tel: URI.
     */
    private View getLogByNumberView(NumberAggregatedVoiceItem record, ViewGroup parent) {
        final Context context = super.getContext();
        View view = inflater.inflate(R.layout.call_log_by_number_list_item, parent, false);

        TextView durationTextView = (TextView) view.findViewById(R.id.duration);
        durationTextView.setText(com.brametor.android.core.util.Utilities.getDurationHrMinSec(record.getDuration()));

        final String phoneNumber = record.getPhoneNumber();

        TextView textPhoneNumber = (TextView) view.findViewById(R.id.phone_number);
        if (phoneNumber == null) {
            textPhoneNumber.setText(R.string.details_historical_usage);
            ImageView iconImage = (ImageView) view.findViewById(R.id.phone_icon);
            iconImage.setImageResource(R.drawable.ic_details_historical_usage);
        } else {
            setPhoneNumberDisplay(textPhoneNumber, phoneNumber);

            final Intent callIntent = new Intent(Intent.ACTION_VIEW, null);
            callIntent.setData(Uri.parse("tel:" + phoneNumber));
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    context.startActivity(callIntent);
                }
            });

            final ImageView phoneTypeImageView = (ImageView) view.findViewById(R.id.phone_icon);
            if (phoneTypeImageView != null) {
                phoneTypeImageView.setImageResource(R.drawable.ic_launcher_phone);
            }
        }

        return view;
    }

    /**
     * The layout's duration field is reused to show the message count in both branches. A null
     * number gets the historical label and icon and does nothing on tap; a real number opens an
     * sms: URI.
     */
    private View getLogByNumberView(NumberAggregatedMessagingItem record, ViewGroup parent) {
        final Context context = super.getContext();

        View view = inflater.inflate(R.layout.call_log_by_number_list_item, parent, false);

        TextView textPhoneNumber = (TextView) view.findViewById(R.id.phone_number);
        ImageView iconImage = (ImageView) view.findViewById(R.id.phone_icon);
        TextView durationTextView = (TextView) view.findViewById(R.id.duration);
        String phoneNumber = record.getPhoneNumber();

        if (phoneNumber == null) {
            phoneNumber = context.getString(R.string.details_historical_usage);
            iconImage.setImageResource(R.drawable.ic_details_historical_usage);
            textPhoneNumber.setText(R.string.details_historical_usage);
            durationTextView.setText(Long.toString(record.getMessages()));

        } else {
            setPhoneNumberDisplay(textPhoneNumber, phoneNumber);

            durationTextView.setText(Long.toString(record.getMessages()));

            final Intent messageIntent = new Intent(Intent.ACTION_VIEW, null);
            messageIntent.setData(Uri.parse("sms:" + phoneNumber));

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(messageIntent);
                }
            });

            if (iconImage != null) {
                iconImage.setImageResource(R.drawable.ic_launcher_messaging);
            }
        }
        

        return view;
    }

    /**
     * Orders items by total duration, largest first. It returns 1 when the first is smaller; for
     * 30000 vs 90000 it returns 1, so the 90000 item sorts ahead. The second value is read from
     * the field directly, which holds the same value the getter returns.
     */
    private class NumberAggregatedVoiceItemComparator implements Comparator<NumberAggregatedVoiceItem> {
        @Override
        public int compare(NumberAggregatedVoiceItem obj1, NumberAggregatedVoiceItem obj2) {
            long dur1 = obj1.getDuration();
            long dur2 = obj2.duration;
            if (dur1 < dur2)
                return 1;
            else if (dur1 == dur2)
                return 0;
            else
                return -1;
        }
    }

    /**
     * Orders items by message count, largest first, using the same sign convention as the duration
     * comparator.
     */
    private class NumberAggregatedMessagingItemComparator implements
            Comparator<NumberAggregatedMessagingItem> {
        @Override
        public int compare(NumberAggregatedMessagingItem obj1, NumberAggregatedMessagingItem obj2) {
            long mess1 = obj1.getMessages();
            long mess2 = obj2.messages;
            if (mess1 < mess2)
                return 1;
            else if (mess1 == mess2)
                return 0;
            else
                return -1;
        }
    }

    /**
     * Ascending by duration, the reverse direction of the two aggregate comparators above.
     */
    public class VoiceDetailRecordDurationComparator implements Comparator<ParcelableVoiceDetailRecord> {
        /**
         * Compare the durations of two voice records
         * 
         * @param voice1 The first voice record
         * @param voice2 The second voice record
         * @return 1 if voice1 is greater than voice2, 0 if they are equal, -1 if voice2 is greater
         * than voice1
         */
        @Override
        public int compare(ParcelableVoiceDetailRecord voice1, ParcelableVoiceDetailRecord voice2) {
            long dur1 = voice1.getDurationInMillis();
            long dur2 = voice2.getDurationInMillis();
            if (dur1 > dur2)
                return 1;
            else if (dur1 == dur2)
                return 0;
            else
                return -1;
        }
    }

    /**
     * The runtime type of obj1 decides the cast for obj2, so both arguments must be the same
     * record type; each list sorted here holds one type. Objects of any other type compare as
     * equal.
     */
    private class VoiceMessagingDetailRecordComparator implements Comparator<Object> {
        @Override
        public int compare(Object obj1, Object obj2) {
            Date date1 = null;
            Date date2 = null;

            if (obj1 instanceof ParcelableVoiceDetailRecord) {
                date1 = ((ParcelableVoiceDetailRecord) obj1).getTimestamp();
                date2 = ((ParcelableVoiceDetailRecord) obj2).getTimestamp();
            } else if (obj1 instanceof ParcelableMessagingDetailRecord) {
                date1 = ((ParcelableMessagingDetailRecord) obj1).getTimestamp();
                date2 = ((ParcelableMessagingDetailRecord) obj2).getTimestamp();
            } else {
                return 0;
            }

            // Two null timestamps are equal, and a single null sorts after any dated record. For
            // example, comparing null with a date returns 1, pushing the null one later.
            if (date1 == null || date2 == null) {
                if (date1 == date2) {
                    return 0;
                }
                return date1 == null ? 1 : -1;
            }

            // Descending by time, newest first: 2000 vs 1000 returns -1, so the 2000 record comes
            // first.
            long dur1 = date1.getTime();
            long dur2 = date2.getTime();
            if (dur1 < dur2)
                return 1;
            else if (dur1 == dur2)
                return 0;
            else
                return -1;

        }
    }

    /**
     * Running total for one number, created at zero and increased through addMillis. The fields
     * are package-visible and are read directly by its comparator.
     */
    public class NumberAggregatedVoiceItem {
        String phoneNumber;
        long duration;

        /**
         * Constructor
         */
        public NumberAggregatedVoiceItem(String phoneNumberString, long durationOfCall) {
            phoneNumber = phoneNumberString;
            duration = durationOfCall;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public long getDuration() {
            return duration;
        }

        public void addMillis(long dur) {
            duration += dur;
        }
    }

    /**
     * Running message count for one number, created at zero and increased by one per record
     * through addMessage. The phone number may be null, which marks the group of numberless
     * messages.
     */
    public class NumberAggregatedMessagingItem {
        String phoneNumber;
        long messages;

        /**
         * Constructor
         */
        public NumberAggregatedMessagingItem(String phoneNumberString, long numberMessages) {
            phoneNumber = phoneNumberString;
            messages = numberMessages;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public long getMessages() {
            return messages;
        }

        public void addMessage() {
            messages++;
        }

    }
}
