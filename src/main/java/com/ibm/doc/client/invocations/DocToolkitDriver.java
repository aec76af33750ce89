/*
 * Converts test documents through a chain of conversion steps and reports the return code of each.
 * The command line names a configuration file, a document root and one input file or filelist.
 * runTest sets up the tracer, logger and statistics, then sends a single file to processOneFile,
 * or sends a filelist to processFileList, which calls processOneFile for each entry and writes the
 * names of entries with a nonzero return code to a suspects list. Each conversion step stores its
 * own return code in an instance field, and processOneFile reads that field right after the call,
 * so the steps must run one after another on one thread. Any exception inside a step becomes
 * return code 12.
 */
package com.ibm.doc.client.invocations;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.DocSPTooLongException;
import com.ibm.doc.commons.config.DocCfgTracingObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.logging.DocBufferDump;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.conversions.DCFParagraph;
import com.ibm.doc.conversions.DocEditorDocument;
import com.ibm.doc.conversions.Html2Dcf;
import com.ibm.doc.mainframe.structures.DocSIB3Struc;
import com.ibm.doc.util.DocObjCache;
import com.ibm.doc.util.DocTestData;
import com.ibm.doc.util.DocXSLFailedException;
import com.ibm.doc.conversionservices.XslHelper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.Date;

import org.apache.xalan.Version;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Sash;
import org.eclipse.swt.widgets.Shell;

/**
 * ToolkitDriver is the public class to drive the EnTe, DCF and GML
 * conversion toolkit for testing.
 */

public class DocToolkitDriver {

	/**
	 * File type codes returned by determineFileType; runTest treats every code below FILELIST as a
	 * single file, so FILELIST must stay the highest code.
	 */
	private static final int NULLFILE = 0;

	private static final int TXTFILE = 1;

	private static final int ENTEFILE = 2;

	private static final int HTMLFILE = 3;

	private static final int FILELIST = 4;

	/**
	 * Message ids for the logger; the log calls in this class use DOC5000I.
	 */
	private static final String DOC5000I = "DOC5000I";

	private static final String DOC5000W = "DOC5000W";

	private static final String DOC5000E = "DOC5000E";

	/**
	 * Name given to the main thread in runTest.
	 */
	private static final String THREADNAME = "xtkt";

	/**
	 * Inserts for the start log message; SA_DONE is logged at the end.
	 */
	private static String[] SA_START = new String[] { "Transformation Toolkit",
			"starting" };

	private static String[] SA_DONE = new String[] { "Transformation Toolkit",
			"done" };

	/**
	 * Inserts logged before and after each file in processOneFile.
	 */
	private static String XFILE0 = "Processing file:";

	private static String XFILE1 = "Finished file..:";

	/**
	 * Trace configuration; its file name gives the trace directory that runTest clears.
	 */
	private DocCfgTracingObject mtob;

	/**
	 * Tracer and logger singletons, set in runTest before any file is processed.
	 */
	private DocTracer mtr;

	private DocLogger mlo;

	/**
	 * Suspects list, created again for each filelist run.
	 */
	private DocTestData mdSuspects;

	/**
	 * Statistics created in runTest and passed to each DCFParagraph, so they add up over all files
	 * of a run.
	 */
	private DocTestData mdStats;

	/**
	 * Counts the non-comment entries of a filelist; it becomes the five-digit number printed for
	 * each file and stays 0 for a single file.
	 */
	private int miFileCount = 0;

	/**
	 * Return code of the latest call to each conversion step; each call overwrites it, and it is
	 * 12 after an exception.
	 */
	private int miEnte2XMLRC = 0;

	private int miEditor2XMLRC = 0;

	private int miXML2DCFRC = 0;

	/**
	 * Input length stored by doTxt2Ente.
	 */
	private int miTXTLen;

	private Display mSWTDisplay;

	private Shell mSWTShell;

	private Composite mComposite;

	private Sash mSash;

