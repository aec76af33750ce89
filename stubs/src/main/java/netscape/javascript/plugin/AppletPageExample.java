// Stand-in for the script of a browser page that hosts an applet: loads the applet with its
// parameters on an AppletPage, makes the script's calls of the applet in order, each once the
// applet's threads of the one before have ended (as a script waits for its callbacks), prints the
// answers and what reaches the page's functions fnJavaCallback and fnDelayedFunction, then leaves.
//   AppletPageExample <applet class> <page URL> [name=value ...] ['method(arg,...)' ...]
package netscape.javascript.plugin;

import java.applet.Applet;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppletPageExample {

    public static void main(String[] args) throws Exception {
        Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        Map<String, String> parameters = new HashMap<>();
        List<String> calls = new ArrayList<>();
        for (String a : Arrays.asList(args).subList(2, args.length)) {
            if (a.matches("\\w+\\(.*\\)")) {
                calls.add(a);
            } else {
                parameters.put(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
            }
        }
        AppletPage page = new AppletPage(applet, new URL(args[1]), parameters);
        for (String f : new String[] { "fnJavaCallback", "fnDelayedFunction" }) {
            page.function(f, a -> { System.out.println(f + "(" + a[0] + ")"); return null; });
        }
        page.load();
        for (String call : calls) {
            String name = call.substring(0, call.indexOf('('));
            String[] values = call.substring(name.length() + 1, call.length() - 1).split(",", -1);
            if (values.length == 1 && values[0].isEmpty()) {
                values = new String[0];
            }
            for (Method m : applet.getClass().getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == values.length) {
                    Object[] callArgs = new Object[values.length];
                    for (int i = 0; i < values.length; i++) {
                        Class<?> t = m.getParameterTypes()[i];
                        callArgs[i] = t == int.class ? Integer.valueOf(values[i]) : t == boolean.class ? Boolean.valueOf(values[i]) : values[i];
                    }
                    Object answer = m.invoke(applet, callArgs);
                    System.out.println(m.getReturnType() == void.class ? call : call + " = " + answer);
                    break;
                }
            }
            waitForAppletThreads(applet);
        }
        page.leave();
        waitForAppletThreads(applet);
        System.out.println("page left");
    }

    private static void waitForAppletThreads(Applet applet) throws InterruptedException {
        while (Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getClass().getPackage() == applet.getClass().getPackage())) {
            Thread.sleep(50);
        }
    }
}
