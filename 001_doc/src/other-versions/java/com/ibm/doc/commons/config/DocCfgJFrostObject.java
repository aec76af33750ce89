package com.ibm.doc.commons.config;

import com.ibm.doc.base.DocXMLObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Manage the JFrost element 
 * <JFrost>
 *	<AddendaDictionary/>
 * 	<MaxNumberOfCorrectSuggestions/>
 *	<IgnoreTokenTypeList>
 *		<IgnoreTokenType enable="Y">
 * 			<TOKEN_TYPE></TOKEN_TYPE>
 * 		</IgnoreTokenType>
 *	</IgnoreTokenTypeList>
 * </JFrost>
 */
public final class DocCfgJFrostObject extends DocXMLObject {

	// Attributes values
	private static final String XML_ADDENDADICTIONARY_TAG = "AddendaDictionary";
	private static final String XML_MAXNUMBEROFCORRECTSUGGESTIONS_TAG = "MaxNumberOfCorrectSuggestions";
	private static final String XML_IGNORETOKENTYPELIST_TAG = "IgnoreTokenTypeList";
	private static final String XML_IGNORETOKENTYPE_TAG = "IgnoreTokenType";
	private static final String XML_JFROSTSUPPORT_TAG = "JFrostSupport";
	private static final String XML_LEXANALYZERLANGUAGECODE_TAG = "LexAnalyzerLanguageCode";	

	/**
	 * Constructor
	 * @param pParentObject - the parent object
	 */
	public DocCfgJFrostObject(DocXMLObject pParentObject) {
		super("JFrost", pParentObject);
	}


	/**
	 * Common private get list of "token types" that match the requested type
	 * @param pEnabledValue - Enabled = Y  or Disabled -N or don't care
	 * @return an array containing the enabled or disabled "token types" (String)
	 */
	private String[] buildIgnoreTokenTypeList ( String pEnabledValue ){
		String[] vIgnoreTokenTypeList = null;
		List vTokenTypeObjectList = this.buildObjectList(XML_IGNORETOKENTYPE_TAG);
		if (vTokenTypeObjectList != null ){
			List vStringList = new ArrayList (1);
			DocXMLObject vXMLTokenType = null;
			String vEnabledValue = null;

			for (int vIndex=0; vIndex < vTokenTypeObjectList.size(); vIndex++ ){
				vXMLTokenType = (DocXMLObject)vTokenTypeObjectList.get(vIndex);
				vEnabledValue = vXMLTokenType.getAttributeValue("enable");
				if (pEnabledValue == null ) {
					vStringList.add (vXMLTokenType.getElement());
				} else if ( (vEnabledValue != null) && (vEnabledValue.equals(pEnabledValue))) {
					vStringList.add (vXMLTokenType.getElement());
				}
			}

			vIgnoreTokenTypeList = new String[vStringList.size()];
			for (int vIndex = 0 ; vIndex < vStringList.size(); vIndex++ ){
				vIgnoreTokenTypeList[vIndex] = (String) vStringList.get(vIndex);
			}
		}

		return vIgnoreTokenTypeList;
	}

	/**
	 * Enable or disable a specific token type
	 * @param pTokenType - the token type to enable or disable
	 * @param mbEnable - true to enable, false to disable
	 * @return true if the token type was found and set 
	 */
	public boolean enableIgnoreTokenType(String pTokenType, boolean mbEnable) {
		boolean bTokenTypeFound = false;

		List vTokenTypeObjectList = this.buildObjectList(XML_IGNORETOKENTYPE_TAG);
		if (vTokenTypeObjectList != null ){
			boolean bFound = false;
			int vIndex = 0;
			DocXMLObject vTokenTypeObject = null;
			while (( bFound == false ) && ( vIndex < vTokenTypeObjectList.size()) ){
				vTokenTypeObject = (DocXMLObject)vTokenTypeObjectList.get(vIndex);

				if (vTokenTypeObject.getElement().equals((pTokenType))){
					bFound  = true;
					if (mbEnable == true) {
						vTokenTypeObject.setAttribute("enable", "Y");
						bTokenTypeFound = true;
					}
					else {
						vTokenTypeObject.setAttribute("enable", "N");
						bTokenTypeFound = true;
					}
				}
				vIndex += 1;
			}

		}


		return bTokenTypeFound;
	}
	
