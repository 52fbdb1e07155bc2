package com.brametor.client.core.util;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rewrites relative links in HTML so they resolve against the page's own url.
 */
public class HtmlHelper {
	static Logger LOG = LoggerFactory.getLogger(HtmlHelper.class);

	/**
	 * Move all resources (css, javascript, images) to use full urls to avoid
	 * loading relative resources in a different locatio that what we want
	 * 
	 * @param html
	 *            The html content
	 * @param loc
	 *            The location relative links are resolved against
	 * @param pat
	 *            The pattern whose last group is the link
	 * @return A modified version of the same
	 */
	private static String replaceNoDelim(String html, URI loc, Pattern pat) {
		StringBuffer res = new StringBuffer();
		int next = 0;
		// Because find() matches anywhere, any value containing a lowercase scheme followed by ://
		// is kept as is.
		Pattern absoluteLink = Pattern.compile("[a-z]+://.+");
		Matcher m = pat.matcher(html);
		while (m.find()) {
			if (m.groupCount() < 1) {
				LOG.debug("No match");
				return html;
			}
			// The last group holds the link; any earlier groups only anchor the match.
			int pos = m.groupCount();
			int start = m.start(pos);
			int stop = m.end(pos);
			String orig = html.substring(start, stop);
			// A skipped match is copied unchanged later, because next is not advanced.
			if (orig.contains("javascript:")) {
				continue;
			}
			if (absoluteLink.matcher(orig).find()) {
				continue;
			}
			URI relative;
			try {
				relative = loc.resolve(orig);
			} catch (IllegalArgumentException e) {
				LOG.debug("Could not resolve link", e);
				continue;
			}
			res.append(html.substring(next, start));
			res.append(relative.toString());
			next = stop;
		}

		return res.append(html.substring(next)).toString();
	}

	/**
	 * Returns html unchanged when url cannot be parsed.
	 */
	public static String replaceLinks(String url, String html) {
		URI loc = null;
		try {
			loc = new URI(url);
		} catch (URISyntaxException e) {
			LOG.error("Could not parse URL", e);
			return html;
		}
		// The value stops at a quote, whitespace or hyphen.
		html = replaceNoDelim(html, loc, Pattern.compile(
				"(href|src|action|background)=\"?([^\"\\s-]*)\"?",
				Pattern.CASE_INSENSITIVE));
		html = replaceNoDelim(html, loc,
				Pattern.compile("url\\('([^']*)'", Pattern.CASE_INSENSITIVE));
		html = replaceNoDelim(html, loc,
				Pattern.compile("@import \"?([^\"]*)\"?", Pattern.CASE_INSENSITIVE));

		return html;
	}

}
