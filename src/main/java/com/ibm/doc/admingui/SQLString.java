package com.ibm.doc.admingui;

/** Helpler class for constructing the query string */
public class SQLString {

    private String mSqlString = "";
    
    /** Constructor */
    public SQLString() {
    }

    /** Append a string to the existing one
     *  @param newstring to be appended
     */
    public void addString(String newstring) {
       // Parts are joined with no separator, so each part must bring its own trailing space.
       mSqlString = mSqlString+newstring;
    }

    /** Retrive the SQL string
     *  @return complete SQL string
     */
    public String getString() {
        return mSqlString;
    }

    /** Empty the SQL string  
     */
    public void resetString() {
        mSqlString = "";
    }
}
