/*
 * Collects the language, trace and reroute settings in fields and writes them through native
 * methods from the docjcinit library, which loads when the class is initialized. setValues wraps
 * the writes in beginSettings and endSettings. The reroute key is written only after setReroute
 * has been called and is deleted otherwise. The defaults are English and trace "Y".
 */
package com.ibm.doc.clientapi;

public final class DocJNInit {

  public static final String LANGUAGECODE_ENGLISH         = "en";
  public static final String LANGUAGECODE_GERMAN          = "de";
  public static final String LANGUAGECODE_FRENCH          = "fr";
  public static final String LANGUAGECODE_SPANISH         = "es";
  public static final String LANGUAGECODE_DUTCH           = "nl";
  public static final String LANGUAGECODE_DANISH          = "da";
  public static final String DLL_TRACE                    = "dll_trace";
  public static final String DLL_LANGUAGE                 = "dll_lang";
  public static final String DLL_REROUTE                  = "dll_reroute";
  public static final String YES                          = "Y";

  private String msLang           = "en";
  private String msDLLTrace       = YES;
  private String msReroute        = null;
  private boolean mbReroute       = false;

  static {
    // Runs once at class initialization; if the library cannot be found, the class fails to load
    // with an UnsatisfiedLinkError.
    System.loadLibrary("docjcinit");
  }

  public DocJNInit() {
  }

  public void setLanguage(String psLanguage) {
    msLang   = psLanguage;
  }

  public void setDLLTrace(String psDLLTrace) {
    msDLLTrace   = psDLLTrace;
  }

  /**
   * Sets the flag even for a null argument, so setValues then writes a null value instead of
   * deleting the key.
   */
  public void setReroute(String psReroute) {
    msReroute   = psReroute;
    mbReroute   = true;
  }

  public native void beginSettings();
  public native void endSettings();
  public native void setProperty(String name, String value);
  public native void deleteKey(String name);

  /**
   * beginSettings must come first and endSettings last; every property write happens between them.
   */
  public void setValues() {
    beginSettings();
    setProperty(DLL_LANGUAGE, msLang);
    setProperty(DLL_TRACE, msDLLTrace);
    if (mbReroute) {
      setProperty(DLL_REROUTE, msReroute);
    }
    else {
      deleteKey(DLL_REROUTE);
    }
    endSettings();
  }
}
