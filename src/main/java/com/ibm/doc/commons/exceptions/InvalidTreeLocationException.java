/*
 * Unchecked exception with only the default constructor; it carries no message.
 */
package com.ibm.doc.commons.exceptions;

/**
 * Class InvalidTreeLocationException.java
 */
public class InvalidTreeLocationException extends RuntimeException {
    private static final long serialVersionUID = 4333517673839967742L;
}
