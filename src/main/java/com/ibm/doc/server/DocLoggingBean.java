/*
 * Backs the trace-log view. setMPath fills a sorted list of the ".trc" files in a directory.
 * setMTraceFilename then picks one file from that list and records its full path, size and date.
 * getMData reads one page of that file, keyed by zero-padded line number, and records the lines
 * starting with "ER" and the blocks they form. The first data getter to run loads the page and
 * latches mHaveData, so the page number and page size must be set before then.
 */
package com.ibm.doc.server;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.IRuntimeContext;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

public class DocLoggingBean implements Serializable {

	/**
	 * These hold "NOT-SET" from construction until a file is selected.
	 */
	private String mTraceFilename = null;
	private String mTraceFilesize = null;
	private String mTracefileLastModified = null;
	/**
	 * File name mapped to "name;sizeInThousandsOfBytes;lastModified".
	 */
	private TreeMap mFileList = null;
	private String mPath = null;
	private String mFullPath = null;
	private String mContentType = null;
	private boolean mContentIsZipped = false;
	private TreeMap mData = null;
	/**
	 * Set once the first load finishes and never cleared, so later changes to the page or file do
	 * not reload the data.
	 */
	private boolean mHaveData = false;
	private int mErrorCount = 0;
	private Vector mErrorLineNumbers = null;
	private Hashtable mErrorBlocks = null;
	/**
	 * Lines per page, used both for the page count and for the line window that is read.
	 */
	private int mLineThreshold = 50;
	/**
	 * A 1-based page number, and zero or a negative value also selects page 1.
	 */
	private int mCurrentPage = 1;
	private int mPageCount = 0;

	public DocLoggingBean() {

		mContentType = "NOT-SET";
		mTraceFilename = "NOT-SET";
		mTracefileLastModified = "NOT-SET";
		mTraceFilesize = "NOT-SET";

	}
	
	public void setMPageCount(int pCount){
		this.mPageCount = pCount;
	}
	
	public int getMPageCount(){
		return this.mPageCount;
	}

	public void setMCurrentPage(int pPage){
		this.mCurrentPage = pPage;
	}
	
	public int getMCurrentPage(){
		return this.mCurrentPage;
	}

	public void setMLineThreshold(int pLines){
		this.mLineThreshold= pLines;
	}
	
	public int getMLineThreshold(){
		return this.mLineThreshold;
	}

	public Hashtable getMErrorBlocks(){
		// Each error getter triggers the lazy load, so calling it first still returns filled data.
		if (!this.mHaveData) { this.getMData(); };
		return this.mErrorBlocks;
	}

	public int getMErrorBlocksSize(){
		if (!this.mHaveData) { this.getMData(); };
		return this.mErrorBlocks.size();
	}

	public boolean getMHaveData() {
		return this.mHaveData;
	}

	public Vector getMErrorLineNumbers(){
		if (!this.mHaveData) { this.getMData(); };
		return this.mErrorLineNumbers;
	}

	public int getMErrorCount(){
		if (!this.mHaveData) { this.getMData(); };
		return this.mErrorCount;
	}

	public void setMTraceFilename(String pName) {
		// Needs setMPath to have run first. A name missing from the list makes get return null,
		// and the split then throws NullPointerException.
		String[] temp = ((String)getMFileList().get(pName)).split(";");
		setMFullPath(getMPath() + File.separator + pName);
		setMTraceFilesize(temp[1]);
		setMTracefileLastModified(temp[2]);
		this.mTraceFilename = pName;
	}

	public String getMTraceFilename() {
		return this.mTraceFilename;
	}

	public void setMTraceFilesize(String pFileSize) {
		this.mTraceFilesize = pFileSize;
	}

	public String getMTraceFilesize() {
		return this.mTraceFilesize;
	}

	public void setMTracefileLastModified(String pLastModified) {
		this.mTracefileLastModified = pLastModified;
	}

	public String getMTracefileLastModified() {
		return this.mTracefileLastModified;
	}

	public void setMFileList(Hashtable pList) {
		// Copying into a TreeMap keeps the names sorted for display.
		this.mFileList = new TreeMap(pList);
	}

	public TreeMap getMFileList() {
		if ( this.mFileList != null) {
			return this.mFileList;
		} else {
			// The fresh empty map is not stored, so entries put into it are lost.
			return new TreeMap();
		}
	}

	public int getMFileListSize() {
		if ( this.mFileList != null ) {
			return this.mFileList.size();
		} else {
			return 0;
		}
	}

	public void setMPath(String pPath) {

		IRuntimeContext env = AbstractRuntimeContext.getInstance();
		DocTracer tracer = DocTracer.getInstance(); 
		// A null or empty path falls back to the runtime context's log location.
		if ( pPath == null || pPath.length()==0) {
			pPath = env.getLogLocation();
			tracer.traceUser(this, "log-path=" + pPath);
		}
		this.mPath = pPath;

		// The list is replaced before any checks, so a bad directory leaves it empty instead of
		// stale.
		this.mFileList = new TreeMap();

		try {
			File dir = new File(pPath);
			if ( ! dir.exists() ) {
				throw new Exception("File does not exist");
			}
			if ( ! dir.isDirectory() ){
				throw new Exception("File is not a directory.");
			}

			String[] children = dir.list(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return name.endsWith(".trc");
				}
			});
			// This, and the checks above it, end in the catch block below, which only prints the
			// error.
			if (children.length == 0) {
				throw new Exception("Directory does not contain any trace files.");
			}

