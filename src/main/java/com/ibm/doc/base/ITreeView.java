/*
 * Declares the operations a tree-shaped view adds to IView: filling the tree, reacting when items
 * are added, removed, moved, copied, expanded, collapsed or checked, and building context menus.
 * It also maps screen coordinates to items, reads and sets expansion and check state, and lists
 * root children. Items are addressed throughout by string IDs.
 */
package com.ibm.doc.base;

import java.util.Map;

public interface ITreeView extends IView {
	public void populate();
	public void removeItem(String entityID);
	public void addItem(String entityID);
	public void checkMovedItem(String entityID);
	public void checkCopyiedItem(String entityID);
	public void checkExpandedItem(String entityID);
	public void checkCollapsedItem(String entityID);
	public void checkCheckedItem(String entityID, int state);
	public void composeContextMenu(String entityID, Map menuParams);
	public boolean isItemExpanded(String itemID);
	public void setItemExpanded(String itemID, boolean expanded);
	public String getItemID(int x, int y);
	public boolean imageRectangleContains(String itemID, int x, int y);
	public String getSelectionID(int selectionIndex);
	public boolean isItemChecked(String itemID);
	public void setItemChecked(String itemID, int attrValue);
	public int getPositionOnItem(int x, int y);
	public String[] getRootChildrenIDs();
}
