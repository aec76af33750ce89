/*
 * Defines one flat set of public static final String constants and nothing else: no methods, no
 * instance fields, no initialization logic. Most values repeat their own field name exactly, so
 * RC_JOURNAL holds "RC_JOURNAL"; a few map a name to different text, such as RC_RESET to
 * "TXT_BUT_RESET" or RC_WARNING to "FSN7000I". Because each initializer is a string literal, every
 * field is a compile-time constant that javac copies into each class referring to it, so a changed
 * value only reaches callers after they are recompiled.
 */
package com.ibm.doc.base;

/**
 * No constructor is declared, so Java supplies a public no-argument one; an instance carries no
 * state, and every field is read statically through the class name.
 */
public class NLSResourceIds {
  
  /**
   * Each constant in this group holds exactly its identifier, so renaming either the field or its
   * value without the other means the field name no longer shows the text it carries.
   */
  public static final String RC_PARAMETERS = "RC_PARAMETERS";
  public static final String RC_INFO_ITEM = "RC_INFO_ITEM";
  
  public static final String RC_CONTEXT_INFO = "RC_CONTEXT_INFO";
  public static final String RC_ADD2PROJECT = "RC_ADD2PROJECT";
  public static final String RC_JOURNAL = "RC_JOURNAL";
  public static final String RC_EXECUTE_QUERY = "RC_EXECUTE_QUERY";
  public static final String RC_RAWTEXT = "RC_RAWTEXT";
  public static final String RC_RICHTEXT = "RC_RICHTEXT";
  public static final String RC_ATTRIBUTES = "RC_ATTRIBUTES";
  public static final String RC_UPDATEQUERIES = "RC_UPDATEQUERIES";
  public static final String RC_RAW_TEXT_HEADER = "RC_RAW_TEXT_HEADER";
  public static final String RC_HELP_HEADER = "RC_HELP_HEADER";
  public static final String RC_HELP_STORAGE = "RC_HELP_STORAGE";
  public static final String RC_HELP_IN_CURRENT = "RC_HELP_IN_CURRENT";
  public static final String RC_HELP_IN_ITEM = "RC_HELP_IN_ITEM";
  public static final String RC_JOURNAL_HEADER = "RC_JOURNAL_HEADER";
  public static final String RC_CONDITIONS_HEADER = "RC_CONDITIONS_HEADER";
  public static final String RC_CONDITIONS = "RC_CONDITIONS";
  public static final String RC_SQL = "RC_SQL";
  public static final String RC_SQL_OF_QUERY = "RC_SQL_OF_QUERY";
  
  /** New Wizard Pages */
  public static final String RC_CHANGE_PKG = "RC_CHANGE_PKG";
  /**
   * The RC_CREATE_ and RC_NEW_ constants form two parallel families, for example RC_CREATE_PKG
   * here and RC_NEW_PKG further down; each holds its own distinct text, so adding an entry to one
   * family does not add its partner.
   */
  public static final String RC_CREATE_PKG = "RC_CREATE_PKG";
  public static final String RC_CREATE_LTD = "RC_CREATE_LTD";
  public static final String RC_CREATE_SP = "RC_CREATE_SP";
  public static final String RC_CREATE_ATD = "RC_CREATE_ATD";
  public static final String RC_CREATE_APP = "RC_CREATE_APP";
  public static final String RC_CREATE_MENU = "RC_CREATE_MENU";
  public static final String RC_CREATE_INFO = "RC_CREATE_INFO";
  public static final String RC_CREATE_DCF_PROF = "RC_CREATE_DCF_PROF";
  public static final String RC_CREATE_PDR = "RC_CREATE_PDR";
  public static final String RC_CREATE_EXT_RES = "RC_CREATE_EXT_RES";
  public static final String RC_CREATE_QUERY = "RC_CREATE_QUERY";
  public static final String RC_CREATE_SPG = "RC_CREATE_SPG";
  public static final String RC_NEW_USER = "RC_NEW_USER";
  /**
   * RC_CREATE_USER and RC_NEW_USER hold different text, and RC_UPL_NEW further down reuses the
   * exact value of RC_NEW_USER rather than a name of its own.
   */
  public static final String RC_CREATE_USER = "RC_CREATE_USER";
  
