package com.brametor.saas.scep;

import com.brametor.saas.scep.security.ScepSecurityContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collection;

import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.x500.X500Principal;

import org.apache.commons.lang3.Validate;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.jscep.client.Client;
import org.jscep.transaction.FailInfo;
import org.jscep.transaction.OperationFailureException;
import org.jscep.transaction.Transaction;
import org.jscep.x509.X509Util;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The default delegate implementation of the {@link ScepClient}.  This class 
 * implements all SCEP communications with the server except for the actual 
 * encryption/decryption of message content.
 *
 */
public class ScepClientImpl implements ScepClient
{

	/**
	 * Fixed entry name. Each save writes a fresh keystore that holds only this entry.
	 */
	private static final String CERTIFICATE_ALIAS = "scep-generated";
	/** The logger. */
	private static final Logger LOG = LoggerFactory.getLogger(ScepClientImpl.class);

	/** default key size for RSA keys */
	private static final int KEY_SIZE_RSA = 2048;
	private URL scepServerURL;
	private ScepSecurityContext context;

	/**
	 * Nothing is read or checked here. The keystore file is touched only by isEnrolled(), enroll()
	 * and deleteKeystore().
	 */
	public ScepClientImpl(URL scepServerURL, ScepSecurityContext context)
	{
		this.scepServerURL = scepServerURL;
		this.context = context;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isEnrolled()
	{
		// The file is reloaded on every call. A blank path or type throws rather than returning
		// false.
		String keyStoreAbsolutePath = context.getKeyStoreAbsolutePath();
		String keyStoreType = context.getKeyStoreType();

		Validate.notBlank(keyStoreAbsolutePath, "keystore absolute path is required");
		Validate.notBlank(keyStoreType, "keyStoreType is required");

		long t1 = System.currentTimeMillis();

		boolean keyStoreIsPresentAndOK = false;

		File keyStoreFile = new File(keyStoreAbsolutePath);

		// A missing or unreadable file means not enrolled.
		if ((keyStoreFile.exists() && keyStoreFile.canRead()))
		{
			LOG.debug("found keystore, checking integrity...");

			//See if we can read the file
			try
			{
				KeyStore ks = KeyStore.getInstance(keyStoreType);
				try (FileInputStream inStream = new FileInputStream(keyStoreAbsolutePath))
				{
					ks.load(inStream, context.getKeyStorePassword());
				}

				//Try to use the file
				if (ks.size() <= 0)
				{
					//Cannot use the file!
					LOG.error("Keystore is present but contains no certificates.  isEnrolled() returning false.");
					// An empty keystore counts as not enrolled. Any non-empty keystore counts as
					// enrolled, whatever its alias.
					return false;
				}
			}
			catch (Exception e)
			{
				//Cannot use the file!
				LOG.error("Keystore is present but corrupt.  isEnrolled() returning false.", e);
				// A wrong password, a wrong type or a damaged file all end up here. enroll() then
				// replaces the file with a new keystore.
				return false;
			}

			if (LOG.isDebugEnabled())
			{
				long t2 = System.currentTimeMillis();
				LOG.debug("Keystore integrity check completed successfully in {} ms", Long.valueOf(t2 - t1));
			}

			keyStoreIsPresentAndOK = true;
		}

		return keyStoreIsPresentAndOK;
	}

	/**
	 * Throws FileNotFoundException if the file is absent, and returns false if it is not writable
	 * or deletion fails. Once the file is gone, isEnrolled() returns false.
	 */
	public boolean deleteKeystore() throws FileNotFoundException {
		// We can only delete the file if we know what it is called.
		String keyStoreAbsolutePath = context.getKeyStoreAbsolutePath();
		Validate.notBlank(keyStoreAbsolutePath, " keystore absolute path is required");

		// Assemble the pointer to the file
		File keyStoreFile = new File(keyStoreAbsolutePath);
		if (!keyStoreFile.exists()) {
			throw new FileNotFoundException("Can't delete file.");
		}
		return keyStoreFile.canWrite() && keyStoreFile.delete();
	}

	/** {@inheritDoc} */
	@Override
	public synchronized void enroll(String csrPassword) throws
	EnrollmentDeniedException, IOException,
	GeneralSecurityException
	{
		Validate.notNull(context, "security context required");

		X509Certificate trustedCA = context.getTrustedCaCertificate();
		Validate.notNull(trustedCA, "trustedCaCertificate is required");
		Validate.notNull(scepServerURL, "URL is required");
		Validate.notBlank(context.getPrincipal(), "certificate principal is required");

		Validate.notBlank(context.getKeyStoreAbsolutePath(), "keystore absolute path is required");
		Validate.notBlank(context.getKeyStoreType(), "keystore type is required");
		Validate.notBlank(context.getDeviceId(), "device GUID is required");
		// The tenant id is checked only when the context requires it. sendEnrollRequest repeats
		// the check before using it.
		if (context.requireTenantId()) {
			Validate.notBlank(context.getTenantId(), "tenantId is required");
		}

		// Runs before the CA validity check, so an enrolled client never fails on an expired CA
		// and never replaces its keystore.
		if (isEnrolled())
		{
			return;
		}

		// Throws CertificateExpiredException or CertificateNotYetValidException before a key is
		// generated or a request is sent.
		trustedCA.checkValidity();

		// Generate a Temporary Identity
		KeyPair temporaryKeyPair = generateKeypair();
		// The same key pair signs the ephemeral certificate and the CSR. Its private key is the
		// one stored with the issued chain.
		X509Certificate temporaryIdentity = generateTemporaryIdentity(temporaryKeyPair);
		CallbackHandler callbackHandler = new CertificateVerificationCallbackHandler(trustedCA);

		// Send a Request to the Network
		try {
			CertStore store = sendEnrollRequest(temporaryIdentity, temporaryKeyPair, csrPassword, callbackHandler, context.getTenantId());

			// sendEnrollRequest returns null for a pending request, or for a failure without
			// FailInfo. Validate.notNull then throws NullPointerException.
			Validate.notNull(store, "no certificates were returned from server.");

			Collection<? extends Certificate> certificates = store.getCertificates(null);
			Certificate[] certificateChain = certificates.toArray(new Certificate[certificates.size()]);

			Validate.isTrue(certificateChain.length > 0, "no certificates were returned from server.");

			if (LOG.isDebugEnabled())
			{
				logCertificateChain(certificateChain);
			}

			// Save the returned certificate chain with the private key
			saveKeystore(certificateChain, temporaryKeyPair.getPrivate());
		} catch (OperationFailureException e)
		{
			// Only an explicit server failure becomes EnrollmentDeniedException; other exceptions
			// propagate unchanged.
			throw new EnrollmentDeniedException(e);
		}

	}

	/**
	 * Create an RSA 2048 keypair.
	 * 
	 * @return - The RSA key pair.
	 * 
	 * @throws NoSuchAlgorithmException
	 */
	KeyPair generateKeypair() throws NoSuchAlgorithmException
	{
		LOG.debug("Generating keypair...");

		KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
		keyPairGenerator.initialize(KEY_SIZE_RSA);

		KeyPair keyPair = keyPairGenerator.generateKeyPair();
		LOG.debug("Keypair generated.");
		return keyPair;
	}

	/**
	 * 
	 * Generate a temporary identity (self signed cert).
	 * @param keyPair
	 *  - The keypair to be used for the temporary identity.
	 *  
	 * @return  Return the temporary cert.
	 *  
	 * @throws GeneralSecurityException
	 */

	X509Certificate generateTemporaryIdentity(KeyPair keyPair) throws GeneralSecurityException
	{
		X500Principal subject = new X500Principal(CertificateDomainSubjectUtil.createSubject(context.getTenantId(), context.getPrincipal(), context.requireTenantId()));
		return X509Util.createEphemeralCertificate(subject, keyPair);
	}

	/**
	 * Create a CSR, send it to the SCEP server,
	 * and return the certificates issued by the SCEP server. 
	 * 
	 * @param temporaryIdentity
	 *  - The temporary identity.
	 * @param keyPair
	 *  - The keypair to be used for the temporary identity.
	 * @param password
	 *  - The certificate password .
	 * @param callbackHandler
	 *  - The callbackhandler for the certificate.
	 * @param tenantGuid
	 *  - The tenant guid
	 *  
	 * @return
	 *  - The issued certificates, or null if none were issued.
	 *  
	 * @throws IOException
	 * @throws OperationFailureException
	 * @throws GeneralSecurityException
	 */
	CertStore sendEnrollRequest(X509Certificate temporaryIdentity, KeyPair keyPair, String password,
			CallbackHandler callbackHandler, String tenantGuid)
					throws IOException, OperationFailureException, GeneralSecurityException
	{
		Validate.notBlank(context.getDeviceId(), "device GUID is required");

		Validate.notNull(temporaryIdentity, "temporaryIdentity is required");
		Validate.notNull(keyPair, "keyPair is required");
		Validate.notNull(scepServerURL, "keyPair is required");
		Validate.notNull(callbackHandler, "CallbackHandler is required");

		CertStore store = null;

		Client client = null;
		// The tenant id reaches the Client only when the context requires it. Otherwise it is
		// ignored, even if set.
		if (context.requireTenantId()) {
			Validate.notBlank(tenantGuid, "tenantId is required");
			client = new Client(scepServerURL, temporaryIdentity, keyPair.getPrivate(),
					callbackHandler, tenantGuid);
		}
		else {
			client = new Client(scepServerURL, temporaryIdentity, keyPair.getPrivate(),
					callbackHandler);
		}

		GetCsrDTO getCsrParamObjects = new GetCsrDTO();
		getCsrParamObjects.setDeviceId(context.getDeviceId());
		getCsrParamObjects.setPassword(password);
		getCsrParamObjects.setPrivateKey(keyPair.getPrivate());
		getCsrParamObjects.setPublicKey(keyPair.getPublic());
		getCsrParamObjects.setSubject(temporaryIdentity.getSubjectX500Principal());

		CertificationRequest csr = DasScepUtil.getCsr(getCsrParamObjects);

		LOG.debug("CSR created, csr={}", csr);

		Transaction enrollment = client.enrol(csr);

		LOG.debug("Enrollment transaction created.  Sending request...");

		Transaction.State state = enrollment.send();
		LOG.debug("Enrollment transaction state: {}", state);

		// CERT_REQ_PENDING is not polled. Both it and a CERT_NON_EXISTANT without FailInfo return
		// null.
		if (state == Transaction.State.CERT_ISSUED)
		{
			store = enrollment.getCertStore();
		}
		else if (state == Transaction.State.CERT_REQ_PENDING)
		{
			LOG.error("state == State.CERT_REQ_PENDING");
		}
		else if (state == Transaction.State.CERT_NON_EXISTANT)
		{
			FailInfo failInfo = enrollment.getFailInfo();
			if (failInfo != null)
			{
				LOG.error("Enrollment failed: {}", failInfo.getDescription());
				throw new OperationFailureException(failInfo);
			}

		}

		return store;
	}

	/**
	 *  Save the certificate chain and the private key to a new keystore.
	 *  
	 * @param certificateChain
	 *  - The certificate chain.
	 * @param privateKey
	 *  - The private key.
	 * 
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	private void saveKeystore(Certificate[] certificateChain, Key privateKey) throws IOException, GeneralSecurityException
	{
		LOG.debug("Creating keystore from issued certificate and private key...");

		KeyStore ks = KeyStore.getInstance(context.getKeyStoreType());
		// load(null) initialises an empty keystore. setKeyEntry on an unloaded KeyStore throws
		// KeyStoreException.
		ks.load(null);

		ks.setKeyEntry(CERTIFICATE_ALIAS, privateKey, context.getPrivateKeyPassword(), certificateChain);

		LOG.debug("Persisting keystore to {}...", context.getKeyStoreAbsolutePath());

		// FileOutputStream truncates the file when opened, before store() writes anything.
		FileOutputStream fos = new FileOutputStream(context.getKeyStoreAbsolutePath());
		try
		{

			ks.store(fos, context.getKeyStorePassword());

		} catch( IOException e )
		{
			LOG.error("Error saving keystore.", e);
			fos.close();
			throw e;
		} finally
		{
			fos.close();
		}

		LOG.debug("Keystore persisted.");
	}



	/**
	 * Log the certificate chain.
	 * @param certificateChain
	 *  - The certificate chain.
	 */
	private void logCertificateChain(Certificate[] certificateChain)
	{
		// Every entry is cast to X509Certificate, so any other certificate type throws
		// ClassCastException.
		for (int i = 0; i < certificateChain.length; i++)
		{
			LOG.debug("cert[" + i + "] " + "issuerDN= " + ((X509Certificate) certificateChain[i]).getIssuerX500Principal() + " subjectDN= " + ((X509Certificate) certificateChain[i]).getSubjectX500Principal());
		}
	}

}
