package com.ibm.doc.conversions;

import com.ibm.doc.commons.incidents.AbstractIncident;
import com.ibm.doc.commons.incidents.BaseIncident;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.conversionservices.XslHelper;
import com.ibm.doc.conversionservices.XslLoader;
import com.ibm.doc.util.DocTestData;
import com.ibm.doc.util.DocXMLObjectWrapper;
import com.ibm.doc.util.DocXSLObject;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * All parse state lives in instance fields rather than parameters: the constructors fix the
 * document and place the cursor, and the conversion methods advance major state, minor state,
 * buffers and cursor as they read lines.
 */
public final class DCFParagraph extends TaggedDocument {

   /**
    * The class object is resolved by name through classForName and cached in dcfParagraphClass.
    * Static initializers run in textual order, and dcfParagraphClass is declared later without an
    * initializer, so the value assigned here is kept. An initializer added there would run
    * afterwards and overwrite it.
    */
   private static AbstractIncident incident = BaseIncident.getInstance(
         DCFParagraph.dcfParagraphClass == null ? (DCFParagraph.dcfParagraphClass = DCFParagraph.classForName("com.ibm.doc.conversions.DCFParagraph")) : DCFParagraph.dcfParagraphClass);
   
   // System specific DCF/GML delimiters
   private static final String XML_START_DCFDOCUMENT       = "<DCFParagraph";   //latest root node for HTML body
   /**
    * Appended once at the very end of returnDcfXML, after all open tags have been closed, so it is
    * always the last text of the DCF XML.
    */
   private static final String XML_END_DCFDOCUMENT         = "</DCFParagraph>";
   /**
    * Used by doInitialStuff only when a namespace name is configured. It produces an attribute
    * such as xmlns:x="…" on the root element.
    */
   private static final String XML_XMLNS                   = " xmlns:";
   /**
    * getPhysicalLine treats the text between this marker and the next XML_ENDLINE as one physical
    * line. Each constructor also searches for it to place miStart on the first line.
    */
   private static final String XML_STARTLINE               = "<Line>";
   /**
    * Searched for only after the matching XML_STARTLINE, so a stray end marker earlier in the
    * document never ends a line.
    */
   private static final String XML_ENDLINE                 = "</Line>";

   /**
    * hasHTML looks for this start marker together with EFSNHTML. Since ":efsnhtm." does not
    * contain ":fsnhtm.", a search for one marker never matches the other.
    */
   private static final String FSNHTML                     = ":fsnhtm.";        //indicator for latest fsn mode
   /**
    * End of the raw HTML block. recombineHTML stops reading when a line equals this string
    * exactly.
    */
   private static final String EFSNHTML                    = ":efsnhtm.";       //indicator for latest fsn mode
   /**
    * Inside the raw HTML block, a line equal to this string is skipped instead of being copied
    * into the HTML.
    */
   private static final String FSNGOTO                     = ".go &amp;hlab";   //indicator for latest fsn mode
   /**
    * Like FSNGOTO, a line equal to this string inside the raw block is dropped rather than copied.
    */
   private static final String FSNLABEL                    = "...&amp;hlab";    //indicator for latest fsn mode
   /**
    * Serves two purposes: it is the statistics key for comment controls, and its length (2) is the
    * prefix that recombineHTML strips from each raw HTML line.
    */
   private static final String DCFCOMMENT                  = ".*";              //indicates comment

   /**
    * Added to the root start tag when the configuration section carries colorcode="Y" (see
    * setupDefinitions).
    */
   private static final String XML_COLORCODE_ATTR          = " colorcode=\"Y\"";//DIV for color codeing flag
   /**
    * Quotes the namespace URI in the root tag, and is the character jsEscape replaces with
    * JS_DOUBLE_QUOTE.
    */
   private static final char   DOUBLE_QUOTE                = '\"';              //used for quoting/deescaping
   /**
    * The two characters backslash and quote, which jsEscape writes for each double quote.
    */
   private static final String JS_DOUBLE_QUOTE             = "\\\"";            //used for js escaping
   
   /**
    * Initial capacity of the five name, option and symbol buffers. The trace builders use eight
    * times this (128 characters).
    */
   private static final int    CONTROL_LEN                 = 16;
   /**
    * Trace prefixes used by traceStates to label the major and minor state around each line.
    */
   private static final String TRC_STATE                   = " Major State=";
   private static final String TRC_STATE_MINOR             = " Minor State=";
   private static final String TRC_START                   = "Line Start.:";
   private static final String TRC_END                     = "Line End...:";
   
   /**
    * Major (SMA_) and minor (SMI_) states share one number range, so SA_STATES can name either
    * kind by its value. Value 16 has no constant; it is filled in the table so that 17 and above
    * line up.
    */
   private static final short SMA_STARTLINE         = 0;
   private static final short SMA_DCFCONTROL        = 1;
   private static final short SMA_DCFOPTION         = 2;
   private static final short SMA_TEXT              = 3;
   private static final short SMA_DCFCTRLMAY        = 4;
   private static final short SMI_NEWLINE           = 5;
   private static final short SMA_GMLTAG            = 6;
   private static final short SMA_GMLOPTION         = 7;
   private static final short SMA_MAYBEGML          = 8;
   private static final short SMI_NEWDOC            = 9;
   private static final short SMI_INXSYMBOL         = 10;
   private static final short SMI_HITSEMIC          = 11;
   private static final short SMI_NOMINOR           = 12;
   private static final short SMI_INCOMMENT         = 13;
   private static final short SMI_INLABEL           = 14;
   private static final short SMA_GMLQUOTED         = 15;
   private static final short SMA_UNDEF             = 17;
   private static final short SMI_SAMELINE          = 18;
   private static final short SMI_NEWLINSYM         = 19;
   private static final short SMA_DCFSYMBOL         = 20;
   
   /**
    * Indexed directly by miMajorState and miMinorState in the trace methods. Its order must follow
    * the constants above, or the traces show the wrong names; an index past the end is caught
    * there and traced as an invalid state.
    */
   private static final String[] SA_STATES =
                                 { "STARTLINE  ",    //SMA_STARTLINE    0x00
                                   "DCFCONTROL ",    //SMA_DCFCONTROL   0x01
                                   "DCFOPTION  ",    //SMA_DCFOPTION    0x02
                                   "TEXT       ",    //SMA_TEXT         0x03
                                   "DCFCTRLMAY ",    //SMA_DCFCTRLMAY   0x04
                                   "NEWLINE    ",    //SMI_NEWLINE      0x05
                                   "GMLTAG     ",    //SMA_GMLTAG       0x06
                                   "GMLOPTION  ",    //SMA_GMLOPTION    0x07
                                   "MAYBEGML   ",    //SMA_MAYBEGML     0x08
                                   "NEWDOC     ",    //SMI_NEWDOC       0x09
                                   "INXSYMBOL  ",    //SMI_INXSYMBOL    0x0A
                                   "HITSEMIC   ",    //SMI_HITSEMIC     0x0B
                                   "NOMINOR    ",    //SMI_NOMINOR      0x0C                                   
                                   "INCOMMENT  ",    //SMI_INCOMMENT    0x0D
                                   "INLABEL    ",    //SMI_INLABEL      0x0E
                                   "GMLQUOTED  ",    //SMA_GMLQUOTED    0x0F
                                   "INDSYMBOL  ",    //                 0x10
                                   "UNDEFINED  ",    //SMA_UNDEF        0x11
                                   "SAMELINE   ",    //SMI_SAMELINE     0x12
                                   "NEWLINSYM  ",    //SMI_NEWLINSYM    0x13
                                   "DCFSYMBOL",};    //SMA_DCFSYMBOL    0x14

   /**
    * Character semantics returned by the classification helpers and consumed by the main switch in
    * returnDcfXML. A helper returns -1 when no rule matches, and the main switch's default then
    * writes nothing for that character.
    */
   private static final short CC_ALPHATEXT         =  0;
   private static final short CC_BLANK             =  1;
   private static final short CC_DCFDELIM          =  2;
   private static final short CC_DCF_END           =  3;
   private static final short CC_DCF_CTROPTDELIM   =  4;
   private static final short CC_DCF_OPTOPTDELIM   =  5;
   private static final short CC_GMLEND            =  6;
   private static final short CC_GMLSTART          =  7;
   private static final short CC_GMLDELIM          =  8;
   private static final short CC_GML_TAGOPTDELIM   =  9;
   private static final short CC_GML_OPTOPTDELIM   = 10;
   private static final short CC_INV_DCFC          = 11;
   private static final short CC_INV_DCFO          = 12;
   private static final short CC_INV_GMLO          = 13;
   private static final short CC_INV_GMLT          = 14;
   private static final short CC_NODCFDELIM        = 15;
   private static final short CC_NOGMLDELIM        = 16;
   private static final short CC_NUMTEXT           = 17;
   private static final short CC_OPTDELIM          = 18;
   private static final short CC_OTHERTEXT         = 19;
   private static final short CC_SEMIC             = 20;   
   private static final short CC_XMLSYMBOL_START   = 21;
   private static final short CC_VALID             = 22;
   private static final short CC_VALIDTEXT         = 23;
   private static final short CC_VALID_DCFC        = 24;
   private static final short CC_VALID_DCFO        = 25;
   private static final short CC_VALID_GMLO        = 26;
   private static final short CC_VALID_GMLT        = 27;
   private static final short CC_XMLSYMBOL_END     = 28;
   private static final short CC_DCFSYMBOL_START   = 29;
   private static final short CC_DCFSYMBOL_END     = 30;
   
   /**
    * Indexed by mshCSem in traceCharStates, so its order must follow the CC_ constants. A value of
    * -1 throws there and is traced as an invalid state.
    */
   private static final String[] CC_STATES =
                                 { "ALPHATEXT       ",    //CC_ALPHATEXT        0x00
                                   "BLANK           ",    //CC_BLANK            0x01
                                   "DCFDELIM        ",    //CC_DCFDELIM         0x02
                                   "DCF_END         ",    //CC_DCF_END          0x03
                                   "DCF_CTROPTDELIM ",    //CC_DCF_CTROPTDELIM  0x04
                                   "DCF_OPTOPTDELIM ",    //CC_DCF_OPTOPTDELIM  0x05
                                   "GMLEND          ",    //CC_GMLEND           0x06
                                   "GMLSTART        ",    //CC_GMLSTART         0x07
                                   "GMLDELIM        ",    //CC_GMLDELIM         0x08
                                   "GML_TAGOPTDELIM ",    //CC_GML_TAGOPTDELIM  0x09
                                   "GML_OPTOPTDELIM ",    //CC_GML_OPTOPTDELIM  0x0A
                                   "INV_DCFC        ",    //CC_INV_DCFC         0x0B
                                   "INV_DCFO        ",    //CC_INV_DCFO         0x0C
                                   "INV_GMLO        ",    //CC_INV_GMLO         0x0D
                                   "INV_GMLT        ",    //CC_INV_GMLT         0x0E
                                   "NODCFDELIM      ",    //CC_NODCFDELIM       0x0F
                                   "NOGMLDELIM      ",    //CC_NOGMLDELIM       0x10
                                   "NUMTEXT         ",    //CC_NUMTEXT          0x11
                                   "OPTDELIM        ",    //CC_OPTDELIM         0x12
                                   "OTHERTEXT       ",    //CC_OTHERTEXT        0x13
                                   "SEMIC           ",    //CC_SEMIC            0x14
                                   "XMLSYMBOL_START ",    //CC_XMLSYMBOL_START  0x15
                                   "VALID           ",    //CC_VALID            0x16
                                   "VALIDTEXT       ",    //CC_VALIDTEXT        0x17
                                   "VALID_DCFC      ",    //CC_VALID_DCFC       0x18
                                   "VALID_DCFO      ",    //CC_VALID_DCFO       0x19
                                   "VALID_GMLO      ",    //CC_VALID_GMLO       0x1A
                                   "VALID_GMLT      ",    //CC_VALID_GMLT       0x1B
                                   "XMLSYMBOL_END   ",    //CC_XMLSYMBOL_END    0x1C
                                   "DCFSYMBOL_START ",    //CC_DCFSYMBOL_START  0x1D
                                   "DCFSYMBOL_END   ", }; //CC_DCFSYMBOL_END    0x1E
                                   
