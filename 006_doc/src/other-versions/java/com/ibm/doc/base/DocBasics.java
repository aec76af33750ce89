/*
 * Holds the shared constants of a document application and the static helpers that work on them.
 * The constants cover XML tag names with parallel index numbers, servlet command and argument
 * names, language and dictionary tables, and log and trace settings. Class initialization runs in
 * declaration order: the incident object is built first, then three product fields read a
 * properties resource through getDocBasicsProps and loadConfig, then JVM system properties are
 * captured once. Several tables must stay in lockstep: each XML tag's _IDX constant equals its
 * position in cXmlASFTagList, and each DOC_SERVLET_IDX_ constant equals its row in
 * DOC_SERVLET_COMMANDS. getIndexFromXMLTag, getIndexFromCommand and getServletCmdFromIdx depend on
 * that. Most other helpers are string, array, file and bit conversions that keep no state of their
 * own.
 */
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
 * <p>
 * This class DocBasics provides basic Constants and Methods for ASF/IDECONNECT 
 */
public class DocBasics
{
	
	// Cached class reference, resolved lazily through loadClass
	static Class docBasicsClass;

	/**
	 * This must be initialized before any static field that calls a method, because getProductName
	 * may reach incident.warn through loadConfig while the class is still initializing. If this
	 * line moved below DOC_PRODUCTNAME, incident would still be null at that moment. The ternary
	 * fills docBasicsClass on first use. loadClass resolves this very class by name, which works
	 * during its own initialization because the current thread is already the one initializing it.
	 */
	private static AbstractIncident incident = BaseIncident.getInstance(docBasicsClass != null ? docBasicsClass : (docBasicsClass = loadClass("com.ibm.doc.base.DocBasics")));

	
	// -------------------------------------------------------------------------------------------------
	/**
	 * The DOC system information
	 */
	// -------------------------------------------------------------------------------------------------
	
	public final static String DOC_PRODUCTNAME                 = getProductName();
	/**
	 * Each of these three initializers calls getDocBasicsProps, so the properties resource is
	 * opened and parsed three separate times during class initialization. A missing resource or a
	 * missing key leaves the field null. getVersion later returns DOC_VERSION exactly as it was
	 * captured here, so a changed resource is not seen until the class is loaded again.
	 */
	public final static String DOC_VERSION                     = getProductVersion();
	public final static String DOC_LICENSETEXT_EN              = getProductLicense();
	
	// -------------------------------------------------------------------------------------------------
	/**
	 * The System information
	 */
	// -------------------------------------------------------------------------------------------------
	
	public final static String SYSTEMPROPERTY_JAVAVERSION      = System.getProperty("java.version");      // Java Runtime System Version
	/**
	 * These values are read once, when the class is initialized, so later System.setProperty calls
	 * are not reflected here. System.getProperty returns null for a property the running JVM does
	 * not define, and such a field then stays null. getOS and getOSArchitecture instead read the
	 * same properties again on every call.
	 */
	public final static String SYSTEMPROPERTY_JAVAVENDOR       = System.getProperty("java.vendor");       // Name of the Vendor of the Java Runtime Environment
	public final static String SYSTEMPROPERTY_JAVAVENDORURL    = System.getProperty("java.vendor.url");   // Java Runtime environment vendor url
	public final static String SYSTEMPROPERTY_JAVAHOME         = System.getProperty("java.home");         // Installation directory for Java Runtime environment
	public final static String SYSTEMPROPERTY_JAVACLASSVERSION = System.getProperty("java.class.version");// Java Class Format Version
	public final static String SYSTEMPROPERTY_JAVACLASSPATH    = System.getProperty("java.class.path");   // Path used to find directories and JAR archives containing class files
	public final static String SYSTEMPROPERTY_JAVALIBRARYPATH  = System.getProperty("java.library.path"); // List of paths to search when loading libraries
	public final static String SYSTEMPROPERTY_JAVAIOTMPDIR     = System.getProperty("java.io.tmpdir");    // Default temp file path
	/**
	 * This holds null when the running JVM does not define the property, so code that prints or
	 * splits it must allow for null.
	 */
	public final static String SYSTEMPROPERTY_JAVAEXTDIRS      = System.getProperty("java.ext.dirs");     // Path of extension directory or directories (extensions libraries installed by Java 2)
	public final static String SYSTEMPROPERTY_JAVARTVERSION    = System.getProperty("java.runtime.version"); // Java Runtime environment version
	public final static String SYSTEMPROPERTY_OSNAME           = System.getProperty("os.name");           // Operating System Name
	public final static String SYSTEMPROPERTY_OSARCH           = System.getProperty("os.arch");           // Operating System Architecture
	public final static String SYSTEMPROPERTY_OSVERSION        = System.getProperty("os.version");        // Operating System Version
	public final static String SYSTEMPROPERTY_FILEENCODING     = System.getProperty("file.encoding");     // Default Character Encoding
	public final static String SYSTEMPROPERTY_FILESEPARATOR    = System.getProperty("file.separator");
	public final static String SYSTEMPROPERTY_PATHSEPARATOR    = System.getProperty("path.separator");
	/**
	 * appendEndOfLine appends this value for LINESEPMODE and for any unknown mode, and
	 * getDirectoryInformation puts it between report lines. Its content depends on the platform
	 * the JVM runs on, for example "\n" on one system and "\r\n" on another.
	 */
	public final static String SYSTEMPROPERTY_LINESEPARATOR    = System.getProperty("line.separator");
	public final static String SYSTEMPROPERTY_USERNAME         = System.getProperty("user.name");         // User Account Name
	public final static String SYSTEMPROPERTY_USERHOME         = System.getProperty("user.home");         // User Home Directory
	public final static String SYSTEMPROPERTY_USERDIR          = System.getProperty("user.dir");          // User Directory from where class is run
	public final static String SYSTEMPROPERTY_USERLANGUAGE     = System.getProperty("user.language");     // User Language Setting
	public final static String SYSTEMPROPERTY_USERTIMEZONE     = System.getProperty("user.timezone");     // User Timezone Setting
	
	// -------------------------------------------------------------------------------------------------
	/**
	 * Constants definition
	 */
	// -------------------------------------------------------------------------------------------------

	public final static String YES        = "Y" ;
	/**
	 * translateBooleanToYesOrNo returns these one-letter values. translateYesOrNoToBoolean
	 * compares against them ignoring case, so "y" and "n" are accepted as input as well.
	 */
	public final static String NO         = "N" ;
	public final static String UNKNOWN    = "Unknown" ;
	public final static String START      = "Start" ;
	public final static String END        = "End" ;
		
	public final static String GLOBAL_CONTROLOBJECT   = "GLOBALOBJ"; // One implementation object per Session
	public final static String CONTEXT_INITDATA       = "CONTEXT_INITDATA"; // Init Data - Context Notification

	// Unified Root Name
	
	public final static String UNIFIEDROOT            = "UNIFIEDROOT" ;

	// -------------------------------------------------------------------------------------------------
	/**
	 * The XML constants
	 */
	// -------------------------------------------------------------------------------------------------
	
	public static final String XML_IDENTIFICATION_TAG           = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
	/**
	 * This is the same text as XML_IDENTIFICATION_TAG. Both end with a newline, so anything
	 * appended after either header starts on the following line.
	 */
	public static final String XML_IDENTIFICATION_UTF8_TAG      = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
	/**
	 * This differs from the UTF-8 headers only in the declared encoding name. The header chosen
	 * must agree with the bytes actually produced for the rest of the document.
	 */
	public static final String XML_IDENTIFICATION_ISO8859_1_TAG = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n";

	/**
	 * This is a MessageFormat pattern with one placeholder.
	 * completeString(XML_STYLESHEET_TEMPLATE_TAG, new String[]{"./xsl/doc.xsl"}) yields the
	 * processing instruction with href="./xsl/doc.xsl". Unlike the identification tags it has no
	 * trailing newline.
	 */
	public static final String XML_STYLESHEET_TEMPLATE_TAG      = "<?xml-stylesheet type=\"text/xsl\" href=\"{0}\"?>" ;
	public static final String XML_STYLESHEET_PATH              = "./xsl/" ;
	public static final String XML_STYLESHEET_PREFIX            = "doc" ;
	public static final String XML_STYLESHEET_EXTENSION         = ".xsl" ;
	/**
	 * NLS_RESOURCE_FILENAME_TEMPLATE appends this extension at compile time. completeString on
	 * that template with {"en"} therefore yields "DocNLSResource_en.xml".
	 */
	public static final String XML_XML_EXTENSION                = ".xml" ;

	// General XML Constants for the Document ASF Command Stream
	public static final String XML_ASF_OBJECTLIST_START_TAG     = "<OLi sid=\"{0}\" lang=\"{1}\" sigm=\"{2}\" actcnt=\"{3}\" ccmd=\"{4}\" objt=\"{5}\" server=\"{6}\" appname=\"{7}\">\n" ;
	/**
	 * This closes the element opened by XML_ASF_OBJECTLIST_START_TAG. That template's eight
	 * placeholders {0} to {7} are filled by position in completeString. Because completeString
	 * always passes ten arguments, any placeholder without a caller value renders as a single
	 * blank inside its quotes, for example sid=" ".
	 */
	public static final String XML_ASF_OBJECTLIST_END_TAG       = "</OLi>\n" ;
	public static final String XML_ASF_OBJECT_START_TAG         = "<{0} id=\"nv-{1}\" acti=\"{2}\" ro=\"{3}\">\n{4}\n" ; // 0=LTD|SP 1=GIL tag number 2=Activation 3=R/O 4=Icon
	/**
	 * {0} must get the same element name as {0} of XML_ASF_OBJECT_START_TAG, or the start and end
	 * tags will not pair. completeString with {"LTD"} gives "</LTD>" followed by a newline.
	 */
	public static final String XML_ASF_OBJECT_END_TAG           = "</{0}>\n" ;
	/**
	 * completeString inserts arguments as they are. A title containing &, < or > must therefore go
	 * through escapeXMLChars first to keep the resulting XML well formed.
	 */
	public static final String XML_ASF_OBJECT_TITLE_TAG         = "<Titl>{0}</Titl>\n" ;//Chr info
	public static final String XML_ASF_OMINFO_STARTTAG          = "<OMIn>";   // Start Tag of the OM Info Section 
	public static final String XML_ASF_OMINFO_ENDTAG            = "</OMIn>";  // End Tag of the OM Info Section
	/**
	 * The subnavigation start and end tags carry a trailing newline. The OM info tags just above
	 * do not, so their content follows them on the same line.
	 */
	public static final String XML_ASF_SUBNAV_STARTTAG          = "<SubNvg>\n"; // Start Tag of the Subnavigation
	public static final String XML_ASF_SUBNAV_ENDTAG            = "</SubNvg>\n"; // End Tag of the Subnavigation
	/**
	 * {0} fills the name attribute and {1} the id attribute. A double quote in either value would
	 * end the attribute early unless escapeXMLChars has turned it into &quot; first.
	 */
	public static final String XML_ASF_SUSBNAV_ITEMTAG          = "<Item name=\"{0}\" id=\"{1}\"/>\n";
	public static final String XML_ASF_SUSBNAV_PSATTR           = "ps";
	public static final String XML_ASF_SUSBNAV_PPATTR           = "pp";
	public static final String XML_ASF_SUSBNAV_ENDATTR          = "end";
	public static final String XML_ASF_XLISTENER0               = "<ListenerXML>" ;
	public static final String XML_ASF_XLISTENER1               = "</ListenerXML>" ;
	
	// XML Tree Constants for Tree GUI Components (SWT)
	public static final String XML_TREE_ROOT_TAG                = "Doc XML Tree Root" ;

	public static final String XML_NVG_CONTENT_ENTRY_TAG        = "ASF Navigation Node" ;           // Id of First Navigation Object

	// XML special character replacement arrays
	public static final String[][] XML_SPECIALCHARACTER_REPLACEMENT_ARRAY = {	{"&",  "&amp;"},
																				{">",  "&gt;"},
																				{"<",  "&lt;"},
																				{"'",  "&apos;"},
																				{"\"", "&quot;"} };
	public static final String HTTP                             = "http" ;
	public static final String HTTPS                            = "https" ;
	/**
	 * Only the directory part varies: completeString(HTML_HELP_PATH, new String[]{"en"}) yields
	 * "/help/en/fsn000en.htm", and the file name stays fixed.
	 */
	public static final String HTML_HELP_PATH                   = "/help/{0}/fsn000en.htm" ;
	public static final String HTML_PREVIEW_PATH                = "/html/preview/" ;
	/**
	 * This is a MessageFormat pattern: {0} is the page title, {1} the heading and {2} the
	 * paragraph text, filled through completeString. In a pattern a single quote starts quoted
	 * text, so '{' and '}' come out as literal braces and the page reads "BODY {font-family:
	 * arial}" and "function fnStatus() {...}". Written out without formatting, the quotes and
	 * placeholders would appear as they are.
	 */
	public static final String HTML_LISTENER_ERROR_PAGE         = "<!doctype html public \"-//w3c//dtd html 4.0//en\">" +
	                                                              "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=WINDOWS-1252\">"+
	                                                              "<title>{0}</title><style type=\"text/css\"><!--BODY '{'font-family: arial'}'-->" +
	                                                              "</style><script language=\"JavaScript\">function fnStatus() '{'window.status = \"doc3458\";'}'" +
	                                                              "</script></head><body ONLOAD=\"fnStatus()\"><h1><img src=\"images/docgsmal.gif\" border=\"0\"" + 
	                                                              " width=\"100\" height=\"88\" alt=\"\">{1}</h1><p>{2}</p></body></html>";
	/**
	 * The same placeholders and quoting rules apply as in HTML_LISTENER_ERROR_PAGE, without the
	 * script and onload handler. Adding a literal brace or apostrophe to either template needs
	 * MessageFormat quoting, such as '' for one apostrophe.
	 */
	public static final String HTML_ERROR_PAGE                  = "<!doctype html public \"-//w3c//dtd html 4.0//en\">" +
	                                                              "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=WINDOWS-1252\">"+
	                                                              "<title>{0}</title><style type=\"text/css\"><!--BODY '{'font-family: arial'}'-->" +
	                                                              "</style></head><body><h1><img src=\"images/docgsmal.gif\" border=\"0\"" + 
	                                                              " width=\"100\" height=\"88\" alt=\"\">{1}</h1><p>{2}</p></body></html>";

	//Objects which appear in the LRR/Parameter/Termination Object List

	public static final String XML_ASF_ENTRYLIST_TAG                   = "EnLi";
	/**
	 * Each _IDX constant below is its predecessor plus one, so EnLi is 0, Help 1, and so on up to
	 * Admin at 28. These numbers must equal the positions of the same tags in cXmlASFTagList,
	 * because getIndexFromXMLTag returns a list position that is compared with these constants. A
	 * new tag must be inserted at the matching place in that list.
	 */
	public static final int    XML_ASF_ENTRYLIST_TAG_IDX               = 0;  
	public static final String XML_ASF_HELP_TAG                        = "Help";
	public static final int    XML_ASF_HELP_TAG_IDX                    = XML_ASF_ENTRYLIST_TAG_IDX+1;
	public static final String XML_ASF_INFO_TAG                        = "Info";
	public static final int    XML_ASF_INFO_TAG_IDX                    = XML_ASF_HELP_TAG_IDX+1;  
	public static final String XML_ASF_PROPERTIES_TAG                  = "Prop";
	public static final int    XML_ASF_PROPERTIES_TAG_IDX              = XML_ASF_INFO_TAG_IDX+1;         
	public static final String XML_ASF_QPREVIEW_TAG                    = "QPrv";
	public static final int    XML_ASF_QPREVIEW_TAG_IDX                = XML_ASF_PROPERTIES_TAG_IDX+1;    
	public static final String XML_ASF_LRR_TAG                         = "LRR" ;
	public static final int    XML_ASF_LRR_TAG_IDX                     = XML_ASF_QPREVIEW_TAG_IDX+1;       
	public static final String XML_ASF_MENU_TAG                        = "Menu";
	public static final int    XML_ASF_MENU_TAG_IDX                    = XML_ASF_LRR_TAG_IDX+1;                
	public static final String XML_ASF_PARM_TAG                        = "Parm";
	public static final int    XML_ASF_PARM_TAG_IDX                    = XML_ASF_MENU_TAG_IDX+1;  
	public static final String XML_ASF_PARMLIST_TAG                    = "PaLi";
	public static final int    XML_ASF_PARMLIST_TAG_IDX                = XML_ASF_PARM_TAG_IDX+1; 
	public static final String XML_ASF_SP_TAG                          = "SPar";
	public static final int    XML_ASF_SP_TAG_IDX                      = XML_ASF_PARMLIST_TAG_IDX+1;  
	public static final String XML_ASF_SPPARM_TAG                      = "SPPa";
	public static final int    XML_ASF_SPPARM_TAG_IDX                  = XML_ASF_SP_TAG_IDX+1;               
	public static final String XML_ASF_ATD_REF_TAG                     = "ATDR";
	public static final int    XML_ASF_ATD_REF_TAG_IDX                 = XML_ASF_SPPARM_TAG_IDX+1;    
	public static final String XML_ASF_COMMENT_REF_TAG                 = "CoRe";
	public static final int    XML_ASF_COMMENT_REF_TAG_IDX             = XML_ASF_ATD_REF_TAG_IDX+1;     
	public static final String XML_ASF_INFO_REF_TAG                    = "InRe";
	public static final int    XML_ASF_INFO_REF_TAG_IDX                = XML_ASF_COMMENT_REF_TAG_IDX+1;    
	public static final String XML_ASF_LTD_REF_TAG                     = "LTDR";
	public static final int    XML_ASF_LTD_REF_TAG_IDX                 = XML_ASF_INFO_REF_TAG_IDX+1;        
	public static final String XML_ASF_MENU_REF_TAG                    = "MeRe";
	public static final int    XML_ASF_MENU_REF_TAG_IDX                = XML_ASF_LTD_REF_TAG_IDX+1;      
	public static final String XML_ASF_PARM_REF_TAG                    = "PaRe";
	public static final int    XML_ASF_PARM_REF_TAG_IDX                = XML_ASF_MENU_REF_TAG_IDX+1;      
	public static final String XML_ASF_REF_TAG                         = "Ref";
	public static final int    XML_ASF_REF_TAG_IDX                     = XML_ASF_PARM_REF_TAG_IDX+1;        
	public static final String XML_ASF_SP_REF_TAG                      = "SPRe";
	public static final int    XML_ASF_SP_REF_TAG_IDX                  = XML_ASF_REF_TAG_IDX+1;                  
	public static final String XML_ASF_SPPARM_REF_TAG                  = "SPPR";
	public static final int    XML_ASF_SPPARM_REF_TAG_IDX              = XML_ASF_SP_REF_TAG_IDX+1;               
	public static final String XML_ASF_SEARCHRESULT_TAG                = "SRes";
	public static final int    XML_ASF_SEARCHRESULT_TAG_IDX            = XML_ASF_SPPARM_REF_TAG_IDX+1;    
	public static final String XML_ASF_HISTLIST_TAG                    = "HiLi";
	public static final int    XML_ASF_HISTLIST_TAG_IDX                = XML_ASF_SEARCHRESULT_TAG_IDX+1;  
	public static final String XML_ASF_UNKNOWN_REF_TAG                 = "UnRe";
	public static final int    XML_ASF_UNKNOWN_REF_TAG_IDX             = XML_ASF_HISTLIST_TAG_IDX+1;       
	public static final String XML_ASF_LTD_CONTENT_TAG                 = "LRes";
	public static final int    XML_ASF_LTD_CONTENT_TAG_IDX             = XML_ASF_UNKNOWN_REF_TAG_IDX+1;  
	public static final String XML_ASF_TERMINATION_TAG                 = "Term";
	public static final int    XML_ASF_TERMINATION_TAG_IDX             = XML_ASF_LTD_CONTENT_TAG_IDX+1;  
	public static final String XML_ASF_OBJECTLIST_TAG                  = "OLi";
	public static final int    XML_ASF_OBJECTLIST_TAG_IDX              = XML_ASF_TERMINATION_TAG_IDX+1;
	public static final String XML_ASF_USER_PROP_TAG                   = "UPrp";                           // User Properties Tag
	public static final int    XML_ASF_USER_PROP_TAG_IDX               = XML_ASF_OBJECTLIST_TAG_IDX+1;   // user Properties Tag Index
	public static final String XML_ASF_RESULT_ENTRY_TAG                = "ReEn";                           // Result Entry Tag
	public static final int    XML_ASF_RESULT_ENTRY_TAG_IDX            = XML_ASF_USER_PROP_TAG_IDX+1;    // Result Entry Tag Index
	public static final String XML_ASF_ADMIN_TAG                       = "Admin";                           // Admin Tag
	public static final int    XML_ASF_ADMIN_TAG_IDX                   = XML_ASF_RESULT_ENTRY_TAG_IDX+1;    // Admin Tag Index
	public static final String XML_ASF_SEARCHPARAMETER_TAG             = "FDlg";                           // Search Parameter Tag
	/**
	 * FDlg gets 29 here, but XML_CFG_NW_CONFIGURATION_TAG_IDX is also derived from
	 * XML_ASF_ADMIN_TAG_IDX and is 29 too. cXmlASFTagList has no "FDlg" entry, so
	 * getIndexFromXMLTag("FDlg") returns -1, while position 29 of the list holds
	 * "DocNetworkConfiguration".
	 */
	public static final int    XML_ASF_SEARCHPARAMETER_TAG_IDX         = XML_ASF_ADMIN_TAG_IDX+1;          // Search Parameter Tag Index

	
	// XML Constants and Tags used in the Document Connect Configuration Schema
	public static final String XML_CFG_NW_CONFIGURATION_TAG                = "DocNetworkConfiguration";
	/**
	 * The chain continues from Admin (28), giving 29 here. Each following configuration tag index
	 * is one more than the previous, ending with ListRef at 60, and cXmlASFTagList lists the tags
	 * in the same order.
	 */
	public static final int    XML_CFG_NW_CONFIGURATION_TAG_IDX            = XML_ASF_ADMIN_TAG_IDX+1;   // Index of the Document Network Definition Tag
	public static final String XML_CFG_HOST_TAG                            = "Host";                             // Host Tag
	public static final int    XML_CFG_HOST_TAG_IDX                        = XML_CFG_NW_CONFIGURATION_TAG_IDX+1;   //Index of the Host Tag
	public static final String XML_CFG_CONNECTION_TAG                      = "Connection";
	public static final int    XML_CFG_CONNECTION_TAG_IDX                  = XML_CFG_HOST_TAG_IDX+1;
	public static final String XML_CFG_CONFIGURATION_TAG                   = "DocConfiguration" ;                // Configuration Tag
	public static final int    XML_CFG_CONFIGURATION_TAG_IDX               = XML_CFG_CONNECTION_TAG_IDX+1;         // Index of the Configuration Tag
	public static final String XML_CFG_XSL_CONVERSION_TAG                  = "DocXSLConversion";
	public static final int    XML_CFG_XSL_CONVERSION_TAG_IDX              = XML_CFG_CONFIGURATION_TAG_IDX+1;
	public static final String XML_CFG_LOGGING_TAG                         = "Logging";
	public static final int    XML_CFG_LOGGING_TAG_IDX                     = XML_CFG_XSL_CONVERSION_TAG_IDX+1;
	public static final String XML_CFG_TRACING_TAG                         = "Tracing";
	public static final int    XML_CFG_TRACING_TAG_IDX                     = XML_CFG_LOGGING_TAG_IDX+1;
	public static final String XML_CFG_ASFSERVLET_TAG                      = "ASFServlet";
	public static final int    XML_CFG_ASFSERVLET_TAG_IDX                  = XML_CFG_TRACING_TAG_IDX+1;
	public static final String XML_CFG_PREVIEW_TAG                         = "Preview";
	public static final int    XML_CFG_PREVIEW_TAG_IDX                     = XML_CFG_ASFSERVLET_TAG_IDX+1;
	public static final String XML_CFG_PREVIEW_TRANSFORM_TAG               = "Transform";
	public static final int    XML_CFG_PREVIEW_TRANSFORM_TAG_IDX           = XML_CFG_PREVIEW_TAG_IDX+1;
	public static final String XML_CFG_SECURITY_TAG                        = "Security";
	public static final int    XML_CFG_SECURITY_TAG_IDX                    = XML_CFG_PREVIEW_TRANSFORM_TAG_IDX+1;
	public static final String XML_CFG_SPELLCHECK_TAG                      = "Spellcheck";
	public static final int    XML_CFG_SPELLCHECK_TAG_IDX                  = XML_CFG_SECURITY_TAG_IDX+1;
	public static final String XML_CFG_NLS_TAG                             = "NLS";
	public static final int    XML_CFG_NLS_TAG_IDX                         = XML_CFG_SPELLCHECK_TAG_IDX+1;
	public static final String XML_CFG_NETWORK_TAG                         = "Network";
	public static final int    XML_CFG_NETWORK_TAG_IDX                     = XML_CFG_NLS_TAG_IDX+1;
	public static final String XML_CFG_TESTENV_TAG                         = "TestEnv";
	public static final int    XML_CFG_TESTENV_TAG_IDX                     = XML_CFG_NETWORK_TAG_IDX+1;
	public static final String XML_CFG_XSL_TAG                             = "XSL";
	public static final int    XML_CFG_XSL_TAG_IDX                         = XML_CFG_TESTENV_TAG_IDX+1;
	public static final String XML_CFG_XSLCONVERSION_TAG                   = "XSLConversion";
	public static final int    XML_CFG_XSLCONVERSION_TAG_IDX               = XML_CFG_XSL_TAG_IDX+1;
	
