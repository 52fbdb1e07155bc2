/*
 * Shows a warning row made of a status text and an optional action button, inflated from
 * warning_header_view and added as this layout's child. Texts can come from XML attributes or the
 * setters. The button is visible only when the enable_suspension_warning resource is true, until
 * setClickable overrides that.
 */
package com.brametor.android.core.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import sa.ixsabex.app2.R;

public class WarningHeaderView extends LinearLayout {

	public static final int SUSPENSION_TYPE_ACCOUNT = 0;
	public static final int SUSPENSION_TYPE_SUBSCRIBER = 1;
	public static final int SUSPENSION_TYPE_SUBSCRIPTION = 2;
	
	private TextView statusView;
	
	private Button buttonView;
	
	private String suspendText;
	private String suspendButtonText;
	
	LayoutInflater inflater;

	public WarningHeaderView(Context context) {
		this(context, null);
	}

	public WarningHeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public WarningHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context);
		// Index 1 of the styleable array supplies the status text and index 0 the button text;
		// empty values leave the layout's own text.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WarnningHeaderView);
		if (a != null) {
			String text = a.getString(1);
			if (!TextUtils.isEmpty(text)) {
				suspendText = text;
				setStatus(suspendText);
			}
			
			String buttonText = a.getString(0);
			if (!TextUtils.isEmpty(buttonText)) {
				suspendButtonText = buttonText;
				setButtonText(suspendButtonText);
			}
			a.recycle();
		}
	}
	
	private void init(Context context) {
		inflater = LayoutInflater.from(context);

		// Inflated with this view as parent but not attached, so the root gets layout params from
		// this LinearLayout before addView adds it.
		View view = inflater.inflate(R.layout.warning_header_view, this, false);
		
		statusView = (TextView) view.findViewById(R.id.details_warning_status);

		buttonView = (Button) view.findViewById(R.id.details_warning_button);
		if (buttonView != null) {
			boolean suspensionWarningEnable = getResources().getBoolean(R.bool.enable_suspension_warning);
			buttonView.setVisibility(!suspensionWarningEnable ? View.GONE : View.VISIBLE);
		}

		addView(view);
	}

	/**
	 * The setters are guarded so that a layout lacking the view's id turns them into no-ops.
	 */
	public void setStatus(int resId) {
		if (statusView != null)
			statusView.setText(resId);
	}

	public void setStatus(String text) {
		if (statusView != null)
			statusView.setText(text);
	}

	public void setButtonText(int resId) {
		if (buttonView != null)
			buttonView.setText(resId);
	}

	public void setButtonText (String text)
	{
		if (buttonView != null) {
			buttonView.setText(text);
		}
	}

	public void setButtonOnClick(View.OnClickListener listener) {
		if (buttonView != null)
			buttonView.setOnClickListener(listener);
	}

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        buttonView.setVisibility(clickable ? View.VISIBLE : View.GONE);
    }
}
