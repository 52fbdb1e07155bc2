/*
 * Settings row that becomes a payment warning when any subscription plan is suspended. Each time
 * its view is created, onCreateView asks SubscriptionUtilities for the suspended plans. If there
 * are any, it sets the warning widget layout before the parent builds the row, then tints the row
 * background and rewrites the summary using the first suspended plan's display name. With no
 * suspended plans, the row is built as a plain preference.
 */
package com.brametor.android.core.ui.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brametor.android.api.ParcelableSubscriptionInformationRecord;
import com.brametor.android.core.util.SubscriptionUtilities;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * A preference that could be used for showing warnings.
 * 
 */

public class ItsOnPreference extends Preference {

    /*
     * Log.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ItsOnPreference.class);
    
    private Context context;
    
    private boolean setWarning = true;
    
    public ItsOnPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public ItsOnPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ItsOnPreference(Context context) {
        super(context);
        this.context = context;
    }
    
    @Override
    protected View onCreateView(ViewGroup parent) {
        List<ParcelableSubscriptionInformationRecord> suspendedPlans = SubscriptionUtilities.getSuspendedPlans();
        if (!suspendedPlans.isEmpty()) {
            // This must be set before super.onCreateView, because the parent reads the widget
            // layout resource while inflating the row. Setting it afterwards would leave the
            // warning widget out of this view.
            setWidgetLayoutResource(R.layout.payment_warning);
        }
        
        LinearLayout preferenceView = (LinearLayout) super.onCreateView(parent);
        
        int color = context.getResources().getColor(R.color.warning_color_background);
        
        if (!suspendedPlans.isEmpty()) {
            //set background color
            preferenceView.setBackgroundColor(color);
            
            //set the warning summary
            String summary = context.getString(R.string.my_account_suspended) + " - ";
            // Only the first plan in the list is named. For example, with PlanA and PlanB
            // suspended, the summary becomes the suspended text, then " - ", then PlanA.
            summary += suspendedPlans.get(0).getDisplayPlanName();
            
            setSummary(summary);
                    
        }
        
        return preferenceView;
  }

}
