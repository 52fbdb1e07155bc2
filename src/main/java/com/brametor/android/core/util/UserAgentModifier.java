package com.brametor.android.core.util;

import android.content.Context;

/**
 * Adds the app's own user agent to a web view's, so the operator's pages can tell the app's
 * requests apart.
 */
public class UserAgentModifier {

    private final UserAgentHelper userAgentHelper;

    public UserAgentModifier(Context context) {
        userAgentHelper = new UserAgentHelper(context);
    }

    /**
     * The given user agent followed by the app's, e.g. "Mozilla/5.0 (...) ItsOnClient/1.0 (...)".
     */
    public String modify(String userAgent) {
        return userAgentHelper.augmentUserAgent(userAgent);
    }
}