			for (int i=0; i<children.length; i++) {
				File tf = new File(this.mPath + File.separator +children[i]);
				if ( tf.exists()) {
					// Integer division truncates, so 2500 bytes are shown as 2.
					long size = tf.length() / 1000;

					Date mod = new Date(tf.lastModified());

					this.mFileList.put(children[i], children[i] + ";" + size + ";" + mod.toString());
				} else {
					// A listed file that has vanished stops the loop, and the entries added before
					// it stay in the list.
					throw new FileNotFoundException("Tracefile does not exist.");
				}
			}

		} catch(Exception err) {
			err.printStackTrace();
		}
	}

	public String getMPath() {
		return this.mPath;
	}

	public void setMFullPath(String pPath) {
		this.mFullPath = pPath;
	}

	public String getMFullPath() {
		return this.mFullPath;
	}

	public void setMContentType(String pType) {
		this.mContentType = pType;
	}

	public String getMContentType() {
		return this.mContentType;
	}

	public void setMContentIsZipped(boolean pZip) {
		this.mContentIsZipped = pZip;
	}

	public boolean getMContentIsZipped() {
		return this.mContentIsZipped;
	}


	public void setMData(TreeMap pData) {
		this.mData = pData;
	}

	public TreeMap getMData() {
		if (!this.mHaveData) {
			// Counting starts at 1 and adds one per newline. A file whose last line has no newline
			// is counted exactly, and a trailing newline adds one.
			int fileLength = 1;
			int errorStart = 0;
			int entriesCount = 0;
			int treeMapCurrentCount = 1;

			this.mData = new TreeMap();
			this.mErrorBlocks = new Hashtable();
			this.mErrorLineNumbers = new Vector();

			try {
				// count the lines of the whole file to compute the number of pages
				Reader reader = new InputStreamReader(new FileInputStream(this.mFullPath));
				try {
				char[] c = new char[4096];
				int read;
				while( (read = reader.read(c)) >=0 ) {
					for(int i=0; i<read; i++) {
						if (c[i] == '\n') {
							fileLength++;
						}
					}
				}
				} finally {
					reader.close();
				}
				// Rounding up counts a partial last page, so 120 lines at 50 per page gives 3.
				this.mPageCount = (fileLength + this.mLineThreshold - 1) / this.mLineThreshold;

				BufferedReader br = new BufferedReader(new FileReader(this.mFullPath));
				try {
				// Page 1 starts at line 1. Page 3 with 50 lines per page starts at line 101 and
				// runs to limit 150, both ends included.
				int threshold = this.mLineThreshold * (this.mCurrentPage - 1) > 0 ? this.mLineThreshold * (this.mCurrentPage - 1) + 1 : 1;
				int limit = threshold + this.mLineThreshold - 1;
				String line;
				Integer[] block = null;
				while ((line = br.readLine()) != null) {

					// Lines before the page are only counted, so the line numbers stay absolute
					// across pages.
					if ( treeMapCurrentCount < threshold ) {
						treeMapCurrentCount++;
						continue;
					};

					if ( treeMapCurrentCount > limit ) {
						break;
					};

					// strip a UTF-8 byte order mark read as single-byte characters
					if (treeMapCurrentCount == 1 && line.startsWith("\u00ef\u00bb\u00bf")) {
						line = line.replaceFirst("\u00ef\u00bb\u00bf", "");
					};

					int lineNumber = new Integer(treeMapCurrentCount).intValue();
					String lineString = new Integer(lineNumber).toString(); 
					// zero-pad the line number to five digits so the keys sort in line order
					if (lineString.length() == 1) { lineString = "0000" + lineString; }
					if (lineString.length() == 2) { lineString = "000" + lineString; }
					if (lineString.length() == 3) { lineString = "00" + lineString; }
					if (lineString.length() == 4) { lineString = "0" + lineString; }

					// Consecutive lines starting with "ER" form one block. block[0] is its first
					// line and block[1] the first line after it. Blocks are keyed from 1 upward,
					// and a block still open when reading stops ends at the line after the last one read.
					if (line.startsWith("ER")) {
						if (errorStart==0) {
							entriesCount++;
							block = new Integer[2];
							block[0] = new Integer(treeMapCurrentCount);
							errorStart = 1;
						}
						// Error line numbers are stored as the same padded strings used for the
						// keys of mData.
						this.mErrorLineNumbers.add(lineString);
						this.mErrorCount++;
					} else {
						if (errorStart != 0) { 
							block[1] = new Integer(treeMapCurrentCount);
							this.mErrorBlocks.put(new Integer(entriesCount), block);
							errorStart = 0;
						};
					}

					this.mData.put(lineString, line + "\n");
					treeMapCurrentCount++;
				}
				if (errorStart != 0) {
					block[1] = new Integer(treeMapCurrentCount);
					this.mErrorBlocks.put(new Integer(entriesCount), block);
				}
				} finally {
					br.close();
				}
			} catch (Exception err) {
				err.printStackTrace();
			}

			this.mHaveData = true;
		}
		return this.mData;
	}

}
