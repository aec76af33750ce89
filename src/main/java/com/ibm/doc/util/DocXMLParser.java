package com.ibm.doc.util;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.DocInvalidXMLDocException;
import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.base.IXmlObjectsFactory;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Implements a SAX-Parser for XML documents
 */
public final class DocXMLParser extends DefaultHandler
{
    private final static String XML_HTML_AMPERSAND = "&amp;";
    private final static String XML_HTML_GT = "&gt;";
    private final static String XML_HTML_LT = "&lt;";
    private final static String XML_HTML_SINGLE_QUOTE = "&apos;";
    private final static String XML_HTML_DOUBLE_QUOTE = "&quot;";
    private final static String XML_HTML_SPACE = "&nbsp;";

    private final static int XML_ASF_REF_TYPE_INIT = 0;
    private final static int XML_ASF_REF_TYPE_MENUE = 1;

    private int mErrorCode;
    private String mErrorText;
    private DocXMLObject mCurXMLObject;
    private Stack mDepthStack;

    // for XML processing instructions
    private List mProcInstrList;

    // Reference of parsed objects
    private DocXMLObject mXMLRootObj;
    private boolean mIsASFObjectFile;
    private int mASFReferenceObjType;

    private IXmlObjectsFactory mFactory;

    public DocXMLParser()
    {
        DocTracer t = DocTracer.getInstance();
        if (t != null)
        {
            t.traceConstructor(this);
        }
        // state information
        this.mDepthStack = new Stack();

        // helper variables
        this.mCurXMLObject = null;
        this.mXMLRootObj = null;
        this.mProcInstrList = null;

        this.mIsASFObjectFile = false;
        this.mASFReferenceObjType = XML_ASF_REF_TYPE_INIT;

        // parser errors
        this.mErrorCode = 0;
        return;
    }

    /**
     * Receive notification of character data.
     * <p/>
     * <p>The Parser will call this method to report each chunk of
     * character data.  SAX parsers may return all contiguous character
     * data in a single chunk, or they may split it into several
     * chunks; however, all of the characters in any single event
     * must come from the same external entity, so that the Locator
     * provides useful information.</p>
     * <p/>
     * <p>The application must not attempt to read from the array
     * outside of the specified range.</p>
     * <p/>
     * <p>Individual characters may consist of more than one Java
     * <code>char</code> value.  There are two important cases where this
     * happens, because characters can't be represented in just sixteen bits.
     * In one case, characters are represented in a <em>Surrogate Pair</em>,
     * using two special Unicode values. Such characters are in the so-called
     * "Astral Planes", with a code point above U+FFFF.  A second case involves
     * composite characters, such as a base character combining with one or
     * more accent characters. </p>
     * <p/>
     * <p> Your code should not assume that algorithms using
     * <code>char</code>-at-a-time idioms will be working in character
     * units; in some cases they will split characters.  This is relevant
     * wherever XML permits arbitrary characters, such as attribute values,
     * processing instruction data, and comments as well as in data reported
     * from this method.  It's also generally relevant whenever Java code
     * manipulates internationalized text; the issue isn't unique to XML.</p>
     * <p/>
     * <p>Note that some parsers will report whitespace using the
     * ignorableWhitespace() method rather than this one (validating
     * parsers must do so).</p>
     *
     * @param pCharArray The characters from the XML document.
     * @param pOffset    The start position in the array.
     * @param pLength    The number of characters to read from the array.
     * @see #ignorableWhitespace
     * @see org.xml.sax.Locator
     */
    public final void characters(char[] pCharArray, int pOffset, int pLength)
    {
        if (pLength > 0)
        {
            String vValue = new String(pCharArray, pOffset, pLength);

            int vOutLen = vValue.length();
            if (vOutLen > 0)
            {
                // if a single special character was given, escape it
                if (vOutLen == 1)
                {
                    switch (vValue.charAt(0))
                    {
                        case '&':
                            vValue = XML_HTML_AMPERSAND;
                            break;
                        case '<':
                            vValue = XML_HTML_LT;
                            break;
                        case '>':
                            vValue = XML_HTML_GT;
                            break;
                        case '"':
                            vValue = XML_HTML_DOUBLE_QUOTE;
                            break;
                        case '\'':
                            vValue = XML_HTML_SINGLE_QUOTE;
                            break;
                        default:
                            break;
                    }
                }
                // otherwise escape the markup characters of the chunk (as from a CDATA section);
                // quotes and '>' stand raw in XML text and are kept as written
                else
                {
                    vValue = DocBasics.replaceString(vValue, "&", XML_HTML_AMPERSAND);
                    vValue = DocBasics.replaceString(vValue, "<", XML_HTML_LT);
                }
                this.mCurXMLObject.addElement(vValue);
            }
        }
        return;
    }

