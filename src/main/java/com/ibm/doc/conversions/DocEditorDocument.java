package com.ibm.doc.conversions;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.util.DocTestData;
import com.ibm.doc.util.DocXSLObject;

import java.util.Vector;

/**
 * Convert an HTML document (output from the editor) to an XML document.
 */
public final class DocEditorDocument extends TaggedDocument {

	/** Model for initial XML document construction ; end of XMLDocument() */
	final static String XML_END_EDITORDOCUMENT = "</BODY>";
	/** Model for initial XML document construction ; begin of XMLDocument() */
	final static String XML_START_EDITORDOCUMENT =
		"<!DOCTYPE BODY[<!ENTITY nbsp '&#160;'>]>";
	/** Model for initial XML document construction ; begin of Content */
	final static String XML_START_BODY = "<BODY>";
	/** newline character */
	private final static String SUTF_NEWLINE = "\n";
	/** carriage return character */
	private final static String SUTF_CR = "\r";
	/** required blank */
	private final static char REQ_BLANK = '\u00A0';
	private static final String UGROUP_ANY = "Any";
	/** Advisor for heuristics to transform HTML to XML : used to advise the transformation of one specific HTML tag */
	private DocH2DXMLAdvisor mAdvisor;
	/** Test mode flag */
	private boolean mbTestMode;
	/** reference to the original document */
	private String mEdoc;
	/** Handle to store an HTML tag definition */
	private DocHTMLTagDefinition mhHTMLTag;
	/** Handle to store the last open HTML tag */
	private DocHTMLTagDefinition mhLastOpen;
	/** Handle to store a list of HTML tags */
	private DocHTMLTagDefinition mhTagDef;
	/** Test filename */
	private String msTestFile;
	/** reference to the instance of the XSLObject */
	private DocXSLObject mTags;
	/** Reference to the testdata for output of transformation result */
	private DocTestData mtd;
	/** Reference to a valid XMLObject */
	private DocXMLObject mXMLObject;
	/** Unsafe Single Processing switch */
	private boolean mbUnsafe;

	/**
	 * Create a DocEditorDocument object from the string argument
	 *
	 * @param sEdoc
	 *           A document (output from the editor) represented by a
	 *           String object
	 */
	public DocEditorDocument(String sEdoc) {
		DocTracer tracer = DocTracer.getInstance();
		tracer.traceConstructor(this);
		tracer.traceUser(this, sEdoc);

		mEdoc = sEdoc;
		initStuff();
	}

	/**
	 * initialization of internal variables
	 */
	private void initStuff() {

		// Tag names are uppercased while attribute names are lowercased; attribute values keep
		// their case.
		mbUpperTags = true;
		mbUpperAttrNames = false;
		mbLowerAttrNames = true;
		mbUpperAttrValues = false;
		mbLowerAttrValues = false;
		mtd = null;
		mbTestMode = false;
		mbUnsafe = false;
		msTestFile = null;
		mTags = null;

		try {
			mhTagDef = new DocHTMLTagDefinition();
			mAdvisor = new DocH2DXMLAdvisor();
			mhHTMLTag = null;
			mhLastOpen = new DocHTMLTagDefinition();
		} catch (NullPointerException npex) {
			DocTracer.getInstance().traceError(
				this,
				"HTMLTag Object not available in DocXSLConversion.xml");
			DocTracer.getInstance().traceThrowable(this, npex);
			throw npex;
		}
	}

