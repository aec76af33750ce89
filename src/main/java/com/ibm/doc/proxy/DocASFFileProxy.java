/*
 * Stands in for a host connection by answering each request from files in a local working
 * directory. The constructor fixes that directory once in mPath, and every read or copy joins
 * mPath with a name built from the request, such as P<id>.xml, SP<id>.xml or <key>.xml. XML
 * answers come from readFile, which returns the whole file as text. Documents such as previews and
 * mails go through copyDocument, which picks the source by the item name plus the target's
 * extension. A missing or unreadable file becomes DocASFNoConnectionException, except in
 * updateLRR, which returns an empty string, and the sign-on methods record the language, host data
 * type and admin menu flag that later getters report.
 */
package com.ibm.doc.proxy;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.IRuntimeContext;
import com.ibm.doc.commons.config.DocCfgTestEnvObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.mainframe.structures.DocSIB3Struc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Proxy that answers requests with XML files read from a working directory.
 * The working directory is the FileProxy entry of the TestEnv configuration; a relative one lies
 * in the configuration folder. Documents (previews, mails) are copied from files named after the
 * requested item, e.g. MYLRR.pdf, into the file the caller names.
 */
public final class DocASFFileProxy extends DocASFProxyBase
{
	/**
	 * Working directory prefix. Once it comes from the configuration and is not empty, it ends
	 * with the platform separator, so request names are appended directly, e.g. "data/" +
	 * "P42.xml".
	 */
	String mPath = "";

	/** language of the last sign-on, as the host would report it */
	private String mLanguageID = "en";

	/** data type of the last sign-on with data: 1 preview file, 4 mask */
	private int mHostDataType = 0;

	/**
	 * Stored and reported only through isOffsetCorrupted and setOffsetCorrupted; no file request
	 * reads it.
	 */
	private boolean mOffsetCorrupted = false;

	/** the explicit sign-on answers with the administrator's menu (ENUSMADM) */
	private boolean mAdminComp = false;
	
	/**
	 * Shared tracer taken once for traceRequest and copyDocument; the other methods fetch
	 * DocTracer.getInstance() again where they need it.
	 */
	private DocTracer tracer = DocTracer.getInstance(); 
	private boolean traceEnabled = true;
	
	// ------------------------------------------------------------------------
	// constructor

	public DocASFFileProxy()
	{
		super();
		// Without a TestEnv configuration object the else branch sets a fixed directory instead.
		DocCfgTestEnvObject testEnvConfigObject = DocConfigObject.getInstance().getTestEnvConfigObject();
		if (testEnvConfigObject!= null)
		{
			mPath = testEnvConfigObject.getFileProxyWorkingDir();
			IRuntimeContext ctx = AbstractRuntimeContext.getInstance();
			// A relative working directory is resolved against the configuration folder, e.g.
			// "proxy" with config location /opt/cfg becomes /opt/cfg/proxy; an absolute path, or a
			// missing context or config location, leaves the value as configured.
			if (mPath != null && !new File(mPath).isAbsolute() && ctx != null && ctx.getConfigLocation() != null)
			{
				mPath = new File(ctx.getConfigLocation(), mPath).getPath();
			}
			// The separator is appended so request names can be concatenated directly; an empty
			// directory stays empty, so names then resolve against the process's current
			// directory.
			if (mPath != null && mPath.length() > 0 && !mPath.endsWith(File.separator))
			{
				mPath = mPath + File.separator;
			}
		}
		else
		{
			// it is currently hard coded
			mPath = new String("e:\\dc4asf\\www\\");
		}	
	}
	
	// ------------------------------------------------------------------------

	public void destroyLRR(String strHost, String strLRRId, String strLanguage) throws DocASFNoConnectionException
	{}
	
	// ------------------------------------------------------------------------

	public String destroyLRRgetXML(String strHost, String strLRRId, String strLanguage, String strParms) throws DocASFNoConnectionException
	{
		return null;
	}
	
	// ------------------------------------------------------------------------

