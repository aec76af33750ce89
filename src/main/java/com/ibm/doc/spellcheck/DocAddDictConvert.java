package com.ibm.doc.spellcheck;

import com.ibm.dltj.DLTException;
import com.ibm.dltj.Dictionary;
import com.ibm.dltj.DictionaryInfo;
import com.ibm.dltj.Gloss;
import com.ibm.dltj.GlossCollection;
import com.ibm.dltj.gloss.FeatureSetGloss;
import com.ibm.dltj.gloss.MidGloss;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.incidents.AbstractIncident;
import com.ibm.doc.commons.incidents.BaseIncident;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.StringCharacterIterator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  Class DocAddDictConvert provides service methods for the addenda addition program DocAddDictConvert.java 
 *  and interacts with the DLTJ API.<br>
 *
 */
public class DocAddDictConvert
{
    /**
     * Built during class initialization; if the class name cannot be resolved, classForName throws
     * NoClassDefFoundError and the class fails to load.
     */
    private static AbstractIncident incident = BaseIncident
                    .getInstance(classForName("com.ibm.doc.spellcheck.DocAddDictConvert"));
	

	/**
	 * NONE is the lowest code. isRealWord and buildUpVector accept every word for any code below
	 * it, and decideIfRealword accepts every word for NONE and for unknown codes.
	 */
	private static final int WORDCHECKMODE_NONE = -1;
	private static final int WORDCHECKMODE_ALPHA = 1;
	private static final int WORDCHECKMODE_ALPHAMINUS = 2;	
	private static final int WORDCHECKMODE_ALPHANUMERIC = 11;
	private static final int WORDCHECKMODE_ALPHANUMERICMINUS = 12;
	
	/*
	 Name and path of the Dictionary file.           
	 The file name is derived at creation of this object from  
	 the full path name.                                                  
	*/
	private String mAddendaDictionaryFileName = null;              // addenda.dic
	private String mFullAddendaDictionaryName = null;              // ibmclassic/addenda.dic
	/*
	 Name and path of the addenda text file.          
	 The file name is derived at creation of this object from 
	 the full path name.                                                 
	*/
	private String mAddendaTxtFileName        = null;            // addenda.txt
	private String mFullAddendaTxtName        = null;            // ibmclassic/addenda.txt
	/*
	 The word check mode is as follows :
	
	 NONE           :  all words are copied. NONE is the default.
	 ALPHA          :  characters which are recognized by the Java 
	                   Character.isLetter() method will pass. 
	 ALPHAMINUS     :  ALPHA plus the minus sign will pass.
	 ALPHANUMERIC   :  ALPHA plus the characters recognized by
	                   Character.isDigit() will pass.
	 ALPHANUMERICMINUS : ALPHANUMERIC plus the minus sign will pass.
	 
	  A word containing any character that does not pass is skipped.
	 
	*/
	private  String  mAddendaWordcheck = null; //  contains at invocation  NONE | ALPHA | ALPHAMINUS | ALPHANUMERIC | ALPHANUMERICMINUS 
	private  int     mAddendaWordcheckMode = WORDCHECKMODE_NONE; // set internally to one of the above.
	/*
	 These objects are created with the constructor 
	  - from a file name
	*/
	private File mFullAddendaDictionaryFile = null;
	private File mFullAddendaTxtFile        = null;
	
	static Class class$com$ibm$doc$spellcheck$DocAddDictConvert;

	/**
	 * Constructor with the arguments.
	 *
	 */
		public DocAddDictConvert ( String aAddendaPath
								  ,String aAddendaTxtFileName )
		{
			// The dictionary file name and the word check are null here, so the mode becomes NONE
			// and every token is accepted.
			this ( aAddendaPath
				  ,aAddendaTxtFileName
				  ,null
				  ,null );
		} // end-of-constructor


	/**
	 * Constructor with the arguments.
	 *
	 */		
		public DocAddDictConvert ( String aAddendaPath
								  ,String aAddendaTxtFileName
								  ,String aAddendaDictionaryFileName
								  ,String aAddendaWordcheck )
		{
			super ();
			this.mAddendaDictionaryFileName     = aAddendaDictionaryFileName;    // parameter
			this.mAddendaTxtFileName         	= aAddendaTxtFileName;           // parameter


			// Each full name is the path, the platform file separator and the file name joined,
			// e.g. "ibmclassic" and "addenda.dic" give "ibmclassic/addenda.dic" where the
			// separator is "/".
			this.mFullAddendaDictionaryName  	= new StringBuffer(aAddendaPath)
			                                    .append(DocBasics.SYSTEMPROPERTY_FILESEPARATOR)
			                                    .append(this.mAddendaDictionaryFileName).toString();

			this.mFullAddendaTxtName         	= new StringBuffer(aAddendaPath)
			                                     .append(DocBasics.SYSTEMPROPERTY_FILESEPARATOR)
			                                     .append(this.mAddendaTxtFileName).toString();

			// The File objects only hold the paths; nothing is opened or checked for existence
			// here.
			this.mFullAddendaDictionaryFile = new File ( mFullAddendaDictionaryName );
			this.mFullAddendaTxtFile        = new File ( mFullAddendaTxtName );	

			this.mAddendaWordcheck          = aAddendaWordcheck;
			// A null or unrecognized string falls back to NONE, so a mistyped mode turns word
			// checking off without any message.
			this.mAddendaWordcheckMode      = setAddendaWordcheckMode ( aAddendaWordcheck );	


		} // end-of-constructor

