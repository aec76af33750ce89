package com.ibm.doc.util;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.DocInvalidXMLDocException;
import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.base.IXmlObjectsFactory;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class implements a SAX-Parser. It is used to create all internal data
 * structures out of XML input data.
 * 
 */
final public class DocXMLParser extends DefaultHandler
{    
    // constants used to replace special characters in some strings
    private static final String XML_HTML_AMPERSAND     = "&amp;";
    private static final String XML_HTML_GT            = "&gt;";
    private static final String XML_HTML_LT            = "&lt;";
    private static final String XML_HTML_SINGLE_QUOTE  = "&apos;";
    private static final String XML_HTML_DOUBLE_QUOTE  = "&quot;";
    private static final String XML_HTML_SPACE         = "&nbsp;";
  
    // special reference types used in ASF-Environment
    private static final int XML_ASF_REF_TYPE_INIT  = 0;
    private static final int XML_ASF_REF_TYPE_MENUE = 1;

    private DocXMLObject mCurXMLObject;
    private int          mErrorCode;
    private String       mErrorText;
    /**
     * Holds the qName of every open element. startElement pushes one entry, and endElement pops it
     * only when the closing name matches.
     */
    private Stack        mDepthStack            = null;
    /**
     * Holds processing instructions seen before the first element. It is created on the first such
     * instruction, so it stays null when none precede the root.
     */
    private List         mProcInstrList         = null;
    private boolean      mIsASFObjectFile       = false;
    private int          mASFReferenceObjType   = XML_ASF_REF_TYPE_INIT;

    /**
     * Set by the first startElement and never reset, so one parser instance builds one document
     * tree.
     */
    private DocXMLObject mXMLRootObj            = null;
    private IXmlObjectsFactory mFactory         = null;

    /**
     * Constructor of the class.
     */
    public DocXMLParser()
    {
        super();

        DocTracer aTracer = DocTracer.getInstance();

        if (aTracer != null)
        {
            aTracer.traceConstructor(this);
        }

        mDepthStack        = new Stack();
        mCurXMLObject      = null;
        mXMLRootObj        = null;
        mProcInstrList     = null;
        mIsASFObjectFile   = false;
        mASFReferenceObjType = XML_ASF_REF_TYPE_INIT;
        mErrorCode         = 0;
    }

    /**
     * Receive a String containing characters from the original XML document.
     * Set them into replacements if they are supposed to be so
     * 
     * @param ch
     *            = char array to parse
     * @param start
     *            = start index of the data
     * @param length
     *            = number of elements of the data
     */
    final public void characters(char ch[], int start, int length)
    {
        // Only a chunk made of exactly one special character is turned back into its entity; for
        // example, a lone '&' becomes "&amp;". The same character inside a longer chunk is added
        // unchanged. This relies on startElement having set mCurXMLObject.
        if (length > 0)
        {
            // change the characters to common strings

            // create a temporary string
            String s = null;
            s = new String(ch, start, length);
            int l = s.length();
            if (l > 0)
            {

                // check if string is one embedded character => replaced it
                if (l == 1)
                {
                    char chval = s.charAt(0);
                    switch (chval)
                    {
                    case '<':
                        s = XML_HTML_LT;
                        break;
                    case '>':
                        s = XML_HTML_GT;
                        break;
                    case '&':
                        s = XML_HTML_AMPERSAND;
                        break;
                    case '\'':
                        s = XML_HTML_SINGLE_QUOTE;
                        break;
                    case '"':
                        s = XML_HTML_DOUBLE_QUOTE;
                        break;
                    }
                }
                // add the string, maybe a replacement...
                mCurXMLObject.addElement(s);
            }
        }
    }

    /**
     * Create a particular object by calling the currently configured factory.
     */
    private DocXMLObject createXMLObjectUsingFactory(int nIndexedName, String sTagName, DocXMLObject anXMLParent)
    {
    	return mFactory.createXMLObject(nIndexedName, sTagName, anXMLParent);
    }
    /**
     * Creates a XMLObject and returns it.
     */
    private DocXMLObject createXMLObject(int nIndexedName, String sTagName, DocXMLObject anXMLParent)
    {
        DocXMLObject aXMLObj = null;
        int nRefType = XML_ASF_REF_TYPE_INIT;
     	// Like createXMLObjectUsingFactory, this leaves the object type entirely to the factory,
     	// so setFactory must have run before parsing.
     	return mFactory.createXMLObject(nIndexedName, sTagName, anXMLParent);
    }	

