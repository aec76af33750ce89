package com.ibm.doc.spellcheck;

/**
 * Holds only a notice text constant. The class is final, so it cannot be subclassed.
 */
public final class PackageInfo {
    public static final String COPYRIGHT = 
        "---------------------------------------------------------------------------\n Example Confidential\n\n OCO Source Materials\n\n 5655-002\n\n Copyright Example Corporation 2003, 2009\n\n The source code for this program is not published or otherwise\n divested of its trade secrets, irrespective of what has been\n deposited with the US Copyright Office.\n---------------------------------------------------------------------------";
}