    /**
      Constructor taking the addenda dictionary file directly.<br>
      The file name and the full path name are derived from the given file.<br>
      
     */	
		public DocAddDictConvert ( File aFullAddendaDictionaryFile, String aAddendaWordcheck )
		{
			super ();

			// A null file leaves both dictionary names null. This constructor never sets the text
			// file fields, so the text file getters return null for such an object.
			this.mFullAddendaDictionaryFile = aFullAddendaDictionaryFile;
			if ( this.mFullAddendaDictionaryFile != null) {
				this.mAddendaDictionaryFileName =  mFullAddendaDictionaryFile.getName();
				this.mFullAddendaDictionaryName =  mFullAddendaDictionaryFile.getPath();	
			} 	
			this.mAddendaWordcheck          = aAddendaWordcheck;
			this.mAddendaWordcheckMode      = setAddendaWordcheckMode ( aAddendaWordcheck );

		} // end-of-constructor

    /**
     * A null file leaves both name fields null.
     */
    public DocAddDictConvert(File pFullFileName) {
        super();
        mFullAddendaDictionaryFile = pFullFileName;
        if (mFullAddendaDictionaryFile != null) {
            mAddendaDictionaryFileName = mFullAddendaDictionaryFile.getName();
            mFullAddendaDictionaryName = mFullAddendaDictionaryFile.getPath();
        }
    }

	/**
	 * Loads a dictionary from the given file.
	 */		
	  public Dictionary createDictionary ( File aDictionaryPathName )
		throws DLTException {

		// Any DLTException from loading propagates to the caller; there is no fallback to an empty
		// dictionary.
		return new Dictionary ( aDictionaryPathName );

	  } // end-of-createDictionary()


	/*
	 Getters.
	*/		
		public File   getFullAddendaDictionaryFile() 
		{ 
			return this.mFullAddendaDictionaryFile;
		} // end-of-getFullAddendaDictionaryFile()



		public String getFullAddendaDictionaryName() 
		{ 
			return this.mFullAddendaDictionaryName;	
		} 

		public File   getFullAddendaTxtFile() 
		{ 
			return this.mFullAddendaTxtFile;
		} //end-of-getFullAddendaTxtFile()


		public  String getFullAddendaTxtName() 
		{ 
			return this.mFullAddendaTxtName;
		} 
	/**
	* Returns the word check mode string as given at construction.
	*/
		public  String  getAddendaWordcheck() 
		{ 
			return this.mAddendaWordcheck; 
		}

	/**
	* Map the addendawordcheck string to the internal codes. 
	* The default is WORDCHECKMODE_NONE, all words are accepted.
	*/


		private  int setAddendaWordcheckMode ( String aAddendaWordcheck ) {

			// Matching ignores case, e.g. "AlphaMinus" gives ALPHAMINUS; any other string, such as
			// "letters", gives NONE.
			int    vAddendaWordcheckMode = WORDCHECKMODE_NONE;

			if ( ( aAddendaWordcheck == null )
			||   ( aAddendaWordcheck.equalsIgnoreCase("none")) ) {
				vAddendaWordcheckMode     = WORDCHECKMODE_NONE;      // accept any word
			} else if ( aAddendaWordcheck.equalsIgnoreCase("alpha")) {
				vAddendaWordcheckMode     = WORDCHECKMODE_ALPHA;
			} else if ( aAddendaWordcheck.equalsIgnoreCase("alphaminus")) {
				vAddendaWordcheckMode     = WORDCHECKMODE_ALPHAMINUS;
			} else if ( aAddendaWordcheck.equalsIgnoreCase("alphanumeric")) {
				vAddendaWordcheckMode     = WORDCHECKMODE_ALPHANUMERIC;
			} else if ( aAddendaWordcheck.equalsIgnoreCase("alphanumericminus")) {
				vAddendaWordcheckMode     = WORDCHECKMODE_ALPHANUMERICMINUS;
			} 
			return vAddendaWordcheckMode;

		} // end-of-setAddendaWordcheckMode ( aAddendaWordcheck )

