package com.ibm.doc.client.invocations;

import com.ibm.doc.clientapi.DocASFJavaClient;
import com.ibm.doc.clientapi.DocClientListener;
import com.ibm.doc.clientapi.DocJNInit;

/**
 * Test driver that starts a DocASFJavaClient, runs its message loop and
 * loads a URL after a delay.
 */
public class JniMainDriver 
implements DocClientListener
{
	
	private static String SAMPLE_URL = "www.herrenberg.de";
	
	private static String SAMPLE_WINDOW_TITLE = 
		"dc4asf JNI Client Test Driver";
	
	public final static String SAMPLE_USERID="TSTUSR";
	public final static String SAMPLE_PASSWORD="PASSWORD";
	public final static String SAMPLE_LTD="FSNSDCLTD40";
	public final static String SAMPLE_TERMID="JNI2";
	public final static String SAMPLE_XCODE="FSNE";
	public final static String TEST_LANG="en";
	private static String msReroute=null;
	private static String msNick=null;
	private static boolean mbDebug=false;
	
	// the JNI interface to the dll.
	private DocASFJavaClient mJNI;

	/**
	 * The listener callbacks ignore the message and always return 0.
	 */
	public int errorMsg(String msg) {
		return 0;
	}

	public int firstMessage(String msg) {
		return 0;
	}

	public int informationMsg(String msg) {
		return 0;
	}

	public int normalEnd(String msg) {
		return 0;
	}

	public int warningMsg(String msg) {
		return 0;
	}

	/**
	 * Sets invocation options for the native client and passes them on.
	 */
	// currently hardcoded
	public static void setInvocationOptions() 
	{
	
		// Language and DLL trace options are fixed; a reroute is passed only when msReroute is not
		// null.
		final DocJNInit oci = new DocJNInit();
		String lang = "en";
		oci.setLanguage(lang);
		String dbg = "Y";
		oci.setDLLTrace(dbg);
		if (msReroute != null)
		{
			oci.setReroute(msReroute);
		}
		
		oci.setValues();
	
	}
	
	/**
	 * runTest, the sample driver. The arguments are not used.
	 */
	public void runTest(String reroute,String languagecode,String maxserver) 
	{
		// set invocation options
		setInvocationOptions();
		mJNI = DocASFJavaClient.createInstance(1,false);
		// register this object as an instance of DocClientListener
		mJNI.addClientListener(this);

		// initialize the client
		mJNI.initClient(Thread.currentThread().getName()+"JNI Main Driver");
		
		// wait a while before loading a URL
		final LoaderThread thread = new LoaderThread(this,mJNI, 5);
		// The loader thread is started before the message loop so it can load the URL after 5
		// seconds while the loop runs.
		thread.start();
		
		// start the message loop
		System.out.println(Thread.currentThread().getName()+" About to start message loop");
		// The browser window is shown only after start returns.
		mJNI.start();

		// show browser window
		mJNI.showBrowserWindow();

	
	}
	/**
	 *  LoaderThread, a class that waits the specified period and then
	 *  loads a URL in the client.
	 */
	protected static class LoaderThread extends Thread 
	{
		private int waitSeconds;
		private DocASFJavaClient client;
		private final JniMainDriver outer;
		/**
		 * LoaderThread -->  Constructor saves the client and waitSeconds
		 */
		public LoaderThread(JniMainDriver jniMainDriver,DocASFJavaClient client, int waitSeconds) {
			this.outer=jniMainDriver;
			this.client = client;
			this.waitSeconds = waitSeconds;
		}

		/**
		 * Run the thread, loading a URL after a set number of seconds.
		 */
		public void run() 
		{
			try 
			{
				// sleep for a number of seconds
				System.out.println(Thread.currentThread().getName()+" Going asleep");
				// waitSeconds is converted to milliseconds, e.g. 5 gives 5000.
				Thread.sleep(1000 * waitSeconds);
				System.out.println(Thread.currentThread().getName()+" Woke up, about to load URL");
				// load the URL
				client.loadURL("http://www.amazon.de");
				System.out.println(Thread.currentThread().getName()+" Url Loaded");

			} 
			catch (InterruptedException e) 
			{
				// When interrupted while sleeping, the URL is not loaded.
				System.out.println(Thread.currentThread().getName()+" Interupted");
		
			}
			
		}

	}

}
