/*
 * Holds a client ID and client secret that Jackson reads from and writes to JSON, with each setter
 * and getter bound to a property of the same name. Both getters are marked NON_NULL, so a value
 * that was never set is left out when the object is serialized.
 */
package com.brametor.client.core.model;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public class OAuthRegisterResponse {

    /**
     * Both fields stay null until their setters run.
     */
    private String clientId;
    private String clientSecret;

    /**
     * @return the clientId
     */
    @JsonProperty("clientId")
    @JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
    public String getClientId() {
        return clientId;
    }

    /**
     * @param clientId the clientId to set
     */
    @JsonSetter("clientId")
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * @return the clientSecret
     */
    @JsonProperty("clientSecret")
    @JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
    public String getClientSecret() {
        return clientSecret;
    }

    /**
     * @param clientSecret the clientSecret to set
     */
    @JsonSetter("clientSecret")
    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
