package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.DocInvalidXMLDocException;
import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.base.IPrintPreviewTransform;
import com.ibm.doc.base.ISecurityInterface;
import com.ibm.doc.util.ConfigXMLObjectsFactory;
import com.ibm.doc.util.DocXMLParser;
import com.ibm.doc.util.DocXMLRootObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * This class abstracts everything concerning all configuration options.
 *
 * This class is designed as a singleton class. The write access to the
 * instance is not synchronized so that it is highly recommended to configure
 * this instance once during startup and not to change it at runtime.
 *
 */
public final class DocConfigObject {

    /** Reference to singleton instance. */
    private static DocConfigObject mInstance = null;

    private DocCfgBaseObject mConfigBaseObj;
    /**
     * Null when the instance was built from a stream. The write methods without a target file then
     * pass null on as the file name.
     */
    private String mXMLFilename;
    /**
     * Set only through the setters. Neither constructor supplies an implementation.
     */
    private IPrintPreviewTransform mPrintPreviewTransObj;
    private ISecurityInterface mPasswordSecurityClass;
    private String mDocumentRoot;

    /**
     * Constructor that scans a designated XML file. The file and it's contents
     * must comply the related DTD definition.
     *
     * @param xmlFilename Name of XML file.
     *
     * @throws DocInvalidXMLDocException Something went wrong during parsing.
     */
    private DocConfigObject(String xmlFilename) throws DocInvalidXMLDocException {
        // The factory decides which objects the parser builds. The result is cast to
        // DocXMLRootObject to reach the configuration tree.
        DocXMLRootObject xmlRootObject = (DocXMLRootObject)
                DocXMLParser.scan(xmlFilename, new ConfigXMLObjectsFactory());
        mConfigBaseObj = xmlRootObject.getConfigObject();
        // Kept so that the write methods without a target file save back to the same file.
        mXMLFilename = xmlFilename;
        /* no implementations set by default
         */
        mPrintPreviewTransObj = null;
        mPasswordSecurityClass = null;
        mDocumentRoot = null;
        return;
    }

    /**
     * Constructor that scans a stream. The stream contents
     * must comply the related DTD definition.
     *
     * @param inputStream a stream to read the xml structure.
     *
     * @throws DocInvalidXMLDocException Something went wrong during parsing.
     */
    private DocConfigObject(InputStream inputStream) throws DocInvalidXMLDocException {
        // Only the tree is set here. mXMLFilename and the other fields keep their default null.
        mConfigBaseObj = initialize(inputStream);
        return;
    }

    /**
     * Creates the singleton instance.
     *
     * @param xmlFilename Name of XML file.
     *
     * @return the singleton instance.
     *
     * @throws DocInvalidXMLDocException Something went wrong during parsing.
     */
    public static synchronized DocConfigObject createInstance(String xmlFilename) throws DocInvalidXMLDocException {
        // Once an instance exists, later calls return it and ignore xmlFilename, even if it names
        // another file. Call deleteInstance first to load a different configuration.
        if (mInstance == null) {
            mInstance = new DocConfigObject(xmlFilename);
        }
        return mInstance;
    }

    /**
     * Creates the singleton instance using an input stream.
     *
     * @param inputStream a stream to be used.
     *
     * @throws DocInvalidXMLDocException Something went wrong during parsing.
     */
    public static synchronized void createInstance(InputStream inputStream) throws DocInvalidXMLDocException {
        // No effect if an instance already exists, and the stream is then not read. Callers obtain
        // the instance through getInstance.
        if (mInstance == null) {
            mInstance = new DocConfigObject(inputStream);
        }
        return;
    }

    /**
     * Deletes the singleton instance.
     */
    public static final synchronized void deleteInstance() {
        // Callers still holding the old instance keep using it. The next createInstance parses its
        // input again.
        mInstance = null;
    }

