package com.ibm.doc.base;

import java.util.Vector;

/**
 * Default tree item model. Uses a Vector for holding child node IDs.
 */
public class DefaultTreeItemModel implements ITreeItemModel {
    
    private String mID;
    private Object mDBID;
    private IModel mAsfObject;
    private String mDescription;
    /**
     * Note, version and parent default to empty strings, while description, type and value start
     * as null.
     */
    private String mNote = "";
    private String mType;
    private String mVersion = "";
    private Object mValue;
    private Vector mChildren = new Vector();
    /**
     * This is a count set by the caller and is independent of the loaded child IDs counted by
     * getLoadedChildrenCount.
     */
    private int mChildrenCount;
    private Vector mParams = new Vector();

    private String mParentID = "";
    private boolean mExpanded;
    private int mChecked;

	/**
	 * Default tree item model constructor.
	 * 
	 * @param id item ID
	 */
	public DefaultTreeItemModel(String id) {
        mID = id;
        mChildren = new Vector();
        mParams = new Vector();
        // New items always start under the parent ID "Root". The vectors created here replace the
        // field initializers.
        mParentID = "Root";
    }

	/**
	 * Get item ID.
	 * 
	 * @return Returns item ID.
	 */
	public final String getID() {
        return mID;
    }

	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#setID(java.lang.String)
	 */
	public final void setID(String newID) {
        mID = newID;
    }

	/**
	 * Get description.
	 * 
	 * @return Returns description.
	 */
	public final String getDescription() {
        return mDescription;
    }

	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#setDescription(java.lang.String)
	 */
	public final void setDescription(String newDescription) {
        mDescription = newDescription;
    }

	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#getAsfObject()
	 */
	public final IModel getAsfObject() {
        return mAsfObject;
    }

	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#setAsfObject(IModel)
	 */
	public final void setAsfObject(IModel value) {
        mAsfObject = value;
    }

	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#getNote()
	 */
	public final String getNote() {
        return mNote;
    }

	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#setNote(java.lang.String)
	 */
	public final void setNote(String newNote) {
        mNote = newNote;
    }

	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#getType()
	 */
	public final String getType() {
        return mType;
    }

	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#setType(java.lang.String)
	 */
	public final void setType(String newType) {
        mType = newType;
    }

	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#getVersion()
	 */
	public final String getVersion() {
        return mVersion;
    }

	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#setVersion(java.lang.String)
	 */
	public final void setVersion(String newVersion) {        
        mVersion = newVersion;
    }

	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#getValue()
	 */
	public final Object getValue() {
        return mValue;
    }

	/* 
	 *  (non-Javadoc)
	 * @see ITreeItemModel#setValue(java.lang.Object)
	 */
	public final void setValue(Object newValue) {
        mValue = newValue;
    }

	/* 
	 *  (non-Javadoc)
	 * @see ITreeItemModel#getDBID()
	 */
	public final Object getDBID() {
        return mDBID;
    }

	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#setDBID(java.lang.Object)
	 */
	public final void setDBID(Object newDBID) {        
        mDBID = newDBID;
    }        

	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#addParam(java.lang.Object, int)
	 */
	public final void addParam(Object newParam, int position) {
        mParams.add(position, newParam);
    }

	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#removeParam(int)
	 */
	public final void removeParam(int paramPosition) {
        mParams.remove(paramPosition);
    }

	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#getParam(int)
	 */
	public final Object getParam(int position) {
	    return mParams.get(position);
	}
	
	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#getAllParams()
	 */
	public final Vector getAllParams() {
        // Returns the live vector, so callers changing it change this item's parameters.
        return mParams;
    }

	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#setAllParams(java.util.Vector)
	 */
	public final void setAllParams(Vector newParamsList) {
        // The vector is stored by reference, unlike setAllChildren, which stores a copy.
        mParams = newParamsList;
    }
    
	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#getParamsCount()
	 */
	public final int getParamsCount() {
    	return mParams.size();
    }	

	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#addChild(java.lang.String)
	 */
	public final void addChild(String childID) {
        // Appends only for items of type "L". Other types, and a null type, ignore the call.
        if ("L".equals(mType)) {
            addChild(childID,mChildren.size());
        }        
    }

	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#addChild(java.lang.String, int)
	 */
	public final void addChild(String childID, int position) {
	    int pos = position;
        // A position past the end is clamped to an append. A negative position still makes
        // Vector.add throw.
        if (pos > mChildren.size()) {
            pos = mChildren.size();
        }
	    mChildren.add(pos, childID);
    }

	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#getChildID(int)
	 */
	public final String getChildID(int position) {
        // Children are held as ID strings, so every entry must be a String.
        return (String)mChildren.get(position);
    }    

	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#getChildPosition(java.lang.String)
	 */
	public final int getChildPosition(String childID) {
	    return mChildren.indexOf(childID);
	}
    
