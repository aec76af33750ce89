/*
 * Builds one process-wide spellcheck setup from configuration values and hands it to a
 * DocSpellCheckerSession. The no-argument createInstance reads the values from the runtime context
 * and the spellcheck configuration singletons, while the other two overloads take them as strings.
 * The private constructor always traces the raw values. Only when spellchecking is enabled does it
 * split the dictionary list, place the addenda dictionary, map old dictionary file names to
 * language codes, activate the matching entries of a CapMatrix over the dictionary path, and
 * create the session. The static field keeps the first instance built, and every later
 * createInstance call leaves it unchanged.
 */
package com.ibm.doc.spellcheck;

import com.ibm.dltj.CapMatrix;
import com.ibm.dltj.DLT;
import com.ibm.dltj.DLTException;
import com.ibm.dltj.Dictionary;
import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.IRuntimeContext;
import com.ibm.doc.base.SpellcheckException;
import com.ibm.doc.commons.config.DocCfgJFrostObject;
import com.ibm.doc.commons.config.DocCfgSpellcheckObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.config.DocSpellcheckConfigObject;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.Hashtable;

/**
 * Spellcheck infrastructure backed by jFrost dictionaries.
 */

public class DocSpellcheckInfrastructure {
//	Member Variables
	private static DocSpellcheckInfrastructure mDocSpellcheckInfrastructure=null;
	/**
	 * Set only by allocateSpellcheckSession, so it stays null when spellchecking is disabled.
	 */
	private DocSpellCheckerSession mSpellCheckSession=null;


//	Class Variables dealing with jFrost
	private Dictionary[] mDicts;
	private boolean mSpellchkSpellcheckEnabled=false;
	private String mDictionaryPath=null;	
	/**
	 * Holds the mapped language codes rather than file names, in list order and with the addenda
	 * dictionary possibly placed first, so mAddendaDictionaryIndex points into this array.
	 */
	private String mSpellchkDictArray[]=null;
	/**
	 * Parsed from the string argument with 0 as the fallback passed to the conversion.
	 */
	private int mSpellchkMaxNumberOfCorrectSuggestions=0;
	private String mSpellchkAddendaDictionary=null;
	private String mSpellchkLanguageCode=null;
	/**
	 * Numeric token type codes produced by mapStringTokensToIntArray; null when the token list is
	 * null or empty.
	 */
	private int mSpellchkTokenTypeIntegerList[]=null;
	/**
	 * Stays -1 when no addenda dictionary name is given, because both branches in
	 * createSpellcheckDictionaryArray require it to be non-null.
	 */
	private int mAddendaDictionaryIndex=-1;  //Index of the Addenda Dictionary in the dictionary list 

	
	/**
	 * Not called by any of the shown factories, and it leaves every field at its declared default.
	 */
	private DocSpellcheckInfrastructure() {
		
	}

