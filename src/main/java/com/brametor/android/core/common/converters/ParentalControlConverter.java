/*
 * Converts parental-control settings between the parcelable API types and the client model types,
 * in both directions, through overloaded static convert methods that share no state. A rule set is
 * converted by handing its curfews to the list helpers. These call the per-curfew convert, which
 * in turn converts each allowed contact and app. Methods that produce client model objects return
 * builders, so callers call build() themselves, while methods that produce parcelables return
 * finished objects. Curfew schedules pass through ParentalControlTimeHelper, which turns start
 * time, end time and days into a start and stop cron pair and back. The parcelable curfew's flat
 * flags are spread over separate telephony, data and app restriction objects and gathered again on
 * the way back.
 */
package com.brametor.android.core.common.converters;

import com.brametor.android.api.ParcelableAppInfo;
import com.brametor.android.api.ParcelableContactInfo;
import com.brametor.android.api.ParcelableCurfew;
import com.brametor.android.api.ParcelableParentalControl;
import com.brametor.client.core.model.parentalcontrol.ClientAppRestriction;
import com.brametor.client.core.model.parentalcontrol.ClientApplicationInfo;
import com.brametor.client.core.model.parentalcontrol.ClientContactInfo;
import com.brametor.client.core.model.parentalcontrol.ClientCurfewEntry;
import com.brametor.client.core.model.parentalcontrol.ClientDataRestriction;
import com.brametor.client.core.model.parentalcontrol.ClientParentalControlRuleSet;
import com.brametor.client.core.model.parentalcontrol.ClientTelephonyRestriction;
import com.brametor.client.core.model.parentalcontrol.ClientTelephonyRestrictionType;
import com.brametor.client.core.parentalcontrol.CurfewCrons;
import com.brametor.client.core.parentalcontrol.CurfewTime;
import com.brametor.client.core.parentalcontrol.ParentalControlTimeHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ParentalControlConverter {

    /**
     * Copies only the id, enabled flag, priority id and curfews. The builder is returned unbuilt
     * so the caller can set further fields before build().
     */
    public static ClientParentalControlRuleSet.Builder convert(ParcelableParentalControl parentalControl) {
        ClientParentalControlRuleSet.Builder responseBuilder = new ClientParentalControlRuleSet.Builder();
        responseBuilder.setId(parentalControl.getId())
                .setEnabled(parentalControl.isEnabled())
                .setPriorityId(parentalControl.getPriorityId())
                .setCurfewEntries(convertParcelableCurfews(parentalControl.getCurfews()));

        return responseBuilder;
    }

    /**
     * Mirrors the builder variant above: the same four fields go into a new parcelable, with
     * curfews converted one by one through convertCurfews.
     */
    public static ParcelableParentalControl convert(ClientParentalControlRuleSet parentalControl) {
        ParcelableParentalControl responseBuilder = new ParcelableParentalControl();
        responseBuilder.setId(parentalControl.getId());
        responseBuilder.setEnabled(parentalControl.getEnabled());
        responseBuilder.setPriorityId(parentalControl.getPriorityId());
        responseBuilder.setCurfews(convertCurfews(parentalControl.getCurfewEntries()));

        return responseBuilder;
    }

    public static List<ClientCurfewEntry> convertParcelableCurfews(Collection<ParcelableCurfew> parcelableCurfews) {
        List<ClientCurfewEntry> list = new ArrayList<ClientCurfewEntry>();
        // A null collection yields an empty list rather than null, so setCurfewEntries always
        // receives a list.
        if(parcelableCurfews != null) {
            for (ParcelableCurfew next : parcelableCurfews) {
                list.add(convert(next).build());
            }
        }

        return list;
    }

    public static List<ParcelableCurfew> convertCurfews(Collection<ClientCurfewEntry> curfewEntries) {
        List<ParcelableCurfew> list = new ArrayList<ParcelableCurfew>();
        // The collection must not be null, because iterating it throws NullPointerException; the
        // parcelable-side helper above accepts null instead.
        for (ClientCurfewEntry next : curfewEntries) {
            list.add(convert(next));
        }

        return list;
    }

    /**
     * Builds a curfew entry from the parcelable curfew. The nested telephony, data and app
     * restrictions are built here and attached at the end, while the entry itself is left for the
     * caller to build.
     */
    public static ClientCurfewEntry.Builder convert(ParcelableCurfew parcelableCurfew) {
        ClientCurfewEntry.Builder responseBuilder = new ClientCurfewEntry.Builder();
        responseBuilder.setId(parcelableCurfew.getId())
                .setName(parcelableCurfew.getName())
                .setEnabled(parcelableCurfew.isEnabled());

        // Start time, end time and days are combined into two cron expressions, one for when the
        // curfew starts and one for when it stops. The reverse path splits them again with
        // generateCurfewTime.
        CurfewCrons cronPair = ParentalControlTimeHelper.generateCronPair(parcelableCurfew.getStartTime(), parcelableCurfew.getEndTime(), parcelableCurfew.getDays());
        responseBuilder.setTimeOfDayStart(cronPair.getStartCron())
                .setTimeOfDayStop(cronPair.getEndCron());

        ClientTelephonyRestriction.Builder telephonyRestrictionBuilder = new ClientTelephonyRestriction.Builder();
        telephonyRestrictionBuilder.setEnabled(parcelableCurfew.isRestrictTelephony());

        // A missing restriction type is treated as ALLOW_NONE. A non-null value not listed in the
        // switch leaves the builder's type unset.
        if(parcelableCurfew.getTelephonyRestrictionType() != null) {
            switch(parcelableCurfew.getTelephonyRestrictionType()) {
                case ALLOW_NONE:
                    telephonyRestrictionBuilder.setRestrictionType(ClientTelephonyRestrictionType.ALLOW_NONE);
                    break;
                case ALLOW_ALL_CONTACTS:
                    telephonyRestrictionBuilder.setRestrictionType(ClientTelephonyRestrictionType.ALLOW_ALL_CONTACTS);
                    break;
                case ALLOW_LIST:
                    telephonyRestrictionBuilder.setRestrictionType(ClientTelephonyRestrictionType.ALLOW_LIST);
                    break;
            }
        }
        else {
            telephonyRestrictionBuilder.setRestrictionType(ClientTelephonyRestrictionType.ALLOW_NONE);
        }

        List<ClientContactInfo> contactInfoList = new ArrayList<ClientContactInfo>();
        if(parcelableCurfew.getAllowedContacts() != null) {
            for(ParcelableContactInfo next : parcelableCurfew.getAllowedContacts()) {
                contactInfoList.add(convert(next).build());
            }
        }

        // Allowed contacts are set only when at least one was converted, so an empty or null
        // source list leaves the builder's own default in place.
        if(contactInfoList.size() > 0) {
            telephonyRestrictionBuilder.setAllowedContacts(contactInfoList);
        }
        telephonyRestrictionBuilder.setAllowSms(parcelableCurfew.isAllowContactsSms());
        telephonyRestrictionBuilder.setAllowVoice(parcelableCurfew.isAllowContactsVoice());

        ClientDataRestriction.Builder dataRestrictionBuilder = new ClientDataRestriction.Builder();
        ClientAppRestriction.Builder appRestrictionBuilder = new ClientAppRestriction.Builder();
        // The app restriction type selects which of the data and app restrictions is enabled: NONE
        // enables neither, RESTRICT_INTERNET only data, and RESTRICT_APP only apps. A null type
        // throws NullPointerException from the switch.
        switch(parcelableCurfew.getAppRestrictionType()) {
            case NONE:
                dataRestrictionBuilder.setEnabled(false);
                appRestrictionBuilder.setEnabled(false);
                break;
            case RESTRICT_INTERNET:
                dataRestrictionBuilder.setEnabled(true);
                appRestrictionBuilder.setEnabled(false);
                break;
            case RESTRICT_APP:
                dataRestrictionBuilder.setEnabled(false);
                appRestrictionBuilder.setEnabled(true);
                break;
        }

        List<ClientApplicationInfo> applicationInfoList = new ArrayList<ClientApplicationInfo>();
        if(parcelableCurfew.getAllowedApps() != null) {
            for(ParcelableAppInfo next : parcelableCurfew.getAllowedApps()) {
                applicationInfoList.add(convert(next).build());
            }
        }

        // Allowed applications follow the same rule as contacts and are set only when the list is
        // non-empty.
        if(applicationInfoList.size() > 0) {
            appRestrictionBuilder.setAllowedApplications(applicationInfoList);
        }

        // The two restrict flags are inverted into allow flags, whether or not the data
        // restriction is enabled. For example, restrictMobileData true and restrictWifiData false
        // give allowMobileData false and allowWifiData true.
        if(parcelableCurfew.isRestrictMobileData() && parcelableCurfew.isRestrictWifiData()) {
            dataRestrictionBuilder.setAllowMobileData(false);
            dataRestrictionBuilder.setAllowWifiData(false);
        }
        else if(parcelableCurfew.isRestrictMobileData()) {
            dataRestrictionBuilder.setAllowMobileData(false);
            dataRestrictionBuilder.setAllowWifiData(true);
        }
        else if(parcelableCurfew.isRestrictWifiData()){
            dataRestrictionBuilder.setAllowMobileData(true);
            dataRestrictionBuilder.setAllowWifiData(false);
        }
        else {
            dataRestrictionBuilder.setAllowMobileData(true);
            dataRestrictionBuilder.setAllowWifiData(true);
        }

        responseBuilder.setTelephonyRestriction(telephonyRestrictionBuilder.build())
                .setDataRestriction(dataRestrictionBuilder.build())
                .setAppRestriction(appRestrictionBuilder.build());

        return responseBuilder;
    }

    /**
     * Rebuilds a parcelable curfew from a client entry. The telephony restriction is read without
     * a null check, so the entry must carry one, while the data and app restrictions may be
     * absent.
     */
    public static ParcelableCurfew convert(ClientCurfewEntry clientCurfewEntry) {
        ParcelableCurfew response = new ParcelableCurfew();
        response.setId(clientCurfewEntry.getId());
        response.setName(clientCurfewEntry.getName());
        response.setEnabled(clientCurfewEntry.getEnabled());

        CurfewTime curfewTime = ParentalControlTimeHelper.generateCurfewTime(clientCurfewEntry.getTimeOfDayStart(), clientCurfewEntry.getTimeOfDayStop());
        response.setDays(curfewTime.getDays());
        response.setStartTime(curfewTime.getStartTime());
        response.setEndTime(curfewTime.getEndTime());

        ClientTelephonyRestriction clientTelephonyRestriction = clientCurfewEntry.getTelephonyRestriction();
        response.setRestrictTelephony(clientTelephonyRestriction.getEnabled());
        // ALLOW_UNKNOWN is folded into ALLOW_NONE, matching the outbound default for a missing
        // type. A null restriction type throws NullPointerException from the switch.
        switch(clientTelephonyRestriction.getRestrictionType()) {
            case ALLOW_LIST:
                response.setTelephonyRestrictionType(ParcelableCurfew.TelephonyRestrictionType.ALLOW_LIST);
                break;
            case ALLOW_NONE:
                response.setTelephonyRestrictionType(ParcelableCurfew.TelephonyRestrictionType.ALLOW_NONE);
                break;
            case ALLOW_ALL_CONTACTS:
                response.setTelephonyRestrictionType(ParcelableCurfew.TelephonyRestrictionType.ALLOW_ALL_CONTACTS);
                break;
            case ALLOW_UNKNOWN:
                response.setTelephonyRestrictionType(ParcelableCurfew.TelephonyRestrictionType.ALLOW_NONE);
                break;
        }

        if(response.getAllowedContacts() == null) {
            response.setAllowedContacts(new ArrayList<ParcelableContactInfo>());
        }
        // Allowed contacts always start from a fresh empty list, which the loop then fills with
        // converted entries.
        response.setAllowedContacts(new ArrayList<ParcelableContactInfo>());
        for(ClientContactInfo next : clientTelephonyRestriction.getAllowedContacts()) {
            response.getAllowedContacts().add(convert(next));
        }
        response.setAllowContactsSms(clientTelephonyRestriction.getAllowSms());
        response.setAllowContactsVoice(clientTelephonyRestriction.getAllowVoice());

        ClientDataRestriction clientDataRestriction = clientCurfewEntry.getDataRestriction();
        ClientAppRestriction clientAppRestriction = clientCurfewEntry.getAppRestriction();
        // Precedence: an enabled data restriction wins, and only then is the app restriction
        // checked (also when there is no data restriction).
        if(clientDataRestriction != null && clientDataRestriction.getEnabled()) {
            response.setAppRestrictionType(ParcelableCurfew.AppRestrictionType.RESTRICT_INTERNET);
        }
        else if(clientAppRestriction != null && Boolean.TRUE.equals(clientAppRestriction.getEnabled())) {
            response.setAppRestrictionType(ParcelableCurfew.AppRestrictionType.RESTRICT_APP);
        }
        else {
            response.setAppRestrictionType(ParcelableCurfew.AppRestrictionType.NONE);
        }

        // Allowed apps are copied even when the app restriction is disabled, and an absent
        // restriction or list gives an empty list.
        List<ParcelableAppInfo> appInfoList = new ArrayList<ParcelableAppInfo>();
        if(clientAppRestriction != null && clientAppRestriction.getAllowedApplications() != null) {
            for(ClientApplicationInfo next : clientAppRestriction.getAllowedApplications()) {
                appInfoList.add(convert(next));
            }
        }
        response.setAllowedApps(appInfoList);

        // Inverts the allow flags back into restrict flags, and with no data restriction nothing
        // is restricted. For example, allowMobileData true and allowWifiData false skip the first
        // three branches and reach the last, giving restrictMobileData false and restrictWifiData
        // true. The outbound mapping turns those back into the same allow flags.
        if(clientDataRestriction == null) {
            response.setRestrictMobileData(false);
            response.setRestrictWifiData(false);
        }
        else if(clientDataRestriction.getAllowMobileData() == false && clientDataRestriction.getAllowWifiData() == false) {
            response.setRestrictMobileData(true);
            response.setRestrictWifiData(true);
        }
        else if(clientDataRestriction.getAllowMobileData() == true && clientDataRestriction.getAllowWifiData() == true) {
            response.setRestrictMobileData(false);
            response.setRestrictWifiData(false);
        }
        else if(clientDataRestriction.getAllowWifiData()){
            response.setRestrictMobileData(true);
            response.setRestrictWifiData(false);
        }
        else {
            response.setRestrictMobileData(false);
            response.setRestrictWifiData(true);
        }
        return response;
    }

    /**
     * Copies the four contact fields one to one, since both contact types expose the same SMS,
     * voice, name and mdn fields.
     */
    public static ClientContactInfo.Builder convert(ParcelableContactInfo parcelableContactInfo) {
        ClientContactInfo.Builder responseBuilder = new ClientContactInfo.Builder();
        responseBuilder.setAllowSms(parcelableContactInfo.isAllowSms());
        responseBuilder.setAllowVoice(parcelableContactInfo.isAllowVoice());
        responseBuilder.setContactName(parcelableContactInfo.getContactName());
        responseBuilder.setMdn(parcelableContactInfo.getMdn());
        return responseBuilder;
    }

    public static ParcelableContactInfo convert(ClientContactInfo clientContactInfo) {
        ParcelableContactInfo response = new ParcelableContactInfo();
        response.setAllowSms(clientContactInfo.getAllowSms());
        response.setAllowVoice(clientContactInfo.getAllowVoice());
        response.setContactName(clientContactInfo.getContactName());
        response.setMdn(clientContactInfo.getMdn());
        return response;
    }

    /**
     * Only the display name and package name are carried over for an app.
     */
    public static ClientApplicationInfo.Builder convert(ParcelableAppInfo parcelableAppInfo) {
        ClientApplicationInfo.Builder responseBuilder = new ClientApplicationInfo.Builder();
        responseBuilder.setDisplayName(parcelableAppInfo.getDisplayName());
        responseBuilder.setPackageName(parcelableAppInfo.getPackageName());
        return responseBuilder;
    }

    public static ParcelableAppInfo convert(ClientApplicationInfo clientApplicationInfo) {
        ParcelableAppInfo response = new ParcelableAppInfo();
        response.setDisplayName(clientApplicationInfo.getDisplayName());
        response.setPackageName(clientApplicationInfo.getPackageName());
        return response;
    }
}
