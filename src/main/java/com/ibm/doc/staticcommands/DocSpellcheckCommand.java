package com.ibm.doc.staticcommands;

import com.ibm.dltj.MisspeltWord;
import com.ibm.doc.base.AbstractServletCommand;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.spellcheck.DocSpellCheckerSession;
import com.ibm.doc.spellcheck.DocSpellcheckInfrastructure;

import java.io.PrintWriter;
import java.text.StringCharacterIterator;
import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * <p>
 * This class implements the spellchecker of the docfrost bootstrap.
 * </p>
 *
 */
public class DocSpellcheckCommand extends AbstractServletCommand {
    
    // servlet request & response
    protected HttpServletRequest mReq  = null;
    protected HttpServletResponse mRes = null;
    protected ServletContext mContext = null;
    
    // Format 0: return as xml string
    //        1: return as string
    protected int returnFormat = 0;

    // Values for the format request field
    public static final int FMT_UNDEF  = -1;       // undefined
    public static final int FMT_XML    = 0;        // return as raw xml string
    public static final int FMT_STRING = 1;        // return string
    
    // bit flags for the miReq field
    public static final int IX_NOTHING = 0;        // no request at all
    public static final int IX_SINGLE  = 128;      // single word request
    public static final int IX_LIST    = 64;      // word-list request
    public static final int IX_TAREA   = 32;      // textarea request

    // request parameter names 
    public final static String RQSINGLE_WORD    = "docsingleword";
    public final static String RQWORD_LIST      = "docwordlist";
    public final static String RQTEXT_AREA      = "doctextarea";
    public final static String RQSPELLCHECK_TEST= "docspellchecktest";
    public final static String RQ_FORMAT        = "format";
    public final static String VAL_STRING       = "string";
    public final static String VAL_XML          = "xml";

    // request parameter names for spellcheck configuration attributes
    public final static String RQ_SPELLCHECKCFG_DOCSPELLCHECKENABLED        = "docspellcheckenabled";
    public final static String RQ_SPELLCHECKCFG_DOCDICTPATH                 = "docdictpath";
    public final static String RQ_SPELLCHECKCFG_DOCDICTS                    = "docdicts";
    public final static String RQ_SPELLCHECKCFG_DOCADDENDADICT              = "docaddendadict";
    public final static String RQ_SPELLCHECKCFG_DOCLANGUAGECODE             = "doclanguagecode";
    public final static String RQ_SPELLCHECKCFG_DOCIGNORETOKENTYPELIST      = "docignoretokentypelist"; 
    public final static String RQ_SPELLCHECKCFG_DOCNUMBEROFCORRECTSUGGESTIONS = "docnumberofcorrectsuggestions"; 



    // Definitions for XML answer
    // XML.. tags for the complete answer
    public static final String XML_SPELLXML0   = "<SpellXML>";
    public static final String XML_SPELLXML1   = "</SpellXML>";
    public static final String XML_SINGLE0     = "<Single>";
    public static final String XML_SINGLE1     = "</Single>";
    public static final String XML_WORDL0      = "<Wordlist>";
    public static final String XML_WORDL1      = "</Wordlist>";
    public static final String XML_TAREA0      = "<Textarea>";
    public static final String XML_TAREA1      = "</Textarea>";

    // XML.. tags for the result of one specific spellcheck
    public static final String XML_SPELLRESULT0 = "<SpellResult>";
    public static final String XML_SPELLRESULT1 = "</SpellResult>";
    public static final String XML_WORD0        = "<Word id=\"word-{0}\" status=\"{1}\">";
    public static final String XML_WORD1        = "</Word>";
    public static final String XML_SUGGESTIONS0 = "<Suggestions id=\"sugg-{0}\">";
    public static final String XML_SUGGESTIONS1 = "</Suggestions>";
    public static final String XML_SUG          = "<Sug>{0}</Sug>";

    private int  miReq   = 0;

    // request variables received by last request
    private String mSingleword = null;
    private String mTextarea   = null;
    private String mWordlist[] = null;

    // flag indicating whether spellcheck is from testdriver form
    boolean mSpellcheckFromTestForm = false;

    // the PrintWriter from the HttpServletResponse
    private PrintWriter mPrintWriter = null;
    
    // spellcheck Configuration parameters
    private String mSpellcheckLanguageCode = "en";
    
    private String mSpellcheckEnabled                   = null;
    private String mDictionaryPath                      = null; 
    private String mDictList                            = null;
    private String mAddendaDictionary                   = null;
    private String mMaxNumberOfCorrectSuggestions       = null;
    private String mTokenTypeList                       = null;

    
    // one specific type of request: 1 = single, 2 = textarea, 4 = wordlist (summed up)
    private int mRequestType = DocSpellcheckCommand.IX_NOTHING;  

