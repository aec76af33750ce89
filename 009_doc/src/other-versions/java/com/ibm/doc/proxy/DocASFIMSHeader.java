package com.ibm.doc.proxy;

import com.ibm.doc.util.DocConfigObject;
import com.ibm.doc.util.DocPrintPreviewTransform;
import com.ibm.doc.util.DocTracer;
import com.ibm.mq.MQMessage;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This is a helper class which deals with IMS specific header's needed for
 * communication with IMS.
 * 
 */
public final class DocASFIMSHeader {

	// IIH structure constants.
	private final static int IIH_LENGTH = 84;
	private final static int LLZZ_LENGTH = 6;
	/**
	 * Width of the IIH password field. setPassword truncates or pads to exactly this many
	 * characters.
	 */
	private final static int LEN_PASSWORD = 8;
	private final static int IMS_TIDLEN = 8;
	/**
	 * Size of the SIB2 block that opens the data after the IIH and the first segment's LL, ZZ and
	 * transaction code.
	 */
	private final static int SIB2_LENGTH = 524;
	/**
	 * Bytes gathered before each Cp1148 conversion in decodeIMSHeaderChar.
	 */
	private final static int BYTE_ARRAY_LEN = 32768;

	// Password written into the IIH structure.
	private String mIMSPassword;

	/**
	 * returns length of IIH structure
	 * 
	 * @return int
	 */
	public int getIIHLength() {
		// 84 is the sum of the IIH field widths that setIMSHeader writes and the decode methods
		// read: 4+4+4+4+4+8+4+8+8+8+8+16+1+1+1+1.
		return IIH_LENGTH;
	}

	/**
	 * returns length of LLZZ
	 * 
	 * @return int
	 */
	public int getLLZZLength() {
		return LLZZ_LENGTH;
	}

	/**
	 * This method will read the data byte-array from the MQMQSeries message
	 * passed in the argument and return the data as a string stripped of all the
	 * header information.
	 * 
	 * @return String
	 * @param pMQInMessage
	 *          the reference to the MQSeries message.
	 * @exception IOException
	 */
	public String decodeIMSHeader(MQMessage pMQInMessage) throws IOException {

		boolean lastSentItem = false;

		StringBuffer buf = new StringBuffer();
		// getDataLength counts only the bytes still unread, so this is the full length only if the
		// message is at its start. dataLen then covers every segment after the IIH.
		int totallen = pMQInMessage.getDataLength();

		int dataLen = totallen - getIIHLength(); // Subtract IIH
		int insertPointer = 0;

		int returnedLL = 0;
		short zzLength = -1;
		short llNext = 0;
		String transCode = null;

		// The IIH fields are read in the order setIMSHeader writes them. Their values are not
		// checked; the reads only move past the 84 header bytes.
		String strucStructure = pMQInMessage.readString(4);
		int strucVersion = pMQInMessage.readInt4();
		int iihLen = pMQInMessage.readInt4();
		int iihEncoding = pMQInMessage.readInt4();
		int iihCCSID = pMQInMessage.readInt4();
		String iihMQFMTN = pMQInMessage.readString(8);
		int iihFlags = pMQInMessage.readInt4();
		String iihLogTerm = pMQInMessage.readString(8);
		String iihMapName = pMQInMessage.readString(8);
		String iihMQFMT2 = pMQInMessage.readString(8);
		String iihPassword = pMQInMessage.readString(8);

		String iihResAuth = pMQInMessage.readString(16);
		String iihTranState = pMQInMessage.readString(1);
		String iihCommitMode = pMQInMessage.readString(1);
		String iihSecurityScope = pMQInMessage.readString(1);
		String iihReserved = pMQInMessage.readString(1);
		// The first segment's LL, ZZ and 10-byte transaction code follow the IIH. LL includes
		// these 14 bytes.
		llNext = pMQInMessage.readInt2();
		zzLength = pMQInMessage.readInt2();
		transCode = pMQInMessage.readString(10);

		returnedLL = (int) llNext;
		// Example: segments with LL 100 and 50 give dataLen 150. The first pass reads 86
		// characters and leaves dataLen at 50. The second pass sees 50 <= 50 and reads the 36
		// bytes left.
		while (!lastSentItem) {

			// The last segment reads everything still unread, whatever its LL says.
			if (dataLen <= returnedLL) {
				lastSentItem = true;
				buf.insert(insertPointer, pMQInMessage
						.readString(pMQInMessage.getDataLength()));
			} else {
				// Each segment carries LLZZ and the transaction code (14 bytes).
				buf.insert(insertPointer, pMQInMessage.readString(returnedLL - 14));
				dataLen = dataLen - returnedLL;
				// The pointer moves by the bytes just read, so each segment lands after the
				// previous one.
				insertPointer += returnedLL - 14;
				returnedLL = pMQInMessage.readInt2();
				zzLength = pMQInMessage.readInt2();
				transCode = pMQInMessage.readString(10);
			}
		}

		String temp = buf.toString();
		char[] tempCharAr = new char[temp.length()];

		temp.toCharArray();

		DocTracer.getInstance().traceUser(this,
				"Complete Data lenght: " + buf.length());

		return temp;
	}

