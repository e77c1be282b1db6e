/*
 * Tests JMXMessageParser.parseXmlBasedMessage, which turns a message of elements into
 * ISystemParameters. It checks which elements are read, the defaults for absent ones, and the
 * fallback to system properties for empty ones.
 */
package com.gartenix.jmx.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.logging.Level;

import org.junit.Test;

public class JMXMessageParserTest {
	private final JMXMessageParser parser = new JMXMessageParser();

	@Test
	public void readsEveryElementInsideTheEnvelopeOnly() {
		ISystemParameters p = parser.parseXmlBasedMessage("<jmx><host>h</host><port>1</port><beanName>b</beanName>"
				+ "<attribute>a</attribute><parameters>x,y</parameters><nestedResult>n</nestedResult>"
				+ "<webSphereInvocation>yes</webSphereInvocation><webSphereHome>/opt/was</webSphereHome>"
				+ "<userName>u</userName><password>pw</password><protocol>pr</protocol></jmx>");
		// Joining every getter with a bar lets one assertion check all eleven values and their
		// order.
		assertEquals("h|1|b|a|x,y|n|yes|/opt/was|u|pw|pr", String.join("|", p.getHost(), p.getPort(), p.getBeanName(),
				p.getAttribute(), p.getParameters(), p.getNestedResult(), p.getWebSphereInvocation(),
				p.getWebSphereHome(), p.getUserName(), p.getPassword(), p.getProtocol()));
		// An element outside the jmx envelope is not read.
		assertNull(parser.parseXmlBasedMessage("<beanName>b</beanName>").getBeanName());
	}

	@Test
	public void appliesDefaultsForMissingElements() {
		ISystemParameters p = parser.parseXmlBasedMessage("<jmx><beanName>b</beanName></jmx>");
		// Absent host and port default to localhost and 6900; absent debug is false and the log
		// level is INFO.
		assertEquals("localhost:6900", p.getHost() + ":" + p.getPort());
		assertNull(p.getAttribute());
		assertFalse(p.getDebug());
		assertEquals(Level.INFO, p.getLogLevel());
	}

	@Test
	public void emptyElementFallsBackToSystemProperty() {
		// An empty element gives an empty string while no system property of that name is set.
		assertEquals("", parser.parseXmlBasedMessage("<jmx><host></host></jmx>").getHost());
		System.setProperty("host", "fromProperty");
		try {
			assertEquals("fromProperty", parser.parseXmlBasedMessage("<jmx><host></host></jmx>").getHost());
		} finally {
			// Clearing the property keeps it from reaching other tests in the same JVM.
			System.clearProperty("host");
		}
	}
}
