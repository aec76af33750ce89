package com.ibm.doc.asf;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.List;
import java.util.Stack;

public class DocASFObject extends DocXMLObject {

	private static final String XML_TITLE_TAG = "Titl";
	
	/**
	 * the objects attribute for the ASF object type
	 */
	private static final String XML_ASF_OBJ_TYPE_ITEM = "type";

	
	/**
	 * The navigation container children offset to the 
	 * normal children 
	 */
	public static final int NAV_CNTR_OFFSET = 1;
	/**
	 * CMD_REQ_MOVE_AFTER also serves as the reference-container flag of addASFObject2Container,
	 * and it has the same value as CMD_REQ_INSERT_AFTER.
	 */
	private static final int CMD_REQ_MOVE_AFTER = 0;
	private static final int CMD_REQ_MOVE_BEFORE = 1;

	private static final int CMD_REQ_INSERT_AFTER = 0;
	private static final int CMD_REQ_INSERT_BEFORE = 1;

	
	/*
	 * Node IDs for the Tree Locator	
	 */
	private static final int TREE_TYPE_ASF_XML_TREE = 0;
	private static final int TREE_TYPE_NAVIGATION_TREE = 1; 
	
	private boolean mModified;
	
	private DocASFReference mASFReference;
	private DocASFEntryList mEntryList;
	private boolean mIsNavigObject;
	
	/**
	 * Empty object, as needed by the subclass constructors without arguments.
	 */
	public DocASFObject ( ) {
		super ( );
	}

	/**
	 * @param name name of the ASFObject
	 */
	public DocASFObject ( String name ) {
		
		super ( name );
		// Only the constructors allow for a missing tracer; the other methods call
		// DocTracer.getInstance() without a null check.
		DocTracer tracer = DocTracer.getInstance();
		if ( tracer != null ) {
			tracer.traceConstructor(this);
		}
		
		mASFReference = null;
		mEntryList = null;
		mIsNavigObject = false;
		
		mModified = false;
		
		return;
		
	}
	
	public DocASFObject ( String name, DocXMLObject parent ) {
		
		super ( name, parent );
		DocTracer tracer = DocTracer.getInstance();
		if ( tracer != null ) {
			tracer.traceConstructor(this);
		}
		
		mASFReference = null;
		mEntryList = null;
		mIsNavigObject = false;
		
		mModified = false;
		
		return;

	}

	private void addASFObject2Container ( DocASFObject container,
			                              int index,
			                              DocASFObject obj,
			                              int handleReferenceNumber ) {
		
		int i;
		int max;
		StringBuffer buffer;
		
		max = container.getChildNumber();

		// Only the reference container, slot 0 of a navigation container, is passed
		// CMD_REQ_MOVE_AFTER. For it the shift starts at its last original child, and the parent
		// link of obj is set explicitly.
		if ( handleReferenceNumber == CMD_REQ_MOVE_AFTER ) {

			/*
			 * don't handle the navigation container children object
			 * which contain the reference parameters
			 */
			max -= 1;
			// link child-to-parent relationship
			obj.setParent(container);
		}
		
		// link parent-to-child relationship
		container.addChildObject(obj);

		// Moves the entries from max down to index one slot up. It walks backwards so no entry is
		// overwritten before it has been copied. After the loop the slot at index still holds its
		// old occupant until the next step replaces it.
		for ( i = max; i > index-1; i-- ) {
			container.setChildObject(i+1, container.getChildObject(i));
		}
		
		/*
		 * now overwrite the obsolete entry at the index position
		 */
		container.setChildObject(index, obj);

		buffer = new StringBuffer();
		buffer.append("addASFObject2Container(): XML Object '");
		buffer.append(obj);
		buffer.append("' added to container '");
		buffer.append(container);
		buffer.append("' at index '");
		buffer.append(index);
		buffer.append("'");
		DocTracer.getInstance().traceUser(this, buffer.toString());
		
		return;
		
	}
	
