/*
 * Starts JMXServer.main on a free port with a log file, sends a request message over a raw socket,
 * and expects the attribute value read through a JMXTarget. It then sends shutdown, polls until
 * the port stops accepting, and checks the log file.
 */
package com.gartenix.jmx.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.gartenix.jmx.GlobalLogger;
import com.gartenix.jmx.JMXTarget;

public class JMXServerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void answersMessageThenStopsOnShutdown() throws Exception {
        // freePort closes its probe socket, so the port is only likely to be free when the server
        // binds it.
        int port = JMXTarget.freePort();
        String logFile = new File(folder.getRoot(), "jmx.log").getPath();
        Logger logger = GlobalLogger.getInstance().getLogger();
        try (JMXTarget target = new JMXTarget("jmxrmi", null, null)) {
            System.setProperty("port", "" + port);
            System.setProperty("logFile", logFile);
            // main must return while the server keeps listening, since the messages below are sent
            // afterwards.
            JMXServer.main(new String[0]);

            assertEquals(ManagementFactory.getRuntimeMXBean().getVmName(), send(port, "<jmx><host>127.0.0.1</host><port>"
                    + target.port + "</port><beanName>java.lang:type=Runtime</beanName><attribute>VmName</attribute></jmx>"));
            send(port, "<shutdown/>");
            // Each send that still connects means the server is listening; a refused connection
            // ends the loop, with ten seconds as the limit.
            long deadline = System.currentTimeMillis() + 10000;
            boolean stopped = false;
            while (!stopped && System.currentTimeMillis() < deadline) {
                try {
                    send(port, "<jmx></jmx>");
                    Thread.sleep(200);
                } catch (IOException refused) {
                    stopped = true;
                }
            }
            assertTrue("server still listening", stopped);
            // The test expects the log at the configured name with ".0" appended.
            assertTrue(new String(Files.readAllBytes(new File(logFile + ".0").toPath())).contains("jmxDelegateVersion"));
        } finally {
            System.clearProperty("port");
            System.clearProperty("logFile");
            // The logger from GlobalLogger outlives the test, so its handlers are removed and
            // closed to release the file in the temporary folder.
            for (Handler handler : logger.getHandlers()) {
                logger.removeHandler(handler);
                handler.close();
            }
        }
    }

    private static String send(int port, String message) throws IOException {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
            socket.getOutputStream().write(message.getBytes());
            InputStream in = socket.getInputStream();
            // readAllBytes waits for end of stream, so the server must close the connection after
            // answering.
            return new String(in.readAllBytes());
        }
    }
}
