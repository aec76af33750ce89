package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.DocInvalidXMLDocException;
import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.base.IPrintPreviewTransform;
import com.ibm.doc.base.ISecurityInterface;
import com.ibm.doc.util.ConfigXMLObjectsFactory;
import com.ibm.doc.util.DocXMLParser;
import com.ibm.doc.util.DocXMLRootObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/** 
 * This class is the central class for the configuration file.
 * The file itself is of type XML.
 */
public final class DocConfigObject 
{
    //=================================================================
    //      M E M B E R   V A R I A B L E S
    //=================================================================
    private static DocConfigObject inst = null; // instance of the singleton
    /**
     * Root of the parsed configuration, assigned once in the constructor. Every delegating method
     * dereferences it without a null check.
     */
    private DocCfgBaseObject configBaseObj;
    /**
     * Runtime objects that are not read from the file. They are null on every new instance until
     * the matching setter is called.
     */
    private IPrintPreviewTransform mPrintPreviewTransObj; // instance of the print preview transform class

    private ISecurityInterface mPasswordSecurityClass = null; // instance of a password security class

    private String mXMLFilename;
    /**
     * Null until setDocumentRoot is called; the constructor never reads a document root from the
     * file.
     */
    private String mDocumentRoot;
    
    


    //=================================================================
    //      P U B L I C   M E T H O D S
    //=================================================================

    /** 
     * The private constructor, it's used from the static createInstance() method for creating the instance.
     */
    private DocConfigObject(final String pXMLFilename) throws  DocInvalidXMLDocException
    {        
        // Parsing runs before any field is assigned. If scan throws, construction fails and
        // createInstance leaves inst null, so the next call tries again. The cast assumes the
        // factory produces a DocXMLRootObject root.
        DocXMLRootObject XMLObj = (DocXMLRootObject)DocXMLParser.scan(pXMLFilename , new ConfigXMLObjectsFactory());
        configBaseObj = XMLObj.getConfigObject();
        // Kept so that write() overwrites the same file that was read.
        mXMLFilename = pXMLFilename;
        mPrintPreviewTransObj = null;
        mPasswordSecurityClass = null;
        mDocumentRoot = null;
    }

 
    
    /**
     * Create the instance, initialized with the contents of the file given by the parameter.
     * This method will create at the first call the base object.
     * 
     * With each additional call, this method will only return the instance.
     * 
     * @param filepath to be used for scanning the XML document.
     * 
     * @return will return the singleton instance.
     * 
     * @throws  DocInvalidXMLDocException if the parsing of the XML file returns an error.
     */
    public synchronized static DocConfigObject createInstance(final String  filepath) throws  DocInvalidXMLDocException
    {
        // The path is used only on the first call. Later calls return the existing instance even
        // when given a different path, so loading another file requires deleteInstance first. The
        // method is synchronized so two threads cannot both parse and create an instance.
        if (inst == null)
        {
             inst = new DocConfigObject(filepath);
        }
        return (inst);
    }




    /**
     *  This method will delete the instance from the system and free the occupied memory.
     *  Afterwards all data contained within the in memory representation is lost.
     *  Only use this function at server shutdown or if a new instance with new values
     *  shall be initialized.
     */
    public final static synchronized void  deleteInstance()
    {
        // Only the static reference is dropped. Code that already holds the old instance keeps
        // using it, and getInstance returns null until createInstance runs again.
        inst = null;
    }




    /** 
     * Method to access the singleton instance of this class.
     * 
     * @return returns the instance of the class or null in the case, that there isn't already an instance
     *         created by using the createInstance() method
     */
    public static DocConfigObject getInstance()
    {
        // Not synchronized, and may return null. DocCfgPreviewTransform.setActive(true) and the
        // no-argument DocConversionConfigObject constructor dereference the result directly.
        return (inst);
    }




    /** 
     * See DocCfgBaseObject.addLanguage(String)
     */
    public void addLanguage(final String pLanguage)
    {
        configBaseObj.addLanguage(pLanguage);
    }


                    
    
    /** 
     * Method to access the DocCfgASFServletObject.
     * 
     * @return the ASFServlet object or null.
     */
    public final DocCfgASFServletObject getASFServletConfigObject()
    {
        return (configBaseObj.getASFServletConfigObject());
    }
    



            
    
    /** 
     * Method to access the buttons of the client.
     * 
     * @return the DocXMLObject for the client's button part of the ASFServlet element or null.
     */
    public final DocXMLObject getClientButtonsObject()
    {
        return (configBaseObj.getClientButtonsObject());
    }




            
    
