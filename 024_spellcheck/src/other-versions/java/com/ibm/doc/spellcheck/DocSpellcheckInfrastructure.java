package com.ibm.doc.spellcheck;

import com.ibm.dltj.DLTException;
import com.ibm.dltj.Dictionary;
import com.ibm.dltj.DictionaryInfo;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.util.DocLogger;
import com.ibm.doc.util.DocTracer;

import java.io.File;

/**
 *  Class DocSpellcheckInfrastructure is the interface to the spellcheck
 *  infrastructure.
 *  <br>This class does encapsulate the spellcheck dictionaries and the spellcheck methods.</br>
 */

public class DocSpellcheckInfrastructure
{
  /* Single Instance of DocSpellcheckInfrastructure */
  private static DocSpellcheckInfrastructure mDocSpellcheckInfrastructure         = null;

  /* Reference to the allocated spellcheck session */
  private DocSpellCheckerSession mSpellCheckSession                               = null;

  /* Set of allocated dictionaries */
  private Dictionary[] mDicts;

  /* Sophisticated Spellchecker */
  // Activation of spellchecker: it is switched off by default
  private boolean mSpellchkSpellcheckEnabled                                      = false;

  // The dictionary path
  private String mDictionaryPath                                                  = null;

  // The dictionary set for spellcheck
  private String[] mSpellchkDictArray                                             = null;

  // The maximum number of correction suggestions
  private int mSpellchkMaxNumberOfCorrectSuggestions                              = 0;

  // The addenda dictionary for spellcheck
  private String mSpellchkAddendaDictionary                                       = null;

  // The language of the dictionary to be used
  private String mSpellchkLanguageCode                                            = null;

  // Define the token types that should be ignored during the spellcheck procedure
  private int[] mSpellchkTokenTypeIntegerList                                     = null;

  // Define index of the addenda dictionary within the dictionary array
  private int mAddendaDictionaryIndex                                             = 0;


  /**
   *  Constructor DocSpellcheckInfrastructure() is private.
   *  It can only be called by the class method createInstance().
   *  <br>
   *  In the case that spellcheck is not enabled, no dictionaries and no spellcheck session
   *  are allocated.
   *  </br>
   *
   *  @param aSpellcheckEnabled     : switch for activation / deactivation of spellchecker
   *  @param aDictList              : a String contains the dictionary names delimited by ';'
   *  @param aDictionaryPath        : the dictionary path
   *  @param aAddendaDictionary     : contains the name of the used addenda dictionary
   *  @param aMaxNumberOfCorrectSuggestions : the maximum number of possible spelling correction suggestions for misspelt words.
   *  @param aTokenTypeList         : a String of the different token types delimited by ';' which are ignored at spellchecking
   *  @param aSpellcheckLanguageCode: defines the language in short form e.g. "en-US" of the American English.
   *                                <br>
   *                                This is to be used by the spellcheck session.
   *                                </br>
   *  @see DocSpellcheckInfrastructure#createInstance( String, String, String, String, String, String, String )
   */

