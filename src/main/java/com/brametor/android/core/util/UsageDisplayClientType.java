package com.brametor.android.core.util;

/**
 * Map the combination of UsageDisplayDurationType and UsageDisplayUnitType to
 * represent 4 primary options:
 *
 * The 4 options are: Label only Unit only Duration only Duration and Unit
 */
public enum UsageDisplayClientType {
        /**
         * These four cases match the four predicates in UsageDisplayUtilities.
         */
        SHOW_LABEL_ONLY,
        SHOW_UNIT_ONLY,
        SHOW_DURATION_ONLY,
        SHOW_BOTH
    }
