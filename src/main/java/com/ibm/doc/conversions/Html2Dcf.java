package com.ibm.doc.conversions;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.DocSPTooLongException;
import com.ibm.doc.base.StringReplacementTablePool;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.conversionservices.XslHelper;
import com.ibm.doc.conversionservices.XslLoader;
import com.ibm.doc.conversionservices.XslProcessor;
import com.ibm.doc.util.DocTestData;
import com.ibm.doc.util.DocXSLConversionObject;
import com.ibm.doc.util.DocXSLFailedException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads XML input stream and creates a CMS DCF/Script format for host output.
 * 
 *  The XML input is specifically not valid XML, because the text may contain characters that are invalid 
 *  in XML e.g. control characters.
 */
public final class Html2Dcf extends XslProcessor
{
	/**Default max length for host line.*/
	public static final int HOST_LINELEN = 75;
	/**
	 * Initial buffer capacity only; longer lines still fit.
	 */
	private static final int LINEBUF_LEN = 512;

	private static final String LC_START = "LINE('";
	private static final String LC_END = "');";
	private static final char SINGLE_QUOTE = '\'';
	private static final String ESC_SQUOTE = "&apos;";
	private static final char BLANK = ' ';
	
	/**Script tag for start of Script DCF input.*/
	public static final String FSNDCF = ":fsndcf.";
	/**Script tag for end of Script DCF input.*/
	public static final String EFSNDCF = ":efsndcf.";
	/**Script tag for start of HTML document stored as comments.*/
	public static final String FSNHTML = ":fsnhtm.";
	/**Script tag for end of HTML document stored as comments.*/
	public static final String EFSNHTML = ":efsnhtm.";
	/**Script block indicator to label start of HTML embedding.*/
	private static final String FSNGO = ".go &hlab";	
	/**Script block indicator to  end of HTML embedding.*/
	private static final String EFSNLBL = "...&hlab";	
	private static final String DCFCOMMENT = ".*";
	
	private static final char UTF_NEWLINE = '\n';
	private static final char UTF_CR = '\r';
	private static final String SUTF_NEWLINE = "\n";
	private static final String SUTF_CR = "\r";
	private static final char[] REQ_BLANK = {(char) 160};

	private static final String CACHE_KEY = "doch2d.xsl";

	// internal chararcter stuff
	private char  CR = UTF_NEWLINE;
	private String	msXSLOut; 			//output from the XSL stylesheet
	
	private StringBuffer msbOut,//x for appending the whole contents
		msbLineBuf, 	//x for composing 1 line; 
		msbHOut,        //x to store html lines
		msbHLineBuf,    //x For composing 1 line 
		msbTestout,
		msbTestout2;

	// string tokenizers 
	private		StringTokenizer mst;

	private String msLineSep;
	private int miLineSepLen;
	private String msUserid;
	private String msLRRId;
	private String msSPName;
	private int miStart, miLen, miLineStart, miLineEnd;
	private String msTestFile;

	private DocTestData mtdDCFXMLOut, mtdDCFLines, mtdDCFLC;

	// exception thrown when the XSL transform fails
	private DocXSLFailedException mxFailed;


	private String mReqBlank = new String(REQ_BLANK);

	private int miHostMax = 0;
	private int miLenLen = 0;	//length of length. for dcf default is 0, for non-dcf use 6
	private int miActDCFLen = 0;
	private int miActHTMLLen = 0;


	private static final String XML_STARTLINE = "<Line>";
	private static final String XML_ENDLINE = "</Line>";
	private static final String XML_EL = "<L/>";

	protected static final String XML_CDATASTART = "<![CDATA[";
	protected static final String XML_CDATAEND = "]]>";

	
	private ArrayList htmlLines = new ArrayList();
	private ArrayList dcfLines = new ArrayList();


	// ***********************************************************************
	
	/**
	 * 0-arg Constructor.
	 * 
	 * Creates Html2Dcf object.
	 **/
	public Html2Dcf()
	{
		super();
		msbLineBuf = new StringBuffer();
		msbHLineBuf = new StringBuffer(LINEBUF_LEN);
		msbHOut = new StringBuffer();
		
		msbTestout = new StringBuffer();
		msbTestout2 = new StringBuffer();
		msLineSep = System.getProperty("line.separator");
		miLineSepLen = msLineSep.length();
		mxFailed = new DocXSLFailedException();
		msUserid = null;
		msLRRId = null;
		msSPName= null;

		miHostMax = 0;
		miLenLen = 0;
		miActDCFLen = 0;
		miActHTMLLen = 0;
		msTestFile = null;
		mtdDCFLines = null;
		
		accessXSLConfiguration();
		
		mhtParms = mXSLObj.getx2yParms("H2dparms");

		DocTracer.getInstance().traceConstructor(this);
		DocTracer.getInstance().traceUser(this, "LineSep: "+msLineSep+" "+msLineSep.length());
	}

