package com.ibm.doc.conversions;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.util.DocTestData;
import com.ibm.doc.util.DocXSLConversionObject;
import com.ibm.doc.util.DocXSLObject;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Base class for tagged documents. Normalizes tags, attribute names and
 * attribute values with a small state machine.
 */
public abstract class TaggedDocument
{
	// Static constants here and some re-used puncutation
	protected static final String    BRNOSLASH   = "BR";
	protected static final String    HRNOSLASH   = "HR";
	protected static final String	 INPUTNOSL   = "INPUT";
	protected static final String    USERTAG     = "USERTAG";
	protected static final String    IMGTAG      = "IMG";
	protected static final String    BRSLASH     = "BR/";
	protected static final String    SLASH       = "/";
	
	protected static final String    GATT_PREFIX      = "gatt";
	protected static final String    GATT_NO          = " gattno=\"";
	protected static final String    END_INDICATOR1   = "/>";
	protected static final String    END_INDICATOR2   = "/ >";
	protected static final String    XML_COMMENT      = "!-";
	protected static final String    HONOR_EMPTY      = "p-honor-empty";
	protected static final char      SINGLEQUOTE      = 0x27;
	protected static final char      DOUBLEQUOTE      = 0x22;
	protected static final char      XML_PROCESSCH    = '?';
	protected static final char      XML_COMMENTCH    = '!';
	protected static final char      XML_NAMESPACED   = ':';
	protected static final char      XML_STANDARD     = ' ';
	
	protected static final char		EQUALSIGN   = '=';              
	protected static final String    SEQ         = "=";              
	protected static final char      BLANK       = ' ';
	
	public static final String       RBLANK      = "&#160;";

	// State machine states
	protected static final int      UNDEFINED        = 0;            // undefined state
	protected static final int      ATTRNAME_STATE   = 1;            // getting attr name state
	protected static final int		TAG_STATE        = 2;            // getting tag state
	protected static final int      DELIM_STATE      = 3;            // getting attr/atrr value delimiter state
	protected static final int		VALUE_STATE      = 4;            // getting attribute value state
	protected static final int      QVALUE_STATE     = 5;            // getting quoted attribute value state
	protected static final int      PRE_NAME_STATE   = 6;            // called before getting attr name state  
	// End of state machine stuff
	
	// character values 
	protected  static final char     C_DOT   = '.';
	protected  static final char     C_SEMI  = ';';
	protected  static final char     C_BLANK = ' ';
	protected  static final char     C_COLON = ':';
	protected  static final char     C_STAR  = '*';
	protected  static final char     C_EQ    = '=';
	protected  static final char	 C_AMP   = '&';
	
	protected static final String	 XML_CDATASTART	= "<![CDATA[";
	protected static final String	 XML_CDATAEND	= "]]>";
	
	// used to classify the state machine
	protected boolean mbUpperTags;
	protected boolean mbUpperAttrNames;
	protected boolean mbUpperAttrValues;
	protected boolean mbLowerTags;
	protected boolean mbLowerAttrNames;
	protected boolean mbLowerAttrValues;
    private boolean mbFullPurify = false;
    
	private int miParseState;
	private char mcOpenQuote;
	private int miGattno;
	protected int miLineNo;
	
	// Used in normal processing
	protected StringBuffer msbCleanControl;
	protected DocXMLObject       mxConfigSection;
	protected int          	 miMaxRc;   // Maximum return code from the latest run
	protected StringBuffer   msbAside;
	protected String         msUserGroup;                      // The user's group name. Used for the configuration hierarchy
	
