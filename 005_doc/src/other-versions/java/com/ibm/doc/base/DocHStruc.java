/*
 * Maps a fixed-width record string onto an ordered array of field descriptors that a subclass puts
 * into mFA. buildHashtable must run once mFA is filled: it gives each field a start offset equal
 * to the sum of the lengths before it, indexes the fields by name and records the total length. A
 * record enters through setInstance, createStruc or a copy from a struct of the same name, and
 * setAllFields slices it into the fields. The setters clear mbInstanceValid, so getStringData then
 * rebuilds the record from the field values instead of returning the stored string. Per-field
 * tracing and comparing only work when the trace flag given to the constructor is set.
 */
package com.ibm.doc.base;

public abstract class DocHStruc
{
	private static com.ibm.doc.commons.incidents.AbstractIncident incident =
		com.ibm.doc.commons.incidents.BaseIncident.getInstance( com.ibm.doc.base.DocHStruc.class );

	/**
	 * Prefix of each difference line that compareAndTrace writes to the trace.
	 */
	public static final String MISMATCH = "Field mismatch ";
	/**
	 * setAllFields compares a length-type-3 slice against this, so only a one-character field can
	 * match it.
	 */
	public static final String ONE_BLANK = " ";

	/**
	 * Sum of all field lengths, set by buildHashtable; setInstance rejects any record shorter than
	 * this.
	 */
	protected int         miTotallen  = 0;
	protected String      msName      = null;
	/**
	 * Raw record that setAllFields slices; it may be longer than miTotallen.
	 */
	protected String      msInstance  = null;
	/**
	 * True only while msInstance still matches the field values; each successful setter clears it
	 * so getStringData rebuilds the string.
	 */
	protected boolean     mbInstanceValid = false;
	/**
	 * Trace switch from the constructor; it gates every trace line and the whole body of
	 * compareAndTrace and traceStruc.
	 */
	protected boolean     mbASF       = false;
	protected boolean     mbTestdriver = false;
	/**
	 * Field descriptors in record order; the order fixes each field's offset and the order in
	 * which getStringData joins values.
	 */
	protected DocHField[] mFA         = null;
	/**
	 * When non-null, traceStruc writes its lines under this object instead of under the struct.
	 */
	protected Object      mInvoker    = null;
	protected java.util.Hashtable mStrucHash = null;
	/**
	 * Longest field name length, filled by buildHashtable and used by padName to line up trace
	 * output.
	 */
	protected int         miLongest   = 0;


	protected DocHStruc( final String pName, final boolean pTrace )
	{
		msName = pName;
		mbASF = pTrace;
	}


	/**
	 * Example: fields of length 4, 2 and 10 get offsets 0, 4 and 6 and a total of 16. With a
	 * duplicate name the later field replaces the earlier one in the table, but both keep their
	 * offsets in mFA. It always returns true.
	 */
	protected boolean buildHashtable()
	{
		boolean theRc = true;
		int theLength = 0;
		int vHandler = mFA.length;
	    int vI = 0;

		mStrucHash = new java.util.Hashtable( vHandler );

		for ( vI = 0; vI < vHandler; vI++ )
		{
		  mFA[vI].miPos = theLength;
		  miLongest = Math.max( mFA[vI].msName.length(), miLongest );
		  mStrucHash.put( mFA[vI].msName, mFA[vI] );
		  theLength += mFA[vI].miLen;
		}

		miTotallen = theLength;

		if ( mbASF )
		{
			com.ibm.doc.commons.logging.DocTracer.getInstance().traceUser( this, "Structure length=" + miTotallen );
		}

		return theRc;
	}


	/**
	 * An unknown name is ignored without notice, and a null value is stored as the four-letter
	 * text "null". If the field throws, the error is traced and mbInstanceValid keeps its old
	 * value.
	 */
	protected void setFieldValue( final String pName, final String pValue )
	{
		DocHField vField = null;

		vField = ( DocHField ) mStrucHash.get( pName );

		if ( vField != null )
		{
			try
			{
				if ( pValue != null )
				{
					vField.setValue( pValue );
				}
				else
				{
					vField.setValue( "null" );
				}

				mbInstanceValid = false;
			}
			catch ( Exception vE )
			{
				com.ibm.doc.commons.logging.DocTracer.getInstance().traceThrowable( this, vE );
				vE.printStackTrace();
			}
		}
	}


	/**
	 * Same lookup and error handling as setFieldValue, but it stores an int.
	 */
	protected void setIntegerFieldValue( final String pName, final int pValue )
	{
		DocHField vField = null;
		vField = ( DocHField ) mStrucHash.get( pName );

		if ( vField != null )
		{
			try
			{
				vField.setIntegerValue( pValue );
				mbInstanceValid = false;
			}
			catch ( Exception vE )
			{
				vE.printStackTrace();
				com.ibm.doc.commons.logging.DocTracer.getInstance().traceThrowable( this, vE );
			}
		}
	}


