package com.ibm.doc.base;

import com.ibm.doc.commons.incidents.AbstractIncident;

/**
 * This exception is thrown when a duplicate row is identified
 * for a model.
 *
 */
public class DuplicateRowException extends RuntimeException {

  private String modelId;
  private String expandedMessage;

  /**
   * constructor with
   *
   * @param aModel the model that is being processed
   */
  public DuplicateRowException(IModel aModel) {
    // A null model does not fail: the model id becomes the localized TOKEN_TYPE_UNKNOWN text,
    // which getModelId then returns.
    NLSResourcePool nlsPool = NLSResourcePool.getInstance();
    if (aModel != null) {
      this.modelId = aModel.getModelId();
    } else {
      this.modelId = nlsPool.getString("TOKEN_TYPE_UNKNOWN");
    }
    // The message is expanded once here, and getMessage and getLocalizedMessage both return this
    // stored text. The superclass itself gets no message.
    this.expandedMessage = nlsPool.getMessage("DOC5118E", new String[] { modelId });
  }

  /**
   * Method getLocalizedMessage
   *
   * @return String
   */
  public String getLocalizedMessage(){
    return expandedMessage;
  }

  /**
   * Method getMessage
   *
   * @return String
   */
  public String getMessage(){
    return expandedMessage;
  }

  /**
   * Utility method to write the duplicate row exception to the incident
   *
   * @param aIncident an incident
   * @param aException the duplicate row exception
   */
  public static void issueIncident(AbstractIncident aIncident, DuplicateRowException aException) {
    // Uses the same key and insert as the constructor.
    aIncident.error(null, "DOC5118E", new String[] { aException.getModelId() }, aException);
  }

  /**
   * Gets the model Id for the model that has the duplicate row exception
   *
   * @return String representing the model involved in the duplicate row exception
   */
  public String getModelId() {
    return modelId;
  }
}
