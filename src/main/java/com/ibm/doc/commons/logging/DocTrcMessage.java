/*
 * Trace-mode message that holds the fields passed to its base class plus a per-message
 * DocTrcFileFilter, and builds its header line through the base class's formatter.
 */
package com.ibm.doc.commons.logging;

/**
 * DocTrcMessage.
 * 
 */

public final class DocTrcMessage extends DocTrcLogMessageBase {
	
  private static final boolean DEBUG = false;
	/**
	 * Stored as given and handed back by the getter below.
	 */
	private DocTrcFileFilter mDocTrcFileFilter;//per message basis
	
  /**
   * Constructor for DocTrcMessage.
   * 
   */
  public DocTrcMessage(Object pTrcLogObject, String pTrcLogUserId,
      String pTrcLogType, String pTrcLogClassname, String pTrcLogString, int pTrcLogRecordlength,
      boolean pTrcLogFlag, String pTrcLogTarget, DocTrcFileFilter pDocTrcFileFilter) {
    
    super(pTrcLogObject, pTrcLogUserId, pTrcLogType, pTrcLogClassname, pTrcLogString, pTrcLogRecordlength, pTrcLogFlag, pTrcLogTarget);
    mDocTrcFileFilter = pDocTrcFileFilter;
   
  } // end ctor
   
  
  //getter
  protected DocTrcFileFilter getDocTrcFileFilter() {
	  return mDocTrcFileFilter;
  } 

  //Create the start Header of Trace Message Header
  protected String formatTrcStringHeader(String pTrcLogType, String lLogMessageTimestamp, String pTrcLogUserId, String pTrcLogThreadname, String pTrcLogClassname) {
  
    // Passes null where a message number would go and 1 as the mode, alongside the type,
    // timestamp, user id, thread and class name.
    return formatTrcLogStringHeader(pTrcLogType, lLogMessageTimestamp, pTrcLogUserId, pTrcLogThreadname, pTrcLogClassname, null, 1);
  } 
  

} // end class DocTrcMessage