    // Output strings for old-fashioned return of spell-check results to browser page
    private String mOutputString1 = null;
    private String mOutputString2 = null;
    private String mOutputString3 = null;
    
    // Reference to DocSpellcheckInfrastructure singleton
    private DocSpellcheckInfrastructure mDocSpellcheckInfrastructure = null;
    
    // The SpellCheck session
    private DocSpellCheckerSession mSpellSession = null;
    
    // ID counter
    private int mIdCounter = 0;
     

    /**
     * This constructor is for the spellcheck tests through the docspellchk.html form
     * @param pSpellcheckEnabled - spellcheck enable flag as defined in DocConfiguration.xml
     * @param pDictionaryPath - path to dictionaries as defined in DocConfiguration.xml
     * @param pDictList - list of dictionaries as defined in DocConfiguration.xml
     * @param pAddendaDictionary - Addenda dictionary defined in DocConfiguration.xml
     * @param pMaxNumberOfCorrectSuggestions - Constant that defines the maximum number of possible correct words.
     * @param pTokenTypeList - the list of token types that should not be spellchecked
     * @param pRequestParameters - parameter map generated from the request
     * @param pInitialAfterstart - not used
     */
    public DocSpellcheckCommand(HttpServletRequest  req,
                                HttpServletResponse res,
                                String pSpellcheckEnabled,
                                String pDictionaryPath, 
                                String pDictList,
                                String pAddendaDictionary,
                                String pMaxNumberOfCorrectSuggestions,
                                String pTokenTypeList,
                                HashMap pRequestParameters,
                                boolean pInitialAfterstart) {
        
        // tell base class where to find relevant data:
        this.mReq  = req;
        this.mRes  = res;
        this.mData = pRequestParameters;

        // internal housekeeping
        this.setTestDriverFlag();

        // Determine return format
        String format = (String) pRequestParameters.get (DocSpellcheckCommand.RQ_FORMAT);
        if ( null!=format && format.equals(DocSpellcheckCommand.VAL_STRING) ) {
            this.returnFormat = DocSpellcheckCommand.FMT_STRING;
        }

        DocTracer tracer = DocTracer.getInstance();
        
        // store the configuration settings passed in
        mSpellcheckEnabled             = pSpellcheckEnabled;             
        mDictionaryPath                = pDictionaryPath;                
        mDictList                      = pDictList;                      
        mAddendaDictionary             = pAddendaDictionary;             
        mMaxNumberOfCorrectSuggestions = pMaxNumberOfCorrectSuggestions; 
        mTokenTypeList                 = pTokenTypeList;                 

        tracer.traceUser (this, "DocSpellcheckCommand Constructor started ");

        tracer.traceUser (this, "mSpellcheckEnabled             (from DocConfiguration.xml ) = " + mSpellcheckEnabled);
        tracer.traceUser (this, "mDictionaryPath                (from DocConfiguration.xml ) = " + mDictionaryPath);
        tracer.traceUser (this, "mDictList                      (from DocConfiguration.xml ) = " + mDictList);
        tracer.traceUser (this, "mAddendaDictionary             (from DocConfiguration.xml ) = " + mAddendaDictionary);
        tracer.traceUser (this, "mSpellcheckLanguageCode                                     = " + mSpellcheckLanguageCode);
        tracer.traceUser (this, "mMaxNumberOfCorrectSuggestions (from DocConfiguration.xml ) = " + mMaxNumberOfCorrectSuggestions);
        tracer.traceUser (this, "mTokenTypeList                 (from DocConfiguration.xml ) = " + mTokenTypeList);
        
        // The passed settings were used to set the corresponding class variables,
        // any non-empty parameters from the form docspellchk.html will overwrite them
        determineRequest(); 
        this.setRequest(); // set the request flags in miReq
        
        tracer.traceUser (this, "mSpellcheckEnabled             (from docspellchk.html form) = " + mSpellcheckEnabled);
        tracer.traceUser (this, "mDictionaryPath                (from docspellchk.html form) = " + mDictionaryPath);
        tracer.traceUser (this, "mDictList                      (from docspellchk.html form) = " + mDictList);
        tracer.traceUser (this, "mAddendaDictionary             (from docspellchk.html form) = " + mAddendaDictionary);
        tracer.traceUser (this, "mSpellcheckLanguageCode        (from docspellchk.html form) = " + mSpellcheckLanguageCode);
        tracer.traceUser (this, "mMaxNumberOfCorrectSuggestions (from docspellchk.html form) = " + mMaxNumberOfCorrectSuggestions);
        tracer.traceUser (this, "mTokenTypeList                 (from docspellchk.html form) = " + mTokenTypeList);
       
        // trace the request for debugging purposes
        traceSpellRequest();

        // get reference to the DocSpellcheckInfrastructure instance
        mDocSpellcheckInfrastructure = DocSpellcheckInfrastructure.getInstance();
        
    } // public DocSpellcheckCommand
    


