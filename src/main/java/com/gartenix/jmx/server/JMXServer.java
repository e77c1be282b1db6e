/*
 * Starts the server: it builds the system parameters, attaches a rotating log file to the shared
 * logger, then binds a ServerSocketHandler to the configured host and port and runs its accept
 * loop on a separate thread. Logging is configured first so that start-up failures reach the file.
 */
package com.gartenix.jmx.server;

import com.gartenix.jmx.GlobalLogger;
import com.gartenix.jmx.main.ISystemParameters;
import com.gartenix.jmx.main.SystemParametersFactory;

import java.util.logging.FileHandler;

public class JMXServer {

    // - PUBLIC

    /**
     * Entry point into program; starts up ServerSocketHandler with supplied parameters.
     */
    public static void main(String[] args) {
        ISystemParameters systemParameters = SystemParametersFactory.createSystemParameters();

        configureLogger(systemParameters);

        try {
            ServerSocketHandler serverSocketHandler = new ServerSocketHandler();

            serverSocketHandler.serverSocketInitialize(systemParameters.getHost(),
                    Integer.parseInt(systemParameters.getPort()));
            // The accept thread is non-daemon, so the JVM keeps running after main returns. If
            // setup throws, for example on a non-numeric port or a failed bind, only a warning is
            // logged, no such thread exists, and the program ends.
            Thread serverSocketThread = new Thread(serverSocketHandler);
            serverSocketThread.setDaemon(false);
            serverSocketThread.start();
        } catch (Exception exception) {
            GlobalLogger
                    .getInstance()
                    .getLogger()
                    .warning(
                            "Exception encountered starting ServerSocketHandler in JMXServer due to: "
                                    + exception.getMessage());
        }
    }

    // - PRIVATE

    /**
     * Configures Logger object.
     */
    private static void configureLogger(ISystemParameters systemParameters) {
        FileHandler fileHandler = null;
        try {
            // Each log file is capped at 5242880 bytes, with 10 files in rotation, and appends to
            // existing files; if this constructor throws, the log level is not set either.
            fileHandler = new FileHandler(systemParameters.getLogFile(), 5242880, 10, true);
            GlobalLogger.getInstance().getLogger().addHandler(fileHandler);
            GlobalLogger.getInstance().getLogger().setLevel(systemParameters.getLogLevel());
        } catch (RuntimeException rte) {
            GlobalLogger
                    .getInstance()
                    .getLogger()
                    .warning(
                            "Runtime exception caught attempting to configure logging file handler: "
                                    + rte.getMessage());
        } catch (Exception e) {
            GlobalLogger
                    .getInstance()
                    .getLogger()
                    .warning(
                            "Exception caught attempting to configure logging file handler: "
                                    + e.getMessage());
        }

        // The parameters are logged whether or not the file handler was attached.
        GlobalLogger.getInstance().getLogger()
                .info("SystemParameters: " + systemParameters.toString());
    }
}
