package com.ibm.doc.admingui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Plays the user of GILGUITestDriver in its own JVM: starts it with the template (args[0]),
 * types Userid, Password, Server, Port and Alias (args[1..5]) into the SystemAccessDialog and
 * presses Ok (or the button named by args[6]).
 */
public class GILGUITestDriverUser {

    public static void main(String[] args) {
        Display display = Display.getDefault();
        String button = args.length > 6 ? args[6] : "Ok";
        display.timerExec(1000, () -> {
            for (Shell shell : display.getShells()) {
                if ("SystemAccessDialog".equals(shell.getText())) {
                    Control[] c = shell.getChildren();
                    for (int i = 0; i < c.length; i++) {
                        if (i + 1 < c.length && c[i] instanceof Label && c[i + 1] instanceof Text) {
                            int field = java.util.Arrays.asList(SystemAccessDialog.FIELDS).indexOf(((Label) c[i]).getText());
                            if (field >= 0 && field < 5) {
                                ((Text) c[i + 1]).setText(args[field + 1]);
                            }
                        }
                        if (c[i] instanceof Button && button.equals(((Button) c[i]).getText())) {
                            c[i].notifyListeners(SWT.Selection, null);
                            return;
                        }
                    }
                }
            }
        });
        GILGUITestDriver.main(new String[] { args[0] });
        System.exit(0);
    }
}
