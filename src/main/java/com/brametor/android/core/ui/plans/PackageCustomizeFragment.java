/*
 * Lets the user build a custom package by picking one offer in each of two carousels, top and
 * middle, and hands each pick to a host callback. The host is the attached activity or else the
 * parent fragment. It supplies the offers, the current selection, restriction data and flags, and
 * it receives a new package from updatePrice on each carousel selection made after the base plan
 * is retrieved. onCreateView wires the views and listeners, and onResume then calls update, which
 * rebuilds both adapters, restores the picks and fills three restriction containers. currTop and
 * currMiddle hold the picks that update and the selection listeners share.
 */
package com.brametor.android.core.ui.plans;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FixedFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.brametor.android.api.ParcelableBasePlanPackage;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelablePlanDisplayRecord;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.catalog.MultipleRestrictionFragment;
import com.brametor.android.core.ui.catalog.ParcelableOfferComparator;
import com.brametor.android.core.ui.catalog.SingleRestrictionFragment;
import com.brametor.android.core.util.CarouselSelectListener;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.FlatCarrousel;
import com.brametor.android.core.util.SubscriptionUtilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class PackageCustomizeFragment extends FixedFragment {

    private static final Logger LOG = LoggerFactory
            .getLogger(PackageCustomizeFragment.class);

    private View rootView;

    private FlatCarrousel topCarousel;

    private FlatCarrousel middleCarousel;

    private View rightArrowTop;

    private View leftArrowTop;

    private View rightArrowMiddle;

    private View leftArrowMiddle;

    private PackageCustomizeCallBack callBack;

    /**
     * Offer picked in the top carousel, either restored by update or set by the top selection
     * listener; update sets it to null when the top carousel has no offers.
     */
    private ParcelableOffer currTop;

    private ParcelableOffer currMiddle;

    private PackageOfferAdapter topAdapter;

    private PackageOfferAdapter middleAdapter;

    /**
     * Sorts both adapters after the current grandfathered offer may have been appended, so that
     * offer takes its ordered place instead of sitting at the end.
     */
    private Comparator<ParcelableOffer> offerComparator = new ParcelableOfferComparator();

    /**
     * Static builder
     */
    public static PackageCustomizeFragment newInstance() {
        return new PackageCustomizeFragment();
    }

    /**
     * Builds a new package from just the two current picks and the fixed custom-package name;
     * either pick may be null and no bottom offer is set. Does nothing while no host is attached.
     */
    private void updatePrice() {
        if (callBack == null) {
            return;
        }

        ParcelableBasePlanPackage pset = new ParcelableBasePlanPackage();

        pset.setTopOffer(currTop);
        pset.setMiddleOffer(currMiddle);

        pset.setPackageName(getString(R.string.base_plan_byob));

        callBack.selectCustomizedBasePlanSet(pset);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Tries the activity first and then the parent fragment. Casting a null parent fragment
        // does not throw, so callBack can end up null here without an exception.
        try {
            callBack = (PackageCustomizeCallBack) activity;
        } catch (ClassCastException e) {
            try {
                callBack = (PackageCustomizeCallBack) getParentFragment();
            } catch (ClassCastException ee) {
                throw new ClassCastException(activity.toString()
                        + " must implement " + PackageCustomizeCallBack.class.getName());
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With callBack cleared, updatePrice, update and both selection listeners return early
        // instead of calling a detached host.
        callBack = null;
    }

    /**
     * Index i picks the category from the host's restriction list; an empty list or an index past
     * its end gives no messages. For example, with two categories, i = 2 yields an empty list and
     * therefore a single-restriction fragment with nothing to show.
     */
    private void showCategoryRestrictionAsNeeded(int fragmentContainer, int i) {

        FragmentManager fmanager = getChildFragmentManager();

        List<String> restrictions;

        List<CategoryRestrictionData> crdList = callBack.getCategoryRestrictionDatas();
        if (crdList.size() > 0 && i < crdList.size()) {
            restrictions = crdList.get(i).getRestrictionMessages();
        } else {
            restrictions = new ArrayList<String>();
        }

        FixedFragment fragment;

        // Zero or one message uses the single layout; two or more use the multiple layout, which
        // also needs the category name and the current action bar title.
        if (restrictions.size() < 2) {
            fragment = SingleRestrictionFragment.newInstance(
                    R.layout.restriction_single_restriction_carousel_fragment, restrictions);
        } else {
            fragment = MultipleRestrictionFragment.newInstance(
                    R.layout.restriction_multiple_restriction_carousel_why_fragment, restrictions,
                    callBack.getCategoryRestrictionDatas().get(i).getName(),
                    Objects.requireNonNull(((AppCompatActivity) requireActivity()).getSupportActionBar()).getTitle());
        }

        // Always replaces whatever the container held, even with no messages.
        // commitAllowingStateLoss lets the replace go through even if the host's state has already
        // been saved.
        fmanager.beginTransaction().replace(fragmentContainer, fragment).commitAllowingStateLoss();
    }

    /**
     * Rebuilds both carousels from the host's data and must run after onCreateView, because it
     * uses rootView and the carousels. The order is top carousel, its restriction, middle
     * carousel, the remaining restrictions, then the grandfathered-plan dialog.
     */
    public void update() {

        if (callBack == null) {
            return;
        }

        BasePlanContext context = callBack.getBasePlanContext();

        ParcelableBasePlanPackage newSet = callBack.getSelectedPlanSet();

        ParcelableBasePlanPackage pkg = context == null ? null : context.getCurrentPackage();

        // The host's selected set takes priority. The context's current package is used only when
        // the host has none.
        if (newSet == null && pkg != null) {
            newSet = context.getCurrentPackage();
        }

        currTop = newSet == null ? null : newSet.getTopOffer();

        currMiddle = newSet == null ? null : newSet.getMiddleOffer();

        // Each call creates a new adapter with the restored pick, so offers from an earlier update
        // are not kept.
        topAdapter = new PackageOfferAdapter(getActivity(), callBack.getBasePlanContext(),
                PackageOfferAdapter.Position.TOP, callBack.isHideTopItemUsageBar(),
                callBack.isDowngradeDelayExchange(), callBack.isUpgradeDelayExchange(),
                currTop, topCarousel);
        boolean shouldAlertGrandfatheredPlanInPackage = false;
        if (callBack.getTopCarouselOffers() != null) {
            // Copies while holding the lock of the collection object itself, which excludes only
            // other code that synchronizes on that same object.
            synchronized (callBack.getTopCarouselOffers())
            {
                topAdapter.addAll(callBack.getTopCarouselOffers());
            }

            // A grandfathered current top offer is added alongside the carousel offers so it can
            // still be shown, and it flags the dialog shown at the end.
            if (pkg != null && pkg.getTopOffer() != null && pkg.getTopOffer().isGrandfathered()) {
                shouldAlertGrandfatheredPlanInPackage = true;
                topAdapter.add(pkg.getTopOffer());
            }

            topAdapter.sort(offerComparator);
        }
        topCarousel.setAdapter(topAdapter);
        if (topAdapter.getCount() > 0) {
            rootView.findViewById(R.id.voice_carousel_row).setVisibility(View.VISIBLE);

            int pos = topAdapter.getPosition(currTop);
            LOG.debug("Setting initial top selection to {}", pos);

            // A negative position from getPosition falls back to 0, the first offer in sorted
            // order.
            topCarousel.setSelection(Math.max(pos, 0));
        } else {
            rootView.findViewById(R.id.voice_carousel_row).setVisibility(View.GONE);
            // With the row hidden there is nothing to pick, so the stale top pick is dropped.
            currTop = null;
        }
        // Restriction indexes follow the containers: 0 voice, 1 messaging, 2 internet.
        showCategoryRestrictionAsNeeded(R.id.voice_restriction_fragment_container, 0);

        middleAdapter = new PackageOfferAdapter(getActivity(), callBack.getBasePlanContext(),
                PackageOfferAdapter.Position.MIDDLE, callBack.isHideMiddleItemUsageBar(),
                callBack.isDowngradeDelayExchange(), callBack.isUpgradeDelayExchange(),
                currMiddle, middleCarousel);
        if (callBack.getMiddelCarouselOffers() != null) {
            synchronized (callBack.getMiddelCarouselOffers())
            {
                middleAdapter.addAll(callBack.getMiddelCarouselOffers());
            }
            if (pkg != null && pkg.getMiddleOffer() != null && pkg.getMiddleOffer().isGrandfathered()) {
                shouldAlertGrandfatheredPlanInPackage = true;
                middleAdapter.add(pkg.getMiddleOffer());
            }
            middleAdapter.sort(offerComparator);
        }
        middleCarousel.setAdapter(middleAdapter);
        if (middleAdapter.getCount() > 0) {
            rootView.findViewById(R.id.messaging_carousel_row).setVisibility(View.VISIBLE);
            int pos = middleAdapter.getPosition(currMiddle);
            LOG.debug("Setting initial middle selection to {}", pos);

            middleCarousel.setSelection(Math.max(pos, 0));
        } else {
            rootView.findViewById(R.id.messaging_carousel_row).setVisibility(View.GONE);
            currMiddle = null;
        }
        showCategoryRestrictionAsNeeded(R.id.messaging_restriction_fragment_container, 1);
        // The internet container is filled from index 2 even though this fragment has no third
        // carousel.
        showCategoryRestrictionAsNeeded(R.id.internet_restriction_fragment_container, 2);

        // The dialog is requested once, even when both the top and middle current offers are
        // grandfathered.
        if (shouldAlertGrandfatheredPlanInPackage) {
            callBack.showGrandfatheredPlanDialog();
        }

    }

    /**
     * Redraws the existing adapters without rebuilding them; an adapter that update has not yet
     * created is skipped.
     */
    public void invalidate() {
        LOG.debug("Redrawing");
        if (topAdapter != null) {
            topAdapter.notifyDataSetChanged();
        }

        if (middleAdapter != null) {
            middleAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the carousels reflect the host's latest offers and selection.
        update();
    }

    /**
     * Set the visibility of the arrows
     * 
     * @param leftArrow
     * @param rightArrow
     * @param pos
     * @param count
     */
    private void setArrowVisibility(View leftArrow, View rightArrow, int pos, int count) {
        // The pos == 0 check comes first, so a single item (count 1) hides both arrows. For count
        // 3: pos 0 shows only the right arrow, pos 2 shows only the left, and pos 1 shows both.
        if (pos == 0) {
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(count > 1 ? View.VISIBLE : View.INVISIBLE);
        } else if (pos == (count - 1)) {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied from
        // container.
        rootView = inflater.inflate(R.layout.base_package_customize, null);

        topCarousel = (FlatCarrousel) rootView.findViewById(R.id.voice_carrousel);
        middleCarousel = (FlatCarrousel) rootView.findViewById(R.id.messaging_carrousel);

        // Tap listeners show restriction info for ineligible offers; selection listeners below
        // handle picks.
        topCarousel.setOnMotionListener(new MyCarrouselListener(topCarousel));
        middleCarousel.setOnMotionListener(new MyCarrouselListener(middleCarousel));

        leftArrowTop = rootView.findViewById(R.id.left_arrow_voice);
        rightArrowTop = rootView.findViewById(R.id.right_arrow_voice);

        topCarousel.setOnItemSelectedListener(new CarouselSelectListener(getContext()) {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (callBack == null) {
                    return;
                }

                // Selections are ignored until the host reports the base plan as retrieved, so
                // currTop keeps the value update gave it.
                if (!callBack.getBasePlanRetrieved()) {
                    return;
                }

                Adapter adapter = parent.getAdapter();
                if (adapter == null) {
                    return;
                }

                // Stores the pick, reports the new package, updates the arrows, and then redraws
                // the adapter so item views can reflect the new selection.
                currTop = (ParcelableOffer) adapter.getItem(position);

                updatePrice();

                setArrowVisibility(leftArrowTop, rightArrowTop, position,
                        adapter.getCount());
                ((PackageOfferAdapter) adapter).notifyDataSetChanged();
                super.onItemSelected(parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        leftArrowMiddle = rootView.findViewById(R.id.left_arrow_messaging);
        rightArrowMiddle = rootView.findViewById(R.id.right_arrow_messaging);
        middleCarousel.setOnItemSelectedListener(new CarouselSelectListener(getContext()) {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Same guards and steps as the top listener, applied to the middle pick and
                // arrows.
                if (callBack == null) {
                    return;
                }

                if (!callBack.getBasePlanRetrieved()) {
                    return;
                }

                Adapter adapter = parent.getAdapter();
                if (adapter == null) {
                    return;
                }

                currMiddle = (ParcelableOffer) adapter.getItem(position);

                updatePrice();

                setArrowVisibility(leftArrowMiddle, rightArrowMiddle, position, adapter.getCount());
                ((PackageOfferAdapter) adapter).notifyDataSetChanged();
                super.onItemSelected(parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Plan Renewal Day text view.
        TextView expirationDaysTextView = (TextView) rootView.findViewById(R.id.textview_plans_renew);

        if(expirationDaysTextView != null){
            // "Now" comes from the app's time service rather than the device clock directly.
            Date currentDate = ContextSingleton.getContext().getTimeService().getTime();
           // Shows renewal text built from the billing period start, the computed expiration and
           // now; without monthly duration info the text view is hidden.
           if(callBack.getMonthlyDurationInfo() != null) {
                expirationDaysTextView.setVisibility(View.VISIBLE);
                Date billingStartDate = new Date(callBack.getMonthlyDurationInfo().getBillingPeriodStart());
                Date expirationDate = SubscriptionUtilities.getExpirationDate(callBack.getMonthlyDurationInfo());
                expirationDaysTextView.setText(SubscriptionUtilities.showAllPlansRenewDays(getContext(), billingStartDate, currentDate, expirationDate));
           } else {
                expirationDaysTextView.setVisibility(View.GONE);
           }
        }

        return rootView;
    }

    /**
     * Listener interface for parent components
     */
    public static interface PackageCustomizeCallBack {

        /**
         * Indicate if the usage bar should be hidden on top
         */
        public boolean isHideTopItemUsageBar();

        /**
         * Indicate if the usage bar should be hidden on middle
         */
        public boolean isHideMiddleItemUsageBar();

        /**
         * Indicate if the usage bar should be hidden on bottom
         */
        public boolean isHideBottomItemUsageBar();

        /**
         * Source of the current package used as a fallback in update, and also passed to both
         * adapters.
         */
        public BasePlanContext getBasePlanContext();

        /**
         * Called by updatePrice on each accepted carousel selection with a new package.
         */
        public void selectCustomizedBasePlanSet(ParcelableBasePlanPackage basePlanPackage);

        /**
         * Preferred over the context's current package when update restores picks; may be null.
         */
        public ParcelableBasePlanPackage getSelectedPlanSet();

        /**
         * update locks on the returned collection while copying it; a null result leaves the top
         * carousel empty.
         */
        public Collection<ParcelableOffer> getTopCarouselOffers();

        public Collection<ParcelableOffer> getMiddelCarouselOffers();

        public Collection<ParcelableOffer> getBottomCarouselOffers();

        /**
         * If the user downgrades, should the package update happen immediately or be queued (delayed) until the
         * original plan purchase anniversary date
         */
        public boolean isDowngradeDelayExchange();

        /**
         * If the user upgrades, should the package update happen immediately or be queued (delayed) until the
         * original plan purchase anniversary date
         */
        public boolean isUpgradeDelayExchange();

        /**
         * @return restriction data per carousel category
         */
        public List<CategoryRestrictionData> getCategoryRestrictionDatas();

        /**
         * Display all restrictions in a dialog.
         * 
         * @param offer the restricted offer
         */
        public void showMultipleRestrictionInfo(ParcelableOffer offer);

        /**
         * @return monthly duration info
         */
        public ParcelablePlanDisplayRecord getMonthlyDurationInfo();

        /**
         * Display error alert if the customer is grandfathered to a plan in a package
         */
        public  void showGrandfatheredPlanDialog();

        /**
         * Checks if the base plan is retrieved, which is required before handling carousel selections
         */
        public boolean getBasePlanRetrieved();
    }

    /**
     * Carousel listener
     */
    public class MyCarrouselListener implements FlatCarrousel.OnMotionListener {

        /**
         * Carousel whose selected item is inspected on a tap.
         */
        private final FlatCarrousel carrousel;

        MyCarrouselListener(FlatCarrousel c) {
            carrousel = c;
        }

        @Override
        public void onMotionStarted() {
        }

        @Override
        public void onSingleTapUp() {
            // Acts on the carousel's selected item, read at the moment of the tap.
            int selectedPosition = carrousel.getSelectedItemPosition();
            ParcelableOffer offer = (ParcelableOffer) carrousel.getAdapter().getItem(selectedPosition);

            // Only ineligible offers react. One message opens a simple dialog with the offer name
            // and the HTML message, more than one goes to the host's multi-restriction view, and
            // zero does nothing.
            if (!offer.isEligible()) {
                Set<String> restrictionList = offer.getRestrictionMessages();
                int size = offer.getRestrictionMessages().size();
                if (size == 1) {
                    String name = offer.getName();
                    String restrictionMessage = restrictionList.iterator().next();
                    DialogUtilities.createOneButtonDialog(getActivity(), name,
                            Html.fromHtml(restrictionMessage), R.string.restrictions_close, null).show();
                } else if (size > 1) {
                    callBack.showMultipleRestrictionInfo(offer);
                }
            }
        }
    }

}
