package com.ibm.doc.base;

import com.ibm.doc.commons.incidents.AbstractIncident;
import com.ibm.doc.commons.incidents.BaseIncident;
import com.ibm.doc.commons.incidents.IIncident;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * MVC model with data storage and various register maps. Data store is 
 * backed by a HashMap mData  which can take any string as key and any type 
 * as data content, models are stored in a separate Hashmap. All non-model 
 * data changes are logged in a separate map mChanges and the original value 
 * is remembered in mOrigData.
 */
public abstract class AbstractModel extends AbstractSimpleModel implements IModel, Serializable, Cloneable, Comparable {
	
    private static AbstractIncident incident = BaseIncident.getInstance(AbstractModel.class);
    
    private HashMap mData = new HashMap();
    private HashMap mDataModels =  new HashMap();
    private HashMap mChanges = new HashMap();
    private HashMap mOrigData = new HashMap();
    
    /** names of column(s) which are used as primary key, allows to preset the values */
	protected HashSet mPKColumns = null;
    
    /**
     * Set on every change. testAndSetModelChanged recomputes it from mChanges alone.
     */
    private boolean mModelChanged = false;
    /**
     * When true, setValue skips original tracking so every set records a change, and wasChanged
     * always reports true.
     */
    private boolean mPermanentChange = false;
    private String errorText = null;
    private IView mTopView = null;
    
    private String mModelId = null;
    
    /**
     * Insertion order makes getView() return the first registered view. The map is keyed by view
     * id.
     */
    protected LinkedHashMap mRegisteredViews = new LinkedHashMap();
    
    /**
     * Constructor for a model which is a contained in a parent model
     *
     * @param parentModel - parent model container, may be null if
     * not contained.
     */
    public AbstractModel(IModel parentModel) {
        super();
        addParentModel(parentModel);
    }
    
    /**
     * Constructor for a model which is not a contained in a parent model
     *
     */
    public AbstractModel() {
        super();
    }
    
    /**
     * Only the data maps and the key set are copied, and only shallowly, so values and contained
     * models are shared. mRegisteredViews and mTopView are not copied, so the clone shares the
     * original's view registry.
     */
    protected Object clone() throws CloneNotSupportedException {
    	AbstractModel cloned = (AbstractModel)super.clone();
        cloned.mData = (HashMap)mData.clone();
        cloned.mDataModels = (HashMap)mDataModels.clone();
        cloned.mChanges = (HashMap)mChanges.clone();
        cloned.mOrigData = (HashMap)mOrigData.clone();
        if (this.mPKColumns != null)           
        	cloned.mPKColumns = (HashSet) this.mPKColumns.clone();
        return cloned;
    }
    
    /**
     * @see com.ibm.doc.base.IModel#getView(String)
     */
    public IView getView(String srcViewId) {
        return (IView)mRegisteredViews.get(srcViewId);
    }
    
	/**
	 * DO NOT USE if possible!
     * @return the model which is parent of this model or null if this model is not
     * contained in another model. If multiple containers contain this instance, 
     * a disaster incident is raised.
     * In this case it is necessary to detach this 
     * model from one of the parents using 'detachFromParentModel'.
	 */
	public IModel getSingleParentModel() {
	    if (mParentModels == null || mParentModels.size() == 0) {
	        return null;
	    } else {
	        // Every parent is traced before the incident, to show which containers share this
	        // model.
	        if (mParentModels.size() != 1) {
	            DocTracer instance = DocTracer.getInstance();
	            instance.traceUser(this, toString() + " has ore than one singleParentModel");
	            Iterator iter = mParentModels.values().iterator();
	            while (iter.hasNext()) {
	                IModel containedModel = (IModel)iter.next();
	                instance.traceUser(this, "Contained model: " + containedModel.toString());
	            }
				incident.desaster(this, "DOC5119E", 
				        new String[]{this.getClass().getName()});
	        }	        
	        return (IModel)(mParentModels.values().iterator().next());
	    }
	}
	
    /**
     * @see com.ibm.doc.base.IModel#getTopView()
     */
    public IView getTopView() {
        return this.mTopView;
    }
    