  private DocSpellcheckInfrastructure( String aSpellcheckEnabled, String aDictionaryPath, String aDictList,
                                       String aAddendaDictionary, String aSpellcheckLanguageCode,
                                       String aMaxNumberOfCorrectSuggestions, String aTokenTypeList )
  {
    // The DocSpellCheckerSession is initialized here. As it needs access to the dictionary
    // it is necessary to load the dictionaries first.

    DocTracer tracer = DocTracer.getInstance();
    String theDictList = null;

    tracer.traceUser( this, "+++ DocSpellcheckInfrastructure Constructor started" );
    tracer.traceUser( this, " aSpellcheckEnabled =" + aSpellcheckEnabled );
    tracer.traceUser( this, " aDictionaryPath    =" + aDictionaryPath );
    tracer.traceUser( this, " aDictList          =" + aDictList );
    tracer.traceUser( this, " aAddendaDictionary =" + aAddendaDictionary );
    tracer.traceUser( this, " aSpellcheckLanguageCoded =" + aSpellcheckLanguageCode );
    tracer.traceUser( this, " aMaxNumberOfCorrectSuggestions =" + aMaxNumberOfCorrectSuggestions );
    tracer.traceUser( this, " aTokenTypeList     =" + aTokenTypeList );

    theDictList = aDictList;

    // translate the "YesOrNo" to boolean value
    mSpellchkSpellcheckEnabled = DocBasics.translateYesOrNoToBoolean( aSpellcheckEnabled, false );
    tracer.traceUser( this, "    mSpellchkSpellcheckEnabled  =" + mSpellchkSpellcheckEnabled );

    /*
     * Hand the spellcheck parameters over to the spellcheck session only if there are
     * indeed spellcheck features being required.
     */
    if( mSpellchkSpellcheckEnabled == true ) {

      /* Add a delimiter to the end of the dictionary list. */
      if( aDictList != null && !aDictList.endsWith( ";" ) ) {
        // This ends the list with ';', so "a.dic;b.dic" becomes "a.dic;b.dic;". A null list stays
        // null.
        theDictList = new StringBuffer( aDictList ).append( ";" ).toString();
      }

      mDictionaryPath = aDictionaryPath;

      // Prepare the token type list of the tokens which shall be ignored at spellchecking.
      mSpellchkTokenTypeIntegerList = convertIntegerStringArrayToIntArray( DocBasics.split(
                                                                           aTokenTypeList, ";" ) );

      mSpellchkAddendaDictionary = aAddendaDictionary;

      mSpellchkLanguageCode = aSpellcheckLanguageCode;

      mSpellchkMaxNumberOfCorrectSuggestions =
                        DocBasics.convertIntegerStringToInt( aMaxNumberOfCorrectSuggestions, mSpellchkMaxNumberOfCorrectSuggestions );

      // An addenda dictionary that is not yet in the dictionary list is inserted as the first dictionary.
      mSpellchkDictArray = createSpellcheckDictionaryArray( theDictList, mSpellchkAddendaDictionary );

      // A failed load is traced and no session is created. mDicts is assigned before the loading
      // loop, so after a failure it holds the dictionaries loaded so far and null in the remaining
      // slots.
      try {

        allocateDictionaries( mDictionaryPath, mSpellchkDictArray );

      } catch( DLTException dltX ) {

        tracer.traceUser( this, "Dictionary allocation failed." );
        tracer.traceThrowable( this, dltX );
        return;

      } /* try */

      /*
       *  Hand the provided spellcheck information over to the spellcheck session:
       *
       *  - the reference to the allocated dictionaries
       *
       *  - the addenda index
       *
       *  - the provided language code
       *
       *  - the provided maximum number of spelling corrections suggestions
       *
       *  - the token types to be ignored.
       */
      allocateSpellcheckSession( mSpellchkTokenTypeIntegerList, mAddendaDictionaryIndex, mSpellchkLanguageCode, mSpellchkMaxNumberOfCorrectSuggestions );

    } /* if( mSpellchkSpellcheckEnabled == true ) */

    tracer.traceUser( this, "+++ DocSpellcheckInfrastructure Constructor ended" );

  } /* DocSpellcheckInfrastructure */

  // get accessors

  public DocSpellCheckerSession getSpellCheckSession() { return mSpellCheckSession; }

  /**
   *  The static createInstance() is the single point of instance creation for the DocSpellcheckInfrastructure.
   *
   */

  public static DocSpellcheckInfrastructure createInstance( String aSpellcheckEnabled, String aDictionaryPath, String aDictList,
                                                            String aAddendaDictionary, String aSpellcheckLanguageCode,
                                                            String aMaxNumberOfCorrectSuggestions, String aTokenTypeList ) {
    // Later calls return the existing instance and ignore all their arguments.
    if( mDocSpellcheckInfrastructure == null ) {

      mDocSpellcheckInfrastructure = new DocSpellcheckInfrastructure( aSpellcheckEnabled, aDictionaryPath, aDictList,
                                                                      aAddendaDictionary, aSpellcheckLanguageCode,
                                                                      aMaxNumberOfCorrectSuggestions, aTokenTypeList );
    } /* if( mDocSpellcheckInfrastructure == null ) */

    // The returned instance holds no session when spellcheck is disabled or session creation
    // failed.
    return mDocSpellcheckInfrastructure;

  } /* createInstance() */

  /**
   *  The class method getInstance() is the getter of the DocSpellcheckInfrastructure singleton instance.
   */

  public static DocSpellcheckInfrastructure getInstance() {
      // This method is only suitable under the premise, that the above createInstance() has been invoked before !
      return mDocSpellcheckInfrastructure;

  } /* getInstance() */

  /**
   *  This method destroys the singleton instance of the spellcheck session.
   *
   */

  public void deleteInstance() {
    // mSpellCheckSession is null when spellcheck is disabled or session creation failed; then
    // there is nothing to delete.
    if( mSpellCheckSession != null ) {
      mSpellCheckSession.deleteInstance();
    }
  } /* deleteInstance() */

