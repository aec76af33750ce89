/*
 * Splits a raw query string into keyword/value pairs and keeps them in this table, then finds
 * which entry of DocW3Sample.SA_COMMANDS the "command" keyword names. The constructor runs the
 * parse and then the command lookup. Parsing is a small state machine: parseRequest walks the
 * string, getCharSemantics classifies each character from the current state, and the result
 * decides which buffer grows or when a pair is stored. getParms writes the table back out as text
 * for logging.
 */
package com.ibm.doc.samples;

import java.util.Enumeration;
import java.util.Hashtable;

public class DocSampRequest extends Hashtable {

    protected static final long serialVersionUID = 1L;

    /**
     * kind of characters which may be found in the request
     */
    private static final char START_KEYWORD = '&';
    private static final char START_VALUE = '=';
    private static final char QUOTE = '"';

    /**
     * states used during request parsing
     */
    private static final int STATE_UNDEF = 0;
    private static final int STATE_INKEYWORD = 1;
    private static final int STATE_INVALUE = 2;
    private static final int STATE_IQVALUE = 3;

    /**
     * the raw request string
     */
    String mReq;

    /**
     * action demanded (integer index of command)
     */
    int miCix;

    /**
     * The parse must run before determineCommandIndex, since the lookup reads the parsed "command"
     * entry. A null string gives an empty table and index -1.
     */
    public DocSampRequest(String reqstr) {
        mReq = reqstr;
        miCix = -1;
        parseRequest();
        determineCommandIndex();
    }

    /*
     * parse the request
     */
    private void parseRequest() {
        // Example "&command=signon&x=\"a&b\"": the first '&' starts a keyword, '=' switches to the
        // value, the next '&' stores command=signon, the quote opens a quoted value so the inner
        // '&' is kept as text, and the closing quote returns to plain value state; after the loop
        // x=a&b is stored.
        int iReqL = mReq == null ? 0 : mReq.length();
        int iStateMachine = DocSampRequest.STATE_UNDEF;
        StringBuffer sbKeyw = new StringBuffer();
        StringBuffer sbValue = new StringBuffer();
        StringBuffer cBufferInUse = null;
        char cchar;
        for (int ix = 0; ix < iReqL; ix++) {
            cchar = mReq.charAt(ix);
            switch (getCharSemantics(cchar, iStateMachine)) {
            case CSEM_VALUE:
                // cBufferInUse is never null here: CSEM_VALUE and CSEM_STAY arise only once the
                // state is past STATE_UNDEF, and every way out of that state sets a buffer.
                cBufferInUse.append(cchar);
                break;
            case CSEM_NEWKEYW:
                // Nothing is stored for the first '&', because no pair has started yet.
                if (iStateMachine > 0)
                    put(sbKeyw.toString(), sbValue.toString());
                sbKeyw.setLength(0);
                sbValue.setLength(0);
                cBufferInUse = sbKeyw;
                iStateMachine = DocSampRequest.STATE_INKEYWORD;
                break;
            case CSEM_NEWVALUE:
                // A second '=' outside quotes lands here again and is dropped, so "a=b=c" gives
                // the value "bc".
                cBufferInUse = sbValue;
                iStateMachine = DocSampRequest.STATE_INVALUE;
                break;
            case CSEM_NEWQVALUE:
                iStateMachine = iStateMachine == DocSampRequest.STATE_IQVALUE ? DocSampRequest.STATE_INVALUE
                        : DocSampRequest.STATE_IQVALUE;
                break;
            case CSEM_STAY:
                cBufferInUse.append(cchar);
                break;
            case CSEM_SKIP:
                break;
            }
        }
        // Stores the last pair, which no following '&' closes. Text without a leading '&', such as
        // "command=signon", is stored under the empty keyword, since characters before the first
        // '&' or '=' are skipped.
        if (iStateMachine > 0) {
            put(sbKeyw.toString(), sbValue.toString());
        }

    }

    /**
     * classifications of a character during request parsing
     */
    private static final int CSEM_VALUE = 0;
    private static final int CSEM_NEWKEYW = 1;
    private static final int CSEM_NEWVALUE = 2;
    private static final int CSEM_NEWQVALUE = 3;
    private static final int CSEM_STAY = 4;
    private static final int CSEM_SKIP = 5;

    /**
     * classify the next character to be handled and return the classification.
     * 
     * @param cchar
     * @param iState
     */
    private int getCharSemantics(char cchar, int iState) {
        int iResult = CSEM_SKIP;
        switch (cchar) {
        case START_KEYWORD:
            if (iState != STATE_IQVALUE)
                iResult = CSEM_NEWKEYW;
            else
                iResult = CSEM_VALUE;
            break;
        case START_VALUE:
            if (iState != STATE_IQVALUE)
                iResult = CSEM_NEWVALUE;
            else
                iResult = CSEM_VALUE;
            break;
        case QUOTE:
            // Quotes only count inside a value; in a keyword or before any keyword they are
            // dropped.
            if (iState == STATE_INVALUE || iState == STATE_IQVALUE)
                iResult = CSEM_NEWQVALUE;
            else
                iResult = CSEM_SKIP;
            break;
        default:
            if (iState > STATE_UNDEF)
                iResult = CSEM_STAY;
            else
                iResult = CSEM_SKIP;
            break;
        }
        return iResult;
    }

    /*
     * return the command index, negative if invalid
     */
    public int getCMDIndex() {
        return miCix;
    }

    /**
     * based on the "command" parameter, set the command integer index, negative
     * if invalid
     */
    private void determineCommandIndex() {
        // Matching is exact and case-sensitive, and the position found equals the matching IDX_
        // constant in DocW3Sample.
        String scmdparm = (String) get(DocW3Sample.COMMAND);
        if (scmdparm != null && scmdparm.length() > 0)
            for (int ix = 0; ix < DocW3Sample.SA_COMMANDS.length; ix++)
                if (scmdparm.equals(DocW3Sample.SA_COMMANDS[ix])) {
                    miCix = ix;
                    return;
                }
    }

    /**
     * Display set. This is used / can be used for diagnosis in the servlet log
     */
    public String getParms() {
        // Each entry comes out as "&key=value" plus a newline, in the table's enumeration order; a
        // repeated keyword appears once, holding its last value.
        String skeyw;
        String svalue;
        StringBuffer sbTmp = new StringBuffer();
        Enumeration eNums = this.keys();
        while (eNums.hasMoreElements()) {
            skeyw = (String) eNums.nextElement();
            svalue = (String) get(skeyw);
            sbTmp.append(DocSampRequest.START_KEYWORD);
            sbTmp.append(skeyw);
            sbTmp.append(DocSampRequest.START_VALUE);
            sbTmp.append(svalue);
            sbTmp.append('\n');
        }
        return sbTmp.toString();
    }
}