	/**
	 * Perform the conversion of the HTML input flow to XML. Upper case is
	 * used for the tag names. Comments, namespaced tags and process
	 * instructions are dropped, tags the advisor does not know are ignored.
	 * The result is wrapped in a CDATA section.
	 *
	 * @return conversion from HTML to XML
	 */
	public String returnXML() {

		int iFragStart, iEnd, iStart, iIndex;

		char chElementName;
		StringBuffer sb;
		String sTag, sPlain, sXMLTag;
		Vector vADVS;
		DocTracer tracer = DocTracer.getInstance();
		tracer.traceUser(this, "DocEditorDocument.returnXML() invoked");

		sXMLTag = ""; // > HTML tag mapped to related XML tag
		iStart = iEnd = -1;
		iFragStart = 0;
		mEdoc = DocBasics.replaceString(mEdoc, SUTF_NEWLINE, "");
		mEdoc = DocBasics.replaceString(mEdoc, SUTF_CR, "");
		tracer.traceUser(this, mEdoc);
		// StringBuffer to assemble the XML document
		sb = new StringBuffer(mEdoc.length());
		// The whole result is one CDATA section: the CDATA opener, the DOCTYPE that declares nbsp
		// as &#160;, then BODY ... /BODY, then the closing "]]>".
		sb.append("<![CDATA[");
		sb.append(XML_START_EDITORDOCUMENT);

		// Marks where BODY starts, so the test output can leave out the CDATA opener and the
		// DOCTYPE.
		iIndex = sb.length();
		sb.append(XML_START_BODY);

		// A configuration section is added only when the input has none and one is available.
		if (-1 == mEdoc.indexOf("<CONFIGSECTION")
			&& mxConfigSection != null) {
			tracer.traceUser(this, "Re-introducing the CONFIGSECTION");
			String[] arrUserGroups;
			// The "Any" group is always requested; a set user group is added as a second entry.
			if (null == msUserGroup) {
				arrUserGroups = new String[1];
				arrUserGroups[0] = UGROUP_ANY;
			} else {
				arrUserGroups = new String[2];
				arrUserGroups[0] = UGROUP_ANY;
				arrUserGroups[1] = msUserGroup;
			}
			sb.append(
				mXSLObject.getConfigSectionByUsergroup(
					arrUserGroups,
					mbUnsafe));
		} else {
			tracer.traceUser(this, "CONFIGSECTION found..");
		}

		// outer loop -------------------
		while (iFragStart > -1) {

			// On the first pass iStart is -1, which indexOf treats as 0.
			iFragStart = mEdoc.indexOf("<", iStart);

			// Text between the previous '>' and this '<' is copied unchanged. Text after the last
			// tag, such as the "]]>" that ends the CDATA-wrapped input, is not copied.
			if (iFragStart > iEnd) { // save plain text
				sPlain = mEdoc.substring(iEnd + 1, iFragStart);
				tracer.traceUser(this, "Plain text={" + sPlain + "}");

				// A single blank between two tags becomes U+00A0. This keeps it as content rather
				// than whitespace that an XML reader could drop.
				if ((1 == sPlain.length())
					&& (0x20 == sPlain.charAt(0))) {
					tracer.traceUser(this,
						"Isolated blank hit, appending required blank");
					sb.append(REQ_BLANK);
				} else {
					sb.append(sPlain);
				}
			} // save plain text

			if (iFragStart > -1) { // begin of a tag
				iEnd = mEdoc.indexOf(">", iFragStart); // find tag boundary

				// write back tag

				if (iEnd > -1) { // if tag found

					// The '>' is searched from the '<', so a '>' in plain text is not taken as a tag end.
					if (iEnd > iFragStart) { // if tag size > 1

						/*
						 * First, decide, if we want to include or exclude
						 * this
						 * HTML tag (it also could be a comment, namespaced
						 * tag
						 * or process instruction like '<!DOCTYPE')
						 * ---------- >
						 */
						sTag = mEdoc.substring(iFragStart + 1, iEnd);

						chElementName = whichType(sTag);
						// Comments, namespaced tags and process statements write nothing and go
						// straight on to the next one.
						switch (chElementName) {
							case XML_COMMENTCH :
								tracer.traceUser(
									this,
									"Comment ignored="
										+ sTag);
								iStart = iEnd + 1;
								continue;

							case XML_NAMESPACED :
								tracer.traceUser(
									this,
									"Namespaced Tag ignored="
										+ sTag);
								iStart = iEnd + 1;
								continue;

							case XML_PROCESSCH :
								tracer.traceUser(
									this,
									"Process statement ignored="
										+ sTag);
								iStart = iEnd + 1;
								continue;

							default :
								break;
						} // switch(chElementName)

						/* default processes here ---------- > */
						// Do not use trim()

						// > Regular cases
						int type;
						// A tag already closed with '/' (for example "BR/") is written back
						// self-closed, and type 1 stops a second slash being added below.
						if (sTag.endsWith("/")) { // <BR/>, <P/> etc.
							sXMLTag = sTag.substring(0, sTag.length() - 1);
							// jump over
							// '/'
							type = 1;
							sb.append("<");
							sXMLTag = purifyTag(sXMLTag, true);
							sb.append(sXMLTag);
							sb.append("/");
							sb.append(">");
						} else {
							// open tag or a tag with matching closing tag in
							// remaining Editor Document, e.g. <P> ... </P>
							type = 0;

							// > treat all other tags
							/*
							 * *** Here, the tag is purified and the
							 * DocH2DXMLAdvisor is asked for the matching
							 * tags.
							 *
							 * Complex operations are always outsourced to
							 * the DocH2DXMLAdvisor
							 *
							 * ***
							 */
							sXMLTag = purifyTag(sTag, true);
							// Only the first element of the split tag is passed to the advisor. An
							// empty advice list drops the tag.
							vADVS = String2Vector(sXMLTag);
							vADVS =
								mAdvisor.adviseHTMLTag(
									(String) vADVS.elementAt(0));

							if (vADVS.size() > 0) {
								sXMLTag =
									constructHTMLString(sXMLTag, vADVS);
								sb.append(sXMLTag);
							} else {
								tracer.traceUser(
									this,
									"Tag ignored=" + sTag);
							}
						}

						// Add slash '/' to open tag, only if it does not
						// exist in Editor Document !!!

						tracer.traceUser(this, sXMLTag);
						// Type is 0 only for tags that were not written with a trailing '/'.
						if ((0 == type) && (sXMLTag.startsWith("BR"))) {
							sb.append("/");
						}

						if ((0 == type) && (sXMLTag.startsWith("HR"))) {
							sb.append("/");
						}

						if ((0 == type) && (sXMLTag.startsWith("IMG"))) {
							sb.append("/");
						}

						if ((0 == type) && (sXMLTag.startsWith("INPUT"))) {
							sb.append(' ');
							sb.append("/");
						}

						if ((0 == type)
							&& (sXMLTag.startsWith("USERTAG"))) {
							sb.append(' ');
							sb.append("/");
						}

						// > treat all other tags

					} // if tag size > 1
				} // if tag found

				if (-1 == iEnd) { // unterminated tag
					break;
				}
				iStart = iEnd + 1;

			} // begin of a tag

		} // outer loop
		// Called once, after the whole input has been scanned: closes the tags left open.
		Vector vClose = mAdvisor.closeAllTags();
		for (int i = 0; i < vClose.size(); i++) {
			sb.append((String) vClose.elementAt(i));
		}

		sb.append(XML_END_EDITORDOCUMENT);

		// The file name is the test prefix plus "EdiDoc.xml", e.g. "run1" gives "run1EdiDoc.xml".
		// It is written before "]]>" is added.
		if (mbTestMode) {
			mtd = new DocTestData();
			mtd.setOutputFile(msTestFile + "EdiDoc.xml");
			mtd.writeData(sb.substring(iIndex));
		}
		sb.append("]]>");

		String sRC = sb.toString();
		tracer.traceUser(this, "DocEditorDocument.returnXML() result");
		tracer.traceUser(this, sRC);
		return sRC;
	}

