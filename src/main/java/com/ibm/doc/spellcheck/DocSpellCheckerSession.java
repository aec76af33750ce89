package com.ibm.doc.spellcheck;

import com.ibm.dltj.DLTException;
import com.ibm.dltj.Dictionary;
import com.ibm.dltj.MisspeltWord;
import com.ibm.dltj.SpellCheckerSession;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.logging.DocTracer;

import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * The class DocSpellCheckerSession defines a Singleton for a (single-language) spellchecker session<br>
 *
 */
public final class DocSpellCheckerSession {
	
	/**
	 *  Indicator to represent a word with no misspelling
	 */
	private static final String SPELLCHECK_OK_INDICATOR = "!" ;
	
	/**
	 *   Indicator to represent a word with no correction suggestions
	 */
	private static final String SPELLCHECK_NO_SPELLCHECK_CORRECTION_SUGGESTION_INDICATOR = "?" ;
	
	/**
	 *   Delimiter between different misspelt words
	 */
	private static final String SPELLCHECK_MISSPELTWORD_DELIMITER = "," ;
	
	/**
	 *   Delimiter between different suggestions for a corrected spelling
	 */
	private static final String SPELLCHECK_CORRECTION_SUGGESTION_DELIMITER = ";" ;	
	
	/**
	 * The instance of DocSpellCheckerSession
	 */
	private static DocSpellCheckerSession mSpellCheckerSessionInstance = null ;
	
	/**
	 * The SpellCheckerSession object
	 */
	private static SpellCheckerSession  mSession = null ;
	
	/**
	 * The DocAdvancedLookupDriver which is used to get spelling correction suggestions
	 */
	private static DocAdvancedLookupDriver mDocAdvancedLookupDriverInstance = null ;
	
	/**
	 * The spelling dictionary (static database) which is used for this spelling session/language 
	 * Note: This dictionary is used to instantiate DocAdvancedLookupDriver in the DocSpellCheckerSession constructor 
	 */
	private static Dictionary[] mMasterDictionary = null ;

	
	/**
	 * The code for the language which is used in the spellchecking session
	 */
	private static String  mSpellcheckLanguageCode = null ;
	
	/**
	 * The configuration parameter which describes the maximal number of word suggestions in the spellcheck result  
	 */
	private static int mMaxNumberOfCorrectionSuggestions  = 0 ;
	
	/**
	 * The configuration parameter which describes the array of token categories (like URLs) which should be ignored in a spellcheck operation
	 */
	private static int[]  mIgnoreTokenTypeArray = null ;

	
	/**
	 * Constructor
	 * @param aMasterDictionary the spelling dictionaries
	 * @param anAddendaIndex the addenda index, or -1 for none
	 * @param aSpellCheckLanguageCode the language code
	 * @param aMaxNumberOfCorrectionSuggestions max number of correction suggestions
	 * @param anIgnoreTokenTypeArray token types to be ignored
	 */
	private DocSpellCheckerSession(Dictionary[] aMasterDictionary, int anAddendaIndex, String aSpellCheckLanguageCode, int aMaxNumberOfCorrectionSuggestions, int[] anIgnoreTokenTypeArray) {

		
		mSession = null ;

		// -1 selects the session without addenda. Any other value is passed on as the addenda
		// index into aMasterDictionary.
		if (anAddendaIndex == -1) { 

			try {
				mSession = new SpellCheckerSession(aMasterDictionary, aSpellCheckLanguageCode) ;
				
			}
			catch (DLTException dltException) {
				
				
			}
		}
		else {

			try {
				mSession = new SpellCheckerSession(aMasterDictionary, anAddendaIndex, aSpellCheckLanguageCode) ;
				
			}
			catch (DLTException dltException) {

				
			}
		}		
		
		DocTracer tracer = DocTracer.getInstance() ; 

		// These are static fields, so the values are shared by every holder of the singleton and
		// outlive this instance.
		mMasterDictionary  = aMasterDictionary  ; 
		mSpellcheckLanguageCode  = aSpellCheckLanguageCode   ; 
		mMaxNumberOfCorrectionSuggestions  = aMaxNumberOfCorrectionSuggestions  ;
		mIgnoreTokenTypeArray  = anIgnoreTokenTypeArray ;
		
		if (tracer != null) {
			tracer.traceUser(this,"*** DocSpellCheckerSession constructor started") ;
			tracer.traceUser(this,"*** SpellcheckerSession currentLanguage " + (mSession != null ? mSession.currentLanguage : null)) ;
			tracer.traceUser(this,"*** Before DocAdvancedLookupDriver.createInstance() ") ;
			tracer.traceUser(this,"\n\n(C) Copyright Example Corp. 2003, 2006.\n\n") ;             

			tracer.traceUser(this,"Addenda Index=" + anAddendaIndex) ;
		}
		
		try {
		
		    
			// The lookup driver is a separate singleton built from the same dictionaries. It is
			// fetched below whether or not this call created it.
			DocAdvancedLookupDriver.createInstance(aMasterDictionary) ;
			
		}
		catch(DLTException e) {
			
			
		}
		
		
		if (tracer != null) { 
			tracer.traceUser(this," Before DocAdvancedLookupDriver.getInstance() ") ;
		}
		
		
		mDocAdvancedLookupDriverInstance = DocAdvancedLookupDriver.getInstance() ;
	
		
		
	}
	
