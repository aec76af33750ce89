package com.ibm.doc.util;

import com.ibm.doc.commons.logging.DocTracer;

import java.io.File;
import java.io.IOException;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.SAXException;

/**
 * XML Schema Validation Utility
 * The common path to do schema validation is using javax.xml.validation packages. 
 * A class capable of performing XML schema validation can be obtained via a 
 * Schema using SchemaFactory.
 * <br/>
 * A Schema object s is compiled from a schema file x.xsd by the SchemaFactory.
 * <br/>
 * A Validator object s.newValidator() is create from a Schema object. A validation 
 * is performed by v.validate.
 * <br/>
 * This method is relatively expensive, so it is better to re-use a Schema object 
 * with multiple Validator objects if you is going to validate multiple XML documents.  
 * <br/>  
 * 
 *
 */

public class DocSchemaValidator 
{
	// member variables 
	public Validator mValidator = null;
	
	
	/**
	 * Constructor
	 * @param theLanguage - the language as a URI
	 * @param theSchemaDocument - the schema as a File
	 * @throws SAXException
	 */
	public DocSchemaValidator(final String theLanguage, final File theSchemaDocument) throws SAXException
	{
		// Each constructor passes exactly one of a schema file or a source to makeValidator.
		makeValidator(theLanguage,theSchemaDocument,null);
	}
	
	
	/**
	 * Constructor
	 * @param theLanguage - the language as a URI
	 * @param theSchemaFilename - the name of the schema file
	 * @throws SAXException
	 */
	public DocSchemaValidator(final String theLanguage, final String theSchemaFilename) throws SAXException
	{
		makeValidator(theLanguage,new File(theSchemaFilename),null);
	}
	
	
	/**
	 * Constructor
	 * @param theLanguage - the language as a URI
	 * @param theSource - the schema as a source object
	 * @throws SAXException
	 */
	public DocSchemaValidator(final String theLanguage, final Source theSource) throws SAXException
	{
		makeValidator(theLanguage,null,theSource);
	}
	
	
	
	
	
	/**
	 * Common method to makeup a validator.
	 * caller will provide a File object OR a Source object as the third param
	 * 
	 * @param theLanguage
	 * @param theSchemaFile
	 * @param theSource
	 * 
	 * @throws SAXException
	 */
	private void makeValidator(final String theLanguage,final File theSchemaFile, final Source theSource) throws SAXException
	{
		 DocTracer.getInstance();
		
		// A null language falls back to the W3C XML Schema namespace URI. An unsupported language
		// makes SchemaFactory.newInstance throw IllegalArgumentException.
		String xLanguage = theLanguage;
		// if language not specified, use a default value
		if ( xLanguage == null ) 
			xLanguage = "http://www.w3.org/2001/XMLSchema";
		
		
		// construct the Schema from the correct Factory
		SchemaFactory xFactory = SchemaFactory.newInstance(xLanguage);
		
		// If both a file and a source were supplied, the source is compiled second and its schema
		// is the one kept.
		Schema xSchema = null;
		if ( theSchemaFile != null )
			xSchema = xFactory.newSchema(theSchemaFile);
		
		if ( theSource != null )
			xSchema = xFactory.newSchema(theSource);
		
		if (xSchema != null)
		{		
			// set validator
			mValidator = xSchema.newValidator();
			// set error handler for this validator
			final DocSchemaValidationErrorHandler xErrorHandler = new DocSchemaValidationErrorHandler();
			// With this handler, schema errors and fatal errors end validate with a
			// SAXParseException, while warnings are only logged.
			mValidator.setErrorHandler(xErrorHandler);
		}	
	}

	
	/**
	 * get the internal member
	 * @return the validator
	 */
	public Validator getValidator() 
	{
		// Compiling the schema is the costly step, so one instance can be reused to validate many
		// documents.
		return mValidator;
	}
	
	
	/**
	 * Validate a given xml source again the Schema
	 * @param theXMLSource
	 * @throws SAXException
	 * @throws IOException
	 */
	public void validate(final Source theXMLSource) throws SAXException, IOException
	{
		// A Validator is not safe for concurrent use, so one instance must not validate on several
		// threads at once.
		validateCommon(theXMLSource);
	}
	
	
	/**
	 * Validate a given xml document again the Schema
	 * @param theXMLFilename
	 * @throws SAXException
	 * @throws IOException
	 */
	public void validate(final String theXMLFilename) throws SAXException, IOException
	{
		// The string is used as a system ID (a URI or file name) and is resolved only when
		// validation reads it.
		validateCommon(new StreamSource(theXMLFilename));
	}
	

	
	/*
	 * validation common code
	 */
	private void validateCommon(final Source theXMLSource) throws SAXException, IOException
	{
		// validate against the Schema
		mValidator.validate(theXMLSource);
	}
	
	
	
    /**
     * @param arg command line arguments
     */
    public static void main(final String[] arg) 
    {
		// local variable declarations
		String vXMLFilename;
		String vSchemaLanguage;
		String vSchemaFilename;
		
		// any string
		Object  vXSLParams = null;
		
    	
    	// show some information
    	System.out.println("DocSchemaValidator main() started");
		
		// check number of arguments
		switch( arg.length )
		{
			// Arguments are the XML file, the schema file and the schema language, in that order.
			// Missing trailing arguments get fixed defaults.
			case 3:
				
				vXMLFilename      = arg[0];
				vSchemaFilename   = arg[1];
				vSchemaLanguage   = arg[2];
				break;
				
			case 2:

				vXMLFilename      = arg[0];
				vSchemaFilename   = arg[1];
				vSchemaLanguage   = "http://www.w3.org/2001/XMLSchema";
				break;
				
			case 1:
				
				vXMLFilename      = arg[0];
				vSchemaFilename   = "C:\\schema\\test.xsd";
				vSchemaLanguage   = "http://www.w3.org/2001/XMLSchema";
				break;
				
			case 0:
				
				vXMLFilename      = "C:\\schema\\test.xml";
				vSchemaFilename   = "C:\\schema\\test.xsd";
				vSchemaLanguage   = "http://www.w3.org/2001/XMLSchema";
				break;
				
			default:
				
				System.out.println("Invalid Number of Arguments . Provide three at a maximum.");
				System.exit( 1 );
				// The return keeps the variables below definitely assigned, since the language
				// does not treat System.exit as leaving the method.
				return;
		}
		
		
	
		System.out.println("vXMLFilename    ="+vXMLFilename);
		System.out.println("vSchemaFilename ="+vSchemaFilename);
		System.out.println("vSchemaLanguage ="+vSchemaLanguage);
    
		// construct File
		File xSchemaFile = new File(vSchemaFilename);

		// invoke DocSchemaValidator
		DocSchemaValidator xDocSchemaValidator;
		
		// Failures are printed rather than rethrown, so main ends normally whether or not
		// validation succeeds.
		try
		{
			xDocSchemaValidator = new DocSchemaValidator(vSchemaLanguage,xSchemaFile);
			xDocSchemaValidator.validate(vXMLFilename);
			System.out.println("Validation ended with success");
		}
		catch (SAXException e)
		{
			System.out.println("A SAXException occurred : "+e.getMessage());
		}
		catch (IOException e)
		{
			System.out.println("A IOException occurred  : "+e.getMessage());
		}
		catch (Exception e)
		{
			System.out.println("A Exception occurred  : "+e.getMessage());
			
		}
			    		    
		// end of main
		System.out.println("DocSchemaValidator main() ended");
				
    }




    
}
