/*
 * Wraps a TelephonyRestriction protobuf message for client code, giving its optional Boolean flags
 * back as nullable values, its restriction type as a client enum and its allowed contacts as
 * ClientContactInfo wrappers. An instance comes either from the nested Builder, which turns client
 * values into the server builder and passes the built message to the message constructor, or from
 * a serialized buffer with a PersistableContext. Both constructors run initializeInternal, which
 * converts the contact list once so that getAllowedContacts can return the stored list.
 */
package com.brametor.client.core.model.parentalcontrol;

import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.parentalControl.ParentalControlModel.ContactInfo;
import com.brametor.services.api.parentalControl.ParentalControlModel.TelephonyRestriction;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientTelephonyRestriction extends
		ClientBaseMessage<TelephonyRestriction> {
	
	/**
	 * Set once by initializeInternal to an unmodifiable list; it is null only until a constructor
	 * has run that method.
	 */
	private List<ClientContactInfo> allowedContacts = null;
	
	/**
	 * Class to wrap the Server Model's builder while detecting and translating client types.
	 */
	public static class Builder {
		private TelephonyRestriction.Builder baseBuilder = TelephonyRestriction.newBuilder();

		/**
		 * A null argument clears the field, so getEnabled later returns null rather than false;
		 * any non-null value is stored as given.
		 */
		public Builder setEnabled(Boolean disabled) {
			if (disabled == null) {
				baseBuilder.clearEnabled();
			} else {
				baseBuilder.setEnabled(disabled);
			}
			return this;
		}
		
		public Builder setRestrictionType(ClientTelephonyRestrictionType restrictionType) {
			if (restrictionType == null) {
				baseBuilder.clearRestrictionType();
			} else {
				baseBuilder.setRestrictionType(restrictionType.toServerModel());
			}
			return this;
		}
		
		public Builder setAllowSms(Boolean smsAllowed) {
			if (smsAllowed == null) {
				baseBuilder.clearAllowSms();
			} else {
				baseBuilder.setAllowSms(smsAllowed);
			}
			return this;
		}

		public Builder setAllowVoice(Boolean voiceAllowed) {
			if (voiceAllowed == null) {
				baseBuilder.clearAllowVoice();
			} else {
				baseBuilder.setAllowVoice(voiceAllowed);
			}
			return this;
		}

		/**
		 * Replaces the list instead of appending to it: existing contacts are cleared first, so a
		 * null or empty list leaves none, and passing [a, b] after [c] leaves exactly a, b in that
		 * order.
		 */
		public Builder setAllowedContacts(List<ClientContactInfo> allowedContacts) {
			baseBuilder.clearAllowedContacts();
			if (allowedContacts != null) {
				for (ClientContactInfo aci : allowedContacts) {
					baseBuilder.addAllowedContacts(aci.getWrappedMessage());
				}
			}
			return this;
		}

		/**
		 * Returns null instead of throwing when the wrapping constructor throws IOException, so
		 * callers must check the result.
		 */
		public ClientTelephonyRestriction build() {
			try {
				return new ClientTelephonyRestriction(baseBuilder.build());
			} catch (IOException e) {
				return null;
			}
		}
	}
	
	public ClientTelephonyRestriction(TelephonyRestriction browput) throws IOException {
		super(browput);
		// Assigned before initializeInternal because that method reads the contacts from
		// wrappedMessage.
		wrappedMessage = browput;
		initializeInternal();
		initializeSerializedMesssage();

	}

	public ClientTelephonyRestriction(byte[] buffer, PersistableContext pc) throws IOException {
		super(buffer, pc);
		initializeInternal();

	}

	@Override
	protected TelephonyRestriction parseMessage() throws IOException {
		InputStream is = new ByteArrayInputStream(serializedMessage);
		return TelephonyRestriction.parseDelimitedFrom(is);
	}
	
	/**
	 * Wraps each ContactInfo in message order; an empty contact list gives an empty unmodifiable
	 * list, never null.
	 */
	private void initializeInternal() throws IOException {
        List<ContactInfo> _base = wrappedMessage.getAllowedContactsList();
        List<ClientContactInfo> _tempAllowedContacts = new ArrayList<ClientContactInfo>();
        for (ContactInfo ci : _base) {
            _tempAllowedContacts.add(new ClientContactInfo(ci));
        }
        allowedContacts = Collections.unmodifiableList(_tempAllowedContacts);
	}
	
	public Boolean getEnabled() {
		if (wrappedMessage.hasEnabled()) {
			return wrappedMessage.getEnabled();
		} else {
			return null;
		}
	}
	
	/**
	 * There is no has-check here, so an unset field is not reported as null; whatever the wrapped
	 * getter returns is mapped, and fromServerModel throws IllegalArgumentException if that value
	 * has no client constant.
	 */
	public ClientTelephonyRestrictionType getRestrictionType() {
		return ClientTelephonyRestrictionType.fromServerModel(wrappedMessage.getRestrictionType());
	}
	
	public Boolean getAllowSms() {
		if (wrappedMessage.hasAllowSms()) {
			return wrappedMessage.getAllowSms();
		} else {
			return null;
		}
	}
	
	public Boolean getAllowVoice() {
		if (wrappedMessage.hasAllowVoice()) {
			return wrappedMessage.getAllowVoice();
		} else {
			return null;
		}
	}
	
	public List<ClientContactInfo> getAllowedContacts() {
		return allowedContacts;
	}
}
