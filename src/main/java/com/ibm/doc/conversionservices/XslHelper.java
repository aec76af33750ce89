package com.ibm.doc.conversionservices;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.IRuntimeContext;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.File;
import java.util.Vector;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

/**
 * Helper, a utility class to support access to XSLT transformation files.
 * 
 * <br/>
 */
public class XslHelper implements ErrorListener, URIResolver
{

    protected static final String ERR_CONVERTING = "DOC4567E Error converting document to DCF";
    // log IDs
    protected static final String ID_CONVERR = "DOC4001E";
    protected static final String ID_EXCP_DATA = "DOC4002I";
    protected static final String ID_DUMMY = "DOC5000I";
    protected static final String ID_ERROR = "DOC5002E";
    protected static final String ID_SEVERE = "DOC5003S";
    protected static final char WIN_SEPCHAR = '\\';
    protected static final char X_SEPCHAR = '/';


    protected DocTracer         mT;
    protected DocLogger         mL;
    protected DocConfigObject   mCO; 
    protected String msDocRoot;
    protected String msXSLPath;
    /**
     * The platform separator, used to join base paths in resolve.
     */
    protected String mSepChar = File.separator;
    protected String msXSLMessage;
    protected boolean mbTestMode = false;
    
    
    public XslHelper()
    {
        // get the XSL base Path
        mCO = DocConfigObject.getInstance();
        // DocConfigObject, DocTracer and DocLogger must already exist; the tracer is used without
        // a null check.
        this.msDocRoot = mCO.getDocumentRoot();
        this.msXSLPath = mCO.getXSLPath();
        mT = DocTracer.getInstance();
        mL = DocLogger.getInstance();
        msXSLMessage = null;
        mT.traceUser(this, "XSL-Path=" + msXSLPath);
        mT.traceUser(this, "Sepchar =" + mSepChar);
        
    }
    
    /** Set this helper into a test mode instead of in a standard productive mode */
    public void setTestMode()
    {
        mbTestMode = true;
    }
    
    /**
     * Implementation of the interface
     */
    public void error(TransformerException exception) throws TransformerException
    {
        // Records and logs the message but does not throw, so the transformation continues. Only
        // fatalError rethrows.
        msXSLMessage = exception.getMessageAndLocation();
        mT.traceUser(this, "**Errl.error(): " + msXSLMessage);
        mL.log(ID_ERROR, new String[] { msXSLMessage}, this);
    }

    /**
     * Implementation of the interface
     */
    public void warning(TransformerException exception) throws TransformerException
    {
        mT.traceUser(this, "**Errl.warning(): " + exception.getMessageAndLocation());
    }

    /**
     * Implementation of the interface
     */
    public void fatalError(TransformerException exception) throws TransformerException
    {
        msXSLMessage = exception.getMessageAndLocation();
        mT.traceError(this, "**Errl.fatalErr(): " + msXSLMessage);
        mL.log(ID_SEVERE, new String[] { msXSLMessage}, this);
        throw exception;

    }

    // resolves stylesheet references against the installation path or the XSL path
    public Source resolve(String href, String base) throws TransformerException
    {
        StringBuffer sb = new StringBuffer();       
        String cmlStr   ="";
        int            nCustomPos = 0;
        IRuntimeContext re = AbstractRuntimeContext.getInstance();
        
        mT.traceUser(this, "XslHelper.resolve() ");
        mT.traceUser(this, "href=" + href);
        mT.traceUser(this, "base=" + base);
        if (re == null)
        {
            mT.traceUser(this, "No runtime context");
        }
        // Only hrefs ending in "xsl", in any letter case, get a base path. Other hrefs are used as
        // given, apart from separator fixing.
        cmlStr = href.toLowerCase();

        if (cmlStr.endsWith("xsl"))
        {
           
            // A case-sensitive "custom" anywhere in the href drops everything before it. The rest
            // goes under the installation path (the document root in test mode), plus "www" when
            // the root is not unified. Example: "../custom/a.xsl", installation path "/opt/app",
            // not unified, gives "/opt/app/www/custom/a.xsl". The runtime context is
            // dereferenced only on this path outside test mode.
            nCustomPos = href.indexOf("custom");
            if (-1 != nCustomPos)
            {
                // this stylesheet has a full filename! Use the installation path
                String myBase = "";
                // dodge to keep test cases working
                if (this.mbTestMode)
                {
                    myBase = this.msDocRoot;
                } 
                else
                {
                    if (re == null) throw new TransformerException("No runtime context");
                    myBase = re.getInstallLocation(); 
                }
                
                mT.traceUser(this, "Installpath=" + myBase);
                sb.append(myBase);
                if (!myBase.endsWith(mSepChar)) sb.append(mSepChar);
                if (!mbTestMode)
                {
                    if (!re.isRootUnified())
                    {
                        sb.append("www");
                        sb.append(mSepChar);
                    }
                }
                mT.traceUser(this, "One later=" + sb.toString());
            }
            else
            {
                sb.append(msXSLPath);
                if (!this.msXSLPath.endsWith(mSepChar)) sb.append(mSepChar);
            }
        }

        // nCustomPos stays 0 unless "custom" was found, and then the whole href is kept.
        sb.append(fixSepChar(href.substring(Math.max(0, nCustomPos))));
        cmlStr = sb.toString();
        mT.traceUser(this, "Full name=" + cmlStr);
        return new StreamSource(cmlStr);
    }

