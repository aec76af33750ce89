package com.ibm.doc.mainframe.structures;

import com.ibm.doc.base.DocHField;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 A DocSIB3Struc represents a SIB version 3 message for the SIB Listener.

 It contains
 all the data which is needed for communication between a Doclet and the 
 SIB Listener.
 
 <p>
 The structure holds information about the application (Hostnick, Login Data),
 the request to execute ( the action and the item) and the set of required
 parameters for this request.
 */

public class DocSIB3Struc extends DocSIB2Struc {

    // Constants
    public static final String DOCSIB3 = "DOCSIB3";
	/**
	 * These two names are the parameter names for the request and the item; setASFRequest and
	 * setASFItem add them as ordinary parameter records.
	 */
	public static final String ASF_REQUEST_PARM = "DXBFNCT";
	public static final String ASF_ITEM_PARM    = "DXBRCID";

    // Parameter transmission for Post Interface
    public static final String POST_DATA_PARM        = "docdata";
    public static final String POST_REQUEST_PARM     = "docreq"  ;   
    public static final String POST_RETURL_PARM      = "docreturl";
    public static final String POST_CORREL_PARM      = "doccorrel";
    public static final String POST_FORCERES_PARM    = "docforceres";
    public static final String POST_FORCEXSL_PARM    = "docforcexsl";
	public static final String POST_ITEM_PARM        = "docitem";
	public static final String POST_VARNAME_PREFIX   = "docvn_";
	public static final String POST_VARVALUE_PREFIX  = "docvv_";
	public static final String POST_VARATTR_PREFIX   = "docva_";
    
    // Prefix for JSP-like Header Variables
    public static final String CHG_HEADER            = "sib.";
    
	// Data objects
    private Vector mPV;						// Parameter vector 
	/**
	 * Kept equal to the size of mPV by addParmInStructure and resetParms.
	 */
	private int mParmNo;					// Current number of parameters
    private String mHostnick;				// Hostnickname
    private String mReturnURL;
    private Hashtable mParmHash;			// Parameter hashtable

/**
 Default constructor. Create an empty structure.
 <p>
 This constructor is used in case the DocSIB3Struc
 object is later on filled with data. 
 */
	public DocSIB3Struc( boolean bTest ) {
	
		// Unlike the Hashtable constructor, this one does not call createStruc.
		super( DOCSIB3, bTest );
		
		mPV = new Vector();
		mParmHash = new Hashtable();

        // Initializations for empty structure
		mParmNo = 0;				
        mHostnick = null;
        mReturnURL = null;
	} // end constructor DocSIB3Struc
	
	
/**
 Convenience constructor to create immediately all records of the structure.
 <p>
 This constructor is used in case the DocSIB3Struc object is filled
 with data in creation time. The parameter hashtable reflects the
 parameters in the request.
 
 @param h			  Hashtable with information for doclet request.
 */
	public DocSIB3Struc( Hashtable h, boolean bTest ) {
 	
        super( DOCSIB3, bTest );
		// createStruc runs before copyFromHashtable, because every added parameter bumps
		// DataParmNumber and adds to DataLength in the fields it creates.
		createStruc( " " );        
		// mPV and mParmHash must exist before copyFromHashtable, since addParmStruc writes to
		// both.
		mPV = new Vector();
		mParmHash = new Hashtable();

		mParmNo = 0;						// Initialize counter

		mHostnick = null; 
		mReturnURL = null; 

		copyFromHashtable( h      );
	} // end constructor DocSIB3Struc( Hashtable )


/**
 Create all records of the structure.
 
 @param spacechar not used, to conform with super class
 
 @return true if the buffer has been successfully created
 */

