/*
 * Gets version text from message DOC1071I, with a single space for both inserts.
 */
package com.ibm.doc.base;

public class DocVersion {

  /**
   * Return the version identifier
   */
  public static final String getASFVersion() {
    String[] strings = new String[2];
    strings[0] = " ";
    strings[1] = " ";
    return NLSResourcePool.getInstance().getMessage("DOC1071I", strings);
  }
}
