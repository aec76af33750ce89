/*
 * Collects the configured connections of five kinds into one result: DB2, IMS Connect, CTG, CICS
 * MQ and IMS MQ. For each kind, in this fixed order, it writes a header, makes sure that kind's
 * shared instance exists, points the instance at the result and has it write its entries.
 */
package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommandResult;

public class ProxyConnectionCommand extends ServletCommand {
	
	/**
	 * Keeps no request, response or data, so this command has no request parameters to read.
	 */
	public ProxyConnectionCommand () {
		super();
	}

	public IServletCommandResult executeCommand() {
		
		ProxyConnectionCommandResult rc = new ProxyConnectionCommandResult() ;
		
		
		// Each block writes its header lines first and then hands rc to that connection class, so
		// its entries land under the header. Any exception ends the listing with an error line, and
		// the lines written so far are still returned.
		try {
			
			rc.addLine(" ");
			rc.addLine("***** DB2 Connections ************");
			rc.addLine(" ");
			// createInstance comes before getInstance in every block so that getInstance has an
			// instance to return.
			com.ibm.doc.proxy.DB2ConnectionFactory.createInstance();
			com.ibm.doc.proxy.DB2ConnectionFactory db2Connections = com.ibm.doc.proxy.DB2ConnectionFactory.getInstance();
			db2Connections.setCommandResult(rc);
			db2Connections.getPropertiesDB2();
			
			rc.addLine(" ");
			rc.addLine("***** IMS Connect Connections *****");
			rc.addLine(" ");
			com.ibm.doc.proxy.IMSConnections.createInstance();
			com.ibm.doc.proxy.IMSConnections imsConnections = com.ibm.doc.proxy.IMSConnections.getInstance();
			imsConnections.setCommandResult(rc);
			imsConnections.getPropertiesIMS();

			rc.addLine(" ");
			rc.addLine("***** CTG Connections *************");
			rc.addLine(" ");
			com.ibm.doc.proxy.CICSConnections.createInstance  ();
			com.ibm.doc.proxy.CICSConnections cicsConnections = com.ibm.doc.proxy.CICSConnections.getInstance();
			cicsConnections.setCommandResult(rc);
			cicsConnections.getPropertiesCICS();
			
			rc.addLine(" ");
			rc.addLine("***** CICS MQ Connections *********");
			rc.addLine(" ");
			com.ibm.doc.proxy.MQCICSConnections.createInstance();
			com.ibm.doc.proxy.MQCICSConnections mqCicsConnections = com.ibm.doc.proxy.MQCICSConnections.getInstance();
			mqCicsConnections.setCommandResult(rc);
			mqCicsConnections.getPropertiesMQCICS();
			
			rc.addLine(" ");
			rc.addLine("***** IMS MQ Connections ***********");
			rc.addLine(" ");
			com.ibm.doc.proxy.MQIMSConnections.createInstance();
			com.ibm.doc.proxy.MQIMSConnections mqImsConnections = com.ibm.doc.proxy.MQIMSConnections.getInstance();
			mqImsConnections.setCommandResult(rc);
			mqImsConnections.getPropertiesMQIMS();
			
		
			
		} catch (Exception e) {
			// The stack trace goes to standard error; the result names only the exception class.
			e.printStackTrace();
			rc.addLine(" ");
			rc.addLine("***** Listing ended with an error: " + e.getClass().getName() + " *****");
		}

		return rc;
	}

}
