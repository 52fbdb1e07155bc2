package com.brametor.client.core.rest;

import com.google.protobuf.MessageLite;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

/**
 * An HttpMessageConverter which supports Protobuffer serialized data.  This
 * class will marshal and unmarshall automatically between native objects and
 * com.google.protobuf.MessageLite
 */
public class ProtobufHttpMessageConverter extends AbstractHttpMessageConverter<MessageLite> {
	/** Class logger */
	private final static Logger LOG = LoggerFactory.getLogger(ProtobufHttpMessageConverter.class);

	/** Maps from the class to the companion parse method */
	private static ConcurrentHashMap<Class<? extends MessageLite>,Method> parseMethodCache 
		= new ConcurrentHashMap<Class<? extends MessageLite>, Method>(16, 0.75f, 1);

	/**
	 * Constructor
	 */
	public ProtobufHttpMessageConverter() {
		super(MediaType.APPLICATION_OCTET_STREAM);
	}

	/**
	 * Constructor
	 */
	public ProtobufHttpMessageConverter(MediaType defaultContentType) {
		super(defaultContentType);
	}

	/**
	 * Constructor
	 */
	public ProtobufHttpMessageConverter(MediaType... supportedTypes) {
		super(supportedTypes);
	}

	/**
	 * Any MessageLite implementation is supported
	 */
	@Override
	protected boolean supports(Class<?> clazz) {
		// Any class implementing MessageLite is accepted. The media type is checked separately by
		// the base class.
		return MessageLite.class.isAssignableFrom(clazz);
	}

	/**
	 * Reads the length-delimited Protobuffer data from the message and
	 * unmarshalls it into a native object.
	 */
	@Override
	protected MessageLite readInternal(Class<? extends MessageLite> clazz, HttpInputMessage message)
			throws IOException, HttpMessageNotReadableException {
		try {
			Method parser = getParseMethod(clazz);
			// parseDelimitedFrom is static, so the target argument is ignored. It reads the length
			// prefix that writeInternal writes. Any failure, including a missing parse method,
			// becomes HttpMessageNotReadableException.
			return (MessageLite) parser.invoke(clazz, message.getBody());
		} catch(Exception e) {
			throw new HttpMessageNotReadableException("Cannot deserialize protobuf", e);
		} 
	}

	/**
	 * Marshalls the native object into the byte stream of the message
	 * in length-delimited protobuffer format
	 */
	@Override
	protected void writeInternal(MessageLite msg, HttpOutputMessage message) throws IOException,
	HttpMessageNotWritableException {
		// Writes a varint length prefix before the message bytes, matching parseDelimitedFrom on
		// the read side.
		msg.writeDelimitedTo(message.getBody());
	}
	
	/**
	 * Method to retrieve and cache the appropriate parse method
	 * @param clazz the native java bean class
	 * @return the parse method
	 * @throws NoSuchMethodException
	 */
	private Method getParseMethod(Class<? extends MessageLite> clazz) throws NoSuchMethodException {
		Method parseMethod = parseMethodCache.get(clazz);
		// Two threads may look up the method at the same time. Both find the same Method, so the
		// second put does no harm.
		if(parseMethod == null) {
			parseMethod = clazz.getMethod("parseDelimitedFrom", InputStream.class);
			parseMethodCache.put(clazz, parseMethod);
		}
		return parseMethod;
	}
	
	
}
