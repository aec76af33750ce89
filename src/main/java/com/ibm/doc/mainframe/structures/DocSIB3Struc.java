/*
 * Builds a SIB request structure that extends the inherited header with a list of parameter
 * sub-structures, plus a name-to-values map, a host nickname and a return URL. Parameters arrive
 * from a posted form map (copyFromHashMap), from a raw instance string (addParameterInstances) or
 * from the setters. Each one passes through addParmInStructure, which appends it and raises
 * DataParmNumber, DataLength and miTotallen together. getStringData then splices the parameter
 * strings into the inherited header text, and resetParms reverses the counts.
 */
package com.ibm.doc.mainframe.structures;

import com.ibm.doc.base.DocHField;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

public class DocSIB3Struc extends DocSIB2Struc
{

	//	Structure identifier
	public static final String DOCSIB3 = "DOCSIB3";	
	
	//	ASF/Text and ASF Tunneler special parms
	public static final String ASF_REQUEST_PARM = "DXBFNCT";	// request
	public static final String ASF_ITEM_PARM = "DXBRCID";		// item name
	
	public static final String ASF_BUTTONSET_PARM = "DXBBTTSET";	// button set name
	public static final String ASF_BUTTONID_PARM = "DXBBTTID";	// button id within button set
	
	//	Post data parms
	public static final String POST_DATA_PARM = "docdata";
	public static final String POST_REQUEST_PARM = "docreq";
	public static final String POST_RETURL_PARM = "docreturl";
	public static final String POST_CORREL_PARM = "doccorrel";
	public static final String POST_FORCERES_PARM = "docforceres";
	public static final String POST_FORCEXSL_PARM = "docforcexsl";
	public static final String POST_ITEM_PARM = "docitem";
	/**
	 * The three prefixes share a suffix: "docvn_7" names a variable, "docvv_7" holds its value and
	 * "docva_7" its attributes.
	 */
	public static final String POST_VARNAME_PREFIX = "docvn_";
	public static final String POST_VARVALUE_PREFIX = "docvv_";
	public static final String POST_VARATTR_PREFIX = "docva_";
	
	//	SIB header field header
	public static final String CHG_HEADER = "sib.";
	
    /**
     * Kept in insertion order, which is the order the parameters are serialized and traced in.
     */
    private Vector mParmStrucs;
    /**
     * Counts only parameters added by this object, so resetParms can subtract exactly that many
     * from DataParmNumber.
     */
    private int mParmNo;
    private String mHostnick;
    private String mReturnURL;
	/**
	 * Maps each parameter name to its values joined by commas. Only addParmStruc writes it, so
	 * tuples from addParmTuple never appear here.
	 */
	private HashMap mParmHash;
	
	/**
     *	Creates an empty DocSIB3Struc object.
     */
    public DocSIB3Struc(boolean pbTestdriver)
    {
        super( DOCSIB3, pbTestdriver );
        
        mParmStrucs = new Vector();
		mParmHash = new HashMap();
        mParmNo = 0;
        mHostnick = null;
        mReturnURL = null;
    }

    /**
     * 	Reads data in from hashmap and keeps it internally in structure object.
     */
    public DocSIB3Struc( HashMap pData, boolean pbTestdriver )
    {
        super( DOCSIB3, pbTestdriver );

        createStruc( " " );
        
        mParmStrucs = new Vector();
		mParmHash = new HashMap();
        mParmNo = 0;
        
        mHostnick = null;
        mReturnURL = null;
        
        // Runs after the parameter fields are initialized, because it adds parameters and
        // setHeaderField reads the header built by createStruc.
        copyFromHashMap( pData );
    }

    public boolean createStruc(String psSIBComa)
    {
    	
        super.createStruc();
        
        setFirstASFCall();
        
        initMessageCode();
        
        initSPALevelNumber();
        initReturnLength();
        initReturnPrefix();
        initNumberOfCopies();
        
        // Seeds DataLength with the current total length, so later increaseLen calls keep
        // DataLength and miTotallen equal.
        setDataLength( miTotallen );
        
        return true;

    }

    public void setHostnick( String psNick )
    {
    	mHostnick = psNick;
	}
	
	public void setReturnURL( String psURL )
	{
		mReturnURL = psURL;		
	}
	
	public String getHostnick()
	{
		return mHostnick;
	}
	
