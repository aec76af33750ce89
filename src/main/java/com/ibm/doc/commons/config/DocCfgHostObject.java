package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.List;

/**
 *  Object CONFIG
 *  This class holds a Host configuration and its list of connections.
 */
public final class DocCfgHostObject extends  DocXMLObject {
	
	/**
	 *  Constants
	 */
	private static final String XML_HOST_NICKNAME = "nickname";
	/**
 	* Host constructor comment.
 	 */
	public DocCfgHostObject(DocXMLObject xmlParent) {
		super("Host", xmlParent);
		DocTracer.getInstance().traceConstructor(this);
	}
	/**
 	 * Add new Connection
 	 */
	public void addConnection(DocCfgConnectionObject child) {
		// Check if already among the children
		if (child != null) {
			// The match is by identity (==), not equals, so the same connection object is added at
			// most once, while an equal but separate copy is still added. A null argument is
			// ignored.
			boolean found = false;
			for (int i=0; i<getChildNumber() && !found; i++) {
				if (getChildObject(i) == child) {
					found = true;
				} // END if found
			} // END for
			// NOT Found so add on effectively
			if (!found) {
				addChildObject(child);
			} // END if
		} // END if not null
	}
	/**
 	 * Return the nickname
 	 */
	public String getNickname() {
		return getAttributeValue(XML_HOST_NICKNAME);
	}
	/**
 	 * Remove a connection given its reference. No security check done.
 	 */
	public void removeConnection(DocCfgConnectionObject child) {
		// Check if among the children
		if (child != null) {
			// Found so remove
			boolean found = false;
			// Only the first child that is the same object is removed. The loop stops as soon as
			// it finds it, so indices shifted by the removal are never read.
			for (int i=0; i<getChildNumber() && !found; i++) {
				if (getChildObject(i) == child) {
					found = true;
					removeChildObject(i);
				} // END if found
			} // END for
		} // END if not null
	}
	/**
 	 * Set the nickname
 	 */
	public void setNickname(String value) {
		setAttribute(XML_HOST_NICKNAME, value, true);
	}
	
	/** 
	 * Inner Class 
	 * a connection list
	 */
	public class ConnectionList {
		private List mConnectionList;
		public ConnectionList() {
			super();
			mConnectionList = buildObjectList("Connection");
			DocTracer myTracer = DocTracer.getInstance();
			if (myTracer != null) {
				myTracer.traceConstructor(this);
			}
		}

		/**
		 * The list of the given host's connections; callers pass the enclosing host.
		 */
		public ConnectionList(DocCfgHostObject host) {
			this();
		}

		/**
 		 * Return a connection by its index
 		 */
		public DocCfgConnectionObject getConnection(int index) {
			DocCfgConnectionObject connection = null;
			// An index out of range returns null rather than throwing.
			if (index >=0 && index < getConnectionNbr()) {
				connection = (DocCfgConnectionObject) mConnectionList.get(index);
			} // END if 
			return connection;
		}
		
		/**
 		 * Return the number of connections
 		 */
		public final int getConnectionNbr() {
			int cnxNbr = 0;
			// A null list counts as zero connections.
			if (mConnectionList != null) {
				cnxNbr = mConnectionList.size();
			}
			return cnxNbr;
		}
	}
}
