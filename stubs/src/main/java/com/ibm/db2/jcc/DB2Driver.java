// Stand-in for the DB2 JDBC driver (com.ibm.db2.jcc.DB2Driver): a URL jdbc:db2://host:port/database
// connects to the PostgreSQL database at the same place (jdbc:postgresql://host:port/database).
// Result column names come back in upper case, as DB2 reports unquoted names.
package com.ibm.db2.jcc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public class DB2Driver implements Driver {

    private static final String PREFIX = "jdbc:db2:";

    static {
        try {
            DriverManager.registerDriver(new DB2Driver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Connection con = DriverManager.getConnection(
                "jdbc:postgresql:" + url.substring(PREFIX.length()), info);
        return (Connection) wrap(con, Connection.class);
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    /** Connections, statements and result sets are passed through; metadata names are upper-cased. */
    private static Object wrap(final Object target, Class<?> type) {
        return Proxy.newProxyInstance(DB2Driver.class.getClassLoader(), new Class<?>[] { type },
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                        Object result;
                        try {
                            result = m.invoke(target, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if ((m.getName().equals("getColumnName") || m.getName().equals("getColumnLabel"))
                                && result != null) {
                            return ((String) result).toUpperCase();
                        }
                        Class<?> rt = m.getReturnType();
                        if (result != null && (rt == Statement.class || rt == ResultSet.class
                                || rt == ResultSetMetaData.class)) {
                            return wrap(result, rt);
                        }
                        return result;
                    }
                });
    }
}
