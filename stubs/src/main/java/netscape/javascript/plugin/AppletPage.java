// Stand-in for a browser page that hosts an applet through the Java plug-in: it hands the applet
// its parameters, document base and status line (AppletStub, AppletContext) and offers its
// JavaScript functions as the page window (JSObject), which JSPlugin.getWindow returns to the applet.
package netscape.javascript.plugin;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

/**
 * Hosts one applet: load sets this object as the applet's stub and registers it with JSPlugin as
 * the page window before init and start, leave undoes both after stop and destroy, and call
 * answers only names registered through function.
 */
public class AppletPage extends JSObject implements AppletStub, AppletContext {

    private final Applet applet;
    private final URL documentBase;
    private final Map<String, String> parameters;
    private final Map<String, Function<Object[], Object>> functions = new HashMap<>();
    private final Map<String, Object> members = new HashMap<>();
    private final Map<String, InputStream> streams = new HashMap<>();
    private final List<String> statusLines = new CopyOnWriteArrayList<>();
    private boolean active;

    public AppletPage(Applet applet, URL documentBase, Map<String, String> parameters) {
        this.applet = applet;
        this.documentBase = documentBase;
        this.parameters = parameters;
    }

    /** A JavaScript function of the page. */
    public void function(String name, Function<Object[], Object> body) {
        functions.put(name, body);
    }

    /** Loads the applet into the page: init, then start. */
    public void load() {
        applet.setStub(this);
        JSPlugin.setWindow(applet, this);
        applet.init();
        active = true;
        applet.start();
    }

    /** Leaves the page: stop, then destroy. */
    public void leave() {
        applet.stop();
        active = false;
        applet.destroy();
        JSPlugin.setWindow(applet, null);
    }

    /** The texts the applet showed in the status line. */
    public List<String> statusLines() {
        return statusLines;
    }

    // the page window (JSObject)

    public Object call(String name, Object... args) throws JSException {
        Function<Object[], Object> f = functions.get(name);
        if (f == null) {
            throw new JSException(name + " is not a function");
        }
        return f.apply(args);
    }

    public Object eval(String script) throws JSException {
        // Always throws, unlike a browser window's eval, which runs the script.
        throw new JSException("no script engine in this page");
    }

    public Object getMember(String name) throws JSException {
        return members.get(name);
    }

    public void setMember(String name, Object value) throws JSException {
        members.put(name, value);
    }

    public void removeMember(String name) throws JSException {
        members.remove(name);
    }

    public Object getSlot(int index) throws JSException {
        return members.get(Integer.toString(index));
    }

    public void setSlot(int index, Object value) throws JSException {
        members.put(Integer.toString(index), value);
    }

    // AppletStub

    public boolean isActive() {
        return active;
    }

    public URL getDocumentBase() {
        return documentBase;
    }

    public URL getCodeBase() {
        return documentBase;
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
    }

    // AppletContext

    public AudioClip getAudioClip(URL url) {
        // Gives null, unlike a browser's applet context, which loads the clip from the URL.
        return null;
    }

    public Image getImage(URL url) {
        return null;
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singletonList(applet));
    }

    public void showDocument(URL url) {
    }

    public void showDocument(URL url, String target) {
    }

    public void showStatus(String status) {
        statusLines.add(status);
    }

    public void setStream(String key, InputStream stream) {
        streams.put(key, stream);
    }

    public InputStream getStream(String key) {
        return streams.get(key);
    }

    public Iterator<String> getStreamKeys() {
        return streams.keySet().iterator();
    }
}
