package com.ibm.doc.samples;

/**
 * This abstract class is the output of DocCommand. It defines the return type,
 * the result and if programs want to remember something in server scope.
 * 
 */
public abstract class DocCommandResult {

    /**
     * possible values for return type
     */
    public static final int RET_UNKNOWN = 0;
    /**
     * A result left at RET_UNKNOWN makes the servlet send neither text nor a redirect, so the
     * response stays empty.
     */
    public static final int RET_WRITER = 1;
    public static final int RET_REDIRECT = 2;

    /**
     * type of output stream to be used
     */
    protected int mReturnType = DocCommandResult.RET_UNKNOWN;

    /**
     * string to be returned (if PrintWriter is used)
     */
    protected String mResultString = null;

    /**
     * indicates if bean contains something to remember or not
     */
    protected boolean mbRemember = false;

    /**
     * bean object that should be remembered in servlet context
     */
    protected Object mObject2Remember = null;

    /**
     * key of bean
     */
    protected String mRememberKey = null;

    /**
     * empty constructor
     */
    public DocCommandResult() {
    }

    /**
     * returns whether the result contains something to remember
     */
    public boolean isRemember() {
        return mbRemember;
    }

    /**
     * This flag is independent of the key and object: setObject2Remember does not set it, and
     * setting it does not check that a key was given.
     */
    public void setRemember(boolean bnewMode) {
        mbRemember = bnewMode;
    }

    /**
     * get bean object to be remembered
     */
    public Object getObject2Remember() {
        return mObject2Remember;
    }

    /**
     * get bean key for remembered object
     */
    public String getRememberKey() {
        return mRememberKey;
    }

    /**
     * adds Remember info to result
     */
    public void setObject2Remember(String key, Object object) {
        mRememberKey = key;
        mObject2Remember = object;
    }

    /**
     * returns result as string
     */
    public String getResultString() {
        return mResultString;
    }

    /**
     * set result as string
     */
    public void setResultString(String sData) {
        // For RET_WRITER this is the response body; for RET_REDIRECT the same field holds the
        // redirect location.
        mResultString = sData;
    }

    /**
     * return how to return the output (writer or redirect)
     */
    public int getReturnType() {
        return mReturnType;
    }

    /**
     * set how to return the output (writer or redirect)
     */
    public void setReturnType(int iNewType) {
        mReturnType = iNewType;
    }

}
