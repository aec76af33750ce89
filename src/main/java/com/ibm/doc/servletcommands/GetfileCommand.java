package com.ibm.doc.servletcommands;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.IRuntimeContext;
import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.File;
import java.util.HashMap;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetfileCommand extends ServletCommand {
	// All the following constants must be used in lower case!
	/**
	 * URI includes preview
	 */
	public static final String LOGICPATH_PREVIEW = "preview";

	/**
	 * URI includes custom
	 */
	public static final String LOGICPATH_CUSTOM = "custom";

	/**
	 * Logical path taken from the servlet path
	 */
	private String logicalPath = null;

	/**
	 * Output stream object to return stream data
	 */
	private ServletOutputStream mStream = null;

	/**
	 * Stream type
	 */
	private int mStreamtype = GetfileCommandResult.STREAMTYPE_ANY;

	/**
	 * Path to the file
	 */
	private String filePath;

	/**
	 * Base directory the requested file must reside in
	 */
	private String baseDirectory;

	/**
	 * Flat file object
	 */
	private File inputFile;

	/**
	 * Last modified
	 */
	private long lastMod;

	/**
	 * If modify since
	 */
	private long ifmodSince;

	/**
	 * Need to send
	 */
	private boolean need2Send = false;

	/**
	 * Result object of this command
	 */
	private GetfileCommandResult gfResult;

	/**
	 * Instantiates a GetfileCommand object
	 * 
	 * @param rq
	 *            the http servlet request
	 * @param rsp
     *            the http servlet response
	 * @param data
	 *            the request data map
	 * @param bFirst
	 *            flag for the first command
	 */
	public GetfileCommand(HttpServletRequest rq, HttpServletResponse rsp,
			HashMap data, boolean bFirst) {
		super(rq, rsp, data, bFirst);
		DocTracer tracer = DocTracer.getInstance();
		tracer.traceConstructor(this);

		gfResult = new GetfileCommandResult();

		logicalPath = mReq.getServletPath().substring(1);
		filePath = makeFileDescriptor();
		boolean bOpen = openFile();

		if (bOpen) {
			tracer.traceUser(this, "File found: " + filePath);

			lastMod = inputFile.lastModified();
			ifmodSince = mReq.getDateHeader("If-Modified-Since");

			lastMod = 1000 * (lastMod / 1000);
			ifmodSince = 1000 * (ifmodSince / 1000);
			need2Send = lastMod > ifmodSince;
			tracer.traceUser(this, "File last modified=" + lastMod);
			tracer.traceUser(this, "If Modified since =" + ifmodSince);
			tracer.traceUser(this, "Need to send      =" + need2Send);

		} else {
			tracer.traceUser(this, "File NOT found: " + filePath);
		}

		if (need2Send) {
			mRes.addDateHeader("Last-Modified", lastMod);
		} else {
			// Return only a header with the http status code
			gfResult.setReturnType(ServletCommandResult.RET_HEADER);
			if (bOpen)
				gfResult.setHttpRetcode(HttpServletResponse.SC_NOT_MODIFIED);
			else
				gfResult.setHttpRetcode(HttpServletResponse.SC_NOT_FOUND);
		}
	}

	/**
	 * Sets the logical path
	 * 
	 * @param path
	 *            URI for the file
	 */
	public void setLogicalPath(String path) {
		this.logicalPath = path;
	}

	/**
	 * Sets the outpust stream for the command
	 * 
	 * @param out
	 *            servlet output stream object
	 */
	public void setOutputStream(ServletOutputStream out) {
		mStream = out;
	}

	/**
	 * Executes the command and returns the result object
	 * 
	 * @return server command result object
	 */
	public IServletCommandResult executeCommand() {
		if (need2Send) {
			determineStreamType();
			gfResult.setStreamType(mStreamtype);
			gfResult.setResultString("Preview Path: " + logicalPath);
			gfResult.setFile(inputFile);
			// Stream the file to the client
			gfResult.setReturnType(ServletCommandResult.RET_OUTPUTSTREAM);
			gfResult.setInvalidateCookies();
		}
		return (gfResult);
	}

	/**
	 * Creates a fully qualified filename to the requested flat file
	 * 
	 * @return fully qualified name
	 */
	private String makeFileDescriptor() {
		DocTracer tracer = DocTracer.getInstance();
		String filename;
		String sub = mReq.getPathInfo();

		tracer.traceUser(this, "About to make file descriptor from "
				+ logicalPath + " and " + sub);

		IRuntimeContext serverCtx = AbstractRuntimeContext.getInstance();
		String localBase = null;

		// Establish where the file is located
		if (logicalPath.equals(LOGICPATH_PREVIEW))
			localBase = serverCtx.getPreviewDirectory();
		if (logicalPath.equals(LOGICPATH_CUSTOM))
			localBase = serverCtx.getCustomPath();

		baseDirectory = String.valueOf(localBase);

		// Created fully qualified filename
		StringBuffer fullname = new StringBuffer();
		fullname.append(localBase);
		fullname.append(sub);

		filename = fullname.toString();
		tracer.traceUser(this, "Filename=" + filename);

		return filename;
	}

	/**
	 * Gets the file extension and determines the stream type
	 */
	private void determineStreamType() {
		String lname = mReq.getPathInfo().toLowerCase();

		if (lname.endsWith(GetfileCommandResult.EXT_AFP))
			mStreamtype = GetfileCommandResult.STREAMTYPE_AFP;
		else if (lname.endsWith(GetfileCommandResult.EXT_PDF))
			mStreamtype = GetfileCommandResult.STREAMTYPE_PDF;
		else if (lname.endsWith(GetfileCommandResult.EXT_XSL))
			mStreamtype = GetfileCommandResult.STREAMTYPE_XSL;
		else if (lname.endsWith(GetfileCommandResult.EXT_HTML))
			mStreamtype = GetfileCommandResult.STREAMTYPE_HTML;
		else if (lname.endsWith(GetfileCommandResult.EXT_XML))
			mStreamtype = GetfileCommandResult.STREAMTYPE_XML;
		else
			mStreamtype = GetfileCommandResult.STREAMTYPE_ANY;

	}

	/**
	 * @return <CODE>true</CODE> if the file exists on the server
	 */
	private boolean openFile() {
		inputFile = new File(filePath);

		if (!isWithinBase(inputFile)) {
			return false;
		}
		return inputFile.exists();
	}

	/**
	 * @return <CODE>true</CODE> if the file lies inside the base directory
	 */
	private boolean isWithinBase(File file) {
		try {
			String base = new File(baseDirectory).getCanonicalPath();
			String target = file.getCanonicalPath();
			if (target.equals(base)) {
				return true;
			}
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (java.io.IOException e) {
			return false;
		}
	}
}
