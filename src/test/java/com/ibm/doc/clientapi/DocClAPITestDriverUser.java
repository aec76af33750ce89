package com.ibm.doc.clientapi;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.function.Predicate;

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
                    invoke = (AbstractButton) find(gui, k -> k instanceof AbstractButton
                            && "Invoke Host Application".equals(((AbstractButton) k).getText()));
                }
            }
        }
        SwingUtilities.invokeAndWait(invoke::doClick);
        DocWrappingTextArea log = (DocWrappingTextArea) find(gui, DocWrappingTextArea.class::isInstance);
        for (int i = 0; i < 300 && !log.getText().contains("  1: "); i++) {
            Thread.sleep(100);
        }
        System.out.println("GUI LOG " + log.getText());
        System.exit(0);
    }

    /** The first component below the container, depth first, that is wanted. */
    private static Component find(Container c, Predicate<Component> wanted) {
        for (Component k : c.getComponents()) {
            Component hit = wanted.test(k) ? k : k instanceof Container ? find((Container) k, wanted) : null;
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }
}
