package com.ibm.doc.legacy.applets;

import com.ibm.doc.util.DocQuickStringSort;
import com.ibm.doc.util.DocScramble;

import java.applet.Applet;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import netscape.javascript.JSObject;
import netscape.javascript.plugin.JSPlugin;

public class DocTalkToServlet extends Applet
{
    /**
     * These are post entries keyed by 1-based Integer sequence numbers, cleared as a whole and
     * never removed one at a time.
     */
    Hashtable mPostList = new Hashtable();
    Hashtable mClipboard = new Hashtable();

    String mServletPath = new String("");
    String mSessionID = new String("");
    String mLanguage = new String("en");
    long   mTimerValue = 0;

    boolean mLoginImplicit = false;
    String mCancelIndicator = new String( "Init");
    DocAppletServiceThread mServiceThread = null;
    int miCallCount = 0;

/*--------------------------------------------------
 *  public methods
 *--------------------------------------------------
 */
/**
 * Complete initialisation
 */
    public void init()
    {
      System.out.println( "Document Connect for ASF - Applet");
      System.out.println( "1.2.3.3" + ".2032 ");
      doStatus( "Applet init, Version: " + "1.2.3.3" + ".2032 ");
    } //init()

/*--------------------------------------------------
 *  Exposed methods
 *--------------------------------------------------
 */
/*
 * Resets the clipboard buffer
 */
    public void clearAllStrings()
    {
        doStatus( "About to clear Clipboard");
        try
        {
          mClipboard.clear();
          doStatus( "Clipboard cleared");
        }
        catch( Exception e)
        {
            e.printStackTrace();
            doStatus( "Failed to clear Clipboard");
        }
    }//clearAllStrings()


/*
 * Resets the Post Request buffer
 */
    public void clearPostRequestBuffer()
    {
        doStatus( "About to clear PostList");
        try
        {
          mPostList.clear();
          doStatus( "PostList cleared");
        }
        catch( Exception e)
        {
            e.printStackTrace();
            doStatus( "Failed to clear PostList");
        }
    }//clearPostRequestBuffer()


    /**
     * The command is appended directly after the servlet path with no separator.
     */
    private String createRequestString( String anCommand)
    {
        StringBuffer vsb = new StringBuffer();
        vsb.append(mServletPath);

        vsb.append(anCommand);
        vsb.append("&");

        vsb.append( "sessionid");
        vsb.append("=");
        vsb.append(mSessionID);
        vsb.append("&");

        vsb.append( "language");
        vsb.append("=");
        vsb.append(mLanguage);
        vsb.append("&");

        // A bare flag with no "=" and no value.
        vsb.append( "usingapplet");
        vsb.append("&");

        vsb.append( "timestamp");
        vsb.append("=");
        // The current time in milliseconds as upper-case hex, e.g. 1000 ms gives "3E8".
        vsb.append( Long.toHexString( ( new Date()).getTime()).toUpperCase());

        return vsb.toString();
    }//createRequestString()

        /**
         * Cancels the servlet session unless the login was implicit
         */
        public void destroy()
        {
          // No cancel is sent for an implicit login, or when the cancel indicator is exactly
          // "Cancel", which is case-sensitive.
          if ( !mLoginImplicit)
          {
            StringBuffer vsb = new StringBuffer();
            vsb.append( "cm");
            vsb.append("=");
            vsb.append( "cancel");

            doStatus( "mCancelIndicator = " + mCancelIndicator);
            if ( !mCancelIndicator.equals( "Cancel"))
            {
              talkToServlet( vsb.toString(), null);
            }
          } // Log the user off from the servlet
        } //destroy()

/**
 * Complete a URL encoding. Exposed method.
 */
    public String encodeURLString(String anpString)
    {
        String vs;

        if( anpString != null)
        {
            // The one-argument encode uses the platform default charset, and turns spaces into
            // "+".
            vs = URLEncoder.encode(anpString);
        }
        else
            vs = anpString;

        return vs;
    }//encodeURLString()


/**
 * Complete a scrambled output. Exposed method.
 */
    public final String scrambleString(String anpString, String anpMapData)
    {
        DocScramble vo;
        String vs = null;

        // If either argument is null, the result is null.
        if(anpString != null && anpMapData != null)
        {
            vo = new DocScramble(anpString, 0);
            vs = vo.scramble(anpMapData, anpString);
        }

        return vs;
    }//scrambleString()

/**
 * Returns the saved string associated with the key, null if key does not exist
 */
    public String getString( String anKey)
    {
        return (String)mClipboard.get( anKey);
    }//getString()

/**
 * Returns the saved string associated with the key and deletes it from the buffer, null if key does not exist
 */
    public String getStringAndDelete( String anKey)
    {
        String vsReturn = (String)mClipboard.get( anKey);
        mClipboard.remove( anKey);
        return vsReturn;
    }//getStringAndDelete()


