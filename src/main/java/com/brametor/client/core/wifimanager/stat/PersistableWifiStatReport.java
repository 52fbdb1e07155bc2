/*
 * Wraps a WifiStatReport so the persistence layer can store it as JSON text, written and read
 * through the context's object mapper, and rebuild it later with reconstruct. The id is fixed at
 * zero and any assigned id is discarded, so all instances share one persistence key.
 */
package com.brametor.client.core.wifimanager.stat;

import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableContext;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistableWifiStatReport implements Persistable {
    private static final Logger LOG = LoggerFactory.getLogger(PersistableWifiStatReport.class);
    /**
     * Null until set by the one-argument constructor or by reconstruct; it is the whole serialized
     * payload.
     */
    WifiStatReport stats;

    public PersistableWifiStatReport() {
        
    }

    public PersistableWifiStatReport(WifiStatReport stats) {
        this.stats = stats;
    }

    @Override
    public Long getPersistenceId() {
        return 0L;
    }

    @Override
    public void setPersistenceId(Long persistenceID) {
        
    }

    @Override
    public String getPersistableString(PersistableContext context) {
        try {
            return context.getJsonObjectMapper().writeValueAsString(stats);
        } catch (Exception e) {
            LOG.error("Error serializing to JSON", e);
            // Serialization failures are logged and returned to the caller as null rather than
            // thrown.
            return null;
        }
    }

    @Override
    public void reconstruct(String persistableString, PersistableContext context) throws Exception {
        // Replaces the wrapped report with a freshly parsed instance; parse errors propagate to
        // the caller.
        stats = context.getJsonObjectMapper().readValue(persistableString, WifiStatReport.class);
    }

    public WifiStatReport getStats() {
        return stats;
    }

    @Override
    public boolean equals(Object obj) {
        // Reflection excludes the static logger, so equality rests on the wrapped report's own
        // equals.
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

    @Override
    public int getVersion() {
        return 0;
    }

}
