/*
 * Result of PingHostCommand: both constructors leave the defaults in place (the three-argument one
 * ignores its arguments), and both output methods write nothing.
 */
package com.ibm.doc.servletcommands;

import com.ibm.doc.server.DocASFSession;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

public class PingHostCommandResult extends ServletCommandResult {

	public PingHostCommandResult(String HOSTNick, DocASFSession dcds,String sessid) {
		
	}
	
	
	public PingHostCommandResult() {
		
	}
	
	@Override
	public void returnStreamdata(HttpServletResponse resp) throws IOException {
	}

	@Override
	public void returnWriterdata(HttpServletResponse resp) throws IOException {
	}

}
