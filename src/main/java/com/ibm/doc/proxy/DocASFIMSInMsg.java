package com.ibm.doc.proxy;

import com.ibm.ivj.eab.record.cobol.CobolInitialValueObject;
import com.ibm.ivj.eab.record.cobol.CobolRecordAttributes;
import com.ibm.ivj.eab.record.cobol.CobolType;
import com.ibm.record.CustomRecord;
import com.ibm.record.CustomRecordType;
import com.ibm.record.RecordException;

import java.io.Serializable;

/**
 * This is a record proxy class for the IMS input message, extending the
 * CustomRecord class.
 */

public final class DocASFIMSInMsg extends CustomRecord implements Serializable {

	/**
	 * Width of IN-VARPART. With LL, ZZ and IN-TRANS (2+2+10 bytes) the record is 32414 bytes.
	 */
	private static final int BYTE_ARRAY_LEN = 32400;
	private static final int SIB2_LENGTH = 524;

	private static DocASFIMSInMsg initialRecord = null;

	static {
		// Instantiate an initial instance of the same class from which to copy
		// from when constructing new instances.
		try {
			// While this runs initialRecord is still null, so the constructor takes the full setup
			// path. If it fails, every later instance does the same.
			initialRecord = new DocASFIMSInMsg();
		} catch (RecordException e) {
			initialRecord = null;
		}
	}

	/**
	 * Creates a new proxy instance associated with a new raw byte array.
	 */
	public DocASFIMSInMsg() throws RecordException {
		super();

		try {

			// Building the attributes and type once and copying them later avoids repeating this
			// setup per record.
			if (initialRecord == null) {
				// No initial instance exists yet. Create the record by instantiating
				// the appropriate record attributes, a new record type and initializing
				// the raw buffer.
				CobolRecordAttributes recordAttributes;
				recordAttributes = new CobolRecordAttributes();
				recordAttributes.setFloatingPointFormat(0);
				recordAttributes.setRemoteIntEndian(0);
				recordAttributes.setEndian(0);
				recordAttributes.setCodePage("Cp1148");
				recordAttributes.setMachine(0);
				setRecordAttributes(recordAttributes);
				setRecordType(new CustomRecordType(docASFIMSInMsgClass == null ? (docASFIMSInMsgClass = DocASFIMSInMsg.classForName("com.ibm.doc.proxy.DocASFIMSInMsg")) : docASFIMSInMsgClass, 32414));
				// A new array starts as zero bytes. setInitialValues then sets only IN-TRANS.
				setRawBytes(new byte[32414]);
				setInitialValues();
			} else {
				// Copy values from the initial instance.
				setRecordAttributes((CobolRecordAttributes) initialRecord.getRecordAttributes().clone());
				setRecordType(initialRecord.getRecordType());
				setRawBytes(new byte[32414]);
				// Copies the initial record's bytes, so IN-TRANS carries its initial value and the
				// other fields start as zero bytes.
				System.arraycopy(initialRecord.getRawBytes(), 0, getRawBytes(), 0, 32414);
			}
		} catch (Exception e) {
			throw new RecordException(e.getMessage());
		}
	}

	/**
	 * Creates a new proxy instance associated with a raw byte array.
	 */
	public DocASFIMSInMsg(byte bytes[]) throws RecordException {
		super();

		try {

			if (initialRecord == null) {
				// No initial instance exists yet. Create the record by instantiating
				// the appropriate record attributes and a new record type.
				CobolRecordAttributes recordAttributes;
				recordAttributes = new CobolRecordAttributes();
				recordAttributes.setFloatingPointFormat(0);
				recordAttributes.setRemoteIntEndian(0);
				recordAttributes.setEndian(0);
				recordAttributes.setCodePage("Cp1148");
				recordAttributes.setMachine(0);
				setRecordAttributes(recordAttributes);
				setRecordType(new CustomRecordType(docASFIMSInMsgClass == null ? (docASFIMSInMsgClass = DocASFIMSInMsg.classForName("com.ibm.doc.proxy.DocASFIMSInMsg")) : docASFIMSInMsgClass, 32414));
				// No initial values are applied here; the fields read whatever the given bytes
				// hold at the offsets below.
				setRawBytes(bytes);
			} else {
				// Copy the attributes and type from the initial instance.
				setRecordAttributes((CobolRecordAttributes) initialRecord.getRecordAttributes().clone());
				setRecordType(initialRecord.getRecordType());
				setRawBytes(bytes);
			}
		} catch (Exception e) {
			throw new RecordException(e.getMessage());
		}
	}