	/**
	 * Returns null when spellchecking was disabled at construction.
	 */
	public DocSpellCheckerSession getSpellCheckSession(){
		return mSpellCheckSession;
	}
	/**
	 * Creates the infrastructure from the individual configuration values.
	 * If spellchecking is enabled, the dictionaries are activated and a spellcheck session is allocated.
	 * @param aSpellcheckEnabled (Y/N)
	 * @param aDictionaryPath (Path where the dictionaries reside)
     * @param aDictList (List of the Dictionaries separated by semicolons)
     * @param aAddendaDictionary (Name of the Addenda Dictionary)
     * @param aSpellcheckLanguageCode (Language Code)
     * @param aMaxNumberOfCorrectSuggestions (Maximum number of words for suggestions)
     * @param aTokenTypeList (List of tokens to ignore separated by semicolons)
     * @param aComment
     * @param aLastChanged
     * @param aLastChangedBy
	 */
	private DocSpellcheckInfrastructure(String aSpellcheckEnabled, String aDictionaryPath, String aDictList,
			String aAddendaDictionary, String aSpellcheckLanguageCode, String aMaxNumberOfCorrectSuggestions, String aTokenTypeList,
			String aComment, String aLastChanged, String aLastChangedBy) {
		// The trace always runs first, even when spellchecking turns out to be disabled, so the
		// configured values appear in the trace in both cases.
		DocTracer aTracer=DocTracer.getInstance();
		StringBuffer aBuffer=null;
		String aLineSeparator=DocBasics.SYSTEMPROPERTY_LINESEPARATOR;
		String aDictionaryListData=aDictList;
		
		aBuffer=new StringBuffer();
		aBuffer.append("+++ DocSpellcheckInfrastructure Constructor started").append(aLineSeparator);
		aBuffer.append(" LanguageWare Version : ").append(DLT.buildVersionString(100663296));
		aBuffer.append(aLineSeparator);
		aBuffer.append(" Following values from DocSpellcheckConfiguration.xml").append(aLineSeparator);
		aBuffer.append(" aComment           = ").append(aComment).append(aLineSeparator);
		aBuffer.append(" aLastChanged       = ").append(aLastChanged).append(aLineSeparator);
		aBuffer.append(" aLastChangedBy     = ").append(aLastChangedBy).append(aLineSeparator);
		aBuffer.append(" aSpellcheckEnabled =").append(aSpellcheckEnabled).append(aLineSeparator);
		aBuffer.append(" aDictionaryPath    =").append(aDictionaryPath).append(aLineSeparator);
		aBuffer.append(" aDictList          =").append(aDictList).append(aLineSeparator);
		aBuffer.append(" aAddendaDictionary =").append(aAddendaDictionary).append(aLineSeparator);
		aBuffer.append(" aSpellcheckLanguageCoded =").append(aSpellcheckLanguageCode).append(aLineSeparator);
		aBuffer.append(" aMaxNumberOfCorrectSuggestions =").append(aMaxNumberOfCorrectSuggestions).append(aLineSeparator);
		aBuffer.append(" aTokenTypeList    =").append(aTokenTypeList).append(aLineSeparator);
		aTracer.traceUser(this,aBuffer.toString());

		// The value false is passed as the fallback for the Y/N translation; when the result is
		// false, none of the fields below are set.
		mSpellchkSpellcheckEnabled=DocBasics.translateYesOrNoToBoolean(aSpellcheckEnabled,false);
		aTracer.traceUser(this,"    mSpellchkSpellcheckEnabled  ="+
						  mSpellchkSpellcheckEnabled);
		if (mSpellchkSpellcheckEnabled) {
//			Make sure the dictionary list ends with a semicolon, otherwise append it
			if ((aDictList!=null) && (aDictList.endsWith(";")==false)) {
				aDictionaryListData=new StringBuffer(aDictList).append(";").toString();
			}
			
			mDictionaryPath=aDictionaryPath;

			// Names such as "TOKEN_TYPE_URL;TOKEN_TYPE_DATE" become the codes {104, 105}.
			mSpellchkTokenTypeIntegerList=mapStringTokensToIntArray(DocBasics.split(aTokenTypeList,";")); 
			mSpellchkAddendaDictionary=aAddendaDictionary;
			mSpellchkLanguageCode=aSpellcheckLanguageCode;
			mSpellchkMaxNumberOfCorrectSuggestions=DocBasics.convertIntegerStringToInt(aMaxNumberOfCorrectSuggestions,0);
			// Besides returning the codes, this call sets mAddendaDictionaryIndex, which
			// allocateSpellcheckSession below receives, so it must run before that call.
			mSpellchkDictArray=createSpellcheckDictionaryArray(aDictionaryListData,aAddendaDictionary);
			// This must run before allocateSpellcheckSession, which reads mDicts directly; mDicts
			// is null if activation failed.
			mDicts=activateDictionaries(mSpellchkDictArray);
			allocateSpellcheckSession(mSpellchkTokenTypeIntegerList,mAddendaDictionaryIndex,
					aSpellcheckLanguageCode,mSpellchkMaxNumberOfCorrectSuggestions);
		}
		aTracer.traceUser(this,"+++ DocSpellcheckInfrastructure Constructor ended");
	}
	
