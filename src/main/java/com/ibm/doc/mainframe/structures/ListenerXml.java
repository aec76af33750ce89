package com.ibm.doc.mainframe.structures;

import com.ibm.doc.base.DocBasics;

import java.net.URLDecoder;

/**
 * Reads fields from the invocation XML by plain text search, not by parsing. Each getter returns
 * the text between the first opening tag and the first closing tag of its field, or null if that
 * pair is not found.
 */
public class ListenerXml {

    protected static final String FSN_AINVOKE0 = "<docAInvoke>";
    protected static final String FSN_AINVOKE1 = "</docAInvoke>";
    protected static final String FSN_AIHDR0 = "<AIHdr>";
    protected static final String FSN_AIHDR1 = "</AIHdr>";
    protected static final String FSN_AISERVER0 = "<AIServer>";
    protected static final String FSN_AISERVER1 = "</AIServer>";
    protected static final String FSN_AIHOSTNICK0 = "<AIHostnick>";
    protected static final String FSN_AIHOSTNICK1 = "</AIHostnick>";
    protected static final String FSN_AILANGUAGE0 = "<AILanguage>";
    protected static final String FSN_AILANGUAGE1 = "</AILanguage>";
    protected static final String FSN_AISESSIONID0 = "<AISessionid>";
    protected static final String FSN_AISESSIONID1 = "</AISessionid>";
    protected static final String FSN_AIUSER0 = "<AIUser>";
    protected static final String FSN_AIUSER1 = "</AIUser>";
    protected static final String FSN_AICALLLEVEL0 = "<AICalllevel>";
    protected static final String FSN_AICALLLEVEL1 = "</AICalllevel>";
    protected static final String FSN_AIOBJECT0 = "<AIObject>";
    protected static final String FSN_AIOBJECT1 = "</AIObject>";
    protected static final String FSN_AIINFO0 = "<AIInfo>";
    protected static final String FSN_AIINFO1 = "</AIInfo>";
    protected static final String FSN_AISOKEY0 = "<AISokey>";
    protected static final String FSN_AISOKEY1 = "</AISokey>";
    protected static final String FSN_AITRACE0 = "<AITrace>";
    protected static final String FSN_AITRACE1 = "</AITrace>";
    protected static final String FSN_AITSTMP0 = "<AITstmp>";
    protected static final String FSN_AITSTMP1 = "</AITstmp>";

    protected static final String URL_REQ = "http://";
    protected static final String URL_FRAME = "/docimframe.html?";
    protected static final String URL_SERVLET = "/servlet?";

    protected static final String URL_COMMAND = "cm=signonimplicit";
    protected static final String URL_NICK = "&hostnickname=";
    protected static final String URL_LANG = "&language=";
    protected static final String URL_CALLL = "&calllevel=";
    protected static final String URL_SESSIONID = "&sessionid=";
    protected static final String URL_USERID = "&userid=";
    protected static final String URL_GILOBJ = "&asfgilobject=";
    protected static final String URL_SESSINFO = "&asfsessinfo=";
    protected static final String URL_TRACE = "&sessiontrc=";
    protected static final String URL_TIME = "&timestamp=";
    protected static final String URL_RESUMEURL = "&docreturl=";
    protected static final String URL_CORREL = "&doccorrel=";
    protected static final String URL_FORCERES = "&docforceres=";
    protected static final String URL_FORCEXSL = "&docforcexsl=";

    protected static final String ASF_VERSION = "20";
    protected static final char PAD_CHAR = '0';

    protected String msHD;			// Host Data to Process

    protected int miStart;			// Start Position of Feld
    protected int miEnd;			// End Position of Feld
    protected int miLen;			// Len of Feld Content
    protected int miDataPos0;		// Start Position of Feld Content
    protected int miDataPos1;		// End Position of Feld Content

    protected String mReroute = null;
    protected boolean mbReroute = false;

	/** Resume URL */
    protected String msResumeURL = null;
    /** True if ResumeURL was sent in */
    protected boolean mbResumeURLSet = false;
    /** Correlation to identify resumeurl */
    protected String msCorrelation = null;
    /** True if Correlation was sent in */
    protected boolean mbCorrelation = false;
    /** True if resume is forced */
    protected boolean mbForceResume = false;
    /** Forced resume value */
    protected String msForceVal = null;
    /** Forced resume XSL */
    protected String msForceXSL = null;
    /** Doc TestDriver Handling */
    protected boolean mbTestdriver;