	/**
	 * Constructor. Invokes the Constructor of its Superclass XslProcessor.
	 * @param language String name of a language like "de" or "en".
	 **/
	public Html2Dcf(String language)
	{
		super(language);
		msbLineBuf = new StringBuffer(LINEBUF_LEN);
		msbHLineBuf = new StringBuffer(LINEBUF_LEN);
		msbHOut = new StringBuffer();

		msLineSep = System.getProperty("line.separator");
		miLineSepLen = msLineSep.length();
		msUserid = null;
		msLRRId = null;
		msSPName= null;
		mbTestMode = false;

		msTestFile = null;
		mtdDCFLines = null;

		msbTestout = new StringBuffer();
		msbTestout2 = new StringBuffer();

		mxFailed = new DocXSLFailedException();


		miHostMax = 0;
		miLenLen = 0;
		miActDCFLen = 0;
		miActHTMLLen = 0;

		accessXSLConfiguration();
		mhtParms = mXSLObj.getx2yParms("H2dparms");

		DocTracer.getInstance().traceConstructor(this);
		DocTracer.getInstance().traceUser(this,"DocASFH2D(): language = "+language);
		DocTracer.getInstance().traceUser(this, "LineSep: "+msLineSep+" "+msLineSep.length());
	}

	/**
	 * Set the host line length information for the converter.
	 * @param iMax int Defaults to 0, which implies unlimited.
	 * @param iLenLen int Defaults to 0
	 */
	public void  setHostLengthInformation(int iMax, int iLenLen)
	{
		// iMax is the limit on the cumulative DCF length checked by returnLINECommands. iLenLen is
		// added to the length of every line written.
		miHostMax = iMax;
		miLenLen = iLenLen;
	}

	/**
	 * Sets the fully qualified path of the testfile.
	 * @param sTestFile String fully qualified path
	 */
	public void setTestFile(String sTestFile)
	{
		// msTestFile is used as a file-name prefix: "run1" gives run1dcfout.xml, run1dcflines.txt
		// and run1LC.txt.
		mbTestMode = true;
		msTestFile = sTestFile;
	}
	/**
	 * Sets the necessary information of to generate the index table for every converted object.
	 * 
	 * @param userid		The userid of the user requesting the conversion
	 * @param lrRid			The lrRid of the user requesting the conversion
	 * @param spName		The name of the SharePoint the user is working upon
	 */
	 
	public void setRequestInformation(String userid, String lrRid, String spName) 
	{
		msUserid = userid;
		msLRRId = lrRid;
		msSPName = spName;
	}


	/**
	 * Only call initXformer after you have set up the Test inputs!
	 */
	
	public void initXformer()
	{
		DocXSLConversionObject.getInstance().getXSLObject();

		// get the stylesheet
		setStreamXSL(XslLoader.getInstance().loadProductXsl(CACHE_KEY));
	}	
	
	private String convertUsingStringReplacementTable(String in)
	{
		String sLocal = in;
		
		DocTracer tracer = DocTracer.getInstance();
		String vStringToBeConverted = in;
		String vStringConverted = null;
		
		StringReplacementTablePool vStringReplacementTablePool=StringReplacementTablePool.getInstance();
		// A missing pool leaves the text unchanged. convertString must return non-null, since its
		// result is compared with equals.
		if(vStringReplacementTablePool!=null){
			

			tracer.traceUser(this,"Before conversion with StringReplacementTable vStringToBeConverted = "+vStringToBeConverted);

			vStringConverted =  vStringReplacementTablePool.convertString(vStringToBeConverted,true);

			tracer.traceUser(this,"After  conversion with StringReplacementTable vsLocal = "+vStringConverted);

			if(vStringConverted.equals(vStringToBeConverted)){
				tracer.traceUser(this,"Conversion did not change vStringToBeConverted !");			
			} else {
				tracer.traceUser(this,"Conversion changed vStringToBeConverted ");	
			}
			sLocal = vStringConverted;
			
		} else {
			tracer.traceUser(this,"vStringReplacementTablePool is null, returning original");		    
		}


		return sLocal;
	}	
	
	
	