	public String finishAll(String strHost, String strLRRId, String strLanguage) throws DocASFNoConnectionException
	{
		return null;
	}
	
	// ------------------------------------------------------------------------

	public String finishLRR(String lrrID, String aChanges, String aLang) throws DocASFNoConnectionException
	{
            // The trace entry is the label and the id joined by "--", written before the file is
            // read.
            this.traceRequest("finisLRR", lrrID);			
		// Return the contents of the file 
		try
		{
			// being our P<templateID>.xml type file used to populate client
			// first visit screens
			return readFile(this.mPath + "P" + lrrID + ".xml");
		}
		catch (Exception e)
		{
			// For id 42 the file read is mPath + "P42.xml"; readFile has already traced the cause,
			// so any failure only becomes a connection error here.
			throw new DocASFNoConnectionException();
		}
	}
	
	// ------------------------------------------------------------------------

	public String finishParameters(String strHost, String strSPID, String strLang) throws DocASFNoConnectionException
	{
		return null;
	}
	
	// ------------------------------------------------------------------------

	public int getATDProcessing()
	{
		return 0;
	}
	
	// ------------------------------------------------------------------------

	public String getFormatting(String strHost, String strLang) throws DocASFNoConnectionException
	{
		return null;
	}
	
	// ------------------------------------------------------------------------

	public String getHostMessage()
	{
		return null;
	}
	
	// ------------------------------------------------------------------------

	public int getHostRC()
	{
		return 0;
	}
	
	// ------------------------------------------------------------------------

	public String getLanguageID()
	{
		// Holds the language of the last sign-on that passed a non-empty value, or "en" before any
		// such sign-on.
		return mLanguageID;
	}
	
	// ------------------------------------------------------------------------

	public void getLRRPreviewStream(String lrrID, String aChanges, String aPreviewFile, String aLanguage) throws DocASFNoConnectionException
	{
		// The preview is the document named after lrrID with the preview file's extension, e.g.
		// lrrID "MYLRR" and target "/tmp/p.pdf" copy mPath + "MYLRR.pdf" over /tmp/p.pdf; aChanges
		// and aLanguage are not used.
		copyDocument(lrrID, aPreviewFile);
	}
	
	// ------------------------------------------------------------------------

	public String getLRRQuickPreviewStream(java.lang.String lrrID, String aLrrStatus, java.lang.String language) throws DocASFNoConnectionException
	{
		try
		{
                    // Quick preview XML is the file named exactly after the id, without the "SP"
                    // or "P" prefix that other LRR requests use; aLrrStatus and language do not
                    // change which file is read.
                    return readFile(mPath + lrrID + ".xml");
		}
		catch (Exception e)
		{                    
                    // The failure is traced with the full file path before it is turned into a
                    // connection error.
                    DocTracer tracer = DocTracer.getInstance();
                    if (tracer != null)
                    {
                        tracer.traceUser(this, "File '" + mPath + lrrID + ".xml'  could not be read");
                    }
                    throw new DocASFNoConnectionException();
		}
	}
	
	// ------------------------------------------------------------------------

	public String getLTDList(String aLang, java.lang.String buttonSetName) 
                throws DocASFNoConnectionException
	{
            try
            {
                // The same fixed file answers every language and button set.
                return readFile(mPath + "GetLTDList.xml");
            }
            catch (Exception e)
            {
                DocTracer tracer = DocTracer.getInstance();
                if (tracer != null)
                {
                    tracer.traceUser(this, "File '" + mPath + "GetLTDList.xml'  could not be read");
                }
                throw new DocASFNoConnectionException();
            }		
	}
	
	// ------------------------------------------------------------------------

	public String getParameterPreviewStream(String strSPID, String aChanges, String aPreviewFile, String strLanguage) throws DocASFNoConnectionException
	{
		// A failed copy throws; a successful one still returns null, because the document goes
		// into aPreviewFile and not back to the caller.
		copyDocument(strSPID, aPreviewFile);
		return null;
	}
	
	// ------------------------------------------------------------------------