    public boolean isSomethingInPostBuffer()
    {
        boolean vbReturn = true;
        if ( mPostList.isEmpty())
          vbReturn = false;
        return vbReturn;
    }

    public boolean postAsyncReqToServlet( String anpServlet, String anpCommand) throws Exception
    {
        boolean vbReturn = true;
        // This counter only advances here, and doStatus prefixes every message with it.
        miCallCount++;
        doStatus( "About to postAsyncReqToServlet() " + anpServlet);
        if(anpServlet != null && anpServlet.length() > 0 && anpCommand != null && anpCommand.length() > 0)
        {
// Refuse the request if the service thread hasn't finished a call to the last servlet
          if ( null != mServiceThread)
          {
            Boolean vbIsServiceThreadAlive = null;
            // The request is refused while the previous thread is still running, before any of
            // its entries reach the post list.
            if ( mServiceThread.isAlive())
            {
              doStatus( mServiceThread.getName() + " is alive");
              throw new Exception();
            }
            doStatus( mServiceThread.getName() + " is dead");
          }
          else
          {
            doStatus( "No previous service Thread");
          }
          // The caller's tokens go into the post list first, then sessionid, usingapplet and
          // timestamp, so they get the lower sequence numbers.
          splitCommandList( anpCommand);
// Add the other default string to the request
          StringBuffer vsb = new StringBuffer();
          vsb.append( "sessionid");
          vsb.append("=");
          vsb.append(mSessionID);
          save4PostRequest( vsb.toString());

          vsb.setLength( 0);
          vsb.append( "usingapplet");
          save4PostRequest( vsb.toString());

          vsb.setLength( 0);
          vsb.append( "timestamp");
          vsb.append("=");
          vsb.append( Long.toHexString( ( new Date()).getTime()).toUpperCase());
          save4PostRequest( vsb.toString());

// Backup the current post list and feed it into the servlet post request
          Hashtable vh = copyAndClearPostList();
          mServiceThread = new DocAppletServiceThread( anpServlet, mServletPath, vh, this);
        }//if request string has length
        else
          vbReturn = false;

         doStatus( "Leaving postAsyncReqToServlet()");
        return vbReturn;
    }//postAsyncReqToServlet()


    private void save4PostRequest( String anpPostData, Hashtable anTable)
    {
// Check parms
      if(anpPostData != null)
      {
        // The key is the next sequence number, based on the current size. A null entry is skipped
        // and uses no number.
        Integer vnCounter = new Integer( anTable.size() + 1);
// generate data
        doStatus( "About to save to PostList: " + anpPostData);
        try
        {
          anTable.put(vnCounter, anpPostData);
          doStatus( "Saved to PostList: " + anpPostData);
        }
        catch(Exception e)
        {
          e.printStackTrace();
          doStatus( "Failed to save to PostList: " + anpPostData);
        }
      }
    }//save4PostRequest()


/**
 * Save the data in the post list. Exposed method.
 */
    public void save4PostRequest( String anpPostData)
    {
      doStatus( "save4PostRequest " + anpPostData);
      save4PostRequest( anpPostData, mPostList);
    }//save4PostRequest()

/**
 * Save the string to the Clipboard. Exposed method, returns what it saved.
 */
    public String saveString(String anpName, String anpData)
    {
// generate data
      StringBuffer vsb = new StringBuffer();
      vsb.append(anpName);
      vsb.append('=');
      vsb.append(anpData);
      doStatus( "About to save String: " + vsb.toString());
      try
      {
        // Hashtable rejects a null name or null data with a NullPointerException, so either one
        // yields the "ERROR ..." string instead.
        mClipboard.put(anpName, anpData);
        doStatus( "Saved String: " + vsb.toString());
      }
      catch(Exception e)
      {
        e.printStackTrace();
        doStatus( "Failed to save String: " + vsb.toString());
        return new String("ERROR " + e.toString());
      } // try to save to the Hashtable
      // Returns the value as it now stands in the clipboard, so callers can confirm the save.
      return (String)mClipboard.get( anpName);
    }//saveString()

/**
 * Send a string to the servlet; for command processing and control.
 */
    public boolean sendAsyncReqToServlet( String anpServlet, String anpClientCommand)
    {
        boolean vbReturn = true;
        doStatus( "About to sendAsyncReqToServlet() " + anpServlet);
        if(anpServlet != null && anpServlet.length() > 0 && anpClientCommand != null && anpClientCommand.length() > 0)
        {
// Generate data
          String vs = createRequestString( anpClientCommand);

// Check if service thread is still running i.e. hasn't finished a call to the last servlet
          if ( null != mServiceThread)
          {
            Boolean vbIsServiceThreadAlive = null;
            // Unlike postAsyncReqToServlet, a running thread is only logged here. The reference is
            // replaced and the old thread is left to finish.
            if ( mServiceThread.isAlive())
            {
              doStatus( mServiceThread.getName() + " is alive");
            }
            else
            {
              doStatus( mServiceThread.getName() + " is dead");
            }
          }
          else
          {
            doStatus( "No previous service Thread");
          }
          synchronized ( this)
          {
            mServiceThread = new DocAppletServiceThread( anpServlet, vs, this);
          }
        }
        else
          vbReturn = false;

        doStatus( "Leaving sendAsyncReqToServlet()");
        return vbReturn;
    }//sendAsyncReqToServlet()

