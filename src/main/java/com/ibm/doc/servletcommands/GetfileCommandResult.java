/*
 * Streams a file back to the HTTP client. The caller sets the file with setFile and a stream type
 * with setStreamType; returnStreamdata then uses that type as an index into CTYPES and ETYPES to
 * pick the content type and character encoding, and copies the file in 4096-byte chunks. A file
 * that cannot be opened yields a 404 and leaves the cookies valid.
 */
package com.ibm.doc.servletcommands;

import com.ibm.doc.commons.logging.DocTracer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetfileCommandResult extends ServletCommandResult
{
  public static final String ANY_CONTENTTYPE  = "text/plain";
  public static final String AFP_CONTENTTYPE  = "text/plain";
  public static final String PDF_CONTENTTYPE  = "application/pdf";
  public static final String XSL_CONTENTTYPE  = "text/xsl";
  public static final String HTML_CONTENTTYPE = "text/html";
  public static final String XML_CONTENTTYPE  = "text/xml";

  public static final String ANY_ENCODING     = "gzip, deflate";
  public static final String AFP_ENCODING     = "gzip, deflate";
  public static final String PDF_ENCODING     = "gzip, deflate";
  public static final String UTF8_ENCODING    = "UTF-8";

  private static String mResponse = null;

  /**
   * Indexed by the STREAMTYPE_ constants, so the order here must match their values; for example
   * STREAMTYPE_PDF is 2, which gives "application/pdf".
   */
  public static final String[] CTYPES =
  {
    ANY_CONTENTTYPE,
    AFP_CONTENTTYPE,
    PDF_CONTENTTYPE, 
    XSL_CONTENTTYPE, 
    HTML_CONTENTTYPE,
    XML_CONTENTTYPE
  };

  /**
   * Parallel to CTYPES by stream type; only the UTF-8 entries at indices 3 to 5 are applied to the
   * response, while the gzip entries are only traced.
   */
  public static final String[] ETYPES =
  {
    ANY_ENCODING,
    AFP_ENCODING,
    PDF_ENCODING, 
    UTF8_ENCODING, 
    UTF8_ENCODING,
    UTF8_ENCODING
  };
  
  /**
   * Must stay within 0 to 5, because returnStreamdata uses it directly as an array index.
   */
  private int mStreamtype = STREAMTYPE_ANY;

  public static final String EXT_AFP  = "afp";
  public static final String EXT_PDF  = "pdf";
  public static final String EXT_XSL  = "xsl";
  public static final String EXT_HTML = "html";
  public static final String EXT_XML  = "xml";

  public static final int STREAMTYPE_ANY  = 0;
  public static final int STREAMTYPE_AFP  = 1;
  public static final int STREAMTYPE_PDF  = 2;
  public static final int STREAMTYPE_XSL  = 3;
  public static final int STREAMTYPE_HTML = 4;
  public static final int STREAMTYPE_XML  = 5;

  private File inputFile;

  public GetfileCommandResult()
  {
    mResultString = mResponse;
  }

  public GetfileCommandResult(HttpServletRequest rq, HttpServletResponse rsp, Hashtable ht)
  {
    DocTracer tracer = DocTracer.getInstance();
    tracer.traceConstructor(this);

    mResultString = mResponse;
  }

  public void setStreamType(int stype)
  {
    mStreamtype = stype;
  }

  public void setFile(File inFile)
  {
    inputFile = inFile;
  }

  /**
   * Stream response containing pdf/afp data
   *
   */
  public void returnStreamdata(HttpServletResponse response)
  throws IOException
  {
    int len= 0;
    int size=0;

	DocTracer tracer = DocTracer.getInstance();
    byte[] content = new byte[4096];


	FileInputStream inStream = null;

    try
    {
      tracer.traceUser(this, "About to open preview file: " + inputFile.getCanonicalPath());
      inStream = createStream();
      tracer.traceUser(this, inputFile.getCanonicalPath() + " successfully opened" );

      tracer.traceUser(this, "About to copy data to client");
      ServletOutputStream outstream= response.getOutputStream();

	  String ct = CTYPES[mStreamtype];
	  String et = ETYPES[mStreamtype];

      tracer.traceUser(this, "About to set contentType to \"" + ct + "\"" );
      response.setContentType(ct);

	  tracer.traceUser(this, "About to set encodingType to \"" + et + "\"" );
      // XSL, HTML and XML files get a charset; for ANY, AFP and PDF no character encoding is set.
      if( UTF8_ENCODING.equals(et) )
        response.setCharacterEncoding(et);

      try
      {
        // len starts at 0, so the loop runs at least once. readFile returns -1 at end of file or
        // on a read error, which ends the loop, and a zero-byte read writes nothing and reads
        // again.
        while( -1 < len ) 
        {
          len= readFile(inStream, content);
          if( len > 0 )
          {
	        size+= len;
            outstream.write(content, 0, len);
            tracer.traceUser(this, "So many bytes copied: " + size);
          }
        }
        closeFile(inStream);

        tracer.traceUser(this, "About to flush and close the ServletOutputStream");
        outstream.flush();
        outstream.close();
        tracer.traceUser(this, "ServletOutputStream flushed and closed");

      }
      catch(Exception ex)
      {
        // Copy failures are only traced, so the client keeps whatever bytes were already written.
        tracer.traceUser(this, "Copy Failed");
        tracer.traceThrowable(this, ex);
      }

    }
    catch(java.io.IOException ioex)
    {
      // Reached when the file cannot be opened or its canonical path cannot be resolved; cookies
      // stay valid and the client gets 404 instead of content.
      tracer.traceUser(this, "Open Failed");
      tracer.traceThrowable(this, ioex);
      mbInvalidateCookies= false;
      response.sendError(HttpServletResponse.SC_NOT_FOUND);
    }
    finally
    {
      // Releases the stream on every path where it was opened, including after a failed copy.
      if (inStream != null)
        closeFile(inStream);
    }
  }

  /**
   * Writes nothing; file content goes out through returnStreamdata.
   */
  public void returnWriterdata(HttpServletResponse response)
  throws IOException
  {
  }


  /**
   * Turns any read exception into -1, so the copy loop treats an I/O error like end of file.
   */
  private int readFile(FileInputStream inf, byte[] buf) 
  {
	DocTracer tracer = DocTracer.getInstance();
    StringBuffer str= new StringBuffer();
    int returnCode= 0;

    try
    {
      returnCode= inf.read(buf);
    }
    catch(Exception ex)
    {
      tracer.traceUser(this, "**Exception**");
      tracer.traceThrowable(this, ex);
      returnCode= -1;
    }

    return returnCode;
  }

  /**
   * Throws an IOException when the file is missing or unreadable, which returnStreamdata turns
   * into a 404.
   */
  public FileInputStream createStream()
  throws IOException
  {
    FileInputStream inStream= null;

    inStream = new FileInputStream( inputFile );
	return inStream;

  }

  /**
   * Close failures are traced and swallowed, so they never reach the servlet response.
   */
  public void closeFile(FileInputStream inf)
  {
	DocTracer tracer = DocTracer.getInstance();
    tracer.traceUser(this, "About to close " + inf.toString());
	try
	{
      inf.close();
      tracer.traceUser(this, inf.toString() + " successfully closed" );
	}
	catch(java.io.IOException ioex)
	{
      tracer.traceUser(this, "Close failed");
      tracer.traceThrowable(this, ioex);
	}

  }

}
