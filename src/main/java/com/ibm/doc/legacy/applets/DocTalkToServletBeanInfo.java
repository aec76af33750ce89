/*
 * Declares an empty public class with no fields or methods.
 */
package com.ibm.doc.legacy.applets;

public class DocTalkToServletBeanInfo {

}
