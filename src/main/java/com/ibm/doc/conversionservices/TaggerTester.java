package com.ibm.doc.conversionservices;

import com.ibm.doc.base.NLSResourcePool;
import com.ibm.doc.conversions.DcfTagger;

import java.util.ArrayList;

/**
 * Command line tester that chunks and tags the lines of the file named by the
 * first argument and prints the resulting chunks.
 */
public class TaggerTester {
  public static void main(String[] args) {
    // The messages of the incidents below, as the server application creates them.
    NLSResourcePool.createInstance();
    int len = args.length;
    ArrayList myList = new ArrayList();
    DcfTagger theTagger=  DcfTagger.getInstance();
    for(int i = 0; i < len; i++){
        System.out.println("args["+i+"]="+args[i]);
    }
    // At least one argument is needed; with none, args[0] throws ArrayIndexOutOfBoundsException.
    FileParagraphStub fileChunks = new FileParagraphStub(args[0]);
    System.out.println(fileChunks.getRawTextString());
    ContentChunk root = fileChunks.getChunkChain();
	ContentChunk current = null;
	// The text-less root is skipped; the loop follows the next links until null.
	while(null != (current = root.getNextChunk()) ){
		System.out.println(current.toString());
		root = current;
	}
  }
}