	/**
	 *  Returns the addenda dictionary file name without the path.
	 */	
		public String getFullAddendaDictionaryFileName() 
		{ 
			return this.mAddendaDictionaryFileName; 
		}

	/**
	 *  ADD a word to a given dictionary. Very specific.
	 */	
		private static Dictionary addWordToDictionary ( Dictionary aDictionary
														,Gloss aGloss
														,StringCharacterIterator aStringIterator
														,String aWord )
			throws DLTException {

				Dictionary  vDictionary      = aDictionary;                               // parameter
				Gloss       vFullAddendaDictionaryGloss = aGloss;                                    // parameter
				StringCharacterIterator vStringIterator = aStringIterator;               // parameter
				String vAddendaWord  = aWord;                                    // parameter

				// One iterator is reused for all words; setText replaces its text and the index is
				// set to 0 so addWord reads the whole word. The length passed is the end index,
				// e.g. 5 for "color".
				vStringIterator.setText  ( vAddendaWord );
				vStringIterator.setIndex ( 0 );
				vDictionary.addWord ( vStringIterator
					,vStringIterator.getEndIndex()
					,vFullAddendaDictionaryGloss );

				// The same dictionary object is returned, so the caller's reassignment keeps the
				// one dictionary.
				return vDictionary;
				
		} // end-of addWordToDictionary ( aDictionary,  aFullAddendaDictionaryGloss, aStringIterator, aAddendaWord )

	/**
	 *  Creates an addenda dictionary from an addenda text file.
	 *  Obtain content and words of an addendum text file. 
	 *  <br>
	 *  The encoding is UTF-8. One or more blank separated words can be
	 *  specified per line.<br>
	 *  If a line has a leading ";" it is ignored, i.e. taken as a comment line.<br>
	 *  If a line has a containg ";" it is also ignored, i.e. taken as a comment line.<br>
	 *  If a line has a containg ":" it is also ignored and is 
	 *  taken as a comment line.<br>
	 *  This allows the specification of additional information on the line in means 
	 *  of ":", ";" and then comment text.<br>
	*/

