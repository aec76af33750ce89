// Stand-in for the DB2 JDBC driver (com.ibm.db2.jcc.DB2Driver): a URL jdbc:db2://host:port/database
// connects to the PostgreSQL database at the same place (jdbc:postgresql://host:port/database).
// Result column names come back in upper case, as DB2 reports unquoted names. A BLOB column (a
// PostgreSQL large object, oid) is read at once with lo_get, so that it can be read in auto-commit
// mode as DB2 allows (PostgreSQL reads large objects only inside a transaction).
package com.ibm.db2.jcc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.rowset.serial.SerialBlob;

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
                        if (m.getName().equals("getBlob") && target instanceof ResultSet) {
                            return blob((ResultSet) target, args[0]);
                        }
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

    /** The large object a BLOB column of the current row names, or null. */
    private static SerialBlob blob(ResultSet rs, Object column) throws SQLException {
        long oid = column instanceof String ? rs.getLong((String) column) : rs.getLong((Integer) column);
        if (rs.wasNull()) {
            return null;
        }
        try (PreparedStatement ps = rs.getStatement().getConnection().prepareStatement("SELECT lo_get(?)")) {
            ps.setLong(1, oid);
            try (ResultSet r = ps.executeQuery()) {
                r.next();
                return new SerialBlob(r.getBytes(1));
            }
        }
    }
}
