package com.ibm.doc.server;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.logging.DocTracer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class maintains a list of DocASFSession objects including some useful information like 
 * signon mode, time stamp and status OK or BUSY. The session list is automatically cleaned up in 
 * constant intervals. 
 * Note: It is possible to disable the constant clean up.
 */
public final class DocASFSessionControl extends Thread {
 

    /** XML item definitions for the session list.  */  
    public static final String DOC_ASF_XML_SESSIONLIST_INDENT                   = "   ";
    public static final String DOC_ASF_XML_SESSION_START                        = "<Session>";
    public static final String DOC_ASF_XML_SESSION_END                          = "</Session>";
    public static final String DOC_ASF_XML_SESSIONID_START                      = "<ID>";
    public static final String DOC_ASF_XML_SESSIONID_END                        = "</ID>";
    public static final String DOC_ASF_XML_USERID_START                         = "<UserID>";
    public static final String DOC_ASF_XML_USERID_END                           = "</UserID>";
    public static final String DOC_ASF_XML_LANGUAGE_START                       = "<Language>";
    public static final String DOC_ASF_XML_LANGUAGE_END                         = "</Language>";
    public static final String DOC_ASF_XML_HOSTNICKNAME_START                   = "<HostNickName>";
    public static final String DOC_ASF_XML_HOSTNICKNAME_END                     = "</HostNickName>";
    public static final String DOC_ASF_XML_SESSIONLASTUSED_START                = "<LastAccess>";
    public static final String DOC_ASF_XML_SESSIONLASTUSED_END                  = "</LastAccess>";
    public static final String DOC_ASF_XML_ERRORSTATUS_START                    = "<ErrorStatus>";
    public static final String DOC_ASF_XML_ERRORSTATUS_END                      = "</ErrorStatus>";
    public static final String DOC_ASF_XML_SESSIONOBJECTS_START                 = "<ObjectCount>";
    public static final String DOC_ASF_XML_SESSIONOBJECTS_END                   = "</ObjectCount>";
    public static final String DOC_ASF_XML_SESSIONACTIVEOBJECT_START            = "<ActiveObject>";
    public static final String DOC_ASF_XML_SESSIONACTIVEOBJECT_END              = "</ActiveObject>";
    
    /** Session control states. */
    public static final int DOC_SESSION_STATE_OK                     =  0;
    public static final int DOC_SESSION_NOT_FOUND                    =  1;
    public static final int DOC_SESSION_CREATED_BY_ANOTHER_HOST      =  2;
    public static final int DOC_SESSION_STATE_BUSY                   =  3;
    
    private static final int DOC_CLEANUP_PERIOD_MIN     =  5;  
    private static final int DOC_CLEANUP_PERIOD_MAX     = 2880; // 2880 minutes: 2 days
    private static final int DOC_MAXIMUM_AGE_MIN        =  5;   
    private static final int DOC_MAXIMUM_AGE_MAX        = 2880; // 2880 minutes: 2 days
    /**
     * Only a starting size. The Hashtable grows beyond 512 entries as needed.
     */
    private static final int DOC_INITIAL_HASHCAPACITY   = 512;  // initial capacity of Hashtable 
                    
