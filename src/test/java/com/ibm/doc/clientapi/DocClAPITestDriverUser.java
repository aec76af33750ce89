package com.ibm.doc.clientapi;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Plays the user of DocClAPITestDriver in its own JVM: starts it with its arguments, presses
 * "Invoke Host Application" in the sample window once it shows, and prints the window's log when
 * the browser client has reported back.
 */
public class DocClAPITestDriverUser {

    public static void main(String[] args) throws Exception {
        Thread driver = new Thread(() -> DocClAPITestDriver.main(args), "driver");
        driver.setDaemon(true);
        driver.start();
        DocSampleJavaGUI gui = null;
        AbstractButton invoke = null;
        for (int i = 0; i < 300 && invoke == null; i++) {
            Thread.sleep(100);
            for (Frame f : Frame.getFrames()) {
                if (f instanceof DocSampleJavaGUI && f.isShowing()) {
                    gui = (DocSampleJavaGUI) f;
                    invoke = find(gui, "Invoke Host Application");
                }
            }
        }
        SwingUtilities.invokeAndWait(invoke::doClick);
        DocWrappingTextArea log = find(gui, DocWrappingTextArea.class);
        for (int i = 0; i < 300 && !log.getText().contains("  1: "); i++) {
            Thread.sleep(100);
        }
        System.out.println("GUI LOG " + log.getText());
        System.exit(0);
    }

    private static AbstractButton find(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) {
                return (AbstractButton) k;
            }
            if (k instanceof Container && find((Container) k, text) != null) {
                return find((Container) k, text);
            }
        }
        return null;
    }

    private static <T> T find(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                return type.cast(k);
            }
            if (k instanceof Container && find((Container) k, type) != null) {
                return find((Container) k, type);
            }
        }
        return null;
    }
}
