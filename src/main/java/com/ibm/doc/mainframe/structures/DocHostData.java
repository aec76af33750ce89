package com.ibm.doc.mainframe.structures;

/*
 * Holds the SIB received from the mainframe and the SIB to be sent back,
 * and builds the CICS return buffer from them.
*/     
public class DocHostData extends ListenerXml 
{

   private DocSIB2Struc mReturnSIB;
   private DocSIB2Struc mSendSIB;
   

 /**
  *  The constructor -  allows caller to set the SIB instance and the test driver flag.
  */
    public DocHostData(String sibInstance, boolean isTestDriver)
    {
    	super(sibInstance,isTestDriver);
    	                
        // Create the sib structure to capture the invocation transaction.
        mReturnSIB = new DocSIB2Struc(mbTestdriver);
        
        mReturnSIB.setInstance(sibInstance);
        
        mSendSIB = new DocSIB2Struc(mbTestdriver);
        // Built from the return SIB after its instance is set; updateSendSIB then overwrites
        // version, data length, terminal ID and request.
        mSendSIB.createStruc(mReturnSIB,false);
        
        // This will basically duplicate the head of the inbound SIB but reset
        // the request and put on the terminal id
        updateSendSIB();

    }
    
    // Does not create the SIB structures; use the (sibInstance,isTestDriver) constructor.
    public DocHostData(String sibInstance)
    {
        // Leaves both SIBs null, so every method that uses them throws NullPointerException.
        super(sibInstance);
    }
    

    
    /**
     * setResumeURL - allows the caller to configure the outbound URL
     * that should be used for resuming the waiting process.
     * This also sets the correlation value.
     */
    public void setResumeURL(String resumeURL, String correlationValue)
    {
       msResumeURL = resumeURL;
       mbResumeURLSet = true;
       msCorrelation = correlationValue;
       mbCorrelation = true;
    }
    
    /**
     * getResumeURL - accessor method for the resume URL.
     */
    public String getResumeURL()
    {
        return msResumeURL;
    }    
    /**
     * getInvocationXML -- method provided to allow caller
     * to optionally save XML version of original SIB for
     * later use.
     */
     public String getInvocationXML()
     {
         return mReturnSIB.getXMLData();
     }
         
    /**
     * getReturnXCode() -- returns the program name of the send SIB.
     */
    public String getReturnXCode()
    {
        // Returns the same value as getReturnProgram.
        return mSendSIB.getProgramName();
    }
    
        /**
     * getReturnProgram() -- accessor method  for use by clients
     * using this object to populate the Return program name invokation variable
     */
    public String getReturnProgram()
    {
        return mSendSIB.getProgramName();
    }
    
    /**
     * getReturnData() -- accessor method for use by clients
     * using this object to retrieve the data of the send SIB.
     */
    public String getReturnData()
    {
        return mSendSIB.getStringData();
    }    
    
    /**
     * getCICSReturnData() will retrieve the full 32K CICS buffer
     * built from a CICS header followed by the send SIB data,
     * padded with blanks.
     */
    public String getCICSReturnData()
    {
        DocCICSHeader header = new DocCICSHeader(mbTestdriver);
        // The returned string is always exactly 32528 characters long.
        StringBuffer buf = new StringBuffer(32528);
        
        header.createStruc();
        header.initHeader();
        String sibData = mSendSIB.getStringData();
        // ItemLen counts only the SIB data, not the header.
        header.setItemLen(sibData.length());
        header.traceStruc();
        // Build the full data structure.
        String headerData = header.getStringData();
        
        buf.append(headerData);
        buf.append(sibData);
        int bufLen = headerData.length() + sibData.length();
        
        // Blank (space) the remainder of the buffer.
       
        buf.setLength(32528);
        // setLength pads with NUL characters, which this loop turns into blanks; a combined length
        // of 1128 gets 31400 blanks. Longer data is cut at 32528 and the loop does nothing.
        for (int i = bufLen; i < 32528; i++)
        {
            buf.setCharAt(i, ' ');  
        }
        
        return buf.toString();
    }
    
  /** Session id is a composite of 
     * the Session ID (8 bytes) plus the current call level.
     */
    public String getFullSessionID()
    {
        StringBuffer sb = new StringBuffer();

        sb.append(getSessionID());
        sb.append("        ");
        // Pads or truncates the session ID to exactly 8 characters, so "AB12" becomes "AB12    "
        // before the call level.
        sb.setLength(8);
        sb.append(getCalllevel());
        // concatenate the 2 fields.
        return sb.toString();
    }
      /**
     * setTerminalID() will configure the terminal ID of the send SIB.
     */
    public void setTerminalID(String termID)
    {
        mSendSIB.setTerminalID(termID);
        // Only in test-driver mode is the changed send SIB compared against the return SIB and
        // traced.
        if (mbTestdriver)
        {
            mReturnSIB.compareAndTrace(mSendSIB);
        }
    }
    

/**
    * Forces the flow back to the mainframe.
    * @param forceValue force value of resume
    * @param forceXSL XSL used for forcing the resume
    */
    
   public void setForceResume(String forceValue, String forceXSL)
   {
       mbForceResume = true;
       msForceVal = forceValue;
       msForceXSL = forceXSL;
   }
   
   
   
    /**
    * updateSendSIB() - a method to reset the send SIB to
    * something suitable for return to the mainframe.
    */
    
  private void updateSendSIB()
  {
      // Assuming SIB version 2.
      mSendSIB.setASFVersion("20");
      mSendSIB.setDataLength(mSendSIB.getStrucLen());
      // Use the session ID as terminal ID.
      mSendSIB.setTerminalID(getSessionID());
      mSendSIB.setRequest("RES_TRAN");
      if (mbTestdriver)
      {
        mReturnSIB.compareAndTrace(mSendSIB);
      }
  }

}
