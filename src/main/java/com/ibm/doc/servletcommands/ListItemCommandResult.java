package com.ibm.doc.servletcommands;

import com.ibm.doc.mainframe.structures.DocSIB3Struc;
import com.ibm.doc.proxy.DocASFBadHostRCException;
import com.ibm.doc.proxy.DocASFInvalidSIBException;
import com.ibm.doc.proxy.DocASFNoConnectionException;
import com.ibm.doc.proxy.DocASFNoProxyParmsException;
import com.ibm.doc.proxy.DocASFProxyBase;
import com.ibm.doc.proxy.DocASFTimeOutException;
import com.ibm.doc.server.DocASFSession;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Result class for the List command requests.
 * This class facilitates the processing needed for open, preview, print preview, delete and refresh requests.
 */
public class ListItemCommandResult extends ServletCommandResult 
{
	/**
	 * The request data ...
	 */
	private HashMap requestData;
	/**
	 * The name of the list item to process.
	 */
	private String objectName;
	/**
	 * Request, open, preview, printpreview, delete or refresh
	 */
	private String request;
	/**
	 * The host message returned by the ASF service
	 */
	private String  errorMessage  = null;   
	      
	/**
	 * SIB3 work areas ...
	 */
	private DocSIB3Struc sib3 = null;   
    /**
     * Instance references ...
     */
	private DocASFSession session;
	/**
	 * Proxy object reference ...
	 */
	private DocASFProxyBase proxyObject;
	/**
	 * The preview fileName of the output file, as provided by the session
	 */
	private String previewFilename;
	/**
	 * A reference to the HttpServletRequest object which drives this command, used to build the preview URL.
	 */
	private HttpServletRequest servletRequest;
	/**
	 * A reference to the HttpServletResponse object.
	 */
	private HttpServletResponse servletResponse;
	/**
	 * An index relating to the Dxbfnct description ...
	 */
	private int requestIndex;
	/**
	 * Preview Stub ...  The base name of the preview file, without the file type.
	 */
	private String previewFileStub;

	/**
	 * Construct the result ...
	 * @param servletRequest
	 * @param servletResponse
	 */
	public ListItemCommandResult(HttpServletRequest servletRequest, HttpServletResponse servletResponse)
	{
		/*
		 * Hold request and response objects ...
		 */
		this.servletRequest = servletRequest;
		this.servletResponse = servletResponse;
		// This default stays when there is no active proxy, when a proxy exception is caught, or
		// when the host data type is not handled below.
		mResultString= "RNNN ";
	}
	/**
	 * Write the result ... to the client.
	 * 
     * @param resp
     * 		The web server response object.
     * @throws IOException
	 */
	public void returnWriterdata(javax.servlet.http.HttpServletResponse resp) throws IOException  
	{
		super.returnWriterdata(resp);
	}
	
	/**
	 * Set command data in this object
	 * @param requestData
	 * @param objectName
	 * @param request
	 * @param requestIndex
	 */
	public void setRequestData(HashMap requestData, String objectName, String request, int requestIndex)
	{
		this.requestData = requestData;
		this.objectName = objectName;
		this.request = request;
		this.requestIndex = requestIndex;
	}
	
	
	/**
	 * Process the request and return result
	 * @return boolean 
	 * 			Request processing status, always true.
	 */
	public boolean go()
	{
		/* 
		 * Status indicator
		 */
		boolean status = true;
		
		/*
		 * Get the instance ...
		 */
		proxyObject =  mSession.getActiveProxy();
		// Without an active proxy nothing is sent to the host, and go() still reports true.
		if(proxyObject != null)
		{
			/*
			 * Build SIB3, this includes the list request, etc.
			 */
			buildSib3();
			try 
			{
				/*
				 * Determine the output file fileName ...
				 */
				previewFileStub = mSession.returnPreviewStub();
				// Both names are fetched before the host call. The filename is given to
				// processSib3; the preview URL names that file.
				previewFilename = mSession.returnPreviewFilename4Proxy();
				
				/*
				 * Invoke the ProxyObject to process the list item request ...
				 */
				String dataString =  proxyObject.processSib3(sib3, previewFilename);
				
				/*
				 * Determine if errors or data returned.
				 */
				int dataType = proxyObject.getHostDataType();
				errorMessage  =  proxyObject.getHostMessage();
				
				/*
				 * Set return to client options ...
				 */
				setReturn2ClientOptions(dataType, dataString);

			} catch (DocASFNoConnectionException e) {
				// Proxy exceptions are printed and swallowed, and the result string stays at the
				// constructor default.
				e.printStackTrace();
			} catch (DocASFInvalidSIBException e) {
				e.printStackTrace();
			} catch (DocASFBadHostRCException e) {
				e.printStackTrace();
			} catch (DocASFNoProxyParmsException e) {
				e.printStackTrace();
			} catch (DocASFTimeOutException e) {
				e.printStackTrace();
			}
		}  
		
		return (status);
	}         


