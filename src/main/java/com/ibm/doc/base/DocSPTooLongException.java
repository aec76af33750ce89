package com.ibm.doc.base;

import com.ibm.doc.commons.logging.DocTracer;

/**
 * This class is a data holder class to store
 * error results when a DCF input string exceeds
 * the host maximum paragraph size.
 */

public class DocSPTooLongException extends DocBaseException {

  /*********  Class Static Fields   **********/
  private static final String SP_TOO_LONG = "Paragraph exceeds host maximum size";

  /*********  Class Fields   **********/

  private int miHostMax = 0;
  private int miActDCFlen = 0;
  private int miActHTMLlen = 0;
  private String msResult;
  /**
   * Constructor
   */
  public DocSPTooLongException(String aMessage) {
    // The exception message is always the fixed SP_TOO_LONG text; the passed text is kept apart
    // and returned by getConversionResult.
    super(SP_TOO_LONG);
    msResult = aMessage;
    DocTracer.getInstance().traceConstructor(this);
  }
  public void setLengths(int aMax, int aDCFlen, int aHTMLlen) {
    // The three lengths stay 0 until this is called.
    miHostMax = aMax;
    miActDCFlen = aDCFlen;
    miActHTMLlen = aHTMLlen;
  }
  public String getConversionResult() {
    return msResult;
  }
  public int getMax() {
    return miHostMax;
  }
  public int getActDCF() {
    return miActDCFlen;
  }
  public int getActHTML() {
    return miActHTMLlen;
  }
}
