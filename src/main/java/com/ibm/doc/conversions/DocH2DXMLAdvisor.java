package com.ibm.doc.conversions;

import java.util.Vector;

/**
 * Advises the HTML to XML conversion of the editor document (DocEditorDocument) with the HTML
 * tags of DocXSLConversion.xml, so that the result is well-formed: only defined tags are kept,
 * tags without contents (BR) are written as empty elements, an end tag closes the elements opened
 * after its start tag first, and an end tag with no open start tag is dropped.
 */
public final class DocH2DXMLAdvisor
{
    /** names of the open tags, the innermost last */
    private Vector mvOpen;

    public DocH2DXMLAdvisor()
    {
        mvOpen = new Vector();
    }

    /**
     * Advises the tag ("P", "/P", ...). Returns an empty vector for a tag to drop; otherwise the
     * tags to write before it ("/LI" closes LI), and as last entry the tag itself, ending with
     * "/" when it is empty.
     */
    public Vector adviseHTMLTag(String sTag)
    {
        Vector v = new Vector();
        boolean bEnd = sTag.startsWith("/");
        String sName = (bEnd ? sTag.substring(1) : sTag).toUpperCase();
        DocHTMLTagDefinition def = new DocHTMLTagDefinition();

        if (!def.setTagByString(sName))
            return v;
        if (bEnd)
        {
            int i = mvOpen.lastIndexOf(sName);
            if (i >= 0)
            {
                for (int k = mvOpen.size() - 1; k > i; k--)
                    v.addElement("/" + mvOpen.elementAt(k));
                mvOpen.setSize(i);
                v.addElement("/" + sName);
            }
        }
        else if (def.isEmptyTag())
        {
            v.addElement(sName + "/");
        }
        else
        {
            mvOpen.addElement(sName);
            v.addElement(sName);
        }
        return v;
    }

    /**
     * Returns the closing tags ("</P>") of the tags still open, the innermost first.
     */
    public Vector closeAllTags()
    {
        Vector v = new Vector();
        for (int k = mvOpen.size() - 1; k >= 0; k--)
            v.addElement("</" + mvOpen.elementAt(k) + ">");
        mvOpen.clear();
        return v;
    }
}
