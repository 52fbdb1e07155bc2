package com.brametor.client.core.util;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * This class analyzes a url to determine if it matches a DeeplinkDefinition
 *
 *
 */
public class Deeplink {
    /**
     * Keys are path prefixes compared with the URI path. A key matches only on whole path
     * segments.
     */
    private Map<String, DeeplinkDefinition> deeplinkMap;
    /**
     * Returned when no key matches, or when the url is null or unparseable.
     */
    private DeeplinkDefinition defaultDeeplinkDefinition;

    /**
     * Leaves the map null, so resolveDeeplink needs the other constructor for any non-null url.
     */
    public Deeplink() {
    }

    public Deeplink(Map<String, DeeplinkDefinition> deeplinkMap, DeeplinkDefinition defaultDeeplinkDefinition) {
        this.deeplinkMap = deeplinkMap;
        this.defaultDeeplinkDefinition = defaultDeeplinkDefinition;
    }

    /**
     * DeeplinkResolutionResponse is a convenience "object" to keep the question
     * about the resolution a little bit more unified.  If we used
     * separate calls to get the activity or the path or the query,
     * the code might get a little confusing.
     *
     *
     */
    public static class DeeplinkResolutionResponse {
        private String query;
        private String path;
        private String unResolvedPath;
        private String anchorTag;
        private DeeplinkDefinition deeplinkDefinition;

        /**
         * anchorTag is filled from the URI fragment.
         */
        DeeplinkResolutionResponse(DeeplinkDefinition deeplinkDefinition, String path, String unResolvedPath, String query, String anchorTag) {
            this.query = query;
            this.path = path;
            this.unResolvedPath = unResolvedPath;
            this.anchorTag = anchorTag;
            this.deeplinkDefinition = deeplinkDefinition;
        }

        public String getQuery() {
            return query;
        }
        public String getPath() {
            return path;
        }

        public String getUnResolvedPath() {
            return unResolvedPath;
        }

        public String getAnchorTag() {
            return anchorTag;
        }

        /**
         * If deeplinkDefinition is null (no match and no default), this throws
         * NullPointerException.
         */
        public DeepLinkedActivityInfo getActivityInfo() {
            return deeplinkDefinition.getDeepLinkedActivityInfo();
        }

        public DeeplinkDefinition getDeeplinkDefinition() {
            return deeplinkDefinition;
        }
    }

    /**
     * @param url
     * @return the resolution of the link: matched definition, path, unresolved path, query and fragment
     */
    public DeeplinkResolutionResponse resolveDeeplink(String url) {

        /*
         * Logic:
         * 1. strip off the path and the query and fragment
         * 2. check the path against the map of deeplinks
         * 3. Find the longest match; without a match the default definition is used
         * 4. the rest of the path after the matched value is the unresolved path
         */
        String path = null;
        String query = null;
        String fragment = null;
        String unResolvedPath = null;
        DeeplinkDefinition deeplinkDefinition = defaultDeeplinkDefinition;

        // extract path, query, and fragment from url
        if (url != null) {
            try {
                // getPath() and getFragment() are decoded, but the query is kept raw so its
                // percent-encoding reaches the caller.
                URI u = new URI(url);
                path = u.getPath();
                query = u.getRawQuery();
                fragment = u.getFragment();
                // Example: with keys /plan and /plan/data, the path /plan/data/x picks /plan/data
                // (length 10). The path /planx matches neither key.
                int longestMatch = 0;
                for (Map.Entry<String, DeeplinkDefinition> entry : deeplinkMap.entrySet()) {
                    String deeplink = entry.getKey();
                    //Ensure that the path contains the keyword and is followed by a forward slash or is at the end.
                    if (path != null && path.indexOf(deeplink) == 0 && (path.length() == deeplink.length() || path.charAt(deeplink.length()) == '/')) {
                        if(deeplink.length() > longestMatch) {
                            longestMatch = deeplink.length();
                            deeplinkDefinition = entry.getValue();
                        }
                    }
                }
                // The +1 skips the '/' after the matched key. Example: key /plan with path
                // /plan/data/x gives data/x, and path /plan/ gives an empty string, which is
                // stored as null.
                if (path != null && path.length() > longestMatch) {
                    unResolvedPath = StringUtils.defaultIfEmpty(path.substring(longestMatch + 1, path.length()), null);
                }
            } catch (URISyntaxException e) {
                // invalid url: path, query and fragment stay null
            }
        }

        // An unparseable url still returns a response, holding the default definition and null
        // parts.
        return new DeeplinkResolutionResponse(deeplinkDefinition, path, unResolvedPath, query, fragment);
    }

