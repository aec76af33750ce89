package com.ibm.doc.commons.logging;

import java.util.Vector;

/**
 * 
 * <p>Title: Dump buffer utility class</p>
 * <p>Description: this class is used to format data buffers like  
 * byte[] arrays for tracing purposes
 * </p>
 * 
 */
public class DocTrcBufferDump {
	
	/**
	 * Line types for blank-line skipping: the three filler types equal their byte value (0x00,
	 * 0x20, 0x40). UNKNOWN_LINE and REAL_LINE lie outside 0..255, so no byte can collide with
	 * them.
	 */
	private Object mRequestor;

	// byte array to be formatted for dump
	private byte[] mBuffer;

	// title to be identified in dump
	private String msTitle;

	// dump type identification
	private final String[] TYPES = { "ASIS", "EBCDIC" };
	
	// offset in buffer
	private int mnOffset;

	// how many bytes to do
	private int mnTodo;

	// what kind of dump (ascii or ebcdic)
	private int mnType;

	// TO_STDOUT, TO_STDERR, TO_TRCUSER
	@SuppressWarnings("unused")
	private int mnDest;

	// working space (line output)
	private StringBuffer msbLine;

	// working space (hex output)
	private StringBuffer msbWork;

	// working space (group output)
	private StringBuffer msbGroup;

	// working space (char output)
	private StringBuffer msbChars;

	// access to DocTracer
	@SuppressWarnings("unused")
	private DocTracer mTracer;

	// for line skipping
	private boolean mbSkippable;

	// type of actual line
	private int miLinetype;

	// type of previous line
	private int miPrevtype;

	// how many lines skipped in a row
	private int miSkipped;

	// mandatory values (ASCII or EBCDIC)
	public static final int DUMPASIS = 0;

	public static final int DUMPEBCDIC = 1;

	// destinations
	public static final int TO_STDOUT = 0;

	public static final int TO_STDERR = 1;

	public static final int TO_TRCUSER = 2;

	public static final int TO_TRCERR = 3;

	public static final int TO_TRCALWAYS = 4;

	public static final int TO_TRCCONSTRUCT = 5;

	/**
	 * 32 bytes per line are printed as 8 groups of GROUPLEN bytes, each group 8 hex digits wide,
	 * which is what HEXLEN counts.
	 */
	private static final int BYTES_PER_LINE = 32;

	private static final int GROUPLEN = 4;

	// length of offset and hex part including separating blanks:
	// 8 hex digits + 1 blank + 8 groups of (8 hex digits + 1 blank) + 1 blank
	private static final int HEXLEN = 82;

	// internal identification of line type
	private static final byte HEX_NULL = 0;

	private static final byte ASCII_BLANK = 0x20;

	private static final byte EBCDIC_BLANK = 0x40;

	private static final int NULL_LINE = ( int ) HEX_NULL;

	private static final int UNKNOWN_LINE = 100;

	private static final int ASCII20_LINE = ( int ) ASCII_BLANK;

	private static final int EBCDIC40_LINE = ( int ) EBCDIC_BLANK;

	/**
	 * Only types below REAL_LINE can be skipped; any other byte, or two different filler bytes in
	 * one line, makes the line REAL_LINE.
	 */
	private static final int REAL_LINE = 1000;

	private static final String LINES_SKIPPED = " Lines skipped -- same as above";

	// data for static mapping
	private static final String BLANKS = "                                                                                                                                                                                    ";

	private static final String BLANK = " ";

	private static final String ZEROES = "00000000";