	/**
	 * Applies a delete, move or insert command to the object addressed by coordinates, with one
	 * value per tree level. coordinates must be non-null and non-empty. A command carried out at
	 * this level returns false; otherwise the value of the recursive call is returned.
	 */
	public boolean applyCommand( int[] coordinates,
			                     String command,
			                     int[] targetCoordinates,
			                     DocASFObject newObject,
			                     String typeOfCommand )
			throws DocASFInvalidCoordinatesException, DocASFApplyCommandException {
		
		int index;
		int length;
		int i;
		StringBuffer buffer;
		boolean handled = false;
		boolean changed = false;
		DocASFObject objectToChange;
		int[] new_coord = null;
		
		length = coordinates.length;
		
		buffer = new StringBuffer();
		buffer.append("applyCommand(): coordinates = '");
		for ( i = 0; i < length; i++ ) {
			buffer.append(coordinates[i]);
			buffer.append("-");
		}

		buffer.append(command);
		if ( targetCoordinates != null ) {
			buffer.append(" == target coordinates = '");
			for ( i = 0; i < targetCoordinates.length; i++ ) {
				buffer.append(targetCoordinates[i]);
				buffer.append("-");
			}
		}

		DocTracer.getInstance().traceUser(this, buffer.toString());
		
		if ( length < 1 ) {
			DocTracer.getInstance().traceError(this, "applyCommand(): error: element count is less than 1");
			throw new DocASFInvalidCoordinatesException();
		}

		// Coordinate c addresses child c+1. For example, {0} addresses child 1, the first entry
		// after the reference container.
		index = coordinates[0];

		/*
		 * The navigation container keeps the reference info as its first
		 * child, so we have to increment the index by the reference offset
		 */
		index += NAV_CNTR_OFFSET;

		if ( checkRange(index) ) {

			objectToChange = (DocASFObject) getChildObject(index);
			
			if ( objectToChange.isContainer() ) {
				
				/*
				 * last coordinate of a navigation container - the command
				 * refers to its reference object
				 */
				if ( length == 1 ) {
					// With a single coordinate on a container, the command addresses the reference
					// held by the container's slot 0, not the container itself.
					objectToChange = ((DocASFObject) objectToChange.getChildObject(0)).getASFReference();
				}
				else {
					/*
					 * divide the coordinates array into the first-part and
					 * the rest of it - which will be applied on the appropriate
					 * child objects
					 */
					new_coord = new int[length - 1];
					for ( i = 1; i < length; i++ ) {
						/* copy the coordinate values except of the first one */
						new_coord[i-1] = coordinates[i];
					}
				}				
			}
			
			else {
				
				if ( length > 1 ) {
					// error - too many coordinate values
					buffer = new StringBuffer();
					buffer.append("applyCommand(): '");
					buffer.append(length);
					buffer.append("' superfluous coordinate values");
					DocTracer.getInstance().traceError(this, buffer.toString());
					throw new DocASFInvalidCoordinatesException();					
				}
			}
			
			// Command names are matched exactly and case-sensitively. Move and insert work on the
			// slot index within this container, not on objectToChange.
			if ( length == 1 ) {
				
				if ( command.equals("delete") ) {
					
					buffer = new StringBuffer();
					buffer.append("applyCommand(): DELETE request for object '");
					buffer.append(objectToChange);
					buffer.append("' - index = '");
					buffer.append(index);
					buffer.append("'");
					DocTracer.getInstance().traceUser(this, buffer.toString());

					processDeleteRequest(objectToChange, index);
					/*
					 * Now delete link between navigation tree and XML tree
					 */
					if ( objectToChange.isContainer() ) {
						// The slot here is removed as well only when the deleted object is itself
						// a container. processDeleteRequest has already cleared that container's
						// children and reference container.
						removeChildObject(index);
					}
					handled = true;
				}
				if ( command.equals("movebefore") ) {
					
					buffer = new StringBuffer();
					buffer.append("applyCommand(): MOVEBEFORE request for object '");
					buffer.append(this);
					buffer.append("' - index = '");
					buffer.append(index);
					buffer.append("'");
					DocTracer.getInstance().traceUser(this, buffer.toString());

					processMoveRequest(CMD_REQ_MOVE_BEFORE,
							          index,
							          targetCoordinates);
					handled = true;
				}
				if ( command.equals("moveafter") ) {
					
					
					buffer = new StringBuffer();
					buffer.append("applyCommand(): MOVEAFTER request for object '");
					buffer.append(this);
					buffer.append("' - index = '");
					buffer.append(index);
					buffer.append("'");
					DocTracer.getInstance().traceUser(this, buffer.toString());

					processMoveRequest(CMD_REQ_MOVE_AFTER,
					                   index,
					                   targetCoordinates);
					handled = true;
				}
				if ( command.equals("insertafter") ) {
					
					
					buffer = new StringBuffer();
					buffer.append("applyCommand(): INSERTAFTER request for object '");
					buffer.append(this);
					buffer.append("' - index = '");
					buffer.append(index);
					buffer.append("' - new object = '");
					buffer.append(newObject);
					buffer.append("'");
					DocTracer.getInstance().traceUser(this, buffer.toString());

					processInsertRequest(CMD_REQ_INSERT_AFTER,
			                             index,
			                             newObject);
					handled = true;
				}
				if ( command.equals("insertbefore") ) {
					
					
					buffer = new StringBuffer();
					buffer.append("applyCommand(): INSERTBEFORE request for object '");
					buffer.append(this);
					buffer.append("' - index = '");
					buffer.append(index);
					buffer.append("' - new object = '");
					buffer.append(newObject);
					buffer.append("'");
					DocTracer.getInstance().traceUser(this, buffer.toString());

					processInsertRequest(CMD_REQ_INSERT_BEFORE,
			                             index,
			                             newObject);
					handled = true;
				}

			}
			
			/*
			 * pass on the reference to the child object in case of "not
			 * yet handled" commands - this will be executed as a recursive
			 * call
			 */
			if ( ! handled ) {
				// Reached for coordinates spanning several levels, and called with the first value
				// stripped.
				changed = objectToChange.applyCommand(new_coord,
					                                  command,
					                                  targetCoordinates,
					                                  newObject,
					                                  typeOfCommand);
			}

			return changed;
		
		}
	
		// error - first coordinate value is not within the current range
		buffer = new StringBuffer();
		buffer.append("applyCommand('");
		buffer.append(command);
		buffer.append("'): checkRange(");
		for ( i = 0; i < length; i++ ) {
			if ( i > 0 ) {
				buffer.append("-");
			}
			buffer.append(coordinates[i]);
		}
		buffer.append(") reports an error !!");
		
		DocTracer.getInstance().traceError(this, buffer.toString());
		throw new DocASFInvalidCoordinatesException();

	}
	
