/*
 * Sends GET, POST, PUT and DELETE requests through a BaseRestTemplate to URIs built by appending a
 * pattern to a base endpoint and filling its {name} placeholders from a map of form-encoded
 * variables. The template and the endpoint must both be set before any invoke method runs, and
 * variables set with setVariable or setSubscriberIdentity stay in the map for every later call.
 * Each call is timed and logged at debug level, and failures inside a call are rethrown as a
 * RestException whose RestFailureType tells decode errors, timeouts, network errors, transient
 * HTTP statuses, other HTTP statuses and everything else apart. HTTP error bodies are decoded as
 * protobuf ResponseModel messages, but only for logging. A nested UriTemplate subclass turns the
 * expanded string into a URI without encoding the already encoded values a second time.
 */
package com.brametor.client.core.rest;

import com.google.protobuf.InvalidProtocolBufferException;
import com.brametor.client.core.util.ReflectionToStringWrapper;
import com.brametor.services.api.response.ResponseModel;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.apache.commons.lang3.time.StopWatch;
import org.codehaus.jackson.JsonProcessingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestOperations;
import org.springframework.web.util.UriTemplate;

/**
 * The Class DasRestClientImpl.
 */
public class DasRestClientImpl implements DasRestClient {

  /** The Constant LOG. */
  private static final Logger LOG = LoggerFactory.getLogger(DasRestClientImpl.class);
  
  /** The rest template. */
  private BaseRestTemplate restOperations;

  /** The endpoint. */
  private String endpoint;

  /** The variable map. */
  private Map<String,String> varMap = new HashMap<String,String>();

  /**
   * Constructor.
   */
  protected DasRestClientImpl() {
  }
  
  @Override
  public void setRestOperations(BaseRestTemplate restOperations) {
    this.restOperations = restOperations;
  }

  /**
   * Returns the same template object that setRestOperations stored, seen only through the
   * RestOperations interface, so the header methods are not reachable from the returned value.
   */
  @Override
  public RestOperations getRestOperations() {
    return restOperations;
  }

  /**
   * Values are form-encoded here, when they are stored, not when the URI is expanded. For example
   * "a b&c" is stored as "a+b%26c". A null value is stored as null, and setting the same name
   * again replaces the earlier value.
   */
  @Override
  public void setVariable(String var, String val) {
    try {
      final String encoded = val == null ? null : URLEncoder.encode(val, "UTF-8");
      varMap.put(var, encoded);
    } catch (UnsupportedEncodingException e) {
      // If UTF-8 were unavailable the variable would not be stored at all, and a value stored
      // earlier under that name would stay in place.
      LOG.debug("Unsupported encoding: UTF-8");
    }
  }

  @Override
  public Map<String,String> getVariable() {
    // Returns the live map rather than a copy, so whatever a caller changes in it is used by every
    // later expandUri call, and values put in directly are not encoded.
    return varMap;
  }
  
  @Override
  public void setHeader(String name, String value) {
    restOperations.setHeader(name, value);
  }

  @Override
  public void setSingleRequestHeaders(Map<String,String> headers) {
    restOperations.setSingleRequestHeaders(headers);
  }

  @Override
  public void clearSingleRequestHeaders() {
    restOperations.clearSingleRequestHeaders();
  }

  @Override
  public void setSubscriberIdentity(String subscriberIdentity) {
    // the subscriber id is always stored under the 'subscriber' variable
    setVariable("subscriber", subscriberIdentity);
  }
  
  @Override
  public void setEndpoint(String endpoint) {
    LOG.debug("Setting end point {}", endpoint);
    this.endpoint = endpoint;
  }
  
  @Override
  public String getEndpoint() {
    return this.endpoint;
  }
  
  /**
   * Verifies that host and rest endpoint was set
   */
  private void preInvoke() {
    // preInvoke is called before the try block in each invoke method, so this exception reaches
    // the caller as is rather than being wrapped in a RestException of type OTHER.
    if(endpoint == null) {
      throw new IllegalStateException("Host is not yet set");
    }
  }
  
