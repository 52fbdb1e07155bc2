/*
 * Plain holder for a product id and a user activation URL, with no protobuf message behind it. Its
 * setters are private, so values are set only through the nested Builder.
 */
package com.brametor.client.core.model;

public class ClientUserActivation {

    private String productId = null;
    private String userActivationUrl = null;

     public String getProductId() {
        return productId;
    }

    public String getUserActivationUrl() {
        return userActivationUrl;
    }

    private void setProductId(String valStringVal) {
       productId = valStringVal;
    }

    private void setUserActivationUrl(String valStringVal) {
       userActivationUrl = valStringVal;
    }    

    public static class Builder {
        private String productId = null;
        private String userActivationUrl = null;

        public Builder() {
         }

        public Builder setProductId(String valStringVal) {
            productId = valStringVal;
            return this;
        }        

        public Builder setUserActivationUrl(String valStringVal) {
            userActivationUrl = valStringVal;
            return this;
        }

        /**
         * Each call creates a new instance from the builder's current values. Unset fields stay
         * null, and the builder can be reused for further instances.
         */
        public ClientUserActivation build() {
            ClientUserActivation obj = new ClientUserActivation();
            obj.setProductId(productId);
            obj.setUserActivationUrl(userActivationUrl);
            return obj;
        }
    }
}
