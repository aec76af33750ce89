// Stand-in for the WebSphere admin client factory: opens a standard JMX remote (RMI) connection
// to the MBean server at the properties "host" and "port" (with "username"/"password" as
// credentials when "securityEnabled" is true) and hands it out as an AdminClient. A failure to
// connect is a ConnectorException.
package com.ibm.websphere.management;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.management.Attribute;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import com.ibm.websphere.management.exception.ConnectorException;

/**
 * Opens a standard JMX RMI connection at /jmxrmi and ignores any connector type property, whereas
 * the WebSphere factory chooses a SOAP or RMI connector from that property.
 */
public class AdminClientFactory {

    public static AdminClient createAdminClient(Properties props) throws ConnectorException {
        String host = props.getProperty("host");
        String port = props.getProperty("port");
        Map env = new HashMap();
        if (Boolean.valueOf(props.getProperty("securityEnabled")).booleanValue()) {
            env.put(JMXConnector.CREDENTIALS,
                    new String[] {props.getProperty("username"), props.getProperty("password")});
        }
        final MBeanServerConnection con;
        try {
            JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + host + ":" + port + "/jmxrmi");
            con = JMXConnectorFactory.connect(url, env).getMBeanServerConnection();
        } catch (Exception e) {
            throw new ConnectorException("Cannot connect to " + host + ":" + port, e);
        }
        return new AdminClient() {
            public Set queryNames(ObjectName name, QueryExp query) throws ConnectorException {
                try {
                    return con.queryNames(name, query);
                } catch (IOException e) {
                    throw new ConnectorException(e.getMessage(), e);
                }
            }

            public Object getAttribute(ObjectName name, String attribute) throws Exception {
                return con.getAttribute(name, attribute);
            }

            public void setAttribute(ObjectName name, Attribute attribute) throws Exception {
                con.setAttribute(name, attribute);
            }

            public Object invoke(ObjectName name, String operationName, Object[] params, String[] signature)
                throws Exception {
                return con.invoke(name, operationName, params, signature);
            }
        };
    }
}
