package com.ibm.doc.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Store a CSV file as a collection of lines. The main objective here is to 
 * carry a CSV file object, split out its lines. That is, get to the raw lines
 * A secondary goal is to provide access to its components, eg headers
 * Tokens are parsed elsewhere.
 */
public class CsvObject {
	
	private String [] csvLines;
	private int numLines = 0;
	
	static final char SEP_COMMA = ',';
	static final char CR = (char) 13;
	static final char LF = (char) 10;
	
	static final String LE_UNIX =  new String(new char[] {LF});
	static final String LE_WIN =  new String(new char[] {CR, LF});
	
	public static final int FORMAT_UNKNOWN = -1;
	public static final int FORMAT_DOUBLEQUOTE = 0;
	public static final int FORMAT_SINGLEQUOTE = 1;
	public static final int FORMAT_ESCAPECOMMA = 2;

	private String headerLine;
	
	private char sepChar = SEP_COMMA;
	private int csvFormat;
	
	/**
	 * Parse CSVLines
	 * @param byteArray the UTF-8 encoded data
	 * @param format the CSV format
	 */
	public CsvObject(byte[] byteArray, int format) throws UnsupportedEncodingException  {
		
		String fileInput = new String(byteArray, "UTF-8");
		this.csvFormat = format;
		this.csvLines = makeLines(fileInput);

	}


	/**
	 * Parse CSVLines
	 * @param source the the data File
	 * @param format the CSV format
	 */
	public CsvObject(File source, int format) throws FileNotFoundException, IOException {
		ArrayList lineList = new ArrayList();
		this.csvFormat = format;		
		BufferedReader inFile = new BufferedReader(new FileReader(source));
		try {
			String nextLine = inFile.readLine();
			lineList.add(nextLine);
			headerLine = nextLine;
			while (nextLine != null) {
					nextLine = inFile.readLine();
					if (nextLine != null) {
						lineList.add(nextLine);
					}
			}
		} finally {
			inFile.close();
		}

		numLines = lineList.size();
		csvLines = new String[numLines];
		for (int i = 0, maxi = numLines ; i < maxi; i++) {
			String storedLine = (String) lineList.get(i);
			csvLines[i] = storedLine;
		}
	}

	/**
	 * Parse CSVLine string
	 * @param fileInput the data input as a string
	 * @param format the CSV format
	 */
	public CsvObject(String fileInput, int format) throws UnsupportedEncodingException {
		this.csvFormat = format;
		this.csvLines = makeLines(fileInput);
	}

	private String[] makeLines(String fileInput) {
		int cntr = 0;
		String delim = LE_WIN;
		if (-1 == fileInput.indexOf(delim)) {
			delim = LE_UNIX;
		}
		StringTokenizer lines = new StringTokenizer(fileInput, delim); 
		numLines = lines.countTokens();	
		String[] lineAry = new String[lines.countTokens()];
		while(lines.hasMoreTokens()) {
			String nextLine = lines.nextToken();
			lineAry[cntr] = nextLine;
			if (cntr == 0) {
				headerLine = nextLine;
			}
			cntr++;			
		}
		return lineAry;	
	}
	
	public void printLines() {		
		for (int i = 0; i < numLines; i++ ) {
			
			String lineA = csvLines[i];
			System.out.println("line[" + i + "]=" + lineA);
			
			String[] tokA = RowTokenizer.tokenizeCsvLine(lineA, sepChar, csvFormat);
			int tokMax = tokA.length;
			for (int t = 0; t < tokMax; t++) {
				System.out.println("token[" + t + "]=\"" + tokA[t] + "\"");
			}
		}
	}

	/**
	 * Getter for format
	 * @return
	 */
	public int getCsvFormat() {
		return csvFormat;
	}

	/**
	 * @return String[] the lines
	 */
	public String[] getCsvLines() {
		return csvLines;
	}

	/**
	 * Getter
	 * @return
	 */
	public String getHeaderLine() {
		return headerLine;
	}

	/**
	 * Getter for the header fields, split at the separator character
	 * @return String[] the header fields
	 */
	public String[] getHeaderLineA() {
		return headerLine.split(java.util.regex.Pattern.quote(String.valueOf(sepChar)));
	}

	/**
	 * Getter numLines
	 * @return numLines
	 */
	public int getNumLines() {
		return numLines;
	}

	public char getSepChar() {		
		return sepChar;
	}
    
	/**
	 * Called from outside, method tells us what the data CSV file
	 * Uses as the data item separator in the data
	 * @param c
	 */
	public void setSepChar(char c) {
		sepChar = c;
	}
	
}
