/*
 * Reads each parameter from the JVM system property with the same key, for example -Dport=9999, so
 * the client is configured from the java command line.
 */
package com.gartenix.jmx.main;

// Serves to construct the system parameters from system properties, applying defaults where needed.

public class SystemParametersFactory {

	public static ISystemParameters createSystemParameters()
	{
		return new SystemParameters(
				System.getProperty(ISystemParameters.PARAMETER_HOST, "127.0.0.1"),
				System.getProperty(ISystemParameters.PARAMETER_PORT, "8046"), 
				System.getProperty(ISystemParameters.PARAMETER_BEAN_NAME), 
				System.getProperty(ISystemParameters.PARAMETER_ATTRIBUTE), 
				System.getProperty(ISystemParameters.PARAMETER_PARAMETERS), 
				System.getProperty(ISystemParameters.PARAMETER_NESTED_RESULT),
				System.getProperty(ISystemParameters.PARAMETER_DEBUG),
				System.getProperty(ISystemParameters.PARAMETER_WEBSPHERE_INVOCATION),
				System.getProperty(ISystemParameters.PARAMETER_WEBSPHERE_HOME),
				System.getProperty(ISystemParameters.PARAMETER_USER_NAME),
				System.getProperty(ISystemParameters.PARAMETER_PASSWORD),
				System.getProperty(ISystemParameters.PARAMETER_PROTOCOL),
				System.getProperty(ISystemParameters.PARAMETER_LOG_FILE, "jmx.log"),
				System.getProperty(ISystemParameters.PARAMETER_LOG_LEVEL, "INFO")
		);
	}
}