    /*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#removeChild(int)
	 */
	public final void removeChild(int position) {
	    mChildren.remove(position);
	}

	/* (non-Javadoc)
	 * @see ITreeItemModel#removeChild(java.lang.String)
	 */
	public final void removeChild(String itemId) {
	    // The String argument selects Vector.remove(Object), which drops the first equal ID. A
	    // missing ID leaves the list unchanged.
	    mChildren.remove(itemId);
	}

	/* (non-Javadoc)
	 * @see ITreeItemModel#removeAllChildren()
	 */
	public final void removeAllChildren() {
	    mChildren.clear();
	}

	/* (non-Javadoc)
	 * @see ITreeItemModel#getAllChildren()
	 */
	public final Vector getAllChildren() {
	    return mChildren;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#setAllChildren(java.util.Vector)
	 */
	public final void setAllChildren(Vector newChildrenList) {
	    // A shallow copy is stored, so later changes to the caller's vector do not affect this
	    // item. getAllChildren still returns this item's own vector.
	    mChildren = (Vector)newChildrenList.clone();
	}
    
	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#getLoadedChildrenCount()
	 */
	public final int getLoadedChildrenCount() {
	    return mChildren.size();
	}	

    /*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#getChildrenCount()
	 */
	public final int getChildrenCount() {
        return mChildrenCount;
    }    

	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#setChildrenCount(int)
	 */
	public final void setChildrenCount(int count) {
        mChildrenCount = count;
    }    

    /*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#getParentID()
	 */
	public final String getParentID() {
        return mParentID;
    }    

	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#setParentID(java.lang.String)
	 */
	public final void setParentID(String newParentID) {        
        mParentID = newParentID;
    }   

    /*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#getExpanded()
	 */
	public final boolean getExpanded() {        
        return mExpanded;
    }   

	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#setExpanded(boolean)
	 */
	public final void setExpanded(boolean newExpanded) {                
        mExpanded = newExpanded;
    }   

    /*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#getChecked()
	 */
	public final int getChecked() {                
        return mChecked;
    }   

	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#setChecked(int)
	 */
	public final void setChecked(int newChecked) {                        
        mChecked = newChecked;
    }   	
    
	/*
	 *  (non-Javadoc)
	 * @see ITreeItemModel#clone(java.lang.String)
	 */
	public final ITreeItemModel clone(String newID){
        // The copy gets a new ID and a description prefixed with "copy of ", e.g. "copy of
        // Report". A null description becomes "copy of null". The parameters are copied shallowly,
        // while DBID, the model object, the child count and the children are not carried over.
        ITreeItemModel tmpTIM = new DefaultTreeItemModel(newID);
        tmpTIM.setDescription("copy of " + this.getDescription());
        tmpTIM.setNote(this.getNote());
        tmpTIM.setType(this.getType());
        tmpTIM.setExpanded(this.getExpanded());
        tmpTIM.setChecked(this.getChecked());
        tmpTIM.setParentID(this.getParentID());
        tmpTIM.setValue(this.getValue());
        tmpTIM.setVersion(this.getVersion());
        tmpTIM.setAllParams((Vector)mParams.clone());
        // children are not copied
        return tmpTIM;
    }
    
    public final void updateItem(String tagName){
    }
	
}
