/*
 * Tests JMXInvocation directly on this JVM's platform MBean server, with no connector, by
 * comparing the texts invokeJMX returns. Each call goes through invoke, which builds
 * SystemParameters from fixed values.
 */
package com.gartenix.jmx.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.lang.management.ManagementFactory;
import java.util.function.IntUnaryOperator;

import javax.management.ObjectName;
import javax.management.StandardMBean;

import org.junit.Test;

public class JMXInvocationTest {

	/**
	 * Positions ten and eleven carry the user name admin and the password secret, which
	 * debugDumpMasksPassword relies on.
	 */
	private static String invoke(String beanName, String attribute, String parameters, String debug) {
		ISystemParameters systemParameters = new SystemParameters("localhost", "1", beanName, attribute, parameters,
				null, debug, null, null, "admin", "secret", null, null, null);
		return new JMXInvocation(systemParameters, ManagementFactory.getPlatformMBeanServer()).invokeJMX();
	}

	@Test
	public void answersUnregisteredBeanAndReadOnlyAttribute() {
		assertTrue(invoke("java.lang:type=Nothing", "VmName", null, null).startsWith("Error! Requested object not registered"));
		// A parameter given with a read-only attribute is treated as a write and refused.
		assertTrue(invoke("java.lang:type=Runtime", "VmName", "x", null).startsWith("Error! Attribute is not writable"));
	}

	@Test
	public void rejectsWrongParameterCount() {
		// Verbose is a single boolean attribute, so the two comma-separated values must be
		// refused; setLoggerLevel needs two parameters and gets one.
		assertTrue(invoke("java.lang:type=Memory", "Verbose", "true,false", null)
				.startsWith("Error! One and only parameter is allowed for attribute set operations"));
		assertTrue(invoke("java.util.logging:type=Logging", "setLoggerLevel", "global", null)
				.startsWith("Error: Incorrect number of passed parameters vs actual parameters for defined operation."));
	}

	@Test
	public void invokesOperationWithPrimitiveParameter() throws Exception {
		ObjectName name = new ObjectName("com.gartenix.jmx.test:type=Negate");
		// A StandardMBean over IntUnaryOperator exposes applyAsInt with a primitive int parameter,
		// so "5" must be converted to int; the answer here ends with the line separator.
		ManagementFactory.getPlatformMBeanServer().registerMBean(
				new StandardMBean((IntUnaryOperator) value -> -value, IntUnaryOperator.class), name);
		try {
			assertEquals("-5" + System.lineSeparator(), invoke(name.toString(), "applyAsInt", "5", null));
		} finally {
			// The platform server is shared by the whole JVM, and registering this name again
			// would fail while it is still present.
			ManagementFactory.getPlatformMBeanServer().unregisterMBean(name);
		}
	}

	@Test
	public void rejectsUnsupportedParameterType() throws Exception {
		// The test expects no conversion from a plain string to the parameter type of this
		// diagnostic operation.
		assertTrue(invoke("com.sun.management:type=DiagnosticCommand", "vmClassHierarchy", "x", null)
				.startsWith("Error! Unable to convert parameter. Unsupported conversion type."));
		// A writable attribute of type java.lang.Object is left as it was.
		PropertyEditor editor = new PropertyEditorSupport();
		// Keeping the editor lets the test read its value directly after the refused write.
		editor.setValue("kept");
		ObjectName name = new ObjectName("com.gartenix.jmx.test:type=Editor");
		ManagementFactory.getPlatformMBeanServer().registerMBean(new StandardMBean(editor, PropertyEditor.class), name);
		try {
			assertEquals("Error! Unable to convert parameter. Unsupported conversion type." + System.lineSeparator(),
					invoke(name.toString(), "Value", "x", null));
			assertEquals("kept", editor.getValue());
		} finally {
			ManagementFactory.getPlatformMBeanServer().unregisterMBean(name);
		}
	}

	@Test
	public void debugDumpMasksPassword() {
		// The malformed name makes ObjectName throw, and debug true adds a dump of the parameters
		// in which the password must appear only as stars.
		String answer = invoke("not a bean name", "VmName", null, "true");
		assertTrue(answer, answer.startsWith("Error! Exception encountered retrieving attribute:"));
		assertTrue(answer, answer.contains("password:****") && answer.contains("MalformedObjectNameException"));
		assertFalse(answer, answer.contains("secret"));
	}
}