	/**
	 * Processes every file named in a filelist and records the suspect ones.
	 * 
	 * @param filename
	 */
	private void processFileList(String filename, RandomAccessFile rdaccf) {

		/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */
		int filesuspects = 0;
		FileInputStream fis;
		BufferedReader d = null;
		int rc = 0;
		String filelin;
		String filenam;
		String filelis;
		long st;
		long lt;
		Date dt;
		/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */

		dt = new Date();
		// Start time in milliseconds, used for the elapsed time printed at the end.
		st = dt.getTime();

		try {
			filelis = filename;
			fis = new FileInputStream(filelis);
			d = new BufferedReader(new InputStreamReader(fis));
			miFileCount = 0;

			// The suspects list is written next to the filelist, e.g. "run.filelist" gives
			// "run.filelist.suspects.filelist".
			mdSuspects = new DocTestData();
			mdSuspects.setListOutput(filelis + ".suspects.filelist");
			final StringBuffer documents = new StringBuffer();

			// Session tracing stays off for the whole list; runTest switches it on only for a
			// single file.
			mtr.stopSessionTrace();
			System.out.println("--Trace disabled");
			while (d.ready()) {
				filelin = d.readLine();
				// Lines starting with ";" are comments: they are not counted or converted.
				if ((filelin != null) && (!filelin.startsWith(";"))) {
					miFileCount++;
					rc = 0;

					try {
						// An exception from one entry is turned into code 12, so the loop goes on
						// with the next entry.
						rc = processOneFile(filelin, rdaccf);
					} catch (Exception e) {
						System.err.println(filelin + " **Exception**");
						System.err.println(e.getMessage());
						e.printStackTrace();
						rc = 12;
					}

					// Any positive code, including 4 or 8 from a conversion step, marks the entry
					// as a suspect.
					if (rc > 0) {
						mdSuspects.add2List(filelin);
						filesuspects++;
					}
				}
			}

			if (d != null) {
				d.close();
				fis.close();
			}
		} catch (IOException ieo) {
			System.out.println("IOException caught in processFileList");
		}

		mdSuspects.closeList();
		System.out.println("==End filelist===========");
		System.out.println(Integer.toString(filesuspects) + " suspect files");

		dt = new Date();
		lt = dt.getTime();
		// Elapsed time: end time minus start time.
		lt = lt - st;
		System.out.println("==It took " + lt + " milliseconds");

		 DocObjCache.getInstance().printStatistics();
		 DocObjCache.getInstance().logStatistics();

	}

	/**
	 * Determines the file type from the end of the file name.
	 * 
	 * @param filename
	 */
	private int determineFileType(String filename) {

		int filetype = -1;

		// The order of these tests matters because only the end of the name is checked,
		// case-sensitively: "x.suspects.filelist" is a FILELIST and "a.txtente.xml" is an
		// ENTEFILE. Any other name counts as text.
		if (filename.endsWith("nullfile")) {
			filetype = NULLFILE;
		} else if (filename.endsWith("ente.xml")) {
			filetype = ENTEFILE;
		} else if (filename.endsWith(".html")) {
			filetype = HTMLFILE;
		} else if (filename.endsWith("filelist")) {
			filetype = FILELIST;
		} else {
			filetype = TXTFILE;
		}
		return filetype;
	}

