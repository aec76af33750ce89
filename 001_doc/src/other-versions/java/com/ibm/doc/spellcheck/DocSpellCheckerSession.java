package com.ibm.doc.spellcheck;

import com.ibm.dltj.DLTException;
import com.ibm.dltj.Dictionary;
import com.ibm.dltj.MisspeltWord;
import com.ibm.dltj.SpellCheckerSession;
import com.ibm.dltj.nondeterm.AdvancedLookupDriver;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.logging.DocTracer;

import java.text.StringCharacterIterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * This class is a wrapper class for the proprietary spellchecker toolkit for Java, which is 
 * partially used within Doc.
 *  
 *
 */
public final class DocSpellCheckerSession {
	private static final boolean DEBUG = false;

	private static final String SPELLCHECK_OK_INDICATOR = "!";
	private static final String SPELLCHECK_NO_SPELLCHECK_CORRECTION_SUGGESTION_INDICATOR = "?";
	private static final String SPELLCHECK_MISSPELTWORD_DELIMITER = ",";
	private static final String SPELLCHECK_CORRECTION_SUGGESTION_DELIMITER = ";";

	/**
	 * All state is static, so every instance method works on the one session built by
	 * createInstance(). createInstance() must have run before any spellcheck or suggestion call.
	 */
	private static DocSpellCheckerSession mSpellCheckerSessionInstance = null;
	private static SpellCheckerSession mSession = null;

	private static DocAdvancedLookupDriver mDocAdvancedLookupDriverInstance = null;

	private static Dictionary mMasterDictionary[] = null;
	private static int mAddendaIndex = -1;
	private static String mSpellcheckLanguageCode = null;
	private static int mMaxNumberOfCorrectionSuggestions = 0;
	private static int mIgnoreTokenTypeArray[] = null;

	/**
	 * Let the creation of the Singleton instance happen upon the first call to createInstance() only
	 *
	 */
	private DocSpellCheckerSession(Dictionary[] aMasterDictionary, int anAddendaIndex, String aSpellcheckLanguageCode, int aMaxNumberOfCorrectionSuggestions, int[] aIgnoreTokenTypeArray)
	throws DLTException {
		// -1 means that no addenda dictionary is used
		if (anAddendaIndex == -1) {
			mSession = new SpellCheckerSession(aMasterDictionary, aSpellcheckLanguageCode);
		}
		else {
			mSession = new SpellCheckerSession(aMasterDictionary, anAddendaIndex, aSpellcheckLanguageCode);
		}

		DocTracer tracer = DocTracer.getInstance();

		mMasterDictionary = aMasterDictionary;
		mAddendaIndex = anAddendaIndex;

		mSpellcheckLanguageCode = aSpellcheckLanguageCode;
		mMaxNumberOfCorrectionSuggestions = aMaxNumberOfCorrectionSuggestions;
		mIgnoreTokenTypeArray = aIgnoreTokenTypeArray;

		if (tracer != null) {
			tracer.traceUser(this, "*** DocSpellCheckerSession constructor started");
			tracer.traceUser(this, "*** SpellcheckerSession currentLanguage " + mSession.currentLanguage);
			tracer.traceUser(this, "*** Before DocAdvancedLookupDriver.createInstance() ");
			tracer.traceUser(this, "\n\n(C) Copyright Example Corp. 2003, 2006.\n\n");
			tracer.traceUser(this, "Addenda Index=" + anAddendaIndex);
		}

		// The lookup driver is built over the same master dictionaries as the session, so
		// suggestions come from the dictionaries used for checking. It must be created before
		// getInstance() below fetches it.
		DocAdvancedLookupDriver.createInstance(mMasterDictionary);

		if (tracer != null) {
			tracer.traceUser(this, " Before DocAdvancedLookupDriver.getInstance() ");
		}
		mDocAdvancedLookupDriverInstance = DocAdvancedLookupDriver.getInstance();
	}

	
	/**
	 * Create an instance of DocSpellCheckerSession. Subsequent calls from within the application
	 * to DocSpellCheckerSession.getInstance() will always return this instance
	 * 
	 * @param aMasterDictionary
	 * @param anAddendaIndex
	 * @param aSpellcheckLanguageCode
	 * @param aMaxNumberOfCorrectionSuggestions
	 * @param aIgnoreTokenTypeArray
	 * @return the DocSpellCheckerSession Singleton instance
	 * @throws DocDLTException
	 */
	public static synchronized DocSpellCheckerSession createInstance(Dictionary[] aMasterDictionary, int anAddendaIndex, String aSpellcheckLanguageCode, int aMaxNumberOfCorrectionSuggestions, int[] aIgnoreTokenTypeArray)
	throws DocDLTException {
		DocTracer tracer = DocTracer.getInstance();

		// Only the first call builds the session. Later calls return the existing instance and
		// ignore their arguments, until deleteInstance() clears it.
		if (mSpellCheckerSessionInstance == null) {
			try {
				// If the constructor throws, the instance stays null and a later call can try
				// again.
				mSpellCheckerSessionInstance = new DocSpellCheckerSession(aMasterDictionary, anAddendaIndex, aSpellcheckLanguageCode, aMaxNumberOfCorrectionSuggestions, aIgnoreTokenTypeArray);
				if (tracer != null) {
					tracer.traceUser(mSpellCheckerSessionInstance, "*** After Invocation of DocSpellCheckerSession Constructor");
				}
				// The session is opened only after the instance is assigned, so open() runs once
				// per created instance.
				mSession.open();
			}
			catch (DLTException toThrow) {
				// Only the text of the DLTException is carried over into the DocDLTException.
				mSpellCheckerSessionInstance = null;
				throw new DocDLTException(toThrow.toString());
			}
		}

		return mSpellCheckerSessionInstance;
	}

