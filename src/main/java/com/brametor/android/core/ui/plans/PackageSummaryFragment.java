/*
 * Shows how changing from one plan package to another affects each of its three offer levels (top,
 * middle and bottom), and when the change takes effect. setData stores the packages and label
 * texts both in the arguments bundle and in fields, and onCreateView reads them back, binds the
 * views of one of two layouts and calls update. The carousel layout hands each level's old and new
 * offer to a child item fragment, while the accordion layout lists the plan names and prices of
 * both packages. The effective date comes from the host callback for delayed exchanges, or else
 * from billing period end dates fetched asynchronously. onAttach resolves the callback and also
 * calls update, so every update step guards against views that are not yet bound.
 */
package com.brametor.android.core.ui.plans;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brametor.android.api.ParcelableBasePlanPackage;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelablePlan;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.ui.ProviderCallbackHandlerUI;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.model.ClientError;
import com.brametor.client.core.op.model.BigDecimalMoney;
import com.brametor.client.core.op.model.SubscriptionInformationRecord;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * Displays a summary of the offer changes between an old and a new package
 * 
 */
public class PackageSummaryFragment extends ItsOnFragment {

    private static final Logger LOG = LoggerFactory
            .getLogger(PackageSummaryFragment.class);

    /**
     * Keys of the arguments bundle, written by setData and read back by onCreateView, so the data
     * survives fragment recreation.
     */
    static final String SUMMARY_DISPLAY_UNCHANGED = "SUMMARY_DISPLAY_UNCHANGED";
    static final String SUMMARY_TEXT = "SUMMARY_TEXT";
    static final String SUMMARY_DOWNGRADE_TEXT = "SUMMARY_DOWNGRADE_TEXT";
    static final String SUMMARY_UPGRADE_TEXT = "SUMMARY_UPGRADE_TEXT";
    static final String SUMMARY_NOCHANGE_TEXT = "SUMMARY_NOCHANGE_TEXT";
    static final String SUMMARY_UPDATE_TEXT = "SUMMARY_UPDATE_TEXT";
    static final String SUMMARY_OLD_PACKAGE = "SUMMARY_OLD_PACKAGE";
    static final String SUMMARY_NEW_PACKAGE = "SUMMARY_NEW_PACKAGE";

    View rootView;
    View topContainer;
    View middleContainer;
    View bottomContainer;
    /**
     * Stay null until onCreateView finds them in the child fragment manager or creates them;
     * updateCarrouselPlan skips any level whose item is null.
     */
    PackageSummaryItemFragment topSummary;
    PackageSummaryItemFragment middleSummary;
    PackageSummaryItemFragment bottomSummary;
    TextView summaryDetail;
    TextView cycleDate;
    /**
     * Label texts copied from the arguments; a null text suppresses the matching label in
     * updateFragment.
     */
    String summaryText;
    String downgradeText;
    String upgradeText;
    String nochangeText;
    String updateText;
    ParcelableBasePlanPackage oldPackage;
    ParcelableBasePlanPackage newPackage;
    /**
     * When false, levels whose offer did not change are hidden; when true, they are shown with the
     * no-change label as long as both offers exist.
     */
    boolean showUnchanged;

    private LinearLayout planChangeAccordionLayout;
    private LinearLayout planChangeCarrouselLayout;
    /**
     * Chooses between the carousel and accordion layouts, so it must be set before onCreateView,
     * which binds only the views of the chosen layout.
     */
    private boolean isShowPlanChangeCarrousel = true;
    private LinearLayout listViewPlanPreviewOld;
    private LinearLayout listViewPlanPreviewNew;
    /**
     * Display names of the plans in each package's offer, rebuilt on every accordion update; they
     * exist only in accordion mode.
     */
    private ArrayList<String> listPlanPreviewOld;
    private ArrayList<String> listPlanPreviewNew;
    private TextView oldPackageCost;
    private TextView oldPackageName;
    private TextView newPackageName;

    private TextView newPackageCost;

    /**
     * Resolved in onAttach from the activity or the parent fragment; update uses it once the cycle
     * date view is bound.
     */
    private PackageSummaryFragmentCallback cb = null;

    /**
     * isDelayedExchange decides whether update takes the effective date from getChangeDate, which
     * receives the string resource id of the date format to apply.
     */
    public interface PackageSummaryFragmentCallback {
        boolean isDelayedExchange();

        String getChangeDate(int stringToFormatResource);
    }