   // document in which the SPs are contained
   private String mDdoc;                                 //String version of document from SMIM

   /**
    * Runs the XSL transform in runTransform. It is created once per instance in initStuff and
    * reused.
    */
   private Dcf2Html md2h;                                //using the XSL process for transform

   // Running format and advisor
   private DocRunningFormat mDrf;
   
   // State and current characters
   private short miMajorState;                           //control/text etc
   /**
    * Finer state within a line. It is set to SMI_NEWLINE at each line start and changes on '&'
    * (entity), '*' (comment), '..' (label), ';' (control end) and tags whose contents end with the
    * line (SMI_SAMELINE).
    */
   private short miMinorState;                           //line etc. loops
   /**
    * Classification of the character being processed. It is reassigned for every character and is
    * -1 when no rule applied.
    */
   private short mshCSem;                                //semantics of the current character
   /**
    * Collects the name of the current DCF control; it is cleared when a '.' in line-start position
    * begins a new control.
    */
   private StringBuffer msbDCFName;
   /**
    * Collects the current control option. It is cleared after each blank-delimited option is moved
    * into mvDCF.
    */
   private StringBuffer msbDCFOptions;
   /**
    * Collects the GML tag name from its first letter after ':' until a blank or the end delimiter.
    */
   private StringBuffer msbGMLName;
   /**
    * Collects the current GML option, including quoted text between two &apos; entities.
    */
   private StringBuffer msbGMLOptions;
   /**
    * Gathers the characters of an XML entity so that "&apos;" can be recognised. It is cleared at
    * each line start and after each entity-ending ';', so an entity never spans lines.
    */
   private StringBuffer msbXMLSymbol;
   /**
    * Line and column of the most recent ':' character. appendGML uses the column to warn about
    * paragraph tags that do not start in column 1.
    */
   private int    miStartGMLLine;
   private int    miStartGMLCol;
   
   //output and times
   private String msCurrentTag;
   /**
    * Last string returned by the advisor for a finished DCF control; it is appended to msbOut
    * right away.
    */
   private String msAppendTag;
   /**
    * The output under construction. returnDcfXML creates it, and returnXHtml clears and reuses it
    * for the CDATA-wrapped HTML only after the XML text has been copied out.
    */
   private StringBuffer msbOut;
   
   //vectors to hold elements
   private Vector mvGML;
   /**
    * Parts of the current control: element 0 is the name and the following elements are its
    * options in order. This is the vector handed to adviseDCFControl.
    */
   private Vector mvDCF;
   /**
    * XSL definitions object from the configuration. It is set only when a configuration object
    * exists, and supplies the namespace and the config section.
    */
   private DocXSLObject mTags;                           //from SMIM, all definitions for XML and attributes of DCF controls

   // specific to individual documents
   private boolean   mbColorCode;                           //Flag for color-coding of HTML
   /**
    * Loop condition for returnDcfXML. getPhysicalLine clears it first and sets it again only when
    * a complete line was found.
    */
   private boolean   mbDataAvailable;
   /**
    * Passed to the stylesheet as p-speditable "true" or "false". Only the two-argument constructor
    * can set it to false.
    */
   private boolean   mbSPEditable;
   /**
    * Once set it stays set: appendGML ORs in each defined action tag, and recombineHTML sets it
    * when the raw HTML contains unsafe="Y". It becomes the p-unsafe parameter and the isUnsafeSP
    * result.
    */
   private boolean   mbHasActiontag;
   /**
    * Definition the advisor returned for the most recent GML tag; appendGML reads its paragraph,
    * end and action flags.
    */
   private DocGMLTagDefinition mgGMLTag;
   /**
    * Definition of the last tag opened. When its contents end with the line, a line break or the
    * document end closes it through finishControl.
    */
   private DocGMLTagDefinition mgLastOpen;
   /**
    * Decides the markup emitted for each control, tag and mode change, and tracks which tags are
    * still open so returnDcfXML can close them at the end.
    */
   private DocD2HXMLAdvisor mAdvisor;
   /**
    * Sent to the stylesheet as p-innerdivs "Yes" or "No". Every constructor shown sets it to
    * false.
    */
   private boolean mbInnerDIVs;
   
   // For gml definitions
   private char mcGMLBegin;
   /**
    * Together with mcGMLBegin this delimits a tag, as in ":tag opts.". doOther compares each
    * character against both because they are fields rather than case constants.
    */
   private char mcGMLEnd;
   
   /**
    * Search position for the next <Line> in mDdoc. Each getPhysicalLine call moves it just past
    * the opening marker it found.
    */
   private int     miStart;
   private int     miEnd;
   /**
    * Length of the current run of blanks, counted in determineCharacterSemantics and reset to 0 at
    * each line start. Its parity decides between a literal blank and &#160;.
    */
   private int miCBlankCount;
   // For diagnostics
   private boolean mbTestMode;
   /**
    * Prefix for the diagnostic files written in test mode, for example prefix+"dcfdoc.xml" and
    * prefix+".html".
    */
   private String  msTestFile;
   /**
    * Statistics sink for defined and undefined controls and tags. It is dereferenced whenever
    * mbTestMode is true, so setTestFile must provide a non-null object.
    */
   private DocTestData mtdStats;
   private DocTestData mtdDCFD;
   private DocTestData mtdHTML;

   // For namespace support-->
   private boolean mbUseNamespace;
   /**
    * Prefix for the root element's xmlns attribute. mbUseNamespace is true only when this is
    * non-null.
    */
   private String msNamespace;
   private String msNamespaceURI;
   // <--
   
   int miCol;

   /**
    * Last DCF XML produced by returnDcfXML, or the value given to setDcfXmlString.
    */
   private String dcfXmlString = null;
   /**
    * XML of the configuration section, captured by doInitialStuff whether or not it is embedded in
    * the root element.
    */
   private String configSection = null;
   /**
    * Raw result of the transform, saved by returnXHtml before wrapping. The raw-HTML path of
    * returnXHtml does not set it.
    */
   private String richtextString = null;
   
   /**
    * When true, doInitialStuff captures the config section for getConfigSection but leaves it out
    * of the DCF XML. It must be set before the conversion to take effect.
    */
   private boolean separateConfigSection = false;

   /**
    * The input must not be null, since indexOf is called on it here. If it has no <Line> marker,
    * miStart becomes -1; the first search then starts at 0, finds nothing, and the result is just
    * the root element and config section.
    */
   public DCFParagraph(String input) {
      DocTracer tracer = DocTracer.getInstance();
      tracer.traceConstructor(this);
      tracer.traceUser(this, "Input....");
      tracer.traceUser(this, input);
      // initStuff must run first: it builds the buffers, advisor and running format and reads the
      // configuration, and it sets mbSPEditable to true, which the next line repeats.
      initStuff();
      mbSPEditable = true;
      mbInnerDIVs  = false;
      mDdoc        = input;
      miStart      = mDdoc.indexOf(XML_STARTLINE);
      miEnd        = miStart+XML_STARTLINE.length();
   }

   /**
    * type becomes mbSPEditable, which only affects the p-speditable stylesheet parameter. It is
    * assigned after initStuff, because initStuff resets the flag to true.
    */
   public DCFParagraph (String input, boolean type)
   {
      DocTracer tracer = DocTracer.getInstance();
      tracer.traceConstructor(this);
      tracer.traceUser(this, "Alternate Constructor (edit = true/false)");
      initStuff();
      mbSPEditable = type;
      mbInnerDIVs  = false;
      if(mbSPEditable)
         tracer.traceUser(this, "**Document is editable**");
      else
         tracer.traceUser(this, "**Document is not editable**");
      mDdoc = input;
      miStart = mDdoc.indexOf(XML_STARTLINE);
      miEnd   = miStart+XML_STARTLINE.length();
   }

    /**
     * Uses a document of one line holding a single blank, so a conversion still produces a
     * well-formed root element with one text line.
     */
    public DCFParagraph()
   {
      DocTracer tracer = DocTracer.getInstance();
      tracer.traceConstructor(this);
      tracer.traceUser(this, "Input.... -- I-Text");
      initStuff();
      mDdoc = XML_STARTLINE+" "+XML_ENDLINE;
      mbInnerDIVs = false;
      miStart = mDdoc.indexOf(XML_STARTLINE);
      miEnd   = miStart+XML_STARTLINE.length();
   }
   
   //private methods to do extended initializations
   private void initStuff()
   {
      // The running format must exist before the advisor is built further down, because the
      // advisor receives this same object and both observe its mode changes.
      mDrf         = new DocRunningFormat();
      miMajorState = SMA_STARTLINE;
      miMinorState = SMI_NOMINOR;
      msbDCFName     = new StringBuffer(CONTROL_LEN);
      msbDCFOptions  = new StringBuffer(CONTROL_LEN);
      msbGMLName     = new StringBuffer(CONTROL_LEN);
      msbGMLOptions  = new StringBuffer(CONTROL_LEN);
      msbXMLSymbol   = new StringBuffer(CONTROL_LEN);
      mbColorCode = false;
      msUserGroup   = null;
      mvGML          = new Vector();
      mvDCF          = new Vector();
      miCol          = 0;
      miStartGMLLine = 0;
      miStartGMLCol  = 0;
      mTags          = null;
      // Receives mDrf, which was created at the top of this method. Setting mDrf after this line
      // would give the advisor a null running format.
      mAdvisor       = new DocD2HXMLAdvisor(mDrf);
      md2h           = new Dcf2Html();
      mxConfigSection   = null;
      mgGMLTag       = null;
      mbUseNamespace = false;
      mbHasActiontag = false;
      mgLastOpen     = new DocGMLTagDefinition();
      // Fixed colon and period delimiters; the GML checks in doOther and the UNDEF_GML output read
      // them from these fields.
      mcGMLBegin     = ':';
      mcGMLEnd       = '.';
      mbTestMode     = false;
      msTestFile     = null;
      mtdStats       = null;
      miCBlankCount  = 0;

      // Editable is the default. Only the two-argument constructor overrides it, and it does so
      // after this method returns.
      mbSPEditable   = true;

      //------------------------------------------------------
      // Create definitions and copies for easy access       -
      //------------------------------------------------------
      accessConfiguration();

      // Without a configuration object, mTags stays null, colour coding and namespaces stay off,
      // and no config section is written. With one, getXSLObject must return non-null, because
      // setupDefinitions and the next lines call it.
      if(mConfigObject!=null) {
         setupDefinitions();
         // Namespace support
         msNamespace    = mTags.getNamespaceName();
         msNamespaceURI = mTags.getNamespaceURI();
         // A configured URI without a name gives no xmlns attribute.
         mbUseNamespace = msNamespace!=null; //Namespace only if one is defined
      }
   }
   
   /**
    * Turns on test mode for both this object and the advisor. It must be called before returnXHtml
    * or returnDcfXML to collect statistics or write diagnostic files, and stats must not be null.
    */
   public void setTestFile(String file, DocTestData stats)
   {
      mbTestMode     = true;
      mAdvisor.setTestmode();
      msTestFile     = file;
      mtdStats       = stats;
   }

