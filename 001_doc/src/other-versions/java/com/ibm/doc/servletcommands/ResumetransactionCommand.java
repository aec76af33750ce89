package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.clientapi.DocHostData;
import com.ibm.doc.clientapi.DocSampleHostCalls;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResumetransactionCommand extends ServletCommand {
    public ResumetransactionCommand(HttpServletRequest req,
            HttpServletResponse resp, Hashtable reqdata, boolean bTrace)
    {
        super(req, resp, reqdata, bTrace);
    }
    
    /**
     * Takes the DocHostData stored in the servlet-context under the correlation-key,
     * removes it from the context and resumes the business-application with it.
     */
    @Override
    public IServletCommandResult executeCommand() {
        ServletCommandResult scr = new ResumetransactionCommandResult();
        
        // The key comes from the request parameter "doccorrel" and names the servlet-context
        // attribute under which the DocHostData was parked.
        String sharedDataKey = (String)mData.get("doccorrel");
        // mContext must have been set via setServletContext before this runs.
        DocHostData targetHostData = (DocHostData)mContext.getAttribute(sharedDataKey);
        // now remove DocHostData from shared application object
        mContext.removeAttribute(sharedDataKey);
        DocSampleHostCalls dshc = new DocSampleHostCalls(mData, null);
        dshc.setHostData(targetHostData);
        scr.setResultString(dshc.resumeBusinessApplication());
        // The resume result goes back as plain writer text.
        scr.setReturnType(ServletCommandResult.RET_WRITER);  
        
        return(scr);
    }   
}
