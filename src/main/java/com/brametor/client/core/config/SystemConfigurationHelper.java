package com.brametor.client.core.config;

import java.util.Properties;

/**
 * Helper for parsing the system configuration 
 *
 */
public interface SystemConfigurationHelper {
	
	/**
	 * Parse a systems configuration
	 * @param result The Properties instance to parse
	 * @return A fully populated SystemConfiguration instance
	 */
	SystemConfiguration parseSysConfig(Properties result);

}
