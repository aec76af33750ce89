package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocXMLObject;

import java.util.List;

/**
 * Entries for TAG: Tracing
 */
public final class DocCfgTracingObject extends DocCfgLogBaseObject {

    // XML Tag for Class
    private static final String XML_TRACECLASS_TAG = "Class";

    // XML Tag for TraceType
    private static final String XML_TRACETYPE_TAG = "TraceType";

    // XML Tag for Package
    private static final String XML_TRACEPACKAGE_TAG = "Package";

    // XML Attribut for Classname
    private static final String XML_CLASSNAME_TAG = "Classname";

    // XML Attribut for Type
    private static final String XML_TYPENAME_TAG = "Type";

    // XML Attribut for Packagename
    private static final String XML_PACKAGENAME_TAG = "Packagename";

    /**
     * Read and written as a base-10 integer. setRecordlength never stores a value below 100.
     */
    private static final String XML_RECORDLENGTH_TAG = "Recordlength";

    /**
     * The constructor.
     *
     * @param docXMLObject Object for filling this object.
     */
    public DocCfgTracingObject(DocXMLObject docXMLObject) {
        super("Tracing", docXMLObject);
        return;
    }

    /**
     * Adds a new class to the object.
     * 
     * @param classname Name of class.
     */
    public void addClass(String classname) {
        addChildTag(XML_TRACECLASS_TAG, XML_CLASSNAME_TAG, classname);

        return;
    }

    /**
     * Adds a new package to the object. Does nothing if it already exists.
     *
     * @param packagename Name of package.
     */
    public void addPackage(String packagename) {
        addChildTag(XML_TRACEPACKAGE_TAG, XML_PACKAGENAME_TAG, packagename);

        return;
    }

    /**
     * Adds a new trace type to the object.
     * 
     * @param type Name of trace type.
     */
    public void addType(String type) {
        addChildTag(XML_TRACETYPE_TAG, XML_TYPENAME_TAG, type);

        return;
    }

    /**
     * Collects the non-empty child elements below the first top tag.
     *
     * @param top Top tag name.
     * @param element Child tag name.
     *
     * @return Non-empty child elements or <b>null</b> if there are none.
     */
    private String[] getChildElementList(String top, String element) {

        String[] result = null;
        List topObjectList = buildObjectList(top);
        // Only the first top tag is examined. Entries under any further top tag are ignored.
        if (topObjectList != null && topObjectList.size() > 0) {
            DocXMLObject traceTop = (DocXMLObject) topObjectList.get(0);
            List objectList = traceTop.buildObjectList(element);
            if (objectList != null && objectList.size() > 0) {
                // The first pass counts the non-empty names so that the array gets exactly that
                // size. The second pass fills it in the same order.
                int existingElements = 0;
                for (int k = 0; k < objectList.size(); k++) {
                    DocXMLObject obj = (DocXMLObject) objectList.get(k);
                    String elementName = obj.getElement();
                    if (elementName != null && elementName.length() > 0) {
                        existingElements++;
                    }
                }
                // If every entry is null or empty, this is a zero-length array rather than null.
                result = new String[existingElements];
                int index = 0;
                for (int k = 0; k < objectList.size(); k++) {
                    DocXMLObject obj = (DocXMLObject) objectList.get(k);
                    String elementName = obj.getElement();
                    if (elementName != null && elementName.length() > 0) {
                        result[index] = elementName;
                        index++;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the classes that are allowed to be traced.
     *
     * @return List of all classes to be traced or <b>null</b> if no class is
     * specified.
     */
    public String[] getClassList() {
        return getChildElementList(XML_TRACECLASS_TAG, XML_CLASSNAME_TAG);
    }

    /**
     * Returns the packages that are allowed to be traced.
     *
     * @return List of all packages to be traced or <b>null</b> if no package is
     * specified.
     */
    public String[] getPackageList() {
        return getChildElementList(XML_TRACEPACKAGE_TAG, XML_PACKAGENAME_TAG);
    }

    /**
     * Returns the types that are allowed to be traced.
     *
     * @return List of all types to be traced or <b>null</b> if no type is
     * specified.
     */
    public String[] getTypeList() {
        return getChildElementList(XML_TRACETYPE_TAG, XML_TYPENAME_TAG);
    }

    /**
     * Removes a specific class from the object.
     *
     * @param classname Name of class.
     */
    public void removeClass(String classname) {
        removeChildTag(XML_TRACECLASS_TAG, XML_CLASSNAME_TAG, classname);

        return;
    }

    /**
     * Removes a specific package from the object. Does nothing if it does not
     * exist.
     *
     * @param packagename Name of package.
     */
    public void removePackage(String packagename) {
        removeChildTag(XML_TRACEPACKAGE_TAG, XML_PACKAGENAME_TAG, packagename);

        return;
    }

    /**
     * Removes a specific trace type from the object.
     *
     * @param type Name of trace type.
     */
    public void removeType(String type) {
        removeChildTag(XML_TRACETYPE_TAG, XML_TYPENAME_TAG, type);

        return;
    }

    /**
     * Returns the maximum record length of a trace record.
     *
     * @return Maximum record length of a trace record.
     */
    public int getRecordlength() {
        int length;
        String value;

        // Gives -1 when the tag is missing or its text is not a base-10 integer. A missing tag
        // makes valueOf throw, and the catch turns that into -1.
        length = -1;
        value = DocXMLObject.getElementFromChild(this, XML_RECORDLENGTH_TAG);
        try {
            length = Integer.valueOf(value, 10).intValue();
        } catch (Exception ignore) {
        }

        return length;
    }

    /**
     * Sets the maximum record length of a trace record. If number is lower than 100, nothing is done.
     *
     * @param number Maximum record length of a trace record.
     */
    public void setRecordlength(int number) {
        // Values below 100 are silently ignored. For example, 99 leaves the stored length
        // unchanged, while 100 is written as "100".
        if (number >= 100) {
            try {
                DocXMLObject.setElementToChild(this, XML_RECORDLENGTH_TAG,
                        new Integer(number).toString());
            } catch (Exception ignore) {
            }
        }

        return;
    }
}
