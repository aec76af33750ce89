package com.ibm.doc.proxy;

import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.mainframe.structures.DocSIB2Struc;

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

/** DocASFProxyConnectionDB2 class.
* This class invoke a DB/2 stored procedure to store and retrieve data to mainframe.
* This class supports connection to DB/2 in different ways: either directly via a JDBC URL or via a Datasource from the Application Server.
* 
*/
public final class DocASFProxyConnectionDB2 extends DocASFProxyData implements DocASFProxyConnection 
{
	/**
	 * Fixed length of the SIB header at the front of every request and reply. For example, a
	 * 1000-character request splits into header characters 0 to 523 and a remainder of 476
	 * characters.
	 */
	private static final int SIB2_LENGTH = 524;

	/**
	 * Limit for sending the whole request through the stored procedure parameters. Longer requests
	 * and replies go through the FSNT1TD_BASE table.
	 */
	private static final int MAX_DB2_LEN = 32400;	
	
	private static final String DB2_CLOB     = "DTDB_CLOB_ROW";
	private static final String DB2_BLOB     = "DTDB_BLOB_ROW";
	
	private static final String DB2_READ_CLOB     = "SELECT * FROM FSNT1TD_BASE WHERE DTDB_REC_IDE=";
	private static final String DB2_DELETE_CLOB   = "DELETE FROM FSNT1TD_BASE WHERE DTDB_REC_IDE=";
	
	private String mDB2HostName;
	private String mDB2Port;
	private String mDB2LocationName;
	private String mDB2StoredProcName;	

    private String mURL = null;
    
    /**
     * Row key shared by every DB/2 step: it is passed as parameter 3 of the stored procedure,
     * replaced by the procedure's output, replaced again by the generated key in writeCLOB, and
     * used by readCLOB and readBLOB to select and delete the row. Steps must run in that order, or
     * a read targets another row's key. It starts at 0.
     */
    private int mKey =0;
    
	private DocSIB2Struc  mReturnedSIB2 = null;
	
	private DataSource mDataSource = null;
	private Connection mConn = null;
	private CallableStatement mCallStmnt = null;
	private ResultSet mResultSet = null;
	private Statement mStmnt = null;
	/**
	 * constructor.
	 * @param HostName - Hostname
	 * @param Port - Port number
	 * @param LocationName - Host location
	 */
	public DocASFProxyConnectionDB2(String HostName, String Port, String LocationName) throws DocASFNoConnectionException
	{
		  mDB2HostName = HostName;
		  mDB2Port = Port;
		  mDB2LocationName = LocationName;
		  try{
			  //	Load the JDBC driver
		      Class.forName("com.ibm.db2.jcc.DB2Driver");
		
			  // DB/2 system
		      mURL = "jdbc:db2://" + mDB2HostName + ":" + mDB2Port +"/" + mDB2LocationName; 
			  DocTracer.getInstance().traceUser(this, "Connect to URL: " + mURL);
			  DocTracer.getInstance().traceUser(this, "with Userid   : " + getHostuid());
		      // Connect to DB/2
		      mConn = DriverManager.getConnection(mURL, "<db2-user>", "<db2-password>");
		  }catch (java.sql.SQLException e) {
			  String temp_msg = "Exception was: " + e.getMessage() + " SQL Error: " + e.getErrorCode() + " SQL State: " + e.getSQLState();
			  DocTracer.getInstance().traceError(this, temp_msg);
				throw new DocASFNoConnectionException(temp_msg);
		  }catch (Exception e) {
			  DocTracer.getInstance().traceError(this, "Exception was " + e.toString());
				throw new DocASFNoConnectionException(e.toString());
		  }
	}
	
	/**
	 * constructor to use a datasource.
	 * @param datasource - DataSource
	 * @param storedProcName - Stored procedure name
	 */
	public DocASFProxyConnectionDB2(DataSource datasource, String storedProcName) throws DocASFNoConnectionException
	{
		// Only the data source is checked. The stored procedure name is put as-is into the CALL
		// text.
		if (datasource == null)
		{
			throw new DocASFNoConnectionException("Empty Data Source !!");
		}
		 
			mDB2StoredProcName = storedProcName;
			mDataSource = datasource;

	}

