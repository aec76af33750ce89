package com.ibm.doc.conversionservices;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * A FormatterInput object holds the inputs to be processed by a specific formatter(e.g. RTF, HFMT or ODF).
 * As such, they are PRE-specific for goofy products with their on htings for translation AND formatting 
 */
public class FormatterInput extends java.util.AbstractList implements IFormatterInput {
	 
	public final static byte SP_DCF = 0;
	public final static byte SP_ODF = 64;
	public final static byte SP_ODF_PL = 65;
	public final static byte SP_ODF_DT = 66;
	
	private java.util.ArrayList entriesList = new java.util.ArrayList();

	
	/**
	 * Append One Text string to the array of formatting parameters
	 * @param spName
	 * @param theData
	 */
	public void appendSpString(String spName, String theData){ 
		// Always typed SP_DCF.
		FormattingEntry theEntry = new FormattingEntry(SP_DCF, spName, theData);
		entriesList.add(theEntry);
	}


	
	public FormatterInput() {
	}
	
	
	/**
	 * Return the ArrayList of formatting entries.
	 */
    public java.util.ArrayList getEntriesList(){
    	// The live list is returned; changes made to it change this input.
    	return entriesList;
    }
	public Object get(int index) {
		return entriesList.get(index);
	}


	public int size() {
		return entriesList.size();
	}

	public Iterator iterator() {
		return entriesList.iterator();
	}

	public ListIterator listIterator() {
		return entriesList.listIterator();
	}

	public Object[] toArray() {
		return entriesList.toArray();
	}

	public boolean isEmpty() {
		return entriesList.isEmpty();
	}

	public void appendParagraphTempFile(String spName, String theData) {
		FormattingEntry theEntry = new FormattingEntry(SP_ODF,spName,theData);
		entriesList.add(theEntry);
		
	}

	public void setPageLayoutTempFile(String spName, String theData) {

		
	}

	public void appendDynamicTableTempFile(String spName, String theData, String arrayName, int dimensionality) {
		FormattingEntry theEntry = new FormattingEntry(SP_ODF_DT,spName,theData,arrayName,dimensionality);
		entriesList.add(theEntry);
	}

	public void appendFormatterInput(FormatterInput secondFI) {
		 java.util.ArrayList appendEntryList = secondFI.getEntriesList();
		 // The entry objects are shared, not copied; secondFI itself is unchanged.
		 entriesList.addAll(appendEntryList);
	}
	
	
	
	

}
