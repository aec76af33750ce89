package com.ibm.doc.clientapi;

/**
 * This Java Class manages the initialization and the communication
 * to the Pure Java Layer
 */
public final class DocPureJavaClient extends DocJavaClientBase 
{
  
/**
 * Overrides Thread.start: run executes on the caller's thread and no new thread is started.
 */
public void start()
{
  System.out.println("Thread: " + Thread.currentThread().getName() + " in start() method"); //$NON-NLS-1$ //$NON-NLS-2$
   this.run();
}
  
public void start2Browse()
{
}

public void initClient(String asTitle)
{
  // Calls with options 0.
  initializeClient(asTitle,0);
}
	
public void initializeClient(String asTitle, int iOptions)
{
	
}
  
public void loadURL(String asURL, String asDocTitle)
{
  
}

public void loadXURL(String axURL, String asDocTitle)
{
	
}
  
public void terminateClient()
{
   
}

public void setDocumentTitle(String asDocTitle)
{
	}

public void showBrowserWindow()
{
	
}

public void iconizeBrowserWindow()
{
	
}
}
/* ----- End of File ---- */
