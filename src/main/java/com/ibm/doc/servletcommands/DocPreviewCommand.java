/*
 * Builds the result for a preview request by joining a configured folder with the request's path
 * info into a file name, and by picking a stream type from the path's ending. setPreviewPath must
 * be called before executeCommand, or the name begins with the text "null". The result is marked
 * for output-stream return and for cookie invalidation. DocPreviewCommandResult opens and copies
 * the file later.
 */
package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.HashMap;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet command, which fetches PDF or AFP data as a preview.
 * 
 */
public class DocPreviewCommand extends ServletCommand {

    public static final String EXT_AFP = "afp";
    public static final String EXT_PDF = "pdf";

    /**
     * These values index the content-type and encoding tables in DocPreviewCommandResult, so the
     * order any, AFP, PDF must stay 0, 1, 2.
     */
    public static final int STREAMTYPE_ANY = 0;
    public static final int STREAMTYPE_AFP = 1;
    public static final int STREAMTYPE_PDF = 2;

    private String mPreviewPath = null;
    private ServletOutputStream mStream = null;
    private int mStreamtype = STREAMTYPE_ANY;

    /**
     * Default constructor.
     * 
     * @param req
     * @param res
     * @param parmHash
     */
    public DocPreviewCommand(HttpServletRequest req, HttpServletResponse res, HashMap parmHash, boolean logFullConfig) {
        super(req, res, parmHash,logFullConfig);
        
        DocTracer tracer = DocTracer.getInstance();
        tracer.traceConstructor(this);
    }

    public void setPreviewPath(String pathname) {
        mPreviewPath = pathname;

    }

    public void setOutputStream(ServletOutputStream outstream) {
        mStream = outstream;
    }

    public IServletCommandResult executeCommand() {

        // This must run before setStreamType, because the next lines copy mStreamtype onto the
        // result.
        determineStreamType();
        DocPreviewCommandResult result = new DocPreviewCommandResult();
        result.setStreamType(mStreamtype);
        result.setResultString("Preview Path: " + mPreviewPath);
        result.setPreviewPath(makePreviewPath());
        result.setReturnType(ServletCommandResult.RET_OUTPUTSTREAM);
        result.setInvalidateCookies();
        return (result);
    } // end executeCommand

    private String makePreviewPath() {
        String filename = null;

        DocTracer tracer = DocTracer.getInstance();
        StringBuffer sb = new StringBuffer();

        String pathinfo = mReq.getPathInfo();
        // A null return makes the result's open step throw FileNotFoundException, which ends in a
        // 404 response.
        if (hasParentSegment(pathinfo)) {
            tracer.traceUser(this, "Path info leaves the preview folder: " + pathinfo);
            return (null);
        } // end if

        sb.append(mPreviewPath);
        // No separator is added, so a preview path of /data/prev and path info /a/b.pdf give
        // /data/prev/a/b.pdf.
        sb.append(pathinfo);

        filename = sb.toString();
        tracer.traceUser(this, "Filename=" + filename);

        return (filename);
    } // end makePreviewPath

    private static boolean hasParentSegment(final String path) {
        if (path == null) {
            return (false);
        } // end if
        // Splitting on both slash and backslash catches /a/../b and \a\..\b alike, and trimming
        // also catches a segment written with spaces around the two dots.
        String[] segments = path.split("[/\\\\]");
        for (int i = 0; i < segments.length; i++) {
            if ("..".equals(segments[i].trim())) {
                return (true);
            } // end if
        } // end for
        return (false);
    } // end hasParentSegment

    private void determineStreamType() {

        String pathinfo = mReq.getPathInfo();
        if (pathinfo == null) {
            return;
        } // end if
        String temppath = pathinfo.toLowerCase();
        // The check is made on the lowercased ending without a dot, so /X.PDF selects PDF. When
        // neither suffix matches, the type stays 0.
        if (temppath.endsWith(EXT_AFP)) {
            mStreamtype = STREAMTYPE_AFP;
        } // end if

        if (temppath.endsWith(EXT_PDF)) {
            mStreamtype = STREAMTYPE_PDF;
        } // end if
    } // end determineStreamType
} // end DocPreviewCommand
