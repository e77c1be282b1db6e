/*
 * Stand-in for the IIOP JMX client connector that WebSphere's admin client library supplies,
 * which this JDK lacks. It hands service:jmx:iiop://HOST:PORT/jndi/NAME on to the JDK's RMI
 * connector at service:jmx:rmi:///jndi/rmi://HOST:PORT/NAME with the environment it was given.
 */
package websphere;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;

import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXConnectorProvider;
import javax.management.remote.JMXServiceURL;

public class IiopConnectorProvider implements JMXConnectorProvider {

    public JMXConnector newJMXConnector(JMXServiceURL serviceURL, Map<String, ?> environment)
            throws IOException {
        if (!"iiop".equals(serviceURL.getProtocol())) {
            throw new MalformedURLException("Unsupported protocol: " + serviceURL.getProtocol());
        }
        String name = serviceURL.getURLPath().replaceFirst("^/jndi/", "");
        return JMXConnectorFactory.newJMXConnector(new JMXServiceURL("service:jmx:rmi:///jndi/rmi://"
                + serviceURL.getHost() + ":" + serviceURL.getPort() + "/" + name), environment);
    }
}
