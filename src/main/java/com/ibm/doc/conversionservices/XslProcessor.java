package com.ibm.doc.conversionservices;

import com.ibm.doc.base.NLSResourcePool;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.incidents.AbstractIncident;
import com.ibm.doc.commons.incidents.BaseIncident;
import com.ibm.doc.commons.logging.DocBufferDump;
import com.ibm.doc.commons.logging.DocLogger;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.util.DocObjCache;
import com.ibm.doc.util.DocXSLConversionObject;
import com.ibm.doc.util.DocXSLObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Runs XSLT transforms through the JAXP TransformerFactory.
 *
 * Use one of the set methods first to create the transformer, and then call a transform method.
 */
public class XslProcessor {	

   /*****************************************************************************************
    * variable:  incident
    * 
    * implements an incident event.
    */
   private static AbstractIncident incident = BaseIncident.getInstance(XslProcessor.class);
   
	//Constants
	protected static final String ERR_CONVERTING	= "DOC4567E Error converting document to DCF";
	protected static final String ID_CONVERR	= "DOC4001E";
	protected static final String ID_EXCP_DATA       = "DOC4002I";
	protected static final String ID_DUMMY		= "DOC5000I";
  protected static final String ID_USERID		= "DOC1051I";
  protected static final String ID_OBJECT		= "DOC1056I";
	protected static final String PROP_ENCODING	= "encoding";
	//temporary storage constants
	protected static final String XSL_TEMPLATE	= "template:";
	//End Constants
	
	//Members
	protected String msXSLFileName;
		protected boolean mbFileNameSet;
		protected String msXSLContents;
		protected boolean mbStringSet;
		protected byte[] mbaXSLContents;
		protected boolean mbByteArraySet;
		protected boolean mbTestMode;
		protected DocObjCache moCache;
		protected Templates mxslTemplate;
		protected boolean mbReady;
		protected XslHelper mXHelper;
		protected String msExceptionMessage;
		protected TransformerFactory mtFactory;
		protected Transformer transformer;
		
		protected String msSessionLang;
		protected String msEncoding;
		protected DocConfigObject mConfigObject;
		protected DocXSLConversionObject mXSLCObj;
		protected DocXSLObject mXSLObj;
		protected NLSResourcePool mPool = null;
		protected DocLogger mLogger;

		protected DocTracer mt;
		private String[][] mXformParms;
		private HashMap xslParms;
		private boolean mbHasParms;
		
		protected Hashtable mhtParms;
	//End Members
	
	//Constructors-----------------------------------------------------------------------
	
	/**
	* Public  constructor method.
	*/
	public XslProcessor() 
	{
		// Must run first: it assigns mt and mLogger, which the following lines use.
		this.initMemberVariables();
		
		mt.traceConstructor(this);
		msSessionLang = "en";
		mPool = NLSResourcePool.getInstance();
		if (mPool == null) {
			mt.traceError(this, "XslProcessor NLSResourcePool mPool is null" );
		} else {
			mt.traceUser(this, "XslProcessor NLSResourcePool mPool not null");
		}

	}
	
	public XslProcessor(String sLanguage)
	{
		this.initMemberVariables();
		
		mt.traceConstructor(this);
		mPool = NLSResourcePool.getInstance();
		if (sLanguage != null) {
			msSessionLang = sLanguage;
		} else {
			// A null language is logged and replaced by "en".
			mLogger.log("DOC4004E", null, this);
			msSessionLang = "en";
		}
	}
	
	//End Constructors-------------------------------------------------------------------
	
