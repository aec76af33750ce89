/*
 * Keeps table rows in one list, where each row is either a List of values by column position or an
 * IModel read by column id, and supports reading, writing, inserting, removing and sorting those
 * rows. Insert methods first check the limit from getMaxRowsCount, then reject key-column
 * duplicates through containsRow, then place the row. When order-by columns are set, that
 * placement uses a binary search with the shared RowsComparator, which keeps the list sorted.
 * Inserts, removals and replacements set the changed flag and then notify views and the parent
 * model. Column positions come from mColsIds, and order-by and key indexes are resolved on first
 * use and cached in inherited fields.
 */
package com.ibm.doc.base;

import com.ibm.doc.commons.incidents.AbstractIncident;
import com.ibm.doc.commons.incidents.BaseIncident;
import com.ibm.doc.commons.incidents.IIncident;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Class provides basic functionality for model which represents table
 *  data (rows). It is is a collection of models which implements
 *  IModel interface. All rows inside the table have the same number and
 *  sequence of columns defined by column Id's. The values of these columns
 *  may be read or written to/from the list (table). The table can be
 *  ordered by a column defined by indexes of order key (columns used
 *  to order lines in the table). Other way to order lines in the table is
 *  defined by ordered list - table can be sorted using comparator object.
 *  List of data can be restricted to have maximum rows.
 */
public class DefaultTableModel extends AbstractTableModel implements Serializable {

	/**
	 * getColumnText looks column ids up here first and falls back to the id itself when this map
	 * is null or has no entry.
	 */
	protected Map mHeader = null; // header to print col names (col_id, col_name)

    private final static long serialVersionUID = -6177198415311023872L;

    /**
     * The class object is resolved once through loadClass and cached in defaultTableModelClass;
     * the incident reports errors from index parsing, row comparison and the initial-value
     * setters.
     */
    private static AbstractIncident incident = BaseIncident.getInstance(DefaultTableModel.defaultTableModelClass == null ? (DefaultTableModel.defaultTableModelClass = loadClass("com.ibm.doc.base.DefaultTableModel")) : DefaultTableModel.defaultTableModelClass);

    /**
     * Each element is a List or an IModel; the comparator and containsRow take the row kind from a
     * single row and treat every row the same way.
     */
    protected List mModelData = null;
    /**
     * Transient, so after deserialization it is null until getComparator creates it again.
     */
    private transient RowsComparator mComparator = null;

    /**
     * Creates a table model over the given list of rows.
     *
     * @param modelData
     *            the java.util.List
     * @param parentModel
     *            IModel
     */
    public DefaultTableModel ( List modelData, IModel parentModel ) {
        // The list is kept by reference, so the caller's list and this table share the same rows;
        // getRowCount and clearData also accept a null list.
        super( parentModel );
        mModelData = modelData;
    }

    public DefaultTableModel(IModel parentModel) {
        super(parentModel);
        mModelData = new ArrayList();
    }

    /**
     * initSize only sets the initial capacity of the row list; the column count and ids go to the
     * superclass.
     */
    public DefaultTableModel(int initSize, int colsCount, List colsIds, IModel model ) {
        super(colsCount, colsIds, model);
        mModelData = new ArrayList( initSize );
    }

    /**
     * One comparator is reused; reset makes it detect the row kind again from the first object of
     * the next comparison, so a change between List and IModel rows is picked up.
     */
    protected Comparator getComparator() {
        if ( mComparator == null ) {
            mComparator = new RowsComparator();
        } else {
            mComparator.reset();
        }
        return mComparator;
    }

    /**
     * With no order-by columns this returns without sorting; Collections.sort is stable, so rows
     * that compare equal keep their relative order.
     */
    public void sortTable() {
        if ( mOrderByNames ==null )
            return;
        Collections.sort(mModelData, getComparator());
    }

    /**
     * Removes the row whose index is given as a string.
     */
    public void remove(String rowIndex) {
        // For example "3" removes row 3; a non-numeric index is logged and reported, and no row is
        // removed.
        try {
            removeRow(Integer.parseInt(rowIndex));
        } catch (NumberFormatException e) {
            DocTracer.getInstance().traceError(this, "Cannot remove table row! Index is not a number (index: " + rowIndex + ")");
            incident.error(null, "DOC5119E", new String[] {getClass().getName() });
        }
    }

