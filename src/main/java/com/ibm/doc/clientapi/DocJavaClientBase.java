/*
 * Base thread for clients that pass status messages to one registered DocClientListener, while
 * subclasses supply loading, browsing and window handling. notifyWrapper counts every call and
 * skips a message equal to the previous one. It sends the first counted message to firstMessage
 * and routes later ones by code prefix to normalEnd, informationMsg or errorMsg. The listener
 * starts null, so addClientListener must run before any message arrives. Test-driver mode adds
 * user tracing.
 */
package com.ibm.doc.clientapi;

import com.ibm.doc.commons.logging.DocTracer;

/**
 * This Java Class manages the initialization and the communication
 * to the C++ Layer via JNI.
 */
abstract class DocJavaClientBase extends Thread 
{
  /** Message: dc4asf Java Client Test Driver*/
  protected static final String TEST_DRIVER = 
	"dc4asf Java Client Test Driver"; //$NON-NLS-1$
	/** Message indicating normal end. */
protected static final String SERVER_NORMAL_END = 
	"doc3456"; //$NON-NLS-1$

	protected static final String SERVER_ATD = "doc3457"; //$NON-NLS-1$
	protected static final String HOST_ERROR = "doc3458"; //$NON-NLS-1$
	protected static final String SERVER_ERROR = "doc3459"; //$NON-NLS-1$

	/**
	 * Static, so every constructor sets it for all instances.
	 */
	protected static boolean mbInitDone;
	protected DocClientListener mcc = null;
	protected String msPreviousMessage;
	protected String msWindowTitle;
	protected int miMsgCount;
	protected boolean mbTestDriver;
	/**
	 * Starts false, so normal-end messages are dropped until setAccept is called.
	 */
	protected boolean mbAcceptW4W;

public DocJavaClientBase()
{
  super("ASF Java Client Thread"); //$NON-NLS-1$
  System.out.println("Classname: " + getClass().getName()); //$NON-NLS-1$
  mbInitDone = true;
  miMsgCount = 0;
  msWindowTitle = null;
  msPreviousMessage = ""; //$NON-NLS-1$
  mbTestDriver = false;
}

public void setTestdriver()
{
  mbTestDriver =true;
}

public void setAccept()
{
  mbAcceptW4W =true;
}

/**
 * Register the client listener
 */
public void addClientListener(DocClientListener acc)
{
  mcc = acc;
}

public void setWindowTitle(String asTitle)
{
  msWindowTitle = asTitle;
}

public abstract void setDocumentTitle(String asDocTitle);
 
abstract protected void loadURL(String asURL, String asDocTitle);
  

abstract protected void loadXURL(String axURL, String asDocTitle);
  
abstract protected void start2Browse();
  
abstract protected void initClient(String asTitle);
  
abstract protected void terminateClient();

  /**
   * Dispatches a message to the registered listener; repeated messages are ignored
   */
public void notifyWrapper(String asMsg)
{
   // Duplicates are counted too, so the count can exceed the number of messages delivered.
   miMsgCount++;
   if (!msPreviousMessage.equals(asMsg))
   {
      if (mbTestDriver)
      {
        DocTracer vTrc = DocTracer.getInstance();
        vTrc.traceUser(this, "notifyWrapper(), msg="+asMsg); //$NON-NLS-1$
      }
      msPreviousMessage = asMsg;
   
      // The first message goes to firstMessage even if it carries an error code. If the first
      // message is the empty string, it matches the initial previous value and is skipped, but the
      // count becomes 1. The next message then has count 2 and is routed by prefix, so
      // firstMessage is never called.
      if (miMsgCount == 1)
      {
        mcc.firstMessage(asMsg);
      }
      else
      {
        if (asMsg.startsWith(SERVER_NORMAL_END)) // normal ending message...
        {
           if (mbAcceptW4W)
           {
              mcc.normalEnd(asMsg);
           }
        }
        else if (asMsg.startsWith(SERVER_ATD)) // ATD message
        {
          // The ATD code is added again in front, so "doc3457 x" reaches the listener as "doc3457
          // doc3457 x".
          mcc.informationMsg(SERVER_ATD + " " +asMsg); //$NON-NLS-1$
        }
        else if ((asMsg.startsWith(SERVER_ERROR))
         || (asMsg.startsWith(HOST_ERROR)))
        {
          mcc.errorMsg(asMsg);
        }
        else
        {
          mcc.informationMsg(asMsg);
        }
      }
    }
}
 
public void write2JavaTrace(String asCppData)
{
    if (mbTestDriver)
    {
      DocTracer vTrc = DocTracer.getInstance();
      vTrc.traceUser(this, asCppData);
    }
}
  
abstract public void showBrowserWindow();
  
abstract public void iconizeBrowserWindow();


}
/* ----- End of File ---- */
