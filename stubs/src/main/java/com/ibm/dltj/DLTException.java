// Stand-in for the dictionary engine's (com.ibm.dltj) exception: raised when a dictionary can't be
// read, written or activated, or when a spell-check session is used before it is open.
package com.ibm.dltj;

public class DLTException extends Exception {

    private static final long serialVersionUID = 1L;

    public DLTException(String message) {
        super(message);
    }
}
