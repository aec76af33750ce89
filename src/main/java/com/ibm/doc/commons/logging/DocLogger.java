package com.ibm.doc.commons.logging;

import com.ibm.doc.base.NLSResourcePool;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.config.DocInvalidNLSException;

import java.io.IOException;

/**
 * This singleton is the server-side logger.  It provides a logging facility
 * for server activity.  Logged messages are also passed to the associated
 * tracer instance, if tracing is enabled.
 */
public final class DocLogger extends DocTracerLoggerBase
{

   //----------------//
   // Instance Data  //
   //----------------//

   private static final boolean DEBUG           = false;

   //====================================//
   // These static flags & variables are //
   // used in the process of constructing//
   // the single instance of the logger. //
   //====================================//
   private static boolean mConstructing =  false;
   /**
    * This is static, so every caller shares the flag, and it keeps its value across
    * deleteInstance() and a later createInstance().
    */
   private static boolean mIOExceptionVisited = false;
   private static DocLogger mDocLogger = null;

   /**
    * This is set only inside log(). close() uses the last value seen there, so the tracer is
    * closed only if log() has run at least once. The start records normally make sure it has.
    */
   private static DocTracer mTracerInstance = null;

   private DocLogger(int environment) throws IOException, DocInvalidNLSException, SecurityException
   {
      //==========================================================//
      // Singleton: only constructed through createInstance().    //
      //==========================================================//
      super(2, environment, true);
   }

   private DocLogger(boolean enabled, int environment, String target, String dataSourceJNDI, String logFileName, String extension,
                     int recordLength, int generations, long maxFileSize)
                  throws IOException, SecurityException
   {
      //=========================================================//
      // Singleton: only constructed through createInstance().   //
      //=========================================================//
      super(2, environment, true, enabled, target, dataSourceJNDI, logFileName, extension, recordLength, generations, maxFileSize);
   }

   /**
    * Creates the instance of the logger, if the configuration object exists.
    *
    * @throws IOException If the log file or trace file cannot be created or written to.
    * @throws DocInvalidNLSException If the NLS resource pool cannot be created (invalid props file).
    * @throws SecurityException If the log or trace file directories are not writable or create permission
    *                           is denied.
    */
   public static void createInstance()
                                              throws IOException, DocInvalidNLSException, SecurityException
   {
      createInstance(-1);
   }

   /**
    * Creates the instance of the logger for an environment, if the configuration object exists.
    */
   public static synchronized void createInstance(int environment)
                                              throws IOException, DocInvalidNLSException, SecurityException
   {
      if ((mDocLogger == null) && (DocConfigObject.getInstance() != null) && (!mConstructing))
      {
         // A new logger is built only when none exists, a configuration object exists and no build
         // is in progress. If the configuration object is missing, the call returns quietly and
         // getInstance() stays null.
         mConstructing = true;
         try
         {
         // The instance is stored before makeLogStartRecords() runs because the start records are
         // written through log() on this same object.
         mDocLogger = new DocLogger(environment);

         if (mDocLogger != null)
         {
            //==========================================//
            // Logger and Tracer construction complete. //
            // Make some initial log/trace file records.//
            //==========================================//
            makeLogStartRecords(mDocLogger);
         }

         }
         finally
         {
         // Once the start records are written, only mDocLogger == null gates later calls.
         mConstructing = false;
         }
      }
   }

   /**
    * Creates the instance of the logger.
    *
    * @param enabled True if logging is on.
    * @param environment The invoking environment (server, java native, swt, ...).
    * @param target The logging target (file, database, both, none).
    * @param dataSourceJNDI The JNDI name of the logging data source.
    * @param logFileName The generic log file name.
    * @param extension The log file extension.
    * @param recordLength The log record length.
    * @param generations The number of log files in the set before old files are overwritten.
    * @param maxFileSize The maximum size of the log file before it's completed.
    * @throws IOException If the log file or trace file cannot be created or written to.
    * @throws SecurityException If the log or trace file directories are not writable or create permission
    *                           is denied.
    */
   public static synchronized void createInstance( boolean enabled, int environment, String target, String dataSourceJNDI,
                                                   String logFileName, String extension, int recordLength, int generations,
                                                   long maxFileSize)
                                              throws IOException, SecurityException
   {
      // Unlike the no-argument form, this one does not require the configuration object, so it can
      // build the logger before configuration is loaded.
      if ((mDocLogger == null) && (!mConstructing))
      {
         mConstructing = true;
         try
         {
         mDocLogger = new DocLogger(enabled, environment, target, dataSourceJNDI, logFileName, extension, recordLength, generations, maxFileSize);

         if (mDocLogger != null)
         {
            //==========================================//
            // Logger and Tracer construction complete. //
            // Make some initial log/trace file records.//
            //==========================================//
            makeLogStartRecords(mDocLogger);
         }
         }
         finally
         {
         mConstructing = false;
         }
      }
   }

