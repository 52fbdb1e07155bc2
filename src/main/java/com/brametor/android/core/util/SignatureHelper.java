package com.brametor.android.core.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * Builds Base64-encoded HmacSHA256 signatures.
 *
 */
public class SignatureHelper {
  private static final String UTF8_CHARSET = "UTF-8";
  private static final String  HMAC_SHA256_ALGORITHM ="HmacSHA256";
  private SecretKeySpec secretKeySpec = null;
  /**
   * One Mac is reused for every signature. doFinal resets it, so calls do not affect each other,
   * but Mac is not thread-safe, so calls must not overlap.
   */
  private Mac  mac = null;
  /**
   * Creates a helper that signs with the given secret.
   *
   * @param clientSecret
   * @throws NoSuchAlgorithmException
   * @throws UnsupportedEncodingException
   * @throws InvalidKeyException
   */
  public SignatureHelper(String clientSecret) throws NoSuchAlgorithmException, UnsupportedEncodingException, InvalidKeyException {
    // A null secret throws NullPointerException here.
    byte[] clientSecretByte = clientSecret.getBytes(UTF8_CHARSET);
    this.secretKeySpec = new SecretKeySpec(clientSecretByte, HMAC_SHA256_ALGORITHM);
    // Get an HmacSHA256 Mac instance
    this.mac = Mac.getInstance(HMAC_SHA256_ALGORITHM);
    // Initialize with the signing key
    this.mac.init(secretKeySpec);
  }
  /**
   * Computes the Base64-encoded HmacSHA256 signature of the given string.
   *
   * @param stirng
   * @return String
   */
  public String buildSignature(String stirng){
    // Compute the hmac on input data bytes
    try {
      byte[]  string = stirng.getBytes(UTF8_CHARSET);
      byte[] rawHmac =   mac.doFinal(string);
      Base64 encoder = new Base64() ;
      // HmacSHA256 gives 32 bytes, which Base64 encodes as 44 characters ending in one '='.
      return new String(encoder.encode(rawHmac));
    } catch (UnsupportedEncodingException e) {
      // Every Java platform must support UTF-8, so this is not expected.
      throw new RuntimeException(UTF8_CHARSET + " is unsupported!", e);
    }
  }
}
