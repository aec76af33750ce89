/*
 * Reads and toggles the "enable" flag on the DataStream children of an AdmClientEditor node in an
 * XML-backed configuration tree. A private builder fetches those children through the inherited
 * buildObjectList and turns their element names into an array, either unfiltered or filtered on an
 * exact "Y" or "N" match. Three public getters choose the filter. enableDatastream writes the flag
 * on one named child, while setEnabled writes it on this node itself.
 */
package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocXMLObject;

import java.util.ArrayList;
import java.util.List;

public final class DocCfgAdmClientEditorObject extends DocXMLObject {
    
      // Datastream Tag
    private static final String XML_DATASTREAM_TAG = "DataStream";


    public DocCfgAdmClientEditorObject(DocXMLObject parentObject) {
        super("AdmClientEditor", parentObject);
    }


      // buildDatastreamList
    private String[] buildDatastreamList(String enable) {
        // Setup
        String[] list = null;

        // Get object list
        List<DocXMLObject> objects = buildObjectList(XML_DATASTREAM_TAG);

        // Build list, filtered by enable value unless it is null
        if (objects != null) {
            // When buildObjectList returns null the result is null rather than an empty array, so
            // callers of every getter must check for it.
            List<String> names = new ArrayList<String>(1);
            DocXMLObject object;
            String enableValue;
            for (int i = 0; i < objects.size(); i++) {
                object = objects.get(i);
                // A child with no enable attribute appears only in the unfiltered list: children
                // A=Y, B=N and C unset give [A,B,C], then [A] for "Y" and [B] for "N".
                enableValue = object.getAttributeValue("enable");
                if (enable == null)
                    names.add(object.getElement());
                else if (enableValue != null)
                    if (enableValue.equals(enable))
                        names.add(object.getElement());
            }

              // Copy
            list = new String[names.size()];
            for (int i = 0; i < names.size(); i++)
                list[i] = names.get(i);
        }

        // Return
        return list;
    }


      // enableDatastream
    public boolean enableDatastream(String name, boolean enable) {
        // Setup
        boolean status = false;

        // Get object list
        List<DocXMLObject> objects = buildObjectList(XML_DATASTREAM_TAG);

        // Enable/Disable datastream if found
        if (objects != null) {
            DocXMLObject object;
            boolean found = false;
            // The loop stops at the first child whose name matches exactly, so a later duplicate
            // keeps its flag; the result stays false when nothing matches or the list is null.
            for (int i = 0; !found && i < objects.size(); i++) {
                object = objects.get(i);
                if (object.getElement().equals(name)) {
                    found = true;
                    if (enable) {
                        object.setAttribute("enable", "Y");
                        status = true;
                    }
                    else {
                        object.setAttribute("enable", "N");
                        status = true;
                    }
                }
            }
        }

        // Return
        return status;
    }


      // getDatastreamList
    public String[] getDatastreamList() {
        return buildDatastreamList(null);
    }


      // getDatastreamListDisabled
    public String[] getDatastreamListDisabled() {
        return buildDatastreamList("N");
    }


      // getDatastreamListEnabled
    public String[] getDatastreamListEnabled() {
        return buildDatastreamList("Y");
    }


      // setEnabled
    public void setEnabled(boolean enabled) {
        // Sets the flag on this node's own attribute, not on its DataStream children.
        if (enabled) setAttribute("enable", "Y", true);
        else         setAttribute("enable", "N", true);
    }
}