    /**
     * Returns the singleton instance.
     * @return the singleton instance or <b>null</b> if not created.
     */
    public static DocConfigObject getInstance() {
        // Not synchronized, so a thread may see a stale value if another thread creates or deletes
        // the instance at the same time.
        return mInstance;
    }

    /**
     * Changes only the in-memory configuration tree. The file changes only when a write method
     * serializes that tree.
     */
    public void addLanguage(String language) {
        mConfigBaseObj.addLanguage(language);
        return;
    }

    /**
     * Returns the ASF servlet configuration object.
     *
     * @return ASF servlet configuration object.
     */
    public final DocCfgASFServletObject getASFServletConfigObject() {
        return mConfigBaseObj.getASFServletConfigObject();
    }

    public final DocCfgAdmClientEditorObject getAdmClientEditorObject() {
        return mConfigBaseObj.getAdmClientEditorObject();
    }

    public final DocCfgAdmClientParameterObject getAdmClientParameterObject() {
        return mConfigBaseObj.getAdmClientParameterObject();
    }

    public final String getTmpDir() {
        return mConfigBaseObj.getTmpDir();
    }

    /**
     * Returns the button configuration object.
     *
     * @return Button configuration object.
     */
    public final DocXMLObject getClientButtonsObject() {
        return mConfigBaseObj.getClientButtonsObject();
    }

    /**
     * Returns the menu configuration object.
     *
     * @return Menu configuration object.
     */
    public final DocXMLObject getClientMenusObject() {
        return mConfigBaseObj.getClientMenusObject();
    }

    /**
     * Returns the toolbar configuration object.
     *
     * @return Toolbar configuration object.
     */
    public final DocXMLObject getClientToolbarObject() {
        return mConfigBaseObj.getClientToolbarObject();
    }

    /**
     * Returns the custom comment of that configuration file.
     *
     * @return Comment.
     */
    public final String getComment() {
        return mConfigBaseObj.getComment();
    }

    /**
     * Returns the customer name
     *
     * @return Customer name
     */
    public final String getCustomerName() {
        return mConfigBaseObj.getCustomerName();
    }

    /**
     * Returns the document root of the web application.
     *
     * @return document root.
     */
    public final String getDocumentRoot() {
        return mDocumentRoot;
    }

    /**
     * Returns the editor button configuration.
     *
     * @return Editor button configuration.
     */
    public final DocXMLObject getEditorButtonsObject() {
        return mConfigBaseObj.getEditorButtonsObject();
    }

    /**
     * Returns the editor toolbar configuration.
     *
     * @return Editor toolbar configuration.
     */
    public final DocXMLObject getEditorToolbarObject() {
        return mConfigBaseObj.getEditorToolbarObject();
    }

    /**
     * Returns the date when file was changed.
     *
     * @return Date when file was changed.
     */
    public final String getLastChanged() {
        return mConfigBaseObj.getLastChanged();
    }

    /**
     * Returns the build number when file was changed.
     *
     * @return Build number when file was changed.
     */
    public final String getLastChangeBuildNumber() {
        return mConfigBaseObj.getLastChangeBuildNumber();
    }

    /**
     * Returns the name of the person that changed the file.
     *
     * @return Name of the person that changed the file.
     */
    public final String getLastChangedBy() {
        return mConfigBaseObj.getLastChangedBy();
    }

    /**
     * Returns the logging configuration object.
     *
     * @return logging configuration object.
     */
    public final DocCfgLoggingObject getLogConfigObject() {
        return mConfigBaseObj.getLogConfigObject();
    }

    /**
     * Returns the mailing configuration object.
     *
     * @return Mailing configuration object.
     */
    public final DocCfgMailingObject getMailingConfigObject() {
        return mConfigBaseObj.getMailingConfigObject();
    }

    /**
     * Returns the network configuration file.
     *
     * @return Network configuration file.
     */
    public final String getNetworkConfigFile() {
        return mConfigBaseObj.getNetworkConfigFile();
    }