	public String getParameterQuickPreviewStream(java.lang.String strSPID, String strHost, java.lang.String strLanguage) 
                throws DocASFNoConnectionException
	{
            try
            {
                // Reads <SPID>.xml whatever the host or language, so for one id this answer and
                // the termination quick preview come from the same file.
                return readFile(mPath + strSPID + ".xml");
            }
            catch (Exception e)
            {
                DocTracer tracer = DocTracer.getInstance();
                if (tracer != null)
                {
                    tracer.traceUser(this, "File '" + mPath + strSPID + ".xml'  " +
                            "could not be read");
                }
                throw new DocASFNoConnectionException();
            }		
	}
	
	// ------------------------------------------------------------------------

	public String getSPList(String strHost, String IMB_DocC_SearchParmUserCR) 
                throws DocASFNoConnectionException
	{
            try
            {
                // Every search yields SearchResult.xml; the criteria in IMB_DocC_SearchParmUserCR
                // are not applied.
                return readFile(mPath + "SearchResult.xml");
            }
            catch (Exception e)
            {
                DocTracer tracer = DocTracer.getInstance();
                if (tracer != null)
                {
                    tracer.traceUser(this, "File '" + mPath + "SearchResult.xml'  " +
                            "could not be read");
                }
                throw new DocASFNoConnectionException();
            }		
	}
	
	// ------------------------------------------------------------------------

	public String getSPSearchParameters(String strLanguage) throws DocASFNoConnectionException
	{
		return null;
	}
	
	// ------------------------------------------------------------------------

	public String getTerminationPreviewStream(String strSPID, String aChanges, String aPreviewFile, String strLanguage, boolean aSuspend) throws DocASFNoConnectionException
	{
		// With or without aSuspend, this makes the same document copy as a parameter preview.
		copyDocument(strSPID, aPreviewFile);
		return null;
	}
	
	// ------------------------------------------------------------------------

	public String getTerminationQuickPreviewStream(String strSPID, String strHost, String strLanguage, boolean aSuspend) throws DocASFNoConnectionException
	{
            try
            {
                return readFile(mPath + strSPID + ".xml");
            }
            catch (Exception e)
            {
                DocTracer tracer = DocTracer.getInstance();
                if (tracer != null)
                {
                    tracer.traceUser(this, "File '" + mPath + strSPID + ".xml'  " +
                            "could not be read");
                }
                throw new DocASFNoConnectionException();
            }		
	}

	// ------------------------------------------------------------------------

	public String getXMLFromHelpParameter(String HelpParmID, String aLang) throws DocASFNoConnectionException
	{
		try
		{
			// Help parameter, GIL and help key requests all map to <id>.xml in one directory, so
			// their ids share a single namespace of file names.
			return readFile(mPath + HelpParmID + ".xml");
		}
		catch (Exception e)
		{
			DocTracer tracer = DocTracer.getInstance();
			if (tracer != null)
			{
				tracer.traceUser(this, "File '" + mPath + HelpParmID + ".xml' " + " could not be read");
			}
			throw new DocASFNoConnectionException();
		}	
	}
	
	// ------------------------------------------------------------------------

	public String getXMLStreamFromGILKey(String gilName, String aGILLang) throws DocASFNoConnectionException
	{
		try
		{
			return readFile(mPath + gilName + ".xml");
		}
		catch (Exception e)
		{
			DocTracer tracer = DocTracer.getInstance();
			if (tracer != null)
			{
				tracer.traceUser(this, "File '" + mPath + gilName + ".xml' " + " could not be read");
			}
			throw new DocASFNoConnectionException();
		}	
	}

	// ........................................................................

	public String getXMLStreamFromHelpKey(String helpKey, String aLang) throws DocASFNoConnectionException
	{
		try
		{
			return readFile(mPath + helpKey + ".xml");
		}
		catch (Exception e)
		{
			DocTracer tracer = DocTracer.getInstance();
			if (tracer != null)
			{
				tracer.traceUser(this, "File '" + mPath + helpKey + ".xml' " + " could not be read");
			}
			throw new DocASFNoConnectionException();
		}	
	}
	
	// ........................................................................

