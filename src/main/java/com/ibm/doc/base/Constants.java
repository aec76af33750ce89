/*
 * Shared string and int constants: widget data keys, XML attribute and element names, XPath
 * prefixes, database and configuration identifiers, and numeric change, action and view-type
 * codes. The class holds no state and no methods, and every member is a public static final
 * literal. Each is therefore a compile-time constant that the Java compiler copies into every
 * class that reads it, so a changed value takes effect in that class only after it is recompiled.
 * Several names share one value, as noted below, so code that checks one of them also matches the
 * other.
 */
package com.ibm.doc.base;

/**
 * General constants
 */
public class Constants {

    // widget data
    public static final String WIDGET_DATA__POSITION = "widget_position";
    
    /**
     * The WIDGET_DATA keys in this group all hold different strings, so no two of them name the
     * same entry; a new key has to keep that true.
     */
    public static final String WIDGET_DATA__ZOOM_LISTENER = "zoomListener";

    public static final String WIDGET_DATA__BASIC = "widget_basic";

    public static final String WIDGET_DATA__ENUM_NAME = "enum_name";

    public static final String WIDGET_DATA__TABLE_CELL_HPOSITION = "positionX";

    public static final String WIDGET_DATA__TABLE_CELL_VPOSITION = "positionY";

    public static final String WIDGET_DATA__BUTTON_VALUE = "buttonValue";

    public static final String WIDGET_DATA__DATE_MASK = "dateMask";
    
    public static final String WIDGET_DATA__TEXT_FORMAT_ID = "formatId";
    
    public static final String WIDGET_DATA__SCROLL_ORIGIN = "scrollOrigin";
    
    public static final String WIDGET_DATA_MSGID = "msgid";
    
    public static final String WIDGET_DATA__ARRAY_MARKER = "isArray";
    
    public static final String WIDGET_DATA__TABLE_COLUMNS_STYLE = "columnsStyle";
    
    public static final String WIDGET_DATA__NEW_LINE = "newLine";
    
    public static final String WIDGET_DATA__TO_VALIDATE = "tovalidate";
    
    /**
     * Same string as XML_ATTR_NAME__MANDATORY, so a lookup by either constant reaches the same
     * key.
     */
    public static final String WIDGET_DATA__MANDATORY = "mandatory";
    
    public static final String WIDGET_DATA__TABLE_ACTION_ID = "actionid";
    
    /**
     * Same string as XML_ATTR_NAME__TAB_ORDER_NUMBER; changing one value without the other makes
     * the two stop matching.
     */
    public static final String WIDGET_DATA__TAB_ORDER_NUMBER = "tabordernumber";

    // key codes

    public static final int KEY_CODE__ENTER = 13;

    
    /**
     * The three text-formatting codes are 1, 2 and 3, and none of them is 0, so an int left at its
     * default of 0 matches none of them.
     */
    public static final int WIDGET_STYLE__FORMAT_TEXT_TO_UPPER_CASE = 1;

    public static final int WIDGET_STYLE__FORMAT_TEXT_TO_LOWER_CASE = 2;

    public static final int WIDGET_STYLE__TRIM_TEXT = 3;

    // common attributes

    public static final String XML_ATTR_NAME__RESIZE_WIDTH = "changewidth";

    public static final String XML_ATTR_NAME__RESIZE_HEIGHT = "changeheight";

    public static final String XML_ATTR_NAME__CHANGE_X = "changexpos";

    public static final String XML_ATTR_NAME__CHANGE_Y = "changeypos";

    public static final String XML_ATTR_NAME__WIDTH = "width";
    
    /**
     * Same value as XML_ATTR_NAME__WIDGET_STYLE_EDITABLE, so both names read the one "editable"
     * attribute.
     */
    public static final String XML_ATTR_NAME__EDITABLE = "editable";

    public static final String XML_ATTR_NAME__HEIGHT = "height";

    public static final String XML_ATTR_NAME__CHANGE_FONTSIZE = "changefontsize";

    // xml attr names

    public static final String XML_ATTR_NAME__MODEL_CLASS = "modelclass";

    public static final String XML_ATTR_NAME__SQL_ID_FILE = "sqlxml";

    /**
     * XML attribute names are case-sensitive, so "dbID" does not match "dbid" or "DBID"; the same
     * holds for "allCellsSame" further down.
     */
    public static final String XML_ATTR_NAME__DB_ID = "dbID";

