/*
 * Loads deeplink definitions from XML raw resources into two lookup maps: one keyed by path, and
 * one keyed by bottom bar tab id for fragment deeplinks that carry a tab id. The constructor
 * parses the deeplinks resource; overrideIneligibleDeeplinksStringsFile parses a second resource
 * into the same maps, so an entry with an equal path or tab id replaces the earlier one and the
 * rest stay. Each resource goes through the nested pull parser, which turns every string element
 * under resources into a DeeplinkDefinition; the helper then drops entries lacking a name,
 * activity or non-empty path.
 */
package com.brametor.android.core.ui;

import android.content.Context;
import android.util.Xml;

import com.brametor.client.core.util.DeeplinkDefinition;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import sa.ixsabex.app2.R;

/**
 * Helper class to cache Deeplink information for fast easy access.  Deeplink information is loaded
 * from the deeplinks raw resource file on create.
 */
public class DeeplinkMapHelper {
    private static final Logger LOG = LoggerFactory.getLogger(DeeplinkMapHelper.class);

    /**
     * The map pathMap holds all parsed DeeplinkDefinition objects, key'd by their path strings.
     */
    private HashMap<String,DeeplinkDefinition> pathMap = new HashMap<String,DeeplinkDefinition>();

    /**
     * The map bottomBarTabIdMap holds the subset of fragment deeplinks that have a bottomBarTabId,
     * key'd by that bottomBarTabId.
     */
    private HashMap<Integer, DeeplinkDefinition> bottomBarTabIdMap = new HashMap<>();

    /**
     * Parsing runs inside the constructor, so construction reads and parses the raw resource
     * before returning.
     */
    public DeeplinkMapHelper(Context c) {
        pathMap = new HashMap<String, DeeplinkDefinition>();
        parseDeeplinksStringsFile(c);
    }

    /**
     * Returns the live map rather than a copy, so changes made through it alter later getFromPath
     * results.
     */
    public HashMap<String,DeeplinkDefinition> getPathMap() {
        return pathMap;
    }

    /**
     * Null when no kept entry has this exact path.
     */
    public DeeplinkDefinition getFromPath(String k) {
        return pathMap.get(k);
    }

    /**
     * Null for an unknown tab id; only entries with a fragment, a resolved tab id and a non-empty
     * path are indexed here.
     */
    public DeeplinkDefinition getFromBottomBarTabId(Integer k) {
        return bottomBarTabIdMap.get(k);
    }

    private void parseDeeplinksHelper(Context c, int rsc_id)
    {
        try {
            LOG.debug("Parsing {} from the raw folder", c.getString(rsc_id));
            // The stream is closed by DeeplinkXmlParser.parse, including when parsing fails.
            InputStream inputStream = c.getResources().openRawResource(rsc_id);
            DeeplinkXmlParser parser = new DeeplinkXmlParser(c);
            // Parse errors are thrown before the loop below, so a file that fails to parse adds no
            // entries and the maps keep what they already held.
            List<DeeplinkDefinition> listOfDeeplinksFromDeeplinksStringsFile = parser.parse(inputStream);

            for (DeeplinkDefinition d : listOfDeeplinksFromDeeplinksStringsFile) {
                LOG.debug("deeplink name: {}", d.getDeeplinkName());
                LOG.debug("deeplink activity: {}", d.getActivityString());
                LOG.debug("deeplink fragment: {}", d.getFragment());
                LOG.debug("deeplink parentBottomBarTabId: {}", d.getParentBottomBarTabId());
                LOG.debug("deeplink manage: {}", d.isManage());
                LOG.debug("deeplink bottomBarTabId: {}", d.getBottomBarTabId());
                LOG.debug("deeplink path: {}", d.getDeeplinkPath());
                LOG.debug("---------------");

                // Checks run in the order name, activity, path; the first missing one logs a
                // warning and skips the entry, so it lands in neither map.
                if (d.getDeeplinkName() == null) {
                    LOG.warn("WARNING: found deeplink entry that was missing the expected attribute: {}", "name");
                    continue;
                } else {
                    if (d.getActivityString() == null) {
                        LOG.warn("WARNING: found deeplink entry ({}) in that was missing the expected attribute: {}", d.getDeeplinkName(), "activity");
                        continue;
                    }

                    // An element with no text yields the path "" from readText, which counts as
                    // missing here.
                    if (StringUtils.isNotEmpty(d.getDeeplinkPath())) {
                        pathMap.put(d.getDeeplinkPath(),d);

                        if (d.getFragment() != null && d.getBottomBarTabId() != null) {
                            // Later entries win: two entries with the same tab id leave only the
                            // later one, in file order and then across files.
                            bottomBarTabIdMap.put(d.getBottomBarTabId(), d);
                        }
                    } else {
                        LOG.warn("WARNING: found deeplink entry ({}) that was missing a deeplink path value", d.getDeeplinkName());
                        continue;
                    }
                }
            }
        } catch (IOException e) {
            LOG.error(e.toString());
        } catch (XmlPullParserException e) {
            LOG.error(e.toString());
        }
    }