	/**
	 * This method will read the data from a MQMessage coming from IMS and handle
	 * the LLZZ. The SIB2 at the start of the data is returned, the rest of the
	 * data is handled as a preview stream.
	 */
	public String decodeIMSHeaderBin(MQMessage pMQInMessage, String fileName)
			throws DocASFNoConnectionException {

		// Holds only the bytes after the SIB2. The SIB2 itself goes into preSIB2.
		ByteArrayOutputStream previewByteArray = new ByteArrayOutputStream();

		DocTracer.getInstance().traceUser(this, "File Name: " + fileName);

		boolean lastSentItem = false;
		boolean firstSentItem = true;

		int bytePtr = 0;
		int dataLen = 0;
		int returnedLL = 0;
		int totallen = 0;
		String status;
		short zzLength = -1;
		short llNext = 0;
		String transCode = null;
		DocASFSIB2 sib2Structure = new DocASFSIB2();
		String decodedSIB2 = null;
		boolean previewIsPrinterDS = false;

		// End of DECLARATION

		// ------------------------ start of CODE
		StringBuffer preSIB2 = new StringBuffer();

		try {
			totallen = pMQInMessage.getDataLength();
			dataLen = totallen - getIIHLength(); // Subtract IIH
			totallen = dataLen;

			String strucStructure = pMQInMessage.readString(4);
			int strucVersion = pMQInMessage.readInt4();
			int iihLen = pMQInMessage.readInt4();
			int iihEncoding = pMQInMessage.readInt4();
			int iihCCSID = pMQInMessage.readInt4();
			String iihMQFMTN = pMQInMessage.readString(8);
			int iihFlags = pMQInMessage.readInt4();
			String iihLogTerm = pMQInMessage.readString(8);
			String iihMapName = pMQInMessage.readString(8);
			String iihMQFMT2 = pMQInMessage.readString(8);
			String iihPassword = pMQInMessage.readString(8);
			String iihResAuth = pMQInMessage.readString(16);
			String iihTranState = pMQInMessage.readString(1);
			String iihCommitMode = pMQInMessage.readString(1);
			String iihSecurityScope = pMQInMessage.readString(1);
			String iihReserved = pMQInMessage.readString(1);
			llNext = pMQInMessage.readInt2();
			zzLength = pMQInMessage.readInt2();
			transCode = pMQInMessage.readString(10);

			returnedLL = (int) llNext;

			// With no more than a SIB2 of data, the rest is returned as is. It is not decoded and
			// no preview file is written.
			if (dataLen <= SIB2_LENGTH) { // Only a SIB2 was returned, no more data
				decodedSIB2 = pMQInMessage.readString(pMQInMessage.getDataLength());

				DocTracer.getInstance().traceUser(this,
						"Complete Data lenght: " + totallen);
				return decodedSIB2;
			} else {
				// Read SIB2.
				decodedSIB2 = pMQInMessage.readString(SIB2_LENGTH);
				sib2Structure.decodeDOCASFSIB2(decodedSIB2);

				// A printer-data flag of "1" makes handlePreviewStream store the raw bytes rather
				// than convert them.
				if (sib2Structure.mSIB2PrinterDS.toString().equals("1"))
					previewIsPrinterDS = true;

				preSIB2.insert(bytePtr, decodedSIB2);
			}
			while (!lastSentItem) {

				DocTracer.getInstance().traceUser(this, "DataLen   : " + dataLen);
				DocTracer.getInstance().traceUser(this, "ReturnedLL: " + returnedLL);

				// The SIB2 is already consumed, so reading the rest here yields only preview
				// bytes, even when the first segment is also the last.
				if (dataLen <= returnedLL) {

					lastSentItem = true;

					int max = pMQInMessage.getDataLength();

					byte b;
					for (int i = 0; i < max; i++) {

						b = pMQInMessage.readByte();
						previewByteArray.write(b);

					}
				} else {

					int insertLength = 0;

					// The first read contains a SIB2 which we must not add to the
					// outputstream. Each segment carries LLZZ and the transaction
					// code (14 bytes).
					if (firstSentItem) {
						firstSentItem = false;
						// Example: a first LL of 1000 gives 1000 - 14 - 524 = 462 preview bytes.
						insertLength = (returnedLL - 14 - SIB2_LENGTH);
					} else {
						insertLength = (returnedLL - 14);
					}

					for (int i = 0; i < insertLength; i++) {

						byte b1 = pMQInMessage.readByte();
						previewByteArray.write(b1);

					}

					// dataLen drops by the whole LL, including the 14 header bytes, to match LL as
					// sent.
					dataLen = dataLen - returnedLL;
					returnedLL = pMQInMessage.readInt2();
					zzLength = pMQInMessage.readInt2();
					transCode = pMQInMessage.readString(10);
				}
			}

			// Store or convert the data following the SIB2.
			status = handlePreviewStream(fileName, previewByteArray,
					previewIsPrinterDS);

		} catch (IOException ie) {
			// Every failure, including a failed preview write, reaches the caller as
			// DocASFNoConnectionException prefixed DOC1180E.
			String errorString = "DOC1180E " + ie.toString();
			throw new DocASFNoConnectionException(errorString);
		} catch (Exception e) {
			String errorString = null;
			errorString = "DOC1180E " + e.toString();
			throw new DocASFNoConnectionException(errorString);

		}

		DocTracer.getInstance().traceUser(this,
				"Preview Data lenght: " + previewByteArray.size());

		// For printer data the preview went to a file, so only the SIB2 is returned. Otherwise the
		// converted preview follows it.
		if (previewIsPrinterDS)
			return preSIB2.toString();
		else
			return preSIB2.toString() + status;
	}

