/*
 * Wraps an invocation header of XML-like tags and turns it into a sign-on GET URL. Each getter
 * finds the text between one opening and closing tag pair through extractData and findPair, which
 * share the position fields as scratch state. returnInvocationURL chains these getters in a fixed
 * order and then URL-decodes the whole string. A value given to setReroute replaces the header's
 * server in every URL built afterwards.
 */
package com.ibm.doc.clientapi;

import com.ibm.doc.base.DocBasics;

import java.net.URLDecoder;

public class ListenerXml
{

  /** flag indicates whether it is for testdriver only */
  protected boolean mbTestdriver;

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


  protected String msHD; // full invocation header

  /**
   * Index of the last opening tag found. findPair resets it and sets it again on every lookup, so
   * it only describes the most recent getter call.
   */
  protected int miStart;

  protected int miEnd;

  protected int miLen;

  /**
   * Start (inclusive) and end (exclusive) of the text between the tags from the last successful
   * findPair, or -1 after a failed lookup.
   */
  protected int miDataPos0;

  protected int miDataPos1;

  protected String mReroute = null;

  /**
   * Once set, this flag makes getServer ignore the header's server element, even if the reroute
   * value is null.
   */
  protected boolean mbReroute = false;


  protected String msResumeURL = null;

  protected boolean mbResumeURLSet = false;

  protected String msCorrelation = null;

  protected boolean mbCorrelation = false;

  protected boolean mbForceResume = false;

  protected String msForceVal = null;

  protected String msForceXSL = null;

  /**
   * The one-argument form sets the test-driver flag to true; the other form takes it from the
   * caller.
   */
  public ListenerXml( String vsHD)
  {
    msHD = vsHD;
    mbTestdriver = true ;
    miStart = -1;
    miEnd = -1;

    miDataPos0 = -1;
    miDataPos1 = -1;
  }

  public ListenerXml( String vsHD, boolean vbTestdriver)
  {
    msHD = vsHD;
    mbTestdriver = vbTestdriver;
    miStart = -1;
    miEnd = -1;

    miDataPos0 = -1;
    miDataPos1 = -1;
  }

  public void setReroute( String vsReroute)
  {
    mReroute = vsReroute;
    mbReroute = true;
  }

  /**
   * Returns the entire invocation message
   */
  public String getInvocationXML()
  {
    return msHD;
  }

  public String getUserid()
  {
    return extractData( FSN_AIUSER0, FSN_AIUSER1);
  }

  public String getSessionID()
  {
    return extractData( FSN_AISESSIONID0, FSN_AISESSIONID1);
  }

  public String getLanguage()
  {
    return extractData( FSN_AILANGUAGE0, FSN_AILANGUAGE1);
  }

  public String getInfo()
  {
    return extractData( FSN_AIINFO0, FSN_AIINFO1);
  }

  public String getNick()
  {
    return extractData( FSN_AIHOSTNICK0, FSN_AIHOSTNICK1);
  }

  public String getServer()
  {
    String vsReturn;
    // With no reroute and no server element in the header this returns null.
    if ( mbReroute)
      vsReturn = mReroute;
    else
      vsReturn = extractData( FSN_AISERVER0, FSN_AISERVER1);
    return vsReturn;
  }

  public String getCalllevel()
  {
    return extractData( FSN_AICALLLEVEL0, FSN_AICALLLEVEL1);
  }

  public String getGilObject()
  {
    return extractData( FSN_AIOBJECT0, FSN_AIOBJECT1);
  }

  public String getTrace()
  {
    return extractData( FSN_AITRACE0, FSN_AITRACE1);
  }

  /**
   *  Returns the header:tstmp value
   */
  public String getTimestamp()
  {
    return extractData( FSN_AITSTMP0, FSN_AITSTMP1);
  }

  /**
   * Returns the substring extracted from the header as demarcated by anyTagStart
   * and anyTagEnd, returning null if not found.
   */
  private String extractData( String anyTagStart, String anyTagEnd)
  {
    String vsExtracted = null;
    // The substring is only taken when findPair succeeds, so the positions are never -1 here.
    if ( findPair( anyTagStart, anyTagEnd))
      vsExtracted = msHD.substring( miDataPos0, miDataPos1);
    return vsExtracted;
  }

  /**
   * Finds instances of the given tag strings and stores information
   * about their positions in global variables
   */
  private boolean findPair( String anyTagStart, String anyTagEnd)
  {
    boolean vbRC = false;

    miStart = -1; // indexof start tag
    miEnd = -1;   // indexof end tag

    miDataPos0 = -1;
    miDataPos1 = -1;

    // indexOf finds only the first occurrence of each tag, so a repeated element always yields its
    // first value.
    miStart = msHD.indexOf( anyTagStart);
    miEnd = msHD.indexOf( anyTagEnd);

    // The end tag must come after the start tag. For "<AIUser>bob</AIUser>", miStart is 0 and
    // miEnd is 11, so the data spans 8 to 11, giving "bob". An empty element gives "", not null.
    if ( miStart > -1 && miEnd > -1 && miEnd > miStart)
    {
      miDataPos0 = miStart + anyTagStart.length();
      miDataPos1 = miEnd;
      vbRC = true;
    }
    return vbRC;
  }

