package com.ibm.doc.mainframe.structures;

import com.ibm.doc.base.DocHField;
import com.ibm.doc.base.DocHStruc;

import java.util.StringTokenizer;

public class DocSIBParmStruc extends DocHStruc
{
	public static final String ATTR_PREFIX = "Parm";

	// attributes
	public static final String ParmName = "ParmName";
	public static final String ParmArg = "ParmArg";
	public static final String ParmRsvd02 = "ParmRsvd02";
	public static final String ParmUser = "ParmUser";
	public static final String ParmSystem = "ParmSystem";
	public static final String ParmPDP = "ParmPDP";
	public static final String ParmRsvd1 = "ParmRsvd1";
	public static final String ParmOptional = "ParmOptional";
	public static final String ParmRsvd2 = "ParmRsvd2";
	public static final String ParmSearch = "ParmSearch";
	public static final String ParmPVP = "ParmPVP";
	public static final String ParmDCP = "ParmDCP";
	public static final String ParmError = "ParmError";
	public static final String ParmNodi = "ParmNodi";
	public static final String ParmProt = "ParmProt";
	public static final String ParmCondProt = "ParmCondProt";
	public static final String ParmDark = "ParmDark";
	public static final String ParmStrip = "ParmStrip";
	public static final String ParmNoMerge = "ParmNoMerge";
	public static final String ParmArray = "ParmArray";
	public static final String ParmRsvd3 = "ParmRsvd3";
	public static final String ParmRsvd4 = "ParmRsvd4";
	public static final String ParmAttrMerge = "ParmAttrMerge";
	public static final String ParmModifPDP = "ParmModifPDP";
	public static final String ParmRsvd7 = "ParmRsvd7";
	public static final String ParmRsvd8 = "ParmRsvd8";
	public static final String ParmForm = "ParmForm";
	public static final String ParmValueLen = "ParmValueLen";
	public static final String ParmValue = "ParmValue";
	
	//	max len for value field
	public static final int MAX_VALUELEN = 60;
	
	public static final String ATTR_TRUE = "1";
	public static final String ATTR_FALSE = " ";

	private DocHField[] mSIBParmArray =
		{
		new DocHField(ParmName, 10),
		new DocHField(ParmArg, 1, 3),
		new DocHField(ParmRsvd02, 1, 3),
		new DocHField(ParmUser, 1, 3),
		new DocHField(ParmSystem, 1, 3),
		new DocHField(ParmPDP, 1, 3),
		new DocHField(ParmRsvd1, 1, 3),
		new DocHField(ParmOptional, 1, 3),
		new DocHField(ParmRsvd2, 1, 3),
		new DocHField(ParmSearch, 1, 3),
		new DocHField(ParmPVP, 1, 3),
		new DocHField(ParmDCP, 1, 3),
		new DocHField(ParmError, 1, 3),
		new DocHField(ParmNodi, 1, 3),
		new DocHField(ParmProt, 1, 3),
		new DocHField(ParmCondProt, 1, 3),
		new DocHField(ParmDark, 1, 3),
		new DocHField(ParmStrip, 1, 3),
		new DocHField(ParmNoMerge, 1, 3),
		new DocHField(ParmArray, 1, 3),
		new DocHField(ParmRsvd3, 1, 3),
        new DocHField(ParmRsvd4, 1, 3),
		new DocHField(ParmAttrMerge, 1, 3),
		new DocHField(ParmModifPDP, 1, 3),
		new DocHField(ParmRsvd7, 1, 3),
        new DocHField(ParmRsvd8, 8),	
		new DocHField(ParmForm, 1),
		new DocHField(ParmValueLen, 2, 2),
		new DocHField(ParmValue, MAX_VALUELEN)};
		
	/**
	 *	construct object with zero.
	 */
    public DocSIBParmStruc(boolean pbTest)
    {
    
        super("DocSIBParmStruc", pbTest);
        
        mbTestdriver = pbTest;
        
        this.mFA = mSIBParmArray;
        
        buildHashtable();
        
    }
    
    /**
     *	set the name and value of the parameter in the structure
     *	@param      psName         name of the parameter
     *	@param      psValue        value of the parameter
     */
    public void setParm( String psName, String psValue ) {
    	createStruc();	// just to clear content ...
    	setFieldValue( ParmName, psName );
    	setFieldValue( ParmValue, psValue );
    	setFieldValue( ParmForm, ATTR_FALSE );
    	setIntegerFieldValue( ParmValueLen, Math.min(psValue.length(), MAX_VALUELEN) );
    }
    
    public void setAttrProtect() {
    	setFieldValue( ParmProt, "1" );
    }
    
    public void setAttrDark() {
    	setFieldValue( ParmDark, "1" );
    }
    
    /**
     * Sets attributes given in String as semicolon separated list.
     */
    public void setAttributes( String psAttributes ) {
    	String[] lAttr = makeStringArrayFromString( psAttributes );
    	for (int i = 0; i < lAttr.length; i++) {
			setAttribute( lAttr[i] );
		}
    }
    
    /**
     *	return the name of the parameter without blanks at the end
     * 	@return	returns the name of the parameter
     */
    public String getParmName(){
    	return this.getFieldValue(ParmName).trim();
    }
    
    /**
      *  return the value of the parameter, cut to its stored length
      *  (trimmed if no length is stored)
      *  @return	returns the value of the parameter
      */
     public String getParmValue(){
    	String lValue = getFieldValue(ParmValue);
    	int lLen = getIntegerFieldValue(ParmValueLen);
		if (lLen == 0) {
			lValue = lValue.trim();
		} else {
			lValue = lValue.substring( 0, lLen );
		}
    	return lValue;
     }
    
    /**
     *	creates String array of Strings given as semicolon-separated items in one String.
     *	@param psInput input String
     *	@return the output string array
     */
    protected String[] makeStringArrayFromString( String psInput )
    {
        String[] lReturn = null;
        StringTokenizer lST;
        int liTokensCount;
        int i = 0;
        
        lST = new StringTokenizer( psInput, ";;" );
        liTokensCount = lST.countTokens();
        lReturn =  new String[liTokensCount];
        
        while ( lST.hasMoreTokens() ) {
            lReturn[ i ] = lST.nextToken();
        	i++;
        } 
        
        return lReturn;
    }
    
    /**
     *	sets an attribute in the SIBParameter.
     *	@param      psAttr		The attribute to be set.
     */
    public void setAttribute( String psAttr )
    {
        setFieldValue(ATTR_PREFIX+psAttr, ATTR_TRUE);
    }

}