  public static final String RC_NEW_PKG = "RC_NEW_PKG";
  public static final String RC_NEW_LTD = "RC_NEW_LTD";
  public static final String RC_NEW_SP = "RC_NEW_SP";
  public static final String RC_NEW_ATD = "RC_NEW_ATD";
  public static final String RC_NEW_APP = "RC_NEW_APP";
  
  public static final String RC_LOGIN_BUTTON = "RC_LOGIN_BUTTON";
  public static final String RC_NEW_MENU_ITEM = "RC_NEW_MENU_ITEM";
  public static final String RC_NEW_INFO = "RC_NEW_INFO";
  public static final String RC_NEW_DCF_PROF = "RC_NEW_DCF_PROF";
  public static final String RC_NEW_PDR = "RC_NEW_PDR";
  public static final String RC_NEW_EXT_RES = "RC_NEW_EXT_RES";
  public static final String RC_NEW_QUERY = "RC_NEW_QUERY";
  public static final String RC_NEW_SPG = "RC_NEW_SPG";
  public static final String RC_DB_LOGIN = "RC_DB_LOGIN";
  public static final String RC_DB_ENVIRONMENT = "RC_DB_ENVIRONMENT";
  public static final String RC_DB_NO_ENVIRONMENT = "RC_DB_NO_ENVIRONMENT";
  public static final String RC_DB_SYSTEM = "RC_DB_SYSTEM";
  public static final String RC_CHANGE_CONNECTION ="RC_CHANGE_CONNECTION";

  public static final String RC_UPD_VIEW = "RC_UPD_VIEW";

  public static final String RC_PIN_VIEW = "RC_PIN_VIEW";
  
  public static final String RC_EXPAND_ALL = "RC_EXPAND_ALL";

  public static final String RC_COLLAPSE_ALL = "RC_COLLAPSE_ALL";
  
  // Workbench
  public static final String RC_PRODSTAT = "RC_PRODSTAT";
  /**
   * The Workbench fields pair dates with users, RC_MODDATE with RC_MODUSER and so on, yet each is
   * an independent string and nothing here links one to the other.
   */
  public static final String RC_RELSTAT = "RC_RELSTAT";
  public static final String RC_MODDATE = "RC_MODDATE";
  public static final String RC_MODUSER = "RC_MODUSER";
  public static final String RC_LOCKDATE = "RC_LOCKDATE";
  public static final String RC_LOCKUSER = "RC_LOCKUSER";
  public static final String RC_CREADATE = "RC_CREADATE";
  public static final String RC_CREAUSER = "RC_CREAUSER";
  public static final String RC_USERS = "RC_USERS";
  // Perspectives
  public static final String RC_TEST_PERSPECTIVE = "RC_TEST_PERSPECTIVE";
  public static final String RC_CONFIG_PERSPECTIVE = "RC_CONFIG_PERSPECTIVE";
  public static final String RC_UPL_MAINTENANCE = "RC_UPL_MAINTENANCE";
  public static final String RC_MAINTENANCE = "RC_MAINTENANCE";
  public static final String RC_RESET_PERSPECT = "RC_RESET_PERSPECT";

  // Views
  public static final String RC_UPL_VIEW = "RC_UPL_VIEW";
  public static final String RC_QUERYRES_VIEW = "RC_QUERYRES_VIEW";
  public static final String RC_STRUCTURE_VIEW = "RC_STRUCTURE_VIEW";
  public static final String RC_PACKAGE_EXPLORER = "RC_PACKAGE_EXPLORER";
  public static final String RC_APPLICATION_EXPLORER = "RC_APPLICATION_EXPLORER";
  public static final String RC_QUERY_EXPLORER = "RC_QUERY_EXPLORER";
  public static final String RC_QUERY_RESULT_VIEW = "RC_QUERY_RESULT_VIEW";
  
