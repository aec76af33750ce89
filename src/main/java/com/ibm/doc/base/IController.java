package com.ibm.doc.base;

import java.util.Map;

public interface IController
{
  /**
   * The shell is typed as Object, so callers must cast what getShell returns.
   */
  public void setShell(Object shell);
  
  /** Sets the view for this controller instance
  * @param aView View for this controller instance
  */
  public void setView( IView aView  ) ;

  public void close();
  
  public Object getShell();

  public void notifyParentController(int aActionCode, Map aParameters);

  public boolean childControllerActionExecuted(int aActionCode, IController aController, Map aParameters);
}
