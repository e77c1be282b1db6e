/*
 * Holds one request's settings, which no setter changes after construction, and normalizes the
 * debug flag, the WebSphere fields and the log level when it is built. Processors and
 * JMXInvocation read it through the getters and use parameterExists to decide whether an optional
 * value is present. The comma list of operation arguments is split on demand. toString produces
 * the text shown in debug output and written to fine-level logs.
 */
package com.gartenix.jmx.main;

import java.util.logging.Level;

// Concrete implementation of the ISystemParameters interface.

public class SystemParameters implements ISystemParameters {
	private String host;
	private String port;
	private String beanName;
	private String attribute;
	private String parameters;
	private String nestedResult;
	private boolean debug;
	private String webSphereInvocation;
	private String webSphereHome;
	private String userName;
	private String password;
	private String protocol;
	private String logFile;
	private Level logLevel;
	
	public SystemParameters(String host, 
			String port, 
			String beanName, 
			String attribute, 
			String parameters, 
			String nestedResult, 
			String debug, 
			String webSphereInvocation,
			String webSphereHome,
			String userName,
			String password,
			String protocol,
			String logFile,
			String logLevel)
	{
		this.host = host;
		this.port = port;
		this.beanName = beanName;
		this.attribute = attribute;
		this.parameters = parameters;
		this.nestedResult = nestedResult;
		
		// Only "true" in any letter case enables debug; null or any other text leaves it off.
		if ("true".equalsIgnoreCase(debug))
			this.debug = true;
		else
			this.debug = false;

		// Values shorter than two characters become null, so parameterExists reports them absent
		// and MessageProcessorFactory takes the non-WebSphere path. For example, "x" is dropped
		// but "yes" is kept.
		if ((null!=webSphereInvocation) && (webSphereInvocation.length()>=2))
			this.webSphereInvocation = webSphereInvocation;
		else
			this.webSphereInvocation = null;
		
		if ((null!=webSphereHome) && (webSphereHome.length()>=2))
			this.webSphereHome = webSphereHome;
		else
			this.webSphereHome = null;
		
		this.userName = userName;
		this.password = password;
		this.protocol = protocol;
		this.logFile = logFile;
		try {
			this.logLevel = Level.parse(logLevel);
		} catch (RuntimeException rt) {
			// Missing or unknown level names fall back to INFO.
			this.logLevel = Level.INFO;
		}
	}
	
	public String getHost() {
		return host;
	}

	public String getPort() {
		return port;
	}

	public String getBeanName() {
		return beanName;
	}

	public String getAttribute() {
		return attribute;
	}

	public String getParameters() {
		return parameters;
	}
	
	/**
	 * Splits on commas on every call, without trimming: "1, 2" gives "1" and " 2". Null gives an
	 * empty array, split drops trailing empty items, and an empty string yields one empty item, so
	 * getParameterCount returns 1.
	 */
	public String[] getParameterArray()
	{
		String[] result = new String[0];
		
		if (null != parameters)
		{
			result = parameters.split(",");
		}
		
		return result;
	}
	
	public int getParameterCount()
	{
		return getParameterArray().length;
	}

	public String getNestedResult() {
		return nestedResult;
	}

	public boolean getDebug() {
		return debug;
	}

	public String getWebSphereInvocation() {
		return webSphereInvocation;
	}

	public String getWebSphereHome() {
		return webSphereHome;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public String getProtocol() {
		return protocol;
	}

	public String getLogFile() {
		return logFile;
	}

	public Level getLogLevel() {
		return logLevel;
	}

	/**
	 * Reads the implementation version recorded for this package, normally from a jar manifest. It
	 * is null when no manifest supplies it.
	 */
	public String getJmxDelegateVersion() {
		Package myPackage = Package.getPackage("com.gartenix.jmx.main");
		return myPackage.getImplementationVersion();
	}
	
	/**
	 * Null and empty strings count as absent, while whitespace such as " " counts as present.
	 */
	public boolean parameterExists(String parameter) 
	{
		boolean result = false;
		if ((null!=parameter) && (parameter.length()>0))
		{
			result = true;
		}
		return result;
	}
	
	@Override
	public String toString() 
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("\nhost:");
		sb.append(host);

		sb.append(", port:");
		sb.append(port);

		sb.append(", beanName:");
		sb.append(beanName);

		sb.append(", attribute:");
		sb.append(attribute);

		sb.append("\nparameters:");
		sb.append(parameters);

		sb.append(", nestedResult:");
		sb.append(nestedResult);

		sb.append(", debug:");
		sb.append(debug);

		sb.append(", webSphereInvocation:");
		sb.append(webSphereInvocation);

		sb.append(", webSphereHome:");
		sb.append(webSphereHome);

		sb.append("\nuserName:");
		sb.append(userName);

		// The password is masked since this text is logged and shown in debug output.
		sb.append(", password:");
		sb.append((null != password) ? "****" : null);

				sb.append(", protocol:");
		sb.append(protocol);

		sb.append(", logFile:");
		sb.append(logFile);

		sb.append("\nlogLevel:");
		sb.append(logLevel);

		// When no version is known, the text ends with null.
		sb.append(", jmxDelegateVersion:");
		sb.append(getJmxDelegateVersion());

		return sb.toString();

	}
}
