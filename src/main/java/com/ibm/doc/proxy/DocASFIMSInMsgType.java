/*
 * Builds the field layout of an IMS input record as four COBOL-typed fields added in order. IN__LL
 * and IN__ZZ are S9(4) COMP shorts, IN__TRANS is a 10-character DISPLAY field that starts as a
 * blank, and IN__VARPART is a 32400-character DISPLAY field. With two-byte COMP halfwords these
 * give 2+2+10+32400 = 32414 bytes, the length DocASFIMSOutMsg allocates.
 */
package com.ibm.doc.proxy;

public final class DocASFIMSInMsgType extends com.ibm.ivj.eab.record.cobol.CobolDynamicRecordType implements java.io.Serializable {

  public DocASFIMSInMsgType() throws com.ibm.record.RecordException {
    try {
      com.ibm.record.Field field = null;
      com.ibm.ivj.eab.record.cobol.CobolType cobolType = new com.ibm.ivj.eab.record.cobol.CobolType();
      cobolType.setPreferredType(short.class);
      cobolType.setPic("S9(4)");
      cobolType.setAug("COMP");
      // The order of the addField calls fixes the field order, so moving a block changes the
      // offsets of every field after it.
      field = new com.ibm.record.Field(cobolType, "IN__LL");
      addField(field);
      cobolType = new com.ibm.ivj.eab.record.cobol.CobolType();
      cobolType.setPreferredType(short.class);
      cobolType.setPic("S9(4)");
      cobolType.setAug("COMP");
      field = new com.ibm.record.Field(cobolType, "IN__ZZ");
      addField(field);
      cobolType = new com.ibm.ivj.eab.record.cobol.CobolType();
      // Class.forName declares ClassNotFoundException. That and any other failure are rethrown
      // below as a RecordException carrying only the message text.
      cobolType.setPreferredType(Class.forName("java.lang.String"));
      cobolType.setPic("X(10)");
      cobolType.setAug("DISPLAY");
      field = new com.ibm.record.Field(cobolType, "IN__TRANS", new com.ibm.ivj.eab.record.cobol.CobolInitialValueObject(" ", null));
      addField(field);
      cobolType = new com.ibm.ivj.eab.record.cobol.CobolType();
      cobolType.setPreferredType(Class.forName("java.lang.String"));
      cobolType.setPic("X(32400)");
      cobolType.setAug("DISPLAY");
      field = new com.ibm.record.Field(cobolType, "IN__VARPART");
      addField(field);
    }
    catch (Exception e) {
      throw new com.ibm.record.RecordException(e.getMessage());
    }
  }
}