	/** 
	 * ASFSendReceive - Get PDF or Previewdata from mainframe via a DB/2 stored procedure 
	 *   	
	 * Via a DataSource from the Application server
	 * 		
	 * This will open a connection (DB/2 ) for the mainframe and retrieve the data
	 *
	 * @param TransData data to transact to the mainframe
	 *
	 * @exception DocASFInvalidSIBException - SIB returned by the mainframe is not valid
	 * @exception DocASFNoConnectionException - DB/2 cannot be connected
	 * @exception DocASFBadHostRCException - Mainframe returns a return code greater than 8
	 */
	public void ASFSendReceive(DocASFData TransData) throws DocASFNoConnectionException, DocASFInvalidSIBException, DocASFBadHostRCException
	{
		int lengthFromSib = 0;
			
		boolean writetoFile;
		boolean readBLOB;
		
		//Create empty SIB structure
		mReturnedSIB2 = new DocSIB2Struc(true);
		mReturnedSIB2.createSIB2();
		
		ByteArrayOutputStream baos  = new ByteArrayOutputStream();
		
		readBLOB = false;
		if ((getRequest() == 23) || 
			(getRequest() == 24) || 
			(getRequest() == 35) ||
			(getRequest() == 37) ||
			(getRequest() == 45))
		{
			readBLOB = true;			
		}	
		
		String transData = TransData.getDocASFHostData();
		int transLen = TransData.getDocASFHostDataLen();
		try
		{
			DocTracer.getInstance().traceUser(this, "Trying to get a Connection !!");
	
	    	// With a data source, each call takes a fresh connection from it and replaces mConn;
	    	// otherwise the connection opened by the constructor is used. The
	    	// finally block closes it, which hands it back to the application server.
	    	if (mDataSource != null)
	    	{
	    		mConn = mDataSource.getConnection();
	    	}
			DocTracer.getInstance().traceUser(this, "JDBC connection " + mConn.toString() + " opened !!");
		}catch (java.sql.SQLException e)
		{
			String temp_msg = "Exception was: " + e.getMessage() + " SQL Error: " + e.getErrorCode() + " SQL State: " + e.getSQLState();
			DocTracer.getInstance().traceError(this, temp_msg);
			throw new DocASFNoConnectionException(temp_msg);
		}
    	 
		String SIBRemainderTransData = null;	

		// Split the data to send into the SIB header and the remaining data
		if (transLen > SIB2_LENGTH)
			{
				// transLen must not exceed the string length. With transLen of 524 or less, the
				// remainder stays null.
				SIBRemainderTransData = transData.substring(SIB2_LENGTH, transLen);
			}
					
		// The request must hold at least 524 characters. This substring runs outside the try, so a
		// shorter one throws StringIndexOutOfBoundsException unwrapped.
		String SIBTransData = transData.substring(0,SIB2_LENGTH);

		try{		
		
				String SIBreturnstring = null;
			
				// we need to handle DB/2 max data length of 32k
				if (transLen <= MAX_DB2_LEN)
				{
					DocTracer.getInstance().traceUser(this, "Lenght to sent is: " + transLen + " The stored procedure is called !!");

					SIBreturnstring = callStoredProc(SIBTransData,SIBRemainderTransData,transLen);

				}else
				{
					// Large path. The remainder is inserted first, so mKey holds the new row's
					// generated key. The procedure then gets only the 524-character header plus
					// that key, and the result is read back from the row the procedure's key
					// points to.
					DocTracer.getInstance().traceUser(this, "Lenght to sent is: " + transLen + " The data is written to DB/2 before calling the stored procedure !!");
					
					// write Data to DB/2 throw "long Varchar"
					writeCLOB(SIBRemainderTransData,(transLen - SIB2_LENGTH -1));
										
					// call now the stored procedure 
					// only the SIB header will be passed !!
					callStoredProc(SIBTransData,null,SIB2_LENGTH);
					
					// Get now the data out of DB/2
					SIBreturnstring = readCLOB(transLen);
									
				}
				
				// The reply must hold at least 524 characters, or substring throws and the catch
				// below reports it as DocASFNoConnectionException.
				setactualSIB2(SIBreturnstring.substring(0, SIB2_LENGTH));


				mReturnedSIB2.setInstance(SIBreturnstring);
				lengthFromSib = mReturnedSIB2.getDataLength();

				setHostRCode(mReturnedSIB2.getMessageCode());
				// Only a message text of exactly one blank counts as no message.
				if (" ".equals(mReturnedSIB2.getMessageText().substring(0))){
					setHostMessage(null);
				}else{
					setHostMessage(mReturnedSIB2.getMessageText());
				}

				DocTracer.getInstance().traceUser(this, "Total Length from SIB: " + lengthFromSib);
					
				// Host return codes up to 8 are accepted, and anything above stops the request.
				if (setLengthInt(getHostRCode()) > 8)
				{
					DocTracer.getInstance().traceUser(this, "Host RC: " + getHostRCode());
					throw new DocASFBadHostRCException("RC = " + getHostRCode() + " " + mReturnedSIB2.getMessageText());
				} 
							
				setLanguage(mReturnedSIB2.getLanguage());				
				// Get XML Data from SIB
				if (SIBreturnstring.length() > SIB2_LENGTH)	{
					setReturnData(mReturnedSIB2.getXMLData());
				}else{
					setReturnData(null);
				}
				// Concatenation order forms the SPA data layout and must not change.
				setSPAData(mReturnedSIB2.getSPAPRJID() + mReturnedSIB2.getSPAEnvName() + mReturnedSIB2.getSPANOTerm() + mReturnedSIB2.getSPATaskNumber() + mReturnedSIB2.getSPAReserved() + mReturnedSIB2.getSPALevelNumber());			
				setRecordID(mReturnedSIB2.getRecordID2());
			
				// Mainframe GSM support
			
				setLeaveLCF(mReturnedSIB2.getLeaveLCF());
				setAdminComp(mReturnedSIB2.getAdminComp());
				setRequestCont(mReturnedSIB2.getRequestCont());
				setLRRUpdate(mReturnedSIB2.getLRRUpdate());
				setPrinterDS(mReturnedSIB2.getPrinterDS());
				setATDProc(mReturnedSIB2.getATDProc());
				setOffsetCorrupted(mReturnedSIB2.getOffsetCorrupted());
				if (getBrowserSignon() == 1)
				{
					setSignonuid(mReturnedSIB2.getUserName());
					setSignonpw(mReturnedSIB2.getPassword());
				}
				
				writetoFile = checkPreview(getPrinterDS());
				boolean previewToFile = checkWritetoFile(getPrinterDS());
			
				if (writetoFile)
				{					
					// Preview bytes follow the header, so the length excludes it. For example, a
					// SIB length of 40000 reads 39476 bytes from the BLOB.
					baos = readBLOB(lengthFromSib - SIB2_LENGTH);
					
				}else{					
					// we need now to read data from DB/2 if it is more then 32k
					if (lengthFromSib > MAX_DB2_LEN)
					{
						setReturnData(readCLOB(lengthFromSib - SIB2_LENGTH));
					}										
				}
				if (writetoFile)
				{	
					// The BLOB bytes are decoded with the EBCDIC code page IBM037.
					handlePreviewStream(getPreviewFileName(), baos, writetoFile, "IBM037");
				}
				if (previewToFile)
				{
					// Return data must be non-null here, since StringBuffer throws
					// NullPointerException on null.
					StringBuffer reportData = new StringBuffer(getReturnData());
					writeToFile(getPreviewFileName(),  reportData);
					setReturnData(null);
				}															
									
				// For this request, the reply header is put in front of the data.
				if (getRequest() == 40)
				{
					// DB/2 supserts the SIB into the table not as a single transaction
					// so, we have to add the SIB into the ReturnData
					// to support the Compatibilty check
					setReturnData(SIBreturnstring.substring(0,SIB2_LENGTH) + getReturnData());
				}
				// Mainframe GSM support END
		}catch (Exception e) {
				DocTracer.getInstance().traceError(this, "Exception was " + e.toString());

				throw new DocASFNoConnectionException(e.toString());
		}finally{
					// Always close the connection if the stored procedure
					// or the 2 steps (write and call stored proc)
					// closing will be done by the Application Server !!
					try {
							if (mConn != null) {mConn.close(); 
							}
							DocTracer.getInstance().traceUser(this, "JDBC connection " + mConn.toString() + " closed !!");							
					} catch (java.sql.SQLException e) {
						String temp_msg = "Exception was: " + e.getMessage() + " SQL Error: " + e.getErrorCode() + " SQL State: " + e.getSQLState();
						DocTracer.getInstance().traceError(this, temp_msg);
						throw new DocASFNoConnectionException(temp_msg);
					}
		  	   }
		}

