/*
 * Presents a Notification to the UI layer and as JSON. Title, subtitle, short text and long text
 * are copied from the notification when the wrapper is built, so they can be edited here without
 * touching the notification. Display group, target, id, type, buttons and the other display rules
 * are read from the wrapped notification on every call and kept out of JSON. Application names
 * come from the triggering event, while the plan-period dates and the uuid are set only through
 * setters or Jackson. cloneLikeJson copies just the JSON-visible values, so the read-through
 * getters work only on an instance built from a Notification.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.event.CEANotificationEvent;
import com.brametor.client.core.model.enums.ClientNotificationDisplayTarget;
import com.brametor.client.core.model.enums.ClientNotificationType;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Wraps a Notification. The texts are copied out so they can be changed here, while the other
 * properties are read through from the base notification each time.
 */
public class UINotification {
        /**
         * The plan-period dates are never filled from the notification or the event. They stay
         * null until setPlanPeriodStart/End or Jackson sets them, and while null they are left out
         * of JSON.
         */
        private Date planPeriodEnd;
        private Date planPeriodStart;
        /**
         * Local identifier set only through setUuid. It is excluded from JSON and not carried over
         * by cloneLikeJson, so a clone starts at 0.
         */
        private long uuid;
        private Notification baseNotification;
        /**
         * Editable copies taken once in the constructor. Later setters change only this wrapper,
         * and later changes to the notification's own texts are not seen here.
         */
        private String shortText;
        private String longText;
        private String title;
        private String subTitle;        
        private String application;
        private String originalApplication;
        
        public UINotification() {
            // Empty constructor for Jackson and cloneLikeJson
        }
        
        public UINotification(Notification n, CEANotificationEvent currentNotificationEvent) {
            // Copies the texts first, then takes both application names from the event, so the
            // event must not be null.
            this(n);
            this.application = currentNotificationEvent.getApplication();
            this.originalApplication = currentNotificationEvent.getOriginalApplication();
        }

        public UINotification(Notification n) {
            baseNotification = n;
            
            // The notification must not be null, because its texts are read immediately.
            this.shortText = n.getShortText();
            this.longText = n.getLongText();
            this.title = n.getTitle();
            this.subTitle = n.getSubtitle();
        }
        
        /**
         * Copies exactly the eight JSON-visible fields, the same set a Jackson write and read
         * would carry, without a serialize/parse round trip. baseNotification and uuid are not
         * copied, so the clone answers only the text, application and date getters. The Date
         * fields are shared references, not new Date objects.
         */
        public UINotification cloneLikeJson() {
            UINotification clone = new UINotification();
            
            clone.application = this.application;
            clone.originalApplication = this.originalApplication;
            clone.planPeriodStart = this.planPeriodStart;
            clone.planPeriodEnd = this.planPeriodEnd;
            clone.shortText = this.shortText;
            clone.longText = this.longText;
            clone.title = this.title;
            clone.subTitle = this.subTitle;
            
            return clone;
        }
        
        @JsonIgnore
        public Notification getBaseNotification() {
            return baseNotification;
        }
        
        @JsonIgnore
        public long getUuid() {
            return uuid;
        }
        
        @JsonIgnore
        public void setUuid(long uuid) {
            this.uuid = uuid;
        }
        
        @JsonProperty("application")
        @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
        public String getApplication() {
            return application;
        }
        
        @JsonSetter("application")
        public void setApplication(String application) {
            this.application = application;
        }
        
        @JsonProperty("originalApplication")
        @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
        public String getOriginalApplication() {
            return originalApplication;
        }
        
        @JsonSetter("originalApplication")
        public void setOriginalApplication(String originalApplication) {
            this.originalApplication = originalApplication;
        }

        @JsonProperty("planPeriodStart")
        @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
        public Date getPlanPeriodStart() {
            return planPeriodStart;
        }        

        @JsonSetter("planPeriodStart")
        public void setPlanPeriodStart(Date planPeriodStart) {
            this.planPeriodStart = planPeriodStart;
        }        

        @JsonProperty("planPeriodEnd")
        @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
        public Date getPlanPeriodEnd() {
            return planPeriodEnd;
        }        
                
        @JsonSetter("planPeriodEnd")
        public void setPlanPeriodEnd(Date planPeriodEnd) {
            this.planPeriodEnd = planPeriodEnd;
        }
        
        @JsonProperty("longText")
        @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
        public String getLongText() {
            return longText;
        }

        @JsonSetter("longText")
        public void setLongText(String longText) {
            this.longText = longText;
        }
       
        @JsonProperty("shortText")
        @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
        public String getShortText() {
            return shortText;
        }
        
        @JsonSetter("shortText")
        public void setShortText(String shortText) {
            this.shortText = shortText;
        }
        
        @JsonProperty("title")
        @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
        public String getTitle() {
            return title;
        }
        
        @JsonSetter("title")
        public void setTitle(String title) {
            this.title = title;
        }
        
        /**
         * The bean name this method implies is "subtitle", but the JSON name is "subTitle". Both
         * this getter and setSubtitle state it explicitly, so writing and reading use the same
         * key.
         */
        @JsonProperty("subTitle")
        @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
        public String getSubtitle() {
            return subTitle;
        }
        
        @JsonSetter("subTitle")
        public void setSubtitle(String subTitle) {
            this.subTitle = subTitle;
        }
        
        /**
         * From here on, each call asks the wrapped notification again, so the result reflects its
         * current values and stays out of JSON. These getters need baseNotification to be set.
         */
        @JsonIgnore
        public Long getDisplayGroupID() {
            return baseNotification.getDisplayGroupID();
        }
        
        @JsonIgnore
        public ClientNotificationDisplayTarget getDisplayTarget() {
            return baseNotification.getDisplayTarget();
        }
        
        @JsonIgnore
        public String getId() {
            return baseNotification.getId();
        }
        
        @JsonIgnore
        public Boolean getSendResultToServer() {
            return baseNotification.getSendResultToServer();
        }
        
        @JsonIgnore
        public ClientNotificationType getType() {
            return baseNotification.getType();
        }
        
        @JsonIgnore
        public Integer getMaxDisplayCount() {
            return baseNotification.getMaxDisplayCount();
        }
        
        @JsonIgnore
        public Boolean getAllowUserToSuppress() {
            return baseNotification.getAllowUserToSuppress();
        }
        
        @JsonIgnore
        public List<NotificationButton> getButtons() {
            return baseNotification.getButtons();
        }

        @JsonIgnore
        public boolean getHideDontShowAgain() {
            return baseNotification.getHideDontShowAgain();
        }
}