    /**
     * Gathers every value from configuration and always passes "Y", so the constructor always
     * takes the enabled path when this overload builds the instance.
     */
    public static void createInstance() {
    	IRuntimeContext aRuntimeContext = AbstractRuntimeContext.getInstance();
    	DocConfigObject aDocConfigObject=DocConfigObject.getInstance();
    	
    	String aDictionaryPath=aRuntimeContext.getDictDir();
    	DocSpellcheckConfigObject aDocSpellcheckConfigObject=DocSpellcheckConfigObject.getInstance();
		DocCfgSpellcheckObject aDocCfgSpellcheckObject=aDocSpellcheckConfigObject.getSpellcheckConfigObject();
		String aComment=aDocSpellcheckConfigObject.getComment();
    	String aLastChanged=aDocSpellcheckConfigObject.getLastChanged();
    	String aLastChangedBy=aDocSpellcheckConfigObject.getLastChangedBy();
    	String aSpellcheckEnabled="Y"; // Spellchecking is always enabled here
    	String[] aDictListArray=aDocCfgSpellcheckObject.getDictionaryListEnabled();
    	// Each name is followed by a semicolon, so {"us.dic","uk.dic"} becomes "us.dic;uk.dic;".
    	String aDictList=createSemicolonSeparatedList(aDictListArray);
    	DocCfgJFrostObject aDocCfgJFrostObject=aDocSpellcheckConfigObject.getJFrostObject();
    	String aAddendaDictionary=aDocCfgJFrostObject.getAddendaDictionary();
    	String aSpellcheckLanguageCode=aDocCfgJFrostObject.getLexAnalyzerLanguageCode();
    	final int aMaxNumberOfSuggestions=aDocCfgJFrostObject.getMaxNumberOfCorrectSuggestions();
    	// The constructor takes strings and parses this back to an int, so 5 travels as "5".
    	final String aMaxNumberOfCorrectSuggestions=new Integer(aMaxNumberOfSuggestions).toString();
    	final String[] lIgnoreTokenTypeArray=aDocCfgJFrostObject.getIgnoreTokenTypeListEnabled();
    	String aTokenTypeList=null;
    	// When no ignore types are enabled, the list stays null and no token codes are passed to
    	// the session.
    	if ((lIgnoreTokenTypeArray!=null) && (lIgnoreTokenTypeArray.length>0))	{
    		aTokenTypeList=DocBasics.join(lIgnoreTokenTypeArray,";");
    	}

        // Only the first call builds the instance; on later calls the values gathered above are
        // discarded.
        if (mDocSpellcheckInfrastructure == null)
            mDocSpellcheckInfrastructure = new DocSpellcheckInfrastructure(aSpellcheckEnabled,
                aDictionaryPath,aDictList,aAddendaDictionary,aSpellcheckLanguageCode,
                aMaxNumberOfCorrectSuggestions,aTokenTypeList,aComment,aLastChanged,aLastChangedBy);
    }   

	/**
	 * The declared SpellcheckException is never thrown by this body; a second call returns the
	 * existing instance and ignores all its arguments.
	 */
	public static DocSpellcheckInfrastructure createInstance(String aSpellcheckEnabled,
			String aDictionaryPath,String aDictList,String aAddendaDictionary,
			String aSpellcheckLanguageCode,String aMaxNumberOfCorrectSuggestions,
			String aTokenTypeList, String aComment,String aLastChanged,String aLastChangedBy) 
		throws SpellcheckException  {
        if (mDocSpellcheckInfrastructure == null)
            mDocSpellcheckInfrastructure = new DocSpellcheckInfrastructure(aSpellcheckEnabled,
               aDictionaryPath,aDictList,aAddendaDictionary,aSpellcheckLanguageCode,
                aMaxNumberOfCorrectSuggestions,aTokenTypeList,aComment,aLastChanged,aLastChangedBy);

           
        return mDocSpellcheckInfrastructure;
	}
    
