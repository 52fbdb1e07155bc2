/*
 * Stand-in for org.itsonbouncycastle.util.encoders.Base64, a vendor repackaging of BouncyCastle that
 * Maven Central does not serve. Written for Encrypter and FCMPushService: standard Base64 with
 * padding and without line breaks, handed on to commons-codec.
 */
package org.itsonbouncycastle.util.encoders;

public final class Base64 {

    private Base64() {
    }

    /**
     * Encodes the bytes as ASCII Base64 text, for example {1, 2, 3} as "AQID".
     */
    public static byte[] encode(byte[] data) {
        return org.apache.commons.codec.binary.Base64.encodeBase64(data);
    }

    /**
     * Decodes Base64 text. Characters outside the Base64 alphabet, such as line breaks, are
     * skipped.
     */
    public static byte[] decode(String data) {
        return org.apache.commons.codec.binary.Base64.decodeBase64(data);
    }

    public static byte[] decode(byte[] data) {
        return org.apache.commons.codec.binary.Base64.decodeBase64(data);
    }
}
