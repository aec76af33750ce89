package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.List;

/** 
 * This class is the DOM like representation of the following DTD element within the configuration file:
 * 
 *      <!-- Preview Objects -->
 *      <!ELEMENT Transform (Class?, Path?, Command?, URL?) >
 *           <!ATTLIST Transform
 *           name CDATA #REQUIRED
 *           extension CDATA #REQUIRED
 *           active (Y|N) 'N' >
 *           <!ELEMENT Class (#PCDATA)>
 *           <!-- pds: activation of use of the PDS path as input directory in batch mode (defaults to 'N') -->
 *           <!ELEMENT Path (#PCDATA)>
 *           <!ELEMENT Command (#PCDATA)>
 *           <!ELEMENT URL (#PCDATA)>
 * 
 */
public final class DocCfgPreviewTransform extends DocXMLObject
{
    //=================================================================
    //      C O N S T A N T   V A L U E S
    //=================================================================

    // Constant values for the XML tags
    private static final String          XML_ATTR_ACTIVE                  = "active";  
    private static final String          XML_ATTR_NAME                    = "name";
    private static final String          XML_ATTR_EXTENSION               = "extension";
    private static final String          XML_CLASS_TAG                    = "Class";
    private static final String          XML_PATH_TAG                     = "Path";
    private static final String          XML_PATH_PDS_ATTRIB              = "pds";
    private static final String          XML_COMMAND_TAG                  = "Command";
    private static final String          XML_URL_TAG                      = "URL";




    //=================================================================
    //      P U B L I C   M E T H O D S
    //=================================================================

    /** 
     * Constructor to be used by a factory to create empty instances from XML files.
     * 
     * @param pParent the parent document object.
     */
    public DocCfgPreviewTransform(final DocXMLObject pParent)
    {
        // Leaves every attribute and child unset for the parser to fill. Until then getName
        // returns an empty string, isActive returns false and hasPathChild returns false.
        super("Transform", pParent);
        final DocTracer vTracer = DocTracer.getInstance();
        // A tracer may not exist yet, so tracing is skipped rather than failing construction.
        if (vTracer != null)
        {
            vTracer.traceConstructor(this);
        }
    }



    /** 
     * This method, the constructor, creates an instance of a DocCfgPreviewTransform object and
     * initializes it with parameter values.
     * 
     * @param pParent the parent document object.
     * @param pName the transform name.
     * @param pExtension the document extension the transform will be applied on.
     * @param pClass the transform class.
     * @param pPath path to locate resources for the transform (like XSL scripts).
     * @param pCommand name of the command to be started (including parameters).
     * @param pURL URL to invoke an external programm.
     */
    public DocCfgPreviewTransform(final DocXMLObject pParent, final String pName, final String pExtension, final String pClass, 
                                  final String pPath, final String pCommand, final String pURL)
    {
        super("Transform", pParent);
        final DocTracer vTracer = DocTracer.getInstance();
        if (vTracer != null)
        {
            vTracer.traceConstructor(this);
        }

        // Set basic attributes
        this.setName(pName);
        this.setExtension(pExtension);
        // Each setter below creates its child element if it is missing, so Class, Path, Command
        // and URL all exist after construction. In this overload the Path always gets pds
        // inactive.
        this.setTransformClass(pClass);

        // Setup the element 'Path'.
        this.setPath(pPath, false);
        
        // Setup the element 'Command'.   
        this.setCommand(pCommand);

        // Setup the element 'URL'.
        this.setURL(pURL);

        // A newly created transform starts as inactive.
        this.setActive(false);
    }