	public void deleteInstance() {
		DocTracer tracer = DocTracer.getInstance();
		if (tracer != null) {
			tracer.traceUser(this, "About to dispose and close SpellCheckerSession");
		}
		try {
			mSession.dispose();
			if (tracer != null) {
				tracer.traceUser(this, "SpellCheckerSession disposed and closed");
			}
		}
		catch (Throwable t) {
			if (tracer != null) {
				tracer.traceUser(this, "Throwable caught when trying to dispose and close SpellCheckerSession");
				tracer.traceThrowable(this, t);
			}
		}

		// Clearing the reference lets the next createInstance() build and open a fresh session.
		// The static fields keep their old values until then.
		mSpellCheckerSessionInstance = null;
	}

	/**
	 * The single invocation of new DocSpellCheckerSession(...) happens in createInstance()
	 * 
	 * @return DocSpellCheckerSession.mSpellCheckerSessionInstance
	 */
	public static DocSpellCheckerSession getInstance() {
		return mSpellCheckerSessionInstance;
	}

	public void setSpellcheckLanguageCode(String aSpellcheckLanguageCode) {
		mSpellcheckLanguageCode = aSpellcheckLanguageCode;
		mSession.currentLanguage = aSpellcheckLanguageCode;
	}

	public void setMaxNumberOfCorrectionSuggestions(int aMaxNumberOfCorrectionSuggestions) {
		// Takes effect on the next call to getSuggestedCorrectionArrayForWord().
		mMaxNumberOfCorrectionSuggestions = aMaxNumberOfCorrectionSuggestions;
	}

	public void setIgnoreTokenTypeArray(String anInitializationString) {
		// Type codes are separated by ";", so "3;7;x" gives {3, 7, 0}. An entry that does not
		// parse becomes 0, which then makes tokens of type 0 ignored. If nothing is split out, the
		// previous array is kept.
		String tokens[] = DocBasics.split(anInitializationString, SPELLCHECK_CORRECTION_SUGGESTION_DELIMITER);

		int tokenArray[] = null;

		if (tokens != null && tokens.length > 0) {
			tokenArray = new int[tokens.length];

			for (int i= 0; i < tokens.length; i++) {
				try {
					tokenArray[i] = Integer.parseInt(tokens[i]) ;
				}
				catch (NumberFormatException nfe) {
					tokenArray[i] = 0;
				}
			}

			mIgnoreTokenTypeArray = tokenArray;
		}
	}

