/*
 * Inflates text_only_view into itself on construction and offers setters for its title and
 * description, taking a string resource id or, for the description, a plain string. The setters
 * find the views by id on each call.
 */
package com.brametor.android.core.ui.oobe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

/**
 * View that contains only text
 */
public class TextOnlyView extends FrameLayout {
	@SuppressWarnings("unused")
	private static final Logger LOG = LoggerFactory.getLogger("TextOnlyView");
	
	public TextOnlyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		createUI(context);
	}

	public TextOnlyView(Context context) {
		super(context);
		createUI(context);
	}
	
	public void setTitle(int stringId) {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(stringId);
	}
	
	public void setDescription(int stringId) {
		TextView description = (TextView) findViewById(R.id.description);
		description.setText(stringId);
	}
	
	public void setDescription(String description) {
		TextView descriptionView = (TextView) findViewById(R.id.description);
		descriptionView.setText(description);
	}

	private void createUI(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Attaching to this view makes the inflated layout its child, which the findViewById calls
		// in the setters depend on.
		inflater.inflate(R.layout.text_only_view, this, true);
	}
}