	protected DocXSLConversionObject   mConfigObject   = null;
    protected DocXSLObject 			   mXSLObject      = null;
	private DocTestData mtdDCFD;
	private DocTestData mtdHTML;
	// Cache converstion parms after setting up for the first time
	protected Hashtable      mD2hParms       = null;
	protected Hashtable      mH2dParms       = null;
	protected boolean        mHonorEmpty;
	
	
	//	End of used in normal processing
	public TaggedDocument()
	{
		super();
		mbUpperTags       = false;                            
		mbUpperAttrNames  = false;                  
		mbUpperAttrValues = false;
		mbLowerTags       = false;                           
		mbLowerAttrNames  = false;                            
		mbLowerAttrValues = false;
		mbFullPurify = false;		// Defaults
		mConfigObject = null;
		mXSLObject = null ;
		miGattno = 0;
		miLineNo = 0;
		miMaxRc = 0;
		// This must run before mD2hParms is read just below.
		accessConfiguration();
		
		// Try the Honor Empty specification
		String sHonor = (String)mD2hParms.get(HONOR_EMPTY);
		// Only the exact value "Y" turns honoring empty elements on. Anything else, including an
		// absent entry, leaves it false.
		if(sHonor != null && sHonor.equals("Y"))
		{
			mHonorEmpty = true;
		}
		msbCleanControl = new StringBuffer();
		msbAside = new StringBuffer();
	}
	/**
	 * Returns the maxRc.
	 * @return int
	 */
	public int getMaxRc()
	{
		return miMaxRc;
	}
	/**
	 * Sets the maxRc.
	 * @param maxRc The maxRc to set
	 * @return int, old MaxRc    
	 */
	public int setMaxRc(int maxRc)
	{
		int iSave = miMaxRc;
		// The stored code only ever rises to the highest value seen, and the previous maximum is
		// returned.
		miMaxRc = Math.max(maxRc, miMaxRc);
		return iSave;
	}

	/**
	* Sets the user group of the user of this document
	*/
	public void setUserGroup(String sUserGroup)
	{
		DocTracer tracer = DocTracer.getInstance();
		
		msUserGroup = sUserGroup;
		tracer.traceUser(this,"User Group Name='"+msUserGroup+"'");
		return;
	}

