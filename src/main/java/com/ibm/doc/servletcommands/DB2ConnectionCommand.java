package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.proxy.DB2ConnectionFactory;

public class DB2ConnectionCommand extends ServletCommand {

	/**
	 * Method executeCommand
	 * 
	 * @return IServletCommandResult
	 */
	public IServletCommandResult executeCommand() {
		DB2ConnectionCommandResult result = new DB2ConnectionCommandResult();
		String mDb2con = null;
		try{
		DB2ConnectionFactory.createInstance();
		DB2ConnectionFactory dbFactory = DB2ConnectionFactory.getInstance();
		dbFactory.setCommandResult(result);
		dbFactory.getPropertiesDB2();
		} catch (Exception e){
			// errors are ignored, the result is returned as filled so far
		}
		return result;
	}
}