    /**
     * Path is either "column" (selected row, or first row if none is selected)
     * or "column.row".
     */
    public Object getValue(String path) {
        // For example "name" reads column name from the view's selected row, or from row 0 when
        // nothing is selected, and "name.2" reads row 2; split uses only the first two parts.
        String colId;
        int row;
        if ( path.indexOf(".") < 0 ) {
            colId = path;
            // The view is cast to ITableView, so this form requires the registered view to be a
            // table view.
            if ( ((ITableView)getView()).getSelectedRow() >= 0 ) {
                row = ((ITableView)getView()).getSelectedRow();
            } else {
                row = 0;
            }
        } else {
            String[] parts = path.split("[.]");
            colId = parts[0];
            row = Integer.valueOf(parts[1]);
        }
        return getValueAt(row, colId);
    }

    /**
     * Path is either "column" (first row) or "column.row".
     */
    public void setValue(IView view, String path, Object value) {
        // Unlike getValue, the bare column form always writes row 0 regardless of selection, and
        // the view argument is not used.
        String colId;
        int row;
        if ( path.indexOf(".") < 0 ) {
            colId = path;
            row = 0;
        } else {
            String[] parts = path.split("[.]");
            colId = parts[0];
            row = Integer.valueOf(parts[1]);
        }
        setValueAt(row, colId, value);
    }

    /**
     * A pair of ints that are equal when both coordinates match; the hash is the product, so (2,3)
     * and (3,2) both hash to 6.
     */
    protected class AuxPoint {
        public int x;
        public int y;

        public AuxPoint ( int xx, int yy) {
            x = xx;
            y = yy;
        }
        public boolean equals (Object obj ) {
            AuxPoint ap2 = (AuxPoint)obj;
            if ( ap2.x == x && ap2.y == y ) {
                return true;
            } else {
                return false;
            }
        }
        public int hashCode (  ) {
            return (x * y);
        }
    }

    /**
     * Class is used for compare rows (List or IModel)
     */
    class RowsComparator implements Comparator {

        /**
         * Row kind flags, taken from the first argument of the first comparison after a reset.
         */
        private boolean mAreRowsModel = false;
        private boolean mAreRowsList = false;
        private boolean reset = true;

        public void reset() {
            reset = true;;
        }

        /**
         * Order-by columns are compared in sequence until one differs. For example, with order by
         * name then age and case-insensitive matching, ("Ann",30) and ("ann",25) tie on name, so
         * age decides: 30 vs 25 gives a positive result, which becomes negative in descending
         * order.
         */
        public int compare ( Object o1, Object o2) {

            int index = 0, compare = 0;
            Object val1 = null, val2 = null;

            // Only o1 is inspected, so every row is assumed to be the same kind as the first one
            // compared.
            if ( reset ) {
                mAreRowsModel = o1 instanceof IModel;
                mAreRowsList = o1 instanceof List;
                reset = false;
            }
            try {
                if ( mOrderByNames != null ) {
                    // List rows need positions, so names are resolved once into mOrderByIndexes
                    // and cached across calls; IModel rows are read by name and skip this.
                    if ( !mAreRowsModel && mOrderByIndexes == null ) {
                        mOrderByIndexes = new int [mOrderByNames.length];
                        for ( index = 0; index < mOrderByIndexes.length; index++) {
                            mOrderByIndexes[index] = getColumnIndex(mOrderByNames[index]);
                        }
                    }
                    index = 0;
                    while ( index < mOrderByNames.length && compare == 0 ) {
                        if ( mAreRowsModel ) {
                            val1 = ((IModel)o1).getValue(mOrderByNames[index]);
                        } else {
                            if ( mAreRowsList ) {
                                val1 = ((List)o1).get(mOrderByIndexes[index]);
                            } else {
                                // A row that is neither List nor IModel is reported, and the
                                // result so far is returned directly, so the descending negation
                                // below is not applied.
                                DocTracer.getInstance().traceError(this, "Cannot compare rows in table " + mTableName + " (Wrong data type of row)");
                                incident.error(null, "DOC5119E", new String[] {getClass().getName() });
                                return compare;
                            }
                        }
                        if ( mAreRowsModel ) {
                            val2 = ((IModel)o2).getValue(mOrderByNames[index]);
                        } else {
                            if ( mAreRowsList ) {
                                val2 = ((List)o2).get(mOrderByIndexes[index]);
                            } else {
                                DocTracer.getInstance().traceError(this, "Cannot compare rows in table " + mTableName + " (Wrong data type of row)");
                                incident.error(null, "DOC5119E", new String[] {getClass().getName() });
                                return compare;
                            }
                        }
                        // Values that are not Comparable, including null, are reported, and the
                        // result so far is returned without the descending negation.
                        if (( !(val1 instanceof Comparable)) || ( !(val2 instanceof Comparable)) ) {
                            DocTracer.getInstance().traceError(this, "Cannot compare rows in table " + mTableName + " (Wrong data type of item)");
                            incident.error(null, "DOC5119E", new String[] {getClass().getName() });
                            return compare;
                        }
                        // Without case sensitivity, strings are compared in upper case, so "abc"
                        // and "ABC" count as equal and the next order-by column decides.
                        if ( val1 instanceof String && val2 instanceof String && !mCaseSensitive) {
                            compare = ((String)val1).toUpperCase().compareTo(((String)val2).toUpperCase());
                        } else {
                            compare = ((Comparable)val1).compareTo(val2);
                        }
                        index ++;
                    }
                }
            } catch (Exception e) {
                // An exception is reported, and the result reached so far still goes through the
                // direction step below.
                AbstractIncident.issueExceptionDesaster(incident, e);
            }
            // Descending order negates the result, for example 5 becomes -5, so the same
            // comparison serves both directions.
            if ( !mAscOrder ) {
                compare = -compare;
            }
            return compare;
        }
    }

