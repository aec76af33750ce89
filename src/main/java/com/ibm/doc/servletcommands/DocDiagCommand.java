/*
 * Lists the trace and log files as XML turned into a page by an XSL stylesheet and, when the
 * request has an "action" parameter, also sends one selected file back as a plain-text attachment
 * and then deletes it. The constructor reads file-name patterns, the stylesheet directory and the
 * default language from the Hashtable stored in the servlet context under "CONTEXT_INITDATA", and
 * the setters can replace them. executeCommand builds the XML with DocTrcLogLister and transforms
 * it into the writer given to setPrintWriter. getDownloadFile picks the file from request
 * parameters, and checkDownloadFile rejects any path outside the configured directory.
 */
package com.ibm.doc.servletcommands;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.commons.config.DocNLSBaseObject;
import com.ibm.doc.commons.config.DocNLSObject;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.commons.logging.DocTrcLogLister;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * 
 * DocDiagCommand : Class to list the trace and log files and to download a selected one
 *
 */
public class DocDiagCommand extends ServletCommand
{
	private String mDefaultLanguage = null;
	/**
	 * Each configured file name is used both as a listing pattern for DocTrcLogLister and, through
	 * getTrcLogDirectory, as the directory that bounds downloads.
	 */
	private String mGenericTrcFileName = null;
	private String mGenericTrcFileExtension = null;
	private String mGenericLogFileName = null;
	private String mGenericLogFileExtension = null;
	
	/**
	 * Joined directly with "doctrcloglist.xsl" with no separator added, so it needs its own
	 * trailing separator: "/xsl/" gives "/xsl/doctrcloglist.xsl".
	 */
	private String mXSLPath = null;
	private ServletOutputStream mStream = null;
	private PrintWriter mPrintWriter = null;
	
	
	
	/**
	 * The context attribute must hold a Hashtable; if it is absent, the get call below throws
	 * NullPointerException.
	 */
	public  DocDiagCommand (HttpServletRequest aRequest, HttpServletResponse aResponse, HashMap aRequestDataHashMap, ServletContext aServletContext, boolean aDebugflag)
	{
		super (aRequest, aResponse, aRequestDataHashMap, aDebugflag);
		Hashtable vInitDataHashtable = null;
		DocTracer vDocTracer = DocTracer.getInstance();
		vInitDataHashtable = (Hashtable) aServletContext.getAttribute("CONTEXT_INITDATA");
		vDocTracer.traceConstructor(this);
		mGenericTrcFileName = (String) vInitDataHashtable.get("generictrcfilename");
		mGenericTrcFileExtension = (String) vInitDataHashtable.get("generictrcfileextension");
		mGenericLogFileName = (String) vInitDataHashtable.get("genericlogfilename");
		mGenericLogFileExtension = (String) vInitDataHashtable.get("genericlogfileextension");
		mXSLPath = (String) vInitDataHashtable.get("xslpath");
		mDefaultLanguage = (String) vInitDataHashtable.get("defaultlanguage");
	}

	public void setDefaultLanguage (String aLanguageElement)
	{
		mDefaultLanguage  = aLanguageElement;
	}
	
	public void setXSLPath (String aXSLPath)
	{
		mXSLPath  = aXSLPath;
	}

	public void setGenericTrcFileName (String aGenericTrcFileName)
	{
		mGenericTrcFileName  = aGenericTrcFileName;
	}
	
	public void setGenericTrcFileExtension (String aGenericTrcFileExtension)
	{
		mGenericTrcFileExtension  = aGenericTrcFileExtension;
	}
	
	public void setGenericLogFileName (String aGenericLogFileName)
	{
		mGenericLogFileName  = aGenericLogFileName;
	}
	
	public void setGenericLogFileExtension (String aGenericLogFileExtension)
	{
		mGenericLogFileExtension  = aGenericLogFileExtension;
	}
	
	public void setPrintWriter (PrintWriter aPrintWriter)
	{
		mPrintWriter  = aPrintWriter;
	}

	public void setOutputStream (ServletOutputStream aServletOutputStream)
	{
		mStream = aServletOutputStream;
	}
	
