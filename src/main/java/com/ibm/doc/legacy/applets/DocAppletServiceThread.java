package com.ibm.doc.legacy.applets;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Hashtable;

/**
 * <p>
 * Class <code>DocAppletServiceThread</code> sends a request to the servlet,
 * receives the response and fires a JavaScript function with it.
 *
 * @see DocAppletDelayThread
 */

public class DocAppletServiceThread extends Thread {

  private DocTalkToServlet mAppletObj;
  private String mJSCallbackFn;
  private String mRequestToServer;
  private boolean mSendRequest;
  private Hashtable mPostList;

  /**
   * A service thread of the applet for synchronous posts (postRequest2Servlet); it is not started.
   */
  public DocAppletServiceThread(DocTalkToServlet pVblApplet) {
      mAppletObj = pVblApplet;
      mJSCallbackFn = null;
      mRequestToServer = null;
      mSendRequest = true;
      mPostList = null;
  }

  public DocAppletServiceThread(String pVblRequestToServer) {
      mJSCallbackFn = null;
      mRequestToServer = pVblRequestToServer;
      mAppletObj = null;
      mSendRequest = true;
      mPostList = null;
      start();
  }

  public DocAppletServiceThread(String pVblJSCallbackFn,
      String pVblRequestToServer, DocTalkToServlet pVblApplet) {
    mAppletObj = pVblApplet;
    mAppletObj.doStatus("Constructor: DocAppletServiceThread");
    mJSCallbackFn = pVblJSCallbackFn;
    mRequestToServer = pVblRequestToServer;
    mPostList = null;
    mSendRequest = true;
    start();
 }

  public DocAppletServiceThread(String pVblJSCallbackFn,
      String pVblRequestToServer, Hashtable pPostList, DocTalkToServlet pVblApplet) {
    mAppletObj = pVblApplet;
    mAppletObj.doStatus("Constructor: DocAppletServiceThread");
    mJSCallbackFn = pVblJSCallbackFn;
    mRequestToServer = pVblRequestToServer;
    mPostList = pPostList;
    mSendRequest = false;
    start();
 }

/**
 * Hands the answer to a new notification thread
 */
private void fireJavaScriptEvent(String pVblString2Send) {
  DocAppletJSNotificationThread aDocAppletJSNotificationThread = 
     new DocAppletJSNotificationThread(mAppletObj, mJSCallbackFn, pVblString2Send);
}


