package com.ibm.doc.base;

/**
 *  This class provides a base class for a task oriented thread.
 *
 *  The DocThread provides built in methods for waiting for work
 *  and stopping.
 */
public class DocThread extends Thread {

  /**  Instance variables */

  protected boolean m_bKeepRunning = true;
  protected String m_szName = null;


  /**
   *  Constructor
   */
  public DocThread(String szName) {
    super(szName);
    m_szName = szName;
  }

  /**
   *  Have thread wait for something to do
   */
  protected synchronized void waitForWork() {
    try {
      // Returns on notify, on interrupt, or spuriously. The interrupt is discarded, so callers
      // must recheck m_bKeepRunning after each return.
      wait();
    } catch (InterruptedException ie) {
    }
  }

  public synchronized void stopRunning() {
    m_bKeepRunning = false;
    // notify wakes only one thread waiting on this object.
    notify();
  }
}