	/**
	 * 
	 * @param aStringToBeSpellchecked
	 * @return
	 * @throws DocDLTException
	 */
	public List getMisspeltWordlist(String aStringToBeSpellchecked)
	throws DocDLTException {
		DocTracer tracer = DocTracer.getInstance();

		List misspeltWordlist = null;

		if (tracer != null) {
			tracer.traceUser(this, "*** getMisspeltWordlist() started: aStringToBeSpellchecked = " + aStringToBeSpellchecked);
		}


		try {
			misspeltWordlist = mSession.checkSpelling(aStringToBeSpellchecked);
		}
		catch (DLTException dltException) {
			if (tracer != null) {
				tracer.traceThrowable(this, dltException);
			}
			throw new DocDLTException(dltException.toString());
		}

		if (tracer != null) {
			tracer.traceUser(this, "*** getMisspeltWordlist() ended ");
		}

		return misspeltWordlist;
	}

	/**
	 * 
	 * @param aStringToBeSpellchecked
	 * @return
	 * @throws DocDLTException
	 */
	public Vector getMisspeltWordVector(String aStringToBeSpellchecked)
	throws DocDLTException {
		DocTracer tracer = DocTracer.getInstance();

		List misspeltWordlist = null;
		boolean hasReallyMisspeltWords = false;
		Vector vReallyMisspeltWords = null;

		String reallyMisspeltWord = null;
		String notReallyMisspeltWord = null;
		MisspeltWord aMisspeltWord = null;

		if (tracer != null) {
			tracer.traceUser(this, "*** getMisspeltWordVector() started: aStringToBeSpellchecked=" + aStringToBeSpellchecked);
		}


		misspeltWordlist = getMisspeltWordlist(aStringToBeSpellchecked);

		if (misspeltWordlist != null) {
			if (tracer != null) {
				tracer.traceUser(this, "*** There are candidates for misspelt words vMisspeltList.size() = " + misspeltWordlist.size());
			}

			vReallyMisspeltWords = new Vector();

			// gather all really misspelt words
			for (ListIterator iter = misspeltWordlist.listIterator(misspeltWordlist.size()); iter.hasPrevious(); ) {
				aMisspeltWord = (MisspeltWord)iter.previous();

				if (isWordReallyMisspelt(aMisspeltWord)) {
					hasReallyMisspeltWords = true;
					// start and end are offsets into the checked string, so the word text is cut
					// from that same string.
					reallyMisspeltWord = aStringToBeSpellchecked.substring(aMisspeltWord.start, aMisspeltWord.end);

					if (tracer != null) {
						tracer.traceUser(this, "*** Really misspelt word = " + reallyMisspeltWord + "  MisspeltToken.type = " +  new Integer(aMisspeltWord.type).toString());
					}

					vReallyMisspeltWords.addElement(reallyMisspeltWord);
				}
				else {
					notReallyMisspeltWord = aStringToBeSpellchecked.substring(aMisspeltWord.start, aMisspeltWord.end);
					if (tracer != null) {
						tracer.traceUser(this, "*** Word is not really misspelt = " + notReallyMisspeltWord + "  MisspeltToken.type = " +  new Integer(aMisspeltWord.type).toString());
					}	
				}
			}

			if (tracer != null) {
				tracer.traceUser(this, "*** vReallyMisspeltWords = " + new Boolean(hasReallyMisspeltWords).toString());
			}
		}
		else {
			if (tracer != null) {
				tracer.traceUser(this, "*** vMisspeltList is null ( Nothing was misspelt ) ");
			}
		}

		// Returns null when the checker reported no candidates, and an empty vector when every
		// candidate was of an ignored token type.
		return vReallyMisspeltWords;
	}

