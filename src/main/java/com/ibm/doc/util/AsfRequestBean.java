package com.ibm.doc.util;

import com.ibm.doc.commons.config.DocCfgHostObject;
import com.ibm.doc.commons.config.DocNetworkConfigObject;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Contain data read from the docasf jsp or the docasfredir.jsp
 * asf's userid
 * asf's password
 * asf request type
 */
public class AsfRequestBean implements Serializable {
	
	public static final String EMPTY = "";
	public static final char USCORE = '_';
	public static final int NUM = 4;
	
	public static final String DOCVN_ = "";
	public static final String DOCVV_ = "";
	
	public static final String ZEROES = "0000";
	
	private String asfUserid = "got";
	private String buttonSubmit = EMPTY;
	private String asfPassword = EMPTY;
	private String hostNickname = null;
	private String asfRequest = EMPTY;
	private String asfItem = EMPTY;
	private String nextAction = "docasfredir.jsp";
	private int numParms = 10;
	private String returnUrl = "/jsp/docasfpost.jsp";
	private String previewFormatter = EMPTY ;
	
	
	private String[] definedNicknames = null;
	private int activeNicks = 0;
	
	//allow for a page's parms to come through unkown
	private Map namesMap;
	private Map valuesMap;

	public AsfRequestBean() {
		makeNicknamesArray();
		setupMaps();
	}

	public int getActiveNicks() {
		return activeNicks;
	}

	public String[] getDefinedNicknames() {
		return definedNicknames;
	}

	public String getAsfItem() {
		return asfItem;
	}

	public void setAsfItem(String string) {
		asfItem = string;
	}

	public String getAsfPassword() {
		return asfPassword;
	}

	public void setAsfPassword(String string) {
		asfPassword = string;
	}

	public String getAsfRequest() {
		return asfRequest;
	}

	public void setAsfRequest(String string) {
		asfRequest = string;
	}

	public String getAsfUserid() {
		return asfUserid;
	}

	public void setAsfUserid(String string) {
		asfUserid = string;
	}

	public String getHostNickname() {
		return hostNickname;
	}

	public void setHostNickname(String string) {
		hostNickname = string;
	}

	
	/**
	 * Build an array the nicknames field
	 */
	private void makeNicknamesArray() {
		
		DocCfgHostObject [] nicky = DocNetworkConfigObject.getInstance().getHostList();
		activeNicks = nicky.length;
		definedNicknames = new String[activeNicks];
		for (int i = 0, maxi =  activeNicks; i < maxi; ++i) {
			definedNicknames[i] = nicky[i].getNickname();
		}
	}

	public String getPreviewFormatter() {
		return previewFormatter;
	}

	public void setPreviewFormatter(String string) {
		previewFormatter = string;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public void setReturnUrl(String string) {
		returnUrl = string;
	}

	public int getNumParms() {
		return numParms;
	}

	public void setNumParms(int i) {
		numParms = i;
	}

	/**
	 * set up the Maps
	 */
	private void setupMaps() {
		namesMap = new TreeMap();
		valuesMap = new TreeMap();
		for (int i = 0; i < numParms; i++) {
			String xTra = new StringBuffer().append(ZEROES).append(Integer.toString(i)).toString();
			String key = xTra.substring(xTra.length() - NUM);
			namesMap.put(DOCVN_ + key, EMPTY);
			valuesMap.put(DOCVV_ + key, EMPTY);
		}
	}
	
	/**
	 * Two strings looked up using the parms 'tag'
	 * @param tag parm name sent from the front end
	 * @return array of tag, val
	 */
	public String[] getValuePair(String tag) {
		String[] pair = new String[2];
		
		String x = tag.substring(1 + tag.indexOf(USCORE));
		String key = DOCVV_ + x;
		pair[0] = key;
		String val = (String) valuesMap.get(key);
		if (val == null) {
			pair[1] = EMPTY;
		} else {
			pair[1] = val;
		}
		return pair;
	}

	public Map getNamesMap() {
		return namesMap;
	}

	public void setNamesMap(Map map) {
		namesMap = map;
	}

	public Map getValuesMap() {
		return valuesMap;
	}

	public void setValuesMap(Map map) {
		valuesMap = map;
	}

	public void setPostMap(Map map) {
		if (map != null) {
			syncParms(map);
		}
	}

	/**
	 * fill in the two maps based on a page passed parm set
	 * @param theMap
	 */
	private void syncParms(Map theMap) {
		syncMaps(theMap, namesMap);
		syncMaps(theMap, valuesMap);
	}

	/**
	 * synch up two maps in the bean
	 * @param postedMap the posted parameters
	 * @param mapf the bean map to fill in
	 */
	private void syncMaps(Map postedMap, Map mapf) {
		Iterator ite = mapf.keySet().iterator();
		while (ite.hasNext()) {
			String key = (String) ite.next();
			String[] postedValues = (String[]) postedMap.get(key);
			if (postedValues != null) {
				mapf.put(key, postedValues[0]);
			}
		}
	}

	public String getButtonSubmit() {
		return buttonSubmit;
	}

	public void setButtonSubmit(String string) {
		buttonSubmit = string;
	}

	public String getNextAction() {
		return nextAction;
	}

	public void setNextAction(String string) {
		nextAction = string;
	}

}
