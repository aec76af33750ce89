package com.ibm.doc.client.invocations;

import com.ibm.doc.base.DocAbstractTestDriver;
import com.ibm.doc.mainframe.structures.DocHostData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * 
 * This class is a second pass on using SWT to invoke the doc connection
 * from a client. This class is mainly a driver which interacts with the 
 * web interface to the doc connection server and sets up the product chosen
 * by the web interface to be presented.
 * The basic method is to setup a basic SWT GUI with a set of key fields for the run-transaction
 * cgi method and Ok/Cancel buttons. A preset set of run-transaction parameters is then sent to
 * the server URL by using a POST method request. The response which is returned is xml with the
 * product to be shown to the user. This returned xml is processed by DocHostData and the viewer
 * is spawned. 
 * 
 * Multiple instances of the product can be opened by clicking the ok button again.
 * 
 *
 */
public class SWT2Driver extends DocAbstractTestDriver {
	
	/**
	 * The thread that creates this Display becomes the SWT UI thread, so runTest must run on the
	 * thread that built this driver. Every widget below, browser windows included, belongs to this
	 * Display.
	 */
	private   final Display SWTDisplay = new Display ();
	protected final Shell SWTShell = new Shell(SWTDisplay);
	private ButtonAction buttonAct;
	private SWTBrowserWindow browserWin = null;
	/**
	 * LABELS and VALUES are parallel: VALUES[i] is the starting value for the field labelled
	 * LABELS[i]. initHashMap reads VALUES at every LABELS index, so VALUES must be at least as
	 * long as LABELS. The label text is also the key in inputData and modelData.
	 */
	public static final String[] LABELS = new String[] { "Userid", "Password",
			"Hostname", "ASF Object", "ASF Request", "Server" };
	public static final String[] VALUES = new String[] { "testuser","PASSWORD_PLACEHOLDER", "asfhost.example", "FSNSDCLTD40", "LCF", "localhost:9080/dc4asf12" };
	public static final String DEFAULT_APP = "http://localhost:9080/dc4asf12";
	public static final String RUNTRAN_CMD = "/run.transaction";
	private HashMap inputData, modelData;
	protected String implUrl;
	
	/** Starts the driver: arguments are handed to runTest, which only prints them. */
	public static void main(String[] args) {
		new SWT2Driver().runTest(args.length > 0 ? args[0] : null,
				args.length > 1 ? args[1] : null, args.length > 2 ? args[2] : null);
	}
	
	/** Builds the input window and runs the SWT message loop until it is closed
	*/
	public void runTest(String firstArg, String secondArg, String thirdArg) {
		
		System.out.println("arg0=" + firstArg);
		System.out.println("arg1=" + secondArg);
		System.out.println("arg2=" + thirdArg);
		System.out.println("SWT Version=" + SWT.getVersion());
		inputData = new HashMap();
		modelData = new HashMap();
		// initHashMap must run before buildOuterGUI, which reads modelData to fill each field;
		// otherwise the fields would be given null.
		initHashMap();
		initPostHash();
		buttonAct = new ButtonAction();
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		SWTShell.setLayout(layout);
		SWTShell.setText("SWT Client Test Driver");
		Display.setAppName("Document Connect for ASF SWT Client Test Driver");
		buildOuterGUI(SWTShell);
		SWTShell.pack();
		SWTShell.open();
		
		
		 System.out.println("About to enter the message loop");
		 // The loop ends only when the input shell is disposed, which only Cancel does here.
		 // Disposing the Display afterwards also releases any browser shells created on it.
		 while (!SWTShell.isDisposed ()) {
			 if (!SWTDisplay.readAndDispatch ()) {
				 SWTDisplay.sleep ();
			 }
		 }
		  System.out.println("Message loop finished");
		  SWTDisplay.dispose ();
			
	}
	
	private void buildOuterGUI(Shell shell)
	{
		int i,l;
	
		// Each pass adds one label and one text field, which fill one row of the two-column grid.
		// OK and Cancel then share the last row.
		l = LABELS.length;
		for (i = 0; i < l; i++) {
			int	style = 0;
			String text = LABELS[i];
			new Label(shell, SWT.NONE).setText(text);
			// Masking is chosen by label text, so renaming "Password" in LABELS would show it in
			// clear.
			if (text.equals("Password")) {
				style |= SWT.PASSWORD;
			}
			Text t = new Text(shell, style);
			t.setData("KEY", LABELS[i]);
			// The field takes the default from modelData, and the entry is then blanked. It stays
			// "" until readData copies the field contents back.
			t.setText((String) modelData.get(LABELS[i]));
			inputData.put(LABELS[i], t);
			modelData.put(LABELS[i], "");
		}
		
		
		
		// Both buttons share one listener, which tells them apart by their text. Changing "OK" or
		// "Cancel" here breaks the dispatch.
		Button b = new Button(shell, SWT.PUSH);
		b.setText("OK");
		b.addSelectionListener(buttonAct);
		
		b = new Button(shell, SWT.PUSH);
		b.setText("Cancel");
		b.addSelectionListener(buttonAct);
		
	}


	
	/**
	 * Copies each field into modelData under its label. The POST body is built from postHash
	 * alone, so modelData does not affect the request.
	 */
	protected void readData() {
		int i, l;
		String inputValue;
		l = LABELS.length;
		for (i = 0; i < l; i++) {
			inputValue = ((Text) inputData.get(LABELS[i])).getText();
			System.out.println(LABELS[i] + "=" + inputValue);
			modelData.put(LABELS[i], inputValue);
		}
	}

	
	private void initHashMap() {
		int i, l;

		l = LABELS.length;
		for (i = 0; i < l; i++) {
			modelData.put(LABELS[i], VALUES[i]);
		}
	}