    private boolean   mKeepRunning            = true;
    private Hashtable mSessionTable           = null;
    /**
     * Negative only until the constructor runs. Afterwards it is always 0 or in 5..2880.
     */
    private int       mCleanupPeriod          = -1; // Set to the actual value by constructor 
    private int       mMaximumAge             = -1; // Set to the actual value by constructor



/**
 * DocASFSessionControl constructor.
 * Note: It is possible to disable the constant clean up.
 *
 * @param aCleanupPeriod Time period between session clean up runs in minutes.
 *                       Use 0 (zero) to disable the constant cleanup process. 
 *                       Values below 5 min or above 2880 (2 days) will be
 *                       corrected automatically. 
 * @param aMaximumAge    Time after which a session is terminated using  
 *                       vASFSessionObject.terminate(). Minimum is 5 min, maximum 
 *                       is 2880 (2 days). This parameter will be ignored if 
 *                       aCleanupPeriod is set to zero.
 */
public DocASFSessionControl(int aCleanupPeriod, int aMaximumAge) {
  DocTracer.getInstance().traceConstructor(this,"created.");
  mSessionTable = new Hashtable(DOC_INITIAL_HASHCAPACITY);
  
  // The cleanup period must be set before the maximum age, because setMaximumAge() traces its
  // value only when mCleanupPeriod is already above 0.
  setCleanupPeriod(aCleanupPeriod);
  setMaximumAge(aMaximumAge);
  
  // If mCleanupPeriod is set to 0, we will not start the Thread and the clean up.
  if (mCleanupPeriod > 0) {
    // The cleaner thread is started only here. A later setCleanupPeriod() with a positive value
    // changes the wait interval but does not start a thread that was never started.
    start();  
  }  
}



/**
 * The run method of this class loops as long as mKeepRunning is true.
 * It wakes up in an interval of mCleanupPeriod. After wake up it loops 
 * through the session table entries, checks the time of the last access 
 * and terminates and removes all session objects older than mMaximumAge. 
 *
 * @return void
 */
public void run() {
  Enumeration vSessionNames;
  String vSessionName;
  SessionEntry vSessionEntry;
  long vTimeStamp = 0;
  long vSessionLifeTime = 0;
  long vCurrentTime = 0;
  DocASFSession vASFSession;
  Runtime vRuntime;
  long vOccupiedMemory;
  
  // If mCleanupPeriod is set to 0, we will not start the Thread and the clean up.
  if (mCleanupPeriod > 0) {
    while (mKeepRunning) {
      
      // Wait for the next cleanup run, or until it is notified by terminate().
      synchronized (this) {
        try {
          trace(new String[]{"Cleaner is sleeping ", String.valueOf(mCleanupPeriod), 
                             " min until the next cleanup run."});
          // wait() needs this object's monitor, hence the synchronized block. While waiting, the
          // monitor is released, so the synchronized session methods keep working. In int
          // arithmetic the largest interval is 2880 * 60 * 1000 = 172,800,000 ms, well below
          // Integer.MAX_VALUE; 5 min gives 300,000 ms. An interrupt or early wake-up is swallowed,
          // and a cleanup run follows at once.
          wait(mCleanupPeriod * 60 * 1000);
        }
        catch (Exception e) { 
          // Ignore error, just go on with the cleanup run.
        }
      }
      
      // Re-checked after waking, so the notify() from terminate() ends the thread without a
      // cleanup pass.
      if (mKeepRunning) {
      // Wakes up, iterate through the session table and clean up. 
        vSessionNames = mSessionTable.keys();
        
        // Taken once per pass, so every entry in this pass is aged against the same instant.
        vCurrentTime = (new Date()).getTime();  // milliseconds
        
        trace(new String[]{"Starting new cleanup run..."});
        
        // A Hashtable key Enumeration is not fail-fast, so entries can be removed during this loop
        // without a ConcurrentModificationException. mKeepRunning is checked per entry so
        // terminate() stops a running pass at the next entry.
        while ((vSessionNames.hasMoreElements() ) && (mKeepRunning)){
          vSessionName = (String)vSessionNames.nextElement();
          vSessionEntry = (SessionEntry)mSessionTable.get(vSessionName);
          if (vSessionEntry == null) {
            continue;
          }
          // The time stamp is refreshed on creation, on every BUSY/OK change and by
          // touchSession(), so age counts from the last access, not from signon.
          vTimeStamp = vSessionEntry.getTimeStamp();
          // The status is not consulted, so a BUSY session that has not been accessed for longer
          // than mMaximumAge is terminated as well. With mMaximumAge 30 the limit is 1,800,000 ms,
          // and an entry last accessed 1,800,001 ms ago expires.
          vASFSession = vSessionEntry.getASFSession();
          
          // If the difference between vCurrentTime and vSessionEntry.timeStamp is 
          // greater than mMaximumAge the session has expired and must be terminated.
          if ((vCurrentTime - vTimeStamp) > (mMaximumAge * 60 * 1000) ) {
            try {
              // Integer division truncates to whole minutes; 599,999 ms is logged as 9 min.
              vSessionLifeTime = (System.currentTimeMillis() - vTimeStamp) / 60000;
              trace(new String[]{"Terminating and removing session object ", vSessionName, 
                                 " (", Long.toString(vSessionLifeTime), " min) ..."});
                                 
              // The entry is removed before terminate() is called, so a session whose terminate()
              // throws is still gone from the table and checkSession() reports it as not found.
              synchronized (this) {
                mSessionTable.remove(vSessionName);
              }
              vASFSession.terminate();
              
              trace(new String[]{"Session object ", vSessionName, " (",
                                 String.valueOf(vSessionLifeTime), " min) terminated and removed."});
            }
            catch (Exception e) {
              // A failing session is only logged, and the pass continues with the next entry.
              traceError(new String[]{"ERROR", " terminating and removing session object ", vSessionName, 
                                      ". ", (e.toString())});
            }
          }
          else {
            trace(new String[]{"Session object ", vSessionName, " is ok."});
          }
        }
      
        // write out the current memory state
        vRuntime = Runtime.getRuntime();
        // Heap in use in bytes, as total minus free JVM memory at this moment.
        vOccupiedMemory = vRuntime.totalMemory() - vRuntime.freeMemory();
        trace(new String[]{"Occupied memory: ", Long.toString(vOccupiedMemory), " bytes."});
      }
    } 
  }
}



/**
 * Stops the cleanup thread, then terminates and removes all sessions.
 *
 * @return void
 */
public void terminate() {
  String vSessionName;
  SessionEntry vSessionEntry;
  DocASFSession vASFSession;
  Enumeration vSessionNames;
  
  trace(new String[]{"Terminating DocASFSessionControl ..."});
  // Set before notify(), so the woken cleaner sees false both after its wait and inside its entry
  // loop.
  mKeepRunning = false;

  // Inform the Thread to stop sleeping...
  synchronized (this) {
    try {
      // notify() wakes the single cleaner thread waiting on this object. If no thread is waiting
      // (cleanup disabled, or cleaner busy in a pass), it has no effect and the flag alone stops
      // the loop.
      notify();
    }
    catch (Exception e) { 
      // Ignore error...
    }
  }
  trace(new String[]{"Cleaner thread stopped."});

  // Iterate through the session list and terminate all sessions.
  vSessionNames = mSessionTable.keys();
    
  // Every session is terminated here, regardless of its OK or BUSY status or its age.
  while (vSessionNames.hasMoreElements()) {    
    vSessionName = (String) vSessionNames.nextElement();
    vSessionEntry = (SessionEntry)mSessionTable.get(vSessionName);
    if (vSessionEntry == null) {
      continue;
    }
    vASFSession = vSessionEntry.getASFSession();
    
    // Removal happens under this object's lock, the same lock that addSession() and checkSession()
    // use.
    synchronized (this) {
      mSessionTable.remove(vSessionName);
    }
    
    try {
      vASFSession.terminate();

      trace(new String[]{"Session object ", vSessionName, " terminated and removed."});
    }
    catch (Exception e) {
      traceError(new String[]{"ERROR", " terminating session object ", vSessionName, 
                              ". ", (e.toString())});
    }
  }  // while session table entries
}



/**
 * Creates a new session entry, and adds it to the session table.
 * 
 * @param aSessionName Session name (session id).
 * @param aNewASFSession Reference to the session object.
 * @param aSignonMode Signon mode identifier.
 * @param aTimeStamp Signon identifier or timestamp.
 * @param aIPAddr Client host IP address.
 * @return void
 */
public synchronized void addSession(String aSessionName, DocASFSession aNewASFSession, 
                                    String aSignonMode, String aTimeStamp, String aIPAddr) {

  SessionEntry vNewSessionEntry;
  
  // A new entry starts as BUSY, with the creating thread's name and the current time. The caller
  // holds the session until putSession() sets it to OK.
  vNewSessionEntry = new SessionEntry(aNewASFSession, aSignonMode, aTimeStamp, aIPAddr); // the new status is set to BUSY.
  // An existing entry with the same name is replaced. The session object it held is not terminated
  // here.
  mSessionTable.put(aSessionName, vNewSessionEntry);

  trace(new String[]{"Session ", aSessionName, " (", aSignonMode, ")  added, status is set to BUSY."});
}



/**
 * Returns an Enumeration of the session names as a String.
 * 
 * @return Enumeration of session names as String.
 */
public final Enumeration getSessionNames(){
  // Enumerates the live table rather than a snapshot taken at this call.
  return mSessionTable.keys();
}



/**
 * Check the state of a session object by its name. In order to check
 * a session the session name and the current client host IP address
 * are needed.
 *
 * @param pSessionName Unique session name.
 * @param aIPAddr  Current client IP addresss used for session matching.
 * @return int Check return will be one of:
 *             DOC_SESSION_STATE_OK                = 0, the session is valid and available
 *             DOC_SESSION_NOT_FOUND               = 1, the session was not found
 *             DOC_SESSION_CREATED_BY_ANOTHER_HOST = 2, the session was created by another host
 *             DOC_SESSION_STATE_BUSY              = 3, the session is valid but not available 
 *                                                   because it is already in use with 
 *                                                   another request
 */
public synchronized int checkSession(String pSessionName, String aIPAddr){
  int vStateRet = DocASFSessionControl.DOC_SESSION_NOT_FOUND;
  SessionEntry vSessionEntry = null;
  String       vSessionIPAddr;
  
  // A null name gives DOC_SESSION_NOT_FOUND without a table lookup.
  if (null != pSessionName) {
    vSessionEntry = (SessionEntry)mSessionTable.get(pSessionName);
    
    if (vSessionEntry != null){
      vSessionIPAddr = vSessionEntry.getClientIPAddress();

      // The host check applies only when both addresses are non-null. Callers that pass null for
      // aIPAddr (deleteSession, touchSession, traceSessionRequestStack) never get
      // DOC_SESSION_CREATED_BY_ANOTHER_HOST.
      if ((aIPAddr != null) && (vSessionIPAddr != null) && (!aIPAddr.equals(vSessionIPAddr))){
        // Check IP address (session was created by another host). Only when
        // IP addresses of client and session are set.
        vStateRet = DocASFSessionControl.DOC_SESSION_CREATED_BY_ANOTHER_HOST;
        traceError(new String[]{"Doc_SESSION_CREATED_BY_ANOTHER_HOST SessionCheckRC ",
                           " aSessionID = ",pSessionName,
                           ",aCurClientIPAddr=",aIPAddr,
                           ",vSessionIPAddr=",vSessionIPAddr
                           });
      }
      else {
        // Check status (handle session correctly).
        if (vSessionEntry.getStatus().equalsIgnoreCase("OK")){
          // Status is compared case-insensitively. Any value other than "OK" counts as BUSY.
          vStateRet = DocASFSessionControl.DOC_SESSION_STATE_OK;
        }
        else {
          vStateRet = DocASFSessionControl.DOC_SESSION_STATE_BUSY;
        }
      }
    }
  }
  return vStateRet;
}



/**
 * Gets the SessionEntry object by its name and checks the state of the object 
 * before. If state is OK, the state is set to BUSY and the session entry is 
 * returned. Otherwise null is returned.
 *
 * @param aSessionName String containing the session name.
 * @param aIPAddr      String containing the client host IP address, stored 
 *                     on client side. 
 * @param aAccessAngyway boolean  if true  the access is not denied in any case
 * @return DocASFSession  Session object or null for session states not OK.
 */
public synchronized DocASFSession getSession(String aSessionName, String 
                                    aIPAddr, boolean aAccessAngyway) {
  SessionEntry vSessionEntry = null;
  DocASFSession vSessionObject = null;
  int vStateRet;
  
  // The check and the switch to BUSY run under one lock (checkSession re-enters it), so two
  // requests cannot both check out the same OK session.
  vStateRet = checkSession(aSessionName, aIPAddr);
  
  // aAccessAngyway skips both the host check and the BUSY check.
  if ((aAccessAngyway && (vStateRet != DocASFSessionControl.DOC_SESSION_NOT_FOUND)) || (vStateRet == DocASFSessionControl.DOC_SESSION_STATE_OK)){
    vSessionEntry = (SessionEntry)mSessionTable.get(aSessionName);
    // Marking BUSY also refreshes the access time and records the current thread name.
    vSessionEntry.setBusyStatus();  // set state to BUSY for this session
    vSessionObject = vSessionEntry.getASFSession();
    
    trace(new String[]{"Session ", aSessionName, " retrieved, status is set to BUSY."});
  }
  else {
    traceError(new String[]{"ERROR", " retrieving session ", aSessionName, 
                            " from hashtable. ", (getStatusMsg(vStateRet))});
  }
  // null for every state other than OK, unless aAccessAngyway was set.
  return vSessionObject;
}



/**
 * Returns the session object directly, without checking or changing its state.
 *
 * @param aSessionName String containing the session name.
 * @return DocASFSession  Session object.
 */
public synchronized DocASFSession getSessionObject(String aSessionName) {
  SessionEntry vSessionEntry = null;
  DocASFSession vSessionObject = null;

    // No state or host check. The status and the time stamp stay unchanged.
    vSessionEntry = (SessionEntry)mSessionTable.get(aSessionName);
    vSessionObject = vSessionEntry.getASFSession();
    
    trace(new String[]{"Session ", aSessionName, " retrieved."});

  return vSessionObject;
}



/**
 * Get the number of entries in the session table.
 * 
 * @return Current number of sessions in the table.
 */
public final int getSessionCount(){
  return mSessionTable.size();
}



/**
 * Return the language of a session.
 * 
 * @param aSessionName Session name
 * @return Session language
 */
public String getSessionLanguage(String aSessionName){
  String vSessionLanguage = null;
  SessionEntry vSessionEntry;
  DocASFSession vASFSession;

  if (null != aSessionName){
    vSessionEntry = (SessionEntry)mSessionTable.get(aSessionName);
    
    if (vSessionEntry != null){
      vASFSession = vSessionEntry.getASFSession();
      vSessionLanguage = vASFSession.getLanguage();
    }
  }
  
  return vSessionLanguage;
}



/**
 * Return the signon timestamp (unique ID of a session) 
 * from the session entry.
 * 
 * @param aSessionName Session name
 * @return Session signon timestamp
 */
public String getSignonTimeStamp(String aSessionName){
  String vSessionTimeStamp = null;
  SessionEntry vSessionEntry;

  if (null != aSessionName){
    vSessionEntry = (SessionEntry)mSessionTable.get(aSessionName);
    
    if (vSessionEntry != null){
      vSessionTimeStamp = vSessionEntry.getSignonTimestamp();
    }
  }
  
  return vSessionTimeStamp;
}



/**
 * Set the session status when its state is BUSY to OK. If the state 
 * is not BUSY the method only traces an error. 
 *
 * @param aSessionName Session name
 * @param aIPAddr Client host IP address, stored on client side. 
 */
public synchronized void putSession(String aSessionName, String aIPAddr){
  int vStateRet;
  SessionEntry vSessionEntry;
  
  vStateRet = checkSession(aSessionName, aIPAddr);

  // Only a BUSY entry is released. An entry that is already OK is logged as an error with the
  // message "The session is valid and available.". An entry with a host mismatch is logged and
  // left BUSY.
  if (DocASFSessionControl.DOC_SESSION_STATE_BUSY == vStateRet) {
    vSessionEntry = (SessionEntry)mSessionTable.get(aSessionName);
    vSessionEntry.setOKStatus();
    
    trace(new String[]{"Status for session ", aSessionName, " is set to OK."});
  }
  else {
    traceError(new String[]{"ERROR", " setting status for session ", aSessionName, 
                            " to ", (getStatusMsg(vStateRet))});
  }
}



/**
 * Removes the session entry from the table and returns the session status XML. 
 *
 * @param aSessionName  Session name (session id).
 * @param aWithFormData If true the session object is terminated before its
 *                      status XML is created.
 * @return String Session status XML or null when the session was not found.
 */
public synchronized String deleteSession(String aSessionName,
                                boolean aWithFormData){

  String vSessionStatusXML = null;
  int vStateRet;
  Object vNull = null;
  DocASFSession vDocASFSession = null;
  SessionEntry vSessionEntry;
  DocTracer vTracer;
  Runtime vRuntime;
  long vOccupiedMemory;
  
  vTracer = DocTracer.getInstance();
  vTracer.traceUser(this,"About to delete Session with ID "+aSessionName);
  
  // The null IP address skips the host check. Because only NOT_FOUND blocks the deletion, BUSY
  // sessions are deleted too.
  vStateRet = checkSession(aSessionName, null);

  if (DocASFSessionControl.DOC_SESSION_NOT_FOUND != vStateRet){
    try {
      // Create the session entry XML.
      vSessionEntry = (SessionEntry)mSessionTable.get(aSessionName);
      vDocASFSession = vSessionEntry.getASFSession();
      
      // The entry is removed before termination, so it is out of the table even if terminate() or
      // the status XML throws.
      synchronized (this) {
        mSessionTable.remove(aSessionName);
      }
      
      // The session object is terminated only when aWithFormData is set. Otherwise it is dropped
      // from the table without terminate().
      if (aWithFormData){
        vDocASFSession.terminate();
      }
      // The status XML is built after any termination, so it reflects the terminated session.
      vSessionStatusXML = new DocSessionStatus(vDocASFSession, aSessionName).getStatusXML();
      
      trace(new String[]{"Session status for ", aSessionName, vSessionStatusXML});
      trace(new String[]{"Session ", aSessionName, " terminated and removed from the session control object."});
    }
    catch (Exception e) {
      traceError(new String[]{"ERROR", " terminating and removing session ", aSessionName, 
                              " from session control object. ", (e.toString())});
    }
  }
  else {
    traceError(new String[]{"ERROR", " terminating and removing session ", aSessionName, 
                            " from session control object. ", (getStatusMsg(vStateRet)),
                            " (reason: session or host not found)"});
  }

  // write out the current memory state
  vRuntime = Runtime.getRuntime();
  vOccupiedMemory = vRuntime.totalMemory() - vRuntime.freeMemory();
  trace(new String[]{"Occupied memory: ", Long.toString(vOccupiedMemory), " bytes."});

  // null when the session was not found or any step above threw.
  return vSessionStatusXML;
}



/**
 * Set the session time stamp to the current system time in milliseconds.
 *
 * @param aSessionName  Session name (session id).
 * @return void
 */
public synchronized void touchSession(String aSessionName){
  int vStateRet;
  SessionEntry vSessionEntry;

  // Touching works for both OK and BUSY sessions and skips the host check.
  vStateRet = checkSession(aSessionName, null);

  if ((DocASFSessionControl.DOC_SESSION_STATE_OK == vStateRet) || 
      (DocASFSessionControl.DOC_SESSION_STATE_BUSY == vStateRet)){

    vSessionEntry = (SessionEntry)mSessionTable.get(aSessionName);
    // Only the access time changes, and the status stays as it is, so touching keeps a session
    // from expiring without releasing it.
    vSessionEntry.updateTimeStamp();
    
    trace(new String[]{"Session ", aSessionName, " touched with the current time stamp."});
  }
  else {
    traceError(new String[]{"ERROR", " touching session ", aSessionName, " to ", (getStatusMsg(vStateRet))});
  }
}



/**
 * Returns the session signon mode identifier or null when session is not found.
 * 
 * @param aSessionName Session name
 * @return String containing the session signon mode identifier.
 */
public String getSignonMode(String aSessionName){
  String vSessionSignonMode = null;
  SessionEntry vSessionEntry;

  if (null != aSessionName){
    vSessionEntry = (SessionEntry)mSessionTable.get(aSessionName);
    
    if (vSessionEntry == null){
      traceError(new String[]{"ERROR", " session not found for id = ", aSessionName});
    }
    else {
      vSessionSignonMode = vSessionEntry.getSignonMode();
      
      trace(new String[]{"Signon mode of session ", aSessionName, " is \"", vSessionSignonMode, "\"."});
    }
  }
  
  // Return the signon mode identifier.
  return vSessionSignonMode;
}



/**
 * Returns the current session list as a XML document.
 *
 * @return String Session list XML document.
 */
public String getXMLSessionList(){
  
  StringBuffer vSessionListXML         = new StringBuffer();
  // Appended after the locale time, so milliseconds follow the seconds. In a US locale
  // 10:15:30.042 renders as "10:15:30 AM.042". Only the time of day is shown, not the date.
  SimpleDateFormat vDateFormatterShort = new SimpleDateFormat(".SSS");
  DateFormat vDateFormatterLong        = null;
  String     vSessionName;
  SessionEntry vSessionEntry;
  Enumeration vSessionNames;
  DocASFSession vDocASFSession = null;
  String vSessionStatus        = null;
  long   vTimeStamp            = 0;
  Date   vLastAccessTime       = null;
  
  // Read the session list ...
  vSessionNames = mSessionTable.keys();
     
  while (vSessionNames.hasMoreElements()) {    
  
    // One try per entry: a failing entry adds an <Error> element, and the remaining sessions are
    // still listed.
    try {
      vSessionName = (String)vSessionNames.nextElement();
      vSessionEntry = (SessionEntry)mSessionTable.get(vSessionName);
      vDocASFSession = vSessionEntry.getASFSession();
      vTimeStamp = vSessionEntry.getTimeStamp(); // milliseconds
      vLastAccessTime = new Date(vTimeStamp);   
      
      // Session start:

             vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      // Session elements are indented by two indent units (6 spaces), and their children by three
      // (9 spaces).
      vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      vSessionListXML.append(DOC_ASF_XML_SESSION_START);
      vSessionListXML.append("\n");
             
             // Session ID:
             
      vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      vSessionListXML.append(DOC_ASF_XML_SESSIONID_START);
      vSessionListXML.append(vSessionName);
      vSessionListXML.append(DOC_ASF_XML_SESSIONID_END);
      vSessionListXML.append("\n"); 
      
             // UserID:
             
      vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      vSessionListXML.append(DOC_ASF_XML_USERID_START);
      vSessionListXML.append(vDocASFSession.getUserID());
      vSessionListXML.append(DOC_ASF_XML_USERID_END);
      vSessionListXML.append("\n"); 
             
             // Session-specific language:
             
      vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      vSessionListXML.append(DOC_ASF_XML_LANGUAGE_START);
      vSessionListXML.append(vDocASFSession.getLanguage());
      vSessionListXML.append(DOC_ASF_XML_LANGUAGE_END);
      vSessionListXML.append("\n"); 
             
             // Host nickname for the host being used:
             
      vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      vSessionListXML.append(DOC_ASF_XML_HOSTNICKNAME_START);
      vSessionListXML.append(vDocASFSession.getHostNickName());
      vSessionListXML.append(DOC_ASF_XML_HOSTNICKNAME_END);
      vSessionListXML.append("\n"); 
             
             // Last access time with milliseconds appended:
             
      vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      vSessionListXML.append(DOC_ASF_XML_SESSIONLASTUSED_START);
      vDateFormatterLong = DateFormat.getTimeInstance(DateFormat.MEDIUM);
      vSessionListXML.append(vDateFormatterLong.format(vLastAccessTime));
      vSessionListXML.append(vDateFormatterShort.format(vLastAccessTime));
      vSessionListXML.append(DOC_ASF_XML_SESSIONLASTUSED_END);
      vSessionListXML.append("\n"); 
              
              // Error status (OK, BUSY or ERROR):
              
      vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      vSessionListXML.append(DOC_ASF_XML_ERRORSTATUS_START);
      // BUSY takes precedence. The session's error state is reported only for non-BUSY entries, as
      // "ERROR" followed by the error number.
      if (vSessionEntry.getStatus().equalsIgnoreCase("BUSY")){
        vSessionListXML.append("BUSY");
      }
      else {
        if(vDocASFSession.checkError()){
          vSessionListXML.append("ERROR");
          vSessionListXML.append(" ");
          vSessionListXML.append(vDocASFSession.getErrorNumber());
        }
        else {
          vSessionListXML.append("OK");
        }
      }
      vSessionListXML.append(DOC_ASF_XML_ERRORSTATUS_END);
      vSessionListXML.append("\n"); 
             
             // Number of managed objects in session object:
             
      vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      vSessionListXML.append(DOC_ASF_XML_SESSIONOBJECTS_START);
      vSessionListXML.append(Integer.toString(vDocASFSession.getObjectCount()));
      vSessionListXML.append(DOC_ASF_XML_SESSIONOBJECTS_END);
      vSessionListXML.append("\n"); 
      
             // Active (last) managed object in session object:
      
      
      vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      vSessionListXML.append(DOC_ASF_XML_SESSIONACTIVEOBJECT_START);
      vSessionListXML.append(vDocASFSession.getActiveName());
      vSessionListXML.append(DOC_ASF_XML_SESSIONACTIVEOBJECT_END);
      vSessionListXML.append("\n");       
      
      // Session end:

             vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      vSessionListXML.append(DOC_ASF_XML_SESSIONLIST_INDENT);
      vSessionListXML.append(DOC_ASF_XML_SESSION_END);
      vSessionListXML.append("\n");

    }
    catch (Exception e){
      vSessionListXML.append("<Error>");
      vSessionListXML.append("Error accessing the object list. ");
      vSessionListXML.append(e.toString());
      vSessionListXML.append("</Error>");
      vSessionListXML.append("\n");
    }
  }

  // Only the concatenated <Session> elements are returned; no enclosing root element is added
  // here. An empty table gives an empty string.
  return vSessionListXML.toString();
}



/**
 * Returns the value of the mCleanupPeriod.
 *
 * @return int  0 if the cleanup is disabled, otherwise
 *              between DOC_CLEANUP_PERIOD_MIN =  5 
 *              and     DOC_CLEANUP_PERIOD_MAX = 2880.
 */
public final int getCleanupPeriod() {
  return mCleanupPeriod;
}



/**
 * Returns the value of the mMaximumAge.
 *
 * @return int  between DOC_MAXIMUM_AGE_MIN =  5 
 *              and     DOC_MAXIMUM_AGE_MAX = 2880.
 */
public final int getMaximumAge() {
  return mMaximumAge;
}


/**
 * Check if a command index is again the same as the last used.
 * This identifies a resubmitted request.
 * 
 * @param aCmdIndex
 * @param aSessionId
 * @return boolean
 */
public boolean isDuplicateCommandIndex(int aCmdIndex, String aSessionId){
    DocASFSession vDocASFSession = null;
    DocTracer vTracer = DocTracer.getInstance();  // to trace session info on duplicate commands
    int       vLastCommandIndex  = 0;
    boolean   vCheckOK = false;
    StringBuffer vSB = new StringBuffer();
    // Looked up without the lock and without checkSession(), so neither the host nor the status is
    // checked.
    SessionEntry vSessionEntry = (SessionEntry) mSessionTable.get(aSessionId);
        
    
    if ( vSessionEntry != null )
    {
        vDocASFSession = vSessionEntry.getASFSession();
        
        if ( vDocASFSession != null)
        {
        
          vLastCommandIndex = vDocASFSession.getLastCommandIndex();
          
          vSB.append("DocASFSessionControl.isDuplicateCommandIndex() Information Start");
          vSB.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
          
          vSB.append("LastCommandIndex=").append(vLastCommandIndex).append(" CurrentCmdIndex=").append(aCmdIndex);        
          vSB.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
          
          vSB.append("vSessionEntry.getClientIPAddress() = ").append(vSessionEntry.getClientIPAddress());
          vSB.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
          
          vSB.append("vSessionEntry.getSignonMode() = ").append(vSessionEntry.getSignonMode());
          vSB.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
          
          vSB.append("vSessionEntry.getSignonTimestamp() = ").append(vSessionEntry.getSignonTimestamp());
          vSB.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
          
          vSB.append("vSessionEntry.getSignonTimestamp() = ").append(vSessionEntry.getSignonTimestamp());
          vSB.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
          
          vSB.append("vSessionEntry.getStatus() = ").append(vSessionEntry.getStatus());
          vSB.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
          
          vSB.append("vSessionEntry.getTimeStamp() = ").append(vSessionEntry.getTimeStamp());
          vSB.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);        
          
          vSB.append("vDocASFSession.getUserID() = ").append(vDocASFSession.getUserID());
          vSB.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);        
                 
          // The session details are written at error level on every call, not only when a
          // duplicate is found.
          vTracer.traceError(this,vSB.toString());         
         
             
             // A duplicate is reported only when the given index equals the session's last command
             // index exactly.
             if  ( (vLastCommandIndex == aCmdIndex) )
             {              
               vCheckOK = true;
             }                 
             else
             {
               vCheckOK = false;
             }
                      
               vTracer.traceError(this,"DocASFSessionControl.isDuplicateCommandIndex() Information End");    
          
        }
        
          
        
        
    }
    else
        {
            vTracer.traceError(this,"vSessionEntry = null for aSessionId="+aSessionId);
            
        }
        
    
    // false when the session entry or its session object is missing.
    return vCheckOK;
}

  
  

