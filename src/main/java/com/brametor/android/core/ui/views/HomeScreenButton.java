package com.brametor.android.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sa.ixsabex.app2.R;

/**
 * A button for the home screen showing an icon, a color bar, an arrow,
 * a header and a description.
 */
public class HomeScreenButton extends RelativeLayout {

    /**
     * Construct a new HomeScreenButton.
     * 
     * @param context the context for this button
     */
    public HomeScreenButton(Context context) {
        super(context);

        init(context, null);
    }

    /**
     * Construct a new HomeScreenButton.
     * 
     * @param context the context for this button
     * @param attrs the attributes from this button
     */
    public HomeScreenButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * Utility method to provide common initialization logic for the class.
     * 
     * @param context the context
     * @param attrs the set of attributes
     */
    private void init(Context context, AttributeSet attrs) {
        // inflate the layout and attach it to this view.
        View view = LayoutInflater.from(context).inflate(R.layout.home_screen_button, null);
        // The inflated layout is added as one child, and the lookups below search inside it.
        this.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        RelativeLayout iconContainer = (RelativeLayout)view.findViewById(R.id.icon_container);
        // The icon is looked up inside its container, not the whole layout.
        ImageView icon = (ImageView)iconContainer.findViewById(R.id.icon);
        View colorBar = view.findViewById(R.id.color_bar);
        ImageView arrow = (ImageView)view.findViewById(R.id.arrow);
        TextView sectionHeader = (TextView)view.findViewById(R.id.section_header);
        TextView sectionDescription = (TextView)view.findViewById(R.id.section_description);

        // When attrs is null (the code-only constructor), the views keep whatever the inflated
        // layout defines.
        if (attrs != null) {
            // A null namespace reads unprefixed attributes only. Each value must be a resource
            // reference, and a missing one falls back to its default.
            int colorBarDrawable =
                attrs.getAttributeResourceValue(null,
                                                "colorBarDrawable",
                                                R.drawable.landing_page_sidebar_green);
            int iconDrawable = attrs.getAttributeResourceValue(null, "iconDrawable", R.drawable.usage_icon);
            int arrowDrawable =
                attrs.getAttributeResourceValue(null, "arrowDrawable", R.drawable.landing_page_arrows_green);
            int header = attrs.getAttributeResourceValue(null, "header", R.string.main_dashboard_myplans);
            int description = attrs.getAttributeResourceValue(null, "description", R.string.main_dashboard_myplans_description);

            icon.setImageResource(iconDrawable);
            colorBar.setBackgroundResource(colorBarDrawable);
            arrow.setImageResource(arrowDrawable);
            // header and description are string resource ids, so setText resolves them from
            // resources.
            sectionHeader.setText(header);
            sectionDescription.setText(description);
        }
    }
}