	/**
	 * This method will read the data from a MQMessage coming from IMS and handle
	 * the LLZZ. It returns the SIB2 followed by the rest of the data converted
	 * from code page Cp1148.
	 */
	public String decodeIMSHeaderChar(MQMessage pMQInMessage)
			throws DocASFNoConnectionException {

		boolean lastSentItem = false;
		boolean firstSentItem = true;

		int bytePtr = 0;
		int dataLen = 0;
		int returnedLL = 0;
		int totallen = 0;
		short zzLength = -1;
		short llNext = 0;
		String transCode = null;
		String decodedSIB2 = null;

		// End of DECLARATION

		// ------------------------ start of CODE

		StringBuffer outBuffer = new StringBuffer();
		byte[] copyByteArr = new byte[BYTE_ARRAY_LEN];

		try {
			totallen = pMQInMessage.getMessageLength();
			dataLen = totallen - getIIHLength(); // Subtract IIH
			totallen = dataLen;

			// Reading starts from the first byte even if the message was read before, for instance
			// by traceIMSData.
			pMQInMessage.seek(0);
			String strucStructure = pMQInMessage.readString(4);
			int strucVersion = pMQInMessage.readInt4();
			int iihLen = pMQInMessage.readInt4();
			int iihEncoding = pMQInMessage.readInt4();
			int iihCCSID = pMQInMessage.readInt4();
			String iihMQFMTN = pMQInMessage.readString(8);
			int iihFlags = pMQInMessage.readInt4();
			String iihLogTerm = pMQInMessage.readString(8);
			String iihMapName = pMQInMessage.readString(8);
			String iihMQFMT2 = pMQInMessage.readString(8);
			String iihPassword = pMQInMessage.readString(8);
			String iihResAuth = pMQInMessage.readString(16);
			String iihTranState = pMQInMessage.readString(1);
			String iihCommitMode = pMQInMessage.readString(1);
			String iihSecurityScope = pMQInMessage.readString(1);
			String iihReserved = pMQInMessage.readString(1);
			llNext = pMQInMessage.readInt2();
			zzLength = pMQInMessage.readInt2();
			transCode = pMQInMessage.readString(10);

			returnedLL = (int) llNext;

			// Same SIB2-only rule as decodeIMSHeaderBin. The SIB2 always stays at the start of the
			// result.
			if (dataLen <= SIB2_LENGTH) { // Only a SIB2 was returned, no more data
				decodedSIB2 = pMQInMessage.readString(pMQInMessage.getDataLength());

				DocTracer.getInstance().traceUser(this,
						"Complete Data lenght: " + totallen);
				return decodedSIB2;
			} else {
				// Read SIB2.
				decodedSIB2 = pMQInMessage.readString(SIB2_LENGTH);
				outBuffer.insert(bytePtr, decodedSIB2);
			}

			while (!lastSentItem) {

				DocTracer.getInstance().traceUser(this, "DataLen   : " + dataLen);
				DocTracer.getInstance().traceUser(this, "ReturnedLL: " + returnedLL);

				if (dataLen <= returnedLL) {

					lastSentItem = true;

					int max = pMQInMessage.getDataLength();

					for (int i = 0; i < max; i++) {

						copyByteArr[bytePtr++] = pMQInMessage.readByte();

						// Cp1148 maps one byte to one character, so a full chunk can be converted
						// without splitting a character.
						if (bytePtr == BYTE_ARRAY_LEN) {
							bytePtr = 0;
							outBuffer.append(new String(copyByteArr, "Cp1148"));
						}

					}
				} else {
					int insertLength = 0;

					// The first read contains a SIB2 which we must not add to the
					// outputstream. Each segment carries LLZZ and the transaction
					// code (14 bytes).
					if (firstSentItem) {
						firstSentItem = false;
						// The first segment's LL also counts the SIB2, which was already read
						// above.
						insertLength = (returnedLL - 14 - SIB2_LENGTH);
					} else {
						insertLength = (returnedLL - 14);
					}

					for (int i = 0; i < insertLength; i++) {

						copyByteArr[bytePtr++] = pMQInMessage.readByte();

						if (bytePtr == BYTE_ARRAY_LEN) {
							bytePtr = 0;
							outBuffer.append(new String(copyByteArr, "Cp1148"));
						}
					}

					dataLen = dataLen - returnedLL;
					returnedLL = pMQInMessage.readInt2();
					zzLength = pMQInMessage.readInt2();
					transCode = pMQInMessage.readString(10);
				}

			}

			// Converts only the first bytePtr bytes, because the rest of the array still holds an
			// earlier chunk.
			outBuffer.append(new String(copyByteArr, 0, bytePtr, "Cp1148"));

		} catch (IOException ie) {
			String errorString = "DOC1180E " + ie.toString() + "  "
					+ ie.getMessage();
			throw new DocASFNoConnectionException(errorString);
		} catch (Exception e) {
			String errorString = null;
			errorString = "DOC1180E " + e.toString() + "  " + e.getMessage();
			throw new DocASFNoConnectionException(errorString);

		}

		// bytePtr here is the size of the last partial chunk, not the total length.
		DocTracer.getInstance().traceUser(this,
				"Buffer lenght: " + bytePtr);

		return outBuffer.toString();
	}

