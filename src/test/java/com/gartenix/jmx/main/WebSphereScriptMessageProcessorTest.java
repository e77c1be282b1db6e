package com.gartenix.jmx.main;

import static com.gartenix.jmx.JMXTarget.runClient;
import static org.junit.Assert.assertEquals;

import java.lang.management.ManagementFactory;

import org.junit.Test;

public class WebSphereScriptMessageProcessorTest {

    private static String read(String attribute) throws Exception {
        return runClient("webSphereInvocation", "yes", "webSphereHome", "stubs/websphere", "userName", "admin",
                "password", "secret", "beanName", "java.lang:type=Runtime", "attribute", attribute);
    }

    @Test
    public void readsThroughWsadmin() throws Exception {
        assertEquals(ManagementFactory.getRuntimeMXBean().getVmName(), read("VmName"));
        assertEquals("Error! wsadmin stand-in: javax.management.AttributeNotFoundException: No such attribute: Nope",
                read("Nope"));
    }
}
