package com.ibm.doc.spellcheck;

import com.ibm.dltj.CapMatrix;
import com.ibm.dltj.DLTException;
import com.ibm.dltj.Dictionary;
import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.IRuntimeContext;
import com.ibm.doc.base.SpellcheckException;
import com.ibm.doc.commons.config.DocCfgJFrostObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.config.DocSpellcheckConfigObject;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.Hashtable;

/**
 * The class DocSpellcheckInfrastructure is the main entry point
 * to the set of actual spellchecking classes of the DocSpellcheck Infrastructure.<p>
 * It creates and manages the main (currently single) instance of DocSpellCheckerSession
 * referenced by mSpellCheckSession.
 */
public class DocSpellcheckInfrastructure
{

    /**
     * The single shared instance. Whichever createInstance runs first builds it, and every later
     * call keeps it and ignores the arguments passed in. This includes calls that would set a
     * different dictionary path or list.
     */
    private static DocSpellcheckInfrastructure mDocSpellcheckInfrastructure = null; 
    
    /**
     * Provides a mapping of OLD jFrost dictionary names to the new supported names.
     * <p>
     * OLD Names are dictionary file names (example: us.dic, uk.dic),
     * NEW Language names are the language codes used by jFROST (example: en-US, en-GB).
     */
    public static final String[] OLD_NAMES = { "dansk.dic", "deutsch2.dic", "deutsch.dic", "dschweiz.dic", "espana.dic", "francais.dic", "nederlnd.dic", "nedplus.dic", "uk.dic","us.dic" };
    /**
     * NEW_LANG runs parallel to OLD_NAMES, so both arrays must keep the same length and order. For
     * example, OLD_NAMES[8] "uk.dic" maps to NEW_LANG[8] "en-GB". Both "nederlnd.dic" and
     * "nedplus.dic" map to "nl-NL", so two old entries can end up as the same language.
     */
    public static final String[] NEW_LANG = { "da-DK", "de-DE-Reform", "de-DE-Prereform", "de-CH", "es-ES", "fr-FR", "nl-NL", "nl-NL", "en-GB","en-US" };

    private DocSpellCheckerSession mSpellCheckSession = null;
    /**
     * Holds the result of activateDictionaries and may be null.
     */
    private Dictionary[] mDicts;
    private boolean mSpellchkSpellcheckEnabled = false;
    private String mDictionaryPath = null;
    private String[] mSpellchkDictArray = null;
    private int mSpellchkMaxNumberOfCorrectSuggestions = 0;
    private String mSpellchkAddendaDictionary = null;
    private String mSpellchkLanguageCode = null;
    private int[] mSpellchkTokenTypeIntegerList = null;
    /**
     * Set when the addenda dictionary is found in the configured list, or to 0 when it is put in front.
     */
    private int mAddendaDictionaryIndex = -1;   // Index of addenda dictionary in dictionary array

    /**
     * This method returns the current instance of DocSpellCheckerSession.
     *
     * @return DocSpellCheckerSession the current DocSpellCheckerSession instance
     */
    public DocSpellCheckerSession getSpellCheckSession()
    {
        return mSpellCheckSession;
    }

    /**
     * This method creates a new DocSpellcheckInfrastructure instance by extracting
     * neccessary initialization parameters from the respective (alternative) config object.<p>
     * In particular it extracts the parameters used to create a DocSpellCheckerSession.
     */
    public static void createInstance()
    {
        
        IRuntimeContext rc  = AbstractRuntimeContext.getInstance();
        DocConfigObject.getInstance();
        
        // open the DocSpellcheckConfigObject via factory method
        String dictionaryPath;
        String DictList="";
        String addendaDict;
        String spellcheckLangCode;
        String maxNumOfCorrectSugg;
        // This fixed value becomes the token type list. It contains no ';' and is not numeric, so
        // each resulting entry parses to 0.
        String ignoreDictList = "gugu";
        int iMaxNumOfCorrectSugg = 4;
        
        // ---------------------------------------------
        // Get Configuration parameters
        //
       
        dictionaryPath = rc.getDictDir();
        DocSpellcheckConfigObject spConfigObject = DocSpellcheckConfigObject.getInstance();
        
        // Gives "a;b;" for the enabled dictionaries, or null when the config returns null.
        DictList = createSemicolonSeparatedList(spConfigObject.getSpellcheckConfigObject().getDictionaryListEnabled()); 
        
        DocCfgJFrostObject jfrostObject = spConfigObject.getJFrostObject();
        addendaDict = jfrostObject.getAddendaDictionary();
        spellcheckLangCode = jfrostObject.getLexAnalyzerLanguageCode();
        // Replaces the default of 4. The value is turned back into a string because the
        // constructor parses it again.
        iMaxNumOfCorrectSugg = jfrostObject.getMaxNumberOfCorrectSuggestions();
        maxNumOfCorrectSugg = new Integer(iMaxNumOfCorrectSugg).toString();
        // The configured token type list is read but not used; the fixed value is passed on
        jfrostObject.getIgnoreTokenTypeList();
        
        if (mDocSpellcheckInfrastructure == null)
        {
            // Passes "Y", so an instance created from the configuration always has spellchecking
            // enabled.
            mDocSpellcheckInfrastructure = new DocSpellcheckInfrastructure("Y", dictionaryPath, DictList, addendaDict, spellcheckLangCode, maxNumOfCorrectSugg, ignoreDictList);            
        }
       
    }
    