    public static final String XML_ATTR_NAME__SQL_ID = "sqlid";

    public static final String XML_ATTR_NAME__AUTOLOAD = "autoload";

    /**
     * Differs from XML_ATTR_NAME__COLUMN only by the trailing s, and from the element name
     * XML_ELEMENT_NAME__COLUMNS by case, so the three are distinct names.
     */
    public static final String XML_ATTR_NAME__COLUMNS = "columns";

    public static final String XML_ATTR_NAME__COLUMN = "column";

    public static final String XML_ATTR_NAME__LAYOUT_COLUMNS = "layoutcolumns";

    public static final String XML_ATTR_NAME__LAYOUT_HSPACING = "hspacing";

    public static final String XML_ATTR_NAME__VERIFY = "verify";

    public static final String XML_ATTR_NAME__LAYOUT_VSPACING = "vspacing";

    public static final String XML_ATTR_NAME__LAYOUT_MARGIN_HEIGHT = "marginheight";

    public static final String XML_ATTR_NAME__LAYOUT_MARGIN_WIDTH = "marginwidth";

    public static final String XML_ATTR_NAME__SAME_LAYOUT_CELLS = "allCellsSame";

    public static final String XML_ATTR_NAME__COLUMN_IDS = "columnids";

    public static final String XML_ATTR_NAME__ROWS = "rows";

    public static final String XML_ATTR_NAME__DESC_WIDTH = "widthdesc";

    public static final String XML_ATTR_NAME__DESC_HEIGHT = "heightdesc";

    public static final String XML_ATTR_NAME__VALUE = "value";

    public static final String XML_ATTR_NAME__HORIZONTAL_ALIGMENT = "halign";

    public static final String XML_ATTR_NAME__VERTICAL_ALIGMENT = "valign";

    public static final String XML_ATTR_NAME__HORIZONTAL_ALIGN_TEXT = "texthalign";

    public static final String XML_ATTR_NAME__VERTICAL_ALIGN_TEXT = "textvalign";

    public static final String XML_ATTR_NAME__GRAB_HORIZONTAL = "grabh";

    public static final String XML_ATTR_NAME__GRAB_VERTICAL = "grabv";

    public static final String XML_ATTR_NAME__HINDENT = "hindent";

    /**
     * Unlike its neighbours, this is the start of an attribute value rather than an attribute
     * name. It ends in a dot and is seven characters long, so any text after the prefix begins at
     * index 7.
     */
    public static final String XML_ATTR_VAL_PARENTPREFIX = "parent.";

    public static final String XML_ATTR_NAME__VERTICAL_SPAN = "vspan";

    public static final String XML_ATTR_NAME__HORIZONTAL_SPAN = "hspan";

    public static final String XML_ATTR_NAME__ID = "id";

    /**
     * Same string as XML_ELEMENT_ATTR__TYPE.
     */
    public static final String XML_ATTR_NAME__TYPE = "type";
    
    public static final String XML_ATTR_NAME__DEFAULT = "default";

    public static final String XML_ATTR_NAME__SOURCE_MODEL_ID = "sourcemodelid";

    public static final String XML_ATTR_NAME_FORMTOOLKIT = "formtoolkit";

    public static final String XML_ATTR_NAME__WIDGET_STYLE_TABLE_HEADER_VISIBLE = "headervisible";

    public static final String XML_ATTR_NAME__WIDGET_STYLE_TABLE_LINES_VISIBLE = "linesvisible";

    public static final String XML_ATTR_NAME__WIDGET_STYLE_FONT_STYLE = "font-style";

    public static final String XML_ATTR_NAME__WIDGET_STYLE_FONT_HEIGHT = "font-height";

    public static final String XML_ATTR_NAME__WIDGET_STYLE_MULTI_LINE = "multiline";

    public static final String XML_ATTR_NAME__WIDGET_STYLE_WORD_WRAP = "wordwrap";

    public static final String XML_ATTR_NAME__WIDGET_STYLE_BORDER = "border";
    
    public static final String XML_ATTR_NAME__WIDGET_STYLE_PASSWORD = "password";

    public static final String XML_ATTR_NAME__WIDGET_STYLE_ORIENTATION = "orientation";
    
    public static final String XML_ATTR_NAME__WIDGET_STYLE_BUTTON = "buttonstyle";
    
