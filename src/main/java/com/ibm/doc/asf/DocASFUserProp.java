package com.ibm.doc.asf;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.logging.DocTracer;

public class DocASFUserProp extends DocASFObject
{
	private static final String XML_SAVE_NAME_TAG			= "SvNm";
	private static final String XML_SAVENAME_REPLACE_ITEM  	= "repl";
	private static final String XML_SAVENAME_PROMPT_ITEM	= "prom";
	private static final String XML_PULLDOWN_MENU_TAG		= "PMen";
	private static final String XML_PULLDOWN_MENU_LIST_TAG	= "PulldownMenu";
	private static final String XML_CONTEXT_MENU_LIST_TAG	= "ContextMenu";
	private static final String XML_PENDING_MESSAGE_TAG		= "PMsg";
	private static final String XML_USER_GROUP_TAG			= "UGrp";
	
	private DocXMLObject mMenuButtonObj;
	private DocXMLObject mLRRButtonObj;
	private DocXMLObject mParamButtonObj;
	private DocXMLObject mAdminButtonObj;
	
	private DocXMLObject mMenuPulldownMenuObj;
	private DocXMLObject mLRRPulldownMenuObj;
	private DocXMLObject mParamPulldownMenuObj;
	private DocXMLObject mAdminPulldownMenuObj;
	
	private DocXMLObject mMenuContextMenuObj;
	private DocXMLObject mLRRContextMenuObj;
	private DocXMLObject mParamContextMenuObj;
	private DocXMLObject mAdminContextMenuObj;
	
	private DocXMLObject mMenuToolbarObj;
	private DocXMLObject mLRRToolbarObj;
	private DocXMLObject mParamToolbarObj;
	private DocXMLObject mAdminToolbarObj;
	private DocXMLObject mEditorToolbarObj;	
	private DocXMLObject mEditorButtonObj;
	
	public DocASFUserProp(DocXMLObject parent)
	{
		// Fixes the element name to UPrp; use the two-argument constructor for a different name.
		super("UPrp", parent);
		DocTracer.getInstance().traceConstructor(this);
		// All panel objects stay null until the matching set method is called. Each getter below
		// returns null until then.
		mMenuButtonObj = null;
		mLRRButtonObj = null;
		mParamButtonObj = null;
		mAdminButtonObj = null;
		
		mMenuPulldownMenuObj = null;
		mLRRPulldownMenuObj = null;
		mParamPulldownMenuObj = null;
		mAdminPulldownMenuObj = null;
		
		mMenuContextMenuObj = null;
		mLRRContextMenuObj = null;
		mParamContextMenuObj = null;
		mAdminContextMenuObj = null;
		
		mMenuToolbarObj = null;
		mLRRToolbarObj = null;
		mParamToolbarObj = null;
		mAdminToolbarObj = null;
		mEditorToolbarObj = null;
		mEditorButtonObj = null;
	}
	
	/**
	 * Unlike the other constructors, this calls no superclass constructor with a name and does no
	 * tracing. The panel fields still start null by Java default.
	 */
	public DocASFUserProp()
	{
	}
	
	public DocASFUserProp(String name, DocXMLObject parent)
	{
		super(name, parent);	
		DocTracer.getInstance().traceConstructor(this);

		mMenuButtonObj = null;
		mLRRButtonObj = null;
		mParamButtonObj = null;
		mAdminButtonObj = null;
		
		mMenuPulldownMenuObj = null;
		mLRRPulldownMenuObj = null;
		mParamPulldownMenuObj = null;
		mAdminPulldownMenuObj = null;
		
		mMenuContextMenuObj = null;
		mLRRContextMenuObj = null;
		mParamContextMenuObj = null;
		mAdminContextMenuObj = null;
		
		mMenuToolbarObj = null;
		mLRRToolbarObj = null;
		mParamToolbarObj = null;
		mAdminToolbarObj = null;
		mEditorToolbarObj = null;
		mEditorButtonObj = null;
	}
	