   /**
    * Creates the instance of the logger of a server application; the application's name is already
    * part of the log file name.
    */
   public static void createInstance( boolean enabled, int environment, String serverApp, String target, String dataSourceJNDI,
                                      String logFileName, String extension, int recordLength, int generations, long maxFileSize)
                                              throws IOException, SecurityException
   {
      createInstance(enabled, environment, target, dataSourceJNDI, logFileName, extension, recordLength, generations, maxFileSize);
   }

   /**
    * Returns the logger instance for use.
    */
   public static DocLogger getInstance()
   {
      // This returns null before createInstance() succeeds and after deleteInstance().
      return mDocLogger;
   }

   /**
    * Gets the state of the logger's asynchronous mode for output.
    *
    * @return True if the logger is running in asynchronous mode.
    */
   public boolean getAsynchronousLoggingFlag()
   {
      // The flag is read from the log file writer, not from this object.
      return  this.getDocLogFileWriter().getAsynchronousFlag();
   }


   /**
    * Gets the state of the Tracer's asynchronous mode for output.
    *
    * @return True if the Tracer is running in asynchronous mode.
    */
   public boolean getAsynchronousTracingFlag()
   {
      // The flag is read from the trace file writer, which is separate from the log writer's
      // setting.
      return  this.getDocTrcFileWriter().getAsynchronousFlag();
   }

   /**
    * Sets the IO Exception visited flag. The visited flag lets the logger
    * tell decision entities not to report an IOException, which is likely
    * tied to an IOException being logged from above.
    *
    * @param visited True if an IO exception has been visited/reported in log/trc file.
    */
   public void setIOExceptionVisited(boolean visited)
   {
      // This only records the flag. Callers decide whether to suppress a follow-on IOException
      // report.
      mIOExceptionVisited = visited;

      return;
   }

   /**
    * Gets the IO Exception visited flag. The visited flag lets the logger
    * tell decision entities not to report an IOException, which is likely
    * tied to an IOException being logged from above.
    *
    * @return True if an IO exception has been visited/reported in log/trc file.
    */
   public boolean getIOExceptionVisited()
   {
      return mIOExceptionVisited;
   }

   /**
    * Takes a message id & gets NLS text to log with the message id.
    *
    * @param  messageId       The identifier of the NLS message to be logged.
    * @param  messageParams   An array of message substitution strings.
    * @param  source          The object producing the message (in log/trace
    *                         records as "ObjectIdentifier").
    */

   public void log(String messageId, String[] messageParams, Object source)
   {
      // Eight blanks take the place of a method name when the caller supplies none.
      String methodName = "        ";
      log(messageId, messageParams, source, methodName);
   }

   /**
    * Takes a message id & method name & gets NLS text to log with the message id.
    *
    * @param  messageId       The identifier of the NLS message to be logged.
    * @param  messageParams   An array of message substitution strings.
    * @param  source          The object producing the message (in log/trace
    *                         records as "ObjectIdentifier").
    * @param methodName       Name of method for logging
    */


   public void log(String messageId, String[] messageParams, Object source, String methodName)
   {
      String objectIdentifier = null;
      String messageText      = null;
      String [] replacementStrings = new String[1];

      // With logging disabled, nothing is written to the log and nothing is forwarded to the
      // tracer.
      if (getLoggingEnabled())
      {
         // A null parameter array becomes a one-element array holding a single blank, so the NLS
         // lookup always receives at least one substitution string.
         if (messageParams == null)
         {
            //==============================================//
            // No substitution strings were passed.  Set a  //
            // placeholder string in the output message.    //
            //==============================================//
            replacementStrings [0] = " ";
            messageText = getMessageText(messageId, replacementStrings);
         }
         else
         {
            //==========================================//
            // Get the text for the message id from NLS //
            //==========================================//
            messageText = getMessageText(messageId, messageParams);
         }

         if (messageText == null)
         {
            messageText = " ";
         }

         //================================================//
         // Create the log/trace message.                  //
         //================================================//
         if (source != null)
         {
            // The identifier stays null when no source object is given.
            objectIdentifier = getActualClassName(source);
         }

         DocLogMessage docLogMessage = new DocLogMessage(source, methodName, messageId, objectIdentifier, messageText,
                                            "LG", getLogRecordlength());
         //==========================================//
         // Process / write the log/trace message.   //
         //==========================================//
         if (getDocLogFileWriter() != null)
         {
            getDocLogFileWriter().processLogging(docLogMessage);
         }
         if (getDocLogDatabaseWriter() != null)
         {
            getDocLogDatabaseWriter().processLogging(docLogMessage);
         }

         //===================================//
         // See if associated tracing enabled //
         //===================================//
      	 mTracerInstance = DocTracer.getInstance();

      	 // A message goes to the tracer only when a tracer instance exists and tracing is enabled.
      	 // The log file write above happens either way.
      	 if ((mTracerInstance != null) && (mTracerInstance.getTracingEnabled()))
      	 {
         	mTracerInstance.getDocTrcFileWriter();
         	mTracerInstance.traceLog(source, messageText);
      	 }
      }

      return;
   }


