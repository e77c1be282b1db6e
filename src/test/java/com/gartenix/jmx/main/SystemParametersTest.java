/*
 * Tests how the SystemParameters constructor normalises its raw strings. The with helper fixes
 * host, port and bean name and is also used by MessageProcessorFactoryTest.
 */
package com.gartenix.jmx.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.logging.Level;

import org.junit.Test;

public class SystemParametersTest {

	static SystemParameters with(String debug, String webSphereInvocation, String webSphereHome, String logLevel) {
		return new SystemParameters("localhost", "1", "b", null, null, null, debug, webSphereInvocation,
				webSphereHome, null, null, null, null, logLevel);
	}

	@Test
	public void webSphereValuesNeedTwoCharacters() {
		// A one-character value such as "y" or "/" becomes null, while two characters such as "/o"
		// are kept.
		assertNull(with(null, "y", "/", null).getWebSphereInvocation());
		assertNull(with(null, "y", "/", null).getWebSphereHome());
		assertEquals("yes", with(null, "yes", "/o", null).getWebSphereInvocation());
		assertEquals("/o", with(null, "yes", "/o", null).getWebSphereHome());
	}

	@Test
	public void debugOnlyForTrue() {
		// Debug is on for "true" in any case; "yes" and null leave it off.
		assertTrue(with("TRUE", null, null, null).getDebug());
		assertFalse(with("yes", null, null, null).getDebug());
		assertFalse(with(null, null, null, null).getDebug());
	}

	@Test
	public void logLevelFallsBackToInfo() {
		assertEquals(Level.FINE, with(null, null, null, "FINE").getLogLevel());
		// A number is accepted as the level's integer value, 500 being FINE's; an unknown name or
		// null falls back to INFO.
		assertEquals(Level.FINE, with(null, null, null, "500").getLogLevel());
		assertEquals(Level.INFO, with(null, null, null, "bogus").getLogLevel());
		assertEquals(Level.INFO, with(null, null, null, null).getLogLevel());
	}
}