	/**
	 * This method will handle the preview stream and store it in the file passed
	 * into it or transform it depending on the preview transform configuration.
	 * If the data is not printer data it is converted and returned instead.
	 * 
	 * @param fileName
	 *          the name of the file to store the data in if a file is to be
	 *          stored
	 */
	public String handlePreviewStream(String fileName,
			ByteArrayOutputStream previewByteArray, boolean printerDS)
			throws IOException {

		DocTracer.getInstance().traceUser(this, "File Name: " + fileName);

		BufferedOutputStream outStream = null;
		StringBuffer fileNameBuffer = new StringBuffer();

		// Process data and return result
		DocPrintPreviewTransform tPrintPreview = DocConfigObject.getInstance()
				.getPrintPreviewTransformObject();

		// Printer data is stored or transformed and null is returned, so the caller returns only
		// the SIB2. Other data is decoded as IBM037 (not Cp1148) and returned.
		if (printerDS) {
			// Do not convert the data.
			// Check if the preview data is to be transformed.
			DocTracer.getInstance().traceBufferDump(this, 1,
					"US", previewByteArray.toByteArray(), "Preview Stream");
			if (tPrintPreview != null) {
				if (tPrintPreview.useFileAsInput()) {
					// make temp name
					fileNameBuffer.append(fileName);
					fileNameBuffer.append(".");
					fileNameBuffer.append("tmp");
					// Example: "preview" becomes "preview.tmp". The transform then reads that file
					// and writes to fileName.
					String tempFileName = fileNameBuffer.toString();

					fileNameBuffer.setLength(0);

					outStream = new BufferedOutputStream(new FileOutputStream(
							tempFileName));
					try {
						outStream.write(previewByteArray.toByteArray());
					} finally {
						outStream.close();
					}

					tPrintPreview.transformData(tempFileName, fileName);

				} else {
					tPrintPreview.transformData(previewByteArray.toByteArray(), fileName);
				}
			} else {
				// With no transform configured, the raw bytes go straight to fileName and replace
				// any existing content.
				outStream = new BufferedOutputStream(new FileOutputStream(fileName));

				try {
					outStream.write(previewByteArray.toByteArray());
					outStream.flush();
				} finally {
					outStream.close();
				}
			}
			return null; // There is no preview
		} else {
			// The data is to be converted with code page IBM037
			String previewStream = new String(previewByteArray.toByteArray(),
					"IBM037");
			DocTracer.getInstance().traceUser(this,
					"Preview XML data: " + previewStream);

			return previewStream;
		}

	}

