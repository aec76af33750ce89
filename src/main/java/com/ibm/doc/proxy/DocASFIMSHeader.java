package com.ibm.doc.proxy;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.jms.JMSBytesMessage;
import com.ibm.mq.MQMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.jms.JMSException;

/*
 * This class creates and interprets an IMS Header (IIH).
 * The header is written when data are sent and
 * interpreted when data are received from the QueueManager.
 */
final public class DocASFIMSHeader extends DocASFProxyData

{
    // IIH_LENGTH is the length of the IMS information header
    private static final int IIH_LENGTH = 84;
    // LLZZ_LENGTH is the length of the LL/ZZ prefix
    private static final int LLZZ_LENGTH = 6;
    // LEN_PASSWORD is the length of the IMS password
    private static final int LEN_PASSWORD = 8;
    // IMS_TIDLEN is the length of terminal ID
    private static final int IMS_TIDLEN = 8;
    // SIB2_LENGTH is length of the SIB2 control block
    private static final int SIB2_LENGTH = 524;
    // BYTE_ARRAY_LEN is length of the buffer for StringBuffer
    private static final int BYTE_ARRAY_LEN = 32768;
    // PARM_LEN is the length of universal parameters
    private static final int PARM_LEN = 105;

    /**
     * Cp1148 is a single-byte EBCDIC code page, so each byte decodes to exactly one char. The
     * substring(0, n) calls rely on this to cut decoded text by byte count.
     */
    private static final String HOST_CP = "Cp1148";

    // IMS password, padded or cut to LEN_PASSWORD characters
    private String mIMSPassword;

    /**
     * Constructs a Reference to an IMS Header
     */
    public DocASFIMSHeader()
    {}

    /**
     * Decode an byte[] received from a Queue
     * and send it back to the caller
     * @param iMQMessage The message/byte[] to decode
     * @return The decoded string
     * @exception java.io.IOException
     */
    public String decodeIMSHeader(MQMessage iMQMessage)
            throws IOException
    {
        // buffer is the return value
        StringBuffer sb = new StringBuffer();
        // length of the data following the IIH
        int vDataLen = iMQMessage.getDataLength() - IIH_LENGTH;
        // no more data lines to be processed
        boolean finished = false;
        // insert position in the returned string
        int locReturn = 0;

        // Process the IIH Block
        // eyecatcher
        iMQMessage.readString(4);
        // version, structure length, encoding, CCSID
        for (int i = 0; i < 4; i++)
        {
            // These values are read only to move past them and none is checked. With the other IIH
            // reads they add up to 4 + 16 + 8 + 4 + 32 + 16 + 4 = 84 bytes, which is IIH_LENGTH.
            iMQMessage.readInt4();
        }
        // format
        iMQMessage.readString(8);
        // flags
        iMQMessage.readInt4();
        // terminal override, MFS map name, reply-to format, authenticator
        for (int i = 0; i < 4; i++)
        {
            iMQMessage.readString(8);
        }
        // transaction instance id
        iMQMessage.readString(16);
        // transaction state, commit mode, security scope, reserved
        for (int i = 0; i < 4; i++)
        {
            iMQMessage.readString(1);
        }

        // LL of the first segment
        short LL_block = iMQMessage.readInt2();
        // ZZ
        iMQMessage.readInt2();
        // rest of the 14 byte segment prefix
        iMQMessage.readString(10);

        // Example: a body of 84 + 2000 + 500 bytes gives vDataLen 2500. The first segment (LL
        // 2000) yields 1986 bytes and leaves 500, which fits the next LL of 500, so the rest is
        // read in one go.
        while (!finished)
        {
            // vDataLen still includes this segment's 14-byte prefix, just as LL does, so the
            // segment is the last one when what remains fits within LL.
            if (vDataLen <= LL_block)
            {
                // this is the last input data line
                finished = true;
                // This takes every unread byte of the message, not LL - 14 bytes.
                sb.insert(locReturn, iMQMessage.readString(iMQMessage.getDataLength()));
            }
            else
            {
                // segment data without its 14 byte prefix
                sb.insert(locReturn, iMQMessage.readString(LL_block - 14));
                vDataLen = vDataLen - LL_block;
                // locReturn follows the end of what was inserted, so each segment lands after the
                // previous one.
                locReturn = locReturn + LL_block - 14;
                // Reading the next prefix here leaves the stream on segment data for the next
                // pass.
                LL_block = iMQMessage.readInt2();
                iMQMessage.readInt2();
                iMQMessage.readString(10);
            }
        }

        String strNew = sb.toString();
        DocTracer.getInstance().traceUser(this, "Complete Data lenght: " + strNew.length());
        return strNew;
    }

