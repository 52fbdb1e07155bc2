package com.brametor.client.core.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.brametor.services.api.security.SecurityModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageNotReadableException;

/**
 * The wire format of the app's REST calls to the platform: length-delimited protobuf bodies.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtobufHttpMessageConverterTest {

    private final ProtobufHttpMessageConverter converter = new ProtobufHttpMessageConverter();

    private static final SecurityModel.AccessToken TOKEN = SecurityModel.AccessToken.newBuilder()
            .setAccessTokenId("tok-1").setOwnerId("acct-9").setExpiresIn(3600)
            .addScope("ACCOUNTCONTROL_READ").addScope("ACCOUNTCONTROL_CONTROL").build();

    private static HttpInputMessage input(final byte[] body) {
        return new HttpInputMessage() {
            @Override
            public InputStream getBody() {
                return new ByteArrayInputStream(body);
            }

            @Override
            public HttpHeaders getHeaders() {
                return new HttpHeaders();
            }
        };
    }

    private static byte[] write(ProtobufHttpMessageConverter converter, SecurityModel.AccessToken message, HttpHeaders headers)
            throws Exception {
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        converter.write(message, null, new HttpOutputMessage() {
            @Override
            public OutputStream getBody() {
                return body;
            }

            @Override
            public HttpHeaders getHeaders() {
                return headers;
            }
        });
        return body.toByteArray();
    }

    @Test
    public void aMessageWrittenAsABodyIsReadBackWhole() throws Exception {
        HttpHeaders headers = new HttpHeaders();
        byte[] body = write(converter, TOKEN, headers);

        assertEquals(MediaType.APPLICATION_OCTET_STREAM, headers.getContentType());
        assertEquals(TOKEN.toByteString(), converter.read(SecurityModel.AccessToken.class, input(body)).toByteString());
    }

    @Test
    public void aCutOffBodyIsReportedAsUnreadable() throws Exception {
        byte[] body = write(converter, TOKEN, new HttpHeaders());

        assertThrows(HttpMessageNotReadableException.class,
                () -> converter.read(SecurityModel.AccessToken.class, input(Arrays.copyOf(body, body.length - 3))));
    }

    @Test
    public void onlyProtobufMessagesAreTakenOn() {
        assertTrue(converter.canRead(SecurityModel.AccessToken.class, MediaType.APPLICATION_OCTET_STREAM));
        assertFalse(converter.canRead(String.class, MediaType.APPLICATION_OCTET_STREAM));
        assertFalse(converter.canRead(SecurityModel.AccessToken.class, MediaType.APPLICATION_JSON));
    }
}