   /**
    * Produces the final HTML payload. Raw embedded HTML is returned as is; otherwise the DCF XML
    * is built, transformed and wrapped. The advisor's worst return code is merged into this
    * object's return code at the end.
    */
   public String returnXHtml()
   {
      DocTracer tracer = DocTracer.getInstance();
      String xml;
      String xsl;
      
      // Raw HTML between :fsnhtm. and :efsnhtm. short-circuits the conversion. In that case there
      // is no CDATA wrapper, no transform and no return-code merge.
      if (hasHTML())
         return recombineHTML();                       //return HTML string

      // Must complete before msbOut is cleared below, since this XML string is the only copy of
      // the intermediate output.
      xml = returnDcfXML();       //return only the formatted Dcf XML
      
      tracer.traceUser(this, "<Transform in :" );
      tracer.traceUser(this, xml);
      tracer.tracePerformance(this, "Java parsing of SP finished -- ");
      // Diagnostic copy of the intermediate XML, named after the test file prefix.
      if (mbTestMode)
      {
         mtdDCFD = new DocTestData();                  //copy of intermediate
         mtdDCFD.setOutputFile(msTestFile+"dcfdoc.xml");
         mtdDCFD.writeData(xml);
      }
      // msbOut is reused for the wrapped HTML. returnDcfXML already copied its contents into xml,
      // so clearing it loses nothing.
      msbOut.setLength(0);
      //Added CDATA Tag to separate SP strings with JS
      msbOut.append("<![CDATA[");
      msbOut.append("<BODY>");
      // The transform sees only the DCF XML. The CDATA and BODY prefix is already in msbOut, and
      // the result is placed between prefix and suffix.
      xsl = runTransform(xml);       //transform the Dcf XML to HTML

      richtextString = xsl;
      
      // Write diagnostic copies only in test mode
      if (mbTestMode)
      {
         // A null transform result is the failure signal here. It is logged as DOC5002E and raises
         // the return code to 12, but only in test mode.
         if (xsl!=null)  // no errors from transform
         {
            mtdHTML = new DocTestData();                  //copy of intermediate
            mtdHTML.setOutputFile(msTestFile+".html");
            // The same HTML is written twice, with writeData16 and with writeData, under two file
            // names.
            mtdHTML.writeData16(xsl);
            mtdHTML.setOutputFile(msTestFile+".html.xml");
            mtdHTML.writeData(xsl);
         }
         else
         {
            DocLogger.getInstance().log("DOC5002E",
                                        new String[]
                                          {"..Error 01", "creating HTML.."}, this); 
            System.err.println(msTestFile+"..Error 01 creating HTML..");
            this.setMaxRc(12);
         }
      }

      msbOut.append(xsl);
      msbOut.append("</BODY>");
      //Close JS CDATA Tag
      msbOut.append("]]>");
      // The wrapped form is <![CDATA[<BODY>…</BODY>]]> around the transform output.
      xml = msbOut.toString();
      tracer.traceUser(this, ">Transform out :" );
      tracer.traceUser(this, xml);

      // Determine the worst return code
      setMaxRc(mAdvisor.getMaxRc());
      // The return code combines any test-mode failure (12) with the advisor's worst code.
      return xml;
   }
   