	/**
	 * Build the SIB3 from the default CurrentSIB2
	 */
	private void buildSib3()
	{
		/* 
		 * get some characteristics
		 */
		String curSib2=  proxyObject.getCurrentSIB2();
		// The current SIB2 must hold at least 524 characters, or substring throws
		// StringIndexOutOfBoundsException. This runs outside go()'s try, so the exception reaches
		// the caller.
		int sLen = 524;
    
		/* 
		 * we are going to be using the SIB3 so set it up
		 */
		sib3= new DocSIB3Struc(true);
		sib3.setInstance(curSib2.substring(0, sLen));
		sib3.resetHostErrorInfo();
		sib3.setDataLength(sLen);
		sib3.setDataParmNumber(0);
		sib3.setPrinterDS("0");
		sib3.setASFItem(objectName);
		sib3.setRequest("PROC_SIB");
		
		// requestIndex is the position matched in ListItemCommand.REQUESTS_ARRAY, e.g. "refresh"
		// is 4, which gives "WSRF".
		sib3.setASFRequest(ListItemCommand.DXBFNCT_ARRAY[requestIndex]);

		/*
		 * Trace the SIB3 structure ...
		 */
		sib3.traceStruc();
    }


	/**
	 * Build the Preview file URL, pointing at the given file in the preview folder.
	 * 
	 * @param afpFile
	 * 		The name of the file in the preview folder.
	 * @return String
	 * 			The URL to the file
	 */
	protected String constructPrintPreviewURL(String afpFile)
	{
		String URL = "";
		/*
		 * Construct the URL in pieces ...
		 */
		StringBuffer sb = new StringBuffer();

	
		/*
		 * Determine if secure or not, from the request, and use the matching scheme.
		 */
		String securityStringPrefix = "";
		if (servletRequest.isSecure())
			securityStringPrefix = "https";
		else
			securityStringPrefix = "http";
	
		sb.append(securityStringPrefix);
		sb.append("://");
		sb.append(servletRequest.getServerName());
		sb.append(":");
		sb.append(Integer.toString(servletRequest.getServerPort()));
		sb.append(servletRequest.getRequestURI().substring(0, servletRequest.getRequestURI().lastIndexOf("/")));
		/*
		 * add the Preview path ...
		 */
		sb.append("/preview/");
		/*
		 * Now add the file name  
		 */
		sb.append(afpFile);
	
		URL = sb.toString();
		return URL;
	}
	