	/**
	 * Runs the conversion steps for one file and returns the highest return
	 * code.
	 * 
	 * @param filelin
	 */
	private int processOneFile(String filelin, RandomAccessFile ff) {
		/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */
		int filetype = -1;
		String teststr;
		String filenum;
		// Passes the entry name and the list page file to DocTestData; for a single file the list
		// page is null.
		DocTestData dd = new DocTestData();
		dd.writeshowEditHTML(filelin, ff);
		int rcFile = -1;
		int rcStep;
		/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */
		String xmlns = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"
				+ "<SPar>" + "<Ref " + "name=\"FSNSDCSP0010\" " + "vers=\"0\" "
				+ "type=\"P\" " + "stat=\"3\" " + "accd=\"0\" "
				+ "own=\"DXBMAIN\" " + "lmu=\"TSU\" " + "lmd=\"20020821\" "
				+ "lmt=\"111813\" " + "help=\"\" " + "actn=\"0\">"
				+ "<Titl>Letterhead, address, sender</Titl>";

		final StringBuffer documents = new StringBuffer(8192);

		rcFile = 0;
		// The log call and console line mark the start of the file with its five-digit sequence
		// number.
		mlo.log(DOC5000I, new String[] { XFILE0, filelin }, mlo);
		filetype = determineFileType(filelin);
		filenum = XslHelper.padInteger(miFileCount, '0', 5);
		System.out.println(filenum + " " + "start" + "---" + "File: "
				+ filelin);

		// The name is lowered only after the type has been determined, so the output names below
		// see the lowercase form; the input file itself is read under the name as given.
		String filein = filelin;
		filelin = filelin.toLowerCase();
		switch (filetype) {
		case NULLFILE:
			// A null input makes doEnte2XHTML use the DCFParagraph constructor that takes no
			// content.
			teststr = null;
		 	teststr = doEnte2XHTML(teststr, filelin);
			// The file code is the highest of the three step codes, e.g. EnTe 4, editor 0 and DCF
			// 12 give 12.
			rcStep = Math.max(rcFile, miEnte2XMLRC);
			
			 teststr = doEditor2XHTML(teststr, filelin);
			 rcFile = Math.max(rcStep, miEditor2XMLRC);

			 doXHTML2DCF(teststr, filelin);
			 rcFile = Math.max(rcFile, miXML2DCFRC);

			break; // end of NULLFILE processing

			case TXTFILE:
			// The text is read under its name as given; a null result gives code 12 and skips
			// every later step.
			String enteLines = doTxt2Ente(filein);
			if (enteLines == null) {
				rcFile = 12;
				break;
			}
			// The EnTe lines are wrapped in a single EnTe root element.
			teststr = new String("<EnTe>" + enteLines + "</EnTe>");

			DocTestData ddf = new DocTestData();
			// The EnTe copy is named from the lowercase name plus "ente.xml", e.g. "a.txt" gives
			// "a.txtente.xml", which determineFileType treats as an EnTe file, so it can be
			// converted again on its own.
			ddf.setOutputFile(filelin + "ente.xml");

			ddf.writeData(teststr);

		 teststr = doEnte2XHTML(teststr, filelin);
		 rcStep = Math.max(rcFile, miEnte2XMLRC);

		 teststr = doEditor2XHTML(teststr, filelin);
		 rcFile = Math.max(rcStep, miEditor2XMLRC);

		 doXHTML2DCF(teststr, filelin);
		 rcFile = Math.max(rcFile, miXML2DCFRC);

		break;

		case ENTEFILE:
			// EnTe files are read as they are and go through all three steps.
			teststr = doFile2String(filein);

			teststr = doEnte2XHTML(teststr, filelin);
			rcStep = Math.max(rcFile, miEnte2XMLRC);

			teststr = doEditor2XHTML(teststr, filelin);
			rcFile = Math.max(rcStep, miEditor2XMLRC);

			doXHTML2DCF(teststr, filelin);
			rcFile = Math.max(rcFile, miXML2DCFRC);

			break;

		case HTMLFILE:
			// HTML files skip the EnTe step and start at the editor conversion.
			teststr = doFile2String(filein);

			teststr = doEditor2XHTML(teststr, filelin);
			rcFile = Math.max(rcFile, miEditor2XMLRC);

			doXHTML2DCF(teststr, filelin);
			rcFile = Math.max(rcFile, miXML2DCFRC);

			break;

		// FILELIST also ends here, so a filelist named inside a filelist is not converted and its
		// code stays 0.
		default:
			System.err.println("Filetype could not be determined");
		}
		System.out.println(filenum + " " + "done" + "----" + "File: "
				+ filelin);
		System.out.println(" ");
		mlo.log(DOC5000I, new String[] { XFILE1, filelin }, mlo);

		return rcFile;
	}

	/**
	 * Reads the whole content of a file.
	 * 
	 * @param filename
	 * @return the file content
	 */
	public static String doFile2String(String filename) {
		/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */

		String buffer = null;
		DocTestData dd = new DocTestData();
		dd.setInputFile(filename);

		System.out.println("About to read input file");
		try {
			// DocTestData returns the whole input as one string; after an exception the buffer
			// stays null.
			buffer = dd.returnStringContent();
		} catch (Exception e) {
			System.err.println(filename + " **Exception**");
			e.printStackTrace();
		}
		System.out.println(filename + " has " + buffer.length() + " characters.");
		/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */

		return buffer;
	}