    /**
     * Decode an byte[] received from a Queue
     * and send it back to the caller
     * @param jmsMessage The message/byte[] to decode
     * @return The decoded string
     * @exception DocASFInvalidSIBException
     */
    public String decodeIMSHeader(JMSBytesMessage jmsMessage)
            throws DocASFInvalidSIBException
    {
        // buffer is the return value
        StringBuffer sb = new StringBuffer();

        // no more data lines to be processed
        boolean finished = false;
        // insert position in the returned string
        int locReturn = 0;

        try
        {
            int vDataLen = (int) jmsMessage.getBodyLength() - IIH_LENGTH;
            // data is a scratch buffer. Each readBytes fills it from index 0, so skipped header
            // fields simply overwrite each other. A read longer than data throws
            // IndexOutOfBoundsException, which ends up as DocASFInvalidSIBException.
            byte[] data = new byte[vDataLen];
            // Process the IIH Block
            // eyecatcher
            jmsMessage.readBytes(data, 4);
            // version, structure length, encoding, CCSID
            for (int i = 0; i < 4; i++)
            {
                jmsMessage.readInt();
            }
            // format
            jmsMessage.readBytes(data, 8);
            // flags
            jmsMessage.readInt();
            // terminal override, MFS map name, reply-to format, authenticator
            for (int i = 0; i < 4; i++)
            {
                jmsMessage.readBytes(data, 8);
            }
            // transaction instance id
            jmsMessage.readBytes(data, 16);
            // transaction state, commit mode, security scope, reserved
            for (int i = 0; i < 4; i++)
            {
                jmsMessage.readBytes(data, 1);
            }

            // LL of the first segment
            short LL_block = jmsMessage.readShort();
            // ZZ
            jmsMessage.readShort();
            // rest of the 14 byte segment prefix
            jmsMessage.readBytes(data, 10);

            while (!finished)
            {
                if (vDataLen <= LL_block)
                {
                    finished = true;
                    jmsMessage.readBytes(data, vDataLen - 14);
                    sb.insert(locReturn, new String(data, 0, vDataLen - 14, HOST_CP));
                }
                else
                {
                    jmsMessage.readBytes(data, LL_block - 14);
                    sb.insert(locReturn, new String(data, 0, LL_block - 14, HOST_CP));
                    vDataLen = vDataLen - LL_block;
                    locReturn = locReturn + LL_block - 14;
                    LL_block = jmsMessage.readShort();
                    jmsMessage.readShort();
                    jmsMessage.readBytes(data, 10);
                }
            }
        }
        catch (JMSException jmse)
        {
            // The linked exception may be null, and excLinked then prints as "null" in the
            // message.
            Exception le = jmse.getLinkedException();
            String excLinked = null;
            if (le != null)
            {
                excLinked = le.toString();
            }
            DocTracer.getInstance().traceError(this, "Exception was " +
                    jmse.toString() + " Linked Exception was: " + excLinked);
            throw new DocASFInvalidSIBException(
                    "Exception was " +
                    jmse.toString() + " Linked Exception was: " + excLinked);
        }
        catch (Exception exc)
        {
            DocTracer.getInstance().traceError(this, "Exception was " +
                    exc.toString());
            // Every failure, JMS or not, leaves this method as DocASFInvalidSIBException.
            throw new DocASFInvalidSIBException(exc.toString());
        }

        String strNew = sb.toString();
        DocTracer.getInstance().traceUser(this, "Complete Data lenght: " + strNew.length());
        return strNew;
    }

    /**
     * Check the IMS SIB2 header that was received from the Host
     * to determine which control block was returned
     * @param iMQMessage The message buffer to check
     * @return the host datastream status
     * @exception java.io.IOException
     * @exception DocASFInvalidSIBException
     */
    public String checkHostDS(MQMessage iMQMessage)
            throws IOException,
            DocASFInvalidSIBException
    {
        // The SIB2 block is parsed after the IIH and the first 14-byte prefix, that is from byte
        // 84 + 14 = 98 of the body. Reading starts at the current position, which must be the
        // start of the IIH.
        DocASFSIB2  sib2 = new DocASFSIB2();
        sib2.createDocASFSIB2();
        // Process the IIH Block
        // eyecatcher
        iMQMessage.readString(4);
        // version, structure length, encoding, CCSID
        for (int i = 0; i < 4; i++)
        {
            iMQMessage.readInt4();
        }
        // format
        iMQMessage.readString(8);
        // flags
        iMQMessage.readInt4();
        // terminal override, MFS map name, reply-to format, authenticator
        for (int i = 0; i < 4; i++)
        {
            iMQMessage.readString(8);
        }
        // transaction instance id
        iMQMessage.readString(16);
        // transaction state, commit mode, security scope, reserved
        for (int i = 0; i < 4; i++)
        {
            iMQMessage.readString(1);
        }

        // LL, ZZ and the rest of the segment prefix
        iMQMessage.readInt2();
        // Only the first segment is examined, so its LL is skipped. That segment must hold at
        // least SIB2_LENGTH bytes after its prefix.
        iMQMessage.readInt2();
        iMQMessage.readString(10);

        // Process the SIB2 Block
        sib2.decodeDOCASFSIB2(iMQMessage.readString(SIB2_LENGTH));
        DocTracer.getInstance().traceUser(this, "Host Data Type : " + sib2.mSIB2PrinterDS.toString());
        return (sib2.mSIB2PrinterDS.toString());
    }

    /**
     * Reads the IIH header, the SIB2 header and the parm-string
     * of the incoming message
     * @param jmsMessage The message buffer to check for Parms
     * @param parms number of Parms to read
     * @return String if present the Parms, null if parms is 0
     * @exception DocASFInvalidSIBException
     * @exception DocASFNoConnectionException
     */
    public String handleParms(JMSBytesMessage jmsMessage, int parms)
            throws DocASFInvalidSIBException,
            DocASFNoConnectionException
    {
        // With no parameters there is nothing to return, and callers get null rather than an empty
        // string.
        if (parms == 0)
        {
            return null;
        }

        // Example: parms = 2 gives 524 + 2 * 105 = 734 bytes.
        byte[] input_data =
                new byte[SIB2_LENGTH + (parms * PARM_LEN)];
        new DocASFSIB2().createDocASFSIB2();
        try
        {
            // reset rewinds the body to its start, so this works even after checkHostDS has
            // already read the header and the SIB2 block.
            jmsMessage.reset();
// Process the IIH Block
// eyecatcher
            jmsMessage.readBytes(input_data, 4);
// version, structure length, encoding, CCSID
            for (int i = 0; i < 4; i++)
            {
                jmsMessage.readInt();
            }
// format
            jmsMessage.readBytes(input_data, 8);
// flags
            jmsMessage.readInt();
// terminal override, MFS map name, reply-to format, authenticator
            for (int i = 0; i < 4; i++)
            {
                jmsMessage.readBytes(input_data, 8);
            }
// transaction instance id
            jmsMessage.readBytes(input_data, 16);
// transaction state, commit mode, security scope, reserved
            for (int i = 0; i < 4; i++)
            {
                jmsMessage.readBytes(input_data, 1);
            }
// LL, ZZ and the rest of the segment prefix
            jmsMessage.readShort();
            jmsMessage.readShort();
            jmsMessage.readBytes(input_data, 10);
// Read the SIB2 header into the buffer
            jmsMessage.readBytes(input_data, SIB2_LENGTH);
// Read the Parms into the buffer
            jmsMessage.readBytes(input_data, parms * PARM_LEN);
            // Only the parameters just read are decoded, so the result is parms * PARM_LEN
            // characters long.
            String strIIH = new String(input_data, 0, parms * PARM_LEN, HOST_CP);
            DocTracer.getInstance().traceUser(this, "Parameters from the Host: " + strIIH);
            return strIIH;
        }
        catch (JMSException jmse)
        {
//excLinked is the linked exception generated after a JMS exception
            Exception le = jmse.getLinkedException();
            String excLinked = null;
            if (le != null)
            {
                excLinked = le.toString();
            }
            DocTracer.getInstance().traceError(this, "Exception was " +
                    jmse.toString() + " Linked Exception was: " + excLinked);
            // JMS failures are reported as a lost connection; anything else, such as a body too
            // short for the buffer, is reported as an invalid SIB.
            throw new DocASFNoConnectionException(
                "Exception was " +
                jmse.toString() + " Linked Exception was: " + excLinked);
        }
        catch (Exception exc)
        {
            DocTracer.getInstance().traceError(this, "Exception was " +
            exc.toString());
            throw new DocASFInvalidSIBException(exc.toString());
        }
    }

