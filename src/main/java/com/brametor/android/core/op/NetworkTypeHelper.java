/*
 * Classifies the device's current connection as Wi-Fi, 2G, 3G, 4G or unknown. getNetworkType asks
 * ConnectivityManager for the Wi-Fi network first and returns WIFI when it is connected. Otherwise
 * it checks the mobile network and passes that network's type and subtype to mapTypes, which sorts
 * mobile connections by radio subtype.
 */
package com.brametor.android.core.op;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.brametor.client.core.model.enums.ClientActiveNetwork;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkTypeHelper {
    private static final Logger LOG = LoggerFactory.getLogger(NetworkTypeHelper.class);

    /**
     * mapTypes treats this like the platform's mobile connection types.
     */
    public static final int CONN_TYPE_FOTA = 10;

    public static final int NETWORK_TYPE_LTE = 13;
    public static final int NETWORK_TYPE_EHRPD = 14;
    public static final int NETWORK_TYPE_HSPAP = 15;

    /**
     * Mobile-family types are graded by subtype: for example, TYPE_MOBILE with NETWORK_TYPE_UMTS
     * gives CELLULAR_3G. WiMAX counts as 4G whatever its subtype. A mobile type whose subtype
     * matches no case breaks out of both switches. Like any unlisted type, it is then logged as an
     * error and reported as UNKNOWN.
     */
    private ClientActiveNetwork mapTypes(int type, int subType) {
        switch (type) {
            case CONN_TYPE_FOTA:
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                // Mobile connections are classified by their radio subtype
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return ClientActiveNetwork.CELLULAR_4G;

                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    // NETWORK_TYPE_HSPAP and NETWORK_TYPE_EHRPD come from this class's own
                    // constants, not from TelephonyManager fields, and both count as 3G.
                    case NETWORK_TYPE_HSPAP:
                    case NETWORK_TYPE_EHRPD:
                        return ClientActiveNetwork.CELLULAR_3G;

                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return ClientActiveNetwork.CELLULAR_2G;

                        default:
                            break;

                }
                break;

            case ConnectivityManager.TYPE_WIMAX:
                return ClientActiveNetwork.CELLULAR_4G;

            case ConnectivityManager.TYPE_WIFI:
                return ClientActiveNetwork.WIFI;

            default:
                break;
        }

        LOG.error("Unknown network type: {} subType: {} ", type, subType);
        return ClientActiveNetwork.UNKNOWN;
    }


    public ClientActiveNetwork getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Wi-Fi is checked first, so it wins when Wi-Fi and mobile data are both connected.
        if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
            return ClientActiveNetwork.WIFI;
        }

        NetworkInfo dataNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (dataNetworkInfo != null && dataNetworkInfo.isConnected()) {
            int type = dataNetworkInfo.getType();
            int subType = dataNetworkInfo.getSubtype();

            return mapTypes(type, subType);
        }

        // Reached when neither network is connected or a lookup returned null; unlike the mapTypes
        // fallback, nothing is logged here.
        return ClientActiveNetwork.UNKNOWN;
    }
}