    public static final String XML_ATTR_NAME__WIDGET_STYLE_EDITABLE = "editable";
    
    public static final String XML_ATTR_NAME__WIDGET_STYLE_FORMAT_TEXT = "formattext";
    
    public static final String XML_ATTR_NAME__WIDGET_STYLE_FG_COLOR = "fgcolor";
    
    public static final String XML_ATTR_NAME__WIDGET_STYLE_BG_COLOR = "bgcolor";
    
    public static final String XML_ATTR_NAME__WIDGET_STYLE_MAX_LENGTH = "maxl";
    
    public static final String XML_ATTR_NAME__WIDGETS_REPETITION = "repetition";
    
    
    public static final String XML_ATTR_NAME__RESOURCE_ID = "resourceid";
    
    /**
     * Same string as XML_ELEMENT_NAME__DESCRIPTION. One names an attribute and the other an
     * element, so they match different nodes even though the text is equal.
     */
    public static final String XML_ATTR_NAME__DESCRIPTION = "description";

    public static final String XML_ATTR_NAME__DEFAULT_DESCRIPTION = "defaultdescription";
    
    public static final String XML_ATTR_NAME__MENU_ACTION_ID = "action";

    public static final String XML_ATTR_NAME__DATE_MASK = "mask";

    public static final String XML_ATTR_NAME__LAST_ROW_INSERT = "lastrowinsert";

    public static final String XML_ATTR_NAME__CHECKED = "checked";

    public static final String XML_ATTR_NAME__XML_NAME = "xmlfile";
    
    public static final String XML_ATTR_NAME__MANDATORY = "mandatory";
    
    public static final String XML_ATTR_NAME__PARENT_MODEL_ID = "parentmodelid";
    
    public static final String XML_ATTR_NAME__ITEM = "item";
    
    public static final String XML_ATTR_NAME__ENUMERATION = "enumeration";
    
    public static final String XML_ATTR_NAME__ENUM = "enum";
   
    public static final String XML_ATTR_NAME__TABLE_VIEW_TYPE = "viewtype";

    /**
     * Same value as XML_ATTR_NAME__MENU_ACTION_ID; both read the "action" attribute.
     */
    public static final String XML_ATTR_NAME__ACTION = "action";
    
    public static final String XML_ATTR_NAME__MENU = "menu";
    
    public static final String XML_ATTR_NAME__MENU_ITEM = "menuitem";
    
    public static final String XML_ATTR_NAME__TAB_ORDER_NUMBER = "tabordernumber";
    
    public static final String XML_ATTR_VALUE__FORMAT_TO_UPPER_CASE = "uppercase";
    
    public static final String XML_ATTR_NAME__CHECK_DATE = "checkdate";
 
    /**
     * Comparing with String.equals is case-sensitive, so "True" does not equal this value.
     * Boolean.parseBoolean, by contrast, ignores case and returns false for anything other than
     * "true".
     */
    public static final String XML_ATTR_VALUE_TRUE = "true";
    
    public static final String XML_ATTR_VALUE_FALSE = "false";
    
    public static final String XML_ATTR_VALUE__FORMAT_TO_LOWER_CASE = "lowercase";

    public static final String XML_ATTR_NAME__TRIM_TEXT = "trim";

    // xml element names

    public static final String XML_ELEMENT_NAME__COMMAND = "COMMAND";

    /**
     * This is the same element name that appears as a step in
     * XPATH_COMMAND__GET_SQL_ELM_COMMAND_SOURCE, so renaming one without the other breaks the
     * match.
     */
    public static final String XML_ELEMENT_NAME__METACOMMAND = "COMMAND_SOURCE";

    public static final String XML_ELEMENT_NAME__SQL = "SQL";

    public static final String XML_ELEMENT_NAME__PRIMARY_KEY = "PRIMARY_KEY";

    public static final String XML_ELEMENT_NAME__COLUMNS = "COLUMNS";

    public static final String XML_ELEMENT_NAME__TABLE = "TABLE";

    public static final String XML_ELEMENT_NAME__CONDITION = "CONDITION";

    public static final String XML_ELEMENT_NAME__PARAMETERS = "PARAMETERS";

    public static final String XML_ELEMENT_NAME__PARAMETER = "PARAMETER";

    public static final String XML_ELEMENT_ATTR__TYPE = "type";

