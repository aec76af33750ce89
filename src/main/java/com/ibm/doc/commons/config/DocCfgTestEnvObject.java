package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.List;

/**
 * Entries for TAG: TestEnv
 */
public class DocCfgTestEnvObject extends DocXMLObject {

    // XML Tag for FileProxy
    private static final String XML_FILEPROXY_TAG = "FileProxy";

    /**
     * The constructor.
     *
     * @param docXMLObject Object for filling this object.
     */
    public DocCfgTestEnvObject(DocXMLObject docXMLObject) {
        super("TestEnv", docXMLObject);
        DocTracer tracer = DocTracer.getInstance();
        if (tracer != null) {
            tracer.traceConstructor(this);
        }
    }

    /**
     * Returns the file proxy's working directory.
     *
     * @return File proxy, working dir.
     */
    public String getFileProxyWorkingDir() {
        String workingDir = DocXMLObject.getElementFromChild(this, XML_FILEPROXY_TAG);
        // Null only when no directory is set and the proxy is disabled. An enabled proxy without a
        // directory gives an empty string.
        if (workingDir == null && isFileProxyEnabled() == true) {
            workingDir = new String("");
        }
        return workingDir;
    }

    /**
     * Returns whether file proxy is enabled or not.
     *
     * @return <b>true</b> = enabled, <b>false</b> = disabled.
     */
    public boolean isFileProxyEnabled() {
        boolean enabled = false;
        List objectList = buildObjectList(XML_FILEPROXY_TAG);
        // Only the first FileProxy entry counts, and only an exact "Y" enables it.
        if (objectList != null && objectList.size() > 0) {
            String onOff = ((DocXMLObject) objectList.get(0)).getAttributeValue("enable");
            if (onOff != null) {
                if (onOff.equals("Y")) {
                    enabled = true;
                }
            }
        }
        return enabled;
    }
}
