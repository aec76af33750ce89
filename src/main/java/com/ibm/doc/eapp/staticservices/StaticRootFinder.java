package com.ibm.doc.eapp.staticservices;

import java.io.File;
import java.net.URL;

/**
 * Finds the location of the 'docstaticweb' project resources,
 * using a classpath anchor resource as reference point.
 */
public class StaticRootFinder {
	
	public static final String ANCHOR_FILE = "/src/main/webapp";
	
	public static final  String ANCHOR_DIR = "/src/main/resources/anchor";
	
	public static final String REAL_ANCHOR =  "docstaticweb";
	
	public static final String REAL_ROOT =   "/webapp/";
	
	
	

	/**
	 * Looks up the anchor file as a class resource and prints its URL.
	 * @return the URL of the anchor file, or null if it could not be found
	 */
	public  URL findRootUrl() {
		Class me = this.getClass();
		ClassLoader cl = null;
		// A leading slash makes the lookup start at the classpath root, not at this class's
		// package.
		URL url = me.getResource(ANCHOR_FILE);
		if (url != null) {
		 String urlDecorated = url.toExternalForm();
		 System.out.println(url.toExternalForm() );
		 System.out.println(url.toString());
		
		}
		return url;
	}
	
	
	public static String getRoot () {
		String userd = null;
		String path;
		userd = System.getProperty("user.dir");
        // The leading separator makes the path rooted, so user.dir does not affect it. On Unix the
        // result is "/WebContent".
        File webContentDir = new File(File.separator+"WebContent");  
        
        path = webContentDir.getAbsolutePath();
		return path;
		
	}
	
	public String calcRootPath(String anchorPath) {
		String returnVal = null;
		
	    // anchorPath must contain ANCHOR_DIR, or substring throws. For example,
	    // "/p/src/main/resources/anchor/a.txt" becomes "/p/webapp/".
	    int lastPoint = anchorPath.indexOf(ANCHOR_DIR);
	    
	   	returnVal = anchorPath.substring(0, lastPoint);
	   	StringBuffer stub = new StringBuffer();
	   	stub.append(returnVal);
	  
	   	stub.append(REAL_ROOT);
	
	
	   	return stub.toString();
		  
		
		
	}
	
	

}