/**
 * Set the cleanup time.
 *
 * @param aCleanupPeriod    time period of the cleanup process in min, values below 1 disable it
 * @return  int  new cleanup time in min
 */
public int setCleanupPeriod(int aCleanupPeriod){
  mCleanupPeriod = aCleanupPeriod;
  
  // Clamps into the range 5..2880 minutes. A value of 0 or below also passes through here but is
  // overwritten with 0 by the check further down.
  if (mCleanupPeriod < DocASFSessionControl.DOC_CLEANUP_PERIOD_MIN){
    mCleanupPeriod = DocASFSessionControl.DOC_CLEANUP_PERIOD_MIN;
  }
  if (mCleanupPeriod > DocASFSessionControl.DOC_CLEANUP_PERIOD_MAX){
    mCleanupPeriod = DocASFSessionControl.DOC_CLEANUP_PERIOD_MAX;
  }
              
  // Tests the raw argument, not the clamped field. The clamp above has already raised 0 or
  // negative input to 5, so checking mCleanupPeriod here would never disable the cleanup. Result:
  // 0 or -7 gives 0 (disabled), 3 gives 5, 5000 gives 2880.
  if (aCleanupPeriod < 1){
    // Set mCleanupPeriod to 0 to disable the cleanup process.
    mCleanupPeriod = 0;
    
    trace(new String[]{"Cleaner thread is disabled."});
  }
  else {
    trace(new String[]{"Cleanup period is set to ", String.valueOf(mCleanupPeriod), " min."});
  }
                
  return mCleanupPeriod;
}



