package com.ibm.doc.asf;

/**
This class contains general information concerning this package.
@see COPYRIGHT
*/
public final class PackageInfo {

/** Copyright information */
public static final String COPYRIGHT = 
	"---------------------------------------------------------------------------\n" + 
	" IBM Confidential\n" + 
	"\n" + 
	" OCO Source Materials\n" + 
	"\n" +
	" 5655-002\n" + 
	"\n" + 
	" Copyright IBM Corporation 2003, 2009\n" + 
	"\n" + 
	" The source code for this program is not published or otherwise\n" + 
	" divested of its trade secrets, irrespective of what has been\n" + 
	" deposited with the US Copyright Office.\n" +
	"---------------------------------------------------------------------------";

}
