/*
 * Defines a formatter subclass whose instances come only from createInstance, which stores the new
 * object in the inherited static formatterSingleton field.
 */
package com.ibm.doc.formatters;

import com.ibm.doc.base.AbstractFormatter;

import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.transform.Transformer;

public class FopFormatter extends AbstractFormatter
{
  /**
   * Private, so createInstance is the only way to build one.
   */
  private FopFormatter()
  {
  }

  /**
   * Each call builds a fresh instance and replaces whatever formatterSingleton held before.
   */
  public static void createInstance()
  {
    formatterSingleton = new FopFormatter();
  }

  public void formatXml(String fullId, InputStream xmlInput,
    InputStream xsltInput, OutputStream outputStream)
  {
  }

  public void formatXml(String fullId, InputStream xmlInput,
    Transformer xformFop, OutputStream outputStream)
  {
  }
}
