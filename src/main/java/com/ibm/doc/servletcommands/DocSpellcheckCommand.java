/*
 * Spell-checks a single word, a list of words and a block of text from an HTTP form, or from
 * values passed in directly, and returns either an XML answer for the test driver or the session's
 * own result strings. The fuller constructor reads configuration from its arguments, lets form
 * fields override it, records which inputs are present as bits in miReq, and then creates the
 * shared spellcheck infrastructure. executeCommand takes a session from that infrastructure and
 * runs one check for each bit that is set. The check methods feed buildResultXML, whose counter
 * numbers each word result. Construction has to come first, because executeCommand relies on
 * miReq, the input fields and mDocSpellcheckInfrastructure that the constructors set.
 */
package com.ibm.doc.servletcommands;

import com.ibm.dltj.DLTException;
import com.ibm.dltj.MisspeltWord;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.spellcheck.DocDLTException;
import com.ibm.doc.spellcheck.DocSpellCheckerSession;
import com.ibm.doc.spellcheck.DocSpellcheckInfrastructure;

import java.io.PrintWriter;
import java.text.StringCharacterIterator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DocSpellcheckCommand extends ServletCommand{
	/**
	 * Bit flags that combine in miReq, one for each kind of input. For example, a single word plus
	 * a text area gives 0x80 | 0x20 = 0xA0. Each flag is a separate bit, so any mix stays above
	 * IX_NOTHING.
	 */
	public final static int IX_NOTHING	= 0x00; //nothing
	public final static int IX_SINGLE	= 0x80; //one single word
	public final static int IX_LIST  	= 0x40; //one list of words
	public final static int IX_TAREA  	= 0x20; //a textarea
	
	/**
	 * Names of the request parameters that carry the input to check and the test-driver switch.
	 */
	public final static String RQSINGLE_WORD	= "docsingleword";
	public final static String RQWORD_LIST		= "docwordlist";
	public final static String RQTEXT_AREA		= "doctextarea";
	public final static String RQSPELLCHECK_TEST= "docspellchecktest";
	
	
	/**
	 * Names of optional form fields whose values, when not blank, replace the configuration passed
	 * to the fuller constructor.
	 */
	public final static String RQ_SPELLCHECKCFG_DOCSPELLCHECKENABLED       = "docspellcheckenabled";
	public final static String RQ_SPELLCHECKCFG_DOCDICTPATH                = "docdictpath";
	public final static String RQ_SPELLCHECKCFG_DOCDICTS                   = "docdicts";          
	public final static String RQ_SPELLCHECKCFG_DOCADDENDADICT             = "docaddendadict";  
	public final static String RQ_SPELLCHECKCFG_DOCLANGUAGECODE            = "doclanguagecode";  
	public final static String RQ_SPELLCHECKCFG_DOCIGNORETOKENTYPELIST     = "docignoretokentypelist";
	public final static String RQ_SPELLCHECKCFG_DOCNUMBEROFCORRECTSUGGESTIONS = "docnumberofcorrectsuggestions";
	
	
	public final static String XML_SPELLXML0	= "<SpellXML>";
	public final static String XML_SPELLXML1	= "</SpellXML>";

	public final static String XML_SINGLE0		= "<Single>";
	public final static String XML_SINGLE1		= "</Single>";

	public final static String XML_WORDL0		= "<Wordlist>";
	public final static String XML_WORDL1		= "</Wordlist>";

	public final static String XML_TAREA0		= "<Textarea>";
	public final static String XML_TAREA1		= "</Textarea>";

	public final static String XML_SPELLRESULT0	= "<SpellResult>";
	public final static String XML_SPELLRESULT1	= "</SpellResult>";

	/**
	 * Template for one checked word; {0} becomes the running id from mIdCounter and {1} becomes
	 * "good" or "bad".
	 */
	public final static String XML_WORD0		= "<Word id=\"word-{0}\" status=\"{1}\">";
	public final static String XML_WORD1		= "</Word>";

	/**
	 * Opens the suggestion block of a misspelled word; it reuses the same id as the Word element,
	 * so the two can be paired.
	 */
	public final static String XML_SUGGESTIONS0	= "<Suggestions id=\"sugg-{0}\">";
	public final static String XML_SUGGESTIONS1	= "</Suggestions>";

	public final static String XML_SUG			= "<Sug>{0}</Sug>";
	
	/**
	 * Bitmask of the IX_ flags for the inputs found; executeCommand checks only when it is above
	 * IX_NOTHING.
	 */
	private int miReq					= IX_NOTHING;
	private String mSingleword			= null;
	private String mTextarea			= null;
	private String[] mWordlist			= null;	
	
	
	/**
	 * Set by determineRequest when the first docspellchecktest value is exactly "Y".
	 */
	boolean mSpellcheckFromTestForm = false;
	
	private PrintWriter mPrintWriter   = null;
	
	private String mSpellcheckLanguageCode = "en";
	private String mSpellcheckEnabled          = null;
	private String mDictionaryPath             = null;
	private String mDictList                   = null;
	private String mAddendaDictionary          = null;
	private String mMaxNumberOfCorrectSuggestions = null;
	private String mTokenTypeList              = null;

	/**
	 * Sum of 1 (single word), 2 (text area) and 4 (word list) as found by determineRequest, so
	 * text area plus word list gives 6; it only feeds the RequestType line of the HTML report.
	 */
	private int mRequestType = 0;
	private String mOutputString1 =null;
	private String mOutputString2 =null;
	private String mOutputString3 =null;
	
	
	
	private DocSpellcheckInfrastructure mDocSpellcheckInfrastructure = null;
	private DocSpellCheckerSession      mSpellSession                = null;
	


	

	/**
	 * Increased on every buildResultXML call, so word ids are unique within one command instance:
	 * word-1, word-2, and so on.
	 */
	private int mIdCounter				= 0;

	public DocSpellcheckCommand(
			HttpServletRequest pReq, 
			HttpServletResponse pResp, 
			String pSpellcheckEnabled, 
			String pDictionaryPath,
			String pDictList,
			String pAddendaDictionary,
			String pMaxNumberOfCorrectSuggestions,
			String pTokenTypeList,
			HashMap pConfig,
			boolean pInProcess)
	{
		super(pReq,pResp,pConfig,pInProcess);
		
		// Only an explicit "N" (in any case) turns the test driver off; any other value or no
		// value leaves the inherited flag as it was.
		String sTestMode = (String)pConfig.get("doctestdriver");
        if ( sTestMode != null && sTestMode.equalsIgnoreCase("N") )
        {
            mbTestDriver = false;
        }		
        
		DocTracer tc = DocTracer.getInstance();	
		this.mSpellcheckEnabled                    = pSpellcheckEnabled;
		this.mDictionaryPath                       = pDictionaryPath;
		this.mDictList                             = pDictList;
		this.mAddendaDictionary                    = pAddendaDictionary;
		this.mMaxNumberOfCorrectSuggestions        = pMaxNumberOfCorrectSuggestions;
		this.mTokenTypeList                        = pTokenTypeList;
		
		
		tc.traceUser(this, "DocSpellcheckCommand Constructor started ");
		
		tc.traceUser(this, "mSpellcheckEnabled             (from DocConfiguration.xml ) = "+mSpellcheckEnabled);
		tc.traceUser(this, "mDictionaryPath                (from DocConfiguration.xml ) = "+mDictionaryPath);
		tc.traceUser(this, "mDictList                      (from DocConfiguration.xml ) = "+mDictList);
		tc.traceUser(this, "mAddendaDictionary             (from DocConfiguration.xml ) = "+mAddendaDictionary);
		
		tc.traceUser(this, "mSpellcheckLanguageCode                                     = "+mSpellcheckLanguageCode);
		
		tc.traceUser(this, "mMaxNumberOfCorrectSuggestions (from DocConfiguration.xml ) = "+mMaxNumberOfCorrectSuggestions);
		tc.traceUser(this, "mTokenTypeList                 (from DocConfiguration.xml ) = "+mTokenTypeList);
		
		
		// read from html form
		determineRequest();
		// setRequest runs after determineRequest and sets the single word, word list and text area
		// again from the same parameters. It also drops empty word-list entries and sets the bits
		// of miReq.
		setRequest();
		
		
		tc.traceUser(this, "mSpellcheckEnabled             (from docspellchk.html form) = "+mSpellcheckEnabled);
		tc.traceUser(this, "mDictionaryPath                (from docspellchk.html form) = "+mDictionaryPath);
		tc.traceUser(this, "mDictList                      (from docspellchk.html form) = "+mDictList);
		tc.traceUser(this, "mAddendaDictionary             (from docspellchk.html form) = "+mAddendaDictionary);
		
		tc.traceUser(this, "mSpellcheckLanguageCode        (from docspellchk.html form) = "+mSpellcheckLanguageCode);
		
		tc.traceUser(this, "mMaxNumberOfCorrectSuggestions (from docspellchk.html form) = "+mMaxNumberOfCorrectSuggestions);
		tc.traceUser(this, "mTokenTypeList                 (from docspellchk.html form) = "+mTokenTypeList);
				
		// trace values from spellcheck request.
		this.traceSpellRequest();

        //Create Dictionary     
        try {
			// The infrastructure is built from the values after form overrides. A DLTException is
			// only traced, so construction goes on and getInstance is still called below.
			DocSpellcheckInfrastructure.createInstance(
					mSpellcheckEnabled, 
                    mDictionaryPath, 
                    mDictList,
                    mAddendaDictionary, 
					mSpellcheckLanguageCode,
					mMaxNumberOfCorrectSuggestions,
					mTokenTypeList
					);
		} catch (DLTException dltException) {  
			tc.traceError(this,"Dictionary allocation failed. Possible reason. Wrong dictiionary format ");
			tc.traceThrowable(this,dltException);
		}		

        
        
        // get instance after initialization of spellcheckconfiguration.
        mDocSpellcheckInfrastructure = DocSpellcheckInfrastructure.getInstance();
    	
        
		tc.traceUser(this, "DocSpellcheckCommand Constructor ended ");
	}
	
	/**
	 * Lighter constructor that reads only the words to check from the request. It does not create
	 * the infrastructure, so another caller must already have created it, for example through the
	 * fuller constructor.
	 */
	public DocSpellcheckCommand(
			HttpServletRequest pReq, 
			HttpServletResponse pResp, 
			HashMap pConfig,
			boolean pInProcess)
	{
		super(pReq,pResp,pConfig,pInProcess);
		
		String sTestMode = (String)pConfig.get("doctestdriver");
        if ( sTestMode != null && sTestMode.equalsIgnoreCase("N") )
        {
            mbTestDriver = false;
        }		
        
		DocTracer tc = DocTracer.getInstance();	
		
		// read from html form
		setRequest();
		
        // get spellcheck session infrastructure for later use in spell check
		mDocSpellcheckInfrastructure = DocSpellcheckInfrastructure.getInstance();
    	
        
		tc.traceUser(this, "DocSpellcheckCommand Constructor ended ");
		
		
		
	}
	
	/**
	 * Use in this form our spellcheck will act standalone. It is called from parent. 
	 * 
	 *
	 */
	public DocSpellcheckCommand(
			String pSingle,
			String[] pWordList,
			String pTextarea,
			boolean pInProcess){
		
		// Sets a bit for each argument that is not null, even an empty string. setRequest, by
		// contrast, skips empty form values.
		super(null,null,null,pInProcess);
		if (pSingle != null){
			miReq |= IX_SINGLE;
			this.mSingleword = pSingle;
		}
		if (pWordList != null){
			miReq |= IX_LIST;
			this.mWordlist = pWordList;
		}
		if (pTextarea != null){
			miReq |= IX_TAREA;
			this.mTextarea = pTextarea;
		}
		
		mDocSpellcheckInfrastructure = DocSpellcheckInfrastructure.getInstance();

	}
	
	
	public void setPrintWriter(PrintWriter pWriter){
		this.mPrintWriter = pWriter;
	}

	public IServletCommandResult executeCommand() {		
		DocTracer tc = DocTracer.getInstance();	
		String sSingleResultXerces = null;
        String sListResult   = null;
        String sTextareaResult= null;
        
        // The result starts as "**ERROR**" with HTML content type. It keeps that text if no input
        // bit is set or if any check throws before the final result string is set.
        ServletCommandResult scResult=new DocSpellcheckCommandResult();
        scResult.setResultString("**ERROR**");
        scResult.setReturnType(ServletCommandResult.RET_WRITER);
        scResult.setContenttype("text/html");
		try{
			// only spellcheck when a request is set
			if (miReq > IX_NOTHING){
			    
			    // Load the spellcheck session 
				mSpellSession = mDocSpellcheckInfrastructure.getSpellCheckSession();

				tc.traceUser(this,"Checked for single " + (miReq & IX_SINGLE) );
				// Each bit is tested on its own, so one request can produce up to three result
				// fragments. They are built in the order single word, word list, text area.
				if ((miReq & IX_SINGLE) > 0){
					sSingleResultXerces = this.spellcheckWord(this.mSingleword);
				}
				tc.traceUser(this,"Checked for list " + (miReq & IX_LIST) );
				if ((miReq & IX_LIST) > 0){
					sListResult = this.spellcheckWordlist(this.mWordlist);
				}
				tc.traceUser(this,"Checked for AREA " + (miReq & IX_TAREA) );
				if ((miReq & IX_TAREA) > 0){
					sTextareaResult = this.spellcheckTextarea(this.mTextarea);
				}
				

				//  Test driver
				if (mbTestDriver)
				{
					// Test driver: the fragments are wrapped in a complete XML document with a
					// stylesheet reference, and the content type changes to text/xml.
					String xmlAnswer = this.buildXMLAnswer(sSingleResultXerces,sListResult,sTextareaResult);
					
					scResult.setResultString(xmlAnswer);
					scResult.setReturnType(ServletCommandResult.RET_WRITER);
			        scResult.setContenttype("text/xml");
				}
				// production driver
				else	
				{
					// TODO add suggestions in ouput string.
					StringBuffer sbProduction = new StringBuffer();
					// Production: the non-null fragments are simply joined, and the content type
					// stays text/html from the default set above.
					if (sSingleResultXerces != null) sbProduction.append(sSingleResultXerces);
					if (sListResult != null) sbProduction.append(sListResult);
					if (sTextareaResult != null) sbProduction.append(sTextareaResult);
					scResult.setResultString(sbProduction.toString());
					scResult.setReturnType(ServletCommandResult.RET_WRITER);
				}
			}
		} catch (DLTException dlte){
			// Every failure, DLTException or otherwise, is only traced; the caller still gets
			// scResult, holding "**ERROR**".
			tc.traceThrowable(this,dlte);	 
		} catch (Throwable th){
		    tc.traceThrowable(this,th);
		}
		return scResult;
	}

	private void determineRequest() {
	    
	    DocTracer tc = DocTracer.getInstance();
	    
		tc.traceUser(this,"++++ determineRequest() started");
		
		// 1. Read the test driver flag for spellcheck
		String[] sSpellcheckTest= mReq.getParameterValues(RQSPELLCHECK_TEST);
		
		// Only the first value counts, and only an exact, case-sensitive "Y" marks the request as
		// coming from the test form.
		if (sSpellcheckTest != null) 
		{
			// Test and form differ in the request value for the driver
			if ( sSpellcheckTest[0].equals("Y"))
			{
				mSpellcheckFromTestForm = true;
			} else
			{
				mSpellcheckFromTestForm = false;
			}
		}
		else
		{
				mSpellcheckFromTestForm = false;
	    }
		
		
		// 2. Read single word line
		String[] sSingleWord= mReq.getParameterValues(RQSINGLE_WORD);
		if (sSingleWord != null) 
		{
			mRequestType = 1;
			mSingleword = sSingleWord[0];
		}
		
		// 3. Read Text Area
		String[] sTextArea= mReq.getParameterValues(RQTEXT_AREA);
		
		if (sTextArea != null) 
		{
			// Both branches give the same sum, because mRequestType starts at 0. The same holds
			// for the word-list step below.
			if ( mRequestType == 0)
			{
				mRequestType = 2;
			} else
			{
				mRequestType+=2;	
			}
			
			mTextarea = sTextArea[0];
		
		}
		
		
		
		// 4. Read Word List
		String[] sWordList= mReq.getParameterValues(RQWORD_LIST);
		if ( sWordList != null) 
		{
			int iLen = sWordList.length;
			
			// Copies every value, empty ones included; setRequest later replaces this array with
			// one where empty entries are null.
			mWordlist = new String[iLen];
			for (int i=0;i<iLen;i++)
			{
				mWordlist[i]= sWordList[i];
			}
			
			if ( mRequestType == 0)
			{
				mRequestType = 4;
			} else
			{
				mRequestType+=4;	
			}
		}
		
		
		
		
		tc.traceUser(this,"++++ mRequestType = " + mRequestType + " mSpellcheckFromTestForm = " + mSpellcheckFromTestForm + " determineRequest() finished");
		
		
		// Read optional Spellcheckconfiguration-Data from form and overwrite values from XML-Configuration if exist
		this.mSpellcheckEnabled = getSpellcheckConfigurationOverwrite(mReq.getParameterValues(RQ_SPELLCHECKCFG_DOCSPELLCHECKENABLED),mSpellcheckEnabled);
        // Each setting keeps its configured value unless the form sends a first value that is not
        // blank.
        this.mDictionaryPath   = getSpellcheckConfigurationOverwrite(mReq.getParameterValues(RQ_SPELLCHECKCFG_DOCDICTPATH),mDictionaryPath);
        this.mDictList         = getSpellcheckConfigurationOverwrite(mReq.getParameterValues(RQ_SPELLCHECKCFG_DOCDICTS),mDictList);                 
        this.mAddendaDictionary = getSpellcheckConfigurationOverwrite(mReq.getParameterValues(RQ_SPELLCHECKCFG_DOCADDENDADICT),mAddendaDictionary);  
        this.mSpellcheckLanguageCode            = getSpellcheckConfigurationOverwrite(mReq.getParameterValues(RQ_SPELLCHECKCFG_DOCLANGUAGECODE),mSpellcheckLanguageCode);  
        this.mTokenTypeList    = getSpellcheckConfigurationOverwrite(mReq.getParameterValues(RQ_SPELLCHECKCFG_DOCIGNORETOKENTYPELIST),mTokenTypeList);  
        this.mMaxNumberOfCorrectSuggestions = getSpellcheckConfigurationOverwrite(mReq.getParameterValues(RQ_SPELLCHECKCFG_DOCNUMBEROFCORRECTSUGGESTIONS),mMaxNumberOfCorrectSuggestions);  
        
	}
	
	 /**
	  * Returns the first array element when it is not null and not blank after trimming. The value
	  * itself is returned untrimmed, so " de" stays " de" while "  " falls back to pDefaultValue.
	  * A null array also gives the default.
	  */
	 private String getSpellcheckConfigurationOverwrite(String[] pStringArr,String pDefaultValue) {
	     
	     String sResult = null;
	     
	     if (pStringArr != null)
	     {
	       // Read only first element of Array -> it's a single value 
	       if ( (pStringArr[0] != null) && (pStringArr[0].trim().length() > 0) )
	       {
	           sResult = pStringArr[0];    
	       }
	       else // emty string -> overwrite with default value
	       {
	           sResult = pDefaultValue;
	       }
	     }
	     // no value in form -> overwrite with default value
	     else
	     {
	         sResult = pDefaultValue;
	     }
	     
         return sResult;
     }

	/**
	 * Traces the three inputs as set so far; null fields show up as "null" inside the quotes.
	 */
	private void traceSpellRequest() {
		DocTracer tc = DocTracer.getInstance();	
		tc.traceUser(this,"Single word: \"" + this.mSingleword + "\"");
		tc.traceUser(this,"Text area  : \"" + this.mTextarea + "\"");
		if (mWordlist != null){
			tc.traceUser(this,"Word list");
			int iLen = mWordlist.length;
			for (int i=0;i<iLen;i++){
				tc.traceUser(this,"Word[" + i + "]: \"" + mWordlist[i] + "\"");
			}
		} else {
		    tc.traceUser(this,"No word list passed");
		}
	}

	/**
	 * Every element of pList must be a MisspeltWord, or the cast throws ClassCastException.
	 */
	private void traceResultList(List pList){
		DocTracer tc = DocTracer.getInstance(); 
		Iterator iter = pList.iterator();
		MisspeltWord mw = null;
		
		while (iter.hasNext()){
			mw = (MisspeltWord)iter.next();
		    tc.traceUser(this,"List element: " + mw.toString() );
		}
	}
	
	/**
	 * Builds an HTML diagnostic page listing the configuration, the request type, the single-word
	 * results, the text-area results with their suggestions, and the word list.
	 */
	private String getSpellcheckResultHtmlString(int pRequestType, 
									String pSpellcheckEnabled, 
									String pDictionaryPath, 
									String pDictList, 
									String pAddendaDictionary, 
									String pLanguageCode, 
									String pMaxNumberSuggestions, 
									String pTokenTypeList, 
									String pTextarea, 
									String[] pTextareaResultArray,
									String[][] pTextareaSuggestionArray,
									String pSingleword,
									String[] pSinglewordResultArray,
									String pOutputString1, 
									String[] pWordlist,
									String[][] pWordlistResultArray) 
	{
		// FIXME use DOM from Xerces for constructing this output
		StringBuffer sbOutput = new StringBuffer(); 
		sbOutput.append("<html>");
		sbOutput.append("<head>");
		sbOutput.append("</head>");
		sbOutput.append("<body>");
		sbOutput.append("<h2>Spellcheck Results</h2>"); 

        sbOutput.append("<h3>Configuration data</h3>"); 
        
        sbOutput.append("SpellcheckEnabled             = "+pSpellcheckEnabled+"</br>");
        sbOutput.append("DictionaryPath                = "+pDictionaryPath+"</br>");
        sbOutput.append("Enabled DictionaryList        = "+pDictList+"</br>");
        sbOutput.append("Addenda Dictionary            = "+pAddendaDictionary+"</br>");
        sbOutput.append("Spellcheck Languagecode       = "+pLanguageCode+"</br>");
        sbOutput.append("Max Number of Correction Suggestions  = "+pMaxNumberSuggestions+"</br>");
        sbOutput.append("Enabled Token Type List       = "+pTokenTypeList+"</br>");
        sbOutput.append("<h3>Configuration data</h3>"); 
        
        sbOutput.append("<h3>Request data</h3>"); 
        sbOutput.append("RequestType = "+pRequestType+"</br>");   
        
        sbOutput.append("<table border=1>");
       
        // Tabellenzeile
        sbOutput.append("<tr>");
       
        sbOutput.append("<td>"+" mSingleword = " + pSingleword+"</td>"); 
        
        
        sbOutput.append("<td>"); 
        if (pSinglewordResultArray != null && pSinglewordResultArray.length > 0)
        {
            sbOutput.append("<p>List of misspelled words:</p>"); 
        	for (int i=0;i<pSinglewordResultArray.length ;i++ )
        	{
        	    sbOutput.append("aSinglewordResultArray["+ i +"]=" + pSinglewordResultArray[i] +"</br>");
             }                
        }
        else
        {
           sbOutput.append("<p>No misspelled words found in mSingleword</p>"); 
        }
        sbOutput.append("</td>"); 
        
        sbOutput.append("<td>"); 
        sbOutput.append("aOutputString1="+pOutputString1);        
        sbOutput.append("</td>"); 
        
        
        sbOutput.append("</tr>"); 
        
        sbOutput.append("</table>"); 
        
		sbOutput.append("<h3>Textarea</h3>");
		 
		sbOutput.append("<p>mTextarea = "+pTextarea+"</p>");
		sbOutput.append("<p>Result of Spellcheck</p>");
		
		if (pTextareaResultArray != null && pTextareaResultArray.length > 0)
		{
		    sbOutput.append("<p>List of misspelled words with corrections:</p>"); 
			for (int i=0;i<pTextareaResultArray.length ;i++ )
			{
			    sbOutput.append("aTextareaResultArray["+ i +"]=" + pTextareaResultArray[i] +"</br>");
				// pTextareaSuggestionArray is read by the same index as pTextareaResultArray, so
				// it needs at least as many rows. A null or empty row just prints no suggestions.
				if (pTextareaSuggestionArray[i] != null && pTextareaSuggestionArray[i].length > 0)
                {
			       for (int j=0;j<pTextareaSuggestionArray[i].length ;j++ )
			       {
			           sbOutput.append("aTextareaCorrectionArray["+ i +"]["+ j +"]=" + pTextareaSuggestionArray[i][j] +"</br>");
                   } 
                }
		    }                
		}
		else
		{
		   sbOutput.append("<p>No misspelled words found in mTextarea</p>"); 
		}
		
		 //word list
		sbOutput.append("<h3>Word List</h3>"); 
		
		
		
		
		//Wordlist
		
		sbOutput.append("<table border=1>");
		   
        // Tabellenzeile
        sbOutput.append("<tr>");
                
        
        sbOutput.append("<td>"); 
        if (pWordlist != null && pWordlist.length > 0)
        {
            sbOutput.append("<p>Word List:</p>"); 
            for (int i=0;i<pWordlist.length ;i++ )
            {
                sbOutput.append("aWordlist["+ i +"]=" + pWordlist[i] +"</br>");
            }                
        }
        else
        {
           sbOutput.append("<p>Word List was empty</p>"); 
        }
        sbOutput.append("</td>"); 
        sbOutput.append("</tr>"); 
        
        sbOutput.append("</table>");
		
		
		
		
		
		
        sbOutput.append("<p><b>Note:</b> For details of results consult trace file.</p>");
		sbOutput.append("</body>");
		sbOutput.append("</html>");
		return sbOutput.toString();
	}

	private void setRequest(){
		DocTracer tc = DocTracer.getInstance();	
		boolean isInList = false;
		
		String[] sSingleWord= mReq.getParameterValues(RQSINGLE_WORD);
		// The first value is kept even when empty, but only a non-empty word sets IX_SINGLE.
		if (sSingleWord != null) {
		    this.mSingleword = sSingleWord[0];
			if (0<mSingleword.length()){
				miReq |= IX_SINGLE;
			}
		}
		
		
		String[] sWordList= mReq.getParameterValues(RQWORD_LIST);
		// Empty entries become null so that spellcheckWordlist skips them. IX_LIST is set only if
		// at least one entry has text; for example ["cat", "", "dgo"] becomes ["cat", null, "dgo"]
		// with the flag set.
		if (sWordList != null) {
			int ii = sWordList.length;
			mWordlist = new String[ii];
			for (int i=0;i<ii;i++){
				String s = sWordList[i];
				if (0<s.length()){
					isInList = true;
					mWordlist[i] = s;
				} else {
					mWordlist[i] = null;
				}
			}
			if (isInList){
				miReq |= IX_LIST;
			}
		}
		String[] sTextArea = mReq.getParameterValues(RQTEXT_AREA);
		// As with the single word, an empty text area is stored but does not set IX_TAREA.
		if (sTextArea != null) {
	        this.mTextarea = sTextArea[0];
			if (0<mTextarea.length()){
				miReq |= IX_TAREA;
			}
		}
		tc.traceUser(this,"Request (as int): " + miReq);
		tc.traceUser(this,"Request (binary): " + Integer.toBinaryString(miReq));
	}
	
	// ***********************************************************
	//  SPELLCHECK METHODS
	// ***********************************************************
	
	private String spellcheckWord(String pWord)
		throws DocDLTException, DLTException {
		
	
        String               sOutput = null;
        String[] saSuggestionArray = null;
		
		DocTracer tc = DocTracer.getInstance();	
		
		tc.traceUser(this,"About to spellcheck: " + pWord);
		
		
		// Under the test driver, the word counts as correct when checkSpelling reports no errors.
		// Its suggestion array then stays null, which makes buildResultXML mark it "good";
		// otherwise suggestions are fetched and it is marked "bad".
		if(mbTestDriver){
			tc.traceUser(this,"Running under the test driver");
			if (mSpellSession.checkSpelling(pWord).toArray().length == 0) {
				tc.traceUser(this,pWord + " is correctly spelled");
			} else {
				tc.traceUser(this,pWord + " is misspelled");
				
				saSuggestionArray = mSpellSession.getSuggestedCorrectionArrayForWord(pWord);
			}
			
			sOutput = this.buildResultXML(pWord,saSuggestionArray);

		} else {
		    
			// Outside the test driver, the session's own result string for the word is returned
			// without building any XML here.
			sOutput = mSpellSession.getSpellCheckWithCorrectionSuggestions(pWord);
		}
		tc.traceUser(this,"Result: " + sOutput);
		
		return sOutput;
		
	}

	private String spellcheckWordlist(String[] pWordlist)
		throws DocDLTException, DLTException{
		StringBuffer sbResult = new StringBuffer(); 
	
    	String sResult = null;
    	
		DocTracer tc = null;
		tc = DocTracer.getInstance();	
		tc.traceUser(this,"About tp spellcheck word list");
		// TODO now it's working only word by word
        
		for (int i=0;i<pWordlist.length; i++ )
		{
			String sWord = pWordlist[i];
			tc.traceUser(this,"Word["+ i + "]=" + sWord );
			
		    // Null entries, such as the empty form values that setRequest replaced, are skipped.
		    // Each remaining word adds one spellcheckWord result to the joined output.
		    if (sWord != null)
			{
		        sResult = spellcheckWord(sWord);
		    	sbResult.append(sResult);
			}
		}

		return sbResult.toString();
	}
	
	/**
	 * Rebuilds the text with each misspelled word replaced by its result XML; the text between
	 * errors is XML-escaped. Unlike spellcheckWord, it always builds XML, whether or not the test
	 * driver is on.
	 */
	private String spellcheckTextarea(String pWord)
		throws DocDLTException, DLTException{
		
		StringCharacterIterator oCharIterator = new StringCharacterIterator(pWord);
        
		
   		StringBuffer sbResult = new StringBuffer(); 
		String sTempResult = null;
		int iLast = 0;
		int iLen = pWord.length();
		
		
		DocTracer tc = DocTracer.getInstance();	
		tc.traceUser(this,"About to spellcheck text area: " + pWord);
		
		
		//@TODO Check additional TypeList- so alter the token
		Object[] aoErrorArray = mSpellSession.checkSpelling(oCharIterator).toArray();
            
	    for (int i = 0; i < aoErrorArray.length ; i++){
			MisspeltWord mw = (MisspeltWord)aoErrorArray[i];
			int start = mw.start;
			int end = mw.end;
    		
            String sWrongWord = pWord.substring(start,end);
            
			tc.traceUser(this,"Misspelled word: " + sWrongWord);
			sTempResult = this.buildResultXML(sWrongWord,mSpellSession.getSuggestedCorrectionArrayForWord(sWrongWord));
    		
			// stuff, what was before
			// + new <spell-xml-snippet>
            sbResult.append(DocBasics.escapeXMLChars(pWord.substring(iLast,start), false));
			sbResult.append(sTempResult);
			// continue after the misspelled word
			iLast = end;
		}
        
		// Appends whatever follows the last error, for example " a cat" from position 5 to 11.
		// With no errors at all, the whole text is escaped and appended.
		if (iLast<iLen){
			sbResult.append(DocBasics.escapeXMLChars(pWord.substring(iLast,iLen), false));
		}
        
		return sbResult.toString();
	}

	private String buildResultXML(String pWord,
											   String[] pSuggestionArray){
		StringBuffer sb = new StringBuffer();
		String[] saMsg = new String[2];
		int iLen = 0;
		
		sb.append(XML_SPELLRESULT0);
		
		
		// A null array means a correct word. A non-null array, even an empty one, marks the word
		// "bad" and writes a Suggestions element.
		if(pSuggestionArray == null)
		{
			
				mIdCounter++;
				saMsg[0] = Integer.toString(mIdCounter);
				saMsg[1] = "good";
				sb.append(DocBasics.completeString(this.XML_WORD0,saMsg));
				sb.append(DocBasics.escapeXMLChars(pWord, false));
				sb.append(this.XML_WORD1);
			
		} else {				

				mIdCounter++;
				saMsg[0] = Integer.toString(mIdCounter);
				saMsg[1] = "bad";
				sb.append(DocBasics.completeString(this.XML_WORD0,saMsg));
				sb.append(DocBasics.escapeXMLChars(pWord, false));
				
				sb.append(this.XML_WORD1);
				// suggestions for the misspelled word
				sb.append(DocBasics.completeString(this.XML_SUGGESTIONS0,saMsg));
				iLen = pSuggestionArray.length ;
				for (int i = 0; i < iLen; i++)
				{
					saMsg[0]=pSuggestionArray[i] ;
					sb.append(DocBasics.completeString(this.XML_SUG,saMsg));
				}
				sb.append(this.XML_SUGGESTIONS1);
		}
		sb.append(this.XML_SPELLRESULT1);
		return sb.toString();
	}
	
	/**
	 * Wraps the fragments in an XML document that references the docfrosttest stylesheet. The
	 * fragments are inserted as they are, since they already contain XML, and only those that are
	 * not null get their section.
	 */
	private String buildXMLAnswer(
			String pSingleword,
			String pWordList,
			String pTextarea){
		
		StringBuffer sbResult = new StringBuffer();
		String[] saStyle = new String[1];
		saStyle[0] = "./xsl/docfrosttest.xsl";
		sbResult.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sbResult.append(
			DocBasics.completeString("<?xml-stylesheet type=\"text/xsl\" href=\"{0}\"?>",
			 saStyle));
		sbResult.append(XML_SPELLXML0);
		if (pSingleword != null ){
			sbResult.append(XML_SINGLE0);
			sbResult.append(pSingleword);
			sbResult.append(XML_SINGLE1);
		}
		if (pWordList != null){
			sbResult.append(XML_WORDL0);
			sbResult.append(pWordList);
			sbResult.append(XML_WORDL1);
		}
		if (pTextarea != null){
			sbResult.append(XML_TAREA0);
			sbResult.append(pTextarea);
			sbResult.append(XML_TAREA1);
		}
		
		sbResult.append(XML_SPELLXML1);
		
		return sbResult.toString();
		
	}
}