    /**
     * Splits a string at each occurrence of a delimiter, skipping empty parts.
     */
    public static Vector splitString(String aString, String aCharString)
    {

        // Example: "a,,b," split at "," gives [a, b], and an empty string gives an empty Vector.
        // aCharString must be non-empty; with length zero every token is empty and the position
        // never moves.
        int pos = 0;
        Vector vReturn = new Vector();

        int nDeltaCharStringSize = aCharString.length();
        int nStringleftSize = aString.length();
        int nRestPosition = nStringleftSize;

        String sPart = null;

        do
        {
            sPart = nextStringToken(aString, pos, aCharString);

            if (sPart != null)
            {
                if (!sPart.equals("")) vReturn.addElement(sPart);
                pos += sPart.length() + nDeltaCharStringSize;
                nRestPosition -= sPart.length() + nDeltaCharStringSize;
            }

        } while (nRestPosition > 0 && sPart != null);

        return vReturn;
    }

    private static String nextStringToken(String aString, int pos, String aToken)
    {
        String sReturn = null;
        int nPos = aString.indexOf(aToken, pos);
        // Null marks the end of the input. Without a further delimiter, the rest of the string is
        // the last token.
        if (pos >= aString.length()) { return null; }

        if (-1 == nPos)
        {
            sReturn = aString.substring(pos);
        }
        else
        {
            sReturn = aString.substring(pos, nPos);
        }

        return sReturn;
    }

    /**
     * Keeps only the last anCharPosition characters. padInteger(42, '0', 5) gives "00042". Extra
     * digits are cut from the left: padInteger(123456, '0', 3) gives "456". A minus sign stays in
     * place: padInteger(-5, '0', 4) gives "00-5".
     */
    public static String padInteger(int aValue, char aPadChar, int anCharPosition)
    {
        StringBuffer aSBuf = new StringBuffer();
        for (int k = 0; k < anCharPosition; k++)
        {
            aSBuf.append(aPadChar);
        }
        aSBuf.append(Integer.toString(aValue));
        String sPadded = aSBuf.toString();
        return sPadded.substring(sPadded.length() - anCharPosition);
    }

    /**
     * dummy print method - this is just for testing purposes
     * 
     * @param a
     */
    public static void printStringArray(String[] a)
    {
        StringBuffer sb = new StringBuffer();
        for (String astr : a)
        {
            sb.append(astr).append(' ');
        }
        System.out.println(sb.toString());
    }

    /**
     * Check if the File Separator is set correct. It is assumed, that on
     * platform windows the separator is '\'.
     * <p>
     * 
     * @param aFileName
     *            filename to check
     * @return the file name - fixed if needed
     */
    protected String fixSepChar(String aFileName)
    {

        DocTracer aTracer = DocTracer.getInstance();

        /* check the file.sepator character */
        aTracer.traceUser(this, "About to fix the sepchar for=" + aFileName);
        int nLen = 0;
        StringBuffer sb = new StringBuffer();
        String result = aFileName;
        nLen = aFileName.length();

        char sepChar = java.io.File.separatorChar;
        // The other platform's separator is replaced by this one; on Unix, for example,
        // "custom\a.xsl" becomes "custom/a.xsl". Names without it are returned as given.
        int  wrongChar = (sepChar == WIN_SEPCHAR)? X_SEPCHAR : WIN_SEPCHAR;
        
        if (aFileName.indexOf(wrongChar) > -1)
        {
            for (int i = 0; i < nLen; i++)
            {
                char c = aFileName.charAt(i);
                if (c == wrongChar)
                {
                    sb.append(sepChar);
                }
                else
                {
                    sb.append(c);
                }

            }
            result = sb.toString();
        }
        aTracer.traceUser(this, "Done fixing the sepchar result=" + result);
        return result;
    }

    
}
