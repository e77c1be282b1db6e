package com.gartenix.jmx.main;

// Serves to construct a platform specific message processor.

public class MessageProcessorFactory {
	public static IMessageProcessor createMessageProcessorFor(ISystemParameters systemParameters)
	{
		IMessageProcessor result = null;
		// SystemParameters stores values shorter than two characters as null, so a one-character
		// value counts as absent here.
		boolean webSphereInvocation = systemParameters.parameterExists(systemParameters.getWebSphereInvocation());
		boolean webSphereHomeExists = systemParameters.parameterExists(systemParameters.getWebSphereHome());
		
		// The three branches cover every case, so result is never null below.
		if (!webSphereInvocation)
		{ // Non WebSphere specific processor
			result = new StandardMessageProcessor();
		}
		else if (webSphereInvocation && webSphereHomeExists)
		{ // WebSphere delegate using the WebSphere home
			result = new WebSphereScriptMessageProcessor();
		}
		else if (webSphereInvocation && !webSphereHomeExists)
		{ // WebSphere delegate without a WebSphere home
			result = new WebSphereJMXMessageProcessor();
		}
		
		result.setSystemParameters(systemParameters);
		return result;
	}
}
