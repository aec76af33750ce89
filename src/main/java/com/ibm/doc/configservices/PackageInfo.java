package com.ibm.doc.configservices;

/**
 * Names this package for its version information: the web service operation retrieveVersionInfo
 * loads it and reads the title and version that the manifest of its jar gives the package.
 */
public final class PackageInfo {
}
