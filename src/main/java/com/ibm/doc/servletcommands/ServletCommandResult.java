package com.ibm.doc.servletcommands;

import com.ibm.doc.base.AbstractServletCommandResult;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.server.DocASFSession;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

public class ServletCommandResult extends AbstractServletCommandResult
{
  protected DocASFSession mSession = null;

  /**
   * Return true if session already existed
   * @return boolean
   */
  public boolean isSessionThere()
  {
    return mbSessionExists;
  }

  public void setInvalidateCookies()
  {
    mbInvalidateCookies = true;
  }


  /**
   * Stream response containing pdf/afp data
   *
   */
  public void returnStreamdata(HttpServletResponse response)
  throws IOException
  {
  }

  /**
   * Writes the result through the response writer; nothing is written here.
   * 
   * @param response HTTP servlet response
   */
  public void returnWriterdata(HttpServletResponse response)
  throws IOException
  {
  }

  public void setSession( DocASFSession s, String sid )
  {
    mSession= s;
    mSessid= sid;
  }

  /**
   * Returns an XML response.
   */
  public String returnResultXML( )
  {
    StringBuffer sb=null;

    sb= new StringBuffer();

    sb.append("<CommandResult>");
    sb.append("<Requested>");
    sb.append('\n');

    sb.append("<Command name=\"");
    sb.append(mCommandname);
    sb.append("\" sessionid=\"");
    sb.append(mSessid);
    sb.append("\" />");
    sb.append('\n');

    sb.append("<Result>");
    sb.append('\n');

    sb.append("<Sessionstatus code=\"");
    sb.append(mStatuscode);
    sb.append("\" />");
    sb.append('\n');


    sb.append("<Message>");
    sb.append(mMessage);
    sb.append("</Message>");
    sb.append('\n');

    sb.append( createExtraXML() );

    sb.append("</Result>");
    sb.append('\n');

    sb.append("</Requested>");
    sb.append('\n');

    sb.append("</CommandResult>");
    sb.append('\n');

    return sb.toString();
  }

  /**
   * Creates and returns a string that represents the results in XML
   * 
   * @return string that represents the results in XML
   */
  protected String createExtraXML()
  {
    return "";
  }

  public void setSearchString( String s )
  {
    mSearchString = s;
	mbHasSearch = true;
  }

  public String getSearchString()
  {
    return mSearchString;
  }

  public boolean hasSearchString()
  {
    return mbHasSearch;
  }

  public void setErrorPath()
  {
    mbErrorPath = true;
  }

  public void setSessionDeleted()
  {
    mbSessionExists = false;
  }

  public boolean need2InvalidateCookies()
  {
    return mbInvalidateCookies;
  }

  public void addLine(String sLine)
  {
    mResultString = mResultString + sLine + "<br/>";
  }

  /**
   * Returns a header to the client.
   *
   * @param response		HTTP servlet response
   * @exception IOException If an input or output exception occurs
   */
  public void returnHeader(HttpServletResponse response)
  throws IOException
  {
	DocTracer tracer = DocTracer.getInstance();

	tracer.traceUser(this, "About to send http return code: " + httpRetcode );
	response.sendError(httpRetcode);
  }
}