    /**
     * @param prefix
     * @param url
     * @return true if this url matches a deep link by containing /dl
     */
    public static boolean isDeeplinkUrl(String prefix, String url) {
        // Only "/dl/" or "/dl;" directly after the prefix counts. A "/dl" at the very end does
        // not.
        return url.contains(prefix + "/dl/") || url.contains(prefix + "/dl;");
    }

    /**
     * @param prefix
     * @param url
     * @return the deep link path found after the prefix, or null
     */
    public static String extractDeeplinkPath(String prefix, String url) {
        // substringAfter returns an empty string when the prefix is absent, and that leads to a
        // null result.
        String afterDL = StringUtils.substringAfter(url, prefix);  // remove everything up to the prefix

        return extractDeeplinkPath(afterDL);
    }

    /**
     * Expects text starting at "/dl/" or "/dl;". Returns the path after it with a leading slash,
     * or null.
     */
    public static String extractDeeplinkPath(String afterDL) {
        StringBuffer result = new StringBuffer("");
        String remainingPath = null;
        if (afterDL == null) {
            return null;
        }
        int startIndex = 0;
        if (afterDL.startsWith("/dl/")) {
            // Example: "/dl/a/b" leaves "/a/b".
            remainingPath = "/" + StringUtils.substringAfter(afterDL, "/dl/");
        } else if (afterDL.startsWith("/dl;")) {
            // After "/dl;" comes an entity up to the next '/', which is dropped. Example:
            // "/dl;x/a/b" leaves "/a/b". Without a '/', the entity stays alone and the result is
            // null.
            remainingPath = StringUtils.substringAfter(afterDL, "/dl;");
            String attachedEntity = StringUtils.substringBefore(remainingPath, "/");
            String afterEntity = StringUtils.substringAfter(remainingPath, "/");  // remove entity and "/"
            if (remainingPath.contains("/")) {
                remainingPath = "/" + afterEntity; // restore leading slash
            }
        } else {
            // don't seem to be a deeplink as the url doesn't start with "/dl/" or "/dl;"
            return null;
        }

        // The leading '/' makes parts[0] empty. split also drops trailing empty strings, which is
        // why a trailing slash is re-added below.
        String[] parts = remainingPath.split("/");
        // Example: "/x/y/a/b" yields "/a/b", "/x" yields null, and "/x/y" yields an empty result
        // and so null.
        if (parts.length > 1 && parts[1].length() == 1) {
            if (parts.length == 2) {
                return null;
            }
            startIndex = 3;   // skip the single-character element and the element after it
        } else {
            startIndex = 1;
        }
        for(int i = startIndex; i < parts.length; i++) {
            // Constuct url without DL or other first element
            result.append("/").append(parts[i]);
        }
        // add ending slash (as it has been removed by split)
        if (remainingPath.endsWith("/")) {
            // Example: "/dl/a/b/" gives "/a/b/".
            result.append("/");
        }
        // if nothing is found, return null; otherwise return the constructed portion of the string that describes the path after /dl/
        if (result.length() == 0) {
            return null;
        } else {
            return result.toString();
        }
    }
    /**
     * Convenience class to keep various parts of a deep link in one object since there
     * are differnent parts that can be parsed out of the link.
     *
     *
     */
    public static class DeepLinkedActivityInfo {
        /**
         * Flags not passed to a constructor stay false.
         */
        private Class<?> activityClass;
        private boolean manage = false;
        private boolean signedInRecently = false;
        private boolean checkNetwork = false;

        public DeepLinkedActivityInfo(Class<?> activityClass) {
            this.activityClass = activityClass;
        }

        public DeepLinkedActivityInfo(Class<?> activityClass, boolean manage, boolean signedInRecently) {
            this(activityClass);
            this.manage = manage;
            this.signedInRecently = signedInRecently;
        }

        public DeepLinkedActivityInfo(Class<?> activityClass, boolean manage, boolean signedInRecently, boolean checkNetwork) {
            this(activityClass, manage, signedInRecently);
            this.checkNetwork = checkNetwork;
        }

        public Class<?> getActivityClass() {
            return activityClass;
        }

        /**
         * @return true if the deep link is to go to the Manage tab
         */
        public boolean isManage() {
            return manage;
        }

        /**
         * @return true if the deep link can only be activated if the user signed in (authenticated) recently
         */
        public boolean isSignedInRecently() {
            return signedInRecently;
        }

        /**
         * @return true if the deep link requires to check network values
         */
        public boolean isCheckNetwork() {
            return checkNetwork;
        }

    }

    /**
     * This Enum is used to pass the relevant parts of a parsed dynamic deep link to the activity.
     *
     *
     */
    public enum DeeplinkIntentExtras {
        /**
         * Keys under which the parts of a resolved link are passed to the activity.
         */
        DEEPLINK_QUERY, DEEPLINK_PATH, DEEPLINK_UNRESOLVED_PATH, DEEPLINK_ANCHOR_TAG, DEEPLINK_DATA
    }

}
