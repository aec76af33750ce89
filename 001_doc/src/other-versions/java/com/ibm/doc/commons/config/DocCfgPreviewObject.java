package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Manage the Preview element
 *
 */
public final class DocCfgPreviewObject extends DocXMLObject {

	private static final String XML_PREVIEW_TRANSFORM_LIST_TAG = "TransformList";
	private static final String XML_PREVIEW_HTML_PATH_TAG = "HTMLPath";
	
	/**
	 * Cache of the Transform children, built on demand by getTransformList(). Code that changes
	 * the children sets it to null so that the next call rebuilds it.
	 */
	private TransformList mTransformList = null;
	
	/** Internal class of the DocCfgPreviewObject class.
	 */
	public class TransformList implements Serializable {

		// The list of transform elements
		private List mList = null;

		/** Constructor.
		 * Build the list of transform elements
		 */
		public TransformList() {
			// The list is obtained only here, so children added later show up only after the owner
			// drops and rebuilds this TransformList.
			mList = buildObjectList("Transform");
		}

		/**
		 * Get the active transform preview element in the list of transforms
		 * @return - the active preview transform element
		 */
		public DocCfgPreviewTransform getActiveTransform() {
			DocCfgPreviewTransform vActPreviewTransform = null;
			int vNbrTransform = 0;
			if (mList != null) {
				vNbrTransform = mList.size();
			}
			for(int vIndex=0; (vIndex<vNbrTransform) && (vActPreviewTransform == null); vIndex++) {
				DocCfgPreviewTransform vPreviewTransform = (DocCfgPreviewTransform)mList.get(vIndex);
				if (vPreviewTransform.isActive()) {
					vActPreviewTransform = vPreviewTransform;
				}
			}
			return vActPreviewTransform;
		}


		/**
		 * Get a preview transform element by searching its name in the list
		 * @param pTransformName - the searched transform name
		 * @return - the searched preview transform element
		 */
		public DocCfgPreviewTransform getTransformByTransformName(String pTransformName) {
			DocCfgPreviewTransform vActPreviewTransform = null;
			boolean found = false;
			int vNbrTransform = 0;
			if (mList != null) {
				vNbrTransform = mList.size();
			}
			for(int vIndex=0; (vIndex<vNbrTransform) && (found == false) && (vActPreviewTransform == null); vIndex++) {
				DocCfgPreviewTransform vPreviewTransform = (DocCfgPreviewTransform)mList.get(vIndex);
				if (vPreviewTransform.getName().equals(pTransformName)) {
					vActPreviewTransform = vPreviewTransform;
					found = true;
				}
			}
			return vActPreviewTransform;
		}


		/**
		 * Get the transform specified by its index
		 * @param pTransformIdx - the transform index in the list 
		 * @return the transform element  
		 */
		public DocCfgPreviewTransform getTransform(int pTransformIdx) {
			// Export the transform element
			DocCfgPreviewTransform vTransform = null;
			// An index outside 0 to size-1 gives null instead of an exception.
			if ( (pTransformIdx >= 0) && (pTransformIdx < mList.size()) ) {
				vTransform = (DocCfgPreviewTransform)mList.get(pTransformIdx);
			}

			return vTransform;
		}

		/**
		 * Export the list of preview transform element as a HashMap
		 * @return - a map with key = transform name, value = pointer on transform element
		 */
		public HashMap getTransformMap() {
			HashMap vResult = null;
			DocCfgPreviewTransform vPreviewTransform = null;
			String vTransformName = null;

			if ( (mList != null) && (mList.size() > 0) ){
				vResult = new HashMap();
				for (int vIdx = 0; vIdx < mList.size(); vIdx++ ){
					vPreviewTransform = (DocCfgPreviewTransform) mList.get(vIdx) ;
					vTransformName = vPreviewTransform.getName();
					vResult.put (vTransformName, vPreviewTransform);
				}
			}

			return vResult;
		}

