/*
 * Represents a Label XML node whose attributes give an id, font, accelerator, key mnemonic, height
 * and width, and whose content is the label text. String attributes are returned as read, and the
 * mnemonic becomes the code of its first character. Height and width are parsed through one shared
 * helper that falls back to -1. getLabel prefers the element text, otherwise serialises the first
 * child object, and then passes the result through DocBasics.fixUnicodeChars.
 */
package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.commons.logging.DocTracer;

/**
 * Internal representation of National Language Support label (text, menupopups, labels) XML Object
 *
 * This class represents the NLS XML node with same name.
 * 
 */
public class DocNLSLabelObject extends DocXMLObject
{
	// XML object definitions
	
	private static final String XML_ACCELERATOR_ITEM = "accelerator";
	private static final String XML_FONT_ITEM        = "font";
	private static final String XML_ID_ITEM          = "id";
	private static final String XML_KEY_MNEMONIC_ITEM= "keymnem";
	private static final String XML_HEIGHT_ITEM      = "height";
	private static final String XML_WIDTH_ITEM       = "width";

	/**
	 * 
	 * Constructor for DocNLSLabelObject
	 * 
	 * @param parentObject 
	 * 
	 */
	public DocNLSLabelObject(final DocXMLObject parentObject)
	{
		super("Label", parentObject);
		final DocTracer tracer = DocTracer.getInstance();
		tracer.traceConstructor(this);
	}

	
	
	public final String getAccelerator()
	{
		return getAttributeValue(XML_ACCELERATOR_ITEM);
	}
	
	
	public final String getFont()
	{
		return getAttributeValue(XML_FONT_ITEM);
	}
	
	
	public final String getId()
	{
		return getAttributeValue(XML_ID_ITEM);
	}

	
	
	public int getKeyMnemonic()
	{
		int xValue = 0;
		String strValue = getAttributeValue(XML_KEY_MNEMONIC_ITEM);
		if (strValue != null && strValue.length() > 0)
		{
			// Only the first character counts, widened to its int code, so "Save" gives 83. A
			// missing or empty attribute leaves 0.
			xValue = strValue.charAt(0);
		}
		return xValue;
	}
	
	
	
	
	public final String getLabel()
	{
		String xResult  = getElement();
		if (xResult == null || xResult.length() == 0)
		{
			// Used when the label has no text of its own. If there is also no child, the result
			// passed on stays null or empty.
			final DocXMLObject xLabelObj = getChildObject(0);
			if (xLabelObj != null)
			{
				xResult = xLabelObj.getXML(true, false);
			}
		}
		//Create the escaped version here
		return DocBasics.fixUnicodeChars(xResult);
	}
	
	
	public final int getHeight()
	{
		return getNumAttribute(XML_HEIGHT_ITEM);
	}
	
	
	
	
	
	
	private int getNumAttribute(final String attributeName)
	{
		// -1 is returned for a missing, empty or non-numeric value such as "12px", because the
		// parse exception is swallowed. "40" gives 40.
		int xValue = -1;
		String strValue = getAttributeValue(attributeName);
		if (strValue != null && strValue.length() > 0)
		{
			try
			{
				xValue = Integer.parseInt(strValue);
			}
			catch (final NumberFormatException e)
			{
			}
		}
		return xValue;	
	}
	
	
	
	public final int getWidth()
	{
		return getNumAttribute(XML_WIDTH_ITEM);
	}
	
	
	

}