/**
 * Set the maximum session age, in order to modify this configuration value at runtime.
 * 
 * @param aMaximumAge      maximum session age in min.
 * @return int new maximum session age in min.
 */
public int setMaximumAge(int aMaximumAge){
  mMaximumAge  = aMaximumAge;
  
  // Same clamp as the cleanup period, but with no disable value: 0 or below gives 5, and above
  // 2880 gives 2880.
  if (mMaximumAge < DocASFSessionControl.DOC_MAXIMUM_AGE_MIN){
    mMaximumAge = DocASFSessionControl.DOC_MAXIMUM_AGE_MIN;
  }
  if (mMaximumAge > DocASFSessionControl.DOC_MAXIMUM_AGE_MAX){
    mMaximumAge = DocASFSessionControl.DOC_MAXIMUM_AGE_MAX;
  }
  
  // The age matters only to the cleaner, so it is traced only while cleanup is enabled.
  if (mCleanupPeriod > 0){
    trace(new String[]{"Maximum age is set to ", String.valueOf(mMaximumAge), " min."});
  }
  
  return mMaximumAge;
}



/**
 * Returns a message to the related DOC_SESSION_STATE identifier.
 *
 * @param aState See DocASFSessionControl for all defined DOC_SESSION_STATE identifiers.
 * @return String Message related to the state identifier.
 */
