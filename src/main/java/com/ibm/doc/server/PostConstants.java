package com.ibm.doc.server;

import java.util.HashMap;

/**
 * The Class PostConstants.
 */
public class PostConstants {
  
  /** The Constant TAB. */
  public static final char TAB = 9;
  
  /** The Constant SEMIC. */
  public static final char SEMIC = 59; // good old ;
  
  /** The Constant PRET_SERVER_MESSAGE. */
  public static final String PRET_SERVER_MESSAGE = "servermessage";
  
  /** The Constant PRET_HOST_MESSAGE. */
  public static final String PRET_HOST_MESSAGE = "hostmessage";
  
  /** The Constant PRET_USER_COMA. */
  public static final String PRET_USER_COMA = "sibusercoma";
  
  /** The Constant PRET_SAVE_NAME. */
  public static final String PRET_SAVE_NAME = "savename";
  
  /** The Constant PRET_BUTTON_SET. */
  public static final String PRET_BUTTON_SET = "activebuttonset";
  
  /** The Constant PRET_BUTTON_CODE. */
  public static final String PRET_BUTTON_CODE = "lastbuttoncode";
  
  /** The Constant PRET_DB_TYPE. */
  public static final String PRET_DB_TYPE = "databasetype";
  
  /** The Constant RET_KEYS. */
  public static final String[] RET_KEYS = { PRET_SERVER_MESSAGE,
                                           PRET_HOST_MESSAGE,
                                           PRET_USER_COMA, PRET_DB_TYPE,
                                           PRET_SAVE_NAME, PRET_BUTTON_SET,
                                           PRET_BUTTON_CODE };

  /**
   * Map2 string.
   * 
   * @param param
   *          the param
   * 
   * @return the string
   */
  public static String map2String(HashMap param) {
    // Output follows RET_KEYS order, not map order. Absent values become empty, and every pair,
    // the last included, ends with ';'. Example: a map holding only savename=a gives
    // "servermessage=;hostmessage=;sibusercoma=;databasetype=;savename=a;activebuttonset=;lastbuttoncode=;".
    final int SIZE = RET_KEYS.length;
    StringBuffer result = new StringBuffer();
    String value = null;
    for (int i = 0; i < SIZE; i++) {
      // Values must be Strings, or the cast throws. '=' and ';' inside values are written
      // unchanged.
      value = (String) param.get(RET_KEYS[i]);
      if (null == value) {
        value = "";
      }
      result.append(RET_KEYS[i]);
      result.append('=');
      result.append(value);
      result.append(';');
    }

    return result.toString();

  }
}
