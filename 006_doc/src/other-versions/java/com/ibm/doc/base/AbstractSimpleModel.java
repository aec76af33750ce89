/*
 * Keeps a model's parent links in a map keyed by each parent's model id and supplies default
 * notification and drop behaviour. addParentModel, removeParentModel and setParentModels edit that
 * map, while detachFromParentModel also asks the parent to drop this model.
 * setNotificationStrategy stores a strategy and pushes it down to the contained models from
 * getModels().
 */
package com.ibm.doc.base;

import com.ibm.doc.commons.logging.DocTracer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Simple standard implementation for models
 *
 */
public abstract class AbstractSimpleModel
	implements IModel,  Cloneable{

	
	/**
	 * @uml.property   name="mParentModels"
	 */
	protected HashMap mParentModels;

	/**
	 * Default value: NOTIFY_ALL
	 */
	private int notificationStrategy = NOTIFY_ALL;


	/**
	 * Do not tell anyone about changes
	 */
	public static final int NOTIFY_NONE = 0;
	
	
	/**
	 * Tell registered views about changes
	 */
	public static final int NOTIFY_VIEWS = 1;
	
	
	/**
	 * Tell registered parents about changes
	 */
	public static final int NOTIFY_PARENTS = 2;


	/**
	 * Tell views and parents about changes
	 */
	public static final int NOTIFY_ALL = 9;
	

	public AbstractSimpleModel(){
		super();
		mParentModels = new HashMap();
	}
	
	/**
	 * All the hashes must be cloned here, too
	 */
	protected Object clone() throws CloneNotSupportedException{
		AbstractSimpleModel clone = (AbstractSimpleModel)super.clone();
		// HashMap.clone is shallow, so the clone gets its own map but shares the parent model
		// objects.
		clone.mParentModels = (HashMap)this.mParentModels.clone();
		
		return clone;
	}


	public boolean hasParents() {
		return mParentModels.size() > 0;
	}
	

	/**
	 * @see IModel#getParentModels()
	 */
	public Set getParentModels() {
		// Returned as a new set, so callers can change it without touching the parent map.
		return new HashSet(mParentModels.values());
	}
	
	
	/**
	 * @see IModel#addParentModel(IModel)
	 */
	public void addParentModel(IModel pModel) {
		DocTracer.getInstance().traceUser(this, "About to add parent model: " + pModel.toString());
		// Keyed by model id, so a later parent with the same id replaces the earlier one.
		mParentModels.put(pModel.getModelId(), pModel);
	}

	
	/**
	  * @see IModel#setParentModels(Map)
	  */
	public void setParentModels( final Map pParentModels ) {
		// Cleared first so the map ends up holding exactly the given entries.
		mParentModels.clear();
		DocTracer.getInstance().traceUser(this, "About to add parent models: " + pParentModels.toString());

		mParentModels.putAll(pParentModels);
	}


	/**
	 * @see IModel#removeParentModel(IModel)
	 */
	public void removeParentModel(IModel pModel) {
		mParentModels.remove(pModel.getModelId());
	}

	
	/**
	 * @see IModel#clearParentModels()
	 */
	public void clearParentModels() {
		mParentModels.clear();
	}
	

	public void detachFromParentModel(String modelId){
		IModel parent = (IModel)mParentModels.get(modelId);
		
		if (parent != null){
			// The parent drops this model by its id before the local link goes; an unknown id does
			// nothing.
			parent.removeModel(getModelId());
			mParentModels.remove(modelId);
		}
	}
	

	/**
	 * @see IModel#notifyParentModel(IModel, int)
	 */
	public void notifyParentModel(IModel pChildModel, int pEntryChanged) {
		return;
	}

	
	/**
	 * @param pNotificationStrategy The notificationStrategy to set.
	 */
	public void setNotificationStrategy(int pNotificationStrategy) {
		this.notificationStrategy = pNotificationStrategy;
		Iterator it = getModels().values().iterator();
		Object current;
		
		while (it.hasNext()){
			current = it.next();
			
			
			// Contained models that are not AbstractSimpleModel keep their own strategy.
			if (current instanceof AbstractSimpleModel){
				((AbstractSimpleModel)current).setNotificationStrategy(pNotificationStrategy);
			}
		}
	}	
		
	
	public int getNotificationStrategy() {
		return notificationStrategy;
	}

	
	
	/**
	 * @see IModel#isDropAllowed(String, IModel)
	 */
	public boolean isDropAllowed(String pTarget, IModel pModelToDrop) {

		return false;
	}

	
	/**
	 * True only if every element may be dropped; an empty array yields false.
	 */
	public boolean isDropAllowed(String pTarget, IModel[] pModelToDrop) {

		int i, size = pModelToDrop.length;
		
		boolean result = false;
		
		if (size > 0){
			result = true;
			
			for (i = 0; i < size; i++){
			// The loop returns at the first refusal, so with the default single check the array
			// [a, b] returns false after checking a.
			result = result && isDropAllowed(pTarget, pModelToDrop[i]);
			
			if (!result)
				return result;
		}
		}
		
		return result;
	}
}