        @Override
	public String getXMLStreamFromLRRid(String lrrID, String aLanguage, String aLrrStatus) 
                throws DocASFNoConnectionException
	{
            // The id and the language go into one trace entry, e.g. "getXMLStreamFromLRRid--42
            // ENUS".
            this.traceRequest("getXMLStreamFromLRRid", lrrID + " " + aLanguage);
		try
		{
			return readFile(mPath + "SP" + lrrID + ".xml");
		}
		catch (Exception e)
		{
			// The file read is mPath + "SP" + lrrID + ".xml", e.g. SP42.xml; its failure is traced
			// only inside readFile.
			throw new DocASFNoConnectionException();
		}
	}
	
	// ------------------------------------------------------------------------

	public String getXMLStreamFromLRRKey(String aUniqueName, String aLanguage) throws DocASFNoConnectionException
	{
		try
		{
			// aUniqueName is the whole file stem; aLanguage does not select a file.
			return readFile(mPath + aUniqueName + ".xml");
		}
		catch (Exception e)
		{
			DocTracer tracer = DocTracer.getInstance();
			if (tracer != null)
			{
				tracer.traceUser(this, "File '" + mPath + aUniqueName + ".xml'  " +
						"could not be read");
			}
			throw new DocASFNoConnectionException();
		}
	}

	// ------------------------------------------------------------------------

	public String getXMLStreamFromLTDKey(String ltdKey, String aLanguage) throws DocASFNoConnectionException
	{
		try
		{
			return readFile(mPath + ltdKey + ".xml");
		}
		catch (Exception e)
		{
			DocTracer tracer = DocTracer.getInstance();
			if (tracer != null)
			{
				tracer.traceUser(this, "File '" + mPath + ltdKey + ".xml'  " +
						"could not be read");
			}
			throw new DocASFNoConnectionException();
		}	
	}

	// ------------------------------------------------------------------------

	public String getXMLStreamFromProcessATD(String atgKey, String aLanguage) throws DocASFNoConnectionException
	{
		try
		{
			return readFile(mPath + atgKey + ".xml");
		}
		catch (Exception e)
		{
			DocTracer tracer = DocTracer.getInstance();
			if (tracer != null)
			{
				tracer.traceUser(this, "File '" + mPath + atgKey + ".xml'  " +
						"could not be read");
			}
			throw new DocASFNoConnectionException();
		}	
	}

	// ------------------------------------------------------------------------

	public String getXMLStreamFromProcessEx1(String letterBindingID) throws DocASFNoConnectionException
	{
		// Returns null for any binding id, and no file is read.
		return null;
	}
	
	// ------------------------------------------------------------------------

	public String getXMLStreamFromProcessEx2(String letterBindingID) throws DocASFNoConnectionException
	{
		return null;
	}
	
	// ------------------------------------------------------------------------

	public String getXMLStreamFromProperties(String aPropID, String aLang) throws DocASFNoConnectionException
	{
            DocTracer tracer = DocTracer.getInstance();
            tracer.traceUser(this, "getXMLStreamFromProperties(): " + "aPropID = " + aPropID);
            
            // the file name is the first argument inside the parentheses
            int start = aPropID.indexOf('(') + 1;
            // start points just past the first '('; without one it is 0, so the scan begins at the
            // start of the string.
            int end = aPropID.indexOf(',', start);

            // A single argument has no comma, so it ends at the closing parenthesis, e.g.
            // "PROP(ABC)" gives ABC.
            if (end < 0)
            {
                end = aPropID.indexOf(')', start);
            }
            
            // Trace for "GILKEY('LETTER01',1)": start is 7 and the comma is at 17, so the
            // substring is 'LETTER01' with its quotes. If neither a comma nor ')' follows, end is
            // -1 and substring throws StringIndexOutOfBoundsException outside the try, so that
            // case is not turned into a connection error.
            String filePropID = aPropID.substring(start, end);
            // the key may be quoted, e.g. GILKEY('LETTER01',1)
            if (filePropID.startsWith("'") && filePropID.endsWith("'") && filePropID.length() > 1)
            {
                // The length check leaves a lone "'" as it is, since substring(1, 0) would throw.
                filePropID = filePropID.substring(1, filePropID.length() - 1);
            }
            filePropID = filePropID + ".prop";
          
            try
            {
                // The name gets both suffixes, e.g. mPath + "LETTER01.prop.xml".
                return readFile(mPath + filePropID + ".xml");
            }
            catch (Exception e)
            {
                tracer.traceUser(this, "Error reading GIL object " + mPath + filePropID + ".xml from file system. " + e.toString());

                throw new DocASFNoConnectionException();
            }
    }
	