private String getStatusMsg(int aState){
  String vStatusMsg = null;
  
  switch(aState) {
    case DOC_SESSION_STATE_OK:                  vStatusMsg = "The session is valid and available.";
                                                break;
    case DOC_SESSION_NOT_FOUND:                 vStatusMsg = "The session was not found!";
                                                break;
    case DOC_SESSION_CREATED_BY_ANOTHER_HOST:   vStatusMsg = "The session was created by another host (IP address).";
                                                break;
    case DOC_SESSION_STATE_BUSY:                vStatusMsg = "The session is busy!";
                                                break;
    // Codes outside the four defined states still get a message, never null.
    default:                                    vStatusMsg = "Unknown status for session!";
                                                break;
  }
  return vStatusMsg;
}



/**
 * Log a DocASFSessionControl message.
 * 
 * @param aMessage - The message strings.
 * @return void
 */
private void trace(String[] aMessage) {
  DocTracer vTracer = DocTracer.getInstance();
  StringBuffer vLogMessage = new StringBuffer();

  // Fragments are concatenated without separators. A null fragment is appended as "null".
  for (int i = 0; i < aMessage.length; i++){
    vLogMessage.append(aMessage[i]);
  }
   
  if(vTracer != null) {
    vTracer.traceUser(this, vLogMessage.toString());
  }
}



