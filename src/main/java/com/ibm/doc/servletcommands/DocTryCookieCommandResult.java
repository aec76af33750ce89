package com.ibm.doc.servletcommands;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * Command result for a try cookie call. The body stays empty: the client only
 * learns that its request, together with its cookies, reached the server.
 */
public class DocTryCookieCommandResult extends ServletCommandResult
{

   /**
    * Constructor
    */
   public DocTryCookieCommandResult()
   {
      super();
   }

   public void returnWriterdata(HttpServletResponse response) throws IOException
   {

   }

   public void returnStreamdata(HttpServletResponse response) throws IOException
   {

   }

}
