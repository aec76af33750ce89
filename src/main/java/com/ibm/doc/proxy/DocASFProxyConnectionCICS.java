/*
 * Sends a request string to a mainframe program over CICS ECI and stores the reply in the proxy
 * data inherited from DocASFProxyData. ASFSendReceive builds the comarea and splits requests
 * longer than MAX_CICS_LEN into numbered segments. It passes each encoded comarea to executeCICS,
 * which opens a connection, runs one synchronous send/receive and closes it again. The first reply
 * packet carries the SIB2 block and any host parameters, which go into the inherited setters.
 * Later packets, requested until the host flags the last entry, are appended to an XML buffer or
 * to a raw preview byte stream. The comarea and SIB2 objects are instance state reset at the start
 * of each call, so concurrent calls on one instance would share them.
 */
package com.ibm.doc.proxy;

import com.ibm.connector2.cics.ECIConnectionFactory;
import com.ibm.connector2.cics.ECIInteractionSpec;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.mainframe.structures.DocHostParmObject;
import com.ibm.doc.mainframe.structures.DocSIB2Struc;
import com.ibm.doc.mainframe.structures.DocSIB3Struc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.Interaction;

/**
 * Implementation of the DocASFProxyConnection for CICS.<br>
 * It uses a valid CICS connection factory for the communication to Mainframe.
 *	@see com.ibm.doc.proxy.DocASFProxyConnection
 */
