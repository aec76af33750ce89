/*
 * Holds one fixed multi-line notice text as a public constant that other code can reference; the
 * final class declares no other members and is never instantiated here.
 */
package com.ibm.doc.commons;

public final class PackageInfo {
    public static final String COPYRIGHT = "---------------------------------------------------------------------------\n"
            + " Acme Confidential\n"
            + "\n"
            + " OCO Source Materials\n"
            + "\n"
            + " 5655-002\n"
            + "\n"
            + " Copyright Acme Company 2003, 2009\n"
            + "\n"
            + " The source code for this program is not published or otherwise\n"
            + " divested of its trade secrets, irrespective of what has been\n"
            + " deposited with the US Copyright Office.\n"
            + "---------------------------------------------------------------------------";
}
