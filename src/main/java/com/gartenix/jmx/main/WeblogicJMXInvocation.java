/*
 * Reads one attribute from each registered MBean it is given, using the base invocation class, and
 * does nothing else.
 */
package com.gartenix.jmx.main;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

public class WeblogicJMXInvocation extends JMXInvocation {
	public WeblogicJMXInvocation( ISystemParameters systemParameters, MBeanServerConnection serverConnection ) {
		super( systemParameters, serverConnection );
	}

	@Override
	protected void invokeRegisteredMBean( ObjectName objectName ) throws Exception {
		// Nothing is read when no attribute was given.
		if( systemParameters.parameterExists( systemParameters.getAttribute())) {
			getRegisteredMBeanAttribute( objectName );
		}
	}
}
