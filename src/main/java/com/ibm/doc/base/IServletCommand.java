/*
 * Command whose single execute call returns an IServletCommandResult.
 */
package com.ibm.doc.base;

public interface IServletCommand
{
  public IServletCommandResult executeCommand();
}
