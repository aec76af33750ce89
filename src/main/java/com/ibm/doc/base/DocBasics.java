package com.ibm.doc.base;

import com.ibm.doc.commons.incidents.AbstractIncident;
import com.ibm.doc.commons.incidents.BaseIncident;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Shared constants and static helpers. Static fields are initialized in textual order, and the
 * product fields below call loadConfig, which uses incident when the resource is missing. That is
 * why incident is declared above them; declared lower, it would still be null when loadConfig
 * runs.
 */
public class DocBasics {
	// <editor-fold defaultstate="collapsed" desc="Incident handling">
	private static final AbstractIncident incident = BaseIncident.getInstance(DocBasics.class);

	// </editor-fold>	
	// <editor-fold defaultstate="collapsed" desc="Static Information"> 
	// This section contains static information, e.g. product information, system properties,
	// Special characters for XML documents or HTML related data.
	// product information
	public static final String DOC_PRODUCTNAME = getProductName();
	
	/**
	 * Each product field reloads docbasics.properties through its own getter. The field is null
	 * when the resource or its key is missing.
	 */
	public static final String DOC_BUILDDATE = getProductBuilddate();
	
	public static final String DOC_VERSION = getProductVersion();
	
	public static final String DOC_LICENSETEXT_EN = getProductLicense();
	
	// system properties
	public static final String SYSTEMPROPERTY_JAVACOMPILER = getSystemProperty("java.compiler");

	public static final String SYSTEMPROPERTY_JAVAVERSION = getSystemProperty("java.version");

	public static final String SYSTEMPROPERTY_JAVAVENDOR = getSystemProperty("java.vendor");

	public static final String SYSTEMPROPERTY_JAVAVENDORURL = getSystemProperty("java.vendor.url");

	public static final String SYSTEMPROPERTY_JAVAHOME = getSystemProperty("java.home");

	public static final String SYSTEMPROPERTY_JAVACLASSVERSION = getSystemProperty("java.class.version");

	public static final String SYSTEMPROPERTY_JAVACLASSPATH = getSystemProperty("java.class.path");

	public static final String SYSTEMPROPERTY_JAVALIBRARYPATH = getSystemProperty("java.library.path");

	public static final String SYSTEMPROPERTY_JAVAIOTMPDIR = getSystemProperty("java.io.tmpdir");

	/**
	 * Null on runtimes that no longer define java.ext.dirs. Every SYSTEMPROPERTY_* field is read
	 * once, at class initialization.
	 */
	public static final String SYSTEMPROPERTY_JAVAEXTDIRS = getSystemProperty("java.ext.dirs");

	public static final String SYSTEMPROPERTY_JAVARTVERSION = getSystemProperty("java.runtime.version");

	// Java specification properties of the running JRE
	public static final String SYSTEMPROPERTY_JAVASPECIFICATIONNAME = getSystemProperty("java.specification.name");

	public static final String SYSTEMPROPERTY_JAVASPECIFICATIONVENDOR = getSystemProperty("java.specification.vendor");

	public static final String SYSTEMPROPERTY_JAVASPECIFICATIONVERSION = getSystemProperty("java.specification.version");

	public static final String SYSTEMPROPERTY_JAVAVMNAME = getSystemProperty("java.vm.name");

	public static final String SYSTEMPROPERTY_JAVAVMVENDOR = getSystemProperty("java.vm.vendor");

	public static final String SYSTEMPROPERTY_JAVAVMVERSION = getSystemProperty("java.vm.version");

	public static final String SYSTEMPROPERTY_OSNAME = getSystemProperty("os.name");

	public static final String SYSTEMPROPERTY_OSARCH = getSystemProperty("os.arch");

	public static final String SYSTEMPROPERTY_OSVERSION = getSystemProperty("os.version");

	public static final String SYSTEMPROPERTY_FILEENCODING = getSystemProperty("file.encoding");

	public static final String SYSTEMPROPERTY_FILESEPARATOR = getSystemProperty("file.separator");

	public static final String SYSTEMPROPERTY_PATHSEPARATOR = getSystemProperty("path.separator");

	/**
	 * appendEndOfLine uses this captured value, so a later System.setProperty("line.separator",
	 * ...) does not change its output.
	 */
	public static final String SYSTEMPROPERTY_LINESEPARATOR = getSystemProperty("line.separator");

	public static final String SYSTEMPROPERTY_USERNAME = getSystemProperty("user.name");

	public static final String SYSTEMPROPERTY_USERHOME = getSystemProperty("user.home");

	public static final String SYSTEMPROPERTY_USERDIR = getSystemProperty("user.dir");

	public static final String SYSTEMPROPERTY_USERLANGUAGE = getSystemProperty("user.language");

	public static final String SYSTEMPROPERTY_USERTIMEZONE = getSystemProperty("user.timezone");

	// special indicator which specifies that Tomcat is used as web application server
	public static final String INDICATOR_TOMCAT = "tomcat";

	// common value definition
	public static final String YES = "Y";
	
	public static final String NO = "N";
	
	public static final String UNKNOWN = "Unknown";
	
	public static final String EMPTY = "";
	
	public static final String START = "Start";


	public static final String GLOBAL_CONTROLOBJECT = "GLOBALOBJ";

	public static final String CONTEXT_INITDATA = "CONTEXT_INITDATA";

	// unified install root directory
	public static final String UNIFIEDROOT = "UNIFIEDROOT";

	public static final String DONTUSEWAS = "DONTUSEWAS";

	public static final String END = "End";

	// XML specific tags etc.
	public static final String XML_IDENTIFICATION_TAG = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

	public static final String XML_IDENTIFICATION_UTF8_TAG = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

	public static final String XML_IDENTIFICATION_ISO8859_1_TAG = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n";

	public static final String XML_STYLESHEET_TEMPLATE_TAG = "<?xml-stylesheet type=\"text/xsl\" href=\"{0}\"?>";

	public static final String XML_STYLESHEET_PATH = "./xsl/";

	public static final String XML_STYLESHEET_PREFIX = "doc";

	public static final String XML_STYLESHEET_EXTENSION = ".xsl";

	public static final String XML_XML_EXTENSION = ".xml";

	/**
	 * Uses eight MessageFormat arguments, {0} to {7}, which fits the ten arguments completeString
	 * always supplies. Arguments are inserted verbatim, so any value that may contain markup
	 * characters needs escapeXMLChars first.
	 */
	public static final String XML_ASF_OBJECTLIST_START_TAG = "<OLi sid=\"{0}\" lang=\"{1}\" sigm=\"{2}\" actcnt=\"{3}\" ccmd=\"{4}\" objt=\"{5}\" server=\"{6}\" appname=\"{7}\">\n"; 
	
	public static final String XML_ASF_OBJECTLIST_END_TAG = "</OLi>\n";
	
	/**
	 * {4} is inserted unchanged between the start tag and the newline, so it can carry nested
	 * markup.
	 */
	public static final String XML_ASF_OBJECT_START_TAG = "<{0} id=\"nv-{1}\" acti=\"{2}\" ro=\"{3}\">\n{4}\n";
	
	public static final String XML_ASF_OBJECT_END_TAG = "</{0}>\n";
	
	public static final String XML_ASF_OBJECT_TITLE_TAG = "<Titl>{0}</Titl>\n";

	public static final String XML_ASF_OMINFO_STARTTAG = "<OMIn>";

	public static final String XML_ASF_OMINFO_ENDTAG = "</OMIn>";

	public static final String XML_ASF_SUBNAV_STARTTAG = "<SubNvg>\n";

	public static final String XML_ASF_SUBNAV_ENDTAG = "</SubNvg>\n";

	public static final String XML_ASF_SUSBNAV_ITEMTAG = "<Item name=\"{0}\" id=\"{1}\"/>\n";

	public static final String XML_ASF_SUSBNAV_PSATTR = "ps";

	public static final String XML_ASF_SUSBNAV_PPATTR = "pp";

	public static final String XML_ASF_SUSBNAV_DYNMATTR = "dynm";
	
	public static final String XML_ASF_SUSBNAV_ATDPATTR = "atdp";
	
	public static final String XML_ASF_SUSBNAV_ENDATTR = "end";

	public static final String XML_ASF_XLISTENER0 = "<ListenerXML>";

	public static final String XML_ASF_XLISTENER1 = "</ListenerXML>";	
	
	public static final String XML_TREE_ROOT_TAG = "Doc XML Tree Root";

	public static final String XML_NVG_CONTENT_ENTRY_TAG = "ASF Navigation Node";

	/**
	 * When the pairs are applied one after another with replaceString, "&" must stay first.
	 * Otherwise the "&" of the entities inserted for the later characters would be escaped again:
	 * "<" would become "&amp;lt;".
	 */
	public static final String [][] XML_SPECIALCHARACTER_REPLACEMENT_ARRAY = {{"&", "&amp;"}, {">", "&gt;"}, {"<", "&lt;"}, {"'", "&apos;"}, {"\"", "&quot;"}};
	
	// this codeblock contains common HTML related information
	// used protocol types within web applications
	public static final String HTTP = "http";

	public static final String HTTPS = "https";

	// - integrated online help path
	// - integrated preview html path
	// Error pages to be transmitted by the servlet
	/*
	 Structure of the error page templates:
	 {0} - String (page title)
	 {1} - String (heading)
	 {2} - String (message text)
	 */
	public static final String HTML_HELP_PATH = "/help/{0}/fsn000en.htm";
	
	public static final String HTML_PREVIEW_PATH = "/html/preview/";

	/**
	 * The braces of the CSS and script bodies are quoted as '{' and '}' so MessageFormat emits
	 * them as literal braces. An unquoted brace would be parsed as an argument such as {0}. A
	 * literal apostrophe in this pattern must be written as two apostrophes.
	 */
	public static final String HTML_LISTENER_ERROR_PAGE = "<!doctype html public \"-//w3c//dtd html 4.0//en\"><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=WINDOWS-1252\"><title>{0}</title><style type=\"text/css\"><!--BODY '{'font-family: arial'}'--></style><script language=\"JavaScript\">function fnStatus() '{'window.status = \"doc3458 {2}\";'}'</script></head><body ONLOAD=\"fnStatus()\"><h1><img src=\"images/docgsmal.gif\" border=\"0\" width=\"100\" height=\"88\" alt=\"\">{1}</h1><p>{2}</p></body></html>";
	
	public static final String HTML_ERROR_PAGE = "<!doctype html public \"-//w3c//dtd html 4.0//en\"><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=WINDOWS-1252\"><title>{0}</title><style type=\"text/css\"><!--BODY '{'font-family: arial'}'--></style></head><body><h1><img src=\"images/docgsmal.gif\" border=\"0\" width=\"100\" height=\"88\" alt=\"\">{1}</h1><p>{2}</p></body></html>";

	// entry list attributes
	public static final String XML_ASF_ENTRYLIST_TAG = "EnLi";

	/**
	 * The *_TAG_IDX numbers are meant as positions in cXmlASFTagList, which getIndexFromXMLTag
	 * returns. For example, "Host" is at position 30, like XML_CFG_HOST_TAG_IDX.
	 */
	public static final int XML_ASF_ENTRYLIST_TAG_IDX = 0;

	public static final String XML_ASF_HELP_TAG = "Help";

	public static final int XML_ASF_HELP_TAG_IDX = 1;

	public static final String XML_ASF_INFO_TAG = "Info";

	public static final int XML_ASF_INFO_TAG_IDX = 2;

	public static final String XML_ASF_PROPERTIES_TAG = "Prop";

	public static final int XML_ASF_PROPERTIES_TAG_IDX = 3;

	public static final String XML_ASF_QPREVIEW_TAG = "QPrv";

	public static final int XML_ASF_QPREVIEW_TAG_IDX = 4;

	public static final String XML_ASF_LRR_TAG = "LRR";

	public static final int XML_ASF_LRR_TAG_IDX = 5;

	public static final String XML_ASF_MENU_TAG = "Menu";

	public static final int XML_ASF_MENU_TAG_IDX = 6;

	public static final String XML_ASF_PARM_TAG = "Parm";

	public static final int XML_ASF_PARM_TAG_IDX = 7;

	public static final String XML_ASF_PARMLIST_TAG = "PaLi";

	public static final int XML_ASF_PARMLIST_TAG_IDX = 8;

	public static final String XML_ASF_SP_TAG = "SPar";

	public static final int XML_ASF_SP_TAG_IDX = 9;

	public static final String XML_ASF_SPPARM_TAG = "SPPa";

	public static final int XML_ASF_SPPARM_TAG_IDX = 10;

	public static final String XML_ASF_ATD_REF_TAG = "ATDR";

	public static final int XML_ASF_ATD_REF_TAG_IDX = 11;

	public static final String XML_ASF_COMMENT_REF_TAG = "CoRe";

	public static final int XML_ASF_COMMENT_REF_TAG_IDX = 12;

	public static final String XML_ASF_INFO_REF_TAG = "InRe";

	public static final int XML_ASF_INFO_REF_TAG_IDX = 13;

	public static final String XML_ASF_LTD_REF_TAG = "LTDR";

	public static final int XML_ASF_LTD_REF_TAG_IDX = 14;

	public static final String XML_ASF_MENU_REF_TAG = "MeRe";

	public static final int XML_ASF_MENU_REF_TAG_IDX = 15;

	public static final String XML_ASF_PARM_REF_TAG = "PaRe";

	public static final int XML_ASF_PARM_REF_TAG_IDX = 16;

	public static final String XML_ASF_REF_TAG = "Ref";

	public static final int XML_ASF_REF_TAG_IDX = 17;

	public static final String XML_ASF_SP_REF_TAG = "SPRe";

	public static final int XML_ASF_SP_REF_TAG_IDX = 18;

	public static final String XML_ASF_SPPARM_REF_TAG = "SPPR";

	public static final int XML_ASF_SPPARM_REF_TAG_IDX = 19;

	public static final String XML_ASF_SEARCHRESULT_TAG = "SRes";

	public static final int XML_ASF_SEARCHRESULT_TAG_IDX = 20;

	public static final String XML_ASF_HISTLIST_TAG = "HiLi";

	public static final int XML_ASF_HISTLIST_TAG_IDX = 21;

	public static final String XML_ASF_UNKNOWN_REF_TAG = "UnRe";

	public static final int XML_ASF_UNKNOWN_REF_TAG_IDX = 22;

	public static final String XML_ASF_LTD_CONTENT_TAG = "LRes";

	public static final int XML_ASF_LTD_CONTENT_TAG_IDX = 23;

	public static final String XML_ASF_TERMINATION_TAG = "Term";

	public static final int XML_ASF_TERMINATION_TAG_IDX = 24;

	public static final String XML_ASF_OBJECTLIST_TAG = "OLi";

	public static final int XML_ASF_OBJECTLIST_TAG_IDX = 25;

	public static final String XML_ASF_USER_PROP_TAG = "UPrp";

	public static final int XML_ASF_USER_PROP_TAG_IDX = 26;

	public static final String XML_ASF_RESULT_ENTRY_TAG = "ReEn";

	public static final int XML_ASF_RESULT_ENTRY_TAG_IDX = 27;

	public static final String XML_ASF_ADMIN_TAG = "Admin";

	public static final int XML_ASF_ADMIN_TAG_IDX = 28;

	public static final String XML_ASF_SEARCHPARAMETER_TAG = "FDlg";

	public static final int XML_ASF_SEARCHPARAMETER_TAG_IDX = 29;

	public static final String XML_CFG_NW_CONFIGURATION_TAG = "DocNetworkConfiguration";

	public static final int XML_CFG_NW_CONFIGURATION_TAG_IDX = 29;

	public static final String XML_CFG_HOST_TAG = "Host";

	public static final int XML_CFG_HOST_TAG_IDX = 30;

	public static final String XML_CFG_CONNECTION_TAG = "Connection";

	public static final int XML_CFG_CONNECTION_TAG_IDX = 31;

	public static final String XML_CFG_CONFIGURATION_TAG = "DocConfiguration";

	public static final int XML_CFG_CONFIGURATION_TAG_IDX = 32;

	public static final String XML_CFG_XSL_CONVERSION_TAG = "DocXSLConversion";

	public static final int XML_CFG_XSL_CONVERSION_TAG_IDX = 33;

	public static final String XML_CFG_LOGGING_TAG = "Logging";

	public static final int XML_CFG_LOGGING_TAG_IDX = 34;

	public static final String XML_CFG_TRACING_TAG = "Tracing";

	public static final int XML_CFG_TRACING_TAG_IDX = 35;

	public static final String XML_CFG_ASFSERVLET_TAG = "ASFServlet";

	public static final int XML_CFG_ASFSERVLET_TAG_IDX = 36;

	public static final String XML_CFG_PREVIEW_TAG = "Preview";

	public static final int XML_CFG_PREVIEW_TAG_IDX = 37;

	public static final String XML_CFG_PREVIEW_TRANSFORM_TAG = "Transform";

	public static final int XML_CFG_PREVIEW_TRANSFORM_TAG_IDX = 38;

	public static final String XML_CFG_SECURITY_TAG = "Security";

	public static final int XML_CFG_SECURITY_TAG_IDX = 39;

	public static final String XML_CFG_SPELLCHECK_TAG = "Spellcheck";

	public static final int XML_CFG_SPELLCHECK_TAG_IDX = 40;

	public static final String XML_CFG_NLS_TAG = "NLS";

	public static final int XML_CFG_NLS_TAG_IDX = 41;

	public static final String XML_CFG_NETWORK_TAG = "Network";

	public static final int XML_CFG_NETWORK_TAG_IDX = 42;

	public static final String XML_CFG_TESTENV_TAG = "TestEnv";

	public static final int XML_CFG_TESTENV_TAG_IDX = 43;

	public static final String XML_CFG_XSL_TAG = "XSL";

	public static final int XML_CFG_XSL_TAG_IDX = 44;

	public static final String XML_CFG_XSLCONVERSION_TAG = "XSLConversion";

	public static final int XML_CFG_XSLCONVERSION_TAG_IDX = 45;

	public static final String XML_CFG_BUTTON_LIST_TAG = "ButtonList";

	public static final int XML_CFG_BUTTON_LIST_TAG_IDX = 46;

	public static final String XML_CFG_CLIENT_BUTTONS_TAG = "ClientButtons";

	public static final int XML_CFG_CLIENT_BUTTONS_TAG_IDX = 47;

	public static final String XML_CFG_CLIENT_MENUS_TAG = "ClientMenus";

	public static final int XML_CFG_CLIENT_MENUS_TAG_IDX = 48;

	public static final String XML_CFG_CLIENT_TOOLBAR_TAG = "ClientToolbar";

	public static final int XML_CFG_CLIENT_TOOLBAR_TAG_IDX = 49;

	public static final String XML_CFG_EDITOR_BUTTONS_TAG = "EditorButtons";

	public static final int XML_CFG_EDITOR_BUTTONS_TAG_IDX = 50;

	public static final String XML_CFG_EDITOR_TOOLBAR_TAG = "EditorToolbar";

	public static final int XML_CFG_EDITOR_TOOLBAR_TAG_IDX = 51;

	public static final String XML_CFG_MAILING_TAG = "Mailing";

	public static final int XML_CFG_MAILING_TAG_IDX = 52;

	public static final String XML_CFG_PREVIEW_TRANSFORM_PATH_TAG = "Path";

	public static final int XML_CFG_PREVIEW_TRANSFORM_PATH_TAG_IDX = 53;

	public static final String XML_CFG_SPELLCHECK_CONFIGURATION_TAG = "DocSpellcheckConfiguration";

	public static final int XML_CFG_SPELLCHECK_CONFIGURATION_TAG_IDX = 54;

	public static final String XML_CFG_JFROST_TAG = "JFrost";

	public static final int XML_CFG_JFROST_TAG_IDX = 55;

	public static final String XML_BASE_DOCNLS_TAG = "DocNLS";

	public static final int XML_BASE_DOCNLS_TAG_IDX = 56;

	public static final String XML_NLS_CFG_LABEL_TAG = "Label";

	public static final int XML_NLS_CFG_LABEL_TAG_IDX = 57;
	
	public static final String XML_CFG_BUTTON_SET_TAG = "ButtonSet";
	
	public static final int XML_CFG_BUTTON_SET_TAG_IDX = 58;
	
	public static final String XML_ASF_DBLIST_TAG = "List";
	
	public static final int XML_ASF_DBLIST_TAG_IDX = 59;
	
	public static final String XML_ASF_REF_TYPE_DBLIST ="ListRef";
	
	public static final int XML_ASF_DBLIST_REF_TAG_IDX = 60;
	
	// Parameters for Admin Client
	public static final String XML_CFG_ADMCLIENT_EDITOR_TAG = "AdmClientEditor";
	
	public static final int XML_CFG_ADMCLIENT_EDITOR_TAG_IDX = 61;
	
	public static final String XML_CFG_JRULES_TAG = "JRules";
	
	public static final int XML_CFG_JRULES_TAG_IDX = 62;
	
	public static final String XML_CFG_ADMCLIENT_PARAMETER_TAG = "AdmClientParameter";
	
	public static final int XML_CFG_ADMCLIENT_PARAMETER_TAG_IDX = 63;
	
	public static final String XML_CFG_PDFCONFIG_TAG = "PDFConfig";
	
	public static final int XML_CFG_PDFCONFIG_TAG_IDX = 64;
	
	public static final String XML_CFG_DCFCOMMANDS_TAG = "DCFCommands";
	
	public static final int XML_CFG_DCFCOMMANDS_TAG_IDX = 65;
	
	public static final String XML_ASF_DYNAMIC_MENU_TAG = "Dynm";
	
	public static final int XML_ASF_DYNAMIC_MENU_TAG_IDX = 66;
	
	public static final String XML_ASF_LIST_ENTRY_TAG = "LisE";
	
	public static final int XML_ASF_LIST_ENTRY_TAG_IDX = 67;
	
	public static final String XML_ASF_ATD_PARAMETERS_TAG = "Atdp";
	
	public static final int XML_ASF_ATD_PARAMETERS_TAG_IDX = 68;
	
	/**
	 * Same text as XML_ASF_ATD_PARAMETERS_TAG. getIndexFromXMLTag("Atdp") therefore returns 68,
	 * the first of the two entries, and never 69.
	 */
	public static final String XML_ASF_ATDPARMLIST_TAG = "Atdp";
	
	public static final int XML_ASF_ATDPARMLIST_TAG_IDX = 69;
	
	public static final String XML_ASF_ATDPARM_REF_TAG = "ATPR";
	
	public static final int XML_ASF_ATDPARM_REF_TAG_IDX = 70;


