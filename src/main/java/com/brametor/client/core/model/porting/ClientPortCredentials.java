/*
 * Wraps a PortCredentials protobuf message of string fields: first and last name, street number
 * and name, city, state, zip code, business name, national id, account number and password or PIN.
 * The nested Builder fills a server builder field by field, and its build method hands the result
 * to the message constructor, which also serializes it. Getters read the wrapped message directly,
 * so a field cleared through the Builder reads back as null.
 */
package com.brametor.client.core.model.porting;

import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.subscriber.SubscriberModel.PortCredentials;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ClientPortCredentials extends ClientBaseMessage<PortCredentials> {

	static public class Builder {
		/**
		 * Holds values until build; each build call creates a new message from the fields set so
		 * far.
		 */
		PortCredentials.Builder baseBuilder = PortCredentials.newBuilder();
		/**
		 * Every setter follows the same rule: null clears the field, any other string is stored,
		 * and the Builder is returned for chaining. For example, setCity("Springfield") followed
		 * by setCity(null) leaves the city unset, so getCity returns null.
		 */
		public Builder setFirstName(String s) {
			if (s == null) {
				baseBuilder.clearFirstName();
			} else {
				baseBuilder.setFirstName(s);
			}
			return this;
		}
		public Builder setLastName(String s) {
			if (s == null) {
				baseBuilder.clearLastName();
			} else {
				baseBuilder.setLastName(s);
			}
			return this;
		}
		public Builder setStreetNumber(String s) {
			if (s == null) {
				baseBuilder.clearStreetNumber();
			} else {
				baseBuilder.setStreetNumber(s);
			}
			return this;
		}
		public Builder setStreetName(String s) {
			if (s == null) {
				baseBuilder.clearStreetName();
			} else {
				baseBuilder.setStreetName(s);
			}
			return this;
		}
		public Builder setCity(String s) {
			if (s == null) {
				baseBuilder.clearCity();
			} else {
				baseBuilder.setCity(s);
			}
			return this;
		}
		public Builder setState(String s) {
			if (s == null) {
				baseBuilder.clearState();
			} else {
				baseBuilder.setState(s);
			}
			return this;
		}
		public Builder setZipCode(String s) {
			if (s == null) {
				baseBuilder.clearZipCode();
			} else {
				baseBuilder.setZipCode(s);
			}
			return this;
		}
		public Builder setBusinessName(String s) {
			if (s == null) {
				baseBuilder.clearBusinessName();
			} else {
				baseBuilder.setBusinessName(s);
			}
			return this;
		}
		public Builder setNationalId(String s) {
			if (s == null) {
				baseBuilder.clearNationalId();
			} else {
				baseBuilder.setNationalId(s);
			}
			return this;
		}
		public Builder setAccountNumber(String s) {
			if (s == null) {
				baseBuilder.clearAccountNumber();
			} else {
				baseBuilder.setAccountNumber(s);
			}
			return this;
		}
		/**
		 * Stored like the other strings, with no check on its length or characters.
		 */
		public Builder setPasswordPin(String s) {
			if (s == null) {
				baseBuilder.clearPasswordPin();
			} else {
				baseBuilder.setPasswordPin(s);
			}
			return this;
		}
		/**
		 * Returns null instead of throwing when the constructor reports an IOException, so callers
		 * must check the result before use.
		 */
		public ClientPortCredentials build() {
			try {
				return new ClientPortCredentials(baseBuilder.build());
			} catch (IOException e) {
				return null;
			}
		}
	}

    public ClientPortCredentials(byte[] buffer, PersistableContext pc) throws IOException {
        super(buffer, pc);
        initializeInternal();
    }

    /**
     * Parses one length-delimited PortCredentials from the given bytes and does not change this
     * instance.
     */
    public PortCredentials parseMessage(byte[] buffer) throws IOException {
        return PortCredentials.parseDelimitedFrom(new ByteArrayInputStream(buffer));
    }

    public ClientPortCredentials(PortCredentials pc) throws IOException {
        super(pc);
        wrappedMessage = pc;
        initializeInternal();
        initializeSerializedMesssage();
    }

    @Override
    protected PortCredentials parseMessage() throws IOException {
        return PortCredentials.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }

    /**
     * Each getter checks the has-flag first, so an unset field comes back as null rather than the
     * message's empty default string.
     */
    public String getFirstName() {
    	return wrappedMessage.hasFirstName() ? wrappedMessage.getFirstName() : null;
    }
    public String getLastName() {
    	return wrappedMessage.hasLastName() ? wrappedMessage.getLastName() : null;
    }
    public String getStreetNumber() {
    	return wrappedMessage.hasStreetNumber() ? wrappedMessage.getStreetNumber() : null;
    }
    public String getStreetName() {
    	return wrappedMessage.hasStreetName() ? wrappedMessage.getStreetName() : null;
    }
    public String getCity() {
    	return wrappedMessage.hasCity() ? wrappedMessage.getCity() : null;
    }
    public String getState() {
    	return wrappedMessage.hasState() ? wrappedMessage.getState() : null;
    }
    public String getZipCode() {
    	return wrappedMessage.hasZipCode() ? wrappedMessage.getZipCode() : null;
    }
    public String getBusinessName() {
    	return wrappedMessage.hasBusinessName() ? wrappedMessage.getBusinessName() : null;
    }
    public String getNationalId() {
    	return wrappedMessage.hasNationalId() ? wrappedMessage.getNationalId() : null;
    }
    public String getAccountNumber() {
    	return wrappedMessage.hasAccountNumber() ? wrappedMessage.getAccountNumber() : null;
    }
    public String getPasswordPin() {
    	return wrappedMessage.hasPasswordPin() ? wrappedMessage.getPasswordPin() : null;
    }

    /**
     * Nothing needs converting, because every field is a plain string read when asked for; both
     * constructors still call it.
     */
    private void initializeInternal() throws IOException {
    }
}