   /**
    * Deletes the instance of the logger and closes any open log/trc file
    * so that it's available for access by other processes.
    */
   public static void deleteInstance()
   {
      // The logger closes its files before the reference is dropped. A later createInstance() can
      // then build a fresh logger.
      if (mDocLogger != null)
      {
         mDocLogger.close();
      }

      mDocLogger = null;
   }

   /*
    *  Close file writer(s) open file stream(s).
    *  MAKE SURE YOU CLOSE them before exiting JavaServer Instance.
    */
   public void close()
   {

      // When logging is disabled, neither the log writer nor the tracer writer is closed here.
      if (getLoggingEnabled())
      {
         if (getDocLogFileWriter() != null)
         {
            getDocLogFileWriter().closeLogging();
         }

         if ((mTracerInstance != null) && (mTracerInstance.getTracingEnabled()))
         {
            mTracerInstance.getDocTrcFileWriter().closeTracing();
         }

      }
   }

   //---------------------------------------------------------//
   // Private routines
   //---------------------------------------------------------//

   /**
    * Gets NLS message text associated with its id.
    * Reports error if message id not found in NLS file.
    *
    * @param  messageId       The identifier of the NLS message to be logged.
    * @param  messageParams   An array of message substitution strings.
    */

   private String getMessageText(String messageId, String [] messageParams)
   {
      String messageText   = NLSResourcePool.getInstance().getMessage(messageId, messageParams);
      String replacementText = null;

      // When the id is not in the NLS file, the logged text reports the missing id instead of
      // failing. For example, id DOC9999W gives "DOC0000E The following message number was not
      // found in the NLS Resource File: DOC9999W".
      if (messageText == null)
      {
         replacementText = "DOC0000E";

         StringBuffer messageBuf = new StringBuffer(replacementText);
         messageBuf.append(" ");   //TODO Set up a constant for this

         replacementText = "The following message number was not found in the NLS Resource File: ";

         messageBuf.append(replacementText);
         messageBuf.append(messageId);

         messageText = messageBuf.toString();
      }

      return messageText;
   }

   /**
    * Creates initial log & trace records that give information on the
    * JVM our logger is running under.
    *
    * @param  logger          The logger on which the log/trace records
    *                         are put.
    */

