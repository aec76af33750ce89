/*
 * Factory contract for building a tree of DocXMLObject instances, each created from a type, an ID
 * and its parent, with access to the root object. Its endElement callback has the same parameters
 * as the SAX ContentHandler method of that name.
 */
package com.ibm.doc.base;

public interface IXmlObjectsFactory {

	public DocXMLObject		createXMLObject(int type, String id, DocXMLObject parent);
	public String			getFactoryType();
	public DocXMLObject		getRootObject();
	public void				endElement(String namespaceURI, String localName, String qName);

}