   protected void accessXSLConfiguration() {
      mXSLCObj = DocXSLConversionObject.getInstance();
      mXSLObj = mXSLCObj.getXSLObject();
   }


   
	//Public Methods
		/**
		 * Sets up the transformer to use the given XSL style sheet.
		 * 
		 * @param xsl_FileName
		 * @return was setup successful?  T=Yes, F=No
		 */
		public boolean setFileXSL(String xsl_FileName)
		{
			msXSLFileName = xsl_FileName;
			mbFileNameSet = true;
			mt.traceUser(this, "about to setFileXSL");
			mt.traceUser(this, xsl_FileName);
			
			try
			{
				// This path and setStringXSL attach no helper, so includes use default resolution
				// and errors are only traced.
				mtFactory = newTransformerFactory();
				StreamSource ss = new StreamSource(xsl_FileName);
				transformer = mtFactory.newTransformer(ss);
				mt.traceUser(this, "Trying to create a Transformer");
				mbReady = true;
				mt.traceUser(this, "Transformer created");
			}
			catch (Exception ex)
			{
				msExceptionMessage = ex.getMessage();
				mt.traceError(this, "Transformer creation failed");
				mt.traceError(this, msExceptionMessage);
				DocTracer.getInstance().traceThrowable(this, ex);
				mbReady = false;
			}
			return mbReady;
		}
		/**
		 * Sets up the transformer to use the given XSL style sheet.
		 * 
		 * @param xsl_StringContents
		 * @return was setup successful?  T=Yes, F=No
		 */
		public boolean setStringXSL(String xsl_StringContents)
		{
			msXSLContents = xsl_StringContents;
			// The bytes use the platform default charset. A null argument throws here, before the
			// try.
			mbaXSLContents = msXSLContents.getBytes();
			ByteArrayInputStream isXSL = new ByteArrayInputStream(mbaXSLContents);
			
			mbStringSet = true;
			
			if (mbTestMode) {
				mXHelper.setTestMode();
			}
			mt.traceUser(this, "about to setStringXSL");
			mt.traceUser(this, "Trying to create a Transformer");
			try {
				mtFactory = newTransformerFactory();
				StreamSource ss = new StreamSource(isXSL);
				mt.traceUser(this, "Streamsource created");
				transformer = mtFactory.newTransformer(ss);
				mbReady = true;
				mt.traceUser(this, "Transformer created");
			}
			catch (Exception ex) {
				msExceptionMessage = ex.getMessage();
				mt.traceError(this, "Transformer creation failed");
				mt.traceError(this, msExceptionMessage);
				DocTracer.getInstance().traceThrowable(this, ex);
				mbReady = false;
			}
			return mbReady;
		}
		/**
		 * Sets up the transformer to use the given XSL style sheet.
		 * - has established listener for xslHelper
		 * - has established URIResolver listener for other included xsls
		 * 
		 * @param xsl_ByteArrayContents
		 * @return - was setup successful?  T=Yes, F=No
		 */
		public boolean setByteArrayXSL(byte[] xsl_ByteArrayContents) {
			mbaXSLContents = xsl_ByteArrayContents;
			// Test mode reaches the helper only if setTestMode was called before this method.
			if (mbTestMode) {
				mXHelper.setTestMode();
			}
			ByteArrayInputStream isXSL = new ByteArrayInputStream(mbaXSLContents);
			mbByteArraySet = true;
			mt.traceUser(this, "about to setByteArrayXSL");
			mt.traceUser(this, "Trying to create a Transformer");
			try {
				mt.tracePerformance(this, "Reset timestamp");
				mt.tracePerformance(this, "Start creating the transformer -- ");
				mtFactory = newTransformerFactory();
				// The helper catches stylesheet compile errors and resolves included or imported
				// stylesheets. Without it, includes fall back to the factory's default resolution.
				mtFactory.setErrorListener(mXHelper);
				mtFactory.setURIResolver(mXHelper);
				StreamSource ss = new StreamSource(isXSL);
				mt.traceUser(this, "Streamsource created");
				// The compiled Templates is kept in mxslTemplate, and a Transformer is made from
				// it.
				mxslTemplate = mtFactory.newTemplates(ss);
				transformer = mxslTemplate.newTransformer();
				// The factory listener covers compilation only, so the transformer needs its own
				// listener for errors raised while transforming.
				transformer.setErrorListener(mXHelper);
				mbReady = true;
				mt.tracePerformance(this, "Transformer created -- ");
				mt.traceUser(this, "Transformer created");
			}
			catch (Exception ex) {
				msExceptionMessage = ex.getMessage();
				mt.traceError(this, "Transformer creation failed");
				mt.traceError(this, msExceptionMessage);
				traceBadCreation(xsl_ByteArrayContents);
				DocTracer.getInstance().traceThrowable(this, ex);
				mbReady = false;
			}
			return mbReady;
		}
	   public boolean setStreamXSL(InputStream input) {
		   if (mbTestMode) {
		      mXHelper.setTestMode();
		   }
		   mbByteArraySet = true;
		   mt.traceUser(this, "about to setStreamXSL");
		   mt.traceUser(this, "Trying to create a Transformer");
		   try {
		      mt.tracePerformance(this, "Reset timestamp");
		      mt.tracePerformance(this, "Start creating the transformer -- ");
		      mtFactory = newTransformerFactory();
		      mtFactory.setErrorListener(mXHelper);
		      mtFactory.setURIResolver(mXHelper);
		      StreamSource ss = new StreamSource(input);
		      mt.traceUser(this, "Streamsource created");
		      mxslTemplate = mtFactory.newTemplates(ss);
		      transformer = mxslTemplate.newTransformer();
		      transformer.setErrorListener(mXHelper);
		      mbReady = true;
		      mt.tracePerformance(this, "Transformer created -- ");
		      mt.traceUser(this, "Transformer created");
		   }
		   catch (Exception ex) {
		      msExceptionMessage = ex.getMessage();
		      mt.traceError(this, "Transformer creation failed");
		      mt.traceError(this, msExceptionMessage);
		      DocTracer.getInstance().traceThrowable(this, ex);
		      mbReady = false;
		   }
		   return mbReady;
		}
		/**
		 * This method passes XSL Transform parms to runTransform.
		 * Apply the given xsl parameters to those previously set via 
		 * setTransformParameters.
		 * 
		 * @param xsl_InputData
		 * @param parms
		 * @return xml string
		 */
		public String runTransformWithParms(String xsl_InputData, String[][] parms) {
			int i, nParmLen;
			
			//The HashMap holds parm name -> parm value
			nParmLen = parms.length;
			xslParms = new HashMap();
			for (i = 0; i < nParmLen; i++) {
				// Each row needs at least two entries, name then value. A later row with the same
				// name replaces the earlier one. A null parms array throws.
				xslParms.put(parms[i][0], parms[i][1]);
			}
			mXformParms = parms;
			mbHasParms = true;
			return runTransform(xsl_InputData);
		}
		/**
		 * This method passes XSL Transform parms to runTransform.
		 * Apply the given xsl parameters to those previously set via 
		 * setTransformParameters.
		 * 
		 * @param xsl_InputData
		 * @param p_xslParms
		 * @return xml string
		 */
		public String runTransformWithParms(String xsl_InputData, HashMap p_xslParms) {
		   // The caller's map is kept by reference, so changes made to it later apply to later
		   // runs.
		   xslParms = p_xslParms;
		   mbHasParms = true;
		   return runTransform(xsl_InputData);
		}


