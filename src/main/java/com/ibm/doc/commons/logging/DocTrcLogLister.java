package com.ibm.doc.commons.logging;

import com.ibm.doc.base.DocBasics;

import java.io.File;
import java.io.FilenameFilter;

/**
 * The DocTrcLogLister class is used for listing available
 * logging/tracing files.
 */

public class DocTrcLogLister {
	
    /**
     * These pairs build
     * <Files><Trc><Trcfile>name</Trcfile>...</Trc><Log><Logfile>name</Logfile>...</Log></Files>.
     * Trc always precedes Log.
     */
    public static final String XML_FILES_STARTTAG			    = "<Files>";
    public static final String XML_FILES_ENDTAG 				= "</Files>";
    public static final String XML_TRACE_STARTTAG	 				= "<Trc>";
    public static final String XML_TRACE_ENDTAG   				= "</Trc>";
    public static final String XML_TRCFILE_STARTTAG	 				= "<Trcfile>";
    public static final String XML_TRCFILE_ENDTAG   			= "</Trcfile>";
    public static final String XML_LOG_STARTTAG	 				= "<Log>";
    public static final String XML_LOG_ENDTAG   				= "</Log>";
    public static final String XML_LOGFILE_STARTTAG	 			= "<Logfile>";
    public static final String XML_LOGFILE_ENDTAG   			= "</Logfile>";

	private String mTrcDirectoryName = null;
	private File mTrcDirectory = null;
	private String mLogDirectoryName = null;
	private File mLogDirectory = null;
	private DocTrcListFileFilter mDocTrcListFileFilter = null;
	private DocLogListFileFilter mDocLogListFileFilter = null;
	
	/**
     * Constructor for DocTrcLogLister.
     * <p>
     * @param trcName trcName, String TraceFile name with directory
     * @param trcGenericFileExtension trcGenericFileExtension, String
     * @param logName logName, String LogFile name with directory
     * @param logGenericFileExtension logGenericFileExtension, String
	 * <br>Exceptions: none
     */
    public DocTrcLogLister(String trcName, String trcGenericFileExtension, String logName, String logGenericFileExtension) {
    	
    	DocTracer.getInstance().traceUser(this, "Constructor DocTrcLogLister() started");

    	// Both names are cut back to their directory and must not be null. For example, with
    	// separator "/", "logs/trace.txt" gives "logs".
    	mTrcDirectoryName = getDirectoryName(trcName);
		mLogDirectoryName = getDirectoryName(logName);
    	mTrcDirectory = new File(mTrcDirectoryName);
    	mLogDirectory = new File(mLogDirectoryName);
		// Each filter keeps only names ending in its extension, so trace and log files can share
		// one directory.
		mDocTrcListFileFilter = new DocTrcListFileFilter(trcGenericFileExtension);
		mDocLogListFileFilter = new DocLogListFileFilter(logGenericFileExtension);

    	DocTracer.getInstance().traceUser(this, "Constructor DocTrcLogLister() ended");

    }
    
	/**
	 * getTrcFileList - getTraceFilesToDisplay
	 * <br>
	 * @return list of filenames, String[]
	 */
	public String[] getTrcFileList() {
		return (getTrcLogFileList(mTrcDirectory, mDocTrcListFileFilter)); 
	}
	
	/**
	 * getLogFileList - getLogFilesToDisplay()
	 * <br>
	 * @return list of filenames, String[]
	 */
	public String[] getLogFileList() {
		return (getTrcLogFileList(mLogDirectory, mDocLogListFileFilter)); 
	}

	/**
	 * getTrcLogFileList
	 * <br>
	 * @param mTrcLogDirectory mTrcLogDirectory, File
	 * @param mTrcLogListFileFilter mTrcLogListFileFilter, FilenameFilter
	 * @return list of filenames, String[]
	 * <br>Exceptions: none
	 */
    private String[] getTrcLogFileList(File mTrcLogDirectory, FilenameFilter mTrcLogListFileFilter) {
        // File.list returns null if the directory does not exist or cannot be read. Otherwise it
        // returns bare names without path, in no guaranteed order. Callers below accept a null
        // array.
        return (mTrcLogDirectory.list(mTrcLogListFileFilter));
    }

	/**
	 * getTrcFilesJoinString - getTraceFilesToDisplayJoin
	 * <br>
	 * @param joinString, String 
	 * @return String
	 * <br>Exceptions: none
	 */
	public String getTrcFilesJoinString(String joinString) {
		return (getTrcLogFilesJoinString(getTrcFileList(), joinString)); 
	}

