package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Defines the preview global configuration, including the transform list.
 */
public final class DocCfgPreviewObject extends DocXMLObject {
	
	/**
	 * Defines the transform yList
	 */
	public class TransformList implements Serializable {
		
		private List mList;

	    /**
	 	* Transform list constructor comment.
	 	 */
		public TransformList() {
			// Built once from the Transform children. The outer object discards and rebuilds this
			// list after each change it makes to the transforms.
			mList = buildObjectList("Transform");
		}
		
		/**
	 	 * Return the active transform
	 	 */
		public DocCfgPreviewTransform getActiveTransform() {
			DocCfgPreviewTransform activeTransform = null;
			boolean activeTransformFound = false;
			int transformNbr = 0;
			if (mList != null) {
				transformNbr = mList.size();
			}
			// Only the first active transform is returned. The result is null if none is active or
			// the list is empty.
			for (int i=0; i < transformNbr && !activeTransformFound; i++) {
				DocCfgPreviewTransform currentTransform = (DocCfgPreviewTransform)mList.get(i);
				if (currentTransform.isActive()) {
					activeTransform = currentTransform;
					activeTransformFound = true;
				}
			}			
			return activeTransform;
		}
		
		/**
	 	 * Return the transform at the indiucated index
	 	 */
		public DocCfgPreviewTransform getTransform(int index) {
			DocCfgPreviewTransform transform = null;
			// An index out of range yields null.
			if (index >=0 && index < mList.size()) {
				transform = (DocCfgPreviewTransform)mList.get(index);
			}
			return transform;
		}

		/**
	 	 * Return the transform with the desired name
	 	 */
		public DocCfgPreviewTransform getTransformByTransformName(String name) {
			DocCfgPreviewTransform transform = null;
			boolean transformFound = false;
			int transformNbr = 0;
			if (mList != null) {
				transformNbr = mList.size();
			}
			for (int i=0; i < transformNbr && !transformFound && transform == null; i++) {
				DocCfgPreviewTransform currentTransform = (DocCfgPreviewTransform)mList.get(i);
				// Exact, case-sensitive name match; the first match wins.
				if ( currentTransform.getName().equals(name)  ) {
					transformFound = true;
					transform = currentTransform;
				} // END if currentTransform.getName() equals name
			} // END for
			return transform;
		}
		
		/**
		 * Gets TransformList and return it as HashMap for fast access. 
		 */
		public HashMap getTransformMap() {
			// Returns null, not an empty map, when there are no transforms. A later transform with
			// the same name overwrites an earlier one in the map.
			HashMap transformMap = null;
			DocCfgPreviewTransform transformObject = null;
			int transformCount = 0;
			DocCfgPreviewTransform transform = null;
			if (mList != null && mList.size() > 0) {
				transformMap = new HashMap();
				for (int i=0; i<mList.size(); i++) {
					transform = (DocCfgPreviewTransform)mList.get(i);
					transformMap.put(transform.getName(), transform);
				} // END for
			} // END if list != null and size >= 1
			return transformMap;
		}

		/**
	 	 * Return the number of transforms
	 	 */
		public final int getTransformNbr() {
			int transformNbr = 0;
			if (mList != null) {
				transformNbr = mList.size();
			}
			return transformNbr;
		}
	}
	/**
	 * mTransformList contains a cached version of the transform list.
	 * It is only constructed the first time it is needed and rebuilt after
	 * the transforms have been changed.
	 */
	private TransformList mTransformList = null;
	
	/**
	 *  Constants
	 */
	private static final String XML_PREVIEW_HTML_PATH_TAG = "HTMLPath";

	private static final String XML_PREVIEW_TRANSFORM_LIST_TAG = "TransformList";

