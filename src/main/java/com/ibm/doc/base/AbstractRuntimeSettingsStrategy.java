package com.ibm.doc.base;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.DOMSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class AbstractRuntimeSettingsStrategy implements IRuntimeSettingsStrategy {
	
	private RuntimeSettingsContext context = null;

	
	/**
	 * Creates the runtime settings directory and copies the
	 * runtime configuration into it
	 */
	public void execute(RuntimeSettingsContext ctx) {
		context = ctx;
		
		// createRuntimeConfiguration creates the directory again. The flag recorded here comes
		// from this first call, because the second call finds the directory existing.
		boolean configsCreated = createRuntimeConfigurationDir(context.getConfigLocDir());
		context.setCreatedRuntimeSettingsDir(configsCreated);
		createRuntimeConfiguration(context.getConfigLocDir());

	}
	

	public static String normalizeURI(String pURI){
		// Only spaces are escaped, e.g. "my dir/a.xml" becomes "my%20dir/a.xml".
		return DocBasics.replaceString(pURI," ", "%20");
	}
	
	
	/**
	 * Copies loadable resources to given URI
	 * 
	 * @param pRtCfgTarget
	 */
	private static void createRuntimeConfiguration(URI pRtCfgTarget) {
		
		URL runTimeConfigFileURLarray[] = new URL[RuntimeSettingsContext.loadableResources.length];
		
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		
		for (int counter = 0; counter < RuntimeSettingsContext.loadableResources.length; counter++) {
			String rtCfgFile[] = RuntimeSettingsContext.loadableResources[counter];
			String rtCfgFileName = rtCfgFile[0];
			// Element 1 of each entry is the class path resource to load, and a missing resource
			// gives a null URL.
			runTimeConfigFileURLarray[counter] = cl.getResource(rtCfgFile[1]);
		}
		
		createRuntimeConfigurationDir(pRtCfgTarget);
		createRuntimeConfiguration(runTimeConfigFileURLarray, pRtCfgTarget);
	}
	
	/**
	 * Copies a runtime configuration from a local filesystem path or from within a JAR file to the given URI location 
	 * @param configFileArr Array of filenames to load
	 * @param configLocDir The dstination to copy the config files to.
	 */
	public static void createRuntimeConfiguration(URL[] configFileArr, URI configLocDir) {
		StringBuffer result = new StringBuffer();
		
		try {
	
		for (int counter = 0; counter < configFileArr.length; counter++)
		 {
			
			URL currentFile = configFileArr[counter];
			// a resource missing from the class path is skipped
			if (currentFile == null)
				continue;
			// The file keeps the last path segment of the URL, e.g. ".../conf/a.xml" is written as
			// "a.xml".
			String outputFileName = currentFile.toString().substring(currentFile.toString().lastIndexOf("/")+1, currentFile.toString().length());
			InputStream is = currentFile.openStream();
			InputStreamReader isr = new InputStreamReader(is, "ISO-8859-1");
			BufferedReader br=new BufferedReader(isr);
			String read = null;
			FileOutputStream fileOutput = null;
			try {
			
			System.out.println("Writing runtime config file to: " + configLocDir.toASCIIString());
			File outputFile = new File(URI.create(configLocDir.toString()+"/"+outputFileName));
			fileOutput = new FileOutputStream( outputFile );
				
			while ((read=br.readLine()) != null) {
				// readLine drops the line breaks, so a line break is appended after each line before the
				// text is parsed.
				result.append(read);
				result.append('\n');
			  }
			
			DocumentBuilderFactory documentBuilderFactory  = DocumentBuilderFactory.newInstance();
			// do not resolve external entities
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			documentBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			// getBytes with ISO-8859-1 restores the bytes as read, so the parser decodes them per the declaration.
			Document document = documentBuilder.parse(new ByteArrayInputStream(result.toString().getBytes("ISO-8859-1")));   
			
			// The document is written back as UTF-8 with indenting.
			OutputFormat format = new OutputFormat(document,"UTF-8",true);
			XMLSerializer xmlSerializer = new XMLSerializer(fileOutput,format);
			DOMSerializer domSerializer = xmlSerializer.asDOMSerializer();
			domSerializer.serialize(document.getDocumentElement());
			
			} finally {
				try {
					if (fileOutput != null)
						fileOutput.close();
				} finally {
					br.close();
				}
			}
			
			//empty StringBuffer
			result = new StringBuffer();
		 }
		} catch (SAXException e) {
			// Any exception ends the loop, so files after the failing one are not written.
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Creates the runtime configuration directory if it does not exist
	 * 
	 * @param pConfigLocDir
	 * @return <code>true</code> if the directory was created
	 */
	protected static boolean createRuntimeConfigurationDir(URI pConfigLocDir) {
		boolean result = false;
		
		System.out.println("Creating runtime dir in: " + pConfigLocDir.toASCIIString());
		File runtimeDir = new File(pConfigLocDir );
		// This also returns false when the directory already exists.
		if (!runtimeDir.exists())
			result = runtimeDir.mkdirs();
		
		
		return result;
	}


	/**
	 * @return Returns the context.
	 */
	public RuntimeSettingsContext getContext() {
		return context;
	}


	/**
	 * @param pContext The context to set.
	 */
	public void setContext(RuntimeSettingsContext pContext) {
		this.context = pContext;
	}

	
	

}