	/**
	 * Add a set of buttons that are active for the specified client.
	 * 
	 * @param clientType		The client type.
	 * @param id				The optional id attribute.
	 * @return					true if a button list was added.
	 */
	public final boolean addActiveButtonList(String clientType, String id)
	{
		boolean changed = false;
		DocXMLObject result = null;
		
		if (clientType != null)
		{
			DocXMLObject buttonListObj = DocConfigObject.getInstance().getClientButtonsObject();
			// The type label is read from the root of the client buttons config, not from the
			// matched set, so every list added here carries the same label. If the root has no
			// type attribute, the result keeps whatever type it already had.
			String typeLabel = (buttonListObj != null) ? buttonListObj.getAttributeValue("type") : null;
			
			result = getConfigClientButtonObject(clientType, "ButtonSet", "id", id, "ButtonList", buttonListObj);
		
			if (result != null)
			{
				if (typeLabel != null)
				{
					result.setAttribute("type", typeLabel, true);
				}
				// The second argument differs from the single-argument form used in
				// addPendingMessage; keep it as is when editing.
				addChildObject(result, false);
				changed = true;
			}
		}
		
		return changed;		
	}
	
	//-----------------------------------------------------------------
	// Check for disabled context and pulldown menu tags. 
	// If the enable attribute is missing, menu is active by default.
	//-----------------------------------------------------------------
	private boolean checkDisabled(DocXMLObject obj)
	{
		boolean disabled = false;
		
		if (obj != null)
		{
			String value = obj.getAttributeValue("enable");
			if (value != null && value.equals("N"))
			{
				disabled = true;
			}
		}
		
		return disabled;
	}
		
	//----------------------------------------------------------------------
	// Do we prompt the user for the SaveAs file name?
	//----------------------------------------------------------------------
	public final boolean doPromptSaveName()
	{
		boolean prompt = false;
		DocXMLObject obj = null;
		String promptValue = null;
		
		obj = getFirstObject(XML_SAVE_NAME_TAG);
		if (obj != null)
		{ 
			promptValue = obj.getAttributeValue(XML_SAVENAME_PROMPT_ITEM);
			if (promptValue != null && promptValue.equals("Y"))
			{
				prompt = true;
			}
		}
		return prompt;
	}
	//----------------------------------------------------------------------
	// Do we replace the upload file name with this name?
	//----------------------------------------------------------------------
	public final boolean doReplaceSaveName()
	{
		boolean replace = false;
		DocXMLObject obj = null;
		String replaceValue = null;
		
		obj = getFirstObject(XML_SAVE_NAME_TAG);
		if (obj != null)
		{ 
			replaceValue = obj.getAttributeValue(XML_SAVENAME_REPLACE_ITEM);
			if (replaceValue != null && replaceValue.equals("Y"))
			{
				replace = true;
			}
		}
		return replace;
	}
	
	//------------------------------------------------------
	// Return the admin panel button set object. May be null.
	//------------------------------------------------------
	public final DocXMLObject getAdminPanelButtonObject()
	{
		return mAdminButtonObj;
	}
	
	//------------------------------------------------------
	// Return the admin panel context menu object. May be null.
	//------------------------------------------------------
	public final DocXMLObject getAdminPanelContextMenuObject()
	{
		return mAdminContextMenuObj;
	}
	
	//------------------------------------------------------
	// Return the admin panel pulldown menu object. May be null.
	//------------------------------------------------------
	public final DocXMLObject getAdminPanelPulldownMenuObject()
	{
		return mAdminPulldownMenuObj;
	}
	
	//------------------------------------------------------
	// Return the admin panel toolbar object. May be null.
	//------------------------------------------------------
	public final DocXMLObject getAdminPanelToolbarObject()
	{
		return mAdminToolbarObj;
	}
	
