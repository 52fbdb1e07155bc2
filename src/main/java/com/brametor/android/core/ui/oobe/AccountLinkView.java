/*
 * Inflates a layout with join and create radio buttons, widens the left padding of each button,
 * and lets callers ask whether the create option is checked.
 */
package com.brametor.android.core.ui.oobe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import sa.ixsabex.app2.R;

/**
 * This view provides the ability to use an existing Account or Join/Create an
 * new Account
 */
public class AccountLinkView extends FrameLayout {    

    private RadioButton radioJoin, radioCreate; 

    /**
     * Returns false whenever the create button is unchecked, including when neither button is
     * checked.
     */
    public boolean isAccountCreateSelected() {

        return radioCreate.isChecked();
    }

    public AccountLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);

        createUI(context);
    }
    
    public AccountLinkView(Context paramContext)
    {
        super(paramContext);
        createUI(paramContext);
    }

	/**
	 * This method creates the UI for this view
	 *
	 * @param context
	 */
	private void createUI(Context context) {


	    LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.account_link_view, this, true);

		radioJoin = (RadioButton)findViewById(R.id.radio_join);
		radioCreate = (RadioButton)findViewById(R.id.radio_create);

		// The 10 dp of extra left padding is converted to pixels and rounded to the nearest pixel.
		// For example, density 2.0 gives (int)(20.5), which is 20 px, and density 1.5 gives
		// (int)(15.5), which is 15 px.
		float scale = getResources().getDisplayMetrics().density;
		radioJoin.setPadding(radioJoin.getPaddingLeft() + (int)(10.0f * scale + 0.5f), radioJoin.getPaddingTop(),
				             radioJoin.getPaddingRight(), radioJoin.getPaddingBottom());
		radioCreate.setPadding(radioCreate.getPaddingLeft() + (int)(10.0f * scale + 0.5f), radioCreate.getPaddingTop(),
				                              radioCreate.getPaddingRight(), radioCreate.getPaddingBottom());    }

} // end of class
