/*
 * Runs a writer thread that drains a shared Vector of queued messages one at a time and passes
 * each to the inherited writeTrcLogFile. run repeatedly calls doThreadRealTaskProcessing. Holding
 * this object's monitor, that method waits while the Vector is empty, then takes and removes the
 * front element. Outside the lock it builds a header from a timestamp, padded user id, thread name
 * and class name, and has the message split its text into records. The mode fixed at construction
 * decides whether elements are read as DocTrcMessage (mode 1) or DocLogMessage. close sets the
 * stop state and notifies the monitor; the loop then runs only while messages remain.
 */
package com.ibm.doc.commons.logging;

import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * DocTrcLogWriteThreadBase to write out internal Logmessages
 * 
 */
public class DocTrcLogWriteThreadBase extends DocTrcLogWritingBase implements
		Runnable {

	/**
	 * Queue shared with the threads that add messages; its elements must match the mode,
	 * DocTrcMessage for mode 1 and DocLogMessage otherwise, or the casts in
	 * doThreadRealTaskProcessing fail.
	 */
	private Vector mDocTrcLogMessageVector;

	/**
	 * Either RUNWRITETHREAD or STOPWRITETHREAD; read and written only while holding this object's
	 * monitor, so the writer thread sees a stop set by close.
	 */
	private int mState;

	static final boolean DEBUG = false;

	private static final int RUNWRITETHREAD = 0;

	private static final int STOPWRITETHREAD = 2;

	public DocTrcLogWriteThreadBase(DocLogFileFactory ldocTrcFileFactory,
			OutputStreamWriter lLogFileWriter, Vector lDocTrcLogMessageVector,
			int trcWriteMode) {
		// Hands the log file factory to the base, which in log mode uses it to check the pending
		// size, roll to a new file and report written sizes.
		super(trcWriteMode, lLogFileWriter, ldocTrcFileFactory);
		mDocTrcLogMessageVector = lDocTrcLogMessageVector;
		mState = RUNWRITETHREAD;
	}

	public DocTrcLogWriteThreadBase(DocTrcFileFactory pDocLogFileFactory,
			OutputStreamWriter lLogFileWriter, Vector lDocTrcLogMessageVector,
			int trcWriteMode) {
		// The trace file factory argument is not passed on, so the base holds no log file factory;
		// in trace mode the base never consults one.
		super(trcWriteMode, lLogFileWriter);
		mDocTrcLogMessageVector = lDocTrcLogMessageVector;
		mState = RUNWRITETHREAD;
	}

	public void run() {

	    int lSizeAfterThreadRealTaskProcessing = 0;
		// Read once, so the element type stays the same for the whole life of the thread.
		int lTrcLogMode = getTrcLogMode();

		do {
		    
			// The returned count is the queue size before this call's removal, so after close the
			// loop ends once a call finds at most one message: sizes 3, 2, 1 give three more
			// writes and leave the queue empty. While running, a call that took nothing returns 0
			// and the loop waits again.
			lSizeAfterThreadRealTaskProcessing = doThreadRealTaskProcessing(lTrcLogMode);
		} while (checkState() || lSizeAfterThreadRealTaskProcessing > 1); 
	}

	protected synchronized void setState(int i) {
	    
		mState = i;
		// Wakes the writer if it is blocked in wait on an empty queue, so it can see the stop
		// state and leave its loop.
		if (mState == STOPWRITETHREAD) {
			synchronized (this) {
				notify();
			}
		}
	}

	protected synchronized int getState() {
		return mState;
	}

	/**
	 * True while running; run uses it as one half of its exit test.
	 */
	private synchronized boolean checkState() {
		if (mState == STOPWRITETHREAD)   {
			return false;
		} else {
			return true;
		}
	}

	private int doThreadRealTaskProcessing(int lTrcLogMode) {
	    
	    DocTrcMessage lDocTrcMessage = null;
        DocLogMessage lDocLogMessage = null;
        int lMessageVectorSize = 0;
        Object lLogObject = null;
        String lLogString = null;
        String lLogType = null;
        Object lLogUserId = null;
        Object lLogClassname = null;
        String lLogMessageClassname = null;
        String lLogMessageThreadname = null;
        String lLogMessageTimestamp = null;
        String lLogMessageUserId = null;
        String lHeaderString = null;
        String lLogMessageNumber = null;
        int lLogRecordlength = 0;
        Vector lLogStringVector = null;
		
        synchronized (this) {
			
		     // Fetch mDocTrcLogMessage(s) from Vector
            if (mDocTrcLogMessageVector != null) {
                
                // wait releases this monitor until another thread calls notify on this object
                // (close does so) or the thread is interrupted, and the interrupt is ignored. It
                // is a single wait, not a loop, so the queue can still be empty afterwards; the
                // size check below then takes nothing.
                if (mDocTrcLogMessageVector.size() < 1 && mState != STOPWRITETHREAD) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                       
                    }
                }
    			
                lMessageVectorSize = mDocTrcLogMessageVector.size();
    			if (lMessageVectorSize >= 1) { 
                    
    				// fetch first instance of the Message (mode 1 = trace)
                    if (lTrcLogMode == 1) {
                        // Takes the oldest element; the cast needs the queue to hold the type that
                        // matches the mode.
                        lDocTrcMessage = (DocTrcMessage) mDocTrcLogMessageVector.elementAt(0);
                    } else {
                        lDocLogMessage = (DocLogMessage) mDocTrcLogMessageVector.elementAt(0);
                    }
                    
                    // remove from Vector
                    if (lTrcLogMode == 1) {
    				    // Reading and removal happen under one monitor, so the element just read
    				    // from the front is the one removed.
    				    mDocTrcLogMessageVector.removeElement(lDocTrcMessage);
                    } else {
                        mDocTrcLogMessageVector.removeElement(lDocLogMessage);
                    }
    				
    			}
    		}
            	
        

        } // synchronized(this))
		
		// The writer thread's own name goes into the header, not the name of the thread that
		// queued the message.
		String lThreadName = Thread.currentThread().getName();
		if (lTrcLogMode == 1) {
            
            if (lDocTrcMessage != null) {
                lLogString = lDocTrcMessage.getTrcLogString();
                lLogType = lDocTrcMessage.getTrcLogType();
                lLogObject = lDocTrcMessage.getTrcLogObject();
                lLogUserId = lDocTrcMessage.getTrcLogUserId();
                lLogMessageUserId = getFormattedUserId((String)lLogUserId);
                // Class name must be a non-null String, because getFormattedClassName casts it and
                // calls toCharArray on it; a null user id is allowed.
                lLogClassname = lDocTrcMessage.getTrcLogClassname();
                lLogRecordlength = lDocTrcMessage.getTrcLogRecordlength();
                
                // Log Header components
                lLogMessageClassname = getFormattedClassName((String)lLogClassname);
                lLogMessageThreadname = getFormattedThreadName((String) lThreadName);
            }
		} else {
			
            if (lDocLogMessage != null) {
                lLogString = lDocLogMessage.getTrcLogString();
                lLogType = lDocLogMessage.getTrcLogType();
                lLogObject = lDocLogMessage.getTrcLogObject();
                lLogUserId = lDocLogMessage.getTrcLogUserId();
                lLogClassname = lDocLogMessage.getTrcLogClassname();
                lLogRecordlength = lDocLogMessage.getTrcLogRecordlength();
                // Only the log form has a message number; its header takes this number where the
                // trace header takes the log type.
                lLogMessageNumber = lDocLogMessage.getTrcLogMessageNumber();
                // Log Header components
                lLogMessageClassname = getFormattedClassName((String)lLogClassname);
                lLogMessageThreadname = getFormattedThreadName((String) lThreadName);
                lLogMessageUserId = getFormattedUserId((String)lLogUserId);
            }
		}
		if (lTrcLogMode == 1) {

            if (lDocTrcMessage != null) {
                // Create Header String for Output of LogRecord
                SimpleDateFormat sdf = new SimpleDateFormat("");
                // Timestamp is 17 digits: four for the year, two each for month, day, hour, minute
                // and second, then three for milliseconds. A new formatter is made per message.
                sdf.applyPattern("yyyyMMddHHmmssSSS"); 
                lLogMessageTimestamp = getFormattedTimestamp(sdf);
                // The message both formats the header and splits its text into the record strings
                // that the base class later cuts to the line width.
                lHeaderString = lDocTrcMessage.formatTrcStringHeader(
                        lLogType, lLogMessageTimestamp, lLogMessageUserId,
                        (String) lLogMessageThreadname,
                        (String) lLogMessageClassname);
                
                // Build List of formatted log records
                lLogStringVector = lDocTrcMessage
                        .constructTrcLogRecordsVector(lLogString);
            }
        } else {
            if (lDocLogMessage != null) {
                // Create Header String for Output of LogRecord
                SimpleDateFormat sdf = new SimpleDateFormat("");
                sdf.applyPattern("yyyyMMddHHmmssSSS"); 
                
                lLogMessageTimestamp = getFormattedTimestamp(sdf);
                lHeaderString = lDocLogMessage.formatLogStringHeader(
                        lLogMessageNumber, lLogMessageTimestamp, lLogMessageUserId,
                        (String) lLogMessageThreadname,
                        (String) lLogMessageClassname);
                
                // Build List of formatted log records
                lLogStringVector = lDocLogMessage
                        .constructTrcLogRecordsVector(lLogString);
            
            }
            
        }

        // Nothing is written when this call took no message, for example after waking on close
        // with an empty queue.
        if (lDocTrcMessage != null || lDocLogMessage != null) {
           
        // The base derives each line's text width from the record length minus this header's
        // length, then cuts, tags and writes the records.
        writeTrcLogFile((String) lHeaderString, lLogStringVector,
				lLogRecordlength, getTrcLogMode(), (String) lLogType);
        }
		        
		// Returns 0 when nothing was taken, otherwise the size before removal, which run uses to
		// decide whether more work remains after close.
		return lMessageVectorSize;
	}

	public void close() {
		setState(STOPWRITETHREAD);
	}

	private String getFormattedTimestamp(SimpleDateFormat sdf) {
	    
		Date lTimeStamp = Calendar.getInstance().getTime();
		return sdf.format(lTimeStamp);
	}
	
	private String getFormattedClassName(String lLogClassName) {
		// method to extract section from classname ..
		
		int pClassNameFieldWidth = 18;
		// Field of 18: names up to 18 chars are left-aligned and blank-padded; a 30-char name
		// keeps chars 0–9, then two dots, then chars 24–29.
		int pNumberOfLeadingChars = 10;
		int pNumberOfTrailingChars = 6;
		char [] pClassName = lLogClassName.toCharArray(); 
		
		return truncateString(pClassName, lLogClassName.length(), pClassNameFieldWidth,
						pNumberOfLeadingChars, pNumberOfTrailingChars);
	}
	
	private String getFormattedThreadName(String lLogClassName) {
		// method to extract section from thread name ..
	
		int pClassNameFieldWidth = 17;
		// Field of 17 with 5 leading and 10 trailing chars: a 25-char name becomes chars 0–4, two
		// dots, chars 15–24; shorter names are padded with blanks.
		int pNumberOfLeadingChars = 5;
		int pNumberOfTrailingChars = 10;
		char [] pClassName = lLogClassName.toCharArray(); 
		
		return truncateString(pClassName, lLogClassName.length(), pClassNameFieldWidth,
						pNumberOfLeadingChars, pNumberOfTrailingChars);
	}
	
	private String getFormattedMessageNumber(String lLogClassName) {
		// method to extract section from message number ..
	
		int pClassNameFieldWidth = 8;
		// Field of 8 with no trailing part: longer numbers keep their first 8 chars and get no
		// dots, because the leading part fills the whole width.
		int pNumberOfLeadingChars = 8;
		int pNumberOfTrailingChars = 0;
		char [] pClassName = lLogClassName.toCharArray(); 
		
		return truncateString(pClassName, lLogClassName.length(), pClassNameFieldWidth,
						pNumberOfLeadingChars, pNumberOfTrailingChars);
	}
	
	private String getFormattedUserId(String lLogUserId) {
		// pad or truncate
		String lLogFormattedUserId = "        ";
		String lTruncatedUserId = null;
		String lBufferString = "        ";
		int lUserIdLength = 0;
		int lUserIdFieldLength = 8;
		if (lLogUserId == null || lLogUserId.length() <= 0) {
			lBufferString = "        ";
		} else {
			lUserIdLength = lLogUserId.length();
			if (lUserIdLength > lUserIdFieldLength) { // truncate
				lTruncatedUserId = lLogUserId.substring(0, lUserIdFieldLength);
				lLogFormattedUserId = lTruncatedUserId;
			} else {
				StringBuffer sb = new StringBuffer(lLogUserId);
				for (int i = lUserIdLength; i < lUserIdFieldLength; i++) {
					sb = sb.append(" ");
				}
				lLogFormattedUserId = sb.toString();
			}
		}

		return lLogFormattedUserId;
	}
	
	private String truncateString(char[] pOriginString, int pOriginLength, int pTargetFieldWidth, 
			int pNumberOfLeadingChars, int pNumberOfTrailingChars) {
		// Truncates String pOriginString to Length pTargetFieldWidt
		// with pNumberOfLeadingCars and pNumberOfTrailingChars
		// - pTargetFieldWidt truncated, 
		// - pNumberOfLeadingCars + '.' + pNumberOfTrailingChars remaining
		char [] pTargetString = new char[pTargetFieldWidth];
		// initialize target string
		for (int a = 0; a < pTargetFieldWidth; a++) {
			// Blank-fill first, so positions not copied below stay as padding.
			pTargetString[a] = ' ';
			}
		
		// A string that fits is copied left-aligned into the blank field.
		if (pOriginLength <= pTargetFieldWidth || 
				pTargetFieldWidth < (pNumberOfLeadingChars + pNumberOfTrailingChars) ) {
			// string is shorter - so do not truncate
			for (int a = 0; a < pOriginLength; a++) {
				pTargetString[a] = pOriginString[a];
				}
		} else {
			// Truncate original String accordingly
			
			for (int b = 0; b < pTargetFieldWidth; b++) {
				// Three zones: the first pNumberOfLeadingChars positions copy the start, the last
				// pNumberOfTrailingChars copy the tail (index b - width + length maps the field's
				// end onto the string's end), and the width - leading - trailing positions between
				// them become dots.
				if (b < pNumberOfLeadingChars) {	// flush leading chars into target string
					pTargetString[b] = pOriginString[b];
				} else if (b >= (pTargetFieldWidth - pNumberOfTrailingChars)) {
					// flush trailing chars
					pTargetString[b] = pOriginString[b - pTargetFieldWidth + pOriginLength];
				} else {
					pTargetString[b] = '.';
				}
			}
			
		}
		
		return new String(pTargetString);
	}
}
