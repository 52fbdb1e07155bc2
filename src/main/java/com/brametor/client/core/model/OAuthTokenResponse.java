package com.brametor.client.core.model;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The snake_case names match the JSON keys access_token, token_type, refresh_token and expires_in.
 * The explicit annotations keep that mapping if the accessors are renamed.
 */
public class OAuthTokenResponse {

    private String access_token;
    private String token_type;
    private String refresh_token;
    /**
     * This is a primitive, so a response without expires_in leaves it at 0. NON_NULL never drops
     * it on output, because a primitive is never null.
     */
    private long expires_in;
    private String ssoToken;
    /**
     * This is boxed, so an absent key stays null and is left out when serialized, unlike
     * expires_in.
     */
    private Long ssoTokenExpireUtcTimestamp;
    /**
     * @return the access token
     */
    @JsonProperty("access_token")
    @JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
    public String getAccess_token() {
        return access_token;
    }

    /**
     * @param access_token the access_token to set
     */
    @JsonSetter("access_token")
    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * @return the token Type
     */
    @JsonProperty("token_type")
    @JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
    public String getToken_type() {
        return token_type;
    }

    /**
     * @param token_type the token_type to set
     */
    @JsonSetter("token_type")
    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    /**
     * @return the refresh_token
     */
    @JsonProperty("refresh_token")
    @JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
    public String getRefresh_token() {
        return refresh_token;
    }

    /**
     * @param refresh_token the refresh_token to set
     */
    @JsonSetter("refresh_token")
    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    /**
     * @return the expire time
     */
    @JsonProperty("expires_in")
    @JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
    public long getExpires_in() {
        return expires_in;
    }

    /**
     * @param expires_in the expires_in time to set
     */
    @JsonSetter("expires_in")
    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    /**
     * @return the ssoToken
     */
    @JsonProperty("ssoToken")
    @JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
    public String getSsoToken() {
        return ssoToken;
    }

    /**
     * @param ssoToken the ssoToken to set
     */
    @JsonSetter("ssoToken")
    public void setSsoToken(String ssoToken) {
        this.ssoToken = ssoToken;
    }

    /**
     * @return the ssoTokenExpireUtcTimestamp
     */
    @JsonProperty("ssoTokenExpireUtcTimestamp")
    @JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
    public Long getSsoTokenExpireUtcTimestamp() {
        return ssoTokenExpireUtcTimestamp;
    }

    /**
     * @param ssoTokenExpireUtcTimestamp the ssoTokenExpireUtcTimestamp to set
     */
    @JsonSetter("ssoTokenExpireUtcTimestamp")
    public void setSsoTokenExpireUtcTimestamp(Long ssoTokenExpireUtcTimestamp) {
        this.ssoTokenExpireUtcTimestamp = ssoTokenExpireUtcTimestamp;
    }

}
