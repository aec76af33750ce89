/*
 * Servlet that runs a spellcheck command on each GET or POST. Parameters from the query string and
 * the request parameters are gathered into one map and passed to DocSpellcheckCommand. The result
 * is then written out as text, sent as a redirect, or streamed, depending on its return type.
 */
package com.ibm.doc.langware.servlets;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.eapp.staticservices.IniServlet;
import com.ibm.doc.staticcommands.DocSpellcheckCommand;
import com.ibm.doc.staticcommands.DocSpellcheckCommandResult;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet to invoke the spellchecking command.
 */
public class SpellServlet extends IniServlet {
	public SpellServlet() {

	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		DocTracer tracer = DocTracer.getInstance();

		HashMap args = new HashMap();

		getServletContext();

		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/html; charset=UTF-8");

		// get the parameters
		getQuery(request, args);
		// Runs after getQuery, so any request parameter whose trimmed name matches a query key
		// replaces that key's value.
		getPostParms(request, args);
		
		DocSpellcheckCommand command = new DocSpellcheckCommand(request, response, args, false);
		tracer.traceUser(command, new StringBuffer().append("Request: ").append(args.toString()).toString());
		DocSpellcheckCommandResult result = (DocSpellcheckCommandResult) command.executeCommand();
		int nResultType = result.getReturnType();
		String strResultString = result.getResultString();
		if (null != strResultString) {
			tracer.traceUser(command, new StringBuffer().append("Result: ").append(strResultString).toString());
		}
		
		// A return type other than these three sends no body.
		switch (nResultType) {
		case DocSpellcheckCommandResult.RET_WRITER: {
			PrintWriter out = response.getWriter();
			out.print(result.getResultString());
			// Closing the writer ends the response.
			out.close();
			break; 
		}

		case DocSpellcheckCommandResult.RET_REDIRECT:
			response.sendRedirect(result.getResultString());
			break;

		case DocSpellcheckCommandResult.RET_OUTPUTSTREAM:
			try {
				result.returnStreamdata(response);
			} catch (Exception e) {
				// Stream failures are rethrown as ServletException, so the container reports the
				// error.
				throw new ServletException(e);
			}
			break;
		}
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// The encoding has to be set before any parameter is read, so the body is decoded as
		// UTF-8.
		request.setCharacterEncoding("UTF-8");
		doGet(request, response);
	}

	public void init(ServletConfig config) throws ServletException {
		try {
			// Exceptions from superclass initialisation are only printed, so the servlet still
			// goes into service.
			super.init(config);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getQuery(HttpServletRequest request, HashMap container) {
		HttpServletRequestWrapper wrapper = new HttpServletRequestWrapper(request);
		String query = wrapper.getQueryString();
		DocBasics.parseServletQuery(query, container);
	}

	private void getPostParms(HttpServletRequest req, HashMap args)  {
		Enumeration parmNames = req.getParameterNames();
		if (null != parmNames) {
			while (parmNames.hasMoreElements()) {
				String name = (String) parmNames.nextElement();
				// Names are trimmed, so " a" and "a" share one key and the later one wins.
				String key = name.trim();
				String[] parmval = req.getParameterValues(name);
				String val;
				// A single value is trimmed; several values are combined by
				// DocBasics.buildStringFromArray.
				if (1 == parmval.length) {
					val = parmval[0].trim();
				} else {
					val = DocBasics.buildStringFromArray(parmval);
				}
				args.put(key, val);
			}
		}
	}
}