	/*
	 language and dictionary constants SPELLCHECK  SPELLCHECK
	 */
	// language constants (uppercase)
	public static final String LANGUAGE_DANISH = "DANISH";
	
	public static final String LANGUAGE_DUTCH = "DUTCH";
	
	public static final String LANGUAGE_ENGLISH = "ENGLISH";
	
	public static final String LANGUAGE_FRENCH = "FRENCH";
	
	public static final String LANGUAGE_GERMAN = "GERMAN";
	
	public static final String LANGUAGE_SPANISH = "SPANISH";

	// language code constants (lowercase)
	public static final String LANGUAGECODE_DANISH = "da"; // da:DANISH

	public static final String LANGUAGECODE_DUTCH = "nl"; // nl:DUTCH

	public static final String LANGUAGECODE_ENGLISH = "en"; // en:ENGLISH

	public static final String LANGUAGECODE_FRENCH = "fr"; // fr:FRENCH

	public static final String LANGUAGECODE_GERMAN = "de"; // de:GERMAN

	public static final String LANGUAGECODE_SPANISH = "es"; // es:SPANISH

	// this codeblock contains all AVAILABLE languages
	// Please note: the array is kept in order to keep the dependencies between all
	// corresponding languagecode constants (lowercase) and language constants (uppercase)
	public static final String[] LANGUAGE_ARRAY = {LANGUAGE_DANISH, LANGUAGE_DUTCH, LANGUAGE_ENGLISH, LANGUAGE_FRENCH, LANGUAGE_GERMAN, LANGUAGE_SPANISH};

	/**
	 * Each row holds the code in column 0 and the name in column 1.
	 * lookupArray(LANGUAGECODE_LANGUAGE_ARRAY, "de", 0) gives "GERMAN", and key index 1 maps the
	 * other way.
	 */
	public static final String[][] LANGUAGECODE_LANGUAGE_ARRAY = {
		{LANGUAGECODE_DANISH, LANGUAGE_DANISH},
		{LANGUAGECODE_DUTCH, LANGUAGE_DUTCH},
		{LANGUAGECODE_ENGLISH, LANGUAGE_ENGLISH},
		{LANGUAGECODE_FRENCH, LANGUAGE_FRENCH},
		{LANGUAGECODE_GERMAN, LANGUAGE_GERMAN},
		{LANGUAGECODE_SPANISH, LANGUAGE_SPANISH}};

	// the default language related constants
	public static final String DEFAULT_LANGUAGECODE = LANGUAGECODE_ENGLISH;

	public static final String DEFAULT_LANGUAGE = LANGUAGE_ENGLISH;

	// dictionary file related constants
	// the current restricted group of languages with dictionaries
	// !!! ATTENTION !!!
	// All dictionary names and the DICTIONARYFILE_ARRAY must have the same order
	// i.e. the corresponding dictionary to the n-th dictionary name is THE n-th dictionary in th dictionary array
	// DEFAULT PART
	public static final String DICTFILE_EXTENSION = ".dic";
	
	public static final String DICTFILE_ADDENDA = "addenda" + DICTFILE_EXTENSION;
	
	public static final String DICTFILE_AFRIKAAN = "afrikaan" + DICTFILE_EXTENSION;
	
	public static final String DICTFILE_AKTUEEL = "aktueel" + DICTFILE_EXTENSION;
	
	public static final String DICTFILE_AUS = "aus" + DICTFILE_EXTENSION;
	
	public static final String DICTFILE_BRASIL = "brasil" + DICTFILE_EXTENSION;
	
	public static final String DICTFILE_CANADIEN = "canadien" + DICTFILE_EXTENSION;
	
	public static final String DICTFILE_CATALA = "catala" + DICTFILE_EXTENSION;
	
	public static final String DICTFILE_DANSK = "dansk" + DICTFILE_EXTENSION;
	
	public static final String DICTFILE_DEUTSCH = "deutsch" + DICTFILE_EXTENSION;
	
	public static final String DICTFILE_DEUTSCH2 = "deutsch2" + DICTFILE_EXTENSION;
	
	public static final String DICTFILE_DSCHWEIZ = "dschweiz" + DICTFILE_EXTENSION;
	
	public static final String DICTFILE_ESPANA = "espana" + DICTFILE_EXTENSION;
	
	public static final String DICTFILE_FRANCAIS = "francais" + DICTFILE_EXTENSION;
	
	public static final String DICTFILE_ISLENSK = "islensk" + DICTFILE_EXTENSION;
	
	public static final String DICTFILE_ITALIANO = "italiano" + DICTFILE_EXTENSION;
	
	public static final String DICTFILE_NEDERLND = "nederlnd" + DICTFILE_EXTENSION;
	
	public static final String DICTFILE_NEDPLUS = "nedplus" + DICTFILE_EXTENSION;
	
	public static final String DICTFILE_NORBOK = "norbok" + DICTFILE_EXTENSION;
	
	public static final String DICTFILE_NORNYN = "nornyn" + DICTFILE_EXTENSION;
	
	public static final String DICTFILE_PORTUGAL = "portugal" + DICTFILE_EXTENSION;
	
	public static final String DICTFILE_SUOMI = "suomi" + DICTFILE_EXTENSION;
	
	public static final String DICTFILE_SVENSK = "svensk" + DICTFILE_EXTENSION;
	
	public static final String DICTFILE_UK = "uk" + DICTFILE_EXTENSION;
	
	public static final String DICTFILE_US = "us" + DICTFILE_EXTENSION;
	// BACKMAP CODE
	// These constants are needed in order to keep the static information of
	// the Doc Connect configuration for Eclipse purposes consistent
	public static final String DICTNAME_ADDENDA = "DICTNAME_ADDENDA";
	
	public static final String DICTNAME_AFRIKAAN = "DICTNAME_AFRIKAAN";
	
	public static final String DICTNAME_AKTUEEL = "DICTNAME_AKTUEEL";
	
	public static final String DICTNAME_AUS = "DICTNAME_AUS";
	
	public static final String DICTNAME_BRASIL = "DICTNAME_BRASIL";
	
	public static final String DICTNAME_CANADIEN = "DICTNAME_CANADIEN";
	
	public static final String DICTNAME_CATALA = "DICTNAME_CATALA";
	
	public static final String DICTNAME_DANSK = "DICTNAME_DANSK";
	
	public static final String DICTNAME_DEUTSCH = "DICTNAME_DEUTSCH";
	
	public static final String DICTNAME_DEUTSCH2 = "DICTNAME_DEUTSCH2";
	
	public static final String DICTNAME_DSCHWEIZ = "DICTNAME_DSCHWEIZ";
	
	public static final String DICTNAME_ESPANA = "DICTNAME_ESPANA";
	
	public static final String DICTNAME_FRANCAIS = "DICTNAME_FRANCAIS";
	
	public static final String DICTNAME_ISLENSK = "DICTNAME_ISLENSK";
	
	public static final String DICTNAME_ITALIANO = "DICTNAME_ITALIANO";
	
	public static final String DICTNAME_NEDERLND = "DICTNAME_NEDERLND";
	
	public static final String DICTNAME_NEDPLUS = "DICTNAME_NEDPLUS";
	
	public static final String DICTNAME_NORBOK = "DICTNAME_NORBOK";
	
	public static final String DICTNAME_NORNYN = "DICTNAME_NORNYN";
	
	public static final String DICTNAME_PORTUGAL = "DICTNAME_PORTUGAL";
	
	public static final String DICTNAME_SUOMI = "DICTNAME_SUOMI";
	
	public static final String DICTNAME_SVENSK = "DICTNAME_SVENSK";
	
	public static final String DICTNAME_UK = "DICTNAME_UK";
	
	public static final String DICTNAME_US = "DICTNAME_US";
	
	// this array contains all dictionaryname constants

	public static final String[] DICTIONARYFILE_ARRAY = {
		DICTNAME_ADDENDA,
		DICTNAME_AFRIKAAN,
		DICTNAME_AKTUEEL,
		DICTNAME_AUS,
		DICTNAME_BRASIL,
		DICTNAME_CANADIEN,
		DICTNAME_CATALA,
		DICTNAME_DANSK,
		DICTNAME_DEUTSCH,
		DICTNAME_DEUTSCH2,
		DICTNAME_DSCHWEIZ,
		DICTNAME_ESPANA,
		DICTNAME_FRANCAIS,
		DICTNAME_ISLENSK,
		DICTNAME_ITALIANO,
		DICTNAME_NEDERLND,
		DICTNAME_NEDPLUS,
		DICTNAME_NORBOK,
		DICTNAME_NORNYN,
		DICTNAME_PORTUGAL,
		DICTNAME_SUOMI,
		DICTNAME_SVENSK,
		DICTNAME_UK,
		DICTNAME_US};
	// this array contains all dictionary filenames for the URW dictionaries and the additinal addenda dictionary
	// Please note: the order is important in order to keep the one by one depencies between the following two arrays
	// matching !!!!
	public static final String[] DICTIONARYFILENAME_ARRAY = {
		DICTFILE_ADDENDA,
		DICTFILE_AFRIKAAN,
		DICTFILE_AKTUEEL,
		DICTFILE_AUS,
		DICTFILE_BRASIL,
		DICTFILE_CANADIEN,
		DICTFILE_CATALA,
		DICTFILE_DANSK,
		DICTFILE_DEUTSCH,
		DICTFILE_DEUTSCH2,
		DICTFILE_DSCHWEIZ,
		DICTFILE_ESPANA,
		DICTFILE_FRANCAIS,
		DICTFILE_ISLENSK,
		DICTFILE_ITALIANO,
		DICTFILE_NEDERLND,
		DICTFILE_NEDPLUS,
		DICTFILE_NORBOK,
		DICTFILE_NORNYN,
		DICTFILE_PORTUGAL,
		DICTFILE_SUOMI,
		DICTFILE_SVENSK,
		DICTFILE_UK,
		DICTFILE_US};
	// this array contains all dictionaryfilename/dictionaryname pairs for the URW dictionaries
	public static final String[][] DICTIONARYFILE_DICTIONARYNAME_ARRAY = {
		{DICTFILE_ADDENDA, DICTNAME_ADDENDA},
		{DICTFILE_AFRIKAAN, DICTNAME_AFRIKAAN},
		{DICTFILE_AKTUEEL, DICTNAME_AKTUEEL},
		{DICTFILE_AUS, DICTNAME_AUS},
		{DICTFILE_BRASIL, DICTNAME_BRASIL},
		{DICTFILE_CANADIEN, DICTNAME_CANADIEN},
		{DICTFILE_CATALA, DICTNAME_CATALA},
		{DICTFILE_DANSK, DICTNAME_DANSK},
		{DICTFILE_DEUTSCH, DICTNAME_DEUTSCH},
		{DICTFILE_DEUTSCH2, DICTNAME_DEUTSCH2},
		{DICTFILE_DSCHWEIZ, DICTNAME_DSCHWEIZ},
		{DICTFILE_ESPANA, DICTNAME_ESPANA},
		{DICTFILE_FRANCAIS, DICTNAME_FRANCAIS},
		{DICTFILE_ISLENSK, DICTNAME_ISLENSK},
		{DICTFILE_ITALIANO, DICTNAME_ITALIANO},
		{DICTFILE_NEDERLND, DICTNAME_NEDERLND},
		{DICTFILE_NEDPLUS, DICTNAME_NEDPLUS},
		{DICTFILE_NORBOK, DICTNAME_NORBOK},
		{DICTFILE_NORNYN, DICTNAME_NORNYN},
		{DICTFILE_PORTUGAL, DICTNAME_PORTUGAL},
		{DICTFILE_SUOMI, DICTNAME_SUOMI},
		{DICTFILE_SVENSK, DICTNAME_SVENSK},
		{DICTFILE_UK, DICTNAME_UK},
		{DICTFILE_US, DICTNAME_US}
	};
	// this constant specifies the default value when no other name for the URW dictionary
	// specified within the configuration file
	// IMPORTANT: The default must be included within the set of dictionary file names
	public static final String DEFAULT_DICTIONARYFILE = DICTFILE_US;
	
	// String used to define JFrost spellcheck dll or so modules
	public static final boolean JFROSTSUPPORT = true;    // true: JFrost installed
	
	public static final String JFROST_DICTFILE_LOCAL_DA_DK = "da-DK";
	
	public static final String JFROST_DICTFILE_LOCAL_DE_DE_REFORM = "de-DE-Reform";
	
	public static final String JFROST_DICTFILE_LOCAL_DE_DE_PREREFORM = "de-DE-Prereform";
	
	public static final String JFROST_DICTFILE_LOCAL_DE_CH = "de-CH";
	
	public static final String JFROST_DICTFILE_LOCAL_ES_ES = "es-ES";
	
	public static final String JFROST_DICTFILE_LOCAL_FR_FR = "fr-FR";
	
	public static final String JFROST_DICTFILE_LOCAL_NL_NL = "nl-NL";
	
	public static final String JFROST_DICTFILE_LOCAL_EN_GB = "en-GB";
	
	public static final String JFROST_DICTFILE_LOCAL_EN_US = "en-US";
	
	public static final String JFROST_DICTFILE_LOCAL_FR_CA = "fr-CA";
	// this multidimensional array represents the local manager name, local manager dictfilename and URW/IBM dictionary names and dictionaryfile names matrix
	public static final String[][] JFROST_POE_DICTIONARYNAME_FILENAME_MATRIX = {
		{JFROST_DICTFILE_LOCAL_DA_DK, DICTFILE_DANSK},// "da-DK"
		{JFROST_DICTFILE_LOCAL_DE_DE_PREREFORM, DICTFILE_DEUTSCH}, // "de-DE-Prereform"
		{JFROST_DICTFILE_LOCAL_DE_DE_REFORM, DICTFILE_DEUTSCH2}, // "de-DE-Reform"
		{JFROST_DICTFILE_LOCAL_DE_CH, DICTFILE_DSCHWEIZ}, // "de-CH"
		{JFROST_DICTFILE_LOCAL_ES_ES, DICTFILE_ESPANA}, // "es-ES"
		{JFROST_DICTFILE_LOCAL_FR_FR, DICTFILE_FRANCAIS}, // fr-FR
		{JFROST_DICTFILE_LOCAL_FR_CA, DICTFILE_CANADIEN}, // fr-CA
		{JFROST_DICTFILE_LOCAL_NL_NL, DICTFILE_NEDERLND}, // "nl-NL"
		{JFROST_DICTFILE_LOCAL_NL_NL, DICTFILE_NEDPLUS}, // "nl-NL"
		{JFROST_DICTFILE_LOCAL_EN_GB, DICTFILE_UK}, // "en-GB"
		{JFROST_DICTFILE_LOCAL_EN_US, DICTFILE_US}}; // en-US

	// this multidimensional array represents the generic dictionary names and the local poe manager names
	public static final String[][] JFROST_GENERICDICTFILENAME_DICTIONARYNAME_MATRIX = {
		{JFROST_DICTFILE_LOCAL_DA_DK, DICTNAME_DANSK},// da-DK
		{JFROST_DICTFILE_LOCAL_DE_DE_PREREFORM, DICTNAME_DEUTSCH}, // de-DE-Prereform
		{JFROST_DICTFILE_LOCAL_DE_DE_REFORM, DICTNAME_DEUTSCH2}, // de-DE-Reform
		{JFROST_DICTFILE_LOCAL_DE_CH, DICTNAME_DSCHWEIZ}, // de-CH
		{JFROST_DICTFILE_LOCAL_ES_ES, DICTNAME_ESPANA}, // es-ES
		{JFROST_DICTFILE_LOCAL_FR_FR, DICTNAME_FRANCAIS}, // fr-FR
		{JFROST_DICTFILE_LOCAL_FR_CA, DICTNAME_CANADIEN}, // fr-CA
		{JFROST_DICTFILE_LOCAL_NL_NL, DICTNAME_NEDERLND}, // nl-NL
		{JFROST_DICTFILE_LOCAL_NL_NL, DICTNAME_NEDPLUS}, // nl-NL
		{JFROST_DICTFILE_LOCAL_EN_GB, DICTNAME_UK}, // en-GB
		{JFROST_DICTFILE_LOCAL_EN_US, DICTNAME_US}}; // en-US

	/**
	 * The positions here match the rows of the two JFROST matrices above, including "nl-NL" twice.
	 * getArrayIndex and lookupArray stop at the first match, so "nl-NL" resolves to position 7
	 * (nederlnd.dic / DICTNAME_NEDERLND), never to the nedplus row. buildHashtable keeps the later
	 * row instead, so there "nl-NL" maps to nedplus.dic.
	 */
	public static final String[] JFROST_GENERICDICTIONARY_ARRAY = {
		JFROST_DICTFILE_LOCAL_DA_DK, // da-DK
		JFROST_DICTFILE_LOCAL_DE_DE_PREREFORM, // de-DE-Prereform
		JFROST_DICTFILE_LOCAL_DE_DE_REFORM, // de-DE-Reform
		JFROST_DICTFILE_LOCAL_DE_CH, // de-CH
		JFROST_DICTFILE_LOCAL_ES_ES, // es-ES
		JFROST_DICTFILE_LOCAL_FR_FR, // fr-FR
		JFROST_DICTFILE_LOCAL_FR_CA, // fr-CA
		JFROST_DICTFILE_LOCAL_NL_NL, // nl-NL
		JFROST_DICTFILE_LOCAL_NL_NL, // nl-NL
		JFROST_DICTFILE_LOCAL_EN_GB, // en-GB
		JFROST_DICTFILE_LOCAL_EN_US}; // en-US
	/*
	 Constant definition of the token types
	 Please note: Some of the token types are part of JFrost
	 */
	// --- basic token types ---
	public static final int TOKEN_TYPE_UNKNOWN = 0; ////this is the simple matching type
	
	/**
	 * IGNORETOKENTYPE_ARRAY repeats these numbers as strings, keyed by the constant names. A value
	 * changed here must also be changed there.
	 */
	public static final int TOKEN_TYPE_PUNCTUATION = 1;
	
	public static final int TOKEN_TYPE_SENTENCE_BREAK = 2; ////this may or may not be a true sentence, but is probably the end of some grammatical block
	
	public static final int TOKEN_TYPE_PARAGRAPH_BREAK = 3; ////this is the largest scoping end for grammatical blocks which will effect the prediction finder.
	
	public static final int TOKEN_TYPE_WHITESPACE = 10;
	// -- basic reserved range 100-200  ----

	public static final int TOKEN_TYPE_URL = 104;
	
	public static final int TOKEN_TYPE_EMAIL = 102;
	
	public static final int TOKEN_TYPE_FILEPATH = 101;
	
	public static final int TOKEN_TYPE_NUMBER = 103;
	
	public static final int TOKEN_TYPE_DATE = 105;
	
	public static final int TOKEN_TYPE_TIME = 106;
	
	public static final int TOKEN_TYPE_VERSION = 500;
	
	public static final int TOKEN_TYPE_TEL = 108;
	
	public static final int TOKEN_TYPE_CURRENCY = 109;
	
	public static final int TOKEN_TYPE_WORDLIKESEQUENCE = 100;
	// --- English Tokens  ---
	////words    

	public static final int TOKEN_TYPE_WORD = 200;
	
	public static final int TOKEN_TYPE_LOWERCASEWORD = 201;
	
	public static final int TOKEN_TYPE_UPPERCASEWORD = 202;
	// these types may or may not be supported by the automata and subsequent systems   

	public static final int TOKEN_TYPE_CAPITALIZEDWORD = 203;
	
	public static final int TOKEN_TYPE_ACRONYM = 205;
	
	public static final int TOKEN_TYPE_ROMAN = 206;
	// --- Japanese Tokens  --- 
	////these types may or may not be supported by the automata and subsequent systems
	////basic ranges

	public static final int TOKEN_TYPE_IDEOGRAPHIC = 300;
	
	public static final int TOKEN_TYPE_JAPANESE_HIRAGANA = 301;
	
	public static final int TOKEN_TYPE_HAN = 302;
	
	public static final int TOKEN_TYPE_KOREAN = 303;
	
	public static final int TOKEN_TYPE_JAPANESE_KATAKANA = 304;
	// Middle East area supporting

	public static final int TOKEN_TYPE_ARABIC = 310;
	
	public static final int TOKEN_TYPE_HEBREW = 311;
	// East Asia area supporting
	////targets for syllable builders

	public static final int TOKEN_TYPE_THAI = 320;
	
	public static final int TOKEN_TYPE_LAO = 321;
	// South Asia area supporting

	public static final int TOKEN_TYPE_DEVANAGARI = 330;
	// --- CJK Tokens  ---

	public static final int TOKEN_TYPE_CJKNUMBER = 400;
	
	public static final int TOKEN_TYPE_CJKDATE = 401;
	
	public static final int TOKEN_TYPE_CJKNUMBER1 = 490;
	// --- Chinese Tokens  ---

	public static final int TOKEN_TYPE_ZH_IDEO_NUMBER = 420;
	
	public static final int TOKEN_TYPE_ZH_IDEO_LARGE_NUMBER = 421;
	
	public static final int TOKEN_TYPE_ZH_IDEO_SEQUENCE = 425;

	/*
	 String array which contains all the token types which may be ignored or used
	 as ignore values for the spellcheck ApObj
	 */
	public static final String IGNORETOKENTYPEUSEDINCONFIGURATION_ARRAY[] = {
		"TOKEN_TYPE_ACRONYM",
		"TOKEN_TYPE_CAPITALIZEDWORD",
		"TOKEN_TYPE_CURRENCY",
		"TOKEN_TYPE_DATE",
		"TOKEN_TYPE_EMAIL",
		"TOKEN_TYPE_FILEPATH",
		"TOKEN_TYPE_LOWERCASEWORD",
		"TOKEN_TYPE_NUMBER",
		"TOKEN_TYPE_PARAGRAPH_BREAK",
		"TOKEN_TYPE_PUNCTUATION",
		"TOKEN_TYPE_ROMAN",
		"TOKEN_TYPE_SENTENCE_BREAK",
		"TOKEN_TYPE_TEL",
		"TOKEN_TYPE_TIME",
		"TOKEN_TYPE_UNKNOWN",
		"TOKEN_TYPE_UPPERCASEWORD",
		"TOKEN_TYPE_URL",
		"TOKEN_TYPE_VERSION",
		"TOKEN_TYPE_WHITESPACE",
		"TOKEN_TYPE_WORD",
		"TOKEN_TYPE_WORDLIKESEQUENCE"};

