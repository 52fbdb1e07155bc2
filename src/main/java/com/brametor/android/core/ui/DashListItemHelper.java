/*
 * Builds one subscription usage row as a View: the constructor picks a layout from the LayoutType,
 * the caller sets text, progress values and display modes through the setters, and getView or
 * addView inflates and fills a fresh view from that stored state. getView sets the share icon and
 * right arrow, then dispatches on the client type to fill the duration section, the unit section
 * or both, and sets the label last. Setters only affect views built after they are called, since
 * each getView call inflates a new layout.
 */
package com.brametor.android.core.ui;

import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametor.android.api.UsageDisplayDurationType;
import com.brametor.android.api.UsageDisplayUnitType;
import com.brametor.android.core.ui.views.UsageProgressBar;
import com.brametor.android.core.util.UsageDisplayClientType;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * This class handles creating the ListView item view set for the subscription list.
 */
public class DashListItemHelper {

    private static final Logger LOG = LoggerFactory.getLogger(DashListItemHelper.class);

    /**
     * Text for the label, the duration caption and the usage caption respectively; each goes
     * straight to setText when its section is shown.
     */
    private String label, timeEapsed, currentUsage;
    private Context mContext;
    /**
     * Passed unchanged to setProgress on the cycle-time bar and the usage bar.
     */
    private int timeElapsedPerthou, usagePerThou;
    /**
     * When true, each bar that gets configured is drawn at 0.3 alpha.
     */
    private Boolean needSetAlphaUsage = false;

    // If true, hide the label and its icon
    private boolean hideProgressLabel = false;

    // Default to icon not shown
    private SharedIconState sharedIconState = SharedIconState.GONE;

    /**
     * Defaults to true, so the right arrow is hidden unless a caller sets this to false.
     */
    private boolean hideArrowRightUsageDetails = true;

    /**
     * Chooses which of the duration and unit sections getView configures; when null neither is
     * touched and the layout's own defaults stay.
     */
    private UsageDisplayClientType usageDisplayClientType;

    /**
     * Chooses bar, caption, both or neither for the duration section; null leaves that section as
     * inflated.
     */
    private UsageDisplayDurationType usageDisplayDurationType;

    private UsageDisplayUnitType usageDisplayUnitType;

    /**
     * Layout resource chosen once in the constructor and inflated on every getView call.
     */
    private int layoutId;

    /**
     * Also decides which bars switch to the unlimited style: UNLIMITED_DURATION affects only the
     * duration bar, UNLIMITED_USAGE only the usage bar, UNLIMITED_BOTH both.
     */
    private LayoutType layoutType;

    public void setTimeElapsedPerThou(int timeElapsedPerThou) {
        this.timeElapsedPerthou = timeElapsedPerThou;
    }

    public void setUsagePerThou(int usagePerThou) {
        this.usagePerThou = usagePerThou;
    }


