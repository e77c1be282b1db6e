/*
 * Talks to a plain JMX server over the RMI connector. It builds a service URL from host, port and
 * protocol, connects with optional credentials, runs one JMXInvocation on that connection and
 * closes the connector once opened. Failures while connecting or invoking come back as an error
 * string rather than an exception.
 */
package com.gartenix.jmx.main;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import javax.management.MBeanServerConnection;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

public class StandardMessageProcessor implements IMessageProcessor {

	private ISystemParameters systemParameters;
	
	public void setSystemParameters(ISystemParameters systemParameters) {
		this.systemParameters = systemParameters;
	}

	public String processMessage() throws Exception {
		String result = null;
		JMXConnector jmxConnector = null;

		// Use connector to create a connection to the server.
		try {
			jmxConnector = createJMXConnector(systemParameters);
			MBeanServerConnection serverConnection = jmxConnector
					.getMBeanServerConnection();
			JMXInvocation jmxInvocation = new JMXInvocation(systemParameters,
					serverConnection);
			result = jmxInvocation.invokeJMX();
		} 
		catch (Throwable exception) {
			result = "Error! Unable to connect to designated JMX server due to the following exception: "
					+ exception.getMessage();

		} finally {
			if (null != jmxConnector)
				jmxConnector.close();
		}

		// Trimming drops the line separator JMXInvocation appends after its last line.
		return (null != result) ? result.trim() : result;
	}

	/**
	 * Protected, so a subclass can supply its own connector or service URL.
	 */
	protected JMXConnector createJMXConnector(ISystemParameters systemParameters) throws IOException {
		return JMXConnectorFactory.connect(createJMXServiceURL(systemParameters),
							buildCredentialsMap(systemParameters));		
	}
	
	protected JMXServiceURL createJMXServiceURL(ISystemParameters systemParameters) throws MalformedURLException {
		return new JMXServiceURL(buildConnectionUrl(systemParameters));
	}	
	
	private String buildConnectionUrl(ISystemParameters systemParameters) {
		StringBuilder sb = new StringBuilder();

		sb.append("service:jmx:rmi:///jndi/rmi://");

		sb.append(systemParameters.getHost());
		sb.append(":");
		sb.append(systemParameters.getPort());

		if (systemParameters.parameterExists(systemParameters.getProtocol()))
		{
			sb.append("/");
			sb.append(systemParameters.getProtocol());
		}
		else {
			sb.append("/jmxrmi");
			
		}
		
		return sb.toString();
	}

	private HashMap<String, String[]> buildCredentialsMap(ISystemParameters systemParameters) {
		HashMap<String, String[]> environment = new HashMap<String, String[]>();
		
		// Credentials are sent only when both user name and password are non-empty. Otherwise the
		// map stays empty and the connection is made without them.
		if (systemParameters.parameterExists(systemParameters.getUserName()) && systemParameters.parameterExists(systemParameters.getPassword()))
		{
			String[] credentials = new String[] { systemParameters.getUserName(), systemParameters.getPassword() };
			environment.put(JMXConnector.CREDENTIALS, credentials);
		}
		
		return environment;
	}	
}
