/*
 * Turns a header plus a list of message texts into fixed-width output lines and writes them
 * through an OutputStreamWriter, in trace mode (1) or log mode (2). writeTrcLogFile works out the
 * text width per line. buildTrcLogRecordsStringBuffer cuts each text into tagged lines, adds four
 * hex-digit lines per chunk for type "BU", and in log mode totals the size so the file factory can
 * roll to a new file first. writeTrcLogRecordsStringBuffer then writes the lines and reports the
 * size. The I/O error flags are static: a trace write or close error stops trace output for all
 * instances, while log write errors are only counted.
 */
package com.ibm.doc.commons.logging;

import com.ibm.doc.base.DocBasics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Vector;

/**
 * DocTrcLogWritingBase to write out single DocTrcMessage
 * 
 */
public class DocTrcLogWritingBase {

    private static final boolean DEBUG = false;

    /**
     * Count of failed log writes after which the per-failure DOC7774E messages stop being printed.
     */
    private static final long LOGIOEXCEPTIONFOUNDTHRESHOLD = 100;

    // byte array for detection of characcters to be displayed as hex
    // - Byte-Values '0', ..., '9', A', ..., 'F'
    private static final byte HEXBYTES_ARRAY[] = { 0x30, 0x31, 0x32, 0x33,
            0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x41, 0x42, 0x43, 0x44, 0x45,
            0x46 };

