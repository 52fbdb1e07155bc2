/*
 * Wraps a partner Filter protobuf message for client code. It can be built from delimited bytes
 * with a persistence context, from a parsed message, or through the nested Builder. The Builder
 * collects fields on a protobuf Filter builder, and build passes the finished message to the
 * message constructor, which also produces the serialized bytes. Getters return null for unset
 * fields, and several Booleans are derived from enum fields such as direction and payload
 * position.
 */
package com.brametor.client.core.model;

import com.brametor.client.core.model.adapter.ClientDirection;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.partner.PartnerModel;
import com.brametor.services.api.partner.PartnerModel.Filter;
import com.brametor.services.api.partner.PartnerModel.Layer7Regex;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each optional-field getter checks the has-method first, because the raw protobuf value would
 * give defaults such as an empty string or 0 for unset fields.
 */
public class ClientFilter extends ClientBaseMessage<Filter>  {

    public ClientFilter(byte[] serializedMessage, PersistableContext persistedContext)
    {
        super(serializedMessage, persistedContext);
        this.initializeInternal();
    }
    
    @Override
    public Filter parseMessage() throws IOException 
    {
        // Reads one length-prefixed Filter from the stored bytes; protobuf returns null when the
        // array is empty.
        return Filter.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
    }
    
    /**
     * Any IOException from super, initializeInternal or initializeSerializedMesssage propagates to
     * the caller; Builder.build catches it and returns null.
     */
    public ClientFilter(Filter msg) throws IOException {
        super(msg);
        // The wrapped message is assigned first, then internal setup runs, and the serialized
        // bytes are produced last.
        this.wrappedMessage = msg;
        this.initializeInternal();
        this.initializeSerializedMesssage();
    }

    /**
     * Each setter sends null to the field's clear method, so passing null removes a value set
     * earlier instead of storing a default. Every setter returns this for chaining. Example:
     * setName("a").setName(null) leaves the name unset, and getName on the built filter returns
     * null.
     */
    public static class Builder {
        /**
         * There is one protobuf builder per Builder instance. Calling build does not reset it, so
         * a second build call includes the same fields.
         */
        PartnerModel.Filter.Builder baseBuilder = PartnerModel.Filter.newBuilder();

        public Builder setName(String value) {
            if (value == null) {
                baseBuilder.clearName();
            } else {
                baseBuilder.setName(value);
            }
            return this;
        }
        
        public Builder setId(String value) {
            if (value == null) {
                baseBuilder.clearId();
            } else {
                baseBuilder.setId(value);
            }
            return this;
        }

        public Builder setPartnerId(String value) {
            if (value == null) {
                baseBuilder.clearPartnerId();
            } else {
                baseBuilder.setPartnerId(value);
            }
            return this;
        }

        public Builder setComponentId(String value) {
            if (value == null) {
                baseBuilder.clearComponentId();
            } else {
                baseBuilder.setComponentId(value);
            }
            return this;
        }

        public Builder setDescription(String value) {
            if (value == null) {
                baseBuilder.clearDescription();
            } else {
                baseBuilder.setDescription(value);
            }
            return this;
        }

        public Builder setIpAddress(String value) {
            if (value == null) {
                baseBuilder.clearIpAddress();
            } else {
                baseBuilder.setIpAddress(value);
            }
            return this;
        }

        public Builder setRemoteHost(String value) {
            if (value == null) {
                baseBuilder.clearRemoteHost();
            } else {
                baseBuilder.setRemoteHost(value);
            }
            return this;
        }

        /**
         * The port is kept as a string, so no range or number check happens here.
         */
        public Builder setRemotePort(String value) {
            if (value == null) {
                baseBuilder.clearRemotePort();
            } else {
                baseBuilder.setRemotePort(value);
            }
            return this;
        }

        public Builder setApplication(String value) {
            if (value == null) {
                baseBuilder.clearApplication();
            } else {
                baseBuilder.setApplication(value);
            }
            return this;
        }

        /**
         * The regex is stored exactly as given; nothing here compiles or checks it.
         */
        public Builder setDirectoryNumberRegex(String value) {
            if (value == null) {
                baseBuilder.clearDirectoryNumberRegex();
            } else {
                baseBuilder.setDirectoryNumberRegex(value);
            }
            return this;
        }

        public Builder setLayer4Protocol(String value) {
            if (value == null) {
                baseBuilder.clearLayer4Protocol();
            } else {
                baseBuilder.setLayer4Protocol(value);
            }
            return this;
        }

