/*
 * Represents one "Transform" entry of the preview configuration as an XML node. Name, extension
 * and the active flag are stored as attributes. Class, Path, Command, Commandoptions and URL are
 * each kept as one child element, created on the first set and reused afterwards. Every
 * constructor fills the node through the setters and leaves the transform inactive.
 * setActive(true) goes through the global preview object's transform list, so activation depends
 * on that shared configuration state.
 */
package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.List;

public final class DocCfgPreviewTransform extends DocXMLObject
{
	private static final String XML_ATTR_ACTIVE = "active";
	private static final String XML_ATTR_NAME = "name";
	
	private static final String XML_ATTR_EXTENSION = "extension";
	
	private static final String XML_CLASS_TAG = "Class";
	private static final String XML_PATH_TAG = "Path";
	private static final String XML_PATH_PDS_ATTRIB = "pds";

	private static final String XML_COMMAND_TAG = "Command";
	private static final String XML_COMMANDOPTIONS_TAG = "Commandoptions";
	private static final String XML_URL_TAG = "URL";

	public DocCfgPreviewTransform( DocXMLObject parent)
	{
        super("Transform", parent);
        
        DocTracer tracer = DocTracer.getInstance();
        if (tracer != null)
        	tracer.traceConstructor(this);
	}
	
	public DocCfgPreviewTransform( DocXMLObject parent, String name, String extension, String transClass, String path,
					String command, String command_options, String URL)
	{
	    super("Transform", parent);
	    
	    DocTracer tracer = DocTracer.getInstance();
	    if (tracer != null)
	    	tracer.traceConstructor(this);

	    this.setName(name);
	    this.setExtension(extension);
	    this.setTransformClass(transClass);
	    // Transforms built with this constructor always get a non-PDS path; use the isPDSpath
	    // overload to mark the path as PDS.
	    this.setPath(path, false);
	    this.setCommand(command);
	    this.setCommandOptions(command_options);
	    this.setURL(URL);
	    // Passing false only writes "N" on this node; passing true here would reset the active
	    // flag of every transform in the global list during construction.
	    this.setActive(false);
	    
	}
	
	// constructor for psegs/overlays paths
	public DocCfgPreviewTransform( DocXMLObject parent, String name, String extension, String transClass, String path,
			String command, String command_options, String URL, boolean isPDSpath)
			{
			    super("Transform", parent);
			    
			    DocTracer tracer = DocTracer.getInstance();
			    if (tracer != null)
			    	tracer.traceConstructor(this);
		
			    this.setName(name);
			    this.setExtension(extension);
			    this.setTransformClass(transClass);
			    this.setPath(path, isPDSpath);
			    this.setCommand(command);
			    this.setCommandOptions(command_options);
			    this.setURL(URL);
			    this.setActive(false);
			   	    
			}
	
	// constructor with datasets for psegs/overlays
	public DocCfgPreviewTransform( DocXMLObject parent, String name, String extension, String[] psegsDatasets,
			String[] overlaysDatasets, String pdsOption, String URL)
			{
			    super("Transform", parent);
			    
			    DocTracer tracer = DocTracer.getInstance();
			    if (tracer != null)
			    	tracer.traceConstructor(this);
		
			    this.setName(name);
			    this.setExtension(extension);
			    // No Class, Command or Commandoptions children are created on this path, so those
			    // getters read from a node that lacks those elements.
			    this.setTransformPathObject(pdsOption, psegsDatasets, overlaysDatasets);
			    this.setURL(URL);
			    this.setActive(false);
			   	    
			}
	
	
	public final String getTransformClass()
	{
		return getElementFromChild(this, XML_CLASS_TAG);
	}
	
	public final String getCommandOptions() {
		return getElementFromChild(this, XML_COMMANDOPTIONS_TAG);
	}
	public final String getCommand() {
		return getElementFromChild(this, XML_COMMAND_TAG);
	}
	public final String getExtension() {
		return getAttributeValue(XML_ATTR_EXTENSION);
	}
	
	/**
	 * Unlike the other getters, a missing name attribute yields "" instead of null.
	 */
	public final String getName()
	{
		String lName = getAttributeValue(XML_ATTR_NAME );
		if (lName == null)
			lName = "";
		
		return lName;
	}

