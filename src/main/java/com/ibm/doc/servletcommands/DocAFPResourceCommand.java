package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.commons.config.DocCfgASFServletObject;
import com.ibm.doc.commons.config.DocCfgPreviewObject;
import com.ibm.doc.commons.config.DocCfgPreviewTransform;
import com.ibm.doc.commons.config.DocCfgPreviewTransformPathObject;
import com.ibm.doc.commons.config.DocConfigObject;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.mainframe.datasets.DocJDataset;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DocAFPResourceCommand extends ServletCommand {
	
	private String mMember = null;
	private DocJDataset mJRIO = null;
	private Hashtable mPDSTable = null; 
	
	public DocAFPResourceCommand(HttpServletRequest req, HttpServletResponse resp, HashMap params, boolean debugMode )
	{
		super(req, resp, params, debugMode);
		mMember = (String)params.get("getfile");
	}
	
	public void setPDSTable (Hashtable pdsTable) {
		mPDSTable = pdsTable;
	}
	
	/**
	 * The work done in this servlet command. This command will send back to the client the requested file
	 * 
	 * @return The result of the execution indicating if the command was successful or not. It is an
	 *         object implementing the ServlectCommandResult
	 * 
	 * @see com.ibm.doc.servletcommands.ServletCommandResult
	 */	
	public IServletCommandResult executeCommand() {

		// The data set name that will be calculated for each member
		String dataset = null;
		// The dataset member name
		String member = null;
		// The type of overlay/pseg (OVL/PSEG)
		String type = null;
	    
		DocTracer tracer = DocTracer.getInstance();
	    
		boolean nextDSFlag = true;
		// The result to be sent back to the client
		DocAFPResourceCommandResult result = new DocAFPResourceCommandResult();
		
		if (mPDSTable == null) {
			tracer.traceUser(this, "No PDS table found !");
			return result;
		}
		
		String [] values = extractDataInformation (mMember);
		if (values == null) {
			tracer.traceUser(this, "Invalid file request " + mMember);
			return result;
		}
		type = values[0].toUpperCase(); // Set the Type
    	member = values[1].toUpperCase(); // Set the member
    	
    	tracer.traceUser (this, "Client request for file " + mMember);    
    	tracer.traceUser (this, "Resource Type           " + type);
    	tracer.traceUser (this, "Member Name             " + member);
		
    	/* Create a JRIO Object to be used on the MVS */
    	DocJDataset jrio = new DocJDataset(member, dataset);
	    
    	int count = 0; 
    	
    	/* Start from the beginning of the file list until a PDS file qualifies for searching the resource */
    	do {
			dataset = (String)mPDSTable.get(type + count);
    		if (dataset != null) {
        		tracer.traceUser (this, "Dataset Name            " + dataset);
        		result.setMembername(mMember);
        		jrio.setDatasetName(dataset);
	        	jrio.checkfile(); // Check to see if file exists
        		if (jrio.getFile() == null) {
        			result.setFile (null);
        			result.setFileLen (0);
        		} else {
        			result.setFile (jrio.getFile()); // File found set file contents
        			result.setFileLen (jrio.getFileLen()); // Set file length
        			nextDSFlag = false;
        		}
        	} else {
        		result.setFile(null);
        		result.setFileLen(0);
        		nextDSFlag = false;
        	}
        	count++;
    	} while (nextDSFlag == true);
    	return result;
	}
	
	/**
	 * Initial Routine used to build the PDS users can search in
	 */	
	public static Hashtable init (Object source) {
		
		Hashtable pdsTable = null;
		DocCfgASFServletObject dcaso = null;
		DocCfgPreviewObject dpo = null;
		DocCfgPreviewTransform dpt = null;		
		DocCfgPreviewTransformPathObject dptpo = null;
		String pdsSpecified = null;
		String [] overlayDS = null;
		String [] psegDS = null;
		
		DocConfigObject dco = DocConfigObject.getInstance();
		DocTracer tracer = DocTracer.getInstance();
	    
		try {
			dcaso = dco.getASFServletConfigObject();
		} catch (Exception e) {
			tracer.traceError(source, "Unable to read ASF servlet configuration: " + e);
			return pdsTable;
		}
		
		if (dcaso == null) {
			return pdsTable;
		}
		
		dpo = dcaso.getPreviewObject();
		if (dpo == null) {
			return pdsTable;
		}
		dpt = dpo.getActiveTransform();
		if (dpt == null) {
			return pdsTable;
		}
	    
		dptpo = dpt.getPreviewTransformPathObject();
		if (dptpo != null) {
	    	pdsSpecified = dptpo.getPDSAttribute();
	    	tracer.traceUser (source, "PDS Attribute = " +pdsSpecified);
	    	if (pdsSpecified.equalsIgnoreCase("Y")) { // Is Resource Location marked as PDS ?
	    		// Obtain the Overlay Dataset Collection if any exists. 
	    		overlayDS = dptpo.getOverlaysDatasetList();
	    		if (overlayDS != null && overlayDS.length > 0) { // is there an overlay array being tracked?
	    			// Obtain the Pseg Dataset Collection if any exists. 
	    			psegDS = dptpo.getPsegsDatasetList();
	    			if (psegDS != null && psegDS.length > 0) { // is there a pseg array being tracked?
	    				pdsTable = buildPDSTable(overlayDS, psegDS, source);
	    			} else { // There is no Pseg Array specified
	    				tracer.traceError (source, "Unable to find Pseg dataset(s) !");
	    			}
	    		} else { // There is no Overlay Array specified
	    			tracer.traceError (source, "Unable to find Overlay dataset(s) !");
	    		}
	    	} else { // Resource Location is not marked as PDS
	    		tracer.traceError (source, "Resource file location is not marked as PDS !");
	    	}
	    }
		return pdsTable;
	}
	
	/**
	 * Takes the parameter client has sent and extracts the Type (OVL/PSEG) and Member name from it
	 */		
	private String [] extractDataInformation (String datainfo) {
	  
		// Used to Tokenize the information sent by client
		StringTokenizer st = null;
		String values [] = new String[2];
		int place = -1;
	    
		if (datainfo == null) {
			return null;
		}
		// If the incoming is prefixed with a /, get rid of it
		if (datainfo.startsWith("/")) {
			datainfo = datainfo.substring(1);
		}
	    
		// Resource information will be in the format
		// OVL/R03959.OVL
		st = new StringTokenizer(datainfo, "/");
		if (st.countTokens() < 2) {
			return null;
		}
		values[0] = st.nextToken(); // This is the Type
	    
		datainfo = st.nextToken(); // This will be something like R03959.OVL
	    
		// In some cases the data set is of the format "PSEG/R2702555.PSE"
		// and we only need the data set prefix (PSEG/R2702555) of The .PSE
		// suffix data set qualifies
		place = datainfo.indexOf('.');
		if (-1 < place) {
			values[1] = datainfo.substring(0,place);
		} else {
			values[1] = datainfo; // This is the member name
		}
	    
		return values;
	}
	
	/**
	 * Creates the Hashtable which will be used to reference all the PDS User will search in
	 * in order to pull the references resource - Overlay and PSEG
	 */	
	private static Hashtable buildPDSTable (String overlayDS[], String psegDS[], Object source) {
	    // PDS Table to hold two types of PDS - Overlay PDS and PSEG PDS
		Hashtable pdsTable = new Hashtable();
		String currDS = null;
	    
		// Add the Overlay PDS info. We will use key OVL# (e.g. OVL1 or OVL88)
		// where # represents the PDS list index. Each element in PDS list will be a pds file
		// The alternative would be to simply store all PDS's in one place, and not
		// keyed on the file type. The problem with that approach is the amount of work
		// involved in searching that list eacht time a particular overlay QUAL info is required.
	    
		for (int i=0 ; i < overlayDS.length; i++) {
			currDS = overlayDS[i];
			DocTracer.getInstance().traceUser (source, "Overlay Dataset [" + i + "] = " + currDS);
			pdsTable.put("OVL"+i, currDS);
		}
	    
		// Add in the PSEG PDS info. We will use key PSEG# (e.g. PSEG1 or PSEG88)
		// where # represents the PDS list index. Each element in PDS list will 
		// be a pds file
		for (int i=0 ; i < psegDS.length; i++) {
			currDS = psegDS[i];
			DocTracer.getInstance().traceUser (source, "Pseg Dataset [" + i + "] = " + currDS);
			pdsTable.put("PSEG"+i, currDS);
		}
		return pdsTable;
	}
	
}
