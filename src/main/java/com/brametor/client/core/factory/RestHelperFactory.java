/*
 * Assembles SaasRestTemplate instances with message converters and HTTP timeouts, and wraps them
 * in DasRestClient, RestHelper and OperatorPlatformRestHelper objects. Each template call builds a
 * new template with its own Commons HttpClient request factory, while the JSON converters reuse
 * the cached mappers from ObjectMapperFactory. The getSaasRestClient methods load subscriber
 * details into a template and attach it to a client from RestClientFactory. The event bus lives in
 * a static field, so setEventBus must run before getRestHelper for helpers to receive it.
 */
package com.brametor.client.core.factory;

import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.op.rest.OperatorPlatformRestHelper;
import com.brametor.client.core.pda.DataSessionController;
import com.brametor.client.core.rest.ClientMessageHttpMessageConverter;
import com.brametor.client.core.rest.DasRestClient;
import com.brametor.client.core.rest.ProtobufHttpMessageConverter;
import com.brametor.client.core.rest.RestClientFactory;
import com.brametor.client.core.rest.RestHelper;
import com.brametor.client.core.rest.SaasRestTemplate;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.client.CommonsClientHttpRequestFactory;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;

/**
 * Creates restHelper objects
 *
 *
 */
public class RestHelperFactory {
    private static final Logger LOG = LoggerFactory.getLogger(RestHelperFactory.class);

    /**
     * Shared by every RestHelper built afterwards; stays null until setEventBus runs.
     */
    private static EventBus eventBus;  

    public static SaasRestTemplate getRestTemplate() {
        // Builds a template with protobuf mode on.
        return getRestTemplate(true);
    }

    public static SaasRestTemplate getRestTemplate(boolean useProtobuf) {

        // The flag only reaches the SaasRestTemplate constructor; the converter list below is the
        // same either way.
        SaasRestTemplate saasRestTemplate = new SaasRestTemplate(useProtobuf);
        
        List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
        // Order matters: the template tries converters in list order, so the client-message and
        // protobuf converters are asked before JSON.
        messageConverters.add(new ClientMessageHttpMessageConverter());                        
        messageConverters.add(new ProtobufHttpMessageConverter());

        MappingJacksonHttpMessageConverter jsonConverter = new MappingJacksonHttpMessageConverter();
        // JSON here uses the mapper that sees only annotated members.
        jsonConverter.setObjectMapper(ObjectMapperFactory.getObjectMapper());
        messageConverters.add(jsonConverter);

        saasRestTemplate.setMessageConverters(messageConverters);
        
        // timeouts set for client.
        CommonsClientHttpRequestFactory requestFactory = new CommonsClientHttpRequestFactory();
        HttpClient httpClient = requestFactory.getHttpClient();
        HttpConnectionManagerParams connectionManagerParams = httpClient.getHttpConnectionManager().getParams();
        // Both limits are in milliseconds: 30 seconds to open a connection and 30 seconds of
        // socket read inactivity; TCP_NODELAY sends small requests without Nagle batching.
        connectionManagerParams.setConnectionTimeout(30000);
        connectionManagerParams.setSoTimeout(30000);
        connectionManagerParams.setTcpNoDelay(true);
        saasRestTemplate.setRequestFactory(requestFactory);
        
        return saasRestTemplate;
    }
    
    
    
    public static void setEventBus(EventBus eb) {
    	// Affects only RestHelpers created after this call.
    	eventBus=eb;
    }
    
    public static DasRestClient getSaasRestClient(int cc, String secondaryId, String brand, String phoneNumber, String partnerId, String tenantId){
    	// Delegates with protobuf mode off, the opposite default from getRestTemplate().
    	return getSaasRestClient(cc, secondaryId, brand, phoneNumber, partnerId, tenantId, false);
    }
    
    public static DasRestClient getSaasRestClient(int cc, String secondaryId, String brand, String phoneNumber, String partnerId, String tenantId, boolean useProtobuf){
        LOG.debug("Getting saas rest client countryCode: {} secondaryId {} branding {} phoneNumber {} partnerId {} tenantId {} ", 
        		cc, secondaryId, brand, phoneNumber, partnerId, tenantId);

        // If this is null, the template below is still built and configured, but nothing receives
        // it and null is returned.
        DasRestClient restClient=RestClientFactory.getRestClient();
        SaasRestTemplate restTemplate=getRestTemplate(useProtobuf);
        restTemplate.setPartnerId(partnerId);
        restTemplate.setTenantId(tenantId);
        restTemplate.setCountryCode(cc);
        restTemplate.setBranding(brand);
        // A null or empty phone number is not set, leaving the template's own value.
        if(StringUtils.isNotEmpty(phoneNumber)) {
            restTemplate.setPhoneNumber(phoneNumber);
        }
        restTemplate.setSecondaryId(secondaryId);

        if(restClient!= null) {
        	restClient.setRestOperations(restTemplate);
        }        
        return restClient;
    }

