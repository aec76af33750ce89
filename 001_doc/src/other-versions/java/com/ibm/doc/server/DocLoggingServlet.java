/*
 * Shows the trace-log page and, on request, returns one trace file from the runtime log directory.
 * A request with no "file" parameter, or with "file" but no "download" flag, is forwarded to the
 * logging JSP, which gets the servlet path as a query parameter. With both parameters set,
 * "filetype" picks the output. "plain" streams the file as text. "zip" sets gzip headers and runs
 * the inner GZIP helper, but the helper's output goes to standard output, not to the response.
 * POST is handled exactly like GET.
 */
package com.ibm.doc.server;

import com.ibm.doc.base.RuntimeEnvironment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.CheckedOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DocLoggingServlet extends DocBaseServlet {

	
	public void init(ServletConfig conf) throws ServletException {
		super.init(conf);		
	}

	protected void doGet(HttpServletRequest req, HttpServletResponse res)
	throws ServletException, IOException {
		PrintWriter out = res.getWriter();

		RuntimeEnvironment runtime = RuntimeEnvironment.getInstance();

		// The dispatcher is built once before branching, because both forwarding branches use it.
		RequestDispatcher requestDispatcher = getServletContext().getRequestDispatcher("/jsp/doclogging.jsp?servletpath=" + req.getServletPath());

		if (req.getParameter("file")!=null) {

			String logPath = runtime.getLogpath();

			// If "download" is set but "filetype" is missing or is neither "zip" nor "plain",
			// nothing is written and nothing is forwarded, so the response stays empty.
			if (req.getParameter("download") != null) {
				if (req.getParameter("filetype") != null && req.getParameter("filetype").equals("zip")) {
					res.setContentType("application/x-gzip");
					res.setHeader("Content-Disposition","inline; filename=doctracefile.gz;");
					// doOpenZippedTracefile always returns an empty string, so this response
					// carries only the gzip headers and no body.
					out.print(doOpenZippedTracefile(logPath, req.getParameter("file")));
					out.flush();
				} else if (req.getParameter("filetype") != null && req.getParameter("filetype").equals("plain") ) {
					res.setContentType("text/plain");
					out.print(doOpenRAWTracefile(logPath, req.getParameter("file")));
					out.flush();
				}	
			} else {
				requestDispatcher.forward(req, res);
			}

		} else {
			requestDispatcher.forward(req, res);		
		}

	}

	protected void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		doGet(req,res);
	}

	/**
	 * Compresses a file into its own temporary .gz file, then decompresses it line by line to
	 * standard output.
	 */
	public class GZIP {
		public void compress(String name) throws IOException {

			// Each call writes a temporary file of its own, deleted once it has been read back.
			String outFilename = File.createTempFile("doctracefile", ".gz").getPath();

			BufferedInputStream in = new BufferedInputStream(new FileInputStream(name));
			// Bytes are copied one at a time, and the buffered streams on both sides keep this
			// from becoming one system call per byte.
			BufferedOutputStream out = new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(outFilename)));
			int c;
			while ((c = in.read()) != -1)
				out.write(c);
			in.close();
			// Closing the gzip stream writes its trailer, which must happen before the file is
			// reopened for reading.
			out.close();
			
			String line;
			BufferedReader inFile = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(outFilename))));
			while ((line = inFile.readLine()) != null)
				System.out.println(line);
			inFile.close();
			new File(outFilename).delete();
		}
	}

	/**
	 * Holds a contents string with a getter and setter, which compress does not read.
	 */
	public class Zip {

		private String contents = null;
		public String getContents() {
			return contents;
		}
		public void setContents(String s) {
			this.contents = s;
		}

		/**
		 * Writes the named file as one zip entry into doctracefile.zip in the working directory,
		 * then reopens that file and echoes each entry's bytes to standard error.
		 */
		public void compress(String file) throws IOException {

			// This writes to a fixed file in the working directory, then reads it back to standard
			// error with both CRC32 values.
			FileOutputStream f1 = new FileOutputStream("doctracefile.zip");
			CheckedOutputStream c1 = new CheckedOutputStream(f1, new CRC32());
			ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(c1));			


			zos.setComment("Here is how we compressed in Java");

			String name = file;

			System.err.println("Zipping file: " + name);
			BufferedReader in = new BufferedReader(new FileReader(name));

			ZipEntry ze = new ZipEntry(name);
			zos.putNextEntry(ze);

			int c;
			while ((c = in.read()) != -1)
				zos.write(c);

			in.close();
			
			System.err.println("Checksum: " + c1.getChecksum().getValue());

			FileInputStream fi = new FileInputStream("doctracefile.zip");
			CheckedInputStream csumi = new CheckedInputStream(fi, new CRC32());
			java.util.zip.ZipInputStream zi = new ZipInputStream(new BufferedInputStream(csumi));

			while ((ze = zi.getNextEntry()) != null) {
				System.err.println("Extracting file " + ze);
				while ((c = zi.read()) != -1)
					System.err.write(c);
				System.err.println();
			}

			System.err.println("Checksum extracted: " + csumi.getChecksum().getValue());


			zi.close();
		}

	}

	/**
	 * Any failure is printed and then rethrown unchecked, so doGet ends with an exception instead
	 * of writing headers.
	 */
	private String doOpenZippedTracefile(String pPath, String pFile) {
		try {
			GZIP compressFile = new GZIP();
			
			// getName keeps only the last component of the request parameter, so any directory
			// part is dropped and the file is looked up directly under the log path.
			compressFile.compress(pPath + File.separator + new File(pFile).getName());		
		} catch(Exception err) {
			err.printStackTrace();
			throw new RuntimeException(err);
		}
		return "";
	}

	/**
	 * Returns the file with every line ending in "\n", which normalises "\r\n" endings. Any read
	 * error gives an empty string, so a missing file produces an empty text/plain body.
	 */
	private String doOpenRAWTracefile(String pPath, String pFile) {

		StringBuffer tempFileContents = new StringBuffer();
		BufferedReader inFile = null;
		try {

			inFile  = new BufferedReader(new FileReader(pPath + File.separator + new File(pFile).getName()));
			String line = null;
			while (( line = inFile.readLine()) != null) {
				tempFileContents.append(line + "\n");
			}						
		} catch(Exception err){
			err.printStackTrace();
			return "";
		} finally {
			if (inFile != null) {
				try {
					// A failure while closing is ignored, because the contents have already been
					// collected.
					inFile.close();
				} catch (IOException e) {
				}
			}
		}
		return tempFileContents.toString();
	}

}