    /**
     * Receive notification of the end of the document. By the DocXMLParser
     * nothing is synchronized.
     */
    public void endDocument()
    {
    }

    /**
     * The Parser will call this handler method, once it reaches the end of an
     * element.
     * 
     * @param uri
     *            = The namespace URI.
     * @param localName
     *            = The local name (without prefix), or the empty string if
     *            Namespace processing is not being performed.
     * @param qName
     *            = The qualified XML 1.0 name (with prefix), or the empty
     *            string if qualified names are not available.
     */
    final public void endElement(String uri, String localName, String qName)
    {
        DocXMLObject aCurParent = mCurXMLObject.getParent();
        String       sElemTag   = (String) mDepthStack.peek();

        mFactory.endElement(uri, localName, qName);

        // On a name mismatch the stack and the current object stay unchanged, and the error code
        // later makes scan throw.
        if (qName.equals(sElemTag))
        {
            mDepthStack.pop();

            if (aCurParent != null)
                aCurParent.addChildObject(mCurXMLObject);
            // An object without a parent stays current after its end tag, so getRootObject can
            // still reach the tree.
            if (aCurParent != null)
                mCurXMLObject = aCurParent;
        }
        else
        {
            mErrorCode = 1; // generic error:
            // XML start and end tag mismatch
        }
    }

    /**
     * Not used at the moment
     */
    public void endPrefixMapping(String prefix)
    {
    }

    /**
     * Getter method for the error message, if an error occured.
     */
    public String getErrorText()
    {
        return mErrorText;
    }

    /**
     * Get the last error code.
     */
    public int getLastError()
    {
        return mErrorCode;
    }

    /**
     * Method to the root object of the XML tree.
     */
    public DocXMLObject getRootObject()
    {
        // Walks up from whichever object the last end tag left current. At least one element must
        // have been started, or mCurXMLObject is null.
        return this.mCurXMLObject.getRoot();
    }

    /**
     * Receive notification of ignorable whitespace in element content. TODO:
     * check if we need to dump the received whitespace
     * 
     * @param ch
     *            = character array
     * @param start
     *            = parsing with this index as starting point
     * @param length
     *            = parsing until the length is fulfilled
     */
    public void ignorableWhitespace(char[] ch, int start, int length)
    {
        new String(ch, start, length);
    }

    /**
     * Checks if a tag belongs to the ASF navigation.
     * 
     * @param nIndexedName
     *            = the tag-Id
     * @return boolean = isNavigatinoTag or not
     */
    private boolean isASFNavigationTag(int nIndexedName)
    {
        // The indexes are values from DocBasics.getIndexFromXMLTag. Only the first element of a
        // document is checked, to choose its root object.
        boolean bResult = false;
        switch (nIndexedName)
        {
        case 1:
        case 2:
        case 4:
        case 5:
        case 6:
        case 8:
        case 9:
        case 19:
        case 20:
        case 23:
        case 24:
            bResult = true;
            break;
        default:
            break;
        }
        return bResult;
    }

    /**
     * Receive notification of a processing instruction.
     * 
     * @param target
     *            = target where the PI is to be executed
     * @param data
     *            = data of the PI
     */
    final public void processingInstruction(String target, String data)
    {
        // Instructions with an empty target are dropped. Before the first element they are queued
        // for the root object; after it they go to the current element, even after the last end
        // tag. Example: target "xml-stylesheet" with data "href='a.xsl'" gives "<?xml-stylesheet
        // href='a.xsl'?>".
        if ((target == null) || (target.length() <= 0))
            return;

        if (mProcInstrList == null)
            mProcInstrList = new ArrayList(1);

        StringBuffer sbuf = new StringBuffer();

        sbuf.append("<?");
        sbuf.append(target);

        if ((data != null) && (data.length() > 0))
        {
            sbuf.append(' ');
            sbuf.append(data);
        }

        sbuf.append("?>");

        if (this.mCurXMLObject != null)
        {
            this.mCurXMLObject.setProcessingInstruction(sbuf.toString());
        }
        else
        {
            this.mProcInstrList.add(sbuf.toString());
        }
    }

