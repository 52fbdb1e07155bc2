package com.brametor.client.core.cea;

/**
 * Ends a run of filters: the kernel switches to the filters sent since the last one and answers
 * FILTERS_SWITCHED.
 */
public class CEAMessageNoMoreFilters implements CEAMessage {

    @Override
    public CEAMessageType getMessageType() {
        return CEAMessageType.NO_MORE_FILTERS;
    }
}