    public static final String XML_ELEMENT_ATTR__JOKER_LEFT = "jokerl";

    public static final String XML_ELEMENT_ATTR__JOKER_RIGHT = "jokerr";

    public static final String XML_ELEMENT_NAME__NAME = "NAME";

    public static final String XML_ELEMENT_NAME__DESCRIPTION = "description";

    public static final String XML_ELEMENT_NAME__CONTAINER = "container";

    public static final String XML_ELEMENT_NAME__INPUT_PARAMETERS = "INPUT_PARAMETERS";

    public static final String XML_ELEMENT_NAME__OUTPUT_PARAMETERS = "OUTPUT_PARAMETERS";

    /**
     * Element names in this group mix upper-case, lower-case and capitalised spellings. XML
     * matching is case-sensitive, so each must be written exactly as it stands.
     */
    public static final String XML_ELEMENT_NAME__LAYOUT = "Layout";

    /**
     * The six condition names in this run are all different lower-case strings.
     */
    public static final String XML_ELEMENT_NAME__CONDITION_IF_NULL = "ifnull";

    public static final String XML_ELEMENT_NAME__CONDITION_IF_NOT_NULL = "ifnotnull";

    public static final String XML_ELEMENT_NAME__CONDITION_IF_EQUAL = "ifequal";

    public static final String XML_ELEMENT_NAME__CONDITION_IF_NOT_EQUAL = "ifnotequal";

    public static final String XML_ELEMENT_NAME__CONDITION_IF_LESS = "ifless";

    public static final String XML_ELEMENT_NAME__CONDITION_IF_GREATER = "ifgreater";

    public static final String XML_ELEMENT_NAME__STYLE = "Style";

    public static final String XML_ELEMENT_NAME__GET_STYLE = "stylebydataid";

    public static final String XML_ELEMENT_NAME__DESCRIPTION_LAYOUT = "DescriptionLayout";

    public static final String XML_ELEMENT_NAME__LOCAL_DB_CONNECTION = "DATABASE";

    public static final String XML_ELEMENT_NAME__DB_ENVIRONMENTS = "ENVIRONMENTS";

    public static final String XML_ELEMENT_NAME__DATABASE_SERVER_NAME = "SERVER";

    public static final String XML_ELEMENT_NAME__DATABASE_PORT = "PORT";

    public static final String XML_ELEMENT_NAME__DATABASE_ALIAS = "ALIAS";

    public static final String XML_ELEMENT_NAME__IMPORT_XML = "importxml";
    
    public static final String XML_ELEMENT_NAME__DATABASE_DEFAULT_SCHEMA = "SCHEMA";
    
    public static final String XML_ELEMENT_NAME__SEPARATOR = "separator";

    // xPath expressions
    public static final String XPATH_COMMAND__GET_SQL_ELM_COMMAND_SOURCE = "/DB_OPERS/COMMAND_SOURCE[@ID='";

    public static final String XPATH_COMMAND__GET_SQL_ELM_SELECT = "/DB_OPERS/SELECT[@ID='";

    public static final String XPATH_COMMAND__GET_SQL_ELM_INSERT = "/DB_OPERS/INSERT[@ID='";

    public static final String XPATH_COMMAND__GET_SQL_ELM_DELETE = "/DB_OPERS/DELETE[@ID='";

    public static final String XPATH_COMMAND__GET_SQL_ELM_UPDATE = "/DB_OPERS/UPDATE[@ID='";

    public static final String XPATH_COMMAND__GET_SQL_ELM_EXECUTE_STORED_PROCEDURE = "/DB_OPERS/CALL_PROCEDURE[@ID='";

    /**
     * Closes both the quoted literal and the predicate opened by every prefix above, so it must
     * come last.
     */
    public static final String XPATH_COMMAND__GET_SQL_ELM_END = "']";

    // connection - ids
    public static final String DATABASE_ID__LOCAL_ASF = "LOCAL_ASF";

    public static final String DATABASE_ID__LOCAL_TEST = "LOCAL_TEST";

    /**
     * The marker starts and ends with '%', the same character as DB2_WILDCARD, so any text that
     * contains the marker also contains that character.
     */
    public static final String DATABASE_SCHEMA_STRING = "%SCHEMA%";
        
    // wildcards
    
    public static final char USER_WILDCARD = '*';
    
