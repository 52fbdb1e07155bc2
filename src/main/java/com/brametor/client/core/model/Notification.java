package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientNotificationDisplayTarget;
import com.brametor.client.core.model.enums.ClientNotificationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Internal notification object. Immutable.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public final class Notification {
    /**
     * The only Offer that this notification may be associated with. May be null. 
     */
    @JsonIgnore
    private final Offer offer;
    
    /**
     * The only Plan that this notification may be associated with. May be null. 
     */
    @JsonIgnore
    private final Plan plan;

    /**
     * The only Component that this notification may be associated with. May be null.
     */
    @JsonIgnore
    private final Component component;
    
    /**
     * The global notification ID.
     */
    private final String id;
    
    /**
     * The notification type.
     */
    private final ClientNotificationType type;

    /**
     * The list of buttons. May be empty but not null.
     */
    private final List<NotificationButton> buttons;
    
    /**
     * The notification display target.
     */
    private final ClientNotificationDisplayTarget displayTarget;

    /**
     * The notification title. May be null.
     */
    private final String title;
    
    /**
     * The notification subtitle. May be null.
     */
    private final String subtitle;
    
    /**
     * The notification short text. May be null.
     */
    private final String shortText;

    /**
     * The notification long text. May be null.
     */
    private final String longText;
    
    /**
     * The notification text-to-speech. May be null.
     */
    private final String textToSpeech;
    
    /**
     * The notification audible hash. May be null.
     */
    private final String audibleHash;
    
    /**
     * The notification max display count. May be null.
     */
    private final Integer maxDisplayCount;
      
    /**
     * True iff the display may be suppressed by the user. May be null.
     */
    private final Boolean allowUserToSuppress;
    
    /**
     * True iff the don't show again check box should be hidden. Defaults to false.
     */
    private final boolean hideDontShowAgain;

    /**
     * True iff the notification display should be suppressed. Defaults to false.
     */
    private final boolean dontShowAgain;
    
    /**
     * True iff this notification result should be sent to the server. May be null.
     */
    private final Boolean sendResultToServer;
    
    /**
     * The display group ID. May be null.
     */
    private final Long displayGroupID;
    
    /**
     * Lookup key.
     */
    private final NotificationKey equalityKey;
    
    /**
     * Constructs an immutable Notification.
     *
     * @param builder builder to use
     */
    private Notification(Builder builder, Offer offer, Plan plan, Component component) {
        // Offer, plan and component come from the build arguments, not from the builder, so the
        // public build() always leaves all three null.
        this.offer = offer;
        this.plan = plan;
        this.component = component;
        
        this.id = builder.id;
        this.type = builder.type;
        
        // This wraps the builder's own list rather than copying it. It stays fixed only because
        // setButtons swaps in a new list instead of editing the old one. A builder method that
        // changed this.buttons in place would also change every notification already built from
        // that builder.
        buttons = Collections.unmodifiableList(builder.buttons);
        
        this.displayTarget = builder.displayTarget;
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.shortText = builder.shortText;
        this.longText = builder.longText;
        this.textToSpeech = builder.textToSpeech;
        this.audibleHash = builder.audibleHash;
        this.maxDisplayCount = builder.maxDisplayCount;
        this.allowUserToSuppress = builder.allowUserToSuppress;
        this.hideDontShowAgain = builder.hideDontShowAgain;
        this.dontShowAgain = builder.dontShowAgain;
        this.sendResultToServer = builder.sendResultToServer;
        this.displayGroupID = builder.displayGroupID;
    
        // The key is made from id and plan only. Equals and hashCode ignore every other field,
        // including offer, component, type and all texts. Two notifications built for the same
        // offer with the same id therefore compare equal.
        this.equalityKey = new NotificationKey(id, plan);
    }

    /**
     * @return the offer
     */
    public Offer getOffer() {
        return offer;
    }
    
    /**
     * @return the plan
     */
    public Plan getPlan() {
        return plan;
    }
    
    /**
     * @return the component
     */
    public Component getComponent() {
        return component;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the type
     */
    public ClientNotificationType getType() {
        return type;
    }

    /**
     * @return the buttons
     */
    public List<NotificationButton> getButtons() {
        return buttons;
    }

    /**
     * @return the displayTarget
     */
    public ClientNotificationDisplayTarget getDisplayTarget() {
        return displayTarget;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the subtitle
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * @return the shortText
     */
    public String getShortText() {
        return shortText;
    }

    /**
     * @return the longText
     */
    public String getLongText() {
        return longText;
    }

    /**
     * @return the textToSpeech
     */
    public String getTextToSpeech() {
        return textToSpeech;
    }

    /**
     * @return the audibleHash
     */
    public String getAudibleHash() {
        return audibleHash;
    }

    /**
     * @return the maxDisplayCount
     */
    public Integer getMaxDisplayCount() {
        return maxDisplayCount;
    }

    /**
     * A null result means the value was never set on the builder, which differs from an explicit
     * false.
     */
    public Boolean getAllowUserToSuppress() {
        return allowUserToSuppress;
    }

    /**
     * @return the hideDontShowAgain
     */
    public boolean getHideDontShowAgain() {
        return hideDontShowAgain;
    }

    /**
     * Unlike the Boolean getters above, this never returns null; an unset flag reads as false.
     */
    public boolean getDontShowAgain() {
        return dontShowAgain;
    }
    
    /**
     * @return the sendResultToServer
     */
    public Boolean getSendResultToServer() {
        return sendResultToServer;
    }

    /**
     * @return the displayGroupID
     */
    public Long getDisplayGroupID() {
        return displayGroupID;
    }
    
    /**
     * The exact class must match, and then only the keys are compared. See the constructor for
     * what the key covers.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        
        if (other == this) {
            return true;
        }
        
        if (other.getClass() != this.getClass()) {
            return false;
        }
        
        Notification rhs = (Notification)other;
        return equalityKey.equals(rhs.equalityKey);
    }
    
    /**
     * This must stay in step with equals, so it hashes the same key and nothing else.
     */
    @Override
    public int hashCode() {
        return equalityKey.hashCode();
    }
    
    /**
     * Only one owner is printed, the most specific one set: component, then plan, then offer. A
     * detached notification prints "offer=null".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Notification[");
        builder.append("title=").append(title);
        builder.append(", type=").append(type);
        builder.append(", id=").append(id);
        if (component != null) {
            builder.append(", component=").append(component);
        } else if (plan != null) {
            builder.append(", plan=").append(plan);
        } else {
            builder.append(", offer=").append(offer);
        }
        return builder.append("]").toString();
    }
    
    /**
     * The id is the only value fixed at construction. Everything else is optional and can be set
     * in any order before build.
     */
    public static class Builder {
        /**
         * The global notification ID.
         */
        private final String id;
        
        /**
         * The other non required properties
         */
        private ClientNotificationType type;
        /**
         * This starts as an empty list, so a notification built without setButtons gets an empty
         * button list, never null.
         */
        private List<NotificationButton> buttons = new ArrayList<NotificationButton>();
        private ClientNotificationDisplayTarget displayTarget;
        private String title;
        private String subtitle;
        private String shortText;
        private String longText;
        private String textToSpeech;
        private String audibleHash;
        private Integer maxDisplayCount;
        private Boolean allowUserToSuppress;
        /**
         * Primitive flags default to false, while the boxed fields above default to null.
         */
        private boolean hideDontShowAgain;
        private boolean dontShowAgain;
        private Boolean sendResultToServer;
        private Long displayGroupID;
        
        public Builder(String id) {
            this.id = id;
        }
        
        /**
         * The id is stored as its decimal string, so new Builder(42L) is the same as new
         * Builder("42") and the two results compare equal.
         */
        @Deprecated
        public Builder(long id) {
            this(Long.valueOf(id).toString());
        }

        /**
         * Sets the type. May be null.
         *
         * @param type the type
         * @return this builder
         */
        public Builder setType(ClientNotificationType type) {
            this.type = type;
            return this;
        }

        /**
         * Sets the buttons. May be null. If non-null the list is shallow copied into the builder.
         *
         * @param buttons the buttons
         * @return this builder
         */
        public Builder setButtons(List<NotificationButton> buttons) {
            // This always replaces the list, so each call discards the buttons from earlier calls.
            // A null argument leaves an empty list. Later changes to the caller's list do not
            // reach the builder, but the button objects themselves are shared.
            List<NotificationButton> newButtons = this.buttons = new ArrayList<NotificationButton>();
            if (buttons != null) {
                newButtons.addAll(buttons);
            }
            return this;
        }

        /**
         * Sets the display target. May be null.
         *
         * @param displayTarget the display target
         * @return this builder
         */
        public Builder setDisplayTarget(ClientNotificationDisplayTarget displayTarget) {
            this.displayTarget = displayTarget;
            return this;
        }

        /**
         * Sets the title. May be null.
         *
         * @param title the title
         * @return this builder
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Sets the subtitle. May be null.
         *
         * @param subtitle the subtitle
         * @return this builder
         */
        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        /**
         * Sets the shortText. May be null.
         *
         * @param shortText the shortText
         * @return this builder
         */
        public Builder setShortText(String shortText) {
            this.shortText = shortText;
            return this;
        }

        /**
         * Sets the longText. May be null.
         *
         * @param longText the longText
         * @return this builder
         */
        public Builder setLongText(String longText) {
            this.longText = longText;
            return this;
        }

        /**
         * Sets the textToSpeech. May be null.
         *
         * @param textToSpeech the textToSpeech
         * @return this builder
         */
        public Builder setTextToSpeech(String textToSpeech) {
            this.textToSpeech = textToSpeech;
            return this;
        }

        /**
         * Sets the audibleHash. May be null.
         *
         * @param audibleHash the audibleHash
         * @return this builder
         */
        public Builder setAudibleHash(String audibleHash) {
            this.audibleHash = audibleHash;
            return this;
        }

        /**
         * Sets the maxDisplayCount. May be null.
         *
         * @param maxDisplayCount the maxDisplayCount
         * @return this builder
         */
        public Builder setMaxDisplayCount(Integer maxDisplayCount) {
            this.maxDisplayCount = maxDisplayCount;
            return this;
        }

        /**
         * Sets the allowUserToSuppress. May be null.
         *
         * @param allowUserToSuppress the allowUserToSuppress
         * @return this builder
         */
        public Builder setAllowUserToSuppress(Boolean allowUserToSuppress) {
            this.allowUserToSuppress = allowUserToSuppress;
            return this;
        }

        /**
         * Sets the hideDontShowAgain. Defaults to false.
         *
         * @param hideDontShowAgain the hideDontShowAgain
         * @return this builder
         */
        public Builder setHideDontShowAgain(boolean hideDontShowAgain) {
            this.hideDontShowAgain = hideDontShowAgain;
            return this;
        }

        /**
         * Sets the dontShowAgain. Defaults to false.
         *
         * @param dontShowAgain the dontShowAgain
         * @return this builder
         */
        public Builder setDontShowAgain(boolean dontShowAgain) {
            this.dontShowAgain = dontShowAgain;
            return this;
        }

        /**
         * Sets the sendResultToServer. May be null.
         *
         * @param sendResultToServer the sendResultToServer
         * @return this builder
         */
        public Builder setSendResultToServer(Boolean sendResultToServer) {
            this.sendResultToServer = sendResultToServer;
            return this;
        }

        /**
         * Sets the displayGroupID. May be null.
         *
         * @param displayGroupID the displayGroupID
         * @return this builder
         */
        public Builder setDisplayGroupID(Long displayGroupID) {
            this.displayGroupID = displayGroupID;
            return this;
        }

        /**
         * The result is a detached notification with no offer, plan or component. Its equality
         * then depends on id alone.
         */
        public Notification build() {
            return build(null, null, null);
        }
        
        /**
         * Constructs an immutable Notification from this builder
         *
         * @return the notification
         */
        protected Notification build(Offer offer, Plan plan, Component component) {
            // Repeated calls create new notifications that all share this builder's current button
            // list. Offer.Builder calls this with only the offer set.
            return new Notification(this, offer, plan, component);
        }
    }
}
