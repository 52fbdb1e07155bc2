/*
 * Stand-in for org.itsonbouncycastle.asn1.pkcs.CertificationRequest, a vendor repackaging of
 * BouncyCastle that Maven Central does not serve. Written for com.brametor.saas.scep, which builds
 * a PKCS#10 request and hands it to the SCEP Client: it is BouncyCastle's own
 * org.bouncycastle.asn1.pkcs.CertificationRequest (bcprov), which does the real work.
 */
package org.itsonbouncycastle.asn1.pkcs;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public class CertificationRequest extends org.bouncycastle.asn1.pkcs.CertificationRequest {

    /**
     * A signed request: the request info, the signature algorithm and the signature over the DER
     * encoding of the info.
     */
    public CertificationRequest(CertificationRequestInfo requestInfo, AlgorithmIdentifier algorithm,
            ASN1BitString signature) {
        super(requestInfo, algorithm, signature);
    }

    /**
     * A request read back from its ASN.1 structure, for example
     * PKCS10CertificationRequest.toASN1Structure() turned into a sequence.
     */
    public CertificationRequest(ASN1Sequence sequence) {
        super(sequence);
    }
}
