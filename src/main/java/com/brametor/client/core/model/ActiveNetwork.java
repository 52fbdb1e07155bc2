package com.brametor.client.core.model;

/**
 * The enumeration of all possible networks over which the network may be
 * active
 *
 */
public enum ActiveNetwork {
	/**
	 * Declaration order fixes each constant's ordinal and compareTo ordering.
	 */
	ANY_CELLULAR, ANY, CELL_2G, CELL_3G, CELL_4G, UNKNOWN, WIFI
}