    /**
     * Deletes all data and sets changed flag to false also for table itself
     * (in case if table is derived directly from AbstractModel).
     */
    public void clearData() {
        // Only the rows are dropped; views and the parent model are not notified, and the changed
        // flag is cleared.
        if ( mModelData != null ) {
            mModelData.clear();
        }
        setModelChanged ( false );
    }

    /**
     * Returns the number of columns in this data table.
     */
    public int getColumnCount() {
        // An explicit count wins; when it is 0, the number of ids is used, for example 3 for ids
        // {"a","b","c"}.
        int colCount = mColsCount;
        if ( colCount == 0 && mColsIds != null ) {
            colCount = mColsIds.length;
        }
        return colCount;
    }


    /**
     * Returns the number of rows in this data table.
     */
    public int getRowCount() {
        if ( mModelData == null ) {
            return 0;
        }
        return mModelData.size();
    }

    /**
     * @see IModel
     */
    public String getColumnText ( int colIndex) {
        // The header map is consulted first; when it yields nothing and ids exist, the raw id is
        // returned.
        String columnText= null;
        if (mHeader != null)
        	columnText = (String)mHeader.get(mColsIds[colIndex]);
        if ( columnText == null && mColsIds != null )
            columnText = mColsIds[colIndex];

        return columnText;
    }

    /**
     * @see IModel
     */
    public Object getValueAt(int row, int col) {
        // IModel rows are read by the id that getColumnID maps from the position; List rows are
        // read directly at that position.
        Object sVal = null;
        Object oRow = mModelData.get(row);

        if ( oRow instanceof IModel ) {
            String colName = getColumnID( col );
            sVal=((IModel)oRow).getValue(colName);
        } else {
            sVal = ((List)oRow).get(col);
        }
        return sVal;
    }

    /**
     * @see IModel
     */
    public Object getValueAt(int row, String colName) {
        // For List rows the name is turned into a position; an unknown name gives -1, which the
        // list rejects with IndexOutOfBoundsException.
        Object sVal = null;
        Object oRow = mModelData.get(row);

        if ( oRow instanceof IModel ) {
            sVal = ((IModel)oRow).getValue(colName);
        } else {
            sVal = ((List)oRow).get(getColumnIndex(colName));
        }
        return sVal;
    }

