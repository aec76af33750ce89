package com.ibm.doc.clientapi;

/**
 * The central glue point for the UI (browser) services
 * 
 * 
 */

public class DocASFJavaClient {

	public static final int CLIENTTYPE_UNKNOWN = 0;
	public static final int CLIENTTYPE_JNI = 1;
	public static final int CLIENTTYPE_PURE = 2;
	public static final int CLIENTTYPE_SWT = 3;

	private static final String TEST_DRIVER = "dc4asf Java Client Test Driver";
	private static final String SERVER_NORMAL_END = "doc3456";

	private static boolean mbExists = false;
	private static DocASFJavaClient mSelf = null;
	private static boolean mbInitDone = false;
	private DocJavaClientBase mBase;
	private DocClientListener mcc;
	private String msPreviousMessage;
	private String msWindowTitle;
	private int miMsgCount;
	private int miType; // 0=unknown, 1=JNI, 2=pure, 3=SWT
	protected boolean mbTestdriver;

	private DocASFJavaClient(int aiType, boolean abTestdriver) {

		miType = aiType;
		mbTestdriver = abTestdriver;

		switch (miType) {

		case CLIENTTYPE_JNI:
			mBase = new DocJNIClient();
			break;
		case CLIENTTYPE_PURE:
			mBase = new DocPureJavaClient();
			break;
		case CLIENTTYPE_SWT:
			mBase = new DocSWTClient();
			break;
		default:
			break;
		}

		if (mbTestdriver) {
			mBase.setTestdriver();
		}
	}

	/**
	 * <p>
	 * Creates the only (static) instance for the DocASFJavaClient class
	 */
	public static DocASFJavaClient createInstance(int aiType,
			boolean abTestdriver) {

		if (!mbExists) {
			mSelf = new DocASFJavaClient(aiType, abTestdriver);
			mbExists = true;
		}
		return mSelf;
	}

	public static DocASFJavaClient getInstance() {
		return mSelf;
	}

	/**
	 * Add a DocClientListener, which will get called with the normal or error
	 * messages from the DLL.
	 * 
	 * @param acc
	 *            DocClientListener
	 */
	public void addClientListener(DocClientListener acc) {

		mBase.addClientListener(acc);

	}

	public void setWindowTitle(String asTitle) {
		mBase.setWindowTitle(asTitle);
	}

	/**
	 * Runs the client on the calling thread.
	 */
	public void start() {
		System.out.println("Thread: " + Thread.currentThread().getName()
				+ " in start() method");
		this.run();
	}

	public void run() {
		mBase.run();
	}

	public void initClient(String asTitle) {
		mBase.initClient(asTitle);
	}

	/**
	 * 
	 * @param asURL
	 *            String
	 */
	public void loadURL(String asURL) {
		mBase.loadURL(asURL, null);
	}

	/**
	 * loadURL is passed the URL as a string to open in the browse session,
	 * together with the document title.
	 */
	public void loadURL(String asURL, String asDocTitle) {

		mBase.loadURL(asURL, asDocTitle);
		mBase.setDocumentTitle(asDocTitle); // in case window was already open
	}

	/**
	 * Load a page provided in the parameter.
	 * 
	 * @param axURL
	 *            String
	 */
	public void loadXURL(String axURL) {
		mBase.loadXURL(axURL, null);
		mBase.setAccept(); // immediately accept
	}

	/**
	 * 
	 * @param axURL
	 *            String
	 */
	public void loadXURL(String axURL, String asDocTitle) {
		mBase.loadXURL(axURL, asDocTitle);
		mBase.setDocumentTitle(asDocTitle); // in case window was already open
		mBase.setAccept(); // immediately accept
	}

	public void start2Browse() {
		mBase.start2Browse();
	}

	public void terminateClient() {
		miType = CLIENTTYPE_UNKNOWN;
		mBase.terminateClient();
	}

	/**
	 * showBrowserWindow shows the browser window that was previously opened.
	 * Only the JNI client supports this.
	 * 
	 */
	public void showBrowserWindow() {

		if (miType == CLIENTTYPE_JNI) {
			mBase.showBrowserWindow();
		}

	}

	/**
	 * iconizeBrowserWindow iconizes the browser window. Only the JNI client
	 * supports this.
	 * 
	 */
	public void iconizeBrowserWindow() {

		if (miType == CLIENTTYPE_JNI) {
			mBase.iconizeBrowserWindow();
		}

	}

	public void setDocumentTitle(String asDocTitle) {
		mBase.setDocumentTitle(asDocTitle);
	}

	public void setAccept() {
		mBase.setAccept();
	}

} // DocASFJavaClient
