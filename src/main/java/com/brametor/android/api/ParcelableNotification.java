/*
 * Carries one notification, with its identifiers, plan and subscription context, display texts,
 * buttons, upsell entries, audio settings, flags and a string substitution map, between processes
 * as an Android Parcelable. Callers fill it through plain setters or rely on the field defaults.
 * writeToParcel flattens every field into a fixed sequence, and the Parcel constructor, reached
 * through CREATOR, reads the same sequence back. The two methods must therefore list fields in
 * identical order and with identical encodings. Button and upsell lists are encoded by those
 * element types' own CREATORs.
 */
package com.brametor.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Notification to send to the UI
 */
public class ParcelableNotification implements Parcelable {


    /** UUID of the notification  **/
    private long uuid;

    /** Notification identifier */
    private long id;

    /**
     * Carried as a nullable string in the parcel; nothing here derives or checks it.
     */
    private String notificationDisplayInstanceId;

    /** ID of the notification template */
    private String notificationTemplateId;

    private String notificationTypeName;

    private String fixedEventName;

    /**
     * In the parcel this flag sits after allowUserToSuppress, not beside the plan fields, because
     * parcel order follows writeToParcel rather than declaration order.
     */
    private boolean isServerTriggered;

    /** SKU of the offer related to the notification */
    private String offerSku;

    /** ID of the plan related to the notification */
    private String planId;
    
    private String filterId;
    
    private String servicePolicyId;

    /** Type of the plan if plan information is needed */
    private ParcelablePlan.PlanType planType;

    /** The ID of the subscription related to the notification */
    private String subscriptionId;

    /**
     * Encoded as 1 or 0 in the parcel; on reading, any non-zero int counts as true.
     */
    private boolean isFakeSubscription;
    
    /** Billing period of the subscription **/
    private Integer subscriptionBillingPeriod;


    /** Buttons in the notification **/
    private List<ParcelableNotificationButton> notificationButtons = new ArrayList<ParcelableNotificationButton>();

    /**
     * Defaults to foreground, and writeToParcel also writes foreground when this is null, so the
     * reading side always gets a constant name to pass to Target.valueOf.
     */
    private Target target = Target.foreground;

    /** Text to display in the notification **/
    private String shortText;

    /** Long text to display in the notification **/
    private String longText;
    
    /** Title of the notification **/
    private String title;

    /** Subtitle of the notification **/
    private String subtitle;
    
    /**
     * Starts true, unlike dontShowAgain, which starts false.
     */
    private boolean hideDontShowAgain = true;

    private boolean dontShowAgain = false;

    /** Use to determine if the notification result must be sent to the server, or merely displayed locally **/
    private boolean sendResultToServer = true;

    /** Whether the user may suppress the notification **/
    private boolean allowUserToSuppress = false;

    /** Name of the application that generated the notification **/
    private String application;

    /** Package name of the application related to the notification **/
    private String applicationPackageName;

    private String textToSpeech;

    private String audibleHash;

    private boolean playDuringCalls = false;

    /**
     * Initialised eagerly so that the Parcel constructor can append into it with readTypedList
     * without creating a list first.
     */
    private List<ParcelableUpsellProductInfo> upsellProductInfos = new ArrayList<ParcelableUpsellProductInfo>();

    /**
     * Plain int copied through the parcel unchanged; no values are interpreted in this class.
     */
    private int initStatus = 0;

    /**
     * Written as an entry count followed by key and value pairs. writeToParcel calls size() on it,
     * so it must be non-null when the object is written.
     */
    private HashMap<String, String> variableSubstitutionMap = new HashMap<String, String>();

    private String serverMessageId;

    /**
     * Travels as a long near the end of the parcel and is set only through setTimeStamp.
     */
    private long timeStamp;

    /**
     * A simple flag set when creating the notification if the Activity is in the foreground
     */
    boolean isUIAppInForeground = false;
    
    /**
     * Leaves every field at its initialiser: target foreground, hideDontShowAgain and
     * sendResultToServer true, empty button and upsell lists and an empty map.
     */
    public ParcelableNotification() {

    }

