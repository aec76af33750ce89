// Stand-in for the WebSphere admin service factory: hands out one AdminService over the platform
// MBean server of this JVM. It registers the server's AdminOperations MBean, whose operation
// expandVariable replaces each ${NAME} by the system property NAME or, failing that, the
// environment variable NAME, and leaves names it cannot resolve as they are (as the server does).
// Node and process names come from the system properties websphere.node.name and
// websphere.process.name (defaults "localNode" and "server1").
package com.ibm.websphere.management;

import java.lang.management.ManagementFactory;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.ReflectionException;
import javax.management.StandardMBean;

public class AdminServiceFactory {

    private static AdminService service = null;

    /** The management interface of the AdminOperations MBean (the operation the callers use). */
    public interface AdminOperationsMBean {
        String expandVariable(String text);
    }

    /** Expands ${NAME} references from the system properties and the environment. */
    public static class AdminOperations implements AdminOperationsMBean {
        private static final Pattern VAR = Pattern.compile("\\$\\{([^}]+)\\}");

        public String expandVariable(String text) {
            Matcher m = VAR.matcher(text);
            StringBuffer out = new StringBuffer();
            while (m.find()) {
                String name = m.group(1);
                String value = System.getProperty(name);
                if (value == null) {
                    value = System.getenv(name);
                }
                m.appendReplacement(out, Matcher.quoteReplacement(value != null ? value : m.group()));
            }
            m.appendTail(out);
            return out.toString();
        }
    }

    public static synchronized AdminService getAdminService() {
        if (service == null) {
            final MBeanServer server = ManagementFactory.getPlatformMBeanServer();
            final String node = System.getProperty("websphere.node.name", "localNode");
            final String process = System.getProperty("websphere.process.name", "server1");
            try {
                ObjectName name = new ObjectName("WebSphere:type=AdminOperations,node=" + node + ",process=" + process);
                server.registerMBean(new StandardMBean(new AdminOperations(), AdminOperationsMBean.class), name);
            } catch (InstanceAlreadyExistsException e) {
                // registered by another application of this JVM
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            service = new AdminService() {
                public String getNodeName() {
                    return node;
                }

                public String getProcessName() {
                    return process;
                }

                public Set queryNames(ObjectName name, QueryExp query) {
                    return server.queryNames(name, query);
                }

                public Object invoke(ObjectName name, String operationName, Object[] params, String[] signature)
                    throws InstanceNotFoundException, MBeanException, ReflectionException {
                    return server.invoke(name, operationName, params, signature);
                }
            };
        }
        return service;
    }
}
