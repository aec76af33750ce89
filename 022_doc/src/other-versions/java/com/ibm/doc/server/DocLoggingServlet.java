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

/*
 * DocLoggingServlet gives access to the trace files in the log location
 * of the runtime context, either through the logging JSP or as a download.
 */
@SuppressWarnings("serial")
public class DocLoggingServlet extends DocBaseServlet
{

	/**
	 * init() delegates to the base servlet initialization
	 * 
	 * @param config ServletConfig
	 */
	public void init(ServletConfig config) throws ServletException
	{
		super.init(config);
	}

	/**
	 * doGet returns the trace file named by the file parameter when download is requested,
	 * otherwise forwards to the logging JSP
	 * <br/>zip format sets gzip headers and compresses the file to doctracefile.gz
	 * <br/>plain format inserts the raw data into the http response buffer
	 * 
	 * @param request HttpServletRequest request instance
	 * @param response HttpServletResponse response instance
	 */
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException
	{
		PrintWriter pw = response.getWriter();
		IRuntimeContext rtc = AbstractRuntimeContext.getInstance();
		RequestDispatcher dispatcher = getServletContext().getRequestDispatcher(
				"/jsp/doclogging.jsp?servletpath="
						+ request.getServletPath());
		if (null != request.getParameter("file"))
		{
			String logLocation = rtc.getLogLocation();
			if (null != request.getParameter("download"))
			{
				if (null != request.getParameter("filetype")
						&& request.getParameter("filetype").equals("zip"))
				{
					String zipped = doOpenZippedTracefile(logLocation, request.getParameter("file"));
					if (null == zipped)
					{
						response.sendError(HttpServletResponse.SC_NOT_FOUND);
						return;
					}
					response.setContentType("application/x-gzip");
					response.setHeader("Content-Disposition",
							"inline; filename=doctracefile.gz;");
					pw.print(zipped);
					pw.flush();
				}
				else if (null != request.getParameter("filetype")
						&& request.getParameter("filetype").equals("plain"))
				{
					String text = doOpenRAWTracefile(logLocation, request.getParameter("file"));
					if (null == text)
					{
						response.sendError(HttpServletResponse.SC_NOT_FOUND);
						return;
					}
					response.setContentType("text/plain");
					pw.print(text);
					pw.flush();
				}
			}
			else
				// display file switch
				dispatcher.forward(request, response);

		}
		else
			//display main list switch
			dispatcher.forward(request, response);
	}

	/**
	 * doPost forwards requests to doGet
	 * @param request HttpServletRequest request instance
	 * @param response HttpServletResponse response instance
	 */
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException
	{
		doGet(request, response);

	}

	/**
	 * doOpenZippedTracefile compresses the contents of the filename specified in the parameter
	 * <br/>in the location specified by the first parameter
	 * <br/>into the file doctracefile.gz and returns an empty string, or null on error
	 * 
	 * @param logLocation source directory containing named file
	 * @param fileName name of file in directory to recompress in gzip format
	 */
	private String doOpenZippedTracefile(String logLocation, String fileName)
	{
		try
		{
			File tracefile = resolveTracefile(logLocation, fileName);
			if (null == tracefile)
			{
				throw new IOException("Trace file not in log location: " + fileName);
			}
			GZIP gz = this.new GZIP();
			gz.compress(tracefile.getPath());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}

		return "";
	}

	/**
	 * doOpenRAWTracefile returns the contents of the filename specified in the parameter
	 * <br/>in the location specified by the first parameter
	 * <br/>as a plain text message, or null on error
	 * 
	 * @param logLocation source directory containing named file
	 * @param fileName name of file in directory to return in plain text
	 */
	private String doOpenRAWTracefile(String logLocation, String fileName)
	{
		StringBuffer sb = new StringBuffer();
		try
		{
			File tracefile = resolveTracefile(logLocation, fileName);
			if (null == tracefile)
			{
				return null;
			}
			BufferedReader bfr = new BufferedReader(new FileReader(tracefile));
			try
			{
				String srcLine = null;
				while ((srcLine = bfr.readLine()) != null)
				{
					sb.append(srcLine + "\n");
				}
			}
			finally
			{
				bfr.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		return sb.toString();
	}

	/**
	 * resolveTracefile returns the named file in the log location,
	 * or null if the name leads outside of the log location
	 * 
	 * @param logLocation source directory containing named file
	 * @param fileName name of file in directory
	 */
	private File resolveTracefile(String logLocation, String fileName) throws IOException
	{
		File base = new File(logLocation + File.separator).getCanonicalFile();
		File target = new File(logLocation + File.separator + fileName).getCanonicalFile();
		for (File parent = target.getParentFile(); parent != null; parent = parent.getParentFile())
		{
			if (parent.equals(base))
			{
				return target;
			}
		}
		return null;
	}

	/**
	 * GZIP compresses a text file into doctracefile.gz
	 * and echoes the decompressed content to standard output.
	 * 
	 */
	public class GZIP
	{
		public void compress(String compressableFileName) throws IOException
		{
			synchronized (DocLoggingServlet.class)
			{
				BufferedReader br = new BufferedReader(new FileReader(
						compressableFileName));
				
				BufferedOutputStream out = new BufferedOutputStream(
						new GZIPOutputStream(
								new FileOutputStream("doctracefile.gz")));
				int bytein = 0;
				while ((bytein = br.read()) != -1)
				{
					out.write(bytein);
				}
				br.close();
				out.close();

				BufferedReader in = new BufferedReader(new InputStreamReader(
						new GZIPInputStream(new FileInputStream("doctracefile.gz"))));
				try
				{
					String line;
					while ((line = in.readLine()) != null)
						System.out.println(line);
				}
				finally
				{
					in.close();
				}
			}
		}
	}

	/**
	 * <br/>Zip compresses a text file to doctracefile.zip which can then be unzipped by compatible programs.
	 * 
	 */
	public class Zip
	{
		private String contents = null;

		public String getContents()
		{
			return contents;
		}

		public void setContents(String contents)
		{
			this.contents = contents;
		}

		public void compress(String zippableFileName) throws IOException
		{

			FileOutputStream f = new FileOutputStream("doctracefile.zip");
			CheckedOutputStream csum = new CheckedOutputStream(f, new CRC32());

			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
					csum));
			out.setComment("Here is how we compressed in Java");
			System.err.println("Zipping file: " + zippableFileName);
			BufferedReader br = new BufferedReader(
					new FileReader(zippableFileName));
			out.putNextEntry(new ZipEntry(zippableFileName));
			int c;
			while ((c = br.read()) != -1)
			{
				out.write(c);
			}
			br.close();
			out.close();
			System.err.println("Checksum: " + csum.getChecksum().getValue());

			// Now, extract the file.
			FileInputStream fi = new FileInputStream("doctracefile.zip");
			CheckedInputStream csumi = new CheckedInputStream(fi, new CRC32());
			ZipInputStream in2 = new ZipInputStream(new BufferedInputStream(
					csumi));
			ZipEntry ze;
			while ((ze = in2.getNextEntry()) != null)
			{
				System.err.println("Extracting file " + ze);
				while ((c = in2.read()) != -1)
					System.err.write(c);
				System.err.println();
			}
			System.err.println("Checksum extracted: "
					+ csumi.getChecksum().getValue());
			in2.close();

		}
	}

}