    /**
     * Returns a list of supported languages.
     *
     * @return List of supported languages.
     */
    public final String[] getNLSLanguageList() {
        return mConfigBaseObj.getNLSLanguageList();
    }

    /**
     * Returns the top directory of resource bundles.
     *
     * @return Top directory of resource bundles.
     */
    public final String getNLSPath() {
        return mConfigBaseObj.getNLSPath();
    }

    /**
     * Returns the(first found) password security configuration object.
     *
     * @return password security configuration object.
     */
    public final DocCfgSecurityObject getSecurityObject() {
        DocCfgSecurityObject securityObj = mConfigBaseObj.getPasswordSecurityObject();
        /* guaranty security element within config file to have a security object
         */
        if (securityObj == null) {
            /* create a default security object
             */
            securityObj = new DocCfgSecurityObject(mConfigBaseObj, "com.ibm.doc.security.DocSecurityImplementation", "");
            // Adding it to the tree makes later calls return this same object, and a later write
            // includes it.
            mConfigBaseObj.addChildObject(securityObj);
        }
        return securityObj;
    }

    /**
     * Returns the print preview transformation reference.
     *
     * @return print preview transformation reference.
     */
    public final IPrintPreviewTransform getPrintPreviewTransformObject() {
        return mPrintPreviewTransObj;
    }

    /**
     * Returns the reference to the password security class.
     *
     * @return reference to the password security class.
     */
    public final ISecurityInterface getPasswordSecurityClass() {
        return mPasswordSecurityClass;
    }

    /**
     * Returns the XML filename.
     *
     * @return XML filename.
     */
    public final String getXmlFilename() {
        return mXMLFilename;
    }

    public void removeLanguage(String language) {
        mConfigBaseObj.removeLanguage(language);
        return;
    }

    /**
     * Sets the reference to the print preview class.
     *
     * @param printPreviewImpl reference to the print preview class.
     */
    public final void setPrintPreviewTransformObject(IPrintPreviewTransform printPreviewImpl) {
        mPrintPreviewTransObj = printPreviewImpl;
    }

    /**
     * Sets the reference to the password security class.
     *
     * @param passwordSecurityClass reference to the password security class.
     */
    public final void setPasswordSecurityClass(ISecurityInterface passwordSecurityClass) {
        mPasswordSecurityClass = passwordSecurityClass;
    }

    /**
     * Sets the comment of the config file.
     *
     * @param comment comment of the config file.
     *
     * @return <b>true</b> = comment updated, <b>false</b> = update failed.
     */
    public boolean updateComment(String comment) {
        return mConfigBaseObj.updateComment(comment);
    }

    /**
     * Sets the customer name.
     *
     * @param customerName customer name.
     *
     * @return <b>true</b> = name updated, <b>false</b> = update failed.
     */
    public boolean updateCustomerName(String customerName) {
        return mConfigBaseObj.updateCustomerName(customerName);
    }

    /**
     * Sets the build number when the config file is saved the last time.
     *
     * @param buildNumber build number when the config file is saved the last
     * time.
     *
     * @return <b>true</b> = build number updated, <b>false</b> = update failed.
     */
    public boolean updateLastChangeBuildNumber(String buildNumber) {
        return mConfigBaseObj.updateLastChangeBuildNumber(buildNumber);
    }

    /**
     * Sets the time when the config file is saved the last time.
     *
     * @param lastChanged date when the config file is saved the last time.
     *
     * @return <b>true</b> = time updated, <b>false</b> = update failed.
     */
    public boolean updateLastChanged(String lastChanged) {
        return mConfigBaseObj.updateLastChanged(lastChanged);
    }

    /**
     * Sets the name of the person that saved the config file the last time.
     *
     * @param lastChangedBy name of the person that saved the config file the
     * last time.
     *
     * @return <b>true</b> = name updated, <b>false</b> = update failed.
     */
    public boolean updateLastChangedBy(String lastChangedBy) {
        return mConfigBaseObj.updateLastChangedBy(lastChangedBy);
    }