    /**  
     * This constructor is for the spellcheck tests through the servlet engine 
     **/
    public DocSpellcheckCommand (HttpServletRequest  req,
            HttpServletResponse res,
            HashMap data,
            boolean bAfterStart) {

        // tell base class where to find relevant data:
        this.mReq  = req;
        this.mRes  = res;
        this.mData = data;
        
        // internal housekeeping
        this.setTestDriverFlag();

        // Determine return format
        String format = (String) data.get (DocSpellcheckCommand.RQ_FORMAT);
        if ( null!=format && format.equals(DocSpellcheckCommand.VAL_STRING) ) {
            this.returnFormat = DocSpellcheckCommand.FMT_STRING;
        }

        DocTracer tracer = DocTracer.getInstance ();
        
        // Load request parameters to class variables:
        this.setRequest (); // write all relevant entries to class variables

        // get reference to the DocSpellcheckInfrastructure instance
        mDocSpellcheckInfrastructure = DocSpellcheckInfrastructure.getInstance();
        
        tracer.traceUser (this, "DocSpellcheckCommand Constructor ended " );
        

    } // end public DocSpellcheckCommand()
    
    
    /**
     * This constructor takes the words to check directly.
     */    
    public DocSpellcheckCommand( String pSingleword, String[] pWordlist,  
    		                     String pTextarea, boolean pInitialAfterstart ) {
    	
    	if ( null!=pSingleword ) {
    		miReq |= DocSpellcheckCommand.IX_SINGLE;
            this.mSingleword = pSingleword;

    	}
    	if ( null!=pWordlist ) {
    		miReq |= IX_LIST;
            this.mWordlist = pWordlist;
    	}
    	if ( null!=pTextarea ) {
    		miReq |= IX_TAREA;
        	this.mTextarea = pTextarea;

    	}

        // get reference to the DocSpellcheckInfrastructure instance
        mDocSpellcheckInfrastructure = DocSpellcheckInfrastructure.getInstance();

    } // end public DocSpellcheckCommand( String...)
    
        
    

    /**
     * Stores the printwriter for later processing.
     * @param pPrintWriter Printwriter from HttpServletResponse object
     */
    public void setPrintWriter(PrintWriter pPrintWriter) {
        this.mPrintWriter = pPrintWriter;
    } // setPrintWriter()
    
    

    /**
     * Runs the requested spellchecks and builds the command result.
     */
    @Override
    public IServletCommandResult executeCommand() {
        DocTracer tracer = DocTracer.getInstance();
        
        DocSpellcheckCommandResult result = new DocSpellcheckCommandResult();

        String sSinglewordResult = null;
        String sWordlistResult   = null;
        String sTextareaResult   = null;
        
        // initialilze result object for the case that the spellcheck attemp doesn't provide results
        result.setResultString("**ERROR**") ;
        result.setReturnType(DocSpellcheckCommandResult.RET_WRITER) ;
        result.setContenttype("text/html") ;

        try {

            // The SpellCheck session object will be asked to perform the spellcheck
            if ( this.miReq > 0 ) {
                
                 // get a new SpellSession object
                 mSpellSession = mDocSpellcheckInfrastructure.getSpellCheckSession();
                 
                 int ix = (miReq & IX_SINGLE);
                 tracer.traceUser (this, "Checked for single " + ix );
                 if ( 0 < ix ) {
                     sSinglewordResult = spellcheckWord(mSingleword);
                 }

                 ix = (miReq & IX_LIST);
                 tracer.traceUser (this, "Checked for list " + ix );
                 if ( 0 < ix ) {
                     sWordlistResult = spellcheckWordlist(mWordlist);
                 }

                 ix = (miReq & IX_TAREA);
                 tracer.traceUser (this, "Checked for AREA " + ix );
                 if ( 0 < ix ) {
                     sTextareaResult = spellcheckTextarea(mTextarea);
                 }
                
                
                // check for test driver
                if ( this.mbTestDriver ) {
                    // for testdriver produce an XML output
                    result.setResultString(buildXMLAnswer( sSinglewordResult, sWordlistResult, sTextareaResult));
                    result.setReturnType(DocSpellcheckCommandResult.RET_WRITER) ;
                    result.setContenttype("text/xml") ;
                } else {
                    // for normal operation only the single word result is returned
                    result.setResultString(sSinglewordResult);
                    result.setReturnType(DocSpellcheckCommandResult.RET_WRITER) ;
                } 
                
               
            }
            
            return result;

            
        } catch (Throwable e) {
            tracer.traceThrowable(this, e) ;        
        }
        return result;
        
    } // end public IServletCommandResult executeCommand()



