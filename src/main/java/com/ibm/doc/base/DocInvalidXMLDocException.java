package com.ibm.doc.base;

import com.ibm.doc.commons.logging.DocTracer;

/**
 * DocMan : base
 * Class name      [DocInvalidXMLDocException]
 *
 * Class that produces errors when the output of a Parse returns a status
 * that declares the XML Document to be invalid or improperly formed.
 *
 * Process:              None
 *
 */
public class DocInvalidXMLDocException extends DocBaseException
{

    //---------------------------------------------------------------------
    // Class data and
    // constants
    private static final  String    ERR_INVALID_XML_DOC =
        "XML Document is invalid or not complete";

    // Member data
    private String	mErrorText;

    //---------------------------------------------------------------------
    // Class Methods

    /**
     * message constructor
     */
    public DocInvalidXMLDocException()
    {
        // The base constructor already traces, so a present tracer records this construction
        // twice.
        super(ERR_INVALID_XML_DOC);
        DocTracer tracer = DocTracer.getInstance();
        if (tracer != null) {
            tracer.traceConstructor(this);
        }//if TRACE!=null
    }

    /**
     * Constructor with error text
     * @param sErrorText String surfacing error text
     */
    public DocInvalidXMLDocException(String sErrorText)
    {
        // The base class stores the text for getMessage and traces it.
        super(sErrorText);
        DocTracer tracer = DocTracer.getInstance();
        if (tracer != null) {
            tracer.traceConstructor(this);
        }//if TRACE!=null
    }

} //class DocInvalidXMLDocException