    /**
     * Updates the network configuration file.
     * @param netConfFile network configuration file.
     * @return <b>true</b> = when successful, <b>false</b> = otherwise.
     */
    public boolean updateNetworkConfigFile(String netConfFile) {
        return mConfigBaseObj.updateNetworkConfigFile(netConfFile);
    }

    /**
     * Sets the resource path.
     *
     * @param nlsPath resource path.
     *
     * @return <b>true</b> = path updated, <b>false</b> = update failed.
     */
    public boolean updateNLSPath(String nlsPath) {
        return mConfigBaseObj.updateNLSPath(nlsPath);
    }

    /**
     * Returns the spell check configuration object.
     *
     * @return spell check configuration object.
     */
    public final DocCfgSpellcheckObject getSpellcheckConfigObject() {
        return mConfigBaseObj.getSpellcheckConfigObject();
    }

    /**
     * Returns the test environment object.
     *
     * @return Test environment object.
     */
    public final DocCfgTestEnvObject getTestEnvConfigObject() {
        return mConfigBaseObj.getTestEnvConfigObject();
    }

    /**
     * Returns the trace configuration object.
     *
     * @return trace configuration object.
     */
    public final DocCfgTracingObject getTraceConfigObject() {
        return mConfigBaseObj.getTraceConfigObject();
    }

    /**
     * Returns the XML representation of this object or its sub elements.
     *
     * @return XML representation of this object.
     */
    public final String getXML() {
        return mConfigBaseObj.getXML(true, true);
    }

    /**
     * Returns the XSL conversion file.
     *
     * @return XSL conversion file.
     */
    public final String getXSLConversionFile() {
        return mConfigBaseObj.getXSLConversionFile();
    }

    /**
     * This method returns the feature setting in the configuration.
     *
     * @param parent parent element tag.
     * @param feature child element.
     * @param defaultEnabled specifies if feature is enabled by default
     * or not.
     *
     * @return <b>true</b> when enabled, otherwise <b>false</b>.
     */
    public static boolean isFeatureEnabled(DocXMLObject parent, String feature, boolean defaultEnabled) {
        // Returned unchanged for a null parent or feature, a missing child, or a child without an
        // enable attribute.
        boolean enabled = defaultEnabled;
        DocXMLObject docXMLObject;

        if (parent != null && feature != null) {
            docXMLObject = DocXMLObject.getChildObject(parent, feature);
            if (docXMLObject != null) {
                String onOff = docXMLObject.getAttributeValue("enable");
                if (onOff != null) {
                    // Case-sensitive, so any other value, including "y", disables the feature.
                    if (onOff.equals("Y")) {
                        enabled = true;
                    } else {
                        enabled = false;
                    }
                }
            }
        }

        return enabled;
    }

    /**
     * Sets the document root of the web application.
     *
     * @param documentRoot The document root of the web application.
     */
    public final void setDocumentRoot(String documentRoot) {
        mDocumentRoot = documentRoot;
    }

    /**
     * Sets the value of a feature, adding the feature if it does not exist.
     *
     * @param parent parent element tag.
     * @param feature child element tag.
     * @param value enabled status.
     *
     */
    public static void setFeatureEnabled(DocXMLObject parent, String feature, String value) {
        DocXMLObject docXMLObject;

        if ((parent != null) && (feature != null) && (value != null)) {
            // Any other value, including "y" or "n", is ignored without creating the feature.
            if (value.equals("Y")
                    || (value.equals("N"))) {
                docXMLObject = DocXMLObject.getChildObject(parent, feature);
                if (docXMLObject == null) {
                    /* feature does not exist, add it.
                     */
                    docXMLObject = new DocXMLObject(feature, parent);
                    parent.addChildObject(docXMLObject);
                }
                /* set the enable tag into the feature child object.
                 */
                docXMLObject.setAttribute("enable", value, true);
            }
        }
    }

