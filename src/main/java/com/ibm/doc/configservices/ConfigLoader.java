/*
 * Locates configuration data as classpath resources or disk files, returning either raw input
 * streams or parsed Properties. Stream-returning methods leave the open stream to the caller,
 * while Properties-returning methods close their own streams. Failures are printed rather than
 * thrown, so callers get null streams or empty Properties.
 */
package com.ibm.doc.configservices;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigLoader {
	
	/**
	 * When null, loadSQLManagerConfigFromResource falls back to the thread's context class loader,
	 * so set this before calling that method.
	 */
	private ClassLoader currentClassLoader = null; 
	
	/**
	 * @return Returns the currentClassLoader.
	 */
	public ClassLoader getCurrentClassLoader() {
		return currentClassLoader;
	}
	/**
	 * @param currentClassLoader The currentClassLoader to set.
	 */
	public void setCurrentClassLoader(ClassLoader currentClassLoader) {
		this.currentClassLoader = currentClassLoader;
	}
	
	public InputStream loadConfig(String	fileName ) {

		// Class-relative lookup: a name without a leading slash resolves against this class's
		// package. The caller must close the returned stream.
		InputStream is=this.getClass().getResourceAsStream(fileName );
		if (is==null)
			System.out.println("Attempting to loadConfig for " + fileName + " failed");
		return is;
	
	}
	
	public InputStream loadExternalConfig(String fileName)  {
		FileInputStream stream = null;
		try {
			stream = new FileInputStream (fileName);
		}catch (FileNotFoundException ex){
			System.out.println("File: "+fileName+ " not found");
			ex.printStackTrace();
		}
		// Null when the file was not found; otherwise an open stream the caller must close.
		return stream;
	}
	
	private static final String DEFAULT_SQLMANAGER_PROPERTIES = "sqlman.properties"; 
	
	public Properties loadSQLManagerConfigFromResource(String resourceName){
	   Properties sqlConfig = new Properties();
	   InputStream in = null;
	   try{
		System.out.print("ConfigLoader: Trying to load SQL manager properties... ");  
	    // use the configured class loader if set, otherwise the thread's context class loader
	    if (currentClassLoader!=null)
	     in = currentClassLoader.getResourceAsStream(resourceName);
	    else
	     in = Thread.currentThread().getContextClassLoader().getResourceAsStream(resourceName);
	    // A missing resource leaves sqlConfig empty rather than failing.
	    if (in!=null)
	     sqlConfig.load(in);
	   }catch(IOException ex){
	    ex.printStackTrace();
	   }finally{
	    if (in!=null)
	     try { in.close(); } catch (IOException e) { e.printStackTrace(); }
	   }
		System.out.println("Done.");
		return sqlConfig;	   
	}
	
	public Properties loadSQLManagerConfigFromResource(){
		   
		 return loadSQLManagerConfigFromResource(DEFAULT_SQLMANAGER_PROPERTIES);
	}	
		
	public Properties loadSQLManagerConfigFromFile(String fileName){
		  Properties fileConfig = new Properties();
		  FileInputStream in = null;
		   try
		   {
			in = new FileInputStream(fileName);
			// On a read error, properties parsed before the failure stay in fileConfig, which is
			// still returned rather than null.
			fileConfig.load(in);
		   }catch(FileNotFoundException ex){
		    ex.printStackTrace();
		   }catch(IOException ex2){
		    ex2.printStackTrace();
		   }finally{
		    if (in!=null)
		     try { in.close(); } catch (IOException e) { e.printStackTrace(); }
		   }
		   return fileConfig;	       
	}
}