	/**
	 * Returns null for an unknown name; a null name makes Hashtable throw NullPointerException.
	 */
	public DocHField getField( final String pName )
	{
		return ( DocHField ) mStrucHash.get( pName );
	}


	/**
	 * An unknown name makes the call on the null field throw NullPointerException inside the try,
	 * so the caller gets null after a trace.
	 */
	public String getFieldValue( final String pName )
	{
		String theRc = null;

		try
		{
			theRc = getField( pName ).getValue();
		}
		catch ( Exception vE )
		{
			com.ibm.doc.commons.logging.DocTracer.getInstance().traceThrowable( this, vE );
			vE.printStackTrace();
			theRc = null;
		}

		return theRc;
	}


	/**
	 * Returns -1 for an unknown name or a failing field, which cannot be told apart from a stored
	 * value of -1.
	 */
	public int getIntegerFieldValue( final String pName )
	{
		int theRc = -1;

		try
		{
			theRc = getField( pName ).getIntegerValue();
		}
		catch ( Exception vE )
		{
			vE.printStackTrace();
			com.ibm.doc.commons.logging.DocTracer.getInstance().traceThrowable( this, vE );
		}

		return theRc;
	}


	/**
	 * Longer strings are accepted and kept whole, so type-3 and default fields read their trailing
	 * characters. Example: with a total of 16, a 20-character string is accepted and a
	 * 15-character one is refused; on refusal msInstance becomes null but the field values stay as
	 * they were.
	 */
	public boolean setInstance( final String pInstance )
	{
		boolean theRc = false;

		if ( pInstance.length() >= miTotallen )
		{
			theRc = true;

			if ( mbASF )
			{
				com.ibm.doc.commons.logging.DocTracer.getInstance().traceUser( this, "Instance successfully set" );
			}

			msInstance = pInstance;
			setAllFields();
			mbInstanceValid = true;
		}
		else
		{
			if ( mbASF )
			{
				com.ibm.doc.commons.logging.DocTracer.getInstance().traceUser( this, "Instance not set: instance too short" );
			}

			msInstance = null;
			theRc = false;
		}

		return theRc;
	}


	/**
	 * Builds an all-blank record of the total length, so setAllFields gives every length-type-2
	 * field the value 0. Each field length must not exceed the length of the blank literal, or
	 * substring throws.
	 */
	public boolean createStruc()
	{
		StringBuffer sb = new StringBuffer();
		boolean theRc = true;
		int vI = 0;
		int vHandler = mFA.length;

		// every field starts out filled with blanks
		for ( vI = 0; vI < vHandler; vI++ )
		{
			sb.append( "                                                                                                                                                                                                               ".substring( 0, mFA[vI].miLen ) );
		}

		msInstance = sb.toString();
		setAllFields();

		if ( mbASF )
		{
			com.ibm.doc.commons.logging.DocTracer.getInstance().traceUser( this, "Created Structure=" + msInstance );
		}

		mbInstanceValid = true;

		return theRc;
	}


	/**
	 * The two structs must have the same name. A clone copies the source record whole, including
	 * any extra characters; otherwise it is cut to this struct's total length. mbInstanceValid is
	 * left as it was.
	 */
	public boolean createStruc( final DocHStruc pSourceStruc, final boolean pClone )
	{
		boolean theRc = true;

		if ( msName.equals( pSourceStruc.getStructName() ) )
		{
			if ( pClone )
			{
				msInstance = pSourceStruc.getStringData();
			}
			else
			{
				msInstance = pSourceStruc.getStringData().substring( 0, miTotallen );
			}

			setAllFields();
		}
		else
		{
			theRc = false;
		}

		return theRc;
	}


	/**
	 * Example: fields holding "AB" and integer 7 give "AB" followed by the output of
	 * getIntegerValueAsString for 7. A field that throws adds "**ERROR**" instead, so the result
	 * can differ in length from miTotallen.
	 */
	public String getStringData()
	{
		String theRc = null;

		if ( mbInstanceValid )
		{
			theRc = msInstance;
		}
		else
		{
			StringBuffer theStringBuffer = new StringBuffer();
			int vHandler = mFA.length;
			String vData = null;
			int vI = 0;

			for ( vI = 0; vI < vHandler; vI++ )
			{
				try
				{
					if ( mFA[vI].miLengthType == 2 )
					{
						vData = mFA[vI].getIntegerValueAsString();
					}
					else
					{
						vData = mFA[vI].getValue();
					}
				}
				catch ( Exception vE )
				{
					com.ibm.doc.commons.logging.DocTracer.getInstance().traceThrowable( this, vE );
					vE.printStackTrace();
					vData = "**ERROR**";
				}

				theStringBuffer.append( vData );
			}

			theRc = theStringBuffer.toString();
		}

		return theRc;
	}


