package com.ibm.doc.conversions;

/**
 * The running format of a DCF/GML paragraph while it is converted: the mode of what is being
 * read (text, a DCF control, a GML tag, or undefined after a paragraph tag), whether host lines
 * are concatenated (formatting on) or kept as they are, the justification of the current line
 * and how many GML elements were embedded into the text.
 * <p>
 * Each set...Mode method returns whether the mode changed; the caller then asks the advisor for
 * the markup of the change.
 */
public final class DocRunningFormat
{
    private static final short MODE_UNDEF = 0;
    private static final short MODE_TEXT = 1;
    private static final short MODE_DCFCONTROL = 2;
    private static final short MODE_GMLTAG = 3;

    private short mMode;
    private boolean mbConcatenate;
    private short mJustify;
    private short mPreviousJustify;
    private int miEmbed;

    public DocRunningFormat()
    {
        mMode = MODE_UNDEF;
        mbConcatenate = true;       // formatting is on until a control turns it off
        mJustify = 1;
        mPreviousJustify = 1;
        miEmbed = 0;
    }

    private boolean changeMode(short newMode)
    {
        boolean bChanged = mMode != newMode;
        mMode = newMode;
        return bChanged;
    }

    public boolean setDCFCOntrolMode()
    {
        return changeMode(MODE_DCFCONTROL);
    }

    /**
     * @param bSameLine the text continues the line of the tag just processed; the mode is text
     * either way
     */
    public boolean setTextMode(boolean bSameLine)
    {
        return changeMode(MODE_TEXT);
    }

    public boolean setGMLTagMode()
    {
        return changeMode(MODE_GMLTAG);
    }

    public boolean setUndefMode()
    {
        return changeMode(MODE_UNDEF);
    }

    /**
     * Justification of the current line; 0 means none (an empty line).
     */
    public void setJustify(short justify)
    {
        mJustify = justify;
    }

    /**
     * A new line starts, justified until told otherwise.
     */
    public void nextLine()
    {
        mPreviousJustify = mJustify;
        mJustify = 1;
    }

    public void setConcatenate(boolean bConcatenate)
    {
        mbConcatenate = bConcatenate;
    }

    /**
     * Whether the line end between the previous and the current host line joins them (formatting
     * on) instead of breaking them; a line end next to an empty line always breaks.
     */
    public boolean need2Concatenate()
    {
        return mbConcatenate && mJustify != 0 && mPreviousJustify != 0;
    }

    /**
     * A GML element was written into the text.
     */
    public void setEmbed()
    {
        miEmbed++;
    }

    /**
     * A GML element was left.
     */
    public void leaveEmbed()
    {
        if (miEmbed > 0)
            miEmbed--;
    }

    public boolean isEmbedded()
    {
        return miEmbed > 0;
    }
}
