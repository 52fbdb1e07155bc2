/*
 * Stand-in for the operator platform (not part of the app): one request as the stand-in's
 * handlers see it, and the answer they give.
 */
package com.brametor.stub.platform;

import com.brametor.client.core.factory.ObjectMapperFactory;
import com.google.protobuf.MessageLite;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.zip.GZIPInputStream;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * A request: method, path, query, headers and body. Bodies on /services are length-delimited
 * protobuf (as ProtobufHttpMessageConverter and the Client* wrappers write them), on /hls and
 * /rs JSON, on /sec a form.
 */
final class Exchange {

    final HttpExchange http;
    final String method;
    final String path;
    final Map<String, String> query;
    final byte[] body;
    Matcher match;

    Exchange(HttpExchange http) throws IOException {
        this.http = http;
        this.method = http.getRequestMethod();
        this.path = http.getRequestURI().getRawPath();
        this.query = parseForm(http.getRequestURI().getRawQuery());
        InputStream in = http.getRequestBody();
        if ("gzip".equalsIgnoreCase(http.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        this.body = out.toByteArray();
    }

    /** A path group of the route's pattern, URL-decoded. */
    String group(int i) {
        return decode(match.group(i));
    }

    String header(String name) {
        return http.getRequestHeaders().getFirst(name);
    }

    /** The bearer token of the Authorization header, or null. */
    String bearer() {
        String auth = header("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            return auth.substring("Bearer ".length()).trim();
        }
        return null;
    }

    Map<String, String> form() {
        return parseForm(new String(body, StandardCharsets.UTF_8));
    }

    /**
     * Parses a protobuf body into the given message class; null for no body. The app writes the
     * length-delimited form; a body whose leading length doesn't cover it exactly is read as a
     * bare message.
     */
    <T extends MessageLite> T proto(Class<T> type) throws Exception {
        if (body.length == 0) {
            return null;
        }
        long length = 0;
        int prefix = 0;
        for (int shift = 0; prefix < body.length && shift < 35; shift += 7) {
            int b = body[prefix++] & 0xff;
            length |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                break;
            }
        }
        if (prefix + length == body.length) {
            Method parse = type.getMethod("parseDelimitedFrom", InputStream.class);
            return type.cast(parse.invoke(null, new ByteArrayInputStream(body)));
        }
        Method parse = type.getMethod("parseFrom", byte[].class);
        return type.cast(parse.invoke(null, (Object) body));
    }

    /** Reads a JSON body with the mapper the app's bootstrap client writes it with. */
    <T> T json(Class<T> type) throws IOException {
        return json(type, ObjectMapperFactory.getObjectMapper());
    }

    <T> T json(Class<T> type, ObjectMapper mapper) throws IOException {
        if (body.length == 0) {
            return null;
        }
        return mapper.readValue(body, type);
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                map.put(decode(pair), "");
            } else {
                map.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    static String decode(String s) {
        try {
            return s == null ? null : URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** An answer: status, content type and body bytes. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        void send(HttpExchange http) throws IOException {
            if (contentType != null) {
                http.getResponseHeaders().set("Content-Type", contentType);
            }
            if (body == null || body.length == 0) {
                http.sendResponseHeaders(status, -1);
            } else {
                http.sendResponseHeaders(status, body.length);
                OutputStream out = http.getResponseBody();
                out.write(body);
                out.close();
            }
            http.close();
        }
    }

    /** 200 with a length-delimited protobuf message, in the media type the client accepts. */
    Reply proto(MessageLite message) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        message.writeDelimitedTo(out);
        return new Reply(200, protobufMediaType(), out.toByteArray());
    }

    /** 200 with a JSON body written by the op (schema) mapper. */
    Reply opJson(Object value) throws IOException {
        return new Reply(200, "application/json;charset=UTF-8", ObjectMapperFactory.getOpObjectMapper().writeValueAsBytes(value));
    }

    /** 200 with a JSON body written by the bootstrap mapper. */
    Reply json(Object value) throws IOException {
        return new Reply(200, "application/json;charset=UTF-8", ObjectMapperFactory.getObjectMapper().writeValueAsBytes(value));
    }

    /** A status with no body (200 for PUT/DELETE answers, 204 and the like). */
    static Reply empty(int status) {
        return new Reply(status, null, null);
    }

    /**
     * An error answer. The body is the op schema's Error, which OperatorPlatformRestHelper reads
     * from any failed call (errorCode, message).
     */
    static Reply error(int status, long errorCode, String message) throws IOException {
        com.lanvelia.op.api.schema.Error error = new com.lanvelia.op.api.schema.Error();
        error.setErrorCode(errorCode);
        error.setMessage(message);
        return new Reply(status, "application/json;charset=UTF-8", ObjectMapperFactory.getOpObjectMapper().writeValueAsBytes(error));
    }

    /**
     * The client lists in Accept the media types of the converters that can read the expected
     * type; a protobuf answer takes the first of them that is not JSON or form, else
     * application/octet-stream (ProtobufHttpMessageConverter's type).
     */
    private String protobufMediaType() {
        String accept = header("Accept");
        if (accept != null) {
            for (String part : accept.split(",")) {
                String type = part.split(";")[0].trim();
                if (!type.isEmpty() && !type.contains("*") && !type.contains("json") && !type.contains("form")) {
                    return type;
                }
            }
        }
        return "application/octet-stream";
    }
}