	/**
	 * Indexed by the unsigned byte value 0..255, so it must keep one character per value;
	 * createChars and getEBCDICString rely on this.
	 */
	public static final String EBCDIC = 
		"................................................................ \u00a0\u00e2\u00e4\u00e0\u00e1\u00e3\u00e5\u00e7\u00f1[.<(+!&\u00e9\u00ea\u00eb\u00e8\u00ed\u00ee\u00ef\u00ec\u00df]$*);^-/\u00c2\u00c4\u00c0\u00c1\u00c3\u00c5\u00c7\u00d1\u00a6,%_>?\u00f8\u00c9\u00ca\u00cb\u00c8\u00cd\u00ce\u00cf\u00cc`:#@'=\"\u00d8abcdefghi\u00ab\u00bb\u00f0\u00fd\u00fe\u00b1\u00b0jklmnopqr\u00aa\u00ba\u00e6\u00b8\u00c6\u20ac\u00b5~stuvwxyz\u00a1\u00bf\u00d0\u00dd\u00de\u00ae\u00a2\u00a3\u00a5\u00b7\u00a9\u00a7\u00b6\u00bc\u00bd\u00be\u00ac|\u00af\u00a8\u00b4\u00d7{ABCDEFGHI\u00ad\u00f4\u00f6\u00f2\u00f3\u00f5}JKLMNOPQR\u00b9\u00fb\u00fc\u00f9\u00fa\u00ff\\ STUVWXYZ\u00b2\u00d4\u00d6\u00d2\u00d3\u00d50123456789\u00b3\u00db\u00dc\u00d9\u00da.";

	// buffer to hold dump content
	private Vector mDumpBufferVector;

	/**
	 * constructor 
	 */
	public DocTrcBufferDump( Object owner, byte[] buffer, String title ) {
		mRequestor = owner;
		mBuffer = buffer;
		msTitle = title;
		
		// create a new string buffers to display the formatted buffer content
		msbLine = new StringBuffer();
		msbWork = new StringBuffer( 32 );
		msbGroup = new StringBuffer( 16 );
		msbChars = new StringBuffer( BYTES_PER_LINE );
		
		// init variables
		mnOffset = 0; 
		mnTodo = 0;
		mnType = 0;
		mnDest = 0;
		// Start as UNKNOWN_LINE, with the previous type as REAL_LINE, so the very first dumped
		// line can never count as a repeat.
		miLinetype = UNKNOWN_LINE;
		miPrevtype = REAL_LINE;
		miSkipped = 0;

		// access to trace methods
		mTracer = DocTracer.getInstance();
		
		// set up vector to be filled when buffer calls are invoked
		mDumpBufferVector = new Vector(); 
	}

//	Return a Vector with the requested buffer dump.  Start will contain a 
//	message saying Begin dump  and end with  End dump.
	public Vector getBufferDumperVector( int type_in ) {
		// A null buffer still gives a header, an error line and a footer.
		Vector result = null;
		// check if buffer not null
		if (mBuffer != null) { 
			result = getBufferDumpVector( type_in, 0, mBuffer.length );
		} else {
			result = getBufferDumpVector( type_in, 0, 0 );
		}
		return result; 
	}

	/**
	 * start buffer dump
	 */
	private String getDumpHeader() {
		String result = null;
		StringBuffer sb = null;
		
		// create a dump header identification message  
		String sThreadname = java.lang.Thread.currentThread().getName();
		// TYPES[mnType] only exists for DUMPASIS and DUMPEBCDIC; any other type throws
		// ArrayIndexOutOfBoundsException here.
		sb = new StringBuffer( "Begin \"" )
				.append( msTitle )
				.append( "\" - Buffer Dump, type = " ).append( TYPES[ mnType ] )
				.append( " Threadname = "               ).append( sThreadname  );
									  
		result = sb.toString(); 

		return result; 
	}

	/**
	 * end buffer dump
	 */
	private String getDumpFooter() {
		String result = null;
		StringBuffer sb = null;
		
		// create a dump footer identification message
		sb = new StringBuffer( "End   \"" )
				.append( msTitle )
				.append( "\" - Buffer Dump, type " ).append( TYPES[ mnType ] );
		
		result = sb.toString(); 

		return result; 
	}
	