	/**
	 * ButtonList continues at 46 after XSLConversion at 45. The inline comments in cXmlASFTagList
	 * record the same numbers, so both must be updated when a tag is inserted earlier in the
	 * chain.
	 */
	public static final String XML_CFG_BUTTON_LIST_TAG                     = "ButtonList";
	public static final int    XML_CFG_BUTTON_LIST_TAG_IDX                 = XML_CFG_XSLCONVERSION_TAG_IDX+1;
	public static final String XML_CFG_CLIENT_BUTTONS_TAG                  = "ClientButtons";
	public static final int    XML_CFG_CLIENT_BUTTONS_TAG_IDX              = XML_CFG_BUTTON_LIST_TAG_IDX+1;
	public static final String XML_CFG_CLIENT_MENUS_TAG                    = "ClientMenus";
	public static final int    XML_CFG_CLIENT_MENUS_TAG_IDX                = XML_CFG_CLIENT_BUTTONS_TAG_IDX+1;
	public static final String XML_CFG_CLIENT_TOOLBAR_TAG                  = "ClientToolbar";
	public static final int    XML_CFG_CLIENT_TOOLBAR_TAG_IDX              = XML_CFG_CLIENT_MENUS_TAG_IDX+1;
	public static final String XML_CFG_EDITOR_BUTTONS_TAG                  = "EditorButtons";
	public static final int    XML_CFG_EDITOR_BUTTONS_TAG_IDX              = XML_CFG_CLIENT_TOOLBAR_TAG_IDX+1;
	public static final String XML_CFG_EDITOR_TOOLBAR_TAG                  = "EditorToolbar";
	public static final int    XML_CFG_EDITOR_TOOLBAR_TAG_IDX              = XML_CFG_EDITOR_BUTTONS_TAG_IDX+1;
	public static final String XML_CFG_MAILING_TAG                         = "Mailing";
	public static final int    XML_CFG_MAILING_TAG_IDX                     = XML_CFG_EDITOR_TOOLBAR_TAG_IDX+1;
	public static final String XML_CFG_PREVIEW_TRANSFORM_PATH_TAG          = "Path";
	public static final int    XML_CFG_PREVIEW_TRANSFORM_PATH_TAG_IDX      = XML_CFG_MAILING_TAG_IDX+1;
	public static final String XML_CFG_SPELLCHECK_CONFIGURATION_TAG        = "DocSpellcheckConfiguration" ;
	public static final int    XML_CFG_SPELLCHECK_CONFIGURATION_TAG_IDX    = XML_CFG_PREVIEW_TRANSFORM_PATH_TAG_IDX+1;   // Index of the Spellcheck Configuration Tag
	public static final String XML_CFG_JFROST_TAG                          = "JFrost";
	public static final int    XML_CFG_JFROST_TAG_IDX                      = XML_CFG_SPELLCHECK_CONFIGURATION_TAG_IDX+1;
	/**
	 * DocNLS (56) and Label (57) are part of the same numbering chain although they are NLS tags.
	 * This lets getIndexFromXMLTag resolve configuration tags and NLS tags through one list.
	 */
	public static final String XML_BASE_DOCNLS_TAG                         = "DocNLS" ;                          // NLS Message Catalog Root
	public static final int    XML_BASE_DOCNLS_TAG_IDX                     = XML_CFG_JFROST_TAG_IDX+1;             // Index of NLS Message Catalog Root Tag
	public static final String XML_NLS_CFG_LABEL_TAG                       = "Label";                            // Label Tag
	public static final int    XML_NLS_CFG_LABEL_TAG_IDX                   = XML_BASE_DOCNLS_TAG_IDX+1; // Index of the Label Tag
	public static final String XML_CFG_BUTTON_SET_TAG                      = "ButtonSet";
	/**
	 * ButtonSet is 58. The index of the database List tag below is derived from this one, so
	 * inserting a tag here shifts List and ListRef.
	 */
	public static final int XML_CFG_BUTTON_SET_TAG_IDX                     = XML_NLS_CFG_LABEL_TAG_IDX+1; 
	
	// List
	
	public static final String XML_ASF_DBLIST_TAG                          = "List";                             // Database LIst Tag
	/**
	 * List and ListRef end the chain at 59 and 60, the last two positions of cXmlASFTagList. The
	 * constant holding the reference tag is named XML_ASF_REF_TYPE_DBLIST, not with a _TAG suffix.
	 */
	public static final int    XML_ASF_DBLIST_TAG_IDX                      = XML_CFG_BUTTON_SET_TAG_IDX+1;         // Index of the Database LIst Tag
	public static final String XML_ASF_REF_TYPE_DBLIST                     = "ListRef";                          // LIst reference Tag
	public static final int    XML_ASF_DBLIST_REF_TAG_IDX                  = XML_ASF_DBLIST_TAG_IDX+1;             // Index of the DATABASE Access List reference Tag

	
// -------------------------------------------------------------------------------------------------
	/**
	 * DOC LANGUAGE Constants
	 */
// -------------------------------------------------------------------------------------------------
	public static final String LANGUAGE_DANISH            = "DANISH" ;
	/**
	 * The language names and the two-letter codes below are paired in LANGUAGECODE_LANGUAGE_ARRAY.
	 * Adding a language needs a name constant, a code constant, an entry in LANGUAGE_ARRAY and a
	 * row in that pair table.
	 */
	public static final String LANGUAGE_DUTCH             = "DUTCH" ;
	public static final String LANGUAGE_ENGLISH           = "ENGLISH" ;
	public static final String LANGUAGE_FRENCH            = "FRENCH" ;
	public static final String LANGUAGE_GERMAN            = "GERMAN" ;
	public static final String LANGUAGE_SPANISH           = "SPANISH" ;

	/**
	 * These are lower-case ISO 639 codes. DOC_LANG_2DIGIT holds upper-case codes in a different
	 * order, so a lookup that compares with equals must use the case of the table it searches.
	 */
	public static final String LANGUAGECODE_DANISH        = "da" ;
	public static final String LANGUAGECODE_DUTCH         = "nl" ;
	public static final String LANGUAGECODE_ENGLISH       = "en" ;
	public static final String LANGUAGECODE_FRENCH        = "fr" ;
	public static final String LANGUAGECODE_GERMAN        = "de" ;
	public static final String LANGUAGECODE_SPANISH       = "es" ;

	/**
	 * The six entries follow the alphabetical order of the English names, the same order as the
	 * rows of LANGUAGECODE_LANGUAGE_ARRAY.
	 */
	public static final String[] LANGUAGE_ARRAY = {	LANGUAGE_DANISH,
														LANGUAGE_DUTCH,
														LANGUAGE_ENGLISH,
														LANGUAGE_FRENCH,
														LANGUAGE_GERMAN,
														LANGUAGE_SPANISH} ;

	/**
	 * Column 0 holds the code and column 1 the name, which fits lookupArray.
	 * lookupArray(LANGUAGECODE_LANGUAGE_ARRAY, "de", 0) returns "GERMAN", and searching "GERMAN"
	 * with mode 1 returns "de". The match is case-sensitive, so "DE" finds nothing and yields
	 * null.
	 */
	public static final String[][] LANGUAGECODE_LANGUAGE_ARRAY = {	{LANGUAGECODE_DANISH,   LANGUAGE_DANISH},
																	{LANGUAGECODE_DUTCH,    LANGUAGE_DUTCH},
																	{LANGUAGECODE_ENGLISH,  LANGUAGE_ENGLISH},
																	{LANGUAGECODE_FRENCH,   LANGUAGE_FRENCH},
																	{LANGUAGECODE_GERMAN,   LANGUAGE_GERMAN},
																	{LANGUAGECODE_SPANISH,  LANGUAGE_SPANISH}} ;
	
	/**
	 * The defaults reuse the English constants, so DEFAULT_LANGUAGECODE and DEFAULT_LANGUAGE
	 * always form an existing row of LANGUAGECODE_LANGUAGE_ARRAY.
	 */
	public static final String DEFAULT_LANGUAGECODE       = LANGUAGECODE_ENGLISH ;
	public static final String DEFAULT_LANGUAGE           = LANGUAGE_ENGLISH ;
	
// ------- ------------------------------------------------------------------------------------------
	/**
	 * Dictionary file Constants
	 */    
// -------------------------------------------------------------------------------------------------

	public static final String DICTFILE_EXTENSION   = ".dic" ;
	/**
	 * Every file name is a base name plus DICTFILE_EXTENSION, for example "addenda.dic". Being
	 * compile-time constants, these values are copied into classes compiled against them, so
	 * changing the extension also requires recompiling those classes.
	 */
	public static final String DICTFILE_ADDENDA     = "addenda" + DICTFILE_EXTENSION ;
	public static final String DICTFILE_AFRIKAAN    = "afrikaan" + DICTFILE_EXTENSION ;
	public static final String DICTFILE_AKTUEEL     = "aktueel" + DICTFILE_EXTENSION ;
	public static final String DICTFILE_AUS         = "aus" + DICTFILE_EXTENSION ;
	public static final String DICTFILE_BRASIL      = "brasil" + DICTFILE_EXTENSION ;
	public static final String DICTFILE_CANADIEN    = "canadien" + DICTFILE_EXTENSION ;
	public static final String DICTFILE_CATALA      = "catala" + DICTFILE_EXTENSION ;
	public static final String DICTFILE_DANSK       = "dansk" + DICTFILE_EXTENSION ;
	public static final String DICTFILE_DEUTSCH     = "deutsch" + DICTFILE_EXTENSION ;
	public static final String DICTFILE_DEUTSCH2    = "deutsch2" + DICTFILE_EXTENSION ;
	public static final String DICTFILE_DSCHWEIZ    = "dschweiz" + DICTFILE_EXTENSION ;
	public static final String DICTFILE_ESPANA      = "espana" + DICTFILE_EXTENSION ;
	public static final String DICTFILE_FRANCAIS    = "francais" + DICTFILE_EXTENSION ;
	public static final String DICTFILE_ISLENSK     = "islensk" + DICTFILE_EXTENSION ;
	public static final String DICTFILE_ITALIANO    = "italiano" + DICTFILE_EXTENSION ;
	public static final String DICTFILE_NEDERLND    = "nederlnd" + DICTFILE_EXTENSION ;
	public static final String DICTFILE_NEDPLUS     = "nedplus" + DICTFILE_EXTENSION ;
	public static final String DICTFILE_NORBOK      = "norbok" + DICTFILE_EXTENSION ;
	public static final String DICTFILE_NORNYN      = "nornyn" + DICTFILE_EXTENSION ;
	public static final String DICTFILE_PORTUGAL    = "portugal" + DICTFILE_EXTENSION ;
	public static final String DICTFILE_SUOMI       = "suomi" + DICTFILE_EXTENSION ;
	public static final String DICTFILE_SVENSK      = "svensk" + DICTFILE_EXTENSION ;
	public static final String DICTFILE_UK          = "uk" + DICTFILE_EXTENSION ;
	public static final String DICTFILE_US          = "us" + DICTFILE_EXTENSION ;
	
	/**
	 * Each name constant's value equals its own identifier; for example DICTNAME_DANSK holds
	 * "DICTNAME_DANSK". DICTIONARYFILE_DICTIONARYNAME_ARRAY pairs each such key with its .dic
	 * file.
	 */
	public static final String DICTNAME_ADDENDA     = "DICTNAME_ADDENDA" ;
	public static final String DICTNAME_AFRIKAAN    = "DICTNAME_AFRIKAAN" ;
	public static final String DICTNAME_AKTUEEL     = "DICTNAME_AKTUEEL" ;
	public static final String DICTNAME_AUS         = "DICTNAME_AUS" ;
	public static final String DICTNAME_BRASIL      = "DICTNAME_BRASIL" ;
	public static final String DICTNAME_CANADIEN    = "DICTNAME_CANADIEN" ;
	public static final String DICTNAME_CATALA      = "DICTNAME_CATALA" ;
	public static final String DICTNAME_DANSK       = "DICTNAME_DANSK" ;
	public static final String DICTNAME_DEUTSCH     = "DICTNAME_DEUTSCH" ;
	public static final String DICTNAME_DEUTSCH2    = "DICTNAME_DEUTSCH2" ;
	public static final String DICTNAME_DSCHWEIZ    = "DICTNAME_DSCHWEIZ" ;
	public static final String DICTNAME_ESPANA      = "DICTNAME_ESPANA" ;
	public static final String DICTNAME_FRANCAIS    = "DICTNAME_FRANCAIS" ;
	public static final String DICTNAME_ISLENSK     = "DICTNAME_ISLENSK" ;
	public static final String DICTNAME_ITALIANO    = "DICTNAME_ITALIANO" ;
	public static final String DICTNAME_NEDERLND    = "DICTNAME_NEDERLND" ;
	public static final String DICTNAME_NEDPLUS     = "DICTNAME_NEDPLUS" ;
	public static final String DICTNAME_NORBOK      = "DICTNAME_NORBOK" ;
	public static final String DICTNAME_NORNYN      = "DICTNAME_NORNYN" ;
	public static final String DICTNAME_PORTUGAL    = "DICTNAME_PORTUGAL" ;
	public static final String DICTNAME_SUOMI       = "DICTNAME_SUOMI" ;
	public static final String DICTNAME_SVENSK      = "DICTNAME_SVENSK" ;
	public static final String DICTNAME_UK          = "DICTNAME_UK" ;
	public static final String DICTNAME_US          = "DICTNAME_US" ;

	/**
	 * DICTIONARYFILE_ARRAY holds the 24 DICTNAME_ keys, and DICTIONARYFILENAME_ARRAY below holds
	 * the .dic file names. Both use the same order, so position i in one belongs to position i in
	 * the other.
	 */
	public static final String[] DICTIONARYFILE_ARRAY = {	DICTNAME_ADDENDA,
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
															DICTNAME_US} ;
	
	/**
	 * This has the same 24 entries in the same order as DICTIONARYFILE_ARRAY. Index 7 here is
	 * "dansk.dic" and index 7 there is "DICTNAME_DANSK"; a new dictionary must be added at the
	 * same position in both.
	 */
	public static final String[] DICTIONARYFILENAME_ARRAY = {	DICTFILE_ADDENDA,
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
																DICTFILE_US} ;
	/**
	 * Column 0 is the file name and column 1 the name key.
	 * lookupArray(DICTIONARYFILE_DICTIONARYNAME_ARRAY, "svensk.dic", 0) returns "DICTNAME_SVENSK",
	 * and search mode 1 maps a key back to its file.
	 */
	public static final String[][] DICTIONARYFILE_DICTIONARYNAME_ARRAY = {	{DICTFILE_ADDENDA,   DICTNAME_ADDENDA},
																			{DICTFILE_AFRIKAAN,  DICTNAME_AFRIKAAN},
																			{DICTFILE_AKTUEEL,   DICTNAME_AKTUEEL},
																			{DICTFILE_AUS,       DICTNAME_AUS},
																			{DICTFILE_BRASIL,    DICTNAME_BRASIL},
																			{DICTFILE_CANADIEN,  DICTNAME_CANADIEN},
																			{DICTFILE_CATALA,    DICTNAME_CATALA},
																			{DICTFILE_DANSK,     DICTNAME_DANSK},
																			{DICTFILE_DEUTSCH,   DICTNAME_DEUTSCH},
																			{DICTFILE_DEUTSCH2,  DICTNAME_DEUTSCH2},
																			{DICTFILE_DSCHWEIZ,  DICTNAME_DSCHWEIZ},
																			{DICTFILE_ESPANA,    DICTNAME_ESPANA},
																			{DICTFILE_FRANCAIS,  DICTNAME_FRANCAIS},
																			{DICTFILE_ISLENSK,   DICTNAME_ISLENSK},
																			{DICTFILE_ITALIANO,  DICTNAME_ITALIANO},
																			{DICTFILE_NEDERLND,  DICTNAME_NEDERLND},
																			{DICTFILE_NEDPLUS,   DICTNAME_NEDPLUS},
																			{DICTFILE_NORBOK,    DICTNAME_NORBOK},
																			{DICTFILE_NORNYN,    DICTNAME_NORNYN},
																			{DICTFILE_PORTUGAL,  DICTNAME_PORTUGAL},
																			{DICTFILE_SUOMI,     DICTNAME_SUOMI},
																			{DICTFILE_SVENSK,    DICTNAME_SVENSK},
																			{DICTFILE_UK,        DICTNAME_UK},
																			{DICTFILE_US,        DICTNAME_US}} ;
	
	/**
	 * This is us.dic, which DICTIONARYFILE_DICTIONARYNAME_ARRAY maps to DICTNAME_US and which the
	 * JFROST matrix pairs with "en-US".
	 */
	public static final String DEFAULT_DICTIONARYFILE = DICTFILE_US ;
	
	
// -------------------------------------------------------------------------------------------------
	/**
	 * The JFrost Spell check configuration file values
	*/
//	-------------------------------------------------------------------------------------------------

	public static final boolean JFROSTSUPPORT                = true ; // Set to True if available
	
	/**
	 * These are language-country identifiers, with two German variants. Each one appears in the
	 * two matrices and the flat array below, so adding one means touching all three.
	 */
	public static final String JFROST_DICTFILE_LOCAL_DA_DK   = "da-DK" ;
	public static final String JFROST_DICTFILE_LOCAL_DE_DE_REFORM = "de-DE-Reform" ;
	public static final String JFROST_DICTFILE_LOCAL_DE_DE_PREREFORM = "de-DE-Prereform" ;
	public static final String JFROST_DICTFILE_LOCAL_DE_CH   = "de-CH" ;
	public static final String JFROST_DICTFILE_LOCAL_ES_ES   = "es-ES" ;
	public static final String JFROST_DICTFILE_LOCAL_FR_FR   = "fr-FR" ;
	public static final String JFROST_DICTFILE_LOCAL_NL_NL   = "nl-NL" ;
	public static final String JFROST_DICTFILE_LOCAL_EN_GB   = "en-GB" ;
	public static final String JFROST_DICTFILE_LOCAL_EN_US   = "en-US" ;
	public static final String JFROST_DICTFILE_LOCAL_FR_CA   = "fr-CA" ;

	/**
	 * Column 0 is the identifier and column 1 a .dic file name. "nl-NL" appears twice, for
	 * nederlnd.dic and for nedplus.dic. lookupArray on column 0 stops at the first row and returns
	 * "nederlnd.dic", while buildHashtable with key column 0 lets the later row win and maps nl-NL
	 * to "nedplus.dic". Searching column 1 gives one answer, since each file occurs only once.
	 */
	public static final String[][] JFROST_POE_DICTIONARYNAME_FILENAME_MATRIX = {	{JFROST_DICTFILE_LOCAL_DA_DK, DocBasics.DICTFILE_DANSK},
                                                                               {JFROST_DICTFILE_LOCAL_DE_DE_PREREFORM, DocBasics.DICTFILE_DEUTSCH},
                                                                               {JFROST_DICTFILE_LOCAL_DE_DE_REFORM, DocBasics.DICTFILE_DEUTSCH2},
                                                                               {JFROST_DICTFILE_LOCAL_DE_CH, DocBasics.DICTFILE_DSCHWEIZ},
                                                                               {JFROST_DICTFILE_LOCAL_ES_ES, DocBasics.DICTFILE_ESPANA},
                                                                               {JFROST_DICTFILE_LOCAL_FR_FR, DocBasics.DICTFILE_FRANCAIS},
                                                                               {JFROST_DICTFILE_LOCAL_FR_CA, DocBasics.DICTFILE_CANADIEN},
                                                                               {JFROST_DICTFILE_LOCAL_NL_NL, DocBasics.DICTFILE_NEDERLND},
                                                                               {JFROST_DICTFILE_LOCAL_NL_NL, DocBasics.DICTFILE_NEDPLUS},
                                                                               {JFROST_DICTFILE_LOCAL_EN_GB, DocBasics.DICTFILE_UK},
                                                                               {JFROST_DICTFILE_LOCAL_EN_US, DocBasics.DICTFILE_US}} ;

	/**
	 * This has the same 11 rows in the same order as the matrix above, with the DICTNAME_ key in
	 * place of the file name, so row i of both describes the same dictionary. The duplicate
	 * "nl-NL" key behaves the same way under lookupArray (first row wins) and buildHashtable (last
	 * row wins).
	 */
	public static final String[][] JFROST_GENERICDICTFILENAME_DICTIONARYNAME_MATRIX = {	{JFROST_DICTFILE_LOCAL_DA_DK, DocBasics.DICTNAME_DANSK},
                                                                                        {JFROST_DICTFILE_LOCAL_DE_DE_PREREFORM, DocBasics.DICTNAME_DEUTSCH},
                                                                                        {JFROST_DICTFILE_LOCAL_DE_DE_REFORM, DocBasics.DICTNAME_DEUTSCH2},
                                                                                        {JFROST_DICTFILE_LOCAL_DE_CH, DocBasics.DICTNAME_DSCHWEIZ},
                                                                                        {JFROST_DICTFILE_LOCAL_ES_ES, DocBasics.DICTNAME_ESPANA},
                                                                                        {JFROST_DICTFILE_LOCAL_FR_FR, DocBasics.DICTNAME_FRANCAIS},
                                                                                        {JFROST_DICTFILE_LOCAL_FR_CA, DocBasics.DICTNAME_CANADIEN},
                                                                                        {JFROST_DICTFILE_LOCAL_NL_NL, DocBasics.DICTNAME_NEDERLND},
                                                                                        {JFROST_DICTFILE_LOCAL_NL_NL, DocBasics.DICTNAME_NEDPLUS},
                                                                                        {JFROST_DICTFILE_LOCAL_EN_GB, DocBasics.DICTNAME_UK},
                                                                                        {JFROST_DICTFILE_LOCAL_EN_US, DocBasics.DICTNAME_US}} ;
	

	/**
	 * This is column 0 of the matrices as a flat list, so it contains "nl-NL" twice.
	 * lookupArray(String[], String) still returns the value once, but a loop over the array visits
	 * it twice.
	 */
	public static final String[] JFROST_GENERICDICTIONARY_ARRAY = { JFROST_DICTFILE_LOCAL_DA_DK,
                                                                    JFROST_DICTFILE_LOCAL_DE_DE_PREREFORM,
                                                                    JFROST_DICTFILE_LOCAL_DE_DE_REFORM,
                                                                    JFROST_DICTFILE_LOCAL_DE_CH,
                                                                    JFROST_DICTFILE_LOCAL_ES_ES,
                                                                    JFROST_DICTFILE_LOCAL_FR_FR,
                                                                    JFROST_DICTFILE_LOCAL_FR_CA,
                                                                    JFROST_DICTFILE_LOCAL_NL_NL,
                                                                    JFROST_DICTFILE_LOCAL_NL_NL,
                                                                    JFROST_DICTFILE_LOCAL_EN_GB,
                                                                    JFROST_DICTFILE_LOCAL_EN_US} ;
	

	
//	-----------------------------------------------------------------------------------------------
	
    public static final int TOKEN_TYPE_ACRONYM              = 205;
	/**
	 * These codes are repeated as decimal strings in IGNORETOKENTYPE_ARRAY, and nothing derives
	 * one from the other. Editing a value here requires the same edit there. The values have gaps,
	 * so they cannot be used as array positions.
	 */
	public static final int TOKEN_TYPE_ARABIC               = 310;
	public static final int TOKEN_TYPE_CAPITALIZEDWORD      = 203;
	public static final int TOKEN_TYPE_CJKDATE              = 401;
	public static final int TOKEN_TYPE_CJKNUMBER            = 400;
	public static final int TOKEN_TYPE_CJKNUMBER1           = 490;
	public static final int TOKEN_TYPE_CURRENCY             = 109;
	public static final int TOKEN_TYPE_DATE                 = 105;
	public static final int TOKEN_TYPE_DEVANAGARI           = 330;
	public static final int TOKEN_TYPE_EMAIL                = 102;
	public static final int TOKEN_TYPE_FILEPATH             = 101;
	public static final int TOKEN_TYPE_HAN                  = 302;
	public static final int TOKEN_TYPE_HEBREW               = 311;
	public static final int TOKEN_TYPE_IDEOGRAPHIC          = 300;
	public static final int TOKEN_TYPE_JAPANESE_HIRAGANA    = 301;
	public static final int TOKEN_TYPE_JAPANESE_KATAKANA    = 304;
	public static final int TOKEN_TYPE_KOREAN               = 303;
	public static final int TOKEN_TYPE_LAO                  = 321;
	public static final int TOKEN_TYPE_LOWERCASEWORD        = 201;
	public static final int TOKEN_TYPE_NUMBER               = 103;
	public static final int TOKEN_TYPE_PARAGRAPH_BREAK      = 3;
	public static final int TOKEN_TYPE_PUNCTUATION          = 1;
	public static final int TOKEN_TYPE_ROMAN                = 206;
	public static final int TOKEN_TYPE_SENTENCE_BREAK       = 2;
	public static final int TOKEN_TYPE_TEL                  = 108;
	public static final int TOKEN_TYPE_THAI                 = 320;
	public static final int TOKEN_TYPE_TIME                 = 106;
	public static final int TOKEN_TYPE_UNKNOWN              = 0;
	public static final int TOKEN_TYPE_UPPERCASEWORD        = 202;
	public static final int TOKEN_TYPE_URL                  = 104;
	public static final int TOKEN_TYPE_VERSION              = 500;
	public static final int TOKEN_TYPE_WHITESPACE           = 10;
	public static final int TOKEN_TYPE_WORD                 = 200;
	public static final int TOKEN_TYPE_WORDLIKESEQUENCE     = 100;
	public static final int TOKEN_TYPE_ZH_IDEO_LARGE_NUMBER = 421;
	public static final int TOKEN_TYPE_ZH_IDEO_NUMBER       = 420;
	public static final int TOKEN_TYPE_ZH_IDEO_SEQUENCE     = 425;
		  
	/**
	 * This lists 21 of the 37 token type names. It leaves out ARABIC, CJKDATE, CJKNUMBER,
	 * CJKNUMBER1, DEVANAGARI, HAN, HEBREW, IDEOGRAPHIC, the two JAPANESE_ types, KOREAN, LAO, THAI
	 * and the three ZH_ types. Every entry is a row key of IGNORETOKENTYPE_ARRAY, so lookupArray
	 * finds a code for each one.
	 */
	public static final String[] IGNORETOKENTYPEUSEDINCONFIGURATION_ARRAY = { "TOKEN_TYPE_ACRONYM",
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
                                                                              "TOKEN_TYPE_WORDLIKESEQUENCE"} ;
	
	/**
	 * This maps each of the 37 TOKEN_TYPE_ names to its code as a string.
	 * lookupArray(IGNORETOKENTYPE_ARRAY, "TOKEN_TYPE_URL", 0) returns "104", and getIntFromString
	 * turns that into 104, equal to TOKEN_TYPE_URL. An unknown name yields null, which
	 * getIntFromString maps to -1.
	 */
	public static final String[][] IGNORETOKENTYPE_ARRAY = { {"TOKEN_TYPE_ACRONYM", "205"},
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
                                                             {"TOKEN_TYPE_ZH_IDEO_SEQUENCE", "425"}} ;
	/**
	 * This one-element list holds "en-US", which pairs with us.dic in
	 * JFROST_POE_DICTIONARYNAME_FILENAME_MATRIX, so it agrees with DEFAULT_DICTIONARYFILE.
	 */
	public static final String[] DEFAULT_JFROST_ENABLEDDICTIONARYLIST = {JFROST_DICTFILE_LOCAL_EN_US} ;
		  
	public static final int         DEFAULT_JFROST_MAXNUMBEROFSUGGESTIONS  = 5;
	/**
	 * The default analyzer language is the same "en" as DEFAULT_LANGUAGECODE. The default addenda
	 * dictionary below is "addenda.dic", the first entry of DICTIONARYFILENAME_ARRAY.
	 */
	public static final String      DEFAULT_JFROST_LEXANALYZERLANGUAGECODE = LANGUAGECODE_ENGLISH ;
	public static final String      DEFAULT_JFROST_ADDENDADICTIONARY       = DICTFILE_ADDENDA;
	
	/**
	 * The environment codes run from -1 (unknown) through 0 to 4 with no gaps, each paired with a
	 * *_TEXT description. The texts are plain descriptions without placeholders.
	 */
	public static final int ENV_UNKNOWN                   = -1;
	public static final String ENV_UNKNOWN_TEXT           = "Unknown or Not Speificied Environment";
	
