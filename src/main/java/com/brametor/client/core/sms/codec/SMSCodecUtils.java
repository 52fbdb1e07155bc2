/*
 * Reads and writes unsigned 8, 16 and 32-bit values through Java's signed byte, short and int;
 * puts reject out-of-range values with IllegalArgumentException, and gets mask away sign
 * extension.
 */
package com.brametor.client.core.sms.codec;

import java.nio.ByteBuffer;

import org.apache.commons.lang3.Validate;

/**
 * Helpers to read and write unsigned values in SMS encoded messages.
 */
abstract class SMSCodecUtils {
    protected static void putUnsignedByte(ByteBuffer buffer, int v) {
        Validate.inclusiveBetween(0x00, 0xFF, v);
        buffer.put((byte) v);
    }
    
    protected static int getUnsignedByte(ByteBuffer buffer) {
        // Masking turns a stored 0xFF, read as -1, back into 255.
        return buffer.get() & 0xFF;
    }
    
    protected static void putUnsignedShort(ByteBuffer buffer, int v) {
        Validate.inclusiveBetween(0x00, 0xFFFF, v);
        buffer.putShort((short) v);
    }
    
    protected static int getUnsignedShort(ByteBuffer buffer) {
        return buffer.getShort() & 0xFFFF;
    }
    
    protected static void putUnsignedInt(ByteBuffer buffer, long v) {
        Validate.inclusiveBetween(0x00, 0xFFFFFFFFL, v);
        buffer.putInt((int) v);
    }
    
    protected static long getUnsignedInt(ByteBuffer buffer) {
        // The long mask keeps values above 0x7FFFFFFF positive.
        return buffer.getInt() & 0xFFFFFFFFL;
    }
}
