/*
 * Declares a public class in this package that has no fields or methods.
 */
package com.ibm.doc.eapp.staticservices;

public class DictionaryPathFinder {
}