		public  Dictionary createAddendaDictionaryFromAddendaTextFile ( File aAddendaTxtFile
		                                                                                    ,boolean aLogIt
		                                                                                    ,boolean aVerboseIt)
			throws IOException
				   ,DLTException
				   ,DocAddendaDictionaryException { 

			/**
			 * Obtain the tracer.
			 */
				DocTracer vTracer = DocTracer.getInstance();	
				BufferedReader vBufferedReader = null;
				StringBuffer   vStringBuffer   = null;
				InputStreamReader vAddendaInputStreamReader    = null;

				String vAddendaInputStreamEncoding = "UTF-8";
				if (vTracer != null) {
					vTracer.traceUser ( this
						,new StringBuffer()
							 .append ( "DocAddDictConvert createAddendaDictionaryFromAddendaTextFile()  aAddendaTxtFile.getName() = " )
							 .append ( aAddendaTxtFile.getName() ).toString() );
				}
			// The file is always read as UTF-8, whatever the platform default encoding is.
			vAddendaInputStreamReader  = new InputStreamReader ( new FileInputStream (aAddendaTxtFile),vAddendaInputStreamEncoding);
			vBufferedReader            = new BufferedReader ( vAddendaInputStreamReader );
			if (vTracer != null) {
				vTracer.traceUser ( this
					,new StringBuffer()
						 .append ( "Addendatxtfile " )
						 .append ( aAddendaTxtFile )
						 .append ( " will be read with BufferedReader using vEncoding = " )
						 .append ( vAddendaInputStreamEncoding ).toString() );
			}

			/* Define a Vector to store the input line items, i.e. the addenda words.
			 * A Vector is required to accumulate the items because of unknown records count
			 * in the addenda text file. The Vector is then evaluated to creating 
			 * a dictionary in means of the Dictionary class of the DLTJ API. 
			 */	
				Vector            vAddendaDictionaryFileVector = new Vector();


			/* Create the new dictionary 
			 * vDictionary holds the complete addenda directory 
			 */
				Dictionary vDictionary = null;
				DictionaryInfo vDictionaryInfo = null;

				vDictionaryInfo = new DictionaryInfo();
				vDictionary = Dictionary.createDictionary (vDictionaryInfo);
				// create a new dictionary type 
				vDictionary.registerType ( 15
				                          ,"addenda.dic" );	
				// Create a FeatureSetGloss for the new dictionary we're creating. 
				// Add the gloss.
				Gloss vGloss = vDictionary.addGloss (15
					,new FeatureSetGloss (3
					,1
					,true
					,true
					,true
					,true)   );

				// Starts with empty text; addWordToDictionary sets the text for each word.
				StringCharacterIterator vStringCharacterIterator = new StringCharacterIterator ( "" );

				String vLine    = null;
				// All lines are collected before any word is added. Words keep file order and
				// duplicates are not removed.
				while ( ( vLine = vBufferedReader.readLine() ) != null) { 
					if ( aVerboseIt ) {
						System.out.println(new StringBuffer()
							                   .append("*** vRecord=")
							                   .append(vLine).toString());                 // for debug
					}
					vAddendaDictionaryFileVector = buildUpVector ( vAddendaDictionaryFileVector, vLine );
				} // end-of while ( (vLine = vBufferedReader.readLine () ... ) != null )

				vBufferedReader.close ();	

			/* Access the addenda words in vAddendaDictionaryFileVector.
			 * and add them to the Dictionary occurrence 
			 */
				int     vAddendaWordVectorSize = vAddendaDictionaryFileVector.size();
				String  vAddendaWord = null;
				// An empty word list ends in DocAddendaDictionaryException after the message is
				// logged or printed, so callers never receive an empty dictionary.
				if (vAddendaWordVectorSize > 0) {
					for (int vAddendaWordVectorSizeCounter          = 0
							;vAddendaWordVectorSizeCounter         < vAddendaWordVectorSize
							;vAddendaWordVectorSizeCounter++) { 
						vAddendaWord = (String)vAddendaDictionaryFileVector.elementAt
							                       (vAddendaWordVectorSizeCounter);
						vDictionary = addWordToDictionary 
							( vDictionary
							  , vGloss
							  , vStringCharacterIterator,vAddendaWord );

						vStringBuffer = new StringBuffer();
						vStringBuffer.append("vWord=");
						vStringBuffer.append(vAddendaWord);
						vStringBuffer.append(" ");
						vStringBuffer.append("added "); 
						vStringBuffer.append(" to the (new) addenda dictionary object");

						// With logging on, the message goes to the tracer only if one exists; with
						// logging off it always goes to standard output.
						if ( aLogIt ) {
							if (vTracer != null) {
								vTracer.traceAlways(this,vStringBuffer.toString());
							}														
						} else {
							System.out.println(vStringBuffer.toString());
						}

					} 
				} else {

					vStringBuffer = new StringBuffer();
					vStringBuffer.append("Addenda dictionary was not changed.");
					vStringBuffer.append("No words were found in addenda.txt to be added. ");
					vStringBuffer.append("Check content of addenda.txt. ");

					if ( aLogIt ) {
						if (vTracer != null) {
							vTracer.traceError(this,vStringBuffer.toString());																	
						}
					} else {
						System.out.println(vStringBuffer.toString());
					}
					throw new DocAddendaDictionaryException (
						("No valid word found in addenda.txt "
						 .concat ("which could be added to the addenda dictionary" ) ) );
				}

				return vDictionary;

		} // end-of-createAddendaDictionaryFromAddendaText ( aAddendaTxtFile
		//                                                   , aVerboseIt)


		private Vector buildUpVector ( Vector aVector, String aRecord ) {

			Vector       vAddendaVector = null;
			String       vRecord        = null;
			vAddendaVector              = aVector;
			vRecord                     = aRecord;

			// A line holding ";" or ":" anywhere is dropped as a whole, not only the text after
			// it; e.g. "colour honour ; British" adds no words.
			if (  // Empty line.
				( vRecord != null                              )    
				&&( vRecord.length() > 0                       )
				// No leading ";" found meaning this is a valid line.
				&&( vRecord.substring(0,1).equals( ";" ) == false  ) 
				// No containg ":" found meaning this is a valid line.
				// This allows specification of additional pieces of 
				// information in a line after a  ":".
				&&( vRecord.indexOf(":") < 0                   )
				// No containg ";" found meaning this is a valid line.
				// This allows specification of additional pieces of 
				// information in a line after a  ";"
				&&( vRecord.indexOf(";") < 0                   ) ) { 

					// Store the words in the line. 
					// The Vector has no limit on number of record. 
					// Note, any line is saved with one ore more words. 
					StringTokenizer vStringTokenizer = new StringTokenizer ( vRecord, " " );
					// This is safe.
					try { 
						// while there are more tokens, retrieve the token 
						while ( vStringTokenizer.hasMoreTokens()) {
							String vToken = vStringTokenizer.nextToken();
							boolean vAddendaWordIsRealWord = true;
							if (mAddendaWordcheckMode < WORDCHECKMODE_NONE ) {
								vAddendaWordIsRealWord = true;
							} else {
								// A failing token is skipped, but the rest of the line is still
								// used; e.g. ALPHA with "colour e-mail" stores only "colour".
								vAddendaWordIsRealWord = isRealWord(vToken, mAddendaWordcheckMode);
							}
							if (vAddendaWordIsRealWord) {
								vAddendaVector.addElement ( vToken );
							} 
						} // end-of-while 
					} catch ( NoSuchElementException e ) { 

					}	// end-of-try-catch

			} // end-of-if

			return     vAddendaVector;

		} // end-of-buildUpVector ( aVector, aRecord )


