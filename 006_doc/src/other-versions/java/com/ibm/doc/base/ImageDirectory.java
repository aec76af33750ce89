/*
 * Holds GIF file names as string constants and maps compound lookup keys to some of them. Callers
 * pass a category and an attribute to getImageName, which joins them with a dot into a key such as
 * "REC_TYPE.P" and reads the shared static ImageMap. The map starts as null and is created and
 * filled by buildMap on the first lookup, so buildMap must only run after ImageMap has been given
 * a new map. Only 14 keys exist, and any other pair yields null.
 */
package com.ibm.doc.base;

import java.util.HashMap;

/** class that has all defined image constants 
 * 
 * 
 */

public class ImageDirectory {


	// base images
	public static final String IMAGE_ASF_PRODUCT = "asf_client.gif";
	public static final String IMAGE_ABOUT = "about.gif";
	public static final String IMAGE_BUILDTIME_PERSPECTIVE = "maint_persp.gif";
	public static final String IMAGE_RUNTIME_PERSPECTIVE = "test_persp.gif";
	public static final String IMAGE_CONFIGURATION_PERSPECTIVE = "conf_persp.gif";
	public static final String IMAGE_UPL_MAINTENANCE_PERSPECTIVE = "userpro_persp.gif";
	public static final String IMAGE_RESET_PERSPECTIVE = "reset_persp.gif";

	public static final String IMAGE_PACKAGE_EXPLORER = "package_explorer.gif";
	public static final String IMAGE_QUERY_EXPLORER = "query_explorer.gif";
	public static final String IMAGE_QUERY_RESULT_VIEW = "query_result_view.gif";
	public static final String IMAGE_STRUCTURE_VIEW = "structure_view.gif";
	public static final String IMAGE_USER_PROFILE_VIEW = "users_view.gif";

	/**
	 * Object icons; eight of these (ATD, DCF profile, SPG, info, LTD, menu, SP and parm) are the
	 * values stored under the REC_TYPE keys in buildMap.
	 */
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
	public static final String IMAGE_EXT_RES = "external_obj.gif";

	public static final String IMAGE_NEW_USER_PROFILE = "new_user_act.gif";
	public static final String IMAGE_NEW_USER_PROFILE_WIZARD = "user_obj_wizard.gif";
	public static final String IMAGE_NEW_PACKAGE = "new_package_act.gif";
	public static final String IMAGE_NEW_LTD = "new_ltd_act.gif";
	public static final String IMAGE_NEW_SP = "new_sp_act.gif";
	public static final String IMAGE_NEW_ATD = "new_atd_act.gif";
	public static final String IMAGE_NEW_MENU = "new_menu_act.gif";
	public static final String IMAGE_NEW_INFO = "new_info_act.gif";
	public static final String IMAGE_NEW_DCF_PROF = "new_dcfprofile_act.gif";
	public static final String IMAGE_NEW_PDR = "new_parm_act.gif";
	public static final String IMAGE_NEW_EXT_RES = "new_external_obj.gif";
	public static final String IMAGE_NEW_QUERY = "new_query_act.gif";
	public static final String IMAGE_NEW_SPG = "new_spg_act.gif";
	
	public static final String IMAGE_NEW_PACKAGE_WIZARD = "package_obj_wizard.gif";
	public static final String IMAGE_NEW_LTD_WIZARD = "ltd_obj_wizard.gif";
	public static final String IMAGE_NEW_SP_WIZARD = "sp_obj_wizard.gif";
	public static final String IMAGE_NEW_ATD_WIZARD = "atd_obj_wizard.gif";
	public static final String IMAGE_NEW_MENU_WIZARD = "menu_obj_wizard.gif";
	public static final String IMAGE_NEW_INFO_WIZARD = "info_obj_wizard.gif";
	public static final String IMAGE_NEW_DCF_PROF_WIZARD = "dcfprofile_obj_wizard.gif";
	public static final String IMAGE_NEW_PDR_WIZARD = "parm_obj_wizard.gif";
	public static final String  IMAGE_NEW_EXT_RES_WIZARD = "external_obj_wizard.gif";
	public static final String  IMAGE_NEW_QUERY_WIZARD = "query_obj_wizard.gif";
	public static final String IMAGE_NEW_SPG_WIZARD = "spg_obj_wizard.gif";

	
	/**
	 * Holds the same file name as IMAGE_NEW_DCF_PROF_WIZARD, so both constants resolve to one
	 * image file.
	 */
	public static final String IMAGE_NEW_DCFPROFILE_WIZARD = "dcfprofile_obj_wizard.gif";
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
	public static final String IMAGE_LOCK = "lock_act.gif";
	public static final String IMAGE_LOCK_DISABLED = "lock_act_disabled.gif";
	public static final String IMAGE_UNLOCK = "unlock_act.gif";
	public static final String IMAGE_ADD_ABOVE = "add_above_act.gif";
	public static final String IMAGE_ADD_BELOW = "add_below_act.gif";
	/**
	 * These three back the DGO_MOD keys: 0 maps to IMAGE_CANNOT_MOD, 1 to IMAGE_CAN_MOD and 2 to
	 * IMAGE_MUST_MOD.
	 */
	public static final String IMAGE_MUST_MOD = "must_mod_act.gif";
	public static final String IMAGE_CAN_MOD = "can_mod_act.gif";
	public static final String IMAGE_CANNOT_MOD = "cannot_mod_act.gif";
	public static final String IMAGE_RENEW = "renew_act.gif";	
	
