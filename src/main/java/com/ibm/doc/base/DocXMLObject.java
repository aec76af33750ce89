/*
 * Builds, searches and serializes a mutable XML element tree in memory. Each node holds a tag
 * name, parallel lists of attribute names and values, an optional text buffer, an optional
 * processing instruction, an ordered child list and a link to its parent; getRoot follows those
 * links upward. Nodes flagged as root act as wrappers: searching and getXML(int, boolean) work on
 * a separate tree-root node, and that node is the one attached when a wrapper is added as a child.
 * Children enter through addChildObject or insertChild, which can refuse a node already reachable
 * in the tree. Lookups recurse through the children, and buildXMLBuffer renders a node and its
 * whole subtree back to text.
 */
package com.ibm.doc.base;

import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.util.DocXMLRootObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * When mIsRoot is set, buildObjectList and getXML(int, boolean) operate on mObjectTreeRoot rather
 * than on this node's own child list.
 */
public class DocXMLObject implements Serializable {
    protected static final long serialVersionUID = 1L;

    /**
     * Passed as the writeIdentToRoot argument of getXML(int, boolean); only
     * WRITE_XML_IDENTIFICATION makes that method prepend the XML declaration line.
     */
    public static final int DO_NOT_WRITE_XML_IDENTIFICATION = 0;

    public static final int WRITE_XML_IDENTIFICATION = 1;

    /**
     * Attribute names; index i here pairs with index i in mAttrValueArr, so both lists must be
     * added to and removed from together, as setAttribute does.
     */
    private List mAttrNameArr;

    /**
     * getAttributeNumber counts this list while getAttribNumber counts the names; they agree only
     * while the two lists change in step.
     */
    private List mAttrValueArr;

    /**
     * Null means no text, and getElement then yields an empty string; setElement replaces the
     * buffer and addElement appends to it.
     */
    private StringBuffer mElementBuf;

    /**
     * Read by getRoot and by buildXMLBuffer, which uses the parent's root flag to decide
     * indentation; null for a top node.
     */
    private DocXMLObject mObjParent;

    /**
     * Written inside this element's start and end tags by buildXMLBuffer; setProcessingInstruction
     * ignores null or empty input, so it cannot be cleared through that method.
     */
    private String mProcessInstr;

    private String mTagName;

    /**
     * Child order is both output order and search order.
     */
    private List mChildArr;

    /**
     * Set when the parent's class name ends with DocCfgConnectionObject; only then does addElement
     * try to resolve variable references in text.
     */
    private boolean mConnectionParent = false;

    /** identifier whether offsets are valid or not */
    protected boolean mOffsetsCorrupted = false;

    /**
     * When true, buildObjectList starts from mObjectTreeRoot, and children of this node get no
     * leading indent in buildXMLBuffer.
     */
    protected boolean mIsRoot = false;

    /**
     * Set through setXMLTreeRoot and null until then; buildRootObjectList and getXML(int, boolean)
     * dereference it.
     */
    protected DocXMLObject mObjectTreeRoot;

    /**
     * Document-level processing instructions such as stylesheet links, written one per entry
     * before the tree by getXML(int, boolean).
     */
    protected List mProcInstrList;

    /**
     * Construct a new, empty <code>DocXMLObject</code> object.
     */
    public DocXMLObject() {}

    /**
     * Construct a new instance for the specified tag name
     * <br>
     * @param aTagName XML line tag
     */
    public DocXMLObject(String aTagName) {
        // The tag is copied into a distinct String; a null tag name throws NullPointerException
        // here. This form leaves the parent link null, so getRoot returns this node until
        // setParent is called.
        mTagName = new String(aTagName);
        DocTracer tracer = DocTracer.getInstance();
        if (tracer != null) {
            StringBuffer buf = new StringBuffer();
            buf.append("XML-Tag = ");
            buf.append(aTagName);
            tracer.traceConstructor(this, buf.toString());
        }
        // The lists start with capacity 1 and grow as entries are added.
        mAttrNameArr = new ArrayList(1);
        mAttrValueArr = new ArrayList(1);
        mChildArr = new ArrayList(1);
        mElementBuf = null;
        mProcessInstr = null;
        mObjParent = null;
    }

    /**
     * Records the parent link and checks its class, but does not add this node to the parent's
     * children; callers still call addChildObject on the parent, as addChildTag does.
     */
    public DocXMLObject(String aTagName, DocXMLObject objParent) {
        DocTracer tracer = DocTracer.getInstance();
        if (tracer != null) {
            StringBuffer buf = new StringBuffer();
            buf.append("XML-Tag = ");
            buf.append(aTagName);
            buf.append(" - ParentXMLObj = ");
            buf.append(objParent);
            tracer.traceConstructor(this, buf.toString());
       }

        mTagName = new String(aTagName);
        mObjParent = objParent;
        if (mObjParent != null) {
            // Matching is by class-name suffix, so any class whose name ends this way, in any
            // package, sets the flag.
            if (mObjParent.getClass().getName().endsWith("DocCfgConnectionObject"))
            mConnectionParent = true;
        }
        mAttrNameArr = new ArrayList(1);
        mAttrValueArr = new ArrayList(1);
        mChildArr = new ArrayList(1);
        mElementBuf = null;
        mProcessInstr = null;
    }

    /**
     * The uniqueness check is on, so re-adding a node already found by doExist is refused and only
     * traced.
     */
    public final void addChildObject(DocXMLObject aChildObj) {
        addChildObject(aChildObj,
          true);
    }