    /**
    *  Method name: determineRequest()
    *
    *  This method determines the type of spellcheck request from the request parameters.
    *  The type of the request is the sum of: 1 = single, 2 = textarea, 4 = wordlist
    *  The request parameters are filled into local request parameter fields.
    *
    */
    private void determineRequest () {
        DocTracer tracer = DocTracer.getInstance();
        // user tracing at begin of determineRequest()
        tracer.traceUser ( this, "++++ determineRequest() started" );

        // check first, whether we have a test request from the driver file
        String[] docspellchecktest = mReq.getParameterValues(DocSpellcheckCommand.RQSPELLCHECK_TEST);
        if (null!=docspellchecktest) {
            // there was a value passed with the request, so find out what it is and set 
            // the mSpellcheckFromTestForm to true / false accordingly
            if ( docspellchecktest[0].equals("Y") ) {
                mSpellcheckFromTestForm=true;
            } else {
                mSpellcheckFromTestForm=false;
            }
        } else {
            // no test flag passed, set the flag to false
            mSpellcheckFromTestForm=false;
        }
            
        // Look for requests
        // Again, the result is non-NULL, if there was any parameter with this name:
        // docsingleword  - request for single-word spellcheck
        String[] docsingleword = mReq.getParameterValues(DocSpellcheckCommand.RQSINGLE_WORD);
        if (null!=docsingleword) {
            this.mRequestType = 1;
            mSingleword = docsingleword[0];
        }
            
        // doctextarea  - request for textarea spellcheck
        String[] doctextarea   = mReq.getParameterValues(DocSpellcheckCommand.RQTEXT_AREA);
        if (null!=doctextarea) {
            if ( this.mRequestType == DocSpellcheckCommand.IX_NOTHING ) {
                this.mRequestType = 2;
            } else {
                this.mRequestType += 2;
            }
            mTextarea = doctextarea[0];
        }
            
        // docwordlist  - request for word-list spellcheck
        String[] docwordlist   = mReq.getParameterValues(DocSpellcheckCommand.RQWORD_LIST);
        if (null!=docwordlist) {
            int count = docwordlist.length;
            mWordlist = new String[count];
            for (int i=0; i< count; i++) {
                mWordlist[i] = docwordlist[i];
            }
            if ( this.mRequestType == DocSpellcheckCommand.IX_NOTHING ) {
                this.mRequestType = 4;
            } else {
                this.mRequestType += 4;
            }
        }
        
        // user tracing at end of determineRequest()
        tracer.traceUser ( this, "++++ mRequestType = " + mRequestType +  
        		                 " mSpellcheckFromTestForm = " + mSpellcheckFromTestForm + 
        		                 " determineRequest() finished");
        
        // Check request for spellcheck config parameters
        
        mSpellcheckEnabled             = getSpellcheckConfigurationOverwrite (mReq.getParameterValues(DocSpellcheckCommand.RQ_SPELLCHECKCFG_DOCSPELLCHECKENABLED),        mSpellcheckEnabled);
        mDictionaryPath                = getSpellcheckConfigurationOverwrite (mReq.getParameterValues(DocSpellcheckCommand.RQ_SPELLCHECKCFG_DOCDICTPATH), mDictionaryPath);
        mDictList                      = getSpellcheckConfigurationOverwrite (mReq.getParameterValues(DocSpellcheckCommand.RQ_SPELLCHECKCFG_DOCDICTS), mDictList); 
        mAddendaDictionary             = getSpellcheckConfigurationOverwrite (mReq.getParameterValues(DocSpellcheckCommand.RQ_SPELLCHECKCFG_DOCADDENDADICT), mAddendaDictionary); 
        mSpellcheckLanguageCode        = getSpellcheckConfigurationOverwrite (mReq.getParameterValues(DocSpellcheckCommand.RQ_SPELLCHECKCFG_DOCLANGUAGECODE), mSpellcheckLanguageCode);                
        mTokenTypeList                 = getSpellcheckConfigurationOverwrite (mReq.getParameterValues(DocSpellcheckCommand.RQ_SPELLCHECKCFG_DOCIGNORETOKENTYPELIST), mTokenTypeList); 
        mMaxNumberOfCorrectSuggestions = getSpellcheckConfigurationOverwrite (mReq.getParameterValues(DocSpellcheckCommand.RQ_SPELLCHECKCFG_DOCNUMBEROFCORRECTSUGGESTIONS), mMaxNumberOfCorrectSuggestions);
        
    } // end of private void determineRequest()
    
    
    private String getSpellcheckConfigurationOverwrite (String[] pParameterValuesResult, String pReturnValue) {   
        
        // holds either the request value or pReturnValue as the result of this method
        String lUseWhichValue = null;
        
        if (null!=pParameterValuesResult) { // we have parameter, now check if the value is meaningful
            if (pParameterValuesResult[0]!=null && pParameterValuesResult[0].trim().length() > 0 ) {
                // there was an actual value in the request,
                // so we have to update the original value
                lUseWhichValue = pParameterValuesResult[0];
            } else {
                // there wasn't a value in the request
                lUseWhichValue = pReturnValue;
            }
        } else { // there was nothing in the request for this parameter
            lUseWhichValue = pReturnValue; 
        }
        
        // return the decided return value
        return lUseWhichValue;
    } // end of private String getSpellcheckConfigurationOverwrite (String[] pParameterValuesResult, String pReturnValue)


