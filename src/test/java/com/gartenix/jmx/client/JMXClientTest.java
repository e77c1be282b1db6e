/*
 * Tests JMXClient.main end to end against one JMXTarget connector server over this JVM's platform
 * MBean server. The target is started in startTarget and closed in stopTarget, so every test
 * shares its port. Each test passes system properties through request and compares the whole
 * printed output.
 */
package com.gartenix.jmx.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.gartenix.jmx.JMXTarget;

public class JMXClientTest {
	private static final String VM_NAME = ManagementFactory.getRuntimeMXBean().getVmName();
	/**
	 * Holding the logger in a static field keeps it strongly reachable, so the level set remotely
	 * lands on this same object that invokesOperationWithParameters reads back.
	 */
	private static final Logger LOGGER = Logger.getLogger("com.gartenix.jmx.client.test");
	private static JMXTarget target;

	@BeforeClass
	public static void startTarget() throws Exception {
		target = new JMXTarget("jmxrmi", null, null);
	}

	@AfterClass
	public static void stopTarget() throws Exception {
		target.close();
	}

	@Test
	public void listsAttributesAndOperations() throws Exception {
		// Splitting on \R accepts either line ending; joining with commas lets one regex check
		// that LoggerNames follows the Attributes header and setLoggerLevel follows the Operations
		// header.
		String[] lines = target.request("java.util.logging:type=Logging").split("\\R");
		assertEquals("Attributes: ", lines[0]);
		assertTrue(String.join(",", lines).matches(".*,LoggerNames,.*,Operations: ,.*setLoggerLevel.*"));
	}

	@Test
	public void readsAttributeAndCompositeKey() throws Exception {
		// assertEquals on the whole output means a plain attribute read prints the value with no
		// trailing line break.
		assertEquals(VM_NAME, target.request("java.lang:type=Runtime", "attribute", "VmName"));
		// nestedResult picks the key used out of the composite HeapMemoryUsage value, which must
		// parse as a positive long.
		String used = target.request("java.lang:type=Memory", "attribute", "HeapMemoryUsage", "nestedResult", "used");
		assertTrue(used, Long.parseLong(used) > 0);
	}

	@Test
	public void writesAttribute() throws Exception {
		String bean = "java.lang:type=Threading";
		try {
			assertEquals("Success! Attribute setting was invoked",
					target.request(bean, "attribute", "ThreadContentionMonitoringEnabled", "parameters", "true"));
			assertEquals("true", target.request(bean, "attribute", "ThreadContentionMonitoringEnabled"));
		} finally {
			// The write changes this JVM's own threading bean, so it is switched back here even
			// when an assertion fails.
			ManagementFactory.getThreadMXBean().setThreadContentionMonitoringEnabled(false);
		}
	}

	@Test
	public void invokesOperationWithParameters() throws Exception {
		assertEquals("Success! Invocation returned null result.", target.request("java.util.logging:type=Logging",
				"attribute", "setLoggerLevel", "parameters", LOGGER.getName() + ",FINE"));
		assertEquals(Level.FINE, LOGGER.getLevel());
	}

	@Test
	public void connectsWithCredentialsUnderProtocolName() throws Exception {
		// The registry name secured matches the protocol property, and the last request element is
		// the password, replaced by wrong to make authentication fail.
		try (JMXTarget secured = new JMXTarget("secured", "admin", "secret")) {
			String[] request = { "protocol", "secured", "attribute", "VmName", "userName", "admin", "password", "secret" };
			assertEquals(VM_NAME, secured.request("java.lang:type=Runtime", request));
			request[request.length - 1] = "wrong";
			assertTrue(secured.request("java.lang:type=Runtime", request)
					.startsWith("Error! Unable to connect to designated JMX server"));
		}
	}
}