	/**
	 * callStoredProc - call a DB/2 stored procedure
	 * 
	 * 
	 * @param SIB2Frame - SIB header to sent to mainframe
	 * @param dataFrame - Data to sent to mainframe after the SIB header
	 * @param frameLen - length of the data to sent
	 * @return the SIB and data returned by the stored procedure
	 * 
	 * @exception DocASFNoConnectionException - DB/2 cannot be connected 	 
	 */
	private String callStoredProc(String SIB2Frame, String dataFrame, int frameLen) throws DocASFNoConnectionException

	{
		String returndata = null;
		
		// create the call to the stored procedure.
		String sqlstatement = "CALL " + mDB2StoredProcName + "(?,?,?)";

		// A missing data part is sent as a single blank, so parameter 2 is never SQL NULL.
		if (dataFrame== null)
		{
			dataFrame = " ";
		}

		try{				
				DocTracer.getInstance().traceUser(this, "Calling Stored procedure with SQL: " + sqlstatement);
				DocTracer.getInstance().traceBufferDump(this,(short)0,  "US", SIB2Frame.getBytes(), "SIB2 sent: ", null, null);
		
				if (dataFrame != null)
				{	// Write the header data
					DocTracer.getInstance().traceBufferDump(this,(short)0,"US",dataFrame.getBytes(),"Data sent: ",null,null);
				}
				DocTracer.getInstance().traceUser(this, "Calling Stored procedure with P3 : " + mKey);

				//Create a CallableStatement object for calling stored
				//procedure
				mCallStmnt = mConn.prepareCall(sqlstatement);
				
				//Bind the IN parameter
				mCallStmnt.setString(1, SIB2Frame);
				mCallStmnt.setString(2, dataFrame);
				mCallStmnt.setInt(3,mKey);
				
			 	//Register the OUT parameters. This function must
				//be called prior to executing the stored procedure.
				mCallStmnt.registerOutParameter(1, java.sql.Types.CHAR);
				mCallStmnt.registerOutParameter(2, java.sql.Types.CHAR);
				mCallStmnt.registerOutParameter(3, java.sql.Types.INTEGER);
						 
	     	// we need now to send the data
				// ----------------------------
				DocTracer.getInstance().tracePerformance(this, "Data sent     ...");
				//Call the stored procedure
				mCallStmnt.execute();
				DocTracer.getInstance().tracePerformance(this, "Data received ...");			
			
			// Retrieve the values of the first two parameters
			returndata = mCallStmnt.getString(1) + mCallStmnt.getString(2);
			// The procedure may return a different key. Later readCLOB and readBLOB calls select
			// by this value, not by the one sent.
			mKey = mCallStmnt.getInt(3);
			DocTracer.getInstance().traceBufferDump(this,(short)0,"US",returndata.getBytes(),"Data received: ",null,null);
			DocTracer.getInstance().traceUser(this, "Parameter 3 : " + mKey);

		}catch (java.sql.SQLException e) {
					String temp_msg = "Exception was: " + e.getMessage() + " SQL Error: " + e.getErrorCode() + " SQL State: " + e.getSQLState();
					DocTracer.getInstance().traceError(this, temp_msg);	
					throw new DocASFNoConnectionException(temp_msg);
		  }catch (Exception e) {
					DocTracer.getInstance().traceError(this, "Exception was " + e.toString());
					throw new DocASFNoConnectionException(e.toString());
		  }finally{
		  	// always close the statement
		  	try {
		  		if (mCallStmnt != null) 
		  			{mCallStmnt.close();
		  			}
		  	  	}catch (java.sql.SQLException e) {
		  	  				String temp_msg = "Exception was: " + e.getMessage() + " SQL Error: " + e.getErrorCode() + " SQL State: " + e.getSQLState();
		  	  				DocTracer.getInstance().traceError(this, temp_msg);	

		  	  				throw new DocASFNoConnectionException(temp_msg);
					  }catch (Exception e) {
		  						DocTracer.getInstance().traceError(this, "Exception was " + e.toString());
		  						throw new DocASFNoConnectionException(e.toString());
		  	 			}      
		  	}
		return returndata;
		}
	