    public void setNeedSetAlphaUsage(Boolean needSetAlphaUsage) {
        this.needSetAlphaUsage = needSetAlphaUsage;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTimeEapsed(String timeEapsed) {
        this.timeEapsed = timeEapsed;
    }

    public void setCurrentUsage(String currentUsage) {
        this.currentUsage = currentUsage;
    }

    public void setUsageDisplayClientType(UsageDisplayClientType usageDisplayClientType) {
        this.usageDisplayClientType = usageDisplayClientType;
    }

    public void setUsageDisplayDurationType(UsageDisplayDurationType usageDisplayDurationType) {
        this.usageDisplayDurationType = usageDisplayDurationType;
    }

    public void setUsageDisplayUnitType(UsageDisplayUnitType usageDisplayUnitType) {
        this.usageDisplayUnitType = usageDisplayUnitType;
    }

    public void setHideProgressLabel(boolean hideProgressLabel) {
        this.hideProgressLabel = hideProgressLabel;
    }

    public void setSharedIconState(SharedIconState sharedIconState) {
        this.sharedIconState = sharedIconState;
    }

    public void setHideArrowRightUsageDetails(boolean hideArrowRightUsageDetails) {
        this.hideArrowRightUsageDetails = hideArrowRightUsageDetails;
    }


    public enum LayoutType {LIST_ITEM, DETAIL_ITEM, UNLIMITED_DURATION, UNLIMITED_USAGE, UNLIMITED_BOTH }

    public enum SharedIconState { ON, OFF, GONE }

    /**
     * Every type except DETAIL_ITEM uses the dash list item layout, so the unlimited variants
     * differ only in bar style, not layout; lt must be non-null since equals is called on it.
     */
    public DashListItemHelper(Context c, LayoutType lt) {
        mContext = c;
        if (lt.equals(LayoutType.LIST_ITEM) || lt.equals(LayoutType.UNLIMITED_DURATION) || lt.equals(LayoutType.UNLIMITED_USAGE) || lt.equals(LayoutType.UNLIMITED_BOTH)) {
            layoutId = R.layout.dash_list_item;
        } else if (lt.equals(LayoutType.DETAIL_ITEM)) {
            layoutId = R.layout.detail_cp_list_item;
        }
        layoutType=lt;
    }

    /**
     * Inflate the view and add it to the passed layout
     * @param li
     */
    public void addView(ViewGroup li) {
        View v = getView(li);
        if (v != null) {
            // Attaching happens here because getView inflates the view without a root.
            li.addView(v);
        }
    }

    public View getView(ViewGroup parent) {
        // Inflated with no root, so the view is detached and the parent argument plays no part in
        // inflation.
        View retView = View.inflate(mContext, layoutId, null);

        // Each lookup is null-checked so layouts without the share icon or arrow still work; ON
        // shows the normal drawable, OFF the pressed one, and GONE hides the icon.
        ImageView shareImageView = (ImageView) retView.findViewById(R.id.shared_icon);
        if (sharedIconState == SharedIconState.ON && shareImageView != null) {
            shareImageView.setImageResource(R.drawable.share_button_round_normal);
        } else if (sharedIconState == SharedIconState.OFF && shareImageView != null) {
            shareImageView.setImageResource(R.drawable.share_button_round_pressed);
        } else if (shareImageView != null) {
            shareImageView.setVisibility(View.GONE);
        }
        ImageView rightArrowImageView = (ImageView) retView.findViewById(R.id.right_arrow);
        if (rightArrowImageView != null){
            if (hideArrowRightUsageDetails == true) {
                rightArrowImageView.setVisibility(View.GONE);
            } else {
                rightArrowImageView.setVisibility(View.VISIBLE);
            }
        }


        // A null client type, or one not matched below, leaves both progress sections as inflated.
        if (usageDisplayClientType != null) {
            LOG.debug("usageDisplayClientType {}", usageDisplayClientType.toString());
            switch (usageDisplayClientType) {
                case SHOW_BOTH:
                    configBothView(retView);
                    break;
                case SHOW_DURATION_ONLY:
                    configDurationView(retView);
                    break;
                case SHOW_UNIT_ONLY:
                    configUnitView(retView);
                    break;
                default:
            }
        }


        // Runs for every client type, including null, so the label is always configured.
        configLabelView(retView);

        return retView;
    }

    /**
     * Duration first, then unit; the two touch separate layouts, so the order does not change the
     * result.
     */
    private void configBothView(View retView) {
        configDurationView(retView);
        configUnitView(retView);
    }

    private void configDurationView(View retView) {
        // For example, layoutType UNLIMITED_BOTH sets this flag here and in configUnitView, so
        // both bars end in the UNLIMITED style.
        boolean isUnlimited = false;

        if (layoutType == LayoutType.UNLIMITED_DURATION) {
            isUnlimited = true;
        }
        if (layoutType == LayoutType.UNLIMITED_BOTH) {
            isUnlimited = true;
        }

        // The inflated layout must contain plan_cycle_progress_layout with its bar and caption, as
        // these lookups are used without null checks.
        View llProgress = retView.findViewById(R.id.plan_cycle_progress_layout);
        UsageProgressBar timeProgress = (UsageProgressBar) llProgress.findViewById(R.id.plan_cycle_progress);
        TextView timeElapse = (TextView) llProgress.findViewById(R.id.plan_cycle_progress_caption);

        if (usageDisplayDurationType != null) {
            LOG.debug("DurationType {}", usageDisplayDurationType.toString());
            switch (usageDisplayDurationType) {
                case SHOW_BAR:
                    llProgress.setVisibility(View.VISIBLE);
                    timeProgress.setVisibility(View.VISIBLE);
                    timeProgress.setProgress(timeElapsedPerthou);
                    // The bar type is set to elapsed-cycle first and replaced by UNLIMITED below
                    // when isUnlimited, so the last call wins.
                    timeProgress.setProgressBarType(UsageProgressBar.ProgressBarType.ELAPSED_CYCLE_TIME);
                    if (needSetAlphaUsage) {
                        timeProgress.setAlpha(0.3f);
                    }
                    if (isUnlimited) {
                        timeProgress.setProgressBarType(UsageProgressBar.ProgressBarType.UNLIMITED);
                    }
                    // INVISIBLE keeps the caption's space in the row while only the bar shows,
                    // unlike GONE used for the bar in SHOW_LABEL.
                    timeElapse.setVisibility(View.INVISIBLE);
                    break;
                // Caption only: the bar is removed from the layout and the caption shows
                // timeEapsed.
                case SHOW_LABEL:
                    llProgress.setVisibility(View.VISIBLE);
                    timeProgress.setVisibility(View.GONE);
                    timeElapse.setVisibility(View.VISIBLE);
                    timeElapse.setText(timeEapsed);
                    break;
                case SHOW_BAR_AND_LABEL:
                    llProgress.setVisibility(View.VISIBLE);
                    timeProgress.setVisibility(View.VISIBLE);

                    timeElapse.setVisibility(View.VISIBLE);
                    timeProgress.setProgress(timeElapsedPerthou);
                    timeProgress.setProgressBarType(UsageProgressBar.ProgressBarType.ELAPSED_CYCLE_TIME);
                    timeElapse.setText(timeEapsed);
                    if (needSetAlphaUsage) {
                        timeProgress.setAlpha(0.3f);
                    }
                    if (isUnlimited) {
                        timeProgress.setProgressBarType(UsageProgressBar.ProgressBarType.UNLIMITED);
                    }
                    break;
                // NONE hides the whole duration block, bar and caption together.
                case NONE:
                    llProgress.setVisibility(View.GONE);
                    break;
            }
        }

    }

    /**
     * Unlike the duration section, this one has no display modes: when its bar and caption exist
     * it always shows both, with the bar type replaced by UNLIMITED for UNLIMITED_USAGE or
     * UNLIMITED_BOTH.
     */
    private void configUnitView(View retView) {
        boolean isUnlimited = false;
        if (layoutType == LayoutType.UNLIMITED_USAGE) {
            isUnlimited = true;
        }
        if (layoutType == LayoutType.UNLIMITED_BOTH) {
            isUnlimited = true;
        }

        View llProgress = retView.findViewById(R.id.usage_progress_layout);
        UsageProgressBar usageProgress = (UsageProgressBar) llProgress.findViewById(R.id.usage_progress);
        TextView usageTxt = (TextView) llProgress.findViewById(R.id.usage_progress_caption);

        // If either view is missing, the section is left exactly as inflated.
        if (usageProgress != null && usageTxt != null) {
            llProgress.setVisibility(View.VISIBLE);

            usageProgress.setProgress(usagePerThou);
            usageProgress.setProgressBarType(UsageProgressBar.ProgressBarType.DATA_USAGE);
            usageTxt.setText(currentUsage);
            if (needSetAlphaUsage) {
                usageProgress.setAlpha(0.3f);
            }
            if (isUnlimited) {
                usageProgress.setProgressBarType(UsageProgressBar.ProgressBarType.UNLIMITED);
            }
        }
    }

    /**
     * The icon and label follow hideProgressLabel together; when not hidden, the text is set and
     * made visible only for a non-empty label, so a null or empty label keeps the layout's default
     * text and visibility.
     */
    private void configLabelView(View retView) {
        TextView labelView;
        ImageView labelIcon = (ImageView) retView.findViewById(R.id.subscriber_parental_control_icon);
        if(labelIcon != null){
            labelIcon.setVisibility(hideProgressLabel ? View.GONE : View.VISIBLE);
        }
        labelView = (TextView) retView.findViewById(R.id.dash_label);
        if(labelView != null) {
            if (hideProgressLabel) {
                labelView.setVisibility(View.GONE);
            } else {

                if (!StringUtils.isEmpty(label)) {
                    // Phone numbers are forced left-to-right
                    if (Patterns.PHONE.matcher(label).matches()) {
                        labelView.setText("\u200E" + label);
                    } else {
                        labelView.setText(label);
                    }
                    labelView.setVisibility(View.VISIBLE);
                }

            }
        }
    }
}