		/**
		 * Gets the number of transform element in the list
		 * @return - the nmuber of transform elements
		 */
		public final int getTransformNbr(){
			int vNbrTransform = 0;
			if (mList != null) {
				vNbrTransform = mList.size();
			}
			return vNbrTransform;
		}

	}
	
	/**
	 * Constructor
	 * @param pParent - the parent object
	 */
	public DocCfgPreviewObject(DocXMLObject pParent){
		super("Preview", pParent);

	}

	/**
	 * Add a new transform previewtransform element
	 * Note : Will not be added if a transform of this name already exists
	 * @param pPreviewTransformObj - the new transform
	 */
	public void addPreviewTransform(DocCfgPreviewTransform pPreviewTransformObj) {
		if (pPreviewTransformObj != null) {
			// Get the transform path element
			DocXMLObject vTransformPathObj = getTransformListObject();

			// Add the preview transform element
			// Note : it doesn't happen if a transform element with the same name has already been stored
			boolean bFoundSameName = false;
			// Names are compared exactly and case-sensitively.
			for (int vIdx = 0; (vIdx < this.getTransformList().getTransformNbr()) && (bFoundSameName == false); vIdx++) {
				if (this.getTransformList().getTransform(vIdx).getName().equals(pPreviewTransformObj.getName())) {
					bFoundSameName = true;
				}
			}
			if (bFoundSameName == false) {
				DocCfgPreviewTransform vNewTransformObj = new DocCfgPreviewTransform(vTransformPathObj, 
						pPreviewTransformObj.getName(),
						pPreviewTransformObj.getExtension(),
						pPreviewTransformObj.getTransformClass(),
						pPreviewTransformObj.getPath(),
						pPreviewTransformObj.getCommand(),
						pPreviewTransformObj.getURL()
				);
				vTransformPathObj.addChildObject(vNewTransformObj);
			}
			// The cache is reset even when nothing was added.
			mTransformList = null;
			mTransformList = this.getTransformList();
		}
	}

	/**
	 * Returns the active preview object
	 * @return - the active preview transform object
	 */
	public final DocCfgPreviewTransform getActiveTransform() {
		return  this.getTransformList().getActiveTransform();
	}

	/**
	 * Get the HTML Path
	 * @return - the HTML Path
	 */
	public final String getHTMLPath() {
		return DocXMLObject.getElementFromChild(this, XML_PREVIEW_HTML_PATH_TAG);
	}

	/**
	 * Returns a transform based on its name
	 * @param pTransformName - the transform name
	 * @return - the preview transform object
	 */
	public final DocCfgPreviewTransform getTransformByTransformName(String pTransformName) {
		DocCfgPreviewTransform vTransform;
		vTransform = this.getTransformList().getTransformByTransformName(pTransformName);
		return vTransform;
	}
	
	/** Gets the list of transforms, building it on first use
	 * @return the list of transforms
	 */
	public final synchronized TransformList getTransformList() {
		if (mTransformList == null) {
			mTransformList = new TransformList();
		}
		return mTransformList;
	}


	
	/** Gets the "transform" list XML object. Will create it if it doesn't already exist.
	 * @return - The "transform" list XML object
	 */
	private DocXMLObject getTransformListObject() {
		DocXMLObject vTransformPathObject = this.getFirstObject(XML_PREVIEW_TRANSFORM_LIST_TAG);
		
		if (vTransformPathObject == null) {
			vTransformPathObject = new DocXMLObject(XML_PREVIEW_TRANSFORM_LIST_TAG, this);
			this.addChildObject(vTransformPathObject);
			getTransformList();
		}
		
		return vTransformPathObject;
	}

