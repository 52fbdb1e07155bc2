/*
 * Configures a Jackson 1.x mapper for the service's JSON: Dates are written as text through
 * DasDateSerializer, null properties are left out, and unknown incoming properties are skipped
 * instead of failing the read.
 */
package com.brametor.client.core.factory;

import org.codehaus.jackson.Version;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.module.SimpleModule;

public class DasObjectMapper extends ObjectMapper {
    
    public DasObjectMapper() {
        // With timestamps off, Dates are not written as epoch numbers; the serializer registered
        // below writes them as strings.
        this.configure(SerializationConfig.Feature.WRITE_DATES_AS_TIMESTAMPS, false);
        this.getSerializationConfig().setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        this.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        
        SimpleModule mod = new SimpleModule("das-module", new Version(2, 0, 0,"RELEASE"));
        mod.addSerializer(DasDateSerializer.instance);
        this.registerModule(mod);
    }

}