  /**
   * Let the dictionary file provider load the given dictionaries.
   * If there is no dictionary provided then use US-English instead to avoid spellchecker abends.
   *
   * @param aDictionaryPath       - path info to the dictionaries
   * @param aDictionaries         - array of string that contains the file names of the dictionaries within aDictionaryPath;
   *                                the string arrays defines the set of dictionaries to be loaded within the given order
   *
   */
  private void allocateDictionaries( String aDictionaryPath, String[] aDictionaries ) throws DLTException {

    DocLogger logger                    = DocLogger.getInstance();
    String[] vDictionaryFilenames       = null;
    File[] vDictionaryFiles             = null;
    DictionaryInfo vDictionaryInfo      = null;

    String[] vMessageVariablePart       = new String[ 2 ];

    int i;

    DocTracer tracer = DocTracer.getInstance();
    tracer.traceUser( this, "+++ allocateDictionaries() started " );
    tracer.traceUser( this, "aDictionaryPath = " + aDictionaryPath );

    // A null or empty dictionary list falls back to a single dictionary, us.dic, in the dictionary
    // path, so the session always gets at least one dictionary.
    if( aDictionaries != null && aDictionaries.length > 0 ) {

      vDictionaryFilenames = new String[ aDictionaries.length ];
      vDictionaryFiles     = new File[ aDictionaries.length ];
      mDicts               = new Dictionary[ aDictionaries.length ];

      for( i = 0; i < aDictionaries.length; i++ ) {

        tracer.traceUser( this, " aDictionaries[" + i + "]=" + aDictionaries[ i ] );

        // The separator is added only when the path lacks it. With path "dicts" and file "a.dic",
        // the name becomes "dicts", then the separator, then "a.dic". aDictionaryPath must not be
        // null.
        if( aDictionaryPath.endsWith( DocBasics.SYSTEMPROPERTY_FILESEPARATOR ) ) {
          vDictionaryFilenames[ i ] = new StringBuffer( aDictionaryPath ).append( aDictionaries[ i ] ).toString();
        } else {
          vDictionaryFilenames[ i ] = new StringBuffer( aDictionaryPath ).append(
                                                        DocBasics.SYSTEMPROPERTY_FILESEPARATOR ).append( aDictionaries[ i ] ).toString();
        } /* if( ADictionaryPath... ) */

        tracer.traceUser( this, " vDictionaryFilenames[" + i + "]=" + vDictionaryFilenames[ i ] );

        vDictionaryFiles[ i ] = new File( vDictionaryFilenames[ i ] );

        // The Dictionary constructor may throw DLTException, which leaves the rest of the loop
        // undone.
        mDicts[ i ] = new Dictionary( vDictionaryFiles[ i ] );
        vDictionaryInfo = mDicts[ i ].getSummary();

        vMessageVariablePart[ 0 ] = new StringBuffer( "Dictionary file: " ).append( mDicts[ i ] ).append( '\n' ).toString();
        vMessageVariablePart[ 1 ] = vDictionaryInfo.toString();

        logger.log( "DOC5000I", vMessageVariablePart, this );

        vMessageVariablePart[ 1 ] = vDictionaryInfo.getCopyrightStatement();
        logger.log( "DOC5000I", vMessageVariablePart, this );

        tracer.traceUser( this, "DictionaryInfo for Dictionary[" + i + "] = " + vDictionaryInfo.toString() );

      } /* for( i = 0; i < aDictionaries.length; i++ ) */

    } else {

      // If there are no user dictionaries we need at least ONE default dictionary
      int vNumOfDicts = 1;

      tracer.traceUser( this, " aDictionaries = null. We use US-English to avoid an abend !!" );

      vDictionaryFilenames = new String[ vNumOfDicts ];
      vDictionaryFiles     = new File[ vNumOfDicts ];
      mDicts               = new Dictionary[ vNumOfDicts ];

      vDictionaryFilenames[ 0 ] = new StringBuffer( aDictionaryPath ).append( DocBasics.SYSTEMPROPERTY_FILESEPARATOR ).append( "us.dic" ).toString();
      vDictionaryFiles[ 0 ]     = new File( vDictionaryFilenames[ 0 ] );

      mDicts[ 0 ] = new Dictionary( vDictionaryFiles[ 0 ] );
      vDictionaryInfo = mDicts[ 0 ].getSummary();

      tracer.traceUser( this, "DictionaryInfo for Dictionary[0] = " + vDictionaryInfo.toString() );
      tracer.traceUser( this, "Dictionary allocation successful  " + new Integer( vNumOfDicts ).toString() + "  Dictionary / Dictionaries allocated." );
      tracer.traceUser( this, "+++ allocateDictionaries() finished" );

    } /* if( aDictionaries != null ) */

  }   /* allocateDictionaries() */

