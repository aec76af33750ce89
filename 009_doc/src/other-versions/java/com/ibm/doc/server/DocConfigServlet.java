/*
 * Supplies configuration servlets with shared setup, file checks, path resolution, NLS lookup and
 * page rendering. For two servlet names, init creates the logger and network-configuration
 * singletons, and any failure is recorded in the parent's init-error fields through
 * handleInitError. The path helpers try a candidate path first and then fall back to locations
 * under the document root or the installation path. buildForm renders pages by running an XSLT
 * stylesheet over an XML file, with labels from getNLSDataHashtable passed in by
 * setTransformerNLSDataParameters, so both key lists must stay in step. init creates the helper
 * that buildForm installs as the XSLT error listener.
 */
package com.ibm.doc.server;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.util.DocLogger;
import com.ibm.doc.util.DocNLSBaseObject;
import com.ibm.doc.util.DocNetworkConfigObject;
import com.ibm.doc.util.DocTracer;
import com.ibm.doc.util.DocXSLHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
* The DocConfigServlet is a base class for servlets with configuration data.
*/
public class DocConfigServlet extends DocServlet
{
    /**
     * Platform path separator, read once at class load, for example "/" on Unix-like systems or
     * "\" on Windows. Every path built, split or normalised below uses it, so a path written with
     * the other separator is neither split by it nor seen as ending in a separator.
     */
    public static final String FILE_SEPARATOR = System.getProperty("file.separator");

    private static final boolean DAISYSUPPORT = true;
    /**
     * Prefix for the init start and end trace lines.
     */
    private static final String SERVLETNAME = "DocConfigServlet";
    /**
     * Default NLS object. When it is non-null, handleInitError takes its localized texts from it,
     * and otherwise fixed English texts are used; getDefNLSObject hands the same object to
     * subclasses.
     */
    private DocNLSBaseObject mDefNLSObj = null; // Default language;

    /**
     * XSLT message helper that buildForm registers as error listener on both the factory and the
     * transformer. It is created at the very end of init, so it stays null when init leaves early
     * through an error branch.
     */
    private DocXSLHelper mXHelper = null;

    /********************************************************/
    /*    Servlet initialization method                     */
    /********************************************************/

    /**
     * Servlet initialization method.
     *
     * @param aConfig Servlet configuration object
     * @param aServletName Servlet name
     */
    public void init(ServletConfig aConfig, String aServletName) throws ServletException
    {
        // Parent initialization runs first; it sets mInitError, which decides below whether the
        // singletons are built at all.
        super.init(aConfig);

        // Only these two servlet names create the logger and network-configuration singletons. Any
        // other name skips the whole block, including the parent error check, and only creates the
        // XSLT helper.
        if (aServletName.equals("DocASFServerConfigServlet") || aServletName.equals("DocASFNetworkConfigServlet"))
        {
            // Singletons are built only when the parent initialized without error; otherwise the
            // else branch records DOC1000E and returns.
            if (super.mInitError == false)
            {
                DocLogger lLogger = null;
                // The tracer is taken from its singleton without a null check, so it must exist
                // once the parent has initialized successfully.
                DocTracer lTracer = DocTracer.getInstance();

                lTracer.traceUser(this, concat(new String[]{SERVLETNAME, " init() started"}));

                // Create instance of global log class
                try
                {
                    // createInstance must come before getInstance: the logger singleton is built
                    // with the default NLS object and then fetched. An exception from either step
                    // is reported as DOC1017E and ends init before the network object or the XSLT
                    // helper is created.
                    DocLogger.createInstance(mDefNLSObj);
                    lLogger = DocLogger.getInstance();
                }
                catch (Exception lex)
                {
                    handleInitError("DOC1017E", "The instance of the log object could not be created", lex.toString());
                    return;
                }
                // Test whether the DocLogger instance has been created.
                if (lLogger != null)
                {
                    // Startup entries are written only when a logger is present. The second entry
                    // gets two three-space arguments and the third gets none.
                    lLogger.log("DOC1070I", new String[]{"1.1.6.38.1060"}, this);
                    lLogger.log("DOC1071I", new String[]{"   ", "   "}, this);
                    lLogger.log("DOC1072I", null, this);
                }
                else
                {
                    // getInstance returning null after a successful createInstance is treated like
                    // a creation failure: same message number, but a details text naming the null
                    // return.
                    handleInitError("DOC1017E", "The instance of the log object could not be created", "The method \"getInstance()\" returned a null pointer.");
                    return;
                }

                // Create instance of the network configuration object
                try
                {
                    // The network-configuration singleton is created after logging is available,
                    // so a failure here can still be logged. On failure DOC1021E is recorded and
                    // init returns without creating the XSLT helper.
                    DocNetworkConfigObject.createInstance();
                }
                catch (Exception lex)
                {
                    handleInitError("DOC1021E", "The instance of the network configuration object could not be retrieved from the global configuration object", lex.toString());
                    return;
                }

                lTracer.traceUser(this, concat(new String[]{SERVLETNAME, " init() ended"}));

            } // no error return
            else
            {
                // Parent initialization failed: record DOC1000E with empty details and leave
                // without building the singletons or the helper.
                handleInitError("DOC1000E", "An error occurred during the initialization of the servlet parent class.", "");
                return;
            }
        }  // end of servlet name check
        // Reached on success and for servlet names outside the checked pair; each early return
        // above skips this line.
        mXHelper = new DocXSLHelper();
    } // end of init()


    /**
     * Handle errors during servlet initialization. <br>
     * <b>Note</b>: This method should only be called from <CODE>init()</CODE>.
     *
     * @param aNumber Error number for i18n.
     * @param aText Error text for i18n.
     * @param aDetails Error details for caching potential exception message.
     */
    private void handleInitError(String aNumber, String aText, String aDetails)
    {
        // Logger and tracer are fetched separately because either may be missing here, for example
        // when this is called because the logger could not be created. Each output channel below
        // has its own null check.
        DocLogger lLogger = DocLogger.getInstance();
        DocTracer lTracer = DocTracer.getInstance();
        StringBuffer lBuff = new StringBuffer();

        // Marks the servlet as failed in the parent's shared fields, which is how code outside
        // init learns of the error.
        super.mInitError = true;

        super.mInitErrorNumber = aNumber;
        // A null error number is stored as the text "null", so the log line and the logger call
        // below still get a string.
        if (super.mInitErrorNumber == null)
        {
            super.mInitErrorNumber = new String("null");
        }
        // The headline text is always the generic initialization-failure message, localized when
        // an NLS object exists. The specific error appears only in the number and the details.
        if (mDefNLSObj != null)
        {
            super.mInitErrorText = mDefNLSObj.getMessage("DOC1010E");
        }
        else
        {
            super.mInitErrorText = "An error occurred during the initialization of the servlet.";
        }

        // Details start with the localized message for the error number, or the caller's English
        // text when there is no NLS object, then a space, then aDetails when it is non-null.
        if (mDefNLSObj != null)
        {
            lBuff.append(mDefNLSObj.getMessage(super.mInitErrorNumber));
            lBuff.append(" ");
        }
        else
        {
            lBuff.append(aText);
            lBuff.append(" ");
        }
        if (aDetails != null)
        {
            lBuff.append(aDetails);
        }
        super.mInitErrorDetails = lBuff.toString();

        // The buffer is reused for the single line sent to the tracer and the servlet log,
        // "NUMBER: text (details)". Without NLS, ("DOC1017E", "The instance of the log object
        // could not be created", "x") gives "DOC1017E: An error occurred during the initialization
        // of the servlet. (The instance of the log object could not be created x)".
        lBuff.setLength(0);
        lBuff.append(super.mInitErrorNumber);
        lBuff.append(": ");
        lBuff.append(super.mInitErrorText);
        lBuff.append(" (");
        lBuff.append(super.mInitErrorDetails);
        lBuff.append(")");

        // The logger receives message numbers only, first the generic DOC1010E and then the
        // specific number, and formats the texts itself.
        if (lLogger != null)
        {
            lLogger.log("DOC1010E", null, this); // "Log: An error occurred during the initialization of the servlet"
            lLogger.log(super.mInitErrorNumber, null, this);
        }
        if (lTracer != null)
        {
            lTracer.traceError(this, lBuff.toString());
        }
        // The container log is written only when the parent stored a servlet context, so the error
        // can still be seen when logger and tracer are absent.
        if (super.mServletContext != null)
        {
            super.mServletContext.log(lBuff.toString());
        }
    }