  // actions
  // general
  public static final String RC_DISCARD_TSTITEM = "RC_DISCARD_TSTITEM";    
  /**
   * Unlike its neighbours, RC_RESET holds "TXT_BUT_RESET", the same TXT_BUT_ prefix used by
   * TXT_BUT_OK and TXT_BUT_CANCEL, so searching the source for the text "RC_RESET" will not find
   * the value this field supplies.
   */
  public static final String RC_RESET = "TXT_BUT_RESET";
  public static final String RC_TAKE2MAINT = "RC_TAKE2MAINT";   
  public static final String RC_TAKE2TEST = "RC_TAKE2TEST";   
  public static final String RC_TAKE2SYSTEST = "RC_TAKE2SYSTEST";   
  public static final String RC_CHECKOUT = "RC_CHECKOUT";   
  public static final String RC_CHECKIN = "RC_CHECKIN";   
  public static final String RC_LOCK = "RC_LOCK";   
  public static final String RC_UNLOCK = "RC_UNLOCK";   
  public static final String RC_EDIT = "RC_EDIT";   
  public static final String RC_PROD2EDIT = "RC_PROD2EDIT";   

  /**
   * RC_INSERT_ABOVE and RC_INSERT_BELOW are separate from the item, row, entry and parameter
   * variants declared later, each of which has its own text.
   */
  public static final String RC_INSERT_ABOVE = "RC_INSERT_ABOVE";
  public static final String RC_INSERT_BELOW = "RC_INSERT_BELOW";
  
  // test process
  public static final String RC_INC_RELSTAT = "RC_INC_RELSTAT";    
  public static final String RC_DEC_RELSTAT = "RC_DEC_RELSTAT";    
  public static final String RC_ALLOW_UPDATE = "RC_ALLOW_UPDATE";    
  public static final String RC_READY_TO_TEST = "RC_READY_TO_TEST";     
  public static final String RC_TEST_COMPLETED = "RC_TEST_COMPLETED"; 

  public static final String RC_INTEGRATE = "RC_INTEGRATE";
  public static final String RC_DEINTEGRATE = "RC_DEINTEGRATE";
  
  // update
  public static final String RC_UPDATE = "RC_UPDATE";
  public static final String RC_SEARCHING_UPDATES = "RC_SEARCHING_UPDATES";
  public static final String RC_UPDATE_SITE = "RC_UPDATE_SITE";  
  
  public static final String RC_NEW_MENU = "RC_NEW_MENU";
  /**
   * RC_PACKAGE_NAME and RC_NEW_MENU stand outside the update group they follow; the heading
   * comments are informal and do not affect how any constant is reached.
   */
  public static final String RC_PACKAGE_NAME = "RC_PACKAGE_NAME";

  // appl
  public static final String RC_DELETE_FROM_DB = "RC_DELETE_FROM_DB";
  public static final String RC_ITEMS = "RC_ITEMS";
  // basic
  public static final String RC_INTEGR_CHECK = "RC_INTEGR_CHECK";

  // explorer
  public static final String RC_RUN = "RC_RUN";
  public static final String RC_OPEN = "RC_OPEN";
  public static final String RC_IMPORT = "RC_IMPORT";

  public static final String RC_PDR = "RC_PDR";

  public static final String RC_SELECT_CHECKBOX = "RC_SELECT_CHECKBOX";
  public static final String RC_SELECT_RADIO = "RC_SELECT_RADIO";
  
  public static final String RC_ALIEN = "RC_ALIEN";
  public static final String RC_QUERY = "RC_QUERY";
  public static final String RC_CONFIRMATION = "RC_CONFIRMATION";
  public static final String RC_PRIVATE = "RC_PRIVATE";
  public static final String RC_BROWSEFILE = "RC_BROWSEFILE";
  public static final String RC_XSD = "RC_XSD";
  public static final String RC_CSV = "RC_CSV";
  public static final String RC_PROJECT = "RC_PROJECT";
  public static final String RC_PUBLIC = "RC_PUBLIC";

  // Tooltips
  public static final String TT_PIN_VIEW = "TT_PIN_VIEW";
  
  /**
   * Both values reuse their field names, matching the TXT_BUT_ text that RC_RESET also points at.
   */
  public static final String TXT_BUT_OK = "TXT_BUT_OK";
  public static final String TXT_BUT_CANCEL = "TXT_BUT_CANCEL";

  /**
   * Fields named by a code keep that code as their value, so FSN522 holds "FSN522"; a trailing
   * letter, such as the E in FSN381E, is part of the string itself.
   */
  public static final String FSN522 = "FSN522";

  public static final String FSN1220 = "FSN1220";
  public static final String FSN1221 = "FSN1221";
  public static final String FSN1222 = "FSN1222";

