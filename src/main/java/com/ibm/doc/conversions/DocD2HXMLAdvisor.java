package com.ibm.doc.conversions;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.util.DocXSLConversionObject;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Advises the DCF to XML conversion (DCFParagraph) with the tag knowledge of
 * DocXSLConversion.xml: what a DCF control becomes, which XML element a GML tag opens, which open
 * elements a tag, a line end or a mode change closes.
 * <p>
 * XML produced:
 * <ul>
 * <li>a DCF control line: &lt;dcf kind="ctl|comment|label|undef" [name= para= logic= custom=]&gt;source line&lt;/dcf&gt;</li>
 * <li>a GML start tag: the element named by the "xml" attribute of its definition, left open
 * until its end tag, a tag that ends it, the end of its line (contents that end with the line)
 * or the end of the paragraph</li>
 * <li>a GML end tag: the closing tags of the elements it ends; with nothing to end, an UNDEF_GML element holding it as written</li>
 * </ul>
 * Rules: a tag that begins a paragraph closes the open paragraph elements without an end tag of
 * their own (p, li) down to the nearest element that has one (ol); a tag that ends and starts
 * (li) closes its own open element first; an end tag closes everything opened after its start
 * tag. Undefined controls and tags, and end tags without an open start tag, are warnings (rc 4).
 */
public final class DocD2HXMLAdvisor
{
    private static final int RC_WARNING = 4;

    private DocRunningFormat mDrf;
    /** the open elements, the innermost last */
    private Vector mvOpen;
    private DocGMLTagDefinition mgCurrent;

    private boolean mbDefined;
    private boolean mbComment;
    private boolean mbLabel;
    private boolean mbIsolated;
    private boolean mbSelfEnding;

    private boolean mbTestMode;
    private int miMaxRc;
    private int miLine;

    public DocD2HXMLAdvisor(DocRunningFormat drf)
    {
        mDrf = drf;
        mvOpen = new Vector();
        mgCurrent = new DocGMLTagDefinition();
        mbTestMode = false;
        miMaxRc = 0;
        miLine = 0;
    }

    /** Warnings are also printed (for diagnostics outside of the server). */
    public void setTestmode()
    {
        mbTestMode = true;
    }

    public int getMaxRc()
    {
        return miMaxRc;
    }

    /**
     * A new host line starts.
     */
    public void bumpLine()
    {
        miLine++;
        mDrf.nextLine();
    }

    public boolean isDefined()
    {
        return mbDefined;
    }

    public boolean isComment()
    {
        return mbComment;
    }

    public boolean isLabel()
    {
        return mbLabel;
    }

    /** The GML tag advised last is written as it is (an end tag). */
    public boolean isIsolated()
    {
        return mbIsolated;
    }

    /** The GML tag advised last has no contents and is written as an empty element. */
    public boolean isSelfEnding()
    {
        return mbSelfEnding;
    }

    /**
     * Returns the XML of a DCF control. The vector holds the control name first and its options
     * after it. A control that affects concatenation switches it in the running format.
     */
    public String adviseDCFControl(Vector v, DocRunningFormat drf)
    {
        String sName = (String) v.elementAt(0);
        String sKind;
        DocDCFControlDefinition def = null;

        mbComment = false;
        mbLabel = false;
        mbDefined = false;
        mbIsolated = false;
        mbSelfEnding = false;

        switch (DocDCFControlDefinition.getXMLValidity(sName))
        {
            case DocDCFControlDefinition.X_STAR:
                mbComment = true;
                mbDefined = true;
                sKind = "comment";
                break;
            case DocDCFControlDefinition.X_DOTDOT:
                mbLabel = true;
                mbDefined = true;
                sKind = "label";
                break;
            case DocDCFControlDefinition.X_VALID:
                DocXMLObject xo = DocXSLConversionObject.getInstance().getXSLObject().getDCFControlObject(sName.toLowerCase());
                if (xo != null)
                {
                    def = new DocDCFControlDefinition();
                    def.setXMLObject(xo);
                    mbDefined = def.isSupported();
                }
                sKind = mbDefined ? "ctl" : "undef";
                break;
            default:
                sKind = "undef";
                break;
        }

        StringBuffer sb = new StringBuffer();
        sb.append("<dcf kind=\"").append(sKind).append('"');
        if (mbDefined && def != null)
        {
            sb.append(" name=\"").append(sName.toLowerCase()).append('"');
            if (def.beginsParagraph())
                sb.append(" para=\"Y\"");
            if (def.isLogic())
                sb.append(" logic=\"Y\"");
            if (def.isCustom())
                sb.append(" custom=\"Y\"");
            if (def.affectsConcatenation())
            {
                // ".fo off" stops concatenation, ".fo on" (or any other option) starts it, and a
                // control without option takes its default
                boolean bOn;
                if (v.size() > 1 && ((String) v.elementAt(1)).length() > 0)
                    bOn = !((String) v.elementAt(1)).equalsIgnoreCase("off");
                else
                    bOn = !def.isDefaultOff();
                drf.setConcatenate(bOn);
            }
        }
        sb.append('>');
        sb.append('.');
        sb.append(join(v));
        sb.append("</dcf>");

        if (!mbDefined)
            warn("undefined DCF control ." + sName);
        return sb.toString();
    }

