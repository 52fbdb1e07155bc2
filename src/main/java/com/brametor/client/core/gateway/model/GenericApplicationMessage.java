/*
 * Serializable message body identified only by a guid string; equality and hash code both use the
 * guid alone, so they stay consistent for hash-based collections.
 */
package com.brametor.client.core.gateway.model;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Generic application message body class
 *
 */
public class GenericApplicationMessage implements Serializable {

    private static final long serialVersionUID = -326736531971447692L;

    protected String guid;

    public GenericApplicationMessage(String guid) {
        this.guid = guid;
    }

    /**
     * Retrieves the value of property "guid"
     *
     * @return The value of the property
     */
    public String getGuid() {
        return guid;
    }

    @Override
    public String toString() {
        return "ApplicationMessage [guid=" + guid + "]";
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false; any subclass instance with
        // the same guid compares equal, and two null guids count as equal.
        if (!(obj instanceof GenericApplicationMessage)) {
            return false;
        }
        GenericApplicationMessage rhs = (GenericApplicationMessage) obj;
        return new EqualsBuilder().append(guid, rhs.guid).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(guid).hashCode();
    }

}