    /**
     * Field initialisers run before this body, so the lists and the map already exist. Each read
     * must match the position and type of the matching write in writeToParcel, and a field added
     * to one method has to be added at the same place in the other.
     */
    public ParcelableNotification(Parcel in) {
        uuid = in.readLong();
        id = in.readLong();
        notificationDisplayInstanceId = in.readString();
        notificationTemplateId = in.readString();
        notificationTypeName = in.readString();
        fixedEventName = in.readString();
        offerSku = in.readString();
        planId = in.readString();
        filterId = in.readString();
        servicePolicyId = in.readString();
        // planType arrives as its enum name or as null. Null leaves the field null, and a name
        // that is not a PlanType constant makes valueOf throw IllegalArgumentException.
        String planTypeStr = in.readString();
        if (planTypeStr != null) {
            planType = ParcelablePlan.PlanType.valueOf(planTypeStr);
        }
        subscriptionId = in.readString();
        isFakeSubscription = in.readInt() != 0;
        // readSerializable returns either the boxed Integer or null, so an unset billing period
        // stays null after the round trip.
        subscriptionBillingPeriod = (Integer) in.readSerializable();
        // Buttons are read before upsell entries, in the same order that writeToParcel writes
        // them.
        in.readTypedList(notificationButtons, ParcelableNotificationButton.CREATOR);
        in.readTypedList(upsellProductInfos, ParcelableUpsellProductInfo.CREATOR);
        // valueOf needs a non-null name here; the writer guarantees this by falling back to
        // foreground.
        target = Target.valueOf(in.readString());
        shortText = in.readString();
        longText = in.readString();
        title = in.readString();
        subtitle = in.readString();
        hideDontShowAgain = in.readInt() != 0;
        dontShowAgain = in.readInt() != 0;
        sendResultToServer = in.readInt() != 0;
        allowUserToSuppress = in.readInt() != 0;
        isServerTriggered = in.readInt() != 0;
        application = in.readString();
        applicationPackageName = in.readString();
        textToSpeech = in.readString();
        audibleHash = in.readString();
        playDuringCalls = in.readInt() != 0;
        initStatus = in.readInt();
        // The count comes first so that the loop knows how many pairs follow. For example, a count
        // of 2 consumes four strings: key, value, key, value.
        int numVariableSubstitutions = in.readInt();
        // The map is freshly initialised at this point, so clearing it has no visible effect, but
        // it guarantees that only the parcel's pairs remain.
        variableSubstitutionMap.clear();
        for (int i = 0; i < numVariableSubstitutions; i++) {
            String key = in.readString();
            String value = in.readString();
            variableSubstitutionMap.put(key, value);
        }
        serverMessageId = in.readString();
        timeStamp = in.readLong();
        isUIAppInForeground = in.readInt() != 0;
    }

    public long getUuid() {
        return uuid;
    }

    public void setUuid(long uuid) {
        this.uuid = uuid;
    }

    public int getInitStatus() {
        return initStatus;
    }

