/*
 * Loads one NLS resource per language listed in DocConfigObject and keeps them in a process-wide
 * singleton for lookup by language code. createInstance builds the singleton once, and its
 * constructor needs DocConfigObject to have been created already. The constructor then has
 * loadNLSResources parse one DocNLSResource file per language code from the NLS path, tracing and
 * dropping files that fail to parse. The static getInstance(String) delegates to getNLSObject,
 * which scans the stored array for a matching "lang" attribute and returns null before
 * createInstance or after deleteInstance.
 */
package com.ibm.doc.commons.config;

import com.ibm.doc.base.AbstractRuntimeContext;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.IRuntimeContext;
import com.ibm.doc.base.DocInvalidXMLDocException;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.util.ConfigXMLObjectsFactory;
import com.ibm.doc.util.DocXMLParser;
import com.ibm.doc.util.DocXMLRootObject;

import java.io.File;

public final class DocNLSObject
{
	private static final String XML_NLS_LANG_ITEM = "lang";	// $NON-NLS-1$
	/**
	 * Set only by createInstance and cleared by deleteInstance, but read without synchronization
	 * by both getInstance methods.
	 */
	private static DocNLSObject mInstance = null;
	
	/* member variables */
	DocNLSBaseObject[] mNLSBaseObjArr = null;
	
	private DocNLSObject() throws DocInvalidXMLDocException, DocInvalidConfigException
	{
		// retrieve config. information
		DocConfigObject configObj = DocConfigObject.getInstance();
		if ( configObj == null )
		{
			// Because this throws before mInstance is assigned, a later createInstance call can
			// retry once the configuration exists.
			throw new DocInvalidConfigException("Error: Document Connect Configuration wasn't read yet");	// $NON-NLS-1$
		}
		
		loadNLSResources(configObj);
		
		DocTracer.getInstance().traceConstructor(this);
	}
	
	public static synchronized DocNLSObject createInstance()
		throws DocInvalidXMLDocException, DocInvalidConfigException
	{
		// Repeated calls return the first instance, so reloading after a configuration change
		// requires deleteInstance first.
		if ( mInstance == null )
		{
			mInstance = new DocNLSObject();
		}
		
		return mInstance;
	}
	
	public static final synchronized void deleteInstance()
	{
		mInstance = null;
	}
	
	public static DocNLSObject getInstance()
	{
		// Returns null until createInstance has succeeded.
		return mInstance;
	}
	
	/**
	 * return the NLS object for the given language, or null if none is loaded.
	 * @param langStr
	 * @return DocNLSBaseObject
	 */
	public static DocNLSBaseObject getInstance(String langStr)
	{
		DocNLSBaseObject ret = null;
		
		if ( mInstance != null )
		{
			ret = mInstance.getNLSObject(langStr);
		}
		
		return ret;
	}
	
	/**
	 * return the language codes of all loaded NLS resources.
	 * @return String[]
	 */
	public String[] getLangCodeArr()
	{
		String[] ret = null;
		
		if ( mNLSBaseObjArr != null )
		{
			ret = new String[mNLSBaseObjArr.length];
			
			for ( int i = 0; i < mNLSBaseObjArr.length; i++ )
			{
				ret[i] = mNLSBaseObjArr[i].getAttributeValue(XML_NLS_LANG_ITEM);
			}
		}
		
		return ret;
	}
	
	/**
	 * find the NLS object whose language id matches (case-insensitive).
	 * @param language
	 * @return DocNLSBaseObject
	 */
	public DocNLSBaseObject getNLSObject(String language)
	{
		DocNLSBaseObject ret = null;
		StringBuffer sb = new StringBuffer();
		
		sb.append("getNLSObject(): passed language id = '");	// $NON-NLS-1$
		sb.append(language);
		sb.append("'");	// $NON-NLS-1$
		DocTracer.getInstance().traceUser(this,sb.toString());
		
		if ( mNLSBaseObjArr != null )
		{
			// The loop stops at the first match, so if a language code appears twice the earlier
			// configured resource wins; a null language never matches because
			// equalsIgnoreCase(null) is false.
			for ( int i = 0; i < mNLSBaseObjArr.length && ret == null; i++ )
			{
				String tmpLang = mNLSBaseObjArr[i].getAttributeValue(XML_NLS_LANG_ITEM);
				
				sb.setLength(0);
				sb.append("getNLSObject(): found language id = '");	// $NON-NLS-1$
				sb.append(tmpLang);
				sb.append("'");	// $NON-NLS-1$
				DocTracer.getInstance().traceUser(this,sb.toString());
	
				if ( tmpLang != null && tmpLang.equalsIgnoreCase(language) )
				{
					ret = mNLSBaseObjArr[i];
				}
			}
		}
		
		return ret;
	}
	
