/*
 * Plain stand-in for WebSphere's wsadmin, started by wsadmin.sh beside it. It understands only
 * -c "$AdminControl getAttribute BEAN ATTR" (-user and -password are taken and not checked), where
 * a word [lindex $argv N] stands for the Nth script parameter, the arguments after the options.
 * It reads that attribute from this JVM's platform MBean server, and prints a connection line and
 * then the value on stdout. Anything else prints one error line on stderr and exits 1.
 */
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.ObjectName;

public class WsAdmin {

    public static void main(String[] args) {
        String script = "";
        List<String> argv = new ArrayList<String>();
        for (int i = 0; i < args.length; i++) {
            if ("-c".equals(args[i])) {
                script = args[++i];
            } else if ("-user".equals(args[i]) || "-password".equals(args[i])) {
                i++;
            } else {
                argv.add(args[i]);
            }
        }
        // A substituted script parameter stays one word, whatever it holds.
        List<String> words = new ArrayList<String>();
        Matcher word = Pattern.compile("\\[lindex \\$argv (\\d+)\\]|\\S+").matcher(script);
        while (word.find()) {
            words.add(word.group(1) == null ? word.group() : argv.get(Integer.parseInt(word.group(1))));
        }
        if (words.size() != 4 || !"$AdminControl".equals(words.get(0)) || !"getAttribute".equals(words.get(1))) {
            fail("only -c \"$AdminControl getAttribute BEAN ATTR\" is understood");
        }
        try {
            Object value = ManagementFactory.getPlatformMBeanServer().getAttribute(new ObjectName(words.get(2)), words.get(3));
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
