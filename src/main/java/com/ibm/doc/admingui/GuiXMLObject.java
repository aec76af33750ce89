package com.ibm.doc.admingui;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.ibm.doc.base.DocBasics;

/** Very basic XML manipulation routines.
 *  Manipulate a XML representation created by a GUI
 *  builder. Insert data where requested.
 */
public class GuiXMLObject {

    // holds template file
    private File mDisplayTemplate = null;
    // holds the parsed template
    private Document mDoc = null;
    // first document part

    private Node mFirstChild = null;
    private GILDB2Object mDB2Data = null;
    private Hashtable mHashData = null;
    
    /** Constructor 
     *  @param sourcedata contains access to record data
     */
    public GuiXMLObject(GILDB2Object sourcedata) {
        // Only this constructor sets mDB2Data, which mergeRepresentations reads. The Hashtable
        // constructor leaves it null.
        mDB2Data = sourcedata;
    }

    /** Constructor 
     *  @param sourcedata contains access to data
     */
    public GuiXMLObject(Hashtable sourcedata) {
        mHashData = sourcedata;
    }
    
    /** Take note of the document template containing the 
     *  GUI layout. The original file is static.
     *  @param template XML representation of a GUI representation
     */
    public void setDisplayTemplate(File template) {
        mDisplayTemplate = template;
    }

    /** Build the Document object for the GUI.
     *  The Document class used is JAXP compliant
     */
    public void buildDocument() {
        // If parsing fails, mDoc and mFirstChild stay null and the error is only printed.
        try {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities or DTDs
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            // Parses the file given to setDisplayTemplate, so that call must come first.
            mDoc = docBuilder.parse(mDisplayTemplate);
            // Reconstruction starts from this node, not from the Document, so no XML declaration
            // is written. If the template begins with a comment or a processing instruction, the
            // reconstructed text is empty.
            mFirstChild = mDoc.getFirstChild();
        } catch (javax.xml.parsers.ParserConfigurationException ex) {
            ex.printStackTrace();
        } catch (SAXException sxe) {
            sxe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /** Merging the XML representation of the GUI and the
     *  field description with the actual data of the 
     *  system.
     */ 
    public void mergeRepresentations() {

        String dbval = null;
        String columnId = null;
        Node node  = null;

        System.out.println("About to start merging");
        // Each Data element must have an id attribute, or getNamedItem returns null. The id is
        // used as a column name in mDB2Data.
        NodeList locnodes = mDoc.getElementsByTagName("Data");
        int noofnodes = locnodes.getLength();
        System.out.println("So many Data Nodes: "+noofnodes);
        for (int i=0; i<noofnodes; i++) {
            node = locnodes.item(i);
            // Retrieve the id
            columnId = node.getAttributes().getNamedItem("id").getNodeValue();
            dbval = mDB2Data.getStringValue(columnId);
            System.out.println("**Found:  "+columnId+"="+dbval);
            // The value goes only into the first ValueWidget child of this Data node.
            insertValue(node, dbval);
        }
        String xml = reconstructNode(mFirstChild, 1);
        System.out.println(xml);
    }


    /** Recreate the text/GUI layout.
     *  Simply run over the XML structure and generate a
     *  text representation of it again.
     */
    protected String reconstructNode(Node root, int tblevel) {

        // Only document and element nodes produce output, and every other type returns "".
        // Attribute values and text have their markup characters escaped.
        short type = root.getNodeType();
        String name = null;
        String nodeValue = null;

        StringBuffer ebuffer = null;

        ebuffer = new StringBuffer();
        
        if ( type == Node.DOCUMENT_NODE ) {
            ebuffer.append("<?xml version=\""+
                           "1.0"+"\" encoding=\""+
                           "UTF-8"+"\"?>\n");
            ebuffer.append(reconstructChildren(root, 0));
        }

        if (type == Node.ELEMENT_NODE) {
            ebuffer.append("<");
            // Element name
            name = root.getNodeName();
            ebuffer.append(name);
            // Attributes, if any.
            NamedNodeMap nnm = root.getAttributes();
            int len = nnm.getLength();
            Node attr;
            for (int i = 0; i < len; i++) {
                attr = nnm.item(i);
                ebuffer.append(" ");
                ebuffer.append(attr.getNodeName());
                ebuffer.append("=\"");
                ebuffer.append(DocBasics.escapeXMLChars(attr.getNodeValue(), false));
                ebuffer.append("\"");
            }
            ebuffer.append(">");
            // getNodeValue is null for DOM element nodes, so this adds nothing. The element's text
            // comes from its child text nodes.
            nodeValue = root.getNodeValue();
            if (nodeValue != null) {
                ebuffer.append(nodeValue);
            }
            ebuffer.append(reconstructChildren(root, tblevel+1));
            ebuffer.append("</");
            ebuffer.append(name);
            ebuffer.append(">\n");
        }
        return ebuffer.toString();
    }

    private String reconstructChildren(Node root, int tblevel) {

        short type = root.getNodeType();

        StringBuffer ebuffer = null;

        NodeList mlist = null;

        int noofnodes = 0;

        Node node = null;

        ebuffer = new StringBuffer();
        mlist = root.getChildNodes();
        noofnodes = mlist.getLength();

        for (int i=0; i<noofnodes; i++) {
            node = mlist.item(i);
            type = node.getNodeType();
            if (type == Node.ELEMENT_NODE) {
                ebuffer.append(reconstructNode(node, tblevel+1));
            }
            if (type == Node.TEXT_NODE) {
                // Text is trimmed, so indentation-only nodes vanish and "  Name \n" becomes
                // "Name". Comments, CDATA and other child types are dropped.
                ebuffer.append(DocBasics.escapeXMLChars(node.getNodeValue().trim(), false));
            }
        }
        return ebuffer.toString();
    }
    
    /** Insert the requested value into the XML tree representing
     *  the GUI
     *  @param root Node above the text node
     *  @param val Value to be inserted
     */
    private void insertValue(Node root, String val) {
        // Appends a new text node and keeps the existing content, so merging twice yields the
        // value twice. A node without a ValueWidget child is left unchanged.
        Node node  = null;
        String nodeName = null;
        // XML tree representing underlying GUI
        
        if (root.hasChildNodes()) {
            NodeList cn = root.getChildNodes();
            int noofnodes = cn.getLength();
            for (int i=0; i<noofnodes; i++) {
                node = cn.item(i);
                nodeName = node.getNodeName();
                System.out.println("Child: "+node.toString());
                if (nodeName.equals("ValueWidget")) {
                    Node child = mDoc.createTextNode(val == null ? "" : val);
                    node.appendChild(child);
                    break;
                }
            }
        }
    }
}