	public static final int ENV_SERVER                    = 0;
	public static final String ENV_SERVER_TEXT            = "Server Environment";
	public static final int ENV_JAVANATIVE                = 1;
	public static final String ENV_JAVANATIVE_TEXT        = "Java Native Environment";
	public static final int ENV_SWT                       = 2;
	public static final String ENV_SWT_TEXT               = "SWT Environment";
	public static final int ENV_ECLIPSE                   = 3;
	public static final String ENV_ECLIPSE_TEXT           = "Eclipse Environment";
	public static final int ENV_STATICWEB                 = 4;
	public static final String ENV_STATICWEB_TEXT         = "Static Web Environment";

	public static final int    DEFAULT_MQ_TIMEOUT          = 3600; //60 Min
	public static final int    DEFAULT_MQ_THRESHOLD        = 50; //50 %
	public static final int    DEFAULT_MQ_WAITINTERVALL    = 120; //2 Min
	public static final String SERVERUID                   = "serveruid"; // server userid
	public static final String CLIENTUID                   = "clientuid"; // client userid
	
	// -------------------------------------------------------------------------------------------------
	/**
	 * Password Security Constants
	*/
//	-------------------------------------------------------------------------------------------------
	
	public static final String DEFAULT_PASSWORD_SECURITY_CLASS = "com.ibm.doc.security.DocSecurityImplementation"; 


//	-------------------------------------------------------------------------------------------------

	public static final String XML_DEFAULT_PARSER_NAME             = "javax.xml.parsers.SAXParser" ;

// -------------------------------------------------------------------------------------------------
	/**
	 * The following constants are used for XML Attribute Values used in the Document Connect Configuration Objects
	*/
//	-------------------------------------------------------------------------------------------------

	public static final String XML_ATTRIB_VALUE_ACTIVE             = "Y" ;
	/**
	 * Two encodings of the same flags exist: the letters Y, N and E, and the digits 0, 1 and 2. Y
	 * and N equal YES and NO, so translateYesOrNoToBoolean reads the letter form, but "E" falls
	 * through to its default. The digit form needs getIntFromString or convertIntegerStringToInt.
	 */
	public static final String XML_ATTRIB_VALUE_INACTIVE           = "N" ;
	public static final String XML_ATTRIB_VALUE_ACTIVE_EXT         = "E" ;
	public static final String XML_ATTRIB_VALUE_INACTIVE_NUM       = "0" ;
	public static final String XML_ATTRIB_VALUE_ACTIVE_NUM         = "1" ;
	public static final String XML_ATTRIB_VALUE_ACTIVE_2_NUM       = "2" ;

// -------------------------------------------------------------------------------------------------
	/**
	 * The following defines the following XML element Tags used by the Document Connect Configuration Objects
	*/
//	-------------------------------------------------------------------------------------------------

	public static final String XML_TAG_START_CHAR                  = "<" ;
	/**
	 * These are the raw bracket characters. Inside text content they must appear as &lt; and &gt;,
	 * which escapeXMLChars produces.
	 */
	public static final String XML_TAG_END_CHAR                    = ">" ;
	public static final String XML_NEWLINE                         = "\n" ;

	/**
	 * This is the text left behind when a query is split on "&" inside "&amp;". parseServletQuery
	 * strips the same literal from the start of each pair.
	 */
	public static final String XML_AMPCODE                         = "amp;" ;

// -------------------------------------------------------------------------------------------------
	/**
	 * The following defines the following XML element attribute Name used by the BUTTON Configuration Objects
	*/
//	-------------------------------------------------------------------------------------------------

	public static final String XML_ENABLED_ATTRIB_NAME             = "enable" ;

	/**
	 * This is position 0 of the navigation tree. It is unrelated to the XML tag index numbers
	 * above, even though EnLi also has index 0.
	 */
	public final static int NVG_CONTENT_ENTRY_INDEX               = 0 ;  // First Navigation Object in the ASF Tree
	
	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	// Constants for Command Stream
	// ------------------------------------------------------------------------------------------------------------------------------------------------------

	public static final String ASF_COMMAND_SEPARATOR_CHAR                = "-" ;
	/**
	 * The host command separators differ from ASF_COMMAND_SEPARATOR_CHAR. getIndexFromCommand uses
	 * "-" to cut the command word out of an invocation string.
	 */
	public static final String HOST_COMMAND_SEPARATOR_CHAR               = ";" ;
	public static final String HOST_COORDINATE_SEPARATOR_CHAR            = "," ;
	public static final String HOST_COORDINATE_START_CHAR                = "(" ;
	public static final String HOST_COORDINATE_END_CHAR                  = ")" ;

	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	// NLS Constants
	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	
	public static final String NLS_RESOURCE_FILENAME_TEMPLATE = "DocNLSResource_{0}" + XML_XML_EXTENSION ;

	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	// Client/Server Communication Constants
	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	
	public static final String SESSION_TRACE_NOT_ACTIVE           = "0";
	public static final String SESSION_TRACE_ACTIVE               = "1";

	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	// Configurator Constants
	// ------------------------------------------------------------------------------------------------------------------------------------------------------

	public static final String DEFAULT_CFG_CUSTOMERNAME		             = "ExampleVendor" ;
	public static final String DEFAULT_CFG_LASTCHANGEDBY                 = "ExampleVendor" ;
	/**
	 * This has the 17-character layout that FORMATTED_TIMESTAMP produces. Equal-width digit
	 * strings compare the same way as text and as numbers, so it can be compared with values from
	 * getFormattedTimestamp().
	 */
	public static final String DEFAULT_CFG_LASTCHANGED                   = "20030101000000000" ;

	
	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * Line Separator Mode Constants defining the different line separation modes in output strings
	 */
	// ------------------------------------------------------------------------------------------------------------------------------------------------------

	public final static int               LINESEPMODE = 0 ;
	/**
	 * appendEndOfLine switches on these three modes. LFMODE appends "\n" and CRLFMODE "\r\n" on
	 * every platform, while LINESEPMODE (0) or any other value appends
	 * SYSTEMPROPERTY_LINESEPARATOR, so mode 0 output differs between platforms.
	 */
	public final static int                    LFMODE = 1 ;
	public final static int                  CRLFMODE = 2 ;
	   
	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * ASF Trace constants
	 */
	// ------------------------------------------------------------------------------------------------------------------------------------------------------

	public static final String CLIENT_LOGDIR                             = "clientlog" ;

	/**
	 * Object type, selection state and selection indicator codes are all one-character strings.
	 * The selection states and the indicators use the same characters "0", "1" and "2", so a value
	 * alone does not tell which of the two sets it belongs to.
	 */
	public static final String XML_ASF_OBJECT_TYPE_LTD                   = "L" ;
	public static final String XML_ASF_OBJECT_TYPE_SP                    = "P" ;
	public static final String XML_ASF_OBJECT_TYPE_COMMENT               = "C" ;
	public static final String XML_ASF_OBJECT_TYPE_LTDROOT               = "R" ;
	public static final String XML_ASF_OBJECT_TYPE_UNKOWN                = "U" ;
	public static final String XML_ASF_OBJECT_NSELECTED                  = "0" ;
	public static final String XML_ASF_OBJECT_GRAY_SELECTED              = "1" ;
	public static final String XML_ASF_OBJECT_SELECTED                   = "2" ;
	public static final String XML_ASF_OBJECT_NSELIND                    = "0" ;
	public static final String XML_ASF_OBJECT_SELIND                     = "1" ;
	public static final String XML_ASF_OBJECT_SELINDMANDATORY            = "2" ;
	public static final String XML_ASF_OBJECT_ENTTY                      = "Y" ;
	public static final String XML_ASF_OBJECT_ENTTN                      = "N" ;
	public static final String XML_ASF_OBJECT_SELPROTY                   = "Y" ;
	public static final String XML_ASF_OBJECT_SELPROTN                   = "N" ;
	public static final String XML_ASF_OBJECT_ACTIONREQ                  = "Y" ;
	public static final String XML_ASF_OBJECT_ACTIONNREQ                 = "N" ;

	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * File extension name filter constants
	 */
	// ------------------------------------------------------------------------------------------------------------------------------------------------------

	public final static int                TXTEXTENSIONFILTERMODE = 0 ;
	/**
	 * Each filter mode number is paired with its extension. These extensions have no leading dot,
	 * unlike DICTFILE_EXTENSION and XML_XML_EXTENSION, so building a file name from them needs DOT
	 * in between.
	 */
	public final static String                      TXTEXTENSION = "txt" ;

	public final static int                XMLEXTENSIONFILTERMODE = 1 ;
	public final static String                      XMLEXTENSION = "xml" ;

	public final static int                XSLEXTENSIONFILTERMODE = 2 ;
	public final static String                      XSLEXTENSION = "xsl" ;

	public final static int                DICEXTENSIONFILTERMODE = 3 ;
	public final static String                      DICEXTENSION = "dic" ;

	public final static int                TRCEXTENSIONFILTERMODE = 4 ;
	public final static String                      TRCEXTENSION = "trc" ;

	public final static int                LOGEXTENSIONFILTERMODE = 5 ;
	public final static String                      LOGEXTENSION = "log" ;

	public final static int                AFPEXTENSIONFILTERMODE = 6 ;
	public final static String                      AFPEXTENSION = "afp" ;

	public final static int                PDFEXTENSIONFILTERMODE = 7 ;
	public final static String                      PDFEXTENSION = "pdf" ;

	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * Other constants for various (General) purposes
	 */
	// ------------------------------------------------------------------------------------------------------------------------------------------------------

	public static final String FORMATTED_TIMESTAMP        = "yyyyMMddHHmmssSSS" ;   // Date time format definition for Timestamp used in various places
	
	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	// Scrambler Constants
	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	// Alphabet used for encryption
	public static final String SCRAMBLER_ALPHABET         = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789" ;
	// Length of scrambler used for encryption
	public static final int SCRAMBLER_LENGTH              = 8 ;
	// Seed used for random scrambler calculation
	public static final long SCRAMBLER_SEED               = 20000101000000000L ;
	// Default scrambler used for encryption
	public static final String SCRAMBLER_DEFAULT          = "IFBSMA33" ;
	// Random scrambler
	public static final int GENERATE_RANDOMSCRAMBLER      = 2 ;
	// Default scrambler
	public static final int GENERATE_DEFAULTSCRAMBLER     = 1 ;
	// Passed in scrambler
	public static final int GENERATE_PASSINSCRAMBLER      = 0 ;
	// Flag which is used to identify a not yet encrypted passed in scrambler
	public static final String SCRAMBLE_TAG               = "ScrambleTag" ;
	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	// Crypto Constants
	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	// Encoding by which bytes are converted to string and vice versa (1-Byte characters & no lost bytes/characters)
	public static final String ENCODINGISO88591 = "ISO-8859-1" ;
	 // The separator char used between record identifier, timestamp and ciphertext
	public static final String CRYPTO_SEPARATOR = "*" ;
	// Text for encrypted form
	public static final int ENCRYPTEDFORM = 1 ;
	// Text for decrypted form
	public static final int DECRYPTEDFORM = 0 ;
	// Padding Character
	public static final String PADDING_CHAR = "?" ;
	/**
	 * This is the same character as PADDING_CHAR, as a single byte. Under ENCODINGISO88591 each
	 * char maps to exactly one byte, so padding the string or the byte array gives the same bytes.
	 */
	public static final byte PADDING_BYTE = (byte) '?' ;
	public static final int EIGHT = 8 ;
	public static final int SIXTEEN = 16 ;
	// Alphanumeric character set
	public static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789" ;
	// Crypto cipher algorithm
	public static final String AESECBNOPADDING = "AES/ECB/NoPadding" ;
	// Host name and password encryption file names
	public static final String KEYFILENAME = "key.txt" ;
	/**
	 * Error text DOC_SERVLET_1209E names this same file, so renaming the constant's value leaves
	 * that message out of step.
	 */
	public static final String HOSTNAMEPASSWORDFILENAME = "hnp.txt" ;
	// Literal used as an identifier for an encrypted string
	public static final String ENCRYPTEDLITERAL = "ENCRYPTED" ;
	// Literal used to indicate and identify the beginning of a timestamp
	public static final String TIMESTAMPLITERAL = "TIMESTAMP" ;
	// Literal to indicate, that the entry shall not be modified
	public static final String DONOTCHANGELITERAL = "DONOTCHANGE" ;
	// Literal indicating that DONOTCHANGE is contained with max length of 64 bytes and without ciphertext (decypted record)
	public static final String DONOTCHANGECLEARTEXTRECORD = DONOTCHANGELITERAL + DocBasics.COLON + "64" ;
	// Literal indicating that DONOTCHANGE is contained with max length of 64 bytes and with ciphertext (encypted record)
	public static final String DONOTCHANGECIPHERTEXTRECORD = DONOTCHANGECLEARTEXTRECORD + CRYPTO_SEPARATOR ;

	// Constants used as table indices for Configuration Objectes	
	public static final int DOC_CONFIG_OBJECT_MODE             = 0 ;  // Constant used for the Global Configuration Object
	/**
	 * The three configuration objects are numbered 0 to 2, with the global configuration at 0.
	 */
	public static final int DOC_NETWORKCONFIG_OBJECT_MODE      = 1 ;  // Constant used for the Network Definition
	public static final int DOC_XSLCONVERSIONCONFIG_OBJECT_MODE= 2 ;  // Constant used for the XSL Conversion Definition

	
	/**
	 * These parameter names are lower case. "configpath" here has the same value as
	 * DOC_SERVLET_CONFIGPATH below.
	 */
	public static final String DOC_CONFIG_SERVLET_CONFIGPATH                  = "configpath";
	public static final String DOC_CONFIG_SERVLET_CONFIGXSL                   = "configxsl";
	public static final String DOC_CONFIG_SERVLET_NETWORKCONFIGXSL            = "networkconfigxsl";
	public static final String DOC_CONFIG_SERVLET_NETWORKCONFIGPROCESSPATH    = "networkconfigprocesspath";
	public static final String DOC_CONFIG_SERVLET_ETCPATH                     = "etc";
	
	/**
	 * This is a file name with no directory part.
	 */
	public static final String DOC_CONFIG_SERVLET_DOCNETWORKCONFIGURATIONPROCESSFILE = "DocNetworkConfigurationProcess.xml" ; // Name of the Document Networkd definition

	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * System work constants
	 */
	// ------------------------------------------------------------------------------------------------------------------------------------------------------

	public static final int TRCMODE        = 1;
	/**
	 * The mode numbers and the boolean switches below are compile-time constants. Code compiled
	 * against them gets the values copied in, and a test on a constant false or true switch is
	 * fixed at compile time. Changing one therefore requires recompiling the classes that use it,
	 * not just this one.
	 */
	public static final int LOGMODE        = 2;
	public static final boolean TRCASYNCH  = false;
	public static final boolean LOGASYNCH  = false;

	public static final boolean LOG_ENABLED                    = true;  // Global LOG enabled / disabled switch
	public static final boolean TRACE_ENABLED                  = true;  // Global TRACE enabled / disabled switch
	
	public static final boolean LOG_HIDESENSITIVE              = true;  // Confidential parts of the LOG file are eliminated / Hidden
	public static final boolean TRACE_HIDESENSITIVE            = true;  // Confidential parts of the TRACE file are eliminated / Hidden

	public static final boolean SESSIONTRACE_ENABLED           = true ; // Global Session Trace enabled / disabled switch

	/**
	 * For the class name, the start and end parts (10 and 6) add up to 16 of the 18 characters.
	 * For the thread name, 5 and 10 add up to 15 of 17. The message number uses all 8 characters
	 * for its start part and 0 for its end part.
	 */
	public static final int FORMATTED_CLASSNAME_LENGTH         = 18 ;   // Length of the Formatted Class name in a Log / Trace Record
	
	public static final int FORMATTED_CLASSNAME_STARTPART_LENGTH = 10 ; // Length of the starting part of the formatted class name
	public static final int FORMATTED_CLASSNAME_ENDPART_LENGTH = 6 ;    // Length of the trailing part of the formatted class name
	
	public static final int FORMATTED_THREADNAME_LENGTH        = 17 ;   // Length of the Formatted Thread name in a Log / Trace Record
	
	public static final int FORMATTED_THREADNAME_STARTPART_LENGTH = 5 ; // Length of the starting part of the formatted thread name
	public static final int FORMATTED_THREADNAME_ENDPART_LENGTH = 10 ;  // Length of the trailing part of the formatted thread name
	
	public static final int FORMATTED_MESSAGENUMBER_LENGTH     = 8 ;   // Length of the Formatted Message number in a Log / Trace Record

	public static final int FORMATTED_MESSAGENUMBER_STARTPART_LENGTH = 8 ; // Length of the starting part of the formatted message number
	public static final int FORMATTED_MESSAGENUMBER_ENDPART_LENGTH = 0 ;   // Length of the trailing part of the formatted message number

	/**
	 * Both minimum record lengths are 100 characters. fillUp can pad a record to that length, for
	 * example fillUp("abc", 100, BLANKCHAR) appends 97 blanks.
	 */
	public static final int LOG_RECORD_MINIMALLENGTH           = 100 ; // Minimal length of a record in the LOG Stream (otherwise empty space is filled)
	public static final int TRC_RECORD_MINIMALLENGTH           = 100 ; // Minimal length of a record in the TRACE Stream (otherwise empty space is filled)
	
	/**
	 * The label texts after the title are padded with blanks so that each ends with " : " at the
	 * same column. A new label must keep the same width for the header lines to stay aligned.
	 */
	public static final String TRACEFILE_TITLE                 = "ASF TRACE FILE" ;
	public static final String TRACEFILE_ENVIRONMENT           = "ENVIRONMENT                     : ";
	public static final String TRACEFILE_ASFSERVER_HOSTNAME_TEXT         = "HOST NAME                       : " ;
	public static final String TRACEFILE_ASFSERVER_HOSTIPADDR_TEXT       = "HOST IP-ADDRESS                 : " ;
	public static final String TRACEFILE_ASFSERVER_OSARCH_TEXT           = "OPERATION SYSTEM ARCHITECTURE   : " ;
	public static final String TRACEFILE_ASFSERVER_OSNAME_TEXT           = "OPERATION SYSTEM NAME           : " ;
	public static final String TRACEFILE_ASFSERVER_OSVERS_TEXT           = "OPERATION SYSTEM VERSION        : " ;
	public static final String TRACEFILE_ASFSERVER_JAVA_VENDOR_TEXT      = "JAVA VENDOR                     : " ;
	public static final String TRACEFILE_ASFSERVER_JAVA_RTVERS_TEXT      = "JAVA RUNTIME VERSION            : " ;
	public static final String TRACEFILE_ASFSERVER_JAVA_CLSPATH_TEXT     = "JAVA CLASS PATH                 : " ;
	public static final String TRACEFILE_ASFSERVER_JAVA_CLSVERS_TEXT     = "JAVA CLASS FORMAT VERSIONNUMBER : " ;
	public static final String TRACEFILE_ASFSERVER_JAVA_LIBPATH_TEXT     = "JAVA LIBRARY PATH               : " ;
	public static final String TRACEFILE_ASFSERVER_JAVA_IOTMDIR_TEXT     = "JAVA IO TEMPORARY DIRECTORY     : " ;
	public static final String TRACEFILE_ASFSERVER_JAVA_EXTDIRS_TEXT     = "JAVA EXT DIRECTORIES            : " ;
	public static final String TRACEFILE_ASFSERVER_TIMEZONE_TEXT         = "TIMEZONE USED IN THIS FILE      : " ;
	public static final String TRACEFILE_ASFSERVER_USERNAME_TEXT         = "USER ACCOUNT NAME               : " ;
	public static final String TRACEFILE_ASFSERVER_USERDIR_TEXT          = "USER DIRECTORY                  : " ;
	public static final String TRACEFILE_ASFSERVER_USERHOME_TEXT         = "USER HOME                       : " ;
	public static final String TRACEFILE_ASFSERVER_USERLANG_TEXT         = "USER LANGUAGE                   : " ;
	public static final String TRACEFILE_ASFSERVER_ASFVERSION_TEXT       = "ASF PRODUCT VERSION             : " ;
	public static final String TRACEFILE_ASFSERVER_FILEENC_TEXT          = "FILE ENCODING                   : " ;
	public static final String TRACEFILE_ASFSERVER_XALANENVINFO_TEXT     = "XALAN ENVIRONMENT INFORMATION   : " ;

	/**
	 * The log header uses a subset of the trace labels, with identical texts and the same width.
	 */
	public static final String LOGFILE_TITLE                   = "ASF LOG FILE" ;
	public static final String LOGFILE_ENVIRONMENT             = "ENVIRONMENT                     : ";
	public static final String LOGFILE_ASFSERVER_OSARCH_TEXT           = "OPERATION SYSTEM ARCHITECTURE   : " ;
	public static final String LOGFILE_ASFSERVER_OSNAME_TEXT           = "OPERATION SYSTEM NAME           : " ;
	public static final String LOGFILE_ASFSERVER_OSVERS_TEXT           = "OPERATION SYSTEM VERSION        : " ;
	public static final String LOGFILE_ASFSERVER_JAVA_VENDOR_TEXT      = "JAVA VENDOR                     : " ;
	public static final String LOGFILE_ASFSERVER_JAVA_RTVERS_TEXT      = "JAVA RUNTIME VERSION            : " ;
	public static final String LOGFILE_ASFSERVER_TIMEZONE_TEXT         = "TIMEZONE USED IN THIS FILE      : " ;
	public static final String LOGFILE_ASFSERVER_USERDIR_TEXT          = "USER DIRECTORY                  : " ;
	public static final String LOGFILE_ASFSERVER_USERHOME_TEXT         = "USER HOME                       : " ;
	
	/**
	 * All three timestamp formats are FORMATTED_TIMESTAMP, so trace records, trace file names and
	 * log records share the 17-digit yyyyMMddHHmmssSSS layout. Changing one of them alone means
	 * replacing its reference here.
	 */
	public static final String TRACEFILE_RECORDTIMESTAMP       = FORMATTED_TIMESTAMP ; // Timestamp definition in Tracefile Records
	public static final String TRACEFILE_FILENAMETIMESTAMP     = FORMATTED_TIMESTAMP ;  // Timestamp used in Trace filenames
	public static final String LOGFILE_RECORDTIMESTAMP         = FORMATTED_TIMESTAMP ;  // Timestamp definition in Logfile Records
	
	public static final String DEFAULT_GENERICLOGNAME          = "log" ;    // Default LOGFILE Name
	public static final String DEFAULT_LOG_EXTENSION           = "txt" ;    // Default file extension for the LOG
	
	public static final int DEFAULT_LOG_NUMBEROFGENERATIONS    = 1 ;       // Default number of generations of the LOG file (Rotating name)
	
	public static final long DEFAULT_LOGFILE_MAXSIZE           = 1000 ;     // Default maximum size of the LOG file in KBytes
	public static final long DEFAULT_LOGFILE_MINMAXSIZE        = 100 ;     // Minimum maximum size of the LOG file in KBytes
	
	public static final String DEFAULT_GENERICTRCNAME          = "trc" ;    // Default TRACE File name
	public static final String DEFAULT_TRC_EXTENSION           = "txt" ;    // Default file extension for the TRACE
	
	// TRACE and LOG Types
	public static final String LOGTYPE_LOGTRACE                = "LG" ;
	
	/**
	 * LOGTYPE_LOGTRACE and TRCTYPE_LOGTRACE are both "LG", so a log record and a log trace record
	 * carry the same two-letter type code.
	 */
	public static final String TRCTYPE_ALLTRACES               = "AL" ;
	public static final String TRCTYPE_USERTRACE               = "US" ;
	public static final String TRCTYPE_LOGTRACE                = "LG" ;
	public static final String TRCTYPE_CONSTRUCTORTRACE        = "CN" ;
	public static final String TRCTYPE_PERFORMANCETRACE        = "PF" ;
	public static final String TRCTYPE_ERRORTRACE              = "ER" ;
	public static final String TRCTYPE_BUFFERTRACE             = "BU" ;
	public static final String TRCTYPE_MONITORTRACE            = "MO" ;
	public static final String TRCTYPE_ALWAYSTRACE             = "AW" ;
	
	/**
	 * This holds 7 of the 9 trace types. MONITORTRACE ("MO") and ALWAYSTRACE ("AW") are not in it,
	 * so lookupArray(TRCTYPE_ARRAY, "MO") returns null.
	 */
	public static final String[] TRCTYPE_ARRAY = { TRCTYPE_ALLTRACES,
                                                   TRCTYPE_USERTRACE,
                                                   TRCTYPE_LOGTRACE,
                                                   TRCTYPE_CONSTRUCTORTRACE,
                                                   TRCTYPE_PERFORMANCETRACE,
                                                   TRCTYPE_ERRORTRACE,
                                                   TRCTYPE_BUFFERTRACE} ;
	public static final String DEFAULT_TRCTYPE_ALLTRACES            = TRCTYPE_ALLTRACES ;
	/**
	 * The default package name is a single blank, not an empty string, so a test for it must
	 * compare with " " or trim first.
	 */
	public static final String DEFAULT_TRCCLASSNAME_ALLCLASSES      = "*" ;
	public static final String DEFAULT_TRCPACKAGENAME               = " " ;
	
	/**
	 * The text ends with ": ", so the missing message number can be appended to it directly.
	 */
	public static final String DEFAULT_MISSINGMESSAGENUMBER_NUMBER  = "DOC0000E" ;
	public static final String DEFAULT_MISSINGMESSAGENUMBER_MESSAGE = "The following message number was not found in the NLS Resource File: " ;
	
	/**
	 * Each indicator is a letter plus a blank, two characters wide, so the record body starts at
	 * the same column whichever indicator comes first.
	 */
	public static final String RECORD_NEW_INDICATOR            = "N " ;      // Log/Trace Record start indicator
	public static final String RECORD_CONTINUE_INDICATOR       = "C " ;      // Log/Trace Record continuation indicator
	public static final String RECORD_END_INDICATOR            = "E " ;      // Log/Trace Record end indicator
	public static final String RECORD_HEX_INDICATOR            = "X " ;      // Log/Trace record hex dump indicator
	
	public static final int DUMPEBCDIC                         = 1 ;         // Dump Hexadecimal output in EBCDIC mode
	public static final int DUMPASIS                           = 0 ;         // Dump Hexadecimal output in remote system default mode (ASCII / EBCDIC)
	
	public static final String BLANK                           = " " ;
	public static final String UNDERSCORE                      = "_" ;
	public static final String DOT                             = "." ;
	public static final String HYPHEN                          = "-" ;
	
	public static final String THILDE                          = "~" ;
	public static final String SLASH                           = "/" ;
	public static final String COLON                           = ":" ;
	public static final String SEMICOLON                       = ";" ;
	public static final String QUESTIONMARK                    = "?" ;
	public static final String EXCLAMATIONMARK                 = "!" ;
	public static final String EQUAL                           = "=" ;
	public static final String MINUS                           = "-" ;
	public static final String PLUS                            = "+" ;
	/**
	 * BLANK8 and MINUS8 are eight characters each, the same strings repeatString(BLANK, 8) and
	 * repeatString(MINUS, 8) return.
	 */
	public static final String BLANK8                          = "        " ;
	public static final String MINUS8                          = "--------" ;
	
