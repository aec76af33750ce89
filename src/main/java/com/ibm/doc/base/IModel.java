package com.ibm.doc.base;

import com.ibm.doc.commons.incidents.IIncident;

import java.util.Map;
import java.util.Set;

/** Interface for all classes
* that need to implement model handling. This is the interface used by the view layer of the application.
*/
public interface IModel
{
  /**
   * Values are untyped Objects keyed by name, so callers cast what they read.
   */
  public Object getValue( String aName ) ;

  public boolean containsValue( String aName ) ;

  /** Retrieves a <CODE>Map</CODE> of all data values of this model.
  * @return the current values map of this model.
  */
  public Map getValuesAndModels() ;

  /** Retrieves a <CODE>Map</CODE> of all data values of this model.
  * @return the current values map of this model.
  */
  public Map getDataValues() ;

  /** User specific method to set a value in the model.
  * In addition to an initial value setting, this method also
  * triggers the handling of registered views. The goal is to
  * define a unified way of getting a value to a view.
  */
  public void setValue( IView aView, String aName, Object aObject ) ;

  /** User specific method to initially set a value in the model.
  * This method does not trigger the handling of registered views. The intent of this method
  * is to be able to set initial values in the model like data just having been read
  * from the database and therefore initially forming a consistent state, which in the later
  * lifecycle of the application can be changed by user interaction.
  */
  public void setInitialValue( IView aView, String aName, Object aObject ) ;

  public void setInitialValues( Map aValuesMap ) ;
  
  public void remove( String aName ) ;

  public void registerView( IView aView ) ;

  public void clearData() ;
  
  public void removeModel( String aModelId ) ;
  
  public void removeAllModels() ;

  /**
   * Action codes are plain ints and the parameters a raw Map; no constants or keys for either are
   * defined in this interface.
   */
  public Object executeAction( int aActionCode, Map aParametersMap ) ;

  public void deregisterView( IView aView ) ;

  public void deregisterViewRecursively( IView aView ) ;

  public void deregisterViews() ;

  public boolean wasChanged() ;

  public void addModel( IModel aModel ) ;

  public Map getModels() ;

  public IView getView( String aViewId ) ;
  
  public IView getView() ;

  public Map getRegisteredViews() ;

  public IView getTopView() ;
  
  public void setTopView(IView aTopView);

  /** Returns the <CODE>Map</CODE> of changes ( new values in
  * interim storage ) in the context of this model. The keys of
  * this map are the names of the changed model variables, the
  * values are the new values given for the value of these
  * variables.
  * @return Map of all changes in this model.
  */
  public abstract Map getChanges() ;

  /** Variant of {@link #getChanges()} ;
  * @see #getChanges()
  */
  public abstract Map getChangesAndPrimaryKey() ;

  /**
   * The abstract modifier on interface methods changes nothing; they are abstract and public
   * either way.
   */
  public abstract void clearChanges() ;

  public abstract void setModelChanged(boolean aFlag);

  public void notifyParentModel( IModel aParentModel, int aAction ) ;

  public boolean childChanged( IModel aChildModel, int aAction ) ;

  /**
   * aViewSet is a raw Set. One overload passes a whole map of values, the other a single key.
   */
  public void notifyOtherViews( IView aView, Map aValuesMap, Set aViewSet ) ;

  public void notifyOtherViews( IView aView, String aKey, Set aViewSet ) ;

  public IModel getSingleParentModel();
  
  public Set getParentModels(); 

  /**
   * Without a modifier this method is still public, as all interface methods are.
   */
  boolean hasParents();

  public void detachFromParentModel( String aParentModelId);
  
  public void saveModelData();
  
  /** Returns the identification string of this model instance.
  * @return modelID
  */
  public String getModelId();
  
  /** Sets the identification string for this model.
  * This is necessary for distinct handling of several models
  * in a model container model.
  * @param aModelId new identification string for this model instance
  */
  public void setModelId( String aModelId ) ;
  
  public boolean verifyValue( String aName, Object aObject ) ; 
    
  public IIncident getIncident();
  
  /** Function needed in connection with contacts being displayed in a table
  * to get the name of the portrait image associated to the contact being viewed
  * in the current row of the table in which this contact model is located.
  * At the time of this coding, only the table viewer needs this functionality.
  * The piggybacking of this functionality on the contact model for obtaining the portrait image
  * is only done for practical reasons. It should not be considered as an architectural preference.
  */
  public String getImageValue( String aName, Object aObject );
  
  public void containedEntryChanged( String aItemID );
  
  public boolean isDropAllowed(String aContextName, IModel aModelToDrop);
  
  public int getModelSpace();
  
  public String getErrorText();

}