    /** 
     * Method to access the menus of the client.
     * 
     * @return the DocXMLObject for the client's menu part of the ASFServlet element or null.
     */
    public final DocXMLObject getClientMenusObject()
    {
        return (configBaseObj.getClientMenusObject());
    }


            
    
    /** 
     * Method to access the toolbar of the client.
     * 
     * @return the DocXMLObject for the client's toolbar part of the ASFServlet element or null.
     */
    public final DocXMLObject getClientToolbarObject()
    {
        return (configBaseObj.getClientToolbarObject());
    }




    /** 
     * See DocCfgBaseObject.getComment()
     */
    public final String getComment()
    {
        return (configBaseObj.getComment());
    }


    
    
    /** 
     * See DocCfgBaseObject.getCustomerName()
     */
    public final String getCustomerName()
    {
        return (configBaseObj.getCustomerName());
    }





    /**
     * See: this.mDocumentRoot
     */
    public final String getDocumentRoot()
    {
        return this.mDocumentRoot;
    }





    /** 
     * Method to access the buttons of the editor.
     * 
     * @return the DocXMLObject for the editor's button part of the ASFServlet element or null.
     */
    public final DocXMLObject getEditorButtonsObject()
    {
        return (configBaseObj.getEditorButtonsObject());
    }

    
    
    
            
    
    /** 
     * Method to access the toolbar of the editor.
     * 
     * @return the DocXMLObject for the editor's toolbar part of the ASFServlet element or null.
     */
    public final DocXMLObject getEditorToolbarObject()
    {
        return (configBaseObj.getEditorToolbarObject());
    }



    
    
    /** 
     * See DocCfgBaseObject.getLastChanged()
     */
    public final String getLastChanged()
    {
        return (configBaseObj.getLastChanged());
    }


    
    
    /** 
     * See DocCfgBaseObject.getLastChangeBuildNumber()
     */
    public final String getLastChangeBuildNumber()
    {
        return (configBaseObj.getLastChangeBuildNumber());
    }


    
    
    /** 
     * See DocCfgBaseObject.getLastChangedBy()
     */
    public final String getLastChangedBy()
    {
        return (configBaseObj.getLastChangedBy());
    }


    
    
    /** 
     * Method to access the logging configuration.
     * 
     * @return the DocCfgLoggingObject or null.
     */
    public final DocCfgLoggingObject getLogConfigObject()
    {
        return (configBaseObj.getLogConfigObject());
    }




    /** 
     * Method to access the mailing host configuration.
     * 
     * @return the DocCfgMailingObject or null.
     */
    public final DocCfgMailingObject getMailingConfigObject()
    {
        return (configBaseObj.getMailingConfigObject());
    }



    
    
    /** 
     * See: DocCfgBaseObject.getNetworkConfigFile()
     */
    public final String getNetworkConfigFile()
    {
        return (configBaseObj.getNetworkConfigFile());
    }


    
    
    /** 
     * See DocCfgBaseObject.getNLSLanguageList()
     */
    public final String[] getNLSLanguageList()
    {
        return (configBaseObj.getNLSLanguageList());
    }


    
    
    /** 
     * See DocCfgBaseObject.getNLSPath()
     */
    public final String getNLSPath()
    {
        return (configBaseObj.getNLSPath());
    }


    
    
    /** 
     * See DocCfgBaseObject.getPasswordSecurityObject()
     * If there is no Security element yet, a default one is created and added.
     */
    public final DocCfgSecurityObject getSecurityObject()
    {
        // This getter has a side effect. When no Security element exists, it adds a default one
        // with the implementation class name and an empty path to the tree. A later write that
        // includes security will therefore store that element.
        DocCfgSecurityObject vObj = configBaseObj.getPasswordSecurityObject();
        if (vObj == null)
        {
            vObj = new DocCfgSecurityObject(configBaseObj, "com.ibm.doc.security.DocSecurityImplementation", "");
            configBaseObj.addChildObject(vObj);
        }
        return (vObj);
    }


    
    /** 
     * See: this.mPrintPreviewTransObj
     */
    public final IPrintPreviewTransform getPrintPreviewTransformObject()
    {
        return (this.mPrintPreviewTransObj);
    }

    
    
    /** 
     * See: this.mPasswordSecurityClass
     */
    public final ISecurityInterface getPasswordSecurityClass()
    {
        return (this.mPasswordSecurityClass);
    }

    
    