	/**
	 * 
	 * @param aStringToBeSpellchecked
	 * @return
	 * @throws DocDLTException
	 */
	public String[] getMisspeltWordStringArray(String aStringToBeSpellchecked)
	throws DocDLTException {
		DocTracer tracer = DocTracer.getInstance();

		String vStringArray[] = null;
		Vector vReallyMisspeltWords = null;

		if (tracer != null) {
			tracer.traceUser(this, "*** getMisspeltWordStringArray() started ");
		}

		vReallyMisspeltWords = getMisspeltWordVector(aStringToBeSpellchecked);

		// Both null and empty vectors give a null array here.
		if (vReallyMisspeltWords != null && vReallyMisspeltWords.size() > 0) {
			vStringArray = convertVectorToStringArray(vReallyMisspeltWords,tracer);
		}

		if (tracer != null) {
			tracer.traceUser(this, "*** getMisspeltWordStringArray() ended ");
		}

		return vStringArray;
	}


	/**
	 * Method used internally only
	 * 
	 * @param aVector
	 * @param atracer
	 * @return
	 */
	private String[] convertVectorToStringArray(Vector aVector, DocTracer atracer) {
		String vStringArray[] = null;
		int index = 0;
		int vectorLength = 0;

		if (aVector != null && aVector.size() > 0) {
			// Reading the vector from the end undoes the reversal made in getMisspeltWordVector(),
			// so the array is back in the checker's order. For a vector {c, b, a}, the array is
			// {a, b, c}.
			vStringArray = new String[aVector.size()];

			vectorLength = vStringArray.length;
			for (int i=0; i < vectorLength; i++) {
				// force a reverse sequence
				index = vectorLength - 1 - i;
				vStringArray[i] = (String)aVector.elementAt(index);

				if (atracer != null) {
					atracer.traceUser(this, "vStringArray["  + i + "] = " + vStringArray[i]);
				}
			}
		}

		return vStringArray;
	}


	/**
	 * 
	 * @param aString
	 * @return
	 * @throws DocDLTException
	 */
	public String[] getSuggestedCorrectionArrayForWord(String aString)
	throws DocDLTException {
		String vRes[] = null;

		DocTracer tracer = DocTracer.getInstance();

		if (tracer != null) {
			tracer.traceUser(this, "*** getSuggestedCorrectionArrayForWord() started with String aString=" + aString);
		}

		try {
			// At most mMaxNumberOfCorrectionSuggestions entries are asked for. The result may be
			// null or empty when nothing matches.
			vRes = ((AdvancedLookupDriver)mDocAdvancedLookupDriverInstance).match(aString, 2, mMaxNumberOfCorrectionSuggestions);
		}
		catch (DLTException dltException) {
			throw new DocDLTException(dltException.toString());
		}

		if (tracer != null) {
			if (vRes != null && vRes.length > 0) {
				for (int i = 0; i < vRes.length; i++) {
					tracer.traceUser(this, "*** Correction Suggestions vRes["  + new Integer(i).toString() + "] =" + vRes[i]);
				}
			}
			else {
				tracer.traceUser(this, "*** No Corrrection Suggestion Found ");
			}

			tracer.traceUser(this, "*** getSuggestedCorrectionArrayForWord() finished");
		}

		return vRes;
	}


