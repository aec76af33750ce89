/*
 * Reads and writes the ASFServlet section of the configuration tree. Text and number settings are
 * child elements read through getElementFromChild, and numbers are parsed from their text. The
 * re-signon and performance-check flags are child elements whose "enable" attribute holds "Y" or
 * "N", handled through the shared DocConfigObject feature helpers.
 */
package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.DocXMLObject;

/**
 * This object refers to the <ASFServlet> XML node from the DocConfig XML file
 *
 */
public final class DocCfgASFServletObject extends DocXMLObject
{
    private static final String XML_DEFAULT_LANGUAGE_TAG = "DefaultLanguage";
    private static final String XML_SESSION_CLEANUP_PERIOD_TAG = "SessionCleanupPeriod";
    private static final String XML_SESSION_MAXIMUM_AGE_TAG = "SessionMaximumAge";
    private static final String XML_REPLACE_SESSION_TAG = "ReplaceSessionOnReSignon";
    private static final String XML_PERFORMANCE_CHECK_TAG = "PerformanceCheck";

    public DocCfgASFServletObject(final DocXMLObject aParentObject)
    {
        super(DocBasics.XML_CFG_ASFSERVLET_TAG, aParentObject);
    }

    public String getDefaultLanguage()
    {
        return getElementFromChild(this, XML_DEFAULT_LANGUAGE_TAG);
    }

    public void setDefaultLanguage(final String aLanguage)
    {
        setElementToChild(this, XML_DEFAULT_LANGUAGE_TAG, aLanguage);
    }

    public DocCfgPreviewObject getPreviewObject()
    {
        // Null when there is no Preview child. The cast relies on the parser having built that
        // child as a DocCfgPreviewObject.
        return (DocCfgPreviewObject) getFirstObject(DocBasics.XML_CFG_PREVIEW_TAG);
    }

    /**
     * The period, in minutes, between two session cleanups; 0 when missing, which means no cleanup.
     */
    public int getSessionCleanupPeriod()
    {
        return getIntFromChild(XML_SESSION_CLEANUP_PERIOD_TAG);
    }

    public void setSessionCleanupPeriod(final int aMinutes)
    {
        // Stored as decimal text, so the getter reads back the same number, e.g. 30 becomes "30".
        setElementToChild(this, XML_SESSION_CLEANUP_PERIOD_TAG, String.valueOf(aMinutes));
    }

    /**
     * The age, in minutes, after which an idle session is removed; 0 when missing.
     */
    public int getSessionMaximumAge()
    {
        return getIntFromChild(XML_SESSION_MAXIMUM_AGE_TAG);
    }

    public void setSessionMaximumAge(final int aMinutes)
    {
        setElementToChild(this, XML_SESSION_MAXIMUM_AGE_TAG, String.valueOf(aMinutes));
    }

    public boolean replaceSessionOnReSignon()
    {
        // False when the element or its enable attribute is missing. Only an exact "Y" gives true.
        return DocConfigObject.isFeatureEnabled(this, XML_REPLACE_SESSION_TAG, false);
    }

    public void setReplaceSessionOnReSignon(final boolean aFlag)
    {
        DocConfigObject.setFeatureEnabled(this, XML_REPLACE_SESSION_TAG, aFlag);
    }

    public void setPerformanceCheckEnabled(final String aValue)
    {
        // Only "Y" or "N" is stored. Any other value neither creates nor changes the element.
        DocConfigObject.setFeatureEnabled(this, XML_PERFORMANCE_CHECK_TAG, aValue);
    }

    private int getIntFromChild(final String aTagName)
    {
        final String xValue = getElementFromChild(this, aTagName);
        // Spaces are trimmed, so " 15 " gives 15, and blank text gives 0. Non-numeric text makes
        // parseInt throw NumberFormatException.
        return (xValue == null || xValue.trim().length() == 0) ? 0 : Integer.parseInt(xValue.trim());
    }
}
