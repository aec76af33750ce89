// Stand-in for the JavaScript bridge of a browser's Java plug-in: JSObject.getWindow(Applet), which
// JDK 17's netscape.javascript (module jdk.jsobject) no longer has. The page that hosts an applet
// registers its window here when it loads the applet; getWindow hands it to the applet.
package netscape.javascript.plugin;

import java.applet.Applet;
import java.util.Map;
import java.util.WeakHashMap;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

public final class JSPlugin {

    private static final Map<Applet, JSObject> WINDOWS = new WeakHashMap<Applet, JSObject>();

    private JSPlugin() {
    }

    /** The page that hosts the applet makes its window known (null when the page is left). */
    public static synchronized void setWindow(Applet applet, JSObject window) {
        if (window == null) {
            WINDOWS.remove(applet);
        } else {
            WINDOWS.put(applet, window);
        }
    }

    /** The window of the page that hosts the applet. */
    public static synchronized JSObject getWindow(Applet applet) throws JSException {
        JSObject window = WINDOWS.get(applet);
        if (window == null) {
            throw new JSException("No page window hosts this applet");
        }
        return window;
    }
}
