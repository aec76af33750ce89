/*
 * Formats a byte array as a hex dump of 32 bytes per line and sends each text line to standard
 * output, standard error or a DocTracer level chosen by a TO_* code. dumpBuffer stores type,
 * destination, offset and remaining count in fields, writes a header and calls dumpLine until the
 * count reaches zero. dumpLine builds each line through createDumpLine, createGroup and
 * createChars, which read and update those fields and reuse the same StringBuffers. Runs of lines
 * made only of 0x00, only of 0x20 or only of 0x40 bytes collapse into one skipped-lines count.
 */
package com.ibm.doc.commons.logging;

public class DocBufferDump {

    /** EBCDIC to character table, indexed by the unsigned byte value **/
    public static final String EBCDIC = "................................................................ \u00A0\u00E2\u00E4\u00E0\u00E1\u00E3\u00E5\u00E7\u00F1[.<(+!&\u00E9\u00EA\u00EB\u00E8\u00ED\u00EE\u00EF\u00EC\u00DF]$*);^-/\u00C2\u00C4\u00C0\u00C1\u00C3\u00C5\u00C7\u00D1\u00A6,%_>?\u00F8\u00C9\u00CA\u00CB\u00C8\u00CD\u00CE\u00CF\u00CC`:#@'=\"\u00D8abcdefghi\u00AB\u00BB\u00F0\u00FD\u00FE\u00B1\u00B0jklmnopqr\u00AA\u00BA\u00E6\u00B8\u00C6\u20AC\u00B5~stuvwxyz\u00A1\u00BF\u00D0\u00DD\u00DE\u00AE\u00A2\u00A3\u00A5\u00B7\u00A9\u00A7\u00B6\u00BC\u00BD\u00BE\u00AC|\u00AF\u00A8\u00B4\u00D7{ABCDEFGHI\u00AD\u00F4\u00F6\u00F2\u00F3\u00F5}JKLMNOPQR\u00B9\u00FB\u00FC\u00F9\u00FA\u00FF\\ STUVWXYZ\u00B2\u00D4\u00D6\u00D2\u00D3\u00D50123456789\u00B3\u00DB\u00DC\u00D9\u00DA.";
    /**
     * A one-byte line is 13 characters before padding (8 offset digits, blank, 2 hex digits,
     * blank, blank), so this must hold at least 69 blanks to reach HEXLEN.
     */
    private static final String BLANKS = "                                                                                                                                                                                    ";
    private static final String BLANK = " ";
    private static final String ZEROES = "00000000";
    public static final int DUMPASIS = 0;
    public static final int DUMPEBCDIC = 1;
    public static final int TO_STDOUT = 0;
    public static final int TO_STDERR = 1;
    public static final int TO_TRCUSER = 2;
    public static final int TO_TRCERR = 3;
    public static final int TO_TRCALWAYS = 4;
    public static final int TO_TRCCONSTRUCT = 5;
    private static final byte HEX_NULL = 0x00;
    private static final byte ASCII_BLANK = 0x20;
    private static final byte EBCDIC_BLANK = 0x40;
    /**
     * All three uniform kinds (0, 32, 64) and UNKNOWN_LINE (100) stay below REAL_LINE (1000), and
     * dumpLine's skip test relies on that.
     */
    private static final int NULL_LINE = 0;
    private static final int UNKNOWN_LINE = 100;
    private static final int ASCII20_LINE = (int) ASCII_BLANK;
    private static final int EBCDIC40_LINE = (int) EBCDIC_BLANK;
    private static final int REAL_LINE = 1000;
    private static final String LINES_SKIPPED = " Lines skipped -- same as above";
    private static final int BYTES_PER_LINE = 32;
    private static final int GROUPLEN = 4;
    /**
     * Width of a full line before the character column: 8 offset digits and a blank, then eight
     * groups of 8 hex digits each followed by a blank, then one more blank, so 9 + 72 + 1 = 82.
     */
    private static final int HEXLEN = 82;
    private final String[] TYPES = {"ASIS", "EBCDIC"};
    private Object mRequestor;
    private byte[] mBuffer;
    private String msTitle;
    private int mnOffset;
    private int mnTodo;
    private int mnType;
    private int mnDest;
    private StringBuffer msbLine;
    private StringBuffer msbWork;
    private StringBuffer msbGroup;
    private StringBuffer msbChars;
    private DocTracer mTracer;
    private boolean mbSkippable;
    /**
     * Reset to UNKNOWN_LINE for each line and narrowed by createGroup. miPrevtype starts at
     * REAL_LINE so the first line can't be skipped, and miSkipped counts suppressed lines still
     * awaiting their summary.
     */
    private int miLinetype;
    private int miPrevtype;
    private int miSkipped;

