/*
 * Base view that gives each instance an id built from its class name and a running count, and
 * answers most view calls with no action, null or false; only modelChanged must be supplied by a
 * subclass.
 */
package com.ibm.doc.base;

import com.ibm.doc.commons.incidents.IIncident;

import java.util.Collection;
import java.util.Map;

public abstract class AbstractSimpleView implements IView {
    /**
     * Shared by every subclass, so the count grows across all view classes rather than per class.
     */
    private static int numInstances = 0;

    private String id;

    public AbstractSimpleView() {
        super();
        // The count is read before it is incremented: if two views were built earlier, a new
        // com.x.ListView gets the id com.x.ListView2.
        id = this.getClass().getName() + numInstances;
        numInstances++;
    }
    public void addDataMap(Map valuesAndModels) {
    }
    public boolean applyChanges(Map collectedValues) {
        return false;
    }
    public IController getController() {
        return null;
    }
    public Map getDataMap() {
        return null;
    }
    public IErrorBubble getErrorBubble() {
        return null;
    }

    public IModel getModel() {
        return null;
    }
    public abstract void modelChanged(IModel notifyingModel, Map params);

    public boolean isViewMarkedInvalid() {
        return false;
    }

    public void processIncident(String modelId, IIncident anIncident) {
    }
    public void refreshView(Map changedData) {
    }
    public void removeDataMap(Collection valuesAndModels) {
    }
    public void setGUIElementEnabled(String id, boolean isEnabled) {
    }
    public void setGUIElementFocused(String id) {
    }

    public void openErrorBubble(Object obj, String errorText, String labelName) {}

    public void updateFromModel(IModel aModel, Collection ids) {
    }
    public void updateFromModel(IModel aModel, String anId) {
    }
    public String getId() {
        return id;
    }

    /**
     * Accepts every element here, while validateView below reports false.
     */
    public boolean validateElement(String elementId, boolean invokedByWidget) {
        return true;
    }

    public boolean validateView(boolean showErrorDialog) {
        return false;
    }
    public void addElement(String id, Object guiElement) {
    }

    public void removeElement(String id) {
    }

    public void setDirty(boolean dirty) {}
    public void doSave() {}

    public void fullUpdateFromModel(IModel changedModel) {}

}