	// ***********************************************************************
	
	/**
	 * Return the DCF lines. Each line is prefixed by a label, and each line
	 * is within quotes. If necessary, a line is cut at column 75. If
	 * a cut at a blank is not possible, for example a very long unbroken word
	 * is present, the line is cut hard at the limit.
	 * 
	 * @param 	aXML the input wrapped in a CDATA section
	 * @return 	String of . lines
	 * @exception	DocXSLFailedException an exception wrapping the original XSLT exception. It 
	 * is sufficient to get the conversion result via the getConversionResult() method! 
	 * @exception DocSPTooLongException  the input was processed, but the resulting DCF was too long. There is no need to call the method
	 * getConversionResult(), since you can consider the complete/valid DCF be part of the exception. 
	 *
	 */
	public String returnLINECommands(String aXML)
	throws DocXSLFailedException, DocSPTooLongException 
	{
		//does the transformation of a document to DCF commandlines.
		//the output from the XSL stylesheet is then post-processed into
		// logical lines, like LINE(...line-1...); etc


		Object o = null;
		boolean bFound;
		int iLastLine, iActCol, iCol;
		String sLine;
		String sConverted = null;
		String sReplacement = null;

		
		// msbOut, miActDCFLen and miActHTMLLen are reset per call. dcfLines and htmlLines keep
		// growing across calls on the same object.
		msbOut = new StringBuffer();
		miActDCFLen = 0;
		miActHTMLLen = 0;

		DocTracer.getInstance().traceUser(this,"Before Conversion via StringReplacementTable:");			    
		DocTracer.getInstance().traceUser(this,"After Converting via StringReplacementTable:");

				
		DocTracer.getInstance().traceUser(this, aXML);


		DocTracer.getInstance().traceUser(this,"Before invocation of buildHTMLLines()");
		// Must run after msbOut is reset and before the transform. The HTML copy goes into msbOut
		// first, so every result starts with the :fsnhtm. comment block and the :fsndcf. block
		// follows it.
		buildHTMLLines(aXML);
		DocTracer.getInstance().traceUser(this,"After invocation of buildHTMLLines()");

		// remove the invalid CDATA section start and end
		int iMaxLength = aXML.length();
		// Requires aXML to start with the nine characters of XML_CDATASTART and end with the three
		// of XML_CDATAEND; both are cut off by position without any check. For "<![CDATA[<p/>]]>"
		// (16 characters) this leaves "<p/>". A shorter string throws here, before the try block,
		// so no error DCF is produced for it.
		String sXML = aXML.substring(XML_CDATASTART.length(), iMaxLength - XML_CDATAEND.length());

		DocTracer.getInstance().traceUser(this, "vsActualXML=");
		DocTracer.getInstance().traceUser(this, sXML);


		DocTracer.getInstance().traceUser(this,"About to run the XSL stylesheet");


		try{
			//run the XSL transform. The result is returned in a string.
			msXSLOut = runTransform(sXML);

			// Dump it also
			if(mbTestMode == true){
				mtdDCFXMLOut = new DocTestData();
				mtdDCFXMLOut.setOutputFile(msTestFile+"dcfout.xml");
				mtdDCFXMLOut.writeData(msXSLOut.toString());
			}
			
			byte[] aBa = msXSLOut.getBytes();

			DocTracer.getInstance().traceUser(this,"XSL transform OK; output");

			DocTracer.getInstance().traceUser(this, msXSLOut);

			// Now the output is in msXSLOut, either empty or a concatenated lines...
			appendLineCommand(FSNDCF, true);
			
			// The stylesheet separates logical lines with <L/>; any empty token is skipped by
			// processLogicalLine.
			Vector vLines = XslHelper.splitString(msXSLOut, XML_EL);
			
			mt.traceUser(this, "Output tokens "+vLines.size());
			mt.traceUser(this, "Output tokens "+vLines.toString());
			Enumeration e = vLines.elements();
			while (e.hasMoreElements())
			{
				sLine = (String) e.nextElement();
				mt.traceUser(this, "Token "+sLine);
				processLogicalLine(sLine);
			}
			
			appendLineCommand(EFSNDCF, true);

			sConverted = msbOut.toString();

		}	catch( Exception ex ){


			// msbOut is not cleared, so the error block follows the HTML block and any DCF lines
			// written before the failure, wrapped in its own :fsndcf. markers.
			appendLineCommand(FSNDCF, true);
			DocTracer.getInstance().traceUser(this,"XSL transform failed");

			// The . lines in the error case are NOT created by the XSLT stylesheet.
			createXSLErrorLines();
			appendLineCommand(EFSNDCF, true);
			
			//x done
			bFound = true;
			
			// the exception carries the DCF with the error messages
			mxFailed.setConversionResult(msbOut.toString());

			if(mbTestMode == true){
				mtdDCFLines = new DocTestData();
				mtdDCFLines.setOutputFile(msTestFile+"dcflines.txt");
				mtdDCFLines.writeData(msbTestout.toString());
	
				mtdDCFLC = new DocTestData();
				mtdDCFLC.setOutputFile(msTestFile+"LC.txt");
				mtdDCFLC.writeData(msbTestout2.toString());
			}
			
			
			DocTracer.getInstance().traceUser(this, "Error Line commands created:");
			DocTracer.getInstance().traceUser(this, msbOut.toString());
			
			DocTracer.getInstance().traceThrowable(this, ex);
			// mxFailed is one instance per object, created in the constructor. Each failure
			// overwrites its conversion result before it is thrown again.
			throw mxFailed;
		}



		//x debug output
		DocTracer.getInstance().traceUser(this, "Line commands created:");											
		DocTracer.getInstance().traceUser(this, sConverted);											
		// Dump generated test files for input AND output
		// Note that the test mode is always global to the particular Html2Dcf object.
		if(mbTestMode == true){

			// Dump it also
			mtdDCFLines = new DocTestData();
			mtdDCFLines.setOutputFile(msTestFile+"dcflines.txt");
			mtdDCFLines.writeData(msbTestout.toString());

			mtdDCFLC = new DocTestData();
			mtdDCFLC.setOutputFile(msTestFile+"LC.txt");
			mtdDCFLC.writeData(msbTestout2.toString());
						
		}
		
		// at this point, we know the exact DCF length....
		if((0 != miHostMax) && miActDCFLen > miHostMax)
		{
			// Only the DCF length is compared with miHostMax, and 0 disables the check. The
			// exception is raised after the full result and the test files are built, and it
			// carries that result.
			DocSPTooLongException exTooLong = new DocSPTooLongException(sConverted);
			exTooLong.setLengths(miHostMax, miActDCFLen, miActHTMLLen);
			throw exTooLong;
		}else {
			
			return sConverted;
		}

	}





