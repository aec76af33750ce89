/*
 * Extends IView with one call that refreshes the view's dirty status.
 */
package com.ibm.doc.base;

public interface IEditorView extends IView {
	public void refreshIsDirty();
}