	public boolean createStruc( String spacechar ) {

    	// Super class fields come first; the init calls below and setDataLength write into them.
    	super.createStruc();		// Call create on super class
    	
    	setFirstASFCall();			// Convenience call
    	initMessageCode();			// Convenience call
    	initSPALevelNumber();		// Convenience call
    	initReturnLength(); 		// Convenience call
    	initReturnPrefix();			// Convenience call
    	initNumberOfCopies();		// Convenience call
    	// Brings the DataLength field in line with the running total kept in miTotallen.
    	setDataLength( miTotallen );
        return true;
	} // end createStruc

  
/**
 Set the hostnick name for this request struc.

 @param hostnick representing the hostnick for this request.
 */
  public void setHostnick( String hostnick ) {
    mHostnick = hostnick;
  } // end setHostnick

/**
 Set the return url for this request struc.

 @param urlstring   String represents the return url for this request.
 */
  public void setReturnURL( String urlstring ) {
    mReturnURL = urlstring;
  } // end setReturnURL

/**
 Returns the hostnick name for this request struc.

 @return String representing the hostnick for this request.
 */
  public String getHostnick( ) {
    return mHostnick;
  } // end getHostnick

/**
 Returns the return url for this request struc.

 @return String representing the api return url for this request.
 */
  public String getReturnURL( ) {
    return mReturnURL;
  } // end getReturnURL

/**
 Returns the parameter hashtable.

 @return Hashtable with all parameters added via addParmStruc.
 */
  public Hashtable getParameterHashtable( ) {
    return mParmHash;
  } // end getParameterHashtable

/**
 Create a single parameter tuple in this request struc.
 
 @param parmname    String containing name of parameter variable.
 @param parmvalue   String containing value of parameter variable. 
 */
  public void addParmTuple( String parmname, String parmvalue ) {
    DocTracer tracer = DocTracer.getInstance();

    tracer.traceUser(this, "Adding ParmTuple");
    tracer.traceUser(this, 
        ( new StringBuffer( ))
            .append( parmname )
            .append("=\"")
            .append( parmvalue )
            .append("\""  )
            .toString()
    );

    DocSIBParmStruc p = new DocSIBParmStruc( mbTestdriver );
    
    p.setParm( parmname, parmvalue );
  	addParmInStructure( p );
  	
  } // end addParmTuple

/**
 Create a set of parameters in this request struc from the string
 representation of the parameters within HLASM DSECT scheme. The
 number of parameters is taken from the DataParmNumber field.
 The resulting parameter is:
 <p>
 parm  DC AL2(PARM01END-PARM01BEG)
 PARM01BEG EQU *
   DC CL1'NAME'     Parameter name length in bytes  
   DC CL1'VALUE'    Parameter value starting with length field 
 PARM01END EQU *
 
 @param parmstring  String containing the parameter instances.
 */
  public void addParameterInstances( String parmstring ) {
    int sum_len = 0;

    DocTracer tracer = DocTracer.getInstance();
    tracer.traceUser(this, "Adding ParmInstances ");
    tracer.traceUser(this, parmstring);
    // Read once, so the bump of DataParmNumber done by each addParmStruc does not change the loop
    // count.
    int numParms = getDataParmNumber();

    DocSIBParmStruc [] parray =
        new DocSIBParmStruc [ numParms ];

    for ( int i = 0; i < numParms; i++ ) {
      parray[ i ] = new DocSIBParmStruc( true );
      // Each instance is parsed from the rest of the string after the earlier ones; e.g. lengths
      // 14 and 9 put the third instance at offset 23. substring throws if sum_len passes the end
      // of the string.
      parray[ i ].setInstance( parmstring.substring( sum_len ));
      addParmStruc( parray[ i ] );
      sum_len += parray[ i ].getStrucLen();
    } // end for

  } // end addParameterInstances
    
/**
 Add a single parameter record to this request struc and to the
 parameter hashtable. If a parameter with the same name already exists
 in the hashtable, the values are joined by a comma.
   
 @param parm        DocSIBParmStruc containing parameter values.
 */
  public void addParmStruc( DocSIBParmStruc parm ) {

    // Add one tuple to parameter tree
    String name = parm.getParmName();
    String value = parm.getParmValue();

    // The first value for a name is stored as is; a repeated name is joined with a comma, e.g. "a"
    // then "b" gives "a,b". Both records still go into the message.
    if ( mParmHash.get( name ) == null ) {
      ; // value = value
    } else {
      StringBuffer w = new StringBuffer();
      w.append( (String) mParmHash.get( name ));
      w.append( ',' );
      w.append( value );
      value = w.toString();
    } // end if

    // Hashtable rejects a null name or value with NullPointerException.
    mParmHash.put( name, value );

    DocTracer.getInstance().traceUser(this, "Adding ParmStruc");
    DocTracer.getInstance().traceUser(this,
      ( new StringBuffer( ))
          .append( name )
          .append("=")
          .append( (String) value )
          .toString()
    );

    addParmInStructure( parm );

  } // end addParmStruc

  
/**
 Sets the ASF request for this SIB Transmission.
 
 @param parmvalue   ASF-Request string to set.
 */
  public void setASFRequest( String parmvalue ) {

    DocSIBParmStruc p = new DocSIBParmStruc( mbTestdriver );
	p.setParm( ASF_REQUEST_PARM, parmvalue );
    addParmStruc( p );

  } // end setASFRequest
  

/**
 Sets the ASF request item for this SIB Transmission.

 @param parmvalue   ASF-Item-Name string to set.
 */
  public void setASFItem( String parmvalue ) {

  	DocSIBParmStruc p = new DocSIBParmStruc( mbTestdriver );
	p.setParm( ASF_ITEM_PARM, parmvalue );
    addParmStruc( p );

  } // end setASFItem