	/**
	 *  Called by subclass constructors for access to the configuration
	 * 
	 */
	protected void accessConfiguration()
	{
		DocTracer tracer = DocTracer.getInstance();
		AbstractRuntimeContext runtimeContext = (AbstractRuntimeContext) AbstractRuntimeContext.getInstance();
				
		mConfigObject = DocXSLConversionObject.getInstance();
        if (mConfigObject == null)
        {
            tracer.traceUser(this,"Config Object is null");
		}
	    mXSLObject      = mConfigObject.getXSLObject();
	    mD2hParms 	    = mXSLObject.getx2yParms("D2hparms");
	    mH2dParms 	    = mXSLObject.getx2yParms("H2dparms");
	    mxConfigSection = mXSLObject.getConfigSection();
	}
	/**
	* This method rearranges the input vector from multiple spaces between attributes
	* and makes a pure tag with single spaces.
	*/
	public String purifyTagVector(Vector inputVector, boolean fullPurify)		
	{
		StringBuffer tagBuffer = new StringBuffer();
		int miTokenNo;
		String sToken;
		int miNumberOfChars;
		boolean mbLastEqual = false;		// Vector State Machine
		DocTracer tracer = DocTracer.getInstance();
		
		mbFullPurify = fullPurify;

		miTokenNo = inputVector.size();

		Object[] aTok = inputVector.toArray();
		tracer.traceUser(this,"purifyVector, input="+inputVector.toString());
	
		// First is the tag which can stand on its own
		tagBuffer.append((String)aTok[0]);

		for(int i = 1; i < miTokenNo; i++)
		{
			sToken = (String)aTok[i];
			switch(miNumberOfChars = sToken.length())
			{
				// Empty tokens contribute nothing, not even a blank.
				case 0:
					break;
				case 1:
					if(sToken.equals(SEQ))
					{
						mbLastEqual = true;
						tagBuffer.append(sToken);
					}
					else if(mbLastEqual)
					{
						tagBuffer.append(sToken);
						mbLastEqual = false;
					}
					else
					{                                                  
						tagBuffer.append(BLANK);                  
						tagBuffer.append(sToken);
					}
					break;
				default:

					// A token beginning with "=" completes the previous name. A token ending with
					// "=" starts a new attribute, and the next token is glued to it as the value.
					// For example, ["a","href","=","x"] becomes "a href=x".
					if(sToken.startsWith(SEQ))
					{
						tagBuffer.append(sToken);
						mbLastEqual = false;
					}
					else if(sToken.endsWith(SEQ))
					{
						tagBuffer.append(BLANK);                  
						tagBuffer.append(sToken);
						mbLastEqual = true;
					}
					else if(mbLastEqual)
					{
						tagBuffer.append(sToken);
						mbLastEqual = false;
					}
					else
					{
						tagBuffer.append(BLANK);                  
						tagBuffer.append(sToken);
					}
			}
		}
		// Turn escaped apostrophes back into plain ones before purifying the tag
		return(purifyTag(deescapeQuotes(tagBuffer.toString()), fullPurify));
	}
	/**
	 * Returns a tag with one space between attributes, enclosed in angle brackets
	 * 
	 */
	public String purifyFullTag(String inputTag, boolean fullPurify)
	{
		StringBuffer sbOut = new StringBuffer();
		// Go to the purify tag method and just put left and right angle brackets
		// around it
		sbOut.append("<");
		// The first and last characters are assumed to be the angle brackets and are stripped
		// unchecked. The input must therefore be at least two characters long.
		sbOut.append(purifyTag(inputTag.substring(1,inputTag.length() - 1), fullPurify));
		sbOut.append(">");
		return(sbOut.toString());
	}
	/**
	* This method rearranges the an input tag from multiple spaces between attributes
	* and makes a pure tag with single spaces. Caveat:  This method deals with attributes
	* in the order they are received.
	*/
	public String purifyTag(String inputTag, boolean fullPurify)		
	{
		char cMyCh;
		char cInCh;
		int miStartPos;
		int miCurrentPos;
		int miNumberOfInChars;
		DocTracer tracer = DocTracer.getInstance();

		// Each call resets the shared instance buffers and counters, so one instance must not
		// purify two tags at the same time.
		miGattno = 0;					
		msbCleanControl.setLength(0);
		msbAside.setLength(0);
		
		mbFullPurify = fullPurify;
		
		tracer.traceUser(this,"purifyTag, input="+inputTag);
		// Comments and processing instructions are returned exactly as given, without case changes
		// or attribute rewriting.
		if(inputTag.startsWith(XML_COMMENT))
		{
			tracer.traceUser(this,"purifyTag, XML Comment hit, returning it unchanged");
			return(inputTag);
		}
		
		if(inputTag.startsWith(String.valueOf(XML_PROCESSCH)))
		{
			tracer.traceUser(this,"purifyTag, XML process statement hit, returning it unchanged");
			return(inputTag);
		}
		miParseState = TAG_STATE;
		miStartPos = 0;
		miCurrentPos = miStartPos;
		miNumberOfInChars = inputTag.length();
	
		for(int i = 0; i< miNumberOfInChars; i++)
		{
			cInCh = inputTag.charAt(miCurrentPos);

			switch(cInCh)
			{
				// Quote characters are not copied, except an apostrophe inside a double-quoted
				// value. Their only effect is to toggle between
				// VALUE_STATE and QVALUE_STATE, so blanks inside quotes stay in the value. The
				// output always uses double quotes, which turns 'x y' into "x y".
				case (SINGLEQUOTE) :
					switch(miParseState)
					{
						case (VALUE_STATE) :
							miParseState = QVALUE_STATE;
							mcOpenQuote = SINGLEQUOTE;
							break;
						case (QVALUE_STATE) :
							if(mcOpenQuote == SINGLEQUOTE)
							{
								miParseState = VALUE_STATE;
							}
							else
							{
								msbCleanControl.append(cInCh);
							}
							break;
					}
					break;	
				case (DOUBLEQUOTE) :
					switch(miParseState)
					{
						case (VALUE_STATE) :
							miParseState = QVALUE_STATE;
							mcOpenQuote = DOUBLEQUOTE;
							break;
						case (QVALUE_STATE) :
							miParseState = VALUE_STATE;
							break;
						default :
							break;
					}
					break;					
				    case (EQUALSIGN) : 	// We are not expected to be keying off of the equal sign unless the state
				// prescribes that we have to end any pending values
					switch(miParseState)
					{
						case (ATTRNAME_STATE) :
							msbCleanControl.append(EQUALSIGN);
							msbCleanControl.append(DOUBLEQUOTE);
							miParseState = VALUE_STATE;		// Begin value state
							break;

						case (VALUE_STATE) :
						case (QVALUE_STATE) :			// Equal sign inside a value
							msbCleanControl.append(EQUALSIGN);	// Just go with
							break;							

						default :						
							break;

					}	// End inner case equal sign
					break;	
					case (BLANK) :		// A new blank has been hit 
					switch(miParseState)
					{
						case (TAG_STATE) :
							miParseState = PRE_NAME_STATE;
							msbCleanControl.append(BLANK);
							break;

						case (PRE_NAME_STATE) :
							msbCleanControl.append(BLANK);
							break;

						case (ATTRNAME_STATE) :
							copyAttrName();		// Attribute without a value
							msbAside.delete(0, msbAside.length());
							msbCleanControl.append(BLANK);
							miParseState = PRE_NAME_STATE;
							break;

						case (QVALUE_STATE) :
							msbCleanControl.append(BLANK);
							break;

						// An unquoted value ends at the first blank, so its closing quote is
						// written here.
						case (VALUE_STATE) :
						    miParseState = PRE_NAME_STATE;
							msbCleanControl.append(DOUBLEQUOTE);
							msbCleanControl.append(BLANK);
							msbAside.delete(0, msbAside.length());
							break;

					}	// End inner case blank
					break;
				default : // Every character not listed above
				{
					// The blank state is only a sentinel prior to going to a new attribute or
					// ending the tag.
					if(miParseState == PRE_NAME_STATE)
					{
						miParseState = ATTRNAME_STATE;
					}	
					cMyCh = translateInput(cInCh);
					msbCleanControl.append(cMyCh); 				// This is the main line
					if(miParseState == ATTRNAME_STATE)
					{
						msbAside.append(cMyCh);
					}
					break;
				}	// End default
			} //  End inner case
			miCurrentPos ++;
		}	//  end loop
		// This closes a value left open at the end of the tag, quoted or not. For example, "a
		// href='x" becomes a href="x".
		if(miParseState == VALUE_STATE || miParseState == QVALUE_STATE)
		{
			msbCleanControl.append(DOUBLEQUOTE);
		}
		// If in state ATTRNAME, the last attribute has no value and we need to make a value for it
		if(miParseState == ATTRNAME_STATE)
		{
			copyAttrName();
		}
		if(miGattno > 0)
		{
			// Append the "gatt" indicator
			msbCleanControl.append(GATT_NO);
			msbCleanControl.append(miGattno);
			msbCleanControl.append(DOUBLEQUOTE); 
		}
		return(msbCleanControl.toString());
	}
	