	// ***********************************************************************
	
	/**
	 * Converts already transformed XSL output into LINE commands.
	 * @param sXSLOut the output of the XSL stylesheet
	 * @return String of . lines
	 */
	 
	public String returnLineCmds(String sXSLOut)
	{
		// the output from the XSL stylesheet is post-processed into
		// logical lines, like LINE(...line-1...); etc

		
		Object o = null;
		boolean bFound;
		int iLastLine, iActCol, iCol;
		String sLine;
		String sConverted = null;
		String sReplacement = null;

		
		// Takes stylesheet output directly, so no transform runs, no HTML block is written, no
		// test files are dumped and the host length limit is not checked.
		msbOut = new StringBuffer();

		// Here, transformer has been invoked.

		DocTracer.getInstance().traceUser(this, sXSLOut);											
		
		DocTracer.getInstance().traceUser(this,"About to run the XSL stylesheet");

			// Now the output is in msbOut, either empty or a concatenated lines...
			appendLineCommand(FSNDCF, true);
			Vector vLines = XslHelper.splitString(sXSLOut, XML_EL);
			mt.traceUser(this, "Output tokens "+vLines.size());
			mt.traceUser(this, "Output tokens "+vLines.toString());
			Enumeration e = vLines.elements();
			while (e.hasMoreElements())
			{
				sLine = (String) e.nextElement();
				mt.traceUser(this, "Token "+sLine);
				processLogicalLine(sLine);
			}
			appendLineCommand(EFSNDCF, true);
			sConverted = msbOut.toString();
		
		//x debug output
		DocTracer.getInstance().traceUser(this, "Line commands created:");											
		DocTracer.getInstance().traceUser(this, sConverted);											
		
		return sConverted;
		
		
	}	