	/**
	 * Set data to be returned to the caller ...
	 * @param dataType
	 * 			The data type, as returned by ASF service
	 * @param dataString
	 * 			The return data.
	 */
	private void setReturn2ClientOptions(int dataType, String dataString) 
	{
		/*
		 * Determine what actions based on the response type ...
		 */
		switch (dataType) 
		{ 
		/*
		 * Capture XML data into the session.
		 */
		case 0: 
			/*
			 * Map the data into the session object ...
			 */
			mSession.appendObject(dataString);
			// XML goes into the session. The client gets "RNNN" with no trailing space, and return
			// type 1.
			mResultString = "RNNN";
			mReturnType = 1;
			break;
		
		/*
		 * Return the URL of the preview folder file, where the AFP resides
		 */
		case 1:
		// Types 1 and 5 both return the URL of the preview file the proxy wrote, e.g. ".../preview/p1.pdf"
		// when the active preview transform writes PDF.
		case 5: 
		{
			String newName = new File(previewFilename).getName();
			String afpURL = constructPrintPreviewURL(newName);
			mResultString = "/fsnservlet/docpreviewpage.html?" + afpURL;
			/*
			 * When there is an error message, need to append as a parm ...
			 */
			if (errorMessage != null)
				mResultString = mResultString + "?>>MSG" + errorMessage;
			// Return type 2 is used in this switch for preview page URLs, and type 1 for plain
			// status strings.
			mReturnType = 2;
			break;
		}

		/*
		 * Transform the returned data to HTML and return the URL of the HTML file in the preview folder.
		 */
		case 2: 
		{
			// The HTML file is written first. Its URL is then wrapped in the preview page URL.
			mResultString = this.buildQuickPreviewHtml(dataString);
			mResultString = "/fsnservlet/docpreviewpage.html?" + mResultString;
			/*
			 * When there is an error message, need to append as a parm ...
			 */
			if (errorMessage != null)
				mResultString = mResultString + "?>>MSG" + errorMessage;
			mReturnType = 2;
			break;
		}
		/*
		 * Return Host Message processing ...
		 */
		case 8: 
		{
			mResultString = "";
			/*
			 * Based on the return code, if 0 report success, else report an error with the host message
			 */
			if (proxyObject.getHostRC() == 0) {
				// Host RC 0 gives the status "NNNN ".
				mResultString = mResultString + "NNNN ";			
			} else {
				// A nonzero RC gives "NINN ", followed by the trimmed host message when there is
				// one.
				mResultString = mResultString + "NINN ";	
				if (proxyObject.getHostMessage() != null)
					mResultString = mResultString + proxyObject.getHostMessage().trim();				
			}
			/*
			 * For preview and print preview requests, return the preview web page with the message
			 */
			if (requestData.get("request").equals(ListItemCommand.DOCUMENT_PREVIEW) || requestData.get("request").equals(ListItemCommand.DOCUMENT_PRINTPREVIEW)) 
			{
				String hostMessage = proxyObject.getHostMessage();
				// For preview and print preview, the status prefix is replaced, whatever the RC,
				// by the preview page carrying only the host message.
				mResultString = "/fsnservlet/docpreviewpage.html?>>MSG" + (hostMessage != null ? hostMessage.trim() : "");
				mReturnType = 2;
			} else {
				mReturnType = 1;
			}
			break;
		}
		/*
		 * For all unknown data types, do NOT reset the result string.
		 */
		default:  
			    break;
		}
	}
	
	/**
	 * Build Quick preview HTML.
	 * Transforms the XML to HTML, writes it next to the preview file and returns its URL.
	 * 
	 * @param xml
	 * 			The XML to be passed to the XSL transformation process.
	 * @return String
	 * 			The URL to the HTML file in the preview folder.
	 */
	private String buildQuickPreviewHtml(String xml)
	{
	    /* 
		 * Create the HTML file for QuickView ...
		 */
		StringBuffer sb = new StringBuffer();
		sb.append("docqprv");
		sb.append(".xsl");
		String afptext= mSession.convertXMLtoHTML(xml, sb.toString());
		/*
		 * Write file ...
		 */
		String newName = previewFilename.replaceFirst("\\.[^.]*$", ".html");
		File afpFile = new File(newName);
		OutputStream out = null;
		try {
			out = new FileOutputStream(afpFile);
			out.write(afptext.getBytes());             
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		/*
		 * Url ...
		 */
		String htmlURL = constructPrintPreviewURL(afpFile.getName());
			
		return htmlURL;
	}
}