	/**
	 * Creates an instance of the class DocSpellCheckerSession
	 * @param aMasterDictionary the spelling dictionaries
	 * @param anAddendaIndex the addenda index, or -1 for none
	 * @param aSpellCheckLanguageCode the language code
	 * @param aMaxNumberOfCorrectionSuggestions max number of correction suggestions
	 * @param anIgnoreTokenTypeArray token types to be ignored
	 * @return the singleton instance, or null if its session did not open
	 */
	public static synchronized DocSpellCheckerSession createInstance(Dictionary[] aMasterDictionary, int anAddendaIndex, String aSpellCheckLanguageCode, int aMaxNumberOfCorrectionSuggestions, int[] anIgnoreTokenTypeArray) {


		
		        
	    DocTracer tracer = DocTracer.getInstance() ;
		

		// Only the first call builds and opens a session. Later calls return the existing instance
		// and ignore all arguments, including a different language or dictionary set.
		if (mSpellCheckerSessionInstance == null) {

			try {			
				mSpellCheckerSessionInstance = new DocSpellCheckerSession(aMasterDictionary,  anAddendaIndex, aSpellCheckLanguageCode, aMaxNumberOfCorrectionSuggestions, anIgnoreTokenTypeArray) ;
				
				if (tracer != null) {
					tracer.traceUser(mSpellCheckerSessionInstance,"*** After Invocation of DocSpellCheckerSession Constructor") ;
				}
				
			    // The session is opened only here, right after construction, so it is opened once
			    // per created instance.
			    if (mSession == null) {
			    	// the session could not be built: nothing is kept, so the next call tries again
			    	mSpellCheckerSessionInstance = null ;
			    } else {
			    	mSession.open() ;
			    }
			
			}       
			catch (DLTException dltException) {
				
				// a session that did not open is not kept, so the next call tries again
				mSpellCheckerSessionInstance = null ;
			    
			}

		}

		return mSpellCheckerSessionInstance ;
		
	}	

	/**
	 * Deletes the instance
	 */
	public void deleteInstance() {



		DocTracer tracer = DocTracer.getInstance() ;

		    	
		// Disposal failures are caught as Throwable below so the singleton reference is still
		// cleared afterwards.
		if (tracer != null) {
			tracer.traceUser(this,"About to dispose and close SpellCheckerSession") ;
		}
		
		try {
		
			mSession.dispose() ;
			if (tracer != null) {
				tracer.traceUser(this,"SpellCheckerSession disposed and closed") ;
			}
		}
		catch(Throwable t) {
			if (tracer != null) {
				tracer.traceUser(this,"Throwable caught when trying to dispose and close SpellCheckerSession") ;
				tracer.traceThrowable(this, t) ;
			}
		}
		
    	
		// Clears the static singleton even though this is an instance method. The next
		// createInstance() call builds and opens a new session.
		mSpellCheckerSessionInstance = null ;


	}
	
	/**
	 * Gets the instance
	 * @return the singleton instance
	 */
    public static DocSpellCheckerSession getInstance() { 

    	return mSpellCheckerSessionInstance ;
    	
	}   	
    
    /**
     *  Sets the code for the language which should be configured for the spellchecking session
     * @param aSpellcheckLanguageCode  the code for the language which should be configured for the Spellchecking session
     */
    public void setSpellcheckLanguageCode(String  aSpellcheckLanguageCode) {
        
        	// The running session takes the new code as its current language.
        	mSpellcheckLanguageCode = aSpellcheckLanguageCode ;
        	mSession.currentLanguage = aSpellcheckLanguageCode ;

    	
	}      
    
