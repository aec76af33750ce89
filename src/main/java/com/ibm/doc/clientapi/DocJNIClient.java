/*
 * Loads the native library docjie once, when the class is first initialized, and passes each
 * client operation to a native method. The run method first initializes the native side with a
 * window title and starts the native message loop only when the inherited mbInitDone flag is set.
 */
package com.ibm.doc.clientapi;

/**
 * 
 * DocJNIClient extends the base class and forwards the requests to the native
 * routines in the DLL
 * 
 * 
 */

public final class DocJNIClient extends DocJavaClientBase {
	static {
		try {
			System.loadLibrary("docjie");
		} catch (UnsatisfiedLinkError ule) {
			System.out.println("UnsatisfiedLinkError caught");
			ule.printStackTrace();
		}
	}

	public DocJNIClient() {
		super();
	} // ctor

	public void run() {
		// A null inherited window title falls back to the fixed test-driver title.
		if (msWindowTitle == null) {
			initializeClient("dc4asf Java Client Test Driver");
		} else {
			initializeClient(msWindowTitle);
		}
		if (mbInitDone) {
			System.out.println("Thread: " + Thread.currentThread().getName()
					+ " about to call startMessageLoop()");

			// The message loop runs on the calling thread, which the thread-name logs before and
			// after it record.
			startMessageLoop();

			System.out.println("Thread: " + Thread.currentThread().getName()
					+ " back from startMessageLoop()");

		} else {
			System.out.println("**dll not initialized**");
		} // if
		System.out.println("Thread: " + Thread.currentThread().getName()
				+ " leaving run() method");

	}

	public void initClient(String asTitle) {
		initializeClient(asTitle);
	}

	public native void initializeClient(String asTitle);

	public native void loadURL(String asURL, String asDocTitle);

	public native void loadXURL(String axURL, String asDocTitle);

	public native void startMessageLoop();

	public native void start2Browse();

	public native void terminateClient();

	public native void write2DllTrace(String message);

	public native void showBrowserWindow();

	public native void iconizeBrowserWindow();

	public native void setDocumentTitle(String asDocTitle);

} // DocJNIClient