	/*
	 This ignore token type array is used in order to translate configuration
	 related token type names and their corresponding values. The token values
	 are the corresponding values of the JFrost/URW dictionary !!
	 */
	public static final String IGNORETOKENTYPE_ARRAY[][] = {
		{"TOKEN_TYPE_ACRONYM", "205"},
		{"TOKEN_TYPE_ARABIC", "310"},
		{"TOKEN_TYPE_CAPITALIZEDWORD", "203"},
		{"TOKEN_TYPE_CJKDATE", "401"},
		{"TOKEN_TYPE_CJKNUMBER", "400"},
		{"TOKEN_TYPE_CJKNUMBER1", "490"},
		{"TOKEN_TYPE_CURRENCY", "109"},
		{"TOKEN_TYPE_DATE", "105"},
		{"TOKEN_TYPE_DEVANAGARI", "330"},
		{"TOKEN_TYPE_EMAIL", "102"},
		{"TOKEN_TYPE_FILEPATH", "101"},
		{"TOKEN_TYPE_HAN", "302"},
		{"TOKEN_TYPE_HEBREW", "311"},
		{"TOKEN_TYPE_IDEOGRAPHIC", "300"},
		{"TOKEN_TYPE_JAPANESE_HIRAGANA", "301"},
		{"TOKEN_TYPE_JAPANESE_KATAKANA", "304"},
		{"TOKEN_TYPE_KOREAN", "303"},
		{"TOKEN_TYPE_LAO", "321"},
		{"TOKEN_TYPE_LOWERCASEWORD", "201"},
		{"TOKEN_TYPE_NUMBER", "103"},
		{"TOKEN_TYPE_PARAGRAPH_BREAK", "3"},
		{"TOKEN_TYPE_PUNCTUATION", "1"},
		{"TOKEN_TYPE_ROMAN", "206"},
		{"TOKEN_TYPE_SENTENCE_BREAK", "2"},
		{"TOKEN_TYPE_TEL", "108"},
		{"TOKEN_TYPE_THAI", "320"},
		{"TOKEN_TYPE_TIME", "106"},
		{"TOKEN_TYPE_UNKNOWN", "0"},
		{"TOKEN_TYPE_UPPERCASEWORD", "202"},
		{"TOKEN_TYPE_URL", "104"},
		{"TOKEN_TYPE_VERSION", "500"},
		{"TOKEN_TYPE_WHITESPACE", "10"},
		{"TOKEN_TYPE_WORD", "200"},
		{"TOKEN_TYPE_WORDLIKESEQUENCE", "100"},
		{"TOKEN_TYPE_ZH_IDEO_LARGE_NUMBER", "421"},
		{"TOKEN_TYPE_ZH_IDEO_NUMBER", "420"},
		{"TOKEN_TYPE_ZH_IDEO_SEQUENCE", "425"}
	};

	/*
	 String array which is used as default array of available dictionaries when checking a document
	 */
	public static final String[] DEFAULT_JFROST_ENABLEDDICTIONARYLIST = {
		JFROST_DICTFILE_LOCAL_EN_US};
	/*
	 This integer constant configures the maximum number of correct suggestions for incorrect
	 words which are returned by JFrost.
	 */
	public static final int DEFAULT_JFROST_MAXNUMBEROFSUGGESTIONS = 5;
	/*
	 This constant configures the default language code of the lexical analyzer.
	 Possible values are defined by the default language codes within the DocBasics
	 constants
	 */
	public static final String DEFAULT_JFROST_LEXANALYZERLANGUAGECODE = LANGUAGECODE_ENGLISH;
	// this constant defines the default initialization value as a String
	public static final String DEFAULT_JFROST_ADDENDADICTIONARY = DICTFILE_ADDENDA;
	/*
	 system environment indicators or environment types
	 */
	public static final int ENV_UNKNOWN = -1;
	
	public static final String ENV_UNKNOWN_TEXT = "Unknown or Not Speificied Environment";
	
	public static final int ENV_SERVER = 0;

	public static final String ENV_SERVER_TEXT = "Server Environment";
	
	public static final int ENV_JAVANATIVE = 1;
	
	public static final String ENV_JAVANATIVE_TEXT = "Java Native Environment";
	
	public static final int ENV_SWT = 2;
	
	public static final String ENV_SWT_TEXT = "SWT Environment";
	
	public static final int ENV_ECLIPSE = 3;
	
	public static final String ENV_ECLIPSE_TEXT = "Eclipse Environment";
	
	public static final int ENV_STATICWEB = 4;
	
	public static final String ENV_STATICWEB_TEXT = "Static Web Environment";

	/*
	 MQ specific constants
	 */
	// this constant defines the default timeout in order to retrieve a message
	// available within the MQ queue of the client
	// i.e. 3600 seconds = 1 hour
	public static final int DEFAULT_MQ_TIMEOUT = 3600;

	// this constant defines the default threshold value for the waiting time in the response handler
	public static final int DEFAULT_MQ_THRESHOLD = 50;

	// this constant defines the default intervall time between two background host/mailing
	public static final int DEFAULT_MQ_WAITINTERVALL = 120;
	
	// constants used as identifier of the particular communication partners
	public static final String SERVERUID = "serveruid";
	
	public static final String CLIENTUID = "clientuid";

	// this constant configures which (security) password encryption class is used within the ASF
	public static final String DEFAULT_PASSWORD_SECURITY_CLASS = "com.ibm.doc.security.DocSecurityImplementation";

	// this constant defines which parser will be used by the ASF to parse XML documents
	public static final String XML_DEFAULT_PARSER_NAME = "javax.xml.parsers.SAXParser";

	public static final String XML_ATTRIB_VALUE_ACTIVE = "Y";

	public static final String XML_ATTRIB_VALUE_INACTIVE = "N";

	public static final String XML_ATTRIB_VALUE_ACTIVE_EXT = "E";

	public static final String XML_ATTRIB_VALUE_INACTIVE_NUM = "0";

	public static final String XML_ATTRIB_VALUE_ACTIVE_NUM = "1";

	public static final String XML_ATTRIB_VALUE_ACTIVE_2_NUM = "2";

	public static final String XML_TAG_START_CHAR = "<";

	public static final String XML_TAG_END_CHAR = ">";

	public static final String XML_NEWLINE = "\n";
	
	public static final String XML_AMPCODE = "amp;";

	public static final String XML_ENABLED_ATTRIB_NAME = "enable";

	public static final int NVG_CONTENT_ENTRY_INDEX = 0;

	public static final String ASF_COMMAND_SEPARATOR_CHAR = "-";

	public static final String HOST_COMMAND_SEPARATOR_CHAR = ";";

	public static final String HOST_COORDINATE_SEPARATOR_CHAR = ",";

	public static final String HOST_COORDINATE_START_CHAR = "(";

	public static final String HOST_COORDINATE_END_CHAR = ")";
	
	// this constant contains the naming syntax for the NLS Resource files
	// {0} is replaced by the language code
	public static final String NLS_RESOURCE_FILENAME_TEMPLATE = "DocNLSResource_{0}.xml";
  
	// the following static strings indicate the current status of the traceability
	// within the actual Doc Session		
	// disabled mode
	public static final String SESSION_TRACE_NOT_ACTIVE="0";
	// enabled mode			
	public static final String SESSION_TRACE_ACTIVE="1";
	
	// this constant specifies the default customer name of the configuration
	public static final String DEFAULT_CFG_CUSTOMERNAME ="IBM";
	
	// this constant specifies the default 3 character user id if no or an invalid 3 character
	// is specified within the Doc Connector configuration
	public static final String DEFAULT_CFG_LASTCHANGEDBY ="IBM";
	
	// this constant specifies the default creationtimestamp
	public static final String DEFAULT_CFG_LASTCHANGED ="20030101000000000";
	
	// constants used within the trace dump function
	public static final int LINESEPMODE = 0;
	
	/**
	 * appendEndOfLine selects the line end by these modes. Any other number behaves like
	 * LINESEPMODE.
	 */
	public static final int LFMODE = 1;
	
	public static final int CRLFMODE = 2;
	
	// constant used as configuration field
	public static final String CLIENT_LOGDIR="clientlog";
	
	public static final String XML_ASF_OBJECT_TYPE_LTD="L";
	
	public static final String XML_ASF_OBJECT_TYPE_SP="P";
	
	public static final String XML_ASF_OBJECT_TYPE_COMMENT="C";
	
    public static final String XML_ASF_OBJECT_TYPE_LTDROOT="R";
	
	public static final String XML_ASF_OBJECT_TYPE_UNKOWN="U";
	
	public static final String XML_ASF_OBJECT_NSELECTED="0";
	
	public static final String XML_ASF_OBJECT_GRAY_SELECTED="1";
	
	public static final String XML_ASF_OBJECT_SELECTED="2";
	
	public static final String XML_ASF_OBJECT_NSELIND="0";
	
	public static final String XML_ASF_OBJECT_SELIND="1";
	
	public static final String XML_ASF_OBJECT_SELINDMANDATORY="2";
	
	public static final String XML_ASF_OBJECT_ENTTY="Y";
	
	public static final String XML_ASF_OBJECT_ENTTN="N";
	
	public static final String XML_ASF_OBJECT_SELPROTY="Y";
	
	public static final String XML_ASF_OBJECT_SELPROTN="N";
	
	public static final String XML_ASF_OBJECT_ACTIONREQ="Y";
	
	public static final String XML_ASF_OBJECT_ACTIONNREQ="N";      
	
	// file extension filter constants and identifiers
	public static final int TXTEXTENSIONFILTERMODE=0;
	
	public static final String TXTEXTENSION="txt";
	
	public static final int XMLEXTENSIONFILTERMODE=1;
	
	public static final String XMLEXTENSION="xml";
	
	public static final int XSLEXTENSIONFILTERMODE=2;
	
	public static final String XSLEXTENSION="xsl";
	
	public static final int DICEXTENSIONFILTERMODE=3;
	
	public static final String DICEXTENSION="dic";
	
	public static final int TRCEXTENSIONFILTERMODE=4;
	
	public static final String TRCEXTENSION="trc";
	
	public static final int LOGEXTENSIONFILTERMODE=5;
	
	public static final String LOGEXTENSION="log";
	
	public static final int AFPEXTENSIONFILTERMODE=6;
	
	public static final String AFPEXTENSION="afp";
	
	public static final int PDFEXTENSIONFILTERMODE=7;
	
	public static final String PDFEXTENSION="pdf";

	// pre defined timestamp pattern
	// yyyy - date (year)
	// MM - date (month)
	// dd - date (day)
	// HH - time (hours)
	// mm - time (minutes)
	// ss - time (seconds)
	// SSS - time (milliseconds)
	public static final String FORMATTED_TIMESTAMP = "yyyyMMddHHmmssSSS";      
	
	// Scrambler Pattern
	// this pattern is used in order to generate a scrambler in order to replace passwords included
	// in Log and Trace information
	public static final String SCRAMBLER_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	
	public static final int SCRAMBLER_LENGTH=8;
	
	public static final long SCRAMBLER_SEED = 20000101000000000L;
	
	public static final String SCRAMBLER_DEFAULT = "IFBSMA33";
	
	public static final int GENERATE_RANDOMSCRAMBLER=2;
	
	public static final int GENERATE_DEFAULTSCRAMBLER=1;
	
	public static final int GENERATE_PASSINSCRAMBLER=0;

	public static final String SCRAMBLE_TAG="ScrambleTag";
	// Special Code Block for encryption and decryption
	
	public static final String ENCODINGISO88591 = "ISO-8859-1";
	
	public static final String CRYPTO_SEPARATOR="*";      
	
	public static final int ENCRYPTEDFORM=1;
	
	public static final int DECRYPTEDFORM=0;
	
	public static final String PADDING_CHAR = "?";
	
	public static final byte PADDING_BYTE = (byte)'?';
	
	public static final int EIGHT = 8;	    
	
	public static final int SIXTEEN = 16;
	
	public static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";  
	
	/**
	 * With NoPadding the cipher adds no padding. Input must be a multiple of the 16-byte AES
	 * block, or the cipher rejects it.
	 */
	public static final String AESECBNOPADDING = "AES/ECB/NoPadding";
	
	public static final String KEYFILENAME = "key.txt";
	
	public static final String HOSTNAMEPASSWORDFILENAME = "hnp.txt";
	
	public static final String ENCRYPTEDLITERAL = "ENCRYPTED";
	
	public static final String TIMESTAMPLITERAL = "TIMESTAMP";
	
	public static final String DONOTCHANGELITERAL = "DONOTCHANGE";
	
	/**
	 * Gives "DONOTCHANGE:64". The ciphertext form below adds CRYPTO_SEPARATOR, giving
	 * "DONOTCHANGE:64*".
	 */
	public static final String DONOTCHANGECLEARTEXTRECORD = DONOTCHANGELITERAL + ":64";
	
	public static final String DONOTCHANGECIPHERTEXTRECORD = DONOTCHANGELITERAL + ":64*";	    
	// constants used in the configuration loading and creation process
	public static final int DOC_CONFIG_OBJECT_MODE=0;
	
	public static final int DOC_NETWORKCONFIG_OBJECT_MODE = 1;
	
	public static final int DOC_XSLCONVERSIONCONFIG_OBJECT_MODE=2;
	
	public static final String DOC_CONFIG_SERVLET_CONFIGPATH="configpath";
	
	public static final String DOC_CONFIG_SERVLET_CONFIGXSL="configxsl";
	
	public static final String DOC_CONFIG_SERVLET_NETWORKCONFIGXSL="networkconfigxsl";
	
	public static final String DOC_CONFIG_SERVLET_NETWORKCONFIGPROCESSPATH="networkconfigprocesspath";
	
	public static final String DOC_CONFIG_SERVLET_ETCPATH = "etc";
	
	public static final String DOC_CONFIG_SERVLET_DOCNETWORKCONFIGURATIONPROCESSFILE = "DocNetworkConfigurationProcess.xml";
	
	// trace and log mode flags
	public static final int TRCMODE=1;
	
	public static final int LOGMODE=2;
	// flags which control whether the trace/log writer runs synchronous or asynchronous
	
	public static final boolean TRCASYNCH=false;
	
	public static final boolean LOGASYNCH=false;
	// enablement flags
	public static final boolean LOG_ENABLED=true;
	
	public static final boolean TRACE_ENABLED=true;
	// sensitive data hiding flags
	public static final boolean LOG_HIDESENSITIVE=true;
	
	public static final boolean TRACE_HIDESENSITIVE=true;
	// session trace related flag
	public static final boolean SESSIONTRACE_ENABLED=true;    
	
	// TARGETs addressed by the log and trace command
	// i.e. where to put the log and trace information within
	// the network or system infrastructure
	public static final String TRC_TARGET="TRACE RECORDS TARGET            : ";
	
	public static final String LOG_TARGET="LOG   RECORDS TARGET";
	
	// TARGET specification for TRACE
	public static final String TRC_TARGET_FILE="file";
	
	public static final String TRC_TARGET_DATABASE="database";
	
	public static final String TRC_TARGET_BOTH="both";
	
	// TARGET specification for LOG
	public static final String LOG_TARGET_FILE="file";
	
	public static final String LOG_TARGET_DATABASE="database";
	
	public static final String LOG_TARGET_BOTH="both";
	
	public static final String LOG_TARGET_NONE="none";
	
	public static final String TRCLOG_TARGET_DEFAULT=TRC_TARGET_FILE;
	// constants used in the formatting method
	public static final int FORMATTED_CLASSNAME_LENGTH=18;
	
	public static final int FORMATTED_CLASSNAME_STARTPART_LENGTH=10;
	
	public static final int FORMATTED_CLASSNAME_ENDPART_LENGTH=6;
	
	public static final int FORMATTED_THREADNAME_LENGTH=17;
	
	public static final int FORMATTED_THREADNAME_STARTPART_LENGTH=5;
	
	public static final int FORMATTED_THREADNAME_ENDPART_LENGTH=10;
	
	public static final int FORMATTED_MESSAGENUMBER_LENGTH=8;
	
	public static final int FORMATTED_MESSAGENUMBER_STARTPART_LENGTH=8;
	
	public static final int FORMATTED_MESSAGENUMBER_ENDPART_LENGTH=0;
	
	public static final int LOG_RECORD_MINIMALLENGTH=100;
	
	public static final int TRC_RECORD_MINIMALLENGTH=100;
	
	// Additional Constants used within ASF's trace information
	public static final String TRACEFILE_TITLE="ASF TRACE FILE";
	
	/**
	 * The header labels are padded to a common width so that the values after the colon line up in
	 * the trace and log file headers.
	 */
	public static final String TRACEFILE_ENVIRONMENT="ENVIRONMENT                     : ";
	
	public static final String TRACEFILE_ASFSERVER_HOSTNAME_TEXT="HOST NAME                       : ";
	
	public static final String TRACEFILE_ASFSERVER_HOSTIPADDR_TEXT="HOST IP-ADDRESS                 : ";
	
	public static final String TRACEFILE_ASFSERVER_OSARCH_TEXT="OPERATION SYSTEM ARCHITECTURE   : ";
	
	public static final String TRACEFILE_ASFSERVER_OSNAME_TEXT="OPERATION SYSTEM NAME           : ";
	
	public static final String TRACEFILE_ASFSERVER_OSVERS_TEXT="OPERATION SYSTEM VERSION        : ";
	
	public static final String TRACEFILE_ASFSERVER_JAVA_VENDOR_TEXT="JAVA VENDOR                     : ";
	
	public static final String TRACEFILE_ASFSERVER_JAVA_RTVERS_TEXT="JAVA RUNTIME VERSION            : ";
	
	public static final String TRACEFILE_ASFSERVER_JAVA_CLSPATH_TEXT="JAVA CLASS PATH                 : ";
	
	public static final String TRACEFILE_ASFSERVER_JAVA_CLSVERS_TEXT="JAVA CLASS FORMAT VERSIONNUMBER : ";
	
	public static final String TRACEFILE_ASFSERVER_JAVA_LIBPATH_TEXT="JAVA LIBRARY PATH               : ";
	
	public static final String TRACEFILE_ASFSERVER_JAVA_IOTMDIR_TEXT="JAVA IO TEMPORARY DIRECTORY     : ";
	
	public static final String TRACEFILE_ASFSERVER_JAVA_EXTDIRS_TEXT="JAVA EXT DIRECTORIES            : ";
	
	public static final String TRACEFILE_ASFSERVER_TIMEZONE_TEXT="TIMEZONE USED IN THIS FILE      : ";
	
	public static final String TRACEFILE_ASFSERVER_USERNAME_TEXT="USER ACCOUNT NAME               : ";
	
	public static final String TRACEFILE_ASFSERVER_USERDIR_TEXT="USER DIRECTORY                  : ";
	
	public static final String TRACEFILE_ASFSERVER_USERHOME_TEXT="USER HOME                       : ";
	
	public static final String TRACEFILE_ASFSERVER_USERLANG_TEXT="USER LANGUAGE                   : ";
	
	public static final String TRACEFILE_ASFSERVER_ASFVERSION_TEXT="ASF PRODUCT VERSION             : ";
	
	public static final String TRACEFILE_ASFSERVER_ASFBUILDDATE_TEXT="ASF PRODUCT BUILD DATE          : ";
	
	public static final String TRACEFILE_ASFSERVER_FILEENC_TEXT="FILE ENCODING                   : ";
	
	public static final String TRACEFILE_ASFSERVER_XALANENVINFO_TEXT="XALAN ENVIRONMENT INFORMATION   : ";
	// Additional Constants used within ASF's log information
	public static final String LOGFILE_TITLE="ASF LOG FILE";
	
	public static final String LOGFILE_ENVIRONMENT="ENVIRONMENT                     : ";
	
	public static final String LOGFILE_ASFSERVER_OSARCH_TEXT="OPERATION SYSTEM ARCHITECTURE   : ";
	
	public static final String LOGFILE_ASFSERVER_OSNAME_TEXT="OPERATION SYSTEM NAME           : ";
	
	public static final String LOGFILE_ASFSERVER_OSVERS_TEXT="OPERATION SYSTEM VERSION        : ";
	
	public static final String LOGFILE_ASFSERVER_JAVA_VENDOR_TEXT="JAVA VENDOR                     : ";
    
	public static final String LOGFILE_ASFSERVER_JAVA_RTVERS_TEXT="JAVA RUNTIME VERSION            : ";
	
	public static final String LOGFILE_ASFSERVER_TIMEZONE_TEXT="TIMEZONE USED IN THIS FILE      : ";
	
	public static final String LOGFILE_ASFSERVER_USERDIR_TEXT="USER DIRECTORY                  : ";
	
	public static final String LOGFILE_ASFSERVER_USERHOME_TEXT="USER HOME                       : ";
	
	// timestamp patterns used for trace records and trace file names
	public static final String TRACEFILE_RECORDTIMESTAMP = "yyyyMMddHHmmssSSS";
	
	public static final String TRACEFILE_FILENAMETIMESTAMP = "yyyyMMddHHmmssSSS";
	
	
	// This format pattern configures the timestamp pattern within the logfile
	public static final String LOGFILE_RECORDTIMESTAMP = "yyyyMMddHHmmssSSS";
	
	// =============================================================================================
	// These constants are used in order to adjust the default configuration parameters within
	// the generic logging file object
	// =============================================================================================
	public static final String DEFAULT_GENERICLOGNAME = "log";
	
	public static final String DEFAULT_LOG_EXTENSION = "txt";
	
	public static final int DEFAULT_LOG_NUMBEROFGENERATIONS = 1;
	
	public static final long DEFAULT_LOGFILE_MAXSIZE = 1000;
	
	public static final long DEFAULT_LOGFILE_MINMAXSIZE = 100;
	// This constant is used as general default for the generic tracing file name
	public static final String DEFAULT_GENERICTRCNAME="trc";
	
	public static final String DEFAULT_TRC_EXTENSION="txt";
	
	public static final String LOGTYPE_LOGTRACE="LG";
	
	public static final String TRCTYPE_ALLTRACES="AL";

    public static final String TRCTYPE_USERTRACE="US";
	
	public static final String TRCTYPE_LOGTRACE="LG";

	public static final String TRCTYPE_CONSTRUCTORTRACE="CN";

	public static final String TRCTYPE_PERFORMANCETRACE="PF";

	public static final String TRCTYPE_ERRORTRACE="ER";

	public static final String TRCTYPE_BUFFERTRACE="BU";

	public static final String TRCTYPE_MONITORTRACE="MO";
	
	public static final String TRCTYPE_ALWAYSTRACE="AW"; // trace records (like errors) that always must be written
	
	public static final String TRCTYPE_ARRAY[] = {
		                                          TRCTYPE_ALLTRACES,
	                                            TRCTYPE_USERTRACE,
	                                            TRCTYPE_LOGTRACE, 
		                                          TRCTYPE_CONSTRUCTORTRACE, 
		                                          TRCTYPE_PERFORMANCETRACE,
		                                          TRCTYPE_ERRORTRACE,
		                                          TRCTYPE_BUFFERTRACE } ;
	