   /**
    * Builds the intermediate DCF XML. It writes the root start tag, feeds every physical line
    * through processNewline and the per-character switch, flushes a pending control or tag, closes
    * every tag the advisor reports as open, and appends the root end tag. The result is also kept
    * in dcfXmlString.
    */
   public String returnDcfXML()
   {
      DocTracer tracer = DocTracer.getInstance();
      String cString;         // used for current line
      int iLength;            // used in line loop as length
      int iMarker;            // position in the current line
      int iLineNo = 0;        // tracking number of processed lines
      Vector vClose;
      boolean bHitChar=false;

      new DocGMLTagDefinition();
      tracer.tracePerformance(this, "Reset timestamp");

      //------------------------------------------------------------------
      // Brute-force processing, stuff it into one string for performance-
      //------------------------------------------------------------------
      
      tracer.tracePerformance(this, "Start Java parsing of SP -- ");
      // Sized to the input length, since the output is roughly as long as the input plus markup.
      msbOut = new StringBuffer(mDdoc.length());
      // The root start tag and optional config section come first, so every later append lands
      // inside the root element.
      msbOut.append(doInitialStuff());

      //Set condition prior starting the big loop
      miMinorState = SMI_NEWDOC;
      // getPhysicalLine clears this flag when no further <Line>…</Line> pair exists, which ends
      // the loop.
      mbDataAvailable = true;

      // One iteration per physical line. The last call to getPhysicalLine, which finds nothing,
      // still runs the trace lines at the bottom.
      while (mbDataAvailable)     //till we hit the end of the document
      {
         cString = getPhysicalLine();
         // Columns count from 1: miCol is incremented before each character is classified, so the
         // first character of a line is column 1.
         miCol = 0;
         if (mbDataAvailable)
         {
            // Every line starts with minor state SMI_NEWLINE. processNewline and any tag flushed
            // from there therefore see a line boundary, and processModeChange honours the newline
            // on the line's first character.
            miMinorState = SMI_NEWLINE;
            miLineNo++;                                //bump overall line no (used in log)
            // Line counter local to this call, used only in traces; miLineNo is the running
            // counter that doOther records for the mid-line paragraph warning.
            iLineNo++;                                 //bump line no (used in loop)
            mAdvisor.bumpLine();
            iLength = cString.length();
            // An empty line such as <Line></Line> comes back as "". It is replaced by one blank so
            // the character loop runs once and processNewline can read charAt(0) without throwing.
            if (iLength <1)
            {
               cString =" ";
               iLength = 1;
               if (mHonorEmpty)                        //blank lines have no justification
                  mDrf.setJustify((short) 0);
            }
            // Entity text never carries over a line break; a '&' on one line and ';' on the next
            // are not paired.
            msbXMLSymbol.setLength(0);
            
            tracer.traceUser(this,"-------------Line="+iLineNo+" Length="+iLength);
            tracer.traceUser(this,cString);                 // Preceded by LINE code
            traceStates(TRC_START);
            // Must run before the character loop, because it closes whatever the previous line
            // left open (control, tag or text) and sets the major state the first character is
            // classified against.
            processNewline(cString , mDrf.need2Concatenate()); 
            // The blank run count and the first-non-blank flag restart on each line, so leading
            // blanks of every line become &#160;.
            miCBlankCount = 0;
            // bHitChar marks the first non-blank on the line. Until then, every blank in text is
            // written as &#160; regardless of the blank count.
            bHitChar = false;

            for (iMarker = 0; iMarker < iLength; iMarker++)
            {
               char cChar ;

               cChar = cString.charAt(iMarker);
               
               if (!bHitChar && cChar != ' ')
               {
                  bHitChar = true;
               } 
               miCol++;
               
               
               // Without mHonorEmpty every character is classified. With it, the final character
               // of a text line skips classification, as below.
               if (!mHonorEmpty)
               {
                  // determine the character semantics for GML
                  mshCSem = determineCharacterSemantics (cChar,cString,iMarker);
               }
               else
               {
                  // only make the assessment if the last character has not ended.
                  if ( iMarker < cString.length()-1)
                  {
                     // Any character except the last on the line is classified normally in
                     // honour-empty mode.
                     mshCSem = determineCharacterSemantics (cChar,cString,iMarker);
                  }
                  else   //last character of the line: in text it is text
                  {
                     // In honour-empty mode the last character of a text line is always literal
                     // text, so a trailing ':' does not open a GML candidate. Skipping
                     // classification also leaves the blank count unchanged: for a line "ab " the
                     // count is still 0 at the blank, so it is written as &#160;.
                     if ( miMajorState != SMA_TEXT )
                        mshCSem = determineCharacterSemantics (cChar,cString,iMarker);
                     else
                        mshCSem = CC_VALIDTEXT;
                  }
               }

               // Traces character, major and minor state, and semantics before acting, so the
               // trace shows the state the decision was made in.
               traceCharStates(cChar);
               switch (mshCSem)
               {
                  case CC_ALPHATEXT:
                     // The parity here is the reverse of the text cases below: an odd blank count
                     // writes &#160; and an even one writes the blank itself.
                     if (cChar == ' ' && 1 == miCBlankCount%2)
                        msbOut.append("&#160;");
                     else
                        msbOut.append(cChar);
                     // Any pending minor state such as an entity or a newline marker is dropped
                     // after alphabetic text.
                     miMinorState = SMI_NOMINOR;
                     break;

                  case CC_DCFDELIM:                       // start of a DCF control
                     // A new control starts with empty name, options and parts vector, so nothing
                     // from an earlier control leaks in.
                     msbDCFName.setLength(0);
                     msbDCFOptions.setLength(0);
                     mvDCF.clear();
                     miMajorState = SMA_DCFCONTROL;
                     // setDCFCOntrolMode reports whether the running format actually changed. Only
                     // then does processModeChange append the advisor's mode-change markup.
                     if(mDrf.setDCFCOntrolMode())
                        processModeChange();
                     break;

                  // Reached only for a ';' that ends a control. Whatever is still in the buffer,
                  // the name when there are no options or else the last option, becomes the final
                  // element. A label's text is not added as an option.
                  case CC_DCF_END:
                     if (miMajorState == SMA_DCFCONTROL)
                        mvDCF.addElement(msbDCFName.toString());   // just name
                     else if (miMinorState != SMI_INLABEL)
                        mvDCF.addElement(msbDCFOptions.toString());   // just options

                     // The advisor turns the parts vector into markup using the running format. In
                     // test mode the control is also counted as defined (comments and labels under
                     // fixed keys) or undefined under its name.
                     traceDCFControl();
                     //
                     // see what the advisor has to say
                     //
                     msAppendTag = mAdvisor.adviseDCFControl(mvDCF,mDrf);

                     //put data in statistics collection
                     if (mbTestMode)
                     {
                        if (mAdvisor.isDefined())
                        {
                           if (mAdvisor.isComment())
                              mtdStats.addDefinedDCF(DCFCOMMENT);
                           else if (mAdvisor.isLabel())
                              mtdStats.addDefinedDCF("..");
                           else
                              mtdStats.addDefinedDCF((String)(mvDCF.elementAt(0)));
                        }
                        else
                           mtdStats.addUndefinedDCF((String)(mvDCF.elementAt(0)));
                     }
                     // The advisor's markup for the control is written immediately, in input order
                     // relative to the surrounding text.
                     msbOut.append(msAppendTag);
                     // The ';' classification always sets SMI_HITSEMIC. The next character is
                     // therefore judged in SMA_DCFCTRLMAY, where a '.' starts another control on
                     // the same line, as in ".sp;.br", and anything else makes the line continue
                     // as text.
                     if (miMinorState == SMI_HITSEMIC)         // another control may follow
                     {
                        miMajorState = SMA_DCFCTRLMAY;
                        miMinorState = SMI_NOMINOR;
                     }
                     else
                     {
                        miMajorState = SMA_TEXT;
                        if(mDrf.setTextMode(miMinorState == SMI_SAMELINE))
                           processModeChange();
                     }
                     break;

                  // The first blank after a control name moves it into mvDCF and switches to
                  // option collection. In a label the blank is dropped and collection continues in
                  // the name buffer.
                  case CC_DCF_CTROPTDELIM:                // control name ends, options start
                     if (miMinorState != SMI_INLABEL)
                     {
                        mvDCF.addElement(msbDCFName.toString());
                        miMajorState = SMA_DCFOPTION;
                     }
                     break;

                  // Each further blank closes one option, so ".xx a b" gives the parts [xx, a, b]
                  // once the control ends.
                  case CC_DCF_OPTOPTDELIM:                // option ends, next option starts
                     if (miMinorState != SMI_INLABEL)
                     {
                        mvDCF.addElement(msbDCFOptions.toString());
                        msbDCFOptions.setLength(0);
                     }
                     break;

                  // The end delimiter finishes the tag. When no blank was seen the name is the
                  // only element, otherwise the last option is added, and appendGML writes the tag
                  // and updates the states.
                  case CC_GMLEND:
                     if (miMajorState == SMA_GMLTAG)
                     {
                        mvGML.addElement(msbGMLName.toString());    // puts last tag in Vector
                        mgLastOpen.setTagByString(msbGMLName.toString());

                        tracer.traceUser(this, "TAG to OPT DELIM");
                        tracer.traceUser(this, "TAG="+mvGML.elementAt(0).toString());   // required
                        tracer.traceUser(this, "XML="+mgLastOpen.getXMLAsString());     // may be null
                     }
                     else
                        mvGML.addElement(msbGMLOptions.toString());
                     traceGMLTag();
                     tracer.traceUser(this, "entering appendGML() from main case");
                     appendGML();
                     break;

                  // The first letter after ':' confirms a tag. It starts the name buffer, which
                  // was emptied when the ':' was seen.
                  case CC_GMLSTART:
                     msbGMLName.append(cChar);
                     miMajorState = SMA_GMLTAG;
                     break;

                  // A ':' may start a tag, so the buffers are reset and nothing is written yet.
                  // When a second ':' follows directly, the first one is written as text and the
                  // second becomes the new candidate: "::b." writes ":" and then handles ":b.".
                  case CC_GMLDELIM:                      // possible start of a GML tag
                     msbGMLName.setLength(0);
                     msbGMLOptions.setLength(0);
                     mvGML.clear();
                     if (miMajorState == SMA_MAYBEGML)
                        msbOut.append(cChar);
                     miMajorState = SMA_MAYBEGML;
                     break;

                  // A blank after the tag name: the name goes into mvGML and mgLastOpen is looked
                  // up from it. Options follow unless the tag is an end tag.
                  case CC_GML_TAGOPTDELIM:
                  {
                     mvGML.addElement(msbGMLName.toString());    // puts last tag in Vector
                     boolean bTagSet = mgLastOpen.setTagByString(msbGMLName.toString());

                     tracer.traceUser(this, "TAG to OPT DELIM");
                     tracer.traceUser(this, "TAG="+mvGML.elementAt(0).toString());   // required
                     tracer.traceUser(this, "XML="+mgLastOpen.getXMLAsString());     // may be null
                     miMajorState = SMA_GMLOPTION;
                     // End tags, and tags that both end and start, are written at this first blank
                     // without waiting for options or the end delimiter. The blank itself is then
                     // written as text.
                     if (bTagSet && (mgLastOpen.isEndTag() || mgLastOpen.isEndAndStart()))
                     {
                        tracer.traceUser(this, "About to end an endtag by blank");
                        traceGMLTag();
                        tracer.traceUser(this, "entering appendGML() from main case");
                        appendGML();
                        msbOut.append(cChar);
                     }
                     break;
                  }

                  // Blank between GML options: the option is stored and the buffer cleared, as for
                  // DCF options.
                  case CC_GML_OPTOPTDELIM:               // option ends, next option starts
                     mvGML.addElement(msbGMLOptions.toString());
                     msbGMLOptions.setLength(0);
                     break;

                  // The ':' was not the start of a tag, so it is written together with the current
                  // character and the line continues as text. For example "Note: y" writes ": "
                  // here, keeping the blank literal.
                  case CC_INV_GMLT:                      // not a GML tag after all, back to text
                     miMajorState = SMA_TEXT;
                     if(mDrf.setTextMode(miMinorState == SMI_SAMELINE))
                        processModeChange();
                     msbOut.append(mcGMLBegin);
                     msbOut.append(cChar);
                     break;

                  // The line did not start with '.', so it is plain text. After the mode switch
                  // the character is written with the same blank rules as CC_VALIDTEXT; a
                  // first-character blank becomes &#160; because bHitChar is still false.
                  case CC_NODCFDELIM:                    // not a DCF control, back to text
                     miMajorState = SMA_TEXT;
                     if(mDrf.setTextMode(miMinorState == SMI_SAMELINE))
                        processModeChange();
                     if (cChar == ' ')
                     {
                        if (bHitChar && 0 != miCBlankCount%2)
                           msbOut.append(cChar);
                        else
                           msbOut.append("&#160;");
                     }
                     else
                        msbOut.append(cChar);
                     break;

                  case CC_NUMTEXT:
                     msbOut.append(cChar);
                     break;

                  case CC_OTHERTEXT:
                     msbOut.append(cChar);
                     break;

                  // '&' inside a control, a control option or a GML option is kept in that buffer,
                  // so the entity stays part of the value. It also starts the symbol buffer used
                  // to recognise &apos;.
                  case CC_XMLSYMBOL_START:            // XML symbol start "&"
                     switch (miMajorState)
                     {
                        case SMA_DCFCONTROL:
                           msbDCFName.append(cChar);
                           break;
                        case SMA_DCFOPTION:
                           msbDCFOptions.append(cChar);
                           break;
                        case SMA_GMLOPTION:
                           msbGMLOptions.append(cChar);
                           break;
                        case SMA_GMLQUOTED:
                           msbGMLOptions.append(cChar);
                           break;
                        default:
                           msbOut.append(cChar);
                           break;
                     }
                     msbXMLSymbol.append(cChar);
                     break;

                  // Ordinary text. Coming from SMA_DCFCTRLMAY (first letter of a line) or
                  // SMA_UNDEF (after a paragraph-level tag) switches to text mode and clears the
                  // minor state.
                  case CC_VALIDTEXT:
                     if (miMajorState == SMA_DCFCTRLMAY || miMajorState == SMA_UNDEF)
                     {
                        miMajorState = SMA_TEXT;
                        if(mDrf.setTextMode(miMinorState == SMI_SAMELINE))
                           processModeChange();
                        miMinorState = SMI_NOMINOR;
                     }
                     // Blanks alternate so the HTML keeps its width. Leading blanks are always
                     // &#160;. Inside "a   b" the blank counts are 1, 2, 3, which gives ' ',
                     // &#160;, ' '.
                     if (cChar == ' ')           // blank in text mode
                     {
                        if (bHitChar && 0 != miCBlankCount%2)
                           msbOut.append(cChar);
                        else
                           msbOut.append("&#160;");
                     }
                     else
                        msbOut.append(cChar);
                     break; //valid text

                  case CC_VALID_DCFC:
                     msbDCFName.append(cChar);
                     break;                        // part of a DCF control

                  case CC_VALID_DCFO:
                     msbDCFOptions.append(cChar);
                     break;                        // part of a control option

                  case CC_VALID_GMLO:
                     msbGMLOptions.append(cChar);
                     break;                        // option within a GML tag

                  case CC_VALID_GMLT:
                     msbGMLName.append(cChar);
                     break;                        // name of a GML tag

                  // The ';' that ends an entity inside a control, option or GML option stays in
                  // that buffer instead of ending the control.
                  case CC_XMLSYMBOL_END:
                     switch (miMajorState)
                     {
                        case SMA_DCFCONTROL:
                           msbDCFName.append(cChar);
                           break;
                        case SMA_DCFOPTION:
                           msbDCFOptions.append(cChar);
                           break;
                        case SMA_GMLOPTION:
                           msbGMLOptions.append(cChar);
                           break;
                        case SMA_GMLQUOTED:
                           msbGMLOptions.append(cChar);
                           break;                        //GML Option is quoted or special
                        default:
                           msbOut.append(cChar);
                           break;
                     }
                     msbXMLSymbol.append(cChar);
                     tracer.traceUser(this, "-XML Symbol -");
                     tracer.traceUser(this, msbXMLSymbol.toString() );
                     // an apostrophe toggles quoting of GML options
                     if(msbXMLSymbol.toString().equals("&apos;"))
                     {
                        if(miMajorState == SMA_GMLOPTION) {
                           miMajorState = SMA_GMLQUOTED;
                        } else if(miMajorState == SMA_GMLQUOTED) {
                           miMajorState = SMA_GMLOPTION;
                        }
                     }
                     // The symbol buffer is cleared after each entity so the next '&' starts
                     // fresh; the &apos; comparison sees only the entity just finished.
                     msbXMLSymbol.setLength(0);
                     break;                        //end XML char

                  // Semantics of -1, and codes with no action, leave the character out of the
                  // output.
                  default:
                     break;
               }
            } /* loop for iMarker */
         } /* if there is something to do */
         // End-of-line trace of the states that the next processNewline call will act on.
         tracer.traceUser(this, "miStart before bump="+miStart);
         traceStates(TRC_END);
         tracer.traceUser(this, "miStart after  bump="+miStart);
      }  /* end of while */

      // If in a DCF control, attach before closing /body
      finishControl();

      // Close a potential last open GML tag
      vClose = mAdvisor.closeAllTags();
      // Each string from closeAllTags is appended with no separator; see Vector2XMLEnd.
      if (!vClose.isEmpty())
      {
         msbOut.append(Vector2XMLEnd(vClose));
      }
      // The root element is closed only after all inner tags, so the XML nests correctly.
      msbOut.append(XML_END_DCFDOCUMENT);

      // The result is kept for getDcfXmlString and also returned.
      dcfXmlString = msbOut.toString();
      return dcfXmlString;
   } //returnDcfXML
   
   /**
    * Runs the full conversion through returnXHtml and escapes the result with jsEscape so it can
    * be embedded in a double-quoted JavaScript string.
    */
   public String returnXMLasJavascriptString()
   {
      return jsEscape(returnXHtml());
   }
   

   /**
    * Returns the text of the next <Line>…</Line> at or after miStart, or null when none remains.
    * The cursor moves past the opening marker even when no line is found. For "<Line>ab</Line>" it
    * returns "ab" and leaves miStart at 6; for "<Line></Line>" it returns "".
    */
   private String getPhysicalLine()
   {
      String s = null;
      int iStart;
      int iEnd;

      // Cleared first, so every path that does not find a complete line ends the caller's loop.
      mbDataAvailable = false;
      DocTracer tracer = DocTracer.getInstance();
      iStart = mDdoc.indexOf(XML_STARTLINE,miStart);
      // The end marker is searched only after the opening marker, so a </Line> earlier in the
      // document is never paired with a later <Line>.
      iEnd   = mDdoc.indexOf(XML_ENDLINE,iStart+XML_STARTLINE.length());

      // When no <Line> is found, iStart is -1 and the cursor becomes 5; mbDataAvailable stays
      // false, so callers stop.
      miStart = iStart + XML_STARTLINE.length();
      tracer.traceUser(this, "Startline="+iStart+" Endline="+iEnd);
      if(iStart >=0 && iEnd >=0)
      {
      	if(iEnd > iStart){
      		iStart = iStart + XML_STARTLINE.length();
      		// Only the text between the markers is returned; the markers themselves are never part
      		// of a line.
      		s = mDdoc.substring(iStart,iEnd);
      		mbDataAvailable = true;
      	} else if (iStart == iEnd) {
      		tracer.traceUser(this, "Startline==Endline, returning &#160;");
      		s = "&#160;";
      		mbDataAvailable = true;
      	}
      }
      return s;   
   }   

