package com.gartenix.jmx;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.management.remote.JMXConnectorServer;

import com.gartenix.jmx.client.JMXClient;

import websphere.StandInServer;

// A JMX RMI connector server over the platform MBean server on a free loopback port, for the tests.

public class JMXTarget implements AutoCloseable {
	public final int port;
	private Registry registry;
	private JMXConnectorServer connectorServer;

	public JMXTarget(String name, String userName, String password) throws Exception {
		port = freePort();
		registry = StandInServer.createRegistry(port);
		connectorServer = StandInServer.bind(port, name, userName, password);
	}

	public static int freePort() throws Exception {
		try (ServerSocket probe = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
			return probe.getLocalPort();
		}
	}

	public void close() throws Exception {
		connectorServer.stop();
		UnicastRemoteObject.unexportObject(registry, true);
	}

	/**
	 * Runs JMXClient.main against this target for the bean, with further system properties as name and value pairs.
	 */
	public String request(String beanName, String... properties) throws Exception {
		List<String> all = new ArrayList<String>(Arrays.asList("port", "" + port, "beanName", beanName));
		all.addAll(Arrays.asList(properties));
		return runClient(all.toArray(new String[0]));
	}

	/**
	 * Runs JMXClient.main with the given system properties, as name and value pairs, and returns what it printed.
	 */
	public static String runClient(String... properties) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			for (int i = 0; i < properties.length; i += 2)
				System.setProperty(properties[i], properties[i + 1]);
			JMXClient.main(new String[0]);
		} finally {
			System.setOut(out);
			for (int i = 0; i < properties.length; i += 2)
				System.clearProperty(properties[i]);
		}
		return printed.toString();
	}
}
