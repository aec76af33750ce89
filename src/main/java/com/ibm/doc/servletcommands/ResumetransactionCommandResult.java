/*
 * Result type for ResumetransactionCommand; adds nothing to ServletCommandResult.
 */
package com.ibm.doc.servletcommands;

public class ResumetransactionCommandResult extends ServletCommandResult {

}
