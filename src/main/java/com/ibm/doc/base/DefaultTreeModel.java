package com.ibm.doc.base;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DefaultTreeModel extends AbstractTreeModel {

    public DefaultTreeModel() {
        super();
    }
    
    public DefaultTreeModel(List annotations) {

    }
    
    /**
     * Adds an ITreeItemModel item to the Tree Model.
     * 
     * @param model 
     *        ITreeItemModel       ITreeItemModel to insert in the model
     * @return String               ID of the ITreeItemModel inserted.
     */
    public final String addItem(ITreeItemModel model) {
        // An id that is null or already a key in mModel is replaced, and the new id is written
        // back into the item. The map key and the item's own id therefore always agree, and an
        // existing entry is never overwritten.
        String itemID = model.getID();
        
        // If the id is missing or has already been used, a new id is
        // assigned to the ITreeItemModel
        if ((itemID == null) || (mModel.containsKey(itemID))) {
            itemID = generateNewID();
            model.setID(itemID);
        }
        mModel.put(itemID, model);
        return itemID;
    }

    private String createNewItem(String description) {
    
        String id = generateNewID();
        ITreeItemModel item = new DefaultTreeItemModel(id);
        item.setDescription(description);
        // The item must be in mModel before changeParent runs, because changeParent looks it up by
        // id.
        mModel.put(id, item);
        // -1 appends the new item as the last child of the root
        changeParent(AbstractTreeModel.MODELROOTID, id, -1);
        return id;
    }
    
    /**
     * Create a new item on the root level.
     * 
     * @param description
     *            java.lang.String description of the new item
     * @return java.lang.String value of the new generated ID.
     */
    public final String createItem(String description) {
        String newID = null;
        newID = createNewItem(description);
        notifyViewItemInserted(newID);
        return newID;
    }

    /**
     * Create a new item and move it below the given parent.
     * 
     * @param description
     *            java.lang.String description of the new item
     * @param newParentID
     *            java.lang.String id of the new parent
     * @param pos
     *            int position of the new item in the parent-child list
     * 
     * @return java.lang.String value of the new generated ID.
     */
    public final String createItem(String description, String newParentID, int pos) {
        String newID = null;
        newID = createNewItem(description);
        // The new item first goes under the root and is then moved, so changeParent sends its own
        // removed and inserted notifications.
        changeParent(newParentID, newID, pos);
        return newID;
    }

    /**
     * Changes the parent of the item.
     * 
     * @param newParentID
     *            java.lang.String Id for the new parent.
     * @param toBeMovedID
     *            java.lang.String Id for the item to be moved.
     * @param pos
     *            int position of the item below it's new parent
     *            (-1 appends it as the last child).
     */
    public final void changeParent(String newParentID, String toBeMovedID, int pos) {
        // The last flag alone decides appending. pos becomes -2 so the same-parent equality test
        // below compares against -2, not -1.
        boolean last = false;
        if (pos == -1){
            last = true;
            pos = -2;
        }
        ITreeItemModel item = (ITreeItemModel) mModel.get(toBeMovedID);
        String oldParentID = item.getParentID();

        ITreeItemModel parent;
        // Changes the id for the parent.
        if (!oldParentID.equals(newParentID)) {
            parent = (ITreeItemModel) mModel.get(oldParentID);
            parent.removeChild(toBeMovedID);
            notifyViewItemRemoved(toBeMovedID);
            item.setParentID(newParentID);
            parent = (ITreeItemModel) mModel.get(newParentID);
            if(last)
               parent.addChild(toBeMovedID);
            else
               parent.addChild(toBeMovedID, pos);
            notifyViewItemInserted(toBeMovedID);
        }
        // Changes the position in the parent's children's list.
        else {
            parent = (ITreeItemModel) mModel.get(oldParentID);
            int oldPos = parent.getChildPosition(toBeMovedID);
            // If the item is already at pos, nothing changes and no notification is sent.
            if (oldPos == pos)
                return;
            else {
                // The item is removed before it is re-inserted, so pos indexes the child list
                // without the item.
                parent.removeChild(toBeMovedID);
                notifyViewItemRemoved(toBeMovedID);
                if(last)
                	parent.addChild(toBeMovedID);
                else
                    parent.addChild(toBeMovedID, pos);
                notifyViewItemInserted(toBeMovedID);
            }
        }
    } 
        
    public final void setItemsAsfObject(String id, IModel asfObj) {
        ITreeItemModel item =  getItem(id);
        item.setAsfObject(asfObj);
    }
    
    public final IModel getItemsAsfObject(String id) {
        ITreeItemModel item =  getItem(id);
        return item.getAsfObject();
    }
    
    public void loadChildren(String id){
        int num = getLoadedChildrenCount(id);
        int n = getChildrenCount(id);
        if (num != n){
        }
    }
    
    public void removeItemsChildren(String id){
        ITreeItemModel item = getItem(id);
        Vector allChildren = item.getAllChildren();
        Vector cloneChildren =
            (Vector) allChildren.clone();
        String childID;
        for (Iterator iter = cloneChildren.iterator(); iter.hasNext();) {
            childID = (String) iter.next();
            removeItem(childID);
        }
        
    }
    
    public final String addAsfObject(IModel asfObj) {
        // The cast throws ClassCastException if the "Description" value is not a String.
        String description = (String)asfObj.getValue("Description");
        String returnID = null;
        
        // Insertion is announced inside createItem, before the asf object is attached below.
        returnID = createItem(description);     // create treeItem
        getItem(returnID).setAsfObject(asfObj); // attach asfObject
        
        return returnID;
    }
    
}