    /**
     * Check the IMS SIB2 header that was received from the Host
     * to determine which data type was returned
     * and the number of Parms
     * @param jmsMessage The message buffer to check
     * @return the Host selected Host DS 
     *         number of Data Parms
     * @exception DocASFInvalidSIBException
     * @exception DocASFNoConnectionException
     */
    public int[] checkHostDS(JMSBytesMessage jmsMessage)
            throws DocASFInvalidSIBException,
            DocASFNoConnectionException
    {
        // parms[0] receives the printer data stream and parms[1] the number of data parameters.
        // Both start at 0, and that 0 is passed to convertIntegerStringToInt as its second
        // argument.
        int[] parms = new int[2];
        byte [] input_data = new byte[SIB2_LENGTH];
        DocASFSIB2  sib2 = new DocASFSIB2();
        sib2.createDocASFSIB2();
        // There is no reset here, so the header is read from the current position. handleParms and
        // decodeIMSHeaderChar rewind for themselves.
        try
        {
            // Process the IIH Block
            // eyecatcher
            jmsMessage.readBytes(input_data, 4);
            // version, structure length, encoding, CCSID
            for (int i = 0; i < 4; i++)
            {
                jmsMessage.readInt();
            }
            // format
            jmsMessage.readBytes(input_data, 8);
            // flags
            jmsMessage.readInt();
            // terminal override, MFS map name, reply-to format, authenticator
            for (int i = 0; i < 4; i++)
            {
                jmsMessage.readBytes(input_data, 8);
            }
            // transaction instance id
            jmsMessage.readBytes(input_data, 16);
            // transaction state, commit mode, security scope, reserved
            for (int i = 0; i < 4; i++)
            {
                jmsMessage.readBytes(input_data, 1);
            }
            // LL, ZZ and the rest of the segment prefix
            jmsMessage.readShort();
            jmsMessage.readShort();
            jmsMessage.readBytes(input_data, 10);
            // Process the SIB2 Block
            jmsMessage.readBytes(input_data, SIB2_LENGTH);
            sib2.decodeDOCASFSIB2(new String(input_data, HOST_CP));
            DocTracer.getInstance().traceUser(this, "Host Data Type : " + sib2.mSIB2PrinterDS.toString());
        }
        catch (JMSException jmse)
        {
            Exception le = jmse.getLinkedException();
            String excLinked = null;
            if (le != null)
            {
                excLinked = le.toString();
            }
            DocTracer.getInstance().traceError(this, "Exception was " +
                    jmse.toString() + " Linked Exception was: " + excLinked);
            throw new DocASFNoConnectionException(
                    "Exception was " +
                    jmse.toString() + " Linked Exception was: " + excLinked);
        }
        catch (Exception exc)
        {
            DocTracer.getInstance().traceError(this, "Exception was " + exc.toString());
            throw new DocASFInvalidSIBException(exc.toString());
        }
        // The conversion runs outside the try, so anything it throws is not wrapped in the DocASF
        // exceptions.
        parms[0] = DocBasics.convertIntegerStringToInt(sib2.mSIB2PrinterDS.toString(), parms[0]);
        parms[1] = DocBasics.convertIntegerStringToInt(sib2.mSIB2DataParmNumber.toString(), parms[1]);
        return (parms);
    }

