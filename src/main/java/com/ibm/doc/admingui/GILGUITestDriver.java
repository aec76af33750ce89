package com.ibm.doc.admingui;

import com.ibm.doc.base.DocAbstractTestDriver;

import java.io.File;
import java.util.Hashtable;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

// Basic test driver to verify GUI functionality

public class GILGUITestDriver 
  extends DocAbstractTestDriver
  implements Listener
{
    public boolean mbDebug = false;

    private Display mSWTDisplay;
    private Shell   mSWTShell;
    private Composite mComposite;

    private String mFilename = null;
    private File   mDefinitions = null;
    private GuiXMLObject mGxml = null;
    private GILDB2Object mGdb2 = null;

    /** Starts the driver with the GUI template file as the only argument. */
    public static void main(String[] args) {
        new GILGUITestDriver().runTest(null, args[0], null);
    }

    /** Setting the file name */
    public void setFilename(String filename) {
        mFilename = filename; 
    }

    /** The essential test/driver routine */
    public void runTest(String testname,
                        String datafile,
                        String classname) {

        Hashtable accessData = null;
        // Test driving methods
        mFilename = datafile;
        
        // Order matters. The modal access dialog runs first. The GILDB2Object constructor then
        // loads the data before it returns. After that the template is parsed and merged, and
        // mergeRepresentations needs buildDocument to have run.
        accessData = getSystemAccess();
        // Cancel in the access dialog returns null: nothing is read or merged then.
        if (accessData == null) {
            return;
        }
        GILDB2Object gdb2 = new GILDB2Object(accessData);
        // prepareFile reads mFilename, so it must come after the datafile assignment.
        prepareFile();
        mGxml = new GuiXMLObject(gdb2);
        mGxml.setDisplayTemplate(mDefinitions);
        mGxml.buildDocument();
        mGxml.mergeRepresentations();
    }

    /** Create the file descripting the GUI presentation */
    private void prepareFile() {
        mDefinitions = new File(mFilename);
    }
    
    /** prepare some fundamental SWT stuff */
    private void prepareSWTStuff() {
        mSWTDisplay = new Display();
        // This driver receives the display events through handleEvent.
        mSWTDisplay.addListener (64 ,this);
        mSWTShell = new Shell(mSWTDisplay);
        mSWTShell.setLayout (new GridLayout ());
        mSWTShell.setText ("SWT Client Test Driver");
        Display.setAppName("Document Connect for ASF SWT Client Test Driver");
    }

    /** Start the SWT message loop */
    private void messageLoop() {
        System.out.println("About to enter the message loop");
        // Spins until the shell is disposed and sleeps when no event is pending. The display is
        // disposed afterwards.
        while (!mSWTShell.isDisposed()) {
            if (mSWTDisplay.readAndDispatch()) {

            } else { 
                mSWTDisplay.sleep();
            }
        }
        System.out.println("Message loop finished");
        mSWTDisplay.dispose();
    }

    /** handle displays events */
    public void handleEvent(Event event) {
        System.out.println("Received Event");
        System.out.println( event.toString() );
    }

    /** use a helper class to get sytem access information */
    private Hashtable getSystemAccess() {
        // A new Shell parents the modal dialog. open() blocks until that dialog is closed.
        Shell sh = new Shell();
        try {
            SystemAccessDialog sad = new SystemAccessDialog(sh);
            return sad.open();
        } finally {
            sh.dispose();
        }
    }

    /** use a helper class to get sytem access information */
    private Hashtable getXSystemAccess() {
        Shell sh = new Shell();
        try {
            XSystemAccessDialog xsad = new XSystemAccessDialog(sh);
            return xsad.open();
        } finally {
            sh.dispose();
        }
    }
}
