package com.ibm.doc.base;

import java.util.HashMap;

public abstract class AbstractServletCommand implements IServletCommand {

    /**
     * Data map for subclasses, null until one assigns it.
     */
    protected HashMap mData = null;
    protected boolean mbTestDriver = false;

	/**
	 * Execute action.
	 *
	 * @return the result of the action/command
	 */
	public abstract IServletCommandResult executeCommand();

}
