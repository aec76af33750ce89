package com.ibm.doc.conversions;

import com.ibm.doc.conversionservices.XslProcessor;

/**
 * This class is a derivation of the generic XslProcessor
 * that handles DCF to HTML conversions
 */
public final class Dcf2Html
    extends XslProcessor
{

	/**
	 * Creates a Dcf2Html.
	 */
	public Dcf2Html() 
    {
		// Reads XSL configuration first, then asks mXSLObj for the "D2hparms" entry.
		super();
        accessXSLConfiguration();
        mhtParms = mXSLObj.getx2yParms("D2hparms");
    }

}