		/**
		 * This method passes XSL Transform parms to the current transformer.
		 * 
		 * @param p_xslParms
		 */
		public void setTransformParameters(HashMap p_xslParms) 
		{
			// The parameters are applied at once, so a transformer must already exist from one of
			// the set methods.
			xslParms = p_xslParms;
		  applyParms();
		}

		/**
		 * Runs the transform on the given XML string.
		 * 
		 * @param s
		 * @return the transformed output, or null on failure
		 */
		public String runTransform(String s)
		{
			//isXML is the input for the Transformation
			ByteArrayInputStream isXML;
			ByteArrayOutputStream osTransformed = new ByteArrayOutputStream();
		  
			String result = null;	//the output
			String sInputEncoding = "UTF-8";
		  
			DocTracer oTrace = DocTracer.getInstance();
			oTrace.tracePerformance(this, "Reset timestamp");
			oTrace.tracePerformance(this, "Start running the transform -- ");
			if (transformer != null)
			{
				// The output never carries an XML declaration.
				transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
				//get encoding from the input declaration, fall back to the transformer's
				msEncoding = getEncodingFromXML(s);
				if (msEncoding != null && msEncoding.length() > 0) {
					oTrace.traceUser(this, "set new encoding: "+msEncoding);
					transformer.setOutputProperty(XslProcessor.PROP_ENCODING, msEncoding);
					sInputEncoding = msEncoding;
				}
				else {
						msEncoding = transformer.getOutputProperty(XslProcessor.PROP_ENCODING);
				}
				oTrace.traceUser(this, "about to runTransform");
				oTrace.traceUser(this, s);
				
				Enumeration enumOutputProperties = transformer.getOutputProperties().propertyNames();
				oTrace.traceUser(this, "**Ouput Properties");
				while(enumOutputProperties.hasMoreElements()) {
					String key   = (String) enumOutputProperties.nextElement();
					String value = transformer.getOutputProperty(key);
					mt.traceUser(this, key + "=" + value);
				}
				oTrace.traceUser(this, "**Encoding used: "+msEncoding);
				oTrace.traceUser(this, "**End Ouput Properties");
				
				try {
					// The input is encoded with the charset it declares, or UTF-8 when it declares
					// none, so the parser decodes it consistently. An unknown charset name throws
					// here, and the method returns null.
					byte[] baBuffer = s.getBytes(sInputEncoding);
					
					isXML = new ByteArrayInputStream(baBuffer);
					// mbHasParms is never cleared. Once a parameter map has been given, every
					// later run reapplies it.
					if (mbHasParms) {
						applyParms();
					}
					// These parameters are set after the stored map parameters, so on a duplicate
					// name the value from mhtParms wins.
					if (mhtParms != null && !mhtParms.isEmpty()) {
						String entry = null;
						String parmValue;
						Enumeration enumParms;
						enumParms = mhtParms.keys();
						while(enumParms.hasMoreElements()) {
							entry = (String)enumParms.nextElement();
							parmValue = (String) mhtParms.get(entry);
							mt.traceUser(this, entry + "=" + parmValue);
							transformer.setParameter(entry, parmValue);
						}
					}
					transformer.transform(new StreamSource(isXML), new StreamResult(osTransformed));
					oTrace.tracePerformance(this, "Transformation done -- ");
					// In both branches msEncoding matches the transformer's output encoding, so
					// the output bytes are decoded with the charset they were written in.
					result = osTransformed.toString(msEncoding);
					mt.traceUser(this, "Transform OK");
					mt.traceUser(this, result);
				}
				catch (Exception ex)
				{		
					msExceptionMessage = ex.toString();
					mt.traceError(this, "Transform failed");
					mt.traceError(this, ex.getMessage());
					mt.traceError(this, msExceptionMessage);
					mt.traceError(this, "For the following input:");
					mt.traceError(this, s);
					
					oTrace = DocTracer.getInstance();
					oTrace.traceThrowable(this, ex);
				}
			}
			else {
				// Without a set method having succeeded, no transform runs and null is returned.
				oTrace.traceError(this, "Transformer is not valid (instance doesn't exist).");
			}
			
			return result;
		}

