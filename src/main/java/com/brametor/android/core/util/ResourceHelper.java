/*
 * Loads a named asset as a Properties object.
 */
package com.brametor.android.core.util;

import java.util.Properties;

public interface ResourceHelper {
    Properties getProperties(String assetName);
}