	/**
	 * enables the test mode and sets the test file name; if not called, test
	 * mode is disabled per default
	 */
	public void setTestFile(String fName) {
		mbTestMode = true;
		msTestFile = fName;
	}

	/**
	 * Construct the XML String for a HTML tag.
	 * 
	 * @param sTag Original Tagtext
	 * @param vADVS List of 1-n HTML tags
	 * @return xml-tagtext
	 */
	private String constructHTMLString(String sTag, Vector vADVS) {

		StringBuffer sb;
		String sResult,sMap;
		sb = new StringBuffer();
		sResult = null;
		DocTracer tracer = DocTracer.getInstance();
		int size = vADVS.size();
		// The last advised entry only decides whether the tag closes itself. All the entries
		// before it become opening tags in front of it.
		sMap = (String) vADVS.lastElement();

		tracer.traceUser(this,"constructHTMLString( "+sTag+", "+ vADVS.toString()+")");
		tracer.traceUser(this, "Vector.size()=" + size);

		if (size > 1) {
			for (int i = 0; i < size - 1; i++) {
				sb.append("<");
				sb.append((String) vADVS.elementAt(i));
				sb.append(">");
			}
		}

		// Example: advice ["UL", "LI/"] with tag "LI" yields "<UL><LI/>".
		sb.append("<");
		sb.append(sTag);
		if (sMap.endsWith("/")) {
			sb.append("/");
		}
		sb.append(">");

		sResult = sb.toString();
		tracer.traceUser(this,"constructHTMLString result="+sResult);
		return sResult;

	}
	
	/**
	 * Set the 'unsafe processing' flag
	 */
	public void setUnsafeSP() {
		mbUnsafe = true;
	}

} // class