	/**
	 * Resolves coordinates level by level. A single value on a container yields the reference held
	 * by its slot 0; on any other object it yields the object itself. Throws when a value is out
	 * of range or when a non-container receives further values.
	 */
	public DocASFObject getASFObjectByCoordinates( int[] coordinates )
									throws DocASFInvalidCoordinatesException {
		
		int i;
		int length;
		int index;
		DocASFObject objectToReturn;
		DocASFObject objectToChange;
		int[] new_coord = null;
		StringBuffer buffer;
		
		objectToReturn = null;
		
		if ( coordinates == null || coordinates.length <= 0 ) {
			throw new DocASFInvalidCoordinatesException();
		}
		
		length = coordinates.length;
		
		/*
		 * Get the first coordinate value, only at the first recursion level
		 */
		index = coordinates[0];
		
		/*
		 * The navigation container keeps the reference info as its first
		 * child, so we have to increment the index by the reference offset
		 */
		index += NAV_CNTR_OFFSET;

		if ( checkRange(index) ) {

			objectToChange = (DocASFObject) getChildObject(index); 
			
			if ( objectToChange.isContainer() ) {
					
				if ( length > 1 ) {
						
					/*
					 * divide the coordinates array into the first-part and
					 * the rest of it - which will be applied on the appropriate
					 * child objects
					 */
					new_coord = new int[length - 1];
					for ( i = 1; i < length; i++ ) {
						/* copy the coordinate values except of the first one */
						new_coord[i-1] = coordinates[i];
					}
					objectToReturn = objectToChange.getASFObjectByCoordinates(
					                                               new_coord);
				}
				else {
					/*
					 * Exit of the coordinates recursion array 
					 */
					objectToReturn = ((DocASFObject) objectToChange.getChildObject(0)).getASFReference();
				}
			}
			
			else {
				
				if ( length > 1 ) {
					// error - too many coordinate values
					buffer = new StringBuffer();
					buffer.append("getASFObjectByCoordinates(): '");
					buffer.append(length);
					buffer.append("' superfluous coordinate values");
					DocTracer.getInstance().traceError(this, buffer.toString());
					throw new DocASFInvalidCoordinatesException();					
				}
				else {
					objectToReturn = objectToChange; 
				}
			}
			
			return objectToReturn;
		
		}
	
		throw new DocASFInvalidCoordinatesException();
		
	}
	
	public DocASFEntryList getEntryList ( ) {
		return mEntryList;
	}
	
	public DocASFReference getASFReference ( ) {
		return mASFReference;
	}
	
	/**
	 * Returns the name of the selected reference object, which is the GIL key
	 * @return String with the GIL key
	 */
	public String getGILKeyOfSelectedObj() {

		int i;
		String gilKey;
		DocASFReference gilkeyObj;
		DocASFObject obj;
		StringBuffer buffer;
		int max_count = getChildNumber();

		gilKey = null;
		
		// Starts at slot 1 to skip the reference container. The first selected object found
		// depth-first wins, and null means nothing is selected.
		i = NAV_CNTR_OFFSET;
		
		while ( (i < max_count) && (gilKey == null) ) {
			obj = (DocASFObject) getChildObject(i);
			if ( obj.isContainer() ) {
				gilKey = obj.getGILKeyOfSelectedObj();
			}
			else if ( obj.isSelected() ) {
				try {
					gilkeyObj = (DocASFReference)obj;
					gilKey = gilkeyObj.getName();
					buffer = new StringBuffer();
					buffer.append("getGILKeyOfSelectedObj(): selected Object = '");
					buffer.append(obj);
					buffer.append("' - GIL key = '");
					buffer.append(gilKey);
					buffer.append("'");
					DocTracer.getInstance().traceUser(this, buffer.toString());
				}
				catch (ClassCastException ex) {
					/*
					 * if selected object is no DocASFReference Object -
					 * show error, but don't throw exception
					 */
					buffer = new StringBuffer();
					buffer.append("getGILKeyOfSelectedObj(): selected Object = '");
					buffer.append(obj);
					buffer.append("' - ERROR: It's not DocASFReference Object");
					DocTracer.getInstance().traceError(this, buffer.toString());
				}
			}
			i++;
		}

		return gilKey;		
	}

