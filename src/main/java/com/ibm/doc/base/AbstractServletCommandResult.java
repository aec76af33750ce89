/*
 * Carries the outcome of a servlet command: a result string, a content type, a RET_* code for how
 * the result is delivered, an optional throwable and an HTTP return code, each read and written
 * through plain getters and setters. The X* constants are fragments of an XML reply that are
 * joined around values. Methods that do nothing or return false here leave that behaviour to
 * subclasses.
 */
package com.ibm.doc.base;

abstract public class AbstractServletCommandResult
        implements
            IServletCommandResult {
    /**
     * Codes for mReturnType; setReturnType stores any int without checking it against this range.
     */
    public final static int RET_UNKNOWN = 0;
    public final static int RET_WRITER = 1;
    public final static int RET_REDIRECT = 2;
    public final static int RET_OUTPUTSTREAM = 3;
    public final static int RET_XMLWRITER = 4;
    public final static int RET_HEADER = 5;

    protected static final String XCOMMANDRESULT0 = "<CommandResult>";
    protected static final String XCOMMANDRESULT1 = "</CommandResult>";
    protected static final String XREQUESTED0 = "<Requested>";
    protected static final String XREQUESTED1 = "</Requested>";
    /**
     * Joined as XCMDNAME0 + name + XCMDNAME1 + id + XCMDNAME2, the name run and the id 7 give
     * <Command name="run" sessionid="7" />.
     */
    protected static final String XCMDNAME0 = "<Command name=\"";
    protected static final String XCMDNAME1 = "\" sessionid=\"";
    protected static final String XCMDNAME2 = "\" />";
    protected static final String XRESULT0 = "<Result>";
    protected static final String XRESULT1 = "</Result>";
    protected static final String XSTATUS0 = "<Sessionstatus code=\"";
    protected static final String XSTATUS1 = "\" />";

    protected static final String XMESSAGE0 = "<Message>";
    protected static final String XMESSAGE1 = "</Message>";

    protected static final String SC_ACTIVE = "ACTIVE";
    protected static final String SC_ENDEDOK = "ENDEDOK";
    protected static final String SC_ENDEDERROR = "ENDEDERROR";
    protected static final String SC_NOTFOUND = "NOTFOUND";

    protected String mCommandname = "";

    /**
     * Starts as null, unlike the other strings here, which start empty, so getContenttype returns
     * null until setContenttype is called.
     */
    protected String mContenttype = null;

    protected String mSessid = "";

    protected String mStatuscode = "";

    protected String mMessage = "";

    protected String mResultString = "";

    /**
     * getReturnType reports RET_WRITER, not RET_UNKNOWN, until setReturnType is called.
     */
    protected int mReturnType = AbstractServletCommandResult.RET_WRITER;

    protected Throwable mThrowable = null;

    protected boolean mbInvalidateCookies;

    protected String mSearchString = null;
    protected boolean mbHasSearch = false;
    protected boolean mbErrorPath = false;
    protected boolean mbSessionExists = true;

    protected int httpRetcode = 0;

    public void addLine(String line) {
    }
    public String getContenttype() {
        return mContenttype;
    }

    public String getResultString() {
        return mResultString;
    }

    public int getReturnType() {
        return mReturnType;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }

    /**
     * Returns false here whatever mbSessionExists holds; this method does not read the field.
     */
    public boolean isSessionThere() {
        return false;
    }

    public boolean need2InvalidateCookies() {
        return false;
    }

    public void setContenttype(String contenttype) {
        this.mContenttype = contenttype;
    }

    public void setErrorPath() {
    }

    public void setResultString(String resultString) {
        this.mResultString = resultString;
    }

    public void setReturnType(int newReturnType) {
        this.mReturnType = newReturnType;
    }

    public void setSessionDeleted() {
    }

    public void setThrowable(Throwable throwable) {
        this.mThrowable = throwable;
    }

    public int getHttpRetcode() {
        return httpRetcode;
    }

    public void setHttpRetcode(int httpRetcode) {
        this.httpRetcode = httpRetcode;
    }

}
