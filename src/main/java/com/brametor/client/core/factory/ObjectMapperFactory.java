/*
 * Lazily builds and caches two separate DasObjectMapper instances, one per accessor; both methods
 * synchronize on the class, so each mapper is created once even with concurrent callers.
 */
package com.brametor.client.core.factory;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.ObjectMapper;

public class ObjectMapperFactory {

    private static ObjectMapper jsonMapper;
    
    private static ObjectMapper opJsonMapper;

    public synchronized static ObjectMapper getObjectMapper() {
    	
    	if(jsonMapper == null) {
    		jsonMapper = new DasObjectMapper();
    		// Visibility NONE turns off auto-detection of fields, getters, setters and creators,
    		// so this mapper handles only annotated members; the op mapper keeps Jackson's
    		// defaults.
    		jsonMapper.setVisibilityChecker(jsonMapper.getVisibilityChecker().with(JsonAutoDetect.Visibility.NONE));
    	}
    	
    	return jsonMapper;
    }
    
    public synchronized static ObjectMapper getOpObjectMapper() {
    	
    	if(opJsonMapper == null) {
    		opJsonMapper = new DasObjectMapper();
    	}
    	
    	return opJsonMapper;
    }
}
