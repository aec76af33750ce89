package com.ibm.doc.util;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.Hashtable;

/**
 *       Wraps an XML Object
 *
 */
public abstract class DocXMLObjectWrapper
{
    public static final char BEFORE = 'b';
    public static final char AFTER = 'a';
    public static final char NONE = 'n';
    //----- XML generic object
    protected DocXMLObject mxObj;

    protected DocTracer mTracer;

    //----- XML Attributes at its construction
    protected Hashtable mhtExtraAtts;

    /*****************************************************************************
     *           OBJECT'S CONSTRUCTORS                                           *
     *****************************************************************************/
    public DocXMLObjectWrapper()
    {
        mxObj = null;
        mhtExtraAtts = null;
        mTracer = DocTracer.getInstance();
        return;
    }

    //----- create object
    public DocXMLObjectWrapper(DocXMLObject xo)
    {
        mxObj = xo;
        mhtExtraAtts = new Hashtable();
        mTracer = DocTracer.getInstance();
        return;
    }

    //---------- Setters & Getters: Access Inner Object (Anemic)

    //----- setter
    public void setXMLObject(DocXMLObject xo)
    {
        mxObj = xo;
        mhtExtraAtts = new Hashtable();
        mTracer.traceUser(this, "XML-Object="+xo.getXML(false, false));
        return;
    }

    //----- getter
    public DocXMLObject getXMLObject()
    {
        return mxObj;
    }

    /*****************************************************************************
     *           OBJECT general methods                                          *
     *****************************************************************************/
    //---------- Wrapper for XML object's attribute access

    //----- attr declared?
    protected boolean isThere(String attName)
    {
        return null != mxObj.getAttributeValue(attName);
    }

    //----- attr=val?
    protected boolean hasValue(String attName, String attValue)
    {
        return attValue.equals(mxObj.getAttributeValue(attName));
    }

    //----- attr=yes?
    protected boolean isYes(String attName)
    {
        return hasValue(attName, "Y");
    }

    //----- attr=No?
    protected boolean isNo(String attName)
    {
        return hasValue(attName, "N");
    }

    //----- get attr value
    protected String getAttrValue(String attName)
    {
        return mxObj.getAttributeValue(attName);
    }

    /*****************************************************************************
     * Converts this instance into an XML attribute definition
     * @param attName   The attribute whose value is to be converted into XML format
     * @param spaceSurrounded   If 'b' then add space before atttribute,
     *                          If 'a' then add space after,
     *                          If 'n' then no spaces
     * @return  XML attribute definition,
     *              e.g. SUBCAT="resource library"
     *****************************************************************************/
    public String getXMLAttribute(String attName, char spaceSurrounded)
    {
        StringBuffer sb = new StringBuffer();
        if (spaceSurrounded == BEFORE)
        {
            sb.append(' ');
        }
        sb.append(attName);
        sb.append("=\"");
        // DocXMLParser stores attribute values escaped already; a missing attribute gives ""
        String attValue = mxObj.getAttributeValue(attName);
        sb.append(attValue == null ? "" : attValue);
        sb.append('"');
        if (spaceSurrounded == AFTER)
        {
            sb.append(' ');
        }
        return sb.toString();
    }

    /*****************************************************************************
     *  Return the tagname object of this instance
     *****************************************************************************/
    public String returnTagname()
    {
        return mxObj.getTagName();
    }

    //----- set a value that was not given at the object's construction
    protected String setExtraAttribute(String theKey, String theValue)
    {
        return (String) mhtExtraAtts.put(theKey, theValue);
    }

    //----- get a value set by setExtraAttribute
    protected String getExtraAttribute(String theKey, String theDefault)
    {
        String val = (String) mhtExtraAtts.get(theKey);
        return (val == null) ? theDefault : val;
    }
}