	/**
	 * Creates the infrastructure from the spellcheck values without the comment fields.
	 * If an instance already exists, it is returned unchanged and all arguments are ignored.
	 */
	public static DocSpellcheckInfrastructure createInstance(String aSpellcheckEnabled,
			String aDictionaryPath,String aDictList,String aAddendaDictionary,
			String aSpellcheckLanguageCode,String aMaxNumberOfCorrectSuggestions,
			String aTokenTypeList) throws DLTException {
        if (mDocSpellcheckInfrastructure == null)
            mDocSpellcheckInfrastructure = new DocSpellcheckInfrastructure(aSpellcheckEnabled,
               aDictionaryPath,aDictList,aAddendaDictionary,aSpellcheckLanguageCode,
                aMaxNumberOfCorrectSuggestions,aTokenTypeList,null,null,null);
        return mDocSpellcheckInfrastructure;
	}

    /**
     * Returns null until one of the createInstance methods has run.
     */
    public static DocSpellcheckInfrastructure getInstance() {

        return mDocSpellcheckInfrastructure;
    }

    /**
     * Only the session is asked to delete itself; the static field and mDicts keep their
     * references, so getInstance still returns this object afterwards.
     */
    public void deleteInstance() {
    	if (mSpellCheckSession!=null) {
    		mSpellCheckSession.deleteInstance();
    	}
    }
    
    
    /**
     * Converts each string to an int; null or empty input yields null rather than an empty array.
     */
    private int[] convertIntegerStringArrayToIntArray(String[] aIntegerStringArray){
    	int lIntegerList[]=null;
    	int i=0;
    	
		DocTracer aTracer=DocTracer.getInstance();		
		aTracer.traceUser(this,"++++ convertIntegerStringToIntArray() started");
			if ((aIntegerStringArray!=null) && (aIntegerStringArray.length>0)) {
				int aIntegerCount=aIntegerStringArray.length;
				lIntegerList=new int[aIntegerCount];
				for (i=0;i<aIntegerCount;i++){
					try {
						lIntegerList[i]=Integer.parseInt(aIntegerStringArray[i]);
					}
					catch (NumberFormatException nfe) {
						// An entry that fails to parse, such as "abc", is stored as 0 so the array
						// length matches the input.
						lIntegerList[i]=0;
					}
				}
			}

		aTracer.traceUser(this,"++++ convertIntegerStringToIntArray() finished");
    	return lIntegerList;    	
    }
    
 
    // Maps the token type names to the numeric DLT token type codes
    private int[] mapStringTokensToIntArray(String[] aTokenTypeStringArray){
    	int lTokenTypeList[]=null;
    	int i=0;
    	
		DocTracer aTracer=DocTracer.getInstance();		
		aTracer.traceUser(this,"++++ convertIntegerStringToIntArray() started");
			// Null or empty input yields null, and each name is compared case-insensitively, so
			// "token_type_url" also maps to 104.
			if ((aTokenTypeStringArray!=null) && (aTokenTypeStringArray.length>0)) {
				int aTokenCount=aTokenTypeStringArray.length;
				lTokenTypeList=new int[aTokenCount];
				for (i=0;i<aTokenCount;i++){
					if (aTokenTypeStringArray[i].equalsIgnoreCase("TOKEN_TYPE_ACRONYM")) {
						lTokenTypeList[i]=205;
					}
					else if (aTokenTypeStringArray[i].equalsIgnoreCase("TOKEN_TYPE_CAPITALIZEDWORD")) {
						lTokenTypeList[i]=203;
					}
					else if (aTokenTypeStringArray[i].equalsIgnoreCase("TOKEN_TYPE_CURRENCY")) {
						lTokenTypeList[i]=109;
					}
					else if (aTokenTypeStringArray[i].equalsIgnoreCase("TOKEN_TYPE_DATE")) {
						lTokenTypeList[i]=105;
					}
					else if (aTokenTypeStringArray[i].equalsIgnoreCase("TOKEN_TYPE_EMAIL")) {
						lTokenTypeList[i]=102;
					}
					else if (aTokenTypeStringArray[i].equalsIgnoreCase("TOKEN_TYPE_FILEPATH")) {
						lTokenTypeList[i]=101;
					}
					else if (aTokenTypeStringArray[i].equalsIgnoreCase("TOKEN_TYPE_LOWERCASEWORD")) {
						lTokenTypeList[i]=201;
					}
					else if (aTokenTypeStringArray[i].equalsIgnoreCase("TOKEN_TYPE_NUMBER")) {
						lTokenTypeList[i]=103;
					}
					else if (aTokenTypeStringArray[i].equalsIgnoreCase("TOKEN_TYPE_PARAGRAPH_BREAK")) {
						lTokenTypeList[i]=3;
					}
					else if (aTokenTypeStringArray[i].equalsIgnoreCase("TOKEN_TYPE_PUNCTUATION")) {
						lTokenTypeList[i]=1;
					}
					else if (aTokenTypeStringArray[i].equalsIgnoreCase("TOKEN_TYPE_ROMAN")) {
						lTokenTypeList[i]=206;
					}
					else if (aTokenTypeStringArray[i].equalsIgnoreCase("TOKEN_TYPE_SENTENCE_BREAK")) {
						lTokenTypeList[i]=2;
					}
					else if (aTokenTypeStringArray[i].equalsIgnoreCase("TOKEN_TYPE_TEL")) {
						lTokenTypeList[i]=108;
					}
					else if (aTokenTypeStringArray[i].equalsIgnoreCase("TOKEN_TYPE_TIME")) {
						lTokenTypeList[i]=106;
					}
					else if (aTokenTypeStringArray[i].equalsIgnoreCase("TOKEN_TYPE_UNKNOWN")) {
						lTokenTypeList[i]=0;
					}
					else if (aTokenTypeStringArray[i].equalsIgnoreCase("TOKEN_TYPE_UPPERCASEWORD")) {
						lTokenTypeList[i]=202;
					}
					else if (aTokenTypeStringArray[i].equalsIgnoreCase("TOKEN_TYPE_URL")) {
						lTokenTypeList[i]=104;
					}
					else if (aTokenTypeStringArray[i].equalsIgnoreCase("TOKEN_TYPE_VERSION")) {
						lTokenTypeList[i]=500;
					}
					else if (aTokenTypeStringArray[i].equalsIgnoreCase("TOKEN_TYPE_WHITESPACE")) {
						lTokenTypeList[i]=10;
					}
					else if (aTokenTypeStringArray[i].equalsIgnoreCase("TOKEN_TYPE_WORD")) {
						lTokenTypeList[i]=200;
					}
					else if (aTokenTypeStringArray[i].equalsIgnoreCase("TOKEN_TYPE_WORDLIKESEQUENCE")) {
						lTokenTypeList[i]=100;
					}
					else {
						// Unrecognised names map to 0, the same code as TOKEN_TYPE_UNKNOWN, so a
						// misspelt name cannot be told apart from it here.
						lTokenTypeList[i]=0;
					}
				}
			}

		aTracer.traceUser(this,"++++ convertIntegerStringToIntArray() finished");
    	return lTokenTypeList;    	
    }