	/**
	 * The keys are the run.transaction parameter names. docrettype XML requests the XML reply that
	 * DocHostData parses. Hashtable rejects null keys and values.
	 */
	protected Hashtable postHash = new Hashtable();
	private void initPostHash() {
			postHash.put("userid", "testuser");
			postHash.put("password", "PASSWORD_PLACEHOLDER");
			postHash.put("hostnickname", "CSC1JNIC");
			postHash.put("docitem", "FSNSDCLTD40");
			postHash.put("docreq", "LCF");
			postHash.put("docrettype", "XML");
			postHash.put("dochere", "*");
			postHash.put("language", "en");
			
	}
	    
	private class ButtonAction implements SelectionListener {
		   public void widgetDefaultSelected(SelectionEvent se) {
		   }

		   public void widgetSelected(SelectionEvent se) {
			   Widget w = se.widget;
			  
			   if (w instanceof Button) {
			   		Button b = (Button) w;
			   		String bText = b.getText();
			   		System.out.println(bText);
					if(bText.equals("OK")) {
						System.out.println("OK clicked");
						readData();
						// issueRuntransaction returns null on a malformed URL or an I/O error, and
						// that null is passed on to DocHostData unchanged.
						String sURL = DEFAULT_APP + RUNTRAN_CMD;
				        
				        //Result is XML
				        String xml = issueRuntransaction(sURL,postHash);		        
				        //Now process XML returned
				        System.out.println("Xml=" + xml);
				        DocHostData dhd= new DocHostData(xml);
				        dhd.setReroute("localhost:9080/dc4asf12");
				        implUrl = dhd.returnInvocationURL();
				        System.out.println("Url=" + implUrl);

				        //similar to web interface, a new browser window is used for each request,  no reuse
				        browserWin = new SWTBrowserWindow(implUrl,  SWTDisplay);
					}
					
					if(bText.equals("Cancel")) {
						System.out.println("Cancel clicked");
						// browserWin is never reset, so after the first OK this branch never
						// disposes the input shell.
						if (browserWin == null) {
							// Dispose of app only if there is no visible browser window
							// When exiting, any created browsers will close by themselves
							SWTShell.dispose();
						}
					}
			   }
		   }
	}
	
	/**
	 * Returns the response body with its lines joined without separators, for example "<a>",
	 * "<b/>", "</a>" becomes "<a><b/></a>". Returns null on any failure. The writer and reader are
	 * closed and the connection disconnected on every path.
	 */
	protected String issueRuntransaction(String sURL,Hashtable postHashtable) {
	
		StringBuffer sb = new StringBuffer();
		String rc=null;
		HttpURLConnection conn = null;
		BufferedWriter bw = null;
		BufferedReader br = null;
		
		//Logic is to prepare and send request, read in results, and disconnect.
		try {
	        URL url = new URL(sURL);
	        conn = (HttpURLConnection)url.openConnection();
	        
	        //Use POST, with both output and input
	        conn.setRequestMethod("POST");
	        // getOutputStream throws ProtocolException unless output is enabled first.
	        conn.setDoOutput(true);
	        conn.setDoInput(true);
	        
	        //open outputStream, write parameters, flush and close
	        OutputStream os = conn.getOutputStream();
	        bw = new BufferedWriter(new OutputStreamWriter(os));
	        postHashtable(bw,postHashtable);

	        System.out.println("About to POST");
	        bw.flush();
	        // The body must be complete and closed before getResponseMessage, which sends the
	        // request and reads the status line.
	        bw.close();
	        System.out.println("Back from POST");
	        
	        String msg = conn.getResponseMessage();
			System.out.println("Response: " + msg);
			
	        // For an HTTP error status this throws IOException, so the method returns null.
	        InputStream is = conn.getInputStream(); //open input stream
	        br = new BufferedReader(new InputStreamReader(is));
	      
	        //Read all of the response, followed by disconnect
	        String line;
	        while((line = br.readLine()) != null) 
	          sb.append(line).append('\n');
	        
	        br.close();
	        //clean up
	        conn.disconnect();
	        
	        //Set return
	        rc=sb.toString();
			System.out.println("Start Result");
			System.out.println(rc);
			System.out.println("End Result");
	        
		} catch (MalformedURLException mue) {
			System.out.println("MalformedURLException caught");
			mue.printStackTrace();
		} catch (IOException ioe) {
			System.out.println("IOException caught");
			ioe.printStackTrace();
		} finally {
			try {
				if (bw != null) bw.close();
			} catch (IOException e) {
			}
			try {
				if (br != null) br.close();
			} catch (IOException e) {
			}
			if (conn != null) conn.disconnect();
		} 

		return rc;

	}
	
    /**
     * Pairs are written in Hashtable enumeration order, not insertion order, so the server must
     * not depend on parameter order.
     */
    private void postHashtable(BufferedWriter bw,Hashtable postHashtable) throws IOException {
		Enumeration keys = postHashtable.keys();
		String key,value;
    	while (keys.hasMoreElements()) {
    		key = (String) keys.nextElement();
    		value = (String) postHashtable.get(key);
    		String namevaluepair=getPair(key,value);
			System.out.println("About to add: " + namevaluepair);
    		bw.write(namevaluepair);		
		}
    	
	}

	/**
	 * Each pair carries a leading '&', so the body itself starts with '&', for example
	 * "&language=en&docreq=LCF". Neither name nor value is escaped.
	 */
	private String getPair(String name, String value){
	        StringBuffer buffer;
	        buffer = new StringBuffer();
	        buffer.append('&');
	        buffer.append(name);
	        buffer.append('=');
	        buffer.append(value);
	        return buffer.toString();
	    }

}