    private void parseDeeplinksStringsFile(Context c) {
        parseDeeplinksHelper(c, R.raw.deeplinks);
    }

    /**
     * Loads the ineligible deeplink definitions, replacing entries that have the same path
     * @param c
     */
    public void overrideIneligibleDeeplinksStringsFile(Context c)
    {
        parseDeeplinksHelper(c, R.raw.ineligible_deeplinks);
    }

    /**
     * This class handles the task of parsing out a deeplinks file in a format such as:
     * <pre>
     *     \<resources\>
     *          \<string name="" activity="" fragment="" parentBottomBarTabId="" manage="true" bottomBarTabId="" data=""\>path\</string\>
     *     \</resources\>
     * </pre>
     * Each <string> element found becomes one DeeplinkDefinition, with its text as the path.
     */
    private static class DeeplinkXmlParser {
        // We don't use namespaces
        private static final String ns = null;
        /**
         * Matched exactly against each attribute name of a string element; any other attribute is
         * ignored.
         */
        private static final String ATTR_DEEPLINK_NAME = "name";
        private static final String ATTR_ACTIVITY = "activity";
        private static final String ATTR_DATA = "data";
        private static final String ATTR_FRAGMENT = "fragment";
        private static final String ATTR_PARENT_BOTTOM_BAR_TAB_ID = "parentBottomBarTabId";
        private static final String ATTR_MANAGE = "manage";
        private static final String ATTR_BOTTOM_BAR_TAB_ID = "bottomBarTabId";

        private Context context;

        /**
         * The context resolves resource names such as tab ids and string references while parsing.
         */
        public DeeplinkXmlParser(Context c) {
            context = c;
        }

        public List parse(InputStream in) throws XmlPullParserException, IOException {
            try {
                XmlPullParser parser = Xml.newPullParser();
                // A null encoding lets the parser detect it from the input; nextTag then moves to
                // the root element so readResources can require it.
                parser.setInput(in, null);
                parser.nextTag();
                return readResources(parser);
            } finally {
                // Closing in finally means the caller never closes the stream, whether parsing
                // succeeds or throws.
                in.close();
            }
        }

        private List readResources(XmlPullParser parser) throws XmlPullParserException, IOException {
            List<DeeplinkDefinition> allDeeplinks = new ArrayList<>();
            // Throws XmlPullParserException if the root element is not resources.
            parser.require(XmlPullParser.START_TAG, ns, "resources");

            // Each string element is consumed through its end tag by readDeeplinkString, so the
            // next END_TAG seen here is the closing resources tag.
            while (parser.next() != XmlPullParser.END_TAG) {

                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }

                // Starts by looking for the entry tag
                String tagName = parser.getName();
                if (tagName.equals("string")) {
                    allDeeplinks.add(readDeeplinkString(parser));
                }
            }

            return allDeeplinks;
        }