	// This constant is used in order to adjust the default value of the enabled tracing type
	// where all traces MUST be enabled and all classes are activated
	public static final String DEFAULT_TRCTYPE_ALLTRACES=TRCTYPE_ALLTRACES;
  
	public static final String DEFAULT_TRCCLASSNAME_ALLCLASSES="*";
	
	public static final String DEFAULT_TRCPACKAGENAME=" ";
	
	// =============================================================================================
	// These constants are used as default values for the NLS message number in case that the
	// numbers are missing from the xml based NLS files
	// =============================================================================================
	public static final String DEFAULT_MISSINGMESSAGENUMBER_NUMBER="DOC0000E";
	
	public static final String DEFAULT_MISSINGMESSAGENUMBER_MESSAGE="The following message number was not found in the NLS Resource File: ";
	
	public static final String RECORD_NEW_INDICATOR="N ";
	
	public static final String RECORD_CONTINUE_INDICATOR="C ";
	
	public static final String RECORD_END_INDICATOR="E ";
	
	public static final String RECORD_HEX_INDICATOR="X ";
	
	public static final int DUMPEBCDIC=1;
	
	public static final int DUMPASIS=0;
   
	// One character strings
	public static final String BLANK=" ";
	
	public static final String UNDERSCORE="_";
	
	public static final String DOT=".";
	
	public static final String COMMA=",";
	
	public static final String HYPHEN="-";
	
	public static final String THILDE="~";
	
	public static final String SLASH="/";
	
	public static final String COLON=":";
	
	public static final String SEMICOLON=";";
	
	public static final String QUESTIONMARK="?";
	
	public static final String EXCLAMATIONMARK="!";
	
	public static final String EQUAL="=";
	
	public static final String MINUS="-";
	
	public static final String PLUS="+";
	
	public static final String BLANK8="        ";

    public static final String HASH="#";

	public static final String STAR="*";

	public static final String PERCENT="%";

	public static final String PARAGRAPH="\u00a7";

	public static final String ADD="&";

	// Some constant for dummy up aka masking interchange fields
	public static final String MINUS8="--------";

	// one character char
	public static final char CHAR_AMP = '&';

	public static final String XML_AMP = "&amp;";

	public static final char CHAR_LT = '<';

	public static final String XML_LT = "&lt;";

	public static final char CHAR_GT = '>';

	public static final String XML_GT = "&gt;";

	public static final char CHAR_QUOT = '"';

	public static final String XML_QUOT = "&quot;";

	public static final char STARCHAR='*';
	
	public static final char ZEROCHAR = '0';
	
	public static final char BLANKCHAR=' ';
	
	public static final char DOTCHAR='.';
	
	public static final char COMMACHAR=',';
	
	public static final char UNDERSCORECHAR='_';
	
	public static final char BACKSLASHCHAR='\\';
	
	public static final char QUOTECHAR='"';
	
	public static final char QUESTIONMARKCHAR='?';
	
	public static final char COLONCHAR=':';
	
	public static final char SEMICOLONCHAR=';';     
	
	public static final char EXCLAMATIONMARKCHAR='!';   
	
	public static final char EQUALCHAR='=';
	
	public static final char MINUSCHAR= '-';

	public static final char PLUSCHAR= '+';

	public static final char HASHCHAR='#';

	public static final char PERCENTCHAR='%';

	public static final char PARAGRAPHCHAR='\u00a7';

	public static final char ANDCHAR='&';

	// connection types
	public static final int CONN_TYPE_IMSMQ=0;
	
	public static final int CONN_TYPE_CICS=1;
	
	public static final int CONN_TYPE_IMS=2;
	
	public static final int CONN_TYPE_CICSMQ=3;
	
	public static final int CONN_TYPE_DB2=4;

	// used defined request commands, used within the host connector class.
	public static final int REQ_SERVER_SIGNON = 0;
	
	public static final int REQ_USER_SIGNON = 1;
	
	public static final int REQ_USER_SIGNOFF = 2;
	
	public static final int REQ_GET_GIL = 3;
	
	public static final int REQ_USER_SIGNON_IM = 4;
	
	public static final int REQ_USER_SIGNOFF_IM = 5;
	
	public static final int REQ_PROC_ATD = 6;
	
	public static final int REQ_GET_LRR = 7;
	
	public static final int REQ_GET_LRR_LTD = 8;
	
	public static final int REQ_GET_HELP = 9;
	
	public static final int REQ_SAVE_LRR = 10;
	
	public static final int REQ_FINISH_LRR = 11;
	
	public static final int REQ_UPDATE_LRR = 12;
    
	public static final int REQ_GET_PROPERTIES = 13;
	
	public static final int REQ_DESTROY_LRR = 14;
	
	public static final int REQ_UPDATE_PARMS = 15;
	
	public static final int REQ_SAVE_PARMS = 16;
	
	public static final int REQ_FINISH_PARMS = 17;
	
	public static final int REQ_FINISH_ALL = 18;
	
	public static final int REQ_GET_SEARCH = 19;
	
	public static final int REQ_GET_FIND = 20;
	
	public static final int REQ_RUN_CMDLINE = 21;
	
	public static final int REQ_GET_FORMAT = 22;
	
	public static final int REQ_LRR_PREVIEW = 23;
	
	public static final int REQ_PARAM_PREVIEW = 24;
	
	public static final int REQ_LRR_QUICK_PREVIEW = 25;
	
	public static final int REQ_PARAM_QUICK_PREVIEW = 26;
	
	public static final int REQ_GET_HELP_PARAM = 27;
	
	public static final int REQ_GET_PROP_PARAM = 28;
	
	public static final int REQ_PROC_EX1 = 30;
	
	public static final int REQ_PROC_EX2 = 31;
	
	public static final int REQ_GET_LTD_LIST = 32;
	
	public static final int REQ_SAVE_TERM = 33;
	
	public static final int REQ_TERM_QUICK_PREVIEW = 34;
	
	public static final int REQ_TERM_PREVIEW = 35;
	
	public static final int REQ_IMM_PRINT = 36;
	
	public static final int REQ_SIGNON_PREV = 37;
	
	public static final int REQ_SIGNON_QUICK_PREV = 38;
	
	public static final int REQ_GET_LRR_ID = 39;
	
	public static final int REQ_RUN_TRANSACTION = 40;
	
	public static final int REQ_RES_TRANSACTION = 41;
	
	public static final int REQ_DESTROY_LRR_GET_XML = 42;
	
	public static final int REQ_SIGNON_WITH_DATA = 43;
	
	public static final int REQ_MAIL_TEXT = 44;
	
	public static final int REQ_MAIL_BIN = 45;
	
	public static final int REQ_MAIL_RC = 46;
	
	public static final int REQ_SIGNON_MAILINFO = 47;
	
	public static final int REQ_ARCH_PPREV = 48;
	
	public static final int REQ_ARCH_QPREV = 49;
	
	public static final int REQ_GET_PARGS = 50;
	
	public static final int REQ_GET_CMDSEARCH = 51;
	
	public static final int REQ_SAVE_SUSPEND_LRR = 52;
	
	public static final int REQ_SAVE_SUSPEND_PARMS = 53;
	
	public static final int REQ_SAVE_SUSPEND_TERM = 54;
	
	public static final int REQ_PROCESS_RETURN = 55;
	
	public static final int REQ_PROCESS = 56;
	
	public static final int REQ_SUB_ATD = 57;
	
	public static final int REQ_PROC_SIB = 58;
	
	// defining data types of retrieved host data
	public static final int HOST_DATA_TYPE_XML = 0;
	
	public static final int HOST_DATA_TYPE_BIN = 1;
	
	public static final int HOST_DATA_TYPE_VIEW = 2;
	
	public static final int HOST_DATA_TYPE_DATA = 3;
	
	public static final int HOST_DATA_TYPE_UTIL = 4;
	
	public static final int HOST_DATA_TYPE_AFPTOFILE = 5;
	
	public static final int HOST_DATA_TYPE_TXTTOFILE = 6;
	
	public static final int HOST_DATA_TYPE_HTMTOFILE = 7;
	
	public static final int HOST_DATA_TYPE_MESSAGE = 8;

	// Parameter for HOST request to get the button information
	public static final String PARM_BUTTON_SET="DXBBTTSET ";
	
	/**
	 * Both button parameter names are exactly ten characters, padded with trailing blanks.
	 * Trimming them changes the parameter text sent to the host.
	 */
	public static final String PARM_BUTTON_ID="DXBBTTID  ";
	
	// Request macro constants used within the Client
	public static final String DOC_CLIENT_CMD_ACTIVATE="activate";
	
	public static final String DOC_CLIENT_CMD_DEACTIVATE="deactivate";
	
	public static final String DOC_CLIENT_CMD_ACTIONREQUIRED="actionrequired";
	
	public static final String DOC_CLIENT_CMD_NOACTIONREQUIRED="noactionrequired";
	
	public static final String DOC_CLIENT_CMD_DOCSELECT="docselect";
	
	public static final String DOC_CLIENT_CMD_EDITINVOKED="editinvoked";
	
	public static final String DOC_CLIENT_CMD_ENTRYTOUCHED="entrytouched";
	
	public static final String DOC_CLIENT_CMD_ENTRYUNTOUCHED="entryuntouched";
	
	public static final String DOC_CLIENT_CMD_SELECT="select";
	
	public static final String DOC_CLIENT_CMD_DESELECT="deselect";
	
	public static final String DOC_CLIENT_CMD_EXPAND="expand";
	
	public static final String DOC_CLIENT_CMD_COLLAPSE="collapse";
	
	public static final String DOC_CLIENT_CMD_HELP="help";
	
	public static final String DOC_CLIENT_CMD_PROPERTIES="properties";
	
	public static final String DOC_CLIENT_CMD_DISPLAY="display";
	
	public static final String DOC_CLIENT_CMD_EDIT="edit";
	
	public static final String DOC_CLIENT_CMD_CREATEAFTER="createafter";
	
	public static final String DOC_CLIENT_CMD_CREATEBEFORE="createbefore";
	
	public static final String DOC_CLIENT_CMD_INSERTAFTER="insertafter";
	
	public static final String DOC_CLIENT_CMD_INSERTBEFORE="insertbefore";
	
	public static final String DOC_CLIENT_CMD_COPYAFTER="copyafter";
	
	public static final String DOC_CLIENT_CMD_COPYBEFORE="copybefore";
	
	public static final String DOC_CLIENT_CMD_MOVEAFTER="moveafter";
	
	public static final String DOC_CLIENT_CMD_MOVEBEFORE="movebefore";
	
	public static final String DOC_CLIENT_CMD_DELETE="delete";
	
	public static final String DOC_CLIENT_CMD_FOCUS="focus";
	
	public static final String DOC_CLIENT_CMD_NOFOCUS="nofocus";
	
	public static final String DOC_CLIENT_CMD_SETTITLE="settitle";
	
	public static final String DOC_CLIENT_CMD_SETVALUE="setvalue";
	
	public static final String DOC_CLIENT_CMD_SETERROR="seterror";
	
	public static final String DOC_CLIENT_CMD_UNSETERROR="unseterror";
	
	public static final String DOC_CLIENT_CMD_MODIFIED="modified";
	
	public static final String DOC_CLIENT_CMD_UNMODIFIED="unmodified";
	
	public static final String DOC_CLIENT_CMD_IMPLICITCANCEL = "implicitcancel";
	
	public static final String DOC_CLIENT_CMD_HISTORYSELECT = "hselect";
	
	public static final String DOC_CLIENT_CMD_SHORTCUTSON="showentrynames";
	
	public static final String DOC_CLIENT_CMD_SHORTCUTSOFF="hideentrynames";
	
	public static final String DOC_CLIENT_CMD_SETSAVENAME ="setsavename";
	
	public static final String DOC_CLIENT_CMD_SETSAVEOWNER ="setsaveowner";
	
	public static final String DOC_CLIENT_CMD_SETSAVESUBJECT ="setsavesubject";
	
	public static final String DOC_CLIENT_CMD_SETSAVEREPLACE ="setsavereplace";
	
	public static final String DOC_CLIENT_CMD_RESETSP ="reset";
	
	public static final String DOC_CLIENT_CMD_SETGILKEY ="setgilkey";
	
	public static final String DOC_CLIENT_CMD_SETPRINTER_NAME="setprintername";
	
	public static final String DOC_CLIENT_CMD_SETPRINTER_TYPE ="setprintertype";
	
	public static final String DOC_CLIENT_CMD_SETCOPIES="setcopies";
	
	public static final String DOC_CLIENT_CMD_SETLEAVETERM="setleaveterm";
	
	public static final String DOC_CLIENT_CMD_SETSAVEEXIT="setsaveexit";
	
	public static final String DOC_CLIENT_CMD_ALTERNATETERMINATION="alternatetermination";

	public static final String DOC_CLIENT_CMD_MAILONLY="mailonly";
	
	public static final String DOC_CLIENT_CMD_SETPRINTACTIVATED="setprintactivated"; 

	public static final String DOC_CLIENT_CMD_SETPRINTDOCPRINT="setprintdocprint";

	public static final String DOC_CLIENT_CMD_SETMAILACTIVATED="setmailactivated"; 

	public static final String DOC_CLIENT_CMD_SETMAILDOCMAIL="setmaildocmail";

	public static final String DOC_CLIENT_CMD_SETMAILSENDER="setmailsender";

	public static final String DOC_CLIENT_CMD_SETMAILRECIPIENTS="setmailrecipients";

	public static final String DOC_CLIENT_CMD_SETMAILCCS="setmailccs";

	public static final String DOC_CLIENT_CMD_SETMAILSUBJECT="setmailsubject";

	public static final String DOC_CLIENT_CMD_SETMAILFORMATSELECTEDINDEX="setmailformatselectedindex";

	public static final String DOC_CLIENT_CMD_SETMAILDOCTEMPLATENAME="setmaildoctemplatename";

	public static final String DOC_CLIENT_CMD_REFLTD = "refltd";
	
	// Request macro definition for host calls
	public static final String DOC_HOST_CMD_DELETE = "DELETEENTRY";
	
	public static final String DOC_HOST_CMD_CREATE_START = "CREATEENTRY";
	
	public static final String DOC_HOST_CMD_CREATE_END = "ENDCREATEENTRY";

	public static final String DOC_HOST_CMD_SP_TEMPLATE="<?xml version=\"1.0\" encoding=\"WINDOWS-1252\"?><SPar><Ref name=\"\" vers=\"0\" type=\"P\" stat=\"3\" accd=\"0\" own=\"\" lmu=\"\" lmd=\"197001\" lmt=\"000000\" help=\"\" actn=\"0\"><Titl>Template</Titl><EnTe></EnTe></Ref></SPar>";
	
	public static final String DOC_HOST_CMD_INSERT_START = "INSERTENTRY";
	
	public static final String DOC_HOST_CMD_INSERT_END = "ENDINSERTENTRY";
	
	public static final String DOC_HOST_CMD_MODIFY_START = "MODIFYENTRY";

	public static final String DOC_HOST_CMD_MODIFY_FA_START = "MODIFYENTRYFA";	
	
	public static final String DOC_HOST_CMD_MODIFY_END = "ENDMODIFYENTRY";
	
	public static final String DOC_HOST_CMD_MODIFY_FA_END = "ENDMODIFYENTRYFA";	
	
	public static final String DOC_HOST_CMD_MODIFYTEXT_START = "MODIFYTEXT";
	
	public static final String DOC_HOST_CMD_MODIFYTEXT_END = "ENDMODIFYTEXT";
	
	public static final String DOC_HOST_CMD_MOVE_START = "MOVEENTRY";
	
	public static final String DOC_HOST_CMD_MOVE_END = "ENDMOVEENTRY";
	
	public static final String DOC_HOST_CMD_BEFORE = "BEFORE";
	
	public static final String DOC_HOST_CMD_AFTER = "AFTER";
	
	public static final String DOC_HOST_CMD_GILKEY = "GILKEY";

	public static final String DOC_HOST_CMD_FROMCOORDINATES = "FROMCOORDINATES";
	
	public static final String DOC_HOST_CMD_MODIFY_PARM_START = "MODIFYPARMENTRY";
	
	public static final String DOC_HOST_CMD_MODIFY_PARM_END = "ENDMODIFYPARMENTRY";
	
	public static final String DOC_HOST_CMD_HISTORYLIST_START = "HISTORYLIST";
	
	public static final String DOC_HOST_CMD_HISTORYLIST_END = "ENDHISTORYLIST";
	
	public static final String DOC_HOST_CMD_HISTORYKEY = "HISTORYKEY";
	
	/**
	 * Unlike the other host command keywords, the properties start and end keywords already end in
	 * HOST_COMMAND_SEPARATOR_CHAR.
	 */
	public static final String DOC_HOST_CMD_PROPERTIES_START = "GETPROPERTIES;";
	
	public static final String DOC_HOST_CMD_PROPERTIES_END = "ENDGETPROPERTIES;";
	
	public static final String DOC_HOST_CMD_LRRNAME = "LRRNAME";	
	
	public static final String DOC_HOST_CMD_LRRENTRY = "LRRENTRY";
	
	public static final String DOC_HOST_CMD_PARMENTRY = "PARMENTRY";
	
	public static final String DOC_HOST_CMD_GETLRRENTRYBYNAME = "GETLRRENTRYBYNAME";

	public static final String DOC_HOST_CMD_GETLRRITEXT = "GETITEXTBYNAME";
	
	public static final String DOC_HOST_CMD_RESETENTRY = "RESETENTRY";

	public static final String DOC_HOST_CMD_LRRENTRYFA = "LRRENTRYFA";
	
	public static final String DOC_HOST_CMD_BUILD_LRR="BUILD_LRR";
	
	
	// This codeblock contains special execution command keywords generated
	// and returned by the host
	public static final String DOC_HOST_CMD_SHOW_QUICKPREVIEW="SHOW_QPREV";
	
	public static final String DOC_HOST_CMD_SHOW_PRINTPREVIEW="SHOW_PPREV";
	
	public static final String DOC_HOST_CMD_SHOW_INFO="SHOW_INFO";
	
	public static final String DOC_HOST_CMD_SHOW_MAILINFO="SHOW_MAILINFO";
	
	public static final String DOC_HOST_CMD_ARCHIV_PPREV="ARCH_PPREV";
	
	public static final String DOC_HOST_CMD_ARCHIV_QPREV="ARCH_QPREV";
	
	// servlet context constants
	public static final String DOC_SERVLETCONTEXT_DOCUMENTROOT="DocumentRoot";
	
	// servlet specific constants (START)
	public static final String DOC_SERVLET_STARTMSG="DocASFServlet started";
	
	public static final String DOC_SERVLET_CONFIGPATH="configpath";


	// Constants for Websphere explicit support and handling
	// This constants are based upon the resource env. reference which is maintained within
	// the web.xml file
	public static final String DOC_SERVLET_WAS_5_REF_CFGPATH="java:comp/env/ConfigPath";

	public static final String DOC_SERVLET_WAS_5_REF_INSTALLPATH="java:comp/env/InstallPath";

	public static final String DOC_SERVLET_INSTALL_PATH_DELIM=".ear";

	public static final String DOC_SERVLET_CONFIG_FILE="DocConfiguration.xml";
	
	public static final String DOC_SERVLET_JFROST_CONFIG_FILE = "DocSpellcheckConfiguration.xml";
	
	public static final String DOC_SERVLET_CONFIG_DIR="config";
	
	// these String based constants contain the name items of the two ASF specific
	// JNDI context entries DC4ASF_configHome and DC4ASF_dataHome
	// within the WebSphere and Tomcat container
	public static final String NAMING_CONFIGHOME = "dc4asf_confighome";

	public static final String NAMING_DATAHOME = "dc4asf_datahome";

	// servlet configuration object elements
	// - default language if no other (valid) language is specified
	// - minimum interval in which the cleanup thread should clean up outdated storage data
	// - maximum age of objects which are stored in the session object
	// - preview directory where the preview html and pdf pages are stored
	public static final String DOC_SERVLET_DEFAULTLANGUAGE="defaultlanguage";
	
	public static final String DOC_SERVLET_CLEANUPPERIOD="cleanupperiod";
	
	public static final String DOC_SERVLET_MAXIMUMAGE="maximumage";
	
	public static final String DOC_SERVLET_PREVIEWDIRECTORY="previewdirectory";
	
	// definitions of preview html path
	public static final String DOC_SERVLET_PREVIEWHTMLPATH="previewhtmlpath";
	
	public static final String DOC_SERVLET_PRINTPREVIEWTYPE="printpreviewtype";
	
	// mail session name constant
	public static final String DOC_SERVLET_MAILSESSIONNAME="mailsessionname";
	
	// generic tracefile name
	public static final String DOC_SERVLET_GENERICTRCFILENAME="generictrcfilename";
	
	// generic tracefile file name extension string (do not add a trailing dot !!)
	public static final String DOC_SERVLET_GENERICTRCFILEEXTENSION="generictrcfileextension";
	
	// generic logfile name
	public static final String DOC_SERVLET_GENERICLOGFILENAME="genericlogfilename";
	
	// generic logfile file name extension string (do not add a trailing dot !!)
	public static final String DOC_SERVLET_GENERICLOGFILEEXTENSION="genericlogfileextension";
	
	// XSL path
	public static final String DOC_SERVLET_XSLPATH="xslpath";
    
	// String array containing all token id which must be skipped during spellcheck
	public static final String DOC_SERVLET_IGNORETOKENLISTARRAYSTRING="ignoretokenlistarraystring";
	
	// addenda dictionary string
	public static final String DOC_SERVLET_ADDENDADICTIONARY="addendadictionary";
    
	// maximum number of correct words used as suggestions for JFrost
	public static final String DOC_SERVLET_MAXNUMBEROFCORRECTSUGGESTIONS="maxnumberofcorrectsuggestions";
    
	// spellcheck control into configuration
	public static final String DOC_SERVLET_SPELLCHECKENABLED="spellcheckenabled";
	
	// enabled dictionaries
	public static final String DOC_SERVLET_ENABLEDDICTIONARIES="enableddictionaries";
	
	// dictionary path constant
	public static final String DOC_SERVLET_DICTIONARYPATH="dictionarypath";    
	
	public static final String DOC_SERVLET_LEXANALYZERLANGUAGECODE="lexanalyzerlanguagecode";

	// identifier added for Post
	public static final String DOC_SERVLET_POSTCONTENTTYPE="application/x-www-form-urlencoded";
	
