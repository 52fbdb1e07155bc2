/*
 * Stand-in for org.jscep.client.Client of jscep 1.x, which Maven Central does not serve (the served
 * 2.x jar has another API in the same packages, so it cannot sit beside this one). Written for
 * com.brametor.saas.scep: a SCEP client (RFC 8894) for one server URL and one temporary identity.
 * enrol fetches the server's CA certificates (GetCACert) and capabilities (GetCACaps), has the
 * CallbackHandler verify the CA certificate, and returns the Transaction that sends the request.
 * The cryptography is BouncyCastle's (bcprov, bcpkix).
 */
package org.jscep.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.jscep.transaction.Transaction;

public class Client {

    private static final String CA_CERT = "application/x-x509-ca-cert";
    private static final String CA_RA_CERT = "application/x-x509-ca-ra-cert";

    private final URL url;
    private final X509Certificate identity;
    private final PrivateKey privateKey;
    private final CallbackHandler callbackHandler;
    /**
     * Sent as the message of GetCACert, so a server with several CAs picks one. Null sends none.
     */
    private final String profile;

    public Client(URL url, X509Certificate identity, PrivateKey privateKey, CallbackHandler callbackHandler) {
        this(url, identity, privateKey, callbackHandler, null);
    }

    public Client(URL url, X509Certificate identity, PrivateKey privateKey, CallbackHandler callbackHandler,
            String profile) {
        this.url = url;
        this.identity = identity;
        this.privateKey = privateKey;
        this.callbackHandler = callbackHandler;
        this.profile = profile;
    }

    /**
     * Prepares the enrolment of the request. Nothing is sent for it yet: Transaction.send does
     * that.
     *
     * @throws GeneralSecurityException when the CallbackHandler does not verify the CA
     *         certificate, or the server's certificates cannot be read
     * @throws IOException when the server cannot be reached or answers with an error
     */
    public Transaction enrol(CertificationRequest csr) throws IOException, GeneralSecurityException {
        List<X509Certificate> serverCerts = getCaCertificates();
        X509Certificate ca = findCa(serverCerts);
        verify(ca);
        X509Certificate encryptionCert = findEncryptionCertificate(serverCerts, ca);
        return new Transaction(url, identity, privateKey, encryptionCert, serverCerts, getCapabilities(),
                csr.getEncoded());
    }

    private List<X509Certificate> getCaCertificates() throws IOException, GeneralSecurityException {
        HttpURLConnection connection = open("GetCACert", profile);
        try {
            byte[] body = read(connection);
            String contentType = connection.getContentType() == null ? ""
                    : connection.getContentType().toLowerCase(Locale.ROOT);
            List<X509Certificate> certs = new ArrayList<X509Certificate>();
            if (contentType.startsWith(CA_RA_CERT)) {
                // A degenerate SignedData that only carries the CA and RA certificates.
                JcaX509CertificateConverter converter = new JcaX509CertificateConverter();
                for (X509CertificateHolder holder : new CMSSignedData(body).getCertificates().getMatches(null)) {
                    certs.add(converter.getCertificate(holder));
                }
            } else if (contentType.startsWith(CA_CERT)) {
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                certs.add((X509Certificate) factory.generateCertificate(new java.io.ByteArrayInputStream(body)));
            } else {
                throw new IOException("Unexpected GetCACert content type: " + contentType);
            }
            if (certs.isEmpty()) {
                throw new GeneralSecurityException("GetCACert returned no certificate");
            }
            return certs;
        } catch (CMSException e) {
            throw new GeneralSecurityException("Cannot read the GetCACert answer", e);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The server's capabilities, one per line, in upper case. A server that does not answer
     * GetCACaps has none, and the request then falls back to GET, SHA-1 and triple DES.
     */
    private Set<String> getCapabilities() {
        Set<String> capabilities = new HashSet<String>();
        try {
            HttpURLConnection connection = open("GetCACaps", profile);
            try {
                String text = new String(read(connection), StandardCharsets.US_ASCII);
                for (String line : text.split("\\s+")) {
                    if (line.length() > 0) {
                        capabilities.add(line.toUpperCase(Locale.ROOT));
                    }
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return Collections.emptySet();
        }
        return capabilities;
    }

    /**
     * The CA is the certificate with CA basic constraints, the self-signed one first; a single
     * certificate is the CA.
     */
    private static X509Certificate findCa(List<X509Certificate> certs) {
        X509Certificate ca = null;
        for (X509Certificate cert : certs) {
            if (cert.getBasicConstraints() != -1) {
                if (cert.getSubjectX500Principal().equals(cert.getIssuerX500Principal())) {
                    return cert;
                }
                if (ca == null) {
                    ca = cert;
                }
            }
        }
        return ca != null ? ca : certs.get(0);
    }

    /**
     * With an RA the request is encrypted for the RA certificate that may encipher keys, else for
     * the CA.
     */
    private static X509Certificate findEncryptionCertificate(List<X509Certificate> certs, X509Certificate ca) {
        for (X509Certificate cert : certs) {
            if (cert != ca && cert.getBasicConstraints() == -1) {
                boolean[] keyUsage = cert.getKeyUsage();
                if (keyUsage == null || keyUsage[2]) {
                    return cert;
                }
            }
        }
        return ca;
    }

    private void verify(X509Certificate ca) throws GeneralSecurityException, IOException {
        CertificateVerificationCallback callback = new CertificateVerificationCallback(ca);
        try {
            callbackHandler.handle(new Callback[] {callback});
        } catch (UnsupportedCallbackException e) {
            throw new GeneralSecurityException("The CallbackHandler cannot verify the CA certificate", e);
        }
        if (!callback.isVerified()) {
            throw new GeneralSecurityException("CA certificate not verified: " + ca.getSubjectX500Principal());
        }
    }

    private HttpURLConnection open(String operation, String message) throws IOException {
        String spec = url.toExternalForm();
        spec += (spec.indexOf('?') < 0 ? "?" : "&") + "operation=" + operation;
        if (message != null) {
            spec += "&message=" + URLEncoder.encode(message, "UTF-8");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(spec).openConnection();
        connection.setRequestMethod("GET");
        return connection;
    }

    private static byte[] read(HttpURLConnection connection) throws IOException {
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("SCEP server answered " + status + " " + connection.getResponseMessage());
        }
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
