/*
 * Extends IModel with a tree of ITreeItemModel items keyed by string IDs. Items are created,
 * added, moved, copied and removed under a parent at an index. Their expansion, selection status
 * and type are set per item, and children can be loaded, expanded, collapsed or checked in bulk.
 * The notifyViewItem calls declare one method for each kind of item change.
 */
package com.ibm.doc.base;

/** Model of a tree whose items are {@link ITreeItemModel} objects.
*/
public interface ITreeModel extends IModel
{
  /**
   * Constant root ID. The interface also declares getRootID and setRootID for the root in use.
   */
  public static final String MODELROOTID              = "Root";
  
  public ITreeItemModel getItem( String aItemID );

  public String getItemsParentID( String aChildID );

  public boolean containsItem( String aItemID );

  /**
   * Adding and creating items return a String item ID. The second createItem form places the new
   * item under aParentID at aIndex.
   */
  public String addItem( ITreeItemModel aTreeItemModel );

  public String addAsfObject( IModel aIModel );

  public void setItemExpanded( String aItemID, boolean aExpanded );

  public int getItemSelectionStatus( String aItemID );

  public void setItemSelectionStatus( String aItemID, int aSelection );

  public void setItemType( String aItemID, String aType );

  public void setItemsAsfObject( String aItemID, IModel aIModel );

  public IModel getItemsAsfObject( String aItemID );

  public String createItem( String aType );

  public String createItem( String aType, String aParentID, int aIndex );

  public void changeParent( String aItemID, String aParentID, int aIndex );

  public void removeItem( ITreeItemModel aITreeItemModel );

  public void removeItem( String aItemID );

  public void moveItem( String aItemID, String aParentID, int aIndex );

  public String copyItem( String aItemID, String aParentID, int aIndex );

  public void notifyViewItemRemoved( String aItemID );

  public void notifyViewItemInserted( String aItemID );

  public void notifyViewItemRenamed( String aItemID );

  public void notifyViewItemMoved( String aItemID );

  public void notifyViewItemCopied( String aItemID );

  public void notifyViewItemExpanded( String aItemID );

  public void notifyViewItemCollapsed( String aItemID );

  public void notifyViewItemCheckStateChanged( String aItemID, int aState );

  public int size();

  public String getRootID();

  public ITreeItemModel getRoot();

  public void setRootID( String aRootID );

  public String generateNewID();   

  /**
   * Declares two counts per parent: the children loaded so far and the total children count, which
   * setChildrenCount assigns.
   */
  public int getLoadedChildrenCount( String aParentID );

  public int getChildrenCount( String aParentID );

  public void setChildrenCount( String aParentID, int aChildrenCount );

  public void loadChildren( String aParentID );

  public void removeItemsChildren( String aParentID );

  public void expandAllChildren( String aParentID );

  public void collapseAllChildren( String aParentID );

  public void checkWithAncestors( String aItemID );

  public void uncheckWithAncestors( String aItemID );

  public void checkAllChildren( String aItemID );
}
