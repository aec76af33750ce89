package com.ibm.doc.asf;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.base.IXmlObjectsFactory;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * <h1>ASF XML Objects Factory</h1> Contains specific creation methods for
 * creation of ASF object models. (For more information about the object model,
 * please refer to the base package documentation at
 * {@link com.ibm.doc.base}).
 */
public final class AsfXMLObjectsFactory implements IXmlObjectsFactory {

	/**
	 * Modes for building reference tags. INIT keeps the object made in createXMLObject. MENUE has
	 * handleASFObject replace it with a DocASFMenuRef.
	 */
	private static final int XML_ASF_REF_TYPE_INIT = 0;
	private static final int XML_ASF_REF_TYPE_MENUE = 1;

	/**
	 * Tags 6, 59, 66 and 67 set this to MENUE; endElement sets it back when tag 6, 59 or 66 closes.
	 * Until then, every reference tag this factory sees becomes a menu reference.
	 */
	private int mASFReferenceObjType = XML_ASF_REF_TYPE_INIT;

	private DocASFRootObject mXMLRootObj;

	// Object pointing to root of navigation tree
	private DocASFObject mNavigationTreeRoot;

	/**
	 * Default constructor.
	 */
	public AsfXMLObjectsFactory() {
		// There is one root per factory, and getRootObject always returns this same object, which
		// collects everything parsed.
		mXMLRootObj = new DocASFRootObject();
	}

	/**
	 * Gets factory type.
	 * 
	 * @return factory type
	 */
	public String getFactoryType() {
		return "AsfXMLObjectsFactory";
	}

	/**
	 * <h1>Method: createXMLObject</h1> Generic method for creating the various
	 * different ASF Objects during Parsing of an ASF data Stream.<br>
	 */
	public DocXMLObject createXMLObject(int TagIndex, String pTagName,
			DocXMLObject parent) {
		DocTracer.getInstance();

		// Tag indexes not listed below become a plain DocASFObject carrying the parsed tag name.
		// bRef marks objects that handleASFObject links into the navigation tree as references.
		DocASFObject tempObj = null;
		boolean bRef = false;

		switch (TagIndex) {
		case 0:
			// content entry list needs specific handling
			DocASFObject parentObj = (DocASFObject) parent;
			// The parent must be a DocASFObject, or the cast above fails. The entry list is
			// registered on the parent before it is returned.
			DocASFEntryList eL = new DocASFEntryList(parent);
			parentObj.setEntryList(eL);
			tempObj = eL;
			break;
		case 6:
			// begins a menu object reference
			mASFReferenceObjType = XML_ASF_REF_TYPE_MENUE;
			tempObj = new DocASFObject(pTagName, parent);
			break;
		case 11:
			tempObj = new DocASFAtdRef(parent);
			bRef = true;
			break;
		case 12:
		case 13:
		case 17:
		case 22:
			// generic reference object
			tempObj = new DocASFReference(pTagName, parent);
			bRef = true;
			break;
		case 14:
			tempObj = new DocASFLtdRef(parent);
			bRef = true;
			break;
		case 15:
			tempObj = new DocASFMenuRef(parent);
			bRef = true;
			break;
		case 16:
			tempObj = new DocASFParmRef(parent);
			bRef = true;
			break;
		case 18:
			tempObj = new DocASFSPRef(parent);
			bRef = true;
			break;
		case 19:
			tempObj = new DocASFSPParmRef(parent);
			break;
		case 21:
			tempObj = new DocASFHistList(parent);
			break;
		case 24:
			tempObj = new DocASFReference(pTagName, parent);
			break;
		case 26:
			tempObj = new DocASFUserProp(parent);
			break;
		case 27:
			tempObj = new DocASFResultEntry(parent);
			break;
		case 59:
			mASFReferenceObjType = XML_ASF_REF_TYPE_MENUE;
			tempObj = new DocASFObject(pTagName, parent);
			break;
		case 66:
			mASFReferenceObjType = XML_ASF_REF_TYPE_MENUE;
			tempObj = new DocASFObject(pTagName, parent);
			break;
		case 67:
			tempObj = new DocASFDynamicMenuRef(parent);
			bRef = true;
			mASFReferenceObjType = XML_ASF_REF_TYPE_MENUE;
			break;
		case 70:
			tempObj = new DocASFATDParmRef(parent);
			break;

		default:
			tempObj = new DocASFObject(pTagName, parent);
			break;
		}
		// Navigation linking and menu replacement happen there, so the returned object can differ
		// from tempObj.
		return handleASFObject(TagIndex, tempObj, bRef);
	}

