/*
 * Deletes every session whose name fully matches a regular expression taken from the sesswildcard
 * entry of the request data. The constructor reads the pattern once. executeCommand then
 * enumerates the session names from mSessCtl, and processActiveSessions deletes each match and
 * records "Deleted: <name>" in the result.
 */
package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CleanSessionsCommand extends ServletCommand
{
  private String mSessWild = "";

  public CleanSessionsCommand(HttpServletRequest rq, HttpServletResponse rsp, HashMap data, boolean bFirst)
  {
    super(rq, rsp, data, bFirst);
    // A missing entry becomes the empty pattern, which matches only an empty session name.
    mSessWild = data.get("sesswildcard") == null ? "" : (String)data.get("sesswildcard");
    DocTracer.getInstance().traceUser( this, "Session wildcard=" + mSessWild );
  }

  public IServletCommandResult executeCommand()
  {
    DocTracer.getInstance();
    CleanSessionsCommandResult result= new CleanSessionsCommandResult();

    Enumeration sesss = mSessCtl.getSessionNames();
    processActiveSessions(sesss, result);

    return(result);
  }

  private void processActiveSessions(Enumeration es, CleanSessionsCommandResult res)
  {
    DocTracer tracer = DocTracer.getInstance();
    int count= 0;

    while(es.hasMoreElements())
    {
      String sid= (String)es.nextElement(); 

	  tracer.traceUser( this, "Checking Session: " + sid );
      // Pattern.matches needs the whole name to match, so "abc" does not match "abc1" while
      // "abc.*" does. An invalid pattern throws PatternSyntaxException here.
      if( Pattern.matches( mSessWild, sid ) ){

        tracer.traceUser( this, "Have Match: " + sid  + " and " + mSessWild );
          
	    // Log a message and delete the session.
		tracer.traceUser( this, "About to delete session: " + sid );
		mSessCtl.deleteSession(sid, true);
		tracer.traceUser( this, "Session deleted: " + sid );
		res.addData( "Deleted: " + sid );

	  }else{
       tracer.traceUser( this, "No Match: " + sid  + " and " + mSessWild );
      }
    }

  }
}
