/*
 * Extends the DocSIB2Struc header with a list of DocSIBParmStruc records that follow it in the
 * output string. Parameters enter only through addParmInStructure, which appends the record and
 * raises the header's parameter count and data length by that record's length. The Hashtable
 * constructor builds a request from posted form entries: user id, password, item, request, return
 * URL, host nickname and name/value variable pairs. getStringData returns the header text followed
 * by each parameter's text in the order the parameters were added.
 */
package com.ibm.doc.clientapi;

import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.mainframe.structures.DocSIBParmStruc;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DocSIB3Struc extends DocSIB2Struc{
	public static final String DOCSIB3 = "DOCSIB3";
	public static final String ASF_REQUEST_PARM = "DXBFNCT";
	public static final String ASF_ITEM_PARM = "DXBRCID";
	public static final String POST_DATA_PARM = "docdata";
	public static final String POST_REQUEST_PARM = "docreq";
	public static final String POST_RETURL_PARM = "docreturl";
	public static final String POST_ITEM_PARM = "docitem";
	/**
	 * A variable arrives as two entries sharing one suffix: docvn_<suffix> holds its name and
	 * docvv_<suffix> holds its value.
	 */
	public static final String POST_VARNAME_PREFIX = "docvn_";
	public static final String POST_VARVALUE_PREFIX= "docvv_";
	public static final String POST_VARATTR_PREFIX = "docva_";
	
	private Vector mParmStrucs;     //keep ParmStruc records
	private int mParmNo;
	
	private String mHostnick;
	private String mReturnURL;

	public DocSIB3Struc(boolean testDriver) {
		super(DOCSIB3, testDriver);
		mParmStrucs = new Vector();
		mParmNo=0;
		mHostnick = null;
		mReturnURL = null;
	}
	
	/**
	 * createStruc runs before copyFromHashtable so parameter lengths and counts add onto
	 * initialized header values. mParmStrucs must exist before copyFromHashtable appends to it.
	 */
	public DocSIB3Struc(Hashtable ht, boolean testDriver) {
		super(DOCSIB3,testDriver);
		// This is a virtual call, so it runs this class's createStruc rather than the DocSIB2Struc
		// version.
		createStruc(" ");
		mParmStrucs = new Vector();
		mParmNo=0;
		mHostnick=null;
		mReturnURL = null;
		copyFromHashtable(ht);
	}
	
	/**
	 * Calls the base no-argument createStruc directly, so DocSIB2Struc's version, language, return
	 * prefix and parameter-count defaults are not written here and lang is ignored; ReturnPrefix
	 * ends as "00".
	 */
	public boolean createStruc(String lang) {
		super.createStruc();
		setFirstASFCall();
		initMessageCode();
		initSPALevelNumber();
		initReturnLength();
		initReturnPrefix();
		initNumberOfCopies();
		setDataLength(miTotallen);
		return true;
	}
	
	public void setHostnick(String nick) {
		mHostnick = nick;
		return;
	}

	
	public void setReturnURL(String retURL) {
		mReturnURL = retURL;
		return;
	}
	
	public String getHostnick() {
		return mHostnick;
	}
	
	
	public String getReturnURL() {
		return mReturnURL;
	}
	
	public void addParmTuple(String aPName, String aPValue) {
		DocTracer.getInstance().traceUser(this, "Adding ParmTuple");
		DocTracer.getInstance().traceUser(this, aPName+"=\""+aPValue+"\"");
		DocSIBParmStruc aParmStruc = new DocSIBParmStruc(mbTestdriver);
		aParmStruc.setParm(aPName, aPValue);
		addParmInStructure(aParmStruc);
	}
	
	public void addParmStruc(DocSIBParmStruc aParmStruc) {
		DocTracer.getInstance().traceUser(this, "Adding ParmStruc");
		addParmInStructure(aParmStruc);
	}
	
	public void setASFRequest(String request) {
		DocSIBParmStruc aParmStruc = new DocSIBParmStruc(mbTestdriver);
		aParmStruc.setParm(ASF_REQUEST_PARM, request);
		addParmStruc(aParmStruc);
	}
	
	public void setASFItem(String item) {
		DocSIBParmStruc aParmStruc = new DocSIBParmStruc(mbTestdriver);
		aParmStruc.setParm(ASF_ITEM_PARM, item);
		addParmStruc(aParmStruc);
	}
	
	/**
	 * Header text comes first, then each parameter record's text in insertion order, with no
	 * separator between them.
	 */
	public String getStringData() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.getStringData());
		
		Enumeration elmns = mParmStrucs.elements();
		while (elmns.hasMoreElements()) {
			sb.append(((DocSIBParmStruc)elmns.nextElement()).getStringData());
		}
		return sb.toString();
	}
	
	public int bumpNumParms() {
		return bumpIntegerField(DataParmNumber);
	}

	/**
	 * Moves miTotallen and DataLength by the same amount; if both are 600, adding a parameter of
	 * length 40 makes both 640.
	 */
	public int increaseLen(int len) {
        miTotallen+=len;
	    return add2IntegerField(DataLength, len);
	}
	
	private void copyFromHashtable(Hashtable ht) {
		Object obj2 = null;
		StringBuffer valueKey = new StringBuffer();
		Object atrib = null;
		Object keyName = null;
		Object keyAtrib = null;
		Object varValue = null;
		Object varName = null;
		
		// A missing key yields null here. setASFItem and setASFRequest still add a parameter
		// carrying that null.
		setUserName((String)ht.get("userid"));
		setPassword((String)ht.get("password"));
		
		// The item is added before the request, so DXBRCID precedes DXBFNCT in getStringData, and
		// both come ahead of every variable.
		setASFItem((String)ht.get(DocSIB3Struc.POST_ITEM_PARM));
		setASFRequest((String)ht.get(DocSIB3Struc.POST_REQUEST_PARM));
		
		setReturnURL((String)ht.get(DocSIB3Struc.POST_RETURL_PARM));
		setHostnick((String)ht.get("hostnickname"));
		
		String keyData;
		
		// Hashtable key order is unspecified, so variable parameters may be added in any order.
		Enumeration liste = ht.keys();
		
		valueKey.append(DocSIB3Struc.POST_VARVALUE_PREFIX);
		
		// each variable name entry is paired with the value entry of the same suffix
		while (liste.hasMoreElements()) {
			keyData=(String)liste.nextElement();
			if (keyData.startsWith(DocSIB3Struc.POST_VARNAME_PREFIX)) {
				varName = ht.get(keyData);
				if (((String)varName).length() > 0) {
					// Cuts valueKey back to "docvv_" before appending the suffix, so for key
					// "docvn_3" the lookup key becomes "docvv_3". Names that are empty are
					// skipped, and a missing value entry gives null.
					valueKey.setLength(DocSIB3Struc.POST_VARVALUE_PREFIX.length());
					valueKey.append(keyData.substring(DocSIB3Struc.POST_VARNAME_PREFIX.length()));
					varValue = ht.get(valueKey.toString());
					DocSIBParmStruc parmStruc = new DocSIBParmStruc(false);
					parmStruc.setParm((String)varName, (String)varValue);
					addParmStruc(parmStruc);
				  }
				}
			}
		}
		
	/**
	 * Keeps mParmStrucs, mParmNo, DataParmNumber, DataLength and miTotallen in step, which is why every
	 * parameter is added through here.
	 */
	private void addParmInStructure(DocSIBParmStruc aParmS) {
		mParmStrucs.add(aParmS);
		mParmNo++;
        bumpNumParms();
        increaseLen(aParmS.getStrucLen());
	}
	
	
	
}