    /**
     * This method traces the actual spell request into the trace file
    */
    private void traceSpellRequest () {
        DocTracer tracer = DocTracer.getInstance();

        tracer.traceUser (this, "Single word: \"" + mSingleword + "\"" );
        tracer.traceUser (this, "Text area  : \"" + mTextarea   + "\"" );
        if (null!=mWordlist) {
            tracer.traceUser (this, "Word list" );
            int count = mWordlist.length;
            for (int i=0; i< count; i++) {
                tracer.traceUser (this, "Word[" + i + "]: \"" + mWordlist[i] + "\"");
            } // for all words to process
       } else {
           tracer.traceUser (this, "No word list passed" );
       } // end if wordlist passed  
    } // end private void traceSpellRequest ()

    
    
    
    private void traceResultList(List pSpellcheckResultList) {
        DocTracer.getInstance();
        
        pSpellcheckResultList.iterator();
    }
    
    
    private String getSpellcheckResultHtmlString (int pRequestType,
                                                  String pSpellcheckEnabled,
                                                  String pDictionaryPath,
                                                  String pDictList, 
                                                  String pAddendaDictionary,
                                                  String pSpellcheckLanguageCode,
                                                  String pMaxNumberOfCorrectSuggestions,
                                                  String pTokenTypeList,
                                                  String pTextarea,
                                                  String[] pTextareaResultArray,
                                                  String[][] pTextareaCorrectionArray,
                                                  String pSingleword,
                                                  String[] pSinglewordResultArray,
                                                  String pOutputString1,
                                                  String pWordlist[],         
                                                  String pWordlistCorrectionArray[][]) {
        
        StringBuffer resultHtmlStringBuffer = new StringBuffer();
        
        // Beginn of HTML output
        resultHtmlStringBuffer.append("<html>");
        
        resultHtmlStringBuffer.append("<head>");
        resultHtmlStringBuffer.append("</head>");
        
        resultHtmlStringBuffer.append("<body>");
        resultHtmlStringBuffer.append("<h2>Spellcheck Results</h2>");
        
        resultHtmlStringBuffer.append("<h3>Configuration data</h3>");

        resultHtmlStringBuffer.append("SpellcheckEnabled             = " + pSpellcheckEnabled +         "</br>");
        resultHtmlStringBuffer.append("DictionaryPath                = " + pDictionaryPath +            "</br>");
        resultHtmlStringBuffer.append("Enabled DictionaryList        = " + pDictList +                  "</br>");
        resultHtmlStringBuffer.append("Addenda Dictionary            = " + pAddendaDictionary +         "</br>");
        resultHtmlStringBuffer.append("Spellcheck Languagecode       = " + pSpellcheckLanguageCode +    "</br>");
        resultHtmlStringBuffer.append("Max Number of Correction Suggestions  = " + pMaxNumberOfCorrectSuggestions +    "</br>");
        resultHtmlStringBuffer.append("Enabled Token Type List       = " + pTokenTypeList +    "</br>");
        resultHtmlStringBuffer.append("<h3>Configuration data</h3>");
        
        resultHtmlStringBuffer.append("<h3>Request data</h3>");
        resultHtmlStringBuffer.append("RequestType = " + pRequestType + "</br>");
        
        resultHtmlStringBuffer.append("<table border=1>");

        resultHtmlStringBuffer.append("<tr>");
        resultHtmlStringBuffer.append("<td> mSingleword = " + pSingleword + "</td>");
        resultHtmlStringBuffer.append("<td>");
        if (null!= pSinglewordResultArray && pSinglewordResultArray.length > 0) {
            resultHtmlStringBuffer.append("<p>List of misspelled words:</p>");
            for (int i = 0; i < pSinglewordResultArray.length ; i++) {
                resultHtmlStringBuffer.append("aSinglewordResultArray[" + i + "]=" + pSinglewordResultArray[i] + "</br>");
            } // for all words in mText
        } else {
            resultHtmlStringBuffer.append("<p>No misspelled words found in mSingleword</p>");
        }
        resultHtmlStringBuffer.append("</td>");
        // also show the passed output string
        resultHtmlStringBuffer.append("<td>");
        resultHtmlStringBuffer.append("aOutputString1=" + pOutputString1);
        resultHtmlStringBuffer.append("</td>");

        resultHtmlStringBuffer.append("</tr>");
        resultHtmlStringBuffer.append("</table>");
        
        // list the Textarea.
        resultHtmlStringBuffer.append("<h3>Textarea</h3>");
        resultHtmlStringBuffer.append("<p>mTextarea = " + pTextarea+"</p>");
        resultHtmlStringBuffer.append("<p>Result of Spellcheck</p>");
        if (null!= pTextareaResultArray && pTextareaResultArray.length > 0) {
            resultHtmlStringBuffer.append("<p>List of misspelled words with corrections:</p>");
            for (int i = 0; i < pTextareaResultArray.length ; i++) {
                resultHtmlStringBuffer.append("aTextareaResultArray[" + i + "]=" + pTextareaResultArray[i]+"</br>");
                if (null!= pTextareaCorrectionArray[i] && pTextareaCorrectionArray[i].length > 0) {
                    for (int k=0;k<pTextareaCorrectionArray[i].length;k++) {
                        resultHtmlStringBuffer.append("aTextareaCorrectionArray[" + i + "][" + k + "]=" + pTextareaCorrectionArray[i][k]+"</br>");
                    }
                }
            } // for all words in mText
        } else {
            resultHtmlStringBuffer.append("<p>No misspelled words found in mTextarea</p>");
        }
        
        
        // list the words from the word list after the spellcheck
        resultHtmlStringBuffer.append("<h3>Word List</h3>");

        resultHtmlStringBuffer.append("<table border=1>");
        resultHtmlStringBuffer.append("<tr>");
        resultHtmlStringBuffer.append("<td>");
        if (null!= pWordlist && pWordlist.length > 0) {
            resultHtmlStringBuffer.append("<p>Word List:</p>");
            for (int i = 0; i < pWordlist.length ; i++) {
                resultHtmlStringBuffer.append("aWordlist[" + i + "]=" + pWordlist[i] + "</br>");
            } // for all words in mText
        } else {
            resultHtmlStringBuffer.append("<p>Word List was empty</p>");
        }
        resultHtmlStringBuffer.append("</td>");
        resultHtmlStringBuffer.append("</tr>");
        resultHtmlStringBuffer.append("</table>");

        resultHtmlStringBuffer.append("<p><b>Note:</b> For details of results consult trace file.</p>");
        // Finish processing of HTML output
        resultHtmlStringBuffer.append("</body>");        
        resultHtmlStringBuffer.append("</html>");
        
        return resultHtmlStringBuffer.toString();
        
    } // end private void getSpellcheckResultHtmlString (...)
    