	/**
 	* Preview
 	 */
	public DocCfgPreviewObject(DocXMLObject xmlParent) {
		super("Preview", xmlParent);
	}
	/**
 	 * Add a new transform to the list (if NOT already there)
 	 */
	public void addPreviewTransform(DocCfgPreviewTransform transform) {
		if (transform != null) {
			DocXMLObject transformListObject = getTransformListObject();
			TransformList transformList = getTransformList();
			boolean canAdd = true;
			// Names must be unique: a transform whose name is already present is skipped without
			// notice.
			for (int i=0; i < transformList.getTransformNbr() && canAdd; i++) {
				DocCfgPreviewTransform curTransform = transformList.getTransform(i);
				if (curTransform.getName().equals(transform.getName()) ) {
					canAdd = false;
				}
			}
			if (canAdd) {
							// A new object is built under the TransformList element from the
							// fields of the given transform, so the argument itself is never
							// attached. The active flag is not among the copied fields.
							DocCfgPreviewTransform newTransform = 
									new DocCfgPreviewTransform(
											transformListObject, 
											transform.getName(), 
											transform.getExtension(), 
											transform.getTransformClass(),
											transform.getPath(), 
											transform.getCommand(),
											transform.getCommandOptions(), 
											transform.getURL());
							transformListObject.addChildObject(newTransform);
			}
			// Drops the cached list so it is rebuilt from the current children. This also runs
			// when nothing was added.
			mTransformList = null;
			mTransformList = getTransformList();
		}
	}
	/**
 	 * Return the active transform.
 	 */
	public final DocCfgPreviewTransform getActiveTransform() {
		// Null when no transform is marked active.
		return getTransformList().getActiveTransform();
	}
	/**
 	 * Return the HTML path
 	 */
	public final String getHTMLPath() {
		return DocXMLObject.getElementFromChild(this, XML_PREVIEW_HTML_PATH_TAG);
	}
	/**
 	 * Return preview transform by its transform name. If not found, returns null.
 	 */
	public final DocCfgPreviewTransform getTransformByTransformName(String vInputTransformName) {
		return getTransformList().getTransformByTransformName(vInputTransformName);
	}
	/**
 	 * Return the TransformList object.
 	 */
	public final synchronized TransformList getTransformList() {
		// Synchronized so that concurrent first callers share one cached list instead of each
		// building their own.
		if (mTransformList == null) {
			mTransformList = new TransformList();
		}
		return mTransformList;
	}
	/**
 	 * Return the TransformList XML object, creating it if missing.
 	 */
	private DocXMLObject getTransformListObject() {

		DocXMLObject transformListObject = getFirstObject(XML_PREVIEW_TRANSFORM_LIST_TAG);

		// Creates the TransformList element on first use so that callers always get a parent to
		// add children to.
		if (transformListObject == null) {
			transformListObject = new DocXMLObject(XML_PREVIEW_TRANSFORM_LIST_TAG, this);
			addChildObject(transformListObject);
			getTransformList();
		}

		return transformListObject;
	}
	/**
 	 * Set the HTML path
 	 * Any ordering OK.
 	 */
	public final void setHTMLPath(String value) {
		// A null value is ignored and any existing path is kept.
		if (value != null) setElementToChild(this, XML_PREVIEW_HTML_PATH_TAG, value);
	}
	/**
 	 * All the transforms contain there attributes from the passed TransformList.
 	 * All current transform are removed.
 	 */
	public void setTransformList(List vTransformList) {
		DocXMLObject transformListObject = getTransformListObject();
		// BEAWARE Remove all the current transformations !!!!!
		int transformNbr = transformListObject.getChildNumber();
		// Always removes index 0, because each removal shifts the rest down. With 3 children,
		// three removals at 0 empty the element.
		for (int i=0; i<transformNbr; i++) {
			transformListObject.removeChildObject(0);
		}
		mTransformList = null;
		// With a null list the element is simply left empty.
		if (vTransformList != null) {
			for (int i=0; i<vTransformList.size(); i++) {
				DocCfgPreviewTransform transformObj = (DocCfgPreviewTransform)vTransformList.get(i);
				DocCfgPreviewTransform newTransformObj;
				// Add a new transformation object to the list
				DocTracer.getInstance().traceUser(this, "setTransformList() vIndex = " + Integer.valueOf(i).toString());
				DocTracer.getInstance().traceUser(this, "setTransformList() vTransformObj.getName()=" + transformObj.getName());
							// A transform without a command is rebuilt from its path object (psegs
							// and overlays dataset lists, PDS attribute), which must then be
							// non-null. One with a command is rebuilt from its class, path,
							// command, options, PDS flag and data sets.
							if (transformObj.getCommand()==null) {
								DocTracer.getInstance().traceUser(this, "setTransformList() vTransformObj.getPreviewTransformPathObject() not null ");
								DocTracer.getInstance().traceUser(this, "setTransformList() PDS Attribute = " + transformObj.getPreviewTransformPathObject().getPDSAttribute());										
									newTransformObj = new DocCfgPreviewTransform(transformListObject, 
												transformObj.getName(),
												transformObj.getExtension(),
												transformObj.getPreviewTransformPathObject().getPsegsDatasetList(),
												transformObj.getPreviewTransformPathObject().getOverlaysDatasetList(),
												transformObj.getPreviewTransformPathObject().getPDSAttribute(),
												transformObj.getURL());

								
							} else {
								DocTracer.getInstance().traceUser(this, "setTransformList() vPreviewTransform.getPreviewTransformPathObject() = null ");
								DocTracer.getInstance().traceUser(this, "setTransformList() vTransformObj.getPath()=" + transformObj.getPath());
								DocTracer.getInstance().traceUser(this, "setTransformList() vTransformObj.isPDSPath()=" + Boolean.valueOf(transformObj.isPDSPath()).toString());
								DocTracer.getInstance().traceUser(this, "setTransformList() vTransformObj.getURL()=" + transformObj.getURL());
								newTransformObj = new DocCfgPreviewTransform(transformListObject, 
													transformObj.getName(), 
													transformObj.getExtension(), 
													transformObj.getTransformClass(),
													transformObj.getPath(), 
													transformObj.getCommand(),
													transformObj.getCommandOptions(),transformObj.getURL(), transformObj.isPDSPath());
								if (transformObj.isPDSPath()) {
									String[] vOverlays = transformObj.getPreviewTransformPathObject().getOverlaysDatasetList();
									String[] vPsegs = transformObj.getPreviewTransformPathObject().getPsegsDatasetList();
									for (int k = 0; vOverlays != null && k < vOverlays.length; k++)
										newTransformObj.getPreviewTransformPathObject().addOverlaysDataset(vOverlays[k]);
									for (int k = 0; vPsegs != null && k < vPsegs.length; k++)
										newTransformObj.getPreviewTransformPathObject().addPsegsDataset(vPsegs[k]);
								}
							}
					DocTracer.getInstance().traceUser(this, "setTransformPath() vTransformObj.isActive() = " + new Boolean(transformObj.isActive()).toString());
				// The active flag is copied separately because neither constructor takes it.
				newTransformObj.setActive(transformObj.isActive());
					DocTracer.getInstance().traceUser(this, "setTransformPath() vNewTransformObj.isActive() = " + new Boolean(newTransformObj.isActive()).toString());
				transformListObject.addChildObject(newTransformObj);
			}
			// Rebuilds the cache so that getActiveTransform and the name lookups see the new
			// children.
			mTransformList = null;
			mTransformList = getTransformList();
		}
	}

}
