package com.ibm.doc.conversionservices;

/**
 * A ContentChunk represents a Text chunk of contents (of intefere from the output of a
 * FileParagraphStub via a Tagger of some sort (DCF, GML, ...).
 * 
 *
 */
public class ContentChunk {
	
    public final static char CHUNK_TEXT = 't';
    public final static char CHUNK_PARM = 'p';
    public final static char CHUNK_DCF = 'd';
    public final static char CHUNK_GML = 'g';
    public final static char CHUNK_UNKN = 'u';
    
    public final static int SPLIT_MIDDLE = 0;
    public final static int SPLIT_START = 1;
    public final static int SPLIT_END = 2;
    public final static int SPLIT_REPLACE = 3;
    public final static int SPLIT_CONFLICT = 99;
    
    private char chunkType;
    private ContentChunk previousChunk = null;
    private ContentChunk nextChunk = null;
    private String theWhole;
    private String theChunk;
    /**
     * Null until setChunkLoc is called; no constructor sets it.
     */
    private int[] chunkLoc;
    private int chunkStart;
    private int chunkEnd;
	
	/**
	 * The blank constructor. This is appropriate ONLY for the dummy first chain element
	 *
	 */
	public ContentChunk(){
		
	}
	
	/**
	 * Constructor that builds a chunk.
	 * @param prev
	 * @param type
	 * @param whole
	 * @param start
	 * @param end
	 */
	public ContentChunk(ContentChunk prev, char type,String whole, int start, int end){
		previousChunk = prev;
		chunkType = type;
		theWhole = whole;
		chunkStart = start;
		chunkEnd = end;
		// The chunk covers chars start up to end minus one; 0 <= start <= end <= length is
		// required or substring throws.
		theChunk = theWhole.substring(chunkStart,chunkEnd);
		// prev must not be null. Only the forward link of prev is set here; this chunk's own next
		// stays null.
		prev.setNextChunk(this);
	}

	/**
	 * The chunkLoc is the start+end as an array (of temporal interest)
	 */
	public int[] getChunkLoc() {
		return chunkLoc;
	}

	/**
	 * Set the chunk(temporal)
	 * @param loc
	 */
	public void setChunkLoc(int[] loc) {
		this.chunkLoc = loc;
	}

	/**
	 * Return the chunks type
	 */
	public char getChunkType() {
		return chunkType;
	}

	/**
	 * Set the chunks type
	 * @param c
	 */
	public void setChunkType(char c) {
		chunkType = c;
	}

	/**
	 * Return the chunk that occurs AFTER the current one (in the String)
	 */
	public ContentChunk getNextChunk() {
		return nextChunk;
	}

	/**
	 * Set the next chunk for the current one
	 * @param chunk
	 */
	public void setNextChunk(ContentChunk chunk) {
		nextChunk = chunk;
	}

	/**
	 * Return a pointer to the preceding chunk
	 */
	public ContentChunk getPreviousChunk() {
		return previousChunk;
	}

	/**
	 * Set the preceding chunk as this one
	 * @param chunk
	 */
	public void setPreviousChunk(ContentChunk chunk) {
		previousChunk = chunk;
	}

	/**
	 * get the actual chunk (subString)
	 */
	public String getTheChunk() {
		return theChunk;
	}

	/**
	 * Set the chunk string (ensure it is on out whole!)
	 * @param string
	 */
	public void setTheChunk(String string) {
		theChunk = string;
	}

	/**
	 * Return the whole string (passed in the constructor)
	 */
	public String getTheWhole() {
		return theWhole;
	}

	/**
	 * Set the chunks String
	 * @param string
	 */
	public void setTheWhole(String string) {
		theWhole = string;
	}
	
