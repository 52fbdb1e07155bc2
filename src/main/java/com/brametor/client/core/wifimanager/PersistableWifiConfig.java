package com.brametor.client.core.wifimanager;

import com.brametor.client.core.persistence.Encrypter;
import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableContext;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stores the wifi settings (a WrapperWifiConfig) as encrypted JSON under the fixed id 0: the ids
 * of networks disabled by the spot check and not yet re-enabled, and whether the user allows wifi
 * offloading.
 */
public class PersistableWifiConfig implements Persistable
{
	private static final Logger LOG = LoggerFactory.getLogger(PersistableWifiConfig.class);

	private WrapperWifiConfig config = new WrapperWifiConfig();

	public Set<Integer> getIds() {
		return config.getIds();
	}

	public boolean isWifiOffloadingEnabled() {
		return config.isWifiOffloadingEnabled();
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
			String json = context.getJsonObjectMapper().writeValueAsString(config);
			return Encrypter.encrypt(json, context.getEncryptionKey());
		} catch (Exception e) {
			LOG.error("Error serializing to JSON", e);
			return null;
		}
	}

	@Override
	public void reconstruct(String persistableState, PersistableContext context) throws Exception {
		String json = Encrypter.decrypt(persistableState, context.getEncryptionKey());
		config = context.getJsonObjectMapper().readValue(json, WrapperWifiConfig.class);
	}

	@Override
	public int getVersion() {
		return 0;
	}
}
