/*
 * Turns request parameters into an MQ read and wraps the message bytes in a
 * DisplayMqDataCommandResult. The constructor reads the queue name, queue manager, mime type, code
 * page and message id from the data map, then builds a ReadMQDataFromHost from them.
 * executeCommand uses that reader to read one message. A successful read yields a stream result
 * carrying the bytes and stream type, and any exception yields a writer result holding only a
 * message text. The constructor must run first because it creates the reader that executeCommand
 * relies on.
 */
package com.ibm.doc.servletcommands;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.proxy.DocASFNoConnectionException;
import com.ibm.doc.proxy.ReadMQDataFromHost;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** 
 * Reads a message from an MQ queue and returns it as AFP or HTML data.
 */
public class DisplayMqDataCommand extends ServletCommand
{

      /**
       * Keys looked up in the incoming data map; each value is cast to String, so a non-String
       * value under one of these keys raises ClassCastException in the constructor.
       */
      public static final String P_QNAME              = "qname";
      public static final String P_QMGR               = "qmgr";
      public static final String P_MIME               = "mimetype";
      public static final String P_MSGIDSTRING        = "msgidstring";
      public static final String P_MSGIDHEX           = "msgidhex";
      public static final String P_MSGID_CODEPAGE     = "msgidcodepage";

      public static final String ANY_CONTENTTYPE      = "text/plain";
      public static final String AFP_CONTENTTYPE      = "application/afp";
      public static final String HTML_CONTENTTYPE     = "text/html";
      /** possible system (AFPSR) generated stream types            */
      public static final int    STREAMTYPE_ANY       = 0;
      /**
       * Only STREAMTYPE_AFP and STREAMTYPE_HTML are ever assigned to mimeType in this class.
       */
      public static final int    STREAMTYPE_AFP       = 1;
      public static final int    STREAMTYPE_PDF       = 2;
      public static final int    STREAMTYPE_XSL       = 3;
      public static final int    STREAMTYPE_HTML      = 4;
      public static final int    STREAMTYPE_XML       = 5;
  
      private String             qName;
      private String             qManager;
      private int                 mimeType;
      private int                 msgIdCodePage;
      private String             msgIdString;
      private String             msgIdHex;
      private byte[]             msgIdBytes;
      /**
       * Holds the message returned by readMessage; it is set only in executeCommand.
       */
      private byte[]             mMessage;

      /**
       * Stays null when the constructor's connection attempt fails.
       */
      private ReadMQDataFromHost mReadData                 = null;
      private DisplayMqDataCommandResult mqResult          = null;

 
      /**
       * Constructor for DisplayMqDataCommand.
       * 
       * @param request             The HTTP Servlet request
       * @param response            The HTTP Servlet response
       * @param data                The incoming data from the client
       * @param initializeSettings  Flag to indicate from the calling
       *                            servlet that this is the first command.
       */
      public DisplayMqDataCommand(HttpServletRequest request, HttpServletResponse response, HashMap data,
                                  boolean initializeSettings)
      {
          // Call superclass constructor to handle most general stuff
          super(request, response, data, initializeSettings);
          DocTracer tracer = DocTracer.getInstance();
          tracer.traceConstructor(this);
          tracer.traceUser(this, "dataMap=" + data.toString());

          qManager                       = (String) data.get(P_QMGR);
          qName                          = (String) data.get(P_QNAME);
 
          // Only an exact, case-sensitive "application/afp" selects AFP; a missing parameter or
          // any other value falls to HTML. Calling equals on the constant keeps a null value from
          // throwing.
          if (AFP_CONTENTTYPE.equals(data.get(P_MIME))) {
              mimeType           = STREAMTYPE_AFP;
          } else {
              mimeType           = STREAMTYPE_HTML;
          } 

          msgIdString                    = (String) data.get(P_MSGIDSTRING);
          msgIdHex                       = (String) data.get(P_MSGIDHEX);

          // msgIdCodePage still holds its default 0 at this point, so 0 is what is passed as the
          // second argument.
          msgIdCodePage                  = DocBasics.convertIntegerStringToInt((String) data.get(P_MSGID_CODEPAGE), msgIdCodePage);

          // A non-empty text id takes precedence over the hex id; with neither given, this freshly
          // allocated array is passed to the reader unchanged.
          msgIdBytes                     = new byte[24];
          if ((msgIdString != null) && (0 < msgIdString.length())) {
              makeMsgIdBytesFromString(msgIdString);
          } else {
              if ((msgIdHex != null) && (0 < msgIdHex.length())) {
                  makeMsgIdBytesFromHexString(msgIdHex);
              } 
          } 

          try
              {
                  // On failure the exception is only traced, so construction still succeeds with
                  // mReadData left null.
                  mReadData = new ReadMQDataFromHost(qName, qManager, mimeType, msgIdCodePage, msgIdBytes);

              }
              catch (DocASFNoConnectionException e)
              {
                  tracer.traceUser(this, "MQ Exception in DisplayMqDataCommand constructor = " + e.getMessage());
              }
      }

      /** Text message ids are not converted; msgIdBytes stays zero-filled.
       * @param msgidstring
       */
      private void makeMsgIdBytesFromString(String msgidstring)
      {
       
      }

      /** Transforms msgIdBytes from hexstring input to byte
       * @param hexmqid
       */
      private void makeMsgIdBytesFromHexString(String hexmqid)
      {
          // 48 hex digits make 24 bytes, matching the size allocated in the constructor; the
          // returned array replaces that array rather than filling it. For example, "0A1B" is
          // padded out to 48 characters before conversion.
          msgIdBytes   = DocBasics.returnHexStringAsByteArray(DocBasics.fillUp(hexmqid, 48, '0'));
      }

      
      /**
       * executeCommand - Implements the interface specified in IServletCommand.
       * The businness logic implementation.
       */
      public IServletCommandResult executeCommand()
      {
          mqResult = new DisplayMqDataCommandResult();
          try
          {
              // If mReadData is null, the resulting NullPointerException is caught by the
              // Throwable branch below.
              mMessage = mReadData.readMessage();
              mqResult.setReturnType(ServletCommandResult.RET_OUTPUTSTREAM);
              mqResult.setMimeType(mimeType);
              mqResult.setAFPStreamData(mMessage);
              // The length is taken from the same array, so the result writes the whole message.
              mqResult.setAFPStreamLen(mMessage.length);
          }
          catch (DocASFNoConnectionException e)
          {
              // Connection failures are reported as text: the writer return type is set and the
              // exception message becomes the result string.
              mqResult.setReturnType(ServletCommandResult.RET_WRITER);
              mqResult.setResultString(e.getMessage());
          }
          catch (Throwable e)
          {
              // Catches any other error or exception, including runtime ones, so executeCommand
              // returns a result instead of throwing.
              mqResult.setReturnType(ServletCommandResult.RET_WRITER);
              mqResult.setResultString("Throwable caught = " + e.getMessage());
          }

          return mqResult;
      }

}
