/*
 * Carries the bytes of a resource and, when asked for stream output, sends the first mFileLen
 * bytes to the servlet response as a GIF image, or a 404 error when nothing usable was set.
 * Callers fill it through setFile and setFileLen before returnStreamdata runs. The member name is
 * stored but not read here.
 */
package com.ibm.doc.servletcommands;

import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.server.DocASFSession;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

public class DocAFPResourceCommandResult extends ServletCommandResult {
	public static final String RES_CONTENTTYPE = "image/gif";

	private String mMembername = null;

	private byte mFile[] = null;

	private int mFileLen = 0;

	public DocAFPResourceCommandResult() {
		mReturnType = 3;
	}

	/**
	 * Constructor
	 * 
	 * @param pName
	 *            String
	 * @param pSession
	 *            DocASFSession
	 * @param pId
	 *            String
	 */
	public DocAFPResourceCommandResult(String pName, DocASFSession pSession,
			String pId) {
		mCommandname = pName;
		mSession = pSession;
		mReturnType = 3;
	}

	public void returnStreamdata(HttpServletResponse pOut) throws IOException {
		DocTracer t = DocTracer.getInstance();
		// A zero length counts as not found even when an array is present, so both setters must be
		// called.
		if (mFile == null || mFileLen == 0) {
			t.traceUser(this, "Resource not found !");
			pOut.sendError(javax.servlet.http.HttpServletResponse.SC_NOT_FOUND);
		} else
			try {
				t.traceUser(this, "About to write the file content");
				OutputStream mOS = pOut.getOutputStream();
				pOut.setContentType(RES_CONTENTTYPE);
				// Only the first mFileLen bytes are sent; a 10-byte array with length 4 writes 4
				// bytes.
				mOS.write(mFile, 0, mFileLen);
				t.traceUser(this, "About to flush and close the ServletOutputStream");
				mOS.flush();
				mOS.close();
				t.traceUser(this, "ServletOutputStream flushed and closed");
			} catch (Exception e) {
				// Any failure while writing, such as a length larger than the array, is answered
				// with a 404 and traced.
				pOut
						.sendError(javax.servlet.http.HttpServletResponse.SC_NOT_FOUND);
				t.traceUser(this, "Resource not written !");
				t.traceThrowable(this, e);
			}
	}

	@Override
	public void returnWriterdata(HttpServletResponse pOut) throws IOException {
		
	}

	public void setMembername(String pMbr) {
		mMembername = pMbr;
	}

	public void setFile(byte pFile[]) {
		mFile = pFile;
	}

	public void setFileLen(int pLen) {
		mFileLen = pLen;
	}

}
