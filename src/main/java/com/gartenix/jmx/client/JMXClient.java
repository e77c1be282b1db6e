/*
 * Command-line entry point: it builds parameters from JVM system properties, lets the factory pick
 * a processor and prints the processor's text without a trailing newline. Any exception along that
 * path is caught and printed as a one-line error instead.
 */
package com.gartenix.jmx.client;

import com.gartenix.jmx.main.IMessageProcessor;
import com.gartenix.jmx.main.ISystemParameters;
import com.gartenix.jmx.main.MessageProcessorFactory;
import com.gartenix.jmx.main.SystemParametersFactory;

public class JMXClient {

	public static void main(String[] args) throws Exception {

		try {
			ISystemParameters systemParameters = SystemParametersFactory.createSystemParameters();
			IMessageProcessor messageProcessor = MessageProcessorFactory.createMessageProcessorFor(systemParameters);
			String messageResult = messageProcessor.processMessage();
			System.out.print(messageResult);
		} catch (Exception exception) {
			System.out.println("Error! Due to the following exception: " + exception.getMessage());
		}
	}
}