    /**
     * This method, the constructor, creates an instance of a DocCfgPreviewTransform object and
     * initializes it with parameter values, including the pds attribute of the Path element.
     * 
     * @param pParent the parent document object.
     * @param pName the transform name.
     * @param pExtension the document extension the transform will be applied on.
     * @param pClass the transform class.
     * @param pPath path to locate resources for the transform (like XSL scripts).
     * @param pCommand name of the command to be started (including parameters).
     * @param pURL URL to invoke an external programm.
     * @param pPDSAttribute true: activation of use of the PDS path as input directory in batch mode
     *                      false: the pds attribute is not active
     */
    public DocCfgPreviewTransform(final DocXMLObject pParent, final String pName, final String pExtension, final String pClass, 
                                  final String pPath, final String pCommand, final String pURL, final boolean pPDSAttribute)
    {
        super("Transform", pParent);
        final DocTracer vTracer = DocTracer.getInstance();
        if (vTracer != null)
        {
            vTracer.traceConstructor(this);
        }

        // Set basic attributes
        this.setName(pName);
        this.setExtension(pExtension);
        // Same setup as the overload without the flag, except that the pds attribute of Path comes
        // from pPDSAttribute instead of always being inactive.
        this.setTransformClass(pClass);

        // Setup the element 'Path'.
        this.setPath(pPath, pPDSAttribute);
        
        // Setup the element 'Command'.   
        this.setCommand(pCommand);

        // Setup the element 'URL'.
        this.setURL(pURL);

        // A newly created transform starts as inactive.
        this.setActive(false);
    }


    /** 
     * This method, the constructor, creates an instance of a DocCfgPreviewTransform object and
     * initializes it with parameter values.
     * 
     * @param pParent the parent document object.
     * @param pName the transform name.
     * @param pExtension the document extension the transform will be applied on.
     * @param pPSegDatasets Array of dataset names where PSEGs may be located.
     * @param pOverlayDatasets Array of dataset names where overlays may be located.
     * @param pPDSAttribute value of the pds attribute of the path object.
     * @param pURL URL to invoke an external programm.
     */
    public DocCfgPreviewTransform(final DocXMLObject pParent, final String pName, final String pExtension, final String[] pPSegDatasets, 
                                  final String[] pOverlayDatasets, final String pPDSAttribute, final String pURL)
    {
        super("Transform", pParent);
        final DocTracer vTracer = DocTracer.getInstance();
        if (vTracer != null)
        {
            vTracer.traceConstructor(this);
        }

        // Set basic attributes
        this.setName(pName);
        // This overload creates no Class or Command element. Its Path child is a
        // DocCfgPreviewTransformPathObject built from the dataset arrays, which is the type
        // getPreviewTransformPathObject casts to.
        this.setExtension(pExtension);

        // Setup the path object.   
        this.setTransformPathObject(pPDSAttribute, pPSegDatasets, pOverlayDatasets);

        // Setup the element 'URL'.
        this.setURL(pURL);

        // A newly created transform starts as inactive.
        this.setActive(false);
    }




    /** 
     * Return the content of the XML tag "Class" within the "Transform" element.
     * 
     * @return will return the transform class.
     */
    public final String getTransformClass()
    {
        return (DocXMLObject.getElementFromChild(this, XML_CLASS_TAG));
    }



    /** 
     * Return the content of the XML tag "Command" within the "Transform" element.
     * 
     * @return will return the name of the command to be started by this transform.
     */
    public final String getCommand()
    {
        return (DocXMLObject.getElementFromChild(this, XML_COMMAND_TAG));
    }



    /** 
     * Return the content of the XML attribute "extension" within the "Transform" element.
     * 
     * @return will return the document extension.
     */
    public final String getExtension()
    {
        // Not normalised like getName, so the result may be null when the attribute is missing.
        return (this.getAttributeValue(XML_ATTR_EXTENSION));
    }



    /** 
     * Return the content of the XML attribute "name" within the "Transform" element.
     * 
     * @return will return the name of the transform.
     */
    public final String getName()
    {
        String vTmp = this.getAttributeValue(XML_ATTR_NAME);
        // A missing name is mapped to an empty string, so callers can compare names without a null
        // check.
        if (vTmp == null)
        {
            vTmp = "";
        }  
        return (vTmp);
    }



    /** 
     * Return the content of the XML tag "Path" within the "Transform" element.
     * 
     * @return will return the path to transform class.
     */
    public final String getPath()
    {
        return (DocXMLObject.getElementFromChild(this, XML_PATH_TAG));
    }



