/*
 * Stand-in for org.jscep.transaction.Transaction of jscep 1.x, which Maven Central does not serve.
 * Written for com.brametor.saas.scep: one SCEP enrolment (RFC 8894 PKCSReq). send wraps the PKCS#10
 * request in a pkcsPKIEnvelope for the CA or RA, signs it with the temporary identity, posts it
 * as a PKIOperation and reads the CertRep. The cryptography is BouncyCastle's (bcprov, bcpkix).
 */
package org.jscep.transaction;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.CertStore;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

public class Transaction {

    /** SCEP signed attributes (RFC 8894, section 3.2.1). */
    private static final ASN1ObjectIdentifier MESSAGE_TYPE = new ASN1ObjectIdentifier("2.16.840.1.113733.1.9.2");
    private static final ASN1ObjectIdentifier PKI_STATUS = new ASN1ObjectIdentifier("2.16.840.1.113733.1.9.3");
    private static final ASN1ObjectIdentifier FAIL_INFO = new ASN1ObjectIdentifier("2.16.840.1.113733.1.9.4");
    private static final ASN1ObjectIdentifier SENDER_NONCE = new ASN1ObjectIdentifier("2.16.840.1.113733.1.9.5");
    private static final ASN1ObjectIdentifier RECIPIENT_NONCE = new ASN1ObjectIdentifier("2.16.840.1.113733.1.9.6");
    private static final ASN1ObjectIdentifier TRANSACTION_ID = new ASN1ObjectIdentifier("2.16.840.1.113733.1.9.7");

    private static final String MESSAGE_TYPE_PKCS_REQ = "19";
    private static final String MESSAGE_TYPE_CERT_REP = "3";
    private static final String STATUS_SUCCESS = "0";
    private static final String STATUS_FAILURE = "2";
    private static final String STATUS_PENDING = "3";

    /**
     * The outcome of send. CERT_NON_EXISTANT means the server refused the request; getFailInfo
     * then gives its reason.
     */
    public enum State {
        CERT_ISSUED,
        CERT_REQ_PENDING,
        CERT_NON_EXISTANT
    }

    private final URL url;
    private final X509Certificate identity;
    private final PrivateKey privateKey;
    private final X509Certificate encryptionCert;
    private final List<X509Certificate> serverCerts;
    private final Set<String> capabilities;
    private final byte[] csr;

    private CertStore certStore;
    private FailInfo failInfo;

    /**
     * Made by Client.enrol.
     *
     * @param serverCerts the CA and RA certificates from GetCACert; a reply must be signed by one
     * @param capabilities the GetCACaps answer in upper case
     * @param csr the DER encoding of the PKCS#10 request
     */
    public Transaction(URL url, X509Certificate identity, PrivateKey privateKey, X509Certificate encryptionCert,
            List<X509Certificate> serverCerts, Set<String> capabilities, byte[] csr) {
        this.url = url;
        this.identity = identity;
        this.privateKey = privateKey;
        this.encryptionCert = encryptionCert;
        this.serverCerts = serverCerts;
        this.capabilities = capabilities;
        this.csr = csr;
    }

    /**
     * Sends the request and reads the server's answer.
     *
     * @throws IOException when the server cannot be reached or answers with an HTTP error
     * @throws GeneralSecurityException when the request cannot be built, or the answer is not
     *         signed by the CA or RA, does not belong to this request, or cannot be decrypted
     */
    public State send() throws IOException, GeneralSecurityException {
        byte[] senderNonce = new byte[16];
        new SecureRandom().nextBytes(senderNonce);
        String transactionId = Hex.toHexString(
                MessageDigest.getInstance("SHA-256").digest(identity.getPublicKey().getEncoded()));
        try {
            byte[] request = buildRequest(transactionId, senderNonce);
            return readReply(post(request), transactionId, senderNonce);
        } catch (CMSException e) {
            throw new GeneralSecurityException("SCEP message error", e);
        } catch (OperatorCreationException e) {
            throw new GeneralSecurityException("SCEP message error", e);
        }
    }

    /**
     * The certificates of the reply: the one issued to this client and those the server adds,
     * such as the CA's. A "Collection" CertStore hands them out in no particular order. Null
     * unless send gave CERT_ISSUED.
     */
    public CertStore getCertStore() {
        return certStore;
    }

    /**
     * The server's reason when send gave CERT_NON_EXISTANT; null otherwise, or when the server
     * gave none.
     */
    public FailInfo getFailInfo() {
        return failInfo;
    }

    private byte[] buildRequest(String transactionId, byte[] senderNonce)
            throws CMSException, OperatorCreationException, GeneralSecurityException, IOException {
        // pkcsPKIEnvelope: the request, readable only by the CA or RA
        CMSEnvelopedDataGenerator envelopeGenerator = new CMSEnvelopedDataGenerator();
        envelopeGenerator.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(encryptionCert));
        ASN1ObjectIdentifier cipher = capabilities.contains("AES") ? CMSAlgorithm.AES128_CBC : CMSAlgorithm.DES_EDE3_CBC;
        CMSEnvelopedData envelope = envelopeGenerator.generate(new CMSProcessableByteArray(csr),
                new JceCMSContentEncryptorBuilder(cipher).build());