/**
 * Log a DocASFSessionControl error message.
 * 
 * @param aMessage - The message string consisting of several strings.
 * @return void
 */
private void traceError(String[] aMessage) {
  DocTracer vTracer = DocTracer.getInstance();
  StringBuffer vLogMessage = new StringBuffer();

  for (int i = 0; i < aMessage.length; i++){
    vLogMessage.append(aMessage[i]);
  }

  if(vTracer != null) {
    vTracer.traceError(this, vLogMessage.toString());
  }
}

/**
 * Traces the request stack of a session.
 * @param aSessionId identifies the session
 */
public void traceSessionRequestStack(String aSessionId) {
  SessionEntry vSessionEntry = null;
  DocASFSession vDocASFSession = null;
  int vStateRet;
  
  vStateRet = checkSession(aSessionId, null);


  // Unlike getSession(), BUSY sessions and sessions from another host are traced too.
  if (DocASFSessionControl.DOC_SESSION_NOT_FOUND != vStateRet){
    vSessionEntry = (SessionEntry)mSessionTable.get(aSessionId);
    vDocASFSession = vSessionEntry.getASFSession();
    vDocASFSession.traceRequestStack();
  }
}


/**
 *  Internal class holding a DocASFSession together with its signon mode,
 *  last access time stamp, status, signon timestamp ID, client IP address
 *  and the name of the last accessing thread.
 */