    /**
     * @see IModel
     */
    public void setValueAt(int row, int col, Object value) {
        ((List)mModelData.get(row)).set(col, value);
        // The row is cast to List, so this form serves List rows; the flag is set before notifying
        // so listeners see the table as changed.
        setModelChanged(true);
        // NOTIFY_ALL reaches views and the parent, NOTIFY_VIEWS only views, NOTIFY_PARENTS only
        // the parent, and any other strategy notifies no one.
        int strategy = getNotificationStrategy();
        if ( strategy == NOTIFY_ALL || strategy == NOTIFY_VIEWS ) {
            notifyOtherViews(row, col, value);  // notify also composite views only
        }
        if ( strategy == NOTIFY_ALL || strategy == NOTIFY_PARENTS ) {
            // notify parent model
            notifyParentModel(this, Constants.MODEL_CHANGE_ID__ITEM_UPDATED);
        }
    }

    /**
     * @see IModel
     */
    public void setValueAt(int row, String colId, Object value) {
        // IModel rows are written through setValue with a null view, and views get the position
        // resolved from the id; List rows go to the positional overload, which sets the flag and
        // notifies on its own.
        Object oRow = mModelData.get(row);
        if ( oRow instanceof IModel ) {
            ((IModel)mModelData.get(row)).setValue(null, colId, value);
            setModelChanged(true);
            int strategy = getNotificationStrategy();
            if ( strategy == NOTIFY_ALL || strategy == NOTIFY_VIEWS ) {
                notifyOtherViews(row,getColumnIndex(colId), value);     // notify also composite views only
            }
            if ( strategy == NOTIFY_ALL || strategy == NOTIFY_PARENTS ) {
                // notify parent model
                notifyParentModel(this, Constants.MODEL_CHANGE_ID__ITEM_UPDATED);
            }
        } else {
            setValueAt(row, getColumnIndex(colId), value);
        }
    }

    /**
     * @see ITableModel
     */
    public Object getRow(int rowIndex) {
        // The stored object itself is returned, so edits made to it do not set the changed flag or
        // send notifications.
        return mModelData.get(rowIndex);
    }

    /**
     * @see ITableModel
     */
    public List getRows() {
        // This is the live row list, not a copy, so changes to it bypass limits, key checks,
        // ordering and notifications.
        return mModelData;
    }

    /**
     * @see ITableModel
     */
    public void removeRow( int row) {
        // After removal, the row to select is worked out: if the view had the removed row
        // selected, the previous row is chosen, or 0 when row 0 went. For example, removing row 4
        // while 4 is selected selects 3; with no selected view, 0 is passed.
        mModelData.remove(row);
        setModelChanged(true);
        int selectedRw = 0;
        if ( mSelectedView != null ) {
            selectedRw = mSelectedView.getSelectedRow();
            if ( selectedRw == row ) {
                selectedRw = (row == 0) ? 0 /* first row */
                        : row - 1 /* previous row */;
            }
        }
        notifyViewRowRemoved(row, selectedRw);
        notifyParentModel(this, Constants.MODEL_CHANGE_ID__ROW_REMOVED);
    }

    /**
     * @see ITableModel
     */
    public void removeRow(IModel rowToDelete) {
        // Matching uses equals, and lastIndexOf means the last equal row is removed; when the row
        // is absent, -1 reaches the list, which throws IndexOutOfBoundsException.
        int rowIndex = mModelData.lastIndexOf(rowToDelete);
        removeRow(rowIndex);
    }

    /**
     * @see ITableModel
     */
    public void removeSelectedRow() {
        // todo remove selected row.
    }

    /**
     * Delegates to clearData, so no row-removed notifications are sent.
     */
    public void removeAllRows() {
        clearData();
    }

