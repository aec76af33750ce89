/*
 * Extends IModel with a table of rows and columns. Columns are addressed by index or by ID, and
 * rows are read, inserted, removed and sorted. ITableRenderer objects and a selected ITableView
 * are attached to the table. Every insertRow variant, and insertRows, may throw
 * DuplicateRowException.
 */
package com.ibm.doc.base;

import java.util.List;
import java.util.Map;

public interface ITableModel extends IModel
{
  int getColumnCount() ;

  public void setSelectedView(ITableView aView);

  void addTableRenderer( ITableRenderer aRenderer ) ;

  public void removeAllRenderers();

  String getColumnText( int aColumnIndex ) ;

  int getRowCount() ;

  Object getValueAt( int aRow, int aCol ) ;

  /**
   * Overload that addresses the column by its ID instead of its index.
   */
  Object getValueAt( int aRow, String aColID ) ;

  Object getRow( int aRow ) ;

  List getRows() ;

  void setValueAt( int aRow, int aCol, Object aValue ) ;

  void setValueAt( int aRow, String aColID, Object aValue ) ;

  void notifyOtherViews( int aRow, int aCol, Object aValue ) ;

  public void setColumnIDs( List aHeaderList ) ;

  public String[] getColumnIDs() ;

  public String getColumnID(int aColNo) ;

  public int getColumnIndex(String aColID);

  public void setHeaders(Map aHeaders);

  public void removeRow( int aRow );

  public void removeRow( IModel aModel );

  public void removeSelectedRow();

  public void removeAllRows();

  /**
   * Rows can be inserted as an array, a List, a Map or an IModel. Some variants return an int, and
   * others take a target position aPos.
   */
  public int insertRow( Object aRow[] ) throws DuplicateRowException ; 

  public int insertRow( List aRow ) throws DuplicateRowException ; 

  public void insertRow( List aRow, int aPos ) throws DuplicateRowException ; 

  public void insertRow( Map aRowModel ) throws DuplicateRowException ; 

  public void insertRow( Map aRowModel, int aPos ) throws DuplicateRowException ; 

  public int insertRow( IModel aRowModel ) throws DuplicateRowException ;

  public void insertRows( List aRowList ) throws DuplicateRowException ;

  /**
   * Holds the sort settings: direction, column names and case handling. The sort itself runs
   * through the separate sortTable call.
   */
  public void setOrderBy(boolean aAscending, String aOrderByColumns[], boolean aIgnoreCase);

  public void setKeyColumns( String aKeyColumns[] );

  public void sortTable();

  public boolean containsRow(Object aRow);

  public int getMaxRowsCount();

  public void setMaxRowsCount( int aMaxRows );
}