  public String getStringData() {
  	StringBuffer p = new StringBuffer();
  	// Header first, then each parameter record in the order it was added.
  	p.append( super.getStringData());
  	
    Enumeration e = mPV.elements();
    while ( e.hasMoreElements() ) {
		p.append( ((DocSIBParmStruc) e.nextElement()).getStringData() );
    } // end while
  	return p.toString();
  } //  end getStringData

/**
 Increase the number of data parameters by one.
 @return new number of data parameters.
 */
	public int bumpNumParms() {
		return bumpIntegerField( "DataParmNumber" );
	} // end bumpNumParms


/**
 Increase/decrease the length field.
 
 @param length amount of length change     
 
 @return new length value.
 */
	public int increaseLen( int length ) {
		// miTotallen and the DataLength field always move together; a negative length shrinks
		// both.
		miTotallen += length;
		return add2IntegerField( "DataLength", length );
	} // end increaseLen


/**
 Copy data from hashtable.

 @param h Hashtable with structure content to copy. 
 */
  private void copyFromHashtable( Hashtable h ) {
    StringBuffer vvarname = new StringBuffer();
    Object attvalue = null;
    Object varvalue = null;
    Object attname = null;
    Object varname = null;
    Object reposity = null;
    Object coma = null;

    // A sorted copy, so variables are walked in key order, e.g. docvn_01 before docvn_02. That
    // order fixes the parameter order in the message. All keys must be Strings, as the casts below
    // assume.
    TreeMap t = new TreeMap( h );

	setUserName(  (String) h.get("userid"));
	setPassword(   (String) h.get("password"));
    // The item is added before the request, so DXBRCID precedes DXBFNCT in the parameter list.
    setASFItem(    (String) h.get(POST_ITEM_PARM));
	setASFRequest( (String) h.get(POST_REQUEST_PARM));
    mReturnURL = (String) h.get(POST_RETURL_PARM);
    setReturnURL(  mReturnURL );
    setHostnick(  (String) h.get("hostnickname"));

    // get SIB Coma
    coma = h.get("docsibcoma");
    if (coma != null && ((String)coma).length() > 0) {
    	setSIBComa((String)coma);
    }
    // get Repository Id
	reposity = h.get("docenvname");
    if (reposity != null && ((String)reposity).length() > 0) {
    	setEnvironment((String)reposity);
    }

    Iterator vsearch = t.keySet().iterator();
    vvarname.append(POST_VARVALUE_PREFIX);
    while ( vsearch.hasNext()) {
      Object key = vsearch.next();

      // A variable is the triple docvn_X (name), docvv_X (value) and docva_X (attributes). For
      // example, docvn_7="city" with docvv_7="Rome" gives the parameter city=Rome. An empty name
      // is skipped, and a missing value becomes "".
      if ( ((String) key).startsWith( POST_VARNAME_PREFIX )) {
        varname = h.get( (String) key );
        if ( ((String) varname).length() > 0 ) {
          // Cuts the buffer back to "docvv_" so it can be reused for the next suffix.
          vvarname.setLength(POST_VARVALUE_PREFIX.length());
          vvarname.append(( (String) key ).substring(
                              POST_VARNAME_PREFIX.length()));
          varvalue = h.get( vvarname.toString() );
          if ( varvalue == null ) {
            varvalue = "";
          } // end if

          // --------------------------------------------------------------
          // Check for JSP like header variable - prefix is "sib."

          if ( ((String) varname).startsWith( CHG_HEADER )) {
            // A name with the "sib." prefix sets a header field instead of becoming a parameter.
            setHeaderField( (String) varname, (String) varvalue );

          } else {
            // normal parameter;
            // --------------------------------------------------------------
            DocSIBParmStruc p = new DocSIBParmStruc( false );
            p.setParm( (String) varname, (String) varvalue );

            // Check for attributes
            attvalue = POST_VARATTR_PREFIX + vvarname.substring(
                            POST_VARVALUE_PREFIX.length() );
            attname = h.get( (String)attvalue );
            if ( attname != null     &&
                 ((String) attname).length() > 0 ) {
              p.setAttributes( (String)attname );
            } // end if
            addParmStruc( p );
          } // end if header variable

        } // end if variable not empty
      } // end if variable prefixed
    } // end while
  } // end copyFromHashtable

  
/**
 Trace the structure.
 */
	public void traceStruc() {
	 
	  super.traceStruc();

	  Enumeration e = mPV.elements();
      while ( e.hasMoreElements() ) {
		((DocSIBParmStruc) e.nextElement()).traceStruc();
      } // end while

 	} // end traceStruc


/**
 Add a single parameter to the parameter vector of the structure.
  
 @param tuple    DocSIBParmStruc which has to be inserted. 
 */
	private void addParmInStructure( DocSIBParmStruc tuple    ) {
	    // The vector, the counter, DataParmNumber and DataLength are updated together for every
	    // record, duplicates included.
	    mPV.add(tuple);
		++mParmNo;
		
    	this.bumpNumParms();							// Convenience call
		this.increaseLen( tuple.getStrucLen() );   		// Convenience call
	} // end addParmInStructure

/**
 Reset all parms in the structure.
 */
  public void resetParms() {
    mParmHash.clear();
    Enumeration e = mPV.elements();
    while ( e.hasMoreElements() ) {
      increaseLen( -((DocSIBParmStruc) e.nextElement()).getStrucLen() );
    } // end while
    add2IntegerField( "DataParmNumber", -mPV.size() );
    mPV.clear();
    mParmNo = 0;                // Initialize counter

  } // end resetParms

/**
 Set a field of the header.
 
 @param name of field which will be set, including the "sib." prefix.     
 @param value of field which will be set.
 */