    /**
     * 
     * @see com.ibm.doc.base.IModel#setTopView(com.ibm.doc.base.IView)
     */
    public void setTopView(IView view) {
        // Only a registered view can become the top view; otherwise the previous top view stays.
        if (mRegisteredViews.containsValue(view)) {
            this.mTopView = view;
        }
    }
    
    /**
     * @return true, if event is consumed!
     * @param containedModelChanged
     *            model which is child of this one and changed
     * @param containedModelEvent
     *            event code
     * @see com.ibm.doc.base.IModel#childChanged(com.ibm.doc.base.IModel, int)
     */
    public boolean childChanged(IModel containedModelChanged, int containedModelEvent) {
        // By default every child event is consumed.
        return true;
    }
    
    /**
     * @return a view of this model (for convenient access if only                  
     * one is to be expected) or null if none connected
     * 
     */
    public IView getView() {
        if (mRegisteredViews.isEmpty()) {
            return null;
        }
        return (IView)mRegisteredViews.values().iterator().next();
    }
    
    /**
     * @see com.ibm.doc.base.IModel#getRegisteredViews()
     */
    public Map getRegisteredViews() {
        Map clonedViews = null;
        try {
            // A new instance of the same map class keeps registration order. Entries are shared,
            // and on failure an incident is raised and null may be returned.
            clonedViews = (Map)mRegisteredViews.getClass().newInstance();
            clonedViews.putAll(mRegisteredViews);
        } catch (Exception e) {
            AbstractIncident.issueExceptionDesaster(incident, e);
        }
        return clonedViews;
    }
    
    /**
     * Get a copy of all data values and models
     *
     * @return   Map containing all values and models.
     * 
     */
    public Map getValuesAndModels() {
        // A key found in both maps ends up holding the model, because models are added last.
        Map clonedValues = new HashMap();
        if (!mData.isEmpty()) {
            clonedValues.putAll(mData);
        }
        if (!this.mDataModels.isEmpty()) {
            clonedValues.putAll(mDataModels);
        }
        return clonedValues;
    }
    
    /**
     * @return a copy of the data values
     * 
     */
    public Map getDataValues() {
        Map clonedValues = new HashMap();
        if (!mData.isEmpty()) {
            clonedValues.putAll(mData);
        }
        return clonedValues;
    }
    
    /**
     * @return a copy of all contained models
     * 
     */
    public Map getModels() {
        Map clonedValues = new HashMap();
        if (!this.mDataModels.isEmpty()) {
            clonedValues.putAll(mDataModels);
        }
        return clonedValues;
    }
    
    /**
     * @see com.ibm.doc.base.IModel#clearData()
     */
    public void clearData() {
    	Map cnvs = new HashMap();
        Iterator iter = mData.keySet().iterator();
        while (iter.hasNext()) {
            cnvs.put(iter.next(), null);
        }
        
		// Originals go with the data, so no stale original survives for a later setValue.
		mData.clear();
		mOrigData.clear();
        
        Set mapKeys = this.mDataModels.keySet();
        Iterator iterator = mapKeys.iterator();       
        // Contained models keep their place; only their data is cleared, recursively.
        for (String modelId; iterator.hasNext();) {        
            modelId = (String) iterator.next();       
            IModel mdl = (IModel) this.mDataModels.get(modelId);
            mdl.clearData();
        }
        // Leaves changes and originals empty and the changed flag false.
        clearChanges();
    }
    
    /**
     * @see com.ibm.doc.base.IModel#removeModel(java.lang.String)
     */
    public void removeModel(String modelId) {
        this.mDataModels.remove(modelId);
    }
    
    /**
     * @see com.ibm.doc.base.IModel#removeAllModels()
     */
    public void removeAllModels() {
        this.mDataModels.clear();
    }
    