	/**
	 * Set the HTML Path; a null value is ignored
	 * @param pHTMLPath - the HTML path
	 */
	public final void setHTMLPath(String pHTMLPath) {
		// An existing path is kept; null cannot clear it.
		if (pHTMLPath != null) {
			DocXMLObject.setElementToChild(this, XML_PREVIEW_HTML_PATH_TAG, pHTMLPath);
		}
	}
	
	
	/** Replace the transform elements of the transform list
	 * @param pTransformList - the list of Transform elements. Will substitute the old Transform list.
	 */
	public void setTransformList(List pTransformList) {
		// Destroy existing transform elements
		DocXMLObject vTransformPathObj = this.getTransformListObject();
		// The count is read once and index 0 is removed each time, because indices shift after
		// every removal. With 3 children, removing at 0, 1 and 2 would skip one child and then run
		// past the end.
		int vTotChild = vTransformPathObj.getChildNumber();
		for(int vChld=0; vChld<vTotChild; vChld++) {
			vTransformPathObj.removeChildObject(0);
		}

		// Store the new transform elements
		if (pTransformList != null) {
			for (int vIndex = 0; vIndex < pTransformList.size(); vIndex++) {
				// Every entry must be a DocCfgPreviewTransform, or the cast throws.
				DocCfgPreviewTransform vTransformObj = (DocCfgPreviewTransform)pTransformList.get(vIndex);
				DocCfgPreviewTransform vNewTransformObj = null;
				DocTracer.getInstance().traceUser(this,"setTransformList() vIndex = "+ new Integer(vIndex).toString()   );

				DocTracer.getInstance().traceUser(this,"setTransformList() vTransformObj.getName()=" + vTransformObj.getName()  );
				// A transform without a command is rebuilt from its preview transform path object
				// (Psegs and overlays dataset lists and PDS attribute). One with a command is
				// rebuilt from class, path, command and the PDS-path flag.
				if (vTransformObj.getCommand() == null) {
				DocTracer.getInstance().traceUser(this,"setTransformList() vTransformObj.getPreviewTransformPathObject() not null ");
				DocTracer.getInstance().traceUser(this,"setTransformList() PDS Attribute = " + vTransformObj.getPreviewTransformPathObject().getPDSAttribute() );
					vNewTransformObj = new DocCfgPreviewTransform( vTransformPathObj, 
							vTransformObj.getName(),
							vTransformObj.getExtension(),
							vTransformObj.getPreviewTransformPathObject().getPsegsDatasetList() ,
							vTransformObj.getPreviewTransformPathObject().getOverlaysDatasetList(),
							vTransformObj.getPreviewTransformPathObject().getPDSAttribute(),
							vTransformObj.getURL()
					);
					
				
				} else {
				DocTracer.getInstance().traceUser(this,"setTransformList() vPreviewTransform.getPreviewTransformPathObject() = null ");
				DocTracer.getInstance().traceUser(this,"setTransformList() vTransformObj.getPath()=" + vTransformObj.getPath()  );
				DocTracer.getInstance().traceUser(this,"setTransformList() vTransformObj.isPDSPath()=" + new Boolean(vTransformObj.isPDSPath()).toString()  );
				DocTracer.getInstance().traceUser(this,"setTransformList() vTransformObj.getURL()=" + vTransformObj.getURL()  );
				vNewTransformObj = new DocCfgPreviewTransform( vTransformPathObj, 
						vTransformObj.getName(),
						vTransformObj.getExtension(),
						vTransformObj.getTransformClass(),
						vTransformObj.getPath(),
						vTransformObj.getCommand(),
						vTransformObj.getURL(),
						vTransformObj.isPDSPath()
						);
				}

				DocTracer.getInstance().traceUser(this,"setTransformPath() vTransformObj.isActive() = "  + new Boolean(vTransformObj.isActive() ).toString() );
				// The constructor calls above do not pass the active flag, so it is copied here.
				vNewTransformObj.setActive(vTransformObj.isActive());
				DocTracer.getInstance().traceUser(this,"setTransformPath() vNewTransformObj.isActive() = "  + new Boolean(vNewTransformObj.isActive() ).toString() );
				vTransformPathObj.addChildObject(vNewTransformObj);
				
			}
		}
		// Drops the cached list so that it is rebuilt from the new children.
		mTransformList = null;
		mTransformList = this.getTransformList();
	}

	
}
