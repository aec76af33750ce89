/*
 * Extends IModel with one call that sets its contents from a List.
 */
package com.ibm.doc.base;

import java.util.List;

public interface IModelContainerModel extends IModel
{
  public void setContents( List aModelList ) ;
}