	   public String runTransform(InputStream p_input) {
	      ByteArrayOutputStream osTransformed = new ByteArrayOutputStream();
	      String result = null;   //the output
	      DocTracer oTrace = DocTracer.getInstance();
	      // This call is outside the try, so a missing transformer throws to the caller instead of
	      // giving null.
	      setupTransformer();
	      try {
	         transformer.transform(new StreamSource(p_input), new StreamResult(osTransformed));
	         result = osTransformed.toString(msEncoding);
	      }
	      catch (Throwable ex) {      
	         oTrace.traceThrowable(this, ex);
	      }
	      return result;
	   }
	//End Public Methods
	
	//Private Methods
	
		/**
		 * Sets up the initial values for members of this class.
		 */
		private void initMemberVariables()
		{
			msXSLFileName = null;
			mbFileNameSet = false;
			msXSLContents = null;
			mbStringSet = false;
			mbaXSLContents = null;
			mbByteArraySet = false;
			msExceptionMessage = null;
			transformer = null;
			mbReady = false;
			mbTestMode = false;
			msEncoding = "UTF-8";
			
			mXHelper = new XslHelper();
			mt = DocTracer.getInstance();
			moCache = DocObjCache.getInstance();

			mXformParms = null;
			mbHasParms = false;
			
			mhtParms = null;
			
			mConfigObject = DocConfigObject.getInstance();
			mXSLObj  = null;
			mLogger = DocLogger.getInstance();
		}
		public void setTestMode() {
			mbTestMode = true;
		}
		/**
		 * @param msgId message id looked up in the NLS resource pool
		 */
		protected String retrieveMessage(String msgId) {
			// "NULL" is returned when no resource pool is available.
			String	msgString = "NULL";
			if (mPool != null) {
				
				msgString = mPool.getMessage(msgId);	  
			}
			return msgString;
		}
		/**
		 * @param sEncoding
		 */
		public void setEncoding(String sEncoding) {
			msEncoding = sEncoding;
		}
		/**
		 * @param auBadCreationSource
		 */
		protected void traceBadCreation(byte[] auBadCreationSource) {
			DocBufferDump oDumper = new DocBufferDump(this, auBadCreationSource, "Bad Input to Tranformer Factory");
			oDumper.dumpBuffer(0, 3);
		}

