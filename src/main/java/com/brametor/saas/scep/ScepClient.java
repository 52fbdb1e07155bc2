/*
 * Contract for a SCEP client: enrolling with a CSR password and checking enrollment state.
 */
package com.brametor.saas.scep;

import java.io.IOException;
import java.security.GeneralSecurityException;

public interface ScepClient
{

	/**
	 * Both implementations return early, sending nothing, when isEnrolled() is already true.
	 */
	void enroll(String csrPassword) throws EnrollmentDeniedException, IOException, GeneralSecurityException;

	boolean isEnrolled();

}