    /**
     * Sets the value of a feature, adding the feature if it does not exist.
     *
     * @param parent parent element tag.
     * @param feature child element tag.
     * @param enable <b>true</b> = enable feature, <b>false</b> = disable
     * feature
     *
     */
    public static final void setFeatureEnabled(DocXMLObject parent, String feature, boolean enable) {
        if (enable) {
            /* enable this feature
             */
            setFeatureEnabled(parent, feature, "Y");
        } else {
            /* disable this feature
             */
            setFeatureEnabled(parent, feature, "N");
        }
    }

    /**
     * Updates the XSL path.
     *
     * @param newFile new XSL path.
     * @return <b>true</b> = when successful, <b>false</b> = otherwise.
     */
    public boolean updateXSLPath(String newFile) {
        return mConfigBaseObj.updateXSLPath(newFile);
    }

    /**
     * Returns the XSL path.
     * @return XSL path.
     */
    public final String getXSLPath() {
        return mConfigBaseObj.getXSLPath();
    }

    /**
     * Scans the DOM structure of the configuration file.
     *
     * @param inputStream a stream to read the xml structure.
     *
     * @return the configuration base object.
     *
     * @throws DocInvalidXMLDocException passed onwards by the DOM tree
     * scanner.
     */
    private DocCfgBaseObject initialize(InputStream inputStream) throws DocInvalidXMLDocException {
        DocCfgBaseObject configBaseObject;
        DocXMLRootObject xmlRootObject = (DocXMLRootObject)
                DocXMLParser.scan(inputStream, new ConfigXMLObjectsFactory());
        configBaseObject = xmlRootObject.getConfigObject();
        return configBaseObject;
    }

    /**
     * Updates the name of the XSL conversion file.
     * 
     * @param newFile the name of the new XSL conversion file.
     * @return <b>true</b> = when successful, <b>false</b> = otherwise.
     */
    public boolean updateXSLConversionConfigFile(String newFile) {
        return mConfigBaseObj.updateXSLConversionFile(newFile);
    }

    /**
     * Writes the contents of this object to the XML configuration file.
     *
     * @throws UnsupportedEncodingException
     * @throws IOException
     */
    public void write() throws IOException, UnsupportedEncodingException {
        // Writes every section to the loaded file at indentation level 1.
        writeCommon(true /*standAlone*/,
                1, true /*writeEnabled*/, true /*writeFormats*/, true /*writeRules*/,
                true /*writeButtons*/, true /*writeMenus*/, true /*writeToolbar*/);

        return;
    }

    /**
     * Writes the contents of this object to the XML configuration file.
     *
     * @param writeStandAlone Value used for all write flags.
     *
     * @throws UnsupportedEncodingException
     * @throws IOException
     */
    public void write(boolean writeStandAlone) throws IOException, UnsupportedEncodingException {
        // One flag drives stand-alone mode and every section flag. Passing true writes the same
        // sections as write(), since both use indentation level 1.
        writeCommon(writeStandAlone, 1, writeStandAlone /*writeEnabled*/,
                writeStandAlone /*writeFormats*/, writeStandAlone /*writeRules*/,
                writeStandAlone /*writeButtons*/, writeStandAlone /*writeMenus*/, writeStandAlone /*writeToolbar*/);

        return;
    }

    /**
     * Writes the contents of this object to the XML configuration file.
     *
     * @param writeStandAlone stand-alone flag.
     * @param tabOut indentation level.
     * @param writeEnabled whether enable settings are written.
     * @param writeFormats whether formats are written.
     * @param writeRules whether rules are written.
     * @param writeButtons whether buttons are written.
     * @param writeMenus whether menus are written.
     * @param writeToolbar whether the toolbar is written.
     *
     * @throws UnsupportedEncodingException
     * @throws IOException
     */
    public void write(boolean writeStandAlone, int tabOut, boolean writeEnabled,
            boolean writeFormats, boolean writeRules,
            boolean writeButtons, boolean writeMenus, boolean writeToolbar) throws IOException, UnsupportedEncodingException {

        writeCommon(writeStandAlone, tabOut, writeEnabled, writeFormats, writeRules,
                writeButtons, writeMenus, writeToolbar);

        return;
    }

