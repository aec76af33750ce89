package com.ibm.doc.client.invocations;

import com.ibm.doc.clientapi.AsfPostRequest;
import com.ibm.doc.clientapi.DocASFJavaClient;
import com.ibm.doc.clientapi.DocClientListener;
import com.ibm.doc.clientapi.DocJNInit;

/**
 * This main class runs the JNI version of the doc client in the current
 * process
 * 
 */

public class JniMainDriver implements DocClientListener {

    private String sessId = "";
    private int i = 0;
    private long free1 = 0;
    private long free2 = 0;
    private static String SAMPLE_URL = "www.sample-site.example";
    private static String SAMPLE_WINDOW_TITLE = "dc4asf JNI Client Test Driver";

    public static final String SAMPLE_USERID = "GOT";
    public static final String SAMPLE_PASSWORD = "GOT";
    public static final String SAMPLE_LTD = "FSNSDCLTD40";
    public static final String SAMPLE_TERMID = "JNI2";
    public static final String SAMPLE_XCODE = "FSNE";
    public static final String TEST_LANG = "en";

    private String msReroute; // server reroute host name -- name of the node on
    // which
    // the vespasian server to be used runs
    private String msGevoNick; // name of the entry in the asf.properties
    // file
    // of the vespasian server
    private String msSessNick; // name of the interoperability server to be
    // used
    private String msUid;
    private String msPwd;
    private String msHost; // host system
    private String msDocItem; // doc portion of the selected Notes db
    private String msEditor; // editor for called URL
    private String listenerXML;

    private static boolean mbDebug = false;

    private DocASFJavaClient mJNI; // used to hold JNI, SWT or
    // Non-SWT implementation of the client

    /**
     * Main class to run the dc4asf client from the command line.<br>
     * 
     * @param args
     *            user id, password, host, gevo nickname, session nickname,
     *            doc item, editor
     */
    public static void main(String[] args) throws Exception {
        System.out.println("JNIMainDriver");
        if (args != null) {
            System.out.println("args=" + java.util.Arrays.toString(args));
        }
        if (args == null || args.length < 7) {
            System.out.println("usage: JniMainDriver userid password host gevonick sessnick docitem editor");
            return;
        }
        JniMainDriver thisDriver = new JniMainDriver();
        thisDriver.rememberArgs(args);
        thisDriver.runWithXML();
    }

    public void setInvocationOptions() {
        DocJNInit vji = new DocJNInit();
        vji.setLanguage(TEST_LANG);
        vji.setDLLTrace(DocJNInit.YES);
        if (null != msReroute)
            vji.setReroute(msReroute);
        vji.setValues();

    }

    public int errorMsg(String aseMsg) {

        System.out.println(Thread.currentThread().getName() + " errorMsg(): " + aseMsg);
        return 0;
    }

    public int firstMessage(String asfMsg) {

        System.out.println(Thread.currentThread().getName() + " firstMessage(): " + asfMsg);
        return 0;
    }

    public int informationMsg(String asiMsg) {

        System.out.println(Thread.currentThread().getName() + " informationMsg(): " + asiMsg);
        return 0;
    }

    public int normalEnd(String asne) {

        System.out.println("****Normal End******");
        System.out.println(asne);
        mJNI.terminateClient();
        System.out.println("****Done******");
        return 0;
    }

    public void runTest(String aUserId, String aPassword, String aHostSystem, String aHostNickName, String aDocItem,
            String aEditor) {
        msUid = aUserId;
        msPwd = aPassword;
        msHost = aHostSystem;
        msSessNick = aHostNickName;
        msDocItem = aDocItem;
        msEditor = aEditor;

        sessId = msUid;
        setInvocationOptions();
        mJNI = DocASFJavaClient.createInstance(DocASFJavaClient.CLIENTTYPE_JNI, false);

        mJNI.addClientListener(this);

        mJNI.initClient(Thread.currentThread().getName() + "JNI Main Driver");

        LoaderThread vLoader = new LoaderThread(mJNI, 5);
        vLoader.start();

        /* Start a new message Loop */
        System.out.println(Thread.currentThread().getName() + " About to start message loop");
        mJNI.start();
        mJNI.showBrowserWindow();

    }

    /**
     * runWithXML() runs the client using XML provided by the server
     * 
     */

    public void runWithXML() {
        String xmlString = acquireXml(); // get the XML from the server
        if (xmlString != null) {
            listenerXML = xmlString;
            setInvocationOptions();
            mJNI = DocASFJavaClient.createInstance(DocASFJavaClient.CLIENTTYPE_JNI, false);
            // create the JNI client

            mJNI.addClientListener(this);
            // listener to pick up messages from the client

            mJNI.initClient(Thread.currentThread().getName() + "JNI Main Driver");
            // initialize the client object

            /*
             * Start a separate thread which loads the XML acquired from the
             * server into the client
             */
            LoaderThread vLoader = new LoaderThread(mJNI, 5);
            vLoader.start();

            mJNI.start();
            mJNI.showBrowserWindow();
        }

    }

    public int warningMsg(String aswMsg) {

        System.out.println(Thread.currentThread().getName() + " warningMsg(): " + aswMsg);
        return 0;

    }

    protected class LoaderThread extends Thread {

        private DocASFJavaClient client;

        public LoaderThread(DocASFJavaClient aClient, int aSecs) {
            client = aClient;
            client.setAccept();
        }

        public void run() {

            try {

                client.loadXURL(listenerXML, SAMPLE_WINDOW_TITLE);

            } catch (Throwable e) {
                System.out.println(Thread.currentThread().getName() + " Interrupted: " + e);
                e.printStackTrace();
            }
        }
    }

    private void rememberArgs(String[] args) {
        msUid = args[0];
        msPwd = args[1];
        msHost = args[2] + "/run.transaction";
        msGevoNick = args[3];
        msSessNick = args[4];
        msDocItem = args[5];
        msEditor = args[6];
        sessId = msUid;

    }

    /**
     * Acquires the XML from the vespasian server (AstratLaunchServerServlet)
     * 
     */
    private String acquireXml() {
    	String xml = null;

        AsfPostRequest postRequest = new AsfPostRequest("http://" + msHost, msGevoNick, TEST_LANG);
        // msHost -- server node on which the vespasian client is running
        // msGevoNick -- name of the entry in the asf.properties file of
        // the
        // vespasian server
        // TEST_LANG -- language of the response

        postRequest.setAsfUserid(msUid);
        postRequest.setAsfPassword(msPwd);

        postRequest.setAsfRequest(AsfPostRequest.REQ_LCF);
        // desired request type

        postRequest.setAsfItem(msDocItem);

        postRequest.setParameter("docitem", msDocItem);
        postRequest.setRetType("xml");
        postRequest.setDc4asfCommand(true);
        postRequest.setRunHere("No");
        postRequest.setParameter("DXBSERVNAM", "appserver.example:9081/fsnservlet");
        postRequest.setParameter("DXBNICKNAM", msSessNick); // name of
        // the host
        // nickname
        // in the
        // fsnhost.config
        // file

        xml = postRequest.submitRequest();

        System.out.println("xml=" + xml);
        return xml;
    } // acquireXml

} // JniMainDriver
