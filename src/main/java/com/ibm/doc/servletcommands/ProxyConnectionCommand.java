package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommandResult;

/**
 * Lists every connection group into one result. Uses the no-argument base constructor, so no
 * request or data is held.
 */
public class ProxyConnectionCommand extends ServletCommand {
	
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
			// The same order is kept in every block: createInstance, getInstance, attach rc, then
			// the properties call.
			com.ibm.doc.proxy.DB2ConnectionFactory.createInstance();
			com.ibm.doc.proxy.DB2ConnectionFactory dcf2 = com.ibm.doc.proxy.DB2ConnectionFactory.getInstance();
			dcf2.setCommandResult(rc);
			dcf2.getPropertiesDB2();
			
			rc.addLine(" ");
			rc.addLine("***** IMS Connect Connections *****");
			rc.addLine(" ");
			com.ibm.doc.proxy.IMSConnections.createInstance();
			com.ibm.doc.proxy.IMSConnections dcf3 = com.ibm.doc.proxy.IMSConnections.getInstance();
			dcf3.setCommandResult(rc);
			dcf3.getPropertiesIMS();

			rc.addLine(" ");
			rc.addLine("***** CTG Connections *************");
			rc.addLine(" ");
			com.ibm.doc.proxy.CICSConnections.createInstance  ();
			com.ibm.doc.proxy.CICSConnections dcf4 = com.ibm.doc.proxy.CICSConnections.getInstance();
			dcf4.setCommandResult(rc);
			dcf4.getPropertiesCICS();
			
			rc.addLine(" ");
			rc.addLine("***** CICS MQ Connections *********");
			rc.addLine(" ");
			com.ibm.doc.proxy.MQCICSConnections.createInstance();
			com.ibm.doc.proxy.MQCICSConnections dcf5 = com.ibm.doc.proxy.MQCICSConnections.getInstance();
			dcf5.setCommandResult(rc);
			dcf5.getPropertiesMQCICS();
			
			rc.addLine(" ");
			rc.addLine("***** IMS MQ Connections ***********");
			rc.addLine(" ");
			com.ibm.doc.proxy.MQIMSConnections.createInstance();
			com.ibm.doc.proxy.MQIMSConnections dcf6 = com.ibm.doc.proxy.MQIMSConnections.getInstance();
			dcf6.setCommandResult(rc);
			dcf6.getPropertiesMQIMS();
			
		
			
		} catch (Exception e) {
			e.printStackTrace();
			rc.addLine(" ");
			rc.addLine("***** Listing ended with an error: " + e.getClass().getName() + " *****");
		}

		return rc;
	}

}
