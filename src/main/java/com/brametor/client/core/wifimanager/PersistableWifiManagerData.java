package com.brametor.client.core.wifimanager;

import com.brametor.client.core.persistence.Encrypter;
import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stores the WifiManagerData as encrypted JSON under the fixed id 0.
 */
public class PersistableWifiManagerData implements Persistable
{
	private static final Logger LOG = LoggerFactory.getLogger(PersistableWifiManagerData.class);

	private WifiManagerData wifiManagerData;

	public PersistableWifiManagerData() {
	}

	public PersistableWifiManagerData(WifiManagerData wifiManagerData) {
		this.wifiManagerData = wifiManagerData;
	}

	public WifiManagerData getWifiManagerData() {
		return wifiManagerData;
	}

	@Override
	public Long getPersistenceId() {
		return 0L;
	}

	@Override
	public void setPersistenceId(Long id) {
	}

	@Override
	public String getPersistableString(PersistableContext context) {
		// A serialization or encryption failure is logged and gives null.
		try {
			String json = context.getJsonObjectMapper().writeValueAsString(wifiManagerData);
			return Encrypter.encrypt(json, context.getEncryptionKey());
		} catch (Exception e) {
			LOG.error("Error serializing to JSON", e);
			return null;
		}
	}

	@Override
	public void reconstruct(String persistableState, PersistableContext context) throws Exception {
		String json = Encrypter.decrypt(persistableState, context.getEncryptionKey());
		wifiManagerData = context.getJsonObjectMapper().readValue(json, WifiManagerData.class);
	}

	@Override
	public int getVersion() {
		return 0;
	}
}
