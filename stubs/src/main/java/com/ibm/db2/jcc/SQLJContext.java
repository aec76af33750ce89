// Stand-in for the DB2 JDBC driver's SQLJ context class: the code only checks with Class.forName
// that a DB2 driver is on the class path; the database behind the DataSource is PostgreSQL.
package com.ibm.db2.jcc;

public class SQLJContext
{
}
