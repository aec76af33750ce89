package com.ibm.doc.admingui;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/** A very rudimentary class, which establishes a connection
 *  to a system and populates instances of a private class
 *  with the retrieved data.
 */
public class GILDB2Object {

    private Hashtable mAccessdata = null;
    private Hashtable mResultdata = null;

    /** Constructor taking the access information as an
     *  argument. This information is supposed to come
     *  from the frontend
     */ 
    public GILDB2Object(Hashtable accessdata) {
        mAccessdata = accessdata;
        mResultdata = new Hashtable();
        makeConnection();
    }

    /**
     * Builds the JDBC URL from the access table, runs one fixed query and stores each column of
     * the first result row as a Col keyed by column name. Errors are printed, not thrown, so after
     * a failure mResultdata is empty or only partly filled.
     */
    private void makeConnection() {
        Connection con = null;
        ResultSet  dataset = null;
        Statement stm = null;

        int    errorcount = 0;
        int    nocols = 0;
        String dburl = "jdbc:db2://";
        String jdbcUrl = null;
        String sqlwhere = null;
        
        jdbcUrl = dburl+((String) mAccessdata.get("Server"));
        jdbcUrl += ":";
        jdbcUrl += ((String) mAccessdata.get("Port"));
        jdbcUrl += "/";
        jdbcUrl += ((String) mAccessdata.get("Alias")); 
        Properties p = new Properties();
        // Properties rejects null values, so Userid and Password must be present. A
        // NullPointerException here is thrown before the try block and leaves the constructor.
        p.setProperty("user", (String) mAccessdata.get("Userid"));
        p.setProperty("password", (String) mAccessdata.get("Password"));
        SQLString sqlquery = new SQLString();
        sqlquery.addString(
          "SELECT A.*, B.DGT_SEG_TXT ");
        sqlquery.addString(
          "FROM SC1BAS.FSNTGIL_H A, SC1BAS.FSNTGIL_TXT B ");
        sqlquery.addString(
          "WHERE A.DGIL_REC_IDE = 'JDBCINFO' AND B.DGT_GIL_REC_IDE = A.DGIL_REC_IDE; ");
        try {
            Class.forName("com.ibm.db2.jcc.DB2Driver");
            con = DriverManager.
           getConnection(jdbcUrl, p);
            con.setAutoCommit(false);

            stm = con.createStatement();
            dataset = stm.executeQuery(sqlquery.getString());

            ResultSetMetaData rsmd = dataset.getMetaData();
            nocols = rsmd.getColumnCount();

            // Only the first row of the result is kept.
            boolean hasRow = dataset.next();
            for (int i=0; hasRow && i<nocols; i++) {
                String valstring = null;
                String typename= null;
                Object coldata = null;
                String colname = rsmd.getColumnName(i+1);
                typename = rsmd.getColumnTypeName(i+1);
                // Values are looked up by column name. If two columns share a name, the map keeps
                // only one entry for that name.
                valstring = dataset.getString(colname);
                coldata = dataset.getObject(colname);
                Col col = new Col(colname, typename, coldata, valstring);
                mResultdata.put(colname,col);
                System.out.println(colname+"("+typename+")"+"="+valstring);
            }
            dataset.close();
            stm.close();
            // Auto-commit was switched off, so the read is committed explicitly before the
            // connection is closed.
            con.commit();
            con.close();
            errorcount = 0;
        } catch (ClassNotFoundException cnfe) {
           // Print error messages related to the ClassNotFoundException
              System.err.println("Could not load JDBC driver");
              System.out.println("Exception: " + cnfe);
              cnfe.printStackTrace();
        } catch (SQLException sqle) {
            // Print error-related info for all SQLExceptions returned by the driver
              System.err.println("SQLException information");
              while(sqle!=null) {
                  System.err.println ("Error msg: " + sqle.getMessage());
                  System.err.println ("SQLSTATE: " + sqle.getSQLState());
                  System.err.println ("Error code: " + sqle.getErrorCode());
                  sqle.printStackTrace();
                  sqle = sqle.getNextException();
              }
        } finally {
            try {
                if (con != null && !con.isClosed()) {
                    con.rollback();
                    con.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }     
    }

    /** Get list of known columns */
    public Enumeration getColnames() {
        // Keys are the column names reported by the result metadata.
        return mResultdata.keys();
    }

    /** get the data for a specific column
     *  @param col Name of the column
     *  @return Value of the column
     */
    public String getStringValue(String col) {
        // Throws NullPointerException for a name that was not loaded, which includes every name
        // after a failed connection. The value is the getString form and is null for SQL NULL.
        return ((Col) mResultdata.get(col)).mStringval;
    }

    /** Hold information for a specific column 
     *  The following information is stored:
     *  - Name of the column
     *  - Type of the column
     *  - Value of the column as an Object
     *  - String representation of the value
     */
    protected class Col {
        protected String mColname = null;
        protected String mColtype = null;
        protected Object mColval  = null;
        protected String mStringval = null;

        protected Col(String name, String type, Object value, String stringValue) {
            mColname = name;
            mColtype = type;
            mColval  = value;
            mStringval = stringValue;
        }
    }
}