    /**
     * The instance has no arguments, and onCreateView reads everything from them, so setData must
     * be called before the view is created.
     */
    public static PackageSummaryFragment newInstance() {
        return new PackageSummaryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        LOG.debug("Creating view");

        rootView = inflator.inflate(R.layout.base_package_summary, null);

        // The arguments are the source of truth here, so values set by setData are restored after
        // the fragment is recreated.
        Bundle args = getArguments();
        summaryText = args.getString(SUMMARY_TEXT);
        downgradeText = args.getString(SUMMARY_DOWNGRADE_TEXT);
        upgradeText = args.getString(SUMMARY_UPGRADE_TEXT);
        nochangeText = args.getString(SUMMARY_NOCHANGE_TEXT);
        updateText = args.getString(SUMMARY_UPDATE_TEXT);
        showUnchanged = args.getBoolean(SUMMARY_DISPLAY_UNCHANGED);
        oldPackage = args.getParcelable(SUMMARY_OLD_PACKAGE);
        newPackage = args.getParcelable(SUMMARY_NEW_PACKAGE);

        planChangeAccordionLayout = (LinearLayout) rootView.findViewById(R.id.plan_change_accordion_layout);
        planChangeCarrouselLayout = (LinearLayout) rootView.findViewById(R.id.plan_change_carrousel_layout);
        topContainer = rootView.findViewById(R.id.top_summary);
        middleContainer = rootView.findViewById(R.id.middle_summary);
        bottomContainer = rootView.findViewById(R.id.bottom_summary);

        FragmentManager childManager = getChildFragmentManager();
        // After a recreation the child fragment manager restores the item fragments, so they are
        // found by container id and not added again; if any one of the three is missing, all three
        // are replaced with new instances.
        topSummary = (PackageSummaryItemFragment) childManager.findFragmentById(R.id.top_summary);
        middleSummary = (PackageSummaryItemFragment) childManager.findFragmentById(R.id.middle_summary);
        bottomSummary = (PackageSummaryItemFragment) childManager.findFragmentById(R.id.bottom_summary);
        boolean addItems = (topSummary == null) || (middleSummary == null) || (bottomSummary == null);
        if (addItems) {
            topSummary = new PackageSummaryItemFragment();
            middleSummary = new PackageSummaryItemFragment();
            bottomSummary = new PackageSummaryItemFragment();
        }

        summaryDetail = (TextView) rootView.findViewById(R.id.summary_detail);
        cycleDate = (TextView) rootView.findViewById(R.id.cycle_date);

        if (isShowPlanChangeCarrousel) {
            planChangeCarrouselLayout.setVisibility(View.VISIBLE);
            planChangeAccordionLayout.setVisibility(View.GONE);
            // The item fragments go into the child fragment manager and are added only once. The
            // commit is asynchronous and tolerates a state that has already been saved.
            if (addItems) {
                FragmentTransaction ft = childManager.beginTransaction();
                ft.add(R.id.top_summary, topSummary);
                ft.add(R.id.middle_summary, middleSummary);
                ft.add(R.id.bottom_summary, bottomSummary);
                ft.commitAllowingStateLoss();
            }
        } else {
            planChangeCarrouselLayout.setVisibility(View.GONE);
            planChangeAccordionLayout.setVisibility(View.VISIBLE);
            // Accordion rows are display only, so both containers are made non-clickable; the name
            // lists start empty and are filled by updateAccordionPlan.
            listViewPlanPreviewOld = (LinearLayout) rootView.findViewById(R.id.cost_preview_list_old);
            listViewPlanPreviewOld.setClickable(false);
            listViewPlanPreviewNew = (LinearLayout) rootView.findViewById(R.id.cost_preview_list_new);
            listViewPlanPreviewNew.setClickable(false);
            listPlanPreviewNew = new ArrayList<String>();
            listPlanPreviewOld = new ArrayList<String>();
            oldPackageCost = (TextView) rootView.findViewById(R.id.plan_cost_old);
            newPackageCost = (TextView) rootView.findViewById(R.id.plan_cost_new);
            oldPackageName = (TextView) rootView.findViewById(R.id.plan_name_old);
            newPackageName = (TextView) rootView.findViewById(R.id.plan_name_new);
        }

        // Fills the views bound above; the earlier call made from onAttach ran before these views
        // existed.
        update();

        return rootView;
    }