	/**
	 * executeCommand() triggers the actual command execution
	 *
	 * @return IServletCommandResult
	 *  - DocDiagCommandResult
	 */
	public IServletCommandResult executeCommand()
	{
		StreamResult      vStreamResult = null;
		DocTracer             vDocTracer = DocTracer.getInstance();
		String           vTrcLogDownloadString = null;
		int              vTrcLogDownloadHtmlFlag = 0; // 0 means use mStreamResult
		DocDiagCommandResult  vDiagCommandResult = new DocDiagCommandResult();			
		// The flag is set to 0 just above, so the else branch runs: the XML listing is transformed
		// into the writer and the result type is RET_XMLWRITER.
		if (vTrcLogDownloadHtmlFlag > 0)
		{
			vDiagCommandResult.setDiagHtmlString(getTrcLogDownloadHtmlString());
			vDiagCommandResult.setReturnType(ServletCommandResult.RET_WRITER);
		}
		else
		{
			vTrcLogDownloadString = getTrcLogDownloadContent();
			StringReader vXMLStringReader = new StringReader(vTrcLogDownloadString);
			vDocTracer.traceUser(this,"executeCommand() mXSLPath = " + mXSLPath);
			vDocTracer.traceUser(this,"executeCommand() vTrcLogDownloadString = " + vTrcLogDownloadString);
			if (vXMLStringReader == null)
			{
				vDocTracer.traceError(this,"executeCommand()   vXMLStringReader was null"); 
			}
			else
			{
				vDocTracer.traceUser(this,"executeCommand()   vXMLStringReader was not null"); 
			}
			// Any failure inside transform is traced there, and a StreamResult is still returned,
			// so the result is always filled in.
			vStreamResult = transform(new StreamSource (vXMLStringReader),new StreamSource(mXSLPath + "doctrcloglist.xsl"));
			vDocTracer.traceUser(this,"executeCommand()   After transform()");
			vDiagCommandResult.setStreamResult(vStreamResult);
			vDiagCommandResult.setReturnType(ServletCommandResult.RET_XMLWRITER);
		}
		// The listing is built on every call; a request that also carries "action" additionally
		// streams a file through the response.
		if (mReq.getParameter("action") != null)
		{
			vDocTracer.traceUser(this,"Download Button pressed");
			try 	
			{
				// This is null when no checkbox is set; new File(null) then throws
				// NullPointerException, which the final catch traces. An IOException from
				// checkDownloadFile is traced below, and nothing is sent.
				String vDownloadFile = getDownloadFile (mReq);
				vDocTracer.traceUser(this,"Selected Download file = " + vDownloadFile);
				mRes.setBufferSize(50000);
				mRes.setContentType("text/plain");	
				mReq.getSession(true);
				File vFile = new File (vDownloadFile);			
				BufferedInputStream vBufferedInputStream = new BufferedInputStream (new FileInputStream (vFile)); 
				try
				{

				ServletOutputStream vServletOutputStream = mRes.getOutputStream ();

				// The header carries the path exactly as assembled from the request parameters,
				// directory part included.
				mRes.setHeader ("Content-Disposition", "attachment; filename=\"" +  vDownloadFile + "\"");
				// The file length is cast to int, so the header is right only for files below 2^31
				// bytes.
				mRes.setContentLength ((int) vFile.length());
				int ch = 0;
				// Copies one byte per call; the BufferedInputStream keeps this from reading the
				// file one byte per system call.
				while ((ch = vBufferedInputStream.read()) != -1)
				{
						vServletOutputStream.write(ch);
				}
				vServletOutputStream.close();
				}
				finally
				{
					// Closes the file even when writing fails; the delete below runs only if the
					// whole copy finished without an exception.
					vBufferedInputStream.close();
				}
				// the downloaded file is removed afterwards
				vFile.delete();
			}
			catch (SocketException ex) 
			{
				// SocketException is a subclass of IOException, so it must be caught first to get
				// its own message.
				vDocTracer.traceError(this,"A SocketException occurred " + ex.toString());
			}
			catch (IOException vIOException) 
			{
				vDocTracer.traceError(this,"A IOException occurred " + vIOException.toString());
			}
			catch (Exception vException) 
			{
				vDocTracer.traceError(this,"A Exception occurred :  " + vException.toString());
			}
		}

		return (IServletCommandResult)vDiagCommandResult;
	}

