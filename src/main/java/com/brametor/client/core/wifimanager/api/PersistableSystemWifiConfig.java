/*
 * Stores one system wifi network, with its network id, SSID and BSSID, as an encrypted JSON string
 * through the Persistable contract. getPersistableString serializes with the context's mapper and
 * encrypts with its key. reconstruct reverses this into a temporary instance and copies the three
 * fields across, and the network id doubles as the persistence id.
 */
package com.brametor.client.core.wifimanager.api;

import com.brametor.client.core.persistence.Encrypter;
import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableContext;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Jackson reads and writes fields directly and ignores getters and setters, so the JSON names are
 * the field names networkId, SSID and BSSID, and ALWAYS keeps null fields in the output.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, 
    getterVisibility=JsonAutoDetect.Visibility.NONE, 
    isGetterVisibility=JsonAutoDetect.Visibility.NONE, 
    setterVisibility=JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include= JsonSerialize.Inclusion.ALWAYS)
public class PersistableSystemWifiConfig implements Persistable {
  private static final Logger LOG = LoggerFactory.getLogger(PersistableSystemWifiConfig.class);   

  Integer networkId;
  String SSID;
  String BSSID;

  public Integer getNetworkId() {
	return networkId;
}

public String getSSID() {
	return SSID;
}

public String getBSSID() {
	return BSSID;
}

/**
 * The no-arg constructor lets the mapper create instances in reconstruct.
 */
public PersistableSystemWifiConfig() {
  }
  
  public PersistableSystemWifiConfig(Integer networkId, String ssid, String bssid) {
	  this.networkId = networkId;
	  this.SSID = ssid;
	  this.BSSID = bssid;
  }
  
  @Override
  public int getVersion() {
    return 0;
  }

  @Override
  public void setPersistenceId(Long persistableId) {
  }

  @Override
  public Long getPersistenceId() {
    // The cast unboxes networkId, so it must be non-null whenever the id is requested.
    return (long) networkId;
  }

  @Override
  public String getPersistableString(PersistableContext context) {
    ObjectMapper jsonObjectMapper = context.getJsonObjectMapper();
    try {
      String json = jsonObjectMapper.writeValueAsString(this);
      return Encrypter.encrypt(json, context.getEncryptionKey());
    } catch(Exception exception) {
      LOG.error("Error serializing to JSON",  exception);
    }
    return null;
  }

  @Override
  public void reconstruct(String persistableString, PersistableContext context) throws Exception {
    // Unlike getPersistableString, this method lets decryption and parsing errors propagate to the
    // caller.
    String json = Encrypter.decrypt(persistableString, context.getEncryptionKey());
    ObjectMapper jsonObjectMapper = context.getJsonObjectMapper();
    PersistableSystemWifiConfig persistWifi = jsonObjectMapper.readValue(json,  PersistableSystemWifiConfig.class);
    if(persistWifi != null) {
    	this.networkId = persistWifi.getNetworkId();
    	this.SSID = persistWifi.getSSID();
    	this.BSSID = persistWifi.getBSSID();
    }
  }

  @Override
  public boolean equals(Object obj) {
    return EqualsBuilder.reflectionEquals(this, obj, false);
  }

  @Override
  public int hashCode() {
    return HashCodeBuilder.reflectionHashCode(this, false);
  }

  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this);
  }

}
