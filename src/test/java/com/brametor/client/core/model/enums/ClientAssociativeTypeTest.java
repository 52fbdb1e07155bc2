package com.brametor.client.core.model.enums;

import static org.junit.Assert.assertSame;

import com.brametor.services.api.usage.UsageModel.AssociativeType;

import org.junit.Test;

/**
 * A usage record's associative type: each server value maps to its own client value and back.
 */
public class ClientAssociativeTypeTest {

    @Test
    public void serverValuesMapBothWays() {
        assertSame(ClientAssociativeType.ASSOCIATIVE, ClientAssociativeType.fromServerModel(AssociativeType.Associative));
        assertSame(ClientAssociativeType.DIRECT, ClientAssociativeType.fromServerModel(AssociativeType.Direct));
        for (AssociativeType type : AssociativeType.values()) {
            assertSame(type, ClientAssociativeType.fromServerModel(type).toServerModel());
        }
    }
}