    /**
     * Finds the first node tagged aTagname at any depth below this one, creating it as a direct
     * child if none exists, then appends a new aChildTagname child holding aElement under it.
     * Example: on an empty node, addChildTag("a","b","x") yields a(b "x"); a second call with "y"
     * adds another b under the same a.
     */
    public void addChildTag(String aTagname, String aChildTagname, String aElement) {
       DocXMLObject parentNode = null;
       parentNode = getFirstObject(aTagname);

       if(null == parentNode){
           parentNode = new DocXMLObject(aTagname,this);
           addChildObject(parentNode);
       }
       if (null != parentNode) {
           DocXMLObject chld = new DocXMLObject(aChildTagname,parentNode);
           chld.setElement(aElement);
           parentNode.addChildObject(chld);
       }
    }


    /**
     * Appends at the end of this node's children. A root wrapper is unwrapped: its mObjectTreeRoot
     * is added instead and that node's parent link is cleared. A plain node keeps whatever parent
     * link it already has. Duplicates found by doExist are not added, only traced.
     */
    public void addChildObject(DocXMLObject aChildObj,
        boolean doCheckUniqueness) {
        if (aChildObj != null) {
            // getRoot follows parent links, so the uniqueness search starts at the top of the
            // connected tree rather than at this node.
            DocXMLObject treeRoot = getRoot();
            DocXMLObject newChild = aChildObj;

            if (newChild.isRoot()) {
                newChild =  newChild.getXMLTreeRoot();
                newChild.setParent(null);
            }
            boolean exist = false;
            if (doCheckUniqueness)
                exist = treeRoot.doExist(newChild, this);
            if (!exist) {
                // The child goes to the end of the list, so it is rendered and searched after
                // existing siblings.
                mChildArr.add(newChild);

                // Trace
                DocTracer tracer = DocTracer.getInstance();
                if (tracer != null) {
                    StringBuffer buf = new StringBuffer();
                    buf.append("XML object '");
                    buf.append(newChild);
                    buf.append("' added as child object of '");
                    buf.append(this);
                    buf.append("'");
                    tracer.traceUser(this, buf.toString());
                }
           } else {
               DocTracer tracer = DocTracer.getInstance();
               if (tracer != null) {
                   StringBuffer buf = new StringBuffer();
                   buf.append("XML object '");
                   buf.append(newChild);
                   buf.append("' does already exist beneath this node (");
                   buf.append(this);
                   buf.append(")");
                   tracer.traceUser(this, buf.toString());
               }

           }
        }
    }

    /**
     * Appends text. When the parent is a connection object and the text is a variable reference,
     * it is first resolved through AnyVariables. Null or empty text is ignored. The first call
     * creates the buffer via setElement; later calls append without a separator, so "ab" then "cd"
     * gives "abcd", and getElement trims only the combined result.
     */
    public void addElement(String aElement)  {
        AnyVariables variables = AnyVariables.getInstance();

        if (mConnectionParent && variables!= null && variables.isVariableReference(aElement)) {
            DocTracer tracer = DocTracer.getInstance();
            if (variables != null) {
                tracer.traceUser(variables, new StringBuffer().append("About to resolve: ").append(aElement).toString());
                // The resolved result replaces aElement, so the empty check below applies to the
                // resolved value.
                aElement = variables.resolveVariable(aElement, false, true);
                tracer.traceUser(variables, new StringBuffer().append("Resolved value ").append(aElement).toString());
            }
        }

        if (aElement != null && aElement.length() > 0) {
            if (mElementBuf == null) {
                DocTracer tracer = DocTracer.getInstance();
                if (tracer != null) {
                    StringBuffer buf = new StringBuffer();
                    buf.append("Add Element '");
                    buf.append(aElement);
                    buf.append("' was set via setElement(aElement)");
                    tracer.traceUser(this, buf.toString());
                }
                setElement(aElement);
            } else {
                DocTracer tracer = DocTracer.getInstance();
                if (tracer != null) {
                    StringBuffer buf = new StringBuffer();
                    buf.append("Add Element '");
                    buf.append(aElement);
                    buf.append("' was appended to mElementBuf");
                    tracer.traceUser(this, buf.toString());
                }
                mElementBuf.append(aElement);
            }

        }
    }

    /**
     * Collects every descendant whose tag equals aTagName in pre-order (a node before its
     * subtree), or returns null when nothing matches, never an empty list. Root wrappers search
     * from mObjectTreeRoot and include that node itself.
     */
    public List buildObjectList(String aTagName) {
        List objList = null;
        if (mIsRoot)
            objList = buildRootObjectList(aTagName);
        else
            objList = buildNodeObjectList(aTagName);
        return objList;
    }

    /**
     * Does not test this node itself, only its descendants. Example: for a(b(c1), c2) searching
     * "c" returns [c1, c2]: each child is tested, then its subtree is searched before moving to
     * the next sibling.
     */
    private List buildNodeObjectList (String aTagName) {

        List objectList = null;

        for (int i=0; i < getChildNumber(); i++) {
            DocXMLObject childObj = getChildObject(i);
            if (aTagName.equals(childObj.getTagName())) {
                if (objectList == null)
                    objectList = new ArrayList(1);
                objectList.add(childObj);
            }
            if (childObj.getChildNumber() > 0) {
                // Recursion goes through buildObjectList, so a descendant flagged as root switches
                // to its own mObjectTreeRoot.
                List list = childObj.buildObjectList(aTagName);
                if (list != null && list.size() > 0) {
                    if (objectList == null)
                        objectList = new ArrayList(1);
                    for (int j=0; j < list.size(); j++) {
                        objectList.add((DocXMLObject) list.get(j));
                    }
                }
            }
        }

        // Trace
        DocTracer tracer = DocTracer.getInstance();
        if (tracer != null && objectList != null) {
            StringBuffer buf = new StringBuffer();
            buf.append("buildObjectList(): number of entries found for XML tag ('");
            buf.append(aTagName);
            buf.append("') = ");
            buf.append(objectList.size());
            tracer.traceUser(this, buf.toString());
        }
        return objectList;
    }

