package com.ibm.doc.spellcheck;

import com.ibm.dltj.DLTException;
import com.ibm.dltj.Dictionary;
import com.ibm.dltj.MisspeltWord;
import com.ibm.dltj.SpellCheckerSession;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.util.DocTracer;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 *  <p>
 *  This final class extends the spellchecker session by the following
 *  functions:
 *  <ul>
 *  <li>A spelling correction functionality that delivers correction suggestions
 *  for a misspelt word, limited by a maximum number of suggestions.</li>
 *  <li>A spellchecking that is only accomplished on a predefined set of tokens.
 *  This is done by a parameter that defines the token types that should be ignored.
 *  Such tokens are no candidates for misspelt words and therefore they cannot be
 *  flagged as misspelt words.</li>
 *  </ul>
 *  </p>
 */

public final class DocSpellCheckerSession extends SpellCheckerSession
{

  private static final boolean DEBUG = false;

  /*--------------- begin string formatting constants ---------------*/
  // used by formatting method
  private static final String SPELLCHECK_OK_INDICATOR                                    = "!";
  /**
   * The output of getSpellCheckWithCorrectionSuggestions holds only suggestions, never the
   * misspelt words themselves. Take two misspelt words, the first with suggestions a and b and the
   * second with none: the result is "a;b,?". A caller pairs each comma-separated entry by position
   * with getMisspeltWordStringArray.
   */
  private static final String SPELLCHECK_NO_SPELLCHECK_CORRECTION_SUGGESTION_INDICATOR   = "?";
  private static final String SPELLCHECK_MISSPELTWORD_DELIMITER                          = ",";
  private static final String SPELLCHECK_CORRECTION_SUGGESTION_DELIMITER                 = ";";
  /*--------------- end string formatting constants  ---------------*/

  /* singleton instances  */
  private static DocSpellCheckerSession mSpellCheckerSessionInstance                     = null;
  private static DocAdvancedLookupDriver mDocAdvancedLookupDriverInstance                = null;

  /* parameters of the constructor */
  private static Dictionary[] mMasterDictionary                                          = null;
  /**
   * These constructor parameters are static, so they belong to the class rather than the object.
   * The setters below change them for the one shared session.
   */
  private static int mAddendaIndex                                                       = 0;
  private static String mSpellcheckLanguageCode                                          = null;
  private static int mMaxNumberOfCorrectionSuggestions                                   = 0;
  private static int[] mIgnoreTokenTypeArray                                             = null;

  /*
   * Constructor of the singleton is private; instances are created by createInstance().
   */
  private DocSpellCheckerSession( Dictionary[] aMasterDictionary, int aAddendaIndex, String aSpellcheckLanguageCode,
    int aMaxNumberOfCorrectionSuggestions, int [] aIgnoreTokenTypeArray ) throws DLTException {

    // The base session must be constructed first; it takes the dictionaries, the addenda index and
    // the language code.
    super( aMasterDictionary, aAddendaIndex, aSpellcheckLanguageCode );
    DocTracer tracer = DocTracer.getInstance();

    /* Store the given Constructor parameters */

    mMasterDictionary = aMasterDictionary;
    mAddendaIndex = aAddendaIndex;
    mSpellcheckLanguageCode = aSpellcheckLanguageCode;
    mMaxNumberOfCorrectionSuggestions = aMaxNumberOfCorrectionSuggestions;
    // The array reference is kept, not copied. Later changes the caller makes to the same array
    // take effect in findInIgnoreTokenTypeArray.
    mIgnoreTokenTypeArray = aIgnoreTokenTypeArray;

    if( tracer != null ) {
      tracer.traceUser( this, "*** DocSpellCheckerSession constructor started" );
      tracer.traceUser( this, "*** SpellcheckerSession currentLanguage " + super.currentLanguage );
    }

    if( tracer != null ) {
      tracer.traceUser( this, "*** Before DocAdvancedLookupDriver.createInstance() " );
      tracer.traceUser( this, "\n\n(C) Copyright IBM Corp. 2003, 2005.\n\n" );

    }

    // The lookup driver is built over the same dictionary array the session checks against, before
    // its instance is fetched below.
    DocAdvancedLookupDriver.createInstance( mMasterDictionary );
    if( tracer != null )
      tracer.traceUser( this, " Before DocAdvancedLookupDriver.getInstance() " );
    // This is kept in a static field, and getSuggestedCorrectionArrayForWord depends on it being
    // set here.
    mDocAdvancedLookupDriverInstance = DocAdvancedLookupDriver.getInstance();

  } /* DocSpellCheckerSession() */

