package com.ibm.doc.base;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * This class provides basic functionality for use from models.
 */
public abstract class AbstractTreeModel extends AbstractModel
implements ITreeModel
{
	// Variables
	protected static String MODELROOTID = "Root";
	protected Map mModel = new HashMap(); // stores ITreeItemModel objects
	protected String mRootID; // references the root item for this model

	// **************
	// Constructors
	// **************

	/**
	 * Default constructor.
	 */
	public AbstractTreeModel()
	{
		// create the root tree item
		ITreeItemModel newTreeItem = null;
		newTreeItem = new DefaultTreeItemModel(MODELROOTID);

		// add the root in the tree model
		mModel.put(MODELROOTID, newTreeItem);
		// The root is its own parent, so parent walks must stop on MODELROOTID rather than on a
		// null parent.
		newTreeItem.setParentID(MODELROOTID); // self as parent
		newTreeItem.setType("L"); // by default
		// mRootID can later be moved with setRootID, but the ancestor walks below still stop at
		// MODELROOTID, the key of this original root.
		mRootID = MODELROOTID; // this the default root of the tree model
	}

	// *******************************
	// ITreeModel functions
	// *******************************

	public final int size()
	{
		// Counts every entry in mModel, including the root created by the constructor, so a fresh
		// model reports 1.
		return mModel.size();
	}

	public final boolean containsItem(String itemID)
	{
		return mModel.containsKey(itemID);
	}

	public final ITreeItemModel getItem(String itemID)
	{
		return (ITreeItemModel)mModel.get(itemID);
	}

	public final String getItemsParentID(String itemID)
	{
		// An unknown ID yields null from the map, and the next call then throws
		// NullPointerException.
		ITreeItemModel item = getItem(itemID);
		return item.getParentID();
	}

	public final void removeItem(ITreeItemModel item)
	{
		removeItem(item.getID());
	}

	/**
	 * Only this entry leaves mModel; entries of its descendants stay in the map under their own
	 * IDs.
	 */
	public final void removeItem(String itemID)
	{
		// get the item model
		ITreeItemModel item = (ITreeItemModel)mModel.get(itemID);

		// remove the item from its parent's children
		ITreeItemModel parentItem = (ITreeItemModel)mModel.get(item.getParentID());
		// The parent must still be in the map; an unknown itemID or parent ID throws
		// NullPointerException here.
		parentItem.removeChild(itemID);

		// now remove it from the map
		mModel.remove(itemID);

		// notify the view
		notifyViewItemRemoved(itemID);
	}

	public final void moveItem(String itemID, String parentID, int index)
	{
		// get the item
		ITreeItemModel item = (ITreeItemModel)mModel.get(itemID);
		String oldParentID = item.getParentID();
		ITreeItemModel oldParent = (ITreeItemModel)mModel.get(oldParentID);
		ITreeItemModel newParent = (ITreeItemModel)mModel.get(parentID);

		// move the item in the moved to position
		oldParent.removeChild(itemID);
		// The item is taken off its old parent first, so when both parents are the same the index
		// counts positions without the item.
		newParent.addChild(itemID, index);

		// update the items parent id
		item.setParentID(parentID);

		// notify the view to update its elements
		notifyViewItemMoved(itemID);
	}

	public final String copyItem(String itemID, String parentID, int index)
	{
		// generate a new ID for the copied item
		String newIDString = generateNewID();

		// create a clone of the item
		String copiedIDString = itemID;
		ITreeItemModel copyItem = (ITreeItemModel)mModel.get(copiedIDString);
		copyItem = copyItem.clone(newIDString);
		copyItem.setParentID(parentID);

		// put the item to the model
		mModel.put(newIDString, copyItem);

		// insert the child
		((ITreeItemModel)mModel.get(parentID)).addChild(newIDString, index);

		// notify the view
		notifyViewItemCopied(newIDString);

		// check for children nodes to copy as well
		if (copyItem.getType().equals("L"))
		{
			// get the children of the copied node
			Vector children = ((ITreeItemModel)mModel.get(copiedIDString)).getAllChildren();

			// remove the children items from the new node
			copyItem.removeAllChildren();

			// copy the children one after the other
			Iterator itr = children.iterator();
			while (itr.hasNext() == true)
			{
				String childID = (String)itr.next();
				// Each recursive call puts its entry into mModel first, so generateNewID gives the
				// next child copy a different ID.
				copyItem(childID, newIDString, copyItem.getChildrenCount());
			}
		}
		// return the ID of the newly created node
		return newIDString;
	}

	public final void setRootID(String id)
	{
		mRootID = id;
	}

	public final String getRootID()
	{
		return mRootID;
	}

	public final ITreeItemModel getRoot()
	{
		return (ITreeItemModel)mModel.get(getRootID());
	}

	public final void setItemExpanded(String nodeID, boolean expand)
	{
		ITreeItemModel item = getItem(nodeID);
		item.setExpanded(expand);
	}

	public final void setItemSelectionStatus(String nodeID, int selStatus)
	{
		ITreeItemModel item = getItem(nodeID);
		int oldSelection = item.getChecked();
		// A notification is sent only for a change from 0 to 1 or from 1 to 0. Any other old or
		// new value is stored without notifying the views.
		switch(oldSelection)
		{
			case 0:
			{
				if (selStatus == 1)
				{
					item.setChecked(selStatus);
					notifyViewItemCheckStateChanged(nodeID, selStatus);
				}
				break;
			}
			case 1:
			{
				if (selStatus == 0)
				{
					item.setChecked(selStatus);
					notifyViewItemCheckStateChanged(nodeID, selStatus);
				}
				break;
			}
		}
		// This stores the value in every case, including the unchanged and unlisted ones.
		item.setChecked(selStatus);
	}

	public final int getItemSelectionStatus(String nodeID)
	{
		ITreeItemModel item = getItem(nodeID);
		return item.getChecked();
	}

	public final void setItemType(String nodeID, String type)
	{
		ITreeItemModel item = getItem(nodeID);
		item.setType(type);
	}

	// ***************************
	// AbstractModel functions
	// ***************************

	public void notifyView()
	{}

	// ********************************
	// Special notification functions
	// ********************************

	/**
	 * notify the view to update its elements to
	 * represent the change in the model - item insertion
	 *
	 * @param itemID	the item ID
	 */
	public final void notifyViewItemInserted(String itemID)
	{
		// notify the view to update its elements
		IView modelView = null;
		// Only registered views that implement ITreeView are told; other views are skipped.
		Iterator views = mRegisteredViews.entrySet().iterator();
		while(views.hasNext() == true)
		{
			Map.Entry pairs = (Map.Entry)views.next();
			modelView = (IView)pairs.getValue();
			if (modelView instanceof ITreeView)
			{
				((ITreeView)modelView).addItem(itemID);
			}
		}
	}

	/**
	 * notify the view to update its elements to
	 * represent the change in the model - item removal
	 *
	 * @param itemID	the item ID
	 */
	public final void notifyViewItemRemoved(String itemID)
	{
		// notify the view to update its elements
		IView modelView = null;
		Iterator views = mRegisteredViews.entrySet().iterator();
		while(views.hasNext() == true)
		{
			Map.Entry pairs = (Map.Entry)views.next();
			modelView = (IView)pairs.getValue();
			if (modelView instanceof ITreeView)
			{
				((ITreeView)modelView).removeItem(itemID);
			}
		}
	}

	/**
	 * item rename notification; tree views are
	 * currently not informed of renamed items
	 *
	 * @param itemID	the item ID
	 */
	public final void notifyViewItemRenamed(String itemID)
	{
		IView modelView = null;
		Iterator views = mRegisteredViews.entrySet().iterator();
		while(views.hasNext() == true)
		{
			Map.Entry pairs = (Map.Entry)views.next();
			modelView = (IView)pairs.getValue();
			if (modelView instanceof ITreeView)
			{
				ITreeView treeView = (ITreeView)modelView;
			}
		}
	}

	/**
	 * notify the view to update its elements to
	 * represent the change in the model - item move
	 *
	 * @param itemID
	 */
	public final void notifyViewItemMoved(String itemID)
	{
		// notify the view to update its elements
		IView modelView = null;
		Iterator views = mRegisteredViews.entrySet().iterator();
		while(views.hasNext() == true)
		{
			Map.Entry pairs = (Map.Entry)views.next();
			modelView = (IView)pairs.getValue();
			if (modelView instanceof ITreeView)
			{
				((ITreeView)modelView).checkMovedItem(itemID);
			}
		}
	}

	/**
	 * notify the view to update its elements to
	 * represent the change in the model - item copy insert
	 *
	 * @param itemID
	 */
	public final void notifyViewItemCopied(String itemID)
	{
		// notify the view to update its elements
		IView modelView = null;
		Iterator views = mRegisteredViews.entrySet().iterator();
		while(views.hasNext() == true)
		{
			Map.Entry pairs = (Map.Entry)views.next();
			modelView = (IView)pairs.getValue();
			if (modelView instanceof ITreeView)
			{
				((ITreeView)modelView).checkCopyiedItem(itemID);
			}
		}
	}

	/**
	 * notify the view to update its elements to
	 * represent the change in the model - item expanded
	 *
	 * @param itemID
	 */
	public final void notifyViewItemExpanded(String itemID)
	{
		// notify the view to update its elements
		IView modelView = null;
		Iterator views = mRegisteredViews.entrySet().iterator();
		while(views.hasNext() == true)
		{
			Map.Entry pairs = (Map.Entry)views.next();
			modelView = (IView)pairs.getValue();
			if (modelView instanceof ITreeView)
			{
				((ITreeView)modelView).checkExpandedItem(itemID);
			}
		}
	}

	/**
	 * notify the view to update its elements to
	 * represent the change in the model - item collapsed
	 *
	 * @param itemID
	 */
	public final void notifyViewItemCollapsed(String itemID)
	{
		// notify the view to update its elements
		IView modelView = null;
		Iterator views = mRegisteredViews.entrySet().iterator();
		while(views.hasNext() == true)
		{
			Map.Entry pairs = (Map.Entry)views.next();
			modelView = (IView)pairs.getValue();
			if (modelView instanceof ITreeView)
			{
				((ITreeView)modelView).checkCollapsedItem(itemID);
			}
		}
	}

	/**
	 * notify the view to update its elements to
	 * represent the change in the model - item check state changed
	 *
	 * @param itemID
	 */
	public final void notifyViewItemCheckStateChanged(String itemID, int checkStatus)
	{
		// notify the view to update its elements
		IView modelView = null;
		Iterator views = mRegisteredViews.entrySet().iterator();
		while(views.hasNext() == true)
		{
			Map.Entry pairs = (Map.Entry)views.next();
			modelView = (IView)pairs.getValue();
			if (modelView instanceof ITreeView)
			{
				((ITreeView)modelView).checkCheckedItem(itemID, checkStatus);
			}
		}
	}

	/**
	 * It generates a new ID in the model,
	 * based on the current number of element in the model.
	 *
	 * @return String	new id
	 */
	public final String generateNewID()
	{
		// get the new ID
		int newID = mModel.size()+1;
		// Starts at size()+1 and counts up until a free key is found. For example, with 3 items
		// where "4" is taken, "4" is tested twice and then "5" is returned.
		String newIDString = newID+"";

		// check for uniqueness
		while (mModel.containsKey(newIDString) == true)
		{
			newIDString = (newID++)+"";
		}
		return newIDString;
	}



	// ******************************************************
	// Intended for role and repository model manipulation
	// ******************************************************

	/*
	 * Returns the current number of loaded children of an item
	 *
	 * @param nodeID	the item id
	 * @return int		the current number of item's loaded children
	 */
	public final int getLoadedChildrenCount(String nodeID)
	{
		ITreeItemModel item = getItem(nodeID);
		return item.getLoadedChildrenCount();
	}

	/*
	 * Returns the total number of the children of an item
	 *
	 * @param nodeID	the item id
	 * @return int		the total number of item's children
	 */
	public final int getChildrenCount(String nodeID)
	{
		ITreeItemModel item = getItem(nodeID);
		return item.getChildrenCount();
	}

	/*
	 * Set's the total number of the children of an item
	 *
	 * @param nodeID	the item id
	 * @param childrenCount the current number of item's children
	 */
	public final void setChildrenCount(String nodeID, int childrenCount)
	{
		ITreeItemModel item = getItem(nodeID);
		item.setChildrenCount(childrenCount);
	}

	/*
	 * Expands all the children of a node of the total
	 * number of its children.
	 *
	 * @param nodeID	the node id
	 */
	public final void expandAllChildren(String nodeID)
	{
		// get the node first
		ITreeItemModel node = (ITreeItemModel)mModel.get(nodeID);
		// Only type "L" nodes are expanded. Other nodes, and everything below them, are left as
		// they are.
		if (node.getType().equals("L"))
		{
			// expand the node
			node.setExpanded(true);

			// expand all the children
			Vector children = node.getAllChildren();
			Iterator itr = children.iterator();
			while(itr.hasNext() == true)
			{
				String childID = (String)itr.next();
				expandAllChildren(childID);
			}

			// notify the view
			notifyViewItemExpanded(nodeID);
		}
	}

	/*
	 * Collapses all the children of a node of the total
	 * number of its children.
	 *
	 * @param nodeID	the node id
	 */
	public final void collapseAllChildren(String nodeID)
	{
		// get the node first
		ITreeItemModel node = (ITreeItemModel)mModel.get(nodeID);

		// collapse the node
		node.setExpanded(false);

		// collapse all the children
		Vector children = node.getAllChildren();
		Iterator itr = children.iterator();
		while(itr.hasNext() == true)
		{
			String childID = (String)itr.next();
			collapseAllChildren(childID);
		}

		// notify the view
		notifyViewItemCollapsed(nodeID);
	}

	/*
	 * Visits all the ancestors of the node and
	 * checks them recursively until the first top
	 * level ancestor of the node is reached.
	 *
	 * @param nodeID 	the node's id
	 */
	public final void checkWithAncestors(String nodeID)
	{
		boolean endRecursion = false;
		boolean rootReached = false;

		// check the node
		ITreeItemModel node = getItem(nodeID);
		node.setChecked(1);
		String parentID = node.getParentID();

		// notify the view of the changing state of the node
		notifyViewItemCheckStateChanged(nodeID, 1);

		// if we have reached the top of the tree, finish here.
		if (parentID == null)
		{
			endRecursion = true;
		}
		else if (parentID.equals(MODELROOTID) == true)
		{
			rootReached = true;
		}

		// else continue with the recursion
		if (!rootReached && !endRecursion)
		{
			checkWithAncestors(parentID);
		}
	}

	/*
	 * Visits all the ancestors of the node and
	 * unchecks them recursively until the first top
	 * level ancestor of the node or a checked sibling is reached.
	 *
	 * @param nodeID 	the node's id
	 */
	public final void uncheckWithAncestors(String nodeID)
	{
		boolean hasCheckedSiblings = false;
		boolean endRecursion = false;
		boolean rootReached = false;

		// uncheck the node
		ITreeItemModel node = getItem(nodeID);
		// The node is unchecked before the sibling test, so it does not count as its own checked
		// sibling.
		node.setChecked(0);
		String parentID = node.getParentID();

		// notify the view of the changing state of the node
		notifyViewItemCheckStateChanged(nodeID, 0);

		// if we have reached the top of the tree, finish here.
		if (parentID == null)
		{
			endRecursion = true;
		}
		else if (parentID.equals(MODELROOTID) == true)
		{
			rootReached = true;
		}

		// else continue with the recursion
		if (rootReached == true)
		{
			endRecursion = true;
		}
		else
		{
			// The parent stays checked while any other child of it is still checked.
			hasCheckedSiblings = hasCheckedSiblings(nodeID);
		}

		// recurse
		if (!endRecursion && !hasCheckedSiblings)
		{
			uncheckWithAncestors(parentID);
		}
	}

	/*
	 * Checks if there are any checked siblings of this node.
	 *
	 * @param nodeID	the node's id
	 */
	public final boolean hasCheckedSiblings(String nodeID)
	{
		boolean result = false;
		ITreeItemModel current = null;
		String itemID = null;
		ITreeItemModel item = getItem(nodeID);
		String parentID = item.getParentID();

		// The list includes the node itself. A parent that is not in the map throws
		// NullPointerException.
		Vector children = getItem(parentID).getAllChildren();
		Iterator itr = children.iterator();
		while(itr.hasNext() == true)
		{
			itemID = (String)itr.next();
			current = getItem(itemID);
			// Any value above 0 counts as checked.
			if (current.getChecked() > 0)
			{
				result = true;
				break;
			}
		}
		return result;
	}

	/*
	 * Checks all children of a node of the total
	 * number of its children.
	 *
	 * @param nodeID	the node id
	 */
	public final void checkAllChildren(String nodeID)
	{
		ITreeItemModel child = null;
		ITreeItemModel node = getItem(nodeID);
		Vector children = node.getAllChildren();

		// check the node
		node.setChecked(1);
		notifyViewItemCheckStateChanged(nodeID, 1);

		// now recurse and check the children
		Iterator itr = children.iterator();
		while(itr.hasNext() == true)
		{
			String childID = (String)itr.next();
			child = getItem(childID);
			// Children with a nonzero children count are visited recursively; children with a
			// count of zero are checked and notified directly.
			if (child.getChildrenCount() > 0) // folder node
			{
				checkAllChildren(childID);
			}
			else
			{
				child.setChecked(1);
				notifyViewItemCheckStateChanged(childID, 1);
			}
		}
	}
}