    /**
     * Unlike the node form, the tree root itself is included when its tag matches, ahead of its
     * descendants. setXMLTreeRoot must have been called first; a null tree root throws
     * NullPointerException here.
     */
    private final List buildRootObjectList(String aTagName) {
        List objectList = null;
        // evaluate root tag
        if (aTagName.equals(mObjectTreeRoot.getTagName())) {
            if (objectList == null)
                objectList = new ArrayList(1);
            objectList.add(mObjectTreeRoot);
        }
        if(mObjectTreeRoot.getChildNumber() > 0) {
            List list = null;
            list = mObjectTreeRoot.buildObjectList(aTagName);
            if (list != null && list.size() > 0) {
                if (objectList == null)
                    objectList = new ArrayList(1);
                for (int j=0; j < list.size(); j++) {
                    objectList.add((DocXMLObject) list.get(j));
                }
            }
        }
        return objectList;
    }


    /**
     * Uses end-of-line type 1 and passes eol for every indent and line-break flag.
     */
    private String buildXMLBuffer(int aLevel, boolean eol) {
        return buildXMLBuffer(aLevel, 1, eol, eol, eol, eol, eol, eol);
    }

    /**
     * Renders this node and its subtree. aLevel is the depth starting at 1; the indent is two
     * spaces per level above 1, so level 3 gives four spaces, and instruction and text get two
     * more. A node with no instruction, text or children becomes a self-closing tag such as <a
     * x="1"/>. Children are rendered recursively at aLevel+1 with the same flags, between this
     * node's start and end tags.
     */
    private String buildXMLBuffer(int aLevel, int aEndOfLineType, boolean indentInstructions, boolean eolProcInstruction, boolean indentElement, boolean eolElement, boolean eolStartTag, boolean eolEndTag) {
        StringBuffer xmlDocBuffer = new StringBuffer();
        StringBuffer indent = new StringBuffer();
        // get parent type
        DocXMLObject parent = mObjParent;
        boolean parentIsRoot = false;
        // Children of a root-flagged parent get neither the leading indent nor the indent before
        // their end tag.
        if(parent != null && parent.isRoot()) {
            parentIsRoot = true;
        }
        if (indentInstructions) {
            for (int levelIdx=0; levelIdx < aLevel-1; levelIdx++) {
                indent.append("  ");
            }
            if (!parentIsRoot)
                xmlDocBuffer.append(indent.toString());
        }
        // get the element text
        String instruction = getProcessingInstruction();
        // getProcessingInstruction and getElement return empty strings rather than null, so the
        // lengths can be taken directly.
        int instructLen = instruction.length();
        String element = getElement();
        int elementLen = element.length();
        int childNum = mChildArr.size();

        // The text is trimmed before measuring, so whitespace-only text counts as empty and yields
        // the self-closing form; the instruction is not trimmed.
        if (instructLen == 0 && elementLen == 0 && childNum == 0) {
            xmlDocBuffer.append(getXMLStartTag(eolStartTag, true));
        } else {
            xmlDocBuffer.append(getXMLStartTag(eolStartTag, false));
            // append instruction
            instruction = getProcessingInstruction();
            if (instructLen > 0) {
                if (indentInstructions) {
                    xmlDocBuffer.append(indent.toString());
                    xmlDocBuffer.append("  ");
                }
                xmlDocBuffer.append(instruction);
                if (eolProcInstruction)
                    xmlDocBuffer = DocBasics.appendEndOfLine(xmlDocBuffer, aEndOfLineType);
            }

            // append element
            element = getElement();
            if (elementLen > 0) {
                if (indentElement) {
                    xmlDocBuffer.append(indent.toString());
                    xmlDocBuffer.append("  ");
                }
                xmlDocBuffer.append(element);
                if (eolElement)
                    xmlDocBuffer = DocBasics.appendEndOfLine(xmlDocBuffer, aEndOfLineType);
            }

            // if childs available append them
            for (int childIdx=0; childIdx < childNum; childIdx++) {
                // Each child's output, including its own trailing line breaks, is concatenated in
                // child order.
                xmlDocBuffer.append(((DocXMLObject) mChildArr.get(childIdx)).buildXMLBuffer(aLevel+1, aEndOfLineType,
                        indentInstructions, eolProcInstruction, indentElement, eolElement, eolStartTag, eolEndTag));
            }

            // handle end tag
            if (eolEndTag && !parentIsRoot) {
                // The end tag is lined up with the start tag's indent only when eolEndTag is set.
                xmlDocBuffer.append(indent.toString());
            }
            xmlDocBuffer.append(getXMLEndTag(eolEndTag));
        }
        return xmlDocBuffer.toString();
    }


    /**
     * Valid indexes run from 0 to getChildNumber()-1; anything else is reported through traceError
     * and yields false, so getChildObject returns null and the remove and replace methods do
     * nothing instead of throwing.
     */
    protected boolean checkRange(int aIdx) {
       boolean ok = false;

       if (aIdx >= 0 && aIdx < mChildArr.size())
           ok = true;
       else {
           StringBuffer buf = new StringBuffer();
           buf.append("checkRange(): Index '");
           buf.append(aIdx);
           buf.append("' is out of range");
           DocTracer.getInstance().traceError(this, buf.toString());
           }

       return ok;
    }