	// *********************************************************************
	//	Locate the next line in the output.
	//	output format is: <Line>sometext</Line>
	// 1. XSL output Out:<Line>xxx</Line> <Line>yyy</Line>
	// 2. DCF Out      LINE('xxx'); LINE('yyy');

	private boolean determineLinePositions()
	{
		boolean bRC = false;


		// Scans from miLineStart. On success miLineStart moves past <Line>, so the next call finds
		// the following element. A missing end tag, or one not after the start, leaves both
		// positions unchanged.
		int iStartLine = msXSLOut.indexOf(XML_STARTLINE, miLineStart);	
		int iEndLine   = msXSLOut.indexOf(XML_ENDLINE,   iStartLine);
		DocTracer.getInstance().traceUser(this, "Startline="+iStartLine+" Endline="+iEndLine);
		if((0 <= iStartLine) && (0 <= iEndLine) && iEndLine > iStartLine)
		{
			// valid start/end line combination
			miLineStart = iStartLine + XML_STARTLINE.length();
			miLineEnd = iEndLine;
			bRC = true;
		}
		
		DocTracer.getInstance().traceUser(this, "Data available="+bRC);
		return bRC;
		
	}
	
	private void processLogicalLine()
	{
		// composes into DCF with single-quotes
		// escape logic is embedded.

		String 	sWord = null;
		String sLine;
		int iS, iE;

		DocTracer.getInstance().traceUser(this, "processLogicalLine() started");

		// compose the line
		if(miLineEnd-miLineStart > 0)
		{
			msbLineBuf.setLength(0);
			sLine = msXSLOut.substring(miLineStart, miLineEnd);
			DocTracer.getInstance().traceUser(this, "Line="+sLine+";");
			msbLineBuf.append(msXSLOut.substring(miLineStart, miLineEnd));

			// do we have single-quotes embedded? then escape all individually
			escapeLogicalLine();

			// The limit is checked on the unescaped text of the original line, while chopLine and
			// the output work on the escaped buffer. A 70-character line with three quotes counts
			// as fitting and is written whole as 85 characters, because each quote becomes six.
			if(fullyDeescape(sLine).length() > HOST_LINELEN)
			{
				// too long, must split !
				chopLine(false);
			}else {
				// can fit into one line
				appendLineCommand(msbLineBuf.toString(), true);
			}

			DocTracer.getInstance().traceUser(this, "Logical Line:");
			DocTracer.getInstance().traceUser(this, msbLineBuf.toString());
		}
		
	}


	/**
	 * <Line>sometext</Line>
	 * LINE('xxx');
	 * @param aLine
	 */
	
	private void processLogicalLine(String aLine)
	{
		// composes into DCF with single-quotes
		// escape logic is embedded.

		String 	sWord = null;
		String sLine;
		int iS, iE;

		// compose the line
		if(aLine.length() > 0)
		{
			msbLineBuf.setLength(0);
			sLine = aLine;
			DocTracer.getInstance().traceUser(this, "Line="+sLine+";");
			msbLineBuf.append(aLine);

			// do we have single-quotes embedded? then escape all individually
			escapeLogicalLine();

			// As in the other processLogicalLine, the length is measured unescaped and the split
			// works on the escaped buffer.
			if(fullyDeescape(sLine).length() > HOST_LINELEN)
			{
				// too long, must split !
				chopLine(false);
			}else {
				// can fit into one line
				appendLineCommand(msbLineBuf.toString(), true);
			}

			DocTracer.getInstance().traceUser(this, "Logical Line:");
			DocTracer.getInstance().traceUser(this, msbLineBuf.toString());

		}
		
	}


	private boolean escapeLogicalLine()
	{
		// replaces every single-quote in msbLineBuf by ESC_SQUOTE

		boolean bRC = false;
		int iFirst, iS;
		String sLine;

		iS = 0;

		sLine = msbLineBuf.toString();
		iFirst = sLine.indexOf(SINGLE_QUOTE);
		if(iFirst > -1)
		{
			bRC = true;
			msbLineBuf.setLength(0);
			// Example: it's becomes it&apos;s. Every other character, including &, is copied
			// unchanged.
			while(iFirst > -1)
			{
				// append the text up to the quote
				msbLineBuf.append(sLine.substring(iS, iFirst));
				msbLineBuf.append(ESC_SQUOTE);
				// next one!
				iS = iFirst+1;
				iFirst = sLine.indexOf(SINGLE_QUOTE, iS);
			}
			msbLineBuf.append(sLine.substring(iS));
			DocTracer.getInstance().traceUser(this, "Escaped Line");
			DocTracer.getInstance().traceUser(this, msbLineBuf.toString());
		}

		// return whether we escaped anything
		return bRC;

	}
	