  /**
   * Returns a String formatted as a "GET URL" from the clienthost and hostdata
   */
  public String returnInvocationURL()
  {
    return returnInvocationURL( URL_REQ, URL_REQ);
  }

  /**
   * Returns a String formatted as a "GET URL" from the clienthost and hostdata
   */
  public String returnInvocationURL( String anyURLPrefix, String anyURLPrefixFrame)
  {
    StringBuffer vsb = new StringBuffer();

    vsb.append( anyURLPrefix);
    // getServer is called twice, so a reroute set before this call appears in both the frame and
    // servlet parts.
    vsb.append( getServer());
    vsb.append( URL_FRAME);
    vsb.append( anyURLPrefixFrame);
    vsb.append( getServer());
    vsb.append( URL_SERVLET);
    vsb.append( URL_COMMAND);
    vsb.append( URL_NICK);
    // StringBuffer.append writes "null" for a missing element, so an absent tag shows up as the
    // literal text "null" in the URL.
    vsb.append( getNick());
    vsb.append( URL_LANG);
    vsb.append( getLanguage());
    vsb.append( URL_CALLL);
    vsb.append( getCalllevel());
    vsb.append( URL_SESSIONID);
    // The session ID is padded and the call level is appended to it, so the call level appears
    // both here and in the calllevel parameter.
    vsb.append( constructSessionId());
    vsb.append( URL_USERID);
    vsb.append( getUserid());
    vsb.append( URL_GILOBJ);
    vsb.append( getGilObject());
    vsb.append( URL_SESSINFO);
    vsb.append( getInfo());
    vsb.append( URL_TRACE);
    vsb.append( getTrace());
    vsb.append( URL_TIME);
    // The first four characters of the AITstmp element are dropped, so "ABCD1234" becomes "1234".
    // A missing element or one of four characters or less gives an empty timestamp.
    String vsTstmp = getTimestamp();
    vsb.append( ( vsTstmp == null || vsTstmp.length() < 4) ? "" : vsTstmp.substring( 4)); // skip the first 4 characters

    if ( mbResumeURLSet)
    {
      vsb.append( URL_RESUMEURL);
      vsb.append( msResumeURL);
    }
    if ( mbCorrelation)
    {
      vsb.append( URL_CORREL);
      vsb.append( msCorrelation);
    }
    if ( mbForceResume)
    {
      vsb.append( URL_FORCERES);
      vsb.append( msForceVal);

      if ( null != msForceXSL && 0 < msForceXSL.length())
      {
        vsb.append( URL_FORCEXSL);
        vsb.append( msForceXSL);
      }
    }
    String vsReturn = vsb.toString();
    try {
        // Decoding turns "%xx" escapes back into characters and "+" into spaces, which undoes the
        // escaping in constructSessionId. A malformed escape makes decode throw, which is caught
        // below.
        vsReturn = URLDecoder.decode(vsReturn, "UTF-8");
    } catch (Exception e) {
        // the undecoded URL is returned
    }
    return vsReturn;
  }

  /**
   * Constructs an sessionId to ensure the length is exact inside the invocation
   */
  protected String constructSessionId()
  {
    // Reads the header's session ID, escapes it and fits it into a fixed 8-character field
    // followed by the call level.
    String vOrig = getSessionID();
    String vToBeDecoded = vOrig;
    System.out.println( "DocHostData.java constructSessionId() vOrig = " + vOrig);
    // "%" is escaped first, so the "%" of the other escapes is not escaped again. "ab#c" becomes
    // "ab%23c", and the final decode of the URL gives back "ab#c".
    vToBeDecoded = DocBasics.replaceString( vToBeDecoded, "%", "%25");
    vToBeDecoded = DocBasics.replaceString( vToBeDecoded, "#", "%23");
    vToBeDecoded = DocBasics.replaceString( vToBeDecoded, "&", "%26");
    System.out.println( "DocHostData.java constructSessionId() vDecoded = " + vToBeDecoded);
    StringBuffer vsb = new StringBuffer();
    vsb.append( vToBeDecoded);
    // Eight spaces are appended and the buffer is cut to 8 characters, so a short ID is
    // space-padded and a long one is cut. For example, "ab12" becomes "ab12    " (four trailing
    // spaces).
    vsb.append( "        ");
    vsb.setLength( 8);
    // The call level starts at a fixed offset of 8, so whoever reads the combined ID can split it
    // by position. For example, "ab12" with call level "3" gives "ab12    3".
    vsb.append( getCalllevel());

    return vsb.toString();
  }

} /** END class ListenerXml **/