	public String getStructName()
	{
		return msName;
	}


	/**
	 * Writes one line per field, name padded with dots and value in quotes, then a closing line.
	 * With no record the quotes are empty, and a value that is null or fails shows as "null".
	 */
	public void traceStruc()
	{
		int vHandler = 0;
		int vI = 0;
		String vTraceString  = null;
		Object vPrintString  = null;

		if ( mbASF )
		{
			if ( mInvoker == null )
			{
				vPrintString = this;
			}
			else
			{
				vPrintString = mInvoker;
			}

			vHandler = mFA.length;
			StringBuffer theStringBuffer = new StringBuffer();
			DocHField    vTempField = null;
			int          vTempPos = -1;
			int          vTempLen = -1;
			String       vValue = null;
			com.ibm.doc.commons.logging.DocTracer vTracer = com.ibm.doc.commons.logging.DocTracer.getInstance();

			for ( vI = 0; vI < vHandler; vI++ )
			{
				theStringBuffer.setLength( 0 );
				vTempField = ( DocHField ) mFA[vI];
				vTempPos = vTempField.miPos;
				vTempLen = vTempField.miLen;
				theStringBuffer.append( padName( vTempField.msName ) );
				theStringBuffer.append( "=" );
				theStringBuffer.append( "\"" );

				if ( msInstance != null )
				{
					try
					{
						if ( mFA[vI].miLengthType == 2 )
						{
							vValue = mFA[vI].getIntegerValueAsString();
						}
						else
						{
							vValue = mFA[vI].getValue();
						}
					}
					catch ( Exception vE )
					{
						vE.printStackTrace();
						com.ibm.doc.commons.logging.DocTracer.getInstance().traceThrowable( this, vE );
						vValue = null;
					}

					if ( vValue != null )
					{
						theStringBuffer.append( vValue );
					}
					else
					{
						theStringBuffer.append( "null" );
					}
				}

				theStringBuffer.append( "\"" );
				vTraceString = theStringBuffer.toString();
				vTracer.traceUser( vPrintString, vTraceString );
			}

			vTracer.traceUser( vPrintString, "End Structure Trace" );
		}
	}


	/**
	 * Example: with miLongest 8, "ID" becomes "ID" followed by six dots; names at least that long
	 * are returned as they are.
	 */
	private String padName( final String pName )
	{
		String theRc = null;
		int vLen = pName.length();

		if ( vLen < miLongest )
		{
			theRc = pName;
			theRc += "...............................................................................................................................................................................................................".substring( 0, miLongest - vLen );
		}
		else
		{
			theRc = pName;
		}

		return theRc;
	}


	/**
	 * Returns true without comparing anything when tracing is off. The fields of both structs are
	 * paired by array index, so both need the same layout, and the length type of this struct's
	 * field decides how both values are read. No values are compared while this struct has no
	 * record. Each differing field adds one trace line and makes the result false.
	 */
	public boolean compareAndTrace( final DocHStruc pCompareStruc )
	{
		boolean theRc = true;
		DocHField vField1 = null;
		DocHField vField2 = null;
		StringBuffer theStringBuffer = null;
		String          vPrintString = null;
		com.ibm.doc.commons.logging.DocTracer vTracer = null;

		if ( mbASF )
		{
			int vHandler = mFA.length;
			int vI = 0;
			String       vName1 = null;
			String       vName2 = null;
			int          vPos1 = -1;
			int          vPos2 = -1;
			int          vLen1 = -1;
			int          vLen2 = -1;
			String       vValue1 = null;
			String       vValue2 = null;
			theStringBuffer = new StringBuffer();
			vTracer = com.ibm.doc.commons.logging.DocTracer.getInstance();

			if ( msName.equals( pCompareStruc.msName ) )
			{
				for ( vI = 0; vI < vHandler; vI++ )
				{
					theStringBuffer.setLength( 0 );
					vField1 = ( DocHField ) mFA[vI];
					vField2 = ( DocHField ) pCompareStruc.mFA[vI];
					vPos1 = vField1.miPos;
					vPos2 = vField2.miPos;
					vLen1 = vField1.miLen;
					vLen2 = vField2.miLen;
					vName1 = vField1.msName;
					vName2 = vField2.msName;

					if ( msInstance != null )
					{
						try
						{
							if ( vField1.miLengthType == 2 )
							{
								vValue1 = vField1.getIntegerValueAsString();
								vValue2 = vField2.getIntegerValueAsString();
							}
							else
							{
								vValue1 = vField1.getValue();
								vValue2 = vField2.getValue();
							}
						}
						catch ( Exception vE )
						{
							com.ibm.doc.commons.logging.DocTracer.getInstance().traceThrowable( this, vE );
							vE.printStackTrace();
							vValue1 = "**ERROR**";
							vValue2 = "**ERROR**";
						}

						if ( !vValue1.equals( vValue2 ) )
						{
							theStringBuffer.append( MISMATCH );
							theStringBuffer.append( padName( vName1 ) );
							theStringBuffer.append( ": \"" );
							theStringBuffer.append( vValue1 );
							theStringBuffer.append( "\" != \"" );
							theStringBuffer.append( vValue2 );
							theStringBuffer.append( "\"" );
							vPrintString = theStringBuffer.toString();
							vTracer.traceUser( this, vPrintString );
							theRc = false;
						}
					}
				}
			}
			else
			{
				System.out.println( "Other Name" );
				theRc = false;
			}
		}

		return theRc;
	}


