/*
 * Command-line check of the NLS resources: it sets up the shared resource pool, then prints
 * message DOC1100E and string TOKEN_TYPE_CAPITALIZEDWORD for the de, fr and es languages so each
 * translation can be compared by eye.
 */
package com.ibm.doc.base;

/**
 * Used for testing the NLS resource files.
 * 
 * 
 */
public class ResourceTester
{

	public static void main(String[] args)
	{
		System.out.println("**Entering Resource Tester**");
		NLSResourcePool.createInstance();
		NLSResourcePool pool = NLSResourcePool.getInstance();
		
		String msg = pool.getMessage("de", "DOC1100E", null);
		System.out.println("de, 1100E=" + msg);
		msg = pool.getMessage("fr", "DOC1100E", null);
		System.out.println("fr, 1100E=" + msg);
		msg = pool.getMessage("es", "DOC1100E", null);
		System.out.println("es, 1100E=" + msg);
		
		// Strings are looked up by language and key alone, while the messages above take a third
		// argument, passed there as null.
		String str = pool.getString("de", "TOKEN_TYPE_CAPITALIZEDWORD");
		System.out.println("de, TOKEN_TYPE_CAPITALIZEDWORD=" + str);
		str = pool.getString("fr", "TOKEN_TYPE_CAPITALIZEDWORD");
		System.out.println("fr, TOKEN_TYPE_CAPITALIZEDWORD=" + str);
		str = pool.getString("es", "TOKEN_TYPE_CAPITALIZEDWORD");
		System.out.println("es, TOKEN_TYPE_CAPITALIZEDWORD=" + str);
	}
	
}
