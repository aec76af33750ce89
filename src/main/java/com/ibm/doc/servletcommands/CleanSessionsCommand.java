package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This command removes the sesions for which the wild card fits.
 * It doesn't write waring messages as has not enough form meaning
 * for the one who enters this data and a wild card suggest that
 * it might possible hit multiple sessions anyway
 * 
 */
public class CleanSessionsCommand extends ServletCommand
{

    /**
     * The wild card that the customer supplied for removing the session(s)
     */
    private String mSessWild = "";

    public CleanSessionsCommand(HttpServletRequest request, HttpServletResponse response, HashMap dataMap, boolean isFirstCommand)
    {
        super(request, response, dataMap, isFirstCommand);
        mSessWild = dataMap.get("sesswildcard") == null ? "" : (String) dataMap.get("sesswildcard");
        DocTracer.getInstance().traceUser(this, "Session wildcard=" + mSessWild);
    }

    /**
     * This method is the main drive for the command
     * 
     * @return IServletCommandResult as in interface definition
     */
    public IServletCommandResult executeCommand()
    {
        DocTracer tracer = DocTracer.getInstance();
        Enumeration sessNames = mSessCtl.getSessionNames();
        CleanSessionsCommandResult result = new CleanSessionsCommandResult();

        processActiveSessions(sessNames, result);

        return result;
    }

    /**
     * Iterate over the active sessions and take them out that match the wild card
     */
    private void processActiveSessions(Enumeration sessNames, CleanSessionsCommandResult commRslt)
    {
        String sessName = null;
        Pattern pattern = null;
        int sessionsRemoved = 0;
        DocTracer tracer = DocTracer.getInstance();

        while (sessNames.hasMoreElements())
        {
            sessName = (String) sessNames.nextElement();

            tracer.traceUser(this, "Checking Session: " + sessName);

            if (Pattern.matches(mSessWild, sessName))
            {
                // we found one. Delete the session and report it
                tracer.traceUser(this, "Have Match: " + sessName + " and " + mSessWild);
                tracer.traceUser(this, "About to delete session: " + sessName);
                mSessCtl.deleteSession(sessName, true);
                tracer.traceUser(this, "Session deleted: " + sessName);
                commRslt.addData("Deleted: " + sessName);
            }
            else
                {
                    tracer.traceUser(this, "No Match: " + sessName + " and " + mSessWild);
                }
        }
    }

}
