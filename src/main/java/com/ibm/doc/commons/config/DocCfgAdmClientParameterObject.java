/*
 * Lists and toggles the "enable" flag of the ParameterPrompt children under an AdmClientParameter
 * node in an XML-backed configuration tree. The private list builder gets the children from the
 * inherited buildObjectList and copies their element names into an array, keeping all of them or
 * only those whose flag equals "Y" or "N". The public getters differ only in the filter they pass.
 * enableParameterPrompt changes one child's flag, and setEnabled changes the flag on this node.
 */
package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocXMLObject;

import java.util.ArrayList;
import java.util.List;

public final class DocCfgAdmClientParameterObject extends DocXMLObject {
    
      // Parameter Prompt Tag
    private static final String XML_PARAMETERPROMPT_TAG = "ParameterPrompt";


    public DocCfgAdmClientParameterObject(DocXMLObject parentObject) {
        super("AdmClientParameter", parentObject);
    }


      // buildParameterPromptList
    private String[] buildParameterPromptList(String enable) {
        // Setup
        String[] list = null;

        // Get object list
        List<DocXMLObject> objects = buildObjectList(XML_PARAMETERPROMPT_TAG);

        // Build parameterPrompt list
        if (objects != null) {
            // If buildObjectList yields null the method returns null, not a zero-length array; a
            // zero-length array comes only when no child passes the filter.
            List<String> names = new ArrayList<String>(1);
            DocXMLObject object;
            String enableValue;
            for (int i = 0; i < objects.size(); i++) {
                object = objects.get(i);
                // The comparison is exact and case-sensitive, so "y" or a missing attribute drops
                // a prompt from both filtered lists. For example, P=Y, Q=n and R unset give
                // [P,Q,R] unfiltered, [P] enabled and [] disabled.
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


    // enableParameterPrompt
    public boolean enableParameterPrompt(String name, boolean enable) {
        // Setup
        boolean status = false;

        // Get object list
        List<DocXMLObject> objects = buildObjectList(XML_PARAMETERPROMPT_TAG);

        // Enable/Disable parameterPrompt if found
        if (objects != null) {
            DocXMLObject object;
            boolean found = false;
            // Only the first exact name match is updated before the loop ends; false comes back
            // when the name is absent or there are no ParameterPrompt children.
            for (int i = 0; !found && i < objects.size(); i++) {
                object = objects.get(i);
                if (object.getElement().equals(name)) {
                    found = true;
                    if (enable) {
                        object.setAttribute("enable", "Y");
                        status = true;
                    } else {
                        object.setAttribute("enable", "N");
                        status = true;
                    }
                }
            }
        }

        // Return
        return status;
    }


      // getParameterPromptList
    public String[] getParameterPromptList() {
        return buildParameterPromptList(null);
    }


      // getParameterPromptListDisabled
    public String[] getParameterPromptListDisabled() {
        return buildParameterPromptList("N");
    }


      // getParameterPromptListEnabled
    public String[] getParameterPromptListEnabled() {
        return buildParameterPromptList("Y");
    }


      // setEnabled
    public void setEnabled(boolean enabled) {
        // Writes the flag on this node itself; the individual prompts keep their own values.
        if (enabled)
            setAttribute("enable", "Y", true);
        else
            setAttribute("enable", "N", true);
    }
}