	/**
	 * perform conversion of byte array into vector to be returned 
	 */
	public Vector getBufferDumpVector( int type_in, int offset_in, int todo_in ) {
		// mandatory values ASCII or EBCDIC
		mnType = type_in;
		
		// used offset if a part of the buffer is to be dumped with an offset
		mnOffset = offset_in;
		
		// how much bytes to do from buffer
		mnTodo = todo_in;

		// add header of buffer dump
		mDumpBufferVector.addElement( getDumpHeader() );
		
		// if buffer is null, don't try to dump it
		if ( mBuffer == null ) {
			// add error to vector when buffer to be dumped was null
			mDumpBufferVector.addElement( "Error: Buffer to be dumped was null" );
		}
		else 
		{
			// Out-of-range arguments fall back to dumping the whole buffer from offset 0 instead
			// of failing.
			int length = mBuffer.length;
			// check buffer offset
			if ( mnOffset < 0 || mnTodo < 0 || 
					mnOffset > length ||
					mnTodo > length - mnOffset )  {
				// the requested length and/or buffer length is out of range,
				// create error message and do everything
				mDumpBufferVector.addElement( 
						"Invocation Error: offset and/or length out of range, dumping everything" );
				mnOffset = 0;
				mnTodo = length;
			}

			// process the whole buffer
			while ( mnTodo > 0 ) {
				// Each dumpLine consumes up to BYTES_PER_LINE bytes; an empty buffer yields only
				// header and footer.
				dumpLine();
			}
		}
		
		// add footer of buffer dump
		mDumpBufferVector.addElement( getDumpFooter() );
		
		// The same vector is returned every time and never cleared, so a second call appends
		// another header, dump and footer after the first.
		return mDumpBufferVector;
	}

	/**
	 * dump one line 
	 */
	private void dumpLine() {
		miLinetype = UNKNOWN_LINE;
		// Only the last line can be shorter than BYTES_PER_LINE.
		int bytesThisLine = Math.min( mnTodo, BYTES_PER_LINE );
		String buffer = createDumpLine( bytesThisLine );

		// Types are compared, not contents, so only lines of one filler byte throughout are
		// folded. The last line is always printed, after the pending count. Example: 128 zero
		// bytes print line 1, then "2 Lines skipped -- same as above", then line 4.
		if ( miLinetype < REAL_LINE && 
				miLinetype == miPrevtype && 
				mnTodo > BYTES_PER_LINE ) {
			miSkipped++;
		} else {
			if ( miSkipped > 0 ) {
				mDumpBufferVector.addElement( new StringBuffer().append( miSkipped )
				                         .append( LINES_SKIPPED ).toString() );
				miSkipped = 0;
			}
			mDumpBufferVector.addElement( buffer );
			miPrevtype = miLinetype; 
		}
		// Advancing mnOffset moves both the printed offset and the read position of the next line.
		mnTodo -= bytesThisLine;
		mnOffset += bytesThisLine;
	}

	/**
	 * create one dump line starting with hex numbers followed by byte values readable
	 */
	private String createDumpLine( int bytesThisLine ) {
		// number of items done in buffer
		int done = 0;

		// buffer position
		int offset = 0;

		// empty itemized buffer
		msbLine.setLength( 0 );

		// left pad the hex number 
		msbWork.setLength( 0 );
		// ZEROES plus the hex offset, cut to the last 8 characters, left-pads the offset: 0x40
		// gives "00000040".
		msbWork.append( ZEROES );

		// create a hex string of line number
		String offsetHex = Integer.toHexString( mnOffset );
		// Upper-case hex only in EBCDIC dumps; ASIS dumps keep lower case.
		if ( mnType == DUMPEBCDIC ) {
			msbWork.append( offsetHex.toUpperCase() );
		} else {
			msbWork.append( offsetHex );
		}

		// append hex string to buffer array (from leftside)
		msbLine.append( msbWork.substring( msbWork.length() - 8 ) );
		msbLine.append( BLANK );

		// convert given line content to a string array
		// positioned to a length which is a divisor of the dump group length
		// 8 hexnumbers groups separated with a blank character 
		while ( done < bytesThisLine ) {
			// The last group of a short line may hold fewer than GROUPLEN bytes.
			int bytesThisGroup = Math.min( GROUPLEN, bytesThisLine - done );

			// add value of found hex line to string array
			String group = createGroup( mnOffset + offset, bytesThisGroup );
						  
			// add hex string to buffer array
			if ( mnType == DUMPEBCDIC ) {
				msbLine.append( group.toUpperCase() );
			} else {
				msbLine.append( group );
			}

			// add a blank
			msbLine.append( BLANK );
			done += bytesThisGroup;
			offset += bytesThisGroup;
		}

		// add byte values of hex dumps as readable char values to line buffer
		String thisChars = createChars( mnOffset, bytesThisLine );
		
		// add a blank between hex values and readable byte values
		msbLine.append( BLANK );
		
		// calculate full length of itemized buffer
		int len = msbLine.length();
		// Only a short last line falls below HEXLEN; a full 32-byte line reaches exactly 82
		// characters here.
		if ( len < HEXLEN ) {
			// pad up until the defined buffer length is reached 
			msbLine.append( BLANKS.substring( 0, HEXLEN - len ) );
		}
		
		// append tranformed line content got from hex dump transformation
		msbLine.append( thisChars );
		
		// convert itemized buffer to string
		return msbLine.toString();
	}

