/*
 * Defines the keys and separators for values sent back to a caller, and turns a map of those
 * values into one string. map2String walks RET_KEYS in array order and writes each key as
 * key=value followed by a semicolon.
 */
package com.ibm.doc.server;

import java.util.HashMap;

/**
 * Keys and separators for the return values delivered back<br>
 */
public class PostConstants
{
    public static final char TAB = '\t';
    public static final char SEMIC = ';';
    
    public static final String PRET_SERVER_MESSAGE = "servermessage";

    public static final String PRET_HOST_MESSAGE = "hostmessage";
    
    public static final String PRET_USER_COMA = "sibusercoma";

    public static final String PRET_SAVE_NAME = "savename";

    public static final String PRET_BUTTON_SET = "activebuttonset";

    public static final String PRET_BUTTON_CODE = "lastbuttoncode";

    public static final String PRET_DB_TYPE = "databasetype";

    /**
     * 
     * Keys for backdelivery<br>
     *  
     */
    public static String[] RET_KEYS = 
    {
        PostConstants.PRET_SERVER_MESSAGE,
        PostConstants.PRET_HOST_MESSAGE,
        PostConstants.PRET_USER_COMA,
        PostConstants.PRET_DB_TYPE,
        PostConstants.PRET_SAVE_NAME,
        PostConstants.PRET_BUTTON_SET,
        PostConstants.PRET_BUTTON_CODE, 
    };
    
    /**
     * 
     * Serialize HashMap into String<br>
     * 
     * @param theRetValues the HashMap
     * 
     * @return serialized HashMap as String
     */
    public static String map2String(HashMap theRetValues)
    {
        // Only the keys in RET_KEYS are written, in array order, so the result always has seven
        // pairs and any other map entries are left out.
        int N = RET_KEYS.length;
        StringBuffer theCollector = new StringBuffer();
        String theHelpValue = null;
        for (int i = 0; i < N; i++)
        {
            // Each value is cast to String, so a value of another type throws ClassCastException.
            theHelpValue = (String) theRetValues.get(RET_KEYS[i]);
            if (theHelpValue == null)
            {
                // An absent key or a null value becomes empty: a map holding only servermessage=OK
                // yields
                // "servermessage=OK;hostmessage=;sibusercoma=;databasetype=;savename=;activebuttonset=;lastbuttoncode=;".
                theHelpValue = "";
            }
            // key
            theCollector.append(RET_KEYS[i]);
            // key value separation
            theCollector.append('=');
            // value
            theCollector.append(theHelpValue);
            // value key / value pairs separation
            theCollector.append(SEMIC);
        }
        // The last pair also ends with a semicolon, so every pair is followed by one.
        String theMessage = theCollector.toString();
        return theMessage;
    }
}