	/**
	 * <code> IN-LL PIC S9(4) COMP. </code>
	 */
	public short getIN__LL() throws com.ibm.record.RecordConversionFailureException {
		// Layout: IN-LL at offset 0, IN-ZZ at 2 (two bytes each), IN-TRANS at 4 (10 bytes),
		// IN-VARPART at 14 (32400 bytes).
		return CobolType.toShort(this, 0, 0, 4, 5, true, false, true, -4, 0, "S9(4)", false, false);
	}

	/**
	 * <code> IN-TRANS PIC X(10). </code>
	 */
	public String getIN__TRANS() throws com.ibm.record.RecordConversionFailureException {
		return CobolType.toString(this, 4, 9, 0, 10, false, false, false, -9, 0, "X(10)", false, true);
	}

	/**
	 * <code> IN-VARPART PIC X(32400). </code>
	 */
	public String getIN__VARPART() throws com.ibm.record.RecordConversionFailureException {
		return CobolType.toString(this, 14, 9, 0, 32400, false, false, false, -32399, 0, "X(32400)", false, true);
	}

	/**
	 * <code> IN-ZZ PIC S9(4) COMP. </code>
	 */
	public short getIN__ZZ() throws com.ibm.record.RecordConversionFailureException {
		return CobolType.toShort(this, 2, 0, 4, 5, true, false, true, -4, 0, "S9(4)", false, false);
	}

	/**
	 * This method gets the metadata class for this record.
	 */
	public static Class getMetadataClass() {
		try {
			return Class.forName("com.ibm.doc.proxy.DocASFIMSInMsgType");
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/**
	 * <code> IN-LL PIC S9(4) COMP. </code>
	 */
	public void setIN__LL(short value) throws com.ibm.record.RecordConversionFailureException {
		CobolType.fromShort(this, 0, value, 0, 4, 5, true, false, true, -4, 0, "S9(4)", false, false);
	}

	/**
	 * <code> IN-TRANS PIC X(10). </code>
	 */
	public void setIN__TRANS(java.lang.String value) throws com.ibm.record.RecordConversionFailureException {
		CobolType.fromString(this, 4, value, 9, 0, 10, false, false, false, -9, 0, "X(10)", false, true);
	}

	/**
	 * <code> IN-VARPART PIC X(32400). </code>
	 */
	public void setIN__VARPART(java.lang.String value) throws com.ibm.record.RecordConversionFailureException {
		CobolType.fromString(this, 14, value, 9, 0, 32400, false, false, false, -32399, 0, "X(32400)", false, true);
	}

	public void setIN__VARPART(String value, int length) throws com.ibm.record.RecordConversionFailureException {
		// Writes only length bytes at offset 14. Example: 300 gives picture "X(00300)" and a
		// last-offset argument of -299, following the pattern of the fixed X(32400) setter.
		CobolType.fromString(this, 14, value, 9, 0, (length), false, false, false, -(length - 1), 0,
				"X(" + setLengthString(length) + ")", false, true);
	}

	/**
	 * <code> IN-ZZ PIC S9(4) COMP. </code>
	 */
	public void setIN__ZZ(short value) throws com.ibm.record.RecordConversionFailureException {
		CobolType.fromShort(this, 2, value, 0, 4, 5, true, false, true, -4, 0, "S9(4)", false, false);
	}

	/**
	 * This method sets the initial value of the IN-TRANS field.
	 */
	public void setInitialValues() throws com.ibm.record.RecordConversionFailureException, com.ibm.record.RecordConversionUnsupportedException {
		CobolInitialValueObject initialValue;
		// Applies the initial value to IN-TRANS only. The other fields are not initialised here.
		initialValue = new CobolInitialValueObject(" ,null");
		CobolType.fromStringInitialValue(this, 4, initialValue, 9, 0, 10, false, false, false, -9, 0, "X(10)", false, true);
	}

	private String setLengthString(int length) {
		StringBuffer tempString = new StringBuffer();
		String pointedString;
		// Keeps the last five digits. Example: 300 gives "00000300" and then "00300". A length
		// above 99999, such as 123456, would give "23456".
		tempString.append("00000");// Only 5 positions
		tempString.append(Integer.toString(length));
		pointedString = tempString.substring(tempString.length() - 5, tempString.length());
		return pointedString;
	}

	static Class docASFIMSInMsgClass;

	/**
	 * This method just does a Class.forName('name') but converts any thrown
	 * exception to a NoClassDefFoundError.
	 */
	static Class classForName(String className) {
		try {
			// The unchecked error lets the class lookup sit inside the lazy-cache expressions
			// without a checked exception.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
