package com.brametor.android.core.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Exception handler that wraps the system exception handler and leverages it but the handler
 * ensures that logger output is flushed to disk.
 */
public class LogbackHelperLogClosingExceptionHandler implements Thread.UncaughtExceptionHandler {

        private LogbackHelper logbackHelper;
        private Thread.UncaughtExceptionHandler defaultHandler;
        public static final Logger LOG = LoggerFactory.getLogger(LogbackHelperLogClosingExceptionHandler.class);

        public LogbackHelperLogClosingExceptionHandler(LogbackHelper logbackHelper) {
            this.logbackHelper = logbackHelper;
            // The default handler is captured at construction. Build this before installing it as
            // the default, or it would capture itself.
            this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {

            // Flush failures are swallowed so the captured handler always runs.
            try {
                LOG.info("Closing log file");
                logbackHelper.writeToDisk();
            }catch(final Throwable ignored){}
            defaultHandler.uncaughtException(thread, e);
        }
}
