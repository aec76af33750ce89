/*
 * Keeps one process-wide AdvancedLookupDriver built over the master dictionaries. createInstance
 * builds it lazily, getInstance reads it, and deleteInstance drops it so that the next
 * createInstance builds a new one.
 */
package com.ibm.doc.spellcheck;

import com.ibm.dltj.Dictionary;
import com.ibm.dltj.nondeterm.AdvancedLookupDriver;

/**
 * Single instance wrapper around the
 * com.ibm.dltj.nondeterm.AdvancedLookupDriver class. <br>
 * It also keeps the master dictionaries it was created with.
 * <br>
 *
 */
public final class DocAdvancedLookupDriver 
     extends   AdvancedLookupDriver { 


   /**
     * The single instance and the master dictionaries.
     */
    private  static DocAdvancedLookupDriver  mAdvancedLookupDriverInstance             = null;
    private    static  Dictionary[] mMasterDictionary                                    = null;

   /**
     * Constructor with the arguments.
     */
    private DocAdvancedLookupDriver ( Dictionary[] aMasterDictionary )
        throws DocDLTException {
        super ( aMasterDictionary); 

        mMasterDictionary = aMasterDictionary;
        return;

    } // end-of-constructor



    public static synchronized DocAdvancedLookupDriver createInstance
        ( Dictionary[] aMasterDictionary)
            throws DocDLTException {

            // Only the first call after loading or after deleteInstance builds a driver; later
            // calls ignore their argument and return the existing instance.
            if (
(DocAdvancedLookupDriver.mAdvancedLookupDriverInstance == null) ) {
                 DocAdvancedLookupDriver.mAdvancedLookupDriverInstance  
                    = new
 DocAdvancedLookupDriver ( aMasterDictionary );
            } 
  
            return DocAdvancedLookupDriver.mAdvancedLookupDriverInstance;                          

    } // end-of-createInstance ()

    public static final synchronized void deleteInstance() {
            // mMasterDictionary is left as it was.
            DocAdvancedLookupDriver.mAdvancedLookupDriverInstance = null;
    }

    public static DocAdvancedLookupDriver getInstance()   {

        // Not synchronized; returns null before createInstance or after deleteInstance.
        return ( DocAdvancedLookupDriver.mAdvancedLookupDriverInstance );

    } // end-of-getInstance()


    public static void setMasterDictionaries (Dictionary[] aMasterDictionary) {
        // Changes only the static field read by getMasterDictionaries; nothing here passes the
        // array to an existing driver.
        mMasterDictionary = aMasterDictionary;
    }

    public static Dictionary[] getMasterDictionaries () {
        return         mMasterDictionary;
    }

}