	//------------------------------------------------------
	// Helper method to get a client button list object,
	// preferring the button set with the given attribute
	// value and falling back to the top-level client entry.
	//------------------------------------------------------
	private DocXMLObject getConfigClientButtonObject(String clientTypeTag, String buttonTag, 
									String attrName, String attrValue, String childTag,
									DocXMLObject configObj)
	{
		DocXMLObject buttonObj = null;
		DocXMLObject typeObj = null;
		// A null config yields null rather than throwing.
		DocXMLObject buttonListObj = configObj;
		
		if (configObj != null)
		{
			typeObj = buttonListObj.getFirstObjectWithAttributeValue(buttonTag, attrName, attrValue);

			if (typeObj != null)
			{
				typeObj = typeObj.getFirstObject(clientTypeTag);
				
				if (typeObj != null)
				{
					buttonObj = typeObj.getFirstObject(childTag);
				}
			}
			else
			{
				typeObj = buttonListObj.getFirstObject(clientTypeTag);
				
				if (typeObj != null)
				{
					buttonObj = typeObj.getFirstObject(childTag);
				}
			}
		}
		
		return buttonObj;		
	}
	
	//------------------------------------------------------
	// Helper method to get a client object.
	//------------------------------------------------------
	private DocXMLObject getConfigClientObject(String clientTypeTag, String childTag, DocXMLObject configObj)
	{
		DocXMLObject buttonObj = null;
		DocXMLObject typeObj = null;
		
		if (configObj != null)
		{
			typeObj = configObj.getFirstObject(clientTypeTag);

			if (typeObj != null)
			{
				buttonObj = typeObj.getFirstObject(childTag);
			}
		}
		
		return buttonObj;		
	}
	
	//------------------------------------------------------
	// Return the editor button set object. May be null.
	//------------------------------------------------------
	public final DocXMLObject getEditorButtonObject()
	{
		return mEditorButtonObj;
	}
	
	//------------------------------------------------------
	// Return the editor toolbar object. May be null.
	//------------------------------------------------------
	public final DocXMLObject getEditorToolbarObject()
	{
		return mEditorToolbarObj;
	}
	
	//------------------------------------------------------
	// Return the LRR panel button set object. May be null.
	//------------------------------------------------------
	public final DocXMLObject getLRRButtonObject()
	{
		return mLRRButtonObj;
	}
	
	//------------------------------------------------------
	// Return the LRR panel context menu object. May be null.
	//------------------------------------------------------
	public final DocXMLObject getLRRContextMenuObject()
	{
		return mLRRContextMenuObj;
	}
	
	//------------------------------------------------------
	// Return the LRR panel pulldown menu object. May be null.
	//------------------------------------------------------
	public final DocXMLObject getLRRPulldownMenuObject()
	{
		return mLRRPulldownMenuObj;
	}
	
	//------------------------------------------------------
	// Return the LRR panel toolbar object. May be null.
	//------------------------------------------------------
	public final DocXMLObject getLRRToolbarObject()
	{
		return mLRRToolbarObj;
	}
	
	//------------------------------------------------------
	// Return the menu panel button set object. May be null.
	//------------------------------------------------------
	public final DocXMLObject getMenuButtonObject()
	{
		return mMenuButtonObj;
	}
	
	//------------------------------------------------------
	// Return the menu panel context menu object. May be null.
	//------------------------------------------------------
	public final DocXMLObject getMenuContextMenuObject()
	{
		return mMenuContextMenuObj;
	}
	
	//------------------------------------------------------
	// Return the menu panel pulldown menu object. May be null.
	//------------------------------------------------------
	public final DocXMLObject getMenuPulldownMenuObject()
	{
		return mMenuPulldownMenuObj;
	}
	
	//------------------------------------------------------
	// Return the menu panel toolbar object. May be null.
	//------------------------------------------------------
	public final DocXMLObject getMenuToolbarObject()
	{
		return mMenuToolbarObj;
	}
	
	//------------------------------------------------------
	// Return the Param panel button set object. May be null.
	//------------------------------------------------------
	public final DocXMLObject getParamButtonObject()
	{
		return mParamButtonObj;
	}
	
