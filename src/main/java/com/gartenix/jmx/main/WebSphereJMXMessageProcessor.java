/*
 * Opens a JMX connection over IIOP as a StandardMessageProcessor subclass. createJMXConnector
 * builds the service URL from host and port through createJMXServiceURL. It then connects with a
 * credentials environment when user name and password both pass parameterExists, and with no
 * environment otherwise.
 */
package com.gartenix.jmx.main;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

public class WebSphereJMXMessageProcessor extends StandardMessageProcessor {

    // - PROTECTED

    protected JMXConnector createJMXConnector(ISystemParameters systemParameters)
            throws IOException {
        JMXConnector result = null;

        JMXServiceURL url = createJMXServiceURL(systemParameters);
        if ((systemParameters.parameterExists(systemParameters.getUserName()))
                && (systemParameters.parameterExists(systemParameters.getPassword()))) {
            // The user name and password pair goes under the standard JMXConnector.CREDENTIALS
            // key. The same values are also set as the CORBA login user id and password properties
            // for the IIOP connection.
            Map<String, Object> environment = new HashMap<String, Object>();
            environment.put(
                    JMXConnector.CREDENTIALS,
                    new String[]{systemParameters.getUserName(),
                            systemParameters.getPassword()});
            environment.put("com.ibm.CORBA.loginUserid",
                    systemParameters.getUserName());
            environment.put("com.ibm.CORBA.loginPassword",
                    systemParameters.getPassword());
            result = JMXConnectorFactory.connect(url, environment);
        } else {
            result = JMXConnectorFactory.connect(url);
        }

        return result;
    }

    protected JMXServiceURL createJMXServiceURL(ISystemParameters systemParameters)
            throws MalformedURLException {
        return new JMXServiceURL("service:jmx:iiop://" + systemParameters.getHost() + ":"
                + systemParameters.getPort() + "/jndi/JMXConnector");
    }

}
