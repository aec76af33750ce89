package com.ibm.doc.util;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Thread save RowTokenizer
 */
 
public class RowTokenizer
{
    /* +--------------------------------+
     * | Private constants - read only  |
     * +--------------------------------+
    */
    
    private static final byte STATE_START = 0;      // Field start
    /**
     * Only the distinctness of these state values matters; they are never combined bitwise.
     */
    private static final byte STATE_WAITDATA =0x10; // Waiting for Data to occur
    private static final byte STATE_DATA = 0x40;    // reading data  
    private static final byte STATE_QUOTE = 0x42;   // Qoute detected
    private static final byte STATE_ESCAPE = 0x44;  // Escape Character detected
    private static final byte STATE_QUOTEDDATA = 0x60; // Reading Data in quotes
    private static final char ESCAPE_CHAR = '\\';
    
    public static final String EMPTY = "";
    
	private String mRow=null; 
	private char mDelim; 
    
    
    /** Constructor.
     * @param pRow String representation of the Row.
     * @param pDelim Seperator characher
     */
	public RowTokenizer(String pRow,char pDelim)
	{
	    mRow=pRow;
        	    
		mDelim= pDelim;
    }
    
    /** Tokenize a String represenation of the Line into its fields
     * @return Array representation of the fields
    */
    public String[] getTokens()
    {
        return tokenizeString();
    }
    
    // --------------------------------------------------------------------
    // TokenizeString
    // --------------------------------------------------------------------
    // Simplyfied implementation of the Tokenizer,
	// It uses the column delimiter for splitting
	
    private String[] tokenizeString()
    {
        int numchars;
        int loop;
        char ch;
        String lst_Token ="";
        String[] fieldlist=null;
        StringBuffer sb=null;
        Vector vec= new Vector();
        
    numchars=mRow.length();
    
    //Vars to store interim data
	sb=new StringBuffer();
	sb.append("");
	ch=0;

	for (loop=0;loop<numchars;loop++)
	{
		ch=mRow.charAt(loop);
		if (ch==mDelim)
			{
		    	/* if we hit the delimiter we have found the end of a field */
		        lst_Token=sb.toString();
		        sb.setLength(0);
		        sb.append("");
		        vec.add(lst_Token);
			} 
		else 
		    {
			    // add character to buffer:
			    sb.append(ch);
			}
	}
	// Only a non-empty buffer becomes the last field, which is why a row ending with the delimiter
	// has no empty last field.
	if (sb.length()>0) 
	    {
         vec.add(sb.toString());  
        }    
    
    Object[] ol=vec.toArray();
    fieldlist= new String[ol.length];
    for (loop=0;loop<fieldlist.length;loop++)
        {
            fieldlist[loop]=(String)ol[loop];
        }
    
    return fieldlist;
    
} // Eom    
   /**
        Tokenizes a String representing a row of a Comma seperated file
        and returns an array of Strings each representing a token (field).
        This static method consideres several styles of CSV.

        @param row The string to be parsed
        @return an array of the tokens
    */    
    public static String[] tokenizeCsvLine(String row, char delim,int mode) {
        
        ArrayList rList = null;
        
        switch (mode)
        {
            case(CsvObject.FORMAT_DOUBLEQUOTE): rList=tokenizeQuotedCsvLine(row,delim,'"'); break;  /* quoted " */
            case(CsvObject.FORMAT_SINGLEQUOTE): rList=tokenizeQuotedCsvLine(row,delim,'\''); break; /* quoted ' */
            case(CsvObject.FORMAT_ESCAPECOMMA): rList=tokenizeEscapedCsvLine(row,delim); break;     /* escaped \, */
            
        } /* switch */
        
        // Transform to String Array            
        Object[] ol=rList.toArray();
        String[] fieldlist= new String[ol.length];
        for (int loop=0;loop<fieldlist.length;loop++)
            {
                fieldlist[loop]=(String)ol[loop];
            }
        
        return fieldlist; 
   } // Eom
   