    public DocBufferDump(Object requestor, byte[] buffer, String title) {
        this.mRequestor = requestor;
        this.mBuffer = buffer;
        this.msTitle = title;
        this.msbLine = new StringBuffer();
        this.msbWork = new StringBuffer(BYTES_PER_LINE);
        this.msbGroup = new StringBuffer(GROUPLEN * 4);
        this.msbChars = new StringBuffer(BYTES_PER_LINE);
        this.mnOffset = 0;
        this.mnTodo = 0;
        this.mnType = 0;
        this.mnDest = 0;
        this.miLinetype = UNKNOWN_LINE;
        this.miPrevtype = REAL_LINE;
        this.miSkipped = 0;
        this.mTracer = DocTracer.getInstance();
    }

	/**
	 * dumps the Buffer
	 * 
	 * @param type
	 *            dump type, DUMPASIS or DUMPEBCDIC.
	 * @param destination
	 *            must be a value of TO_*
	 */
    public void dumpBuffer(int type, int destination) {
        // A null buffer still goes through the four-argument form, so the header, an error line
        // and the closing line are all written.
        if (this.mBuffer != null) {
            dumpBuffer (type, destination, 0, this.mBuffer.length );
        } else {
            dumpBuffer (type, destination, 0, 0 );
        }
    }

	/**
	 * dumps the Buffer
	 * 
	 * @param type
	 *            dump type, DUMPASIS or DUMPEBCDIC.
	 * @param destination
	 *            must be a value of TO_*
	 * @param offset
	 *            offset in the buffer where to start the dump.
	 * @param length
	 *            number of byte to dump.
	 */
	public void dumpBuffer(int type, int destination, int offset, int length ) {
		// type must be DUMPASIS or DUMPEBCDIC because it indexes TYPES for the header and closing
		// lines; any other value throws ArrayIndexOutOfBoundsException.
		this.mnType = type;
        this.mnDest = destination;
        this.mnOffset = offset;
        this.mnTodo = length;
        // output dump header info
        dumpTitle();
        
        // dump
        
        if (this.mBuffer == null) {
			writeDumpLine("Error: buffer is null");
		} else {
			int nLength = this.mBuffer.length;
			// Comparing mnTodo with nLength - mnOffset, instead of adding offset and length,
			// avoids int overflow. Example: a 100-byte buffer with offset 90 and length 20 fails
			// because 20 > 10, so the whole buffer is dumped from offset 0.
			if (this.mnOffset < 0 || this.mnTodo < 0 || this.mnOffset > nLength
					|| this.mnTodo > nLength - this.mnOffset) {
				writeDumpLine("Invocation Error: offset and/or length out of range, dumping everything");
				this.mnOffset = 0;
				this.mnTodo = nLength;
			}
			// Each dumpLine call takes up to 32 bytes off mnTodo, so the loop ends; a length of
			// zero writes no data lines.
			while (this.mnTodo > 0)
				dumpLine();
		}

        // done
        writeDumpLine("End   \"" + this.msTitle + "\" - Buffer Dump, type " + this.TYPES[this.mnType]);
    }

    private void dumpTitle() {
        String sThread = Thread.currentThread().getName();
        writeDumpLine("Begin \"" + this.msTitle + "\" - Buffer Dump, type " + this.TYPES[this.mnType]);
        writeDumpLine("Thread: " + sThread);
    }