        /**
         * Boolean allows null, which clears the flag rather than storing false.
         */
        public Builder setFinalMatch(Boolean value) {
            if (value == null) {
                baseBuilder.clearFinalMatch();
            } else {
                baseBuilder.setFinalMatch(value);
            }
            return this;
        }

        /**
         * Stores the server form of the client direction through toServerModel. getOutboundOnly
         * and getInboundOnly read this field back.
         */
        public Builder setDirection(ClientDirection value) {
            if (value == null) {
                baseBuilder.clearDirection();
            } else {
                baseBuilder.setDirection(value.toServerModel());
            }
            return this;
        }

        /**
         * A null Integer would fail on unboxing, so null is sent to the clear method instead.
         */
        public Builder setAssociativeTimeLimit(Integer value) {
            if (value == null) {
                baseBuilder.clearAssociativeTimeLimit();
            } else {
                baseBuilder.setAssociativeTimeLimit(value);
            }
            return this;
        }
        
        public Builder setAssociativeUsageLimit(Integer value) {
            if (value == null) {
                baseBuilder.clearAssociativeUsageLimit();
            } else {
                baseBuilder.setAssociativeUsageLimit(value);
            }
            return this;
        }
        
        /**
         * Writes the message's lastUpdateBy field.
         */
        public Builder setLastUpdateby(String value) {
            if (value == null) {
                baseBuilder.clearLastUpdateBy();
            } else {
                baseBuilder.setLastUpdateBy(value);
            }
            return this;
        }
               
        public Builder setAssociativeOnly(Boolean value) {
            if (value == null) {
                baseBuilder.clearAssociativeOnly();
            } else {
                baseBuilder.setAssociativeOnly(value);
            }
            return this;
        }

        public Builder setAllowReferrer(Boolean value) {
            if (value == null) {
                baseBuilder.clearAllowReferrer();
            } else {
                baseBuilder.setAllowReferrer(value);
            }
            return this;
        }

        public Builder setBehaviorPolicyId(String value) {
            if (value == null) {
                baseBuilder.clearBehaviorPolicyId();
            } else {
                baseBuilder.setBehaviorPolicyId(value);
            }
            return this;
        }

