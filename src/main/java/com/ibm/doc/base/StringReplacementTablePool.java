/*
 * Holds one process-wide table of string replacements, read from an XML file, and uses it to map
 * identifiers or single characters to replacement text. createInstance must run first. It builds
 * the table path, parses the file into mStringMap[0], rejects a missing map with an IOException
 * and traces every entry. Until then getInstance returns null. convertString then rewrites input
 * one character at a time, either by exact key lookup or by matching each character against the
 * keys through DocXmlString and looking up the matched key; characters without a replacement pass
 * through unchanged.
 */
package com.ibm.doc.base;

import com.ibm.doc.commons.incidents.AbstractIncident;
import com.ibm.doc.commons.incidents.BaseIncident;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class StringReplacementTablePool {
	private static AbstractIncident incident = BaseIncident.getInstance(
			StringReplacementTablePool.class);
	private static final String STRINGREPLACEMENTTABLEFILENAME = "DocStringReplacementTable.xml";
	private static final String FILE_TEMPLATE = "com/ibm/doc/resources";
	/**
	 * Set only by createInstance; stays null while construction has not yet succeeded.
	 */
	private static StringReplacementTablePool mSelf = null;
	private static String mCustomDir = null;
	/**
	 * One-element array holding the parsed table; a successful constructor leaves it non-null,
	 * which the lookup methods rely on.
	 */
	private Map[] mStringMap = new Map[1];

	private StringReplacementTablePool(String customDir)
			throws IOException, FileNotFoundException {
		DocTracer vTracer = null;
		// The directory is recorded before the file is opened, so it keeps this value even when
		// loading fails.
		mCustomDir = customDir;
		String vStringReplacementTableFileName = getStringReplacementTableFileName(
				customDir);
		// Opened as a plain file path, relative to the working directory when the default template
		// is used; a missing file throws FileNotFoundException out of createInstance.
		InputStream vRessourcesInputStream = new FileInputStream(
				vStringReplacementTableFileName);
		prepareStringReplacementTable(vRessourcesInputStream);
		vRessourcesInputStream.close();
		vRessourcesInputStream = null;
		// prepareStringReplacementTable only traces parse errors, so a null map here is the only
		// sign that parsing failed.
		if (mStringMap[0] == null) {
			throw new IOException(STRINGREPLACEMENTTABLEFILENAME
					+ " could not be parsed");
		}
		printStrings();
	}

	public static void createInstance(String customDir)
			throws FileNotFoundException, IOException {
		// Only the first successful call builds the pool; later calls ignore customDir. If the
		// constructor throws, mSelf stays null and a later call tries again.
		if (mSelf == null) {
			mSelf = new StringReplacementTablePool(customDir);
		}
	}

	public static StringReplacementTablePool getInstance() {
		return mSelf;
	}

	public boolean containsString(String aId) {
		// A key that is absent, or mapped to null, gives false.
		String vReturnValue = (String) mStringMap[0].get(aId);
		return vReturnValue != null;
	}

	public String convertString(String aId) {
		return (String) mStringMap[0].get(aId);
	}

	/*
	 * Converts the input string character by character; characters without
	 * a replacement are kept as they are.
	 */
	public String convertString(String aInputString,
			boolean aFromApplicationServerSide) {
		DocTracer vTracer = DocTracer.getInstance();
		String vOutputString = null;
		String vValueId = null;
		StringBuffer vStringBuffer = new StringBuffer();
		// A one-character string takes a single lookup; longer strings are split into
		// one-character substrings whose replacements are appended in order. An empty string
		// yields an empty string, and null yields null.
		if ((aInputString != null) && (aInputString.length() == 1)) {
			vOutputString = getCharString(aInputString,
					aFromApplicationServerSide);
		} else if (aInputString != null) {
			for (int i = 0; i < aInputString.length(); i++) {
				vStringBuffer.append(getCharString(
						aInputString.substring(i, i + 1),
						aFromApplicationServerSide));
			}
			vOutputString = vStringBuffer.toString();
		}
		return vOutputString;
	}

	private String getCharString(String aInputString,
			boolean aFromApplicationServerSide) {
		String vOutputString = null;
		// Application-server input uses exact key lookup; other input is matched against the keys
		// by getStringFromMap.
		if (aFromApplicationServerSide)
			vOutputString = convertString(aInputString);
		else {
			try {
				vOutputString = getStringFromMap(mStringMap[0], aInputString);
			} catch (Exception e) {
				// Any failure during matching is reported and treated as no match.
				System.out.println("An exception occurred in  getString()");
			}
		}
		// Without a replacement the character itself is returned, so a character with no table
		// entry comes back unchanged.
		if (vOutputString == null)
			vOutputString = aInputString;
		return vOutputString;
	}

	private String getStringFromMap(Map aMap, String aId) throws Exception {
		Iterator vTableIterator = null;
		String vCompareResultId = null;
		String vResult = null;
		String vTableId = null;
		int vDebugLevel = 0;
		if (aMap != null) {
			vTableIterator = getKeyIterator(aMap);
			if (vTableIterator != null) {
				// Keys are tried in the map's iteration order and the loop stops at the first
				// non-null match, so when several keys match, whichever comes first wins.
				while (vTableIterator.hasNext() && (vCompareResultId == null)) {
					vTableId = (String) vTableIterator.next();
					if (vDebugLevel == 1) {
						System.out.println("aId=" + aId + " vTableId="
								+ vTableId);
					}
					vCompareResultId = DocXmlString.getMatchXmlString(aId,
							vTableId);
					if (vDebugLevel == 1) {
						System.out.println("** vCompareResultId="
								+ vCompareResultId + " aId=" + aId
								+ " vTableId=" + vTableId);
					}
				}
			}
			if (vCompareResultId != null) {
				// The match result is used as a key in turn; if it is not a key, the result is
				// null and the caller keeps the input character.
				vResult = convertString(vCompareResultId);
				if (vDebugLevel == 1) {
					System.out.println("** vResult=" + vResult);
				}
			}
		}
		return vResult;
	}

	private Iterator getKeyIterator(Map aMap) {
		Iterator vKeyIterator = null;
		Set vKeySet = null;
		if (aMap != null) {
			vKeySet = aMap.keySet();
			if (vKeySet != null) {
				vKeyIterator = vKeySet.iterator();
			}
		}
		return vKeyIterator;
	}

	private String getStringReplacementTableFileName(String customDir) {
		String vStringReplacementTableFileName = null;
		String vTemplate = null;
		if (customDir == null) {
			vTemplate = FILE_TEMPLATE;
		} else {
			vTemplate = customDir;
		}
		// With customDir "cfg" and '/' as separator this yields
		// "cfg/DocStringReplacementTable.xml"; a null customDir gives
		// "com/ibm/doc/resources/DocStringReplacementTable.xml".
		vStringReplacementTableFileName = new StringBuffer(vTemplate)
				.append(java.io.File.separator).append(
						STRINGREPLACEMENTTABLEFILENAME)
				.toString();
		return vStringReplacementTableFileName;
	}

	private void prepareStringReplacementTable(String customDir) {
		NLSResourcesParser vScanner = new NLSResourcesParser();
		Map vMapArray[];
		ClassLoader vClassLoader = Thread.currentThread()
				.getContextClassLoader();
		String vStringReplacementTableFileName = getStringReplacementTableFileName(
				customDir);
		try {
			InputStream vRessourcesInputStream = vClassLoader
					.getResourceAsStream(vStringReplacementTableFileName);
			vMapArray = vScanner.scan(vRessourcesInputStream);
			mStringMap[0] = vMapArray[1];
		} catch (DocInvalidXMLDocException vException) {
			vException.printStackTrace();
		}
	}

	/**
	 * Parse failures are only traced here; the constructor then rejects the missing map. The map
	 * keeps its previous value, which is null on first load.
	 */
	private void prepareStringReplacementTable(InputStream aInputStream) {
		DocTracer vTracer = DocTracer.getInstance();
		Map vMapArray[];
		NLSResourcesParser vScanner = new NLSResourcesParser();
		try {
			vMapArray = vScanner.scan(aInputStream);
			// Only the second map returned by the scanner is kept as the replacement table.
			mStringMap[0] = vMapArray[1];
		} catch (DocInvalidXMLDocException vException) {
			if (vTracer != null) {
				vTracer.traceError(this,
						"An exception occurred while parsing the "
								+ STRINGREPLACEMENTTABLEFILENAME
								+ " inputstream");
				vTracer.traceError(this, STRINGREPLACEMENTTABLEFILENAME
						+ " is not a correct XML File");
				vTracer.traceError(this, "Exception information :");
				vTracer.traceError(this, vException.toString());
			} else {
				System.out.println("Exception occurred. "
						+ STRINGREPLACEMENTTABLEFILENAME
						+ " is not a correct XML File ");
			}
		} catch (Exception e) {
			if (vTracer != null) {
				vTracer.traceError(this,
						"An exception occurred while parsing the "
								+ STRINGREPLACEMENTTABLEFILENAME
								+ " inputstream");
				vTracer.traceError(this, "Possible reasons are invalid string content");
				vTracer.traceError(this, "Exception information :");
				vTracer.traceError(this, e.toString());
			} else {
				System.out.println("Exception occurred. "
						+ STRINGREPLACEMENTTABLEFILENAME
						+ " has invalid string content.");
			}
		}
	}

	public void printStrings() {
		DocTracer vTracer = DocTracer.getInstance();
		// Output goes to the tracer when one exists, otherwise to standard output; the same choice
		// is made for the header, each entry and the footer.
		if (vTracer == null)
			System.out.println("Logical content of " + 
					STRINGREPLACEMENTTABLEFILENAME + " - Start ");
		else
			vTracer.traceUser(this, "Logical content of " + 
					STRINGREPLACEMENTTABLEFILENAME + " - Start ");
		Map vMap = null;
		Iterator vIterator = null;
		String vKey = null;
		String vMsg = null;
		String vValue = null;
		vMap = mStringMap[0];
		if (vMap != null) {
			vIterator = getKeyIterator(vMap);
			if (vIterator != null) {
				while (vIterator.hasNext()) {
					vKey = (String) vIterator.next();
					// Values are shown through exact key lookup, as application-server conversion
					// would find them.
					vValue = convertString(vKey);
					// Appending 25 blanks and cutting to 25 characters gives a fixed-width key
					// column: "A" becomes "A" plus 24 blanks, while a 30-character key is cut to
					// its first 25 characters.
					vMsg = (new StringBuffer().append(vKey)).append(DocBasics.repeatString(" ", 25))
							.toString();
					// pad with blanks
					vMsg = vMsg.substring(0, 25);
					if (vTracer == null)
						System.out.println(vMsg + " => " + vValue);
					else
						vTracer.traceUser(this, vMsg + " => " + vValue);
				}
			}
		}
		if (vTracer == null)
			System.out.println("Logical content of " + 
					STRINGREPLACEMENTTABLEFILENAME + " - End ");
		else
			vTracer.traceUser(this, "Logical content of " + 
					STRINGREPLACEMENTTABLEFILENAME + " - End ");
	}
}
