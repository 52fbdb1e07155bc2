package com.brametor.saas.scep;

import org.jscep.transaction.OperationFailureException;

/**
 * The SCEP server refused the enrolment (for example a wrong challenge password), as opposed to
 * the enrolment failing for any other reason.
 */
public class EnrollmentDeniedException extends Exception
{

	private static final long serialVersionUID = 1L;

	public EnrollmentDeniedException(OperationFailureException cause)
	{
		super(cause.getMessage(), cause);
	}

}