        /**
         * Returns null instead of throwing if the ClientFilter constructor raises IOException,
         * after printing the stack trace, so callers must check the result for null.
         */
        public ClientFilter build() {
            try {
                return new ClientFilter(baseBuilder.build());
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    private void initializeInternal() {
        
    }

    public String getId() {
        if (wrappedMessage.hasId()) {
            return wrappedMessage.getId();
        } else {
            return null;
        }
    }

    public String getPartnerId() {
        if (wrappedMessage.hasPartnerId()) {
            return wrappedMessage.getPartnerId();
        } else {
            return null;
        }
    }

    /**
     * Returns null unless both the layer-7 regex sub-message and its regex field are set. Checking
     * only the outer has-method could return an empty string for an unset regex.
     */
    public String getLayer7Regex() {
        if (wrappedMessage.hasLayer7Regex() && wrappedMessage.getLayer7Regex().hasRegex()) {
            return wrappedMessage.getLayer7Regex().getRegex();
        } else {
        	return null;
		}
    }

    /**
     * Tri-state: null when no position is set, true for FIRST_PAYLOAD_ONLY, and false for any
     * other position. For example, SUBSEQUENT_PAYLOAD_ONLY gives false here and true from
     * getMidPayloadOnly.
     */
    public Boolean getFirstPayloadOnly() {
        if (wrappedMessage.hasLayer7Regex() && wrappedMessage.getLayer7Regex().hasPosition()) {
            return wrappedMessage.getLayer7Regex().getPosition().equals(Layer7Regex.PayloadPosition.FIRST_PAYLOAD_ONLY);
        } else {
            return null;
        }
    }
    
    /**
     * Uses the same check as getFirstPayloadOnly, but against SUBSEQUENT_PAYLOAD_ONLY. A position
     * equal to neither value makes both getters return false.
     */
    public Boolean getMidPayloadOnly() {
        if (wrappedMessage.hasLayer7Regex() && wrappedMessage.getLayer7Regex().hasPosition()) {
            return wrappedMessage.getLayer7Regex().getPosition().equals(Layer7Regex.PayloadPosition.SUBSEQUENT_PAYLOAD_ONLY);
        } else {
            return null;
        }
    }
    
    /**
     * Returns null when unset, so an empty name that was explicitly set still comes back as an
     * empty string.
     */
    public String getName() {
        if (wrappedMessage.hasName()) {
            return wrappedMessage.getName();
        } else {
            return null;
        }
    }
    
    public String getDescription() {
        if (wrappedMessage.hasDescription()) {
            return wrappedMessage.getDescription();
        } else {
            return null;
        }
    }
    
    public String getIpAddress() {
        if (wrappedMessage.hasIpAddress()) {
            return wrappedMessage.getIpAddress();
        } else {
            return null;
        }
    }
    
    public String getRemoteHost() {
        if (wrappedMessage.hasRemoteHost()) {
            return wrappedMessage.getRemoteHost();
        } else {
            return null;
        }
    }
    
    /**
     * Returns the stored string as is, without parsing it as a number.
     */
    public String getRemotePort() {
        if (wrappedMessage.hasRemotePort()) {
            return wrappedMessage.getRemotePort();
        } else {
            return null;
        }
    }
    
    public String getApplication() {
        if (wrappedMessage.hasApplication()) {
            return wrappedMessage.getApplication();
        } else {
            return null;
        }
    }
    
    public String getDirectoryNumberRegex() {
        if (wrappedMessage.hasDirectoryNumberRegex()) {
            return wrappedMessage.getDirectoryNumberRegex();
        } else {
            return null;
        }
    }
    
    public String getMessageBodyRegex() {
        if (wrappedMessage.hasMessageBodyRegex()) {
            return wrappedMessage.getMessageBodyRegex();
        } else {
            return null;
        }
    }
    
    public String getLayer4Protocol() {
        if (wrappedMessage.hasLayer4Protocol()) {
            return wrappedMessage.getLayer4Protocol();
        } else {
            return null;
        }
    }
    
	/**
	 * Derived from direction: MOBILE_ORIGINATED gives true, any other set direction gives false,
	 * and unset gives null. getInboundOnly does the same for MOBILE_TERMINATED, so at most one of
	 * the two returns true.
	 */
	public Boolean getOutboundOnly() {
		if (wrappedMessage.hasDirection()) {
			return wrappedMessage.getDirection().equals(com.brametor.services.api.partner.PartnerModel.Filter.Direction.MOBILE_ORIGINATED);
		} else {
			return null;
		}
	}

	public Boolean getInboundOnly() {
		if (wrappedMessage.hasDirection()) {
			return wrappedMessage.getDirection().equals(com.brametor.services.api.partner.PartnerModel.Filter.Direction.MOBILE_TERMINATED);
		} else {
			return null;
		}
	}
    
    /**
     * Uses Boolean rather than boolean so that an unset flag reads as null, not false.
     */
    public Boolean getFinalMatch() {
        if (wrappedMessage.hasFinalMatch()) {
            return wrappedMessage.getFinalMatch();
        } else {
            return null;
        }
    }
    
    /**
     * Returns null when unset, while a set value of 0 comes back as 0, so it stays distinct from
     * absent.
     */
    public Integer getAssociativeTimeLimit() {
        if (wrappedMessage.hasAssociativeTimeLimit()) {
            return wrappedMessage.getAssociativeTimeLimit();
        } else {
            return null;
        }
    }
    
    public Integer getAssociativeUsageLimit() {
        if (wrappedMessage.hasAssociativeUsageLimit()) {
            return wrappedMessage.getAssociativeUsageLimit();
        } else {
            return null;
        }
    }
    
    /**
     * Returns null when unset; false comes back only when the flag was explicitly set to false.
     */
    public Boolean getAssociativeOnly() {
        if (wrappedMessage.hasAssociativeOnly()) {
            return wrappedMessage.getAssociativeOnly();
        } else {
            return null;
        }
    }
    
    public Boolean getAllowReferrer() {
        if (wrappedMessage.hasAllowReferrer()) {
            return wrappedMessage.getAllowReferrer();
        } else {
            return null;
        }
    }
    
    /**
     * Returns the appCertificate repeated field in message order, as the protobuf message gives it
     * back, so the list may be empty.
     */
    public List<String> getCertificateAssetIds() {
        if (wrappedMessage.getAppCertificateList() != null) {
            return wrappedMessage.getAppCertificateList();
        } else {
        	return new ArrayList<String>();
		}
    }
    
    /**
     * Returns null when no behavior policy id is set, which matches the Builder clearing the field
     * on null.
     */
    public String getBehaviorPolicyId() {
        if (wrappedMessage.hasBehaviorPolicyId()) {
            return wrappedMessage.getBehaviorPolicyId();
        } else {
            return null;
        }
    }
    
	
}
