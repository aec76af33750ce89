package com.ibm.doc.conversionservices;

import com.ibm.doc.commons.incidents.AbstractIncident;
import com.ibm.doc.commons.incidents.BaseIncident;
import com.ibm.doc.conversions.DcfTagger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * This stub creates an object that represents the contents of a file in the form of
 * an ArrayList with one entry (String) per line. ContentChunk objects are created which
 * reflect the portions of the line for access by subclasses that extend the stub.
 * 
 *
 */
public class FileParagraphStub {
	
	/**
	 * Shared by all instances.
	 */
	private static AbstractIncident incident = BaseIncident.getInstance(FileParagraphStub.class);
	
	private ArrayList rawLines = new ArrayList();
	private ListIterator nextLineIter;

	/**
	 * Create a complete FileParagraphStub (The FormatterInput) object from the named file.
	 * @param inputFilename
	 */
	public FileParagraphStub(String inputFilename) {
		BufferedReader in = null;
		FileReader fileReader = null;
		// Errors are reported through the incident and not thrown, so a missing file leaves an
		// empty line list.
		File inputFile = new File(inputFilename);
		try {
			// FileReader decodes with the platform default charset.
			fileReader = new java.io.FileReader(inputFile);
			in = new java.io.BufferedReader(fileReader);
			String theLine = null;
			// get the input data
			while (null != (theLine = in.readLine())) {
				System.out.println(theLine);
				rawLines.add(theLine);
			}
		} catch (java.io.FileNotFoundException e) {
			incident.error(null, "DOC0501E", new String[] { inputFilename }, e);
		} catch (java.io.IOException e) {
			AbstractIncident.issueExceptionDesaster(incident, e);
		} finally {
			// Closing the BufferedReader also closes the FileReader under it.
			if (in != null) {
				try {
					in.close();
				} catch (java.io.IOException e) {
					// the lines are already read; a failing close changes nothing
				}
			}
		}
	}
	
	/**
	 * @return ArrayList of the raw text lines (i.e. String format).
	 */
	public ArrayList getRawTextLines(){
		return rawLines;
	}
	
	/**
	 * @return A String representing the complete file contents
	 */
	public String getRawTextString(){
		StringBuffer result = new StringBuffer();
		String theLine = null;
		
    	ListIterator iter = rawLines.listIterator();
		while (iter.hasNext()){
			result.append(iter.next());
			// Every line, the last one too, gets a "\n"; an empty file gives "".
			result.append("\n");
		}
		return result.toString();
	}
	
	/**
	 * This builds the chain of chunks. Note that the first chunk is just a root (with no charcters).
	 * @return ContentChunk the root of a chain of chunks (that represent the file as a linked list of String Chunks).
	 */
	public ContentChunk getChunkChain(){
		// Each call builds a new chain from the first line; for an empty file the root's next is
		// null.
		ContentChunk startStop = new ContentChunk();
		nextLineIter = rawLines.listIterator();
		if (nextLineIter.hasNext()){
			chunkLine(startStop,(String)nextLineIter.next());
		}
		return startStop;
	}
	
	/**
	 * Recurses once per line, so the stack depth grows with the line count. The next line links to
	 * the chunk tagLine returns, not to the one made here.
	 */
	private void chunkLine(ContentChunk prev, String theString){
		ContentChunk nextChunk = new ContentChunk(prev,ContentChunk.CHUNK_TEXT,theString , 0, theString.length());
		nextChunk = DcfTagger.getInstance().tagLine(nextChunk,theString);
		if (nextLineIter.hasNext()){
			chunkLine(nextChunk,(String)nextLineIter.next());
		}
	}
	
}
