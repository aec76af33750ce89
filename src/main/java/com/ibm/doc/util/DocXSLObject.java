/*
 * Reads the settings under an XSL configuration element for the DCF/HTML conversions. Stylesheet
 * filenames are found under the first Dcf2Html or Html2Dcf child and prefixed with the configured
 * XSL path; the file bytes are then read once and cached in fields. GML, HTML and DCF control tag
 * definitions are looked up through one shared helper, and each kind fills its own Hashtable on
 * first use. Other methods read the Namespace child, gather parameter attributes into a table, and
 * rebuild the CONFIGSECTION XML keeping only the user groups a caller belongs to.
 */
package com.ibm.doc.util;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

/**
 * @brief
 * <p>DOC XSL Element.<p> 
 */
public final class DocXSLObject extends DocXMLObject
{
	//tags in configuration files
	private static final String  XML_DCF2HTML_TAG = "Dcf2Html";
	private static final String  XML_HTML2DCF_TAG = "Html2Dcf";
	private static final String  XML_NAMESPACE_TAG = "Namespace";
	/**
	 * These two are public and name child elements whose attributes getx2yParms can gather when
	 * passed as its ops argument.
	 */
	public  static final String  XML_H2DPARMS_TAG = "H2dparms";
	public  static final String  XML_D2HPARMS_TAG = "D2hparms";
	private static final String  XML_STYELSHEET_TAG = "StyleSheet";
	private static final String  XML_GMLTAG_TAG = "GMLTag";
	private static final String  XML_HTMLTAG_TAG = "HTMLTag";
	private static final String  XML_DCFCONTROL_TAG = "DCFControl";
	private static final String  XML_CONFIGSECTION_TAG = "CONFIGSECTION";
	private static final String  XML_CONFIGSECTION_TAG0 = "<CONFIGSECTION>";
	private static final String  XML_CONFIGSECTION_TAG1 = "</CONFIGSECTION>";
	private static final String  XML_USERGROUP_TAG = "USERGROUP";
	private static final String  XML_UGROUP_NAME_ATTR = "name";
	private static final String  NS_URI = "uri";
	/**
	 * Cached stylesheet bytes; null until a load succeeds, so a failed load is tried again on the
	 * next call.
	 */
	private byte[] mDCFtoHTMLStyleSheet;
	private byte[] mHTMLtoDCFStyleSheet;
	/**
	 * Tag lookup tables, created on first lookup; an empty table tells getUserDefinedTag that it
	 * has not been filled yet.
	 */
	private Hashtable mGMLTagTable;
	private Hashtable mHTMLTagTable;
	private Hashtable mDCFControlTagTable; 
		
	public DocXSLObject(final DocXMLObject xmlobj)
	{
		super("XSL", xmlobj);
		final DocTracer doctrc = DocTracer.getInstance();
		if (doctrc != null)
		{
			doctrc.traceConstructor(this);
		}
		// All caches start null so each getter loads or builds its data on first call.
		mDCFtoHTMLStyleSheet = null;
		mHTMLtoDCFStyleSheet = null;
		mGMLTagTable = null;
		mHTMLTagTable = null;
		mDCFControlTagTable = null;
	}

	/**
	 * Returns the cached bytes after the first successful read; on an IOException it traces the
	 * error and returns null.
	 */
	public byte[]getDCF2HtmlStyleSheet()
	{
		if (mDCFtoHTMLStyleSheet == null)
		{
			final String style_sheet = getDCF2HtmlStyleSheetName();
			if (style_sheet != null)
			{
				try
				{
					mDCFtoHTMLStyleSheet = DocBasics.readBinaryFile(style_sheet);
					final StringBuffer bufr = new StringBuffer();
					bufr.append("getDCF2HtmlStyleSheet(): style sheet: ");
					DocTracer.getInstance().traceUser(this, bufr.toString());
				}
				catch (final IOException io_ex)
				{
					final StringBuffer bufr = new StringBuffer();
					bufr.append("getDCF2HtmlStyleSheet(): Error loading XSL file: ");
					bufr.append(style_sheet);
					bufr.append(" (");
					bufr.append(io_ex.toString());
					bufr.append(")");
					DocTracer.getInstance().traceError(this, bufr.toString());
				}
			}
			else
			{
				DocTracer.getInstance().traceError(this, "getDCF2HtmlStyleSheet(): Error : XSL filename is null or empty");
			}
		}
		return(mDCFtoHTMLStyleSheet);
	}

