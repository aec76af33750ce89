package com.ibm.doc.server;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.IAsfActivity;
import com.ibm.doc.base.IModel;

/**
 * Runtime context of the server web application<br>
 */
public class FsnServerRuntimeContext
extends AbstractRuntimeContext
{  
	/**
	 * 
	 * hide the one and only the singleton constructor<br>
	 * 
	 *  
	 */
	private FsnServerRuntimeContext() {
	    this.environmentType = 0;
	    this.styleSheetStub = "../docstaticweb/xsl/";
	    this.determineDictionaryDir();
	}
	

		
	/**
	 * 
	 * Access permissions - none granted here<br>
	 * 
	 * @param theActivity - according to privileges.xml
	 * @param theModel
	 * @return false (always)
	 */
	public boolean hasPermissionFor(IAsfActivity theActivity, IModel theModel)
	{
		return false;
	}
	

	

	/**
	 * 
	 * No real URL is created here<br>
	 * 
	 */
	protected void createRealURL()
	{
	}
	
	
	
	
  /**
   * create the AbstractRuntimeContext singleton instance, if not yet there
   */
  public static void createInstance()
  {
      // null, not now instanceof, there is just one class instance
      if (mSelf == null)
      {
          mSelf = new FsnServerRuntimeContext();
      }
  }
    
  protected void determineStaticRoot()
  {
	  // Nothing to do here
  }

  protected void determineDictionaryDir()
  {
	  // Nothing to do here
  }

  public void handleItemDisappearedFromDatabase(IModel theModel)
  {
  	// Nothing to do here
  }

  /**
   * Access to the invoking web application name
   * @return the invoking web application name
   */
  public String getInvokingWebApp()
  {
  	return this.invokingWebApp;
  }
  
  
  /**
   * Deliver actual WebApplication, which is used for invoking
   * @return integer value of actual Webapp
   */
  public int getWebAppl()
  {
  	return webAppl;
  }
  
  
}
