package com.gartenix.jmx;

import java.util.logging.Logger;

// Simple singleton used to convey a global logger to the various
// concrete implementations supporting the JMX delegate.

public class GlobalLogger {
	/**
	 * Created eagerly at class load, so every caller shares one logger named after this class.
	 */
	private static GlobalLogger GLOBAL_LOGGER = new GlobalLogger();
	private Logger logger;

	public static GlobalLogger getInstance() {
		return GLOBAL_LOGGER;
	}

	public Logger getLogger() {
		return logger;
	}
	
	private GlobalLogger()
	{
		logger = Logger.getLogger(GlobalLogger.class.getName());
	}
}
