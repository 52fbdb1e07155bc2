package com.brametor.client.core.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One component of a SoftwareUpdateManifest. The client reads none of a component's properties,
 * so they are skipped when the manifest is parsed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SoftwareUpdateComponent {
}
