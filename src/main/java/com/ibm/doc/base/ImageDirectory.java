/*
 * Holds image file names for perspectives, views, catalog items, toolbar and menu actions,
 * checkbox flags and overlays, and maps a model field plus value to the image that shows it.
 * getImageName builds the lookup table lazily on its first call through buildMap. It then joins
 * field name and value with a dot and looks up that key, so pairs not in the table give null. The
 * table lives in a public static field shared by all callers.
 */
package com.ibm.doc.base;

import java.util.HashMap;

public class ImageDirectory {
	
	// perspective icons
	public static final String IMAGE_ASF_PRODUCT = "asf_client.gif";
	public static final String IMAGE_ABOUT = "about.gif";
	public static final String IMAGE_BUILDTIME_PERSPECTIVE = "maint_persp.gif";
	public static final String IMAGE_RUNTIME_PERSPECTIVE = "test_persp.gif";
	public static final String IMAGE_CONFIGURATION_PERSPECTIVE = "conf_persp.gif";
    public static final String IMAGE_UPL_MAINTENANCE_PERSPECTIVE = "userpro_persp.gif";
    public static final String IMAGE_RESET_PERSPECTIVE = "reset_persp.gif";
	
	// view icons
	public static final String IMAGE_PACKAGE_EXPLORER = "package_explorer.gif";
	/**
	 * Same file as IMAGE_ATD, so the application explorer and ATD catalog items share one icon.
	 */
	public static final String IMAGE_APPLICATION_EXPLORER = "atd_obj.gif";
	public static final String IMAGE_QUERY_EXPLORER = "query_explorer.gif";
	public static final String IMAGE_QUERY_RESULT_VIEW = "query_result_view.gif";
	public static final String IMAGE_STRUCTURE_VIEW = "structure_view.gif";
	public static final String IMAGE_USER_PROFILE_VIEW = "users_view.gif";	

	// catalog items
	public static final String IMAGE_LTD = "ltd_obj.gif";
	public static final String IMAGE_SP = "sp_obj.gif";
	public static final String IMAGE_SP_IMBED = "sp_obj_im.gif";
	public static final String IMAGE_SPG = "spg_obj.gif";
	public static final String IMAGE_SPG_RADIO = "spg_radio_obj.gif";
	public static final String IMAGE_PARM = "parm_obj.gif";
	public static final String IMAGE_ATD = "atd_obj.gif";
	public static final String IMAGE_MENU = "menu_obj.gif";
	public static final String IMAGE_INFO = "info_obj.gif";
	public static final String IMAGE_DCFPROFILE = "dcfprofile_obj.gif";
	public static final String IMAGE_QUERY = "query_obj.gif";
	public static final String IMAGE_PACKAGE = "package_obj.gif";
	public static final String IMAGE_USER = "user_obj.gif";
	public static final String IMAGE_EXT_RES			= "external_obj.gif";
	public static final String IMAGE_NEW_USER_PROFILE	= "new_user_act.gif";
	public static final String IMAGE_NEW_USER_PROFILE_WIZARD = "user_obj_wizard.gif";
	public static final String	IMAGE_NEW_PACKAGE = "new_package_act.gif";
	public static final String	IMAGE_NEW_LTD	= "new_ltd_act.gif";
	public static final String	IMAGE_NEW_SP	= "new_sp_act.gif";
	public static final String	IMAGE_NEW_ATD 	= "new_atd_act.gif";
	public static final String	IMAGE_NEW_MENU  = "new_menu_act.gif";
	public static final String	IMAGE_NEW_INFO 	= "new_info_act.gif";
	public static final String	IMAGE_NEW_DCF_PROF = "new_dcfprofile_act.gif";
	public static final String	IMAGE_NEW_PDR = "new_parm_act.gif";
	public static final String	IMAGE_NEW_EXT_RES= "new_external_obj.gif";
	public static final String IMAGE_NEW_QUERY = "new_query_act.gif";
	public static final String	IMAGE_NEW_SPG = "new_spg_act.gif";
	