    /**
     * Decode an byte[] received from a Queue
     * and send it back to the caller as a CHARacter string
     * @param iMQMessage The message/byte[] to decode
     * @return The decoded string
     * @exception DocASFNoConnectionException
     */
    public String decodeIMSHeaderChar(MQMessage iMQMessage)
            throws DocASFNoConnectionException
    {
        // buffer is the return value
        StringBuffer sb = new StringBuffer();
        // buf collects the segment bytes before they are decoded
        byte[] buf = new byte[BYTE_ARRAY_LEN];
        // number of bytes currently held in buf
        int bufLen;
        try
        {
            // Get total length of IMS data
            int vDataLen = iMQMessage.getMessageLength() - IIH_LENGTH;
            // dataLen keeps the starting length for the trace only; vDataLen is counted down per
            // segment.
            int dataLen = vDataLen;
            bufLen = 0;
            // vDataLen counts the whole message, so it does not depend on the position before
            // this seek.
            iMQMessage.seek(0);

            // Process the IIH Block
            // eyecatcher
            iMQMessage.readString(4);
            // version, structure length, encoding, CCSID
            for (int i = 0; i < 4; i++)
            {
                iMQMessage.readInt4();
            }
            // format
            iMQMessage.readString(8);
            // flags
            iMQMessage.readInt4();
            // terminal override, MFS map name, reply-to format, authenticator
            for (int i = 0; i < 4; i++)
            {
                iMQMessage.readString(8);
            }
            // transaction instance id
            iMQMessage.readString(16);
            // transaction state, commit mode, security scope, reserved
            for (int i = 0; i < 4; i++)
            {
                iMQMessage.readString(1);
            }

            // LL of the first segment
            short LL_block = iMQMessage.readInt2();
            // ZZ
            iMQMessage.readInt2();
            // rest of the 14 byte segment prefix
            iMQMessage.readString(10);

            // Check if only the SIB2 block is to be processed
            if (vDataLen <= SIB2_LENGTH)
            {
                // When the data is no longer than a SIB2 block, all remaining bytes are returned
                // as text and no segment loop runs.
                String strNew = iMQMessage.readString(iMQMessage.getDataLength());
                DocTracer.getInstance().traceUser(this, "Complete Data lenght: " + dataLen);
                // return if only one message is to be read
                return strNew;
            }

            // strNew is the SIB2 block, added to the return string
            String strNew = iMQMessage.readString(SIB2_LENGTH);
            boolean finished = false;
            boolean firstLL   = true;
            // bufLen is 0 here, so the SIB2 block starts the result and segment data is appended after
            // it.
            sb.insert(bufLen, strNew);

            while (!finished)
            {
                DocTracer.getInstance().traceUser(this, "DataLen   : " + vDataLen);
                DocTracer.getInstance().traceUser(this, "ReturnedLL: " + LL_block);

                if (vDataLen <= LL_block)
                {
                    // this is the last input data line/segment
                    finished = true;
                    // The last segment is taken as everything still unread, so its LL does not
                    // size the read.
                    int restLen = iMQMessage.getDataLength();
                    for (int i = 0; i < restLen; i++)
                    {
                        buf[bufLen] = iMQMessage.readByte();
                        bufLen = bufLen + 1;
                        // Flushing at exactly BYTE_ARRAY_LEN keeps buf[bufLen] inside the array, and bufLen
                        // restarts at 0 for the next fill.
                        if (bufLen == BYTE_ARRAY_LEN)
                        {
                            // buffer full, move it to the string buffer
                            sb.append(new String(buf, HOST_CP).substring(0, bufLen));
                            bufLen = 0;
                        }
                    }
                }
                else
                {
                    // the first segment also holds the SIB2 block already read
                    int segLen;
                    if (firstLL)
                    {
                        firstLL = false;
                        // The SIB2 block sits at the front of the first segment and was already
                        // read. Example: LL 2000 leaves 2000 - 14 - 524 = 1462 data bytes.
                        segLen = LL_block - 14 - SIB2_LENGTH;
                    }
                    else
                    {
                        segLen = LL_block - 14;
                    }
                    for (int i = 0; i < segLen; i++)
                    {
                        buf[bufLen] = iMQMessage.readByte();
                        bufLen = bufLen + 1;
                        if (bufLen == BYTE_ARRAY_LEN)
                        {
                            // buffer full, move it to the string buffer
                            sb.append(new String(buf, HOST_CP).substring(0, bufLen));
                            bufLen = 0;
                        }
                    }

                    // Decrement vDataLen by the returned LL length
                    vDataLen = vDataLen - LL_block;

                    // Read LL, ZZ and the rest of the next segment prefix
                    LL_block = iMQMessage.readInt2();
                    iMQMessage.readInt2();
                    iMQMessage.readString(10);
                }
            }
            // This flushes the tail. substring(0, bufLen) drops the stale bytes left in buf from
            // earlier fills.
            sb.append(new String(buf, HOST_CP).substring(0, bufLen));
        }
        catch (IOException ioe)
        {
            // IO and other failures both become DocASFNoConnectionException with the DOC1180E
            // prefix, and nothing is traced here.
            throw new DocASFNoConnectionException(
                    "DOC1180E " +
                    ioe.toString() + "  " + ioe.getMessage());
        }
        catch (Exception exc)
        {
            throw new DocASFNoConnectionException(
                    "DOC1180E " +
                    exc.toString() + "  " + exc.getMessage());
        }
        // bufLen is what was left in buf at the final flush, not the total length.
        DocTracer.getInstance().traceUser(this, "Buffer lenght: " + bufLen);
        String ret = sb.toString();
        DocTracer.getInstance().traceUser(this, "Buffer lenght: " + ret.length());
        return ret;
    }

    /**
     * Decode an byte[] received from a Queue
     * and send it back to the caller
     * @param iMQMessage The message/byte[] to decode
     * @param oBAOutputStream The array output stream
     *        to add the data of the messages
     * @return The decoded string
     * @exception DocASFNoConnectionException
     */
    public String decodeIMSHeaderBin(MQMessage iMQMessage,
                               ByteArrayOutputStream oBAOutputStream)
            throws DocASFNoConnectionException
    {
        // buffer is the return value
        StringBuffer sb = new StringBuffer();
        new DocASFSIB2();
        // fromBuffer stays true, so the returned string is the SIB2 text, and segment data goes
        // only to oBAOutputStream.
        boolean fromBuffer  = true;
        String returnData;

        try
        {
            int vDataLen = iMQMessage.getDataLength() - IIH_LENGTH;
            int dataLen = vDataLen;
            // Process the IIH Block
            // eyecatcher
            iMQMessage.readString(4);
            // version, structure length, encoding, CCSID
            for (int i = 0; i < 4; i++)
            {
                iMQMessage.readInt4();
            }
            // format
            iMQMessage.readString(8);
            // flags
            iMQMessage.readInt4();
            // terminal override, MFS map name, reply-to format, authenticator
            for (int i = 0; i < 4; i++)
            {
                iMQMessage.readString(8);
            }
            // transaction instance id
            iMQMessage.readString(16);
            // transaction state, commit mode, security scope, reserved
            for (int i = 0; i < 4; i++)
            {
                iMQMessage.readString(1);
            }
            // LL of the first segment
            short LL_block = iMQMessage.readInt2();
            // ZZ
            iMQMessage.readInt2();
            // rest of the 14 byte segment prefix
            iMQMessage.readString(10);

            // Check if only the SIB2 block is to be processed
            if (vDataLen <= SIB2_LENGTH)
            {
                // The short path returns the rest as text and writes nothing to oBAOutputStream.
                String strRetBuf = iMQMessage.readString(iMQMessage.getDataLength());
                DocTracer.getInstance().traceUser(this, "Complete Data lenght: " + dataLen);
                // return if only one message is to be read
                return strRetBuf;
            }

            // the SIB2 block is added to the return string
            String strRetBuf = iMQMessage.readString(SIB2_LENGTH);
            boolean finished = false;
            boolean firstLL   = true;
            sb.insert(0, strRetBuf);

            while (!finished)
            {
               DocTracer.getInstance().traceUser(this, "DataLen   : " + vDataLen);
               DocTracer.getInstance().traceUser(this, "ReturnedLL: " + LL_block);

                if (vDataLen <= LL_block)
                {
                    // this is the last input data line/segment
                    finished = true;
                    int restLen = iMQMessage.getDataLength();
                    for (int i = 0; i < restLen; i++)
                    {
                        // Bytes are written raw, with no code page conversion.
                        oBAOutputStream.write(iMQMessage.readByte());
                    }
                }
                else
                {
                    // the first segment also holds the SIB2 block already read
                    int segLen;
                    if (firstLL)
                    {
                        firstLL = false;
                        // As in the character variant, the SIB2 bytes already read are taken off
                        // the first segment.
                        segLen = LL_block - 14 - SIB2_LENGTH;
                    }
                    else
                    {
                        segLen = LL_block - 14;
                    }
                    for (int i = 0; i < segLen; i++)
                    {
                        oBAOutputStream.write(iMQMessage.readByte());
                    }
                    // Decrement vDataLen by the returned LL length
                    vDataLen = vDataLen - LL_block;
                    // Read LL, ZZ and the rest of the next segment prefix
                    LL_block = iMQMessage.readInt2();
                    iMQMessage.readInt2();
                    iMQMessage.readString(10);
                }
            }
            returnData = this.getReturnData();
        }
        catch (IOException ioe)
        {
            throw new DocASFNoConnectionException(
                    "DOC1180E " +
                    ioe.toString());
        }
        catch (Exception exc)
        {
            throw new DocASFNoConnectionException(
                    "DOC1180E " +
                    exc.toString());
        }
        DocTracer.getInstance().traceUser(this, "Preview Data lenght: " + oBAOutputStream.size());
        String strRetBuf;
        // Check if values must be read from StringBuffer or other decoded string
        if (fromBuffer)
        {
            strRetBuf = sb.toString();
        }
        else
        {
            strRetBuf = sb.toString() + returnData;
        }
        return strRetBuf;
    }