	/**
	 * readCLOB - read the results from DB/2
	 * 
	 * 
	 * @param lenToRead - length of data to receive
	 * 
	 * @exception DocASFNoConnectionException - DB/2 cannot be connected 	 
	 */

	private String readCLOB(int lenToRead) throws DocASFNoConnectionException
	{
		
		String returnStr = null;
		String sqlTmp = null;
		
		sqlTmp = DB2_READ_CLOB + mKey;
						
		try{
				// Read the retrun data out of DB/2
					DocTracer.getInstance().traceUser(this, "DB/2 Data lenght: " + lenToRead);
					DocTracer.getInstance().traceUser(this, "Try to read from DB/2 with SQL: " + sqlTmp);

					//Create a Statement, read the results and process them
					mStmnt = mConn.createStatement();
					
					DocTracer.getInstance().tracePerformance(this, "Data sent     ...");				
					mResultSet = mStmnt.executeQuery( sqlTmp );					
					DocTracer.getInstance().tracePerformance(this, "Data received ...");
					
					// If several rows match, the last one wins.
					while ( mResultSet.next() ) {				
						returnStr = mResultSet.getString(DB2_CLOB );
					}
					// Covers both no matching row and a NULL CLOB column.
					if (returnStr == null)
					{
						DocTracer.getInstance().traceError(this, "CLOB for key " + mKey +" not found !");
						throw new DocASFNoConnectionException("CLOB for key " + mKey +" not found !");
					}
					
					// The row is deleted once read, so a second read with the same key finds
					// nothing.
					sqlTmp = DB2_DELETE_CLOB + mKey;
					DocTracer.getInstance().traceUser(this, "Read successful !! Result is: " + returnStr);
					
					DocTracer.getInstance().traceUser(this, "Try to delete a record from DB/2 with SQL: " + sqlTmp);
					// Closing the statement also closes its result set before the delete statement
					// is created.
					mStmnt.close();			
					mStmnt = mConn.createStatement();
					
					DocTracer.getInstance().tracePerformance(this, "Data sent     ...");
					mStmnt.executeUpdate(sqlTmp);				
					DocTracer.getInstance().tracePerformance(this, "Data received ...");									
					DocTracer.getInstance().traceUser(this, "Delete successful !!");
					
			}catch (java.sql.SQLException e) {
						String temp_msg = "Exception was: " + e.getMessage() + " SQL Error: " + e.getErrorCode() + " SQL State: " + e.getSQLState();
						DocTracer.getInstance().traceError(this, temp_msg);			
						throw new DocASFNoConnectionException(temp_msg);
			  }catch (Exception e) {
						DocTracer.getInstance().traceError(this, "Exception was " + e.toString());						
						throw new DocASFNoConnectionException(e.toString());
			  }finally{
			  				// Close the statement
								try {
									if (mStmnt != null) 
										{mStmnt.close();
										}
									}catch (java.sql.SQLException e) {
										String temp_msg = "Exception was: " + e.getMessage() + " SQL Error: " + e.getErrorCode() + " SQL State: " + e.getSQLState();
										DocTracer.getInstance().traceError(this, temp_msg);		
										throw new DocASFNoConnectionException(temp_msg);								
									}catch (Exception e) {
										DocTracer.getInstance().traceError(this, "Exception was " + e.toString());
										throw new DocASFNoConnectionException(e.toString());
									}      
			  				}
		return returnStr;
	}
	
