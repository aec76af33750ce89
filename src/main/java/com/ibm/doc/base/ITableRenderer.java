package com.ibm.doc.base;

/**
 * Row arguments are positions in the model, as the comments below state.
 */
public interface ITableRenderer
{
  /** Method to be called when the data in the model was changed and
  * the table data needs to be updated somehow.
  * @param aFromRow Start position of first row in the model that needs to be updated
  * @param aToRow   End position of last row in the model that needs to be updated
  */
  public abstract Object refreshRowsFromIndex( int aFromRow, int aToRow ) ;

  /** Orders the control that represents a table row in the model
  * to be displayed.
  * @param aRow Index of the table row in the model that needs to be displayed.
  */
  public abstract void displayRow( int aRow ) ;
  
  public abstract void removeParentsLayout();

}