	/**
	 * getLogFilesJoinString - getLogFilesToDisplayJoin
	 * <br>
	 * @param joinString, String 
	 * @return String
	 * <br>Exceptions: none
	 */
	public String getLogFilesJoinString(String joinString) {
		return (getTrcLogFilesJoinString(getLogFileList(), joinString)); 
	}

	/**
	 * getTrcLogXMLString
	 * <br>
	 * @return the selected files for trace/log as XML String
	 */
	public String getTrcLogXMLString() {
   	
    	DocTracer.getInstance().traceUser(this, "getTrcLogXMLString() started");
    	
    	String[] vTrcFileList = null;
    	String[] vLogFileList = null;
    	String vXMLString = null;

    	vTrcFileList = getTrcFileList();
    	vLogFileList = getLogFileList();
    	vXMLString = getTrcLogFilesXMLString(vTrcFileList, vLogFileList);
    	DocTracer.getInstance().traceUser(this,"vXMLString = " + vXMLString);

    	DocTracer.getInstance().traceUser(this, "getTrcLogXMLString() ended");

    	return vXMLString;
	}
	
	/**
	 * getTrcLogFilesJoinString
	 * <br>
	 * @param vFileListToDisplay vFileListToDisplay, String[]
	 * @param joinString joinString, String 
	 * @return String
	 * <br>Exceptions: none
	 */
	private String getTrcLogFilesJoinString(String[] vFileListToDisplay, String joinString) {
		int k = 0;
		StringBuffer mStringBuffer = null;
		
		String res = null;
		// joinString must not be null, since the StringBuffer constructor throws on null. The
		// result both starts and ends with joinString. For example, files a and b with "," give
		// ",a,b,", while no files or a null list give just ",".
		mStringBuffer = new StringBuffer(joinString);
		if (vFileListToDisplay != null && vFileListToDisplay.length > 0) {
			for (k = 0; k < vFileListToDisplay.length; k++) {
				mStringBuffer.append(vFileListToDisplay[k]);
				mStringBuffer.append(joinString);
			}
			res = mStringBuffer.toString();
		}
		else {
			res = mStringBuffer.toString();
		}
		return res;		
	}
	
	/**
	 * getTrcLogFilesXMLString
	 * <br>
	 * @param vTrcFilesToDisplay String[]
	 * @param vLogFilesToDisplay String[]
	 * @return XML String
	 */
	private String getTrcLogFilesXMLString(String[] vTrcFilesToDisplay, String[] vLogFilesToDisplay) {
		
		StringBuffer mStringBuffer = null;

		DocTracer.getInstance().traceUser(this, "getTrcLogFilesXMLString() started");

		// The header declares ISO-8859-1; the returned String itself is not encoded here.
		mStringBuffer = new StringBuffer("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n");
    	mStringBuffer.append(XML_FILES_STARTTAG);
    	mStringBuffer = appendTrcLogXMLElement(mStringBuffer, vTrcFilesToDisplay, XML_TRACE_STARTTAG, XML_TRACE_ENDTAG, XML_TRCFILE_STARTTAG, XML_TRCFILE_ENDTAG);
    	mStringBuffer = appendTrcLogXMLElement(mStringBuffer, vLogFilesToDisplay, XML_LOG_STARTTAG, XML_LOG_ENDTAG, XML_LOGFILE_STARTTAG, XML_LOGFILE_ENDTAG);
		mStringBuffer.append(XML_FILES_ENDTAG);

    	DocTracer.getInstance().traceUser(this, "getTrcLogFilesXMLString() ended");
    	   	
		return (mStringBuffer.toString());
	}