	/**
	 * Builds a result string of the correction suggestions for all misspelt words: the suggestions
	 * of one word are separated by ";", the words by ",". A word without suggestions is given as "?";
	 * "!" is returned if nothing was misspelt.
	 * 
	 * @param aStringToBeSpellchecked
	 * @return
	 * @throws DocDLTException
	 */
	public String getSpellCheckWithCorrectionSuggestions(String aStringToBeSpellchecked) 
	throws DocDLTException {
		StringBuffer resultBuffer = new StringBuffer();

		String correctionOptionsArray[] = null;
		String misspeltWordArray[] = null;

		// index within misspeltWordArray
		int i = 0;

		// index within correctionOptionsArray
		int j= 0;

		misspeltWordArray = getMisspeltWordStringArray(aStringToBeSpellchecked);

		// A null array and an empty array both mean no really misspelt word, and both give "!".
		if (misspeltWordArray == null || misspeltWordArray.length == 0) {
			// Nothing was found to be misspelt
			aStringToBeSpellchecked = SPELLCHECK_OK_INDICATOR;
		}
		else {
			// Words stay in text order, and each word's suggestions are written in the order
			// returned. For words "teh" and "wrod", with suggestions {"the", "tech"} and none, the
			// result is "the;tech,?".
			for (i = 0; i < misspeltWordArray.length; i++) {
				if (misspeltWordArray[i] != null) {
					correctionOptionsArray = null;
					correctionOptionsArray = getSuggestedCorrectionArrayForWord(misspeltWordArray[i]);

					if (correctionOptionsArray != null && correctionOptionsArray.length != 0) {
						// if appropriate correction suggestions have been found, build them into 
						// the result string
						for (j = 0; j < correctionOptionsArray.length; j++) {
							if (j > 0) resultBuffer.append(SPELLCHECK_CORRECTION_SUGGESTION_DELIMITER);

							resultBuffer.append(correctionOptionsArray[j]);
						}
					}
					else {
						// no correction suggestion was found
						resultBuffer.append(SPELLCHECK_NO_SPELLCHECK_CORRECTION_SUGGESTION_INDICATOR);
					}
					if (i < misspeltWordArray.length - 1) {
						// for the last misspelt word we do not need an additional delimiter at the end
						resultBuffer.append(SPELLCHECK_MISSPELTWORD_DELIMITER);
					}
				}
			}

			// now copy the entire StringBuffer content (all the spellchecker result it contains) to the resulting String
			aStringToBeSpellchecked = resultBuffer.toString();
		}

		// The parameter is reused to carry the result, either "!" or the built suggestion string.
		return aStringToBeSpellchecked;
	}

	/**
	 * Checks whether the word represented by the structure aMisspeltWord is really misspelt. 
	 * 
	 * @param aMisspeltWord
	 * @return true, if the word represented by the structure aMisspeltWord is really misspelt
	 */
	public boolean isWordReallyMisspelt(MisspeltWord aMisspeltWord) {
		boolean vReallyMisspeltWord = true;
		final int MISSPELT_TOKEN_COUNT = 1;

		DocTracer tracer = DocTracer.getInstance();

		// The token type is the only test. With a null or empty ignore array, every candidate
		// counts as really misspelt.
		boolean foundInIgnoreTokenTypeArray = findInIgnoreTokenTypeArray(aMisspeltWord.type,tracer);

		if (foundInIgnoreTokenTypeArray) {
			// Do not consider this as a relevant misspelt word together with an adequate correction suggestion
			vReallyMisspeltWord = false;
		}

		return vReallyMisspeltWord;
	}


	/**
	 * 
	 * Checks whether the token type was found within the array that holds the type of tokens that 
	 * shall be ignored during spellcheck. Method used by isWordReallyMisspelt() only.
	 * 
	 * @param aToken
	 * @return true, if the token aToken was found within the array that holds the type of tokens that shall be ignored.
	 */
	private boolean findInIgnoreTokenTypeArray(int aToken, DocTracer atracer) {
		boolean found = false;

		int i = 0;

		if (mIgnoreTokenTypeArray != null && mIgnoreTokenTypeArray.length > 0) {
			// The loop stops at the first match, so duplicate type codes in the array make no
			// difference.
			for (i = 0; i < mIgnoreTokenTypeArray.length && !found; i++) {
				if (aToken == mIgnoreTokenTypeArray[i]) {
					found = true;
				}
			}
		}

		return found;
	}

	/**
	 * 
	 * @param aText
	 * @see com.ibm.dltj.SpellCheckerSession#checkSpelling(String)
	 * @return
	 * @throws DLTException
	 */
	public List checkSpelling(String aText) throws DLTException {
		// Returns the raw candidate list with no filtering by ignored token types.
		return mSession.checkSpelling(aText);
	}

	/**
	 * 
	 * @param aSel
	 * @see com.ibm.dltj.SpellCheckerSession#checkSpelling(StringCharacterIterator)
	 * @return
	 * @throws DLTException
	 */
	public List checkSpelling(StringCharacterIterator aSel) throws DLTException {
		// Same as checkSpelling(String), but for a character iterator over the text.
		return mSession.checkSpelling(aSel);
	}
}