    /**
     * Builds the list of dictionaries, adding the addenda dictionary at the front if it is not yet contained,
     * and maps the old dictionary names to jFrost language codes.
     * @return the jFrost language codes of the dictionaries
     */
	private String[] createSpellcheckDictionaryArray(String aDictList,String aAddendaDictionary){
		// For entries us.dic and uk.dic with addenda uk.dic, the search below finds index 1, keeps
		// the array, and the mapped result is en-US, en-GB; with addenda my.dic the array becomes
		// my.dic, us.dic, uk.dic, the index becomes 0, and my.dic passes through unmapped.
		String[] lDictionaryArray=DocBasics.split(aDictList,";");
		int i=0;
		boolean lAddendaDictionaryFound=false;
		if ((lDictionaryArray!=null) && (aAddendaDictionary!=null)){
			// The loop stops at the first exact, case-sensitive match on the file name before
			// mapping, so a duplicated addenda entry keeps its first index.
			for (i=0;(i<lDictionaryArray.length) && (lAddendaDictionaryFound==false);i++){
				if (aAddendaDictionary!=null){
					if (lDictionaryArray[i].equals(aAddendaDictionary)){
						lAddendaDictionaryFound=true;
						mAddendaDictionaryIndex=i;
					}
				}
			}
		}
		// When the addenda is absent from the list, it is prepended and its index is 0.
		if ((lAddendaDictionaryFound==false) && (aAddendaDictionary!=null)) {
//			Add the AddendaDictionary at the Beginning of the Dictionary Array
			lDictionaryArray=DocBasics.split(new StringBuffer(aAddendaDictionary).
					append(";").
					append(aDictList!=null ? aDictList : "").toString(),";");
			// The prepended addenda dictionary always sits at position 0.
			mAddendaDictionaryIndex=0;
		}
		// The mapping keeps order and length, so the addenda index chosen above stays valid for
		// the code array.
		String[] lFrostLangCodesArray = mapNames(lDictionaryArray);

		return lFrostLangCodesArray;
	}