	/**
	 * writeCLOB - write the data to DB/2 if it greather than 32k and we cannot write the whole data via a stored procedure
	 * 
	 * 
	 * @param clobData - data to write
	 * @param lenData - length of data
	 * 
	 * @exception DocASFNoConnectionException - DB/2 cannot be connected 	 
	 */

	private void writeCLOB(String clobData, int lenData) throws DocASFNoConnectionException
	{
		String sqlTmp = null;
		// With OVERRIDING USER VALUE, DB/2 ignores the key bound to parameter 1 and generates one.
		// The real key comes only from getGeneratedKeys below. The flags '0','1' mark the row as
		// holding a CLOB.
		sqlTmp = "INSERT INTO FSNT1TD_BASE (DTDB_REC_IDE, DTDB_BLOB_FLAG, DTDB_CLOB_FLAG, DTDB_CLOB_ROW) OVERRIDING USER VALUE " +
		          "VALUES (?,'0','1',?);";
	
			try{
					// lenData is used only for tracing, and the CLOB length comes from clobData
					// itself.
					DocTracer.getInstance().traceUser(this, "DB/2 Data lenght: " + lenData);
					DocTracer.getInstance().traceUser(this, "DB/2 Data       : " + clobData);
					DocTracer.getInstance().traceUser(this, "Try to write to DB/2 with SQL: " + sqlTmp);
	
					//Create a Statement, write to DB/2
					PreparedStatement insertStmnt = mConn.prepareStatement(sqlTmp, Statement.RETURN_GENERATED_KEYS);
					mStmnt = insertStmnt;
					insertStmnt.setInt(1, mKey);
					insertStmnt.setString(2, clobData);
					
					DocTracer.getInstance().tracePerformance(this, "Data sent     ...");
					insertStmnt.executeUpdate();					
					DocTracer.getInstance().tracePerformance(this, "Data received ...");					
															
					mResultSet = mStmnt.getGeneratedKeys();
					DocTracer.getInstance().traceUser(this, "Write successful !! Try to get the Key.");
						
					// If the driver returns no generated key, mKey keeps its previous value.
					while (mResultSet.next()) {
							//Get generated key to identify
							//each record
							mKey = mResultSet.getInt(1);
							DocTracer.getInstance().traceUser(this, "Key is: " + mKey);
					}

			}catch (java.sql.SQLException e) {
						String temp_msg = "Exception was: " + e.getMessage() + " SQL Error: " + e.getErrorCode() + " SQL State: " + e.getSQLState();
						DocTracer.getInstance().traceError(this, temp_msg);	
						throw new DocASFNoConnectionException(temp_msg);
			  }catch (Exception e) {
						DocTracer.getInstance().traceError(this, "Exception was " + e.toString());
						throw new DocASFNoConnectionException(e.toString());
			  }finally{
			  					// Close the statement
								try {
										if (mStmnt != null) 
											{mStmnt.close();
											}
									}catch (java.sql.SQLException e) {
											String temp_msg = "Exception was: " + e.getMessage() + " SQL Error: " + e.getErrorCode() + " SQL State: " + e.getSQLState();
											DocTracer.getInstance().traceError(this, temp_msg);	
											throw new DocASFNoConnectionException(temp_msg);
										}catch (Exception e) {
											DocTracer.getInstance().traceError(this, "Exception was " + e.toString());
											throw new DocASFNoConnectionException(e.toString());
										}      
			  				}
		
		}
	
