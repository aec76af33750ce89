/*
 * Serves a log-viewing JSP page and, on request, the raw or gzip-compressed contents of a file
 * under the runtime context's log location. doGet forwards to the JSP unless both "file" and
 * "download" parameters are present. In that case the "filetype" value picks the branch: "zip"
 * streams the file through the inner GZIP class, and "plain" reads it as text through
 * doOpenRAWTracefile. Both branches pass the requested name through resolveLogFile, which rejects
 * names that resolve outside the log directory. doPost hands every request to doGet, so both HTTP
 * methods take the same parameters.
 */
package com.ibm.doc.server;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.IRuntimeContext;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.CheckedOutputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class extends DocBaseServlet and used to display the log list in 
 * MC and reading the data from the existing log and display it on the browser.
 */

public class DocLoggingServlet extends DocBaseServlet
{
    
    /**
     * Default constructor
     */
    public DocLoggingServlet( )
    {
        
    }
    
    public void init( ServletConfig config )
      throws ServletException
    {
        super.init( config );        
    }

    protected void doGet( HttpServletRequest req, HttpServletResponse resp ) 
     throws ServletException, IOException
    {
        // Supplies the log location that every download path is resolved against.
        IRuntimeContext runtimeCtx = AbstractRuntimeContext.getInstance();
        // Built before the branch is chosen, since both forwarding branches use it; the servlet
        // path travels to the JSP as a query parameter.
        RequestDispatcher dispatcher = getServletContext().getRequestDispatcher(
        	"/jsp/doclogging.jsp?servletpath=" + req.getServletPath());
        
        if(req.getParameter("file") != null) {
            String logLocation = runtimeCtx.getLogLocation();
            // A "download" value other than "zip" or "plain" matches neither branch below, so
            // nothing is written to the response.
            if(req.getParameter("download") != null) {
                // the value of filetype should be zip or plain
                if(req.getParameter("filetype") != null && 
                   			req.getParameter("filetype").equals("zip")) {
                    // Headers are set before the output stream is written, because they cannot
                    // change once the body starts. The download name is the same fixed name
                    // whatever file was requested.
                    resp.setContentType("application/x-gzip");
                    resp.setHeader("Content-Disposition", "inline; filename=doctracefile.gz;" );
                    // The response output stream is handed over and GZIP.compress closes it when
                    // done.
                    doOpenZippedTracefile(logLocation, req.getParameter("file"), resp.getOutputStream());
                } else if(req.getParameter("filetype") != null && 
                			req.getParameter("filetype").equals("plain")) {
                    String text = doOpenRAWTracefile(logLocation, req.getParameter("file"));
                    // A null result covers any read failure, including a missing file or a
                    // rejected path, and becomes a 404. An empty file yields an empty string and
                    // is sent as an empty body.
                    if(text == null) {
                        resp.sendError(HttpServletResponse.SC_NOT_FOUND);
                        return;
                    }
                    resp.setContentType("text/plain");
                    PrintWriter out = resp.getWriter();
                    out.print(text);
                    out.flush();
                }
            } else { // download
                dispatcher.forward(req, resp);
            }   
        } else { // file
            dispatcher.forward(req, resp);
        }
    }
    
    protected void doPost( HttpServletRequest req, HttpServletResponse resp ) 
     throws ServletException, IOException
    {
        // forward to the doGet
        doGet(req, resp);
    }
    
    /**
     * The compressed copy goes to dest, the response body. Any failure, including a path rejected
     * by resolveLogFile, is printed and thrown on, so the request ends with an error.
     */
    private void doOpenZippedTracefile(String logLocation, String filename, OutputStream dest) throws IOException {
        try {
            GZIP zipMe = new GZIP();
            // The name is resolved and checked first, so a rejected path throws before any
            // compressed bytes reach dest.
            zipMe.compress(resolveLogFile(logLocation, filename).getPath(), dest);
        } catch(IOException e) {
            e.printStackTrace();
            throw e;
        }
    }
    