	public String getAddendaDictionary(){
		return DocXMLObject.getElementFromChild(this,XML_ADDENDADICTIONARY_TAG);
		
	}
	
 
	/**
	 * Get the list of enabled and disabled token types
	 * @return an array containing the token types (String)
	 */
	public String[] getIgnoreTokenTypeList (){
		return buildIgnoreTokenTypeList (null);
	}

	/**
	 * Get the list of disabled token types
	 * @return an array containing the disabled token types (String)
	 */
	public String[] getIgnoreTokenTypeListDisabled (){
		return buildIgnoreTokenTypeList("N");
	}

	/**
	 * Get the list of enabled token types
	 * @return an array containing the enabled token types (String)
	 */
	public String[] getIgnoreTokenTypeListEnabled (){
		return buildIgnoreTokenTypeList("Y");
	}

	/**
	 * Get the maximum number of correction suggestions
	 * @return the configured value, or 5 if missing, not numeric or not positive
	 */
	public int getMaxNumberOfCorrectSuggestions(){
		// The -1 is always overwritten, so it is never returned. "0" or "-2" give 5, as does text
		// with spaces such as " 3", which fails to parse.
		int vResult = -1;
		
		String vValue = DocXMLObject.getElementFromChild(this,XML_MAXNUMBEROFCORRECTSUGGESTIONS_TAG);
		if ( vValue != null && vValue.length()>0) {
			try {
				vResult = Integer.valueOf(vValue, 10).intValue();
				// if property not positive, set default
				if (vResult <= 0){
					vResult = 5;
				} 
			} catch (Exception vException) {
				vResult = 5;	
			}
		} else {
			vResult = 5;	
		}
		return vResult;
		
	}
	/**
	 * Get the language code of the lexical analyzer
	 * @return the configured language code, or "en" if not set
	 */
	public String getLexAnalyzerLanguageCode(){
		String vResult = null;
		
		vResult = DocXMLObject.getElementFromChild(this, XML_LEXANALYZERLANGUAGECODE_TAG);
		
		// Only null or empty text falls back to "en"; a blank value is returned as is.
		if ( vResult == null || vResult.length()<=0) {
			vResult ="en";	
		}
		return vResult;
	}
	
	/**
	 * Is JFrost enabled ?
	 * @return false only if the "enable" attribute is "N"
	 */
	public boolean isEnabled(){
		// A missing attribute, "n", or any text other than exactly "N" counts as enabled.
		boolean bFound = true;

		String vValue = getAttributeValue("enable");
		if ( (vValue != null ) && (vValue.equals ("N") ) ){
			bFound = false;
		}

		return bFound;
	}
	
	
	public void  setAddendaDictionary(String pAddendaDictionary){
		DocXMLObject.setElementToChild(this,XML_ADDENDADICTIONARY_TAG, pAddendaDictionary);
	}

	public void  setEnabled(boolean pEnabled) {
		int vResult = 1;
		if (pEnabled){
			setAttribute("enable", "Y",true);
		} else {
			setAttribute("enable", "N",true);
		}
	}

	/**
	 * Negative values are ignored. Zero is stored, but getMaxNumberOfCorrectSuggestions() reads it
	 * back as 5.
	 */
	public void setMaxNumberOfCorrectSuggestions (int pValue){
		if (pValue>= 0) {
			try {
				DocXMLObject.setElementToChild(this, XML_MAXNUMBEROFCORRECTSUGGESTIONS_TAG, new Integer(pValue).toString());
			} catch (Exception e) {
				// already checked doesn't occur
			}
		}
		
	}
	
	/**
	 * The value is stored as given; an empty one reads back as "en".
	 */
	public void setLexAnalyzerLanguageCode(String pValue){
		//TODO check values?
				
		DocXMLObject.setElementToChild(this, XML_LEXANALYZERLANGUAGECODE_TAG, pValue);
		
	}
	
}
