package com.brametor.client.core.op;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Holds SIM card details.
 */
public class SimCardInfo {

	/**
	 * All fields start null, so a fresh instance fails hasValidSimCardInfo. The getters carry
	 * NON_NULL, which leaves null fields out of the JSON instead of writing them as null.
	 */
	private String deviceId = null;
    private String simNumber = null;
    private String simSerialNumber = null;
    private String subscriberId = null;
	
	/**
	 * Indicate whether the object has valid sim info.
	 * @return true if it does have valid sim info, otherwise false.
	 */
	public boolean hasValidSimCardInfo() {
		// Valid only when deviceId and subscriberId are both non-null and longer than one
		// character, so "A" fails and "AB" passes. simNumber and simSerialNumber are not checked.
		if ( deviceId  == null ||
		     subscriberId  == null   ) {
			return false;
		}
		if ( deviceId.length() > 1 &&
			 subscriberId.length() > 1 ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Override for equals method.
	 */
	@Override
	public boolean equals( Object obj )
	{
	    // Equality depends on subscriberId alone; device ID and SIM numbers are ignored.
	    if ( obj == null )
	        return( false );

	    if ( !( obj instanceof SimCardInfo ) )
	        return( false );

	    SimCardInfo sci = ( SimCardInfo ) obj;
	    if ( obj == this )
	        return( true );

        // compareTo returns 0 only for identical character sequences, so the match is
        // case-sensitive.
        if ( this.getSubscriberId() != null && sci.getSubscriberId() != null &&
             this.getSubscriberId().compareTo( sci.getSubscriberId() ) == 0 )
        {
            return( true );
        }
	    return( false );
	}

	/**
	 * Override for hashCode method, consistent with equals.
	 */
	@Override
	public int hashCode()
	{
	    return( subscriberId == null ? 0 : subscriberId.hashCode() );
	}
	
    
    /**
     * @return Returns the simSerialNumber.
     */
    @JsonProperty("simSerialNumber")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getSimSerialNumber() {
        return this.simSerialNumber;
    }

    /**
     * @param simSerialNumber
     *            The simSerialNumber to set.
     */
    @JsonSetter("simSerialNumber")
    public void setSimSerialNumber(String simSerialNumber) {
        this.simSerialNumber = simSerialNumber;
    }
    
    /**
     * @return Returns the simNumber.
     */
    @JsonProperty("simNumber")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getSimNumber() {
        return this.simNumber;
    }

	
    /**
     * @param simNumber
     *            The simNumber to set.
     */
    @JsonSetter("simNumber")
    public void setSimNumber(String simNumber) {
        this.simNumber = simNumber;
    }

    /**
     * @return Returns the deviceId.
     */
    @JsonProperty("deviceId")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * @param deviceId
     *            The deviceId to set.
     */
    @JsonSetter("deviceId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @return Returns the subscriberId.
     */
    @JsonProperty("subscriberId")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public String getSubscriberId() {
        return this.subscriberId;
    }

    /**
     * @param subscriberId
     *            The subscriberId to set.
     */
    @JsonSetter("subscriberId")
    public void setSubscriberId(String subscriberId){
    	this.subscriberId = subscriberId;
    }
  
}
