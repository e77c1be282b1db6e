/*
 * Runs the client through the script processor with its home set to stubs/websphere, where
 * wsadmin.sh starts WsAdmin to read the attribute. No JMXTarget is needed because WsAdmin reads
 * its own JVM's platform MBeans.
 */
package com.gartenix.jmx.main;

import static com.gartenix.jmx.JMXTarget.runClient;
import static org.junit.Assert.assertEquals;

import java.lang.management.ManagementFactory;

import org.junit.Test;

public class WebSphereScriptMessageProcessorTest {

    private static String read(String beanName, String attribute) throws Exception {
        return runClient("webSphereInvocation", "yes", "webSphereHome", "stubs/websphere", "userName", "admin",
                "password", "secret", "beanName", beanName, "attribute", attribute);
    }

    @Test
    public void readsThroughWsadmin() throws Exception {
        // The expected output is only the value, without the WASX7209I connection line WsAdmin
        // prints first.
        assertEquals(ManagementFactory.getRuntimeMXBean().getVmName(), read("java.lang:type=Runtime", "VmName"));
        // The bean name reaches the script whole, as a script parameter.
        assertEquals("Metaspace Manager", read("java.lang:type=MemoryManager,name=Metaspace Manager", "Name"));
        // WsAdmin writes this line to stderr and exits with status 1, and the test expects the
        // client's output to be exactly that line.
        assertEquals("Error! wsadmin stand-in: javax.management.AttributeNotFoundException: No such attribute: Nope",
                read("java.lang:type=Runtime", "Nope"));
    }
}