	/**
	 *  Checks every character of the word against the given word check mode.
	 *  The word passes only if all of its characters pass.
	 *
	 */
	 
	private static boolean isRealWord ( String aWord, int aWordcheckMode ) {

		boolean vAddendaWordIsRealWord = true;
		boolean vContainsDigits        = true; 
		boolean vContainsAlpha         = true;
		boolean vIsMinus               = false;
		String  vString            = null;
		char[]  vStringChars       = null;

		if ( aWordcheckMode < WORDCHECKMODE_NONE ) {
			return true;
		}
		// A null or empty word has no characters to check and passes. Tokens from buildUpVector
		// are never empty.
		if ( ( aWord != null ) && ( aWord.length() > 0) ) {
			vStringChars = aWord.toCharArray();
		    // The loop stops at the first character that fails, e.g. ALPHANUMERIC with "abc-1"
		    // stops at "-".
		    for ( int vCharCounter = 0 
					 ;vCharCounter < vStringChars.length && vAddendaWordIsRealWord
					 ;vCharCounter++) {
				// Letters and digits are judged by Unicode, so an accented letter such as "é"
				// passes ALPHA.
				vContainsAlpha      = Character.isLetter(vStringChars[vCharCounter]);
				vContainsDigits     = Character.isDigit(vStringChars[vCharCounter]);
				if ( vStringChars[vCharCounter] == '-') {
					vIsMinus = true;
				} else {
					vIsMinus = false;
				}
				vAddendaWordIsRealWord = decideIfRealword ( aWordcheckMode
					                                       ,vContainsAlpha
					                                       ,vContainsDigits
					                                       ,vIsMinus);
			} // end-of-for
		} 
		return vAddendaWordIsRealWord;

	} // end-of-isRealWord ( aWord )


	/**
	 * Judges a single character; a word passes only if every character does. The flags are
	 * combined with OR, so a character passes if it falls in any category the mode allows.
	 */
	private static boolean decideIfRealword  ( int aWordcheckMode
											   ,boolean aContainsAlpha
											   ,boolean aContainsDigits
											   ,boolean aIsMinus ) {
		
		boolean  vAddendaWordIsRealWord = true;

		switch(aWordcheckMode) {

			case WORDCHECKMODE_NONE           : {
				vAddendaWordIsRealWord     = true;      // accept any word
				break;
			}
			case WORDCHECKMODE_ALPHA          : {
				vAddendaWordIsRealWord     = aContainsAlpha;
				break;
			}
			case WORDCHECKMODE_ALPHAMINUS     : {
				vAddendaWordIsRealWord =  ( aContainsAlpha | aIsMinus );
				break;
			}
			case WORDCHECKMODE_ALPHANUMERIC   : {
				vAddendaWordIsRealWord =  ( aContainsAlpha | aContainsDigits );
				break;
			}
			case WORDCHECKMODE_ALPHANUMERICMINUS : {
				vAddendaWordIsRealWord =  ( aContainsAlpha | aContainsDigits | aIsMinus );
				break;
			}
			default : {
				vAddendaWordIsRealWord     = true;            // accept any word
				break;
			}
		} // end-of-switch(aWordcheck)
		return vAddendaWordIsRealWord;

	} // end-of-decideIfRealword ( aWordcheck,    vContainsAlpha, vContainsDigits, vIsMinus )


		/**
		 * A null or empty allowed list allows every character.
		 */
		private static boolean isAllowedChar  	( char aCharacter
												,char[] aAllowedString ) {

			boolean vAllowedCharFound = false;
			if (aAllowedString != null && aAllowedString.length > 0) {
				for (int vAllowedStringCounter = 0
						;vAllowedStringCounter < aAllowedString.length && !vAllowedCharFound
						;vAllowedStringCounter++ ) {
							if ( aCharacter == aAllowedString[vAllowedStringCounter] ) {
								vAllowedCharFound = true;
							}
				} // end-of-for(aWord.length)
			} else {
				vAllowedCharFound = true;
			}
			return vAllowedCharFound;

		} // end-of-isAllowedChar ( aCharacter, aAllowedString )


