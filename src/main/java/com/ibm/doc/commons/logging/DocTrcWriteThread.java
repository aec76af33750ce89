package com.ibm.doc.commons.logging;

import java.io.OutputStreamWriter;
import java.util.Vector;

/**
 * DocTrcWriteTread for writing out of messags. Creates interface calls to
 * superclass behaviour
 * 
 */
public final class DocTrcWriteThread extends DocTrcLogWriteThreadBase {
	
/**
 * Mode 1 is fixed here, so the queue must hold only DocTrcMessage entries.
 */
public DocTrcWriteThread(DocTrcFileFactory pDocTrcFileFactory,	OutputStreamWriter pTrcLogFileWriter, Vector pDocTrcMessageVector) {
		// Note : trace mode (1) hardcoded here
			super(pDocTrcFileFactory, pTrcLogFileWriter, pDocTrcMessageVector, 1);  
			
	}
}
