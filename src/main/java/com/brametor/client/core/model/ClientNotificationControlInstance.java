package com.brametor.client.core.model;

import com.brametor.client.core.model.enums.ClientFixedEventType;
import com.brametor.client.core.model.enums.ClientNotificationType;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.notification.ClientNotificationModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Wraps a NotificationControlInstance message. The enum getters fall back to UNKNOWN and the set
 * getters to empty sets. All other getters return null when unset.
 */
public class ClientNotificationControlInstance extends ClientBaseMessage<ClientNotificationModel.NotificationControlInstance> {

	public ClientNotificationControlInstance(byte[] serializedMessage, PersistableContext persistableContext) throws IOException {
		super(serializedMessage, persistableContext);
        initializeInternal();
    }

	@Override
    public ClientNotificationModel.NotificationControlInstance parseMessage() throws IOException {
        // The bytes must be length-prefixed, as parseDelimitedFrom expects. An empty array parses
        // to null.
        return ClientNotificationModel.NotificationControlInstance.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }
	
	
	public ClientNotificationControlInstance(ClientNotificationModel.NotificationControlInstance wrappedMessage) throws IOException {
		super(wrappedMessage);
		// The message is assigned before initializeInternal and serialization, so the stored bytes
		// reflect this message.
		this.wrappedMessage = wrappedMessage;
        initializeInternal();
		initializeSerializedMesssage();
	}

	
    /**
     * <pre>
     * The unique identifier for the notification control instance.
     * </pre>
     */
	public String getId() {
		if (wrappedMessage.hasId()) {
			return wrappedMessage.getId();
		}
		return null;
	}
	
	@Override
	public String getPersistenceId() {
		// Unlike getId, this has no hasId check. An unset id gives the field's default value here
		// instead of null.
		return wrappedMessage.getId();
	}

	
    /**
     * <pre>
     * The type of notification that this notification control instance is for.
     * </pre>
     */
	public ClientNotificationType getNotificationType() {
		if (wrappedMessage.hasNotificationType()) {
			return ClientNotificationType.fromServerModel(wrappedMessage.getNotificationType());
		}
		// This returns UNKNOWN rather than null, so callers can switch on the result without a
		// null check.
		return ClientNotificationType.UNKNOWN;
	}
	
    /**
     * <pre>
     * The planOfferId that this notification control instance is for.
     * </pre>
     */
	public String getPlanOfferId() {
		if (wrappedMessage.hasPlanOfferId()) {
			return wrappedMessage.getPlanOfferId();
		}
		return null;
	}	
	
    /**
     * <pre>
     * The planOfferServicePolicyId of the planOfferServicePolicy that this notification control instance is for.
     * </pre>
     */
	public String getPlanOfferServicePolicyId() {
		if (wrappedMessage.hasPlanOfferServicePolicyId()) {
			return wrappedMessage.getPlanOfferServicePolicyId();
		}
		return null;
	}
	
    /**
     * <pre>
     * The servicePolicyId that this notification control instance is for.
     * </pre>
     */	
	public String getServicePolicyId() {
		if (wrappedMessage.hasServicePolicyId()) {
			return wrappedMessage.getServicePolicyId();
		}
		return null;
	}

	
    /**
     * <pre>
     * The data remaining for the policy before sending the notification.
     * This may be unspecified if the instance defines a condition by percent remaining or policy condition.
     * </pre>
     */	
	public Long getUnitsRemaining() {
		// Null marks that no units threshold is set, which differs from a threshold of zero. The
		// percent and elapsed getters follow the same rule.
		if (wrappedMessage.hasUnitsRemaining()) {
			return wrappedMessage.getUnitsRemaining();
		}
		return null;
	}

	
    /**
     * <pre>
     * The percent remaining at which to send the notification.
     * </pre>
     */
	public Float getPercentRemaining() {
		if (wrappedMessage.hasPercentRemaining()) {
			return wrappedMessage.getPercentRemaining();
		}
		return null;
	}
	
    /**
     * <pre>
     * The data elapsed time in units at which to send the notification.
     * </pre>
     */
	public Long getUnitsElapsed() {
		if (wrappedMessage.hasUnitsElapsed()) {
			return wrappedMessage.getUnitsElapsed();
		}
		return null;
	}


	
    /**
     * <pre>
     * The time in seconds relative from now, to send the notification.
     * </pre>
     */
	public Long getExpireInSeconds() {
		if (wrappedMessage.hasExpireInSeconds()) {
			return wrappedMessage.getExpireInSeconds();
		}
		return null;
	}
	
    /**
     * <pre>
     * The plan conditions, which specify the specific service configuration to be used for a clause.
     * </pre>
     */	
	public ClientPolicyCondition getPolicyCondition() {
		if (wrappedMessage.hasPolicyCondition()) {
			try {
				// Each call builds a new wrapper, so two calls never return the same object.
				return new ClientPolicyCondition(wrappedMessage.getPolicyCondition());
			} catch (IOException e) {
				// Null here cannot be told apart from an unset condition, since both paths return
				// null.
				return null;
			}
		}
		return null;
	}
	
    /**
     * <pre>
     * The FixedEventType this notification control instance should be hooked to.
     * </pre>
     */	
	public ClientFixedEventType getFixedEventType() {
		if (wrappedMessage.hasFixedEventType()) {
			return ClientFixedEventType.fromServerModel(wrappedMessage.getFixedEventType());
		}
		// This returns UNKNOWN rather than null when the field is unset.
		return ClientFixedEventType.UNKNOWN;
	}
	
