/*
 * Builds one shared DocConfig from the JNDI Reference given to the first getObjectInstance call,
 * setting one attribute per RefAddr type and string content. It returns that same object on every
 * later call.
 */
package com.ibm.doc.server.config;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

/**
 * The Doc Config Factory class builds the Doc properties from the attributes
 * of the JNDI reference on lookup.
 */
public class DocConfigFactory implements ObjectFactory {
  private static DocConfig config = null;

  public Object getObjectInstance(Object obj, Name name, Context context,
                  Hashtable<?,?> environment) throws NamingException {
    
	  // The class lock makes the null check and the filling a single step, so concurrent first
	  // lookups share one instance. Later References are ignored.
	  synchronized (DocConfigFactory.class) {
	  if(config ==null ){
		    config = new DocConfig();
	        Reference ref = (Reference)obj;
	        Enumeration ids = ref.getAll();
	        String pdfCachePath = null;
	        String internalsPath = null;
	        String vesCfgPath = null;
	        
	        while(ids.hasMoreElements()){
	            RefAddr addr = (RefAddr)ids.nextElement();
	            String nodeName = addr.getType();
	            String nodeValue = (String)addr.getContent();
	            config.setAttribute(nodeName, nodeValue);
	        }                
	    }
	    return config;
	  }

  }

}