  /**
   *  createInstance() is the static creator method of the singleton instance of the
   *  DocSpellCheckerSession.
   *
   *  @param aMasterDictionary               - the dictionaries for spellcheck
   *  @param aAddendaIndex                   - the index of the addenda dictionary
   *  @param aSpellcheckLanguageCode         - the language code for spellcheck
   *  @param aMaxNumberOfCorrectionSuggestions - the maximum number of correction suggestions
   *  @param aIgnoreTokenTypeArray           - the token types that are ignored
   */

  public static synchronized DocSpellCheckerSession createInstance(
    Dictionary[] aMasterDictionary, int aAddendaIndex, String aSpellcheckLanguageCode,
    int aMaxNumberOfCorrectionSuggestions, int [] aIgnoreTokenTypeArray ) throws DocDLTException {

    DocTracer tracer = DocTracer.getInstance();

    /**
     *  Try to obtain the singleton instance of the DocSpellcheckerSession.
     *  If there is no such instance then create and open it.
     */
    if( mSpellCheckerSessionInstance == null ) {

      try {

        // The field is assigned before open() runs. If open() throws, the field is cleared again so
        // that a later call builds and opens a new instance.
        mSpellCheckerSessionInstance = new DocSpellCheckerSession( aMasterDictionary, aAddendaIndex, aSpellcheckLanguageCode,
                                            aMaxNumberOfCorrectionSuggestions, aIgnoreTokenTypeArray );
        if( tracer != null )
          tracer.traceUser( mSpellCheckerSessionInstance, "*** After Invocation of DocSpellCheckerSession Constructor" );

        // open() is called only here, once per created instance.
        mSpellCheckerSessionInstance.open();

      } catch( DLTException dltX ) {

        // Only the text of the library exception is carried over; the exception itself is not
        // chained.
        mSpellCheckerSessionInstance = null;
        throw new DocDLTException( dltX.toString() );

      }

    } /* if( mSpellCheckerSessionInstance == null ) */

    // Once an instance exists, the arguments of later calls are ignored. The setters are the way
    // to change the limit or the ignored token types.
    return mSpellCheckerSessionInstance;

  } /* createInstance() */


  /**
   *   deleteInstance() destroys the singleton instance of DocSpellCheckerSession.
   */

  public void deleteInstance() {

    DocTracer tracer = DocTracer.getInstance();

    tracer.traceUser( this, "About to dispose and close SpellcheckSession" );
    super.dispose();
    super.close();
    tracer.traceUser( this, "SpellcheckSession disposed and closed" );

    // Clearing the field lets the next createInstance build and open a fresh session.
    mSpellCheckerSessionInstance = null;

  } /* deleteInstance() */


  /**
   *  The class method getInstance() is the getter of the singleton instance of classType
   *  DocSpellCheckerSession. The instance must be created by the invocation of
   *  createInstance() before.
   */

  public static DocSpellCheckerSession getInstance() {

    // This returns null before createInstance has succeeded and after deleteInstance.
    return mSpellCheckerSessionInstance;

  } /* getInstance() */


  public void setSpellcheckLanguageCode( String aSpellcheckLanguageCode ) {

    mSpellcheckLanguageCode = aSpellcheckLanguageCode;
    currentLanguage = aSpellcheckLanguageCode;

  } /* setSpellcheckLanguageCode() */


  /**
   * No range check is made; the value is passed as is to the next match() call.
   */
  public void setMaxNumberOfCorrectionSuggestions( int aMaxNumberOfCorrectionSuggestions ) {

    mMaxNumberOfCorrectionSuggestions = aMaxNumberOfCorrectionSuggestions;

  } /* setMaxNumberOfCorrectionSuggestions() */