        /**
         * Reads one string element into a DeeplinkDefinition
         * @param parser
         */
        private DeeplinkDefinition readDeeplinkString(XmlPullParser parser) throws XmlPullParserException, IOException {
            parser.require(XmlPullParser.START_TAG, ns, "string");

            String name = null;
            String activityStr = null;
            String fragmentStr = null;
            // Attributes that are absent leave their field null, except manage, which is true when
            // missing.
            Integer parentBottomBarTabId = null;
            boolean manage = true;
            Integer bottomBarTabId = null;
            String data = null;

            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String attrName = parser.getAttributeName(i);
                if (ATTR_DEEPLINK_NAME.equals(attrName)) {
                    name = parser.getAttributeValue(i);
                } else if (ATTR_ACTIVITY.equals(attrName)) {
                    activityStr = parser.getAttributeValue(i);
                } else if (ATTR_FRAGMENT.equals(attrName)) {
                    fragmentStr = parser.getAttributeValue(i);
                } else if (ATTR_PARENT_BOTTOM_BAR_TAB_ID.equals(attrName)) {
                    // Values look like "@id/tab_home": split gives ["@id", "tab_home"] and the
                    // second part is looked up as an id in this package; a value without a slash
                    // leaves the field null, and an unresolved name stores the 0 that
                    // getIdentifier returns.
                    String resSplit[] = parser.getAttributeValue(i).split("/");
                    if (resSplit.length > 1) {
                        //Retrieve the resourceId from the resource name using the getIdentifier
                        int resId = context.getResources().getIdentifier(resSplit[1], "id", context.getPackageName());
                        parentBottomBarTabId = resId;
                    }
                } else if (ATTR_MANAGE.equals(attrName)) {
                    String parseStr = parser.getAttributeValue(i);
                    // parseBoolean yields true only for "true" in any letter case; "yes" or "1"
                    // give false.
                    manage = Boolean.parseBoolean(parseStr);
                } else if (ATTR_BOTTOM_BAR_TAB_ID.equals(attrName)) {
                    String resSplit[] = parser.getAttributeValue(i).split("/");
                    if (resSplit.length > 1) {
                        //Retrieve the resourceId from the resource name using the getIdentifier
                        int resId = context.getResources().getIdentifier(resSplit[1], "id", context.getPackageName());
                        // getIdentifier returns 0 when no such id exists, which becomes null so
                        // the entry is not indexed by tab id.
                        if (resId == 0) {
                            // If not found default to null
                            bottomBarTabId = null;
                        } else {
                            bottomBarTabId = resId;
                        }
                    }
                } else if (ATTR_DATA.equals(attrName)) {
                    String dataStr = parser.getAttributeValue(i);
                    // Only values starting with "@string/" are resolved: "@string/promo_url"
                    // becomes that string's text, while a name that is not found keeps the literal
                    // value; any other value is stored unchanged.
                    if (dataStr.startsWith("@string/")) {
                        String resSplit[] = parser.getAttributeValue(i).split("/");
                        if (resSplit.length <= 0) {
                            continue;
                        }
                        //Retrieve the resourceId from the resource name using the getIdentifier
                        int resId = context.getResources().getIdentifier(resSplit[1], "string", context.getPackageName());
                        if (resId > 0) {
                            dataStr = context.getResources().getString(resId);
                        }
                    }
                    data = dataStr;
                }

            }

            // Reading the text leaves the parser on this element's end tag, which readResources
            // relies on.
            String path = readText(parser);
            return new DeeplinkDefinition(name, activityStr, fragmentStr, parentBottomBarTabId, manage, bottomBarTabId, path, data);
        }

        /**
         * If the element has text, it is returned and nextTag moves onto the end tag; an empty
         * element returns "" with the parser already on its end tag, so either way the caller
         * resumes just after the element.
         */
        private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
            String result = "";
            if (parser.next() == XmlPullParser.TEXT) {
                result = parser.getText();
                parser.nextTag();
            }
            return result;
        }
    }
}
