package com.ibm.doc.asf;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.ArrayList;
import java.util.List;

/**
 * Pseudo root of an ASF data stream parsed with the AsfXMLObjectsFactory. It holds the XML tree
 * (its first element, the ASF object such as "LRR", "Menu" or "PaLi") and the navigation tree the
 * factory builds beside it.
 * <p>
 * Objects are addressed from the client by coordinates such as "2-3": one value per navigation
 * level, counted from 1 like the entry offsets the host uses, and separated by
 * DocBasics.ASF_COMMAND_SEPARATOR_CHAR. Text after the numbers is the command, e.g.
 * "2-3-select", "2-3-setvalue=abc" or "2-moveafter-4".
 */
public class DocASFRootObject extends DocASFObject {

	private static final String XML_USER_PROP_TAG = "UPrp";

	private static final String XML_HISTLIST_TAG = "HiLi";

	private static final String XML_ASF_REF_ITEM_HELP = "help";

	/**
	 * Commands applied to an object of the tree; all other commands belong to the session.
	 */
	private static final String[] OBJECT_COMMANDS = { "select", "deselect", "seterror", "unseterror",
			"setvalue", "delete", "movebefore", "moveafter", "insertbefore", "insertafter" };

	private DocASFObject mNavigationTree = null;

	public DocASFRootObject() {
		super("ASF XML Tree Root", null);
		mIsRoot = true;
		mObjectTreeRoot = null;
		mProcInstrList = null;
	}

	public void setNavigationTreeRoot(DocASFObject navigationTreeRoot) {
		mNavigationTree = navigationTreeRoot;
	}

	public DocASFObject getNavigationTree() {
		return mNavigationTree;
	}

	/**
	 * Returns the container and the index within it of the object at the coordinates (values
	 * counted from 0, as DocASFObject uses them).
	 */
	public DocASFTreeLocData getLocation(int[] coordinates) throws DocASFInvalidCoordinatesException {
		if (mNavigationTree == null) {
			throw new DocASFInvalidCoordinatesException();
		}
		return mNavigationTree.getParentObject(coordinates);
	}

	/**
	 * Reads the leading coordinate values of a client command, e.g. "2-3-edit" gives {1, 2}.
	 */
	private static int[] parseCoordinates(String command) throws DocASFInvalidCoordinatesException {
		List values = new ArrayList();
		String[] parts = command.split(DocBasics.ASF_COMMAND_SEPARATOR_CHAR);
		for (int i = 0; i < parts.length; i++) {
			try {
				values.add(Integer.valueOf(Integer.parseInt(parts[i].trim()) - NAV_CNTR_OFFSET));
			} catch (NumberFormatException e) {
				break;
			}
		}
		if (values.isEmpty()) {
			throw new DocASFInvalidCoordinatesException();
		}
		int[] coordinates = new int[values.size()];
		for (int i = 0; i < coordinates.length; i++) {
			coordinates[i] = ((Integer) values.get(i)).intValue();
		}
		return coordinates;
	}

	/**
	 * Returns the command part behind the coordinates, e.g. "setvalue=a-b" for "2-3-setvalue=a-b".
	 */
	private static String getCommandPart(String command) {
		String[] parts = command.split(DocBasics.ASF_COMMAND_SEPARATOR_CHAR, -1);
		int pos = 0;
		int i = 0;
		while (i < parts.length - 1 && parts[i].trim().matches("-?\\d+")) {
			pos += parts[i].length() + 1;
			i++;
		}
		return command.substring(pos);
	}

	private static String getCommandName(String commandPart) {
		String name = commandPart;
		int pos = name.indexOf('=');
		if (pos > -1) {
			name = name.substring(0, pos);
		}
		pos = name.indexOf(DocBasics.ASF_COMMAND_SEPARATOR_CHAR);
		if (pos > -1) {
			name = name.substring(0, pos);
		}
		return name.trim().toLowerCase();
	}

	public DocASFObject getASFObjectByCoordinates(String coordinates) throws DocASFInvalidCoordinatesException {
		if (mNavigationTree == null) {
			throw new DocASFInvalidCoordinatesException();
		}
		return mNavigationTree.getASFObjectByCoordinates(parseCoordinates(coordinates));
	}

	public String getGILKeyByCoordinates(String coordinates) throws DocASFInvalidCoordinatesException {
		String gilKey = null;
		DocASFObject obj = getASFObjectByCoordinates(coordinates);
		if (obj instanceof DocASFReference) {
			gilKey = ((DocASFReference) obj).getName();
		}
		return gilKey;
	}

	public boolean isHelpAvailableByCoordinates(String coordinates) {
		boolean available = false;
		try {
			DocASFObject obj = getASFObjectByCoordinates(coordinates);
			available = obj != null && obj.isAttribActive(XML_ASF_REF_ITEM_HELP);
		} catch (DocASFInvalidCoordinatesException e) {
			available = false;
		}
		return available;
	}

	/**
	 * The GIL key of the selected entry of the navigation tree.
	 */
	public String getGILKeyOfSelectedObj() {
		return mNavigationTree == null ? null : mNavigationTree.getGILKeyOfSelectedObj();
	}

