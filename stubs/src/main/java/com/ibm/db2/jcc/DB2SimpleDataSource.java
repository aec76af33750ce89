// Stand-in for the DataSource of the DB2 JDBC driver (com.ibm.db2.jcc.DB2SimpleDataSource): it hands
// out the connections of the driver stand-in DB2Driver for jdbc:db2://serverName:portNumber/databaseName,
// i.e. connections to the PostgreSQL database at that place. Each connection carries the address of
// the web application (standin.mainframe.Mainframe.webServer) as the setting standin.webserver, which
// the host procedure FSNASFSP names in its invocation replies.
package com.ibm.db2.jcc;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * The login timeout and log writer are only stored and read back: connecting never applies the
 * timeout and nothing is written to the writer, unlike the DB2 DataSource.
 */
public class DB2SimpleDataSource implements DataSource {

    private String serverName = "localhost";
    private int portNumber = 50000;
    private String databaseName;
    private String user;
    private String password;
    private PrintWriter logWriter;
    private int loginTimeout;

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Connection getConnection() throws SQLException {
        return getConnection(user, password);
    }

    public Connection getConnection(String username, String pw) throws SQLException {
        Properties info = new Properties();
        if (username != null) {
            info.setProperty("user", username);
        }
        if (pw != null) {
            info.setProperty("password", pw);
        }
        Connection con = new DB2Driver().connect("jdbc:db2://" + serverName + ":" + portNumber + "/" + databaseName, info);
        try (PreparedStatement ps = con.prepareStatement("SELECT set_config('standin.webserver', ?, false)")) {
            ps.setString(1, standin.mainframe.Mainframe.webServer());
            ps.execute();
        }
        return con;
    }

    public PrintWriter getLogWriter() {
        return logWriter;
    }

    public void setLogWriter(PrintWriter out) {
        logWriter = out;
    }

    public void setLoginTimeout(int seconds) {
        loginTimeout = seconds;
    }

    public int getLoginTimeout() {
        return loginTimeout;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        throw new SQLException("not a wrapper of " + iface.getName());
    }

    public boolean isWrapperFor(Class<?> iface) {
        return iface.isInstance(this);
    }
}