    /**
     * Removes this model from the parent, clears contained tables,
     * removes all contained models and clears the data.
     */
    public void dispose() {
        // With several parents this goes through getSingleParentModel and raises its incident.
        if (hasParents()) {
        	detachFromParentModel(getSingleParentModel().getModelId());
        }
        // Tables are cleared before the models are removed, because the clearing walks the
        // contained models.
        clearAllContainedTables();
        removeAllModels();
        clearData();
    }

	/**
	 * Clears a contained table so that all referenced rows
	 * are also removed! This method allows to avoid removing 
	 * entries from the model while iterator loops (which 
	 * leads to concurrent modification!).
	 */
	protected void clearAllContainedTables() {
		Collection models = this.getModels().values();
		// Iterates over a copy, so rows detaching from the model during the loop cannot modify the
		// collection being iterated.
		Iterator iter = new ArrayList(models).iterator();
		while (iter.hasNext()) {
			IModel cm = (IModel)iter.next();
			clearContainedTable(cm);
		}
	}

	/**
	 * Only table models are handled. Each row is detached from the parent with this model's id,
	 * then the table's data is cleared. Returns the detached rows, or an empty set for other
	 * models.
	 */
	protected Set clearContainedTable(IModel table) {
		HashSet removedModels = new HashSet();
		if (table instanceof ITableModel) {
			ITableModel itm = (ITableModel)table;
			List list = itm.getRows();
			Iterator iter = list.iterator();
			while (iter.hasNext()) {
				IModel rm = (IModel)iter.next();
				rm.detachFromParentModel(getModelId());
				removedModels.add(rm);
			}
			table.clearData();
		}
		return removedModels;
	}

	/**
     * Adds a model and registers this model as parent.
     * <a> If the parameter is null, the model is quitely
     * ignored.</a>
     * <a> The model id can't be null!</a>
     *
     * @param addModel
     */
    public void addModel(IModel addModel) {
        // Null is ignored and a blank id is reported and not stored. A model with an id already
        // present replaces the stored one.
        if (null == addModel) return;

        String modelId = addModel.getModelId();
        if (modelId == null || modelId.trim().equals("")) {
			incident.error(this, "DOC5119E",
					new String[] { this.getClass().getName() });
        	return;
        }
        this.mDataModels.put(modelId, addModel);
    }
    
    /**
     * @see com.ibm.doc.base.IModel#registerView(com.ibm.doc.base.IView)
     */
    public void registerView(IView viewToRegister) {
        // The first view registered under an id wins; later ones with the same id are ignored.
        if (mRegisteredViews.containsKey(viewToRegister.getId()) == false) {
            mRegisteredViews.put(viewToRegister.getId(), viewToRegister);
        }
    }
    
    /**
     * @see com.ibm.doc.base.IModel#deregisterView(com.ibm.doc.base.IView)
     */
    public void deregisterView(IView notNeededView) {
        // Compared by reference. The top view is cleared even when it is not registered.
        if (mTopView == notNeededView) {
             mTopView = null;
        }
        if (mRegisteredViews.containsKey(notNeededView.getId())) { 
            mRegisteredViews.remove(notNeededView.getId());
        }   
    }

	/**
     * Deregisters the given view from this model and all contained models
     * (if any) recursively. 
     * @param notNeededView view to be removed
     */
    public void deregisterViewRecursively(IView notNeededView) {
    	deregisterView(notNeededView);
    	// getModels returns a fresh copy and never null.
    	Map models = getModels();
    	if (models != null) {
	    	Iterator modelsIter = models.keySet().iterator();
	    	while (modelsIter.hasNext()) {
	    	Object nextModelId = modelsIter.next();
	    	IModel nextModel = (IModel) models.get(nextModelId);
			nextModel.deregisterViewRecursively(notNeededView);
	    	}
    	}
	}

	/**
     * Deregisters all views from this model.
     */   
    public void deregisterViews() {
        // The ids are copied first, because deregisterView removes entries from mRegisteredViews
        // during the loop.
        ArrayList viewsList = new ArrayList();
        viewsList.addAll(this.mRegisteredViews.keySet());
        
        Iterator iter = viewsList.iterator();
        while (iter.hasNext()) {
	        String viewId = (String)iter.next();
	        IView aView = getView(viewId);
	        deregisterView(aView);
        }
    }
    
