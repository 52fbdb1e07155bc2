/*
 * Shows a pending activate-in-ZIP porting request: the user's current number, the ZIP code and the
 * request timestamp. The values come from the porting provider's pending port info.
 * findAllViewsById binds the views that update fills, and onNext ends the porting flow. The
 * provider, next button and context come from the base fragment.
 */
package com.brametor.android.core.ui.porting;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.brametor.android.core.util.PhoneNumberUtilities;
import com.brametor.android.core.util.Utilities;
import com.brametor.client.core.porting.PortInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class ActivateInZipPendingFragment extends PortingBaseFragment {
	private static final Logger LOG = LoggerFactory.getLogger(ActivateInZipPendingFragment.class);

	private TextView txtCurrentNumber;
	private TextView txtZipCode;
	private TextView txtTimeStamp;

	/**
	 * The callback goes to the base fragment, which links this screen to the porting flow.
	 */
	public ActivateInZipPendingFragment(PortingFragmentCallback callback) {
		super(callback);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activate_in_zip_pending_fragment;
	}
	
	@Override
	protected void findAllViewsById(){
		txtCurrentNumber = (TextView)findViewById(R.id.account_join_current_number);
		txtTimeStamp = (TextView)findViewById(R.id.txtTimeStamp);
		txtZipCode = (TextView)findViewById(R.id.txtZipCode);
	}
	
	@Override
	public void update() {		
		// With no pending port, the error is logged and an empty PortInfo stands in, so the screen
		// still renders with whatever that object's getters return.
		PortInfo portInfo = portingProvider.getPendingPortingInfo();

		if (portInfo == null) {
			LOG.error("Porting: The pending port is not found ??");
			portInfo = new PortInfo();
		}
		
		// The button reads finish once OOBE is complete and continue before; the page title
		// follows the same flag.
		nextButton.setText(isOOBECompleted() ? R.string.generic_finish : R.string.generic_continue);
		nextButton.setEnabled(true);

		setPageTitle(isOOBECompleted() ? R.string.portnumber_title : R.string.account_join_transfer_title);
		
		// The stored phone number is formatted nationally, inserted into an HTML string resource,
		// and rendered as styled text.
		String phoneNumberString = PhoneNumberUtilities.getFormattedNationalNumber(Utilities.getSharedPreferenceValue(getActivity(), "phone_number"));

		txtCurrentNumber.setText(Html.fromHtml(String.format(context.getString(R.string.account_join_transfer_number), phoneNumberString)));
		txtZipCode.setText(portInfo.getZipCode());
		txtTimeStamp.setText(PortingUtilities.getFormattedDateTime(portInfo.getTimeStamp()));
	}
	
	@Override
	public void onNext() {
		finishPorting();
	}
    
	/**
	 * Back navigation does nothing on this screen.
	 */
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
