package com.brametor.client.core.op.rest;

import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;

/**
 * An OAuth access token (user or subscriber) with what is needed to use and renew it: the
 * refresh token and the client credentials it was issued to, the user, and its validity.
 * Jackson reads and writes the fields directly (PersistableOAuthInfo stores it as JSON).
 */
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class OAuthInfo {

    private String token;

    private String refreshToken;

    private String clientId;

    private String clientSecret;

    private String userId;

    private Date tokenIssuanceTime;

    private long tokenDurationInSeconds;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Sets when the token was issued and for how many seconds from then it may be used.
     */
    public void setTokenValidity(Date issuanceTime, long tokenDurationInSeconds) {
        this.tokenIssuanceTime = issuanceTime;
        this.tokenDurationInSeconds = tokenDurationInSeconds;
    }

    public Date getTokenIssuanceTime() {
        return tokenIssuanceTime;
    }

    public long getTokenDurationInSeconds() {
        return tokenDurationInSeconds;
    }

    /**
     * Issuance time plus duration; null while no validity is set.
     */
    public Date getTokenExpirationTime() {
        if (tokenIssuanceTime == null) {
            return null;
        }
        return new Date(tokenIssuanceTime.getTime() + tokenDurationInSeconds * 1000L);
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj, false);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this, false);
    }
}
