/*
 * Wraps a HeaderEnrichmentResponse so the Persistable mechanism can turn it into a string and
 * back. getPersistableString serializes the response with the context's Jackson mapper, then
 * passes the JSON through Encrypter.encrypt with the context key. reconstruct runs the same steps
 * in reverse, decrypting before parsing, and replaces the held response. The no-argument
 * constructor leaves the response null until reconstruct fills it.
 */
package com.brametor.client.core.config;

import com.brametor.client.core.model.auth.HeaderEnrichmentResponse;
import com.brametor.client.core.persistence.Encrypter;
import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableContext;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistableHeaderEnrichmentResponse implements Persistable {

	public static final Long HEADER_ENRICHMENT_ID = 1L;

	private static final Logger LOG = LoggerFactory.getLogger(PersistableHeaderEnrichmentResponse.class);

	/**
	 * Every instance starts with the fixed id 1 and keeps it unless setPersistenceId changes it.
	 */
	private Long id = HEADER_ENRICHMENT_ID;

	private HeaderEnrichmentResponse headerEnrichmentResponse;

	public PersistableHeaderEnrichmentResponse() {
		init();
	}

	public PersistableHeaderEnrichmentResponse(HeaderEnrichmentResponse headerEnrichmentResponse) {
		this.headerEnrichmentResponse = headerEnrichmentResponse;
	}

	/**
	 * @return the headerEnrichmentResponse
	 */
	public HeaderEnrichmentResponse getHeaderEnrichmentResponse() {
		return headerEnrichmentResponse;
	}

	@Override
	public Long getPersistenceId() {
		return id;
	}

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public String getPersistableString(PersistableContext persistableContext) {
		ObjectMapper mapper = persistableContext.getJsonObjectMapper();
		try {
			return Encrypter.encrypt(
					mapper.writeValueAsString(headerEnrichmentResponse),
					persistableContext.getEncryptionKey());
		} catch (Exception e) {
			// Any serialization or encryption failure is logged and reported as a null return
			// instead of being thrown.
			LOG.error("Failed to generate persistable runtime configuration", e);
		}
		return null;
	}

	@Override
	public void reconstruct(String persistentString,
			PersistableContext persistableContext) throws Exception {
		// Decryption or parse failures reach the caller, and the held response keeps its previous
		// value.
		String json = Encrypter.decrypt(persistentString, persistableContext.getEncryptionKey());
		this.headerEnrichmentResponse =
				persistableContext.getJsonObjectMapper().readValue(json, HeaderEnrichmentResponse.class);
	}

	@Override
	public void setPersistenceId(Long key) {
		this.id = key;
	}

	private void init() {
	}

	@Override
	public boolean equals(Object o) {
		// Compares id and the wrapped response reflectively; static fields are not included.
		return EqualsBuilder.reflectionEquals(this, o, false);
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