    /**
     * Sets one level's visibility, label and label background by comparing the display orders of
     * its old and new offers.
     */
    private void updateFragment(PackageSummaryItemFragment item, View parent, ParcelableOffer oldOffer,
            ParcelableOffer newOffer) {

        // A level whose offers are equal is hidden unless both offers exist and showUnchanged is
        // set.
        if (ParcelableOffer.isOfferEqual(oldOffer, newOffer)
                && ((oldOffer == null) || (newOffer == null) || (!showUnchanged))) {

            parent.setVisibility(View.GONE);

        } else {
            // Zero means no background; it stays zero whenever no label text applies.
            int backgroundIcon = 0;
            parent.setVisibility(View.VISIBLE);

            // A missing offer counts as display order 1
            int oldOrder;
            int newOrder;

            if (oldOffer == null) {
                oldOrder = 1;
            } else {
                oldOrder = oldOffer.getDisplayOrder();
            }

            if (newOffer == null) {
                newOrder = 1;
            } else {
                newOrder = newOffer.getDisplayOrder();
            }

            String changeText = null;

            // When the orders are equal, a label is chosen only if both the no-change and update
            // texts are set. Otherwise neither branch below matches, so the item gets a null label
            // and background 0. For example, orders 3 and 3 with different offers give updateText.
            if ((oldOrder == newOrder) && (nochangeText != null) && (updateText != null)) {
                if (ParcelableOffer.isOfferEqual(oldOffer, newOffer)) {
                    changeText = nochangeText;
                } else {
                    changeText = updateText;
                }
                backgroundIcon = R.drawable.package_summary_item_subtext_nochange_background;
            } else if (oldOrder > newOrder) {
                if (downgradeText != null) {
                    changeText = downgradeText;
                    backgroundIcon = R.drawable.package_summary_item_subtext_downgrade_background;
                }
            } else if (oldOrder < newOrder) {
                if (upgradeText != null) {
                    changeText = upgradeText;
                    backgroundIcon = R.drawable.package_summary_item_subtext_upgrade_background;
                }
            }

            item.setOffers(oldOffer, newOffer, changeText, backgroundIcon);
        }
    }

    /**
     * Redraws the active layout first, then sets up the cycle date line.
     */
    @Override
    public void update() {
        if (isShowPlanChangeCarrousel) {
            updateCarrouselPlan();
        } else {
            updateAccordionPlan();
        } 
        // cycleDate is null until onCreateView, so the call made from onAttach before view
        // creation skips the date entirely.
        if (cycleDate != null) {
            if (cb.isDelayedExchange()) {
                cycleDate.setVisibility(View.VISIBLE);
                // A null format result is shown as an empty date inside the delayed-change
                // sentence, so the line is never hidden in this branch.
                String formatString = cb.getChangeDate(R.string.myplans_change_date_format);
                if (formatString == null) {
                    formatString = "";
                }
                String text = getString(R.string.delayed_change_date, formatString);
                cycleDate.setText(text);
            } else {
                // Fetches the subscriber's subscriptions asynchronously; ProviderCallbackHandlerUI
                // is bound to this fragment and delivers the result to setupCycleDate.
                ContextSingleton.getContext().getAccountUsageProvider()
                    .fetchSubscriberSubscriptionBundle(new ProviderCallbackHandlerUI<List<SubscriptionInformationRecord>>(this) {

                        @Override
                        public void onSuccessUI(List<SubscriptionInformationRecord> data) {
                            setupCycleDate(data);
                        }

                        @Override
                        public void onFailureUI(ClientError error) {
                        }
                    });
            }
        }
    }

    /**
     * Does nothing until both packages are set; each level compares the offers at the same
     * position in the old and new packages.
     */
    public void updateCarrouselPlan() {
        if ((oldPackage != null) && (newPackage != null)) {
            if (topSummary != null) {
                updateFragment(topSummary, topContainer, oldPackage.getTopOffer(), newPackage.getTopOffer());
            }

            if (middleSummary != null) {
                updateFragment(middleSummary, middleContainer, oldPackage.getMiddleOffer(),
                        newPackage.getMiddleOffer());
            }

            if (bottomSummary != null) {
                updateFragment(bottomSummary, bottomContainer, oldPackage.getBottomOffer(),
                        newPackage.getBottomOffer());
            }

            if (summaryDetail != null) {
                // A null or empty summary text hides the detail line instead of showing a blank
                // one.
                if (TextUtils.isEmpty(summaryText)) {
                    summaryDetail.setVisibility(View.GONE);
                } else {
                    summaryDetail.setVisibility(View.VISIBLE);
                    summaryDetail.setText(summaryText);
                }
            }
        }
    }

