/*
 * A Swing window that drives a browser client created through DocASFJavaClient and reacts to that
 * client's callbacks. setup() builds the toolbar and registers the frame as the client's listener.
 * With no application nick, the toolbar offers a URL field and a Load button; with a nick, it
 * offers an Invoke Host Application button instead. In test-driver mode, invoking the host runs a
 * transaction through DocASFProxy, keeps the reply in mHostData and loads its invocation XML into
 * the browser. The normalEnd and errorMsg callbacks later read mHostData to resume that
 * transaction, and every callback increments a shared counter that numbers the lines in the text
 * area.
 */
package com.ibm.doc.clientapi;

import com.ibm.doc.proxy.DocASFBadHostRCException;
import com.ibm.doc.proxy.DocASFInvalidSIBException;
import com.ibm.doc.proxy.DocASFProxy;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.mainframe.structures.DocHostData;

import javax.swing.JFrame;

/**
 * The frame is its own listener for the buttons, the text field, window events and client
 * callbacks, so all dispatch goes through actionPerformed, windowClosing and the DocClientListener
 * methods below.
 */
public class DocSampleJavaGUI extends JFrame
	implements java.awt.event.ActionListener, DocClientListener, java.awt.event.WindowListener
{

	/**
	 * Button labels double as action commands, because a JButton's action command defaults to its
	 * text; actionPerformed compares against these constants.
	 */
	private static final String LOAD_BUTTON = "Load URL";
	private static final String CALLHOST_BUTTON = "Invoke Host Application";
	private static final String UNLOCK_BUTTON = "Unlock";	

	private static final String START_URL = "www.ibm.com";

	private static final String ADDR_FIELD = "Address: ";	
	private static final String SAMPLE_WINHEADER = "dc4asf JNI Client Sample";
	private static final String SAMPLE_JAVAHEADER = "dc4asf Sample Java GUI";

	private DocASFJavaClient mJNI = null;
	/**
	 * Host reply parsed by invokeBusinessApplication or setHostStuff; while it is null,
	 * resumeBusinessApplication returns false and does nothing.
	 */
	private DocHostData mHostData = null;

	private javax.swing.JPanel mJp;
	private javax.swing.JToolBar mTbar;
	private javax.swing.JButton mLoadButton;	
	private javax.swing.JButton mCallHostButton;
	private javax.swing.JButton mUnlockButton;			
	private DocToggleButton mToggl;
	private javax.swing.JTextField mTf;
	private javax.swing.JTextField mAddr;
	private DocWrappingTextArea mTa;
	private java.awt.Font mMono;
	private javax.swing.JScrollPane mSp;	

	/**
	 * Only copied into the entry field by setAddress; Load URL sends the field's current text, not
	 * this value.
	 */
	private String msURL = START_URL;
	private String msXML = null;
	private String msApplicationNick = null;	

	private String msReroute = null;
	/**
	 * Set only by setReroute; when true, the window title shows msReroute in place of the server
	 * taken from the host reply.
	 */
	private boolean mbReroute = false;		

	private boolean mbHost = false;		

	/**
	 * Incremented before each callback line is formatted, so the first line in the text area is
	 * numbered 1.
	 */
	private int m_iInvocations= 0;

	/**
	 * Incremented only after runTransaction returns and its reply is parsed, so a failed call does
	 * not advance the Callno shown in the title.
	 */
	private int m_iServerCalls = 0;

	/**
	 * Chooses between real host calls through DocASFProxy and the offline path, and enables
	 * DocTracer output; it is also passed to the client and to DocHostData.
	 */
	private boolean mbTestdriver = false;		

    public DocSampleJavaGUI(String sNick, boolean bTestdriver)
    {
		super();
		msApplicationNick = sNick;
		mbTestdriver = bTestdriver;
		// setup() reads msApplicationNick and mbTestdriver, so both must be assigned before it
		// runs.
		setup();
    }

    public void setReroute(String sReroute)
    {   // public accessor for msReroute
		msReroute = sReroute;
		mbReroute = true;
    }	
	
	// The routine performs all the GUI initializations
    private void setup() 
    {
		// LOAD URL BUTTON
		mLoadButton = new javax.swing.JButton(LOAD_BUTTON);
		mLoadButton.addActionListener(this);	
		mCallHostButton = new javax.swing.JButton(CALLHOST_BUTTON);
		mCallHostButton.addActionListener(this);	
		// ENTRY FIELD
		mTf = new javax.swing.JTextField();
		mTf.setColumns(40);
		mTf.addActionListener(this);
		// READ-ONLY ADDRESS LABEL
		mAddr = new javax.swing.JTextField(ADDR_FIELD);
		mAddr.setDisabledTextColor(java.awt.Color.gray);
		mAddr.setEditable(false);
		// WORK AREA
		mTa = new DocWrappingTextArea();
		mMono = new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12);
		mTa.setFont(mMono);
		mSp = new javax.swing.JScrollPane(mTa);
		// TOOL BAR
		mTbar = new javax.swing.JToolBar("Draggable");
		// PANEL
		mJp = new javax.swing.JPanel(new java.awt.BorderLayout());
		mJp.setOpaque(true);
		mJp.setPreferredSize(new java.awt.Dimension(800, 600));
		this.addWindowListener(this);
		// A null nick gives a plain browser sample with URL entry; any nick offers only the host
		// invocation button.
		if (msApplicationNick == null) {
			mTbar.add(mLoadButton);
			mTbar.add(mAddr);
			mTbar.add(mTf);
		}
		else {	// msApplicationNick is set
			mTbar.add(mCallHostButton);
		}
		// The toggle and Unlock buttons are added in both modes; Unlock only enables
		// mCallHostButton, which is not on the toolbar when the nick is null.
		mToggl = new DocToggleButton(this);
		mToggl.addActionListener(this);
		mTbar.add(mToggl);
		mUnlockButton = new javax.swing.JButton(UNLOCK_BUTTON);
		mUnlockButton.addActionListener(this);
		mTbar.add(mUnlockButton);		
		mJp.add(mTbar, java.awt.BorderLayout.NORTH);
		mJp.add(mSp);
		this.setTitle(SAMPLE_JAVAHEADER);
		this.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);	
		this.setContentPane(mJp);

		if (mbTestdriver == true)
			DocTracer.getInstance().traceUser(this, "setup(), about to create JNI Client instance");
		// The client is created last and the frame is registered as its listener; showSample()
		// later calls start() on it.
		mJNI = DocASFJavaClient.createInstance(DocASFJavaClient.CLIENTTYPE_JNI, mbTestdriver);
		mJNI.setWindowTitle("dc4asf JNI Client Browser Window");
		if (mbTestdriver == true)
			DocTracer.getInstance().traceUser(this, "setup(), JNI Client instance created");
		mJNI.addClientListener(this) ;
    }

	public void setAddress(String sURL)
	{
		msURL = sURL;
		// Clearing the host data makes a later normalEnd or errorMsg skip resuming a transaction.
		mHostData = null;
		mTf.setText(msURL);
	}

	public void setHostStuff(String sXML)
	{
		msXML = sXML;
		mbHost = true;
		mHostData = new DocHostData(msXML, mbTestdriver);
	}

    private void addMessage(String line)
    {
		mTa.addLine(line + "\n");
    }

    public void showSample()
    {
		mJp.getActionMap();
		mTa.addLine("Starting....\n");
		// The window is packed to the panel's 800x600 preferred size and made visible before the
		// client is started.
		pack();
		setVisible(true);	
		mJNI.start(); 
		show();
    }

	public void windowActivated(java.awt.event.WindowEvent e) {}
	public void windowClosed(java.awt.event.WindowEvent e)
	{
		System.out.println(">>Closed<<");
	}
	/**
	 * Window listeners run before JFrame applies EXIT_ON_CLOSE, so the client is terminated here
	 * before the JVM exits.
	 */
	public void windowClosing(java.awt.event.WindowEvent e) 
	{
		if (mbTestdriver == true)
			DocTracer.getInstance().traceUser(this, "windowClosing(), about to invoke JNI.terminateClient()");		
		System.out.println(">>Closing, about to invoke terminateClient()<<");
		mJNI.terminateClient();
		if (mbTestdriver == true)
			DocTracer.getInstance().traceUser(this, "windowClosing(), back from JNI.terminateClient()");				
		System.out.println(">>Closing, back from terminateClient()<<");		
	}
	public void windowDeactivated(java.awt.event.WindowEvent e) {}
	public void windowDeiconified(java.awt.event.WindowEvent e) {}
	public void windowIconified(java.awt.event.WindowEvent e) {}
	public void windowOpened(java.awt.event.WindowEvent e) {}		

    public void actionPerformed(java.awt.event.ActionEvent e)
    {
		String cmd = e.getActionCommand();
		System.out.println("actionPerformed, cmd=" + cmd);
		// These are independent ifs, but the commands are distinct, so at most one branch runs per
		// event.
		if (cmd.equals(LOAD_BUTTON))
		{	// user typed URL and clicked the load button
			String urlString = mTf.getText();
			mJNI.loadURL(urlString);
		}
		if (cmd.equals(mToggl.ACTION_CMD_NAME))
		{
			// Trace: the button starts in SH_SHOW, labelled "Show". A click shows the browser and
			// flips the button to SH_HIDE, labelled "Hide"; the next click iconizes the browser
			// and flips it back.
			if (mToggl.getState() == DocToggleButton.SH_HIDE)
				mJNI.iconizeBrowserWindow();
			else
				mJNI.showBrowserWindow();
			mToggl.toggleIt();
		}
		if (cmd.equals(CALLHOST_BUTTON))
		{	// user wants to connect to the application
			// Disabling first blocks repeated clicks while a transaction runs. It is re-enabled
			// here only when invoke returns false, which happens only on the offline path;
			// otherwise normalEnd, errorMsg or Unlock re-enables it.
			mCallHostButton.setEnabled(false);
			System.out.println("Invoke Host Application clicked");
			if (invokeBusinessApplication() == false)
				mCallHostButton.setEnabled(true);
		}
		if (cmd.equals(UNLOCK_BUTTON))
		{	// user wants to unlock the call host button
			mCallHostButton.setEnabled(true);
		}
    }

    // Interface implementation method
    public int firstMessage(String urlString)
    {
		System.out.println("Thread: " + Thread.currentThread().getName() + " entering JavaGUI firstmessage" );

		m_iInvocations++;
		addMessage(formatInv() + urlString);
		System.out.println("Thread: " + Thread.currentThread().getName() + " leaving JavaGUI firstmessage" );

		return 0;
    }

    // Interface implementation method
    public int normalEnd(String endString)
    {
		m_iInvocations++;
		System.out.println("Thread: " + Thread.currentThread().getName() + " entering JavaGUI normalEnd()" );
		addMessage(formatInv() + "Normal End: " + endString);
		// Resumes with the mHostData stored by the last invocation, then hides the browser and
		// re-enables the host button; the resume result is not checked.
		resumeBusinessApplication();
		mJNI.iconizeBrowserWindow();

		mJNI.setDocumentTitle("Inactive");
		System.out.println("Thread: " + Thread.currentThread().getName() + " leaving JavaGUI normalEnd()" );
		mCallHostButton.setEnabled(true);	
		return 0;
    }

    // Interface implementation method
    public int informationMsg(String s)
    {
		m_iInvocations++;
		addMessage(formatInv() + s);
		return 0;
    }

    // Interface implementation method
    public int warningMsg(String s)
    {
		m_iInvocations++;
		addMessage(formatInv() + s);
		return 0;
    }

    // Interface implementation method
    public int errorMsg(String s)
    {
		m_iInvocations++;
		System.out.println("Thread: " + Thread.currentThread().getName() + " entering JavaGUI ErrorMsg()" );		
		addMessage(formatInv() + "errorMsg() " + s);
		// Makes the same resume attempt as normalEnd, so an error also hands control back to the
		// host transaction and frees the button.
		resumeBusinessApplication();	
		mCallHostButton.setEnabled(true);
		System.out.println("Thread: " + Thread.currentThread().getName() + " leaving JavaGUI ErrorMsg()" );		
		return 0;
    }

    private String formatInv()
    {
		StringBuffer s = new StringBuffer();
		// Example: with a count of 7 the buffer holds nine spaces, "7" and ": " (12 chars), and
		// the last five give "  7: ". Counts above 999 keep only their last three digits; 12345
		// gives "345: ".
		s.append("         ");	
		s.append(Integer.toString(m_iInvocations));		
		s.append(": ");
		int idx = s.length();
		return s.substring(idx - 5, idx);	// just keep last 5
    }

    private boolean invokeBusinessApplication()
    {		
		// Stays true on the whole test-driver path, even when proxy creation or the transaction
		// throws; only the offline branch returns false.
		boolean bFlag = true;   		
		boolean bOK = true;	
		DocASFProxy proxy = null;	
		String sReturn = null;	

		if (mbTestdriver == true)
		{
			DocTracer tr = DocTracer.getInstance();
			tr.traceUser(this, "invokeBusinessApplication()");	

			tr.traceUser(this, "About to instantiate proxy for nick=" + msApplicationNick);
			try { 
				// A proxy creation failure is caught and only logged, and bOK then skips the
				// transaction.
				proxy = new DocASFProxy(msApplicationNick);	
			} 
			catch(Exception e) {
				tr.traceUser(this, "Instantiation failed");				
				System.out.println("Proxy Exception");
				e.printStackTrace();
				bOK = false;
			}
			if (bOK == true)
			{		
				try{
					// Now send the request to the computing host				
					tr.traceUser(this, "About to invoke runTransaction()");
					sReturn = proxy.runTransaction("SAMPLEUSR" , "SAMPLEUSR", msApplicationNick, null, "JNITERM", "", "en");
					// The reply replaces mHostData before anything else uses it, so a later resume
					// works on this call's data. If runTransaction or the parse throws, the
					// previous mHostData stays.
					mHostData = new DocHostData(sReturn, mbTestdriver);
					tr.traceUser(this, "Back from runTransaction()");
					// Shows at most the first 40 characters of the reply.
					addMessage(sReturn.substring(0, Math.min(40, sReturn.length())));
					// Build up title string
					m_iServerCalls++;
					// Example title for the second call without reroute: "Callno:2; Server: "
					// followed by the reply's server, then "; Calllevel: " followed by its call
					// level.
					StringBuffer ts = new StringBuffer();
					ts.append("Callno:");	
					ts.append(m_iServerCalls);
					ts.append("; Server: ");

					if (mbReroute == true)
						ts.append(msReroute);	
					else 
						ts.append(mHostData.getServer());
					ts.append("; Calllevel: ");
					ts.append(mHostData.getCalllevel());
					String sInvocationXML = mHostData.getInvocationXML();
					tr.traceUser(this, "About to invoke JNI.loadXURL() with " + sInvocationXML);
					mJNI.loadXURL(sInvocationXML, ts.toString());
					tr.traceUser(this, "Back from JNI.loadXURL() with " + sInvocationXML);
					bFlag = true;
				}
				catch(DocASFBadHostRCException e){
					System.out.println("Proxy Exception");
					e.printStackTrace();
				}
				catch(DocASFInvalidSIBException e){
					System.out.println("Proxy Exception");
					e.printStackTrace();
				}
				catch (Exception e) {
					System.out.println("Proxy Exception");
					e.printStackTrace();
				}	
			}
		} // End of test driver
		else {	// No test driver, no host communication; load the default invocation

			System.err.println("***No host communication possible***");
			addMessage("***No host communication possible***");
			// Without a host reply, DocHostData is built from null and its default invocation XML
			// is loaded; this also replaces mHostData, so later resumes use the default data.
			mHostData = new DocHostData(null, false);

			mJNI.loadXURL(mHostData.getInvocationXML());
			bFlag = false; 
		}
		return bFlag;
    }

    // Triggers the resumption of the business application, mostly useful
    // on error conditions, since the resumption is done as part of the
    // callback on the normalEnd() as well.
    private boolean resumeBusinessApplication()
    {
		boolean bFlag = true; 
		DocASFProxy proxy = null;	
		String sReturnString = "";	
		String sNick = "";
		// No host data (never invoked, or cleared by setAddress) means there is nothing to resume.
		if (mHostData == null)
			return false;
		String sXCode = mHostData.getReturnXCode();
		String sData = mHostData.getReturnData();

		System.out.println("Xcode..: " + sXCode);	

		if (mbTestdriver == true)
		{
			DocTracer tr = DocTracer.getInstance();	
			sNick = mHostData.getNick();

			tr.traceUser(this, "resumeBusinessApplication()");			

			tr.traceUser(this, "About to instantiate proxy for nick=" + sNick);
			try { 
				proxy = new DocASFProxy(sNick);	
				tr.traceUser(this, "Instantiation successful");

				// now send the request to the next calllevel	
				tr.traceUser(this, "About to invoke resumeTransaction");												
				// Resumes with the userid and info from the stored reply; the returned string is
				// only traced, and exceptions are caught so callers still re-enable the button.
				sReturnString = proxy.resumeTransaction(mHostData.getUserid(), "  ", sNick, 
					"JNITERM", mHostData.getInfo(), "en");
				tr.traceUser(this, "resumeTransaction returned=" + sReturnString);												
				bFlag = true; 
			}
			catch (Exception e) {
				tr.traceUser(this, "Caught an Exception");		
				e.printStackTrace();
				bFlag = true;
			}	
		} // End of created test driver instance
		else {
			// Offline path: the return code and data that a host transaction would receive are
			// shown on stderr and in the text area.
			System.err.println("***No host communication possible***");
			System.err.println("Send the following data to Transaction: " + sXCode);
			System.err.println(sData);

			addMessage("***No host communication possible***");
			addMessage("Send the following data to Transaction: " + sXCode);
			addMessage(sData);			
			bFlag = false;
		}
		return bFlag;
    }


    /**
     * A two-state button whose state indexes B_TEXT for its label; actionPerformed reads the state
     * before calling toggleIt.
     */
    private static class DocToggleButton extends javax.swing.JButton
	{
		private int miState;
		private final String[] B_TEXT;
		public static final int SH_HIDE = 0;
		public static final int SH_SHOW = 1;		
		public final String ACTION_CMD_NAME;		
		private final DocSampleJavaGUI gui;

		public DocToggleButton(DocSampleJavaGUI gui) 
		{
			super();
			this.gui = gui;
			this.B_TEXT = new String[] {"Hide",    "Show"};
			this.ACTION_CMD_NAME = "Toggle";	
			this.miState = SH_SHOW;
			this.setText(B_TEXT[miState]);
			this.setActionCommand(ACTION_CMD_NAME);			
		}
		public void toggleIt()
		{
			// Alternates between the two states: 1 becomes 0 and 0 becomes 1.
			miState = (miState + 1) % 2;
			this.setText(B_TEXT[miState]);
		}
		public int getState()
		{
			return miState;
		}
    }
}
