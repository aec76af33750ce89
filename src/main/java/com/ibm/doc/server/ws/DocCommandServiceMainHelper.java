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
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Holds the options read by parseArguments, plus static helpers that turn "key;value" strings,
 * String[][] rows and HashMaps into one another.
 */
public class DocCommandServiceMainHelper {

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
	 * Starts at 0, but parseArguments sets it to null when the -o value is not an integer, so
	 * readers must allow for null.
	 */
	Integer outputType = new Integer(0);
	Boolean dataToParams = Boolean.FALSE;
	Boolean listOperations = Boolean.FALSE;
	String describeWhom = null;
	
	public static final String WEBSERVICE_OPER_SIMPLE = "simple";
	public static final String WEBSERVICE_OPER_VERBOSE = "verbose";
	public static final String WEBSERVICE_OPER_IGF = "igf";
	
	//
	// Simple utilities that will help to extract and shape data.
	// Some of them are static to make their usage very easy.
	//
	
	public static byte[] getBytesFromFile(File file) throws IOException {
		// The stream opened here is closed by getBytesFromInputStream once it has been read to the
		// end.
		return getBytesFromInputStream( new FileInputStream( file ) );
    }
	
	/**
	 * Reads the whole stream into memory and then closes it, so the caller gives up the stream. A
	 * null stream raises IOException instead of NullPointerException.
	 */
	public static byte[] getBytesFromInputStream(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);    	
    	byte[] buf = new byte[1024];
    	if (null==is) {
    		throw new IOException("Unable to get bytes from InputStream object because it has a null value." );
    	}
        int i=0;
        // Stops only when read returns -1 at end of stream. Each pass appends at most 1024 bytes.
        while( ( i=is.read(buf) )>=0 ) {
        	baos.write( buf, 0, i );
        }
    	is.close();
    	baos.close();
    	return baos.toByteArray();
    }

	
	/**
	 * Throws a RuntimeException when the file cannot be opened or read.
	 */
	public String[][] toStringArrayParams( String paramCmdFileRef ) {
		String[][] altParams = null;
		try {
			FlatData flatData = new FlatData( paramCmdFileRef );
			
			int numLines = flatData.getNumlines();
			
			// Makes one row for each cell. For example, 3 lines of 4 columns give 12 rows. Rows
			// that are never filled stay null.
			altParams = new String[numLines*flatData.getColSize()][2];
			
			int j=0;
			for( int i=0; i<numLines; i++ ) {
				Hashtable dataTable = flatData.getDataByIndex(i);
			
				Enumeration k = dataTable.keys();
				
				while( k.hasMoreElements() ) {
					altParams[j][0] = (String)k.nextElement();
					altParams[j][1] = (String)dataTable.get( altParams[j][0] );
					j++;
				}
			}
		} catch (FileNotFoundException fnfe) {
			throw new RuntimeException(fnfe);
		} catch (IOException ioe) {
			throw new RuntimeException(ioe);
		}
		return altParams;
	}
	
	public List toStringArrayList( String[] values ){ 
		ArrayList list = new ArrayList();
		
		for( int i=0; i<values.length; i++ ) {
			String[] temp = values[i].split(";");
		}
		
		return list;
	}
	
	/**
	 * Each value must be "key;value"; the value is the rest after the first semicolon, so it may
	 * hold semicolons itself (a paragraph selection "BODY@N;OFFERS@Y").
	 * "docvn_01;DXBSELEND" gives {"docvn_01", "DXBSELEND"}, "key;" gives {"key", ""}, and so
	 * does "key" without a semicolon.
	 */
	public String[][] toStringArray( String[] values ) {
		String[][] converted = new String[values.length][2];
		for( int i=0; i<values.length; i++ ) {
			String[] keyValue = values[i].split(";", 2);
			converted[i][0] = keyValue[0]; // keys
			converted[i][1] = keyValue.length > 1 ? keyValue[1] : ""; // values
		}
		
		return converted;
	}
	
	/**
	 * Keys must be Strings or the cast fails. Rows follow HashMap iteration order, not the order
	 * of insertion.
	 */
	public static String[][] toStringArray( HashMap data ) {
		Iterator i = data.keySet().iterator();
		String[][] stringArray = new String[data.size()][2];
		
		int count=0;
		while (i.hasNext() ) {
			String key = (String)i.next();
			Object obj = null;
			String value = null;
			// Values must not be null: a null value falls through to toString below and throws
			// NullPointerException. Non-String values are stored as their toString text.
			if ( null!=data.get( key) && data.get( key) instanceof String ) {
				value = (String)data.get( key );
			} else {
				value = data.get( key).toString(); 
			}
			
			stringArray[count][0] = key;
			stringArray[count][1] = value;
			
			count++;
		}
		
		return stringArray;
	}
	
	/**
	 * Rows that do not hold exactly 2 elements are rejected.
	 * For a repeated key, the last row wins.
	 */
	public static HashMap toHashMap( String[][] stringArray ) {
		HashMap result = new HashMap(stringArray.length);
		
		for( int i=0; i<stringArray.length; i++ ) {
			if ( stringArray[i].length != 2 ) {
				throw new IllegalStateException( "Error while parsing String array into HashMap." );
			} else {
				result.put( stringArray[i][0], stringArray[i][1] );
			}
		}
		
		return result;
	}
	
	
	/**
	 * Skips null values, so an entry already in the map under that key is kept rather than
	 * cleared.
	 */
	public static void savePut( HashMap map, String key, Object value ) {
		if ( null!=value) {
			map.put( key, value );
		}
	}

	/**
	 * Each option except -list takes the next argument as its value. An option given as the last
	 * argument prints usage and stops parsing. If an option repeats, the later value wins,
	 * except -param, which gathers every value in order. An unknown option prints usage and stops
	 * parsing; the rest of the arguments are ignored and the fields already set are kept.
	 */
	public void parseArguments( String[] args ) {
		
		Vector vParams = new Vector();
		
		for ( int i = 0; i < args.length; i++) {
			
			try {
			if ( args[i].equals( "-t" ) )
				this.webserviceOperation = args[++i];			
			else if ( args[i].equals( "-p" ) ) 
				this.password = args[++i];
			else if ( args[i].equals( "-n" ) )
				this.hostNickName = args[++i];
			else if ( args[i].equals( "-sl" ) )
				this.sessionLanguage = args[++i];	
			else if ( args[i].equals( "-dl" ) )
				this.documentLanguage = args[++i];
			else if ( args[i].equals( "-f" ) )
				this.previewFormatter = args[++i];
			else if ( args[i].equals( "-b" ) )
				this.buttonSet = args[++i];
			else if ( args[i].equals( "-u" ) )
				this.userID = args[++i];
			else if ( args[i].equals( "-i" ) )
				this.templateName = args[++i];
			else if ( args[i].equals( "-url" ) )
				this.returnURL = args[++i];
			else if ( args[i].equals( "-s" ) )
				this.sessionID = args[++i];	
			else if ( args[i].equals( "-r" ) )
				this.documentRequest = args[++i];	
			else if ( args[i].equals( "-a" ) )
				this.applicationName = args[++i];			
			else if ( args[i].equals( "-o" ) ) {
				try {
					this.outputType = Integer.valueOf( args[++i] );
				} catch ( NumberFormatException nfe ) {
					// A non-numeric -o leaves outputType null, not 0.
					this.outputType = null;
				}
			}
			else if ( args[i].equals( "-d" ) )
				this.dcfOptions = args[++i];			
			else if ( args[i].equals( "-layout" ) )
				this.pageLayoutName = args[++i];			
			else if ( args[i].equals( "-param" ) )
				vParams.add( args[++i] );
			else if ( args[i].equals( "-csvh" ) )
				this.csvHeaderFileName = args[++i];		
			else if ( args[i].equals( "-csvr" ) )
				this.csvRowFileName = args[++i];
			else if ( args[i].equals( "-xml" ) )
				this.xmlDataFileName = args[++i];
			else if ( args[i].equals( "-dataToParams" ) )
				this.dataToParams = saveValueOf(args[++i]);		
			else if ( args[i].equals( "-list" ) ) {
				// -list takes no value, so the next argument is read as an option.
				this.listOperations = Boolean.TRUE;
			} else if ( args[i].equals( "-describe" ) ) {
				this.setDescribeWhom( args[++i]);
			} else {
				System.out.println( usage() );
				break;
			}
			} catch ( ArrayIndexOutOfBoundsException e ) {
				System.out.println( usage() );
				break;
			}
		}
		
		// After parsing, params is never null; it is an empty array when no -param was given.
		this.params = (String[])vParams.toArray( new String[vParams.size()] );
		
	}	
	
	
	/**
	 * On null it only prints the message. Parsing goes on and describeWhom keeps its earlier
	 * value.
	 */
	private void setDescribeWhom( String operationName ) {
		if ( null==operationName) {
			System.out.println("No operation name provided. Can't describe method. Exiting...");
		} else {
			this.describeWhom = operationName;
		}
	}
	
	/**
	 * null and "0" give FALSE and "1" gives TRUE. Any other text is TRUE only when it equals
	 * "true", ignoring case. For example, "yes" gives FALSE.
	 */
	private Boolean saveValueOf( String value ) {
		Boolean booleanValue = null;
		
		if ( null==value) {
			return Boolean.FALSE;
		}
		if ( value.equals("0" )){
			return Boolean.FALSE;
		}
		if ( value.equals("1" )){
			return Boolean.TRUE;
		}
		try {
			booleanValue = Boolean.valueOf( value );
		} catch( Exception e) {
			booleanValue = Boolean.FALSE;
		}
		
		return booleanValue;
	}
	
	// Hex-encodes each character, adding 128 when its binary form has an odd number of one bits.
	public static String toHexString( String data ) {
		StringBuffer sb = new StringBuffer();
		for( int i=0; i<data.length(); i++ ) {
			int word = 0;
			int count = 0;
			word = data.charAt(i);
			String binaryRepresentation = Integer.toBinaryString(data.charAt(i) );
			
			for( int j=0; j<binaryRepresentation.length(); j++ ) {
				if( binaryRepresentation.charAt(j)=='1') {
					count++;
				}  
			}
			
			// 'A' is 0x41 = 1000001, which has two one bits, so it gives "41". 'C' is 0x43 =
			// 1000011, which has three, so 0x43 + 128 = 0xC3 gives "c3".
			if ( count%2 > 0 ) {
				word = word + 128;
			}
			
			// The hex is lowercase and not zero-padded. A tab (0x09, two one bits) gives just "9",
			// so the output cannot be split back into one piece per character.
			sb.append(Integer.toHexString( word ) );
		}
		
		return sb.toString();
	}
	
	/**
	 * This text is printed for any option parseArguments does not recognise, so it should list the
	 * same options.
	 */
	public String usage() {
		
		StringBuffer sb = new StringBuffer();
		
		sb.append("Usage: DocCommandServiceImplementationPortMain [options] [-param [param]]\n");
		sb.append("[options]\n");
		sb.append("\t-t\t\trequest type (could be either verbose, simple or igf)\n");
		sb.append("\t-p\t\tuser password\n");
		sb.append("\t-n\t\thost nickname\n");
		sb.append("\t-sl\t\tsession language code\n");
		sb.append("\t-dl\t\tdocument language code\n");
		sb.append("\t-f\t\tpreview formatter\n");
		sb.append("\t-b\t\tbutton set\n");
		sb.append("\t-u\t\tuser name\n");
		sb.append("\t-i\t\titem\n");
		sb.append("\t-url\t\treturn  URL\n");
		sb.append("\t-s\t\tsession name\n");
		sb.append("\t-r\t\trequest\n");
		sb.append("\t-a\t\tapplication name\n");
		sb.append("\t-d\t\tDCF options\n");
		sb.append("\t-o\t\toutput type (0, 1, 2, 3 or 10)\n");
		sb.append("\t-layout\t\tpage layout name\n");
		sb.append("\t-csvh\t\treference to a CVS header file including a name for the file (syntax: <name>:< file ref> where the colon must be specified)\n");
		sb.append("\t-csvr\t\treference to a CVS row file including a name for the file (syntax: <name>;< file ref> where the semi-colon must be specified)\n");
		sb.append("\t-xml\t\treference to a XML data file including a name for the file (syntax: <name>;< file ref> where the semi-colon must be specified)\n");
		sb.append("\t-dataToParams\t\tboolean value that indicates whether to parse CSV data into key/value pairs.\n");
		sb.append("\t-list\t\tif this option is being specified a list of available web service operations will be printed to stdout.\n");
		sb.append("\t-describe [name]\t\tif this option is being specified together with an appropriate operation name, the operation will describe itself.\n");		
		sb.append("[param]\n");
		sb.append("any amount of parameters consisting of key value pairs.\n");
		sb.append("Example: docvn_01;DXBSELEND\n");
		sb.append("Note: semicolon is being used as a delimiter.\n");
		
		return sb.toString();
	}
	
	/////////////////
	//   getters and setters
	//////////////	
	
	/**
	 * @return Returns the button set.
	 */
	public String getButtonSet() {
		return buttonSet;
	}

	/**
	 * @param buttonSet
	 *            The button set to set.
	 */
	public void setButtonSet(String buttonSet) {
		this.buttonSet = buttonSet;
	}

	/**
	 * @return Returns the csvHeaderFileName.
	 */
	public String getCsvHeaderFileName() {
		return csvHeaderFileName;
	}

	/**
	 * @param csvHeaderFileName
	 *            The csvHeaderFileName to set.
	 */
	public void setCsvHeaderFileName(String csvHeaderFileName) {
		this.csvHeaderFileName = csvHeaderFileName;
	}

	/**
	 * @return Returns the csvRowFileName.
	 */
	public String getCsvRowFileName() {
		return csvRowFileName;
	}

	/**
	 * @param csvRowFileName
	 *            The csvRowFileName to set.
	 */
	public void setCsvRowFileName(String csvRowFileName) {
		this.csvRowFileName = csvRowFileName;
	}

	/**
	 * @return Returns the documentLanguage.
	 */
	public String getDocumentLanguage() {
		return documentLanguage;
	}

	/**
	 * @param documentLanguage
	 *            The documentLanguage to set.
	 */
	public void setDocumentLanguage(String documentLanguage) {
		this.documentLanguage = documentLanguage;
	}

	/**
	 * @return Returns the documentRequest.
	 */
	public String getDocumentRequest() {
		return documentRequest;
	}

	/**
	 * @param documentRequest
	 *            The documentRequest to set.
	 */
	public void setDocumentRequest(String documentRequest) {
		this.documentRequest = documentRequest;
	}

	/**
	 * @return Returns the hostNickName.
	 */
	public String getHostNickName() {
		return hostNickName;
	}

	/**
	 * @param hostNickName
	 *            The hostNickName to set.
	 */
	public void setHostNickName(String hostNickName) {
		this.hostNickName = hostNickName;
	}

	/**
	 * @return Returns the pageLayoutName.
	 */
	public String getPageLayoutName() {
		return pageLayoutName;
	}

	/**
	 * @param pageLayoutName
	 *            The pageLayoutName to set.
	 */
	public void setPageLayoutName(String pageLayoutName) {
		this.pageLayoutName = pageLayoutName;
	}

	/**
	 * @return Returns the params.
	 */
	public String[] getParams() {
		// Null until parseArguments or setParams runs.
		return params;
	}

	/**
	 * @param params
	 *            The params to set.
	 */
	public void setParams(String[] params) {
		this.params = params;
	}

	/**
	 * @return Returns the password.
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password
	 *            The password to set.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return Returns the previewFormatter.
	 */
	public String getPreviewFormatter() {
		return previewFormatter;
	}

	/**
	 * @param previewFormatter
	 *            The previewFormatter to set.
	 */
	public void setPreviewFormatter(String previewFormatter) {
		this.previewFormatter = previewFormatter;
	}

	/**
	 * @return Returns the returnURL.
	 */
	public String getReturnURL() {
		return returnURL;
	}

	/**
	 * @param returnURL
	 *            The returnURL to set.
	 */
	public void setReturnURL(String returnURL) {
		this.returnURL = returnURL;
	}

	/**
	 * @return Returns the sessionID.
	 */
	public String getSessionID() {
		return sessionID;
	}

	/**
	 * @param sessionID
	 *            The sessionID to set.
	 */
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	/**
	 * @return Returns the sessionLanguage.
	 */
	public String getSessionLanguage() {
		return sessionLanguage;
	}

	/**
	 * @param sessionLanguage
	 *            The sessionLanguage to set.
	 */
	public void setSessionLanguage(String sessionLanguage) {
		this.sessionLanguage = sessionLanguage;
	}

	/**
	 * @return Returns the templateName.
	 */
	public String getTemplateName() {
		return templateName;
	}

	/**
	 * @param templateName
	 *            The templateName to set.
	 */
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	/**
	 * @return Returns the userID.
	 */
	public String getUserID() {
		return userID;
	}

	/**
	 * @param userID
	 *            The userID to set.
	 */
	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * @return Returns the webserviceOperation.
	 */
	public String getWebserviceOperation() {
		return webserviceOperation;
	}

	/**
	 * @param webserviceOperation
	 *            The webserviceOperation to set.
	 */
	public void setWebserviceOperation(String webserviceOperation) {
		this.webserviceOperation = webserviceOperation;
	}

	/**
	 * @return Returns the xmlDataFileName.
	 */
	public String getXmlDataFileName() {
		return xmlDataFileName;
	}

	/**
	 * @param xmlDataFileName
	 *            The xmlDataFileName to set.
	 */
	public void setXmlDataFileName(String xmlDataFileName) {
		this.xmlDataFileName = xmlDataFileName;
	}

	/**
	 * @return Returns the applicationName.
	 */
	public String getApplicationName() {
		return applicationName;
	}

	/**
	 * @param applicationName
	 *            The applicationName to set.
	 */
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	/**
	 * @return Returns the dcfOptions.
	 */
	public String getDcfOptions() {
		return dcfOptions;
	}

	/**
	 * @param dcfOptions
	 *            The dcfOptions to set.
	 */
	public void setDcfOptions(String dcfOptions) {
		this.dcfOptions = dcfOptions;
	}

	/**
	 * @return Returns the outputType.
	 */
	public Integer getOutputType() {
		return outputType;
	}

	/**
	 * @param outputType
	 *            The outputType to set.
	 */
	public void setOutputType(Integer outputType) {
		this.outputType = outputType;
	}

	/**
	 * @return Returns the dataToParams.
	 */
	public Boolean getDataToParams() {
		return dataToParams;
	}

	/**
	 * @param dataToParams The dataToParams to set.
	 */
	public void setDataToParams(Boolean dataToParams) {
		this.dataToParams = dataToParams;
	}

	/**
	 * @return Returns the listOperations.
	 */
	public Boolean getListOperations() {
		return listOperations;
	}

	/**
	 * @param listOperations The listOperations to set.
	 */
	public void setListOperations(Boolean listOperations) {
		this.listOperations = listOperations;
	}

	/**
	 * @return Returns the describeWhom.
	 */
	public String getDescribeWhom() {
		return describeWhom;
	}

}
