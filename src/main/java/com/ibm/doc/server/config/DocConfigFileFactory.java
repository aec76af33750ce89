package com.ibm.doc.server.config;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import javax.activation.MimetypesFileTypeMap;

/**
 * <p>Factory class to obtain instance of config file based on user configuration </p>
 *
 * <p>Now, partially a Singleton</p>
 */
public final class DocConfigFileFactory {
	
	private static DocConfigFileFactory instance = null;
	
	//URL of the config file; may contain the ${config-path} placeholder
	private String configFileName = null;
	//value substituted for ${config-path}
	private String internalsConfigPath = null;
	
	private DocConfigFileFactory() {
		
	}
	
	public static synchronized DocConfigFileFactory getInstance() {
		if(instance == null)
			instance = new DocConfigFileFactory();
		return instance;
	}

	/**
	 * Method to get IDocConfig.
	 * @return IDocConfig - implementation of IDocConfig.
	 */
	public IDocConfig getDocConfig() {
		
		
		URL configFileURL = null;		
		String configFileType = null;
		AbstractDocConfig config = null;		
		try {
			configFileURL = getConfigFileURL();
			configFileType = getConfigFileType(configFileURL);
		} catch (Exception e) {			
			// If the URL cannot be built, configFileType stays null and the method returns null.
			e.printStackTrace();
		}
		//choose the implementation by MIME type and file extension
		if (null != configFileType) {
			// The MIME type alone cannot tell the formats apart, because unknown extensions map to
			// application/octet-stream. The file-name suffix decides the format. A type or suffix
			// that matches no branch gives null.
			if ((configFileType.equals("application/octet-stream") || configFileType
							.equals("text/plain"))
					&& configFileName.endsWith(".ini"))
				config = new DocIniConfig(configFileURL);
				else if ((configFileType.equals("application/octet-stream") || configFileType
					.equals("text/plain"))
					&& configFileName.endsWith(".properties"))
				config = new DocPropertiesConfig(configFileURL);
				else if ((configFileType.equals("application/octet-stream") ||
								configFileType.equals("application/xml"))
							&& configFileName.endsWith(".xml"))
				config = new DocXMLConfig(configFileURL);								
		}

		return config;
	}
	

	/**
	 * @return string with name
	 */
	public String getConfigFileName() {
		return configFileName;
	}

	public void setConfigFileName(String configFileName) {
		this.configFileName = configFileName;
	}


	/**
	 * @return configFilePath
	 */
	public String getInternalsConfigPath() {

		return internalsConfigPath;
	}

	/**
	 * @param configPath
	 */
	public void setInternalsConfigPath(String configPath) {

		this.internalsConfigPath = configPath;
	}
	

	/**
	 * Method to get config file type
	 * @param configFileURL - URL of the config file
	 * @return String - config file type 
	 */
	private String getConfigFileType(URL configFileURL){
		File f;
		try {
			URI uri = new URI(configFileURL.toString());
			f = new File(uri);
		} catch (URISyntaxException e) {
			// Used for URLs that are not valid URIs, for example ones containing spaces. The URL
			// path is then taken as a file path.
			f = new File(configFileURL.getPath());
		}
		
		// MimetypesFileTypeMap looks only at the file name's extension and never reads the
		// contents.
		return (new MimetypesFileTypeMap()).getContentType(f);
	}

	/**
	 * Method to get URL of the config file.
	 * @return URL - the URL of the config file
	 * @throws MalformedURLException
	 */
	private URL getConfigFileURL() throws MalformedURLException{

		String urlStr = null;
		// Example: "file:${config-path}/doc.ini" with internalsConfigPath "/opt/cfg" gives
		// "file:/opt/cfg/doc.ini". String.replace throws NullPointerException if
		// internalsConfigPath is null here.
		if (null != getConfigFileName() && getConfigFileName().indexOf("${config-path}") >= 0 ) {			
			urlStr = getConfigFileName().replace("${config-path}", getInternalsConfigPath());
		} else {			
			urlStr = getConfigFileName();
		}

		URL configFileURL = null;
		// A null name gives a null URL.
		if(null != urlStr)
			configFileURL = new URL(urlStr);

		return configFileURL;
	}
	

}
