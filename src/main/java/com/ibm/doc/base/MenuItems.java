/*
 * Defines a fixed set of menu item instances in the type-safe enum style, each carrying a name and
 * an ID string. Every constructor call adds the new instance to the static mItems map under its
 * ID. This lets getEnum turn an ID back into its instance and lets values return all of them. Some
 * IDs are text labels and most are numbers held as strings.
 */
package com.ibm.doc.base;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * defines menu items with their names and IDs; every item registers
 * itself in a lookup map keyed by its ID
 * 
 */
public class MenuItems {
	
	// map of menu item IDs to enums
	private static Map mItems = new HashMap();

	/**
	 * Static fields initialize top to bottom, so mItems must stay declared above these constants;
	 * otherwise the first constructor call would put into a null map.
	 */
	public static final MenuItems NEWITEM = new MenuItems("NEWITEM","Add new");
	public static final MenuItems RENAME = new MenuItems("RENAME","Rename");
	public static final MenuItems REMOVE = new MenuItems("REMOVE","Remove");
	public static final MenuItems PROPERTIES_OLD = new MenuItems("PROPERTIES_OLD","Properties");
	// test
	public static final MenuItems TEST = new MenuItems("TEST","Testing menu item");

	// Pseudo menu IDs
	public static final MenuItems IS_EXPANDED = new MenuItems("IS_EXPANDED","expanded");
	public static final MenuItems IS_NODE = new MenuItems("IS_NODE","node");
	
	// menu items names and IDs
	public static final MenuItems PROPERTIES = new MenuItems("PROPERTIES","1");
	public static final MenuItems VIEW_EDIT = new MenuItems("VIEW_EDIT","2");
	public static final MenuItems INDIVIDUAL_TEXT = new MenuItems("INDIVIDUAL_TEXT","3");
	public static final MenuItems INSERT_ABOVE = new MenuItems("INSERT_ABOVE","4");
	public static final MenuItems INSERT_BELOW = new MenuItems("INSERT_BELOW","5");

	public static final MenuItems DOCUMENT_STRUCTURE = new MenuItems("DOCUMENT_STRUCTURE","6");
	public static final MenuItems RESET = new MenuItems("RESET","7");
	public static final MenuItems SHOW_MODIFIED = new MenuItems("SHOW_MODIFIED","8");
	public static final MenuItems EXPAND = new MenuItems("EXPAND","9");
	public static final MenuItems COLLAPSE = new MenuItems("COLLAPSE","10");

	public static final MenuItems HELP = new MenuItems("HELP","11");
	/**
	 * The ID "20" breaks the numeric sequence but is still unique. The map keys on the string, so
	 * the order of declaration does not affect lookup.
	 */
	public static final MenuItems CUSTOMER_HELP = new MenuItems("CUSTOMER_HELP","20");
	public static final MenuItems CONTEXT_HELP = new MenuItems("CONTEXT_HELP","12");
	public static final MenuItems GENERAL_HELP = new MenuItems("GENERAL_HELP","13");
	
	public static final MenuItems SHOW_IDS = new MenuItems("SHOW_IDS","14");
	public static final MenuItems FIND = new MenuItems("FIND","15");
	public static final MenuItems OPTIONAL_PARAGRAPHS = new MenuItems("OPTIONAL_PARAGRAPHS","16");	

	public static final MenuItems INSERT = new MenuItems("INSERT","17");
	public static final MenuItems COPY = new MenuItems("COPY","18");
	public static final MenuItems DELETE = new MenuItems("DELETE","19");
	
	
	
	private String mName;
	private String	mID;
	
	/**
	 * The second argument is both the ID and the map key. A repeated ID would replace the earlier
	 * entry in mItems, so getEnum would then return only the later instance.
	 */
	MenuItems(String menuname,
			String itemId){
		mName = menuname;
		mID = itemId;
		mItems.put(itemId,this);
	}


	
	public String  itemID(){
		return mID;
	}
	   
   /**
    * For PROPERTIES this gives "1 PROPERTIES".
    */
   public String toString(){
	   return mID + " " + mName;
   }
   
   public String name(){
	   return mName;
   }


/**
 * Returns the map's value view, whose iteration order HashMap does not define.
 */
public static Collection values() {

	return mItems.values();
   }


/**
 * Returns null for an ID that no constant registered, such as "21".
 */
public static final MenuItems getEnum(String itemId) {
	MenuItems item = null;
	
	item = (MenuItems)mItems.get(itemId);
	
	return item;
}	
	
}
