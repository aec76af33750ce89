/*
 * Holds two strings, an import type and a file name, exposed through the key-based getValue and
 * setValue; other keys are ignored on write and yield null on read, and actions go unchanged to
 * the parent class.
 */
package com.ibm.doc.base;

import java.util.Map;

public class ImportFileModel
extends AbstractModel {
 private String fileExtension = null;
  private String fullName = null;
  /**
   * Constructor for ImportFileModel.
   */
  public ImportFileModel(IModel parent) {
    super(parent);
  }

  public ImportFileModel() {
    super();
  }

  /**
   * @see com.ibm.doc.base.IModel#executeAction(int, Map)
   */
  public Object executeAction(int action, Map params) {
    return super.executeAction(action, params);
  }

  /**
   * @see com.ibm.doc.base.IModel#getValue(String)
   */
  public Object getValue(String key) {
    if (key.equals("IMPORT_TYPE")) {
      return fileExtension;
    }
    else if (key.equals("FILENAME")) {
      return fullName;
    }
    return null;
  }

  /**
   * @see com.ibm.doc.base.IModel#setValue(IView, String, Object)
   */
  public void setValue(IView sender, String key, Object data) {
    if (key.equals("IMPORT_TYPE")) {
      // A value that is not a String throws ClassCastException here, and a null key throws
      // NullPointerException at the first equals call.
      fileExtension = (String)data;
    }
    else if (key.equals("FILENAME")) {
      fullName = (String)data;
    }

  }

}