private class SessionEntry { 
  
  private DocASFSession mASFSession;    // the session object itself
  private String        mSignonMode;    // signon identifier
  private long          mTimeStamp;     // last access (time stamp)
  private String        mStatus;        // OK or BUSY
  private String        mSignonTimestampId;// signon timestamp ID
  private String        mClientIPAddr;  // currently set IP address of the client
  private String        mThreadName;    // the name of the current client or Thread
  
  
  /**
   * Constructor.
   * 
   * @param aASFSession session object
   * @param aSignonMode signon identifier
   * @param aTimeStamp  time stamp or signon identifier
   * @param aIPAddr     client host IP address
   */
  public SessionEntry(DocASFSession aASFSession, String aSignonMode, String aTimeStamp, String aIPAddr){
    this.mASFSession            = aASFSession;
    this.mSignonMode            = aSignonMode;
    // The access time always starts at creation. The aTimeStamp argument is kept separately as the
    // signon ID.
    this.mTimeStamp             = (new Date()).getTime(); // milliseconds
    this.mStatus                = "BUSY";
    this.mSignonTimestampId     = aTimeStamp;
    this.mClientIPAddr          = aIPAddr;
    // Recorded again on every status change, so it names the thread that last changed the status.
    this.mThreadName            = Thread.currentThread().getName();
  }
  
  
  
