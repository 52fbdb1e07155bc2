package com.brametor.saas.scep;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.Validate;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.bouncycastle.asn1.pkcs.CertificationRequest;

/**
 * SCEP helpers shared by the client and the server side: the challenge password derived from a
 * subscriber id, and the certificate signing request.
 */
public final class DasScepUtil
{

	private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

	private DasScepUtil()
	{
	}

	/**
	 * The challenge password for a subscriber when no one-time code is sent: the SHA-256 digest of
	 * the id's UTF-8 bytes as lower-case hex, so both sides derive the same password from the id.
	 *
	 * @throws IllegalArgumentException or NullPointerException for a blank id
	 */
	public static String getChallengePasswordHash(String subscriberId)
	{
		Validate.notBlank(subscriberId, "subscriber id is required");
		return DigestUtils.sha256Hex(subscriberId.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * A PKCS#10 request for the subject and public key, carrying the password as the PKCS#9
	 * challengePassword and the device id as the PKCS#9 unstructuredName, signed with the private
	 * key.
	 */
	public static CertificationRequest getCsr(GetCsrDTO dto) throws IOException, GeneralSecurityException
	{
		Validate.notNull(dto.getSubject(), "subject is required");
		Validate.notNull(dto.getPublicKey(), "public key is required");
		Validate.notNull(dto.getPrivateKey(), "private key is required");
		Validate.notNull(dto.getPassword(), "password is required");

		JcaPKCS10CertificationRequestBuilder builder = new JcaPKCS10CertificationRequestBuilder(dto.getSubject(), dto.getPublicKey());
		builder.addAttribute(PKCSObjectIdentifiers.pkcs_9_at_challengePassword, new DERPrintableString(dto.getPassword()));
		if (dto.getDeviceId() != null)
		{
			builder.addAttribute(PKCSObjectIdentifiers.pkcs_9_at_unstructuredName, new DERUTF8String(dto.getDeviceId()));
		}

		PKCS10CertificationRequest pkcs10;
		try
		{
			ContentSigner signer = new JcaContentSignerBuilder(SIGNATURE_ALGORITHM).build(dto.getPrivateKey());
			pkcs10 = builder.build(signer);
		}
		catch (OperatorCreationException e)
		{
			throw new GeneralSecurityException("Cannot sign the certificate request", e);
		}
		return new CertificationRequest(ASN1Sequence.getInstance(pkcs10.getEncoded()));
	}

}
