package com.ibm.doc.conversions;

import com.ibm.afp2pdf.AFP2Pdf;
import com.ibm.afp2pdf.AFP2PdfException;
import com.ibm.doc.base.IPrintPreviewTransform;
import com.ibm.doc.commons.config.DocCfgPreviewTransform;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.incidents.AbstractIncident;
import com.ibm.doc.commons.incidents.BaseIncident;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.FileOutputStream;

/**
 * Preview transform that takes a byte array and converts AFP data to PDF in-process with AFP2Pdf.
 */
public class DocAfp2WebTransforms implements IPrintPreviewTransform {

  //Exception handling
  private static AbstractIncident incident = BaseIncident.getInstance(DocAfp2WebTransforms.class);

  private Runtime mRuntimeEnv;
  private String mProcessCommand = null;

  /**
   * Creates instance of DocAfp2WebTransforms
   */
  public DocAfp2WebTransforms() {
    super();
    mRuntimeEnv = null;
  }

  private void init(String aBaseFileName, String processCommand, String aURL, String cmdOptions)
  {  }
  /***********************************************
   * Allows to set the parameters
   * @param aCfgTrans a DocCfgPreviewTransform object that defines the
   * details of the transform
   ************************************************/
  public void init(DocCfgPreviewTransform aCfgTrans) {  }
  /***********************************************
   * Finalizes instance (a wrapper for transform)
   * cleans up the mess after itself
   ************************************************/
  public void cleanUp() {  }
  /***********************************************
   * Returns status code
   * @return always 0
   ************************************************/
  public int getStatus() {
    // This transform never reports an initialization error.
    return 0;
  }

  /***********************************************
   * Retrieves the information on what type the transform accepts as input
   * @return <code>true</code> if input is taken from a file, <code>false</code> for a byte array
   ************************************************/
  public boolean useFileAsInput() {
    // Callers are to use the byte-array transformData overload with this transform.
    return false;
  }
  /***********************************************
   * Performs actual translation from input to output
   * @param aInFileName an input file name
   * @param aOutFileName an output file name
   * @return the return code of the external command<br>
   *          2 - in case of error
   ************************************************/
  public int transformData(String aInFileName, String aOutFileName) {
    DocTracer tracer = DocTracer.getInstance();
    Process lvProcessRun = null;
    int lvResult = 0;

    // Command, input name and output name are passed as separate arguments, so names with spaces
    // stay whole.
    String[] processCmd = new String[3];

    if (mProcessCommand != null) {
      processCmd[0] = mProcessCommand;
      processCmd[1] = aInFileName;
      processCmd[2] = aOutFileName;

      StringBuffer buf = new StringBuffer(mProcessCommand);
      buf.append(" ");
      buf.append(aInFileName);
      buf.append(" ");
      buf.append(aOutFileName);
      String execCmdString = buf.toString();

      // execCmdString only feeds the trace; it is never executed.
      tracer.traceUser (this, "Transforming Print Preview file " + aInFileName + " with command \"" +
        execCmdString + "\"." );

      try {
        lvProcessRun = mRuntimeEnv.exec(processCmd, null);

        // Blocks until the external process exits; its exit code becomes the return value.
        lvResult = lvProcessRun.waitFor();

        tracer.traceUser (this, "External process ended with return code " + Integer.toString(lvResult) + ".");

        if ( lvResult != 0 ) {
          tracer.traceError (this, "Error executing the command: " + execCmdString + " - rc = " + Integer.toString( lvResult ) );
        }

      } catch (Exception e) {
        // Transformation failed ...
        tracer.traceError (this, "An error occured while converting the print preview data stream to PDF. "  + e.toString());
        lvResult = 2;
      } catch (java.lang.Error e) {
        tracer.traceError (this, "An error occured while converting the print preview data stream to PDF. " + e.toString());
        // Errors such as OutOfMemoryError are reported as 2, the same as exceptions.
        lvResult = 2;
      } // catch
    } else {
      // Return code will be positive
      lvResult = 2;
      tracer.traceError (this, "Transform command is invalid !!");
    }

    return lvResult;
  }
  
  /***********************************************
   * Performs actual translation from input to output
   * @param inData input data as byte array
   * @param aOutFileName an output file name
   * @return 0 - transposition completed<br>
   *          2 - in case of error
   ************************************************/
  public int transformData(byte[] inData, String aOutFileName) {
    int lvResult = 0;
    AFP2Pdf afpObj = null;
    byte[] outStreamBuffer = null;
    String xformConfigFile = null;

    afpObj = new AFP2Pdf();
    DocConfigObject.getInstance();
    DocConfigObject config = DocConfigObject.getInstance();
    DocTracer.getInstance();
    // This lookup runs outside the try block, so an exception here is thrown to the caller instead
    // of becoming 2.
    xformConfigFile = config.getASFServletConfigObject().getPreviewObject()
        .getActiveTransform().getPath();
    
    try {
      afpObj.A2PDocStart2(inData, xformConfigFile);
      // The steps run in this order: start the document, enable messages, transform, then fetch
      // the PDF buffer.
      afpObj.A2PGenerateMessages(true);
      afpObj.A2PXFormDoc();
      outStreamBuffer = afpObj.getPDFOutBuf();
    } catch (AFP2PdfException e) {
      lvResult = 2;
      System.out.println("Transformation failed !");
      e.printStackTrace();
    }
    // The output file is only written when the transformation succeeded.
    if (lvResult == 0) {
      FileOutputStream pdfOut = null;
      try {
        pdfOut = new FileOutputStream(aOutFileName);
        pdfOut.write(outStreamBuffer);
        pdfOut.close();
        pdfOut = null;
      } catch (Exception e) {
        lvResult = 2;
        System.out.println("Writing PDF to file failed !");
        e.printStackTrace();
      } finally {
        try {
          if (pdfOut != null) {
            pdfOut.close();
          }
        } catch (Exception e) {
          // The write error has already been reported.
        }
      }
      try {
        // A2PDocEnd runs after the PDF file stream has been closed.
        afpObj.A2PDocEnd();
      } catch (Exception e) {
        lvResult = 2;
        System.out.println("Writing PDF to file failed !");
        e.printStackTrace();
      }
    }
    // 0 means the PDF was written. 2 means either the transformation or the file write failed.
    return lvResult;
  }
}