    /**
     * Rebuilds both plan lists and their rows. When the accordion views are bound, both packages
     * and their offers must be non-null, because they are dereferenced without checks.
     */
    private void updateAccordionPlan() {
        if (listPlanPreviewOld != null) {
            listPlanPreviewOld.clear();
            // Null plans are skipped, so the row count can be smaller than the plan count.
            for (ParcelablePlan planOld : oldPackage.getOffer().getPlans()) {
                if (planOld != null) {
                    listPlanPreviewOld.add(planOld.getDisplayName());
                }
            }
        }

        if (listViewPlanPreviewOld != null) {
            // Old rows are removed first so that repeated updates do not append duplicates.
            listViewPlanPreviewOld.removeAllViews();
            for (String pc : listPlanPreviewOld) {
                View row = LayoutInflater.from(context).inflate(R.layout.preview_cost_item, null);

                TextView name = (TextView) row.findViewById(R.id.name);
                TextView dot = (TextView) row.findViewById(R.id.dot);
                name.setText(pc);

                // Old plans use the old-item color and new plans the regular item color, which
                // sets the two columns apart.
                name.setTextColor(getResources().getColor(R.color.review_list_item_old_color));
                dot.setTextColor(getResources().getColor(R.color.review_list_item_old_color));

                listViewPlanPreviewOld.addView(row);
            }
        }

        if (listPlanPreviewNew != null) {
            listPlanPreviewNew.clear();
            for (ParcelablePlan planNew : newPackage.getOffer().getPlans()) {
                if (planNew != null) {
                    listPlanPreviewNew.add(planNew.getDisplayName());
                }
            }
        }

        if (listViewPlanPreviewNew != null) {
            listViewPlanPreviewNew.removeAllViews();
            for (String pc : listPlanPreviewNew) {
                View row = LayoutInflater.from(context).inflate(R.layout.preview_cost_item, null);

                TextView name = (TextView) row.findViewById(R.id.name);
                TextView dot = (TextView) row.findViewById(R.id.dot);

                name.setText(pc);

                name.setTextColor(getResources().getColor(R.color.review_list_item_color));
                dot.setTextColor(getResources().getColor(R.color.review_list_item_color));

                listViewPlanPreviewNew.addView(row);
            }
        }

        if (oldPackageCost != null) {
            // The price is formatted from the package's current price together with its currency
            // code.
            oldPackageCost.setText(Utilities.getDisplayPrice(context, new BigDecimalMoney(oldPackage.getCurrentPrice(),
                    oldPackage.getPriceCurrency())));
        }
        if (newPackageCost != null) {
            newPackageCost.setText(Utilities.getDisplayPrice(context, new BigDecimalMoney(newPackage.getCurrentPrice(),
                    newPackage.getPriceCurrency())));
        }
        if (oldPackageName != null) {
            oldPackageName.setText(oldPackage.getPackageName());
        }
        if (newPackageName != null) {
            newPackageName.setText(newPackage.getPackageName());
        }

        if (summaryDetail != null) {
            if (TextUtils.isEmpty(summaryText)) {
                summaryDetail.setVisibility(View.GONE);
            } else {
                summaryDetail.setVisibility(View.VISIBLE);
                summaryDetail.setText(summaryText);
            }
        }
    }

