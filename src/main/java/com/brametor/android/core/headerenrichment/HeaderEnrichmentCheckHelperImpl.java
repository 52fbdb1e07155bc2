/*
 * Saves the latest header enrichment check result through the persistence manager and reads it
 * back. The result is wrapped in a persistable record, and each read looks up one fixed
 * HEADER_ENRICHMENT_ID.
 */
package com.brametor.android.core.headerenrichment;

import com.brametor.android.core.persistence.PersistenceManagerImpl;
import com.brametor.client.core.config.PersistableHeaderEnrichmentResponse;
import com.brametor.client.core.headerenrichment.HeaderEnrichmentCheckHelper;
import com.brametor.client.core.model.auth.HeaderEnrichmentResponse;

public class HeaderEnrichmentCheckHelperImpl implements HeaderEnrichmentCheckHelper {

    private PersistenceManagerImpl persistenceManager;

    public HeaderEnrichmentCheckHelperImpl(PersistenceManagerImpl persistenceManager) {
        this.persistenceManager = persistenceManager;
    }

    @Override public void storeHeaderEnrichmentCheckResult(HeaderEnrichmentResponse headerEnrichmentResponse) {
        // Each store wraps the response in a new persistable record. Reads always look up the
        // fixed HEADER_ENRICHMENT_ID, so what comes back depends on the record the manager holds
        // under that id.
        persistenceManager.persist(new PersistableHeaderEnrichmentResponse(headerEnrichmentResponse));
    }

    @Override public HeaderEnrichmentResponse getLastHeaderEnrichment() {
        PersistableHeaderEnrichmentResponse persistableHeaderEnrichmentResponse =
                persistenceManager.find(PersistableHeaderEnrichmentResponse.class, PersistableHeaderEnrichmentResponse.HEADER_ENRICHMENT_ID);

        HeaderEnrichmentResponse headerEnrichmentResponse = null;
        // Returns null when no record has been stored yet, instead of dereferencing a missing
        // record.
        if (persistableHeaderEnrichmentResponse != null) {
            headerEnrichmentResponse = persistableHeaderEnrichmentResponse.getHeaderEnrichmentResponse();
        }

        return headerEnrichmentResponse;
    }
}
