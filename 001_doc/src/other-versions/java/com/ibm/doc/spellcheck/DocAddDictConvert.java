/*
 * Converts a plain-text word list into a dltj dictionary and saves it to disk. main reads a
 * verbose flag and the input and output paths from up to three arguments and checks both files. It
 * then calls createAddendaDictionaryFromOldDictionaryFile, which reads every line, keeps only some
 * lines, splits them into words and adds each accepted word under one shared gloss.
 * saveDictionaryToFile then writes the result, and every exit path goes through
 * processEndOfProgram with a distinct return code. The instance fields only record the name and
 * path given to a constructor; the conversion method takes its input file as a parameter and does
 * not read them.
 */
package com.ibm.doc.spellcheck;

import com.ibm.dltj.DLTException;
import com.ibm.dltj.Dictionary;
import com.ibm.dltj.DictionaryInfo;
import com.ibm.dltj.Gloss;
import com.ibm.dltj.GlossCollection;
import com.ibm.dltj.gloss.FeatureSetGloss;
import com.ibm.dltj.gloss.MidGloss;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.logging.DocTracer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.StringCharacterIterator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class DocAddDictConvert {

    private String mAddendaDictionaryFileName = null;
    private String mFullAddendaDictionaryName = null;
    private File   mFullAddendaDictionaryFile = null;

    /**
     * Builds the full path by joining the directory and the file name with
     * DocBasics.SYSTEMPROPERTY_FILESEPARATOR between them.
     */
    public DocAddDictConvert(String pDirectoryName, String pAddendaDictionaryFileName) {
        super();
        mAddendaDictionaryFileName = pAddendaDictionaryFileName;
        StringBuffer vFullAddendaDictionaryName = new StringBuffer(pDirectoryName);
        vFullAddendaDictionaryName.append(DocBasics.SYSTEMPROPERTY_FILESEPARATOR).append(mAddendaDictionaryFileName);
        mFullAddendaDictionaryName = vFullAddendaDictionaryName.toString();
        mFullAddendaDictionaryFile = new File(mFullAddendaDictionaryName);
    }

    /**
     * A null file leaves both name fields null; the getters then return null.
     */
    public DocAddDictConvert(File pFullFileName) {
        super();
        mFullAddendaDictionaryFile = pFullFileName;
        if (mFullAddendaDictionaryFile != null) {
            mAddendaDictionaryFileName = mFullAddendaDictionaryFile.getName();
            mFullAddendaDictionaryName = mFullAddendaDictionaryFile.getPath();
        }
    }

    public Dictionary createDictionary(File pExistingFile) throws DLTException {
        Dictionary vDictionary = new Dictionary(pExistingFile);
        return vDictionary;
    }

    public File getFullAddendaDictionaryFile() {
        return mFullAddendaDictionaryFile;
    }

    public String getFullAddendaDictionaryName() {
        return mFullAddendaDictionaryName;
    }

    public String getFullAddendaDictionaryFileName() {
        return mAddendaDictionaryFileName;
    }

    /**
     * The caller passes in one iterator that is reused for every word, so setText and setIndex(0)
     * must reset it before each add. The end index equals the word length, so the whole word is
     * added. The same dictionary is returned so the caller can reassign it.
     */
    private static Dictionary addWordToDictionary(Dictionary    pDictionary,              Gloss                  pGloss,
                                                  StringCharacterIterator pStringIterator,  String                 pVWord) throws DLTException {
        pStringIterator.setText(pVWord);
        pStringIterator.setIndex(0);
        pDictionary.addWord(pStringIterator, pStringIterator.getEndIndex() , pGloss);
        return pDictionary;    	
    }

    public Dictionary createAddendaDictionaryFromOldDictionaryFile(File pOldDictionaryFile, boolean pTracing, boolean pVerbose) throws IOException, DLTException {
        final DocTracer vDocTracer = DocTracer.getInstance();
        // ISO-8859-1 maps each input byte to exactly one char, so no byte sequence fails to
        // decode; the finally block closes the reader even when the conversion throws.
        final BufferedReader vBufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(pOldDictionaryFile), "ISO-8859-1"));
        try {
        String               vRecord    = null;
        String               vWord      = null;
        Vector               vWordVector= new Vector();
        /*
         * Create the target dictionary
         */
        Dictionary vNewDictionary = Dictionary.createDictionary(new DictionaryInfo());
        // Type id 15 is registered and then used to add the gloss, so the id must be registered
        // before addGloss; every word added later carries this single gloss object.
        vNewDictionary.registerType(15, "addenda.dic");
        FeatureSetGloss vFeatureSetGloss = new FeatureSetGloss(3, 1,
                                                               true, true, true, true);
        Gloss vInterpretation = null;
        vInterpretation = vNewDictionary.addGloss(15, vFeatureSetGloss);
        /*
         * Reusable iterator for adding the words to the new dictionary
         */
        StringCharacterIterator vStringIterator = new StringCharacterIterator("");
        /*
         * Read old dictionary file and parse records for relevant words which are added to the new dictionary
         */
        while ((vRecord = vBufferedReader.readLine()) != null) {
        	// In verbose mode each raw line is echoed before filtering.
        	if (pVerbose) {
        		System.out.println("*** vRecord="+vRecord);
        	}
        	// A line is kept only if it is non-empty and contains neither ':' nor ';' anywhere.
        	// For example, "apple pear" is kept, while "; comment" and "word: noun" are both
        	// dropped whole.
        	if (vRecord!=null && vRecord.length()>0 && !vRecord.substring(0, 1).equals(";")
        			&& vRecord.indexOf(":")<0 && vRecord.indexOf(";")<0) {
            	vWordVector.addElement(vRecord);
        	}
        }
        if (pTracing && vDocTracer != null) {
            vDocTracer.traceAlways(this, "(Old) Addenda dictionary file content was read. ");
        }
        /*
         * for each dictionary-word: parse for relevant words and add them to new dictionary
         */
        for (int i=0; i<vWordVector.size(); i++) {
        	vRecord = (String) vWordVector.elementAt(i);
        	// Only the space character separates words, so a tab stays inside a token: "a\tb"
        	// becomes one token, and isRealWord rejects it because a tab is not a letter.
        	StringTokenizer vStringTokenizer = new StringTokenizer(vRecord, " ");
        	// A NoSuchElementException from the tokenizer ends work on the current line only;
        	// processing continues with the next stored line.
        	try {
	        	while (vStringTokenizer.hasMoreTokens()) {
	        		vWord = vStringTokenizer.nextToken();
	        			if (isRealWord(vWord)) {
	        			    vNewDictionary = addWordToDictionary(vNewDictionary, vInterpretation, vStringIterator, vWord);
		            		if (pTracing && vDocTracer != null) {
		                        vDocTracer.traceAlways(this, "+++ vWord="+vWord+" added to (new) addenda dictionary ");
		            		}
		            		// Tracing and console output exclude each other: with tracing off,
		            		// progress goes to stdout; with tracing on but no tracer instance,
		            		// nothing is printed.
		            		if (!pTracing) {
		                        System.out.println("+++ vWord = "+vWord+" added to (new) addenda dictionary.");
		            		}
		            		// Each added word is looked up again straight away and its glosses are
		            		// printed, which shows what the dictionary now holds for it.
		            		displaysGlossContentOfWordInDictionary(vNewDictionary, vWord, pTracing, pVerbose);
	        			}
	        			else {
		            		if (!pTracing) {
		                        System.out.println("--- vWord = "+vWord+" is not a real word and was NOT added to (new )addenda dictionary.");
		            		}
		            		if (pTracing && vDocTracer != null) {
		                        vDocTracer.traceAlways(this, "--- vWord="+vWord+" not added to (new) addenda dictionary, as it is no real word ");
		            		}
	        			}
	        	}
        	}
        	catch (NoSuchElementException vNoSuchElementException) {
        		// not an error condition
        	}
        }
        return vNewDictionary;
        } finally {
            vBufferedReader.close();
        }
    }
    
    /**
     * A word consists of letters only; inner hyphens are allowed.
     */
    private static boolean isRealWord(String pDictionaryText) {
    	boolean vIsRealWord = true;
           if (pDictionaryText!=null && pDictionaryText.length()>0) {
        	int vLength = pDictionaryText.length();
    	    char[] vBuffer = pDictionaryText.toCharArray();
    	    for (int i=0; i<vBuffer.length && vIsRealWord; i++) {
    	    	if (!Character.isLetter(vBuffer[i])) {
        	    	vIsRealWord = false;
        	    	if (vBuffer[i]=='-' && i!=0 && i!=(vLength-1)) { vIsRealWord = true; }
    	    	}
    	    }
        } 
        return vIsRealWord;
    }

    /**
     * Always prints each gloss found for the word. Only when tracing is off and verbose is on does
     * it also say whether the gloss is a MidGloss and, if that gloss has a feature set, print its
     * part-of-speech name.
     */
    private static void displaysGlossContentOfWordInDictionary(Dictionary pDictionary, String pDictionaryText, 
    		boolean pTracing, boolean pVerbose) throws DLTException {
        Gloss vGloss = null;
        GlossCollection vGlossCollection = null;
        Iterator vIterator = null;
        int vFeatureElementCount = 0;
        // lookup all dictionary entries for the word to be added
        vGlossCollection = lookupWord(pDictionary, pDictionaryText);
        vIterator = vGlossCollection.iterator();
        while (vIterator.hasNext()) {
            vGloss = (Gloss) vIterator.next();
            System.out.println(vGloss.toString());
            if (vGloss instanceof MidGloss) {
            	if (!pTracing && pVerbose) { System.out.println("vGloss is of type midgloss"); }
                FeatureSetGloss vFeatureSetGloss = ((MidGloss) vGloss).getFeatureGloss();
                if (vFeatureSetGloss != null) {
                    int vPOSElement = vFeatureSetGloss.getPOS();
                    if (!pTracing && pVerbose) { System.out.println("The word is "+ FeatureSetGloss.getPOSName(vPOSElement)); }
                }
            }
            else {
                if (!pTracing && pVerbose) { System.out.println("vGloss is not of type midgloss"); }
            }
            vFeatureElementCount++;
        }
    }

    /**
     * Delegates to Dictionary.save on the given file; every failure reaches the caller as an
     * exception.
     */
    public static void saveDictionaryToFile(File pFullDictionaryFile, Dictionary pTenantDictionary, boolean pVerbose) 
        throws DLTException, FileNotFoundException, IOException {
        pTenantDictionary.save(pFullDictionaryFile); // Save the new dictionary to disk.
    }

    /**
     * Prints the message and then terminates the JVM with the given code, so callers never
     * continue past this call.
     */
    private static void processEndOfProgram(String pMessage, int pRC) {
        System.out.println(pMessage);
        System.exit(pRC);
    }

    /**
     * Uses a fresh iterator over the whole word length, so this lookup does not depend on the
     * iterator shared by the add loop.
     */
    private static GlossCollection lookupWord(Dictionary pDictionary, String pWord) throws DLTException {
        GlossCollection vGlossCollection = null;
        vGlossCollection = pDictionary.lookupWord(new StringCharacterIterator(pWord), pWord.length());
        return vGlossCollection;
    }
    
    /**
     * Returns true only for "Y" or "y"; any other text, including "N", gives false.
     */
    private final static boolean isVerbose(String pVerbose) {
	    boolean vVerbose = false;
    	if (pVerbose.equalsIgnoreCase("Y")) { vVerbose = true; }
    	return vVerbose;
    }

    public static void main(String[] pFullFileNames) {
	    Dictionary vDictionary = null;
	    DocAddDictConvert vDocAddDictConvert = null;
	    File vOldDictionaryFile = null;
	    File vNewDictionaryFile = null;
	    // Tracing is fixed to false here, so the conversion reports to stdout rather than to the
	    // tracer.
	    boolean vTracing = false;
	    boolean vVerbose = true;
	    
	    String vOldDictionaryFileName = null;
	    String vNewDictionaryFileName = null;
	    /*
	     * main program
	     */
    	System.out.println("*** DocAddDictConvert started"); 

    	// initialize variables with default values for parameters that were not submitted
	    final int vFullFileNamesLength = pFullFileNames.length;
	    // The first argument is the verbose flag, the second is the input path and the third is
	    // the output path. Missing ones take the defaults shown, and any arguments beyond three
	    // are ignored. For example, {"n", "words.txt"} gives verbose false, input words.txt and
	    // output C:\addenda.dic.
	    switch (vFullFileNamesLength) {
    		case 0 : {vVerbose = true; vOldDictionaryFileName = "C:\\addenda.txt"; vNewDictionaryFileName = "C:\\addenda.dic"; break;}
    		case 1 : {vVerbose = isVerbose(pFullFileNames[0]); vOldDictionaryFileName = "C:\\addenda.txt"; vNewDictionaryFileName = "C:\\addenda.dic"; break;}
    		case 2 : {vVerbose = isVerbose(pFullFileNames[0]); vOldDictionaryFileName = pFullFileNames[1]; vNewDictionaryFileName = "C:\\addenda.dic"; break;}
    		default: {vVerbose = isVerbose(pFullFileNames[0]); vOldDictionaryFileName = pFullFileNames[1]; vNewDictionaryFileName = pFullFileNames[2]; break;}
	    }
	    /*
	     * check old (existing) dictionary file
	     */
	    vOldDictionaryFile = new File(vOldDictionaryFileName);
	    // A missing input file exits with -1 and an unreadable one with -2.
	    if (!vOldDictionaryFile.exists()) {
	    	processEndOfProgram("*** Old dictionary file  "+vOldDictionaryFileName+" did not exist.",-1);
	    }
	    else if (!vOldDictionaryFile.canRead()) {
	    	processEndOfProgram("Old dictionary file  "+vOldDictionaryFileName+" cannot be read.",-2);
	    }
	    /*
	     *  check new dictionary file
	     */
	    vNewDictionaryFile = new File(vNewDictionaryFileName);
	    // A missing output file is only reported and the run continues; an existing output file
	    // that cannot be written exits with -5.
	    if (!vNewDictionaryFile.exists()) {
	    	System.out.println("*** New dictionary file  "+vNewDictionaryFileName+" does not not exist.");
	    }
	    else if (!vNewDictionaryFile.canWrite()) {
	    	processEndOfProgram("New dictionary file  "+vNewDictionaryFileName+" cannot be written.",-5);
	    }
	    /*
	     * create the new dictionary
	     */
	    vDocAddDictConvert = new DocAddDictConvert(vOldDictionaryFile);
	    // A dltj failure during the conversion exits with -3 and a read failure with -4, so
	    // vDictionary is never null when the save step runs.
	    try {
	    	vDictionary = vDocAddDictConvert.createAddendaDictionaryFromOldDictionaryFile(vOldDictionaryFile, vTracing, vVerbose);
	    }
	    catch (DLTException vDLTException) {
	    	vDLTException.printStackTrace();
	    	processEndOfProgram("*** DocAddDictConvert ended with DLTException while trying to create new dictionary",-3);
	    }
	    catch (IOException vIOException) {
	    	vIOException.printStackTrace();
	    	processEndOfProgram("*** DocAddDictConvert ended with IOException while trying to read old dictionary file",-4);
	    }
	    /*
	     * save the new dictionary
	     */
	    try {
	    	// Save errors exit with -7 for DLTException, -8 for FileNotFoundException and -9 for
	    	// any other IOException. FileNotFoundException is caught before IOException because it
	    	// is a subclass of it.
	    	saveDictionaryToFile(vNewDictionaryFile, vDictionary, vVerbose);
	        System.out.println("*** New Addenda Dictionary Filename : " + vNewDictionaryFileName+" created out of "+vOldDictionaryFileName);
	        System.out.println("*** New Addenda Dictionary Filename : " + vDictionary.getFile().getName());
	        // display dictionary info
	        DictionaryInfo vDictionaryInfo = vDictionary.getSummary();
	        if (vVerbose) {
		        System.out.println("Dictionary Info Copyright Statement = "+vDictionaryInfo.getCopyrightStatement());
		        System.out.println("Dictionary Info Version             = "+vDictionaryInfo.getVersion());
	        }
	    }    
	    catch (DLTException vDLTException) {
	    	vDLTException.printStackTrace();
	    	processEndOfProgram("*** DocAddDictConvert ended with DLTException while reading new dictionary file. ",-7);
	    }    
	    catch (FileNotFoundException vFileNotFoundException) {
	    	vFileNotFoundException.printStackTrace();
	    	processEndOfProgram("*** DocAddDictConvert ended with FileNotFoundException as new dictionary file was not found. ",-8);
	    }    
	    catch (IOException vIOException) {
	    	vIOException.printStackTrace();
	    	processEndOfProgram("*** DocAddDictConvert ended with IOException while trying to write to new dictionary file. ",-9);
	    }    
	    // Reached only when no earlier step has ended the program, so code 0 means that conversion
	    // and save both completed.
	    processEndOfProgram("*** DocAddDictConvert ended successfully",0);
    }

}