    /**
     * Writes the contents of this object to an external specified file.
     *
     * @param writeStandAlone stand-alone flag.
     * @param tabOut indentation level.
     * @param writeEnabled whether enable settings are written.
     * @param writeFormats whether formats are written.
     * @param writeRules whether rules are written.
     * @param writeButtons whether buttons are written.
     * @param writeMenus whether menus are written.
     * @param writeToolbar whether the toolbar is written.
     * @param targetFile name of file to write
     *
     * @throws UnsupportedEncodingException
     * @throws IOException
     */
    public void write(boolean writeStandAlone, int tabOut, boolean writeEnabled,
            boolean writeFormats, boolean writeRules,
            boolean writeButtons, boolean writeMenus, boolean writeToolbar, String targetFile) throws IOException, UnsupportedEncodingException {

        writeCommon(writeStandAlone, tabOut, writeEnabled, writeFormats, writeRules,
                writeButtons, writeMenus, writeToolbar, targetFile);

        return;
    }

    /**
     * Writes the contents of this object to the XML configuration file.
     *
     * @param writeStandAlone stand-alone flag.
     * @param tabOut indentation level.
     * @param writeEnabled whether enable settings are written.
     * @param writeFormats whether formats are written.
     * @param writeRules whether rules are written.
     * @param writeButtons whether buttons are written.
     * @param writeMenus whether menus are written.
     * @param writeToolbar whether the toolbar is written.
     *
     * @throws UnsupportedEncodingException
     * @throws IOException
     */
    private void writeCommon(boolean writeStandAlone,
            int tabOut,
            boolean writeEnabled,
            boolean writeFormats,
            boolean writeRules,
            boolean writeButtons,
            boolean writeMenus,
            boolean writeToolbar) throws IOException, UnsupportedEncodingException {
        // Targets the file the instance was loaded from, which is null for an instance built from
        // a stream.
        writeCommon(writeStandAlone, tabOut, writeEnabled, writeFormats, writeRules,
                writeButtons, writeMenus, writeToolbar, mXMLFilename);
    }

    /**
     * Writes the contents of this object as ISO-8859-1 encoded XML to a file.
     *
     * @param writeStandAlone stand-alone flag.
     * @param tabOut indentation level.
     * @param writeEnabled whether enable settings are written.
     * @param writeFormats whether formats are written.
     * @param writeRules whether rules are written.
     * @param writeButtons whether buttons are written.
     * @param writeMenus whether menus are written.
     * @param writeToolbar whether the toolbar is written.
     * @param targetFile name of file to write
     *
     * @throws UnsupportedEncodingException
     * @throws IOException
     */
    private void writeCommon(boolean writeStandAlone,
            int tabOut,
            boolean writeEnabled,
            boolean writeFormats,
            boolean writeRules,
            boolean writeButtons,
            boolean writeMenus,
            boolean writeToolbar,
            String targetFile) throws IOException, UnsupportedEncodingException {
        // The declared encoding must stay equal to the charset used for getBytes below. Otherwise
        // the file content does not match its own declaration.
        StringBuffer buffer = new StringBuffer(
                "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n");
        buffer.append(mConfigBaseObj.getXML(true /*xmlCompliant*/,
                tabOut, writeStandAlone,
                writeEnabled,
                writeFormats,
                writeRules,
                writeButtons,
                writeMenus,
                writeToolbar));

        // Characters outside ISO-8859-1 cannot be encoded and are written as '?' bytes.
        DocBasics.writeBinaryFile(targetFile,
                buffer.toString().getBytes("ISO-8859-1"));

        return;
    }
}
