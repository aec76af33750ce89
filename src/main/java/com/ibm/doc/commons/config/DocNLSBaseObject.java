package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocXMLObject;
import com.ibm.doc.base.NLSResourcePool;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.Hashtable;
import java.util.List;

public final class DocNLSBaseObject extends DocXMLObject
{
	private static final String XML_ATTRIB_ID = "id";
	
	private static final String XML_MESSAGES_FRAME_TAG = "Messages";
	private static final String XML_MESSAGE_TAG = "Msg";
	private static final String XML_STRINGS_FRAME_TAG = "Strings";
	private static final String XML_STRING_TAG = "String";
	
	private static final String XML_TOOLTIPS_FRAME_TAG = "Tooltips";
	private static final String XML_TOOLTIP_TAG = "Tooltip";

	private static final String XML_ATTRIB_LANG = "lang";
	

	private static final String XML_LABELS_FRAME_TAG = "Labels";
	
	// internal variables
	private Hashtable mStringTable;
	private Hashtable mMsgTable;
	private Hashtable mLabelTable;
	private Hashtable mTooltipsTable;

	
	 public DocNLSBaseObject()
	{
		
	
	}
    
	 
	    public DocNLSBaseObject(DocXMLObject parent)
		{
			 super("DocNLS", parent);
			 DocTracer.getInstance().traceConstructor(this);	

          // clear the internal tables
			 mStringTable = null;
			 mLabelTable = null;
			 mMsgTable = null;  
			
		}
	 
	 
	
	 /**
	  * Fills resultTable with every id-to-text pair under the first constantsName element and
	  * returns the text for id, or null. A repeated id overwrites the earlier one, both in the
	  * table and in the result. resultTable must be non-null whenever matching children exist.
	  */
	 private String getChildValueFromId(String constantsName, 
				String childName,
				String id, 
				Hashtable resultTable) 
		{
			String result = null;
			// get the correct list and fill the table
			List vList = buildObjectList(constantsName);
			if ( vList != null && vList.size() > 0 )
			{
				List childList = ((DocXMLObject) vList.get(0)).buildObjectList(childName);
				if ( childList != null )
				{
					for ( int i = 0; i < childList.size(); i++ )
					{
						DocXMLObject childObj = (DocXMLObject) childList.get(i);
						String thisId = childObj.getAttributeValue(XML_ATTRIB_ID);
						if ( thisId != null )
						{
							String cVal = childObj.getElement();
							resultTable.put(thisId, cVal);
							if ( thisId.equals(id) )
								result = cVal;
						}
					}
				}
			}
			return result;
		}
	
	

		//
		// get the language ID
		//
		public final String getLanguageID()
		{
			return getAttributeValue(XML_ATTRIB_LANG);
		}

		//
		// get message (does not contain place_holders)
		//
		public String getMessage(String msgID)
		{
			// This overload always asks the pool for English ("en"), whatever getLanguageID()
			// returns.
			return NLSResourcePool.getInstance().getMessage("en", msgID, null);
		}

		//
		// get string from the resource pool
		//
		public String getString( String strID)
		{
			return NLSResourcePool.getInstance().getString(strID);
		}

		//
		// get message.  The 'params' parameter
		// contains Strings which will replace the place_holders.  The place_holders
		// looks like {n} (i.e.: "My age is {0}, his age is {1}")
		//
		public String getMessage(String msgID,String[] params)
		{
			return NLSResourcePool.getInstance().getMessage(msgID, params);
		}

		

		/**
		 * Returns true if the string contains place holders
		 */
		private boolean containsPlaceHolders(String str)
		{
			// True only for '{' followed by a digit and not preceded by a single quote. For
			// example, "age {0}" gives true, while "'{0}", "{x}" and a trailing "{" give false.
			// str must not be null.
			boolean result = false;
			// scan the string, look for the { bracket
			int pos = str.indexOf('{');
			while (pos >= 0 && !result)
			{
				// if the bracket is not the last character
				if (pos < str.length() - 1)
				{
					// get the next char
					char nextChar = str.charAt(pos);
					if (pos == 0 || (pos > 0 && str.charAt(pos - 1) != '\''))
					{
						nextChar = str.charAt(pos + 1);
						if (nextChar >= '0' && nextChar <= '9')
							result = true;
					}
				}
				pos = str.indexOf('{', pos + 1);
			}
			
			return result;
		}
	

	
}
