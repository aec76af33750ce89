package com.ibm.doc.conversions;

/**
 * The PackageInto.java Java program that contains the copyright statements.
 */
public final class PackageInfo
{

	/**
	 * As a compile-time constant String, this value is copied into each class that reads it, so
	 * changing it means recompiling those classes; its lines are joined by newlines, with none at
	 * the end.
	 */
	public static final String COPYRIGHT =
	  "---------------------------------------------------------------------------\n"
	+ " Acme Software Confidential\n"
	+ "\n"
	+ " OCO Source Materials\n"
	+ "\n"
	+ " 5655-002\n"
	+ "\n"
	+ " Copyright Acme Software 2003, 2009\n"
	+ "\n"
	+ " The source code for this program is not published or otherwise\n"
	+ " divested of its trade secrets, irrespective of what has been\n"
	+ " deposited with the US Copyright Office.\n"
	+ "---------------------------------------------------------------------------";

}