    /**
     * Decode an byte[] received from a Queue
     * and send it back to the caller
     * @param jmsMessage The message/byte[] to decode
     * @param oBAOutputStream The array output stream
     *        to add the data of the messages
     * @param parms number of Parms to read and ignore
     * @return The decoded string
     * @exception DocASFInvalidSIBException
     */
    public String decodeIMSHeaderBin(JMSBytesMessage jmsMessage,
                               ByteArrayOutputStream oBAOutputStream,
                               int parms)
            throws DocASFInvalidSIBException
    {
        // buffer is the return value
        StringBuffer sb = new StringBuffer();
        new DocASFSIB2();
        boolean fromBuffer  = true;
        boolean parmsRead   = false;
        String returnData;

        try
        {
            // The cast assumes the body length fits in an int. data is only a scratch buffer for
            // skipped fields.
            int vDataLen = (int) jmsMessage.getBodyLength() - IIH_LENGTH;
            byte[] data = new byte[vDataLen];
            int dataLen = vDataLen;
            // Process the IIH Block
            // eyecatcher
            jmsMessage.readBytes(data, 4);
            // version, structure length, encoding, CCSID
            for (int j = 0; j < 4; j++)
            {
                jmsMessage.readInt();
            }
            // format
            jmsMessage.readBytes(data, 8);
            // flags
            jmsMessage.readInt();
            // terminal override, MFS map name, reply-to format, authenticator
            for (int j = 0; j < 4; j++)
            {
                jmsMessage.readBytes(data, 8);
            }
            // transaction instance id
            jmsMessage.readBytes(data, 16);
            // transaction state, commit mode, security scope, reserved
            for (int j = 0; j < 4; j++)
            {
                jmsMessage.readBytes(data, 1);
            }
            // LL of the first segment
            short LL_block = jmsMessage.readShort();
            // ZZ
            jmsMessage.readShort();
            // rest of the 14 byte segment prefix
            jmsMessage.readBytes(data, 10);
            // Removing the first 14-byte prefix here makes vDataLen, after each LL is subtracted,
            // equal the next segment's data without its own prefix. Example: segments with LL 2000
            // and 500 give 2500 - 14 = 2486, and after the first, 486 is left, exactly the data
            // bytes of the second segment.
            vDataLen = vDataLen - 14;
            if (vDataLen <= SIB2_LENGTH)
            {
                jmsMessage.readBytes(data, vDataLen);
                String strBody = new String(data, 0, vDataLen, HOST_CP);
                DocTracer.getInstance().traceUser(this, "Complete Data lenght: " + dataLen);
                // return if only one message is to be read
                return strBody;
            }

            jmsMessage.readBytes(data, SIB2_LENGTH);
            String strBody = new String(data, HOST_CP);
            boolean finished = false;
            boolean firstLL   = true;
            // parms are read and immediately skipped
            if (parms > 0)
            {
                // The parms sit in the first segment after the SIB2 block, so the same count is
                // taken off that segment below.
                jmsMessage.readBytes(data, parms * PARM_LEN);
                parmsRead = true;
                DocTracer.getInstance().traceUser(this, "vParmLen : " + parms * PARM_LEN);
            }
            // Add the SIB2 block to the return StringBuffer
            sb.insert(0, strBody.substring(0, SIB2_LENGTH));
            while (!finished)
            {
                DocTracer.getInstance().traceUser(this, "DataLen   : " + vDataLen);
                DocTracer.getInstance().traceUser(this, "ReturnedLL: " + LL_block);
                // Example with one segment of 1000 data bytes and no parms: the body is 1622,
                // vDataLen is 1538 - 14 = 1524 and LL is 1538, so this branch runs and copies 1524
                // - 524 = 1000 bytes.
                if (vDataLen <= LL_block)
                {
                    if (firstLL)
                    {
                        // These deductions apply only while still on the first segment, which also
                        // held the SIB2 block and the parms.
                        vDataLen = vDataLen - SIB2_LENGTH;
                        firstLL = false;
                    }
                    if (parmsRead)
                    {
                        vDataLen = vDataLen - parms * PARM_LEN;
                        parmsRead = false;
                    }
                    finished = true;
                    // Exactly vDataLen bytes are copied, and anything after them stays unread.
                    for (int i = 0; i < vDataLen; i++)
                    {
                        oBAOutputStream.write(jmsMessage.readByte());
                    }
                }
                else
                {
                    // the first segment also holds the SIB2 block
                    // and the parms already read
                    int segLen;
                    if (firstLL && parmsRead)
                    {
                        firstLL = false;
                        parmsRead = false;
                        // Example: LL 2000 with parms = 1 leaves 2000 - 14 - 524 - 105 = 1357 data
                        // bytes.
                        segLen = LL_block - 14 - SIB2_LENGTH - parms * PARM_LEN;
                    }
                    else if (firstLL)
                    {
                        firstLL = false;
                        segLen = LL_block - 14 - SIB2_LENGTH;
                    }
                    else
                    {
                        segLen = LL_block - 14;
                    }
                    for (int i = 0; i < segLen; i++)
                    {
                        oBAOutputStream.write(jmsMessage.readByte());
                    }
                    // Decrement vDataLen by the returned LL length to check if this
                    // is the last step in processing the data
                    vDataLen = vDataLen - LL_block;
                    // Read LL, ZZ and the rest of the next segment prefix
                    LL_block = jmsMessage.readShort();
                    jmsMessage.readShort();
                    jmsMessage.readBytes(data, 10);
                }
            }
            returnData = this.getReturnData();
        }
        catch (JMSException jmse)
        {
            Exception le = jmse.getLinkedException();
            String excLinked = null;
            if (le != null)
            {
                excLinked = le.toString();
            }
            DocTracer.getInstance().traceError(this, "Exception was " +
                    jmse.toString() + " Linked Exception was: " + excLinked);
            // All failures, including JMS ones, become DocASFInvalidSIBException here.
            throw new DocASFInvalidSIBException(
                    "Exception was " +
                    jmse.toString() + " Linked Exception was: " + excLinked);
        }
        catch (Exception exc)
        {
            DocTracer.getInstance().traceError(this, "Exception was " +
                    exc.toString());
            throw new DocASFInvalidSIBException(exc.toString());
        }

        DocTracer.getInstance().traceUser(this, "Preview Data lenght: " + oBAOutputStream.size());
        String strRetBuf;
        // Check if values must be read from StringBuffer or other decoded string
        if (fromBuffer)
        {
            strRetBuf = sb.toString();
        }
        else
        {
            strRetBuf = sb.toString() + returnData;
        }
        return strRetBuf;
    }

