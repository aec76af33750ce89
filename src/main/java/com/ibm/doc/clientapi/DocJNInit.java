package com.ibm.doc.clientapi;

public final class DocJNInit
{
  static
  {
    // Loaded when the class initializes, so the native methods below are bound before any instance
    // can call them; if the library is missing, class initialization fails.
    System.loadLibrary("docjcinit");
  }
/**general string values*/
/** Language: "da" for Danish. */
public final static String LANGUAGECODE_DANISH = "da";
/** Language: "nl" for Dutch. */
public final static String LANGUAGECODE_DUTCH = "nl";
/** Language: "en" for English (US/GB). */
public final static String LANGUAGECODE_ENGLISH = "en";
/** Language: "fr" for French. */
public final static String LANGUAGECODE_FRENCH = "fr";
/** Language: "de" for German. */
public final static String LANGUAGECODE_GERMAN = "de";
/** Language: "es" for Spanish. */
public final static String LANGUAGECODE_SPANISH = "es";

/** Name of Registry Property: DLL Trace. */
public final static String DLL_TRACE = "dll_trace";
/** Name of Registry Property: Language. */
public final static String DLL_LANGUAGE = "dll_lang";
/** Name of Registry Property: Reroute. */
public final static String DLL_REROUTE = "dll_reroute";
/** Name of Registry Property: Minimize Option. */
public final static String DLL_MINIMIZEOPTION = "dll_minimizeoption";
/** Registry Setting: Option "Y(es)". */
public final static String YES = "Y";
/** Registry Setting: Option "Iconize". */
public final static String MINI_ICONIZE = "I";
/** Registry Setting: Option "Hide". */
public final static String MINI_HIDE = "H";
/** Registry Setting: Option "Tray". */
public final static String MINI_TRAY = "T";


private String msLang = LANGUAGECODE_ENGLISH;
private String msDLLTrace = YES;
private String msReroute = null;
private String msMinimizeOption = MINI_HIDE;

/**
 * The reroute entry is written only when this flag is set; otherwise setValues deletes it.
 */
private boolean mbReroute = false;

public DocJNInit()
{
super();

}


public void setLanguage(String asLang)
{
	msLang = asLang;
}

public void setDLLTrace(String asTrace)
{
	msDLLTrace = asTrace;
}

public void setReroute(String asReroute)
{
	msReroute = asReroute;
	// The flag is set even for a null value, so setReroute(null) writes null, which setProperty
	// treats as a delete.
	mbReroute = true;
}

public void setMinimizeOption(String asMiniOpt)
{
	msMinimizeOption = asMiniOpt;
}

/**
 * All Registry Settings between
 * Calls to beginSettings and endSettings
 * Result in just one access to the Registry
 */
public native void beginSettings();
/**
 * All Registry Settings between 
 * Calls to beginSettings and endSettings
 * Result in just one access to the Registry
 */
public native void endSettings();
/**
 * Set a key in Registry (value could be null, means delete entry)
 */
public native void setProperty(String asKey, String asValue);
/**
 * Delete a key in Registry
 */
public native void deleteKey(String asKey);
/**
 * Set all user changeable values in Registry 
 */
public void setValues()
{
	// The begin/end bracket makes all the writes below share a single registry access.
	beginSettings();
	setProperty(DLL_LANGUAGE, msLang);
	setProperty(DLL_TRACE, msDLLTrace);
	setProperty(DLL_MINIMIZEOPTION, msMinimizeOption);
	if (mbReroute)
	{
		setProperty(DLL_REROUTE, msReroute);
	}
	else
	{
		deleteKey(DLL_REROUTE);
	}
	endSettings();
}

}
/* ----- End of File ---- */