	/**
	 * escapeXMLChars uses these chars as case labels, and Java requires case labels to be
	 * compile-time constants, so they must stay static final with literal values. Each CHAR_ has a
	 * matching entity string next to it. XML_AMP is the same text as the first replacement in
	 * XML_SPECIALCHARACTER_REPLACEMENT_ARRAY.
	 */
	public static final char CHAR_AMP                          = '&';
	public static final String XML_AMP                         = "&amp;";
	public static final char CHAR_LT                           = '<';
	public static final String XML_LT                          = "&lt;";
	public static final char CHAR_GT                           = '>';
	public static final String XML_GT                          = "&gt;";
	public static final char CHAR_QUOT                         = '"';
	public static final String XML_QUOT                        = "&quot;";
	/**
	 * STAR and STARCHAR hold the same '*'. As strings, CRYPTO_SEPARATOR and
	 * DEFAULT_TRCCLASSNAME_ALLCLASSES have this character as their whole value.
	 */
	public static final char STAR                              = '*';
	public static final char STARCHAR                          = '*';
	public static final char ZEROCHAR                          = '0';
	public static final char BLANKCHAR                         = ' ';
	public static final char DOTCHAR                           = '.';
	public static final char UNDERSCORECHAR                    = '_';
	/**
	 * escapeXMLChars places this character in front of &quot; when its flag is true.
	 */
	public static final char BACKSLASHCHAR                     = '\\';
	public static final char QUOTECHAR                         = '\"';
	public static final char QUESTIONMARKCHAR                  = '?';
	public static final char COLONCHAR                         = ':';
	public static final char EXCLAMATIONMARKCHAR               = '!';
	public static final char EQUALCHAR                         = '=';
	public static final char MINUSCHAR                         = '-';
	public static final char PLUSCHAR                          = '+';
	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	// Connection Type Constants
	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	public static final int CONN_TYPE_IMSMQ               = 0 ;    // IMS MQ
	public static final int CONN_TYPE_CICS                = 1 ;    // CICS
	public static final int CONN_TYPE_IMS                 = 2 ;    // IMS TCP/IP LU62
	public static final int CONN_TYPE_CICSMQ              = 3 ;    // CICS MQ
	public static final int CONN_TYPE_DB2                 = 4 ;    // Query Doc Database

	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	// Request Type Constants
	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	public static final int REQ_SERVER_SIGNON             = 0 ;    // Server Signon
	public static final int REQ_USER_SIGNON               = 1 ;    // User Signon
	public static final int REQ_USER_SIGNOFF              = 2 ;    // User Signoff
	public static final int REQ_GET_GIL                   = 3 ;    // Get GIL  
	public static final int REQ_USER_SIGNON_IM            = 4 ;    // Implicit User Signon
	public static final int REQ_USER_SIGNOFF_IM           = 5 ;    // Implicit User Signoff
	public static final int REQ_PROC_ATD                  = 6 ;    // Process the annotation
	public static final int REQ_GET_LRR                   = 7 ;    // Get LRR
	public static final int REQ_GET_LRR_LTD               = 8 ;    // Get LTD list to build LRR tree    
	public static final int REQ_GET_HELP                  = 9 ;    // Get help text
	public static final int REQ_SAVE_LRR                  = 10 ;   // Save LRR
	public static final int REQ_FINISH_LRR                = 11 ;   // Finish LRR   
	public static final int REQ_UPDATE_LRR                = 12 ;   // Update LRR
	public static final int REQ_GET_PROPERTIES            = 13 ;   // Get Properties for an  object
	public static final int REQ_DESTROY_LRR               = 14 ;   // Destroy the LRR
	public static final int REQ_UPDATE_PARMS              = 15 ;   // Update for the other parameters (Standalone function)  
	public static final int REQ_SAVE_PARMS                = 16 ;   // Save the other parameters (Standalone function)
	public static final int REQ_FINISH_PARMS              = 17 ;   // Finish the other parameters (Standalone function)
	public static final int REQ_FINISH_ALL                = 18 ;   // Signoff - Finish LRR and Paramter
	public static final int REQ_GET_SEARCH                = 19 ;   // Get Search Parameters
	public static final int REQ_GET_FIND                  = 20 ;   // Start Search
	public static final int REQ_RUN_CMDLINE               = 21 ;   // Run the Command Line Function
	public static final int REQ_GET_FORMAT                = 22 ;   // Get Formatted String
	public static final int REQ_LRR_PREVIEW               = 23 ;   // Request the Preview (LRR)
	public static final int REQ_PARAM_PREVIEW             = 24 ;   // Request the Preview (Parameters)
	public static final int REQ_LRR_QUICK_PREVIEW         = 25 ;   // Request the Quick Preview (LRR)
	public static final int REQ_PARAM_QUICK_PREVIEW       = 26 ;   // Request the Quick Preview (Parameters)
	public static final int REQ_GET_HELP_PARAM            = 27 ;   // Request the help text within Parameter Server (IMM MODE)
	public static final int REQ_GET_PROP_PARAM            = 28 ;   // Request the properties, latest done but unanswered request
	/**
	 * Request codes run from 0 to 56, except that no constant uses 29: REQ_GET_PROP_PARAM is 28
	 * and REQ_PROC_EX1 is 30. A table indexed by request code needs an unused slot at 29.
	 */
	public static final int REQ_PROC_EX1                  = 30 ;   // Process ASF command with ExType1
	public static final int REQ_PROC_EX2                  = 31 ;   // Process ASF command with ExType2
	public static final int REQ_GET_LTD_LIST              = 32 ;   // Get LTD content in a list (Termination)
	public static final int REQ_SAVE_TERM                 = 33 ;   // Run the Saving function of the Termination Server 
	public static final int REQ_TERM_QUICK_PREVIEW        = 34 ;   // Show Quick Preview of LRR
	public static final int REQ_TERM_PREVIEW              = 35 ;   // Show Preview of LRR
	public static final int REQ_IMM_PRINT                 = 36 ;   // Show Print Preview of LRR
	public static final int REQ_SIGNON_PREV               = 37 ;   // Signon for LRR Tree show LRR Preview
	public static final int REQ_SIGNON_QUICK_PREV         = 38 ;   // Signon for LRR Tree show LRR Quick Preview
	public static final int REQ_GET_LRR_ID                = 39 ;   // Gets the desired LRR
	public static final int REQ_RUN_TRANSACTION           = 40 ;   // Runs transaction named in LRR TXNID for processing via DCO
	public static final int REQ_RES_TRANSACTION           = 41 ;   // DCO callsback to resume the specified transaction id   
	public static final int REQ_DESTROY_LRR_GET_XML       = 42 ;   // update terminates prompting, and returns the completed LRR to DCO
	public static final int REQ_SIGNON_WITH_DATA          = 43 ;   // DCO runs a transaction named in a data URL with DOC
	public static final int REQ_MAIL_TEXT                 = 44 ;   // Mail some text to email address defined in LRR.
	public static final int REQ_MAIL_BIN                  = 45 ;   // Mail a binary file to email address defined in LRR.
	public static final int REQ_MAIL_RC                   = 46 ;   // Return Code from the mailer FW.
	public static final int REQ_SIGNON_MAILINFO           = 47 ;   // DCO signopn to Doc to get information for mqueue e-mailings
	public static final int REQ_ARCH_PPREV                = 48 ;   // Get archived documents Print Preview 
	public static final int REQ_ARCH_QPREV                = 49 ;   // Get archived documents Quick Preview
	public static final int REQ_GET_PARGS                 = 50 ;   // Get Parameters for Invoked Transaction
	public static final int REQ_GET_CMDSEARCH             = 51 ;   // Get Command Search Parameters
	public static final int REQ_SAVE_SUSPEND_LRR          = 52 ;   // Save and suspend LRR
	public static final int REQ_SAVE_SUSPEND_PARMS        = 53 ;   // Save and suspend Parameters
	public static final int REQ_SAVE_SUSPEND_TERM         = 54 ;   // Save and suspend termination

	/**
	 * These two are the highest request codes, 55 and 56.
	 */
	public static final int REQ_PROCESS_RETURN            = 55 ;   // Request that is used to return to the server for the Interaction between server and TERM server
	public static final int REQ_PROCESS                   = 56 ;   // Request that is used to start a command on the server for the Interaction between server and TERM server


	
	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	// Host Data Type Constants
	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	public static final int HOST_DATA_TYPE_XML            = 0 ;    // XML Data (Default, don't add additional control headers)
	/**
	 * The data type codes form one sequence from 0 to 8 across both groups; the group after UTIL
	 * (4) starts at 5.
	 */
	public static final int HOST_DATA_TYPE_BIN            = 1 ;    // Binary Data (don't add additional control headers)
	public static final int HOST_DATA_TYPE_VIEW           = 2 ;    // View Data (add Control Header for XSL conversion)
	public static final int HOST_DATA_TYPE_DATA           = 3 ;    // Data (Field Format Data)
	public static final int HOST_DATA_TYPE_UTIL           = 4 ;    // Util Data (ASF XML CMD GIL,SGN,SGF,GFT,STD)
	
	public static final int HOST_DATA_TYPE_AFPTOFILE      = 5 ;    // AFP to File Data
	public static final int HOST_DATA_TYPE_TXTTOFILE      = 6 ;    // TAG to File Data
	public static final int HOST_DATA_TYPE_HTMTOFILE      = 7 ;    // HTML to File Data
	public static final int HOST_DATA_TYPE_MESSAGE        = 8 ;    // Message Data


	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	// Parameter Constants
	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	public static final String PARM_BUTTON_SET            = "DXBBTTSET " ;   // DocCommand for ButtonSet specification
	/**
	 * Both parameter names are padded with blanks to 10 characters: "DXBBTTSET" gets one blank and
	 * "DXBBTTID" two, so the trailing blanks are part of the value. After striptrailingBlanks a
	 * value no longer equals the padded constant.
	 */
	public static final String PARM_BUTTON_ID             = "DXBBTTID  " ;   // DocCommand for ButtonId specification

	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	// ASF Command IDs
	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	public static final String DOC_CLIENT_CMD_ACTIVATE            = "activate" ;
	/**
	 * The command words are lower case. cASFCommandList near the end of the constants collects 19
	 * of them, so a command added here is not in that list unless it is also added there.
	 */
	public static final String DOC_CLIENT_CMD_DEACTIVATE          = "deactivate" ;
	public static final String DOC_CLIENT_CMD_ACTIONREQUIRED      = "actionrequired" ;
	public static final String DOC_CLIENT_CMD_NOACTIONREQUIRED    = "noactionrequired" ;
	public static final String DOC_CLIENT_CMD_DOCSELECT           = "docselect" ;      // lets the applet inform the server that an preview of a form should be created
	public static final String DOC_CLIENT_CMD_EDITINVOKED         = "editinvoked" ;

	public static final String DOC_CLIENT_CMD_ENTRYTOUCHED        = "entrytouched" ;
	public static final String DOC_CLIENT_CMD_ENTRYUNTOUCHED      = "entryuntouched" ;

	public static final String DOC_CLIENT_CMD_SELECT              = "select" ;
	public static final String DOC_CLIENT_CMD_DESELECT            = "deselect" ;
	public static final String DOC_CLIENT_CMD_EXPAND              = "expand" ;       // (LTD) Get Lower Objects
	public static final String DOC_CLIENT_CMD_COLLAPSE            = "collapse" ;     // (Not Used, kept for further utilization)  
	public static final String DOC_CLIENT_CMD_HELP                = "help" ;
	public static final String DOC_CLIENT_CMD_PROPERTIES          = "properties" ;
	public static final String DOC_CLIENT_CMD_DISPLAY             = "display" ;      // (LTD) Display Text
	public static final String DOC_CLIENT_CMD_EDIT                = "edit" ;         // (LTD) Edit  Text
	public static final String DOC_CLIENT_CMD_CREATEAFTER         = "createafter" ;  // (SP) Template Insert for entry 
	public static final String DOC_CLIENT_CMD_CREATEBEFORE        = "createbefore" ; // (SP) Template Insert for entry
	public static final String DOC_CLIENT_CMD_INSERTAFTER         = "insertafter" ;  // (SP) Insert After
	public static final String DOC_CLIENT_CMD_INSERTBEFORE        = "insertbefore" ; // (SP) Insert Before
	public static final String DOC_CLIENT_CMD_COPYAFTER           = "copyafter" ;    // (SP) Copy After
	public static final String DOC_CLIENT_CMD_COPYBEFORE          = "copybefore" ;   // (SP) Copy Before
	public static final String DOC_CLIENT_CMD_MOVEAFTER           = "moveafter" ;    // (SP) Move After
	public static final String DOC_CLIENT_CMD_MOVEBEFORE          = "movebefore" ;   // (SP) Move Before
	public static final String DOC_CLIENT_CMD_DELETE              = "delete" ;       // (SP) Delete
	public static final String DOC_CLIENT_CMD_FOCUS               = "focus" ;
	public static final String DOC_CLIENT_CMD_NOFOCUS             = "nofocus" ;
	public static final String DOC_CLIENT_CMD_SETTITLE            = "settitle" ;
	public static final String DOC_CLIENT_CMD_SETVALUE            = "setvalue" ;
	public static final String DOC_CLIENT_CMD_SETERROR            = "seterror" ;
	public static final String DOC_CLIENT_CMD_UNSETERROR          = "unseterror" ;
	public static final String DOC_CLIENT_CMD_MODIFIED            = "modified" ;
	public static final String DOC_CLIENT_CMD_UNMODIFIED          = "unmodified" ;
	public static final String DOC_CLIENT_CMD_IMPLICITCANCEL      = "implicitcancel" ;
	/**
	 * Some command words differ from their constant names: "hselect" for HISTORYSELECT,
	 * "showentrynames" and "hideentrynames" for SHORTCUTSON and SHORTCUTSOFF, and "reset" for
	 * RESETSP. Matching must use the values.
	 */
	public static final String DOC_CLIENT_CMD_HISTORYSELECT       = "hselect" ;
	public static final String DOC_CLIENT_CMD_SHORTCUTSON         = "showentrynames" ;
	public static final String DOC_CLIENT_CMD_SHORTCUTSOFF        = "hideentrynames" ;
	public static final String DOC_CLIENT_CMD_SETSAVENAME         = "setsavename" ;
	public static final String DOC_CLIENT_CMD_SETSAVEOWNER        = "setsaveowner" ;
	public static final String DOC_CLIENT_CMD_SETSAVESUBJECT      = "setsavesubject" ;
	public static final String DOC_CLIENT_CMD_SETSAVEREPLACE      = "setsavereplace" ;
	public static final String DOC_CLIENT_CMD_RESETSP             = "reset" ;
	public static final String DOC_CLIENT_CMD_SETGILKEY           = "setgilkey" ;

	public static final String DOC_CLIENT_CMD_SETPRINTER_NAME     = "setprintername" ;    // Terminator Command to set the printer
	public static final String DOC_CLIENT_CMD_SETPRINTER_TYPE     = "setprintertype" ;    // Terminator Command to set the printertype
	public static final String DOC_CLIENT_CMD_SETCOPIES           = "setcopies" ;         // Terminator Command to set the count of copies
	public static final String DOC_CLIENT_CMD_SETLEAVETERM        = "setleaveterm" ;      // Terminator Command to not leave the TERM FW
	public static final String DOC_CLIENT_CMD_SETSAVEEXIT         = "setsaveexit" ;       // Terminator Command to leave the TERM FW
	public static final String DOC_CLIENT_CMD_ALTERNATETERMINATION= "alternatetermination";// Terminator Command to enable/disable the alternate termination selection
	public static final String DOC_CLIENT_CMD_MAILONLY            = "mailonly" ;          // Terminator Command to enable/disable the MailOnly selection
	public static final String DOC_CLIENT_CMD_SETPRINTACTIVATED   = "setprintactivated";  // Terminator Command to activate/deactivate the printing
	public static final String DOC_CLIENT_CMD_SETPRINTDOCPRINT    = "setprintdocprint" ;  // Terminator Command to define whether to print the whole termdoc or the form only
	public static final String DOC_CLIENT_CMD_SETMAILACTIVATED    = "setmailactivated" ;  // Terminator Command to activate/deactivate the mailing
	public static final String DOC_CLIENT_CMD_SETMAILDOCMAIL      = "setmaildocmail" ;    // Terminator Command to define whether to mail the whole termdoc or the form only
	public static final String DOC_CLIENT_CMD_SETMAILSENDER       = "setmailsender" ;     // Terminator Command to specify the sender of the mail
	public static final String DOC_CLIENT_CMD_SETMAILRECIPIENTS   = "setmailrecipients" ; // Terminator Command to specify the recipients of the mail
	public static final String DOC_CLIENT_CMD_SETMAILCCS          = "setmailccs" ;        // Terminator Command to specify the CCs (carbon copies) of the mail
	public static final String DOC_CLIENT_CMD_SETMAILSUBJECT      = "setmailsubject" ;    // Terminator Command to specify the subject of the mail
	public static final String DOC_CLIENT_CMD_SETMAILFORMATSELECTEDINDEX = "setmailformatselectedindex"; // Terminator Command to specify the index of the selected mailformat
	public static final String DOC_CLIENT_CMD_SETMAILDOCTEMPLATENAME     = "setmaildoctemplatename"; // Terminator Command to specify the name of the doc template to be used in mailing
	
	public static final String DOC_CLIENT_CMD_REFLTD              = "refltd" ;
	
	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	// Utility Constants to pass Host Command Strings
	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	public static final String DOC_HOST_CMD_DELETE            = "DELETEENTRY" ;
	/**
	 * Most host commands come as a start word and an end word that adds the prefix END, such as
	 * MODIFYENTRY and ENDMODIFYENTRY. DELETEENTRY, BEFORE, AFTER and the key words have no end
	 * word.
	 */
	public static final String DOC_HOST_CMD_CREATE_START      = "CREATEENTRY" ;
	public static final String DOC_HOST_CMD_CREATE_END        = "ENDCREATEENTRY" ;
	/**
	 * This is a whole XML document in one string, with empty name, own and help attributes and
	 * fixed default values. It declares WINDOWS-1252, unlike XML_IDENTIFICATION_TAG, and contains
	 * no MessageFormat placeholders.
	 */
	public static final String DOC_HOST_CMD_SP_TEMPLATE       = "<?xml version=\"1.0\" encoding=\"WINDOWS-1252\"?><SPar>" +
																"<Ref name=\"\" vers=\"0\" type=\"P\" stat=\"3\" accd=\"0\" own=\"\" lmu=\"\" lmd=\"197001\" lmt=\"000000\" help=\"\" actn=\"0\">" +
																"<Titl>Template</Titl><EnTe></EnTe></Ref></SPar>" ;
	public static final String DOC_HOST_CMD_INSERT_START      = "INSERTENTRY" ;
	public static final String DOC_HOST_CMD_INSERT_END        = "ENDINSERTENTRY" ;
	public static final String DOC_HOST_CMD_MODIFY_START      = "MODIFYENTRY" ;
	public static final String DOC_HOST_CMD_MODIFY_FA_START   = "MODIFYENTRYFA" ;  // Field Attributes
	public static final String DOC_HOST_CMD_MODIFY_END        = "ENDMODIFYENTRY" ;
	public static final String DOC_HOST_CMD_MODIFY_FA_END     = "ENDMODIFYENTRYFA" ;  // Field Attributes
	public static final String DOC_HOST_CMD_MODIFYTEXT_START  = "MODIFYTEXT" ;
	public static final String DOC_HOST_CMD_MODIFYTEXT_END    = "ENDMODIFYTEXT" ;
	public static final String DOC_HOST_CMD_MOVE_START        = "MOVEENTRY" ;
	public static final String DOC_HOST_CMD_MOVE_END          = "ENDMOVEENTRY" ;
	public static final String DOC_HOST_CMD_BEFORE            = "BEFORE" ;
	public static final String DOC_HOST_CMD_AFTER             = "AFTER" ;
	public static final String DOC_HOST_CMD_GILKEY            = "GILKEY" ;
	public static final String DOC_HOST_CMD_FROMCOORDINATES   = "FROMCOORDINATES" ;
	public static final String DOC_HOST_CMD_MODIFY_PARM_START = "MODIFYPARMENTRY" ;
	public static final String DOC_HOST_CMD_MODIFY_PARM_END   = "ENDMODIFYPARMENTRY" ;
	public static final String DOC_HOST_CMD_HISTORYLIST_START = "HISTORYLIST" ;
	public static final String DOC_HOST_CMD_HISTORYLIST_END   = "ENDHISTORYLIST" ;
	public static final String DOC_HOST_CMD_HISTORYKEY        = "HISTORYKEY" ;     // Stores the Key of the requester of the history list
	/**
	 * These two values already end with ";", the same character as HOST_COMMAND_SEPARATOR_CHAR,
	 * unlike the other host command words. Appending the separator after them would double it.
	 */
	public static final String DOC_HOST_CMD_PROPERTIES_START  = "GETPROPERTIES;" ;
	public static final String DOC_HOST_CMD_PROPERTIES_END    = "ENDGETPROPERTIES;" ;
	public static final String DOC_HOST_CMD_LRRNAME           = "LRRNAME" ;
	public static final String DOC_HOST_CMD_LRRENTRY          = "LRRENTRY" ;
	public static final String DOC_HOST_CMD_PARMENTRY         = "PARMENTRY" ;
	public static final String DOC_HOST_CMD_GETLRRENTRYBYNAME = "GETLRRENTRYBYNAME" ;
	public static final String DOC_HOST_CMD_GETLRRITEXT       = "GETITEXTBYNAME" ;
	public static final String DOC_HOST_CMD_RESETENTRY        = "RESETENTRY" ;
	public static final String DOC_HOST_CMD_LRRENTRYFA        = "LRRENTRYFA" ;  // Request for Field Attributes
	public static final String DOC_HOST_CMD_BUILD_LRR         = "BUILD_LRR" ;
	public static final String DOC_HOST_CMD_SHOW_QUICKPREVIEW = "SHOW_QPREV" ;
	public static final String DOC_HOST_CMD_SHOW_PRINTPREVIEW = "SHOW_PPREV" ;
	public static final String DOC_HOST_CMD_SHOW_INFO         = "SHOW_INFO" ;
	public static final String DOC_HOST_CMD_SHOW_MAILINFO     = "SHOW_MAILINFO" ;
	public static final String DOC_HOST_CMD_ARCHIV_PPREV      = "ARCH_PPREV";
	public static final String DOC_HOST_CMD_ARCHIV_QPREV      = "ARCH_QPREV";
	
	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	// ASF Servlet Constants
	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	public static final String DOC_SERVLETCONTEXT_DOCUMENTROOT = "DocumentRoot" ;       // Document Root Path Context Parameter read in Servlet.init
	public static final String DOC_SERVLET_STARTMSG       = "DocASFServlet started" ;   // Start-Message to be written at Servlet Startup
	public static final String DOC_SERVLET_CONFIGPATH     = "configpath" ;              // Path to the Configuration File
	/**
	 * These are JNDI names in java:comp/env, the standard environment naming context of Java EE
	 * components.
	 */
	public static final String DOC_SERVLET_WAS_5_REF_CFGPATH   = "java:comp/env/ConfigPath" ;  // Virtual JNDI Name for Config Path provided by WAS 5
	public static final String DOC_SERVLET_WAS_5_REF_INSTALLPATH   = "java:comp/env/InstallPath" ;  // Virtual JNDI Name for Install Path provided by WAS 5
	public static final String DOC_SERVLET_INSTALL_PATH_DELIM   = ".ear" ; // Install Path delimiter
	public static final String DOC_SERVLET_CONFIG_FILE    = "DocConfiguration.xml";			  // Configuration file
	public static final String DOC_SERVLET_JFROST_CONFIG_FILE    = "DocSpellcheckConfiguration.xml";// Configuration file 
	public static final String DOC_SERVLET_CONFIG_DIR     = "config" ;                  // Default directory for the Configuration file
	public static final String NAMING_CONFIGHOME          = "dc4asf_confighome" ;       // Important: must be all lower case!
	public static final String NAMING_DATAHOME            = "dc4asf_datahome" ;         // Important: must be all lower case!
	
	/**
	 * All configuration parameter names are lower case, including the multi-word ones such as
	 * "maxnumberofcorrectsuggestions".
	 */
	public static final String DOC_SERVLET_DEFAULTLANGUAGE              = "defaultlanguage" ;
	public static final String DOC_SERVLET_CLEANUPPERIOD          = "cleanupperiod" ;
	public static final String DOC_SERVLET_MAXIMUMAGE                   = "maximumage" ;
	
	public static final String DOC_SERVLET_PREVIEWDIRECTORY             = "previewdirectory" ;
	public static final String DOC_SERVLET_PREVIEWHTMLPATH              = "previewhtmlpath" ;
	public static final String DOC_SERVLET_PRINTPREVIEWTYPE             = "printpreviewtype" ;
	public static final String DOC_SERVLET_MAILSESSIONNAME              = "mailsessionname" ;
	public static final String DOC_SERVLET_GENERICTRCFILENAME           = "generictrcfilename" ;
	public static final String DOC_SERVLET_GENERICTRCFILEEXTENSION      = "generictrcfileextension" ;
	public static final String DOC_SERVLET_GENERICLOGFILENAME           = "genericlogfilename" ;
	public static final String DOC_SERVLET_GENERICLOGFILEEXTENSION      = "genericlogfileextension" ;
	public static final String DOC_SERVLET_XSLPATH                      = "xslpath" ;
	public static final String DOC_SERVLET_IGNORETOKENLISTARRAYSTRING   = "ignoretokenlistarraystring" ; // Definition of all token types which
                                                                                                        // are ignored in spell check
	public static final String DOC_SERVLET_ADDENDADICTIONARY            = "addendadictionary" ; // Name of the AddendaDictionary valid within the Dictionary list
	
	public static final String DOC_SERVLET_MAXNUMBEROFCORRECTSUGGESTIONS= "maxnumberofcorrectsuggestions" ; // The Maximum number of correcting suggesions
	public static final String DOC_SERVLET_SPELLCHECKENABLED            = "spellcheckenabled" ;		 // Spellcheck enabled / disabled switch (Y/N)
	public static final String DOC_SERVLET_ENABLEDDICTIONARIES          = "enableddictionaries" ;		    // The list of enabled dictionaries
	public static final String DOC_SERVLET_DICTIONARYPATH               = "dictionarypath" ;		       // Pathname of the Dictionary Files
	public static final String DOC_SERVLET_LEXANALYZERLANGUAGECODE      = "lexanalyzerlanguagecode" ;		   // Language code of the lexical analyzer
	
	/**
	 * This is the standard form encoding. parseServletQuery decodes values in this format with
	 * URLDecoder and UTF-8.
	 */
	public static final String DOC_SERVLET_POSTCONTENTTYPE = "application/x-www-form-urlencoded" ;

