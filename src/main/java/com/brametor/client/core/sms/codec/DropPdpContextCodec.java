/*
 * Decodes a drop PDP context command: a one-byte command code, a two-byte unsigned length equal to
 * the bytes left, then type-length-value fields. Timestamp fields go to decodeTimestamp as their
 * own slices, and other types are skipped.
 */
package com.brametor.client.core.sms.codec;

import com.brametor.client.core.sms.model.DropPdpContextMessage;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Date;

import org.apache.commons.lang3.Validate;

/**
 * An abstract class to decode SMS encoded drop PDP context messages.
 */
abstract class DropPdpContextCodec {
    
    protected static final byte CMD_CODE = 0x05;
    
    private static final byte CODE_TIMESTAMP = 0x01;
    
    protected static DropPdpContextMessage decode(ByteBuffer msg) 
    throws IllegalArgumentException, UnsupportedEncodingException {
      // Header
      Validate.isTrue(msg.remaining() >= 3);
      Validate.isTrue(msg.get() == CMD_CODE);
      // The length is read before remaining() is taken, so it counts only field bytes; for
      // example, 05 00 0A needs exactly ten more bytes.
      org.apache.commons.lang3.Validate.isTrue(
          SMSCodecUtils.getUnsignedShort(msg) == msg.remaining());
      DropPdpContextMessage spec = new DropPdpContextMessage();
      while (msg.hasRemaining()) {
        // Sliced before the code is read, so the slice holds the code, length and value together.
        ByteBuffer tlv = msg.slice();
        Validate.isTrue(msg.remaining() >= 2);
        byte code = msg.get();
        int len = SMSCodecUtils.getUnsignedByte(msg);
        tlv.limit(len + 2);
        if (code == CODE_TIMESTAMP) {
            spec.setTimestamp(decodeTimestamp(tlv));
        }
        // Advances past the value whatever its type.
        msg.position(msg.position() + len);
      }
      
      return spec;
    }

    protected static Date decodeTimestamp(ByteBuffer tlv) {
      Validate.isTrue(tlv.remaining() >= 2);
      Validate.isTrue(tlv.get() == CODE_TIMESTAMP);
      Validate.isTrue(SMSCodecUtils.getUnsignedByte(tlv) == tlv.remaining());
      return new Date(tlv.getLong());
    }
  }
