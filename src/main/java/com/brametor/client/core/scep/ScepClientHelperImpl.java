/*
 * Checks and obtains the client's SCEP identity by wrapping a ScepClient built around a shared
 * ScepClientSecurityContext. A client must first be installed through setScepURL or setClient, and
 * the security context needs a runtime configuration, because the keystore path depends on it.
 * isEnrolled asks the client first. It then opens the keystore itself and checks the first entry's
 * certificate and key against a time one month ahead, deleting the keystore file when that check
 * fails. enroll delegates to the client and only adds timing logs.
 */
package com.brametor.client.core.scep;

import com.brametor.client.core.config.RuntimeConfiguration;
import com.brametor.client.core.security.ScepClientSecurityContext;
import com.brametor.client.core.time.TimeService;
import com.brametor.saas.scep.EnrollmentDeniedException;
import com.brametor.saas.scep.ScepClient;
import com.brametor.saas.scep.ScepClientImpl;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * See ScepClientHelper
 * 
 *
 */
public class ScepClientHelperImpl implements ScepClientHelper {

  private static final Logger LOG = LoggerFactory.getLogger(ScepClientHelper.class);

  /**
   * Null until setScepURL or setClient runs; checkClient guards both public operations against
   * calling through a null client.
   */
  private ScepClient client;

  /**
   * Shared with any client created by setScepURL, so setRuntimeConfiguration here also changes the
   * keystore path and identity that client sees.
   */
  ScepClientSecurityContext securityContext;

  private TimeService timeService;
  
  public ScepClientHelperImpl(ScepClientSecurityContext securityContext, TimeService timeService) {
    this.securityContext = securityContext;
    this.timeService = timeService;
  }



  /**
   * Replaces any earlier client, including one injected through setClient.
   */
  public void setScepURL(URL scepServerURL) {
    client = new ScepClientImpl(scepServerURL, securityContext);
  }

  void checkClient() {

    if (client == null) {
      throw new IllegalStateException("ScepClient is not created yet");
    }
  }

  public void setClient(ScepClient client) {
    this.client = client;
  }

  /**
   * See interface documentation
   */
  @Override
  public boolean isEnrolled() {
    LOG.debug("isEnrolled() called");
    checkClient();
    // A false answer skips every keystore check below, so nothing is deleted in that case.
    boolean hasSCEPCert = client.isEnrolled();

    if (hasSCEPCert) {
      // see if the cert is valid
      KeyStore keyStore;
      X509Certificate cert;

      String keyStoreLocation = securityContext.getKeyStoreAbsolutePath();
      String keyStoreType = securityContext.getKeyStoreType();
      
      try {
        keyStore = KeyStore.getInstance(keyStoreType);
        try (FileInputStream keyStoreStream = new FileInputStream(keyStoreLocation)) {
          keyStore.load(keyStoreStream, securityContext.getKeyStorePassword());
        }
        // Only the first alias is examined. An empty keystore makes nextElement throw, which the
        // outer catch turns into a false result and the file's deletion.
        String alias = keyStore.aliases().nextElement();
        cert = (X509Certificate) keyStore.getCertificate(alias);

        // fails if the private key cannot be recovered
        keyStore.getKey(alias, securityContext.getPrivateKeyPassword());

        /*
         * Check the time on the device, just to get a baseline.  If the time is before X, then something is definitely wrong,
         * since we know we did not create the client before then.
         */
        Date currentTime = timeService.getTime();
        Calendar earliestTime = Calendar.getInstance();
        earliestTime.set(2013, 11, 1);
        // When the device clock is before the fixed cutoff, the validity check is skipped and the
        // client's true answer stands.
        if (currentTime.after(earliestTime.getTime())) {
          if (cert != null) {
            try {
              Calendar calendaroneMonth = Calendar.getInstance();
              calendaroneMonth.setTime(currentTime);
              calendaroneMonth.add(Calendar.MONTH, 1);
              // Validity is tested one month ahead: a certificate whose notAfter falls three weeks
              // from now counts as expired, so the method returns false and the keystore is
              // removed.
              cert.checkValidity(calendaroneMonth.getTime());
              hasSCEPCert = true;
              LOG.info("Certificate valid");
            } catch (CertificateExpiredException e) {
              LOG.info("Certificate expired or expiring within next month");
              hasSCEPCert = false;
            } catch (CertificateNotYetValidException e) {
              // This branch leaves hasSCEPCert true, so a certificate not yet valid one month from
              // now is still reported as enrolled.
              LOG.info("Certificate not yet valid - weird");
            }
          } else {
            hasSCEPCert = false;
          }
        } else {
          LOG.info("Device time too early, device time may not be set yet.");
        }
      } catch (Exception e) {
        // Any failure while opening or loading the keystore, reading the key, or casting a
        // non-X509 certificate lands here.
        LOG.error("Keystore is present but corrupt.  isEnrolled() returning false.", e);
        hasSCEPCert = false;
      }
      // Runs for expired and unreadable keystores alike, so the next enroll starts without the old
      // file.
      if (!hasSCEPCert) {
        // remove (or attempt to) the keystore, since it doesn't have proper or active credentials.
        File rmKeyStore = new File(keyStoreLocation);
        if (rmKeyStore != null && rmKeyStore.exists()) {
          rmKeyStore.delete();
        }
      }
    }
    LOG.info("Client is {}", (hasSCEPCert ? "enrolled" : "not enrolled"));
    return hasSCEPCert;
  }

  /**
   * See interface documentation
   */
  @Override
  public void enroll(String challengeString) throws EnrollmentDeniedException, Exception {
    LOG.debug("enroll() called");
    checkClient();
    long start = System.currentTimeMillis();
    LOG.info("Getting Certificate...");
    LOG.info("Thread context {}", Thread.currentThread().getContextClassLoader());
    // Exceptions from the client, including EnrollmentDeniedException, propagate to the caller;
    // the success log runs only when this returns normally.
    client.enroll(challengeString);
    LOG.info("Certificate install attempt succeeded in {} ms", System.currentTimeMillis() - start);
    return;
  }

  /**
   * The context only stores the configuration; until it is set, the keystore path and identity
   * getters fail.
   */
  @Override
  public void setRuntimeConfiguration(RuntimeConfiguration runtimeConfiguration) {
    // pass to securityContext
    securityContext.setRuntimeConfiguration(runtimeConfiguration);
  }
}