	public String getReturnURL()
	{
		return mReturnURL;		
	}
	
	/**
	 * 	Returns the parameter map.
	 */
	public HashMap getParameterMap()
	{
		return mParmHash;
	}
	
	/**
  	 * adds a tuple to the structure.
  	 * Doesn't care about instances of identical parameters.
  	 */
    public void addParmTuple( String psName, String psValue )
    {
		DocTracer.getInstance().traceUser( this, "Adding ParmTuple" );
		DocTracer.getInstance().traceUser( this, psName+"=\""+psValue+"\"" );
	  	
    	// Goes straight to addParmInStructure and skips mParmHash, so getParmValue returns null
    	// for this name unless it was also added another way.
    	DocSIBParmStruc lSIBPS = new DocSIBParmStruc( mbTestdriver );
    	lSIBPS.setParm( psName, psValue );
    	addParmInStructure( lSIBPS );
    }
	/**
  	 *	constructs instances of Parameters from instance string
  	 */
    public void addParameterInstances(String psInstances )
    {
    	int liOffset = 0;
		DocTracer.getInstance().traceUser( this, "Adding ParmInstances " );
		DocTracer.getInstance().traceUser( this, psInstances );
	  	
		//	Loop over data, construct parm instance
		int liDataParmNumber = getDataParmNumber();
		// The count is read once, before the loop. Each addParmStruc call below raises
		// DataParmNumber, but the loop bound stays fixed.
		DocSIBParmStruc[] lParmStrucs = new DocSIBParmStruc[ liDataParmNumber ];
		for (int i = 0; i < liDataParmNumber; i++)
		{
			// build parm instance
			lParmStrucs[ i ] = new DocSIBParmStruc( true );
			// Each structure parses from the remaining text and reports its own length. If the
			// first is 20 characters long, the second starts at offset 20.
			lParmStrucs[ i ].setInstance( psInstances.substring( liOffset ) );
			addParmStruc( lParmStrucs[ i ] );
			liOffset += lParmStrucs[ i ].getStrucLen();
		}
	}
    public void addParmStruc( DocSIBParmStruc pParmStruc )
    {
		String lsName = pParmStruc.getParmName();
		String lsValue = pParmStruc.getParmValue();
		String lsStoredContent = (String) mParmHash.get( lsName );
		String lsNewContent;
		// A repeated name appends to the stored entry, so values "A" then "B" give "A,B". The list
		// still gets a separate structure for each value.
		if (lsStoredContent == null) {
			lsNewContent = lsValue;
		} else {
			StringBuffer lsBuf = new StringBuffer();
			lsBuf.append( lsStoredContent );
			lsBuf.append( ',' );
			lsBuf.append( lsValue );	
			lsNewContent = lsBuf.toString();
		}
		mParmHash.put( lsName, lsNewContent );
		DocTracer.getInstance().traceUser( this, "Adding ParmStruc" );
		DocTracer.getInstance().traceUser( this, lsName+"="+lsNewContent );
	  	
    	addParmInStructure( pParmStruc );
    }
    
    public void setASFRequest( String psRequest )
    {
    	DocSIBParmStruc lSIBPS = new DocSIBParmStruc( mbTestdriver );
    	lSIBPS.setParm( ASF_REQUEST_PARM, psRequest );
    	// Routed through addParmStruc, so a second call adds another structure and joins both
    	// requests in the map.
    	addParmStruc( lSIBPS );
    }
    
    public void setASFItem( String psItem )
    {
    	DocSIBParmStruc lSIBPS = new DocSIBParmStruc( mbTestdriver );
    	lSIBPS.setParm( ASF_ITEM_PARM, psItem );
    	addParmStruc( lSIBPS );
    }
    
    public void setButtonSet( String psButtonSet )
    {
    	DocSIBParmStruc lSIBPS = new DocSIBParmStruc( mbTestdriver );
    	lSIBPS.setParm( ASF_BUTTONSET_PARM, psButtonSet );
    	addParmStruc( lSIBPS );
    }

    public void setButtonId( String psButtonId )
    {
    	DocSIBParmStruc lSIBPS = new DocSIBParmStruc( mbTestdriver );
    	lSIBPS.setParm( ASF_BUTTONID_PARM, psButtonId );
    	addParmStruc( lSIBPS );
    }

