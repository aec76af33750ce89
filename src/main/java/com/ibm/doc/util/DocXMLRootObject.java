package com.ibm.doc.util;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.config.DocCfgBaseObject;
import com.ibm.doc.commons.config.DocNLSBaseObject;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * An XML structure is represented by a pseudo root.
 * This pseudo root is used to collect XML elements on that level
 */
public class DocXMLRootObject extends DocXMLObject
{
    /**
     * Constructor for an empty object
     */
    public DocXMLRootObject()
    {
        super("Doc XML Tree Root", null);
        mIsRoot = true;
        DocTracer t = DocTracer.getInstance();
        if (t != null)
        {
            t.traceConstructor(this);
        }
        mObjectTreeRoot = null;
        mProcInstrList = null;
        return;
    }

    /**
     * Gets the corresponding configuration object of the same XML level
     * @return DocCfgBaseObject the configuration object
     */
    public final DocCfgBaseObject getConfigObject()
    {
        DocCfgBaseObject xoCfg = null;
        try
        {
            xoCfg = (DocCfgBaseObject) this.mObjectTreeRoot;
        }
        catch (ClassCastException cce)
        {
        }
        return xoCfg;
    }

    /**
     * Gets the corresponding NLS object of the same XML level
     * @return DocNLSBaseObject the NLS object
     */
    public final DocNLSBaseObject getNLSObject()
    {
        DocNLSBaseObject xoNLS = null;
        try
        {
            xoNLS = (DocNLSBaseObject) this.mObjectTreeRoot;
        }
        catch (ClassCastException cce)
        {
        }
        return xoNLS;
    }
}