	//------------------------------------------------------
	// Return the Param panel context menu object. May be null.
	//------------------------------------------------------
	public final DocXMLObject getParamContextMenuObject()
	{
		return mParamContextMenuObj;
	}
	
	//------------------------------------------------------
	// Return the Param panel pulldown menu object. May be null.
	//------------------------------------------------------
	public final DocXMLObject getParamPulldownMenuObject()
	{
		return mParamPulldownMenuObj;
	}
	
	//------------------------------------------------------
	// Return the Param panel toolbar object. May be null.
	//------------------------------------------------------
	public final DocXMLObject getParamToolbarObject()
	{
		return mParamToolbarObj;
	}
	
	//---------------------------------------------------------
	// SaveName may have a value of NULL - check!
	//---------------------------------------------------------
	public final String getSaveName()
	{
		String  saveName = null;
		DocXMLObject obj = null;
		
		obj = getFirstObject(XML_SAVE_NAME_TAG);
		if (obj != null)
		{
			saveName = obj.getElement();
		}
		
		return (saveName);
	}
	
	//---------------------------------------------------------
	// UserGroup may have a value of NULL - check!
	//---------------------------------------------------------
	public final String getUserGroup()
	{
		String userGroup = null;
		DocXMLObject obj = null;
		
		obj = getFirstObject(XML_USER_GROUP_TAG);
		if (obj != null)
		{
			userGroup = obj.getElement();
		}
		return (userGroup);
	}
	
	//------------------------------------------------------
	// Set the admin panel button set object.
	//------------------------------------------------------
	public final void setAdminPanelButtonObject()
	{
		DocXMLObject buttonListObj = null;
		
		// Each setter re-reads the config singleton, so calling it again replaces the stored
		// object with whatever the config currently holds, possibly null.
		buttonListObj = DocConfigObject.getInstance().getClientButtonsObject();
		mAdminButtonObj = getConfigClientObject("Admin", "ButtonList", buttonListObj);
	}
	
	//------------------------------------------------------
	// Set the admin panel context menu object.
	//------------------------------------------------------
	public final void setAdminPanelContextMenuObject()
	{
		DocXMLObject menuListObj = null;
		
		menuListObj = DocConfigObject.getInstance().getClientMenusObject();
		mAdminContextMenuObj = getConfigClientObject("Admin", "ContextMenu", menuListObj);
		
		// A disabled menu is stored as null, so callers cannot tell a disabled menu from one that
		// is missing in the config.
		if (checkDisabled(mAdminContextMenuObj)) 
		{
			mAdminContextMenuObj = null;
		}
	}
	
	//------------------------------------------------------
	// Set the admin panel pulldown menu object.
	//------------------------------------------------------
	public final void setAdminPanelPulldownMenuObject()
	{
		DocXMLObject menuListObj = null;
		
		menuListObj = DocConfigObject.getInstance().getClientMenusObject();
		mAdminPulldownMenuObj = getConfigClientObject("Admin", "PulldownMenu", menuListObj);
		
		if (checkDisabled(mAdminPulldownMenuObj)) 
		{
			mAdminPulldownMenuObj = null;
		}
	}
	
	//------------------------------------------------------
	// Set the admin panel toolbar object.
	//------------------------------------------------------
	public final void setAdminPanelToolbarObject()
	{
		DocXMLObject toolbarObj = null;
		
		// Toolbars are ButtonList children of the client entry inside the toolbar config, not
		// inside the buttons config.
		toolbarObj = DocConfigObject.getInstance().getClientToolbarObject();
		mAdminToolbarObj = getConfigClientObject("Admin", "ButtonList", toolbarObj);
	}
	
	//------------------------------------------------------
	// Set the editor toolbar object.
	//------------------------------------------------------
	public final void setEditorToolbarObject()
	{
		DocXMLObject toolbarObj = null;
		
		// The editor toolbar comes from the editor toolbar config but is keyed by the LRR client
		// tag.
		toolbarObj = DocConfigObject.getInstance().getEditorToolbarObject();
		
		mEditorToolbarObj = getConfigClientObject("LRR", "ButtonList", toolbarObj);
	}
	
