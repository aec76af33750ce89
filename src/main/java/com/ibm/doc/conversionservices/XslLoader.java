package com.ibm.doc.conversionservices;

import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Loads the product stylesheets by name.
 * <p>
 * The stylesheets lie in the XSL folder of the web application, the folder that
 * DocConfigObject.getXSLPath() names (document root plus XSLConversion/HTMLPath of the
 * configuration). XslHelper resolves their includes against the same folder.
 */
public class XslLoader
{
    private static XslLoader mSelf = null;

    private XslLoader()
    {
    }

    public static synchronized XslLoader getInstance()
    {
        if (mSelf == null)
        {
            mSelf = new XslLoader();
        }
        return mSelf;
    }

    /**
     * Opens the product stylesheet of the given name.
     *
     * @param aName file name of the stylesheet in the XSL folder, e.g. docd2h.xsl, or its full path
     * @return the stream of the stylesheet, or null if there is none of that name
     */
    public InputStream loadProductXsl(String aName)
    {
        DocTracer tracer = DocTracer.getInstance();
        File xslFile = new File(aName);
        if (!xslFile.isAbsolute())
        {
            xslFile = new File(DocConfigObject.getInstance().getXSLPath(), aName);
        }
        tracer.traceUser(this, "loading product stylesheet " + xslFile.getPath());
        try
        {
            return new FileInputStream(xslFile);
        }
        catch (FileNotFoundException ex)
        {
            tracer.traceError(this, "product stylesheet not found: " + xslFile.getPath());
            return null;
        }
    }
}
