/*
 * Turns java.util.Date values into ISO-8601 text in UTC when Jackson 1.x writes JSON;
 * DasObjectMapper registers the shared instance below in its module, so every Date that mapper
 * writes goes through serialize.
 */
package com.brametor.client.core.factory;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.SerializerProvider;
import org.codehaus.jackson.map.ser.ScalarSerializerBase;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/*
 * Format output in acceptable date format to Das Api services
 * 
 */
public class DasDateSerializer extends ScalarSerializerBase<Date> {

    /**
     * Shared instance passed to the module's addSerializer; the class has no fields, so one object
     * can serve every mapper.
     */
    public final static DasDateSerializer instance = new DasDateSerializer();
    
    public DasDateSerializer() {
        super(Date.class);
    }

 
    @Override
    public void serialize(Date value, JsonGenerator jg,
            SerializerProvider provider) throws IOException,
            JsonGenerationException {
          // Serialize date in UTC date format and Locale independent
        DateTime dt = new DateTime(value);
        // The UTC zone fixes the printed offset, so the same instant gives the same text on any
        // host; epoch zero prints as 1970-01-01T00:00:00.000Z.
        DateTimeFormatter fmt = ISODateTimeFormat.dateTime().withZone(DateTimeZone.UTC);
        // Write the date out as a string.
        jg.writeString(fmt.print(dt));
    }



    @Override
    public JsonNode getSchema(SerializerProvider provider, Type typeHint)
            throws JsonMappingException
    {
        // Reports the output to Jackson's schema generation as an optional string.
        return createSchemaNode("string", true);
    }
}
