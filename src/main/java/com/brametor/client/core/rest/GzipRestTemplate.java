package com.brametor.client.core.rest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.output.CloseShieldOutputStream;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.http.client.ClientHttpResponse;

/**
 * Rest template that accepts gzip responses and optionally gzips request bodies.
 */
public class GzipRestTemplate extends BaseRestTemplate {
  
  static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
  static final String HEADER_CONTENT_ENCODING = "Content-Encoding";
  
  static final String CONTENT_ENCODING_GZIP = "gzip";
  static final String ACCEPT_ENCODING_VALUE = "gzip";
  
  private boolean compressRequestBody;
  
  public GzipRestTemplate(boolean compressRequestBody) {
    this.compressRequestBody = compressRequestBody;
  }

  @Override
  public ClientHttpRequest createRequest(URI url, HttpMethod method) throws IOException {
    ClientHttpRequest wrappedClientHttpRequest = super.createRequest(url, method);
    // Every request advertises gzip support, whether or not its body is compressed.
    wrappedClientHttpRequest.getHeaders().add(HEADER_ACCEPT_ENCODING, ACCEPT_ENCODING_VALUE);
    // The wrapper is returned even when compression is off, so responses are still decompressed.
    return new CompressingClientHttpRequestWrapper(wrappedClientHttpRequest, compressRequestBody);
  }

  /**
   * Request wrapper that gzips the body when compression is enabled.
   */
  private static class CompressingClientHttpRequestWrapper implements ClientHttpRequest {

    private ClientHttpRequest wrappedClientHttpRequest;
    private boolean compress;
    private GZIPOutputStream compressedBody;
    
    /**
     * @param wrappedClientHttpRequest underlying request
     * @param compress whether the request body is gzipped
     */
    public CompressingClientHttpRequestWrapper(ClientHttpRequest wrappedClientHttpRequest, boolean compress) {
      this.wrappedClientHttpRequest = wrappedClientHttpRequest;
      this.compress = compress;
    }

    @Override
    public ClientHttpResponse execute() throws IOException {
      // compressedBody is non-null only if getBody was called. Requests with no body therefore go
      // out uncompressed and without the Content-Encoding header.
      if (compress && compressedBody != null) {
        // finish writes the gzip trailer and must run before the request is sent, or the server
        // gets a truncated stream. The close that follows stops at the close shield.
        compressedBody.finish();
        compressedBody.close();
        wrappedClientHttpRequest.getHeaders().add(HEADER_CONTENT_ENCODING, CONTENT_ENCODING_GZIP);
      }
      ClientHttpResponse wrappedResponse = wrappedClientHttpRequest.execute();
      return new DecompressingClientHttpResponseWrapper(wrappedResponse);
    }
    
    // The underlying body stream is shielded so that closing the gzip stream
    // in execute() does not close the request's own output stream.
    @Override
    public OutputStream getBody() throws IOException {
      if (!compress) {
        return wrappedClientHttpRequest.getBody();
      } else {
        // The gzip stream is created once, so repeated getBody calls write into the same
        // compressed stream.
        if (compressedBody == null) {
          CloseShieldOutputStream closeShieldOutputStream = new CloseShieldOutputStream(wrappedClientHttpRequest.getBody());
          compressedBody = new GZIPOutputStream(closeShieldOutputStream);
        }
        return compressedBody;
      }
    }

    @Override
    public HttpHeaders getHeaders() {
      return wrappedClientHttpRequest.getHeaders();
    }

    @Override
    public HttpMethod getMethod() {
      return wrappedClientHttpRequest.getMethod();
    }

    @Override
    public URI getURI() {
      return wrappedClientHttpRequest.getURI();
    }
  }
  
  /**
   * Response wrapper that un-gzips the body when the server marked it as gzip encoded.
   */
  private static class DecompressingClientHttpResponseWrapper implements ClientHttpResponse {
    
    private ClientHttpResponse wrappedClientHttpResponse;
    private InputStream decompressedBody;

    /**
     * @param wrappedClientHttpResponse underlying response
     */
    public DecompressingClientHttpResponseWrapper(ClientHttpResponse wrappedClientHttpResponse) {
      this.wrappedClientHttpResponse = wrappedClientHttpResponse;
    }

    @Override
    public void close() {
      if (decompressedBody instanceof GZIPInputStream) {
        try {
          decompressedBody.close();
        } catch (IOException e) {
          // ignored, the underlying response is closed below
        }
      }
      wrappedClientHttpResponse.close();
    }

    @Override
    public InputStream getBody() throws IOException {
      // The body stream is wrapped once and cached, and later calls return that same stream.
      if (decompressedBody == null) {
        decompressedBody = wrappedClientHttpResponse.getBody();
        
        //only trying to decompress with being 100% sure server transferred to us properly compressed data
        //according to 'Content-Encoding' header value, of course decompression will fail if header value 
        //is NOT what was actually sent in the body, but that is how it suppose to behave
        List<String> contentEncoding = wrappedClientHttpResponse.getHeaders().get(HEADER_CONTENT_ENCODING);
        // The header list must hold exactly "gzip" as one entry. Any other value, or no header at
        // all, leaves the body as it is.
        if (contentEncoding != null && contentEncoding.contains(CONTENT_ENCODING_GZIP)) {
          decompressedBody = new GZIPInputStream(decompressedBody);
        }
      }
      return decompressedBody;
    }

    @Override
    public HttpHeaders getHeaders() {
      return wrappedClientHttpResponse.getHeaders();
    }

    @Override
    public HttpStatus getStatusCode() throws IOException {
      return wrappedClientHttpResponse.getStatusCode();
    }

    @Override
    public String getStatusText() throws IOException {
      return wrappedClientHttpResponse.getStatusText();
    }

    @Override
    public int getRawStatusCode() throws IOException {
      return wrappedClientHttpResponse.getRawStatusCode();
    }

  }
}