    /**
     * @see ITableModel
     */
    public boolean containsRow(Object row) {
        // The probe is compared with each stored row on key columns only, and the method returns
        // true at the first row where all key values match; an empty table gives false.
        int i, j;
        boolean eq = false;
        IModel rowModel = null;
        List rowList = null;

        if ( row instanceof IModel ) {
            rowModel = (IModel)row;
        } else {
            rowList = (List)row;
        }
        if ( rowList != null ) {
            // For a List probe, key column positions are resolved once from the names and cached
            // for later calls.
            if ( mKeyColumnsIndexes == null ) {
                mKeyColumnsIndexes = new int[ mKeyColumnsNames.length  ];
                for ( i = 0; i < mKeyColumnsIndexes.length; i++) {
                    mKeyColumnsIndexes[i] = getColumnIndex(mKeyColumnsNames[i]);
                }
            }
        }
        // Records, per key column, whether the probe's value is a String; for an IModel probe
        // every entry stays false, so plain equals is used.
        boolean [] typeStr = new boolean[mKeyColumnsNames.length];

        for ( i = 0; i < mKeyColumnsNames.length; i++) {
            if ( rowModel == null ) {
                typeStr [i] = rowList.get(mKeyColumnsIndexes[i]) instanceof String;
            }
        }

        Iterator iter = mModelData.iterator();
        Object storedRow ;
        while ( iter.hasNext() ) {
            storedRow = iter.next();
            eq = true;
            for ( j = 0; j < mKeyColumnsNames.length; j++) {

                // Probe and stored rows are read the same way, by cached positions for List probes
                // and by names for IModel probes, so stored rows must be of the probe's kind.
                Object probeValue = (rowList != null) ? rowList.get(mKeyColumnsIndexes[j]) : rowModel.getValue(mKeyColumnsNames[j]);

                Object storedValue = (rowList != null) ? ((List)storedRow).get(mKeyColumnsIndexes[j]) : ((IModel)storedRow).getValue(mKeyColumnsNames[j]);

                // For String keys the stored value is trimmed before comparing, so a stored " A "
                // matches a probe "A", but a probe " A " does not match a stored "A".
                if ( (typeStr[j] && !storedValue.toString().trim().equals(probeValue) ) || ( !typeStr[j] && !storedValue.equals(probeValue)) ) {
                    eq = false;
                    break;
                }
            }
            if ( eq ) {
                break;
            }
        }
        return eq;
    }

    /**
     * @see ITableModel
     */
    public int insertRow( Object rowToInsert[] ) throws DuplicateRowException {
        int i;
        // The array is copied into a new ArrayList so the List overload applies its limit,
        // duplicate and ordering rules.
        ArrayList tmpRow = new ArrayList();

        for ( i = 0; i < rowToInsert.length; i++) {
            tmpRow.add(rowToInsert[i]);
        }
        return insertRow(tmpRow);
    }


    public void insertRows(List listRows) throws DuplicateRowException {
        // The table is full once the row count reaches getMaxRowsCount, and then insertion throws
        // IndexOutOfBoundsException. A batch that would go past it is rejected as a whole.
        if ( getMaxRowsCount() <= getRowCount() || listRows.size() > getMaxRowsCount() - getRowCount() ) {
            throw new IndexOutOfBoundsException();
        }
        // i holds the lowest row affected, starting at the first appended position. In a sorted
        // table it drops to the lowest binary-search index; for example, with 5 rows and inserts
        // at 6 and 2, the views are told 2.
        int i = getRowCount();
        Iterator iter = listRows.iterator();
        if(i < 0) {
        	i = 0;
        }
        Object row;
        int index;
        while(iter.hasNext()){
            row = iter.next();
            if ( mOrderByNames != null ) {
                // Key columns are not checked in this batch path; binarySearch returns -(insertion
                // point)-1 for a missing row, so -3 becomes position 2, and a match is inserted at
                // the found index.
                index = Collections.binarySearch(mModelData, row, getComparator() );

                if ( index < 0 ) {
                    index = - (index + 1);
                }
                mModelData.add(index, row);
                if( index < i ){
                    i = index;
                }
            } else {
                mModelData.add( row );
            }
        }
        setModelChanged(true);
        // The whole batch produces one view notification and one parent notification.
        notifyViewRowInserted(i);
        notifyParentModel(this, Constants.MODEL_CHANGE_ID__ROWS_INSERTED);
    }

    /**
     * @see ITableModel
     */
    public int insertRow( List row ) throws DuplicateRowException {
        // Returns the position the row ended up at, which callers need because a sorted table may
        // not append.
        int index = -1;
        if ( getMaxRowsCount() <= getRowCount() ) {
            throw new IndexOutOfBoundsException();
        }
        // Duplicate checks run only when key columns are defined; otherwise identical rows are
        // accepted.
        if ( mKeyColumnsNames != null && containsRow(row) ) {
            throw new DuplicateRowException(null);
        }
        if ( mOrderByNames != null ) {
            index = Collections.binarySearch(mModelData, row, getComparator() );
            if ( index < 0 ) {
                index = - (index + 1 );
            }
            mModelData.add(index, row);
            setModelChanged(true);
            notifyViewRowInserted( index );
            notifyParentModel(this, Constants.MODEL_CHANGE_ID__ROW_INSERTED);
        } else {
            mModelData.add( row );
            setModelChanged(true);
            // In an unsorted table the row is appended, so its index is the last position, and
            // views get the last-row form of the notification.
            index = mModelData.size()-1;
            notifyViewLastRowInserted();
            notifyParentModel(this, Constants.MODEL_CHANGE_ID__ROW_INSERTED);
        }
        return index;
    }