	private void loadNLSResources(DocConfigObject configObj)
	{
		StringBuffer sb = new StringBuffer();
		int cntr = 0;
		
		String nlsPath = configObj.getNLSPath();
		// a relative NLS path lies in the configuration folder
		IRuntimeContext ctx = AbstractRuntimeContext.getInstance();
		// Example: nlsPath "nls" with config location "/opt/doc" becomes "/opt/doc/nls"; an
		// absolute path, or a missing context or config location, leaves the path unchanged.
		if ( nlsPath != null && !new File(nlsPath).isAbsolute() && ctx != null && ctx.getConfigLocation() != null )
		{
			nlsPath = new File(ctx.getConfigLocation(), nlsPath).getPath();
		}
		String[] langCodeArr = configObj.getNLSLanguageList();
		DocNLSBaseObject[] nlsBaseObjArr = new DocNLSBaseObject[langCodeArr.length];
		
		// read all NLS resources
		for ( int i = 0; i < langCodeArr.length; i++ )
		{
			StringBuffer tmpSB = new StringBuffer();
			// With no NLS path the bare file name is passed to the parser.
			if ( nlsPath != null )
			{
				tmpSB.append(nlsPath);
				tmpSB.append(System.getProperty("file.separator"));	// $NON-NLS-1$
			}
			
			// The language code fills the {0} placeholder of the file name pattern.
			tmpSB.append(DocBasics.completeString("DocNLSResource_{0}.xml", // $NON-NLS-1$
			                                      new String[] {langCodeArr[i]}));
			
			sb.setLength(0);
			sb.append("loadNLSResources(): loading NLS Resourcefile '");	// $NON-NLS-1$
			sb.append(tmpSB.toString());
			sb.append("'");	// $NON-NLS-1$
			DocTracer.getInstance().traceUser(this,sb.toString());
			
			try
			{
				DocXMLRootObject rootObj = (DocXMLRootObject) DocXMLParser.scan(tmpSB.toString(), new ConfigXMLObjectsFactory());
				
				nlsBaseObjArr[i] = rootObj.getNLSObject();
				// Counts only resources that parsed, which sizes the final array below.
				cntr++;
			}
			catch ( DocInvalidXMLDocException ex )
			{
				// a missing resource is skipped
				nlsBaseObjArr[i] = null;
				
				sb.setLength(0);
				sb.append("XML NLS file not found: ");	// $NON-NLS-1$
				sb.append(tmpSB.toString());
				DocTracer.getInstance().traceError(this,sb.toString());
			}
		}
		
		sb.setLength(0);
		sb.append("loadNLSResources(): "); // $NON-NLS-1$
		sb.append(Integer.toString(cntr));
		sb.append(" NLS Resource(s) has(have) been loaded"); // $NON-NLS-1$
		DocTracer.getInstance().traceUser(this,sb.toString());
		
		// Compacts the loaded entries in configured order: with three languages where the second
		// fails, cntr is 2 and entries 0 and 2 move to slots 0 and 1.
		mNLSBaseObjArr = new DocNLSBaseObject[cntr];
		
		/* remove null elements */
		int tmpCntr = 0;
		for ( int i = 0; i < nlsBaseObjArr.length; i++ )
		{
			if ( nlsBaseObjArr[i] != null )
			{
				mNLSBaseObjArr[tmpCntr] = nlsBaseObjArr[i];
				tmpCntr++;
			}
		}
	}

}
