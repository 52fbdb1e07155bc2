/*
 * Stand-in for the SIM shop's back end and the intro pager's content server (not part of the app):
 * a small HTTP server on this machine that answers the Kotlin checkout's calls (its Retrofit
 * service, sa.ixsabex.dev.Checkout.repository.DataRepository, under /v1/) and serves the pager's
 * page list and videos, from an in-memory state seeded from shop-seed.json. It binds 127.0.0.1 only.
 */
package com.brametor.stub.shop;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import sa.ixsabex.dev.Checkout.models.Buyable;
import sa.ixsabex.dev.Checkout.models.CancelNumbersRequest;
import sa.ixsabex.dev.Checkout.models.CitiesResponse;
import sa.ixsabex.dev.Checkout.models.City;
import sa.ixsabex.dev.Checkout.models.CreateOrderRequest;
import sa.ixsabex.dev.Checkout.models.CreateOrderResponse;
import sa.ixsabex.dev.Checkout.models.InitResponse;
import sa.ixsabex.dev.Checkout.models.Msisdn;
import sa.ixsabex.dev.Checkout.models.NumbersRequest;
import sa.ixsabex.dev.Checkout.models.NumbersResponse;
import sa.ixsabex.dev.Checkout.models.OrderRequest;
import sa.ixsabex.dev.Checkout.models.OrderResult;
import sa.ixsabex.dev.Checkout.models.OtpHeader;
import sa.ixsabex.dev.Checkout.models.OtpRequest;
import sa.ixsabex.dev.Checkout.models.OtpResponse;
import sa.ixsabex.dev.Checkout.models.PhoneNumber;
import sa.ixsabex.dev.Checkout.models.Sim;
import sa.ixsabex.dev.Checkout.models.SimImage;
import sa.ixsabex.dev.Checkout.models.SimPrice;
import sa.ixsabex.dev.Checkout.models.SimsRequest;
import sa.ixsabex.dev.Checkout.models.SimsResponse;
import sa.ixsabex.dev.Checkout.models.SimsResult;
import sa.ixsabex.dev.Checkout.models.Sku;
import sa.ixsabex.dev.Checkout.models.SkuItem;
import sa.ixsabex.dev.Checkout.models.VerifyOtpRequest;

/**
 * The shop stand-in, plain http on {@link #DEFAULT_PORT} (config.properties: checkout.api.url,
 * ixsabex.pages.url). The checkout's bodies are read and written with Gson and the app's own
 * model classes, as the app's Retrofit does. The SMS code it sent to a number (966...) is
 * {@link #lastSmsCode}, or GET /stand-in/sms/{number}.
 */
public class ShopStandIn {

    public static final String HOST = "127.0.0.1";
    public static final int DEFAULT_PORT = 8480;

    /** The seed's shape. */
    static class Seed {
        static class Plan {
            String sku, category, title, title_ar, price, currency;
        }
        List<Plan> plans;
        List<String> numbers;
        List<City> cities;
        List<String> orderStatuses;
        int firstOrderNumber;
        JsonArray pages;
        List<String> videos;
    }

    /** A placed order: what was asked, and where it stands. */
    static class Order {
        String number;
        CreateOrderRequest request;
        int step;
    }

    private final Gson gson = new Gson();
    private final Seed seed;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> sessions = new HashSet<>();
    /** Number to reservation code, for the numbers held by a reservation. */
    private final Map<String, String> reserved = new LinkedHashMap<>();
    private final Set<String> sold = new HashSet<>();
    /** Number to {code, token} of the SMS code last sent to it. */
    private final Map<String, String[]> otps = new LinkedHashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private int reservations;
    private HttpServer server;

    public ShopStandIn() {
        try (InputStream in = ShopStandIn.class.getResourceAsStream("shop-seed.json")) {
            seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException("shop-seed.json not readable", e);
        }
    }

