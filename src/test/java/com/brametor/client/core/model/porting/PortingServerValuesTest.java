package com.brametor.client.core.model.porting;

import static org.junit.Assert.assertSame;

import com.brametor.services.api.subscriber.SubscriberModel.PortCarrierField;
import com.brametor.services.api.subscriber.SubscriberModel.PortCarrierItem;
import com.brametor.services.api.subscriber.SubscriberModel.PortRecord.PortState;
import com.brametor.services.api.subscriber.SubscriberModel.PortRecord.PortStep;

import org.junit.Test;

/**
 * Number porting: every state, step, carrier type and form field type the platform can send has its own
 * value in the app (an unknown one would stop the porting screens), and maps back to the same server value.
 */
public class PortingServerValuesTest {

    @Test
    public void everyServerValueHasItsOwnClientValue() {
        for (PortState state : PortState.values()) {
            assertSame(state, ClientPortState.fromServerModel(state).toServerModel());
        }
        for (PortStep step : PortStep.values()) {
            assertSame(step, ClientPortStep.fromServerModel(step).toServerModel());
        }
        for (PortCarrierItem.PortCarrierType type : PortCarrierItem.PortCarrierType.values()) {
            assertSame(type, ClientPortCarrierType.fromServerModel(type).toServerModel());
        }
        for (PortCarrierField.FieldType type : PortCarrierField.FieldType.values()) {
            assertSame(type, ClientFieldType.fromServerModel(type).toServerModel());
        }
    }
}
