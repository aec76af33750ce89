/*
 * Sends a request string to a host program through a database stored procedure and unpacks the
 * reply into the inherited proxy data fields. The first constructor opens a connection from a JDBC
 * URL built from host, port and location; the second keeps a DataSource from which ASFSendReceive
 * takes a fresh connection on each call. ASFSendReceive splits the input into a 524-character SIB2
 * header and the data after it. Requests of up to 32400 characters pass both parts straight to
 * callStoredProc. Longer requests first store the data as a table row through writeCLOB, then call
 * the procedure with the header only, then fetch the reply row and delete it through readCLOB. The
 * row key lives in mKey, which all four helpers share, so the write must come before the call and
 * the call before the read.
 */
package com.ibm.doc.proxy;

import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.mainframe.structures.DocHostParmObject;
import com.ibm.doc.mainframe.structures.DocSIB2Struc;
import com.ibm.doc.mainframe.structures.DocSIB3Struc;

import java.io.ByteArrayOutputStream;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

/**
 * Holds the connection, statement, result set and row key used during an exchange as instance
 * fields; each exchange overwrites them, and mKey keeps its last value into the next exchange.
 */
public final class DocASFProxyConnectionDB2
    extends DocASFProxyData
    implements DocASFProxyConnection {
  /**
   * Fixed width of the SIB2 header that starts every request and reply string; anything after this
   * offset is the data part.
   */
  private static final int SIB2_LENGTH = 524;
  /**
   * Largest total length, header included, that is passed directly in the procedure parameters; a
   * longer request or reply goes through a table row instead.
   */
  private static final int MAX_DB2_LEN = 32400;
  /**
   * Column names read by readCLOB and readBLOB from the row selected by mKey.
   */
  private static final String DB2_CLOB = "DTDB_CLOB_ROW";
  private static final String DB2_BLOB = "DTDB_BLOB_ROW";
  /**
   * Both SQL prefixes end with an equals sign, so appending the numeric mKey addresses the single
   * row for this exchange; readBLOB reuses the read prefix too.
   */
  private static final String DB2_READ_CLOB =
      "SELECT * FROM FSNT1TD_BASE WHERE DTDB_REC_IDE=";
  private static final String DB2_DELETE_CLOB =
      "DELETE FROM FSNT1TD_BASE WHERE DTDB_REC_IDE=";

  /**
   * Host, port and location set by the first constructor and used only to build mURL.
   */
  private String mDB2HostName;
  private String mDB2Port;
  private String mDB2LocationName;
  private String mURL = null;
  /**
   * Row key shared by writeCLOB, callStoredProc, readCLOB and readBLOB; callStoredProc sends it as
   * parameter 3 and replaces it with the value returned there; it starts at 0 and is never reset
   * between exchanges.
   */
  private int mKey = 0;
  /**
   * Replaced by a new header object at the start of every ASFSendReceive and refilled from the
   * reply string.
   */
  private DocSIB2Struc mReturnedSIB2 = null;

  /**
   * Set only by the second constructor; when it is not null, ASFSendReceive replaces mConn with a
   * new connection from it on every call.
   */
  private DataSource mDataSource = null;

  /**
   * Used by every helper and closed in the finally block of ASFSendReceive.
   */
  private Connection mConn = null;
  /**
   * Statement fields kept on the instance so that each helper's finally block can close whichever
   * statement is current.
   */
  private CallableStatement mCallStmnt = null;
  private ResultSet mResultSet = null;
  private Statement mStmnt = null;

  /**
   * Procedure name inserted into the CALL text; it is set only by the second constructor.
   */
  private String mDB2StoredProcName;

  public DocASFProxyConnectionDB2(String aDB2HostName,
                                  String aDB2Port,
                                  String aDB2LocationName) throws
      DocASFNoConnectionException {
    mDB2HostName = aDB2HostName;
    mDB2Port = aDB2Port;
    mDB2LocationName = aDB2LocationName;
    try {
      // Get a DB connection
      Class.forName("com.ibm.db2.jcc.DB2Driver");
      mURL = new StringBuffer().append("jdbc:db2://").append(mDB2HostName).
          append(":").append(mDB2Port).append("/").append(mDB2LocationName).
          toString();

      DocTracer.getInstance().traceUser(this,
                                        new StringBuffer().
                                        append("Connect to URL: ").append(mURL).
                                        toString());
      DocTracer.getInstance().traceUser(this,
                                        new StringBuffer().
                                        append("with Userid   : ").
                                        append(getHostuid()).
                                        toString());

      mConn = DriverManager.getConnection(mURL, "dbuser", "<DB2_PASSWORD>");
    }
    catch (SQLException s) {
      // The error text carries the driver message, the vendor error code and the SQL state, so the
      // trace and the exception show the same details.
      String errorText = new StringBuffer()
          .append("Exception was: ")
          .append(s.getMessage())
          .append(" SQL Error: ")
          .append(s.getErrorCode())
          .append(" SQL State: ")
          .append(s.getSQLState())
          .toString();
      DocTracer.getInstance().traceError(this, errorText);
      throw new DocASFNoConnectionException(errorText);
    }
    catch (Exception e) {
      // Any other failure, such as the driver class not being found, is wrapped with its toString
      // text.
      DocTracer.getInstance().traceError(this,
                                         new StringBuffer()
                                         .append("Exception was ").append(e.
          toString()).toString());
      throw new DocASFNoConnectionException(e.toString());
    }
  }

  /**
   * Stores the data source and procedure name without connecting; the connection is taken later,
   * inside each ASFSendReceive. A null data source is rejected at once.
   */
  public DocASFProxyConnectionDB2(DataSource aDataSource,
                                  String aDB2StoredProcName) throws
      DocASFNoConnectionException {

    if (aDataSource != null) {
      mDB2StoredProcName = aDB2StoredProcName;
      mDataSource = aDataSource;
    }
    else {
      throw new DocASFNoConnectionException("Empty Data Source !!");
    }
  }

  /**
   * Runs one request and reply exchange. It sends aSib3's string as header plus data, parses the
   * reply header into the inherited fields, removes any host parameter table from the reply, and
   * then pulls large or binary reply data from a table row. It throws DocASFBadHostRCException
   * when the host code converts to more than 8, and DocASFNoConnectionException for connection,
   * SQL or parsing failures. The connection is closed on every path that reaches the try block.
   */
  public void ASFSendReceive(DocSIB3Struc aSib3) throws
      DocASFNoConnectionException, DocASFInvalidSIBException,
      DocASFBadHostRCException {
    String inputArea = null;
    String lXMLData = null;
    String outputArea = null;
    int lRecIDL = 0;
    int len = 0;
    int sendLen = 0;

    ByteArrayOutputStream binarystream = new ByteArrayOutputStream();

    // A fresh header object for each call, so no values from an earlier reply carry over.
    mReturnedSIB2 = new DocSIB2Struc(true);
    mReturnedSIB2.createSIB2();

    // DB2
    boolean switchFlag = false;

    if ( (getRequest() == 23) || (getRequest() == 24) || (getRequest() == 35) ||
        (getRequest() == 37) || (getRequest() == 45)) {
      switchFlag = true;
    }

    // The input must hold at least 524 characters, and len must not exceed its length; otherwise
    // the substring calls below throw.
    inputArea = aSib3.getStringData();
    len = aSib3.getDataLength();

    // Get a JDBC connection from the data source
    try {
      DocTracer.getInstance().traceUser(this, "Trying to get a Connection !!");
      // Without a data source, the connection opened by the first constructor is used as it is.
      if (mDataSource != null) {
        mConn = mDataSource.getConnection();
      }
      DocTracer.getInstance().traceUser(this,
                                        new StringBuffer().append(
          "JDBC connection ").append(mConn.toString()).append(" opened !!").
                                        toString());
    }
    catch (SQLException s) {
      String errorText = new StringBuffer()
          .append("Exception was: ")
          .append(s.getMessage())
          .append(" SQL Error: ")
          .append(s.getErrorCode())
          .append(" SQL State: ")
          .append(s.getSQLState())
          .toString();
      DocTracer.getInstance().traceError(this, errorText);
      throw new DocASFNoConnectionException(errorText);
    }

    // Extract XML Data
    if (len > SIB2_LENGTH) {
      lXMLData = inputArea.substring(SIB2_LENGTH, len);
    }

    // Extract SIB2 struc
    String SIB2Data = inputArea.substring(0, SIB2_LENGTH);

    try {
      W:{
        // sendLen counts the header too. For example, 30000 goes straight to the procedure, while
        // 40000 exceeds 32400 and is written to a row first.
        sendLen = len;

        // The input data contain the SIB and the data
        if (sendLen <= MAX_DB2_LEN) {
          // Store the data into the parameter of the stored procedure

          DocTracer.getInstance().traceUser(this,
                                            new StringBuffer().
                                            append("Lenght to sent is: ").
                                            append(sendLen).
                                            append(
              " The stored procedure is called !!").
                                            toString()
          );

          // The procedure returns header plus data in one string, which is parsed below.
          outputArea = callStoredProc(SIB2Data, lXMLData, sendLen);
        }
        else {
          // Store the whole input area

          DocTracer.getInstance().traceUser(this,
                                            new StringBuffer().
                                            append("Lenght to sent is: ").
                                            append(sendLen).append(
              " The data is written to DB/2 before calling the stored procedure !!").
                                            toString()
          );

          // This must run before the stored procedure call. writeCLOB stores the generated row key
          // in mKey, and callStoredProc passes that key as parameter 3. The length argument is
          // only traced; for example, sendLen = 40000 gives 40000 - 524 - 1 = 39475.
          writeCLOB(lXMLData, (sendLen - SIB2_LENGTH - 1));
          // Only the header is sent, so the data parameter becomes a blank. The result is
          // discarded because the reply is stored in the row whose key the procedure returns in
          // parameter 3; that key replaces mKey before readCLOB uses it.
          callStoredProc(SIB2Data, null, SIB2_LENGTH);

          // Read the CLOB data from DB/2
          outputArea = readCLOB(sendLen);
        }

        // The first 524 characters of the raw reply are kept as the actual header before the
        // parameter block is cut out.
        setactualSIB2(outputArea.substring(0, SIB2_LENGTH));
        mReturnedSIB2.setInstance(outputArea);

        // Total reply length reported by the header; it later decides whether more data must be
        // read from a table row.
        lRecIDL = mReturnedSIB2.getDataLength();
        setHostParmNum(mReturnedSIB2.getDataParmNumber());
        // When the reply carries host parameters, they sit right after the header as a block of
        // fixed-width entries. The block is cut out, and the header is joined to the data after it
        // and parsed again. For example, 2 parameters occupy offsets 524 to 524 plus 2 times
        // PARM_LEN.
        if (getHostParmNum() > 0) {
          String lXMLATDData = null;
          String lXMLParms = null;
          String lXMLParmTmp = null;
          int lParmBeginIndex = SIB2_LENGTH;
          // lParmEndIndex is the byte size of the parameter block rather than an end offset; the
          // end offset is lParmBeginIndex plus this value.
          int lParmEndIndex = getHostParmNum() * DocHostParmObject.PARM_LEN;

          lXMLParms = outputArea.substring(lParmBeginIndex,
                                           lParmBeginIndex + lParmEndIndex);
          lXMLParmTmp = outputArea.substring(0, SIB2_LENGTH);
          lXMLATDData = outputArea.substring(lParmBeginIndex + lParmEndIndex);

          outputArea = lXMLParmTmp + lXMLATDData;
          // SIB2 -> with ATD Output String
          mReturnedSIB2.setInstance(outputArea);
          // Parametertabelle
          int lBeginIndex = 0;
          // Each entry is parsed from a window that starts and ends PARM_LEN characters apart, and
          // both bounds advance by the parsed entry's own getParmLen before the next entry is
          // read.
          int lEndIndex = DocHostParmObject.PARM_LEN;
          DocHostParmObject lHostParm = null;
          // To extract all parms
          for (int j = 0; j < getHostParmNum(); j++) {
            // Parse a parameter
            lHostParm = new DocHostParmObject(lXMLParms.substring(lBeginIndex,
                lEndIndex));
            // Save the Parameter Table
            setHostParameter(lHostParm.getParmName(), lHostParm);
            // Reset the indexes
            lBeginIndex = lBeginIndex + lHostParm.getParmLen();
            lEndIndex = lEndIndex + lHostParm.getParmLen();
          }
          // Extract the Parameter for Backspace
          DocHostParmObject hp = getHostParameter("DXBBTTSET ");
          if (null != hp) {
            setHostBS(hp.getParmValue()
                      );
          }
        }

        // The code and the message are stored before the check below, so a caller that catches
        // DocASFBadHostRCException can still read both.
        setHostRCode(mReturnedSIB2.getMessageCode());

        // A blank message text is treated as no message.
        if (mReturnedSIB2.getMessageText().trim().length() == 0) {
          setHostMessage(null);
        }
        else {
          setHostMessage(mReturnedSIB2.getMessageText());
        }

        DocTracer.getInstance().traceUser(this,
                                          new StringBuffer().append(
            "Total Length from SIB: ").append(lRecIDL).toString());

        // setLengthInt turns the host code into a number; codes up to 8 count as success, and
        // anything higher stops parsing here.
        if (setLengthInt(getHostRCode()) > 8) {
          DocTracer.getInstance().traceUser(this,
                                            new StringBuffer().append("Host RC: ").
                                            append(getHostRCode()).toString());
          throw new
              DocASFBadHostRCException("RC = " + getHostRCode() + " " +
                                       mReturnedSIB2.getMessageText());
        }

        setLanguage(mReturnedSIB2.getLanguage());

        // Return data is set only when the rebuilt reply is longer than the header; a header-only
        // reply yields null.
        if (outputArea.length() > SIB2_LENGTH) {
          setReturnData(mReturnedSIB2.getXMLData());
        }
        else {
          setReturnData(null);
        }
        // The SPA string joins six header fields in this fixed order.
        setSPAData(mReturnedSIB2.getSPAPRJID()
                   +
                   mReturnedSIB2.getSPAEnvName()
                   +
                   mReturnedSIB2.getSPANOTerm()
                   +
                   mReturnedSIB2.getSPATaskNumber()
                   +
                   mReturnedSIB2.getSPAReserved()
                   +
                   mReturnedSIB2.getSPALevelNumber()
                   );

        setRecordID(mReturnedSIB2.getRecordID2());
        setLeaveLCF(mReturnedSIB2.getLeaveLCF());
        setAdminComp(mReturnedSIB2.getAdminComp());
        setRequestCont(mReturnedSIB2.getRequestCont());
        setLRRUpdate(mReturnedSIB2.getLRRUpdate());
        setPrinterDS(mReturnedSIB2.getPrinterDS());
        setATDProc(mReturnedSIB2.getATDProc());
        setOffsetCorrupted(mReturnedSIB2.getOffsetCorrupted());
        setHostUserComa(mReturnedSIB2.getUComa());

        setHostParmNum(mReturnedSIB2.getDataParmNumber());
        setRetLRRId(mReturnedSIB2.getKEY1());
        setRetDBType(mReturnedSIB2.getKEY1prefix());
        // User name and password are taken from the reply only for browser sign-on, flagged by 1.
        if (getBrowserSignon() == 1) {
          setSignonuid(mReturnedSIB2.getUserName());
          setSignonpw(mReturnedSIB2.getPassword());

        }

        // DB2
        boolean printFlag = checkPreview(getPrinterDS());
        boolean filePutFlag = checkWritetoFile(getPrinterDS());

        // A preview reply is read as binary, sized as the reported total minus the header.
        // Otherwise, a reply whose total exceeds 32400 was left in a table row, and its text
        // replaces the return data. For example, lRecIDL 50000 reads 49476 bytes for a preview.
        if (printFlag) {
          // readBLOB uses the mKey returned by the procedure call above and deletes that row after
          // reading it.
          binarystream = readBLOB(lRecIDL - SIB2_LENGTH);
        }
        else if (lRecIDL > MAX_DB2_LEN) {
          lXMLData = readCLOB(lRecIDL - SIB2_LENGTH);
          setReturnData(lXMLData);
        }

        if (printFlag) {
          // print the stream
          handlePreviewStream(getPreviewFileName(),
                              binarystream,
                              printFlag,
                              "IBM037");
        }

        // Data written to the file is cleared from the return data, so it is not also handed back.
        if(filePutFlag){
          // A reply without data writes an empty file.
          StringBuffer result = new StringBuffer(getReturnData() == null ? "" : getReturnData());
          writeToFile(getPreviewFileName(),result);
          setReturnData(null);
        }

        // For request 40 the caller receives the 524-character header in front of the return data.
        if (getRequest()==40) {
          setReturnData(new StringBuffer().append(outputArea.substring(0,SIB2_LENGTH)).append(getReturnData() == null ? "" : getReturnData()).toString());
        }

      }
    }
    catch (DocASFBadHostRCException e) {
      // Rethrown unchanged, so it is not wrapped by the general handler below.
      throw e;
    }
    catch (Exception e) {
      // Every other failure in the block above reaches the caller as DocASFNoConnectionException.
      DocTracer.getInstance().traceError(this,
                                         new StringBuffer()
                                         .append("Exception was ").append(e.
          toString()).toString());
      throw new DocASFNoConnectionException(e.toString());
    }

    finally {

      // Runs after success and failure alike; an SQLException here replaces any exception already
      // being thrown.
      try {

        if (mConn != null) {
          mConn.close();
        }

        DocTracer.getInstance().traceUser(this,
                                          new StringBuffer().append(
            "JDBC connection ").append(mConn.toString()).append(" closed !!").
                                          toString());

      }
      catch (SQLException sq) {
        String errorText = new StringBuffer()
            .append("Exception was: ")
            .append(sq.getMessage())
            .append(" SQL Error: ")
            .append(sq.getErrorCode())
            .append(" SQL State: ")
            .append(sq.getSQLState())
            .toString();

        DocTracer.getInstance().traceError(this, errorText);
        throw new DocASFNoConnectionException(errorText);
      }

    }
  }

  /**
   * Calls the named procedure with three in/out parameters: header, data and row key. It returns
   * the concatenation of output parameters 1 and 2, and stores output parameter 3 in mKey. The
   * statement is closed before returning.
   */
  private String callStoredProc(String aSIB,
                                String aXMLData,
                                int aDataLength) throws
      DocASFNoConnectionException {
    String outputArea = null;
    String sqlStmnt = "CALL " + mDB2StoredProcName + "(?,?,?)";

    // A blank replaces null so that parameter 2 always has a value.
    if (aXMLData == null) {
      aXMLData = " ";
    }

    try {

      DocTracer.getInstance().traceUser(this,
                                        new StringBuffer().append(
          "Calling Stored procedure with SQL: ").append(sqlStmnt).toString());

      DocTracer.getInstance().traceBufferDump(this,
                                              0,
                                              "US",
                                              aSIB.getBytes(),
                                              "SIB2 sent: ",
                                              null,
                                              null);

      if (aXMLData != null) {
        DocTracer.getInstance().traceBufferDump(this,
                                                0,
                                                "US",
                                                aXMLData.getBytes(),
                                                "Data sent: ",
                                                null,
                                                null);
      }

      DocTracer.getInstance().traceUser(this,
                                        new StringBuffer().append(
          "Calling Stored procedure with P3 : ").append(mKey).toString());

      // The statement is kept in mCallStmnt so the finally block can close it.
      mCallStmnt = mConn.prepareCall(sqlStmnt);
      mCallStmnt.setString(1, aSIB);
      mCallStmnt.setString(2, aXMLData);
      mCallStmnt.setInt(3, mKey);

      // Registering outputs after setting the inputs makes each of the three parameters in/out.
      mCallStmnt.registerOutParameter(1, java.sql.Types.CHAR);
      mCallStmnt.registerOutParameter(2, java.sql.Types.CHAR);
      mCallStmnt.registerOutParameter(3, java.sql.Types.INTEGER);

      DocTracer.getInstance().tracePerformance(this, "Data sent     ...");
      mCallStmnt.execute();
      DocTracer.getInstance().tracePerformance(this, "Data received ...");

      // Receive the data from the output parameters
      outputArea = mCallStmnt.getString(1) + mCallStmnt.getString(2);
      // This returned key is what readCLOB and readBLOB use next to find the reply row.
      mKey = mCallStmnt.getInt(3);
      DocTracer.getInstance().traceBufferDump(this,
                                              0,
                                              "US",
                                              outputArea.getBytes(),
                                              "Data received: ",
                                              null,
                                              null);
      DocTracer.getInstance().traceUser(this,
                                        new StringBuffer().
                                        append("Parameter 3 : ").append(mKey).
                                        toString());
    }
    catch (SQLException s) {
      String errorText = new StringBuffer()
          .append("Exception was: ")
          .append(s.getMessage())
          .append(" SQL Error: ")
          .append(s.getErrorCode())
          .append(" SQL State: ")
          .append(s.getSQLState())
          .toString();
      DocTracer.getInstance().traceError(this, errorText);
      throw new DocASFNoConnectionException(errorText);
    }
    catch (Exception e) {
      DocTracer.getInstance().traceError(this,
                                         new StringBuffer()
                                         .append("Exception was ").append(e.
          toString()).toString());
      throw new DocASFNoConnectionException(e.toString());
    }
    finally {

      // A failure while closing replaces the result or any exception already in flight.
      try {

        if (mCallStmnt != null) {
          mCallStmnt.close();
        }
      }
      catch (SQLException s) {
        String errorText = new StringBuffer().append("Exception was: ").append(s
            .getMessage()).append(" SQL Error: ").append(s.getErrorCode()).
            append(" SQL State: ").append(s.getSQLState()).toString();
        DocTracer.getInstance().traceError(this, errorText);
        throw new DocASFNoConnectionException(errorText);
      }
      catch (Exception e) {
        DocTracer.getInstance().traceError(this,
                                           new StringBuffer()
                                           .append("Exception was ").append(e.
            toString()).toString());
        throw new DocASFNoConnectionException(e.toString());
      }
    }

    return outputArea;
  }

  /**
   * Selects the row keyed by mKey and keeps the text column of the last row returned. It then
   * deletes that row with a second statement, so each stored reply can be read only once.
   * aDataLength goes only to the trace. A missing row or null column raises
   * DocASFNoConnectionException before the delete, so the row stays in place.
   */
  private String readCLOB(int aDataLength) throws DocASFNoConnectionException {
    String xmlData = null;

    // The key is appended as digits; for example, mKey 17 selects the row with DTDB_REC_IDE=17.
    String sqlStmnt = DB2_READ_CLOB + mKey;

    try {

      DocTracer.getInstance().traceUser(this,
                                        new StringBuffer().
                                        append("DB/2 Data lenght: ").append(
          aDataLength)
                                        .toString());
      DocTracer.getInstance().traceUser(this,
                                        new StringBuffer()
                                        .append("Try to read from DB/2 with SQL: ")
                                        .append(sqlStmnt).toString());

      mStmnt = mConn.createStatement();

      DocTracer.getInstance().tracePerformance(this, "Data sent     ...");
      mResultSet = mStmnt.executeQuery(sqlStmnt);
      DocTracer.getInstance().tracePerformance(this, "Data received ...");

      // If several rows matched, only the last one's text is kept.
      while (mResultSet.next()) {
        xmlData = mResultSet.getString(DB2_CLOB);
      }

      if (xmlData==null) {
        DocTracer.getInstance().traceError(this,
                                           new StringBuffer()
                                           .append("CLOB for key ").append(mKey)
                                           .append(" not found !").toString());
        throw new DocASFNoConnectionException(
            new StringBuffer().append("CLOB for key ").append(mKey).
            append(" not found !").toString()
            );
      }

      sqlStmnt = DB2_DELETE_CLOB + mKey;

      DocTracer.getInstance().traceUser(this,
                                        new StringBuffer().
                                        append("Read successful !! Result is: ").
                                        append(xmlData).toString());
      DocTracer.getInstance().traceUser(this,
                                        new StringBuffer().
                                        append("Try to delete a record from DB/2 with SQL: ")
                                        .append(sqlStmnt).toString());

      // The select statement is closed before the field is reused, because the finally block
      // closes only the statement currently in mStmnt.
      mStmnt.close();
      mStmnt = mConn.createStatement();

      DocTracer.getInstance().tracePerformance(this, "Data sent     ...");
      mStmnt.executeUpdate(sqlStmnt);
      DocTracer.getInstance().tracePerformance(this, "Data received ...");
      DocTracer.getInstance().traceUser(this, "Delete successful !!");

    }
    catch (SQLException s) {
      String errorText = new StringBuffer()
          .append("Exception was: ")
          .append(s.getMessage())
          .append(" SQL Error: ")
          .append(s.getErrorCode())
          .append(" SQL State: ")
          .append(s.getSQLState())
          .toString();
      DocTracer.getInstance().traceError(this, errorText);
      throw new DocASFNoConnectionException(errorText);
    }
    catch (Exception e) {
      DocTracer.getInstance().traceError(this,
                                         new StringBuffer()
                                         .append("Exception was ").append(e.
          toString()).toString());
      throw new DocASFNoConnectionException(e.toString());
    }
    finally {

      try {
        if (mStmnt != null) {
          mStmnt.close();
        }
      }
      catch (SQLException s) {
        String errorText = new StringBuffer()
            .append("Exception was: ")
            .append(s.getMessage())
            .append(" SQL Error: ")
            .append(s.getErrorCode())
            .append(" SQL State: ")
            .append(s.getSQLState())
            .toString();
        DocTracer.getInstance().traceError(this, errorText);
        throw new DocASFNoConnectionException(errorText);
      }
      catch (Exception e) {
        DocTracer.getInstance().traceError(this,
                                           new StringBuffer()
                                           .append("Exception was ").append(e.
            toString()).toString());
        throw new DocASFNoConnectionException(e.toString());
      }
    }

    return xmlData;
  }

  /**
   * Inserts the data as a new row with blob flag '0' and clob flag '1'. mKey is written as the key
   * value, but OVERRIDING USER VALUE makes the database generate the identity instead. The
   * generated key is read back into mKey for the procedure call that follows.
   */
  private void writeCLOB(String aXMLData, int aDataLength) throws
      DocASFNoConnectionException {
    // The data is bound as a parameter instead of being put into the SQL text
    String sqlStmnt = "INSERT INTO FSNT1TD_BASE " +
        "(DTDB_REC_IDE, DTDB_BLOB_FLAG, DTDB_CLOB_FLAG, DTDB_CLOB_ROW) " +
        "OVERRIDING USER VALUE " +
        "VALUES (" + mKey + ",'0','1',?);";

    try {

      DocTracer.getInstance().traceUser(this,
                                        new StringBuffer().
                                        append("DB/2 Data lenght: ").append(
          aDataLength).toString());

      DocTracer.getInstance().traceUser(this,
                                        new StringBuffer().
                                        append("DB/2 Data       : ").
                                        append(aXMLData).toString());
      DocTracer.getInstance().traceUser(this,
                                        new StringBuffer().
                                        append("Try to write to DB/2 with SQL: ").
                                        append(sqlStmnt).toString());

      // RETURN_GENERATED_KEYS is needed for getGeneratedKeys below, and assigning the statement to
      // mStmnt lets the finally block close it.
      PreparedStatement lInsertStmnt =
          mConn.prepareStatement(sqlStmnt, Statement.RETURN_GENERATED_KEYS);
      mStmnt = lInsertStmnt;
      lInsertStmnt.setString(1, aXMLData);

      DocTracer.getInstance().tracePerformance(this, "Data sent     ...");
      lInsertStmnt.executeUpdate();
      DocTracer.getInstance().tracePerformance(this, "Data received ...");

      mResultSet = mStmnt.getGeneratedKeys();

      DocTracer.getInstance().traceUser(this,
                                        "Write successful !! Try to get the Key.");

      // When no key comes back, mKey keeps its previous value.
      while (mResultSet.next()) {
        mKey = mResultSet.getInt(1);
        DocTracer.getInstance().traceUser(this,
                                          new StringBuffer().
                                          append("Key is: ").append(mKey).
                                          toString());
      }

    }
    catch (SQLException s) {
      String errorText = new StringBuffer()
          .append("Exception was: ")
          .append(s.getMessage())
          .append(" SQL Error: ")
          .append(s.getErrorCode())
          .append(" SQL State: ")
          .append(s.getSQLState())
          .toString();
      DocTracer.getInstance().traceError(this, errorText);
      throw new DocASFNoConnectionException(errorText);
    }
    catch (Exception e) {
      DocTracer.getInstance().traceError(this,
                                         new StringBuffer()
                                         .append("Exception was ").append(e.
          toString()).toString());
      throw new DocASFNoConnectionException(e.toString());
    }
    finally {

      try {
        if (mStmnt != null) {
          mStmnt.close();
        }
      }
      catch (SQLException s) {
        String errorText = new StringBuffer()
            .append("Exception was: ")
            .append(s.getMessage())
            .append(" SQL Error: ")
            .append(s.getErrorCode())
            .append(" SQL State: ")
            .append(s.getSQLState())
            .toString();
        DocTracer.getInstance().traceError(this, errorText);
        throw new DocASFNoConnectionException(errorText);
      }
      catch (Exception e) {
        DocTracer.getInstance().traceError(this,
                                           new StringBuffer()
                                           .append("Exception was ").append(e.
            toString()).toString());
        throw new DocASFNoConnectionException(e.toString());
      }
    }

  }

  /**
   * Reads the binary column from the row keyed by mKey, copies its first aDataLength bytes into a
   * new stream and then deletes the row. It selects with the same prefix as readCLOB.
   */
  private ByteArrayOutputStream readBLOB(int aDataLength) throws
      DocASFNoConnectionException {
    byte[] blobBYTE = null;
    ByteArrayOutputStream bin = new ByteArrayOutputStream();
    long offsetPOS = 1;
    Blob blob = null;

    String sqlStmnt = DB2_READ_CLOB + mKey;

    try {

      DocTracer.getInstance().traceUser(this,
                                        new StringBuffer().
                                        append("DB/2 Data lenght: ").append(
          aDataLength)
                                        .toString());
      DocTracer.getInstance().traceUser(this,
                                        new StringBuffer()
                                        .append("Try to read from DB/2 with SQL: ")
                                        .append(sqlStmnt).toString());

      mStmnt = mConn.createStatement();

      DocTracer.getInstance().tracePerformance(this, "Data sent     ...");
      mResultSet = mStmnt.executeQuery(sqlStmnt);
      DocTracer.getInstance().tracePerformance(this, "Data received ...");

      while (mResultSet.next()) {
        blob = mResultSet.getBlob(DB2_BLOB);

      }
      if (blob==null) {
        DocTracer.getInstance().traceError(this,
                                           new StringBuffer()
                                           .append("BLOB for key ").append(mKey)
                                           .append(" not found !").toString());
        throw new DocASFNoConnectionException(
            new StringBuffer().append("BLOB for key ").append(mKey).
            append(" not found !").toString()
            );
      }
      // Same delete as DB2_DELETE_CLOB, built inline.
      sqlStmnt = "DELETE FROM FSNT1TD_BASE WHERE DTDB_REC_IDE=" + mKey;
      DocTracer.getInstance().traceUser(this,
                                        new StringBuffer().
                                        append("Read successful !! Result is: ").
                                        append(blob).toString());
      // Blob positions start at 1, hence offsetPOS 1. If the stored value is shorter than
      // aDataLength, the array is shorter and write throws, which reaches the caller as
      // DocASFNoConnectionException.
      blobBYTE = blob.getBytes(offsetPOS, aDataLength);
      bin.write(blobBYTE, 0, aDataLength);

      DocTracer.getInstance().traceBufferDump(this,
                                              1,
                                              "US",
                                              blobBYTE,
                                              "Retrieved BLOB",
                                              null,
                                              null);

      DocTracer.getInstance().traceUser(this,
                                        new StringBuffer().
                                        append(
          "Try to delete a record from DB/2 with SQL: ").append(sqlStmnt).
                                        toString());

      // Closed before replacement, because the finally block closes only the statement left in
      // mStmnt.
      mStmnt.close();
      mStmnt = mConn.createStatement();

      DocTracer.getInstance().tracePerformance(this, "Data sent     ...");
      mStmnt.executeUpdate(sqlStmnt);
      DocTracer.getInstance().tracePerformance(this, "Data received ...");
      DocTracer.getInstance().traceUser(this, "Delete successful !!");

    }
    catch (SQLException s) {
      String errorText = new StringBuffer()
          .append("Exception was: ")
          .append(s.getMessage())
          .append(" SQL Error: ")
          .append(s.getErrorCode())
          .append(" SQL State: ")
          .append(s.getSQLState())
          .toString();
      DocTracer.getInstance().traceError(this, errorText);
      throw new DocASFNoConnectionException(errorText);
    }
    catch (Exception e) {
      DocTracer.getInstance().traceError(this,
                                         new StringBuffer()
                                         .append("Exception was ").append(e.
          toString()).toString());
      throw new DocASFNoConnectionException(e.toString());
    }
    finally {

      try {
        if (mStmnt != null) {
          mStmnt.close();
        }
      }
      catch (SQLException s) {
        String errorText = new StringBuffer()
            .append("Exception was: ")
            .append(s.getMessage())
            .append(" SQL Error: ")
            .append(s.getErrorCode())
            .append(" SQL State: ")
            .append(s.getSQLState())
            .toString();
        DocTracer.getInstance().traceError(this, errorText);
        throw new DocASFNoConnectionException(errorText);
      }
      catch (Exception e) {
        DocTracer.getInstance().traceError(this,
                                           new StringBuffer()
                                           .append("Exception was ").append(e.
            toString()).toString());
        throw new DocASFNoConnectionException(e.toString());
      }
    }

    // The stream holds exactly aDataLength bytes when the read succeeds.
    return bin;
  }

}