	/**
	 * The XML tag of the selected entry of the navigation tree.
	 */
	public String getXMLTagOfSelectedObj() {
		return mNavigationTree == null ? null : mNavigationTree.getXMLTagOfSelectedObj();
	}

	/**
	 * Tells whether the command is one that is applied to an object of this tree, e.g.
	 * "2-3-select" or "4-setvalue=abc".
	 */
	public boolean checkCommand(String command) {
		boolean isObjectCommand = false;
		if (command != null && mNavigationTree != null) {
			try {
				parseCoordinates(command);
				String name = getCommandName(getCommandPart(command));
				for (int i = 0; i < OBJECT_COMMANDS.length && !isObjectCommand; i++) {
					isObjectCommand = OBJECT_COMMANDS[i].equals(name);
				}
			} catch (DocASFInvalidCoordinatesException e) {
				isObjectCommand = false;
			}
		}
		return isObjectCommand;
	}

	/**
	 * Applies an object command ("2-3-select", "2-3-setvalue=abc", "2-moveafter-4") to the
	 * navigation tree.
	 */
	public boolean applyCommand(String command, String language)
			throws DocASFInvalidCoordinatesException, DocASFApplyCommandException {
		if (mNavigationTree == null) {
			throw new DocASFInvalidCoordinatesException();
		}
		int[] coordinates = parseCoordinates(command);
		String commandPart = getCommandPart(command);
		String name = getCommandName(commandPart);
		int[] target = null;
		if (name.startsWith("move")) {
			target = parseCoordinates(commandPart.length() > name.length() ? commandPart.substring(name.length() + 1) : "");
			commandPart = name;
		}
		DocTracer.getInstance().traceUser(this, "applyCommand(): " + command + " -> " + commandPart);
		return mNavigationTree.applyCommand(coordinates, commandPart, target, null, language);
	}

	/**
	 * Collects the modifications of the tree as host statements (MODIFYENTRY ..., MODIFYPARMENTRY
	 * ...), one per changed entry.
	 */
	public String[] getASFModAttribList(boolean doReset, String language) {
		List modList = new ArrayList();
		if (mNavigationTree != null) {
			mNavigationTree.getModAttribList(modList, "", doReset, language);
		}
		return (String[]) modList.toArray(new String[modList.size()]);
	}

	/**
	 * The ASF object itself: the first element of the data stream.
	 */
	private DocASFObject getASFObject() {
		DocASFObject obj = null;
		if (mObjectTreeRoot instanceof DocASFObject) {
			obj = (DocASFObject) mObjectTreeRoot;
		}
		return obj;
	}

	public String getASFObjectTagName() {
		return mObjectTreeRoot == null ? null : mObjectTreeRoot.getTagName();
	}

	public DocASFReference getASFObjectReference() {
		DocASFObject obj = getASFObject();
		return obj == null ? null : obj.getASFReference();
	}

	public String getASFObjectGILKey() {
		DocASFReference ref = getASFObjectReference();
		return ref == null ? null : ref.getName();
	}

	public String getASFObjectTitle() {
		String title = null;
		DocASFReference ref = getASFObjectReference();
		if (ref != null) {
			title = ref.getTitle();
		}
		if (title == null && getASFObject() != null) {
			title = getASFObject().getTitle();
		}
		return title;
	}

	public String getASFObjectRootAttributeValue(String attributeName) {
		return mObjectTreeRoot == null ? null : mObjectTreeRoot.getAttributeValue(attributeName);
	}

	public DocASFUserProp getUserPropObject() {
		DocXMLObject obj = mObjectTreeRoot == null ? null : mObjectTreeRoot.getFirstObject(XML_USER_PROP_TAG);
		return (DocASFUserProp) obj;
	}

	/**
	 * The entries of the history list ("HiLi") of the object, or null if it has none.
	 */
	public DocASFHistList.HistoryEntry[] getASFHistList() {
		DocXMLObject obj = mObjectTreeRoot == null ? null : mObjectTreeRoot.getFirstObject(XML_HISTLIST_TAG);
		return obj == null ? null : ((DocASFHistList) obj).getHistEntries();
	}

	/**
	 * Adds the configured client buttons of the button set to the user properties.
	 */
	public void insertClientButtons(String buttonSet) {
		DocASFUserProp userProp = getUserPropObject();
		DocConfigObject config = DocConfigObject.getInstance();
		if (userProp != null && config != null && config.getClientButtonsObject() != null) {
			userProp.addActiveButtonList(getASFObjectTagName(), buttonSet);
		}
	}

	/**
	 * A menu may be left for an object of the history list; an object under work (LRR, parameter
	 * list, termination) may not.
	 */
	public boolean isHistoryListSelectionAllowed() {
		String tag = getASFObjectTagName();
		return tag != null && (tag.equalsIgnoreCase("Menu") || tag.equalsIgnoreCase("Dynm"));
	}

	/**
	 * Passes the action required indicators of the LTD references on to their enclosing
	 * chapters.
	 */
	public void checkRescanRequired() {
		if (mNavigationTree != null) {
			mNavigationTree.overworkActionRequired();
		}
	}
}