	private String getTrcLogDownloadContent ()
	{
		DocTracer.getInstance().traceUser(this,"Before constructor of DocTrcLogLister");
		// The four name and extension values choose which files are listed; the lister's XML
		// string becomes the transform input.
		DocTrcLogLister vDocTrcLogLister = new DocTrcLogLister (mGenericTrcFileName, mGenericTrcFileExtension, mGenericLogFileName, mGenericLogFileExtension);
		DocTracer.getInstance().traceUser(this,"After constructor of DocTrcLogLister");
		String vTrcLogListString = vDocTrcLogLister.getTrcLogXMLString ();
		DocTracer.getInstance().traceUser(this," vDocTrcLogLister.getTrcLogXMLString() = " + vTrcLogListString);
		return vTrcLogListString;
	}
	
	/**
	 * Wraps mPrintWriter in the StreamResult, so the transformed page is written to that writer as
	 * it is produced. If no NLS object can be obtained, it returns before transforming and nothing
	 * is written. Stylesheet and transform errors are only traced, and the same StreamResult is
	 * returned either way.
	 */
	private StreamResult transform(StreamSource aXMLStreamSource, StreamSource aXSLStreamSource)
	{
		StreamResult vStreamResult = new StreamResult (mPrintWriter);
		DocNLSBaseObject vDocNLSBaseObject = null;
		try
		{
			TransformerFactory vTransformerFactory = TransformerFactory.newInstance();
			Transformer vTransformer = vTransformerFactory.newTransformer(aXSLStreamSource);
			try
			{
				// the NLS object is built on first use (it returns the existing one later)
				DocNLSObject.createInstance();
				vDocNLSBaseObject = DocNLSObject.getInstance(mDefaultLanguage);
			}
			catch (Exception vException)
			{
				DocTracer.getInstance().traceError(this,"An Exception occured in DocDiagCommand transform() when creating a DocNLSBaseObject");
			}
			// an unknown default language gives no NLS object either
			if (vDocNLSBaseObject == null)
			{
				return vStreamResult;
			}

			// ICS message
			String vICS = vDocNLSBaseObject.getMessage("DOC1071I", new String[]{" "," "});

			// These parameters feed the stylesheet: the trace and log directories come from the
			// configured names, and every label and button text comes from the NLS object for
			// mDefaultLanguage.
			vTransformer.setParameter("apathsarelative","N");
			vTransformer.setParameter("adc4asfversion",DocBasics.DOC_VERSION);
			vTransformer.setParameter("alangelement",mDefaultLanguage);
			vTransformer.setParameter("atrcdirectory",getTrcLogDirectory(mGenericTrcFileName));
			vTransformer.setParameter("alogdirectory",getTrcLogDirectory(mGenericLogFileName));
			vTransformer.setParameter("zcopyright",vICS);
			vTransformer.setParameter("ztxtlabdownloadtitle",vDocNLSBaseObject.getString("TXT_LAB_DOWNLOADTITLE"));
			vTransformer.setParameter("ztxtlabdownloadlisttrcdirectory",vDocNLSBaseObject.getString("TXT_LAB_DOWNLOADLISTTRCDIRECTORY"));
			vTransformer.setParameter("ztxtlabdownloadlistlogdirectory",vDocNLSBaseObject.getString("TXT_LAB_DOWNLOADLISTLOGDIRECTORY"));
			vTransformer.setParameter("ztxtlabdownloadlisttrcfiles",vDocNLSBaseObject.getString("TXT_LAB_DOWNLOADLISTTRCFILES"));
			vTransformer.setParameter("ztxtlabdownloadlistlogfiles",vDocNLSBaseObject.getString("TXT_LAB_DOWNLOADLISTLOGFILES"));
			
			vTransformer.setParameter("zDOC0561E",vDocNLSBaseObject.getMessage("DOC0561E"));
			vTransformer.setParameter("ztxtbutdownload",vDocNLSBaseObject.getString("TXT_BUT_DOWNLOAD"));
			vTransformer.setParameter("ztxtbutreset",vDocNLSBaseObject.getString("TXT_BUT_RESET"));
			vTransformer.setParameter("ztxtbuthelp",vDocNLSBaseObject.getString("TXT_BUT_HELP"));

			vTransformer.transform(aXMLStreamSource,vStreamResult);
		}
		catch (TransformerConfigurationException vTransformerConfigurationException)
		{
			String vExceptionString = vTransformerConfigurationException.toString();
			DocTracer.getInstance().traceError(this,"transform() Exception occurred: " + vExceptionString);
		}
		catch (TransformerException vTransformerException)
		{
			String vExceptionString = vTransformerException.toString();
			DocTracer.getInstance().traceError(this,"transform() Exception occurred: " + vExceptionString);
		}
		return vStreamResult;
	}

