package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IRuntimeContext;
import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.server.DocASFSession;
import com.ibm.doc.server.FsnServerRuntimeContext;

import java.io.File;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Signs on with data like HttpSigndataCommand, but answers a page (JSP) client
 * with a redirect to the preview file in the preview folder instead of
 * streaming it.
 */
public class JspSigndataCommand extends ServletCommand
{
   private String  sessionId;

   private DocASFSession osession;

   /**
    * Constructor
    * 
    * @param rq
    *            data from HTTP Servlet request
    * @param rsp
    * 			 data from HTTP Servlet response
    * @param data
    * 			 request data map
    * @param bFirst
    * 			 flag if this is the first call
    */
   public JspSigndataCommand(HttpServletRequest rq, HttpServletResponse rsp,
                             HashMap data, boolean bFirst)
   {
      super(rq, rsp, data, bFirst);
   }

    /**
     * Executes the JspSigndataCommand.
     * 
     * @return IServletCommandResult object
     */
    public IServletCommandResult executeCommand() 
    {
        DocTracer tracer = DocTracer.getInstance();
        tracer.traceUser(this, "Entering executeCommand()");

        IRuntimeContext serverCtx = FsnServerRuntimeContext.getInstance();
        sessionId = mReq.getSession().getId();
        tracer.traceUser(this, "http sessionid=" + sessionId);

        tracer.traceUser(this, "About to create DocASFSession object");

        osession = new DocASFSession(2, "CMDServlet", sessionId, (String) mData.get("userid"), (String) mData.get("password"), 
        							(String) mData.get("hostnickname"), serverCtx.getSessionLanguage(), null, null, 
									serverCtx.getPreviewDirectory(), "AFP", (String) mData.get("timestamp"), mData);

        tracer.traceUser(this, "About to get the preview file name");      
        String preview_file_name = osession.getFullPreviewName();
        tracer.traceUser(this, "preview_file_name=" + preview_file_name);

        HttpSigndataCommandResult result = new HttpSigndataCommandResult();
        result.setPreviewFilename(preview_file_name);

        // Redirect the page to the preview file, which GetfileCommand serves from the preview folder.
        result.setResultString(mReq.getContextPath() + "/preview/" + new File(String.valueOf(preview_file_name)).getName());
        result.setReturnType(ServletCommandResult.RET_REDIRECT);

        // Direct the servlet to invalidate the cookies.
        result.setInvalidateCookies();

        return result;
   }
}
