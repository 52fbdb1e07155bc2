/*
 * Maps the client usage display unit type onto the API enum constants of the same names. A null or
 * unlisted value logs a warning and yields SHOW.
 */
package com.brametor.android.core.common.converters;

import com.brametor.android.api.UsageDisplayUnitType;
import com.brametor.client.core.model.enums.ClientUsageDisplayUnitType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UsageDisplayUnitTypeConverter {

    public static final Logger LOG = LoggerFactory.getLogger(UsageDisplayUnitTypeConverter.class);

    public static UsageDisplayUnitType convert(ClientUsageDisplayUnitType clientUsageDisplayUnitType){
    	// Throwing inside the try sends null and unknown values to the catch, so callers always
    	// get a non-null result and never see the exception.
    	try {
	        if (clientUsageDisplayUnitType == null) {
				throw new IllegalArgumentException("Usage display unit type not defined (null)");
	        }
	        switch (clientUsageDisplayUnitType) {
	            case UNKNOWN_UNIT:
	                return UsageDisplayUnitType.UNKNOWN_UNIT;
	            case HIDE:
	                return UsageDisplayUnitType.HIDE;
	            case SHOW:
	                return UsageDisplayUnitType.SHOW;
	            default:
					throw new IllegalArgumentException("Invalid udt " + clientUsageDisplayUnitType);
	        }    
    	} catch (Exception e) {
			LOG.warn("Usage display unit type not defined. Setting to SHOW_BAR_AND_LABEL.");
			return UsageDisplayUnitType.SHOW;
    	}
    }
}