    /**
     * Builds the trace request text; nothing is sent to the servlet.
     */
    private boolean sendTraceText2Server( String anpCommand, String anpData)
    {
      boolean vbReturn = true;

      // Returns true only when command, data and session ID are all present. The text is built but
      // never used.
      if ( null != anpCommand && anpCommand.length() > 0 && null != anpData && anpData.length() > 0)
      {
        StringBuffer vsb = new StringBuffer( mServletPath);
        if ( null != mSessionID)
        {
          vsb.append( "cm");
          vsb.append( "=");
          vsb.append( anpCommand);
          vsb.append( "&");
          vsb.append( "text");
          vsb.append( "=");
          vsb.append( "(");
          vsb.append( mSessionID);
          vsb.append( ") - ");
          vsb.append( anpData);
        } // has a session ID as well
        else
          vbReturn = false;
      } // has parms
      else
        vbReturn = false;
      return vbReturn;
    }//sendTraceText2Server()


/**
 * Builds a performance trace request for the given text.
 */
    public boolean sendPerformanceTraceText( String anpData)
    {
      return sendTraceText2Server( "performancetrace", anpData);
    }//sendPerformanceTraceText()


/**
 * Builds a trace request for the given text.
 */
    public boolean sendTraceText( String anpData)
    {
      return sendTraceText2Server( "trace", anpData);
    }//sendTraceText()


/**
 * Set the cancel indicator checked by destroy()
 */
    public void setCancelIndicator( String anpIndicator)
    {
      mCancelIndicator = anpIndicator;
    }//setCancelIndicator()

/**
 * Set the language for this instance.
 */
    public void setLanguage( String anpLanguage)
    {
      mLanguage = anpLanguage;
      // A null language falls back to "en", so mLanguage is never null after this.
      if(mLanguage == null)
          mLanguage = new String("en"); // default language
    }//setLanguage()


/**
 * Marks the login as implicit so destroy() does not cancel the session.
 */
    public void setLoginImplicit()
    {
      mLoginImplicit = true;
    }//setLoginImplicit()



/**
 * Set the servlet path for this instance
 */
    public void setServletPath(String anpServletPath)
    {
      mServletPath = anpServletPath;
      if(mServletPath == null)
          mServletPath = new String(""); // default servlet path
    }//setServletPath()

/**
 * Set the session ID for this instance
 */
    public void setSessionID( String anpSessionID)
    {
      mSessionID = anpSessionID;
      // A null session ID becomes "unknown", so request strings never carry "null".
      if(mSessionID == null)
          mSessionID = new String( "unknown"); // default session id
    }//setSessionID()


/**
 * Use quick sort to sort the supplied string on the characters in the second string
 */
    public String sortString( String anpData, String anpSort)
    {
      String vs = anpData;

// Check parms
      if(null != anpData && anpData.length() > 0 && null != anpSort && anpSort.length() > 0)
      {
        vs = DocQuickStringSort.sort(anpData, anpSort);
      }

      return vs;
    }//sortString()


    private void splitCommandList( String anpCommand)
    {
      // StringTokenizer skips empty tokens, so "a=1&&b=2" saves two entries.
      StringTokenizer vSt = new StringTokenizer( anpCommand, "&");
      while ( vSt.hasMoreTokens())
      {
        save4PostRequest( vSt.nextToken());
      }
    }//splitCommandList()


/**
 * Looks up the browser window before starting the applet.
 */
    public void start()
    {
        JSObject window = JSPlugin.getWindow(this);
        super.start();
    }//start()