	/**
	 * The substring call sits outside the try, so a record shorter than a field's end throws out
	 * of this method and leaves later fields unset.
	 */
	protected void setAllFields()
	{
		int vHandler = mFA.length;
		DocHField vTempField = null;
		int       vTempPos   = -1;
		int       vTempLen   = -1;
		String    vValue     = null;
		int       vI         = 0;
		int       vIntValue  = -1;

		if ( msInstance != null )
		{
			for ( vI = 0; vI < vHandler; vI++ )
			{
				vTempField = ( DocHField ) mFA[vI];
				vTempPos = vTempField.miPos;
				vTempLen = vTempField.miLen;
				vValue = msInstance.substring( vTempPos, vTempPos + vTempLen );

				try
				{
					// length type: 0 = fixed text, 2 = integer, 3 = rest of the instance unless a single blank
					switch ( mFA[vI].miLengthType )
					{
						case 0:
							vTempField.setValue( vValue );
							break;

						// Example: a four-character field "0042" becomes 42. A blank-padded number
						// such as " 12" makes parseInt throw; the error is traced and the field
						// keeps its old value.
						case 2:
							if ( vValue.equals( "                                                                                                                                                                                                               ".substring( 0, vTempLen ) ) )
							{
								vTempField.setIntegerValue( 0 );
							}
							else
							{
								vIntValue = Integer.parseInt( vValue );
								vTempField.setIntegerValue( vIntValue );
							}

							break;

						// A one-character blank yields "0"; anything else takes the rest of the
						// record from the field's start, not just its own length.
						case 3:
							if ( vValue.equals( DocHStruc.ONE_BLANK ) )
							{
								vTempField.setValue( "0" );
							}
							else
							{
								vValue = msInstance.substring( vTempPos );
								vTempField.setValue( vValue );
							}

							break;

						// Any other length type also takes the rest of the record from the field's
						// start, with no blank check.
						default:
							vValue = msInstance.substring( vTempPos );
							vTempField.setValue( vValue );
							break;
					}
				}
				catch ( Exception vE )
				{
					com.ibm.doc.commons.logging.DocTracer.getInstance().traceThrowable( this, vE );
					vE.printStackTrace();
				}
			}
		}
	}


	public int getStrucLen()
	{
		return miTotallen;
	}


	public String getStructLenString()
	{
		return Integer.toString( miTotallen );
	}


	/**
	 * Returns the new value. An unknown name throws NullPointerException inside the try, so the
	 * result is 0 and nothing changes. At Integer.MAX_VALUE the increment wraps to
	 * Integer.MIN_VALUE.
	 */
	protected int bumpIntegerField( final String pFieldname )
	{
		int       vInt = 0;
		DocHField vField = null;
		vField = getField( pFieldname );

		try
		{
			vInt = vField.getIntegerValue();
			vInt++;
			vField.setIntegerValue( vInt );
			mbInstanceValid = false;
		}
		catch ( Exception vE )
		{
			com.ibm.doc.commons.logging.DocTracer.getInstance().traceThrowable( this, vE );
			vE.printStackTrace();
		}

		return vInt;
	}


	/**
	 * Works like bumpIntegerField but adds pAddend, which may be negative. If setIntegerValue
	 * throws, the returned sum was never stored.
	 */
	protected int add2IntegerField( final String pFieldname, final int pAddend )
	{
		int       vInt = 0;
		DocHField vField = null;
		vField = getField( pFieldname );

		try
		{
			vInt = vField.getIntegerValue();
			vInt += pAddend;
			vField.setIntegerValue( vInt );
			mbInstanceValid = false;
		}
		catch ( Exception vE )
		{
			vE.printStackTrace();
			com.ibm.doc.commons.logging.DocTracer.getInstance().traceThrowable( this, vE );
		}

		return vInt;
	}
	
}