    /**
     *  Sets the max number of correction suggestions
     * @param aMaxNumberOfCorrectionSuggestions max number of correction suggestions
     */
    public void setMaxNumberOfCorrectionSuggestions(int  aMaxNumberOfCorrectionSuggestions) {
        
    		// Read by getSuggestedCorrectionArrayForWord() on its next call, so the new limit
    		// applies from then on.
    		mMaxNumberOfCorrectionSuggestions = aMaxNumberOfCorrectionSuggestions ;

    	
	}  
    
    /**
     * Sets the array of token categories (like URLs) which should be ignored in a spellcheck operation
     * @param anIgnoreTokenTypesVariableContent a ';'-separated list of token categories which should be ignored in a spellcheck operation;
     *        entries that are not numbers become 0
     */    
    public void setIgnoreTokenTypeArray(String anIgnoreTokenTypesVariableContent) {
    	
    	  // Example: "1;abc;5" gives {1, 0, 5}. A null or empty split result leaves the previous
    	  // array in place.
    	  String[] vIgnoretypeStringArray = DocBasics.split(anIgnoreTokenTypesVariableContent, ";") ;
    	  int[]    vIgnoreTokenTypeArray = null ;

          
   		  int vIgnoretypeStringLength = 0 ;
   		
   		If1 : if (vIgnoretypeStringArray != null) {
   			
            vIgnoretypeStringLength =   vIgnoretypeStringArray.length ;
               
            If2 : if (vIgnoretypeStringLength > 0) {    

       			  vIgnoreTokenTypeArray = new int[vIgnoretypeStringLength] ;
       			   
       			  for (int i = 0; i < vIgnoretypeStringLength; i++) {
       				
       				 try {
       	          	  
       	          	  vIgnoreTokenTypeArray[i] = Integer.parseInt( vIgnoretypeStringArray[i]) ;
       	           	  
       				 }
       				 catch (NumberFormatException numberFormatExc) {
       				  
       					  // A non-numeric entry becomes 0, so token type 0 is then ignored by the
       					  // spellcheck.
       					  vIgnoreTokenTypeArray[i] = 0 ;
       		     			            	 
       				 } 
       	             
       	          }                	         
       			  

       	          mIgnoreTokenTypeArray  = vIgnoreTokenTypeArray ;

 	            
  		    		        	         
            }//end If2 : if (vIgnoretypeStringLength > 0) {
    		
   		}//end if If1 : if (vIgnoretypeStringArray != null) {
        
	}  
    
    /**
     * Gets a list of detailed misspelt words
     * @param aStringToBeSpellchecked a string representing some portion of user text
     * @return a list of detailed misspelt words
     */
	public List getMisspeltWordlist(String aStringToBeSpellchecked) {

        
	
     	 
        List vMisspeltList = null ;


        
        DocTracer tracer = DocTracer.getInstance() ;


        
		if (tracer != null) { 
	          tracer.traceUser(this,"*** getMisspeltWordlist() started: aStringToBeSpellchecked = " + aStringToBeSpellchecked) ; 
		}
        
		  try {
				
				// If the session throws, the exception is traced and null is returned, the same as
				// when nothing is reported.
				vMisspeltList =  mSession.checkSpelling(aStringToBeSpellchecked) ;  
				
			}
			catch (DLTException dltException) {

                  if (tracer != null) { 
                  	tracer.traceThrowable(this, dltException) ;
				  }
								
			}  
			
			
			
            if (tracer != null) { 

         	   tracer.traceUser(this,"*** getMisspeltWordlist() ended ") ; 
            }


		    return vMisspeltList ;
		
	}
	