	// *********************************************************************
	// Splits msbLineBuf into host lines of at most HOST_LINELEN characters,
	// cutting at the last blank or required blank. For embedded HTML
	// (isXMLSeq) each line is written as a DCF comment (".*" prefix) and the
	// blank is kept; for DCF lines the blank at the cut is dropped.

	private boolean chopLine(boolean isXMLSeq)
	{
		boolean bRC = false;
		// debugging tools
		String sOut = null;
		String 	sWord = null;
		String sNL = null;

		int iMax, iReqBlank, iS;
		int iLenLen = 0;
		StringBuffer sb = new StringBuffer(100);

		int iMaxLen=0, iCurLen=0;

		DocTracer.getInstance().traceUser(this, "Entering  chopLine");
		DocTracer.getInstance().traceUser(this, msbLineBuf.toString());


		if(isXMLSeq)
		{
			// Embedded HTML lines get the two-character ".*" prefix, so their text is limited to
			// 73 characters to keep each line within 75.
			iMaxLen = HOST_LINELEN-DCFCOMMENT.length();
		}else {
			iMaxLen = HOST_LINELEN;
		}

		String sLine = null;
		int iLineLen = 0;
		int iLinePos = 0;
		int iWrap = 0;
		
		sLine = msbLineBuf.toString();
		// Example for a DCF line of 100 characters whose last blank within the first 75 is at
		// index 60: the first line holds characters 0-59, the blank is dropped, and 39 characters
		// remain for the next pass.
		iLineLen = sLine.length();
		msbLineBuf.setLength(0);
		
		while(iLineLen > iMaxLen)
		{
			// we must chunk this into at most iMaxLen char segments
			sb.setLength(0);
			iLenLen = 0;
			
			iLenLen = Math.min(iLineLen, iMaxLen);
			sWord = sLine.substring(iLinePos, (iLinePos+iLenLen));

			// we must copy only up to last blank, but only
			// within the char limit.
			
			iMax = sWord.lastIndexOf(BLANK);
			// Char 160 also counts as a cut point; appendLineCommand turns it into an ordinary
			// blank afterwards.
			iReqBlank = sWord.lastIndexOf(mReqBlank);
			// In the test below, a blank at index 0 counts as no blank. With isXMLSeq a cut there
			// would advance iLinePos by zero and the loop would never end, so the segment is cut
			// hard at iMaxLen instead.
			iMax = Math.max(iMax, iReqBlank);

			// if there was no Blank found, then we write the
			// whole chopped segment
			
			if(iMax > 0)
			{
				if(isXMLSeq)
				{
					// allow for .* prefix, the blank starts the next line
					sb.append(DCFCOMMENT);
					// Here the blank is not consumed. It becomes the first character after the
					// ".*" of the next comment line, so no character of the HTML is lost at the
					// cut.
					sb.append(sWord.substring(0, iMax));
					iLinePos = iLinePos + iMax;
					iLineLen = iLineLen - iMax;
				}else {
					//blank in middle...throw it away
					sb.append(sWord.substring(0, iMax));
					iLinePos = iLinePos + iMax + 1;
					iLineLen = iLineLen - iMax - 1;
					
				}

				// write out the line...
				appendLineCommand(sb.toString(), !isXMLSeq);
			}else {
				if(isXMLSeq)
				{
					sb.append(DCFCOMMENT);
				}
				sb.append(sWord);

				// write out the line...
				appendLineCommand(sb.toString(), !isXMLSeq);
				iLinePos = iLinePos + iLenLen;
				iLineLen = iLineLen - iLenLen;
			}
			
			sOut = sb.toString();
			DocTracer.getInstance().traceUser(this, "One line: "+sOut);
			// msbLineBuf ends up holding the emitted lines concatenated with no separator. It is
			// used for tracing and, for the HTML block, copied into msbHOut.
			msbLineBuf.append(sOut);

							
		}
		if(iLineLen > 0)
		{
			// at this point the remainder fits into one line
			sb.setLength(0);
			iLenLen = 0;
			sWord = sLine.substring(iLinePos);
			if(isXMLSeq)
			{
				// append the last line...and insert the comment
				sb.append(DCFCOMMENT);
			}
			sb.append(sWord);

			// write out the last line...
			appendLineCommand(sb.toString(), !isXMLSeq);
			sOut = sb.toString();
			DocTracer.getInstance().traceUser(this, "One line: "+sOut);
			msbLineBuf.append(sOut);
		}

		
		DocTracer.getInstance().traceUser(this, "Leaving chopLine. Chopped Line:");
		DocTracer.getInstance().traceUser(this, msbLineBuf.toString());

		// bRC is never set, so this returns false on every path; no caller uses the result.
		return bRC;
	}	

