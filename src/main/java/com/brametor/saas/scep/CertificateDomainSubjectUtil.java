package com.brametor.saas.scep;

import org.apache.commons.lang3.Validate;

/**
 * Builds the X.500 subject of a SCEP certificate: the principal as common name, and, where the
 * tenant id is required, the tenant as the domain the principal belongs to.
 */
public final class CertificateDomainSubjectUtil
{

	private CertificateDomainSubjectUtil()
	{
	}

	/**
	 * For example "CN=guid-1,DC=tenant-1", or "CN=guid-1" when the tenant id is not required (it
	 * is then left out even if set).
	 */
	public static String createSubject(String tenantId, String principal, boolean requireTenantId)
	{
		Validate.notBlank(principal, "certificate principal is required");
		StringBuilder subject = new StringBuilder("CN=").append(escape(principal));
		if (requireTenantId)
		{
			Validate.notBlank(tenantId, "tenantId is required");
			subject.append(",DC=").append(escape(tenantId));
		}
		return subject.toString();
	}

	/** Escapes the characters that are special in an RFC 2253 attribute value. */
	private static String escape(String value)
	{
		StringBuilder escaped = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if (",+\"\\<>;=".indexOf(c) >= 0 || (c == '#' && i == 0) || (c == ' ' && (i == 0 || i == value.length() - 1)))
			{
				escaped.append('\\');
			}
			escaped.append(c);
		}
		return escaped.toString();
	}

}