  private void copyAttrName()
  {
	msbCleanControl.append(EQUALSIGN);
	msbCleanControl.append(DOUBLEQUOTE);
	msbCleanControl.append(createAttrName());
	msbCleanControl.append(DOUBLEQUOTE);						  
  }

	/**
	 * Translates the input to upper or lower case and leaves the case as is if no translation is default
	 * 
	 */
	private char translateInput(char inCh)
	{
		char outChar = inCh;
		
		switch(miParseState)
		{
			case (ATTRNAME_STATE):
				// The lower-case check comes second, so it wins when both the upper and lower
				// flags are set.
				if(mbUpperAttrNames)							// This section will not be called very often
				{
					outChar = Character.toUpperCase(inCh);
				}
				if(mbLowerAttrNames)							// This section will not be called very often
				{  
					outChar = Character.toLowerCase(inCh);
				}
				break;
			case (TAG_STATE):
				if(mbUpperTags)									// This section will not be called very often
				{
					outChar = Character.toUpperCase(inCh);
				}
				if(mbLowerTags)									// This section will not be called very often
				{  
					outChar = Character.toLowerCase(inCh);
				}
				break;
			case (VALUE_STATE):
				if(mbUpperAttrValues)							// This section will not be called very often
				{
					outChar = Character.toUpperCase(inCh);
				}
				if(mbLowerAttrValues)							// This section will not be called very often
				{  
					outChar = Character.toLowerCase(inCh);
				}
				break;
			case (QVALUE_STATE):
				if(mbUpperAttrValues)							// This section will not be called very often
				{
					outChar = Character.toUpperCase(inCh);
				}
				if(mbLowerAttrValues)							// This section will not be called very often
				{  
					outChar = Character.toLowerCase(inCh);
				}
				break;
		}
		return(outChar);
	}	
	
