/*
 * Describes a host header record as an ordered array of named fields, each built with a name and
 * one or two numbers, which the constructor installs in the inherited field array and indexes by
 * name. After the base structure is created, initHeader fills the eye-catcher, a receive request,
 * the last-item flag and item number 1; the caller then sets the item length separately.
 */
package com.ibm.doc.mainframe.structures;

import com.ibm.doc.base.DocHField;
import com.ibm.doc.base.DocHStruc;

/**
 * This class defines the CICS header that precedes the SIB
 * in communications with the host.
 */
public class DocCICSHeader extends DocHStruc 
{
	
	// Fields in the header.
	public static final String EyeCatcher = "EyeCatcher";
	/**
	 * These name strings are the keys that the setters below pass to setFieldValue and
	 * setIntegerFieldValue to pick a field.
	 */
	public static final String Request = "Request";
	public static final String ItemNum = "ItemNum";
	public static final String ItemLen = "ItemLen";
	public static final String LastIndicator = "LastIndicator";
	public static final String Rsvd1 = "Rsvd1";
	public static final String TSQName = "TSQName";
	public static final String ItemsTotal = "ItemsTotal";
	public static final String TotalLen = "TotalLen";
	public static final String Rsvd2 = "Rsvd2";
	public static final String Retcode = "Retcode";
	public static final String CICSRc = "CICSRc";
	public static final String ItemNoTmp = "ItemNoTmp";
	public static final String Rsvd3 = "Rsvd3";

	// Constants
	public static final String REQ_RECV = "RECV";
	public static final String REQ_SEND = "SEND";
	/**
	 * Eight characters, matching the 8 given for the EyeCatcher field.
	 */
	public static final String EYE_CATCHER = "FSN_COMS";
	public static final String LAST = "1";
	
	// Defined fields as Array.
	private DocHField[] mCICSHeaderArray = new DocHField[]
	       {new DocHField(EyeCatcher,8),
	            new DocHField(Request,4),
	             new DocHField(ItemNum,6,2),
	              new DocHField(ItemLen,6,2),
	               new DocHField(LastIndicator,1),
	                new DocHField(Rsvd1,3),
	                 new DocHField(TSQName,8),
	                  new DocHField(ItemsTotal,6,2),
	                   new DocHField(TotalLen,8,2),
	                    new DocHField(Rsvd2,2),
	                     new DocHField(Retcode,8,2),
	                      new DocHField(CICSRc,8),
	                       new DocHField(ItemNoTmp,6,2),
	                        new DocHField(Rsvd3,54)
	       };

          
	//  Constructor 
    
    public DocCICSHeader(boolean isTestDriver)
    {
        super("DocCICSHeader",isTestDriver);
        mbTestdriver = isTestDriver;
        // The array must be assigned before buildHashtable runs, so the table is built over these
        // header fields.
        mFA = mCICSHeaderArray;
        buildHashtable();
    }
	
    
    /**
     * Sets the default values of the header.
     */    
    public void initHeader()
    {  
        // Set what we can,
        
        setEyeCatcher();
        // Both request setters write the same Request field, so a later setSendRequest call
        // replaces this value.
        setReceiveRequest();
        setLast();
        setItem1();
    }
    
    public void setItemLen(int len)
    {
    	// Set from the data length by the caller, for example the length of the SIB text placed
    	// after the header.
    	setIntegerFieldValue(ItemLen,len);
    }
    
    public void setEyeCatcher()
    {
        setFieldValue(EyeCatcher,EYE_CATCHER);
    }
    
    public void setReceiveRequest()
    {
        setFieldValue(Request,REQ_RECV);
    }
    
    public void setSendRequest()
    {
        setFieldValue(Request,REQ_SEND);
    }
    
    public void setLast()
    {
        setFieldValue(LastIndicator,LAST);
    }
    
    public void setItem1()
    {
    	setIntegerFieldValue(ItemNum,1);
    }


}
