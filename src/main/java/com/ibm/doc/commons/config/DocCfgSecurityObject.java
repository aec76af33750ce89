/*
 * Wraps a Security XML node that holds Class and Path child elements plus ClientIPAddrCheck and
 * Encryption feature flags. Getters read child element text through getElementFromChild. The flag
 * accessors delegate to static helpers on DocConfigObject. The Class and Path setters reuse the
 * first existing child with that tag or create and attach one, so repeated calls update one
 * element instead of adding more.
 */
package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * This object refers to the <Security> XML node from the DocConfig XML file
 *
 */
public final class DocCfgSecurityObject extends DocXMLObject
{
    private static final String XML_CLASS_TAG = "Class";
    private static final String XML_CLIENT_IP_ADDR_CHECK_TAG = "ClientIPAddrCheck";
    private static final String XML_ENCRYPTION_TAG = "Encryption";
    private static final String XML_PATH_TAG = "Path";

    /**
     * 
     * Constructor for DocCfgSecurityObject
     * 
     * @param aParentObject 
     * 
     */
    public DocCfgSecurityObject(final DocXMLObject aParentObject)
    {
        super("Security", aParentObject);
        // Tracing is skipped when no tracer instance exists.
        final DocTracer aTracer = DocTracer.getInstance();
        if (aTracer != null)
        {
            aTracer.traceConstructor(this);
        }
    }

    public DocCfgSecurityObject(final DocXMLObject aParentObject,
            final String aClassName, final String aPath)
    {
        super("Security", aParentObject);
        final DocTracer aTracer = DocTracer.getInstance();
        if (aTracer != null)
        {
            aTracer.traceConstructor(this);
        }

        // Class is set before Path, and each setter creates its child element on this new node.
        setClass(aClassName);
        setPath(aPath);
    }

    public final String getClassName()
    {
        String xResult = getElementFromChild(this, XML_CLASS_TAG);
        // A missing Class child yields an empty string. getPath has no such fallback and can
        // return null.
        if (xResult == null)
        {
            xResult = "";
        }
        return xResult;
    }

    public final boolean isClientIPAddrCheckEnabled()
    {
        // Both flag readers pass false as the last argument to the shared DocConfigObject helper.
        return DocConfigObject.isFeatureEnabled(this,
                XML_CLIENT_IP_ADDR_CHECK_TAG, false);
    }

    public final boolean isEncryptionEnabled()
    {
        return DocConfigObject.isFeatureEnabled(this, XML_ENCRYPTION_TAG,
                false);
    }

    public final String getPath()
    {
        return getElementFromChild(this, XML_PATH_TAG);
    }

    public final void setEncryptionEnabled(final boolean aFlag)
    {
        DocConfigObject.setFeatureEnabled(this, XML_ENCRYPTION_TAG, aFlag);
    }

    public void setPath(final String aPath)
    {
        // Only the first Path child is looked up. When none exists, a new one is built with this
        // object as its parent and then added to this object's children before its text is set.
        DocXMLObject xPathObject = getFirstObject(XML_PATH_TAG);
        if (xPathObject == null)
        {
            xPathObject = new DocXMLObject(XML_PATH_TAG, this);
            this.addChildObject(xPathObject);
        }

        xPathObject.setElement(aPath);
    }

    public void setClass(final String aClassName)
    {
        DocXMLObject xClassObject = getFirstObject(XML_CLASS_TAG);
        if (xClassObject == null)
        {
            xClassObject = new DocXMLObject(XML_CLASS_TAG, this);
            this.addChildObject(xClassObject);
        }

        xClassObject.setElement(aClassName);
    }

    public final void setClientIPAddrCheckEnabled(final boolean aFlag)
    {
        DocConfigObject.setFeatureEnabled(this, XML_CLIENT_IP_ADDR_CHECK_TAG,
                aFlag);
    }

}