	/**
	 * Builds a fixed sample page; it is used only when the download flag in executeCommand is
	 * above 0.
	 */
	private String getTrcLogDownloadHtmlString ()
	{
		StringBuffer vResultStringBuffer = new StringBuffer();
		vResultStringBuffer.append("<html>");
		vResultStringBuffer.append("<head>");
		vResultStringBuffer.append("</head>");
		vResultStringBuffer.append("<body>");
		vResultStringBuffer.append("<h1>Sample donwload page</h1>");
		vResultStringBuffer.append("</body>");
		vResultStringBuffer.append("</html>");
		return vResultStringBuffer.toString();
	}
	
	/**
	 * Returns the part before the last file separator. With separator "/": "/var/log/doc.trc"
	 * gives "/var/log", "doc.trc" gives ".", "/doc.trc" gives "", and null or "" gives null.
	 */
	private String getTrcLogDirectory (String aSourceString)
	{
		String vResultString = null;
		int vPosition = -1;
		if (aSourceString != null && aSourceString.length() > 0)
		{
			vPosition = aSourceString.lastIndexOf(DocBasics.SYSTEMPROPERTY_FILESEPARATOR);
			if (vPosition < 0)
			{
				vResultString = ".";
			}
			else
			{
				vResultString = aSourceString.substring(0,vPosition);
			}
		}
		return vResultString;
	}

