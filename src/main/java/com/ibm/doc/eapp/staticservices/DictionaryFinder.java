package com.ibm.doc.eapp.staticservices;

import java.net.URL;

/**
 * Locates the spellcheck dictionaries directory as a classpath resource.
 */
public class DictionaryFinder {
	
	  public static final String PROJECT_NAME = "/docstaticweb";
	  public static final String ADDENDA = "/addenda.dic";
	  public static final String DICTIONARIES = "/internals/dictionaries";
	  
	  /**
	   * Looks up the "/internals/dictionaries" resource relative to the classpath root.
	   * @return the URL of the dictionaries directory, or null if it could not be found
	   */
	  public URL returnDictUrl() {
		  
		  System.out.println("About to determine the dictionaries path");
		  Class clazz = this.getClass();
		  ClassLoader cl = null;
		  // The leading slash resolves the name from the classpath root instead of this class's
		  // package. The literal is the same as DICTIONARIES.
		  URL  url = clazz.getResource("/internals/dictionaries");
		  if (url != null)  {
			  String returnVal = url.toExternalForm();
			  System.out.println("External Form: "+returnVal);
		  }
		  else {
			  System.out.println("Could not determine dictionary path");
		  }
		  return url;
	  }
	  
	  public String calcDictPath(String rootPath) {
		  String returnVal = null;
		  ClassLoader cl = null;
		  System.out.println("AddendaPath: " + rootPath);
		  // rootPath must contain PROJECT_NAME, or indexOf gives -1 and substring throws. The cut
		  // is at the first match, so "/srv/docstaticweb/x" gives "/srv".
		  int lastPoint = rootPath.indexOf(PROJECT_NAME);
		  returnVal = rootPath.substring(0, lastPoint);
		 
		  return returnVal;  
		  
	  }
	  

}
