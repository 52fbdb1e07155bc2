/*
 * Maps the client usage display duration type onto the API enum, turning LABEL, BAR and
 * BAR_AND_LABEL into their SHOW_ counterparts. Any failure falls back to SHOW_BAR_AND_LABEL.
 */
package com.brametor.android.core.common.converters;

import com.brametor.android.api.UsageDisplayDurationType;
import com.brametor.client.core.model.enums.ClientUsageDisplayDurationType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UsageDisplayDurationTypeConverter {

    public static final Logger LOG = LoggerFactory.getLogger(UsageDisplayDurationTypeConverter.class);

    public static UsageDisplayDurationType convert(ClientUsageDisplayDurationType clientUsageDisplayDurationType){
    	// Null and unlisted values are thrown inside the try so that both reach the same catch.
    	// The catch logs a warning and returns the fallback instead of propagating the exception.
    	try {
	        if (clientUsageDisplayDurationType == null) {
				throw new IllegalArgumentException("Usage display duration type not defined (null)");
	        }
	        switch (clientUsageDisplayDurationType) {
	            case NONE:
	                return UsageDisplayDurationType.NONE;
	            case LABEL:
	                return UsageDisplayDurationType.SHOW_LABEL;
	            case BAR:
	                return UsageDisplayDurationType.SHOW_BAR;
	            case BAR_AND_LABEL:
	                return UsageDisplayDurationType.SHOW_BAR_AND_LABEL;
	            default:
					throw new IllegalArgumentException("Invalid udt " + clientUsageDisplayDurationType);
	        }    
    	} catch (Exception e) {
			LOG.warn("Usage display duration type not defined. Setting to SHOW_BAR_AND_LABEL.");
			return UsageDisplayDurationType.SHOW_BAR_AND_LABEL;
    	}
    }
}
