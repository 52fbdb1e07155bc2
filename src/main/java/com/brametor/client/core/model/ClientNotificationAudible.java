package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.notification.ClientNotificationModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Wraps a NotificationAudible message. Every getter, including the Boolean ones, returns null when
 * its field is unset.
 */
public class ClientNotificationAudible extends ClientBaseMessage<ClientNotificationModel.NotificationAudible> {

    public ClientNotificationAudible(byte[] serializedMessage, PersistableContext persistableContext) throws IOException {
		super(serializedMessage, persistableContext);
        // initializeInternal has an empty body, so this call adds no work. Anything added there
        // runs for both construction paths.
        initializeInternal();
    }

    @Override
    public ClientNotificationModel.NotificationAudible parseMessage() throws IOException {
        // The bytes must be length-prefixed, as parseDelimitedFrom expects. An empty array parses
        // to null.
        return ClientNotificationModel.NotificationAudible.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }
	

	public ClientNotificationAudible(ClientNotificationModel.NotificationAudible wrappedMessage) throws IOException {
        super(wrappedMessage);
        // The message is assigned first so that initializeInternal sees it. The bytes are produced
        // last, from the final state.
        this.wrappedMessage = wrappedMessage;
        initializeInternal();
        initializeSerializedMesssage();
	}

    /**
     * <pre>
     * The unique identifier for this NotificationAudible.
     * </pre>
     */      
    public String getId() {
	if (wrappedMessage.hasId()) {
	    return wrappedMessage.getId();
	}
	return null;
    }
    
    /**
     * <pre>
     * The template id that this audible notification is for.
     * </pre>
     */   
    public String getNotificationTemplateId() {
	if (wrappedMessage.hasNotificationTemplateId()) {
	    return wrappedMessage.getNotificationTemplateId();
	}
	return null;
    }
    
    /**
     * <pre>
     * The locale for this notificationaudible.
     * </pre>
     */   
    public String getLocale() {
	if (wrappedMessage.hasLocale()) {
	    return wrappedMessage.getLocale();
	}
	return null;
    }
    
    /**
     * <pre>
     * Denotes if the notification is to be used as the default one for a partner, if this was not found for the specific locale on the device.
     * </pre>
     */   
    public Boolean getIsDefault() {
	// This returns null, not false, when the field is unset. Unboxing the result directly would
	// throw.
	if (wrappedMessage.hasIsDefault()) {
	    return wrappedMessage.getIsDefault();
	}
	return null;
    }

    /**
     * <pre>
     * This provides the value of who modified this resource (either through create or modify).
     * </pre>
     */   
    public String getLastUpdateBy() {
	if (wrappedMessage.hasLastUpdateBy()) {
	    return wrappedMessage.getLastUpdateBy();
	}
	return null;
    }

    /**
     * <pre>
     * This represents the time in UTC indicating when a given instance was modified
     * </pre>
     */   
    public Long getUtcTimestamp() {
	if (wrappedMessage.hasUtcTimestamp()) {
	    return wrappedMessage.getUtcTimestamp();
	}
	return null;
    }
    
    /**
     * <pre>
     * This provides the value of who created this resource
     * </pre>
     */   
    public String getCreatedBy() {
	if (wrappedMessage.hasCreatedBy()) {
	    return wrappedMessage.getCreatedBy();
	}
	return null;
    }

    /**
     * <pre>
     * This represents the time in UTC indicating when a given instance was created
     * </pre>
     */   
    public Long getCreatedUtcTimestamp() {
	if (wrappedMessage.hasCreatedUtcTimestamp()) {
	    return wrappedMessage.getCreatedUtcTimestamp();
	}
	return null;
    }

    /**
     * <pre>
     * This represents asset uploaded for the notification tones feature 
     * </pre>
     */   
    public String getAssetId() {
	if (wrappedMessage.hasAssetId()) {
	    return wrappedMessage.getAssetId();
	}
	return null;
    }

