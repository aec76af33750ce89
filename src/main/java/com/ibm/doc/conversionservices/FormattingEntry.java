package com.ibm.doc.conversionservices;

import com.ibm.doc.commons.logging.DocTracer;

/**
 * FormattingEntry represents one formatted entry (for
 * placement into a formatting pattern.
 */
public class FormattingEntry {

  private byte entryType;
  /**
   * Stays 0 and arrayName stays null for entries built with the three-argument constructor.
   */
  private int dyntableDim = 0;
  private String arrayName;
  private String paragraphName; /* either SP name or placeholder name */
  private String entryData = null;

  // normal full paragraph
    /**
     * Construct a FormattingEntry one entry per paragraph.
     *
     * @param type
     * @param spName
     * @param entry
     */
    public FormattingEntry(byte type, String spName, String entry) {
      super();

      entryType = type;
      entryData = entry;
      paragraphName = spName;
    }
  // dynamic table
    /**
     * Construct a FormattingEntry used specifically for dynamic table generation.
     *
     * @param type
     * @param spName
     * @param entry
     * @param arrayName
     * @param dimension
     */
    public FormattingEntry(byte type,
                         String spName,
                         String entry,
                         String arrayName,
                         int dimension) {
      super();

      entryType = type;
      entryData = entry;
      dyntableDim = dimension;
      this.arrayName = arrayName;
      paragraphName = spName;
    }

  /**
   * Return the array name of this entry
   * @return String (array name of this dynamic table entry).
   */
  public String getArrayName() {
    return arrayName;
  }

  /**
   * Return the type of this entry.
   * @return byte (type identifier).
   */
  public byte getEntryType() {
    return entryType;
  }

  /**
   * @return String (the data for this paragraph).
   */
  public String getEntryData() {
    return entryData;
  }

  /**
   * @return int (the dimensionality of this paragraph).
   */
  public int getDyntableDim() {
    return dyntableDim;
  }

  /**
   * Return the paragraph name.
   * @return String (paragraph name for this entry).
   */
  public String getParagraphName() {
    return paragraphName;
  }


  /**
   * This method creates a dump of the contents of the formatting entry
   * (trace and/or stdout).
   *
   * @param stdOut a boolean indicates whether or not the entry should also be written to stdout (true) or not (false)
   *
   */

  public void dumpEntry(boolean stdOut) {
    DocTracer tracer = DocTracer.getInstance();

    StringBuffer result = new StringBuffer();
    result.append("FormattingEntry; type=");
    result.append(entryType);
    result.append("; spname=");
    result.append(paragraphName);
    result.append(" ;table-dim=");
    result.append(dyntableDim);
    result.append(" ;data=");
    // The full data is appended, so large entries give long trace lines.
    result.append(entryData);

    String dump = result.toString();
    tracer.traceUser(this, dump);
    if(stdOut){
      System.out.println(dump);
    }

  }
}
