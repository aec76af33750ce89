/*
 * Shared base for table models: it holds column ids and visibility lists, key and sort settings, a
 * list of registered table views and a list of extra table renderers, and pushes row, cell and
 * selection changes out to them. Each notifyView* method works in the same order: the views first,
 * then the renderers refresh or show the row, then a second pass in which each renderer runs
 * removeParentsLayout, and last the selected view gets its row. Changes also travel upward:
 * notifyParentModel reaches only parents whose childChanged accepts them, and
 * notifyParentsOtherViews prefixes the element id with this model's id.
 */
package com.ibm.doc.base;

import com.ibm.doc.commons.incidents.AbstractIncident;
import com.ibm.doc.commons.incidents.BaseIncident;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractTableModel extends AbstractSimpleModel implements ITableModel, Serializable {
    private final static AbstractIncident incident = BaseIncident.getInstance(AbstractTableModel.class);

    protected int mColsCount;
    /**
     * Registered views in registration order; getView returns the first and getTopView the last.
     */
    protected List mViews = new ArrayList();
    private boolean mModelChanged = false;
    /**
     * The first view registered becomes selected; it is cleared when that view is deregistered and
     * is not handed to another view.
     */
    protected ITableView mSelectedView;

    protected String mInvisibleCols[];
    protected String mVisibleCols[];
    protected String mNotEditableCols[];
    protected String[] mColsIds;

    protected List mOtherTableRenderers = new ArrayList();

    /**
     * Names come from the setters; setOrderBy clears mOrderByIndexes so that indexes worked out
     * for older names are not reused.
     */
    protected String[] mKeyColumnsNames = null;
    protected String[] mOrderByNames = null;
    protected int[] mKeyColumnsIndexes = null;
    protected int[] mOrderByIndexes = null;
    protected boolean mAscOrder = true;
    protected boolean mCaseSensitive = false;

    protected String mTableName = null;
    protected int mMaxRows = Integer.MAX_VALUE;

    private String mModelId = null;

    /**
     * A null parent is logged rather than added, which leaves the model without parents.
     */
    public AbstractTableModel(IModel parentModel) {
        super();
        addParentModel(parentModel);
    }

    protected AbstractTableModel(int cols, List colIds, IModel parentModel) {
        super();
        // colIds wins over cols when given: cols 5 with colIds [a, b] yields a count of 2; with
        // colIds null, mColsIds stays null.
        mColsCount = (colIds != null) ? colIds.size() : cols;
        if (colIds != null)
            mColsIds = (String[]) colIds.toArray(new String[]{});
        addParentModel(parentModel);
    }

    /**
     * Declared final, so subclasses cannot change it; each accepting parent repeats this with its
     * own parents and passes changedModel on unchanged, so the originally changed model reaches
     * the top.
     */
    public final void notifyParentModel(IModel changedModel, int notification) {
        if (hasParents()) {
            Iterator it = getParentModels().iterator();
            while (it.hasNext()) {
                IModel aParentModel = (IModel) it.next();
                if (aParentModel != null && aParentModel.childChanged(this, notification)) {
                    // Forwarding goes to each parent that accepted the change.
                    aParentModel.notifyParentModel(changedModel, notification);
                }
            }
        }
    }

    /**
     * Accepts every change, so notifications from children are always forwarded through this
     * model.
     */
    public boolean childChanged(IModel aModel, int notification) {
        return true;
    }

    public IModel getSingleParentModel() {
        IModel result = null;
        if (mParentModels != null && mParentModels.size() != 0) {
            // More than one parent is reported through incident.desaster, yet one parent is still
            // returned, picked by HashMap iteration order; with no parents the result is null.
            if (mParentModels.size() != 1) {
                incident.desaster(null, null, null);
            }
            result = (IModel) mParentModels.values().iterator().next();
        }
        return result;
    }

    /**
     * Every renderer shows the row before any of them runs removeParentsLayout, since the second
     * loop starts only after the first ends.
     */
    public void scrollToRow(int rowIndex) {
        Iterator it = mOtherTableRenderers.iterator();
        while (it.hasNext()) {
            ITableRenderer tableRenderer = (ITableRenderer) it.next();
            tableRenderer.displayRow(rowIndex);
        }
        it = mOtherTableRenderers.iterator();
        while (it.hasNext()) {
            ITableRenderer tableRenderer = (ITableRenderer) it.next();
            tableRenderer.removeParentsLayout();
        }
    }



    public void setMaxRowsCount(int maxAllowedRows) {
        mMaxRows = maxAllowedRows;
    }


    public int getMaxRowsCount() {
        return mMaxRows;
    }

    public void setOrderBy(boolean isAsc, String orderByIds[], boolean isCaseSensitive) {
        mOrderByNames = orderByIds;
        mOrderByIndexes = null;
        mAscOrder = isAsc;
        mCaseSensitive = isCaseSensitive;
    }

    public void setKeyColumns(String keyColumnIds[]) {
        mKeyColumnsNames = keyColumnIds;
    }


    public void removeModel(String anId) {
    }

    public void setSelectedView(ITableView aView) {
        mSelectedView = aView;
    }

    /**
     * The list is created on demand if it was set to null; duplicate renderers are not checked
     * for.
     */
    public void addTableRenderer(ITableRenderer aTableRenderer) {
        if (mOtherTableRenderers == null) {
            mOtherTableRenderers = new ArrayList();
        }
        mOtherTableRenderers.add(aTableRenderer);
    }
    public void removeAllRenderers() {
        mOtherTableRenderers.clear();
    }

    public void setInvisibleColumns(String invisible[]) {
        mInvisibleCols = invisible;
    }

    public void setVisibleColumns(String visible[]) {
        mVisibleCols = visible;
    }

    /**
     * Declared final; it keeps mColsCount equal to the new array's length, and cols must not be
     * null.
     */
    public final void setColumnIDs(List cols) {
        mColsIds = (String[]) cols.toArray(new String[] {});
        mColsCount = mColsIds.length;
    }

    public String[] getColumnIDs() {
        return (mColsIds);
    }

    public void setImmutableColumns(String immutable[]) {
        mNotEditableCols = immutable;
    }
    /**
     * Each registered view except the originating one, compared by identity, gets
     * updateFromModel(this, id); the parents are then told with a prefixed id.
     */
    public void notifyOtherViews(IView originatingView, String id, Set changedIds) {
        Iterator it = mViews.iterator();
        while (it.hasNext()) {
            IView view = (IView) it.next();
            if (view != originatingView) {
                view.updateFromModel(this, id);
            }
        }
        notifyParentsOtherViews(originatingView, id, changedIds);
    }

    /**
     * Runs only when there are parents and a model id: with the model id orders and the element
     * qty, each parent receives orders.qty along with the same originating view.
     */
    private void notifyParentsOtherViews(IView originatingView, String id, Set changedIds) {
        if (hasParents() && getModelId() != null) {
            Iterator it = getParentModels().iterator();
            while (it.hasNext()) {
                IModel aParentModel = (IModel) it.next();
                aParentModel.notifyOtherViews(originatingView, getModelId() + "." + id, changedIds);
            }
        }
    }

    /**
     * newValue must not be null, because its string form is what each view receives.
     */
    public void notifyOtherViews(int originatingRow, int originatingCol, Object newValue) {
        Iterator it = mViews.iterator();
        while (it.hasNext()) {
            ITableView view = (ITableView) it.next();
            // A view that hides the originating column is skipped; later views and the parents
            // are still notified.
            if (!view.isColumnVisible(originatingCol))
                continue;
            // Maps the model column to the view's own column: hidden columns before it are
            // subtracted and one is added, so column 3 with column 1 hidden is written to view
            // column 3.
            int invisibleCols = 0;
            for (int i = 0; i < originatingCol; i++) {
                if (!view.isColumnVisible(i))
                    invisibleCols++;
            }
            view.setValueAt(originatingRow, originatingCol - invisibleCols + 1, newValue.toString());
        }
        if (hasParents()) {
            // The parents get this model in changedIds, the column id as the element id and a null
            // originating view, which matches no view.
            Set changedIds = new HashSet();
            changedIds.add(this);
            notifyParentsOtherViews(null, getColumnID(originatingCol), changedIds);
        }

    }

    /**
     * Every view selects the new row before any renderer shows it, and the layout pass runs last.
     */
    public void notifyViewSelectionChanged(int newSelection) {
        Iterator it = mViews.iterator();
        while (it.hasNext()) {
            ITableView view = (ITableView) it.next();
            view.setSelectedRow(newSelection);
        }
        it = mOtherTableRenderers.iterator();
        while (it.hasNext()) {
            ITableRenderer renderer = (ITableRenderer) it.next();
            renderer.displayRow(newSelection);
        }
        it = mOtherTableRenderers.iterator();
        while (it.hasNext()) {
            ITableRenderer renderer = (ITableRenderer) it.next();
            renderer.removeParentsLayout();
        }
    }

    /**
     * Views drop the row, renderers redraw from that row onward with the new selection, and only
     * at the end does the selected view get newSelection.
     */
    public void notifyViewRowRemoved(int row, int newSelection) {
        Iterator it = mViews.iterator();
        while (it.hasNext()) {
            ITableView view = (ITableView) it.next();
            view.removeRow(row);
        }

        it = mOtherTableRenderers.iterator();
        while (it.hasNext()) {
            ITableRenderer renderer = (ITableRenderer) it.next();
            renderer.refreshRowsFromIndex(row, newSelection);
        }
        it = mOtherTableRenderers.iterator();
        while (it.hasNext()) {
            ITableRenderer renderer = (ITableRenderer) it.next();
            renderer.removeParentsLayout();
        }

        if (mSelectedView != null) {
            mSelectedView.setSelectedRow(newSelection);
        }
    }

    /**
     * Expects the new row to be in the data already: with 4 rows after the append, views insert a
     * row, and the renderers and the selected view use index 3.
     */
    public void notifyViewLastRowInserted() {
        Iterator it = mViews.iterator();
        while (it.hasNext()) {
            ITableView view = (ITableView) it.next();
            view.insertRow();
        }
        it = mOtherTableRenderers.iterator();
        while (it.hasNext()) {
            ITableRenderer renderer = (ITableRenderer) it.next();
            renderer.refreshRowsFromIndex(getRowCount() - 1, getRowCount() - 1);
            renderer.displayRow(getRowCount() - 1);
        }
        it = mOtherTableRenderers.iterator();
        while (it.hasNext()) {
            ITableRenderer renderer = (ITableRenderer) it.next();
            renderer.removeParentsLayout();
        }

        if (mSelectedView != null) {
            mSelectedView.setSelectedRow(getRowCount() - 1);
        }

    }

    /**
     * Same order as the last-row case, with the given index used for refresh, display and
     * selection.
     */
    public void notifyViewRowInserted(int row) {
        Iterator it = mViews.iterator();
        while (it.hasNext()) {
            ITableView view = (ITableView) it.next();
            view.insertRow(row);
        }
        it = mOtherTableRenderers.iterator();
        while (it.hasNext()) {
            ITableRenderer renderer = (ITableRenderer) it.next();
            renderer.refreshRowsFromIndex(row, row);
            renderer.displayRow(row);
        }
        it = mOtherTableRenderers.iterator();
        while (it.hasNext()) {
            ITableRenderer renderer = (ITableRenderer) it.next();
            renderer.removeParentsLayout();
        }

        if (mSelectedView != null) {
            mSelectedView.setSelectedRow(row);
        }
    }

    public void notifyViewRowUpdated(int row) {
    }

    public int getInvisibleColumnCount() {
        return mInvisibleCols != null ? mInvisibleCols.length : 0;
    }

    public Object executeAction(int anId, Map collectedData) {
        return null;
    }

    public void deregisterController(IController aController) {
    }

    /**
     * Removes one occurrence; if it was the selected view, the selection becomes null rather than
     * moving to another registered view.
     */
    public void deregisterView(IView aView) {
        if (mViews.contains(aView)) {
            mViews.remove(aView);
        }
        if (mSelectedView == aView) {
            mSelectedView = null;
        }
    }

    public void deregisterViewRecursively(IView aView) {
        deregisterView(aView);
    }
    public void deregisterViews() {
        // Iterates over a copy because deregisterView removes from mViews, which would break an
        // iterator on the live list.
        Iterator it = (new ArrayList(mViews)).iterator();
        while (it.hasNext()) {
            IView view = (IView) it.next();
            deregisterView(view);
        }
    }

    public Hashtable getAllChanges() {
        return null;
    }
    public void registerController(IController aController) {
    }

    /**
     * Views must be ITableView or the cast fails; the same view can be added twice, since the list
     * is not checked for it.
     */
    public void registerView(IView aView) {
        mViews.add((ITableView) aView);
        if (mSelectedView == null) {
            mSelectedView = (ITableView) aView;
        }
    }

    /**
     * aName is not stored, so this behaves like the single-argument form.
     */
    public void registerView(IView aView, String aName) {
        mViews.add((ITableView) aView);
        if (mSelectedView == null) {
            mSelectedView = (ITableView) aView;
        }
    }

    public void setValueSet(IView aView, Hashtable hash) {
    }


    public IView getView(String name) {
        return null;
    }


    public IView getView() {
        return mViews.isEmpty() ? null : (IView) mViews.get(0);
    }


    /**
     * The most recently registered view, or null when none is registered.
     */
    public IView getTopView() {
        IView topView = null;
        if (!mViews.isEmpty()) {
            topView = (IView) mViews.get(mViews.size() - 1);
        }
        return topView;
    }


    public void setTopView(IView aView) {
    }

    public Map getAllValuesAndModels() {
        return null;
    }

    public Map getValuesAndModels() {
        return null;
    }

    public Map getDataValues() {
        return null;
    }

    public Map getChangesAndPrimaryKey() {
        return null;
    }

    public void setModelChanged(boolean modelChanged) {
        mModelChanged = modelChanged;
    }

    public boolean isModelChanged() {
        return (mModelChanged);
    }

    public void notifyOtherViews(IView notifyingView, Map changedData, Set changedModels) {

    }

    public void saveModelData() {
    }

    /**
     * The id serves as the prefix in notifyParentsOtherViews and is what parents receive in
     * detachFromParentModel; while it is null, the prefixed parent notification is skipped.
     */
    public void setModelId(String id) {
        mModelId = id;
    }
    public String getModelId() {
        return (mModelId);
    }
}