    /**
     * Gets a vector of really misspelt words
     * @param aStringToBeSpellchecked a string representing some portion of user text
     * @return a vector of really misspelt words
     */
	public Vector getMisspeltWordVector(String aStringToBeSpellchecked) {

		        
		DocTracer tracer = DocTracer.getInstance() ;

		MisspeltWord vMisspeltWord = null ;

		boolean vReallyMisspeltWords = false ;
		
		Vector vVector = null ;
		
		List vMisspeltWordList  = null ;

		String vWrongWord = null ;

		int vCount = 0 ;
		
		if (tracer != null) { 
	          tracer.traceUser(this,"*** getMisspeltWordVector() started: aStringToBeSpellchecked=" + aStringToBeSpellchecked) ; 
		}
		


		// The list is unfiltered. Ignored token types are removed below.
		vMisspeltWordList = getMisspeltWordlist(aStringToBeSpellchecked) ;


		
		If1 : if (vMisspeltWordList != null) {
			
			if (tracer != null) { 
		          tracer.traceUser(this,"*** There are candidates for misspelt words vMisspeltList.size() = " + vMisspeltWordList.size()) ; 
	        }

			// An empty vector means candidates were reported but all had ignored types. A null
			// return means the session reported no list at all.
			vVector = new Vector() ;
			
		    vCount = vMisspeltWordList.size() ;
					
			// Walks the list from the end, so the vector holds words in reverse list order.
			// convertVectorToStringArray() reverses them back. Example: list [a, b, c] gives
			// vector [c, b, a] and array [a, b, c].
			for (ListIterator li = vMisspeltWordList.listIterator((vMisspeltWordList.size()));li.hasPrevious();) { 
				
				vMisspeltWord = (MisspeltWord) li.previous() ;
				
			    if (isWordReallyMisspelt(vMisspeltWord)) {
				
				    vReallyMisspeltWords = true ;
				    
				    // start and end are offsets into the checked text, so the list must come from
				    // this same string.
				    vWrongWord = aStringToBeSpellchecked.substring(vMisspeltWord.start, vMisspeltWord.end) ;
				    
				    if (tracer != null) { 
	                     tracer.traceUser(this,"*** Really misspelt word = " +  vWrongWord + "  MisspeltToken.type = " + new Integer(vMisspeltWord.type).toString()) ;
				    }
				    
				    vVector.addElement(vWrongWord) ;
			    	  
			    	
			    }
			    else
			    {
				    vWrongWord = aStringToBeSpellchecked.substring(vMisspeltWord.start, vMisspeltWord.end) ;
				    
				    if (tracer != null) { 
	                     tracer.traceUser(this,"*** Word is not really misspelt = " +  vWrongWord + "  MisspeltToken.type = " + new Integer(vMisspeltWord.type).toString()) ;
				    }			    	
			    }
		    }			    
			    
				if (tracer != null) { 
	               tracer.traceUser(this,"*** vReallyMisspeltWords = " + Boolean.valueOf(vReallyMisspeltWords).toString()) ; 
		        }
		    
		}//end If1 : if (vMisspeltWordList != null) {
		else
		{

			if (tracer != null) { 
	             tracer.traceUser(this,"*** vMisspeltList is null ( Nothing was misspelt ) ") ;
		    }			
			
			
		}//end if If1
		

		
		

		
		return vVector ;
	}
	
    /**
     * Gets a string array of really misspelt words
     * @param aStringToBeSpellchecked a string representing some portion of user text
     * @return a string array  of really misspelt words
     */
	public String[] getMisspeltWordStringArray(String aStringToBeSpellchecked) {
		
		
		DocTracer tracer = DocTracer.getInstance() ;
		
        Vector vVector = null ;
            
        String[] vStringArray = null ; 
            
        int vArrayLength = 0 ;
		
		if (tracer != null) { 
	          tracer.traceUser(this,"*** getMisspeltWordStringArray() started ") ; 
		}
		
        vVector = getMisspeltWordVector(aStringToBeSpellchecked) ;
       
        If1 : if (vVector != null) {
        	
    		vArrayLength = vVector.size() ;
        	
        	// An empty vector also yields null, so callers see null both for "no list" and
        	// "nothing really misspelt".
        	If2 : if (vArrayLength > 0) {

                vStringArray = convertVectorToStringArray(vVector, tracer) ;
        		
        	}//end If2 : if (vArrayLength > 0) {
        	
        }//end If1 : if (vVector != null) {
        
			if (tracer != null) { 
		          tracer.traceUser(this,"*** getMisspeltWordStringArray() ended ") ; 
			}
        
		return vStringArray ;
	}
	
