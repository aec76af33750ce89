package com.ibm.doc.base;

import com.ibm.doc.commons.incidents.IIncident;

import java.io.OutputStream;
import java.util.HashMap;

/**
 * Several values here are raw or untyped: the two HashMaps, environment variables as Object, and
 * int codes without constants.
 */
public interface IRuntimeContext
{
  public void addXformObject( String aObjectName, IPrintPreviewTransform aXformObject);

  public String constructXslPath( String aXslName ) ;

  public String[] getCommandArguments();
  
  public String getConfigLocation();

  public OutputStream getConsoleStream();
  
  public String getCustomPath() ;

  public String getDataPath() ;
  
  public String getTmpDir();

  public String getDefaultXform();

  /**
   * Environment type and user test level are plain int codes; this interface defines no constants
   * for them.
   */
  public int getEnvironmentType() ;

  /**
   * Environment variables are stored as Objects keyed by name, so callers cast on read.
   */
  public Object getEnvironmentVariable( String aName ) ;

  public String getInstallLocation();
  
  public String getInstanceLocation();

  public String getLogLocation();

  public String getPreviewDirectory();

  /**
   * Both preview getters return a raw HashMap, with key and value types not fixed here.
   */
  public HashMap getPreviewXformObjects();

  public HashMap getPreviewXforms();

  public String getSessionLanguage();

  public String getInvokingServerApp();

  public String getStaticRoot();

  public int getUserTestLevel();

  public boolean isRootUnified();

  public void setConfigPath( String aConfigPath );

  public void setCustomPath(String aNewCustomPath) ;

  public void setDataPath(String aNewDataPath) ;
  
  public void setTmpDir(String aTmpDir);

  public void setDefaultXform( String aDefaultXform );

  public void setEnvironmentVariable( String aName, Object aValue );

  public void setInstallationPath( String aInstallPath );

  public void setLogpath( String aLogPath );

  public void setPreviewDirectory( String aPreviewDirectory );

  public void setPreviewXformObjects( HashMap aTransformObjects );

  public void setSessionLanguage( String aSessionLanguage );

  public void setStaticRoot( String aStaticRoot );

  public void setUnifiedRoot(boolean aUnifiedRoot);
  
  /**
   * Although it has no modifier, this method is public like every interface method.
   */
  void setupContext();

  public void setupPrintPreviewTransformations();

  public void unveilIncident( IIncident aIncident ) ;

  public boolean useVersions();

  /** Returns true if user setting of RuntimeContext for option that
    * determines if verbose names are to be used for log and trace names. 
    */
  public boolean useVerboseTraceNLogNames();
  
  public String getDictDir();

  public void setDictDir(String aDictDir);

  public String getDateFormat();

  public void setDateFormat(String aDateFormat);
  
  public void handleItemDisappearedFromDatabase(IModel aModel);

  public void resetSetup();
  
  public int returnSupportedDataStreams();

  /**Returns the name of an external file
  * into which resources that would normally be stored in the database should 
  * be extracted. If this name returned is <CODE>null</CODE>, this method does not modify this
  * resource but rather uses the default export location.
  * @return the external file to use for the resource extraction or <CODE>null</CODE> if the generated file
  * name should be used.
  */
  public String getExternalResourceFile();

  public void setExternalResourceFile(String aFileName);
  
  /** Retrieves the flag that tells if this system is either a (i) load target (still in development mode),
   *  or (ii) simply a load source (a released product). Only in the (i) case will the external resource file
   *  mechanism be used. Therefore the getter method does not check if the external resource file was preset
   *  (e.g. by property ) and return true just based on that.
   *  Useful examples for (ii) include printout scenarios where logo and text layout receive no changes anyway,
   *  just pure data gets loaded.
   * @return <CODE>false</CODE> for a released product
   *         <CODE>true</CODE> for in-development product
   */
  public boolean isReleaseControlledSystem();
  
}
