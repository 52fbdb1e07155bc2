package com.brametor.client.core.crash;

/**
 * Static factory class for accessing the Crash Handling module of the client core. It gives out subset of functionality only.
 * 
 * Note: Basic logic - Any module who wants to report non-fatal crash to the server can get the global crash handler instance from this factory and report the 
 * crash directly.
 * 
 */
public class CrashHandlerFactory {

	/** reference to crash handler that needs to be set globally */
	private static CrashHandler crashHandler;

	/** a no-op implementation of crash handler that can be used when the globally set crash handler is null */
	private static CrashHandler noOpCrashHandler = new NoOpCrashHandler();

	/**
	 * Gets the global crash handler who is attached to the crash handling service.
	 * 
	 * @return the global crash handler
	 */
	public static CrashHandler getCrashHandler() {
		// Never returns null: until a handler is set, or after it is set back to null, callers get
		// the shared no-op handler, so reporting needs no null check.
		return crashHandler != null ? crashHandler : noOpCrashHandler;
	}

	/**
	 * Set the Global instance of CrashHandler.
	 * 
	 * @param crashHandler the new global crash handler
	 */
	public static void setCrashHandlerGlobally(CrashHandler crashHandler) {
		// Passing null reverts getCrashHandler to the no-op handler.
		CrashHandlerFactory.crashHandler = crashHandler;
	}

}
