/*
 * Declares one send-and-receive call that turns an input buffer plus user, password and logical
 * terminal into an output buffer; DocMSOImpl implements it.
 */
package com.ibm.doc.proxy;

import javax.resource.ResourceException;

//===========================================================
// DocMSO interface declaration
//===========================================================

public interface DocMSO
{
	public DocASFOutBuffer runASFSendReceive(DocASFInBuffer docASFInBuffer, String strUserName, String strPassword, String strLTerm) throws ResourceException;
}
