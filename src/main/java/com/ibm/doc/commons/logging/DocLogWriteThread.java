/*
 * Passes the file factory, writer and buffer vector to DocTrcLogWriteThreadBase with the constant
 * 2, as DocLogFileWriter does.
 */
package com.ibm.doc.commons.logging;

import java.io.OutputStreamWriter;
import java.util.Vector;

public final class DocLogWriteThread extends DocTrcLogWriteThreadBase {
    
    public DocLogWriteThread(DocLogFileFactory logFileFactory, OutputStreamWriter logWriter, Vector logBufferVector ) {
        super( logFileFactory, logWriter, logBufferVector, 2);
    }
    
    
}// end of DocLogWriteThread

// end of file
