/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.ibm.doc.base;

public interface IServletCommandException
{
}