	/**
	 * convert byte values to hex dump 
	 */
	private String createGroup( int offset, int len ) {
		// empty string buffer
		msbGroup.setLength( 0 );

		// process given byte array according to desired length
		for ( int i = 0; i < len; i++ ) {
			
			// get byte value of buffer content offset up to desired length
			byte b = mBuffer[ offset + i ];
			
			// copy content of buffer line to string buffer
			switch ( b ) {
			// Every byte updates miLinetype, so after a non-empty group it is never UNKNOWN_LINE.
			case HEX_NULL:
				miLinetype = setLinetype( NULL_LINE );
				break;
			case ASCII_BLANK:
				miLinetype = setLinetype( ASCII20_LINE );
				break;
			case EBCDIC_BLANK:
				miLinetype = setLinetype( EBCDIC40_LINE );
				break;
			default:
				miLinetype = REAL_LINE;
				break;
			}

			// create hex number and copy it to string buffer 
			String byteHex = "00" + Integer.toHexString( b );
			// Integer.toHexString sign-extends negative bytes (-1 gives "ffffffff") and gives one
			// digit for small ones ("005" for 5); the last two characters are the byte in hex.
			msbGroup.append( byteHex.substring( byteHex.length() - 2 ) );
		}

		// return string buffer as string 
		return msbGroup.toString();
	}

	/**
	 * convert byte values to readable characters 
	 */
	private String createChars( int offset, int len ) {
		int charValue;

		msbChars.setLength( 0 );
		
		for ( int i = 0; i < len; i++ ) {
			charValue = mBuffer[ offset + i ];
			
			// we care only about positive values
			if ( charValue < 0 ) {
				// Map the signed byte to 0..255, e.g. -1 to 255, so it can index EBCDIC or serve
				// as a char code.
				charValue = charValue + 256;
			}
			if ( mnType == DUMPASIS ) {
				// ASIS shows bytes below 0x20 as '.'; values 0x20..0xFF are appended as the char
				// with that code.
				if ( charValue < ASCII20_LINE ) {   /* below blank */
					msbChars.append( '.' );
				} else {
					msbChars.append( ( char ) charValue );
				}
			} else {
				msbChars.append( EBCDIC.charAt( charValue ) );
			}
		}
		
		// convert string buffer to string object
		return msbChars.toString();
	}

	/**
	 * get given byte array values as EBCDIC string  
	 */
	@SuppressWarnings("unused")
	private String getEBCDICString( byte[] bytes ) {
		int len = bytes.length;
		char[] ch = new char[ len ];

		for ( int i = 0; i < len; i++ ) {
			ch[ i ] = EBCDIC.charAt( bytes[ i ] < 0 ?
					bytes[ i ] + 256 : bytes[ i ] );
		}

		// return a string object generated from the char array
		return new String( ch );
	}

	/**
	 * set line type
	 */
	private int setLinetype( int thisChartype ) {
		// The first filler byte of a line sets its type; a different filler later turns it into
		// REAL_LINE, which never changes back since thisChartype is never REAL_LINE.
		int res = this.miLinetype;
		if ( this.miLinetype == UNKNOWN_LINE ) {
			res = thisChartype;
		} else if ( this.miLinetype != thisChartype ) {
			res = REAL_LINE;
		}
		return res;
	}
}