		/**
		 * default empty method.
		 */
		protected void traceXformerExceptions() {
		}
		/**
		 * Reads the encoding value from the XML declaration of the given string.
		 * 
		 * @param s
		 * @return the encoding, or null if none is declared
		 */
		public static String getEncodingFromXML(String s) {
			int nEncFieldEnd;
			String result = null;
		  
			String sDeclaration = getXMLDeclaration(s);
			if (sDeclaration != null) {
				// Only a double-quoted value is read: the first quote after "encoding" opens it
				// and the next quote closes it. For example, encoding="ISO-8859-1" yields
				// ISO-8859-1. A declaration without "encoding" yields null.
				int nPoint = sDeclaration.indexOf("encoding");
				if (nPoint > -1) {
					nPoint = sDeclaration.indexOf("\"", nPoint);
					if (nPoint > -1) {
						nEncFieldEnd = sDeclaration.indexOf("\"", nPoint+1);
						if (nEncFieldEnd > -1) {
							result = sDeclaration.substring(nPoint+1, nEncFieldEnd);
						}
					}
				}
			}
			return result;
		}
		/**
		 * Only switches the helper to test mode when test mode is set.
		 * 
		 * @param p_name
		 */
		
		public void setXSLByName(String p_name)
		{
			// This only forwards test mode to the helper. It builds no transformer.
			if (mbTestMode) {
				mXHelper.setTestMode();
		}
		}
	   
		/**
		 * This method is to be used with the internal methods:
		 * 
		 * runTransform
		 * runTransformWithParms
		 * 
		 * @param s full path of the stylesheet
		 */
		public void setXSLByFullPath(String s) {
			StringBuffer sb = new StringBuffer();
			if (mbTestMode)
				mXHelper.setTestMode();
			
			sb.append(XSL_TEMPLATE);
			sb.append(s);
			String cacheID = sb.toString();
			
			mt.tracePerformance(this, "Reset timestamp");
			mt.tracePerformance(this, "Start creating the transformer -- ");
			// The cache key is "template:" plus the path. Only a Templates that compiled is
			// cached, so a failed compile is retried on the next call with the same path.
			if (moCache.isThere(cacheID)) {
				mxslTemplate = (Templates) moCache.getObj(cacheID);
			}
			else {
				mxslTemplate = createXSLTemplate(s);
				if (mxslTemplate != null) {
					moCache.cacheObj(cacheID, mxslTemplate);
				}
			}
			transformer = null;
			try {
				if (mxslTemplate != null) {
					// A new Transformer is made for each call from the compiled Templates, and the
					// helper catches run-time errors on it.
					transformer = mxslTemplate.newTransformer();
					if (transformer != null) {
						transformer.setErrorListener(mXHelper);
					}
					else {
						mt.traceError(this, " transformer created from "+s+" was null");
					}
				}
				else {
					mt.traceError(this, "mxslTemplate created from "+s+" was null");
				}
			}
			catch (Exception ex) {
				mt.traceThrowable(this, ex);
			}
			mt.tracePerformance(this, "Transformer created -- ");
			mbReady = (transformer != null);
		}
		/**
		 * Creates the compiled XSL Templates for the given stylesheet path.
		 * 
		 * @param xslRealPathName
		 */
		protected Templates createXSLTemplate(String xslRealPathName) {
			Templates xt = null;
			mt.traceUser(this, "about to create the XSL Template for "+xslRealPathName);
			mtFactory = newTransformerFactory();
			mtFactory.setErrorListener(mXHelper);
			mtFactory.setURIResolver(mXHelper);
			StreamSource ss = new StreamSource(xslRealPathName);
			mt.traceUser(this, "Streamsource created");
			try {
				xt = mtFactory.newTemplates(ss);
				mbReady = true;
			}
			catch (Exception ex) {
				ex.printStackTrace();
				DocTracer.getInstance().traceThrowable(this, ex);
				mbReady = false;
			}
			mt.traceUser(this, "Transformer created");
			return xt;
		}