   /**
    * Flushes whatever construct is still open: a DCF control or option goes through the advisor,
    * and a GML tag or option goes through appendGML. Afterwards the last opened tag is closed when
    * its contents end with the line. It does not change miMajorState; each caller sets the next
    * state itself.
    */
   private void finishControl()
   {
      //---------------------------------------------
      //finish up any pending control/text intelligently
      //---------------------------------------------
      DocTracer tracer = DocTracer.getInstance();
   
      // A control still open here has no closing ';', so the line end or the document end finishes
      // it.
      if (miMajorState == SMA_DCFCONTROL || miMajorState == SMA_DCFOPTION)
      {
         // place a value on the last option
         if (miMajorState == SMA_DCFCONTROL)
            mvDCF.addElement(msbDCFName.toString());   // just name
         else
            mvDCF.addElement(msbDCFOptions.toString());   // name plus options
         
         //
         // see what the advisor has to say
         //
          
         traceDCFControl();
         // The same advisor call and statistics as the ';' case in returnDcfXML, so a control ends
         // the same way at a semicolon or at a line break.
         msAppendTag = mAdvisor.adviseDCFControl(mvDCF,mDrf);
         
         //put data in statistics collection
         if (mbTestMode)
         {
            if (mAdvisor.isDefined())
            {
               if (mAdvisor.isComment())
                  mtdStats.addDefinedDCF(DCFCOMMENT);
               else if (mAdvisor.isLabel())
                  mtdStats.addDefinedDCF("..");
               else
                  mtdStats.addDefinedDCF((String)(mvDCF.elementAt(0)));
            }
            else
               mtdStats.addUndefinedDCF((String)(mvDCF.elementAt(0)));
         }
         msbOut.append(msAppendTag);
         // clear to pick up next control. Do not waste mem by nulling object
         msbDCFName.setLength(0);
         msbDCFOptions.setLength(0);
         mvDCF.clear();
      }

      // A tag still open here never reached its end delimiter. It is completed as if one had been
      // seen, taking its name or last option as the final element.
      if (miMajorState == SMA_GMLTAG || miMajorState == SMA_GMLOPTION
            || miMajorState == SMA_GMLQUOTED)
      {
         // The upper-case copy is used only for tracing; mvGML keeps the case as written.
         msCurrentTag = msbGMLName.toString().toUpperCase();
         tracer.traceUser(this, "GML Tag:");
         tracer.traceUser(this, msCurrentTag);
         if (miMajorState == SMA_GMLTAG)
            mvGML.addElement(msbGMLName.toString());          // could be lowercase
         else
            mvGML.addElement(msbGMLOptions.toString());          // could be lowercase
         traceGMLTag();
         
         tracer.traceUser(this, "entering appendGML() from finishControl()");

         appendGML();
      }
      // Tags whose contents run to the end of the line are closed here. processNewline resets
      // mgLastOpen after calling this, so such a tag is not closed twice.
      if (mgLastOpen.isThereAndDefined()) 
      {
         if (mgLastOpen.contentsEndsWithLine())
         {
            tracer.traceUser(this, "finishControl()");
            msbOut.append(mAdvisor.closeThisTag(mgLastOpen));
         }
      }
      return;
   } //finishControl

   /**
    * bOnNeeded comes from mDrf.need2Concatenate(). When lines are joined, text writes "<le> </le>"
    * instead of a line break, and SMA_DCFCTRLMAY writes a blank instead of "&#10;".
    */
   private void processNewline(String cString, boolean bOnNeeded)
   {
      //--------------------------------------------
      // mark the line end. If we just ended a dcf loop, then we -
      // are setting to MAYBE, maybe a null line of stuff after. --
      //--------------------------------------------
      DocTracer tracer = DocTracer.getInstance();
      // The first character of the new line decides whether an open GML tag continues onto it.
      char cFirst;
      // nothing to close before the first line of the document
      if (miMinorState != SMI_NEWDOC)
      {
         // locate the first character of the line
         cFirst = cString.charAt(0);
         // Each branch finishes the previous line according to the state it ended in, then sets
         // SMA_DCFCTRLMAY, the state in which a leading '.' can start a control.
         switch (miMajorState)
         {
            // A DCF control ends at the line end even without ';'.
            case SMA_DCFCONTROL:            // control ends with the line
               finishControl();
               miMajorState = SMA_DCFCTRLMAY;
               break;

            case SMA_DCFOPTION:
               finishControl();
               miMajorState = SMA_DCFCTRLMAY;   // mark MAYBE for each NL, reset by anything not NL
               break;

            // Text line followed by a new line. A tag whose contents end with the line is closed
            // first; then a line break element is written, unless the new line starts a control.
            case SMA_TEXT:
               if (mgLastOpen.isThereAndDefined())
               {
                  if (mgLastOpen.contentsEndsWithLine())
                  {
                     tracer.traceUser(this, mgLastOpen.getXMLAsString());
                     tracer.traceUser(this, "mgLastOpen.contentsEndsWithLine()");
                     tracer.traceUser(this, "..about to finish the control");
                     finishControl();
                     mgLastOpen.resetDefinition();
                  }
               }
               
               if (cFirst != '.')                 // no break before a DCF control line
               {
                  if (bOnNeeded)
                  {
                     // When lines are joined, a blank wrapped in <le> replaces the break element.
                     msbOut.append("<le> </le>");
                  }
                  else
                     msbOut.append("<br type=\"foof\"/>");  // carry run fmt on entry
               }
               miMajorState = SMA_DCFCTRLMAY;      // mark MAYBE for each NL, reset by anything not NL
               break;

            // Reached when the previous line ended directly after a control, for example one
            // closed by ';'. It writes a character reference &#10; or, when lines are joined, a
            // single blank.
            case SMA_DCFCTRLMAY:
               if (bOnNeeded)
                  msbOut.append(' ');
               else
                  msbOut.append("&#10;");
               miMajorState = SMA_DCFCTRLMAY;      // mark MAYBE for each NL, reset by anything not NL
               break;

            // A tag that runs past the line end stays open and its options continue on the next
            // line. It is closed at the break when the next line starts with '.' or ':', or when
            // the advisor says this tag name may close at a newline.
            case SMA_GMLTAG:
            case SMA_GMLOPTION:
            case SMA_GMLQUOTED:
               // GML tag continues on next line EXCEPT if the is '.' or ':' in first position !
               if ((cFirst == '.') || (cFirst == mcGMLBegin))
               {
                  finishControl();
                  miMajorState = SMA_DCFCTRLMAY;
               }
               else
               {
                  if(mAdvisor.canCloseAtNewline(msbGMLName.toString().toUpperCase()))
                  {
                     finishControl();
                     miMajorState = SMA_DCFCTRLMAY;
                  }
               }
               break;

            // A ':' was the last character of the line. It is written as text, followed by a line
            // feed reference or a blank.
            case SMA_MAYBEGML:
               msbOut.append(mcGMLBegin);
               if (bOnNeeded)
                  msbOut.append(' ');
               else
                  msbOut.append("&#10;");
               miMajorState = SMA_DCFCTRLMAY;      // mark MAYBE for each NL, reset by anything not NL
               break;
               
            // The first line of a document arrives in the initial SMA_STARTLINE state and ends up
            // here, so it is treated like any other line start.
            default:
               miMajorState = SMA_DCFCTRLMAY;
               break;
         }
      }
      else
         miMajorState = SMA_DCFCTRLMAY;

      // Set on every path, so the first character of the line is classified with SMI_NEWLINE as
      // its minor state.
      miMinorState = SMI_NEWLINE;
   }

   /**
    * Counts consecutive blanks before classifying, and the text cases use that count for the
    * &#160; alternation. Character.isLetter and Character.isDigit accept Unicode letters and
    * digits, not just ASCII.
    */
   private short determineCharacterSemantics (char cChar, String cString,int iMarker)
   {
      // The initial 0 is always replaced by the helper's result, which is -1 when nothing matched.
      short state = 0;
      DocTracer tracer = DocTracer.getInstance();
      
      if(cChar == ' ')
         miCBlankCount++;
      else
         miCBlankCount = 0;
      
      //determine normal output alphanumeric output
      if (Character.isLetter(cChar))
         state = doLetter(cChar);
      else if (Character.isDigit(cChar))
         state = doDigit(cChar);
      else
      {
         // An unassigned character is traced but still classified by doOther like any other
         // symbol.
         if (!Character.isDefined(cChar))
            tracer.traceUser(this, "Bad Character hit");
         state = doOther(cChar, cString,iMarker);               //most complicated
      }
      return state;
   }
   
   /**
    * Classifies a letter by major state. In a control or tag it extends the name or option; in
    * text-like states it is text; directly after ':' it starts a tag name. While an entity is open
    * the letter is also collected in the symbol buffer.
    */
   private short doLetter(char cChar)
   {
      short returnState = -1;
       
      if (miMinorState == SMI_INXSYMBOL || miMinorState == SMI_NEWLINSYM)
      {
         msbXMLSymbol.append(cChar);
      }
      switch (miMajorState)
      {
            // control state processing essentially is rather like text mode
         case SMA_DCFCONTROL:
            returnState = CC_VALID_DCFC;         // part of a valid DCF control sequence
            break;

         case SMA_DCFOPTION:
            returnState = CC_VALID_DCFO;         // part of a valid DCF option sequence
            break;

         case SMA_GMLTAG:
            returnState = CC_VALID_GMLT;         // part of a valid GML tag name
            break;

         case SMA_GMLOPTION:
            returnState = CC_VALID_GMLO;         // part of a valid GML option
            break;

            // these are checked for options, etc.
         case SMA_TEXT:
            returnState = CC_VALIDTEXT;
            break;

         case SMA_UNDEF:
            returnState = CC_VALIDTEXT;
            break;

         case SMA_GMLQUOTED:
            returnState = CC_VALID_GMLO;         // part of a valid GML option
            break;

         // Only a letter can start a tag name; a digit or symbol after ':' makes doDigit or
         // doOther return CC_INV_GMLT.
         case SMA_MAYBEGML:
            returnState = CC_GMLSTART;         // means to process as GML
            break;

         // A letter at the start of a line means text. Unlike CC_NODCFDELIM, CC_VALIDTEXT also
         // clears the minor state when leaving SMA_DCFCTRLMAY.
         case SMA_DCFCTRLMAY:
            returnState = CC_VALIDTEXT;
            break;
      }
      
      return returnState;
   }
   
   /**
    * Same mapping as doLetter except in two states: a digit at line start gives CC_NODCFDELIM, and
    * a digit right after ':' gives CC_INV_GMLT, so ":1" is text. Digits are not added to the
    * symbol buffer.
    */
   private short doDigit(char cChar)
   {
      short returnState = -1;
      
      switch (miMajorState)
      {
         case SMA_DCFCONTROL:
            returnState = CC_VALID_DCFC;
            break;                              // DCF control may have digits
         case SMA_DCFOPTION:
            returnState = CC_VALID_DCFO;
            break;                              // DCF option may have digits
         
         case SMA_TEXT:
            returnState = CC_VALIDTEXT;
            break;       // just copy
         case SMA_DCFCTRLMAY:
            returnState = CC_NODCFDELIM;
            break;       // not a DCF control
            
         case SMA_GMLTAG:
            returnState = CC_VALID_GMLT;
            break;       // part of tag
         case SMA_GMLOPTION:
            returnState = CC_VALID_GMLO;
            break;       // part of option
         case SMA_MAYBEGML:
            returnState = CC_INV_GMLT;
            break;       // a tag cannot start with a digit
         case SMA_GMLQUOTED:
            returnState = CC_VALID_GMLO;
            break;       // part of option
         case SMA_UNDEF:
            returnState = CC_VALIDTEXT;
            break;       // just copy
      }
      return returnState;
   }
   
