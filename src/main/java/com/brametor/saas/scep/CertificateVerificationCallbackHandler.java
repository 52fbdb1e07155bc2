package com.brametor.saas.scep;

import java.io.IOException;
import java.security.cert.X509Certificate;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.jscep.client.CertificateVerificationCallback;

/**
 * Trusts the SCEP server only when the CA certificate it presents is the trusted CA certificate.
 */
public class CertificateVerificationCallbackHandler implements CallbackHandler
{

	private final X509Certificate trustedCA;

	public CertificateVerificationCallbackHandler(X509Certificate trustedCA)
	{
		this.trustedCA = trustedCA;
	}

	@Override
	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException
	{
		for (Callback callback : callbacks)
		{
			if (callback instanceof CertificateVerificationCallback)
			{
				CertificateVerificationCallback verification = (CertificateVerificationCallback) callback;
				verification.setVerified(trustedCA.equals(verification.getCertificate()));
			}
			else
			{
				throw new UnsupportedCallbackException(callback);
			}
		}
	}

}