	/**
	 * Passes the mDicts field, not a parameter, so activateDictionaries must have run first.
	 */
	private void allocateSpellcheckSession(int[] aSpellcheckTokenTypeIntegerList,int aAddendaDictionaryIndex,
			String aSpellcheckLanguageCode,int aMaxNumberOfCorrectSuggestions) {
		
		DocTracer aTracer=DocTracer.getInstance();
		
		aTracer.traceUser(this,"++++ allocateSpellcheckSession() started");		
		aTracer.traceUser(this,"Addenda Index="+aAddendaDictionaryIndex);
		aTracer.traceUser(this,"Before createInstance of DocSpellCheckerSession");
		mSpellCheckSession=DocSpellCheckerSession.createInstance(mDicts, aAddendaDictionaryIndex, 
				aSpellcheckLanguageCode, aMaxNumberOfCorrectSuggestions,
				aSpellcheckTokenTypeIntegerList);
		aTracer.traceUser(this,"DocSpellCheckerSession allocation successful");

		aTracer.traceUser(this,"++++ allocateSpellcheckSession ended()");
	}
	
	
	/**
	 * Defines what frost name belongs to what code
	 */
	public static final String OLD_NAMES[] = {
	    "dansk.dic",
	    "deutsch2.dic",
	    "deutsch.dic",
	    "dschweiz.dic",
	    "espana.dic",
	    "francais.dic",
	    "nederlnd.dic",
	    "nedplus.dic",
	    "uk.dic",
	    "us.dic"
	};

	/**
	 * Parallel to OLD_NAMES by position, so both arrays must keep the same length and order;
	 * nederlnd.dic and nedplus.dic both map to nl-NL.
	 */
	public static final String NEW_LANG[] = {
	    "da-DK",
	    "de-DE-Reform",
	    "de-DE-Prereform",
	    "de-CH",
	    "es-ES",
	    "fr-FR",
	    "nl-NL",
	    "nl-NL",
	    "en-GB",
	    "en-US"
	};
	
