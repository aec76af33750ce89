package com.ibm.doc.asf;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.base.IXmlObjectsFactory;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * Keeps state across one parse: a cursor into the navigation tree and a menu flag. Each navigation
 * start tag moves the cursor one level down in createXMLObject, and the matching endElement moves
 * it back up, so start and end calls must arrive in document order.
 */
final public class AsfXMLObjectsFactory implements IXmlObjectsFactory
{
	/**
	 * The current menue reference object is created as a function of the indicator
	 */
	private int mASFReferenceObjType = XML_ASF_REF_TYPE_INIT;
	/**
	 * Current node of the navigation tree; new navigation objects are attached below it.
	 */
	private DocASFObject mNavigationTreeRoot;
	/**
	 * The XML root object for the set of created xml objects.
	 */
	private DocASFRootObject mXMLRootObj = new DocASFRootObject();
	/**
	 * Formal value that specifies that we are not dealing with a reference object
	 */
	private static final int XML_ASF_REF_TYPE_INIT = 0;
	/**
	 * Formal value that specifies that we are dealing with a menu reference object
	 */
	private static final int XML_ASF_REF_TYPE_MENUE = 1;

	/**
	 * getFactoryType
	 * 
	 * @see IXmlObjectsFactory#getFactoryType()
	 * @return the factory type
	 */
	public String getFactoryType()
	{
		return "AsfXMLObjectsFactory"; //$NON-NLS-1$
	}

	/**
	 * createXMLObject
	 * 
	 * This method firstly creates a new XML object by means of a switch. Tags that deviate
	 * from the default behaviour get an instance of the corresponding subclass. Then, we
	 * call a common additional method (handleASFObject) for any just created object.
	 *  
	 * @see IXmlObjectsFactory#createXMLObject(int, String, DocXMLObject)
	 * @param int obj_type - the XMLelement type.
	 * @param String tagname - the XML tagname.
	 * @param DocXMLObject parent - the parent object.
	*/
	public DocXMLObject createXMLObject(int obj_type, String tagname, DocXMLObject parent)
	{
		DocTracer.getInstance();
		DocXMLObject xmlObject = null;
		boolean declareReference = false;
		switch(obj_type)
			{
			case 0: // ASF content overview (list of content entries)
					// The parent must be a DocASFObject, otherwise a ClassCastException is thrown;
					// a null parent fails on setEntryList.
					DocASFObject recObj = (DocASFObject)parent;
					DocASFEntryList entryList = new DocASFEntryList(parent);
					recObj.setEntryList(entryList);
					xmlObject = entryList;
				break;
			case 6: 
					/*
					 * first track that we favour a menu type reference object and
					 * continue in a generic way afterwards.
					 */
					mASFReferenceObjType = XML_ASF_REF_TYPE_MENUE;
					// Until endElement closes this tag, every reference
					// object this factory creates is replaced by a DocASFMenuRef in
					// handleASFObject. Tag 6 is also a navigation tag.
					xmlObject = new DocASFObject(tagname, parent);
				break;
			case 11:
					xmlObject = new DocASFAtdRef(parent);
					declareReference = true;
					break;
			case 12:
			case 13:
			case 17:
			case 22:
					xmlObject = new DocASFReference(tagname, parent);
					declareReference = true;
					break;
			case 14:
					xmlObject = new DocASFLtdRef(parent);
					declareReference = true;
					break;
			case 15:
					xmlObject = new DocASFMenuRef(parent);
					declareReference = true;
					break;
			case 16:
					xmlObject = new DocASFParmRef(parent);
					declareReference = true;
					break;
			case 18:
					xmlObject = new DocASFSPRef(parent);
					declareReference = true;
					break;
			case 19:
					xmlObject = new DocASFSPParmRef(parent);
					break;
			case 21: // history list object processing
					xmlObject = new DocASFHistList(parent);
					break;
			case 24:
					// Tag 24 is a navigation tag but not a reference, so it joins the navigation
					// tree without the reference handling.
					xmlObject = new DocASFReference(tagname, parent);
					break;
			case 26:
					xmlObject = new DocASFUserProp(parent);
					break;
			case 27:
					xmlObject = new DocASFResultEntry(parent);
					break;
			default: // generic default case
				xmlObject = new DocASFObject(tagname,parent);
			} // endswitch creating XMLObjects
		
		/*
		 * Take care about navigation references after having created an ASF
		 * object by supplying the created ASF object as target XML object:
		 */
		xmlObject = handleASFObject(obj_type, xmlObject, declareReference);
		
		return xmlObject;
	}

