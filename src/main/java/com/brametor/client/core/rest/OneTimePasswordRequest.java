package com.brametor.client.core.rest;

/**
 * Body of the one-time password request (POST /services/1.0/otp, sent as JSON): the subscriber
 * network id and the device the password is for.
 */
public class OneTimePasswordRequest {

    private String subscriberNetworkId;

    private String deviceId;

    public String getSubscriberNetworkId() {
        return subscriberNetworkId;
    }

    public void setSubscriberNetworkId(String subscriberNetworkId) {
        this.subscriberNetworkId = subscriberNetworkId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

}
