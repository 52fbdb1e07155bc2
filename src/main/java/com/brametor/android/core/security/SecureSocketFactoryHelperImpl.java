/*
 * Supplies HTTPS sockets to commons-httpclient. Either init variant builds an Apache
 * SSLSocketFactory and registers this object as the factory for the "https" scheme on port 443,
 * after which the library calls createSocket. Each createSocket variant first makes an unconnected
 * socket and restricts it to TLSv1.1 and TLSv1.2 where supported. It then connects that socket
 * through sslSocketFactory with timeout and no-delay settings. init must run before any
 * createSocket, since sslSocketFactory is null until then.
 */
package com.brametor.android.core.security;

import com.brametor.client.core.security.ClientSecurityContext;
import com.brametor.client.core.security.SecureSocketFactoryHelper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;
import org.apache.commons.lang3.Validate;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecureSocketFactoryHelperImpl implements ProtocolSocketFactory, SecureSocketFactoryHelper {
  private static final Logger LOG = LoggerFactory.getLogger(SecureSocketFactoryHelper.class);

  private static final int SECURE_PROTOCOL_DEFAULT_PORT = 443;
  private static final String SECURE_PROTOCOL_SCHEME = "https";

  private static final String TLSv1_1 = "TLSv1.1";
  private static final String TLSv1_2 = "TLSv1.2";

  /**
   * Both timeouts are in milliseconds.
   */
  private static final int DEFAULT_SO_TIMEOUT = 30000; // 30 second socket read timeout
  private static final int DEFAULT_CONNECTION_TIMEOUT = 30000; // 30 second connection timeout
  private static final boolean DEFAULT_TCP_NODELAY = true;

  private SSLSocketFactory sslSocketFactory;

  public void init() {
    // Uses the library's default factory, with default trust settings and no client key.
    sslSocketFactory = SSLSocketFactory.getSocketFactory();

    Protocol secureProtocol = new Protocol(SECURE_PROTOCOL_SCHEME, this, SECURE_PROTOCOL_DEFAULT_PORT);
    LOG.debug("registering SSL socket factory: {}", secureProtocol);
    // Protocol.registerProtocol is process-wide, so the last init call decides which factory
    // serves every https connection made through commons-httpclient.
    Protocol.registerProtocol(SECURE_PROTOCOL_SCHEME, secureProtocol);
  }

  /**
   * Construct and initialize a secure socket factory
   * @param securityContext The security context contains the key/trust stores and the passwords for private key
   */
  @Override
  public void init(ClientSecurityContext securityContext) throws NoSuchAlgorithmException, KeyManagementException,
          KeyStoreException, UnrecoverableKeyException {
      Validate.notNull(securityContext, "context is null, unable to init SecureSocketFactory");

      // The key store from the security context supplies client key material, unlocked with the
      // private key password.
      sslSocketFactory = new SSLSocketFactory(securityContext.loadKeyStore(), securityContext.getPrivateKeyPassword().toString());

      Protocol secureProtocol = new Protocol(SECURE_PROTOCOL_SCHEME, (ProtocolSocketFactory) this, SECURE_PROTOCOL_DEFAULT_PORT);
      LOG.debug("registering SSL socket factory: {}", secureProtocol);

    Protocol.registerProtocol(SECURE_PROTOCOL_SCHEME, secureProtocol);
  }

  @Override
  public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException {
      // This overload receives no connection parameters, so fixed 30-second read and connect
      // timeouts and TCP_NODELAY are used.
      final HttpParams httpParams = new BasicHttpParams();
      httpParams.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, DEFAULT_SO_TIMEOUT);
      httpParams.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, DEFAULT_CONNECTION_TIMEOUT);
      httpParams.setBooleanParameter(CoreConnectionPNames.TCP_NODELAY, DEFAULT_TCP_NODELAY);
      // connectSocket binds to the local address and port, connects with the given timeouts and
      // applies the socket options to the prepared socket.
      return sslSocketFactory.connectSocket(createConfiguredSocket(), host, port, localAddress, localPort, httpParams);
  }

  @Override
  public Socket createSocket(String host, int port, InetAddress localAddress, int localPort, HttpConnectionParams params) throws IOException, UnknownHostException, ConnectTimeoutException {
      final HttpParams httpParams = new BasicHttpParams();
      // Copies the caller's commons-httpclient settings into the HttpParams form that
      // connectSocket reads.
      httpParams.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, params.getSoTimeout());
      httpParams.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, params.getConnectionTimeout());
      httpParams.setBooleanParameter(CoreConnectionPNames.TCP_NODELAY, params.getTcpNoDelay());
    return sslSocketFactory.connectSocket(createConfiguredSocket(), host, port, localAddress, localPort, httpParams);
  }

  @Override
  public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
    // The params here are empty, so no connect timeout is set; the read timeout and no-delay are
    // applied only after the socket is connected.
    Socket socket = sslSocketFactory.connectSocket(createConfiguredSocket(), host, port, null, 0, new BasicHttpParams());

    socket.setSoTimeout(DEFAULT_SO_TIMEOUT);
    socket.setTcpNoDelay(DEFAULT_TCP_NODELAY);

    return socket;
  }

  private Socket createConfiguredSocket() throws IOException {
    // The socket is unconnected, so its protocols can be set before connectSocket starts the
    // handshake.
    Socket socket = sslSocketFactory.createSocket();

    enableTLS11_TLS12((SSLSocket) socket);

    return socket;
  }

  private void enableTLS11_TLS12(SSLSocket socket) {
    String[] supportedProtocols = socket.getSupportedProtocols();
    LOG.debug("Supported protocols: {}", Arrays.toString(supportedProtocols));

    // For example, if the socket supports TLSv1, TLSv1.1 and TLSv1.2, retainAll leaves [TLSv1.1,
    // TLSv1.2]; if it supports only TLSv1, the list ends up empty.
    List<String> desiredProtocols =
        new ArrayList<>(Arrays.asList(TLSv1_1, TLSv1_2));
    desiredProtocols.retainAll(Arrays.asList(supportedProtocols)); // Find
                                                                   // supported
                                                                   // protocols

    if (desiredProtocols.isEmpty())
      LOG.error("No suitable protocol is supported");
    else
      LOG.debug("Enabling protocols: {}", desiredProtocols);

    // An empty list is applied as is, leaving no protocol enabled on the socket.
    socket.setEnabledProtocols(desiredProtocols.toArray(new String[desiredProtocols.size()]));
  }

}
