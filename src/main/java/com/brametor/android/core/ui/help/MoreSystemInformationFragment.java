/*
 * Read-only screen of device and network details. It shows the subscriber ID and bootstrap domain
 * from the bound service, the device model, network and phone type, saved phone number and roaming
 * flag. It also shows the SIM and network operator names and a CDMA base station ID. onViewCreated
 * sets the title and passes the connector's service to showNetworkInfo, which fills each text view
 * in turn. A view absent from the layout is skipped. A telephony read that throws
 * SecurityException leaves only that field empty, and the remaining fields are still filled.
 */
package com.brametor.android.core.ui.help;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brametor.android.api.IItsOnService;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.ui.ItsOnFragment;
import com.brametor.android.core.util.DialogUtilities;
import com.brametor.android.core.util.PhoneNumberUtilities;
import com.brametor.android.core.util.Utilities;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sa.ixsabex.app2.R;

public class MoreSystemInformationFragment extends ItsOnFragment {

	private static final Logger LOG = LoggerFactory.getLogger(MoreSystemInformationFragment.class);


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.more_layout_system_information_device, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setActionBarTitle(getActionBarTitle());

		// Can be null when no service is bound; showNetworkInfo handles that case field by field.
		IItsOnService service =
				getConnector().getService();
		showNetworkInfo(context, service);

	}


    @Override
	public void update() {	}


	/**
	 * Without a TelephonyManager it shows an error dialog and fills nothing, not even the fields
	 * that come from the service.
	 */
	private void showNetworkInfo(Context context, IItsOnService service) {
		final TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		if (telManager == null) {
			DialogUtilities.showOkDialog(context, R.string.help_network_info_error);
			return;
		}

		// requireNonNull makes a detached fragment fail here with NullPointerException. The later
		// getView calls rely on this check having passed.
		final TextView appSubscriberId = (TextView) Objects.requireNonNull(getView()).findViewById(R.id.text_view_app_subscriber_id);
		if (appSubscriberId != null) {
			// Stays empty when there is no service or the remote call fails.
			String subscriberId = "";
			if (service != null) {
				try {
					subscriberId = service.getSubscriberId();
				} catch (RemoteException e) {
					LOG.error("Could not retrieve subscriber ID", e);
				}
			}
			appSubscriberId.setText(subscriberId);
		}

		final TextView appModel = (TextView) getView().findViewById(R.id.text_view_app_model);
		if (appModel != null) {
			appModel.setText(Build.MODEL);
		}

		final TextView appNetType = (TextView) getView().findViewById(R.id.text_view_app_net_type);
		if (appNetType != null) {
			try {
                // The raw type constant goes through mapNetworkType, so the user sees a name or
                // Unknown, never a number.
                appNetType.setText(mapNetworkType(telManager.getNetworkType()));
            } catch (SecurityException e) {
                LOG.error("No permissions for getNetworkType");
                appNetType.setText("");
            }
		}

		final TextView appPhnoneType = (TextView) getView().findViewById(R.id.text_view_app_phone_type);
		if (appPhnoneType != null) {
            try {
                appPhnoneType.setText(mapPhoneType(telManager.getPhoneType()));
            } catch (SecurityException e) {
                LOG.error("No permissions for getPhoneType");
                appPhnoneType.setText("");
            }
		}

		final TextView appPhoneNumber = (TextView) getView().findViewById(R.id.text_view_app_phone_number);
		if (appPhoneNumber != null) {
			try {
                // The number comes from the phone_number shared preference, not from the telephony
                // service, and is then formatted as a national number.
                String fullNumber = Utilities.getSharedPreferenceValue(getContext(), "phone_number");
                fullNumber = PhoneNumberUtilities.getFormattedNationalNumber(fullNumber);
                appPhoneNumber.setText(fullNumber);
            } catch (SecurityException e) {
				LOG.error("No permissions for getLine1Number");
                appPhoneNumber.setText("");
			}
		}

		final TextView appRoaming = (TextView) getView().findViewById(R.id.text_view_app_roaming);
		if (appRoaming != null) {
            try {
                // Shown as the literal strings YES or NO.
                appRoaming.setText(telManager.isNetworkRoaming() ? "YES" : "NO");
            } catch (SecurityException e) {
                LOG.error("No permissions for isNetworkRoaming");
                appRoaming.setText("");
            }
		}

		final TextView appSimOperator = (TextView) getView().findViewById(R.id.text_view_app_sim_operator);
		if (appSimOperator != null) {
            try {
                appSimOperator.setText(telManager.getSimOperatorName());
            } catch (SecurityException e) {
				LOG.error("No permissions for getSimOperatorName");
                appSimOperator.setText("");
			}
		}

		final TextView appNetOperator = (TextView) getView().findViewById(R.id.text_view_app_net_operator);
		if (appNetOperator != null) {
            try {
                appNetOperator.setText(telManager.getNetworkOperatorName());
            } catch (SecurityException e) {
				LOG.error("No permissions for getNetworkOperatorName");
                appNetOperator.setText("");
			}
		}

		final TextView appBaseStation = (TextView) getView().findViewById(R.id.text_view_app_base_station);
		if (appBaseStation != null) {
            try {
                // Only a CdmaCellLocation yields a base station ID. For any other location type,
                // or null, the text is left as the layout set it.
                final CellLocation location = telManager.getCellLocation();
                if (location instanceof CdmaCellLocation) {
                    final CdmaCellLocation cdmaLocation = (CdmaCellLocation) location;
                    appBaseStation.setText(Integer.toString(cdmaLocation.getBaseStationId()));
                }
            } catch (SecurityException e) {
				LOG.error("No permissions for getCellLocation");
                appBaseStation.setText("");
			}
		}

		final TextView appBootstrapDomain = (TextView) getView().findViewById(R.id.text_view_app_bootstrap);
		if (appBootstrapDomain != null) {
			// With a service, a failed remote call leaves this empty. The static configuration's
			// domain is used only when there is no service at all.
			String bootstrapDomain = "";
			if (service != null) {
				try {
					bootstrapDomain = service.getBootstrapDomain();
				} catch (RemoteException e) {
					LOG.error("Could not retrieve bootstrap domain", e);
				}
			}
			else {
				bootstrapDomain = ContextSingleton.getContext().getStaticConfig().getBootstrapDomain();
			}
			appBootstrapDomain.setText(bootstrapDomain);
		}
	}

	private String getActionBarTitle() {
		return getString(R.string.help2_network_info);
	}


	/**
	 * Maps a TelephonyManager network type to a display name. Any type not listed, such as
	 * NETWORK_TYPE_LTE, gives Unknown.
	 */
	private static String mapNetworkType(int networkType) {
		switch (networkType) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				return "1xRTT";
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return "CDMA";
			case TelephonyManager.NETWORK_TYPE_EDGE:
				return "EDGE";
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				return "EVDO 0";
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				return "EVDO A";
			case TelephonyManager.NETWORK_TYPE_GPRS:
				return "GPRS";
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				return "HSDPA";
			case TelephonyManager.NETWORK_TYPE_HSPA:
				return "HSPA";
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				return "HSUPA";
			case TelephonyManager.NETWORK_TYPE_UMTS:
				return "UMTS";
		}

		return "Unknown";
	}

	/**
	 * Only CDMA and GSM are named; other types, such as PHONE_TYPE_NONE, give Unknown.
	 */
	private static String mapPhoneType(int phoneType) {
		switch (phoneType) {
			case TelephonyManager.PHONE_TYPE_CDMA:
				return "CDMA";
			case TelephonyManager.PHONE_TYPE_GSM:
				return "GSM";
		}

		return "Unknown";
	}


}