    /**
     * Start of the parsing of an XML object contained in a byte array stream.
     * 
     * @param xmlin
     *            = byte array stream with the XML
     * @return the base object of the parsed XML document
     */
    public static DocXMLObject scan(ByteArrayInputStream xmlin, IXmlObjectsFactory fact) throws DocInvalidXMLDocException
    {
        InputSource inputSource = null;
        inputSource = new InputSource(xmlin);
        // The byte stream is declared to the parser as UTF-8.
        inputSource.setEncoding("UTF-8");
        return scan(inputSource, fact);
    }

    /**
     * Start of the parsing of an XML object identified by a file name or
     * system id.
     * 
     * @param aFileName
     *            = The XML written into this file.
     * @return the base object of the parsed XML document
     */
    public static DocXMLObject scan(String aFileName, IXmlObjectsFactory fact) throws DocInvalidXMLDocException
    {
        InputSource inputSource = null;
        // The string is used as a system identifier naming the input, not as XML text.
        inputSource = new InputSource(aFileName);
        inputSource.setEncoding("UTF-8");
        return scan(inputSource, fact);
    }

    /**
     * Start of the parsing of an XML object contained in an InputSource object.
     * 
     * @param inputSource
     *            = InputSource containing the XML to parse
     * @return object = base object of the parsed XML document
     */
    private static DocXMLObject scan(InputSource inputSource, IXmlObjectsFactory fact) throws DocInvalidXMLDocException
    {
        try
        {
            // Xerces is loaded by class name, so it must be on the class path. Otherwise the
            // failure is reported as DocInvalidXMLDocException.
            XMLReader xmlReader = (XMLReader) Class.forName("org.apache.xerces.parsers.SAXParser").newInstance();
            // do not resolve external entities
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            DocXMLParser aParser = new DocXMLParser();
            aParser.setFactory(fact);
            xmlReader.setContentHandler(aParser);
            // This instance is also the error handler: warnings and recoverable errors only record
            // text and parsing goes on. Only fatalError stops it.
            xmlReader.setErrorHandler(aParser);

            xmlReader.parse(inputSource);

            // The error code is set only by a tag mismatch in endElement, so recoverable parser
            // errors alone do not fail the scan. mErrorText comes only from the SAX error
            // callbacks and may be null here.
            if (aParser.getLastError() != 0)
            {
                DocTracer aTracer = DocTracer.getInstance();

                if (aTracer != null)
                {
                    StringBuffer str = new StringBuffer();
                    str.append("Error parsing XML stream: ");
                    str.append(aParser.getErrorText());
                    aTracer.traceError(new DocXMLParser(), str.toString());
                }
                throw new DocInvalidXMLDocException(aParser.getErrorText());
            }
            else
                return aParser.getRootObject();
        }
        catch (Exception e)
        {
            // A fatal parse error, a missing parser class or a failing handler all end here and
            // leave only their message in the thrown exception.
            DocTracer aTracer = DocTracer.getInstance();

            if (aTracer != null)
            {
                StringBuffer str = new StringBuffer();
                str.append("Exception by parsing XML stream: ");
                str.append(e.getMessage());
                aTracer.traceError(new DocXMLParser(), str.toString());
            }
            e.printStackTrace(System.err);
            throw new DocInvalidXMLDocException(e.getMessage());
        }
    }

    /**
     * Receive notification of a skipped entity. At the moment it is not used
     * 
     * @param name
     *            = name of the entity
     */
    public void skippedEntity(String name)
    {
    }

    /**
     * Not used at the moment.
     * 
     * @param prefix
     *            = The Prefix.
     * @param uri
     *            = The namespace URI.
     */
    public void startPrefixMapping(String prefix, String uri)
    {
    }

