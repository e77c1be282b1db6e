/*
 * Runs the client with webSphereInvocation and no home, which selects the WebSphere JMX processor,
 * against a target bound as JMXConnector with credentials. The right password must return VmName
 * and a wrong one the connect error.
 */
package com.gartenix.jmx.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;

import org.junit.Test;

import com.gartenix.jmx.JMXTarget;

public class WebSphereJMXMessageProcessorTest {

    @Test
    public void readsOverIiopWithCredentials() throws Exception {
        try (JMXTarget webSphere = new JMXTarget("JMXConnector", "admin", "secret")) {
            String[] request = {"webSphereInvocation", "yes", "attribute", "VmName", "userName", "admin", "password", "secret"};
            assertEquals(ManagementFactory.getRuntimeMXBean().getVmName(), webSphere.request("java.lang:type=Runtime", request));
            // The last element is the password.
            request[request.length - 1] = "wrong";
            assertTrue(webSphere.request("java.lang:type=Runtime", request)
                    .startsWith("Error! Unable to connect to designated JMX server"));
        }
    }
}