    public void startBackgroundThread( String anpCommand)
    {
        new DocAppletDelayThread( anpCommand, this);
    }//startBackgroundThread()

    public void startBackgroundThread( String anpCommand, int anpDelay)
    {
        new DocAppletDelayThread( anpCommand, anpDelay, this);
    }//startBackgroundThread()

    public long startTimer()
    {
        mTimerValue = System.currentTimeMillis();
        return mTimerValue;
    }//startTimer()

    public long stopTimer( boolean anTrace)
    {
        long vlTimer = 0, vlCurrentTime = System.currentTimeMillis();
        // A zero timer value means not started, and then 0 is returned. Started at 1000 and
        // stopped at 1250, this returns 250.
        if ( 0 != mTimerValue)
        {
          vlTimer = vlCurrentTime - mTimerValue;
          if ( anTrace)
          {
              Long L = new Long( vlTimer);
              trace( "stopTimer: passed time (ms) = " + L.toString());
          }
        }
        // The timer is cleared after every stop, so a second stop returns 0.
        mTimerValue = 0;
        return vlTimer;
    }//stopTimer()

    public long elapseTimer( String anpMessage, boolean anTrace)
    {
        // Unlike stopTimer, this leaves the start value in place, so several intermediate readings
        // can be taken.
        long vlTimer = 0, vlCurrentTime = System.currentTimeMillis();
        if ( 0 != mTimerValue)
        {
          vlTimer = vlCurrentTime - mTimerValue;
          if ( anTrace)
          {
              Long L = new Long( vlTimer);
              trace( anpMessage + " = " + L.toString() + "ms");
          }
        }
        return vlTimer;
    }//elapseTimer()



/**
 * Posts the command, optional parameters, session ID and applet marker to the servlet.
 */
    public String talkToServlet( String anpClientCommand, String anpParms)
    {
      String vsReturn = null;

      if ( null != anpClientCommand)
      {
        Hashtable vh = new Hashtable();
        StringBuffer vsb = new StringBuffer();
        // This builds a private table for a single synchronous post and does not touch the shared
        // post list.
        save4PostRequest(anpClientCommand, vh);
        if ( null != anpParms && anpParms.length() > 0)
        {
          save4PostRequest( anpParms, vh);
        }

        vsb.append( "sessionid");
        vsb.append( "=");
        vsb.append( mSessionID);
        save4PostRequest( vsb.toString(), vh);

        vsb.setLength( 0);
        vsb.append( "usingapplet"); // without an equals sign
        save4PostRequest( vsb.toString(), vh);

// Check if service thread is still running i.e. hasn't finished a call to the last servlet
        if ( null != mServiceThread)
        {
          Boolean vbIsServiceThreadAlive = null;
          if ( mServiceThread.isAlive())
          {
            doStatus( mServiceThread.getName() + " is alive");
          }
          else
          {
            doStatus( mServiceThread.getName() + " is dead");
          }
        }
        else
        {
          doStatus( "No previous service Thread");
          mServiceThread = new DocAppletServiceThread( this);
        }
        vsReturn = mServiceThread.postRequest2Servlet( mServletPath, vh);
      }//if ClientCommand is passed in properly
      return vsReturn;
    }//talkToServlet()


/**
 * Trace out the message.
 */
    public void trace(String anpData)
    {
        doStatus( anpData);
    }//trace()


/**
 * Show status, prefixed with the call count.
 */
    public void doStatus(String m)
    {
        StringBuffer vsb = new StringBuffer();
        vsb.append(miCallCount);
        vsb.append(' ');
        vsb.append(m);
        m = vsb.toString();
        // showStatus is serialised on the applet, which the service threads also use.
        synchronized (this)
        {
            showStatus(m);
        }
        System.out.println ( m);
    }//doStatus()

    /**
     * Backup the current post list and clear it so it can be used for further
     * calls to the servlet without overlap
     */
    private Hashtable copyAndClearPostList()
    {
      Hashtable vh = new Hashtable();
      Object vKey = null;
      // Keys are copied unchanged, so the snapshot keeps the original sequence numbers.
      for ( Enumeration e = mPostList.keys() ;
          e.hasMoreElements() ;)
      {
        vKey = e.nextElement();
        Object vObj = mPostList.get( vKey);
        vh.put( vKey, vObj);
      }
      mPostList.clear();
      return vh;
    }//copyAndClearPostList()

/**
 * This method is called by the Java Virtual Machine to stop this applet.
 */
    public void stop()
    {
        doStatus( "Being Stopped");
    }//stop()
}//class
