/*
 * Declares an activity that can be run and that holds origin states, one destination AsfState and
 * an IModel reference. Both run and setReference may throw AsfStateNotConsistentException.
 */
package com.ibm.doc.base;

import com.ibm.doc.commons.exceptions.AsfStateNotConsistentException;

import java.util.List;

public interface IAsfActivity
{
  public void run() throws AsfStateNotConsistentException;

  public AsfState getDestinationState();

  public void setDestinationState( AsfState aDestinationState );

  public List getOriginStates();

  public void setOriginStates( List aSourceStates );

  public IModel getReference();

  public void setReference(IModel aReference) throws ItemNotInDbException, AsfStateNotConsistentException;
}