    /**
     * determine whether a specific XML object already exist beneath current
     * node - recursive function in order to check complete XML tree
     * @param aXMLObject XML object to be searched for
     * @param aStartNode starting node (start point for calling the function)
     * @return boolean indicating whether passed XML object is found or not
     */
    private boolean doExist(DocXMLObject aXMLObject, DocXMLObject aStartNode) {
        // Matching is by reference, not by tag or content. The node passed as aStartNode returns
        // false at once, both when it is the search root and when it is reached as a descendant,
        // so its own subtree is not searched; when the node being added to is the tree root,
        // nothing is searched at all.
        boolean exist = false;

        // don't start with start node, otherwise cycle occurs
        if (aStartNode != this) {
            // evaluate all child objects
            for (int i=0; i < mChildArr.size() && (!exist); i++) {
                DocXMLObject objChild = (DocXMLObject) mChildArr.get(i);
                // match - same object reference occurs
                if (objChild == aXMLObject) {
                    exist = true;

                // no match up to this point -> if there are child objects, then we
                // have to check their child objects again
                } else {
                    if (objChild.getChildNumber() > 0) {
                        // The loop condition stops scanning further siblings once a subtree
                        // reports a match.
                        exist = objChild.doExist(aXMLObject, aStartNode);

                }
            }
        }
        }
        return exist;
    }

    /**
     * Counts values; it matches getAttribNumber as long as both lists change together.
     */
    public final int getAttributeNumber() {
        return mAttrValueArr.size();
    }

    /**
     * get the value of the specified attribute, null if the attribute does not exist
     */
    public String getAttributeValue(String aAttrName) {
        // Uses searchAttribute, an exact case-sensitive match on the name where the first match
        // wins; the trace records the found value, or null.
        String result = null;
        int findAttrIdx = searchAttribute(aAttrName);

        if (findAttrIdx > -1) {
            result = (String) mAttrValueArr.get(findAttrIdx);
        }
        //traceUser
        DocTracer tracer = DocTracer.getInstance();
        if(null != tracer){
            StringBuffer buf = new StringBuffer();
            buf.append("search attrib value: ");
            buf.append(aAttrName);
            buf.append("- found: ");
            buf.append(result);

            tracer.traceUser(this, buf.toString());

        }
        return result;
    }

    /**
     * Out-of-range indexes return null after checkRange traces an error.
     */
    public DocXMLObject getChildObject(int aIdx) {
        DocXMLObject result = null;

        if(checkRange(aIdx))
            result = (DocXMLObject) mChildArr.get(aIdx);
        return result;
    }

    /**
     * Static form of getFirstObject, so it searches the parent's whole subtree, not only direct
     * children.
     */
    public static final DocXMLObject getChildObject(DocXMLObject aParentObject, String aTagName) {
        return aParentObject.getFirstObject(aTagName);
    }

    public final int getAttribNumber() {
        return mAttrNameArr.size();
    }

    /**
     * Only the upper bound is checked here; a negative index reaches List.get and throws
     * IndexOutOfBoundsException.
     */
    public final String getAttribName(int aIdx) {
        String result = null;

        if (aIdx < mAttrNameArr.size())
            result = (String) mAttrNameArr.get(aIdx);
        return result;
    }

    /**
     * Same bounds handling as getAttribName, on the value list.
     */
    public final String getAttribValue(int aIdx) {
        String result = null;

        if(aIdx < mAttrValueArr.size())
            result = (String) mAttrValueArr.get(aIdx);
        return result;
    }

    public final int getChildNumber() {
        return mChildArr.size();
    }

    /**
     * Returns trimmed text, or an empty string when none is set; the stored buffer keeps
     * surrounding whitespace, so addElement appends to the untrimmed content.
     */
    public final String getElement() {
        StringBuffer elementBuf = new StringBuffer("");

        if(mElementBuf != null) {
            elementBuf.append(mElementBuf.toString().trim());
        }
        return elementBuf.toString();
    }


    /**
     * Looks only at direct children, unlike getFirstObject, and returns the trimmed text of the
     * first child with that tag. Returns null when the tag name is null or empty or no child
     * matches, and an empty string when the matching child has no text.
     */
    public static String getElementFromChild(DocXMLObject aParentObject, String aChildTagname) {
        String result = null;

        int childNumber = aParentObject.getChildNumber();
       if (aChildTagname != null && aChildTagname.length() > 0) {
           for (int childIdx=0; childIdx < childNumber && (result == null); childIdx++) {
               DocXMLObject childObject = aParentObject.getChildObject(childIdx);
               if (aChildTagname.equals(childObject.getTagName())) {
                   result = childObject.getElement();
           }
        }
       }
        return result;
    }

    /**
     * get first XML object for specified tag name and specified value for specific attribute
     * @param aTagName specific XML tag
     * @param aAttribName attribute
     * @param aAttribValue value
     * @return XML object, null if not found
     */
    public DocXMLObject getFirstObjectWithAttributeValue(String aTagName, String aAttribName, String aAttribValue) {
        // Tests all direct children before any grandchildren, then searches each child's subtree
        // in order, so a matching direct child wins over a deeper one. Example: for a(b(x k=1), x
        // k=1) the second, direct x is returned. aAttribValue must not be null; a missing
        // attribute never matches because equals(null) is false.
        DocXMLObject obj = null;

        // evaluate all child objects
        int i = 0;
        while (i < getChildNumber() && obj == null) {
            DocXMLObject objChild = getChildObject(i);

            // current child object has TAG we are searching for - we want to return its first occurence
            if (aTagName.equals(objChild.getTagName())) {
                String attribValue = objChild.getAttributeValue(aAttribName);
                if (aAttribValue.equals(attribValue)) {
                    obj = objChild;
                    // Trace
                    DocTracer tracer = DocTracer.getInstance();
                    if (tracer != null) {
                        StringBuffer buf = new StringBuffer();
                        buf.append("getFirstObjectWithAttributeValue(): XML Object found for XML tag ('");
                        buf.append(aTagName);
                        buf.append("')");
                        buf.append(" and Attribute ");
                        buf.append(aAttribName);
                        buf.append(" with Value ");
                        buf.append(aAttribValue);
                        tracer.traceUser(this, buf.toString());
                    }
                }
            }
            i++;
        }

        // evaluate child objects that have child objects
        for (int j=0; j < getChildNumber() && obj == null; j++) {
            DocXMLObject objChild = getChildObject(j);
            if (objChild.getChildNumber() > 0) {
                obj = objChild.getFirstObjectWithAttributeValue(aTagName,aAttribName,aAttribValue);
            }
        }

        return obj;
    }