    /**
     * <pre>
     * This specifies the set of network groups that, if the device moves to, this notification condition should apply.
     * </pre>
     */	
	public Set<String> getToNetworkGroups() {
		// Each call returns a fresh HashSet. Duplicates in the message collapse and order is lost.
		// Changes to the set do not reach the message. An empty list yields an empty set, never
		// null.
		return new HashSet<String>(wrappedMessage.getToNetworkGroupsList());
	}

	
    /**
     * <pre>
     * This specifies the set of network groups that, if the device moves from, this notification condition should apply.
     * </pre>
     */	
	public Set<String> getFromNetworkGroups() {
		// The same copy rules as getToNetworkGroups apply: a fresh set each time, no duplicates,
		// no order, never null.
		return new HashSet<String>(wrappedMessage.getFromNetworkGroupsList());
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
	 * The body is empty, so this call adds no work to either constructor.
	 */
	private void initializeInternal() throws IOException {
	}

	/**
	 * Builder class for a ClientNotificationControlInstance.
	 */
	public static class Builder {
		ClientNotificationModel.NotificationControlInstance.Builder baseBuilder  = ClientNotificationModel.NotificationControlInstance.newBuilder();

		public Builder() {
		}
		
	    /**
	     * <pre>
	     * The unique identifier for the notification control instance.
	     * </pre>
	     */
		public Builder setId(String id) {
			baseBuilder.setId(id);
			return this;
		}
		
	    /**
	     * <pre>
	     * The type of notification that this notification control instance is for.
	     * </pre>
	     */
		public Builder setNotificationType(ClientNotificationType notificationType) {
			// toServerModel is called on the argument, so a null notificationType throws here.
			baseBuilder.setNotificationType(notificationType.toServerModel());
			return this;
		}

	    /**
	     * <pre>
	     * The planOfferId that this notification control instance is for.
	     * </pre>
	     */
		public Builder setPlanOfferId(String planOfferId) {
			baseBuilder.setPlanOfferId(planOfferId);
			return this;
		}

		
	    /**
	     * <pre>
	     * The planOfferServicePolicyId of the planOfferServicePolicy that this notification control instance is for.
	     * </pre>
	     */
		public Builder setPlanOfferServicePolicyId(String planOfferServicePolicyId) {
			baseBuilder.setPlanOfferServicePolicyId(planOfferServicePolicyId);
			return this;
		}
		
	    /**
	     * <pre>
	     * The servicePolicyId that this notification control instance is for.
	     * </pre>
	     */
		public Builder setServicePolicyId(String servicePolicyId) {
			baseBuilder.setServicePolicyId(servicePolicyId);
			return this;
		}
		
	    /**
	     * <pre>
	     * The data remaining for the policy before sending the notification.
	     * This may be unspecified if the instance defines a condition by percent remaining or policy condition.
	     * </pre>
	     */
		public Builder setUnitsRemaining(long unitsRemaining) {
			baseBuilder.setUnitsRemaining(unitsRemaining);
			return this;
		}

		
	    /**
	     * <pre>
	     * The percent remaining at which to send the notification.
	     * </pre>
	     */
		public Builder setPercentRemaining(float percentRemaining) {
			baseBuilder.setPercentRemaining(percentRemaining);
			return this;
		}
		
	    /**
	     * <pre>
	     * The data elapsed time in units at which to send the notification.
	     * </pre>
	     */
		public Builder setUnitsElapsed(long unitsElapsed) {
			baseBuilder.setUnitsElapsed(unitsElapsed);
			return this;
		}

		
	    /**
	     * <pre>
	     * The time in seconds relative from now, to send the notification.
	     * </pre>
	     */
		public Builder setExpireInSeconds(long expireInSeconds) {
			baseBuilder.setExpireInSeconds(expireInSeconds);
			return this;
		}
		
	    /**
	     * <pre>
	     * The plan conditions, which specify the specific service configuration to be used for a clause.
	     * </pre>
	     */		
		public Builder setPolicyCondition(ClientPolicyCondition policyCondition) {
			// Only the wrapped protobuf message is stored, and a null policyCondition throws here.
			baseBuilder.setPolicyCondition(policyCondition.getWrappedMessage());
			return this;
		}
		
	    /**
	     * <pre>
	     * The FixedEventType this notification control instance should be hooked to.
	     * </pre>
	     */		
		public Builder setFixedEventType(ClientFixedEventType fixedEventType) {
			// toServerModel is called on the argument, so a null fixedEventType throws here.
			baseBuilder.setFixedEventType(fixedEventType.toServerModel());
			return this;
		}
		
	    /**
	     * <pre>
	     * This specifies the set of network groups that, if the device moves to, this notification condition should apply.
	     * </pre>
	     */		
		public Builder addAllToNetworkGroups(Iterable<String> toNetworkGroups) {
			// This appends to any groups already added, so repeated calls accumulate. Duplicates
			// stay in the message and only collapse when read back through getToNetworkGroups.
			baseBuilder.addAllToNetworkGroups(toNetworkGroups);
			return this;
		}
		
	    /**
	     * <pre>
	     * This specifies the set of network groups that, if the device moves from, this notification condition should apply.
	     * </pre>
	     */		
		public Builder addAllFromNetworkGroups(Iterable<String> fromNetworkGroups) {
			// This appends like addAllToNetworkGroups. Duplicates collapse only when read back
			// through getFromNetworkGroups.
			baseBuilder.addAllFromNetworkGroups(fromNetworkGroups);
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
		 * This builds the ClientNotificationControlInstance based on what was set in the builder.
		 * 
		 * @return the constructed ClientNotificationControlInstance
		 */
		public ClientNotificationControlInstance build() {
			try {
				return new ClientNotificationControlInstance(baseBuilder.build());
			} catch (IOException e) {
				// A failed wrap returns null, so callers must check the result of build.
				return null;
			}
		}
    }
}
