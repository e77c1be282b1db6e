/*
 * Accepts client connections and hands each one to a SocketHandler on its own daemon thread. It
 * passes itself to each handler so that a handler can stop the server. serverSocketInitialize must
 * run before run, and closeSocket sets the volatile shutDown flag that the loop reads from another
 * thread.
 */
package com.gartenix.jmx.server;

import com.gartenix.jmx.GlobalLogger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Handles creation of ServerSocket object and passing off to new thread as SocketHandler.
 *
 */
public class ServerSocketHandler implements Runnable {

    // - PUBLIC

    public void serverSocketInitialize(String host, int port) {
        shutDown = false;
        try {
            serverSocket = new ServerSocket();
            serverSocket.bind(new InetSocketAddress(host, port));
        } catch (IOException ioexception) {
            // Bind failures become an unchecked IllegalStateException, which JMXServer catches and
            // logs.
            throw new IllegalStateException("Unable to instantiate server socket on port: " + port);
        }
    }

    public void run() {
        while (!shutDown) {
            try {
                Socket socket = serverSocket.accept();
                SocketHandler socketHandler = new SocketHandler(socket, this);
                Thread socketHandlerThread = new Thread(socketHandler);
                socketHandlerThread.setDaemon(true);
                socketHandlerThread.start();
            } catch (IOException ioexception) {
                GlobalLogger
                        .getInstance()
                        .getLogger()
                        .warning(
                                "IOException encountered attempting to accept new socket in ServerSocketHandler::run()");
            }
        }
    }

    public void closeSocket() throws Exception {
        // The flag must be set first: closing the socket makes the blocked accept throw, the
        // exception is logged, and the loop then sees shutDown and exits.
        shutDown = true;

        // Pause before and after closing the ServerSocket
        sleep(1000);
        serverSocket.close();
        sleep(1000);
    }

    // - PRIVATE

    private void sleep(int duration) {
        try {
            // Interrupts are ignored, so a pause may end early.
            Thread.sleep(duration);
        } catch (InterruptedException ie) {
        }
    }

    private volatile boolean shutDown;
    private ServerSocket serverSocket;
}
