/*
 * Turns a table-of-contents line back into plain text by replacing each &name; sequence with the
 * text its lookup table maps name to. setOrg stores the line, and getTranslated rebuilds the
 * result into one reused buffer, so each call replaces the previous result.
 */
package com.ibm.doc.util;

import java.util.Hashtable;

/**
 * Translate elements of the TOC file
 */
public class ContentsLine {

	private static final String SYM_AMP = "";
	private static final String SYM_LT = "";
	private static final String SYM_GT = "";
	private static final String SYM_APOS = "apos";
	private static final String SYM_QUOT = "quot";

	private static final String VAL_AMP = "&";
	private static final String VAL_LT = "<";
	private static final String VAL_GT = ">";
	private static final String VAL_APOS = "'";
	private static final String VAL_QUOT = "\"";

	private static final char DELIM_START = '&';
	private static final char DELIM_END = ';';

	/**
	 * Keys are entity names without the & and ; delimiters; values are the replacement text.
	 */
	private Hashtable mMap = new Hashtable();
	private String mOrg = null;
	private StringBuffer msbResult = new StringBuffer();

	public ContentsLine() {
		mMap.put(SYM_AMP, VAL_AMP);
		mMap.put(SYM_LT, VAL_LT);
		mMap.put(SYM_GT, VAL_GT);
		mMap.put(SYM_APOS, VAL_APOS);
		mMap.put(SYM_QUOT, VAL_QUOT);
	}

	/**
	 * The given table is used in place of the default entries, not merged with them.
	 */
	public ContentsLine(Hashtable hTabla) {
		mMap = hTabla;
	}

	public void setOrg(String tocInput) {
		mOrg = tocInput;
	}

	/**
	 * Translate the line to a clean string
	 * @return String line
	 */
	public String getTranslated() {
		// The buffer is reused, so it must be cleared or results from earlier calls would pile up.
		msbResult.setLength(0);
		deescape(mOrg);
		return msbResult.toString();
	}

	private void deescape(String tocLine) {
		
		int iPos = 0;
		int iPosEnd = 0;
		String key = null;
		String trueVal = null;

		if (tocLine == null) {
			return;
		}
		 
		iPos = tocLine.indexOf(DELIM_START);
		// The ; search starts after the &, so an earlier ; is ignored; without both delimiters the
		// line is copied unchanged.
		iPosEnd = tocLine.indexOf(DELIM_END, iPos + 1);
		if (iPos > -1 && iPosEnd > -1) {
			// For "a&quot;b", iPos=1 and iPosEnd=6 give key "quot", so "a" and then a double quote
			// are appended and the method recurses on "b".
			key = tocLine.substring(iPos + 1, iPosEnd);
			if (iPos > 0) {
				msbResult.append(tocLine.substring(0, iPos));
			}
			msbResult.append((String) mMap.get(key));
			// The method recurses only when text follows the ;, handling later entities one at a
			// time.
			if (tocLine.length() > iPosEnd + 1) {
				deescape(tocLine.substring(iPosEnd + 1));
			}
		} else {
			msbResult.append(tocLine);
		}
	}
}
