/*
 * Stand-in for org.jscep.x509.X509Util of jscep 1.x, which Maven Central does not serve (its 2.x jar
 * has no such class). Written for com.brametor.saas.scep: makes the short-lived self-signed
 * certificate that identifies the client during enrolment, built with BouncyCastle (bcpkix).
 */
package org.jscep.x509;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

public final class X509Util {

    /**
     * How far the validity reaches on each side of now. The start lies in the past so a server
     * whose clock is somewhat behind still accepts the certificate.
     */
    private static final long VALIDITY_MARGIN_MILLIS = TimeUnit.DAYS.toMillis(1);

    private X509Util() {
    }

    /**
     * A certificate for the key pair's public key, issued to and by the subject, signed with
     * SHA256withRSA by the key pair's private key (the key pair must be RSA), with a random serial
     * number and valid from one day before to one day after now.
     */
    public static X509Certificate createEphemeralCertificate(X500Principal subject, KeyPair keyPair)
            throws GeneralSecurityException {
        long now = System.currentTimeMillis();
        BigInteger serial = new BigInteger(64, new SecureRandom());
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(subject, serial,
                new Date(now - VALIDITY_MARGIN_MILLIS), new Date(now + VALIDITY_MARGIN_MILLIS), subject,
                keyPair.getPublic());
        try {
            ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate());
            return new JcaX509CertificateConverter().getCertificate(builder.build(signer));
        } catch (OperatorCreationException e) {
            throw new GeneralSecurityException("Cannot sign the ephemeral certificate", e);
        }
    }
}
