/*
 * Client whose base-class hooks are all empty, so it keeps only the inherited message dispatch and
 * tracing, plus two public servlet URI constants.
 */
package com.ibm.doc.clientapi;

public class DocSWTClient extends DocJavaClientBase
{
	public static final String POST_URI = "/servlet?cm=signonwithdata"; //$NON-NLS-1$
	public static final String RELOAD_URI = "/servlet?cm=reload"; //$NON-NLS-1$
	
	protected void initClient(String asTitle){}

	protected void loadURL(String asURL, String asDocTitle){}

	protected void loadXURL(String axURL, String asDocTitle){}
	
	protected void start2Browse(){}
	
	protected void terminateClient(){}
	
	public void setDocumentTitle(String asDocTitle){}

	public void showBrowserWindow(){}

	public void iconizeBrowserWindow(){}

}