    /**
     * Same as the two-argument constructor with the test driver flag set to true. The position
     * fields start at -1, meaning no field has been located yet.
     */
    public ListenerXml(String sHD)
    {
        msHD = sHD;
        mbTestdriver = true;
        miStart = -1;
        miEnd = -1;
        miDataPos0 = -1;
        miDataPos1 = -1;
    }

    public ListenerXml(String sHD, boolean bTestdriver)
    {
        msHD = sHD;
        mbTestdriver = bTestdriver;
        miStart = -1;
        miEnd = -1;
        miDataPos0 = -1;
        miDataPos1 = -1;
    }

    /**
     * After this call getServer returns this value instead of the AIServer field, even when the
     * value passed is null.
     */
    public void setReroute(String sReroute)
    {
        mReroute = sReroute;
        mbReroute = true;
    }

    public String getInvocationXML()
    {
        return msHD;
    }

    public String getUserid()
    {
        return extractData(FSN_AIUSER0, FSN_AIUSER1);
    }

    public String getSessionID()
    {
        return extractData(FSN_AISESSIONID0, FSN_AISESSIONID1);
    }

    public String getLanguage()
    {
        return extractData(FSN_AILANGUAGE0, FSN_AILANGUAGE1);
    }

    public String getInfo()
    {
        return extractData(FSN_AIINFO0, FSN_AIINFO1);
    }

    public String getNick()
    {
        return extractData(FSN_AIHOSTNICK0, FSN_AIHOSTNICK1);
    }

    public String getServer()
    {
        String sServer = null;
        if (mbReroute)
        {
            sServer = mReroute;
        }
        else
        {
            sServer = extractData(FSN_AISERVER0, FSN_AISERVER1);
        }
        return sServer;
    }

    public String getCalllevel()
    {
        return extractData(FSN_AICALLLEVEL0, FSN_AICALLLEVEL1);
    }

    public String getGilObject()
    {
        return extractData(FSN_AIOBJECT0, FSN_AIOBJECT1);
    }

    public String getTrace()
    {
        return extractData(FSN_AITRACE0, FSN_AITRACE1);
    }

    public String getTimestamp()
    {
        return extractData(FSN_AITSTMP0, FSN_AITSTMP1);
    }

    // Search Data between given Feld Tags
    private String extractData(String sFTag0, String sFTag1)
	{

    	String sData = null;

		boolean bFldOK = findPair(sFTag0, sFTag1);
		if (bFldOK)
		{
			// The range excludes both tags, so "<AIUser>U1</AIUser>" gives "U1" and an empty
			// element gives "".
			sData = msHD.substring(miDataPos0,miDataPos1);
		}
		return sData;
	}

    /**
     * Every call overwrites the shared position fields, so they only describe the most recent
     * lookup. indexOf takes the first occurrence of each tag, so repeated or nested tags are not
     * told apart.
     */
    private boolean findPair(String sFTag0, String sFTag1)
    {

		boolean bRet = false;

		miStart = -1;
		miEnd = -1;
		miDataPos0 = -1;
		miDataPos1 = -1;

		miStart = msHD.indexOf(sFTag0);
		miEnd = msHD.indexOf(sFTag1);

		// A closing tag that comes before the opening tag counts as not found, the same as a
		// missing tag.
		if (miStart > -1 && miEnd > -1 && miEnd > miStart)
		{
			miDataPos0 = miStart + sFTag0.length();
			miDataPos1 = miEnd;
			bRet = true;
		}

		return bRet;
    }

    /**
     * This method return the Invocation URL
     *
     * @return String url
     */
    public String returnInvocationURL()
    {

    	return returnInvocationURL(URL_REQ, URL_REQ);
    }

