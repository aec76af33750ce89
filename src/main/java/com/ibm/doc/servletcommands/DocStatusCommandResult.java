package com.ibm.doc.servletcommands;

import com.ibm.doc.server.DocASFSession;
import com.ibm.doc.server.DocSessionStatus;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * Command result for a get status call
 */
public class DocStatusCommandResult extends ServletCommandResult
{

   /**
    * Constructor
    */
   public DocStatusCommandResult()
   {
      super();
   }

   /**
    * Constructor - builds the status XML of the session.
    */
   public DocStatusCommandResult(String command, DocASFSession sess, String sessid)
   {
       mCommandname = command;
       setSession(sess, sessid);
       mStatuscode = (sess != null) ? SC_ACTIVE : SC_NOTFOUND;
       mResultString = returnResultXML();
   }

   /**
    * Override of the createExtraXML method as defined in
    * com.ibm.doc.base.IServletCommandResult interface Called from the superclass's
    * getResultString method. Has to return data as XML
    * 
    * @return String of the XML that was stored during processing of the request.
    */
   protected String createExtraXML()
   {
       String statusxml="";
       if (mSession!=null) {
           statusxml=collectExtraData();
       }
       return statusxml;
   }

   /**
    * Collects the status XML of the session.
    */
   private String collectExtraData()
   {
       DocSessionStatus sessStatus = new DocSessionStatus(mSession, mSessid);
       return sessStatus.getStatusXML();
   }


   public void returnWriterdata(HttpServletResponse response) throws IOException
   {

   }

   public void returnStreamdata(HttpServletResponse response) throws IOException
   {

   }

}