	/**
	 * @brief
	 * <p>Return DCF to HTML XSL Stylesheet.</p>
	 * 
	 * @return String
	 * Filename that hosts stylesheet or null if none found
	 */
	public String getDCF2HtmlStyleSheetName()
	{
		String result;
		
		result = null;
		// Only the first Dcf2Html element and its first StyleSheet child are used.
		final List obj_list = buildObjectList(XML_DCF2HTML_TAG);
		if (obj_list != null && obj_list.size() > 0)
		{
			final DocXMLObject dcf2html_obj = (DocXMLObject)obj_list.get(0);
			final List stylesheet_list = dcf2html_obj.buildObjectList(XML_STYELSHEET_TAG);
			if (stylesheet_list != null && stylesheet_list.size() > 0)
			{
				final String filename = ((DocXMLObject)stylesheet_list.get(0)).getElement();
				final StringBuffer bufr = new StringBuffer();
				// The XSL path and filename are joined with no separator added, so "/xsl/" plus
				// "d2h.xsl" gives "/xsl/d2h.xsl"; the path must end with its own separator.
				bufr.append(DocConfigObject.getInstance().getXSLPath());
				bufr.append(filename);			
				result = bufr.toString();
			}
		}
		//tracing
		final StringBuffer bufr = new StringBuffer();
		bufr.append("getDCF2HtmlStyleSheetName(): XSL file = ");
		bufr.append('\'');
		bufr.append(result);
		bufr.append('\'');
		DocTracer.getInstance().traceUser(this, bufr.toString());
		
		return(result);
	}
	
	public String getNamespaceName()
	{
		String result;
		
		result = null;
		DocXMLObject namespace_obj = null;
		// Returns the text of the Namespace child, or null when there is no such child.
		namespace_obj = getChildObject(this, XML_NAMESPACE_TAG);
		if (namespace_obj != null)
		{
			result = namespace_obj.getElement();
		}
		return(result);
	}

	/**
	 * Every attribute of every child of the element named by ops becomes a key/value entry in the
	 * result. Entries that come later overwrite earlier ones with the same key, so H2dparms with
	 * children p a="1" and q b="2" a="3" yields {a=3, b=2}. When the element is missing, the
	 * result is an empty table and never null.
	 */
	public Hashtable getx2yParms(final String ops)
	{
		final Hashtable parms = new Hashtable();
		final DocTracer doctrc = DocTracer.getInstance();
		int i, j, k;
		DocXMLObject x2yparms_obj = null;
		String key = null;
		String value = null;
		
		x2yparms_obj = getChildObject (this, ops);
				
		if (x2yparms_obj != null) 
		{		
			final StringBuffer bufr = new StringBuffer();
			bufr.append("x2yparms found for ");
			bufr.append(ops);
			doctrc.traceUser(this, bufr.toString());
			k = x2yparms_obj.getChildNumber();
			doctrc.traceUser(this, "Parms: ");
			for (i=0;i<k;i++)
			{
				DocXMLObject child =  x2yparms_obj.getChildObject(i);
				int nmb = child.getAttribNumber();
				for (j = 0; j < nmb; j++)
				{
					key = child.getAttribName(j);
					value = child.getAttributeValue(key);
					final StringBuffer buffer = new StringBuffer();
					buffer.append(key);
					buffer.append('=');
					buffer.append(value);
					doctrc.traceUser(this, buffer.toString());
					parms.put(key, value);
				}
			}	
		}
		else
		{
			doctrc.traceUser(this, "h2dparms not found");
		}
		
		return(parms);
	}
	
	public String getNamespaceURI()
	{
		String result;
		
		result = null;
		DocXMLObject namespace_obj = null;
		// Reads the uri attribute of the same Namespace child that getNamespaceName uses; null
		// when that child is missing.
		namespace_obj = getChildObject(this, XML_NAMESPACE_TAG);
		if (namespace_obj != null)
		{
			result = namespace_obj.getAttributeValue(NS_URI);
		}
		return(result);
	}
	
	public DocXMLObject getDCFControlObject(final String dcf_control_tag)
	{
		if (mDCFControlTagTable == null)
		{
			// Each tag kind keeps its own table, so GML, HTML and DCF control lookups never share
			// entries.
			mDCFControlTagTable = new Hashtable();
		}
		return(getUserDefinedTag(XML_DCFCONTROL_TAG, dcf_control_tag, mDCFControlTagTable));
	}
	
