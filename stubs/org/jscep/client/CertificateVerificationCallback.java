/*
 * Part of the stand-in for the jscep 1.x client (see Client), which Maven Central does not serve.
 * The callback that Client passes to the application's CallbackHandler with the CA certificate the
 * SCEP server presented; the handler sets verified when it trusts that certificate.
 */
package org.jscep.client;

import java.security.cert.X509Certificate;

import javax.security.auth.callback.Callback;

public class CertificateVerificationCallback implements Callback {

    private final X509Certificate certificate;
    private boolean verified;

    public CertificateVerificationCallback(X509Certificate certificate) {
        this.certificate = certificate;
    }

    public X509Certificate getCertificate() {
        return certificate;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
