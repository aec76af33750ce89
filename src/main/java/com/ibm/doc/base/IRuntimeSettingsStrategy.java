/*
 * Strategy with a single execute step that receives a RuntimeSettingsContext.
 */
package com.ibm.doc.base;

public interface IRuntimeSettingsStrategy
{
  void execute(RuntimeSettingsContext aRuntimeSettingsContext);
}
