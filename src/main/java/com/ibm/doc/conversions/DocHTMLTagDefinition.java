package com.ibm.doc.conversions;

import com.ibm.doc.util.DocXMLObjectWrapper;
import com.ibm.doc.util.DocXSLConversionObject;

/**
 * Wrapper around an HTML tag's XML definition (a child of HTMLTag in DocXSLConversion.xml, named
 * after the tag in upper case). Only defined HTML tags are kept in the editor document.
 */
public final class DocHTMLTagDefinition
    extends DocXMLObjectWrapper
{
    /* value of "empty" attribute is "Y": the tag never has contents, as BR */
    protected static final String EMPTY = "empty";

    /**
     * Looks up the definition of the named tag (any case). Returns whether the tag is defined.
     */
    public boolean setTagByString(String sTag)
    {
        mxObj = DocXSLConversionObject.getInstance().getXSLObject().getHTMLTagObject(sTag.toUpperCase());
        return mxObj != null;
    }

    public boolean isEmptyTag()
    {
        return mxObj != null && isYes(EMPTY);
    }
}