	public final String getPath()
	{
		return getElementFromChild(this, XML_PATH_TAG);
	}
	
	public final String getURL() {
		return getElementFromChild(this, XML_URL_TAG);
	}
	
	public final boolean hasPathChild()
	{
		boolean hasPath =  false;
		DocXMLObject pathObj = getFirstObject(XML_PATH_TAG);
		if (pathObj != null)
			hasPath =  true;
		
		return hasPath;
	}

	/**
	 * Returns false when there is no Path child; otherwise returns the Path child's pds flag.
	 */
	public final boolean isPDSPath()
	{
		boolean result = false;
		
		DocXMLObject pathObj = getFirstObject(XML_PATH_TAG);
		if (pathObj != null)
			result = pathObj.isAttribActive(XML_PATH_PDS_ATTRIB);
		
		return result;
	}
	
	public final boolean isActive()
	{
		boolean result = false;
		String activeStr = getAttributeValue( XML_ATTR_ACTIVE);
		// Only the exact, case-sensitive value "Y" counts as active, so a missing attribute, "N"
		// or "y" all give false.
		if ((activeStr != null) && (activeStr.equals("Y"))) result = true;
		return result;
	}
	
	public void setActive( boolean active)
	{
		if (active)
		{
			// The reset reaches the transform list through the configuration singleton, not
			// through this node's parent. It therefore touches every transform in the configured
			// preview object, whether or not this one belongs to it.
			DocCfgPreviewObject previewObj = DocConfigObject.getInstance().getASFServletConfigObject().getPreviewObject();
			DocCfgPreviewObject.TransformList transList = previewObj.getTransformList();
			for (int i = 0; i < transList.getTransformNbr(); i++)
				transList.getTransform(i).setAttribute(XML_ATTR_ACTIVE, "N", true);
			
			// This is set after the loop because the loop may also reset this transform to "N" if
			// it is in the list.
			setAttribute(XML_ATTR_ACTIVE, "Y", true);
		}
		else
			setAttribute(XML_ATTR_ACTIVE, "N", true);
	}
	
	public void setCommand( String newValue) {
	    // The setters share a lookup-or-create pattern: reuse the first child with the tag, or add
	    // one, so repeated calls overwrite the value instead of adding siblings.
	    DocXMLObject cmdObj = getFirstObject(XML_COMMAND_TAG);
	    if( cmdObj==null) {
	    	cmdObj = new DocXMLObject(XML_COMMAND_TAG, this);
	    	addChildObject(cmdObj);
	    }
	    cmdObj.setElement(newValue);
	}
	public void setCommandOptions( String newValue) {
	    DocXMLObject cmdOptionsObj = getFirstObject(XML_COMMANDOPTIONS_TAG);
	    if( cmdOptionsObj==null) {
	    	cmdOptionsObj = new DocXMLObject(XML_COMMANDOPTIONS_TAG, this);
	    	addChildObject(cmdOptionsObj);
	    }
	    cmdOptionsObj.setElement(newValue);
	}
	public final void setExtension(String newValue)
	{
		setAttribute(XML_ATTR_EXTENSION, newValue, true);
	}
	
	public final void setName(String newValue)
	{
		setAttribute(XML_ATTR_NAME, newValue, true);
	}
	
	public void setPath(String pathValue, boolean isPDS)
	{
	    DocXMLObject pathObj = getFirstObject(XML_PATH_TAG);
	    if( pathObj==null) {
	    	// The Path child is created as the specialised path object, so the cast in
	    	// getPreviewTransformPathObject also works for paths set this way.
	    	pathObj = new DocCfgPreviewTransformPathObject(this);
	    	addChildObject( pathObj);
	    }
	    pathObj.setElement(pathValue);
	    // Each call overwrites both the path text and the pds flag; for example, setPath(p, false)
	    // on a PDS path clears the flag.
	    pathObj.setAttribActive(XML_PATH_PDS_ATTRIB, isPDS);
	}
	