    public String getStringData()
    {
        StringBuffer bb = new StringBuffer();
        Enumeration e = null;
        String sHeaders = null;
        String sdata = super.getStringData();
        
        // parms are inserted after the first 524 characters of the header data
        if (sdata.length() > SIB2_LEN){
        	// The header text beyond SIB2_LEN is moved behind the parameters: first SIB2_LEN
        	// characters, then each parameter in add order, then the rest. A header of SIB2_LEN or
        	// fewer characters gets the parameters at its end.
        	sHeaders = sdata.substring(SIB2_LEN);
        	sdata = sdata.substring(0, SIB2_LEN);
        }

        bb.append( sdata );

        e = mParmStrucs.elements();
        while (e.hasMoreElements()) {
            bb.append( ( (DocSIBParmStruc) e.nextElement() ).getStringData() );
        };
        
        if (sHeaders != null) {
        	bb.append( sHeaders );
        }

        return bb.toString();
    }

    /////////// Counter bumping methods

    public int bumpNumParms()
    {
        return bumpIntegerField( "DataParmNumber" );
    }

    public int increaseLen( int proc )
    {
        // A negative value shrinks both totals, which resetParms relies on.
        miTotallen = miTotallen + proc;
        return add2IntegerField( "DataLength", proc );
    }

	private void copyFromHashMap( HashMap pData )
	{
		//	some temp variables
		Object lTemp = null;
        StringBuffer sb = new StringBuffer();
		DocSIBParmStruc lParmStruc = null;
		String lVar = null, lValue = null, lAttributes = null;
		Iterator itNames = null;
		TreeMap pDataTree = null;
		
		//	copy to sorted treemap
		pDataTree = new TreeMap( pData );
		
        //Append elements for user and password
        setUserName((String) pData.get("userid"));
        setPassword((String) pData.get("password"));
		
		// fill in item name in SIB
		lTemp = pData.get( POST_ITEM_PARM );
		if( lTemp != null ) {
			// Item is added before the request, and this order fixes their position in the
			// serialized parameter list.
			setASFItem( (String) lTemp );
		}
		
	  	//fill in request
	  	setASFRequest( (String) pData.get( POST_REQUEST_PARM ) );
	  	
	  	//fill in Return URL
	  	lTemp = (String) pData.get( POST_RETURL_PARM );
	  	// A missing return URL is stored as an empty string, not null.
	  	if(lTemp == null)
	  	{
	  		lTemp = "";
	  	}
	  	
	  	mReturnURL = (String)lTemp;
	  	
	  	setReturnURL( mReturnURL );
		
		String lstrTemp = (String)pData.get( "docbuttonset" );
		if(lstrTemp != null)
		{
			setButtonSet(lstrTemp);
		}
		
		lstrTemp = (String)pData.get( "docbuttoncode" );
		if(lstrTemp != null)
		{
			setButtonId(lstrTemp);
		}
		
	  	//fill in Return URL
	  	setReturnURL( mReturnURL );
	  	
	  	//fill in Hostnick
	  	setHostnick( (String) pData.get( "hostnickname" ) );
	  	
        //Check if there is SIB coma received from the user 
        String vSIBComa = (String) pData.get("docsibcoma");
        // Empty strings are treated as absent, leaving the inherited value in place.
        if (vSIBComa != null && vSIBComa.length() > 0){
            setSIBComa( vSIBComa );
        }

        //Check if there is environment name received from the user 
        String lEnvironmentName = (String) pData.get("docenvname");
        if (lEnvironmentName != null && lEnvironmentName.length() > 0){
            setEnvironment( lEnvironmentName );
        }
        
	  	//loop over parms in sorted key order
	  	itNames = pDataTree.keySet().iterator();
		// The buffer keeps the value prefix, and each pass truncates back to it before appending a
		// new suffix.
		sb.append( POST_VARVALUE_PREFIX );
	  	while (itNames.hasNext()) {
	  		lTemp = (String) itNames.next();
	  		if (lTemp instanceof String ) {
	  			String lsTemp = (String) lTemp;
	  			if (lsTemp.startsWith( POST_VARNAME_PREFIX ) ) {
	  				lVar = (String) pData.get( lsTemp );
	  				// Variables with an empty name are skipped entirely, so their value and
	  				// attributes are ignored.
	  				if ( lVar.length() > 0 ) { // variable is not empty
						sb.setLength( POST_VARVALUE_PREFIX.length() );
						String lsVarSuffix = lsTemp.substring( POST_VARNAME_PREFIX.length() );
						sb.append( lsVarSuffix );
						lValue = (String) pData.get( sb.toString() );
						// A name without a matching value key gets an empty value.
						if ( lValue == null) {
							lValue = "";
						}
						// Names starting with "sib." set a header field instead of adding a
						// parameter, so they never reach the parameter list or the map.
						if (lVar.startsWith( CHG_HEADER )) {
							// set value(s) in SIB header
							this.setHeaderField( lVar, lValue );
						} else {
							// add SIBParmStruc
							lParmStruc = new DocSIBParmStruc( false );
							lParmStruc.setParm( lVar, lValue );
							
							// check if attributes are present
							lAttributes = (String) pData.get( new StringBuffer().append( POST_VARATTR_PREFIX ).append( lsVarSuffix ).toString() );
							// Empty attribute strings are ignored just like missing ones.
							if ( (lAttributes != null) && (lAttributes.length() > 0) ) {
								lParmStruc.setAttributes( lAttributes );
							}
							
							// Posted variables use addParmStruc, so they are listed in the map and
							// counted in the structure.
							addParmStruc( lParmStruc );
						}
	  				}
	  			}
	  		}
	  	}
	}
	
