package com.brametor.saas.scep.security;

import java.security.cert.X509Certificate;

/**
 * What a SCEP client needs to enrol: where and how its keystore is kept, the identity to request a
 * certificate for, and the CA the server must present.
 */
public interface ScepSecurityContext
{

	String getKeyStoreType();

	String getKeyStoreAbsolutePath();

	char[] getKeyStorePassword();

	/** The subject the certificate is requested for. */
	String getPrincipal();

	char[] getPrivateKeyPassword();

	/** The CA certificate the SCEP server must present for the enrolment to go on. */
	X509Certificate getTrustedCaCertificate();

	String getDeviceId();

	String getTenantId();

	/** Whether the tenant id is part of the subject and of the request. */
	boolean requireTenantId();

}