    /**
     * Variant without subscriber details: only the user agent is set on the template.
     */
    public static DasRestClient getSaasRestClient(String userAgent, boolean useProtobuf){
        LOG.debug("Getting saas rest client");

        DasRestClient restClient=RestClientFactory.getRestClient();
        SaasRestTemplate restTemplate=getRestTemplate(useProtobuf);
        restTemplate.setUserAgent(userAgent);

        if(restClient!= null) {
            restClient.setRestOperations(restTemplate);
        }        
        return restClient;
    }

    /**
     * Builds three clients, each with its own template: a form- and JSON-first client for the
     * operator platform, a plain one, and one for the notify server; the last two use
     * getRestTemplate(false).
     */
    public static OperatorPlatformRestHelper getOpRestHelper() {
        OperatorPlatformRestHelper opRestHelper=new OperatorPlatformRestHelper();
        
        // OP RestTemplates use JSON
        SaasRestTemplate opRestTemplate=getOpRestTemplate();        
        DasRestClient opRestClient=RestClientFactory.getRestClient();
        // If RestClientFactory returns null, the helper receives null as its operator platform
        // client.
        if(opRestClient!= null) {
        	opRestClient.setRestOperations(opRestTemplate);
        }                
        opRestHelper.setOPRestClient(opRestClient);


        // setup a basic restclient
        SaasRestTemplate plainRestTemplate=getRestTemplate(false);        
        DasRestClient plainRestClient=RestClientFactory.getRestClient();
        plainRestClient.setRestOperations(plainRestTemplate);        
        opRestHelper.setRestClient(plainRestClient);

        // setup a RestClient for the notify server
        SaasRestTemplate notifyRestTemplate=getRestTemplate(false);        
        DasRestClient notifyRestClient=RestClientFactory.getRestClient();
        notifyRestClient.setRestOperations(notifyRestTemplate);        
        opRestHelper.setNotifyRestClient(notifyRestClient);
        return opRestHelper;
    }    
    
    /**
     * Setup for Operator Platform RestTemplate
     */
    private static SaasRestTemplate getOpRestTemplate() {
        // Differs from getRestTemplate: form and JSON converters come first, JSON uses the op
        // mapper with default visibility, and there is no ProtobufHttpMessageConverter.
        SaasRestTemplate restTemplate=new SaasRestTemplate(false);

        List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();

        // setup for JSON message converter for OP
        MappingJacksonHttpMessageConverter jsonConverter = new MappingJacksonHttpMessageConverter();
        jsonConverter.setObjectMapper(ObjectMapperFactory.getOpObjectMapper());
        messageConverters.add(new FormHttpMessageConverter());
        messageConverters.add(jsonConverter);

        // also support protobuf message converter for DAS
        messageConverters.add(new ClientMessageHttpMessageConverter());                        

        restTemplate.setMessageConverters(messageConverters);

        // timeouts set for client.
        CommonsClientHttpRequestFactory requestFactory = new CommonsClientHttpRequestFactory();
        HttpClient httpClient = requestFactory.getHttpClient();
        HttpConnectionManagerParams connectionManagerParams = httpClient.getHttpConnectionManager().getParams();
        // Same 30-second connect and read timeouts as getRestTemplate.
        connectionManagerParams.setConnectionTimeout(30000);
        connectionManagerParams.setSoTimeout(30000);
        connectionManagerParams.setTcpNoDelay(true);
        restTemplate.setRequestFactory(requestFactory);
        
        return restTemplate;
    }

    /**
     * Wires the given clients and controller into a new RestHelper along with the static bus,
     * which is null if setEventBus has not run.
     */
    public static RestHelper getRestHelper(DasRestClient gatewayRestClient, DasRestClient scepRestClient, DataSessionController dataSessionController) {
        RestHelper restHelper=new RestHelper();
        restHelper.setRestClient(gatewayRestClient);
        restHelper.setScepRestClient(scepRestClient);
        restHelper.setDataSessionController(dataSessionController);
        restHelper.setEventBus(eventBus);
        return restHelper;
    }

}