    // char array for detection of characcters to be displayed as hex
    // - Char-Values '0', ..., '9', A', ..., 'F'
    private static final char HEXCHAR_ARRAY[] = { '0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    // invalid characters to be displayed as '?'-symbol
    private static final int MINIMUM_PRINTABLE_ASCII_WITHOUT_SUBSTITUTION = 0x20; // first
    // valid
    // ASCII
    // character
    private static final int MAXIMUM_PRINTABLE_ASCII_WITHOUT_SUBSTITUTION = 0xFE;

    /**
     * Static, so shared by every instance; once true, trace writes and closes are skipped until a
     * constructor clears it.
     */
    private static boolean mTrcIOExceptionFound = false;

    /**
     * Static like the trace flag; a failed close or roll-over sets it, a failed write does not,
     * and while true it blocks log writes, closes and roll-overs.
     */
    private static boolean mLogIOExceptionFound = false;

    private static long mNumberOfTrcIOExceptionsFound = 0;

    /**
     * doRealWrite stores the increment's result back here, so the count drops to 0 once it passes
     * one billion and the per-failure messages start again.
     */
    private static long mNumberOfLogIOExceptionsFound = 0;

    private OutputStreamWriter mTrcLogFileWriter;
    // 1 = trace mode, 2 = log mode
    private int mTrcLogMode;
    /**
     * Needed in log mode for the size check, the roll-over and size reporting; the two-argument
     * constructor leaves it null.
     */
    private DocLogFileFactory mDocLogFileFactory; // for
    // creation of
    // next
    // generation
    // of Logfile

    // updated during buildTrcLogRecordsStringBuffer
    private long mTotalBytesToBeWrittenNow = 0;

    public DocTrcLogWritingBase(int pMode, OutputStreamWriter pLogFileWriter,
            DocLogFileFactory pDocLogFileFactory) {
        mTrcLogFileWriter = pLogFileWriter;
        mTrcLogMode = pMode;
        mDocLogFileFactory = pDocLogFileFactory;

        // Only the flag for this mode is cleared, and because the flags are static, a new writer
        // re-enables output in that mode for every instance.
        if (pMode == 1) {
            mTrcIOExceptionFound = false;
        }

        if (pMode == 2) {
            mLogIOExceptionFound = false;
        }

    }

    public DocTrcLogWritingBase(int pMode, OutputStreamWriter pLogFileWriter) {
        mTrcLogFileWriter = pLogFileWriter;
        mTrcLogMode = pMode;
        // Clears the trace flag whatever the mode and leaves the log factory unset, so this form
        // suits trace mode only.
        mTrcIOExceptionFound = false;

    }

    protected OutputStreamWriter getTrcLogFileWriter() {
        return mTrcLogFileWriter;
    }

    protected int getTrcLogMode() {
        return mTrcLogMode;
    }

    protected void closeTrcLogFileWriter(OutputStreamWriter pTrcLogFileWriter) {

        // Skipped when an earlier error in this mode already set the flag; a failed close sets it,
        // which also stops later writes in that mode.
        if (mTrcLogMode == 1
                && mTrcIOExceptionFound == false) {
            try {
                pTrcLogFileWriter.close();
            } catch (java.io.IOException io) {
                mTrcIOExceptionFound = true;
                System.out
                        .println("DOC7770E Error closing Trace file. Current Threadname : "
                                + getCurrentThreadName());
            }
        }

        if (mTrcLogMode == 2
                && mLogIOExceptionFound == false) {
            try {
                pTrcLogFileWriter.close();
            } catch (java.io.IOException io) {
                mLogIOExceptionFound = true;
                System.out
                        .println("DOC7770E Error closing Log file. Current Threadname : "
                                + getCurrentThreadName());
            }
        }

    }

    protected void writeTrcLogFile(String pHeaderString,
            Vector pLogStringVector, int pLogRecordlength, int pWriteMode,
            String pLogType) {
        StringBuffer lTrcLogRecordsStringBuffer = null;
        // Width left for text: a record length of 132, a 50-char header, a 1-char line separator
        // and the 2-char continuation token leave 79, so each full-width line is 132 chars. The
        // width must be positive for the splitting loop to advance.
        int pTrcStringWidth = pLogRecordlength
                - (pHeaderString.length()
                        + DocBasics.SYSTEMPROPERTY_LINESEPARATOR.length() + 2);

        // Building comes before writing because in log mode it may roll to a new file first.
        lTrcLogRecordsStringBuffer = buildTrcLogRecordsStringBuffer(pWriteMode,
                pLogStringVector, pTrcStringWidth, pHeaderString, pLogType);
        writeTrcLogRecordsStringBuffer(lTrcLogRecordsStringBuffer);

    }

    // This String Buffer has the length adjusted, has headers and line
    // separators
    private StringBuffer buildTrcLogRecordsStringBuffer(int pWriteMode,
            Vector pLogStringVector, int pTrcStringWidth, String pHeaderString,
            String pLogType) {
        int pLength = 0;
        int pTmpStartIndex = 0;
        int pTmpEndIndex = 0;
        int pTmpIncrement = 0;
        int pNumberOfCharsInThisLine = 0;
        String lSubString = null;
        String lHalfByte = null;
        String[] lHalfbyteStringArray = new String[4];
        String pConToken = null;
        long pTmpActualFileSize = 0;

        StringBuffer nResultString = new StringBuffer();
        int lSize = pLogStringVector.size();
        for (int i = 0; i < lSize; i++) {
            String lFullLogString = (String) pLogStringVector.elementAt(i);

            pLength = lFullLogString.length();
            // Each text is cut into chunks of at most pTrcStringWidth chars; an empty text
            // produces no line.
            for (pTmpStartIndex = 0; pTmpStartIndex < pLength; pTmpStartIndex += pTmpIncrement) {
                // Last chunk: a text that fits in one chunk gets "N ", and the final chunk of a
                // longer text gets "E "; an increment of a full width ends the loop.
                if ((pTmpStartIndex + pTrcStringWidth) >= pLength) {

                    if (pTmpStartIndex == 0) {
                        pConToken = "N ";
                    } else {
                        pConToken = "E ";
                    }
                    pTmpEndIndex = pLength;
                    pTmpIncrement = pTrcStringWidth;
                } else {

                    // Non-final chunk: "N " for the first one, "C " for those in the middle.
                    if (pTmpStartIndex == 0) {
                        pConToken = "N ";
                    } else {
                        pConToken = "C ";
                    }
                    pTmpEndIndex = pTmpStartIndex + pTrcStringWidth;

                    if (pWriteMode == 1) {
                        pNumberOfCharsInThisLine = pTrcStringWidth;
                        pTmpIncrement = pTrcStringWidth;
                    }

                    // Log mode breaks at the last blank inside the window and skips that blank:
                    // with width 10, "alpha beta gamma" gives "alpha" tagged N, then from index 6
                    // "beta gamma" tagged E. With no blank, the cut falls at the full width.
                    if (pWriteMode == 2) {
                        String pTmpSubString = lFullLogString.substring(
                                pTmpStartIndex, pTmpEndIndex);
                        int pLastBlankIndex = pTmpSubString.lastIndexOf(" ");
                        if (pLastBlankIndex < 0) {
                            pTmpEndIndex = pTmpStartIndex + pTrcStringWidth;
                            pTmpIncrement = pTrcStringWidth;
                        } else {
                            pTmpEndIndex = pTmpStartIndex + pLastBlankIndex;
                            pTmpIncrement = pLastBlankIndex + 1;
                        }
                    }
                }

                lSubString = lFullLogString.substring(pTmpStartIndex,
                        pTmpEndIndex);

                String lLine;
                // Check different Types of Lines
                if (pLogType.equals("BU")) {
                    // For "BU", unprintable chars show as '?', and four lines with one hex digit
                    // per char follow, most significant nibble first, so each column reads as the
                    // 4-digit code: 'A' (0x0041) gives 0, 0, 4, 1. pLogType must not be null.
                    lLine = new StringBuffer(pHeaderString)
                            .append(pConToken)
                            .append(substituteUnprintableCharsInString(lSubString))
                            .append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
                            .toString();
                    nResultString.append(lLine);

                    // Create LineSeparated HalfByte Lines - Frontseparated
                    // from MSB to LSB
                    for (int k = 3; k >= 0; k--) {
                        lHalfByte = getHalfByteString(lSubString, k);
                        // append according halfbyte string line
                        lHalfbyteStringArray[k] = new StringBuffer(
                                pHeaderString).append(pConToken)
                                .append(lHalfByte)
                                .append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
                                .toString();

                        nResultString.append(lHalfbyteStringArray[k]);
                        if (pWriteMode == 2) {
                            // Hex lines count toward the log size too, so the roll-over check sees
                            // every line that will be written.
                            pTmpActualFileSize += lHalfbyteStringArray[k].length();
                        }
                    }

                } else { // default "AS" - Line
                    lLine = new StringBuffer(pHeaderString)
                            .append(pConToken).append(lSubString)
                            .append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR)
                            .toString();
                    nResultString.append(lLine);
                }

                // Size needed ?
                if (pWriteMode == 2) {

                    // Size is the char count of the finished lines; after the loop the total is
                    // checked against the current log file and kept for
                    // writeTrcLogRecordsStringBuffer to report.
                    pTmpActualFileSize += lLine.length();
                }

            }
        }
        // Set Length
        if (pWriteMode == 2) {
            {
                // notice actual file size here
                this.setActualLogFileWriter(pTmpActualFileSize);
                // remember actual filesize
                mTotalBytesToBeWrittenNow = pTmpActualFileSize;
            }
        }

        return nResultString;

    }