  /*
   *  Auxiliary routine for the conversion of a given string array of number strings into an integer array.
   */
  private int[] convertIntegerStringArrayToIntArray( String[] aStringArray ) {
    int[] vIntArray       = null;
    int i                 = 0;
    int vIntegerValue     = 0;

    DocTracer aTracer = DocTracer.getInstance();
    aTracer.traceUser( this, "++++ convertIntegerStringToIntArray() started" );

    // Null or empty input returns null rather than an empty array.
    if( aStringArray != null && aStringArray.length > 0 ) {

      vIntArray = new int[ aStringArray.length ];
      for( i = 0; i < vIntArray.length; i++ ) {

        try{

          // Input {"3", "x"} gives {3, 0}; each slot is set exactly once.
          vIntegerValue = Integer.parseInt( aStringArray[ i ] );
          vIntArray[ i ] = vIntegerValue;

        } catch( NumberFormatException nfx ) {

          // if the given string cannot be interpreted as an integer we set the value 0 by default.
          vIntegerValue = 0;
          vIntArray[ i ] = vIntegerValue;

        } /* try( string interpretation of integers ) */

      } /* for( i = 0; i < vIntArray.length; i++ ) */

    } /* if( aStringArray != null ) */

    aTracer.traceUser( this, "++++ convertIntegerStringToIntArray() finished" );

    return vIntArray;

  } /* convertIntegerStringArrayToIntArray() */

  /*
   *  If the addenda dictionary is already contained within the dictionary list, its index is stored.
   *  Otherwise the addenda dictionary is added as first array entry.
   */
  private String[] createSpellcheckDictionaryArray( String aDictList, String aAddendaDictionary ) {
    String[] vDictArray         = null;
    String vTempString          = null;

    boolean vAddendaDictExists  = false;

    int i = 0;

    vDictArray = DocBasics.split( aDictList, ";" );

    if( vDictArray != null ) {
      // The loop stops at the first entry equal to the addenda name and records its position in
      // mAddendaDictionaryIndex.
      while( i < vDictArray.length && vAddendaDictExists == false ) {

        if( aAddendaDictionary != null && vDictArray[ i ].equals( aAddendaDictionary ) == true ) {

          // The addenda dictionary has already been contained within the dictionary list.
          vAddendaDictExists = true;
          mAddendaDictionaryIndex = i;

        } /* if( vDictArray[ i ].equals( aAddendaDictionary ) == true ) */

        i++;

      } /* while( i < vDictArray.length ) */

    } /* if( vDictArray != null ) */

    // If there is no match and no addenda name, the list is returned as split, without an addenda
    // entry.
    if( vAddendaDictExists == false ) {

      // We have to put the addenda dictionary as the first member of the dictionary list
      if( aAddendaDictionary != null ) {

        // With addenda "add.dic" and list "a.dic;b.dic;", the string "add.dic;a.dic;b.dic;" is
        // split, which puts the addenda dictionary at index 0.
        vTempString = new StringBuffer( aAddendaDictionary ).append( ";" ).append( aDictList != null ? aDictList : "" ).toString();
        vDictArray =  DocBasics.split( vTempString, ";" );

      } /* if( aAddendaDictionary != null ) */

    } /* if( vAddendaDictExists == false ) */

    // The result is null only when the list splits to null and there is no addenda name.
    return vDictArray;

  } /* createSpellcheckDictionaryArray() */

  /**
   * Let spellcheck session be allocated with the allocated dictionaries.
   *
   * @param aIgnoreTokenTypeArray         - The token types that should be neglected at spellchecking
   * @param aAddendaIndex                 - Index of the Addenda dictionary within the allocated dictionaries
   * @param aSpellcheckLanguageCode       - The language code of the dictionary to be used
   * @param aMaxNumberOfCorrectionSuggestions  - The maximum number of correction suggestions
   */
  private void allocateSpellcheckSession( int[] aIgnoreTokenTypeArray, int aAddendaIndex, String aSpellcheckLanguageCode,
                                          int aMaxNumberOfCorrectionSuggestions ) {
    DocTracer tracer = DocTracer.getInstance();
    tracer.traceUser( this, "++++ allocateSpellcheckSession() started" );

    try {

      tracer.traceUser( this, "Before createInstance of DocSpellCheckerSession" );
      // If a DocSpellCheckerSession already exists, its createInstance returns that session and
      // ignores these arguments, including mDicts.
      mSpellCheckSession = DocSpellCheckerSession.createInstance( mDicts, aAddendaIndex, aSpellcheckLanguageCode,
                                                                  aMaxNumberOfCorrectionSuggestions, aIgnoreTokenTypeArray );

      tracer.traceUser( this, "DocSpellCheckerSession allocation successful" );

    } catch( DocDLTException dltX ) {

      tracer.traceUser( this, "DocSpellCheckerSession allocation failed" );
      tracer.traceThrowable( this, dltX );

    } /* try( allocate session ) */
    tracer.traceUser( this, "++++ allocateSpellcheckSession ended()" );
  } /* allocateSpellcheckSession() */

} /* DocSpellcheckInfrastructure */