    /**
     * In SQL LIKE patterns '%' matches any run of characters, while '*' has no special meaning.
     * Text entered with USER_WILDCARD therefore acts as a wildcard in DB2 only after each '*' is
     * rewritten to this character.
     */
    public static final char DB2_WILDCARD = '%';
    
    // file - names

    public static final String FILE_NAME__CONFIG_DIR = "com.ibm.doc.db.config.dir";

    /**
     * Unlike FILE_NAME__CONFIG_DIR above, whose value is a dotted key, this value and the next are
     * plain file names with extensions.
     */
    public static final String FILE_NAME__DATABASE_DEFS_LOCAL = "DBConnections.xml";
    
    public static final String FILE_NAME__SQL_MANAGER_PROPERTIES = "SQLManager.properties";
    
    // connection - factory class name 
    
    public static final String CONNECTION_FACTORY_CLASS_NAME__LOCAL = "com.ibm.doc.db.StandardDBConnectionFactory";
    
    /**
     * Both factory names are fully qualified class names held as strings. The compiler does not
     * check them, so renaming or moving those classes leaves these values stale.
     */
    public static final String CONNECTION_FACTORY_CLASS_NAME__JNDI = "com.ibm.doc.db.JNDIDBConnectionFactory";
    
    // model - change -ids 
    public static final int MODEL_CHANGE_ID__MODEL_CHANGED = 0;
    
    /**
     * The change codes run from 0 to 8 with no gaps or repeats. MODEL_CHANGE_ID__MODEL_CHANGED is
     * 0, which is also the default value of an int field, so an uninitialised int reads as that
     * code.
     */
    public static final int MODEL_CHANGE_ID__ITEM_UPDATED = 1;
    
    public static final int MODEL_CHANGE_ID__ROW_INSERTED = 2;
    
    public static final int MODEL_CHANGE_ID__ROWS_INSERTED = 3;
    
    public static final int MODEL_CHANGE_ID__ROW_UPDATED = 4;
    
    public static final int MODEL_CHANGE_ID__ROW_REMOVED = 5;
    
    public static final int MODEL_CHANGE_ID__MODEL_CLEARED = 6;
    
    public static final int MODEL_CHANGE_ID__MODEL_LOADED = 7;
    
    public static final int MODEL_CHANGE_ID__MODEL_DISPOSED = 8;

 // action - ids
    
    public static final int ACTION_ID__GENERAL = 0;
    
    /**
     * The action codes run from 0 to 26, each used once, so the next free code is 27.
     * ACTION_ID__GENERAL is 0 and so equals an uninitialised int.
     */
    public static final int ACTION_ID__TABLE_CELL_MOUSE_DOUBLE_CLICK = 1;
    
    public static final int ACTION_ID__ADD_TABLE_ROW = 2;
    
    public static final int ACTION_ID__REMOVE_TABLE_ROW = 3;
    
    public static final int ACTION_ID__EDIT_TABLE_CELL = 4;
    
    public static final int ACTION_ID__TABLE_CELL_OPEN = 5;
    
    public static final int ACTION_ID__TEXT_MODIFIED = 6;
    
    public static final int ACTION_ID__BUTTON_PRESSED = 7;
    
    public static final int ACTION_ID__REMOVE_USER = 8;
    
    public static final int ACTION_ID__CLOSE_USER_PROFILE = 9;
    
    public static final int ACTION_ID__OPEN_USER_PROFILE = 10;
    
    public static final int ACTION_ID__UPL__REMOVE_SELECTED_USER = 11;
    
    public static final int ACTION_ID__UPL__CREATE_NEW_USER = 12;
    
    public static final int ACTION_ID__UPL__COPY_USER = 13;
    
    public static final int ACTION_ID__UPL__RENAME_USER = 14;
    
    /**
     * This is a separate code from ACTION_ID__BUTTON_PRESSED (7), so a check against one does not
     * match the other.
     */
    public static final int ACTION_ID__BUTTON_CLICKED = 15;
    
    public static final int ACTION_ID__DELETE_PROJECT = 16;
    
    public static final int ACTION_ID__DELETE_USER_PARAMETER = 17;
    
    public static final int ACTION_ID__CREATE_USER_PARAMETER = 18;
    
    public static final int ACTION_ID__CREATE_PROJECT = 19;
    
    public static final int ACTION_ID__OK_CLICKED = 20;
    
