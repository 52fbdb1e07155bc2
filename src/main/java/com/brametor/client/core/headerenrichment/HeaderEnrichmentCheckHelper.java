package com.brametor.client.core.headerenrichment;

import com.brametor.client.core.model.auth.HeaderEnrichmentResponse;

/**
 * Helper interface to be implemented by the project based on core modules
 */
public interface HeaderEnrichmentCheckHelper {

    /**
     * Method to get the last successful header enrichment stored token. Implemented by the project.
     */
    public HeaderEnrichmentResponse getLastHeaderEnrichment();

    /**
     * Method to store the header enrichment check result. Implemented by the project.
     */
    public void storeHeaderEnrichmentCheckResult(HeaderEnrichmentResponse headerEnrichmentResponse);
}