   /*  This method implements the Tokenizer for quoted CSV
       - Follows asin Excel Zellen's may be enclused in "
       - if a doublequote "" is found its meant to be one character "
       - separators inside a quoted cell are a normal character 
       - spaces inside the cell are mandatory, therefore no trimming
   */ 
   /** QuotedCSV Tokenizer.
    */
   private static ArrayList tokenizeQuotedCsvLine(String row, char delim, char qoute) {
        char ch;
        int loop;

        int state;
        int numQuotes=0;
        int lastQuote=0;

	    // Vars to store interim data
        char[] charArray = row.toCharArray();
        int numchars=charArray.length;
        state=STATE_START;
    	StringBuffer sb=new StringBuffer();
    
    	ArrayList rList=new ArrayList();

        // check the length
        for (loop=0;loop<numchars; loop++)
        {
            ch = charArray[loop];
            
            if (ch==delim)
            {
                switch ( state ) 
                {
                    // A delimiter as the very first character yields an empty first field.
                    case STATE_START:
                        state=STATE_WAITDATA;
                        rList.add(EMPTY);
                        break;
                    case STATE_WAITDATA:
                        rList.add(EMPTY);
                        break;
                    case STATE_DATA:
                        // The end of the cell marks the end of the field
                        // in this case there are no postings need.
                        state= STATE_WAITDATA;
                        rList.add(sb.toString());
                        sb.setLength(0);
                        
                        // Reset variables
                        numQuotes =0;
                        lastQuote=0;
                        
                        break;
                    case STATE_QUOTEDDATA:
                        // everything is a normal character write to the buffer.
                        sb.append(ch);
                        break;
                }
            } /* ch==delim */
            else    // ch is another char
            {
                // Quote characters are never copied directly; they reach the field only through
                // the lastQuote branch.
                if (ch==qoute)
                {
                    numQuotes++;
                    switch (state)
                    {
                        case STATE_START:
                        case STATE_WAITDATA: 
                            // The first character we saw was a qoute, thats the start of Quoted data
                            state=STATE_QUOTEDDATA;
                            break;
                        case STATE_QUOTEDDATA: 
                            if (0==numQuotes%2) /* even number of Qoute Characters found, <-- Quote not a real string delimiter */
                            {
                                // check if lookahead is delimiter
                                if (lookAhead(charArray,loop,delim))
                                {
                                    // that was an end of stringfield
                                    state=STATE_DATA;
                                }
                                else
                                { 
                                // That was the first of two qoute characters
                                // Hint: No need to hold information about last and currentquote becaus we don't check two quotes when reading them
                                lastQuote=1;  
                                }
                            }  /* 0==numQuotes%2 */
                            else if (0!=lastQuote)
                            {
                                // The first of two Quotes was seen before -> write one qoutecharacter and reset state
                                sb.append(qoute);
                                lastQuote=0;
                            } /* 0!=lastQuote */
                            break;
                        /* switch (state) in STATE_DATA do nothing */
                    } /* switch (state) */
                } /* ch==qoute */
                else
                {
                    // char is another normal character
                    sb.append(ch);
                    // If it was the first char reset the state to STATE_DATA
                    // I am unsure about reading \" in an unquoted string 
                    // this implementation builds a fieldsequence in this case    
                    if (state==STATE_WAITDATA || state==STATE_START) 
                    { 
                        state=STATE_DATA; 
                    }  
                }
            } /* ch!=delim */                
        } /* for each Char */

        // Add the last field if anything is left
		if (0 < sb.length())
		{
		   rList.add(sb.toString());
		}
        return rList;
   } // Eom

   /**
	  Check if next character is the delimiter, 
	  returns true if next character is the expected delimiter.
	   @param data is the StringArray to be parsed
	   @param current is the current positiom
	   @param delimiter is the delimiter we're searching for
	   @return true if next char is delim
   */
   private static boolean lookAhead(char[] data, int current, char delimiter)
   {
       boolean ret = false;
   	   int next =current+1;   	   
   	   // At the last character there is no successor, so the result is false.
   	   if (next < data.length)
   	   {
   	       ret = delimiter == data[next];
   	   }
   	   return ret;    	    	  
   }
    
    // -------------------------------------------------------------
    // Tokenizer - Version for escaped CSV
    // 1. A charcter backslash is an ecape character
    // 2. the current character becomes its own succerssor
    //
    // => if you want a backslash you need two of them ...
    // -------------------------------------------------------------
   private static ArrayList tokenizeEscapedCsvLine(String row, char delimiter)
   {
       /*** Var Section ***/
        char ch;
        int loop;
        int state;
    	

	    // Vars to store interim data
        char[] charArray = row.toCharArray();
        int numchars=charArray.length;
        state=STATE_START;
    	StringBuffer sb=new StringBuffer();
    	ArrayList rList=new ArrayList();

       
       
       for (loop=0;loop<numchars; loop++)                  // Read Datfile Row Characterwise
        {
            /* Load next Character */
            ch = charArray[loop];
            
            // In this variant consecutive delimiters keep empty fields: "a,,b" gives ["a","","b"],
            // ",a" gives ["","a"], and "a," gives ["a"].
            if (ch==delimiter)                              // Mainloop -->Char == delim_EOF ... (End Of field)
            {
                switch ( state ) 
                {
                    case STATE_START:
                        state=STATE_DATA;
                        rList.add(EMPTY);
                        break;
                    case STATE_DATA:
                        // End of string freld
                        state= STATE_DATA;
                        rList.add(sb.toString());        
                        // Something found write it to the collection
                        sb.setLength(0);
                        break;
                    // An escaped delimiter, as in "\,", is kept as a literal character of the
                    // field.
                    case STATE_ESCAPE:
                        sb.append(delimiter);
                        state= STATE_DATA;
                        break;          
                }
            }
             /* ch==delim */            
            else if (ch==ESCAPE_CHAR)
            {
                switch ( state ) 
                {
                    case STATE_ESCAPE:
                        sb.append(ESCAPE_CHAR);
                        state=STATE_DATA;
                        break;
                    default:
                        state=STATE_ESCAPE;
                }   
            } /* ch=='\\'*/
            else    /* ch is another char */
            {
                // A backslash before an ordinary character is kept, so "\n" stays two characters.
                if (state==STATE_ESCAPE) sb.append(ESCAPE_CHAR);
                sb.append(ch);
                state=STATE_DATA;                    
            } /* ch!=delim */                
        } /* for each Char */

 
        // Add the last field if anything is left
		if (0 < sb.length())
		{
		   rList.add(sb.toString());
		}
       
       return rList;
    } // Eom
   
}