    /**
     * Works out whether the billing cycle end date applies to the change and shows it. The date is
     * shown only if every changed level moves to offers with the same duration.
     */
    private void setupCycleDate(List<SubscriptionInformationRecord> subscriptionData) {

        LinkedList<ParcelableOffer> newOffers = new LinkedList<ParcelableOffer>();
        LinkedList<ParcelableOffer> oldOffers = new LinkedList<ParcelableOffer>();

        // Each level whose offers differ adds its new offer, even a null one, and its old offer
        // only when that is non-null, so the two lists can differ in length.
        if (!ParcelableOffer.isOfferEqual(oldPackage.getTopOffer(), newPackage.getTopOffer())) {
            newOffers.add(newPackage.getTopOffer());
            if (oldPackage.getTopOffer() != null) {
                oldOffers.add(oldPackage.getTopOffer());
            }
        }
        if (!ParcelableOffer.isOfferEqual(oldPackage.getMiddleOffer(), newPackage.getMiddleOffer())) {
            newOffers.add(newPackage.getMiddleOffer());
            if (oldPackage.getMiddleOffer() != null) {
                oldOffers.add(oldPackage.getMiddleOffer());
            }
        }
        if (!ParcelableOffer.isOfferEqual(oldPackage.getBottomOffer(), newPackage.getBottomOffer())) {
            newOffers.add(newPackage.getBottomOffer());
            if (oldPackage.getBottomOffer() != null) {
                oldOffers.add(oldPackage.getBottomOffer());
            }
        }

        if (cycleDate != null) {
            // With zero or one changed level, showCycleDate returns true. With no changed levels,
            // oldOffers is empty, so endDate stays null and the line is hidden below.
            if (!showCycleDate(newOffers)) {
                cycleDate.setVisibility(View.GONE);
            } else {

                Date endDate = null;
                // Matches subscriptions to old offers by subscription id. Every match overwrites
                // endDate, so the last match in subscription order wins; for example, two old
                // offers that both match keep the date of the later subscription.
                for (SubscriptionInformationRecord subscription : subscriptionData) {
                    for (ParcelableOffer offer : oldOffers) {
                        if ((subscription.getServicePlanSubscriptionId() != null)
                                && (offer.getSubscriptionId() != null)) {
                            if (subscription.getServicePlanSubscriptionId().equals(offer.getSubscriptionId())) {
                                endDate = subscription.getBillingPeriodEndDate();
                            }
                        }
                    }
                }

                if (endDate == null) {
                    cycleDate.setVisibility(View.GONE);
                } else {

                    cycleDate.setVisibility(View.VISIBLE);
                    // The callback can arrive after the fragment is detached, and getString needs
                    // an attached fragment, so the text is set only while it is added.
                    if (isAdded()) {
                        // The first changed level's new offer decides the date format;
                        // showCycleDate has already required matching durations when there are
                        // several.
                        ParcelableOffer ratedOffer = newOffers.getFirst();
                        String dateString = getString(R.string.cycle_date) + " <font color=#ff0000>"
                                + generateFormattedCycleDate(endDate, ratedOffer) + "</font>";
                        // The label is followed by the end date, which the inline font tag renders
                        // in red.
                        cycleDate.setText(Html.fromHtml(dateString));
                    }
                }
            }
        }
    }

    /**
     * Minutes and hours show date and time, and every other unit shows the date only; a null offer
     * or unit also gives the date only, using the default locale.
     */
    private String generateFormattedCycleDate(Date endDate, ParcelableOffer offer) {

        DateFormat dateFormat = DateFormat.getDateInstance();

        if ((offer == null) || (offer.getDurationUnit() == null)) {
            dateFormat = DateFormat.getDateInstance();
        } else {
            switch (offer.getDurationUnit()) {
            case MINUTES:
                dateFormat = DateFormat.getDateTimeInstance();
                break;
            case HOURS:
                dateFormat = DateFormat.getDateTimeInstance();
                break;
            case DAYS:
                dateFormat = DateFormat.getDateInstance();
                break;
            case WEEKS:
                dateFormat = DateFormat.getDateInstance();
                break;
            case MONTHS:
                dateFormat = DateFormat.getDateInstance();
                break;
            case MONTHS_ALIGNED:
                dateFormat = DateFormat.getDateInstance();
                break;
            default:
                break;
            }
        }

        return dateFormat.format(endDate);
    }

    /**
     * Adds the first offer's duration to the current time and formats the result. For example,
     * DAYS with duration 3 adds 72 hours. MONTHS_ALIGNED falls to default: no shift and date only.
     * The list must be non-empty, since getFirst throws on an empty LinkedList.
     */
    private String generateFormattedCycleDate(LinkedList<ParcelableOffer> offers) {

        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = DateFormat.getDateInstance();

        if (offers.getFirst().getDurationUnit() == null) {
            // Value not found, return null for no display
            return null;
        }

        switch (offers.getFirst().getDurationUnit()) {
        case MINUTES:
            calendar.add(Calendar.MINUTE, offers.getFirst().getDuration());
            dateFormat = DateFormat.getDateTimeInstance();
            break;
        case HOURS:
            calendar.add(Calendar.HOUR, offers.getFirst().getDuration());
            dateFormat = DateFormat.getDateTimeInstance();
            break;
        case DAYS:
            calendar.add(Calendar.HOUR, offers.getFirst().getDuration() * 24);
            dateFormat = DateFormat.getDateInstance();
            break;
        case WEEKS:
            calendar.add(Calendar.HOUR, offers.getFirst().getDuration() * 24 * 7);
            dateFormat = DateFormat.getDateInstance();
            break;
        case MONTHS:
            calendar.add(Calendar.MONTH, offers.getFirst().getDuration());
            dateFormat = DateFormat.getDateInstance();
            break;
        default:
            break;
        }

        return dateFormat.format(calendar.getTime());
    }