	/**
	 * Each template has one placeholder: completeString(DOC_SERVLET_INDEXFILENAME, new
	 * String[]{"en"}) gives "/index_en.html", and the W4W template gives "/html/docw4w_en.html"
	 * for the same argument.
	 */
	public static final String DOC_SERVLET_INDEXFILENAME                = "/index_{0}.html" ;
	public static final String DOC_SERVLET_W4WFILENAME                  = "/html/docw4w_{0}.html" ;
	public static final String DOC_SERVLET_W4ATDFILENAME                = "/html/docatdinprogress_{0}.html" ;
	public static final String DOC_SERVLET_FRAMESETFOCUS                = "/html/docframesetfocus.html" ;

	public static final String DOC_SERVLET_SAVE2CLL = "C" ; // Save to Client Local
	public static final String DOC_SERVLET_SAVE2SLL = "S" ; // Save to Server Local
	public static final String DOC_SERVLET_SAVE2WLL = "W" ; // Save to Web Server Location
	
	/**
	 * The marker begins with QUESTIONMARK and ends with DOC_SERVLET_EQUALCHAR, so it has the form
	 * of the start of a URL query with one argument.
	 */
	public static final String DOC_SERVLET_AFP_URL_KEYWORD = "?resurl=" ; // Marker for a resource URL which is contained in the AFP data stream
	
	public static final String DOC_SERVLET_ASFIDENTIFIER                = "fsn" ;
	public static final String DOC_SERVLET_LRRPROMPTIDENTIFIER          = "lpp" ;
	public static final String DOC_SERVLET_LRRPROMPTSPIDENTIFIER        = "lsp" ;
	public static final String DOC_SERVLET_ATDPROMPTIDENTIFIER          = "app" ;
	public static final String DOC_SERVLET_ROOTIDENTIFIER               = "root" ;
	
	public static final String DOC_SERVLET_AFPIDENTIFIER                = "afp" ;
	public static final String DOC_SERVLET_PDFIDENTIFIER                = "pdf" ;
	public static final String DOC_PRINT_PREVIEW_TMP_FILE_EXT           = "tmp";	

	public static final String DOC_SERVLET_CMD_KEYWORD                  = "cm" ;     // String for Document Connect Command Keyword
	// Return codes to signal error/reload/busy situations
	public static final String DOC_SERVLET_OK_KEYWORD                 = "OK" ;  
	/**
	 * These status keywords are upper case, while the servlet command words are lower case.
	 */
	public static final String DOC_SERVLET_RELOAD_KEYWORD             = "RELOAD" ; // Keyword for Reload Screens and Open new windows
	public static final String DOC_SERVLET_BUSY_KEYWORD               = "BUSY" ;   // Keyword to signal that server is busy
	public static final String DOC_SERVLET_ERROR_KEYWORD              = "ERROR" ;  // Keyword to signal that an error has occurred
	public static final String DOC_SERVLET_UNKNOWN_VALUE              = "---" ;
	
	// Form button types
	public static final String DOC_SERVLET_BUTTONTYPE_CLOSE            = "close" ;
	public static final String DOC_SERVLET_BUTTONTYPE_BACK             = "back" ;	
	// Applet Sign-on modes
	public static final String DOC_SERVLET_SIGNONMODE_EXPLICIT         = "explicit" ;
	public static final String DOC_SERVLET_SIGNONMODE_IMPLICIT         = "implicit" ;
	// Show shortcut mode: On / Off
	public static final String DOC_SERVLET_SHORTCUTS_ON                = "show" ;
	public static final String DOC_SERVLET_SHORTCUTS_OFF               = "hide" ;
			
	/**
	 * These are the two characters parseServletQuery splits on. DOC_SERVLET_LIST_SEPERATORCHAR
	 * itself contains '&', so a raw "&sep;" in a query is split there and leaves a pair starting
	 * with "sep;" that has no '='.
	 */
	public static final String DOC_SERVLET_EQUALCHAR                   = "=" ; // Equal-character used in the command arguments
	public static final String DOC_SERVLET_ARG_SEPERATORCHAR           = "&" ; // Argument-separator character used in the serlvet
                                                                               // arguments sting
	public static final String DOC_SERVLET_LIST_SEPERATORCHAR          = "&sep;" ; // Argument-separator character used inside list items
                                                                                 // in the servlet arguments string

   	
	public static final String DOC_SERVLET_1000E = "An error occurred during the initialization of the servlet parent class." ;
	/**
	 * These error texts run 1000 and 1010 to 1031. They are fixed English strings, not message
	 * numbers looked up in an NLS resource.
	 */
	public static final String DOC_SERVLET_1010E = "An error occurred during the initialization of the servlet." ;
	public static final String DOC_SERVLET_1011E = "The servlet init parameter configpath could not be read." ;
	public static final String DOC_SERVLET_1012E = "The instance of the global configuration class could not be created" ;
	public static final String DOC_SERVLET_1013E = "The instance of the trace class could not be created" ;
	public static final String DOC_SERVLET_1014E = "The instance of the servlet configuration object could not be retrieved from the global configuration object" ;
	public static final String DOC_SERVLET_1015E = "The servlet default language could not be retrieved from the servlet configuration object" ;
	public static final String DOC_SERVLET_1016E = "The instance of the default language object could not be created" ;
	public static final String DOC_SERVLET_1017E = "The instance of the log object could not be created" ;
	public static final String DOC_SERVLET_1018E = "The instance of the spellcheck configuration object could not be retrieved from the global configuration object" ;
	public static final String DOC_SERVLET_1019E = "The dictionary path could not be retrieved from the spellcheck configuration object" ;
	public static final String DOC_SERVLET_1020E = "The list of active dictionaries could not be retrieved from the spellcheck configuration object" ;
	public static final String DOC_SERVLET_1021E = "The instance of the network configuration object could not be retrieved from the global configuration object" ;
	public static final String DOC_SERVLET_1022E = "The session control parameters could not be retrieved from the servlet configuration object" ;
	public static final String DOC_SERVLET_1023E = "The session control object could not be created" ;
	public static final String DOC_SERVLET_1024E = "No access to the HttpServletResponse object" ;
	public static final String DOC_SERVLET_1025E = "The list of supported languages could not be read from the global configuration object" ;
	public static final String DOC_SERVLET_1026E = "The list of configured host connections could not be read from the network configuration object" ;
	public static final String DOC_SERVLET_1027E = "The preview directory could not be retrieved from the servlet configuration object" ;
	public static final String DOC_SERVLET_1028E = "The preview HTML path could not be retrieved from the servlet configuration object" ;
	public static final String DOC_SERVLET_1029E = "The performance tools could not be loaded." ;
	public static final String DOC_SERVLET_1030E = "A XSLT transformer configuration exception has occurred." ;
	public static final String DOC_SERVLET_1031E = "A XSLT transformer exception has occurred." ;
	
	// The following Servlet Errors exist out of the docx000 area -> 12xx
	// Global Errors
	public static final String DOC_SERVLET_1204E = "Print Preview: Initialization error (Configuration !!)." ;

	public static final String DOC_SERVLET_1205E = "Password Security: Initialization error (Configuration !!).";

	public static final String DOC_SERVLET_1207E = "The 'Security' element does not exist in DocConfiguration.xml.";  
	public static final String DOC_SERVLET_1208E = "The content of the 'Path' Element below the 'Security' element in DocConfiguration.xml does not exist.";
	public static final String DOC_SERVLET_1209E = "An error occurred when reading/writing hnp.txt.";

	public static final String DOC_SERVLET_1210E = "The (full) document conversion path does not exist or is invalid." ;
	
	public static final String DOC_SERVLET_1211E = "An error occurred when allocating dictionary files." ;

	// Commands
	public static final int DOC_SERVLET_IDX_INITAPPLET                   = 0 ;
	/**
	 * Each DOC_SERVLET_IDX_ is the previous one plus one, from 0 for initapplet to 63 for
	 * termsuspend. DOC_SERVLET_COMMANDS must list the commands in exactly this order, because
	 * getIndexFromCommand returns row numbers and getServletCmdFromIdx maps these constants back
	 * to command words.
	 */
	public static final String DOC_SERVLET_CMD_INITAPPLET                = "initapplet" ;
	public static final int DOC_SERVLET_IDX_SIGNONEXPLICIT               = DOC_SERVLET_IDX_INITAPPLET+1 ;
	public static final String DOC_SERVLET_CMD_SIGNONEXPLICIT            = "signonexplicit" ;
	public static final int DOC_SERVLET_IDX_SIGNONIMPLICIT               = DOC_SERVLET_IDX_SIGNONEXPLICIT+1 ;
	public static final String DOC_SERVLET_CMD_SIGNONIMPLICIT            = "signonimplicit" ;
	public static final int DOC_SERVLET_IDX_MENUSELECT                   = DOC_SERVLET_IDX_SIGNONIMPLICIT+1 ;
	public static final String DOC_SERVLET_CMD_MENUSELECT                = "menuselect" ;
	public static final int DOC_SERVLET_IDX_LRRGETSP                     = DOC_SERVLET_IDX_MENUSELECT+1 ;
	public static final String DOC_SERVLET_CMD_LRRGETSP                  = "lrrgetsp" ;
	public static final int DOC_SERVLET_IDX_LRRUPDATE                    = DOC_SERVLET_IDX_LRRGETSP+1 ;
	public static final String DOC_SERVLET_CMD_LRRUPDATE                 = "lrrupdate" ;
	public static final int DOC_SERVLET_IDX_LRRSAVE                      = DOC_SERVLET_IDX_LRRUPDATE+1 ;
	public static final String DOC_SERVLET_CMD_LRRSAVE                   = "lrrsave" ;
	public static final int DOC_SERVLET_IDX_LRRFINISH                    = DOC_SERVLET_IDX_LRRSAVE+1 ;
	public static final String DOC_SERVLET_CMD_LRRFINISH                 = "lrrfinish" ;
	public static final int DOC_SERVLET_IDX_LRRRESUME                    = DOC_SERVLET_IDX_LRRFINISH+1 ;
	public static final String DOC_SERVLET_CMD_LRRRESUME                 = "lrrresume" ;
	public static final int DOC_SERVLET_IDX_LRRCANCEL                    = DOC_SERVLET_IDX_LRRRESUME+1 ;
	public static final String DOC_SERVLET_CMD_LRRCANCEL                 = "lrrcancel" ;
	public static final int DOC_SERVLET_IDX_LRRRESET                     = DOC_SERVLET_IDX_LRRCANCEL+1 ;
	public static final String DOC_SERVLET_CMD_LRRRESET                  = "lrrreset" ;
	public static final int DOC_SERVLET_IDX_PARAMETERSAVE                = DOC_SERVLET_IDX_LRRRESET+1 ;
	public static final String DOC_SERVLET_CMD_PARAMETERSAVE             = "parametersave" ;
	public static final int DOC_SERVLET_IDX_PARAMETERFINISH              = DOC_SERVLET_IDX_PARAMETERSAVE+1 ;
	public static final String DOC_SERVLET_CMD_PARAMETERFINISH           = "parameterfinish" ;
	public static final int DOC_SERVLET_IDX_LRRPREVIEW                   = DOC_SERVLET_IDX_PARAMETERFINISH+1 ;
	public static final String DOC_SERVLET_CMD_LRRPREVIEW                = "lrrpreview" ;
	public static final int DOC_SERVLET_IDX_PARAMETERPREVIEW             = DOC_SERVLET_IDX_LRRPREVIEW+1 ;
	public static final String DOC_SERVLET_CMD_PARAMETERPREVIEW          = "parameterpreview" ;
	public static final int DOC_SERVLET_IDX_LRRQUICKPREVIEW              = DOC_SERVLET_IDX_PARAMETERPREVIEW+1 ;
	public static final String DOC_SERVLET_CMD_LRRQUICKPREVIEW           = "lrrquickpreview" ;
	public static final int DOC_SERVLET_IDX_PARAMETERQUICKPREVIEW        = DOC_SERVLET_IDX_LRRQUICKPREVIEW+1 ;
	public static final String DOC_SERVLET_CMD_PARAMETERQUICKPREVIEW     = "parameterquickpreview" ;
	public static final int DOC_SERVLET_IDX_SPELLCHECK                   = DOC_SERVLET_IDX_PARAMETERQUICKPREVIEW+1 ;
	public static final String DOC_SERVLET_CMD_SPELLCHECK                = "spellcheck" ;
	public static final int DOC_SERVLET_IDX_GETPROPERTIESBYKEY           = DOC_SERVLET_IDX_SPELLCHECK+1 ;
	public static final String DOC_SERVLET_CMD_GETPROPERTIESBYKEY        = "getpropertiesbykey" ;
	public static final int DOC_SERVLET_IDX_GETPROPERTIESBYCOOR          = DOC_SERVLET_IDX_GETPROPERTIESBYKEY+1 ;
	public static final String DOC_SERVLET_CMD_GETPROPERTIESBYCOOR       = "getpropertiesbycoor" ;
	public static final int DOC_SERVLET_IDX_GETHELP                      = DOC_SERVLET_IDX_GETPROPERTIESBYCOOR+1 ;
	public static final String DOC_SERVLET_CMD_GETHELP                   = "gethelp" ;
	public static final int DOC_SERVLET_IDX_GETSPSEARCHPARAMETERS        = DOC_SERVLET_IDX_GETHELP+1 ;
	public static final String DOC_SERVLET_CMD_GETSPSEARCHPARAMETERS     = "getspsearchparameters" ;
	public static final int DOC_SERVLET_IDX_GETSPSEARCHRESULTS           = DOC_SERVLET_IDX_GETSPSEARCHPARAMETERS+1 ;
	public static final String DOC_SERVLET_CMD_GETSPSEARCHRESULTS        = "getspsearchresults" ;
	public static final int DOC_SERVLET_IDX_CANCEL                       = DOC_SERVLET_IDX_GETSPSEARCHRESULTS+1 ;
	public static final String DOC_SERVLET_CMD_CANCEL                    = "cancel" ;
	public static final int DOC_SERVLET_IDX_STATUS                       = DOC_SERVLET_IDX_CANCEL+1 ;
	public static final String DOC_SERVLET_CMD_STATUS                    = "status" ;
	public static final int DOC_SERVLET_IDX_RELOAD                       = DOC_SERVLET_IDX_STATUS+1 ;
	public static final String DOC_SERVLET_CMD_RELOAD                    = "reload" ;
	public static final int DOC_SERVLET_IDX_DELETESESSION                = DOC_SERVLET_IDX_RELOAD+1 ;
	public static final String DOC_SERVLET_CMD_DELETESESSION             = "deletesession" ;
	public static final int DOC_SERVLET_IDX_LOGINPAGE                    = DOC_SERVLET_IDX_DELETESESSION+1 ;
	public static final String DOC_SERVLET_CMD_LOGINPAGE                 = "login" ;
	public static final int DOC_SERVLET_IDX_EXIT1                        = DOC_SERVLET_IDX_LOGINPAGE+1 ;
	public static final String DOC_SERVLET_CMD_EXIT1                     = "exit1" ;
	public static final int DOC_SERVLET_IDX_EXIT2                        = DOC_SERVLET_IDX_EXIT1+1 ;
	public static final String DOC_SERVLET_CMD_EXIT2                     = "exit2" ;
	public static final int DOC_SERVLET_IDX_TRACE                        = DOC_SERVLET_IDX_EXIT2+1 ;
	public static final String DOC_SERVLET_CMD_TRACE                     = "trace" ;
	public static final int DOC_SERVLET_IDX_PERFORMANCETRACE             = DOC_SERVLET_IDX_TRACE+1 ;
	public static final String DOC_SERVLET_CMD_PERFORMANCETRACE          = "performancetrace" ;
	public static final int DOC_SERVLET_IDX_LISTGETSP                    = DOC_SERVLET_IDX_PERFORMANCETRACE+1 ;
	public static final String DOC_SERVLET_CMD_LISTGETSP                 = "listgetsp" ;
	public static final int DOC_SERVLET_IDX_STANDALONEGETSP              = DOC_SERVLET_IDX_LISTGETSP+1 ;
	public static final String DOC_SERVLET_CMD_STANDALONEGETSP           = "standalonegetsp" ;
	public static final int DOC_SERVLET_IDX_LISTGETLTD                   = DOC_SERVLET_IDX_STANDALONEGETSP+1 ;
	public static final String DOC_SERVLET_CMD_LISTGETLTD                = "listgetltd" ;
	public static final int DOC_SERVLET_IDX_RETRIEVESEARCHRESULT         = DOC_SERVLET_IDX_LISTGETLTD+1 ;
	public static final String DOC_SERVLET_CMD_RETRIEVESEARCHRESULT      = "retrievesearchresult" ;
	public static final int DOC_SERVLET_IDX_RELEASESEARCHRESULT          = DOC_SERVLET_IDX_RETRIEVESEARCHRESULT+1;
	public static final String DOC_SERVLET_CMD_RELEASESEARCHRESULT       = "releasesearchresult" ;
	public static final int DOC_SERVLET_IDX_COMMANDLINE                  = DOC_SERVLET_IDX_RELEASESEARCHRESULT+1 ;
	public static final String DOC_SERVLET_CMD_COMMANDLINE               = "commandline" ;
	public static final int DOC_SERVLET_IDX_RELOADHTML                   = DOC_SERVLET_IDX_COMMANDLINE+1 ;
	public static final String DOC_SERVLET_CMD_RELOADHTML                = "reloadhtml" ;
	public static final int DOC_SERVLET_IDX_TERMSAVE                     = DOC_SERVLET_IDX_RELOADHTML+1 ;
	public static final String DOC_SERVLET_CMD_TERMSAVE                  = "termsave" ;
	public static final int DOC_SERVLET_IDX_TERMQUICKPREVIEW             = DOC_SERVLET_IDX_TERMSAVE+1 ;
	public static final String DOC_SERVLET_CMD_TERMQUICKPREVIEW          = "termquickpreview" ;
	public static final int DOC_SERVLET_IDX_TERMPREVIEW                  = DOC_SERVLET_IDX_TERMQUICKPREVIEW+1 ;
	public static final String DOC_SERVLET_CMD_TERMPREVIEW               = "termpreview" ;
	public static final int DOC_SERVLET_IDX_TERMCOLLATEPRINT             = DOC_SERVLET_IDX_TERMPREVIEW+1 ;
	public static final String DOC_SERVLET_CMD_TERMCOLLATEPRINT          = "termcollateprint" ;
	public static final int DOC_SERVLET_IDX_TERMIMMEDIATEPRINT           = DOC_SERVLET_IDX_TERMCOLLATEPRINT+1 ;
	public static final String DOC_SERVLET_CMD_TERMIMMEDIATEPRINT        = "termimmediateprint" ;
	/**
	 * This index is 44, and row 44 of DOC_SERVLET_COMMANDS holds termfax. That
	 * row keeps getpreviewframeset and every later command on the row that equals its index.
	 * Removing the row would shift all of them by one.
	 */
	public static final int DOC_SERVLET_IDX_TERMFAX                      = DOC_SERVLET_IDX_TERMIMMEDIATEPRINT+1 ;
	public static final String DOC_SERVLET_CMD_TERMFAX                   = "termfax" ;
	public static final int DOC_SERVLET_IDX_GETPREVIEWFRAMESET           = DOC_SERVLET_IDX_TERMFAX+1 ;
	public static final String DOC_SERVLET_CMD_GETPREVIEWFRAMESET        = "getpreviewframeset" ;
	public static final int DOC_SERVLET_IDX_STORESPTEXT                  = DOC_SERVLET_IDX_GETPREVIEWFRAMESET+1 ;
	public static final String DOC_SERVLET_CMD_STORESPTEXT               = "storesptext" ;
	public static final int DOC_SERVLET_IDX_SESSIONUSERTRACE             = DOC_SERVLET_IDX_STORESPTEXT+1 ;
	public static final String DOC_SERVLET_CMD_SESSIONUSERTRACE          = "sessionusertrace" ;
	public static final int DOC_SERVLET_IDX_GET_FILE                     = DOC_SERVLET_IDX_SESSIONUSERTRACE+1 ;
	public static final String DOC_SERVLET_CMD_GET_FILE                  = "getfile" ;
	public static final int DOC_SERVLET_IDX_RELOAD_CONFIG                = DOC_SERVLET_IDX_GET_FILE+1 ;
	public static final String DOC_SERVLET_CMD_RELOAD_CONFIG             = "reloadconfig" ; // Reload the configuration data
	public static final int DOC_SERVLET_IDX_IGNORE_REQUEST               = DOC_SERVLET_IDX_RELOAD_CONFIG+1 ;
	public static final String DOC_SERVLET_CMD_IGNORE_REQUEST            = "ignorerequest" ;                       // Command to ignore the current ASF command
	public static final int DOC_SERVLET_IDX_MAILONLY                     = DOC_SERVLET_IDX_IGNORE_REQUEST+1 ;
	public static final String DOC_SERVLET_CMD_MAILONLY                  = "mailonly" ;                            // Command to mail the document only (without printing and saving to disk)
	public static final int DOC_SERVLET_IDX_SIGNONDATA                   = DOC_SERVLET_IDX_MAILONLY+1 ;
	public static final String DOC_SERVLET_CMD_SIGNONDATA                = "signonwithdata" ;                           // Command to signon data with DOC
	public static final int DOC_SERVLET_IDX_RUNTRANSACTION               = DOC_SERVLET_IDX_SIGNONDATA+1 ;
	public static final String DOC_SERVLET_CMD_RUNTRANSACTION            = "runtransaction" ;                           // Command to run a transaction with DOC
	public static final int DOC_SERVLET_IDX_RESUMETRANSACTION            = DOC_SERVLET_IDX_RUNTRANSACTION+1 ;
	public static final String DOC_SERVLET_CMD_RESUMETRANSACTION         = "resumetransaction" ;                           // Command to resume a transaction with DOC
	public static final int DOC_SERVLET_IDX_TERMCOLLATEPRINTANDMAIL     = DOC_SERVLET_IDX_RESUMETRANSACTION+1 ;
	public static final String DOC_SERVLET_CMD_TERMCOLLATEPRINTANDMAIL  = "termcollateprintandmail" ;             // Termination Command for Collate prints and Mailing
	public static final int DOC_SERVLET_IDX_TERMIMMEDIATEPRINTANDMAIL   = DOC_SERVLET_IDX_TERMCOLLATEPRINTANDMAIL+1 ;
	public static final String DOC_SERVLET_CMD_TERMIMMEDIATEPRINTANDMAIL  = "termimmediateprintandmail" ;             // Termination Command for Immediate prints and Mailing
	public static final int DOC_SERVLET_IDX_LISTOPTPARAGRAPHS           = DOC_SERVLET_IDX_TERMIMMEDIATEPRINTANDMAIL+1 ;
	public static final String DOC_SERVLET_CMD_LISTOPTPARAGRAPHS        = "listoptparagraphs" ;                       // Command to list the OPT Paragraphs (incl. OPT Conditions)
	
	public static final int DOC_SERVLET_IDX_GETCMDSEARCHPARAMETERS       = DOC_SERVLET_IDX_LISTOPTPARAGRAPHS+1 ;
	public static final String DOC_SERVLET_CMD_GETCMDSEARCHPARAMETERS    = "getcmdsearchparameters" ;             // Command to get the command search parameters
	public static final int DOC_SERVLET_IDX_GETCMDSEARCHRESULTS          = DOC_SERVLET_IDX_GETCMDSEARCHPARAMETERS+1 ;
	public static final String DOC_SERVLET_CMD_GETCMDSEARCHRESULTS       = "getcmdsearchresults" ;                    // Command to get list of the command search results, 
	
	public static final int DOC_SERVLET_IDX_SIGNONINDIRECT               = DOC_SERVLET_IDX_GETCMDSEARCHRESULTS+1 ;
	public static final String DOC_SERVLET_CMD_SIGNONINDIRECT            = "signonindirect" ;                            // Command to signon indirect
	public static final int DOC_SERVLET_IDX_LRRSUSPEND                   = DOC_SERVLET_IDX_SIGNONINDIRECT+1 ;
	public static final String DOC_SERVLET_CMD_LRRSUSPEND                = "lrrsuspend" ;                                // Command to suspend an LRR Transaction
	public static final int DOC_SERVLET_IDX_PARAMETERSUSPEND             = DOC_SERVLET_IDX_LRRSUSPEND+1 ;
	public static final String DOC_SERVLET_CMD_PARAMETERSUSPEND          = "parametersuspend" ;           // Command to suspend a Parameter Transaction
	/**
	 * This is 63, the last index. The last row of DOC_SERVLET_COMMANDS must be termsuspend so that
	 * the 64 rows line up with indices 0 to 63.
	 */
	public static final int DOC_SERVLET_IDX_TERMSUSPEND                  = DOC_SERVLET_IDX_PARAMETERSUSPEND+1 ;
	public static final String DOC_SERVLET_CMD_TERMSUSPEND               = "termsuspend" ;                               // Command to suspend a Termination Transaction



	
	
	// Argument names used in the servlet command string
	public static final String DOC_SERVLET_ARG_SESSIONID                 = "sessionid" ;
	/**
	 * These argument names appear after the command word in the rows of DOC_SERVLET_COMMANDS. Some
	 * values differ from their constant names: "docbuttoncode", "docprvform" and "sessiontrc".
	 */
	public static final String DOC_SERVLET_ARG_LANGUAGE                  = "language" ;
	public static final String DOC_SERVLET_ARG_COMMANDLIST               = "commandlist" ;
	public static final String DOC_SERVLET_ARG_BUTTONCODE                = "docbuttoncode" ;
	public static final String DOC_SERVLET_ARG_SEARCHPARAMETERS          = "searchparameters" ;
	public static final String DOC_SERVLET_ARG_PROPERTIESKEY             = "propertieskey" ;
	public static final String DOC_SERVLET_ARG_NUMBER                    = "number" ;
	public static final String DOC_SERVLET_ARG_TEXT                      = "text" ;
	public static final String DOC_SERVLET_ARG_USERID                    = "userid" ;
	public static final String DOC_SERVLET_ARG_PASSWORD                  = "password" ;
	public static final String DOC_SERVLET_ARG_HOSTNICKNAME              = "hostnickname" ;
	public static final String DOC_SERVLET_ARG_XFORMNAME                 = "docprvform" ;
	public static final String DOC_SERVLET_ARG_ASFGILOBJECT              = "asfgilobject" ;
	public static final String DOC_SERVLET_ARG_ASFSESSINFO               = "asfsessinfo" ;
	public static final String DOC_SERVLET_ARG_TIMESTAMP                 = "timestamp" ;
	public static final String DOC_SERVLET_ARG_USINGAPPLET               = "usingapplet" ;
	public static final String DOC_SERVLET_ARG_JAVAOBJREPLY              = "javaobjreply" ;  // Argument for JAVA Object Return
	public static final String DOC_SERVLET_ARG_NEWWINDOW                 = "newwindow" ;     // Argument for new window creation
	public static final String DOC_SERVLET_ARG_CALLLEVEL                 = "calllevel" ;
	public static final String DOC_SERVLET_ARG_SESSIONTRACE              = "sessiontrc" ;
	public static final String DOC_SERVLET_ARG_DELETOR                   = "deletor" ;
	public static final String DOC_SERVLET_ARG_DOCBUTTONSET              = "docbuttonset" ;
	
