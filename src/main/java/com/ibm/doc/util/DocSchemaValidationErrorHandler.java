package com.ibm.doc.util;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.logging.DocTracer;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * XML Schema Validation Error Handler.
 * 
 *
 */

public class DocSchemaValidationErrorHandler implements ErrorHandler 
{

	/**
	 *	Standard ctor
	 * 
	 */
	public DocSchemaValidationErrorHandler() 
	{
	}



	/**
	 * warning method
	 * 
	 */
	public void warning(final SAXParseException theSAXParseException) 
	{
		// A warning is only logged and not thrown, so validation continues past it.
		final String xErrorText = getDetailText("DocSchemaValidationErrorHandler Warning: ",  theSAXParseException);
		
		// trace error
		final DocTracer tracer = DocTracer.getInstance();
		// Output goes to standard output when no tracer instance exists.
		if ( tracer != null )
		 	tracer.traceAlways(this, xErrorText);
		else
			System.out.println(xErrorText);
	}
	
	   
	  /**
	   * Methods for the ErrorHandler interface.
	   * If the application chooses to continue after a fatal error, the parser 
	   * will eventually report that the document is not well-formed, since 
	   * fatal errors are precisely errors that forces the parser to stop
	   * reacting to document content.
	   * 
	   */
	  public void error(final org.xml.sax.SAXParseException theSAXParseException) throws SAXException
	  {
		final String xErrorText = getDetailText("DocSchemaValidationErrorHandler Error: ",  theSAXParseException);
		
		// trace error
		final DocTracer tracer = DocTracer.getInstance();
		if ( tracer != null )
		 	tracer.traceError(this, xErrorText);
		else
			System.out.println(xErrorText);
		
		 // Rethrowing makes even a recoverable error stop validation, and the caller receives this
		 // SAXParseException.
		 throw theSAXParseException;
	  }
	  
	  
	  public void fatalError(final org.xml.sax.SAXParseException theSAXParseException) throws SAXException
	  {
		final String xErrorText = getDetailText("DocSchemaValidationErrorHandler FatalError: ",  theSAXParseException);
		
		// trace error
		final DocTracer tracer = DocTracer.getInstance();
		if ( tracer != null )
		 	tracer.traceError(this, xErrorText);
		else
			System.out.println(xErrorText);
		
		 // A fatal error is rethrown, so the caller receives this SAXParseException.
		 throw theSAXParseException;
	  }

	  
		/*
		 * Build detailed error text
		 */
		private String getDetailText(final String theTitle, final SAXParseException theSAXParseException) 
		{
			// Produces the title, then "Line = n Column = m", then a line break, then the parser
			// message. The numbers are -1 when the parser has no position.
			final StringBuffer xDetailText = new StringBuffer();
			xDetailText.append(theTitle);
			xDetailText.append(" ");
			xDetailText.append("Line = "+theSAXParseException.getLineNumber());
			xDetailText.append(" ");
			xDetailText.append("Column = "+theSAXParseException.getColumnNumber());
			xDetailText.append(DocBasics.SYSTEMPROPERTY_LINESEPARATOR);
			xDetailText.append(theSAXParseException.getMessage());

			return xDetailText.toString();
		}
	  
		
	
}
