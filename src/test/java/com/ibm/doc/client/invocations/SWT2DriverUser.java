package com.ibm.doc.client.invocations;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Plays the user of SWT2Driver in its own JVM: presses OK in the driver's window, waits until
 * the browser window has loaded the invocation URL, prints its address, its page and the text its
 * frame shows, and closes the windows.
 */
public class SWT2DriverUser {

    public static void main(String[] args) {
        SWT2Driver driver = new SWT2Driver();
        Display display = Display.getCurrent();
        display.timerExec(1000, () -> {
            for (Control c : driver.SWTShell.getChildren()) {
                if (c instanceof Button && "OK".equals(((Button) c).getText())) {
                    c.notifyListeners(SWT.Selection, null);
                }
            }
            for (Shell shell : display.getShells()) {
                if ("dc4asf SWT Client".equals(shell.getText())) {
                    for (Control c : shell.getChildren()) {
                        if (c instanceof Browser) {
                            Browser browser = (Browser) c;
                            browser.addProgressListener(ProgressListener.completedAdapter(e -> {
                                System.out.println("BROWSER URL " + browser.getUrl());
                                System.out.println("BROWSER PAGE " + browser.getText());
                                display.timerExec(2000, () -> {
                                    System.out.println("BROWSER FRAME " + browser.evaluate(
                                            "return document.getElementById('docim').contentDocument.body.innerText"));
                                    driver.SWTShell.dispose();
                                });
                            }));
                        }
                    }
                }
            }
        });
        display.timerExec(60000, () -> driver.SWTShell.dispose());
        driver.runTest("run", null, null);
    }
}