    /**
     * look for the first XML object for specified tag name
     * @param aTagName specific XML tag
     * @return XML object, null if not found
     */
    public DocXMLObject getFirstObject(String aTagName) {
        // Same search order as getFirstObjectWithAttributeValue: direct children first, then each
        // child's subtree in turn. For a(b(c1), c2) searching "c" returns c2, not c1.
        DocXMLObject obj = null;

        int i=0;
        while(i < getChildNumber() && obj == null) {
            DocXMLObject objChild = getChildObject(i);
            if(aTagName.equals(objChild.getTagName())){
               obj = objChild;
               // Trace
               DocTracer tracer = DocTracer.getInstance();
               if (tracer != null) {
                   StringBuffer buf = new StringBuffer();
                   buf.append("getFirstObject(): XML Object found for XML tag ('");
                   buf.append(aTagName);
                   buf.append("')");
                   tracer.traceUser(this, buf.toString());
               }
            }
            i++;
       }

        // evaluate child objects that have child objects
        for (int j=0; j < getChildNumber() && obj == null; j++) {
            DocXMLObject objChild = getChildObject(j);
            if (objChild.getChildNumber() > 0)
                obj = objChild.getFirstObject(aTagName);
       }

        return obj;
    }

    public final DocXMLObject getParent() {
        return mObjParent;
    }

    /**
     * Never null: an unset instruction yields an empty string.
     */
    public final String getProcessingInstruction() {
        StringBuffer procInstBuf = new StringBuffer("");
        if(mProcessInstr != null)
            procInstBuf.append(mProcessInstr);
        return procInstBuf.toString();
    }

    /**
     * Follows parent links to the topmost node; a node whose parent link is null is its own root.
     */
    public final DocXMLObject getRoot() {
        DocXMLObject result;

        if(mObjParent != null)
            result = mObjParent.getRoot();
        else
            result = this;
        return result;
    }

    public final String getTagName() {
        return mTagName;
    }

    /**
     * Uses end-of-line type 1 and passes eol for every line-break and indent flag.
     */
    public String getXML( boolean indentOutput,  boolean eol) {
        return getXML(indentOutput, 1, eol, eol, eol, eol,eol,eol, eol);
    }

    /**
     * Serializes a root wrapper: an optional XML declaration, then each entry of mProcInstrList,
     * then mObjectTreeRoot rendered with indentation. mObjectTreeRoot must be set. The declaration
     * is followed by a newline whatever eolBetween is.
     */
    public final String getXML( int writeIdentToRoot,  boolean eolBetween) {
        StringBuffer xmlBuffer = new StringBuffer();

        if (writeIdentToRoot == WRITE_XML_IDENTIFICATION) {
            xmlBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
            .append("\n");
        }

        // process intructions
        if (mProcInstrList != null && mProcInstrList.size() > 0) {
            // Instructions are written in list order; with eolBetween false they run together with
            // no separator.
            for (int kk=0; kk < mProcInstrList.size(); kk++) {
                xmlBuffer.append((String) mProcInstrList.get(kk));
           if (eolBetween)
                       xmlBuffer.append('\n');
           }
       }

        // start with XML object tree root inquiry
        xmlBuffer.append(mObjectTreeRoot.getXML(true, eolBetween));
        return xmlBuffer.toString();
    }


    /**
     * With indentOutput the whole subtree is rendered by buildXMLBuffer starting at level 1.
     * Otherwise only this node's start tag, text, instruction and end tag are written, with text
     * before the instruction and no children. getAppropriateEndOfLine selects the line-break kind
     * passed to DocBasics.appendEndOfLine.
     */
    public String getXML(boolean indentOutput, int getAppropriateEndOfLine,
      boolean indentElement, boolean eolProcInstruction, boolean indentInstructions, boolean eolElement, boolean eolStartTag, boolean eolEndTag, boolean eolMainEndTag) {

    String xml;
    if (indentOutput) {
       xml = buildXMLBuffer(1, getAppropriateEndOfLine, eolProcInstruction, indentInstructions, eolElement, eolStartTag, eolEndTag, eolMainEndTag);
    } else {
       // create string buffer object
       StringBuffer buffer = new StringBuffer();
       //append start tag        
       buffer.append(getXMLStartTag(eolEndTag, false, getAppropriateEndOfLine));
       // append element
       buffer.append(getElement());
       if (eolProcInstruction)
           buffer = DocBasics.appendEndOfLine(buffer, getAppropriateEndOfLine);
       // append process instruction
       buffer.append(getProcessingInstruction());
       if (indentInstructions)
           buffer = DocBasics.appendEndOfLine(buffer, getAppropriateEndOfLine);
       //append end tag
       buffer.append(getXMLEndTag(eolMainEndTag, getAppropriateEndOfLine));

       // child tags are not written here
       xml = buffer.toString();
    }
    return xml;
   }

    protected String getXMLStartTag(boolean endOfLine, boolean immediateEndTag) {
        return getXMLStartTag(endOfLine, immediateEndTag, 1);
    }