	/**
	 * Returns the XML tag name of the selected object
	 * @return String with the XML tag
	 */
	public String getXMLTagOfSelectedObj() {

		int i;
		String xmlTag;
		DocASFObject obj;
		StringBuffer buffer;
		int max_count = getChildNumber();

		xmlTag = null;
		
		// Same order as getGILKeyOfSelectedObj: slot 0 is skipped, the first selected
		// non-container wins, and null means none.
		i = NAV_CNTR_OFFSET;
		
		while ( (i < max_count) && (xmlTag == null) ) {
			obj = (DocASFObject) getChildObject(i);
			if ( obj.isContainer() ) {
				xmlTag = obj.getXMLTagOfSelectedObj();
			}
			else if ( obj.isSelected() ) {
				xmlTag = obj.getTagName();
				buffer = new StringBuffer();
				buffer.append("getXMLTagOfSelectedObj(): selected Object = '");
				buffer.append(obj);
				buffer.append("' - XML Tag = '");
				buffer.append(xmlTag);
				buffer.append("'");
				DocTracer.getInstance().traceUser(this, buffer.toString());
			}
			i++;
		}

		return xmlTag;		
	}
	
	/**
	 * @param includeModTag whether to include or not the modify tags	
	 * @param fastAccess the fast access value for this object
	 * @return an empty attribute list
	 */
	String getModAttribList(boolean includeModTag, String fastAccess ) {
		return "";
	}

	/**
	 * Collects the modify statements of the changed child objects
	 * @param modAttribList the list to be merged into
	 * @param offset my offset within the parent
	 * @param includeModTag whether to include or not the modify tags
	 * @param fastAccess the fast access value passed on to the child objects
	 */
	public void getModAttribList(List modAttribList,
								 String offset,
								 boolean includeModTag,
								 String fastAccess ) {

		int i, childCount;
		StringBuffer buffer;
		String attribList;
		String entryFastAccess;
		StringBuffer resultAttribList;
		DocASFObject obj, gilobj;
		DocASFReference xrefObj;
		DocXMLObject parent;
		
		// Every branch that sets attribList also sets entryFastAccess, so a value from an earlier
		// child is never used for a later one.
		entryFastAccess = null;

		/* take over the offset corruption state of the parent */
		parent = getParent();
		if (parent != null) {
			mOffsetsCorrupted = parent.areOffsetsCorrupted();
		}

		DocTracer.getInstance().traceUser(this,
				"Entering getModAttribList(), offset corruption=" + mOffsetsCorrupted);
		childCount = getChildNumber();
		for (i = NAV_CNTR_OFFSET; i < childCount; i++) {

			attribList = null;
			obj = (DocASFObject) getChildObject(i);

			buffer = new StringBuffer();
			if (offset != null && offset.length() > 0) {
				// This is not top-level object
				buffer.append(offset);
				buffer.append(",");
			}

			// The path lists child slot numbers, which are coordinates plus NAV_CNTR_OFFSET. For
			// example, offset "2" and slot 3 give "2,3".
			buffer.append(i);
			if (obj.isContainer()) {

				// A container's children are collected before the container's own reference entry,
				// so nested changes come first in the list.
				obj.getModAttribList(modAttribList, buffer.toString(), includeModTag, fastAccess);
				
				// Get to GIL entry object and get its attriblist
				// which is different than a non-GIL object
				gilobj = (DocASFObject) obj.getChildObject(0);
				xrefObj = gilobj.getASFReference();
				if ((xrefObj != null) && (xrefObj.isChanged())) {
					attribList = xrefObj.getModAttribList(includeModTag, fastAccess);
					entryFastAccess = xrefObj.getFastAccess();
				}

			} else {
				if (obj.isChanged()) {
					attribList = obj.getModAttribList(includeModTag, fastAccess);
					try {
						xrefObj = (DocASFReference) obj;
						entryFastAccess = xrefObj.getFastAccess();
					} catch (ClassCastException ex) {
						/*
						 * if object is no DocASFReference Object - show error,
						 * but don't throw exception
						 */
						StringBuffer errBuffer = new StringBuffer();
						errBuffer.append("getModAttribList(): selected Object = '");
						errBuffer.append(obj);
						errBuffer.append("' - ERROR: It's not DocASFReference Object");
						DocTracer.getInstance().traceError(this, errBuffer.toString());
						// A changed object that is no reference gets an empty fast access, so
						// intact offsets produce MODIFYENTRYFA();
						entryFastAccess = "";
					}
				}
			}

			// An empty list, which is what the base getModAttribList returns, adds nothing.
			if ((attribList != null) && (attribList.length() > 0)) {
				if (attribList.indexOf("ENDMODIFYPARMENTRY") < 0) {
					/*
					 * put attrib list between {MODIFYENTRY(offset); and
					 * ENDMODIFYENTRY(offset);
					 */
					resultAttribList = new StringBuffer();
					// With corrupted offsets the entry is addressed by its slot path, otherwise by
					// fast access. Path "2,3" with attributes "X" gives
					// MODIFYENTRY(2,3);XENDMODIFYENTRY(2,3);
					if (mOffsetsCorrupted) {
						resultAttribList.append("MODIFYENTRY");
						resultAttribList.append("(");
						resultAttribList.append(buffer.toString());
						resultAttribList.append(");");
						resultAttribList.append(attribList);
						resultAttribList.append("ENDMODIFYENTRY");
						resultAttribList.append("(");
						resultAttribList.append(buffer.toString());
					} else {

						resultAttribList.append("MODIFYENTRYFA");
						resultAttribList.append("(");
						resultAttribList.append(entryFastAccess);
						resultAttribList.append(");");
						resultAttribList.append(attribList);
						resultAttribList.append("ENDMODIFYENTRYFA");
						resultAttribList.append("(");
						resultAttribList.append(entryFastAccess);
					}

					resultAttribList.append(");");
					modAttribList.add(resultAttribList.toString());

				}
				else {
					/*
					 * the attribute list is already complete, so put it
					 * directly into the list
					 */
					modAttribList.add(attribList);
				}

			}
		}
	}
	
