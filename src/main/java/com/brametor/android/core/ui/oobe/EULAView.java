/*
 * A standalone view that inflates the terms layout into itself and turns the "##EULA##" and
 * "##TOS##" placeholders of its description into links that open the license and terms dialogs.
 * Every constructor ends in the two-argument createUI. Unlike the terms fragment, it has no
 * customer-care link, no buttons and no server call.
 */
package com.brametor.android.core.ui.oobe;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brametor.android.core.util.NoticesHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class EULAView extends FrameLayout {

    private static final Logger LOG = LoggerFactory.getLogger("EULAView");
    
	/**
	 * This is the constructor Android uses when the view is declared in an XML layout.
	 */
	public EULAView(Context context, AttributeSet attrs) {
		super(context, attrs);
        createUI(context);
	}

	public EULAView(Context context) {
		super(context);
        createUI(context);
	}
	public EULAView(final Context context, View.OnClickListener listener) {
		super(context);
        createUI(context, listener);
	}

    private void createUI(final Context context) {
        createUI(context, null);
    }

    private void createUI(final Context context, View.OnClickListener listener) {
		LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this FrameLayout itself, so v.findViewById below
        // searches this view's own subtree.
        final View v = inflater.inflate(R.layout.eula_view, this, true);
        
        SpannableString eulaString = new SpannableString(context.getString(R.string.oobe_eula_eula));
        // The span covers the whole link text, 0 to its length, so a tap anywhere on the word
        // opens the dialog.
        eulaString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
            	Dialog d = NoticesHelper.createEULADialog(context);
            	d.show();
            }
            
        }, 0, eulaString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString tosString = new SpannableString(context.getString(R.string.oobe_eula_tos));
        tosString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
            	Dialog d = NoticesHelper.createTOSDialog(context);
            	d.show();
            }
            
        }, 0, tosString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
        
        final TextView description = (TextView) v.findViewById(R.id.description);
        // Tokens pair with replacements by index. A token missing from the layout text is simply
        // not replaced.
        String[] tokens = {"##EULA##", "##TOS##"};
        SpannableString[] replaceWith = {eulaString, tosString};
        description.setText(TextUtils.replace(description.getText(), tokens, replaceWith));
        description.setLinkTextColor(getResources().getColor(R.color.textColorLink));
        // The movement method is what routes taps to the ClickableSpans; without it the links
        // cannot be tapped.
        description.setMovementMethod(LinkMovementMethod.getInstance());

	}

}