    /**
     * Makes the GML tag of the vector (name first, options after it) the current tag and returns
     * its definition. Nothing is opened or closed here.
     */
    public DocGMLTagDefinition setGMLTag(Vector v)
    {
        mgCurrent = new DocGMLTagDefinition();
        mbDefined = mgCurrent.setTagByString((String) v.elementAt(0));
        mbComment = false;
        mbLabel = false;
        mbIsolated = mbDefined && mgCurrent.isEndTag();
        mbSelfEnding = mbDefined && mgCurrent.isEmptyTag();
        if (!mbDefined)
            setRc(RC_WARNING);
        return mgCurrent;
    }

    /**
     * Returns the markup of the current (defined) GML tag: first the closing tags of the elements
     * it ends, then, as last entry, the name of the element it opens, or for an end tag its own
     * closing tag. An end tag with nothing to end gives an empty vector.
     */
    public Vector adviseCurrentGMLTag(DocRunningFormat drf)
    {
        Vector v = new Vector();
        DocGMLTagDefinition t = mgCurrent;

        if (t.isEndTag())
        {
            int i = findOpen(t.getStartName(), 0);
            if (i < 0)
            {
                // kept as written, like an undefined tag
                warn("end tag :" + t.returnTagname() + ". without its start tag");
                v.addElement("<UNDEF_GML type=\"U\" newline=\"" + (t.beginsParagraph() ? 'Y' : 'N') + "\">:"
                    + t.returnTagname() + ".</UNDEF_GML>");
            }
            else
                closeFrom(i, v);
            return v;
        }
        if (t.isEndAndStart())
        {
            int i = findOpen(t.getStartName(), containerFloor());
            if (i >= 0)
                closeFrom(i, v);
        }
        if (t.beginsParagraph())
        {
            int i = mvOpen.size();
            while (i > 0 && isOpenParagraph((DocGMLTagDefinition) mvOpen.elementAt(i - 1)))
                i--;
            closeFrom(i, v);
        }
        v.addElement(t.getXMLAsString());
        if (!t.isEmptyTag())
            mvOpen.addElement(t);
        return v;
    }

    /**
     * Closes the given tag (and what was opened after it) when it is still open.
     */
    public String closeThisTag(DocGMLTagDefinition tag)
    {
        Vector v = new Vector();
        int i = findOpen(tag.returnTagname(), 0);
        if (i >= 0)
            closeFrom(i, v);
        return concat(v);
    }

    /**
     * Closes every open element, the innermost first.
     */
    public Vector closeAllTags()
    {
        Vector v = new Vector();
        closeFrom(0, v);
        return v;
    }

    /**
     * Whether an unfinished tag (no closing delimiter on its line) ends at the line end: true for
     * a tag whose options end with the line.
     */
    public boolean canCloseAtNewline(String sTag)
    {
        DocGMLTagDefinition t = new DocGMLTagDefinition();
        return t.setTagByString(sTag) && t.optionsEndWithLine();
    }

    /**
     * Returns the markup for a change of the running format. At the start of a new line the
     * elements whose contents end with the (previous) line are closed.
     */
    public String adviseModeChange(boolean bHonorNewline)
    {
        Vector v = new Vector();
        if (bHonorNewline && mDrf.isEmbedded())
        {
            for (int i = 0; i < mvOpen.size(); i++)
            {
                if (((DocGMLTagDefinition) mvOpen.elementAt(i)).contentsEndsWithLine())
                {
                    closeFrom(i, v);
                    break;
                }
            }
        }
        return concat(v);
    }

    // -------------------------------------------------------

    private static boolean isOpenParagraph(DocGMLTagDefinition t)
    {
        return t.beginsParagraph() && !t.hasEndTag();
    }

    /** index above the innermost open element that has an end tag of its own */
    private int containerFloor()
    {
        for (int i = mvOpen.size() - 1; i >= 0; i--)
        {
            if (((DocGMLTagDefinition) mvOpen.elementAt(i)).hasEndTag())
                return i + 1;
        }
        return 0;
    }

    /** innermost open element of the given GML start name at or above iFloor, or -1 */
    private int findOpen(String sName, int iFloor)
    {
        for (int i = mvOpen.size() - 1; i >= iFloor; i--)
        {
            if (((DocGMLTagDefinition) mvOpen.elementAt(i)).returnTagname().equalsIgnoreCase(sName))
                return i;
        }
        return -1;
    }

    /** closes the open elements from the innermost down to index i */
    private void closeFrom(int i, Vector v)
    {
        for (int k = mvOpen.size() - 1; k >= i; k--)
        {
            v.addElement("</" + ((DocGMLTagDefinition) mvOpen.elementAt(k)).getXMLAsString() + ">");
        }
        mvOpen.setSize(Math.min(i, mvOpen.size()));
    }

    private void setRc(int rc)
    {
        miMaxRc = Math.max(miMaxRc, rc);
    }

    private void warn(String sText)
    {
        setRc(RC_WARNING);
        String s = "*Line " + miLine + ": " + sText;
        DocTracer.getInstance().traceUser(this, s);
        if (mbTestMode)
            System.out.println(s);
    }

    private static String join(Vector v)
    {
        StringBuffer sb = new StringBuffer();
        Enumeration e = v.elements();
        while (e.hasMoreElements())
        {
            sb.append((String) e.nextElement());
            if (e.hasMoreElements())
                sb.append(' ');
        }
        return sb.toString();
    }

    private static String concat(Vector v)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < v.size(); i++)
            sb.append((String) v.elementAt(i));
        return sb.toString();
    }
}
