/*
 * Message tags. The handler queues six reply types for waiting senders and handles stream stats,
 * notifications and comm events directly.
 */
package com.brametor.client.core.cea;

public enum CEAMessageType {

    STREAM_STAT,
    NO_MORE_STREAM_STATS,
    FILTER,
    NO_MORE_FILTERS,
    FILTER_OK,
    CONFIG_OK,
    FILTERS_SWITCHED,
    CONFIG,
    COMM_EVENT,
    COMM_VERSION,
    KERNEL_VERSION_REQ,
    KERNEL_VERSION_RESP,
    DEBUG_DUMP_REQ,
    FLUSH_STATS,
    FLUSH_COMPLETE,
    KERNEL_ERROR,
    INTERFACE_MAP_OK,
    UID_MAP_ENTRY,
    INCREASE_CAP,
    RESET_USAGE,
    NOTIFICATION,
    TERMINATION_REPORT
}