    public void setInitStatus(int initStatus) {
        this.initStatus = initStatus;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNotificationDisplayInstanceId() {
        return notificationDisplayInstanceId;
    }

    public void setNotificationDisplayInstanceId(String notificationDisplayInstanceId) {
        this.notificationDisplayInstanceId = notificationDisplayInstanceId;
    }

    public String getNotificationTemplateId() {
        return notificationTemplateId;
    }

    public void setNotificationTemplateId(String notificationTemplateId) {
        this.notificationTemplateId = notificationTemplateId;
    }

    public String getNotificationTypeName() {
        return notificationTypeName;
    }

    public void setNotificationTypeName(String notificationTypeName) {
        this.notificationTypeName = notificationTypeName;
    }

    public String getFixedEventName() {
        return fixedEventName;
    }

    public void setFixedEventName(String fixedEventName) {
        this.fixedEventName = fixedEventName;
    }


    public boolean isServerTriggered() {
        return isServerTriggered;
    }

    public void setServerTriggered(boolean serverTriggered) {
        isServerTriggered = serverTriggered;
    }
    
    public String getOfferSku() {
        return offerSku;
    }

    public void setOfferSku(String offerSku) {
        this.offerSku = offerSku;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public ParcelablePlan.PlanType getPlanType() {
        return planType;
    }

    public void setPlanType(ParcelablePlan.PlanType type) {
        this.planType = type;
    }

    public String getServicePolicyId() {
        return servicePolicyId;
    }

    public void setServicePolicyId(String servicePolicy) {
        this.servicePolicyId = servicePolicy;
    }


    public String getFilterId() {
        return filterId;
    }

    public void setFilterId(String filter) {
        this.filterId = filter;
    }
    
    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public boolean isFakeSubscription() {
        return isFakeSubscription;
    }

    public void setFakeSubscription(boolean fakeSubscription) {
        isFakeSubscription = fakeSubscription;
    }

    public Integer getSubscriptionBillingPeriod() {
        return subscriptionBillingPeriod;
    }

    public void setSubscriptionBillingPeriod(Integer subscriptionBillingPeriod) {
        this.subscriptionBillingPeriod = subscriptionBillingPeriod;
    }

    /**
     * Returns the stored list itself, so a caller's additions or removals change this notification
     * and what the next writeToParcel sends.
     */
    public List<ParcelableNotificationButton> getNotificationButtons() {
        return notificationButtons;
    }

    /**
     * Stores the caller's list reference as is, with no copy.
     */
    public void setNotificationButtons(List<ParcelableNotificationButton> notificationButtons) {
        this.notificationButtons = notificationButtons;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public String getShortText() {
        return shortText;
    }

    public void setShortText(String shortText) {
        this.shortText = shortText;
    }

    public String getLongText() {
        return longText;
    }

    public void setLongText(String longText) {
        this.longText = longText;
    }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isHideDontShowAgain() {
        return hideDontShowAgain;
    }

    public void setHideDontShowAgain(boolean hideDontShowAgain) {
        this.hideDontShowAgain = hideDontShowAgain;
    }

    public boolean isDontShowAgain() {
        return dontShowAgain;
    }

    public void setDontShowAgain(boolean dontShowAgain) {
        this.dontShowAgain = dontShowAgain;
    }

    public boolean isSendResultToServer() {
        return sendResultToServer;
    }

    public void setSendResultToServer(boolean sendResultToServer) {
        this.sendResultToServer = sendResultToServer;
    }

    public boolean isAllowUserToSuppress() {
        return allowUserToSuppress;
    }

    public void setAllowUserToSuppress(boolean allowUserToSuppress) {
        this.allowUserToSuppress = allowUserToSuppress;
    }

    public String getApplication() { return application; }

    public void setApplication(String application) { this.application = application; }

    public String getApplicationPackageName() {
        return applicationPackageName;
    }

    public void setApplicationPackageName(String applicationPackageName) {
        this.applicationPackageName = applicationPackageName;
    }

    public String getTextToSpeech() { return textToSpeech; }

    public void setTextToSpeech(String textToSpeech) { this.textToSpeech = textToSpeech; }

    public String getAudibleHash() {
        return audibleHash;
    }

    public void setAudibleHash(String audibleHash) {
        this.audibleHash = audibleHash;
    }

    public boolean isPlayDuringCalls() {
        return playDuringCalls;
    }

    public void setPlayDuringCalls(boolean playDuringCalls) {
        this.playDuringCalls = playDuringCalls;
    }

    public List<ParcelableUpsellProductInfo> getUpsellProduceInfos() {
        return upsellProductInfos;
    }

    public void setUpsellProductInfos(List<ParcelableUpsellProductInfo> upsellProductInfos) {
        this.upsellProductInfos = upsellProductInfos;
    }

    /**
     * Returns the live map, so entries added by the caller are written by the next writeToParcel.
     */
    public HashMap<String, String> getVariableSubstitutionMap() {
        return variableSubstitutionMap;
    }

    public void setVariableSubstitutionMap(HashMap<String, String> variableSubstitutionMap) {
        this.variableSubstitutionMap = variableSubstitutionMap;
    }

    public String getServerMessageId() {
        return serverMessageId;
    }

    public void setServerMessageId(String serverMessageId) {
        this.serverMessageId = serverMessageId;
    }

    /**
     * Returns true if the UI application was in the foreground when the notification was created.
     */
    public boolean isUIAppInForeground() {
        return isUIAppInForeground;
    }

    /**
     * Set during creation of the notification to indicate that the UI is in the foreground when the
     * notification was created.
     */
    public void setUIAppInForeground(boolean isUIAppInForeground) {
        this.isUIAppInForeground = isUIAppInForeground;
    }

    /**
     * The flags argument is not used. Every field is written in a fixed order that the Parcel
     * constructor mirrors exactly.
     */
    @Override
    public void writeToParcel(Parcel outParcelable, int i) {
        outParcelable.writeLong(uuid);
        outParcelable.writeLong(id);
        outParcelable.writeString(notificationDisplayInstanceId);
        outParcelable.writeString(notificationTemplateId);
        outParcelable.writeString(notificationTypeName);
        outParcelable.writeString(fixedEventName);
        outParcelable.writeString(offerSku);
        outParcelable.writeString(planId);
        outParcelable.writeString(filterId);
        outParcelable.writeString(servicePolicyId);
        // A null planType is written as a null string, which the reader checks for before calling
        // valueOf.
        if (planType != null) {
            outParcelable.writeString(planType.name());
        } else {
            outParcelable.writeString(null);
        }
        outParcelable.writeString(subscriptionId);
        // Booleans are written as ints, 1 for true and 0 for false, because the reader decodes
        // them with readInt.
        outParcelable.writeInt(isFakeSubscription ? 1 : 0);
        outParcelable.writeSerializable(subscriptionBillingPeriod);
        outParcelable.writeTypedList(notificationButtons);
        outParcelable.writeTypedList(upsellProductInfos);
        // Substitutes foreground for a null target, so a notification sent with target null
        // arrives with target foreground.
        outParcelable.writeString(target != null ? target.name() : Target.foreground.name());
        outParcelable.writeString(shortText);
        outParcelable.writeString(longText);
        outParcelable.writeString(title);
        outParcelable.writeString(subtitle);
        outParcelable.writeInt(hideDontShowAgain ? 1: 0);
        outParcelable.writeInt(dontShowAgain ? 1: 0);
        outParcelable.writeInt(sendResultToServer ? 1: 0);
        outParcelable.writeInt(allowUserToSuppress ? 1: 0);
        outParcelable.writeInt(isServerTriggered ? 1: 0);
        outParcelable.writeString(application);
        outParcelable.writeString(applicationPackageName);
        outParcelable.writeString(textToSpeech);
        outParcelable.writeString(audibleHash);
        outParcelable.writeInt(playDuringCalls ? 1: 0);
        outParcelable.writeInt(initStatus);
        // HashMap iteration order is unspecified, but the reader rebuilds a map, so pair order
        // does not matter. Only the count has to match the number of pairs written.
        outParcelable.writeInt(variableSubstitutionMap.size());

        for(Map.Entry<String,String> entry : variableSubstitutionMap.entrySet()) {
            outParcelable.writeString(entry.getKey());
            outParcelable.writeString(entry.getValue());
        }

        outParcelable.writeString(serverMessageId);
        // The timestamp and the foreground flag close the sequence and are the last values the
        // constructor reads.
        outParcelable.writeLong(timeStamp);
        outParcelable.writeInt(isUIAppInForeground ? 1: 0);
    }


    /**
     * The static CREATOR field is what Parcel looks up to rebuild instances. createFromParcel
     * delegates to the Parcel constructor, and newArray sizes arrays for typed-array reads.
     */
    public static final Creator<ParcelableNotification> CREATOR = new Creator<ParcelableNotification>() {
        @Override
        public ParcelableNotification createFromParcel(Parcel in) {
            return new ParcelableNotification(in);
        }

        @Override
        public ParcelableNotification[] newArray(int size) {
            return new ParcelableNotification[size];
        }
    };


    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Target constants travel as their name() strings, so both sides of the parcel must share the
     * same set of names for valueOf to succeed.
     */
    public enum Target {
        foreground,
        background,
        audible,
        audible_foreground,
        audible_background,
        unknown;
    }

    /**
     * Held in the field type and exposed through getType and setType.
     */
    public enum Type {
        NOTIFICATION,
        DIALOG;
    }

    Type type;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }


    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
