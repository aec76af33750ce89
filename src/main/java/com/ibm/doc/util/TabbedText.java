package com.ibm.doc.util;

import com.ibm.doc.commons.incidents.AbstractIncident;
import com.ibm.doc.commons.incidents.SQLIncident;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 Tabbed Text File Reader.
 Implemented as an object
*/  
public class TabbedText
{
	
	private static AbstractIncident incident = SQLIncident
			.getInstance(TabbedText.class);
	
	// Globals
	public static final String DELI_LINES	= "\n\r";
	public static final char DELI_COLS	= '\t';
	public static final String DELI_COLS2	= "\t";

	String mFilename;
	File mFInput;
	String mContents;
	String[] mLines;
	java.util.StringTokenizer mLineTokenizer=null;
	private int mNextLine=0;
	private int mNumLines=0;

	boolean mDataAvail=false;
	
    public TabbedText(String pFname)
    {
        super();
        mFilename=pFname;
        
        // The whole file is read here; on any failure the trace is printed, mLines stays null and
        // openRead returns 0.
        readStuff();
    } 

	private void readStuff()
	{
		FileInputStream fis = null;
    	try 
    	{
    		mFInput = new File(mFilename); 	
            fis = new FileInputStream(mFInput);
            InputStreamReader isr= new InputStreamReader(fis);
	        byte[] buffer= new byte[fis.available()];
	        int retval = fis.read(buffer);
	        fis.close();
	        // Decodes the bytes with the platform default charset.
	        mContents = new String (buffer);
	        makeLines();
	        mDataAvail=true;	            
        }
	    catch(Exception e)
	    {
	        if (fis != null) try { fis.close(); } catch (Exception e2) { }
	        e.printStackTrace();
	    }			
		
	}
	
	/*
        Prepares the File- "opens" it. Meaning it reads it and breaks it into Lines.
        returns number of lines in file
	*/
	public int openRead()
	{
		int iRet=0;
		if (mDataAvail)
		{
			iRet = mLines.length;
		}
		return iRet;
	}
	
	/*
	   Gets the first Line, transforms it via the Tokeniser and 
	   returms the String[] holding all Column Names
	*/
	public String[] getColnames()
	{
	    String[] Fields = null;
	    java.util.StringTokenizer toky=null;
	    
	    // Always reads line 0 with the same RowTokenizer as getNextLine, so empty column
	    // names are kept and stay aligned with the values.
	    Fields = new RowTokenizer(mLines[0],DELI_COLS).getTokens();
				
	    int numcols=Fields.length;
	    System.out.println("Numcols: "+numcols);
		// Moves past the header, so this should be called once, before getNextLine.
		mNextLine++;	    
	    return Fields;
	}
	
	private void makeLines()
	{
		String line="";
		int loop=0;
		mLineTokenizer=null;
		// CR and LF are both delimiters and empty tokens are skipped, so blank lines vanish and
		// "\r\n" ends a single line.
		mLineTokenizer=new java.util.StringTokenizer(mContents,DELI_LINES,false);
		mNumLines=mLineTokenizer.countTokens();
		mLines= new String[mNumLines];
		while (mLineTokenizer.hasMoreElements())
		{
			line = mLineTokenizer.nextToken();
			mLines[loop]=line;
			loop++;
		}
	}	
	
	/*
        Returns the next Line as String[] holding the Cols, or NULL if there
        are no more Lines to be read.
	*/
	public String[] getNextLine()
	{
	    String[] Fields=null;
		// Returns null once every line has been read.
		if (mNextLine <mNumLines)
	    {
            Fields=new RowTokenizer(mLines[mNextLine],DELI_COLS).getTokens();
		    
	    	mNextLine++;
	    } // if
	    	 return Fields;
	    
	}
	
	/* 
	   returns the number of lines in the TextFileContent
	*/
	public int getNumLines()
	{
	    return mNumLines;
	}

}
