package com.brametor.client.core.sms.codec;

import com.brametor.client.core.sms.model.PushNotificationMessage;
import com.brametor.client.core.sms.model.SMSMessage;
import com.brametor.client.core.sms.model.ScepEnrollmentCodeResponseMessage;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.Validate;

/**
 * Decodes the SMS commands of the platform. The text is "itson:" and the Base64 of the message; after
 * "itson:!" the message is encrypted with the subscriber's 16-byte SMS key (AES, the first 16 bytes
 * are the IV). A message is a 3-byte header, the command code and the length of what follows, then
 * type-length-value entries, as the codecs of each command read them.
 */
public final class SMSCodec {

    private static final String PREFIX = "itson:";
    private static final String ENCRYPTED_PREFIX = PREFIX + "!";

    private static final byte CMD_PUSH = 0x01;
    private static final byte CMD_SCEP_ENROLLMENT_CODE = 0x02;

    private static final byte CODE_EXPIRATION = 0x01;
    private static final byte CODE_ENROLLMENT_CODE = 0x02;

    private SMSCodec() {
    }

    public static boolean isEncrypted(String content) {
        return content != null && content.trim().startsWith(ENCRYPTED_PREFIX);
    }

    public static SMSMessage decode(String content, byte[] key) throws SMSCodecException {
        try {
            String text = content.trim();
            Validate.isTrue(text.startsWith(PREFIX), "not a platform SMS");
            byte[] bytes;
            if (isEncrypted(text)) {
                byte[] sealed = Base64.decodeBase64(text.substring(ENCRYPTED_PREFIX.length()));
                Validate.isTrue(key != null && key.length == 16 && sealed.length > 16);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(sealed, 16)));
                bytes = cipher.doFinal(sealed, 16, sealed.length - 16);
            } else {
                bytes = Base64.decodeBase64(text.substring(PREFIX.length()));
            }
            ByteBuffer msg = ByteBuffer.wrap(bytes);
            Validate.isTrue(msg.remaining() >= 3);
            switch (msg.get(0)) {
            case DropPdpContextCodec.CMD_CODE:
                return DropPdpContextCodec.decode(msg);
            case SubscriberEndOfLifeMessageCodec.CMD_CODE:
                return SubscriberEndOfLifeMessageCodec.decode(msg);
            case CMD_PUSH:
                msg.get();
                Validate.isTrue(SMSCodecUtils.getUnsignedShort(msg) == msg.remaining());
                return new PushNotificationMessage();
            case CMD_SCEP_ENROLLMENT_CODE:
                return decodeScepEnrollmentCode(msg);
            default:
                throw new SMSCodecException("Unknown SMS command " + msg.get(0));
            }
        } catch (SMSCodecException e) {
            throw e;
        } catch (Exception e) {
            throw new SMSCodecException("Malformed SMS", e);
        }
    }

    private static ScepEnrollmentCodeResponseMessage decodeScepEnrollmentCode(ByteBuffer msg) {
        msg.get();
        Validate.isTrue(SMSCodecUtils.getUnsignedShort(msg) == msg.remaining());
        ScepEnrollmentCodeResponseMessage spec = new ScepEnrollmentCodeResponseMessage();
        while (msg.hasRemaining()) {
            Validate.isTrue(msg.remaining() >= 2);
            byte code = msg.get();
            int len = SMSCodecUtils.getUnsignedByte(msg);
            byte[] value = new byte[len];
            msg.get(value);
            if (code == CODE_EXPIRATION) {
                spec.setExpiration(new Date(ByteBuffer.wrap(value).getLong()));
            } else if (code == CODE_ENROLLMENT_CODE) {
                spec.setCode(new String(value, StandardCharsets.UTF_8));
            }
        }
        return spec;
    }
}