    /** 
     * Notify all registered views of the change, then the parents' views.
     * @param originator
     * @param oldDatas
     */
    public void notifyOtherViews(IView originator, Map oldDatas, Set observedModels) {
    	// The shared set stops a model from being notified twice when it is reached through
    	// several parents, or when parents form a cycle.
    	if (!observedModels.add(this)) return;
        Iterator iter = this.mRegisteredViews.keySet().iterator();
        for (String viewId;iter.hasNext();) {
            viewId = (String)iter.next();
            ((IView)this.mRegisteredViews.get(viewId)).modelChanged(this, oldDatas);
        }
        // Parents get an empty map, not this model's old data.
        notifyParentsViews(originator, new HashMap(), observedModels);
    }

	/**
	 * Notify the other views of the change - except the originator!
	 * @param originatingView view which caused the change
	 * @param entryName name of entry
	 */    
    public void notifyOtherViews(IView originatingView, String entryName, Set observedModels) {
    	if (!observedModels.add(this)) return;
    	Iterator iter = null;
        if (this.mRegisteredViews != null) {
            iter = this.mRegisteredViews.keySet().iterator();
            for (String viewId; iter.hasNext();) {
                viewId = (String)iter.next();
                IView currView = (IView)this.mRegisteredViews.get(viewId);;
                // The originating view is skipped by reference. The map overload notifies every
                // view, the originator included.
                if (originatingView != currView) {
                    currView.updateFromModel(this, entryName);
                }
            }
        }
        // Parents are reached through the map overload with an empty map, so their views get
        // modelChanged rather than updateFromModel.
        notifyParentsViews(originatingView, new HashMap(), observedModels);
    }

    /**
     * Notifies the parents that something changed in a contained model 
     * @param origView
     * @param oldData
     * @param observedModels
     */
    private void notifyParentsViews(IView origView, Map oldData, Set observedModels) {
    	// recursive notificationStrategy up to the top model
        if (this.hasParents() && getModelId() != null) {
        	// A model without an id never notifies its parents.
        	Set parentModels = getParentModels();
        	Iterator iter = parentModels.iterator();
        	while (iter.hasNext()) {
                IModel mdl = (IModel)iter.next();
            	mdl.notifyOtherViews(origView, oldData, observedModels);
			}
        }
    }
    
    /**
     * Notify parents up in the hierarchy of changes of this  model.
     *
     * @param origView The view that caused the change.
     * @param entryName The name of the changed entry.
     */
    private void notifyParentsViews(IView origView, String entryName, Set observedModels) {
    	// recursive notificationStrategy up to the top model
        if (this.hasParents() && getModelId() != null) {
            Set parentModels = getParentModels();
            Iterator iter = parentModels.iterator();
            while (iter.hasNext()) {
                IModel mdl = (IModel)iter.next();
                // For example, model id "order" and entry "qty" give the path "order.qty".
                String path = getModelId() + "." + entryName;
                mdl.notifyOtherViews(origView, path, observedModels);
            }
        }
    }

	/**
     * Check if a value exists in the model for the given view.
     *
     * @param srcView
     * @param key For what is searched.
     * @return  boolean true   If the value exists.
     */
    public boolean containsValue(IView srcView, String key) {
        if (mData.containsKey(key)){
           	return true;
        } else {
        	return false;
        }
	}   
    
    /** 
     * @see com.ibm.doc.base.IModel#containsValue(java.lang.String)
     */
    public boolean containsValue(String key) {
    	int numViewsContains = 0;
    	boolean contains = containsValue(getView(), key);
    	if ((!contains) && (getView() != null)) {
    		contains = containsValue((IView)null, key);
    	}
    	return contains;
    }