   /**
    * Classifies every other character in two steps. The first switch sets a default by major
    * state; the second switch, on the character, overrides it for blank, '&', '*', '.', ';', '='
    * and the GML delimiters. States not covered keep the first result or -1, so a '"' in
    * SMA_GMLTAG stays CC_VALID_GMLT.
    */
   private short doOther(char cChar, String cString, int iMarker)
   {
      short returnState = -1;
      // Computed before the switches because the delimiters are fields and cannot be case labels;
      // only the default branch reads these flags.
      boolean gmlbegHit = (cChar == mcGMLBegin);
      boolean gmlendHit = (cChar == mcGMLEnd);
      switch (miMajorState)
      {
         case SMA_DCFCONTROL:
            returnState = CC_VALID_DCFC;
            break;
         case SMA_DCFOPTION:
            returnState = CC_VALID_DCFO;
            break;
         case SMA_TEXT:
            returnState = CC_VALIDTEXT;
            break;
         case SMA_GMLTAG:
            returnState = CC_VALID_GMLT;
            break; // part of tag
         case SMA_GMLOPTION:
            returnState = CC_VALID_GMLO;
            break; // part of option
         case SMA_GMLQUOTED:
            returnState = CC_VALID_GMLO;
            break;
         case SMA_UNDEF:
            returnState = CC_VALIDTEXT;
            break;
      }
      switch ( cChar ) {
         case ' ':
            switch (miMajorState)
            {
               case SMA_DCFCONTROL:         // a blank ends the control name unless in a comment
                  if (miMinorState == SMI_INCOMMENT)
                     returnState = CC_VALID_DCFC;
                  else
                     returnState = CC_DCF_CTROPTDELIM;
                  break;
               case SMA_DCFOPTION:
                  returnState = CC_DCF_OPTOPTDELIM;
                  break;
               case SMA_TEXT:
                  returnState = CC_VALIDTEXT;
                  break;
               // A blank at the start of a line means the line is text, not a control.
               case SMA_DCFCTRLMAY:
                  returnState = CC_NODCFDELIM;
                  break;
               case SMA_GMLTAG:
                  // A blank after a tag name starts its options.
                  returnState = CC_GML_TAGOPTDELIM;
                  break;
               case SMA_GMLOPTION:
                  returnState = CC_GML_OPTOPTDELIM;
                  break;
               case SMA_MAYBEGML:
                  returnState = CC_INV_GMLT;
                  break;
               // Inside &apos; quotes a blank is part of the option, so ":x a=&apos;b c&apos;."
               // keeps "b c" together in one option.
               case SMA_GMLQUOTED:
                  returnState = CC_VALID_GMLO;
                  break;
               case SMA_UNDEF:
                  returnState = CC_VALIDTEXT;
                  break;
            }
            break;

         // Marks an open entity. When it starts directly at a line start, SMI_NEWLINSYM is used so
         // processModeChange and the tag methods still see a line boundary. Both values make the
         // next ';' close the entity instead of ending a control.
         case '&':
            if (miMinorState == SMI_NEWLINE) {
               miMinorState = SMI_NEWLINSYM;
            } else {
               miMinorState = SMI_INXSYMBOL;
            }
            switch (miMajorState) {
               case SMA_TEXT:
                  returnState = CC_VALIDTEXT;
                  break;
               // A line starting with '&' is text, never a control.
               case SMA_DCFCTRLMAY:
                  returnState = CC_NODCFDELIM;
                  break;
               // '&' cannot be part of a tag name, so the candidate falls back to text.
               case SMA_GMLTAG:
                  returnState = CC_INV_GMLT;
                  break;
               case SMA_MAYBEGML:
                  returnState = CC_INV_GMLT;
                  break;
               case SMA_UNDEF:
                  returnState = CC_VALIDTEXT;
                  break;
               // In control, option, GML option and quoted states '&' starts an entity whose
               // characters stay in the current buffer.
               default:
                  returnState = CC_XMLSYMBOL_START;
                  break;
            }
            break;

         case '*':
            switch (miMajorState)
            {
               // After a control's leading '.', a '*' makes the line a comment. Blanks then stay
               // in the name and a ';' no longer ends it, so the rest of the line is collected
               // until processNewline finishes it.
               case SMA_DCFCONTROL:
                  returnState = CC_VALID_DCFC;
                  miMinorState = SMI_INCOMMENT;      // .* starts a comment
                  break;
               case SMA_TEXT:
                  returnState = CC_VALIDTEXT;
                  break;
               case SMA_DCFCTRLMAY:
                  returnState = CC_NODCFDELIM;
                  break;
               case SMA_GMLTAG:
                  returnState = CC_INV_GMLT;
                  break;
               case SMA_GMLOPTION:
                  returnState = CC_VALID_GMLO;
                  break;
               case SMA_MAYBEGML:
                  returnState = CC_INV_GMLT;
                  break;
               case SMA_GMLQUOTED:
                  returnState = CC_VALID_GMLO;
                  break;
               case SMA_UNDEF:
                  returnState = CC_VALIDTEXT;
                  break;
            }
            break;

         case '.':
            switch (miMajorState)
            {
               // A second '.' immediately after the control's first '.' marks a label, unless a
               // comment is already open.
               case SMA_DCFCONTROL:
                  returnState = CC_VALID_DCFC;
                  if (msbDCFName.length() == 0)      // .. marks a label
                  {
                     if (miMinorState != SMI_INCOMMENT)
                        miMinorState = SMI_INLABEL;
                  }
                  break;
               case SMA_DCFOPTION:
                  returnState = CC_VALID_DCFO;
                  break;
               case SMA_TEXT:
                  returnState = CC_VALIDTEXT;
                  break;
               // A '.' at line start, or directly after a control's ';', begins a DCF control.
               case SMA_DCFCTRLMAY:
                  returnState = CC_DCFDELIM;         // DCF control starts
                  break;
               case SMA_GMLTAG:
                  // With '.' as end delimiter, this closes a tag that has no options, as in ":p.".
                  if (mcGMLEnd == '.')
                     returnState = CC_GMLEND;
                  else
                     returnState = CC_INV_GMLT;
                  break;
               // With any other end delimiter, the '.' stays an option character through the first
               // switch.
               case SMA_GMLOPTION:
                  if (mcGMLEnd == '.')
                     returnState = CC_GMLEND;
                  break;
               case SMA_MAYBEGML:
                  returnState = CC_INV_GMLT;
                  break;
               case SMA_GMLQUOTED:
                  returnState = CC_VALID_GMLO;
                  break;
               case SMA_UNDEF:
                  returnState = CC_VALIDTEXT;
                  break;
            }
            break;

         case ';':
            switch (miMajorState)
            {
               case SMA_DCFCONTROL:
                  // A ';' that ends an XML entity such as "&amp;" belongs to the control text and
                  // does not end the control. In ".xx a&amp;b;" the first ';' closes the entity
                  // and the second ends the control.
                  if (miMinorState == SMI_INXSYMBOL || miMinorState == SMI_NEWLINSYM)
                  {
                     returnState = CC_XMLSYMBOL_END;
                     miMinorState = SMI_NOMINOR;
                  }
                  else if (miMinorState != SMI_INCOMMENT)
                  {
                     returnState = CC_DCF_END;
                     miMinorState = SMI_HITSEMIC;
                  }
                  break;
               // In an option a plain ';' always ends the control; the comment exception applies
               // only before the first blank.
               case SMA_DCFOPTION:
                  if (miMinorState == SMI_INXSYMBOL || miMinorState == SMI_NEWLINSYM)
                  {
                     returnState = CC_XMLSYMBOL_END;
                     miMinorState = SMI_NOMINOR;
                  }
                  else
                  {
                     miMinorState = SMI_HITSEMIC;
                     returnState = CC_DCF_END;
                  }
                  break;
               // In text a ';' is plain text, but it also closes any open entity and clears the
               // minor state.
               case SMA_TEXT:
                  if (miMinorState == SMI_INXSYMBOL || miMinorState == SMI_NEWLINSYM)
                  {
                     msbXMLSymbol.append(cChar);
                     miMinorState = SMI_NOMINOR;
                  }
                  returnState = CC_VALIDTEXT;
                  break;
               case SMA_DCFCTRLMAY:
                  returnState = CC_NODCFDELIM;
                  break;
               case SMA_GMLTAG:
                  returnState = CC_INV_GMLT;
                  break;
               // Outside an entity, a ';' in an option keeps the CC_VALID_GMLO default from the
               // first switch.
               case SMA_GMLOPTION:
                  if (miMinorState == SMI_INXSYMBOL || miMinorState == SMI_NEWLINSYM)
                  {
                     returnState = CC_XMLSYMBOL_END;
                     DocTracer.getInstance().traceUser(this,"XML Symbol: " + msbXMLSymbol.toString());
                     miMinorState = SMI_NOMINOR;
                  }
                  break;
               case SMA_MAYBEGML:
                  returnState = CC_INV_GMLT;
                  break;
               case SMA_GMLQUOTED:
                  if (miMinorState == SMI_INXSYMBOL || miMinorState == SMI_NEWLINSYM)
                  {
                     returnState = CC_XMLSYMBOL_END;
                     miMinorState = SMI_NOMINOR;
                  }
                  else
                     returnState = CC_VALID_GMLO;
                  break;
               case SMA_UNDEF:
                  returnState = CC_VALIDTEXT;
                  break;
            }
            break;

         case '=':
            switch (miMajorState)
            {
               case SMA_TEXT:
                  returnState = CC_VALIDTEXT;
                  break;
               case SMA_DCFCTRLMAY:
                  returnState = CC_NODCFDELIM;
                  break;
               case SMA_GMLTAG:
                  returnState = CC_INV_GMLT;
                  break;
               // '=' in an option is kept, so "a=b" stays one option.
               case SMA_GMLOPTION:
                  returnState = CC_VALID_GMLO;
                  break;
               case SMA_MAYBEGML:
                  returnState = CC_INV_GMLT;
                  break;
               case SMA_GMLQUOTED:
                  returnState = CC_VALID_GMLO;
                  break;
               case SMA_UNDEF:
                  returnState = CC_VALIDTEXT;
                  break;
            }
            break;

         default:
            // The position of every ':' is recorded, whatever the state, before it is classified.
            if (gmlbegHit)
            {
               miStartGMLLine = miLineNo;
               miStartGMLCol = miCol;
               switch (miMajorState)
               {
                  // In text, at line start, right after another ':', or after a paragraph-level
                  // tag, ':' opens a tag candidate. In a control or option it keeps the default
                  // from the first switch.
                  case SMA_TEXT:
                  case SMA_DCFCTRLMAY:
                  case SMA_MAYBEGML:
                  case SMA_UNDEF:
                     returnState = CC_GMLDELIM;      // possible start of GML
                     break;
                  case SMA_GMLQUOTED:
                     returnState = CC_VALID_GMLO;
                     break;
               }
            }
            else if (gmlendHit)
            {
               switch (miMajorState)
               {
                  // Outside a tag the end delimiter is ordinary text.
                  case SMA_TEXT:
                  case SMA_UNDEF:
                     returnState = CC_VALIDTEXT;
                     break; // but it is text
                  case SMA_GMLTAG:
                  case SMA_GMLOPTION:
                     returnState = CC_GMLEND;      // closes tag
                     break;
                  case SMA_MAYBEGML:
                     returnState = CC_INV_GMLT;
                     break;
                  case SMA_GMLQUOTED:
                     returnState = CC_VALID_GMLO;
                     break;
               }
            }
            else
            {
               // Any other symbol makes text of a line start or of a pending ':'. Inside controls
               // and tags the first switch's default applies.
               switch (miMajorState)
               {
                  case SMA_TEXT:
                     returnState = CC_VALIDTEXT;
                     break;
                  case SMA_DCFCTRLMAY:
                     returnState = CC_NODCFDELIM;
                     break;
                  case SMA_MAYBEGML:
                     returnState = CC_INV_GMLT;
                     break;
               }
            }
            break;
      }//end switch

      return returnState;

   } // end of doOther