	/**
	 * Writes three LINE commands straight into msbOut, bypassing appendLineCommand. They are not
	 * converted, not counted in miActDCFLen and not added to dcfLines. The order is short text,
	 * explanation, then the exception message under the DOC4001E id.
	 */
	private void createXSLErrorLines()
	{


		StringBuffer sbErr = new StringBuffer(128);		
		String args[] = new String[1];
		args[0] = msExceptionMessage;
		
		// .mg / DOC4001E / The short description of the error
		// .mg / DOC4002I / The explanation about the error mentioned above
		// .mg / DOC4001E / The long description of the error
		msbOut.append(LC_START);

		sbErr.setLength(0);
		sbErr.append(".mg /");
		sbErr.append("DOC4001E");
		sbErr.append("/");
		sbErr.append(retrieveMessage("DOC4001E"));

		msbOut.append(sbErr.toString());
		msbOut.append(LC_END);
		if(mbTestMode)
		{
			msbTestout2.append(LC_START+sbErr.toString()+LC_END+msLineSep);
			msbTestout.append(sbErr.toString()+msLineSep);
		}
		
			
		// .mg /DOCnnnnI/  explanation about the error mentioned above
		msbOut.append(LC_START);
		sbErr.setLength(0);
		sbErr.append(".mg /");
		sbErr.append("DOC4002I");
		sbErr.append("/");
		sbErr.append(retrieveMessage("DOC4002I"));
		msbOut.append(sbErr.toString());
		msbOut.append(LC_END);
		if(mbTestMode)
		{
			msbTestout2.append(LC_START+sbErr.toString()+LC_END+msLineSep);
			msbTestout.append(sbErr.toString()+msLineSep);
		}
		mLogger.log("DOC5000I", args, this);
		
		// .mg /DOC4001E/ The long description of the error
		msbOut.append(LC_START);
		sbErr.setLength(0);
		sbErr.append(".mg /");
		sbErr.append("DOC4001E");
		sbErr.append("/");
		sbErr.append(DocBasics.replaceString(
			DocBasics.replaceString(
				DocBasics.replaceString(String.valueOf(msExceptionMessage), SUTF_NEWLINE, " "),
				SUTF_CR, " "),
			String.valueOf(SINGLE_QUOTE), ESC_SQUOTE));
		msbOut.append(sbErr.toString());
		msbOut.append(LC_END);
		if(mbTestMode)
		{
			msbTestout2.append(LC_START+sbErr.toString()+LC_END+msLineSep);
			msbTestout.append(sbErr.toString()+msLineSep);
		}
	}






	private void traceBuffer(String buf)
	{
		DocTracer.getInstance().traceUser(this, "*--Failing document--Start---*");
		DocTracer.getInstance().traceBuffer(this, buf.getBytes());
		DocTracer.getInstance().traceUser(this,"*--Failing document--End-----*");
	}


	private void buildHTMLLines( String html )
	{
		DocTracer mtracer = DocTracer.getInstance();

		mtracer.traceUser(this,"buildHTMLLines() started");
		String theHTML = html;
		// CR and LF become blanks rather than being dropped, so they stay usable as cut points in
		// chopLine. Otherwise appendLineCommand would delete them and join the words on either
		// side.
		if(-1 < theHTML.indexOf(UTF_CR)) theHTML = theHTML.replace(UTF_CR, ' ');
		if(-1 < theHTML.indexOf(UTF_NEWLINE)) theHTML = theHTML.replace(UTF_NEWLINE, ' ');
		appendLineCommand(FSNHTML, false);
		msbLineBuf.setLength(0);
		msbLineBuf.append(theHTML);
		// Quotes must be escaped before chopping. The LINE('...') wrapper is quote-delimited, and
		// the chopped lengths must include the six-character &apos;.
		escapeLogicalLine();
		chopLine(true);
		msbHOut.append(msbLineBuf.toString());
		appendLineCommand(EFSNHTML, false);
		mtracer.traceUser(this,"*--HTML Lines---*");
		mtracer.traceUser(this,msbHOut.toString());
		mtracer.traceUser(this,"*--HTML Lines---*");
		mtracer.traceUser(this,"buildHTMLLines() ended");
	}



