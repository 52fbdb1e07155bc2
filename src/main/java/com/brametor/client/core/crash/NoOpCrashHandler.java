package com.brametor.client.core.crash;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * No-op implementation of crash handler that should be a no-op when the global crash handler is not set. 
 * 
 */
public class NoOpCrashHandler implements CrashHandler {

	private static final Logger LOG = LoggerFactory.getLogger(NoOpCrashHandler.class);

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reportException(Throwable ex) {
		// Discards the exception, including null; only a fixed warning is logged.
		LOG.warn("Ignoring call");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addContext(Enum<? extends CrashReportContextKey> key, String value) {
		// Context and augmenters given here are dropped, so setting a real handler later does not
		// recover them.
		LOG.warn("Ignoring call");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addAugmenter(CrashReportAugmenter callback) {
		LOG.warn("Ignoring call");
	}
}
