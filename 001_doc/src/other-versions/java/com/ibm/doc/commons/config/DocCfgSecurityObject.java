package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

/** 
 * This class is the DOM like representation of the following DTD elements within the configuration files:
 *
 *      <!ELEMENT Security (Class, Path, ClientIPAddrCheck?, Encryption?)>
 *          <!ELEMENT Class (#PCDATA)>
 *          <!-- enable: defaults to 'N' -->
 *          <!ELEMENT ClientIPAddrCheck (#PCDATA)>
 *          <!-- enable: defaults to 'N' -->
 *          <!ELEMENT Encryption (#PCDATA)>
 *          <!ELEMENT Path (#PCDATA)>
 * 
 */
public final class DocCfgSecurityObject extends DocXMLObject
{
    //=================================================================
    //      C O N S T A N T   V A L U E S
    //=================================================================

    // Constant values for the XML tags
    private static final String  XML_CLASS_TAG                     = "Class";
    private static final String  XML_CLIENT_IP_ADDR_CHECK_TAG      = "ClientIPAddrCheck";
    /**
     * Encryption and ClientIPAddrCheck carry their flag in an 'enable' attribute. Their text
     * content is never read or written by this class.
     */
    private static final String  XML_ENCRYPTION_TAG                = "Encryption";
    private static final String  XML_PATH_TAG                      = "Path";






    //=================================================================
    //      P U B L I C   M E T H O D S
    //=================================================================

    /** 
     * Constructor to be used by a factory to create empty instances from XML files.
     * 
     * @param pParent the parent document object.
     */
    public DocCfgSecurityObject(final DocXMLObject pParent)
    {
        // Leaves Class and Path absent. getClassName then returns an empty string, while getPath
        // returns the raw lookup result.
        super("Security", pParent);
        final DocTracer vTracer = DocTracer.getInstance();
        if (vTracer != null)
        {
            vTracer.traceConstructor(this);
        }
    }



    /** 
     * This method, the constructor, creates an instance of a DocCfgSecurityObject object and
     * initializes it with parameter values.
     * 
     * @param pParent the parent document object.
     * @param pClassName the name of the interface implementation.
     * @param pPath path to  the class file that  contains  the security exit functionality,
     */
    public DocCfgSecurityObject(final DocXMLObject pParent, final String pClassName, final String pPath)
    {
        super("Security", pParent);
        final DocTracer vTracer = DocTracer.getInstance();
        if (vTracer != null)
        {
            vTracer.traceConstructor(this);
        }
        
        // Class is set before Path, the order the DTD requires for the Security element.
        this.setClass(pClassName);
        this.setPath(pPath);
    }



    /** 
     * Return the content of the interface implementation class name of the Security element.
     * If the Class entry didn't exist, an empty string is returned.
     * 
     * @return will return the class name.
     */
    public final String getClassName()
    {
        String vTmp = DocXMLObject.getElementFromChild(this, XML_CLASS_TAG);
        // A missing Class element is reported as an empty string, never as null.
        if (vTmp == null)
        {
            vTmp = "";
        }  
        return (vTmp);
    }



    /** 
     * This method checks the 'enabled' flag of the DocCfgSecurityObject.
     * It will return true, if the security feature 'ClientIPAddrCheck' is enabled and false if it is not enabled.
     * The check does not verifies the existence of the Security Configuration element!
     * 
     * @return true: if the security feature 'ClientIPAddrCheck' is enabled.
     *         false: if the feature is not enabled.
     */
    public final boolean isClientIPAddrCheckEnabled()
    {
        // Defaults to false. The result is false when the element or its enable attribute is
        // missing, and only enable="Y" gives true.
        return (DocConfigObject.isFeatureEnabled(this, XML_CLIENT_IP_ADDR_CHECK_TAG, false));
    }



    /** 
     * This method checks the 'enabled' flag of the DocCfgSecurityObject.
     * It will return true, if the security feature 'encryption' is enabled and false if it is not enabled.
     * If the Security feature 'Encryption' is NOT available within the configuration file or if the flag
     * has no value or is not equal 'Y', it  will return  false ! The check does not verifies  the existence of the Security
     * Configuration element!
     * 
     * @return true: if the security feature 'encryption' is enabled.
     *         false: if the feature is not enabled.
     */
    public final boolean isEncryptionEnabled()
    {
        return (DocConfigObject.isFeatureEnabled(this, XML_ENCRYPTION_TAG, false));
    }    


    
    /** 
     * Returns the content of the security path tag.
     * 
     * @return the path to the file that contains the security exit functionality.
     */
    public final String getPath()
    {
        return (DocXMLObject.getElementFromChild(this, XML_PATH_TAG));
    }


    
    /** 
     * This method sets the 'Encryption' feature enabled or disabled.
     * The feature is only accessible via this object. If the tag was not available within the 
     * configuration file, it will be created
     * 
     * @param pEnabled: true, if this feature shall be enabled.
     *                  false, if this feature shall be disabled.
     * 
     * The text within the tag will be untouched.
     */
    public final void setEncryptionEnabled(final boolean pEnabled)
    {
        // Creates the Encryption element if it is absent and writes only enable="Y" or enable="N";
        // the element text is left unchanged.
        DocConfigObject.setFeatureEnabled(this, XML_ENCRYPTION_TAG, pEnabled);
    }    


    
    /** 
     * Sets the content of the security path tag.
     * 
     * @param pPath new path to the file that contains the security exit functionality.
     */
    public void setPath(final String pPath)
    {
        // Updates the first Path element and adds one only when none exists, so repeated calls
        // never duplicate it.
        DocXMLObject vPathObject = this.getFirstObject(XML_PATH_TAG);
            
        if (vPathObject == null)
        {
            // there wasn't a Path element, create one and add it to the security element
            vPathObject = new DocXMLObject(XML_PATH_TAG, this);           
            this.addChildObject(vPathObject);
        }
        vPathObject.setElement(pPath); 
    }
 
    
    /** 
     * Sets the content of the security class tag.
     * If the tag was not available within the configuration file, it will be created.
     * 
     * @param pClassName new class name.
     */
    public void setClass(final String pClassName)
    {
        // Same reuse-or-create rule as setPath, applied to the Class element.
        DocXMLObject vClassObject = this.getFirstObject(XML_CLASS_TAG);
            
        if (vClassObject == null)
        {
            // there wasn't a Class element, create one and add it to the security element
            vClassObject = new DocXMLObject(XML_CLASS_TAG, this);           
            this.addChildObject(vClassObject);
        }
        vClassObject.setElement(pClassName); 
    }
    
     
    /** 
     * This method sets the 'ClientIPAddrCheck' feature enabled or disabled.
     * The feature is only accessible via this object. If the tag was not available within the 
     * configuration file, it will be created
     * 
     * @param pEnabled: true, if this feature shall be enabled.
     *                  false, if this feature shall be disabled.
     * 
     * The text within the tag will be untouched.
     */
    public final void setClientIPAddrCheckEnabled(final boolean pEnabled)
    {
        DocConfigObject.setFeatureEnabled(this, XML_CLIENT_IP_ADDR_CHECK_TAG, pEnabled);
    }    
}