	// ------------------------------------------------------------------------

	public boolean hasAdminComp()
	{
		// True once loginExplicit has read its menu file; nothing in this class sets it back to
		// false.
		return mAdminComp;
	}

	// ------------------------------------------------------------------------

	public String immediatePrint(String aLRRID, String aLang, String aFLD, String aPrinterID, int aNWP, String aMode) throws DocASFNoConnectionException
	{
		return null;
	}
	
	// ------------------------------------------------------------------------

	public boolean isBusy()
	{
		// Always false, because every request here is served within the call.
		return false;
	}
	
	// ------------------------------------------------------------------------

	public boolean isCMLSupr()
	{
		return false;
	}
	
	// ------------------------------------------------------------------------

	public int isLeaveLCF()
	{
		return 0;
	}
	
	// ------------------------------------------------------------------------

	public int isLRRUpdate()
	{
		return 0;
	}
	
	// ------------------------------------------------------------------------

	public int isRequestCont()
	{
		return 0;
	}
	
	// ------------------------------------------------------------------------

	public String loginExplicit(String aUserID, String aPassword, String aNickname, String aTerminalID, String aLanguage)
			throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException
	{
            // The language is recorded before the read, so it changes even when the menu file is
            // missing.
            setLanguageID(aLanguage);
            DocTracer tracer = DocTracer.getInstance();
            tracer.traceUser(this, "loginExplicit" +
                " for user: " + aUserID +    // user ID
                " - Language = " + aLanguage + // language - e.g. ENUS
                " - Terminal Id = " + aTerminalID);   // terminalID

            try
            {
                // The menu file is fixed; the user, password and language do not select it.
                String menu = readFile(mPath + "ENUSMADM.xml");
                // Set only after a successful read, so a failed sign-on leaves hasAdminComp() as
                // it was.
                mAdminComp = true;
                return menu;
            }
            catch (Exception e)
            {
                tracer.traceUser(this, e.toString());

                throw new DocASFNoConnectionException();
            }
	}
	
	// ------------------------------------------------------------------------

	public String loginwithData(String aUserID, String aPassword, String aNickname, String aTerminalID, String aPreviewFile, String aLang, DocSIB3Struc anSIBVerifier) 
			throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException
	{
            DocTracer tracer = DocTracer.getInstance();
            tracer.traceUser(this, "loginwithData" +
                " for user: " + aUserID +   // user ID
                " - Language = " + aLang + // language - e.g. ENUS
                " - Terminal Id = " + aTerminalID);   // terminalID
            // A null or empty language keeps the previous value.
            setLanguageID(aLang);

            // the requested item is answered with its document if there is one, else with its mask
            String item = anSIBVerifier == null ? null : anSIBVerifier.getParmValue(DocSIB3Struc.ASF_ITEM_PARM);
            // A document answer needs an item, a non-empty target and an existing source, e.g.
            // item MYLRR with target out.pdf needs mPath + "MYLRR.pdf" to be a regular file.
            if (item != null && aPreviewFile != null && aPreviewFile.length() > 0 && documentFile(item, aPreviewFile).isFile())
            {
                copyDocument(item, aPreviewFile);
                // Type 1 tells callers that the answer is the copied file, so the returned string
                // is empty.
                mHostDataType = 1;
                return "";
            }
            // Type 4 is set before the read, so it stays even when the mask file cannot be read.
            mHostDataType = 4;
            try
            {
                // Without an item this falls back to the ENUSMADM menu, as loginExplicit does, but
                // mAdminComp is not set.
                return readFile(mPath + (item != null ? item : "ENUSMADM") + ".xml");
            }
            catch (Exception e)
            {
                tracer.traceUser(this, e.toString());

                throw new DocASFNoConnectionException();
            }
	}
	