    // This String Buffer has the length adjusted, has headers and line
    // separators
    private void writeTrcLogRecordsStringBuffer(StringBuffer rStringBuffer) {

        // All lines of one message go out in a single write followed by a flush.
        doRealWrite(rStringBuffer.toString());

        // Check after every single message - when Log is built
        if (mTrcLogMode == 2) {
            // Reports the size counted while building, after the write attempt; the factory must
            // be set in log mode.
            mDocLogFileFactory
                    .addActualLogfilesize(mTotalBytesToBeWrittenNow);
        }

    }

    private void setActualLogFileWriter(long pSizeTobeWritten) {
        int pMaxGenerationNr = 0;

        try {
            // Rolls only when the factory says the pending size does not fit and no earlier log
            // error occurred; an IOException here sets the log flag, which stops all later log
            // output.
            if ((mDocLogFileFactory.isFullCurrentLogfile(pSizeTobeWritten))
                    && (mLogIOExceptionFound == false)) {

                flipFile(pSizeTobeWritten);

            }
        } catch (IOException ex) {
            mLogIOExceptionFound = true;
            System.out
                    .println("DOC7777E Exception when flipping to next log file. Current Threadname : "
                            + getCurrentThreadName());
            System.err.println(ex.getMessage());
        }

    }

    // Closes the current writer and opens one on the next log file generation
    private synchronized void flipFile(long pSizeTobeWritten)
            throws IOException {

        // Flush and close the current writer before switching to the file the factory returns for
        // the pending size.
        mTrcLogFileWriter.flush();
        mTrcLogFileWriter.close();
        File pNextFile = null;
        int pNewGenerationNr = 0;

        if (mDocLogFileFactory != null) {

            pNextFile = mDocLogFileFactory
                    .getActualLogfile(pSizeTobeWritten);

            pNewGenerationNr = mDocLogFileFactory.getCurrentLogFileIndex();

            // The new writer encodes as ISO-8859-1, one byte per char.
            mTrcLogFileWriter = new OutputStreamWriter(new FileOutputStream(
                    pNextFile), "ISO-8859-1");

            if (mTrcLogFileWriter == null) {
                System.out
                        .println("DOC7778E mTrcLogFileWriter is null when flipping to next generation log file. Generation is "
                                + pNewGenerationNr
                                + ". Current Threadname : "
                                + getCurrentThreadName());
            } else {
                System.out
                        .println("DOC7779I Flip to next generation log file successful. Generation Number is "
                                + pNewGenerationNr
                                + ".  Current Threadname : "
                                + getCurrentThreadName());
            }
        } else {
            System.out
                    .println("DOC7775E Impossible to obtain new log file generation. Problems in DocLogFileFactory. Current Threadname : "
                            + getCurrentThreadName());
        }
    }

