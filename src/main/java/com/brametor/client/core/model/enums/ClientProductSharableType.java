/*
 * Converts share types to and from server strings by exact constant name. Null maps to null, and
 * any unmatched string makes valueOf throw.
 */
package com.brametor.client.core.model.enums;

public enum  ClientProductSharableType {
    SHAREABLE,
    SHARE_AUTOMATICALLY,
    SHARE_ON_REQUEST;

    public static ClientProductSharableType fromServerModel(String shareType) {
        return shareType == null ? null : valueOf(shareType);
    }

    public String toServerModel() {
        return this.name();
    }

}
