package com.ibm.doc.clientapi;

/**
 * Receives the messages of the browser client: the first message of a window, the normal end of
 * the host application, and information, warning and error messages.
 */
public interface DocClientListener
{
  public int firstMessage(String asMsg);

  public int normalEnd(String asMsg);

  public int informationMsg(String asMsg);

  public int warningMsg(String asMsg);

  public int errorMsg(String asMsg);
}
