package com.brametor.saas.scep;

import java.security.PrivateKey;
import java.security.PublicKey;

import javax.security.auth.x500.X500Principal;

/**
 * The values DasScepUtil.getCsr puts into a certificate signing request.
 */
public class GetCsrDTO
{

	private String deviceId;
	private String password;
	private PrivateKey privateKey;
	private PublicKey publicKey;
	private X500Principal subject;

	public String getDeviceId()
	{
		return deviceId;
	}

	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public PrivateKey getPrivateKey()
	{
		return privateKey;
	}

	public void setPrivateKey(PrivateKey privateKey)
	{
		this.privateKey = privateKey;
	}

	public PublicKey getPublicKey()
	{
		return publicKey;
	}

	public void setPublicKey(PublicKey publicKey)
	{
		this.publicKey = publicKey;
	}

	public X500Principal getSubject()
	{
		return subject;
	}

	public void setSubject(X500Principal subject)
	{
		this.subject = subject;
	}

}