	/**
	 * @brief
	 * <p>Return DCF to HTML GML Tag object, or null.</p>.
	 * 
	 * @param gml_tag_name GML Tag.
	 * 
	 * @return DocXMLObject
	 * The GML object (or null if it does not exist).
	 */
	public DocXMLObject getGMLTagObject(final String gml_tag_name)
	{
		if (mGMLTagTable == null)
		{
			mGMLTagTable = new Hashtable();
		}
		return(getUserDefinedTag(XML_GMLTAG_TAG, gml_tag_name, mGMLTagTable));
	}
	
	/**
	 * @brief
	 * <p>Return HTML to DCF HTML Tag object, or null.</p>.
	 * 
	 * @param html_tag_name HTML Tag.
	 * 
	 * @return DocXMLObject
	 * The HTML object (or null if it does not exist).
	 */
	public DocXMLObject getHTMLTagObject(final String html_tag_name)
	{
		if (mHTMLTagTable == null)
		{
			mHTMLTagTable = new Hashtable();
		}
		return(getUserDefinedTag(XML_HTMLTAG_TAG, html_tag_name, mHTMLTagTable));
	}
	
	public byte[] getHtml2DCFStyleSheet()
	{
		if (mHTMLtoDCFStyleSheet == null)
		{
			final String style_sheet = getHtml2DCFStyleSheetName();
			// Here an empty name is rejected as well as a null one; both cases trace an error and
			// return null.
			if (style_sheet != null && style_sheet.length() > 0)
			{
				try 
				{
					mHTMLtoDCFStyleSheet = DocBasics.readBinaryFile(style_sheet);
					final StringBuffer bufr = new StringBuffer();
					bufr.append("getHtml2DCFStyleSheet(): style sheet: ");
					DocTracer.getInstance().traceUser(this, bufr.toString());
				}
				catch (final IOException io_ex)
				{
					final StringBuffer bufr = new StringBuffer();
					bufr.append("getHtml2DCFStyleSheet(): Error loading XSL file: ");
					bufr.append(style_sheet);
					bufr.append(" (");
					bufr.append(io_ex.toString());
					bufr.append(")");
					DocTracer.getInstance().traceError(this, bufr.toString());
				}
			}
			else
			{
				DocTracer.getInstance().traceError(this, "getHtml2DCFStyleSheet(): Error : XSL filename is null or empty");
			}
		}
		return(mHTMLtoDCFStyleSheet);
	}

	/**
	 * @brief
	 * <p>Return HTML to DCF XSL Stylesheet.</p>
	 * 
	 * @return String
	 * Filename that hosts stylesheet or null if none found
	 */
	public String getHtml2DCFStyleSheetName()
	{
		String result;
		
		result = null;
		// The HTML-to-DCF lookup follows the same rule: first Html2Dcf element, first StyleSheet
		// child, XSL path prefixed.
		final List obj_list = buildObjectList(XML_HTML2DCF_TAG);
		if (obj_list != null && obj_list.size() > 0)
		{
			final DocXMLObject html2dcf_obj = (DocXMLObject)obj_list.get(0);
			final List stylesheet_list = html2dcf_obj.buildObjectList(XML_STYELSHEET_TAG);
			if (stylesheet_list != null && stylesheet_list.size() > 0)
			{
				final String filename = ((DocXMLObject)stylesheet_list.get(0)).getElement();
				final StringBuffer bufr = new StringBuffer();
				bufr.append(DocConfigObject.getInstance().getXSLPath());
				bufr.append(filename);
				result = bufr.toString();
			}
		}
		//tracing
		final StringBuffer bufr = new StringBuffer();
		bufr.append("getHtml2DCFStyleSheetname(): XSL file = ");
		bufr.append(result);
		DocTracer.getInstance().traceUser(this, bufr.toString());
		
		return(result);
	}
	/**
	 * @brief generic method to process
	 * @param hash_node_nm Node name to find
	 * @param item_key_str key string to search on
	 * @param item_table Hashtable to  search 
	*/
	private DocXMLObject getUserDefinedTag(final String hash_node_nm, final String item_key_str, Hashtable item_table)
	{
		DocXMLObject xml_obj;
		
		xml_obj = null;
		// A null or empty key returns null and leaves the table untouched.
		if (item_key_str != null && item_key_str.length() > 0)
		{
			// On the first real lookup the table is filled from the children of the first
			// hash_node_nm element, keyed by tag name. If that element is missing or has no
			// children, the table stays empty and this scan repeats on every call.
			if (item_table.isEmpty())
			{
				final List item_list = buildObjectList(hash_node_nm);
				if (item_list != null && item_list.size() > 0)
				{
					//... tag list found, populate table for next time
					final DocXMLObject item_obj = (DocXMLObject)item_list.get(0);
					for (int i = 0; i < item_obj.getChildNumber(); i++)
					{
						final DocXMLObject obj = item_obj.getChildObject(i);
						// When two children share a tag name, the later one replaces the earlier
						// in the table, and the returned object is also the last match.
						item_table.put(obj.getTagName(), obj);
						//set return value (if tag name is match found)
						if (item_key_str.equals(obj.getTagName()))
						{
							xml_obj = obj;
						}
					}
				}
			}
			else
			{
				// Once filled, the table is never rebuilt, so later changes to the XML are not
				// seen here.
				xml_obj = (DocXMLObject)item_table.get(item_key_str);
			}
		}
		
		return(xml_obj);
	}