  @Deprecated
  @Override
  public Object invoke(RestEndpointConfiguration config, Object requestBean) throws RestException {
    // Stays null for DELETE and PUT, because those calls return nothing.
    Object returnedBean =  null;

    // For GET and POST, the configured response type and the response-entity flag are passed
    // straight through, so a null response type means the body is read as Object.
    switch(config.getMethod()) {
      case GET:
        returnedBean =  invokeGet(config.getUrlPattern(), config.getResponseType(), config.isGetResponseEntity());
        break;
      case POST:
        returnedBean =  invokePost(config.getUrlPattern(),requestBean, config.getResponseType(), config.isGetResponseEntity());
        break;
      case DELETE:
        invokeDelete(config.getUrlPattern());
        break;
      case PUT:
        invokePut(config.getUrlPattern(), requestBean);
        break;
     default:
        // Reached for any HTTP method in the configuration other than the four handled above.
        throw new RestException(RestFailureType.OTHER, "Unsupported HttpMethod in configuration: " + config);
    }

    return returnedBean;
  }
  
  private static String responseReflectionToString(final Object o) {
    return new ReflectionToStringBuilder(o, ToStringStyle.SHORT_PREFIX_STYLE) {
      @Override
      protected boolean accept(Field f) {
        return super.accept(f) &&  !f.getName().equals("serializedMessage");
      }
      @Override
      protected Object getValue(Field field) throws IllegalArgumentException, IllegalAccessException {
        // if our field somehow gives an exception, just return the field and move on
        Object val = super.getValue(field);
        if (val == null) {
          return val;
        }
        try {
          Class<?> clazz = val.getClass();
          if (clazz.isArray()) { 
            if (clazz.getComponentType() == byte.class) {
              val = this.prettyPrintArray(val);
            }
            return val;
          }
          if (clazz.isEnum()) { // Enum atoms print great already
            return val;
          }
          Package pkg = clazz.getPackage();
          if (pkg == null) {  // class loaded with boot loader
            return val;
          }
          if (pkg.toString().contains("java.lang")) { // skip builtins
            return val;
          }
          // Process collections
          if (val instanceof Collection<?>) {
            List<Object> items = new ArrayList<Object>();
            for (Object o : (Collection<?>)val) {
              items.add(DasRestClientImpl.responseReflectionToString(o));
            }
            val = items;
            return val;
          }
  
          // any other object goes through straight recursion
          val = DasRestClientImpl.responseReflectionToString(val);
        } catch (Exception ignore) {}
        return val;
      }
      private String prettyPrintArray(Object val) {
        StringBuilder sb = new StringBuilder();
        int length = Array.getLength(val);
        int maxLen = Math.min(length, 8); // at most 8 elements are printed
        if (maxLen < length) {
          sb.append("{" + length + ":");
        } else {
          sb.append("{");
        }
        for (int i=0; i<maxLen; i++) {
          sb.append(Array.get(val, i));
          if (i!=(maxLen-1))
            sb.append(",");
        }
        if (maxLen < length) {
          sb.append(",...");
        }
        sb.append("}");
        return sb.toString();
      }
    }.toString();
  }

  private String errorToString(ResponseModel.Error e) {
    if (e == null)
      return "null";
    else
      return "{code: " + e.getCode() + " message: " + e.getMessage() + "}";
  }

  private String entityToString(ResponseModel.Entity e) {
    if (e == null)
      return "null";
    else
      return "{id: " + e.getId() + " objectName: " + e.getObjectName() + "}";
  }

  /**
   * Concatenates the entity part and the error part with no separator, for example "{id: 7
   * objectName: x}{code: 3 message: y}".
   */
  private String responseToString(ResponseModel.Response r) {
    if (r == null)
      return "null";
    else
      return entityToString(r.getEntity()) + errorToString(r.getError());
  }

  /**
   * Tries to read the body first as a Response, then as an Entity, then as an Error, and moves on
   * to the next type only when parsing throws. The first one that parses supplies the text.
   */
  private String errorBytesToString(byte[] bytes) {
    String value;
    try {
      value = responseToString(ResponseModel.Response.parseFrom(bytes));
    } catch (InvalidProtocolBufferException e) {
      try {
        value = entityToString(ResponseModel.Entity.parseFrom(bytes));
      } catch (InvalidProtocolBufferException e1) {
        try {
          value = errorToString(ResponseModel.Error.parseFrom(bytes));
        } catch (InvalidProtocolBufferException e2) {
          // Last resort when none of the three message types parses. The bytes are decoded with
          // the platform default charset.
          value = new String(bytes);
        }
      }
    }
    return value;
  }
  
