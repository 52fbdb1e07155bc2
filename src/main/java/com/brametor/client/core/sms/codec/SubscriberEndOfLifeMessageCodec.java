/*
 * Decodes a subscriber end of life command: a command code, a two-byte length equal to the bytes
 * left, then type-length-value fields. Each field is sliced and dispatched on its type to
 * decodeTimestamp or, for the five flags, decodeBoolean; unknown types match no case and are
 * skipped.
 */
package com.brametor.client.core.sms.codec;

import com.brametor.client.core.sms.model.SubscriberEndOfLifeMessage;

import java.nio.ByteBuffer;
import java.util.Date;

import org.apache.commons.lang3.Validate;

/**
 * An abstract class to decode SMS encoded subscriber end of life messages.
 */
abstract class SubscriberEndOfLifeMessageCodec {
    
    protected static final byte CMD_CODE = 0x06;
    
    private static final byte CODE_TIMESTAMP = 0x01;

    private static final byte CODE_OCS_STATE_CHANGED = 0x02;

    private static final byte CODE_SYNC = 0x03;

    private static final byte CODE_REPORT_USAGE = 0x04;

    private static final byte CODE_RESET_PDP_CONTEXT = 0x05;

    private static final byte CODE_UNINSTALL = 0x06;
    
    protected static SubscriberEndOfLifeMessage decode(ByteBuffer msg) 
    throws IllegalArgumentException {
      // Header
      Validate.isTrue(msg.remaining() >= 3);
      Validate.isTrue(msg.get() == CMD_CODE);
      Validate.isTrue(SMSCodecUtils.getUnsignedShort(msg) == msg.remaining());
      SubscriberEndOfLifeMessage spec = new SubscriberEndOfLifeMessage();
      while (msg.hasRemaining()) {
        ByteBuffer tlv = msg.slice();
        Validate.isTrue(msg.remaining() >= 2);
        byte code = msg.get();
        int len = SMSCodecUtils.getUnsignedByte(msg);
        // Limits the slice to code, length and value; a length running past the buffer makes
        // limit() throw IllegalArgumentException.
        tlv.limit(len + 2);
        switch (code) {
        case (CODE_TIMESTAMP):
          spec.setTimestamp(decodeTimestamp(tlv));
          break;
        case (CODE_OCS_STATE_CHANGED):
          spec.setOcsStateChanged(decodeBoolean(tlv));
          break;
        case (CODE_SYNC):
          spec.setSync(decodeBoolean(tlv));
          break;
        case (CODE_REPORT_USAGE):
          spec.setReportUsage(decodeBoolean(tlv));
          break;
        case (CODE_RESET_PDP_CONTEXT):
          spec.setResetPdpContext(decodeBoolean(tlv));
          break;
        case (CODE_UNINSTALL):
          spec.setUninstall(decodeBoolean(tlv));
          break;
        }
        // Runs for every type, so a repeated type is decoded again and passed to its setter again.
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

    protected static boolean decodeBoolean(ByteBuffer tlv) {
      Validate.isTrue(tlv.remaining() >= 2);
      // The code byte is skipped unchecked, letting one method serve all five flag types.
      tlv.get();
      Validate.isTrue(SMSCodecUtils.getUnsignedByte(tlv) == tlv.remaining());
      // Only the first value byte counts, with nonzero meaning true; a zero length leaves nothing
      // to read, and get() throws BufferUnderflowException.
      return tlv.get() != 0;
    }

  }
