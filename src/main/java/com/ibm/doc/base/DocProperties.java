/*
 * Loads a properties file and reads values from it, trimming each value and treating a blank one
 * as absent, while one reader also splits a value on "~" into an array. loadProperties supplies
 * the Properties that the two getters read. The getters accept a null Properties and then return
 * null. Each step prints a trace line to standard output.
 */
package com.ibm.doc.base;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class loads properties
 */

public class DocProperties {

  public static Properties loadProperties(String sFileName) throws IOException {
    System.out.println("loadProperties() started");
    Properties propertiesOut = new Properties();
    // The stream is opened before the try, so a missing file throws IOException straight to the
    // caller; once it is open, finally closes it even if load fails.
    FileInputStream in = new FileInputStream(sFileName);
    try {
      propertiesOut.load(in);
      System.out.println("After loading property stream");
    } finally {
      in.close();
    }
    return propertiesOut;

  }

  /**
   * Get the value String of  the "aKey" string parameter from the given Properties file
   * return null if not found
   */
  public static String getProperty(Properties aProperties, String aKey) {
    String vValueString = null;
    if (aProperties != null) {
      vValueString = aProperties.getProperty(aKey);
      System.out.println("getProperty() aKey=" + aKey + "-->" + "vValueString=" + vValueString);

      // A value made only of whitespace trims to "" and is then returned as null, so callers never
      // get an empty string.
      if (vValueString != null) {
        vValueString = vValueString.trim();

        if (vValueString != null) {
          if (vValueString.length() == 0) {
            vValueString = null;
          }
        }
      }

    }
    return vValueString;

  }

  /**
   * Get the value  String array of  the "aKey" string parameter from the given Properties file
   * delimiter "~"
   * return null if not found
   */
  public static String[] getPropertyArray(Properties aProperties, String aKey) {
    String[] vValueArray = null;
    String vValueString = null;
    StringTokenizer vStrTok = null;
    Vector vVec = null;

    vVec = null;
    if (aProperties != null) {
      vValueString = aProperties.getProperty(aKey);
      System.out.println("getPropertyArray() aKey=" + aKey + "-->" + "vValueString=" + vValueString);

      if (vValueString != null) {
        vValueString = vValueString.trim();

        if (vValueString != null) {
          if (vValueString.length() == 0) {
            vValueString = null;
          }
        }

        /*** Tokenize the vValueString String with "~" delimiter *****/
        if (vValueString != null && vValueString.length() > 0) {
          // Empty tokens are dropped, so "a~~b" gives ["a","b"], and a value of just "~" gives an
          // empty array rather than null.
          vStrTok = new StringTokenizer(vValueString, "~");
          vVec = new Vector();
          try {
            while (vStrTok.hasMoreTokens()) {
              vVec.addElement(vStrTok.nextToken());
            }
          } catch (NoSuchElementException e) {
            vVec.addElement(vValueString);
          }
          // Copies the Vector into an array of the same size, keeping token order.
          vValueArray = new String[vVec.size()];

          if (vValueArray != null) {
            for (int i = 0; i < vValueArray.length; i++) {
              vValueArray[i] = (String) vVec.elementAt(i);
            }
          }
        }
      }
    }
    return vValueArray;
  }

  public static void main(String[] args) {
  }
}
