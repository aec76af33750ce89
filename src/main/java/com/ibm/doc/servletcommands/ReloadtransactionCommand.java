/*
 * Answers a reload.transaction request with fixed text sent through the writer; it reads nothing
 * from the request data.
 */
package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommandResult;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReloadtransactionCommand extends ServletCommand {

	public ReloadtransactionCommand(HttpServletRequest req, HttpServletResponse res, HashMap data, boolean b) {
		super(req, res, data, b);
	}

	@Override
	public IServletCommandResult executeCommand() {
		ReloadtransactionCommandResult rc = new ReloadtransactionCommandResult();
		rc.setReturnType(ServletCommandResult.RET_WRITER);
		rc.setResultString("We are Done");
		return rc;
	}

}
