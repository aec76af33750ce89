/*
 * Command-line test driver that takes positional arguments for config file, document root,
 * nickname and reroute, and writes the native invocation settings. When a nickname is given and
 * the environment initializes, it shows the sample GUI with that nickname and the optional
 * reroute. Without a nickname it only writes the settings and prints a message.
 */
package com.ibm.doc.clientapi;

import com.ibm.doc.proxy.DocASFProxy;
import com.ibm.doc.commons.config.DocCfgLogBaseObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.mainframe.structures.DocHostData;
import com.ibm.doc.util.DocDC4ASF;
import com.ibm.doc.util.DocTestData;

public class DocClAPITestDriver {

  private static String msNick         = null;
  private static String msReroute      = null;
  private static String msCfig         = null;
  private static DocASFProxy mProx     = null;
  private static String msDocRoot      = null;
  private static DocTracer mtr         = null;
  private static DocLogger mlo         = null;
  private static DocDC4ASF mdc4asf     = null;

  private static String msURL          = null;
  private static String msHostReturnData = null;

  private static DocJNIClient mJNI      = null;
  private static DocHostData mParser    = null;

  private static DocSampleJavaGUI mGUI  = null;

  private static String SAMPLE_URL = "www.herrenberg.de";
  private static String SAMPLE_WINDOW_TITLE = "dc4asf JNI Client Test Driver";

  public static final String SAMPLE_USERID         = "SAMPLEUSER";
  public static final String SAMPLE_PASSWORD       = "CHANGEME";
  public static final String TEST_LANG             = "en";

  public static final String SAMPLE_TERMID      = "JNITERM";

  /**
   * Resets the shared static fields; main creates an instance only to run this reset. msDocRoot is
   * not reset.
   */
  public DocClAPITestDriver() {
    msCfig           = null;
    msNick           = null;
    msReroute        = null;
    msURL            = "www.apache.org";
    mtr              = null;
    mlo              = null;
    msHostReturnData = null;
    mdc4asf          = null;
  }

  public static void main(String[] args) {

    new DocClAPITestDriver();

    // Arguments are positional; any missing trailing ones stay null, so for example two arguments
    // set only the config and the document root.
    int iLength = args.length;

    if (iLength>0) {
      msCfig    = args[0];
    }
    if (iLength>1) {
      msDocRoot = args[1];
    }
    if (iLength>2) {
      msNick    = args[2];
    }
    if (iLength>3) {
      msReroute = args[3];
    }

    System.out.println("**Starting**");
    System.out.println("Nick....: "+msNick);
    System.out.println("Reroute.: "+msReroute);

    // Runs before the nickname check, so the native settings are written even when the run stops
    // for lack of a nickname.
    setInvocationOptions();

    if (msNick!=null) {
      if (initEnvironment()) {
        DocTracer tracer = DocTracer.getInstance();
        tracer.traceUser(tracer, "Version: 1.1.6.38.1060");
  
        mGUI = new DocSampleJavaGUI(msNick, true);
        if (msReroute!=null) {
          mGUI.setReroute(msReroute);
        }
        mGUI.showSample();
      }
      else {
        System.out.println("***Unable to initialize environment***");
      }
    }
    else {
      System.out.println("***No Nickname passed***");
    }
    System.out.println("**Done**");
  }

  private static boolean  initEnvironment()
  {
    // Any exception from the configuration, tracer or directory clearing steps turns into a false
    // result after its stack trace is printed.
    boolean rc = true;
    try {

      mdc4asf = new DocDC4ASF();
      mdc4asf.init(msCfig, msDocRoot);

      mtr = DocTracer.getInstance();
      mlo = DocLogger.getInstance();

      DocCfgLogBaseObject tob = DocConfigObject.getInstance().getTraceConfigObject();
      String sTraceFilename = tob.getFilename();

      // Clears the trace file's directory, cut at the last file separator, e.g. "/t/a.trc" gives
      // "/t". A name without a separator makes substring throw, and initialization returns false.
      DocTestData.clearDir(sTraceFilename.substring(0,sTraceFilename.lastIndexOf(java.io.File.separator)));

    } catch(Exception e) {
      System.out.println("Could not initialize dc4asf environment");
      e.printStackTrace();
      rc = false;
    }

    return rc;
  }

  /**
   * With no fourth argument, setReroute is skipped and setValues deletes the reroute key.
   */
  public static void setInvocationOptions() {
    DocJNInit jnii         = new DocJNInit();

    jnii.setLanguage(TEST_LANG);
    jnii.setDLLTrace("Y");

    if (msReroute!=null) {
      jnii.setReroute(msReroute);
    }
    jnii.setValues();
  }
}
