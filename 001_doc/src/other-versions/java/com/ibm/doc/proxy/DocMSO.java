package com.ibm.doc.proxy;

import javax.resource.ResourceException;

/**
* This is the MSO interface used by DOC servlets for IMS send-receive calls
* 
*/
public interface DocMSO  {

	/**
	 *
	 * @param myInBuffer inbound data structure
	 * @param userName IMS userID
	 * @param password IMS password
	 * @param executionTimeout IMS execution timeout
	 * @param ltermName LTERM name, at most 8 characters are used
	 * @return DocASFOutBuffer outgoing data structure
	 * @throws ResourceException
	 */
   public DocASFOutBuffer runASFSendReceive(DocASFInBuffer myInBuffer, String userName, String password, int executionTimeout, String ltermName) throws ResourceException;
 
}
