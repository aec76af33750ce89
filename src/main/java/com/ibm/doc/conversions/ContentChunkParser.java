/*
 * Declares an abstract base type that has no fields or methods.
 */
package com.ibm.doc.conversions;

public abstract class ContentChunkParser {
}