  /**
   * Returns the body converted to responseType, or the whole ResponseEntity when getResponseEntity
   * is true. The catch blocks are ordered from most to least specific, because the generic
   * Exception handler would otherwise absorb the REST exceptions.
   */
  @Override
  public Object invokeGet(String uriPattern, 
      final Class<? extends Object> responseType, final boolean getResponseEntity) throws RestException {
    Object returnedBean = null;
    preInvoke();
    try {
      // The URI is built inside the try block, so an IllegalArgumentException thrown by encodeUri
      // for a malformed URI becomes a RestException of type OTHER.
      URI url = expandUri(uriPattern);
      LOG.debug("Invoking GET:{}", url);
      StopWatch stopWatch = new StopWatch();
      stopWatch.start();
      // With no response type given, the raw Object class is used and the message converters
      // choose what the body becomes.
      if(responseType == null) {
        @SuppressWarnings("rawtypes")
        Class cls = Object.class;
        if (getResponseEntity) {
          returnedBean = restOperations.getForEntity(url, cls);
        } else {
          returnedBean = restOperations.getForObject(url, cls);
        }
      } else {
        if (getResponseEntity) {
          returnedBean = restOperations.getForEntity(url, responseType);
        } else {
          returnedBean = restOperations.getForObject(url, responseType);
        }
      }
      stopWatch.stop();
      // When the whole entity is requested, only its body is logged. A null result goes through
      // the second branch and is logged as it is.
      if (getResponseEntity && returnedBean != null) {
        LOG.debug("Received response: {}", ReflectionToStringWrapper.wrap(((ResponseEntity<?>)returnedBean).getBody()));
      } else {
        LOG.debug("Received response: {}", ReflectionToStringWrapper.wrap(returnedBean));
      }
      LOG.debug("REST invocation took {}ms", Long.valueOf(stopWatch.getTime()));
    } catch(ResourceAccessException rae) {
      // The cause chain is examined from its deepest cause. A JSON parsing error or an EOF (an
      // empty body) counts as DECODE, a connect or socket timeout as CONNECTION_TIMEOUT, and any
      // other I/O cause as NETWORK.
      if(rae.getMostSpecificCause() instanceof JsonProcessingException) {
        throw new RestException(RestFailureType.DECODE, "Invocation failed", rae);
      } else if(rae.getMostSpecificCause() instanceof ConnectTimeoutException || rae.getMostSpecificCause() instanceof SocketTimeoutException) {
        throw new RestException(RestFailureType.CONNECTION_TIMEOUT, "Invocation failed", rae);
      } else if(rae.getMostSpecificCause() instanceof EOFException) {
        LOG.error("Received empty response");
        throw new RestException(RestFailureType.DECODE, "Invocation failed", rae);
      } else {
        throw new RestException(RestFailureType.NETWORK, "Invocation failed", rae);
      }
    } catch(HttpStatusCodeException hce) {
      // The body is decoded only for the debug log. The thrown exception still carries hce, from
      // which the body can be read again.
      String value = errorBytesToString(hce.getResponseBodyAsByteArray());
      LOG.debug("Received HttpStatusCodeException {}: {}", hce.getStatusCode(), value);
      // Only 503 is treated as transient for GET. Any other 4xx or 5xx status becomes HTTP.
      // Because hce has the static type HttpStatusCodeException, the RestException overload that
      // records the status is chosen, so getStatus() returns it.
      if (hce.getStatusCode() == HttpStatus.SERVICE_UNAVAILABLE) {
        throw new RestException(RestFailureType.HTTP_TRANSIENT, "Invocation failed", hce);
      } else {
        throw new RestException(RestFailureType.HTTP, "Invocation failed", hce);
      }
    } catch(Exception e) {
      throw new RestException(RestFailureType.OTHER, "Invocation failed", e);
    }
    return returnedBean;
  }
  
