package com.ibm.doc.base;

import com.ibm.doc.commons.incidents.AbstractIncident;
import com.ibm.doc.commons.incidents.BaseIncident;
import com.ibm.doc.commons.incidents.IIncident;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base implementation for all map-model-pattern classes
 *
 */
public abstract class AbstractModel extends AbstractSimpleModel 
						implements IModel,
						Serializable,
						Cloneable,
						Comparable{

	protected Object currentTableViewer;
	protected Object currentTableCursor;
	protected Object currentTableItem;

	private static AbstractIncident incident =
		BaseIncident.getInstance(AbstractModel.class);
	
	/**
	 * map containing the data
	 */
	private HashMap mData = new HashMap();
	
	/**
	 * map containing the data models 
	 */
	private HashMap mDataModels = new HashMap();
	
	/**
	 * map containing the changed data
	 */
	private HashMap mChanges = new HashMap();
	
	/**
	 * map containing the original data
	 */
	private HashMap mOrigData = new HashMap();
	
	/**
	 * primary key(s) columns
	 */
	protected HashSet mPKColumns = null;
	
	/** 
	 * flag set to true if the model has changed
	 */
	private boolean mModelChanged = false;

	private boolean mPermanentChange = false;

	/**
	 * the main view representing the model
	 */
	private IView mTopView = null;
	
		
	private String mModelId = null;
		
	/**
	 * map that holds all the registered views
	 */
	protected LinkedHashMap mRegisteredViews = new LinkedHashMap();

	/**
	 * Constructor which assignes a parent model
	 * @see IModel#addParentModel(IModel)
	 * 
	 * @param 	parentModel parent model
	 */
	public AbstractModel(IModel parentModel){
		super();
		addParentModel( parentModel );
	}
	
	public AbstractModel(){
	}
	
	
	/**
	 * all the hashes must be cloned, too
	 */
	protected Object clone() throws CloneNotSupportedException{
			// The maps are copied shallowly, so the clone shares the stored values and models.
			// mRegisteredViews and mTopView are not copied, so the clone shares the same view map
			// object.
			AbstractModel clone = (AbstractModel)super.clone();
			clone.mData = (HashMap)this.mData.clone();
			clone.mDataModels = (HashMap)this.mDataModels.clone();
			clone.mChanges = (HashMap)this.mChanges.clone();
			clone.mOrigData = (HashMap)this.mOrigData.clone();
			
			if (this.mPKColumns != null)
				clone.mPKColumns = (HashSet)this.mPKColumns.clone();
			
			return clone;
	}
		
	
	/**
	 * Returns the registered view with the given id
	 */
	public IView getView(String viewId){
		return (IView)mRegisteredViews.get(viewId);
	}
	
		
	/**
	 * Returns one parent model; if there are
	 * more than one parent model, a DESASTER
	 * incident is created.
	 * @see com.ibm.doc.base.IModel#getSingleParentModel()
	 */
	public IModel getSingleParentModel() {
		if ((mParentModels == null)
			|| (mParentModels.size() == 0))
			return null;

		// With several parents this traces each one and raises a desaster incident. If that call
		// returns, the first parent in HashMap order is returned, and that order is not defined.
		if (mParentModels.size() != 1) {
			DocTracer.getInstance().traceUser(this,
				toString() + " has ore than one singleParentModel");
			
			Iterator it = mParentModels.values().iterator();
			IModel current;
			
			while (it.hasNext()){
				current = (IModel)it.next();
				DocTracer.getInstance().traceUser(this,
							"Contained model: " + current.toString());
				
			}
			incident.desaster(this, "DOC5119E",new String[]{getClass().getName()});
		}

		return (IModel)mParentModels.values().iterator().next();
	}

	/**
	 * @see com.ibm.doc.base.IModel#getTopView()
	 */
	public IView getTopView() {
		return mTopView;
	}
	
	
	/**
	 * @see com.ibm.doc.base.IModel#setTopView(com.ibm.doc.base.IView)
	 */
	public void setTopView(IView topView) {
		// A view that is not registered is silently ignored, so call registerView first.
		if (mRegisteredViews.containsValue(topView))
		{
			this.mTopView = topView;
		}
	}
	
	
	/**
	 * Notifies this model that a child model would look differently if
	 * you called draw() on it. 
	 * Override this distinguishing method per table row! 
	 * 
	 * @see com.ibm.doc.base.IModel#childChanged(com.ibm.doc.base.IModel)
	 */
	public boolean childChanged(final IModel pChildModel, int mEntryChangeType) {
		return true;
	}


	/**
	 * @see com.ibm.doc.base.IModel#getView()
	 */
	public IView getView() {
		if (mRegisteredViews.isEmpty())
			return null;
		
		// mRegisteredViews is a LinkedHashMap, so this is the view that was registered first.
		return (IView)mRegisteredViews.values().iterator().next();
	}


	/**
	 * Return map of registered views and their IDs
	 * 
	 * @see IModel#getRegisteredViews()
	 */
	public Map getRegisteredViews(){
		Map result = null;
		
		try {
			// Creating the same map class keeps the insertion order of the views. If creation
			// fails, the incident is raised and null is returned.
			result = (Map)mRegisteredViews.getClass().newInstance();
			result.putAll(mRegisteredViews);
		} catch (Exception e) {
			AbstractIncident.issueExceptionDesaster(incident, e);
		}
		
		return result;
	}

	
	/**
	 * Returns a map of data values and models
	 * 
	 * @see IModel#getValuesAndModels()
	 */
	public Map getValuesAndModels() {
		Map result = new HashMap();
		
		if (!mData.isEmpty())
			result.putAll(mData);
		
		if (!mDataModels.isEmpty())
			result.putAll(mDataModels);

		return result;
	}
	
	
	/**
	 * @see IModel#getDataValues()
	 */
	public Map getDataValues() {
		Map result = new HashMap();
		
		if (!mData.isEmpty())
			result.putAll(mData);
		
		return result;
	}
	

	/**
	 * @see IModel#getModels()
	 */
	public Map getModels() {
		Map result = new HashMap();
		
		if (!mDataModels.isEmpty())
			result.putAll(mDataModels);
		
		return result;
	}
	
	
	/**
	 * Clear all data (no views de-registration)
	 * 
	 * @see IModel#clearData()
	 */
	public void clearData() {
		Iterator it;
		
		// remember all data keys
		Map allKeys = new HashMap();
		
		it = mData.keySet().iterator();
		while(it.hasNext()){
			allKeys.put(it.next(), null);
		}
		
		// clear the data...
		mData.clear();
		// Original values go too. clearChanges below then empties mChanges and resets the changed
		// flag, and contained models are cleared recursively.
		mOrigData.clear();
				
		for (it = mDataModels.keySet().iterator(); it.hasNext();){
			((IModel) mDataModels.get(it.next())).clearData();
		}
		
		clearChanges();
	}

	/**
	 * @see IModel#removeModel(String)
	 */
	public void removeModel(String pModelID){
		mDataModels.remove(pModelID);
	}
	
	
	public void removeAllModels(){
		mDataModels.clear();
	}
	
	
	/**
	 * @see com.ibm.doc.base.IModel#dispose()
	 */
	public void dispose() {
		// Detaching comes first because it needs the parent lookup. Contained tables are cleared
		// before removeAllModels because clearAllContainedTables reads getModels.
		if (hasParents()){
			detachFromParentModel(getSingleParentModel().getModelId());
		}

		clearAllContainedTables();
				
		removeAllModels();
		
		clearData();
	}
	
	
	protected void clearAllContainedTables(){
		// Iterating over a copy keeps this loop independent of mDataModels. Detaching a row calls
		// removeModel on this model.
		Iterator iter = new ArrayList(getModels().values()).iterator();
		
		IModel model;
		
		// go through contained models and clear tables
		while(iter.hasNext()){
			model = (IModel)iter.next();
			
			clearContainedTable(model);
		}
	}
		

	/**
	 * Every row of a table model is detached from the parent registered under this model's id,
	 * then the table is cleared. The detached rows are returned. The set is empty for a model that
	 * is not a table.
	 */
	protected Set clearContainedTable(IModel model){
		Set result = new HashSet();
		
		if (model instanceof ITableModel){
			Iterator it = ((ITableModel)model).getRows().iterator();
			IModel row;
			
			while (it.hasNext()){
				row = (IModel)it.next();
				row.detachFromParentModel(getModelId());
				result.add(row);
					}

			model.clearData();
			}
		
		return result;
		}
		
	
	/**
	 * @see IModel#addModel(IModel)
	 */
	public void addModel(IModel pModel){
		
		// A null or blank id is reported and the model is not stored. A model with an id already
		// in use replaces the earlier one.
		if ((pModel.getModelId() == null)
			|| pModel.getModelId().trim().equals("")){
				incident.error(this, "DOC5119E",new String[]{getClass().getName()});
			}
		else{
			mDataModels.put(pModel.getModelId(), pModel);
		}
	}


	/**
	 * @see IModel#registerView(IView)
	 */
	public void registerView(IView pView){
		
		// The first view registered under an id wins, and later views with the same id are
		// ignored.
		if (mRegisteredViews.containsKey(pView.getId()))
			return; 
		
		mRegisteredViews.put(pView.getId(), pView);
	}

	
	/**
	 * @see IModel#deregisterView(IView)
	 */
	public void deregisterView(IView pView){
		
		// The top view is compared by identity, not by id.
		if (mTopView == pView)
			mTopView = null;
		
		if (mRegisteredViews.containsKey(pView.getId())){
			mRegisteredViews.remove(pView.getId());
		}
	}

	
	/**
	 * @see IModel#deregisterViewRecursively(IView)
	 */
	public void deregisterViewRecursively( final IView pView ) {
		deregisterView(pView);
		Object key;
		IModel model;
		
		Map models = getModels();
		if (models != null){
			for (Iterator iter = models.keySet().iterator(); iter.hasNext(); ){
				key = iter.next();
				model = (IModel)models.get(key);
				model.deregisterViewRecursively(pView);
			}
		}

	}
	
	
	/**
	 * @see IModel#deregisterViews()
	 */
	public void deregisterViews() {
		
		Object key = null;
		
		// go thru all registered views and deregister
		List temporary = new ArrayList(mRegisteredViews.keySet());
		Iterator it = temporary.iterator();
		
		while (it.hasNext()){
			key = it.next();
			
			deregisterView(getView((String)key));
		}
	}

	
	/**
	 * @see IModel#notifyOtherViews(IView, Map, Set)
	 */
	public void notifyOtherViews(final IView pExclude, final Map pSetValues, Set alreadyChanged) {
		
		// The shared set marks models already notified. This stops endless loops when parents
		// point back down, and each model is notified at most once per set.
		if (alreadyChanged.add(this)){
			Iterator it = mRegisteredViews.keySet().iterator();
			Object key;
	
			// for all registered views...
			while (it.hasNext()){
				key = it.next();
	
				// ... notify each view of the changed values
				((IView)mRegisteredViews.get(key)).modelChanged(this, pSetValues);
			}
	
			notifyParentsViews( pExclude, new HashMap(), alreadyChanged );
		}
	}

	
	/**
	 * @see IModel#notifyOtherViews(IView, String, Set)
	 */
	public void notifyOtherViews(final IView pExclude, final String pKey, Set alreadyChanged) {
		if (alreadyChanged.add(this)){
			if (mRegisteredViews != null){
				Iterator it = mRegisteredViews.keySet().iterator();
				IView view;
		
			// for all registered views...
			while (it.hasNext()){
				
				view = (IView)mRegisteredViews.get(it.next());
		
				// ... update all but the given exclude view
				if (pExclude != view){
					view.updateFromModel(this, pKey);
				}
			}
		}
		
		// Passing a HashMap selects the Map overload, so parents are told through modelChanged
		// with an empty map, not with the key.
		notifyParentsViews( pExclude, new HashMap(), alreadyChanged );
	}
	}

	
	/**
	 * Pushes notification up the containment hierarchy
	 * @param 	pExclude 		exclude view
	 */
	private void notifyParentsViews( final IView pExclude, final Map pSetValues, Set alreadyChanged ) {
		if (hasParents() && (getModelId() != null))
			for (IModel current: (Set<IModel>)getParentModels())
				current.notifyOtherViews( pExclude, pSetValues, alreadyChanged );
	}
	
	
	/**
	 * Pushes notification up the containment hierarchy
	 * @param 	pExclude 		exclude view
	 */
	private void notifyParentsViews( final IView pExclude, final String pKey, Set alreadyChanged ) {
		// Models without an id do not pass changes up. The key gets this model's id as a prefix,
		// e.g. id "row1" and key "name" give "row1.name".
		if (hasParents() && (getModelId() != null))
			for (IModel current: (Set<IModel>)getParentModels())
				current.notifyOtherViews( pExclude, getModelId() + "." + pKey, alreadyChanged );
	}
	
	
	/**
	 * @see com.ibm.doc.base.IModel#containsValue(com.ibm.doc.base.IView, java.lang.String)
	 */
	public boolean containsValue(final IView pView, final String pKey) {
		
		// Data is keyed by entry name, the same for every view.
		if (mData.containsKey(pKey))
			return true; 
		
		return false;
	}


	public boolean containsValue(final String pKey){
		
		boolean result = false;
		
		result = containsValue(getView(), pKey);

		// if value is not found for the current view a NULL is searched
		// for this is the case, if they are null by default and not initialized
		if (!result && (getView() != null)){
			result = containsValue(null, pKey);
		}

		return result;
	}
	
	
	/**
	 * Get a value identified by the given key.
	 * 
	 * The search is done in the following order:
	 * 	1.) data
	 * 	2.) data models
	 * 
	 * @see IModel#getValue(String)
	 */
	public Object getValue(final String pKey) {
		Object result = null;

		// For "orders.3.amount": tableKey is "orders" and newKey is "3.amount". A table gets the
		// lookup. Any other model gets it only while newKey still holds a dot. Otherwise the whole
		// dotted key is looked up locally.
		int i = pKey.indexOf(".");
		if (i != -1){	// refer to table row or contained model
			Object containedValue = null;
			String tableKey = pKey.substring(0, i);
			

			String newKey = pKey.substring(i+1);
		
			containedValue = getValue(tableKey);

			if ((containedValue != null) && (containedValue instanceof ITableModel)){
				return ((ITableModel)containedValue).getValue(newKey);
			}
			
		i = newKey.indexOf(".");
			if ((containedValue != null) && (i != -1)){
				return ((IModel)containedValue).getValue(newKey);
			}
		}
		
		result = mData.get(pKey);
		
		// A null data value falls through to the contained models under the same key.
		if (result == null)
			result = mDataModels.get(pKey);
		
		return result;
	}
	
	
	/**
	 * @see IModel#remove(String)
	 */
	public void remove(final String pKey) {
		Object oldValue = null;

		int i = pKey.indexOf(".");
		
		if (i != -1){	// refer to table row or contained model
			Object containedValue = null;
			String tableKey = pKey.substring(0, i);
			
			String newKey = pKey.substring(i+1);
		
			containedValue = getValue(tableKey);

			if (containedValue instanceof ITableModel){
				((ITableModel)containedValue).remove(newKey);
				return;
			} else if ((containedValue != null) && (newKey.indexOf(".") != -1)){
				((IModel)containedValue).remove(newKey);
				return;
			}
			// Any other dotted key is removed from this model's own maps, where getValue looks it up.
		}

		oldValue = mData.remove(pKey);

		if (oldValue == null)
			oldValue = mDataModels.remove(pKey);
		
		if (oldValue != null){
		 	// A removed key loses its pending change but keeps its remembered original value.
		 	mChanges.remove(pKey);
			mModelChanged = true;
	}
	}
	
	
	/**
	 * @see IModel#setValue(IView, String, Object)
	 */
	public void setValue(final IView pExclude, final String pKey, final Object pValue) {
		setValue(pExclude, pKey, pValue, true);
	}
	
	
	/**
	 * @see IModel#setInitialValue(IView, String, Object)
	 */
	public void setInitialValue(IView view, String pKey, Object pValue) {
		// Initial values are stored without recording a change or an original value.
		setValue(view, pKey, pValue, false);
	}


	/**
	 * @param pValue
	 * @param pKey
	 */
	private void setValue(IView pExclude, String pKey, Object pValue, boolean setChanges) {
		int i = pKey.indexOf(".");
		if (i != -1){	// a "." denotes an getTable access
			Object containedValue = null;
			String tableKey = pKey.substring(0, i);
			
			String newKey = pKey.substring(i+1);
		
			containedValue = getValue(tableKey);

			if ((containedValue != null) && (containedValue instanceof ITableModel)){
				((ITableModel)containedValue).setValue(pExclude, newKey, pValue); 
				return;
			} else if((containedValue != null) && (newKey.indexOf(".") != -1)) {
				((IModel)containedValue).setValue(pExclude, newKey, pValue);
				return;
			}
			// Any other dotted key is stored here under the whole key, where getValue looks it up.
		} 



		// the original data will not be changed if an change is divulged to the
		// model
		// <p>
		// The permanent setting of the model has priority over the incoming
		// request
		if (!mPermanentChange && setChanges){
			// The first change to a key remembers the current value as its original. If the new
			// value equals the current one, nothing is stored. A remembered null reads the same as
			// no original, so the next set remembers the then-current value instead.
			Object originalValue;
			originalValue = mOrigData.get(pKey);


			if (originalValue == null){
				if (!rememberValue(pKey, pValue))
					return;
			} 
			else {
				// Setting a key back to its original value removes the pending change, and the
				// changed flag is recomputed from mChanges.
				if (originalValue.equals(pValue)){
					mChanges.remove(pKey);
					mData.put(pKey, pValue);
					testAndSetModelChanged();
					
					if ((getNotificationStrategy() == NOTIFY_ALL)
						|| (getNotificationStrategy() == NOTIFY_PARENTS))
					notifyParentModel(this, Constants.MODEL_CHANGE_ID__ITEM_UPDATED);
		
					if ((getNotificationStrategy() == NOTIFY_ALL)
						|| (getNotificationStrategy() == NOTIFY_VIEWS))
					notifyOtherViews(pExclude, pKey, new HashSet());
			
					return;
				}
				
			}
		}


		// really set the value here
		mData.put(pKey, pValue);
		
		// should changes be adjusted, too?
		if (setChanges)
			setChange(pExclude, pKey, pValue);
	}


	/**
	 * Depending on the given value and the 
	 * current value, the originally present
	 * data is taken over...
	 * 
	 * @param pValue
	 * @param pKey
	 */
	private boolean rememberValue(String pKey, Object pValue) {
		// The current value is stored as the original even when false is returned.
		Object currentValue = null;
		
		currentValue = mData.get(pKey);
		
		mOrigData.put(pKey, currentValue);
		
		// no change to original data if no data change is needed
		if (((pValue == null) && (currentValue == null))
				|| ((pValue != null) && (pValue.equals(currentValue))))
			return false;
		
		return true;
	}
	
	
	/**
	 * Returns the remembered original value for the given key
	 */
	public Object getOrigData(String pKey) {
		return mOrigData.get(pKey);
	}

	
	/**
	 * Sets the given value to the changed collection
	 * and sets the model changed flag
	 * 
	 * @param pKey
	 * @param pData
	 */
	private void setChange(IView pExclude, String pKey, Object pData) {

		// Whether parents and views are told depends on the notification strategy. NOTIFY_NONE
		// tells no one.
		mChanges.put(pKey, pData);
		mModelChanged = true;

		HashSet otherModels = new HashSet();
		
		if ((getNotificationStrategy() == NOTIFY_ALL)
			|| (getNotificationStrategy() == NOTIFY_PARENTS))
		notifyParentModel(this, Constants.MODEL_CHANGE_ID__ITEM_UPDATED);
		
		if ((getNotificationStrategy() == NOTIFY_ALL)
			|| (getNotificationStrategy() == NOTIFY_VIEWS))
		notifyOtherViews(pExclude, pKey, otherModels);
	}
	
	
	/**
	 * @see IModel#setValues(IView, Map)
	 */
	public void setValues(IView pExclude, Map pData) {
		Object origValue;

		if (!mPermanentChange){
			// remember the originally present data for future comparisson
			Iterator it = pData.keySet().iterator();
			Object key;

			while (it.hasNext()){
				key = it.next();

				origValue = mOrigData.get(key);

				if (origValue == null){
					// Only keys without a remembered original get one. Every key in pData is then
					// recorded as a change, even if its value is the same.
					rememberValue((String)key, pData.get(key));
				}
			}
		}

		mData.putAll(pData);

		setChanges(pExclude, pData);
	}

	
	/**
	 * @see IModel#setInitialValue(IView, String, Object)
	 */
	public void setInitialValues(Map pData) {
		// This replaces the data map. Changes, original values and the changed flag are left as
		// they are.
		mData = new HashMap(); 
		mData.putAll(pData);
	}
	

	protected Set getDataKeys(){
		Set result = new HashSet();
		result.addAll(mData.keySet());
		result.addAll(mDataModels.keySet());
		
		return result;
	}

	
	/**
	 * @see IModel#hasChanged()
	 */
	public boolean wasChanged() { 
		boolean submodelChanged = false; 
		// check also sub models for changes...
		Iterator it = mDataModels.keySet().iterator();
		while(it.hasNext()){
			if (((IModel)mDataModels.get(it.next())).wasChanged()){
				submodelChanged = true;
				break;
		}
		}
		

		// Sub models are asked first, so a change anywhere below marks this model. Permanent
		// change always reports true.
		return (submodelChanged || mModelChanged || mPermanentChange);
	}

	/**
	 * @see IModel#executeAction
	 */
	public Object executeAction(int pAction,
			Map pContext){
		return null;
	}

	/**
	 * @see IModel#getModifiedValues()
	 */
	public Map getChanges() {
		Map result = new HashMap();
		
		result.putAll(mChanges);
		
		return result;
	}


	/**
	 * @see IModel#getModifiedValuesAndPrimaryKey()
	 */
	public Map getChangesAndPrimaryKey() {
		Map result = new HashMap();
		
		result.putAll(mChanges);
		
		Set pkcolnames = getPrimaryKeyColNames(); 
		if (pkcolnames != null){
			Iterator it = pkcolnames.iterator();
			String key;
	
			while(it.hasNext()){
				key = (String)it.next();
				
				// A missing primary key column is filled from getValue. If it is still null, an
				// error is raised and the loop moves on to the next key.
				if (result.get(key) == null){
	
					if (getValue(key) != null){
						result.put(key, getValue(key));
						continue;
					}
					
					DocTracer.getInstance().traceError(this,
									"Required data item (" + key + ") was not found in model!");
					
					incident.error(null, "DOC5119E",new String[]{getClass().getName()});
				}
			}
		}

		return result;
	}


	/**
	 * Returns a set of column names, that constitute the
	 * primary of this model (if any)
	 * 
	 * @return the primary key column names or <code>null</code>
	 */
	protected Set getPrimaryKeyColNames(){
		// Returning null makes getChangesAndPrimaryKey return only the changes.
		return null;
	}
	

	/**
	 * Adds the given values to the changes map
	 * 
	 * @param pChanges
	 */
	private void setChanges(IView pExclude, Map pChanges) { 
		if (pChanges != null){
			mChanges.putAll(pChanges);
			mModelChanged = true;

			HashSet otherModels = new HashSet();
			
			if ((getNotificationStrategy() == NOTIFY_ALL)
				|| (getNotificationStrategy() == NOTIFY_PARENTS))
				notifyParentModel(this, Constants.MODEL_CHANGE_ID__ITEM_UPDATED);
			
			if ((getNotificationStrategy() == NOTIFY_ALL)
				|| (getNotificationStrategy() == NOTIFY_VIEWS))
			notifyOtherViews(pExclude, pChanges, otherModels);
		}
	}

	
	
	/**
	 * Tests the modification collection for entries 
	 * and sets the mModelChanged flag accordingly
	 *
	 */
	protected void testAndSetModelChanged() {
		// The flag reflects only this model's mChanges, not any sub models.
		if (mChanges.isEmpty())
			mModelChanged = false;
		else
			mModelChanged = true;
	}


	/**
	 * @see IModel#clearChanges()
	 */
	public void clearChanges() {
		mChanges.clear();
		mOrigData.clear();

		testAndSetModelChanged();
	}

	
	/**
	 * Puts the model in a state where it is always reported as changed.
	 * Original data is then no longer remembered when values are set.
	 */
	public void setPermanentChange(boolean yesNo) {
		mPermanentChange = yesNo;
	}
	

	public void setModelChanged( final boolean pModelChanged ) {
		mModelChanged = pModelChanged;
	}
	
	
	/**
	 * @see  IModel#saveModelData()
	 */
	public void saveModelData(){
		incident.error( null, "DOC5121E", null );
	}
	
	
	public void setModelId(String id){
		mModelId = id;
	}
	
	
	public String getModelId(){
		return mModelId;
	}
	

	/**
	 * @see IModel#restoreOriginalData()
	 */
	public void restoreOriginalData() {
		// setValues also records every original value in mChanges. Only the changed flag is reset
		// afterwards.
		setValues(null, mOrigData);
		
		setModelChanged(false);
	}
	
	
	/**
	 * In contrast to restoreOriginalData we take the "current" data and set
	 * every value marked as changed
	 */
	public void markAllDataChanged() {
		setChanges(null, mData);
	}


	/**
	 * Default implementation of equality compares model ids
	 */
	public boolean equals(Object pObject) {
		if (! (pObject instanceof AbstractModel) )
			return false;
		
		AbstractModel otherModel = (AbstractModel)pObject;
		String otherModelId = otherModel.getModelId();
		
		// Equality is based only on the model id. A model without an id is not equal to anything,
		// not even itself.
		if ((otherModelId != null)
			&& (getModelId() != null))
			return otherModelId.equals(getModelId());
		
		DocTracer.getInstance().traceUser(this,
			"trying to compare with null model Id: " + otherModel + "," + this);
			
		return false;
	}



	/**
	 * Default implementation compares model IDs
	 * 
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object pObject) {
		if (pObject instanceof AbstractModel){
			AbstractModel other = (AbstractModel)pObject;
			return getModelId().compareTo(other.getModelId());
		}
		
		// Objects that are not models compare as equal.
		return 0;
	}


	/**
	 * Compares the configuration of one model to another.
	 * Comparison is done with all data objects that are present
	 * at the current model. 
	 * The method will return <code>false</code> for the first not matching
	 * data item. <code>null</code> values are skipped.
	 * 
	 * @param pModel
	 * @return	<code>true</code> if no compared data item differs
	 */
	public boolean compareDataTo(IModel pModel){
		Iterator it = getDataValues().keySet().iterator();
		String key;
		Object thisValue, otherValue;
		
		while(it.hasNext()){
			key = (String)it.next();
			
			thisValue = getValue(key);
			otherValue = pModel.getValue(key);
			
			// Only this model's data keys are compared. A key whose value is null on either side
			// counts as a match.
			if ((thisValue != null) 
					&& (otherValue != null)){
				if (!thisValue.equals(otherValue)){
					DocTracer.getInstance().traceUser(this, "key " + key +
											 "differs: " + thisValue + "/" + otherValue);
				return false;
			}
		}
		}
	
		return true;
	}
	
	
	/**
	 * @see com.ibm.doc.base.IModel#getIncident()
	 */
	public IIncident getIncident(){
		return incident;
		
	}

	
	/**
	 * Allows model-implementations to set their own verify functionality
	 * per value key (VALIDATION)
	 * @param pKey
	 * @param pValue
	 * @return <code>true</code> if the value is valid
	 */
	public boolean verifyValue(String pKey, Object pValue) {
		return true;
	}

	
	/**
	 * Allows model-implementations to set the
	 * graphical representation of a prticular data item 
	 */
	public String getImageValue(String pKey, Object pValue){
		return null;
	}


	

	public Object getCurrentTableCursor() {
		return currentTableCursor;
	}


	public Object getCurrentTableItem() {
		return currentTableItem;
	}


	public Object getCurrentTableViewer() {
		return currentTableViewer;
	}


	/**
	 * @param pCurrentTableCursor The currentTableCursor to set.
	 */
	public void setCurrentTableCursor(Object pCurrentTableCursor) {
		this.currentTableCursor = pCurrentTableCursor;
	}


	/**
	 * @param pCurrentTableItem The currentTableItem to set.
	 */
	public void setCurrentTableItem(Object pCurrentTableItem) {
		this.currentTableItem = pCurrentTableItem;
	}


	/**
	 * @param pCurrentTableViewer The currentTableViewer to set.
	 */
	public void setCurrentTableViewer(Object pCurrentTableViewer) {
		this.currentTableViewer = pCurrentTableViewer;
	}



	/* (non-Javadoc)
	 * @see com.ibm.doc.base.IModel#containedEntryChanged(java.lang.String)
	 */
	public void containedEntryChanged(String parentDataKey) {
		
	}


	/* (non-Javadoc)
	 * @see com.ibm.doc.base.IModel#isDropAllowed(java.lang.String, com.ibm.doc.base.IModel)
	 */
	public boolean isDropAllowed(String pKey, IModel pSourceModel) {
		return false;
	}
}
