/*
 * Exception type with no members of its own; all its behavior comes from DocBaseException.
 */
package com.ibm.doc.base;

public class InstanceExistsInDBException extends DocBaseException {

}