    /** 
     * @see com.ibm.doc.base.IModel#getValue(java.lang.String)
     */
    public Object getValue(String key) {
    	// "customer.address.city" resolves "customer" here and hands "address.city" to it. A table
    	// takes any remainder. A plain model is only entered while the remainder still holds a
    	// dot, so "customer.city" falls through to a literal key lookup.
    	int dotPosition = key.indexOf(".");
		if (dotPosition != -1) {
			String currentKey = key.substring(0, dotPosition);
			String remainder = key.substring(dotPosition + 1);
			Object valueObj = getValue(currentKey);
			if (valueObj != null && valueObj instanceof ITableModel) {
				// a table has no real data
				return ((ITableModel) valueObj).getValue(remainder);
			} else {
				int nxtDotPosition = remainder.indexOf(".");
				if (valueObj != null && nxtDotPosition != -1) {
					return ((IModel) valueObj).getValue(remainder);
				}
			}
    	}
		Object returnValue = null;
		
		// try data value
		returnValue = mData.get(key);
		// Data entries come before models, so a non-null datum hides a model stored under the same
		// key.
		if (returnValue == null) {
			// try model value
			returnValue = mDataModels.get(key);
		}
    	
		return returnValue;
    }
    
	/**
	 * Removes the element from the model. If a path is given,
	 * the key is based on a model, otherwise the entry is only
	 * removed from the top level item.
	 * 
	 * @param key path or contained datum or model
	 */
	public void remove(String key) {
		// Same path rule as getValue. A two-part path into a plain model removes the literal key here.
		int dotPosition = key.indexOf(".");
		if (dotPosition != -1) {
			String currentKey = key.substring(0, dotPosition);
			String remainder = key.substring(dotPosition + 1);
			Object valueObj = getValue(currentKey);
			if (valueObj instanceof ITableModel) {
				// a table has no real data
				((ITableModel) valueObj).remove(remainder);
				return;
			} else {
				int nxtDotPosition = remainder.indexOf(".");
				if (valueObj != null && nxtDotPosition != -1) {
					((IModel)valueObj).remove(remainder);
					return;
				}
			}
    	}
		
		// try data value
		Object removedValue = mData.remove(key);
		if (removedValue == null) {
			// try model value, remove model reference
			removedValue = mDataModels.remove(key);
		}
		
		// The change entry goes with the removed key, while its original in mOrigData is kept.
		if (removedValue != null) {
			this.mChanges.remove(key);
			this.mModelChanged = true;
		}
	}
    
    /**
     * Set a new value in the model and notify the views that
     * the model has changed. The original value is remembered
     * and if the new value equals the original one, the
     * entry is removed from the changes.
     *
     * @param view The view that changed the model.
     * @param key The data key.
     * @param newValue The new value for the key.
     */
    public void setValue(IView view, String key, Object newValue) {
        setValue(view, key, newValue, true);
    }
    
    /**
     * Stores the value without remembering an original, recording a change or notifying anyone.
     */
    public void setInitialValue(IView view, String key, Object newValue) {
        setValue(view, key, newValue, false);
    }
    
    private void setValue(IView view, String key, Object newValue, boolean isChg) {
        
        // The nested call uses the public setValue, so it is recorded as a change even when
        // reached from setInitialValue.
        int dotPosition = key.indexOf(".");
        if (dotPosition != -1) {
            String currentKey = key.substring(0, dotPosition);
            String remainder = key.substring(dotPosition+1);
            Object valueObj = getValue(currentKey);
            
            if (valueObj instanceof ITableModel) {
            	// a table has no real data
            	((ITableModel)valueObj).setValue(view, remainder, newValue);
            	return;
            } else {
		        int nxtDotPosition = remainder.indexOf(".");
		        if (valueObj != null && nxtDotPosition != -1) {
		            ((IModel)valueObj).setValue(view, remainder, newValue);
		            return;
		        }
            }
            // Any other path is stored here under the whole key, where getValue looks it up.
        }
        
        if (!mPermanentChange && isChg) { 
            // A stored original of null counts as not yet remembered. So for a key that started
            // absent, every later change stores the current value as its original again.
            if (mOrigData.get(key) == null) {
                // On the first change of a key the current value becomes the original. If the new
                // value equals it, nothing is stored, recorded or notified.
                if (!rememberValue(key, newValue)) return;
            } else if (mOrigData.get(key).equals(newValue)) {
            	this.mChanges.remove(key);
                this.mData.put(key, newValue);
            	testAndSetModelChanged();
                // Strategy 9 notifies both the parent model and the views, 2 only the parent model
                // and 1 only the views. Any other value notifies neither.
                if (getNotificationStrategy() == 9
                 || getNotificationStrategy() == 2) {
                	notifyParentModel(this, 1);
                }
                if (getNotificationStrategy() == 9
                 || getNotificationStrategy() == 1) {
                	notifyOtherViews(view, key, new HashSet());
                }
                return;
            }
        }
        this.mData.put(key, newValue);
        if (isChg) {
        	setChange(view, key, newValue);	
        }
    }
    