	/**
	 * Converts a text file into EnTe lines.
	 * 
	 * @param filename
	 * @return the EnTe content
	 */
	public String doTxt2Ente(String filename) {
		/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */
		String ente = null;
		DocTestData dd = new DocTestData();

		// The text file is read as ISO-8859-1, then returnLineXML turns its lines into EnTe
		// markup.
		dd.setEncoding("ISO-8859-1");
		dd.setInputFile(filename);

		try {
			ente = dd.returnLineXML();
			miTXTLen = dd.getInputLen();

		} catch (Exception e) {
			// After an exception the method returns null, which processOneFile turns into code 12.
			System.err.println(filename + " **Exception**");
			e.printStackTrace();
		}

		/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */

		return ente;
	}

	/**
	 * 
	 * @param ente
	 *            buffer
	 * @return the XHTML result
	 */
	public String doEnte2XHTML(String ente, String filelin) {

		/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */
		DCFParagraph DInstance;
		String xml = null;
		// The banner lines, which start with the file name, mark the step in the trace.
		mtr
				.traceAlways(
						mtr,
						filelin
								+ "*********************************************");
		mtr
				.traceAlways(
						mtr,
						filelin
								+ "** Starting  EnTe to XHTML*******************");
		mtr
				.traceAlways(
						mtr,
						filelin
								+ "*********************************************");

		// Without content the paragraph is built empty, as in the nullfile case.
		if (ente == null) {
			DInstance = new DCFParagraph();
		} else {
			DInstance = new DCFParagraph(ente);
		}
		DInstance.setTestFile(filelin, mdStats);

		try {
			// The step code is the highest return code DCFParagraph reports after the conversion;
			// an exception leaves the result null and sets 12.
			xml = DInstance.returnXHtml();
			miEnte2XMLRC = DInstance.getMaxRc();
		} catch (Exception e) {
			System.err.println(filelin + " **Exception**");
			miEnte2XMLRC = 12;
			e.printStackTrace();
		}
		mtr
				.traceAlways(
						mtr,
						filelin
								+ "*********************************************");
		mtr
				.traceAlways(
						mtr,
						filelin
								+ "** Done with EnTe to XHTML*******************");
		mtr
				.traceAlways(
						mtr,
						filelin
								+ "*********************************************");
		/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */

		return xml;
	}

	/**
	 * 
	 * @param xml
	 *            buffer
	 * @return the XHTML result
	 */
	public String doEditor2XHTML(String xml, String filelin) {

		/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */
		DocEditorDocument DEditorDoc;

		String xhtml = null;

		// Everything up to the end of the configuration section is removed before
		// DocEditorDocument parses the rest.
		xml = stripConfigSection(xml);
		DEditorDoc = new DocEditorDocument(xml);
		DEditorDoc.setTestFile(filelin);

		mtr
				.traceAlways(
						mtr,
						filelin
								+ "*********************************************");
		mtr
				.traceAlways(
						mtr,
						filelin
								+ "** Starting  Editor to XHTML*****************");
		mtr
				.traceAlways(
						mtr,
						filelin
								+ "*********************************************");

		try {
			xhtml = DEditorDoc.returnXML();
			// As in the EnTe step, the code is DocEditorDocument's highest return code, or 12
			// after an exception.
			miEditor2XMLRC = DEditorDoc.getMaxRc();
		} catch (Exception e) {
			System.err.println(filelin + " **Exception**");
			e.printStackTrace();
			miEditor2XMLRC = 12;
		}

		mtr
				.traceAlways(
						mtr,
						filelin
								+ "*********************************************");
		mtr
				.traceAlways(
						mtr,
						filelin
								+ "** Done with Editor to XHTML*****************");
		mtr
				.traceAlways(
						mtr,
						filelin
								+ "*********************************************");
		/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */

		return xhtml;
	}

