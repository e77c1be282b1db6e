/*
 * Turns a message of the form <jmx>...</jmx> into a SystemParameters object. The wrapper is
 * stripped first, then the inner text is scanned element by element. Each element name is matched
 * by prefix against the parameter keys, and extractParameter pulls out its value. Fields the
 * message omits keep message-specific defaults, debug is always off, and the log file and level
 * are passed as null.
 */
package com.gartenix.jmx.main;

import com.gartenix.jmx.GlobalLogger;

// Serves as the default message parser for the JMX Delegate. If additional parsing support is needed this class
// could be converted into a parser interface and factory similar to the way platform support is implemented.

public class JMXMessageParser {
	private static final String MESSAGE_START = "<jmx>";

	private static final String MESSAGE_END = "</jmx>";

	public JMXMessageParser() {
	}

	public ISystemParameters parseXmlBasedMessage(String message) {
		String payload = getMessagePayload(message);
		return parametersFromMessagePayload(payload);
	}

	/**
	 * The message must not be null. A message without both markers yields an empty payload, which
	 * the scan finds no fields in, so only defaults apply. The payload ends at the first </jmx>.
	 */
	private String getMessagePayload(String message) {
		String result = "";
		
		if (message.startsWith(MESSAGE_START) && message.endsWith(MESSAGE_END))
		{
			result = message.substring(MESSAGE_START.length(), message.indexOf(MESSAGE_END));
		}
		
		GlobalLogger.getInstance().getLogger().fine("Inbound message: " + result);
		return result;
	}

	private ISystemParameters parametersFromMessagePayload(String messagePayload) {
		// Essentially a linear parse of the message payload that parses XML into
		// parameters.
		String host = "localhost";
		// Host defaults to localhost and port to 6900 here, unlike the defaults
		// SystemParametersFactory uses for system properties.
		String port = "6900";
		String beanName = null;
		String attribute = null;
		String parameters = null;
		String nestedResult = null;
		String webSphereInvocation = null;
		String webSphereHome = null;
		String userName = null;
		String password = null;
		String protocol = null;
		
		int start = 0;
		int end = 0;
		
		String currentField;

		boolean done = false;

		// Each pass finds the next "<", takes the text up to the next "</" as "name>value", and
		// resumes just past that "</". For "<host>h1</host><port>9</port>", start becomes 1 and
		// end 8, giving field "host>h1", and the scan resumes at 10. The next "<" is at 15, giving
		// "port>9". Then indexOf returns -1, the increment makes it 0, and the loop stops. The
		// loop also stops when no "</" follows.
		do {
			start = messagePayload.indexOf("<", start);

			if (++start > 0) {
				end = messagePayload.indexOf("</", start);
				if (end > start) {
					currentField = messagePayload.substring(start, end);

					if (null != currentField) {
						currentField = currentField.trim();
						end = end + 2;
						start = end;

						// No key is a prefix of another, so the order of these tests never changes
						// which one matches. A name such as portX still sets port, and unknown
						// names are skipped.
						if (currentField.startsWith(ISystemParameters.PARAMETER_HOST)) {
							host = extractParameter(currentField, ISystemParameters.PARAMETER_HOST);
						}
						else if (currentField.startsWith(ISystemParameters.PARAMETER_PORT)) {
							port = extractParameter(currentField, ISystemParameters.PARAMETER_PORT);
						}
						else if (currentField.startsWith(ISystemParameters.PARAMETER_BEAN_NAME)) {
							beanName = extractParameter(currentField, ISystemParameters.PARAMETER_BEAN_NAME);
						}
						else if (currentField.startsWith(ISystemParameters.PARAMETER_ATTRIBUTE)) {
							attribute = extractParameter(currentField, ISystemParameters.PARAMETER_ATTRIBUTE);
						}
						else if (currentField.startsWith(ISystemParameters.PARAMETER_PARAMETERS)) {
							parameters = extractParameter(currentField, ISystemParameters.PARAMETER_PARAMETERS);
						}
						else if (currentField.startsWith(ISystemParameters.PARAMETER_NESTED_RESULT)) {
							nestedResult = extractParameter(currentField, ISystemParameters.PARAMETER_NESTED_RESULT);
						}
						else if (currentField.startsWith(ISystemParameters.PARAMETER_WEBSPHERE_INVOCATION)) {
							webSphereInvocation = extractParameter(currentField, ISystemParameters.PARAMETER_WEBSPHERE_INVOCATION);
						}
						else if (currentField.startsWith(ISystemParameters.PARAMETER_WEBSPHERE_HOME)) {
							webSphereHome = extractParameter(currentField, ISystemParameters.PARAMETER_WEBSPHERE_HOME);
						}
						else if (currentField.startsWith(ISystemParameters.PARAMETER_USER_NAME)) {
							userName = extractParameter(currentField, ISystemParameters.PARAMETER_USER_NAME);
						}
						else if (currentField.startsWith(ISystemParameters.PARAMETER_PASSWORD)) {
							password = extractParameter(currentField, ISystemParameters.PARAMETER_PASSWORD);
						}
						else if (currentField.startsWith(ISystemParameters.PARAMETER_PROTOCOL)) {
							protocol = extractParameter(currentField, ISystemParameters.PARAMETER_PROTOCOL);
						}
					}

				} else {
					done = true;
				}
			} else {
				done = true;
			}
		} while (!done);

		// Debug is fixed to "false", and the constructor turns the null log level into INFO.
		ISystemParameters result = new SystemParameters(
				host,
				port, 
				beanName, 
				attribute, 
				parameters, 
				nestedResult, 
				"false", 
				webSphereInvocation, 
				webSphereHome, 
				userName, 
				password, 
				protocol, 
				null, 
				null);
		
		GlobalLogger.getInstance().getLogger().fine(
				"Message parameters: " + 
				result.toString());
		
		return result;
	}

	/**
	 * Returns the trimmed text after the first ">", used only when that ">" lies past the key's
	 * length. An empty result, as from "<host></host>" giving field "host>", falls back to the
	 * system property named by the key, or "" if that is unset.
	 */
	private String extractParameter(String message, String parameterKey) {
		// Recurrent pattern to extract a parameter from a message field.
		String result = "";
		int index = message.indexOf(">");
		index++;
		if (index > parameterKey.length())
			result = message.substring(index).trim();
		if ("".equals(result))
			result = System.getProperty(parameterKey, "");

		return result;
	}
}
