package com.ibm.doc.base;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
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
	
	public void execute(RuntimeSettingsContext inputContext) {
		
		this.context = inputContext;
		
		boolean filesCreated = false;
		// True only if the directory was newly created; false if it existed or mkdirs failed.
		filesCreated = createRuntimeConfigurationDir(context.getConfigLocDir());
		
		context.setCreatedRuntimeSettingsDir(filesCreated);
		
		createRuntimeConfiguration(context.getConfigLocDir());
		
	}

	/**
	 * Substitutes a space ' ' with '%20'.
	 * @param uriStr
	 * @return the uri with encoded spaces
	 */
	public static String normalizeURI(String uriStr) {
		// Only spaces are encoded, for example "a b" becomes "a%20b".
		return DocBasics.replaceString(uriStr, " ", "%20");
	}

	/**
	 * Fills the given array with the resource URLs of
	 * {@link RuntimeSettingsContext#loadableResourcesWithCL}.
	 * Each element of that list describes ONE resource:<br>
	 * - element 0 is the 'local' name of the resource.<br>
	 * - element 1 is the path of the resource.<br>
	 * - element 2 is the URL of the resource.<br>
	 *  
	 * @param loadableConfigDetails array receiving the resolved {@link URL URLs}
	 */
	private static void createRuntimeConfigurationFromBundleURL(URL[] loadableConfigDetails) {
		String resourceName;
		String resourcePath;
		String resourceBundleURL;
		int count = 0;
		while (count < RuntimeSettingsContext.loadableResourcesWithCL.length) {
			resourceName = RuntimeSettingsContext.loadableResourcesWithCL[count][0];
			resourcePath = RuntimeSettingsContext.loadableResourcesWithCL[count][1];
			resourceBundleURL = RuntimeSettingsContext.loadableResourcesWithCL[count][2];

			try {
				// A malformed URL is printed and leaves its slot null.
				loadableConfigDetails[count] = new URL(resourceBundleURL);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			count++;
		}
	}
	
	/**
	 * Fills the given array with the resource URLs of
	 * {@link RuntimeSettingsContext#loadableResources}, resolved
	 * using the context {@link ClassLoader}.
	 * Each element of that list describes ONE resource:<br>
	 * - element 0 is the 'local' name of the resource.<br>
	 * - element 1 is the path of the resource for the class loader.<br>
	 * 
	 * @param loadableConfigDetails array receiving the resolved {@link URL URLs}
	 */
	private static void createRuntimeConfigurationFromContextCL(URL[] loadableConfigDetails) {
		String resourceName;
		String resourcePath;
		int count = 0;
		ClassLoader customClassLoader = Thread.currentThread().getContextClassLoader();
		while (count < RuntimeSettingsContext.loadableResources.length) {
			resourceName = RuntimeSettingsContext.loadableResources[count][0];
			resourcePath = RuntimeSettingsContext.loadableResources[count][1];

				// getResource returns null when the resource is not found.
				loadableConfigDetails[count] = customClassLoader.getResource(resourcePath);
			count++;
		}
	}
	
	/**
	 * Convenience method
	 * @param locDir
	 */
	private static void createRuntimeConfiguration(URI locDir) {
		
		URL[] loadableDetails = null;
		
		// The bundle URL list is used whenever it is non-null; otherwise resources are resolved by
		// the class loader.
		if (null != RuntimeSettingsContext.loadableResourcesWithCL) {
			loadableDetails = new URL[RuntimeSettingsContext.loadableResourcesWithCL.length];
			createRuntimeConfigurationFromBundleURL(loadableDetails);
		}
		else {
			loadableDetails = new URL[RuntimeSettingsContext.loadableResources.length];
			createRuntimeConfigurationFromContextCL(loadableDetails);
		}
		// Repeated here so this method also works without execute; it is a no-op when the
		// directory exists.
		createRuntimeConfigurationDir(locDir);
		createRuntimeConfiguration(loadableDetails, locDir);
	}
	
	/**
	 * Writes the resources into the given directory.
	 * Each resource is read, parsed as XML and serialized as UTF-8
	 * into a file named like the last segment of its {@link URL}.
	 * @param resources - the {@link URL URLs} of the resources.
	 * @param targetDir - the directory to write the resources into.
	 */
	public static void createRuntimeConfiguration(URL[] resources, URI targetDir) {

		StringBuffer resourceContent = new StringBuffer();
		
		InputStream in = null;
		InputStreamReader isr = null;
		BufferedReader streamReader = null;
		URL resourceURL = null;
		File resourceFile = null;
		String uri = null;
		FileOutputStream fos = null;

		// Any exception ends the loop, and the remaining resources are not written.
		try {
			for (int i = 0; i < resources.length; i++) {
				resourceURL = resources[i];
				if (resourceURL == null) {
					continue;
				}
				uri = resourceURL.toString();
				// The file name is the text after the last '/', for example
				// ".../conf/settings.xml" gives "settings.xml".
				uri = uri.substring(uri.lastIndexOf("/") + 1, uri.toString().length());
				in = resourceURL.openStream();
	
				// ISO-8859-1 reads and getBytes restores the bytes unchanged, so the parser
				// decodes them per the declaration. The output is written as UTF-8.
				isr = new InputStreamReader(in, "ISO-8859-1");
				streamReader = new BufferedReader(isr);
	
				String transformedResource = null;
					System.out.println("Writing runtime config file to: " + targetDir.toASCIIString());
					// URI.create throws an unchecked exception for illegal characters such as an
					// unencoded space, and it is not caught here. normalizeURI encodes spaces.
					resourceFile = new File(URI.create(targetDir.toString() + "/" + uri));
					fos = new FileOutputStream(resourceFile);
	
					// readLine strips line breaks, so each line is followed by a line break
					// before parsing.
					while ((transformedResource =streamReader.readLine())!= null) {
						resourceContent.append(transformedResource).append('\n');
					}
					// The parser does not load external general or parameter entities.
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					// no external entities
					dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					DocumentBuilder db = dbf.newDocumentBuilder();
					Document doc = db.parse(new ByteArrayInputStream(resourceContent.toString().getBytes("ISO-8859-1")));
					 
					// The third argument turns on indenting.
					OutputFormat format = new OutputFormat(doc, "UTF-8", true);
					XMLSerializer serializer = new XMLSerializer(fos, format);
					
					// As a DOM Serializer
					DOMSerializer dom = serializer.asDOMSerializer();
					
					dom.serialize(doc.getDocumentElement());
					fos.close();

				streamReader.close();
				// The content accumulates across the loop, so it is reset before the next
				// resource.
				resourceContent = new StringBuffer();
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates directory <code>targetDir</code>.
	 * @param targetDir
	 * @return <code>true</code> if directory was created, <code>false</code> otherwise.
	 */
	protected static boolean createRuntimeConfigurationDir(URI targetDir) {
		boolean createdRuntimeConfigDir = false;
		System.out.println("Creating runtime dir in: " + targetDir.toASCIIString());
		File configRuntimeDir = new File(targetDir);
		if (!configRuntimeDir.exists()) {
			// mkdirs also creates missing parent directories.
			createdRuntimeConfigDir = configRuntimeDir.mkdirs();
		}
		return createdRuntimeConfigDir;
	}

	public RuntimeSettingsContext getContext() {
		return context;
	}

	public void setContext(RuntimeSettingsContext context) {
		this.context = context;
	}
	
}
