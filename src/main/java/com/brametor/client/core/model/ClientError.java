package com.brametor.client.core.model;

import com.brametor.client.core.rest.RestFailureType;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.springframework.http.HttpStatus;

/**
 * Represents an error response from an OP server
 * 
 */
public class ClientError {
    /**
     * This starting value is always replaced, because every constructor ends in setErrorCode.
     */
    private Long errorCode = 0L;
    private String cause;
    private RestFailureType type;
    private HttpStatus status;
    private String message;

    /**
     * Create an error object
     * 
     * @param errorCode error code; if null, the HTTP status value or -1 is used
     * @param message message; null becomes an empty string
     * @param cause
     * @param type
     * @param status
     */
    public ClientError(Long errorCode, String message, String cause, RestFailureType type, HttpStatus status) {
        this.cause = cause;
        this.type = type;
        // Status must be assigned before setErrorCode runs, because the null-code fallback reads
        // it.
        this.status = status;
        if (message != null) {
            this.message = message;
        } else {
            this.message = "";
        }
        setErrorCode(errorCode);
    }
    
    /**
     * Create an error object
     * @param type
     * @param status
     */
    public ClientError(RestFailureType type, HttpStatus status) {
        // Type must not be null. The message becomes the failure type's name, and the cause
        // becomes the status name. For example, NOT_FOUND gives cause "NOT_FOUND" and error code
        // 404.
        this(null, type.name(), status == null ? null : status.name(), type, status);
    }

    /**
     * Create an error object
     * 
     * @param errorCode
     * @param message
     */
    public ClientError(Long errorCode, String message) {
        this(errorCode, message, null, null, null);
    }
    
    /**
     * Create an error object
     * @param type
     */
    public ClientError(RestFailureType type) {
        this(null, null, null, type, null);
    }
    
    /**
     * Copy constructor
     * @param type
     * @param orig
     */
    public ClientError(RestFailureType type, com.lanvelia.op.api.schema.Error orig) {
        // orig must not be null. With no status passed, a missing error code becomes -1.
        this(orig.getErrorCode(), orig.getMessage(), orig.getCause(), type, null);    
    }
    
    public String getCause() {
        return this.cause;
    }
    
    public Long getErrorCode() {
        return this.errorCode;
    }
    
    /**
     * A null code falls back to the HTTP status value, e.g. 503, or to -1 when there is no status.
     */
    public void setErrorCode(Long errorCode) {
        if (errorCode==null) {
            if (status!=null) {
                this.errorCode = Long.valueOf(status.value());
            } else {
                this.errorCode = Long.valueOf(-1);
            }
        } else {
            this.errorCode = errorCode;
        }
    }

    public RestFailureType getType() {
        return this.type;
    }
    
    public HttpStatus getStatus() {
        return this.status;
    }
    
    public String getMessage() {
        return this.message;
    }
    
    /**
     * Unlike the constructor, this stores a null message as given.
     */
    public void setMessage(String message) {
        this.message = message;
    }
    
    /*
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Compares all non-transient fields by reflection, and hashCode uses the same fields, so
        // the two stay consistent.
        return EqualsBuilder.reflectionEquals(this, obj, false);
    }
    
    /*
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this, false);   
    }
    
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
