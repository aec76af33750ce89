/*
 * Abstract base for test drivers whose single runTest method does nothing by default.
 */
package com.ibm.doc.base;

public abstract class DocAbstractTestDriver {

    /**
     * Ignores all three arguments unless a subclass overrides it.
     */
    public void runTest(String testCommand, String expected, String tracefile) {
    }
}
