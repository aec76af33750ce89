package com.ibm.doc.base;

public interface IServletCommandResult
{
  /**
   * A Throwable can be stored next to the result string, so a failure need not be thrown.
   */
  public void setThrowable( Throwable aThrowable ) ;
  public void setContenttype( String aContenttype ) ;
  public void setResultString( String aResultString ) ;
  /**
   * The return type is a plain int with no constants defined here.
   */
  public void setReturnType( int aReturnType ) ;
  public String getResultString(  ) ;
  /** 
     * Sets the return type to error and sets the error path into the 
     * result string.
     */
  public void setErrorPath();
  public String getContenttype() ;
  public Throwable getThrowable() ;
  public int getReturnType() ;
  public boolean isSessionThere();
  public void setSessionDeleted();
  public boolean need2InvalidateCookies();
  public void addLine(String aLine);
}