	/**
	 * readBLOB - read the data to DB/2 using a BLOB 
	 * 
	 * 
	 * @param lentoRead - length of data to read
	 * 
	 * @exception DocASFNoConnectionException - DB/2 cannot be connected 	 
	 */

	private ByteArrayOutputStream readBLOB(int lentoRead) throws DocASFNoConnectionException
	{
		// lentoRead must not be negative, so the SIB length must be at least 524.
		byte[] returnByte = new byte[lentoRead];
		
		ByteArrayOutputStream baos  = new ByteArrayOutputStream();
		
		// JDBC Blob positions start at 1, so this reads from the first byte.
		long lngOffset = 1;
		
		
		String sqlTmp = null;
		Blob returnBLOB= null;
		
		// Same table and key as the CLOB read. SELECT * returns both the CLOB and BLOB columns.
		sqlTmp = DB2_READ_CLOB + mKey;
		
		// for Preview we need only to read from BLOB
		
		try{
				// Read the retrun data out of DB/2
					DocTracer.getInstance().traceUser(this, "DB/2 Data lenght: " + lentoRead);
					DocTracer.getInstance().traceUser(this, "Try to read from DB/2 with SQL: " + sqlTmp);

					//Create a Statement, read the results and process them
					mStmnt = mConn.createStatement();
					
					DocTracer.getInstance().tracePerformance(this, "Data sent     ...");				
					mResultSet = mStmnt.executeQuery( sqlTmp );					
					DocTracer.getInstance().tracePerformance(this, "Data received ...");
					
					while ( mResultSet.next() ) {				
						returnBLOB = mResultSet.getBlob(DB2_BLOB );
					}
					if (returnBLOB == null)
					{
						DocTracer.getInstance().traceError(this, "BLOB for key " + mKey +" not found !");
						throw new DocASFNoConnectionException("BLOB for key " + mKey +" not found !");
					}
					
					// As with the CLOB, the row is deleted after it is read.
					sqlTmp = DB2_DELETE_CLOB + mKey;
					DocTracer.getInstance().traceUser(this, "Read successful !! Result is: " + returnBLOB);					
					
					// The BLOB must hold at least lentoRead bytes. A shorter array makes the write
					// below throw, which is reported as DocASFNoConnectionException.
					returnByte = returnBLOB.getBytes(lngOffset,lentoRead);
					baos.write(returnByte,0,lentoRead);
					DocTracer.getInstance().traceBufferDump(this, (short)1, "US", returnByte, "Retrieved BLOB", null, null);
														
					DocTracer.getInstance().traceUser(this, "Try to delete a record from DB/2 with SQL: " + sqlTmp);
					mStmnt.close();			
					mStmnt = mConn.createStatement();
					
					DocTracer.getInstance().tracePerformance(this, "Data sent     ...");
					mStmnt.executeUpdate(sqlTmp);				
					DocTracer.getInstance().tracePerformance(this, "Data received ...");									
					DocTracer.getInstance().traceUser(this, "Delete successful !!");
					
			}catch (java.sql.SQLException e) {
						String temp_msg = "Exception was: " + e.getMessage() + " SQL Error: " + e.getErrorCode() + " SQL State: " + e.getSQLState();
						DocTracer.getInstance().traceError(this, temp_msg);			
						throw new DocASFNoConnectionException(temp_msg);
			  }catch (Exception e) {
						DocTracer.getInstance().traceError(this, "Exception was " + e.toString());						
						throw new DocASFNoConnectionException(e.toString());
			  }finally{
			  				// Close the statement
								try {
									if (mStmnt != null) 
										{mStmnt.close();
										}
									}catch (java.sql.SQLException e) {
										String temp_msg = "Exception was: " + e.getMessage() + " SQL Error: " + e.getErrorCode() + " SQL State: " + e.getSQLState();
										DocTracer.getInstance().traceError(this, temp_msg);		
										throw new DocASFNoConnectionException(temp_msg);								
									}catch (Exception e) {
										DocTracer.getInstance().traceError(this, "Exception was " + e.toString());
										throw new DocASFNoConnectionException(e.toString());
									}      
			  				}
		return baos;
	}
	
}
