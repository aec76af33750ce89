package com.ibm.doc.servletcommands;

import com.ibm.doc.commons.logging.DocTracer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Result from preview request; will convey the stream-based results of a preview
 * operation.
 *  
 */
public class DocPreviewCommandResult extends ServletCommandResult {

    public static final String ANY_CONTENTTYPE = "text/plain";
    public static final String AFP_CONTENTTYPE = "text/plain";
    public static final String PDF_CONTENTTYPE = "application/pdf";
    public static final String ANY_ENCODING = "gzip, deflate";
    public static final String AFP_ENCODING = "gzip, deflate";
    public static final String PDF_ENCODING = "gzip, deflate";
    // what is the path to the file?
    private String mPreviewPath;
    
    
    
    private static String mResponse = null;
    
    
    
    // what type of stream are we working with
    private int mStreamtype = DocPreviewCommand.STREAMTYPE_ANY;
    // array of Strings used to define content types -- based on
    // the stream type.
    // order is ANY then AFP then PDF
    public static final String[] CTYPES = { 
        ANY_CONTENTTYPE, AFP_CONTENTTYPE,PDF_CONTENTTYPE };
    public static final String[] ETYPES = { 
        ANY_ENCODING, AFP_ENCODING, PDF_ENCODING };

    /**
     * Default constructor.
     */
    public DocPreviewCommandResult() {
        super();
        mResultString = mResponse;
    } // end ctor
    
    /**
     * Secondary constructor, so the PreviewCommand object can do it's magic. 
     * 
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @param parmHash Hashtable
     */
    public DocPreviewCommandResult(HttpServletRequest req, HttpServletResponse res, Hashtable parmHash) {
        DocTracer tracer = DocTracer.getInstance();
        tracer.traceConstructor(this);
        mResultString = mResponse;
    } // end sec ctor
    
    
    /**
     * Sets the stream type for later use.
     * 
     * @param streamtype
     */
    public void setStreamType(int streamtype) {
        mStreamtype = streamtype;
    } // end setStreamType

    /**
     * Sets preview path for later lookup.
     * 
     * @param fullpath
     */
    public void setPreviewPath(final String fullpath) {
        mPreviewPath = fullpath;
    } // end setPreviewPath

    /**
     * Attempts to open the file for copying purposes. Copying is done with a
     * constant sized buffer, which may need to be issued by multiple passes.
     *  
     */
    public void returnStreamdata(HttpServletResponse response) throws IOException {
        int numread = 0;
        int readcount = 0;
        FileInputStream infile = null;
        OutputStream outstream = null;
        DocTracer tracer = DocTracer.getInstance();
        // create the holding buffer here so we don't have to keep like
        // creating and destroying one in the i/o methods, thus
        // saving the g-clean from cleaning lot so much temporal
        // garbage
        byte[] buffer = new byte[4096];


        
        try {
            tracer.traceUser(this, "About to open preview file: " + mPreviewPath);
            infile = openPreviewFile(mPreviewPath);
            tracer.traceUser(this, mPreviewPath + " successfully opened");


            
            tracer.traceUser(this, "About to copy data to client");
            outstream = response.getOutputStream();
            // set the content type and encoding for the stream type
            String mytype = CTYPES[mStreamtype];
            String myencoding = ETYPES[mStreamtype];
            tracer.traceUser(this, "About to set contentType to \"" + mytype + "\"");
            response.setContentType(mytype);
            tracer.traceUser(this, "About to set encodingType to \"" + myencoding + "\"");
            response.setCharacterEncoding(myencoding);
            
            try{
                while (-1 < numread) {
                    numread = readPreviewFile(infile, buffer);
                    if (0 < numread) {
                        readcount += numread;
                        outstream.write(buffer, 0, numread);
                        tracer.traceUser(this, "So many bytes copied: " + readcount);
                    } // end if

                } // end while

                closePreviewFile(infile);

                tracer.traceUser(this, "About to flush and close the ServletOutputStream");

                outstream.flush();
                outstream.close();
                tracer.traceUser(this, "ServletOutputStream flushed and closed");

            } catch (Exception e) {
                tracer.traceUser(this, "Copy Failed");
                tracer.traceThrowable(this, e);
            }

        }catch(IOException ex) {
            tracer.traceUser(this, "Open Failed");
            tracer.traceThrowable(this, ex);

	    // Don't invalidate cookies when there is an exception.
	    // Unless a session has timed out,the user may continue
            // without having to start over again by logging on.
	    mbInvalidateCookies = false;
	    
	    // Notify the caller that the result stream is empty.
    	    
	    response.sendError(HttpServletResponse.SC_NOT_FOUND);

        } finally {
            if (infile != null) {
                closePreviewFile(infile);
            }
        }
    } // end stream
    
    /**
     * Does nothing.
     */
    public void returnWriterdata(HttpServletResponse response) throws IOException {

    }

    
    /**
     * Private reader
     * Grabs the binary data and tosses it back. Expects to be fenced so
     * that 1) it doesn't ask to read past end of file, and 2) has a 
     * bytebuffer that's been preallocated so we don't have to keep
     * making and destroying one.
     * 
     * @param infile
     * @param buffer
     */
    private int readPreviewFile(FileInputStream infile, byte[] buffer) {
        int myreaddata = 0;
        DocTracer tracer = DocTracer.getInstance();

        // do the copy
        try {
            // read the file
            myreaddata = infile.read(buffer);

        } catch (Exception e) {
            tracer.traceUser(this, "**Exception**");
            tracer.traceThrowable(this, e);
            myreaddata = -1;
        } // end try

        return (myreaddata);
    } // end readPreviewFile

    /**
     * Attempts to create an input stream for reading purposes. Open is perfomed
     * with the passed in String.
     * 
     * @param filename
     * @return
     * @throws IOException
     */
    public FileInputStream openPreviewFile(final String filename) throws IOException {
        File infile = null;
        FileInputStream previewStream = null;

        if (filename == null) {
            throw new FileNotFoundException("No preview file");
        } // end if
        infile = new File(filename);
        previewStream = new FileInputStream(infile);

        return (previewStream);
    } // end openPreviewFile

    /**
     * Closes File we opened for reading.
     * 
     * @param infile
     */
    public void closePreviewFile(FileInputStream infile) {
        DocTracer tracer = DocTracer.getInstance();

        tracer.traceUser(this, "About to close " + infile.toString());
        try {
            infile.close();
            tracer.traceUser(this, infile.toString() + " successfully closed");


        } catch (IOException ex) {
            tracer.traceUser(this, "Close failed");
            tracer.traceThrowable(this, ex);
        } // end try
    } // end closePreviewFile

    

} // end DocPreviewCommandResult