    /**
     * @see ITableModel
     */
    public void insertRow(List row, int index) throws DuplicateRowException {
        // The given index is used as is, even in a sorted table, and an index beyond the row count
        // makes the list throw.
        if ( getMaxRowsCount() <= getRowCount() ) {
            throw new IndexOutOfBoundsException();
        }
        if ( mKeyColumnsNames != null && containsRow(row) ) {
            throw new DuplicateRowException(null);
        }
        mModelData.add(index, row);
        setModelChanged(true);
        notifyViewRowInserted( index );
        notifyParentModel(this, Constants.MODEL_CHANGE_ID__ROW_INSERTED);
    }


    /**
     * @see ITableModel
     */
    public void insertRow(Map row) throws DuplicateRowException {
        int i;
        // Values are taken in mColsIds order and missing keys become null; for example, ids
        // {"a","b"} and map {b=2} give [null, 2].
        List newRow = new LinkedList();
        for ( i = 0; i < mColsIds.length; i++) {
            newRow.add( row.get(mColsIds[i]) );
        }
        insertRow(newRow);
    }

    /**
     * @see ITableModel
     */
    public void insertRow(Map row, int index) throws DuplicateRowException {
        int i;
        // Same conversion as above, but the row goes to the given index without ordering.
        List newRow = new LinkedList();
        for ( i = 0; i < mColsIds.length; i++) {
            newRow.add( row.get(mColsIds[i]) );
        }
        insertRow(newRow, index);
    }

    /**
     * @see ITableModel
     */
    public int insertRow(IModel row) throws DuplicateRowException {
        // Same flow as the List overload; the duplicate exception carries the rejected row.
        int index = -1;
        if ( getMaxRowsCount() <= getRowCount() ) {
            throw new IndexOutOfBoundsException();
        }
        if ( mKeyColumnsNames != null && containsRow(row) ) {
            throw new DuplicateRowException(row);
        }

        if ( mOrderByNames != null ) {
            index = Collections.binarySearch(mModelData, row, getComparator() );
            if ( index < 0 ) {
                index = - (index + 1 );
            }
            mModelData.add(index, row);
            setModelChanged(true);
            notifyViewRowInserted( index );
            notifyParentModel(this, Constants.MODEL_CHANGE_ID__ROW_INSERTED);
        } else {
            mModelData.add( row );
            setModelChanged(true);
            index = mModelData.size()-1;
            notifyViewLastRowInserted();
            notifyParentModel(this, Constants.MODEL_CHANGE_ID__ROW_INSERTED);
        }
        return index;
    }

    /**
     * @see ITableModel
     */
    public void insertRow(IModel row, int index) throws DuplicateRowException {
        // Positional insert for model rows, which bypasses any order-by columns just like the List
        // overload.
        if ( getMaxRowsCount() <= getRowCount() ) {
            throw new IndexOutOfBoundsException();
        }
        if ( mKeyColumnsNames != null && containsRow(row) ) {
            throw new DuplicateRowException(row);
        }
        mModelData.add(index, row);
        setModelChanged(true);
        notifyViewRowInserted( index );
        notifyParentModel(this, Constants.MODEL_CHANGE_ID__ROW_INSERTED);
    }


    /**
     * @see ITableModel
     */
    public void replaceRow ( List newRow, int index ) {
        // Values are replaced in place up to the shorter length, so old [1,2,3] with new [7,8]
        // becomes [7,8,3]; the stored row must be a List.
        ListIterator oldRowIter = ((List)getRow(index)).listIterator();
        Iterator newRowIter = newRow.iterator();
        while ( oldRowIter.hasNext() && newRowIter.hasNext() ) {
            oldRowIter.next();
            oldRowIter.set(newRowIter.next());
        }
        setModelChanged(true);
        notifyViewRowUpdated(index);
        notifyParentModel(this, Constants.MODEL_CHANGE_ID__ROW_UPDATED);
    }