		/**
		 * Every gloss is printed with toString whatever the flags; the type and part of speech
		 * lines appear only when not quiet and verbose.
		 */
		private static void displaysGlossContentOfWordInDictionary     			( Dictionary aDictionary
                                                                               ,String aWord
                                                                               ,boolean aQuietIt
                                                                               ,boolean aVerboseIt)
        throws DLTException {


			GlossCollection vGlossCollectionForWord = null;
			Gloss vGloss = null;
			Iterator vGlossIterator = null;
			FeatureSetGloss vFeatureSetGloss = null;
			int vContentCounter = 0;
            int vPartOfSpeech = 0;
			vGlossCollectionForWord = lookupWord ( aDictionary, aWord );

			vGlossIterator = vGlossCollectionForWord.iterator();
			while ( vGlossIterator.hasNext() ) {
				vGloss = (Gloss)  vGlossIterator.next();
				System.out.println(vGloss.toString());

				// Only a MidGloss yields a feature gloss with a part of speech; other gloss types
				// get only the toString line.
				if ( ((Object) vGloss) instanceof MidGloss ) {
					if ( aQuietIt == false && aVerboseIt ) System.out.println("vGloss is of type midgloss");

					MidGloss vMidGloss = null;
					vMidGloss = (MidGloss) (Object) vGloss;
					vFeatureSetGloss = vMidGloss.getFeatureGloss();
					if ( vFeatureSetGloss != null ) {
						vPartOfSpeech = vFeatureSetGloss.getPOS();
						if ( aQuietIt == false && aVerboseIt ) System.out.println("The word is " + FeatureSetGloss.getPOSName(vPartOfSpeech));
					}

				} else { 
					if ( aQuietIt == false && aVerboseIt ) System.out.println("vGloss is not of type midgloss");
				}	
				vContentCounter++;

			} // end-of-while ( vGlossIterator.hasNext() )

		} // end-of-displaysGlossContentOfWordInDictionary ( aDictionary, aWord, aQuietIt, aVerboseIt


	/**
	  Saves the dictionary to the given file.
	  */
		public static void saveDictionaryToFile ( File aFullAddendaDictionaryFile
			,Dictionary aDictionary
			,boolean aRetainDebrisIfNecessary )
			throws DLTException
				   ,java.io.FileNotFoundException
				   ,java.io.IOException { 

			aDictionary.save(aFullAddendaDictionaryFile);

		} // end-of-saveDictionaryToFile ( File aDictionary
		  //                               , boolean aRetainDebrisIfNecessary )


    /**
     * Exits the JVM and never returns, so main can't go on to save a null dictionary after a
     * failure.
     */
    private static void processEndOfProgram(String pMessage, int pRC) {
        System.out.println(pMessage);
        System.exit(pRC);
    }



    private static GlossCollection  lookupWord (Dictionary aDictionary
        , String aWord )
			throws DLTException {

			// A new iterator per lookup, so no position state is shared with the iterator used for
			// adding words. The length covers the whole word.
			return aDictionary.lookupWord (new StringCharacterIterator (aWord), aWord.length() );

		} // end-of-lookupWord ( aDictionary, aWord );

	private static final boolean isVerbose(String aVerboseString)
		{
			boolean vVerbose = true;
			// Only "Y" or "y" turns verbose on; any other value turns it off.
			if (aVerboseString.equalsIgnoreCase("Y")) {
				vVerbose = true;
			} else {
				vVerbose = false;
			}
			return vVerbose;
		}