  /**
   * Follows the same steps and error mapping as invokeGet, but there is no response to convert or
   * log.
   */
  @Override
  public void invokeDelete(String uriPattern) throws RestException {
    preInvoke();
    try {
      URI url = expandUri(uriPattern);
      LOG.debug("Invoking DELETE:{}", url);
      StopWatch stopWatch = new StopWatch();
      stopWatch.start();
      restOperations.delete(url);
      stopWatch.stop();
      LOG.debug("REST invocation took {}ms", Long.valueOf(stopWatch.getTime()));
    } catch(ResourceAccessException rae) {
      if(rae.getMostSpecificCause() instanceof JsonProcessingException) {
        throw new RestException(RestFailureType.DECODE, "Invocation failed", rae);
      } else if(rae.getMostSpecificCause() instanceof ConnectTimeoutException) {
        throw new RestException(RestFailureType.CONNECTION_TIMEOUT, "Invocation failed", rae);
      } else if(rae.getMostSpecificCause() instanceof EOFException) {
        LOG.error("Received empty response");
        throw new RestException(RestFailureType.DECODE, "Invocation failed", rae);
      } else {
        throw new RestException(RestFailureType.NETWORK, "Invocation failed", rae);
      }
    } catch(HttpStatusCodeException hce) {
      String value = errorBytesToString(hce.getResponseBodyAsByteArray());
      LOG.debug("Received HttpStatusCodeException {}: {}", hce.getStatusCode(), value);
      // As in GET, 503 is the only status reported as HTTP_TRANSIENT, and the status code is kept
      // on the RestException.
      if (hce.getStatusCode() == HttpStatus.SERVICE_UNAVAILABLE) {
        throw new RestException(RestFailureType.HTTP_TRANSIENT, "Invocation failed", hce);
      } else {
        throw new RestException(RestFailureType.HTTP, "Invocation failed", hce);
      }
    } catch(Exception e) {
      throw new RestException(RestFailureType.OTHER, "Invocation failed", e);
    }
  }

  /**
   * Handler for posting an object to a URI with a response of a service model object
   * @param uriPattern Post URI
   * @param requestBean the request object to post
   * @param responseType the class of the expected response object
   * @param getResponseEntity whether to return the whole ResponseEntity instead of only the body
   * @return the response object, or the ResponseEntity wrapping it
   */
  @Override
  @SuppressWarnings("unchecked")
  public Object invokePost(String uriPattern, Object requestBean, 
      final Class<? extends Object> responseType, final boolean getResponseEntity) throws RestException {
    Object returnedBean = null;
    preInvoke();
    try {
      URI url = expandUri(uriPattern);
      // The request bean is logged through the wrapper before it is sent, so it is formatted only
      // when debug logging asks for it.
      LOG.debug("Invoking POST:{}, with Request:{}", url, ReflectionToStringWrapper.wrap(requestBean));
      StopWatch stopWatch = new StopWatch();
      stopWatch.start();
      // As in invokeGet, a null response type falls back to the raw Object class for either form
      // of the call.
      if(responseType == null) {
        @SuppressWarnings("rawtypes")
        Class cls = Object.class;
        if (getResponseEntity) {
          returnedBean = restOperations.postForEntity(url, requestBean, cls);
        } else {
          returnedBean = restOperations.postForObject(url, requestBean, cls);
        }
      } else {
        if (getResponseEntity) {
          returnedBean = restOperations.postForEntity(url, requestBean, responseType);
        } else {
          returnedBean = restOperations.postForObject(url, requestBean, responseType);
        }
      }
      stopWatch.stop();
      if (getResponseEntity && returnedBean != null) {
        LOG.debug("Received response: {}", ReflectionToStringWrapper.wrap(((ResponseEntity<?>)returnedBean).getBody()));
      } else {
        LOG.debug("Received response: {}", ReflectionToStringWrapper.wrap(returnedBean));
      }
      LOG.debug("REST invocation took {}ms", Long.valueOf(stopWatch.getTime()));
    } catch(ResourceAccessException rae) {
      if(rae.getMostSpecificCause() instanceof JsonProcessingException) {
        throw new RestException(RestFailureType.DECODE, "Invocation failed", rae);
      } else if(rae.getMostSpecificCause() instanceof ConnectTimeoutException) {
        throw new RestException(RestFailureType.CONNECTION_TIMEOUT, "Invocation failed", rae);
      } else if(rae.getMostSpecificCause() instanceof EOFException) {
        LOG.error("Received empty response");
        throw new RestException(RestFailureType.DECODE, "Invocation failed", rae);
      } else {
        throw new RestException(RestFailureType.NETWORK, "Invocation failed", rae);
      }
    } catch(HttpStatusCodeException hce) {
      String value = errorBytesToString(hce.getResponseBodyAsByteArray());
      LOG.debug("Received HttpStatusCodeException {}: {}", hce.getStatusCode(), value);
      // POST is the only method that also treats 307 and 408 as transient. For example, a 408
      // reply yields HTTP_TRANSIENT with getStatus() returning REQUEST_TIMEOUT, while a 404 yields
      // HTTP.
      if (hce.getStatusCode() == HttpStatus.SERVICE_UNAVAILABLE
          || hce.getStatusCode() == HttpStatus.TEMPORARY_REDIRECT //REQUEST SHOULD BE REPEATED WITH ANOTHER URI
          || hce.getStatusCode() == HttpStatus.REQUEST_TIMEOUT) //CLIENT COULD REPEAT THE REQ WITHOUT MODIFICATIONS 
      {
        //hint client that the issue may go away and req requires some delay before retry
        throw new RestException(RestFailureType.HTTP_TRANSIENT, "Invocation failed", hce);
      } else {
        throw new RestException(RestFailureType.HTTP, "Invocation failed", hce);
      }
    } catch(Exception e) {
      throw new RestException(RestFailureType.OTHER, "Invocation failed", e);
    }
    return returnedBean;
  }