  /**
   * The string holds token types separated by ';'. Entries that Integer.parseInt rejects become 0,
   * so "3;x;7" gives {3, 0, 7}, and tokens of type 0 are then ignored as well. When the split
   * gives null or no entries, the previous array is kept.
   */
  public void setIgnoreTokenTypeArray( String aTokenTypeStringArray ) {

    String[] theTokenTypeStringArray    = DocBasics.split( aTokenTypeStringArray, ";" );
    int[] theTokenTypeIntArray          = null;
    int i;

    if( theTokenTypeStringArray != null && ( theTokenTypeStringArray.length > 0 ) ) {

      theTokenTypeIntArray = new int[ theTokenTypeStringArray.length ];

      for( i = 0; i < theTokenTypeStringArray.length; i++ ) {

        try{

          theTokenTypeIntArray[ i ] = Integer.parseInt( theTokenTypeStringArray[ i ] );

        } catch( NumberFormatException nfx ) {

          // if the given string cannot be interpreted as an integer we set the value 0 by default.
          theTokenTypeIntArray[ i ] = 0;

        } /* try( string interpretation of integers ) */

      } /* for( i = 0; i < theTokenTypeStringArray.length; i++ ) */

      // The new array is published only after every entry is parsed, so findInIgnoreTokenTypeArray
      // never sees a half-built list.
      mIgnoreTokenTypeArray = theTokenTypeIntArray;

    } /* if( theTokenTypeStringArray != null ) */

  } /* setIgnoreTokenTypeArray() */


  /**
   * This returns the candidates of the base session before ignored token types are filtered out.
   * The result may be null.
   */
  public List getMisspeltWordlist( String aStringToBeSpellchecked ) throws DocDLTException {

    List vMisspeltList              = null;
    DocTracer tracer                = DocTracer.getInstance();

    if( tracer != null )
      tracer.traceUser( this, "*** getMisspeltWordlist() started: aStringToBeSpellchecked = " + aStringToBeSpellchecked );

    try {

      // The call goes through the singleton field, which is this same object while the singleton
      // is alive.
      vMisspeltList = mSpellCheckerSessionInstance.checkSpelling( aStringToBeSpellchecked );

    } catch( DLTException dltx ) {

      if( tracer != null )
        tracer.traceThrowable( this, dltx );

      throw new DocDLTException( dltx.toString() );

    } /* try( calling the checkSpelling() of SpellcheckerSession ) */

    if( tracer != null )
      tracer.traceUser( this, "*** getMisspeltWordlist() ended " );

    return vMisspeltList;

  } /*  getMisspeltWordlist()  */


  /**
   * This returns the text of each candidate whose token type is not ignored, last candidate first.
   * It returns null when the base session gives no list, and an empty Vector when every candidate
   * is ignored.
   */
  public Vector getMisspeltWordVector( String aStringToBeSpellchecked ) throws DocDLTException {
    List vMisspeltList                      = null;
    Vector vReallyMisspeltWordVector        = null;
    boolean vReallyMisspeltWordFound       = false;
    DocTracer tracer                        = DocTracer.getInstance();
    MisspeltWord vNextMisspeltWord          = null;
    String theMisspeltWordAsString;

    if( tracer != null )
      tracer.traceUser( this, "*** getMisspeltWordVector() started: aStringToBeSpellchecked=" + aStringToBeSpellchecked );

    vMisspeltList = getMisspeltWordlist( aStringToBeSpellchecked );
    if( vMisspeltList != null ) {
      if( tracer != null )
        tracer.traceUser( this, "*** There are candidates for misspelt words vMisspeltList.size() = " + vMisspeltList.size() );

      vReallyMisspeltWordVector = new Vector();

      // The candidates are walked from the last one to the first, so the returned Vector holds the
      // words in reverse text order. convertVectorToStringArray reverses them again, so changing
      // only one of the two directions puts the words out of text order.
      ListIterator vListIterator = vMisspeltList.listIterator( vMisspeltList.size() );
      while( vListIterator.hasPrevious() ) {

        vNextMisspeltWord = ( MisspeltWord )vListIterator.previous();

        if( isWordReallyMisspelt( vNextMisspeltWord ) == true ) {

          vReallyMisspeltWordFound = true;
          // start and end are offsets into the checked string with end exclusive, so both must lie
          // within that string.
          theMisspeltWordAsString = aStringToBeSpellchecked.substring( vNextMisspeltWord.start, vNextMisspeltWord.end );
          if( tracer != null ) {

            tracer.traceUser( this, "*** Really misspelt word = " + theMisspeltWordAsString
                                    + "  MisspeltToken.type = " + new Integer( vNextMisspeltWord.type ).toString() );

          }
          vReallyMisspeltWordVector.addElement( theMisspeltWordAsString );
        } else {
          // The text is extracted here only for the trace line below.
          theMisspeltWordAsString = aStringToBeSpellchecked.substring( vNextMisspeltWord.start, vNextMisspeltWord.end );
          if( tracer != null )
            tracer.traceUser( this, "*** Word is not really misspelt = " + theMisspeltWordAsString
                                    + "  MisspeltToken.type = " + new Integer( vNextMisspeltWord.type ).toString() );

        } /* if( isWordReallyMisspelt( vNextMisspeltWord ) == true ) */

      } /* while( vListIterator.hasPrevious() ) */

      if( tracer != null )
        tracer.traceUser( this, "*** vReallyMisspeltWords = " + new Boolean( vReallyMisspeltWordFound ).toString() );

    } else {
      if( tracer != null )
        tracer.traceUser( this, "*** vMisspeltList is null ( Nothing was misspelt ) " );

    } /* if( vMisspeltList != null ) */

    return vReallyMisspeltWordVector;

  } /* getMisspeltWordVector() */