    /**
     *  Creates a new XML Document Object based on a ASF object type tag
     * @param pTagIndex The object tag
     * @param pTagValue The object tag value
     * @param pParentObj The parent object
     * @return the built XML Object
     */
    private DocXMLObject createXMLObject(int pTagIndex, String pTagValue, DocXMLObject pParentObj)
    {
        int vErrCode = 0;

        return this.mFactory.createXMLObject(pTagIndex, pTagValue, pParentObj);
    }

    public void endDocument()
    {
        return;
    }

    /**
     * called by the parser at the end of an element <xy>.
     */
    public final void endElement(String uri, String localName, String qName)
    {
        DocXMLObject vXMLObj = this.mCurXMLObject.getParent();
        // get tagname of an open element from stack
        String vOpenTagName = (String) this.mDepthStack.peek();

        // notify the factory about the closing element
        this.mFactory.endElement(uri, localName, qName);

        // check that closing tagname corresponds to opening tagname
        if (qName.equals(vOpenTagName))
        {
            // closing tagname is okay
            this.mDepthStack.pop();

            // add current to found object to his parent
            if (vXMLObj != null)
            {
                vXMLObj.addChildObject(this.mCurXMLObject);
            }
            // new current object is its parent
            if (vXMLObj != null)
            {
                this.mCurXMLObject = vXMLObj;
            }
        }
        else
        {
            // closing tagname is wrong
            this.mErrorCode = 1;
        }

        return;
    }

    public void endPrefixMapping(String prefix)
    {
        return;
    }

    public String getErrorText()
    {
        return this.mErrorText;
    }

    public int getLastError()
    {
        return this.mErrorCode;
    }

    /**
     * @return the root object of the XML Document Object Model
     */
    public DocXMLObject getRootObject()
    {
        return this.mCurXMLObject.getRoot();
    }

    public void ignorableWhitespace(char[] ch, int start, int length)
    {
        String s = new String(ch, start, length);
        return;
    }