    /**
     * Converts a vector of really misspelt words into a string array  of really misspelt words
     * (the order of the elements is reversed)
     * @param aSourceVector a vector of really misspelt words
     * @param aTracer the tracer, may be null
     * @return a String array 
     */
    private String[] convertVectorToStringArray(Vector aSourceVector, DocTracer aTracer) {
    	
        String[] vStringArray = null ;
        
        int    vArraySize    = 0 ;
        
        int    i = 0 ;
    	    	
    	
    	If1: if (aSourceVector != null) {
    		
    		if (aSourceVector.size() > 0) {
    			
    			vStringArray = new String[aSourceVector.size()] ;
    			
        		vArraySize = vStringArray.length ;
        		
        		for (i = 0; i < vArraySize; i++) {
        			
        			// Reads from the back. Example: vector [c, b, a] gives array [a, b, c].
        			vStringArray[i] =  (String) aSourceVector.elementAt(vArraySize - 1 - i) ;
     			
     			    if (aTracer != null) {
     				    
       				    aTracer.traceUser(this, "vStringArray[" + i + "] = " + vStringArray[i]) ;
     				    
     			    }//end if (aTracer != null) {			
        			
        		}
    			
    		}//end if (aSourceVector.size() > 0) {
    		
    	}//end If1: if (aSourceVector != null) {
    	
    	return vStringArray ;

        
    }	

    /**
     * Gets an array of correction suggestions for a really misspelt word
     * @param aString the input really misspelt word
     * @return a String array of correction suggestions 
     */    
	public String[] getSuggestedCorrectionArrayForWord(String aString) {

        String[] vRes = null;

        int i = 0 ;
        
        DocTracer tracer = DocTracer.getInstance() ;

		if (tracer != null) { 
	          tracer.traceUser(this,"*** getSuggestedCorrectionArrayForWord() started with String aString=" + aString) ; 
		}
        
        try {

			// The limit is the current shared maximum. On a DLTException the result stays null,
			// and the caller treats that like "no suggestions".
			vRes = mDocAdvancedLookupDriverInstance.match(aString,2,mMaxNumberOfCorrectionSuggestions) ;
        	
        }
        catch (DLTException dltException) {
        	
        }
		
		if (tracer != null) {
			
			If1: if ((vRes != null) && (vRes.length > 0)){
				
					for (i=0; i < vRes.length; i++) {
						
						tracer.traceUser(this,"*** Correction Suggestions vRes[" +  new Integer(i).toString() + "] =" + vRes[i] ) ;
					}
					
			}
			else {
					tracer.traceUser(this,"*** No Corrrection Suggestion Found ") ; 
			}

			tracer.traceUser(this,"*** getSuggestedCorrectionArrayForWord() finished" ) ; 
		}
		
		return vRes ;
		
	}	
	
	/**
	 * Calculates a string which contains words and suggestions for corrected spelling
	 * @param aStringToBeSpellchecked a string representing some portion of user text
	 * @return the suggestions per misspelt word, or the OK indicator if nothing is misspelt
	 */
	public String getSpellCheckWithCorrectionSuggestions(String aStringToBeSpellchecked) {
		
		
		StringBuffer vStringBuffer = new StringBuffer() ;
		
		String  vFinalResult = null ;
		
		String[] vMisspeltWordStringArray = null ;
        
		String[] vSuggestedCorrectionsForAMisspeltWord = null ;
        
        String  vToBeAppended = null ;
        
        int vMisspeltWordStringArrayLength = 0 ;
        
        int vSuggestedCorrectionsForAMisspeltWordLength = 0 ;
        
        int i = 0 ;
        
        int j = 0 ;		
		
		vMisspeltWordStringArray = getMisspeltWordStringArray(aStringToBeSpellchecked) ;
		
		// A null or empty array covers both "no misspellings" and "all misspellings ignored". Both
		// give the OK indicator.
		If1: if ((vMisspeltWordStringArray != null) && (vMisspeltWordStringArray.length != 0)) {
			
            vMisspeltWordStringArrayLength = vMisspeltWordStringArray.length ;
			
				// Only suggestions are written, not the misspelt words themselves. Example: two
				// words, the first with suggestions "the" and "then", the second with none, give
				// "the;then,?".
				for (i = 0; i < vMisspeltWordStringArrayLength; i ++) {
					
					if (vMisspeltWordStringArray[i] != null) {
						
					    vToBeAppended = null ;
						
						vSuggestedCorrectionsForAMisspeltWord = getSuggestedCorrectionArrayForWord(vMisspeltWordStringArray[i]) ;
						
								If4: if ((vSuggestedCorrectionsForAMisspeltWord != null) && (vSuggestedCorrectionsForAMisspeltWord.length != 0)) {

									vSuggestedCorrectionsForAMisspeltWordLength = vSuggestedCorrectionsForAMisspeltWord.length ;

									for (j = 0; j < vSuggestedCorrectionsForAMisspeltWordLength ; j++) {

										If5: if (j > 0) {
											
											vStringBuffer.append(SPELLCHECK_CORRECTION_SUGGESTION_DELIMITER) ;														
											
										}//end If5: if (j > 0) {
										
										vStringBuffer.append(vSuggestedCorrectionsForAMisspeltWord[j]) ;

									}//end for (j = 0; j < vSuggestedCorrectionsForAMisspeltWordLength ;j++) {

								}//end If4
								
								else {
									vStringBuffer.append(SPELLCHECK_NO_SPELLCHECK_CORRECTION_SUGGESTION_INDICATOR) ;
								}//end else If4
								
								
								// The comma goes between word groups only, never after the last
								// one.
								If5: if (i < vMisspeltWordStringArrayLength - 1) {									

									vStringBuffer.append(SPELLCHECK_MISSPELTWORD_DELIMITER) ;
									
								}// end  If5: if (i < vMisspeltWordStringArrayLength - 1) {
						
				    }//end if (vMisspeltWordStringArray[i] != null) {
					
			    }//end for (i = 0; i < vMisspeltWordStringArrayLength; i ++) {
				
				vFinalResult = vStringBuffer.toString() ;
			
		}//end If1
		
		else {
			
			vFinalResult = SPELLCHECK_OK_INDICATOR ;		
			
		}//end else If1
		
		return vFinalResult ;
		
	}	

