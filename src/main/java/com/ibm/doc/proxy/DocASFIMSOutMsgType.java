/*
 * Describes the IMS output record as four COBOL-typed fields added in layout order. OUT__LL and
 * OUT__ZZ are S9(4) COMP shorts, OUT_XCODE is X(10) and OUT__VARPART is X(32400) DISPLAY. These
 * match the offsets 0, 2, 4 and 14 used by DocASFIMSOutMsg, whose getMetadataClass loads this
 * class by name. Any failure, including one from Class.forName, is rethrown as a RecordException
 * carrying only the message.
 */
package com.ibm.doc.proxy;

public final class DocASFIMSOutMsgType extends com.ibm.ivj.eab.record.cobol.CobolDynamicRecordType implements java.io.Serializable {

  public DocASFIMSOutMsgType() throws com.ibm.record.RecordException {
    try {
      com.ibm.record.Field field              = null;
      com.ibm.ivj.eab.record.cobol.CobolType  cobolType = new com.ibm.ivj.eab.record.cobol.CobolType();
      cobolType.setPreferredType(short.class);
      cobolType.setPic("S9(4)");
      cobolType.setAug("COMP");
      field = new com.ibm.record.Field(cobolType, "OUT__LL");
      addField(field);
      cobolType = new com.ibm.ivj.eab.record.cobol.CobolType();
      cobolType.setPreferredType(short.class);
      cobolType.setPic("S9(4)");
      cobolType.setAug("COMP");
      field = new com.ibm.record.Field(cobolType, "OUT__ZZ");
      addField(field);
      cobolType = new com.ibm.ivj.eab.record.cobol.CobolType();
      cobolType.setPreferredType(Class.forName("java.lang.String"));
      // Unlike IN__TRANS in the input type, OUT_XCODE gets no setAug call and no initial value
      // object.
      cobolType.setPic("X(10)");
      field = new com.ibm.record.Field(cobolType, "OUT_XCODE");
      addField(field);
      cobolType = new com.ibm.ivj.eab.record.cobol.CobolType();
      cobolType.setPreferredType(Class.forName("java.lang.String"));
      cobolType.setPic("X(32400)");
      cobolType.setAug("DISPLAY");
      field = new com.ibm.record.Field(cobolType, "OUT__VARPART");
      addField(field);
    }
    catch (Exception e) {
      throw new com.ibm.record.RecordException(e.getMessage());
    }
  }
}