	/**
	 * 
	 * @param xml
	 *            buffer
	 * @return the DCF line commands
	 */
	public String doXHTML2DCF(String xml, String filelin) {

		/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */
		Html2Dcf D2F;
		String lines = null;

		mtr
				.traceAlways(
						mtr,
						filelin
								+ "*********************************************");

		mtr
				.traceAlways(
						mtr,
						filelin
								+ "** Starting  XHTML to DCF *******************");
		mtr
				.traceAlways(
						mtr,
						filelin
								+ "*********************************************");

		// Converter set up with "DE", the request data and the test file name.
		D2F = new Html2Dcf("DE");

		D2F.setTestFile(filelin);

		D2F.setRequestInformation("Testuser", "any-LRR", filelin);

		try {
			// initXformer runs before the host length setting and before the conversion.
			D2F.initXformer();
		    D2F.setHostLengthInformation(0, 2);
			lines = D2F.returnLINECommands(xml);
			// A finished conversion always sets code 0; processOneFile uses only this code, not
			// the returned lines.
			miXML2DCFRC = 0;
		} catch (DocXSLFailedException de) {
			System.err.println(filelin + " **Exception**");
			System.err.println("Conversion Failed " + de.getMessage());
			// A failed transformation still returns the partial result carried by the exception.
			lines = de.getConversionResult();
			de.printStackTrace();
			System.err.println(lines);
			miXML2DCFRC = 12;
		} catch (DocSPTooLongException de) {
			// When the result is too long, the partial result is kept, and the limit and actual
			// DCF and HTML sizes are printed.
			lines = de.getConversionResult();
			de.printStackTrace();
			System.err.println("Max=" + de.getMax() + " ActDCF="
					+ de.getActDCF() + " ActHTML=" + de.getActHTML());
			miXML2DCFRC = 12;
		} catch (Exception e) {
			System.err.println(filelin + " **Exception**");
			System.err.println("Exception caught");
			e.printStackTrace();
			// Any other exception leaves the result null.
			miXML2DCFRC = 12;
		}
		mtr
				.traceAlways(
						mtr,
						filelin
								+ "*********************************************");
		mtr
				.traceAlways(
						mtr,
						filelin
								+ "** Done with XHTML to DCF *******************");
		mtr
				.traceAlways(
						mtr,
						filelin
								+ "*********************************************");

		/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */

		return lines;
	}

	/**
	 * Removes everything up to and including the configuration section.
	 * 
	 * @param xml
	 *            buffer
	 * @return the buffer without the configuration section
	 */
	public static String stripConfigSection(String xml) {

		/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */
		String endCS = "</CONFIGSECTION>";
		int locof;
		String stripped = xml;
		// Only the first closing tag counts, and the match is case-sensitive; e.g.
		// "<A/></CONFIGSECTION><P/>" gives "<P/>". Without the tag the input is returned
		// unchanged.
		locof = xml.indexOf(endCS);
		if (-1 < locof) {
			stripped = xml.substring(locof + endCS.length());
		}
		/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */

		return stripped;
	}

	/**
	 * - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	 * write the IBM Copyright notice to System.out
	 */
	public static void writeCopyrite() {
		/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */

		System.out
				.println("***************************************************************** ");
		// Prints a fixed banner framed by star lines.
		System.out.println("       IBM Document Connect for ASF Conversion Toolkit");
		System.out.println(" ");
		System.out
				.println("   (C) COPYRIGHT International Business Machines Corp. 2004");
		System.out.println(" ");
		System.out.println("                      All Rights Reserved");
		System.out
				.println("             Licensed Materials - Property of IBM");

		System.out.println(" ");
		System.out
				.println("  US Government Users Restricted Rights - Use, duplication or");
		System.out
				.println("disclosure restricted by GSA ADP Schedule Contract with IBM Corp.");
		System.out
				.println("***************************************************************** ");
		System.out.println(" ");
		/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */
	}