	/**
	*  If the attribute name cannot be used as a java variable, create gatt+number.
	* 
	*/
	protected String createAttrName()
	{
		StringBuffer sbAttrName = new StringBuffer();
		// Try to identify the attribute name buffer
		boolean isAttrName = true;
		int msOuterStartPos = msbCleanControl.length(); 
		String sMyAttrName = msbAside.toString();
		int miNumberOfChars = sMyAttrName.length();
		// msbAside always holds at least one character here, because the only path into
		// ATTRNAME_STATE appends a character straight away.
		char firstInChar = sMyAttrName.charAt(0);
		
		// Without full purify, every attribute that has no value gets a generated name. The
		// original text still survives as the value.
		if(!(mbFullPurify) || !(Character.isJavaIdentifierStart(firstInChar)))
		{
			isAttrName = false;
		}
		else
		{
			if(miNumberOfChars != 1)
			{
				for(int i = 1; i< (miNumberOfChars); i++)
				{
					firstInChar = sMyAttrName.charAt(i);
					if(!(Character.isJavaIdentifierPart(firstInChar)))
					{
						isAttrName = false;
					}
				}
			}
		}
		
		if(isAttrName)
		{
			return(sMyAttrName);		// Valid name, keep it
		}
		
		// Not a usable attribute name: make one up and replace the name
		// (and the following '="') in the output buffer with it
		sbAttrName.append(GATT_PREFIX);
		sbAttrName.append(miGattno);
		
		// miGattno counts the generated names for this tag. purifyTag reports it afterwards as
		// gattno="N".
		miGattno ++;
		// Move the output buffer's current position back far enough
		msbCleanControl.delete(msOuterStartPos - miNumberOfChars - 2, msOuterStartPos);
		msbCleanControl.append(sbAttrName.toString());

		msbCleanControl.append(EQUALSIGN);

		msbCleanControl.append(DOUBLEQUOTE); 

		// The original name becomes the value
		return(msbAside.toString());
	}
	
