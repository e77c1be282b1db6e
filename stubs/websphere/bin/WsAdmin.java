/*
 * Plain stand-in for WebSphere's wsadmin, started by wsadmin.sh beside it. It understands only
 * -c "$AdminControl getAttribute BEAN ATTR" (-user and -password are taken and not checked),
 * reads that attribute from this JVM's platform MBean server, and prints a connection line and
 * then the value on stdout. Anything else prints one error line on stderr and exits 1.
 */
import java.lang.management.ManagementFactory;
import java.util.Arrays;

import javax.management.ObjectName;

public class WsAdmin {

    public static void main(String[] args) {
        int command = Arrays.asList(args).indexOf("-c");
        // Runtime.exec splits the command on spaces and keeps its quotes and the backslash before $.
        String[] words = (command < 0) ? new String[0] : String.join(" ", Arrays.copyOfRange(args, command + 1, args.length))
                .replaceAll("^\"|\"$", "").replaceFirst("^\\\\", "").split(" ");
        if (words.length != 4 || !"$AdminControl".equals(words[0]) || !"getAttribute".equals(words[1])) {
            fail("only -c \"$AdminControl getAttribute BEAN ATTR\" is understood");
        }
        try {
            Object value = ManagementFactory.getPlatformMBeanServer().getAttribute(new ObjectName(words[2]), words[3]);
            System.out.println("WASX7209I: Connected to process \"stand-in\" (platform MBeans of the stand-in JVM)");
            System.out.println(value);
        } catch (Exception exception) {
            fail(exception.toString());
        }
    }

    private static void fail(String message) {
        System.err.println("Error! wsadmin stand-in: " + message);
        System.exit(1);
    }
}
