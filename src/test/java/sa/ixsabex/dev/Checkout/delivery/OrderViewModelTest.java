package sa.ixsabex.dev.Checkout.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.brametor.android.core.op.ContextSingleton;
import com.brametor.android.core.util.ConfigHelperBase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sa.ixsabex.dev.Checkout.models.Buyable;
import sa.ixsabex.dev.Checkout.models.CreateOrderResponse;
import sa.ixsabex.dev.Checkout.models.PhoneNumber;
import sa.ixsabex.dev.Checkout.models.Sim;
import sa.ixsabex.dev.Checkout.models.SimImage;
import sa.ixsabex.dev.Checkout.models.SimPrice;
import sa.ixsabex.dev.Checkout.repository.OrderStorage;

/**
 * SIM shopping checkout: the order sent holds every stored SIM with its number.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderViewModelTest {

    @Test
    public void twoSimsOfOnePlanAreOrderedWithBothNumbers() throws Exception {
        Context context = ContextSingleton.getApplicationContext();
        List<String> bodies = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/orders/create", http -> {
            bodies.add(new String(http.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{\"status\":\"success\",\"headers\":{\"_token\":\"\"}}".getBytes(StandardCharsets.UTF_8);
            http.sendResponseHeaders(200, answer.length);
            try (OutputStream out = http.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        Properties config = ConfigHelperBase.getProperties(context);
        String api = config.getProperty("checkout.api.url");
        config.setProperty("checkout.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/");
        try {
            ArrayList<Sim> sims = new ArrayList<>();
            for (String number : new String[] {"966570001001", "966570001002"}) {
                sims.add(new Sim("SIM-30", "Prepaid SIM 30", 2, new SimImage(""), new SimPrice("30", "SAR"),
                        new PhoneNumber(number, "R" + number.charAt(11), true, ""), new Buyable()));
            }
            new OrderStorage(context).saveOrderContent(sims);
            List<CreateOrderResponse> answers = new ArrayList<>();
            LiveData<CreateOrderResponse> order = new OrderViewModel().createOrder("sara@example.com", "966551234567",
                    "12 King Road", "Jeddah", "Sara Ali", "", "en", "SA");
            order.observeForever(answers::add);
            for (int i = 0; i < 100 && answers.isEmpty(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertTrue("order not sent", !answers.isEmpty());
        } finally {
            config.setProperty("checkout.api.url", api);
            new OrderStorage(context).saveOrderContent(new ArrayList<>());
            server.stop(0);
        }
        JsonObject sku = JsonParser.parseString(bodies.get(0)).getAsJsonObject().getAsJsonObject("site_skus").getAsJsonObject("SIM-30");
        assertEquals(2, sku.get("quantity").getAsInt());
        assertEquals("966570001001", sku.getAsJsonArray("msisdn_list").get(0).getAsJsonObject().get("msisdn").getAsString());
        assertEquals("966570001002", sku.getAsJsonArray("msisdn_list").get(1).getAsJsonObject().get("msisdn").getAsString());
    }
}