    /**
     * Reads the spellcheck request parameters into the class variables
     * and sets the request flags in miReq.
     */
    private void setRequest() {
        DocTracer tracer = DocTracer.getInstance();
        
        // request variables received by last request
        int     i        = 0;
        boolean bWordFound = false;
        String[] sa      = null;
        String  s        = null;

        // single word request:
        sa = mReq.getParameterValues ( DocSpellcheckCommand.RQSINGLE_WORD );
        if (null != sa ) {
            s = sa[0];
            mSingleword = s;
            if ( 0<s.length() ) {
                // only if the string is not empty
                miReq |= IX_SINGLE;
            }
        }
        
        // user wordlist:
        sa = mReq.getParameterValues ( DocSpellcheckCommand.RQWORD_LIST );
        if (null != sa ) {
            // read the strings into an array having the same dimension:
            bWordFound = false;
            i = sa.length;
            mWordlist = new String[i];
            for (i=0; i<sa.length; i++) {
                s = sa[i];
                if ( 0<s.length() ) {
                    bWordFound = true;
                    mWordlist[i] = s;
                } else {
                    mWordlist[i] = null;
                }
            }
            if ( bWordFound ) {
                // a real word list was received  (not only empty vals)
                miReq |= IX_LIST;
            }
        } 
        
        // textarea
        sa = mReq.getParameterValues ( DocSpellcheckCommand.RQTEXT_AREA );
        if (null != sa ) {
            s = sa[0];
            mTextarea = s;
            if ( 0<s.length() ) {
                // only if the string is not empty
                miReq |= IX_TAREA;
            }
        }
        // write to log
        tracer.traceUser(this, "Request (as int): " + miReq );
        tracer.traceUser(this, "Request (binary): " + Integer.toBinaryString(miReq) );

    } // end of private void setRequest()
    
    
    
    
    
    
    