    /**
     * This method creates a new DocSpellcheckInfrastructure instance from the passed in
     * initialization parameters, unless an instance already exists.<p>
     * In particular it uses the parameters to create a DocSpellCheckerSession.
     *
     * @return DocSpellcheckInfrastructure the current DocSpellcheckInfrastructure instance
     */
    public static DocSpellcheckInfrastructure createInstance(   String aSpellcheckEnabled,
                                                                String aDictionaryPath,
                                                                String aDictList,
                                                                String aAddendaDictionary,
                                                                String aSpellcheckLanguageCode,
                                                                String aMaxNumberOfCorrectSuggestions,
                                                                String aTokenTypeList) throws SpellcheckException
    {
        // When an instance already exists, none of these arguments are used.
        if (mDocSpellcheckInfrastructure == null)
        {
            mDocSpellcheckInfrastructure = new DocSpellcheckInfrastructure(aSpellcheckEnabled, 
                                                                            aDictionaryPath, 
                                                                            aDictList, 
                                                                            aAddendaDictionary, 
                                                                            aSpellcheckLanguageCode, 
                                                                            aMaxNumberOfCorrectSuggestions,
                                                                            aTokenTypeList);
        }

        // Just return the mDocSpellcheckInfrastructure
        return mDocSpellcheckInfrastructure;
    }

    /**
     * This method returns the current single instance of this class.
     *
     * @return DocSpellcheckInfrastructure the current mDocSpellcheckInfrastructure instance
     */
    public static DocSpellcheckInfrastructure getInstance()
    {
        return mDocSpellcheckInfrastructure;
    }

    /**
     * This method deletes the instance of the embedded spellcheck session.
     */
    public void deleteInstance()
    {
        // mSpellCheckSession is only set when spellchecking was enabled at construction,
        // otherwise it stays null and there is nothing to delete.
        if (mSpellCheckSession != null)
        {
            mSpellCheckSession.deleteInstance();
        }
    }


    private DocSpellcheckInfrastructure()
    {
    }

     /**
     * This private constructor calls a number of auxiliary methods to initialize
     * this class and the embedded spellcheck session.
     */
   