    /**
     * appendTrcLogXMLElement -
     * <br>
     * @param targetStringBuffer targetStringBuffer, StringBuffer
     * @param vFileList vFileList, String[]
     * @param filesStartTag filesStartTag, String
     * @param filesEndTag filesEndTag, String
     * @param fileStartTag fileStartTag, String
     * @param fileEndTag fileEndTag, String
     * @return StringBuffer
     */
    private StringBuffer appendTrcLogXMLElement(StringBuffer targetStringBuffer, String[] vFileList, String filesStartTag, String filesEndTag, String fileStartTag, String fileEndTag) {
     	
    	DocTracer.getInstance().traceUser(this, "appendTrcLogXMLElement() started");
    	
    	// Appends into and returns the same buffer that was passed in, so the caller's buffer
    	// grows too.
    	StringBuffer mStringBuffer = targetStringBuffer;
    	int k = 0;
    	
    	mStringBuffer.append(filesStartTag);
    	// A null or empty list still yields the open and close tags, for example <Trc></Trc>.
    	if (vFileList != null && vFileList.length > 0) {
    		for (k = 0; k < vFileList.length; k++) {
    			mStringBuffer = appendTrcLogFileXMLElement(mStringBuffer, fileStartTag, vFileList[k], fileEndTag);
    		}
    	}
    	mStringBuffer.append(filesEndTag);

    	DocTracer.getInstance().traceUser(this, "appendTrcLogXMLElement() ended");
    	   	
    	return (mStringBuffer);
    }

    /**
     * appendTrcLogFileXMLElement
     * <br>
     * @param targetStringBuffer StringBuffer
     * @param fileStartTag String
     * @param fileName String
     * @param fileEndTag String
     * @return StringBuffer with the appended file element
     */
    private StringBuffer appendTrcLogFileXMLElement(StringBuffer targetStringBuffer, String fileStartTag, String fileName, String fileEndTag) {
	
    	StringBuffer mStringBuffer = targetStringBuffer;
    	 	  	
    	DocTracer.getInstance().traceUser(this, fileStartTag + fileName + fileEndTag);

    	return (mStringBuffer.append(fileStartTag).append(fileName).append(fileEndTag));
    }
    
    /**
     * getDirectoryName
     * <br>
     * @param fileName String
     * @return String
     * <br>Exceptions: none
     */
    private String getDirectoryName(String fileName) {
    	
    	String res = null;
    	int vPos = 0;
    	
    	vPos = 0;
    	res = null;
    	
    	// Everything before the last separator is kept. A trailing separator drops only that
    	// separator, and a name without one gives the current directory ".".
    	vPos = fileName.lastIndexOf(DocBasics.SYSTEMPROPERTY_FILESEPARATOR);
		if (vPos >= 0) {
			res = fileName.substring(0, vPos);
		}
		else {
			res = ".";
		}

		return res;
    }

    /**
     * public inner class
     * <br>
     * The DocTrcListFileFilter is a filter for the
     * internal list of files in the tracing directory.
     * <br>
     */
    public class DocTrcListFileFilter implements FilenameFilter {

		// private attributes
		//==per Instance==
    	private String mTrcGenericFileExtension = null;
    
        // constructor
		/**
		 * 
		 * <br>
		 * @param trcGenericFileExtension String
		 */
		public DocTrcListFileFilter(String trcGenericFileExtension) {
    	   	
        	// set instance variables defined for actual instance of this class
        	mTrcGenericFileExtension = trcGenericFileExtension;

        }
        
    	// method
		/**
		 * accept
		 * <br>
		 * <ul><li>Filename has to end with the genericFileExtension defined in the constructor.</li></ul>
		 * @param pDir File
		 * @param pName String
		 * @return true/false
		 */
		public boolean accept(File pDir, String pName) {
    		
            // Only the name suffix is checked, case-sensitively, so ".LOG" does not match ".log".
            // pDir is not consulted.
            return pName.endsWith(mTrcGenericFileExtension);
        }

    }

    
    /**
     * public inner class
     * <br>
     * The DocLogListFileFilter is a filter for the
     * internal list of files in the logging directory.
     * <br>
     */
    public class DocLogListFileFilter implements FilenameFilter {

		// private attributes
		//==per Instance==
    	
    	private String mLogGenericFileExtension = null;

        // constructor

		/**
		 * 
		 * <br>
		 * @param logGenericFileExtension String
		 * <br>Exceptions: none
		 */
		public DocLogListFileFilter(String logGenericFileExtension) {
    	   	
        	// set instance variables defined for actual instance of this class
        	mLogGenericFileExtension = logGenericFileExtension;
        	
        }
        
    	// method
		/**
		 * accept
		 * <br>
		 * <ul><li>Filename has to end with the genericFileExtension defined in the constructor.</li></ul>
		 * @param pDir File
		 * @param pName String
		 * @return true/false
		 * <br>Exceptions: none
		 */
		public boolean accept(File pDir, String pName) {
    		
            // Same rule as the trace filter: a case-sensitive suffix match on the name alone.
            return pName.endsWith(mLogGenericFileExtension);
        }
        
    }

}
