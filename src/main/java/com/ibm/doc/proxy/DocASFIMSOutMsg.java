/*
 * Wraps a fixed 32414-byte buffer as an IMS output record. Its getters and setters convert at
 * fixed offsets: OUT__LL at 0 and OUT__ZZ at 2 as two-byte S9(4) shorts, OUT_XCODE at 4 as 10
 * characters, and OUT__VARPART at 14 as 32400 characters (14+32400 = 32414). Conversion uses COBOL
 * record attributes with the Cp1148 code page. The static initializer builds a template,
 * initialRecord, once. Later no-argument instances clone its attributes and copy its bytes instead
 * of rebuilding, while the byte[] constructor adopts a caller's buffer.
 */
package com.ibm.doc.proxy;

public final class DocASFIMSOutMsg extends com.ibm.record.CustomRecord implements java.io.Serializable {
  private static final int BYTE_ARRAY_LEN = 32400;
  private static final int SIB2_LENGTH = 524;
  /**
   * While this is null, both constructors take their from-scratch branch, which is how the static
   * initializer itself builds it.
   */
  private static com.ibm.doc.proxy.DocASFIMSOutMsg initialRecord;
  public DocASFIMSOutMsg() throws com.ibm.record.RecordException {
    try {
      if (initialRecord == null) {
        com.ibm.ivj.eab.record.cobol.CobolRecordAttributes cobolrecordattributes = new com.ibm.ivj.eab.record.cobol.CobolRecordAttributes();
        cobolrecordattributes.setFloatingPointFormat(0);
        cobolrecordattributes.setRemoteIntEndian(0);
        cobolrecordattributes.setEndian(0);
        cobolrecordattributes.setCodePage("Cp1148");
        cobolrecordattributes.setMachine(0);
        setRecordAttributes(cobolrecordattributes);
        // The record type and the buffer are both sized 32414, the sum of the field widths.
        // setInitialValues then applies the record's initial values to that buffer.
        setRecordType(new com.ibm.record.CustomRecordType(com.ibm.doc.proxy.DocASFIMSOutMsg.class, 32414));
        setRawBytes(new byte[32414]);
        setInitialValues();
      }
      else {
        // The clone gives this instance its own attributes object, while the record type object is
        // shared. The template bytes go into a fresh array, so setter writes on this instance
        // leave initialRecord unchanged.
        setRecordAttributes((com.ibm.ivj.eab.record.cobol.CobolRecordAttributes)initialRecord.getRecordAttributes().clone());
        setRecordType(initialRecord.getRecordType());
        setRawBytes(new byte[32414]);
        System.arraycopy(initialRecord.getRawBytes(), 0, getRawBytes(), 0, 32414);
      }
    }
    catch (Exception e) {
      throw new com.ibm.record.RecordException(e.getMessage());
    }
  }
  /**
   * This constructor never calls setInitialValues or copies template bytes. raw goes to
   * setRawBytes as given, and every getter reads whatever bytes it already holds at the fixed
   * offsets.
   */
  public DocASFIMSOutMsg(byte[] raw) throws com.ibm.record.RecordException {
    try {
      if (initialRecord == null) {
        com.ibm.ivj.eab.record.cobol.CobolRecordAttributes cobolrecordattributes = new com.ibm.ivj.eab.record.cobol.CobolRecordAttributes();
        cobolrecordattributes.setFloatingPointFormat(0);
        cobolrecordattributes.setRemoteIntEndian(0);
        cobolrecordattributes.setEndian(0);
        cobolrecordattributes.setCodePage("Cp1148");
        cobolrecordattributes.setMachine(0);
        setRecordAttributes(cobolrecordattributes);
        setRecordType(new com.ibm.record.CustomRecordType(com.ibm.doc.proxy.DocASFIMSOutMsg.class, 32414));
        setRawBytes(raw);
      }
      else {
        setRecordAttributes((com.ibm.ivj.eab.record.cobol.CobolRecordAttributes)initialRecord.getRecordAttributes().clone());
        setRecordType(initialRecord.getRecordType());
        setRawBytes(raw);
      }
    }
    catch (Exception e) {
      throw new com.ibm.record.RecordException(e.getMessage());
    }
  }
  /**
   * Loads the companion DocASFIMSOutMsgType by name and returns null, rather than throwing, if it
   * cannot be loaded.
   */
  public static java.lang.Class getMetadataClass() {
    try {
      return Class.forName("com.ibm.doc.proxy.DocASFIMSOutMsgType");
    }
    catch (ClassNotFoundException e) {
      return null;
    }
  }
  /**
   * Reads bytes 0 and 1 as a signed short. getOUT__ZZ uses the same conversion at offset 2.
   */
  public short getOUT__LL() throws com.ibm.record.RecordConversionFailureException {
    return com.ibm.ivj.eab.record.cobol.CobolType.toShort(this, 0, 0, 4, 5, true, false, true, -4, 0, "S9(4)", false, false);
  }
  public String getOUT__VARPART() throws com.ibm.record.RecordConversionFailureException {
    // Reads the whole 32400-character area starting at offset 14, just past the 2+2+10 bytes of
    // the fixed fields.
    return com.ibm.ivj.eab.record.cobol.CobolType.toString(this, 14, 9, 0, 32400, false, false, false, -32399, 0, "X(32400)", false, true);
  }
  /**
   * Reads only the first length characters at offset 14, with a picture built to match. For length
   * 80, setLengthString turns "0000080" into "00080", giving "X(00080)". The conversion then
   * receives -(80-1) = -79 where the full-length getter passes -32399.
   */
  public String getOUT__VARPART(int length) throws com.ibm.record.RecordConversionFailureException {
    return com.ibm.ivj.eab.record.cobol.CobolType.toString(this, 14, 9, 0, length, false, false, false, -(length - 1), 0, new StringBuffer().append("X(").append(setLengthString(length)).append(")").toString(), false, true);
  }
  public short getOUT__ZZ() throws com.ibm.record.RecordConversionFailureException {
    return com.ibm.ivj.eab.record.cobol.CobolType.toShort(this, 2, 0, 4, 5, true, false, true, -4, 0, "S9(4)", false, false);
  }
  public String getOUT_XCODE() throws com.ibm.record.RecordConversionFailureException {
    return com.ibm.ivj.eab.record.cobol.CobolType.toString(this, 4, 9, 0, 10, false, false, false, -9, 0, "X(10)", false, true);
  }
  private int setLengthInt(String text) {
    if (text == null) return -1;
    return java.lang.Integer.valueOf(text).intValue();
  }
  /**
   * Prepends five zeros and keeps the last five characters, so a length of up to five digits comes
   * out exactly five wide. For example, 7 gives "000007", which is cut to "00007".
   */
  private String setLengthString(int len) {
    StringBuffer buffer = new StringBuffer();
    buffer.append("00000");
    buffer.append(java.lang.Integer.toString(len));
    return buffer.substring(buffer.length() - 5, buffer.length());
  }
  public void setOUT__LL(short newValue) throws com.ibm.record.RecordConversionFailureException {
    com.ibm.ivj.eab.record.cobol.CobolType.fromShort(this, 0, newValue, 0, 4, 5, true, false, true, -4, 0, "S9(4)", false, false);
  }
  /**
   * Writes into the same 32400-character span at offset 14 that getOUT__VARPART reads.
   * setOUT_XCODE writes the 10 characters at offset 4.
   */
  public void setOUT__VARPART(String newValue) throws com.ibm.record.RecordConversionFailureException {
    com.ibm.ivj.eab.record.cobol.CobolType.fromString(this, 14, newValue, 9, 0, 32400, false, false, false, -32399, 0, "X(32400)", false, true);
  }
  public void setOUT__ZZ(short newValue) throws com.ibm.record.RecordConversionFailureException {
    com.ibm.ivj.eab.record.cobol.CobolType.fromShort(this, 2, newValue, 0, 4, 5, true, false, true, -4, 0, "S9(4)", false, false);
  }
  public void setOUT_XCODE(String newValue) throws com.ibm.record.RecordConversionFailureException {
    com.ibm.ivj.eab.record.cobol.CobolType.fromString(this, 4, newValue, 9, 0, 10, false, false, false, -9, 0, "X(10)", false, true);
  }
  static java.lang.Class class$(String className) {
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
  }
static {
        try {
          // The constructor runs while initialRecord is still null, so it takes the full-setup
          // branch with setInitialValues. The finished record then becomes the template that later
          // instances copy.
          initialRecord = new DocASFIMSOutMsg();
        }
        catch (com.ibm.record.RecordException e) {
          // initialRecord stays null, so each constructor builds its record from scratch.
          initialRecord = null;
        }
}
}