    /**
     * Decode an byte[] received from a Queue
     * and send it back to the caller as a CHARacter string
     * @param jmsMessage The message/byte[] to decode
     * @param parms number of Parms to read and ignore
     * @return The decoded string
     * @exception DocASFInvalidSIBException
     */
    public String decodeIMSHeaderChar(JMSBytesMessage jmsMessage,
                                      int parms)
            throws DocASFInvalidSIBException
    {
         // buffer is the return value
        StringBuffer sb = new StringBuffer();
        // buffer to hold 32 kilobytes
        byte[] buf = new byte[BYTE_ARRAY_LEN];
        boolean parmsRead   = false;
        // number of bytes currently held in buf
        int bufLen;

        try
        {
            int vDataLen = (int) jmsMessage.getBodyLength() - IIH_LENGTH;
            DocTracer.getInstance().traceUser(this, "vDataLen : " + vDataLen);
            byte[] data = new byte[vDataLen];
            int dataLen = vDataLen;
            bufLen = 0;
            // reset rewinds the body so the IIH is read from the start, even after checkHostDS has
            // consumed part of it.
            jmsMessage.reset();

            // Process the IIH Block
            // eyecatcher
            jmsMessage.readBytes(data, 4);
            // version, structure length, encoding, CCSID
            for (int j = 0; j < 4; j++)
            {
                jmsMessage.readInt();
            }
            // format
            jmsMessage.readBytes(data, 8);
            // flags
            jmsMessage.readInt();
            // terminal override, MFS map name, reply-to format, authenticator
            for (int j = 0; j < 4; j++)
            {
                jmsMessage.readBytes(data, 8);
            }
            // transaction instance id
            jmsMessage.readBytes(data, 16);
            // transaction state, commit mode, security scope, reserved
            for (int j = 0; j < 4; j++)
            {
                jmsMessage.readBytes(data, 1);
            }
            // LL of the first segment
            short LL_block = jmsMessage.readShort();
            // ZZ
            jmsMessage.readShort();
            // rest of the 14 byte segment prefix
            jmsMessage.readBytes(data, 10);
            // The first prefix is removed for the same reason as in the binary JMS variant, so
            // later LL subtractions line up with segment data.
            vDataLen = vDataLen - 14;
            DocTracer.getInstance().traceUser(this, "vDataLen : " + vDataLen);
            if (vDataLen <= SIB2_LENGTH)
            {
                jmsMessage.readBytes(data, vDataLen);
                // data is larger than the bytes just read, so the decoded text is cut to vDataLen.
                String strNew = new String(data, HOST_CP).substring(0, vDataLen);
                DocTracer.getInstance().traceUser(this, "Complete Data lenght: " + dataLen);
                // return if only one message is to be read
                return strNew;
            }

            jmsMessage.readBytes(data, SIB2_LENGTH);
            DocTracer.getInstance().traceUser(this, "vDataLen : " + vDataLen);
            String strNew = new String(data, HOST_CP);
            boolean finished = false;
            boolean firstLL   = true;
            // parms are read and immediately skipped
            if (parms > 0)
            {
                // The parms are skipped here and deducted from the first segment in the loop.
                jmsMessage.readBytes(data, parms * PARM_LEN);
                parmsRead = true;
                DocTracer.getInstance().traceUser(this, "vParmLen : " + parms * PARM_LEN);
            }
            // Add the SIB2 block to the return StringBuffer
            sb.insert(bufLen, strNew.substring(0, SIB2_LENGTH));
            while (!finished)
            {
                DocTracer.getInstance().traceUser(this, "DataLen   : " + vDataLen);
                DocTracer.getInstance().traceUser(this, "ReturnedLL: " + LL_block);
                if (vDataLen <= LL_block)
                {
                    if (firstLL)
                    {
                        vDataLen = vDataLen - SIB2_LENGTH;
                        firstLL = false;
                    }
                    if (parmsRead)
                    {
                        vDataLen = vDataLen - parms * PARM_LEN;
                        parmsRead = false;
                    }
                    finished = true;
                    for (int i = 0; i < vDataLen; i++)
                    {
                        buf[bufLen] = jmsMessage.readByte();
                        bufLen = bufLen + 1;
                        // Flushing at exactly BYTE_ARRAY_LEN keeps buf[bufLen] in range.
                        if (bufLen == BYTE_ARRAY_LEN)
                        {
                            // buffer full, move it to the string buffer
                            sb.append(new String(buf, HOST_CP).substring(0, bufLen));
                            bufLen = 0;
                        }
                    }
                }
                else
                {
                    // the first segment also holds the SIB2 block
                    // and the parms already read
                    int segLen;
                    if (firstLL && parmsRead)
                    {
                        firstLL = false;
                        parmsRead = false;
                        segLen = LL_block - 14 - SIB2_LENGTH - parms * PARM_LEN;
                    }
                    else if (firstLL)
                    {
                        firstLL = false;
                        segLen = LL_block - 14 - SIB2_LENGTH;
                    }
                    else
                    {
                        segLen = LL_block - 14;
                    }
                    for (int i = 0; i < segLen; i++)
                    {
                        buf[bufLen] = jmsMessage.readByte();
                        bufLen = bufLen + 1;
                        if (bufLen == BYTE_ARRAY_LEN)
                        {
                            // buffer full, move it to the string buffer
                            sb.append(new String(buf, HOST_CP).substring(0, bufLen));
                            bufLen = 0;
                        }
                    }
                    // Decrement vDataLen by the returned LL length to check if this
                    // is the last step in processing the data
                    vDataLen = vDataLen - LL_block;
                    DocTracer.getInstance().traceUser(this, "vDataLen : " + vDataLen);
                    // Read LL, ZZ and the rest of the next segment prefix
                    LL_block = jmsMessage.readShort();
                    jmsMessage.readShort();
                    jmsMessage.readBytes(data, 10);
                    DocTracer.getInstance().traceUser(this, "vDataLen : " + vDataLen);
                }
            }
            // This flushes the partial tail of buf; substring(0, bufLen) drops the stale bytes.
            sb.append(new String(buf, HOST_CP).substring(0, bufLen));
        }
        catch (JMSException jmse)
        {
            Exception le = jmse.getLinkedException();
            String excLinked = null;
            if (le != null)
            {
                excLinked = le.toString();
            }
            DocTracer.getInstance().traceError(this, "Exception was " +
                    jmse.toString() + " Linked Exception was: " + excLinked);
            throw new DocASFInvalidSIBException(
                    "Exception was " +
                    jmse.toString() + " Linked Exception was: " + excLinked);
        }
        catch (Exception exc)
        {
            DocTracer.getInstance().traceError(this, "Exception was " +
                    exc.toString());
            throw new DocASFInvalidSIBException(exc.toString());
        }

        DocTracer.getInstance().traceUser(this, "Buffer lenght: " + bufLen);
        return sb.toString();
    }