    private void doRealWrite(String pTmpString) {
        int pGenerationNr = 0;

        // A failed trace write sets the static flag, so all trace writing stops after the first
        // error.
        if (mTrcLogMode == 1
                && mTrcIOExceptionFound == false) {
            try {
                mTrcLogFileWriter.write(pTmpString);
                mTrcLogFileWriter.flush();
            } catch (IOException ex) {
                System.out
                        .println("DOC7774E IOException occurred when trying to write trace. Current Threadname : "
                                + getCurrentThreadName());
                mTrcIOExceptionFound = true;
            }
        }

        if (mTrcLogMode == 2
                && mLogIOExceptionFound == false) {
            // A failed log write does not set the flag, so each later message is tried again.
            try {
                mTrcLogFileWriter.write(pTmpString);
                mTrcLogFileWriter.flush();

            } catch (IOException ex) {
                if (mDocLogFileFactory != null) {
                    pGenerationNr = mDocLogFileFactory
                            .getCurrentLogFileIndex();

                }

                mNumberOfLogIOExceptionsFound = incrementNumberOfIOExceptionsFound(2);

                // Failures 1 to 99 each print DOC7774E, the 100th prints it plus DOC7772E, and
                // from the 101st on nothing is printed until the count wraps to 0.
                if (mNumberOfLogIOExceptionsFound < LOGIOEXCEPTIONFOUNDTHRESHOLD) {
                    // Display every time
                    System.out
                            .println("DOC7774E IOException occurred when trying to write log. Generation Number "
                                    + pGenerationNr
                                    + "  Current Threadname : "
                                    + getCurrentThreadName());
                } else if (mNumberOfLogIOExceptionsFound == LOGIOEXCEPTIONFOUNDTHRESHOLD) {
                    // Display first time only
                    System.out
                            .println("DOC7774E IOException occurred when trying to write log. Generation Number "
                                    + pGenerationNr
                                    + "  Current Threadname : "
                                    + getCurrentThreadName());
                    System.out
                            .println("DOC7772E More then "
                                    + mNumberOfLogIOExceptionsFound
                                    + " found. No further DOC7774E Messages are dsiplayed");
                }
            }
        }
    }