	/**
	 * Fills the statistics with sample entries and prints them.
	 */
	public void testStatistics() {
		/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */
		mdStats.addDefinedDCF("CO");
		// Repeated names ("HT" twice, "OL" three times, "ENDPU" four times) go into the statistics
		// with the others; mdStats must already be set up by runTest.
		mdStats.addDefinedDCF("HT");
		mdStats.addDefinedDCF("SI");
		mdStats.addDefinedDCF("HT");
		mdStats.addDefinedDCF("BX");

		mdStats.addDefinedGML("P");
		mdStats.addDefinedGML("OL");
		mdStats.addDefinedGML("TABLE");
		mdStats.addDefinedGML("OL");
		mdStats.addDefinedGML("LI");
		mdStats.addDefinedGML("EUL");
		mdStats.addDefinedGML("OL");

		mdStats.addUndefinedDCF("SCHNURPS");
		mdStats.addUndefinedDCF("GUGU");
		mdStats.addUndefinedDCF("GAGA");
		mdStats.addUndefinedDCF("GUGU");

		mdStats.addUndefinedGML("PO");
		mdStats.addUndefinedGML("PU");
		mdStats.addUndefinedGML("ENDPU");
		mdStats.addUndefinedGML("ENDPU");
		mdStats.addUndefinedGML("ENDPU");
		mdStats.addUndefinedGML("ENDPU");
		mdStats.addUndefinedGML("GORKS");
		mdStats.printStatistics();
		/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */
	}

	/**
	 * Builds a sample SIB3 structure and dumps it.
	 */
	public static void testSIB3() {
		/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */
		System.out.println("*******Start SIB3 Test********");

		// createStruc runs first; the parameter pairs are added after it.
		DocSIB3Struc sst = new DocSIB3Struc(true);
		String sib3 = null;

		sst.createStruc("ENU");
		sst.setUserName("Testuser");
		sst.setPassword("PASSWORD");
		sst.addParmTuple("Name1", "Value1");
		sst.addParmTuple("Name2", "Valueaaa2");
		sst.addParmTuple("Name3", "Valuebbbbbb3");
		sst.addParmTuple("Name4", "Val3");

		// Longer names and values and a second "Name4" entry are added beside the short pairs.
		sst.addParmTuple("NameNameNameName", "Valuexxxxx");
		sst.addParmTuple("NameNameNameNametoolong", "ValueOKOKO  OKO");
		sst
				.addParmTuple(
						"Name4",
						"Valtoooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooolongtooooooooooooooooooooolooooooooooooooooooooooong");
		sst.addParmTuple("Name99", "Valueaa99");
		sst.addParmTuple("DXBRCID", "Schnurpel7");

		sib3 = sst.getStringData();

		System.out.println("*******SIB3 Data    ********");
		// The structure string and its bytes are dumped, then printed in full.
		DocBufferDump dm = new DocBufferDump(sib3, sib3.getBytes(), "SIB3-Test");
		dm.dumpBuffer(0, 3);
		System.out.println(sib3);
		System.out.println("*******End SIB3 Test********");

		/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */
	}

	/**
	 * Traces a few sample throwables.
	 */
	public static void testXcpTrace() {

		DocSPTooLongException xcp = new DocSPTooLongException("AGAGAGAGA");

		try {
			throw xcp;
		} catch (Exception e2) {
			// Each throwable is traced with the same exception as tracing object: the checked
			// exception, a NullPointerException and an Error caught in nested blocks.
			DocTracer.getInstance().traceThrowable(xcp, xcp);
			try {
				throw new NullPointerException();
			} catch (Exception e) {
				DocTracer.getInstance().traceThrowable(xcp, e);
				try {
					throw new Error("Dudu Error");
				} catch (Error err) {
					DocTracer.getInstance().traceThrowable(xcp, err);
				}
			}
		}
	}

	/**
	 * - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	 * write the command line arguments to System.out
	 */
	private static void printArgs(String[] args) {
		/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */
		int numArgs = args.length;

		System.out.println("Invocation arguments: ");
		// Arguments are printed on one line, each followed by a blank.
		for (int i = 0; i < numArgs; ++i)
			System.out.print(args[i] + " ");

		System.out.println(" ");

		// Print the working directory
		System.out.println("Working Directory: "
				+ System.getProperty("user.dir"));

		/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */
	}

	private static RandomAccessFile openRAFile(String filnam) {
		RandomAccessFile ff = null;
		String line;
		int cnt = 0;

		Object lock = null;

		System.out.println("Openening file for Read/Write: " + filnam);
		try {

			// Mode "rw" creates the list page if it does not exist.
			ff = new RandomAccessFile(filnam, "rw");
			System.out
					.println("Opened file for Read/Write: " + ff.getFD().toString());

			// skip forward to the line starting the select list
			while (true) {
				line = ff.readLine();
				if (line == null || line.startsWith("<SELECT")) {
					break;
				}
				cnt++;
			}

		} catch (IOException ioe) {
			System.out
					.println("IOException caught in \"openRAFile\" for file: "
							+ filnam);
			System.err.println(ioe.getMessage());
		}

		return ff;
	}