	// -- templates for dynamically built code sections, depending on the specified language ---
	// {0} is replaced by the language
	public static final String DOC_SERVLET_INDEXFILENAME="/index_{0}.html";

	// ==========================================================================================
	//                     Special templates used within the ASF Servlet
	// ==========================================================================================
	public static final String DOC_SERVLET_W4WFILENAME="/html/docw4w_{0}.html";
	
	public static final String DOC_SERVLET_W4ATDFILENAME="/html/docatdinprogress_{0}.html";
	
	public static final String DOC_SERVLET_FRAMESETFOCUS="/html/docframesetfocus.html"; 
	
	// identifiers describing how the server sends a document to the editor applet
	public static final String DOC_SERVLET_SAVE2CLL="C";
	
	public static final String DOC_SERVLET_SAVE2SLL="S";
	
	public static final String DOC_SERVLET_SAVE2WLL="W"; 

	// this item defines the specific keyword which is included within the AFP resource requests
    public static final String DOC_SERVLET_AFP_URL_KEYWORD="?resurl=";

	// general definition statements used within the whole ASF servlet communication
	// identifier string definitions used within the URL requests and responses
	public static final String DOC_SERVLET_ASFIDENTIFIER="fsn";
	
	public static final String DOC_SERVLET_LRRPROMPTIDENTIFIER="lpp";
	
	public static final String DOC_SERVLET_LRRPROMPTSPIDENTIFIER="lsp";
	
	public static final String DOC_SERVLET_ATDPROMPTIDENTIFIER="app";
	
	public static final String DOC_SERVLET_ROOTIDENTIFIER="root";
	
	public static final String DOC_SERVLET_AFPIDENTIFIER="afp";
	
	public static final String DOC_SERVLET_PDFIDENTIFIER = "pdf";

	// file extension of temporary print preview conversion files
	public static final String DOC_PRINT_PREVIEW_TMP_FILE_EXT="tmp";
	
	// command keyword contained in the preview url  
	public static final String DOC_SERVLET_CMD_KEYWORD="cm";   

	// this definition identifies the return codes to be transmitted from the server
	// to the client
	public static final String DOC_SERVLET_OK_KEYWORD="OK";
	
	public static final String DOC_SERVLET_RELOAD_KEYWORD="RELOAD";
	
	public static final String DOC_SERVLET_BUSY_KEYWORD="BUSY";
	
	public static final String DOC_SERVLET_ERROR_KEYWORD="ERROR";
	
	public static final String DOC_SERVLET_UNKNOWN_VALUE="---";

	// this definition identifies the supported buttontypes to be transmitted from the
	// server to the client; this list may be continued as needful
	public static final String DOC_SERVLET_BUTTONTYPE_CLOSE="close";
	
	public static final String DOC_SERVLET_BUTTONTYPE_BACK="back";
	
	// this definition identifies the supported signon types; this list may be continued as needful
	public static final String DOC_SERVLET_SIGNONMODE_EXPLICIT="explicit";
	
	public static final String DOC_SERVLET_SIGNONMODE_IMPLICIT="implicit";
	
	// special ASF string values which indicate whether the entry shortcuts are shown
	public static final String DOC_SERVLET_SHORTCUTS_ON="show";
	
	public static final String DOC_SERVLET_SHORTCUTS_OFF="hide";

	// additional definitions for command lines and argument splitting
	public static final String DOC_SERVLET_EQUALCHAR="=";
	
	/**
	 * parseServletQuery passes this to StringTokenizer, so every single '&' in a query splits it.
	 */
	public static final String DOC_SERVLET_ARG_SEPERATORCHAR="&"; // MIME compliant separator character
	
	public static final String DOC_SERVLET_LIST_SEPERATORCHAR="&sep;"; // ASF specific separator character literal
     
	// servlet specific message constants
	// servlet initialization related error messages
	public static final String DOC_SERVLET_1000E="An error occurred during the initialization of the servlet parent class.";

	public static final String DOC_SERVLET_1010E="An error occurred during the initialization of the servlet.";
	
	public static final String DOC_SERVLET_1011E="The servlet init parameter configpath could not be read.";

	public static final String DOC_SERVLET_1012E="The instance of the global configuration class could not be created";
		
	public static final String DOC_SERVLET_1013E="The instance of the trace class could not be created";	

	public static final String DOC_SERVLET_1014E="The instance of the servlet configuration object could not be retrieved from the global configuration object";
	
	public static final String DOC_SERVLET_1015E="The servlet default language could not be retrieved from the servlet configuration object";

	public static final String DOC_SERVLET_1016E="The instance of the default language object could not be created";

	public static final String DOC_SERVLET_1017E="The instance of the log object could not be created";
   
	public static final String DOC_SERVLET_1018E="The instance of the spellcheck configuration object could not be retrieved from the global configuration object";

	public static final String DOC_SERVLET_1019E="The dictionary path could not be retrieved from the spellcheck configuration object";

	public static final String DOC_SERVLET_1020E="The list of active dictionaries could not be retrieved from the spellcheck configuration object";

	public static final String DOC_SERVLET_1021E="The instance of the network configuration object could not be retrieved from the global configuration object";

	public static final String DOC_SERVLET_1022E="The session control parameters could not be retrieved from the servlet configuration object";	
	
	public static final String DOC_SERVLET_1023E="The session control object could not be created"; 
	
	public static final String DOC_SERVLET_1024E="No access to the HttpServletResponse object";	
	
	public static final String DOC_SERVLET_1025E="The list of supported languages could not be read from the global configuration object";
	
	public static final String DOC_SERVLET_1026E="The list of configured host connections could not be read from the network configuration object";
	
	public static final String DOC_SERVLET_1027E="The preview directory could not be retrieved from the servlet configuration object";

	public static final String DOC_SERVLET_1028E="The preview HTML path could not be retrieved from the servlet configuration object"; 

	public static final String DOC_SERVLET_1029E="The performance tools could not be loaded."; 

	public static final String DOC_SERVLET_1030E="A XSLT transformer configuration exception has occurred.";

	public static final String DOC_SERVLET_1031E="A XSLT transformer exception has occurred.";	

	// additional error messages
	public static final String DOC_SERVLET_1204E="Print Preview: Initialization error (Configuration !!).";
	
	public static final String DOC_SERVLET_1205E="Password Security: Initialization error (Configuration !!).";
	
	public static final String DOC_SERVLET_1207E = "The 'Security' element does not exist in DocConfiguration.xml."; 

	public static final String DOC_SERVLET_1208E = "The content of the 'Path' Element below the 'Security' element in DocConfiguration.xml does not exist.";

	public static final String DOC_SERVLET_1209E = "An error occurred when reading/writing hnp.txt.";

	public static final String DOC_SERVLET_1210E = "The (full) document conversion path does not exist or is invalid.";

	public static final String DOC_SERVLET_1211E = "An error occurred when allocating dictionary files.";
    // servlet specific command constants and indexes
	// These constants are defined in order to reduce the time wasted for comparing
	// big string constants.

	public static final int DOC_SERVLET_IDX_INITAPPLET = 0;
	
	/**
	 * The DOC_SERVLET_IDX_* numbers are the case labels of getServletCmdFromIdx.
	 * getIndexFromCommand returns row positions of DOC_SERVLET_COMMANDS, so inserting a row there
	 * shifts the index returned for every later command.
	 */
	public static final String DOC_SERVLET_CMD_INITAPPLET = "initapplet";
	
	public static final int DOC_SERVLET_IDX_SIGNONEXPLICIT = 1;
	
	public static final String DOC_SERVLET_CMD_SIGNONEXPLICIT = "signonexplicit";
	
	public static final int DOC_SERVLET_IDX_SIGNONIMPLICIT = 2;
	
	public static final String DOC_SERVLET_CMD_SIGNONIMPLICIT = "signonimplicit";
	
	public static final int DOC_SERVLET_IDX_MENUSELECT = 3;
	
	public static final String DOC_SERVLET_CMD_MENUSELECT = "menuselect";
	
	public static final int DOC_SERVLET_IDX_LRRGETSP = 4;
	
	public static final String DOC_SERVLET_CMD_LRRGETSP = "lrrgetsp";
	
	public static final int DOC_SERVLET_IDX_LRRUPDATE = 5;
	
	public static final String DOC_SERVLET_CMD_LRRUPDATE = "lrrupdate";
	
	public static final int DOC_SERVLET_IDX_LRRSAVE = 6;
	
	public static final String DOC_SERVLET_CMD_LRRSAVE = "lrrsave";    
	
	public static final int DOC_SERVLET_IDX_LRRFINISH = 7;
	
	public static final String DOC_SERVLET_CMD_LRRFINISH = "lrrfinish";
	
	public static final int DOC_SERVLET_IDX_LRRRESUME = 8;
	
	public static final String DOC_SERVLET_CMD_LRRRESUME = "lrrresume";
	
	public static final int DOC_SERVLET_IDX_LRRCANCEL = 9;
	
	public static final String DOC_SERVLET_CMD_LRRCANCEL = "lrrcancel";
	
	public static final int DOC_SERVLET_IDX_LRRRESET = 10;
	
	public static final String DOC_SERVLET_CMD_LRRRESET = "lrrreset";
	
	public static final int DOC_SERVLET_IDX_PARAMETERSAVE = 11;
	
	public static final String DOC_SERVLET_CMD_PARAMETERSAVE = "parametersave";
	
	public static final int DOC_SERVLET_IDX_PARAMETERFINISH = 12;
	
	public static final String DOC_SERVLET_CMD_PARAMETERFINISH = "parameterfinish";
	
	public static final int DOC_SERVLET_IDX_LRRPREVIEW = 13;
	
	public static final String DOC_SERVLET_CMD_LRRPREVIEW = "lrrpreview";
	
	public static final int DOC_SERVLET_IDX_PARAMETERPREVIEW = 14;
	
	public static final String DOC_SERVLET_CMD_PARAMETERPREVIEW = "parameterpreview";
	
	public static final int DOC_SERVLET_IDX_LRRQUICKPREVIEW = 15;
	
	public static final String DOC_SERVLET_CMD_LRRQUICKPREVIEW = "lrrquickpreview";
	
	public static final int DOC_SERVLET_IDX_PARAMETERQUICKPREVIEW = 16;
	
	public static final String DOC_SERVLET_CMD_PARAMETERQUICKPREVIEW = "parameterquickpreview";
	
	public static final int DOC_SERVLET_IDX_SPELLCHECK = 17;
	
	public static final String DOC_SERVLET_CMD_SPELLCHECK = "spellcheck";
	
	public static final int DOC_SERVLET_IDX_GETPROPERTIESBYKEY = 18;
	
	public static final String DOC_SERVLET_CMD_GETPROPERTIESBYKEY = "getpropertiesbykey";
	
	public static final int DOC_SERVLET_IDX_GETPROPERTIESBYCOOR = 19;
	
	public static final String DOC_SERVLET_CMD_GETPROPERTIESBYCOOR = "getpropertiesbycoor";
	
	public static final int DOC_SERVLET_IDX_GETHELP = 20;
	
	public static final String DOC_SERVLET_CMD_GETHELP = "gethelp";
	
	public static final int DOC_SERVLET_IDX_GETSPSEARCHPARAMETERS = 21;
	
	public static final String DOC_SERVLET_CMD_GETSPSEARCHPARAMETERS = "getspsearchparameters";
	
	public static final int DOC_SERVLET_IDX_GETSPSEARCHRESULTS = 22;
	
	public static final String DOC_SERVLET_CMD_GETSPSEARCHRESULTS = "getspsearchresults";
	
	public static final int DOC_SERVLET_IDX_CANCEL = 23;
	
	public static final String DOC_SERVLET_CMD_CANCEL = "cancel";
	
	public static final int DOC_SERVLET_IDX_STATUS = 24;
	
	public static final String DOC_SERVLET_CMD_STATUS = "status";
	
	public static final int DOC_SERVLET_IDX_RELOAD = 25;
	
	public static final String DOC_SERVLET_CMD_RELOAD = "reload";
	
	public static final int DOC_SERVLET_IDX_DELETESESSION = 26;
	
	public static final String DOC_SERVLET_CMD_DELETESESSION = "deletesession";
	
	public static final int DOC_SERVLET_IDX_LOGINPAGE = 27;
	
	public static final String DOC_SERVLET_CMD_LOGINPAGE = "login";

	public static final int DOC_SERVLET_IDX_EXIT1 = 28;

	public static final String DOC_SERVLET_CMD_EXIT1 = "exit1";
	
	public static final int DOC_SERVLET_IDX_EXIT2 = 29;
	
	public static final String DOC_SERVLET_CMD_EXIT2 = "exit2";
	
	public static final int DOC_SERVLET_IDX_TRACE = 30;
	
	public static final String DOC_SERVLET_CMD_TRACE = "trace";
	
	public static final int DOC_SERVLET_IDX_PERFORMANCETRACE = 31;
	
	public static final String DOC_SERVLET_CMD_PERFORMANCETRACE = "performancetrace";
	
	public static final int DOC_SERVLET_IDX_LISTGETSP = 32;
	
	public static final String DOC_SERVLET_CMD_LISTGETSP = "listgetsp";
	
	public static final int DOC_SERVLET_IDX_STANDALONEGETSP = 33;
	
	public static final String DOC_SERVLET_CMD_STANDALONEGETSP = "standalonegetsp";
	
	public static final int DOC_SERVLET_IDX_LISTGETLTD = 34;
	
	public static final String DOC_SERVLET_CMD_LISTGETLTD = "listgetltd";
	
	public static final int DOC_SERVLET_IDX_RETRIEVESEARCHRESULT = 35;
	
	public static final String DOC_SERVLET_CMD_RETRIEVESEARCHRESULT = "retrievesearchresult";
	
	public static final int DOC_SERVLET_IDX_RELEASESEARCHRESULT = 36;
	
	public static final String DOC_SERVLET_CMD_RELEASESEARCHRESULT = "releasesearchresult";	
	
	public static final int DOC_SERVLET_IDX_COMMANDLINE = 37;
	
	public static final String DOC_SERVLET_CMD_COMMANDLINE = "commandline";
	
	public static final int DOC_SERVLET_IDX_RELOADHTML = 38;
	
	public static final String DOC_SERVLET_CMD_RELOADHTML = "reloadhtml";
	
	public static final int DOC_SERVLET_IDX_TERMSAVE = 39;

	public static final String DOC_SERVLET_CMD_TERMSAVE = "termsave";
	
	public static final int DOC_SERVLET_IDX_TERMQUICKPREVIEW = 40;
	
	public static final String DOC_SERVLET_CMD_TERMQUICKPREVIEW = "termquickpreview";
	
	public static final int DOC_SERVLET_IDX_TERMPREVIEW = 41;
	
	public static final String DOC_SERVLET_CMD_TERMPREVIEW = "termpreview";
	
	public static final int DOC_SERVLET_IDX_TERMCOLLATEPRINT = 42;
	
	public static final String DOC_SERVLET_CMD_TERMCOLLATEPRINT = "termcollateprint";
	
	public static final int DOC_SERVLET_IDX_TERMIMMEDIATEPRINT = 43;
	
	public static final String DOC_SERVLET_CMD_TERMIMMEDIATEPRINT = "termimmediateprint";
	
	public static final int DOC_SERVLET_IDX_TERMFAX = 44;
		
	public static final String DOC_SERVLET_CMD_TERMFAX = "termfax";
	
	public static final int DOC_SERVLET_IDX_GETPREVIEWFRAMESET = 45;
	
	public static final String DOC_SERVLET_CMD_GETPREVIEWFRAMESET = "getpreviewframeset";
	
	public static final int DOC_SERVLET_IDX_STORESPTEXT = 46;
	
	public static final String DOC_SERVLET_CMD_STORESPTEXT = "storesptext";

	public static final int DOC_SERVLET_IDX_SESSIONUSERTRACE = 47;

	public static final String DOC_SERVLET_CMD_SESSIONUSERTRACE = "sessionusertrace";

	public static final int DOC_SERVLET_IDX_GET_FILE = 48;
	
	public static final String DOC_SERVLET_CMD_GET_FILE = "getfile";

	public static final int DOC_SERVLET_IDX_RELOAD_CONFIG = 49;
	
	public static final String DOC_SERVLET_CMD_RELOAD_CONFIG = "reloadconfig";

	public static final int DOC_SERVLET_IDX_IGNORE_REQUEST = 50;
	
	public static final String DOC_SERVLET_CMD_IGNORE_REQUEST = "ignorerequest";
	
	public static final int DOC_SERVLET_IDX_MAILONLY = 51;
	
	public static final String DOC_SERVLET_CMD_MAILONLY = "mailonly";

	public static final int DOC_SERVLET_IDX_SIGNONDATA = 52;	
	
	public static final String DOC_SERVLET_CMD_SIGNONDATA = "signonwithdata";

	public static final int DOC_SERVLET_IDX_RUNTRANSACTION = 53;
	
	public static final String DOC_SERVLET_CMD_RUNTRANSACTION = "runtransaction";

	public static final int DOC_SERVLET_IDX_RESUMETRANSACTION = 54;
	
	public static final String DOC_SERVLET_CMD_RESUMETRANSACTION = "resumetransaction";
	
	public static final int DOC_SERVLET_IDX_TERMCOLLATEPRINTANDMAIL = 55;
	
	public static final String DOC_SERVLET_CMD_TERMCOLLATEPRINTANDMAIL = "termcollateprintandmail";
	
	public static final int DOC_SERVLET_IDX_TERMIMMEDIATEPRINTANDMAIL = 56;
	
	public static final String DOC_SERVLET_CMD_TERMIMMEDIATEPRINTANDMAIL = "termimmediateprintandmail";	
	
	public static final int DOC_SERVLET_IDX_LISTOPTPARAGRAPHS = 57;
	
	public static final String DOC_SERVLET_CMD_LISTOPTPARAGRAPHS = "listoptparagraphs";
	
	public static final int DOC_SERVLET_IDX_GETCMDSEARCHPARAMETERS = 58;
	
	public static final String DOC_SERVLET_CMD_GETCMDSEARCHPARAMETERS = "getcmdsearchparameters";
	
	public static final int DOC_SERVLET_IDX_GETCMDSEARCHRESULTS = 59;
	
	public static final String DOC_SERVLET_CMD_GETCMDSEARCHRESULTS = "getcmdsearchresults";
	
	public static final int DOC_SERVLET_IDX_SIGNONINDIRECT = 60;

	public static final String DOC_SERVLET_CMD_SIGNONINDIRECT = "signonindirect";

	public static final int DOC_SERVLET_IDX_LRRSUSPEND = 61;

	public static final String DOC_SERVLET_CMD_LRRSUSPEND = "lrrsuspend";

	public static final int DOC_SERVLET_IDX_PARAMETERSUSPEND = 62;

	public static final String DOC_SERVLET_CMD_PARAMETERSUSPEND = "parametersuspend";

	public static final int DOC_SERVLET_IDX_TERMSUSPEND = 63;

	public static final String DOC_SERVLET_CMD_TERMSUSPEND = "termsuspend";

	public static final int DOC_SERVLET_IDX_ATDPARAMETERFINISH = 64;

	public static final String DOC_SERVLET_CMD_ATDPARAMETERFINISH = "atdparameterfinish";


	// servlet parameter constants
	public static final String DOC_SERVLET_ARG_SESSIONID="sessionid";
	
	public static final String DOC_SERVLET_ARG_LANGUAGE="language";
	
	public static final String DOC_SERVLET_ARG_COMMANDLIST="commandlist";
	
	public static final String DOC_SERVLET_ARG_BUTTONCODE="docbuttoncode";
	
	public static final String DOC_SERVLET_ARG_SEARCHPARAMETERS="searchparameters";
	
	public static final String DOC_SERVLET_ARG_PROPERTIESKEY="propertieskey";
	
	public static final String DOC_SERVLET_ARG_NUMBER="number";             
	
	public static final String DOC_SERVLET_ARG_TEXT="text";
	
	public static final String DOC_SERVLET_ARG_USERID="userid";
	
	public static final String DOC_SERVLET_ARG_PASSWORD="password";
	
	public static final String DOC_SERVLET_ARG_HOSTNICKNAME="hostnickname";

	public static final String DOC_SERVLET_ARG_XFORMNAME="docprvform";
    	
	public static final String DOC_SERVLET_ARG_ASFGILOBJECT="asfgilobject";

	public static final String DOC_SERVLET_ARG_ASFSESSINFO="asfsessinfo";

	public static final String DOC_SERVLET_ARG_TIMESTAMP="timestamp";
	
	public static final String DOC_SERVLET_ARG_USINGAPPLET="usingapplet";
	
	public static final String DOC_SERVLET_ARG_JAVAOBJREPLY="javaobjreply";
	
	public static final String DOC_SERVLET_ARG_NEWWINDOW = "newwindow";
	
	public static final String DOC_SERVLET_ARG_CALLLEVEL = "calllevel";
	
	public static final String DOC_SERVLET_ARG_SESSIONTRACE="sessiontrc";
	
	public static final String DOC_SERVLET_ARG_DELETOR="deletor";

	public static final String DOC_SERVLET_ARG_DOCBUTTONSET="docbuttonset";

	// http parameter constants
	public static final String HTTP_LAST_MODIFIED="Last-Modified";
	
	public static final String HTTP_IF_MODIFIED_SINCE="If-Modified-Since";

	public static final String HTTP_IF_UNMODIFIED_SINCE="If-Unmodified-Since";

	// the 2 digit (old style) and 3 digit (new style) language codes
	// Please note: Both arrays are configured such that there is a direct correspondence between
	// the entries
	public static final String[] DOC_LANG_2DIGIT={"EN", "DE", "DA", "FR", "NL", "ES"};

	/**
	 * Position i in both arrays is the same language ("DAN" and "DA" are both at 2). get2DigitLang
	 * and get3DigitLang depend on this pairing.
	 */
	public static final String[] DOC_LANG_3DIGIT={"ENU", "DEU", "DAN", "FRA", "NLD", "ESP"};

