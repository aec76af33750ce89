package com.ibm.doc.clientapi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class builds up the information needed to post a request to the ASF
 * server. After client posts, it is up to the user to do something with the
 * server response as dictated by the design at hand. If within an applet,
 * perhaps the code associated with the DRIVER implementation of the jsap is to
 * be activated. If outside of a browser (headless), it is up to the user to do
 * whatever receiving the response entails.
 */
public class AsfPostRequest {

	public static final String EMPTY = "";
	public static final byte AMP = '&'; // needed between components of
	// post string
	public static final byte EQ = '='; // list of name=value pairs

	/*
	 * What kind of request is this?
	 */
	public static final int REQ_UNDEF = -1;
	public static final int REQ_EMPTY = 0; /*
											 * used when just setting up post
											 * stuff
											 */
	public static final int REQ_INFO = 1;
	public static final int REQ_LCF = 2;
	public static final int REQ_RLCF = 3;
	public static final int REQ_SLCF = 4;
	public static final int REQ_IFLD = 5;
	public static final int REQ_IFLP = 6;
	public static final int REQ_CFLD = 7;
	public static final int REQ_CFLP = 8;

	/*
	 * This array is used to translate the constant integers above to the
	 * character strings required on the ASF server
	 */
	public static final String ASF_REQUESTS[] = { EMPTY, "INFO", "LCF",
			"RLCF", "SCLF", "IFLD", "IFLP", "CFLD", "CFLP" };

	/****************************************************************************************
	 * Constants used to define the various post name/value associations
	 */
	public static final String POST_COMMAND = "cm";
	public static final String POST_USERID = "userid";
	public static final String POST_PASSWORD = "password";
	public static final String POST_NICK = "hostnickname";
	public static final String POST_ITEM = "docitem";
	public static final String POST_SESSID = "sessionid";
	public static final String POST_LANG = "language";
	public static final String POST_REQUEST = "docreq";
	public static final String POST_RETTYPE = "docrettype";
	public static final String POST_RETURL = "docreturl";
	public static final String POST_PRVFORM = "docprvform";
	public static final String POST_BUTTONSET = "docbuttonset";
	public static final String POST_USING_APPLET = "usingapplet";
	public static final String POST_RUNHERE = "dochere";

	public static final String POST_PRM_NAMPREF = "docvn_";
	public static final String POST_PRM_ATTPREF = "docva_";
	public static final String POST_PRM_VALPREF = "docvv_";

	public static final String CM_INDIRECT = "signonindirect";

	public static final String RUN_XACTION = "run.transaction";
	public static final String RESUME_XACTION = "resume.transaction";
	public static final String IMFRAME = "/docimframe.html?";

	/******************************************************************************************/
	private String framePrefix = null; // built as server url + frame page
	private int asfRequest = REQ_UNDEF; // INFO,LCF,RLCF,SLCF,IFLD,IFLP,CFLD,CFLP
	private String asfLanguage = EMPTY;
	private Hashtable postData = null;
	private String hostName = null; // host_nickname
	private String asfSessionid = null; // null to begin with
	private String saveName = EMPTY;
	private String buttonSet = EMPTY;
	private String asfUserid = EMPTY;
	private String asfPassword = EMPTY;
	private String previewXform = EMPTY;
	private String asfServerUrl = null;
	private URL targetUrl = null;
	private HttpURLConnection targetConnection = null;
	private String returnUrl = EMPTY;
	private String userCommarea = EMPTY;
	private String asfItem = EMPTY;
	private String asfResult = null;
	private int numParms = 0;
	private boolean dc4asfCommand = false;
	private String retType = "string";
	private String runHere = null;

	/**
	 * Constructor for an AsfPostRequest
	 * 
	 * 
	 * @param serverUrl
	 *            String
	 */
	public AsfPostRequest(String serverUrl, String hostSystem,
			String sessionLanguage) {
		asfServerUrl = serverUrl; // server url for POST request (vespa)
		hostName = hostSystem; // sent as host nickname
		postData = new Hashtable();
		asfLanguage = sessionLanguage; // sent as language

	}

	// ***********************************************************************
	// Getters and Setters