   /**
    * Traces the labelled major and minor state names. An out-of-range state raises an index
    * exception, which is caught and traced as an invalid state.
    */
   private void traceStates(String which)
   {
      DocTracer tracer = DocTracer.getInstance();
      
      try
      {
         StringBuffer sbTrace;
         sbTrace = new StringBuffer(CONTROL_LEN*8);
         sbTrace.append(which);
         sbTrace.append(TRC_STATE);
         sbTrace.append(SA_STATES[miMajorState]);
         sbTrace.append(TRC_STATE_MINOR);
         sbTrace.append(SA_STATES[miMinorState]);
         tracer.traceUser(this, sbTrace.toString());
      }
      catch (Exception e)
      {
         tracer.traceError(this, "**Invalid State**: "+miMajorState+"/"+miMinorState);
         tracer.traceThrowable(this, e);
      }
      return;
   }
   
   /**
    * Per-character trace. A semantics value of -1 makes the CC_STATES lookup throw; this is caught
    * here, so that character is traced as an invalid state and processing continues.
    */
   private void traceCharStates(char cChar)
   {
      DocTracer tracer = DocTracer.getInstance();
      
      try
      {
         StringBuffer sbTrace;
         sbTrace = new StringBuffer(CONTROL_LEN*8);
         sbTrace.append('>');
         sbTrace.append(cChar);
         sbTrace.append("< ");
         sbTrace.append(SA_STATES[miMajorState]);
         sbTrace.append(' ');
         sbTrace.append(SA_STATES[miMinorState]);
         sbTrace.append(' ');
         sbTrace.append(CC_STATES[mshCSem]);
         tracer.traceUser(this, sbTrace.toString());
      }
      catch (Exception e)
      {
         tracer.traceError(this, "**Invalid State**: "+miMajorState+"/"+miMinorState+"/"+mshCSem);
         tracer.traceThrowable(this, e);
      }
      return;
   }
   
   /**
    * Reads the XSL definitions and config section from the configuration object. colorcode="Y" in
    * that section turns on the colour-coding attribute of the root; any other value or none leaves
    * it off.
    */
   private void setupDefinitions()
   {
      String key;

      mTags        = mConfigObject.getXSLObject();

      // Kept in a field because doInitialStuff later serialises it into the DCF XML.
      mxConfigSection = mTags.getConfigSection(); // get work area

      if(mxConfigSection != null)
      {
         key             = mxConfigSection.getAttributeValue("colorcode");
         if(key!=null)
            mbColorCode     = key.equals("Y");
      }
   }
   
   /**
    * Traces the control's parts joined by blanks, such as "sp 2".
    */
   private void traceDCFControl()
   {
      DocTracer tracer = DocTracer.getInstance();
      
      tracer.traceUser(this, "*--DCF Control plus Options--*");
      tracer.traceUser(this, Vector2Control(mvDCF));
      tracer.traceUser(this, "*--DCF Control plus Options--*");
      return;
   }
   
   private void traceGMLTag()
   {
      DocTracer tracer = DocTracer.getInstance();
      
      tracer.traceUser(this, "*--GML Tag plus Options--*");
      tracer.traceUser(this, Vector2Control(mvGML));
      tracer.traceUser(this, "*--GML Tag plus Options--*");
      return;
   }
   
   /**
    * Joins the elements' strings with single blanks and no trailing blank, so [p, a=b] becomes "p
    * a=b" and an empty vector gives "".
    */
   private String Vector2Control(Vector v)     // does not trace
   {
      StringBuffer sb = new StringBuffer(64);

      Enumeration e = v.elements();
      while (e.hasMoreElements())
      {
         sb.append(e.nextElement().toString());
         if (e.hasMoreElements())
            sb.append(' ');
      }
      return sb.toString();
   }
   
   /**
    * Joins the elements with no separator, for example closing tags produced by the advisor.
    */
   private String Vector2XMLEnd(Vector v)     // does not trace
   {
      StringBuffer sb = new StringBuffer(64);

      Enumeration e = v.elements();
      while (e.hasMoreElements())
      {
         sb.append(e.nextElement().toString());
      }
      return sb.toString();
   }
   
   /**
    * Appends the advisor's markup for a running-format change. The change counts as at a newline
    * only when the minor state is still SMI_NEWLINE or SMI_NEWLINSYM, meaning the change is
    * triggered by the line's first construct.
    */
   private void processModeChange()
   {
      DocTracer tracer = DocTracer.getInstance();
      String SCmode;
      boolean bHonorNewline = (miMinorState == SMI_NEWLINE) || (miMinorState == SMI_NEWLINSYM);
      
      SCmode = mAdvisor.adviseModeChange(bHonorNewline);
      tracer.traceUser(this, "*--Mode change return--*");
      tracer.traceUser(this, SCmode);
      msbOut.append(SCmode);
      return;
   }
   
   /**
    * Writes a completed GML tag and sets the states that follow. A defined tag is formatted by
    * appendDefinedGMLTag; after a paragraph-level tag or a line start the next text starts in
    * SMA_UNDEF, and otherwise text resumes. An undefined tag is written back as its original text
    * inside UNDEF_GML.
    */
   private void appendGML()
   {
      // Label used only in the trace lines.
      final String methodname = "DocASFDCFDocument.appendGML()";
      DocTracer tracer = DocTracer.getInstance();
      StringBuffer sb = new StringBuffer();
      String sCurrent;
      String sOption;
      boolean bChange = false;

      DocLogger logger = DocLogger.getInstance();


      sCurrent = msbGMLName.toString();

      tracer.traceUser(this, "*in "+methodname);
      tracer.traceUser(this, "*GML-Tag....="+sCurrent);
      tracer.traceUser(this, "*Full Vector="+Vector2Control(mvGML));

      // The advisor's isDefined and isSelfEnding answers that follow refer to the tag set by this
      // call.
      mgGMLTag = mAdvisor.setGMLTag(mvGML);

      if (mAdvisor.isDefined())
      {
         if(mbTestMode)  // write to the statistics area
            mtdStats.addDefinedGML((String)(mvGML.elementAt(0)));

         // Warn about a paragraph tag found in the middle of a line
         if (mbTestMode && (miStartGMLCol>1) && mgGMLTag.beginsParagraph() &&
             !mgGMLTag.isEndTag() && !mgGMLTag.meansEnd())
         {
            // Only in test mode, for a defined tag that begins a paragraph, is not an end, and
            // whose ':' sat past column 1. DOC5001W gets eight argument strings, printed as well,
            // and the return code becomes at least 4.
            String[] args = new String[8];

            // to get the column to line up..
            String sCol = XslHelper.padInteger(miStartGMLCol, ' ', 2);
            String sLn = XslHelper.padInteger(miStartGMLLine, ' ', 3);

            args[0] = "*Line";
            args[1] = sLn;
            args[2] = ",Column";
            args[3] = sCol;
            args[4] = "Tag=";
            args[5] = sCurrent.toUpperCase();
            args[6] = "paragraph beginner/ender";
            args[7] = "found in the middle of a line";

            logger.log("DOC5001W", args, this);

            // for diags outside of server
            XslHelper.printStringArray(args);
            this.setMaxRc(4);
         }

         // Builds the markup into sb; it is appended to msbOut only at the end of this method.
         appendDefinedGMLTag(sb);

         // A tag whose contents or options end with the line marks the line as SMI_SAMELINE. Text
         // mode entered later on this line is then flagged as on the same line.
         if(mgLastOpen.contentsEndsWithLine())
         {
            tracer.traceUser(this, "mgLastOpen.contentsEndsWithLine()");
            miMinorState = SMI_SAMELINE;
         }
         else if(mgLastOpen.optionsEndWithLine())
         {
            tracer.traceUser(this, "mgLastOpen.optionsEndWithLine()");
            miMinorState = SMI_SAMELINE;
         }
         else tracer.traceUser(this, "!mgLastOpen.contentsEndsWithLine()");
         
         //Set the Main State accordingly.....
         if((!mgGMLTag.beginsParagraph() && (miMinorState != SMI_NEWLINE))) {
             // An inline tag in the middle of a line lets text continue normally.
             miMajorState = SMA_TEXT;
        } else {
            // A paragraph-level tag, or one flushed at a line break where the minor state is
            // SMI_NEWLINE, sends the following characters through SMA_UNDEF. The first text
            // character then switches to text mode.
            miMajorState = SMA_UNDEF;
            bChange = mDrf.setUndefMode();
         }
         // ORed so that one action tag anywhere marks the whole document, which later becomes
         // p-unsafe="Y".
         mbHasActiontag |= mgGMLTag.isActiontag();
         if(mbHasActiontag)
            tracer.traceUser(this, "Actiontag hit: "+mgGMLTag.returnTagname());
            
         if(bChange)
         {
            // The mode-change markup goes to msbOut before the tag markup held in sb, which is
            // appended below.
            processModeChange();
         }
      }
      else
      {  // undefined

         if (mbTestMode)
            mtdStats.addUndefinedGML((String)(mvGML.elementAt(0)));

         appendUndefinedGMLTag(sb);
         // The undefined tag has been written as text, so the rest of the line is text.
         miMajorState = SMA_TEXT;      // exit GML processing.
      }
      sOption = sb.toString();

      tracer.traceUser(this, "*--GML Tag (sequence)--*");
      tracer.traceUser(this, sOption);

      msbOut.append(sOption);
      tracer.traceUser(this, "*"+methodname+", result "+sOption);
      return;
   }
   
