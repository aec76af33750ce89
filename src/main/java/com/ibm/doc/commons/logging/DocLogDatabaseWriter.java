/*
 * Writes log messages as rows of the FSNTGEN_LOG table over JDBC, inserting each row and falling
 * back to an UPDATE by sequence number when the insert fails with SQLCODE -803. Three constructors
 * prepare one shared insert and update statement on a single connection (from a driver URL, a
 * caller's Connection or a DataSource). The JNDI constructor instead looks up a DataSource and
 * opens, uses and closes a fresh connection and statements for every row. processLogging and
 * writeLogRecordToDatabase split each message into chunks, and processLogRecordToDatabase writes
 * one row per chunk and reports failures as negative return codes. The SQL text must be built
 * before any statement is prepared, and close() releases the shared statements.
 */
package com.ibm.doc.commons.logging;

import com.ibm.doc.base.DocBasics;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class DocLogDatabaseWriter
{

	private static final boolean DEBUG = false;
	private static final boolean SCRAMBLEFLAG = false;
	private static final String SCRAMBLEKEY = "'scramble-key'";

	private final static String SQLJAVAPACKAGENAME = "com.ibm.db2.jcc.SQLJContext";
	private final static String DATABASE = "";
	private final static String SCHEMA = "";
	private final static String LOGTABLENAME = "FSNTGEN_LOG";

	/**
	 * Reads LOG_SEQNO from the log table.
	 */
	private static final String SELECTMAXSEQNOSQL = "SELECT LOG_SEQNO FROM " + LOGTABLENAME;

	private static final String INSERTLOGPREPAREDSQL1 = "INSERT INTO";
	private static final String INSERTLOGPREPAREDSQL2 = "(LOG_TIMESTAMP,LOG_LEVEL,LOG_ORIGCLASS,LOG_ORIGTHREAD,LOG_USERID,LOG_MSGNO,LOG_MSG) VALUES(?,?,?,?,?,?,?)";

	private static final String UPDATELOGPREPAREDSQL1 = "UPDATE";
	private static final String UPDATELOGPREPAREDSQL2 = "SET LOG_TIMESTAMP=?, LOG_LEVEL=?, LOG_ORIGCLASS=?, LOG_ORIGTHREAD=?, LOG_USERID=?, LOG_MSGNO=?, LOG_MSG=? WHERE LOG_SEQNO=?";

	/**
	 * Variant of the insert column list that wraps LOG_MSG in ENCRYPT, chosen only when the
	 * scramble flag is true.
	 */
	private static final String INSERTLOGPREPAREDSQL3 = "(LOG_TIMESTAMP,LOG_LEVEL,LOG_ORIGCLASS,LOG_ORIGTHREAD,LOG_USERID,LOG_MSGNO,LOG_MSG) VALUES(?,?,?,?,?,ENCRYPT('?','scramble-key'),?)";

	private static final String UPDATELOGPREPAREDSQL3 = "SET LOG_TIMESTAMP=?, LOG_LEVEL=?, LOG_ORIGCLASS=?, LOG_ORIGTHREAD=?, LOG_USERID=?, LOG_MSGNO=?, LOG_MSG=ENCRYPT('?','scramble-key') WHERE LOG_SEQNO=?";

	private static final String SELECTCOLIDNETATTRIBES = "SELECT MAXVALUE,MINVALUE,SEQID FROM SYSCAT.COLIDENTATTRIBUTES WHERE TABNAME='4FSNTGEN_LOG'";

	/**
	 * Maximum stored lengths: thread name 17, class name 18, message chunk 2048 (1024 with the
	 * scramble flag), message number 8.
	 */
	private final static int FORMATTEDTHREADNAMELENGTH = 17;
	private final static int FORMATTEDCLASSNAMELENGTH = 18;
	private final static int FORMATTEDLOGSTRINGLENGTH1 = 2048;
	private final static int FORMATTEDLOGSTRINGLENGTH2 = 1024;
	private final static int FORMATTEDLOGMESSAGENUMBERLENGTH = 8;

	/**
	 * Set only by the JNDI constructor; the other constructors leave it null when it is passed to
	 * getFormattedTimestamp.
	 */
	private SimpleDateFormat mLogRecordSdf = null;
	private String mDataSourceJNDI = null;
	/**
	 * When non-null, every record gets its own JNDI lookup and connection; when null, the shared
	 * statements below are used.
	 */
	private String mDataSourceJNDILookup = null;
	private Connection mConnection  = null;
	private String mDatabase = null;
	private String mSchema = null;
	private String mTableName = null;
	/**
	 * Built once per writer and read by the statement builders and by error messages.
	 */
	private String mInsertSql = null;
	private String mUpdateSql = null;
	private boolean mScrambleFlag = false;
	private String mScrambleKey = null;
	/**
	 * Shared statements reused for every record on the non-JNDI path and released only by close().
	 */
	private PreparedStatement mPreparedInsertStatement = null;
	private PreparedStatement mPreparedUpdateStatement = null;
	private boolean mLogDatabaseWriterEstablished = false;
	/**
	 * True only when this writer obtained mConnection itself (URL or DataSource constructor), so
	 * close() may close it.
	 */
	private boolean mCloseConnection = false;

	/**
	 * Constructor for class DocLogDatabaseWriter
	 *
	 */
	public DocLogDatabaseWriter(String databaseUrl, String databaseName, String databaseDriverClassName, String databaseUsername, String databasePassword)
	{
		String mDatabaseURL = null;

		boolean success = true;

		// All five arguments must be non-null; otherwise no connection, SQL or statements are set
		// up and the writer reports itself not established.
		if (databaseUrl !=null && databaseName != null && databaseDriverClassName!= null && databaseUsername!= null && databasePassword != null)
		{
			// Joins URL and database name with exactly one slash, see getFullUrl.
			mDatabaseURL = getFullUrl(databaseUrl,databaseName);

			// establishConnection sets the established flag to true even when it gets a null
			// connection; the assignment at the end of this constructor overwrites it with the
			// real outcome.
			establishConnection(databaseDriverClassName,mDatabaseURL,databaseUsername, databasePassword);

			mDatabase = DATABASE;
			mSchema = SCHEMA;
			mTableName = LOGTABLENAME;
			mScrambleFlag = SCRAMBLEFLAG;
			mScrambleKey = SCRAMBLEKEY;

			// Must run before establishStatements, which prepares whatever mInsertSql and
			// mUpdateSql hold at that moment.
			establishSqlStrings(mDatabase, mSchema, mTableName, mScrambleFlag);

			if (mConnection != null)
			{
				establishStatements(mConnection);
				// Marks the connection as owned by this writer so close() will close it.
				mCloseConnection = true;
			}
			else
			{
				success = false;
			}
		}
		else
		{
			success = false;
		}

		// True only when all five arguments were non-null and a connection was obtained.
		mLogDatabaseWriterEstablished = success;


	}

	/**
	 * Constructor for class DocLogDatabaseWriter
	 *
	 */
	public DocLogDatabaseWriter(Connection connection)
	{

			boolean success = true;

			// The caller keeps ownership of this connection: mCloseConnection stays false, so
			// close() leaves it open.
			if (connection != null)
			{


				mDatabase = DATABASE;
				mSchema = SCHEMA;
				mTableName = LOGTABLENAME;
				mScrambleFlag = SCRAMBLEFLAG;
				mScrambleKey = SCRAMBLEKEY;

				establishSqlStrings(mDatabase, mSchema, mTableName, mScrambleFlag);

				// Statement preparation failures are only printed and leave the statements null;
				// the writer still counts as established, and writes then return -10.
				establishConnectionAndStatements(connection);

			}
			else
			{
				success = false;
			}

			mLogDatabaseWriterEstablished = success;
	}

	/**
	 * Constructor for class DocLogDatabaseWriter
	 *
	 */
	public DocLogDatabaseWriter(String dataSourceJNDI, SimpleDateFormat logRecordSdf)
	{

		// The only constructor that sets a timestamp format.
		mLogRecordSdf = logRecordSdf;

		mDataSourceJNDI = dataSourceJNDI;
		mDataSourceJNDILookup = mDataSourceJNDI;

		// Marked established without any lookup; a bad JNDI name only shows up later as negative
		// codes from each write.
		mLogDatabaseWriterEstablished = true;

		mDatabase = DATABASE;
		mSchema = SCHEMA;
		mTableName = LOGTABLENAME;
		mScrambleFlag = SCRAMBLEFLAG;
		mScrambleKey = SCRAMBLEKEY;

		// Only the SQL text is built here; statements are prepared per record against a freshly
		// looked-up connection.
		mUpdateSql = constructUpdateSql( mDatabase ,  mSchema ,  mTableName  , mScrambleFlag);
		mInsertSql =  constructInsertSql( mDatabase ,  mSchema ,  mTableName  , mScrambleFlag);


	}

	/**
	 * Constructor for class DocLogDatabaseWriter
	 *
	 */
	public DocLogDatabaseWriter(DataSource ds)
	{
		boolean success = true;
		try
		{
			mDatabase = DATABASE;
			mSchema = SCHEMA;
			mTableName = LOGTABLENAME;
			mScrambleFlag = SCRAMBLEFLAG;
			mScrambleKey = SCRAMBLEKEY;
			// A null DataSource throws NullPointerException here, which the SQLException handler
			// below does not catch.
			mConnection = ds.getConnection();
			mCloseConnection = true;
			establishSqlStrings(mDatabase, mSchema, mTableName, mScrambleFlag);
			establishStatements(mConnection);
		}
		catch(SQLException e)
		{
			success = false;
			printExceptionInformation(0, "SQLException when try to create Connection or Prepared Statements", e);
		}
		// The statement getters catch their own SQLException and return null, so both statements
		// are checked explicitly here.
		mLogDatabaseWriterEstablished = success && mPreparedInsertStatement != null && mPreparedUpdateStatement != null;
	}


	/**
	 * Replaces mConnection with the result of getConnection, which is null on any driver or SQL
	 * error.
	 */
	public void establishConnection(String databaseDriverClassName, String databaseURL, String databaseUsername, String databasePassword)
	{
		mConnection = getConnection(databaseDriverClassName, databaseURL, databaseUsername, databasePassword);
		mLogDatabaseWriterEstablished = true;
	}

	/**
	 * Swaps in a new connection and prepares statements on it without closing the previous ones;
	 * mCloseConnection is not changed.
	 */
	public void establishConnectionAndStatements(Connection connection)
	{
		mConnection = connection;
		establishStatements(mConnection);
	}

	/**
	 * Each getter returns null instead of throwing when preparation fails.
	 */
	private void establishStatements(Connection connection)
	{
		mPreparedInsertStatement = getInsertPreparedStatement(connection);
		mPreparedUpdateStatement = getUpdatePreparedStatement(connection);
	}

	private void establishSqlStrings(String database, String schema, String tableName, boolean scrambleFlag)
	{


		mUpdateSql = constructUpdateSql( database ,  schema ,  tableName  ,  scrambleFlag);
		mInsertSql =  constructInsertSql( database ,  schema ,  tableName  , scrambleFlag);

	}



	/**
	 * Builds e.g. "UPDATE FSNTGEN_LOG SET LOG_TIMESTAMP=?, ... LOG_MSG=? WHERE LOG_SEQNO=?", eight
	 * parameters with the sequence number last.
	 */
	private String constructUpdateSql(String database, String schema, String tableName, boolean scrambleFlag)
	{
		String updateSql = null;

		StringBuffer debugUpdateStringBuffer = new StringBuffer(UPDATELOGPREPAREDSQL1);

			debugUpdateStringBuffer.append(" ");

			// Database and schema prefixes are added only when non-empty; with the empty constants
			// no prefix appears, while schema "S" would give "UPDATE S.FSNTGEN_LOG SET ...".
			if (database != null && database.length() > 0 )
			{
				debugUpdateStringBuffer.append(database);
				debugUpdateStringBuffer.append(".");
			}


			if (schema != null && schema.length() > 0 )
			{
				debugUpdateStringBuffer.append(schema);
				debugUpdateStringBuffer.append(".");
			}

			debugUpdateStringBuffer.append(tableName);

			debugUpdateStringBuffer.append(" ");

		if (!scrambleFlag)
		{
			debugUpdateStringBuffer.append(UPDATELOGPREPAREDSQL2);

		}
		else
		{
			debugUpdateStringBuffer.append(UPDATELOGPREPAREDSQL3);
		}

		updateSql = debugUpdateStringBuffer.toString();
		return updateSql;

	}

	/**
	 * Builds e.g. "INSERT INTO FSNTGEN_LOG(LOG_TIMESTAMP,...,LOG_MSG) VALUES(?,?,?,?,?,?,?)"; the
	 * column list follows the table name with no space, and LOG_SEQNO is left for the database to
	 * assign.
	 */
	private String constructInsertSql(String database, String schema, String tableName, boolean scrambleFlag)
	{

		String insertSql =  null;

		StringBuffer debugInsertStringBuffer = new StringBuffer(INSERTLOGPREPAREDSQL1);

		debugInsertStringBuffer.append(" ");

		if (database != null && database.length() > 0 )
		{
			debugInsertStringBuffer.append(database);
			debugInsertStringBuffer.append(".");
		}


		if (schema != null && schema.length() > 0 )
		{
			debugInsertStringBuffer.append(schema);
			debugInsertStringBuffer.append(".");
		}

		debugInsertStringBuffer.append(tableName);

		if (!scrambleFlag)
		{
			debugInsertStringBuffer.append(INSERTLOGPREPAREDSQL2);

		}
		else
		{
			debugInsertStringBuffer.append(INSERTLOGPREPAREDSQL3);
		}

		insertSql =  debugInsertStringBuffer.toString();

		return insertSql;
	}

	public boolean isLogDatabaseWriterEstablished()
	{
		return mLogDatabaseWriterEstablished;
	}

	/**
	 * Writes the messages in order and returns only the last message's code, so earlier failures
	 * are hidden; a null or empty array returns 0.
	 */
	public int processLogging( DocLogMessage[] docLogMessages)
	{
		int returnCode = 0;

		int docLogMessagesLength = 0;

		if (docLogMessages != null)
		{
			docLogMessagesLength = docLogMessages.length;


			if (docLogMessagesLength > 0)
			{
				for (int i=0;i < docLogMessagesLength; i++ )
				{
					returnCode = processLogging(docLogMessages[i]);
				}
			}
		}
		return returnCode;
	}
	/**
	 * A null message throws NullPointerException at the first getter call.
	 */
	public int processLogging( DocLogMessage docLogMessage)
	{
		int returnCode = 0;

		Object logObject = docLogMessage.getTrcLogObject();
		String actualThreadName = docLogMessage.getActualThreadName();
		String actualClassName = docLogMessage.getActualClassName(logObject);

		String logMessage = docLogMessage.getTrcLogString();
		String id = docLogMessage.getTrcLogUserId();
		String messageNumber = docLogMessage.getMessageNumber();

		String formattedTimestamp = docLogMessage.getFormattedTimestamp(mLogRecordSdf);

		// The message's class and thread names are passed along, but the row's class and thread
		// columns are filled from this writer, see processLogRecordToDatabase.
		returnCode = writeLogRecordToDatabase(formattedTimestamp,actualClassName,actualThreadName,id,messageNumber, logMessage);

		return returnCode;

	}

	private void printDocLogMessageAsString(String reason, String className, String threadName, String userid, String logMessageLength, String messageNumber, String stringArray)
	{

		StringBuffer docLogMessageStringBuffer = new StringBuffer();
		docLogMessageStringBuffer.append("DocLogDatabaseWriter " + reason + "=");
		docLogMessageStringBuffer.append(className);
		docLogMessageStringBuffer.append("-");
		docLogMessageStringBuffer.append(threadName);
		docLogMessageStringBuffer.append("-");
		docLogMessageStringBuffer.append(userid);
		docLogMessageStringBuffer.append("-");
		docLogMessageStringBuffer.append(logMessageLength);
		docLogMessageStringBuffer.append("-");
		docLogMessageStringBuffer.append(messageNumber);
		docLogMessageStringBuffer.append("-");
		docLogMessageStringBuffer.append(stringArray);
		docLogMessageStringBuffer.append("-");

		System.out.println(docLogMessageStringBuffer.toString());

	}

	/**
	 * Splits logMessage with DocBasics.makeShortStringArray and writes each element as its own row
	 * with the same timestamp, user and message number, returning the last row's code.
	 */
	public int writeLogRecordToDatabase(String formattedTimestamp, String className, String threadName, String userid, String messageNumber, String logMessage)
	{

		int returnCode = 0;

		int stringLength = 0;

		// Chunks are 2048 characters normally and 1024 when scrambling; the same limit is passed
		// on and applied again to each chunk.
		if (mScrambleFlag == false)
		{
			stringLength = DocLogDatabaseWriter.FORMATTEDLOGSTRINGLENGTH1;
		}
		else
		{
			stringLength = DocLogDatabaseWriter.FORMATTEDLOGSTRINGLENGTH2;
		}

		String[] logMessageStringArray = DocBasics.makeShortStringArray(logMessage, stringLength);

		if (logMessageStringArray != null && logMessageStringArray.length > 0)
		{
			for (int i=0; i < logMessageStringArray.length; i++)
			{
				returnCode = processLogRecordToDatabase(formattedTimestamp, className, threadName, userid, messageNumber, stringLength, logMessageStringArray[i]);
			}
		}
		else
		{
			// -20 means the splitter returned null or an empty array, so nothing was written.
			returnCode = -20;
		}
		return returnCode;

	}

	/**
	 * Obtains statements (per call through JNDI or shared), binds one row, inserts it, and on
	 * SQLCODE -803 updates the row whose LOG_SEQNO is read from the failed insert's generated
	 * keys; it then closes per-call resources and returns 0 or a negative code.
	 */
	private int processLogRecordToDatabase(String formattedTimestamp, String className, String threadName, String userid, String messageNumber, int maxLength,  String logMessage )
	{
		int returnCode = 0;

		Connection connection = null;
		PreparedStatement preparedInsertStatement = null;
		PreparedStatement preparedUpdateStatement = null;

		int sqlResult = 0;
		BigDecimal generatedKey = null;
		// Stays 1 unless a generated key is read in the -803 branch.
		long seqNo = 1;

		// Every row gets the same level value.
		String level = "isrt";

		// Uses this writer's class name, truncated to 18 characters:
		// "com.ibm.doc.commons.logging.DocLogDatabaseWriter" is stored as "com.ibm.doc.common".
		String formattedTheClassName = getFormattedString(getClass().getName(), DocLogDatabaseWriter.FORMATTEDCLASSNAMELENGTH);
		String formattedTheLocalThreadName = getFormattedString(Thread.currentThread().getName(), DocLogDatabaseWriter.FORMATTEDTHREADNAMELENGTH);

		// Truncates the chunk to maxLength and turns a null chunk into the text "null".
		String formattedTheLogMessage = getFormattedString(logMessage, maxLength);

		String formattedTheMessageNumber = getFormattedString(messageNumber ,  DocLogDatabaseWriter.FORMATTEDLOGMESSAGENUMBERLENGTH);


		if (mDataSourceJNDILookup != null)
		{
			DataSource theDataSource = null;

			try
			{
				theDataSource  = getDataSource(mDataSourceJNDILookup);

				if (theDataSource != null)
				{
					connection = buildUpConnection(theDataSource);

					if (connection != null)
					{
						// Auto-commit makes each insert or update permanent on its own before the
						// connection is closed at the end.
						connection.setAutoCommit(true);
						preparedInsertStatement = getInsertPreparedStatement(connection);
						preparedUpdateStatement = getUpdatePreparedStatement(connection);
					}
					else
					{
						returnCode = -1;

						System.out.println("DOC6666E Connection created from Datasource  was null");

					}
				}
				else
				{
					returnCode = -2;

					System.out.println("DOC6666E DataSource created from "+mDataSourceJNDILookup+" was null");

				}
			}
			catch(SQLException sqlException)
			{

				// Codes -1 to -5 never reach the caller: in each case no insert statement was
				// prepared, so the null check below replaces them with -10.
				returnCode = -3;

				printExceptionInformation(0, "SQLException when try to create Connection or Prepared Statements", sqlException);
			}
			catch(NamingException namingException )
			{
				returnCode = -4;

				printExceptionInformation(1, "NamingException when try to create DataSource for "+mDataSourceJNDILookup, namingException);

			}
			catch(ClassNotFoundException classNotFoundException)
			{
				returnCode = -5;

				printExceptionInformation(2, "ClassnotFoundException for "+DocLogDatabaseWriter.SQLJAVAPACKAGENAME, classNotFoundException);
			}
		}
		else
		{
			// Shared-statement path: -6 remains the result unless a later failure sets another
			// code.
			returnCode = -6;


			System.out.println("DOC6666E mJndiDataSourceLookup was null");

			preparedInsertStatement = mPreparedInsertStatement;
			preparedUpdateStatement = mPreparedUpdateStatement;
		}

		try
		{
			// Parameters 1 to 7 follow the column order timestamp, level, class, thread, user,
			// message number, message.
			if (preparedInsertStatement != null)
			{

				if (mScrambleFlag == false)
				{
					preparedInsertStatement.setString(1,formattedTimestamp);
					preparedInsertStatement.setString(2,level);
					preparedInsertStatement.setString(3,formattedTheClassName);
					preparedInsertStatement.setString(4,formattedTheLocalThreadName);
					preparedInsertStatement.setString(5,userid);
					preparedInsertStatement.setString(6,formattedTheMessageNumber);
					preparedInsertStatement.setString(7,formattedTheLogMessage);
				}
				else
				{
					preparedInsertStatement.setString(1,formattedTimestamp);
					preparedInsertStatement.setString(2,level);
					preparedInsertStatement.setString(3,formattedTheClassName);
					preparedInsertStatement.setString(4,formattedTheLocalThreadName);
					preparedInsertStatement.setString(5,userid);
					preparedInsertStatement.setString(6,formattedTheMessageNumber);
					preparedInsertStatement.setString(7,formattedTheLogMessage);
				}

				preparedInsertStatement.execute();

				// The key is read right after execute, while the statement's generated-key result
				// is still available.
				generatedKey = getGeneratedKey(preparedInsertStatement);

				if (generatedKey != null)
				{
					generatedKey.longValue();
				}
			}
			else
			{
				returnCode = -10;
				System.out.println(" vPreparedInsertStatement was null");
			}
		}
		catch(SQLException insertStatementException)
		{
			sqlResult = insertStatementException.getErrorCode();

			// SQLCODE -803: duplicate key, so the existing row is updated instead
			if (sqlResult == -803)
			{
				try
				{
					// The key comes from the failed insert statement; if none is returned,
					// generatedKey stays null and the code becomes -15, which also replaces the
					// -11 set when this read throws.
					generatedKey = getGeneratedKey(preparedInsertStatement);
				}
				catch (SQLException getGeneratedKeyException)
				{
					printExceptionInformation(3, "SQLException when try to getGeneratedKey used for update of Logging Table", getGeneratedKeyException);
					returnCode = -11;
				}

				if (generatedKey != null)
				{
					try
					{
						// The key selects the row to overwrite through the eighth parameter, WHERE
						// LOG_SEQNO=?.
						seqNo = generatedKey.longValue();

						// Without an update statement nothing is written and the return code is
						// left unchanged.
						if (preparedUpdateStatement != null)
						{


							if (mScrambleFlag == false)
							{

								preparedUpdateStatement.setString(1,formattedTimestamp);
								preparedUpdateStatement.setString(2,level);
								preparedUpdateStatement.setString(3,formattedTheClassName);
								preparedUpdateStatement.setString(4,formattedTheLocalThreadName);
								preparedUpdateStatement.setString(5,userid);
								preparedUpdateStatement.setString(6,formattedTheMessageNumber);
								preparedUpdateStatement.setString(7,formattedTheLogMessage);
								preparedUpdateStatement.setLong(8,seqNo);
							}
							else
							{

								preparedUpdateStatement.setString(1,formattedTimestamp);
								preparedUpdateStatement.setString(2,level);
								preparedUpdateStatement.setString(3,formattedTheClassName);
								preparedUpdateStatement.setString(4,formattedTheLocalThreadName);
								preparedUpdateStatement.setString(5,userid);
								preparedUpdateStatement.setString(6,formattedTheMessageNumber);
								preparedUpdateStatement.setString(7,formattedTheLogMessage);
								preparedUpdateStatement.setLong(8,seqNo);
							}
							preparedUpdateStatement.executeUpdate();
						}
					}
					catch (SQLException updateException)
					{
						returnCode = -13;
						int sqlCode = updateException.getErrorCode();
						printExceptionInformation(4, "SQLException when try to update via prepared update statement using sqlstatement = "+mUpdateSql+". SQLCODE ="+sqlCode, updateException);
					}
				}
				else
				{
					returnCode = -15;
				}
			}
			else
			{
				// Any SQL error other than -803 is reported as -14 with the insert SQL and its
				// SQLCODE.
				returnCode = -14;
				int sqlCode = insertStatementException.getErrorCode();
				printExceptionInformation(5, "SQLException when try to insert via  prepared insert statement using sqlstatement = "+mInsertSql+" "+ " . SQLCODE ="+sqlCode, insertStatementException);
			}
		}
		try
		{
			// Only a per-call connection from the JNDI path is set here, so the shared statements
			// stay open for the next record.
			if (connection != null)
			{
				if (preparedInsertStatement != null)
				{
					preparedInsertStatement.close();
				}

				if (preparedUpdateStatement != null)
				{
					preparedUpdateStatement.close();
				}

				connection.close();
			}
		}
		catch(SQLException closeException)
		{
			// The same -15 is used for a missing key, so the code alone does not tell the two
			// cases apart.
			returnCode = -15;

			printExceptionInformation(6, "SQLException when try to close connection or prepared stmts", closeException);

		}


		return returnCode;

	}


	/**
	 * Avoids a doubled or missing slash: "base/" plus "DB" gives "base/DB", and "base" plus "DB"
	 * also gives "base/DB".
	 */
	private String getFullUrl(String databaseUrl, String databaseName)
	{

		String fullUrl = null;

		if (databaseUrl.endsWith("/"))
		{
			fullUrl = (new StringBuffer(databaseUrl)).append(databaseName).toString();
		}
		else
		{
			fullUrl = (new StringBuffer(databaseUrl)).append("/").append(databaseName).toString();
		}

		return fullUrl;
	}

	/**
	 * Loads the driver class by name, then connects through DriverManager; any failure prints a
	 * stack trace and returns null.
	 */
	private Connection getConnection(String driver, String collection, String user, String password)
	{

		Connection connection = null;

		try
		{
			// Load driver
			Class.forName(driver);

			// Create connection
			connection = DriverManager.getConnection(collection, user, password);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		catch (ClassNotFoundException ex)
		{
			ex.printStackTrace();
		}
		return connection;
	}
	private ResultSet getIdAttributesResultSet(Statement statement, String sqlString) throws SQLException
	{
		ResultSet idAttributesResultSet = null;
		idAttributesResultSet = statement.executeQuery(sqlString);
		return idAttributesResultSet;
	}
	/**
	 * Runs the identity-attribute query and stores MINVALUE, MAXVALUE and SEQID in slots 0, 1 and
	 * 2; with several rows the last row wins, and with none all three stay null.
	 */
	private BigDecimal[] getIdentityAttributeValuesArray(Connection connection) throws java.sql.SQLException
	{

		BigDecimal[] idAttributesArray = new BigDecimal[3];
		ResultSet idAttributesResultSet = null;
		Statement statement = null;

		statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);

		idAttributesResultSet = getIdAttributesResultSet(statement, SELECTCOLIDNETATTRIBES);
		if (idAttributesResultSet != null)
		{

			while(idAttributesResultSet.next())
			{
				idAttributesArray[0] = idAttributesResultSet.getBigDecimal("MINVALUE");
				idAttributesArray[1] = idAttributesResultSet.getBigDecimal("MAXVALUE");
				idAttributesArray[2] = idAttributesResultSet.getBigDecimal("SEQID");
			}
			idAttributesResultSet.close();
		}
		statement.close();

		return idAttributesArray;
	}

	/**
	 * Cuts a string to at most formattedTheLength characters and keeps shorter strings as they
	 * are, so message number "ABCDEFGHIJ" with length 8 becomes "ABCDEFGH"; null becomes the
	 * four-letter text "null".
	 */
	private String getFormattedString(String unFormattedString, int formattedTheLength)
	{
		String formattedString = unFormattedString;

		if (unFormattedString != null)
		{
			if ( formattedString.length() > formattedTheLength)
			{
				formattedString = unFormattedString.substring(0,formattedTheLength);
			}
		}
		else
		{
			formattedString = "null";
		}

		return formattedString;
	}

	/**
	 * Prepared with RETURN_GENERATED_KEYS so getGeneratedKey can read back the LOG_SEQNO the
	 * database assigns.
	 */
	private PreparedStatement constructInsertPreparedStatement(Connection connection) throws SQLException
	{
		PreparedStatement preparedInsertStatement = null;

		String insertSql = mInsertSql ;

		preparedInsertStatement = connection.prepareStatement(insertSql, java.sql.Statement.RETURN_GENERATED_KEYS);

		return preparedInsertStatement;
	}


	private PreparedStatement constructUpdatePreparedStatement(Connection connection) throws SQLException
	{
		PreparedStatement preparedUpdateStatement = null;

		String updateSql = mUpdateSql;

		preparedUpdateStatement = connection.prepareStatement(updateSql);

		return preparedUpdateStatement;
	}

	/**
	 * Reads column 1 of every generated-key row and keeps the last one; it returns null when there
	 * are no rows or no result set.
	 */
	private BigDecimal getGeneratedKey(PreparedStatement pstmt) throws SQLException
	{
		BigDecimal generatedKey = null;

		ResultSet generatedKeysSet = pstmt.getGeneratedKeys();

		if (generatedKeysSet!=null)
		{
			while(generatedKeysSet.next())
			{
				generatedKey = generatedKeysSet.getBigDecimal(1);
			}
			generatedKeysSet.close();
		}
		else
		{
			System.out.println("DocLogDatabaseWriter ResultSet for generated keys was null");
		}

		return generatedKey;
	}

	/**
	 * Turns a preparation failure into a printed message with reason code 8 and a null return,
	 * which callers have to check.
	 */
	private PreparedStatement getInsertPreparedStatement(Connection connection)
	{
		PreparedStatement preparedInsertStatement = null;
		int sqlResult = 0;
		try
		{
			preparedInsertStatement = constructInsertPreparedStatement(connection);
		}
		catch (SQLException e)
		{
			sqlResult = e.getErrorCode();

			printExceptionInformation(8, "SQLException when try to get insert prepared statement for  "+mInsertSql+" SQLCODE="+sqlResult, e);
		}

		return preparedInsertStatement;

	}

	/**
	 * Create a prepared statement to use for calls to update.
	 */
	private PreparedStatement getUpdatePreparedStatement(Connection connection)
	{
		// Like the insert getter, it prints the failure (reason code 7) and returns null instead
		// of throwing.
		PreparedStatement preparedUpdateStatement = null;
		int sqlResult = 0;

		try
		{
			preparedUpdateStatement = constructUpdatePreparedStatement(connection);

		}
		catch (SQLException e)
		{
			sqlResult = e.getErrorCode();

			printExceptionInformation(7, "SQLException when try to get update prepared statement for "+mUpdateSql+" SQLCODE="+sqlResult, e);
		}

		return preparedUpdateStatement;
	}
	/**
	 * Closes the two shared statements, and mConnection when this writer opened it.
	 */
	public void close() throws SQLException
	{

		// Close the statements
		try
		{
			// The nested finally blocks make sure the update statement and connection close are
			// still attempted when an earlier close throws; the first exception is the one that
			// propagates unless a later close also throws.
			if (mPreparedInsertStatement != null)
			{
				mPreparedInsertStatement.close();
			}
		}
		finally
		{
			try
			{
				if (mPreparedUpdateStatement != null)
				{
					mPreparedUpdateStatement.close();
				}
			}
			finally
			{
				// The caller's connection from the Connection constructor is left open because
				// mCloseConnection is false there.
				if (mCloseConnection && mConnection != null)
				{
					mConnection.close();
				}
			}
		}
	}

	private Connection buildUpConnection(DataSource vTheDataSource) throws SQLException
	{
		Connection tempConnection = null;
	    tempConnection = vTheDataSource.getConnection();

		return tempConnection;
	}

	/**
	 * Loads the SQLJ context class first, so a missing class surfaces as ClassNotFoundException
	 * (code -5 in the caller); a new InitialContext is created and closed for every lookup.
	 */
	private DataSource getDataSource(String vTheJndiDataSourceInParameter ) throws ClassNotFoundException, NamingException
	{
		DataSource tempDataSource = null;

		Class.forName(DocLogDatabaseWriter.SQLJAVAPACKAGENAME);

		Context theContext = new InitialContext();
		// The lookup result is cast to DataSource, so an object of another type throws
		// ClassCastException, which the caller does not catch.
		tempDataSource = (javax.sql.DataSource) theContext.lookup( vTheJndiDataSourceInParameter);
		theContext.close();

		return tempDataSource;


	}

	public static void main ( String argv[])
	{
	}

	/**
	 * Prints one line such as "DOC6666E An error occurred when trying to log to the SQL Logging
	 * Table FSNTGEN_LOG . ReasonCode=3 Details ...", then the exception message and stack trace;
	 * the reason codes 0 to 8 identify the failing call site.
	 */
	private void printExceptionInformation(int reasonCode, String theReason, Exception vException)
	{
		String messageNumberBase = "DOC6666E";

	    String messageStartString = messageNumberBase + " " +"An error occurred when trying to log to the SQL Logging Table "+DocLogDatabaseWriter.LOGTABLENAME+" .";

		String reasonCodeStringPart = " ReasonCode=";
		String reasonCodeString = String.valueOf(reasonCode);

 		String detailsStringPart = " Details ";

		StringBuffer logBuffer = new StringBuffer(messageStartString);

		logBuffer.append(reasonCodeStringPart);
		logBuffer.append(reasonCodeString);
		logBuffer.append(detailsStringPart);
		logBuffer.append(theReason);

		System.out.println(logBuffer.toString());

		if (vException != null)
		{
			StringBuffer exceptionBuffer = new StringBuffer(" Exception ");

			exceptionBuffer.append(vException.getMessage());

			System.out.println(exceptionBuffer.toString() );

			vException.printStackTrace();

		}
	}

}
