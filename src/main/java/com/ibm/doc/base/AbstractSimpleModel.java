/*
 * Keeps a model's parent models in a map keyed by each parent's model id and passes a notification
 * strategy down to child models. Parents are added one at a time through addParentModel or
 * replaced as a whole through setParentModels. detachFromParentModel also asks the parent to
 * remove this model. clone gives the copy its own parent map while the parent objects stay shared.
 */
package com.ibm.doc.base;

import com.ibm.doc.commons.logging.DocTracer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class AbstractSimpleModel implements IModel, Cloneable {
    protected HashMap mParentModels;
    private int notificationStrategy = NOTIFY_ALL;

    public static final int NOTIFY_NONE = 0;
    public static final int NOTIFY_VIEWS = 1;
    public static final int NOTIFY_PARENTS = 2;
    public static final int NOTIFY_ALL = 9;

    public static final int MSPACE_IRRELEVANT = 0;
    public static final int MSPACE_DEFINITION_REFERENCE = 2;
    public static final int MSPACE_INSTANCE_REFERENCE = 4;
    public static final int MSPACE_DEFINITION = 8;
    public static final int MSPACE_INSTANCE = 16;

    private String errorText = null;

    protected int modelSpace = MSPACE_IRRELEVANT;

    public AbstractSimpleModel() {
        mParentModels = new HashMap();
    }

    /**
     * A null parent is only logged as an error; otherwise the parent is traced and put under its
     * model id, replacing any parent already stored under that id.
     */
    public void addParentModel(IModel parent) {
        DocTracer tracer = DocTracer.getInstance();
        if (parent != null) {
            tracer.traceUser(this, "About to add parent model: " + parent.toString());
            mParentModels.put(parent.getModelId(), parent);
        }
        else
            tracer.traceError(this, "Parent model is null and cannot be added: ");
    }

    public void clearParentModels() {
        mParentModels.clear();
    }

    /**
     * The map is cloned so that adding or removing parents on the copy leaves the original's map
     * unchanged; HashMap.clone is shallow, so the parent objects are shared.
     */
    protected Object clone() throws CloneNotSupportedException {
        AbstractSimpleModel myClone = (AbstractSimpleModel) super.clone();
        myClone.mParentModels = (HashMap) mParentModels.clone();
        return myClone;
    }

    /**
     * An unknown id does nothing; for a known one, the parent drops this model by its id before
     * the local entry is removed.
     */
    public void detachFromParentModel(String parentModelId) {
        IModel parentModel = (IModel) mParentModels.get(parentModelId);
        if (parentModel != null) {
            parentModel.removeModel(getModelId());
            mParentModels.remove(parentModelId);
        }
    }
    public String getErrorText() {
        return null;
    }
    public int getModelSpace() {
        return 0;
    }
    public int getNotificationStrategy() {
        return this.notificationStrategy;
    }
    public Set getParentModels() {
        return new HashSet(mParentModels.values());
    }
    public boolean hasParents() {
        return (mParentModels.size() > 0);
    }
    public boolean isDropAllowed(String id, IModel droppedModel) {
        return false;
    }

    /**
     * An empty array gives false; otherwise each model goes through the single-model overload and
     * the first false ends the loop. With this class's single-model check, which returns false, a
     * non-empty array returns false after its first element.
     */
    public boolean isDropAllowed(String id, IModel[] droppedModels) {
        boolean result = false;

        int droppedModelsCount = droppedModels.length;

        if (droppedModelsCount > 0) {
            result = true;
            for (int j = 0; j < droppedModelsCount; j++) {
                IModel droppedModel = droppedModels[j];
                result = result && this.isDropAllowed(id, droppedModel);
                if (result == false) {
                    return result;
                }
            }
        }
        return result;
    }
    public void notifyParentModel(IModel changedModel, int notification) {
    }
    public void removeParentModel(IModel parent) {
        mParentModels.remove(parent.getModelId());
    }
    /**
     * Sets the strategy here and then recursively on every child from getModels() that is an
     * AbstractSimpleModel, so the whole subtree ends up with the same value.
     */
    public void setNotificationStrategy(int notificationStrategy) {
        this.notificationStrategy = notificationStrategy;
        for (Object eachModel : getModels().values()) {
            if (eachModel instanceof AbstractSimpleModel)
                ((AbstractSimpleModel) eachModel).setNotificationStrategy(
                    notificationStrategy);
        }
    }
    /**
     * Keys are taken from the given map as they stand, not recomputed from getModelId; the map
     * must not be null because its toString is traced.
     */
    public void setParentModels(Map parents) {
        mParentModels.clear();
        DocTracer tracer = DocTracer.getInstance();
        tracer.traceUser(this, "About to add parent models: " + parents.toString());
        mParentModels.putAll(parents);
    }

}
