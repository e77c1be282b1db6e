/*
 * Serves one client connection by reading a single request. On the shutdown message it stops the
 * server; otherwise it parses the XML into system parameters, picks a processor through
 * MessageProcessorFactory and writes its result back. Each handler owns its own JMXMessageParser,
 * so no parser is shared across connection threads. The socket is closed in the finally block on
 * every path, which is how the client learns the reply has ended.
 */
package com.gartenix.jmx.server;

import com.gartenix.jmx.GlobalLogger;
import com.gartenix.jmx.main.IMessageProcessor;
import com.gartenix.jmx.main.ISystemParameters;
import com.gartenix.jmx.main.JMXMessageParser;
import com.gartenix.jmx.main.MessageProcessorFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * SocketHandler reads an XML-based message from the Socket, dispatches the appropriate
 * message processor for the call and writes the result back to the Socket.
 *
 */
public class SocketHandler implements Runnable {

    // - PUBLIC

    /**
     * Constructor.
     */
    public SocketHandler(Socket socket, ServerSocketHandler serverSocketHandler) {
        this.socket = socket;
        this.serverSocketHandler = serverSocketHandler;
        this.parser = new JMXMessageParser();
    }

    /**
     * Reads stream in one large read; write stream out in one large write.
     */
    public void run() {
        try {
            InputStream in = new BufferedInputStream(socket.getInputStream(),
                    socket.getReceiveBufferSize());
            OutputStream out = new BufferedOutputStream(socket.getOutputStream(),
                    socket.getSendBufferSize());

            byte[] messageBytes = readStreamMessage(in);

            // Bytes are decoded with the platform default charset. An empty stream leaves
            // messageBytes null, so this line throws, a warning is logged, and the connection
            // closes without a reply.
            String messageString = new String(messageBytes);

            // Allow server shutdown
            if (SHUTDOWN_MESSAGE.equals(messageString)) {
                GlobalLogger.getInstance().getLogger().fine("Received shutdown message");
                // The match is exact, so "<shutdown/>" followed by a newline or spaces is parsed
                // as XML instead. On this path no reply is written, and this thread waits through
                // the pauses in closeSocket before its own socket is closed.
                serverSocketHandler.closeSocket();
            } else {
                // Parse XML-based message
                ISystemParameters systemParameters = parser.parseXmlBasedMessage(messageString);
                IMessageProcessor messageProcessor = MessageProcessorFactory
                        .createMessageProcessorFor(systemParameters);

                // If the processor throws, the failure is logged below and the client gets no
                // reply.
                String messageResult = messageProcessor.processMessage();

                GlobalLogger.getInstance().getLogger().fine("Message result: " + messageResult);
                writeStreamMessage(out, messageResult);
            }
        } catch (IOException ioexception) {
            GlobalLogger
                    .getInstance()
                    .getLogger()
                    .warning(
                            "IOException encountered processing data from socket due to: "
                                    + ioexception.getMessage());
        } catch (Exception exception) {
            GlobalLogger
                    .getInstance()
                    .getLogger()
                    .warning(
                            "Exception encountered processing data from socket due to: "
                                    + exception.getMessage());
        } finally {
            try {
                if (null != socket) {
                    socket.close();
                }
            } catch (IOException ioexception) {
            }
        }
    }

    // - PRIVATE

    /**
     * Message that shuts the server down.
     */
    private static String SHUTDOWN_MESSAGE = "<shutdown/>";

    private byte[] readStreamMessage(InputStream inputStream) throws Exception {
        byte[] result = null;

        // Read stream into buffer
        byte[] storage = new byte[socket.getReceiveBufferSize()];
        // Only one read is made, so the message is whatever arrived in it, at most the receive
        // buffer size; a read that returns -1 at end of stream, or 0, leaves the result null.
        int bytesRead = inputStream.read(storage);

        // Copy stored data into proper-sized byte array
        if (bytesRead > 0) {
            result = new byte[bytesRead];
            for (int i = 0; i < bytesRead; i++) {
                result[i] = storage[i];
            }
        }

        return result;
    }

    private void writeStreamMessage(OutputStream outputStream, String message) throws Exception {
        // No length prefix or terminator is written, so the client reads until run closes the
        // socket.
        outputStream.write(message.getBytes());
        outputStream.flush();
    }

    private Socket socket;

    private ServerSocketHandler serverSocketHandler;

    private JMXMessageParser parser;
}