    /**
     * Builds <tag name="value" ...> with attributes in insertion order, skipping any entry whose
     * name is null; immediateEndTag closes with /> instead of >.
     */
    protected String getXMLStartTag(boolean endOfLine, boolean immediateEndTag, int getAppropriateEndOfLine) {
        // determine number of attributes that need to be printed
        int numAttrib = mAttrValueArr.size();

        StringBuffer buffer = new StringBuffer();
        // append bracket '<'
        buffer.append('<');

        // append tag name
        buffer.append(mTagName);

        // append attributes (if existing)
        for (int i=0; i < numAttrib; i++) {

            String attrName = (String) mAttrNameArr.get(i);
            if(attrName != null) {
                buffer.append(' ');
                buffer.append(attrName);
                buffer.append("=\"");
                buffer.append((String) mAttrValueArr.get(i));
                buffer.append('\"');
            }
        }

        // termination
        if (immediateEndTag)
            buffer.append("/>");
        else
            buffer.append('>');

        // line break if required
        if (endOfLine)
            buffer = DocBasics.appendEndOfLine(buffer, getAppropriateEndOfLine);

        return buffer.toString();
    }

    protected String getXMLEndTag(boolean endOfLine) {
        return getXMLEndTag(endOfLine,1);
    }

    /**
     * Produces </tag>, followed by a line break of the given kind when endOfLine is set.
     */
    protected String getXMLEndTag(boolean endOfLine, int getAppropriateEndOfLine) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("</");
        buffer.append(mTagName);
        buffer.append('>');
        if (endOfLine)
            buffer = DocBasics.appendEndOfLine(buffer, getAppropriateEndOfLine);
        return buffer.toString();
    }


    /**
     * Positions 0 to getChildNumber()-1 insert before the current entry at that position. Every
     * other position appends at the end. The uniqueness check works the same way as in
     * addChildObject.
     */
    public void insertChild(DocXMLObject aNewChild, int aPosition,
      boolean doCheckUniqueness) {
       // Unwraps root wrappers and checks uniqueness like addChildObject, but the cast requires a
       // root-flagged node to be a DocXMLRootObject. A negative position also appends at the end.
       if (aNewChild != null) {
           // get root node of XML tree
           DocXMLObject treeRoot = getRoot();
           // get child object
           DocXMLObject newChild = aNewChild;
           if (newChild.isRoot()) {
              newChild =  ((DocXMLRootObject) newChild).getXMLTreeRoot();
              newChild.setParent(null);
          }
           // does object already exist beneath current node
           boolean exist = false;
           if (doCheckUniqueness)
               exist = treeRoot.doExist(newChild, this);
           if (!exist) {
               // add or insert - depending on state of passed index - out of range indexes are added at the end
               if (aPosition >= 0 && aPosition < getChildNumber()) {
                   // expand collection by one entry
                   mChildArr.add(newChild);
                   // shift the entries behind the specified position up by one place
                   for (int i=getChildNumber()-1; i > aPosition; i--) {
                       // Each pass copies the predecessor up one slot. Example: children [a,b,c],
                       // position 1: the add gives [a,b,c,x], shifting gives [a,b,b,c], and
                       // setting slot 1 gives [a,x,b,c].
                       DocXMLObject tempchild = (DocXMLObject) mChildArr.get(i-1);
                       mChildArr.set(i, tempchild);

               }
                   // now insert the new child
                   mChildArr.set(aPosition, newChild);

                   // Trace
                   DocTracer tracer = DocTracer.getInstance();
                   if (tracer != null) {
                       StringBuffer buf = new StringBuffer();
                       buf.append("XML object '");
                       buf.append(newChild);
                       buf.append("' inserted at position '");
                       buf.append(aPosition);
                       buf.append("' as child object of '");
                       buf.append(this);
                       buf.append("'");
                       tracer.traceUser(this, buf.toString());
               }
           // specified position is out of range - we add the new object at the end
               } else {
                   // This branch covers both negative positions and positions at or beyond the
                   // child count.
                   mChildArr.add(newChild);

                   // Trace
                   DocTracer tracer = DocTracer.getInstance();
                   if (tracer != null) {
                       StringBuffer buf = new StringBuffer();
                       buf.append("XML object '");
                       buf.append(newChild);
                       buf.append("' inserted at the end because of invalid index (");
                       buf.append(aPosition);
                       buf.append(" >= ");
                       buf.append(getChildNumber());
                       buf.append(")");
                       tracer.traceUser(this, buf.toString());
           }
       }
           // passed XML object already exist with current XML tree
           } else {
               DocTracer tracer = DocTracer.getInstance();
               if (tracer != null) {
                   StringBuffer buf = new StringBuffer();
               buf.append("XML object '");
               buf.append(newChild);
               buf.append("' does already exist beneath this node (");
               buf.append(this);
               buf.append(")");
               tracer.traceUser(this, buf.toString());
           }

       }
       }
    }


    /*
      * Returns true only if the attribute with name aAttribName of this XML
      * element has the value "Y", e.g. abc="Y".
      *
      * Returns false otherwise, e.g. for: no abc attribute, abc="", abc="N",
      * abc="anything".
      */
    public boolean isAttribActive(String aAttribName) {
        //get the value of the attribute viz. aAttribName of this XML element
        boolean isAttribActive =  false;
        // A null name returns false without a lookup; the comparison is case-sensitive, so "y"
        // counts as inactive.
        if (aAttribName != null) {
          String cActivationState = this.getAttributeValue(aAttribName);
          if (cActivationState != null && cActivationState.equals("Y")) {
            isAttribActive = true;
          }
        }
        return isAttribActive;
    }

    public boolean isRoot() {
        return mIsRoot;
    }

    /**
     * Later children shift down by one. The removed node keeps its own parent link, so getRoot on
     * it still reaches this tree.
     */
    public void removeChildObject (int aIdx) {

       // check range of passed index
       if (checkRange(aIdx)) {
           mChildArr.remove(aIdx);
           // Trace
           StringBuffer buf = new StringBuffer();
           buf.append("child object with '");
           buf.append(aIdx);
           buf.append("' removed from child array");
           DocTracer.getInstance().traceUser(this, buf.toString());
       }
   }
   /**
    * Finds aRemoveChild by reference among direct children only and removes its first occurrence;
    * returns false for null or for a node that is not a direct child. childNum is read once, which
    * holds because the loop ends right after a removal.
    */
   public final boolean removeChildObject (DocXMLObject aRemoveChild) {
       boolean found = false;

       if (aRemoveChild != null) {
           int idx = 0;
           int childNum = getChildNumber();
           while (idx < childNum && (!found)) {
               DocXMLObject xmlObj = getChildObject(idx);
               if (xmlObj == aRemoveChild){
                   removeChildObject(idx);
                   found = true;
           }
               idx++;
       }
      }
       return found;
   }

    /**
     * Finds the first aParentTag node at any depth below this one, then among all its aValueTag
     * descendants in pre-order removes the first whose trimmed text equals aValueText, detaching
     * it from its own parent. Nothing happens when either tag is missing or no text matches.
     * Example: with p(v "a", g(v "b")), removeChildTag("p","v","b") removes the v under g.
     */
    public void removeChildTag(String aParentTag, String aValueTag, String aValueText) {
       int idx = 0;
       /*
        * Attempt to get parent XML element viz. aParentTag from the "current" XML
        * element
        */
       DocXMLObject parentObj = null;
       parentObj = getFirstObject(aParentTag);

       /*
        * If the parentObj is found, do the following:
        */
       if (parentObj != null) {
           /*
            * Attempt to build a list of those descendants of parentObj which have
            * tag = aValueTag
            */
           List objectList = parentObj.buildObjectList(aValueTag);
           /*
            * Check iff aValueTag does exist beneath parentObj:
            */
           if (objectList != null && objectList.size() >= 1) {
               /*
                * Remove the first of these objects whose value = aValueText
                */
               int childNum = objectList.size();
               boolean found = false;
               for (int i=0; i < childNum; i++) {
                   DocXMLObject xmlObj = (DocXMLObject) objectList.get(i);
                   String cDataValue = xmlObj.getElement();
                   if (cDataValue != null) {
                       /*
                        * Check if value of node is identical to type to be removed:
                        */
                   if (cDataValue.equals(aValueText)) {

                       // get parent
                       DocXMLObject cObjParent = xmlObj.getParent();
                       // A match can sit at any depth below parentObj, so its own parent is
                       // searched; the found flag stops further removals for later matches in the
                       // list.
                       idx = 0;
                       while (idx < cObjParent.getChildNumber() && found == false) {
                           DocXMLObject testObj = cObjParent.getChildObject(idx);
                           if (xmlObj == testObj) {
                               // delete corresponding child of parent object
                               cObjParent.removeChildObject(idx);
                               found = true;
                       }
                           idx++;
                   }
               }

           }
       }
      }
   }
    }

    /**
     * Returns the index of the first name equal to aAttrName, or -1. setAttribute only stores
     * non-null names, which lets tname.equals be called directly.
     */
    private int searchAttribute(String aAttrName) {
       int result = -1;
       boolean found = false;
       int attrNum = mAttrNameArr.size();

       for (int i=0; i < attrNum && (!found); i++) {
           String tname = (String)mAttrNameArr.get(i);
           if (tname.equals(aAttrName)) {
               found = true;
               result = i;
           }
       }
       return result;
   }

    /**
     * Updates or removes an existing attribute but never creates one.
     */
    public final boolean setAttribute(String aAttrName, String aAttrValue) {
        return setAttribute(aAttrName, aAttrValue, false);
    }


    /**
     * Returns true when the attribute lists changed. For an existing name, a null or empty value
     * deletes the pair and any other value replaces it. For a new name, the pair is appended only
     * when doCreate is set and the value is non-null. Example: setAttribute("k","",true) on a node
     * without k adds k=""; repeating the call then removes it.
     */
    public boolean setAttribute(String aAttrName,
      String aAttrValue, boolean doCreate) {
       boolean result = false;
       // Trace
       DocTracer tracer = DocTracer.getInstance();
       if (tracer != null) {
           StringBuffer buf = new StringBuffer();
           buf.append("set attribute '");
           buf.append(aAttrName);
           buf.append("' to value '");
           buf.append(aAttrValue);
           buf.append("' - create-if-not-exist = '");
           buf.append(doCreate);
           buf.append("'");
           tracer.traceUser(this, buf.toString());
       }

       if (aAttrName != null) {
           int idx = searchAttribute(aAttrName);

           // attribute existing
           if (idx > -1) {
               // if there is an empty value passed, the parameter is deleted
               if (aAttrValue == null || aAttrValue.length() == 0) {
                  mAttrNameArr.remove(idx);
                  mAttrValueArr.remove(idx);
                  result = true;
               // otherwise, existing entry is updated with the new parameter
               } else {
                   // Only the value changes, so the attribute keeps its position in the start tag.
                   mAttrValueArr.set(idx, aAttrValue);
                   result = true;
           }
          // attribute currently not existing
       } else {
       if (doCreate && aAttrValue != null) {
           mAttrNameArr.add(aAttrName);
           mAttrValueArr.add(aAttrValue);
           result = true;
      }
      }
      }
       return result;
   }

   // Set XML attribute to "Y" or to "N", depending on passed boolean value
   public void setAttribActive(String aAttribName, boolean aAttribValue) {
       // Creates the attribute if missing; the value is never empty, so this call never deletes
       // the attribute.
       if (aAttribName != null) {
           String attribValue = "N";
           if (aAttribValue)
               attribValue = "Y";
           setAttribute (aAttribName, attribValue, true);
       }
   }

   /**
    * Read by buildObjectList and getXML(int, boolean) on root wrappers, and by addChildObject when
    * a wrapper is attached.
    */
   public void setXMLTreeRoot(DocXMLObject aRootNode) {
       mObjectTreeRoot = aRootNode;
   }

    /**
     * Replaces in place without updating the new object's parent link or checking uniqueness.
     */
    protected void setChildObject (int aIdx, DocXMLObject aObject) {
       if (checkRange(aIdx)) {
           mChildArr.set(aIdx, aObject);
           StringBuffer buf = new StringBuffer();
           buf.append("replace XML child object at index '");
           buf.append(aIdx);
           buf.append("' with XML object'");
           buf.append(aObject);
           buf.append("'");
           DocTracer.getInstance().traceUser(this, buf.toString());
       } // end if range checking is successful
   }

   /**
    * Sets text on the first direct child with that tag, or appends a new one when none exists. A
    * null value leaves an existing child's text unchanged. A created child has no parent link
    * because it is built with the one-argument constructor.
    */
   public static void setElementToChild(DocXMLObject aParentObject, String aChildTagname, String aChildValue) {
       int childNumber = aParentObject.getChildNumber();
       boolean found = false;
       if (aChildTagname != null && aChildTagname.length() > 0) {
           for (int childIdx=0; childIdx < childNumber && found == false; childIdx++) {
               DocXMLObject childObject = aParentObject.getChildObject(childIdx);
               if (aChildTagname.equals(childObject.getTagName())) {
                   childObject.setElement(aChildValue);
                   found = true;
           }
          }
          if (found == false) {
                DocXMLObject newXMLObj = new DocXMLObject(aChildTagname);
                aParentObject.addChildObject(newXMLObj);
                newXMLObj.setElement(aChildValue);
          }
         }
    }

    /**
     * Replaces the whole buffer; null is ignored, so passing null cannot clear the text, but an
     * empty string does.
     */
    public final void setElement(String aText) {
        if(aText != null)
            mElementBuf = new StringBuffer(aText);
    }

    /**
     * mConnectionParent is only set, never cleared here, so it stays true after a node is moved
     * away from a connection object.
     */
    protected final void setParent(DocXMLObject aObjParent) {
        mObjParent  = aObjParent;
        if (mObjParent != null) {
            if (mObjParent.getClass().getName().endsWith("DocCfgConnectionObject"))
            mConnectionParent  = true;
        }
        StringBuffer buf = new StringBuffer();
        buf.append("XML Object '");
        buf.append(this);
        buf.append("' is assigned to new XML Parent object '");
        buf.append(aObjParent);
        buf.append("'");
        DocTracer.getInstance().traceUser(this, buf.toString());
    }

    /**
     * Null or empty input leaves any previous instruction in place.
     */
    public final void setProcessingInstruction(String aInstruction) {
        if(aInstruction != null && aInstruction.length() > 0) {
            mProcessInstr = aInstruction;
        }
    }

    /**
     * Adopts the passed list as the new store and appends the old entries after it, so newer
     * instructions come first. Example: old [x], passed [y] gives [y, x]. The caller's list object
     * is modified and kept.
     */
    public void setProcInstrList(List aProcInstrList) {
        if (aProcInstrList != null) {
            if (mProcInstrList == null) {
                mProcInstrList = aProcInstrList;
            } else {
               for (int i=0; i < mProcInstrList.size(); i++) {
                   aProcInstrList.add(mProcInstrList.get(i));
               }
               mProcInstrList = aProcInstrList;
           }
        }
    }

   // use String representation provided by Object class
   public String toString() {
       // Object.toString gives the class name and hash code in hex, so two nodes with the same tag
       // still differ here when their hash codes differ.
       StringBuffer tSB = new StringBuffer(super.toString());
       tSB.append(": ").append(mTagName);
       return tSB.toString();
   }

   /**
    * This overloads rather than overrides Object.equals, so collections still use Object.equals;
    * here two nodes are equal when class name, hash code text and tag all match.
    */
   public boolean equals(DocXMLObject aObject) {
       return toString().equals(aObject.toString());
   }

   // Set flag for corrupted indicator
   public void setOffsetsCorrupted(boolean aOffsetsCorrupted) {
       // Sets the flag on this node and recursively on every descendant through the child list.
       int childnum = 0;
       DocTracer tracer = DocTracer.getInstance();
       if (null != tracer) {
               tracer.traceUser(this,
                       new StringBuffer().append("Setting Offsets Corrupted to: ").
                       append(aOffsetsCorrupted).toString());
       }

       mOffsetsCorrupted = aOffsetsCorrupted;
       // forward corrupted information to all child elements
       childnum = getChildNumber();
       for (int i=0; i < childnum; ++i) {
           try {
               getChildObject(i).setOffsetsCorrupted(aOffsetsCorrupted);
           } catch (ClassCastException e) {
               tracer.traceUser(this,
                       new StringBuffer().append("ClassCastexception caught: ").
                       append(getClass().getName()).toString());
           }// end of try/catch
       }
   }

   // Get offset-corrupted indicator
   public boolean areOffsetsCorrupted() {
       // Reflects the value last passed to setOffsetsCorrupted on this node or on an ancestor.
       return mOffsetsCorrupted;
   }

    public final DocXMLObject getXMLTreeRoot() {
        return mObjectTreeRoot;
    }

    /**
     * Appends an xml-stylesheet processing instruction to mProcInstrList, which getXML(int,
     * boolean) writes before the tree. The path built by the runtime context fills the {0}
     * placeholder through DocBasics.completeString.
     */
    public void addStyleSheet(String aStyleSheet) {

        IRuntimeContext ac = AbstractRuntimeContext.getInstance();
        String styleSheetPath = ac.constructXslPath(aStyleSheet);
        if (aStyleSheet != null) {
            if (mProcInstrList == null)
                mProcInstrList = new ArrayList(1);
            String str = "<?xml-stylesheet type=\"text/xsl\" href=\"{0}\"?>";
            String[] cParms = new String[1];
            cParms[0] = styleSheetPath;
            String styleSheet = DocBasics.completeString(str, cParms);
            mProcInstrList.add(styleSheet);
        }
    }
}