	/**
	 * @brief
	 * <p>Return the <CONFIGSECTION> child</p>
	 * 
	 * @return DocXMLObject
	 * The config section child object
	 */
	public DocXMLObject getConfigSection()
	{
		// Returns the CONFIGSECTION child itself, or whatever getChildObject yields when it is
		// absent.
		return(getChildObject(this, XML_CONFIGSECTION_TAG));
	}

	/**
	 * Rebuilds the CONFIGSECTION as XML text for the given user groups. A CONFIGSECTION child must
	 * exist and its serialized text must contain the closing tag; otherwise indexOf gives -1 or
	 * obj is null and an exception is thrown.
	 */
	public String getConfigSectionByUsergroup(final String[] ugroup_list, final boolean unsafe_group)
	{
		final DocTracer doctrc = DocTracer.getInstance();
		DocXMLObject obj = null;
		final StringBuffer config_section = new StringBuffer();
		int i;
		String start_tag;
		doctrc.traceUser(this, "getConfigSectionByUsergroup");
		obj = getChildObject(this, XML_CONFIGSECTION_TAG);
		final String data = obj.getXML(false, false);
		int index = data.indexOf(XML_CONFIGSECTION_TAG1);
		// Everything before the first closing tag is used as the opening text; child markup is
		// appended to it below.
		start_tag = data.substring(0, index);
		if (unsafe_group == true)
		{
			// Drops the last character of the opening text and adds the attribute, so
			// "<CONFIGSECTION>" becomes "<CONFIGSECTION unsafe="Y">".
			config_section.append(start_tag.substring(0, start_tag.length()-1));
			config_section.append(" unsafe=\"Y\">");
		}
		else
		{
			config_section.append(start_tag);
		}
		doctrc.traceUser(this, "startTag="+start_tag);
		int count1 = obj.getChildNumber();
		int count2 = ugroup_list.length;
		for (i=0;i<count1;i++)
		{
			DocXMLObject child_obj = obj.getChildObject(i);
			String tag = child_obj.getTagName();
			doctrc.traceUser(this,"Child tagname="+tag);
			// A USERGROUP child is replaced by its own children when its name attribute equals any
			// entry of ugroup_list; groups with no match are left out entirely.
			if (tag.equals(XML_USERGROUP_TAG))
			{
				String ugroup = child_obj.getAttributeValue(XML_UGROUP_NAME_ATTR);
				doctrc.traceUser(this,"Child groupname="+ugroup);
				// Each matching list entry copies the group's children again, so a name listed
				// twice appears twice in the output.
				for (int j=0;j<count2;j++)
				{
					if (ugroup.equals(ugroup_list[j]))
					{
						int count3 = child_obj.getChildNumber();
						for (int k=0;k<count3;k++)
						{
							config_section.append(child_obj.getChildObject(k).getXML(true, false));
						}
					}
				}
			}
			else
			{
				// Children other than USERGROUP are copied unchanged, in their original order.
				config_section.append(child_obj.getXML(true, false));
			}	
		}
		// The closing tag is written last so the output is again a single well-formed
		// CONFIGSECTION element.
		config_section.append(XML_CONFIGSECTION_TAG1);
		final String result = config_section.toString();
		doctrc.traceUser(this, "Returning"+result);
		return(result);
	}
}