    /** 
     * See DocCfgBaseObject.removeLanguage(String)
     */
    public void removeLanguage(final String pLanguage)
    {
        configBaseObj.removeLanguage(pLanguage);
    }


    

    /** 
     * Set the IPrintPreviewTransform object to to be used with service calls.
     * 
     * @param pPrintPreviewTransObj the IPrintPreviewTransform object, to use.
     */
    public final void setPrintPreviewTransformObject(final IPrintPreviewTransform pPrintPreviewTransObj)
    {
        this.mPrintPreviewTransObj = pPrintPreviewTransObj;
    }
    
    

    /** 
     * Set the ISecurityInterface object to be used with service calls.
     * 
     * @param pPasswordSecurityClass the ISecurityInterface object to be used.
     */
    public final void setPasswordSecurityClass(final ISecurityInterface pPasswordSecurityClass)
    {
        this.mPasswordSecurityClass = pPasswordSecurityClass;
    }
    
    
    
    /** 
     * See DocCfgBaseObject.updateComment(String)
     */
    public boolean updateComment(final String pComment)
    {
        return (configBaseObj.updateComment(pComment));
    }



    
    /** 
     * See DocCfgBaseObject.updateCustomerName(java.lang.String)
     */
    public boolean updateCustomerName(final String pCustomerName)
    {
        return (configBaseObj.updateCustomerName(pCustomerName));
    }

    
    
    
    /** 
     * See DocCfgBaseObject.updateLastChangeBuildNumber(java.lang.String)
     */
    public boolean updateLastChangeBuildNumber(final String pBuildNumber)
    {
        return (configBaseObj.updateLastChangeBuildNumber(pBuildNumber));
    }




    /** 
     * See DocCfgBaseObject.updateLastChanged(java.lang.String)
     */
    public boolean updateLastChanged(final String pLastChange)
    {
        return (configBaseObj.updateLastChanged(pLastChange));
    }

    
    
    
    /** 
     * See DocCfgBaseObject.updateLastChangedBy(java.lang.String)
     */
    public boolean updateLastChangedBy(final String pLastChangedBy)
    {
        return (configBaseObj.updateLastChangedBy(pLastChangedBy));
    }




    /** 
     * See DocCfgBaseObject.updateNetworkConfigFile(java.lang.String)
     */
    public boolean updateNetworkConfigFile(final String pEtcPath)
    {
        return (configBaseObj.updateNetworkConfigFile(pEtcPath));
    }



    /** 
     * See DocCfgBaseObject.updateNLSPath()
     */
    public boolean updateNLSPath(final String pNLSPath)
    {
        return (configBaseObj.updateNLSPath(pNLSPath));
    }

    
    
    
    /** 
     * Method to access the spellcheck configuration object.
     * 
     * @return the DocCfgSpellcheckObject or null.
     */
    public final DocCfgSpellcheckObject getSpellcheckConfigObject()

    {
        return (configBaseObj.getSpellcheckConfigObject());
    }



    /** 
     * Method to access the TestEnv object.
     * 
     * @return the DocCfgTestEnvObject or null.
     */
    public final DocCfgTestEnvObject getTestEnvConfigObject()
    {
        return (configBaseObj.getTestEnvConfigObject());
    }
    

    
    
    /** 
     * Method to access the tracing configuration.
     * 
     * @return the DocCfgTracingObject or null.
     */
    public final DocCfgTracingObject getTraceConfigObject()
    {
        return (configBaseObj.getTraceConfigObject());
    }
    

    
    
    /**
     * This method will return a String representation of the configuration file.
     * The content of this top-level object will be merged with all the sub-objects. The result will
     * be formatted in XML syntax and returned.
     * 
     * @return XML data of root object and all sub objects
     */
    public final String getXML()
    {
        // Returns the full tree without the XML declaration that writeCommon prepends.
        return (configBaseObj.getXML(true, true));
    }
    

    
    
    /** 
     * See DocCfgBaseObject.getXSLConversionFile()
     */
    public final String getXSLConversionFile()
    {
        return (configBaseObj.getXSLConversionFile());
    }


    
    