	private DocXMLObject handleASFObject(int TagIndex,
			DocXMLObject pObject, boolean bRef) {

		DocTracer trace = DocTracer.getInstance();

		DocASFObject tempObj = (DocASFObject) pObject;
		// Every object goes through this cast, so every parent passed to createXMLObject must be a
		// DocASFObject.
		DocASFObject asfParent = (DocASFObject) pObject.getParent();

		trace.traceUser(this, "AsfXMLObjectsFactory handleASFObject() started");
		// check for navigation element generate link structure
		if (isASFNavigationTag(TagIndex) == true) {
			tempObj.setNavigationObject();
			// Store object pointer in ASF Tree for navigation
			if (this.mNavigationTreeRoot == null) {
				// create the root object for navigation and add the present
				// object as first child
				this.mNavigationTreeRoot = new DocASFObject(
						"ASF Navigation Node", this.mXMLRootObj);
				// The first navigation object sits directly under the root navigation node, with
				// no wrapper node of its own.
				this.mNavigationTreeRoot.addChildObject(tempObj);
				this.mXMLRootObj.setNavigationTreeRoot(mNavigationTreeRoot);
			} else {
				// there is already a navigational object parent, now this
				// object acts as the
				// next parent for upcoming navigational children
				// Create new Navigation Node and add it as child to previous
				// navigation node
				DocASFObject navigationRecursionObject = new DocASFObject(
						"ASF Navigation Node", mNavigationTreeRoot);
				// Each later navigation object gets a wrapper node, which becomes the current
				// node. endElement moves back to that node's parent when the tag closes.
				navigationRecursionObject.addChildObject(tempObj);
				mNavigationTreeRoot.addChildObject(navigationRecursionObject);
				// Set the navigation node just created as new navigation node
				// to make it the
				// current one
				mNavigationTreeRoot = navigationRecursionObject;
			}
		}
		if (bRef == true) {
			if (mASFReferenceObjType == XML_ASF_REF_TYPE_MENUE
					&& !(tempObj instanceof DocASFDynamicMenuRef)) {
				String TagName = tempObj.getTagName();
				// The replacement keeps only the tag name and parent. It, not the object built in
				// createXMLObject, is what gets linked and returned.
				tempObj = new DocASFMenuRef(TagName, asfParent);
			}

			if (asfParent.isNavigationObject() == true) {
				try {
					// A navigation parent takes the reference directly. If the object is not a
					// DocASFReference, the cast failure is only traced and the object is still
					// returned.
					asfParent
							.setASFReference((DocASFReference) tempObj);
				} catch (ClassCastException e) {
					trace.traceThrowable(this, e);
				}

			} else {
				if (mNavigationTreeRoot != null) {
					// Otherwise the reference goes under the current navigation node. Before any
					// navigation tag has been seen, it is linked nowhere.
					mNavigationTreeRoot.addChildObject(tempObj);
				}
			}
		}
		trace.traceUser(this, "AsfXMLObjectsFactory handleASFObject() ended");
		
		return tempObj;
	}

	private boolean isASFNavigationTag(final int TagIndex) {
		boolean bNavigate = false;
		// Tags listed here push a navigation node on start and pop one in endElement, so both
		// calls rely on this one list.
		switch (TagIndex) {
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
		case 66:
		case 68:
		case 70:
			bNavigate = true;
		default:
			break;
		}
		return bNavigate;
	}

	/**
	 * Getter for XML ASF Root Object which is the root of an ASF Data Stream.
	 * With the ROOT object all objects gathered during the parsing of an ASF
	 * Data Stream are bundled and accessible.
	 * 
	 * @return the root object
	 */
	public final DocXMLObject getRootObject() {
		return mXMLRootObj;
	}

	/**
	 * 
	 * This method is called by the Parser(s) when a end tag is detected and the
	 * attached factory has to perform some specific actions in case of
	 * containers, if they contain sensitive information.
	 * 
	 * @param uri
	 *            uri of the element which is ending (unused)
	 * @param localName
	 *            name of the element which is ending (unused)
	 * @param qName
	 *            tag of the element which is ending
	 * 
	 */
	public final void endElement(String uri, String localName,
			String qName) {
		DocTracer trace = DocTracer.getInstance();

		// The index is looked up from the tag name, so it must match the index the parser gave
		// createXMLObject. Otherwise pushes and pops get out of step.
		int tagIndex = DocBasics.getIndexFromXMLTag(qName);
		trace.traceUser(this,
				"AsfXMLObjectsFactory.endElement() entered, tag=" + qName);

		if (tagIndex == 6 || tagIndex == 59 || tagIndex == 66) {
			mASFReferenceObjType = XML_ASF_REF_TYPE_INIT;
		}
		if (isASFNavigationTag(tagIndex) == true
				&& mNavigationTreeRoot.getParent() != mXMLRootObj) {
			// Pops one navigation level, the counterpart of the push in handleASFObject.
			mNavigationTreeRoot = (DocASFObject) mNavigationTreeRoot
					.getParent();
		}

	}

}
