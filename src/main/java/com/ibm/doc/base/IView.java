/*
 * Declares the contract between a view and its model and controller. The model pushes changes to
 * the view through modelChanged, the two updateFromModel variants and fullUpdateFromModel. The
 * view exposes its data as a map and applies edited values back. It validates itself and single
 * elements, and shows problems through incidents and an error bubble. Display elements are
 * registered and removed by string ID, and the view also carries editability, a dirty flag and a
 * save action.
 */
package com.ibm.doc.base;

import com.ibm.doc.commons.incidents.IIncident;

import java.util.Collection;
import java.util.Map;

public interface IView {
	public void modelChanged(IModel model, Map changes);
	public void updateFromModel(IModel model, Collection changedProps);
	public void updateFromModel(IModel model, String property);
	public void fullUpdateFromModel(IModel model);
	public IModel getModel();
	public IController getController();
	public boolean applyChanges(Map valueMap); 
	public Map getDataMap();
	public void addDataMap(Map dataMap);
	public void removeDataMap(Collection properties);
	public void setGUIElementEnabled(String source, boolean enabled);
	public void setGUIElementFocused(String source);
	public void processIncident(String dataName, IIncident anOwner);
	public void refreshView(Map params);
	public boolean isViewMarkedInvalid();
	public boolean validateView(boolean refreshView);
	public boolean validateElement(String data, boolean display);
	public void openErrorBubble(Object element, String property, String message);
	public IErrorBubble getErrorBubble();
	
	public String getId();
	public void addElement(String elementID, Object displayElement);
	public void removeElement(String elementID);
	public void setEditable(boolean isWriteable);
	public void setModel(IModel model);
	public void setDirty(boolean isDirty);
	public void doSave();
}
