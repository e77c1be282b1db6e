/*
 * Plugs the attribute-only invocation into the standard processor and adds the user name and
 * password to the connection environment.
 */
package com.gartenix.jmx.main;

import java.util.HashMap;

import javax.management.MBeanServerConnection;
import javax.naming.Context;

public class WeblogicJMXMessageProcessor extends StandardMessageProcessor {
	@Override
	protected JMXInvocation getConcreteJMXInvocationFor(
		ISystemParameters systemParameters,
		MBeanServerConnection serverConnection ) {
		return new WeblogicJMXInvocation( systemParameters, serverConnection );
	}

	@Override
	protected void addEnvironmentData( ISystemParameters systemParameters, HashMap<String, Object> environment ) {
		// Standard JNDI keys for the principal and credentials; the values go in as the system
		// parameters return them.
		environment.put( Context.SECURITY_PRINCIPAL, systemParameters.getUserName());
		environment.put( Context.SECURITY_CREDENTIALS, systemParameters.getPassword());
	}
}