    private DocSpellcheckInfrastructure(String aSpellcheckEnabled,
                                        String aDictionaryPath,
                                        String aDictList,
                                        String aAddendaDictionary,
                                        String aSpellcheckLanguageCode,
                                        String aMaxNumberOfCorrectSuggestions,
                                        String aTokenTypeList)
    {
        
        DocTracer docTracer = DocTracer.getInstance();
			
		docTracer.traceUser(this,"+++ DocSpellcheckInfrastructure Constructor started");
		docTracer.traceUser(this,"LanguageWare Version: 100663296");

        String dictArrayString = aDictList;
        String addendaDictionary = aAddendaDictionary;

        docTracer.traceUser(this," aSpellcheckEnabled =" + aSpellcheckEnabled);
        docTracer.traceUser(this," aDictionaryPath    =" + aDictionaryPath);
        docTracer.traceUser(this," aDictList          =" + aDictList);
        docTracer.traceUser(this," aAddendaDictionary =" + aAddendaDictionary);
        docTracer.traceUser(this," aSpellcheckLanguageCoded =" + aSpellcheckLanguageCode);
        docTracer.traceUser(this," aMaxNumberOfCorrectSuggestions =" + aMaxNumberOfCorrectSuggestions);    
        docTracer.traceUser(this," aTokenTypeList     =" + aTokenTypeList);
      
        // ---------------------------------------------
        // Get Configuration parameters
        //
        
       
        mSpellchkSpellcheckEnabled = DocBasics.translateYesOrNoToBoolean(aSpellcheckEnabled, false);
        docTracer.traceUser(this,"    mSpellchkSpellcheckEnabled  =" + mSpellchkSpellcheckEnabled);
        // When disabled, no dictionaries are activated and no session is created. The dictionary
        // and session fields keep their initial null values.
        if (mSpellchkSpellcheckEnabled) {
			// A trailing semicolon keeps the list in the same "a;b;" form that
			// createSemicolonSeparatedList produces. For example, "us.dic" becomes "us.dic;". A
			// null list is passed on unchanged.
			if ((aDictList!=null) && !(aDictList.endsWith(";"))) {
			    dictArrayString = new StringBuffer(aDictList)
								.append(";")
								.toString();             
			}
	
			mDictionaryPath = aDictionaryPath;

			// Get the semicolon separated token type list as int array

			mSpellchkTokenTypeIntegerList = this.convertIntegerStringArrayToIntArray(DocBasics.split(aTokenTypeList, ";"));
			// The addenda name must be set before the dictionary array is built.
			// createSpellcheckDictionaryArray also sets mAddendaDictionaryIndex as a side effect,
			// and allocateSpellcheckSession reads that index below, so these steps must keep their
			// order.
			mSpellchkAddendaDictionary = addendaDictionary;


			 mSpellchkLanguageCode = aSpellcheckLanguageCode;
			 mSpellchkMaxNumberOfCorrectSuggestions = DocBasics.convertIntegerStringToInt(aMaxNumberOfCorrectSuggestions, 0);


			// Create the mSpellchkDictArray, putting mSpellchkAddendaDictionary first if it is not in the list
			mSpellchkDictArray = createSpellcheckDictionaryArray(dictArrayString, mSpellchkAddendaDictionary);

			// Activate the dictionaries
			mDicts = activateDictionaries(mSpellchkDictArray);

			// Call session allocation
			allocateSpellcheckSession(mSpellchkTokenTypeIntegerList, mAddendaDictionaryIndex, mSpellchkLanguageCode, mSpellchkMaxNumberOfCorrectSuggestions);
        }
        
        docTracer.traceUser(this,"+++ DocSpellcheckInfrastructure Constructor ended");
    }

    /**
     * Converts an array of integer strings to an int array; unparsable entries become 0.
     *
     * @param aStringArray
     * @return int[] or null if aStringArray is null or empty
     */
    private int[] convertIntegerStringArrayToIntArray(String[] aStringArray)
    {
        int[] lIntArray = null;
        int i = 0;
        // Tracing
        DocTracer docTracer = DocTracer.getInstance();
        docTracer.traceUser(this, "++++ convertIntegerStringToIntArray() started");

        // A null or empty input gives null rather than an empty array.
        if ((aStringArray != null) && (aStringArray.length > 0))
        {
            int lStringLength = aStringArray.length;
            lIntArray = new int[lStringLength];

            for (i = 0; i < lStringLength; i++)
            {
                try
                {
                    // Integer.parseInt does not trim and rejects non-numeric text, so such entries
                    // become 0. For example, {"3", " 4", "x"} gives {3, 0, 0}.
                    lIntArray[i] = Integer.parseInt(aStringArray[i]);
                }
                catch (NumberFormatException navie)
                {
                    // Default to 0 if parse fails
                    lIntArray[i] = 0;
                }
            }
        }

        // Tracing
        docTracer.traceUser(this, "++++ convertIntegerStringToIntArray() finished");
        return lIntArray;
    }

    /**
     * Builds the array of dictionary names from a semicolon separated list,
     * prepending the addenda dictionary if it is not part of the list.
     *
     * @param aDictionariesString
     * @param aAddendaDictionary
     * @return String[]
     */
    private String[] createSpellcheckDictionaryArray(String aDictionariesString, String aAddendaDictionary)
    {
        String[] dictArray = DocBasics.split(aDictionariesString, ";");
        int i = 0;
        boolean addendaInList = false;

        //Check if aAddendaDictionary is part of the list and if so save its array position in mAddendaDictionaryIndex
       
        if ((dictArray!=null) && (aAddendaDictionary !=null)) {
			// The loop stops at the first match, so a duplicated addenda entry records its first
			// position. The comparison runs on the names before mapping, so the addenda must be
			// written the same way as the list entries. For example, "us.dic" does not match
			// "en-US".
			for ( i = 0; (i < dictArray.length) && (addendaInList == false); i++) {
				if (aAddendaDictionary!=null && dictArray[i].equals(aAddendaDictionary)) {
					addendaInList = true;
					mAddendaDictionaryIndex = i;
				}
			}
        }
		// When the addenda is missing from the list, it is put in front. For example, "user.dic"
		// with "us.dic;" gives "user.dic;us.dic;".
		if (addendaInList == false && (aAddendaDictionary!=null)) {
			String newDictArrayString = new StringBuffer(aAddendaDictionary)
							.append(";")
							.append(aDictionariesString)
							.toString();
			dictArray = DocBasics.split(newDictArrayString, ";");
			mAddendaDictionaryIndex = 0;
		}

        // Once the array is built we'll convert the Dictionary names through the mapping
        dictArray = this.mapNames(dictArray);
        // mapNames keeps every position, so mAddendaDictionaryIndex also indexes the mapped names.
        return dictArray;
    }


