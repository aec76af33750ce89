/*
 * Turns a text file of comma separated dictionary lines into an XML dictionary file. main checks
 * that there are exactly three arguments and hands them to process. process reads the input line
 * by line; parseInLine splits each line into ten values laid over the defaults from
 * setSubstitutionArray. writeContentOutputLines then fills the entry and interpretation templates
 * through replacePlaceHolders. On a normal run the lines from writeStartOutputLines come first and
 * writeEndOutputLines comes last, so one dictionary element wraps every entry, and the value
 * arrays are reset for each line so that no value carries over from the line before.
 */
package com.ibm.doc.spellcheck;

import com.ibm.doc.base.DocBasics;
import com.ibm.doc.commons.incidents.AbstractIncident;
import com.ibm.doc.commons.incidents.SQLIncident;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Converts an addenda text file into an XML dictionary file.
 *
 * Each line of the input file holds up to ten comma separated values:
 * surface form, lemma, part of speech, language, the constraints standalone,
 * beginning, middle and end, determiner and stopword.
 * Missing values take default values. A line with a single value uses it
 * as both the surface form and the lemma.
 * Each line produces one entry with one interpretation.
 *
 */
public class DocAddendaTxt2Xml
{

    /**
     * Obtained once when the class loads; classForName turns a missing class into a
     * NoClassDefFoundError that is thrown from static initialization.
     */
    private static AbstractIncident incident = SQLIncident
                    .getInstance(classForName("com.ibm.doc.spellcheck.DocAddendaTxt2Xml"));
    private static final String COMMA="," ;
    private static final String NOUN="noun";
    private static final String EN="en";
    private static final String TRUE="true";
    private static final String FALSE="false";
    private static final String XML_DECLARATION="<?xml version=\"1.0\" encoding=\"utf-8\"?>";
    private static final String XML_START_DICTIONARY="<dictionary xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.ibm.com/xmlns/prod/languageware/5.0/dictionary/languageware.xsd languageware.xsd\">";
    /**
     * {0} is filled from the one element entry array, which holds only the surface form.
     */
    private static final String XML_START_ENTRY="<entry surface_form=\"{0}\">";
    /**
     * {0} to {8} are filled by array index from the nine element interpretation array, so
     * reordering these attributes needs the same reordering in
     * setSubstitutionArrayForInterpretation and in the copy inside process.
     */
    private static final String XML_START_INTERPRETATION="<interpretation lemma=\"{0}\" part_of_speech=\"{1}\" language=\"{2}\" constraints_standalone=\"{3}\" constraints_beginning=\"{4}\" constraints_middle=\"{5}\" constraints_end=\"{6}\" determiner=\"{7}\" stopword=\"{8}\">";
    private static final String XML_END_INTERPRETATION="</interpretation>";
    private static final String XML_END_ENTRY="</entry>";
    private static final String XML_END_DICTIONARY="</dictionary>";
    
    static Class class$com$ibm$doc$spellcheck$DocAddendaTxt2Xml;
  
  public static void main(String[] args) {

    System.out.println("%%%% DocAddendaTxt2Xml started ... ");
    if ( args != null ) {
        // Any argument count other than three prints the usage text, and no file is opened or
        // written.
        if ( args.length != 3 ) {
            System.out.println(" Invalid number of arguments " 
                                +args.length
                                +"  for DocAddendaTxt2Xml" );
            System.out.println(" Invocation java DocAddendaTxt2Xml verbose inputtxtfile outputxmlfile" );
            System.out.println(" where verbose      = N  for minimum  and verbose = Y for maximum information" );
            System.out.println("       inputtxtfile   is an existing text input      file " );
            System.out.println("       outputxmlfile  is a  newly created xml output file " );
        } else {
            process(args[0],args[1],args[2]);
        }
    } else { 
            System.out.println(" args was null" );
    }
    System.out.println("%%%% DocAddendaTxt2Xml ended ... ");
    } // end-of-main
    

