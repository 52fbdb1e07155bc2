/*
 * Extends GzipRestTemplate, with gzip off in the no-argument constructor, so that each request
 * carries a bearer token plus tenant, partner, account, subscriber and log-level headers taken
 * from settable fields. createRequest and getHeaders both build that set through getCommonHeaders,
 * which reads the fields at call time, so a setter takes effect on the next request without
 * rebuilding the template. Phone number, country code, branding, secondary id and user agent are
 * only stored and exposed through getters; RestHelperBase reads the user agent for
 * header-enrichment URIs.
 */
package com.brametor.client.core.rest;

import com.brametor.client.core.op.rest.OAuthInfo;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequest;

/**
 * RestTemplate that adds the SaaS headers to each request.
 */
public class SaasRestTemplate extends GzipRestTemplate {
    
    public static final Logger LOG = LoggerFactory.getLogger(SaasRestTemplate.class);

    /**
     * Takes precedence over subscriberAuth for the Authorization header when both are set.
     */
    private OAuthInfo userAuth = null;
    
    private OAuthInfo subscriberAuth = null;

    private String subscriberNetworkId;

    private String tenantId;

    private String partnerId;

    private String saasAccountId;
    
    private String logLevel;
    
    private String secondaryId;
    
    private String phoneNumber;
    
    /**
     * Primitive, so it reads 0 until set.
     */
    private int countryCode;
    
    private String branding;

    private String userAgent;
    
    public SaasRestTemplate() {
        this(false);
    }
    
    public SaasRestTemplate(boolean gzipEnabled) {
        super(gzipEnabled);
    }
    
    public OAuthInfo getUserAuth()
    {
        return userAuth;
    }

    
    public void setUserAuth( OAuthInfo userAuth )
    {
        this.userAuth = userAuth;
    }


    public OAuthInfo getSubscriberAuth() {
        return subscriberAuth;
    }


    public void setSubscriberAuth( OAuthInfo subscriberAuth ) {
        this.subscriberAuth = subscriberAuth;
    }


    public void setTenantId( String tenantId )
    {
        this.tenantId = tenantId;
    }
 

    public void setPartnerId( String partnerId )
    {
        this.partnerId = partnerId;
    }   


    public String getPartnerId()
    {
        return this.partnerId;
    }
 

    public void setSaaSAccountId( String accountId )
    {
        this.saasAccountId = accountId;
    }    

    
    public void setLogLevel( String level )
    {
        this.logLevel = level;
    }   
    
    
    public String getLogLevel() {
        return logLevel;
    }
    
    
    public String getSubscriberNetworkId() {
        return subscriberNetworkId;
    }


    public void setSubscriberNetworkId( String subscriberNetworkId )
    {
        this.subscriberNetworkId = subscriberNetworkId;
    }    
    
    public String getSecondaryId() {
        return secondaryId;
    }


    public void setSecondaryId( String secondaryId )
    {
        this.secondaryId = secondaryId;
    }       
    
    
    public int getCountryCode() {
        return countryCode;
    }
    
    
    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }   

    public String getBranding() {
        return branding;
    }

    public void setBranding(String branding) {
        this.branding = branding;
    }    
    
    public String getPhoneNumber() {
        return phoneNumber;
    }


    public void setPhoneNumber( String phone )
    {
        this.phoneNumber = phone;
    }    
    

    protected Map<String, String> getCommonHeaders()
    {
        // A new map on each call, so callers can add to it without touching shared state.
        Map<String, String> headers = new HashMap<String, String>();
        
        // Add the Oauth2 Access Token
        if (userAuth != null)
        {
            headers.put( "Authorization", "Bearer " + userAuth.getToken() );    
        }
        else if( subscriberAuth != null ) {
            headers.put ( "Authorization", "Bearer " + subscriberAuth.getToken() );
        }
        
        // Add the SaaS Tenant ID header
        if( tenantId != null )
        {
            headers.put( "X-IO-Tenant-Id", tenantId );
        }
        
        // Add the SaaS Partner ID header
        if( partnerId != null )
        {
            headers.put( "X-IO-Partner-Id", partnerId );
        }
        
        // Add the SaaS Account ID header
        if( saasAccountId != null )
        {
            headers.put( "X-IO-Account-Id", saasAccountId );
        }
        
        // Add the Subscriber ID header
        if( subscriberNetworkId != null )
        {
            headers.put( "X-IO-Subscriber-Id", subscriberNetworkId );
        }
        
        // Add the Log Level header
        if( logLevel != null )
        {
            headers.put( "X-IO-Log-Level", logLevel );
        }

        //Adding the Request Id Header
        headers.put("X-IO-Request-Id",  UUID.randomUUID().toString());
        
        return headers;
    }
    
    
    @Override
    public Map<String, String> getHeaders() {
        
        Map<String, String> headers = getCommonHeaders();
        
        // putAll runs after the common headers, so a name the parent also returns replaces the
        // value computed here.
        headers.putAll( super.getHeaders() );
        
        return headers;
    }
    
    
    @Override
    public ClientHttpRequest createRequest( URI url, HttpMethod method ) throws IOException {
        
        ClientHttpRequest request = super.createRequest( url, method );
        
        HttpHeaders httpHeaders = request.getHeaders();

        Map<String, String> headers = getCommonHeaders();
        
        for( Map.Entry<String, String> entry : headers.entrySet() )
        {
            // add appends rather than replaces, so a header the parent request already carries
            // ends up with two values.
            httpHeaders.add( entry.getKey(), entry.getValue() );
        }
        
        return request;
    }

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}    
}