	/**
	 * Split the current chunk into this part and "isrt"
	 * Typically, this (the current target chunk will be split).
	 * NOTE: There are four 'Split' types:
	 *    0) the "target"/"isrt" will divide the "this" ===> requires thre splits!
	 *    1) the "isrt"/"base" will include the first part of this !
	 *    2) the "base"/"isrt" will include the last part of this !
	 *    3) the "isrt" will replace the "this (and be the same length)   
	 * 
	 * @param isrt
	 */
	public boolean splitChunk(ContentChunk isrt){
		boolean gotSplit = true;
		
		System.out.println("base before split: "+this.toString());
		System.out.println("isrt before split: "+isrt.toString());
		
		ContentChunk newchunk = null;
		int istart = isrt.getChunkStart();
		int iend = isrt.getChunkEnd();
		// Offsets of isrt are compared with this chunk's own offsets.
		int splitType = determineSplitType(istart,iend);
		int oend = 0;
		switch ( splitType){
			// This chunk 0..20 with isrt 5..9 becomes 0..5, then isrt, then a new chunk 10..20 of
			// the same type.
			case SPLIT_MIDDLE: {//	    0) the "target"/"isrt" will divide the "this" ===> requires thre splits!
				oend = chunkEnd;
				chunkEnd = istart;
				theChunk = theWhole.substring(chunkStart,chunkEnd);
				
				nextChunk = isrt;
				newchunk = new ContentChunk(isrt, chunkType, theWhole, iend+1,oend);
				
				isrt.setNextChunk(newchunk);
				System.out.println("base after split: "+this.toString());
				System.out.println("isrt after split: "+isrt.toString());
				System.out.println("new  after split: "+newchunk.toString());
				break;
			}
			
			// isrt takes this chunk's place after previousChunk; the text here then runs to the
			// end of theWhole, not to chunkEnd.
			case SPLIT_START: {//	1) the "isrt"/"base" will include the first part of this ! isrt is first!
				isrt.setPreviousChunk(previousChunk);
				previousChunk.setNextChunk(isrt);
				chunkStart = isrt.getChunkEnd() + 1;
				theChunk = theWhole.substring(chunkStart);
				System.out.println("isrt after split: "+isrt.toString());
				System.out.println("base after split: "+this.toString());
				break;
			}
			
			// This chunk 0..20 with isrt 12..20 keeps chunkStart up to 11.
			case SPLIT_END: {//	2) the "target"/"isrt" will include the last part of this ! isrt is last!
				chunkEnd = istart-1;
				theChunk = theWhole.substring(chunkStart , chunkEnd);
				nextChunk = isrt;
				isrt.setPreviousChunk(this);
				break;
			}
			// Both SPLIT_REPLACE and SPLIT_CONFLICT return false and change nothing.
			default:{//	3) the "isrt" will replace the "this (and be the same length)
				gotSplit = false;
				
			}
		}
		return gotSplit;
	}
	
	/**
	 * return the location within the string for the end of the chunk
	 */
	public int getChunkEnd(){
		return chunkEnd;
	}
	
	/**
	 * Set the end (maximum) location within the string for the chunk
	 * @param end
	 */
	public void setChunkEnd(int end){
		chunkEnd = end;
	}
	
	/**
	 * Get the beginning (minimum) offset within the line of the chunk.
	 */
	public int getChunkStart(){
		return chunkStart;
	}
	
	/**
	 * Set the starting point within the line (e.g. the chunk may start with text... i.e. not at zero).
	 * @param start
	 */
	public void setChunkStart(int start){
		chunkStart = start;
	}
	
	/**
	 * For this chunk 0..20: isrt 5..9 gives MIDDLE, 0..9 START, 5..20 END, 0..20 REPLACE; any part
	 * outside 0..20 gives CONFLICT.
	 */
	private int determineSplitType(int start, int end){
		int result = SPLIT_CONFLICT;
		int dStart = start - chunkStart;
		int dEnd = chunkEnd - end;
		System.out.println("dStart="+dStart+"; dEnd="+dEnd);
		if ((0 <= dStart)&&(0 <= dEnd)){
			if (0 < dStart){
				if (0 < dEnd){
					result = SPLIT_MIDDLE;
				}else{
					result = SPLIT_END;
				}
			}else{
				if (0 < dEnd){
					result = SPLIT_START;
				}else{
					result = SPLIT_REPLACE;
				}
			}
		}
		System.out.println("result="+result);
		return result;
	}
	
	/**
	 * Shows type and text only, not the offsets.
	 */
	public String toString(){
		StringBuffer retBuff = new StringBuffer();
		String retStr = null;
		
		retBuff.append("ContentChunk type=");
		retBuff.append(this.chunkType);
		retBuff.append(" contents=\"");
		retBuff.append(theChunk);
		retBuff.append("\"");
		
		return retBuff.toString();
	}
	
	
	
}