    private static void process ( String aVerboseString 
                                 ,String aInputFileName
                                 ,String aOutputFileName ) {

            String vVerboseString = aVerboseString;      // parameter 
            String vInFileName    = aInputFileName;        // parameter
            String vOutFileName   = aOutputFileName;       // parameter
            String           vRecord        = null;
            FileReader       vFileReader    = null; 
            BufferedReader   vBufferedReader= null;
            BufferedWriter   vBufferedWriter= null;
            String[]         vColumn        = null;
            String           vSurfaceForm   = null;
            String           vLemma         = null;
            String           vPartOfSpeech  = null;
            String           vLanguage      = null;
            String           vStandAlone    = null;
            String           vBeginning     = null;
            String           vMiddle        = null;
            String           vEnd           = null;
            String           vMarkUpDet     = null;
            String           vMarkUpSW      = null;
            String          vDiagnosisMessage = null;
            String          vClassName         = null;
            int             vColumnIndex = 0;
            int             vRecordCounter = 0;
            int             vRecordOutCounter = 1;
            String [] vStringArray;
            String [] vEntryStringArray;
            String [] vInterpretationStringArray;
            boolean vLogIt = true;
            boolean vVerboseIt = false;
            // Verbose tracing is on only for "Y" in either case; any other value, such as "N" or
            // "yes", leaves it off.
            if ( vVerboseString.toUpperCase().equals("Y") ) {
                vVerboseIt = true;
            } else {
                vVerboseIt = false;
            }
            vStringArray = new String[1];
            vEntryStringArray = new String[1];
            vInterpretationStringArray = new String[9];
            // Ten slots, one per input column: 0 surface form, 1 lemma, 2 part of speech, 3
            // language, 4 to 7 the four constraints, 8 determiner, 9 stopword.
            vStringArray = setSubstitutionArray(new String [10]);
            vEntryStringArray = setSubstitutionArrayForEntry();
            println(vVerboseIt," After setSubstitutionArrayForEntry() ");
            vInterpretationStringArray = setSubstitutionArrayForInterpretation();
            println(vVerboseIt," After setSubstitutionArrayForInterpretation() ");
            try {                                           
                // read in the file using a FileReader
                vFileReader = new FileReader (vInFileName);
                // The input is decoded with the platform default character set through FileReader,
                // while the output is always encoded as UTF-8 to match the XML declaration.
                vBufferedReader = new BufferedReader (vFileReader);
                // write out the file in utf-8, as the XML declaration states
                vBufferedWriter = new BufferedWriter ( new OutputStreamWriter ( new FileOutputStream (vOutFileName), "UTF-8" ) );

                vRecord = null;
                vRecordCounter = 0;
                // Counts output lines rather than records: two header lines, four per entry and
                // one closing line, so three entries give 2 + 12 + 1 = 15.
                vRecordOutCounter = 0;
                // Note the functions writeStartOutputLines() and 
                // writeEndOutputLines() are the same for any file. 
                writeStartOutputLines  ( vBufferedWriter );
                vRecordOutCounter = vRecordOutCounter + 2;
                while ( ( vRecord = vBufferedReader.readLine() ) != null) { 

                /*
                    The addenda text file format defines the following comma separated values:
                    surface form, lemma, part of speech, language, constraints on standalone words, constraints at the beginning, constraints in the middle, constraints at the end, determiner, stop word.
                */
                   if ( vRecord.trim().length() == 0 ) {
                       // Blank or whitespace-only lines are skipped before vRecordCounter is
                       // raised, so they are neither written nor counted as read.
                       continue; // a blank line holds no entry
                   }
                   // Needed because the array returned for the previous line still holds that
                   // line's values, which would otherwise become the defaults for columns missing
                   // from this line.
                   vStringArray = setSubstitutionArray(vStringArray);
                   println(vVerboseIt,  "+++ Processing of record " + vRecordCounter );
                   for (int vIndex = 0; vIndex < vStringArray.length; vIndex++) {
                        println(vVerboseIt
                                   ,"+++ vStringArray["
                                   +vIndex
                                   +"]="
                                   +vStringArray[vIndex] );
                   }
                   println(vVerboseIt
                           ,  "+++ Before parseInLine() " );
                   vStringArray = parseInLine(vRecord, vStringArray );
                   println(vVerboseIt
                           ,  "+++ After parseInLine() " );
                   for (int vIndex = 0; vIndex < vStringArray.length; vIndex++) {
                        println(vVerboseIt
                               ,"+++ vStringArray["
                               +vIndex
                               +"]="
                               +vStringArray[vIndex] );
                   }
                   // The interpretation defaults are all overwritten by the copy below, so only
                   // the defaults held in vStringArray reach the output.
                   vEntryStringArray        = setSubstitutionArrayForEntry();
                   vInterpretationStringArray = setSubstitutionArrayForInterpretation();

                    vEntryStringArray[0] = vStringArray[0];

                    // Columns 1 to 9 move down one place to slots 0 to 8, matching {0} to {8} of
                    // XML_START_INTERPRETATION, while column 0 went to the entry array.
                    vInterpretationStringArray[0] = vStringArray[1];
                    vInterpretationStringArray[1] = vStringArray[2];
                    vInterpretationStringArray[2] = vStringArray[3];
                    vInterpretationStringArray[3] = vStringArray[4];
                    vInterpretationStringArray[4] = vStringArray[5];
                    vInterpretationStringArray[5] = vStringArray[6];
                    vInterpretationStringArray[6] = vStringArray[7];
                    vInterpretationStringArray[7] = vStringArray[8];
                    vInterpretationStringArray[8] = vStringArray[9];

                    writeContentOutputLines ( vEntryStringArray                                   
                                            , vInterpretationStringArray                                   
                                            , vBufferedWriter ); 
                    // Matches the four lines written by writeContentOutputLines for each entry.
                    vRecordOutCounter = vRecordOutCounter + 4;
                    vRecordCounter++;

                    // go on the next record

                } // end-of-while (( vRecord = vBufferedReader.readLine() )

                // Note the function writeEndOutputLines() is the same for any file. 
                writeEndOutputLines ( vBufferedWriter);
                vRecordOutCounter = vRecordOutCounter + 1;
                // Closing here and again in the finally block is harmless, because closing an
                // already closed java.io reader or writer has no effect.
                vBufferedReader.close(); // close the input to give up the lock
                // flush the data down the stream to the outputfile.
                vBufferedWriter.flush();           

                vBufferedWriter.close(); // you're finished writing the output.

            } // end-of-try {
            catch ( IOException e ) {
                // After a read or write failure the summary lines are still printed, and the
                // output file may lack the closing dictionary tag.
                e.printStackTrace();
            } // end-catch 

            finally {
                try {
                    // If the BufferedReader was never built, only the FileReader is closed; if
                    // neither was opened, nothing is closed.
                    if ( vBufferedReader != null ) vBufferedReader.close();
                    else if ( vFileReader != null ) vFileReader.close();
                } catch ( IOException e ) {
                    e.printStackTrace();
                }
                try {
                    if ( vBufferedWriter != null ) vBufferedWriter.close();
                } catch ( IOException e ) {
                    e.printStackTrace();
                }
            }

            System.out.println  ("%%%% " +vRecordCounter   +" read from  "+aInputFileName);

            // This total comes from the planned line counts, not from reading the written file
            // back.
            System.out.println  ("%%%% " +vRecordOutCounter+" written to "+aOutputFileName);

    } // end-of-process