  /**
   * Returns the DocASFSession object of the session entry.
   * 
   * @return The DocASFSession object or null if none.
   */
  public final DocASFSession getASFSession(){
    return this.mASFSession;
  }  
  
  
  
  /**
   * Returns the client IP address of the session.
   * 
   * @return The client IP address.
   */
  public final String getClientIPAddress(){
    return this.mClientIPAddr;
  }



  /**
   * Returns the signon mode of the session.
   * 
   * @return The signon mode identifier.
   */
  public final String getSignonMode(){
    return this.mSignonMode;
  }



  /**
   * Returns the name of the thread that accessed this session.
   * 
   * @return The thread name.
   */
  public final String getThreadName(){
    return this.mThreadName;
  }



  /**
   * Returns the signon timestamp ID.
   * 
   * @return The timestamp ID.
   */
  public final String getSignonTimestamp(){
    return this.mSignonTimestampId;
  }



  /**
   * Returns the staus (OK or BUSY) of a session entry.
   * 
   * @return The status.
   */
  public final String getStatus() {
    return this.mStatus;
  }



  /**
   * Returns the last time stamp (last access) of a session entry.
   * 
   * @return The time stamp.
   */
  public final long getTimeStamp() {
    return this.mTimeStamp;
  }



  /**
   * Set the current status to BUSY.
   * 
   * @return void
   */
  public final void setBusyStatus(){
    this.mStatus        = "BUSY"; 
    this.mThreadName    = Thread.currentThread().getName();

    // Every status change counts as an access and resets the age used by the cleaner.
    this.updateTimeStamp();
  }



  /**
   * Set the current status to OK.
   * 
   * @return void
   */
  public final void setOKStatus(){
    this.mStatus  = "OK"; 
    this.mThreadName    = Thread.currentThread().getName();

    this.updateTimeStamp();
  }



  /**
   * Sets the time stamp of a session entry to the current system time. 
   * 
   * @return void
   */
  public final void updateTimeStamp() {
    this.mTimeStamp = (new Date()).getTime(); // milliseconds
  }
}
}
