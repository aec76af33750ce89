/*
 * Runs the admin GUI in separate JVMs through ClientProcess and checks what those processes print.
 * The first test loads the GIL table script, replaces the JDBCINFO rows so each run starts from
 * known data, writes a small XML template and expects the merged output to show the row values
 * inside the ValueWidget elements. The second presses Cancel and expects no closing Gui tag and a
 * clean exit. The third opens the template-driven access dialog directly and reads back its Server
 * field.
 */
package com.ibm.doc.admingui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.doc.client.invocations.ClientProcess;

/**
 * The admin GUI under Xvfb: the access dialog's values reach the GIL rows through the DB2 driver
 * (stand-in over the program's PostgreSQL database), and the rows are merged into the template.
 */
class GILGUITestDriverTest {

    @TempDir
    Path dir;

    @Test
    void readsTheGilRowsWithTheDialogValuesAndMergesThemIntoTheTemplate() throws Exception {
        // With JDBC's default auto-commit each statement is committed at once, and the connection
        // is closed before the GUI process starts reading the rows.
        try (Connection con = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/fsn", "fsn", "fsn");
                Statement st = con.createStatement()) {
            st.execute(Files.readString(Paths.get("src/main/webapp/internals/db/fsntgil.sql")));
            // Old JDBCINFO rows are removed first, text rows before the header row, the reverse of
            // the inserts, so a rerun does not meet leftovers.
            st.execute("DELETE FROM SC1BAS.FSNTGIL_TXT WHERE DGT_GIL_REC_IDE = 'JDBCINFO'");
            st.execute("DELETE FROM SC1BAS.FSNTGIL_H WHERE DGIL_REC_IDE = 'JDBCINFO'");
            st.execute("INSERT INTO SC1BAS.FSNTGIL_H VALUES ('JDBCINFO', DATE '2024-05-01')");
            st.execute("INSERT INTO SC1BAS.FSNTGIL_TXT VALUES ('JDBCINFO', 1, 'Connection data of the JDBC access')");
        }
        // Each Data id names a column, DGIL_REC_IDE and DGT_SEG_TXT, and the driver is expected to
        // fill that column's value into the empty ValueWidget.
        Path template = dir.resolve("gil.xml");
        Files.writeString(template, "<Gui><Data id=\"DGIL_REC_IDE\"><Label>Record</Label><ValueWidget/></Data>"
                + "<Data id=\"DGT_SEG_TXT\"><ValueWidget/></Data></Gui>");

        // The arguments follow GILGUITestDriverUser: template, then userid, password, server, port
        // and alias typed into the dialog.
        String out = ClientProcess.start(GILGUITestDriverUser.class, template.toString(),
                "fsn", "fsn", "127.0.0.1", "5432", "fsn").waitFor("</Gui>", 60);
        assertTrue(out.contains("<Data id=\"DGIL_REC_IDE\"><Label>Record</Label>\n<ValueWidget>JDBCINFO</ValueWidget>"), out);
        assertTrue(out.contains("<ValueWidget>Connection data of the JDBC access</ValueWidget>"), out);
    }

    @Test
    void cancelInTheAccessDialogConnectsToNothingAndMergesNothing() throws Exception {
        Path template = dir.resolve("gil.xml");
        Files.writeString(template, "<Gui><Data id=\"DGIL_REC_IDE\"><ValueWidget/></Data></Gui>");

        ClientProcess driver = ClientProcess.start(GILGUITestDriverUser.class, template.toString(),
                "fsn", "fsn", "127.0.0.1", "5432", "fsn", "Cancel");
        String out = driver.waitFor("</Gui>", 60);
        // waitFor returns the output even when the marker never appears; its absence shows that
        // the run ended without merging.
        assertFalse(out.contains("</Gui>"), out);
        // Exit code 0 comes from the System.exit(0) the user class calls after the driver returns.
        assertEquals(0, driver.end(10), out);
    }

    @Test
    void theTemplateDrivenAccessDialogOpensAndReturnsItsFields() throws Exception {
        // Only the template name is set on the dialog; this test writes no file at that path.
        ClientProcess user = ClientProcess.start(XDialogUser.class, dir.resolve("gil.xml").toString());
        String out = user.waitFor("Server=", 60);
        assertTrue(out.contains("Server=dbhost1.example"), out);
        assertEquals(0, user.end(10), out);
    }

    /** Opens the XSystemAccessDialog with a template name set, presses Ok and prints the returned Server field. */
    public static class XDialogUser {
        public static void main(String[] args) {
            Display display = Display.getDefault();
            // The timer runs on the UI thread after open has started its event loop, and presses
            // the first button labelled Ok found among the direct children of any open shell.
            display.timerExec(1000, () -> {
                for (Shell shell : display.getShells()) {
                    for (Control c : shell.getChildren()) {
                        if (c instanceof Button && "Ok".equals(((Button) c).getText())) {
                            c.notifyListeners(SWT.Selection, null);
                            return;
                        }
                    }
                }
            });
            XSystemAccessDialog dialog = new XSystemAccessDialog(new Shell(display));
            dialog.setTemplateName(args[0]);
            // open blocks until the dialog is closed and returns its fields in a map read by
            // FIELD_SERVER.
            System.out.println("Server=" + dialog.open().get(XSystemAccessDialog.FIELD_SERVER));
            System.exit(0);
        }
    }
}
