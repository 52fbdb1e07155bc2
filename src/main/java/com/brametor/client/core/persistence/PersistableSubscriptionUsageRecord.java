package com.brametor.client.core.persistence;

import com.brametor.client.core.model.ChargingPolicyKey;
import com.brametor.client.core.op.model.SubscriberUsageRecord;
import com.brametor.client.core.op.model.helper.SubscriberUsageRecordEnvelope;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Model for persisting subscription usage records.
 */
public class PersistableSubscriptionUsageRecord  implements PersistableByteArray
{

  private static final Logger LOG = LoggerFactory.getLogger(PersistableSubscriptionUsageRecord.class);
  private Set<SubscriberUsageRecordEnvelope> persistableSet = new HashSet<>();
  private String subscriptionId;

  public PersistableSubscriptionUsageRecord(String subscriptionId, Collection<SubscriberUsageRecordEnvelope> subscriptionUsageRecordEnvolopeMap)
  {
    this.subscriptionId = subscriptionId;
    // Duplicate envelopes, by their equals, collapse into one entry of the set.
    persistableSet.addAll(subscriptionUsageRecordEnvolopeMap);
  }

  /**
   * Accepts both encrypted and plain bytes. If decryption throws, the original bytes are parsed as
   * JSON unchanged.
   */
  public PersistableSubscriptionUsageRecord(byte[] persistableString, PersistableContext transientContext) throws IOException
  {
    // Decrypt the byte string
    try
    {
      persistableString = Encrypter.decryptToByteArray( persistableString, transientContext.getEncryptionKey() );
    }
    catch ( Exception e )
    {
        LOG.debug( "Failed to decrypt, assuming stored unencrypted" );
    }

    //Read into a subscription based set for subscription usage record
    ObjectMapper mapper = transientContext.getJsonObjectMapper();
    TypeReference<Set<SubscriberUsageRecordEnvelope>> typeRef = new TypeReference<Set<SubscriberUsageRecordEnvelope>>() {};
    // Replaces the empty set created at field initialization with the parsed set.
    this.persistableSet = mapper.readValue(persistableString, typeRef);

    //Read the subscription id from the key of the first entry
    Iterator<SubscriberUsageRecordEnvelope> iter = this.persistableSet.iterator();
    if (iter.hasNext()) {
      SubscriberUsageRecordEnvelope envelope = iter.next();
      subscriptionId = envelope.getKey().getSubscriptionKey().getId();
    }
  }

  /**
   * Retrieve the subscription ID for the subscription this model holds the set of usage records for
   *
   * @return subscription ID
   */
  public String getSubscriptionId()
  {
    return subscriptionId;
  }

  /* (non-Javadoc)
   * @see com.brametor.client.core.persistence.PersistableByteArray#getPersistableByteArray(com.brametor.client.core.persistence.PersistableContext)
   */
  @Override
  public byte[] getPersistableByteArray( PersistableContext transientContext )
  {
    ObjectMapper mapper = transientContext.getJsonObjectMapper();
    byte[] persistableString = null;
    try {
        persistableString =  mapper.writeValueAsBytes(persistableSet);
        return Encrypter.encryptFromByteArray( persistableString, transientContext.getEncryptionKey() );
    } catch (Exception e) {
        LOG.error("Error serializing PersistableSubscriptionUsageRecord", e);
    }
    return null;
  }

  /* (non-Javadoc)
   * @see com.brametor.client.core.persistence.PersistableByteArray#getPersistenceId()
   */
  @Override
  public String getPersistenceId()
  {
    return getSubscriptionId();
  }

  /**
   * Get the total number of usage records contained in this model
   *
   * @return number of usage records in this model
   */
  public int getTotalUsageRecords()
  {
    return persistableSet.size();
  }

  /**
   * Get a map of charging policy keys to a map of subscriber IDs that have usage reports for those charging policy keys
   * The values in the return type are the usage records for each subscriber for each charging policy key.
   *
   * @return subscription usage record map grouped by charging policy and subscriber ID
   */
  public Map<ChargingPolicyKey, Map<String, SubscriberUsageRecordEnvelope>> getSubscriptionUsageRecordMap()
  {
    Map<ChargingPolicyKey, Map<String, SubscriberUsageRecordEnvelope>> returnMap = new HashMap<ChargingPolicyKey, Map<String, SubscriberUsageRecordEnvelope>>();

    for (SubscriberUsageRecordEnvelope envelope : persistableSet) {
      ChargingPolicyKey key = envelope.getKey();

      Map<String, SubscriberUsageRecordEnvelope> subscriberUsageRecordMap = returnMap.get(key);
      // The inner map is added before the record is checked, so a key whose records are all
      // skipped still appears, with an empty map.
      if (subscriberUsageRecordMap == null) {
        subscriberUsageRecordMap = new HashMap<String, SubscriberUsageRecordEnvelope>();
        returnMap.put(key, subscriberUsageRecordMap);
      }

      SubscriberUsageRecord usageRecord = envelope.getUsageRecord();
      if ( usageRecord != null )
      {
        final String subscriberId = usageRecord.getSubscriberId();
        if ( subscriberId != null )
        {
          subscriberUsageRecordMap.put(subscriberId, envelope);
        }
        else
        {
          LOG.warn( "Unexpected usage record with null subscriber ID for subscription {} with totally {} persisted usage records. Skipped.", subscriptionId, persistableSet.size() );
        }
      }
      else
      {
        LOG.warn( "Unexpected null or empty usage record for subscription {} with totally {} persisted usage records. Skipped.", subscriptionId, persistableSet.size() );
      }
    }

    return returnMap;
  }

  @Override
  public boolean equals(Object o) {
    return EqualsBuilder.reflectionEquals(this, o, false);
  } // end of method: equals.

  @Override
  public int hashCode() {
    return HashCodeBuilder.reflectionHashCode(this, false);
  } // end of method: hashCode.

  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this);
  }

}
