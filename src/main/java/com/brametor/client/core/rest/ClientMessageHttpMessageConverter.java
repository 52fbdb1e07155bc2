package com.brametor.client.core.rest;

import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.persistence.PersistableContext;

import java.io.IOException;
import java.lang.reflect.Constructor;

import org.apache.commons.io.IOUtils;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

/**
 * An HttpMessageConverter for the Client* wrappers of protobuf messages (ClientBaseMessage). The
 * wire form is the wrapped message in length-delimited protobuf, the same as
 * ProtobufHttpMessageConverter writes for a bare message.
 */
@SuppressWarnings("rawtypes")
public class ClientMessageHttpMessageConverter extends AbstractHttpMessageConverter<ClientBaseMessage> {

	/**
	 * Constructor
	 */
	public ClientMessageHttpMessageConverter() {
		super(MediaType.APPLICATION_OCTET_STREAM);
	}

	/**
	 * Any ClientBaseMessage subclass is supported
	 */
	@Override
	protected boolean supports(Class<?> clazz) {
		return ClientBaseMessage.class.isAssignableFrom(clazz);
	}

	/**
	 * Reads the whole body and hands it to the wrapper's (byte[], PersistableContext) constructor,
	 * which parses the length-delimited message. No context is given, so nothing is decrypted.
	 */
	@Override
	protected ClientBaseMessage readInternal(Class<? extends ClientBaseMessage> clazz, HttpInputMessage message)
			throws IOException, HttpMessageNotReadableException {
		byte[] body = IOUtils.toByteArray(message.getBody());
		ClientBaseMessage result;
		try {
			Constructor<? extends ClientBaseMessage> constructor = clazz.getConstructor(byte[].class, PersistableContext.class);
			result = constructor.newInstance(body, null);
		} catch (Exception e) {
			throw new HttpMessageNotReadableException("Cannot deserialize " + clazz.getSimpleName(), e);
		}
		// The wrapper swallows parse failures and is then left without a message.
		if (result.getWrappedMessage() == null) {
			throw new HttpMessageNotReadableException("Cannot deserialize " + clazz.getSimpleName());
		}
		return result;
	}

	/**
	 * Writes the wrapped message in length-delimited protobuf form
	 */
	@Override
	protected void writeInternal(ClientBaseMessage msg, HttpOutputMessage message) throws IOException,
			HttpMessageNotWritableException {
		msg.writeDelimitedTo(message.getBody());
	}
}