	/**
	 * handleASFObject
	 * 
	 * performs the navigation handling of just created ASF objects.
	 * 
	 * Regarding navigation support, the steps are as follows:
	 * 
	 * 1) the just created object is checked for navigation object type
	 * 
	 * 2) we add the object as member to the navigation tree:
	 *    		2.1)	if no such tree exists so far we build it up and publish 
	 *    		the new root in the ASF root object
	 *    		2.2)	otherwise the newly created object is wrapped in a new
	 *    		navigation node below the current one, which becomes the current node
	 *    
	 * 3) In the case of a newly created navigation reference object the object
	 *    is set as reference in its parent if the parent is a navigation object,
	 *    otherwise it is added as child to the current navigation node.
	 * 
	 * @param int tagIdx reflects the tag index as external source of (exact, alike)
	 * knowlege what object shall be created
	 * @param DocXMLObject xmlObject just created XML object which is an instance of the class to be built up. 
	 * @param boolean declareReference whether the object is a navigation reference object
	 * 
	 * @return the created object, or its menu reference replacement
	 */
	private DocXMLObject handleASFObject(int tagIdx, DocXMLObject xmlObject, boolean declareReference)
	{
		DocTracer tracer = DocTracer.getInstance();
		DocXMLObject returnObject = xmlObject;
		/*
		 * We need to save the just created ASF object and the parent:
		 */
		DocASFObject targetObj = (DocASFObject)xmlObject;
		// Both casts require the created object and its parent to be DocASFObject instances; a
		// null parent only fails later, when a reference is declared.
		DocASFObject parentObj = (DocASFObject)xmlObject.getParent();
		
		/*
		 * During processing we always check whether we face a navigation instruction...
		 */
		if (isASFNavigationTag(tagIdx)==true)
			{
			/*
			 * ...if yes, we set the object as navigation object...
			 */
			targetObj.setNavigationObject();
			/*
			 * ...and add this just created object as child to the navigation tree
			 * root:
			 */
			if (mNavigationTreeRoot==null)
				{
				// The first navigation tag gets no extra wrapper: this new node holds the object,
				// becomes the cursor and hangs below the XML root object.
				mNavigationTreeRoot = new DocASFObject("ASF Navigation Node",mXMLRootObj);
				/*
				 * Add the current navigation object to the new local navigation
				 * root:
				 */
				mNavigationTreeRoot.addChildObject(targetObj);
				/*
				 * Publish this top level node in the navigation tree below
				 * the asf root object:
				 */
				mXMLRootObj.setNavigationTreeRoot(mNavigationTreeRoot);
				}
			else
				{
				DocASFObject navi_nd;
				navi_nd = new DocASFObject("ASF Navigation Node", mNavigationTreeRoot);
				navi_nd.addChildObject(targetObj);
				/*
				 * We need to extend this node-based structure for the major navigation axes
				 */
				mNavigationTreeRoot.addChildObject(navi_nd);
				
				// The wrapper becomes the cursor, so objects created before the matching end tag
				// nest below it.
				mNavigationTreeRoot = navi_nd;
				}
			}
		/*
		 * Now handle the case of referencing object types:
		 */
		if (declareReference==true)
			{
			/*
			 * Inside a menu the reference object is replaced by a menu reference object.
			 */
			if (mASFReferenceObjType==XML_ASF_REF_TYPE_MENUE)
				{
				String navInstName = targetObj.getTagName();
				// The menu reference replaces the created object both as return value and as
				// target of the steps below; it keeps the tag name and the parent.
				returnObject = targetObj = new DocASFMenuRef(navInstName,parentObj);
				}
			if (parentObj.isNavigationObject()==true)
				{
				try
					{
					/*
					 * Set the currently created navigation (reference) object type as
					 * back reference in the preceding navigation-related object:
					 */
					parentObj.setASFReference((DocASFReference)targetObj);
					}
				catch(ClassCastException e) 
					{
					// A target that is not a DocASFReference is only traced; the back reference
					// stays unset and creation continues.
					tracer.traceThrowable(this,e); 
					}
				}
			else // Insert the reference node into the navigation tree structure root, if any
				{
				// Outside any open navigation node the reference is not attached to the tree.
				if (mNavigationTreeRoot != null)
					mNavigationTreeRoot.addChildObject(targetObj);
				}			
			}
		return returnObject;
	}

	/**
	 * isASFNavigationTag
	 * 
	 * checks whether the context tag indicates a ASF navigation object.
	 *
	 * @param int tagIdx reflects the tag index as external source of (exact, alike)
	 * knowlege what object shall be created
	 * @return boolean indicator is true if it's a navigation object otherwise false
	 */
	private boolean isASFNavigationTag(int tagIdx)
	{
		boolean isNavTag = false;
		// This set drives both the descent in handleASFObject and the ascent in endElement, so
		// changing it changes both and keeps them paired.
		switch (tagIdx)
			{
			case 1:
			case 2:
			case 4:
			case 5:
			case 6:
			case 8:
			case 9:
			case 19:
			case 20:
			case 23:
			case 24:
				isNavTag = true;
				break;
			}
		return isNavTag;
	}

	/**
	 * getRoot
	 * 
	 * returns the object root.
	 * 
	 * @return DocXMLObject the object root object
	 */
	final public DocXMLObject getRootObject()
	{
		return mXMLRootObj;
	}

	/**
	 * @see org.xml.sax.ContentHandler#endElement(String, String, String)
	 */
	final public void endElement(String namespaceURI, String localName, String rawName)
	{
		DocTracer tracer = DocTracer.getInstance();
		int tagIndex = DocBasics.getIndexFromXMLTag(rawName);
		StringBuffer buffy = new StringBuffer();
		buffy.append("AsfXMLObjectsFactory.endElement() entered, tag=");
		buffy.append(rawName);
		tracer.traceUser(this, buffy.toString());
		if (tagIndex == 6)
			mASFReferenceObjType = XML_ASF_REF_TYPE_INIT;
		if (isASFNavigationTag(tagIndex)==true && mNavigationTreeRoot.getParent()!=mXMLRootObj)
			{
			DocASFObject temporary;
			/*
			 * A navigation instruction terminates here: decrement the current parent reference
			 * pointer.
			 */
			temporary = (DocASFObject)mNavigationTreeRoot.getParent();
			mNavigationTreeRoot = temporary;
			}
	}

}
