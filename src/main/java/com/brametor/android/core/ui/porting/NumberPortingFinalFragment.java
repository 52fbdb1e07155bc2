/*
 * Final porting screen with a single caption. If the port info has a new number, it shows the
 * pending-transfer text with that number; otherwise it shows the ZIP-code completion text with the
 * ZIP. The page title follows the same choice, and onNext ends the porting flow.
 */
package com.brametor.android.core.ui.porting;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import sa.ixsabex.app2.R;

public class NumberPortingFinalFragment extends PortingBaseFragment {
	private TextView txtCaption;

	public NumberPortingFinalFragment(PortingFragmentCallback callback) {
		super(callback);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.text_only_fragment;
	}
	
	@Override
	protected void findAllViewsById(){
		txtCaption = (TextView)findViewById(R.id.txtCaption);
	}
	
	@Override
	public void update() {		
		// Unlike the pending screens, this one leaves the button's enabled state as it is.
		nextButton.setText(isOOBECompleted() ? R.string.generic_finish : R.string.generic_continue);

		// portInfo is read without a null check, so the base fragment must have set it. A
		// non-blank new number takes priority over the ZIP code.
		if(!isBlank(portInfo.getNewMdn())) {
			txtCaption.setText(Html.fromHtml(String.format(context.getString(R.string.oobe_portnumber_pending_detail), portInfo.getNewMdn())));
			setPageTitle(R.string.oobe_portnumber_pending_title);
		}else {
			txtCaption.setText(Html.fromHtml(String.format(context.getString(R.string.portnumber_zip_final_caption), portInfo.getZipCode())));
			setPageTitle(R.string.portnumber_zip_final_title);
		}
	}
	
	/**
	 * Finishing is the only action; back navigation and leaving do nothing here.
	 */
	@Override
	public void onNext() {
		finishPorting();
	}
    
	@Override
	public void onPrevious() {
	}
	
	public View getContentView(){
		return null;
	}	
	
	@Override
	public void onLeave() {
	}	
}