    /**
     * @return the length of the IIH header
     */
    public int getIIHLength()
    {
        return IIH_LENGTH;
    }

    /**
     * @return the length of the LL/ZZ prefix
     */
    public int getLLZZLength()
    {
        return LLZZ_LENGTH;
    }

    /**
     * Writes the IIH header to the message
     * @param iMQMessage The message to write to
     * @param option not used
     * @exception java.io.IOException
     */
    public void setIMSHeader(MQMessage iMQMessage, int option)
            throws IOException
    {
        // Field order and widths must match the reads in the decode methods: 4 + 4*4 + 8 + 4 + 4*8
        // + 16 + 4*1 = 84 = IIH_LENGTH. That holds only when mIMSPassword is 8 characters, so
        // setPassword must run first.
        iMQMessage.writeString("IIH ");
        // These are version 1, structure length IIH_LENGTH, then 0 for encoding and 0 for CCSID.
        iMQMessage.writeInt4(1);
        iMQMessage.writeInt4(IIH_LENGTH);
        iMQMessage.writeInt4(0);
        iMQMessage.writeInt4(0);
        iMQMessage.writeString("MQIMSVS ");
        iMQMessage.writeInt4(0);
        // Blanks fill terminal override and MFS map name, MQIMSVS fills reply-to format, and the
        // password goes into the authenticator slot.
        iMQMessage.writeString("        ");
        iMQMessage.writeString("        ");
        iMQMessage.writeString("MQIMSVS ");
        iMQMessage.writeString(mIMSPassword);
        // 16 blanks fill the transaction instance id, then one byte each goes to transaction
        // state, commit mode, security scope and reserved.
        iMQMessage.writeString("                ");
        iMQMessage.writeString(" ");
        iMQMessage.writeString("1");
        iMQMessage.writeString("F");
        iMQMessage.writeString(" ");
    }

    /**
     * Writes the IIH header to the message
     * @param jmsMessage The message to write to
     * @param option not used
     * @exception DocASFNoConnectionException
     */
    public void setIMSHeader(JMSBytesMessage jmsMessage, int option)
            throws DocASFNoConnectionException
    {
        try
        {
            // Strings are turned into Cp1148 bytes explicitly, and writeInt writes each int as
            // four bytes, high byte first.
            jmsMessage.writeBytes("IIH ".getBytes(HOST_CP));
            jmsMessage.writeInt(1);
            jmsMessage.writeInt(IIH_LENGTH);
            jmsMessage.writeInt(0);
            jmsMessage.writeInt(0);
            jmsMessage.writeBytes("MQIMSVS ".getBytes(HOST_CP));
            jmsMessage.writeInt(0);
            byte[] blanks = "        ".getBytes(HOST_CP);
            jmsMessage.writeBytes(blanks);
            jmsMessage.writeBytes(blanks);
            jmsMessage.writeBytes("MQIMSVS ".getBytes(HOST_CP));
            // mIMSPassword is null until setPassword runs, and getBytes would then throw and
            // surface as DocASFNoConnectionException.
            jmsMessage.writeBytes(mIMSPassword.getBytes(HOST_CP));
            jmsMessage.writeBytes("                ".getBytes(HOST_CP));
            jmsMessage.writeBytes(" ".getBytes(HOST_CP));
            jmsMessage.writeBytes("1".getBytes(HOST_CP));
            jmsMessage.writeBytes("F".getBytes(HOST_CP));
            jmsMessage.writeBytes(" ".getBytes(HOST_CP));
        }
        catch (JMSException jmse)
        {
            Exception le = jmse.getLinkedException();
            String excLinked = null;
            if (le != null)
            {
                excLinked = le.toString();
            }
            DocTracer.getInstance().traceError(this, "Exception was " +
                    jmse.toString() + " Linked Exception was: " + excLinked);
            throw new DocASFNoConnectionException(
                    "Exception was " +
                    jmse.toString() + " Linked Exception was: " + excLinked);
        }
        catch (Exception exc)
        {
            DocTracer.getInstance().traceError(this, "Exception was " +
                    exc.toString());
            // All failures while writing become DocASFNoConnectionException.
            throw new DocASFNoConnectionException(exc.toString());
        }
    }