	// array containing all command specific keywords
	public static final String[][] DOC_SERVLET_COMMANDS={
		{DOC_SERVLET_CMD_INITAPPLET, DOC_SERVLET_ARG_LANGUAGE},
		{DOC_SERVLET_CMD_SIGNONEXPLICIT, DOC_SERVLET_ARG_USERID, DOC_SERVLET_ARG_PASSWORD, DOC_SERVLET_ARG_HOSTNICKNAME},
		{DOC_SERVLET_CMD_SIGNONIMPLICIT, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_USERID, DOC_SERVLET_ARG_HOSTNICKNAME, DOC_SERVLET_ARG_CALLLEVEL, DOC_SERVLET_ARG_ASFGILOBJECT, DOC_SERVLET_ARG_ASFSESSINFO},
		{DOC_SERVLET_CMD_MENUSELECT, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
		{DOC_SERVLET_CMD_LRRGETSP, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
		{DOC_SERVLET_CMD_LRRUPDATE, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
		{DOC_SERVLET_CMD_LRRSAVE, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
		{DOC_SERVLET_CMD_LRRFINISH, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
		{DOC_SERVLET_CMD_LRRRESUME, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
		{DOC_SERVLET_CMD_LRRCANCEL, DOC_SERVLET_ARG_SESSIONID},
		{DOC_SERVLET_CMD_LRRRESET, DOC_SERVLET_ARG_SESSIONID},
		{DOC_SERVLET_CMD_PARAMETERSAVE, DOC_SERVLET_ARG_SESSIONID},
		{DOC_SERVLET_CMD_PARAMETERFINISH, DOC_SERVLET_ARG_SESSIONID},
		{DOC_SERVLET_CMD_LRRPREVIEW, DOC_SERVLET_ARG_SESSIONID},
		{DOC_SERVLET_CMD_PARAMETERPREVIEW, DOC_SERVLET_ARG_SESSIONID},
		{DOC_SERVLET_CMD_LRRQUICKPREVIEW, DOC_SERVLET_ARG_SESSIONID},
		{DOC_SERVLET_CMD_PARAMETERQUICKPREVIEW, DOC_SERVLET_ARG_SESSIONID},
		{DOC_SERVLET_CMD_SPELLCHECK, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_TEXT},
		{DOC_SERVLET_CMD_GETPROPERTIESBYKEY, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_PROPERTIESKEY},
		{DOC_SERVLET_CMD_GETPROPERTIESBYCOOR, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_PROPERTIESKEY},
		{DOC_SERVLET_CMD_GETHELP, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_NUMBER},
		{DOC_SERVLET_CMD_GETSPSEARCHPARAMETERS, DOC_SERVLET_ARG_SESSIONID},
		{DOC_SERVLET_CMD_GETSPSEARCHRESULTS, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_SEARCHPARAMETERS},
		{DOC_SERVLET_CMD_CANCEL, DOC_SERVLET_ARG_SESSIONID},
		{DOC_SERVLET_CMD_STATUS, DOC_SERVLET_ARG_SESSIONID},
		{DOC_SERVLET_CMD_RELOAD, DOC_SERVLET_ARG_SESSIONID},
		{DOC_SERVLET_CMD_DELETESESSION, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_DELETOR},
		{DOC_SERVLET_CMD_LOGINPAGE, DOC_SERVLET_ARG_LANGUAGE},
		{DOC_SERVLET_CMD_EXIT1, DOC_SERVLET_ARG_SESSIONID},
		{DOC_SERVLET_CMD_EXIT2, DOC_SERVLET_ARG_SESSIONID},
		{DOC_SERVLET_CMD_TRACE, DOC_SERVLET_ARG_TEXT},
		{DOC_SERVLET_CMD_PERFORMANCETRACE, DOC_SERVLET_ARG_TEXT},
		{DOC_SERVLET_CMD_LISTGETSP, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
		{DOC_SERVLET_CMD_STANDALONEGETSP, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
		{DOC_SERVLET_CMD_LISTGETLTD, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
		{DOC_SERVLET_CMD_RETRIEVESEARCHRESULT, DOC_SERVLET_ARG_SESSIONID},
		{DOC_SERVLET_CMD_RELEASESEARCHRESULT, DOC_SERVLET_ARG_SESSIONID},
		{DOC_SERVLET_CMD_COMMANDLINE, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
		{DOC_SERVLET_CMD_RELOADHTML, DOC_SERVLET_ARG_SESSIONID},
		{DOC_SERVLET_CMD_TERMSAVE, DOC_SERVLET_ARG_SESSIONID},
		{DOC_SERVLET_CMD_TERMQUICKPREVIEW, DOC_SERVLET_ARG_SESSIONID},
		{DOC_SERVLET_CMD_TERMPREVIEW, DOC_SERVLET_ARG_SESSIONID},
		{DOC_SERVLET_CMD_TERMCOLLATEPRINT, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
		{DOC_SERVLET_CMD_TERMIMMEDIATEPRINT, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
		{DOC_SERVLET_CMD_TERMFAX, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
		{DOC_SERVLET_CMD_GETPREVIEWFRAMESET, DOC_SERVLET_ARG_SESSIONID},
		{DOC_SERVLET_CMD_STORESPTEXT, DOC_SERVLET_ARG_SESSIONID},
		{DOC_SERVLET_CMD_SESSIONUSERTRACE},
		{DOC_SERVLET_CMD_GET_FILE},
		{DOC_SERVLET_CMD_RELOAD_CONFIG},
		{DOC_SERVLET_CMD_IGNORE_REQUEST},
		{DOC_SERVLET_CMD_MAILONLY, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
		{DOC_SERVLET_CMD_SIGNONDATA, DOC_SERVLET_ARG_USERID, DOC_SERVLET_ARG_HOSTNICKNAME},
		{DOC_SERVLET_CMD_RUNTRANSACTION, DOC_SERVLET_ARG_USERID, DOC_SERVLET_ARG_HOSTNICKNAME},
		{DOC_SERVLET_CMD_RESUMETRANSACTION, DOC_SERVLET_ARG_SESSIONID},
		{DOC_SERVLET_CMD_TERMCOLLATEPRINTANDMAIL, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
		{DOC_SERVLET_CMD_TERMIMMEDIATEPRINTANDMAIL, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
		{DOC_SERVLET_CMD_LISTOPTPARAGRAPHS, DOC_SERVLET_ARG_SESSIONID},
		{DOC_SERVLET_CMD_GETCMDSEARCHPARAMETERS, DOC_SERVLET_ARG_SESSIONID},
		{DOC_SERVLET_CMD_GETCMDSEARCHRESULTS, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_SEARCHPARAMETERS},
		{DOC_SERVLET_CMD_SIGNONINDIRECT, DOC_SERVLET_ARG_USERID, DOC_SERVLET_ARG_HOSTNICKNAME},
		{DOC_SERVLET_CMD_LRRSUSPEND, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
		{DOC_SERVLET_CMD_PARAMETERSUSPEND, DOC_SERVLET_ARG_SESSIONID},
		{DOC_SERVLET_CMD_TERMSUSPEND, DOC_SERVLET_ARG_SESSIONID},
		{DOC_SERVLET_CMD_ATDPARAMETERFINISH, DOC_SERVLET_ARG_SESSIONID}
	};

	// constants used in the dynamic information retrieval system and portal system
	public static final String WASVAR_CONFIGHOME="DC4ASF_CONFIGHOME";
	
	public static final String WASVAR_DATAHOME="DC4ASF_DATAHOME";
	
	public static final String WASVAR_CUSTOMHOME="DC4ASF_CUSTOMHOME";
	
	public static final String WASVAR_DICTHOME="DC4ASF_DICTHOME";

	public static String[] WAS_VARIABLE_ARRAY= { WASVAR_CONFIGHOME, WASVAR_DATAHOME, WASVAR_DICTHOME, WASVAR_CUSTOMHOME };

	// XML parsing related return codes
	public static final int XML_ERR_NO_ERROR=0;

	public static final int XML_ERR_INVALID_XML_STRUCTURE=1;

	// Error codes (returned from ASF translator object compound methods)
	// command subset related error returns
	public static final int ASF_ERR_NO_ERROR=0;

	public static final int ASF_ERR_INVALID_COMMAND=1;

	// Error message indicating that the configuration object does not exist
	// within the global object (please note: no NLS file etc. used !!!)
	public static final String DOC_ERR_NO_CONFIG_INSTANCE="Error: Document Connect Configuration wasn't read yet";

	public static final String DOC_ERR_NO_NLS_INSTANCE="Error: Document Connect NLS Resource File wasn't read yet";

	// this array contains all supported command subset
	// Please note: Do not put some additional kommandos into this list (i.e. with help and expand etc.)
	// because this command set is handled as command guarding method
	public static final String cASFCommandList[] =
	{
		DOC_CLIENT_CMD_ACTIVATE,
		DOC_CLIENT_CMD_DEACTIVATE,
		DOC_CLIENT_CMD_SELECT,
		DOC_CLIENT_CMD_DESELECT,
		DOC_CLIENT_CMD_DOCSELECT,
		DOC_CLIENT_CMD_EXPAND,
		DOC_CLIENT_CMD_COLLAPSE,
		DOC_CLIENT_CMD_ENTRYTOUCHED,
		DOC_CLIENT_CMD_ENTRYUNTOUCHED,
		DOC_CLIENT_CMD_ACTIONREQUIRED,
		DOC_CLIENT_CMD_NOACTIONREQUIRED,
		DOC_CLIENT_CMD_FOCUS,
		DOC_CLIENT_CMD_NOFOCUS, 
		DOC_CLIENT_CMD_SETTITLE,
		DOC_CLIENT_CMD_SETVALUE,
		DOC_CLIENT_CMD_SETERROR,
		DOC_CLIENT_CMD_UNSETERROR,
		DOC_CLIENT_CMD_MODIFIED,
		DOC_CLIENT_CMD_UNMODIFIED
	};

	// array containing all XML based ASF SPECIFIC tag names
	private static final String cXmlASFTagList[]=
	{

		XML_ASF_ENTRYLIST_TAG,
		XML_ASF_HELP_TAG,
		XML_ASF_INFO_TAG,
		XML_ASF_PROPERTIES_TAG,
		XML_ASF_QPREVIEW_TAG,
		XML_ASF_LRR_TAG,
		XML_ASF_MENU_TAG,
		XML_ASF_PARM_TAG,
		XML_ASF_PARMLIST_TAG,
		XML_ASF_SP_TAG,
		XML_ASF_SPPARM_TAG,
		XML_ASF_ATD_REF_TAG,
		XML_ASF_COMMENT_REF_TAG,
		XML_ASF_INFO_REF_TAG,
		XML_ASF_LTD_REF_TAG,
		XML_ASF_MENU_REF_TAG,
		XML_ASF_PARM_REF_TAG,
		XML_ASF_REF_TAG,
		XML_ASF_SP_REF_TAG,
		XML_ASF_SPPARM_REF_TAG,
		XML_ASF_SEARCHRESULT_TAG,
		XML_ASF_HISTLIST_TAG,
		XML_ASF_UNKNOWN_REF_TAG,      
		XML_ASF_LTD_CONTENT_TAG,
		XML_ASF_TERMINATION_TAG,
		XML_ASF_OBJECTLIST_TAG,
		XML_ASF_USER_PROP_TAG,
		XML_ASF_RESULT_ENTRY_TAG,
		XML_ASF_ADMIN_TAG,
		XML_CFG_NW_CONFIGURATION_TAG,
		XML_CFG_HOST_TAG,
		XML_CFG_CONNECTION_TAG,
		XML_CFG_CONFIGURATION_TAG,
		XML_CFG_XSL_CONVERSION_TAG,
		XML_CFG_LOGGING_TAG,
		XML_CFG_TRACING_TAG,
		XML_CFG_ASFSERVLET_TAG,
		XML_CFG_PREVIEW_TAG,
		XML_CFG_PREVIEW_TRANSFORM_TAG,
		XML_CFG_SECURITY_TAG,
		XML_CFG_SPELLCHECK_TAG,
		XML_CFG_NLS_TAG,
		XML_CFG_NETWORK_TAG,
		XML_CFG_TESTENV_TAG,
		XML_CFG_XSL_TAG,
		XML_CFG_XSLCONVERSION_TAG,
		XML_CFG_BUTTON_LIST_TAG,
		XML_CFG_CLIENT_BUTTONS_TAG,
		XML_CFG_CLIENT_MENUS_TAG,
		XML_CFG_CLIENT_TOOLBAR_TAG,
		XML_CFG_EDITOR_BUTTONS_TAG,
		XML_CFG_EDITOR_TOOLBAR_TAG,
		XML_CFG_MAILING_TAG,
		XML_CFG_PREVIEW_TRANSFORM_PATH_TAG,
		XML_CFG_SPELLCHECK_CONFIGURATION_TAG,
		XML_CFG_JFROST_TAG,
		XML_BASE_DOCNLS_TAG,
		XML_NLS_CFG_LABEL_TAG,
		XML_CFG_BUTTON_SET_TAG, 
		XML_ASF_DBLIST_TAG,
		XML_ASF_REF_TYPE_DBLIST,
		XML_CFG_ADMCLIENT_EDITOR_TAG,
		XML_CFG_JRULES_TAG,
		XML_CFG_ADMCLIENT_PARAMETER_TAG,
		XML_CFG_PDFCONFIG_TAG,
		XML_CFG_DCFCOMMANDS_TAG,		
		XML_ASF_DYNAMIC_MENU_TAG,
		XML_ASF_LIST_ENTRY_TAG,
		XML_ASF_ATD_PARAMETERS_TAG,
		XML_ASF_ATDPARMLIST_TAG,
		XML_ASF_ATDPARM_REF_TAG
	};

	public static final String ID_ROOTMODEL="rootmodel";
	
	public static final String ID_CONTAINED="containedid";

	// Admin Client (DCF-Opus):
	// which datastream shall nested lists in the Opus-Editor support?
	// possible values relate to XSLT-Doc transformations between ASF and Opus DCF-encoding
	public static final String ADMCLIENT_EDITOR_DATASTREAM_DCF="dcf";
	
	public static final String ADMCLIENT_EDITOR_DATASTREAM_ODF="odf";
	
	public static final String ADMCLIENT_EDITOR_DATASTREAM_ODFRICH="odfrich";
	
	public static final String ADMCLIENT_EDITOR_DATASTREAM_MIXED="mixed";

	// Admin Client (DCF-Opus):
	// which user interface for the transaction Parameter-Prompt?
	public static final String ADMCLIENT_PARAMETER_PARAMETERPROMPT_WEBCLIENT="Web Client";
	
	public static final String ADMCLIENT_PARAMETER_PARAMETERPROMPT_3270ASF="3270 ASF";
	
	public static final String ADMCLIENT_PARAMETER_PARAMETERPROMPT_BOTH="Both";

	// </editor-fold>	
	// <editor-fold defaultstate="collapsed" desc="Useful scratches">
	// This section contains static capabilities which can be used by external classes itself
	// e.g. by NLS support objects or whatever other subsystems or products.
	public static StringBuffer appendEndOfLine(StringBuffer requester, int mode) {
		// A null buffer is returned as null without appending anything. Otherwise the same buffer
		// is returned, so calls can be chained.
		if (requester != null) {
			switch (mode) {
				case CRLFMODE: {
					requester.append('\r').append('\n');
					break;
				}
				case LFMODE: {
					requester.append('\n');
					break;
				}
				case LINESEPMODE: {
					requester.append(SYSTEMPROPERTY_LINESEPARATOR);
					break;
				}
				// Unknown modes fall back to the captured line separator, exactly as LINESEPMODE
				// does.
				default: {
					requester.append(SYSTEMPROPERTY_LINESEPARATOR);
					break;
				}
			}
		}
		return requester;
	}

	/**
	 * keyIndex must be 0 or 1; otherwise, and for null or empty input, the result is null.
	 * Unmatched parameters are skipped. The separator follows every hit, including the last. For
	 * example, {"da","xx","de"} against LANGUAGECODE_LANGUAGE_ARRAY with key 0 and "," gives
	 * "DANISH,GERMAN,".
	 */
	public static final String lookupStringArray(String importArray[][], String parameters[], int keyIndex, String separatorString) {
		int i = 0;
		String returnString = null, lookupResult = null;
		StringBuffer resultStringBuffer = null;

		if (((keyIndex == 0) || (keyIndex == 1)) && (importArray != null) && (parameters != null) && (parameters.length > 0)) {
			resultStringBuffer = new StringBuffer();    // creation of local string buffer object
			for (i = 0; i < parameters.length; i++) {
				lookupResult=lookupArray(importArray, parameters[i], keyIndex);
				if(lookupResult!=null) {
					resultStringBuffer.append(lookupResult).append(separatorString);
				}
			}    // checking access by index
			returnString = resultStringBuffer.toString();
		}
		return returnString;
	}

	/**
	 * Each row must have both columns 0 and 1. keyIndex selects the column to search, and the
	 * other column is returned. A null parameter never matches, so it yields null.
	 */
	public static final String lookupArray(String importArray[][], String parameter, int keyIndex) {
		int i = 0;
		String returnString = null;
		boolean found = false;

		if (((keyIndex == 0) || (keyIndex == 1)) && (importArray != null)) {
			// The scan stops at the first matching row, so later rows with the same key are never
			// reached.
			for (i = 0; i < importArray.length && found == false; i++) {
				if (importArray[i][keyIndex] != null && importArray[i][keyIndex].equals(parameter)) {
					// the value of the other column of the first matching row is returned
					returnString = importArray[i][1 - keyIndex];
					found = true;
				}
			}
		}
		// If nothing has been found the return value is null
		return returnString;
	}

	/*
	 This method looks up an input string within a string array and returns the
	 matching entry, or null if the string has not been found.
	 */
	public static final String lookupArray(String importArray[], String parameter) {
		// Returns the array's own element equal to the parameter, not the parameter itself. A null
		// parameter or null array gives null.
		int i = 0;
		String returnString = null;
		boolean found = false;

		if (importArray != null) {
			for (i = 0; i < importArray.length && found == false; i++) {
				if (importArray[i] != null && importArray[i].equals(parameter)) {
					returnString = importArray[i];
					found = true;
				}
			}
		}
		// If nothing has been found the return value is null
		return returnString;
	}

	/*
	 This method returns true if the string is a member of the array, false otherwise
	 */
	public static boolean isMember(String parameter, String member[]) {
		// Neither the parameter nor the array may be null; both are dereferenced without a check.
		// Null elements in the array are skipped by equals.
		int i = 0;
		boolean found = false;

		for (i = 0; i < member.length && found==false; i++) {
			if (parameter.equals(member[i])) {
				found = true;
			}
		}
		return found;
	}
	/*
	 This method can be used in order to get the array index of a certain string
	 It returns -1 if the string is not found
	 */

	public static int getArrayIndex(String parameters, String[] array) {
		// Gives the first matching position only. The same null rules as isMember apply.
		int i = 0;
		int ret = -1;
		int size=0;

		size = array.length;
		for (i = 0; i < size; i++) {
			if (parameters.equals(array[i])) {
				ret = i;
				break;
			}
		}
		return ret;
	}

	/**
	 * Formats the pattern with the given message arguments. Up to ten arguments are used,
	 * missing arguments are replaced by a blank.
	 *
	 * @param pattern
	 * @param messageList
	 * @return the formatted string, or the pattern if pattern or messageList is null
	 */
	public static final String completeString(String pattern, String messageList[]) {
		// Always passes exactly ten arguments to MessageFormat. Missing ones become a single
		// blank, and entries beyond the tenth are ignored. For example, pattern "{0}-{1}" with
		// {"a"} gives "a- ".
		final int returnLength=10;              		// laenge des rueckgabe arrays
		int len=0;                 					// Array Laenge
		int idx=0;                 					// Array Index

		String msgText[]=null;     // Nachrichtengenerierungspuffer
		MessageFormat messageFormat=null;     // Meldungsgenerator

		String ret=pattern;
		if(pattern!=null && messageList!=null) {
			msgText=new String[returnLength];

			// copying the arguments into the argument array
			len=messageList.length;
			for(idx=0;idx<returnLength;idx++) {
				if(idx<len) {
					msgText[idx]=messageList[idx];
				} else {
					msgText[idx]=" ";
				}
			}
			// leere Nachrichtengenerator erzeugen
			messageFormat=new MessageFormat("");

			// Formatierungsvorschrift setzen
			messageFormat.applyPattern(pattern);

			// Only the pattern is parsed for quotes and braces. The argument strings are inserted
			// as they are.
			ret=messageFormat.format(msgText);
		}
		return ret;
	}

	/**
	 * Null, empty input or a non-positive length gives null. StringBuffer.setLength truncates
	 * longer input and pads shorter input with '\0' characters, not blanks: "abc" at length 5 is
	 * "abc" plus two NUL chars, and "abcdef" at 3 is "abc". fillUp pads with a chosen character
	 * and never truncates.
	 */
	public static final String fillUpAndSize(String import_string, int length) {
		String return_string = null;
		StringBuffer stringbuffer = null;

		if (import_string != null && import_string.length() > 0 && length > 0) {
			if (import_string.length() > 0) {
				stringbuffer = new StringBuffer(import_string);
				stringbuffer.setLength(length);
				return_string = stringbuffer.toString();
			} else {
				return_string = import_string;
			}
		}
		return return_string;
	}

	/*
	 This method replaces escape sequences of the form backslash-u followed by four
	 hexadecimal digits within a string by the corresponding unicode characters.
	 */
	public static final String fixUnicodeChars(String import_string) {
		String return_string = import_string;
		StringBuffer stringbuffer = null;
		// Written with a doubled backslash because a backslash followed by 'u' is processed by the
		// Java compiler even inside comments and string literals, before parsing.
		final String SPECIALSTRING = "\\u";
		int length = 0;
		int start = 0, targetposition = 0;

		if (import_string != null) {
			length = import_string.length();
			targetposition = import_string.indexOf(SPECIALSTRING);
			// Every escape must be followed by four hex digits. A short or non-hex sequence throws
			// StringIndexOutOfBoundsException or NumberFormatException. For example, "A", a
			// backslash, "u0041" and "B" become "AAB".
			if (targetposition > -1) {
				stringbuffer = new StringBuffer(length);    // creation of local string buffer object
				start = 0;    // start of first substring
				while (targetposition > -1) {
					// Text between two escapes is copied unchanged. The rest after the last escape
					// is appended once, when no further escape is found.
					stringbuffer.append(import_string.substring(start, targetposition));
					targetposition += SPECIALSTRING.length();
					stringbuffer.append((char) Integer.parseInt(import_string.substring(targetposition, targetposition + 4), 16));
					targetposition += 4;
					start = targetposition;
					targetposition = import_string.indexOf(SPECIALSTRING, start);

					if (targetposition < 0) {                        // there are no (more) escape sequences
						// copy rest up to the end of the string
						stringbuffer.append(import_string.substring(start, length));
					}
				}
				return_string = stringbuffer.toString();    // creation of the return string object
			}
		}
		return return_string;
	}


	/*
	 This method returns the current formatted timestamp specified by the
	 import format String.
	 All formatted timestamps are based on the standard JAVA Calendar object.
	 Please read the JAVA documentation related to the SimpleDateFormat class
	 */

	public static final String getFormattedTimestamp(String timeformat) {
		// A new SimpleDateFormat per call lets several threads use this method, since
		// SimpleDateFormat instances are not thread-safe. The default time zone and locale apply.
		SimpleDateFormat sdf = new SimpleDateFormat(timeformat);
		java.util.Calendar calendar = Calendar.getInstance();    // Returns the current datetime

		java.util.Date date = calendar.getTime();
		return sdf.format(date);
	}

	/**
	 * FORMATTED_TIMESTAMP yields 17 digits: year (4), month, day, hour, minute and second (2
	 * each), then milliseconds (3). DEFAULT_CFG_LASTCHANGED uses the same layout.
	 */
	public static final String getFormattedTimestamp() {
		SimpleDateFormat sdf = new SimpleDateFormat(FORMATTED_TIMESTAMP);
		java.util.Calendar calendar = Calendar.getInstance();    // Returns the current datetime

		java.util.Date date = calendar.getTime();
		return sdf.format(date);
	}

	/*
	 Retrieving the current product version
	 */
	public static final String getVersion() {
		// Null when docbasics.properties or its version key was missing at class initialization.
		return DOC_VERSION;
	}

	/*
	 Returns the corresponding 2 digit language code for the import 3 digit
	 language code, or null if the import is not a known 3 digit code.
	 */
	public static final String get2DigitLang(String import_language) {
		// The match ignores case, but the result is always the uppercase entry, e.g. "deu" gives
		// "DE". A null import throws NullPointerException; an unknown code gives null.
		String return_language = null;
		int i = 0;
		boolean found = false;

		for (i = 0; i < DOC_LANG_3DIGIT.length && found == false; i++) {
			if (import_language.equalsIgnoreCase(DOC_LANG_3DIGIT[i])) {
				found = true;
				return_language = DOC_LANG_2DIGIT[i];
			}
		}
		return return_language;
	}

	/*
	 This method converts a two column String array to a hashtable.
	 The field at startPosition of each element is used as key, the other field as value.
	 */
	public final static Hashtable buildHashtable(String[][] importArray, int startPosition) {
		// Never returns null. A startPosition other than 0 or 1, or a null array, yields an empty
		// table.
		int i = 0;
		Hashtable returnObject = null;

		// Hashtable rejects null keys and values with NullPointerException. For duplicate keys the
		// later row overwrites the earlier one, the opposite of lookupArray, which keeps the
		// first.
		returnObject = new Hashtable();
		if (((startPosition == 0) || (startPosition == 1)) && (importArray != null)) {
			for (i = 0; i < importArray.length; i++) {
				// accessing corresponding key/value pair
				returnObject.put(importArray[i][startPosition], importArray[i][1 - startPosition]);
			}
		}    // null pointer check
		return returnObject;
	}

	/*
	 Returns the corresponding 3 digit language code for the import 2 digit
	 language code, or null if the import is not a known 2 digit code.
	 */
	public static final String get3DigitLang(String import_language) {
		// The same rules as get2DigitLang apply, e.g. "en" gives "ENU".
		String return_language = null;
		int i = 0;
		boolean found = false;

		for (i = 0; i < DOC_LANG_2DIGIT.length && found == false; i++) {
			if (import_language.equalsIgnoreCase(DOC_LANG_2DIGIT[i])) {
				found = true;
				return_language = DOC_LANG_3DIGIT[i];
			}
		}
		return return_language;
	}

	/*
	 This method returns the index of the import command out of the command list DOC_SERVLET_COMMANDS
	 Only the part behind the last command separator is compared. With exactCommand the command
	 must match exactly, otherwise the first command containing it is taken.
	 Please note: If not found -1 is returned.
	 */
	public static final int getIndexFromCommand(String import_string, boolean exactCommand) {
		// The import must not be null. Without any '-', lastIndexOf gives -1 and the whole string
		// is compared.
		String lastCommand = null;
		String secondCommand = null;
		int ret = -1;
		int i = 0;    // Schleifenzaehler aller Kommandos
		boolean found = false;

		// Only the text after the last ASF_COMMAND_SEPARATOR_CHAR counts, so "x-lrrsave" with
		// exactCommand finds row 6. An empty remainder ("abc-") gives -1.
		lastCommand = import_string.substring(import_string.lastIndexOf(ASF_COMMAND_SEPARATOR_CHAR) + 1);
		if (lastCommand != null && lastCommand.length() > 0) {
			for (i = 0; i < DOC_SERVLET_COMMANDS.length && (found == false); i++) {
				// Only the table entry is lowercased, so an import containing uppercase letters
				// does not match in exact mode.
				secondCommand = DOC_SERVLET_COMMANDS[i][0].toLowerCase();
				if (exactCommand == true) {
					if (secondCommand.equals(lastCommand)) {
						found = true;
						ret = i;
					}
				} else {
					// Non-exact mode takes the first command containing the text. For example,
					// "preview" finds "lrrpreview" at row 13, before "parameterpreview".
					if (secondCommand.indexOf(lastCommand) > -1) {
						found = true;
						ret = i;
					}
				}
			}
		}
		return ret;
	}

	/*
	 This method returns the index of the import xml tag out of the tag list cXmlASFTagList
	 Please note: If not found -1 is returned. Otherwise the index of the tag within the tag list
	 */
	public static final int getIndexFromXMLTag(String import_string) {
		// Null or empty tags give -1. The match is case-sensitive.
		int ret = -1;
		int i = 0;    // Schleifenzaehler aller Tags
		boolean found = false;

		if ((import_string != null) && (import_string.length() > 0)) {
			for (i = 0; i < DocBasics.cXmlASFTagList.length && (found == false); i++) {
				if (cXmlASFTagList[i].equals(import_string)) {
					found = true;
					ret = i;
				}
			}
		}
		return ret;
	}

	/*
	 This method gets the integer value out of the String import parameter. If there is
	 an warning (NumberFormatException) the result of this method is -1
	 */
	public static int getIntFromString(String val) {
		// defining variables
		int ret = -1;

		// Null and unparsable input both give -1, so "-1" and "abc" cannot be told apart. parseInt
		// does not trim, so " 12" also gives -1.
		if (val != null) {
			// accessing integer value
			try {
				ret = Integer.parseInt(val);
			}    // error handling (do nothing --> return -1)
			catch (NumberFormatException nfe) {
			}     // eat!!
		}     // null pointer check
		return ret;
	}

	/*
	 This method reads in a file from the file system into a byte array
	 Mainly used for AFP, TIFF or JPEG purposes
	 If the import string is null or empty, null is returned.
	 */
	public static final byte[] readBinaryFile(String import_path) throws java.io.IOException {
		// defining variables
		File fileObject = null;
		// The array is sized from File.length before reading. A missing file makes the
		// FileInputStream constructor throw FileNotFoundException.
		FileInputStream fileInputStream = null;
		byte[] return_array = null;

		if (import_path != null && import_path.length() > 0) {
			fileObject = new File(import_path);                            // creation of file object
			return_array = new byte[(int) fileObject.length()];            // creation of return byte array
			fileInputStream = new FileInputStream(fileObject);            // creation of file input stream
			try {
				// reading the file content from the file system into the
				// byte stream
				fileInputStream.read(return_array);
			} finally {
				fileInputStream.close();
			}
		}
		return return_array;
	}

	/*
	 This method reads in a text file from the file system into a string.
	 Each line is terminated by a line feed.
	 If the import string is null or empty, null is returned.
	 */
	public static final String readFile(String import_path) throws java.io.IOException {
		// defining variables
		StringBuffer returnStringBuffer = null;
		// Decodes with the platform default charset, since InputStreamReader is given none. An
		// empty file gives "", not null; a missing file throws FileNotFoundException.
		String return_string = null;
		String readString = null;
		FileInputStream fileInputStream = null;
		BufferedReader bufferedReader = null;

		if (import_path != null && import_path.length() > 0) {
			fileInputStream = new FileInputStream(import_path);    // creation of file input stream
			try {
				// creating input objects
				bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));

				returnStringBuffer = new StringBuffer();    // creation of local string buffer object
				while (bufferedReader.ready()) {
					readString = bufferedReader.readLine();
					if ((readString != null)) {
						returnStringBuffer.append(readString);    // appending current read string to return string
						// a line feed is used instead of the system line separator
						returnStringBuffer.append('\n');
					}
				}
			} finally {
				// closing files
				if (bufferedReader != null) {
					bufferedReader.close();
				}
				fileInputStream.close();
			}
		}    // Null pointer check for the importstring
		// This codeline converts back the requested string
		if (returnStringBuffer != null) {
			return_string = returnStringBuffer.toString();
		}
		return return_string;
	}

	/*
	 This method replaces all occurrences of a search string within an original string with another
	 string. This is useful in case of masking of WebDAV invalid characters without any effect
	 on the original string
	 */
	public static final String replaceString(String original_string, String import_search, String import_replace) {
		// defining return string
		String return_string = original_string;
		// defining local variables
		int sublength = 0, length = 0;
		int start = 0, targetposition = 0;
		StringBuffer stringbuffer = null;

		// an empty search string is not replaced
		if (import_search != null && import_replace != null && original_string != null && import_search.length() > 0) {
			sublength = import_search.length();
			length = original_string.length();    // original string length
			// Matches are replaced left to right without overlap, and the inserted text is not
			// searched again. For example, "aaa" with "aa" replaced by "b" gives "ba".
			targetposition = original_string.indexOf(import_search);
			// check for correct handling
			if (targetposition > -1) {
				stringbuffer = new StringBuffer(length);    // creation of local string buffer object
				start = 0;    // start of first substring
				while (targetposition > -1) {
					stringbuffer.append(original_string.substring(start, targetposition));
					stringbuffer.append(import_replace);
					start = targetposition + sublength;
					targetposition = original_string.indexOf(import_search, start);
					if (targetposition < 0) {    // there are no (more) occurrences
						// copy rest in between start and end
						stringbuffer.append(original_string.substring(start, length));
					}
				}
				return_string = stringbuffer.toString();    // creation of the return string object
			}
		}      // NULL pointer check
		return return_string;
	}

	/*
	 This method writes a byte array into a file within the file system of the server.
	 Its mainly used for binary data like AFP, TIF or JPEG byte arrays.
	 If the import path is null or empty or the import array is null the method
	 returns without any action
	 */
	public static final void writeBinaryFile(String import_path, byte[] import_array) throws java.io.IOException {
		// defining local variables
		File fileObject = null;
		// An existing file is overwritten, not appended to. Parent directories are not created, so
		// a missing directory makes the constructor throw FileNotFoundException.
		FileOutputStream fileOutputStream = null;

		// error handling
		if (import_path != null && import_path.length() > 0 && import_array != null) {
			fileObject = new File(import_path);        // creation of file output object
			fileOutputStream = new FileOutputStream(fileObject);    // creation of output stream
			try {
				// write data buffer to system file
				fileOutputStream.write(import_array);
			} finally {
				fileOutputStream.close();    // closing file output object
			}
		}      // NULL pointer argument check
		return;
	}

	/*
	 This routines returns a string which gives the actual (current) version
	 of the operating system from the current virtual machine context
	 */
	public static String getOS() {
		// Reads the properties on every call, unlike the SYSTEMPROPERTY_* fields captured at class
		// load. The result has the form "<os.name>, Version <os.version>", with "null" in place of
		// an unset property.
		StringBuffer os_string = null;
		os_string = new StringBuffer();
		os_string.append(getSystemProperty("os.name")).append(", Version ").append(getSystemProperty("os.version"));
		return os_string.toString();
	}

	/*
	 This routines returns a string which gives the actual (current) architecture
	 of the operating system from the current virtual machine context
	 */
	public static String getOSArchitecture() {
		return getSystemProperty("os.arch");
	}

	/*
	 This Doc servlet specific method returns the (ASF) string based servlet command of the
	 called ASF Servlet, based on the integer
	 These constants are defined in order to reduce the time wasted for comparing
	 big string constants.
	 */
	public static String getServletCmdFromIdx(int idx) {
		// The case numbers are the DOC_SERVLET_IDX_* values. Any number without a case, including
		// negatives, returns this text instead of null.
		String ret = "Unknown Servlet Command";
		switch (idx) {
			case 0: {
				ret = DOC_SERVLET_CMD_INITAPPLET;
				break;
			}

			case 1: {
				ret = DOC_SERVLET_CMD_SIGNONEXPLICIT;
				break;
			}

			case 2: {
				ret = DOC_SERVLET_CMD_SIGNONIMPLICIT;
				break;
			}

			case 3: {
				ret = DOC_SERVLET_CMD_MENUSELECT;
				break;
			}

			case 4: {
				ret = DOC_SERVLET_CMD_LRRGETSP;
				break;
			}

			case 5: {
				ret = DOC_SERVLET_CMD_LRRUPDATE;
				break;
			}

			case 6: {
				ret = DOC_SERVLET_CMD_LRRSAVE;
				break;
			}

			case 7: {
				ret = DOC_SERVLET_CMD_LRRFINISH;
				break;
			}

			case 8: {
				ret = DOC_SERVLET_CMD_LRRRESUME;
				break;
			}

			case 9: {
				ret = DOC_SERVLET_CMD_LRRCANCEL;
				break;
			}

			case 10: {
				ret = DOC_SERVLET_CMD_LRRRESET;
				break;
			}

			case 11: {
				ret = DOC_SERVLET_CMD_PARAMETERSAVE;
				break;
			}

			case 12: {
				ret = DOC_SERVLET_CMD_PARAMETERFINISH;
				break;
			}

			case 13: {
				ret = DOC_SERVLET_CMD_LRRPREVIEW;
				break;
			}

			case 14: {
				ret = DOC_SERVLET_CMD_PARAMETERPREVIEW;
				break;
			}

			case 15: {
				ret = DOC_SERVLET_CMD_LRRQUICKPREVIEW;
				break;
			}

			case 16: {
				ret = DOC_SERVLET_CMD_PARAMETERQUICKPREVIEW;
				break;
			}

			case 17: {
				ret = DOC_SERVLET_CMD_SPELLCHECK;
				break;
			}

			case 18: {
				ret = DOC_SERVLET_CMD_GETPROPERTIESBYKEY;
				break;
			}

			case 19: {
				ret = DOC_SERVLET_CMD_GETPROPERTIESBYCOOR;
				break;
			}

			case 20: {
				ret = DOC_SERVLET_CMD_GETHELP;
				break;
			}

			case 21: {
				ret = DOC_SERVLET_CMD_GETSPSEARCHPARAMETERS;
				break;
			}

			case 22: {
				ret = DOC_SERVLET_CMD_GETSPSEARCHRESULTS;
				break;
			}

			case 23: {
				ret = DOC_SERVLET_CMD_CANCEL;
				break;
			}

			case 24: {
				ret = DOC_SERVLET_CMD_STATUS;
				break;
			}
			case 25: {
				ret = DOC_SERVLET_CMD_RELOAD;
				break;
			}
			case 26: {
				ret = DOC_SERVLET_CMD_DELETESESSION;
				break;
			}

			case 27: {
				ret = DOC_SERVLET_CMD_LOGINPAGE;
				break;
			}

			case 28: {
				ret = DOC_SERVLET_CMD_EXIT1;
				break;
			}

			case 29: {
				ret = DOC_SERVLET_CMD_EXIT2;
				break;
			}

			case 30: {
				ret = DOC_SERVLET_CMD_TRACE;
				break;
			}

			case 31: {
				ret = DOC_SERVLET_CMD_PERFORMANCETRACE;
				break;
			}

			case 32: {
				ret = DOC_SERVLET_CMD_LISTGETSP;
				break;
			}

			case 33: {
				ret = DOC_SERVLET_CMD_STANDALONEGETSP;
				break;
			}

			case 34: {
				ret = DOC_SERVLET_CMD_LISTGETLTD;
				break;
			}

			case 35: {
				ret = DOC_SERVLET_CMD_RETRIEVESEARCHRESULT;
				break;
			}

			case 36: {
				ret = DOC_SERVLET_CMD_RELEASESEARCHRESULT;
				break;
			}

			case 37: {
				ret = DOC_SERVLET_CMD_COMMANDLINE;
				break;
			}

			case 38: {
				ret = DOC_SERVLET_CMD_RELOADHTML;
				break;
			}
   
			case 39: {
				ret = DOC_SERVLET_CMD_TERMSAVE;
				break;
			}
      
			case 40: {
				ret = DOC_SERVLET_CMD_TERMQUICKPREVIEW;
				break;
			}
        
			case 41: {
				ret = DOC_SERVLET_CMD_TERMPREVIEW;
				break;
			}
   
			case 42: {
				ret = DOC_SERVLET_CMD_TERMCOLLATEPRINT;
				break;
			}
        
			case 43: {
				ret = DOC_SERVLET_CMD_TERMIMMEDIATEPRINT;
				break;
			}

			case 44: {
				ret = DOC_SERVLET_CMD_TERMFAX;
				break;
			}

			case 45: {
				ret = DOC_SERVLET_CMD_GETPREVIEWFRAMESET;
				break;
			}

			case 46: {
				ret = DOC_SERVLET_CMD_STORESPTEXT;
				break;
			}

			case 47: {
				ret = DOC_SERVLET_CMD_SESSIONUSERTRACE;
				break;
			}

			case 48: {
				ret = DOC_SERVLET_CMD_GET_FILE;
				break;
			}

			case 49: {
				ret = DOC_SERVLET_CMD_RELOAD_CONFIG;
				break;
			}

			case 50: {
				ret = DOC_SERVLET_CMD_IGNORE_REQUEST;
				break;
			}

			case 51: {
				ret = DOC_SERVLET_CMD_MAILONLY;
				break;
			}

			case 52: {
				ret = DOC_SERVLET_CMD_SIGNONDATA;
				break;
			}

			case 53: {
				ret = DOC_SERVLET_CMD_RUNTRANSACTION;
				break;
			}

			case 54: {
				ret = DOC_SERVLET_CMD_RESUMETRANSACTION;
				break;
			}

			case 55: {
				ret = DOC_SERVLET_CMD_TERMCOLLATEPRINTANDMAIL;
				break;
			}

			case 56: {
				ret = DOC_SERVLET_CMD_TERMIMMEDIATEPRINTANDMAIL;
				break;
			}

			case 57: {
				ret = DOC_SERVLET_CMD_LISTOPTPARAGRAPHS;
				break;
			}


			case 58: {
				ret = DOC_SERVLET_CMD_GETCMDSEARCHPARAMETERS;
				break;
			}

			case 59: {
				ret = DOC_SERVLET_CMD_GETCMDSEARCHRESULTS;
				break;
			}

			case 60: {
				ret = DOC_SERVLET_CMD_SIGNONINDIRECT;
				break;
			}

			case 61: {
				ret = DOC_SERVLET_CMD_LRRSUSPEND;
				break;
			}

			case 62: {
				ret = DOC_SERVLET_CMD_PARAMETERSUSPEND;
				break;
			}

			case 63: {
				ret = DOC_SERVLET_CMD_TERMSUSPEND;
				break;
			}

			case 64: {
				ret = DOC_SERVLET_CMD_ATDPARAMETERFINISH;
				break;
			}

			default: {
				break;
			}      // The default does not do anything with the numerical index !!
		}
		return ret;
	}

	/*
	 This method checks if this class object is of a certain type, whilst it runs also
	 up the class hierarchy
	 */
	public static boolean isOfType(Object obj, String type) {
		// Compares fully qualified names along the superclass chain only. Implemented interfaces
		// never match, and a nested class must be given in its binary form with '$'. A null object
		// gives false.
		boolean isOfType = false;
		// gets the class of this object
		Class clazz = null;
		// gets the name of a class
		String className = null;
		if (obj != null) {
			clazz = obj.getClass();
			do {
				className = clazz.getName();
				if (className != null) {
					if (className.equals(type)) {
						isOfType = true;
					}
				}
				clazz = clazz.getSuperclass();
			} while (clazz != null && isOfType == false);
		}
		return isOfType;
	}


	public static String join(String[] lines, String separator) {
		String ret = null;
		int i = 0, size = 0;
		StringBuffer buff = null;
		if (lines != null) {
			size=lines.length;
			if(size==0) {
				ret="";
			} else {
				buff = new StringBuffer(lines[0]);
				for (i = 1; i < size; i++) {
					// A null separator joins the elements directly, without any separator.
					if(separator!=null) {
						buff.append(separator);
					}
					buff.append(lines[i]);
				}
				ret = buff.toString();
			}
		}
		return ret;
	}

	/*
	 This method translates a certain boolean value into the boolean definition
	 equivalent yes or no according to the ASF server side conventions
	 */
	public static String translateBooleanToYesOrNo(boolean boolvalue) {
		// true maps to YES ("Y") and false to NO ("N").
		String return_String = YES;

		if (boolvalue == false) {
			return_String = NO;
		}      // End of if statement for the true value
		return return_String;
	}

	/*
	 This method translates a certain value into the corresponding boolean value (true or
	 false). The default_return is returned in case that the import_string does not
	 contain the valid alphabetical Y or N string that is defined by the ASF conventions
	 */
	public static boolean translateYesOrNoToBoolean(String import_string, boolean default_return) {
		// Only "Y" and "N", in either case, are recognized; "yes" yields default_return. A null
		// import throws NullPointerException.
		boolean return_boolean = true;

		if (import_string.equalsIgnoreCase(NO)) {
			return_boolean = false;
		}
		else {
			if (import_string.equalsIgnoreCase(YES)) {
				return_boolean = true;
			}        // If the input string was not valid, the default constant is returned
			else {
				return_boolean = default_return;
			}
		}
		return return_boolean;
	}

	/*
	 Method to convert the character representation of an integer value into an integer.
	 Do not use this method for double, float or long types !!!
	 If there is a conversion error return the defined default value.
	 */
	public static int convertIntegerStringToInt(String return_type, int default_value) {
		// Null, empty, non-numeric and out-of-range input ("2147483648") all end in
		// NumberFormatException and thus in default_value.
		int return_value = default_value;

		// This method uses the constructor of the integer class
		// The default value is returned in case of an invalid value
		try {
			return_value = (new Integer(return_type)).intValue();
		} catch (NumberFormatException nfe) {
			// do not throw exception
		}
		return return_value;
	}

	/*
	 Method to convert the character representation of a long value into a long.
	 Do not use this method for double, float or integer types !!!
	 If there is a conversion error return the defined default value.
	 */
	public static long convertLongStringToLong(String return_type, long default_value) {
		// The same rules as convertIntegerStringToInt apply, within the long range.
		long return_value = default_value;

		// This method uses the constructor of the long class
		// The default value is returned in case of an invalid value
		try {
			return_value = (new Long(return_type)).longValue();
		} catch (NumberFormatException nfe) {
			// do not throw exception
		}
		return return_value;
	}

	// This section escapes the XML chars to ensure that no XML markups can change/manupulate
	// the standard XML frame.
	public static String escapeXMLChars(String input_string, boolean doubleQuotes) {
		// String
		char c;
		// Escapes only &, <, > and the double quote. The apostrophe is left as it is, unlike
		// XML_SPECIALCHARACTER_REPLACEMENT_ARRAY. Already escaped text is escaped again, so
		// "&amp;" becomes "&amp;amp;".
		StringBuffer return_buffer = null;
		int idx = 0;
		int length = 0;
		String return_string = input_string;
		// We have to leave this method if the pointer to the string is NULL.
		if (input_string == null) {
			return input_string;
		}    // Null referenced
		return_buffer = new StringBuffer();
		length = input_string.length();
		for (idx = 0; idx < length; idx++) {
			c = input_string.charAt(idx);
			switch (c) {
				case CHAR_AMP: {
					return_buffer.append(XML_AMP);
					break;
				}

				case CHAR_LT: {
					return_buffer.append(XML_LT);
					break;
				}

				case CHAR_GT: {
					return_buffer.append(XML_GT);
					break;
				}

				case CHAR_QUOT: {
					// With doubleQuotes, a backslash is written in front of the entity, so a"b
					// becomes a\&quot;b.
					if (doubleQuotes == true) {
						return_buffer.append("\\");
					}
					return_buffer.append(XML_QUOT);
					break;
				}

				default: {
					return_buffer.append(c);
					break;
				}
			}
		}
		return_string = return_buffer.toString();
		return return_string;
	}

	/*
	 This method converts a certain string into its equivalent hexadecimal code
	 but all together into one line and one string buffer object
	 */
	public static String convertToHex(String import_string) {
		// Each char becomes lowercase hex without leading zeros, so the width varies: 'A' gives
		// "41", a line feed gives "a", and "A" plus a line feed gives "41a". The result therefore
		// cannot be split back into characters. A null import throws NullPointerException.
		char[] ret_array;
		int i = 0, length = 0;
		StringBuffer ret = null;

		ret_array = import_string.toCharArray();
		length=ret_array.length;
		ret = new StringBuffer();
		for (i = 0; i < length; i++) {
			ret.append(Integer.toHexString(ret_array[i]));
		}
		return ret.toString();
	}

	/*
	 This method returns an array of strings which consists of all tokens
	 within the import string which are separate by the import delimiter string.
	 If the delimiter does not occur within the import string, null is returned.
	 */
	public static String[] split(String import_string, String delimiter_string) {
		// Returns null, not a one-element array, when the delimiter string does not occur in the
		// input.
		int i = 0;
		String[] return_array = null;
		int delimiter_found_position = 0;
		int tokencount = 0;
		// Using the Java Standard tokenizer
		StringTokenizer stringtokenizer = null;
		if (import_string != null) {
			delimiter_found_position = import_string.indexOf(delimiter_string);
			if (delimiter_found_position >= 0) {
				// StringTokenizer treats each character of delimiter_string as a delimiter of its
				// own and drops empty tokens, so "a;;b" split at ";" gives {"a", "b"}.
				stringtokenizer = new StringTokenizer(import_string, delimiter_string, false);
				tokencount = stringtokenizer.countTokens();
				return_array = new String[tokencount];
				try {
					while (stringtokenizer.hasMoreTokens()) {
						return_array[i] = stringtokenizer.nextToken();
						i++;
					}
				}
				catch (NoSuchElementException nsee) {
				}
			}
		}
		return return_array;
	}

	/*
	 Loads the docbasics.properties resource from the class path
	 */
	public static InputStream loadConfig() {
		// The name is resolved relative to this class's package. When the resource is missing, a
		// warning is raised and null is returned.
		InputStream inputStream = DocBasics.class.getResourceAsStream("docbasics.properties");
		if (inputStream == null) {
			incident.warn(null, null, null);
		}
		return inputStream;
	}
	public static Properties getDocBasicsProps() {
		Properties loadedProps = new Properties();
		InputStream inputStream = loadConfig();
		// a missing resource leaves the properties empty
		if (inputStream != null) {
			try {
				// Properties.load reads the stream as ISO-8859-1. On a missing resource or an
				// IOException the result is empty, never null, and the getters below then return
				// null.
				loadedProps.load(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return loadedProps;
	}
	/*
	 This method fills up a certain string with a certain character in order to reach the
	 desired fillup length.
	 */
	public static String fillUp(String import_string, int fillup_length, char fillup_character) {
		// whilst all operations modify this string buffer object
		StringBuffer string_buffer = null;
		// Pads on the right only, and only when the input is non-empty and shorter than the
		// target. For example, fillUp("7", 3, '0') gives "700". An empty string stays empty, and
		// longer strings are returned untruncated.
		String return_string = import_string;
		int startdigit = 0, import_length = 0;
		if (import_string != null) {
			import_length = import_string.length();
			if (import_length > 0 && import_length < fillup_length) {
				string_buffer = new StringBuffer(import_string);
				for (startdigit = import_length; startdigit < fillup_length; startdigit++) {
					string_buffer.append(fillup_character);
				}
				return_string = string_buffer.toString();
			}
		}
		return return_string;
	}

	/**
	 * Returns the product build date from docbasics.properties.
	 */
	public static String getProductBuilddate() {
		// Null when the resource or the key is missing, as for the other product getters.
		String returnValue = null;
		Properties props = getDocBasicsProps();
		returnValue = props.getProperty("com.ibm.doc.base.product.builddate");
		return returnValue;
	}

	public static String getProductName() {
		String returnValue = null;
		Properties props = getDocBasicsProps();
		returnValue = props.getProperty("com.ibm.doc.base.product.name");
		return returnValue;
	}

	public static String getProductVersion() {
		String returnValue = null;
		Properties props = getDocBasicsProps();
		returnValue = props.getProperty("com.ibm.doc.base.product.version");
		return returnValue;
	}

	public static String getProductLicense() {
		String returnValue = null;
		Properties props = getDocBasicsProps();
		returnValue = props.getProperty("com.ibm.doc.base.product.license.en");
		return returnValue;
	}

	/**
	 * Converts all incorrect file separators into the OS specific ones.
	 * @param path the path to be converted.
	 *
	 * @return the converted path.
	 */
	public static String fixFileseps(String path) {
		// Only one separator kind is rewritten, toward File.separatorChar. On a '/' system "a\b/c"
		// becomes "a/b/c". A null path throws NullPointerException.
		char fs = File.separatorChar;
		return path.replace(fs == '/' ? '\\' : '/', fs);
	}

	/**
	 * Removes all trailing blanks from the string.
	 */
	public static String striptrailingBlanks(String s) {
		// Only ' ' is removed; tabs and other whitespace stay. An all-blank string becomes "".
		// Input without a trailing blank is returned as the same instance. Null is not accepted.
		String s_stripped = s;
		int length = 0;

		if (s.endsWith(BLANK)) {
			length = s.length();
			while ((length > 0) && (s.charAt(length - 1) == BLANKCHAR)) {
				length--;
			}
			s_stripped = s.substring(0, length);
		}
		return s_stripped;
	}

	/**
	 * This method fetches all bits of the byte array field in order to create
	 * a bit set for typical ASF workbench related purposes !!!
	 *
	 * Please note: The resulting BitSet will contain ALL bits (means all null and
	 * all one bits). If you once use the useful function BitSet#length() the result
	 * will return the index of the last '1' bit in the bit field !!!!
	 * @param controlbyte
	 * @return
	 */
	public static BitSet convertByteArrayToBitSet(byte[] controlbyte) {
		// Byte i fills bits 8*i to 8*i+7. For example, {65} sets bits 1 and 7 (64 and 1). An empty
		// or null array gives an empty set.
		BitSet controlBitSet = new BitSet();
		int i = 0, j = 0, bitindex = 0, intDigit = 0;
		boolean[] byteBits = null;

		if (controlbyte != null) {
			// In the first step optain a clear bit set
			controlBitSet.clear();
			for(i = 0; i < controlbyte.length; i++) {
				intDigit = (new Byte(controlbyte[i])).intValue() & 0xFF;
				// Parsing integer and return boolean array which represents the byte
				byteBits = DocBasics.getBooleanArrayOutOfInt(intDigit);
				for (j = 0; j < EIGHT; j++) {
					// the most significant bit of each byte gets the lowest bit index
					if (byteBits[j]) {
						controlBitSet.set(bitindex);
					}
					bitindex++;
				}
			}
		}
		return controlBitSet;
	}

	/*
 This method calculates an boolean array which tells wheather a 1 or 0 is set
 for each bit of the integer value, starting with the most significant bit
 (128, 64, 32, 16, 8, 4, 2, 1).
 */
	private static boolean[] getBooleanArrayOutOfInt(int importbyte) {
		// Only values from 0 to 255 map to their bit pattern. For example, 5 gives false five
		// times, then true, false, true.
		int[] pattern =
						{
										128,
										64,
										32,
										16,
										8,
										4,
										2,
										1};
		boolean[] retbool = new boolean[EIGHT];
		int i = 0;
		int currentbyte = importbyte;

		for (i = 0; i < EIGHT; i++) {
			if (currentbyte >= pattern[i]) {
				retbool[i] = true;
				currentbyte = currentbyte - pattern[i];
			} else {
				retbool[i] = false;
			}
		}
		return retbool;
	}

	/**
	 * This method converts a bit set to byte array
	 * @param controlBitSet
	 * @return
	 */
	public static byte[] convertBitSetToByteArray(BitSet controlBitSet) {
		// The inverse of convertByteArrayToBitSet, with the most significant bit first. The array
		// has length()/8+1 bytes, so bits {1, 7} (length 8) give {65, 0}, and an empty set gives
		// {0}. A null set gives null.
		int i = 0, j = 0, bitindex = 0, intDigit = 0;
		// unsigned integer digits
		byte[] controlbyte = null;

		if (controlBitSet != null) {
			// length() is one past the highest set bit, so trailing clear bits are not represented
			// beyond the last partial byte.
			controlbyte=new byte[(controlBitSet.length() / 8) + 1];
			while (bitindex < controlBitSet.length()) {
				intDigit = 0;
				for (i = 0; i < EIGHT; i++) {
					if (controlBitSet.get(bitindex)) {
						intDigit += Math.pow(2, EIGHT - 1 - i);
					}
					bitindex++;
				}
				controlbyte[j] = (byte) intDigit;
				j++;
			}
		}
		return controlbyte;
	}

	/**
	 * This method converts a servlet valid query into the corresponding map, i.e.
	 * an key value set where the first part is the key and the second part contains
	 * the value semantics.
	 *
	 * @param import_query
	 * @param input_map
	 */
	public static void parseServletQuery(String import_query, HashMap input_map) {
		// Keys are trimmed but not URL-decoded. A repeated key keeps the last value.
		StringTokenizer stringTokenizer = null;
		String token = null;
		String parameterKey = null, parameterValue = null;
		int parameterStartIndex = 0;

		if (import_query != null && input_map != null) {
			stringTokenizer = new StringTokenizer(import_query, DOC_SERVLET_ARG_SEPERATORCHAR);
			// Testing the availability of pairs of values and keywords
			while (stringTokenizer.hasMoreTokens()) {
				token = stringTokenizer.nextToken();

				// Removes the "amp;" left over when the query contains "&amp;", since the
				// tokenizer already split off the '&'.
				if (token.startsWith(XML_AMPCODE)) {
					token = token.substring(XML_AMPCODE.length(), token.length());
				}
				parameterStartIndex = token.indexOf(DOC_SERVLET_EQUALCHAR);
				// This is the very special case where the token has no value
				if (parameterStartIndex < 1) {// Special case when there is no equal sign
					// A token without '=' or starting with '=' (index 0) becomes a key with value
					// "". For example, "=x" gives key "=x".
					parameterKey = token.trim();
					parameterValue = "";
				} else {
					parameterKey = token.substring(0, parameterStartIndex).trim();
					parameterValue = token.substring(parameterStartIndex + 1, token.length()).trim();
					try {
						// Splits at the first '=', so later '=' signs stay in the value. Values
						// are UTF-8 decoded, and '+' becomes a blank. A malformed percent escape
						// throws IllegalArgumentException, which is not caught here. For example,
						// "a=1&amp;b=x+y&c" gives a="1", b="x y", c="".
						parameterValue=URLDecoder.decode(parameterValue, "UTF-8");
					} catch (UnsupportedEncodingException uee) {
						uee.printStackTrace();
					}
				}
				// Insert key/value pair into map
				input_map.put(parameterKey, parameterValue);
			}
		}
	}

	/**
	 * This method establishes a String based concatenation of array fields and separates all elements
	 * via a unique separator string, i.e. ';;'
	 *
	 * @param import_stringarray
	 * @return
	 */
	public static String buildStringFromArray(String[] import_stringarray) {
		// Elements are joined with ";;", and a null element appears as "null". For example,
		// {"a","b"} gives "a;;b". An empty array gives "" and a null array gives null. Elements
		// containing ";;" are not escaped.
		StringBuffer return_stringbuffer = null;
		String return_string = null;
		return_stringbuffer = new StringBuffer();
		if (import_stringarray != null) {
			for (String import_string : import_stringarray) {
				return_stringbuffer.append(import_string).append(DocBasics.SEMICOLON).append(DocBasics.SEMICOLON);
			}
			return_string = return_stringbuffer.toString();
			// the trailing separator is removed
			if (return_string.length() >= 2) {
				return_string = return_string.substring(0, return_string.length() - 2);
			}
		}
		return return_string;
	}

	/**
	 * This generic method returns a certain information about the import file, typically
	 * the file name of the import file and returns the availability of and access to the
	 * import file itself
	 *
	 * @param importfile
	 * @return
	 */
	public static String getFileInformation(File importfile) {
		// information buffer
		StringBuffer stringbuffer = null;

		stringbuffer = new StringBuffer();
		if (importfile != null) {
			// isFile is false for a path that does not exist, so a missing file is reported as "is
			// not file;".
			if (importfile.isFile()) {
				stringbuffer.append(importfile.getName() + " is file;");
				if (importfile.exists()) {
					stringbuffer.append("exists;");
					// access related tests
					if (importfile.canRead()) {
						stringbuffer.append("is readable;");
						if (importfile.canWrite()) {
							stringbuffer.append("is writeable");
						} else {
							stringbuffer.append("is not writeable;");
						}
					} else {
						stringbuffer.append("is not readable;");
					}
				} else {
					stringbuffer.append("does not exist;");
				}      // name check
			} else {
				stringbuffer.append(importfile.getName() + " is not file;");
			}      // null pointer check
		} else {
			stringbuffer.append("File is null");
		}
		return stringbuffer.toString();
	}

	/**
	 * This method returns information about a certain directory, typically the
	 * content of the directory
	 * @param directorypath
	 * @return
	 */
	public static String getDirectoryInformation(String directorypath) {
		// information buffer
		StringBuffer stringbuffer = null;
		// Null or empty paths are reported as "Directory name is null". Only the first level is
		// listed, and a subdirectory entry is reported as "is not file;".
		File importfile = null;
		String[] importfileContent = null;
		int i = 0;

		stringbuffer = new StringBuffer();
		if (directorypath != null && directorypath.length() > 0) {
			importfile = new File(directorypath);
			if (importfile.isDirectory()) {
				stringbuffer.append(importfile.getAbsolutePath() + " is directory;");
				if (importfile.exists()) {
					stringbuffer.append("exists;");
					if (importfile.canRead()) {
						stringbuffer.append("is readable;");
						if (importfile.canWrite()) {
							stringbuffer.append("is writeable");
						} else {
							stringbuffer.append("is not writeable;");
						}
					} else {
						stringbuffer.append("is not readable;");
					}
					// additional content information
					stringbuffer.append(getSystemProperty("line.separator"));
					// File.list returns null when the directory cannot be read; this is reported
					// like an empty directory.
					importfileContent = importfile.list();
					if (importfileContent != null && importfileContent.length > 0) {
						stringbuffer.append("Content of Directory " + importfile.getName() + " :");
						stringbuffer.append(getSystemProperty("line.separator"));
						for (i = 0; i < importfileContent.length; i++) {
							if (importfileContent[i] != null && importfileContent[i].length() > 0) {
								stringbuffer.append(getFileInformation(new File(importfile, importfileContent[i])));
								stringbuffer.append(getSystemProperty("line.separator"));
							}         // file name check
						}         // this is the loop which retrieves the content of the directory
					} else {
						stringbuffer.append(" has no content;");
					}
				} else {
					stringbuffer.append(" does not exist;");
				}      // name check
			} else {
				stringbuffer.append(importfile.getAbsolutePath() + " is not directory;");
			}      // null pointer check
		} else {
			stringbuffer.append("Directory name is null");
		}
		return stringbuffer.toString();
	}

	/**
	 * This method can be used in order to make an generic array of string where each
	 * element of the array has a maximum length of the parameter linelength
	 *
	 * @param import_string
	 * @param linelength if linelength is not positive the whole import string is returned
	 *        as the only element
	 * @return
	 */
	public static String[] makeShortStringArray(String import_string, int linelength) {
		// A non-positive linelength returns a one-element array holding the import, even a null
		// one. A null or empty import with a positive length gives null.
		String[] stringarray = null;
		int i = 0;
		int imp_length=0;
		int start = 0, end = linelength, linecount = 1;

		if(linelength <= 0) {
			stringarray = new String[1];
			stringarray[0] = import_string;
		} else if (import_string != null && import_string.length() > 0) {
			// the total array size which must be allocated for this array
			imp_length = import_string.length();
			// The count is len/linelength + 1. An exact multiple therefore ends with an empty
			// element: "abcdef" at 3 gives {"abc","def",""}, while "abcde" at 3 gives
			// {"abc","de"}.
			linecount = linecount + (imp_length / linelength);
			// allocation of this array
			stringarray = new String[linecount];
			for (i = 0; i < linecount; i++) {
				// just in the case when the end operation marker
				// exceeds the length of the original string, end must be
				// set to the string length
				if (end > import_string.length()) {
					end = import_string.length();
				}
				stringarray[i] = import_string.substring(start, end);
				start += linelength;
				end += linelength;
			}
		}
		return stringarray;
	}

	/**
	 * This methods returns the import string repeated the given number of times
	 * (at least once)
	 * @param import_string
	 * @param times
	 * @return
	 */
	public static String repeatString(String import_string, int times) {
		StringBuffer reqBuff = null;
		int amount = times, i = 0;
		reqBuff = new StringBuffer();
		// Zero or negative counts are treated as 1, so the import is always returned at least
		// once.
		if (amount <= 0) {
			amount = 1;
		}
		for (i = 0; i < amount; i++) {
			reqBuff.append(import_string);
		}
		return reqBuff.toString();
	}

	/**
	 * This method gets a certain system property from the current java virtual machine,
	 * null if the property is not set
	 * @param property_name
	 * @return
	 */
	public static String getSystemProperty(String property_name) {
		// Null when the property is not set.
		return System.getProperty(property_name);
	}

	/*
	 This method checks if the input string consists of letters only
	 */
	public static boolean isAlphaString(String inputString) {
		// An empty string counts as alphabetic. Character.isLetter also accepts non-ASCII letters,
		// while digits and blanks fail. Null is not accepted.
		int i = 0;
		int length = 0;
		boolean isAlpha = true;
		char currentChar;

		length = inputString.length();
		for (i = 0; ((i < length) && isAlpha); i++) {
			currentChar = inputString.charAt(i);
			isAlpha = isAlpha && (Character.isLetter(currentChar));
		}
		return isAlpha;
	}

	/* The following code block contains specialized methods for the Document Doc Connector
	 Print Preview in order to guarantee the correct printing procedure. */

	public static byte[] returnHexStringAsByteArray(String import_string) {
		// converts the hex string into bytes, two digits per byte; an odd length
		// is padded with a trailing '0', invalid digits result in a zero byte
		int i = 0, length = 0;
		byte return_array[] = null;

		length = (import_string.length() + 1) / 2;
		return_array = new byte[length];
		// The appended '0' makes odd input pad the low nibble, so "ABC" gives {0xAB, 0xC0} and "F"
		// gives 0xF0, not 0x0F. A null import throws NullPointerException.
		String helpstring = import_string + "0";
		for (i = 0; i < length; i++) {
			String substring = helpstring.substring(2 * i, 2 * i + 2); //Two-digit hex numbers evaluated
			byte value;
			try {
				// byteValue wraps values above 127, so "AB" gives the byte -85. A pair such as
				// "-1" or "zz" fails to decode and becomes 0.
				value = (Integer.decode("0x" + substring)).byteValue();
			} catch (NumberFormatException nfe) {
				value = 0;
			}
			return_array[i] = value;
		}
		return return_array;
	}

	/*
	 This method creates a human readable string in case of an invalid URL
	 */
	public static String purifyUrl(String url) throws java.io.UnsupportedEncodingException {
		// Undefined characters are replaced by a readable marker
		StringBuffer strbuf = new StringBuffer();
		int i = 0, length = 0;
		char currentChar;

		length = url.length();
		for (i = 0; i < length; i++) {
			currentChar = url.charAt(i);
			// Unassigned code points become the "<BadCharacter>" marker. Surrogates count as
			// defined and pass through. A null url throws NullPointerException.
			if (Character.isDefined(currentChar)) {
				strbuf.append(currentChar);
			} else {
				strbuf.append("<BadCharacter>");
			}
		}
		url = strbuf.toString();
		return url;
	}

	/**
	 * This method hides a certain region of an import byte array with respect to the
	 * specified overwrite byte which must be set as parameter. All places within the specified
	 * boundaries are set to the import_hiddenval value in a copy of the import array.
	 *
	 * @param import_array
	 * @param import_startpos
	 * @param import_endpos
	 * @param import_hiddenval
	 * @return
	 */
	public static byte[] hideRegionInByteArray(byte[] import_array, int import_startpos, int import_endpos, byte import_hiddenval) {
		// Always works on a copy; the import array is left unchanged. The range is half-open,
		// [start, end): with length 6, start 2 and end 4, only positions 2 and 3 change. start >=
		// end yields a plain copy, and bounds outside the array are clipped by the loop.
		byte[] return_array = null;
		int i = 0;

		if (import_array != null) {
			return_array = new byte[import_array.length];
			for (i = 0; i < return_array.length; i++) {
				// the case if there is a certain value
				if (i >= import_startpos && i < import_endpos) {
					return_array[i] = import_hiddenval;
				} else {
					return_array[i] = import_array[i];
				}
			}
		}
		return return_array;
	}

	// </editor-fold>
}