	public static final String IMAGE_NEW_PACKAGE_WIZARD = "package_obj_wizard.gif";
	public static final String	IMAGE_NEW_LTD_WIZARD	= "ltd_obj_wizard.gif";
	public static final String	IMAGE_NEW_SP_WIZARD	= "sp_obj_wizard.gif";
	public static final String	IMAGE_NEW_ATD_WIZARD 	= "atd_obj_wizard.gif";
	public static final String	IMAGE_NEW_MENU_WIZARD  = "menu_obj_wizard.gif";
	public static final String	IMAGE_NEW_INFO_WIZARD 	= "info_obj_wizard.gif";
	public static final String	IMAGE_NEW_DCF_PROF_WIZARD = "dcfprofile_obj_wizard.gif";
	public static final String	IMAGE_NEW_PDR_WIZARD = "parm_obj_wizard.gif";
	public static final String	IMAGE_NEW_EXT_RES_WIZARD= "external_obj_wizard.gif";
	public static final String IMAGE_NEW_QUERY_WIZARD = "query_obj_wizard.gif";
	public static final String IMAGE_NEW_SPG_WIZARD = "spg_obj_wizard.gif";
    /**
     * This and IMAGE_NEW_DYNAMIC_TABLE name the same file, so wizard and non-wizard show one icon.
     */
    public static final String IMAGE_NEW_DYNAMIC_TABLE_WIZARD = "dynamic_table.gif";	
    public static final String IMAGE_NEW_DYNAMIC_TABLE = "dynamic_table.gif";    
    /**
     * Same file as IMAGE_NEW_DCF_PROF_WIZARD; either constant gives the same image.
     */
    public static final String IMAGE_NEW_DCFPROFILE_WIZARD = "dcfprofile_obj_wizard.gif";
	
	// tool bar icons
	public static final String IMAGE_SAVE = "save_act.gif";
	public static final String IMAGE_SAVE_ALL = "save_all_act.gif";
	public static final String IMAGE_COPY = "copy_act.gif";
	public static final String IMAGE_DELETE = "delete_act.gif";
	public static final String IMAGE_ADD_TO_PACKAGE = "add2package_act.gif";
	public static final String IMAGE_CHECKIN = "checkin_act.gif";
	public static final String IMAGE_CHECKOUT = "checkout_act.gif";
	public static final String IMAGE_TAKE_TO_MAINTENANCE = "take2maint_act.gif";
	public static final String IMAGE_DOWN = "down_act.gif";
	public static final String IMAGE_UP = "up_act.gif";
	public static final String IMAGE_COLLAPSE = "collapse_act.gif";
	public static final String IMAGE_EXPAND = "expand_act.gif";
	public static final String IMAGE_UPDATE = "update_act.gif";
	public static final String IMAGE_UPDATE_SW = "sw_update_act.gif";
	public static final String IMAGE_PIN = "pin_act.gif";
	public static final String IMAGE_PIN_INACTIVE = "pin_act_disabled.gif";
	public static final String IMAGE_CONNECTION = "connect_act.gif";
	public static final String IMAGE_DELETE_FROM_DB = "db_delete_act.gif";
			
	// context menu & view menu & main menu icons
	public static final String IMAGE_LOCK = "lock_act.gif";
	public static final String IMAGE_LOCK_DISABLED = "lock_act_disabled.gif";
	public static final String IMAGE_UNLOCK = "unlock_act.gif";
	public static final String IMAGE_ADD_ABOVE = "add_above_act.gif";
	public static final String IMAGE_ADD_BELOW = "add_below_act.gif";
	/**
	 * These three are the DGO_MOD images for values 2, 1 and 0 in buildMap.
	 */
	public static final String IMAGE_MUST_MOD = "must_mod_act.gif";
	public static final String IMAGE_CAN_MOD = "can_mod_act.gif";
	public static final String IMAGE_CANNOT_MOD = "cannot_mod_act.gif";
    public static final String IMAGE_RENEW = "renew_act.gif";
	
	// flags
	public static final String IMAGE_EMPTY_CHECKBOX = "empty.gif";
	public static final String IMAGE_CHECKED_CHECKBOX = "checked.gif";
	public static final String IMAGE_LOCKED_CHECKBOX = "uncheckable.gif";
	
	// overlay icons
	public static final String OVERLAY_OWNED = "owned_dec.gif";
	public static final String OVERLAY_AVAILABLETEST = "avail_maint_dec.gif";
	public static final String OVERLAY_FOREIGN_USER = "foreign_user_dec.gif";
	public static final String OVERLAY_FOREIGN_PACKAGE = "foreign_package_dec.gif";
	public static final String OVERLAY_NEW_ITEM = "new_item_dec.gif";
	
	// document viewer
	public static final String ZOOM_DOCUMENT = "zoom.gif";
	
	/**
	 * Lookup table from keys of the form fieldName.value to image file names. It stays null until
	 * the first getImageName call, which creates and fills it. It is a raw HashMap, so values are
	 * cast to String on read.
	 */
	public static HashMap	ImageMap		= null;
	