	/**
	 * This method resolves the passed coordinates to the
	 * parent DocASFObject of the end coordinate. Also the 
	 * index of the target object within the parents child is
	 * returned to the caller
	 * @param coordinates the page coordinates to the destination object
	 * @return DocASFTreeLocData obj holding the object and index within
	 */
	public DocASFTreeLocData getParentObject(int[] coordinates)
			throws DocASFInvalidCoordinatesException {
		
		// Unlike the other lookups, the index returned at the last level is the raw coordinate
		// without NAV_CNTR_OFFSET, so callers add it themselves. coordinates needs at least one
		// value.
		int i;
		int max;
		int index;
		StringBuffer buffer;
		DocASFTreeLocData tree_locator_data;
		DocASFObject objectToChange;
		int[] new_coord = null;
		
		tree_locator_data = null;
		
		max = coordinates.length;
		if ( max > 1 ) {


			/*
			 * Get the first coordinate value, only at the first recursion level
			 */
			index = coordinates[0];

			/*
			 * The navigation container keeps the reference info as its first
			 * child, so we have to increment the index by the reference offset
			 */
			index += NAV_CNTR_OFFSET;

			if ( checkRange(index) ) {

				objectToChange = (DocASFObject) getChildObject(index);	
				if ( objectToChange.isContainer() ) {
					
					/*
					 * divide the coordinates array into the first-part and
					 * the rest of it - which will be applied on the appropriate
					 * child objects
					 */
					new_coord = new int[max - 1];
					for (  i = 1; i < max; i++ ) {
						/* copy the coordinate values except of the first one */
						new_coord[i-1] = coordinates[i];
					}
				}
				tree_locator_data = objectToChange.getParentObject(new_coord);
			}	
			else {
				throw new DocASFInvalidCoordinatesException();
			}
		}
		
		/*
		 * Exit of the coordinates recursion array 
		 */
		else {
			// return the object reference
			tree_locator_data = new DocASFTreeLocData(this,
			                                          coordinates[0]);
			buffer = new StringBuffer();
			buffer.append("getParentObject(): get parent of coordinate '");
			buffer.append(coordinates[0]);
			buffer.append("' ");
			buffer.append("- found: obj = '");
			buffer.append(tree_locator_data.getObject());
			buffer.append("' - at index '");
			buffer.append(tree_locator_data.getIndex());
			buffer.append("'");
			DocTracer.getInstance().traceUser(this, buffer.toString());
		}
		
		return tree_locator_data;
	}
	