    /**
     * Spellchecks a single word.
     * @param singleword the word to check
     * @return the result string (XML snippet when running under the test driver)
     */
    private String spellcheckWord(String singleword) {
        DocTracer tracer = DocTracer.getInstance();
        tracer.traceUser(this, "About to spellcheck: " + singleword);

        String result             = null;
        String[] correctionArray  = null;

        // without the test driver the result is returned just as a normal String,
        // the command result object will return it to the requesting browser page
        if (! mbTestDriver ) {
            result = mSpellSession.getSpellCheckWithCorrectionSuggestions(singleword);
            // in case we got null set the result to a single "?"
            // in order to avoid difficulties later
            if (null==result) {
                result = "?";
            }
        } else { // SpellcheckServlet was called as testdriver:
            tracer.traceUser(this, "Running under the test driver");

            // to determine whether the word is correctly spelled or not, the
            // set of misspelt words is checked
            if ( !(mSpellSession.checkSpelling(singleword).toArray().length==0) ) {
                tracer.traceUser(this, singleword + " is misspelled");
                correctionArray = mSpellSession.getSuggestedCorrectionArrayForWord(singleword);
            } else {
                tracer.traceUser(this, singleword + " is correctly spelled");
            }

            // now generate our response wrapped in some XML
            result = buildResultXML(singleword, correctionArray);        
        } // end else of if ( !mbTestDriver )
        
        tracer.traceUser(this, "Result: " + result);
        return result;
    } // end of private String spellcheckWord(String pSingleWord)


    /**
     * Spellchecks every non-null word of the list.
     * @param wordlist the words to check
     * @return the concatenated results
     */
    private String spellcheckWordlist(String[] wordlist) {
        String word               = null;

        StringBuffer completeResultSb = new StringBuffer(); 
        DocTracer tracer = DocTracer.getInstance();
        
        tracer.traceUser(this, "About tp spellcheck word list");
        for (int i=0; i<wordlist.length;i++) {   
            word = wordlist[i];
            tracer.traceUser(this, "Word[" + i + "]=" + word);
            if (null!=word) {
                completeResultSb.append(spellcheckWord(word));
            }
        } // end for
        return completeResultSb.toString();
    } // end of private String spellcheckWordlist(String[] wordlist)
    
    
    
    
    /**
     * Spellchecks a text and replaces each misspelt word by its result XML.
     * @param text the text to check
     * @return the text with the misspelt words marked up
     */
    private String spellcheckTextarea(String text) {
        DocTracer tracer = DocTracer.getInstance();
        
        StringBuffer completeResultSb = new StringBuffer(); 
        
        int start = 0;
        int end = 0;
        String resultXML = null;
        String correctionArray[] = null;
        String misspeltword = null;
        
        int pos =0;
        int len = text.length();
        
        // Create a StringCharacterIterator for the text
        StringCharacterIterator sci = new StringCharacterIterator(text);

        DocTracer.getInstance().traceUser (this, "About to spellcheck text area: " + text);
        
        // the misspelt words found in the text
        Object misspeltArray[] = mSpellSession.checkSpelling(sci).toArray();
        int n=misspeltArray.length;
        for (int i=0; i<n;i++) {   
            MisspeltWord mw = (MisspeltWord)misspeltArray[i];
            
            // find the word from the text area by using its start and end offsets
            start = mw.start;
            end   = mw.end;
            misspeltword = text.substring(start,end);
      
            tracer.traceUser (this, "Misspelled word: " + misspeltword);
             
            correctionArray = mSpellSession.getSuggestedCorrectionArrayForWord(misspeltword);
            // build its resulting XML 
            resultXML = buildResultXML(misspeltword, correctionArray);

            completeResultSb.append(escapeXml(text.substring(pos,start)));
            completeResultSb.append(resultXML);
            pos = end;
            
        } // end for all misspelled words
        
        // append the remainder from the original string 
       if (pos<len) {
           completeResultSb.append(escapeXml(text.substring(pos,len)));
       }
        
       return completeResultSb.toString();
        
    } // end of private String spellcheckTextarea(String text)

    
    
    
    /**
     * This method builds an XML snippet that can be embedded into the result
     * @param pSingleWord the word that was spellcheched
     * @param pCorrectionArray an array of strings with possible corrections
     *        or null (if the word was correctly spelled)   
     * @return a ready-to-use XML snippet for being rendered by the client's browser
     */
    private String buildResultXML (String pSingleWord, String [] pCorrectionArray) {
        String[] args = null;
        StringBuffer resultSB = new StringBuffer();
        
        resultSB.append(XML_SPELLRESULT0); // put spell result opening tag
        if ( null==pCorrectionArray ) {
            // word was correctly spelled, return a simple xml snippet as follows:
            // <Word id="word-1" status="good">I</Word>
            mIdCounter++;
            args= new String[2];
            args[0]=Integer.toString(mIdCounter);
            args[1]="good";
            resultSB.append(DocBasics.completeString(XML_WORD0, args));
            resultSB.append(escapeXml(pSingleWord));
            resultSB.append(XML_WORD1);
            
        } else {
            // word was misspelled or unknown
            //<Word id="word-5" status="bad">lst</Word>
            //<Suggestions id="sugg-5">
            //    <Sug>list</Sug>
            //    <Sug>lost</Sug>
            //</Suggestions>
            mIdCounter++;
            args= new String[2];
            args[0]=Integer.toString(mIdCounter);
            args[1]="bad";
            resultSB.append(DocBasics.completeString(XML_WORD0, args));
            resultSB.append(escapeXml(pSingleWord));
            resultSB.append(XML_WORD1);
            resultSB.append(DocBasics.completeString(XML_SUGGESTIONS0, args));
            for (int i=0; i<pCorrectionArray.length;i++) {   
                args[0]=escapeXml(pCorrectionArray[i]);
                resultSB.append(DocBasics.completeString(XML_SUG, args));
            } // for all possible corrections
            resultSB.append(XML_SUGGESTIONS1);            
        } // else
            
        resultSB.append(XML_SPELLRESULT1); // put spell result closing tag
        
        
        return resultSB.toString();
    } // end buildResultXML


