/*
 * Reads one MBean attribute by running the wsadmin script as a child process rather than opening a
 * JMX connection. setSystemParameters must be called first, because it stores the parameters and
 * the platform file separator that createCommandString needs. processMessage builds the argument
 * array, logs it with the password masked, and passes it to invokeCommandAndProcessResponse, which
 * returns a result line or an error text.
 */
package com.gartenix.jmx.main;

import com.gartenix.jmx.GlobalLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * WebSphereScriptMessageProcessor invokes JMX call by calling wsadmin using {@link java.lang.Runtime} and
 * returns the value of the attribute of the MBean.
 *
 */
public class WebSphereScriptMessageProcessor implements IMessageProcessor {

    // - PUBLIC

    public WebSphereScriptMessageProcessor() {
    }

    public void setSystemParameters(ISystemParameters systemParameters) {
        this.fileSeparator = System.getProperty("file.separator");
        this.systemParameters = systemParameters;
    }

    public String processMessage() throws Exception {
        String[] commandString = createCommandString();
        // Mask the password before the command is logged
        String loggedCommand = String.join(" ", commandString);
        String password = systemParameters.getPassword();
        // Empty passwords are skipped because replacing the empty string would insert the mask
        // between every character; a non-empty password is masked everywhere it occurs in the
        // joined line.
        if (password != null && !password.isEmpty()) {
            loggedCommand = loggedCommand.replace(password, "********");
        }
        GlobalLogger.getInstance().getLogger().fine("Command:  " + loggedCommand);
        return invokeCommandAndProcessResponse(commandString);
    }

    public String[] createCommandString() {
        StringBuilder sb = new StringBuilder();

        sb.append(systemParameters.getWebSphereHome());
        // A separator is added only when the home lacks one, so "/opt/ws" and "/opt/ws/" both give
        // "/opt/ws/bin/wsadmin.sh".
        if (!systemParameters.getWebSphereHome().endsWith(fileSeparator)) {
            sb.append(fileSeparator);
        }
        if (fileSeparator.equals("/")) {
            sb.append("bin/wsadmin.sh");
        } else {
            sb.append("bin\\wsadmin.bat");
        }
        List<String> command = new ArrayList<String>(Arrays.asList(sb.toString()));
        if (systemParameters.parameterExists(systemParameters.getUserName())
                && systemParameters.parameterExists(systemParameters.getPassword())) {
            command.addAll(Arrays.asList("-user", systemParameters.getUserName(),
                    "-password", systemParameters.getPassword()));
        }

        // The bean name and attribute are script parameters, read from argv, so they are never run as script
        command.addAll(Arrays.asList("-c", "$AdminControl getAttribute [lindex $argv 0] [lindex $argv 1]",
                systemParameters.getBeanName(), systemParameters.getAttribute()));

        // The command is returned as an array so exec passes each element as its own argument
        // without splitting on spaces; the bean name and attribute must stay last to match argv
        // indexes 0 and 1.
        return command.toArray(new String[0]);
    }

    public String invokeCommandAndProcessResponse(String[] commandString) {
        String result = null;

        Runtime rt = Runtime.getRuntime();

        try {
            Process process = rt.exec(commandString);

            // Both pipes get their own consumer, started before waitFor, so the script's output is
            // read while it runs.
            StreamConsumer errorStreamConsumer = new StreamConsumer(process.getErrorStream());
            StreamConsumer inputStreamConsumer = new StreamConsumer(process.getInputStream());

            errorStreamConsumer.start();
            inputStreamConsumer.start();

            Thread.sleep(2000);

            process.waitFor();

            // The standard output line takes precedence over the error stream line; if neither has
            // one, a fixed error text is returned.
            if (null != inputStreamConsumer.getResultLine()) {
                result = inputStreamConsumer.getResultLine();
            } else {
                if (null != errorStreamConsumer.getResultLine()) {
                    result = errorStreamConsumer.getResultLine();
                } else {
                    result = "Error! Unable to obtain JMX invocation results.";
                }
            }
        } catch (Exception e) {
            // Exceptions, such as a command that cannot be started, become an error string instead
            // of propagating, so the caller still gets text to send back.
            result = "Error! Exception encountered attempting JMX invocation due to the following exception: "
                    + e.getMessage();
        }

        return result;
    }

    // - PRIVATE

    private ISystemParameters systemParameters;
    private String fileSeparator;
}