	/**
	 * This uses the same lookup as setPath but changes only the pds flag. When no Path child
	 * exists, it adds one without path text.
	 */
	public void setPDSAttribute(boolean isPDS)
	{
	    DocXMLObject pathObj = getFirstObject(XML_PATH_TAG);
	    if( pathObj==null) {
	    	pathObj = new DocCfgPreviewTransformPathObject(this);
	    	addChildObject( pathObj);
	    }
	    pathObj.setAttribActive(XML_PATH_PDS_ATTRIB, isPDS);
	}
	
	public void setTransformClass(String newValue)
	{
	    DocXMLObject classObj = getFirstObject(XML_CLASS_TAG);
	    if( classObj==null) {
	    	classObj = new DocXMLObject(XML_CLASS_TAG, this);
	    	addChildObject(classObj);
	    }
	    classObj.setElement(newValue);
	}
	
	public void setURL(String newValue) {
	    DocXMLObject urlObj = getFirstObject(XML_URL_TAG);
	    if( urlObj==null) {
	    	urlObj = new DocXMLObject(XML_URL_TAG, this);
	    	addChildObject(urlObj);
	    }
	    urlObj.setElement(newValue);
	}
	
	/**
	 * This method does not look for an existing Path child. It always builds a fresh path object
	 * from the PDS option and the dataset lists.
	 */
	public void setTransformPathObject(String pds, String[] psegs,
			String[] overlays)
	{
		int i;
		DocCfgPreviewTransformPathObject vCfgPreviewTransformPathObj =
				new DocCfgPreviewTransformPathObject(this);

		DocTracer l_tracer = DocTracer.getInstance();
		// Like the constructors, tracing is skipped when DocTracer.getInstance() is null.
		if (l_tracer != null) l_tracer.traceUser(this, "setTransformPathObject() vCfgPreviewTransformPathObj != null");

		vCfgPreviewTransformPathObj.setPDSAttribute(pds);
		if (l_tracer != null) l_tracer.traceUser(this, "setTransformPathObject() After setPDSAttribute()");
		
		// A null or empty array adds nothing. Overlay datasets are added before psegs datasets,
		// each in array order.
		if (overlays != null && overlays.length > 0)
		{
			for (i = 0; i < overlays.length; i++)
				vCfgPreviewTransformPathObj.addOverlaysDataset(overlays[i]);
		}
		if (l_tracer != null) l_tracer.traceUser(this, "setTransformPathObject() After addOverlaysDataset()");

		if (psegs != null && psegs.length > 0)
		{
			for (i = 0; i < psegs.length; i++)
				vCfgPreviewTransformPathObj.addPsegsDataset(psegs[i]);
		}
		if (l_tracer != null) l_tracer.traceUser(this, "setTransformPathObject() After addPSegsDataset()");

		// The path object is attached only after it has been fully populated.
		addChildObject(vCfgPreviewTransformPathObj);
		if (l_tracer != null) l_tracer.traceUser(this, "setTransformPathObject() After addChildObject()");
	}
	
	public DocCfgPreviewTransformPathObject getPreviewTransformPathObject()
	{
		DocCfgPreviewTransformPathObject TransformPathObject = null;
		DocTracer l_tracer = DocTracer.getInstance();
		if (l_tracer != null) l_tracer.traceUser(this, "*D* getPreviewTransformPathObject() Before buildObjectList()");
		
		// All Path children are collected, but only the first is returned. The result is null when
		// there are none.
		List transformPathList = buildObjectList(XML_PATH_TAG );
		if (l_tracer != null) l_tracer.traceUser(this, "*D* getPreviewTransformPathObject() After buildObjectList()");
		if (transformPathList != null && transformPathList.size() > 0)
		{
			if (l_tracer != null) l_tracer.traceUser(this, "*D* getPreviewTransformPathObject() Before cast");
			// The cast assumes the first Path child was created as the specialised path object,
			// which is what setPath, setPDSAttribute and setTransformPathObject create.
			TransformPathObject = (DocCfgPreviewTransformPathObject)transformPathList.get(0);
			if (l_tracer != null) l_tracer.traceUser(this, "*D* getPreviewTransformPathObject() After cast");
		}
		
		return TransformPathObject;
	}

}