  /**
   * Sends requestBean with PUT and returns nothing. Errors are mapped the same way as for DELETE.
   */
  @Override
  public void invokePut(String uriPattern, Object requestBean) throws RestException {
    preInvoke();
    try {
      URI url = expandUri(uriPattern);
      LOG.debug("Invoking PUT:{}, with Request:{}", url, ReflectionToStringWrapper.wrap(requestBean));
      StopWatch stopWatch = new StopWatch();
      stopWatch.start();
      restOperations.put(url, requestBean);
      stopWatch.stop();
      LOG.debug("REST invocation took {}ms", Long.valueOf(stopWatch.getTime()));
    } catch(ResourceAccessException rae) {
      if(rae.getMostSpecificCause() instanceof JsonProcessingException) {
        throw new RestException(RestFailureType.DECODE, "Invocation failed", rae);
      } else if(rae.getMostSpecificCause() instanceof ConnectTimeoutException) {
        throw new RestException(RestFailureType.CONNECTION_TIMEOUT, "Invocation failed", rae);
      } else if(rae.getMostSpecificCause() instanceof EOFException) {
        LOG.error("Received empty response");
        throw new RestException(RestFailureType.DECODE, "Invocation failed", rae);
      } else {
        throw new RestException(RestFailureType.NETWORK, "Invocation failed", rae);
      }
    } catch(HttpStatusCodeException hce) {
      String value = errorBytesToString(hce.getResponseBodyAsByteArray());
      LOG.debug("Received HttpStatusCodeException {}: {}", hce.getStatusCode(), value);
      if (hce.getStatusCode() == HttpStatus.SERVICE_UNAVAILABLE) {
        throw new RestException(RestFailureType.HTTP_TRANSIENT, "Invocation failed", hce);
      } else {
        throw new RestException(RestFailureType.HTTP, "Invocation failed", hce);
      }
    } catch(Exception e) {
      throw new RestException(RestFailureType.OTHER, "Invocation failed", e);
    }
  }

  @Override
  public URI expandUri(String uriPattern) {
    // The Map overload of expand is used, not the varargs override below, so the values go in
    // exactly as setVariable stored them.
    return new ProperlyEncodingUriTemplate(endpoint + uriPattern).expand(varMap);
  }
  
  /**
   * URI template whose variables are form-encoded with URLEncoder and whose
   * expanded string is turned into a URI as-is, without Spring's own encoding
   * being applied a second time.
   */
  class ProperlyEncodingUriTemplate extends UriTemplate {
    public ProperlyEncodingUriTemplate(String uriTemplate) {
      super(uriTemplate);
    }
    /**
     * Used only for positional expansion. The values are encoded in place, which changes the array
     * the caller passed in.
     */
    @Override
    public URI expand(Object ...uriVariables) {
      // Encoding applies only when the runtime type of the array is String[]. Arrays of any other
      // type, such as Object[], are passed on untouched.
      if(uriVariables instanceof String[]) {
        for(int i = 0; i < uriVariables.length; i++) {
          String var = (String) uriVariables[i];
          try {
            uriVariables[i] = URLEncoder.encode(var, "UTF-8");
          } catch (UnsupportedEncodingException e) {

          }
        }
      }
      return super.expand(uriVariables);
    }

    /**
     * Replaces the template's own encoding step. The expanded string is parsed as it stands, so
     * form-encoded values such as "a+b%26c" reach the request unchanged.
     */
    @Override
    public URI encodeUri(String uri) {
      URI _uri = null;
      try {
        _uri = new URI(uri);
      } catch (URISyntaxException e) {
        // A string that is not a valid URI is reported as IllegalArgumentException, with the
        // offending string and the parser's message included.
        throw new IllegalArgumentException("Could not create URI from ["
            + uri + "]: " + e, e);
      }
      return _uri;
    }
  }
}
