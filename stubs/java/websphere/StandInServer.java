/*
 * Plain stand-in for a WebSphere server's JMX connector: an RMI registry on loopback and a JMX
 * RMI connector server over this JVM's platform MBean server, bound as JMXConnector. Given a user
 * name and password, it refuses a connection whose credentials differ.
 * Usage: java websphere.StandInServer PORT [USER PASSWORD]
 */
package websphere;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;
import javax.security.auth.Subject;

public class StandInServer {

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        createRegistry(port);
        bind(port, "JMXConnector", args.length > 2 ? args[1] : null, args.length > 2 ? args[2] : null);
        System.out.println("Stand-in WebSphere JMX server listening on 127.0.0.1:" + port);
    }

    public static Registry createRegistry(int port) throws IOException {
        // The stubs that clients receive point at loopback too.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        return LocateRegistry.createRegistry(port, null, LOOPBACK);
    }

    /**
     * Starts a connector server bound as NAME in the registry on PORT; null credentials accept any client.
     */
    public static JMXConnectorServer bind(int port, String name, String userName, String password)
            throws IOException {
        Map<String, Object> environment = new HashMap<String, Object>();
        environment.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, LOOPBACK);
        if (null != userName) {
            environment.put(JMXConnectorServer.AUTHENTICATOR, (JMXAuthenticator) credentials -> {
                if (!(credentials instanceof String[] given
                        && Arrays.equals(given, new String[]{userName, password}))) {
                    throw new SecurityException("Invalid credentials");
                }
                return new Subject();
            });
        }
        JMXConnectorServer server = JMXConnectorServerFactory.newJMXConnectorServer(
                new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/" + name),
                environment, ManagementFactory.getPlatformMBeanServer());
        server.start();
        return server;
    }

    private static final RMIServerSocketFactory LOOPBACK =
            port -> new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
}
