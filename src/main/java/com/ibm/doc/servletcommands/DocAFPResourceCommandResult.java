package com.ibm.doc.servletcommands;

import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.server.DocASFSession;

import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

public class DocAFPResourceCommandResult extends ServletCommandResult
{
		
	public static final String RES_CONTENTTYPE = "image/gif";
	
	private String mMembername = null; // the data set member name where the overlay/pseg resource was found
	private byte [] mFile = null; // The byte data which makes up the resource
	private int mFileLen = 0; // Length of the total bytes
	
	public DocAFPResourceCommandResult()
	{
		super();

		// Define our return type here. We need to be streaming image/gif
		mReturnType = 3;
	}
	
	public DocAFPResourceCommandResult(
		String commandname,
		DocASFSession session,
        String result)
	{
		mCommandname = commandname;
		mSession = session;
        
		// Define our return type here. We need to be streaming image/gif
		mReturnType = 3;
	}
	
	public void returnStreamdata(HttpServletResponse resp)
	throws IOException
	{
		DocTracer tracer = DocTracer.getInstance();
		// If resource File exists - write back to client the resource information
		if (mFile == null || mFileLen == 0)
		{
			tracer.traceUser(this, "Resource not found !");
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
		}
		else
		{
			try
			{
				tracer.traceUser(this, "About to write the file content");
				ServletOutputStream out = resp.getOutputStream();
				resp.setContentType(RES_CONTENTTYPE);
				out.write(mFile, 0, mFileLen);
				tracer.traceUser(this, "About to flush and close the ServletOutputStream");
				out.flush();
				out.close();
				tracer.traceUser(this, "ServletOutputStream flushed and closed");
			}
			catch (Exception e)
			{
				resp.sendError(HttpServletResponse.SC_NOT_FOUND);
				tracer.traceUser(this, "Resource not written !");
				tracer.traceThrowable(this, e);
			}
		}
	}
	
	public void returnWriterdata(HttpServletResponse resp)
	throws IOException
	{
		// OK we keep this one empty
	}
	
	// Set methods
	public void setMembername (String mn) {
		mMembername = mn;
	}
	
	public void setFile (byte [] f) {
		mFile = f;
	}
	
	public void setFileLen (int fl) {
		mFileLen = fl;
	}
}
