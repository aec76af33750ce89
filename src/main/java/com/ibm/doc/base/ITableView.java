package com.ibm.doc.base;

/**
 * Row and column arguments are 0-based, as the setValueAt comment states. Columns can be reordered
 * on the UI, so getModelColumn and getViewColumn translate between the two numberings.
 */
public interface ITableView extends IView
{
/** Changes the value of the table cell addressed by
  * column and row index with a string.
  * @param aRow Row index 0..n
  * @param aColumn Column index 0..n
  * @param aStringValue String value
*/
public void setValueAt( int aRow, int aColumn, String aStringValue ) ;

public void removeRow( int aRowIndex ) ;

public void insertRow() ;

public void insertRow( int aRowIndex ) ;

public int getSelectedCol();

public int getSelectedRow();

public void setSelectedCol(int aSelectedCol);

public void setSelectedRow(int aSelectedRow);

public boolean isColumnVisible( int aModelCol ) ;

public void showRow( int aRowIndex ) ;

public boolean isLastRowInsert();

/** This method returns the model column that is represented by the
  * given (visible, reordered and/or moved around) column on the UI.
  * @param aViewColumn Column on the UI.
  */
public int getModelColumn( int aViewColumn );
/** This method returns the (visible, reordered and/or moved around )
  * column on the UI, that represents the model column. The purpose of
  * this method is that with this method a client can find out which (visible)
  * column on the view holds a value of the specified model column
  * @param aModelColumn Column in the model that holds the value to be accessed-
  */
public int getViewColumn( int aModelColumn );

  /** Returns the identifier for the type of Eclipse SWT Viewer for this
   * table control.
   * @return Integer identifier for table control type
   */
  public int getViewType();


}