	private void setHeaderField( String name, String value )  {
	  	DocTracer tracer = DocTracer.getInstance();

		long th=0L;

		int len = CHG_HEADER.length();
		// "sib.X" is looked up as header field "X".
		name = name.substring( len );

	    // local buffer field
		DocHField df = getField( name );

	    // ----------------------------------------------------------------
	    // if locator not found - error
	    if ( df == null ) {
		    StringBuffer w = new StringBuffer();
		    w.append( "SIB Header field with name ");
		    w.append( name );
		    w.append( " not defined.");
		    // An unknown field is only traced; the value is dropped and nothing reaches the
		    // caller.
		    tracer.traceError(this, w.toString() );

	    // ----------------------------------------------------------------
	    // found: check field type
	    // -> copy data into field depending on type (0 = character)
	    } else {
	        try {
	            // Type 0 is character. Any other type takes the value as an int, so a non-numeric
	            // value ends in the catch below with the field unchanged.
	            if ( df.miLengthType == 0 ) {
	                df.setValue( value );
	            } else {
					th = Integer.parseInt( value );
	                df.setIntegerValue( (int) th );
	            } // end if

	        } catch ( Exception e ) {
	        	tracer.traceError(this,
		                          "Exception caught when trying to set SIB Header field");
				tracer.traceThrowable(this,  e );
	        } // end try
	    } // end if not found

	} // end setHeaderField

} // end DocSIB3Struc class