	/**
	 * This method will write out the IMS specific IIH-structure. Apart from the
	 * password, the values are hardcoded default-values.
	 * 
	 * @param msg
	 *          MQMessage reference
	 * @exception IOException -
	 *              on write error
	 */
	public void setIMSHeader(MQMessage msg, int draft_done) throws IOException {

		// Writes exactly the 84 IIH bytes, in the order the decode methods read them. The LL, ZZ
		// and transaction code are not written here. mIMSPassword must already be padded to 8 by
		// setPassword.
		msg.writeString("IIH ");
		msg.writeInt4(1); // Structure version
		msg.writeInt4(getIIHLength());

		// Encoding and CCSID
		msg.writeInt4(0);
		msg.writeInt4(0);

		msg.writeString("MQIMSVS "); // Format name
		msg.writeInt4(0); // Flags

		// Logical terminal identifier, left blank.
		msg.writeString("        "); // 8

		msg.writeString("        "); // Mapname
		msg.writeString("MQIMSVS "); // Format name
		msg.writeString(mIMSPassword); // Password
		msg.writeString("                "); // RESAUTH
		msg.writeString(" "); // Transaction state
		msg.writeString("1"); // Commit mode
		msg.writeString("F"); // Security scope
		msg.writeString(" "); // RESERVED
		return;
	}

	/**
	 * This method will write out the IMS specific IIH-structure. Apart from the
	 * password and the user-id, the values are hardcoded default-values.
	 * 
	 * @param msg
	 *          MQMessage
	 * @param userId
	 *          String
	 * @exception IOException
	 */
	public void setIMSHeader(MQMessage msg, String userId, int draft_done)
			throws IOException {

		DocTracer.getInstance().traceUser(this, "UserID " + userId);

		// userId is written without padding, so it must be exactly 8 characters to keep the header
		// at 84 bytes.
		msg.writeString("IIH ");
		msg.writeInt4(1); // Structure version
		msg.writeInt4(getIIHLength());

		// Encoding and CCSID
		msg.writeInt4(0);
		msg.writeInt4(0);

		msg.writeString("MQIMSVS "); // Format name
		msg.writeInt4(0); // Flags

		// Logical terminal identifier.
		msg.writeString(userId); // Logical Terminal name

		msg.writeString("        "); // Mapname
		msg.writeString("MQIMSVS "); // Format name
		msg.writeString(mIMSPassword); // Password

		msg.writeString("                "); // RESAUTH
		msg.writeString(" "); // Transaction state
		msg.writeString("1"); // Commit mode
		msg.writeString("F"); // Security scope
		msg.writeString(" "); // RESERVED

	}