  // message strings
  public static final String FSN4053 = "FSN4053";
  public static final String FSN4054 = "FSN4054";
  public static final String FSN4057 = "FSN4057";
  public static final String FSN8000 = "FSN8000";
  public static final String FSN4077 = "FSN4077";
 
//--------------------------------------------------------------------------------------------------
//  Customer Comment 
//--------------------------------------------------------------------------------------------------
  public static final String RC_P_TEXT = "RC_P_TEXT";
  public static final String RC_SUBJECT = "RC_SUBJECT";
  public static final String RC_FIND_TEXT_BOTH = "RC_FIND_TEXT_BOTH";

  public static final String TXT_LAB_CUSTOMERCOMMENT = "TXT_LAB_CUSTOMERCOMMENT";

  public static final String FSN2694 = "FSN2694";

  public static final String FSN2501 = "FSN2501";
  public static final String FSN2502 = "FSN2502";
  public static final String FSN2504 = "FSN2504";
  public static final String FSN1600 = "FSN1600";
  public static final String FSN4404 = "FSN4404";
  public static final String FSN1512 = "FSN1512";
  public static final String FSN1507 = "FSN1507";
  public static final String FSN1508 = "FSN1508";

  public static final String FSN4061 = "FSN4061";
  
  public static final String FSN2712 = "FSN2712";
  public static final String FSN2713 = "FSN2713";
  public static final String FSN2714 = "FSN2714";
  public static final String FSN2715 = "FSN2715";
  public static final String FSN2716 = "FSN2716";

  // yes and no
  public static final String TXT_LAB_YES = "TXT_LAB_YES";
  public static final String TXT_LAB_NO = "TXT_LAB_NO";
  
  
  // tokens
  public static final String TOKEN_TYPE_VERSION = "TOKEN_TYPE_VERSION";
  
  // exceptions
  public static final String DOC0501E = "DOC0501E"; // single message exception
  /**
   * Each DOC constant likewise holds exactly its field name, so DOC5106E yields "DOC5106E"; the
   * section headings above and below group them by comment only and leave the values untouched.
   */
  public static final String DOC5106E = "DOC5106E";
  public static final String DOC5107E = "DOC5107E";
  public static final String DOC5108E = "DOC5108E";
  // generating
  public static final String DOC5114E = "DOC5114E";
  public static final String DOC5115E = "DOC5115E";
  public static final String DOC5116E = "DOC5116E";
  public static final String DOC5117E = "DOC5117E";
  public static final String DOC5118E = "DOC5118E";
  public static final String DOC5119E = "DOC5119E";
  public static final String DOC5120E = "DOC5120E";
  public static final String DOC5121E = "DOC5121E";
  public static final String DOC5122E = "DOC5122E";
  // publishing
  public static final String DOC5123E = "DOC5123E";
  public static final String DOC5124E = "DOC5124E";
  public static final String DOC5125E = "DOC5125E";
  
  public static final String DOC6000I = "DOC6000I";
  public static final String DOC1081I = "DOC1081I";
  
  // binding
  public static final String DOC0004E = "DOC0004E";
  public static final String DOC0005E = "DOC0005E";
  public static final String DOC0006E = "DOC0006E";

  public static final String DOC6001I = "DOC6001I";
  
  public static final String FSN381E = "FSN381E";
  
  //--------------------------------------------------------------------------------------------
  // Menu names
  public static final String MENU_FILE = "MENU_FILE";
  public static final String MENU_EDIT = "MENU_EDIT";
  public static final String MENU_PERSPECTIVES = "MENU_PERSPECTIVES";
  public static final String MENU_VIEWS = "MENU_VIEWS";
  public static final String MENU_HELP = "MENU_HELP";
  //--------------------------------------------------------------------------------------------
  public static final String RC_UPL_NEW = "RC_NEW_USER";
  public static final String RC_UPL_COPY = "RC_COPY_USER_PR";
  public static final String RC_UPL_DELETE = "RC_DELETE_USER_PR";
  public static final String RC_UPL_UID = "RC_USERID";
  
  // date format NLS
  public static final String RC_DATE_FORMAT = "RC_DATE_FORMAT";
  
  public static final String FSN1334 = "FSN1334";
  
  // generic actions
  public static final String RC_SAVE_ALL = "RC_SAVE_ALL";
  