    public void traceStruc()
    {
        // Traces the header first, then each parameter in serialization order.
        super.traceStruc();

        Enumeration e = mParmStrucs.elements();
        while (e.hasMoreElements()) {
            ( (DocSIBParmStruc) e.nextElement() ).traceStruc();
        };
    }

    private void addParmInStructure( DocSIBParmStruc pSIBParm )
    {
    	mParmStrucs.add( pSIBParm );
        mParmNo++;
        // Raises the DataParmNumber field while mParmNo tracks the same increments locally. Both
        // must stay in step for resetParms.
        bumpNumParms();
        increaseLen(pSIBParm.getStrucLen());
    }

	// resets all parms in structure
	public void resetParms()
	{
		mParmHash.clear();
		Enumeration e = mParmStrucs.elements();
		while (e.hasMoreElements()) {
			// Subtracts each stored structure's length, returning DataLength and miTotallen to
			// their value before any parameters were added.
			increaseLen( -( (DocSIBParmStruc) e.nextElement() ).getStrucLen() );
		}
		// Removes only this object's contributions. A DataParmNumber taken from elsewhere keeps
		// its base value.
		add2IntegerField( "DataParmNumber", -mParmNo );
		mParmStrucs.clear();
		mParmNo = 0;
	}

	private void setHeaderField(String pVar, String pValue) {
		DocTracer lTracer = DocTracer.getInstance();
		
		// Strips the "sib." prefix, so "sib.Foo" targets header field "Foo".
		String lHeaderFieldName = pVar.substring( CHG_HEADER.length() );
		DocHField lHF = getField( lHeaderFieldName );
		
		if (lHF != null) {
			int iType = lHF.miLengthType;
		
			try {
				// length type 0 is a plain string field
				if ( iType == 0 ) {
					lHF.setValue( pValue );
				} else {
					// A non-numeric value throws NumberFormatException before the field is
					// touched. It is traced below and the field keeps its old value.
					int iValue = Integer.parseInt( pValue );
					lHF.setIntegerValue( iValue );
				}
			} catch (Exception e) {
				lTracer.traceError( this, "Exception caught when trying to set SIB Header field" );
				lTracer.traceThrowable( this, e );
			}
			
		} else {
			// An unknown field name is only traced. No exception reaches copyFromHashMap, so the
			// remaining variables are still processed.
			StringBuffer lsBuf = new StringBuffer();
			lsBuf.append( "SIB Header field with name " );
			lsBuf.append( lHeaderFieldName );
			lsBuf.append( " not defined." );
			lTracer.traceError( this, lsBuf.toString() );
		}
	}

	/**
	 * Returns the stored value(s) of the given parameter, or null.
	 * @param tag parameter name
	 */
	public String getParmValue(String tag)
	{
		String value = null;
		
		// Returns the comma-joined values, e.g. "A,B" for a name added twice.
		if (this.mParmHash != null) {
			value = (String)this.mParmHash.get(tag);
		}

		return value;
	}

}
