/*
 * Converts a print preview input file into an output file by running one configured external
 * command as a child process, and reports status as 0 for success and 2 for failure.
 * init(DocCfgPreviewTransform) reads the command from the configuration and keeps it only if a
 * file exists at that path. Otherwise mProcessCommand stays null, so getStatus returns 2 and
 * transformData returns 2 without starting anything. init must therefore be called before
 * transformData for any conversion to run.
 */
package com.ibm.doc.conversions;

import com.ibm.doc.base.IPrintPreviewTransform;
import com.ibm.doc.commons.config.DocCfgPreviewTransform;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.File;

/**
 * Print preview transform that runs the configured Infoprint Server command
 * on an input file.
 */
public class DocInfoPrintTransform implements IPrintPreviewTransform {
	/**
	 * Null until init finds an existing command file, and null marks the transform as unusable.
	 */
	private String mProcessCommand = null;

	/**
	 * default constructor
	 */
	public DocInfoPrintTransform() {
	}

	private void init(String sCPath, String sCommand, String sURL, String sOptions) {
		DocTracer tracer = DocTracer.getInstance();

		mProcessCommand = sCommand;

		// A missing configuration entry and a path that does not exist both end with the field set
		// to null.
		if (mProcessCommand == null) {
			tracer.traceError(this, "Infoprint Server command entry not found in configuration !!");
		} else {
			tracer.traceUser(this, "Infoprint Server command is: " + mProcessCommand);
			// Ensure it really exists
			File f = new File(mProcessCommand);
			if (!f.exists()) {
				tracer.traceError(this, "Error: Infoprint Server command (" + mProcessCommand + ") doesn't exist !!");
				mProcessCommand = null;
			}
		}
	}

	/**
	 *		Override init() in IPrintPreviewTransform
	 */
	public void init(DocCfgPreviewTransform aCfgTrans) {
		// A null configuration leaves the field unchanged, which is null on a fresh object, so the
		// status stays 2.
		if (aCfgTrans != null) {
			String sCommand = aCfgTrans.getCommand();
			String sCPath = aCfgTrans.getPath();
			String sOptions = aCfgTrans.getCommandOptions();
			String sURL = aCfgTrans.getURL();
			init(sCPath, sCommand, sURL, sOptions);
		}
	}

	/**
	 *		Override cleanUp() in IPrintPreviewTransform
	 */
	public void cleanUp() {
	}

	/**
	 *		Override getStatus() in IPrintPreviewTransform
	 */
		public int getStatus() {
			int iRC = 0;
	
			// 0 means a usable command is set; 2 means none is.
			if (mProcessCommand == null) {
				iRC = 2;
			}
	
			return iRC;
	}

	public boolean useFileAsInput() {
		return true;
	}
	
	/**
	 *		Override transformData() in IPrintPreviewTransform
	 */
	public int transformData(String sInputFileName, String sOutputFileName) {
		DocTracer tracer = DocTracer.getInstance();
		int iRC = 0;
		String[] asArgs = null;
		
		// The arguments go to ProcessBuilder as separate array elements, so a space inside a file
		// name stays within one argument; sCommand is built only for trace messages.
		if (mProcessCommand != null) {
			// command line: <command> <input file> <output file>
			asArgs = new String[3];
			asArgs[0] = mProcessCommand;
			asArgs[1] = sInputFileName;
			asArgs[2] = sOutputFileName;
			StringBuffer sbOutput = new StringBuffer(mProcessCommand);
			sbOutput.append(" ");
			sbOutput.append(sInputFileName);
			sbOutput.append(" ");
			sbOutput.append(sOutputFileName);
			String sCommand = sbOutput.toString();
			tracer.traceUser(this, "Transforming Print Preview file " + sInputFileName + " with command \"" + sCommand + "\".");
			try {
				// The child inherits this process's environment. Its output and error text are
				// discarded, so a full pipe cannot block it.
				Process p = new ProcessBuilder(asArgs).redirectErrorStream(true)
						.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
				// Blocks until the child exits, and its exit code becomes the return value: a
				// command exiting with 1 makes transformData return 1, not 2.
				iRC = p.waitFor();
				tracer.traceUser(this, "External process ended with return code " + Integer.toString(iRC) + ".");
	
				if (iRC != 0) {
					tracer.traceError(this, "Error executing the command: " + sCommand + " - rc = " + Integer.toString(iRC));
				}
			} catch (Exception e) {
				tracer.traceError(this, "An error occured while converting the print preview data stream to PDF. " + e.toString());
				// A failure to start the command, or an interruption while waiting, is reported as
				// 2.
				iRC = 2;
			} catch (Error e) {
				tracer.traceError(this, "An error occured while converting the print preview data stream to PDF. " + e.toString());
				iRC = 2;
			}
		} else {
			iRC = 2;
			tracer.traceError(this, "Transform command is invalid !!");
		}
		
		return iRC;
 	}

	public int transformData(byte[] byInput, String sOutputFileName)
	{
		// Byte input is never converted and always returns the failure code 2.
		return 2;
	}
	
} // class