	/**
	 * A token counts as misspelt unless its type is listed in the ignore array. No other property
	 * is checked.
	 */
	public boolean isWordReallyMisspelt(MisspeltWord aMisspeltToken) {  
		
		boolean vRes = true ;
		
		 DocTracer tracer = DocTracer.getInstance() ;
		 
		 If1: if (findInIgnoreTokenTypeArray(aMisspeltToken.type, tracer)) {
			 
			 vRes = false ;
			 
		 }//end If1: if (findInIgnoreTokenTypeArray(aMisspeltToken.type, tracer)) {
		 

		
	    return vRes ;
	} 
	

	private boolean findInIgnoreTokenTypeArray(int aTokenType, DocTracer tracer) {
		
	     boolean vRes = false ;
	     
	     int vCursor = 0 ;
		 
		 // A null or empty ignore array means no token type is ignored.
		 If1: if ((mIgnoreTokenTypeArray != null) && (mIgnoreTokenTypeArray.length > 0)){
			 
			 // Stops at the first match, so duplicate entries do no harm.
			 While1: while ((vCursor < mIgnoreTokenTypeArray.length) && !(vRes)) {
				 
				 If2: if (aTokenType == mIgnoreTokenTypeArray[vCursor] ) {
					 
					 vRes = true ;
					 
				 }//end If2: if (aTokenType == mIgnoreTokenTypeArray[vCursor] ) {
				 
				 vCursor++ ;
				 
			 }//end While1: while (vCursor < mIgnoreTokenTypeArray.length) {
			 
		 }//end If1: if ((mIgnoreTokenTypeArray != null) && (mIgnoreTokenTypeArray.length > 0)){
		 
		 
		 return vRes ;
		
	}

	public List checkSpelling(String aWord)  {

	try {
		List vMisspeltList = new ArrayList();
		
		MisspeltWord vMisspeltWord;

		// Unlike getMisspeltWordlist(), the result here drops ignored token types while keeping
		// the session's order.
		List vSessionList = mSession.checkSpelling(aWord) ;
		if (vSessionList == null) {
			return vMisspeltList ;
		}
		
		ListIterator li = vSessionList.listIterator(); 
		
		System.out.println("word=" + aWord + ", resultlist#=" + vSessionList.size());
		while (li.hasNext()) {
			vMisspeltWord = (MisspeltWord) li.next() ;
			System.out.println("entry=" + vMisspeltWord.toString());
			if (isWordReallyMisspelt(vMisspeltWord)) {
				System.out.println("entry misspelt"); 
				vMisspeltList.add(vMisspeltWord); 
			}	
		}	

		return vMisspeltList;
	}
	catch(DLTException e) {
		// Null on a DLTException, while an empty list means nothing really misspelt.
		return null ;
	}
	}


	public List checkSpelling(StringCharacterIterator aWord) {
	try {	
		// Returns the session's list unfiltered, so ignored token types are still included.
		return mSession.checkSpelling(aWord);
	}
	catch(DLTException e) {
		return null ;
	}
	
	}


}
