/*
 * Base bean for messages exchanged as JSON through Jackson: it carries a correlation id, a version
 * string, a timestamp set at construction and a type name. Fields left null are omitted when
 * writing, and unknown properties are skipped when reading.
 */
package com.brametor.client.core.model;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Java Bean representing the communication information between the client
 * and the gateway.
 *
 */
@JsonIgnoreProperties(ignoreUnknown=true)
abstract class BaseMessageModel {

    protected String correlationId;
    protected String version = "4.0.19";
    protected Date timestamp = new Date();
    /**
     * Taken from the runtime subclass's simple name, so each subclass reports its own type without
     * setting it.
     */
    protected final String type = this.getClass().getSimpleName();

    protected BaseMessageModel() {

    }

    @JsonProperty("version")
    @JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
    public String getVersion() {
        return this.version;
    }

    @JsonProperty("type")
    @JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
    public String getType() {
        return this.type;
    }

    @JsonSetter("version")
    public void setVersion(String version) {
        this.version = version;
    }

    @JsonProperty("timestamp")
    @JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
    public Date getTimestamp() {
        return timestamp;
    }

    @JsonSetter("timestamp")
    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("correlationId")
    @JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
    public String getCorrelationId() {
        return this.correlationId;
    }

    @JsonSetter("correlationId")
    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    /**
     * Does nothing, so an incoming type property is accepted but the class the JSON is read into
     * always decides the type.
     */
    @JsonSetter("type")
    public void setType(String type) {
    }
}