    public synchronized ShopStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), port), 0);
        server.createContext("/", this::dispatch);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public synchronized String lastSmsCode(String number) {
        String[] otp = otps.get(number);
        return otp == null ? null : otp[0];
    }

    private void dispatch(HttpExchange http) throws IOException {
        String path = http.getRequestURI().getPath();
        byte[] body = http.getRequestBody().readAllBytes();
        Object answer;
        int status = 200;
        synchronized (this) {
            if (!path.startsWith("/stand-in/")) {
                requests.add(http.getRequestMethod() + " " + path);
            }
            if (path.startsWith("/v1/") && "POST".equals(http.getRequestMethod())) {
                String auth = http.getRequestHeaders().getFirst("Authorization");
                if (!path.equals("/v1/init") && (auth == null || !sessions.contains(auth.replaceFirst("^Bearer ", "")))) {
                    status = 401;
                    answer = "{\"status\":\"failed\",\"error\":\"No session\"}";
                } else {
                    answer = checkout(path.substring("/v1/".length()), new String(body, StandardCharsets.UTF_8));
                    status = answer == null ? 404 : 200;
                }
            } else if (path.equals("/ixsabex/list.json")) {
                answer = pages(http);
            } else if (path.startsWith("/ixsabex/videos/") && seed.videos.contains(path.substring(16))) {
                try (InputStream in = ShopStandIn.class.getResourceAsStream(path.substring(16))) {
                    send(http, 200, "video/mp4", in.readAllBytes());
                }
                return;
            } else if (path.startsWith("/stand-in/sms/") && otps.containsKey(path.substring(14))) {
                answer = Collections.singletonMap("code", otps.get(path.substring(14))[0]);
            } else if (path.equals("/stand-in/requests")) {
                answer = String.join("\n", requests);
            } else {
                status = 404;
                answer = "{\"status\":\"failed\",\"error\":\"Not found\"}";
            }
        }
        send(http, status, "application/json;charset=UTF-8",
                (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8));
    }

    /** The checkout's calls; null for an unknown one. */
    private Object checkout(String call, String body) {
        switch (call) {
            case "init": {
                String session = UUID.randomUUID().toString();
                sessions.add(session);
                return new InitResponse("success", null, session);
            }
            case "search": {
                SimsRequest request = gson.fromJson(body, SimsRequest.class);
                List<Sim> sims = new ArrayList<>();
                for (Seed.Plan plan : seed.plans) {
                    if (plan.category.equals(request.getCategory())) {
                        String title = "ar".equals(request.getLanguage()) ? plan.title_ar : plan.title;
                        sims.add(new Sim(plan.sku, title, null, new SimImage(""), new SimPrice(plan.price, plan.currency), null, new Buyable()));
                    }
                }
                return new SimsResponse("success", null, new SimsResult(null, sims.toArray(new Sim[0])));
            }
            case "msisdns/reserve": {
                // the free numbers in seed order: neither held by a reservation nor sold
                NumbersRequest request = gson.fromJson(body, NumbersRequest.class);
                List<PhoneNumber> offered = new ArrayList<>();
                for (String number : seed.numbers) {
                    if (offered.size() < request.getNumReserve() && !reserved.containsKey(number) && !sold.contains(number)) {
                        String code = "R" + (++reservations);
                        reserved.put(number, code);
                        offered.add(new PhoneNumber(number, code, null, ""));
                    }
                }
                return new NumbersResponse(offered.toArray(new PhoneNumber[0]), "0", offered.size() + " reserved");
            }
            case "msisdns/cancel": {
                int cancelled = 0;
                for (Msisdn msisdn : gson.fromJson(body, CancelNumbersRequest.class).getMsisdnCodeMap()) {
                    if (msisdn.getReservationCode().equals(reserved.get(msisdn.getMsisdn()))) {
                        reserved.remove(msisdn.getMsisdn());
                        cancelled++;
                    }
                }
                return new NumbersResponse(null, "0", cancelled + " cancelled");
            }
            case "cities":
                return new CitiesResponse(true, seed.cities.toArray(new City[0]));
            case "otp/send": {
                String number = gson.fromJson(body, OtpRequest.class).getMobile_number();
                if (!number.matches("9665[0-9]{8}")) {
                    return new OtpResponse("failed", new String[] {"Invalid mobile number"}, new OtpHeader(""));
                }
                String[] otp = {String.format("%04d", random.nextInt(10000)), UUID.randomUUID().toString()};
                otps.put(number, otp);
                return new OtpResponse("success", null, new OtpHeader(otp[1]));
            }
            case "otp/verify": {
                VerifyOtpRequest request = gson.fromJson(body, VerifyOtpRequest.class);
                String[] otp = otps.get(request.getMobile_number());
                if (otp == null || !otp[1].equals(request.getToken()) || !otp[0].equals(request.getOtp())) {
                    return new OtpResponse("failed", new String[] {"Invalid code"}, new OtpHeader(request.getToken()));
                }
                otps.remove(request.getMobile_number());
                verified.add(request.getMobile_number());
                return new OtpResponse("success", null, new OtpHeader(request.getToken()));
            }
            case "orders/create":
                return createOrder(gson.fromJson(body, CreateOrderRequest.class));
            case "orders/status": {
                // the order moves one step on (ordered, shipped, delivered) each time it is looked up
                Order order = orders.get(gson.fromJson(body, OrderRequest.class).getOrder_number());
                if (order == null) {
                    return new CreateOrderResponse("failed", new String[] {"Order not found"}, new OtpHeader(""), null);
                }
                String status = seed.orderStatuses.get(order.step);
                order.step = Math.min(order.step + 1, seed.orderStatuses.size() - 1);
                return new CreateOrderResponse("success", null, new OtpHeader(""), new OrderResult("success", order.number, status));
            }
            default:
                return null;
        }
    }

    /**
     * Places an order: the contact number verified by SMS code, each SKU a plan, each new number
     * held by the reservation named, each kept (ported) number verified; the new numbers are sold.
     */
    private CreateOrderResponse createOrder(CreateOrderRequest request) {
        String error = null;
        if (request.getEmail().isEmpty() || request.getAddress().getName().isEmpty() || request.getAddress().getCity().isEmpty()) {
            error = "Name, e-mail and city are required";
        } else if (!verified.contains(request.getMobile_number())) {
            error = "Mobile number not verified";
        } else if (request.getSite_skus().isEmpty()) {
            error = "No SIM in the order";
        }
        for (Map.Entry<String, Sku> sku : request.getSite_skus().entrySet()) {
            if (seed.plans.stream().noneMatch(plan -> plan.sku.equals(sku.getKey()))) {
                error = "Unknown SIM " + sku.getKey();
            }
            for (SkuItem item : sku.getValue().getMsisdn_list()) {
                if ("new".equals(item.getMsisdn_type()) ? !item.getMsisdn_res_id().equals(reserved.get(item.getMsisdn()))
                        : !verified.contains(item.getMsisdn())) {
                    error = "Number " + item.getMsisdn() + " not available";
                }
            }
        }
        if (error != null) {
            return new CreateOrderResponse("failed", new String[] {error}, new OtpHeader(""), null);
        }
        for (Sku sku : request.getSite_skus().values()) {
            for (SkuItem item : sku.getMsisdn_list()) {
                if (reserved.remove(item.getMsisdn()) != null) {
                    sold.add(item.getMsisdn());
                }
            }
        }
        Order order = new Order();
        order.number = String.valueOf(seed.firstOrderNumber + orders.size());
        order.request = request;
        orders.put(order.number, order);
        return new CreateOrderResponse("success", null, new OtpHeader(""), new OrderResult("success", order.number, seed.orderStatuses.get(0)));
    }

    /** The pager's page list, its video names made addresses on this server. */
    private JsonObject pages(HttpExchange http) {
        String base = "http://" + http.getRequestHeaders().getFirst("Host") + "/ixsabex/videos/";
        JsonArray items = new JsonArray();
        for (int i = 0; i < seed.pages.size(); i++) {
            JsonObject page = seed.pages.get(i).getAsJsonObject().deepCopy();
            page.addProperty("video", base + page.get("video").getAsString());
            page.addProperty("video_ar", base + page.get("video_ar").getAsString());
            items.add(page);
        }
        JsonObject list = new JsonObject();
        list.add("items", items);
        return list;
    }

    private static void send(HttpExchange http, int status, String type, byte[] body) throws IOException {
        http.getResponseHeaders().set("Content-Type", type);
        http.sendResponseHeaders(status, body.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts the stand-in alone and keeps it running; argument (optional): the port. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ShopStandIn shop = new ShopStandIn().start(port);
        System.out.println("Shop stand-in: http://" + HOST + ":" + port + "; config.properties: checkout.api.url=http://"
                + HOST + ":" + port + "/v1/ ixsabex.pages.url=http://" + HOST + ":" + port + "/ixsabex/list.json");
        Runtime.getRuntime().addShutdownHook(new Thread(shop::stop));
        Thread.currentThread().join();
    }
}