	private static void closeRAFile(RandomAccessFile ff) {

		// A null handle, as from a failed open, is ignored.
		if (ff == null) {
			return;
		}
		try {
			// The closing tags are written at the current pointer, right after the last entry.
			ff.writeBytes("</SELECT>\r\n");
			ff.writeBytes("</P>\r\n");
			ff.writeBytes("</div>\r\n");
			ff.writeBytes("</BODY>\r\n");
			ff.writeBytes("</HTML>\r\n");
			// Truncating at the pointer drops any older content after the new closing tags, e.g. a
			// longer list from an earlier run.
			ff.setLength(ff.getFilePointer());
			System.out
					.println("Closing file for Read/Write: " + ff.getFD().toString());
			ff.close();

		} catch (IOException ioe) {
			System.out.println("IOException caught in \"closeRAFile\"");
			System.err.println(ioe.getMessage());
		}
	}

	/**
	 * Starts the toolkit: configuration file and document root (which holds the XSL folder) bring
	 * up the environment, then the file or filelist is converted.
	 */
	public static void main(String[] args) throws Exception {
		// Three arguments are required; with fewer, the array access throws before any conversion
		// starts.
		new com.ibm.doc.util.DocDC4ASF().init(args[0], args[1]);
		new DocToolkitDriver().runTest(args[2]);
	}

	/**
	 * - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	 * 
	 * @param fname
	 *            the file or filelist to convert
	 */
	public void runTest(String fname) {
		/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */

		long st = 0;
		long lt = 0;
		int rc = 0;

		byte xchar[] = new byte[447];

		// ------------------------------------------------------
		miFileCount = 0;

		mdStats = new DocTestData();
		mdStats.setupStatistics(); // make callout statistics list

		// The thread gets its fixed name before any tracing or logging.
		Thread.currentThread().setName(THREADNAME);
		System.out.println(DocBasics.getOS());
		System.out
				.println("Document Connect for ASF Build Number: 1.2.3.3.2032 ");
		System.out.println("Xalan Version: " + Version.getVersion());
		System.out.println("******Start******");

		// The tracer and logger must be set here before processOneFile or processFileList use
		// them.
		mtr = DocTracer.getInstance();

		mlo = DocLogger.getInstance();
		mlo.log(DOC5000I, SA_START, mlo);

		mtob = DocConfigObject.getInstance().getTraceConfigObject();
		String tracePath;
		tracePath = mtob.getFilename();
		// The trace file name must contain a file separator; the part before the last one is the
		// directory cleared, e.g. "/trc/doc.trc" clears "/trc".
		tracePath = tracePath.substring(0, tracePath.lastIndexOf(java.io.File.separator));
		System.out.println("Clearing the trace Dir=" + tracePath);
		DocTestData.clearDir(tracePath);

		// Codes below FILELIST mean a single file, e.g. "a.html" gives 3 and is converted alone.
		if (determineFileType(fname) < FILELIST) {

			// keep trace on while the file is processed
			mtr.startSessionTrace();

			// ------------------------------------------------------
			try {
				// A single file runs with tracing on and no list page.
				processOneFile(fname, null);
			} catch (Exception e) {
				System.err.println(fname + " **Exception**");
				System.err.println(e.getMessage());
				e.printStackTrace();
			}
		} else {

			RandomAccessFile rdaccf;
			String listPage;

			// The list page lies in the html folder of the document root.
			listPage = new java.io.File(DocConfigObject.getInstance().getDocumentRoot(), "html/doctktfilelist.html").getPath();

			// The list page is opened before the list run and closed after it, so closeRAFile can
			// add the closing tags.
			rdaccf = openRAFile(listPage);

			// ------------------------------------------------------
			System.out.println("==Processing a filelist==");
			processFileList(fname, rdaccf); // ==============
			closeRAFile(rdaccf);
		}

		/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */

		mdStats.printStatistics();
		mlo.log(DOC5000I, SA_DONE, mlo);
		System.out.println("******Done*******");

		return;
		/* - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */
	}
}