    /**
     * Splits one line on commas into at most ten values and fills each missing or empty one from
     * aStringArray. For example, "cat,,verb" gives surface form "cat", slot 1 from the default and
     * part of speech "verb"; the remaining columns take the defaults noun, en, true, true and
     * false.
     */
    private static String[] parseInLine ( String aString, String[] aStringArray ) {

            String           vInputString        = aString;
            String[]         vStringArray        = aStringArray;
            String[]         vInputStringArray   = null;
            String[]         vOutputStringArray  = null;
            StringTokenizer  vStringTokenizer    = null;
            int              vStringTokenizerCounter = 0;

            // A fresh array keeps the line's values apart from the defaults passed in.
            vInputStringArray = new String[10];  

            // The code is for a variable number of data in the input line. 

            vStringTokenizer = new StringTokenizer (vInputString,COMMA,true);
            // This is safe.
            try { 
                // The counter rises once per column, whether the column held a value or was empty;
                // columns after the tenth are dropped. Values are not trimmed, so a space after a
                // comma becomes part of the value.
                while ( ( vStringTokenizer.hasMoreTokens() )
                        &&( vStringTokenizerCounter < vInputStringArray.length) ) { 

                String vToken = vStringTokenizer.nextToken();
                // A comma token here means a leading comma or two commas in a row, so the column
                // is empty and its slot stays null.
                if ( !COMMA.equals(vToken) ) {
                    // a value: keep it and pass over the comma that follows it
                    vInputStringArray[vStringTokenizerCounter] = vToken;
                    // With returnDelims set, two value tokens never come one after another, so the
                    // skipped token is the comma that ends this value.
                    if ( vStringTokenizer.hasMoreTokens() ) vStringTokenizer.nextToken();
                }
                vStringTokenizerCounter++;
                
                } // end-of-while 
                
            } catch ( NoSuchElementException e ) { 
            } // end-catch	

             // A line with exactly one column, such as "cat" or "cat,", also uses its value as the
             // lemma default; this writes into the caller's array.
             switch ( vStringTokenizerCounter ) {

                case 1 : { 
                      // a single value is the surface form and the lemma
                      vStringArray[1] = vInputStringArray[0];
                }
            } // end-of-switch ( vStringTokenizerCounter ) {    
            // for all Strings not yet set use the function call given value 
            for (   int vIndex = 0
                    ;vIndex   < vStringArray.length
                    ;vIndex++  ) {
                    // Only null slots take the default. Slots 0 and 1 default to null, so for a
                    // line with two or more columns an empty lemma stays null.
                    if ( vInputStringArray[vIndex] == null ) vInputStringArray[vIndex] = vStringArray[vIndex];
            } // end-of-for 

            // for visual assist            
            vOutputStringArray = vInputStringArray;
            return vOutputStringArray;
    } // end-of-parseInLine()
    
    
    private static void writeStartOutputLines(BufferedWriter aBufferedWriter)
                                                          throws IOException {
            BufferedWriter vBufferedWriter             = null;
            // write the start XML tags to the output file
            vBufferedWriter     = aBufferedWriter;
            // These two header lines are the ones counted by the +2 in process.
            vBufferedWriter.write ("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            vBufferedWriter .newLine();
            vBufferedWriter.write ("<dictionary xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.ibm.com/xmlns/prod/languageware/5.0/dictionary/languageware.xsd languageware.xsd\">" );
            vBufferedWriter .newLine();      
    }


    private static void writeContentOutputLines      ( String[]         aEntryStringArray
                                                      ,String[]         aInterpretationStringArray
                                                      ,BufferedWriter   aBufferedWriter) throws IOException {
        
        BufferedWriter   vBufferedWriter                    = null;       
        String[]         vEntryStringArray               = null;
        String[]         vInterpretationStringArray = null;
        vEntryStringArray    = aEntryStringArray;
        vInterpretationStringArray = aInterpretationStringArray;
        vBufferedWriter             = aBufferedWriter;
        // Writes four lines: the entry start, the interpretation start, the interpretation end and
        // the entry end.
        vBufferedWriter.write(replacePlaceHolders(vEntryStringArray,XML_START_ENTRY));
        vBufferedWriter .newLine();      
        vBufferedWriter.write(replacePlaceHolders(vInterpretationStringArray,XML_START_INTERPRETATION));
        vBufferedWriter .newLine();      
        vBufferedWriter.write(XML_END_INTERPRETATION);
        vBufferedWriter .newLine();      
        vBufferedWriter.write(XML_END_ENTRY);
        vBufferedWriter .newLine();      

    }
    
    private static void writeEndOutputLines ( BufferedWriter aBufferedWriter )
                                                          throws IOException {

         /*
          Closes the dictionary element.
          Note : This method is the same for the end of any input file.
         */

         aBufferedWriter.write(XML_END_DICTIONARY);
         // This single line is the one counted by the +1 in process.
         aBufferedWriter.newLine();  
    }
    
    private static String[] setSubstitutionArrayForEntry() {
        String[] vStringArray = new String[1];
        vStringArray[0] = null;
        return vStringArray;
    }

    private static String[] setSubstitutionArrayForInterpretation() {
        // Slot 0 is the lemma with no default; the other slots hold the same defaults as slots 2
        // to 9 of setSubstitutionArray, shifted down by one.
        String[] vStringArray = new String[9];
        vStringArray[0] = null;
        vStringArray[1] = NOUN;
        vStringArray[2] = EN;
        vStringArray[3] = TRUE;
        vStringArray[4] = TRUE;
        vStringArray[5] = FALSE;
        vStringArray[6] = FALSE;
        vStringArray[7] = FALSE;
        vStringArray[8] = FALSE;
        return vStringArray;
    }

    private static String[] setSubstitutionArray(String[] aStringArray) {
            String[] vStringArray = null;
            // Fills the given array in place and returns it, so the array needs at least ten
            // elements or an ArrayIndexOutOfBoundsException is thrown.
            vStringArray = aStringArray;
            vStringArray[0] = null;
            vStringArray[1] = null;
            vStringArray[2] = NOUN;
            vStringArray[3] = EN;
            vStringArray[4] = TRUE;
            vStringArray[5] = TRUE;
            vStringArray[6] = FALSE;
            vStringArray[7] = FALSE;
            vStringArray[8] = FALSE;
            vStringArray[9] = FALSE;
            return vStringArray;
    }
    
    /**
     * Method that replaces occurrences of {0}, {1}, etc 
     * with the passed variables.
     */
    private static String replacePlaceHolders(String[] aBatch, String aReplacee) {
        String vString            = null;
        String vReplacee          = null;
        String vBatch[]           = null;

        vReplacee   = aReplacee;
        vBatch      = new String[aBatch.length];
        // attribute values are escaped so that the output stays well formed XML
        for (int vIndex = 0; vIndex < aBatch.length; vIndex++) {
            // Each value is escaped into a copy so that aBatch stays unchanged, and characters
            // such as quotes or angle brackets in a word cannot break the attribute.
            vBatch[vIndex] = DocBasics.escapeXMLChars(aBatch[vIndex], false);
        }
        // use the service method in class DocBasics from the doc.base package.
        vString     = DocBasics.completeString(vReplacee, vBatch);
        return vString;
    } // end of replacePlaceHolders()

    private static void println ( boolean aVerboseIt
                                 ,String aMessage ) {
     // Prints only when verbose tracing is on.
     if ( aVerboseIt ) System.out.println ( aMessage );
    }

// GENERATED

    static Class classForName(String x) {
        try {
            return Class.forName(x);
        }
        catch (ClassNotFoundException e) {
            // The ClassNotFoundException is kept as the cause of the error.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }


} // end-of-DocAddendaTxt2Xml