    /**
     * Encodes the XML special characters of a text value.
     */
    private static String escapeXml(String pText) {
        if (null==pText) {
            return pText;
        }
        StringBuffer sb = new StringBuffer(pText.length());
        for (int i=0; i<pText.length(); i++) {
            char c = pText.charAt(i);
            switch (c) {
                case '&':  sb.append("&amp;");  break;
                case '<':  sb.append("&lt;");   break;
                case '>':  sb.append("&gt;");   break;
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&#39;");  break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }


  
    /**
     * This method builds an XML string as response for the caller.
     * @param pSinglewordResult           (XML snippet) containing the result of the single-word spellcheck
     * @param pWordlistResult       (XML snippet) containing the result of a list-of-words spellcheck
     * @param pTextareaResult       (XML snippet) containing the result of the spellcheck of a text area
     * @return an ultimate string containing all results of the various spell-check activities.
     */
    private String buildXMLAnswer(String pSinglewordResult, 
                                  String pWordlistResult, 
                                  String pTextareaResult
                                  ) {
        StringBuffer resultSB = new StringBuffer();
        String[] args = new String[1];

        // render prefix:
        // <?xml version="1.0" encoding="UTF-8"?>
        // <?xml-stylesheet type="text/xsl" href="./xsl/docfrosttest.xsl"?>
        args[0]="./xsl/docfrosttest.xsl"; // for testing
        resultSB.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        resultSB.append(DocBasics.completeString("<?xml-stylesheet type=\"text/xsl\" href=\"{0}\"?>", args));
        
        
        // Head tag of the answer:
        resultSB.append("<SpellXML>");
        
        // parts of the answer
        if (null!=pSinglewordResult) {
            resultSB.append(XML_SINGLE0);
            resultSB.append(pSinglewordResult);
            resultSB.append(XML_SINGLE1);
        } 
        if (null!=pWordlistResult) {
            resultSB.append(XML_WORDL0);
            resultSB.append(pWordlistResult);
            resultSB.append(XML_WORDL1);
        }
        if (null!=pTextareaResult) {
            resultSB.append(XML_TAREA0);
            resultSB.append(pTextareaResult);
            resultSB.append(XML_TAREA1);
        }
        
        // Tail of the answer
        resultSB.append("</SpellXML>"); 
        
        return resultSB.toString();
    } // end private String buildXMLAnswer(...)

    
    
 
    /**
     * Sets mbTestDriver from the "doctestdriver" entry of the request data.
     */
    private void setTestDriverFlag() {
        String  sValue = (String) mData.get( "doctestdriver" );
        
        if ( null==sValue ) {
            // no testdriver indicator provided - so we have a runtime call
            mbTestDriver = false;
        } else if ( sValue.equalsIgnoreCase("Y") ) {
            mbTestDriver = true;
        } else {
            mbTestDriver = false;
        }
    }
    
} // end class public class DocSpellcheckCommand