    private String getHalfByteString(String pLogString, int pPos) {
        // Pos : 0 = first HALFBYTE pos, 1 = second Halfbyte pos, ...
        char[] pConvertedCharArray = null;

        // One hex digit per char of the text, so each hex line is as long as the text line above
        // it.
        StringBuffer nResultString = new StringBuffer();
        char[] pCharArray = pLogString.toCharArray();
        for (int i = 0; i < pLogString.length(); i++) {
            nResultString.append(getHalfByteChar(pCharArray[i], pPos));
        }

        return nResultString.toString();
    }

    private char getHalfByteChar(char pTmpChar, int pHalfBytePos) {
        // Pos : 0 = first HALFBYTE pos, 1 = second Halfbyte pos, ...
        int lASCIIIndex = 0;

        // Each case isolates one 4-bit nibble of the 16-bit char: for 0x1A2F, case 3 gives 1, case
        // 2 gives 0xA, case 1 gives 2 and case 0 gives 0xF. Any other position leaves index 0.
        switch (pHalfBytePos) {
        case 0:
            // Third char is LSB
            lASCIIIndex = ((((pTmpChar % 0x1000) % 0x100) % 0x10));
            break;
        case 1:
            // Second char is LSB + 1
            lASCIIIndex = (((pTmpChar % 0x1000) % 0x100) / 0x10);
            break;
        case 2:
            // First char is LSB + 2
            lASCIIIndex = ((pTmpChar % 0x1000) / 0x100);
            break;
        case 3:
            // High Order
            lASCIIIndex = ((pTmpChar) / 0x1000);
            break;
        default:
        }

        // The index, 0 to 15, selects the matching hex digit from the table.
        return (char) HEXBYTES_ARRAY[lASCIIIndex];
    }

    private String substituteUnprintableCharsInString(String pLogString) {
        int i = 0;
        Object nResult = null;

        StringBuffer nResultString = new StringBuffer();

        // A null text yields an empty string.
        if (pLogString != null) {
            char[] pCharArray = pLogString.toCharArray();
            int pLength = pLogString.length();
            for (i = 0; i < pLength; i++) {
                nResultString.append(substituteUnprintableChar(pCharArray[i]));
            }
        }

        return nResultString.toString();
    }

    private char substituteUnprintableChar(char pTmpChar) {
        // Chars below 0x20 or above 0xFE print as '?': tab (0x09), 0xFF and any char beyond 8 bits
        // all become '?'.
        char nResultChar = 0;
        // Check char
        if (pTmpChar < MINIMUM_PRINTABLE_ASCII_WITHOUT_SUBSTITUTION
                || pTmpChar > MAXIMUM_PRINTABLE_ASCII_WITHOUT_SUBSTITUTION) {
            nResultChar = '?';
        } else {
            nResultChar = pTmpChar;
        }

        return nResultChar;
    }

    private String getCurrentThreadName() {
        return Thread.currentThread().getName();
    }

    private synchronized long incrementNumberOfIOExceptionsFound(
            int pLogOrTrcMode) {
        long nRslt = 0;

        // pLogOrTrcMode = 2 - counting Number of IOExceptions in Logfile
        // writing , 1 - counting Number of IO Exceptions in Tracefile
        // writing
        if (pLogOrTrcMode == 1) {
            nRslt = ++mNumberOfTrcIOExceptionsFound;
        }

        if (pLogOrTrcMode == 2) {
            nRslt = ++mNumberOfLogIOExceptionsFound;
        }

        // Once a count passes one billion the returned value is 0; the static field keeps its
        // value unless the caller stores the result back, as doRealWrite does for the log count.
        if (nRslt > 1000 * 1000 * 1000) {
            nRslt = 0;
        }

        return nRslt;
    }
}