  /**
   * When nothing is misspelt this returns null rather than an empty array; otherwise the words are
   * in text order.
   */
  public String[] getMisspeltWordStringArray( String aStringToBeSpellchecked ) throws DocDLTException {
    DocTracer tracer                = DocTracer.getInstance();
    String[] vStringArray           = null;
    Vector vVectorOfMisspeltWords   = null;

    if( tracer != null )
      tracer.traceUser( this, "*** getMisspeltWordStringArray() started " );

    vVectorOfMisspeltWords = getMisspeltWordVector( aStringToBeSpellchecked );

    if( vVectorOfMisspeltWords != null && vVectorOfMisspeltWords.size() > 0 ) {

      vStringArray = convertVectorToStringArray( vVectorOfMisspeltWords, tracer );

    } /* if( vVectorOfMisspeltWords != null && vVectorOfMisspeltWords.size() > 0 ) */

    if( tracer != null )
      tracer.traceUser( this, "*** getMisspeltWordStringArray() ended " );

    return vStringArray;

  } /* getMisspeltWordStringArray() */


  private String[] convertVectorToStringArray( Vector aStringVector, DocTracer aTracer ) {
    String[] vStringArray           = null;
    int i;
    int vArrayLength;

    if( aStringVector != null && aStringVector.size() > 0  ) {

      vStringArray = new String[ aStringVector.size() ];
      vArrayLength = vStringArray.length;
      // Element i of the array takes element size-1-i of the Vector, which undoes the backward
      // walk in getMisspeltWordVector. A Vector of [c, b, a] gives {a, b, c}.
      for( i = 0; i < vArrayLength; i++ ) {

        // Here the reverse array copying has to be accomplished
        vStringArray[ i ] = ( String )aStringVector.elementAt( vArrayLength - 1 - i );
        if( aTracer != null )
          aTracer.traceUser( this, "vStringArray[" + i + "] = " + vStringArray[ i ] );

      }

    } /* if( aStringVector != null && aStringVector.size() > 0 ) */

    return vStringArray;

  } /* convertVectorToStringArray() */


  public String[] getSuggestedCorrectionArrayForWord( String aString ) throws DocDLTException {
    String[] vRes = null;
    String[] vCorrectionSuggestions = null;
    int i;

    DocTracer tracer = DocTracer.getInstance();

    if( tracer != null )
      tracer.traceUser( this, "*** getSuggestedCorrectionArrayForWord() started with String aString=" + aString );

    try {

      // The limit and the driver's result are both passed through unchanged, and the result may be
      // null or empty.
      vCorrectionSuggestions = mDocAdvancedLookupDriverInstance.match( aString,
                                                                       2,
                                                                       mMaxNumberOfCorrectionSuggestions );
    } catch( DLTException dltx ) {

      throw new DocDLTException( dltx.toString() );

    } /* try( lookup of correction suggestions ) */

    vRes = vCorrectionSuggestions;

    if( tracer != null ) {
      if( vRes != null && vRes.length > 0 ) {

        for( i = 0; i < vRes.length; i++ )
          tracer.traceUser( this, "*** Correction Suggestions" + " vRes[" + ( new Integer( i ) ).toString() + "] =" + vRes[ i ] );

      } else {

        tracer.traceUser( this, "*** No Corrrection Suggestion Found " );

      } /* if( vRes != null && vRes.length > 0 ) */

      tracer.traceUser( this, "*** getSuggestedCorrectionArrayForWord() finished" );

    } /* if( tracer != null ) */

    return vRes;

  } /* getSuggestedCorrectionArrayForWord() */