    /**
     * Remember the original value and check whether it
     * differs to the new value.
     * @param key identifies data
     * @param newValue
     * @return true if the new value differs from the original one
     */
    private boolean rememberValue(String key, Object newValue) {
    	// The original is null both when the key is absent and when it maps to null.
    	Object origValue = null;
        if (this.mData.containsKey(key)) {
    		origValue = this.mData.get(key);
        }
        this.mOrigData.put(key, origValue);
        if ((newValue == null && origValue == null)
          ||(newValue != null && newValue.equals(origValue))) {
            return false;
        }
        return true;
    }

    /**
     * Get the original data value.
     * @param entryName
     * @return The original data value.
     */
    public Object getOrigData(String entryName) {
        return this.mOrigData.get(entryName);
    }

    /**
     * Set a change for an entry and the model and notify the other views
     * and models that the model has changed. Use this method to inform
     * the MVC mechanism that the model changed
     *
     * @param view 	The view setting the change
     * @param key	Name of the entry! No path allowed!
     * @param newValue The new value inserted by the view.
     */
    private void setChange(IView view, String key, Object newValue) {
        this.mChanges.put(key, newValue); 
        this.mModelChanged = true;

        // Each change starts a fresh set, so every notification pass visits each model once.
        HashSet observedModels = new HashSet();
        if (getNotificationStrategy() == 9
         || getNotificationStrategy() == 2) {
        	notifyParentModel(this, 1);
        }
        if (getNotificationStrategy() == 9
         || getNotificationStrategy() == 1) {
        	notifyOtherViews(view, key, observedModels);
        }
    }
    
    /**
     * Set a changes for an entry and the model and notify the other views
     * and models that the model has changed. Use this method to inform
     * the MVC mechanism that the model changed.
     * All 'changed' values are moved to the internal data store.
     *
     * @param view 	The view setting the change
     * @param datas Map containing the changed datas, changed entries
     * must be different to the original ones!!
     */
    public void setValues(IView view, Map datas) {
        // Originals are remembered for every key not yet remembered. Unlike setValue, each key
        // becomes a change even when it equals its original, so callers pass only differing
        // values.
        if (!mPermanentChange) {
        	Set entries = datas.keySet();
        	Iterator iter = entries.iterator();
        	String key;
			for (; iter.hasNext();) {
        		key = (String)iter.next();
	            if (mOrigData.get(key) == null) {
	                rememberValue(key, datas.get(key));
	            }
			}
        }
        // Must follow the remembering loop, because rememberValue reads the current value from
        // mData.
        this.mData.putAll(datas); 
        setChanges(view, datas);
    }

    /**
     * Sets data values and does not make them changes, only initial values!!
     * Only use this mehtod when initializing data without not relying on important
     * change events!!
     * @param datas initial data values
     */
    public void setInitialValues(Map datas) {
    	// Replaces the whole data map. Changes and originals are untouched and nobody is notified.
    	mData = new HashMap(); 
        mData.putAll(datas); 
    }

    protected Set getDataKeys() {
    	Set keys = new HashSet();
    	keys.addAll(this.mData.keySet());
    	keys.addAll(this.mDataModels.keySet());
    	return keys;
    }
    