	//------------------------------------------------------
	// Set the editor button set object.
	//------------------------------------------------------
	public final void setEditorButtonObject()
	{
		DocXMLObject buttonListObj = null;
		
		buttonListObj = DocConfigObject.getInstance().getEditorButtonsObject();
		// Prefers the "standard" ButtonSet of the editor buttons config. It falls back to the
		// top-level LRR entry only when no set has that id.
		mEditorButtonObj = getConfigClientButtonObject("LRR", "ButtonSet", "id", "standard", "ButtonList", buttonListObj);
	}
	
	//------------------------------------------------------
	// Set the LRR panel button set object.
	//------------------------------------------------------
	public final void setLRRButtonObject()
	{
		DocXMLObject buttonListObj = null;
		
		buttonListObj = DocConfigObject.getInstance().getClientButtonsObject();
		// Same lookup as setEditorButtonObject, but against the client buttons config.
		mLRRButtonObj = getConfigClientButtonObject("LRR", "ButtonSet", "id", "standard", "ButtonList", buttonListObj);
	}
	
	//------------------------------------------------------
	// Set the LRR panel context menu object.
	//------------------------------------------------------
	public final void setLRRContextMenuObject()
	{
		DocXMLObject menuListObj = null;
		
		menuListObj = DocConfigObject.getInstance().getClientMenusObject();
		mLRRContextMenuObj = getConfigClientObject("LRR", "ContextMenu", menuListObj);
		
		if (checkDisabled(mLRRContextMenuObj)) 
		{
			mLRRContextMenuObj = null;
		}
	}
	
	//------------------------------------------------------
	// Set the LRR panel pulldown menu object.
	//------------------------------------------------------
	public final void setLRRPulldownMenuObject()
	{
		DocXMLObject menuListObj = null;
		
		menuListObj = DocConfigObject.getInstance().getClientMenusObject();
		mLRRPulldownMenuObj = getConfigClientObject("LRR", "PulldownMenu", menuListObj);
		
		if (checkDisabled(mLRRPulldownMenuObj)) 
		{
			mLRRPulldownMenuObj = null;
		}
	}
	
	//------------------------------------------------------
	// Set the LRR panel toolbar object.
	//------------------------------------------------------
	public final void setLRRToolbarObject()
	{
		DocXMLObject toolbarObj = null;
		
		toolbarObj = DocConfigObject.getInstance().getClientToolbarObject();
		mLRRToolbarObj = getConfigClientObject("LRR", "ButtonList", toolbarObj);
	}
	
	//------------------------------------------------------
	// Set the menu panel button set object.
	//------------------------------------------------------
	public final void setMenuButtonObject()
	{
		DocXMLObject buttonListObj = null;
		
		buttonListObj = DocConfigObject.getInstance().getClientButtonsObject();
		mMenuButtonObj = getConfigClientButtonObject("Menu", "ButtonSet", "id", "standard", "ButtonList", buttonListObj);
	}
	
	//------------------------------------------------------
	// Set the menu panel context menu object.
	//------------------------------------------------------
	public final void setMenuContextMenuObject()
	{
		DocXMLObject menuListObj = null;
		
		menuListObj = DocConfigObject.getInstance().getClientMenusObject();
		mMenuContextMenuObj = getConfigClientObject("Menu", "ContextMenu", menuListObj);
		
		if (checkDisabled(mMenuContextMenuObj)) 
		{
			mMenuContextMenuObj = null;
		}
	}
	
	//------------------------------------------------------
	// Set the menu panel pulldown menu object.
	//------------------------------------------------------
	public final void setMenuPulldownMenuObject()
	{
		DocXMLObject menuListObj = null;
		
		menuListObj = DocConfigObject.getInstance().getClientMenusObject();
		mMenuPulldownMenuObj = getConfigClientObject("Menu", "PulldownMenu", menuListObj);
		
		if (checkDisabled(mMenuPulldownMenuObj)) 
		{
			mMenuPulldownMenuObj = null;
		}
	}
	
