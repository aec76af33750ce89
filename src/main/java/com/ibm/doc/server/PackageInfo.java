/*
 * Holds one string constant with a notice text for the package; the final class declares no
 * methods.
 */
package com.ibm.doc.server;

/**
 * The Class PackageInfo.
 */
public final class PackageInfo {
  /**
   * Built only from joined literals, this is a constant expression, so classes that read it keep
   * their own copy until recompiled; newline characters split its lines between dashed rulers.
   */
  public static final String COPYRIGHT = "---------------------------------------------------------------------------\n"
      + " IBM Confidential\n"
      + "\n"
      + " OCO Source Materials\n"
      + "\n"
      + " 5655-002\n"
      + "\n"
      + " Copyright IBM Corporation 2003, 2009\n"
      + "\n"
      + " The source code for this program is not published or otherwise\n"
      + " divested of its trade secrets, irrespective of what has been\n"
      + " deposited with the US Copyright Office.\n"
      + "---------------------------------------------------------------------------";

}
