/*
 * Builds a result whose HTML text starts with a heading line ending in two breaks and logs a trace
 * on creation. Its stream and writer methods write nothing, so the text stays in mResultString.
 */
package com.ibm.doc.servletcommands;

import com.ibm.doc.commons.logging.DocTracer;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

public class DB2ConnectionCommandResult extends ServletCommandResult {


	public DB2ConnectionCommandResult() {
		DocTracer dt = DocTracer.getInstance();
		dt.traceUser(this, "+++ DB2Command result constructor !!");
		mResultString =  "DB2ConnectionCommand reads DocNetworkConfiguration.xml: <br/><br/>";
		
	}



	public void returnStreamdata(HttpServletResponse pOut) throws IOException {

	}

	@Override
	public void returnWriterdata(HttpServletResponse pOut) throws IOException {
		

	}

}
