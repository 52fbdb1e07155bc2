package com.brametor.client.core.event;

import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * An event that corresponds with a subscriber auth code sent
 * from the server to the client.
 * 
 *
 */
public class SubscriberAuthEvent implements Event {

	String token;
	long tokenDurationInSeconds;
	/**
	 * The token expires tokenDurationInSeconds after tokenIssuanceTime. For example, a duration of
	 * 3600 means one hour after issuance.
	 */
	Date tokenIssuanceTime;

	/**
	 * Returns the access token.
	 *
	 * @return String
	 */
	public String getToken() {
		return token;
	}

	/**
	 * Sets the access token.
	 *
	 * @param s String
	 */
	public void setToken(String s) {
		token = s;
	}

	/**
	 * Returns the time at which the token was generated.
	 *
	 * @return Date
	 */
	public Date getTokenIssuanceTime() {
		// The Date is returned as stored, not copied.
		return this.tokenIssuanceTime;
	}




	@Override
	public boolean equals(Object obj) {
		// Equality is computed by reflection over the token, the duration and the issuance time.
		// Two events with the same token but different validity are not equal.
		return EqualsBuilder.reflectionEquals(this, obj, false);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this, false);
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * Returns the number of seconds from the token issuance time
	 * that the token may be used for before expiring.
	 *
	 * @return long
	 */
	public long getTokenDurationInSeconds() {
		return tokenDurationInSeconds;
	}

	/**
	 * Sets the number of seconds from the token issuance time
	 * that the token may be used for before expiring.
	 *
	 * @param l long
	 * @deprecated Use {@link #updateTokenValidity}
	 */
	@Deprecated
	public void setTokenDurationInSeconds(long l) {
		this.tokenDurationInSeconds = l;
	}

	/**
	 * Sets the time the token was issued by the server and the number of seconds from the token issuance time
	 * that the token may be used for before expiring.
	 * 
	 * @param issuanceTime Date
	 * @param tokenDurationInSeconds long
	 */
    public void updateTokenValidity(Date issuanceTime, long tokenDurationInSeconds) {
        // The issuance time and duration are set together. This keeps the expiry they define
        // consistent, which the two deprecated setters do not.
        this.tokenIssuanceTime = issuanceTime;
        this.tokenDurationInSeconds = tokenDurationInSeconds;
    }
	
	/**
	 * Sets the time at which the token was generated.
	 *
	 * @param issuanceTime Date
	 * @deprecated Use {@link #updateTokenValidity}
	 */
	@Deprecated
	public void setTokenIssuanceTime(Date issuanceTime) {
		tokenIssuanceTime = issuanceTime;
	}



}
