package com.gartenix.jmx.main;

import java.util.logging.Level;

// Interface that defines the parameters accepted by the JMX delegate utility.
// If additional parameter are added the constants and methods must be defined here first.
// The concrete implementation that uses these parameters are responsible for implementing
// the various parameter conventions. The factory used to create the parameters uses this
// interface to reference the necessary parameters but the implemention of the interface 
// determines if a default value should be used or if null is acceptable.

public interface ISystemParameters {
	/**
	 * These names are both system property keys and XML element names in JMXMessageParser. That
	 * parser matches elements by prefix in a fixed order, so a new name must not begin with an
	 * existing one.
	 */
	public final String PARAMETER_HOST = "host";

	public final String PARAMETER_PORT = "port";

	public final String PARAMETER_BEAN_NAME = "beanName";

	public final String PARAMETER_ATTRIBUTE = "attribute";

	public final String PARAMETER_PARAMETERS = "parameters";

	public final String PARAMETER_NESTED_RESULT = "nestedResult";

	public final String PARAMETER_DEBUG = "debug";

	public final String PARAMETER_WEBSPHERE_INVOCATION = "webSphereInvocation";

	public final String PARAMETER_WEBSPHERE_HOME = "webSphereHome";

	public final String PARAMETER_USER_NAME = "userName";

	public final String PARAMETER_PASSWORD = "password";

	public final String PARAMETER_PROTOCOL = "protocol";

	public final String PARAMETER_LOG_FILE = "logFile";

	public final String PARAMETER_LOG_LEVEL = "logLevel";

	public final String PARAMETER_DEPLOYED_VERSION = "deployedVersion";

	public String getHost();

	public String getPort();

	public String getBeanName();

	public String getAttribute();

	public String getParameters();

	/**
	 * The parameters value split on commas. The count below is the length of this array.
	 */
	public String[] getParameterArray();

	public int getParameterCount();

	public String getNestedResult();

	public boolean getDebug();

	public String getWebSphereInvocation();

	public String getWebSphereHome();

	public String getUserName();

	public String getPassword();

	public String getProtocol();

	public Level getLogLevel();

	public String getLogFile();

	/**
	 * Read from the package manifest. May be null when no implementation version is recorded
	 * there.
	 */
	public String getJmxDelegateVersion();

	/**
	 * In SystemParameters, true only for a non-null, non-empty string, so an empty value counts as
	 * absent.
	 */
	public boolean parameterExists(String parameter);
}
