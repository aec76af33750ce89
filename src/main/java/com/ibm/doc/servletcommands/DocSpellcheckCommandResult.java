package com.ibm.doc.servletcommands;

import com.ibm.doc.server.DocASFSession;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * Spellcheck interface. The assumption is that the spellchecker will
 * dump out html, which simply needs to be preceded by the http header
 * then issued.
 * 
 */
public class DocSpellcheckCommandResult extends ServletCommandResult {

    //resulting html string for the spellchecker results
    private String mSpellcheckHtmlString = null;


    /**
     * Default constructor. Defaults to a ResultString containing the
     * class name. Constructor is needed for subclassing.
     */
    public DocSpellcheckCommandResult() {
        // set the return type
        mReturnType = 1;
        mResultString = getClass().getName() + " was here.";
    } // end default ctor

    /**
     * Secondary constructor. Sets the resultstring to the passed in string.
     */
    public DocSpellcheckCommandResult(final String resultstring) {
        mReturnType = 1;
        mResultString = resultstring;
    } // end sec ctor

    /**
     * Secondary constructor. Stores the command name, the session and the
     * session id, and sets the status code from whether a session was given.
     * 
     * @param cmdname
     * @param sess
     * @param sessid
     */
    public DocSpellcheckCommandResult(final String cmdname, DocASFSession sess, String sessid) {
        // set some common items like command name
        mCommandname = cmdname;
        // store a reference to the session
        mSession = sess;
        // if we don't have a session, set the
        // status code as representing that
        if (mSession == null) {
            mStatuscode = "NOTFOUND";
        } else {
            mStatuscode = "ACTIVE";
        }

        mSessid = sessid;
        mReturnType = 1;
    } // end third ctor

    public void returnStreamdata(HttpServletResponse someobj) throws IOException {

    } // end streamdata

    public void returnWriterdata(HttpServletResponse someobj) throws IOException {

    } // end writerdata
    
    
    public void setSpellcheckHtmlString(String spellcheckHtmlString){
        mSpellcheckHtmlString = spellcheckHtmlString;
    }// end setSpellcheckHtmlString
    
    public String getSpellcheckHtmlString(){
        return mSpellcheckHtmlString;
    }// end getSpellcheckHtmlString

} // end DocSpellcheckCommandResult