    /**
     * Lists of zero or one offer always pass. Longer lists pass only if every entry is non-null
     * with the first offer's duration, and the first unit is non-null. A later entry with a null
     * unit is accepted; for example, (2, WEEKS) and (2, null) pass, while (2, WEEKS) and (3,
     * WEEKS) fail.
     */
    private boolean showCycleDate(LinkedList<ParcelableOffer> offers) {

        if (offers.size() > 1) {

            if (offers.getFirst() == null) {
                return false;
            }
            int duration = offers.getFirst().getDuration();
            ParcelableOffer.PlanDurationUnit unit = offers.getFirst().getDurationUnit();

            if (unit == null) {
                return false;
            } else {
                for (int index = 1; index < offers.size(); index++) {
                    if (offers.get(index) == null) {
                        return false;
                    } else {
                        if (offers.get(index).getDuration() != duration) {
                            return false;
                        }
                        if ((offers.get(index).getDurationUnit() != null)
                                && (offers.get(index).getDurationUnit() != unit)) {
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Set the package change summary data to be displayed
     * 
     * @param displayUnchangedLevels
     *            Flag to display unchanged offer levels
     * @param summaryDetailText
     *            Text message for the summary detail text
     * @param downgradeText
     *            Text message for offer levels that are downgraded
     * @param upgradeText
     *            Text message for offer levels that are upgraded
     * @param noChangeText
     *            Text message for offers that remain unchanged
     * @param updateText
     *            Text message for offers that change within the same level
     * @param oldPackage
     *            Package being changed
     * @param newPackage
     *            New package desired
     */
    public void setData(boolean displayUnchangedLevels, String summaryDetailText, String downgradeText,
            String upgradeText, String noChangeText, String updateText, ParcelableBasePlanPackage oldPackage,
            ParcelableBasePlanPackage newPackage) {

        // An existing arguments bundle is reused, so its other keys remain. onCreateView reads
        // everything back from these arguments.
        Bundle args = this.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putBoolean(SUMMARY_DISPLAY_UNCHANGED, displayUnchangedLevels);
        args.putString(SUMMARY_TEXT, summaryDetailText);
        args.putString(SUMMARY_DOWNGRADE_TEXT, downgradeText);
        args.putString(SUMMARY_UPGRADE_TEXT, upgradeText);
        args.putString(SUMMARY_NOCHANGE_TEXT, noChangeText);
        args.putString(SUMMARY_UPDATE_TEXT, updateText);
        args.putParcelable(SUMMARY_OLD_PACKAGE, oldPackage);
        args.putParcelable(SUMMARY_NEW_PACKAGE, newPackage);
        this.setArguments(args);

        // The fields are also set directly so that an update() before view creation sees the data.
        // onCreateView also reads them back from the arguments.
        this.showUnchanged = displayUnchangedLevels;
        this.summaryText = summaryDetailText;
        this.downgradeText = downgradeText;
        this.upgradeText = upgradeText;
        this.nochangeText = noChangeText;
        this.updateText = updateText;
        this.oldPackage = oldPackage;
        this.newPackage = newPackage;
    }

    /**
     * Takes effect only if called before onCreateView, which reads the flag to choose the layout
     * it binds.
     */
    public void setShowPlanChangeCarrousel(boolean flag) {
        this.isShowPlanChangeCarrousel = flag;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LOG.debug("onDestroyView");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LOG.debug("onAttach");
        try {
            cb = (PackageSummaryFragmentCallback) activity;
        } catch (ClassCastException e) {
            try {
                cb = (PackageSummaryFragmentCallback) getParentFragment();
            } catch (ClassCastException ec) {
                throw new ClassCastException(activity.toString() + " must implement "
                        + PackageSummaryFragmentCallback.class.getName());
            }
        }
        // On the first attach the views are not yet bound, so the guards in update and its helpers
        // skip nearly all drawing.
        update();
    }

}
