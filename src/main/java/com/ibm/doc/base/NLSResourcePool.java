/*
 * Loads localized messages and strings for a fixed set of languages from XML resources and serves
 * lookups by language code or for an active language. The pool is a single instance:
 * createInstance builds it once, and getInstance returns null until that has run. Per-language
 * data sits in two arrays of maps indexed by the ENUM_LANGUAGES ordinal, which must line up with
 * positions in SUPPORTED_LANGUAGES. Lookups missing in a non-default language return a placeholder
 * text instead of null.
 */
package com.ibm.doc.base;

import com.ibm.doc.commons.incidents.AbstractIncident;
import com.ibm.doc.commons.incidents.BaseIncident;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class NLSResourcePool {
	
	/**
	 * The Class object is resolved through loadClass and cached in nlsResourcePoolClass on first
	 * evaluation.
	 */
	private static AbstractIncident incident = BaseIncident.getInstance(NLSResourcePool.nlsResourcePoolClass==null?nlsResourcePoolClass=loadClass("com.ibm.doc.base.NLSResourcePool"):NLSResourcePool.nlsResourcePoolClass);
	
	/**
	 * Order must match the ordinals of ENUM_LANGUAGES.
	 */
	public static final String SUPPORTED_LANGUAGES[] = { "en", "de", "da", "es", "fr", "nl", "lt" };
	/**
	 * Index for language in SUPPORTED_LANGUAGES to return if
	 * 	language is not supported
	 */
	public static final int DEFAULT_LANG = 0;
	
	public static final int NUM_LANGUAGES = SUPPORTED_LANGUAGES.length;
	
	public static final String FILE_TEMPLATE = "com/ibm/doc/resources/DocNLSResource_{0}.xml";

	private static NLSResourcePool mSelf = null;

	/**
	 * array of maps to hold language entries. First element (0) in array is default
	 */
	private Map[] mMsgMap = new Map[NUM_LANGUAGES];
	private Map[] mStringMap = new Map[NUM_LANGUAGES];

	/**
	 * Index into SUPPORTED_LANGUAGES and both map arrays, used by every lookup that takes no
	 * language argument.
	 */
	private int mActiveLanguage = DEFAULT_LANG;

	private NLSResourcePool() {
		prepareResources();
	}

	/**
	 * Building the instance parses all language files; later calls keep the existing instance.
	 */
	public static void createInstance() {
		if (mSelf == null)
			mSelf = new NLSResourcePool();
	}

	public static NLSResourcePool getInstance() {
		return mSelf;
	}

	private void prepareResources() {
		String[] replacements = new String[1];
		NLSResourcesParser parser = new NLSResourcesParser();
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

		// The set is a HashSet, so iteration order is unspecified; each language still lands in
		// its own slot because it is stored at its ordinal.
		for (ENUM_LANGUAGES lang : (Set<ENUM_LANGUAGES>) ENUM_LANGUAGES.values()) {
			replacements[0] = lang.getLangCode();
			// Fills the {0} slot of FILE_TEMPLATE, so "de" gives
			// com/ibm/doc/resources/DocNLSResource_de.xml.
			String resourceFileName = DocBasics.completeString(FILE_TEMPLATE, replacements);
			InputStream in = classLoader.getResourceAsStream(resourceFileName);
			try {
				Map[] maps = parser.scan(in);
				// first map holds the messages, second one the strings
				mMsgMap[lang.ordinal()] = maps[0];
				mStringMap[lang.ordinal()] = maps[1];
			}
			catch (DocInvalidXMLDocException e) {
				e.printStackTrace();
			}
			finally {
				if (in != null) {
					try {
						in.close();
					}
					catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * Loads an external properties file (id=text) over the active language: an id that names a
	 * string replaces that string, any other id is taken as a message.
	 */
	public void overrideResources(InputStream in) {
		Properties props = new Properties();
		try {
			props.load(in);
		}
		catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// Only the active language's maps change, and a failed load leaves them untouched.
		for (String id : props.stringPropertyNames()) {
			if (mStringMap[mActiveLanguage].containsKey(id))
				mStringMap[mActiveLanguage].put(id, props.getProperty(id));
			else
				mMsgMap[mActiveLanguage].put(id, props.getProperty(id));
		}
	}

	/**
	 * An unsupported code selects index 0, so a return of 0 for a code other than "en" shows the
	 * request fell back.
	 */
	public int setActiveLanguage(String lang) {
		mActiveLanguage = determineIndex(lang);
		return mActiveLanguage;
	}

	public String getActiveLanguage() {
		return SUPPORTED_LANGUAGES[mActiveLanguage];
	}

	public String getMessage(String msgId) {
		return getMessage(mActiveLanguage, msgId, null);
	}

	public String getMessage(String lang, String msgId) {
		return getMessage(lang.toLowerCase(), msgId, null);
	}

	public String getMessage(String lang, String msgId, String[] repParams) {
		return getMessage(determineIndex(lang), msgId, repParams);
	}

	/**
	 * A found message gets its parameters substituted only when repParams is non-null. A missing
	 * id in "de", say "X", yields "Msgid=X not available for language=de", while a missing id in
	 * the default language yields null.
	 */
	private String getMessage(int lang, String msgId, String[] repParams) {
		Object ret = null;
		ret = mMsgMap[lang].get(msgId);
		if (ret != null) {
			if (repParams != null)
				ret = DocBasics.completeString((String) ret, repParams);
		}
		else {
			//have we already searched default language?
			if (!SUPPORTED_LANGUAGES[lang].equals(SUPPORTED_LANGUAGES[DEFAULT_LANG]))
				ret = "Msgid=" + msgId + " not available for language=" + SUPPORTED_LANGUAGES[lang];
		}
		return (String) ret;
	}

	public String getMessage(String msgId, String[] repParams) {
		return getMessage(mActiveLanguage, msgId, repParams);
	}

	public String getString(String lang, String strId) {
		return getString(determineIndex(lang.toLowerCase()), strId);
	}

	/**
	 * Follows the same fallback rule as the message lookup, without parameter substitution.
	 */
	private String getString(int lang, String stringId) {
		String ret = null;
		//if the string is missing in a non-default language a placeholder text is returned
		ret = (String) mStringMap[lang].get(stringId);
		if (ret == null) {
			//have we already searched default language?
			if (!SUPPORTED_LANGUAGES[lang].equals(SUPPORTED_LANGUAGES[DEFAULT_LANG])) {
				ret = "StringId=" + stringId + " not available for language=" + SUPPORTED_LANGUAGES[lang];
			}
		}
		return ret;
	}

	public String getString(String strId) {
		return getString(mActiveLanguage, strId);
	}

	/**
	 * Checks only the active language and, unlike getString, reports absence instead of returning
	 * a placeholder.
	 */
	public boolean containsString(String strId) {
		String ret = (String) mStringMap[mActiveLanguage].get(strId);
		return (ret != null);
	}

	/**
	 * Matching is exact and case-sensitive, so "pt" or "EN" both map to index 0 unless the caller
	 * lowercases first, as the two-argument getMessage and getString overloads do.
	 */
	private int determineIndex(String lang) {
		int ret = DEFAULT_LANG;
		for (int i = 0; i < NUM_LANGUAGES; i++)
			if (lang.equals(SUPPORTED_LANGUAGES[i])) {
				ret = i;
				break;
			}
		return ret;
	}

	public void printAllMessages() {
	}

	public void printMessagesForLanguage(String lang) {
		// Fills slots {0} to {5} with visible markers so the printed text shows where parameters
		// go.
		String[] repParams = { "**0**", "**1**", "**2**", "**3**", "**4**", "**5**" };
		int i = determineIndex(lang);
		Iterator iter = mMsgMap[i].keySet().iterator();
		String msg = null;
		String msgId = null;
		while (iter.hasNext()) {
			msgId = (String) iter.next();
			msg = getMessage(i, msgId, repParams);
			// Pads with ten spaces and cuts to ten characters for an aligned column;
			// "MSG_LONG_ID_1" prints as "MSG_LONG_I".
			msgId = (msgId + "          ").substring(0, 10);
			System.out.println(msgId + "\t" + msg);
		}
	}

	public void printStringsForLanguage(String lang) {
		String[] repParams = { "**0**", "**1**", "**2**", "**3**", "**4**", "**5**" };
		int i = determineIndex(lang);
		Iterator iter = mStringMap[i].keySet().iterator();
		String s = null;
		String sid = null;
		while (iter.hasNext()) {
			sid = (String) iter.next();
			s = getString(i, sid);
			// Same padding, to a 25-character column.
			sid = (sid + "                                              ").substring(0, 25);
			System.out.println(sid + "\t" + s);
		}
	}

	/**
	 * Uses the same exact match as determineIndex but reports false instead of falling back.
	 */
	public static boolean isLanguageSupported(String lang) {
		boolean ret = false;
		for (int i = 0; i < NUM_LANGUAGES; i++)
			if (lang.equals(SUPPORTED_LANGUAGES[i])) {
				ret = true;
				break;
			}
		return ret;
	}
	
	/* =======================================================
	 * Utility Classes
	 * -------------------------------------------------------
	 */
	public static class ENUM_LANGUAGES {

		private static Set mLanguages = new HashSet();
		/**
		 * This counter and mLanguages must be declared above the constants, because static
		 * initializers run in textual order; EN through LT therefore get ordinals 0 to 6.
		 */
		private static int mOrdinal = 0;

		public final static ENUM_LANGUAGES EN = new ENUM_LANGUAGES("en");

		public final static ENUM_LANGUAGES DE = new ENUM_LANGUAGES("de");

		public final static ENUM_LANGUAGES DA = new ENUM_LANGUAGES("da");

		public final static ENUM_LANGUAGES ES = new ENUM_LANGUAGES("es");

		public final static ENUM_LANGUAGES FR = new ENUM_LANGUAGES("fr");

		public final static ENUM_LANGUAGES NL = new ENUM_LANGUAGES("nl");

		public final static ENUM_LANGUAGES LT = new ENUM_LANGUAGES("lt");

		private final String mLangCode;

		private int mOwnOrdinal;

		ENUM_LANGUAGES(String langCode) {
			mLangCode = langCode;
			mLanguages.add(this);

			mOwnOrdinal = mOrdinal++;
		}

		public String getLangCode() {
			return mLangCode;
		}

		public static Set values() {
			return mLanguages;
		}

		public int ordinal() {
			return mOwnOrdinal;
		}

	}
	
	//cached class object, loaded on first use
	   static Class nlsResourcePoolClass;
	   /**
	    * Wraps ClassNotFoundException in NoClassDefFoundError, keeping the original as its cause.
	    */
	   static Class loadClass(String name) {
	       try {
	           return Class.forName(name);
	       } catch (ClassNotFoundException e) {
	           throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	       }
	   }
	

}
