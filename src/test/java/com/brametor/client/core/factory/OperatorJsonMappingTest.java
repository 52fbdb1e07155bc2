package com.brametor.client.core.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brametor.client.core.op.model.ClientSettingsOobe;
import com.lanvelia.op.api.schema.Customer;

import java.util.Collections;
import java.util.Date;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * JSON between the app and the operator platform through the app's own mapper (profile, balance, recurring
 * cost): replies may carry fields the app does not know, requests leave unset fields out, dates go as UTC text.
 */
@RunWith(RobolectricTestRunner.class)
public class OperatorJsonMappingTest {

    private final ObjectMapper mapper = ObjectMapperFactory.getOpObjectMapper();

    @Test
    public void aProfileReplyIsReadAndFieldsTheAppDoesNotKnowAreSkipped() throws Exception {
        String reply = "{\"firstName\":\"Layla\",\"emailAddress\":\"layla@mail.sa\",\"cycleNumber\":3,"
                + "\"recurringCost\":{\"amount\":49.5,\"currency\":\"SAR\"},\"loyaltyTier\":\"gold\","
                + "\"isRegistered\":true}";

        Customer customer = mapper.readValue(reply, Customer.class);

        assertEquals("Layla", customer.getFirstName());
        assertEquals("layla@mail.sa", customer.getEmailAddress());
        assertEquals(Integer.valueOf(3), customer.getCycleNumber());
        assertEquals(49.5, customer.getRecurringCost().getAmount(), 0);
        assertEquals("SAR", customer.getRecurringCost().getCurrency());
        assertTrue(customer.getIsRegistered());
    }

    /** The REST helper reads replies straight into the app's views of the models (the onboarding settings). */
    @Test
    public void aReplyIsReadIntoTheAppsViewOfTheModel() throws Exception {
        ClientSettingsOobe settings = mapper.readValue("{\"credentialsOnFile\":\"true\"}", ClientSettingsOobe.class);

        assertTrue(settings.hasCredsOnFile());
    }

    @Test
    public void aRequestLeavesUnsetFieldsOutAndReadsBackTheSame() throws Exception {
        Customer update = new Customer();
        update.setFirstName("Layla");
        update.setLocale("ar_SA");

        String json = mapper.writeValueAsString(update);

        assertTrue(json.contains("\"firstName\":\"Layla\""));
        assertFalse(json.contains("lastName"));
        assertFalse(json.contains("null"));
        Customer back = mapper.readValue(json, Customer.class);
        assertEquals("ar_SA", back.getLocale());
    }

    @Test
    public void datesAreWrittenAsUtcTextWhateverTheDeviceZone() throws Exception {
        String json = mapper.writeValueAsString(Collections.singletonMap("asOf", new Date(1743498000000L)));

        assertEquals("{\"asOf\":\"2025-04-01T09:00:00.000Z\"}", json);
    }
}