        // pkiMessage: the envelope signed by the temporary identity, with the SCEP attributes
        ASN1EncodableVector attributes = new ASN1EncodableVector();
        attributes.add(new Attribute(MESSAGE_TYPE, new DERSet(new DERPrintableString(MESSAGE_TYPE_PKCS_REQ))));
        attributes.add(new Attribute(TRANSACTION_ID, new DERSet(new DERPrintableString(transactionId))));
        attributes.add(new Attribute(SENDER_NONCE, new DERSet(new DEROctetString(senderNonce))));
        String signature = capabilities.contains("SHA-256") ? "SHA256withRSA" : "SHA1withRSA";
        CMSSignedDataGenerator signedGenerator = new CMSSignedDataGenerator();
        signedGenerator.addSignerInfoGenerator(
                new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                        .setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator(new AttributeTable(attributes)))
                        .build(new JcaContentSignerBuilder(signature).build(privateKey), identity));
        signedGenerator.addCertificate(new JcaX509CertificateHolder(identity));
        return signedGenerator.generate(new CMSProcessableByteArray(envelope.getEncoded()), true).getEncoded();
    }

    private State readReply(byte[] reply, String transactionId, byte[] senderNonce)
            throws CMSException, OperatorCreationException, GeneralSecurityException, IOException {
        CMSSignedData signed = new CMSSignedData(reply);
        Collection<SignerInformation> signers = signed.getSignerInfos().getSigners();
        if (signers.isEmpty()) {
            throw new GeneralSecurityException("The SCEP reply is not signed");
        }
        SignerInformation signer = signers.iterator().next();
        if (!isSignedByServer(signer)) {
            throw new GeneralSecurityException("The SCEP reply is not signed by the CA or RA");
        }
        AttributeTable attributes = signer.getSignedAttributes();
        if (!MESSAGE_TYPE_CERT_REP.equals(text(attributes, MESSAGE_TYPE))
                || !transactionId.equals(text(attributes, TRANSACTION_ID))) {
            throw new GeneralSecurityException("The SCEP reply does not answer this request");
        }
        ASN1Encodable recipientNonce = value(attributes, RECIPIENT_NONCE);
        if (recipientNonce != null
                && !Arrays.equals(senderNonce, ASN1OctetString.getInstance(recipientNonce).getOctets())) {
            throw new GeneralSecurityException("The SCEP reply does not answer this request");
        }

        String status = text(attributes, PKI_STATUS);
        if (STATUS_PENDING.equals(status)) {
            return State.CERT_REQ_PENDING;
        }
        if (STATUS_FAILURE.equals(status)) {
            String reason = text(attributes, FAIL_INFO);
            failInfo = reason == null ? null : FailInfo.valueOf(Integer.parseInt(reason.trim()));
            return State.CERT_NON_EXISTANT;
        }
        if (!STATUS_SUCCESS.equals(status)) {
            throw new GeneralSecurityException("Unknown SCEP pkiStatus " + status);
        }

        // The issued certificates come as a degenerate SignedData inside an envelope for the
        // temporary identity.
        CMSEnvelopedData envelope = new CMSEnvelopedData((byte[]) signed.getSignedContent().getContent());
        Collection<RecipientInformation> recipients = envelope.getRecipientInfos().getRecipients();
        if (recipients.isEmpty()) {
            throw new GeneralSecurityException("The SCEP reply has no recipient");
        }
        byte[] content = recipients.iterator().next().getContent(new JceKeyTransEnvelopedRecipient(privateKey));
        JcaX509CertificateConverter converter = new JcaX509CertificateConverter();
        List<X509Certificate> issued = new ArrayList<X509Certificate>();
        for (X509CertificateHolder holder : new CMSSignedData(content).getCertificates().getMatches(null)) {
            issued.add(converter.getCertificate(holder));
        }
        certStore = CertStore.getInstance("Collection", new CollectionCertStoreParameters(issued));
        return State.CERT_ISSUED;
    }

    private boolean isSignedByServer(SignerInformation signer) throws OperatorCreationException, IOException {
        for (X509Certificate cert : serverCerts) {
            X509CertificateHolder holder;
            try {
                holder = new JcaX509CertificateHolder(cert);
            } catch (java.security.cert.CertificateEncodingException e) {
                continue;
            }
            if (signer.getSID().match(holder)) {
                try {
                    return signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(holder));
                } catch (CMSException e) {
                    return false;
                } catch (java.security.cert.CertificateException e) {
                    return false;
                }
            }
        }
        return false;
    }

    private static ASN1Encodable value(AttributeTable attributes, ASN1ObjectIdentifier oid) {
        if (attributes == null) {
            return null;
        }
        Attribute attribute = attributes.get(oid);
        if (attribute == null) {
            return null;
        }
        ASN1Set values = attribute.getAttrValues();
        return values.size() == 0 ? null : values.getObjectAt(0);
    }

    private static String text(AttributeTable attributes, ASN1ObjectIdentifier oid) {
        ASN1Encodable value = value(attributes, oid);
        return value instanceof ASN1String ? ((ASN1String) value).getString() : null;
    }

    /**
     * POST when the server names POSTPKIOperation among its capabilities, else GET with the
     * message in Base64, as the protocol allows.
     */
    private byte[] post(byte[] message) throws IOException {
        String spec = url.toExternalForm();
        spec += (spec.indexOf('?') < 0 ? "?" : "&") + "operation=PKIOperation";
        boolean usePost = capabilities.contains("POSTPKIOPERATION");
        if (!usePost) {
            spec += "&message=" + URLEncoder.encode(Base64.toBase64String(message), "UTF-8");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(spec).openConnection();
        try {
            if (usePost) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-pki-message");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(message);
                } finally {
                    out.close();
                }
            } else {
                connection.setRequestMethod("GET");
            }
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
        } finally {
            connection.disconnect();
        }
    }
}