    /** 
     * This method will check, if a tag is existent in the XML configration and if the enable="Y" attribute
     * is set on it.
     * 
     * @return true: the feature is enabled.
     *         false: the feature is disabled or in doubt it is disabled.
     */
    public static boolean isFeatureEnabled(final DocXMLObject pParent, final String pTagName, final boolean pDefault)
    {
        // pDefault is returned when pParent or pTagName is null, the element is missing, or it has
        // no enable attribute. Once enable is present, it alone decides, and only an exact "Y"
        // gives true. Example: with pDefault true, <Encryption/> gives true but <Encryption
        // enable="yes"/> gives false.
        boolean vEnabled = pDefault;
        if ((pParent != null) && (pTagName != null))
        {
            // get the feature tag
            DocXMLObject vTmp = DocXMLObject.getChildObject(pParent, pTagName);
            if (vTmp != null)
            {
                // check the value of the enable tag
                String vEnable = vTmp.getAttributeValue("enable");
                if (vEnable != null)
                {    
                    if (vEnable.equals("Y"))
                    {
                        vEnabled = true;
                    }
                    else
                    {
                        vEnabled = false;
                    }
                }    
            }    
        }    
        return (vEnabled);
    }



    
    /**
     * Can be used  to overwrite the configured / missing Document Root.
     * 
     * @param pDocumentRoot the path on the filesystem, that has to become the document root of this web application.
     */
    public final void setDocumentRoot(final String pDocumentRoot)
    {
        this.mDocumentRoot = pDocumentRoot;
    }


    
    /** 
     * This method sets the 'enable' attribute of the specified tag enabled or disabled.
     * The tag is only accessible via this object. If the tag was not available within the 
     * configuration file, it will be created.
     * 
     * @param pParent the parent within the document for the feature.
     * @param pTagName name of the tag to be used for the feature.
     * @param pEnable: 'Y' or 'N'!
     * 
     * The text within the tag will be untouched.
     */
    public static void setFeatureEnabled(final DocXMLObject pParent, final String pTagName, final String pEnable)
    {
        // Null arguments and any value other than the exact "Y" or "N" are ignored silently, with
        // no exception. For example, "y" changes nothing.
        if ((pParent != null) && (pTagName != null) && (pEnable != null) && ((pEnable.equals("Y")) || (pEnable.equals("N"))))
        {
            // first get the  the feature tag
            DocXMLObject vTmp = DocXMLObject.getChildObject(pParent, pTagName);
            
            //does the respective tag need to be created?
            if (vTmp == null)
            {
                // Yes, in this case create it  and add it to the parent,  identified by  the configuration object
                vTmp = new DocXMLObject(pTagName, pParent);
                // The element is created only when missing, so a call adds at most one element.
                // Its text is never touched.
                pParent.addChildObject(vTmp);
            }
            // set enabled attribute
            vTmp.setAttribute("enable", pEnable, true);
        }    
    }



    
    /** 
     * This method sets the 'enable' attribute of the specified tag enabled or disabled.
     * The tag is only accessible via this object. If the tag was not available within the 
     * configuration file, it will be created.
     * 
     * @param pParent the parent within the document for the feature.
     * @param pTagName name of the tag to be used for the feature.
     * @param pEnabled: true, if this feature shall be enabled.
     *                  false, if this feature shall be disabled.
     * 
     * The text within the tag will be untouched.
     */
    public final static void setFeatureEnabled(final DocXMLObject pParent, final String pTagName, final boolean pEnabled)
    {
        // Maps the boolean onto the validated string overload, so both entry points write only "Y"
        // or "N".
        if (pEnabled)
        {
            setFeatureEnabled(pParent, pTagName, "Y");
        }
        else
        {
            setFeatureEnabled(pParent, pTagName, "N");
        }
    }    


    
    /** 
     * See DocCfgBaseObject.updateXSLPath()
     */
    public boolean updateXSLPath(final String pXSLPath)
    {
        return (configBaseObj.updateXSLPath(pXSLPath));
    }




    /** 
     * See: DocCfgBaseObject.getXSLPath()
     */
    public final String getXSLPath()
    {
        return (configBaseObj.getXSLPath());
    }




    /** 
     * See: DocCfgBaseObject.updateXSLConversionFile()
     */
    public boolean updateXSLConversionConfigFile(final String pEtcPath)
    {
        return (configBaseObj.updateXSLConversionFile(pEtcPath));
    }