    /**
     * <pre>
     * Denotes if the audio should be played during an in-call experience. 
     * </pre>
     */   
    public Boolean getPlayDuringCalls() {
	// The same null-when-unset rule as getIsDefault applies here.
	if (wrappedMessage.hasPlayDuringCalls()) {
	    return wrappedMessage.getPlayDuringCalls();
	}
	return null;
    }

    private void initializeInternal() throws IOException {
    }

	/**
	 * Builder class for a ClientNotificationAudible.
	 */
	public static class Builder {
		/**
		 * Each Builder owns its own protobuf builder. build may be called again after further
		 * setters, and each call wraps a freshly built message.
		 */
		ClientNotificationModel.NotificationAudible.Builder baseBuilder  = ClientNotificationModel.NotificationAudible.newBuilder();

		public Builder() {
		}
		
	    /**
	     * <pre>
	     * The unique identifier for this NotificationAudible.
	     * </pre>
	     */
		public Builder setId(String Id) {
			// Generated protobuf setters reject null, so only non-null strings can be passed here.
			baseBuilder.setId(Id);
			return this;
		}
		
	    /**
	     * <pre>
	     * The template id that this audible notification is for.
	     * </pre>
	     */
		public Builder setNotificationTemplateId(String notificationTemplateId) {
			baseBuilder.setNotificationTemplateId(notificationTemplateId);
			return this;
		}

	    /**
	     * <pre>
	     * The locale for this notificationaudible.
	     * </pre>
	     */
		public Builder setLocale(String locale) {
			baseBuilder.setLocale(locale);
			return this;
		}

	    /**
	     * <pre>
	     * Denotes if the notification is to be used as the default one for a partner, if this was not found for the specific locale on the device.
	     * </pre>
	     */
		public Builder setIsDefault(boolean isDefault) {
			baseBuilder.setIsDefault(isDefault);
			return this;
		}

	    /**
	     * <pre>
	     * This provides the value of who modified this resource (either through create or modify).
	     * </pre>
	     */
		public Builder setLastUpdateBy(String lastUpdateBy) {
			baseBuilder.setLastUpdateBy(lastUpdateBy);
			return this;
		}

	    /**
	     * <pre>
	     * This represents the time in UTC indicating when a given instance was modified
	     * </pre>
	     */
		public Builder setUtcTimestamp(long utcTimestamp) {
			baseBuilder.setUtcTimestamp(utcTimestamp);
			return this;
		}
		
	    /**
	     * <pre>
	     * This provides the value of who created this resource
	     * </pre>
	     */
		public Builder setCreatedBy(String createdBy) {
			baseBuilder.setCreatedBy(createdBy);
			return this;
		}
		
	    /**
	     * <pre>
	     * This represents the time in UTC indicating when a given instance was created
	     * </pre>
	     */
		public Builder setCreatedUtcTimestamp(long createdUtcTimestamp) {
			baseBuilder.setCreatedUtcTimestamp(createdUtcTimestamp);
			return this;
		}
		
	    /**
	     * <pre>
	     * This represents asset uploaded for the notification tones feature 
	     * </pre>
	     */
		public Builder setAssetId(String assetId) {
			baseBuilder.setAssetId(assetId);
			return this;
		}
		
	    /**
	     * <pre>
	     * Denotes if the audio should be played during an in-call experience. 
	     * </pre>
	     */
		public Builder setPlayDuringCalls(boolean playDuringCalls) {
			baseBuilder.setPlayDuringCalls(playDuringCalls);
			return this;
		}

		/**
		 * This builds the ClientNotificationAudible based on what was set in the builder.
		 * 
		 * @return the constructed ClientNotificationAudible
		 */
		public ClientNotificationAudible build() {
			try {
				return new ClientNotificationAudible(baseBuilder.build());
			} catch (IOException e) {
				// A failed wrap returns null, so callers must check the result of build.
				return null;
			}
		}
    }

}
