package com.ibm.doc.base;

import java.io.File;
import java.io.FilenameFilter;

/**
 *
 * DocFilenameFilter
 * Purpose.
 * Class name      [DocFilenameFilter]
 * When this class gets instantiated with a type of file, then it can
 * be passed to methods that accept a FilenameFilter object, and these
 * methods will automatically use this class' "accept" method to check
 * each name to see if it should be included in the list.
 * API description:      Class methods.
 * Process:              None
 * Exceptions produced:  None
 * Logic:                -none-
 *
 */
public class DocFilenameFilter implements FilenameFilter
{

    //---------------------------------------------------------------------
    // Member data
    private String      mExtension = null;

    //---------------------------------------------------------------------
    // Class Methods
    //---------------------------------------------------------------------

    /**
     * public constructor, requiring only the type of file to be found.
     * Only files with the extension of that type will be accepted by
     * this FilenameFilter's "accept" method.
     * @param fileType int file type (1=xml, 2=xsl, 3=dic, 4=trc, 5=log,
     *                     6=afp, 7=pdf, anything else=txt)
     */
    public DocFilenameFilter(int fileType)
    {
        // ------------------------------------------------
        // Pickup the parsed file type and set extension...
        // ------------------------------------------------
        switch (fileType)
        {
            // Type codes map to extensions. Any code outside 1 to 7 falls back to "txt".
            case DocBasics.XMLEXTENSIONFILTERMODE : mExtension = "xml";
                                              break;
            case DocBasics.XSLEXTENSIONFILTERMODE : mExtension = "xsl";
                                              break;
            case DocBasics.DICEXTENSIONFILTERMODE : mExtension = "dic";
                                              break;
            case DocBasics.TRCEXTENSIONFILTERMODE : mExtension = "trc";
                                              break;
            case DocBasics.LOGEXTENSIONFILTERMODE : mExtension = "log";
                                              break;
            case DocBasics.AFPEXTENSIONFILTERMODE : mExtension = "afp";
                                              break;
            case DocBasics.PDFEXTENSIONFILTERMODE : mExtension = "pdf";
                                              break;
            default : mExtension = "txt";
        }//switch
        //---------------------------------------------------------------------
    }

    /**
     * This method is invoked each time a filename needs to be checked.
     * It should accept or reject the filename, depending upon whether
     * or not it ends with the extension for this DocFilenameFilter.
     * @param dir File parent directory
     * @param name String filename
     * @return boolean indicating if the file ends with the extension of
     *                 this FilenameFilter.
     */
    public boolean accept(File dir, String name)
    {
        // Only the name's suffix is matched, with no dot and case-sensitively. With "xml",
        // "notesxml" is accepted and "A.XML" is rejected. dir is ignored, and a null name throws
        // NullPointerException.
        return name.endsWith(mExtension);
    }

} //class DocFilenameFilter
