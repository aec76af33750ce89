/*
 * Same modal access form as the plain dialog, with one extra step: open first builds a
 * GuiXMLObject around an empty table and points it at the file named by setTemplateName. The form
 * then shows one labelled text box per FIELDS entry, prefilled from VALUES. It runs its own event
 * loop until the shell is disposed, then returns the texts keyed by field name after OK, or null
 * after Cancel.
 */
package com.ibm.doc.admingui;

import java.io.File;
import java.util.Hashtable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class XSystemAccessDialog
 extends Dialog
{
    /**
     * These strings serve both as label texts and as keys of the returned table.
     */
    public static final String  FIELD_USERID = "Userid";
    public static final String  FIELD_PASSWORD = "Password";
    public static final String  FIELD_SERVER = "Server";
    public static final String  FIELD_PORT = "Port";
    public static final String  FIELD_ALIAS = "Alias";
    public static final String  FIELD_DB = "Database";

    public static final String[] FIELDS =
          { FIELD_USERID,
            FIELD_PASSWORD,
            FIELD_SERVER,
            FIELD_PORT,
            FIELD_ALIAS,
            FIELD_DB };
    /**
     * Matched to FIELDS by index. Empty entries leave the box blank, and a shorter array would
     * fail in buildDialog.
     */
    public static final String[] VALUES =
          { "",
            "",
            "dbhost1.example",
            "5711",
            "REXXD711",
            "SC1BAS" };

    // Template name
    private String mTemplateName = null;

    /**
     * Set by setupTemplate on every open; only the file is recorded, and no parsing is started
     * here.
     */
    private GuiXMLObject mTemplate = null;
    
    // Result table for all the input fields
    private Hashtable mFields = null;
    /**
     * A new table on each open; Cancel replaces it with null.
     */
    private Hashtable mResult = null;
    
    public XSystemAccessDialog(Shell parent) {
        super(parent);
    }

    public XSystemAccessDialog(Shell parent, int style) {
        super(parent, style);
    }

    public void setTemplateName(String name) {
        mTemplateName = name;
    }
    
    public Hashtable open() {
        // setTemplateName must be called first, because new File throws NullPointerException on a
        // null name.
        setupTemplate(mTemplateName);
        mResult = new Hashtable();
        // Create the dialog window
        Shell parent = getParent();
        final Shell shell = new Shell(parent, SWT.TITLE | SWT.BORDER | SWT.APPLICATION_MODAL);
        shell.setText("SystemAccessDialog");
        // Two equal-width columns pair each label with its text box, and the two buttons land in
        // the row after the six fields.
        shell.setLayout(new GridLayout(2, true));
        
        // Fill the entire window with the dialog
        buildDialog(shell);

        // Create the OK button
        Button ok = new Button(shell, SWT.PUSH);
        ok.setText("Ok");
        ok.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
        
        Button cancel = new Button(shell, SWT.PUSH);
        cancel.setText("Cancel");

        // Hook the listeners
        ok.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                // The texts must be read before dispose, because a disposed Text can no longer be
                // read. Only OK copies the data; Cancel returns null.
                copyData();
                shell.dispose();
            }
        });
        cancel.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                mResult = null;
                shell.dispose();
            }
        });
        shell.addListener(SWT.Traverse, new Listener() {
            public void handleEvent(Event event) {
                // Escape is vetoed, so pressing it does not close the dialog.
                if (event.detail == SWT.TRAVERSE_ESCAPE) event.doit = false;
            }
        });


        shell.setMinimumSize(400, 500);

        shell.pack();
        shell.open();

        Display display = parent.getDisplay();
        // Blocks the caller while still dispatching events, so the listeners above run inside this
        // loop.
        while (!shell.isDisposed()) {
          if (!display.readAndDispatch()) display.sleep();
        }
        return mResult;
    }

    /** Build up the dialog
     */
    private void buildDialog(Composite parent) {
       int index = 0;
       int noofvals = FIELDS.length;
       mFields = new Hashtable();
       for (int i=0; i<noofvals; i++) {
           String fieldname = FIELDS[i];
           String fieldvalue = VALUES[i];
           Label desc = new Label(parent,
                                  SWT.NONE);
           desc.setText(fieldname);
           int texttype = SWT.SINGLE | SWT.BORDER;
           if (fieldname.equals(FIELD_PASSWORD)) {
              texttype |= SWT.PASSWORD;
           }
           Text entry = new Text(parent,
                                 texttype);
           index = 0;
           // index stays zero, so the default is set only when it is non-empty.
           if (index < fieldvalue.length()) {
               entry.setText(fieldvalue);
           }
           mFields.put(fieldname, entry);
       }
    }
    
    private void copyData() {
       int noofvals = FIELDS.length;
       for (int i=0; i<noofvals; i++) {
           String fieldname = FIELDS[i];
           // Each FIELDS name must have a Text in mFields, which buildDialog puts there.
           String fielddata = ((Text) mFields.get(fieldname)).getText();
           mResult.put(fieldname, fielddata);
       }
    }

    private void setupTemplate(String name) {
        File templatefile = new File(name);
        mTemplate = new GuiXMLObject(new Hashtable());
        mTemplate.setDisplayTemplate(templatefile);
    }
}