	/**
	 *  Replaces entity references with their original characters
	 * 
	 */
	protected String deescapeString(String inputString)
	{
		StringBuffer sbOut = new StringBuffer();
		int miFrom = 0;
		int miBegin = -1;
		int miEnd = -1;
		int miEOS = inputString.length();

		// Try to find an ampersand position where it should be in theory
		miBegin = inputString.indexOf(C_AMP);
		// If there are no ampersands, just bail out and return the input
		if(-1 == miBegin)
		{
			return(inputString);
		}

		char cOut;

		while(miBegin > -1)
		{
			// Try to find an ampersand position where it should be in theory
			miBegin = inputString.indexOf(C_AMP, miFrom);
			
			if(miBegin > -1)
			{
				// We found an ampersand, look for it's usual companion semicolon
				miEnd = inputString.indexOf(C_SEMI, miBegin+1);
				// An ampersand with no later semicolon stops the scan, and the rest of the input
				// is copied unchanged.
				if(miEnd < 0)
				{
					break;
				}
				// simple copy all of the prepended characters
				cOut = returnOriginalCharacter(inputString.substring(miBegin, miEnd));
				sbOut.append(inputString.substring(miFrom, miBegin));
				// Output the first character and ignore the rest
				sbOut.append(cOut);
				miFrom = miEnd + 1;
			}
		}
		//  Output whatever may be left
		if(miFrom < miEOS)
		{
			sbOut.append(inputString.substring(miFrom, miEOS));
		}
		return(sbOut.toString());
	}
	/**
	 *  Replaces "&apos;" references with apostrophes and leaves other entity references unchanged
	 * 
	 */
	protected String deescapeQuotes(String inputString)
	{
		StringBuffer sbOut = new StringBuffer();
		int miFrom = 0;
		int miBegin = -1;
		int miEnd = -1;
		int miEOS = inputString.length();
		char cOut;

		// Try to find an ampersand position where it should be in theory
		miBegin = inputString.indexOf(C_AMP);
		// If there are no ampersands, just bail out and return the input
		if(-1 == miBegin)
		{
			return(inputString);
		}


		while(miBegin > -1)
		{
			// Try to find an ampersand position where it should be in theory
			miBegin = inputString.indexOf(C_AMP, miFrom);
			
			if(miBegin > -1)
			{
				// We found an ampersand, look for it's usual companion semicolon
				miEnd = inputString.indexOf(C_SEMI, miBegin+1);
				if(miEnd < 0)
				{
					break;
				}
				// Only &apos; is decoded here. Every other entity is copied through with its
				// semicolon, so "&amp;&apos;" becomes "&amp;'".
				if(inputString.substring(miBegin, miEnd).equals("&apos"))
				{							
					// simple copy all of the prepended characters
					cOut = returnOriginalCharacter(inputString.substring(miBegin, miEnd));
					sbOut.append(inputString.substring(miFrom, miBegin));
					// Output the first character and ignore the rest
					sbOut.append(cOut);
					miFrom = miEnd + 1;
				}
				else				// ampersand is using normal
				{
					sbOut.append(inputString.substring(miFrom, miEnd + 1));
					miFrom = miEnd + 1;
				}


			}
		}
		//  Output whatever may be left
		if(miFrom < miEOS)
		{
			sbOut.append(inputString.substring(miFrom, miEOS));
		}
		return(sbOut.toString());
	}

	/**
	 *  Return the original special character
	 *
	 */
	protected char returnOriginalCharacter(String specialChar)
	{
		if(specialChar.equals("&lt"))
		{
			return('<');
		}
		else if(specialChar.equals("&gt"))
		{
			return('>');
		}
		else if(specialChar.equals("&apos"))
		{
			return('\'');
		}
		else if(specialChar.equals("&quot"))
		{
			return('"');
		}
		else if(specialChar.equals("&amp"))
		{
			return('&');
		}
		else
		{
			// Unknown names fall back to a blank rather than failing.
			return(' ');
		}
	}

	protected java.util.Vector String2Vector(String sStringVector)
	{
		java.util.Vector vReturn = new java.util.Vector();
		// The string is split on the tokenizer's default whitespace delimiters, so runs of blanks
		// yield no empty tokens.
		StringTokenizer myVectorizer = new StringTokenizer(sStringVector);
		int miNumberOfCarriedTypes = myVectorizer.countTokens();
		for(int i=0; i<miNumberOfCarriedTypes; i++)
		{
			vReturn.addElement(myVectorizer.nextToken());
		}
		return(vReturn);
	}
	protected char whichType(String inString)
	{
		char cRetVal;
      
		// An empty string throws here, so callers must pass at least one character.
		cRetVal = inString.charAt(0);                          
		if(cRetVal == XML_COMMENTCH || cRetVal == XML_PROCESSCH)
		{
			return(cRetVal);
		}
		// find out if it is XML namespace
		int miFirstBlank = inString.indexOf(BLANK);
		
		if(-1 == miFirstBlank)  // if there is no blank found, then the string itself is the tag-name
		{                                                                                          
			miFirstBlank = inString.length();                                                             
		}                                                                                          
      
		// Only a colon in the tag name counts. For "x:p a=b" the result is ':', while a colon
		// inside an attribute after the first blank is ignored.
		if(-1 < inString.substring(0, miFirstBlank).indexOf(":"))
		{
			return(XML_NAMESPACED);              
		}
		else
		{                                                                                          
			return(XML_STANDARD);
		}
	}

}	// End of class
