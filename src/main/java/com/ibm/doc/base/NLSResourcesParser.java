package com.ibm.doc.base;

import com.ibm.doc.commons.incidents.AbstractIncident;
import com.ibm.doc.commons.incidents.BaseIncident;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * This class implements a parser for reading in XML documents that have the following format:
 * <Msg  results..../>
 * where results contain attributes.
 * 
 * This handler cares about two element types: Msg and String
 * It declares two specific maps for keeping each element type
 * 
 * Note: once the scan method is called, no results from the previous scanning are kept.
 * For that reason always get a references to the maps after each scanning.
 * 
 */

public class NLSResourcesParser extends DefaultHandler
{
	//incident handling
	private static AbstractIncident incident = BaseIncident.getInstance(NLSResourcesParser.docBasicsClass==null ? docBasicsClass=classForName("com.ibm.doc.base.DocBasics") : NLSResourcesParser.docBasicsClass);

	private static final int SKIP_TAG = -1;

	public static final int I_MESSAGES = 0;
	public static final int I_STRINGS = 1;
	
	private static final String TAG_MSG = "Msg";
	private static final String TAG_STRING = "String";
	
	/**
	 * Results live in fields, so each scan replaces the previous one's, and one instance must not
	 * parse two streams at once.
	 */
	private TreeMap[] mResultMaps = new TreeMap[2];
	private int mTagType = SKIP_TAG;
	private String mKey = null;

	private StringBuffer mContent = new StringBuffer(120);
	
	
	public Map[] scan(InputStream target) throws DocInvalidXMLDocException
	{
		InputSource src = new InputSource(target);
		src.setEncoding("UTF-8");
		mTagType = SKIP_TAG;
		mResultMaps[I_MESSAGES] = new TreeMap();
		mResultMaps[I_STRINGS] = new TreeMap();
		// Parse errors are printed and swallowed, so the caller gets whatever entries were stored
		// before the failure, possibly none.
		scan(src);
		return mResultMaps;
	}
	
	
	private void scan(InputSource src)
	{
		try
		{
			XMLReader parser = XMLReaderFactory.createXMLReader();
			//no external entities are resolved
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			NLSResourcesParser myScanner = this;
			parser.setContentHandler(myScanner);
			parser.setErrorHandler(myScanner);
			parser.parse(src);
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
		catch (SAXException se)
		{
			se.printStackTrace();
		}
	}


	public void endElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		if(mTagType!=SKIP_TAG)
		{
			// A missing id attribute gives a null key, which TreeMap rejects with
			// NullPointerException; a repeated id keeps the later text.
			mResultMaps[mTagType].put(mKey, mContent.toString());
			mTagType = SKIP_TAG;
		}
	}

	public void startElement(String namespaceURI, String localName, String qName, Attributes attrs) throws SAXException
	{
		if(qName.equals(TAG_MSG))
		{
			mTagType = I_MESSAGES;
			processEntry(namespaceURI, localName, qName, attrs);
		}

		if(qName.equals(TAG_STRING))
		{
			mTagType = I_STRINGS;
			processEntry(namespaceURI, localName, qName, attrs);
		}
		// Any start tag clears the buffer and any end tag stores the entry, so Msg and String must
		// hold plain text without child elements.
		mContent.setLength(0);
	}


	private void processEntry(String namespaceURI, String localName, String qName, Attributes attrs)
	{
		//cache only the key
		mKey = attrs.getValue("id");
	}


	public void characters(char[] ch, int start, int length) throws SAXException
	{
		if(mTagType!=SKIP_TAG)
		{
			addSignificantContents(ch, start, length);
		}
	}
	
	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException
	{
		//ignorable whitespaces are not kept
		System.out.println("Ignorable");
	}

	/**
	 * Blanks and tabs are dropped until the first other character of this chunk, so "  Hello\n
	 * world" becomes "Hello   world". Text split across calls restarts the dropping.
	 */
	private void addSignificantContents(char[] raw, int start, int length)
	{
		char elem;
		int end = start+length;
		boolean wsFlag = false;
		
		for(int j=start; j<end; j++)
		{
			elem = raw[j];
			if(isCarriageReturn(elem))
			{
				mContent.append(' ');
				//a line break becomes a blank
			}else if(isWhitespace(elem))
			{
				if(wsFlag)	
					mContent.append(elem);
			}
			else
			{
				wsFlag = true;
				mContent.append(elem);
			}
		}
	}
	
	private boolean isWhitespace(char elem)
	{
		return(elem==' ' || elem=='\t');
	}
	
	private boolean isCarriageReturn(char elem)
	{
		return(elem=='\n');
	}
	
	//incident handling
	static Class docBasicsClass;
	static Class classForName(String className) {
		try { return Class.forName(className); }
		catch (ClassNotFoundException cnfe) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe); }
	}
}
