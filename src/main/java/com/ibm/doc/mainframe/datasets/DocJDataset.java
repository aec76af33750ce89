package com.ibm.doc.mainframe.datasets;

import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.recordio.IRandomAccessRecordFile;
import com.ibm.recordio.IRecordFile;
import com.ibm.recordio.RandomAccessRecordFile;
import com.ibm.recordio.RecordFile;
import com.ibm.recordio.os390nonvsam.IConstants;

/**
 * Reads one PDS member into memory, dropping the first byte of every record.
 */
public class DocJDataset implements IConstants {

    private String mMemberName = null;
    private String mPDSName = null;
    private byte[] mFile = null;
    private int mFileLen = 0;

    
    public byte[] getFile()    
    {
    	return mFile;
    }

    public int getFileLen()    
    {
    	return mFileLen;
    }

    public void setDatasetName(String dsname){
    	this.mPDSName = dsname;
    }

    
    /**
     * method to check the status of a file and read it
     */
    
	public String checkfile() {

		/** full pathname of the record file to open */
		String fileName = "//" + mPDSName + "(" + mMemberName + ")";

		DocTracer tracer = DocTracer.getInstance();

		// open record file
		
		tracer.traceUser(this, "Trying to create instance for " + fileName);

		// For data set A.B and member M the name is "//A.B(M)".
		final IRecordFile recordFile = RecordFile.getInstanceOf(fileName);
		
		
		// check to see if the file exists
		if (recordFile.exists() && recordFile.wasPdsMemberFound()) {
			tracer.traceUser(this, "Instance " + fileName + "  created !!");
			
			// On a read failure mFile keeps its previous value and the member is reported as
			// not readable.
			try {
                IRandomAccessRecordFile file = RandomAccessRecordFile.getInstanceOf(
                    recordFile,
                    "r");            
            	mFile = readMember(file);
			} catch (Exception ex) {
				tracer.traceUser(this, "Reading " + fileName + " failed: " + ex);
				return "Member: " + mMemberName + " could not be read !!";
			}

			return "Member: " + mMemberName + " found !!";
		} else {
			tracer.traceUser(this, "Instance " + fileName + "  not created !!");

			return "Member: " + mMemberName + " not found !!";
		}

	}
	
	
    public DocJDataset(String name, String dsname)
    {
    	mMemberName = name;
    	mPDSName = dsname;
    } 
   
    /**
     * method to read a member into a byte array. shows use of a random access
     * record file object to locate and read records. The first byte of each
     * record is skipped.
     * 
     * @param file
     *            the random access record file object
     */
    public byte[] readMember(IRandomAccessRecordFile file) throws Exception {

        boolean eofReached = false;
        int bytesRead = -1;
		int totalLength = 0;
		int currentPos = 0;
		int records = 0;
	

        byte[] record = new byte[file.getRecordLength()];
        
		DocTracer tracer = DocTracer.getInstance();
		
		tracer.traceUser(this, "Trying to read " + mMemberName);
		tracer.traceUser(this, "Record length  " + file.getRecordLength());
		

        try {
         // reset position
        file.positionFirst();

        // try to read from file
        while (!eofReached) {
            // This first pass only measures, so the content array can be sized exactly.
            bytesRead = file.read(record);
            if (bytesRead == -1)
                eofReached = true;
            else
            	{
            	// Each record adds one byte less than it read; three 81-byte records give 240.
            	totalLength += (bytesRead - 1);
            	records++;
            	}
        }
        
        
		tracer.traceUser(this, "Total length   : " + totalLength);
		tracer.traceUser(this, "No. of records : " + records);
		

		mFileLen = totalLength;
		
        // reset file position
         eofReached = false;
        // The second pass must start again from the first record.
        file.positionFirst();
        
        byte[] content = new byte[totalLength];

        // try to read from file
        while (!eofReached) {
            
            bytesRead = file.read(record);
           	if (bytesRead == -1) 
           	    {
                eofReached = true;
                tracer.traceUser(this, "EOF reached !!!");
           	    }
            else
            	{
           		    // Both passes must see the same record lengths, or this copy overruns content.
           		    System.arraycopy(record, 1, content, currentPos, bytesRead -1); 
            		currentPos += (bytesRead - 1);
            	}
        }
        
        return content;
        } finally {
            file.close();
        }
    }
}