	// ........................................................................

	public String loginImplicit(String aUserID, String aPassword, String aNickname, String lrrID, String aTerminalID, String aSpaData, int aBrowserOperation, String aPreviewFile, String aLanguage) 
			throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException
	{
		setLanguageID(aLanguage);
		try
		{
			// The answer is <lrrID>.xml; aSpaData, aBrowserOperation and aPreviewFile do not
			// affect it.
			return readFile(mPath + lrrID + ".xml");
		}
		catch (Exception e)
		{
			throw new DocASFNoConnectionException();
		}
	}

	// ------------------------------------------------------------------------
	public void logoffExplicit(String aUserID, String aPassword, String aNickname, String aTerminalID, boolean aDestroyLRR, String aSave2DB, String aRecordID, String aLanguage)
			throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException
	{}

	// ------------------------------------------------------------------------
	public void logoffImplicit(String aUserID, String aNickname, String aPassword, String aTerminalID, boolean aDestroyLRR, String aSave2DB, String aRecordID, String aLanguage)
			throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException, DocASFNoProxyParmsException
	{}

	// ------------------------------------------------------------------------
	public void logoffUser(String a1, String a2, String a3, String a4, String a5) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException
	{}
	
	// ........................................................................
	private String readFile(String inFileName) throws Exception
	{
		BufferedReader reader = null;
		String tmpString = null;
		StringBuffer sb = new StringBuffer();
		try
		{
			// No charset is given, so bytes are decoded with the platform default.
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(inFileName)));
			
