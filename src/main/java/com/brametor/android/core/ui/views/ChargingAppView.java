/*
 * Renders a plan's per-application data usage as a list of rows, plus a separate line for usage
 * that cannot be tied to an app. The hosting details screen calls update with a usage record.
 * Update sorts each record into ordinary apps, a merged system row, a merged unrecognized-apps row
 * or a historical bucket, sorts the rows and rebuilds the list through attachAppListItemView. It
 * then shows or hides the indecipherable-usage line and its divider. The merged system and
 * unrecognized rows are kept in fields so that row building can recognise them by identity and
 * give them their own icon and hint tag.
 */
package com.brametor.android.core.ui.views;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brametor.android.api.ParcelableApplicationSummaryRecord;
import com.brametor.android.api.ParcelableSubscriberUsageRecord;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.DetailsFragment;
import com.brametor.android.core.util.AppSizeComparator;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.appinfo.AppInfoService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class ChargingAppView extends LinearLayout implements DetailsFragment.ChargingListener {
    /** Logger */
    private static final Logger LOG = LoggerFactory.getLogger(ChargingAppView.class);

    private LayoutInflater inflater;
    private ViewGroup appListRoot;
    private TextView mIndecipheralUsageView;
    private View mIndecipheralUsageTopDividerView;
    /**
     * Looked up once per view instance during field initialisation, so ContextSingleton must
     * already hold its context before this view is constructed.
     */
    private AppInfoService appInfoService = ContextSingleton.getContext().getAppInfoService();

    /**
     * Hold the merged system and unrecognized rows from the latest update that had app records.
     * attachAppListItemView compares rows against these by reference, so they must be the very
     * objects that were added to the sorted list.
     */
    private ParcelableApplicationSummaryRecord systemAsr;
    private ParcelableApplicationSummaryRecord unrecognizedAsr;

    public ChargingAppView(Context context) {
        super(context);
        init(context);
    }

    public ChargingAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Shared by both constructors: inflates the layout attached to this view and caches the list
     * container, the divider and the indecipherable-usage text view.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        // Inflate our UI from its XML layout description.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.charging_app_view_layout,
                this, true);
        appListRoot = (ViewGroup)root.findViewById(R.id.app_list_container);
        mIndecipheralUsageTopDividerView = root.findViewById(R.id.top_divider);
        mIndecipheralUsageView = (TextView) root.findViewById(R.id.app_indecipherable_usage);
    }

    @Override
    public void update(ParcelableSubscriberUsageRecord plan) {
        LOG.debug("Update plan");
        // Becomes true once any record names an application, and later decides whether the divider
        // above the indecipherable-usage line may show.
        boolean expectedUsageAvail = false;
        // App list, or Historical Usage
        long sumApplicationUsageBytes = 0;
        // Collects records without an application name, plus any plan usage the records leave
        // unexplained; stays null if neither exists.
        ParcelableApplicationSummaryRecord historicalUsageAsr = null;

        List<ParcelableApplicationSummaryRecord> sortedList;
        // With no application records, the list and the two merged-row fields keep whatever the
        // previous update left, and only the historical line is refreshed.
        if (plan.getApplicationUsage() != null && !plan.getApplicationUsage().isEmpty()) {
            sortedList = new ArrayList<ParcelableApplicationSummaryRecord>();

            // Reset so that a merged row from an earlier plan is neither extended nor treated as
            // special in this one.
            systemAsr = null;
            unrecognizedAsr = null;

            String systemAppUsageString = getContext().getString(R.string.system_usage_label);
            String otherAppsUsageString = getContext().getString(R.string.other_apps_usage_label);
            for (ParcelableApplicationSummaryRecord appSummaryRecord : plan.getApplicationUsage()) {
                // Every record counts toward the sum, including those folded into the historical
                // bucket, so the leftover computed below excludes them.
                sumApplicationUsageBytes +=  appSummaryRecord.getTotalBytes();
                if (appSummaryRecord.getApplication() == null) {
                    historicalUsageAsr = combineAsr(historicalUsageAsr,
                            appSummaryRecord, null);
                    continue;
                }
                // System packages are checked first, so a package that is both system and
                // unrecognized lands in the system row.
                if (appInfoService.isSystemPackage(appSummaryRecord.getPackageName())) {
                    systemAsr = combineAsr(systemAsr, appSummaryRecord, systemAppUsageString);
                } else if (appInfoService.isUnrecognizedPackage(appSummaryRecord.getPackageName())) {
                    unrecognizedAsr = combineAsr(unrecognizedAsr, appSummaryRecord,
                            otherAppsUsageString);
                } else {
                    sortedList.add(appSummaryRecord);
                }
                expectedUsageAvail = true;
            }

            // The merged rows join the ordinary apps before sorting, so the comparator ranks them
            // among those apps instead of leaving them at the end.
            if (systemAsr != null) {
                sortedList.add(systemAsr);
            }
            if (unrecognizedAsr != null) {
                sortedList.add(unrecognizedAsr);
            }

            Collections.sort(sortedList, new AppSizeComparator());
            // Cleared before re-adding so that repeated updates replace the rows instead of
            // appending duplicates.
            appListRoot.removeAllViews();
            for (ParcelableApplicationSummaryRecord appSummaryRecord : sortedList) {
                appListRoot.addView(attachAppListItemView(appSummaryRecord, appListRoot));
            }
        }

        // Update historical usage
        if (sumApplicationUsageBytes < plan.getUsageInBytes()) {
            // Plan usage not covered by the records becomes historical usage at zero percent; a
            // plan total of 1000 bytes with records summing to 700 adds 300 bytes, while an equal
            // or larger sum adds nothing.
            historicalUsageAsr = accumulateAsr(historicalUsageAsr,
                    plan.getUsageInBytes() - sumApplicationUsageBytes, 0, null);
        }
        updateIndecipherableUsageView(historicalUsageAsr, expectedUsageAvail);
    }

    /**
     * Merges one record into a running total. The first call builds a fresh record instead of
     * reusing the server's, so later additions never change the server's data; a null name keeps
     * the incoming record's own application name.
     */
    private ParcelableApplicationSummaryRecord combineAsr(ParcelableApplicationSummaryRecord existingAsr,
                                                         ParcelableApplicationSummaryRecord additionalAsr, String name) {
        // Don't takeover the existing asr so we don't modify data that the server sent us
        return accumulateAsr(existingAsr, additionalAsr.getTotalBytes(),
                additionalAsr.getPercentage(), name == null ? additionalAsr.getApplication() : name);
    }

    /**
     * Adds bytes and percentage to asr, creating it when it is null. Zero bytes return asr
     * untouched, so a bucket whose records are all empty stays null and gets no row; percentages
     * simply add, so 3 and 5 give 8.
     */
    private ParcelableApplicationSummaryRecord accumulateAsr(ParcelableApplicationSummaryRecord asr,
                                                                long additionalBytes, int additionalPercentage, String name) {
        if (additionalBytes == 0) {
            return asr;
        }

        if (asr == null) {
            return new ParcelableApplicationSummaryRecord(additionalBytes, name, additionalPercentage);
        } else {
            asr.setTotalBytes(asr.getTotalBytes() + additionalBytes);
            asr.setPercentage(asr.getPercentage() + additionalPercentage);
            return asr;
        }
    }

    /**
     * Shows the indecipherable-usage line, with a hint and the bucket's size, when asr exists, and
     * hides it otherwise.
     */
    private void updateIndecipherableUsageView(ParcelableApplicationSummaryRecord asr, boolean expectedUsageAvail) {
        if (mIndecipheralUsageView != null) {
            if (asr != null) {
                mIndecipheralUsageView.setVisibility(VISIBLE);
                Utilities.appendHintTag(getContext(),
                        mIndecipheralUsageView,
                        getContext().getString(R.string.details_indecipherable_data_usage_hint),
                        Utilities.getSizeString(getContext(), asr.getTotalBytes()));
            } else {
                mIndecipheralUsageView.setVisibility(GONE);
            }
        }

        // The divider shows only when some record named an application, the text view exists and
        // there is indecipherable usage; every other case hides it.
        if (mIndecipheralUsageTopDividerView != null && (!expectedUsageAvail || mIndecipheralUsageView == null || asr == null)) {
            mIndecipheralUsageTopDividerView.setVisibility(GONE);
        } else if (mIndecipheralUsageTopDividerView != null) {
            mIndecipheralUsageTopDividerView.setVisibility(VISIBLE);
        }
    }

    /**
     * Builds one unattached row for the caller to add to the container; each sub-view is optional
     * and is skipped when the layout lacks it.
     */
    private View attachAppListItemView(ParcelableApplicationSummaryRecord appSummaryRecord,
                                       ViewGroup container) {
        Context c = super.getContext();

        // attachToRoot is false so that the container's layout params apply while the caller still
        // decides when to add the row.
        View root = inflater.inflate(R.layout.app_list_item, container, false);
        // Extract labels
        TextView dashLabel = (TextView)root.findViewById(R.id.dash_label);
        TextView dashLabelTag = (TextView)root.findViewById(R.id.dash_label_tag);

        ProgressBar dashBar = (ProgressBar)root.findViewById(R.id.dash_bar);

        TextView dashUsage = (TextView)root.findViewById(R.id.app_usage);

        TextView dashPackg = (TextView)root.findViewById(R.id.dash_package);

        ImageView dashIcon = (ImageView)root.findViewById(R.id.dash_plan_icon);

        if (dashIcon != null) {
            // Identity checks pick the icons for the merged rows; every other row uses the
            // installed app's icon, or the historical-usage icon when none is found.
            if (appSummaryRecord == systemAsr) {
                dashIcon.setImageResource(R.drawable.ic_system_usage);
            } else if (appSummaryRecord == unrecognizedAsr) {
                dashIcon.setImageResource(R.drawable.ic_unrecognized_apps);
            } else {
                Drawable packageIcon = getPackageIcon(c, appSummaryRecord);
                if (packageIcon == null) {
                    dashIcon.setImageResource(R.drawable.ic_details_historical_usage);
                } else {
                    dashIcon.setImageDrawable(packageIcon);
                }
            }
        }

        if (dashLabel != null) {
            String app = appSummaryRecord.getApplication();
            if (app == null) {
                dashLabel.setText(R.string.details_historical_usage);
            } else {
                dashLabel.setText(app);
            }
        }

        // The hint tag appears only on the two merged rows.
        if (dashLabelTag != null &&
                (appSummaryRecord == systemAsr || appSummaryRecord == unrecognizedAsr)) {
            dashLabelTag.setVisibility(VISIBLE);
            if (appSummaryRecord == systemAsr) {
                Utilities.appendHintTag(c, dashLabelTag,
                        getContext().getString(R.string.details_system_data_usage_hint));
            } else if (appSummaryRecord == unrecognizedAsr) {
                Utilities.appendHintTag(c, dashLabelTag,
                        getContext().getString(R.string.details_unrecognized_app_usage_hint));
            }
        }

        if (dashPackg != null ) {
            String packageName = appSummaryRecord.getPackageName();
            // The package name is hidden for merged rows, for a missing name and for the literal
            // name unknown.
            if (packageName == null || packageName.equals("unknown")
                    || appSummaryRecord == systemAsr || appSummaryRecord == unrecognizedAsr) {
                dashPackg.setVisibility(GONE);
            } else {
                dashPackg.setVisibility(VISIBLE);
                dashPackg.setText(packageName);
            }
        }

        if (dashUsage != null) {
            dashUsage.setText(Utilities.getSizeString(getContext(), appSummaryRecord.getTotalBytes()));
        }

        if (dashBar != null) {
            // The percentage is multiplied by ten before it is set, so 37 percent sets progress
            // 370.
            dashBar.setProgress(appSummaryRecord.getPercentage() * 10);
        }

        return root;
    }

    /**
     * Returns null when the record has no package name or the package manager cannot supply an
     * icon; the caller then shows the historical-usage icon.
     */
    private Drawable getPackageIcon(Context c, ParcelableApplicationSummaryRecord appSummaryRecord) {
        Drawable icon = null;
        final String pkgName = appSummaryRecord.getPackageName();
        if (pkgName != null) {
            try {
                icon = c.getPackageManager().getApplicationIcon(pkgName);
            } catch (PackageManager.NameNotFoundException ex) {
                // Default icon will be shown
            } catch (NullPointerException ex) {
                // getApplicationIcon() may itself throw NPE
                LOG.debug("NPE on icon fetch for app {}", pkgName);
            }
        }
        return icon;
    }

}