    /**
     * Receive notification of the beginning of the document. Do not much right
     * now
     */
    public void startDocument()
    {
    }

    /**
     * This handler method is called be the parser, each time, when a new
     * element starts.
     * 
     * @param uri
     *            = The namespace URI.
     * @param localName
     *            = The local name (without prefix), or the empty string if
     *            Namespace processing is not being performed.
     * @param qName
     *            = The qualified XML 1.0 name (with prefix), or the empty
     *            string if qualified names are not available.
     * @param atts
     *            = The attributes attached to the element. If there are no
     *            attributes, it shall be an empty Attributes object.
     */
    final public void startElement(String uri, String localName, String qName, Attributes atts)
    {
        boolean bRoot = false;

        DocXMLObject aCurParent = this.mCurXMLObject;
        // create a new object for the data and set the attributes
        int XMLObjectIndex = DocBasics.getIndexFromXMLTag(qName);

        // create a XML-Object If mRootObj is null
        if (mXMLRootObj == null)
        {
            
                // The first element decides the root object. An ASF navigation tag takes the
                // factory's root object and marks the file as ASF; any other tag gets a new
                // DocXMLRootObject.
                if (isASFNavigationTag(XMLObjectIndex))
                {
                    {
                        this.mIsASFObjectFile = true;
                        this.mXMLRootObj = this.mFactory.getRootObject();
                    }

                }
                else
                    this.mXMLRootObj = new DocXMLRootObject();

                aCurParent = this.mXMLRootObj;

                bRoot = true;

                // Hands over the instructions that came before this element; the list is null when
                // there were none.
                mXMLRootObj.setProcInstrList(this.mProcInstrList);
        }

        // create the current tag
        this.mCurXMLObject = this.createXMLObject(XMLObjectIndex, qName, aCurParent);

        // A null Attributes counts as none. Attributes are stored by local name, so a prefix is
        // not kept.
        int nLen = atts != null ? atts.getLength() : 0;

        for (int i = 0; i < nLen; i++)
        {
            String sAttName = atts.getLocalName(i);
            String sVal = atts.getValue(i);

            mCurXMLObject.setAttribute(sAttName, sVal, true);
        }

        // get the reference to the ROOT Element
        if (bRoot)
            mXMLRootObj.setXMLTreeRoot(this.mCurXMLObject);

        // Pushed last; endElement compares its qName with this entry.
        mDepthStack.push(qName);
    }

    /**
     * Warning Handler for the parser.
     * 
     * @param e
     *            = exception of the warning situation.
     */
    public void warning(SAXParseException e)
    {
        StringBuffer str = new StringBuffer();

        str.append("[Warning] ");
        str.append(e.getMessage());
        // Only the latest message is kept. A warning neither sets the error code nor stops
        // parsing.
        mErrorText = new String(str.toString());
    }

    /**
     * Error Handler for the parser.
     * 
     * @param e
     *            = exception of the warning situation.
     */
    public void error(SAXParseException e)
    {
        StringBuffer str = new StringBuffer();

        str.append("[Error] ");
        str.append(e.getMessage());
        // Overwrites any earlier text. Parsing continues and the error code stays unchanged.
        mErrorText = new String(str.toString());
    }

    /**
     * Fatal Error handler for the parser.
     * 
     * @param e
     *            = exception of the fatal error.
     */
    public void fatalError(SAXParseException e) throws SAXException
    {
        StringBuffer str = new StringBuffer();

        str.append("[Fatal Error] ");
        str.append(e.getMessage());
        mErrorText = new String(str.toString());
        // Rethrowing ends the parse, and scan converts it into DocInvalidXMLDocException.
        throw e;
    }
    /**
     * Set a factory.
     */
    private void setFactory(IXmlObjectsFactory fact)
    {
        DocTracer aTracer = DocTracer.getInstance();

        if (aTracer != null)
        {
            // The factory is dereferenced here only when a tracer exists. Without a tracer, a null
            // factory first fails at the first element.
            aTracer.traceUser(this, "Setting a factory of type=" + fact.getFactoryType());
        }
        this.mFactory = fact;
        
    }
}