	/**
	 * Reads the file counts from "trcfilenumber" and "logfilenumber". Checkboxes are numbered from
	 * 1 (cbtrc1, cblog1 ...). The names come from txtrcN and txlogN, and the directories come from
	 * tdtrc and tdlog. Returns null when no checked box lies within the counts.
	 */
	private String getDownloadFile (HttpServletRequest aRequest) throws ServletException, IOException
	{
		int vNumberOfTrcFiles = 0;
		int vNumberOfLogFiles = 0;
		int                          vListFileToDownloadFlag = 0;
		int                          vListFileToDownloadTrcFlag = 1;
		int                          vListFileToDownloadLogFlag = 2;
		String                       vTrcFileToDownload = null;
		String vLogFileToDownload =  null;
		String                       vDownloadFile =  null;
		DocTracer vDocTracer = DocTracer.getInstance();
		 vDocTracer.traceUser(this,"getDownloadFile() started");
		 String vNumberOfLogfiles = aRequest.getParameter("logfilenumber");
		 String vNumberOfTrcfiles = aRequest.getParameter("trcfilenumber");
		 vDocTracer.traceUser(this,"vNumberOfTrcfiles = " + vNumberOfTrcfiles);
		 vDocTracer.traceUser(this,"vNumberOfLogfiles = " + vNumberOfLogfiles);
		 // If the trace count fails to parse, both counts stay 0; if only the log count fails, the
		 // trace count is kept. A missing parameter also throws NumberFormatException here.
		 try 
		 {
		 vNumberOfTrcFiles = new Integer(vNumberOfTrcfiles).intValue();
		 vNumberOfLogFiles = new Integer(vNumberOfLogfiles).intValue();
		 }
		 catch (NumberFormatException ex) 
		 {
		 }
		 vDocTracer.traceUser(this,"vTrcfilenumber = " + new Integer(vNumberOfTrcFiles).toString());
		 vDocTracer.traceUser(this,"vLogfilenumber = " + new Integer(vNumberOfLogFiles).toString());
		 // Stops at the first checked box because the flag becomes non-zero, so at most one file
		 // is chosen.
		 for (int vIndex = 0; vIndex < vNumberOfTrcFiles && vListFileToDownloadFlag == 0; vIndex++)
		 {
		   String vIndexString = new Integer(vIndex+1).toString();
				vDocTracer.traceUser(this,"--Trc vIndex = " + vIndexString + " Checkbox = " + aRequest.getParameter("cbtrc"+ vIndexString));
				if (aRequest.getParameter("cbtrc"+ vIndexString) != null)
				{
				   vTrcFileToDownload = aRequest.getParameter("txtrc"+ vIndexString);
				   vListFileToDownloadFlag = vListFileToDownloadTrcFlag;
				}
		 }
		 // A checked trace file wins; the log checkboxes are looked at only when no trace box was
		 // checked.
		 if (vListFileToDownloadFlag == vListFileToDownloadTrcFlag)
		 {
				String vTrcDirectory = aRequest.getParameter("tdtrc");
				// The directory comes from the request and the name from the selected entry;
				// checkDownloadFile decides whether the joined path lies under the configured
				// trace directory.
				vDownloadFile = checkDownloadFile(getTrcLogDirectory(mGenericTrcFileName), vTrcDirectory + DocBasics.SYSTEMPROPERTY_FILESEPARATOR + vTrcFileToDownload);
		 }
		 else
		 {
			for (int vIndex = 0; vIndex < vNumberOfLogFiles && vListFileToDownloadFlag == 0; vIndex++)
			{
			  String vIndexString = new Integer(vIndex+1).toString();
					vDocTracer.traceUser(this,"--Log vIndex = " + vIndexString + " Checkbox = " + aRequest.getParameter("cblog" + vIndexString));
					if (aRequest.getParameter("cblog" + vIndexString) != null)
					{
					   vLogFileToDownload = aRequest.getParameter("txlog" +vIndexString);
					   vDocTracer.traceUser(this," vLogFileToDownload = " + vLogFileToDownload);
					   vListFileToDownloadFlag = vListFileToDownloadLogFlag;
					}
			}
			if (vListFileToDownloadFlag == vListFileToDownloadLogFlag)
			{
				String vLogDirectory = aRequest.getParameter("tdlog");
				vDownloadFile = checkDownloadFile(getTrcLogDirectory(mGenericLogFileName), vLogDirectory + DocBasics.SYSTEMPROPERTY_FILESEPARATOR + vLogFileToDownload);
			}
		 }
		 vDocTracer.traceUser(this,"vDownloadFile = " + vDownloadFile);
		vDocTracer.traceUser(this,"getDownloadFile() ended ");
		return vDownloadFile;

	}

	/**
	 * Returns aDownloadFile unchanged if its canonical path lies under the canonical base
	 * directory, and throws IOException otherwise. Example with base "/var/log":
	 * "/var/log/../etc/x" becomes "/var/etc/x", which does not start with "/var/log/", so it is
	 * rejected.
	 */
	private String checkDownloadFile (String aBaseDirectory, String aDownloadFile) throws IOException
	{
		// null or "" (for example, a configured name with no directory part) makes the current
		// working directory the base.
		String vBaseDirectory = (aBaseDirectory == null || aBaseDirectory.length() == 0) ? "." : aBaseDirectory;
		String vBasePath = new File(vBaseDirectory).getCanonicalPath();
		// The trailing separator keeps a sibling such as "/var/log2/x" from passing the prefix
		// test for "/var/log".
		if (!vBasePath.endsWith(File.separator))
		{
			vBasePath = vBasePath + File.separator;
		}
		if (!new File(aDownloadFile).getCanonicalPath().startsWith(vBasePath))
		{
			throw new IOException("File " + aDownloadFile + " is not in directory " + vBaseDirectory);
		}
		return aDownloadFile;
	}
}