	/**
	 * This method resolves the passed object to the
	 * parent DocASFObject. Also the 
	 * index of the target object within the parents child is
	 * returned to the caller
	 * @param obj the object whose parent should be found
	 * @return DocASFTreeLocData obj holding the parent object and index within
	 */
	protected DocASFTreeLocData getParentObject (DocASFObject obj) {
		
		StringBuffer buffer;
		int i;
		int max;
		DocASFTreeLocData tree_locator_data;
		DocASFObject obj2Search;
		
		max = getChildNumber();
		i = 0;
		
		tree_locator_data = null;
		while ( (i < max) && (tree_locator_data == null) ) {

			obj2Search = (DocASFObject) getChildObject(i);
			if ( obj2Search  == obj ) {
				tree_locator_data = new DocASFTreeLocData(this, i);
			}
			else {
				if ( obj2Search.isContainer() ) {
					tree_locator_data = obj2Search.getParentObject(obj);
				}
				if ( tree_locator_data == null ) {
					i++;
				}
			}

		}
		buffer = new StringBuffer();
		buffer.append("getParentObject(): get parent of '");
		buffer.append(obj);
		buffer.append("' ");
		if ( tree_locator_data == null ) {
			buffer.append("==> NOT found");
		}
		else {
			buffer.append("found: obj = '");
			buffer.append(tree_locator_data.getObject());
			buffer.append("' - at index '");
			buffer.append(tree_locator_data.getIndex());
			buffer.append("'");
		}
		DocTracer.getInstance().traceUser(this, buffer.toString());
		
		return tree_locator_data;
		
	}

	/**
	 * Parses through the DocKnow ASF Structure and picks up the
	 * Title tag ("Titl")
	 * @return the title of this object
	 */
	public String getTitle() {

		int i;
		int max;
		boolean found;
		DocXMLObject obj;
		String title;

		max = getChildNumber();
		i = 0;
		
		title = null;
		found = false;
		
		// Only direct children are checked. The first "Titl" child wins, and null means none
		// exists.
		while ( (i < max) && (! found) ) {
			obj = getChildObject(i);
			if ( obj.getTagName().equals(XML_TITLE_TAG) ) {
				found = true;
				title = obj.getElement();
			}
			else {
				i++;
			}
		}
		return title;
	}
	
	public String getType() {
		return getAttributeValue(XML_ASF_OBJ_TYPE_ITEM);
	}
	
	/**
	 * Every object of this class answers true, so the non-container branches of the traversals
	 * apply only to objects whose class returns false.
	 */
	public boolean isContainer() {
		return true;
	}
	
	public boolean isChanged() {
		return mModified;
	}
	
	public boolean isNavigationObject() {
		return mIsNavigObject;
	}
	
	/**
	 * Always false here, so the selection searches find only objects whose class returns true.
	 */
	public boolean isSelected() {
		return false;
	}
	
	public void overworkActionRequired () {
		
		overworkActionRequired(this, new Stack());
		
	}
	
	/**
	 * ltdRefSubchapters holds the references of the enclosing navigation nodes, outermost first. A
	 * subtree whose reference has doc select "0" is skipped entirely.
	 */
	private void overworkActionRequired(final DocASFObject cntr, Stack ltdRefSubchapters) {
		
		boolean set_ar_IndicOfParent;
		int i;
		DocASFObject obj, refContainer;
		DocASFLtdRef actionRequiredRef, ltdRef;
		StringBuffer buffer;
		int max = cntr.getChildNumber();
		set_ar_IndicOfParent = false;
		
		for ( i = NAV_CNTR_OFFSET; i < max; i++ ) {
			
			obj = (DocASFObject) cntr.getChildObject(i);
			actionRequiredRef = null;
			
			// The reference of a navigation node must be a DocASFLtdRef or null. Any other type
			// throws ClassCastException here, whereas the leaf branch below ignores it.
			if ( obj.getTagName().equals("ASF Navigation Node") ) {
				refContainer = (DocASFObject) obj.getChildObject(NAV_CNTR_OFFSET - 1);
				ltdRef = (DocASFLtdRef) refContainer.getASFReference();
				
				if ( ltdRef != null ) {
					
					if ( ! ltdRef.getDocSelect().equals("0")) {
						ltdRefSubchapters.push(ltdRef);
						// The push and pop bracket the recursion, so during it the stack holds the
						// ancestors of the current node plus the node itself.
						overworkActionRequired(obj, ltdRefSubchapters);
						ltdRefSubchapters.pop();
						
						// This is read after the recursion, which may already have called
						// setActionRequired on ltdRef because of a descendant.
						if ( ltdRef.getActionRequired().equals("Y") ) {
							actionRequiredRef = ltdRef;
						}
					}
					
				}
				else {
					buffer = new StringBuffer();
					buffer.append("overworkActionRequired(): ERROR: ASF Tree is inconsistent at tag '");
					buffer.append(refContainer.getTagName());
					buffer.append("'");
					DocTracer.getInstance().traceError(this, buffer.toString());
				}
			}
			else {
				// Children that are not DocASFLtdRef are ignored.
				try {
					ltdRef = (DocASFLtdRef) obj;
					if ( ltdRef.getActionRequired().equals("Y") && 
						(! ltdRef.getDocSelect().equals("0")) ) {
						actionRequiredRef = ltdRef;
					}
					
				}
				catch (ClassCastException ex) {
				}
			}

			/*
			 * on the first child requiring an action, set the indicator of
			 * all enclosing subchapters
			 */
			if ( (actionRequiredRef != null) && (! set_ar_IndicOfParent) ) {
				// set_ar_IndicOfParent limits the stack walk to once per container. At the top
				// level the stack is empty, so nothing is set there.
				try {
					for ( int j = 0; j < ltdRefSubchapters.size(); j++ ) {
						ltdRef = (DocASFLtdRef) ltdRefSubchapters.get(j);
						ltdRef.setActionRequired();
					}
					set_ar_IndicOfParent = true;
					
				}
				catch (ClassCastException ex) {
				}
			}
		}
		return;
	}
	