    /**
     * Reads the file as ISO-8859-1, so each byte becomes one char and decoding never fails.
     */
    public Dictionary createAddendaDictionaryFromOldDictionaryFile(File pOldDictionaryFile, boolean pTracing, boolean pVerbose) throws IOException, DLTException {
        final DocTracer vDocTracer = DocTracer.getInstance();
        final BufferedReader vBufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(pOldDictionaryFile), "ISO-8859-1"));
        try {
        String               vRecord    = null;
        String               vWord      = null;
        Vector               vWordVector= new Vector();
        /*
         * Create the target dictionary
         */
        Dictionary vNewDictionary = Dictionary.createDictionary(new DictionaryInfo());
        // The type registered here must be the one the gloss below is added under.
        vNewDictionary.registerType(15, "addenda.dic");
        FeatureSetGloss vFeatureSetGloss = new FeatureSetGloss(3, 1,
                                                               true, true, true, true);
        Gloss vInterpretation = null;
        // This single gloss is attached to every word that is added.
        vInterpretation = vNewDictionary.addGloss(15, vFeatureSetGloss);
        /*
         * Reusable iterator for adding the words to the new dictionary
         */
        StringCharacterIterator vStringIterator = new StringCharacterIterator("");
        /*
         * Read old dictionary file and parse records for relevant words which are added to the new dictionary
         */
        while ((vRecord = vBufferedReader.readLine()) != null) {
        	if (pVerbose) {
        		System.out.println("*** vRecord="+vRecord);
        	}
        	// Empty lines and any line containing ':' or ';' anywhere are dropped whole, not just
        	// trimmed, so ';' comment lines never get through.
        	if (vRecord!=null && vRecord.length()>0 && !vRecord.substring(0, 1).equals(";")
        			&& vRecord.indexOf(":")<0 && vRecord.indexOf(";")<0) {
            	vWordVector.addElement(vRecord);
        	}
        }
        if (pTracing && vDocTracer != null) {
            vDocTracer.traceAlways(this, "(Old) Addenda dictionary file content was read. ");
        }
        /*
         * for each dictionary-word: parse for relevant words and add them to new dictionary
         */
        for (int i=0; i<vWordVector.size(); i++) {
        	vRecord = (String) vWordVector.elementAt(i);
        	// Only the space character separates tokens; a tab stays inside a token, which then
        	// fails isRealWord.
        	StringTokenizer vStringTokenizer = new StringTokenizer(vRecord, " ");
        	try {
	        	while (vStringTokenizer.hasMoreTokens()) {
	        		vWord = vStringTokenizer.nextToken();
	        			if (isRealWord(vWord)) {
	        			    vNewDictionary = addWordToDictionary(vNewDictionary, vInterpretation, vStringIterator, vWord);
		            		if (pTracing && vDocTracer != null) {
		                        vDocTracer.traceAlways(this, "+++ vWord="+vWord+" added to (new) addenda dictionary ");
		            		}
		            		// With tracing on, the message goes to the tracer instead of the
		            		// console; with tracing on and no tracer, nothing is printed.
		            		if (!pTracing) {
		                        System.out.println("+++ vWord = "+vWord+" added to (new) addenda dictionary.");
		            		}
		            		// Echoes the dictionary's entries for the word right after adding it,
		            		// as a check.
		            		displaysGlossContentOfWordInDictionary(vNewDictionary, vWord, pTracing, pVerbose);
	        			}
	        			else {
		            		if (!pTracing) {
		                        System.out.println("--- vWord = "+vWord+" is not a real word and was NOT added to (new )addenda dictionary.");
		            		}
		            		if (pTracing && vDocTracer != null) {
		                        vDocTracer.traceAlways(this, "--- vWord="+vWord+" not added to (new) addenda dictionary, as it is no real word ");
		            		}
	        			}
	        	}
        	}
        	catch (NoSuchElementException vNoSuchElementException) {
        		// not an error condition
        	}
        }
        return vNewDictionary;
        } finally {
            vBufferedReader.close();
        }
    }

    /**
     * A word consists of letters only; inner hyphens are allowed.
     */
    private static boolean isRealWord(String pDictionaryText) {
    	boolean vIsRealWord = true;
           if (pDictionaryText!=null && pDictionaryText.length()>0) {
        	int vLength = pDictionaryText.length();
    	    char[] vBuffer = pDictionaryText.toCharArray();
    	    for (int i=0; i<vBuffer.length && vIsRealWord; i++) {
    	    	if (!Character.isLetter(vBuffer[i])) {
        	    	vIsRealWord = false;
        	    	// A hyphen is accepted only when it is neither the first nor the last
        	    	// character.
        	    	if (vBuffer[i]=='-' && i!=0 && i!=(vLength-1)) { vIsRealWord = true; }
    	    	}
    	    }
        } 
        return vIsRealWord;
    }

    /**
     * Arguments, in order: verbose flag, old text file, new dictionary file. Missing ones take the
     * defaults below, and any beyond the third are ignored.
     */
    public static void main(String[] pFullFileNames) {
	    Dictionary vDictionary = null;
	    DocAddDictConvert vDocAddDictConvert = null;
	    File vOldDictionaryFile = null;
	    File vNewDictionaryFile = null;
	    boolean vTracing = false;
	    // Tracing is fixed off here, so all progress output goes to the console.
	    boolean vVerbose = true;
	    
	    String vOldDictionaryFileName = null;
	    String vNewDictionaryFileName = null;
	    /*
	     * main program
	     */
    	System.out.println("*** DocAddDictConvert started"); 

    	// initialize variables with default values for parameters that were not submitted
	    final int vFullFileNamesLength = pFullFileNames.length;
	    switch (vFullFileNamesLength) {
    		case 0 : {vVerbose = true; vOldDictionaryFileName = "C:\\addenda.txt"; vNewDictionaryFileName = "C:\\addenda.dic"; break;}
    		case 1 : {vVerbose = isVerbose(pFullFileNames[0]); vOldDictionaryFileName = "C:\\addenda.txt"; vNewDictionaryFileName = "C:\\addenda.dic"; break;}
    		case 2 : {vVerbose = isVerbose(pFullFileNames[0]); vOldDictionaryFileName = pFullFileNames[1]; vNewDictionaryFileName = "C:\\addenda.dic"; break;}
    		default: {vVerbose = isVerbose(pFullFileNames[0]); vOldDictionaryFileName = pFullFileNames[1]; vNewDictionaryFileName = pFullFileNames[2]; break;}
	    }
	    /*
	     * check old (existing) dictionary file
	     */
	    vOldDictionaryFile = new File(vOldDictionaryFileName);
	    // A missing old file exits with -1, an unreadable one with -2.
	    if (!vOldDictionaryFile.exists()) {
	    	processEndOfProgram("*** Old dictionary file  "+vOldDictionaryFileName+" did not exist.",-1);
	    }
	    else if (!vOldDictionaryFile.canRead()) {
	    	processEndOfProgram("Old dictionary file  "+vOldDictionaryFileName+" cannot be read.",-2);
	    }
	    /*
	     *  check new dictionary file
	     */
	    vNewDictionaryFile = new File(vNewDictionaryFileName);
	    // A missing new file is only reported and the run goes on; an existing file that can't be
	    // written exits with -5.
	    if (!vNewDictionaryFile.exists()) {
	    	System.out.println("*** New dictionary file  "+vNewDictionaryFileName+" does not not exist.");
	    }
	    else if (!vNewDictionaryFile.canWrite()) {
	    	processEndOfProgram("New dictionary file  "+vNewDictionaryFileName+" cannot be written.",-5);
	    }
	    /*
	     * create the new dictionary
	     */
	    vDocAddDictConvert = new DocAddDictConvert(vOldDictionaryFile);
	    try {
	    	vDictionary = vDocAddDictConvert.createAddendaDictionaryFromOldDictionaryFile(vOldDictionaryFile, vTracing, vVerbose);
	    }
	    catch (DLTException vDLTException) {
	    	vDLTException.printStackTrace();
	    	processEndOfProgram("*** DocAddDictConvert ended with DLTException while trying to create new dictionary",-3);
	    }
	    catch (IOException vIOException) {
	    	vIOException.printStackTrace();
	    	processEndOfProgram("*** DocAddDictConvert ended with IOException while trying to read old dictionary file",-4);
	    }
	    /*
	     * save the new dictionary
	     */
	    try {
	    	saveDictionaryToFile(vNewDictionaryFile, vDictionary, vVerbose);
	        System.out.println("*** New Addenda Dictionary Filename : " + vNewDictionaryFileName+" created out of "+vOldDictionaryFileName);
	        // This name comes from the dictionary object, not from the argument printed above.
	        System.out.println("*** New Addenda Dictionary Filename : " + vDictionary.getFile().getName());
	        // display dictionary info
	        DictionaryInfo vDictionaryInfo = vDictionary.getSummary();
	        if (vVerbose) {
		        System.out.println("Dictionary Info Copyright Statement = "+vDictionaryInfo.getCopyrightStatement());
		        System.out.println("Dictionary Info Version             = "+vDictionaryInfo.getVersion());
	        }
	    }    
	    catch (DLTException vDLTException) {
	    	vDLTException.printStackTrace();
	    	processEndOfProgram("*** DocAddDictConvert ended with DLTException while reading new dictionary file. ",-7);
	    }    
	    catch (FileNotFoundException vFileNotFoundException) {
	    	vFileNotFoundException.printStackTrace();
	    	processEndOfProgram("*** DocAddDictConvert ended with FileNotFoundException as new dictionary file was not found. ",-8);
	    }    
	    catch (IOException vIOException) {
	    	vIOException.printStackTrace();
	    	processEndOfProgram("*** DocAddDictConvert ended with IOException while trying to write to new dictionary file. ",-9);
	    }    
	    // Exit codes: 0 on success, -3/-4 when the conversion fails, -7/-8/-9 when saving fails.
	    processEndOfProgram("*** DocAddDictConvert ended successfully",0);
    }

	// GENERATED
	static Class classForName(String x) {
		try {
			return Class.forName(x);
		}
		catch (ClassNotFoundException e) {
			// Turns the checked exception into an Error with the cause kept, so the static
			// initializer can call this method.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}


} // end-of-DocAddDictConvert
