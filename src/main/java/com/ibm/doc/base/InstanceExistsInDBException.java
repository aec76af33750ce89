/*
 * Declares an empty exception subtype of DocBaseException, usable to catch this case separately.
 */
package com.ibm.doc.base;

/**
 * Only the implicit no-argument constructor exists, so no message can be passed.
 */
public class InstanceExistsInDBException extends DocBaseException
{
}
