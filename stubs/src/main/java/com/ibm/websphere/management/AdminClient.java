// Stand-in for the WebSphere admin client: a connection to the MBean server of an admin process.
package com.ibm.websphere.management;

import java.util.Set;

import javax.management.Attribute;
import javax.management.ObjectName;
import javax.management.QueryExp;

import com.ibm.websphere.management.exception.ConnectorException;

public interface AdminClient {

    Set queryNames(ObjectName name, QueryExp query) throws ConnectorException;

    Object getAttribute(ObjectName name, String attribute) throws Exception;

    void setAttribute(ObjectName name, Attribute attribute) throws Exception;

    Object invoke(ObjectName name, String operationName, Object[] params, String[] signature) throws Exception;
}
