/*
 * Holds a preview file name next to the base result; writer output is passed to
 * ServletCommandResult, whose returnWriterdata writes nothing.
 */
package com.ibm.doc.servletcommands;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;
 
public class HttpSigndataCommandResult extends ServletCommandResult
{
   private String previewFilename = null;

   public String getPreviewFilename()
   {
      return previewFilename;
   }

   public void setPreviewFilename(String previewFilename)
   {
      this.previewFilename = previewFilename;
   }
   
   public void returnWriterdata(HttpServletResponse response) throws IOException
   {
      super.returnWriterdata(response);
   }

}