	/**
	 * This method returns the Invocation URL
	 * The following Parameters are available:
	 * <br><code>"&docreturl" - ResumeURL</code>
	 * <br><code>"&doccorrel" - Correlation</code>
	 * <br><code>"&docforceres" - Force Resume yes</code>
	 * <br><code>"&docforcexsl" - Force Resume XSL</code>
	 * @param String prefix, String frame
	 * @return String url
	 */
	public String returnInvocationURL(String prefix, String frame)
	{
		StringBuffer sInvoke = new StringBuffer();

		// The server appears twice: once for the frame page, and once inside the servlet URL that
		// follows the frame's '?'. Any field but the timestamp missing from the XML is appended as
		// the text "null".
		sInvoke.append(prefix);
		sInvoke.append(getServer());
		sInvoke.append(URL_FRAME);
		sInvoke.append(frame);
		sInvoke.append(getServer());
		sInvoke.append(URL_SERVLET);
		sInvoke.append(URL_COMMAND);
		sInvoke.append(URL_NICK);
		sInvoke.append(getNick());
		sInvoke.append(URL_LANG);
		sInvoke.append(getLanguage());
		sInvoke.append(URL_CALLL);
		sInvoke.append(getCalllevel());
		sInvoke.append(URL_SESSIONID);

		sInvoke.append(constructSessionId());
		sInvoke.append(URL_USERID);
		sInvoke.append(getUserid());
		sInvoke.append(URL_GILOBJ);
		sInvoke.append(getGilObject());
		sInvoke.append(URL_SESSINFO);
		sInvoke.append(getInfo());
		sInvoke.append(URL_TRACE);
		sInvoke.append(getTrace());
		sInvoke.append(URL_TIME);
		// The first 4 characters of the AITstmp field are dropped, so "ABCD1234" becomes "1234". A
		// missing field or one of 4 characters or less gives an empty timestamp.
		String sTstmp = getTimestamp();
		sInvoke.append((sTstmp == null || sTstmp.length() < 4) ? "" : sTstmp.substring(4));

		// Optional parameters are added only when their flag is set. docforcexsl is added only
		// under force resume, and only when it is non-empty.
		if (mbResumeURLSet)
		{
			sInvoke.append(URL_RESUMEURL);
			sInvoke.append(msResumeURL);
		}
		if (mbCorrelation)
		{
			sInvoke.append(URL_CORREL);
			sInvoke.append(msCorrelation);
		}
		if (mbForceResume)
		{
			sInvoke.append(URL_FORCERES);
			sInvoke.append(msForceVal);
			if (msForceXSL != null && 0 < msForceXSL.length())
			{
				sInvoke.append(URL_FORCEXSL);
				sInvoke.append(msForceXSL);
			}
		}

		String sURL = sInvoke.toString();
		try
		{
			// The whole URL is decoded one level, not just the parameter values. Percent escapes,
			// including those added by constructSessionId, are resolved, and '+' becomes a space.
			// If decoding throws, the URL is returned as built.
			sURL = URLDecoder.decode(sURL,"UTF-8");
		}
		catch(Exception e)
		{
			;
		}
		return sURL;
	}

	/**
	 * This method creates the SessionID to be used in URL:
	 * the escaped session id cut or padded to 8 characters, followed by the call level.
	 * @return String SessionID
	 */
	protected String constructSessionId()
	{
		StringBuffer sSessionID = new StringBuffer();

		String vOrig = getSessionID();
		String vDecoded = vOrig;

		System.out.println("DocHostData.java constructSessionId() vOrig = " + vOrig);

		// These escapes are applied before the URLDecoder pass in returnInvocationURL, which
		// removes one level of escaping from the whole URL.
		vDecoded = DocBasics.replaceString(vDecoded, "%", "%25");
		vDecoded = DocBasics.replaceString(vDecoded, "#", "%23");
		vDecoded = DocBasics.replaceString(vDecoded, "&", "%26");

		System.out.println("DocHostData.java constructSessionId() vDecoded = " + vDecoded);

		sSessionID.append(vDecoded);
		// Pads with 8 spaces, then setLength(8) cuts to exactly 8 characters. "AB" becomes "AB"
		// plus 6 spaces, and "ABCDEFGHIJ" becomes "ABCDEFGH". The length counts the escaped text,
		// so each escape uses 3 of the 8 positions.
		sSessionID.append("        ");
		sSessionID.setLength(8);
		// The call level follows directly with no separator, e.g. "ABCDEFGH" plus "01" gives
		// "ABCDEFGH01".
		sSessionID.append(getCalllevel());

		return sSessionID.toString();
 	}

}