	/**
	 * Removes obj from both trees. A container is emptied first, then only its slot 0 reference
	 * container is removed, here and from the XML tree. Any other object is removed directly at
	 * index of this container.
	 */
	private void processDeleteRequest( DocASFObject obj, int index )
		throws DocASFInvalidCoordinatesException {
		
		int i;
		int max;
		StringBuffer buffer;
		DocASFObject parentObj;
		DocASFObject childObj;
		
		parentObj = this;
		
		if ( obj.isContainer() ) {

			max = obj.getChildNumber(); 
			// Walks backwards from the last child down to slot 1, so each removal does not shift
			// the children still to be visited. Slot 0 stays in place until last.
			for ( i = max - 1; i > NAV_CNTR_OFFSET - 1; i-- ) {
				
				childObj = (DocASFObject) obj.getChildObject(i);
				obj.processDeleteRequest(childObj, i);
			}
			parentObj = obj;
			obj = (DocASFObject) obj.getChildObject(NAV_CNTR_OFFSET - 1);
			index = NAV_CNTR_OFFSET - 1;
		}
		
		/*
		 * delete first part of objects - the navigation tree entry
		 */
		parentObj.removeChildObject(index);

		buffer = new StringBuffer();
		buffer.append("processDeleteRequest(): new content of navigation container :");
		DocTracer.getInstance().traceUser(this, buffer.toString());
		for ( i = 0; i < parentObj.getChildNumber(); i++ ) {
			buffer = new StringBuffer();
			buffer.append("    - ");
			buffer.append(parentObj.getChildObject(i));
			DocTracer.getInstance().traceUser(this, buffer.toString());
		}
		
		/* adjust the number of entries record */
		((DocASFObject) getChildObject(0)).getEntryList().decrementEntries();

		/*
		 * delete second part of objects - the XML tree entry
		 */
		((DocASFObject) getRoot()).removeChild(obj);

		return;
	}

	private void processInsertRequest(int insOrder,
									  int index,
									  DocASFObject newObject)
		throws DocASFInvalidCoordinatesException {
		
		DocASFObject obj;
		
		// A root object is replaced by its XML tree root before it is used.
		if ( newObject.isRoot() ) {
			/*
			 * Get the XML tree root from the DocKnow ASF tree
			 */
			newObject = (DocASFObject) (((DocASFRootObject) newObject).getXMLTreeRoot());
		}
		// A container contributes its slot 0 as the XML part; any other object goes into both
		// trees itself.
		if ( newObject.isContainer()  ) {
			obj = (DocASFObject) newObject.getChildObject(NAV_CNTR_OFFSET - 1);
		}
		else {
			obj = newObject;
		}

		/*
		 * add content of items to the container list item
		 */
		
		((DocASFObject) getChildObject(0)).getEntryList().incrementEntries();
		if ( insOrder == CMD_REQ_INSERT_AFTER ) {
			index += 1;
		}
		// The navigation entry goes into this container at index, and its XML part goes into the
		// reference container at index-1. The reference container takes slot 0 here but does not
		// count itself in its own child list. For coordinate 2 with insertafter, index 3 becomes
		// 4, so the entry lands at slot 4 here and at slot 3 in the reference container.
		addASFObject2Container(this, index, newObject,
				               CMD_REQ_MOVE_BEFORE);

		addASFObject2Container( (DocASFObject) getChildObject(0),
				                index-1,
				                obj,
				                CMD_REQ_MOVE_AFTER );

		return;
		
	}