    /**
     * Checks if a Tag is one of the well-known ASF Tags.
     */
    private boolean isASFNavigationTag(int pTagIndex)
    {
        boolean result = false;
        int vErrCode = 0;

        switch (pTagIndex)
        {
            case DocBasics.XML_ASF_HELP_TAG_IDX:
            case DocBasics.XML_ASF_INFO_TAG_IDX:
            case DocBasics.XML_ASF_QPREVIEW_TAG_IDX:
            case DocBasics.XML_ASF_LRR_TAG_IDX:
            case DocBasics.XML_ASF_MENU_TAG_IDX:
            case DocBasics.XML_ASF_PARMLIST_TAG_IDX:
            case DocBasics.XML_ASF_SP_TAG_IDX:
            case DocBasics.XML_ASF_SPPARM_REF_TAG_IDX:
            case DocBasics.XML_ASF_SEARCHRESULT_TAG_IDX:
            case DocBasics.XML_ASF_LTD_CONTENT_TAG_IDX:
            case DocBasics.XML_ASF_TERMINATION_TAG_IDX:
            case DocBasics.XML_ASF_DYNAMIC_MENU_TAG_IDX:
            case DocBasics.XML_ASF_ATD_PARAMETERS_TAG_IDX:
            case DocBasics.XML_ASF_ATDPARM_REF_TAG_IDX:
                result = true;
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * implements the DefaultHandler.processingInstruction() method
     * passes Processing Instruction to the current DOM object
     */
    public final void processingInstruction(String target, String data)
    {
        if (target != null && target.length() > 0)
        {
            StringBuffer vInstrBuffer = null;
            if (this.mProcInstrList == null)
            {
                // the usual case is that at most one PI occures before
                // the root elements
                this.mProcInstrList = new ArrayList(1);
            }

            // build the Processing Instrcution command
            vInstrBuffer = new StringBuffer();

            // <? +++ ?>
            vInstrBuffer.append("<?");
            // <?xml-stylesheet +++ ?>
            vInstrBuffer.append(target);

            if (data != null && data.length() > 0)
            {
                // <?xml-stylesheet xsl=xml-to-html.xsl ?>
                vInstrBuffer.append(' ').append(data);
            }
            // <?xml-stylesheet xsl=xml-to-html.xsl?>
            vInstrBuffer.append("?>");

            // if an XML object is already available,
            // attach the PI to it;
            if (this.mCurXMLObject != null)
            {
                this.mCurXMLObject.setProcessingInstruction(vInstrBuffer.toString());
            }
            // otherwise put the PI into a list, it is handed
            // to the root object when that is created.
            else
            {
                this.mProcInstrList.add(vInstrBuffer.toString());
            }
        }
        return;
    }

    public static DocXMLObject scan(InputStream pInputStream, IXmlObjectsFactory pXmlObjectFactory)
        throws DocInvalidXMLDocException
    {
        final String ENCODING = null;
        InputSource vInSource = new InputSource(pInputStream);
        vInSource.setEncoding(ENCODING);
        return scan(vInSource, pXmlObjectFactory);
    }

    public static DocXMLObject scan(String pXMLString, IXmlObjectsFactory pXmlObjectFactory)
        throws DocInvalidXMLDocException
    {
        final String ENCODING = null;

        InputSource vInSource = new InputSource(pXMLString);
        vInSource.setEncoding(ENCODING);
        return scan(vInSource, pXmlObjectFactory);
    }

    private static DocXMLObject scan(InputSource pInputSource, IXmlObjectsFactory pXmlObjectFactory)
        throws DocInvalidXMLDocException
    {
        XMLReader vXmlReader = null;
        DocXMLParser vXMLParser = null;
        DocXMLObject vXMLObj = null;
        DocTracer t = null;
        StringBuffer vTraceStrBuffer = null;
        try
        {
            vXmlReader = XMLReaderFactory.createXMLReader();

            // do not resolve external entities and DTDs
            try
            {
                vXmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                vXmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                vXmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            }
            catch (SAXException vFeatureExc)
            {
                // feature not supported by this reader
            }

            vXMLParser = new DocXMLParser();
            vXMLParser.setFactory(pXmlObjectFactory);
            vXmlReader.setContentHandler(vXMLParser);
            vXmlReader.setErrorHandler(vXMLParser);

            // parse the XML string
            vXmlReader.parse(pInputSource);

            // check if the parsing process was successful
            if (vXMLParser.getLastError() != 0)
            {
                t = DocTracer.getInstance();
                if (t != null)
                {
                    vTraceStrBuffer = new StringBuffer();
                    vTraceStrBuffer.append("Error parsing XML stream: ");
                    vTraceStrBuffer.append(vXMLParser.getErrorText());
                    t.traceError(new DocXMLParser(), vTraceStrBuffer.toString());
                }
                throw new DocInvalidXMLDocException(vXMLParser.getErrorText());
            }

            vXMLObj = vXMLParser.getRootObject();
        }
        catch (Exception e)
        {
            t = DocTracer.getInstance();
            if (t != null)
            {
                vTraceStrBuffer = new StringBuffer();
                vTraceStrBuffer.append("Exception by parsing XML stream: ");
                vTraceStrBuffer.append(e.getMessage());
                t.traceError(new DocXMLParser(), vTraceStrBuffer.toString());
            }
            e.printStackTrace(System.err);
            throw new DocInvalidXMLDocException(e.getMessage());
        }

        return vXMLObj;
    }

    public void skippedEntity(String name)
    {
        return;
    }

    public void startPrefixMapping(String prefix, String uri)
    {
        return;
    }

    public void startDocument()
    {
        return;
    }

    /**
     * The call back method of the <CODE>ContentHandler</CODE> interface.
     * @param uri          the namespace URI
     * @param localName
     * @param qName        tag-names in XML document
     * @param attributes   the attributes of current element
     *                     contains data from file to be scanned.
     */
    public final void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        DocXMLObject vPreviousXMLObj = this.mCurXMLObject;
        DocXMLObject vXMLObj = null;
        boolean vRootWasNull = false;

        // compose a name-tag-index: fast !
        final int vObjIndex = DocBasics.getIndexFromXMLTag(qName);

        // detect the ASF - file type
        if (this.mXMLRootObj == null)
        {
            if (this.isASFNavigationTag(vObjIndex))
            {
                this.mIsASFObjectFile = true;
                this.mXMLRootObj = this.mFactory.getRootObject();
            }
            else // initialized with any other object
            {
                this.mXMLRootObj = new DocXMLRootObject();
            }

            // the root object is the parent of the first element
            vPreviousXMLObj = this.mXMLRootObj;
            vRootWasNull = true;

            // if some Processing Instructions occurred before the
            // Root Object was initialized, set this with the
            // Root Object
            this.mXMLRootObj.setProcInstrList(this.mProcInstrList);
        }

        // create the new XML Document Object
        vXMLObj = this.createXMLObject(vObjIndex, qName, vPreviousXMLObj);

        // the new object becomes the current object
        this.mCurXMLObject = vXMLObj;

        // Sets attributes to CurrentObject
        if (attributes != null)
        {
            String attValue = null;
            int attLen = attributes.getLength();;
            for (int ii = 0; ii < attLen; ii++)
            {
                attValue = attributes.getValue(ii);

                // escape XML special characters
                attValue = DocBasics.replaceString(attValue, "&", XML_HTML_AMPERSAND);
                attValue = DocBasics.replaceString(attValue, "<", XML_HTML_LT);
                attValue = DocBasics.replaceString(attValue, "\"", XML_HTML_DOUBLE_QUOTE);
                attValue = DocBasics.replaceString(attValue, ">", XML_HTML_GT);
                this.mCurXMLObject.setAttribute(attributes.getLocalName(ii), attValue, true);
            }
        }

        // if it was the first object, set root obj.
        if (vRootWasNull)
        {
            this.mXMLRootObj.setXMLTreeRoot(this.mCurXMLObject);
        }

        // push the tag name on the stack
        this.mDepthStack.push(qName);

        return;
    }

    /**
     * implemented as part of the <CODE>ErrorHandler</CODE> interface.
     * @param e The <CODE>SAXParseException</CODE> object containing
     *        the description of warning.
     */
    public void warning(SAXParseException e)
    {
        StringBuffer errMsgBuffer = new StringBuffer();
        errMsgBuffer.append("[Warning] ");
        errMsgBuffer.append(e.getMessage());
        this.mErrorText = errMsgBuffer.toString();
        return;
    }

    /**
     * implemented as part of the <CODE>ErrorHandler</CODE> interface.
     * @param e The <CODE>SAXParseException</CODE> object containing the description of error.
     */
    public void error(SAXParseException e)
    {
        StringBuffer errMsgBuffer = new StringBuffer();
        errMsgBuffer.append("[Error] ");
        errMsgBuffer.append(e.getMessage());
        this.mErrorText = errMsgBuffer.toString();
        return;
    }

    /**
     * implemented as part of the <CODE>ErrorHandler</CODE> interface.
     * @param e The <CODE>SAXParseException</CODE> object containing the description of fatal error.
     * @throws SAXException the given exception is rethrown
     */
    public void fatalError(SAXParseException e) throws SAXException
    {
        StringBuffer errMsgBuffer = new StringBuffer();
        errMsgBuffer.append("[Fatal Error] ");
        errMsgBuffer.append(e.getMessage());
        this.mErrorText = errMsgBuffer.toString();
        throw e;
    }

    /**
     * Sets the factory that will generate the XML Object Document Model
     * @param factory DocXmlObjectsFactory
     */
    private void setFactory(IXmlObjectsFactory factory)
    {
        DocTracer t = DocTracer.getInstance();
        if (t != null)
        {
            StringBuffer tracerMessage = new StringBuffer();
            tracerMessage.append("Setting a factory of type=");
            tracerMessage.append(factory.getFactoryType());
            t.traceUser(this, tracerMessage.toString());
        }
        this.mFactory = factory;
    }
}