	/**
	 * Values for the DGO_ATTR keys 0, 1 and 2, in that order.
	 */
	public static final String IMAGE_EMPTY_CHECKBOX = "empty.gif";	
	public static final String IMAGE_CHECKED_CHECKBOX = "checked.gif";
	public static final String IMAGE_LOCKED_CHECKBOX = "uncheckable.gif";	
	
	
	/**
	 * Decoration images; buildMap puts none of them in ImageMap, so getImageName never returns
	 * them.
	 */
	public static final String OVERLAY_OWNED = "owned_dec.gif";
	public static final String OVERLAY_AVAILABLETEST = "avail_maint_dec.gif";
	public static final String OVERLAY_FOREIGN_USER = "foreign_user_dec.gif";
	public static final String OVERLAY_FOREIGN_PACKAGE = "foreign_package_dec.gif";	
	public static final String OVERLAY_NEW_ITEM = "new_item_dec.gif";


	// singleton
	private static ImageDirectory self=new ImageDirectory();


	/**
	 * Stays null until the first getImageName call. The null check is the only trigger for filling
	 * it, so assigning any non-null map here before the first lookup means buildMap never runs and
	 * lookups see only what that map holds.
	 */
	public static HashMap ImageMap = null;


/**
 * Fills ImageMap with the 14 fixed entries. It uses ImageMap directly, so calling it while the map
 * is still null throws NullPointerException.
 */
private static void buildMap(){

	// images based on record type
	String keyname;
	// Each key is "REC_TYPE." plus one letter; for example "REC_TYPE.A" maps to atd_obj.gif.
	String basekey = "REC_TYPE";

	keyname = basekey + "." + "A";
	ImageMap.put(keyname, ImageDirectory.IMAGE_ATD );

	keyname = basekey + "." + "D";
	ImageMap.put(keyname, ImageDirectory.IMAGE_DCFPROFILE );
	
	keyname = basekey + "." + "G";
	ImageMap.put(keyname, ImageDirectory.IMAGE_SPG );
	
	keyname = basekey + "." + "I";
	ImageMap.put(keyname, ImageDirectory.IMAGE_INFO );

	keyname = basekey + "." + "L";
	ImageMap.put(keyname, ImageDirectory.IMAGE_LTD );

	keyname = basekey + "." + "M";
	ImageMap.put(keyname, ImageDirectory.IMAGE_MENU );

	keyname = basekey + "." + "P";
	ImageMap.put(keyname, ImageDirectory.IMAGE_SP );

	keyname = basekey + "." + "Q";
	ImageMap.put(keyname, ImageDirectory.IMAGE_PARM );

	
	String keyname2;
	// Attribute levels 0 to 2 select the empty, checked and locked checkbox images.
	String basekey2 = "DGO_ATTR";

	keyname2 = basekey2 + "." + "0";
	ImageMap.put(keyname2, ImageDirectory.IMAGE_EMPTY_CHECKBOX );
	
	keyname2 = basekey2 + "." + "1";
	ImageMap.put(keyname2, ImageDirectory.IMAGE_CHECKED_CHECKBOX );
	
	keyname2 = basekey2 + "." + "2";
	ImageMap.put(keyname2, ImageDirectory.IMAGE_LOCKED_CHECKBOX );	

	// DGO MOD level
	String keyname3;
	// Same three-level key scheme as DGO_ATTR, but with the modification-level images.
	String basekey3 = "DGO_MOD";

	keyname3 = basekey3 + "." + "0";
	ImageMap.put(keyname3, ImageDirectory.IMAGE_CANNOT_MOD );
	
	keyname3 = basekey3 + "." + "1";
	ImageMap.put(keyname3, ImageDirectory.IMAGE_CAN_MOD );
	
	keyname3 = basekey3 + "." + "2";
	ImageMap.put(keyname3, ImageDirectory.IMAGE_MUST_MOD );		
}

/** public function to retrieve image based on type/class and attrribute, 
 *  
 * using a Map with the following structure...
 *  REC_TYPE.A --> image
 *  REC_TYPE.D --> image
 *  REC_TYPE.G --> image
 *  REC_TYPE.I --> image
 *  REC_TYPE.L --> image
 *  REC_TYPE.M --> image
 *  REC_TYPE.P --> image
 *  REC_TYPE.Q --> image
 *  
 *  DGO_ATTR.0 --> image
 *  DGO_ATTR.1 --> image
 *  DGO_ATTR.2 --> image
 *  
 *  DGO_MOD.0 --> image
 *  DGO_MOD.1 --> image
 *  DGO_MOD.2 --> image
 * 
 */
    public static String getImageName(String xType, String xAttr){
    	// Build image map if not yet done
    	if ( ImageMap == null ){
    		// The map is created once here and reused by every later call.
    		ImageMap = new HashMap();
    		buildMap();
    	}


  	   // look for image in Map
    	String temp = null;
  	   // Example: xType "DGO_MOD" and xAttr "1" give "DGO_MOD.1", which finds can_mod_act.gif. A
  	   // null argument becomes the text "null" in the key, so the lookup simply misses.
  	   String lookup = xType + "." + xAttr;

  	   temp = (String)ImageMap.get(lookup);	
  	   // Null means no image is defined for the pair, so callers must handle it.
  	   return temp;
    }	


}