    /**
     * Checks if the model or one of its contained models contain changed data.
     * @return true, if model or sub-model has changed
     */
    public boolean wasChanged() {
        boolean result = false;
        
        Iterator iter = this.mDataModels.keySet().iterator();
        while (iter.hasNext()) {
            IModel mdl = (IModel)this.mDataModels.get(iter.next());
            if (mdl.wasChanged()) {
                result = true;
                break;
            }
        }
        // Contained models are checked first, stopping at the first changed one.
        return result || this.mModelChanged || mPermanentChange;
    }

	/**
	 * simple method to prepare a simple model action
	 *
	 * @param event
	 * @param parameters
	 * @return result of execution
	 */
	public Object executeAction(int event, Map parameters) {
		return null;
	}

    /**
     * Get the changes of the model. The returned map is a copy.
     * @return All model changes.
     */
    public Map getChanges() {
        Map changesMap = new HashMap();
        changesMap.putAll(mChanges);
        return changesMap;
    }

    /**
     * Get the changes and primary key info of the model. This is a copy of the
     * changes plus the primary key values not contained in the changes.
     * @return All model changes inclusive a primary key column if specified as key.
     */
    public Map getChangesAndPrimaryKey() {
        // Key columns missing from the changes, or null there, are added from getValue, which
        // accepts paths. Missing ones are traced and reported, and the result lacks them.
        Map changesMap = new HashMap();
        changesMap.putAll(mChanges);
        
        Set keyCols = getPrimaryKeyColNames();
        if (keyCols != null) {
            Iterator iter = keyCols.iterator();
            for( String keyName; iter.hasNext();) {
            	keyName = (String)iter.next();
            	if (changesMap.get(keyName) == null) {
                    if (getValue(keyName) != null) {
         				changesMap.put(keyName,getValue(keyName));
                    } else {
				        DocTracer.getInstance().traceError(this, "Required data item (" + keyName + ") was not found in model!");
						incident.error(null, "DOC5119E", new String[]{this.getClass().getName()});
                    }
            	}
            }
        }
        return changesMap;
    }
        
    /**
     * Null means no primary key; mPKColumns is not consulted here.
     */
    protected Set getPrimaryKeyColNames() {
    	// in most cases no Data Primary Keys
    	return null;
	}
	

	/**
	 * Sets the changes and notifies views and parent models.
	 * @param view changes were caused by action in
	 * @param changes changes of the model
	 */
    private void setChanges(IView view, Map changes) { 
    	// Null is ignored. The changes are recorded as given, without comparing them to originals.
    	if (changes != null) {
    		this.mChanges.putAll(changes);
    		this.mModelChanged = true;
    		
    	    HashSet observedModels = new HashSet();
    	    if (getNotificationStrategy() == 9
    	     || getNotificationStrategy() == 2) {
    	    	notifyParentModel(this, 1);
    	    }
    	    if (getNotificationStrategy() == 9
    	     || getNotificationStrategy() == 1) {
    	    	notifyOtherViews(view, changes, observedModels);
    	    }
    	}
    }

	/**
	 * Tests if model has changes and sets boolean for that.
	 */
    protected void testAndSetModelChanged() {
        // Reflects only this model's own changes; contained models are checked by wasChanged.
        if (this.mChanges.isEmpty()) {
            this.mModelChanged = false;
        } else {
			this.mModelChanged = true;
        }
    }
    
    /**
     * Cleanup the model data. Clear the changes map and the 
     * original data map.
     */
    public void clearChanges() {
        this.mChanges.clear(); 
        this.mOrigData.clear();
        testAndSetModelChanged();
    }

    /**
     * To allow full permanent change, anyway, allows to overwrite the
     * remembering mechanism, which prevents some columns to be marked changed.
     * 
     * @param permanent if to change permanently or not
     */
    public void setPermanentChange(boolean permanent) {
        mPermanentChange = permanent;
    }

    /**
     * Set ModelChanged 
     * @param modelChanged me or children changed
     */
    public void setModelChanged(boolean modelChanged) {
        mModelChanged = modelChanged;
    }

	/**
	 * Save data of model (and may be its contained models as well) to the database.
	 * FOR USE in stateful models, NOT TO BE USED in view models!!
	 */
	public void saveModelData() {
		incident.error(null, "DOC5121E", null);
	}

