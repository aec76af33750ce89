// Stand-in for the WebSphere naming exception of the same name: thrown when a JNDI look-up finds
// a binding whose object cannot be built. Jetty's JNDI never throws it; callers catch it.
package com.ibm.websphere.naming;

import javax.naming.NamingException;

public class CannotInstantiateObjectException extends NamingException {

    private static final long serialVersionUID = 1L;

    public CannotInstantiateObjectException() {
        super();
    }

    public CannotInstantiateObjectException(String explanation) {
        super(explanation);
    }
}