   private static void makeLogStartRecords(DocLogger logger)
   {
      String [] replStringBlank     = new String[1];   // For blank lines
      String [] replStringTitle     = new String[1];   // logfile title
      // Each environment line passes five substitutions: NLS label, " ", ":", " ", property value.
      // For example, os.name "Linux" gives {label, " ", ":", " ", "Linux"}. How they are joined is
      // up to the DOC5000I message text.
      String [] replStringOsArch    = new String[5];
      String [] replStringOsVers    = new String[5];
      String [] replStringOsName    = new String[5];
      String [] replStringJavaVendor= new String[5];
      String [] replStringJavaRtVersion = new String[5];
      String [] replStringUserReg   = new String[5];
      String [] replStringUserDir   = new String[5];
      String [] replStringTimeZone  = new String[5];

      NLSResourcePool nlsPool = NLSResourcePool.getInstance();

      // A single blank substitution produces the empty separator lines above and below the
      // environment block.
      replStringBlank [0] = " ";
      replStringTitle [0] = nlsPool.getString("LOGFILE_TITLE_TEXT");

      replStringOsArch[0] = nlsPool.getString("LOGFILE_ASFSERVER_OSARCH_TEXT");
      replStringOsArch[1] = " ";   //TODO Set up a constant for this
      replStringOsArch[2] = ":";   //TODO Set up a constant for this
      replStringOsArch[3] = " ";   //TODO Set up a constant for this
      // System.getProperty() returns null for an unset property, and that null is passed through
      // as the fifth substitution.
      replStringOsArch[4] = System.getProperty("os.arch");

      replStringOsName[0] = nlsPool.getString("LOGFILE_ASFSERVER_OSNAME_TEXT");
      replStringOsName[1] = " ";   //TODO Set up a constant for this
      replStringOsName[2] = ":";   //TODO Set up a constant for this
      replStringOsName[3] = " ";   //TODO Set up a constant for this
      replStringOsName[4] = System.getProperty("os.name");

      replStringOsVers[0] = nlsPool.getString("LOGFILE_ASFSERVER_OSVERS_TEXT");
      replStringOsVers[1] = " ";   //TODO Set up a constant for this
      replStringOsVers[2] = ":";   //TODO Set up a constant for this
      replStringOsVers[3] = " ";   //TODO Set up a constant for this
      replStringOsVers[4] = System.getProperty("os.version");

      replStringJavaVendor[0] = nlsPool.getString("LOGFILE_ASFSERVER_JAVA_VENDOR_TEXT");
      replStringJavaVendor[1] = " ";   //TODO Set up a constant for this
      replStringJavaVendor[2] = ":";   //TODO Set up a constant for this
      replStringJavaVendor[3] = " ";   //TODO Set up a constant for this
      replStringJavaVendor[4] = System.getProperty("java.vendor");

      replStringJavaRtVersion[0] = nlsPool.getString("LOGFILE_ASFSERVER_JAVA_RTVERS_TEXT");
      replStringJavaRtVersion[1] = " ";   //TODO Set up a constant for this
      replStringJavaRtVersion[2] = ":";   //TODO Set up a constant for this
      replStringJavaRtVersion[3] = " ";   //TODO Set up a constant for this
      replStringJavaRtVersion[4] = System.getProperty("java.runtime.version");

      replStringUserReg[0] = nlsPool.getString("LOGFILE_ASFSERVER_USERREG_TEXT");
      replStringUserReg[1] = " ";   //TODO Set up a constant for this
      replStringUserReg[2] = ":";   //TODO Set up a constant for this
      replStringUserReg[3] = " ";   //TODO Set up a constant for this
      replStringUserReg[4] = System.getProperty("user.region");

      replStringUserDir[0] = nlsPool.getString("LOGFILE_ASFSERVER_USERDIR_TEXT");
      replStringUserDir[1] = " ";   //TODO Set up a constant for this
      replStringUserDir[2] = ":";   //TODO Set up a constant for this
      replStringUserDir[3] = " ";   //TODO Set up a constant for this
      replStringUserDir[4] = System.getProperty("user.dir");

      replStringTimeZone[0] = nlsPool.getString("LOGFILE_ASFSERVER_TIMEZONE_TEXT");
      replStringTimeZone[1] = " ";   //TODO Set up a constant for this
      replStringTimeZone[2] = ":";   //TODO Set up a constant for this
      replStringTimeZone[3] = " ";   //TODO Set up a constant for this
      replStringTimeZone[4] = System.getProperty("user.timezone");

      // Write 'Startup' information as DOC5000I messages.

      //----------------------------------------------------------
      // log file title
      //----------------------------------------------------------
      logger.log("DOC5000I", replStringTitle, logger);

      // blank line under the title
      logger.log("DOC5000I", replStringBlank, logger);

      //----------------------------------------------------------
      //  JavaServer OS & JRE information.
      //----------------------------------------------------------
      // OS architecture
      logger.log("DOC5000I", replStringOsArch, logger);

      // OS name
      logger.log("DOC5000I", replStringOsName, logger);

      // OS version
      logger.log("DOC5000I", replStringOsVers, logger);

      // vendor
      logger.log("DOC5000I", replStringJavaVendor, logger);

      // version
      logger.log("DOC5000I", replStringJavaRtVersion, logger);

      // region
      logger.log("DOC5000I", replStringUserReg, logger);

      // work dir
      logger.log("DOC5000I", replStringUserDir, logger);

      // time zone
      logger.log("DOC5000I", replStringTimeZone, logger);


      // blank line at end of startup information
      logger.log("DOC5000I", replStringBlank, logger);

      return;
   }

   /**
    * Gets the actual (non-fully-qualified) class name.
    */
   private static String getActualClassName(Object source)
   {
      int posIndex = 0;

      String className = null;

      //===========================================//
      // Note: Looking for 'last dot' positions &  //
      // capturing the string following the dot.   //
      //===========================================//
      String fullName = source.getClass().getName();

      int strLength = fullName.length();

      //============================================//
      // Do a lastIndexOf() to find the last dot '.'//
      //============================================//
      posIndex = fullName.lastIndexOf(".");

      // A name without a dot, as for a class in the default package, is returned whole.
      if (posIndex < 0)
      {
         //===========================================//
         // Not found, so we can assume a class in    //
         // the default package.                      //
         // Capture the entire string.                //
         //===========================================//
         className = fullName;
      }
      else if (posIndex >= strLength-1)
      {
         //============================================//
         // The '.' was last character, return entire  //
         // string.                                    //
         //============================================//
         className = fullName;
      }
      else
      {
         //============================================//
         // Isolate the class name on the right side   //
         // of the dot.  Bump position index to account//
         // for the dot.                               //
         //============================================//
         className = fullName.substring(posIndex+1, strLength);
      }

      return className;
   }

}
