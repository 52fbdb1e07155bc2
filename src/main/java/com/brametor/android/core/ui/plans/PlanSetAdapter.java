/*
 * Shows base plan packages as an accordion list where each row can expand from its header to its
 * full details, and only one row is selected and expanded at a time. Every getView wraps a freshly
 * inflated row in an ExpandableLayoutEvo, styles it by selection, validity and position, measures
 * its collapsed and expanded heights and, for the selected position, opens it without animation. A
 * tap collapses the previously selected view and expands the tapped one with animation, unless an
 * animation is already running. selectedPosition, selectedItem, isAnimating and
 * isIgnoreSelectedPosition are shared by binding, tap handling and onItemStateChange, and the
 * callback supplies the change date and validity and receives each expanded package.
 */
package com.brametor.android.core.ui.plans;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brametor.android.api.ParcelableBasePlanPackage;
import com.brametor.android.api.ParcelableOffer;
import com.brametor.android.api.ParcelablePlan;
import com.brametor.android.core.util.Utilities;

import java.util.Comparator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class PlanSetAdapter extends ArrayAdapter<ParcelableBasePlanPackage> {
    private static final int EXPAND_EL_ANIMATION_DURATION_MS = 400;
    private static final Logger LOG = LoggerFactory.getLogger(PlanSetAdapter.class);
    /**
     * Screen width in pixels, read once in init and used as the width limit when measuring row
     * heights.
     */
    private int desiredWidth = 0;
    /**
     * getChangeDate receives a string resource id as its format; selectBasePlanSet is called every
     * time a row is expanded through onItemStateChange; isValidChoice decides styling and whether
     * expansion restyles the row.
     */
    public interface IAccordionFragCallback {
        String getChangeDate(int format);
        void selectBasePlanSet(ParcelableBasePlanPackage basePlanSet);
        boolean isValidChoice(ParcelableBasePlanPackage pack);
    }
    private Context mContext;
    private LayoutInflater mInflater;
    private IAccordionFragCallback cb;
    private boolean isAnimating = false;
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;
    /**
     * The view currently shown expanded for selectedPosition; a tap collapses this view before
     * expanding the new one.
     */
    private ExpandableLayoutEvo selectedItem;
    /**
     * Set by a tap so that rebinding the selected row does not overwrite selectedItem while that
     * view is still shown.
     * setSelectedPosition turns it back off.
     */
    private boolean isIgnoreSelectedPosition = false;
    public PlanSetAdapter(Context context, IAccordionFragCallback cb) {
        super(context, 0);
        this.init(context, cb);
    }

    /**
     * Orders packages by current price, cheapest first; sortPackages applies it through
     * ArrayAdapter.sort.
     */
    private Comparator<ParcelableBasePlanPackage> packageComparator = new Comparator<ParcelableBasePlanPackage>() {

        @Override
        public int compare(ParcelableBasePlanPackage lph, ParcelableBasePlanPackage rhs) {
            return lph.getCurrentPrice().compareTo(rhs.getCurrentPrice());
        }
    };

    public void sortPackages() {
        sort(packageComparator);
    }

    private void init(Context context, IAccordionFragCallback cb) {
        mContext = context;
        this.cb = cb;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        desiredWidth = display.getWidth();
    }

    /**
     * Measures with the width capped at the screen width and no height limit, giving the view's
     * natural height; used for both the header height and the full row height.
     */
    private int getHeight(View v) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(desiredWidth, android.view.View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
        v.measure(widthMeasureSpec, heightMeasureSpec);
        return v.getMeasuredHeight();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Clears the tap flag so the next binding of this position adopts its new view as
     * selectedItem.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        isIgnoreSelectedPosition = false;
    }

    public boolean isAnimating() {
        return isAnimating;
    }

    public void setAnimating(boolean isAnimating) {
        this.isAnimating = isAnimating;
    }

    /**
     * Recurses through view groups and recolours every TextView; any exception is swallowed so
     * styling never aborts binding.
     */
    private void setChildrenTextColor(View view, int color) {
        try {
            if (view instanceof ViewGroup) {
                final ViewGroup vGroup = (ViewGroup) view;
                for (int i = 0; i < vGroup.getChildCount(); i++) {
                    final View vThreeChild = vGroup.getChildAt(i);
                    setChildrenTextColor(vThreeChild, color);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the row's plan list on every call; any exception is logged and leaves the row
     * partly rendered.
     */
    private void renderPackage(ParcelableBasePlanPackage pack, View convertView, Context context) {
        try {
            LinearLayout container = (LinearLayout) convertView.findViewById(R.id.individualPlanContainer);
            container.removeAllViews();

            ParcelableOffer offer = pack.getOffer();
            for (ParcelablePlan plan : offer.getPlans()) {
                TextView planText = (TextView) mInflater.inflate(
                        R.layout.individual_plan_item, null);
                planText.setText(plan.getDisplayName());
                container.addView(planText);
            }
            TextView originalPriceTextView = (TextView) convertView.findViewById(R.id.textOriginalPrice);
            TextView priceTextView = (TextView) convertView.findViewById(R.id.textPrice);
            TextView linesTextView = (TextView) convertView.findViewById(R.id.textLines);
            TextView descriptionTextView = (TextView) convertView.findViewById(R.id.textDes);
            TextView indicatorTextView = (TextView) convertView.findViewById(R.id.indicator);
            TextView dateTextView = (TextView) convertView.findViewById(R.id.date);
            priceTextView.setText(
                Utilities.getDisplayPrice(pack.getCurrentPrice().doubleValue(), pack.getPriceCurrency(), false));

            // The original price is shown struck through only when the offer is discounted, a
            // regular price exists and it formats to non-empty text.
            if (originalPriceTextView != null) {
                final Double priceRegular = pack.getRegularPrice();
                if (offer.isDiscounted() && priceRegular != null) {
                    final String originalPriceDisplay = Utilities.getDisplayPrice(priceRegular.doubleValue(), pack.getPriceCurrency(), false);
                    if (!TextUtils.isEmpty(originalPriceDisplay)) {
                        originalPriceTextView.setVisibility(View.VISIBLE);
                        originalPriceTextView.setText(originalPriceDisplay);
                        originalPriceTextView.setPaintFlags(originalPriceTextView.getPaintFlags()
                                | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        // Price is not available
                        originalPriceTextView.setVisibility(View.GONE);
                    }
                } else {
                    // Item is not discounted
                    originalPriceTextView.setVisibility(View.GONE);
                }
            }
            linesTextView.setText(pack.getPackageName());
            descriptionTextView.setText(pack.getDescription() == null ? "" :
                        Html.fromHtml(pack.getDescription()));

            // Every row asks for the same change date; only the package in use or a delayed
            // package shows a label and date, using the ends or starts wording respectively.
            String date = cb.getChangeDate(R.string.myplans_change_date_format);
            if (!TextUtils.isEmpty(date)) {
                if (pack.isInUse()) {
                    indicatorTextView.setText(R.string.myplans_current_plan);
                    dateTextView.setText(mContext.getString(R.string.myplans_ends_date, date));
                } else if (pack.isDelayed()) {
                    indicatorTextView.setText(R.string.myplans_delayed_plan);
                    dateTextView.setText(mContext.getString(R.string.myplans_starts_date, date));
                } else {
                    indicatorTextView.setText("");
                    dateTextView.setText("");
                }
            } else {
                indicatorTextView.setText("");
                dateTextView.setText("");
            }
            
        } catch (Exception ex) {
            LOG.error("renderPackage exception: " + ex.getMessage());
        }
    }

    private boolean isValidChoice(ParcelableBasePlanPackage basePlanPackage) {
        // Without a callback every package counts as unavailable and is styled with the
        // unavailable text color.
        if (cb == null) {
            return false;
        }
        return cb.isValidChoice(basePlanPackage);
    }

    private void setItemStyle(boolean isSelected, boolean isValidChoice, View itemView, int position) {
        if (itemView == null) {
            return;
        }
        int bgColor = 0;
        int fontColor = 0;
        // Selected colors need both selection and validity; otherwise the background alternates by
        // position parity, e.g. position 2 uses the even color and position 3 the odd one.
        if (isSelected && isValidChoice) {
            bgColor = mContext.getResources().getColor(R.color.accordion_selected_bg_color);
            fontColor = mContext.getResources().getColor(R.color.accordion_selected_text_color);
        } else {
            if ((position & 1) == 0) {
                bgColor = mContext.getResources().getColor(R.color.accordion_even_position_bg_color);
            } else {
                bgColor = mContext.getResources().getColor(R.color.accordion_odd_position_bg_color);
            }

            if (isValidChoice) {
                fontColor = mContext.getResources().getColor(R.color.accordion_normal_text_color);
            } else {
                fontColor = mContext.getResources().getColor(R.color.accordion_unavailable_text_color);
            }

        }
        itemView.setBackgroundColor(bgColor);
        setChildrenTextColor(itemView, fontColor);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ParcelableBasePlanPackage pack = getItem(position);
        // A new expandable row is built on every call and convertView is never reused, so each
        // binding produces a view not yet on screen.
        ExpandableLayoutEvo elv = new ExpandableLayoutEvo(mContext);
        View parentView;
        try {
            parentView = mInflater.inflate(R.layout.planset_item, null, false);
            elv.addContent(parentView);
        } catch (Exception e) {
            LOG.error("InflateException: " + e.getMessage());
            // Inflation failure returns null instead of a row.
            return null;
        }
        final View layHeader = elv.findViewById(R.id.layHeader);
        final View layMain = elv.findViewById(R.id.layMain);
        setItemStyle((selectedPosition == position) ? true : false,
                isValidChoice(pack), elv, position);
        renderPackage(pack, elv, mContext);
        elv.setAnimationDuration(EXPAND_EL_ANIMATION_DURATION_MS);
        // The header height is both the minimum and the collapsed start height; the whole row's
        // measured height is the expanded end height.
        int headerHeight = getHeight(layHeader);
        elv.setMinimumHeight(headerHeight);
        elv.setStartHeight(headerHeight);
        elv.setEndHeight(getHeight(layMain));
        // isAnimating follows the row's animation so taps are ignored until it ends.
        elv.setAnimHandler(new ExpandableLayoutEvo.AnimHandler() {

            @Override
            public void onAnimationStart(ExpandableLayoutEvo ell) {
                setAnimating(true);
            }

            @Override
            public void onAnimationEnd(ExpandableLayoutEvo ell) {
                setAnimating(false);
            }
        });

        if (selectedPosition == position) {
            // After a tap the selected view is kept unless it is no longer shown, so a rebinding
            // does not replace it while it is still visible.
            if (!isIgnoreSelectedPosition || !selectedItem.isShown()) {
                selectedItem = elv;
            }
            // Opens the selected row without animation and without changing the selection, but
            // still reports its package to the callback on every binding.
            onItemStateChange(elv, position, false, true, false);
        }

        final ExpandableLayoutEvo expandableLayout = elv;
        expandableLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before the guards, so even an ignored tap turns the flag on until
                // setSelectedPosition clears it.
                isIgnoreSelectedPosition = true;
                if (isAnimating() == true) {
                    return;
                }
                if (selectedPosition == position) {
                    return;
                }
                // Collapses the old selection without altering the selection fields, then expands
                // the tapped row, which records it as the new selectedItem and selectedPosition.
                onItemStateChange(selectedItem, selectedPosition, true, false, true);
                onItemStateChange(expandableLayout, position, true, true, true);
            }
        });
        return expandableLayout;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rows rebuilt after a data change start idle, so the flag is cleared to keep taps from
        // being blocked by an animation that may never report its end.
        setAnimating(false);
        super.notifyDataSetChanged();
    }

    /**
     * Applies a collapse or expand: a valid package is restyled as selected when expanding, the
     * change animates only when requested and the view is on screen, and expanding reports the
     * package to the callback.
     */
    private void onItemStateChange(ExpandableLayoutEvo item, int position, boolean isAnimate, boolean isExpand, boolean isSelectionBased) {
        if (item == null) {
            return;
        }
        ParcelableBasePlanPackage basePlanSet = getItem(position);
        boolean isValidChoice = isValidChoice(basePlanSet);
        View itemView = item;
        if (isValidChoice) {
            setItemStyle(isExpand, true, itemView, position);
        }

        if (item.isShown() && isAnimate) {
            setAnimating(true);
            // expandCollapse toggles the current state rather than taking isExpand, so this relies
            // on the view being in the opposite state.
            item.expandCollapse();
        } else {
            item.setExpand(isExpand);
        }


        // Only expansions update the selection; a collapse leaves selectedItem and
        // selectedPosition unchanged.
        if (isSelectionBased) {
            selectedItem = (isExpand == true) ? item : selectedItem;
            selectedPosition = (isExpand == true) ? position : selectedPosition;
        }
        if (cb != null && isExpand) {
            cb.selectBasePlanSet(basePlanSet);
        }
    }
}