    private void dumpLine() {
        int bytesThisLine;
        String lineString;

        this.miLinetype = UNKNOWN_LINE;
        // line length
        bytesThisLine = Math.min(this.mnTodo, BYTES_PER_LINE);
        // create line string
        lineString = createDumpLine(bytesThisLine);
        // write line
        if (this.miLinetype < REAL_LINE
                && this.miLinetype == this.miPrevtype && this.mnTodo > BYTES_PER_LINE) {
            this.miSkipped++;
        } else {
            if (this.miSkipped > 0) {
                writeDumpLine(this.miSkipped + LINES_SKIPPED);
                this.miSkipped = 0;
            }
            writeDumpLine(lineString);
            // Suppressed lines leave miPrevtype unchanged, so each line in a run is compared with
            // the run's first written line.
            this.miPrevtype = this.miLinetype;
        }
        // update
        this.mnTodo -= bytesThisLine;
        this.mnOffset += bytesThisLine;
    }
    private String createDumpLine(int bytesThisLine) {
        int bytesRemaining = bytesThisLine;
        int offsetThisGroup = 0;
        String thisGroup;
        String thisChars;
        int lineLength;

        this.msbLine.setLength(0);
        // offset
        this.msbWork.setLength(0);
        // Prefixing eight zeros and keeping the last eight characters left-pads the offset: 0x40
        // gives 0000000040, which becomes 00000040.
        this.msbWork.append(this.ZEROES);
        String offset = Integer.toHexString(this.mnOffset);
        // EBCDIC dumps show hex in upper case and ASIS dumps in lower case; the same rule applies
        // to the groups below.
        if (this.mnType == DUMPEBCDIC)
            this.msbWork.append(offset.toUpperCase());
        else
            this.msbWork.append(offset);
        this.msbLine.append(this.msbWork.substring(this.msbWork.length() - ZEROES.length()));
        // blank
        this.msbLine.append(this.BLANK);
        // group
        while (bytesRemaining > 0) {
            // Groups are 4 bytes (8 hex digits) followed by a blank, and the last group of a short
            // line may hold fewer bytes.
            int bytesThisGroup = Math.min(this.GROUPLEN, bytesRemaining);
            thisGroup = createGroup(this.mnOffset + offsetThisGroup, bytesThisGroup);
            if (this.mnType == DUMPEBCDIC)
                this.msbLine.append(thisGroup.toUpperCase());
            else
                this.msbLine.append(thisGroup);
            this.msbLine.append(this.BLANK);
            bytesRemaining -= bytesThisGroup;
            offsetThisGroup += bytesThisGroup;
        }
        // chars
        thisChars = createChars(this.mnOffset, bytesThisLine);
        // assemble
        this.msbLine.append(this.BLANK);
        // pad if required
        lineLength = this.msbLine.length();
        // Only a short final line falls below HEXLEN, and padding lines its characters up with
        // those of full lines. Example: 5 bytes give 9 + 9 + 3 + 1 = 22 characters plus 60 blanks.
        if (lineLength < HEXLEN) {
            this.msbLine.append(BLANKS.substring(0, (HEXLEN - lineLength)));
        }
        this.msbLine.append(thisChars);

        return (this.msbLine.toString());
    }
    private String createGroup(int offset, int bytes) {
        byte thisByte;
        String byteHex;

        this.msbGroup.setLength(0);

        for (int i = 0; i < bytes; i++) {
            thisByte = this.mBuffer[offset + i];

            // Bytes 0x00, 0x20 and 0x40 narrow the type through setLinetype, and any other byte
            // sets REAL_LINE directly.
            switch (thisByte) {
            case HEX_NULL:
                this.miLinetype = setLinetype(NULL_LINE);
                break;
            case ASCII_BLANK:
                this.miLinetype = setLinetype(ASCII20_LINE);
                break;
            case EBCDIC_BLANK:
                this.miLinetype = setLinetype(EBCDIC40_LINE);
                break;
            default:
                this.miLinetype = REAL_LINE;
            }
            // Integer.toHexString sign-extends a negative byte, so -128 yields ffffff80. Prefixing
            // 00 and keeping the last two characters gives 80, and 5 becomes 05.
            byteHex = "00" + Integer.toHexString(thisByte);
            this.msbGroup.append(byteHex.substring(byteHex.length() - 2));
        }

        return (this.msbGroup.toString());
    }
    private String createChars(int offset, int bytes) {
        int c;
        int i;

        this.msbChars.setLength(0);

        for (i = 0; i < bytes; i++) {
            c = (int) this.mBuffer[offset + i];
            // correct java type sin signed bytes
            if (c < 0) {
                c = 256 + c;
            }

            // In ASIS mode a byte below 32 prints as a dot, and any other value is cast to the
            // char with the same code point.
            if (this.mnType == this.DUMPASIS) {
                if (c < 32)
                    this.msbChars.append('.');
                else
                    this.msbChars.append((char) c);
            } else {
                this.msbChars.append(this.EBCDIC.charAt(c));
            }
        }
        return (this.msbChars.toString());
    }
    private void writeDumpLine(String lineString) {
        // A destination matching no TO_* constant falls through the switch, and the line is
        // dropped without error.
        switch (this.mnDest) {
        case TO_STDOUT:
            System.out.println(lineString);
            break;
        case TO_STDERR:
            System.err.println(lineString);
            break;
        case TO_TRCUSER:
            this.mTracer.traceUser(this.mRequestor, lineString);
            break;
        case TO_TRCERR:
            this.mTracer.traceError(this.mRequestor, lineString);
            break;
        case TO_TRCALWAYS:
            this.mTracer.traceAlways(this.mRequestor, lineString);
            break;
        case TO_TRCCONSTRUCT:
            this.mTracer.traceConstructor(this.mRequestor, lineString);
            break;
        }
    }

    /**
     * Converts EBCDIC bytes to a java string.
     * 
     * @param bytes
     *            ebcdic byte[] to be used within java
     * @return converted java string
     */
    private String getEBCDICString(byte[] bytes) {
        int c;

        // Same unsigned conversion and table lookup as createChars in EBCDIC mode, but over a
        // whole array and with no byte replaced by a dot.
        int n = bytes.length;
        char[] chars = new char[n];
        for (int i = 0; i < n; i++) {
            c = (int) bytes[i];
            // correct java type sin signed bytes
            if (c < 0) {
                c = 256 + c;
            }
            chars[i] = this.EBCDIC.charAt(c);
        }
        return (new String(chars));
    }
    /**
     * The first uniform byte sets the type and a repeat keeps it, while a different kind or an
     * earlier REAL_LINE yields REAL_LINE. Example: bytes 00 00 20 give NULL_LINE, NULL_LINE, then
     * REAL_LINE.
     */
    private int setLinetype(int thisChartype) {
        int linetype;

        linetype = this.miLinetype;
        if (this.miLinetype == UNKNOWN_LINE) {
            linetype = thisChartype;
        } else if (this.miLinetype != thisChartype) {
            linetype = REAL_LINE;
        }
        return (linetype);
    }
}
