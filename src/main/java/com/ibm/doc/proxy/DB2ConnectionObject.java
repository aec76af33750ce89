package com.ibm.doc.proxy;

import com.ibm.doc.commons.logging.DocTracer;

import javax.sql.DataSource;

/**
 * This class maintains information about a datasource that it uses
 * to open a normal db2 jdbc connection.
 * Specifically it maintains information about:
 *  1. the datasource
 *  2. the stored procedure that it will invoke next
 *
 *
 */
public class DB2ConnectionObject {
    /**
     * Stays null until a data source is set, and nothing checks for null before the getter hands
     * it out.
     */
    private DataSource mDataSource = null;     // value is set via setDataSource()
   
    private String mStoredProcName = null;     // value is set via setStoredProcName()
    
    /**
     * Constructor Method
     */
    public DB2ConnectionObject() {
     	DocTracer.getInstance().traceUser(this, "+++ DB2ConnectionObject Constructor !!");
    }
    /**
     * sets the data source
     * @param val
     */
    public void setDataSource(DataSource val) {
        // Passing null is accepted, which clears the data source.
        mDataSource = val;
    }
  
    /**
     * gets the data source
     * @return DataSource
     */
    public DataSource getDataSource() {
        return mDataSource;
    }
    
    /**
     * sets the stored procedure name
     * @param val
     */
    public void setStoredProcName(String val) {
        // Overwrites any earlier name, so an instance tracks only the one procedure to invoke
        // next.
        mStoredProcName = val;
    }
    
    /**
     * gets the stored procedure name
     * @return String
     */
    public String getStoredProcName() {
        return mStoredProcName;
    }
}