    /** 
     * This method uses the originally used filepath to the configuration file and overwrites this
     * file with the actual contents.
     * 
     * Data will be converted to ISO-8859-1.
     * 
     * @exception IOException: writing data to filesystem failed.
     * @exception UnsupportedEncodingException: writing data to filesystem failed.
     */
    public void write() throws IOException, UnsupportedEncodingException
    {
        // By default, a complete storage is performed.
        this.writeCommon(true,
                         1,
                         true,       // client
                         true,       // editor
                         true,       // mailing objects
                         true,       // security object
                         true,       // spell check support
                         true);      // tracing objects
    }  



    /** 
     * This method uses the originally used filepath to the configuration file and overwrites this
     * file with the actual contents.
     * 
     * Data will be converted to ISO-8859-1.
     * 
     * @param pCompleteStorage if true: all elements will be stored.
     *           false: only static elements will be stored (elements that where read via setter methods from
     *           the client will not be stored!
     * 
     * @exception IOException: writing data to filesystem failed.
     * @exception UnsupportedEncodingException: writing data to filesystem failed.
     */
    public void write(final boolean pCompleteStorage) throws IOException, UnsupportedEncodingException
    {
        // Passing false omits the client, editor, mailing, security, spellcheck and tracing
        // sections as well, not only elements set through setters. The indentation level is fixed
        // at 1.
        this.writeCommon(pCompleteStorage,
                         1,
                         pCompleteStorage, // client
                         pCompleteStorage, // editor
                         pCompleteStorage, // mailing objects
                         pCompleteStorage, // security object
                         pCompleteStorage, // spell check support
                         pCompleteStorage);// tracing objects
    }  



    
    /** 
     * This method uses the originally used filepath to the configuration file and overwrites this
     * file with the actual contents.
     * 
     * Data will be converted to ISO-8859-1.
     * 
     * @param pCompleteStorage if true: all elements will be stored.
     *           false: only static elements will be stored (elements that where read via setter methods from
     *           the client will not be stored!
     * @param pIndentLevel indentation level of the basic data
     * @param pClient if true: all elements of the client part will be stored.
     *           false: client elements will be omitted.
     * @param pEditor if true: all elements of the editor will be stored.
     *           false: editor elements will be omitted.
     * @param pMailing if true: all elements concerning mailing will be stored.
     *           false: mailing elements will be omitted.
     * @param pSecurity if true: all elements concerning security will be stored.
     *           false: security elements will be omitted.
     * @param pSpellCheck if true: all elements concerning spellchecking will be stored.
     *           false: spellcheck elements will be omitted.
     * @param pTrace if true: all elements concerning tracing will be stored.
     *           false: tracing elements will be omitted.
     * 
     * @exception IOException: writing data to filesystem failed.
     * @exception UnsupportedEncodingException: writing data to filesystem failed.
     */
    public void write(final boolean pCompleteStorage,
                      final int     pIndentLevel,
                      final boolean pClient, 
                      final boolean pEditor,
                      final boolean pMailing,
                      final boolean pSecurity,
                      final boolean pSpellCheck,
                      final boolean pTrace) throws IOException, UnsupportedEncodingException
    {
        this.writeCommon(pCompleteStorage,
                         pIndentLevel,
                         pClient, 
                         pEditor,
                         pMailing,
                         pSecurity,
                         pSpellCheck,
                         pTrace);
    }  




    
            
    
    /** 
     * This method is the common write() function.
     * It overwrites the file at the originally used filepath of the configuration file with the
     * contents fetched by this function.
     * 
     * Data will be converted to ISO-8859-1.
     */
    private void writeCommon(final boolean pCompleteStorage,
                             final int     pIndentLevel,
                             final boolean pClient, 
                             final boolean pEditor,
                             final boolean pMailing,
                             final boolean pSecurity,
                             final boolean pSpellCheck,
                             final boolean pTrace) throws IOException, UnsupportedEncodingException
    {
        // The declared encoding must match the charset used in getBytes below; changing one
        // without the other makes the file's declaration wrong.
        StringBuffer vData = new StringBuffer("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n");
        vData.append(configBaseObj.getXML(true, pIndentLevel, pCompleteStorage,pClient, pEditor, pMailing, pSecurity, pSpellCheck, pTrace));
        // Characters outside ISO-8859-1 are replaced by '?', because String.getBytes substitutes
        // unmappable characters. ISO-8859-1 is a standard charset that every JVM supports, so the
        // encoding exception is not raised in practice.
        byte[] vBytes = vData.toString().getBytes("ISO-8859-1");
        // The whole file at the path given to createInstance is rewritten; there is no other
        // target.
        DocBasics.writeBinaryFile(mXMLFilename, vBytes);
    }
}