	//------------------------------------------------------
	// Set the menu panel toolbar object.
	//------------------------------------------------------
	public final void setMenuToolbarObject()
	{
		DocXMLObject toolbarObj = null;
		
		toolbarObj = DocConfigObject.getInstance().getClientToolbarObject();
		mMenuToolbarObj = getConfigClientObject("Menu", "ButtonList", toolbarObj);
	}
	
	//------------------------------------------------------
	// Set the Param panel button set object.
	//------------------------------------------------------
	public final void setParamButtonObject()
	{
		DocXMLObject buttonListObj = null;
		
		buttonListObj = DocConfigObject.getInstance().getClientButtonsObject();
		// The Param panel uses the client tag PaLi in all its lookups.
		mParamButtonObj = getConfigClientButtonObject("PaLi", "ButtonSet", "id", "standard", "ButtonList", buttonListObj);
	}
	
	//------------------------------------------------------
	// Set the Param panel context menu object.
	//------------------------------------------------------
	public final void setParamContextMenuObject()
	{
		DocXMLObject menuListObj = null;
		
		menuListObj = DocConfigObject.getInstance().getClientMenusObject();
		mParamContextMenuObj = getConfigClientObject("PaLi", "ContextMenu", menuListObj);
		
		if (checkDisabled(mParamContextMenuObj)) 
		{
			mParamContextMenuObj = null;
		}
	}
	
	//------------------------------------------------------
	// Set the Param panel pulldown menu object.
	//------------------------------------------------------
	public final void setParamPulldownMenuObject()
	{
		DocXMLObject menuListObj = null;
		
		menuListObj = DocConfigObject.getInstance().getClientMenusObject();
		mParamPulldownMenuObj = getConfigClientObject("PaLi", "PulldownMenu", menuListObj);
		
		if (checkDisabled(mParamPulldownMenuObj)) 
		{
			mParamPulldownMenuObj = null;
		}
	}
	
	//------------------------------------------------------
	// Set the Param panel toolbar object.
	//------------------------------------------------------
	public final void setParamToolbarObject()
	{
		DocXMLObject toolbarObj = null;
		
		toolbarObj = DocConfigObject.getInstance().getClientToolbarObject();
		mParamToolbarObj = getConfigClientObject("PaLi", "ButtonList", toolbarObj);
	}
	
	//------------------------
	// Show pulldown menu.
	//------------------------
	public final boolean showPulldownMenu()
	{
		boolean show = false;
		DocXMLObject obj = null;
		String value = null;
		
		obj = getFirstObject(XML_PULLDOWN_MENU_TAG);
		if (obj != null)
		{
			value = obj.getElement();
			
			if (value != null && value.equals("Y"))
			{
				show = true;
			}
		}
		return show;
	}
	
	/**
	 * Adds a pending message entry to this object.
	 * @param message
	 */
	public final void addPendingMessage(String message)
	{
		DocXMLObject obj = new DocXMLObject(XML_PENDING_MESSAGE_TAG, this);
		obj.setElement(message);
		addChildObject(obj);
	}
	/**
	 * Returns the first pending message, or null if there is none.
	 * Call removePendingMessage to remove it.
	 */
	public final String getPendingMessage()
	{
		String pending = null;
		DocXMLObject obj = getFirstObject(XML_PENDING_MESSAGE_TAG);
		if (obj != null)
		{
			pending = obj.getElement();
		}
		
		return (pending);
	}
	/**
	 * Removes the first pending message. Returns true if there was
	 * none to remove.
	 */
	public final boolean removePendingMessage()
	{
		boolean success = false;
		DocXMLObject obj = getFirstObject(XML_PENDING_MESSAGE_TAG);
		if (obj != null)
		{
			success = removeChildObject(obj);
		}
		else
		{
			success = true;
		}
		
		return (success);
	}
}