		/**
		 * Returns the XML declaration of the given string.
		 *
		 * @param s String
		 * @return String, or null if there is no declaration
		 */
		public static String getXMLDeclaration(String s) {
			String result = null;
			int nStart, nEnd;
			nStart = s.indexOf("<?xml");
			if (nStart > -1) {
				// The end index is relative to nStart, and the +2 keeps the closing "?>". For
				// example, "<?xml version=\"1.0\"?><a/>" finds "?>" at 19 and returns the first 21
				// characters.
				nEnd = s.substring(nStart).indexOf("?>");
				result = s.substring(nStart, nStart+nEnd+2);
			}
			return result;
		}
	
	//End Private Methods
		
	//Getters--------------------------------------------------
		public Transformer getTransformer() {
			return transformer;
		}
	//End Getters---------------------------------------------	
	/**
	 * Sets the stored xsl parameters on the transformer.
	 */
	private void applyParms() {
		String sName;
		Object sVal;
		DocTracer oTrace;
		
		oTrace = DocTracer.getInstance();
		// Requires xslParms and the transformer to be set. A null parameter value throws at
		// toString.
		Iterator iter = xslParms.keySet().iterator();
		while(iter.hasNext()) {
			sName = (String) iter.next();
			sVal = xslParms.get(sName);
			oTrace.traceUser(this, "xslParameter name="+sName+"; value="+sVal.toString());
			transformer.setParameter(sName, sVal);
		}
	}
	
	/**
	 * Creates a TransformerFactory that does not load external DTDs or entities.
	 */
	private TransformerFactory newTransformerFactory() {
	   // The attribute is optional for a factory. One that rejects it throws
	   // IllegalArgumentException, and the factory is returned without it so setup continues.
	   TransformerFactory factory = TransformerFactory.newInstance();
	   try {
	      factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
	   }
	   catch (IllegalArgumentException ex) {
	      mt.traceUser(this, "TransformerFactory does not support ACCESS_EXTERNAL_DTD");
	   }
	   return factory;
	}

	/**
	 * Prepares the transformer output properties and parameters for a stream transform.
	 */
	private void setupTransformer() {
	   String parmName;
	   String parmValue;
	   
	   DocTracer.getInstance();   
	   transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
	   // Stream input has no string to read a declaration from, so the output is decoded with the
	   // transformer's own output encoding.
	   msEncoding = transformer.getOutputProperty(OutputKeys.ENCODING);
	   if (mbHasParms) {
	      applyParms();
	   }
	   if (mhtParms != null && !mhtParms.isEmpty()) {
	      Enumeration enumParms;
	      enumParms = mhtParms.keys();
	      while(enumParms.hasMoreElements()) {
	         parmName = (String)enumParms.nextElement();
	         parmValue = (String) mhtParms.get(parmName);
	         mt.traceUser(this, parmName + "=" + parmValue);
	         transformer.setParameter(parmName, parmValue);
	      }
	   }
	}
}