    /** 
     * Return the content of the XML tag "URL" within the "Transform" element.
     * 
     * @return will return the URL .
     */
    public final String getURL()
    {
        return (DocXMLObject.getElementFromChild(this, XML_URL_TAG));
    }



    /** 
     * This method is used to determine, if the Transform Element has a Path Child Element.
     * 
     * @return true: transform has a Path Child element.
     *         false: transform has not a Path Child element.
     */
    public final boolean hasPathChild()
    {
        boolean vHasPathChild = false;
        // Only the presence of a Path element is tested; a Path with no text still counts.
        if (this.getFirstObject(XML_PATH_TAG) != null)
        {
            vHasPathChild = true;
        }

        return (vHasPathChild);        
    }



    /** 
     * This method is used to decide whether the transform defined for this extension uses the PDS checkout
     * directory as input directory, as set by the pds attribute of the Path element.
     * 
     * @return true: the pds attribute of the Path element is active.
     *         false: there is no Path element or its pds attribute is not active.
     */
    public final boolean isPDSPath()
    {
        boolean vPDSPath = false;
        DocXMLObject vTmp = this.getFirstObject(XML_PATH_TAG);
        if (vTmp != null)
        {
            // Only the first Path element is consulted; any further Path elements are ignored.
            vPDSPath = vTmp.isAttribActive(XML_PATH_PDS_ATTRIB);
        }
        return (vPDSPath);
    }


