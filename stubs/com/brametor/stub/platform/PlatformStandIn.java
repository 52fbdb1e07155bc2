/*
 * Stand-in for the operator platform (not part of the app): a small HTTP(S) server on this
 * machine that answers the app's start and onboarding calls from an in-memory state seeded from
 * platform-seed.json. It binds 127.0.0.1 only.
 */
package com.brametor.stub.platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The stand-in server.
 * <ul>
 * <li>https on {@link #getHttpsPort()} (default 8443): the bootstrap calls (/hls/services/1.0/...,
 * the app builds https://&lt;saas.bootstrap.domain&gt;:&lt;saas.bootstrap.port&gt; and
 * https://&lt;domain&gt;:8443 for otp/request) and, by default, the endpoints handed out by
 * discovery (/services/1.0, /rs/v1, /sec/oauth/token).</li>
 * <li>plain http on {@link #getHttpPort()} (default 80): header enrichment, which the app
 * requests as http://&lt;domain&gt;/hls/services/1.0/header/enrichment (no port). The same routes
 * answer there. A port that can't be bound is skipped with a warning; 0 turns it off.</li>
 * </ul>
 * The certificate is generated at start; {@link #trustInThisProcess()} makes this JVM's default
 * SSL context trust it (the app's commons-httpclient uses the default socket factory).
 * <p>
 * In a test: {@code PlatformStandIn platform = new PlatformStandIn().start();
 * platform.trustInThisProcess();} then {@code platform.getState().lastOtpCode("0512345678")} is
 * the SMS code the stand-in sent to that number (also GET /stand-in/sms/{number}), and
 * {@code platform.stop()} at the end.
 */
public class PlatformStandIn {

    private static final Logger LOG = Logger.getLogger(PlatformStandIn.class.getName());

    public static final String HOST = "127.0.0.1";
    public static final int DEFAULT_HTTPS_PORT = 8443;
    public static final int DEFAULT_HTTP_PORT = 80;

    /** One path pattern with its handler. */
    interface Handler {
        Exchange.Reply handle(Exchange exchange) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String regex, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.handler = handler;
        }
    }

    private final int requestedHttpsPort;
    private final int requestedHttpPort;
    private final PlatformState state;
    private final List<Route> routes = new ArrayList<Route>();
    /** "METHOD path" of each request, in order: what the app has asked so far. */
    private final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<String>());

    private HttpsServer httpsServer;
    private HttpServer httpServer;
    private ExecutorService executor;
    private SelfSignedCertificate certificate;
    private String endpointBase;

    public PlatformStandIn() {
        this(DEFAULT_HTTPS_PORT, DEFAULT_HTTP_PORT, PlatformState.fromSeed());
    }

    public PlatformStandIn(int httpsPort, int httpPort) {
        this(httpsPort, httpPort, PlatformState.fromSeed());
    }

    public PlatformStandIn(int httpsPort, int httpPort, PlatformState state) {
        this.requestedHttpsPort = httpsPort;
        this.requestedHttpPort = httpPort;
        this.state = state;
        new BootstrapRoutes(this, state).register();
        new SubscriberRoutes(this, state).register();
        new OperatorRoutes(this, state).register();
        new LinesRoutes(this, state).register();
        new PortingRoutes(this, state).register();
        new AlertsRoutes(this, state).register();
        new AccountRoutes(this, state).register();
        new PaymentRoutes(this, state).register();
        new CatalogRoutes(this, state).register();
        CartRoutes cart = new CartRoutes(this, state);
        cart.register();
        new MyFavsRoutes(this, state, cart).register();
        new JoinRoutes(this, state, cart).register();
        new BackgroundRoutes(this, state).register();
        new IneligibleRoutes(this, state).register();
        new DashboardRoutes(this, state, cart).register();
        new StartStateRoutes(this, state).register();
        new RegistrationRoutes(this, state, cart).register();
        // Not a platform call: the requests so far (method, path and query), one a line (for tests and the start command).
        route("GET", "/stand-in/requests", exchange -> new Exchange.Reply(200, "text/plain;charset=UTF-8",
                String.join("\n", getRequests()).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    void route(String method, String regex, Handler handler) {
        routes.add(new Route(method, regex, handler));
    }

    /** Starts both listeners. Ports given as 0 for https pick a free port. */
    public synchronized PlatformStandIn start() throws IOException {
        if (httpsServer != null) {
            return this;
        }
        try {
            certificate = new SelfSignedCertificate();
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "platform-stand-in");
                t.setDaemon(true);
                return t;
            });
            InetAddress loopback = InetAddress.getByName(HOST);
            httpsServer = HttpsServer.create(new InetSocketAddress(loopback, requestedHttpsPort), 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(certificate.serverContext()));
            httpsServer.createContext("/", this::dispatch);
            httpsServer.setExecutor(executor);
            httpsServer.start();
            if (requestedHttpPort > 0) {
                try {
                    httpServer = HttpServer.create(new InetSocketAddress(loopback, requestedHttpPort), 0);
                    httpServer.createContext("/", this::dispatch);
                    httpServer.setExecutor(executor);
                    httpServer.start();
                } catch (IOException e) {
                    LOG.log(Level.WARNING, "Stand-in: could not bind http port {0} (header enrichment won't answer): {1}", new Object[] {String.valueOf(requestedHttpPort), e.toString()});
                    httpServer = null;
                }
            }
        } catch (IOException e) {
            stop();
            throw e;
        } catch (Exception e) {
            stop();
            throw new IOException("Stand-in failed to start", e);
        }
        if (endpointBase == null) {
            endpointBase = "https://" + HOST + ":" + getHttpsPort();
        }
        LOG.log(Level.INFO, "Operator platform stand-in on https://{0}:{1} (http port {2})", new Object[] {HOST, String.valueOf(getHttpsPort()), String.valueOf(getHttpPort())});
        return this;
    }

    public synchronized void stop() {
        if (httpsServer != null) {
            httpsServer.stop(0);
            httpsServer = null;
        }
        if (httpServer != null) {
            httpServer.stop(0);
            httpServer = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public int getHttpsPort() {
        return httpsServer == null ? -1 : httpsServer.getAddress().getPort();
    }

    /** The bound plain http port, or -1 when none is listening. */
    public int getHttpPort() {
        return httpServer == null ? -1 : httpServer.getAddress().getPort();
    }

    public List<String> getRequests() {
        return new ArrayList<String>(requests);
    }

    public PlatformState getState() {
        return state;
    }

    /**
     * The base URL that discovery hands out as subscriber, operator, notify, otp and home
     * endpoint. Defaults to this server's https address.
     */
    public String getEndpointBase() {
        return endpointBase;
    }

    public void setEndpointBase(String endpointBase) {
        this.endpointBase = endpointBase;
    }

    /** An SSL context that trusts this server's certificate (valid once started). */
    public SSLContext clientSslContext() {
        try {
            return certificate.clientContext();
        } catch (Exception e) {
            throw new IllegalStateException("Stand-in not started", e);
        }
    }

    /**
     * Makes this JVM's default SSL context (used by the app's commons-httpclient through
     * SSLSocketFactory.getDefault()) and HttpsURLConnection trust the stand-in's certificate.
     */
    public void trustInThisProcess() {
        SSLContext context = clientSslContext();
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    private void dispatch(HttpExchange http) throws IOException {
        Exchange.Reply reply;
        try {
            Exchange exchange = new Exchange(http);
            if (!exchange.path.startsWith("/stand-in/")) {
                requests.add(exchange.method + " " + http.getRequestURI());
            }
            // a call in an outage (StartStateRoutes) gets the outage's answer, or none until it is lifted
            reply = StartStateRoutes.outage(state, exchange);
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher matcher = route.pattern.matcher(exchange.path);
                if (reply == null && matcher.matches()) {
                    pathKnown = true;
                    if (route.method.equals(exchange.method)) {
                        exchange.match = matcher;
                        reply = route.handler.handle(exchange);
                        break;
                    }
                }
            }
            if (reply == null) {
                reply = pathKnown ? Exchange.error(405, 405, "Method not allowed") : Exchange.error(404, 404, "Not found: " + exchange.path);
            }
            LOG.log(Level.FINE, "Stand-in {0} {1} -> {2}", new Object[] {exchange.method, http.getRequestURI(), String.valueOf(reply.status)});
        } catch (Exception e) {
            LOG.log(Level.SEVERE, "Stand-in failed on " + http.getRequestMethod() + " " + http.getRequestURI(), e);
            reply = Exchange.error(500, 500, String.valueOf(e));
        }
        reply.send(http);
    }

    /**
     * Starts the stand-in and keeps it running. Arguments (all optional): https port, http port.
     * System properties platform.httpsPort / platform.httpPort / platform.seed (a seed file to use
     * instead of the bundled one) do the same.
     */
    public static void main(String[] args) throws Exception {
        int httpsPort = Integer.getInteger("platform.httpsPort", DEFAULT_HTTPS_PORT);
        int httpPort = Integer.getInteger("platform.httpPort", DEFAULT_HTTP_PORT);
        if (args.length > 0) {
            httpsPort = Integer.parseInt(args[0]);
        }
        if (args.length > 1) {
            httpPort = Integer.parseInt(args[1]);
        }
        PlatformStandIn standIn = new PlatformStandIn(httpsPort, httpPort).start();
        System.out.println("Operator platform stand-in: https://" + HOST + ":" + standIn.getHttpsPort()
                + (standIn.getHttpPort() > 0 ? ", http://" + HOST + ":" + standIn.getHttpPort() : ", no http port")
                + "; config.properties: saas.bootstrap.domain=" + HOST + " saas.bootstrap.port=" + standIn.getHttpsPort());
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
        Thread.currentThread().join();
    }
}