    /**
     * Any failure returns null, so the caller can tell an error from an empty file.
     */
    private String doOpenRAWTracefile(String logLocation, String filename) {
        StringBuffer buffer = new StringBuffer();
        BufferedReader in = null;
        String sLine = null;
        try {
            // Goes through resolveLogFile so plain downloads get the same containment check as
            // zipped ones.
            FileReader fr = new FileReader(resolveLogFile(logLocation, filename));
            in = new BufferedReader(fr );
            while( (sLine = in.readLine() )!= null) {
                // readLine strips line terminators, so each line gets "\n" back. A CRLF file
                // therefore comes out with LF endings, and a last line without a terminator gains
                // one.
                buffer.append(sLine + "\n");
            }
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return buffer.toString();
    }
    
    private File resolveLogFile(String logLocation, String filename) throws IOException {
        // Canonical forms resolve ".." segments and symbolic links, so the check below compares
        // real locations. For example, with log location /var/log/doc and name ../../etc/passwd,
        // the target becomes /etc/passwd, which is not under the base and throws.
        File base = new File(logLocation + File.separator).getCanonicalFile();
        File target = new File(logLocation + File.separator + filename).getCanonicalFile();
        // Path.startsWith compares whole name elements, so /var/log/doc2/x does not count as
        // inside /var/log/doc.
        if (!target.toPath().startsWith(base.toPath())) {
            throw new IOException("File is outside the log location: " + filename);
        }
        return target;
    }
    
    /**
     * <p>
     * ZIP class to compress the files.
     */
    public class Zip
    {
        /**
         * Only the two accessors below touch this field; compress neither reads nor writes it.
         */
        private String contents = null;

        /** Returns the stored contents. */
        public String getContents() {
          return(contents);
        }

        /** Store the contents of the file. */
        public void setContents(String contents) {
          this.contents = contents;
        }        
        
        public void compress(String filename) throws IOException {
            // Writes doctracefile.zip into the process's working directory, relative to wherever
            // the server was started.
            FileOutputStream dest = new FileOutputStream("doctracefile.zip");
            // This CRC32 covers the compressed bytes written to disk, not the bytes of the source
            // file.
            CheckedOutputStream checksum = new CheckedOutputStream(dest, new CRC32());
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(checksum));
            out.setComment("Here is how we compressed in Java");
            
              System.err.println("Zipping file: "  + filename);
                 BufferedReader input = new BufferedReader(new FileReader(filename));
                 ZipEntry entry = new ZipEntry(filename);
                 out.putNextEntry(entry);
                 int data;
                 while((data = input.read()) != -1)
                      out.write(data);
                  input.close();
                  // Closing finishes the zip archive and flushes it through the checksum stream,
                  // so the value printed next reflects the whole archive.
                  out.close();

                System.err.println("Checksum: " + checksum.getChecksum().getValue());
           
            // Reopens the archive just written and echoes each entry's contents and a read-side
            // checksum to standard error.
            FileInputStream fis = new FileInputStream("doctracefile.zip");
            CheckedInputStream checksume = new CheckedInputStream(fis, new CRC32());
            ZipInputStream in = new ZipInputStream(new BufferedInputStream(checksume));             
                 ZipEntry entry2 = null;
                 while((entry2 = in.getNextEntry()) != null) {
                      System.err.println("Extracting file " + entry2);
                      int x;
                      while((x= in.read()) != -1)
                          System.err.write(x);
                      System.err.println();
                  }
                  
                 System.err.println("Checksum extracted: " + checksume.getChecksum().getValue());
                 in.close();
          }
    }
    
    /**
     * <p>
     * GZIP class to compress the files using gzip.
     */
    public class GZIP {
            /**
             * Writes the bytes of the file gzip-compressed to dest and closes dest.
             */
            public void compress(String filename, OutputStream dest) throws IOException {
                    // Bytes are copied one at a time; the buffered streams on both sides group
                    // these single-byte calls into larger reads and writes.
                    BufferedInputStream in = new BufferedInputStream(new FileInputStream(filename));
                    try {
                        BufferedOutputStream out = new BufferedOutputStream(
                                  new GZIPOutputStream(dest));
                        int c;
                        while((c = in.read()) != -1)
                                  out.write(c);
                        // Closing here writes the gzip trailer.
                        out.close();
                    } finally {
                        // Runs even if a read or write fails, so the source file is always closed.
                        in.close();
                    }
               }
          }   
}
