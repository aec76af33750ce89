/*
 * Result type for RuntransactionCommand; adds nothing to ServletCommandResult.
 */
package com.ibm.doc.servletcommands;

public class RuntransactionCommandResult extends ServletCommandResult {

}
