/*
 * Checks which processor class MessageProcessorFactory returns for each combination of
 * webSphereInvocation and webSphereHome.
 */
package com.gartenix.jmx.main;

import static com.gartenix.jmx.main.SystemParametersTest.with;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessageProcessorFactoryTest {

	private static Class<?> pick(String webSphereInvocation, String webSphereHome) {
		return MessageProcessorFactory.createMessageProcessorFor(with(null, webSphereInvocation, webSphereHome, null)).getClass();
	}

	@Test
	public void picksProcessorByWebSphereParameters() {
		// SystemParameters drops one-character values, so "y" and "/" count as absent: a home
		// without invocation gives the standard processor, invocation with a home gives the script
		// processor, and invocation alone gives the JMX processor.
		assertEquals(StandardMessageProcessor.class, pick(null, "/opt/was"));
		assertEquals(StandardMessageProcessor.class, pick("y", null));
		assertEquals(WebSphereScriptMessageProcessor.class, pick("yes", "/opt/was"));
		assertEquals(WebSphereJMXMessageProcessor.class, pick("yes", "/"));
	}
}