	/**
	 * Returns an array of the same length and order as the input, which must be non-null; each
	 * mapping is also traced.
	 */
	private String[] mapNames(String oldNames[]) {
	    final DocTracer aTracer = DocTracer.getInstance();

	    final int length = oldNames.length;
		final String frostLanguages[] = new String[length];

	    for(int i=0; i<length; i++) {
	    	frostLanguages[i] = getFrostName(oldNames[i]);
	    }

	    aTracer.traceUser(this, "Dictionary names mapping");

	    for(int i=0; i<length; i++) {
	    	aTracer.traceUser(this, 
	                    oldNames[i] + " ==> " + frostLanguages[i]);
	     }

	return frostLanguages;
	}


	/**
	 * Names with no exact, case-sensitive match, such as "US.DIC" or "my.dic", are returned
	 * unchanged.
	 */
	private String getFrostName(final String oldName) {

		String frostName = oldName;
	
		for (int i = 0; i < OLD_NAMES.length; i++) {
	    
	        if (oldName.equals(OLD_NAMES[i])) {
	            frostName = NEW_LANG[i];
	            break;
	        }
	    }// end for
	
	return frostName;
    }

	/**
	 * 
	 * @param languages the ISO language codes of the dictionaries to be activated
	 * @return the activated dictionaries, or null if activation failed
	 */
	private Dictionary[] activateDictionaries(String languages[]) {
        // Stays null when activation fails or when the entry and language counts do not match.
        Dictionary actDicts[] = null;
        CapMatrix cmAll = null;
        CapMatrix.Entry[] dictionaries = null;

        String[] lAvailableLanguages=null;

        int noOfDicts=0;
        int noOfAvailableDicts=0;
        int noOfRequestedDicts = languages.length;

            
        DocTracer aTracer = DocTracer.getInstance();
		DocLogger aLogger=DocLogger.getInstance();

		aLogger.log("DOC5000I",new String[]{"About to activate jFrost Dictionaries"},this);
        try {
        	String lMessage="About to allocate CapMatrix for "+mDictionaryPath;
        	aTracer.traceUser(this,lMessage);
    		aLogger.log("DOC5000I",new String[]{lMessage},this);
     		aTracer.traceUser(this,"Before CapMatrix constructor");
            cmAll = new CapMatrix(mDictionaryPath);
            aTracer.traceUser(this,"After CapMatrix constructor");
            
            // Defensive check against a missing CapMatrix
            if (cmAll==null){
            	lMessage="CapMatrix was null. Possible reason : The Dictionary Path "+mDictionaryPath+ " did not contain valid dictionaries."; 
            	aTracer.traceUser(this,lMessage);
            	aLogger.log("DOC5002E",new String[]{lMessage},this);
            }
            else {
        		aTracer.traceUser(this,"Before cmAll.getAvailableLangs()");
                lAvailableLanguages=cmAll.getAvailableLangs();
        		aTracer.traceUser(this,"After cmAll.getAvailableLangs()");
        		aLogger.log("DOC5000I",new String[]{"Desired Languages: "},this);
        		aLogger.log("DOC5000I",languages,this);
                noOfRequestedDicts=languages.length;
        		aTracer.traceUser(this,"Number of Requested Languages: "+noOfRequestedDicts);
        		aLogger.log("DOC5000I",new String[]{"Available Languages: "},this);
        		aLogger.log("DOC5000I",lAvailableLanguages,this);
                
        		noOfAvailableDicts = lAvailableLanguages.length;
        		aTracer.traceUser(this,"Available Languages: "+noOfAvailableDicts);
        		
                // For debugging reason the list of dictionary names were tracedumped here
            	StringBuffer aBuffer2=new StringBuffer();
            	aBuffer2.append("Available Languages :");
        		aTracer.traceUser(this,"Number of Available Languages: "+noOfAvailableDicts);
            	
            	for (int i=0;i<noOfAvailableDicts;i++){
                	aBuffer2.append("lang[");
                	aBuffer2.append(i);
                	aBuffer2.append("]=");
                	aBuffer2.append(lAvailableLanguages[i]);
                	aBuffer2.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
        		}
            	aTracer.traceUser(this,aBuffer2.toString());

				dictionaries=cmAll.getAllEntries();
				noOfDicts=dictionaries.length;
        		aTracer.traceUser(this,"Number of available dictionaries "+noOfDicts);            		

        		
        		// When there are more languages than entries, nothing is activated, actDicts stays
        		// null, and the session receives null.
        		if (noOfAvailableDicts>noOfDicts){
        			aTracer.traceError(this,"Mismatch between available dictionaries and  available languages");
        		}
        		else {
                	// For each requested code, every entry whose first listed language equals it
                	// is activated; j runs only up to the language count, which the check above
                	// keeps at or below the entry count, so dictionaries[j] stays in bounds.
                	for (int i = 0; i < noOfRequestedDicts; i++) {
                        for (int j = 0; j < noOfAvailableDicts; j++) {
                			String[] lEntryLanguages=dictionaries[j].getDictInfo().getLanguages();
                            if(languages[i].equals(lEntryLanguages[0])) {
                                dictionaries[j].activate();
                            }
                        }
                    }
                	actDicts = cmAll.getActivatedDicts();
                	aTracer.traceUser(this,"Activated dictionaries Information");
            		aLogger.log("DOC5000I",new String[]{"Activated Dictionaries Information"},this);
                	// Dump a summary of every activated dictionary
            		StringBuffer abBuffer=new StringBuffer();
                	for (int k=0;k<actDicts.length;k++){
                		abBuffer.append("dict[").append(k).append("]: ");
                		abBuffer.append(actDicts[k].getSummary().toString());
                		abBuffer.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
                	}
                	String lDictionaryInformationDump=abBuffer.toString();
            		aTracer.traceUser(this,lDictionaryInformationDump);
            		aLogger.log("DOC5000I",new String[]{lDictionaryInformationDump},this);
            		aLogger.log("DOC5000I",new String[]{"jFrost Dictionaries successfully activated"},this);
        		}
            }
        } 
		catch(DLTException dlte) {
			aTracer.traceUser(this,"DocSpellcheckInfrastructure activateDictionaries() DLTException caught:");
			aTracer.traceThrowable(this, dlte);
		    aLogger.log("DOC5000I",new String[]{"jFrost Dictionaries activation failed"},this);
		}
		catch (NegativeArraySizeException nase){
			aTracer.traceUser(this,"DocSpellcheckInfrastructure activateDictionaries() Negative Array Size Exception raised:");
			aTracer.traceThrowable(this, nase);
		}
		catch (Exception e){
			aTracer.traceUser(this,"DocSpellcheckInfrastructure activateDictionaries() Exception occurred");
			aTracer.traceThrowable(this, e);
		}
		
		aTracer.traceUser(this,"+++ activateDictionaries()  ended");
		
		return actDicts;
    }
	
	
	
    /**
     * 
     * @param aDocConfigSettingsData
     * @return always false
     */
    public boolean setupSpellcheck(Hashtable aDocConfigSettingsData){
    	return false;
    }
 
    /**
     * 
     * @param aArray Array of Java Strings
     * @return the elements each followed by a semicolon, or null if aArray is null
     */
    private static String createSemicolonSeparatedList(String[] aArray){
    	String lString=null;
    	
    	if (aArray!=null) {
	    	int aLength=aArray.length;
	    	StringBuffer aBuffer=new StringBuffer();
	    	int i=0;
	    	for (i=0;i<aLength;i++) {
	    		aBuffer.append(aArray[i]).
		    	append(";");
	    	}
	    	lString=aBuffer.toString();
    	}
    	return lString;    	
    }
 }
