/*
 * Holds the settings for a web service client and turns their text forms into the shapes the
 * service calls need. parseArguments fills the package-private fields from option/value pairs and
 * gathers each -param value into params; callers then read the settings through the getters.
 * toStringArray and toStringArrayParams turn key;value strings or a FlatData file list into
 * two-column String[][] rows. The static byte helpers read a whole file or stream into memory, and
 * usage builds the help text that parsing prints when it stops early.
 */
package com.ibm.doc.server.ws;

import com.ibm.doc.util.FlatData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class DocCommandServiceMainHelper {
	
	/**
	 * Each option field starts null, or at the default set below, and keeps that value when its
	 * flag is absent; parseArguments and the setters assign them.
	 */
	String password = null;
	String userID = null;
	String hostNickName = null;
	String sessionLanguage = null;
	String documentLanguage = null;
	String previewFormatter = null;
	String buttonSet = null;
	String templateName = null;
	String returnURL = null;
	String sessionID = null;
	String documentRequest = null;
	String[] params = null;
	String pageLayoutName = null;	
	String applicationName = null;
	String webserviceOperation = null;
	String csvHeaderFileName = null;
	String csvRowFileName = null;
	String xmlDataFileName = null;
	String dcfOptions = null;
	/**
	 * Defaults to 0 when -o is absent; parseArguments can set it to null, so callers of
	 * getOutputType must allow for null.
	 */
	Integer outputType = new Integer(0);
	/**
	 * Stays FALSE unless -dataToParams is given a value that saveValueOf reads as true.
	 */
	Boolean dataToParams = Boolean.FALSE;
	/**
	 * Set to TRUE by -list; nothing in this class sets it back to FALSE except the setter.
	 */
	Boolean listOperations = Boolean.FALSE;
	String describeWhom = null;
	
	/**
	 * These are the values the usage text offers for -t; parseArguments stores any -t value as
	 * given and never compares it with these constants.
	 */
	public static final String WEBSERVICE_OPER_SIMPLE = (String)"simple";
	public static final String WEBSERVICE_OPER_VERBOSE = (String)"verbose";
	public static final String WEBSERVICE_OPER_IGF = (String)"igf";
	
	/**
	 * Opens the file and hands the stream on; getBytesFromInputStream closes it once the end of
	 * the stream is reached.
	 */
	public static byte[] getBytesFromFile(File file) throws IOException {
		
        InputStream input = new FileInputStream(file);

        return getBytesFromInputStream(input);
    }
	
	public static byte[] getBytesFromInputStream(InputStream  input) throws IOException {
		/**
		 * 	write to output stream
		 */
		int n = 0;
        // Reads in 1024-byte chunks into an output buffer of the same starting size that grows as
        // needed. The loop ends only when read returns -1, so a stream that never ends blocks this
        // call.
        int k = 1024;
        
		ByteArrayOutputStream output = new ByteArrayOutputStream(k);
        byte[] b = new byte[k];

        while ((n = input.read(b)) >= 0)
        {
            output.write(b, 0, n);
        }

        // The input stream is closed here, so the caller must not use it again; closing the
        // ByteArrayOutputStream does not affect toByteArray.
        input.close();
        output.close();
        
        return output.toByteArray();
	}
		
	/**
	 * 	A file list string is parsed and converted
	 *  into a [][] format required by the web services.
	 */
	public String[][] toStringArrayParams(String input){
		
		FlatData fd = null;
		String[][] rv = (String[][])null;
		
		try {
			//	get a FlatData object by providing a File List string
			fd = new FlatData(input);
			//	assess number of lines..
			int numlines = fd.getNumlines();
			//	initialize return value
			rv = new String[numlines * fd.getColSize()][2];
			int index = 0;
			Enumeration keys = null;
			Hashtable currRow = null;
			String currKey = null;
			for (int i = 0; i < numlines; i++) {
				//	read a line a return a hash table
				currRow = fd.getDataByIndex(i);
				// Hashtable key enumeration has no defined order, so within one line the key/value
				// pairs need not follow the column order of the input.
				keys = currRow.keys();
				//	one single line
				while(keys.hasMoreElements()){
					currKey = (String)keys.nextElement();
					rv[index][0] = currKey;
					rv[index][1] = (String)currRow.get(rv[index][0]);
					index++;
				}
			}
			
			} catch (FileNotFoundException e) {
					// Checked I/O failures while the list is read are rethrown unchecked, so
					// callers receive a RuntimeException that wraps the cause.
					throw new RuntimeException(e);
			} catch (IOException e) {
					throw new RuntimeException(e);
			}
		return rv;
	}
	
	public List toStringArrayList(String[] in){
		List rv = new ArrayList();
		String[] tmp = null;
		for (int i = 0; i < in.length; i++) {
			tmp = in[i].split(";");
		}
		return rv;
	}
	
	/**
	 * 	Transforms a String array containing String elements with
	 *  semi-colons as delimiters into String[][] elements. Each
	 *  element of the returned String[][] contains the value of the 
	 *  chopped off String part.
	 *  
	 *  e.g: 
	 *  	a;b -> {a,b}
	 *   
	 * @param in
	 * @return
	 */
	public String[][] toStringArray(String[] in){
		String[][] rv = new String[in.length][2];
		String[] tmp = null;
		for (int i = 0; i < in.length; i++) {
			// Each input element gives exactly one row. split drops trailing empty strings, so
			// "a;b" gives {a, b}, "a" or "a;" gives {a, ""}, and "a;b;c" gives {a, b} with c
			// dropped. A missing value becomes "" rather than null.
			tmp = in[i].split(";");
			rv[i][0] = tmp[0];
			rv[i][1] = tmp.length > 1 ? tmp[1] : "";
		}
		return rv;
	}
	
	/**
	 * Walks args once. Each option that takes a value moves i past it with args[++i], so such an
	 * option given last throws ArrayIndexOutOfBoundsException; that is caught, usage is printed
	 * and parsing stops. An unknown argument also prints usage and stops, and later arguments are
	 * not read. A repeated option keeps its last value, except -param, which accumulates.
	 */
	public void parseArguments(String[] args) {
		
		Vector valVec = new Vector();
		
		for (int i = 0; i < args.length; i++){
			String opt = args[i];
			try {
			if(opt.equals("-t")){
				opt = args[++i];
				webserviceOperation = opt;				
			} else if (opt.equals("-p")){
				opt = args[++i];
				password = opt;
			} else if (opt.equals("-n")){
				opt = args[++i]; 
				hostNickName = opt;
			} else if (opt.equals("-sl")) {
				opt = args[++i];
				sessionLanguage = opt;
			} else if (opt.equals("-dl")){
				opt = args[++i];
				documentLanguage = opt;
			} else if (opt.equals("-f")){
				opt = args[++i];
				previewFormatter = opt;
			} else if (opt.equals("-b")){
				opt = args[++i];
				buttonSet = opt;
			} else if (opt.equals("-u")) {
				opt = args[++i];
				userID = opt;
			} else if (opt.equals("-i")){
				opt = args[++i];
				templateName = opt;
			} else if (opt.equals("-url")){
				opt = args[++i];
				returnURL = opt;
			} else if (opt.equals("-s")){
				opt = args[++i];
				sessionID = opt;
			} else if (opt.equals("-r")){
				opt = args[++i];
				documentRequest = opt; 
			} else if (opt.equals("-a")){
				opt = args[++i];
				applicationName = opt;
			} else if(opt.equals("-o")){
				opt = args[++i];
				try {
					outputType = Integer.valueOf(opt);
				} catch (NumberFormatException e) {
					// For example "-o 10" stores 10, but "-o x" stores null instead of keeping the
					// default 0.
					outputType = null;
				}
			} else if(opt.equals("-d")){
				opt = args[++i];
				dcfOptions = opt;
			} else if (opt.equals("-layout")){
				opt = args[++i];
				pageLayoutName = opt;
			} else if(opt.equals("-param")){
				opt = args[++i];
				valVec.add(opt);
			} else if(opt.equals("-csvh")) {
				opt = args[++i];
				csvHeaderFileName = opt;
			} else if(opt.equals("-csvr")) {
				opt = args[++i];
				csvRowFileName = opt;
			} else if(opt.equals("-xml")) {
				opt = args[++i];
				xmlDataFileName = opt;
			} else if(opt.equals("-dataToParams")){
				opt = args[++i];
				// "1", or "true" in any case, gives TRUE; "0", "false" or any other word, such as
				// "yes", gives FALSE.
				dataToParams = saveValueOf(opt);
			} else if(opt.equals("-list")){
				listOperations = Boolean.TRUE;
				//	"-list" takes no value, the next argument is an option
			} else if(opt.equals("-describe")){
				opt = args[++i];
				// The value comes from args[++i], so the null branch of setDescribeWhom is reached
				// only when args holds a null element.
				setDescribeWhom(opt);
			} else {
				System.out.println(usage());
				break;
			}
			} catch (ArrayIndexOutOfBoundsException e) {
				System.out.println(usage());
				break;
			}
		}
		
		// This runs even after an early break, so params is never null once parsing is done; with
		// no -param given it is an empty array.
		params = (String[])valVec.toArray(new String[valVec.size()]);
	}
	
	private void setDescribeWhom(String describeWhom){
		// A null name prints a message and ends the whole JVM with exit status 0.
		if(null == describeWhom){
			System.out.println("No operation name provided. Can't describe method. Exiting...");
			System.exit(0);
		} else {
			this.describeWhom = describeWhom;
		}
	}
	
	/**
	 * Maps the -dataToParams text to a Boolean. null and "0" give FALSE, "1" gives TRUE, and any
	 * other text goes through Boolean.valueOf, which is TRUE only for "true" ignoring case. The
	 * result is never null.
	 */
	private Boolean saveValueOf(String opt){
		Boolean rv = null;
		
		if(null == opt){
			rv = Boolean.FALSE;
		} else if(opt.equals("0")){
			rv = Boolean.FALSE;
		} else if(opt.equals("1")){
			rv = Boolean.TRUE;
		} else {
			try {
				rv = Boolean.valueOf(opt);
			} catch (Exception e) {
				rv = Boolean.FALSE;
			}
		}
		
		return rv;
	}
	
	/**
	 * Only builds and returns the help text; parseArguments prints it when it meets an unknown
	 * option or an option with no value.
	 */
	public String usage(){
		StringBuffer rv = new StringBuffer();
		
		rv.append(new StringBuffer("Usage: ")
			.append("DocCommandServiceImplementationPortMain [options] [-param [param]]")
			.append("\n")
			);
		
		rv.append(new StringBuffer("[options]")
			.append("\n")
			.append("\t-t")
			.append("\t\t")
			.append("request type (could be either verbose, simple or igf)")
			.append("\n")
		);
		
		rv.append(new StringBuffer()
			.append("\t-p")
			.append("\t\t")
			.append("user password")
			.append("\n")
		);
		
		rv.append(new StringBuffer()
			.append("\t-n")
			.append("\t\t")
			.append("host nickname")
			.append("\n")
		);
		
		rv.append(new StringBuffer()
			.append("\t-sl")
			.append("\t\t")
			.append("session language code")
			.append("\n")
		);
		
		rv.append(new StringBuffer()
			.append("\t-dl")
			.append("\t\t")
			.append("document language code")
			.append("\n")
		);
		
		rv.append(new StringBuffer()
			.append("\t-f")
			.append("\t\t")
			.append("preview formatter")
			.append("\n")
		);
		
		rv.append(new StringBuffer()
			.append("\t-b")
			.append("\t\t")
			.append("button set")
			.append("\n")
		);
		
		rv.append(new StringBuffer()
			.append("\t-u")
			.append("\t\t")
			.append("user name")
			.append("\n")
		);
		
		rv.append(new StringBuffer()
			.append("\t-i")
			.append("\t\t")
			.append("item")
			.append("\n")
		);
		
		rv.append(new StringBuffer()
			.append("\t-url")
			.append("\t\t")
			.append("return ")
			.append(" URL")
			.append("\n")
		);
		
		rv.append(new StringBuffer()
			.append("\t-s")
			.append("\t\t")
			.append("session name")
			.append("\n")
		);
		
		rv.append(new StringBuffer()
			.append("\t-r")
			.append("\t\t")
			.append("request")
			.append("\n")
		);
		
		rv.append(new StringBuffer()
			.append("\t-a")
			.append("\t\t")
			.append("application name")
			.append("\n")
		);
		
		rv.append(new StringBuffer()
			.append("\t-d")
			.append("\t\t")
			.append("DCF options")
			.append("\n")
		);
		
		rv.append(new StringBuffer()
			.append("\t-o")
			.append("\t\t")
			.append("output type (0, 1, 2, 3 or 10)")
			.append("\n")
		);
		
		rv.append(new StringBuffer()
			.append("\t-layout")
			.append("\t\t")
			.append("page layout name")
			.append("\n")
		);
		
		rv.append(new StringBuffer()
			.append("\t-csvh")
			.append("\t\t")
			.append("reference to a CVS header file " +
					"including a name for the file" +
					" (syntax: <name>:< file ref> " +
					"where the colon must be specified)")
			.append("\n")
		);
		
		rv.append(new StringBuffer()
			.append("\t-csvr")
			.append("\t\t")
			.append("reference to a CVS row file " +
					"including a name for the file" +
					" (syntax: <name>;< file ref> " +
					"where the semi-colon must be specified)")
			.append("\n")
		);
		
		rv.append(new StringBuffer()
			.append("\t-xml")
			.append("\t\t")
			.append("reference to a XML data file " +
					"including a name for the file" +
					" (syntax: <name>;< file ref> " +
					"where the semi-colon must be specified)")
			.append("\n")
		);
		
		rv.append(new StringBuffer()
			.append("\t-dataToParams")
			.append("\t\t")
			.append("boolean value that indicates whether to parse CSV data into key/value pairs.")
			.append("\n")
		);
		
		rv.append(new StringBuffer()
			.append("\t-list")
			.append("\t\t")
			.append("if this option is being specified a list of available web service " +
					"operations will be printed to stdout.")
			.append("\n")
		);
		
		rv.append(new StringBuffer()
			.append("\t-describe [name]")
			.append("\t\t")
			.append("if this option is being specified together with an appropriate " +
					"operation name, the operation will describe itself.")
			.append("\n")
		);
		
		// The -param example joins key and value with ';', the same split that toStringArray
		// applies to each element of params.
		rv.append(new StringBuffer("[param]")
			.append("\n")
			.append("any amount of parameters consisting of key value pairs.")
			.append("\n")
			.append("Example: docvn_01;DXBSELEND")
			.append("\n")
			.append("Note: semicolon is being used as a delimiter.")
			.append("\n")
			);
		
		return rv.toString();
	}
	
	public String getButtonSet() {
		return buttonSet;
	}
	
	public void setButtonSet(String buttonSet) {
		this.buttonSet = buttonSet;
	}
	
	public String getCsvHeaderFileName() {
		return csvHeaderFileName;
	}
	
	public void setCsvHeaderFileName(String csvHeaderFileName) {
		this.csvHeaderFileName = csvHeaderFileName;
	}
	
	public String getCsvRowFileName() {
		return csvRowFileName;
	}
	
	public void setCsvRowFileName(String csvRowFileName) {
		this.csvRowFileName = csvRowFileName;
	}
	
	public String getDocumentLanguage() {
		return documentLanguage;
	}
	
	public void setDocumentLanguage(String documentLanguage) {
		this.documentLanguage = documentLanguage;
	}
	
	public String getDocumentRequest() {
		return documentRequest;
	}
	
	public void setDocumentRequest(String documentRequest) {
		this.documentRequest = documentRequest;
	}
	
	public String getHostNickName() {
		return hostNickName;
	}
	
	public void setHostNickName(String hostNickName) {
		this.hostNickName = hostNickName;
	}
	
	public String getPageLayoutName() {
		return pageLayoutName;
	}
	
	public void setPageLayoutName(String pageLayoutName) {
		this.pageLayoutName = pageLayoutName;
	}
	
	public String[] getParams() {
		return params;
	}
	
	public void setParams(String[] params) {
		this.params = params;
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getPreviewFormatter() {
		return previewFormatter;
	}
	
	public void setPreviewFormatter(String previewFormatter) {
		this.previewFormatter = previewFormatter;
	}
	
	public String getReturnURL() {
		return returnURL;
	}
	
	public void setReturnURL(String returnURL) {
		this.returnURL = returnURL;
	}
	
	public String getSessionID() {
		return sessionID;
	}
	
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}
	
	public String getSessionLanguage() {
		return sessionLanguage;
	}
	
	public void setSessionLanguage(String sessionLanguage) {
		this.sessionLanguage = sessionLanguage;
	}
	
	public String getTemplateName() {
		return templateName;
	}
	
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
	
	public String getUserID() {
		return userID;
	}
	
	public void setUserID(String userID) {
		this.userID = userID;
	}
	
	public String getWebserviceOperation() {
		return webserviceOperation;
	}
	
	public void setWebserviceOperation(String webserviceOperation) {
		this.webserviceOperation = webserviceOperation;
	}
	
	public String getXmlDataFileName() {
		return xmlDataFileName;
	}
	
	public void setXmlDataFileName(String xmlDataFileName) {
		this.xmlDataFileName = xmlDataFileName;
	}
	
	public String getApplicationName() {
		return applicationName;
	}
	
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	
	public String getDcfOptions() {
		return dcfOptions;
	}
	
	public void setDcfOptions(String dcfOptions) {
		this.dcfOptions = dcfOptions;
	}
	
	public Integer getOutputType() {
		return outputType;
	}
	
	public void setOutputType(Integer outputType) {
		this.outputType = outputType;
	}
	
	public Boolean getDataToParams(){
		return this.dataToParams;
	}
	
	public void setDataToParams(Boolean in){
		dataToParams = in;
	}

	public Boolean getListOperations() {
		return listOperations;
	}

	public void setListOperations(Boolean listOperations) {
		this.listOperations = listOperations;
	}

	/**
	 * Only parseArguments assigns this field, through the private setDescribeWhom.
	 */
	public String getDescribeWhom() {
		return describeWhom;
	}
}
