package com.ibm.doc.spellcheck;

import com.ibm.dltj.DLTException;
import com.ibm.dltj.Dictionary;

import java.io.File;

/**
 * The class DocDictionary defines a Singleton object for a dictionary used in the spellchecking engine<br> 
 * 
 * @see com.ibm.dltj.Dictionary
 *
 */
public final class DocDictionary extends Dictionary {
	
	/**
	 * The instance of class DocDictionary
	 */
	private static DocDictionary  mDocDictionaryInstance = null ;
	
	/**
	 * The File object representing the dictionary
	 * during construction
	 */
	private static File mDictionaryFile = null ;	
	
	/**
	 * Constructor
	 * @param aFile the file which is the externalized form of a spelling dictionary
	 * @throws DLTException
	 */
	private DocDictionary(File aFile) throws DLTException   {
		
		super(aFile) ;
		
		mDictionaryFile = aFile ;
		

				
	}
	
	/**
	 * Creates an instance of the class DocDictionary
	 * @param aFile the file which is the externalized form of a spelling dictionary
	 * @return the instance
	 * @throws DocDLTException
	 */
	public static synchronized DocDictionary createInstance(File aFile) throws DocDLTException {
		// Only the first call loads a dictionary. Later calls return that instance and ignore
		// aFile, even if it names another file.
		if (mDocDictionaryInstance == null) {
			try {
				mDocDictionaryInstance = new DocDictionary(aFile) ;
			}
			catch (DLTException dltException) {
				// The library exception is rethrown as the module's own type, carrying only its
				// toString() text as the message.
				throw new DocDLTException(dltException.toString()) ;
			}
		}

		return mDocDictionaryInstance ;
		
	}	

	/**
	 * Deletes the singleton
	 */
	public final static synchronized void deleteInstance() {

		// After this, getInstance() returns null until createInstance() is called again.
		mDocDictionaryInstance = null ;
		
	}
	
	/**
	 * Gets the instance
	 * @return the instance
	 */
    public static synchronized DocDictionary getInstance() { 

    	return mDocDictionaryInstance ;
    	
	}


}