    /**
     * Writes the IIH header with a user ID to the message
     * @param jmsMessage The message to write to
     * @param userId the user ID to write
     * @param option not used
     * @exception DocASFNoConnectionException
     */
    public void setIMSHeader(JMSBytesMessage jmsMessage, String userId, int option)
            throws DocASFNoConnectionException
    {
        DocTracer.getInstance().traceUser(this, "UserID " + userId);
        try
        {
            jmsMessage.writeBytes("IIH ".getBytes(HOST_CP));
            jmsMessage.writeInt(1);
            jmsMessage.writeInt(IIH_LENGTH);
            jmsMessage.writeInt(0);
            jmsMessage.writeInt(0);
            jmsMessage.writeBytes("MQIMSVS ".getBytes(HOST_CP));
            jmsMessage.writeInt(0);
            // userId takes the terminal override slot and is written as given, not padded. It must
            // be exactly 8 bytes to keep the header at 84.
            jmsMessage.writeBytes(userId.getBytes(HOST_CP));
            jmsMessage.writeBytes("        ".getBytes(HOST_CP));
            jmsMessage.writeBytes("MQIMSVS ".getBytes(HOST_CP));
            jmsMessage.writeBytes(mIMSPassword.getBytes(HOST_CP));
            jmsMessage.writeBytes("                ".getBytes(HOST_CP));
            jmsMessage.writeBytes(" ".getBytes(HOST_CP));
            jmsMessage.writeBytes("1".getBytes(HOST_CP));
            jmsMessage.writeBytes("F".getBytes(HOST_CP));
            jmsMessage.writeBytes(" ".getBytes(HOST_CP));
        }
        catch (JMSException jmse)
        {
            Exception le = jmse.getLinkedException();
            String excLinked = null;
            if (le != null)
            {
                excLinked = le.toString();
            }
            DocTracer.getInstance().traceError(this, "Exception was " +
                    jmse.toString() + " Linked Exception was: " + excLinked);
            throw new DocASFNoConnectionException(
                    "Exception was " +
                    jmse.toString() + " Linked Exception was: " + excLinked);
        }
        catch (Exception exc)
        {
            DocTracer.getInstance().traceError(this, "Exception was " +
                    exc.toString());
            throw new DocASFNoConnectionException(exc.toString());
        }
    }

    /**
     * Writes the IIH header with a user ID to the message
     * @param iMQMessage The message to write to
     * @param userId the user ID to write
     * @param option not used
     * @exception java.io.IOException
     */
    public void setIMSHeader(MQMessage iMQMessage, String userId, int option)
            throws IOException
    {
        DocTracer.getInstance().traceUser(this, "UserID " + userId);
        iMQMessage.writeString("IIH ");
        iMQMessage.writeInt4(1);
        iMQMessage.writeInt4(IIH_LENGTH);
        iMQMessage.writeInt4(0);
        iMQMessage.writeInt4(0);
        iMQMessage.writeString("MQIMSVS ");
        iMQMessage.writeInt4(0);
        // userId is written unpadded into the terminal override slot, so it must be 8 characters
        // for the header to stay at 84 bytes.
        iMQMessage.writeString(userId);
        iMQMessage.writeString("        ");
        iMQMessage.writeString("MQIMSVS ");
        iMQMessage.writeString(mIMSPassword);
        iMQMessage.writeString("                ");
        iMQMessage.writeString(" ");
        iMQMessage.writeString("1");
        iMQMessage.writeString("F");
        iMQMessage.writeString(" ");
    }

    /**
     * Sets the IMS password, cut or padded with blanks
     * to LEN_PASSWORD characters
     * @param mIMSPassword the password
     */
    public void setPassword(String mIMSPassword)
    {
        this.mIMSPassword = mIMSPassword;
        // Example: "abc" becomes "abc" plus five blanks, and a 12-character value keeps its first
        // 8. A null argument throws NullPointerException here.
        if (this.mIMSPassword.length() > LEN_PASSWORD)
        {
            this.mIMSPassword = this.mIMSPassword.substring(0, LEN_PASSWORD);
        }
        else
        {
            while (this.mIMSPassword.length() < LEN_PASSWORD)
            {
                this.mIMSPassword = this.mIMSPassword.concat(" ");
            }
        }
    }

    /**
     * @param iMQMessage The message to check
     * @return the length of the IMS data without IIH and LL/ZZ
     * @exception java.io.IOException
     */
    public int checkIMSData(MQMessage iMQMessage)
            throws IOException
    {
        // getTotalMessageLength counts the whole message regardless of read position. Example:
        // 1000 bytes gives 1000 - 84 - 6 = 910.
        return iMQMessage.getTotalMessageLength() - IIH_LENGTH - LLZZ_LENGTH;
    }

    /**
     * @param jmsMessage The message to check
     * @return the length of the IMS data without IIH and LL/ZZ
     * @exception DocASFInvalidSIBException
     */
    public int checkIMSData(JMSBytesMessage jmsMessage)
            throws DocASFInvalidSIBException
    {
        try
        {
            // getBodyLength counts the whole body regardless of read position, and the cast
            // assumes it fits in an int.
            return (int) jmsMessage.getBodyLength() - IIH_LENGTH - LLZZ_LENGTH;
        }
        catch (JMSException jmse)
        {
            Exception le = jmse.getLinkedException();
            String excLinked = null;
            if (le != null)
            {
                excLinked = le.toString();
            }
            DocTracer.getInstance().traceError(this, "Exception was " +
                    jmse.toString() + " Linked Exception was: " + excLinked);
            throw new DocASFInvalidSIBException(
                    "Exception was " +
                    jmse.toString() + " Linked Exception was: " + excLinked);
        }
        catch (Exception exc)
        {
            DocTracer.getInstance().traceError(this, "Exception was " +
                    exc.toString());
            throw new DocASFInvalidSIBException(exc.toString());
        }
    }

}
