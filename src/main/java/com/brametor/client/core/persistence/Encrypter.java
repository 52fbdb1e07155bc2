package com.brametor.client.core.persistence;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Base64;

/**
 * A utility class to AES-GCM encrypt and decrypt strings using a shared key.
 * 
 * This class uses AES-GCM to encrypt and authenticate strings.  A single 
 * static method provides one way encryption, and another service provides 
 * decryption.  The encryption service generates a random IV for every encrypted 
 * string and prepends it to the encrypted message.  The encryption service 
 * returns a String based on the Base64 representation of the complete byte[] 
 * array.  The decryption service undoes the process, and will throw an exception 
 * if the string has been tampered with in any way.
 *
 */
public class Encrypter {

    /**
     * GCM with NoPadding turns the cipher into a stream mode, so the ciphertext body is exactly as
     * long as the plaintext.
     */
    private static final String ENCRYPTION_TRANSFORMATION = "AES/GCM/NoPadding";
    private static final String ENCRYPTION_ALGORITHM = "AES";
    
    /**
     * A 12-byte IV is the size GCM handles directly. encrypt writes it first, and decrypt reads
     * exactly this many bytes back, so both must agree.
     */
    private static final int GCM_IV_LENGTH = 12;
    /**
     * A 16-byte tag is passed to GCMParameterSpec as 16 * 8 = 128 bits. doFinal appends it after
     * the ciphertext.
     */
    private static final int GCM_TAG_LENGTH = 16;

    
    /**
     * This class holds only static helpers and is never instantiated.
     */
    private Encrypter() {
    }
    
    
    /**
     * Encrypts a string using the supplied encryption key.
     * 
     * @param input The String to be encrypted
     * @param encryptionKey The encryption key
     * @return a String containing the base64 encoded encrypted string
     */
    public static String encrypt(String input, byte[] encryptionKey) throws Exception {
        // Generate a new SecretKey from the supplied key
        SecretKeySpec myKeySpec = new SecretKeySpec(encryptionKey, ENCRYPTION_ALGORITHM);
        
        // Generate a new IV
        byte[] iv = new byte[GCM_IV_LENGTH];
        // Every call draws a fresh IV. Reusing an IV with the same key in GCM exposes plaintext
        // and allows forged tags.
        SecureRandom random = new SecureRandom();
        random.nextBytes(iv);
    
        // Create the cipher
        Cipher cipher = Cipher.getInstance(ENCRYPTION_TRANSFORMATION);
        // The key must be 16, 24 or 32 bytes, or init throws InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, myKeySpec, new GCMParameterSpec(GCM_TAG_LENGTH * Byte.SIZE, iv));

        // Encrypt the data
        byte[] inString = input.getBytes(StandardCharsets.UTF_8);
        // Output is plaintext length plus 16 tag bytes. For example, 5 UTF-8 bytes become 21.
        byte[] encrypted = cipher.doFinal(inString);
            
        // Package of the IV and the encrypted data
        byte[] ivAndData = new byte[iv.length + encrypted.length];
        // Layout is IV, then ciphertext and tag. For a 5-byte input that is 12 + 21 = 33 bytes.
        System.arraycopy(iv, 0, ivAndData, 0, iv.length);
        System.arraycopy(encrypted, 0, ivAndData, iv.length, encrypted.length);
        
        // Base64 encode for ease of storage
        byte[] base64Encode = Base64.encode(ivAndData);
        
        // Base64 output is ASCII only. 33 bytes encode to 44 characters.
        return new String(base64Encode);
    }
    
    /**
     * Same layout as encrypt, returned as the Base64 bytes that decryptToByteArray reads.
     */
    public static byte[] encryptFromByteArray(byte[] inString, byte[] encryptionKey) throws Exception {
        // Generate a new SecretKey from the supplied key
        SecretKeySpec myKeySpec = new SecretKeySpec(encryptionKey, ENCRYPTION_ALGORITHM);
        
        // Generate a new IV
        byte[] iv = new byte[GCM_IV_LENGTH];
        SecureRandom random = new SecureRandom();
        random.nextBytes(iv);
    
        // Create the cipher
        Cipher cipher = Cipher.getInstance(ENCRYPTION_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, myKeySpec, new GCMParameterSpec(GCM_TAG_LENGTH * Byte.SIZE, iv));

        // Encrypt the data
        byte[] encrypted = cipher.doFinal(inString);
            
        // Package of the IV and the encrypted data
        byte[] ivAndData = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, ivAndData, 0, iv.length);
        System.arraycopy(encrypted, 0, ivAndData, iv.length, encrypted.length);

        return Base64.encode(ivAndData);
   }
    
    /**
     * Decrypts an AES-GCM encrypted string into a String, given the same 
     * encryption key that was originally used to encrypt the string.
     * 
     * @param input A String containing the Base64 encoded, encrypted string
     * @param encryptionKey The encryption key used to decrypt
     * @return the decrypted string
     */

    public static String decrypt(String input, byte[] encryptionKey) throws Exception {
        // Generate a new SecretKey from the supplied key
        SecretKeySpec myKeySpec = new SecretKeySpec(encryptionKey, ENCRYPTION_ALGORITHM);

        // Decode the IV+data package
        byte[] ivAndData = Base64.decode(input);
        
        // Extract the IV
        byte[] iv = Arrays.copyOfRange(ivAndData, 0, GCM_IV_LENGTH);

        // Create the cipher, pass in the IV, and decrypt
        Cipher cipher = Cipher.getInstance(ENCRYPTION_TRANSFORMATION);
        // The tag length must match the one used to encrypt, or authentication fails.
        cipher.init(Cipher.DECRYPT_MODE, myKeySpec, new GCMParameterSpec(GCM_TAG_LENGTH * Byte.SIZE, iv));
        
        // The ciphertext starts after the IV. A wrong key, altered bytes or input shorter than 12
        // + 16 bytes make doFinal throw, and no plaintext is returned.
        byte[] decrypted = cipher.doFinal(ivAndData, GCM_IV_LENGTH, ivAndData.length - GCM_IV_LENGTH);
        
        return new String(decrypted, StandardCharsets.UTF_8);      
    }

    /**
     * This method Base64-decodes ivAndbyte before splitting it, so its input must be Base64 text
     * of the IV, ciphertext and tag.
     */
    public static byte[] decryptToByteArray(byte[] ivAndbyte, byte[] encryptionKey) throws Exception {
        // Generate a new SecretKey from the supplied key
        SecretKeySpec myKeySpec = new SecretKeySpec(encryptionKey, ENCRYPTION_ALGORITHM);

        // Decode the IV+data package
        byte[] ivAndData = Base64.decode(ivAndbyte);
        
        // Extract the IV
        byte[] iv = Arrays.copyOfRange(ivAndData, 0, GCM_IV_LENGTH);

        // Create the cipher, pass in the IV, and decrypt
        Cipher cipher = Cipher.getInstance(ENCRYPTION_TRANSFORMATION);

        cipher.init(Cipher.DECRYPT_MODE, myKeySpec, new GCMParameterSpec(GCM_TAG_LENGTH * Byte.SIZE, iv));
        
        // Tag checking is the same as in decrypt. On failure this throws instead of returning
        // bytes.
        return cipher.doFinal(ivAndData, GCM_IV_LENGTH, ivAndData.length - GCM_IV_LENGTH);

    }
}