	/**
     * @param modelId the modelId to set
     */
    public void setModelId(String modelId) {
        this.mModelId = modelId;
    }

    /**
     * @return the modelId
     */
    public String getModelId() {
        return this.mModelId;
    }

	/**
	 * Restore data to original. Notify other entities including 
	 * parent model. no change!
	 */
	public void restoreOriginalData() {
		// setValues records every restored entry in mChanges and notifies. Only the flag is reset
		// afterwards.
		setValues(null, mOrigData);
		setModelChanged(false);
	}

	/**
	 * Mark all data in model as changed and notify contained views and models
	 * including those of parent (model).
	 */
	public void markAllDataChanged() {
		// Every data entry, including null ones, becomes a change.
		setChanges(null, mData);
	}

	/**
	 * Two models are equal if both have the same non-null model id.
	 */
	public boolean equals(Object comparando) {
		// A model with a null id is never equal to anything, itself included.
		if (!(comparando instanceof AbstractModel)) return false;
		String id = ((AbstractModel)comparando).getModelId();
		if (id == null || getModelId() == null) {
			DocTracer.getInstance().traceUser(this, "trying to compare with null model Id: " + comparando + "," + this);
			return false;
		}
		return id.equals(getModelId());
	}

	/**
	 * compares direct on Model ids
	 * @param comparando other model
	 * @return comparison result less, equal greater
	 */
	public int compareTo(Object comparando) {
		if (comparando instanceof AbstractModel) {
			AbstractModel mdl = ((AbstractModel)comparando);
			// Both ids must be non-null. Non-model arguments compare as 0.
			return this.getModelId().compareTo(mdl.getModelId());
		}
		return 0;
	}
	
	/**
	 * Compares data of two models, models themselves may differ in id,
	 * and contained models.
	 * @param comparando other model
	 */
	public boolean compareDataTo (IModel comparando) {
		// Only this model's own data keys are compared, and a key null on either side is skipped.
		// A difference in PKG_NAME is traced but does not make the data differ.
		Map data = getDataValues();
		Iterator iter = data.keySet().iterator();
		for (;iter.hasNext(); ) {
			String key = (String)iter.next();
			Object hisVal = this.getValue(key);
			Object oursVal = comparando.getValue(key);
			if (hisVal != null && oursVal != null) {
				if (!hisVal.equals(oursVal)) {
		            DocTracer.getInstance().traceUser(this,
		                    "key " + key + " differs: " + hisVal + "/" + oursVal);
					if (!key.equals("PKG_NAME")) {
						return false;
					}
				}
			}
		}		
		return true;
	}

	/**
	 * @return the incident
	 */
	public IIncident getIncident() {
		return incident;
	}
	
    /**
     * Hook to check a value; the default accepts every value.
     * Override the method in order to allow complex tests.
     *
     * @param entryName name of column from DB
     * @param datum value to check
     * @return   true if the value is accepted
     */
    public boolean verifyValue(String entryName, Object datum) {
    	return true;
    }
    
    /**
     * Hook to return a special String for entries which are accessible
     * as documents or images not stored in the column data.
     *
     * @param entryName
     * @param entryDatum
     * @return   a String with a special meaning if the value is not the actual
     * entry data, null if no additional info is available
     */
    public String getImageValue(String entryName, Object entryDatum) {
        return null;
    }

    /**
     * Model entry has changed, might be used to derive/update
     * other data which is dependent, for example discount data.
     * @param entryName
     */
    public void containedEntryChanged(String entryName) {
        // override for use
    }

    /**
     * Check if a drop action on the given drop target is allowed. If not, all
     * entries of the draggedModel are ignored. 
     * @param dropTarget e.g. an entry or column or table name
     * @param draggedModel
     * @return true if drop allowed
     */
	public boolean isDropAllowed (String dropTarget, IModel draggedModel) {
		// By default every drop is refused.
		return false;
	}

    public String getErrorText() {
        return this.errorText;
    }
    
    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

}