    /**
     * Creates the spellchecker session for the activated dictionaries.
     *
     * @param aIgnoreTokenType
     * @param aAddendaDictionaryIndex
     * @param aSpellcheckLanguageCode
     * @param aMaxNumberOfCorrectSuggestions
     */
    private void allocateSpellcheckSession(int [] aIgnoreTokenType, int aAddendaDictionaryIndex, String aSpellcheckLanguageCode, int aMaxNumberOfCorrectSuggestions)
    {
        DocTracer docTracer = DocTracer.getInstance();

        // Tracing
        docTracer.traceUser(this, "++++ allocateSpellcheckSession() started");
        docTracer.traceUser(this, "Addenda Index=" +  aAddendaDictionaryIndex);
        // Creates the Spellchecker Session for Tokentypes which are not ignored (aIgnoreTokenType)
        docTracer.traceUser(this, "Before createInstance of DocSpellCheckerSession");
        mSpellCheckSession = DocSpellCheckerSession.createInstance(mDicts, aAddendaDictionaryIndex, aSpellcheckLanguageCode, aMaxNumberOfCorrectSuggestions, aIgnoreTokenType);
         docTracer.traceUser(this, "DocSpellCheckerSession allocation successful");
        // Tracing
        docTracer.traceUser(this, "++++ allocateSpellcheckSession ended()");
    }

    /**
     * Maps old dictionary names to jFrost language names.
     *
     * @param dictArray
     * @return String[]
     */
    private String[] mapNames(String[] dictArray)
    {

        DocTracer docTracer = DocTracer.getInstance();
        // dictArray must not be null.
        int len = dictArray.length;
        String[] mappedArray = new String[len];

        for (int i = 0; i < len; i++)
        {
            // Names with no mapping pass through unchanged. For example, "en-US" stays "en-US" and
            // "us.dic" becomes "en-US".
            mappedArray[i] = getFrostName(dictArray[i]);
        }

        docTracer.traceUser(this, "Dictionary names mapping");

        for (int i = 0; i < len; i++)
        {
            docTracer.traceUser(this, dictArray[i] + " ==> " + mappedArray[i]);
        }

        return mappedArray;
    }

    /**
     * Returns the jFrost language name for an old dictionary name,
     * or the name itself if it has no mapping.
     *
     * @param dictName
     * @return String
     */
    private String getFrostName(String dictName)
    {

        String frostName = dictName;

        // The comparison is exact and case-sensitive, and the first match wins.
        for (int idx = 0; idx < OLD_NAMES.length; idx++)
        {

            if (dictName.equals(OLD_NAMES[idx]))
            {
                frostName = NEW_LANG[idx];
                break;
            }
        }

        return frostName;
    }