  /**
   * postBuffer
   *
   * Sends the content of the PostBuffer to OutPut Stream
   *
   * @param Hashtable The PostBuffer (with defined parameter form
   *  Parmx=Parm Value) where x is the line number
   * @param BufferedWriter The post output buffer
   */
  private static void postBuffer(Hashtable pPostList, BufferedWriter pOutBuffer)
            throws IOException {
    int aEntryCount = 0;
    int aIxPos = 0;
    String aWorkLine = null;
    StringBuffer aStringBuf = new StringBuffer();
    String aArg = "";
    String aVal = "";
    if ( pPostList != null ) {
      for (java.util.Enumeration e = pPostList.keys(); e.hasMoreElements() ;) {
        aWorkLine = (String) (pPostList.get(e.nextElement()));
        aIxPos = aWorkLine.indexOf("=");
        if ( aIxPos > -1 ) {
          aArg = aWorkLine.substring(0, aIxPos);
          aVal = aWorkLine.substring(aIxPos+1);
        }
        else {
          aArg = aWorkLine;
          aVal = "";
        }
        if ( aEntryCount > 0 ) {
            aStringBuf.append("&");
        }
        aStringBuf.append(aArg);
        aStringBuf.append("=");
        aStringBuf.append(java.net.URLEncoder.encode(aVal));
        pOutBuffer.write(aStringBuf.toString());
        aStringBuf.setLength(0);
        aEntryCount++;
      }
    }
  }


/**
 * postRequest2Servlet
 *
 *
 * @param String The URL string pointing to servlet
 * @param Hashtable The parameter list to send to servlet (Post)
 * @return The string returned by the servlet after processing the
 *  request
 */
public String postRequest2Servlet(String pVblURLString, Hashtable pVblParmsToServlet) {
    java.net.URL aURL = null;
    String aWorkLine = null;
    String aResponseLine = null;
    String aResult = "";
    boolean aErrorInd = false;
    java.net.URLConnection aURLCon = null;
    BufferedReader aInBuffer = null;
    BufferedWriter aOutBuffer = null;
    StringBuffer aRcrdBuf = new StringBuffer();
    if ( pVblURLString != null &&
         pVblParmsToServlet != null &&
         pVblParmsToServlet.size() > 0
       )
    {
      try {
     // Create URL class from String
        aURL = new java.net.URL(pVblURLString);
      // Open the connection to the server
        aURLCon = aURL.openConnection();
        aURLCon.setDoInput(true);
        aURLCon.setDoOutput(true);
        aURLCon.setUseCaches(false);
     // Create Write (Post) buffer
        aOutBuffer = new BufferedWriter(new OutputStreamWriter(aURLCon.getOutputStream()));
     // Place the Parms in the Post Buffer
        postBuffer(pVblParmsToServlet, aOutBuffer);
        mAppletObj.doStatus(getName() + " About to post");
    // Do the Post
        aOutBuffer.flush();
        aOutBuffer.close();
        mAppletObj.doStatus(getName() + " Back from post");

      } catch (IOException e) {
        System.out.println ("ERROR" + e.toString());
        e.printStackTrace();
        aRcrdBuf.append("AENN IOEXPT");
        aErrorInd = true;
      } catch (Exception e) {
        System.out.println ("ERROR" + e.toString());
        e.printStackTrace();
        aRcrdBuf.append("AENN APPLETERROR '");
        aRcrdBuf.append(e.toString());
        aRcrdBuf.append("' when processing (send) the asynchronous servlet request.");
        aErrorInd = true;
      } finally {
        if ( aOutBuffer != null ) {
          try {
            aOutBuffer.close();
          } catch (IOException e) {
          }
        }
      }
      if ( !aErrorInd ) {
        try {
          aInBuffer = new BufferedReader(new InputStreamReader(aURLCon.getInputStream()));
          while ((aResponseLine = aInBuffer.readLine()) != null) {
            aRcrdBuf.append(aResponseLine);
            aResponseLine = null;
          }
          aInBuffer.close();
        } catch (IOException e) {
          System.out.println ("ERROR" + e.toString());
          e.printStackTrace();
          aRcrdBuf.append("AENN IOEXPT");
        } catch (Exception e) {
          System.out.println ("ERROR" + e.toString());
          aRcrdBuf.append("AENN APPLETERROR '");
          aRcrdBuf.append(e.toString());
          aRcrdBuf.append("' when processing (receive) the asynchronous servlet request.");
        } finally {
          if ( aInBuffer != null ) {
            try {
              aInBuffer.close();
            } catch (IOException e) {
            }
          }
        }
      }
    }
    aURL = null;
    aInBuffer = null;
    aOutBuffer = null;
    aURLCon = null;
    mAppletObj.doStatus(new StringBuffer()
          .append("Answer: ")
          .append(aRcrdBuf.toString())
          .toString());
    return aRcrdBuf.toString();
  }

  /**
   * run the thread will send a request to servlet and forward the answer to
   * the client
   *
   */
  public synchronized void run() {

    String aResult = "";
    if ( mSendRequest ) {
      aResult = sendRequest2Servlet(mRequestToServer);
    } else {
      aResult = postRequest2Servlet(mRequestToServer, mPostList);
    }

    if ( mAppletObj != null ) {
     fireJavaScriptEvent(aResult);
    }

  }
   /**
    * sendRequest2Servlet
    *
    *
    * @param String The URL string pointing to servlet
    * @return The string returned by the servlet after processing the
    *  request
    */
public String sendRequest2Servlet(String pVblURLString) {
    java.net.URL aURL = null;
    java.net.URLConnection aURLCon = null;
    BufferedReader aInBuffer = null;
    StringBuffer aRcrdBuf = new StringBuffer();
    String aWorkLine = null;
    String aResponseLine = null;
    String aResult = "";
    try {
      aURL = new java.net.URL(pVblURLString);
      aURLCon = aURL.openConnection();
      aURLCon.setDoInput(true);
      aInBuffer = new BufferedReader(new InputStreamReader(aURLCon.getInputStream()));
      while ((aResponseLine = aInBuffer.readLine()) != null) {
         aRcrdBuf.append(aResponseLine);
      }
      if ( mAppletObj != null ) {
        mAppletObj.doStatus(getName() + " About to send");
      }
      aInBuffer.close();
      if ( mAppletObj != null ) {
        mAppletObj.doStatus(getName() + " Back from send");
      }

    } catch (Exception e) {
      System.out.println ("ERROR" + e.toString());
      aRcrdBuf.append("APPLETERROR '");
      aRcrdBuf.append(e.toString());
      aRcrdBuf.append("' when processing the asynchronous servlet request.");
    } finally {
      if ( aInBuffer != null ) {
        try {
          aInBuffer.close();
        } catch (IOException e) {
        }
      }
    }
    aURL = null;
    aInBuffer = null;
    aURLCon = null;
    return aRcrdBuf.toString();
  }
}