			while (reader.ready())
			{
				// readLine drops each line terminator and the code appends '\n' after every line,
				// so CRLF files come back with LF only and the text ends in a newline whenever it
				// has any line.
				tmpString = reader.readLine();
				if (tmpString != null)
				{
					sb.append(tmpString);
					sb.append('\n');
				}
			}
		}
		catch (Exception e)
		{
			DocTracer tracer = DocTracer.getInstance();
			tracer.traceUser(this, e.toString());
			// Callers receive a plain Exception whose message is the original exception text; each
			// caller catches Exception and maps it to its own result.
			throw new Exception(e.toString());
		}
		finally
		{
			if (reader != null)
			{
				try
				{
					reader.close(); // Close filestream if opened
				}
				catch (Exception innerExc) // The only exception thrown here can
											// be caused by a close.
				{
					DocTracer tracer = DocTracer.getInstance();
					tracer.traceUser(this, innerExc.toString());
					// A close failure also throws, even after the content was read; thrown from
					// finally, it replaces any exception from the try block.
					throw new Exception(innerExc.toString());
				}
			}
		}
		String XMLDocStream = sb.toString();
		DocTracer tracer = DocTracer.getInstance();
		// The whole content is traced on every successful read, so large files produce equally
		// large trace entries.
		tracer.traceUser(this, "XML stream = " + sb.toString());

		return XMLDocStream;
	}

	// ------------------------------------------------------------------------

	public String resumeTransaction(String aUserID, String aPassword, String aNickname, String aTerminalID, String aParms, String aLanguage) 
		throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException
	{
		return null;
	}
	
	// ------------------------------------------------------------------------

	public void runCommandLine(String strHost, String strLanguage, String aTransCode) 
		throws DocASFNoConnectionException
	{}

	// ------------------------------------------------------------------------

	public String runTransaction(String aUserID, String aPassword, String aNickname, String aRecordID, String aTerminalID, String aTranCode, String aLanguage)
		throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException
	{
		return null;
	}

	// ------------------------------------------------------------------------

	public void saveLRR(String strHost, String strLRRId, String strLanguage, String strLtdID, String strFLD, boolean wFLD, String strPrinterID, String strParms)
			throws DocASFNoConnectionException
	{}
	
	// ------------------------------------------------------------------------

	public void saveParameters(String strHost, String strSPID, String strLanguage, String strLTDID, String strFLD, boolean wFLD, String strPrinterID, String strParms)
			throws DocASFNoConnectionException
	{}
	
	// ------------------------------------------------------------------------

	public String saveTermination(String aHost, String aLRRID, String aLanguage, String aFLD, String anLTDID, boolean aPrint, String aPrinterID, String aDriverID,
			String aPrtOptions, int aNWP, String aMode) throws DocASFNoConnectionException
	{
		return null;
	}

	// ------------------------------------------------------------------------

	public String saveSuspendTermination(String aHost, String aLRRID, String aLanguage, String aFLD, String anLTDID, boolean aPrint, String aPrinterID, String aDriverID,
			String aPrtOptions, int aNWP, String aMode) throws DocASFNoConnectionException
	{
		return null;
	}

	// ------------------------------------------------------------------------

	public String processTermination(String aHost, String aLRRID, String aLanguage, String aFLD, String anLTDID, boolean aPrint, String aPrinterID, String aDriverID,
			String aPrtOptions, int aNWP, String aMode) throws DocASFNoConnectionException
	{
		return null;
	}

	// ------------------------------------------------------------------------

	public String processReturnTermination(String aHost, String aLRRID, String aLanguage, String aFLD, String anLTDID, boolean aPrint, String aPrinterID, String aDriverID,
			String aPrtOptions, int aNWP, String aMode) throws DocASFNoConnectionException
	{
		return null;
	}

	// ------------------------------------------------------------------------

	public void saveSuspendLRR(String strHost, String strLRRId, String strLanguage, String strLtdID, String strFLD, boolean wFLD, String strPrinterID, String strParms)
			throws DocASFNoConnectionException
	{}

	// ------------------------------------------------------------------------

	public void saveSuspendParameters(String strHost, String strSPID, String strLanguage, String strLTDID, String strFLD, boolean wFLD, String strPrinterID, String strParms)
			throws DocASFNoConnectionException
	{}
	
	// ------------------------------------------------------------------------

	public void serverSignoff()
	{}
	
	// ------------------------------------------------------------------------

	public void serverSignon() throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException
	{}
	
	// ------------------------------------------------------------------------

	public void setReplace(boolean aReplace)
	{}
	
	// ------------------------------------------------------------------------

	public void suppressXML(boolean aSuppr)
	{}

	// ------------------------------------------------------------------------

	private void traceRequest(String aMsg, String aRequestID)
	{
		// Entries read label--id, e.g. "copyDocument--/data/MYLRR.pdf -> /tmp/p.pdf".
		this.tracer.traceUser(this, aMsg + "--" + aRequestID);
	}

	// ------------------------------------------------------------------------

	public String getReturnLRRId()
	{
		return null;
	}

	public String getReturnDBType()
	{
		return null;
	}

	public int getHostDataType()
	{
		// Stays 0 until loginwithData sets 1 (document copied) or 4 (mask or menu read).
		return mHostDataType;
	}

	public String getButtonSet()
	{
		return null;
	}

	public String getUserComa()
	{
		return null;
	}

	public String getCurrentSIB2()
	{
		return null;
	}

	public boolean isOffsetCorrupted()
	{
		return mOffsetCorrupted;
	}

	public void setOffsetCorrupted(boolean offsetCorrupted)
	{
		// Only this setter changes the flag; no request in this class reads it.
		mOffsetCorrupted = offsetCorrupted;
	}

	public void setHostParameter(String parmName, String parmValue)
	{}

	// ------------------------------------------------------------------------

	public void getMailBinStream(String aMailID, String aChanges, String aMailFile, String aLanguage, DocSIB3Struc aSIB3)
			throws DocASFNoConnectionException
	{
		// Mails are copied like previews: the source is aMailID plus the extension of aMailFile,
		// and aChanges and aSIB3 are not used.
		copyDocument(aMailID, aMailFile);
	}

	public String getMailStream(String aMailID, String aChanges, String aLanguage, DocSIB3Struc aSIB3)
			throws DocASFNoConnectionException
	{
		return null;
	}

	public void finishMail(String aLanguage, DocSIB3Struc aSIB3) throws DocASFNoConnectionException
	{}

	// ------------------------------------------------------------------------

	public String getCmdSearchParameters(String aLanguage) throws DocASFNoConnectionException
	{
		return null;
	}

	public String processListOptParagraphs(String aLanguage) throws DocASFNoConnectionException
	{
		try
		{
			return readFile(mPath + "ListOptParagraphs.xml");
		}
		catch (Exception e)
		{
			// Only readFile traces this failure; no file name is added here.
			throw new DocASFNoConnectionException();
		}
	}

	public String getXMLStreamFromSubmitATD(String aATDKey, String aChanges, String aLanguage) throws DocASFNoConnectionException
	{
		return null;
	}

	public String runTransactionwithData(String aUserID, String aPassword, String aNickname, String aTerminalID, String aLanguage, DocSIB3Struc aSIB3)
		throws DocASFNoConnectionException
	{
		return null;
	}

	public String processSib3(DocSIB3Struc aSIB3, String aLanguage) throws DocASFNoConnectionException
	{
		return null;
	}

	// ------------------------------------------------------------------------

	private void setLanguageID(String aLanguage)
	{
		// Null or empty leaves the previous value, so the initial "en" survives until a sign-on
		// passes a language.
		if (aLanguage != null && aLanguage.length() > 0)
		{
			mLanguageID = aLanguage;
		}
	}

	/**
	 * The document file of an item, with the extension of the target file, e.g. MYLRR.pdf.
	 */
	private File documentFile(String anItem, String aTargetFile)
	{
		String extension = "";
		// Only a dot after the last separator counts, so a dotted directory name is not taken as
		// an extension. With '/' as separator, "/tmp/out.pdf" has the dot at 8 and the separator
		// at 4, giving ".pdf", while "/tmp.d/out" (dot 4, separator 6) gives "". A name with no
		// dot gives "", because -1 is never greater than the separator index.
		int pos = aTargetFile.lastIndexOf('.');
		if (pos > aTargetFile.lastIndexOf(File.separatorChar))
		{
			extension = aTargetFile.substring(pos);
		}
		// The source sits in the working directory under the item name, e.g. mPath + "MYLRR" +
		// ".pdf".
		return new File(mPath + anItem + extension);
	}

	/**
	 * Writes the document of an item into the target file.
	 */
	private void copyDocument(String anItem, String aTargetFile) throws DocASFNoConnectionException
	{
		File document = documentFile(anItem, aTargetFile);
		this.traceRequest("copyDocument", document.getPath() + " -> " + aTargetFile);
		try
		{
			// REPLACE_EXISTING overwrites an existing target; a missing source or an unwritable
			// target ends in the catch.
			Files.copy(document.toPath(), new File(aTargetFile).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (Exception e)
		{
			this.tracer.traceUser(this, "File '" + document.getPath() + "' could not be copied: " + e.toString());
			// Every copy failure is traced with its cause and reported to the caller as a
			// connection error.
			throw new DocASFNoConnectionException();
		}
	}

	// ------------------------------------------------------------------------

	public String updateLRR(String strLRRId, String strHost, String strLanguage) throws DocASFNoConnectionException
	{
		try
		{
			return readFile(mPath + strLRRId + ".xml");
		}
		catch (Exception e)
		{
			DocTracer tracer = DocTracer.getInstance();
			if (tracer != null)
			{
				tracer.traceUser(this, "File '" + mPath + strLRRId + ".xml' " + " could not be read");
			}
			// Unlike the other readers, a missing or unreadable file yields an empty string
			// instead of an exception.
			return "";
		}
	}
	
	// ........................................................................

	public String updateParameters(String strSPID, String strHost, String strLanguage) throws DocASFNoConnectionException
	{
		return null;
	}
	
}