public final class DocASFProxyConnectionCICS
	extends DocASFProxyData
	implements DocASFProxyConnection {

	/**
	 * Length in characters of the SIB2 block that starts right after the comarea header in the
	 * first reply; any host parameter block follows it.
	 */
	private static final int SIB2_LENGTH = 524;
	/**
	 * Characters of comarea header before the variable data; used as the offset both in the
	 * decoded reply string and in the raw reply bytes.
	 */
	private static final int CA_HEADER_LENGTH = 128;
	/**
	 * A reply is rejected unless it is longer than this many characters.
	 */
	private static final int MIN_MSG_LEN = 136;
	/**
	 * Largest request slice sent in one comarea; longer requests are segmented by this size.
	 */
	private static final int MAX_CICS_LEN = 32400;
	private ECIConnectionFactory mConnFact = null;
	private String mCICSProgramName;
	/**
	 * Charset name used to decode every reply and to encode the segmented sends; chosen once in
	 * the constructor.
	 */
	private String mReturnCP;
	/**
	 * Reused across calls and reset at the start of ASFSendReceive; its decoded contents are what
	 * later reply rounds send back to the host.
	 */
	private DocASFCICSComarea mComarea = null;
	private DocSIB2Struc mReturnedSIB2 = null;

	/**
	 *	Constructor.
	 *	@param sConnFact the connection factory to open a CICS connection
	 *	@param sCICSProgramName the CICS program name
	 *	@throws DocASFNoConnectionException 
	 */
	public DocASFProxyConnectionCICS(
		ECIConnectionFactory sConnFact,
		String sCICSProgramName)
		throws DocASFNoConnectionException {

		mConnFact = sConnFact;
		mCICSProgramName = sCICSProgramName;

		// Both structures are built once here and only reset in ASFSendReceive, so every call
		// works on the same objects.
		mComarea = new DocASFCICSComarea();
		mComarea.createCICSComArea();
		mReturnedSIB2 = new DocSIB2Struc(true);
		mReturnedSIB2.createSIB2();

		// indexOf > 0 requires "IBM" to occur after the first character of the vendor property; in
		// every other case the CP1148 spelling is used.
		if (DocBasics.SYSTEMPROPERTY_JAVAVENDOR.indexOf("IBM") > 0)
			mReturnCP = "IBM1148";
		else
			mReturnCP = "CP1148";
		DocTracer.getInstance().traceUser(
			this,
			"Return CP: " + mReturnCP);
		return;
	} //END constructor

	/**
	* Executes the CICS comarea and returns the Mainframe output string
	*
	* @param sBuffer with data 
	*/
	private byte[] executeCICS(byte[] sBuffer)
		throws DocASFNoConnectionException {

		// The in buffer wraps the encoded comarea; the out buffer receives the host reply bytes.
		DocASFInBuffer iBuffer = new DocASFInBuffer();
		DocASFOutBuffer oBuffer = new DocASFOutBuffer();

		byte oBytes[] = null;
		//open "new" connection
		Connection newConn =
			null;
		Interaction newInter =
			null;
		//set SPEC-Interaction - SYNCH_SEND_RECEIVE
		ECIInteractionSpec ispec = new ECIInteractionSpec();

		iBuffer.setBytes(sBuffer);
		try {
			// Each call opens its own connection and closes it in finally, so nothing stays open
			// between segments or reply rounds.
			newConn = mConnFact.getConnection();
			DocTracer.getInstance().traceUser(
				this,
				"CICS connection "
					+ newConn.toString()
					+ " opened !!");

			newInter = newConn.createInteraction();
			// SYNC_SEND_RECEIVE makes execute block until the program named in the constructor has
			// returned its reply into oBuffer.
			ispec.setInteractionVerb(ECIInteractionSpec.SYNC_SEND_RECEIVE);
			ispec.setFunctionName(mCICSProgramName);

			newInter.execute(ispec, iBuffer, oBuffer);

			oBytes = oBuffer.getBytes();

		} catch (ResourceException e) {
			DocTracer.getInstance().traceError(
				this,
				"Exception was " + e.getMessage());
			// Any ResourceException from opening, creating or executing becomes
			// DocASFNoConnectionException, so callers see one connection error type.
			throw new DocASFNoConnectionException(
				"An CICS error occurred: " + e.getMessage());
		} finally {
			// The interaction is closed before its connection; a close failure is also mapped to
			// DocASFNoConnectionException, and because it is thrown from finally it replaces any
			// exception already on its way out.
			try {
				if (newInter != null)
					newInter.close();
				if (newConn != null)
					newConn.close();
				// Also traced when opening failed, in which case the connection prints as null.
				DocTracer.getInstance().traceUser(
					this,
					"CICS connection "
						+ newConn
						+ " closed !!");

			} catch (ResourceException e) {
				DocTracer.getInstance().traceError(
					this,
					"Exception was " + e.getMessage());
				throw new DocASFNoConnectionException(
					"An CICS error occurred: " + e.getMessage());
			}
		}

		return oBytes;
	} //END executeCICS

	/**
	 *	Opens the Mainframe connection and sends/receives the data
	 *	all necessary variable defined in this class are set.
	 *	@param reqStruc DocSIB3Struc containing all data required to interact with Mainframe
	 *	@throws DocASFNoConnectionException
	 *	@throws DocASFInvalidSIBException
	 *	@throws DocASFBadHostRCException
	 */
	public void ASFSendReceive(DocSIB3Struc reqStruc)
		throws
			DocASFNoConnectionException,
			DocASFInvalidSIBException,
			DocASFBadHostRCException,
			DocASFTimeOutException {

		String recData = null;
		String sbuffer = null;
		String sibData = null;
		byte sRecData[] = null;
		byte rec[] = null;
		boolean init = false;
		boolean preview = false;
		boolean writeFS = false;
		boolean lastSegment = false;
		int recNum = 0;
		StringBuffer xmlBuf = null;
		// Collects raw preview bytes across all reply packets; handed to handlePreviewStream after
		// the loop.
		ByteArrayOutputStream lcfBuffer = new ByteArrayOutputStream();

		//set Bit Map for preview function

		if (getRequest() == 23
			|| getRequest() == 24
			|| getRequest() == 35
			|| getRequest() == 37
			|| getRequest() == 45) {

			preview = true;
		}

		// raw data requests return the SIB2 in front of the data
		if (getRequest() == 40
			|| getRequest() == 41) {
			init = true;
		}

		//all preparations done, can send data now.        
		int len = reqStruc.getDataLength();
		int itemNo = 1;
		// Both shared objects are reset so nothing from an earlier request remains in this call's
		// header or SIB2.
		mComarea.resetCICSComArea();
		mReturnedSIB2.resetSIB();
		mComarea.getCICSComArea();
		mComarea.setRequest("RECV");
		// Header for a single-comarea send: item 1, flagged last, with the full request length;
		// the segment branch overwrites these per slice.
		mComarea.setItemNumber(setLengthString(itemNo));
		mComarea.setLastEntry("1");
		mComarea.setDataLen(setLengthString(len));
		sbuffer = reqStruc.getStringData();

		try {

			// noLFC keeps the loop going until a reply header carries last entry "1"; notfirst is
			// true only on the first round, when the SIB2 is parsed.
			boolean noLFC = true;
			boolean notfirst = true;
			int segLen = 0;
			int resLen = sbuffer.length();

			while (noLFC) {
				// Requests above 32400 chars are split into segments. For 70000 chars: 69999 /
				// 32400 = 2, plus one gives 3 segments of 32400, 32400 and 5200 chars. Only the
				// last segment is flagged "1".
				if (resLen <= MAX_CICS_LEN) {

					// The request is placed only on the first round; later rounds send the comarea
					// as the previous decode left it, which asks the host for its next reply
					// packet.
					if (notfirst) {
						mComarea.setVarPart(sbuffer);
					}
	                 
					// This path always encodes with CP1148, while the reply is decoded with
					// mReturnCP.
					rec =
						mComarea.getCICSComArea().getBytes(
							"CP1148");
					DocTracer.getInstance().traceBufferDump(
						this,
						1,
						"US",
						rec,
						"CICS Data sent",
						null,
						null);
					DocTracer.getInstance().tracePerformance(
						this,
						"Data sent     ...");
								
					sRecData = executeCICS(rec);
					DocTracer.getInstance().tracePerformance(
						this,
						"Data received ...");
					recData = new String(sRecData, mReturnCP);

					// A valid reply is longer than MIN_MSG_LEN and starts with "FSN"; otherwise
					// the raw text is kept as host message before the exception.
					if (recData.length() <= MIN_MSG_LEN
						|| (recData.startsWith("FSN") == false)) {
						DocTracer.getInstance().traceBufferDump(
							this,
							1,
							"ER",
							sRecData,
							"Invalid SIB",
							null,
							null);
						setHostMessage(recData);
						throw new DocASFInvalidSIBException(recData);
					}
					// Decoding overwrites the comarea header and data, which the code after the
					// branch reads for the data length and last-entry flag.
					mComarea.decodeCICSComArea(recData);

					lastSegment = true;

				} else {

					resLen = sbuffer.length();
					segLen = (resLen - 1) / MAX_CICS_LEN;
					segLen = segLen + 1;

					DocTracer.getInstance().traceUser(
						this,
						"Number of Segments: " + segLen);
					String varPart;
					int remainLen = resLen;
					// start data sending cycle

					for (int i = 0; i < segLen; i++) {
						mComarea.clearVarPart();
						int from = 0;
						int until = 0;

						// For 70000 chars: i=1 has remainLen 37600, so from 32400 until 64800 with
						// flag "0"; i=2 has remainLen 5200, so from 64800 until 70000 with flag
						// "1".
						if (remainLen <= MAX_CICS_LEN) {
							from = (i * MAX_CICS_LEN);
							until = ((i * MAX_CICS_LEN) + remainLen);
							mComarea.setLastEntry("1");
							lastSegment = true;

						} else {
							from = (i * MAX_CICS_LEN);
							until = (((i + 1) * MAX_CICS_LEN));
							mComarea.setLastEntry("0");
						}

						int varLen = until - from;
						// Each slice carries its own length and item number; itemNo counts up from
						// 1 only after non-last slices.
						mComarea.setDataLen(setLengthString(varLen));
						mComarea.setItemNumber(setLengthString(itemNo));
						varPart = sbuffer.substring(from, until);
						mComarea.setVarPart(varPart);
						// Segments are encoded with mReturnCP, unlike the single send above.
						byte[] snd =
							mComarea.getCICSComArea().getBytes(
								mReturnCP);
						DocTracer
							.getInstance()
							.traceUser(this, "RemainLen : " + remainLen);
						DocTracer
							.getInstance()
							.traceUser(this, "ItemNo    : " + itemNo);
						DocTracer
							.getInstance()
							.traceUser(this, "From      : " + from);
						DocTracer
							.getInstance()
							.traceUser(this, "Until     : " + until);

						DocTracer.getInstance().traceBufferDump(
							this,
							1,
							"US",
							snd,
							"CICS Data sent",
							null,
							null);
						DocTracer.getInstance().tracePerformance(
							this,
							"Data sent     ...");
						//execute CICS interface
						sRecData = executeCICS(snd);
						DocTracer.getInstance().tracePerformance(
							this,
							"Data received ...");
						recData = new String(sRecData, mReturnCP);
						if (recData.length() <= MIN_MSG_LEN
							|| (recData.startsWith("FSN") == false)) {
							DocTracer.getInstance().traceBufferDump(
								this,
								1,
								"ER",
								sRecData,
								"Invalid SIB",
								null,
								null);
							setHostMessage(recData);
							throw new DocASFInvalidSIBException(recData);
						}
						// send complete, decode data from Mainframe
						mComarea.decodeCICSComArea(recData);

						// After the last segment, remainLen and resLen are set to 0, so later rounds of
						// the outer loop take the single-send branch.
						if (lastSegment) {
							// Zeroing resLen keeps later reply rounds in the single-send branch,
							// which reuses the decoded comarea.
							remainLen = 0;
							resLen = 0;

						} else {
							remainLen = (remainLen - MAX_CICS_LEN);
							itemNo++;
						}
					} //END for
				}

				// DATALENGTH:
				String idlen = mComarea.getDataLen();
				// Data length from the latest reply header, used below to size the SIB2 and each
				// data slice.
				int iLen = setLengthInt(idlen);

				// Only the host's last-entry flag ends the loop; for a segmented send the reply to
				// the final slice is the first one checked here.
				if (mComarea.getLastEntry().equals("1"))
					noLFC = false;

				//*** RESPONSE is received, decode data into comarea ***
				// first incoming packet, analyze and apply ...
				if (notfirst) {
					notfirst = false;
					// Everything after the header: the SIB2, then any host parameters, then the
					// XML data.
					sibData = mComarea.getCICSComArea().substring(CA_HEADER_LENGTH);

					DocTracer.getInstance().traceUser(
						this,
						"Data Length from Header  : " + idlen);

					// set cdata Mainframe
					if (sibData.length() >= mReturnedSIB2.getSIBLen()) {
						// The SIB2 is loaded with iLen characters, while setactualSIB2 keeps
						// exactly the fixed SIB2_LENGTH prefix.
						mReturnedSIB2.setInstance(
							sibData.substring(0, iLen));
						setactualSIB2(sibData.substring(0, SIB2_LENGTH));
					} else {
						DocTracer.getInstance().traceBufferDump(
							this,
							1,
							"ER",
							sRecData,
							"Invalid SIB",
							null,
							null);
						setHostMessage(sibData);
						throw new DocASFInvalidSIBException(sibData);
					}

					setPrinterDS(mReturnedSIB2.getPrinterDS());

					setHostParmNum(mReturnedSIB2.getDataParmNumber());
					if (getHostParmNum() > 0) {
						DocHostParmObject hostParm = null;

						// Parameters sit right after the SIB2, hostParmNum times PARM_LEN
						// characters; they are cut out and the SIB2 reloaded so its trailing data
						// no longer includes them.
						int offset = SIB2_LENGTH;
						int len1 = getHostParmNum() * DocHostParmObject.PARM_LEN;
						String pdata =
							sibData.substring(
								offset,
								(SIB2_LENGTH + len1));
						String sib2Part = sibData.substring(0, SIB2_LENGTH);
						String afterParms =
							sibData.substring((SIB2_LENGTH + len1));
						sibData = sib2Part + afterParms;
						mReturnedSIB2.setInstance(sibData);
						int pos = 0;
						int npos = DocHostParmObject.PARM_LEN;

						// The window stays PARM_LEN wide but advances by each parameter's own
						// reported length.
						for (int i = 0; i < getHostParmNum(); i++) {
							String tdata = pdata.substring(pos, npos);
							hostParm = new DocHostParmObject(tdata);
							setHostParameter(
								hostParm.getParmName(),
								hostParm);
							pos = pos + hostParm.getParmLen();
							npos = npos + hostParm.getParmLen();

						}

						// The key includes a trailing space; if no such parameter arrived, host BS
						// is left unchanged.
						hostParm =
							getHostParameter(
								"DXBBTTSET ");
						if (hostParm != null) {
							setHostBS(hostParm.getParmValue());
						}

					} //END if
					DocTracer.getInstance().traceUser(
						this,
						"Host Data Type : " + getPrinterDS());

					// Both flags now come from the printer data set returned by the host,
					// overriding the request-based preview flag.
					preview = checkPreview(getPrinterDS());

					writeFS = checkWritetoFile(getPrinterDS());

					setHostRCode(mReturnedSIB2.getMessageCode());
					if (mReturnedSIB2.getMessageText().trim().length() == 0)
						setHostMessage(null);
					else
						setHostMessage(
							mReturnedSIB2.getMessageText());
					// Return codes up to 8 pass; for example "0008" continues while "0012" throws
					// with the message text.
					if (setLengthInt(getHostRCode()) > 8) {

						DocTracer.getInstance().traceUser(
							this,
							"Host RC: " + getHostRCode());
						throw new DocASFBadHostRCException(
							"RC = "
								+ getHostRCode()
								+ " "
								+ mReturnedSIB2.getMessageText());
					}

					if (preview) {
						// Preview data is copied from the raw bytes, not the decoded string,
						// starting at 128 + 524 = 652; with iLen 1000 that is 476 bytes.
						int iplen = iLen - SIB2_LENGTH;

						byte[] pBuf = new byte[iplen];
						System.arraycopy(
							sRecData,
							(CA_HEADER_LENGTH + SIB2_LENGTH),
							pBuf,
							0,
							iplen);
						// recNum is still 0 on this first packet, so the write starts at the
						// beginning of pBuf.
						lcfBuffer.write(pBuf, recNum, iplen);

						recNum = recNum + iplen;
						DocTracer
							.getInstance()
							.traceUser(
								this,
								"Preview Data lenght  : " + iplen);
					}
					//set return Data

					setLanguage(mReturnedSIB2.getLanguage());
					setSPAData(
						mReturnedSIB2.getSPAPRJID()
							+ mReturnedSIB2.getSPAEnvName()
							+ mReturnedSIB2.getSPANOTerm()
							+ mReturnedSIB2.getSPATaskNumber()
							+ mReturnedSIB2.getSPAReserved()
							+ mReturnedSIB2.getSPALevelNumber());

					setLeaveLCF(mReturnedSIB2.getLeaveLCF());
					setAdminComp(mReturnedSIB2.getAdminComp());
					setRequestCont(mReturnedSIB2.getRequestCont());
					setLRRUpdate(mReturnedSIB2.getLRRUpdate());
					setPrinterDS(mReturnedSIB2.getPrinterDS());
					setATDProc(mReturnedSIB2.getATDProc());
					// xmlBuf starts with the SIB2's XML data; recNum then marks its end, where
					// later packets are inserted.
					xmlBuf = new StringBuffer(mReturnedSIB2.getXMLData());
					recNum =
						recNum + mReturnedSIB2.getXMLData().length();

					setRecordID(mReturnedSIB2.getRecordID2());
					setOffsetCorrupted(
						mReturnedSIB2.getOffsetCorrupted());
					setHostUserComa(mReturnedSIB2.getUComa());
					setRetLRRId(mReturnedSIB2.getKEY1());
					setRetDBType(mReturnedSIB2.getKEY1prefix());
					// Signon credentials are taken from the reply only in browser signon mode 1.
					if (getBrowserSignon() == 1) {
						setSignonuid(mReturnedSIB2.getUserName());
						setSignonpw(mReturnedSIB2.getPassword());
					}

				} else {
					// other incoming packets, append to main buffer for filling.
					if (preview) {
						// Later preview packets hold only data: iLen raw bytes right after the
						// header are appended.
						int tpLen = iLen;
						byte[] attPart = new byte[tpLen];
						System.arraycopy(
							sRecData,
							CA_HEADER_LENGTH,
							attPart,
							0,
							tpLen);
						lcfBuffer.write(attPart, 0, tpLen);

						recNum = recNum + tpLen;
						DocTracer
							.getInstance()
							.traceUser(
								this,
								"Preview Data lenght  : " + tpLen);
					} else {
						// Non-preview packets take iLen decoded characters after the header; since
						// recNum equals xmlBuf's length here, the insert appends.
						sbuffer =
							mComarea.getCICSComArea().substring(
								CA_HEADER_LENGTH,
								(CA_HEADER_LENGTH + iLen));

						DocTracer.getInstance().traceUser(
							this,
							"idlen      : " + iLen);

						if (sbuffer.length() != 0) {
							xmlBuf.insert(recNum, sbuffer);
							recNum = recNum + sbuffer.length();
						} else {
							DocTracer.getInstance().traceBufferDump(
								this,
								1,
								"ER",
								sRecData,
								"Invalid SIB",
								null,
								null);
							// An empty slice ends the call, carrying the first packet's SIB data
							// as message.
							throw new DocASFInvalidSIBException(
								sibData);
						}
					}
				} //END if
			} //END while

			// This is the flag set from the printer data set, not the request code.
			if (preview) {
				// pass the collected preview data on
				handlePreviewStream(
					getPreviewFileName(),
					lcfBuffer,
					preview,
					mReturnCP);
			}
			
			if (writeFS) {
				writeToFile(getPreviewFileName(), xmlBuf);
			}

		} catch (IOException e) {
			// IOException here includes UnsupportedEncodingException from the charset conversions.
			DocTracer.getInstance().traceError(
				this,
				"Exception was " + e.getMessage());
			throw new DocASFNoConnectionException(
				"An CICS error occurred: " + e.getMessage());
		}

		// Preview yields XML only when the printer data set is 0; init yields SIB2 plus XML; file
		// output yields null; otherwise the XML alone.
		if (preview) {
			if (getPrinterDS() == 0) {
				setReturnData(xmlBuf.toString());
			} else {
				setReturnData(null);
			}
		} else if (init) {
			// sibData still begins with the SIB2 even after any host parameters were removed.
			setReturnData(
				sibData.substring(0, SIB2_LENGTH)
					+ xmlBuf.toString());
		} else if (writeFS) {
			setReturnData(null);
		} else {
			setReturnData(xmlBuf.toString());
		}
		// For init the SIB2 is already part of the return data, so it is traced once; otherwise
		// SIB2 and data are traced separately.
		if (init) {
			traceHostData(
				getReturnData(),
				"Host Data",
				true);
		} else {
			traceHostData(
				sibData.substring(0, SIB2_LENGTH),
				"SIB2",
				true);
			if (getReturnData() != null) {
				traceHostData(
					getReturnData(),
					"Host Data",
					false);
			}
		}

		return;
	} //END ASFSendReceive

} //END class DocASFProxyConnectionCICS