    /**
     * @see IModel
     */
    public boolean wasChanged ( ) {

        // Row models are polled only when the first row is an IModel; any changed row or the
        // table's own flag makes the result true.
        boolean rowsChanged = false;
        if ( mModelData.size() > 0 && (mModelData.get(0)) instanceof IModel ) {

            Iterator iModData_iterator = mModelData.iterator();

            while (iModData_iterator.hasNext() ) {
                if ( ((IModel)iModData_iterator.next()).wasChanged() ) {
                    rowsChanged = true;
                    break;
                }
            }
        }
        return (rowsChanged || isModelChanged());
    }

    /**
     * @see IModel
     */
    public int getColumnIndex(String colName) {
        // Returns -1 when no id matches; mColsIds must be set before this is called.
        int index = -1;
        for ( int i = 0; i < mColsIds.length; i++) {
            if ( mColsIds[i].equals(colName) ) {
            	index = i;
                break;
            }
        }
        return index;
    }

    /**
     * @see IModel
     */
    public String getColumnID(int index) {
        // -1, the not-found result of getColumnIndex, maps to a fixed placeholder id instead of
        // indexing the array.
        if ( index == -1 ) {
            return "UNKNOWN_COLUMN";
        } else {
            return mColsIds[index];
        }
    }

    /**
     * @see IModel
     */
    public void setHeaders(Map newHeader) {
	 // The map is stored by reference, so later edits to it change the column texts.
	 this.mHeader = newHeader;
    }

    /**
     * @see IModel
     */
    public void clearChanges() {
        // Only the table's own flag is cleared; row models keep theirs, so wasChanged can still
        // report true.
        setModelChanged(false);
    }

    /**
     * @see IModel
     */
    public Map getChanges() {
        // to be implemented if needed
        return null;
    }

    /**
     * @see IModel
     */
    public void setChanges(IView view, Map changes) {
        // to be implemented if needed
    }

    /**
     * @see IModel
     */
    public void testAndSetModelChanged() {
        // to be implemented if needed
    }

    /**
     * @see IModel
     */
    public boolean containsValue(String colName) {
        // to be implemented if needed
        return false;
    }

    /**
     * @see IModel
     */
    public Map getRegisteredViews() {
        // to be implemented if needed
        return null;
    }

    public void removeAllModels() {
        removeAllRows();
    }

    /**
     * The insert position returned by insertRow is discarded; limit and duplicate checks still
     * apply.
     */
    public final void addModel(IModel subModel) {
	    insertRow(subModel);
    }

    /**
     * Every row is cast to IModel and keyed by its model id, so rows with the same id leave only
     * the last one in the map.
     */
    public Map getModels() {
        Map models = new HashMap();
        if ( !mModelData.isEmpty() ) {
            IModel iModel;
            for (Iterator iModData_iterator = mModelData.iterator() ; iModData_iterator.hasNext()  ;  ) {
                iModel = ((IModel)iModData_iterator.next());
                models.put(iModel.getModelId(), iModel) ;
            }
        }
        return models;
    }

    /**
     * Setting an initial value is only logged and reported; no value is stored.
     */
    public void setInitialValue(IView view, String path, Object value) {
        DocTracer.getInstance().traceError(this, "Method setInitialValue(...) has to be implemented.");
        incident.error(null, "DOC5119E", new String[] {getClass().getName() });
    }

    /**
     * Like setInitialValue, the map is ignored and only the error is logged and reported.
     */
    public void setInitialValues(Map props) {
        DocTracer.getInstance().traceError(this, "Method setInitialValue(...) has to be implemented.");
        incident.error(null, "DOC5119E", new String[] {getClass().getName() });
    }

    public IIncident getIncident() {
        return null;
    }

    /**
     * Every value is accepted for every column.
     */
    public boolean verifyValue(String colName, Object value) {
        return true;
    }

    public String getImageValue ( String colId, Object item ) {
        return null;
    }
    public void containedEntryChanged(String aItemID) {
    }

    /**
     * Holds the class object once loadClass has resolved it for the incident field.
     */
    static Class defaultTableModelClass;


    /**
     * A missing class becomes NoClassDefFoundError with the original exception kept as its cause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }


}
