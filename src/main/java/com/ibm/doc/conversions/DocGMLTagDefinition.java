package com.ibm.doc.conversions;

import com.ibm.doc.util.DocXMLObjectWrapper;
import com.ibm.doc.util.DocXSLConversionObject;

/**
 * Wrapper around a GML tag's XML definition (a child of GMLTag in DocXSLConversion.xml, named
 * after the tag in lower case). Each flag reads one attribute of the element; a tag without a
 * definition answers false to every flag.
 */
public final class DocGMLTagDefinition
    extends DocXMLObjectWrapper
{
    /* name of the XML element the tag becomes */
    protected static final String XML = "xml";

    /* GML names of the start tag and, if it has one, of its end tag: "ol eol" */
    protected static final String P = "p";

    /* value of "end" attribute is "Y": the tag ends an open tag */
    protected static final String END = "end";

    /* value of "endstart" attribute is "Y": the tag ends an open tag of its own name and starts anew */
    protected static final String ENDSTART = "endstart";

    /* value of "lineend" attribute is "Y": the contents end with the line */
    protected static final String LINEEND = "lineend";

    /* value of "optline" attribute is "Y": the options end with the line */
    protected static final String OPTLINE = "optline";

    /* value of "paragraf" attribute is "Y" */
    protected static final String PARAGRAF = "paragraf";

    /* value of "meansend" attribute is "Y" */
    protected static final String MEANSEND = "meansend";

    /* value of "custom" attribute is "Y" */
    protected static final String CUSTOM = "custom";

    /* value of "deletable" attribute is "Y" */
    protected static final String DELETABLE = "deletable";

    /* value of "nla" attribute is "Y": a new line follows the tag */
    protected static final String NLA = "nla";

    /* value of "action" attribute is "Y": the tag triggers an action (unsafe paragraph) */
    protected static final String ACTION = "action";

    /* value of "empty" attribute is "Y": the tag has no contents */
    protected static final String EMPTY = "empty";

    /**
     * Looks up the definition of the named tag (any case). Returns whether the tag is defined;
     * an undefined tag leaves this object without a definition.
     */
    public boolean setTagByString(String sTag)
    {
        mxObj = null;
        DocXSLConversionObject xslConversion = DocXSLConversionObject.getInstance();
        if (sTag != null && xslConversion != null)
        {
            mxObj = xslConversion.getXSLObject().getGMLTagObject(sTag.toLowerCase());
        }
        mTracer.traceUser(this, "GML tag " + sTag + (mxObj != null ? " defined" : " undefined"));
        return mxObj != null;
    }

    /**
     * Forgets the tag.
     */
    public void resetDefinition()
    {
        mxObj = null;
    }

    public boolean isThereAndDefined()
    {
        return mxObj != null;
    }

    /**
     * The XML element name of the tag, or null without a definition.
     */
    public String getXMLAsString()
    {
        return mxObj != null ? getAttrValue(XML) : null;
    }

    /**
     * GML name of the start tag this tag belongs to (the first name of "p").
     */
    public String getStartName()
    {
        String s = mxObj != null ? getAttrValue(P) : null;
        if (s == null)
            return returnTagname();
        int i = s.indexOf(' ');
        return i < 0 ? s : s.substring(0, i);
    }

    public boolean isEndTag()
    {
        return flag(END);
    }

    public boolean isEndAndStart()
    {
        return flag(ENDSTART);
    }

    public boolean contentsEndsWithLine()
    {
        return flag(LINEEND);
    }

    public boolean optionsEndWithLine()
    {
        return flag(OPTLINE);
    }

    public boolean beginsParagraph()
    {
        return flag(PARAGRAF);
    }

    public boolean meansEnd()
    {
        return flag(MEANSEND);
    }

    public boolean isCustom()
    {
        return flag(CUSTOM);
    }

    public boolean isDeletable()
    {
        return flag(DELETABLE);
    }

    public boolean needsNewlineafter()
    {
        return flag(NLA);
    }

    public boolean isActiontag()
    {
        return flag(ACTION);
    }

    public boolean isEmptyTag()
    {
        return flag(EMPTY);
    }

    /**
     * True when the tag has an end tag of its own (a second name in "p").
     */
    public boolean hasEndTag()
    {
        String s = mxObj != null ? getAttrValue(P) : null;
        return s != null && s.trim().indexOf(' ') > 0;
    }

    private boolean flag(String sAttr)
    {
        return mxObj != null && isYes(sAttr);
    }
}