  /**
   * This returns "!" when nothing is misspelt. Otherwise it builds one entry per misspelt word,
   * joined by ','. Each entry is that word's suggestions joined by ';', or "?" when there are
   * none.
   */
  public String getSpellCheckWithCorrectionSuggestions( String aStringToBeSpellchecked ) throws DocDLTException {
    String vMisspeltWords  = "";
    StringBuffer vMisspeltWordsStringBuffer = new StringBuffer();
    String[] vMisspeltWordStringArray       = null;
    String[] vCorrectionSuggestionsforWord  = null;
    int i, j;

    vMisspeltWordStringArray = getMisspeltWordStringArray( aStringToBeSpellchecked );

    if( vMisspeltWordStringArray != null && vMisspeltWordStringArray.length != 0 ) {

      for( i = 0; i < vMisspeltWordStringArray.length; i++ ) {

        if( vMisspeltWordStringArray[ i ] != null ) {

          vCorrectionSuggestionsforWord = getSuggestedCorrectionArrayForWord( vMisspeltWordStringArray[ i ] );

          if( vCorrectionSuggestionsforWord != null && vCorrectionSuggestionsforWord.length != 0 ) {

            for( j = 0; j < vCorrectionSuggestionsforWord.length; j++ ) {

              // ';' goes only between suggestions, never before the first one.
              if( j > 0 ) {

                vMisspeltWordsStringBuffer.append( SPELLCHECK_CORRECTION_SUGGESTION_DELIMITER );

              } /* if( j > 0 ) */

              vMisspeltWordsStringBuffer.append( vCorrectionSuggestionsforWord[ j ] );

            } /* for( j = 0; j < vCorrectionSuggestionsforWord.length; j++ ) */

          } else {

            // No correction suggestion for this word
            vMisspeltWordsStringBuffer.append( SPELLCHECK_NO_SPELLCHECK_CORRECTION_SUGGESTION_INDICATOR );

          } /* if( vCorrectionSuggestionsforWord != null && vCorrectionSuggestionsforWord.length != 0 ) */

          // ',' goes only between words, so the string never ends with a delimiter.
          if( i < vMisspeltWordStringArray.length - 1 ) {
            vMisspeltWordsStringBuffer.append( SPELLCHECK_MISSPELTWORD_DELIMITER );
          } /* if( i < vMisspeltWordStringArray.length - 1 ) */

        } /* if( vMisspeltWordStringArray[ i ] != null ) */

      } /* for( i = 0; i < vMisspeltWordStringArray.length; i++ ) */

      vMisspeltWords = vMisspeltWordsStringBuffer.toString();

    } else {

      vMisspeltWords = SPELLCHECK_OK_INDICATOR;

    } /* if( vMisspeltWordStringArray != null && vMisspeltWordStringArray.length != 0 ) */

    return vMisspeltWords;

  } /* getSpellCheckWithCorrectionSuggestions() */


  /**
   * A word counts as misspelt unless its token type is in the ignore list. A null argument throws
   * NullPointerException.
   */
  public boolean isWordReallyMisspelt( MisspeltWord aMisspeltWord ) {
    DocTracer tracer            = null;
    boolean vTypeFound          = false;
    boolean vReallyMisspeltWord = true;

    tracer = DocTracer.getInstance();
    vTypeFound = findInIgnoreTokenTypeArray( aMisspeltWord.type, tracer );

    if( vTypeFound == true ) {

      // The misspelt word shall be ignored
      vReallyMisspeltWord = false;
    } /* if( vTypeFound == true ) */

    return vReallyMisspeltWord;

  } /* isWordReallyMisspelt: */


  /**
   * This is a linear scan that stops at the first match. A null or empty ignore list means no type
   * is ignored.
   */
  private boolean findInIgnoreTokenTypeArray( int aTokenType, DocTracer aTracer ) {
    boolean vFound = false;
    int i = 0;

    if( mIgnoreTokenTypeArray != null && mIgnoreTokenTypeArray.length > 0  ) {

      while( i < mIgnoreTokenTypeArray.length && vFound == false ) {

        if( aTokenType == mIgnoreTokenTypeArray[ i ] ) {

          vFound = true;

        } /* if( aTokenType == mIgnoreTokenTypeArray[ i ] ) */

        i++;

      } /* while( i < mIgnoreTokenTypeArray.length && vFound == false ) */

    } /* if( mIgnoreTokenTypeArray != null && mIgnoreTokenTypeArray.length > 0  ) */

    return vFound;

  } /* findInIgnoreTokenTypeArray() */


} /* DocSpellCheckerSession */
