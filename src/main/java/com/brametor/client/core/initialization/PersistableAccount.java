/*
 * Holds an account identifier that the persistence layer stores encrypted: it is encrypted with
 * the context's key when written and decrypted when reconstructed.
 */
package com.brametor.client.core.initialization;

import com.brametor.client.core.persistence.Encrypter;
import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableContext;

public class PersistableAccount implements Persistable {
	/**
	 * Starts at 1 and can be replaced through setPersistenceId.
	 */
	private Long id = 1L;
	String accountId;
	
	public PersistableAccount() {	}
	
	public PersistableAccount(String accountId) {
		this.accountId = accountId;
	}
	
	@Override
	public Long getPersistenceId() {
		return id;
	}

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public String getPersistableString(PersistableContext context) {
		// Any encryption error is printed and yields null instead of a persisted string.
		try {
			return Encrypter.encrypt(this.accountId, context.getEncryptionKey());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void reconstruct(String persistedString, PersistableContext context) throws Exception {
		// Decryption errors propagate to the caller, unlike encryption errors when writing.
		this.accountId = Encrypter.decrypt(persistedString, context.getEncryptionKey());
	}

	@Override
	public void setPersistenceId(Long id) {
		this.id = id;
	}

	/**
	 * @return the accountId
	 */
	public String getAccountId() {
		return accountId;
	}

	/**
	 * @param accountId the accountId to set
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

}