  // warnings
  public static final String RC_WARNING = "FSN7000I";
  /**
   * RC_WARNING and the four constants after it map descriptive names onto coded values running
   * from FSN7000I through FSN7004I, one per field in declaration order; a search for a code such
   * as FSN7001I finds it only here, under RC_UP_ALREADY_EXISTS.
   */
  public static final String RC_UP_ALREADY_EXISTS = "FSN7001I";
  public static final String RC_UPAR_ALREADY_EXISTS = "FSN7002I";
  public static final String RC_UPRO_ALREADY_EXISTS = "FSN7003I";
  public static final String RC_UPL_TOO_MANY_PROJECTS = "FSN7004I";
  
  /**
   * TOKEN_TYPE_UNKNOWN sits apart from TOKEN_TYPE_VERSION, declared earlier, and like it carries
   * its own name as its value.
   */
  public static final String TOKEN_TYPE_UNKNOWN = "TOKEN_TYPE_UNKNOWN";
  public static final String FSN1486 = "FSN1486";
  
  public static final String DOC6005E = "DOC6005E";
  
  //     modify InfoType values
  public static final String FSN1478 = "FSN1478";
  public static final String FSN1480 = "FSN1480";
  public static final String FSN1482 = "FSN1482";
  
  //modify InfoType criteria
  public static final String RC_MOD_ON = "RC_MOD_ON";
  /**
   * RC_MOD_ON, RC_MOD_AFTER and RC_MOD_BEFORE each hold their own name; like every constant here
   * they are plain text with no ordering or numeric meaning attached.
   */
  public static final String RC_MOD_AFTER = "RC_MOD_AFTER";
  public static final String RC_MOD_BEFORE = "RC_MOD_BEFORE";
  
  public static final String RC_FIND_MATCH_CASE = "RC_FIND_MATCH_CASE";
  public static final String RC_FIND_MATCH_WHOLE = "RC_FIND_MATCH_WHOLE";
  public static final String RC_FIND_TEXT_SEARCH_SCOPE = "RC_FIND_TEXT_SEARCH_SCOPE";
  
  public static final String FSN1472 = "FSN1472";
  public static final String FSN1473 = "FSN1473";
  
  //new value criteria 
  public static final String RC_VALID_ON_AFTER = "RC_VALID_ON_AFTER";
  public static final String RC_EXPIR_ON_BEFORE = "RC_EXPIR_ON_BEFORE";
  
  /**
   * FSN7002 holds "FSN7002" without a trailing letter, so it is a different string from "FSN7002I"
   * held by RC_UPAR_ALREADY_EXISTS; the two never compare equal.
   */
  public static final String FSN7002 = "FSN7002";
  
  //new strings for extended container info
  public static final String RC_CONTAINED_REC_NAME = "RC_CONTAINED_REC_NAME";
  
  
  public static final String FSN4110 = "FSN4110";
  public static final String RC_ACTIVE = "RC_ACTIVE";
  public static final String RC_CLOSED = "RC_CLOSED";
  public static final String RC_PACKAGE_STATUS = "RC_PACKAGE_STATUS";
  
  public static final String RC_PROGRAM_NAME = "RC_PROGRAM_NAME";
  public static final String RC_PDP_NAME = "RC_PDP_NAME";
  
  //user privilege
  public static final String FSN1506 = "FSN1506";
  public static final String FSN1564 = "FSN1564";
  
  public static final String FSN9564 = "FSN9564";
  public static final String FSN9565 = "FSN9565";
  public static final String FSN9566 = "FSN9566";
  
  /**
   * Insert and move constants come in parallel sets for items, rows, entries and parameters, each
   * with distinct text, so RC_INSERT_ITEM_ABOVE and RC_INSERT_ROW_ABOVE never compare equal even
   * though both name an insertion above.
   */
  public static final String RC_INSERT_ITEM_ABOVE = "RC_INSERT_ITEM_ABOVE";
  public static final String RC_INSERT_ITEM_BELOW = "RC_INSERT_ITEM_BELOW";
  public static final String RC_INSERT_ROW_ABOVE = "RC_INSERT_ROW_ABOVE";
  public static final String RC_INSERT_ROW_BELOW = "RC_INSERT_ROW_BELOW";
  public static final String RC_FORCE_UNLOCK = "RC_FORCE_UNLOCK";
  public static final String RC_RENEW = "RC_RENEW";
  public static final String RC_MOVE_UP = "RC_MOVE_UP";
  public static final String RC_MOVE_DOWN = "RC_MOVE_DOWN";
  
