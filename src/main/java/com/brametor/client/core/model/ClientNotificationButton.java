package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientButtonAction;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.notification.ClientNotificationModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Wraps a NotificationButton message. Every getter returns null when its field is unset, including
 * getButtonOrder and getButtonAction.
 */
public class ClientNotificationButton extends ClientBaseMessage<ClientNotificationModel.NotificationButton> {

	public ClientNotificationButton(byte[] serializedMessage, PersistableContext persistableContext) throws IOException {
		super(serializedMessage, persistableContext);
		initializeInternal();
	}

	@Override
	public ClientNotificationModel.NotificationButton parseMessage() throws IOException {
		// The bytes must be length-prefixed, as parseDelimitedFrom expects. An empty array parses
		// to null.
		return ClientNotificationModel.NotificationButton.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
	}


	public ClientNotificationButton(ClientNotificationModel.NotificationButton wrappedMessage) throws IOException {
		super(wrappedMessage);
		this.wrappedMessage = wrappedMessage;
		// The message is assigned before initializeInternal and the serialization step, so both
		// work on this message.
		initializeInternal();
		initializeSerializedMesssage();
	}

    /**
     * <pre>
     * The unique identifier for the notification button.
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
     * The template id that this button notification is for.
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
     * The locale for this notification button.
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
     * Denotes if the button is to be used as the default one for a partner, if this was not found for the specific locale on the device.
     * </pre>
     */   
	public Boolean getIsDefault() {
		if (wrappedMessage.hasIsDefault()) {
			return wrappedMessage.getIsDefault();
		}
		return null;
	}

	/**
	 * This is null when no order is set, so code that sorts buttons by it must handle null before
	 * unboxing.
	 */
	public Integer getButtonOrder() {
		if (wrappedMessage.hasButtonOrder()) {
			return wrappedMessage.getButtonOrder();
		}
		return null;
	}
	
    /**
     * <pre>
     * The label for the button.
     * </pre>
     */   
	public String getLabel() {
		if (wrappedMessage.hasLabel()) {
			return wrappedMessage.getLabel();
		}
		return null;
	}
	
	public ClientButtonAction getButtonAction() {
		if (wrappedMessage.hasButtonAction()) {
			// The server enum is mapped to ClientButtonAction on every call. An unset action
			// yields null, not a default constant.
			return ClientButtonAction.fromServerModel(wrappedMessage.getButtonAction());
		}
		return null;
	}
	
    /**
     * <pre>
     * This represents the action parameter associated with the button action.
     * </pre>
     */   
	public String getActionParam() {
		if (wrappedMessage.hasActionParam()) {
			return wrappedMessage.getActionParam();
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
	 * The body is empty, so both constructors currently do nothing here beyond the superclass and
	 * serialization.
	 */
	private void initializeInternal() throws IOException {
	}

	/**
	 * Builder class for a ClientNotificationButton.
	 */
	public static class Builder {
		ClientNotificationModel.NotificationButton.Builder baseBuilder  = ClientNotificationModel.NotificationButton.newBuilder();

		public Builder() {
		}
		
	    /**
	     * <pre>
	     * The unique identifier for the notification button.
	     * </pre>
	     */
		public Builder setId(String id) {
			// Generated protobuf setters reject null, so only non-null strings can be passed here.
			baseBuilder.setId(id);
			return this;
		}
		
	    /**
	     * <pre>
	     * The template id that this button notification is for.
	     * </pre>
	     */
		public Builder setNotificationTemplateId(String notificationTemplateId) {
			baseBuilder.setNotificationTemplateId(notificationTemplateId);
			return this;
		}

	    /**
	     * <pre>
	     * The locale for this notification button.
	     * </pre>
	     */
		public Builder setLocale(String locale) {
			baseBuilder.setLocale(locale);
			return this;
		}

	    /**
	     * <pre>
	     * Denotes if the button is to be used as the default one for a partner, if this was not found for the specific locale on the device.
	     * </pre>
	     */
		public Builder setIsDefault(boolean isDefault) {
			baseBuilder.setIsDefault(isDefault);
			return this;
		}

		/**
		 * The order is stored as given, with no range check, so negative or duplicate values pass
		 * through.
		 */
		public Builder setButtonOrder(int buttonOrder) {
			baseBuilder.setButtonOrder(buttonOrder);
			return this;
		}
		
	    /**
	     * <pre>
	     * The label for the button.
	     * </pre>
	     */
		public Builder setLabel(String label) {
			baseBuilder.setLabel(label);
			return this;
		}

		public Builder setButtonAction(ClientButtonAction buttonAction) {
			// toServerModel is called on the argument, so a null buttonAction throws here.
			baseBuilder.setButtonAction(buttonAction.toServerModel());
			return this;
		}
		
	    /**
	     * <pre>
	     * This represents the action parameter associated with the button action.
	     * </pre>
	     */
		public Builder setActionParam(String actionParam) {
			baseBuilder.setActionParam(actionParam);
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
		 * This builds the ClientNotificationButton based on what was set in the builder.
		 * 
		 * @return the constructed ClientNotificationButton
		 */
		public ClientNotificationButton build() {
			try {
				return new ClientNotificationButton(baseBuilder.build());
			} catch (IOException e) {
				// A failed wrap returns null, so callers must check the result of build.
				return null;
			}
		}
    }

}
