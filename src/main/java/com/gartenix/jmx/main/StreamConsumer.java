package com.gartenix.jmx.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * StreamConsumer reads a process stream to its end on its own thread and keeps the last line read.
 *
 */
public class StreamConsumer extends Thread {

    // - PUBLIC

    public StreamConsumer(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public void run() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while (null != (line = reader.readLine())) {
                resultLine = line;
            }
        } catch (IOException ioexception) {
        }
    }

    /**
     * Waits until the stream has ended; null when no line was read.
     */
    public String getResultLine() throws InterruptedException {
        join();
        return resultLine;
    }

    // - PRIVATE

    private InputStream inputStream;
    private String resultLine;
}
