package com.ibm.doc.db;

import com.ibm.doc.server.config.DocConfig;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Opens connections to the configured database: the DataSource whose JNDI name the bean
 * configuration holds (com.ibm.doc.server.config.jndi.datasource.name, below java:comp/env), with
 * the configured database user and password when these are set.
 */
public final class DocDatabase {

	private static final String BEAN_CONFIG_NAMESPACE = "java:comp/env/com.ibm.doc.eapp.bean.config";

	private static final String DEFAULT_DATASOURCE = "jdbc/docdb";

	private DocDatabase() {
	}

	public static Connection getConnection() throws SQLException {
		DocConfig config = null;
		DataSource dataSource = null;
		try {
			InitialContext ic = new InitialContext();
			config = (DocConfig) ic.lookup(BEAN_CONFIG_NAMESPACE);
			dataSource = (DataSource) ic.lookup("java:comp/env/" + config.getJNDIDatasourceName(DEFAULT_DATASOURCE));
		} catch (NamingException e) {
			throw new SQLException("The configured database is not available: " + e.getMessage(), e);
		}
		String user = config.getDBUser(null);
		if (null == user) {
			return dataSource.getConnection();
		}
		return dataSource.getConnection(user, config.getDBPassword(null));
	}
}
