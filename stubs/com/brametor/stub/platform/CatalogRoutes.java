/*
 * Stand-in for the operator platform (not part of the app): the catalog, /rs/v1/catalog (the app's
 * ProductCategory and Product JSON through its op mapper), and the icons of asset groups under
 * /services/1.0, answered from PlatformState.categories.
 */
package com.brametor.stub.platform;

import com.lanvelia.op.api.schema.Product;
import com.lanvelia.op.api.schema.ProductCategory;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

import javax.imageio.ImageIO;

/**
 * Catalog reads need the customer's token (a user token of the account or a subscriber token of
 * one of its lines; 401 otherwise) and the partner's siteId (403). A category answers with an
 * ETag, the digest of what it sends, and 304 when If-None-Match names the same one; a category
 * the catalog doesn't have answers 204, which the app takes as "gone".
 */
final class CatalogRoutes {

    private static final String P = "/rs/v1";

    private final PlatformStandIn server;
    private final PlatformState state;

    CatalogRoutes(PlatformStandIn server, PlatformState state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.route("GET", P + "/catalog/category/url", this::categoryByUrl);
        server.route("GET", P + "/catalog/category/([^/]+)/product", this::categoryById);
        server.route("GET", P + "/catalog/([^/]+)", this::productBySku);
        server.route("GET", "/services/1.0/subscriber/([^/]+)/asset/group", this::assetGroup);
    }

    /** The account the request may read for (customerId of the query), or the refusal to send. */
    static Object customer(Exchange ex, PlatformState state) throws Exception {
        if (state.unknownSite(ex.query.get("siteId"))) {
            return Exchange.error(403, 403, "Unknown site");
        }
        PlatformState.Account account;
        try {
            account = state.accountByCustomerId(Long.parseLong(ex.query.get("customerId")));
        } catch (RuntimeException e) {
            return Exchange.error(400, 400, "Bad customerId");
        }
        if (account == null) {
            return Exchange.error(404, 404, "Customer not found");
        }
        String token = ex.bearer();
        String tokenAccount = state.accountByToken(token);
        if (!account.id.equals(tokenAccount)) {
            return Exchange.error(401, 401, "Unauthorized");
        }
        return account;
    }

    /** The product of a SKU anywhere in the catalog, or null. */
    static Product product(PlatformState state, String sku) {
        synchronized (state) {
            for (ProductCategory category : state.categories) {
                Product found = product(category, sku);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Product product(ProductCategory category, String sku) {
        for (Product product : category.getProducts()) {
            if (String.valueOf(product.getDefaultSku()).equals(sku)) {
                return product;
            }
        }
        for (ProductCategory sub : category.getSubcategories()) {
            Product found = product(sub, sku);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The category of a SKU's product (its id), or null. */
    static Long categoryOf(PlatformState state, String sku) {
        synchronized (state) {
            for (ProductCategory category : state.categories) {
                ProductCategory found = categoryOf(category, sku);
                if (found != null) {
                    return found.getId();
                }
            }
        }
        return null;
    }

    private static ProductCategory categoryOf(ProductCategory category, String sku) {
        for (Product product : category.getProducts()) {
            if (String.valueOf(product.getDefaultSku()).equals(sku)) {
                return category;
            }
        }
        for (ProductCategory sub : category.getSubcategories()) {
            ProductCategory found = categoryOf(sub, sku);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ProductCategory find(ProductCategory category, String id, String url) {
        if ((id != null && (id.equals(category.getName()) || id.equals(String.valueOf(category.getId()))))
                || (url != null && url.equals(category.getUrl()))) {
            return category;
        }
        for (ProductCategory sub : category.getSubcategories()) {
            ProductCategory found = find(sub, id, url);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Exchange.Reply category(Exchange ex, String id, String url) throws Exception {
        Object account = customer(ex, state);
        if (account instanceof Exchange.Reply) {
            return (Exchange.Reply) account;
        }
        byte[] body = null;
        synchronized (state) {
            for (ProductCategory top : state.categories) {
                ProductCategory found = find(top, id, url);
                if (found != null) {
                    body = com.brametor.client.core.factory.ObjectMapperFactory.getOpObjectMapper().writeValueAsBytes(found);
                    break;
                }
            }
        }
        if (body == null) {
            return Exchange.empty(204);
        }
        StringBuilder etag = new StringBuilder("\"");
        for (byte b : MessageDigest.getInstance("SHA-256").digest(body)) {
            etag.append(String.format("%02x", b));
        }
        String tag = etag.append('"').toString();
        ex.http.getResponseHeaders().set("ETag", tag);
        if (tag.equals(ex.header("If-None-Match"))) {
            return Exchange.empty(304);
        }
        return new Exchange.Reply(200, "application/json;charset=UTF-8", body);
    }

    private Exchange.Reply categoryById(Exchange ex) throws Exception {
        return category(ex, ex.group(1), null);
    }

    /** The app encodes the URL into the query once more than its REST client decodes it. */
    private Exchange.Reply categoryByUrl(Exchange ex) throws Exception {
        String url = ex.query.get("url");
        return category(ex, null, url == null ? null : java.net.URLDecoder.decode(url, "UTF-8"));
    }

    private Exchange.Reply productBySku(Exchange ex) throws Exception {
        Object account = customer(ex, state);
        if (account instanceof Exchange.Reply) {
            return (Exchange.Reply) account;
        }
        Product product = product(state, ex.group(1));
        if (product == null) {
            return Exchange.error(404, 404, "Product not found");
        }
        return ex.opJson(product);
    }

    /**
     * The icon of an asset group: a plan's or a product's (its plan id, SKU or asset id), drawn as
     * a solid square; a name the catalog doesn't know gets 404.
     */
    private Exchange.Reply assetGroup(Exchange ex) throws Exception {
        PlatformState.Subscriber subscriber = state.subscriberBySnid(ex.group(1));
        if (subscriber == null) {
            return Exchange.error(404, 404, "Subscriber not found");
        }
        String tokenAccount = state.accountByToken(ex.bearer());
        if (tokenAccount == null || !tokenAccount.equals(subscriber.accountId)) {
            return Exchange.error(401, 401, "Unauthorized");
        }
        String name = ex.query.get("name");
        if (name == null || (state.plan(name) == null && product(state, name) == null)) {
            return Exchange.error(404, 404, "Asset not found");
        }
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(0x1E88E5));
        graphics.fillRect(0, 0, 48, 48);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Exchange.Reply(200, "image/png", out.toByteArray());
    }
}
