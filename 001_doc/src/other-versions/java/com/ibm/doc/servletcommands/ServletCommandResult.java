package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.server.DocASFSession;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * The result from the execution of a servlet-command is wrapped in this object.<br>
 * It returns the result with the <code>returnResultXML</code> method,
 * it also returns information, which type of result was returned.<br>
 * 
 * The commands set their results with the setter-methods as needed.
 *
 */
public class ServletCommandResult implements IServletCommandResult
{
    // return-types from ServletcommandResult
    // used by the calling servlet
    public final static int RET_UNKNOWN = 0;
    public final static int RET_WRITER = 1;
    public final static int RET_REDIRECT = 2;
    /** the returned data come from the output-stream as bytedata */
    public final static int RET_OUTPUTSTREAM = 3;
    /** the returned text-data is XML */
    public final static int RET_XMLWRITER = 4;
    
    // xml-strings
    static protected final String XCOMMANDRESULT0 = "<CommandResult>";
    static protected final String XCOMMANDRESULT1 = "</CommandResult>";
    static protected final String XREQUESTED0 = "<Requested>";
    static protected final String XREQUESTED1 = "</Requested>";
    static protected final String XCMDNAME0 = "<Command name=\"";
    static protected final String XCMDNAME1 = "\" sessionid=\"";
    static protected final String XCMDNAME2 = "\" />";
    static protected final String XRESULT0 = "<Result>";
    static protected final String XRESULT1 = "</Result>";
    static protected final String XSTATUS0 = "<Sessionstatus code=\"";
    static protected final String XSTATUS1 = "\" />";
    static protected final String XMESSAGE0 = "<Message>";
    static protected final String XMESSAGE1 = "</Message>";
    // special command-results
    static protected final String SC_ACTIVE = "ACTIVE";
    static protected final String SC_ENDEDOK = "ENDEDOK";
    static protected final String SC_ENDEDERROR = "ENDEDERROR";
    static protected final String SC_NOTFOUND = "NOTFOUND";
    
    // instance-variables
    protected String mCommandname = "";  // the command-name, empty if this result is not based on a command
    protected String mContenttype = null;
    protected String mSessid = "";   // the session-id
    protected String mStatuscode = "";
    protected String mMessage = "";   // empty if no message
    protected String mResultString = "";
    protected DocASFSession mSession = null;
    /**
     * Defaults to writer output; commands change it with setReturnType when they redirect or
     * stream.
     */
    protected int mReturnType = RET_WRITER;
    protected Throwable mThrowable = null;
    /**
     * False until setInvalidateCookies is called; nothing here resets it.
     */
    protected boolean mbInvalidateCookies;
    private String mSearchString = null;
    private boolean mbHasSearch = false;
    protected boolean mbErrorPath = false;      // is set to true, if an error occured on the way
    /**
     * Assumed true until setSessionDeleted is called.
     */
    protected boolean mbSessionExists = true;

    /**
	 * @return the mbSessionExists
	 */
	public boolean isSessionThere() {
		return mbSessionExists;
	}

	public ServletCommandResult()
    {
        // nothing at present
    }
    
    public void setThrowable(Throwable e)
    {
        mThrowable = e;
    }
    
    public void setContenttype(String ct)
    {
        mContenttype = ct;
    }
    
    public void setResultString(String r)
    {
        mResultString = r;
    }
    
    public void setReturnType(int rt)
    {
        mReturnType = rt;
    }
    
    public String getResultString()
    {
        return(mResultString);
    }
    
    /**
     * Flags that the session-cookies have to be invalidated.
     */
    public void setInvalidateCookies()
    {
        mbInvalidateCookies = true;
    }
    
    public void returnStreamdata(HttpServletResponse resp)
    throws IOException 
    {
        // nothing in base-class
    }
    
    public void returnWriterdata(HttpServletResponse resp)
    throws IOException 
    {
        // nothing in base-class
    }

    public void setSession(DocASFSession s, String sessid)
    {
        mSession = s;
        mSessid = sessid;
    }

    /**
     * Builds a fixed envelope; e.g. command "peek", session "S1", status "ACTIVE" and no message
     * give <CommandResult><Requested>, <Command name="peek" sessionid="S1" />, <Result>,
     * <Sessionstatus code="ACTIVE" />, <Message></Message>, the extra XML, then the closing tags,
     * each on its own line. Field values are appended as they are.
     */
    public String returnResultXML()
    {
        StringBuffer xml = new StringBuffer();
        
        xml.append(XCOMMANDRESULT0);
        
        xml.append(XREQUESTED0);
        xml.append('\n');
        xml.append(XCMDNAME0);
        xml.append(mCommandname);
        xml.append(XCMDNAME1);
        xml.append(mSessid);
        xml.append(XCMDNAME2);
        xml.append('\n');
        // now add the result
        xml.append(XRESULT0);
        xml.append('\n');
        // build status-tag
        xml.append(XSTATUS0);
        xml.append(mStatuscode);
        xml.append(XSTATUS1);
        xml.append('\n');
        // now create message-tag
        xml.append(XMESSAGE0);
        xml.append(mMessage);
        xml.append(XMESSAGE1);
        xml.append('\n');

        // create another tag with extra xml from the derived class
        xml.append(createExtraXML());
        
        // complete result-tag
        xml.append(XRESULT1);
        xml.append('\n');
        
        // complete the xml
        xml.append(XREQUESTED1);
        xml.append('\n');
        xml.append(XCOMMANDRESULT1);
        xml.append('\n');
        return(xml.toString());
    }
    
    /**
     * return additional xml from derived command-result.
     * @return the extra xml, empty in the base-class
     */
    protected String createExtraXML()
    {
        return("");
    }
    
    /**
     * The flag is set even if the search string is null, so hasSearchString reports that a search
     * was set, not that it is non-null.
     */
    public void setSearchString(String searchstring)
    {
        mSearchString = searchstring;
        mbHasSearch = true;
    }
    
    public String getSearchString()
    {
        return(mSearchString);
    }
    
    public boolean hasSearchString()
    {
        return(mbHasSearch);
    }
    
    // getters
    
    public String getContenttype()
    {
        return(mContenttype);
    }
    
    public Throwable getThrowable()
    {
        return(mThrowable);
    }
    
    public void setErrorPath()
    {
        mbErrorPath = true;
    }
    
    public int getReturnType()
    {
        return(mReturnType);
    }
    
    public void setSessionDeleted() {
    	mbSessionExists=false;
    }
    
    public boolean need2InvalidateCookies()
    {
        return(mbInvalidateCookies);
    }

    /**
     * Each call adds one line with an HTML break; starting from "" , addLine("a") then
     * addLine("b") gives "a<br/>b<br/>".
     */
    public void addLine(String s) {
   	   mResultString=mResultString+s+"<br/>"; 
    }

}
