/*
 * Declares one tree item. It holds its ID, its parent ID and an ordered list of child IDs, plus a
 * description, note, type, version, database ID, value, a Vector of params, expanded and checked
 * state, and an attached IModel. Children are kept as ID strings rather than item objects, so
 * items refer to each other by ID.
 */
package com.ibm.doc.base;

import java.util.Vector;

/** Defines the model objects contained in the layer below the
* tree model.
*/
public interface ITreeItemModel
{
  public void setID( String aID );

  public String getID();

  public void setDescription(String aDescription);

  public String getDescription();

  public void setAsfObject(IModel anAsfObject);

  public IModel getAsfObject();

  public void setNote(String aNote);

  public String getNote();

  public void setType(String aType);

  public String getType();

  public void setVersion(String aVersion);

  public String getVersion();

  public void setDBID(Object aDBID);

  public Object getDBID();

  public void setValue(Object aValue);

  public Object getValue();

  public void addParam( Object aObject, int aIndex );

  public void removeParam( int aIndex );

  public Object getParam( int aIndex );

  public Vector getAllParams();

  public void setAllParams( Vector aVector );

  public int getParamsCount();

  public void addChild( String aChildID );

  public void addChild( String aChildID, int aIndex );

  public String getChildID( int aIndex );

  public int getChildPosition( String aChildID );

  public void removeChild( int aIndex );

  public void removeChild( String aChildID );

  public void removeAllChildren();

  public Vector getAllChildren();

  public void setAllChildren( Vector aVector );

  public int getChildrenCount();

  /**
   * A settable children count and a separate loaded children count are declared beside the child
   * ID list.
   */
  public void setChildrenCount( int aChildrenCount );

  public int getLoadedChildrenCount();

  public void setParentID( String aParentID );

  public String getParentID();

  public void setExpanded( boolean aExpanded );

  public boolean getExpanded();

  public void setChecked( int aChecked );

  public int getChecked();

  /**
   * clone and updateItem each take a type string, naming the target type or the source type.
   */
  public ITreeItemModel clone( String aTargetType );

  public void updateItem( String aSourceType );
}
