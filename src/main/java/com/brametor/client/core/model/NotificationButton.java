package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientNotificationButtonAction;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Internal notification button object. Immutable.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public final class NotificationButton {
    /**
     * The display order.
     */
    private final int displayOrder;
    
    /**
     * True iff this is the default button.
     */
    private final boolean isDefault;
    
    /**
     * The button label. 
     */
    private final String label;
    
    /**
     * The action associated with this button. May be null.
     */
    private final ClientNotificationButtonAction action;

    /**
     * The URL to launch a webpage or deep link for the associated action
     */
    private final String launchUrl;
    
    /**
     * The URL to the more info page.
     */
    private final String moreInfo;
    
    /**
     * Constructs an immutable NotificationButton.
     *
     * @param builder the builder to use
     */
    private NotificationButton(Builder builder) {
        // All fields are copied as plain values; the builder can be reused or changed after build
        // without affecting this button.
        this.displayOrder = builder.displayOrder;
        this.isDefault = builder.isDefault;
        this.label = builder.label;
        this.action = builder.action;
        this.launchUrl = builder.launchUrl;
        this.moreInfo = builder.moreInfo;
    }

    /**
     * @return the displayOrder
     */
    public int getDisplayOrder() {
        return displayOrder;
    }

    /**
     * @return the isDefault
     */
    public boolean isDefault() {
        return isDefault;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @return the action
     */
    public ClientNotificationButtonAction getAction() {
        return action;
    }
    
    /**
     * @return the launchUrl
     */
    public String getLaunchUrl() {
        return launchUrl;
    }
    
    /**
     * @return the more info page
     */
    public String getMoreInfo() {
        return moreInfo;
    }
    
    /**
     * Reflection compares every non-transient field, so any field added later automatically
     * becomes part of equality. Buttons that differ only in displayOrder or isDefault are not
     * equal.
     */
    @Override
    public boolean equals(Object rhs) {
        return EqualsBuilder.reflectionEquals(this, rhs, false);
    }
    
    @Override
    public int hashCode() {
        // This uses the same reflective field set as equals, so the two stay consistent as fields
        // are added.
        return HashCodeBuilder.reflectionHashCode(this, false);
    }
    
    /**
     * Builder for notification buttons.
     */
    public static class Builder {
        /**
         * The display order.
         */
        private int displayOrder = Integer.MAX_VALUE;
        
        /**
         * True iff this is the default button.
         */
        private boolean isDefault;
        
        /**
         * The button label.
         */
        private String label;
        
        /**
         * The action associated with this button.
         */
        private ClientNotificationButtonAction action;

        /**
         * The URL to launch a webpage or deep link for the associated action
         */
        private String launchUrl;
        
        /**
         * The URL to the more info page.
         */
        private String moreInfo;
        
        /**
         * Every field is optional. If setDisplayOrder is never called, the order stays
         * Integer.MAX_VALUE, the largest int, so any explicitly set order is less than or equal to
         * it.
         */
        public Builder() {
        }
        
        /**
         * Sets the display order. Defaults to Integer.MAX_VALUE.
         *
         * @param displayOrder the display order
         * @return this builder
         */
        public Builder setDisplayOrder(int displayOrder) {
            this.displayOrder = displayOrder;
            return this;
        }

        /**
         * Sets whether this button is the default. Defaults to false.
         *
         * @param isDefault the default flag
         * @return this builder
         */
        public Builder setDefault(boolean isDefault) {
            this.isDefault = isDefault;
            return this;
        }

        /**
         * Sets the label.
         *
         * @param label the label
         * @return this builder
         */
        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        /**
         * Sets the action.
         *
         * @param action the action
         * @return this builder
         */
        public Builder setAction(ClientNotificationButtonAction action) {
            this.action = action;
            return this;
        }
        
        /**
         * Sets the launch URL. May be null.
         *
         * @param launchUrl the launch URL
         * @return this builder
         */
        public Builder setLaunchUrl(String launchUrl) {
            this.launchUrl = launchUrl;
            return this;
        }
        
        /**
         * Sets the more info page. May be null.
         *
         * @param moreInfo the more info page
         * @return this builder
         */
        public Builder setMoreInfo(String moreInfo) {
            this.moreInfo = moreInfo;
            return this;
        }
        
        /**
         * Constructs an immutable notification button from this builder
         *
         * @return the notification button
         */
        public NotificationButton build() {
            // Each call returns a new button. Two builds from the same builder state compare
            // equal.
            return new NotificationButton(this);
        }
    }
}