	/**
	 * This method sets the Password for the IMS connection
	 * 
	 * @param password
	 *          the password value to use
	 */
	public void setPassword(String password) {
		mIMSPassword = password;

		// Example: "abc" becomes "abc" plus five spaces, and "abcdefghij" becomes "abcdefgh". A
		// null password throws NullPointerException.
		if (mIMSPassword.length() > LEN_PASSWORD) {
			mIMSPassword = mIMSPassword.substring(0, LEN_PASSWORD);
		} else {
			// Need to right-pad spaces
			while (mIMSPassword.length() < LEN_PASSWORD) {
				mIMSPassword = mIMSPassword.concat(" ");
			}
		}
	}

	/**
	 * This method is for debugging. It will display both the IIH header data and
	 * the LLZZ of a message.
	 * 
	 * @param pMQInMessage
	 *          my sent or returned message.
	 * @throw IOException
	 */
	public void traceIMSData(MQMessage pMQInMessage) throws IOException {
		DocTracer.getInstance().traceUser(this,
				"******************* Header Data ****************");

		// Each read advances the message position, so the message must be rewound before it is
		// decoded after tracing.
		String iihStructure = pMQInMessage.readString(4);
		DocTracer.getInstance().traceUser(this,
				"Structure ID     : " + iihStructure);

		int iihVersion = pMQInMessage.readInt4();
		DocTracer.getInstance().traceUser(this,
				"Structure Version: " + iihVersion);

		int iihLength = pMQInMessage.readInt4();
		DocTracer.getInstance().traceUser(this,
				"Length of MQIIH  : " + iihLength);

		int iihReserved = pMQInMessage.readInt4();
		DocTracer.getInstance().traceUser(this,
				"Reserved         : " + iihReserved);

		int iihReservedCCSID = pMQInMessage.readInt4();
		DocTracer.getInstance().traceUser(this,
				"Reserved CCSID   : " + iihReservedCCSID);

		String iihMQFAddr = pMQInMessage.readString(8);
		DocTracer.getInstance().traceUser(this,
				"MQFormat name    : " + iihMQFAddr);

		int iihFlags = pMQInMessage.readInt4();
		DocTracer.getInstance().traceUser(this,
				"Reserved         : " + iihFlags);

		String iihLTerm = pMQInMessage.readString(8);
		DocTracer.getInstance().traceUser(this,
				"Logical Terminal : " + iihLTerm);

		String iihTranInstName = pMQInMessage.readString(8);
		DocTracer.getInstance().traceUser(this,
				"Service Map name : " + iihTranInstName);

		String iihFormatAddr = pMQInMessage.readString(8);
		DocTracer.getInstance().traceUser(this,
				"MQFormat name    : " + iihFormatAddr);

		String iihPassword = pMQInMessage.readString(8);

		// Mask any non-blank password
		if (!iihPassword.startsWith("        ")) {
			// Only a blank field (eight spaces) is logged as read. Anything else is replaced so
			// the password never reaches the trace.
			iihPassword = "XXXXXXXX";
		}

		DocTracer.getInstance().traceUser(this,
				"Password         : " + iihPassword);

		String iihRes = pMQInMessage.readString(16);
		DocTracer.getInstance().traceUser(this,
				"Reserved         : " + iihRes);

		String iihTranState = pMQInMessage.readString(1);
		DocTracer.getInstance().traceUser(this,
				"Transaction State: " + iihTranState);

		String iihCommitMode = pMQInMessage.readString(1);
		DocTracer.getInstance().traceUser(this,
				"Commit mode      : " + iihCommitMode);

		String iihSecScope = pMQInMessage.readString(1);
		DocTracer.getInstance().traceUser(this,
				"Security Scope   : " + iihSecScope);

		String iihReserved2 = pMQInMessage.readString(1);
		DocTracer.getInstance().traceUser(this,
				"Reserved         : " + iihReserved2);

		// Read LLZZ
		short LL = pMQInMessage.readInt2();
		DocTracer.getInstance().traceUser(this,
				"LL               : " + LL);

		short ZZ = pMQInMessage.readInt2();
		DocTracer.getInstance().traceUser(this,
				"ZZ               : " + ZZ);
		String IN_TRANS = pMQInMessage.readString(10);
		DocTracer.getInstance().traceUser(this,
				"Transaction Code : " + IN_TRANS);

		DocTracer.getInstance().traceUser(this,
				"******************* End Header Data ************");
	}

}