  public static final String RC_PARM_FORMAT = "RC_PARM_FORMAT";
  public static final String RC_PARM_MIN_LENGTH = "RC_PARM_MIN_LENGTH";
  public static final String RC_PARM_MAX_LENGTH = "RC_PARM_MAX_LENGTH";
  public static final String RC_PARM_REQUIRED = "RC_PARM_REQUIRED";
  public static final String RC_PARM_VALUE = "RC_PARM_VALUE";
  public static final String RC_PARM_PDP = "RC_PARM_PDP";
  public static final String RC_PARM_PVP = "RC_PARM_PVP";
  public static final String RC_PARM_DCP = "RC_PARM_DCP";
  public static final String RC_PARM_DISPLAY_TYPE = "RC_PARM_DISPLAY_TYPE";
  
  //internalized format of the reference dates
  public static final String RC_DPDR_REF_DATE = "RC_DPDR_REF_DATE";
  public static final String RC_DGIL_REF_DATE = "RC_DGIL_REF_DATE";
  
  //dcf profile templates
  public static final String RC_INSERT_ENTRY_ABOVE = "RC_INSERT_ENTRY_ABOVE";
  public static final String RC_INSERT_ENTRY_BELOW = "RC_INSERT_ENTRY_BELOW";
  public static final String RC_DELETE_ENTRY = "RC_DELETE_ENTRY";
  /**
   * RC_INSERT_FIRST_ITEM sits with the entry constants while RC_INSERT_FIRST_PARAM sits with the
   * parameter ones; both are plain constants, and the grouping by blank lines has no effect on
   * their values.
   */
  public static final String RC_INSERT_FIRST_ITEM = "RC_INSERT_FIRST_ITEM";
  public static final String RC_MOVE_ENTRY_UP = "RC_MOVE_ENTRY_UP";
  public static final String RC_MOVE_ENTRY_DOWN = "RC_MOVE_ENTRY_DOWN";
  public static final String RC_RESET_ENTRY = "RC_RESET_ENTRY";
  
  public static final String RC_INSERT_PARAM_ABOVE = "RC_INSERT_PARAM_ABOVE";
  public static final String RC_INSERT_PARAM_BELOW = "RC_INSERT_PARAM_BELOW";
  public static final String RC_DELETE_PARAM = "RC_DELETE_PARAM";
  public static final String RC_INSERT_FIRST_PARAM = "RC_INSERT_FIRST_PARAM";
  public static final String RC_MOVE_PARAM_UP = "RC_MOVE_PARAM_UP";
  public static final String RC_MOVE_PARAM_DOWN = "RC_MOVE_PARAM_DOWN";
  
  public static final String RC_CREATE_DYNAMIC_TABLE = "RC_CREATE_DYNAMIC_TABLE";
  public static final String RC_NEW_DYNAMIC_TABLE = "RC_NEW_DYNAMIC_TABLE";
  
  public static final String RC_NEW_PAGE_LAYOUT = "RC_NEW_PAGE_LAYOUT";
  
  public static final String FSN463E = "FSN463E";
  
  //errors
  public static final String FSN060E = "FSN060E";
  /**
   * FSN060E and FSN061E keep the leading zero in their text, so a value built by formatting the
   * number 60, giving "FSN60E", would not equal either constant.
   */
  public static final String FSN061E = "FSN061E";
  public static final String FSN419E = "FSN419E";
  public static final String FSN348E = "FSN348E";
  public static final String FSN349E = "FSN349E";
  public static final String FSN350E = "FSN350E";
  
  public static final String FSN7013E = "FSN7013E";

  public static final String FSN7014E = "FSN7014E";
  public static final String FSN7015E = "FSN7015E";
  
  public static final String FSN450E = "FSN450E";
  
  public static final String FSN451E = "FSN451E";
  
  public static final String DOC6022E = "DOC6022E";
  
  /**
   * New constants can be added anywhere in the class body, since each initializer is an
   * independent literal and declaration order affects no value here.
   */
  public static final String DOC6046E = "DOC6046E";

}