	/**
	 * Fills ImageMap with eight REC_TYPE letters, three DGO_ATTR states, two EntryLockstate states
	 * and three DGO_MOD states, 16 entries in all. ImageMap must already be non-null; getImageName
	 * creates it first. Running it again only overwrites the same keys with the same values.
	 */
	private static void buildMap() {
		
		//REC_TYPE
		String fieldName 	= "REC_TYPE";
		// fullKey is reused for each entry; this one is REC_TYPE.A.
		String fullKey		= generateFullKey(fieldName, "A");
		ImageMap.put(fullKey, IMAGE_ATD);
		fullKey		= generateFullKey(fieldName, "D");						// .dcf Profile
		ImageMap.put(fullKey, IMAGE_DCFPROFILE);
		fullKey		= generateFullKey(fieldName, "G");
		ImageMap.put(fullKey, IMAGE_SPG);
		fullKey		= generateFullKey(fieldName, "I");
		ImageMap.put(fullKey, IMAGE_INFO);
		fullKey		= generateFullKey(fieldName, "L");
		ImageMap.put(fullKey, IMAGE_LTD);
		fullKey		= generateFullKey(fieldName, "M");
		ImageMap.put(fullKey, IMAGE_MENU);
		fullKey		= generateFullKey(fieldName, "P");
		ImageMap.put(fullKey, IMAGE_SP);
		fullKey		= generateFullKey(fieldName, "Q");
		ImageMap.put(fullKey, IMAGE_PARM);
		
		//DGO_ATTR
		fieldName 	= "DGO_ATTR";
		// Values are the digit strings 0 to 2, so a numeric state must be turned into its decimal
		// string before lookup; for example state 1 gives key DGO_ATTR.1.
		fullKey		= generateFullKey(fieldName, "0");						// Unchecked
		ImageMap.put(fullKey, IMAGE_EMPTY_CHECKBOX);
		fullKey		= generateFullKey(fieldName, "1");						// Checked
		ImageMap.put(fullKey, IMAGE_CHECKED_CHECKBOX);
		fullKey		= generateFullKey(fieldName, "2");						// Not checkable
		ImageMap.put(fullKey, IMAGE_LOCKED_CHECKBOX);
		
		//EntryLockstate
		fieldName 	= "EntryLockstate";
		// Only 0 and 1 have entries; any other lock value finds no entry, and getImageName returns
		// null.
		fullKey		= generateFullKey(fieldName, "0");						// Unlocked
		ImageMap.put(fullKey, IMAGE_UNLOCK);
		fullKey		= generateFullKey(fieldName, "1");						// Locked
		ImageMap.put(fullKey, IMAGE_LOCK);
		
		//DGO_MOD
		fieldName 	= "DGO_MOD";
		fullKey		= generateFullKey(fieldName, "0");						// cannot modify
		ImageMap.put(fullKey, IMAGE_CANNOT_MOD);
		fullKey		= generateFullKey(fieldName, "1");						// can modify
		ImageMap.put(fullKey, IMAGE_CAN_MOD);
		fullKey		= generateFullKey(fieldName, "2");						// must modify
		ImageMap.put(fullKey, IMAGE_MUST_MOD);
	}
	
	/**
	 * Joins field name and value with a dot; for example ("DGO_MOD", "2") gives "DGO_MOD.2". A
	 * null fieldName throws NullPointerException from the StringBuffer constructor. A null
	 * modelValue is appended as the text null, giving a key such as REC_TYPE.null that is never in
	 * the table.
	 */
	private static String generateFullKey(String fieldName, String modelValue) {
		StringBuffer strBuffer = new StringBuffer(fieldName);
		strBuffer.append(".");
		strBuffer.append(modelValue);
		return strBuffer.toString();
	}
	
	/**
	 * Returns the image file name for a field/value pair, or null when the pair has no entry.
	 * Matching is exact and case-sensitive: ("REC_TYPE", "L") gives ltd_obj.gif, while
	 * ("REC_TYPE", "l") gives null.
	 */
	public static String	getImageName(String fieldName, String modelValue) {
		
		// The first call creates and fills the table, and later calls reuse it. If other code has
		// already set ImageMap to a non-null map, buildMap is skipped and that map is used as it
		// stands.
		if (ImageMap == null) {
			ImageMap	= new HashMap();
			buildMap();
		}
		
		String fullKey	= generateFullKey(fieldName, modelValue);
		// The cast is needed because the map is raw; every value buildMap stores is a String.
		return (String)ImageMap.get(fullKey);
	}

}
