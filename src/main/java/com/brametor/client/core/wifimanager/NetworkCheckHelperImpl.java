package com.brametor.client.core.wifimanager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Spot check over HTTP: a URL that always answers 204 with no content is fetched without
 * following redirects. A 204 means the internet is reached; any other answer comes from something
 * in between, a captive portal; no answer at all is UNKNOWN.
 */
public class NetworkCheckHelperImpl implements NetworkHelper
{
	private static final Logger LOG = LoggerFactory.getLogger(NetworkCheckHelperImpl.class);

	static final String CHECK_URL = "http://connectivitycheck.gstatic.com/generate_204";
	static final int TIMEOUT_MS = 10000;

	@Override
	public NetworkCheckResult checkNetwork() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(CHECK_URL).openConnection();
			connection.setInstanceFollowRedirects(false);
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setUseCaches(false);
			int status = connection.getResponseCode();
			LOG.debug("Spot check answered {}", status);
			return status == HttpURLConnection.HTTP_NO_CONTENT ? NetworkCheckResult.NORMAL : NetworkCheckResult.CAPTIVE;
		} catch (IOException e) {
			LOG.debug("Spot check failed: {}", e.toString());
			return NetworkCheckResult.UNKNOWN;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
