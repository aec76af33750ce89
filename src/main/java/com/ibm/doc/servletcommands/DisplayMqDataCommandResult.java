/*
 * Holds one MQ message in memory and sends it as the HTTP response body. The command fills it
 * through setAFPStreamData, setAFPStreamLen and setMimeType. returnStreamdata then writes the
 * first mAFPStreamLen bytes with an AFP or HTML content type picked from the stream type. Missing
 * or empty data, or a failure while writing, produces a 404 error instead.
 */
package com.ibm.doc.servletcommands;

import com.ibm.doc.commons.logging.DocTracer;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Command result that writes the MQ message data to the response.
 */
public class DisplayMqDataCommandResult extends ServletCommandResult
{

   public static final String ANY_CONTENTTYPE      = "text/plain";
   public static final String AFP_CONTENTTYPE      = "application/afp";
   public static final String HTML_CONTENTTYPE     = "text/html";

   /**
    * Never assigned, so both constructors set the result string to null.
    */
   private static String mResponse = null;

   // The ContentType

   public static final String[] CTYPES             = { ANY_CONTENTTYPE, AFP_CONTENTTYPE, HTML_CONTENTTYPE };

   /** Extension of a (froms representor) data stream    */
   public static final String EXT_AFP              = "afp";
   public static final String EXT_HTML             = "html";


   /** possible system (AFPSR) generated stream types            */
   public static final int    STREAMTYPE_ANY       = 0;
   public static final int    STREAMTYPE_AFP       = 1;
   public static final int    STREAMTYPE_PDF       = 2;
   public static final int    STREAMTYPE_XSL       = 3;
   public static final int    STREAMTYPE_HTML      = 4;
   public static final int    STREAMTYPE_XML       = 5;



   /**
    * Set from outside; the length must not exceed the array size, because write uses it as the
    * byte count from offset 0.
    */
   private byte[]             mAFPStream           = null;
   private int                mAFPStreamLen        = 0;
   /**
    * Compared with STREAMTYPE_AFP; the default 0 (STREAMTYPE_ANY) leads to text/html.
    */
   private int                mMimeType            = 0;
 

   /**
    * Constructor 
    */
   public DisplayMqDataCommandResult()
   {
      super();
      DocTracer tracer = DocTracer.getInstance();
      tracer.traceConstructor(this);
      mResultString = mResponse;
   }

   /**
    * Constructor
    * 
    * @param request
    * @param response
    * @param data
    */
   public DisplayMqDataCommandResult(HttpServletRequest request, HttpServletResponse response, Hashtable data)
   {
      super();
      DocTracer tracer = DocTracer.getInstance();
      tracer.traceConstructor(this);
      mResultString = mResponse;
   }

   public void setAFPStreamData(byte[] afpstream)
   {
      mAFPStream = afpstream;
   }

   public void setAFPStreamLen(int streamlen)
   {
      mAFPStreamLen = streamlen;
   }

   /**
    * @param mimetype
    */
   public void setMimeType(int mimetype)
   {
      mMimeType = mimetype;
   }

   public void returnStreamdata(HttpServletResponse response) throws IOException
   {
      ServletOutputStream out;
    
      DocTracer tracer = DocTracer.getInstance();
      // Either check alone triggers a 404: a null array or a zero length, such as from an empty
      // message, means no body is written.
      if ((mAFPStream == null) || (mAFPStreamLen == 0))
         {
            tracer.traceUser(this, "No AFP Data received !");
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
         }
         else
            {
               try
               {
                  tracer.traceUser(this, "About to write the AFP Stream");
                  // The content type is still set before any byte is written, so the header is in
                  // place when the response commits.
                  out = response.getOutputStream();
                  // The stream types here have the same values as in DisplayMqDataCommand, so
                  // value 1 from the command maps to application/afp; any other value, including
                  // 4, is sent as text/html.
                  if (mMimeType == STREAMTYPE_AFP) {
                      response.setContentType(DisplayMqDataCommandResult.AFP_CONTENTTYPE);
                  } else {
                      response.setContentType(DisplayMqDataCommandResult.HTML_CONTENTTYPE);
                  } 

                  out.write(mAFPStream, 0, mAFPStreamLen);
                  tracer.traceUser(this, "About to flush and close the ServletOutputStream");
                  out.flush();
                  // Closing the output stream finishes the response body.
                  out.close();
                  tracer.traceUser(this, "ServletOutputStream flushed and closed");
               }
               catch (Exception e)
               {
                  // Any exception from obtaining, writing, flushing or closing the stream becomes
                  // a 404 and is traced with its stack.
                  response.sendError(HttpServletResponse.SC_NOT_FOUND);
                  tracer.traceUser(this, "AFP Stream not written !");
                  tracer.traceThrowable(this, e);
               }
            }

   }

   public void returnWriterdata(HttpServletResponse response) throws IOException
   {

   }

}
