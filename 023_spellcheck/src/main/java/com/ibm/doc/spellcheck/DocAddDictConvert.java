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
	 * Loads a dictionary from the given file.
	 */		
	  public Dictionary createDictionary ( File aDictionaryPathName )
		throws DLTException {

		Dictionary vDictionary = null;

		// Any DLTException from loading propagates to the caller; there is no fallback to an empty
		// dictionary.
		vDictionary = new Dictionary ( aDictionaryPathName );
		return vDictionary;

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


		private  int setAddendaWordcheckMode ( String aAddendaWorkcheck ) {

			// Matching ignores case, e.g. "AlphaMinus" gives ALPHAMINUS; any other string, such as
			// "letters", gives NONE.
			int    vAddendaWordcheckMode = WORDCHECKMODE_NONE;

			if ( ( aAddendaWorkcheck == null )
			||   ( aAddendaWorkcheck.equalsIgnoreCase("none")) ) {
				vAddendaWordcheckMode     = WORDCHECKMODE_NONE;      // accept any word
			} else if ( aAddendaWorkcheck.equalsIgnoreCase("alpha")) {
				vAddendaWordcheckMode     = WORDCHECKMODE_ALPHA;
			} else if ( aAddendaWorkcheck.equalsIgnoreCase("alphaminus")) {
				vAddendaWordcheckMode     = WORDCHECKMODE_ALPHAMINUS;
			} else if ( aAddendaWorkcheck.equalsIgnoreCase("alphanumeric")) {
				vAddendaWordcheckMode     = WORDCHECKMODE_ALPHANUMERIC;
			} else if ( aAddendaWorkcheck.equalsIgnoreCase("alphanumericminus")) {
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
	  Prints the closing message of the program; the return code is not used.
	  */
	private static void processEndOfProgram(String aText, int aReturnCode) {

			System.out.println(aText);
	} // end-of-processEndOfProgram (aText, aReturnCode)



    private static GlossCollection  lookupWord (Dictionary aDictionary
        , String aWord )
			throws DLTException {

			GlossCollection vGlossCollectionForWord = null;

			// A new iterator per lookup, so no position state is shared with the iterator used for
			// adding words. The length covers the whole word.
			vGlossCollectionForWord = aDictionary.lookupWord (new StringCharacterIterator (aWord), aWord.length() );

			return vGlossCollectionForWord;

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