    /** 
     * Returns the state of the active attribute.
     * 
     * @return true: transform is active.
     *         false: transform is inactive.
     */
    public final boolean isActive()
    {
        boolean vActive = false;

        String vTmp = this.getAttributeValue(XML_ATTR_ACTIVE);
        if (vTmp != null)
        {
            // Only the exact, case-sensitive "Y" counts as active. A missing attribute, "N" and
            // "y" all mean inactive, which matches the DTD default 'N'.
            if (vTmp.equals("Y"))
            {    
                vActive = true;
            }
        }

        return (vActive);
    }

 
	/** 
     * Sets the state of the active attribute.
	 * 
	 * @param pActive true: transform is active.
	 *                false: transform is inactive.
	 */
    public void setActive(final boolean pActive)
    {                
        // The false branch touches only this element. The constructors call only setActive(false),
        // so creating a transform never needs the DocConfigObject singleton.
        if (pActive)
        {
            // Only one transform in the Preview section of the XML config file is allowed to be 'active'.
            // Therefore reset the active attribute of all other transforms before setting it for this transform element.
            final DocCfgPreviewObject vPrev    = DocConfigObject.getInstance().getASFServletConfigObject().getPreviewObject();
            final DocCfgPreviewObject.TransformList   vTList  = vPrev.getTransformList();
            // All transforms are reset to "N" before this one is set to "Y". If this transform is
            // itself in the list, the loop's "N" is then overwritten, leaving exactly one "Y".
            // Reversing the order would leave none active.
            for (int vI = 0; vI < vTList.getTransformNbr(); vI++)
            {
                vTList.getTransform(vI).setAttribute(XML_ATTR_ACTIVE, "N", true);
            }
            
            // Set the active attribute to Yes
            this.setAttribute(XML_ATTR_ACTIVE, "Y", true);        
        }
        else
        {
            // Set the active attribute to No
            this.setAttribute(XML_ATTR_ACTIVE, "N", true);
        }
    }
 
    
    /** 
     * Updates the command and/or creating it, if it didn't exist.
     * 
     * @param pCommand new content of the XML Command element within a transform element.
     */
    public void setCommand(final String pCommand)
    {
        // Updates the first Command element in place and adds one only when none exists, so
        // repeated calls never duplicate it. If the file already holds several Command elements,
        // only the first is changed.
        DocXMLObject vCommandObject = this.getFirstObject(XML_COMMAND_TAG);
            
        if (vCommandObject == null)
        {
            // there wasn't a Command element, create one and add it to the transform element
            vCommandObject = new DocXMLObject(XML_COMMAND_TAG, this);           
            this.addChildObject(vCommandObject);
        }
        vCommandObject.setElement(pCommand); 
   }
 
    
    /** 
     * Updates the transform extension within a transform element.
     * 
     * @param pExtension new content of the extension attribute within the transform element.
     */
    public final void setExtension(final String pExtension)
    {
        this.setAttribute(XML_ATTR_EXTENSION, pExtension, true);
    }
 
    
    /** 
     * Updates the transform name within a transform element.
     * 
     * @param pName new content of the name attribute within the transform element.
     */
    public final void setName(final String pName)
    {
        this.setAttribute(XML_ATTR_NAME, pName, true);
    }
 
    
    /** 
     * Updates the transform path (and the pds attribute) within a transform element.
     * 
     * @param pPath new content of the XML path element within a transform element.
     * @param pPDSAttribute new content of the pds attribute within the path element.
     */
    public void setPath(final String pPath, final boolean pPDSAttribute)
    {
        // Reuses the first Path element or adds one. The pds attribute is written on every call,
        // so setPath(p, false) also clears a pds flag that was active before.
        DocXMLObject vPathObject = this.getFirstObject(XML_PATH_TAG);
            
        if (vPathObject == null)
        {
            // there isn't a Path element, create one and add it to the transform element
            vPathObject = new DocXMLObject(XML_PATH_TAG, this);           
            this.addChildObject(vPathObject);
        }
        vPathObject.setElement(pPath); 
        vPathObject.setAttribActive(XML_PATH_PDS_ATTRIB, pPDSAttribute);
   }
 
    
    /** 
     * Updates the pds attribute of the path element within a transform element.
     * 
     * @param pPDSAttribute new content of the pds attribute within the path element.
     */
    public void setPDSAttribute(final boolean pPDSAttribute)
    {
        // Only the pds attribute is changed. A Path element created here gets no text.
        DocXMLObject vPathObject = this.getFirstObject(XML_PATH_TAG);
            
        if (vPathObject == null)
        {
            // there isn't a Path element, create one and add it to the transform element
            vPathObject = new DocXMLObject(XML_PATH_TAG, this);           
            this.addChildObject(vPathObject);
        }
        vPathObject.setAttribActive(XML_PATH_PDS_ATTRIB, pPDSAttribute);
   }
 
    
    /** 
     * Updates the transform class within a transform element.
     * 
     * @param pTransformClass new content of the XML Class element within a transform element.
     */
    public void setTransformClass(final String pTransformClass)
    {
        // Same reuse-or-create rule as setCommand: only the first Class element is updated, and a
        // new one is added only when none exists.
        DocXMLObject vClassObject = this.getFirstObject(XML_CLASS_TAG);
            
        if (vClassObject == null)
        {
            // there wasn't a Class element, create one and add it to the transform element
            vClassObject = new DocXMLObject(XML_CLASS_TAG, this);           
            this.addChildObject(vClassObject);
        }
        vClassObject.setElement(pTransformClass); 
            
    }
 
    
    /** 
     * Updates the transform URL within a transform element.
     * 
     * @param pURL new content of the XML URL element within a transform element.
     */
    public void setURL(final String pURL)
    {
        // Same reuse-or-create rule as setCommand, applied to the URL element.
        DocXMLObject vURLObject = this.getFirstObject(XML_URL_TAG);

        if (vURLObject == null)
        {
            // there wasn't a URL element, create one and add it to the transform element
                vURLObject = new DocXMLObject(XML_URL_TAG, this);           
            this.addChildObject(vURLObject);
        }
        vURLObject.setElement(pURL); 
    }
 
    
    /** 
     * Creates a new path object with the given datasets and pds attribute and adds it to the transform element.
     * 
     * @param pPDSAttribute new content of the pds attribute within the path element.
     * @param pPSegDatasets Array of dataset names where PSEGs may be located.
     * @param pOverlayDatasets Array of dataset names where Overlays may be located.
     */
    public void setTransformPathObject(final String pPDSAttribute, final String[] pPSegDatasets, final String[] pOverlayDatasets)
    {
    	// Adds another Path child without removing an existing one. Lookups through getFirstObject
    	// or getPreviewTransformPathObject see only the first Path, so a second call leaves the
    	// earlier path in effect.
    	DocCfgPreviewTransformPathObject vPreviewTransformPathObj = new DocCfgPreviewTransformPathObject(this);
    	
    	// The traceUser calls in this method do not check DocTracer.getInstance() for null, unlike
    	// the constructors. A tracer instance must exist before this runs.
    	if (vPreviewTransformPathObj != null)
    	{
    	    // DocTraceLevelInfo.TRACE_LEVEL_USER
    	    DocTracer.getInstance().traceUser(this, "setTransformPathObject() vCfgPreviewTransformPathObj != null");
    	}
    	else // vCfgPreviewTransformPathObj is null
    	{
    		DocTracer.getInstance().traceUser(this, "setTransformPathObject() vCfgPreviewTransformPathObj is null");
    	}
    	// The pds value is passed on as a string here, whereas setPath and setPDSAttribute take a
    	// boolean.
    	vPreviewTransformPathObj.setPDSAttribute(pPDSAttribute);
    	
    	// DocTraceLevelInfo.TRACE_LEVEL_USER
    	DocTracer.getInstance().traceUser(this, "setTransformPathObject() After setPDSAttribute()");
    	
        int vI = 0;

        // Null or empty arrays add nothing. Entries are added in array order, with all overlay
        // datasets added before the PSeg datasets.
        if (pOverlayDatasets != null && pOverlayDatasets.length > 0)
        {
            for(vI=0; vI<pOverlayDatasets.length; vI++)
            {
        	    vPreviewTransformPathObj.addOverlaysDataset(pOverlayDatasets[vI]);
            }
        }

     	// DocTraceLevelInfo.TRACE_LEVEL_USER
    	DocTracer.getInstance().traceUser(this, "setTransformPathObject() After addOverlaysDataset()");

        if (pPSegDatasets != null && pPSegDatasets.length > 0)
        {
            for(vI=0; vI<pPSegDatasets.length; vI++)
            {
        	    vPreviewTransformPathObj.addPsegsDataset(pPSegDatasets[vI]);
            }
        }
        
        // DocTraceLevelInfo.TRACE_LEVEL_USER
        DocTracer.getInstance().traceUser(this, "setTransformPathObject() After addPSegsDataset()");
    	
        // The path object is attached to this transform only after it has been filled. If an add
        // call throws, the transform is left without the new Path.
        this.addChildObject(vPreviewTransformPathObj); 
   }
 
    
    /** 
     * Returns the DocCfgPreviewTransformPathObject.
     * 
     * @return DocCfgPreviewTransformPathObject which is the child that holds path information.
     */
    public DocCfgPreviewTransformPathObject getPreviewTransformPathObject()
    {
    	DocCfgPreviewTransformPathObject vPreviewTransformPathObj = null;
    	
    	// DocTraceLevelInfo.TRACE_LEVEL_USER
    	DocTracer.getInstance().traceUser(this, "*D* getPreviewTransformPathObject() Before buildObjectList()");
        
    	// All Path children are collected, but only the first is returned. The result is null when
    	// there is no Path child.
    	List vPathsList = this.buildObjectList(XML_PATH_TAG);
    	
    	// DocTraceLevelInfo.TRACE_LEVEL_USER
    	DocTracer.getInstance().traceUser(this, "*D* getPreviewTransformPathObject() After buildObjectList()");
    	
        if (vPathsList != null && vPathsList.size() > 0)
       	{
    		// DocTraceLevelInfo.TRACE_LEVEL_USER
        	DocTracer.getInstance().traceUser(this, "*D* getPreviewTransformPathObject() Before cast");
        	
        	// The cast requires the first Path child to be a DocCfgPreviewTransformPathObject, as
        	// built by setTransformPathObject or by the factory. A Path added by setPath or
        	// setPDSAttribute is created as a plain DocXMLObject.
        	vPreviewTransformPathObj = (DocCfgPreviewTransformPathObject) vPathsList.get(0);
        	
        	// DocTraceLevelInfo.TRACE_LEVEL_USER
        	DocTracer.getInstance().traceUser(this, "*D* getPreviewTransformPathObject() After cast");
       	}
    	
    	return(vPreviewTransformPathObj);
    }
}