	public String getAsfItem() {
		return asfItem;
	}

	public String getAsfPassword() {
		return asfPassword;
	}

	public int getAsfRequest() {
		return asfRequest;
	}

	public String getAsfResult() {
		return asfResult;
	}

	public String getAsfServerUrl() {
		return asfServerUrl;
	}

	public String getAsfSessionid() {
		return asfSessionid;
	}

	public String getAsfUserid() {
		return asfUserid;
	}

	public String getButtonSet() {
		return buttonSet;
	}

	public String getHostName() {
		return hostName;
	}

	public Hashtable getPostData() {
		return postData;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public String getSaveName() {
		return saveName;
	}

	public String getUserCommarea() {
		return userCommarea;
	}

	public void setAsfItem(String asfItem) {
		this.asfItem = asfItem;
	}

	public void setAsfPassword(String asfPassword) {
		this.asfPassword = asfPassword;
	}

	public void setAsfRequest(int asfRequest) {
		this.asfRequest = asfRequest;
	}

	public void setAsfServerUrl(String asfServerUrl) {
		this.asfServerUrl = asfServerUrl;
	}

	public void setAsfSessionid(String asfSessionid) {
		this.asfSessionid = asfSessionid;
	}

	public void setAsfUserid(String asfUserid) {
		this.asfUserid = asfUserid;
	}

	public void setButtonSet(String buttonSet) {
		this.buttonSet = buttonSet;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	/**
	 * Adds the parameter to the "Post" stream, using 5 character strings to
	 * identify the post names of the parameters
	 * 
	 * @param parmName
	 *            String
	 * @param parmValue
	 *            String
	 */
	public void setParameter(String parmName, String parmValue) {
		numParms++;
		int parmIndex = numParms + 100000; /**
											 * to get wanted format of 5 digit
											 * sequence
											 */
		String pixString = Integer.toString(parmIndex); // now we have string of
		// 6 digits
		pixString = pixString.substring(1); // to discard leftmost of 6

		String postName = POST_PRM_NAMPREF + pixString;
		String postVal = POST_PRM_VALPREF + pixString;
		postData.put(postName, parmName);
		postData.put(postVal, parmValue);

	} // setParameter

	/**
	 * 
	 * @param parmMap
	 *            Hashtable
	 *            <name=value>
	 */
	public void setParameters(Hashtable parmMap) {
		Set keys = parmMap.keySet();
		Iterator keyiter = keys.iterator();
		while (keyiter.hasNext()) {
			String parmName = (String) keyiter.next();
			String parmVal = (String) parmMap.get(parmName);
			setParameter(parmName, parmVal);
		}

	} // setParameters

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public void setSaveName(String saveName) {
		this.saveName = saveName;
		setParameter("DXBSAVDOC", saveName);
	}

	public void setUserCommarea(String userCommarea) {
		this.userCommarea = userCommarea;
		setParameter("sib.UserComa", userCommarea);
	}

	/**
	 * This is the major method of this class
	 * 
	 * @return String may be null; null when the request fails
	 * @throws RequestIncompleteException
	 * @throws RequestFailedException
	 */
	public String submitRequest() throws RequestIncompleteException,
			RequestFailedException {
		System.out.println("Entering submitRequest()");
		try {
			buildUrl();
			openConnection();
			fillMap();
			issuePost();

		} catch (MalformedURLException mex) {
			mex.printStackTrace();
			asfResult = null;

		} catch (ConnectException cex) {
			System.out.println(cex.getLocalizedMessage());
			cex.printStackTrace();
			asfResult = null;

		} catch (IOException iox) {
			iox.printStackTrace();
			asfResult = null;

		} finally {
			if (targetConnection != null) {
				targetConnection.disconnect();
			}
		} // try

		System.out.println("Leaving submitRequest()");
		return asfResult;
	}

	/**
	 * 
	 * @throws MalformedURLException
	 */
	private void buildUrl() throws MalformedURLException {
		this.targetUrl = new URL(this.asfServerUrl);

	}

	/**
	 * 
	 * @throws IOException
	 */
	private void openConnection() throws IOException {
		System.out.println("About to open HttpURLConnection");
		this.targetConnection = (HttpURLConnection) this.targetUrl
				.openConnection();
		this.targetConnection.setDoInput(true);
		this.targetConnection.setDoOutput(true);
		System.out.println("HttpURLConnection is now open");

	}

	/**
	 * 
	 */
	private void fillMap() {
		System.out.println("About to fill post Map");
		if (!dc4asfCommand) {
			postData.put(POST_COMMAND, CM_INDIRECT);
		}
		postData.put(POST_USING_APPLET, EMPTY);
		postData.put(POST_USERID, asfUserid);
		postData.put(POST_LANG, asfLanguage);
		postData.put(POST_PASSWORD, asfPassword);
		postData.put(POST_NICK, hostName);
		if (asfSessionid != null) {
			postData.put(POST_SESSID, asfSessionid);
		}
		postData.put(POST_REQUEST, ASF_REQUESTS[asfRequest]);
		postData.put(POST_ITEM, asfItem);
		postData.put(POST_RETURL, returnUrl);

		postData.put(POST_PRVFORM, previewXform);

		postData.put(POST_RETURL, returnUrl);
		postData.put(POST_BUTTONSET, buttonSet);

		postData.put(POST_RETTYPE, this.retType);
		
		if (runHere != null) {
			postData.put(POST_RUNHERE, runHere);
		}

		System.out.println("Start Post Map contents");
		// the password is masked in the logged copy
		Hashtable logData = new Hashtable(postData);
		logData.put(POST_PASSWORD, "****");
		System.out.println(logData.toString());
		System.out.println("End Post Map contents");

	}

	public String getRetType() {
		return retType;
	}

	public void setRetType(String retType) {
		this.retType = retType;
	}

	public boolean isDc4asfCommand() {
		return dc4asfCommand;
	}

	public void setDc4asfCommand(boolean dc4asfCommand) {
		this.dc4asfCommand = dc4asfCommand;
	}

	/**
	 * 
	 * @throws ConnectException
	 * @throws IOException
	 * @throws ProtocolException
	 */
	private void issuePost() throws ConnectException, IOException,
			ProtocolException {

		URI uri = null;

		AsfPostCookieHandler ch = new AsfPostCookieHandler();
		String jSess = null;

		CookieHandler.setDefault(ch);

		try {
			uri = targetUrl.toURI();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		System.out.println("About to connect");
		targetConnection.setRequestMethod("POST");
		OutputStream sendStream = targetConnection.getOutputStream();

		writeRequest(sendStream); // We write the posted post data to the output
		// stream

		sendStream.flush();

		sendStream.close();

		targetConnection.connect();

		System.out.println("Connected");

		if (uri != null) {

			// get cookies - Got the cookies sent by the server
			Map<String, List<String>> responseHeaders = targetConnection
					.getHeaderFields();

			Map<String, List<String>> cookies = ch.get(uri, responseHeaders);
			Set<String> mapKeys = cookies.keySet();
			Iterator<String> mapIter = mapKeys.iterator();
			while (mapIter.hasNext()) {
				String oneKey = mapIter.next();
				if (oneKey == null) {
					continue;
				} // if

				List<String> oneList = cookies.get(oneKey);
				System.out.println(oneList.toString());
				jSess = getJSessionIdCookieValue(oneList);
				if (jSess != null) {
					break;
				} // if
			} // while

			if (jSess != null) {
				System.out.println("j=" + jSess);
			} else {
				System.out.println("No JSESSIONID cookie found");
			} // if

		} // if (uri !=null

		// Save the results
		InputStream errorStream = targetConnection.getErrorStream();
		if (errorStream != null) {
			try {
				asfResult = this.processStream(errorStream);
			} finally {
				errorStream.close();
			}

		}

		InputStream responseStream = targetConnection.getInputStream();
		if (responseStream != null) {
			try {
				asfResult = this.processStream(responseStream);
			} finally {
				responseStream.close();
			}
			if (jSess != null) {
				asfResult = addJSess(asfResult, jSess);
			}
		}
	}

	/**
	 * 
	 * Add a JSession ID to the URL
	 * 
	 * @param originalUrl
	 * @param jSessVal
	 * @return
	 */
	private String addJSess(String originalUrl, String jSessVal) {
		StringBuffer newBuf = new StringBuffer();

		// find the index of the "?"
		int qmarkPos = originalUrl.lastIndexOf('?');
		// header starts at 0 and ends at qmarkPos -1

		String before = originalUrl.substring(0, qmarkPos);

		// Body starts at the qmarkPos and ends at the end of the String
		String after = originalUrl.substring(qmarkPos);

		int jSessPos = originalUrl.indexOf(";jsessionid");
		if (jSessPos > -1) {
			before = originalUrl.substring(0, jSessPos);
		}

		// Only one JSessionID should be allowed on the URL request

		newBuf.append(before);
		newBuf.append(";jsessionid=");
		newBuf.append(jSessVal);
		newBuf.append(after);

		return newBuf.toString();
	}

	public String processStream(InputStream is) throws IOException {
		String res = null;
		byte[] buffer = new byte[32768];
		clearBuffer(buffer, buffer.length);
		ByteArrayOutputStream resBytes = new ByteArrayOutputStream();
		int somanyBytes = 0;

		while (somanyBytes > -1) {

			somanyBytes = is.read(buffer);

			// somanyBytes has actual number of bytes read
			if (somanyBytes > 0) {
				resBytes.write(buffer, 0, somanyBytes);
			} // if
			clearBuffer(buffer, somanyBytes);
		} // while

		String type = (targetConnection == null) ? null : targetConnection.getContentType();
		int csPos = (type == null) ? -1 : type.toLowerCase().indexOf("charset=");
		res = (csPos < 0) ? resBytes.toString()
				: resBytes.toString(type.substring(csPos + 8).split(";")[0].replace("\"", "").trim());
		System.out.println(res);

		return res;

	} // processStream

	private void clearBuffer(byte[] buf, int len) {
		for (int i = 0; i < len; i++) {
			buf[i] = 0;
		}

	} // clearBuffer

	/**
	 * 
	 * @param sendStream
	 *            OutputStream
	 * @throws IOException
	 *             <p>
	 *             Example whatItIs query string:
	 *             cm=signonpropertytree&userid=sampleuser
	 *             &language=en_US&usingapplet=
	 *             &password=&lt;password&gt;
	 *             &hostnickname=HORSE_IM &docitem=204 &docvn_00001=A_accessProfile &docva_00001=c
	 *             &docvv_00001= &docvn_00002=A_xFormToFlip
	 *             &docva_00002=string&docvv_00002
	 *             =/perspectives/Document
	 *             -AAADD5057F/pageeditor-facemap.xsl
	 */
	private void writeRequest(OutputStream sendStream) throws IOException {

		Set keys = postData.keySet();
		Iterator keyIter = keys.iterator();
		while (keyIter.hasNext()) {
			String key = (String) keyIter.next();
			String val = (String) postData.get(key);
			sendStream.write(AMP);
			sendStream.write(URLEncoder.encode(key, "UTF-8").getBytes("UTF-8"));
			sendStream.write(EQ);
			sendStream.write(URLEncoder.encode(val, "UTF-8").getBytes("UTF-8"));

		} // while keyIter

	} // writeRequest

	private void buildPrefix() {
		framePrefix = this.asfServerUrl + IMFRAME;
	}

	public String getRunHere() {
		return runHere;
	}

	public void setRunHere(String runHere) {
		this.runHere = runHere;
	}

	private String getJSessionIdCookieValue(List<String> anyCookie) {
		String res = null;
		int numItems = anyCookie.size();
		String[] entryData = new String[numItems];

		entryData = anyCookie.toArray(entryData);

		for (int i = 0; i < numItems; i++) {
			String oneVal = entryData[i];
			if (oneVal.startsWith("JSESSIONID")) {
				int eqPos = oneVal.indexOf('=');
				int semicolonPos = oneVal.indexOf(';');
				if (semicolonPos == -1) {
					semicolonPos = oneVal.length();
				}
				res = oneVal.substring(eqPos + 1, semicolonPos);
				break;
			} // if
		}

		return res;
	} // getJSessionIdCookieValue

} // AsfPostRequest
