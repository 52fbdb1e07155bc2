package com.brametor.android.core.util;

import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class represents a class for adding configuration settings for the full client.
 */
public class FullClientConfigHelper extends ConfigHelperBase {

	private static final Logger LOG = LoggerFactory.getLogger(FullClientConfigHelper.class);

	private ServiceConnector mConnector;
	
	/**
	 * This method instantiates the config helper singleton
	 * @param context  The context to use
	 * @throws InstantiationException if the singleton was already instantiated
	 */
	public static void instantiate(Context context) throws InstantiationException {
		if (instance != null) {
			throw new InstantiationException("Class instantiated more than once");
		}
		
		// Instantiate the singleton instance
		instance = new FullClientConfigHelper(context);
		LOG.debug("Instantiated");		
	}
	/**
	 * Constructor
	 * 
	 * @param context application context
	 */
	private FullClientConfigHelper(Context context) {
		super(context);
		
	}
}
