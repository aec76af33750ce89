/*
 * Result of the connection listing: the constructor seeds the result string with a bold heading,
 * so every line added later with addLine follows it.
 */
package com.ibm.doc.servletcommands;

import com.ibm.doc.commons.logging.DocTracer;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

public class ProxyConnectionCommandResult extends ServletCommandResult {

	public ProxyConnectionCommandResult() {
		super();
		DocTracer.getInstance().traceUser(this, "+++ DB2Command result constructor !!");

		mResultString = "<b>DocASFNetworkConfiguration.xml contains the following connections: </b> <br/><br/>";
		
	}
	
	@Override
	public void returnStreamdata(HttpServletResponse resp) throws IOException {
		
	}

	@Override
	public void returnWriterdata(HttpServletResponse resp) throws IOException {
		
	}

}