    /**
     * Activates the dictionaries whose language matches an entry of dictArray.
     *
     * @param dictArray
     * @return Dictionary[] the activated dictionaries, or null on failure
     */
    private Dictionary[] activateDictionaries(String[] dictArray)
    {

        Dictionary[] dicts = null;
        CapMatrix cm = null;
        CapMatrix.Entry[] all = null;
        CapMatrix.Entry cme = null;
        String[] lang = null;
        int numLang = 0;
        // dictArray must not be null; it is read here before the try block.
        int len = dictArray.length;

        DocTracer docTracer = DocTracer.getInstance();
        DocLogger docLogger = DocLogger.getInstance();

        String message = "About to activate jFrost Dictionaries";
        docLogger.log("DOC5000I",
                      new String[]{ message },
                      this);

        try
        {

            message  = "About to allocate CapMatrix for " + mDictionaryPath;
            docTracer.traceUser(this, message);
            docLogger.log("DOC5000I",
                      new String[]{ message },
                      this);
            docTracer.traceUser(this, "Before CapMatrix constructor");
            cm = new CapMatrix(mDictionaryPath);
            docTracer.traceUser(this, "After CapMatrix constructor");
            if (cm == null)
            {
                message = "CapMatrix was null. Possible reason : The Dictionary Path "
                          + mDictionaryPath + " did not contain valid dictionaries.";
                docTracer.traceUser(this, message);
                docLogger.log("DOC5002E",
                              new String[]{ message },
                              this);
                docTracer.traceUser(this,
                              "CapMatrix was null. Possible reason : The Dictionary Path "
                              + mDictionaryPath + " did not contain valid dictionaries.");


            }
            else
            {
                docTracer.traceUser(this, "Before cmAll.getAvailableLangs()");
                // This array is only traced and logged; the activation loop below walks all
                // entries.
                lang = cm.getAvailableLangs();
                docTracer.traceUser(this, "Before cmAll.getAvailableLangs()");
                message = "Desired Languages: ";
                docLogger.log("DOC5000I",
                      new String[]{ message  },
                      this);
                docLogger.log("DOC5000I",
                          dictArray,
                          this);
                message = "Available Languages: ";
                docLogger.log("DOC5000I",
                      new String[] { message },
                      this);
                docLogger.log("DOC5000I",
                          lang,
                          this);

                numLang = lang.length;
                docTracer.traceUser(this, "Available Languages: " + numLang);

                for (int i = 0; i < numLang; i++)
                {
                    docTracer.traceUser(this, "lang[" + i + "]=" + lang[i]);
                }

                all = cm.getAllEntries();

                // Activate the dictionaries specified in the dictArray
                for (int idx = 0; idx < len; idx++)
                {
                    for (int i = 0; i < all.length; i++)
                    {
                        cme = all[i];
                        String[] languages = cme.getDictInfo().getLanguages();

                        // An entry is activated only when its first language equals a desired name
                        // exactly. Entries whose first language is not listed stay inactive, and
                        // every entry sharing a listed language is activated.
                        if (dictArray[idx].equals(languages[0]))
                        {
                            cme.activate();
                        }
                    }
                }

                // Now lets check if the dictionaries have been activated.
                //
                dicts          = cm.getActivatedDicts();
                String summary = null;
                docTracer.traceUser(this, "Activated dictionaries Information");
                message = "Activated Dictionaries Information";
                docLogger.log("DOC5000I",
                      new String[]{ message },
                      this);

                for (int i = 0; i < dicts.length; i++)
                {
                    summary = "dict[" + i + "]: " + dicts[i].getSummary().toString();
                    docTracer.traceUser(this, summary);
                    docLogger.log("DOC5000I",
                      new String[] { summary },
                      this);
                }
                message = "jFrost Dictionaries successfully activated";
                docLogger.log("DOC5000I",
                      new String[]{ message },
                      this);
            }
        }
        catch (DLTException e)
        {
            docTracer.traceUser(this, "Exception caught:");
            docTracer.traceThrowable(this, e);
            message = "jFrost Dictionaries activation failed";
            docLogger.log("DOC5000I",
                      new String[]{ message },
                      this);
        }
        catch (NegativeArraySizeException e)
        {
            docTracer.traceUser(this, "Negative Array Size Exception raised:");
            docTracer.traceThrowable(this, e);
        }

        // Returns null when CapMatrix creation or activation throws DLTException. The failure is
        // only traced and logged, and the null is handed on to the session unchanged.
        return dicts;
    }

    /**
     * Always returns false.
     *
     * @param aProperties
     * @return boolean
     */
    public boolean setupSpellcheck(Hashtable aProperties)
    {
        // The properties are ignored, and nothing is set up.
        return false;
    }

    /**
     * Convenience helper method.
     * <p>Take an array of Strings and create a string with the
     * Strings concatenated (adding separating semicolons) to
     * make a list like: <BR> s1;s2;s3;....; <BR>
     * <b>Special case:</b> If aStringList is null then also return null.
     * <p>
     *
     * @param aStringList the list of Strings to concatenate
     * @return String     a semicolon separated string containing all substrings in the passed String array
     */
    private static String createSemicolonSeparatedList(String[] aStringList)
    {

        String lListString = null;
        int lStringListSize = 0;

        StringBuffer lStringBuffer = null;

        // A null input gives null. An empty array gives "".
        if (aStringList != null)
        {
            lStringListSize = aStringList.length;
            lStringBuffer = new StringBuffer();

            for (int i = 0; i < lStringListSize; i++)
            {
                lStringBuffer.append(aStringList[i]);
                // Every element, including the last, is followed by a semicolon. For example,
                // {"us.dic", "uk.dic"} gives "us.dic;uk.dic;".
                lStringBuffer.append(";");
            }

            lListString = lStringBuffer.toString();

        }

        return lListString;
    }
}