	// HTTP/XML properties for Client Server Communication
	public static final String HTTP_LAST_MODIFIED       = "Last-Modified" ;
	/**
	 * HTTP header names are case-insensitive by the standard, so a comparison with these names
	 * should ignore case.
	 */
	public static final String HTTP_IF_MODIFIED_SINCE   = "If-Modified-Since" ;
	public static final String HTTP_IF_UNMODIFIED_SINCE = "If-Unmodified-Since" ;
	
	// Languages
	public static final String[] DOC_LANG_2DIGIT =  { "EN", "DE", "DA", "FR", "NL", "ES"} ;
	/**
	 * DOC_LANG_2DIGIT and DOC_LANG_3DIGIT are parallel: "EN" and "ENU" are at 0, and "ES" and
	 * "ESP" at 5. get2DigitLang and get3DigitLang rely on this, so both arrays must change
	 * together.
	 */
	public static final String[] DOC_LANG_3DIGIT =  { "ENU", "DEU", "DAN", "FRA", "NLD", "ESP"} ;
 
	// Command list for DOC ASF database Commands
	public static final String[][] DOC_SERVLET_COMMANDS = {
                                                                  {DOC_SERVLET_CMD_INITAPPLET,              DOC_SERVLET_ARG_LANGUAGE},
                                                                  {DOC_SERVLET_CMD_SIGNONEXPLICIT,          DOC_SERVLET_ARG_USERID, DOC_SERVLET_ARG_PASSWORD, DOC_SERVLET_ARG_HOSTNICKNAME},
                                                                  {DOC_SERVLET_CMD_SIGNONIMPLICIT,          DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_USERID, DOC_SERVLET_ARG_HOSTNICKNAME, DOC_SERVLET_ARG_CALLLEVEL, DOC_SERVLET_ARG_ASFGILOBJECT, DOC_SERVLET_ARG_ASFSESSINFO},
                                                                  {DOC_SERVLET_CMD_MENUSELECT,              DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
                                                                  {DOC_SERVLET_CMD_LRRGETSP,                DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
                                                                  {DOC_SERVLET_CMD_LRRUPDATE,               DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
                                                                  {DOC_SERVLET_CMD_LRRSAVE,                 DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
                                                                  {DOC_SERVLET_CMD_LRRFINISH,               DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
                                                                  {DOC_SERVLET_CMD_LRRRESUME,               DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
                                                                  {DOC_SERVLET_CMD_LRRCANCEL,               DOC_SERVLET_ARG_SESSIONID},
                                                                  {DOC_SERVLET_CMD_LRRRESET,                DOC_SERVLET_ARG_SESSIONID},
                                                                  {DOC_SERVLET_CMD_PARAMETERSAVE,           DOC_SERVLET_ARG_SESSIONID},
                                                                  {DOC_SERVLET_CMD_PARAMETERFINISH,         DOC_SERVLET_ARG_SESSIONID},
                                                                  {DOC_SERVLET_CMD_LRRPREVIEW,              DOC_SERVLET_ARG_SESSIONID},
                                                                  {DOC_SERVLET_CMD_PARAMETERPREVIEW,        DOC_SERVLET_ARG_SESSIONID},
                                                                  {DOC_SERVLET_CMD_LRRQUICKPREVIEW,         DOC_SERVLET_ARG_SESSIONID},
                                                                  {DOC_SERVLET_CMD_PARAMETERQUICKPREVIEW,   DOC_SERVLET_ARG_SESSIONID},
                                                                  {DOC_SERVLET_CMD_SPELLCHECK,              DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_TEXT},
                                                                  {DOC_SERVLET_CMD_GETPROPERTIESBYKEY,      DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_PROPERTIESKEY},
                                                                  {DOC_SERVLET_CMD_GETPROPERTIESBYCOOR,     DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_PROPERTIESKEY},
                                                                  {DOC_SERVLET_CMD_GETHELP,                 DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_NUMBER},
                                                                  {DOC_SERVLET_CMD_GETSPSEARCHPARAMETERS,   DOC_SERVLET_ARG_SESSIONID},
                                                                  {DOC_SERVLET_CMD_GETSPSEARCHRESULTS,      DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_SEARCHPARAMETERS},
                                                                  {DOC_SERVLET_CMD_CANCEL,                  DOC_SERVLET_ARG_SESSIONID},
                                                                  {DOC_SERVLET_CMD_STATUS,                  DOC_SERVLET_ARG_SESSIONID},
                                                                  {DOC_SERVLET_CMD_RELOAD,                  DOC_SERVLET_ARG_SESSIONID},
                                                                  {DOC_SERVLET_CMD_DELETESESSION,           DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_DELETOR},
                                                                  {DOC_SERVLET_CMD_LOGINPAGE,               DOC_SERVLET_ARG_LANGUAGE},
                                                                  {DOC_SERVLET_CMD_EXIT1,                   DOC_SERVLET_ARG_SESSIONID},
                                                                  {DOC_SERVLET_CMD_EXIT2,                   DOC_SERVLET_ARG_SESSIONID},
                                                                  {DOC_SERVLET_CMD_TRACE,                   DOC_SERVLET_ARG_TEXT},
                                                                  {DOC_SERVLET_CMD_PERFORMANCETRACE,        DOC_SERVLET_ARG_TEXT},
                                                                  {DOC_SERVLET_CMD_LISTGETSP,               DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
                                                                  {DOC_SERVLET_CMD_STANDALONEGETSP,         DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
                                                                  {DOC_SERVLET_CMD_LISTGETLTD,              DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
                                                                  {DOC_SERVLET_CMD_RETRIEVESEARCHRESULT,    DOC_SERVLET_ARG_SESSIONID},
                                                                  {DOC_SERVLET_CMD_RELEASESEARCHRESULT,     DOC_SERVLET_ARG_SESSIONID},
                                                                  {DOC_SERVLET_CMD_COMMANDLINE,             DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
                                                                  {DOC_SERVLET_CMD_RELOADHTML,              DOC_SERVLET_ARG_SESSIONID},
                                                                  {DOC_SERVLET_CMD_TERMSAVE,                DOC_SERVLET_ARG_SESSIONID},
                                                                  {DOC_SERVLET_CMD_TERMQUICKPREVIEW,        DOC_SERVLET_ARG_SESSIONID},
                                                                  {DOC_SERVLET_CMD_TERMPREVIEW,             DOC_SERVLET_ARG_SESSIONID},
                                                                  {DOC_SERVLET_CMD_TERMCOLLATEPRINT,        DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
                                                                  {DOC_SERVLET_CMD_TERMIMMEDIATEPRINT,      DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
                                                                  {DOC_SERVLET_CMD_TERMFAX,                 DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
                                                                  {DOC_SERVLET_CMD_GETPREVIEWFRAMESET,      DOC_SERVLET_ARG_SESSIONID},
                                                                  {DOC_SERVLET_CMD_STORESPTEXT,             DOC_SERVLET_ARG_SESSIONID},
                                                                  {DOC_SERVLET_CMD_SESSIONUSERTRACE},
                                                                  {DOC_SERVLET_CMD_GET_FILE},
                                                                  {DOC_SERVLET_CMD_RELOAD_CONFIG},
                                                                  {DOC_SERVLET_CMD_IGNORE_REQUEST},
                                                                  {DOC_SERVLET_CMD_MAILONLY, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
                                                                  {DOC_SERVLET_CMD_SIGNONDATA, DOC_SERVLET_ARG_USERID, DOC_SERVLET_ARG_HOSTNICKNAME},
                                                                  {DOC_SERVLET_CMD_RUNTRANSACTION,          DOC_SERVLET_ARG_USERID, DOC_SERVLET_ARG_HOSTNICKNAME},
                                                                  {DOC_SERVLET_CMD_RESUMETRANSACTION,       DOC_SERVLET_ARG_SESSIONID}, 
                                                                  {DOC_SERVLET_CMD_TERMCOLLATEPRINTANDMAIL, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
                                                                  {DOC_SERVLET_CMD_TERMIMMEDIATEPRINTANDMAIL,DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
                                                                  {DOC_SERVLET_CMD_LISTOPTPARAGRAPHS,       DOC_SERVLET_ARG_SESSIONID},
                                                                  {DOC_SERVLET_CMD_GETCMDSEARCHPARAMETERS,  DOC_SERVLET_ARG_SESSIONID},
                                                                  {DOC_SERVLET_CMD_GETCMDSEARCHRESULTS,     DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_SEARCHPARAMETERS},
                                                                  {DOC_SERVLET_CMD_SIGNONINDIRECT, DOC_SERVLET_ARG_USERID, DOC_SERVLET_ARG_HOSTNICKNAME},
                                                                  {DOC_SERVLET_CMD_LRRSUSPEND, DOC_SERVLET_ARG_SESSIONID, DOC_SERVLET_ARG_COMMANDLIST},
                                                                  {DOC_SERVLET_CMD_PARAMETERSUSPEND, DOC_SERVLET_ARG_SESSIONID},
                                                                  {DOC_SERVLET_CMD_TERMSUSPEND, DOC_SERVLET_ARG_SESSIONID}} ;


	
	//--------------------------------------------------------------------------------------------------------------------------------------
	// WebSphere Application Server Variables
	//--------------------------------------------------------------------------------------------------------------------------------------
	public static final String WASVAR_CONFIGHOME = "DC4ASF_CONFIGHOME";
	/**
	 * WASVAR_CONFIGHOME and WASVAR_DATAHOME are the upper-case forms of NAMING_CONFIGHOME and
	 * NAMING_DATAHOME; toLowerCase on one gives the other.
	 */
	public static final String WASVAR_DATAHOME = "DC4ASF_DATAHOME";
	public static final String WASVAR_CUSTOMHOME = "DC4ASF_CUSTOMHOME";
	public static final String WASVAR_DICTHOME = "DC4ASF_DICTHOME";
	
	/**
	 * The four variables are listed with DICTHOME before CUSTOMHOME, unlike the declaration order,
	 * and a loop over the array sees them in this order.
	 */
	public static String[] WAS_VARIABLE_ARRAY = new String[] { WASVAR_CONFIGHOME,
                                                               WASVAR_DATAHOME,
                                                               WASVAR_DICTHOME,
                                                               WASVAR_CUSTOMHOME } ;
	
	//--------------------------------------------------------------------------------------------------------------------------------------
	// XML Parsing Errors
	//--------------------------------------------------------------------------------------------------------------------------------------
	public static final int    XML_ERR_NO_ERROR				   = 0 ;    // If set, no error occurred during XML Parsing
	public static final int    XML_ERR_INVALID_XML_STRUCTURE   = 1 ;    // If set, an XML structure was invalid

	//--------------------------------------------------------------------------------------------------------------------------------------
	// ASF Command Errors
	//--------------------------------------------------------------------------------------------------------------------------------------
	public static final int    ASF_ERR_NO_ERROR				= 0 ;    // If set, no error occurred during ASF Command processing
	public static final int    ASF_ERR_INVALID_COMMAND         = 1 ;    // If set, an XML structure was invalid
	
	//--------------------------------------------------------------------------------------------------------------------------------------
	// General Error
	//--------------------------------------------------------------------------------------------------------------------------------------
	public static final String DOC_ERR_NO_CONFIG_INSTANCE     = "Error: Document Connect Configuration wasn't read yet" ;
	public static final String DOC_ERR_NO_NLS_INSTANCE        = "Error: Document Connect NLS Resource File wasn't read yet" ;
	
	/**
	 * This holds 19 of the client command words. isMember(cmd, cASFCommandList) or
	 * lookupArray(cASFCommandList, cmd) tests against it, so "edit" is not found because it is not
	 * listed.
	 */
	public static final String[] cASFCommandList = {	DOC_CLIENT_CMD_ACTIVATE,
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
														DOC_CLIENT_CMD_UNMODIFIED} ;

	//--------------------------------------------------------------------------------------------------------------------------------------
	// XML TAG List for Document ASF Objects and Document Configuration
	//--------------------------------------------------------------------------------------------------------------------------------------
	private static final String[] cXmlASFTagList = {	DocBasics.XML_ASF_ENTRYLIST_TAG,               // Object: "EnLi" (IDX 0)
                                                        DocBasics.XML_ASF_HELP_TAG                  ,  // Object: "Help" (IDX 1)
                                                        DocBasics.XML_ASF_INFO_TAG                  ,  // Object: "Info" (IDX 2)
                                                        DocBasics.XML_ASF_PROPERTIES_TAG            ,  // Object: "Prop" (IDX 3)
                                                        DocBasics.XML_ASF_QPREVIEW_TAG              ,  // Object: "QPrv" (IDX 4)
                                                        DocBasics.XML_ASF_LRR_TAG                   ,  // Object: "LRR"  (IDX 5)
                                                        DocBasics.XML_ASF_MENU_TAG                  ,  // Object: "Menu" (IDX 6)
                                                        DocBasics.XML_ASF_PARM_TAG                  ,  // Object: "Parm" (IDX 7)    
                                                        DocBasics.XML_ASF_PARMLIST_TAG              ,  // Object: "PaLi" (IDX 8)
                                                        DocBasics.XML_ASF_SP_TAG                    ,  // Object: "SPar" (IDX 9)  
                                                        DocBasics.XML_ASF_SPPARM_TAG                ,  // Object: "SPPa" (IDX 10)
                                                        DocBasics.XML_ASF_ATD_REF_TAG               ,  // Object: "ATDR" (IDX 11)
                                                        DocBasics.XML_ASF_COMMENT_REF_TAG           ,  // Object: "CoRe" (IDX 12)
                                                        DocBasics.XML_ASF_INFO_REF_TAG              ,  // Object: "InRe" (IDX 13)
                                                        DocBasics.XML_ASF_LTD_REF_TAG               ,  // Object: "LTDR" (IDX 14)
                                                        DocBasics.XML_ASF_MENU_REF_TAG              ,  // Object: "MeRe" (IDX 15)
                                                        DocBasics.XML_ASF_PARM_REF_TAG              ,  // Object: "PaRe" (IDX 16)
                                                        DocBasics.XML_ASF_REF_TAG                   ,  // Object: "Ref"  (IDX 17)
                                                        DocBasics.XML_ASF_SP_REF_TAG                ,  // Object: "SPRe" (IDX 18)
                                                        DocBasics.XML_ASF_SPPARM_REF_TAG            ,  // Object: "SPPR" (IDX 19)
                                                        DocBasics.XML_ASF_SEARCHRESULT_TAG          ,  // Object: "SRes" (IDX 20)
                                                        DocBasics.XML_ASF_HISTLIST_TAG              ,  // Object: "HiLi" (IDX 21)
                                                        DocBasics.XML_ASF_UNKNOWN_REF_TAG           ,  // Object: "UnRe" (IDX 22)
                                                        DocBasics.XML_ASF_LTD_CONTENT_TAG           ,  // Object: "LRes" (IDX 23)
                                                        DocBasics.XML_ASF_TERMINATION_TAG           ,  // Object: "Term" (IDX 24)
                                                        DocBasics.XML_ASF_OBJECTLIST_TAG            ,  // Object: "OLi"  (IDX 25)
                                                        DocBasics.XML_ASF_USER_PROP_TAG             ,  // Object: "UPrp" (IDX 26)
                                                        DocBasics.XML_ASF_RESULT_ENTRY_TAG          ,  // Object: "ReEn" (IDX 27)
                                                        DocBasics.XML_ASF_ADMIN_TAG                    ,  // Object: "Admin" (IDX 28)

                                                        DocBasics.XML_CFG_NW_CONFIGURATION_TAG      ,  // Config: "DocNetworkConfiguration" (IDX 29)
                                                        DocBasics.XML_CFG_HOST_TAG                  ,  // Config: "Host"                    (IDX 30)
                                                        DocBasics.XML_CFG_CONNECTION_TAG            ,  // Config: "Connection"              (IDX 31) 
                                                        DocBasics.XML_CFG_CONFIGURATION_TAG         ,  // Config: "DocConfiguration"        (IDX 32)
                                                        DocBasics.XML_CFG_XSL_CONVERSION_TAG        ,  // Config: "DocXSLConversion"        (IDX 33)
                                                        DocBasics.XML_CFG_LOGGING_TAG               ,  //         "Logging"                 (IDX 34)
                                                        DocBasics.XML_CFG_TRACING_TAG               ,  //         "Tracing"                 (IDX 35)
                                                        DocBasics.XML_CFG_ASFSERVLET_TAG            ,  //         "ASFServlet"              (IDX 36)
                                                        DocBasics.XML_CFG_PREVIEW_TAG               ,  //         "Preview"                 (IDX 37)
                                                        DocBasics.XML_CFG_PREVIEW_TRANSFORM_TAG     ,  //         "Transform"               (IDX 38)
                                                        DocBasics.XML_CFG_SECURITY_TAG              ,  //         "Security"                (IDX 39)
                                                        DocBasics.XML_CFG_SPELLCHECK_TAG            ,  //         "Spellcheck"              (IDX 40)
                                                        DocBasics.XML_CFG_NLS_TAG                   ,  //         "NLS"                     (IDX 41)
                                                        DocBasics.XML_CFG_NETWORK_TAG               ,  //         "Network"                 (IDX 42)
                                                        DocBasics.XML_CFG_TESTENV_TAG               ,  //         "TestEnv"                 (IDX 43)
                                                        DocBasics.XML_CFG_XSL_TAG                   ,  // Config: "XSL"                     (IDX 44)
                                                        DocBasics.XML_CFG_XSLCONVERSION_TAG         ,  //         "XSLConversion"           (IDX 45)
                                                        DocBasics.XML_CFG_BUTTON_LIST_TAG           ,  //         "ButtonList"              (IDX 46)
                                                        DocBasics.XML_CFG_CLIENT_BUTTONS_TAG        ,  //         "ClientButtons"              (IDX 47)
                                                        DocBasics.XML_CFG_CLIENT_MENUS_TAG          ,  //         "ClientMenus"              (IDX 48)
                                                        DocBasics.XML_CFG_CLIENT_TOOLBAR_TAG        ,  //         "ClientToolbar"              (IDX 49)
                                                        DocBasics.XML_CFG_EDITOR_BUTTONS_TAG        ,  //         "EditorButtons"              (IDX 50)
                                                        DocBasics.XML_CFG_EDITOR_TOOLBAR_TAG        ,  //         "EditorToolbar"              (IDX 51)
                                                        DocBasics.XML_CFG_MAILING_TAG               ,  //         "Mailing"       (IDX 52)             
                                                        DocBasics.XML_CFG_PREVIEW_TRANSFORM_PATH_TAG,  //         "Path"          (IDX 53)             
                                                        DocBasics.XML_CFG_SPELLCHECK_CONFIGURATION_TAG,//         "DocSpellcheckConfiguration" (IDX 54)
                                                        DocBasics.XML_CFG_JFROST_TAG                ,  //         "JFrost"                    (IDX 55)

                                                        DocBasics.XML_BASE_DOCNLS_TAG               ,  // NLS:    "DocNLS"                  (IDX 56)
                                                        DocBasics.XML_NLS_CFG_LABEL_TAG             ,  //         "Label"                 (IDX 57)
                                                        
                                                        DocBasics.XML_CFG_BUTTON_SET_TAG            ,  // AFS:    "ButtonSet"               (IDX 58)
                                                        
                                                        DocBasics.XML_ASF_DBLIST_TAG                ,  // List:   "List"                    (IDX 59)
                                                        DocBasics.XML_ASF_REF_TYPE_DBLIST } ;          //         "ListRef"                 (IDX 60)

	public static final String  ID_ROOTMODEL                = "rootmodel" ; // Identifier for the root model (Root node) in a Document
	public static final String  ID_CONTAINED                = "containedid" ; // Identifier of the Document Id
    
    
    // appendEndOfLine
	public static StringBuffer appendEndOfLine(StringBuffer sb, int mode)
	{
    	// A null buffer is returned unchanged with nothing appended. Callers can chain the call
    	// without a null check, but no new buffer is created for them.
    	if (sb != null)
    	{
    		switch (mode)
    		{
    			case LFMODE:
    				sb.append('\n');
    				break;
    					
    			// The two characters are appended separately: "ab" becomes "ab\r\n" whatever the
    			// platform.
    			case CRLFMODE:
    				sb.append('\r');
    				sb.append('\n');
    				break;
    					
    			case LINESEPMODE:
    				sb.append(SYSTEMPROPERTY_LINESEPARATOR);
    				break;
    					
    			// An unknown mode such as 7 behaves like LINESEPMODE and appends the platform line
    			// separator.
    			default:
    				sb.append(SYSTEMPROPERTY_LINESEPARATOR);
    				break;
    					
    		}
    	}
    	// The same buffer object that came in is returned, so calls can be chained.
    	return sb;
	}
	
	/**
	  * This Method will do a <b>Lookup</b> into an Array for each of the search keys. 
	  * According to the searchMode passed in, either the first or the second column is searched in the arry and 
	  * the associated Array entries are concatenated, each followed by the delimiter.
	  *
	  * @param array      An Array containing the items
	  * @param searchKeys An Array of searchKeys (e.g. {"DA","EN")
	  * @param searchMode Searchmode (0 searches the first column, 1 the second column)
	  * @param delimiter  Delimiter (e.g. " ")
	  * @return           The matching elements, each followed by the delimiter
	  *
	  */
	public final static String lookupStringArray(String[][] array, String[] searchKeys, int searchMode, String delimiter)
	{
		// result stays null when searchMode is not 0 or 1, when array or searchKeys is null, or
		// when searchKeys is empty.
		String result = null ;
		String tmpResult = null ;
		StringBuffer tmpStringBuffer = null ;
        
		int searchKeyIdx = 0 ;
		int searchModeOld = searchMode ;
        
		if (    ( searchMode == 0 || searchMode == 1 )
				&&
				array != null
				&&
				searchKeys != null
				&&
				searchKeys.length > 0 )
		{
			// Once the guards pass, a buffer exists, so the result is a string even if no key
			// matches; in that case it is "" rather than null.
			tmpStringBuffer = new StringBuffer() ;
        
			for (searchKeyIdx = 0 ; searchKeyIdx < searchKeys.length ; searchKeyIdx++)
			{
				// Each key is looked up on its own through lookupArray. With
				// LANGUAGECODE_LANGUAGE_ARRAY, keys {"da","xx","en"}, mode 0 and delimiter " ",
				// "da" gives "DANISH ", "xx" gives null and is skipped, and "en" gives "ENGLISH ".
				// The result is "DANISH ENGLISH " with a trailing blank.
				tmpResult = lookupArray(array, searchKeys[searchKeyIdx], searchModeOld) ;
            	
				if (tmpResult != null)
				{
					// The delimiter follows every found value, including the last. A null
					// delimiter appends the text "null", because StringBuffer.append(String)
					// writes that for null.
					tmpStringBuffer.append(tmpResult).append(delimiter) ;
				}
			}
            
			if (tmpStringBuffer != null)
			{
				result = tmpStringBuffer.toString() ;
			}
		}
		return result ;
	}
    
	/**
	  * This Method will do a <b>Lookup</b> into an Array to retrieve an entry of the second level dimension. 
	  * According to the searchMode passed in, either the first or the second column is searched in the arry and 
	  * the associated Array entry is returned.
	  *
	  * @param array     An Array containing the items
	  * @param searchKey The search key (e.g. "DA")
	  * @param searchMode Searchmode (0 searches the first column, 1 the second column)
	  *
	  * @return The array element in Dimension2 which matches the searchKey
	  *
	  */
	public final static String lookupArray(String[][] array, String searchKey, int searchMode)
	{
		String result = null ;
		int idx = 0;
		boolean foundOne = false ;
                
		// Only modes 0 and 1 are accepted, because the returned value is taken from column 1 -
		// searchMode, which must be the other of the two columns.
		if ( (searchMode == 0 || searchMode == 1)
			 &&
			 array != null )
		{
			// The scan stops at the first matching row, so with duplicate keys the earliest row
			// wins. Every row must have at least two elements, or the index access throws
			// ArrayIndexOutOfBoundsException.
			while (idx < array.length && !foundOne)
			{
				// The stored cell is the receiver of equals, so null cells are skipped and a null
				// searchKey never matches. Matching is case-sensitive.
				if ( array[idx][searchMode] != null && array[idx][searchMode].equals(searchKey) )
				{
					// Mode 0 reads column 1 and mode 1 reads column 0:
					// lookupArray(DICTIONARYFILE_DICTIONARYNAME_ARRAY, "DICTNAME_UK", 1) returns
					// "uk.dic".
					result = array[idx][1-searchMode] ;
					foundOne = true ;
				}
				idx++ ;
			}
		}
		return result ;
	}

	/**
	  * This Method will do a <b>Lookup</b> into an Array and returns the entry
	  * which equals the search key.
	  *
	  * @param array     An Array containing the items
	  * @param searchKey The search key (e.g. "DA")
	  *
	  * @return The array element which matches the searchKey, or null
	  *
	  */
	public final static String lookupArray(String[] array, String searchKey)
	{
		// The result is the array's own element that equals the key, with the same text as the
		// key. It works as a presence test where null means absent, including for a null key or
		// array.
		String result = null ;
		int idx = 0;
		boolean foundOne = false ;
                
		if (array != null )
		{
			while (idx < array.length && !foundOne)
			{
				if ( array[idx] != null && array[idx].equals(searchKey) )
				{
					result = array[idx] ;
					foundOne = true ;
				}
				idx++ ;
			}
		}
		return result ;
	}

	/**
	 * Unlike lookupArray(String[], String), this has no null guard. A null array throws
	 * NullPointerException, a null element throws as soon as the array has an entry, and an empty
	 * array gives false.
	 */
	public static boolean isMember(String element, String[] array)
	{
		boolean result = false ;
        
		for (String item : array)
		{
			// The comparison is case-sensitive, and null entries in the array simply do not match,
			// because equals(null) is false.
			if (element.equals(item))
			{
				result = true ;
				break ;
			}
		}
        
		return result ;
	}

	/**
	 * This fills MessageFormat placeholders {0} to {9} by position and returns the formatted
	 * string.
	 */
	public static final String completeString(String template, String[] args)
	{
		String result = null ;
		String[] argList = null ;
		MessageFormat mf = null ;
		int idx = 0 ;
		int argLength = 0 ;
        
		// If template or args is null, the template is returned as written, with its placeholders
		// and MessageFormat quotes left in.
		result = template ;
        
		if (template != null && args != null)
		{
        	/*
        	 * The argument list passed to MessageFormat always has 10 elements:
        	 * missing ones are filled with blanks, further ones are ignored.
        	 */
			argList = new String[10] ;
			argLength = args.length ;
                
			for (idx = 0; idx < 10; idx++)
			{
				if (idx < argLength)
				{
					argList[idx] = args[idx] ;
				}
				else
				{
					// A missing argument becomes a single blank.
					// completeString(XML_ASF_OBJECT_TITLE_TAG, new String[0]) therefore yields
					// "<Titl> </Titl>" and a newline, not "{0}".
					argList[idx] = " " ;
                        
				}
			}
			// A new MessageFormat is built on each call. applyPattern throws
			// IllegalArgumentException for a malformed pattern such as an unmatched brace. A
			// single quote in the template starts quoted text, so "it's {0}" formats as "its {0}",
			// with the quote dropped and the placeholder printed as written.
			mf = new MessageFormat("") ;
			mf.applyPattern(template) ;
            
			// format receives the ten strings as an Object array. Since they are Strings, no
			// number or date formatting is applied to them.
			result = mf.format(argList) ;
		}
        
		return result ;
	}

	public static final String fillUpAndSize(String inStr, int length)
	{
		String result = null ;
		StringBuffer sb = null ;
        
		// A null or empty input, or a length of zero or less, gives null.
		if (inStr != null && inStr.length() > 0 && length > 0)
		{
			if (inStr.length() > 0)
			{
				sb = new StringBuffer(inStr) ;
				sb.setLength(length) ;
    		
				result = sb.toString() ;
			}
			else
			{
				result = inStr ;
			}	
		}
		return result ;
	}

	/**
	 * This replaces each six-character sequence of backslash, u and four hex digits with the char
	 * those digits name. The text a, backslash, u0041, b becomes "aAb". A string with no such
	 * sequence is returned as the same object.
	 */
	public static final String fixUnicodeChars(String src)
	{
		String result = src ;
		int from = 0 ;
		int idx = 0 ;
		int len = 0 ;
		StringBuffer sb = null ;
		// These are two characters, backslash and u. The doubled backslash keeps the compiler from
		// reading a Unicode escape at this point in the source.
		String searchStr = "\\u" ;
		String code = null ;
        
		if (src != null)
		{
			len = src.length() ;
			idx = src.toString().indexOf(searchStr) ;
            
			if (idx > - 1)
			{
				// The input length is an upper bound for the capacity, since each escape shrinks
				// from six characters to one.
				sb = new StringBuffer(len) ;
                
				while (idx > -1)
				{
					sb.append(src.substring(from, idx)) ;
                
					idx += 2 ; // skip "\\u"
					// Exactly four characters after the marker are taken. Fewer than four
					// remaining throws StringIndexOutOfBoundsException, and non-hex characters
					// make parseInt throw NumberFormatException, so a backslash-u followed by
					// "ZZZZ" fails rather than being kept.
					code = src.substring(idx, idx + 4) ;
					// Four hex digits cover 0 to FFFF, so the value always fits in one char. A
					// character outside that range needs two escapes, one for each surrogate.
					sb.append((char) Integer.parseInt(code, 16)) ;
        
					idx += 4 ;
					from = idx ;
					// The search resumes after the consumed digits, so decoded output is never
					// scanned again. An escape for 005C (backslash) followed by "u0041" leaves the
					// literal text backslash-u0041 rather than decoding it a second time.
					idx = src.toString().indexOf(searchStr, idx) ;
            
					// When no further marker exists, the tail after the last escape is appended,
					// such as "b" in the earlier example. The loop then ends because idx is
					// negative.
					if (idx < 0)
					{
						sb.append(src.substring(from, len)) ;
                
					}
				}
                
				result = sb.toString() ;
			}
		}
        
		return result ;
	}

    
    // getFormattedTimestamp
	public static final String getFormattedTimestamp(String pattern)
	{
		// A new SimpleDateFormat per call means no formatter instance is shared between threads.
		// The pattern is applied with the default locale and time zone, and an invalid pattern
		// letter throws IllegalArgumentException.
		return new SimpleDateFormat(pattern).format(Calendar.getInstance().getTime()) ;
	}

	public static final String getFormattedTimestamp()
	{
		// With FORMATTED_TIMESTAMP the result is 17 zero-padded digits from year to milliseconds.
		// Such strings sort chronologically as plain text while the year has four digits.
		return new SimpleDateFormat(FORMATTED_TIMESTAMP).format(Calendar.getInstance().getTime()) ;
	}
    
	// ---------------------------------------------------------
	// getVersion
	// ---------------------------------------------------------
	/**
	 * This method returns the version number for Document components.
	 * @return String containing the version identifier.
	 */
	// ---------------------------------------------------------

	public static final String getVersion()
	{
		// This value was read from the properties resource when the class was initialized. Later
		// changes to the resource are not seen, and a missing key gives null.
		return DOC_VERSION ;
	}
    
	// ---------------------------------------------------------
	// get2DigitLang
	// ---------------------------------------------------------
	/**
	 * This method is used to convert a 3-character language code into
	 * a 2-character form by looking up the value in the DOC_LANG_2DIGIT
	 * array.
	 * @param lang String containing the 3 character preferred language code.
	 * @return String containing the 2 character code for the preferred language
	 */
	// ---------------------------------------------------------
    
	public static final String get2DigitLang(String lang)
	{
		int idx ;
                
		// The comparison ignores case, so "deu", "Deu" and "DEU" all give "DE". The position found
		// in DOC_LANG_3DIGIT is used directly in DOC_LANG_2DIGIT, which only works because the two
		// arrays are parallel.
		for (idx = 0 ; idx < DOC_LANG_3DIGIT.length ; idx++)
		{
			if (lang.equalsIgnoreCase(DOC_LANG_3DIGIT[idx]) )
			{
				return DOC_LANG_2DIGIT[idx] ;
			}
                
		}
		// A code not in the table, such as "ITA", gives null. A null lang throws
		// NullPointerException at the first comparison.
		return null ;
	}
	
	/**
     * buildHashtable
     * 
     * This function will build a Hashtable from a two-dimensional string array.
     * The column given by keyColumn is used as the keys, and the other
     * column is the value to which the key is mapped.
     * 
     * If the key column is not 0 or 1, or the array is null, an empty
     * hashtable is returned.
     * 
     * @param arrayToHash String[][] two-dimensional string array to be added
     *            to the hashtable
     * @param keyColumn int column (0 or 1) holding the keys
     * @return Hashtable containing the results of the mapping
     */
    public static final Hashtable buildHashtable(
        String[][] arrayToHash, int keyColumn)
    {
        // A new table is always returned. It stays empty when keyColumn is not 0 or 1 or when the
        // array is null.
        Hashtable result = new Hashtable();
        int x = 0;
    
        if ((keyColumn == 0 || keyColumn == 1) && arrayToHash != null)
        {
            // loop and add elements to hashtable
            for (x = 0; x < arrayToHash.length; x++)
            {
                // Hashtable rejects null keys and values with NullPointerException, so a row with
                // a null cell in either column fails. A duplicate key replaces the earlier value,
                // so the last row wins, the opposite of lookupArray. With
                // JFROST_GENERICDICTFILENAME_DICTIONARYNAME_MATRIX and keyColumn 0, "nl-NL" maps
                // to DICTNAME_NEDPLUS, giving 10 entries from 11 rows.
                result.put(arrayToHash[x][keyColumn], arrayToHash[x][1 - keyColumn]);
            }
    
        }
        return result;
    }
    
	// ---------------------------------------------------------
	// get3DigitLang
	// ---------------------------------------------------------
	/**
	 * This method is used to convert a 2-character language code into
	 * a 3-character form by looking up the value in the DOC_LANG_3DIGIT
	 * array.
	 * @param lang String containing the 2 character preferred language code.
	 * @return String containing the 3 character code for the preferred language
	 */
	// ---------------------------------------------------------
    
	public static final String get3DigitLang(String lang)
	{
		int idx ;
                
		// This mirrors get2DigitLang: "en" and "EN" both give "ENU", a code not in the table gives
		// null, and a null lang throws NullPointerException.
		for (idx = 0 ; idx < DOC_LANG_2DIGIT.length ; idx++)
		{
			if (lang.equalsIgnoreCase(DOC_LANG_2DIGIT[idx]) )
			{
				return DOC_LANG_3DIGIT[idx] ;
			}
                
		}
        
		return null ;
	}
    
	// ---------------------------------------------------------
	// getIndexFromCommand
	// ---------------------------------------------------------
	/**
	 * This method is used to return the associated index from the DOC_SERVLET_COMMANDS
	 * per the first value of the string in the array.
	 * @param servletInvContext The invocation String containing a command identifier embedded into the following format
	 * DocASFServer/FrameSet-lrrgetsp
	 * @param exactMatch true for an exact match, false for a substring match
	 * @return int containing the associated index with the command
	 */
	// ---------------------------------------------------------
	public final static int getIndexFromCommand(String servletInvContext, boolean exactMatch)
	{
		// -1 means that no command matched.
		int result = -1 ;
		int i = -1 ;
		String command = null ;
		String comp = null ;
                
		// The command word is the text after the last "-": "DocASFServer/FrameSet-lrrgetsp" yields
		// "lrrgetsp", and "a-b-lrrsave" yields "lrrsave". With no "-", lastIndexOf gives -1 and
		// substring(0) keeps the whole string. A trailing "-" leaves an empty word. A null
		// argument throws NullPointerException here.
		command = servletInvContext.substring(servletInvContext.lastIndexOf(ASF_COMMAND_SEPARATOR_CHAR)+1) ;
		// substring never returns null, so only the emptiness test has an effect; an empty word
		// returns -1.
		if (command != null && command.length() > 0)
		{
			// The loop condition ends the scan at the first hit.
			for (i = 0 ; i < DOC_SERVLET_COMMANDS.length && result == -1 ; i++)
			{
				// Only the table side is lower-cased, not the extracted word, so "LRRGETSP" finds
				// no match. All table command words are already lower case.
				comp = DOC_SERVLET_COMMANDS[i][0].toLowerCase() ;
				if (exactMatch)
				{
					// With exact matching, "lrrsave" gives 6, equal to DOC_SERVLET_IDX_LRRSAVE.
					if (comp.equals(command) )
					{
						result = i ;
					}
				}
				else
				{
					// Substring matching picks the first row whose command contains the word.
					// "preview" returns 13 (lrrpreview), not termpreview at 41, and "trace"
					// returns 30 rather than performancetrace at 31.
					if (comp.indexOf(command) > -1)
					{
						result = i ;
					}
				}
			}
		}
        
		return result ;
	}

	// ---------------------------------------------------------
	// getIndexFromXMLTag
	// ---------------------------------------------------------
	/**
	 * This method is used to return the associated index from the cXmlASFTagList
	 * per the first value of the string in the array.
	 * @param xmlTag The xml tag String
	 * @return int containing the associated index for the XML tag
	 */
	// ---------------------------------------------------------
	public final static int getIndexFromXMLTag(String xmlTag)
	{
		int result = -1 ;
		int i = -1 ;
                
		// A null or empty tag gives -1 without scanning.
		if (xmlTag != null && xmlTag.length() > 0)
		{
			for (i = 0 ; i < cXmlASFTagList.length && result == -1 ; i++)
			{
				// The match is exact and case-sensitive, and the position equals the _IDX
				// constant. "LRR" returns 5, equal to XML_ASF_LRR_TAG_IDX, "Path" returns 53, and
				// "lrr" returns -1.
				if (cXmlASFTagList[i].equals(xmlTag) )
				{
					result = i ;
				}
			}
		}
        
		return result ;
	}
    
    // getIntFromString
    public static int getIntFromString(String numericString)
    {
    	// -1 is returned for null or unparseable input and also for the text "-1", so a caller
    	// cannot tell these apart. convertIntegerStringToInt lets the caller choose the fallback
    	// value instead.
    	int result = -1;
    	
    	if (numericString != null)
    	{
    		try
    		{
    			// parseInt accepts an optional sign followed by decimal digits only. " 5" with a
    			// blank, "5.0" and "99999999999" (beyond the int range) all throw and leave -1.
    			result = Integer.parseInt(numericString);
    		}
    		catch (NumberFormatException e)
    		{
				// not a number: keep -1
    		}
    	}
    	
    	return result;
    }
    
    
	public static final byte[] readBinaryFile(String path)
		throws IOException
	{
		FileInputStream fis = null ;
    	File f = null ;
    	byte[] result = null;
        
    	// A null or empty path returns null without touching the file system.
    	if (path != null && path.length() > 0)
    	{
    		f = new File(path);
    		// The array is sized from the file length at this moment, cast to int. For a missing
    		// file File.length() returns 0, and the FileInputStream constructor below then throws
    		// FileNotFoundException.
    		result = new byte[(int)f.length()];
    		
    		fis = new FileInputStream(f) ;
    		
    		try
    		{
    			fis.read(result) ;
    		}
    		finally
    		{
    		
    			// The stream is closed in finally, so the file handle is released even when read
    			// throws; the exception still reaches the caller.
    			fis.close() ;
    		}
    	}
    	return result ;
	}
    
	public static final String readFile(String path)
		throws IOException
	{
		FileInputStream fis = null ;
    	BufferedReader br = null ;
    	StringBuffer sb = null ;
        
    	if (path != null && path.length() > 0)
    	{
    		// FileNotFoundException is thrown here, before the try, so no stream is open that
    		// would need closing.
    		fis = new FileInputStream(path) ;
    		try
    		{
    		// InputStreamReader without a charset name decodes with the platform default charset,
    		// so the same file can read differently on different systems.
    		br = new BufferedReader(new InputStreamReader(fis)) ;
    		sb = new StringBuffer() ;
            
    		// readLine strips "\n", "\r" or "\r\n", and one '\n' is appended after each line.
    		// "a\r\nb" with no final newline comes back as "a\nb\n".
    		while (br.ready())
    		{
    			String nextString = br.readLine() ;
                    
    			if (nextString != null)
    			{
    				sb.append(nextString) ;
    				sb.append('\n') ;
    			}
    		}
            
    		}
    		finally
    		{
    			// br is null only if building the reader failed. Closing br also closes fis, and
    			// closing an already closed FileInputStream again has no effect.
    			if (br != null)
    			{
    				br.close() ;
    			}
    			fis.close() ;
    		}
    	}
    	// null is returned only for a null or empty path. An existing empty file gives "".
    	return sb != null ? sb.toString() : null ;
	}

	
	//------------------------------------------------------------------------
	// replaceString
	//
	// Replace string in a string buffer
    //  
	//------------------------------------------------------------------------------------------
	public final static String replaceString(String src, String search, String replacement)
	{
		// src itself is returned when any of the three arguments is null or when search does not
		// occur.
		String result = src ;
		int from = 0 ;
		int idx = 0 ;
		int len = 0 ;
		StringBuffer sb = null ;
        
		if (search != null && replacement != null && src != null)
		{
			// search must not be empty. With length 0, idx += len never moves past the match at
			// the same position, so the scan would not end.
			len = search.length() ;
            
			idx = src.toString().indexOf(search) ;
            
			if (idx > - 1)
			{
				sb = new StringBuffer(src.length()) ;
                
				// Replacement is literal, non-overlapping and left to right: replaceString("aaa",
				// "aa", "b") gives "ba". Replacement text is never scanned again, so
				// replaceString("a&b", "&", "&amp;") gives "a&amp;b", not a double escape.
				while (idx > -1)
				{
					sb.append(src.substring(from, idx)) ;
					sb.append(replacement) ;
                
					idx += len ;
					from = idx ;
					idx = src.toString().indexOf(search, idx) ;
            
					if (idx < 0)
					{
						// After the last match the rest of src is appended. Without this step the
						// text after the final occurrence would be lost.
						sb.append(src.substring(from, src.length())) ;
                
					}
				}
				result = sb.toString() ;
			}
		}
		return result ;
	}
	
	
	public static final void writeBinaryFile(String path, byte[] arr)
		throws IOException
	{
		FileOutputStream fos = null ;
    	File f = null ;
        
    	// A null or empty path, or a null array, writes nothing and throws nothing, so the caller
    	// gets no signal in that case.
    	if (path != null && path.length() > 0 && arr != null)
    	{
    		f = new File(path) ;
            
    		// FileOutputStream replaces the content of an existing file. A missing parent
    		// directory makes the constructor throw FileNotFoundException.
    		fos = new FileOutputStream(f) ;
    		
    		try
    		{
    			fos.write(arr) ;
    		}
    		finally
    		{
    		
    			// The stream is closed in finally, so the handle is released even if write fails;
    			// the IOException still propagates.
    			fos.close() ;
    		}
    	}
	}
	
	//------------------------------------------------------------------------------------------
	//      getOS - returns a string representation for the OS
	//------------------------------------------------------------------------------------------
    
	public static String getOS()
	{
		StringBuffer sb = new StringBuffer() ;
        
		// The properties are read anew on each call, unlike the SYSTEMPROPERTY_ fields captured at
		// class initialization. The result has the form "<os.name>, Version <os.version>", and a
		// missing property shows as "null".
		sb.append(System.getProperty("os.name")) ;
		sb.append(", Version ") ;
		sb.append(System.getProperty("os.version")) ;
		return sb.toString() ;
	}
    
	//------------------------------------------------------------------------------------------
	//      getOSArchitecture - returns the OS architecture
	//------------------------------------------------------------------------------------------
    
	public static String getOSArchitecture()
	{
		// This is the same value as SYSTEMPROPERTY_OSARCH, but read at call time rather than at
		// class initialization.
		return System.getProperty("os.arch") ;
	}
    
    
	//------------------------------------------------------------------------------------------
	//      getServletCmdFromIdx - return servlet command from given index
	//------------------------------------------------------------------------------------------
    
	public static String getServletCmdFromIdx(int idx)
	{
		String result = null ;
        
    	// The case labels are the DOC_SERVLET_IDX_ compile-time constants, so the compiler rejects
    	// any two indices with the same value. For every index from 0 to 63 the result equals
    	// DOC_SERVLET_COMMANDS[idx][0].
    	switch (idx)
    	{
     		case DOC_SERVLET_IDX_INITAPPLET:
                result = DOC_SERVLET_CMD_INITAPPLET ;
                break ;

        	case DOC_SERVLET_IDX_SIGNONEXPLICIT:
           		result = DOC_SERVLET_CMD_SIGNONEXPLICIT ;
           		break ;
            
        	case DOC_SERVLET_IDX_SIGNONIMPLICIT:
           		result = DOC_SERVLET_CMD_SIGNONIMPLICIT ;
           		break ;
            
        	case DOC_SERVLET_IDX_MENUSELECT:
           		result = DOC_SERVLET_CMD_MENUSELECT ;
           		break ;
            
        	case DOC_SERVLET_IDX_LRRGETSP:
           		result = DOC_SERVLET_CMD_LRRGETSP ;
           		break ;
            
        	case DOC_SERVLET_IDX_LRRUPDATE:
           		result = DOC_SERVLET_CMD_LRRUPDATE ;
           		break ;
            
        	case DOC_SERVLET_IDX_LRRSAVE:
           		result = DOC_SERVLET_CMD_LRRSAVE ;
           		break ;
             
        	case DOC_SERVLET_IDX_LRRFINISH:
           		result = DOC_SERVLET_CMD_LRRFINISH ;
           		break ;
            
        	case DOC_SERVLET_IDX_LRRRESUME:
           		result = DOC_SERVLET_CMD_LRRRESUME ;
           		break ;
            
        	case DOC_SERVLET_IDX_LRRCANCEL:
           		result = DOC_SERVLET_CMD_LRRCANCEL ;
           		break ;
            
        	case DOC_SERVLET_IDX_LRRRESET:
           		result = DOC_SERVLET_CMD_LRRRESET ;
           		break ;
            
        	case DOC_SERVLET_IDX_PARAMETERSAVE:
           		result = DOC_SERVLET_CMD_PARAMETERSAVE ;
           		break ;
            
        	case DOC_SERVLET_IDX_PARAMETERFINISH:
           		result = DOC_SERVLET_CMD_PARAMETERFINISH ;
           		break ;
            
        	case DOC_SERVLET_IDX_LRRPREVIEW:
           		result = DOC_SERVLET_CMD_LRRPREVIEW ;
                break ;
           		
        	case DOC_SERVLET_IDX_PARAMETERPREVIEW:
           		result = DOC_SERVLET_CMD_PARAMETERPREVIEW ;
           		break ;
            
        	case DOC_SERVLET_IDX_LRRQUICKPREVIEW:
           		result = DOC_SERVLET_CMD_LRRQUICKPREVIEW ;
           		break ;
            
        	case DOC_SERVLET_IDX_PARAMETERQUICKPREVIEW:
           		result = DOC_SERVLET_CMD_PARAMETERQUICKPREVIEW ;
           		break ;
            
       		case DOC_SERVLET_IDX_SPELLCHECK:
           		result = DOC_SERVLET_CMD_SPELLCHECK ;
           		break ;
            
        	case DOC_SERVLET_IDX_GETPROPERTIESBYKEY:
           		result = DOC_SERVLET_CMD_GETPROPERTIESBYKEY ;
           		break ;
          
        	case DOC_SERVLET_IDX_GETPROPERTIESBYCOOR:
           		result = DOC_SERVLET_CMD_GETPROPERTIESBYCOOR ;
           		break ;
            
        	case DOC_SERVLET_IDX_GETHELP:
           		result = DOC_SERVLET_CMD_GETHELP ;
           		break ;
            
        	case DOC_SERVLET_IDX_GETSPSEARCHPARAMETERS:
           		result = DOC_SERVLET_CMD_GETSPSEARCHPARAMETERS ;
           		break ;
            
         	case DOC_SERVLET_IDX_GETSPSEARCHRESULTS:
           		result = DOC_SERVLET_CMD_GETSPSEARCHRESULTS ;
           		break ;
            
        	case DOC_SERVLET_IDX_CANCEL:
           		result = DOC_SERVLET_CMD_CANCEL ;
           		break ;
            
        	case DOC_SERVLET_IDX_STATUS:
           		result = DOC_SERVLET_CMD_STATUS ;
           		break ;
            
        	case DOC_SERVLET_IDX_RELOAD:
           		result = DOC_SERVLET_CMD_RELOAD ;
           		break ;
            
        	case DOC_SERVLET_IDX_DELETESESSION:
           		result = DOC_SERVLET_CMD_DELETESESSION ;
           		break ;
            
        	case DOC_SERVLET_IDX_LOGINPAGE:
           		result = DOC_SERVLET_CMD_LOGINPAGE ;
           		break ;
        
		   	case DOC_SERVLET_IDX_EXIT1:
           		result = DOC_SERVLET_CMD_EXIT1 ;
           		break ;

        	case DOC_SERVLET_IDX_EXIT2:
           		result = DOC_SERVLET_CMD_EXIT2 ;
           		break ;
           		
        	case DOC_SERVLET_IDX_TRACE:
           		result = DOC_SERVLET_CMD_TRACE ;
           		break ;
           		
          	case DOC_SERVLET_IDX_PERFORMANCETRACE:
           		result = DOC_SERVLET_CMD_PERFORMANCETRACE ;
           		break ;
           		        
          	case DOC_SERVLET_IDX_LISTGETSP:
           		result = DOC_SERVLET_CMD_LISTGETSP ;
           		break ;
           		
          	case DOC_SERVLET_IDX_STANDALONEGETSP:
           		result = DOC_SERVLET_CMD_STANDALONEGETSP ;
           		break ;
           		
          	case DOC_SERVLET_IDX_LISTGETLTD:
           		result = DOC_SERVLET_CMD_LISTGETLTD ;
           		break ;
           		
          	case DOC_SERVLET_IDX_RETRIEVESEARCHRESULT:
           		result = DOC_SERVLET_CMD_RETRIEVESEARCHRESULT ;
           		break ;
            
          	case DOC_SERVLET_IDX_RELEASESEARCHRESULT:
           		result = DOC_SERVLET_CMD_RELEASESEARCHRESULT ;
           		break ;
           		        
          	case DOC_SERVLET_IDX_COMMANDLINE:
           		result = DOC_SERVLET_CMD_COMMANDLINE ;
           		break ;
           		
          	case DOC_SERVLET_IDX_RELOADHTML:
           		result = DOC_SERVLET_CMD_RELOADHTML ;
           		break ;
           		        
          	case DOC_SERVLET_IDX_TERMSAVE:
           		result = DOC_SERVLET_CMD_TERMSAVE ;
           		break ;
           		        
          	case DOC_SERVLET_IDX_TERMQUICKPREVIEW:
           		result = DOC_SERVLET_CMD_TERMQUICKPREVIEW ;
           		break ;
           		        
          	case DOC_SERVLET_IDX_TERMPREVIEW:
           		result = DOC_SERVLET_CMD_TERMPREVIEW ;
           		break ;
           		
          	case DOC_SERVLET_IDX_TERMCOLLATEPRINT:
           		result = DOC_SERVLET_CMD_TERMCOLLATEPRINT ;
           		break ;
           		
          	case DOC_SERVLET_IDX_TERMIMMEDIATEPRINT:
           		result = DOC_SERVLET_CMD_TERMIMMEDIATEPRINT ;
           		break ;
           		
          	case DOC_SERVLET_IDX_TERMFAX:
           		result = DOC_SERVLET_CMD_TERMFAX ;
           		break ;
           		
          	case DOC_SERVLET_IDX_GETPREVIEWFRAMESET:
           		result = DOC_SERVLET_CMD_GETPREVIEWFRAMESET ;
           		break ;
           		
          	case DOC_SERVLET_IDX_STORESPTEXT:
           		result = DOC_SERVLET_CMD_STORESPTEXT ;
           		break ;
           		
          	case DOC_SERVLET_IDX_SESSIONUSERTRACE:
           		result = DOC_SERVLET_CMD_SESSIONUSERTRACE ;
           		break ;
           		
          	case DOC_SERVLET_IDX_GET_FILE:
           		result = DOC_SERVLET_CMD_GET_FILE ;
           		break ;
            
          	case DOC_SERVLET_IDX_RELOAD_CONFIG:
           		result = DOC_SERVLET_CMD_RELOAD_CONFIG ;
           		break ;            

        	case DOC_SERVLET_IDX_IGNORE_REQUEST:
        		result = DOC_SERVLET_CMD_IGNORE_REQUEST ;
        		break ;
        		
        	case DOC_SERVLET_IDX_MAILONLY:
                result = DOC_SERVLET_CMD_MAILONLY ;
                break ;
                
        	case DOC_SERVLET_IDX_SIGNONDATA:
                result = DOC_SERVLET_CMD_SIGNONDATA ;
                break ;
               
        	case DOC_SERVLET_IDX_RUNTRANSACTION:
                result = DOC_SERVLET_CMD_RUNTRANSACTION ;
                break ;

        	case DOC_SERVLET_IDX_RESUMETRANSACTION:
                result = DOC_SERVLET_CMD_RESUMETRANSACTION ;
                break ;
                
        	case DOC_SERVLET_IDX_TERMCOLLATEPRINTANDMAIL:
        		result = DOC_SERVLET_CMD_TERMCOLLATEPRINTANDMAIL ;
        		break ;
        		
        	case DOC_SERVLET_IDX_TERMIMMEDIATEPRINTANDMAIL:
        		result = DOC_SERVLET_CMD_TERMIMMEDIATEPRINTANDMAIL ;
        		break ;
        		
        	case DOC_SERVLET_IDX_LISTOPTPARAGRAPHS:
        		result = DOC_SERVLET_CMD_LISTOPTPARAGRAPHS ;
        		break ;
        		
        	case DOC_SERVLET_IDX_GETCMDSEARCHPARAMETERS:
        		result = DOC_SERVLET_CMD_GETCMDSEARCHPARAMETERS ;
        		break ;
        		
        	case DOC_SERVLET_IDX_GETCMDSEARCHRESULTS:
        		result = DOC_SERVLET_CMD_GETCMDSEARCHRESULTS ;
        		break ;

        	case DOC_SERVLET_IDX_SIGNONINDIRECT:
        		result = DOC_SERVLET_CMD_SIGNONINDIRECT ;
        		break ;


        	case DOC_SERVLET_IDX_LRRSUSPEND:
        		result = DOC_SERVLET_CMD_LRRSUSPEND ;
        		break ;
        		
        	case DOC_SERVLET_IDX_PARAMETERSUSPEND:
        		result = DOC_SERVLET_CMD_PARAMETERSUSPEND ;
        		break ;
        		
        	case DOC_SERVLET_IDX_TERMSUSPEND:
        		result = DOC_SERVLET_CMD_TERMSUSPEND ;
        		break ;
                                                
    		// Any other value, such as -1 from a failed getIndexFromCommand, gives the text
    		// "Unknown Servlet Command" rather than null, so a null test does not detect a bad
    		// index.
    		default:
        		result = "Unknown Servlet Command" ;
        		break ;
    	}
    	return result ;
	}
    
	//------------------------------------------------------------------------------------------
	//      IsOfType
	//        - An object is passed in and will return true if its class or one of
	//        its superclasses matches the passed in classname, otherwise it will return false.
	//------------------------------------------------------------------------------------------

	public static boolean isOfType(Object myObject, String classNameToMatch)
	{
		boolean result = false ;
		// A null object leaves cls null; the loop is then never entered and the result is false.
		Class cls = (myObject != null ? (Class) myObject.getClass() : null) ;
		String clsName = null ;
        
		// This walks getSuperclass up to Object, whose superclass is null, which ends the loop.
		// Interfaces are not visited, so an Integer matches "java.lang.Number" and
		// "java.lang.Object" but not "java.lang.Comparable".
		while (cls != null && ! result)
		{
			if (cls != null)
			{
				// getName returns the binary name, so a nested class must be given as
				// "Outer$Inner" and an array type in descriptor form such as
				// "[Ljava.lang.String;".
				clsName = cls.getName() ;
        	
				if (clsName != null && clsName.equals(classNameToMatch))
				{
					result = true ;
				}
				cls = cls.getSuperclass() ;
			}
		}
        
		return result ;
	}
	
	//------------------------------------------------------------------------------------------
	//      join
	//------------------------------------------------------------------------------------------
    
	public static String join(String[] array, String delimiter)
	{
		int idx = 0 ;
		String result = null ;
		StringBuffer sb = null ;
        
		if (array != null)
		{
			idx = array.length ;
		
			// An empty array gives "", while a null array gives null.
			if (idx == 0)
			{
            	result = "" ;
			}
			else
			{
				// The first element starts the buffer. If it is null, new StringBuffer(null)
				// throws NullPointerException, while a null later element is appended as "null".
				// join({"a","b","c"}, ", ") gives "a, b, c".
				sb = new StringBuffer(array[0]) ;
				
				for (idx = 1 ; idx < array.length ; idx++)
				{
					// A null delimiter joins the elements directly, so {"a","b","c"} gives "abc".
					if (delimiter != null)
					{
						sb.append(delimiter) ;
					}
					sb.append(array[idx]) ;
				}
				result = sb.toString() ;
			}
			
		}
		return result ;
	}

	//------------------------------------------------------------------------------------------
	//      translateBooleanToYesOrNo - Converts a boolean input to a Y/N String
	//------------------------------------------------------------------------------------------
	public static String translateBooleanToYesOrNo (boolean myBoolean)
	{
		// true gives "Y" and false gives "N"; translateYesOrNoToBoolean turns these back into the
		// same boolean.
		String myReturn = YES;
    
		if (! myBoolean)
		{
			myReturn = NO;
		}
    
		return myReturn;
	}

	//------------------------------------------------------------------------------------------
	//      translateYesOrNoToBoolean - Converts a Y/N String to its local boolean value
	//------------------------------------------------------------------------------------------

	public static boolean translateYesOrNoToBoolean (String YesOrNo, boolean defaultBooleanReturnValue)
	{
		// Anything other than y or n, in either case, returns the default: "yes" does, and so does
		// "E" (XML_ATTRIB_VALUE_ACTIVE_EXT). A null argument throws NullPointerException at the
		// first comparison.
		boolean retVal = defaultBooleanReturnValue;
    
		if ( YesOrNo.equalsIgnoreCase(NO) )
		{
			retVal = false;
		}
		else if (YesOrNo.equalsIgnoreCase(YES) )
		{
			retVal = true;
		}
    
		return retVal;
	}

	//------------------------------------------------------------------------------------------
	//      convertIntegerStringToInt - Converts a String containing an integer to an int
	//------------------------------------------------------------------------------------------

	public static int convertIntegerStringToInt (String integerString, int defaultIntReturnValue)
	{
		int retVal = defaultIntReturnValue;
		Integer limitSize;
    
		try
		{
			// The Integer(String) constructor parses like Integer.parseInt, which throws
			// NumberFormatException for null as well. null, "", "12a" and out-of-range values
			// therefore all return defaultIntReturnValue.
			limitSize = new Integer( integerString );
			retVal = limitSize.intValue();
		}
		catch ( NumberFormatException generatedException )
		{
			// not a number: keep the default value
		}
    
		return retVal;
	}

	//------------------------------------------------------------------------------------------
	//      convertLongStringToLong - Converts a String containing a long to a long
	//------------------------------------------------------------------------------------------

	public static long convertLongStringToLong (String longString, long defaultLongReturnValue)
	{
		long retVal = defaultLongReturnValue;
		Long longValue;

		try
		{
			// This parses like Long.parseLong, so "5000000000" is returned as a long here, whereas
			// convertIntegerStringToInt would give its default for it. null and non-numeric text
			// give defaultLongReturnValue.
			longValue = new Long( longString );
			retVal = longValue.longValue();
		}
		catch ( NumberFormatException generatedException )
		{
			// not a number: keep the default value
		}

		return retVal;
	}
    
   	/**
   	 * Only &, <, > and the double quote are replaced. The apostrophe is passed through unchanged,
   	 * unlike in XML_SPECIALCHARACTER_REPLACEMENT_ARRAY. Whatever the flag, a double quote always
   	 * becomes &quot;. A null input returns null.
   	 */
   	public static String escapeXMLChars(String rawText, boolean convertQuotesToNamedReference)
   	{
   		if ( rawText == null )
   		{
   			return rawText;
   		}

   		// The input is escaped in a single pass, so an ampersand produced by a replacement is
   		// never escaped again: "<a&b>" becomes "&lt;a&amp;b&gt;". An entity already in the input
   		// is escaped once more: "&amp;" becomes "&amp;amp;".
   		StringBuffer buffer = new StringBuffer();
   		int length = rawText.length();

   		for (int i = 0; i < length; i++)
   		{
   			char c = rawText.charAt(i);
    
   			switch (c)
   			{
   				case CHAR_AMP:
   					buffer.append(XML_AMP);
   					break;
                
   				case CHAR_LT:
   					buffer.append(XML_LT);
   					break;
                
   				case CHAR_GT:
   					buffer.append(XML_GT);
   					break;
                
   				case CHAR_QUOT:
   					// Despite the parameter name, the flag does not decide whether quotes become
   					// the named reference. It only adds a backslash in front of it. For example,
   					// with true, a"b becomes a\&quot;b, and with false it becomes a&quot;b.
   					if ( convertQuotesToNamedReference )
   					{
   						// escape them to avoid this sequence being ended by attribute string
   						buffer.append(BACKSLASHCHAR);
   					}
   					buffer.append(XML_QUOT);
   					break;
                
   				default:
   					// Every other character, including control characters and non-ASCII letters,
   					// is copied as it is.
   					buffer.append( c );
                    break;
   			}
   		}
        
   		return buffer.toString();
   	}
    
	public static String convertToHex (String s)
	{
		// A null argument throws NullPointerException here.
		char[] buffer = s.toCharArray();
        
		StringBuffer t = new StringBuffer();
        
		for(int i=0; i < buffer.length; i++)
		{
			t.append(Integer.toHexString(buffer[i]));
		}
        
		return t.toString();
	}
    
	public static String[] split (String theStringToSplit, String theSeparator)
	{
		String [] myReturnValue = null;
		StringTokenizer theTokens = null;
		String tmpstr = null;
		int i = 0;
    
		// null is returned, not a one-element array, when the separator does not occur:
		// split("abc", ",") is null. A null separator throws NullPointerException from indexOf.
		if ( theStringToSplit == null || theStringToSplit.indexOf( theSeparator ) < 0 )
		{
			return myReturnValue;
		}
    
		// StringTokenizer treats each character of theSeparator as a separate delimiter and skips
		// empty tokens. split("a,,b", ",") gives {"a","b"}. split("x;y", ";;") is null because
		// ";;" does not occur, while split("a;;b;c", ";;") gives {"a","b","c"}.
		theTokens = new StringTokenizer ( theStringToSplit, theSeparator, false );
		// countTokens uses the same delimiters, so the array exactly fits the loop; split(",,",
		// ",") gives a zero-length array.
		myReturnValue = new String [theTokens.countTokens()];
    
		try
		{
			while (theTokens.hasMoreTokens())
			{
				tmpstr = theTokens.nextToken();
				myReturnValue[ i ] = tmpstr;
				i++;
			}
		}
		catch ( NoSuchElementException nseException )
		{
        	// return whatever was built up so far
		}
    
		return myReturnValue;
	}
    
	// loadConfig
	public static InputStream loadConfig()
	{
		// This is the same lazy fill of docBasicsClass as in the incident initializer. A resource
		// name with no leading slash resolves "docbasics.properties" in this class's package
		// directory, through its class loader.
		InputStream configStream = ((docBasicsClass == null)? (docBasicsClass = loadClass("com.ibm.doc.base.DocBasics")) : docBasicsClass).getResourceAsStream("docbasics.properties");
		
		if (configStream == null)
		{
			// A missing resource is reported with all-null arguments. The method still returns
			// null, and getDocBasicsProps treats that as an empty property set.
			incident.warn(null, null ,null);
		}
		
		return configStream;
	}
    
	public static Properties getDocBasicsProps()
	{
		// A new Properties object is built on each call and nothing is cached, so each of the
		// three product getters reads the resource again.
		Properties props = new Properties();
		try {
			InputStream configStream = loadConfig();
			if (configStream != null) {
				try {
					// Properties.load(InputStream) reads the bytes as ISO-8859-1, so characters
					// outside Latin-1 in the resource must be written as backslash-u escapes.
					props.load(configStream);
				} finally {
					// The stream is closed in finally. An IOException from load or close is
					// printed, and whatever entries were loaded before it are still returned.
					configStream.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return props;
	}
    
    /**
     * 
     * fillUp
     * 
     * Pads a string with the filler character up to the given width.
     * Null and empty strings are returned unchanged.
     * 
     * @param unfilled String string to be filled up
     * @param width int minimal total length of the result
     * @param filler char char to pad the string with until minimal length is reached
     */
    public static String fillUp ( String unfilled, int width, char filler )
    {
    	String     filledSrc = null;
    	StringBuffer result = null;
    	int         srcLeng = 0;

    	filledSrc = unfilled;
    	srcLeng = 0;

    	if ( filledSrc != null )
    	{
    		srcLeng = filledSrc.length();
    		// Only non-empty strings shorter than width are padded: fillUp("ab", 5, '*') gives
    		// "ab***". fillUp("abcdef", 3, '*') returns "abcdef" untouched, and "" stays "".
    		// Unlike fillUpAndSize it never cuts and never inserts NUL characters.
    		if ( srcLeng > 0 && srcLeng < width )
    		{
    			result = new StringBuffer( filledSrc );
    			for ( int idx = srcLeng; idx < width; idx++ )
    			{
    				result.append( filler );
    			}
    			filledSrc = result.toString();
    		}
    	}
    	
    	return filledSrc;
    }
    
    public static String getProductName()
    {
    	// The key is read from a freshly loaded property set and gives null when the key or the
    	// resource is missing. The initializer of DOC_PRODUCTNAME also calls this during class
    	// initialization.
    	return getDocBasicsProps().getProperty("com.ibm.doc.base.product.name");
    }
    
    public static String getProductVersion()
    {
    	// This follows the same path as getProductName with the version key. It rereads the
    	// resource, so its result can differ from the DOC_VERSION captured at initialization.
    	return getDocBasicsProps().getProperty("com.ibm.doc.base.product.version");
    }
    
    public static String getProductLicense()
    {
    	// This follows the same path with the English license key, giving null when that key is
    	// absent.
    	return getDocBasicsProps().getProperty("com.ibm.doc.base.product.license.en");
    }
    
    
     public static String fixFileseps(String stringWithFilesepsIn) {
            // Both slash styles become the running platform's separator. Where the separator is
            // '/', backslashes (char 92) become '/'; elsewhere, forward slashes (char 47) become
            // the platform separator, so "a/b\\c" becomes "a\\b\\c" there. A null argument throws
            // NullPointerException.
            if (File.separatorChar=='/') {
            	stringWithFilesepsIn = stringWithFilesepsIn.replace((char) 92, File.separatorChar);
            }
            else {
               stringWithFilesepsIn = stringWithFilesepsIn.replace((char) 47, File.separatorChar);                               
            }
            return stringWithFilesepsIn;
    }

//  ---------------------------------------------------------------------------
//  striptrailingBlanks
//  ---------------------------------------------------------------------------

    /**
     * This method strips trailing blanks from a string.
     * 
     * @param stringWithTrailingBlanksIn String with possible trailing blanks
     * 
     * @return String String without trailing Blanks
     */

     public static String striptrailingBlanks(String stringWithTrailingBlanksIn)
     {
        
         	String  shortenedString   = stringWithTrailingBlanksIn;
         	
         	// Only ' ' counts as a blank: tabs and other whitespace stay, unlike with String.trim,
         	// and so do leading blanks, so "  ab  " gives "  ab". A null argument throws
         	// NullPointerException here.
         	if (shortenedString.endsWith(BLANK)) {
	           	int length = shortenedString.length();
	           	
	           	// The length > 0 test stops the loop at the start of the string, so an all-blank
	           	// string gives "".
	           	while ((length > 0) && (shortenedString.charAt(length-1)==BLANKCHAR)) {
	           		length-- ;
	           	}
	           	shortenedString = shortenedString.substring(0,length);
         	}
         	return shortenedString;
     }


 /**
  * Method convertByteArrayToBitSet converts a byte[] to BitSet, and returns the 
  * BitSet. array can be of arbitrary size. Conversion is done as follows:
  * 
  * Bit 0 of the bit set is taken from Bit 0 of byte 0
  * Bit 1 of the bit set is taken from Bit 1 of byte 0
  * ( : )
  * 
  * Bit 7 of the bit set is taken from Bit 7 of byte 0
  * Bit 8 of the bit set is taken from Bit 0 of byte 1
  * ( : )
  * 
  *
  * @param  array byte[] containing the array to convert to bitset
  * @return      BitSet containing the BitSet just created.
  */
		public static BitSet convertByteArrayToBitSet( byte[] array)
		{
			BitSet            result = null;
			int                idxByte = 0;
			int                value    = 0;
			boolean[] bits = null;

			// A null array gives an empty BitSet.
			result = new BitSet();
			
			if ( array != null )
			{
				idxByte = 0;
				int haveBit = 0;
				result.clear();
				for ( int idx = 0; idx < array.length; idx++ )
				{
					// unsigned value so that bytes >= 0x80 keep their bits
					value = (new Byte(array[idx])).intValue() & 0xFF;
					// bits[0] is the most significant bit, so bit-set index 8*i + k holds bit 7-k
					// of byte i. {(byte) 0x81, 0x01} sets indices 0, 7 and 15.
					bits = getBooleanArrayOutOfInt( value );
        			for (int idxB = 0; idxB < 8; idxB++)
        			{
        				haveBit = idxB;
    					if (bits[haveBit])
    					{
    						result.set(idxByte);
    					}
    					// idxByte counts bits, not bytes, and advances eight positions per input
    					// byte.
    					idxByte++;
        			}
    			}
    		}
    		return result;
		}
  
  /*
   * Method getBooleanArrayOutOfInt
   * Converts a single integer value to a boolean array, most significant bit first
   */
	private static boolean[] getBooleanArrayOutOfInt(int value)
	{
		int                idx;
		int                mask;
		boolean[] result;
    
		// value is expected to be in the range 0 to 255; larger values do not give their low eight
		// bits.
		result = new boolean[8];
    
		idx = 0;
		mask = 128;
		// The mask halves from 128 down to 1 in eight steps, subtracting each weight that fits: 5
		// gives {f,f,f,f,f,t,f,t}.
		while (mask >=1)
		{
			if (value >= mask)
			{
				result[idx] = true;
				value -= mask;
			}
			else
			{
				result[idx] = false;
			}
			mask /= 2;
			idx++;
		}
    
		return result;    
	}
	
	/**
	  * Method convertBitSetToByteArray converts a bitset to a byte[], and returns the 
	  * byte array. array can be of arbitrary size
	  * 
	  * Conversion is done as follows:
	  * 
	  * Bit 0 of the bit set is taken from Bit 0 of byte 0
	  * Bit 1 of the bit set is taken from Bit 1 of byte 0
	  * ( : )
	  * 
	  * Bit 7 of the bit set is taken from Bit 7 of byte 0
	  * Bit 8 of the bit set is taken from Bit 0 of byte 1
	  * ( : )
	  * 
	  *
	  * @param  bitset BitSet containing the BitSet to be converted to a byte array
	  * @return      byte[] containing the byte array just created.
	  */
	public static byte[]                convertBitSetToByteArray(BitSet bitset)
	{
		byte[]                result = null;
		int                idx = 0;
		int                idxByte = 0;
		int idx2;
		double d = 0;
    
		if ( bitset != null )
		{
			// length() is one more than the highest set bit. With bits 0 and 7 set it is 8, and
			// the array gets 2 bytes. The extra byte stays 0 whenever length() is a multiple of 8,
			// and an empty BitSet gives one zero byte. A round trip of {(byte) 0x81} through
			// convertByteArrayToBitSet therefore returns {(byte) 0x81, 0}.
			result = new byte[bitset.length()/8 + 1];
			idx = 0;
			idxByte = 0;
			while (idx < bitset.length())
			{
				d = 0;
				for (idx2 = 0; idx2 < 8; idx2++)
				{
					if (bitset.get(idx + idx2))
					{
						// The bit order is the same as in convertByteArrayToBitSet: offset idx2
						// within a group has weight 2^(7-idx2), so index 0 is the high bit of byte
						// 0. Reading past length() is harmless, because BitSet.get returns false
						// there.
						d = d + Math.pow( 2 , 7 - idx2 );
					}			
				}
				// The double is cast to int first and then to byte, so a sum of 129.0 becomes
				// -127, the byte 0x81.
				result[idxByte] = (byte) d;
				idx += 8;
				idxByte++;
			}
		}
		return result;
	}
	
	public static void parseServletQuery(String query, HashMap args)
	{
		if (query != null && args != null)
		{
			// StringTokenizer drops empty pieces, so "a=1&&b=2" yields two entries and no empty
			// key.
			StringTokenizer st = new StringTokenizer(query, DOC_SERVLET_ARG_SEPERATORCHAR);
			String pair = null ;
			String value = null ;
			String key = null ;
			String amp = "amp;";
			
	        while (st.hasMoreTokens())
	        {
	            pair = st.nextToken();
	            
	            // An encoded separator "&amp;" splits on its "&" and leaves a token starting with
	            // "amp;". Stripping that prefix makes "a=1&amp;b=2" parse the same as "a=1&b=2".
	            if (pair.startsWith(amp)) {
	            	pair = pair.substring(amp.length(), pair.length()); 
	            }
	            int idx = pair.indexOf(DOC_SERVLET_EQUALCHAR);
	            // idx < 1 covers both a pair with no '=' (-1) and one that starts with '=' (0).
	            // "flag" gives key "flag" with value "", and "=x" gives key "=x" with value "".
	            if ( idx < 1 )
	            {
	            	key = pair.trim();
	                value = "";
	            }
	            else
	            {
	            	// Only the text before the first '=' is the key, so "a=b=c" yields key "a"
	            	// with value "b=c". Keys are trimmed but never URL-decoded, and values are
	            	// trimmed before decoding.
	            	key = pair.substring(0, idx).trim();
	                value = pair.substring(idx+1, pair.length()).trim();
	                try
	                {
	                	// URLDecoder turns %xx sequences into UTF-8 text and '+' into a blank, so
	                	// "a%20b+c" becomes "a b c". A malformed sequence such as "%G1" throws
	                	// IllegalArgumentException, which is not caught here, so parsing stops
	                	// with the earlier pairs already in args.
	                	value = URLDecoder.decode( value, "UTF-8" );
	                }
	                catch (UnsupportedEncodingException e1)
	                {
	                	e1.printStackTrace();
	                }
	            }                
	                
	            // A later duplicate key replaces the earlier value. args is filled in place, and
	            // entries it already held under other keys stay.
	            args.put(key, value);
			}   		
		}
	}
	
	
	public static String buildStringFromArray(String[] array)
	{
		String result = null;
		StringBuffer sb = new StringBuffer();
		
		if ( array != null )
		{
			// Every item is followed by ";;" and the final pair is cut off afterwards: {"a","b"}
			// gives "a;;b". A null item is appended as "null".
			for (String item: array)
			{
				sb.append(item);
				sb.append(";;");
			}
			String temp = sb.toString();
			// An empty array leaves an empty buffer, and substring(0, -2) then throws
			// StringIndexOutOfBoundsException, so at least one element is needed. split(result,
			// ";;") recovers the items only if none contains ';' or is empty, and a single item
			// "a" gives null from split because ";;" no longer occurs.
			result = temp.substring(0, temp.length()- 2);
		}
		
		return result;
	}

	 /**
	   * Method getDirectoryInformation gets information about
	   * the directory whose name is passed in parameter.
	   * If a file list can be retrieved, this list is added to the
	   * returned information.
	   *
	   * @param  directoryName String containing the directory to check
	   * @return      String containing information about the directory
	   */
	 public static String getDirectoryInformation(String directoryName)
	 {
		 StringBuffer sb = new StringBuffer();
		 File                theDirectory = null;
		 File                theFile = null;
		 String[]      theFileList = null;

		 // A null or empty name gives the text "Directory name is null".
		 if (directoryName != null && directoryName.length() > 0)
		 {
			 theDirectory = new File(directoryName);
			 if (theDirectory != null)
			 {
				 // isDirectory is false for a path that does not exist, so such a path is reported
				 // as "is not directory;" rather than "does not exist;".
				 if (theDirectory.isDirectory())
				 {
					 // The report takes the form "<absolute path> is directory;exists;is
					 // readable;is writeable", then the line separator, then one line per entry
					 // from getFileInformation.
					 sb.append(theDirectory.getAbsolutePath() + " is directory;");
					 if (theDirectory.exists())
					 {
						 sb.append("exists;");             
						 if (theDirectory.canRead())
						 {
							 sb.append("is readable;");
							 if (theDirectory.canWrite())
							 {
								 sb.append("is writeable");
							 }
							 else
							 {
								 sb.append("is not writeable;");
							 }
						 }
						 else
						 {
							 sb.append("is not readable;");
						 }

						 sb.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
						 // list() returns null when the directory cannot be read. A null or empty
						 // listing both give " has no content;".
						 theFileList = theDirectory.list();
						 if (theFileList != null && theFileList.length > 0)
						 {
							 sb.append("Content of Directory " + theDirectory.getName() + " :");
							 sb.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
							 for (int idx=0; idx < theFileList.length; idx++)
							 {
								 if (theFileList[idx] != null && theFileList[idx].length() > 0)
								 {
									 // Each entry is resolved against the directory, not the
									 // working directory. Only one level is listed, and
									 // subdirectories show up as "<name> is not file;".
									 theFile = new File(theDirectory, theFileList[idx]);
									 sb.append(getFileInformation(theFile));
									 sb.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
								 }
							 }
						 }
						 else
						 {
							 sb.append(" has no content;");
						 }
					 }
					 else
					 {
						 sb.append(" does not exist;");
					 }
				 }
				 else
				 {
					 sb.append(theDirectory.getAbsolutePath() + " is not directory;");
				 }
			 }
			 else
			 {
				 sb.append("Directory is null ");
			 }
		 }
		 else
		 {
			 sb.append("Directory name is null");
		 }
		 return sb.toString();
	 }    
	 /**
	   * Method getFileInformation gets information about
	   * the file which is passed in parameter
	   *
	   * @param  theFile File
	   * @return      String containing information about the file
	   */
	   public static String getFileInformation(File theFile)
	   {
	      StringBuffer sb = new StringBuffer();
	             
	      if (theFile != null)
	      {
	         // isFile is false both for a missing path and for a directory, and both give "<name>
	         // is not file;". Only the name appears, not the full path.
	         if (theFile.isFile())
	         {
	            sb.append(theFile.getName() + " is file;");
	            if (theFile.exists())
	            {
	               sb.append("exists;");
	               // canRead and canWrite report the permissions of the current process, not of
	               // any other user.
	               if (theFile.canRead())
	               {
	                  sb.append("is readable;");
	                  if (theFile.canWrite())
	                  {
	                     sb.append("is writeable");
	                  }
	                  else
	                  {
	                     sb.append("is not writeable;");
	                  }
	               }
	               else
	               {
	                  sb.append("is not readable;");
	               }
	               
	            }
	            else
	            {
	               sb.append("does not exist;");
	            }
	         }
	         else
	         {
	            sb.append(theFile.getName() + " is not file;");
	         }
	      }
	      else
	      {
	         sb.append("File is null");
	      }
	      return sb.toString();
	   }
	   
	   
// ---------------------------------------------------------------------------
//repeatString
// ---------------------------------------------------------------------------
/**
*  Method repeatString repeats a given string repeatCount times.
*
*  @param src String to be repeated
*  @param repeatCount int count of repetitions
*  @return repeated String
*/
  public static String repeatString(String src, int repeatCount)
  {
     StringBuffer returnString =  new StringBuffer();
     int          intCount     =  repeatCount;
      
     // A count of 0 or less is raised to 1, so repeatString("ab", 0) gives "ab", not "", and
     // repeatString("ab", 3) gives "ababab". A null src is appended as the text "null" each time.
     if (intCount <= 0)
     {
        intCount = 1;
     }
    
     for (int idx = 0 ; idx < intCount; idx++)
     {
        returnString.append(src);
     }
    
     return returnString.toString();
  }
    
	// Resolves a class by name, reporting a missing class as NoClassDefFoundError
	static Class loadClass(String s)
    {
        Class cls;
		try {
			// Class.forName loads and initializes the named class through the class loader of this
			// class.
			cls = Class.forName(s);
		} catch (ClassNotFoundException e){				
			// A static field initializer cannot throw a checked exception, so
			// ClassNotFoundException is wrapped in the unchecked NoClassDefFoundError with the
			// original as its cause. Being an Error, it leaves a static initializer as it is,
			// without being wrapped in ExceptionInInitializerError.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
        return cls;
    }
}

//	end com.ibm.doc.base.DocBasics