   /**
    * Builds the markup for a defined tag into sb. It may first switch the running format to
    * GML-tag mode, writes the advisor's leading strings verbatim, and then emits the tag itself:
    * either the advisor's full markup purified, or an element built from the purified name and
    * options plus flag attributes.
    */
   private void appendDefinedGMLTag(StringBuffer sb)
   {
      DocTracer tracer = DocTracer.getInstance();
      boolean bChange = false;
      // Captured before any work here, because the newline decision must reflect the state when
      // the tag ended.
      boolean bHonorNewline =(miMinorState == SMI_NEWLINE) || (miMinorState == SMI_NEWLINSYM);
      String mode;
      String lsCurrent = msbGMLName.toString();
      
      mgGMLTag = mAdvisor.setGMLTag(mvGML);
      tracer.traceUser(this, "*appendDefinedGMLTag()");
      tracer.traceUser(this, "*GML-Tag....="+lsCurrent);
      tracer.traceUser(this, "*Full Vector="+Vector2Control(mvGML));
      
      // The running format changes only for paragraph-beginning tags or tags ending at a line
      // boundary; inline tags leave it as it is.
      if(mgGMLTag.beginsParagraph() || (miMinorState == SMI_NEWLINE)) // mark for this & next lines
      {
         bChange = mDrf.setGMLTagMode();
      }
        
      if(bChange){
         mode = mAdvisor.adviseModeChange(bHonorNewline);
         tracer.traceUser(this, "*appendGML(), modechange result="+"\""+mode+"\"");
         sb.append(mode);
      }

      int i;
      Vector vStart;
      
      // Every element but the last is copied as is. The last is the name to emit, and it replaces
      // element 0 of mvGML so the options follow it.
      vStart = mAdvisor.adviseCurrentGMLTag(mDrf);
      
      tracer.traceUser(this, "*adviseCurrentGMLTag return Vector");
      tracer.traceUser(this, "*Full Vector=\""+Vector2Control(vStart)+"\""); // does not trace
      i = vStart.size();
      if(i > 0)
      {
         for(int j = 0; j < i-1; j++) //all before the last one
            sb.append((String)vStart.elementAt(j));
         
         // now we have the final one to format
         lsCurrent = (String)vStart.elementAt(i-1);
         mvGML.setElementAt(lsCurrent,0);
         String sGMLString = deescapeQuotes(Vector2Control(mvGML));
         tracer.traceUser(this, "*after advise..");
         tracer.traceUser(this, "*Full Vector="+Vector2Control(mvGML));
         tracer.traceUser(this, "*GML-String.="+sGMLString);
         
         // A name starting with '/' leaves embedded mode and any other name enters it, keeping the
         // running format in step with open and close tags.
         if (lsCurrent.startsWith("/"))
            mDrf.leaveEmbed();
         else
            mDrf.setEmbed();
         
         // When the advisor already gives full markup starting with '<', it is purified, or used
         // unchanged for an isolated tag. Otherwise an element is built here.
         if(lsCurrent.startsWith("<")){
            String sFullTag;
            if(!mAdvisor.isIsolated())
               sFullTag = purifyFullTag(sGMLString,!mgGMLTag.isCustom());
            else
               sFullTag = sGMLString;
            tracer.traceUser(this, "*appendGML(), purify-in  "+sGMLString);
            tracer.traceUser(this, "*appendGML(), purify-out "+sFullTag);
            sb.append(sFullTag);
         } else {
            // The attributes are written in a fixed order: custom, contents, nla, type="gml", then
            // the definition's attribute text, and '/' before '>' for a self-ending tag.
            String sXMLtag = purifyTagVector(mvGML,!mgGMLTag.isCustom());
            tracer.traceUser(this, "*appendGML(), purify-in  "+sGMLString);
            tracer.traceUser(this, "*appendGML(), purify-out "+sXMLtag);
            sb.append("<");
            sb.append(sXMLtag);
            if(mgGMLTag.isCustom())
               sb.append(" custom=\"Y\"");
            if(mgGMLTag.isDeletable())
               sb.append(" contents=\"Y\"");      // are there contents allowed?
            if(mgGMLTag.needsNewlineafter())
               sb.append(" nla=\"Y\"");
            sb.append(" type=\"gml\"");
            
            sb.append(mgGMLTag.getXMLAttribute("p",DocXMLObjectWrapper.BEFORE));
            if(mAdvisor.isSelfEnding())
               sb.append('/');
            sb.append(">");
         }
         tracer.traceUser(this, "*return Vector size="+i);
         
      }
   }
   
   /**
    * Writes an unknown tag back as its original text. Vector [xyz, a] at a line start becomes
    * <UNDEF_GML type="U" newline="Y">:xyz a.</UNDEF_GML>. The '.' is added even when a line break
    * ended the tag.
    */
   private void appendUndefinedGMLTag(StringBuffer sb)
   {
      boolean bChange = false;
      boolean bNewline = (miMinorState == SMI_NEWLINE) || (miMinorState == SMI_NEWLINSYM);
      
      mgGMLTag = mAdvisor.setGMLTag(mvGML);

      // Only an undefined tag at a line start switches the running format to text mode.
      if (bNewline)
         bChange = mDrf.setTextMode(true);

      if(bChange)
         this.processModeChange();

      sb.append("<");
      sb.append("UNDEF_GML");
      sb.append(" type=\"U\"");

      if(bNewline)
         sb.append(" newline=\"Y\"");
      else
         sb.append(" newline=\"N\"");
      sb.append(">");

      sb.append(mcGMLBegin);
      sb.append(Vector2Control(mvGML));
      sb.append(mcGMLEnd);
      sb.append("<");
      sb.append('/');
      sb.append("UNDEF_GML");
      sb.append(">");

      return;
   }
   
   /**
    * Sets up and runs the docd2h.xsl transform. Three parameters are always passed; trace and user
    * group take the next free slots in that order. With test mode and a group, iParms is 5, the
    * trace goes in slot 3 and the group in slot 4; with only a group, the group goes in slot 3.
    */
   private String runTransform(String xml)
   {
      int iParms = 3;
      int iTrace = -1;
      int iGroup = -1;
      String[][] parms;
      InputStream xslStream;

      // optional parameters get the next free slots
      if (mbTestMode)
      {
         iParms++;
         iTrace = iParms-1;
         md2h.setTestMode();
      }
      if (msUserGroup != null && msUserGroup.length() > 0)
      {
         iParms++;
         iGroup = iParms-1;
      }
      parms = new String[iParms][2];
      if (mbTestMode)
         md2h.setTestMode();

      // The stylesheet stream is loaded and handed to the transformer on every call.
      xslStream = XslLoader.getInstance().loadProductXsl("docd2h.xsl");
      md2h.setStreamXSL(xslStream);

      parms[0][0] = "p-speditable";
      if (mbSPEditable)
         parms[0][1] = "true";
      else
         parms[0][1] = "false";

      parms[1][0] = "p-innerdivs";
      if (mbInnerDIVs)
         parms[1][1] = "Yes";
      else
         parms[1][1] = "No";

      // Unsafe flag for the stylesheet, taken from mbHasActiontag as collected during the parse.
      parms[2][0] = "p-unsafe";
      if (mbHasActiontag)
         parms[2][1] = "Y";
      else
         parms[2][1] = "N";

      if (msUserGroup != null && msUserGroup.length() > 0)
      {
         parms[iGroup][0] = "p-usergroup";
         parms[iGroup][1] = msUserGroup;
      }
      if (mbTestMode)
      {
         parms[iTrace][0] = "p-trace";
         parms[iTrace][1] = "Yes";
      }
      return md2h.runTransformWithParms(xml, parms);
   }
   
   /**
    * True only when both markers occur and the first end marker comes after the first start
    * marker. A document with only ":fsnhtm." gives false.
    */
   private boolean hasHTML()
   {
      int     ib = -1;
      int     ie = -1;
      
      ib = mDdoc.indexOf(FSNHTML);
      ie = mDdoc.indexOf(EFSNHTML);
      if ( (-1<ib) && (-1<ie))
         return (ie>ib);
      return false;
   }
          
   /**
    * Collects the raw HTML block line by line. Lines before the start marker are skipped; after it
    * each line loses its ".*" prefix and is de-escaped, except the goto and label lines. Reading
    * stops at the end marker, an empty line, or when no line remains.
    */
   private String recombineHTML()
   {
      String s = "";
      int    i = 1;
      StringBuffer sb = new StringBuffer();
      boolean     bRawMode = false;
      DocTracer   tracer = DocTracer.getInstance();
      
      // i starts at 1 so the loop runs once; afterwards it holds the last line's length, so an
      // empty <Line></Line> ends the block.
      while( i>0  && !s.equals(EFSNHTML))
      {
         s = getPhysicalLine();
         tracer.traceUser(this, "HTML Line "+s);
         if (s == null)                        // no more lines
            break;
         if( (i  =s.length()) >0)
            if (!s.equals(EFSNHTML))
               if (bRawMode)     // inside the fsnhtml
               {
                  // Lines inside the block must be at least two characters long, because the first
                  // two are cut off unchecked.
                  if (!s.equals(FSNGOTO) && !s.equals(FSNLABEL))
                  {
                     s = deescapeString(s.substring(DCFCOMMENT.length())); // remove  .*
                     sb.append(s);
                  }
               }
               else
                  bRawMode = s.equals(FSNHTML);      // first start ends mode
      }
      s = sb.toString();
      // unsafe="Y" anywhere in the raw HTML marks the document as unsafe, like an action tag.
      if (-1<s.indexOf("unsafe=\"Y\""))
      {
         DocTracer.getInstance().traceUser(this, "Found unsafe HTML");
         mbHasActiontag = true;
      }
      return s;
   }
   
   /**
    * Double quotes, backslashes and line breaks are escaped. For example, a"b becomes a\"b. If
    * nothing needs escaping, the result equals the input.
    */
   private String jsEscape(String src)
   {
      DocTracer tracer = DocTracer.getInstance();
      StringBuffer sb;
   
      sb = new StringBuffer();
      int len = src.length();
      for (int i = 0; i < len; i++)
      {
         char c = src.charAt(i);
         if (c == DOUBLE_QUOTE)
            sb.append(JS_DOUBLE_QUOTE);
         else if (c == '\\')
            sb.append("\\\\");
         else if (c == '\n')
            sb.append("\\n");
         else if (c == '\r')
            sb.append("\\r");
         else if (c == (char) 0x2028)
            sb.append("\\u2028");
         else if (c == (char) 0x2029)
            sb.append("\\u2029");
         else
            sb.append(c);
      }
         
      tracer.traceUser(this, "*js escaped");
      tracer.traceUser(this, sb.toString());
      return sb.toString();
   }
   
   /**
    * Builds the root start tag and the config section. With colour coding and a namespace x whose
    * URI is u, it gives <DCFParagraph colorcode="Y" xmlns:x="u">.
    */
   private String doInitialStuff()
   {
      StringBuffer sb = new StringBuffer();
      
      sb.append(XML_START_DCFDOCUMENT);
      if (mbColorCode)
      {
         sb.append(XML_COLORCODE_ATTR);
      }
      if(mbUseNamespace)
      {
         sb.append(XML_XMLNS);
         sb.append(msNamespace);
         sb.append('=');
         sb.append(DOUBLE_QUOTE);
         sb.append(msNamespaceURI);
         sb.append(DOUBLE_QUOTE);
      }
      sb.append(">");
      
      // config section
      if (mxConfigSection != null)
      {

         // Captured for getConfigSection even when it is not embedded in the DCF XML.
         configSection = mxConfigSection.getXML(true, false);

         if (!separateConfigSection)
            sb.append(configSection);
      }

      return sb.toString();
   }
   

   // -------------------------------------------------------
   // public methods
   // -------------------------------------------------------
   
   public boolean isUnsafeSP() {
      // Meaningful only after a conversion; before one it reports false.
      return mbHasActiontag;
   }

   public String getConfigSection() {
      // Null until a conversion ran with a config section present.
      return configSection;
   }

   /**
    * Set only by the transform path of returnXHtml; the raw HTML path leaves it null.
    */
   public String getRichtextString() {
      return richtextString;
   }

   public void setDcfXmlString(String dcfXmlString) {
      // Replaced by the next returnDcfXML call.
      this.dcfXmlString = dcfXmlString;
   }

   public boolean isSeparateConfigSection() {
      return separateConfigSection;
   }

   public void setSeparateConfigSection(boolean separateConfigSection) {
      this.separateConfigSection = separateConfigSection;
   }

   
   /**
    * Runs the conversion for its side effects only; the results are read afterwards through
    * getRichtextString, getDcfXmlString, getConfigSection and isUnsafeSP.
    */
   public void xForm()
   {
      this.returnXHtml();
 
   }

   public String getDcfXmlString() {
      return dcfXmlString;
   }
   
   
   // -------------------------------------------------------
   // static methods
   // -------------------------------------------------------
   
   static Class dcfParagraphClass;
   
   /**
    * Loads a class by name for the static incident lookup. A missing class becomes a
    * NoClassDefFoundError that keeps the ClassNotFoundException as its cause.
    */
   static Class classForName(String s) {
      try {
         return Class.forName(s);
      } 
      catch (ClassNotFoundException x) {
         throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(x);
      }
   }

}
