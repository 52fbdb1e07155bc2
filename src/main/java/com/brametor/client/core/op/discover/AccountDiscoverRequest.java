package com.brametor.client.core.op.discover;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Body of an account discovery request to the operator platform: the login id (the e-mail
 * address) whose account is looked up. Answered by AccountDiscoverResponse.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, setterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AccountDiscoverRequest {

    private String loginId;

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }
}
