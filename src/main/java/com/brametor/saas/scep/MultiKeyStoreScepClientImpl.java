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
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Enumeration;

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
public class MultiKeyStoreScepClientImpl implements ScepClient
{
	/** The logger. */
	private static final Logger LOG = LoggerFactory.getLogger(MultiKeyStoreScepClientImpl.class);

	/** default key size for RSA keys */
	private static final int KEY_SIZE_RSA = 2048;
	private URL scepServerURL;
	private ScepSecurityContext context;
	/**
	 * Entry name for this client's key and chain. Other aliases loaded from the file are kept when
	 * this client saves.
	 */
	private String alias;
	/**
	 * Loaded once in the constructor and used for every later check and save; the file is not
	 * reread. It is null when the keystore type is not available.
	 */
	private KeyStore myKeyStore;

	public MultiKeyStoreScepClientImpl(URL scepServerURL, ScepSecurityContext context, String alias) throws IOException
	{
		this.scepServerURL = scepServerURL;
		this.context = context;
		this.alias = alias;
		this.myKeyStore = loadKeyStore();

	}

	/**
	 * Returns the keystore from disk, or an empty in-memory one when the file is missing or
	 * unreadable. An IOException while reading an existing file is thrown. A blank path or type
	 * throws before any file access.
	 */
	private KeyStore loadKeyStore () throws IOException
	{
		String keyStoreAbsolutePath = context.getKeyStoreAbsolutePath();
		String keyStoreType = context.getKeyStoreType();

		Validate.notBlank(keyStoreAbsolutePath, "keystore absolute path is required");
		Validate.notBlank(keyStoreType, "keyStoreType is required");

		File keyStoreFile = new File(keyStoreAbsolutePath);
		FileInputStream inStream = null;
		KeyStore ks = null;

		//Load the keystore from disk;  if it doesn't exist or can't be loaded, create a new empty one in memory.
		try {
			ks = KeyStore.getInstance(keyStoreType);
			if (keyStoreFile.exists() && keyStoreFile.canRead()) {
				LOG.debug("found keystore");
				inStream = new FileInputStream(keyStoreAbsolutePath);

			}

			// A null stream makes load() create an empty keystore, which covers the missing-file
			// case.
			ks.load(inStream, context.getKeyStorePassword());
			if (inStream != null) {
				inStream.close();
			}

		} catch( IOException e ) {
			if (inStream != null) {
				LOG.error("Cannot load the keystore", e);
				throw e;
			}
			LOG.warn("Cannot load keystore! Loading default keystore", e);
			try {
				// A file that could not be opened ends up here. The client then starts with no
				// entries, and isEnrolled() reports false.
				ks.load(null, context.getKeyStorePassword());		//create a new empty keystore in memory
			} catch( Throwable e2 ) {
				LOG.error("Cannot load keystore! Loading default keystore", e2);
				throw new RuntimeException(e2);
			}
		} catch( KeyStoreException e ) {
			// the keystore type is not available, so no keystore is returned
		} catch( NoSuchAlgorithmException e ) {
			LOG.error("Cannot load the keystore", e);
			throw new RuntimeException(e);
		} catch( CertificateException e ) {
			LOG.error("Cannot load the keystore", e);
			throw new RuntimeException(e);
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch( IOException e ) {
					LOG.error("Error trying to close the keystore file", e);
				}
			}
		}
		return ks;
	}

	/**
	 * Gets the client aliases.
	 * 
	 * @return the client aliases
	 * @throws KeyStoreException 
	 */
	public String[] getClientAliases() throws KeyStoreException {
		// The array is sized from size() and filled in enumeration order. It reflects the
		// in-memory keystore, not the current file.
		String aliases[] = new String[myKeyStore.size()];
		int i = 0;
		for (Enumeration<String> e = myKeyStore.aliases(); e.hasMoreElements();) {
			String alias = e.nextElement();
			aliases[i] = String.valueOf(alias);
			i++;
		}
		return aliases;
	}


	/** {@inheritDoc} */
	@Override
	public boolean isEnrolled()
	{
		boolean keyStoreIsPresentAndOK = false;

		try {
			// myKeyStore is null when the keystore type was not available, and that counts as not
			// enrolled.
			if (myKeyStore!=null) {
				// enrolled only if the keystore holds an entry for this client's alias
				if (myKeyStore.containsAlias(alias)) {
					keyStoreIsPresentAndOK = true;
				}

			}
		} catch (Exception e) {
			LOG.error("Keystore is present but corrupt.  isEnrolled() returning false.", e);
			keyStoreIsPresentAndOK = false;
		}

		return keyStoreIsPresentAndOK;
	}

	/**
	 * Throws FileNotFoundException if the file is absent, and returns false if it is not writable
	 * or deletion fails. Only the file is removed: myKeyStore keeps its entries, so isEnrolled()
	 * still reports true for this alias.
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
		Validate.notBlank(context.getDeviceId(), "device guid is required");
		// A tenant id is required here whether or not requireTenantId() is set.
		Validate.notBlank(context.getTenantId(), "tenant id is required");

		// Runs before the CA validity check, so an enrolled alias is never re-enrolled and never
		// blocked by an expired CA.
		if (isEnrolled())
		{
			LOG.debug("This subscriber ID has an existing alias in the keystore");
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
			CertStore store = sendEnrollRequest(temporaryIdentity, temporaryKeyPair, csrPassword, callbackHandler);

			// sendEnrollRequest returns null for a pending request, or for a failure without
			// FailInfo. Validate.notNull then throws NullPointerException.
			Validate.notNull(store, "no certificates were returned from server.");

			// A null selector returns every certificate in the store.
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
	 *  
	 * @return
	 *  - The issued certificates, or null if none were issued.
	 *  
	 * @throws IOException
	 * @throws OperationFailureException
	 * @throws GeneralSecurityException
	 */
	CertStore sendEnrollRequest(X509Certificate temporaryIdentity, KeyPair keyPair, String password,
			CallbackHandler callbackHandler)
					throws IOException, OperationFailureException, GeneralSecurityException
	{
		Validate.notBlank(context.getDeviceId(), "device GUID is required");
		Validate.notBlank(context.getTenantId(), "tenant ID is required");

		Validate.notNull(temporaryIdentity, "temporaryIdentity is required");
		Validate.notNull(keyPair, "keyPair is required");
		Validate.notNull(scepServerURL, "keyPair is required");
		Validate.notNull(callbackHandler, "CallbackHandler is required");

		CertStore store = null;

		// The ephemeral certificate and its private key identify this client in the transaction.
		// The handler built from the trusted CA is used for certificate verification.
		Client client = new Client(scepServerURL, temporaryIdentity, keyPair.getPrivate(),
				callbackHandler);

		GetCsrDTO getCsrParamObjects = new GetCsrDTO();
		getCsrParamObjects.setDeviceId(context.getDeviceId());
		getCsrParamObjects.setPassword(password);
		getCsrParamObjects.setPrivateKey(keyPair.getPrivate());
		getCsrParamObjects.setPublicKey(keyPair.getPublic());
		getCsrParamObjects.setSubject(temporaryIdentity.getSubjectX500Principal());

		CertificationRequest csr = DasScepUtil.getCsr(getCsrParamObjects);

		LOG.debug("CSR created.");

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
	 *  Add the certificate chain and the private key to the keystore under this client's alias and persist it.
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

		// Adds to the entries loaded in the constructor. The whole keystore is then written back,
		// so the file ends up holding this instance's in-memory contents.
		myKeyStore.setKeyEntry(alias, privateKey, context.getPrivateKeyPassword(), certificateChain);

		LOG.debug("Persisting keystore to {}...", context.getKeyStoreAbsolutePath());

		// FileOutputStream truncates the file when opened, before store() writes anything.
		FileOutputStream fos = new FileOutputStream(context.getKeyStoreAbsolutePath());
		try
		{

			myKeyStore.store(fos, context.getKeyStorePassword());
			LOG.debug("Number of keys added to " + context.getKeyStoreAbsolutePath() + ": " + myKeyStore.size());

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