    public static final int ACTION_ID__LOGIN = 21;
    
    public static final int ACTION_ID__CREATE_MODEL = 22;
    
    public static final int ACTION_ID__LOAD_TABLE = 23;
    
    public static final int ACTION_ID__ADD_PARAMETER = 24;

    public static final int ACTION_ID__DELETE_PARAMETER = 25;
    
    public static final int ACTION_ID__DELETE_SELECTED_ROW = 26;
    // action data
    
    public static final String ACTION_DATA__CELL_TEXT = "celltext";
    
    /**
     * These two strings stand apart from the int codes ACTION_ID__ADD_PARAMETER (24) and
     * ACTION_ID__DELETE_PARAMETER (25); nothing here links the string form to the number.
     */
    public static final String ACTION_NAME__ADD_PARAMETER = "ADD_PARAMETER";
    
    public static final String ACTION_NAME__DELETE_PARAMETER = "DELETE_PARAMETER";

    public static final String PARAMETER_NAME = "PARAMETER_NAME";
    
    /**
     * Lower-case, unlike PARAMETER_NAME and PARAMETER_COUNT, so a case-sensitive comparison
     * against "PARAMETER_VALUE" does not match it.
     */
    public static final String PARAMETER_VALUE = "parameter_value"; 
    
    public static final String PARAMETER_COUNT = "PARAMETER_COUNT";
    
    // error message ids
    
    public static final String ERROR_MESSAGE_ID__MANDATORY = "FSN5021E";
    
    public static final String ERROR_MESSAGE_ID__GENERAL = "FSN5022E";
    
    // view type - ids
    
    public static final int TABLE_VIEW_TYPE__COMMON = 0; 
    
    /**
     * The view types are 0 and 1. An int left at its default reads as TABLE_VIEW_TYPE__COMMON.
     */
    public static final int TABLE_VIEW_TYPE__LTD = 1; 
    
    // database type
    
    public static final String DATABASE_TYPE__STRAIGHT = "STRAIGHT";
    
    /**
     * Both database type values are upper-case, so String.equals fails for "jndi" or "Straight".
     */
    public static final String DATABASE_TYPE__JNDI = "JNDI";
    
    public static final String PARAMETER_NAME__DATA_ID = "dataid";
    
    // field names UPL
    
    public static final String FIELD_NAME__UPL__USER_FULL_NAME = "USER_FULL_NAME";
    
    public static final String FIELD_NAME__UPL__USER_ID = "USER_ID";

    /**
     * The value is "PAR_NAME", not "PARAMETER_NAME"; the latter is the separate PARAMETER_NAME
     * constant, and the two are not interchangeable.
     */
    public static final String FIELD_NAME__UPL__PARAMETER_NAME = "PAR_NAME";
    
    public static final String FIELD_NAME__UPL__PARAMETER_VALUE = "PAR_VALUE";
    
    public static final String FIELD_NAME__UPL__PROJECT_NAME = "PROJECT_NAME";

    
    public static final String FIELD_NAME__UPL__NEW_PASSWORD = "NEW_PASSWORD";

    public static final String FIELD_NAME__UPL__NEW_PASSWORD_CONF = "NEW_PASSWORD_CONF";

    public static final String FIELD_NAME__UPL__OLD_PASSWORD = "OLD_PASSWORD";
    
    
    public static final String ERROR_MESSAGE_OLD_PWD_INVALID = "DOC0539E";

    public static final String ERROR_MESSAGE_CONFIRMED_PWD_INVALID = "DOC0538E";
    
    
    /**
     * This key and the two below share the prefix "com.ibm.doc.admin.client.", while
     * FILE_NAME__CONFIG_DIR starts with "com.ibm.doc.db.". The whole dotted string is the key, so
     * changing the prefix changes every lookup made with it.
     */
    public static final String DB2PATH_PROPERTY = "com.ibm.doc.admin.client.db2.path";
    
    /** the property that controls connection pooling */
	public static final String CONNECTION_POOLING_PROPERTY = "com.ibm.doc.admin.client.connection.pooling";
    
	public static final String IES_USE_ACTION_PROPERTY = "com.ibm.doc.admin.client.use.every.ies.action";
	
	//the column property for hiding the modification date
	public static final String COL_PROP_HIDE_MOD_DATE = "HIDE_MOD_DATE";
}