    /**
     * checkFileAccess method Checks the existence and read/write rights of the file.
     *
     * @param aFileName File name to check.
     * @param aExists exists flag: true/false.
     * @param aRead readable flag: true/false.
     * @param aWrite writable flag: true/false.
     *
     * @return    java.lang.Boolean return code: True or False
     */
    protected boolean checkFileAccess(String aFileName, boolean aExists, boolean aRead, boolean aWrite)
    {
        // Compares the file's actual state with all three expected flags and succeeds only when
        // each one matches exactly, so expecting false is a real requirement, not a don't-care.
        File lFile = new File(aFileName);
        boolean vFileExists = false;
        boolean vFileReadable = false;
        boolean vFileWritable = false;
        int vRC = 0;

        // A missing file keeps readable and writable false, so (false, false, false) is the only
        // request that succeeds for it. A SecurityException from a permission probe counts as the
        // permission not being granted.
        if (lFile.exists())
        {
            vFileExists = true;
            try
            {
                if (lFile.canRead())
                {
                    vFileReadable = true;
                }
            }
            catch (SecurityException vEx)
            {
                vFileReadable = false;
            }
            try
            {
                if (lFile.canWrite())
                {
                    vFileWritable = true;
                }
            }
            catch (SecurityException vEx)
            {
                vFileWritable = false;
            }
        }

        // Example: for an existing read-only file, (true, true, false) returns true, while (true,
        // true, true) returns false because the writable flag differs.
        if ((vFileExists == aExists) && (vFileReadable == aRead) && (vFileWritable == aWrite))
        {
            vRC = 0;
        }
        else
        {
            vRC = -1;
        }

        // vRC only carries the outcome: -1 maps to false and 0 to true.
        if (vRC == -1)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * getValue method.
     *
     * @param aRequest      HttpServletRequest object
     * @param aParamaterName Parameter name
     * @return    String The trimmed parameter value or null
     */
    protected String getValue(HttpServletRequest aRequest, String aParamaterName)
    {
        // An absent parameter comes back as null and an empty value unchanged. Any other value is
        // trimmed, so "  abc " becomes "abc" and a value of only blanks becomes an empty string.
        String vName = aRequest.getParameter(aParamaterName);
        if ((vName != null) && (vName.length() > 0))
        {
            vName = vName.trim();
        }
        return vName;
    }


    /**
     * Method:     isDirectoryExisting
     * Description:This method checks, whether the given String Object is a (valid) directory string
     *
     * @param    java.lang.String    aDirectoryName
     * @return    java.lang.Boolean    return code
     */
    protected boolean isDirectoryExisting(String aDirectoryName)
    {
        // True only when the path names an existing directory; a plain file or a missing path
        // gives false.
        File vFile = new File(aDirectoryName);
        boolean vBooReturn = false;
        if (vFile != null)
        {
            try
            {
                if (vFile.isDirectory())
                {
                    vBooReturn = true;
                }
            }
            catch (SecurityException vEx)
            {
                vBooReturn = false;
                // A denied access check is traced and reported as "not a directory" instead of
                // being thrown.
                doErrorTrace("DocConfigServlet isDirectoryExisting(" + aDirectoryName + ") " + "Security Exception = " + vEx.toString());
            }

        }
        return vBooReturn;
    }

    /**
     * Method:     isFileExisting
     * Description:This method checks, whether the given String Object is a (valid) file string
     *
     * @param    java.lang.String    aFileName
     * @return    java.lang.Boolean    return code
     */
    protected boolean isFileExisting(String aFileName)
    {
        // True for any existing path, file or directory. Unlike the readable and writable checks
        // there is no catch here, so a SecurityException from exists propagates to the caller.
        File vFile = new File(aFileName);
        boolean vBooReturn = false;
        if (vFile != null)
        {
            if (vFile.exists())
            {
                vBooReturn = true;
            }
        }
        return vBooReturn;
    }

    /**
     * Method:     isFileReadable.
     *
     * Description:This method checks, whether the given String Object is a (valid) readable file string
     *
     * @param    java.lang.String    aFileName
     * @return    java.lang.Boolean    return code
     */
    protected boolean isFileReadable(String aFileName)
    {
        // A missing file gives false without probing permissions. A SecurityException from canRead
        // is traced and also gives false.
        File vFile = new File(aFileName);
        boolean vBooReturn = false;
        if (vFile.exists())
        {
            try
            {
                if (vFile.canRead())
                {
                    vBooReturn = true;
                }
            }
            catch (SecurityException vEx)
            {
                vBooReturn = false;
                doErrorTrace("DocConfigServlet isFileReadable(" + aFileName + ") " + " Security Exception = " + vEx.toString());
            }
        }
        return vBooReturn;
    }

    /**
     * Method:     isFileWriteable.
     *
     * Description:This method checks, whether the given String Object is a (valid) writable file string
     *
     * @param    java.lang.String    aFileName
     * @return    java.lang.Boolean    return code
     */
    protected boolean isFileWriteable(String aFileName)
    {
        // Same pattern as isFileReadable, using canWrite: false for a missing file or a denied
        // check, and only the denied check is traced.
        File vFile = new File(aFileName);
        boolean vBooReturn = false;
        if (vFile.exists())
        {
            try
            {
                if (vFile.canWrite())
                {
                    vBooReturn = true;
                }
            }
            catch (SecurityException vEx)
            {
                vBooReturn = false;
                doErrorTrace("DocConfigServlet isFileWriteable(" + aFileName + ") " + " Security Exception = " + vEx.toString());
            }
        }
        return vBooReturn;
    }

    /**
     * Do log message.
     *
     * @param aRef Message number
     * @param aArgs message arguments
     */
    protected void doLog(String aRef, String[] aArgs)
    {
        // Logging is skipped silently when the logger singleton is unavailable, for instance after
        // logger creation failed in init, so callers need no null checks of their own.
        DocLogger vLogger = DocLogger.getInstance();
        if (vLogger != null)
        {
            vLogger.log(aRef, aArgs, this);
        }
    }

    /**
     * doPerfTrace method: Do performance trace entry
     *
     * @param aMsg Message string to trace
     */
    protected void doPerformanceTrace(String aMsg)
    {
        // Performance trace entry; skipped when no tracer instance exists.
        DocTracer vTracer = DocTracer.getInstance();
        if (vTracer != null)
        {
            vTracer.tracePerformance(this, aMsg);
        }
    }

    /**
     * doUserTrace method: Do user trace entry
     *
     * @param aMsg Message string to trace
     */
    protected void doUserTrace(String aMsg)
    {
        // User trace entry, used for most diagnostic output in this class; skipped when no tracer
        // exists.
        DocTracer vTracer = DocTracer.getInstance();
        if (vTracer != null)
        {
            vTracer.traceUser(this, aMsg);
        }
    }

    /**
     * doErrorTrace method
     * Do error trace entry
     * @param aMsg Message string to trace
     */
    protected void doErrorTrace(String aMsg)
    {
        // Error trace entry, used by the file checks and the buildForm failure paths; skipped when
        // no tracer exists.
        DocTracer vTracer = DocTracer.getInstance();
        if (vTracer != null)
        {
            vTracer.traceError(this, aMsg);
        }
    }

    /**
     * getCorrectFullDirectoryName method.
     *
     * @param aServletName Servlet name
     * @param aDirectoryName Directory name as given with the servlet init parameter
     * @param aServletContextDocumentRoot Servlet context document root (address space)
     * @param aInstallationPath Installation path (china root path)
     * @param aCandidate Full directory name as given with the servlet init parameter
     * @return String the correct full directory name
     */

    protected String getCorrectFullDirectoryName(String aServletName, // e.g. ASFServerConfigServlet
                                                 String aDirectoryName, // e.g. xsl, css, LSDataFmtConv\cd
                                                 String aServletContextDocumentRoot, // e.g. /opt/IBM/WebSphere/AppServer/WebAS/profiles/Custom01190Node01/httpd/htdocs/unsecureds_midtier
                                                 String aInstallationPath, // e.g. /opt/IBM/Viewer
                                                 String aCandidate) // e.g. /opt/IBM/Viewer/lsdatafmtconv.config/cd.txt
    {
        // Resolves a directory in two steps: the candidate if it exists, otherwise the fixed "xsl"
        // directory under the document root if that exists, else null. The servlet name, directory
        // name and installation path are only traced.
        String vStrCorrectFullDirectoryName = null;
        String vStrFullFileName = null;
        String vStrDirectoryName = null;

        DocTracer.getInstance().traceUser(this, " getCorrectFullDirectoryName() aServletname      = " + aServletName);
        DocTracer.getInstance().traceUser(this, " getCorrectFullDirectoryName() aDirectoryName    = " + aDirectoryName);
        DocTracer.getInstance().traceUser(this, " getCorrectFullDirectoryName() aServletContextDocumentRoot = " + aServletContextDocumentRoot);
        DocTracer.getInstance().traceUser(this, " getCorrectFullDirectoryName() aInstallationPath = " + aInstallationPath);
        DocTracer.getInstance().traceUser(this, " getCorrectFullDirectoryName() aCandidateFullDirectoryName      = " + aCandidate);

        // The candidate must be non-null. Any existing path, file or directory, is accepted as it
        // is.
        File vFile = new File(aCandidate);
        if ((vFile != null) && vFile.exists())
        {
            vStrCorrectFullDirectoryName = aCandidate;
        }
        else
        {
            // A separator is inserted only when the root lacks one, so the roots "/srv/root" and
            // "/srv/root/" both give "/srv/root/xsl".
            vStrFullFileName = new StringBuffer(aServletContextDocumentRoot).append(aServletContextDocumentRoot.endsWith(FILE_SEPARATOR) ? "" : FILE_SEPARATOR).append("xsl").toString();

            vFile = new File(vStrFullFileName);
            if ((vFile != null) && vFile.exists())
            {
                vStrCorrectFullDirectoryName = vStrFullFileName;
            }
        }
        // A null result means neither the candidate nor the fallback exists.
        DocTracer.getInstance().traceUser(this, " getCorrectFullDirectoryName() vCorrectFullDirectoryName      = " + vStrCorrectFullDirectoryName);
        return vStrCorrectFullDirectoryName;
    }

    /**
     * getCorrectFullFileName method.
     *
     * @param aServletName Servlet name
     * @param aFileExtension File extension
     * @param aFileName File name
     * @param aFileSubdirectory File sub directory: config or xsl directory
     * @param aServletContextDocumentRoot Servlet context document root
     * @param aInstallationPath Installation path (china root path)
     * @return String the correct full file name
     */
    protected String getCorrectFullFileName(String aServletName, String aFileExtension, String aFileName, String aFileSubdirectory,
                                            String aServletContextDocumentRoot, String aInstallationPath, String aCandidateFullFileName)
    {
        // Looks first at the candidate path or, when the candidate is null or empty, at
        // subdirectory plus file name. If that does not exist, it builds one fallback path from
        // the extension and the servlet name and returns it only if it exists, else null.
        String vStrCorrectFullFileName = null;
        String vStrFullFileName = null;
        String vStrDirectoryName = null;

        DocTracer.getInstance().traceUser(this, " getCorrectFullFileName() aServletname      = " + aServletName);
        DocTracer.getInstance().traceUser(this, " getCorrectFullFileName() aFileExtension    = " + aFileExtension);
        DocTracer.getInstance().traceUser(this, " getCorrectFullFileName() aFileName         = " + aFileName);
        DocTracer.getInstance().traceUser(this, " getCorrectFullFileName() aFileSubdirectory = " + aFileSubdirectory);
        DocTracer.getInstance().traceUser(this, " getCorrectFullFileName() aServletContextDocumentRoot = " + aServletContextDocumentRoot);
        DocTracer.getInstance().traceUser(this, " getCorrectFullFileName() aInstallationPath = " + aInstallationPath);
        DocTracer.getInstance().traceUser(this, " getCorrectFullFileName() aCandidateFullFileName      = " + aCandidateFullFileName);
        //
        // Form the LSDataFmtconv default file name and check its existence
        //
        if ((aFileSubdirectory != null) && (aFileSubdirectory.endsWith(FILE_SEPARATOR) == false))
        {
            // The subdirectory gets a trailing separator so that appending the bare file name
            // gives a valid path.
            aFileSubdirectory = new StringBuffer(aFileSubdirectory).append(FILE_SEPARATOR).toString();
        }
        String vStrFullFileNameToBeChecked = null;
        // A non-empty candidate wins. The subdirectory is used only when there is no candidate,
        // and it must then be non-null.
        if ((aCandidateFullFileName != null) && (aCandidateFullFileName.length() > 0))
        {
            vStrFullFileNameToBeChecked = aCandidateFullFileName;
        }
        else
        {
            vStrFullFileNameToBeChecked = new StringBuffer(aFileSubdirectory).append(aFileName).toString();
        }

        // An existing first choice is returned at once; the root and installation path are not
        // examined at all in that case.
        File vFile = new File(vStrFullFileNameToBeChecked);
        if ((vFile != null) && vFile.exists())
        {
            vStrCorrectFullFileName = vStrFullFileNameToBeChecked;
            DocTracer.getInstance().traceUser(this, " getCorrectFullFileName() vCorrectFullFileName      = " + vStrCorrectFullFileName);
        }
        else
        {
            // Both roots are made to end in a separator before the fallback is built; both must be
            // non-null on this path.
            if (aServletContextDocumentRoot.endsWith(FILE_SEPARATOR) == false)
            {
                aServletContextDocumentRoot = new StringBuffer(aServletContextDocumentRoot).append(FILE_SEPARATOR).toString();
            }
            if (aInstallationPath.endsWith(FILE_SEPARATOR) == false)
            {
                aInstallationPath = new StringBuffer(aInstallationPath).append(FILE_SEPARATOR).toString();
            }

            // Stylesheets (extension exactly "xsl", case-sensitive) are looked for under the
            // document root, without the subdirectory: root "/srv/root/" and file "form.xsl" give
            // "/srv/root/xsl/form.xsl".
            if (aFileExtension.equals("xsl")) // /opt/IBM/WebSphere/AppServer/WebAS/profiles/Custom01190Node01/httpd/htdocs/unsecureds_midtier/xsl/filename.xsl
            {
                vStrCorrectFullFileName = new StringBuffer(aServletContextDocumentRoot).append("xsl").append(FILE_SEPARATOR).append(aFileName).toString();
            }
            else
            {
                // For other extensions, this one servlet name reads from the "etc" directory of
                // the installation path: "/app/" and "hosts.txt" give "/app/etc/hosts.txt".
                if (aServletName.equals("DocASFNetworkConfigProcessServlet"))
                {                            // e.g. /opt/IBM/Viewer/etc/filename.txt
                    vStrCorrectFullFileName = new StringBuffer(aInstallationPath).append("etc").append(FILE_SEPARATOR).append(aFileName).toString();
                }
                else
                {                                            // e.g. /opt/IBM/Viewer/config/filename.cfg or /opt/IBM/Viewer/lsdatafmtconv.config/filename.txt
                    // Every other servlet uses the "config" directory of the installation path:
                    // "/app/" and "server.cfg" give "/app/config/server.cfg".
                    vStrCorrectFullFileName = new StringBuffer(aInstallationPath).append("config").append(FILE_SEPARATOR).append(aFileName).toString();
                }
            }

            DocTracer.getInstance().traceUser(this, " getCorrectFullFileName() vCorrectFullFileName      = " + vStrCorrectFullFileName);

            // The fallback is checked once. If it is missing, null is returned, so callers must
            // handle null; both outcomes are written to the error trace.
            vFile = new File(vStrCorrectFullFileName);
            if ((vFile != null) && vFile.exists())
            {
                DocTracer.getInstance().traceError(this, " getCorrectFullFileName() File vCorrectFullFileName  = " + vStrCorrectFullFileName + " exists");
            }
            else
            {
                DocTracer.getInstance().traceError(this, " getCorrectFullFileName() Error : File vCorrectFullFileName  = " + vStrCorrectFullFileName + " does not exist ");
                vStrCorrectFullFileName = null;
            }
        }
        return vStrCorrectFullFileName;
    }

    /**
     * getDirectoryPart method:
     * This method checks if a filename contains a directory part. If the filename contains a directory part
     * it returns the directory part of the filename. If the filename doesn't contain a directory part it
     * returns the filename itself.
     *
     * @param aFileName String filename
     * @return String - a directory part of aFileName or aFileName itself
     */
    protected String getDirectoryPart(String aFileName)
    {
        // Cuts at the last platform separator: "/a/b/c.txt" gives "/a/b", "c.txt" has no separator
        // and is returned whole, and "/c.txt" gives an empty string.
        String vDirectoryName = null;

        int i;
        i = aFileName.lastIndexOf(FILE_SEPARATOR);
        if (i < 0)
        {
            vDirectoryName = aFileName;
        }
        else
        {
            vDirectoryName = aFileName.substring(0, i);
        }
        return vDirectoryName;
    }

    /**
     * Create product version info string.
     *
     * @return String Product version info line item string
     */
    protected String getProductVersion()
    {
        // Built from fixed literals joined by a dot, giving the same string init logs at startup;
        // nothing is read at run time.
        return ("1.1.6.38" + "." + "1060");
    }


    /**
     * Returns the error message string for the given data.
     *
     * @param aNLSObject NLS object for i18n
     * @param aNumber Message number for formatting the message. The message is expected to be in the NLS object.
     * @param aArgs message formatting arguments for formatting the message. The message is expected to be in the NLS object.
     * @return The message string.
     */
    protected String makeErrorMessage(DocNLSBaseObject aNLSObject, String aNumber, String[] aArgs)
    {
        // With an NLS object the text is localized and prefixed with the number. Without one, a
        // fixed English table is used and any arguments are ignored.
        String lMsg = null;
        int lMsgNo = 0;

        if (aNLSObject != null)
        {
            if (aArgs != null)
            {
                lMsg = aNLSObject.getMessage(aNumber, aArgs);
            }
            else
            {
                lMsg = aNLSObject.getMessage(aNumber);
            }
            // The result is the number, a space and the message, for example "DOC1017E " followed
            // by the localized text.
            lMsg = new StringBuffer(aNumber).append(" ").append(lMsg).toString();
        }
        else
        {
            // Static messages
            if (aNumber == null)
            {
                lMsgNo = 0;
            }
            else if (aNumber.length() >= 8)
            {
                // Only numbers of at least eight characters are parsed, and characters 3 to 6 are
                // read as the numeric part, so "DOC1017E" yields 1017. Those four characters must
                // be digits, or parseInt throws an uncaught NumberFormatException. Null or shorter
                // numbers map to 0, which leads to the default text.
                lMsgNo = Integer.parseInt(aNumber.substring(3, 7));
            }
            else
            {
                lMsgNo = 0;
            }
            // Each case returns its fixed text with a literal prefix, so any eight-character
            // number with the same four digits, such as "XYZ1017E", still gets the DOC1017E text.
            switch (lMsgNo)
            {
                case 1000 :
                    lMsg = "DOC1000E An error occurred during the initialization of the servlet parent class.";
                    break;
                case 1010 :
                    lMsg = "DOC1010E An error occurred during the initialization of the servlet.";
                    break;

                case 1011 :
                    lMsg = "DOC1011E The servlet init parameter configpath could not be read.";
                    break;

                case 1012 :
                    lMsg = "DOC1012E The instance of the global configuration class could not be created";
                    break;

                case 1013 :
                    lMsg = "DOC1013E The instance of the trace class could not be created";
                    break;

                case 1014 :
                    lMsg = "DOC1014E The instance of the servlet configuration object could not be retrieved from the global configuration object";
                    break;

                case 1015 :
                    lMsg = "DOC1015E The servlet default language could not be retrieved from the servlet configuration object";
                    break;

                case 1016 :
                    lMsg = "DOC1016E The instance of the default language object could not be created";
                    break;

                case 1017 :
                    lMsg = "DOC1017E The instance of the log object could not be created";
                    break;

                case 1018 :
                    lMsg = "DOC1018E The instance of the spellcheck configuration object could not be retrieved from the global configuration object";
                    break;

                case 1019 :
                    lMsg = "DOC1019E The dictionary path could not be retrieved from the spellcheck configuration object";
                    break;

                case 1020 :
                    lMsg = "DOC1020E The list of active dictionaries could not be retrieved from the spellcheck configuration object";
                    break;

                case 1021 :
                    lMsg = "DOC1021E The instance of the network configuration object could not be retrieved from the global configuration object";
                    break;

                case 1022 :
                    lMsg = "DOC1022E The session control parameters could not be retrieved from the servlet configuration object";
                    break;

                case 1023 :
                    lMsg = "DOC1023E The session control object could not be created";
                    break;

                case 1024 :
                    lMsg = "DOC1024E No access to the HttpServletResponse object";
                    break;

                case 1025 :
                    lMsg = "DOC1025E The list of supported languages could not be read from the global configuration object";
                    break;

                case 1026 :
                    lMsg = "DOC1026E The list of configured host connections could not be read from the network configuration object";
                    break;

                case 1027 :
                    lMsg = "DOC1027E The preview directory could not be retrieved from the servlet configuration object";
                    break;

                case 1028 :
                    lMsg = "DOC1028E The preview HTML path could not be retrieved from the servlet configuration object";
                    break;

                case 1029 :
                    lMsg = "DOC1029E The performance tools could not be loaded.";
                    break;

                case 1030 :
                    lMsg = "DOC1030E A XSLT transformer configuration exception has occurred.";
                    break;

                case 1031 :
                    lMsg = "DOC1031E A XSLT transformer exception has occurred.";
                    break;

                // Unmatched numbers get a DOC0000E text with the original number appended, or
                // "null" for a null number.
                default :
                    lMsg = new StringBuffer("DOC0000E Unknown Message with message number ").append(aNumber).toString();
                    break;
            }
        }
        return lMsg;
    }

    /**
     * Format time stamp for logging purposes.
     *
     * @return A StringBuffer containing the formatted timestamp.
     */
    protected StringBuffer getFormattedTimestamp()
    {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads; the default time zone and locale apply.
        SimpleDateFormat lBuff = null;
        lBuff = new SimpleDateFormat();

        Date lDate = Calendar.getInstance().getTime();
        // Seventeen digits, from year down to milliseconds, with no separators, so the timestamps
        // sort in time order as plain strings.
        lBuff.applyPattern("yyyyMMddHHmmssSSS");
        return new StringBuffer(lBuff.format(lDate));
    }

    /**
     * Getter for default NLS object.
     *
     * @return DocNLSBaseObject instance for default NLS.
     */
    protected DocNLSBaseObject getDefNLSObject()
    {
        // Returns the default NLS object itself, which may be null, so callers must check it.
        return mDefNLSObj;
    }

    /**
     * Get list of resource files for given path.
     *
     * @return String[] containing resource file names.
     */
    protected String[] getResourceFileList(String aNLSPath)
    {
        // Lists the names, not paths, of the directory's files that pass DocNLSResourceFileFilter.
        // The result is null for a null path, and File.list also returns null when the path is not
        // a directory or cannot be read. An existing directory without matches gives an empty
        // array.
        DocNLSResourceFileFilter lFilenameFilter = new DocNLSResourceFileFilter();
        String[] lResourceFileList = null;

        if (aNLSPath != null)
        {
            File lFile = new File(aNLSPath);
            if (lFile != null)
            {
                lResourceFileList = lFile.list(lFilenameFilter);
            }
        }
        return lResourceFileList;
    }


    /**
     * Returns aNLSPath when it holds a resource file for the default language. Only when that
     * directory yields no list at all is a fallback tried: the directory two levels above the
     * config file, plus "resources". When the language is missing, or no fallback can be derived,
     * it returns null.
     */
    protected String getNLSPathConfirmed(String aNLSPath, String aASFServletDefaultLanguage, String aConfigPath)
    {
        String[] vStrArrayResourceFileList = null;

        int i = -1;
        boolean vResourceFileFound = false;
        String vNLSPathConfirmed = null;

        // Trace input parameter
        doUserTrace("DocConfigServlet getNLSPathConfirmed() aNLSPath                   =  " + aNLSPath);
        doUserTrace("DocConfigServlet getNLSPathConfirmed() aASFServletDefaultLanguage =  " + aASFServletDefaultLanguage);
        doUserTrace("DocConfigServlet getNLSPathConfirmed() aConfigPath                =  " + aConfigPath);
        //
        doUserTrace("DocConfigServlet init() before check aNLSPath");
        //
        // Initialize vNLSPathConfirmed from aNLSPath
        vNLSPathConfirmed = aNLSPath;
        doUserTrace("DocConfigServlet init() before getResourceFileList()");
        // A null path leaves the list null and so also leads to the fallback.
        if (vNLSPathConfirmed != null)
        {
            vStrArrayResourceFileList = getResourceFileList(vNLSPathConfirmed);
        }
        doUserTrace("DocConfigServlet getNLSPathConfirmed() after  getResourceFileList()");
        // if directory setup either incorrect or not available
        if (vStrArrayResourceFileList == null)
        {
            // The fallback is taken only for a null list. An existing directory with no matching
            // files gives an empty array and goes to the else branch, where the language check
            // fails and null is returned.
            doUserTrace("DocConfigServlet init() resource file not found in " + vNLSPathConfirmed);
            // Get LSDataFormatConverter config path (probably from \etc or \lsdatafmtconv.config)
            // e.g. aConfigPath = /opt/IBM/Viewer/lsdatafmtconv.config/config.xml
            i = aConfigPath.lastIndexOf(FILE_SEPARATOR);
            String vStrConfigPath = null;
            // Without a separator in the config path no parent directory can be derived;
            // aConfigPath must be non-null on this path.
            if (i == -1)
            {
                doUserTrace("DocConfigServlet getNLSPathConfirmed() aConfigPath " + aConfigPath + "contains no file separator");
                vResourceFileFound = false;
                vNLSPathConfirmed = null;
            }
            else
            {
                doUserTrace("DocConfigServlet getNLSPathConfirmed() Construct vNLSPathConfirmed out of aConfigPath");
                // The file name is stripped here and the last directory below, reaching the parent
                // of the config directory.
                vStrConfigPath = aConfigPath.substring(0, i); // e.g. /opt/IBM/Viewer/lsdatafmtconv.config
                i = vStrConfigPath.lastIndexOf(FILE_SEPARATOR);
                if (i == -1)
                {
                    doUserTrace("DocConfigServlet getNLSPathConfirmed() aConfigPath " + aConfigPath + " does not contain two file separator");
                    vResourceFileFound = false;
                    vNLSPathConfirmed = null;
                }
                else
                {
                    // Example: config path "/app/base/conf/config.xml" gives "/app/base/conf",
                    // then "/app/base", and the candidate "/app/base/resources". A config path
                    // with only one separator, such as "/config.xml", ends in null in the branch
                    // above.
                    vNLSPathConfirmed = vStrConfigPath.substring(0, i).concat(FILE_SEPARATOR).concat("resources");
                    doUserTrace("DocConfigServlet getNLSPathConfirmed() vNLSPathConfirmed  =  " + vNLSPathConfirmed);
                    vStrArrayResourceFileList = getResourceFileList(vNLSPathConfirmed);
                    if (vStrArrayResourceFileList == null)
                    {
                        doUserTrace("DocConfigServlet getNLSPathConfirmed() vStrArrayResourceFileList is null");
                    }
                    // check existence of ASF Servlet default language in this directory
                    vResourceFileFound = isDefaultLanguageInResourceFileList(vStrArrayResourceFileList, aASFServletDefaultLanguage);
                    // The fallback is accepted only when it also contains the default language; a
                    // null list gives false.
                    doUserTrace("DocConfigServlet getNLSPathConfirmed() vResourceFileFound = " + vResourceFileFound);
                    if (vResourceFileFound)
                    {
                        doUserTrace("DocConfigServlet init() resource files for " + aASFServletDefaultLanguage + " found in " + vNLSPathConfirmed);
                    }
                    else
                    {
                        // The derived directory lacks the language, so no path is confirmed.
                        vNLSPathConfirmed = null;
                    }
                    doUserTrace("DocConfigServlet init() vNLSPathConfirmed = " + vNLSPathConfirmed);
                }
            }
        }
        else
        {
            doUserTrace("DocConfigServlet init() resource files found in " + vNLSPathConfirmed);
            // check existence of ASF Servlet default language in this directory
            if (isDefaultLanguageInResourceFileList(vStrArrayResourceFileList, aASFServletDefaultLanguage))
            {
                doUserTrace("DocConfigServlet init() resource files for " + aASFServletDefaultLanguage + " found in " + vNLSPathConfirmed);
            }
            else
            {
                // The given path lists resource files but none for the default language. No
                // fallback is tried in this case, so the result is null.
                vNLSPathConfirmed = null;
            }
        }
        doUserTrace("DocConfigServlet init() after check mNLSPath");
        return vNLSPathConfirmed;
    }

    /**
     * isDefaultLanguageInResourceFileList method.
     *
     * @param aResourceFileNames String array containing the file names where each element has
     * the following format: DocNLSResource_aa_bb.xml. aa is the language and
     * bb is the country.
     * @param aASFServletDefaultLanguage String containing the default language.
     * @return boolean Resource files for the deafult language have been found (true/false).
     */
    protected boolean isDefaultLanguageInResourceFileList(String[] aResourceFileNames, String aASFServletDefaultLanguage)
    {
        // Compares characters 15 and 16 of each name, the two right after the fifteen-character
        // prefix "DocNLSResource_", case-sensitively with the language. Every name must be at
        // least 17 characters long or substring throws; names from getResourceFileList are exactly
        // 21 long, as in "DocNLSResource_de.xml". A null array or null language gives false.
        int i = 0;
        boolean vResouceFileFound = false;

        if ((aResourceFileNames != null) && (aASFServletDefaultLanguage != null))
        {
            for (i = 0; i < aResourceFileNames.length; i++)
            {
                // Trace array elements
                doUserTrace("DocConfigServlet isDefaultLanguageInResourceFileList() aStrArrayResourceFileList[ " + i + "] = " + aResourceFileNames[i]);
                // Check default language in current resource file
                if (aResourceFileNames[i].substring(15, 17).equals(aASFServletDefaultLanguage))
                {
                    // A match sets the flag but the loop goes on, so every name is still traced;
                    // duplicate matches change nothing.
                    vResouceFileFound = true;
                }
            }
        } // aStrArrayResourceFileList == null
        return vResouceFileFound;
    }

    /**
     * This replaceStringBuffer method replaces a portion of a string buffer object
     * with a replacement string.
     *
     * <b>Note:</b> This method does not replace a replacement string included in the
     * replacement string. This is no limitation.
     *
     * @param aBuffer StringBuffer to operate on.
     * @param aString Portion within the string to be replaced
     * @param aReplacementString Replacement string
     * @return String with replaced string
     */
    private StringBuffer replaceStringBuffer(StringBuffer aBuffer, String aString, String aReplacementString)
    {
        // StringTokenizer takes aString as a set of delimiter characters and, with returnDelims,
        // yields each delimiter as a token of its own, which is replaced by aReplacementString.
        // Example: "a<<b" with "<" and "&lt;" gives "a&lt;&lt;b".
        StringBuffer lRetValBuff = new StringBuffer();
        // Replacement happens only when aString is a single character. For a longer aString, each
        // of its characters comes back as a separate token that never equals aString, so the text
        // is copied unchanged.
        String lToken = null;
        // An empty aString means no delimiters, so the whole text is one token and is copied as it
        // is; an empty buffer yields an empty result.
        StringTokenizer vToken = new StringTokenizer(aBuffer.toString(), aString, true);
        try
        {
            while (vToken.hasMoreTokens())
            {
                lToken = vToken.nextToken();
                if (lToken.equals(aString))
                {
                    lRetValBuff = lRetValBuff.append(aReplacementString);
                }
                else
                {
                    lRetValBuff = lRetValBuff.append(lToken);
                }
            }
        }
        catch (NoSuchElementException vExRef)
        {
            // On this path the caller's own buffer object is returned, not a copy.
            lRetValBuff = aBuffer;
        }

        return lRetValBuff;
    }

    /**
     * Converts the special characters within a given String into the XML escape expressions
     * described in the DocBasics class. This is a necessary preparation step for
     * transforming a String into html characters using, for example, the
     * <BR>&lt;xsl:copy-of select=\"string($Parameter$)" disable-output-escaping=\"yes\"/></BR>
     * construct.
     *
     * @param aText String containing text. The special characters within will be converted
     * into the XML escape expressions.
     * @return String with the converted characters.
     * @see DocBasics#XML_SPECIALCHARACTER_REPLACEMENT_ARRAY
     */
    protected String replaceXMLChars(String aText)
    {
        // Applies each row of the replacement table in order, each pass working on the previous
        // result. Later rows therefore also see the replacement text inserted by earlier rows, so
        // the row order decides the outcome. Null is returned unchanged, and an empty table
        // returns a copy of the text.
        int i = 0;
        if (aText != null)
        {
            StringBuffer lBuffer = new StringBuffer(aText);

            StringBuffer lBufferNew = lBuffer;

            for (i = 0; i < DocBasics.XML_SPECIALCHARACTER_REPLACEMENT_ARRAY.length; i++)
            {
                // Column 0 of each row is the text to find and column 1 its replacement;
                // replaceStringBuffer decides how the match is made.
                lBufferNew = replaceStringBuffer(lBuffer, DocBasics.XML_SPECIALCHARACTER_REPLACEMENT_ARRAY[i][0], DocBasics.XML_SPECIALCHARACTER_REPLACEMENT_ARRAY[i][1]);
                lBuffer = lBufferNew;
            }
            return lBufferNew.toString();
        }
        else
        {
            return aText;
        }
    }

    /**
     * traceHTTPServletRequestData method
     * @param aServletRequest HttpServletRequest to trace
     * @param aHeading String to print at the begin of each line
     */
    protected void traceHTTPServletRequestData(HttpServletRequest aServletRequest, String aHeading)
    {
        // Writes one user-trace line per request property, each prefixed with aHeading and the
        // fixed word "doGet" whatever the actual method is. Values the container does not have
        // appear as "null", and the content length appears as -1 when unknown.
        doUserTrace(aHeading + " doGet Request method        " + aServletRequest.getMethod());
        doUserTrace(aHeading + " doGet Request URI           " + aServletRequest.getRequestURI());
        doUserTrace(aHeading + " doGet Request protocol      " + aServletRequest.getProtocol());
        doUserTrace(aHeading + " doGet Servlet path          " + aServletRequest.getServletPath());
        doUserTrace(aHeading + " doGet Path info             " + aServletRequest.getPathInfo());
        doUserTrace(aHeading + " doGet Path translated       " + aServletRequest.getPathTranslated());
        doUserTrace(aHeading + " doGet Character encoding    " + aServletRequest.getCharacterEncoding());
        doUserTrace(aHeading + " doGet Query string          " + aServletRequest.getQueryString());
        doUserTrace(aHeading + " doGet Content length        " + aServletRequest.getContentLength());
        doUserTrace(aHeading + " doGet Server name           " + aServletRequest.getServerName());
        doUserTrace(aHeading + " doGet Server port           " + aServletRequest.getServerPort());
        doUserTrace(aHeading + " doGet Remote user           " + aServletRequest.getRemoteUser());
        doUserTrace(aHeading + " doGet Remote address        " + aServletRequest.getRemoteAddr());
        doUserTrace(aHeading + " doGet Remote host           " + aServletRequest.getRemoteHost());
        doUserTrace(aHeading + " doGet Scheme                " + aServletRequest.getScheme());
        doUserTrace(aHeading + " doGet Authorization scheme  " + aServletRequest.getAuthType());
    }

    /**
     * buildUpdateForm method
     *
     * @param aOutputWriter Output PrintWriter
     * @param aPathName Path name the back button leads to
     * @param aLanguage current language used
     */
    protected void buildUpdateForm(PrintWriter aOutputWriter, String aPathName, DocNLSBaseObject aLanguage)
    {
        // Writes a form whose only control is a back button. Its script sets the form's action
        // just before submission, so the post goes to aPathName in the same directory as the
        // current page.
        String lText = null;

        //
        //   Write (invisible) update form
        //
        lText = aLanguage.getString("TXT_BUT_BACK");
        // A missing or empty localized label falls back to "Back"; aLanguage itself must be
        // non-null.
        if ((lText == null) || (lText.length() == 0))
        {
            lText = "Back";
        }
        // The form posts, and it has no action until fnBack sets one at submit time.
        aOutputWriter.println("<form name=\"updateform\" method=\"post\">");
        // Both click and key press call fnBack with aPathName as a quoted string literal; the
        // handler returns true so the submit goes ahead.
        aOutputWriter.println("<input type=\"submit\" name=\"back\" value = \"" + lText + "\" onclick=\"return(fnBack('" + aPathName + "'))\" onkeypress= \"return(fnBack('" + aPathName + "'))\">");
        aOutputWriter.println("</input>");
        aOutputWriter.println("<script language=\"javascript\">");
        aOutputWriter.println("function fnBack(aPathname)");
        aOutputWriter.println("{");
        // xaction is the page address without query string or fragment.
        aOutputWriter.println("  var xaction =  window.location.protocol + \"//\" + window.location.host + window.location.pathname");
        // Keeps everything up to and including the last slash and appends the target, so a page at
        // path "/app/servlet/ConfigA" with aPathName "ConfigB" posts to "/app/servlet/ConfigB" on
        // the same host.
        aOutputWriter.println("  var yaction = xaction.substring(0, xaction.lastIndexOf('/') + 1).concat(aPathname);");
        // The action is set on the enclosing form named updateform before the browser submits it.
        aOutputWriter.println("  this.updateform.action = yaction;");
        aOutputWriter.println("  return true;");
        aOutputWriter.println("}");
        aOutputWriter.println("</script>");
        aOutputWriter.println("</form>");
    }

    /**
     * getRelativeReferenceToDocConfiguration method
     *
     * Get the relative reference to a DOC configuration file from a reference directory.
     *
     * @param aSuperDirectoryPath Possible super directory string
     * @param aSubDirectoryPath Sub directory string
     * @return String New concatenated super directory name
     */
    protected String getRelativeReferenceToDocConfiguration(String aSuperDirectoryPath, String aSubDirectoryPath)
    {
        // Builds a relative reference ending in "config/DocConfiguration.xml", with one "../" for
        // each separator in the super path beyond the length of the sub path. Both paths are
        // lower-cased first, so the comparison ignores case. Returns null when the super path does
        // not start with the sub path.
        String vSuperDirectory = null;
        String vSubDirectory = null;
        String vRelativeReferenceString = null;
        StringBuffer vStringBuffer = new StringBuffer();

        doUserTrace("DocConfigServlet getRelativeReferenceToDocConfiguration()    aSuperDirectory = " + aSuperDirectoryPath);
        doUserTrace("DocConfigServlet getRelativeReferenceToDocConfiguration()    aSubDirectory   = " + aSubDirectoryPath);

        // The super path is made to end in a separator so its last directory is counted too.
        if (aSuperDirectoryPath.endsWith(FILE_SEPARATOR) == true)
        {
            vSuperDirectory = aSuperDirectoryPath.toLowerCase();
        }
        else
        {
            vSuperDirectory = new StringBuffer(aSuperDirectoryPath).append(FILE_SEPARATOR).toString().toLowerCase();
        }

        // One trailing separator is removed from the sub path, so the separator right after it in
        // the super path is also counted.
        if (aSubDirectoryPath.endsWith(FILE_SEPARATOR) == false)
        {
            vSubDirectory = aSubDirectoryPath.toLowerCase();
        }
        else
        {
            vSubDirectory = aSubDirectoryPath.substring(0, aSubDirectoryPath.length() - 1).toLowerCase();
        }

        doUserTrace("DocConfigServlet getRelativeReferenceToDocConfiguration()    vSuperDirectory = " + vSuperDirectory);
        doUserTrace("DocConfigServlet getRelativeReferenceToDocConfiguration()    vSubDirectory   = " + vSubDirectory);

        // A plain character prefix test, not a whole-component one: super "/ab/c" and sub "/a"
        // also match.
        if (vSuperDirectory.startsWith(vSubDirectory) == true)
        {
            // Example: super "/a/b/c" becomes "/a/b/c/" and sub "/a" stays "/a". From index 2 the
            // text "/b/c/" holds three separators, giving "../../../config/DocConfiguration.xml".
            // Super "/a" with sub "/a" leaves one separator and gives
            // "../config/DocConfiguration.xml".
            for (int i = vSubDirectory.length(); i < vSuperDirectory.length(); i++)
            {
                if ((vSuperDirectory.substring(i, i + 1).equals(FILE_SEPARATOR)) == true)
                {
                    vStringBuffer.append("../");
                }
            }
            // The "../" steps and this suffix always use "/", whatever FILE_SEPARATOR is.
            vStringBuffer.append("config").append("/").append("DocConfiguration.xml");
            vRelativeReferenceString = vStringBuffer.toString();
        }

        doUserTrace("DocConfigServlet getRelativeReferenceToDocConfiguration()    vRelativeReferenceString = " + vRelativeReferenceString);

        return vRelativeReferenceString;
    }


    /**
     * buildForm method
     *
     * @param servlet Servlet name
     * @param aOutputWriter Response buffer output
     * @param aXMLFileToScreenFileName String Full XML file name to be transformed via XSLT
     * @param aXSLTParameterNames String Array (n) : parameter names to forward to the Stylesheet
     * @param aXSLTParameterValues String Array (m) : parameter values to forward to the Stylesheet, can be null
     * @param aNLS Hashtable: NLS data strings
     * @param aXSLTStylesheetFileName String Full XSLT Stylesheet file name
     * @return DOC_OK for success, error otherwise
     */
    protected int buildForm(String servlet, PrintWriter aOutputWriter, String aXMLFileToScreenFileName, String[] aXSLTParameterNames,
                            String[] aXSLTParameterValues, Hashtable aNLS, String aXSLTStylesheetFileName)
    {
        // Renders an XML file through an XSLT stylesheet into aOutputWriter. Returns 0 on success,
        // -1 when the stylesheet cannot be compiled and -2 when the transformation fails. Both
        // file names are handed to StreamSource as system identifiers.
        DocTracer.getInstance().traceUser(this, " buildForm() started");
        int aRC = 0; // RC value

        StreamSource vXSLTTransformation = null; // XSLT Transformation reference
        StreamResult vXSLTStreamResult = null; // XSLT Stream result reference

        doUserTrace("DocConfigServlet buildForm Start");
        doUserTrace("DocConfigServlet buildForm  aXMLFileName = " + aXMLFileToScreenFileName);
        doUserTrace("DocConfigServlet buildForm  aXSLFileName = " + aXSLTStylesheetFileName);

        //
        // ------- start of XSL transformation
        //
        try
        {
            // vXSLTStreamResult creation
            vXSLTStreamResult = new StreamResult(aOutputWriter);
            // The result wraps the caller's writer, so transform output goes straight to it
            // without buffering here.
            doUserTrace("DocConfigServlet buildForm vXSLTStreamResult created");

            // vXSLTTransformation : XSLT transformation creations:
            javax.xml.transform.TransformerFactory vXSLTTransformerFactory = javax.xml.transform.TransformerFactory.newInstance();
            // error listener will handle messages sent by xslt processor
            vXSLTTransformerFactory.setErrorListener(mXHelper);
            // A new factory is created on each call, and mXHelper is registered as its error
            // listener so stylesheet compile messages reach it; init must have created mXHelper
            // before this runs.
            doUserTrace("DocConfigServlet buildForm TransformerFactory created");

            // Get XSLT transformation via constructed factory
            Transformer vXSLTTransformer = vXSLTTransformerFactory.newTransformer(new StreamSource(aXSLTStylesheetFileName));
            // error listener will handle messages sent by xslt processor
            vXSLTTransformer.setErrorListener(mXHelper);
            // The transformer gets the same listener for messages raised while transforming.
            doUserTrace("DocConfigServlet buildForm XSLT Transformer created");
            // =============================================================================
            //  Supply XSL parameters
            // =============================================================================

            // Set XSLT parameters if necessary
            // First parameters passed through as arguments
            for (int ii = 0; ii < aXSLTParameterNames.length; ii++)
            {
                // Parameters are paired by index. aXSLTParameterNames must be non-null, and
                // aXSLTParameterValues is read for every name, so it needs at least as many
                // entries; with an empty names array the values array is never read.
                DocTracer.getInstance().traceUser(this, "Parameters : " + aXSLTParameterNames[ii] + " = " + aXSLTParameterValues[ii]);
                vXSLTTransformer.setParameter(aXSLTParameterNames[ii], aXSLTParameterValues[ii]);
            }
            // Second: NLS parameter
            vXSLTTransformer = setTransformerNLSDataParameters(vXSLTTransformer, aNLS);

            // The localized labels were set after the caller's parameters, so a name passed in
            // aXSLTParameterNames that matches an NLS key is overwritten by the table value.
            doUserTrace("DocConfigServlet buildForm XSLT Parameters created");
            // ---------
            // Perform Transformation
            // ---------
            vXSLTTransformer.transform(new StreamSource(aXMLFileToScreenFileName), vXSLTStreamResult);
            // Output produced before a failure stays in the writer, so a -2 result can follow a
            // partly written page.
            doUserTrace("DocConfigServlet buildform XSLT transform executed");
        }
        catch (TransformerConfigurationException vEx)
        {
            // TransformerConfigurationException is a subclass of TransformerException, so it must
            // be caught first to keep its -1 code distinct from -2.
            doErrorTrace("DocConfigServlet buildForm XSLT TransformerConfigurationException");
            doErrorTrace("DocConfigServlet buildForm " + vEx.getMessage());
            aRC = -1;

        }
        catch (TransformerException vEx)
        {
            // Any other transformation failure, including problems reading the XML input, ends up
            // here with -2.
            doErrorTrace("DocConfigServlet buildForm XSLT TransformerException");
            doErrorTrace("DocConfigServlet buildForm " + vEx.getMessage());
            aRC = -2;
        }
        doUserTrace("DocConfigServlet buildForm After XSLT Transformation");
        //
        // ---------- e n d   o f   X S L T   T r a n s f o r mation
        // ----
        doUserTrace("DocConfigServlet buildForm Before setWriter");
        // The result object is created before anything in the try can throw, so it is non-null
        // here even on the error paths; it gets the same writer again.
        vXSLTStreamResult.setWriter(aOutputWriter);
        doUserTrace("DocConfigServlet buildForm After  setWriter");
        doUserTrace("DocConfigServlet buildForm Start");
        DocTracer.getInstance().traceUser(this, " buildForm() ended");

        // No error text is written to the page here, so callers must report -1 and -2 themselves.
        return aRC;
    }

    /**
     * setTransformerNLSDataParameters method
     *
     * Set the parameters for a transformer out of the Hashtable instance vHashTableNLSStrings.
     *
     * @param aTransformer Transformer instance
     * @param aHashTableNLSStrings Hashtable with the NLS values
     * @return Transformer instance with the NLS values set as parameters
     */
    protected Transformer setTransformerNLSDataParameters(Transformer aTransformer, Hashtable aHashTableNLSStrings)
    {
        // Copies a fixed list of message and label entries from the table into stylesheet
        // parameters of the same name and returns the same transformer. The keys must match those
        // put by getNLSDataHashtable exactly, including their spelling, and the table must be
        // non-null.
        DocTracer.getInstance().traceUser(this, " setTransformerNLSDataParameters() started");
        // Set external parameters within the XSLT stylesheet
        aTransformer.setParameter("zcopyright", aHashTableNLSStrings.get("zcopyright"));
        // zmesswarning is never set as no warning messages yet used.
        aTransformer.setParameter("zDOC0505E", aHashTableNLSStrings.get("zDOC0505E"));
        // Message entries use the key "z" plus the message number, the same keys
        // getNLSDataHashtable uses.
        aTransformer.setParameter("zDOC0508E", aHashTableNLSStrings.get("zDOC0508E"));
        aTransformer.setParameter("zDOC0509E", aHashTableNLSStrings.get("zDOC0509E"));
        aTransformer.setParameter("zDOC0511E", aHashTableNLSStrings.get("zDOC0511E"));
        aTransformer.setParameter("zDOC0512E", aHashTableNLSStrings.get("zDOC0512E"));
        aTransformer.setParameter("zDOC0513E", aHashTableNLSStrings.get("zDOC0513E"));
        aTransformer.setParameter("zDOC0514E", aHashTableNLSStrings.get("zDOC0514E"));
        aTransformer.setParameter("zDOC0515E", aHashTableNLSStrings.get("zDOC0515E"));
        aTransformer.setParameter("zDOC0517I", aHashTableNLSStrings.get("zDOC0517I"));
        aTransformer.setParameter("zDOC0524E", aHashTableNLSStrings.get("zDOC0524E"));
        aTransformer.setParameter("zDOC0527E", aHashTableNLSStrings.get("zDOC0527E"));
        aTransformer.setParameter("zDOC0530E", aHashTableNLSStrings.get("zDOC0530E"));
        aTransformer.setParameter("zDOC0531E", aHashTableNLSStrings.get("zDOC0531E"));

        aTransformer.setParameter("zDOC0536E", aHashTableNLSStrings.get("zDOC0536E"));
        aTransformer.setParameter("zDOC0537E", aHashTableNLSStrings.get("zDOC0537E"));
        aTransformer.setParameter("zDOC0538E", aHashTableNLSStrings.get("zDOC0538E"));
        aTransformer.setParameter("zDOC0540E", aHashTableNLSStrings.get("zDOC0540E"));
        aTransformer.setParameter("zDOC0541E", aHashTableNLSStrings.get("zDOC0541E"));
        aTransformer.setParameter("zDOC0543I", aHashTableNLSStrings.get("zDOC0543I"));
        aTransformer.setParameter("zDOC0544I", aHashTableNLSStrings.get("zDOC0544I"));
        aTransformer.setParameter("zDOC0552E", aHashTableNLSStrings.get("zDOC0552E"));
        aTransformer.setParameter("zDOC0553E", aHashTableNLSStrings.get("zDOC0553E"));
        // Futur use message set (not used):
        aTransformer.setParameter("zmessfutuse34", " ");
        // The reserved entries are set directly to a single blank instead of being looked up,
        // matching the blanks put into the table.
        aTransformer.setParameter("zmessfutuse35", " ");
        aTransformer.setParameter("zmessfutuse36", " ");
        aTransformer.setParameter("zmessfutuse37", " ");
        aTransformer.setParameter("zmessfutuse38", " ");
        aTransformer.setParameter("zmessfutuse39", " ");
        aTransformer.setParameter("zmessfutuse40", " ");

        // Static texts
        aTransformer.setParameter("ztxtlabtitle", aHashTableNLSStrings.get("ztxtlabtitle"));
        // From here on, every label parameter is looked up in the table under its own name.
        aTransformer.setParameter("ztxtlablanguage", aHashTableNLSStrings.get("ztxtlablanguage"));
        aTransformer.setParameter("ztxtlablanguagepath", aHashTableNLSStrings.get("ztxtlablanguagepath"));
        aTransformer.setParameter("ztxtlablanguageselection", aHashTableNLSStrings.get("ztxtlablanguageselection"));
        aTransformer.setParameter("ztxtlabnetwork", aHashTableNLSStrings.get("ztxtlabnetwork"));
        aTransformer.setParameter("ztxtlabnetworkconfigfilename", aHashTableNLSStrings.get("ztxtlabnetworkconfigfilename"));
        aTransformer.setParameter("ztxtlabdocumentconversion", aHashTableNLSStrings.get("ztxtlabdocumentconversion"));
        aTransformer.setParameter("ztxtlabdocumentconversionhtmlpath", aHashTableNLSStrings.get("ztxtlabdocumentconversionhtmlpath"));
        aTransformer.setParameter("ztxtlabdocumentconversionconfigfilename", aHashTableNLSStrings.get("ztxtlabdocumentconversionconfigfilename"));

        aTransformer.setParameter("ztxtlablogging", aHashTableNLSStrings.get("ztxtlablogging"));
        aTransformer.setParameter("ztxtlabloggingenabled", aHashTableNLSStrings.get("ztxtlabloggingenabled"));
        aTransformer.setParameter("ztxtlabloggenericfilename", aHashTableNLSStrings.get("ztxtlabloggenericfilename"));
        aTransformer.setParameter("ztxtlablogfileextension", aHashTableNLSStrings.get("ztxtlablogfileextension"));
        aTransformer.setParameter("ztxtlablogfilenumberofgenerations", aHashTableNLSStrings.get("ztxtlablogfilenumberofgenerations"));
        aTransformer.setParameter("ztxtlablogfilemaxsize", aHashTableNLSStrings.get("ztxtlablogfilemaxsize"));
        aTransformer.setParameter("ztxtlablogfilerecordlength", aHashTableNLSStrings.get("ztxtlablogfilerecordlength"));

        aTransformer.setParameter("ztxtlabtracing", aHashTableNLSStrings.get("ztxtlabtracing"));
        aTransformer.setParameter("ztxtlabtracingenabled", aHashTableNLSStrings.get("ztxtlabtracingenabled"));
        aTransformer.setParameter("ztxtlabtracingsessiontrace", aHashTableNLSStrings.get("ztxtlabtracingsessiontrace"));
        aTransformer.setParameter("ztxtlabtracegenericfilename", aHashTableNLSStrings.get("ztxtlabtracegenericfilename"));
        aTransformer.setParameter("ztxtlabtracefileextension", aHashTableNLSStrings.get("ztxtlabtracefileextension"));
        aTransformer.setParameter("ztxtlabtracefilerecordlength", aHashTableNLSStrings.get("ztxtlabtracefilerecordlength"));
        aTransformer.setParameter("ztxtlabtracetraceabletracetypes", aHashTableNLSStrings.get("ztxtlabtracetraceabletracetypes"));
        aTransformer.setParameter("ztxtlabtracetraceableclassnames", aHashTableNLSStrings.get("ztxtlabtracetraceableclassnames"));

        aTransformer.setParameter("ztxtlabasfservlet", aHashTableNLSStrings.get("ztxtlabasfservlet"));
        aTransformer.setParameter("ztxtlabasfservletdefaultlanguage", aHashTableNLSStrings.get("ztxtlabasfservletdefaultlanguage"));
        aTransformer.setParameter("ztxtlabasfservletsessioncleanupperiod", aHashTableNLSStrings.get("ztxtlabasfservletsessioncleanupperiod"));
        aTransformer.setParameter("ztxtlabasfservletsessionmaximumage", aHashTableNLSStrings.get("ztxtlabasfservletsessionmaximumage"));
        aTransformer.setParameter("ztxtlabasfservletprintpreviewtype", aHashTableNLSStrings.get("ztxtlabasfservletprintpreviewtype"));
        aTransformer.setParameter("ztxtlabasfservletpreview", aHashTableNLSStrings.get("ztxtlabasfservletpreview"));
        aTransformer.setParameter("ztxtlabasfservletpreviewhtmlpath", aHashTableNLSStrings.get("ztxtlabasfservletpreviewhtmlpath"));
        aTransformer.setParameter("ztxtlabasfservletpreviewpdfcall", aHashTableNLSStrings.get("ztxtlabasfservletpreviewpdfcall"));
        aTransformer.setParameter("ztxtlabasfservletpreviewtype", aHashTableNLSStrings.get("ztxtlabasfservletpreviewtype"));
        aTransformer.setParameter("ztxtlabasfservletpreviewtransformlist", aHashTableNLSStrings.get("ztxtlabasfservletpreviewtransformlist"));
        aTransformer.setParameter("ztxtlabasfservletpreviewtransformselection", aHashTableNLSStrings.get("ztxtlabasfservletpreviewtransformselection"));
        aTransformer.setParameter("ztxtlabasfservletpreviewtransformvalues", aHashTableNLSStrings.get("ztxtlabasfservletpreviewtransformvalues"));
        aTransformer.setParameter("ztxtlabasfservletpreviewtransformextension", aHashTableNLSStrings.get("ztxtlabasfservletpreviewtransformextension"));
        aTransformer.setParameter("ztxtlabasfservletpreviewtransformpathpdsnotation", aHashTableNLSStrings.get("ztxtlabasfservletpreviewtransformpathpdsnotation"));
        aTransformer.setParameter("ztxtlabasfservletpreviewtransformpath", aHashTableNLSStrings.get("ztxtlabasfservletpreviewtransformpath"));
        aTransformer.setParameter("ztxtlabasfservletpreviewtransformcommand", aHashTableNLSStrings.get("ztxtlabasfservletpreviewtransformcommand"));
        aTransformer.setParameter("ztxtlabasfservletpreviewtransformurl", aHashTableNLSStrings.get("ztxtlabasfservletpreviewtransformurl"));
        aTransformer.setParameter("ztxtlabasfservletpreviewtransformclass", aHashTableNLSStrings.get("ztxtlabasfservletpreviewtransformclass"));
        aTransformer.setParameter("ztxtlabasfservletpreviewinfoprintservercmd", aHashTableNLSStrings.get("ztxtlabasfservletpreviewinfoprintservercmd"));
        aTransformer.setParameter("ztxtlabasfservletpreviewpdfcallenabled", aHashTableNLSStrings.get("ztxtlabasfservletpreviewpdfcallenabled"));
        aTransformer.setParameter("ztxtlabasfservletreplacesessiononresignon", aHashTableNLSStrings.get("ztxtlabasfservletreplacesessiononresignon"));
        aTransformer.setParameter("ztxtlabasfservletperformancecheckenabled", aHashTableNLSStrings.get("ztxtlabasfservletperformancecheckenabled"));
        aTransformer.setParameter("ztxtlabasfservletclientipaddresscheckenabled", aHashTableNLSStrings.get("ztxtlabasfservletclientipaddresscheckenabled"));

        aTransformer.setParameter("ztxtlabsecurity", aHashTableNLSStrings.get("ztxtlabsecurity"));
        aTransformer.setParameter("ztxtlabsecurityclass", aHashTableNLSStrings.get("ztxtlabsecurityclass"));
        aTransformer.setParameter("ztxtlabsecuritypath", aHashTableNLSStrings.get("ztxtlabsecuritypath"));
        aTransformer.setParameter("ztxtlabsecurityencryptionenabled", aHashTableNLSStrings.get("ztxtlabsecurityencryptionenabled"));
        aTransformer.setParameter("ztxtlabsecurityclientipaddresscheckenabled", aHashTableNLSStrings.get("ztxtlabsecurityclientipaddresscheckenabled"));

        aTransformer.setParameter("ztxtlabmailing", aHashTableNLSStrings.get("ztxtlabmailing"));
        aTransformer.setParameter("ztxtlabmailingsessionname", aHashTableNLSStrings.get("ztxtlabmailingsessionname"));

        aTransformer.setParameter("ztxtlabcustomertitle", aHashTableNLSStrings.get("ztxtlabcustomertitle"));
        aTransformer.setParameter("ztxtlabcustomername", aHashTableNLSStrings.get("ztxtlabcustomername"));
        aTransformer.setParameter("ztxtlabcustomercomment", aHashTableNLSStrings.get("ztxtlabcustomercomment"));
        aTransformer.setParameter("ztxtlabcustomerlastchangebuildnumber", aHashTableNLSStrings.get("ztxtlabcustomerlastchangebuildnumber"));
        aTransformer.setParameter("ztxtlabcustomerlastchanged", aHashTableNLSStrings.get("ztxtlabcustomerlastchanged"));
        aTransformer.setParameter("ztxtlabcustomerlastchangedby", aHashTableNLSStrings.get("ztxtlabcustomerlastchangedby"));

        aTransformer.setParameter("ztxtlabdictionaries", aHashTableNLSStrings.get("ztxtlabdictionaries"));
        aTransformer.setParameter("ztxtlabspellcheckenabled", aHashTableNLSStrings.get("ztxtlabspellcheckenabled"));
        aTransformer.setParameter("ztxtlabdictionarypath", aHashTableNLSStrings.get("ztxtlabdictionarypath"));
        aTransformer.setParameter("ztxtlabyes", aHashTableNLSStrings.get("ztxtlabyes"));
        aTransformer.setParameter("ztxtlabno", aHashTableNLSStrings.get("ztxtlabno"));

        // static elements for network configuration
        aTransformer.setParameter("ztxtlabnetworktitle", aHashTableNLSStrings.get("ztxtlabnetworktitle"));

        // Network form labels keep the same one-to-one mapping from key to parameter.
        aTransformer.setParameter("ztxtlabnetworkhostnickname", aHashTableNLSStrings.get("ztxtlabnetworkhostnickname"));
        aTransformer.setParameter("ztxtlabnetworkremoveconnection", aHashTableNLSStrings.get("ztxtlabnetworkremoveconnection"));
        aTransformer.setParameter("ztxtlabnetworkhostconnectiondata", aHashTableNLSStrings.get("ztxtlabnetworkhostconnectiondata"));
        aTransformer.setParameter("ztxtlabnetworkusesessionuserid", aHashTableNLSStrings.get("ztxtlabnetworkusesessionuserid"));
        aTransformer.setParameter("ztxtlabnetworkhostuserid", aHashTableNLSStrings.get("ztxtlabnetworkhostuserid"));
        aTransformer.setParameter("ztxtlabnetworkhostpassword", aHashTableNLSStrings.get("ztxtlabnetworkhostpassword"));
        aTransformer.setParameter("ztxtlabnetworkchangepassword", aHashTableNLSStrings.get("ztxtlabnetworkchangepassword"));
        aTransformer.setParameter("ztxtlabnetworkhostpasswordold", aHashTableNLSStrings.get("ztxtlabnetworkhostpasswordold"));
        aTransformer.setParameter("ztxtlabnetworkhostpasswordnew", aHashTableNLSStrings.get("ztxtlabnetworkhostpasswordnew"));
        aTransformer.setParameter("ztxtlabnetworkhostpasswordconfirmnew", aHashTableNLSStrings.get("ztxtlabnetworkhostpasswordconfirmnew"));

        aTransformer.setParameter("ztxtlabgeneralnetworkconfiguration", aHashTableNLSStrings.get("ztxtlabgeneralnetworkconfiguration"));
        aTransformer.setParameter("ztxtlabnetworkconnectiontype", aHashTableNLSStrings.get("ztxtlabnetworkconnectiontype"));
        aTransformer.setParameter("ztxtlabnetworkserveroutqueue", aHashTableNLSStrings.get("ztxtlabnetworkserveroutqueue"));
        aTransformer.setParameter("ztxtlabnetworkthreshold", aHashTableNLSStrings.get("ztxtlabnetworkthreshold"));
        aTransformer.setParameter("ztxtlabnetworktimeout", aHashTableNLSStrings.get("ztxtlabnetworktimeout"));
        aTransformer.setParameter("ztxtlabnetworkpwsold", aHashTableNLSStrings.get("ztxtlabnetworkpwsold"));
        aTransformer.setParameter("ztxtlabnetworkpws", aHashTableNLSStrings.get("ztxtlabnetworkpws"));

        aTransformer.setParameter("ztxtlabimsconnectionconfiguration", aHashTableNLSStrings.get("ztxtlabimsconnectionconfiguration"));
        aTransformer.setParameter("ztxtlabnetworkimsimsname", aHashTableNLSStrings.get("ztxtlabnetworkimsimsname"));
        aTransformer.setParameter("ztxtlabnetworkimsportnumber", aHashTableNLSStrings.get("ztxtlabnetworkimsportnumber"));
        aTransformer.setParameter("ztxtlabnetworkimsdatastorename", aHashTableNLSStrings.get("ztxtlabnetworkimsdatastorename"));
        aTransformer.setParameter("ztxtlabnetworkimsxcode", aHashTableNLSStrings.get("ztxtlabnetworkimsxcode"));
        aTransformer.setParameter("ztxtlabnetworkimsconversational", aHashTableNLSStrings.get("ztxtlabnetworkimsconversational"));

        aTransformer.setParameter("ztxtlabimsmqconnectionconfiguration", aHashTableNLSStrings.get("ztxtlabimsmqconnectionconfiguration"));
        aTransformer.setParameter("ztxtlabnetworkimsmqqueuemanager", aHashTableNLSStrings.get("ztxtlabnetworkimsmqqueuemanager"));
        aTransformer.setParameter("ztxtlabnetworkimsmqserverinqueue", aHashTableNLSStrings.get("ztxtlabnetworkimsmqserverinqueue"));
        aTransformer.setParameter("ztxtlabnetworkimsmqserveroutqueue", aHashTableNLSStrings.get("ztxtlabnetworkimsmqserveroutqueue"));
        aTransformer.setParameter("ztxtlabnetworkimsmqxcode", aHashTableNLSStrings.get("ztxtlabnetworkimsmqxcode"));
        aTransformer.setParameter("ztxtlabnetworkimsmqwaitint", aHashTableNLSStrings.get("ztxtlabnetworkimsmqwaitint"));
        aTransformer.setParameter("ztxtlabnetworkimsmqconversational", aHashTableNLSStrings.get("ztxtlabnetworkimsmqconversational"));

        aTransformer.setParameter("ztxtlabcicsconnectionconfiguration", aHashTableNLSStrings.get("ztxtlabcicsconnectionconfiguration"));
        aTransformer.setParameter("ztxtlabnetworkcicsurl", aHashTableNLSStrings.get("ztxtlabnetworkcicsurl"));
        aTransformer.setParameter("ztxtlabnetworkcicsserver", aHashTableNLSStrings.get("ztxtlabnetworkcicsserver"));
        aTransformer.setParameter("ztxtlabnetworkcicsprogram", aHashTableNLSStrings.get("ztxtlabnetworkcicsprogram"));

        aTransformer.setParameter("ztxtlabcicsmqconnectionconfiguration", aHashTableNLSStrings.get("ztxtlabcicsmqconnectionconfiguration"));
        aTransformer.setParameter("ztxtlabnetworkcicsmqqueuemanager", aHashTableNLSStrings.get("ztxtlabnetworkcicsmqqueuemanager"));
        aTransformer.setParameter("ztxtlabnetworkcicsmqserverinqueue", aHashTableNLSStrings.get("ztxtlabnetworkcicsmqserverinqueue"));
        aTransformer.setParameter("ztxtlabnetworkcicsmqserveroutqueue", aHashTableNLSStrings.get("ztxtlabnetworkcicsmqserveroutqueue"));
        aTransformer.setParameter("ztxtlabnetworkcicsmqwaitint", aHashTableNLSStrings.get("ztxtlabnetworkcicsmqwaitint"));
        aTransformer.setParameter("ztxtlabnetworkcicsmqprogram", aHashTableNLSStrings.get("ztxtlabnetworkcicsmqprogram"));

        // static elements for additional connection configuration
        aTransformer.setParameter("ztxtlabnetworkadditionalconnectionssubtitle", aHashTableNLSStrings.get("ztxtlabnetworkadditionalconnectionssubtitle"));

        // Button and add-connection labels complete the list; a table without one of these keys
        // gives a null lookup for that parameter.
        aTransformer.setParameter("ztxtbutadd", aHashTableNLSStrings.get("ztxtbutadd"));
        aTransformer.setParameter("ztxtbutcancel", aHashTableNLSStrings.get("ztxtbutcancel"));
        aTransformer.setParameter("ztxtbutreset", aHashTableNLSStrings.get("ztxtbutreset"));
        aTransformer.setParameter("ztxtbutok", aHashTableNLSStrings.get("ztxtbutok"));
        aTransformer.setParameter("ztxtbuthelp", aHashTableNLSStrings.get("ztxtbuthelp"));
        aTransformer.setParameter("ztxtbutaddconnection", aHashTableNLSStrings.get("ztxtbutaddconnection"));
        aTransformer.setParameter("ztxtlabnetworkaddditionalconnectionstitle", aHashTableNLSStrings.get("ztxtlabnetworkaddditionalconnectionstitle"));
        aTransformer.setParameter("ztxtlabimsaddconnection", aHashTableNLSStrings.get("ztxtlabimsaddconnection"));
        aTransformer.setParameter("ztxtlabcicsaddconnection", aHashTableNLSStrings.get("ztxtlabcicsaddconnection"));
        aTransformer.setParameter("ztxtlabimsmqaddconnection", aHashTableNLSStrings.get("ztxtlabimsmqaddconnection"));
        aTransformer.setParameter("ztxtlabcicsmqaddconnection", aHashTableNLSStrings.get("ztxtlabcicsmqaddconnection"));

        DocTracer.getInstance().traceUser(this, " setTransformerNLSDataParameters ended()");
        // The transformer passed in is modified and returned; buildForm reassigns it, but it is
        // the same object.
        return aTransformer;
    }

    /**
     * getNLSDataHashtable method
     *
     * Returns a Hashtable object filled with the NLS data from this class.
     *
     * @param aLanguage DocNLSBaseObject containing the NLS data
     * @return Hashtable containing the NLS data
     */
    protected Hashtable getNLSDataHashtable(DocNLSBaseObject aLanguage)
    {
        // Hashtable with NLS strings
        Hashtable vHashTableNLSStrings = new Hashtable();

        // ---------
        // Set external parameters within the XSLT stylesheet
        // ---------
        vHashTableNLSStrings.put("zcopyright", aLanguage.getMessage("DOC1071I", new String[]{" ", " "}));
        // zmesswarning is never set as no warning messages yet used.
        vHashTableNLSStrings.put("zDOC0505E", aLanguage.getMessage("DOC0505E"));
        vHashTableNLSStrings.put("zDOC0508E", aLanguage.getMessage("DOC0508E"));
        vHashTableNLSStrings.put("zDOC0509E", aLanguage.getMessage("DOC0509E"));
        vHashTableNLSStrings.put("zDOC0511E", aLanguage.getMessage("DOC0511E"));
        vHashTableNLSStrings.put("zDOC0512E", aLanguage.getMessage("DOC0512E"));
        vHashTableNLSStrings.put("zDOC0513E", aLanguage.getMessage("DOC0513E"));
        vHashTableNLSStrings.put("zDOC0514E", aLanguage.getMessage("DOC0514E"));
        vHashTableNLSStrings.put("zDOC0515E", aLanguage.getMessage("DOC0515E"));
        vHashTableNLSStrings.put("zDOC0517I", aLanguage.getMessage("DOC0517I"));
        vHashTableNLSStrings.put("zDOC0524E", aLanguage.getMessage("DOC0524E"));
        vHashTableNLSStrings.put("zDOC0527E", aLanguage.getMessage("DOC0527E"));
        vHashTableNLSStrings.put("zDOC0530E", aLanguage.getMessage("DOC0530E"));
        vHashTableNLSStrings.put("zDOC0531E", aLanguage.getMessage("DOC0531E"));

        // Adding a message requires both a put here and a setParameter under the same key in
        // setTransformerNLSDataParameters.
        vHashTableNLSStrings.put("zDOC0536E", aLanguage.getMessage("DOC0536E"));
        vHashTableNLSStrings.put("zDOC0537E", aLanguage.getMessage("DOC0537E"));
        vHashTableNLSStrings.put("zDOC0538E", aLanguage.getMessage("DOC0538E"));
        vHashTableNLSStrings.put("zDOC0540E", aLanguage.getMessage("DOC0540E"));
        vHashTableNLSStrings.put("zDOC0541E", aLanguage.getMessage("DOC0541E"));
        vHashTableNLSStrings.put("zDOC0543I", aLanguage.getMessage("DOC0543I"));
        vHashTableNLSStrings.put("zDOC0544I", aLanguage.getMessage("DOC0544I"));
        vHashTableNLSStrings.put("zDOC0552E", aLanguage.getMessage("DOC0552E"));
        vHashTableNLSStrings.put("zDOC0553E", aLanguage.getMessage("DOC0553E"));
        // Futur use message set (not used):
        vHashTableNLSStrings.put("zmessfutuse34", " ");
        // Reserved entries hold a single blank, so these puts never depend on aLanguage.
        vHashTableNLSStrings.put("zmessfutuse35", " ");
        vHashTableNLSStrings.put("zmessfutuse36", " ");
        vHashTableNLSStrings.put("zmessfutuse37", " ");
        vHashTableNLSStrings.put("zmessfutuse38", " ");
        vHashTableNLSStrings.put("zmessfutuse39", " ");
        vHashTableNLSStrings.put("zmessfutuse40", " ");

        // Static texts
        vHashTableNLSStrings.put("ztxtlabtitle", aLanguage.getString("TXT_LAB_CONFIGURATION"));
        // The mapping is fixed line by line and not derived: most keys are the resource key
        // lower-cased without underscores plus a leading "z", as TXT_LAB_LANGUAGE to
        // ztxtlablanguage, but ztxtlabtitle comes from TXT_LAB_CONFIGURATION.
        vHashTableNLSStrings.put("ztxtlablanguage", aLanguage.getString("TXT_LAB_LANGUAGE"));
        vHashTableNLSStrings.put("ztxtlablanguagepath", aLanguage.getString("TXT_LAB_LANGUAGEPATH"));
        vHashTableNLSStrings.put("ztxtlablanguageselection", aLanguage.getString("TXT_LAB_LANGUAGESELECTION"));
        vHashTableNLSStrings.put("ztxtlabnetwork", aLanguage.getString("TXT_LAB_NETWORK"));
        vHashTableNLSStrings.put("ztxtlabnetworkconfigfilename", aLanguage.getString("TXT_LAB_NETWORKCONFIGFILENAME"));
        vHashTableNLSStrings.put("ztxtlabdocumentconversion", aLanguage.getString("TXT_LAB_DOCUMENTCONVERSION"));
        vHashTableNLSStrings.put("ztxtlabdocumentconversionhtmlpath", aLanguage.getString("TXT_LAB_DOCUMENTCONVERSIONHTMLPATH"));
        vHashTableNLSStrings.put("ztxtlabdocumentconversionconfigfilename", aLanguage.getString("TXT_LAB_DOCUMENTCONVERSIONCONFIGFILENAME"));

        vHashTableNLSStrings.put("ztxtlablogging", aLanguage.getString("TXT_LAB_LOGGING"));
        vHashTableNLSStrings.put("ztxtlabloggingenabled", aLanguage.getString("TXT_LAB_LOGGINGENABLED"));
        vHashTableNLSStrings.put("ztxtlabloggenericfilename", aLanguage.getString("TXT_LAB_LOGGENERICFILENAME"));
        vHashTableNLSStrings.put("ztxtlablogfileextension", aLanguage.getString("TXT_LAB_LOGFILEEXTENSION"));
        vHashTableNLSStrings.put("ztxtlablogfilenumberofgenerations", aLanguage.getString("TXT_LAB_LOGFILENUMBEROFGENERATIONS"));
        vHashTableNLSStrings.put("ztxtlablogfilemaxsize", aLanguage.getString("TXT_LAB_LOGFILEMAXSIZE"));
        vHashTableNLSStrings.put("ztxtlablogfilerecordlength", aLanguage.getString("TXT_LAB_LOGFILERECORDLENGTH"));

        vHashTableNLSStrings.put("ztxtlabtracing", aLanguage.getString("TXT_LAB_TRACING"));
        vHashTableNLSStrings.put("ztxtlabtracingenabled", aLanguage.getString("TXT_LAB_TRACINGENABLED"));
        vHashTableNLSStrings.put("ztxtlabtracingsessiontrace", aLanguage.getString("TXT_LAB_TRACING_SESSIONTRACE"));
        vHashTableNLSStrings.put("ztxtlabtracegenericfilename", aLanguage.getString("TXT_LAB_TRACEGENERICFILENAME"));
        vHashTableNLSStrings.put("ztxtlabtracefileextension", aLanguage.getString("TXT_LAB_TRACEFILEEXTENSION"));
        vHashTableNLSStrings.put("ztxtlabtracefilerecordlength", aLanguage.getString("TXT_LAB_TRACEFILERECORDLENGTH"));
        vHashTableNLSStrings.put("ztxtlabtracetraceableclassnames", aLanguage.getString("TXT_LAB_TRACEABLE_CLASSNAMES"));
        vHashTableNLSStrings.put("ztxtlabtracetraceabletracetypes", aLanguage.getString("TXT_LAB_TRACEABLE_TRACETYPES"));

        vHashTableNLSStrings.put("ztxtlabasfservlet", aLanguage.getString("TXT_LAB_ASFSERVLET"));
        vHashTableNLSStrings.put("ztxtlabasfservletdefaultlanguage", aLanguage.getString("TXT_LAB_ASFSERVLETDEFAULTLANGUAGE"));
        vHashTableNLSStrings.put("ztxtlabasfservletsessioncleanupperiod", aLanguage.getString("TXT_LAB_ASFSERVLETSESSIONCLEANUPPERIOD"));
        vHashTableNLSStrings.put("ztxtlabasfservletsessionmaximumage", aLanguage.getString("TXT_LAB_ASFSERVLETSESSIONMAXIMUMAGE"));
        vHashTableNLSStrings.put("ztxtlabasfservletprintpreviewtype", aLanguage.getString("TXT_LAB_ASFSERVLETPRINTPREVIEWTYPE"));
        vHashTableNLSStrings.put("ztxtlabasfservletpreview", aLanguage.getString("TXT_LAB_ASFSERVLETPREVIEW"));
        vHashTableNLSStrings.put("ztxtlabasfservletpreviewhtmlpath", aLanguage.getString("TXT_LAB_ASFSERVLETPREVIEWHTMLPATH"));
        vHashTableNLSStrings.put("ztxtlabasfservletpreviewpdfcall", aLanguage.getString("TXT_LAB_ASFSERVLETPREVIEWPDFCALL"));
        vHashTableNLSStrings.put("ztxtlabasfservletpreviewtype", aLanguage.getString("TXT_LAB_ASFSERVLETPREVIEWTYPE"));
        vHashTableNLSStrings.put("ztxtlabasfservletpreviewtransformlist", aLanguage.getString("TXT_LAB_ASFSERVLETPREVIEWTRANSFORMLIST"));
        vHashTableNLSStrings.put("ztxtlabasfservletpreviewtransformselection", aLanguage.getString("TXT_LAB_ASFSERVLETPREVIEWTRANSFORMSELECTION"));
        vHashTableNLSStrings.put("ztxtlabasfservletpreviewtransformvalues", aLanguage.getString("TXT_LAB_ASFSERVLETPREVIEWTRANSFORMVALUES"));

        vHashTableNLSStrings.put("ztxtlabasfservletpreviewtransformextension", aLanguage.getString("TXT_LAB_ASFSERVLETPREVIEWTRANSFORMEXTENSION"));
        vHashTableNLSStrings.put("ztxtlabasfservletpreviewtransformpathpdsnotation", aLanguage.getString("TXT_LAB_ASFSERVLETPREVIEWTRANSFORMPATHPDSNOTATION"));
        vHashTableNLSStrings.put("ztxtlabasfservletpreviewtransformpath", aLanguage.getString("TXT_LAB_ASFSERVLETPREVIEWTRANSFORMPATH"));
        vHashTableNLSStrings.put("ztxtlabasfservletpreviewtransformcommand", aLanguage.getString("TXT_LAB_ASFSERVLETPREVIEWTRANSFORMCOMMAND"));
        vHashTableNLSStrings.put("ztxtlabasfservletpreviewtransformurl", aLanguage.getString("TXT_LAB_ASFSERVLETPREVIEWTRANSFORMURL"));
        vHashTableNLSStrings.put("ztxtlabasfservletpreviewtransformclass", aLanguage.getString("TXT_LAB_ASFSERVLETPREVIEWTRANSFORMCLASS"));
        vHashTableNLSStrings.put("ztxtlabasfservletpreviewinfoprintservercmd", aLanguage.getString("TXT_LAB_ASFSERVLETPREVIEWINFOPRINTSERVERCMD"));

        vHashTableNLSStrings.put("ztxtlabasfservletpreviewpdfcallenabled", aLanguage.getString("TXT_LAB_ASFSERVLETPREVIEWPDFCALLENABLED"));
        vHashTableNLSStrings.put("ztxtlabasfservletreplacesessiononresignon", aLanguage.getString("TXT_LAB_ASFSERVLETREPLACESESSIONONRESIGNON"));
        vHashTableNLSStrings.put("ztxtlabasfservletperformancecheckenabled", aLanguage.getString("TXT_LAB_ASFSERVLETPERFORMANCECHECKENABLED"));
        vHashTableNLSStrings.put("ztxtlabasfservletclientipaddresscheckenabled", aLanguage.getString("TXT_LAB_ASFSERVLETCLIENTIPADDRESSCHECKENABLED"));

        vHashTableNLSStrings.put("ztxtlabsecurity", aLanguage.getString("TXT_LAB_SECURITY"));
        vHashTableNLSStrings.put("ztxtlabsecurityclass", aLanguage.getString("TXT_LAB_SECURITYCLASS"));
        vHashTableNLSStrings.put("ztxtlabsecuritypath", aLanguage.getString("TXT_LAB_SECURITYPATH"));
        vHashTableNLSStrings.put("ztxtlabsecurityencryptionenabled", aLanguage.getString("TXT_LAB_SECURITYENCRYPTIONENABLED"));
        vHashTableNLSStrings.put("ztxtlabsecurityclientipaddresscheckenabled", aLanguage.getString("TXT_LAB_SECURITYCLIENTIPADDRESSCHECKENABLED"));
        vHashTableNLSStrings.put("ztxtlabmailing", aLanguage.getString("TXT_LAB_MAILING"));
        vHashTableNLSStrings.put("ztxtlabmailingsessionname", aLanguage.getString("TXT_LAB_MAILINGSESSIONNAME"));

        vHashTableNLSStrings.put("ztxtlabcustomertitle", aLanguage.getString("TXT_LAB_CUSTOMERTITLE"));
        vHashTableNLSStrings.put("ztxtlabcustomername", aLanguage.getString("TXT_LAB_CUSTOMERNAME"));
        vHashTableNLSStrings.put("ztxtlabcustomercomment", aLanguage.getString("TXT_LAB_CUSTOMERCOMMENT"));
        vHashTableNLSStrings.put("ztxtlabcustomerlastchangebuildnumber", aLanguage.getString("TXT_LAB_CUSTOMERLASTCHANGEBUILDNUMBER"));
        vHashTableNLSStrings.put("ztxtlabcustomerlastchanged", aLanguage.getString("TXT_LAB_CUSTOMERLASTCHANGED"));
        vHashTableNLSStrings.put("ztxtlabcustomerlastchangedby", aLanguage.getString("TXT_LAB_CUSTOMERLASTCHANGEDBY"));

        vHashTableNLSStrings.put("ztxtlabdictionaries", aLanguage.getString("TXT_LAB_DICTIONARIES"));
        vHashTableNLSStrings.put("ztxtlabspellcheckenabled", aLanguage.getString("TXT_LAB_SPELLCHECKENABLED"));
        vHashTableNLSStrings.put("ztxtlabdictionarypath", aLanguage.getString("TXT_LAB_DICTIONARYPATH"));
        vHashTableNLSStrings.put("ztxtlabyes", aLanguage.getString("TXT_LAB_YES"));
        vHashTableNLSStrings.put("ztxtlabno", aLanguage.getString("TXT_LAB_NO"));

        // static elements for network configuration
        vHashTableNLSStrings.put("ztxtlabnetworktitle", aLanguage.getString("TXT_LAB_NETWORK_TITLE"));
        // Network labels, each with its own resource key.
        vHashTableNLSStrings.put("ztxtlabnetworkhostnickname", aLanguage.getString("TXT_LAB_NETWORK_HOSTNICKNAME"));
        vHashTableNLSStrings.put("ztxtlabnetworkremoveconnection", aLanguage.getString("TXT_LAB_NETWORK_REMOVECONNECTION"));
        vHashTableNLSStrings.put("ztxtlabnetworkhostconnectiondata", aLanguage.getString("TXT_LAB_NETWORK_HOSTCONNECTIONDATA"));
        vHashTableNLSStrings.put("ztxtlabnetworkusesessionuserid", aLanguage.getString("TXT_LAB_NETWORK_USESESSIONUSERID"));
        vHashTableNLSStrings.put("ztxtlabnetworkhostuserid", aLanguage.getString("TXT_LAB_NETWORK_HOSTUSERID"));
        vHashTableNLSStrings.put("ztxtlabnetworkhostpassword", aLanguage.getString("TXT_LAB_NETWORK_HOSTPASSWORD"));
        vHashTableNLSStrings.put("ztxtlabnetworkchangepassword", aLanguage.getString("TXT_LAB_NETWORK_CHANGEPASSWORD"));
        vHashTableNLSStrings.put("ztxtlabnetworkhostpasswordold", aLanguage.getString("TXT_LAB_NETWORK_HOSTPASSWORDOLD"));
        vHashTableNLSStrings.put("ztxtlabnetworkhostpasswordnew", aLanguage.getString("TXT_LAB_NETWORK_HOSTPASSWORDNEW"));
        vHashTableNLSStrings.put("ztxtlabnetworkhostpasswordconfirmnew", aLanguage.getString("TXT_LAB_NETWORK_HOSTPASSWORDCONFIRMNEW"));

        vHashTableNLSStrings.put("ztxtlabgeneralnetworkconfiguration", aLanguage.getString("TXT_LAB_GENERAL_NETWORK_CONFIGURATION"));
        vHashTableNLSStrings.put("ztxtlabnetworkconnectiontype", aLanguage.getString("TXT_LAB_NETWORK_CONNECTIONTYPE"));
        vHashTableNLSStrings.put("ztxtlabnetworkserveroutqueue", aLanguage.getString("TXT_LAB_NETWORK_SERVEROUTQUEUE"));
        vHashTableNLSStrings.put("ztxtlabnetworkthreshold", aLanguage.getString("TXT_LAB_NETWORK_THRESHOLD"));
        vHashTableNLSStrings.put("ztxtlabnetworktimeout", aLanguage.getString("TXT_LAB_NETWORK_TIMEOUT"));
        vHashTableNLSStrings.put("ztxtlabnetworkpwsold", aLanguage.getString("TXT_LAB_NETWORK_PWSOLD"));
        vHashTableNLSStrings.put("ztxtlabnetworkpws", aLanguage.getString("TXT_LAB_NETWORK_PWS"));

        vHashTableNLSStrings.put("ztxtlabimsconnectionconfiguration", aLanguage.getString("TXT_LAB_IMSCONNECTION_CONFIGURATION"));
        vHashTableNLSStrings.put("ztxtlabnetworkimsimsname", aLanguage.getString("TXT_LAB_NETWORK_IMSIMSNAME"));
        vHashTableNLSStrings.put("ztxtlabnetworkimsportnumber", aLanguage.getString("TXT_LAB_NETWORK_IMSPORTNUMBER"));
        vHashTableNLSStrings.put("ztxtlabnetworkimsdatastorename", aLanguage.getString("TXT_LAB_NETWORK_IMSDATASTORENAME"));
        vHashTableNLSStrings.put("ztxtlabnetworkimsxcode", aLanguage.getString("TXT_LAB_NETWORK_IMSXCODE"));
        vHashTableNLSStrings.put("ztxtlabnetworkimsconversational", aLanguage.getString("TXT_LAB_NETWORK_IMSCONVERSATIONAL"));

        vHashTableNLSStrings.put("ztxtlabimsmqconnectionconfiguration", aLanguage.getString("TXT_LAB_IMSMQCONNECTION_CONFIGURATION"));
        vHashTableNLSStrings.put("ztxtlabnetworkimsmqqueuemanager", aLanguage.getString("TXT_LAB_NETWORK_IMSMQQUEUEMANAGER"));
        vHashTableNLSStrings.put("ztxtlabnetworkimsmqserverinqueue", aLanguage.getString("TXT_LAB_NETWORK_IMSMQSERVERINQUEUE"));
        vHashTableNLSStrings.put("ztxtlabnetworkimsmqserveroutqueue", aLanguage.getString("TXT_LAB_NETWORK_IMSMQSERVEROUTQUEUE"));
        vHashTableNLSStrings.put("ztxtlabnetworkimsmqxcode", aLanguage.getString("TXT_LAB_NETWORK_IMSMQXCODE"));
        vHashTableNLSStrings.put("ztxtlabnetworkimsmqwaitint", aLanguage.getString("TXT_LAB_NETWORK_IMSMQWAITINT"));
        vHashTableNLSStrings.put("ztxtlabnetworkimsmqconversational", aLanguage.getString("TXT_LAB_NETWORK_IMSMQCONVERSATIONAL"));

        vHashTableNLSStrings.put("ztxtlabcicsconnectionconfiguration", aLanguage.getString("TXT_LAB_CICSCONNECTION_CONFIGURATION"));
        vHashTableNLSStrings.put("ztxtlabnetworkcicsurl", aLanguage.getString("TXT_LAB_NETWORK_CICSURL"));
        vHashTableNLSStrings.put("ztxtlabnetworkcicsserver", aLanguage.getString("TXT_LAB_NETWORK_CICSSERVER"));
        vHashTableNLSStrings.put("ztxtlabnetworkcicsprogram", aLanguage.getString("TXT_LAB_NETWORK_CICSPROGRAM"));

        vHashTableNLSStrings.put("ztxtlabcicsmqconnectionconfiguration", aLanguage.getString("TXT_LAB_CICSMQCONNECTION_CONFIGURATION"));
        vHashTableNLSStrings.put("ztxtlabnetworkcicsmqqueuemanager", aLanguage.getString("TXT_LAB_NETWORK_CICSMQQUEUEMANAGER"));
        vHashTableNLSStrings.put("ztxtlabnetworkcicsmqserverinqueue", aLanguage.getString("TXT_LAB_NETWORK_CICSMQSERVERINQUEUE"));
        vHashTableNLSStrings.put("ztxtlabnetworkcicsmqserveroutqueue", aLanguage.getString("TXT_LAB_NETWORK_CICSMQSERVEROUTQUEUE"));
        vHashTableNLSStrings.put("ztxtlabnetworkcicsmqwaitint", aLanguage.getString("TXT_LAB_NETWORK_CICSMQWAITINT"));
        vHashTableNLSStrings.put("ztxtlabnetworkcicsmqprogram", aLanguage.getString("TXT_LAB_NETWORK_CICSMQPROGRAM"));

        // static elements for additional connection configuration
        vHashTableNLSStrings.put("ztxtlabnetworkadditionalconnectionssubtitle", aLanguage.getString("TXT_LAB_ADDITIONALCONNECTIONS"));

        vHashTableNLSStrings.put("ztxtbutadd", aLanguage.getString("TXT_BUT_ADD"));
        vHashTableNLSStrings.put("ztxtbutcancel", aLanguage.getString("TXT_BUT_CANCEL"));
        vHashTableNLSStrings.put("ztxtbutreset", aLanguage.getString("TXT_BUT_RESET"));
        vHashTableNLSStrings.put("ztxtbutok", aLanguage.getString("TXT_BUT_OK"));
        vHashTableNLSStrings.put("ztxtbuthelp", aLanguage.getString("TXT_BUT_HELP"));
        // ztxtbutadd and ztxtbutaddconnection both take the TXT_BUT_ADD string.
        vHashTableNLSStrings.put("ztxtbutaddconnection", aLanguage.getString("TXT_BUT_ADD"));
        // This title and the subtitle both use TXT_LAB_ADDITIONALCONNECTIONS. This key is spelled
        // with "addd", and setTransformerNLSDataParameters reads it with the same spelling.
        vHashTableNLSStrings.put("ztxtlabnetworkaddditionalconnectionstitle", aLanguage.getString("TXT_LAB_ADDITIONALCONNECTIONS"));
        vHashTableNLSStrings.put("ztxtlabimsaddconnection", aLanguage.getString("TXT_LAB_ADD_IMS_CONNECTION"));
        vHashTableNLSStrings.put("ztxtlabcicsaddconnection", aLanguage.getString("TXT_LAB_ADD_CICS_CONNECTION"));
        vHashTableNLSStrings.put("ztxtlabimsmqaddconnection", aLanguage.getString("TXT_LAB_ADD_IMSMQ_CONNECTION"));
        vHashTableNLSStrings.put("ztxtlabcicsmqaddconnection", aLanguage.getString("TXT_LAB_ADD_CICSMQ_CONNECTION"));

        // A new table is built on each call; nothing is cached between calls.
        return vHashTableNLSStrings;
    }

    /**
     * writeErrorMessageToHTMLPage method
     *
     * Writes error message with given number into the servlet response object. The message
     * is accompanied by the given aStrCall.
     *
     * @param aPrintWriter PrintWriter instance from the response object.
     * @param aLanguage DocLanguage used for output
     * @param aStrCall Information for the user about the call
     * @param aMsgNdxToPrint Vector with message data
     */
    protected void writeErrorMessageToHTMLPage(PrintWriter aPrintWriter, DocNLSBaseObject aLanguage, String aStrCall, Vector aMsgNdxToPrint)
    {
        // Writes a complete minimal HTML page: aStrCall as a level-3 heading, then one paragraph
        // per vector element, taken from its toString and in vector order. A null vector gives a
        // page with the heading only.
        int i = 0;
        String[] vParameterValues = {" "};

        aPrintWriter.println("<html>");
        aPrintWriter.println("<head>");

        aPrintWriter.println("</head>");
        aPrintWriter.println("<body>");
        aPrintWriter.println("<h3>" + aStrCall + "</h3>");
        String vOutString = null;

        //   Write error messages
        if (aMsgNdxToPrint != null)
        {
            for (i = 0; i < aMsgNdxToPrint.size(); i++)
            {
                vOutString = aMsgNdxToPrint.elementAt(i).toString();

                aPrintWriter.println("<p>" + vOutString + "</p>");
            }
        }

        aPrintWriter.println("</body>");
        aPrintWriter.println("</html>");
        // The writer is closed, so nothing more can be written to this response afterwards; this
        // call must come last.
        aPrintWriter.close();
    }

    /**
     * Inner (non-static) filter used by getResourceFileList; it looks only at the file name, never
     * at the directory.
     */
    private class DocNLSResourceFileFilter implements FilenameFilter
    {

        /* (non-Javadoc)
        * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
        */
        public boolean accept(File aDir, String aFileName)
        {
            // Accepts exactly "DocNLSResource_" (15 characters), two further characters and ".xml"
            // (4), 21 in total, e.g. "DocNLSResource_de.xml". A name with a country part such as
            // "DocNLSResource_de_DE.xml" is 24 long and is rejected, and the match is
            // case-sensitive.
            return ((aFileName.endsWith(".xml")) && (aFileName.startsWith("DocNLSResource_")) && (aFileName.length() == 21));
        }
    } // end of class DocNLSResourceFileFilter
} // end of DocConfigServlet class