	private void processMoveRequest(int moveOrder,
			                        int index,
			                        int[] targetCoordinates )
		throws DocASFInvalidCoordinatesException {

		DocASFTreeLocData tree_locator_data;
		DocASFRootObject treeroot;
		DocASFObject targetParentObject;
		DocASFObject sourceParentObject;
		DocASFObject objToMoveXMLCntr;
		DocASFObject objToMoveNavCntr;
		int targetObjectIndex;
		
		treeroot = (DocASFRootObject) getRoot();
		
		if ( (targetCoordinates == null) ||
		     (targetCoordinates.length == 0)) {
			throw new DocASFInvalidCoordinatesException();
		}
		
		/*
		 * increment the last coordinate value by 1, for reference offset
		 */
		targetObjectIndex = targetCoordinates[targetCoordinates.length -1] + NAV_CNTR_OFFSET;
		tree_locator_data = treeroot.getLocation(targetCoordinates);
		
		if ( tree_locator_data == null ) {
			throw new DocASFInvalidCoordinatesException();
		}
		
		/*
		 * Get the target container object and check whether index fit with its
		 * content
		 */
		targetParentObject = tree_locator_data.getObject();
		// This range check runs before anything is removed, so a bad target leaves both trees and
		// the entry counts untouched. It uses the target's child count from before the source is
		// detached.
		if ( targetParentObject.getChildNumber() <= targetObjectIndex ) {
			throw new DocASFInvalidCoordinatesException();
		}
		
		/* adjust number of entries record */
		((DocASFObject) getChildObject(0)).getEntryList().decrementEntries();

		sourceParentObject = this;
		
		/*
		 * Take the element we want to move, delete it from its original
		 * container and then link it to the target object
		 */
		objToMoveNavCntr = (DocASFObject) sourceParentObject.
		    getChildObject(index);

		if ( objToMoveNavCntr.isContainer() ) {
			objToMoveXMLCntr = (DocASFObject) objToMoveNavCntr.
			    getChildObject(NAV_CNTR_OFFSET - 1);
		}
		else {
			objToMoveXMLCntr = objToMoveNavCntr;
		}
			
		/* at first delete node from the original NAVIGATION tree */
		sourceParentObject.removeChildObject(index);
		/* now delete node from the XML tree */
		treeroot.removeChild(objToMoveXMLCntr);

		/*
		 * now link the object to the target position: first the navigation
		 * entry into the target container, then the XML container entry
		 * into the target's reference container
		 */
		
		/* adjust number of entries record */
		((DocASFObject) targetParentObject.getChildObject(0)).
		    getEntryList().incrementEntries();
		// For a moveafter with last target coordinate 1 into another container, the index becomes
		// 1+1=2 and is raised here to 3. The entry then goes to slot 3 and its XML part to slot 2
		// of the target's reference container.
		if ( moveOrder == CMD_REQ_MOVE_AFTER ) {
			/*
			 * If the source and target objects are identical, don't increase the
			 * target index
			 */
			if ( (sourceParentObject != targetParentObject) ) {
				targetObjectIndex += 1;
			}

		}

		addASFObject2Container( targetParentObject,
				                targetObjectIndex,
				                objToMoveNavCntr,
				                CMD_REQ_MOVE_BEFORE );
		
		addASFObject2Container( (DocASFObject) targetParentObject.getChildObject(0),
				                targetObjectIndex - 1,
				                objToMoveXMLCntr,
				                CMD_REQ_MOVE_AFTER );
		return;
	}
	
	/**
	 * Removes deletedObject from wherever it sits below this object, located by identity. Throws
	 * DocASFInvalidCoordinatesException when it is not there.
	 */
	public void removeChild( DocASFObject deletedObject )
			throws DocASFInvalidCoordinatesException {
		
		DocASFObject targetParentObject;
		DocASFTreeLocData tree_locator_data;
		int i, max_count;
		StringBuffer buffer;
		
		/*
		 * get the parent of the deleted object and remove the object
		 * from the parent's children
		 */
		tree_locator_data  = getParentObject(deletedObject); 
		
		if ( tree_locator_data != null ) {
			
			targetParentObject = tree_locator_data.getObject();
			targetParentObject.removeChildObject(tree_locator_data.getIndex());
	
			buffer = new StringBuffer();
			buffer.append("removeChild(): new content of XML tree container :");
			DocTracer.getInstance().traceUser(this, buffer.toString());
			max_count = targetParentObject.getChildNumber();
			for ( i = 0; i < max_count; i++ ) {
				buffer = new StringBuffer();
				buffer.append("    - ");
				buffer.append(targetParentObject.getChildObject(i));
				DocTracer.getInstance().traceUser(this, buffer.toString());
			}

		}
		else {
			throw new DocASFInvalidCoordinatesException();
		}
		
		return;
		
	}
	
	public void setEntryList ( DocASFEntryList entryList ) {
		mEntryList = entryList;
	}
	
	public void setASFReference ( DocASFReference ref ) {
		mASFReference = ref;		
	}
	
	public void setChanged(){
		mModified = true;
	}

	public void setNavigationObject () {
		mIsNavigObject = true;
	}
	
	public void reset(){
		mModified = false;
	}

}
