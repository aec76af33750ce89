/*
 * Provides a result whose result string is the fixed text held in mResponse. Both output methods
 * do nothing, so writing this result adds no body to the response; only the three-argument
 * constructor traces its creation.
 */
package com.ibm.doc.servletcommands;

import com.ibm.doc.commons.logging.DocTracer;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Command result for a peek call
 *
 */
public class DocPeekCommandResult extends ServletCommandResult
{

   /**
    * Both constructors copy this text into mResultString.
    */
   private static String mResponse = "DocPeepCommandResult";

   /**
    * Constructor 
    */
   public DocPeekCommandResult()
   {
      super();
      mResultString = mResponse;
   }

   /**
    * Constructor
    * 
    * @param request
    * @param response
    * @param data
    */
   public DocPeekCommandResult(HttpServletRequest request, HttpServletResponse response, Hashtable data)
   {
      super();
      DocTracer tracer = DocTracer.getInstance();
      tracer.traceConstructor(this);
      mResultString = mResponse;
   }

   public void returnStreamdata(HttpServletResponse response) throws IOException
   {

   }

   public void returnWriterdata(HttpServletResponse response) throws IOException
   {

   }

}