	/**
	 * Appends a single string to the resultset. 
	 * Removes newlines, replaces required blanks and wraps the line in a LINE command.
	 * @param asLine string
	 * @param abIsDCF boolean whether the line is a DCF line (otherwise an HTML line)
	 */
	private void appendLineCommand(String asLine, boolean abIsDCF)
	{
		DocTracer mtracer = DocTracer.getInstance();
		String mReqBlank = new String(REQ_BLANK);

		mtracer.traceUser(this,"appendLineCommand() asLine = "+asLine);
		
		// Newlines and CRs are deleted outright here, not turned into blanks, and char 160 becomes
		// a plain blank, so every command holds single-line text.
		if(asLine != null)
		{
			// remove newlines and replace required blanks by blanks
			asLine = DocBasics.replaceString(
				DocBasics.replaceString(
					DocBasics.replaceString(asLine, SUTF_NEWLINE, ""), 
					SUTF_CR, "")
					, mReqBlank, " ");

			if(abIsDCF){

				mtracer.traceUser(this,"Before Conversion via StringReplacementTable: asLine="+asLine);			    

				// Only DCF lines pass through the string replacement table; HTML comment lines are
				// written unconverted. The length counted below is the converted one.
				asLine = convertUsingStringReplacementTable(asLine);

				mtracer.traceUser(this,"After Converting via StringReplacementTable: asLine="+asLine);

				msbOut.append(LC_START);
				msbOut.append(asLine);
				// The LINE(' and '); wrapper is not counted, only the text plus miLenLen per line.
				// With miLenLen 6, a 40-character line adds 46, and the :fsndcf. and :efsndcf.
				// markers add 14 and 15.
				dcfLines.add(asLine);
				// count the length field of each line as well
				miActDCFLen += asLine.length() + miLenLen;

				mtracer.traceUser(this,"*Appending DCF Line:    "+asLine);
				mtracer.traceUser(this,"*cumulative DCFlength:  "+miActDCFLen);

			}else {
				msbOut.append(LC_START);
				msbOut.append(asLine);
				htmlLines.add(asLine);
				miActHTMLLen += asLine.length() + miLenLen;

				mtracer.traceUser(this,"*Appending HTML Line:   "+asLine);
				mtracer.traceUser(this,"*cumulative HTMLlength: "+miActHTMLLen);

			}

			// Dump it also
			if(mbTestMode){
				
				msbTestout2.append(LC_START);
				msbTestout2.append(asLine);
				msbTestout2.append(LC_END+msLineSep);

				// The line dump leaves out the block markers and HTML lines and shows the text
				// unescaped; the LC dump keeps every command as written.
				if(abIsDCF

				&& !asLine.equals(FSNDCF)

				&& !asLine.equals(EFSNDCF) 
				
				)
				{
				    msbTestout.append(fullyDeescape(asLine)+msLineSep);
				}
			}
			
			
						
			msbOut.append(LC_END);

		}else {
			DocTracer.getInstance().traceUser(this,"*appendLineCommand() -- null passed");			
		}
		
	}

	
	/**
	 * Turns the five XML entities back into characters, giving the length a line has when shown;
	 * both line-length checks use it.
	 */
	public static String fullyDeescape(String asLine){

		return DocBasics.replaceString(
						DocBasics.replaceString(
							DocBasics.replaceString(
								DocBasics.replaceString(
									DocBasics.replaceString(asLine,"&apos;", "'")
											, "&lt;", "<")
										, "&gt;", ">")
									, "&quot;", "\"")
								, "&amp;", "&")
									;
	}

	


	/**
	 * Returns the internal list itself, not a copy. It holds the text of every DCF line written by
	 * this object.
	 */
	public ArrayList getDcfLines()
	{
		return this.dcfLines;
	}

	public ArrayList getHtmlLines()
	{
		return this.htmlLines;
	}

}
